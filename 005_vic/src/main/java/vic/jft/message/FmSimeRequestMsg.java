/*
 * Carries an SM management key and an integer count, smGmHCnt, in a monitor message, and declares
 * the SIME_REQ and SIME_RESEND names. Jackson maps both fields under their own names.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiSmMngKeyInfo;

public class FmSimeRequestMsg extends FmJftMonitorMsg {
  private static final long serialVersionUID = -3346626789886470887L;

  public static final String SIME_REQ = "SIME_REQ";

  public static final String SIME_RESEND = "SIME_RESEND";

  private FdiSmMngKeyInfo smMngKeyInfo;

  private int smGmHCnt;

  @JsonSetter( "smMngKeyInfo" )
  public void setSmMngKeyInfo( FdiSmMngKeyInfo mngkeyinfo ) {
    smMngKeyInfo = mngkeyinfo;
  }

  @JsonGetter( "smMngKeyInfo" )
  public FdiSmMngKeyInfo getSmMngKeyInfo() {
    return smMngKeyInfo;
  }

  @JsonSetter( "smGmHCnt" )
  public void setSmGmHCnt( int cnt ) {
    smGmHCnt = cnt;
  }

  @JsonGetter( "smGmHCnt" )
  public int getSmGmHCnt() {
    return smGmHCnt;
  }

  /**
   * Renders only the key's GmId after " KEY=". It dereferences smMngKeyInfo, so the key must be
   * set before this is called.
   */
  @Override
  public String toString() {
    String message = " KEY=";
    message += smMngKeyInfo.getGmId();
    return message;
  }

}
