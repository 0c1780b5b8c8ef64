package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportTerm;
import vic.jft.db.info.FdiDeviceGrpInfo;

/**
 * <DL>
 * <DT>【 概 要 】 ＥＧＲＰＩＤ切替メッセージ（ＦＴＢ用）
 * <DD>
 * <DT>【 機 能 】 ＥＧＲＰＩＤ切替メッセージログをだします。
 * <DD>
 * <DL>
 * <DT>【 参 考 】
 * <DD>なし
 * <DT>【 制 限 】
 * <DD>なし
 * <DT>【 特 記 】
 * <DD>なし
 * </DL>
 * </DL>
 */
public class JFTFTBAlterDeviceGrpMessage extends JFTCOMAOMainMessage {

	private String deviceGrp = null;
	private String alterDeviceGrp = null;

	/**
	 * デバイスグループ切替ログメッセージを生成します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> デバイスグループ切替ログメッセージを生成します。</LI>
	 * </DL>
	 */
	public JFTFTBAlterDeviceGrpMessage(FamSupportTerm supportTM) {
		super("JFTCM100I");
		// Both groups are formatted at construction, so supportTM and both group records must not
		// be null.
		deviceGrp =      getGrpInfo(supportTM.infoDEVICEGRP);
		alterDeviceGrp = getGrpInfo(supportTM.alterDEVICEGRP);
	}

	/**
	 * Formats "id(name)"; for example, G01 with name EAST gives "G01(EAST)". With a null name only
	 * the id is kept.
	 */
	private String getGrpInfo(FdiDeviceGrpInfo infoDEVICE) {
		StringBuffer sb = new StringBuffer(50);
		sb.append( infoDEVICE.getEGrpId() );
		if ( infoDEVICE.getEGrpNm() != null ) {
			sb.append("(");
			sb.append( infoDEVICE.getEGrpNm() );
			sb.append(")");
		}
		return new String(sb);
	}

	/**
	 * 共通ログメッセージを生成します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> 切替前後のEGRPIDをログメッセージに追記します。 </LI>
	 * </DL>
	 *
	 * @param    sb    追記先バッファ
	 */
	public void appendMessage(StringBuffer sb) {
		// The log detail is ",before,after", with the group in use before the switch first.
		sb.append(",");
		sb.append(deviceGrp);
		sb.append(",");
		sb.append(alterDeviceGrp);
	}

	/**
	 * This gives multi-line text showing the group before and after the switch.
	 */
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("JFTCM100I\nALTER DEVICE-GROUP.\nEGRPID=");
		sb.append(deviceGrp);
		sb.append("\nALTER-EGRPID=");
		sb.append(alterDeviceGrp);
		return new String(sb);
	}

	/**
	 * After clear(), both fields print as "null".
	 */
	public void clear() {
		super.clear();
		deviceGrp      = null;
		alterDeviceGrp = null;
	}
}
