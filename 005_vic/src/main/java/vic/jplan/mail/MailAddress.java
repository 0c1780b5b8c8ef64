package vic.jplan.mail;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import vic.jplan.mail.conf.AddressBookFile;
import vic.jplan.util.TraceLog;

/**
 * An address read from a configuration element: the text is the address and the attribute
 * "name" the personal name, e.g. &lt;to name="Support"&gt;support@localhost&lt;/to&gt;. An element
 * with the attribute "ref" takes the entry of that id from the address book instead. An empty
 * element, or an unknown ref, gives an address of null.
 */
public class MailAddress extends javax.mail.internet.InternetAddress {

	static final long serialVersionUID = 1L;

	/** address book that "ref" looks in; set by MailTransporter.openService */
	private static AddressBookFile book = null;

	public static void setAddressBook(AddressBookFile addressBook) {
		book = addressBook;
	}

	public MailAddress(Node node) {
		super();
		Element e = (Element)node;
		String addr = e.getTextContent().trim();
		String name = e.getAttribute("name");
		String ref = e.getAttribute("ref");
		if (ref.length() > 0) {
			Node entry = (book == null) ? null : book.getEntry(ref);
			if (entry == null) {
				Tracer.out(TraceLog.WARNER, "Address not found in the address book. ref:" + ref, this);
				return;
			}
			e = (Element)entry;
			addr = e.getTextContent().trim();
			name = e.getAttribute("name");
		}
		if (addr.length() == 0) return;
		setAddress(addr);
		try {
			if (name.length() > 0) setPersonal(name, "UTF-8");
		} catch (java.io.UnsupportedEncodingException ex) {
			// UTF-8 is always there
		}
	}
}
