/*
 * Runs one file job described by a DB record: it creates a directory or file, deletes one, moves
 * one, or copies one with optional code conversion. preProcess reads the record into fields and
 * builds the log prefix. start dispatches on the operate code and turns any FjFileJobException
 * into a log entry, a trace entry and a false result. endProcess then passes the destination to
 * follow-on jobs, but only after a successful start. Copy and move fill in a missing destination
 * directory and name from the source, and endProcess publishes those filled-in values. Copy
 * rewrites a destination through ".jft" and ".jft.cp" sibling files, locking on the interned
 * destination path.
 */
package vic.jft.job;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.file.FfBINHaisinFile;
import vic.jft.file.FfBINNormalExtFile;
import vic.jft.file.FfSNFHaisinFile;
import vic.jft.file.FfSNFNormalExtFile;
import vic.jft.file.FfSVFHaisinFile;
import vic.jft.file.FfSVFNormalExtFile;
import vic.jft.file.FfSVHHaisinFile;
import vic.jft.file.FfSVHNormalExtFile;
import vic.jft.file.FfTXTHaisinFile;
import vic.jft.file.FfTXTNormalExtFile;
import vic.jft.message.FmBaseMsg;
import vic.jplan.file.StreamFile;
import vic.jplan.util.Code;
import vic.jplan.util.TraceLog;

/**
 * JFTPLAN内のファイルに対する各操作のジョブ
 * 
 * 
 * 
 */
public class FjFileJob extends FjAbstractJob {

	// ----- バッファサイズ
	private static int BUF_SIZE = 8192;

	// ----- フラット移動動作時のワークファイルの拡張子
	private static String WK_MOVE_EXT = ".jft.mv";

	// ----- 動作に利用するファイルの拡張子
	public static final String ESC_COPY_EXT = ".jft";
	/**
	 * A copy's target name plus this suffix is the work file the new contents are written to.
	 * Names with the bare ESC_COPY_EXT suffix hold the previous target, and names with that suffix
	 * plus a timestamp are backups of older escaped copies.
	 */
	public static final String WK_COPY_EXT = ".jft.cp";

	// ----- 日付フォーマット用オブジェクト
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	// ----- 操作結果ログを取るためのファイル情報
	private FdiJobFileInfo dbInfo = null;

	// ----- 各種ファイル情報
	private String operate = null;
	/**
	 * In create and copy, "3" makes an existing target an error; any other value skips create and
	 * lets copy replace the file. In copy, "2" also appends the new data after the previous
	 * contents.
	 */
	private String flMode = null;
	private String orgFile = null;
	private String desDir = null;
	private String desFile = null;
	private String fromCode = null;
	private String toCode = null;
	/**
	 * In copy, "1" is text (code conversion allowed), "2" is XML, and anything else is copied as
	 * raw bytes on the receive path.
	 */
	private String flType = null;

	// ----- 利用フラグ
	private boolean isTargetDel = false;
	/**
	 * Together with isTargetDel, decides whether deleteFile descends into subdirectories.
	 */
	private boolean isRcsvDel = false;
	/**
	 * Taken from the raw DB value before expansion, so it records whether a name was configured at
	 * all. It is not recomputed when copy or move fill desFile in.
	 */
	private boolean hasDesFile = false;
	/**
	 * Set by copy just before it picks a copy routine, and read again inside copyRecvFile to
	 * choose a reader.
	 */
	private boolean isShOrgFile = false;

	// ----- ログ用情報文字列
	private String info = null;

	// ----- ジョブの成否フラグ
	private boolean isSuccess = false;

	// ----- 正しく表示できるコード体系名の一覧表
	private static ArrayList<String> normalTable = new ArrayList<String>();
	static {
		// Matched exactly and case-sensitively against toCode in copyXML. A value found here is
		// used as given.
		normalTable.add("ISO-2022-JP");
		normalTable.add("WINDOWS-31J");
		normalTable.add("SHIFT_JIS");
		normalTable.add("EUC-JP");
	}

	// ----- 別名ハッシュマップ
	private static HashMap<String, String> alias = new HashMap<String, String>();
	static {
		// ISO-2022-JP
		alias.put("ISO2022JP", "ISO-2022-JP");
		// Keys are upper-case and are looked up with toCode exactly as given. For example "SJIS"
		// maps to "Shift_JIS", while a lower-case "sjis" is not found and passes through
		// unchanged.
		alias.put("JIS", "ISO-2022-JP");

		// WINDOWS-31J
		alias.put("MS932", "Windows-31J");

		// SHIFT_JIS
		alias.put("SJIS", "Shift_JIS");
		alias.put("X-SJIS", "Shift_JIS");
		alias.put("MS_KANJI", "Shift_JIS");

		// EUC-JP
		alias.put("EUC_JP", "EUC-JP");
		alias.put("EUCJIS", "EUC-JP");
		alias.put("EUCJP", "EUC-JP");
		alias.put("X-EUC-JP", "EUC-JP");
		alias.put("X-EUCJP", "EUC-JP");
	}

	/**
	 * コンストラクタ
	 * 
	 * @param info
	 *            DBファイル情報
	 * @param message
	 *            メッセージファイルオブジェクト
	 */
	public FjFileJob(FdiJobFileInfo info, FmBaseMsg message) {
		// DBファイル情報の設定
		this.dbInfo = info;
	}

	/**
	 * 事前処理 パラメータの展開処理
	 */
	@Override
	public void preProcess() {

		// ----- ファイル情報の取得
		String jobId = convertValue(dbInfo.getJobId());
		String jobNm = convertValue(dbInfo.getJobNm());
		// A blank job name becomes one space, so the first field of the comma-separated log prefix
		// is never empty.
		if (jobNm == null || jobNm.length() == 0)
			jobNm = " ";
		this.operate = convertValue(dbInfo.getOperate());
		this.flMode = convertValue(dbInfo.getFlMode());
		this.orgFile = convertValue(dbInfo.getOrgFile());
		this.desDir = convertValue(dbInfo.getDesDir());

		// Read before convertValue so that hasDesFile reflects the configured value rather than
		// its expansion.
		String df = dbInfo.getDesFile();
		hasDesFile = (df != null && df.length() > 0);
		this.desFile = convertValue(df);

		this.fromCode = convertValue(dbInfo.getFromCode());
		this.toCode = convertValue(dbInfo.getToCode());
		this.flType = convertValue(dbInfo.getFlType());
		this.isTargetDel = dbInfo.isTargetDelKbn();
		this.isRcsvDel = dbInfo.isRcsvDelKbn();

		// ----- 端末ID、運用点、登録年月日、振り分けナンバーの取得
		String termId = convertValue("%TERMID%");
		// These placeholders are expanded here only to identify the job in the log prefix; none of
		// them steer the file operations.
		String unyoId = convertValue("%UNYOID%");
		String regymd = convertValue("%REGYMD%");
		String loadNo = convertValue("%LOADNO%");

		// ----- ログ用文字列の設定
		this.info = jobNm + "," + jobId + ",[" + termId + "/" + unyoId + "/" + regymd + "/" + loadNo + "]";
	}

