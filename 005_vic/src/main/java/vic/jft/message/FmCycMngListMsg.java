package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorRequestInfo;

/**
 * <p>タイトル: FmCycMngListMsg</p>
 * <p>説明: 周回管理情報をWindowからJFTMonitorに送信する</p>
 * FmJftMonitorMsgより継承する
 */
public class FmCycMngListMsg extends FmJftMonitorMsg {

  /** シリアルバージョンID */
  private static final long serialVersionUID = 3025819465625677657L;

  /** コマンド名定義 */
  public static final String CYCMNG_LIST = "CYCMNG_LIST";

  /** 監視モジュール情報 */
  private FMonitorRequestInfo monitorRequestInfo;

  /** 周回管理監視情報 */
  private Vector monitorCycMngInfo;

  /**
   * 監視モジュール情報をセットする。
   * @param info 監視モジュール情報
   */
  public void setMonitorRequestInfo(FMonitorRequestInfo info) {

    // Plain holder with no checks. Both fields stay null until set.
    monitorRequestInfo = info;
  }

  /**
   * 監視モジュール情報を取得する。
   * @return 監視モジュール情報
   */
  public FMonitorRequestInfo getMonitorRequestInfo() {

    return monitorRequestInfo;
  }

  /**
   * 周回管理監視情報をセットする。
   * @param info 周回管理監視情報
   */
  public void setMonitorCycMngInfo(Vector info) {

    // The list is a raw Vector, so element types are not checked here.
    monitorCycMngInfo = info;
  }

  /**
   * 周回管理監視情報を取得する。
   * @return 周回管理監視情報
   */
  public Vector getMonitorCycMngInfo() {

    return monitorCycMngInfo;
  }

}
