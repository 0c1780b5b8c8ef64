/*
 * Holds one row of the file name management table: timestamp strings and several directory and
 * name pairs, layered over the inherited key item handling. Each setter follows one pattern: null
 * marks the item null via setNull and returns without touching the field; otherwise a range check
 * runs when isCheck() is true, then the null flag is cleared and the value stored. Timestamp
 * setters count characters and accept either the exact length or an empty string. Directory and
 * name setters count Shift_JIS bytes within 1 to 256 or 1 to 100 and reject empty strings. Getters
 * return null while an item is flagged null.
 */
package vic.jft.db.info;

/**
 * ファイル名管理テーブルの情報クラス
 *
 */
public class FdiFlNmMngInfo extends FdiFileKeyInfo {
	private static final long serialVersionUID = 6930194644355888841L;

	/**
	 * sSTRYMDHMSM[="SSTRYMDHMSM"]<br>
	 */
	public String sStrYmdhmsm = null;
	/**
	 * The LEN_ constants on timestamp items give the exact character count their setters require.
	 */
	public static final int LEN_SSTRYMDHMSM = 17;

	/**
	 * sENDYMDHMSM[="SENDYMDHMSM"]<br>
	 */
	public String sEndYmdhmsm = null;
	public static final int LEN_SENDYMDHMSM = 17;

	/**
	 * strYmdhms[="STRYMDHMS"]<br>
	 */
	public String strYmdhms = null;
	public static final int LEN_STRYMDHMS = 14;

	/**
	 * flDir[="FLDIR"]<br>
	 */
	public String flDir = null;
	public static final int LEN_FLDIR = 256;

	/**
	 * flNm[="FLNM"]<br>
	 */
	public String flNm = null;
	public static final int LEN_FLNM = 100;

	/**
	 * flNmYmdhms[="FLNMYMDHMS"]<br>
	 */
	public String flNmYmdhms = null;
	public static final int LEN_FLNMYMDHMS = 14;

	/**
	 * styFlDir[="STYFLDIR"]<br>
	 */
	public String styFlDir = null;
	public static final int LEN_STYFLDIR = 256;

	/**
	 * styFlNm[="STYFLNM"]<br>
	 */
	public String styFlNm = null;
	public static final int LEN_STYFLNM = 100;

	/**
	 * sFlNmYmdhms[="SFLNMYMDHMS"]<br>
	 */
	public String sFlNmYmdhms = null;
	public static final int LEN_SFLNMYMDHMS = 14;

	/**
	 * relFlDir[="RELFLDIR"]<br>
	 */
	public String relFlDir = null;
	public static final int LEN_RELFLDIR = 256;

	/**
	 * relFlNm[="RELFLNM"]<br>
	 */
	public String relFlNm = null;
	public static final int LEN_RELFLNM = 100;

	/**
	 * rFlNmYmdhms[="RFLNMYMDHMS"]<br>
	 */
	public String rFlNmYmdhms = null;
	public static final int LEN_RFLNMYMDHMS = 14;

	/**
	 * styRelFlDir[="STYRELFLDIR"]<br>
	 */
	public String styRelFlDir = null;
	public static final int LEN_STYRELFLDIR = 256;

	/**
	 * styRelFlNm[="STYRELFLNM"]<br>
	 */
	public String styRelFlNm = null;
	public static final int LEN_STYRELFLNM = 100;

	/**
	 * sRFlNmYmdhms[="SRFLNMYMDHMS"]<br>
	 */
	public String sRFlNmYmdhms = null;
	public static final int LEN_SRFLNMYMDHMS = 14;

	public FdiFlNmMngInfo() {
		super();
		initialize();
	}

	public void setSStrYmdhmsm(String sstrymdhmsm) {
		if (sstrymdhmsm == null) {
			setNull("sStrYmdhmsm", true);
			return;
		}
		// Only a wrong non-zero length fails: "" passes and is stored as a non-null empty value, a
		// 17-character value passes, and 16 or 18 characters throw.
		if (isCheck() && (( sstrymdhmsm.length() != LEN_SSTRYMDHMSM) && (sstrymdhmsm.length() != 0))) {
			//[SSTRYMDHMSM]の値が"SSTRYMDHMSM"の正常範囲外であるためデータ更新のための制御処理不全
			throw new OutOfRangeException(this , "SSTRYMDHMSM") ;
		}
		setNull("sStrYmdhmsm" , false);
		this.sStrYmdhmsm = sstrymdhmsm;
	}

