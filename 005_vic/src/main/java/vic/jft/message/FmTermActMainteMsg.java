/*
 * Maintenance message for terminal activity records, named TERMACT_MAINTE, holding an optional
 * file key and an FdiTermActInfo. toString chooses which of the two supplies the key text based on
 * the command.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.resource.FrRes;

public class FmTermActMainteMsg extends FmJftMainteMsg {
  private static final long serialVersionUID = 2871087139636263363L;

  private FdiFileKeyInfo fileKeyInfo;

  private FdiTermActInfo termActInfo;

  public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo) {
    this.fileKeyInfo = fileKeyInfo;
  }

  public FdiFileKeyInfo getFileKeyInfo() {
    return fileKeyInfo;
  }

  //端末稼動情報をセットする
  public void setTermActInfo(FdiTermActInfo termActInfo) {
    this.termActInfo = termActInfo;
  }
  //端末稼動情報を取得する
  public FdiTermActInfo getTermActInfo() {
    return termActInfo;
  }

  @Override
  public String getMainteName() {
    return "TERMACT_MAINTE";
  }

  @Override
  public String toString() {
    String message =  FrRes.getValue("message.LocalStrings" , getMainteName()) +
    " KEY=";

    String command = getCommand();

    // ADD and UPDATE join TermId, UnyoId, RegYmd and LoadNo with slashes, e.g. "T1/U1/<date>/3".
    // Other commands use the file key's text, fall back to termActInfo's, and append nothing when
    // both are null.
    if (command.equals("ADD") ||
       command.equals("UPDATE")) {
     message += termActInfo.getTermId() + "/" +
     termActInfo.getUnyoId() + "/" +
     termActInfo.getRegYmd() + "/" +
     termActInfo.getLoadNo();
    }
    else {
      if (fileKeyInfo != null) {
        message += fileKeyInfo.toString();
      }
      else if (termActInfo != null) {
        message += termActInfo.toString();
      }
    }

    return message;
  }

}
