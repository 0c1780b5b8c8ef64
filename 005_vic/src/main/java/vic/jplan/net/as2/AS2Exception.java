/*
 * Carries a message code and optional arguments, and builds its message text from the "net.as2"
 * resource group with MessageFormat.
 */
package vic.jplan.net.as2;

import java.io.IOException;
import java.text.MessageFormat;

import vic.jplan.resource.FrRes;

public class AS2Exception extends IOException {
  private String code = null;
  private Object[] embed = null;
  
  public AS2Exception() { }
  public AS2Exception(String code) { this.code = code; }
  public AS2Exception(String code,String embedStr) {
    this.code = code;
    // Null text becomes an empty argument, so a placeholder renders blank rather than as "null".
    if (embedStr == null) embedStr = new String();
    embed = new Object[] { embedStr };
  }
  public AS2Exception(String code,Object[] embed) {
    this.code = code;
    this.embed = embed;
  }
  public AS2Exception(String code,Throwable cause) {
    this.code = code;
    initCause(cause);
  }
  public AS2Exception(String code,String embedStr,Throwable cause) {
    this.code = code;
    if (embedStr == null) embedStr = new String();
    embed = new Object[] { embedStr };
    initCause(cause);
  }
  public AS2Exception(String code,Object[] embed,Throwable cause) {
    this.code = code;
    this.embed = embed;
    initCause(cause);
  }

  /**
   * With no code, this falls back to the plain exception message. A missing or empty resource
   * yields the bare code. Otherwise the result is "[code] text", with arguments filled in when
   * present; a pattern "bad {0}" with argument "x" gives "[code] bad x".
   */
  public String getMessage() {
    if (code == null) return super.getMessage();
    String msg = FrRes.getValue("net.as2",code);
    if (msg == null || msg.length() == 0) return code;
    if (embed == null) return "["+code+"] "+msg;
    MessageFormat fmt = new MessageFormat(msg);
    return "["+code+"] "+fmt.format(embed);
  }
  
  public String toString() { return getMessage(); }
}
