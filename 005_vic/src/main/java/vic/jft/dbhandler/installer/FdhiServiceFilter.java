/*
 * A filename filter that rejects any name listed as an "entry" text under the first
 * "service-keywords" element of the configuration from FdhiSetup.getConfigure, and accepts every
 * other name. The list is read once, when the filter is built.
 */
package vic.jft.dbhandler.installer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FdhiServiceFilter implements FilenameFilter
{
	private ArrayList keywords = null;
	
	protected FdhiServiceFilter()
	{
		Element doc = FdhiSetup.getConfigure().getDocumentElement();
		NodeList nodes = doc.getElementsByTagName("service-keywords");
		NodeList ennodes = ((Element)FdhiSetup.getNode(nodes)).getElementsByTagName("entry");
		this.keywords = new ArrayList(ennodes.getLength());
		for (int i=0; i<ennodes.getLength(); i++) {
			Node node = FdhiSetup.getFirstChild(ennodes, i);
			if (node != null) {
				this.keywords.add(node.getNodeValue());
			}
		}
	}
	
	public boolean accept(File dir, String name)
	{
		// The match is exact and case-sensitive on the bare name, and the directory is not used.
		if (this.keywords.contains(name)) {
			return false;
		} else {
			return true;
		}
	}
}
