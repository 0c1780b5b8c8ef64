/*
 * Takes and releases a file-based local lock that processes sharing a directory use to agree on
 * who may proceed. A caller builds the object, calls setKeyString, calls doSynchronizeLocal, and
 * later calls cancelSynchronizeLocal; nothing happens unless syncMode is SYNC_LOCAL. In
 * generate-delete mode an existing syncFile means the lock is held, and taking the lock creates
 * the file or touches a stale one. In rename mode an existing syncFile means the lock is free, and
 * taking it renames syncFile to syncLocalFile. A remote marker file refuses the lock. The locked
 * flag records success, and cancel undoes the step only while it is set.
 */
package vic.jft.sky.ant.task;

import java.io.File;
import java.io.IOException;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;

public class FsatLocalSynchronize {
	private String server;
	private String port;
	private String userid;
	public static final int SYNC_NONE = 0;				// 同期取得無し
	public static final int SYNC_LOCAL = 1;				// 同期取得有り(ローカル)
	public static final int SYNC_REMOTE = 2;			// 同期取得有り(リモート)
	/**
	 * These values are for syncType and are compared only against that field, so sharing the value
	 * 0 with SYNC_NONE, which is compared against syncMode, causes no clash.
	 */
	public static final int SYNC_GEN_DEL = 0;			// 同期中ファイルを生成・削除で同期を実現する
	public static final int SYNC_RENAME = 1;			// 同期中ファイルの改名で同期を実現する
	private static final String LINE_SP = System.getProperty("line.separator");	// 行区切り
	/**
	 * Appended to syncDir before marker names are concatenated onto it.
	 */
	private static final String FILE_SP = System.getProperty("file.separator");	// ファイル区切り

	private int syncMode = SYNC_NONE;
	private int syncType = SYNC_GEN_DEL;
	private String syncDir;
	private String syncFile;
	private String syncLocalFile;
	private String syncRemoteFile;
	/**
	 * Age in milliseconds after which an existing marker is treated as stale and taken over; 0
	 * disables takeover, so any existing marker refuses the lock.
	 */
	private long limit = 0;
	/**
	 * Set only when doSynchronizeLocal finishes without throwing; cancelSynchronizeLocal does
	 * nothing while it is false.
	 */
	private boolean locked = false;
	/**
	 * First element of every log parameter array; it stays null until setKeyString is called.
	 */
	private String keyString;
	/**
	 * Still false while the constructor runs, so the constructor's trace branch cannot fire; only
	 * calls made after setDebug(true) emit debug output.
	 */
	private boolean debug = false;

	public FsatLocalSynchronize(int syncMode, int syncType, String syncDir, String syncFile, String syncLocalFile, String syncRemoteFile, int limit) {
		this.syncMode = syncMode;
		this.syncType = syncType;
		this.syncDir = syncDir;
		this.syncFile = syncFile;
		this.syncLocalFile = syncLocalFile;
		this.syncRemoteFile = syncRemoteFile;
		// The argument is in minutes and is converted with int arithmetic, so 5 gives 5 * 60 *
		// 1000 = 300000 ms.
		this.limit = limit * 60 * 1000;
		if (this.debug) {
			AppBase.debug("FsatLocalSynchronize is created.");
			traceProperties();
		}
	}

	public boolean isLocked() {
		return this.locked;
	}

	public void setKeyString(String keyString) {
		this.keyString = keyString;
		if (this.debug) {
			AppBase.debug("Key String was set.");
			traceProperties();
		}
	}

