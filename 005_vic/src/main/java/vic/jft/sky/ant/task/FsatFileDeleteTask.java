/*
 * Deletes one file given as a literal path, retrying a set number of times with a pause in
 * between, while subclasses supply the log message codes. execute first applies Ant-style
 * if/unless checks, then builds the log key, checks the parameters and deletes. A missing file or
 * a directory ends the task quietly. A delete that still fails after the last try does not end the
 * build: it sets errorProperty to "true" and returns normally.
 */
package vic.jft.sky.ant.task;

import java.io.File;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * ファイル削除抽象クラス．<br>
 *
 */
public abstract class FsatFileDeleteTask extends Task {
	
	/** デフォルトトライ回数 */
	private static final int DEFAULT_TRY_COUNT = 3;
	/** デフォルトウェイト時間（秒） */
	private static final int DEFAULT_WAIT_TIME = 60;
	/** デフォルトエラー時にセットするプロパティ */
	private static final String DEFAULT_ERROR_PROPERTY = "delete.error";
	
	/** 削除対象ファイル */
	private String targetFile = null;
	/** 試みる回数 */
	private int count = DEFAULT_TRY_COUNT;
	/** ウェイト時間（秒） */
	private int wait = DEFAULT_WAIT_TIME;
	/** エラー時にセットするプロパティ */
	private String errorProperty = DEFAULT_ERROR_PROPERTY;
	/** 条件 */
	private String ifCond		= null;		//"if"属性->条件判定が存在しなければ移行しない
	private String unlessCond	= null;		//"unless"属性->条件判定が存在すれば移行しない
	/** キー用文字列 */
	private String mngKey = null;
			
	/** 対象ファイル */
	private File baseFile = null;
	
	/** ファイルが存在しない？ */
	private boolean notFound = false;

	/**
	 * 削除対象ファイルのセッター
	 * @param targetFile 対象ファイル
	 */
	public void setTargetFile(String targetFile) {
		// Used directly as a file path, not as a property name as in the escape task.
		this.targetFile = targetFile;						
	}
	
	/**
	 * カウントのセッター
	 * @param count トライし回数
	 */
	public void setCount(String count) {
		try {
			// Text that cannot be parsed, including null, keeps the previous value (3 by default).
			this.count = Integer.parseInt(count);		//文字列→数字
		} catch (Exception e) {
		}
	}
	
	/**
	 * ウェイト秒数のセッター
	 * @param wait 待ち時間
	 */
	public void setWait(String wait) {
		try {
			// Seconds to sleep before each retry. Unparsable text keeps the previous value (60 by
			// default).
			this.wait = Integer.parseInt(wait);		//文字列→数字
		} catch (Exception e) {
		}
	}
	
	/**
	 * エラー時にセットするプロパティ名のセッター
	 * @param errorProperty name
	 */
	public void setErrorProperty(String errorProperty) {
		// A null or empty name keeps "delete.error".
		if (errorProperty != null && errorProperty.length()>0) {
			this.errorProperty = errorProperty;
		}
	}

	/**
	 * ifのセッター
	 * @param ifCond if
	 */
	public void setIf(String ifCond) {
		this.ifCond = ifCond;
	}

	/**
	 * unlessのセッター
	 * @param unlessCond
	 */
	public void setUnless(String unlessCond) {
		this.unlessCond = unlessCond;
	}

	/**
	 * ファイル削除を実行するエントリーポイント。<br>
	 * Antからはこのメソッドが呼び出される．<br>
	 * @throws BuildException
	 */
	public void execute()
		throws BuildException {
		//条件があるときのチェック
		if(ifCond != null && getProject().getProperty(ifCond) == null) {	
			// Only whether the property exists matters, not its value. An unset "if" property
			// skips the task.
			return;
		}
		// A set "unless" property, whatever its value, skips the task.
		if(unlessCond != null && getProject().getProperty(unlessCond) != null) {
			return;
		}
		
		// Built before checkParams because its error log uses mngKey.
		this.createMngKey();
		// 属性チェック
		this.checkParams();
		// A missing file or a directory ends the task without error and without setting
		// errorProperty.
		if(notFound) {
			return;
		}
		// 削除実行
		try {
			this.executeImpl();
		}
		catch(BuildException be) {
			AppBase.warn(be.getMessage());
			throw be;
		}
		catch(Exception e) {
			String [] msg = new String[1];
			msg[0] = mngKey;
			AppBase.log("JFTFT001E", msg, e);
			AppBase.warn(e.getMessage(), e);
			throw new BuildException(e);
		}
	}
	
