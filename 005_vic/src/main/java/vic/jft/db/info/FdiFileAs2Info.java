/*
 * Holds one row of AS2 settings as public string fields, each paired with a setter that, while the
 * inherited checking mode (isCheck) is on, validates the value either against a maximum character
 * count or against a code list, and records null through the inherited setNull/isNull flags. The
 * code lists are static FdiInfoItem arrays parsed from resources when the class loads. Each list
 * is wrapped per instance in an FdiInfoItems field. Those wrapper fields are only assigned in
 * addItems and are cleared in removeItems, so the code-checked setters and every ByName method
 * depend on addItems having run and removeItems not having run since. Getters return null whenever
 * the null flag for the field is set, whatever the field holds.
 */
package vic.jft.db.info;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

/**
 * AS2関連情報 テーブル用データプロファイルクラス
 */
public class FdiFileAs2Info extends FdiFileWebInfo {

	private static final long serialVersionUID = 4259076204663181373L;

	/**
	 * Length limits are compared with String.length(), so they count UTF-16 characters, not bytes;
	 * for example, a 64-character media type passes LEN_MEDIATYPE and a 65-character one is
	 * rejected.
	 */
	public static final int LEN_FILETYPE = 12;  				// ﾌｧｲﾙ種別 の長さ
	public static final int LEN_MEDIATYPE = 64;					// メディアタイプ の長さ
	public static final int LEN_SUBJECT = 256;					// 件名 の長さ
	public static final int LEN_FLNMPFX = 256;					// ﾌｧｲﾙ名接頭辞 の長さ
	public static final int LEN_FLNMPTN = 1;  					// ﾌｧｲﾙ名パターン の長さ
	public static final int LEN_FLNMEXT = 256;  				// ﾌｧｲﾙ名拡張子 の長さ
	public static final int LEN_IDENTIFIER = 1; 				// ﾃﾞｰﾀ識別 の長さ（CHAR）
	public static final int LEN_MDNUNYOID = 12; 				// MDN応答運用ID の長さ
	public static final int LEN_MSAPLTYPE = 2;  				// 暗号化 の長さ
	public static final int LEN_MSAPLNAME = 256;  				// アプリケーション の長さ
	public static final int LEN_MSAPLPARAM = 256;  				// パラメータ の長さ

	/**
     * コンポーネント
     */
	public String   fileType;				// ﾌｧｲﾙ種別 
	/**
	 * Writing these public fields directly skips both validation and setNull, so a getter still
	 * returns null while the flag for that name remains set.
	 */
	public String   mediaType;				// メディアタイプ 
	public String   as2Cmp;					// 起動コンポーネント 
	public String   subject;				// 件名 
	public String   flNmPfx;				// ﾌｧｲﾙ名接頭辞 
	public String   flNmPtn;				// ﾌｧｲﾙ名パターン 
	public String   flNmExt;				// ﾌｧｲﾙ名拡張子 
	public String   identifier;				// ﾃﾞｰﾀ識別 
	public String   mdnUnyoId;				// MDN応答運用ID 
	public String   msAplType;				// 暗号化 
	public String   msAplName;				// アプリケーション 
	public String   msAplParam;				// パラメータ 

	/**
	 * 項目別チェック
	 */
	// 区分
	
	// ﾃﾞｰﾀ識別 IDENTIFIER
	public static final FdiInfoItem[] IDENTIFIER = getCmpItem("IDENTIFIER");
	/**
	 * Wraps IDENTIFIER for code checks and code/name lookups; it is null until addItems runs and
	 * again after removeItems.
	 */
	private FdiInfoItems identifierItems;
	
	// ﾌｧｲﾙ名パターン FLNMPTN
	public static final FdiInfoItem[] FLNMPTN = getCmpItem("FLNMPTN");
	/**
	 * Wraps FLNMPTN; it has the same lifetime as identifierItems.
	 */
	private FdiInfoItems flNmPtnItems;
	
	// メディアタイプ MEDIATYPE
	public static final FdiInfoItem[] MEDIATYPE = getCmpItem("MEDIATYPE");

	// 起動コンポーネント AS2CMP
	public static final FdiInfoItem[] AS2CMP = getCmpItem("AS2CMP");
	/**
	 * Wraps AS2CMP; it is used only for validation, since no ByName accessors exist for this
	 * field.
	 */
	private FdiInfoItems as2CmpItems;

	// 暗号化 MSAPLTYPE
	public static final FdiInfoItem[] MSAPLTYPE = getCmpItem("MSAPLTYPE");
	/**
	 * Wraps MSAPLTYPE for setMsAplType, setMsAplTypeByName and getSignByName.
	 */
	private FdiInfoItems msAplTypeItems;