	public String getSStrYmdhmsm(){
		if (isNull("sStrYmdhmsm")){
			return null ;
		}
		return this.sStrYmdhmsm;
	}

	public void setSEndYmdhmsm(String sendymdhmsm) {
		if (sendymdhmsm == null) {
			setNull("sEndYmdhmsm", true);
			return;
		}
		// Same rule as the start value: exactly 17 characters or empty.
		if (isCheck() && (( sendymdhmsm.length() != LEN_SENDYMDHMSM) && (sendymdhmsm.length() != 0))) {
			//[SENDYMDHMSM]の値が"SENDYMDHMSM"の正常範囲外であるためデータ更新のための制御処理不全
			throw new OutOfRangeException(this , "SENDYMDHMSM") ;
		}
		setNull("sEndYmdhmsm" , false);
		this.sEndYmdhmsm = sendymdhmsm;
	}

	public String getSEndYmdhmsm(){
		if (isNull("sEndYmdhmsm")){
			return null ;
		}
		return this.sEndYmdhmsm;
	}

	public void setStrYmdhms(String strymdhms) {
		if (strymdhms == null) {
			setNull("strYmdhms", true);
			return;
		}
		// Exactly 14 characters or empty; a 14-character value passes, a 12-character one throws.
		if (isCheck() && (( strymdhms.length() != LEN_STRYMDHMS) && (strymdhms.length() != 0))) {
			//[STRYMDHMS]の値が"STRYMDHMS"の正常範囲外であるためデータ更新のための制御処理不全
			throw new OutOfRangeException(this , "STRYMDHMS") ;
		}
		setNull("strYmdhms" , false);
		this.strYmdhms = strymdhms;
	}

	public String getStrYmdhms(){
		if (isNull("strYmdhms")){
			return null ;
		}
		return this.strYmdhms;
	}