	/**
	 * 属性チェック.targetFile属性が指定されていないときにBuildExceptionをthrow.<br>
	 * targetFile属性に指定されたファイルが存在しない，またはディレクトリの場合は
	 * 警告ログを出力し以後処理を行わない．<br>
	 * @exception BuildException -> 上位で処理
	 */
	public void checkParams()
		throws BuildException {
		
		// targetFile属性チェック
		if(targetFile == null || targetFile.length() == 0) {
			String [] params = new String[3];
			params[0] = mngKey;
			params[1] = this.getTaskName();			//タスク名取得
			params[2] = "targetFile";
			AppBase.log("JFTFT001W", params);
			throw new BuildException("targetFile didn't set.");	
		}
		
		//targetFile属性に対する処理
		baseFile = new File(targetFile);
		if (!baseFile.exists() || baseFile.isDirectory()) {
			AppBase.warn("file " + targetFile + " not found.");
			notFound = true;
		}
	}
	
	/**
	 * ファイル削除．<br>
	 * baseFile に指定されているファイルを削除する．<br>
	 * 削除失敗時に指定回数リトライし，その後失敗ならログ出力して
	 * errorProperty にエラーフラグを立てる．
	 */
	private void executeImpl()
		throws BuildException {
		
		//ファイル削除でエラーになった場合，指定回数リトライする．
		boolean success = true;
		// The first pass deletes at once; only later passes wait. With count=3 and wait=60 there
		// are at most 3 attempts and 2 sleeps, 120 s in all. If count is 0 or less the loop never
		// runs, success stays true and "deleted" is logged.
		for(int i=0; i<count; i++) {
			if(!success) {
				String [] params = new String[3];
				params[0] = String.valueOf(wait);
				params[1] = mngKey;
				params[2] = baseFile.getAbsolutePath();
				// ファイル削除リトライワーニングログ出力
				AppBase.warn("file " + baseFile.getAbsolutePath() + " delete failed and retry");
				AppBase.log(getFileDeleteFailedAndRetryErrCd(), params);
				try {
					// Converts seconds to milliseconds. An interrupt is swallowed and the retry
					// goes ahead.
					Thread.sleep(wait * 1000);
				}catch(Exception ex) {
				}
			}
			success = baseFile.delete();
			if(success) {
				break;
			}
		}
				
		//ファイル削除失敗の場合
		if(!success) {
			String [] params = new String[2];
			params[0] = mngKey;
			params[1] = baseFile.getAbsolutePath();
			// ファイル削除失敗メッセージログ出力
			AppBase.warn("file " + baseFile.getAbsolutePath() + " delete failed.");
			AppBase.log(getFileDeleteFailedErrCd(), params);	
			// Flags the error for the build to branch on, instead of throwing.
			getProject().setProperty(errorProperty, "true");		//エラールートへ
			return;
		}
		// ファイル削除ログ出力
		AppBase.info("file " + baseFile.getAbsolutePath() + " deleted.");
	}
	
	/** 
	* メッセージログ出力時の Key Info 文字列を生成し，mngKey に設定する． 
	* 形式：端末ID/運用ID/起動日付/連番<br>
	*/
	private void createMngKey() {
		
		// Key Info 文字列を生成する． 
		String termid = getProject().getProperty("termid");
		// Each unset or empty part becomes "-". For example, only termid T01 set gives
		// "T01/-/-/-".
		if(termid == null || termid.length() == 0) {
			termid = "-";
		}
		String unyoid = getProject().getProperty("unyoid");
		if(unyoid == null || unyoid.length() == 0) {
			unyoid = "-";
		}
		String regymd = getProject().getProperty("regymd");
		if(regymd == null || regymd.length() == 0) {
			regymd = "-";
		}
		String loadno = getProject().getProperty("loadno");
		if(loadno == null || loadno.length() == 0) {
			loadno = "-";
		}
		//Key Info 文字列の設定
		mngKey = termid + "/" + unyoid + "/" + regymd + "/" +loadno; 
	}
	
	/**
	* ファイル削除失敗リトライ時エラー表示用コード取得
	* @return エラーコード
	*/
	protected abstract String getFileDeleteFailedAndRetryErrCd();
	
	/**
	* ファイル削除失敗時エラー表示用コード取得
	* @return エラーコード
	*/
	protected abstract String getFileDeleteFailedErrCd();
}
