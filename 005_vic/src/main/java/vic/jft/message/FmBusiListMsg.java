/*
 * Holds the list of business status records returned for a business list query, under the command
 * name BUSI_LIST.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiBusiStatusInfo;

/**
 * 業務情報一覧情報取得結果メッセージ
 *
 */
public class FmBusiListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 8018384089593331052L;

	/** 業務情報一覧情報取得結果コマンド */
	public static final String BUSI_LIST	= "BUSI_LIST";

	/** 業務情報一覧(業務情報一覧) */
	private Vector<FdiBusiStatusInfo> busiStatusInfo;

	/** 業務情報一覧表示用コンストラクタ */
	public FmBusiListMsg(){
		super();
	}

	/**
	 * 業務情報一覧を設定する(アクセッサメソッド)
	 * @param info	業務情報一覧
	 */
	public void setBusiStatusInfo( Vector<FdiBusiStatusInfo> info ) {

		this.busiStatusInfo = info;
	}

	/**
	 * 業務情報一覧を返す(アクセッサメソッド)
	 * @return 業務情報一覧
	 */
	public Vector<FdiBusiStatusInfo> getBusiStatusInfo() {

		// Both branches return the stored list itself, so an unset list comes back as null and
		// callers must check for it.
		if ( this.busiStatusInfo == null ) {
			return null;
		}else{
			return this.busiStatusInfo;
		}
	}

}
