package vic.jft.db.info;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

public class FdiFileFtpInfo extends FdiFileWebInfo {
	
	// Information of string length (extension)
	private static final long serialVersionUID = 651619145694546146L;
	/**
	 * The LEN_ limits are enforced only while isCheck() is true. TRNMD, MONSYNC and FILEPATH are
	 * measured in bytes, and every other limit here counts Java chars.
	 */
	public final static int LEN_TRNMD = 1;						// TRNMD
	public final static int LEN_MONSYNC = 1;					// MONSYNC
	/**
	 * FILEPATH counts Shift_JIS bytes, so 64 bytes hold 64 ASCII characters or 32 full-width ones.
	 */
	public final static int LEN_FILEPATH = 64;					// FILEPATH
	public final static int LEN_PLCEXEID = 12;					// PLCEXEID
	public static final int LEN_FLNMPFX = 12;					// FLNMPFX
	public static final int LEN_FLNMEXT = 12;					// FLNMEXT
	public static final int LEN_RELFLNMPFX = 12;				// RELFLNMPFX
	public static final int LEN_RELFLNMEXT = 12;				// RELFLNMEXT
	public static final int LEN_SYNDIR = 192;					// SYNDIR
	public static final int LEN_SYNFLNM = 32;					// SYNFLNM
	public static final int LEN_SYNSFLNM = 36;					// SYNSFLNM
	public static final int LEN_SYNRFLNM = 36;					// SYNRFLNM
	public static final int LEN_SYNFLLMT = 4;					// SYNFLLMT
	public static final int LEN_PREMVDIR = 192;					// PREMVDIR
	public static final int LEN_PREFLNMEXT = 16;				// PREFLNMEXT
	public static final int LEN_PSTMVDIR = 192;					// PSTMVDIR
	public static final int LEN_PSTFLNMID = 16;					// PSTFLNMID
	public static final int LEN_RELFLTEMP = 256;				// RELFLTEMP
	public static final int LEN_CMPMVDIR = 192;					// CMPMVDIR
	public static final int LEN_CMPFLNMID = 16;					// CMPFLNMID
	public static final int LEN_PLCFLNMID = 16;					// PLCFLNMID
	public static final int LEN_PLCMVDIR = 192;					// PLCMVDIR
	public static final int LEN_TRNSDIR = 256;					// TRNSDIR
	
	// Transfer mode(TRNMD)-------------------------------------------------
	public String trnmd;						// TRNMD
	// Monitoring synchronization (MONSYNC)--------------------
	public String monsync;						// 監視同期
	// Processing program ID(PLCEXEID)-------------------------
	public String plcexeid;					// 処理プログラムID
	// Object(TARGET)------------------------------------------
	public String target;						// 対象
	// File processing type(TREATFILE)-------------------------
	public String treatFile;					// ファイル処理タイプ
	// Processing content(NAME)--------------------------------
	public String name;						// 処理内容
	// File name prefix(FLNMPFX)-------------------------------
	public String flnmpfx;						// ファイル名プレフィックス
	// File name pattern(FLNMPTN)------------------------------
	public String flnmptn;						// ファイル名パターン
	// File name extension(FLNMEXT)----------------------------
	public String flnmext;						// ファイル名拡張子
	// Related file name prefix(RELFLNMPFX)--------------------
	public String relflnmpfx;					// 関連ファイルプレフィックス
	// Related file name pattern(RELFLNMPTN)-------------------
	public String relflnmptn;					// 関連ファイルパターン
	// Related name extension(RELFLNMEXT)----------------------
	public String relflnmext;					// 関連ファイル拡張子
	// File recovery mode(PLCMODE)-----------------------------
	public String plcmode;						// ファイル回復モード
	// Monitor mode(MONMODE)-----------------------------------
	public String monmode;						// モニタモード
	// Synchronize mode(SYNMODE)-------------------------------
	public String synmode;						// 同期方法
	// Preparatory mode(PREMODE)-------------------------------
	public String premode;						// 前処理モード
	// Relationship mode(RELMODE)------------------------------
	public String relmode;						// 関連ファイルモード
	// Postprocessing mode(PSTMODE)----------------------------
	public String pstmode;						// 後処理モード
	// Completion processing mode(CMPMODE)---------------------
	public String cmpmode;						// 完了後処理モード
	// Synchronous type(SYNTYPE)-------------------------------
	public String syntype;						// 同期タイプ
	// Directory(SYNDIR)---------------------------------------
	public String syndir;						// ディレクトリ
	// File name(SYNFLNM)--------------------------------------
	public String synflnm;						// ファイル名
	// Subtract file name(SYNSFLNM)----------------------------
	public String synsflnm;					// 減算ファイル名
	// Add file name(SYNRFLNM)---------------------------------
	public String synrflnm;					// 加算ファイル名
	// Synchronize file limit(SYNFLLMT)------------------------
	public int synfllmt;						// 同期ファイル制限
	// Preparatory transfer directory(PREMVDIR)----------------
	public String premvdir;					// 前処理ポストムーブディレクトリ
	// Preparatory pattern(PREFLNMPTN)-------------------------
	public String preflnmptn;					// 前処理ファイル名パターン
	// Preparatory extension type(PREFLNMEXT)------------------
	public String preflnmext;					// 前処理ファイル名拡張子
	// Postprocessing transfer directory(PSTMVDIR)-------------
	public String pstmvdir;					// 後処理ポストムーブディレクトリ
	// Postprocessing extension type(PSTFLNMAPD)---------------
	public String pstflnmapd;					// 後処理拡張子タイプ
	// Postprocessing extension pattern(PSTFLNMPTN)------------
	public String pstflnmptn;					// 後処理拡張子パターン
	// Postprocessing extension identifier(PSTFLNMID)----------
	public String pstflnmid;					// 後処理拡張子識別子
	// File preliminary address(RELFLTEMP)---------------------
	public String relfltemp;					// ファイル仮置き先
	// File encryption(RELFLENC)-------------------------------
	public String relflenc;					// ファイル暗号化
	// File break(RELFLBRK)------------------------------------
	public String relflbrk;					// ファイル分割
	// Completion transfer directory(CMPMVDIR)-----------------
	public String cmpmvdir;					// 完了後ポストムーブディレクトリ
	// Completion extension type(CMPFLNMAPD)-------------------
	public String cmpflnmapd;					// 完了後拡張子タイプ
	// Completion extension pattern(CMPFLNMPTN)----------------
	public String cmpflnmptn;					// 完了後拡張子パターン
	// Completion extension identifier(CMPFLNMID)--------------
	public String cmpflnmid;					// 完了後拡張子識別子
	// Automatic recover mode(PLCMTD)--------------------------
	public String plcmtd;						// 自動回復モード
	// Automatic recover name(PLCNAME)-------------------------
	public String plcname;						// 自動回復名
	// Retry pattern(PLCFLNMPTN)-------------------------------
	public String plcflnmptn;					// リトライパターン
	// Retry identifier(PLCFLNMID)-----------------------------
	public String plcflnmid;					// リトライ識別子
	// Retry transfer directory(PLCMVDIR)----------------------
	public String plcmvdir;					// リトライポストムーブディレクトリ
	// Retransfer mode(RPLCNAME)-------------------------------
	public String rplcname;					// 再送信モード
	// Duplicate process mode(MLTMODE)-------------------------	
	public String mltmode;						// 重複する場合に優先される
	// Same priority process mode(MLTDUP)----------------------
	public String mltdup;						// 同じ優先度の場合に優先される
	// Transfer directory(TRNSDIR)-----------------------------
	public String trnsdir;						// 転送先パス
	
