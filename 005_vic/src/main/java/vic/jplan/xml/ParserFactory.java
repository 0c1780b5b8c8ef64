package vic.jplan.xml;

/**
 * Gives a parser by name.
 */
public class ParserFactory {

    /** name of XercesParser */
    public static final String XERCES_PARSER = "Xerces";

    private ParserFactory() {
    }

    /**
     * Gets a parser.
     *
     * @param name  Parser name (XERCES_PARSER).
     * @return parser, or null if the name is unknown.
     */
    public static AbstractParser getParser(String name) {
        if (XERCES_PARSER.equals(name)) return new XercesParser();
        return null;
    }
}
