/*
 * Resolves and checks the parameters for a file completion step (rename, move or delete), then
 * hands the file operation to FsatFileOperation. Each attribute holds the name of a project
 * property, and checkParams replaces it with that property's value. The allowed mode values are
 * read from the "file" resource, which loadResource stores in static fields shared by every
 * instance. execute always runs checkParams before fileCmpTask. The rename itself is delegated to
 * FsatFileOperation, which receives this task and reads its getters and message-code getters. A
 * BuildException only sets the err.cmp property, so the build goes on; any other Throwable is
 * logged and rethrown wrapped.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

/**
 *
 * ファイルの完了処理を行う.
 * ファイルのリネーム，移動処理を行う．<br>
 * 
 */
public class FsatFileCmpTask extends Task implements FsatFileOperationGetParam {

	/**
	 * Numeric codes that fileCmpTask compares with the integer parsed from the resolved mode.
	 */
	public static final int RENAME = 1;
	public static final int MOVE = 2;
	public static final int DELETE = 3;
	
	/** メッセージ種別:SKY統一送信 */
	public static final String SKY = "sky";
	/** メッセージ種別:ファイル受信/配信 */
	public static final String FILE = "file";
	
	/** SKY統一送信用リソース */
	private static FuResource skyResource = null;
	/** ファイル受信/配信用リソース */
	private static FuResource fileResource = null;
	
	//自身のパラメータ
	private String mode;    // 処理区分
    /**
     * Like mode, each of these first holds the name of a project property given as an attribute.
     * checkParams overwrites it with that property's value.
     */
    private String name;    // ファイル名
    private String dir;     // ディレクトリ
    private String renameTo;// リネーム後ファイル名
	private String toDir;   // 移動先ディレクトリ
	
	// デバッグ用のフラグ．"true" を指定すると有効．
	private boolean debug = false;
	
	private String keyString;
	
	/**
	 * modeのセッター
	 * @param mode modeに設定
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}
	/**
	 * @return mode
	 */
	public String getMode() {
		return this.mode;
	}

	/**
	 * nameのセッター
	 * @param name nameに設定
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * dirのセッター
	 * @param dir dirに設定
	 */
	public void setDir(String dir) {
		this.dir = dir;
	}
	/**
	 * @return dir
	 */
	public String getDir() {
		return this.dir;
	}
	/**
	 * renameToのセッター
	 * @param renameTo renameToに設定
	 */
	public void setRenameTo(String renameTo) {
		this.renameTo = renameTo;
	}
	/**
	 * @return renameTo
	 */
	public String getRenameTo() {
		return this.renameTo;
	}
	/**
	 * toDirのセッター
	 * @param toDir toDirに設定
	 */
	public void setToDir(String toDir) {
		this.toDir = toDir;
	}
	/**
	 * @return toDir
	 */
	public String getToDir() {
		return this.toDir;
	}
	/**
	 * debugのセッター
	 * @param debug "true"(大文字小文字を問わない)-on / others-off
	 */
	public void setDebug(String debug) {
		// A null argument leaves debug as it was, false by default.
		if(debug == null) {
			return;
		}
		// The value is lower-cased before comparing, so "TRUE" and "True" turn debug on and any
		// other text turns it off.
		this.debug = "true".equals(debug.toLowerCase()) ? true :false;
	}
	
	/**
	 * @return debug
	 */
	public boolean isDebug() {
		return this.debug;
	}
	
	/**
	 * タスクを実行する．<br>
	 * 例外はここ以外で処理しない．<br>
	 * BuildExceptionはメッセージログだけ出力し，プロパティにエラーをセットして，処理続行する．<br>
	 * それ以外の例外はログ出力後，BuildExceptionとして送出する．
	 * @throws BuildException
	 */
	public final void execute()
		throws BuildException {
		try {
			// オーバライで処理するメソッド
			if(debug) {
				AppBase.debug("TASK " + getTaskName());
			}
			// checkParams must come first: it loads the resources that getConstantValue reads and
			// swaps property names for real values before executeImpl uses them.
			checkParams();
			executeImpl();
		}
		catch(BuildException be) {
			AppBase.warn("EXECUTE ERROR:" + be.getMessage());
			be.printStackTrace();
			Project p = getProject();
			// The failure is recorded here instead of stopping the build, so later targets can
			// test err.cmp and take an error path.
			p.setProperty("err.cmp", "true");
		}
		catch(Throwable th) {
			AppBase.warn("EXECUTE ERROR:" + th.getMessage());
			th.printStackTrace();
			// Only unexpected throwables get the JFTFT001E log and end the build as a
			// BuildException.
			AppBase.log("JFTFT001E", getKeyString(), th);
			throw new BuildException(th);
		}
	}

