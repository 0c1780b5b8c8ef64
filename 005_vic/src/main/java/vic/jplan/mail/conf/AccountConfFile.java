package vic.jplan.mail.conf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * account.conf.xml: the &lt;account&gt; elements below the root.
 */
public class AccountConfFile extends ConfFile {

	private Map accounts = new HashMap();

	protected void parse(File f) throws Exception {
		Map map = new HashMap();
		NodeList list = parseXml(f).getElementsByTagName("account");
		for (int i = 0; i < list.getLength(); i++) {
			AccountConf conf = new AccountConf((Element)list.item(i));
			map.put(conf.getAccountId(), conf);
		}
		accounts = map;
	}

	/**
	 * @return the account, or null if there is none of the id
	 */
	public AccountConf getAccountConf(String id) {
		return (AccountConf)accounts.get(id);
	}
}
