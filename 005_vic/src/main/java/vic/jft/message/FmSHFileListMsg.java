/*
 * Returns a list of monitored files to the monitor, holding the request conditions that produced
 * it, the untyped Vector of file management records and a total count kept apart from the Vector.
 * Each field is stored and returned as given.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorFileRequestInfo;

/**
 * リスト参照レスポンスクラス
 */

public class FmSHFileListMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = 1838829692329352983L;

	public static final String   SHFILE_LIST     = "SHFILE_LIST";    //リスト

	/******** フィールド定義 ********/
	private FMonitorFileRequestInfo monitorFileRequestInfo;
	/**
	 * Untyped Vector of file management rows; its element type is set by the code that fills it.
	 */
	private Vector monitorFileMngInfo;
	/**
	 * Total entry count, set on its own and not computed from the Vector.
	 */
	private int totalCount;


	//制御データへのアクセスメソッド
	public void setMonitorFileRequestInfo( FMonitorFileRequestInfo monitorFileRequestInfo ) {
		this.monitorFileRequestInfo = monitorFileRequestInfo;
	}

	public FMonitorFileRequestInfo getMonitorFileRequestInfo() {
		return this.monitorFileRequestInfo;
	}

	public void setMonitorFileMngInfo( Vector monitorFileMngInfo ) {
		this.monitorFileMngInfo = monitorFileMngInfo;
	}

	public Vector getMonitorFileMngInfo() {
		return this.monitorFileMngInfo;
	}

	//リストの全件数
	public int getTotalCount() {
		return this.totalCount;
	}
	public void setTotalCount( int totalCount ) {
		this.totalCount = totalCount;
	}

}