	/**
	 * ユーザーが設定した引数をチェックし，リソースを取得する．<br>
	 * @throws BuildException
	 */
	protected void checkParams()
	   	throws BuildException {	
		// リソース取得
		this.loadResource();
		// properties(キーの値から実際の値を取得)
		Project p = getProject();
		// If the named property is unset, this gives null and the next check throws.
		this.mode = p.getProperty(this.mode);
		
		if(this.mode == null || this.mode.length() == 0) {
			this.throwParamNullError("mode");
		}
		// 処理区分=リネーム / 移動 / 削除 の場合
		if( (this.getConstantValue(FILE, "CMP_MOVE").equals(this.mode))    ||
			(this.getConstantValue(FILE, "CMP_RENAME").equals(this.mode))    ||
			(this.getConstantValue(FILE, "CMP_DELETE").equals(this.mode))){
			// ファイル名
			this.name = p.getProperty(this.name);
			// Reached only when mode equals one of CMP_MOVE, CMP_RENAME or CMP_DELETE. Any other
			// mode passes with name, dir, renameTo and toDir still holding their attribute
			// strings. Delete needs only name and dir.
			if(this.name == null || this.name.length() == 0) {
				this.throwParamNullError("name");
			}
			// ディレクトリ
			this.dir = p.getProperty(this.dir);
			if(this.dir == null || this.dir.length() == 0) {
				this.throwParamNullError("dir");
			}
			// 処理区分＝"リネーム"
			if(this.getConstantValue(FILE, "CMP_RENAME").equals(this.mode)) {
				// リネーム後ファイル名
				this.renameTo = p.getProperty(this.renameTo);
				if( this.renameTo == null || this.renameTo.length() == 0 ) {
					this.throwParamNullError("renameTo");
				}
				// 移動先ディレクトリ
				this.toDir = p.getProperty(this.toDir);
				// For a rename without a target directory, the file stays in dir. For example,
				// dir=/data/in and renameTo=a.end rename the file inside /data/in.
				if( this.toDir == null || this.toDir.length() == 0 )  {
					//移動先未設定場合はリネームのみ
					this.toDir = this.dir;
				}
			}
			// 処理区分＝"移動"の時
			if(this.getConstantValue(FILE, "CMP_MOVE").equals(this.mode)) {
				// 移動先ディレクトリ
				this.toDir = p.getProperty(this.toDir);
				// A move must have a target directory. renameTo is then set to name, so the file
				// keeps its name in toDir.
				if(this.toDir == null || this.toDir.length() == 0) {
					this.throwParamNullError("toDir");
				}
				// リネーム後ファイル名=ファイル名
				this.renameTo = this.name;
			}

			// デバッグ出力
			if(debug) {
				// Printed only for the three known modes, after every value has been resolved.
				this.traceProperties();
			}
		}
	}
	/**
	 * fileCmpTask() を呼び出す
	 * @throws Exception
	 */
	protected void executeImpl()
		throws Exception {
		// Overridable hook that execute calls after checkParams.
		this.fileCmpTask();
	}
	
	private void fileCmpTask()
		throws		BuildException {
		// 処理区分
		int sMode = 0;
		try {
			// A mode that is not a number leaves sMode at 0, so nothing is renamed. For example,
			// "2" parses to MOVE and reaches fileOp.rename().
			sMode = Integer.parseInt(this.mode);
		} catch(NumberFormatException e) {
		}
		if(debug) {
			AppBase.debug("Completion file postprocessing is start.");
			this.traceProperties();
		}
		// This task is passed as the parameter source, so FsatFileOperation reads the resolved
		// fields and message codes through the getters. Rename and move both call rename(), which
		// differ only in the renameTo and toDir set in checkParams.
		FsatFileOperation fileOp = new FsatFileOperation(this);
		// 処理区分＝1:リネームか2:移動
		if(FsatFileCmpTask.RENAME == sMode || FsatFileCmpTask.MOVE == sMode) {
			// renameTo:リネーム後ファイル名 toDir:移動先ディレクトリ にファイルをリネーム
			fileOp.rename();	
		}
		
		if(debug) {
			AppBase.debug("Completion file postprocessing is end.");
			this.traceProperties();
		}
	} 
		
	/**
	 * ファイル用リソースとSKY統一送信用リソースを取得する
	 * @throws BuildException
	 */
	private void loadResource() 
		throws	BuildException {
		//SKY統一送信用リソース取得
		skyResource = FsatResourceManager.getResource(SKY);
		// Both resources are fetched again on every checkParams call and kept in static fields. A
		// missing resource is logged as JFTFT005W and ends the task as a BuildException.
		if(skyResource == null){
			String[] params = new String[3];
			params[0] = this.getKeyString();
			params[1] = this.getTaskName();
			params[2] = SKY;
			AppBase.log("JFTFT005W", params);
			throw new BuildException("sky resource not found.");
		}
		//ファイル受信/配信用リソース取得
		fileResource = FsatResourceManager.getResource(FILE);
		if(fileResource == null) {
			String[] params = new String[3];
			params[0] = this.getKeyString();
			params[1] = this.getTaskName();
			params[2] = FILE;
			AppBase.log("JFTFT005W", params);
			throw new BuildException("file resource not found.");
		}
	}
	
