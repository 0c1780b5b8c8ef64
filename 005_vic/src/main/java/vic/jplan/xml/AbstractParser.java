package vic.jplan.xml;

import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML parser: reads a document into DOM, writes it back, creates empty ones.
 */
public abstract class AbstractParser {

    /**
     * Parses a document.
     *
     * @param in  Source.
     * @return document
     * @exception SAXException  If the XML is not well formed.
     * @exception IOException   If reading fails.
     */
    public abstract Document parse(InputSource in) throws SAXException, IOException;

    /**
     * Writes a document as XML.
     *
     * @param out  Output.
     * @param doc  Document.
     * @exception IOException  If writing fails.
     */
    public abstract void serialize(OutputStream out, Document doc) throws IOException;

    /**
     * Creates a document with no content.
     *
     * @return document
     */
    public abstract Document createEmptyDocument();
}
