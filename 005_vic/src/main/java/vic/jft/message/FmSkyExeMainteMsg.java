/*
 * Maintenance message for one FdiSkyExeInfo record plus a separately checked EXEID string,
 * reported under the name SKY_MAINTE. toString looks up the localized label for that name and
 * appends the record's own id, not exeId.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FmSkyExeMainteMsg extends FmJftMainteMsg {
  private static final long serialVersionUID = -7899124768750108461L;

  public static final String SKYEXE_LIST = "SKYEXE_LIST";

  private FdiSkyExeInfo skyExeInfo;

  private String exeId = null;

  public void setSkyExeInfo( FdiSkyExeInfo info ) {
    skyExeInfo = info;
  }

  public FdiSkyExeInfo getSkyExeInfo() {
    return skyExeInfo;
  }

  public void setExeId( String id ) throws OutOfRangeException
                                           {
    // Accepts 1 to 12 characters. Null, empty or longer input throws OutOfRangeException with the
    // EXEID label from db.FdJFTXSkyExeTable, and exeId keeps its old value. Example: "A" is
    // stored, a 13-character id is rejected.
    if ( id == null ) {
      throw new OutOfRangeException( FrRes.getValue( "db.FdJFTXSkyExeTable" , "EXEID" ) );
    }
    if ( id.length() > 12 ||
         id.length() <= 0 ) {
      throw new OutOfRangeException( FrRes.getValue( "db.FdJFTXSkyExeTable" , "EXEID" ) );
    }
    exeId = id;
  }
  public String getExeId() {
    return exeId;
  }

  @Override
  public String getMainteName() {
    return "SKY_MAINTE";
  }

  @Override
  public String toString() {
    String message =  FrRes.getValue("message.LocalStrings" , getMainteName()) +
    " KEY=";

    String command = getCommand();

    // REFER returns null with no key text. Any other command appends skyExeInfo's id, so
    // skyExeInfo must be set for those.
    if (command.equals("REFER")) {
      return null;
    }
    else {
      message += skyExeInfo.getExeId();
    }

    return message;
  }

}
