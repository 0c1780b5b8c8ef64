/*
 * Loads the port, device and device-group records for a port keyed by AO name, and checks whether
 * they are usable. load() walks port to device by equipId, then to group by eGrpId, then to the
 * alternate group when the group is altered. It throws JFTAOMainException as soon as any record is
 * missing. The isEnable checks read these loaded records and, when they return false, record a
 * reason code that getReason() exposes. isEnablePortCenter and isEnablePortTerm need load() first,
 * while isEnableDeviceGrp loads its group itself.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTDeviceGrpTable;
import vic.jft.db.FdJFTDeviceTable;
import vic.jft.db.FdJFTPortTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiDeviceGrpInfo;
import vic.jft.db.info.FdiDeviceInfo;
import vic.jft.db.info.FdiPortInfo;
import vic.jplan.sys.Sys;

/**
 * 穴保と端末の両方で共通な処理をまとめたクラス．<br>
 * <br>
 */
public class FamSupportTerm {

	/**
	 * ポート使用不可要因 装置群使用不可<br>
	 */
	public static final String EGRP_UNABLE = "11";

	/**
	 * ポート使用不可要因 装置群代替中<br>
	 */
	public static final String EGRP_ALT = "12";

	/**
	 * ポート使用不可要因 装置使用不可<br>
	 */
	public static final String EQUIP_UNABLE = "13";

	/**
	 * ポート使用不可要因 ポート使用不可<br>
	 */
	public static final String PORT_UNABLE = "14";

	/**
	 * こんてきすとのポート<br>
	 */
	protected FdJFTPortTable tablePORT;

	/**
	 * こんてきすとのポート<br>
	 */
	public FdiPortInfo infoPORT;

	/**
	 * こんてきすとの装置<br>
	 */
	protected FdJFTDeviceTable tableDEVICE;

	/**
	 * こんてきすとの装置<br>
	 */
	public FdiDeviceInfo infoDEVICE;

	/**
	 * こんてきすとの装置群<br>
	 */
	protected FdJFTDeviceGrpTable tableDEVICEGRP;

	/**
	 * こんてきすとの装置群<br>
	 */
	public FdiDeviceGrpInfo infoDEVICEGRP;

	/**
	 * こんてきすとの代替装置群<br>
	 */
	public FdiDeviceGrpInfo alterDEVICEGRP;

	/**
	 * getReason()が返す理由<br>
	 */
	private String reason = null;

	/**
	 * AO名<br>
	 */
	private String aoName = null;

	/**
	 * エラーメッセージ<br>
	 */
	private String msg = new String("");

	/**
	 * コンストラクタ．<br>
	 * <br>
	 * @param ao AOインスタンス<br>
	 */
	public FamSupportTerm(FaAOBase ao) {
		// The mask is set before createTable so that getTable returns exactly these three tables.
		ao.setTableMask(FaAOBase.DB_PORT | FaAOBase.DB_DEVICE | FaAOBase.DB_DEVICEGRP);
		ao.createTable();
		tablePORT = (FdJFTPortTable) ao.getTable(FaAOBase.DB_PORT);
		tableDEVICE = (FdJFTDeviceTable) ao.getTable(FaAOBase.DB_DEVICE);
		tableDEVICEGRP = (FdJFTDeviceGrpTable)ao.getTable(FaAOBase.DB_DEVICEGRP);
		infoPORT = new FdiPortInfo();
		infoDEVICE = new FdiDeviceInfo();
		infoDEVICEGRP = new FdiDeviceGrpInfo();
		// The running AO's name is the default port key used by load().
		aoName = Sys.getAOName().toString();
	}

	/**
	 * タームの設定を読み込む．<br>
	 * <br>
	 * @throws JFTTableException テーブル操作エラー<br>
	 * @throws JFTAOMainException 設定値不正<br>
	 */
	public void load() throws JFTTableException, JFTAOMainException {
		load(aoName);
	}

	/**
	 * 指定queueNameで設定を読み込む．<br>
	 * <br>
	 * @param aoName ＹＹＹＹＹＹＹＹ・ＸＸとしてのキュー名（ＡＯ名）（ポートキーとして使用）<br>
	 * @throws JFTTableException テーブル操作エラー<br>
	 * @throws JFTAOMainException 設定値不正<br>
	 */
	public void load(String aoName) throws JFTTableException, JFTAOMainException {
		// Each field is overwritten as soon as it is selected, so a failure partway leaves the
		// fields already read set, and the missing one null.
		infoPORT = tablePORT.selectByPk(aoName);
		if (infoPORT == null) {
			msg = "NO SUCH RECORD. " +
					"TABLE=" + tablePORT.getTableName() +
					" COMAONAME=" + aoName;
			throw new JFTAOMainException(msg);
		}
		infoDEVICE = tableDEVICE.selectByPk(infoPORT.getEquipId());
		if (infoDEVICE == null) {
			msg = "NO SUCH RECORD. " +
					"TABLE=" + tableDEVICE.getTableName() +
					" DEVICEID=" + infoPORT.getEquipId();
			throw new JFTAOMainException(msg);
		}
		infoDEVICEGRP = tableDEVICEGRP.selectByPk(infoDEVICE.getEGrpId());
		if (infoDEVICEGRP == null) {
			msg = "NO SUCH RECORD. " +
					"TABLE=" + tableDEVICEGRP.getTableName() +
					" DEVICEGRP=" + infoDEVICE.getEGrpId();
			throw new JFTAOMainException(msg);
		}
		// alterDEVICEGRP is refreshed only for an altered group; otherwise it keeps any earlier
		// value.
		if (infoDEVICEGRP.isAltered()) {
			alterDEVICEGRP = tableDEVICEGRP.selectByPk(infoDEVICEGRP.getAltEGrpId());
			if (alterDEVICEGRP == null) {
				msg = "NO SUCH RECORD. " +
						"TABLE=" + tableDEVICEGRP.getTableName() +
						" DEVICEGRP=" + infoDEVICEGRP.getAltEGrpId();
				throw new JFTAOMainException(msg);
			}
		}
	}

