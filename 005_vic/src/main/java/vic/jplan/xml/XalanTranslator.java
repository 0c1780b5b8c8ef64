/*
 * Parses an XML source into a namespace-aware DOM, appends copies of the queued elements under its
 * root, and runs it through an XSLT stylesheet with the stored parameters into a writer. Elements
 * queued by merge serve a single translate call, which empties the queue when it ends once the
 * source is open. Values from setProperty persist across calls. Both inputs go through open, which
 * tries a file path before a class path resource.
 */
package vic.jplan.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Translator on the JDK's JAXP XSLT processor.
 * Files are looked up as paths first, then as resources on the class path.
 * Merged elements are used by one translation only; parameters stay set.
 */
public class XalanTranslator implements Translator {

    /** stylesheet parameters */
    private Properties properties = new Properties();
    /** elements merged into the next source */
    private Vector merges = new Vector();

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public void merge(Element element) {
        merges.addElement(element);
    }

    public void translate(String xmlFileName, String xslFileName, Writer writer) throws Exception {
        InputStream xml = open(xmlFileName);
        InputStream xsl = null;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(xml);
            for (int i = 0; i < merges.size(); i++) {
                Element e = (Element) merges.elementAt(i);
                // importNode with deep set to true copies each element and its subtree into doc,
                // because a node owned by another document cannot be appended directly. The copies
                // follow the root's existing children in merge order.
                doc.getDocumentElement().appendChild(doc.importNode(e, true));
            }
            // The stylesheet is opened only after the source parses. If parsing throws, xsl is
            // still null and the finally block skips closing it.
            xsl = open(xslFileName);
            Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
            // Every stored parameter is applied to this new transformer, so a key set for an
            // earlier translation still takes effect here.
            for (Enumeration en = properties.propertyNames(); en.hasMoreElements();) {
                String key = (String) en.nextElement();
                t.setParameter(key, properties.getProperty(key));
            }
            t.transform(new DOMSource(doc), new StreamResult(writer));
        }
        finally {
            // Clearing in finally keeps merged elements from carrying into the next translation,
            // even when parsing or the transform throws.
            merges.clear();
            xml.close();
            if (xsl != null) xsl.close();
        }
    }

    /**
     * Opens a file path, or else a class path resource.
     */
    private InputStream open(String name) throws Exception {
        File f = new File(name);
        if (f.isFile()) return f.toURI().toURL().openStream();
        // The context class loader is tried first, and a thread without one falls back to the
        // loader of this class.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = XalanTranslator.class.getClassLoader();
        URL url = cl.getResource(name);
        if (url == null) throw new FileNotFoundException(name + " not found.");
        return url.openStream();
    }
}
