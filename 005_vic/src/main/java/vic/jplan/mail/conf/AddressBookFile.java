package vic.jplan.mail.conf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * address.book: &lt;address id=".." name=".."&gt;addr&lt;/address&gt; elements below the root. An address
 * element of the other files refers to an entry with ref="id".
 */
public class AddressBookFile extends ConfFile {

	private Map entries = new HashMap();

	protected void parse(File f) throws Exception {
		Map map = new HashMap();
		NodeList list = parseXml(f).getElementsByTagName("address");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element)list.item(i);
			map.put(e.getAttribute("id"), e);
		}
		entries = map;
	}

	/**
	 * @return the entry's element, or null if there is none of the id
	 */
	public Node getEntry(String id) {
		return (Node)entries.get(id);
	}
}
