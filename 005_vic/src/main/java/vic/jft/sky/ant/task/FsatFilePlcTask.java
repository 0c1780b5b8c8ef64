/*
 * An Ant task that renames, moves or deletes one local file. Ant sets the attributes through the
 * setters and then calls execute, which runs checkParams and then executeImpl. checkParams loads
 * the "sky" and "file" resources, validates mode against the PLC_* resource values and fills
 * defaults. executeImpl hands the task itself, as FsatFileOperationGetParam, to a new
 * FsatFileOperation. Every failure surfaces as a BuildException, preceded by a log line keyed by
 * getKeyString.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

/**
 * リネーム、ディレクトリ移動を行う。
 * 
 * @see Task
 *
 */

public class FsatFilePlcTask extends Task implements FsatFileOperationGetParam{
	// プロパティメンバ

	/*  ファイル操作処理モード */
	/** 何もしない */
	public static final int NONE = 0;
	/** リネーム */
	public static final int RENAME = 1;
	/** 移動 */
	public static final int MOVE = 2;
	/** 削除 */
	public static final int DELETE = 3;

	/** リソースオブジェクト */
	private static FuResource skyResource = null;
	/**
	 * Static, so shared by all instances of the task; each checkParams reloads both before any
	 * getConstantValue call reads them.
	 */
	private static FuResource fileResource = null;

	/** リソースのid */
	public static final String SKY = "sky";
	public static final String FILE = "file";

	/** ファイル操作処理モード */
	private String mode;
	/** 変更前ファイル名 */
	private String name;
	/** ディレクトリ */
	private String dir;
	/** 変更後ファイル名 */
	private String renameTo;
	/** 移動後ディレクトリ */
	private String toDir;
	/** デバッグ */
	private boolean debug = false;
	
	private String keyString;
	
	/**
	 * パラメータmodeを設定する。
	 * 
	 * @param mode パラメータmode
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * パラメータnameを設定する。
	 * 
	 * @param name パラメータname
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * パラメータdirを設定する。
	 * 
	 * @param dir パラメータdir
	 */
	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * パラメータrenameToを設定する。
	 * 
	 * @param rename パラメータrenameTo
	 */
	public void setRenameTo(String rename) {
		this.renameTo = rename;
	}

	/**
	 * パラメータtoDirを設定する。
	 * 
	 * @param toDir パラメータtoDir
	 */
	public void setToDir(String toDir) {
		this.toDir = toDir;
	}

	/**
	 * パラメータDebugを設定する。デバッグ用、画面のみに出力。
	 * 
	 * @param debug 動作モード。(省略可、省略時オペレーションモード)
	 */
	public void setDebug(String debug) {
		if (debug == null) {
			return;
		}
		// Case-insensitive: "TRUE" and "true" switch debug on, any other text switches it off, and
		// null leaves the current value.
		this.debug = "true".equals(debug.toLowerCase());
	}

	/**
	 * デバッグモードか判断する。
	 * 
	 * @return デバッグモードの場合、<code>true</code>
	 */
	public boolean isDebug() {
		return debug;
	}

	public String getName() {
		return name;
	}

	public String getMode() {
		return mode;
	}
	public String getDir() {
		return dir;
	}

	public String getRenameTo() {
		return renameTo;
	}

	public String getToDir() {
		return toDir;
	}

	/**
	 * AntのTaskから実行される。
	 * 
	 * @throws BuildException 構文エラーでエラーログを書き終えた場合、もしくは、その他にすでにログを書いている場合。
	 */
	public final void execute() throws BuildException {
		// A BuildException passes through unchanged after a warning. Any other Throwable is logged
		// with the JFTFT001E code and wrapped, so Ant always sees a BuildException.
		try {
			if (debug) {
				AppBase.debug("TASK" + " " + this.getTaskName());
			}
			checkParams();

			// 個別処理
			executeImpl();

		} catch (BuildException be) {
			AppBase.warn("EXECUTE ERROR:" + be.getMessage());
			throw be;
		} catch (Throwable th) { // assertion/内部エラー(application error)
			AppBase.warn("EXECUTE ERROR:" + th.getMessage());
			AppBase.log("JFTFT001E", this.getKeyString(), th);
			throw new BuildException(th);
		}
	}