	/**
	 * 処理の実行
	 */
	@Override
	public boolean start() {

		// Cleared first so that a failed run never leaves an earlier success visible to
		// endProcess.
		this.isSuccess = false;

		// ----- 処理別にメソッドに振り分け
		try {
			// Codes: "1" copy, "4" move, "3" delete. Every other value, including null, falls to
			// create.
			if ("1".equals(operate)) {
				// 複写
				copy();
			} else if ("4".equals(operate)) {
				// 移動
				move();
			} else if ("3".equals(operate)) {
				// 削除
				delete();
			} else {
				// 作成(デフォルト)
				create();
			}
		} catch (FjFileJobException ex) {

			// ----- 処理切替例外時に、メッセージをログに書き出し
			writeLog(ex.getLogCode(), ex.getEmbed());
			// ----- トレースログに出力
			Throwable cause = ex.getCause();
			// The cause, when there is one, goes to the trace so that the underlying I/O error is
			// kept.
			if (cause == null) {
				TraceLog.println(TraceLog.WARNER, ex.getMessage(), this);
			} else {
				TraceLog.println(TraceLog.WARNER, ex.getMessage(), this, cause);
			}
			this.isSuccess = false;
			return false;
		}

		// ----- 処理成功
		this.isSuccess = true;
		// Soft outcomes also count as success here, because they return without throwing. Examples
		// are an existing directory or file under a non-"3" mode, a missing delete target, or a
		// move or copy onto itself.
		return true;
	}

	/**
	 * 事後処理
	 */
	@Override
	public void endProcess() {

		// ----- 成功フラグが偽時処理せず
		if (!isSuccess)
			return;

		// ----- 後続ジョブ展開用情報の取得
		FjJobParam parameter = getParam();

		// ----- 次処理のために必要なパラメータをセット
		// ----- 作成ファイルのパラメーターの設定
		parameter.set("DESDIR", desDir);
		// For copy and move these may be the defaults filled in from the source (its parent's
		// canonical path and its name), not the configured values.
		parameter.set("DESFILE", desFile);
		// ----- 移動・複写動作の場合、さらにパラメーターを設定
		if ("4".equals(operate) || "1".equals(operate)) {
			// Only move and copy have a source, so only they publish ORGFILE.
			parameter.set("ORGFILE", orgFile);
		}

	}

	/**
	 * Ensures desDir exists as a writable directory, creating missing levels, and then optionally
	 * creates an empty desFile inside it. Under flMode "3" any pre-existing target is an error;
	 * otherwise an existing target is logged and left as is.
	 */
	private void create() throws FjFileJobException {

		// ----- 対象ディレクトリの指定有無の確認
		if (desDir == null || desDir.length() == 0) {
			throw new FjFileJobException("JFTJB211W", info, info + " CREATE: desDir is not set.");
		}

		File dir = new File(desDir);
		File f = null;

		// Without a configured file name the job creates only the directory.
		if (hasDesFile)
			f = new File(dir, desFile);

		if (dir.exists()) {

			// ----- 作成対象が既存であった場合の判定

			// ディレクトリか否かの確認
			if (!dir.isDirectory())
				throw new FjFileJobException(
						"JFTJB214W",
						info + "," + desDir,
						info + " CREATE: is not directory " + desDir);
			// A directory that exists but is not writable is rejected here, before any file is
			// attempted.
			if (!dir.canWrite())
				throw new FjFileJobException(
						"JFTJB215W",
						info + "," + desDir,
						info + " CREATE: can not write " + desDir);

			// 動作確認
			if (f == null) {
				// ----- Overwriteオプション有の場合エラー
				if ("3".equals(flMode)) {
					// A pre-existing directory with no file requested counts as a conflict only
					// under mode "3".
					throw new FjFileJobException(
							"JFTJB212W",
							info,
							info + " CREATE: directory already exists.");
				} else {
					// ----- Overwriteオプション無の場合処理せず
					writeLog("JFTJB212I", info + "," + desDir);
					TraceLog.println(TraceLog.INFORMATION, info + " CREATE: directory is found. " + desDir, this);
					return;
				}
			}

		} else {

			// ----- 作成ディレクトリの作成処理

			// 指定のディレクトリの作成
			if (!dir.mkdirs()) {

				// ----- 作成時エラーの場合

				if (!dir.exists()) {
					// 作成不能のエラーとして処理
					throw new FjFileJobException("JFTJB213W", info + "," + desDir, info + " CREATE: mkdir error " + desDir);
				} else {
					// 作成先が既存だった場合、判定を行う
					if (!dir.isDirectory())
						throw new FjFileJobException(
								"JFTJB214W",
								info + "," + desDir,
								info + " CREATE: is not directory " + desDir);
					// mkdirs also returns false when the path already exists, for example when it
					// appeared after the exists() check. In that case the same directory,
					// writability and mode rules are applied as in the branch above.
					if (!dir.canWrite())
						throw new FjFileJobException(
								"JFTJB215W",
								info + "," + desDir,
								info + " CREATE: can not write " + desDir);

					// 動作確認
					if (f == null) {
						// ----- Overwriteオプション有の場合エラー
						if ("3".equals(flMode)) {
							throw new FjFileJobException(
									"JFTJB212W",
									info,
									info + " CREATE: directory already exists.");
						} else {
							// ----- Overwriteオプション無の場合処理せず
							writeLog("JFTJB212I", info + "," + desDir);
							TraceLog.println(
									TraceLog.INFORMATION,
									info + " CREATE: directory is found. " + desDir,
									this);
							return;
						}
					}
				}

			}

			// ----- ディレクトリ作成の記録
			writeLog("JFTJB211I", info + "," + desDir);
			TraceLog.println(TraceLog.INFORMATION, info + " CREATE: created dir " + desDir, this);
		}

		// ----- ファイル作成処理

		// ファイルの指定が無い場合(ディレクトリのみの作成)は終了する
		if (f == null)
			return;

		// The file is checked only once the directory is known to be usable.
		if (f.exists()) {
			// ファイルが既存の場合

			if ("3".equals(flMode)) {
				// ----- Overwriteオプション有の場合エラー
				throw new FjFileJobException("JFTJB216W", info + "," + desDir + File.separator + desFile, info + " CREATE: "
						+ desFile + " already exist in " + desDir);
			} else {
				// ----- Overwriteオプション無の場合処理せず
				writeLog("JFTJB213I", info + "," + desDir + File.separator + desFile);
				TraceLog.println(
						TraceLog.INFORMATION,
						info + " file is found. " + desDir + File.separator + desFile,
						this);
				return;
			}
		}

		// createNewFile returns false if the file appeared after the exists() check, which becomes
		// JFTJB217W below. An I/O exception becomes JFTJB218W with its message.
		boolean isSucc = false;
		try {
			isSucc = f.createNewFile();
		} catch (Exception ex) {
			throw new FjFileJobException(
					"JFTJB218W",
					info + "," + desDir + File.separator + desFile + "," + ex.getMessage(),
					info + " CREATE: " + desFile + " create error in " + desDir,
					ex);
		}
		if (!isSucc) {
			throw new FjFileJobException(
					"JFTJB217W",
					info + "," + desDir + File.separator + desFile,
					info + " CREATE: " + desFile + " can not create in " + desDir);
		} else {
			// ファイルの作成に成功
			writeLog("JFTJB201I", info + "," + desDir + File.separator + desFile);
			TraceLog.println(
					TraceLog.INFORMATION,
					info + " created " + desDir + File.separator + desFile,
					this);
		}
	}

