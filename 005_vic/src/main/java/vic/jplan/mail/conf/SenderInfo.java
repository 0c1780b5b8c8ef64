package vic.jplan.mail.conf;

import javax.mail.Address;

import org.w3c.dom.Element;

import vic.jplan.mail.MailAddress;

/**
 * The &lt;sender&gt; of an account: From address, personal name (attribute "name") and
 * organization (attribute "organization").
 */
public class SenderInfo {

	private MailAddress address;
	private String organization;

	public SenderInfo(Element e) {
		address = new MailAddress(e);
		organization = e.getAttribute("organization");
	}

	/**
	 * @return the From address, or null if none is given
	 */
	public Address getAddress() {
		return (address.getAddress() == null) ? null : address;
	}

	public String getName() {
		return address.getPersonal();
	}

	public String getOrganization() {
		return organization;
	}
}
