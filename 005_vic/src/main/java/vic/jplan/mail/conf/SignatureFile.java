package vic.jplan.mail.conf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * signature.conf.xml: &lt;signature id=".."&gt;text&lt;/signature&gt; elements below the root. The
 * text is taken as written, with its line breaks; a line break is put before it if it does not
 * start with one.
 */
public class SignatureFile extends ConfFile {

	private Map signatures = new HashMap();

	protected void parse(File f) throws Exception {
		Map map = new HashMap();
		NodeList list = parseXml(f).getElementsByTagName("signature");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element)list.item(i);
			String text = e.getTextContent();
			// drop the indentation line before the closing tag
			int last = text.lastIndexOf('\n');
			if (last >= 0 && text.substring(last).trim().length() == 0) text = text.substring(0, last + 1);
			if (!text.startsWith("\n")) text = "\n" + text;
			map.put(e.getAttribute("id"), new Signature(e.getAttribute("id"), text));
		}
		signatures = map;
	}

	/**
	 * @return the signature, or null if there is none of the id
	 */
	public Signature getSignature(String id) {
		return (Signature)signatures.get(id);
	}
}
