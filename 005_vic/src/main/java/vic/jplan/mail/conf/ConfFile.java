package vic.jplan.mail.conf;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * One configuration file of the mail classes. MailConfFactory makes the subclass by name, sets
 * the source and calls parse; isModify tells it when the file has changed since.
 */
public abstract class ConfFile {

	private String source = null;
	private long modified = 0;

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}

	/**
	 * @return true if the file's time differs from the time when it was last parsed
	 */
	public boolean isModify() {
		if (source == null) return false;
		return new File(source).lastModified() != modified;
	}

	/**
	 * Reads the file again.
	 */
	public void parse() throws Exception {
		File f = new File(source);
		if (!f.isFile()) throw new MailConfException("The file is not found. file:" + source);
		long time = f.lastModified();
		parse(f);
		modified = time;
	}

	protected abstract void parse(File f) throws Exception;

	/**
	 * @return the root element of an XML file
	 */
	protected Element parseXml(File f) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		return dbf.newDocumentBuilder().parse(f).getDocumentElement();
	}

	/**
	 * @return the trimmed text of the first child element of the name, or def if it is missing or
	 *         empty
	 */
	protected static String getChildText(Element e, String name, String def) {
		for (org.w3c.dom.Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
				String s = n.getTextContent().trim();
				return (s.length() == 0) ? def : s;
			}
		}
		return def;
	}

	protected static int getInt(String s, int def) {
		if (s == null || s.trim().length() == 0) return def;
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
