/*
 * Builds a cycle management request for the monitor module, holding file keys, cycle-number
 * records, return info, a next-send cycle number, a total transfer count and a cancel kind. The
 * numeric setters check ranges and throw OutOfRangeException with a resource-bundle message. The
 * String overloads reject null or empty text and then delegate to the int overloads, so each range
 * is checked in one place. toString builds a log line from both key lists and appends the cycle
 * number only for CHGAFTCYCNO_REQ.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Vector;

import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;

/**
 * <p>タイトル: FmCycMngRequestMsg</p>
 * <p>説明: 周回管理要求メッセージ</p>
 * FmJftMonitorMsgより継承する
 */
public class FmCycMngRequestMsg extends FmJftMonitorMsg {

  /**
   * シリアライズ用のバージョンユニークID
   */
  private static final long serialVersionUID = 4426457778219926516L;

  /**
   * 次回送信周回数変更要求メッセージ
   */
  public static final String CHGAFTCYCNO_REQ = "CHGAFTCYCNO_REQ";

  /**
   * 総転送件数変更要求メッセージ
   */
  public static final String CHGTOTALCNT_REQ = "CHGTOTALCNT_REQ";

  /**
   * 処理状態変更要求メッセージ
   */
  public static final String CHGINPRSSTS_REQ = "CHGINPRSSTS_REQ";

  /**
   * 強制指定文字(キャンセルの場合)
   */
  public static final String STR_CANCEL_BY_FORCE = "CANCEL_BY_FORCE";

  /**
   * 強制指定文字(リセットの場合)
   */
  public static final String STR_RESET_BY_FORCE = "RESET_BY_FORCE";

  /**
   * ファイルキー情報
   */
  private Vector<FdiFileKeyInfo> fileKeyInfo;

  /**
   * 監視モジュール情報
   */
  private Vector<FMonitorReturnInfo> monitorReturnInfo;

  /**
   * 次回送信周回数
   */
  public int aftCycNo = 0;

  /**
   * 周回管理情報
   */
  private Vector<FdiCycNoMngInfo> cycNoMngInfo;

  /**
   * 総転送件数
   */
  public int totalCnt = 0;

  /**
   * キャンセル区分
   */
  private String cancelKbn;

  /**
   * メッセージ設定<br>
   * ファイル管理情報。
   * @param keyInfo ファイル管理情報
   */
  public void setFileKeyInfo(Vector<FdiFileKeyInfo> keyInfo) {

    fileKeyInfo = keyInfo;
  }

  /**
   * ファイル管理情報を取得する。
   * @return ファイル管理情報
   */
  public Vector<FdiFileKeyInfo> getFileKeyInfo() {

    return fileKeyInfo;
  }

  /**
   * メッセージ設定<br>
   * 監視モジュール情報
   * @param info 監視モジュール情報
   */
  public void setMonitorReturnInfo(Vector<FMonitorReturnInfo> info) {

    monitorReturnInfo = info;
  }

  /**
   * 監視モジュール情報を取得する。
   * @return 監視モジュール情報
   */
  public Vector<FMonitorReturnInfo> getMonitorReturnInfo() {

    return monitorReturnInfo;
  }

