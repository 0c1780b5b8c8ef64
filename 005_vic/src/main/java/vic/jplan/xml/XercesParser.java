/*
 * Builds DOM documents with a fresh default JAXP document builder on each call and writes them
 * back out through an identity transformer. parse and createEmptyDocument share newBuilder, which
 * turns a builder configuration error into an IllegalStateException. serialize emits UTF-8,
 * indented output and rethrows transform failures as IOException with the cause attached.
 */
package vic.jplan.xml;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * AbstractParser on the JDK's JAXP DOM parser; documents are written as indented UTF-8 XML.
 */
public class XercesParser extends AbstractParser {

    /**
     * Creates a document builder.
     */
    private DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {
            // The checked exception becomes unchecked so that parse and createEmptyDocument need
            // not declare it. Only its text is kept, not the exception as a cause.
            throw new IllegalStateException(e.toString());
        }
    }

    public Document parse(InputSource in) throws SAXException, IOException {
        return newBuilder().parse(in);
    }

    public void serialize(OutputStream out, Document doc) throws IOException {
        try {
            // newTransformer with no stylesheet copies the DOM unchanged to the stream, with only
            // the output properties below applied.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(out));
        }
        catch (TransformerException e) {
            throw new IOException(e.toString(), e);
        }
    }

    public Document createEmptyDocument() {
        return newBuilder().newDocument();
    }
}
