/*
 * Holds the extended Jx file columns on top of FdiFileWebInfo. Each column has a setter and getter
 * that use the inherited null flags: passing null marks the item null instead of storing it, and
 * the getter returns null while the flag is set, whatever the field holds. When isCheck() is true,
 * the setters also check length or allowed codes and throw OutOfRangeException with an item name.
 * The fields are public, so writing them directly skips both the checks and the null flags.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.resource.InvalidResourceException;

/**
 * データベースのファイル情報（拡張FILEJXテーブル情報2）の項目を保持するクラスを定義します。<br>
 * 
 * 
 */
public class FdiFileJxInfo extends FdiFileWebInfo {
	/** シリアルID. */
	private static final long serialVersionUID = 2738997759401797392L;

	/** 入力項目の最大長. */
	public static final int LEN_INPUT = 256;

	/** ZIPファイルパスワード. */
	public static final int LEN_ZIPPASSWD = 64;

	/** 圧縮種別. */
	public static final int LEN_COMP = 1;

	/** チェックスキーマ. */
	public static final int LEN_CHKSCHEMA = 1;
	/** リポジトリ取得. */
	public static final int LEN_REPGET = 1;
	/** スキーマファイルバージョン. */
	public static final int LEN_SCHEMAVER = 64;

	/** 出力圧縮種別 */
	public static final int LEN_DOCOMP = 1;

	/** リソースファイル */
	private static final String PROBN = "vic.jft.resource.db.listItem.FileJxInfoListItem";

	/** 拡張書式　2004年版 */
	public static final String JXSPEC_2004 = "04";
	/** 拡張書式　2007年版 */
	public static final String JXSPEC_2007 = "07";

	/** 圧縮種別_なし */
	public static final String JXCOMP_NONE = "0";
	
	/** 圧縮種別_ZIP */
	public static final String JXCOMP_ZIP = "Z";
	/** 圧縮種別_JAR */
	public static final String JXCOMP_JAR = "J";
	/** 圧縮種別_TAR */
	public static final String JXCOMP_TAR = "T";
	/** 圧縮種別_GZIP */
	public static final String JXCOMP_GZIP = "G";
	
	/** 圧縮種別_すべて */
	public static final String JXCOMP_ALL = JXCOMP_ZIP + JXCOMP_JAR + JXCOMP_TAR + JXCOMP_GZIP;
	
	/** 圧縮種別_ZIP */
	public static final String JXCOMP_ZIP_STR = "application/zip";
	/** 圧縮種別_JAR */
	public static final String JXCOMP_JAR_STR = "application/java-archiver";
	/** 圧縮種別_TAR */
	public static final String JXCOMP_TAR_STR = "application/x-tar";
	/** 圧縮種別_GZIP */
	public static final String JXCOMP_GZIP_STR = "application/gzip";

	/** 項目 拡張書式 */
	public String	jxSpec;
	/** 項目 圧縮種別 */
	public String	comp;
	/** 項目 ファイルタイプ */
	public String	fmtType;
	/** 項目 書式種別 */
	public String	docType;
	/** 項目 チェックスキーマ */
	public String 	chkSchema;
	/** 項目 スキーマ */
	public String 	schemaver;
	/** 項目 リポジトリ取得 */
	public String 	repGet;
	/** 項目 出力圧縮種別 */
	public String	doComp;
	/** 項目 ZIPファイルパスワード */
	public String 	zipPasswd;


	/**
	 * コンストラクタ.
	 */
	public FdiFileJxInfo() {
		initialize();
	}

	/**
	 * jxSpecのsetterです
	 * @param value　jxSpec
	 * @throws OutOfRangeException
	 */
	public void setJxSpec(String value) throws OutOfRangeException{
		// On null only the flag is set. The previous value stays in the field, but getJxSpec hides
		// it.
		if (value == null) {
			setNull("jxSpec", true);
			return;
		}
		// Validation runs only while checks are enabled. With checks off, any string is stored.
		if (isCheck()) {
			// Exactly "04" or "07" is accepted; for example, "2004" or "4" is rejected.
			if (!JXSPEC_2004.equals(value) && !JXSPEC_2007.equals(value)) {
				throw new OutOfRangeException(this, "JXSPEC");
			}
		}
		// The flag is cleared before the value is stored, so the getter shows the new value.
		setNull("jxSpec", false);
		this.jxSpec = value;
	}

