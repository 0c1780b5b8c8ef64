package vic.jplan.net;

/**
 * Result of a file transfer as the protocol reports it: a code and its text. The protocol packages
 * subclass it (normal end and the error kinds).
 */
public class ResultCode {
  private String code = null;
  private String message = null;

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
   * Only a normal end is normal; subclasses for normal codes override this.
   */
  public boolean isNormal() { return false; }

  public String toString() {
    String n = getClass().getName();
    return n.substring(n.lastIndexOf('.') + 1) + "[" + code + (message == null ? "" : "," + message) + "]";
  }
}
