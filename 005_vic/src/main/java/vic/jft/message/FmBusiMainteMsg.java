/*
 * Result message for maintaining a business management record: it holds the record and a business
 * ID checked on entry, and builds a log line keyed on the record's ID.
 */
package vic.jft.message;

import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * 業務管理情報保守結果メッセージ
 *
 */
public class FmBusiMainteMsg extends FmJftMainteMsg {
	private static final long serialVersionUID = 6114576775361923386L;

	// 業務管理情報
	private FdiBusinessInfo businessInfo;

	private String gmId	= null;


	/**
	 * 業務情報を設定する(アクセッサメソッド)
	 * @param businessInfo	業務情報
	 */
	public void setBusinessInfo( FdiBusinessInfo businessInfo ) {

		this.businessInfo = businessInfo;
	}

	/**
	 * 業務情報を返す(アクセッサメソッド)
	 * @return 業務情報
	 */
	public FdiBusinessInfo getBusinessInfo() {
		return this.businessInfo;
	}

	/** 業務IDを設定する */
	public void setGmId( String id ) throws OutOfRangeException {
		// 範囲見ないといけない
		if ( id == null ){
			// A null ID and a length outside 1 to 12 raise the same exception, with text read from
			// the resource bundle under the GMID key; a 12-character ID is kept, a 13-character
			// one is rejected and the old value stays.
			throw new OutOfRangeException( FrRes.getValue( "db.FdJFTBusinessTable", "GMID" ));
		}else if (id.length() > 12 || id.length() <= 0){
			throw new OutOfRangeException( FrRes.getValue( "db.FdJFTBusinessTable", "GMID" ));
		}

		this.gmId = id;
	}

	/** 業務IDを返す */
	public String getGmId() {
		return this.gmId;
	}


	/**
	 * 保守種別(保守対象名)を取得する(アクセッサメソッド)
	 * @return 保守種別(保守対象名)
	 */
	@Override
	public String getMainteName() {
		return "BUSI_MAINTE";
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

		if ( !command.equals( this.REFER ) ) {	// 該当以外の保守メッセージ
			// The key shown is the ID inside businessInfo, not the gmId field; a record with ID
			// G01 gives the localized name followed by KEY=G01.
			return message + businessInfo.getGmId();

		}else{	// 該当一覧取得の場合(null を返す)
			return null;
		}
	}

}