	// ﾌｧｲﾙ種別 FILETYPE
	public static final FdiInfoItem[] FILETYPE = getCmpItem("FILETYPE");
	/**
	 * Wraps FILETYPE; it has the same lifetime as the other item wrappers.
	 */
	private FdiInfoItems fileTypeItems;

	/**
	 * 定数 
	 */
	private static final String PROBN = "vic.jft.resource.db.listItem.FileAs2InfoListItem";

	/**
	 * コンストラクタ
	 */
	public FdiFileAs2Info() {
		initialize();
	}
	/**
	 * 個別セッター//ゲッター
	 */

    // ﾌｧｲﾙ種別 
    public void setFileType(String fileType) throws OutOfRangeException {
    	// With checking on, null is not short-circuited but handed to isStringCode like any other
    	// value. With checking off, any non-null string is stored without validation.
    	if (isCheck()) {
    		// チェック処理あり
        	if (!fileTypeItems.isStringCode(fileType)) {
        		// The throw happens before setNull, so a rejected value leaves both the field and
        		// its null flag as they were.
        		throw new OutOfRangeException(this, "FILETYPE");
        	}
    	} else {
    		// チェック処理なし（"null を可能にする"対応）
    		if (fileType == null) {
    			setNull("fileType", true);
    			return;
    		}
    	}
    	setNull("fileType", false);
    	this.fileType = fileType;
    }
    /**
     *	項目値名称ﾌｧｲﾙ種別 をセット
     */
    public void setFilTypeByName(String fileType) throws OutOfRangeException {
		// Turns a display name into its code and then goes through setFileType, so the same
		// checking-mode rules apply to the looked-up code.
		String code = fileTypeItems.getStringCode(fileType);
		setFileType(code);
    }
    /**
     * ﾌｧｲﾙ種別 をゲット
     */
    public String getFileType() {
    	if (isNull("fileType")) {
    		return null;
    	}
    	return fileType;
    }
    /**
     * 項目値名称ﾌｧｲﾙ種別をゲット
     */
    public String getFileTypeByName() {
    	if (isNull("fileType")) {
    		return null;
    	}
    	// Maps the stored code back to its display text; this is the reverse of setFilTypeByName.
    	return fileTypeItems.getStringMessage(fileType);
    }

