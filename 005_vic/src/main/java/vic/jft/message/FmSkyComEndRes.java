/*
 * Extends FmComEndRes with a one-letter kind, shGmKbn, where S is RECEIVE and H is SEND. The
 * constructor passes key, start time and direction to the superclass, then replaces the command
 * with SKYCOM_END_RES.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmSkyComEndRes extends FmComEndRes {
  private static final long serialVersionUID = 466660423429461014L;

  public static final String SKYCOM_END_RES = "SKYCOM_END_RES";

  public static final String RECEIVE = "S";
  public static final String SEND = "H";

  private String shGmKbn = null;

  public FmSkyComEndRes( FdiFileKeyInfo fileKeyInfo , String sStrYmdhmsm , String strDrcKbn , String strShGmKbn ) {
    super( fileKeyInfo , sStrYmdhmsm , strDrcKbn );
    setCommand( SKYCOM_END_RES );

    setShGmKbn( strShGmKbn );
  }

  public void setShGmKbn( String s ) {
    shGmKbn = s;
  }

  public String getShGmKbn() {
    return shGmKbn;
  }

  public boolean isSGyom() {
    // The constant is compared first, so a null kind gives false instead of throwing. Any value
    // but S, including null, is false.
    if ( RECEIVE.equals( getShGmKbn() ) ) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isHGyom() {
    // Same rule for H: null or any other letter gives false.
    if ( SEND.equals( getShGmKbn() ) ) {
      return true;
    } else {
      return false;
    }
  }

}