	/**
	 * jxSpecのgetterです
	 * @return jxSpec
	 */
	public String getJxSpec(){
		// The null flag takes precedence over the field's content.
		if (isNull("jxSpec")){
			return null;
		}
		return jxSpec;
	}

	/**
	 * compのsetterです
	 * @param _comp　comp
	 * @throws OutOfRangeException
	 */
	public void setComp(String _comp) throws OutOfRangeException {
		if (_comp == null){
			setNull("comp", true);
			return;
		}
		if (isCheck()) {
			// The length test has to come first. "ZJ" is a substring of the allowed codes and
			// would pass indexOf on its own.
			if (1 < _comp.length()) {
				throw new OutOfRangeException(this, "JXCMP");
			}

			// 「なし」とすべての圧縮種別を許可する
			if ((JXCOMP_NONE + JXCOMP_ALL).indexOf(_comp) < 0) {
				throw new OutOfRangeException(this, "JXCMP");
			}
		}

		setNull("comp", false);
		this.comp = _comp;
	}

	/**
	 * compのgetterです
	 * @return comp
	 */
	public String getComp() {
		if (isNull("comp")){
			return null;
		}
		return this.comp;
	}

	/**
	 * fmttypeのsetterです
	 * @param value　fmttype
	 * @throws OutOfRangeException
	 */
	public void setFmtType(String value) throws OutOfRangeException {
		if (value == null) {
			setNull("fmtType", true);
			return;
		}
		if (isCheck()) {
			// Up to LEN_INPUT (256) characters are accepted. An empty string passes.
			if (value.length() > LEN_INPUT) {
				throw new OutOfRangeException(this, "FMTTYPE");
			}
		}
		setNull("fmtType", false);
		this.fmtType = value;
	}

	/**
	 * fmttypeのgetterです
	 * @return fmttype
	 */
	public String getFmtType() {
		if (isNull("fmtType")){
			return null;
		}
		return this.fmtType;
	}

	/**
	 * docTypeのsetterです
	 * @param value doctype
	 * @throws OutOfRangeException
	 */
	public void setDocType(String value) throws OutOfRangeException {
		if (value == null) {
			setNull("docType", true);
			return;
		}
		if (isCheck()) {
			// Same 256-character limit as fmtType.
			if (value.length() > LEN_INPUT) {
				throw new OutOfRangeException(this, "DOCTYPE");
			}
		}
		setNull("docType", false);
		this.docType = value;
	}

	/**
	 * doctypeのgetterです
	 * @return doctype
	 */
	public String getDocType() {
		if (isNull("docType")){
			return null;
		}
		return this.docType;
	}

	/**
	 * chkschemaのsetterです
	 * @param value　chkschema
	 * @throws OutOfRangeException
	 */
	@JsonSetter("chkSchema")
	public void setChkSchema(String value) throws OutOfRangeException {
		if (value == null){
			setNull("chkSchema", true);
			return;
		}
		if (isCheck()) {
			// At most one character. The content itself is not checked.
			if (value.length() > LEN_CHKSCHEMA) {
				throw new OutOfRangeException(this, "CHKSCHEMA");
			}
		}
		setNull("chkSchema", false);
		this.chkSchema = value;
	}
	/**
	 * chkschemaのgetterです
	 * @return chkschema
	 */
	@JsonGetter("chkSchema")
	public String getChkSchema() {
		if(isNull("chkSchema")){
			return null;
		}
		return this.chkSchema;
	}

