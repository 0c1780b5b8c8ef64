package vic.jplan.mail.conf;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The &lt;header name=".."&gt;value&lt;/header&gt; elements of an account: headers put on every mail.
 */
public class MailHeaderInfo {

	private Map headers = new LinkedHashMap();

	public MailHeaderInfo(Element account) {
		for (Node n = account.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("header")) {
				Element e = (Element)n;
				headers.put(e.getAttribute("name"), e.getTextContent().trim());
			}
		}
	}

	/**
	 * @return header name to value, in file order
	 */
	public Map getHeaders() {
		return headers;
	}
}
