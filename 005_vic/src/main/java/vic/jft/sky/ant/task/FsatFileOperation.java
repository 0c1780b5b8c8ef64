/*
 * Carries out one file rename, move or delete described by an FsatFileOperationGetParam. The
 * constructor copies name, dir, renameTo and toDir from the parameter object once, while mode, the
 * debug flag, the key string and the message codes are read from it on each use. rename() serves
 * both rename and move: it makes sure the destination directory exists, clears a same-named
 * destination file, then calls File.renameTo, logging a code before each BuildException it throws.
 * delete() removes the source file, and both methods return quietly when the source file is
 * absent.
 */
package vic.jft.sky.ant.task;

import java.io.File;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;

/**
 * ファイル操作を行う共通モジュール
 * 
 * 
 */
public class FsatFileOperation {
	/** 何もしない */
	public static final int NONE = 0;
	/** リネーム */
	public static final int RENAME = 1;
	/** 移動 */
	public static final int MOVE = 2;
	/** 削除 */
	public static final int DELETE = 3;
	/** ファイル区切り文字 */
	private static final String FILE_SP = System
			.getProperty("file.separator");
	
	/**
	 * Copied at construction. rename and delete append a file separator to dir and toDir in place,
	 * so later traces show the joined form.
	 */
	private String name;
	private String dir;
	private String renameTo;
	private String toDir;
	private FsatFileOperationGetParam fileOpGetParam;
	
	/**
	 * The debug line and property trace are written here only when the parameter object reports
	 * debug mode.
	 */
	public FsatFileOperation(FsatFileOperationGetParam param) {
		name = param.getName();
		dir = param.getDir();
		renameTo = param.getRenameTo();
		toDir = param.getToDir();
		fileOpGetParam = param;
		if (fileOpGetParam.isDebug()) {
			AppBase.debug("FsatFtpPlcMainExacTask is created.");
			traceProperties();
		}
	}
	/**
	 * リネームもしくは移動を行う。
	 * 
	 * @throws BuildException
	 *             リネーム、ファイル移動エラーとき
	 */
	protected void rename() throws BuildException {
		if (fileOpGetParam.isDebug()) {
			AppBase.debug("FILE OPERATION MODE IS RENAME OR MOVE.");
		}
		// Stays NONE when the mode string is not a number. Then no mode-specific log is written
		// and a failed renameTo raises no exception.
		int sMode = NONE;
		try {
			sMode = Integer.parseInt(fileOpGetParam.getMode());
		} catch (NumberFormatException e) {
			// アサーション/エラー
			// すでにチェック済。
		}

		// 移動先ディレクトリの作成
		File dirFile = new File(toDir);
		// すでに存在するがファイル属性、ディレクトリ属性が異なる場合エラー
		if (dirFile.isFile()) {
			// エラーログ
			String[] params = { fileOpGetParam.getKeyString(), toDir };
			AppBase.log(fileOpGetParam.getErrCdSameDirName(), params);
			String msg = "The file of the same name as a directory exists. directory name = "
					+ dirFile.getAbsolutePath();
			throw new BuildException(msg);
		}
		// Logs the create-directory message first, then throws only when mkdirs fails and the
		// directory still does not exist afterwards.
		if (!dirFile.exists()) {
			// ログ
			String[] params = { fileOpGetParam.getKeyString(), toDir };
			AppBase.log(fileOpGetParam.getMsgCdCreateDir(), params);
			// なければ作る
			if (!dirFile.mkdirs()) {
				// 作成に失敗したとき。
				if (!dirFile.exists()) {
					// マルチスレッドで作成した場合に備えて。
					// エラーログ
					AppBase.log(fileOpGetParam.getErrCdCreateDir(), params);
					String msg = "could not create directory. directory name = "
							+ dirFile.getAbsolutePath();
					throw new BuildException(msg);
				}
			}
		}

		// Ensures dir ends with the separator so plain concatenation with name forms the path; the
		// endsWith check keeps a second call from adding another separator.
		if (dir != null && !dir.endsWith(FILE_SP)) {
			dir += FILE_SP;
		}
		File fromFile = new File(dir + name);
		String[] fromParams = { fileOpGetParam.getKeyString(),
				fromFile.getAbsolutePath() };
		// ファイルが物理的になければ処理を抜ける
		if (!fromFile.exists() && !fromFile.isFile()) {
			if (fileOpGetParam.isDebug()) {
				AppBase.debug("object file does not exist. file:"
						+ fromFile.getAbsolutePath());
			}
			return;
		}

		// 移動先のファイルオブジェクトを作成
		if (toDir != null && !toDir.endsWith(FILE_SP)) {
			toDir += FILE_SP;
		}
		// With no renameTo the file keeps its name and only changes directory. Example: dir "/in",
		// name "a.txt", toDir "/out", renameTo null gives "/out/a.txt".
		File toFile = new File(toDir + (renameTo != null ? renameTo : name));
		// An existing destination file is replaced. It is deleted first, and if that delete fails
		// the operation stops before the source is touched.
		if (toFile.exists() && toFile.isFile()) {
			// 移動先の同名ファイルが存在している場合
			if (fileOpGetParam.isDebug()) {
				AppBase.debug("already renamed file does exist. file:"
						+ toFile.getAbsolutePath());
			}
			// ログ
			String[] params = { fileOpGetParam.getKeyString(),
					toFile.getAbsolutePath() };
			if (MOVE == sMode) {
				AppBase.log(fileOpGetParam.getMsgCdSameFileMove(), params);
			} else if (RENAME == sMode) {
				AppBase.log(fileOpGetParam.getMsgCdSameFileRename(), params);
			}
			// 移動先の同名ファイルを削除
			if (!toFile.delete()) {
				// ログ
				AppBase.log(fileOpGetParam.getErrCdDeleteFaild(), params);
				String msg = "could not delete object file. file name = "
						+ toFile.getAbsolutePath();
				throw new BuildException(msg);
			} else {
				if (fileOpGetParam.isDebug()) {
					AppBase.debug("file " + toFile.getAbsolutePath()
							+ " deleted.");
				}
			}
		} else if (toFile.isDirectory()) {
			// 移動先が同名のディレクトリの場合
			// ログ
			String[] params = { fileOpGetParam.getKeyString(),
					toFile.getAbsolutePath() };
			// A directory with the destination name stops the operation; the code logged depends
			// on whether the mode is move or rename.
			if (MOVE == sMode) {
				AppBase.log(fileOpGetParam.getErrCdSameDirMove(), params);
			} else if (RENAME == sMode) {
				AppBase.log(fileOpGetParam.getErrCdSameDirRename(), params);
			}
			String msg = "file " + toFile.getAbsolutePath()
					+ " is a directory.";
			throw new BuildException(msg);
		}

		// File.renameTo reports failure through its return value, not an exception, so the result
		// is checked. The move failure log gets the name and both parent directories, and the
		// rename failure log gets both full paths.
		boolean flag = fromFile.renameTo(toFile);
		if (!flag) {
			// リネーム失敗
			if (RENAME == sMode) {
				String[] params = { fileOpGetParam.getKeyString(),
						fromFile.getAbsolutePath(), toFile.getAbsolutePath() };
				AppBase.log(fileOpGetParam.getErrCdRenameFaild(), params);
				String msg = "could not rename file. file name = "
						+ fromFile.getAbsolutePath() + " rename to = "
						+ toFile.getAbsolutePath();
				throw new BuildException(msg);
			} else if (MOVE == sMode) {
				String[] params = { fileOpGetParam.getKeyString(),
						fromFile.getName(), fromFile.getParent(),
						toFile.getParent() };
				AppBase.log(fileOpGetParam.getErrCdMoveFaild(), params);
				String msg = "could not move file. file name = "
						+ fromFile.getAbsolutePath() + " move to = "
						+ toFile.getAbsolutePath();
				throw new BuildException(msg);
			}
		}

		if (fileOpGetParam.isDebug()) {
			if (RENAME == sMode) {
				AppBase.debug("file renamed. from:"
						+ fromFile.getAbsolutePath() + " to;"
						+ toFile.getAbsolutePath());
			} else if (MOVE == sMode) {
				AppBase.debug("file moved. from:" + fromFile.getAbsolutePath()
						+ " to;" + toFile.getAbsolutePath());
			}
		}
	}

