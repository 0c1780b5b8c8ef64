/*
 * Carries one business's control information as a result message: a status record and a management
 * record, each set and read through plain accessors, with BUSI_INFO as its command name.
 */
package vic.jft.message;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiBusinessInfo;

/**
 * 業務制御情報取得結果メッセージ
 *
 */
public class FmBusiInfoMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -2357697307305277449L;

	/** 業務制御情報取得結果コマンド */
	public static final String BUSI_INFO = "BUSI_INFO";

	/** 業務状態情報(業務状態情報) */
	private FdiBusiStatusInfo busiStatusInfo;

	/** 業務情報(業務管理情報) */
	private FdiBusinessInfo businessInfo;


	/** 業務制御情報取得結果メッセージクラスコンストラクタ */
	public FmBusiInfoMsg() {
		super();
	}

	/**
	 * 業務状態情報を設定する(アクセッサメソッド)
	 * @param info	業務状態情報
	 */
	public void setBusiStatusInfo( FdiBusiStatusInfo info ) {
		// The reference is stored as given, not copied; null is accepted and is what the getter
		// returns until a record is set.
		this.busiStatusInfo = info;
	}

	/**
	 * 業務状態情報を返す(アクセッサメソッド)
	 * @return 業務状態情報
	 */
	public FdiBusiStatusInfo getBusiStatusInfo() {
		return this.busiStatusInfo;
	}

	/**
	 * 業務情報を設定する(アクセッサメソッド)
	 * @param info	業務情報
	 */
	public void setBusinessInfo( FdiBusinessInfo info ) {
		this.businessInfo = info;
	}

	/**
	 * 業務情報を返す(アクセッサメソッド)
	 * @return 業務情報
	 */
	public FdiBusinessInfo getBusinessInfo() {
		return this.businessInfo;
	}


}