	public void setFlDir(String fldir) throws OutOfRangeException {
		if ( fldir == null)
		{
			setNull ( "flDir", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				// The byte limit is written as a literal rather than taken from LEN_FLDIR; 256
				// half-width characters pass, while 129 full-width ones (258 bytes) throw.
				long lenByte = fldir.getBytes("SJIS").length;
				if(lenByte > 256L || lenByte < 1L ){		//上限/下限チェック
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				// Encoding failures and the range breach both end here as OutOfRangeException
				// naming FLDIR.
				throw new OutOfRangeException(this , "FLDIR") ;
			}
		}
		setNull ( "flDir", false ) ;
		this.flDir = fldir;
	}

	public String getFlDir(){
		if (isNull("flDir")){
			return null ;
		}
		return this.flDir;
	}

	public void setFlNm(String flnm) throws OutOfRangeException {
		if ( flnm == null)
		{
			setNull ( "flNm", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				long lenByte = flnm.getBytes("SJIS").length;
				// Names are capped at 100 bytes: 50 full-width characters pass, 51 (102 bytes)
				// throw.
				if(lenByte > 100L || lenByte < 1L ){		//上限/下限チェック
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this , "FLNM") ;
			}
		}
		setNull ( "flNm", false ) ;
		this.flNm = flnm;
	}

	public String getFlNm(){
		if (isNull("flNm")){
			return null ;
		}
		return this.flNm;
	}

	public void setFlNmYmdhms(String flnmymdhms) {
		if (flnmymdhms == null) {
			setNull("flNmYmdhms", true);
			return;
		}
		// Exactly 14 characters or empty, like the other timestamp items.
		if (isCheck() && (( flnmymdhms.length() != LEN_FLNMYMDHMS) && (flnmymdhms.length() != 0))) {
			//[FLNMYMDHMS]の値が"FLNMYMDHMS"の正常範囲外であるためデータ更新のための制御処理不全
			throw new OutOfRangeException(this , "FLNMYMDHMS") ;
		}
		setNull("flNmYmdhms" , false);
		this.flNmYmdhms = flnmymdhms;
	}

	/**
	 * Returns the item stored by setFlNmYmdhms, under a different getter name.
	 */
	public String getFlDecYmdhms(){
		if (isNull("flNmYmdhms")){
			return null ;
		}
		return this.flNmYmdhms;
	}

	public void setStyFlDir(String styfldir) throws OutOfRangeException {
		if ( styfldir == null)
		{
			setNull ( "styFlDir", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				// Same 1 to 256 byte rule as setFlDir.
				long lenByte = styfldir.getBytes("SJIS").length;
				if(lenByte > 256L || lenByte < 1L ){		//上限/下限チェック
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this , "STYFLDIR") ;
			}
		}
		setNull ( "styFlDir", false ) ;
		this.styFlDir = styfldir;
	}

	public String getStyFlDir(){
		if (isNull("styFlDir")){
			return null ;
		}
		return this.styFlDir;
	}

	public void setStyFlNm(String styflnm) throws OutOfRangeException {
		if ( styflnm == null)
		{
			setNull ( "styFlNm", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				// Same 1 to 100 byte rule as setFlNm.
				long lenByte = styflnm.getBytes("SJIS").length;
				if(lenByte > 100L || lenByte < 1L ){		//上限/下限チェック
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this , "STYFLNM") ;
			}
		}
		setNull ( "styFlNm", false ) ;
		this.styFlNm = styflnm;
	}

	public String getStyFlNm(){
		if (isNull("styFlNm")){
			return null ;
		}
		return this.styFlNm;
	}

	public void setSFlNmYmdhms(String sflnmymdhms) {
		if (sflnmymdhms == null) {
			setNull("sFlNmYmdhms", true);
			return;
		}
		// Exactly 14 characters or empty.
		if (isCheck() && (( sflnmymdhms.length() != LEN_SFLNMYMDHMS) && (sflnmymdhms.length() != 0))) {
			//[SFLNMYMDHMS]の値が"SFLNMYMDHMS"の正常範囲外であるためデータ更新のための制御処理不全
			throw new OutOfRangeException(this , "SFLNMYMDHMS") ;
		}
		setNull("sFlNmYmdhms" , false);
		this.sFlNmYmdhms = sflnmymdhms;
	}

	public String getSFlNmYmdhms(){
		if (isNull("sFlNmYmdhms")){
			return null ;
		}
		return this.sFlNmYmdhms;
	}

	public void setRelFlDir(String relfldir) throws OutOfRangeException {
		if ( relfldir == null)
		{
			setNull ( "relFlDir", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				// Same 1 to 256 byte directory rule.
				long lenByte = relfldir.getBytes("SJIS").length;
				if(lenByte > 256L || lenByte < 1L ){		//上限/下限チェック
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this , "RELFLDIR") ;
			}
		}
		setNull ( "relFlDir", false ) ;
		this.relFlDir = relfldir;
	}

	public String getRelFlDir(){
		if (isNull("relFlDir")){
			return null ;
		}
		return this.relFlDir;
	}

	public void setRelFlNm(String relflnm) throws OutOfRangeException {
		if ( relflnm == null)
		{
			setNull ( "relFlNm", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				// Same 1 to 100 byte name rule.
				long lenByte = relflnm.getBytes("SJIS").length;
				if(lenByte > 100L || lenByte < 1L ){		//上限/下限チェック
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this , "RELFLNM") ;
			}
		}
		setNull ( "relFlNm", false ) ;
		this.relFlNm = relflnm;
	}

	public String getRelFlNm(){
		if (isNull("relFlNm")){
			return null ;
		}
		return this.relFlNm;
	}

	public void setRFlNmYmdhms(String rflnmymdhms) {
		if (rflnmymdhms == null) {
			setNull("rFlNmYmdhms", true);
			return;
		}
		// Exactly 14 characters or empty.
		if (isCheck() && (( rflnmymdhms.length() != LEN_RFLNMYMDHMS) && (rflnmymdhms.length() != 0))) {
			//[RFLNMYMDHMS]の値が"RFLNMYMDHMS"の正常範囲外であるためデータ更新のための制御処理不全
			throw new OutOfRangeException(this , "RFLNMYMDHMS") ;
		}
		setNull("rFlNmYmdhms" , false);
		this.rFlNmYmdhms = rflnmymdhms;
	}

	public String getRFlNmYmdhms(){
		if (isNull("rFlNmYmdhms")){
			return null ;
		}
		return this.rFlNmYmdhms;
	}

	public void setStyRelFlDir(String styrelfldir) throws OutOfRangeException {
		if ( styrelfldir == null)
		{
			setNull ( "styRelFlDir", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				// Same 1 to 256 byte directory rule.
				long lenByte = styrelfldir.getBytes("SJIS").length;
				if(lenByte > 256L || lenByte < 1L ){		//上限/下限チェック
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this , "STYRELFLDIR") ;
			}
		}
		setNull ( "styRelFlDir", false ) ;
		this.styRelFlDir = styrelfldir;
	}

	public String getStyRelFlDir(){
		if (isNull("styRelFlDir")){
			return null ;
		}
		return this.styRelFlDir;
	}

	public void setStyRelFlNm(String styrelflnm) throws OutOfRangeException {
		if ( styrelflnm == null)
		{
			setNull ( "styRelFlNm", true ) ;
			return ;
		}

		if (isCheck()){
			//全角半角混在でも良いためにはバイト長で判断するしかないため値を取得
			try {
				// Same 1 to 100 byte name rule.
				long lenByte = styrelflnm.getBytes("SJIS").length;
				if(lenByte > 100L || lenByte < 1L ){		//上限/下限チェック
					throw new Exception ( "" ) ;
				}
			} catch (Exception e) {
				throw new OutOfRangeException(this , "STYRELFLNM") ;
			}
		}
		setNull ( "styRelFlNm", false ) ;
		this.styRelFlNm = styrelflnm;
	}

	public String getStyRelFlNm(){
		if (isNull("styRelFlNm")){
			return null ;
		}
		return this.styRelFlNm;
	}

	/**
	 * styRelFlNmの値を返す。
	 */
	public String getCmpFlNm(){
		// Reads the same styRelFlNm item as getStyRelFlNm, so both return identical results,
		// including null when the item is flagged null.
		if (isNull("styRelFlNm")){
			return null ;
		}
		return this.styRelFlNm;
	}

	public void setSRFlNmYmdhms(String srflnmymdhms) {
		if (srflnmymdhms == null) {
			setNull("sRFlNmYmdhms", true);
			return;
		}
		// Exactly 14 characters or empty.
		if (isCheck() && (( srflnmymdhms.length() != LEN_SRFLNMYMDHMS) && (srflnmymdhms.length() != 0))) {
			//[SRFLNMYMDHMS]の値が"SRFLNMYMDHMS"の正常範囲外であるためデータ更新のための制御処理不全
			throw new OutOfRangeException(this , "SRFLNMYMDHMS") ;
		}
		setNull("sRFlNmYmdhms" , false);
		this.sRFlNmYmdhms = srflnmymdhms;
	}

	public String getSRFlNmYmdhms(){
		if (isNull("sRFlNmYmdhms")){
			return null ;
		}
		return this.sRFlNmYmdhms;
	}

	/**
	 * 項目を追加する。スーパークラスの項目のみを使用する。
	 */
	@Override
	public void addItems(){
		// Adds no items of its own, so the item set comes only from the superclass.
		super.addItems();								//スーパークラスの項目コードを取り込む
	}

	/**
	 * 項目を削除する。スーパークラスの処理のみを行う。
	 */
	@Override
	public void removeItems(){
		// Removes only what the superclass removes, mirroring addItems.
		super.removeItems();
	}

	/**
	 * クラスのネームスペース属性の取得。<br>
	 * 一意に定められた自分を表す名称を返す。
	 * @return String ネームスペース属性値
	 */
	@Override
	public String getNameSpace(){
		// Differs from the web file table's namespace string, so the two classes are told apart by
		// this value.
		return "FdJFTXSkyFlNmTable";
	}
}
