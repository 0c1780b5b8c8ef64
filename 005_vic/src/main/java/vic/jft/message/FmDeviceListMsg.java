/*
 * Monitor message carrying a typed Vector of FMonitorDeviceInfo entries; it also defines the
 * command name DEVICE_LIST.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorDeviceInfo;

/**
 * <p>タイトル: FmDeviceListMsg</p>
 * <p>説明: 監視モジュールから機器監視画面にデータを送信するための機器情報設定メッセージ</p>
 */
public class FmDeviceListMsg extends FmJftMonitorMsg {

  /** シリアルバージョンID */
  private static final long serialVersionUID = 5956108329662353922L;

  /** コマンド名定義 */
  public static final String DEVICE_LIST = "DEVICE_LIST";

  /** 機器監視情報 */
  private Vector<FMonitorDeviceInfo> monitorDeviceInfo;

  /**
   * 機器監視情報を設定する。
   *
   * @param moniterDeviceInfo
   *          機器監視情報
   */
  public void setMonitorDeviceInfo(Vector<FMonitorDeviceInfo> moniterDeviceInfo) {

    // Stores the Vector by reference; null is accepted and handed back unchanged by the getter.
    monitorDeviceInfo = moniterDeviceInfo;
  }

  /**
   * 機器監視情報を取得する。
   *
   * @return monitorDeviceInfo 機器監視情報
   */
  public Vector<FMonitorDeviceInfo> getMonitorDeviceInfo() {

    return monitorDeviceInfo;
  }

}
