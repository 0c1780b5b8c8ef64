package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * <b>IS 受信情報の集約情報のうち固定パラメータを保持する情報クラス。(JSON変換用)</b>
 * <p><b>Class Name:</b>FdiInfoItems
 *
 * @see FdiInfoItem
 **/
public class FdiInfoItems {

	//IS 受信情報項目の集約情報のうち固定パラメータを格納する
	private FdiInfoItem[] item;

	/**
	 * Every lookup below scans item in order and returns the first match, so duplicate codes or
	 * messages resolve to the earliest entry. A null array or null entry throws
	 * NullPointerException, while a null argument just finds nothing.
	 */
	@JsonIgnore
	public String getByteMessage(byte code){
		for(int i =0;i<item.length;i++){
			if(item[i].getByteCode() == code)return item[i].getMessage();
		}
		return null;
	}
	@JsonIgnore
	public String getStringMessage(String code){
		for(int i =0;i<item.length;i++){
			if(item[i].getStringCode().equals(code))return item[i].getMessage();
		}
		return null;
	}
	@JsonIgnore
	public byte getByteCode(String message){
		for(int i =0;i<item.length;i++){
			if(item[i].getMessage().equals(message))return item[i].getByteCode();
		}
		// -1 is returned when nothing matches. An entry whose code really is -1 gives the same
		// result, and isByteMessage tells the two apart.
		return -1;
	}
	@JsonIgnore
	public String getStringCode(String message) {
		for(int i =0;i<item.length;i++){
			if(item[i].getMessage().equals(message))return item[i].getStringCode();
		}
		return null;
	}



	public boolean isByteCode(byte code){
		for(int i =0;i<item.length;i++){
			if(item[i].getByteCode() == code)return true;
		}
		return false;
	}
	public boolean isStringCode(String code){
		for(int i =0;i<item.length;i++){
			if(item[i].getStringCode().equals(code))return true;
		}
		return false;
	}
	public boolean isByteMessage(String message){
		for(int i =0;i<item.length;i++){
			if(item[i].getMessage().equals(message))return true;
		}
		return false;
	}
	public boolean isStringMessage(String message){
		for(int i =0;i<item.length;i++){
			if(item[i].getMessage().equals(message))return true;
		}
		return false;
	}

	/**
	 *
	 * <b>getNameLength method</b><br/>
	 * <p><b>Description:</b><br/>
	 * データ固定文字情報の項目文字数を取得します。
	 * @param info FdiInfoItem[] 対象データ設定項目
	 * @return int 項目名の最大バイト数
	 *
	 */
	public static int getNameLength(FdiInfoItem[] info){
		int maxLen = 0;
		int lastLen = 0;
		// getBytes() uses the platform default charset, so the result depends on it. "ABC" gives
		// 3, while a three-character Japanese name gives 6 in Shift_JIS and 9 in UTF-8. An empty
		// array gives 0.
		for(int i=0;i<info.length;i++){
			//取得したデータ項目の文字数が最大値より大きければ
			//保持する
			lastLen = info[i].getMessage().getBytes().length;
			if(maxLen<lastLen){
				maxLen = lastLen;
			}
		}
		return maxLen;
	}

	/**
	 *
	 * <b>getValueLength method</b><br/>
	 * <p><b>Description:</b><br/>
	 * データ固定コード情報の文字数を取得します。
	 * @param info FdiInfoItem[] 対象データ設定項目
	 * @return int コード情報の最大値
	 *
	 */
	public static int getValueLength(FdiInfoItem[] info){
		int maxLen = 0;
		int lastLen = 0;

		// The first entry alone decides whether string codes or byte codes are measured for the
		// whole array. An empty array throws ArrayIndexOutOfBoundsException.
		if(info[0].isStringCode()) {
			for(int i=0;i<info.length;i++){
				//取得したデータ項目の文字数が最大値より大きければ
				//保持する
				lastLen = info[i].getStringCode().getBytes().length;
				if(maxLen<lastLen){
					maxLen = lastLen;
				}
			}
		}else {
			// This branch returns the largest code value rather than a length, so codes 1, 5 and 3
			// give 5. Negative codes never exceed the starting 0.
			for(int i=0;i<info.length;i++){
				//取得したコード値が最大値より大きければ
				//保持する
				lastLen = info[i].getByteCode();
				if(maxLen<lastLen){
					maxLen = lastLen;
				}
			}
		}

		return maxLen;
	}
	/**
	 * <b>getByteCode method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 項目名一致状態から、項目FIXコード(1Byte固定)を取得します。
	 * @param message String 検索する項目名
	 * @param item FdiInfoItem[] 対象データ設定項目
	 * @return byte 項目名に紐づく、項目FIXコード
	 *
	 */
	public static byte getByteCode(String message, FdiInfoItem[] item) {
		int dataCnt = item.length;

		for(int i=0;i<dataCnt;i++){
			if(item[i].getMessage().equals(message)){
				return item[i].getByteCode();
			}
		}
		// Like the instance getByteCode, this returns -1 when no message matches.
		return -1;
	}

	/**
	 * <b>getStringCode method</b><br/>
	 * <p><b>Description:</b><br/>
	 * 項目名一致状態から、項目FIXコードを取得します。
	 * @param message String 検索する項目名
	 * @param item FdiInfoItem[] 対象データ設定項目
	 * @return String 項目FIXコード
	 *
	 */
	public static String getStringCode(String message, FdiInfoItem[] item) {
		int dataCnt = item.length;

		for(int i=0;i<dataCnt;i++){
			if(item[i].getMessage().equals(message)){
				return item[i].getStringCode();
			}
		}
		return null;
	}

	/**
	 * <b>getItem method</b><br/>
	 * <p><b>Description:</b><br/>
	 * IS 受信情報項目の集約情報のうち固定パラメータを格納するオブジェクトを取得します。
	 * @return FdiInfoItem[] パラメータリスト(JSON変換用)
	 *
	 */
	public FdiInfoItem[] getItem() {
		return item;
	}

	/**
	 * <b>setItem method</b><br/>
	 * <p><b>Description:</b><br/>
	 * IS 受信情報項目の集約情報のうち固定パラメータを格納します。
	 * @param items FdiInfoItem[] パラメータリスト(JSON変換用)
	 *
	 */
	public void setItem(FdiInfoItem[] items) {
		this.item = items;
	}

	/**
	 * <b>FdiInfoItems constructor</b><br/>
	 * <p><b>Description:</b><br/>
	 * オブジェクトコピーを行います。(配列は共有されます)
	 * @param base FdiInfoItems コピー元情報
	 *
	 */
	public FdiInfoItems(FdiInfoItems base) {
		if(base != null) {
			this.item = base.getItem();
		}
	}

	/**
	 * <b>FdiInfoItems constructor</b><br/>
	 * <p><b>Description:</b><br/>
	 * 初期生成処理。
	 * @param base FdiInfoItem[] コピー元情報
	 *
	 */
	public FdiInfoItems(FdiInfoItem[] base) {
		this.item = base;
	}



}
