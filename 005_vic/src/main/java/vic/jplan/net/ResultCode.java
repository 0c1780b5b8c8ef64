package vic.jplan.net;

/**
 * Result of a file transfer as the protocol reports it: a code and its text. The protocol packages
 * subclass it (normal end and the error kinds).
 */
public class ResultCode {
  private String code = null;
  private String message = null;
  /** Language of the messages: 0 Japanese, 1 English. */
  private static int language = 0;

  public ResultCode() {
  }

  public ResultCode(String code) {
    this.code = code;
  }

  public ResultCode(String code, String message) {
    this.code = code;
    this.message = message;
  }

  public void setCode(String code) { this.code = code; }
  public String getCode() { return code; }

  public void setMessage(String message) { this.message = message; }
  public String getMessage() { return message; }

  /**
   * The AOs set 0 in a Japanese locale and 1 otherwise.
   */
  public static void setLanguage(int lang) { language = lang; }

  /**
   * The message in the given language. The result codes carry one (English) text, which is given
   * for every language.
   */
  public String getMessage(int lang) { return message; }

  /** The code as it is written to the session record. */
  public String getStringCode() { return code; }

  /**
   * Only a normal end is normal; subclasses for normal codes override this.
   */
  public boolean isNormal() { return false; }

  public String toString() {
    String n = getClass().getName();
    return n.substring(n.lastIndexOf('.') + 1) + "[" + code + (message == null ? "" : "," + message) + "]";
  }
}
