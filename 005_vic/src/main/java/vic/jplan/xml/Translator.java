package vic.jplan.xml;

import java.io.Writer;

import org.w3c.dom.Element;

/**
 * XSLT translator: stylesheet parameters, elements merged into the source, and the translation.
 */
public interface Translator {

    /**
     * Sets a stylesheet parameter for the following translations.
     *
     * @param key    Parameter name.
     * @param value  Value.
     */
    public void setProperty(String key, String value);

    /**
     * Adds an element copied under the root element of the source of the next translation.
     *
     * @param element  Element.
     */
    public void merge(Element element);

    /**
     * Translates an XML file with a stylesheet.
     *
     * @param xmlFileName  XML file (path, or resource name on the class path).
     * @param xslFileName  Stylesheet (path, or resource name on the class path).
     * @param writer       Output.
     * @exception Exception  If reading or translating fails.
     */
    public void translate(String xmlFileName, String xslFileName, Writer writer) throws Exception;
}
