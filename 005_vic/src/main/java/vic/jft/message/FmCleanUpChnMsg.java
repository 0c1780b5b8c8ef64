/*
 * Carries one file management record for the cleanup job chain; the constructor gets the sender AO
 * name, when one is available, from the base constructor and then fixes the command to
 * CLEANUP_CHN_MSG.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileMngInfo;

/**
 * クリーンアップJOB鎖メッセージ
 *
 */
public class FmCleanUpChnMsg extends FmBaseMsg {
	static final long serialVersionUID = 1789439856630514238L;

	public static final String CLEANUP_CHN_MSG = "CLEANUP_CHN_MSG";

	/** ファイル管理情報 */
	private FdiFileMngInfo info = null;

	public FmCleanUpChnMsg() {
		this.setCommand( FmCleanUpChnMsg.CLEANUP_CHN_MSG );
	}

	/**
	 * ファイル管理情報を設定する
	 * @param info	ファイル管理情報
	 */
	public void setFileMngInfo( FdiFileMngInfo info ){
		this.info = info;
	}

	/**
	 * ファイル管理情報を取得する
	 * @return	ファイル管理情報
	 */
	public FdiFileMngInfo getFileMngInfo(){
		return this.info;
	}
}
