/*
 * Returns the merge details for one collection management key as a typed Vector of merge rows,
 * both stored and returned as given.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.monitor.info.FMonitorSMrgInfo;

/**
 * マージ明細参照レスポンスクラス
 */

public class FmSMrgListMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = 7453481405982858569L;

	public static final String   SMRG_LIST       = "SMRG_LIST";      //マージ明細情報

	/******** フィールド定義 ********/
	private FdiSmMngKeyInfo smMngKeyInfo;
	/**
	 * Typed, unlike the Vectors in the other reply classes; each element is one merge detail row.
	 */
	private Vector<FMonitorSMrgInfo> monitorSMrgInfo;


	//制御データへのアクセスメソッド
	public void setSmMngKeyInfo( FdiSmMngKeyInfo smMngKeyInfo ) {
		this.smMngKeyInfo = smMngKeyInfo;
	}
	public FdiSmMngKeyInfo getSmMngKeyInfo() {
		return this.smMngKeyInfo;
	}

	public void setMonitorSMrgInfo( Vector<FMonitorSMrgInfo> monitorSMrgInfo ) {
		this.monitorSMrgInfo = monitorSMrgInfo;
	}
	public Vector<FMonitorSMrgInfo> getMonitorSMrgInfo() {
		return this.monitorSMrgInfo;
	}
}
