/*
 * Result message for maintaining a business schedule: a name record, an array of schedule record
 * lists, and a log string keyed on the name record's ID.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.resource.FrRes;

/**
 * 業務スケジュール情報保守結果メッセージ
 *
 */
public class FmBusiSchMainteMsg extends FmJftMainteMsg {
	private static final long serialVersionUID = 6513570000327564864L;

	// 業務スケジュール名称
	private FdiNameInfo nameInfo;

	// 業務スケジュール情報
	private Vector<FdiBusiSchInfo>[] busiSchInfo;

	/**
	 * 業務スケジュール名称を設定する(アクセッサメソッド)
	 * @param nameInfo	業務スケジュール名称
	 */
	public void setNameInfo( FdiNameInfo nameInfo ) {

		this.nameInfo = nameInfo;
	}

	/**
	 * 業務スケジュール名称を返す(アクセッサメソッド)
	 * @return 業務スケジュール名称
	 */
	public FdiNameInfo getNameInfo() {
		return this.nameInfo;
	}

	/** 業務スケジュール情報を設定する */
	public void setBusiSchInfo( Vector<FdiBusiSchInfo>[] busiSch ) {
		// The array reference is kept as given, so later changes the caller makes to its slots
		// show through this message.
		this.busiSchInfo = busiSch;
	}

	/**業務スケジュール情報を返す */
	public Vector<FdiBusiSchInfo>[] getBusiSchInfo() {
		return this.busiSchInfo;
	}

	/**
	 * 保守種別(保守対象名)を取得する(アクセッサメソッド)
	 * @return 保守種別(保守対象名)
	 */
	@Override
	public String getMainteName() {
		return "BUSI_SCH_MAINTE";
	}

	/**
	 * メッセージ内容を文字列として返す
	 * @return メッセージ内容
	 */
	@Override
	public String toString(){

		String i = FrRes.getValue( "message.LocalStrings", this.getMainteName() );

		String message = i + " KEY=";

		String command = this.getCommand();

		// For any command other than the inherited REFER constant the result is the localized
		// maintenance name plus KEY= and the name record's ID; for REFER it is null.
		if ( !command.equals( this.REFER ) ) {	// 該当以外の保守メッセージ
			return message + nameInfo.getId();

		}else{	// 該当一覧取得の場合(null を返す)
			return null;
		}
	}

}
