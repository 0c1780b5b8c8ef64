/*
 * Exercises the XML helpers. NodeChooser answers lookups relative to the node last given to
 * setNode, so chooseNodes moves it from the document to a service and then to another node.
 * translate runs XalanTranslator twice with one parameter and one merged element, to show what
 * each run carries over.
 */
package vic.jplan.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Service lookup as the DB handler does it: child by attribute, child text, attribute. */
    @Test
    public void chooseNodes() throws Exception {
        AbstractParser p = ParserFactory.getParser(ParserFactory.XERCES_PARSER);
        Document doc = p.parse(new InputSource(new StringReader(
            "<export-services><service id='a'><loader>L1</loader><empty/></service>"
            + "<service id='b' path='/x'><loader>L2</loader></service></export-services>")));
        // The chooser starts at the document, so the first lookup finds the root element.
        NodeChooser c = new NodeChooser(doc);
        Node services = c.getChildNode("export-services");
        c.setNode(services);
        assertEquals(2, c.getChildNodes("service").size());
        // Of the two service children, the one whose id attribute equals b.
        Node b = c.getChildNodeByAttr("service", "id", "b");
        c.setNode(b);
        assertEquals("L2", c.getChildNodeValue("loader"));
        assertEquals("/x", c.getNodeAttrValue("path"));
        // A missing attribute gives null rather than an empty string.
        assertNull(c.getNodeAttrValue("id2"));
        // No service has id zz; with the result of that lookup as the context, the child lookup
        // answers null.
        c.setNode(c.getChildNodeByAttr("service", "id", "zz"));
        assertNull(c.getChildNodeValue("loader"));
        // The first child is service a, whose empty element has no text, so its value is null.
        c.setNode(services.getFirstChild());
        assertNull(c.getChildNodeValue("empty"));
        assertNull(ParserFactory.getParser("other"));
    }

    /** Translation with a stylesheet parameter and a merged element; the merge is used once. */
    @Test
    public void translate() throws Exception {
        File xml = tmp.newFile("in.xml");
        Files.write(xml.toPath(), "<root><a>1</a></root>".getBytes());
        File xsl = tmp.newFile("t.xsl");
        Files.write(xsl.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='text'/><xsl:param name='serviceName'/>"
            + "<xsl:template match='/root'><xsl:value-of select='$serviceName'/>:<xsl:value-of select='a'/>:"
            + "<xsl:value-of select='file/@id'/></xsl:template></xsl:stylesheet>").getBytes());
        Document d = new XercesParser().createEmptyDocument();
        Element file = d.createElement("file");
        file.setAttribute("id", "SNF");
        Translator t = new XalanTranslator();
        t.setProperty("serviceName", "svc");
        // The stylesheet reads file/@id inside its /root template, so the merged element is seen
        // there as a child of the root.
        t.merge(file);
        StringWriter w = new StringWriter();
        t.translate(xml.getPath(), xsl.getPath(), w);
        assertEquals("svc:1:SNF", w.toString());
        w = new StringWriter();
        // The parameter holds for the second run but the merged element does not, so the id part
        // comes out empty.
        t.translate(xml.getPath(), xsl.getPath(), w);
        assertEquals("svc:1:", w.toString());
    }
}
