/*
 * Requests a status change for one or more device groups. eGrpId holds a Vector of group ids, read
 * back as Strings, eGrpSts holds the new status, and altEGrpId holds an optional substitute group
 * whose id is length-checked. toString logs only the ids and the status.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;

/**
 * <p>タイトル: FmDeviceGrpStatusChangeMsg</p>
 * <p>説明: 監視モジュールから機器グループ状態変更要求メッセージ</p>
 * FmJftMonitorMsgより継承する
 */
public class FmDeviceGrpStatusChangeMsg extends FmJftMonitorMsg {

  /**
   * シリアライズ用のバージョンユニークID
   */
  private static final long serialVersionUID = 8645213641018066778L;

  /**
   * コマンド名：機器グループ状態変更要求メッセージ
   */
  public static final String DEVICE_GRP_USE_REQ = "DEVICE_GRP_USE_REQ";

  /**
   * 監視モジュール情報
   */
  private Vector<FMonitorReturnInfo> monitorReturnInfo;

  /**
   * 機器グループ識別子
   */
  private Vector eGrpId;

  /**
   * 機器グループ状態
   */
  private String eGrpSts = null;

  /**
   * 代替先機器グループ識別子
   */
  private String altEGrpId = null;

  /**
   * 監視モジュール情報を設定する
   * @param info 監視モジュール情報
   */
  public void setMonitorReturnInfo(Vector<FMonitorReturnInfo> info) {

    monitorReturnInfo = info;
  }

  /**
   * 監視モジュール情報を取得する
   * @return 監視モジュール情報
   */
  public Vector<FMonitorReturnInfo> getMonitorReturnInfo() {

    return monitorReturnInfo;
  }

  /**
   * メッセージ設定<br>
   * 機器グループ識別子。
   * @param id 機器グループ識別子
   */
  @JsonSetter("eGrpId")
  public void setEGrpId(Vector id) {

    // Nothing is checked here, but toString expects the Vector to hold Strings and to have at
    // least one element.
    eGrpId = id;
  }

  /**
   * 機器グループ識別子を取得する。
   * @return 機器グループ識別子
   */
  @JsonGetter("eGrpId")
  public Vector getEGrpId() {

    return eGrpId;
  }

  /**
   * メッセージ設定<br>
   * 機器グループ状態。
   * @param status 機器グループ状態
   */
  @JsonSetter("eGrpSts")
  public void setEGrpSts(String status) {

    // The status text is stored without validation.
    eGrpSts = status;
  }

  /**
   * 機器グループ状態を取得する。
   * @return 機器グループ状態
   */
  @JsonGetter("eGrpSts")
  public String getEGrpSts() {

    return eGrpSts;
  }

  /**
   * メッセージ設定<br>
   * 代替先機器グループ識別子。
   * @param id 代替先機器グループ識別子
   * @throws OutOfRangeException 範囲エラー
   */
  public void setAltEGrpId(String id) throws OutOfRangeException {

    // Requires 1 to 12 characters: null, "" or a 13-character id throw with the ALTEGRPID message
    // and leave the previous value.
    if (id == null) {
      throw new OutOfRangeException(FrRes.getValue(
            "db.FdJFTDeviceGrpTable", "ALTEGRPID"));
    }
    else if ((id.length() > 12) || (id.length() <= 0)) {
      throw new OutOfRangeException(FrRes.getValue(
          "db.FdJFTDeviceGrpTable", "ALTEGRPID"));
    }
    altEGrpId = id;
  }

  /**
   * 代替先機器グループ識別子を取得する。
   * @return 代替先機器グループ識別子
   */
  public String getAltEGrpId() {

    return altEGrpId;
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {

    StringBuffer str = new StringBuffer("KEY=");
    // elementAt(0) throws ArrayIndexOutOfBoundsException on an empty Vector, and a non-String
    // element fails the cast.
    str.append((String)eGrpId.elementAt(0));

    int dataCnt = eGrpId.size();
    // Later ids get a comma prefix, so ids G1 and G2 with status "1" give "KEY=G1,G2 eGrpSts=1";
    // altEGrpId is not logged.
    for (int i = 1; i < dataCnt; i++) {
      str.append("," + (String)eGrpId.elementAt(i));
    }

    return str.toString() + " eGrpSts=" + eGrpSts;
  }

}