	public String getKeyString() {
		return this.keyString;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isDebug() {
		return this.debug;
	}

	/**
	 * Every refusal or file-system failure is logged and raised as BuildException, leaving locked
	 * false. If syncType matches neither constant, no marker work is done but locked is still set.
	 */
	public void doSynchronizeLocal() throws BuildException {
		if (SYNC_LOCAL != this.syncMode) {
			return;
		}
		if (this.debug) {
			AppBase.debug("Synchronize local is start.");
			traceProperties();
		}

		File dir = new File(this.syncDir);

		// 同期ディレクトリと同名のファイルが存在するかを確認します。
		if (dir.isFile()) {
			String[] str = { this.keyString, this.syncDir };
			AppBase.log("JFTFT311W", str);

			String msg = "The file of the same name as a synchronous directory exists. directory name = " + dir.getAbsolutePath();
			throw new BuildException(msg);
		}

		// 同期ディレクトリが存在しない場合は作成します。
		if (dir.exists() == false) {
			String[] str = { this.keyString, this.syncDir };
			AppBase.log("JFTFT314I", str);

			// mkdirs can return false because another process created the directory at the same
			// moment, so the directory is checked again and the call fails only if it is still
			// absent.
			if (dir.mkdirs() == false) {
				if (dir.exists() == false) {
					String[] str2 = { this.keyString, this.syncDir };
					AppBase.log("JFTFT312W", str2);

					String msg = "could not create synchronous directory. directory name = " + dir.getAbsolutePath();
					throw new BuildException(msg);
				}
			}
		}

		// Ends syncDir with the separator so later concatenation forms a path, e.g. "/work" plus
		// "lock" gives "/work/lock". The field itself is changed, so cancel later builds the same
		// paths. The File object dir was built before this step.
		if (this.syncDir != null && this.syncDir.endsWith(FILE_SP) == false) {
			this.syncDir = this.syncDir + FILE_SP;
		}

		if (this.debug) {
			AppBase.debug("synchronous dir is " + dir.getAbsoluteFile());
		}

		File file = new File(this.syncDir + this.syncFile);

		if (this.debug) {
			AppBase.debug("synchronous file is " + file.getAbsoluteFile());
		}

		// 同期用ファイルが存在する場合
		if (file.exists() == true) {

			// 同期ファイルがディレクトリの場合
			if (file.isDirectory() == true) {
				String[] str2 = { this.keyString, file.getAbsolutePath() };
				AppBase.log("JFTFT313W", str2);

				String msg = "synchronous file " + file.getAbsolutePath() + " is a directory.";
				throw new BuildException(msg);
			}

			if (this.debug) {
				AppBase.debug("synchronous file is exist. file:" + file.getAbsolutePath());
			}

			// 他の資源で同期をとる場合
			if (SYNC_GEN_DEL == this.syncType) {
				this.doLocalSyncLockedGenerateDelete(file);
			} else if (SYNC_RENAME == this.syncType) {
				this.doLocalSyncUnLockedRename(file);
			}
		} else {

			if (this.debug) {
				AppBase.debug("synchronous file is not exist. file:" + file.getAbsolutePath());
			}

			// 同期をとるファイル資源が存在しない場合
			if (SYNC_GEN_DEL == this.syncType) {
				this.doLocalSyncUnLockedGenerateDelete(file);
			} else if (SYNC_RENAME == this.syncType) {
				this.doLocalSyncLockedRename(file);
			}
		}

		// Reached only when no branch above threw.
		this.locked = true;

		if (this.debug) {
			AppBase.debug("Synchronize local is end.");
			traceProperties();
		}

		return;
	}

	// 他の資源で同期をとる場合
	private void doLocalSyncLockedGenerateDelete(File file) throws BuildException {
		// Handles generate-delete mode when syncFile already exists. The lock is taken only by
		// recovering a stale marker; otherwise the call is refused.
		if (this.debug) {
			AppBase.debug("SYNC MODE IS LOCAL-GENERATE-DELETE.");
		}

		long lmod = file.lastModified();	// ロックファイルの更新日
		long now = System.currentTimeMillis();	// システムの日時

		if (this.debug) {
			AppBase.debug("file lastModified is " + lmod);
			AppBase.debug("now datetime is " + now);
		}

		// Example: lmod 1000000, limit 300000, now 1400000 gives 1300000 < 1400000, so the marker
		// is stale and is taken over. With limit 0, the else branch always refuses.
		if (this.limit != 0 && (lmod + this.limit) < now) {
			String[] str = { this.keyString, file.getAbsolutePath() };
			AppBase.log("JFTFT311I", str);

			// ロックファイルの更新日を更新します。
			if (file.setLastModified(now) == false) {
				String msg = "could not recovery (create) timeout synchronous file. file name = " + file.getAbsolutePath();

				String[] str2 = { this.keyString, file.getAbsolutePath(), msg, };
				AppBase.log("JFTFT314W", str2);

				throw new BuildException(msg);
			}
			if (this.debug) {
				AppBase.debug("new file created. file:" + file.getAbsolutePath());
			}
		} else {
			String[] str = { this.keyString, file.getAbsolutePath() };
			AppBase.log("JFTFT701W", str);

			String msg = "synchronous file " + file.getAbsolutePath() + " exists.";
			throw new BuildException(msg);
		}

		return;
	}

	/**
	 * Handles generate-delete mode when syncFile is absent by creating it. createNewFile returns
	 * false if another process created the file after the exists check, and that case fails rather
	 * than sharing the lock.
	 */
	private void doLocalSyncUnLockedGenerateDelete(File file) throws BuildException {
		if (this.debug) {
			AppBase.debug("SYNC MODE IS LOCAL-GENERATE-DELETE.");
		}

		try {

			// ロックファイルを作成します。
			if (file.createNewFile() == false) {
				String[] str = { this.keyString, file.getAbsolutePath(), "" };
				AppBase.log("JFTFT314W", str);

				String msg = "could not create synchronous file. file name = " + file.getAbsolutePath();
				throw new BuildException(msg);
			}
			if (this.debug) {
				AppBase.debug("new synchronous file created. file:" + file.getAbsolutePath());
			}
		} catch (IOException ioe) {
			String[] str = { this.keyString, file.getAbsolutePath() };
			AppBase.log("JFTFT314W", str, ioe);
			throw new BuildException(ioe);
		}

		return;
	}

	/**
	 * syncFile is missing. A remote marker, whether file or directory, refuses the lock. An
	 * existing local marker file older than limit is touched and kept; otherwise it refuses the
	 * lock. If neither exists, a new local marker is created. The lock is then taken.
	 */
	private void doLocalSyncLockedRename(File file) throws BuildException {
		if (this.debug) {
			AppBase.debug("SYNC MODE IS LOCAL-RENAME.");
		}

		File rFile = new File(this.syncDir + this.syncRemoteFile);
		File lFile = new File(this.syncDir + this.syncLocalFile);

		if (this.debug) {
			AppBase.debug("synchronized remote file is " + rFile.getAbsoluteFile());
			AppBase.debug("synchronized local file is " + lFile.getAbsoluteFile());
		}

		if (rFile.exists() == true && rFile.isFile() == true) {
			String[] str = { this.keyString, rFile.getAbsolutePath() };
			AppBase.log("JFTFT702W", str);

			String msg = "remote synchronous file " + rFile.getAbsolutePath() + " exists.";
			throw new BuildException(msg);
		}
		// リモートの同期ファイルがディレクトリの場合
		if (rFile.isDirectory() == true) {
			String[] str = { this.keyString, rFile.getAbsolutePath() };
			AppBase.log("JFTFT117W", str);

			String msg = "synchronous file " + rFile.getAbsolutePath() + " is a directory.";
			throw new BuildException(msg);
		}

		if (lFile.exists() == true && lFile.isFile() == true) {
			if (this.debug) {
				AppBase.debug("synchronized local file is exist. file:" + lFile.getAbsolutePath());
			}

			long lmod = lFile.lastModified();	// ロックファイルの更新日
			// This is the refusal side of the stale test used in generate-delete mode: a limit of
			// 0 or a marker younger than limit blocks. Example: lmod 1000000 with limit 300000
			// blocks until the clock passes 1300000.
			if (this.limit == 0 || (lmod + this.limit) >= System.currentTimeMillis()) {
				String[] str0 = { this.keyString, lFile.getAbsolutePath() };
				AppBase.log("JFTFT701W", str0);

				String msg = "synchronous file " + lFile.getAbsolutePath() + " exists.";
				throw new BuildException(msg);
			}

			String[] str = { this.keyString, lFile.getAbsolutePath() };
			AppBase.log("JFTFT313I", str);

			//  ローカル側同期用ファイルの更新日時を更新
			if (lFile.setLastModified(System.currentTimeMillis()) == false) {
				AppBase.log("JFTFT316W", str);

				String msg = "could not delete local synchronous file. file name = " + lFile.getAbsolutePath();
				throw new BuildException(msg);
			}
			if (this.debug) {
				AppBase.debug("synchronized local file deleted and created. file:" + lFile.getAbsolutePath());
			}
		} else if (lFile.isDirectory() == true) {
			String[] str = { this.keyString, lFile.getAbsolutePath() };
			AppBase.log("JFTFT318W", str);

			String msg = "synchronous file " + lFile.getAbsolutePath() + " is a directory.";
			throw new BuildException(msg);
		} else {
			if (this.debug) {
				AppBase.debug("synchronized all file not exist.");
			}

			String[] str = { this.keyString, lFile.getAbsolutePath() };
			AppBase.log("JFTFT312I", str);

			try {
				// false here means another process created the marker after the checks above, so
				// the lock is refused.
				if (lFile.createNewFile() == false) {
					String[] str2 = { this.keyString, lFile.getAbsolutePath(), "" };
					AppBase.log("JFTFT314W", str2);

					String msg = "could not recovery synchronous file. file name = " + file.getAbsolutePath();
					throw new BuildException(msg);
				}
			} catch (IOException ioe) {
				String[] str2 = { this.keyString, lFile.getAbsolutePath() };
				AppBase.log("JFTFT314W", str2, ioe);

				throw new BuildException(ioe);
			}

			if (this.debug) {
				AppBase.debug("synchronized new file created. file:" + lFile.getAbsolutePath());
			}
		}

		return;
	}

	/**
	 * Handles rename mode when syncFile exists, meaning the lock is free. The remote marker is
	 * checked first. Any leftover local marker file is then deleted whatever its age, and syncFile
	 * is renamed to syncLocalFile.
	 */
	private void doLocalSyncUnLockedRename(File file) throws BuildException {
		if (this.debug) {
			AppBase.debug("SYNC MODE IS LOCAL-RENAME.");
		}

		File rFile = new File(this.syncDir + this.syncRemoteFile);
		File lFile = new File(this.syncDir + this.syncLocalFile);

		if (this.debug) {
			AppBase.debug("synchronized remote file is " + rFile.getAbsoluteFile());
			AppBase.debug("synchronous local file is " + lFile.getAbsoluteFile());
		}

		if (rFile.exists() == true && rFile.isFile() == true) {
			String[] str = { this.keyString, rFile.getAbsolutePath() };
			AppBase.log("JFTFT702W", str);

			String msg = "remote synchronous file " + rFile.getAbsolutePath() + " exists.";
			throw new BuildException(msg);
		}
		// リモートの同期ファイルがディレクトリの場合
		if (rFile.isDirectory() == true) {
			String[] str = { this.keyString, rFile.getAbsolutePath() };
			AppBase.log("JFTFT117W", str);

			String msg = "synchronous file " + rFile.getAbsolutePath() + " is a directory.";
			throw new BuildException(msg);
		}

		if (lFile.exists() == true && lFile.isFile() == true) {
			if (this.debug) {
				AppBase.debug("local synchronous file " + lFile.getAbsolutePath() + " exists.");
			}

			String[] str = { this.keyString, lFile.getAbsolutePath() };
			AppBase.log("JFTFT313I", str);

			//  ローカル側同期用ファイルを削除
			if (lFile.delete() == false) {
				AppBase.log("JFTFT316W", str);

				String msg = "could not delete local synchronous file. file name = " + lFile.getAbsolutePath();
				throw new BuildException(msg);
			}
			if (this.debug) {
				AppBase.debug("synchronous local file " + lFile.getAbsolutePath() + " deleted.");
			}
		} else if (lFile.isDirectory() == true) {
			String[] str = { this.keyString, lFile.getAbsolutePath() };
			AppBase.log("JFTFT318W", str);

			String msg = "synchronous file " + lFile.getAbsolutePath() + " is a directory.";
			throw new BuildException(msg);
		}

		// The rename is the acquisition step: afterwards syncFile is absent, so other processes
		// take the locked branch of doSynchronizeLocal.
		if (file.renameTo(lFile) == false) {
			String[] str = { this.keyString, file.getAbsolutePath(), lFile.getAbsolutePath() };
			AppBase.log("JFTFT315W", str);

			String msg = "could not rename synchronous file. file name = " + file.getAbsolutePath() + " rename to = " + lFile.getAbsolutePath();
			throw new BuildException(msg);
		}

		if (this.debug) {
			AppBase.debug("synchronous file renamed. from:" + file.getAbsolutePath() + " to;" + lFile.getAbsolutePath());
		}
	}

	/**
	 * Reverses doSynchronizeLocal using syncDir as that method amended it. Generate-delete mode
	 * deletes syncFile, and rename mode renames syncLocalFile back to syncFile. Failures are only
	 * logged, never thrown.
	 */
	public void cancelSynchronizeLocal() {
		if (SYNC_LOCAL != this.syncMode) {
			return;
		}

		if (this.locked == false) {
			if (this.debug) {
				AppBase.debug("synchronous is not complete.");
			}
			return;
		}
		if (this.debug) {
			AppBase.debug("Cancel Synchronize Local is start.");
			traceProperties();
		}

		File file = new File(this.syncDir + this.syncFile);

		if (SYNC_GEN_DEL == this.syncType) {
			if (file.delete() == false) {
				String[] str = { this.keyString, file.getAbsolutePath() };
				AppBase.log("JFTFT316W", str);
			}
			if (this.debug) {
				AppBase.debug("synchronized file deleted. file:" + file.getAbsolutePath());
			}
		} else if (SYNC_RENAME == this.syncType) {
			File lFile = new File(this.syncDir + this.syncLocalFile);
			if (lFile.renameTo(file) == false) {
				String[] str = { this.keyString, lFile.getAbsolutePath(), file.getAbsolutePath() };
				AppBase.log("JFTFT315W", str);
			}
			if (this.debug) {
				AppBase.debug("synchronousfile renamed.from:" + lFile.getAbsolutePath() + " to:" + file.getAbsolutePath());
			}

		}

		// Cleared even when the delete or rename above failed, so a second cancel call returns at
		// once.
		this.locked = false;

		if (this.debug) {
			AppBase.debug("Cancel Synchronize Local is end.");
			traceProperties();
		}

		return;
	}

	/**
	 * Writes the configuration to the debug log. limit and debug are not included.
	 */
	public void traceProperties() {
		// 引数の確認
		AppBase.debug("Parameters:[syncMode:" + this.syncMode + ",syncType:" + this.syncType + ",syncDir:" + this.syncDir + ",syncFile:" + this.syncFile + ",syncLocalFile:" + this.syncLocalFile + ",syncRemoteFile:" + this.syncRemoteFile + ",keyString:" + this.keyString);
	}
}
