package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorPortInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;

/**
 * <p>タイトル: FmComInterruptMultiMsg</p>
 * <p>説明: 回線切断要求(複数)メッセージ</p>
 * FmJftMonitorMsgより継承する。
 */
public class FmComInterruptMultiMsg extends FmJftMonitorMsg {

  /** シリアルバージョンID */
  private static final long serialVersionUID = 5838604091137185355L;

  /** コマンド定義 */
  public static final String COM_INTERRUPT_REQ = "COM_INTERRUPT_REQ";

  /** 回線監視情報 */
  private Vector<FMonitorPortInfo> monitorPortInfo = null;

  /** 回線監視返却情報 */
  private Vector<FMonitorReturnInfo> monitorReturnInfo = null;

  /**
   * コンストラクタ
   */
  public FmComInterruptMultiMsg() {

    // Delegates with a null list, so monitorPortInfo stays null until setMonitorPortInfo is
    // called.
    this(null);
  }

  /**
   * コンストラクタ
   * @param info 回線管理情報
   */
  public FmComInterruptMultiMsg(Vector<FMonitorPortInfo> info) {

    super();
    // The list is stored as given, so later changes the caller makes to it show up in this
    // message.
    monitorPortInfo = info;
    // コマンド設定
    setCommand(COM_INTERRUPT_REQ);
  }

  /**
   * 回線監視情報をセットする
   * @param info 回線監視情報
   */
  public void setMonitorPortInfo(Vector<FMonitorPortInfo> info) {

    monitorPortInfo = info;
  }
  /**
   * 回線監視情報を取得する
   * @return 回線監視情報
   */
  public Vector<FMonitorPortInfo> getMonitorPortInfo() {

    return monitorPortInfo;
  }

  /**
   * 回線監視返却情報をセットする
   * @param info 回線監視返却情報
   */
  public void setMonitorReturnInfo(Vector<FMonitorReturnInfo> info) {

    monitorReturnInfo = info;
  }

  /**
   * 回線監視返却情報を取得する
   * @return 回線監視返却情報
   */
  public Vector<FMonitorReturnInfo> getMonitorReturnInfo() {

    return monitorReturnInfo;
  }

  /**
   * 文字列表現を取得する(ロギング用)
   * @return 文字列
   */
  @Override
  public String toString() {

    String str = " KEY=";
    // An unset monitorPortInfo is treated as empty. Port names are joined with commas: ports A and B
    // give " KEY=A,B", and an empty list gives " KEY=".
    for (int i = 0; monitorPortInfo != null && i < monitorPortInfo.size(); i++) {
      if (i != 0) {
        str += ",";
      }
      str += monitorPortInfo.get(i).getPrtNm();
    }
    return str;
  }
}
