package vic.jplan.util.converter;

/**
 * Names of encodings as parts of class names: EncodingMapFactory loads the table of an encoding
 * the JVM lacks as the class "EncMap" + name, so a name with characters that a class name cannot
 * hold is given an alias with those characters replaced by '_', e.g. "NEC-EBCDIC" gives
 * "NEC_EBCDIC".
 */
public class EncodingAlias {

  private EncodingAlias() {
  }

  /**
   * The alias of the encoding name, or null when the name can be used as it is.
   */
  public static String aliasName(String encoding) {
    StringBuffer sb = new StringBuffer(encoding.length());
    for (int i = 0; i < encoding.length(); i++) {
      char c = encoding.charAt(i);
      sb.append(Character.isJavaIdentifierPart(c) ? c : '_');
    }
    String alias = sb.toString();
    return alias.equals(encoding) ? null : alias;
  }
}
