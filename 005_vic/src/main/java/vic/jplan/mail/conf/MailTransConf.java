package vic.jplan.mail.conf;

import org.w3c.dom.Element;

/**
 * One &lt;transport&gt; of transport.conf.xml: where a kind of mail goes.
 * <pre>
 * &lt;transport name="JFT_SUPPORT" account="default"&gt;
 *   &lt;subject&gt;...&lt;/subject&gt;  &lt;priority&gt;3&lt;/priority&gt;  &lt;signature&gt;default&lt;/signature&gt;
 *   &lt;address&gt; &lt;to&gt;, &lt;cc&gt;, &lt;bcc&gt; &lt;/address&gt;
 *   &lt;envelope&gt; &lt;envelope-from&gt;, &lt;envelope-to&gt; &lt;/envelope&gt;
 * &lt;/transport&gt;
 * </pre>
 */
public class MailTransConf {

	private String transName;
	private String accountId;
	private String subject;
	private int priority;
	private String signatureId;
	private AddressList address;
	private AddressList envelope;

	public MailTransConf(Element e) {
		transName = e.getAttribute("name");
		accountId = e.getAttribute("account");
		subject = ConfFile.getChildText(e, "subject", "");
		priority = ConfFile.getInt(ConfFile.getChildText(e, "priority", null), 0);
		signatureId = ConfFile.getChildText(e, "signature", null);
		address = new AddressList(child(e, "address"));
		envelope = new AddressList(child(e, "envelope"));
	}

	static Element child(Element e, String name) {
		for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				return (Element)n;
			}
		}
		return null;
	}

	public String getTransName() {
		return transName;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * @return 1 to 5, or 0 when not set
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @return the id of the signature to append, or null for none
	 */
	public String getSignatureId() {
		return signatureId;
	}

	public AddressList getAddress() {
		return address;
	}

	public AddressList getEnvelopeAddress() {
		return envelope;
	}
}
