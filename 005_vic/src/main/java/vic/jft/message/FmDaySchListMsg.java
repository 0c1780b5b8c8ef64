package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorDaySchRequestInfo;

/**
 * <p>タイトル: FmDaySchListMsg</p>
 * <p>説明: 日程情報をWindowからJFTMonitorに送信する</p>
 * FmJftMonitorMsgより継承する
 */
public class FmDaySchListMsg extends FmJftMonitorMsg {

  /** シリアルバージョンID */
  private static final long serialVersionUID = 4228727699705213406L;

  /** コマンド名定義 */
  public static final String DAY_SCH_LIST = "DAY_SCH_LIST";

  /** 日程監視要求情報 */
  private FMonitorDaySchRequestInfo monitorDaySchRequestInfo;

  /** 日程監視情報 */
  private Vector monitorDaySchInfo;

  /**
   * 日程監視要求情報をセットする。
   * @param info 日程監視要求情報
   */
  public void setMonitorDaySchRequestInfo(FMonitorDaySchRequestInfo info) {

     // Plain holder with no checks. Both fields stay null until set.
     this.monitorDaySchRequestInfo = info;
  }

  /**
   * 日程監視要求情報を取得する。
   * @return 日程監視要求情報
   */
  public FMonitorDaySchRequestInfo getMonitorDaySchRequestInfo() {

    return monitorDaySchRequestInfo;
  }

  /**
   * 日程監視情報をセットする。
   * @param info 日程監視情報
   */
  public void setMonitorDaySchInfo(Vector info) {

    // The list is a raw Vector, so element types are not checked here.
    monitorDaySchInfo = info;
  }

  /**
   * 日程監視情報を取得する。
   * @return 日程監視情報
   */
  public Vector getMonitorDaySchInfo() {

    return monitorDaySchInfo;
  }

}