	/**
	 * トランポートか受信プロセス（穴保）で使用可能なポートか？<br>
	 * <br>
	 * @return 使用可能ならtrue,そうでないならfalse<br>
	 * @throws JFTTableException テーブル操作エラー<br>
	 * @throws JFTAOMainException　設定値不正<br>
	 */
	public boolean isEnablePortCenter() throws JFTTableException, JFTAOMainException {
		// Center use needs a live port that supports dispatch and a live device; reason is set
		// only on false and keeps its old value on true.
		if (!infoPORT.isAlived() || !infoPORT.isDispatchSupported()) {
			reason = PORT_UNABLE;
			return false;
		}
		if (!infoDEVICE.isAlived()) {
			reason = EQUIP_UNABLE;
			return false;
		}
		// Only the alternate group's liveness is checked when the group is altered; the primary
		// group's own state is not checked here.
		if (infoDEVICEGRP.isAltered()) {
			if (!alterDEVICEGRP.isAlived()) {
				reason = EGRP_UNABLE;
				return false;
			}
		}
		return true;
	}

	/**
	 * 送受信プロセス（端末）で使用可能なポートか？<br>
	 * <br>
	 * @return 使用可能ならtrue,そうでないならfalse<br>
	 * @throws JFTTableException テーブル操作エラー<br>
	 * @throws JFTAOMainException　設定値不正<br>
	 */
	public boolean isEnablePortTerm() throws JFTTableException, JFTAOMainException {
		// Terminal use needs arrival support instead of dispatch, and checks the primary group
		// even when it is altered.
		if (!infoPORT.isAlived() || !infoPORT.isArrivalSupported()) {
			reason = PORT_UNABLE;
			return false;
		}
		if (!infoDEVICE.isAlived()) {
			reason = EQUIP_UNABLE;
			return false;
		}
		if (!infoDEVICEGRP.isAlived()) {
			reason = EGRP_UNABLE;
			return false;
		}
		return true;
	}

	/**
	 * 変換プロセスで使用可能な装置群か？<br>
	 * <br>
	 * @param equipGrpId 　装置群ID<br>
	 * @return 使用可能ならtrue,そうでないならfalse<br>
	 * @throws JFTTableException テーブル操作エラー<br>
	 * @throws JFTAOMainException　設定値不正<br>
	 */
	public boolean isEnableDeviceGrp(String equipGrpId) throws JFTTableException, JFTAOMainException {
		// Replaces the group loaded by load(), so later port checks see this group instead.
		infoDEVICEGRP = tableDEVICEGRP.selectByPk(equipGrpId);
		if (infoDEVICEGRP == null) {
			throw new JFTAOMainException("NO SUCH RECORD. " +
					"TABLE=" + tableDEVICEGRP.getTableName() +
					" DEVICEGRP=" + equipGrpId);
		} 
		// Both the group and, if altered, its alternate must pass canStop(), unlike the liveness
		// tests used by the port checks.
		if (!infoDEVICEGRP.canStop()) {
			reason = EGRP_UNABLE;
			return false;
		}
		if (infoDEVICEGRP.isAltered()) {
			alterDEVICEGRP = tableDEVICEGRP.selectByPk(infoDEVICEGRP.getAltEGrpId());
			if (alterDEVICEGRP == null) {
				throw new JFTAOMainException("NO SUCH RECORD. " +
						"TABLE=" + tableDEVICEGRP.getTableName() +
						" DEVICEGRP=" + infoDEVICEGRP.getAltEGrpId());
			} else {
				if (!alterDEVICEGRP.canStop()) {
					reason = EGRP_UNABLE;
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * ＩＳＡＬＩＶＥを判断した事由を返す．<br>
	 * <br>
	 * @return ＥＧＲＰ＿ＵＮＡＢＬＥ、ＥＧＲＰ＿ＡＬＴ、ＥＱＵＩＰ＿ＵＮＡＢＬＥ、ＰＯＲＴ＿ＵＮＡＢＬＥ<br>
	 */
	public String getReason() {
		// Null until a check first fails; the checks never clear it after a later success.
		return reason;
	}

	/**
	 *　事由を設定する<br> 
	 * @param reason ＥＧＲＰ＿ＵＮＡＢＬＥ、ＥＧＲＰ＿ＡＬＴ、ＥＱＵＩＰ＿ＵＮＡＢＬＥ、ＰＯＲＴ＿ＵＮＡＢＬＥ
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	@Override
	public String toString() {
		// Handles null records, for example after load() failed at the port lookup, which yields
		// "[id:sts/id:sts/PORT is null]".
		String str = "[";
		if (infoDEVICEGRP == null) {
			str += "DEVICEGRP is null/";
		} else {
			str += infoDEVICEGRP.getEGrpId() + ":" + infoDEVICEGRP.getEGrpSts() + "/";
		}
		if (infoDEVICE == null) {
			str += "DEVICE is null/";
		} else {
			str += infoDEVICE.getEquipId() + ":" + infoDEVICE.getEquipSts() + "/";
		}
		if (infoPORT == null) {
			str += "PORT is null]";
		} else {
			str += infoPORT.getPrtId() + ":" + infoPORT.getPrtSts() + ":" + infoPORT.getPrtUseSts() + "]";
		}
		return str;
	}
}
