package vic.jplan.mail.conf;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * transport.conf.xml: the &lt;transport&gt; elements below the root, in file order.
 */
public class MailTransConfFile extends ConfFile {

	private Map transMap = new LinkedHashMap();

	protected void parse(File f) throws Exception {
		Map map = new LinkedHashMap();
		NodeList list = parseXml(f).getElementsByTagName("transport");
		for (int i = 0; i < list.getLength(); i++) {
			MailTransConf conf = new MailTransConf((Element)list.item(i));
			if (conf.getTransName().length() == 0) {
				throw new MailConfException("A transport has no name. file:" + getSource());
			}
			map.put(conf.getTransName(), conf);
		}
		transMap = map;
	}

	/**
	 * @return transport name to MailTransConf, in file order
	 */
	public Map getTransConfMap() {
		return transMap;
	}
}