	/**
	 * リソースから値を取得する
	 * @param type 指定リソース
	 * @param key キー名
	 * @return 値
	 */
	protected String getConstantValue(
		String type,
		String key) 
		throws	BuildException	{
		String value = null;
		// ファイル送受信の場合
		if(FILE.equals(type)) {
			// Relies on loadResource having filled the static fields. Any type other than FILE
			// reads the sky resource.
			value = fileResource.getValue(key);
		} else {//それ以外
			value = skyResource.getValue(key);
		}
		// 値が取得できなかった場合、ワーニングログ出力
		if(value == null) {
			// A key missing from the resource is treated as an error, which execute turns into
			// err.cmp rather than a build failure.
			String [] params = new String[3];
			params[0] = getKeyString();
			params[1] = this.getTaskName();
			params[2] = key;
			AppBase.log("JFTFT005W", params);
			throw new BuildException("resource " + key + " not found."); 
		}
		return value;
	}
	
	/**
	 * パラメータが null 値の時のメッセージ出力及び例外の送出
	 * @param key キー名
	 * @exception BuildException
	 */
	protected void throwParamNullError(String key)
		throws BuildException {
		// Always throws after logging JFTFT001W with the key string, the task name and the
		// parameter name.
		String [] params = new String[3];
		params[0] = getKeyString();
		params[1] = this.getTaskName();
		params[2] = key;
		AppBase.log("JFTFT001W", params);
		throw new BuildException(key + " parameter didn't set.");
	}
	
	/**
	 * ログに出力するキー文字列を取得
	 * @return 端末ID/運用ID/起動日付/連番
	 */
	public String getKeyString() {
		//プロパティ(キーの値から実際の値を取得)
		Project p = getProject();
		
		StringBuffer sb = new StringBuffer();
		// termid and unyoid are appended as they are, so an unset one shows as "null"; only regymd
		// and loadno fall back to "-". For example, termid T01, unyoid unset, regymd empty and
		// loadno 7 give "T01/null/-/7".
		sb.append(p.getProperty("termid"));
		sb.append("/");
		sb.append(p.getProperty("unyoid"));
		sb.append("/");
		String regymd = p.getProperty("regymd");
		if(regymd == null || regymd.length() == 0) {
			regymd = "-";
		}
		sb.append(regymd);
		sb.append("/");
		String loadno = p.getProperty("loadno");
		if(loadno == null || loadno.length() == 0) {
			loadno = "-";
		}
		sb.append(loadno);
		return new String(sb);
	}
	
	/**
	 * 自身が持つパラメータをトレースログに出力する．<br>
	 */
	public void traceProperties() {
		AppBase.debug("Parameters:[mode:" + mode + 
				",name:" + name + ",dir:" + dir + 
				",renameTo:" + renameTo + ",toDir:" + toDir + "]" );
	}

	/** リネーム失敗エラーコード取得 */
	public String getErrCdRenameFaild() {
		// These fixed warning codes are the messages FsatFileOperation can fetch through this task
		// when rename, move, delete or directory creation fails.
		return "JFTFT551W";
	}	
	
	/** 移動失敗エラーコード取得 */
	public String getErrCdMoveFaild() {
		return "JFTFT552W";
	}	

	/** 削除失敗エラーコード取得 */
	public String getErrCdDeleteFaild() {
		return "JFTFT553W";
	}	

	/** リネーム時同一ディレクトリ指定エラーコード取得 */
	public String getErrCdSameDirRename() {
		return "JFTFT554W";
	}	

	/** 移動時同一ディレクトリ指定エラーコード取得 */
	public String getErrCdSameDirMove() {
		return "JFTFT555W";
	}
	/** ディレクトリ作成失敗エラーコード取得 */
	public String getErrCdCreateDir() {
		return "JFTFT556W";
	}
	/** 移動時同一ディレクトリ・ファイル名指定エラーコード取得 */
	public String getErrCdSameDirName() {
		return "JFTFT557W";
	}
	
	/** リネーム時同一ファイルエラーコード取得 */
	public String getMsgCdSameFileRename() {
		// Information-level codes, used for the same-file and created-directory cases rather than
		// failures.
		return "JFTFT551I";
	}

	/** 移動時同一ファイルエラーコード取得 */
	public String getMsgCdSameFileMove() {
		return "JFTFT552I";
	}
	
	/** ディレクトリ作成メッセージコード取得 */
	public String getMsgCdCreateDir() {
		return "JFTFT553I";
	}
}