    // メディアタイプ をセット
    public void setMediaType(String mediaType) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (mediaType == null) {
    		// Null is accepted in both modes here, unlike setFileType, where checking mode sends
    		// null to the code-list check.
    		setNull("mediaType", true);
    		return;
    	}
    	// With checking off, any length is stored; with checking on, more than 64 characters
    	// raises OutOfRangeException.
    	if (isCheck() && mediaType.length() > LEN_MEDIATYPE) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "MEDIATYPE");
    	}
    	setNull("mediaType", false);
    	this.mediaType = mediaType;
    }
    /**
     * メディアタイプ をゲット
     */
    public String getMediaType() {
    	if (isNull("mediaType")) {
    		return null;
    	}
    	return mediaType;
    }
    
    // 起動コンポーネント をセット
    public void setAS2Cmp(String as2Cmp) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (as2Cmp == null) {
    		setNull("as2Cmp", true);
    		return;
    	}
    	// Membership in the AS2CMP code list is checked only for non-null values while checking is
    	// on.
    	if (isCheck() && !as2CmpItems.isStringCode(as2Cmp)) {
    		throw new OutOfRangeException(this, "AS2CMP");
    	}
    	setNull("as2Cmp", false);
    	this.as2Cmp = as2Cmp;
    }
    /**
     * 起動コンポーネント をゲット
     */
    public String getAS2Cmp() {
    	if (isNull("as2Cmp")) {
    		return null;
    	}
    	return as2Cmp;
    }
    
    // 件名 をセット
    public void setSubject(String subject) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (subject == null) {
    		setNull("subject", true);
    		return;
    	}
    	// For example, a 256-character subject passes and a 257-character one throws.
    	if (isCheck() && subject.length() > LEN_SUBJECT) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "SUBJECT");
    	}
    	setNull("subject", false);
    	this.subject = subject;
    }
    /**
     * 件名 をゲット
     */
    public String getSubject() {
    	if (isNull("subject")) {
    		return null;
    	}
    	return subject;
    }
    
    // ﾌｧｲﾙ名接頭辞 をセット
    public void setFlNmPfx(String flNmPfx) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (flNmPfx == null) {
    		setNull("flNmPfx", true);
    		return;
    	}
    	if (isCheck() && flNmPfx.length() > LEN_FLNMPFX) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "FLNMPFX");
    	}
    	setNull("flNmPfx", false);
    	this.flNmPfx = flNmPfx;
    }
    /**
     * ﾌｧｲﾙ名接頭辞 をゲット
     */
    public String getFlNmPfx() {
    	if (isNull("flNmPfx")) {
    		return null;
    	}
    	return flNmPfx;
    }
    
    // ﾌｧｲﾙ名パターン をセット
    public void setFlNmPtn(String flNmPtn) throws OutOfRangeException {
    	// Follows the same pattern as setFileType: in checking mode a null goes to the code check,
    	// and outside it a null sets the flag.
    	if (isCheck()) {
    		// チェック処理あり
        	if (!flNmPtnItems.isStringCode(flNmPtn)) {
        		throw new OutOfRangeException(this, "FLNMPTN");
        	}
    	} else {
    		// チェック処理なし（"null を可能にする"対応）
    		if (flNmPtn == null) {
    			setNull("flNmPtn", true);
    			return;
    		}
    	}
    	setNull("flNmPtn", false);
    	this.flNmPtn = flNmPtn;
    }
    /**
     *	項目値名称ﾌｧｲﾙ名パターン をセット
     */
    public void setFlNmPtnByName(String flNmPtn) throws OutOfRangeException {
		// Looks up the code for a display name, then validates it through setFlNmPtn.
		String code = flNmPtnItems.getStringCode(flNmPtn);
		setFlNmPtn(code);
    }
    /**
     * ﾌｧｲﾙ名パターン をゲット
     */
    public String getFlNmPtn() {
    	if (isNull("flNmPtn")) {
    		return null;
    	}
    	return flNmPtn;
    }
    /**
     * 項目値名称ﾌｧｲﾙ名パターンをゲット
     */
    public String getFlNmPtnByName() {
    	if (isNull("flNmPtn")) {
    		return null;
    	}
    	return flNmPtnItems.getStringMessage(flNmPtn);
    }
    
    // ﾌｧｲﾙ名拡張子 をセット
    public void setFlNmExt(String flNmExt) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (flNmExt == null) {
    		setNull("flNmExt", true);
    		return;
    	}
    	// Limited to LEN_FLNMEXT characters only while checking is on.
    	if (isCheck() && flNmExt.length() > LEN_FLNMEXT) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "FLNMEXT");
    	}
    	setNull("flNmExt", false);
    	this.flNmExt = flNmExt;
    }
    /**
     * ﾌｧｲﾙ名拡張子 をゲット
     */
    public String getFlNmExt() {
    	if (isNull("flNmExt")) {
    		return null;
    	}
    	return flNmExt;
    }
    
    // ﾃﾞｰﾀ識別 をセット
    public void setIdentifier(String identifier) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (identifier == null) {
    		setNull("identifier", true);
    		return;
    	}
    	// Null sets the flag even in checking mode; only non-null values are checked against the
    	// IDENTIFIER list.
    	if (isCheck() && !identifierItems.isStringCode(identifier)) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "IDENTIFIER");
    	}
    	setNull("identifier", false);
    	this.identifier = identifier;
    }
    /**
     *	項目値名称ﾃﾞｰﾀ識別 をセット
     */
    public void setIdentifierByName(String identiFier) throws OutOfRangeException {
		// Converts a display name to its code before the usual setIdentifier rules run.
		String code = identifierItems.getStringCode(identiFier);
		setIdentifier(code);
    }
    /**
     * ﾃﾞｰﾀ識別 をゲット
     */
    public String getIdentifier() {
    	if (isNull("identifier")) {
    		return null;
    	}
    	return identifier;
    }
    /**
     * 項目値名称ﾃﾞｰﾀ識別 をゲット
     */
    public String getIdentifierByName() {
    	if (isNull("identifier")) {
    		return null;
    	}
    	return identifierItems.getStringMessage(identifier);
    }

    // MDN応答運用ID をセット
    public void setMdnUnyoId(String mdnUnyoId) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (mdnUnyoId == null) {
    		setNull("mdnUnyoId", true);
    		return;
    	}
    	// For example, a 12-character ID is stored and a 13-character one is rejected while
    	// checking.
    	if (isCheck() && mdnUnyoId.length() > LEN_MDNUNYOID) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "MDNUNYOID");
    	}
    	setNull("mdnUnyoId", false);
    	this.mdnUnyoId = mdnUnyoId;
    }
    /**
     * MDN応答運用ID をゲット
     */
    public String getMdnUnyoId() {
    	if (isNull("mdnUnyoId")) {
    		return null;
    	}
    	return mdnUnyoId;
    }
    
    // 暗号化 をセット
    public void setMsAplType(String msAplType) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (msAplType == null) {
    		setNull("msAplType", true);
    		return;
    	}
    	// Non-null values must be codes in the MSAPLTYPE list when checking is on.
    	if (isCheck() && !msAplTypeItems.isStringCode(msAplType)) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "MSAPLTYPE");
    	}
    	setNull("msAplType", false);
    	this.msAplType = msAplType;
    }
    /**
     *	項目値名称暗号化 をセット
     */
    public void setMsAplTypeByName(String msAplType) throws OutOfRangeException {
		String code = msAplTypeItems.getStringCode(msAplType);
		setMsAplType(code);
    }
    /**
     * 暗号化 をゲット
     */
    public String getMsAplType() {
    	if (isNull("msAplType")) {
    		return null;
    	}
    	return msAplType;
    }
    /**
     * 項目値名称暗号化 をゲット
     */
    public String getSignByName() {
    	// Returns the display text for msAplType, using the same null-flag guard as getMsAplType.
    	if (isNull("msAplType")) {
    		return null;
    	}
    	return msAplTypeItems.getStringMessage(msAplType);
    }

    // アプリケーション をセット
    public void setMsAplName(String msAplName) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (msAplName == null) {
    		setNull("msAplName", true);
    		return;
    	}
    	// Limited to LEN_MSAPLNAME characters only in checking mode.
    	if (isCheck() && msAplName.length() > LEN_MSAPLNAME) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "MSAPLNAME");
    	}
    	setNull("msAplName", false);
    	this.msAplName = msAplName;
    }
    /**
     * アプリケーション をゲット
     */
    public String getMsAplName() {
    	if (isNull("msAplName")) {
    		return null;
    	}
    	return msAplName;
    }
    
    // パラメータ をセット
    public void setMsAplParam(String msAplParam) throws OutOfRangeException {
    	// "null を可能にする"対応
    	if (msAplParam == null) {
    		setNull("msAplParam", true);
    		return;
    	}
    	// Limited to LEN_MSAPLPARAM characters only in checking mode.
    	if (isCheck() && msAplParam.length() > LEN_MSAPLPARAM) {
    		// チェック処理あり
    		throw new OutOfRangeException(this, "MSAPLPARAM");
    	}
    	setNull("msAplParam", false);
    	this.msAplParam = msAplParam;
    }
    /**
     * ﾊﾟﾗﾒｰﾀ をゲット
     */
    public String getMsAplParam() {
    	if (isNull("msAplParam")) {
    		return null;
    	}
    	return msAplParam;
    }
    
    // 区分の解析とリスト生成
    @Override
    public void addItems() {
    	// The parent's lists are built first, then the five wrappers this class needs for its code
    	// checks and name lookups.
    	super.addItems();
    	identifierItems = new FdiInfoItems(IDENTIFIER);
    	flNmPtnItems = new FdiInfoItems(FLNMPTN);
    	as2CmpItems = new FdiInfoItems(AS2CMP);
    	msAplTypeItems = new FdiInfoItems(MSAPLTYPE);
    	fileTypeItems = new FdiInfoItems(FILETYPE);
    }
    // 区分アイテムリストの解放
    @Override
    public void removeItems() {
    	// After this, any code-checked setter running in checking mode or any ByName call would
    	// dereference a null wrapper.
    	super.removeItems();
    	identifierItems = null;
    	flNmPtnItems = null;
    	as2CmpItems = null;
    	msAplTypeItems = null;
    	fileTypeItems = null;
    }
	/**
	 * 	リソースに定義した項目アイテムの解析
	 */
	private static FdiInfoItem[] getCmpItem(String key) {
		// Runs during static initialization, once for each code-list constant declared above.
		Vector<FdiInfoItem> list = new Vector<FdiInfoItem>();
		String item = FrRes.getValue("db.listItem.FileAs2InfoListItem", key);
		// Entry 0 of the comma-split resource value is skipped. Each later entry with a colon
		// after its first character becomes a code/name pair, and other entries are dropped. For
		// example, "X,1:A,B,2:C" yields 1/A and 2/C.
		String[] items = item.split(",");
		for (int i = 1; i < items.length; i++) {
			if (items[i].indexOf(":") > 0) {
				// Only the first two colon-separated parts are used, so in "1:A:B" the trailing
				// "B" is ignored.
				String[] cod = items[i].split(":");
				FdiInfoItem temp = new FdiInfoItem(cod[0], cod[1]);
				list.add(temp);
			}
		}
		return list.toArray(new FdiInfoItem[0]);
	}

	/**
     * 共通定数の取得
     */
    public static String getConstantValue(String key)  throws InvalidResourceException {
		// Delegates to the inherited two-argument lookup, using this class's resource base name.
		return getConstantValue(PROBN, key);
	}
	
}
