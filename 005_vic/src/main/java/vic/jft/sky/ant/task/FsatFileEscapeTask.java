/*
 * Moves a file into an escape directory by renaming it, with the destination path built from
 * project properties. targetFile, baseFile, toDir, prefix and extension all name project
 * properties, which checkParams and executeImpl resolve. The directory comes from toDir joined
 * with the parent of baseFile or the target, and the name is prefix + base name + extension. An
 * existing destination file that is not the source is deleted first, then File.renameTo is retried
 * count times. Unlike the delete task, a final failure throws BuildException. Subclasses supply
 * the message codes.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.io.IOException;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

import vic.jplan.util.StringObject;

/**
 * ファイル退避抽象クラス．<br>
 *
 */
public abstract class FsatFileEscapeTask extends Task {

	/** デフォルトトライ回数 */
	private static final int DEFAULT_TRY_COUNT = 1;
	/** デフォルトウェイト時間（秒） */
	private static final int DEFAULT_WAIT_TIME = 60;

	// 以下プロパティ
	/** 退避対象ファイル */
	private String targetFile = null;
	/** 退避後のディレクトリ・ファイル名の基となるファイル */
	private String baseFile = null;
	/** 退避ディレクトリ名 */
	private String toDir = null;
	/** 接頭辞 */
	private String prefix = null;
	/** 拡張子 */
	private String extension = null;
	/** 試みる回数 */
	private int count = DEFAULT_TRY_COUNT;
	/** ウェイト時間（秒） */
	private int wait = DEFAULT_WAIT_TIME;
	// 以下パラメータから作成
	/** キー用文字列 */
	private String mngKey = null;
	/** 退避対象ファイル */
	private File tgtFile = null;
	/** 退避後ファイル */
	private File toFile = null;
	/** 接頭辞 */
	private String prefixString = null;
	/** 拡張子 */
	private String extensionString = null;

	/** ファイルが存在しない？ */
	private boolean notFound = false;

	/**
	 * バックアップファイルのセッター
	 * @param targetFile バックアップをとる対象ファイル
	 */
	public void setTargetFile(String targetFile) {
		// Holds the name of the property that contains the path, not the path itself.
		this.targetFile = targetFile;						//プロパティで送られてきたキーを設定
	}

	/**
	 * 退避後ファイルの基となるファイルのセッター
	 * @param baseFile 退避後のディレクトリ・ファイル名の基となるファイル
	 */
	public void setBaseFile(String baseFile) {
		this.baseFile = baseFile;
	}

	/**
	 * 退避ディレクトリのセッター
	 * @param toDir バックアップをとる際の退避ディレクトリ
	 */
	public void setToDir(String toDir) {
		this.toDir = toDir;
	}

	/**
	 * 接頭辞のセッター
	 * @param prefix
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * 拡張子のセッター
	 * @param extension
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * カウントのセッター
	 * @param count トライし回数
	 */
	public void setCount(String count) {
		try {
			// Defaults to a single attempt, so there are no retries unless count is set.
			// Unparsable text keeps the previous value.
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
			this.wait = Integer.parseInt(wait);			//文字列→数字
		} catch (Exception e) {
		}
	}