	/**
	 * パラメータ・設定をチェックする。問題があった場合、エラーログ出力し例外を起こす。<br>
	 * またリソースの読み込みをしておく。
	 * 
	 * @throws BuildException パラメータ・設定エラーの場合
	 */
	protected void checkParams() throws BuildException {
		// リソースの読み込み
		loadResource();
		// パラメータ存在チェック/利用可能値チェック
		if (mode == null || mode.length() == 0) {
			throwParamNullError("mode");
		}
		// Mode must equal one of the four resource values exactly; each lookup throws if its key
		// is missing from the file resource.
		if (!getConstantValue(FILE, "PLC_NOT_DO").equals(mode)
				&& !getConstantValue(FILE, "PLC_MOVE").equals(mode)
				&& !getConstantValue(FILE, "PLC_RENAME").equals(mode)
				&& !getConstantValue(FILE, "PLC_DELETE").equals(mode)) {
			throwInvalidParamError("mode", mode);
		}
		// 何もしない場合、以降チェックなし。
		if (!getConstantValue(FILE, "PLC_NOT_DO").equals(mode)) {
			if (name == null || name.length() == 0) {
				throwParamNullError("name");
			}
			if (dir == null || dir.length() == 0) {
				throwParamNullError("dir");
			}
			// リネーム場合
			if (getConstantValue(FILE,"PLC_RENAME").equals(mode)) {
				if (renameTo == null || renameTo.length() == 0) {
					throwParamNullError("renameTo");
				}
				// A rename without toDir stays in the source directory, because toDir falls back
				// to dir here, before FsatFileOperation copies it.
				if (toDir == null || toDir.length() == 0) {
					toDir = dir;
				}
				// 移動の場合
			} else if (getConstantValue(FILE,"PLC_MOVE").equals(mode)) {
				if (toDir == null || toDir.length() == 0) {
					throwParamNullError("toDir");
				}
			}
		}
		if (debug) {
			traceProperties();
		}

	}

	/**
	 * Taskの個別実行処理
	 * 
	 * @throws Exception
	 *             例外処理
	 */
	protected void executeImpl() throws Exception {
		filePlcTask();
	}

	/**
	 * ディレクトリ移動前処理を行う
	 * 
	 * @throws BuildException ディレクトリ移動前処理に異常があった場合。
	 */
	private void filePlcTask() throws BuildException {
		// The mode is parsed and compared with RENAME, MOVE and DELETE, so dispatch works only
		// when the PLC_* resource values are those numbers. A value that does not parse, or any
		// other number, matches neither branch and nothing is done.
		int sMode = 0;
		try {
			sMode = Integer.parseInt(mode);
		} catch (NumberFormatException e) {
			// アサーション/エラー(application error)
			// ここには来ない。checkParamsで同じ値をチェック済
		}

		if (debug) {
			AppBase.debug("Arrangement preprocessing is start.");
			traceProperties();
		}
		
		// Constructed after checkParams, so it copies the validated values, including the
		// defaulted toDir.
		FsatFileOperation fileOp = new FsatFileOperation(this);
		if (RENAME == sMode || MOVE == sMode) {
			fileOp.rename();
		} else if (DELETE == sMode) {
			fileOp.delete();
		}
		
		if (debug) {
			AppBase.debug("Arrangement preprocessing is end.");
			traceProperties();
		}
	}

	/**
	 * リソースクラスを読み込んでおく
	 * 
	 * @throws BuildException リソースが読み込めないときに発生
	 */
	private void loadResource() throws BuildException {
		// Must run before getConstantValue, which dereferences these fields without a null check.
		skyResource = FsatResourceManager.getResource(SKY);
		if (skyResource == null) {
			String[] logParams = { getKeyString(), getTaskName(), SKY };
			AppBase.log("JFTFT005W", logParams);
			throw new BuildException("sky resource not found.");
		}
		fileResource = FsatResourceManager.getResource(FILE);
		if(fileResource == null){
			String[] logParams = { getKeyString(), getTaskName(),FILE };
			AppBase.log("JFTFT005W", logParams);
			throw new BuildException("file resource not found.");			
		}
	}

