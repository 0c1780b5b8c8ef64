/*
 * Holds the JX-specific settings of a file record on top of the web file fields inherited from
 * FdiViewFileWebInfo: spec code, format and document type, compression code, schema check and
 * version, split-get and local-compress marks, and archive password. Each setter consults
 * isCheck(). In check mode it validates length and content and throws. Otherwise it mostly records
 * a null flag through setNull, and each getter returns null while that flag is set.
 * getCheckFinishedInfo builds a new instance, switches it into check mode and copies this object's
 * values through the validating setters, so the copy either passes every check or an exception is
 * thrown. relatedDtlCheck adds a cross-field rule on compression for sent files.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.util.StringObject;

public class FdiViewFileJxInfo extends FdiViewFileWebInfo {

	private static final long serialVersionUID = -1810214784872221539L;
	/**
	 * Limits are compared against String.length(), so they count characters; for example, a
	 * three-character jxSpec exceeds LEN_JXSPEC and is rejected in check mode.
	 */
	public static final int   LEN_JXSPEC      = 2;
	public static final int   LEN_FMTTYPE     = 256;
	public static final int   LEN_DOCTYPE     = 256;
	public static final int   LEN_INPUT       = 256;
	public static final int   LEN_COMP        = 1;
	public static final int   LEN_CHKSCHEMA   = 1;
	public static final int   LEN_REPGET         = 1;
	public static final int   LEN_DOCOMP         = 1;
	public static final int   LEN_ZIPPASSWD         = 64;
	/**
	 * getCompByName returns entries 1 to 4 for the codes J, T, Z and G, so the order of this array
	 * must match that mapping.
	 */
	public static final String[] COMP_MODES   = {"", "application/java-archiver", "application/x-tar", "application/zip", "application/gzip"};

	/**
	 * ファイルJXスペック
	 */
	public String jxSpec;

	/**
	 * fmtType
	 */
	public String fmtType;

	/**
	 * 文章タイプ
	 */
	public String docType;

	/**
	 * 圧縮種別
	 */
	public String comp;

	/**
	 * チェックスキーマ
	 */
	public String chkSchema;

	/**
	 * 受信先スキーマバージョン
	 */
	public String schemaver;

	/**
	 * 分割取得／ローカル保存・処理のマーク
	 */
	public String repGet;

	/**
	 * ローカル圧縮マーク
	 */
	public String doComp;

	/**
	 * 圧縮ファイルパスワード
	 */
	public String zipPasswd;

	//	 Associations
	private FdiInfoItems identifierItems;
	private FdiInfoItems flNmPtnItems;

	private FdiInfoItems msAplTypeItems;

	private FdiInfoItems fileTypeItems;

	private FdiInfoItems cmpItems;

	private FdiInfoItems compItems;

	public FdiViewFileJxInfo() {
		super();
		initialize();
	}

	/**
	 * ファイルJXスペックの設定。<br>
	 *
	 * @param key
	 *            ファイルJXスペック
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	public void setJxSpec(String key)
			throws OutOfRangeException {
		// In check mode null is rejected together with over-long values, so a checked jxSpec is
		// never flagged null.
		if (isCheck()) {
			if (key == null || key.length() > LEN_JXSPEC) {
				throw new OutOfRangeException(this, "JXSPEC");
			} else {
				// Only the codes "04" and "07" pass; "05" has a valid length but raises
				// ValidationCheckException, whose text comes from the two resource bundles.
				if (!("04".equals(key) || "07".equals(key))) {
					FrRes fr = FrRes.get( "db.FdJFTFileJxTable" );
					String action = fr.getValue("JXSPEC");
					FrRes frDI = FrRes.get( "db.info.LocalStrings" );

					throw new ValidationCheckException(action, frDI.getValue("FILEJX_INVALID_SPECVALUE"));
				}
			}
		} else {
			// Outside check mode any non-null value is stored without validation.
			if (key == null) {
				this.setNull( "jxSpec", true);
				return;
			}
		}
		this.setNull( "jxSpec", false);
		this.jxSpec = key;
	}

	/**
	 * ファイルJXスペックの取得。<br>
	 *
	 * @return ファイルJXスペック
	 */
	public String getJxSpec() {
		if (isNull( "jxSpec" )) {
			return null;
		} else {
			return jxSpec;
		}
	}

	/**
	 * FmtTypeの設定。<br>
	 *
	 * @param fmtType
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	public void setFmtType(String fmtType)
			throws OutOfRangeException {
		// The required test reads this.jxSpec and the inherited shFlKbn, so both must already be
		// set on this object before this setter runs; with jxSpec "07" a null fmtType throws,
		// while with jxSpec "04" and shFlKbn "S" it is accepted.
		if (isCheck()) {
			//例外検知　ShFlKbnがHの場合は必須としてチェック
			if ((fmtType == null
						&& ("07".equals(this.jxSpec) || "H".equals(shFlKbn)))) {
				throw new OutOfRangeException(this, "FMTTYPE");
			} else if (fmtType != null) {
				if ( fmtType.length() > LEN_FMTTYPE ) {
					throw new OutOfRangeException(this, "FMTTYPE");
				} else {
					// Content is judged by StringObject in check mode 0 with the
					// punctuation-and-space set added as check elements; a false isValid() aborts
					// with ValidationCheckException rather than OutOfRangeException.
					StringObject so = new StringObject( fmtType );
					so.setCheckMode( 0 );
					so.addCheckElement( "!#$%&'()*+,-./:;<=>?@[]^_`{|}~ " );

					if ( !so.isValid() ) {
						FrRes fr = FrRes.get( "db.FdJFTFileJxTable" );
						String action = fr.getValue("FMTTYPE");
						FrRes frDI = FrRes.get( "db.info.LocalStrings" );

						throw new ValidationCheckException(action, frDI.getValue("FILEMJX_ASCII_FMTTYPE"));
					}
				}
			}
		} else {
			if (fmtType == null) {
				this.setNull( "fmtType", true);
				return;
			}
		}
		// Check mode also reaches this line for an allowed null: the flag is cleared but the
		// stored value is null, so getFmtType still yields null.
		this.setNull( "fmtType", false);
		this.fmtType = fmtType;
	}

	/**
	 * FmtTypeの取得。<br>
	 *
	 * @return FmtType
	 */
	public String getFmtType() {
		if (isNull( "fmtType" )) {
			return null;
		} else {
			return this.fmtType;
		}
	}

	/**
	 * DocTypeの設定。<br>
	 *
	 * @param docType
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	public void setDocType(String docType)
			throws OutOfRangeException {
		// Follows the same rule as setFmtType: null is an error only when jxSpec is "07" or
		// shFlKbn is "H", and the resource key used is DOCTTYPE.
		if (isCheck()) {
			//例外検知　ShFlKbnがHの場合は必須としてチェック
			if ((docType == null
						&& ("07".equals(this.jxSpec) || "H".equals(shFlKbn)))) {
				throw new OutOfRangeException(this, "DOCTTYPE");
			} else if (docType != null) {
				if ( docType.length() > LEN_DOCTYPE ) {
					throw new OutOfRangeException(this, "DOCTTYPE");
				} else {
					StringObject so = new StringObject( docType );
					so.setCheckMode( 0 );
					so.addCheckElement( "!#$%&'()*+,-./:;<=>?@[]^_`{|}~ " );

					if ( !so.isValid() ) {
						FrRes fr = FrRes.get( "db.FdJFTFileJxTable" );
						String action = fr.getValue("DOCTTYPE");
						FrRes frDI = FrRes.get( "db.info.LocalStrings" );

						throw new ValidationCheckException(action, frDI.getValue("FILEMJX_ASCII_DOCTTYPE"));
					}
				}
			}
		} else {
			if (docType == null) {
				this.setNull( "docType", true);
				return;
			}
		}
		this.setNull( "docType", false);
		this.docType = docType;
	}

	/**
	 * docTypeの取得。<br>
	 *
	 * @return docType
	 */
	public String getDocType() {
		if (isNull( "docType" )) {
			return null;
		} else {
			return this.docType;
		}
	}

	/**
	 * Compの設定。<br>
	 *
	 * @param input
	 *            圧縮種別
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	@JsonSetter("comp")
	public void setComp(String input) throws OutOfRangeException {
		// Unlike setJxSpec, null is accepted and flagged in either mode; only a length over
		// LEN_COMP (one character) is checked, and only in check mode.
		if (input == null) {
			this.setNull("comp", true);
			return;
		} else {
			if (isCheck() && input.length() > LEN_COMP) {
				throw new OutOfRangeException(this, "COMP");
			}
		}
		this.setNull("comp", false);
		this.comp = input;
	}

	/**
	 * Compの取得。<br>
	 *
	 * @return Comp
	 */
	@JsonGetter("comp")
	public String getComp() {
		if (isNull("comp")) {
			return null;
		} else {
			return this.comp;
		}
	}

	/**
	 * 圧縮種別コードに対応するMIMEタイプを取得する。<br>
	 *
	 * @return MIMEタイプ（該当なしの場合は空文字）
	 */
	@JsonIgnore
	public String getCompByName() {
		try {
			// Reads the field directly, so a value hidden by the null flag still maps; comp "Z"
			// gives COMP_MODES[3], "application/zip", while null or any other code gives an empty
			// string.
			if ("J".equals(this.comp)) {
				return COMP_MODES[1];
			} else if("T".equals(this.comp)) {
				return COMP_MODES[2];
			} else if("Z".equals(this.comp)) {
				return COMP_MODES[3];
			} else if("G".equals(this.comp)) {
				return COMP_MODES[4];
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * ChkSchemaの設定。<br>
	 *
	 * @param input
	 *            チェックスキーマ
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	@JsonSetter("chkSchema")
	public void setChkSchema(String input)
			throws OutOfRangeException {
		// Null is flagged in any mode; a non-null value longer than one character fails only in
		// check mode.
		if (input == null) {
			this.setNull( "chkSchema", true);
			return;
		} else {
			if (isCheck()
					&& input.length() > LEN_CHKSCHEMA) {
				throw new OutOfRangeException(this, "CHKSCHEMA");
			}
		}
		this.setNull( "chkSchema", false);
		this.chkSchema = input;
	}

	/**
	 * chkSchemaの取得。<br>
	 *
	 * @return chkSchema
	 */
	@JsonGetter("chkSchema")
	public String getChkSchema() {
		if (isNull( "chkSchema" )) {
			return null;
		} else {
			return this.chkSchema;
		}
	}

	/**
	 * 受信先スキーマバージョンの設定。<br>
	 *
	 * @param input
	 *            受信先スキーマバージョン
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	@JsonSetter("schemaver")
	public void setSchemaver(String input)
			throws OutOfRangeException {
		if (input == null) {
			this.setNull( "schemaver", true);
			return;
		} else {
			// The version is bounded by LEN_FMTTYPE, which is 256 characters.
			if (isCheck()
					&& input.length() > LEN_FMTTYPE) {
				throw new OutOfRangeException(this, "schemaver");
			}
		}
		this.setNull( "schemaver", false);
		this.schemaver = input;
	}

	/**
	 * 受信先スキーマバージョンの取得。<br>
	 *
	 * @return schemaver
	 */
	@JsonGetter("schemaver")
	public String getSchemaver() {
		if (isNull( "schemaver" )) {
			return null;
		} else {
			return this.schemaver;
		}
	}

	/**
	 * 分割取得／ローカル保存・処理のマーク。<br>
	 *
	 * @param input
	 *            分割取得／ローカル保存・処理のマーク
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	@JsonSetter("repGet")
	public void setRepGet(String input)
			throws OutOfRangeException {
		if (input == null) {
			this.setNull( "repGet", true);
			return;
		} else {
			if (isCheck()
					&& input.length() > LEN_REPGET) {
				throw new OutOfRangeException(this, "REPGET");
			}
		}
		this.setNull( "repGet", false);
		this.repGet = input;
	}

	/**
	 * 分割取得／ローカル保存・処理のマークの取得。<br>
	 *
	 * @return repGet
	 */
	@JsonGetter("repGet")
	public String getRepGet() {
		if (isNull( "repGet" )) {
			return null;
		} else {
			return this.repGet;
		}
	}

	/**
	 * ローカル圧縮マークの設定。<br>
	 *
	 * @param input
	 *            ローカル圧縮マーク
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	@JsonSetter("doComp")
	public void setDoComp(String input)
			throws OutOfRangeException {
		// Unlike the other nullable marks, check mode treats null as an error here, and the length
		// bound used is LEN_REPGET, which is 1.
		if (isCheck()) {
			if (input == null || input.length() > LEN_REPGET) {
				throw new OutOfRangeException(this, "DOCOMP");
			}
		} else {
			if (input == null) {
				this.setNull( "doComp", true);
				return;
			}
		}
		this.setNull( "doComp", false);
		this.doComp = input;
	}

	/**
	 * ローカル圧縮マークの取得。<br>
	 *
	 * @return doComp
	 */
	@JsonGetter("doComp")
	public String getDoComp() {
		if (isNull( "doComp" )) {
			return null;
		} else {
			return this.doComp;
		}
	}

	/**
	 * ZIPパスワードの設定。<br>
	 *
	 * @param input
	 *            ZIPパスワード
	 * @exception OutOfRangeException
	 *                規定外の長さの時
	 */
	@JsonSetter("zipPasswd")
	public void setZipPasswd(String input)
			throws OutOfRangeException {
		if (input == null) {
			this.setNull( "zipPasswd"  , true);
			return;
		} else {
			// Accepts up to 64 characters in check mode and keeps the value as given in a public
			// field.
			if (isCheck()
					&& input.length() > LEN_ZIPPASSWD) {
				throw new OutOfRangeException(this, "ZIPPASSWD");
			}
		}
		this.setNull( "zipPasswd"  , false);
		this.zipPasswd  = input;
	}

	/**
	 * ZIPパスワードの取得。<br>
	 *
	 * @return zipPasswd
	 */
	@JsonGetter("zipPasswd")
	public String getZipPasswd() {
		if (isNull( "zipPasswd" )) {
			return null;
		} else {
			return zipPasswd;
		}
	}

	/**
	 * <p>関連情報込みチェック処理関数です。</p>
	 * @return FdiViewFileJxInfo
	 * @throws OutOfRangeException
	 */
	public FdiViewFileJxInfo relatedDtlCheck() throws OutOfRangeException {
		// Validates in place and returns this same instance, not a copy.
		FdiViewFileJxInfo fileInfo = this;
		// FDチェック
		fileInfo = FdiDataCheck(fileInfo);
		return fileInfo;
	}

	private FdiViewFileJxInfo FdiDataCheck(FdiViewFileJxInfo fileInfo) throws OutOfRangeException {
		FrRes fr = FrRes.get( "db.FdJFTFileJxTable" );
		// A sent file (shFlKbn "H") on a center action must carry a compression code. The test
		// goes through getComp(), so a flagged-null comp counts as missing. The exception carries
		// only the resource text for COMP.
		if ((fileInfo.isCenterAct()) && (fileInfo.isSend())
				&& FSystemUtil.convNull(fileInfo.getComp()) == null ) {
			throw new OutOfRangeException(fr.getValue("COMP"));
		}
		return fileInfo;
	}

	/**
	 * 画面で入力した内容を修正し、正しい内容を持つ情報を新たに取得する。<br>
	 * チェック処理も行う。 <br>
	 */
	@JsonIgnore
	@Override
	public FdiFileInfo getCheckFinishedInfo()
			throws OutOfRangeException {
		// Only the copy is validated; this object is only read. Check mode is switched off again
		// on both the success and the failure path.
		FdiViewFileJxInfo result = new FdiViewFileJxInfo();
		result.onCheck();

		try {
			this.relatedCommonCheck(result, this);
			// Both arguments are FdiViewFileJxInfo, so overload resolution picks this class's
			// relatedIndividualCheck, not the FdiViewFileWebInfo one that takes web-info
			// arguments.
			this.relatedIndividualCheck(result, this);

		} catch (OutOfRangeException e) {
			result.offCheck();
			throw e;
		}
		result.offCheck();
		return result;
	}


	/**
	 * 関連の個別チェックを行う<br>
	 *
	 * @param afterInfo
	 * @param beforeInfo
	 *
	 * @exception OutOfRangeException
	 */
	protected void relatedIndividualCheck(FdiViewFileJxInfo afterInfo,
			FdiViewFileJxInfo beforeInfo)
					throws OutOfRangeException {
		// afterInfo is in check mode, so every setter validates and the first failure stops the
		// copy. jxSpec has to be copied before fmtType and docType because their required-value
		// rule reads afterInfo.jxSpec.
		afterInfo.setExeId(beforeInfo.getExeId());
		afterInfo.setJxSpec(beforeInfo.getJxSpec());
		afterInfo.setFmtType(beforeInfo.getFmtType());
		afterInfo.setDocType(beforeInfo.getDocType());
		afterInfo.setDoComp(beforeInfo.getDoComp());
		afterInfo.setZipPasswd(beforeInfo.getZipPasswd());
		// comp is copied only when isHFile() is true and repGet only when it is false; the other
		// field stays at its default on the copy.
		if(afterInfo.isHFile()) {
			afterInfo.setComp(beforeInfo.getComp());
			afterInfo.setDoComp(beforeInfo.getDoComp());
		} else {
			afterInfo.setRepGet(beforeInfo.getRepGet());
		}
		afterInfo.setChkSchema(beforeInfo.getChkSchema());
		afterInfo.setSchemaver(beforeInfo.getSchemaver());
	}

	/**
	 * テーブルを格納しているデータベース名を取得する。<br>
	 *
	 * @return データベース名
	 */
	@JsonIgnore
	@Override
	public String getNameSpace() {
		return "FdJFTFileJxView";
	}

	/**
	 * 送信ファイルかチェックを行う<br>
	 */
	@JsonIgnore
	public boolean isSend() {
		// Send and receive depend only on the shFlKbn code: "H" is a send file and "S" a receive
		// file, while any other value, including null, is neither.
		if("H".equals(this.getShFlKbn())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 受信ファイルかチェックを行う<br>
	 */
	@JsonIgnore
	public boolean isReceive() {
		if("S".equals(this.getShFlKbn())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resolves the resource key through the static FdiFileJxInfo.getConstantValue lookup.
	 */
	@JsonIgnore
	public String getRVal(String resKey) {
		return FdiFileJxInfo.getConstantValue(resKey);
	}

}