	/**
	 * ファイルの削除を行う。
	 * 
	 * @throws BuildException
	 *             ファイル削除エラーとき
	 */
	protected void delete() throws BuildException {
		if (fileOpGetParam.isDebug()) {
			AppBase.debug("FILE OPERATION MODE IS DELETE.");
		}
		if (dir != null && !dir.endsWith(FILE_SP)) {
			dir += FILE_SP;
		}
		// Path built the same way as the source path in rename.
		File delFile = new File(dir + name);
		String[] params = { fileOpGetParam.getKeyString(),
				delFile.getAbsolutePath() };

		// ファイルが物理的になければ処理を抜ける
		if (!delFile.exists() && !delFile.isFile()) {
			if (fileOpGetParam.isDebug()) {
				AppBase.debug("object file does not exist. file:"
						+ delFile.getAbsolutePath());
			}
			return;
		}

		// File.delete also signals failure only through its return value.
		boolean flag = delFile.delete();
		if (!flag) {
			// ログ
			AppBase.log(fileOpGetParam.getErrCdDeleteFaild(), params);
			String msg = "could not delete object file. file name = "
					+ delFile.getAbsolutePath();
			throw new BuildException(msg);
		} else {
			if (fileOpGetParam.isDebug()) {
				AppBase.debug("object file " + delFile.getAbsolutePath()
						+ " deleted.");
			}
		}
	}
	
	/**
	 * プロパティ情報をトレースログに書く。 情報はデバッグログの場合のみ書き出される。
	 */
	public void traceProperties() {
		AppBase.debug("Parameters:[" + "mode:" + fileOpGetParam.getMode()
				+ ",name:" + name + ",dir:" + dir + ",renameTo:" + renameTo
				+ ",toDir:" + toDir + "]");
	}
	
}