	/**
	 * schemaverのsetterです
	 * @param value　schemaver
	 * @throws OutOfRangeException
	 */
	@JsonSetter("schemaver")
	public void setSchemaver(String value) throws OutOfRangeException{
		if (value == null) {
			setNull("schemaver", true);
			return;
		}
		if (isCheck()) {
			if (value.length() > LEN_SCHEMAVER) {
				// The error names the item "XMLSCHEMA", not the field name; the limit is 64
				// characters.
				throw new OutOfRangeException(this, "XMLSCHEMA");
			}
		}
		setNull("schemaver", false);
		this.schemaver = value;
	}
	/**
	 * schemaverのgetterです
	 * @return schemaver
	 */
	@JsonGetter("schemaver")
	public String getSchemaver() {
		if (isNull("schemaver")){
			return null;
		}
		return this.schemaver;
	}

	/**
	 * repgetのsetterです
	 * @param value　repget
	 * @throws OutOfRangeException
	 */
	@JsonSetter("repGet")
	public void setRepGet(String value) throws OutOfRangeException{
		if (value == null) {
			setNull("repGet", true);
			return;
		}
		if (isCheck()) {
			if (value.length() > LEN_REPGET) {
				// At most one character, the same as chkSchema.
				throw new OutOfRangeException(this, "REPGET");
			}
		}
		setNull("repGet", false);
		this.repGet = value;
	}
	/**
	 * repgetのgetterです
	 * @return repget
	 */
	@JsonGetter("repGet")
	public String getRepGet() {
		if (isNull("repGet")){
			return null;
		}
		return this.repGet;
	}

	/**
	 * docompのsetterです
	 * @param doComp docomp
	 * @throws OutOfRangeException
	 */
	public void setDoComp(String doComp) throws OutOfRangeException {
		// Unlike the other setters, when checks are enabled a null value throws instead of marking
		// the item null.
		if (isCheck()) {
			if (doComp == null || doComp.length() > LEN_DOCOMP) {
				throw new OutOfRangeException(this, "DOCOMP");
			}
		} else {
			// Only with checks off can doComp be flagged null.
			if (doComp == null) {
				setNull("doComp", true);
				return;
			}
		}
		// With checks on, reaching here means the value is at most one character long. The content
		// itself is not checked.
		setNull("doComp", false);
		this.doComp = doComp;
	}

	/**
	 * docompのgetterです
	 * @return docomp
	 */
	public String getDoComp() {
		if (isNull("doComp")) {
			return null;
		}
		return this.doComp;
	}

	/**
	  * zippasswdのsetterです
	  * @param value　zippasswd
	  * @throws OutOfRangeException
	  */
	public void setZipPasswd(String value) throws OutOfRangeException {
		if (value == null) {
			setNull("zipPasswd", true);
			return;
		}
		if (isCheck()) {
			// Limited to LEN_ZIPPASSWD (64) characters. The value is stored as given.
			if (value.length() > LEN_ZIPPASSWD) {
				throw new OutOfRangeException(this, "ZIPPASSWD");
			}
		}
		setNull("zipPasswd", false);
		this.zipPasswd = value;
	}

	/**
	 * zippasswdのgetterです
	 * @return zippasswd
	 */
	public String getZipPasswd() {
		if (isNull("zipPasswd")){
			return null;
		}
		return this.zipPasswd;
	}

	/**
	 * このクラスの項目をセットします。<br>
	 */
	@Override
	public void addItems(){
		// Adds no items of its own, so this class registers the same items as its parent.
		super.addItems();
	}
	/**
	 * 項目をクリアします。<br>
	 */
	@Override
	public void removeItems(){
		// Clears only what the parent clears.
		super.removeItems();
	}

	/**
	 * 指定されたキーのリソース値を返す。<br>
	 * @param key キーのリソース値
	 * @return 値。定義ファイルが見つからない場合、例外を送出する。
	 */
	public static String getConstantValue(String key) throws InvalidResourceException {
		// Looks the key up in the fixed list-item resource PROBN through the inherited
		// two-argument method.
		return getConstantValue(PROBN, key);
	}

}
