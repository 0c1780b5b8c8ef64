package vic.jplan.sys;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * A log request of AOMLogSequentialAccess: an AOMLogRequest for one day plus the domain, AOM
 * server and AO name patterns. A null array means no condition.
 */
public class AOMLogSequentialRequest extends AOMLogRequest {

  private static final long serialVersionUID = 1L;

  private String[] domainNames = null;
  private String[] aomNames = null;
  private String[] aoNames = null;

  public AOMLogSequentialRequest(String[] logCodes, DateTimeObject date, long from, long to,
      String[] messages, int count, String[] domainNames, String[] aomNames, String[] aoNames) {
    super(logCodes, date, from, to, messages, count);
    this.domainNames = domainNames;
    this.aomNames = aomNames;
    this.aoNames = aoNames;
  }

  public String[] getDomainNames() {
    return domainNames;
  }

  public String[] getAOMNames() {
    return aomNames;
  }

  public String[] getAONames() {
    return aoNames;
  }

  /**
   * True when patterns is null or value matches one of them. A pattern "s*" matches names that
   * start with s, "*s" names that end with s, "*s*" and "s" names that contain s; a null value
   * matches no pattern.
   */
  public static boolean matches(String[] patterns, String value) {
    if (patterns == null) return true;
    if (value == null) return false;
    for (int i = 0; i < patterns.length; i++) {
      String p = patterns[i];
      boolean head = p.startsWith("*");
      boolean tail = p.length() > 1 && p.endsWith("*");
      String s = p.substring(head ? 1 : 0, p.length() - (tail ? 1 : 0));
      if (tail && !head) {
        if (value.startsWith(s)) return true;
      }
      else if (head && !tail) {
        if (value.endsWith(s)) return true;
      }
      else if (value.indexOf(s) >= 0) {
        return true;
      }
    }
    return false;
  }
}
