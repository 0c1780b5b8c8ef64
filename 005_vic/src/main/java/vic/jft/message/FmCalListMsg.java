/*
 * Carries the calendar list result as a list of calendar key records, under the command name
 * CAL_INFO_LIST; the list is stored and returned as the same reference and is null until set.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorCalKeyInfo;

/**
 * カレンダ一覧情報取得結果メッセージ
 *
 */
public class FmCalListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -7273558423178144305L;

	/** カレンダ情報取得結果コマンド */
	public static final String CAL_LIST = "CAL_INFO_LIST";

	/** カレンダキー情報 */
	private Vector<FMonitorCalKeyInfo> monitorCalKeyInfo;

	/** コンストラクタ */
	public FmCalListMsg() {
		super();
	}

	/**
	 * カレンダキー情報をセットする
	 * @param monitorCalKeyInfo
	 */
	public void setMonitorCalKeyInfo( Vector<FMonitorCalKeyInfo> monitorCalKeyInfo ) {
		this.monitorCalKeyInfo = monitorCalKeyInfo;
	}

	/**
	 * カレンダキー情報を取得する
	 * @return カレンダキー
	 */
	public Vector<FMonitorCalKeyInfo> getMonitorCalKeyInfo() {
		return this.monitorCalKeyInfo;
	}
}
