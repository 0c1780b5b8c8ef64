/*
 * Maintenance message for one FdiSystemInfo record under the name SYSTEM_MAINTE.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSystemInfo;
import vic.jft.resource.FrRes;

public class FmSystemMainteMsg extends FmJftMainteMsg {
  private static final long serialVersionUID = 1332770857091155084L;

  private FdiSystemInfo systemInfo;

  public void setSystemInfo(FdiSystemInfo systemInfo) {
    this.systemInfo = systemInfo;
  }

  public FdiSystemInfo getSystemInfo() {
    return systemInfo;
  }


  @Override
  public String getMainteName() {
    return "SYSTEM_MAINTE";
  }

  @Override
  public String toString() {
    String message =  FrRes.getValue("message.LocalStrings" , getMainteName()) +
    " KEY =";

    String command = getCommand();

    // REFER returns the bare command string. Other commands give the localized label, " KEY =" and
    // the system name, which needs systemInfo set.
    if (command.equals("REFER")) {
      return command;
    }
    else {
      message += systemInfo.getSystemNm();
    }

    return message;
  }

}