	/**
	 * リソースから文字列を取得して返す
	 * 
	 * @param type 対応リソース種別(sky or file)
	 * @param key キー(key=value形式のキーに相当)
	 * @return リソース存在時、そのキーに関する情報(=string)
	 * @throws BuildException リソースが見つからないときに発生
	 */
	protected String getConstantValue(String type, String key) throws BuildException {
		String value = null;
		// Any type other than FILE reads the sky resource.
		if(FILE.equals(type)){
			value = fileResource.getValue(key);
		}else{
			value = skyResource.getValue(key);			
		}
		// A missing key is logged and turned into a BuildException instead of being returned as
		// null.
		if (value == null) {
			String[] logParams = { getKeyString(), getTaskName(), key };
			AppBase.log("JFTFT005W", logParams);
			throw new BuildException("resource " + key + " not found.");
		}
		return value;
	}

	/**
	 * パラメータ存在チェックエラー時を想定して例外を投げる。
	 * 
	 * @param key キー
	 * @throws BuildException 例外
	 */
	protected void throwParamNullError(String key) throws BuildException {
		String[] params = { this.getKeyString(), this.getTaskName(), key };
		AppBase.log("JFTFT001W", params);
		throw new BuildException(key + " parameter didn't set.");
	}

	/**
	 * パラメータ正当値チェックエラー時を想定して例外を投げる。
	 * 
	 * @param key キー
	 * @param value 設定値
	 * @throws BuildException 例外
	 */
	protected void throwInvalidParamError(String key, String value)
			throws BuildException {
		String[] params = { this.getKeyString(), this.getTaskName(), key, value };
		AppBase.log("JFTFT002W", params);
		throw new BuildException(key + " parameter is invalid.");
	}

	/**
	 * 追加ログのキーストリングを返す。
	 * (format:termid+"/"+unyoid+"/"+regymd+"/"+loadno)
	 */
	public String getKeyString() {
    	// termid and unyoid are appended as read, so an unset one shows as "null"; regymd and
    	// loadno become "-" when unset or empty. Example: termid T1, unyoid U2, regymd unset and
    	// loadno 7 give "T1/U2/-/7".
    	Project p = this.getProject();
    	StringBuffer sb = new StringBuffer();
    	// termid/unyoid
    	sb.append(p.getProperty("termid"));
    	sb.append("/");
    	sb.append(p.getProperty("unyoid"));
    	sb.append("/");
    	String regymd = p.getProperty("regymd");
    	if (regymd == null || regymd.length() == 0) {
    		regymd = "-";
    	}
    	sb.append(regymd);
    	// loadno
    	sb.append("/"); 
    	String loadno = p.getProperty("loadno");
    	if (loadno == null || loadno.length() == 0) {
    		loadno = "-";
    	}
    	sb.append(loadno);
    	return new String(sb);
	}

	/**
	 * プロパティ情報をトレースログに書く。 情報はデバッグログの場合のみ書き出される。
	 */
	public void traceProperties() {
		AppBase.debug("Parameters:[" + "mode:" + mode + ",name:" + name + ",dir:"
				+ dir + ",renameTo:" + renameTo + ",toDir:" + toDir + "]");
	}
	
	/** ファイル操作エラーのメッセージコード(rename) */
	public String getErrCdRenameFaild() {
		return "JFTFT321W";
	}

	/** ファイル操作エラーのメッセージコード(move) */
	public String getErrCdMoveFaild() {
		return "JFTFT322W";
	}

	/** ファイル操作エラーのメッセージコード(delete) */
	public String getErrCdDeleteFaild() {
		return "JFTFT323W";
	}

	/** 同名のディレクトリのエラーコード(rename) */
	public String getErrCdSameDirRename() {
		return "JFTFT324W";
	}

	/** 同名のディレクトリのエラーコード(move) */
	public String getErrCdSameDirMove() {
		return "JFTFT325W";
	}

	/** ディレクトリ作成エラーコード */
	public String getErrCdCreateDir() {
		return "JFTFT326W";
	}

	/** 同名のファイルのエラーコード */
	public String getErrCdSameDirName() {
		// Used by FsatFileOperation when toDir names an existing plain file.
		return "JFTFT327W";
	}

	/** 移動先の同名ファイル削除メッセージコード(rename) */
	public String getMsgCdSameFileRename() {
		return "JFTFT321I";
	}

	/** 移動先の同名ファイル削除メッセージコード(move) */
	public String getMsgCdSameFileMove() {
		return "JFTFT322I";
	}

	/** ディレクトリ作成メッセージコード */
	public String getMsgCdCreateDir() {
		return "JFTFT323I";
	}
}
