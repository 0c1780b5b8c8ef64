package vic.jft.message;

import java.util.Vector;

/**
 * <p>
 * タイトル: FmDeviceGrpListMsg
 * </p>
 * <p>
 * 説明: 機器グループ監視画面 機器グループ情報を表示するメッセージ
 * </p>
 */
public class FmDeviceGrpListMsg extends FmJftMonitorMsg {

	/** シリアルバージョンID */
	private static final long serialVersionUID = -8133458829182441573L;

	/** コマンド名定義 */
	public static final String DEVICE_GRP_LIST = "DEVICE_GRP_LIST";

	/** 機器グループステータス情報 */
	private Vector deviceGrpStatusInfo;

	/**
	 * 機器グループステータス情報をセットします。
	 *
	 * @param deviceGrpStatusInfo
	 *            機器グループステータス情報
	 */
	public void setDeviceGrpStatusInfo(Vector deviceGrpStatusInfo) {

		// Plain holder for a raw Vector. It is null until set.
		this.deviceGrpStatusInfo = deviceGrpStatusInfo;
	}

	/**
	 * 機器グループステータス情報を取得します。
	 *
	 * @return Vector 機器グループステータス情報
	 */
	public Vector getDeviceGrpStatusInfo() {

		return deviceGrpStatusInfo;
	}
}