	/**
	 * With a desFile configured, deletes that single file, refusing directories. Without one,
	 * clears the directory desDir, refusing anything that is not a directory. A missing target is
	 * only a warning, so start still reports success. Removal itself is done by deleteFile.
	 */
	private void delete() throws FjFileJobException {

		// ----- 対象ディレクトリの指定有無の確認
		if (desDir == null || desDir.length() == 0) {
			throw new FjFileJobException("JFTJB221W", info, info + " DELETE: desDir is not set.");
		}

		File dir = new File(desDir);
		// By default the target is the directory itself, and names and paths for the messages are
		// taken from it.
		File f = dir;

		String targetName = dir.getName();
		String targetPath = desDir;
		String dirStr = "";

		if (hasDesFile) {
			f = new File(dir, desFile);
			targetName = desFile;
			targetPath = desDir + File.separator + desFile;
			dirStr = " in " + desDir;
		}

		// Nothing to delete is logged as JFTJB223W but does not throw.
		if (!f.exists()) {

			// ----- 削除対象が存在しない場合ログに出して終了
			writeLog("JFTJB223W", info + "," + targetPath);
			TraceLog.println(TraceLog.WARNER, info + " DELETE: " + targetName + " is not found" + dirStr, this);
			return;

		} else {

			if (hasDesFile) {
				// ----- 対象ファイル直下を削除
				if (f.isDirectory()) {
					throw new FjFileJobException("JFTJB222W", info + "," + targetPath, info + " DELETE: " + targetName
							+ " is not file");
				}
			} else {
				// ----- ディレクトリを削除
				if (!dir.isDirectory()) {
					throw new FjFileJobException("JFTJB225W", info + "," + desDir, info + " DELETE: " + targetName
							+ " is not directory");
				}
			}
		}

		// ----- 削除処理の実行
		try {
			// isRoot is true, so whether the target directory itself is removed depends only on
			// isTargetDel.
			deleteFile(f, true);
		} catch (IOException ex) {
			throw new FjFileJobException(
					"JFTJB224W",
					info + "," + targetPath + "," + ex.getMessage(),
					info + " DELETE: " + targetName + " delete error" + dirStr,
					ex);
		}

		// ----- 削除成功メッセージの出力
		writeLog("JFTJB202I", info + "," + targetPath);
		TraceLog.println(TraceLog.INFORMATION, info + " deleted " + targetPath, this);

	}

	/**
	 * Removes f bottom-up, honouring the two option flags. Files found in a directory are always
	 * removed. Subdirectories are entered only when isRcsvDel or isTargetDel is set, and every
	 * non-root entry that is visited is deleted after its contents. The root is deleted if it is a
	 * file, but as a directory only when isTargetDel is set. Example: isRcsvDel true and
	 * isTargetDel false empties the whole tree but keeps the root. With both flags false, only the
	 * root's own files go and its subdirectories are untouched. The first failing delete aborts
	 * with an IOException.
	 */
	private void deleteFile(File f, boolean isRoot) throws IOException {
		if (f.isDirectory()) {
			// listFiles returns null on an I/O error, in which case no children are visited and
			// only the delete of f itself is attempted.
			File[] fs = f.listFiles();
			if (fs != null) {

				// 指定されているオプションにより、削除動作を切り替える
				for (int i = 0; i < fs.length; i++) {
					if (fs[i].isDirectory()) {
						// 下位ディレクトリを順に再帰展開で削除を実行する
						if (this.isRcsvDel || this.isTargetDel) {
							deleteFile(fs[i], false);
						}
					} else {
						// ファイルは削除
						deleteFile(fs[i], false);
					}
				}
			}
		}

		// ----- 対象ファイルをルートファイル毎の設定により、削除を行う

		boolean canDel = true;
		if (isRoot) {
			if (f.isDirectory()) {
				// 削除対象のディレクトリ自体を削除するかのオプション値
				canDel = this.isTargetDel;
			}
		}

		if (canDel) {
			// 渡されたオブジェクトを削除実行
			if (!f.delete()) {
				// The canonical path is preferred for the message, with the absolute path as
				// fallback if resolving it fails.
				String path = null;
				try {
					path = f.getCanonicalPath();
				} catch (Exception ex) {
					path = f.getAbsolutePath();
				}
				throw new IOException("delete error " + path);
			}
		}

	}

