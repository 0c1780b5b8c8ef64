/*
 * Carries a request for a master ID/name list and its reply. A sort flag chooses the order, and
 * the reply rows come back in an untyped Vector. Fifteen string constants name the master lists,
 * and each equals its own name (TERM_LIST is "TERM_LIST"), so checking against them is a plain
 * string comparison.
 */
package vic.jft.message;

import java.util.Vector;

/**
 * マスタ情報リストを取得し、通信します。<br>
 * The class for getting and communicating the master information list.<br>
 */
public class FmIdNameListMsg extends FmJftMonitorMsg  {
	private static final long serialVersionUID = 7841488293890216247L;
	
	/** 業務リスト */
	public static final String BUSI_LIST = "BUSI_LIST";
	/** 運用リスト */
	public static final String UNYOF_LIST = "UNYOF_LIST";
	/** 端末リスト */
	public static final String TERM_LIST = "TERM_LIST";
	/** 端末グループリスト */
	public static final String TERMGRP_LIST = "TERMGRP_LIST";
	/** デバイスグループリスト */
	public static final String DEVICEGRP_LIST = "DEVICEGRP_LIST";
	/** デバイスリスト */
	public static final String DEVICE_LIST = "DEVICE_LIST";
	/** カレンダーリスト */
	public static final String CAL_LIST = "CAL_LIST";
	/** 業務スケジュールリスト */
	public static final String BUSISCH_LIST = "BUSISCH_LIST";		
	/** 送受信ユーザーリスト */
	public static final String XUSER_LIST = "XUSER_LIST";
	/** 外部コマンドIDリスト */
	public static final String SKYEXE_LIST = "SKYEXE_LIST";
	
	/** 実行コマンドIDリスト */
	public static final String EXEID_LIST = "EXEID_LIST";
	/** プラットフォーム対応実行コマンドIDリスト */
	public static final String PLCEXEID_LIST = "PLCEXEID_LIST";
	/** ジョブチャネルマスタリスト */
	public static final String JOBCHN_LIST = "JOBCHN_LIST";
	/** ジョブマスタリスト */
	public static final String JOB_LIST = "JOB_LIST";
	/** パラメータマスタリスト */
	public static final String PARAM_LIST = "PARAM_LIST";
	
	/** マスタ情報リスト */
	private Vector monitorIdNameInfo;
	/** リストを昇順で取得する場合にはtrue、降順はfalse */
	private boolean ascFlg = false;

	/**
	 * Stores the caller's Vector by reference, so later changes to that Vector show through
	 * getMonitorIdNameInfo.
	 */
	public void setMonitorIdNameInfo(Vector monitorIdNameInfo) {
		this.monitorIdNameInfo = monitorIdNameInfo;	
	}
	
	public Vector getMonitorIdNameInfo() {
		return monitorIdNameInfo;	
	}
	
	/**
	 * リストを昇順で取得する場合にはtrue、降順はfalseを設定します。
	 * @param b 昇順αtrue：降順αfalse
	 */
	public void setAscFlg(boolean b) {
		// ascFlg starts false, so a message whose flag is never set asks for descending order.
		this.ascFlg = b;
	}
	
	/**
	 * リストを昇順で取得する場合にはtrue、降順はfalseを返却します。
	 * @return 昇順αtrue：降順αfalse
	 */
	public boolean getAscFlg() {
		return this.ascFlg;
	}
}
