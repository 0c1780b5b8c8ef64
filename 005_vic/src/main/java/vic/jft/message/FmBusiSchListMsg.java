/*
 * Carries the business schedule list result under the command name BUSI_SCH_LIST; the list is an
 * untyped Vector, stored and returned as the same reference.
 */
package vic.jft.message;

import java.util.Vector;

/**
 * 業務スケジュール情報一覧取得結果メッセージ
 *
 */
public class FmBusiSchListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = 8699699635150124458L;

	/** 業務スケジュール一覧情報取得結果コマンド */
	public static final String BUSI_SCH_LIST = "BUSI_SCH_LIST";


	/** 業務スケジュール一覧(業務スケジュール一覧:FdiNameInfoの配列) */
	private Vector nameInfo;


	/** 業務スケジュール一覧用コンストラクタ */
	public FmBusiSchListMsg(){
		super();
	}

	/**
	 * 業務スケジュール一覧を設定する(アクセッサメソッド)
	 * @param info	業務スケジュール一覧の配列
	 */
	public void setNameInfo( Vector info ) {

		this.nameInfo = info;
	}

	/**
	 * 業務スケジュール一覧を返す(アクセッサメソッド)
	 * @return 業務スケジュール一覧の配列
	 */
	public Vector getNameInfo() {
		return this.nameInfo;
	}

}