  /**
   * メッセージ設定<br>
   * 次回送信周回数(-1～99)
   * @param number 次回送信周回数
   * @throws OutOfRangeException 範囲エラー
   */
  public void setAftCycNo(int number) throws OutOfRangeException {

    // Accepts -1 through 99 inclusive: -2 and 100 both throw, while -1 is stored. A rejected call
    // leaves the previous aftCycNo in place.
    if ((number < -1) || (number > 99)) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTCycNoMngTable", "AFTCYCNO"));
    }
    else {
      aftCycNo = number;
    }
  }

  /**
   * 次回送信周回数を取得する。
   * @return 次回送信周回数
   */
  public int getAftCycNo() {

    return aftCycNo;
  }

  /**
   * メッセージ設定<br>
   * 次回送信周回数(形式：文字列)
   * @param number 次回送信周回数
   * @throws OutOfRangeException 範囲エラー
   */
  public void setAftCycNo(String number) throws OutOfRangeException {

    // Null and empty text are rejected with the same message as an out-of-range number, before any
    // parsing is tried.
    if (number == null) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTCycNoMngTable", "AFTCYCNO"));
    }
    else if (number.length() == 0) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTCycNoMngTable", "AFTCYCNO"));
    }
    else {
      // Integer.parseInt throws NumberFormatException, not OutOfRangeException, for text such as
      // "1a"; "100" parses and is then rejected by the int overload.
      setAftCycNo(Integer.parseInt(number));
    }
  }

  /**
   * 次回送信周回数を取得する。
   * @return 次回送信周回数
   */
  @JsonIgnore
  public String getAftCycNoByString() {

    // @JsonIgnore keeps this derived String form out of the JSON, so only the int value is
    // written.
    return Integer.toString(aftCycNo);
  }

  /**
   * 周回管理情報設定
   * @param info Vector 周回管理情報
   */
  public void setCycNoMngInfo(Vector<FdiCycNoMngInfo> info) {

    cycNoMngInfo = info;
  }

  /**
   * 周回管理情報取得
   * @return Vector 周回管理情報
   */
  public Vector<FdiCycNoMngInfo> getCycNoMngInfo() {

    return cycNoMngInfo;
  }

  /**
   * メッセージ設定<br>
   * 総転送件数(0～9999999)
   * @param number 総転送件数
   * @throws OutOfRangeException 範囲エラー
   */
  public void setTotalCnt(int number) throws OutOfRangeException {

    // Accepts 0 through 9999999, seven digits at most: -1 and 10000000 throw and leave totalCnt
    // unchanged.
    if ((number < 0) || (number > 9999999)) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTCycNoMngTable", "TOTALCNT"));
    }
    else {
      totalCnt = number;
    }
  }

  /**
   * 総転送件数を取得する。
   * @return 総転送件数
   */
  public int getTotalCnt() {

    return totalCnt;
  }

  /**
   * メッセージ設定<br>
   * 総転送件数(形式：文字列)
   * @param number 総転送件数
   * @throws OutOfRangeException 範囲エラー
   */
  public void setTotalCnt(String number) throws OutOfRangeException {

    // Uses the same null and empty checks as setAftCycNo(String), reported under the TOTALCNT
    // message.
    if (number == null) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTCycNoMngTable", "TOTALCNT"));
    }
    else if (number.length() == 0) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTCycNoMngTable", "TOTALCNT"));
    }
    else {
      // Bad number text surfaces as NumberFormatException; parsed values still pass through the
      // range check.
      setTotalCnt(Integer.parseInt(number));
    }
  }

  /**
   * 総転送件数を取得する。
   * @return 総転送件数
   */
  @JsonIgnore
  public String getTotalCntByString() {

    return Integer.toString(totalCnt);
  }

  /**
   * メッセージ設定<br>
   * 強制指定区分
   * @param kind 強制指定区分
   */
  public void setCancelKbn(String kind) {

    cancelKbn = kind;
  }

  /**
   * 強制指定区分を取得する。
   * @return 強制指定区分
   */
  public String getCancelKbn() {

    return cancelKbn;
  }

  /**
   * 文字列表現を取得する(ロギング用)
   * @return 文字列
   */
  @Override
  public String toString() {

    // Starts with "KEY=" and appends termId/unyoId pairs from fileKeyInfo, then from cycNoMngInfo;
    // a null or empty list adds nothing.
    StringBuffer keyInfo = new StringBuffer("KEY=");
    if (fileKeyInfo != null && fileKeyInfo.size() != 0) {
        // The first pair has no comma and the loop prefixes each later one, so file keys T1/U1 and
        // T2/U2 give "KEY=T1/U1,T2/U2".
        FdiFileKeyInfo info = fileKeyInfo.elementAt(0);
        keyInfo.append(info.getTermId() + "/" + info.getUnyoId());

        int dataCnt = fileKeyInfo.size();
        for (int i = 1; i < dataCnt; i++) {
          info = fileKeyInfo.elementAt(i);
          keyInfo.append( "," + info.getTermId() + "/" + info.getUnyoId());
        }
    }
    // Cycle records follow the same comma rule; a single record T3/U3 alone gives "KEY=T3/U3".
    if (cycNoMngInfo != null && cycNoMngInfo.size() != 0) {
    	FdiCycNoMngInfo cycMnginfo = cycNoMngInfo.elementAt(0);
    	keyInfo.append(cycMnginfo.getTermId() + "/" + cycMnginfo.getUnyoId());

    	int cycCnt = cycNoMngInfo.size();
    	for (int i = 1; i < cycCnt; i++) {
    		cycMnginfo = cycNoMngInfo.elementAt(i);
    		keyInfo.append( "," + cycMnginfo.getTermId() + "/" + cycMnginfo.getUnyoId());
    	}
    }

    // getCommand() is dereferenced here, so the command must be set before this is logged.
    String command = getCommand();
    String valueInfo = "";
    // Only the next-send cycle change reports a value: with aftCycNo 5 the line ends in "
    // aftCycNo=5", and other commands log only the keys.
    if (command.equals(CHGAFTCYCNO_REQ)) {
      valueInfo = " aftCycNo=" + aftCycNo;
    }
    return keyInfo.toString() + valueInfo;
  }

}