	/**
	 * ファイル退避を実行するエントリーポイント．<br>
	 * Antからはこのメソッドが呼び出される．<br>
	 * @throws BuildException
	 */
	public void execute()
		throws BuildException {

		// Built first because checkParams and executeImpl log with mngKey.
		this.createMngKey();

		// 属性チェック
		this.checkParams();
		// A missing target ends the task without error. checkParams has already logged it with the
		// subclass code.
		if(notFound) {
			return;
		}
		// バックアップ実行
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
	 * Property属性チェック.targetFile属性またはそのプロパティ値が指定されていないときにBuildExceptionをthrow.<br>
	 * 対象ファイルが存在しない，またはディレクトリの場合は警告ログを出力し以後処理を行わない．<br>
	 * prefix，extension属性のプロパティ値を取得する（無ければ空文字）．
	 * @exception BuildException -> 上位で処理
	 */
	private void checkParams()
	throws BuildException {

		// targetFile属性チェック
		if(targetFile ==null || targetFile.length() == 0) {
			String [] params = new String[3];
			params[0] = mngKey;
			params[1] = this.getTaskName();			//タスク名取得
			params[2] = "targetFile";
			AppBase.log("JFTFT001W", params);
			throw new BuildException("targetFile didn't set.");
		}
		// targetFile属性に対する処理
		// プロパティを取得
		String tFileName = getProject().getProperty(targetFile);
		// An unset or empty property is an error, unlike a missing file, which is only skipped.
		if(tFileName ==null || tFileName.length() == 0) {
			String [] params = new String[3];
			params[0] = mngKey;
			params[1] = this.getTaskName();			//タスク名取得
			params[2] = targetFile;
			AppBase.log("JFTFT006W", params);
			throw new BuildException(targetFile + " property didn't set.");
		}
		tgtFile = new File(tFileName);
		// A directory counts as missing, so escaping a directory is never tried.
		if (!tgtFile.exists() || tgtFile.isDirectory()) {
			String [] params = new String[2];
			params[0] = mngKey;
			params[1] = tFileName;
			AppBase.warn("file " + tFileName + " not found.");
			AppBase.log(getFileNotFoundErrCd(), params);	//ファイルが存在しないのでリトライとしない
			notFound = true;
			return;
		}

		// prefix属性がある場合
		if(prefix != null && prefix.length() != 0) {
			// An unset property yields an empty prefix rather than an error. extension below is
			// handled the same way.
			prefixString = getProject().getProperty(prefix);
			if(prefixString == null) {
				prefixString = "";
			}
		} else {
			prefixString = "";
		}
		// extension属性がある場合
		if(extension != null && extension.length() != 0) {
			extensionString = getProject().getProperty(extension);
			if(extensionString == null) {
				extensionString = "";
			}
		} else {
			extensionString = "";
		}
		if(extension == null) {
			extensionString = "";
		}
	}

	/**
	 * ファイル退避．<br>
	 * targetFile に指定されているファイルを退避する．<br>
	 * 退避失敗時に指定回数リトライし，その後失敗ならログ出力してBuildException.
	 */
	private void executeImpl()
		throws BuildException {

		/*
		 * パスの作成．相対パスの場合とフルパスの場合で異なる．
		 */
		String paDirName = null;    // 親ディレクトリ
		String chDirName = null;    // 子ディレクトリ
		String toFilrName = null;   // 退避後ファイル名（接頭辞・拡張子なし）

		// toDir属性あり
		if ( toDir != null
				&& toDir.length() > 0
				&& getProject().getProperty(toDir) != null
				&& getProject().getProperty(toDir).length() > 0 ) {
			// The resolved toDir value becomes the parent under which the source directory layout
			// is recreated.
			paDirName = getProject().getProperty(toDir);
		}
		// baseFile 属性あり
		if ( baseFile != null
				&& baseFile.length() > 0
				&& getProject().getProperty(baseFile) != null
				&& getProject().getProperty(baseFile).length() > 0 ) {
			// When baseFile resolves, both the directory and the file name come from it, not from
			// the target.
			String tmp = getProject().getProperty(baseFile);
			File f = new File(tmp);
			chDirName = f.getParent();
			toFilrName = f.getName();
		}
		// baseFile 属性なし
		if ( chDirName == null ) {
			// Also used when baseFile has no parent part; then the target's own name replaces
			// baseFile's name too. A target without a parent uses ".".
			chDirName = tgtFile.getParent();
			toFilrName = tgtFile.getName();
			if ( chDirName == null ) {
				chDirName = ".";
			}
		}
		// 退避先ディレクトリの作成
		String toDirName = null;
		if(paDirName != null) {
			// For example, toDir "/backup" and directory "/data/in" give "/backup/data/in". A
			// relative toDir gives just the child directory.
			toDirName = createDirName(paDirName, chDirName);
		} else {
			toDirName = chDirName;
		}
		// ディレクトリ作成
		File escapeDir = new File(toDirName);
		if(!escapeDir.exists()) {
			// mkdirs can return false when the directory appeared in the meantime, so that case is
			// still accepted.
			if(!escapeDir.mkdirs() && !escapeDir.exists()) {
				String [] params = new String[2];
				params[0] = mngKey;
				params[1] = toDirName;
				AppBase.log(getCreateEscapeDirFailedErrCd(), params);
				throw new BuildException(toDirName + " could not create.");
			}
		} else {
			// A plain file already at the directory path blocks the escape and is reported as a
			// directory creation failure.
			if(escapeDir.isFile()) {
				String [] params = new String[2];
				params[0] = mngKey;
				params[1] = toDirName;
				AppBase.log(getCreateEscapeDirFailedErrCd(), params);
				throw new BuildException(toDirName + " could not create.");
			}
		}

		// ファイル名作成
		String fName = prefixString + toFilrName + extensionString;
		File saveFile = new File(toDirName + "/" + fName);
		boolean sameFile = false;
		try {
			// If resolving either path throws, sameFile stays false.
			sameFile = saveFile.getCanonicalFile().equals(tgtFile.getCanonicalFile());
		} catch (IOException e) {
		}
		// An old destination file is removed so renameTo can succeed, but never when it is the
		// source itself, which would delete the file being escaped.
		if(saveFile.exists() && !sameFile) {
			saveFile.delete();
		}

		//ファイル退避でエラーになった場合，指定されている回数リトライする．
		boolean success = true;
		// Same retry pattern as the delete task: no wait before the first try, then wait seconds
		// before each retry.
		for(int i = 0; i < count; i++) {
			if(!success) {
				String [] params = new String[4];
				params[0] = String.valueOf(wait);
				params[1] = mngKey;
				params[2] = tgtFile.getAbsolutePath();
				params[3] = saveFile.getAbsolutePath();

				// ファイル退避リトライワーニングログ出力
				AppBase.warn("file " + tgtFile.getAbsolutePath() + " escape failed and retry");
				AppBase.log(getEscapeFailedAndRetryErrCd(), params);
				try {
					Thread.sleep(wait * 1000);
				} catch(Exception ex) {
				}
			}
			// File.renameTo returns false instead of throwing on failure, and that result drives
			// the retry.
			success = tgtFile.renameTo(saveFile);
			if(success) {
				break;
			}
		}

		//ファイル退避失敗の場合
		if(!success) {
			String [] params = new String[3];
			params[0] = mngKey;
			params[1] = tgtFile.getAbsolutePath();
			params[2] = saveFile.getAbsolutePath();

			String msg = "file " + tgtFile.getAbsolutePath() + " escape failed.";
			AppBase.warn(msg);
			AppBase.log(getEscapeFailedErrCd(), params);
			// execute rethrows this after a warning, so the build stops here.
			throw new BuildException(msg);		//システムエラーへ
		}

		// ログ出力
		String [] params = new String[3];
		params[0] = mngKey;
		params[1] = tgtFile.getAbsolutePath();
		params[2] = saveFile.getAbsolutePath();
		AppBase.info("file " + tgtFile.getAbsolutePath() + " move to " + saveFile.getAbsolutePath());
		// The completion code comes from the subclass, as do the other codes.
		AppBase.log(getEscapeCompleteMsgCd(), params);
	}

	/**
	 * 親ディレクトリと子ディレクトリから退避先ディレクトリ名を作成する．
	 * 親が絶対パスでない場合は子をそのまま返す．
	 * @param parent 親
	 * @param child 子
	 * @return 退避先ディレクトリ名
	 */
	private String createDirName(String parent, String child) {
		// The parent counts as absolute when it has a drive marker or starts with a slash or
		// backslash. Only then is the child joined to it.
		if(parent.indexOf(":/") != -1  ||	// d:/ などのパス指定
		   parent.indexOf(":\\") != -1 ||	// d:\\ などのパス指定
		   parent.startsWith("/") ||		// /* などのパス指定
		   parent.startsWith("\\")) {		// \\* などのパス指定

			if ( child.indexOf(":/") != -1 ) {			// d:/ が含まれる場合
				child = StringObject.replace(child,":/","/");
			}
			else if ( child.indexOf(":\\") != -1) {		// d:\\が含まれる場合
				child = StringObject.replace(child,":\\","/");
			}
			else if ( child.startsWith("/")
					|| child.startsWith("\\") ) {		// /* などが含まれる場合
				// Dropping the leading separator avoids a doubled slash. For example, parent
				// "/backup" and child "/data/in" give "/backup/data/in".
				child = child.substring(1);
			}
			// The drive and backslash replacements above go through StringObject.replace; the
			// result is always parent + "/" + child.
			return parent + "/" + child;
		}
		// どちらでもない場合，子を返す．
		return child;
	}

	/**
	 * メッセージログ出力時のKeyInfo文字列を生成し，mngKey に設定する．<br>
	 * 形式：端末ID/運用ID/起動日付/連番<br>
	 */
	private void createMngKey() {

		// search keyを生成する
		String termid = getProject().getProperty("termid");
		// Same format as the delete task: each unset or empty part becomes "-".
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
	* ファイルが存在しない時のエラーコードを設定
	* @return エラーコード
	*/
	protected abstract String getFileNotFoundErrCd();

	/**
	 * ディレクトリ作成失敗（トライなし）のエラーコードを設定
	 * @return エラーコード
	 */
	protected abstract String getCreateEscapeDirFailedErrCd();

	/**
	 * ファイル退避失敗後、リトライ時のエラーコードを設定
	 * @return エラーコード
	 */
	protected abstract String getEscapeFailedAndRetryErrCd();

	/**
	 * ファイル退避失敗（トライなし）時のエラーコードを設定
	 * @return エラーコード
	 */
	protected abstract String getEscapeFailedErrCd();

	/**
	 * ファイル退避完了時のメッセージコードを設定
	 * @return メッセージコード
	 */
	protected abstract String getEscapeCompleteMsgCd();

}