	/**
	 * Each code list is loaded once, during class initialisation, from the resource entry named by
	 * its key. All instances share the resulting arrays.
	 */
	public static final FdiInfoItem[] TRNMD = getCmpItem("TRNMD");
	/**
	 * Per-instance wrappers around the shared arrays. Each *Items field is assigned only in
	 * addItems and set back to null by removeItems. The ByName methods and the code-list setters
	 * with checking on depend on addItems having run.
	 */
	private FdiInfoItems trnMdItems;
	private FdiInfoItems monSyncItems;			// 監視同期
	public static final FdiInfoItem[] TARGET = getCmpItem("TARGET");
	private FdiInfoItems targetItems;
	public static final FdiInfoItem[] TREATFILE = getCmpItem("TREATFILE");
	private FdiInfoItems treatItems;
	public static final FdiInfoItem[] NAME = getCmpItem("NAME");
	private FdiInfoItems nameItems;
	public static final FdiInfoItem[] FLNMPTN = getCmpItem("FLNMPTN");
	private FdiInfoItems flNmPtnItems;
	public static final FdiInfoItem[] RELFLNMPTN = getCmpItem("RELFLNMPTN");
	private FdiInfoItems relFlNmPtnItems;
	public static final FdiInfoItem[] PLCMODE = getCmpItem("PLCMODE");
	private FdiInfoItems plcModeItems;
	public static final FdiInfoItem[] MONMODE = getCmpItem("MONMODE");
	private FdiInfoItems monModeItems;
	public static final FdiInfoItem[] SYNMODE = getCmpItem("SYNMODE");
	private FdiInfoItems synModeItems;
	public static final FdiInfoItem[] PREMODE = getCmpItem("PREMODE");
	private FdiInfoItems preModeItems;
	public static final FdiInfoItem[] RELMODE = getCmpItem("RELMODE");
	private FdiInfoItems relModeItems;
	public static final FdiInfoItem[] PSTMODE = getCmpItem("PSTMODE");
	private FdiInfoItems pstModeItems;
	public static final FdiInfoItem[] CMPMODE = getCmpItem("CMPMODE");
	private FdiInfoItems cmpModeItems;
	public static final FdiInfoItem[] SYNTYPE = getCmpItem("SYNTYPE");
	private FdiInfoItems synTypeItems;
	public static final FdiInfoItem[] PREFLNMPTN = getCmpItem("PREFLNMPTN");
	private FdiInfoItems preFlNmPtnItems;
	public static final FdiInfoItem[] PSTFLNMAPD = getCmpItem("PSTFLNMAPD");
	private FdiInfoItems pstFlNmApdItems;
	public static final FdiInfoItem[] PSTFLNMPTN = getCmpItem("PSTFLNMPTN");
	private FdiInfoItems pstFlNmPtnItems;
	public static final FdiInfoItem[] RELFLENC = getCmpItem("RELFLENC");
	private FdiInfoItems relFlEncItems;
	public static final FdiInfoItem[] RELFLBRK = getCmpItem("RELFLBRK");
	private FdiInfoItems relFlBrkItems;
	public static final FdiInfoItem[] CMPFLNMAPD = getCmpItem("CMPFLNMAPD");
	private FdiInfoItems cmpFlNmApdItems;
	public static final FdiInfoItem[] CMPFLNMPTN = getCmpItem("CMPFLNMPTN");
	private FdiInfoItems cmpFlNmPtnItems;
	public static final FdiInfoItem[] PLCMTD = getCmpItem("PLCMTD");
	private FdiInfoItems plcMtdItems;
	public static final FdiInfoItem[] PLCNAME = getCmpItem("PLCNAME");
	private FdiInfoItems plcNameItems;
	public static final FdiInfoItem[] PLCFLNMPTN = getCmpItem("PLCFLNMPTN");
	private FdiInfoItems plcFlNmPtnItems;
	public static final FdiInfoItem[] RPLCNAME = getCmpItem("RPLCNAME");
	private FdiInfoItems rPlcNameItems;
	public static final FdiInfoItem[] MLTMODE = getCmpItem("MLTMODE");
	private FdiInfoItems rMultiModeItems;
	public static final FdiInfoItem[] MLTDUP = getCmpItem("MLTDUP");
	private FdiInfoItems rMultiDuplicateItems;


	/** default Constructor<br>
	 *
	 */
	public FdiFileFtpInfo() {
		initialize();
	}

	/** Set the transfer mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(転送処理モード)
	 * <br>転送処理モードを設定します
	 */
	public void setTrnMode(String mode) throws OutOfRangeException {
		// A null argument only raises the null flag. The earlier trnmd value stays in the field,
		// which is why the getters check isNull before returning it. Every setter in this class
		// except setSynFlLmt follows this pattern.
		if (mode == null) {
			setNull("trnmd", true);
			return;
		}

		// When isCheck() is false, no setter here validates length or code-list membership, and
		// the value is stored exactly as given.
		if (isCheck()) {
			// Counted in platform-default-charset bytes, and exactly one byte is required. An
			// empty string and any character that encodes to more than one byte are both rejected.
			if (mode.getBytes().length > LEN_TRNMD || mode.getBytes().length == 0) {
				throw new OutOfRangeException(this, "TRNMD");
			}
		}
		setNull("trnmd", false);
		this.trnmd = mode;
	}

	/** Get the transfer mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(転送処理モード)
	 * <br>転送処理モードを取得します
	 */
	public String getTrnMode() {
		// Returns null while the field is flagged null, even if it still holds an earlier value.
		// Every getter below follows the same rule.
		if (isNull("trnmd")) {
			return null;
		}
		return this.trnmd;
	}

	/** Set the transfer mode name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(転送処理モード名前)
	 * <br>転送処理モードの名前を設定します
	 */
	public void setTrnModeByName(String name) throws OutOfRangeException {
		// The code looked up for the display name is what gets validated and stored. If the lookup
		// yields null, the field is marked null instead of being rejected. This needs trnMdItems,
		// which only addItems assigns.
		String code = trnMdItems.getStringCode(name);
		setTrnMode(code);
	}

	/** Get the transfer mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(転送処理モード名前)
	 * <br>転送処理モードの名前を取得します
	 */
	public String getTrnModeByName() {
		if (isNull("trnmd")) {
			return null;
		}
		// Maps the stored code back to its display message through the same code list. A
		// null-flagged field returns null without touching the list.
		return trnMdItems.getStringMessage(this.trnmd);
	}
	
	/** Check if the transfer mode is the ASCII or not<br>
	 * <br>データ型：boolean
	 * <br>戻り値：boolean(転送処理モードのASCIIを適用するかどうか)
	 * <br>転送処理モードがASCIIに適用するかどうかを取得します
	 */
	public boolean isAscii() {
		try {
			// A null-flagged or unset trnmd returns false. If the constant lookup fails, the method
			// returns false.
			return !isNull("trnmd") && this.trnmd != null && this.trnmd.equals(getConstantValue("ASCII"));
		} catch (InvalidResourceException e) {
		}
		return false;
	}

	/** Check if the transfer mode is the BINARY or not<br>
	 * <br>データ型：boolean
	 * <br>戻り値：boolean(転送処理モードのBinaryを適用するかどうか)
	 * <br>転送処理モードがBinaryに適用するかどうかを取得します
	 */
	public boolean isBinary() {
		try {
			// Same rules as isAscii. A trnmd that matches neither constant makes both methods
			// return false.
			return !isNull("trnmd") && this.trnmd != null && this.trnmd.equals(getConstantValue("BINARY"));
		} catch (InvalidResourceException e) {
		}
		return false;
	}

	/** Set the file path<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイルのパス)
	 * <br>ファイルパスを設定します
	 */
	@Override
	public void setFilePath(String path) throws OutOfRangeException {
		// Writes the inherited filePath field under the same "filePath" null flag that getFilePath
		// and getFilePathAndName check.
		if (path == null) {
			setNull("filePath", true);
			return;
		}

		if (isCheck()) {
			try {
				// Length is measured in Shift_JIS bytes, so 32 full-width characters (2 bytes
				// each) fit the 64-byte limit and a 33rd fails, while ASCII counts one byte per
				// character. The emptiness test instead uses the platform default charset.
				if (path.getBytes("SJIS").length > LEN_FILEPATH || path.getBytes().length == 0) {
					// Throwing here sends the length failure into the same catch as an unsupported
					// charset, so both end up as an OutOfRangeException for FILEPATH.
					throw new Exception("");
				}
			} catch (Exception e) {
				// Any exception raised by the check becomes an out-of-range FILEPATH, and the
				// original cause is not kept.
				throw new OutOfRangeException(this, "FILEPATH");
			}
		}
		setNull("filePath", false);
		this.filePath = path;
	}

	/** Get the file path<br>
	 * <br>データ型：String
	 * <br>戻り値：String(パス)
	 * <br>ファイルのパスを取得します
	 */
	@Override
	public String getFilePath() {
		if (isNull("filePath")) {
			return null;
		}
		return this.filePath;
	}

	/** Get the file path and file name<br>
	 * <br>データ型：String[]
	 * <br>戻り値：String[]{ファイルパス、ファイル名}
	 * <br>ファイルパスとファイル名を取得します
	 */
	@Override
	public String[] getFilePathAndName() {
		String path = "";
		String name = "";
		// A null-flagged or whitespace-only path yields {"", ""}. The split below works on the
		// untrimmed value.
		if (!isNull("filePath") && this.filePath.trim().length() != 0) {
			// Only '/' counts as a separator, so a backslash stays part of the name.
			int index = this.filePath.lastIndexOf('/');
			if (index < 0) {
				name = this.filePath;
			} else {
				// Example: "/in/a.txt" gives {"/in", "a.txt"}, and "/a.txt" gives {"", "a.txt"},
				// the same empty path as a value with no slash. A trailing slash, as in "/in/",
				// gives {"/in", ""}.
				path = this.filePath.substring(0, index);
				name = this.filePath.substring(index + 1);
			}
		}
		return new String[] { path, name };
	}

	/** Set the monitoring synchronization<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(監視同期)
	 * <br>監視同期を設定します
	 */
	public void setMonSync(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("monsync", true);
			return;
		}