	/**
	 * Moves orgFile to desDir/desFile, defaulting each from the source. It tries a plain rename
	 * first and, if that fails, copies to a temporary file in the target directory, renames it
	 * into place, and deletes the source. Any existing destination is an error whatever flMode
	 * says.
	 */
	private void move() throws FjFileJobException {

		// ----- 事前チェック
		if ((desDir == null || desDir.length() == 0) && (desFile == null || desFile.length() == 0)) {
			throw new FjFileJobException("JFTJB231W", info, info + " MOVE: desDir and desFile is not set.");
		}
		if (orgFile == null || orgFile.length() == 0) {
			throw new FjFileJobException("JFTJB232W", info, info + " MOVE: orgFile is not set.");
		}

		File src = new File(orgFile);
		if (!src.exists()) {
			// ----- ターゲットファイルが存在しない場合エラー
			throw new FjFileJobException("JFTJB233W", info + "," + orgFile, info + " MOVE: orgFile is not found. " + orgFile);
		}

		File dir = null;
		// The default directory is stored back into desDir so that messages and endProcess use it.
		if (desDir == null || desDir.length() == 0) {
			// ----- 移動先ディレクトリを元ファイルの親ディレクトリにする
			dir = src.getParentFile();
			// A bare relative name has no parent. desDir becomes "" and dir stays null, so dest
			// below resolves against the working directory.
			if (dir == null) {
				// ----- ディレクトリ指定無しの場合、とりあえず相対的カレント
				this.desDir = "";
			} else {
				try {
					this.desDir = dir.getCanonicalPath();
				} catch (Exception ex) {
					this.desDir = dir.getAbsolutePath();
				}
			}
		} else {
			// ----- 指定の移動先ディレクトリから、Fileオブジェクトを生成
			dir = new File(desDir);
		}

		if (desFile == null || desFile.length() == 0) {
			// ----- ファイル指定無しの場合、オリジナルのものを設定
			desFile = src.getName();
		}

		File dest = new File(dir, desFile);
		// File.equals compares path strings, so two different spellings of the same file are not
		// treated as equal here.
		if (dest.equals(src)) {
			// ----- ファイルのパスが一致した場合、処理せずに終了
			writeLog("JFTJB234W", info + "," + orgFile);
			TraceLog.println(TraceLog.WARNER, info + " MOVE: orgFile equals to desFile " + orgFile, this);
			return;
		} else {
			// Replaces the null parent with the absolute working directory so that the existence
			// and creation checks have a real directory.
			if (dir == null)
				dir = src.getAbsoluteFile().getParentFile();
			// ----- 移動先ディレクトリの存在チェックと生成
			if (dir.exists()) {
				// ----- ディレクトリが存在している場合、ディレクトリかの判定と書き込み判定
				if (!dir.isDirectory()) {
					throw new FjFileJobException("JFTJB237W", info + "," + desDir, info + " MOVE: is not directory "
							+ desDir);
				}
				if (!dir.canWrite()) {
					throw new FjFileJobException("JFTJB238W", info + "," + desDir, info + " MOVE: can not write " + desDir);
				}

			} else {
				// ----- ディレクトリの作成
				if (!dir.mkdirs()) {

					// ----- ディレクトリ作成エラーの場合
					if (!dir.exists()) {
						throw new FjFileJobException("JFTJB236W", info + "," + desDir, info + " MOVE: mkdir error "
								+ desDir);
					} else {
						// ----- ディレクトリが生成されたため、ディレクトリが事前に生成されていた場合、
						// ----- 判定と書き込み判定を行う
						if (!dir.isDirectory()) {
							throw new FjFileJobException("JFTJB237W", info + "," + desDir, info
									+ " MOVE: is not directory "
									+ desDir);
						}
						if (!dir.canWrite()) {
							throw new FjFileJobException("JFTJB238W", info + "," + desDir, info
									+ " MOVE: can not write "
									+ desDir);
						}

					}

				}

				// ----- ディレクトリ作成完了
				writeLog("JFTJB231I", info + "," + desDir);
				TraceLog.println(TraceLog.INFORMATION, info + " MOVE: created dir " + desDir, this);

			}

			// ----- ファイルの移動処理
			String df = desDir + File.separator + desFile;
			// Unlike copy, move never replaces an existing destination.
			if (dest.exists()) {
				throw new FjFileJobException("JFTJB235W", info + "," + orgFile + "," + df, info
						+ " MOVE: file already exist. org="
						+ orgFile
						+ " dest="
						+ df);
			}
			// ----- 普通のファイルの移動を試みる
			boolean mvSucc = src.renameTo(dest);
			if (mvSucc) {
				// ----- 移動成功
				writeLog("JFTJB203I", info + "," + orgFile + "," + df);
				TraceLog.println(TraceLog.INFORMATION, info + " moved " + orgFile + " to " + df, this);
				return;
			}
			// ----- 普通の移動に失敗
			// ----- 同一宛先への処理を排他して、複写による移動を行う
			synchronized (df.intern()) {
				// ----- 既に別プロセスまたは別スレッドで同じ宛先に対して作成を行っている可能性があるため
				// ----- ファイルの有無を確認
				if (dest.exists()) {
					throw new FjFileJobException("JFTJB235W", info + "," + orgFile + "," + df, info
							+ " MOVE: file already exist(lock out). org="
							+ orgFile
							+ " dest="
							+ df);
				}

				// ----- 一時ファイルの生成
				StringBuffer sb = new StringBuffer(64);
				// The temporary name is "<desFile>.<yyyyMMddHHmmssSSS>_<thread hash>.jft.mv"
				// inside the destination directory, so the final step is a rename within one
				// directory.
				sb.append(desFile);
				sb.append(".");
				sb.append(formatNow());
				sb.append("_");
				sb.append(Thread.currentThread().hashCode());
				sb.append(WK_MOVE_EXT);
				File tmp = new File(dir, new String(sb));

				// ----- ファイルの複写
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(tmp);
					this.copyFile(src, fos);
				} catch (Exception ex) {
					// ----- 例外処理
					if (fos != null) {
						try {
							fos.close();
							fos = null;
						} catch (Exception e) {
						}
					}
					if (tmp.exists())
						tmp.delete();

					throw new FjFileJobException("JFTJB239W", info + "," + orgFile + "," + df + "," + ex.getMessage(), info
							+ " MOVE: move error "
							+ orgFile
							+ " to "
							+ df, ex);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
						}
					}
				}
				// ----- 生成した一時ファイルを正規のファイル名に変更
				boolean isMoveSucc = tmp.renameTo(dest);
				if (!isMoveSucc) {
					if (dest.exists()) {
						throw new FjFileJobException("JFTJB235W", info + "," + orgFile + "," + df, info
								+ " MOVE: file already exist(force moved). org="
								+ orgFile
								+ " dest="
								+ df);
					} else {
						throw new FjFileJobException("JFTJB239W", info + "," + orgFile + "," + df + ",force move error.", info
								+ " MOVE: force move error "
								+ orgFile
								+ " to "
								+ df);
					}
				}
				// ----- 移動成功時、元ファイルを削除する
				boolean isDelSucc = src.delete();
				if (!isDelSucc) {
					// ----- 元ファイルを削除できない場合、作成ファイルを削除してエラー
					dest.delete();
					String msg = "force move error [write=" + src.canWrite() + " read=" + src.canRead() + "]";
					throw new FjFileJobException("JFTJB239W", info + "," + orgFile + "," + df + "," + msg, info
							+ " MOVE: "
							+ msg
							+ " "
							+ orgFile
							+ " to "
							+ df);
				}
			}

			// ----- 移行成功メッセージ
			writeLog("JFTJB203I", info + "," + orgFile + "," + df);
			TraceLog.println(TraceLog.INFORMATION, info + " moved(force) " + orgFile + " to " + df, this);

		}

	}

	/**
	 * Copies orgFile to desDir/desFile. The new data goes to a ".jft.cp" work file, the old target
	 * is kept as ".jft", and rollback on failure puts back or backs up the old target. The copy
	 * routine is chosen by flType, the source placeholder and %SHFLKBN%, and code conversion may
	 * happen on the way.
	 */
	private void copy() throws FjFileJobException {

		// ----- 事前チェック
		if ((desDir == null || desDir.length() == 0) && (desFile == null || desFile.length() == 0)) {
			throw new FjFileJobException("JFTJB241W", info, info + " COPY: desDir and desFile is not set.");
		}
		if (orgFile == null || orgFile.length() == 0) {
			throw new FjFileJobException("JFTJB242W", info, info + " COPY: orgFile is not set.");
		}
		if (flType == null || flType.length() == 0) {
			throw new FjFileJobException("JFTJB249W", info, info + " COPY: flType is not set.");
		}
		if (flMode == null || flMode.length() == 0) {
			throw new FjFileJobException("JFTJB250W", info, info + " COPY: flMode is not set.");
		}
		// For text, fromCode and toCode must be both set or both empty, and each one that is set
		// must be supported. For example from "SJIS" with an empty target fails with JFTJB251W.
		if ("1".equals(flType)) {
			if (((fromCode == null || fromCode.length() == 0) && toCode != null && toCode.length() > 0)
					|| (fromCode != null && fromCode.length() > 0 && (toCode == null || toCode.length() == 0))) {
				throw new FjFileJobException("JFTJB251W", info + "," + fromCode + "," + toCode, info
						+ " COPY: code conversion is invalid. from="
						+ fromCode
						+ " to="
						+ toCode);
			}
			if (fromCode != null && fromCode.length() > 0 && !Code.isSupportedEncode(fromCode)) {
				throw new FjFileJobException("JFTJB251W", info + "," + fromCode + " [INVALID]," + toCode, info
						+ " COPY: fromCode is unsupported. from="
						+ fromCode
						+ " to="
						+ toCode);
			}
			if (toCode != null && toCode.length() > 0 && !Code.isSupportedEncode(toCode)) {
				throw new FjFileJobException("JFTJB251W", info + "," + fromCode + "," + toCode + " [INVALID]", info
						+ " COPY: toCode is unsupported. from="
						+ fromCode
						+ " to="
						+ toCode);
			}
		}

		File src = new File(orgFile);
		if (!src.exists()) {
			// ----- ターゲットファイルが存在しない場合エラー
			throw new FjFileJobException("JFTJB243W", info + "," + orgFile, info + " COPY: orgFile is not found. " + orgFile);
		}

		File dir = null;
		// The same destination defaults as in move: the source's parent directory and the source's
		// name, stored back into the fields.
		if (desDir == null || desDir.length() == 0) {
			// ----- 複写先ディレクトリを元ファイルの親ディレクトリにする
			dir = src.getParentFile();
			if (dir == null) {
				// ----- ディレクトリ指定無しの場合、とりあえず相対的カレント
				this.desDir = "";
			} else {
				try {
					this.desDir = dir.getCanonicalPath();
				} catch (Exception ex) {
					this.desDir = dir.getAbsolutePath();
				}
			}
		} else {
			// ----- 指定の複写先ディレクトリから、Fileオブジェクトを生成
			dir = new File(desDir);
		}

		if (desFile == null || desFile.length() == 0) {
			// ----- ファイル指定無しの場合、オリジナルのものを設定
			desFile = src.getName();
		}

		File dest = new File(dir, desFile);
		if (dest.equals(src)) {
			// ----- ファイルのパスが一致した場合、処理せずに終了
			writeLog("JFTJB244W", info + "," + orgFile);
			TraceLog.println(TraceLog.WARNER, info + " COPY: orgFile equals to desFile " + orgFile, this);
			return;
		} else {
			if (dir == null)
				dir = src.getAbsoluteFile().getParentFile();
			// ----- 複写先ディレクトリの存在チェックと生成
			if (dir.exists()) {
				// ----- ディレクトリが存在している場合、ディレクトリかの判定と書き込み判定
				if (!dir.isDirectory()) {
					throw new FjFileJobException("JFTJB247W", info + "," + desDir, info + " COPY: is not directory " + desDir);
				}
				if (!dir.canWrite()) {
					throw new FjFileJobException("JFTJB248W", info + "," + desDir, info + " COPY: can not write " + desDir);
				}

			} else {
				// ----- ディレクトリの作成
				if (!dir.mkdirs()) {

					// ----- ディレクトリ作成エラーの場合
					if (!dir.exists()) {
						throw new FjFileJobException("JFTJB246W", info + "," + desDir, info + " COPY: mkdir error " + desDir);
					} else {
						// ----- ディレクトリが生成されたため、ディレクトリが事前に生成されていた場合、
						// ----- 判定と書き込み判定を行う
						if (!dir.isDirectory()) {
							throw new FjFileJobException("JFTJB247W", info + "," + desDir, info
									+ " COPY: is not directory "
									+ desDir);
						}
						if (!dir.canWrite()) {
							throw new FjFileJobException("JFTJB248W", info + "," + desDir, info
									+ " COPY: can not write "
									+ desDir);
						}
					}
				}

				// ----- ディレクトリ作成完了
				writeLog("JFTJB241I", info + "," + desDir);
				TraceLog.println(TraceLog.INFORMATION, info + " COPY: created dir " + desDir, this);
			}

			// ----- ファイルの複写処理
			String df = desDir + File.separator + desFile;
			// An existing destination must be a regular file, and it may be replaced only when
			// flMode is not "3".
			if (dest.exists()) {
				if ("3".equals(flMode)) {
					// ----- 強制置き換えモードの場合はエラー
					throw new FjFileJobException("JFTJB245W", info + "," + orgFile + "," + df, info
							+ " COPY: file already exist. org="
							+ orgFile
							+ " dest="
							+ df);
				} else {
					if (!dest.isFile()) {
						// ----- ファイル置き換えで、元がファイルでない場合もエラー
						throw new FjFileJobException("JFTJB245W", info + "," + orgFile + "," + df + " [DIR]", info
								+ " COPY: directory exists. org="
								+ orgFile
								+ " dest="
								+ df);
					}
				}
			}
			// ----- 同一宛先への処理を排他して複写を行う
			synchronized (df.intern()) {

				// ----- 以前の実行で、残った作業ファイルの判定と処理
				// .jftファイルの確認
				File jftFile = new File(dir, desFile + ESC_COPY_EXT);
				// Copy recovery protocol on three names: dest itself, dest + ".jft" holding the
				// previous dest, and dest + ".jft.cp" as the work file. Data is written to the
				// work file, the work file is renamed to dest, and the .jft is then removed, so
				// dest only ever appears complete.
				String jf = df + ESC_COPY_EXT;

				// .jft.cpファイルの確認
				File wkFile = new File(dir, desFile + WK_COPY_EXT);
				// A work file left by an interrupted run is discarded first. This matters because
				// copyText and copyXML open the work file in append mode, so leftover bytes would
				// precede the new data. A failed delete is only traced.
				if (wkFile.exists()) {
					// ----- 作業ファイルが存在する場合
					TraceLog.println(TraceLog.WARNER, info + " COPY RECOVERY: work file exists. " + desFile, this);
					boolean isWkDel = wkFile.delete();
					if (isWkDel) {
						TraceLog.println(
								TraceLog.WARNER,
								info + " COPY RECOVERY: delete work file because jft file exist. " + desFile,
								this);
					} else {
						TraceLog.println(TraceLog.WARNER, info + " COPY RECOVERY: unnable to delete work file. " + desFile, this);
					}
				}

				// ----- 同名のファイルが存在する場合になる時点で、すでにエラーの可能性大(複数のJOBが同名を同じ時点で生成した場合)
				// 同名の存在時点で、生成ファイルは一度避難を行う
				// jftファイルの置き換え。現状ESC_COPY_EXTファイルは退避する。
				if (dest.exists()) {
					// Before the current dest is escaped to ".jft", an older ".jft" is renamed to
					// ".jft.<timestamp>" so that its contents are not lost. A failure there is
					// logged, and the following rename may then fail.
					if (jftFile.exists()) {
						// jftファイルをバックアップ名に変更して退避を行う
						TraceLog.println(
								TraceLog.WARNER,
								info + " COPY INIT: dest and jft file exist. " + desFile,
								this);

						String backup = desFile + ESC_COPY_EXT + "." + formatNow();
						File bkFile = new File(dir, backup);
						String bf = desDir + File.separator + backup;
						boolean isBRen = jftFile.renameTo(bkFile);
						if (isBRen) {
							// 退避完了したことをログに残す
							writeLog("JFTJB252W", info + "," + bf);
							TraceLog.println(TraceLog.WARNER, info + " COPY INIT: backup jft file to " + bf, this);
						} else {
							// 退避できなかったことを通知
							writeLog("JFTJB253W", info + "," + jf);
							TraceLog.println(
									TraceLog.WARNER,
									info + " COPY INIT: backup error to rename jft file to " + jf,
									this);
						}
					}

					// 既存のdestをjftファイルへ移動
					boolean isDRen = false;
					try {
						isDRen = dest.renameTo(jftFile);
					} catch (Exception ex) {
						// なにもしない
					}
					// If the old dest cannot be moved aside, the copy stops with JFTJB254W before
					// any data is written.
					if (!isDRen) {
						throw new FjFileJobException(
								"JFTJB254W",
								info + "," + df,
								info + " COPY INIT: rename dest file error to jft" + "mkdir error " + df);
					} else {
						// リネーム成功をログに残す
						TraceLog.println(TraceLog.INFORMATION, info + " COPY INIT: rename dest file to jft", this);
					}
				}

				// 残した再利用ファイルの追記判断
				boolean isAppend = "2".equals(flMode);
				// Appending needs both mode "2" and a ".jft" to append to. Example: in mode "2" an
				// existing dest was just escaped, so the work file receives its bytes first and
				// then the source's. In mode "1", or with nothing escaped, the work file gets only
				// the source data.
				if (!jftFile.exists()) {
					isAppend = false;
				}
				try {
					// 送信・受信系のファイルのコピー処理の選択
					this.isShOrgFile = this.checkShOrgFile();

					// ----- ジョブのコピー方向を調べる
					String shFlKbn = convertValue("%SHFLKBN%");
					// Only a placeholder-named source together with %SHFLKBN% "H" takes the
					// send-file readers; every other combination uses the receive path.
					if (this.isShOrgFile && "H".equals(shFlKbn)) {
						// ----- 送信系の物理ファイル
						copySendFile(src, jftFile, wkFile, isAppend);
					} else {
						// ----- すべての受信系ファイル
						copyRecvFile(src, jftFile, wkFile, isAppend);
					}

					// 作業ファイルのリネーム
					if (!wkFile.renameTo(dest)) {
						String wf = df + WK_COPY_EXT;
						writeLog("JFTJB257W", info + "," + wf);
						TraceLog.println(
								TraceLog.WARNER,
								info + " COPY: Unable to delete jft file after copy " + wf,
								this);
						throw new IOException("rename error " + wf);
					}
					// ----- 本ファイルが生成されている前提で、既存のファイルを削除する
					if (jftFile.exists()) {
						if (!jftFile.delete()) {
							writeLog("JFTJB256W", info + "," + jf);
							TraceLog.println(
									TraceLog.WARNER,
									info + " COPY: Unable to rename jft.wk file after copy " + jf,
									this);
						}
					}

				} catch (Exception ex) {

					// ----- 障害時のファイル状態を記録する
					TraceLog.println(TraceLog.WARNER, info + " COPY: ROLLBACK FILE CONDITION.", this);
					// Rollback: the partial work file is removed first, then the escaped ".jft" is
					// dealt with.
					if (wkFile.exists()) {
						boolean isWkDel = wkFile.delete();
						TraceLog.println(TraceLog.WARNER, info + " COPY:   DELETE WORK FILE(" + isWkDel + ").", this);
					} else {
						TraceLog.println(TraceLog.WARNER, info + " COPY:   NO WORK FILE.", this);
					}

					// ----- jftファイルを再利用可能にする
					if (jftFile.exists()) {

						// If a dest is present, the ".jft" is kept as a timestamped backup.
						// Otherwise it is renamed back to dest, so the previous contents return
						// under their own name.
						if (dest.exists()) {

							// ----- ファイルの退避
							String backup = desFile + ESC_COPY_EXT + "." + formatNow();
							File bkFile = new File(dir, backup);
							String bf = desDir + File.separator + backup;
							boolean isJftRen = jftFile.renameTo(bkFile);
							TraceLog.println(TraceLog.WARNER, info + " COPY:   BACKUP JFT FILE(" + isJftRen + "). " + bf, this);
						} else {
							// ----- ファイルのリネーム
							boolean isJftRen = jftFile.renameTo(dest);
							TraceLog.println(TraceLog.WARNER, info + " COPY:   RENAME JFT FILE(" + isJftRen + ").", this);
						}
					} else {
						TraceLog.println(TraceLog.WARNER, info + " COPY:   NO JFT FILE.", this);
					}

					throw new FjFileJobException(
							"JFTJB258W",
							info + "," + ex.getMessage() + "," + desFile + "," + orgFile,
							info + " COPY: copy error from " + orgFile + " to " + desFile,
							ex);
				}
			}

			// ----- 複写成功メッセージ
			writeLog("JFTJB204I", info + "," + orgFile + "," + df);
			TraceLog.println(TraceLog.INFORMATION, info + " copied " + orgFile + " to " + df, this);

		}
	}

	/**
	 * Decides from the raw DB orgFile whether the source is named by a send or receive
	 * placeholder. The value is trimmed and upper-cased, then matched as exactly "%PHSFLNM%" or
	 * "%SMRGPHSFLNM%", or as containing "%ORGFLNM%" anywhere. Example: "/in/%orgflnm%.dat" gives
	 * true, and a plain path gives false.
	 */
	private boolean checkShOrgFile() {

		// ----- 受信・送信系全文字列の判定を行う
		String of = dbInfo.getOrgFile();

		if (of == null)
			return false;

		of = of.trim();
		if (of.length() == 0)
			return false;

		// ----- 小文字対応
		of = of.toUpperCase();

		if ("%PHSFLNM%".equals(of) || "%SMRGPHSFLNM%".equals(of)) {
			// ----- 送信ファイルのワイルドカード
			return true;
		}

		if (of.indexOf("%ORGFLNM%") > -1) {
			// ----- 受信ファイルのワイルドカード
			return true;
		}

		// ----- この時点では通常の名前等の設定など
		return false;
	}

	/**
	 * 送信系ファイルのコピー
	 * 
	 * @param src
	 * @param jft
	 * @param wk
	 * @param isAppend
	 * @throws Exception
	 */
	private void copySendFile(File src, File jft, File wk, boolean isAppend) throws Exception {

		// XML sources are read as text and handed to copyXML. All other types pick a reader by
		// %FXVRKBN%, and then copyText performs the copy.
		if ("2".equals(flType)) {
			StreamFile sf = null;
			try {

				// ----- XML形式のファイルは、テキストファイルのオブジェクトで取得
				String fullPath = src.getCanonicalPath();
				sf = new FfTXTHaisinFile(fullPath);

				// ----- 配信ファイルに対してのコピー処理
				copyXML(sf, jft, wk, isAppend);

			} catch (Exception ex) {
				// ----- エラーの場合
				throw ex;

			} finally {
				if (sf != null) {
					try {
						sf.close();
					} catch (Exception ex) {
					}
				}
			}

		} else {

			StreamFile sf = null;
			try {

				// ----- ファイルフォーマットによってオブジェクトの生成を振り分け
				String fxvr = convertValue("%FXVRKBN%");

				String fullPath = src.getCanonicalPath();
				// Formats "0", "1" and "3" need a record size from %RECLEN%. A non-numeric value
				// throws NumberFormatException, which reaches copy's rollback like any other
				// failure.
				if ("0".equals(fxvr)) {
					sf = new FfSNFHaisinFile(fullPath);

					// ----- レコードサイズによってブロック長をセット
					String recLen = convertValue("%RECLEN%");
					sf.setRecordSize(Integer.parseInt(recLen));

				} else if ("1".equals(fxvr)) {
					sf = new FfSVHHaisinFile(fullPath);

					// ----- レコードサイズによってブロック長をセット
					String recLen = convertValue("%RECLEN%");
					sf.setRecordSize(Integer.parseInt(recLen));

				} else if ("2".equals(fxvr)) {
					sf = new FfSVFHaisinFile(fullPath);

				} else if ("3".equals(fxvr)) {
					sf = new FfBINHaisinFile(fullPath);

					// ----- レコードサイズによってブロック長をセット
					String recLen = convertValue("%RECLEN%");
					sf.setRecordSize(Integer.parseInt(recLen));

				} else {
					// ----- その他はテキストとして処理する
					sf = new FfTXTHaisinFile(fullPath);
				}

				// ----- ストリームコピー
				copyText(sf, jft, wk, isAppend);

			} catch (Exception ex) {
				// ----- エラーの場合
				throw ex;

			} finally {
				if (sf != null) {
					try {
						sf.close();
					} catch (Exception ex) {
					}
				}
			}
		}

	}

	/**
	 * 受信系のファイルのコピー
	 * 
	 * @param src
	 * @param jft
	 * @param wk
	 * @param isAppend
	 * @throws Exception
	 */
	private void copyRecvFile(File src, File jft, File wk, boolean isAppend) throws Exception {
		// Text with both codes set is re-encoded record by record. XML with a toCode is converted
		// via copyXML. Everything else, including text without codes and XML without a toCode, is
		// copied byte for byte.
		if ("1".equals(flType)) {
			if ((fromCode == null || fromCode.length() == 0) || (toCode == null || toCode.length() == 0)) {
				// ----- コード体系のどちらかの指定が入っていない場合、コード体系を意識しないコピー処理に移行
				copyBinary(src, jft, wk, isAppend);

			} else {
				// ----- コード体系を意識しての動作
				StreamFile sf = null;
				try {
					String fullPath = src.getCanonicalPath();

					// A per-format reader is used only for placeholder-named sources; any other
					// source is read as plain text with the SVF block size.
					if (this.isShOrgFile) {
						// ----- ファイルフォーマットによってオブジェクトの生成を振り分け
						String fxvr = convertValue("%FXVRKBN%");
						if ("0".equals(fxvr)) {
							sf = new FfSNFNormalExtFile(fullPath, null);
							// ----- レコードサイズによってブロック長をセット
							String recLen = convertValue("%RECLEN%");
							sf.setRecordSize(Integer.parseInt(recLen));

						} else if ("1".equals(fxvr)) {
							sf = new FfSVHNormalExtFile(fullPath, null);
							// ----- レコードサイズによってブロック長をセット
							String recLen = convertValue("%RECLEN%");
							sf.setRecordSize(Integer.parseInt(recLen));

						} else if ("2".equals(fxvr)) {
							sf = new FfSVFNormalExtFile(fullPath, null);
							sf.setRecordSize(FfSVFNormalExtFile.BLOCK_SIZE);

						} else if ("3".equals(fxvr)) {
							sf = new FfBINNormalExtFile(fullPath, null);
							// ----- レコードサイズによってブロック長をセット
							String recLen = convertValue("%RECLEN%");
							sf.setRecordSize(Integer.parseInt(recLen));

						} else {
							// ----- その他はテキストとして処理する
							sf = new FfTXTNormalExtFile(fullPath, null);
							sf.setRecordSize(FfSVFNormalExtFile.BLOCK_SIZE);
						}

					} else {
						sf = new FfTXTNormalExtFile(fullPath, null);
						sf.setRecordSize(FfSVFNormalExtFile.BLOCK_SIZE);
					}

					// ----- ストリームコピー
					copyText(sf, jft, wk, isAppend);

				} catch (Exception ex) {
					// ----- エラーの場合
					throw ex;

				} finally {
					if (sf != null) {
						try {
							sf.close();
						} catch (Exception ex) {
						}
					}
				}
			}

		} else if ("2".equals(flType)) {
			// For XML only the target code matters; the source encoding is taken from the
			// declaration in copyXML.
			if (toCode == null || toCode.length() == 0) {
				// ----- XML形式のファイルでコード体系が設定されていない場合は単純コピー
				copyBinary(src, jft, wk, isAppend);

			} else {
				// ----- XML形式のファイルで、エンコード先の指定がされている場合、エンコード指定されているものとして扱う

				StreamFile sf = null;
				try {
					// ----- XML形式のファイルは、とりあえずテキストオブジェクトでオープン
					src.getCanonicalPath(); // 例外補足のため
					sf = new StreamFile(src.getCanonicalPath(), "r");

					// ----- 配信ファイルに対してのコピー処理
					copyXML(sf, jft, wk, isAppend);

				} catch (Exception ex) {
					// ----- エラーの場合
					throw ex;

				} finally {
					if (sf != null) {
						try {
							sf.close();
						} catch (Exception ex) {
						}
					}
				}
			}

		} else {
			// ----- バイナリファイルの場合、JAVAのクラスでコピー
			copyBinary(src, jft, wk, isAppend);
		}
	}

	/**
	 * バイナリコピー
	 * 
	 * @param src
	 * @param jft
	 * @param wk
	 * @param isAppend
	 * @throws Exception
	 */
	private void copyBinary(File src, File jft, File wk, boolean isAppend) throws Exception {
		// ----- バイナリとバイナリ指定部分XMLファイルはバイトコードで扱う

		FileOutputStream fos = null;
		// The work file is truncated unless appending. When appending, the escaped ".jft" contents
		// are written ahead of the source bytes.
		try {
			// ----- 新ファイルのOpen
			fos = new FileOutputStream(wk, isAppend);
			// ----- 追記時には先頭にESCのファイルコピー
			if (isAppend && jft != null) {
				if (jft.exists()) {
					copyFile(jft, fos);
				}
			}
			// ----- ファイルのコピー
			this.copyFile(src, fos);

		} catch (Exception ex) {
			throw ex;

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * テキストコピー
	 * 
	 * @param sf
	 * @param jft
	 * @param wk
	 * @param isAppend
	 * @throws Exception
	 */
	private void copyText(StreamFile sf, File jft, File wk, boolean isAppend) throws Exception {

		// ----- テキスト系のファイルコピーのコード体系変換と、フォーマットの補正を行う
		FileOutputStream fos = null;
		// The escaped contents are written before conversion starts, so they stay in their
		// original encoding.
		try {
			// ----- 新ファイルのOpen
			fos = new FileOutputStream(wk, true);
			// ----- 追記時には変換せず、そのままコピー
			if (isAppend && jft != null) {
				if (jft.exists()) {
					copyFile(jft, fos);
				}
			}
			// ----- ファイルのコピー

			// ----- 変換元のコード体系を指定
			if (fromCode != null && fromCode.length() > 0) {
				// The source encoding is set on the reader and the target encoding on each record;
				// with no toCode, records keep the reader's encoding.
				sf.setEncode(fromCode);
			}
			// ----- エンコーディング対象の場合true
			boolean hasToCode = (toCode != null && toCode.length() > 0);

			// ----- 出力用レコード
			vic.jplan.file.Record r = null;
			while ((r = sf.readRecord()) != null) {
				// 変換先のコード体系を指定する
				if (hasToCode) {
					r.setEncode(toCode);
				}
				// ----- 可変長/固定長で出力バイト列を切り替える
				byte[] b = null;
				// Variable-length formats write each record whole. Fixed-length records drop the
				// length prefix when they carry one.
				if (sf.isVarFormat()) {
					// 可変
					b = r.getBytes();
				} else {
					// 固定
					if (r.containsLL()) {
						b = r.getBytesRmvLL();
					} else {
						b = r.getBytes();
					}
				}
				fos.write(b);
			}
			fos.flush();

		} catch (Exception ex) {

			throw ex;

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * 配信ファイルの形式に合わせたコピー
	 * 
	 * @param sf
	 * @param jft
	 * @param wk
	 * @param isAppend
	 * @throws Exception
	 */
	private void copyXML(StreamFile sf, File jft, File wk, boolean isAppend) throws Exception {

		// ----- XML形式のファイルコピーとコード体系の変換

		String fc = null;
		// Converts an XML file line by line. The encoding comes from the first line's declaration,
		// and the declaration is rewritten when the output encoding differs. An empty source
		// returns early, leaving the work file with only the appended bytes, if any.
		String tc = null;
		FileOutputStream fos = null;
		try {
			// ----- 新ファイルのOpen
			fos = new FileOutputStream(wk, true);
			// ----- 追記時には変換せず、そのままコピー
			if (isAppend && jft != null) {
				if (jft.exists()) {
					copyFile(jft, fos);
				}
			}

			// ----- 先頭ラインの読み込み
			vic.jplan.file.Record r = sf.readLine();
			if (r == null)
				return;

			// ----- 読み込みラインを取得のファイルエンコードの決定
			byte[] b = r.getBytes();
			// ISO-8859-1 maps every byte to one character, so any byte sequence decodes and the
			// declaration can be located before the real encoding is known.
			String line = new String(b, "ISO-8859-1");
			fc = getEncode(line);
			sf.setEncode(fc);
			line = new String(b, fc);

			// ----- コード変換
			if (toCode == null || toCode.length() == 0) {
				tc = fc;
			} else {
				// The output encoding is resolved in order: the file's own encoding when toCode is
				// empty, then an exact normalTable match, then the alias map, and finally toCode
				// unchanged.
				if (normalTable.contains(toCode)) {
					tc = toCode;
				} else {
					tc = alias.get(toCode);
					if (tc == null) {
						// ----- どちらのパターンでも存在しない場合
						tc = toCode;
					}
				}
			}
			// ----- 取得したエンコード体系と、変換対象のエンコード体系が同じか否かを、大文字化して判定
			boolean isDirect = (fc.toUpperCase().equals(tc.toUpperCase()));

			// ----- 同一のコード体系であれば、そのまま書き出す
			if (isDirect) {
				// The comparison is case-insensitive, so "EUC-JP" against "euc-jp" writes the
				// first line unchanged, without touching the declaration.
				fos.write(line.getBytes(tc));
			} else {
				this.writeXMLDec(fos, line, tc);
			}

			// ----- 残りのラインをコード変換して出力
			while ((r = sf.readLine()) != null) {
				// The remaining lines are decoded with fc, set on the reader above, and re-encoded
				// to tc.
				r.setEncode(tc);
				fos.write(r.getBytes());
			}
			fos.flush();

		} catch (Exception ex) {
			throw ex;

		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Returns the encoding named in an XML declaration, or "UTF-8" when there is no "<?xml", no
	 * encoding attribute, no closing quote, or only a blank name. A double quote anywhere after
	 * the attribute is searched first, and a single quote only when there is none. Example: for
	 * `<?xml version="1.0" encoding="EUC-JP"?>`, "encoding" is found at 20, so encPos becomes 28
	 * (the "="), the quotes are at 29 and 36, and the result is "EUC-JP".
	 */
	private String getEncode(String line) {
		if (line == null)
			return "UTF-8";

		String l = line.toLowerCase();
		int hPos = l.indexOf("<?xml");
		if (hPos < 0) {
			return "UTF-8";
		}

		int encPos = l.indexOf("encoding", hPos + 5);
		if (encPos > -1) {
			encPos = encPos + 8;

			// ----- 引用符で囲まれたエンコード名を切り出す
			int sPos = l.indexOf("\"", encPos + 1);
			int ePos = -1;
			if (sPos > -1) {
				ePos = l.indexOf("\"", sPos + 1);
			} else {
				sPos = l.indexOf("'", encPos + 1);
				if (sPos > -1) {
					ePos = l.indexOf("'", sPos + 1);
				}
			}
			if (ePos > -1) {
				// The name is cut from the original line, not the lower-cased copy, so its case is
				// kept.
				String xmlEnc = line.substring(sPos + 1, ePos);
				xmlEnc = xmlEnc.trim();
				if (xmlEnc.length() > 0) {
					return xmlEnc;
				}
			}
		}
		return "UTF-8";
	}

	/**
	 * Writes the first line encoded in tc, replacing the declared encoding name between its quotes
	 * with tc and keeping the quote character used. Example: `encoding="EUC-JP"` with tc
	 * "Shift_JIS" becomes `encoding="Shift_JIS"`. Lines with no declaration, no attribute or an
	 * unclosed quote are written unchanged, still encoded in tc.
	 */
	private void writeXMLDec(FileOutputStream fos, String line, String tc) throws Exception {
		// ----- XML宣言のエンコード名を変換先のものに置き換えて書き出す
		String l = line.toLowerCase();
		int hPos = l.indexOf("<?xml");
		if (hPos < 0) {
			fos.write(line.getBytes(tc));
		} else {
			int encPos = l.indexOf("encoding", hPos + 5);
			if (encPos > -1) {
				encPos = encPos + 8;

				// ----- 引用符で囲まれたエンコード名の位置を求める
				String c = "\"";
				int sPos = l.indexOf(c, encPos + 1);
				int ePos = -1;
				if (sPos > -1) {
					ePos = l.indexOf(c, sPos + 1);
				} else {
					c = "'";
					sPos = l.indexOf(c, encPos + 1);
					if (sPos > -1) {
						ePos = l.indexOf(c, sPos + 1);
					}
				}

				if (ePos > -1) {
					// s ends with the opening quote and e starts at the closing quote, so only the
					// name between them is replaced.
					String s = line.substring(0, sPos + 1); // 開始の引用符まで
					String e = line.substring(ePos); // 終了の引用符から

					// ----- すべてのラインを書き出す
					fos.write((s + tc + e).getBytes(tc));

				} else {
					// ----- すべてのラインを書き出す
					fos.write(line.getBytes(tc));
				}
			} else {
				// ----- エンコード指定の無い宣言はそのまま書き出す
				fos.write(line.getBytes(tc));
			}
		}
	}

	/**
	 * Returns the current time as 17 digits (yyyyMMddHHmmssSSS). SimpleDateFormat is not
	 * thread-safe, so the shared instance is used under its own lock.
	 */
	private static String formatNow() {
		synchronized (sdf) {
			return sdf.format(Calendar.getInstance().getTime());
		}
	}

	/**
	 * Appends all of org to fos in BUF_SIZE chunks and flushes. The input stream is closed here,
	 * but fos stays open for the caller, which lets copyBinary and copyText write the escaped file
	 * and then more data to the same stream.
	 */
	private void copyFile(File org, FileOutputStream fos) throws Exception {
		// ----- ファイル複写・置換処理

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(org);
			byte[] b = new byte[BUF_SIZE];
			int size = 0;

			while ((size = fis.read(b)) >= 1) {
				fos.write(b, 0, size);
			}
			fos.flush();

		} catch (Exception ex) {

			throw ex;

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}
		}
	}

}
