/*
 * Result message for maintaining a calendar, holding a calendar key record and a calendar record
 * and building a log line from them.
 */
package vic.jft.message;

import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiCalKeyInfo;
import vic.jft.resource.FrRes;

/**
 * カレンダ情報保守結果メッセージ
 *
 */
public class FmCalMainteMsg extends FmJftMainteMsg {
	private static final long serialVersionUID = -2427526093514968421L;

	private FdiCalKeyInfo calKeyInfo;

	private FdiCalInfo calInfo;


	/**
	 * カレンダ情報を設定する(アクセサメソッド)
	 * @param info
	 */
	public void setCalInfo( FdiCalInfo info ){
		this.calInfo = info;
	}

	/**
	 * カレンダ情報を返す(アクセッサメソッド)
	 * @return カレンダ情報
	 */
	public FdiCalInfo getCalInfo(){
		return this.calInfo;

	}

	/**
	 * カレンダキー情報を設定する(アクセッサメソッド)
	 * @param calKeyInfo
	 */
	public void setCalKeyInfo( FdiCalKeyInfo calKeyInfo ){
		this.calKeyInfo = calKeyInfo;
	}

	/**
	 * カレンダキー情報を返す(アクセッサメソッド)
	 * @return カレンダキー情報
	 */
	public FdiCalKeyInfo getCalKeyInfo(){
		return this.calKeyInfo;
	}

	/**
	 * 保守種別(保守対象名)を取得する(アクセッサメソッド)
	 * @return 保守種別(保守対象名)
	 */
	@Override
	public String getMainteName() {
		return "CAL_MAINTE_INFO";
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

		// Only calInfo supplies the key, so calKeyInfo does not appear in the text; any command
		// except the inherited REFER constant gives the localized name, KEY= and the calendar ID,
		// while REFER gives null.
		if ( !command.equals( this.REFER ) ) {	// 該当以外の保守メッセージ
			return message + calInfo.getCalId();

		}else{	// 該当一覧取得の場合(null を返す)
			return null;
		}
	}
}