		// Same one-byte limit as TRNMD, but here an empty string is accepted.
		if (isCheck() && status.getBytes().length > LEN_MONSYNC) {
			throw new OutOfRangeException(this, "MONSYNC");
		}
		setNull("monsync", false);
		this.monsync = status;
	}

	/** Get the monitoring synchronization<br>
	 * <br>データ型：String
	 * <br>戻り値：String(監視同期)
	 * <br>監視同期を取得します
	 */
	public String getMonSync() {
		if (isNull("monsync")) {
			return null;
		}
		return this.monsync;
	}
	
	/** Set the processing program ID<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(処理プログラムID)
	 * <br>処理プログラムIDを設定します
	 */
	public void setPlcExeId(String id) throws OutOfRangeException {
		if (id == null) {
			setNull("plcexeid", true);
			return;
		}

		if (isCheck()) {
			// Counted in chars, not in bytes as TRNMD and FILEPATH are. An empty id is accepted.
			if (id.length() > LEN_PLCEXEID) {
				throw new OutOfRangeException(this, "PLCEXEID");
			}
		}
		setNull("plcexeid", false);
		this.plcexeid = id;
	}
	
	/** Get the plcexeid<br>
	 * <br>データ型：String
	 * <br>戻り値：String(処理プログラムID)
	 * <br>処理プログラムIDを取得します
	 */
	public String getPlcExeId() {
		if (isNull("plcexeid")) {
			return null;
		}
		return this.plcexeid;
	}
	
	/** Set the ojbect<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(対象)
	 * <br>対象を設定します
	 */
	public void setTarget(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("target", true);
			return;
		}

		// Code-list fields are only checked for membership in the list loaded from the resource.
		// With checking on, a code outside that list is rejected.
		if (isCheck() && !targetItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "TARGET");
		}
		setNull("target", false);
		this.target = status;
	}

	/** Get the ojbect<br>
	 * <br>データ型：String
	 * <br>戻り値：String(対象)
	 * <br>対象を取得します
	 */
	public String getTarget() {
		if (isNull("target")) {
			return null;
		}
		return this.target;
	}

	/** Set the object name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(対象名前)
	 * <br>対象の名前を設定します
	 */
	public void setTargetByName(String name) throws OutOfRangeException {
		// Same rule as setTrnModeByName: a name that maps to no code leaves the field
		// null-flagged, provided the lookup returns null for it.
		String code = targetItems.getStringCode(name);

		setTarget(code);
	}

	/** Get the object name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(対象名前)
	 * <br>対象の名前を取得します
	 */
	public String getTargetByName() {
		if (isNull("target")) {
			return null;
		}
		return targetItems.getStringMessage(this.target);
	}
	/** Set the File treatment type<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル処理タイプ)
	 * <br>ファイル処理タイプを設定します
	 */
	public void setTreatFile(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("treatFile", true);
			return;
		}

		if (isCheck() && !treatItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "TREATFILE");
		}
		setNull("treatFile", false);
		this.treatFile = status;
	}

	/** Get the File treatment type<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル処理タイプ)
	 * <br>ファイル処理タイプを取得します
	 */
	public String getTreatFile() {
		if (isNull("treatFile")) {
			return null;
		}
		return this.treatFile;
	}

	/** Set the FTP file treatment  name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(処理内容名前)
	 * <br>処理内容の名前を設定します
	 */
	public void setTreatFileByName(String name) throws OutOfRangeException {
		String code = treatItems.getStringCode(name);
		setTreatFile(code);
	}

	/** Get FTP the file treatment name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(処理内容名前)
	 * <br>処理内容の名前を取得します
	 */
	public String getTreatFileByName() {
		if (isNull("treatFile")) {
			return null;
		}
		return treatItems.getStringMessage(this.treatFile);
	}
	
	/** Set the Processing treatment<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(処理内容)
	 * <br>処理内容を設定します
	 */
	public void setName(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("name", true);
			return;
		}

		if (isCheck() && !nameItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "NAME");
		}
		setNull("name", false);
		this.name = status;
	}

	/** Get the Processing treatment<br>
	 * <br>データ型：String
	 * <br>戻り値：String(処理内容)
	 * <br>処理内容を取得します
	 */
	public String getName() {
		if (isNull("name")) {
			return null;
		}
		return this.name;
	}

	/** Set the Processing treatment name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(処理内容名前)
	 * <br>処理内容の名前を設定します
	 */
	public void setNameByName(String name) throws OutOfRangeException {
		String code = nameItems.getStringCode(name);
		setName(code);
	}

	/** Get Processing treatment name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(処理内容名前)
	 * <br>処理内容の名前を取得します
	 */
	public String getNameByName() {
		if (isNull("name")) {
			return null;
		}
		return nameItems.getStringMessage(this.name);
	}

	/** Set the File name prefix<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル名プレフィックス)
	 * <br>ファイル名プレフィックスを設定します
	 */
	public void setFlNmPfx(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("flnmpfx", true);
			return;
		}

		if (isCheck()) {
			// The prefix must be 1 to 12 characters. Unlike the extension setters, an empty value
			// is rejected.
			if (name.length() > LEN_FLNMPFX || name.length() <= 0) {
				throw new OutOfRangeException(this, "FLNMPFX");
			}
		}
		setNull("flnmpfx", false);
		this.flnmpfx = name;
	}

	/** Get the File name prefix<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル名プレフィックス)
	 * <br>ファイル名プレフィックスを取得します
	 */
	public String getFlNmPfx() {
		if (isNull("flnmpfx")) {
			return null;
		}
		return this.flnmpfx;
	}

	/** Set the File name pattern<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル名パターン)
	 * <br>ファイル名パターンを設定します
	 */
	public void setFlNmPtn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("flnmptn", true);
			return;
		}

		if (isCheck() && !flNmPtnItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "FLNMPTN");
		}
		setNull("flnmptn", false);
		this.flnmptn = status;
	}

	/** Get the File name pattern<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル名パターン)
	 * <br>ファイル名パターンを取得します
	 */
	public String getFlNmPtn() {
		if (isNull("flnmptn")) {
			return null;
		}
		return this.flnmptn;
	}
	
	/** Set the File name pattern name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル名パターン名前)
	 * <br>ファイル名パターンの名前を設定します
	 */
	public void setFlNmPtnByName(String name) throws OutOfRangeException {
		String code = flNmPtnItems.getStringCode(name);

		setFlNmPtn(code);
	}

	/** Get the File name pattern name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル名パターン名前)
	 * <br>ファイル名パターンの名前を取得します
	 */
	public String getFlNmPtnByName() {
		if (isNull("flnmptn")) {
			return null;
		}
		return flNmPtnItems.getStringMessage(this.flnmptn);
	}

	/** Set the File name extension<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル名拡張子)
	 * <br>ファイル名拡張子を設定します
	 */
	public void setFlNmExt(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("flnmext", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 12 characters, and an empty extension is allowed.
			if (name.length() > LEN_FLNMEXT) {
				throw new OutOfRangeException(this, "FLNMEXT");
			}
		}
		setNull("flnmext", false);
		this.flnmext = name;
	}

	/** Get the File name extension<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル名拡張子)
	 * <br>ファイル名拡張子を取得します
	 */
	public String getFlNmExt() {
		if (isNull("flnmext")) {
			return null;
		}
		return this.flnmext;
	}

	/** Set the Related file name prefix<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(関連名前プレフィックス)
	 * <br>関連名前プレフィックスを設定します
	 */
	public void setRelFlNmPfx(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("relflnmpfx", true);
			return;
		}

		if (isCheck()) {
			// Requires 1 to 12 characters, the same rule as FLNMPFX.
			if (name.length() > LEN_RELFLNMPFX || name.length() == 0) {
				throw new OutOfRangeException(this, "RELFLNMPFX");
			}
		}
		setNull("relflnmpfx", false);
		this.relflnmpfx = name;
	}

	/** Get the Related file name prefix<br>
	 * <br>データ型：String
	 * <br>戻り値：String(関連名前プレフィックス)
	 * <br>関連名前プレフィックスを取得します
	 */
	public String getRelFlNmPfx() {
		if (isNull("relflnmpfx")) {
			return null;
		}
		return this.relflnmpfx;
	}

	/** Set the Related file name pattern<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(関連名前パターン)
	 * <br>関連名前パターンを設定します
	 */
	public void setRelFlNmPtn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("relflnmptn", true);
			return;
		}

		if (isCheck() && !relFlNmPtnItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "RELFLNMPTN");
		}
		setNull("relflnmptn", false);
		this.relflnmptn = status;
	}

	/** Get the Related file name pattern<br>
	 * <br>データ型：String
	 * <br>戻り値：String(関連名前パターン)
	 * <br>関連名前パターンを取得します
	 */
	public String getRelFlNmPtn() {
		if (isNull("relflnmptn")) {
			return null;
		}
		return this.relflnmptn;
	}
	
	/** Set the Related file name pattern name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(関連名前パターン名前)
	 * <br>関連名前パターン名前を設定します
	 */
	public void setRelFlNmPtnByName(String name) throws OutOfRangeException {
		String code = relFlNmPtnItems.getStringCode(name);

		setRelFlNmPtn(code);
	}

	/** Get the Related file name pattern name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(関連名前パターン名前)
	 * <br>関連名前パターン名前を取得します
	 */
	public String getRelFlNmPtnByName() {
		if (isNull("relflnmptn")) {
			return null;
		}
		return relFlNmPtnItems.getStringMessage(this.relflnmptn);
	}

	/** Set the Related file name extension<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(関連ファイル名拡張子)
	 * <br>関連ファイル名拡張子を設定します
	 */
	public void setRelFlNmExt(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("relflnmext", true);
			return;
		}
		if (isCheck()) {
			// Accepts up to 12 characters, and an empty value is allowed.
			if (name.length() > LEN_RELFLNMEXT) {
				throw new OutOfRangeException(this, "RELFLNMEXT");
			}
		}
		setNull("relflnmext", false);
		this.relflnmext = name;
	}

	/** Get the  Related file name extension<br>
	 * <br>データ型：String
	 * <br>戻り値：String(関連ファイル名拡張子)
	 * <br>関連ファイル名拡張子を取得します
	 */
	public String getRelFlNmExt() {
		if (isNull("relflnmext")) {
			return null;
		}
		return this.relflnmext;
	}

	/** Set the File recover mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル回復モード)
	 * <br>ファイル回復モードを設定します
	 */
	public void setPlcMode(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("plcmode", true);
			return;
		}

		if (isCheck() && !plcModeItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PLCMODE");
		}
		setNull("plcmode", false);
		this.plcmode = status;
	}

	/** Get the File recover mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル回復モード)
	 * <br>ファイル回復モードを取得します
	 */
	public String getPlcMode() {
		if (isNull("plcmode")) {
			return null;
		}
		return this.plcmode;
	}

	
	/** Set the File recover mode name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル回復モード名前)
	 * <br>ファイル回復モード名前を設定します
	 */
	public void setPlcModeByName(String name) throws OutOfRangeException {
		String code = plcModeItems.getStringCode(name);

		setPlcMode(code);
	}

	/** Get the File recover mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル回復モード名前)
	 * <br>ファイル回復モード名前を取得します
	 */
	public String getPlcModeByName() {
		if (isNull("plcmode")) {
			return null;
		}
		return plcModeItems.getStringMessage(this.plcmode);
	}

	/** Set the Monitor mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(監視モード)
	 * <br>監視モードを設定します
	 */
	public void setMonMode(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("monmode", true);
			return;
		}

		if (isCheck() && !monModeItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "MONMODE");
		}
		setNull("monmode", false);
		this.monmode = status;
	}

	/** Get the Monitor mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(監視モード)
	 * <br>監視モードを取得します
	 */
	public String getMonMode() {
		if (isNull("monmode")) {
			return null;
		}
		return this.monmode;
	}
	
	
	/** Set the Monitor mode name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(監視モード名前)
	 * <br>監視モード名前を設定します
	 */
	public void setMonModeByName(String name) throws OutOfRangeException {
		String code = monModeItems.getStringCode(name);

		setMonMode(code);
	}

	
	/** Get the Monitor mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(監視モード名前)
	 * <br>監視モード名前を取得します
	 */
	public String getMonModeByName() {
		if (isNull("monmode")) {
			return null;
		}
		return monModeItems.getStringMessage(this.monmode);
	}

	/** Set the Synchronize mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(同期方法)
	 * <br>同期方法を設定します
	 */
	public void setSynMode(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("synmode", true);
			return;
		}

		if (isCheck() && !synModeItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "SYNMODE");
		}
		setNull("synmode", false);
		this.synmode = status;
	}

	/** Get the Synchronize mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(同期方法)
	 * <br>同期方法を取得します
	 */
	public String getSynMode() {
		if (isNull("synmode")) {
			return null;
		}
		return this.synmode;
	}
	
	/** Set the Synchronize mode name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(同期方法名前)
	 * <br>同期方法名前を設定します
	 */
	public void setSynModeByName(String name) throws OutOfRangeException {
		String code = synModeItems.getStringCode(name);

		setSynMode(code);
	}

	
	/** Get the Synchronize mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(同期方法名前)
	 * <br>同期方法名前を取得します
	 */
	public String getSynModeByName() {
		if (isNull("synmode")) {
			return null;
		}
		return synModeItems.getStringMessage(this.synmode);
	}

	/** Set the Preparatory mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(前処理モード)
	 * <br>前処理モードを設定します
	 */
	public void setPreMode(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("premode", true);
			return;
		}

		if (isCheck() && !preModeItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PREMODE");
		}
		setNull("premode", false);
		this.premode = status;
	}

	/** Get the Preparatory mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(前処理モード)
	 * <br>前処理モードを取得します
	 */
	public String getPreMode() {
		if (isNull("premode")) {
			return null;
		}
		return this.premode;
	}

	/** Set the Preparatory mode name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(前処理モード名前)
	 * <br>前処理モードの名前を設定します
	 */
	public void setPreModeByName(String name) throws OutOfRangeException {
		String code = preModeItems.getStringCode(name);
		setPreMode(code);
	}

	/** Get the Preparatory mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(前処理モード名前)
	 * <br>前処理モードの名前を取得します
	 */
	public String getPreModeByName() {
		if (isNull("premode")) {
			return null;
		}
		return preModeItems.getStringMessage(this.premode);
	}

	/** Set the Related file mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(関連ファイルモード)
	 * <br>関連ファイルモードを設定します
	 */
	public void setRelMode(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("relmode", true);
			return;
		}

		if (isCheck() && !relModeItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "RELMODE");
		}
		setNull("relmode", false);
		this.relmode = status;
	}

	/** Get the Related file mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(関連ファイルモード)
	 * <br>関連ファイルモードを取得します
	 */
	public String getRelMode() {
		if (isNull("relmode")) {
			return null;
		}
		return this.relmode;
	}


	/** Set the Related file mode name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(関連ファイルモード名前)
	 * <br>関連ファイルモード名前を設定します
	 */
	public void setRelModeByName(String name) throws OutOfRangeException {
		String code = relModeItems.getStringCode(name);

		setRelMode(code);
	}

	/** Get the Related file mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(関連ファイルモード名前)
	 * <br>関連ファイルモード名前を取得します
	 */
	public String getRelModeByName() {
		if (isNull("relmode")) {
			return null;
		}
		return relModeItems.getStringMessage(this.relmode);
	}

	/** Set the Postprocessing mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(後処理モード)
	 * <br>後処理モードを設定します
	 */
	
	
	public void setPstMode(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("pstmode", true);
			return;
		}

		if (isCheck() && !pstModeItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PSTMODE");
		}
		setNull("pstmode", false);
		this.pstmode = status;
	}

	/** Get the Postprocessing mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(後処理モード)
	 * <br>後処理モードを取得します
	 */
	public String getPstMode() {
		if (isNull("pstmode")) {
			return null;
		}
		return this.pstmode;
	}

	
	/** Set the Postprocessing mode name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(後処理モード名前)
	 * <br>後処理モードの名前を設定します
	 */
	public void setPstModeByName(String name) throws OutOfRangeException {
		String code = pstModeItems.getStringCode(name);
		setPstMode(code);
	}


	/** Get the Postprocessing mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(後処理モード名前)
	 * <br>後処理モードの名前を取得します
	 */
	public String getPstModeByName() {
		if (isNull("pstmode")) {
			return null;
		}
		return pstModeItems.getStringMessage(this.pstmode);
	}

	/** Set the Completion processing mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(完了後処理モード)
	 * <br>完了後処理モードを設定します
	 */
	public void setCmpMode(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("cmpmode", true);
			return;
		}

		if (isCheck() && !cmpModeItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "CMPMODE");
		}
		setNull("cmpmode", false);
		this.cmpmode = status;
	}

	/** Get the Completion processing mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(完了後処理モード)
	 * <br>完了後処理モードを取得します
	 */
	public String getCmpMode() {
		if (isNull("cmpmode")) {
			return null;
		}
		return this.cmpmode;
	}

	
	/** Set the Completion processing mode name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(完了後処理モード名前)
	 * <br>完了後処理モード名前を設定します
	 */
	public void setCmpModeByName(String name) throws OutOfRangeException {
		String code = cmpModeItems.getStringCode(name);

		setCmpMode(code);
	}

	
	/** Get the Completion processing mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(完了後処理モード名前)
	 * <br>完了後処理モード名前を取得します
	 */
	public String getCmpModeByName() {
		if (isNull("cmpmode")) {
			return null;
		}
		return cmpModeItems.getStringMessage(this.cmpmode);
	}

	/** Set the Synchronous type<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(同期タイプ)
	 * <br>同期タイプを設定します
	 */
	public void setSynType(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("syntype", true);
			return;
		}

		if (isCheck() && !synTypeItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "SYNTYPE");
		}
		setNull("syntype", false);
		this.syntype = status;
	}

	/** Get the Synchronous type<br>
	 * <br>データ型：String
	 * <br>戻り値：String(同期タイプ)
	 * <br>同期タイプを取得します
	 */
	public String getSynType() {
		if (isNull("syntype")) {
			return null;
		}
		return this.syntype;
	}
	
	/** Set the Synchronous type name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(同期タイプ名前)
	 * <br>同期タイプ名前を設定します
	 */
	public void setSynTypeByName(String name) throws OutOfRangeException {
		String code = synTypeItems.getStringCode(name);

		setSynType(code);
	}

	
	/** Get the Synchronous type name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(同期タイプ名前)
	 * <br>同期タイプ名前を取得します
	 */
	public String getSynTypeByName() {
		if (isNull("syntype")) {
			return null;
		}
		return synTypeItems.getStringMessage(this.syntype);
	}
	
	/** Set the Directory<br>
     * <br>データ型：String
     * <br>パラメータ：String(ディレクトリ)
     * <br>ディレクトリを設定します
     */
	public void setSynDir(String dir) throws OutOfRangeException {
		if (dir == null) {
			setNull("syndir", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 192 chars, and an empty directory is allowed.
			if (dir.length() > LEN_SYNDIR) {
				throw new OutOfRangeException(this, "SYNDIR");
			}
		}
		setNull("syndir", false);
		this.syndir = dir;
	}
	
	/** Get the Directory<br>
     * <br>データ型：String
     * <br>戻り値：String(ディレクトリ)
     * <br>ディレクトリを取得します
     */
	public String getSynDir() {
		if (isNull("syndir")) {
			return null;
		}
		return this.syndir;
	}
	
	/** Set the File name<br>
     * <br>データ型：String
     * <br>パラメータ：String(ファイル名)
     * <br>ファイル名を設定します
     */
	public void setSynFlNm(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("synflnm", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 32 chars, and an empty name is allowed.
			if (name.length() > LEN_SYNFLNM) {
				throw new OutOfRangeException(this, "SYNFLNM");
			}
		}
		setNull("synflnm", false);
		this.synflnm = name;
	}
	
	/** Get the File name<br>
     * <br>データ型：String
     * <br>戻り値：String(ファイル名)
     * <br>ファイル名を取得します
     */
	public String getSynFlNm() {
		if (isNull("synflnm")) {
			return null;
		}
		return this.synflnm;
	}
	
	/** Set the Subtract file name<br>
     * <br>データ型：String
     * <br>パラメータ：String(減算ファイル名)
     * <br>減算ファイル名を設定します
     */
	public void setSynSFlNm(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("synsflnm", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 36 chars, and an empty name is allowed.
			if (name.length() > LEN_SYNSFLNM) {
				throw new OutOfRangeException(this, "SYNSFLNM");
			}
		}
		setNull("synsflnm", false);
		this.synsflnm = name;
	}
	
	/** Get the Subtract file name<br>
     * <br>データ型：String
     * <br>戻り値：String(減算ファイル名)
     * <br>減算ファイル名を取得します
     */
	public String getSynSFlNm() {
		if (isNull("synsflnm")) {
			return null;
		}
		return this.synsflnm;
	}

	/** Set the Add file name<br>
     * <br>データ型：String
     * <br>パラメータ：String(加算ファイル名)
     * <br>加算ファイル名を設定します
     */
	public void setSynRFlNm(String name) throws OutOfRangeException {
		if (name == null) {
			setNull("synrflnm", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 36 chars, and an empty name is allowed.
			if (name.length() > LEN_SYNRFLNM) {
				throw new OutOfRangeException(this, "SYNRFLNM");
			}
		}
		setNull("synrflnm", false);
		this.synrflnm = name;
	}
	
	/** Get the Add file name<br>
     * <br>データ型：String
     * <br>戻り値：String(加算ファイル名)
     * <br>加算ファイル名を取得します
     */
	public String getSynRFlNm() {
		if (isNull("synrflnm")) {
			return null;
		}
		return this.synrflnm;
	}
	
	/** Set the Synchronize file limit<br>
     * <br>データ型：int
     * <br>パラメータ：int(同期ファイル制限)
     * <br>同期ファイル制限を設定します
     */
	public void setSynFlLmt(int lmt) throws OutOfRangeException {
		// There is no null branch, so an int is always stored and the null flag is always cleared.
		// The accepted range is 0 to 9999, at most four digits, which matches the 4 of
		// LEN_SYNFLLMT. That constant is not referenced by this check.
		if (isCheck()) {
			if(lmt < 0 || lmt >= 10000){
		    	throw new OutOfRangeException(this, "SYNFLLMT");
			}
		}
		setNull("synfllmt", false);
		this.synfllmt = lmt;
	}
	
	/** Get the Synchronize file limit<br>
     * <br>データ型：int
     * <br>戻り値：int
     * <br>同期ファイル制限を取得します
     */
	public int getSynFlLmt() {
		// A null-flagged limit reads as 0, so callers cannot tell it apart from a stored 0.
		if (isNull("synfllmt")) {
			return 0;
		}
		return this.synfllmt;
	}

	/** Set the Preparatory transfer directory<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(前処理ポストムーブディレクトリ)
	 * <br>前処理ポストムーブディレクトリを設定します
	 */
	public void setPreMvDir(String dir) throws OutOfRangeException {
		if (dir == null) {
			setNull("premvdir", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 192 chars, and an empty directory is allowed.
			if (dir.length() > LEN_PREMVDIR) {
				throw new OutOfRangeException(this, "PREMVDIR");
			}
		}
		setNull("premvdir", false);
		this.premvdir = dir;
	}

	/** Get the Preparatory transfer directory<br>
	 * <br>データ型：String
	 * <br>戻り値：String(前処理ポストムーブディレクトリ)
	 * <br>前処理ポストムーブディレクトリを取得します
	 */
	public String getPreMvDir() {
		if (isNull("premvdir")) {
			return null;
		}
		return this.premvdir;
	}

	/** Set the Preparatory pattern<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(前処理ファイル名パターン)
	 * <br>前処理ファイル名パターンを設定します
	 */
	public void setPreFlNmPtn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("preflnmptn", true);
			return;
		}

		if (isCheck() && !preFlNmPtnItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PREFLNMPTN");
		}
		setNull("preflnmptn", false);
		this.preflnmptn = status;
	}

	/** Get the Preparatory pattern<br>
	 * <br>データ型：String
	 * <br>戻り値：String(前処理ファイル名パターン)
	 * <br>前処理ファイル名パターンを取得します
	 */
	public String getPreFlNmPtn() {
		if (isNull("preflnmptn")) {
			return null;
		}
		return this.preflnmptn;
	}

	/** Set the Preparatory pattern name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(前処理ファイル名パターン名前)
	 * <br>前処理ファイル名パターンの名前を設定します
	 */
	public void setPreFlNmPtnByName(String name) throws OutOfRangeException {
		String code = preFlNmPtnItems.getStringCode(name);
		setPreFlNmPtn(code);
	}

	/** Get the Preparatory pattern name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(前処理ファイル名パターン名前)
	 * <br>前処理ファイル名パターンの名前を取得します
	 */
	public String getPreFlNmPtnByName() {
		if (isNull("preflnmptn")) {
			return null;
		}
		return preFlNmPtnItems.getStringMessage(this.preflnmptn);
	}

	/** Set the Preparatory extension type<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(前処理ファイル名拡張子)
	 * <br>前処理ファイル名拡張子を設定します
	 */
	public void setPreFlNmExt(String ext) throws OutOfRangeException {
		if (ext == null) {
			setNull("preflnmext", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 16 chars, and an empty extension is allowed.
			if (ext.length() > LEN_PREFLNMEXT) {
				throw new OutOfRangeException(this, "PREFLNMEXT");
			}
		}
		setNull("preflnmext", false);
		this.preflnmext = ext;
	}

	/** Get the Preparatory extension type<br>
	 * <br>データ型：String
	 * <br>戻り値：String(前処理ファイル名拡張子)
	 * <br>前処理ファイル名拡張子を取得します
	 */
	public String getPreFlNmExt() {
		if (isNull("preflnmext")) {
			return null;
		}
		return this.preflnmext;
	}

	/** Set the Postprocessing transfer directory<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(後処理ポストムーブディレクトリ)
	 * <br>後処理ポストムーブディレクトリを設定します
	 */
	public void setPstMvDir(String dir) throws OutOfRangeException {
		if (dir == null) {
			setNull("pstmvdir", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 192 chars, and an empty directory is allowed.
			if (dir.length() > LEN_PSTMVDIR) {
				throw new OutOfRangeException(this, "PSTMVDIR");
			}
		}
		setNull("pstmvdir", false);
		this.pstmvdir = dir;
	}

	/** Get the Postprocessing transfer directory<br>
	 * <br>データ型：String
	 * <br>戻り値：String(後処理ポストムーブディレクトリ)
	 * <br>後処理ポストムーブディレクトリを取得します
	 */
	public String getPstMvDir() {
		if (isNull("pstmvdir")) {
			return null;
		}
		return this.pstmvdir;
	}

	/** Set the Postprocessing extension type<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(後処理拡張子タイプ)
	 * <br>後処理拡張子タイプを設定します
	 */
	public void setPstFlNmApd(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("pstflnmapd", true);
			return;
		}

		if (isCheck() && !pstFlNmApdItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PSTFLNMAPD");
		}
		setNull("pstflnmapd", false);
		this.pstflnmapd = status;
	}

	/** Get the Postprocessing extension type<br>
	 * <br>データ型：String
	 * <br>戻り値：String(後処理拡張子タイプ)
	 * <br>後処理拡張子タイプを取得します
	 */
	public String getPstFlNmApd() {
		if (isNull("pstflnmapd")) {
			return null;
		}
		return this.pstflnmapd;
	}

	/** Set the Postprocessing extension type name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(後処理拡張子タイプ名前)
	 * <br>後処理拡張子タイプの名前を設定します
	 */
	public void setPstFlNmApdByName(String name) throws OutOfRangeException {
		String code = pstFlNmApdItems.getStringCode(name);
		setPstFlNmApd(code);
	}


	/** Get the Postprocessing extension type name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(後処理拡張子タイプ名前)
	 * <br>後処理拡張子タイプの名前を取得します
	 */
	public String getPstFlNmApdByName() {
		if (isNull("pstflnmapd")) {
			return null;
		}
		return pstFlNmApdItems.getStringMessage(this.pstflnmapd);
	}

	/** Set the Postprocessing extension pattern<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(後処理拡張子パターン)
	 * <br>後処理拡張子パターンを設定します
	 */
	public void setPstFlNmPtn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("pstflnmptn", true);
			return;
		}

		if (isCheck() && !pstFlNmPtnItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PSTFLNMPTN");
		}
		setNull("pstflnmptn", false);
		this.pstflnmptn = status;
	}

	/** Get the Postprocessing extension pattern<br>
	 * <br>データ型：String
	 * <br>戻り値：String(後処理拡張子パターン)
	 * <br>後処理拡張子パターンを取得します
	 */
	public String getPstFlNmPtn() {
		if (isNull("pstflnmptn")) {
			return null;
		}
		return this.pstflnmptn;
	}

	/** Set the Postprocessing extension pattern name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(後処理拡張子パターン名前)
	 * <br>後処理拡張子パターンの名前を設定します
	 */
	public void setPstFlNmPtnByName(String name) throws OutOfRangeException {
		String code = pstFlNmPtnItems.getStringCode(name);
		setPstFlNmPtn(code);
	}


	/** Get the Postprocessing extension pattern name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(後処理拡張子パターン名前)
	 * <br>後処理拡張子パターンの名前を取得します
	 */
	public String getPstFlNmPtnByName() {
		if (isNull("pstflnmptn")) {
			return null;
		}
		return pstFlNmPtnItems.getStringMessage(this.pstflnmptn);
	}

	/** Set the Postprocessing extension identifier<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(後処理拡張子識別子)
	 * <br>後処理拡張子識別子を設定します
	 */
	public void setPstFlNmId(String id) throws OutOfRangeException {
		if (id == null) {
			setNull("pstflnmid", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 16 chars, and an empty identifier is allowed.
			if (id.length() > LEN_PSTFLNMID) {
				throw new OutOfRangeException(this, "PSTFLNMID");
			}
		}
		setNull("pstflnmid", false);
		this.pstflnmid = id;
	}

	/** Get the Postprocessing extension identifier<br>
	 * <br>データ型：String
	 * <br>戻り値：String(後処理拡張子識別子)
	 * <br>後処理拡張子識別子を取得します
	 */
	public String getPstFlNmId() {
		if (isNull("pstflnmid")) {
			return null;
		}
		return this.pstflnmid;
	}

	/** Set the File preliminary address<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル仮置き先)
	 * <br>ファイル仮置き先を設定します
	 */
	public void setRelFlTemp(String path) throws OutOfRangeException {
		if (path == null) {
			setNull("relfltemp", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 256 chars. Unlike FILEPATH, this counts characters rather than
			// Shift_JIS bytes.
			if (path.length() > LEN_RELFLTEMP) {
				throw new OutOfRangeException(this, "RELFLTEMP");
			}
		}
		setNull("relfltemp", false);
		this.relfltemp = path;
	}

	/** Get the File preliminary address<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル仮置き先)
	 * <br>ファイルの仮置き先を取得します
	 */
	public String getRelFlTemp() {
		if (isNull("relfltemp")) {
			return null;
		}
		return this.relfltemp;
	}

	/** Set the File encryption<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル暗号化)
	 * <br>ファイル暗号化を設定します
	 */
	public void setRelFlEnc(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("relflenc", true);
			return;
		}

		if (isCheck() && !relFlEncItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "RELFLENC");
		}
		setNull("relflenc", false);
		this.relflenc = status;
	}

	/** Get the File encryption<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル暗号化)
	 * <br>ファイル暗号化を取得します
	 */
	public String getRelFlEnc() {
		if (isNull("relflenc")) {
			return null;
		}
		return this.relflenc;
	}

	/** Set the File encryption name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル暗号化名前)
	 * <br>ファイル暗号化の名前を設定します
	 */
	public void setRelFlEncByName(String name) throws OutOfRangeException {
		String code = relFlEncItems.getStringCode(name);
		setRelFlEnc(code);
	}


	/** Get the File encryption name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル暗号化名前)
	 * <br>ファイル暗号化の名前を取得します
	 */
	public String getRelFlEncByName() {
		if (isNull("relflenc")) {
			return null;
		}
		return relFlEncItems.getStringMessage(this.relflenc);
	}

	/** Set the File break<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル分割)
	 * <br>ファイル分割を設定します
	 */
	public void setRelFlBrk(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("relflbrk", true);
			return;
		}

		if (isCheck() && !relFlBrkItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "RELFLBRK");
		}
		setNull("relflbrk", false);
		this.relflbrk = status;
	}

	/** Get the File break<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル分割)
	 * <br>ファイル分割を取得します
	 */
	public String getRelFlBrk() {
		if (isNull("relflbrk")) {
			return null;
		}
		return this.relflbrk;
	}

	/** Set the File break name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(ファイル分割名前)
	 * <br>ファイル分割の名前を設定します
	 */
	public void setRelFlBrkByName(String name) throws OutOfRangeException {
		String code = relFlBrkItems.getStringCode(name);
		setRelFlBrk(code);
	}


	/** Get the File break name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(ファイル分割名前)
	 * <br>ファイル分割の名前を取得します
	 */
	public String getRelFlBrkByName() {
		if (isNull("relflbrk")) {
			return null;
		}
		return relFlBrkItems.getStringMessage(this.relflbrk);
	}

	/** Set the Completion transfer directory<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(完了後ポストムーブディレクトリ)
	 * <br>完了後ポストムーブディレクトリを設定します
	 */
	public void setCmpMvDir(String dir) throws OutOfRangeException {
		if (dir == null) {
			setNull("cmpmvdir", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 192 chars, and an empty directory is allowed.
			if (dir.length() > LEN_CMPMVDIR) {
				throw new OutOfRangeException(this, "CMPMVDIR");
			}
		}
		setNull("cmpmvdir", false);
		this.cmpmvdir = dir;
	}

	/** Get the Completion transfer directory<br>
	 * <br>データ型：String
	 * <br>戻り値：String(完了後ポストムーブディレクトリ)
	 * <br>完了後ポストムーブディレクトリを取得します
	 */
	public String getCmpMvDir() {
		if (isNull("cmpmvdir")) {
			return null;
		}
		return this.cmpmvdir;
	}

	/** Set the Completion extension type<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(完了後拡張子タイプ)
	 * <br>完了後拡張子タイプを設定します
	 */
	public void setCmpFlNmApd(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("cmpflnmapd", true);
			return;
		}

		if (isCheck() && !cmpFlNmApdItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "CMPFLNMAPD");
		}
		setNull("cmpflnmapd", false);
		this.cmpflnmapd = status;
	}

	/** Get the Completion extension type<br>
	 * <br>データ型：String
	 * <br>戻り値：String(完了後拡張子タイプ)
	 * <br>完了後拡張子タイプを取得します
	 */
	public String getCmpFlNmApd() {
		if (isNull("cmpflnmapd")) {
			return null;
		}
		return this.cmpflnmapd;
	}

	/** Set the Completion extension type name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(完了後拡張子タイプ名前)
	 * <br>完了後拡張子タイプの名前を設定します
	 */
	public void setCmpFlNmApdByName(String name) throws OutOfRangeException {
		String code = cmpFlNmApdItems.getStringCode(name);
		setCmpFlNmApd(code);
	}

	/** Get the Completion extension type name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(完了後拡張子タイプ名前)
	 * <br>完了後拡張子タイプの名前を取得します
	 */
	public String getCmpFlNmApdByName() {
		if (isNull("cmpflnmapd")) {
			return null;
		}
		return cmpFlNmApdItems.getStringMessage(this.cmpflnmapd);
	}
	
	
	/** Set the Completion extension pattern<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(完了後拡張子パターン)
	 * <br>完了後拡張子パターンを設定します
	 */
	public void setCmpFlNmPtn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("cmpflnmptn", true);
			return;
		}

		if (isCheck() && !cmpFlNmPtnItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "CMPFLNMPTN");
		}
		setNull("cmpflnmptn", false);
		this.cmpflnmptn = status;
	}

	/** Get the Completion extension pattern<br>
	 * <br>データ型：String
	 * <br>戻り値：String(完了後拡張子パターン)
	 * <br>完了後拡張子パターンを取得します
	 */
	public String getCmpFlNmPtn() {
		if (isNull("cmpflnmptn")) {
			return null;
		}
		return this.cmpflnmptn;
	}
	
	/** Set the Completion extension pattern name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(完了後拡張子パターン名前)
	 * <br>完了後拡張子パターンの名前を設定します
	 */
	public void setCmpFlNmPtnByName(String name) throws OutOfRangeException {
		String code = cmpFlNmPtnItems.getStringCode(name);
		setCmpFlNmPtn(code);
	}

    /**
     * Get the Completion extension pattern name<br>
     * <br>データ型：String
     * <br>戻り値：String(完了後拡張子パターン名前)
     * <br>完了後拡張子パターンの名前を取得します
     */
	public String getCmpFlNmPtnByName() {
		if (isNull("cmpflnmptn")) {
			return null;
		}
		return cmpFlNmPtnItems.getStringMessage(this.cmpflnmptn);
	}

    /**
     * Set the Completion extension identifier<br>
     * <br>データ型：String
     * <br>パラメータ：String(完了後拡張子識別子)
     * <br>完了後拡張子識別子を設定します
     */
	public void setCmpFlNmId(String id) throws OutOfRangeException {
		if (id == null) {
			setNull("cmpflnmid", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 16 chars, and an empty identifier is allowed.
			if (id.length() > LEN_CMPFLNMID) {
				throw new OutOfRangeException(this, "CMPFLNMID");
			}
		}
		setNull("cmpflnmid", false);
		this.cmpflnmid = id;
	}

    /**
     * Get the Completion extension identifier<br>
     * <br>データ型：String
     * <br>戻り値：String(完了後拡張子識別子)
     * <br>完了後拡張子識別子を取得します
     */
	public String getCmpFlNmId() {
		if (isNull("cmpflnmid")) {
			return null;
		}
		return this.cmpflnmid;
	}

    /**
     * Set the Automatic recover mode<br>
     * <br>データ型：String
     * <br>パラメータ：String(自動的に回復モード)
     * <br>自動的に回復モードを設定します
     */
	public void setPlcMtd(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("plcmtd", true);
			return;
		}

		if (isCheck() && !plcMtdItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PLCMTD");
		}
		setNull("plcmtd", false);
		this.plcmtd = status;
	}

    /**
     * Get the Automatic recover mode<br>
     * <br>データ型：String
     * <br>戻り値：String(自動的に回復モード)
     * <br>自動的に回復モードを取得します
     */
	public String getPlcMtd() {
		if (isNull("plcmtd")) {
			return null;
		}
		return this.plcmtd;
	}
	
	/** Set the Automatic recover mode  name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(自動的に回復モード名前)
	 * <br>自動的に回復モードの名前を設定します
	 */
	public void setPlcMtdByName(String name) throws OutOfRangeException {
		String code = plcMtdItems.getStringCode(name);
		setPlcMtd(code);
	}


    /**
     * Get the Automatic recover mode  name<br>
     * <br>データ型：String
     * <br>戻り値：String(自動的に回復モード名前)
     * <br>自動的に回復モードの名前を取得します
     */
	public String getPlcMtdByName() {
		if (isNull("plcmtd")) {
			return null;
		}
		return plcMtdItems.getStringMessage(this.plcmtd);
	}

    /**
     * Set the Automatic recover name<br>
     * <br>データ型：String
     * <br>パラメータ：String(自動的に回復名前)
     * <br>自動的に回復名前を設定します
     */
	public void setPlcName(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("plcname", true);
			return;
		}

		if (isCheck() && !plcNameItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PLCNAME");
		}
		setNull("plcname", false);
		this.plcname = status;
	}

    /**
     * Get the Automatic recover name<br>
     * <br>データ型：String
     * <br>戻り値：String(自動的に回復名前)
     * <br>自動的に回復名前を取得します
     */
	public String getPlcName() {
		if (isNull("plcname")) {
			return null;
		}
		return this.plcname;
	}
	
	/** Set the Automatic recover name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(自動的に回復名前)
	 * <br>自動的に回復の名前を設定します
	 */
	public void setPlcNameByName(String name) throws OutOfRangeException {
		String code = plcNameItems.getStringCode(name);
		setPlcName(code);
	}

	/** Get the Automatic recover name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(自動的に回復名前)
	 * <br>自動的に回復の名前を取得します
	 */
	public String getPlcNameByName() {
		if (isNull("plcname")) {
			return null;
		}
		return plcNameItems.getStringMessage(this.plcname);
	}

    /**
     * Set the Retry pattern<br>
     * <br>データ型：String
     * <br>パラメータ：String(リトライパターン)
     * <br>リトライパターンを設定します
     */
	public void setPlcFlNmPtn(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("plcflnmptn", true);
			return;
		}

		if (isCheck() && !plcFlNmPtnItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "PLCFLNMPTN");
		}
		setNull("plcflnmptn", false);
		this.plcflnmptn = status;
	}

    /**
     * Get the Retry pattern<br>
     * <br>データ型：String
     * <br>戻り値：String(リトライパターン)
     * <br>リトライパターンを取得します
     */
	public String getPlcFlNmPtn() {
		if (isNull("plcflnmptn")) {
			return null;
		}
		return this.plcflnmptn;
	}
	
	/** Set the Retry pattern name<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(リトライパターン名前)
	 * <br>リトライパターンの名前を設定します
	 */
	public void setPlcFlNmPtnByName(String name) throws OutOfRangeException {
		String code = plcFlNmPtnItems.getStringCode(name);
		setPlcFlNmPtn(code);
	}

	/** Get the Retry pattern name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(リトライパターン名前)
	 * <br>リトライパターンの名前を取得します
	 */
	public String getPlcFlNmPtnByName() {
		if (isNull("plcflnmptn")) {
			return null;
		}
		return plcFlNmPtnItems.getStringMessage(this.plcflnmptn);
	}

    /**
     * Set the Retry identifier<br>
     * <br>データ型：String
     * <br>パラメータ：String(リトライ識別子)
     * <br>リトライ識別子を設定します
     */
	public void setPlcFlNmId(String id) throws OutOfRangeException {
		if (id == null) {
			setNull("plcflnmid", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 16 chars, and an empty identifier is allowed.
			if (id.length() > LEN_PLCFLNMID) {
				throw new OutOfRangeException(this, "PLCFLNMID");
			}
		}
		setNull("plcflnmid", false);
		this.plcflnmid = id;
	}

	/**
	 * Get the Retry identifier<br>
	 * <br>データ型：String
	 * <br>戻り値：String(リトライ識別子)
	 * <br>リトライ識別子を取得します
	 */
	public String getPlcFlNmId() {
		if (isNull("plcflnmid")) {
			return null;
		}
		return this.plcflnmid;
	}

	
    /**
     * Set the Retry transfer directory<br>
     * <br>データ型：String
     * <br>パラメータ：String(リトライポストムーブディレクトリ)
     * <br>リトライポストムーブディレクトリを設定します
     */
	public void setPlcMvDir(String dir) throws OutOfRangeException {
		if (dir == null) {
			setNull("plcmvdir", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 192 chars, and an empty directory is allowed.
			if (dir.length() > LEN_PLCMVDIR) {
				throw new OutOfRangeException(this, "PLCMVDIR");
			}
		}
		setNull("plcmvdir", false);
		this.plcmvdir = dir;
	}

	
	/**
	 * Get the Retry transfer directory<br>
	 * <br>データ型：String
	 * <br>戻り値：String(リトライポストムーブディレクトリ)
	 * <br>リトライポストムーブディレクトリを取得します
	 */
	public String getPlcMvDir() {
		if (isNull("plcmvdir")) {
			return null;
		}
		return this.plcmvdir;
	}
	
	
	/** Set the Retransfer mode<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(再送信モード)
	 * <br>再送信モードを設定します
	 */
	public void setRPlcName(String status) throws OutOfRangeException {
		if (status == null) {
			setNull("rplcname", true);
			return;
		}

		if (isCheck() && !rPlcNameItems.isStringCode(status)) {
			throw new OutOfRangeException(this, "RPLCNAME");
		}
		setNull("rplcname", false);
		this.rplcname = status;
	}

	
	/**
	 * Get the Retransfer mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(再送信モード)
	 * <br>再送信モードを取得します
	 */
	public String getRPlcName() {
		if (isNull("rplcname")) {
			return null;
		}
		return this.rplcname;
	}

    /**
     * Set the Retransfer mode  name<br>
     * <br>データ型：String
     * <br>パラメータ：String(再送信モード名前)
     * <br>再送信モードの名前を設定します
     */   
	public void setRPlcNameByName(String name) throws OutOfRangeException {
		String code = rPlcNameItems.getStringCode(name);
		setRPlcName(code);
	}
	
	/**
	 * Get the Retransfer mode  name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(再送信モード名前)
	 * <br>再送信モードの名前を取得します
	 */	
	public String getRPlcNameByName() {
		if (isNull("rplcname")) {
			return null;
		}
		return rPlcNameItems.getStringMessage(this.rplcname);
	}
	
    /**
     * Set the Duplicate process mode<br>
     * <br>データ型：String
     * <br>パラメータ：String(重複する場合に優先される)
     * <br>重複する場合に優先されるを設定します
     */   
	public void setMltMode(String mltmode) throws OutOfRangeException {
		if (mltmode == null) {
			setNull("mltmode", true);
			return;
		}

		if (isCheck()) {
			// Same membership rule as the other code-list setters. The list is the one loaded
			// under the MLTMODE key.
			if (!rMultiModeItems.isStringCode(mltmode)) {
				throw new OutOfRangeException(this, "MLTMODE");
			}
		}
		setNull("mltmode", false);
		this.mltmode = mltmode;
	}

	/**
	 * Get the Duplicate process mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(重複する場合に優先される)
	 * <br>重複する場合に優先されるを取得します
	 */
	public String getMltMode() {
		if (isNull("mltmode")) {
			return null;
		}
		return this.mltmode;
	}

    /**
     * Set the Duplicate process mode  name<br>
     * <br>データ型：String
     * <br>パラメータ：String(重複する場合に優先される名前)
     * <br>重複する場合に優先される名前を設定します
     */   
	public void setMltModeByName(String name) throws OutOfRangeException {
		String code = rMultiModeItems.getStringCode(name);
		setMltMode(code);
	}
	
	/**
	 * Get the Duplicate process mode  name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(重複する場合に優先される名前)
	 * <br>重複する場合に優先される名前を取得します
	 */	
	public String getMltModeByName() {
		if (isNull("mltmode")) {
			return null;
		}
		return rMultiModeItems.getStringMessage(this.mltmode);
	}
	
	
    /**
     * Set the Same priority process mode<br>
     * <br>データ型：String
     * <br>パラメータ：String(同じ優先度の場合に優先される)
     * <br>同じ優先度の場合に優先されるを設定します
     */   	
	public void setMltDup(String mltdup) throws OutOfRangeException {
		if (mltdup == null) {
			setNull("mltdup", true);
			return;
		}

		if (isCheck()) {
			// Same membership rule as the other code-list setters. The list is the one loaded
			// under the MLTDUP key.
			if (!rMultiDuplicateItems.isStringCode(mltdup)) {
				throw new OutOfRangeException(this, "MLTDUP");
			}
		}
		setNull("mltdup", false);
		this.mltdup = mltdup;
	}

	/**
	 * Get the Same priority process mode<br>
	 * <br>データ型：String
	 * <br>戻り値：String(同じ優先度の場合に優先される)
	 * <br>同じ優先度の場合に優先されるを取得します
	 */
	public String getMltDup() {
		if (isNull("mltdup")) {
			return null;
		}
		return this.mltdup;
	}
	
	/**
	 * Set the Same priority process mode  name<br>
	 * <br>データ型：String
     * <br>パラメータ：String(同じ優先度の場合に優先される名前)
     * <br>同じ優先度の場合に優先されるの名前を設定します
	 */
	public void setMltDupByName(String name) throws OutOfRangeException {
		String code = rMultiDuplicateItems.getStringCode(name);
		setMltDup(code);
	}
	
	
	/**
	 * Get the Same priority process mode name<br>
	 * <br>データ型：String
	 * <br>戻り値：String(同じ優先度の場合に優先される名前)
	 * <br>同じ優先度の場合に優先される名前を取得します
	 */
	public String getMltDupByName() {
		if (isNull("mltdup")) {
			return null;
		}
		return rMultiDuplicateItems.getStringMessage(this.mltdup);
	}

	/**
	 * Set the Transfer directory<br>
	 * <br>データ型：String
	 * <br>パラメータ：String(転送先パス)
	 * <br>転送先パスを設定します
	 */
	public void setTrnsDir(String dir) throws OutOfRangeException {
		if (dir == null) {
			setNull("trnsdir", true);
			return;
		}

		if (isCheck()) {
			// Accepts up to 256 chars, counted as characters, and an empty path is allowed.
			if (dir.length() > LEN_TRNSDIR) {
				throw new OutOfRangeException(this, "TRNSDIR");
			}
		}
		setNull("trnsdir", false);
		this.trnsdir = dir;
	}

	/**
	 * Get the Transfer directory<br>
	 * <br>データ型：String
	 * <br>戻り値：String(転送先パス)
	 * <br>転送先パスを取得します
	 */
	public String getTrnsDir() {
		if (isNull("trnsdir")) {
			return null;
		}
		return this.trnsdir;
	}

    /**
     * Add the list items<br>
     * <br>パラメータ：なし
     * <br>FTPファイル情報の選択項目を表すクラスを追加します
     */
	@Override
	public void addItems() {
		// The parent items are built first, so both levels are ready once this returns.
		super.addItems();

		// Each call replaces the wrappers with new ones built from the shared static arrays. The
		// static arrays themselves are not reloaded.
		trnMdItems = new FdiInfoItems(TRNMD);
		targetItems = new FdiInfoItems(TARGET);
	    treatItems = new FdiInfoItems(TREATFILE);
	    nameItems = new FdiInfoItems(NAME);
		flNmPtnItems = new FdiInfoItems(FLNMPTN);
		relFlNmPtnItems = new FdiInfoItems(RELFLNMPTN);
		plcModeItems = new FdiInfoItems(PLCMODE);
		monModeItems = new FdiInfoItems(MONMODE);
		synModeItems = new FdiInfoItems(SYNMODE);
		preModeItems = new FdiInfoItems(PREMODE);
		relModeItems = new FdiInfoItems(RELMODE);
		pstModeItems = new FdiInfoItems(PSTMODE);
		cmpModeItems = new FdiInfoItems(CMPMODE);
		synTypeItems = new FdiInfoItems(SYNTYPE);
		preFlNmPtnItems = new FdiInfoItems(PREFLNMPTN);
		pstFlNmApdItems = new FdiInfoItems(PSTFLNMAPD);
		pstFlNmPtnItems = new FdiInfoItems(PSTFLNMPTN);		
		relFlEncItems = new FdiInfoItems(RELFLENC);
		relFlBrkItems = new FdiInfoItems(RELFLBRK);		
		cmpFlNmApdItems = new FdiInfoItems(CMPFLNMAPD);	
		cmpFlNmPtnItems = new FdiInfoItems(CMPFLNMPTN);		
		plcMtdItems = new FdiInfoItems(PLCMTD);		
		plcNameItems = new FdiInfoItems(PLCNAME);
		plcFlNmPtnItems = new FdiInfoItems(PLCFLNMPTN);		
		rPlcNameItems = new FdiInfoItems(RPLCNAME);
		rMultiModeItems = new FdiInfoItems(MLTMODE);
		rMultiDuplicateItems = new FdiInfoItems(MLTDUP);
	}

	/**
	 * Remove the list items<br>
	 * <br>パラメータ：なし
	 * <br>FTPファイル情報の選択項目を表すクラスを消去します
	 */
	@Override
	public void removeItems() {
		// After this, code-list setters with isCheck() true, and any ByName call that reaches its
		// lookup, throw NullPointerException until addItems runs again.
		super.removeItems();

		trnMdItems = null;
		monModeItems = null;
		targetItems = null;
	    treatItems = null;
	    nameItems = null;
		flNmPtnItems = null;
		relFlNmPtnItems = null;
		plcModeItems = null;
		monModeItems = null;
		synModeItems = null;
		preModeItems = null;
		relModeItems = null;
		pstModeItems = null;
		cmpModeItems = null;
		synTypeItems = null;
		preFlNmPtnItems = null;
		pstFlNmApdItems = null;
		pstFlNmPtnItems = null;		
		relFlEncItems = null;
		relFlBrkItems = null;		
		cmpFlNmApdItems = null;	
		cmpFlNmPtnItems = null;		
		plcMtdItems = null;		
		plcNameItems = null;
		plcFlNmPtnItems = null;		
		rPlcNameItems = null;
		rMultiModeItems = null;
		rMultiDuplicateItems = null;
	}

	// Reads "code:message" pairs from the resource; the first entry is skipped
	private static FdiInfoItem[] getCmpItem(String key) {
		Vector<FdiInfoItem> itemList = new Vector<FdiInfoItem>();

		// Entries are comma-separated and each one has the form "code:message". For example,
		// "h,A:Alpha,B:Beta" yields two items, (A, Alpha) and (B, Beta).
		String items = FrRes.getValue("db.listItem.FileFtpInfoListItem", key);
		String[] rows = items.split(",");

		for(int i = 1; i < rows.length; i++) {
			// An entry with no colon, or one that starts with a colon and so has an empty code, is
			// dropped silently rather than reported.
			if(rows[i].indexOf(":") > 0) {
				// Only the first two colon-separated parts are used, so a message that contains
				// ':' is cut at that colon.
				String[] row = rows[i].split(":");
				itemList.add(new FdiInfoItem(row[0], row[1]));
			}
		}
		// If no entry passes the filter, the result is an empty array.
		return itemList.toArray(new FdiInfoItem[0]);
	}


	// Constant value from the list item resource
	public static String getConstantValue(String pkey) throws InvalidResourceException {
		// Constants are read under PROBN. getCmpItem reads list items under its own literal key,
		// so changing one does not change the other.
		return getConstantValue(PROBN, pkey);
	}

	// Default Namespace
	@Override
	public String getNameSpace() {
		return "FdJFTFileFtpTable";
	}

	/**
	 * This is a compile-time constant, so it is inlined. Declaring it after the static code that
	 * precedes it has no effect on initialisation order.
	 */
	private static final String PROBN = "vic.jft.resource.db.listItem.FileFtpInfoListItem";
}
