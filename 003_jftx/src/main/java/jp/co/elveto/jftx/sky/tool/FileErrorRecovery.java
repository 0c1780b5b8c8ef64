/*
 * Command-line tool that walks a folder, by default into its subfolders, and tries to rename each
 * file whose name ends in a dot plus the error suffix back to the name without it. execute parses
 * the arguments, loads the suffix from the global properties and the column width and log path
 * from the SKY properties, opens the log, then runs recoveryFiles. recoveryFiles recurses through
 * subfolders and calls matchFile on each file. Results form an indented tree in the log, and field
 * counters drive the closing summary. main turns the result into the process exit code.
 */
package jp.co.elveto.jftx.sky.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import jp.co.elveto.jftx.sky.base.PropertyControlByAnt;

/**
* 復旧用プログラム
*
*
*/
public class FileErrorRecovery {

    /**
     * These codes double as the process exit status through main: 0 for success, 1 for any error.
     */
    private static int RTN_ERROR = 1;
    private static int RTN_NORMAL = 0;
    /**
     * Outcomes of matchFile: renamed, not an error file, or left in place.
     */
    private static String RTN_RECOVERY = "recovery";
    private static String RTN_NO_MATCH = "nomatch";
    private static String RTN_NO_RECOVERY = "norecovery";
    private String folderPath;
    /**
     * Default suffix, replaced by err.file.suffix from the global properties file when that key is
     * present; a file qualifies only if its name ends with a dot followed by this suffix.
     */
    private String errSuffix = "err";
    /**
     * Cleared by the -c option so only the given folder is processed; it also decides whether tree
     * lines reach the console.
     */
    private boolean isRecursive = true;
    private int recoveryCnt = 0; // 復旧件数
    private int noRecoveryCnt = 0; // 未復旧件数
    private PrintStream ps; // ログファイル出力用
    private ArrayList   recoveryList; // 復旧ファイルリスト
    private ArrayList   noRecoveryList; // 未復旧ファイルリスト
    /*　出力用定義 */
    private int indentCnt = 0;
    /**
     * Width in bytes that each tree entry is padded or trimmed to before the result text;
     * overridden by err.file.recovery.rowcnt.
     */
    private int rowCnt = 80; // CLI表示列数を指定

	/**
	 * 処理メイン
	 * @param args
	 */
    public int execute(String[] args) {


		String folderPath = null; // 復旧対象フォルダ
		// Exactly one or two arguments are accepted: a folder alone, or -c in any case followed by
		// a folder; -c given alone is rejected.
		if (args == null || args.length == 0) {
			System.out.println("not set parameter.");
			showUsage();
			return RTN_ERROR;
		} else if (args.length > 2) {
			System.out.println("bad parameter count.");
			showUsage();
			return RTN_ERROR;
		} else if (args.length == 2) { // 引数が二つある場合
            if (!"-C".equals(args[0].toUpperCase())) {
                System.out.println("bad parameter. " + args[0]);
                showUsage();
                return RTN_ERROR;
            } else {
				isRecursive = false;
			}
			folderPath = args[1];
        } else {
        	if ("-C".equals(args[0].toUpperCase())) {
        		System.out.println("bad parameter. " + args[0]);
        		showUsage();
        		return RTN_ERROR;
			}
            folderPath = args[0];
		}

		int rtn = RTN_NORMAL;
        FileOutputStream fos = null;

        try {

			/* プロパティファイル読み込み */
			if (this.setPropertyDatas() == RTN_ERROR) {
					return RTN_ERROR;
			}
			/* 結果ファイル定義 */
            String resultFileName = PropertyControlByAnt.getProperty(
                    "err.file.recovery.log");
			// The log file named by err.file.recovery.log is opened only after the properties
			// load, because its path comes from them; the PrintStream flushes on each println.
			fos = new FileOutputStream(resultFileName);
            ps = new PrintStream(fos, true);

			StringBuffer sb = new StringBuffer();
			/* 表示情報を出力 */
			sb.append("Destination forlder [" + folderPath);
			if (!this.isRecursive) {
				sb.append("(not recursive)");
			}
			sb.append("]");
			// Passing false means the line is also shown on the console.
			this.println(sb.toString(), false); // system 出力

			// 復旧処理
			rtn = recoveryFiles(folderPath);

			this.printLogs(rtn);

			if (rtn != RTN_ERROR) {
				sb.delete(0, sb.length());
				sb.append("Restore file " + resultFileName);
				sb.append(".");
				System.out.println(sb.toString());
			}

		} catch(Exception e) {
        	e.printStackTrace();
			return RTN_ERROR;
		} finally {
			if (ps != null) {
				ps.flush();
				ps.close();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch(Exception e) {}

			// When recoveryFiles reported an error, the partly written log is deleted.
			if (rtn == RTN_ERROR) {
				// 異常発生時はログファイルを削除
				System.out.println("Delete log file.");
				File log = new File(PropertyControlByAnt.getProperty(
					"err.file.recovery.log"));
				if (log.exists()) {
					log.delete();
				}
			}
		}

		return rtn;
	}

	/**
	 * プロパティデータを取得
	 * @throws Exception
	 */
	private int setPropertyDatas() throws Exception {

		/* グローバルプロパティファイルから読み込み */
		if (System.getProperty("jft.global.properties") != null) {
			// The global properties file is optional and read only for err.file.suffix; its path
			// comes from the jft.global.properties system property.
			Properties prop = new Properties();
			FileInputStream in = new FileInputStream(new File(System.getProperty(
				"jft.global.properties")));
			try {
				prop.load(in);
			} finally {
				in.close();
			}
			if (prop.getProperty("err.file.suffix") != null) {
				this.errSuffix = prop.getProperty(
					"err.file.suffix");
			}
			prop = null;

		}

		/* SKYプロパティファイルから読み込み */
		if (!PropertyControlByAnt.loadPropertyFromAntBuildScript()) {
			System.out.println("load SKY property file error.");
			return RTN_ERROR;
		}
		/* 列数を指定 */
		if (PropertyControlByAnt.getProperty(
			"err.file.recovery.rowcnt") != null) {
			try {
				// A non-numeric row count aborts the run before any log file is created.
				this.rowCnt = Integer.parseInt(PropertyControlByAnt.getProperty(
					"err.file.recovery.rowcnt"));
			} catch(NumberFormatException ne) {
				System.out.println("Number format error.:"
					+ PropertyControlByAnt.getProperty(
					"err.file.recovery.rowcnt"));
				return RTN_ERROR;
			}
		}

		return RTN_NORMAL;
	}

	/**
	 * 指定ディレクトリ配下のファイルがエラーのものを復旧
	 * @param folderPath
	 */
	private int recoveryFiles(String folderPath) {

		try {
			File dir = new File(folderPath);
			/* 指定フォルダが存在しない場合は終了 */
			if (!dir.getCanonicalFile().exists()) {
				System.out.println("Not found file path.");
				return RTN_ERROR;
			} else {
				File[] childFiles = dir.listFiles();
				// An empty folder counts as success with nothing to do; listFiles returns null
				// when the path is not a directory, which is treated the same way.
				if (childFiles == null || childFiles.length == 0) {
					return RTN_NORMAL;
				}
				Vector filelist = null; // ファイルのみリスト
				Vector dirlist  = null; // ディレクトリリスト
				String space = "";
				String msg = null;
				// The header, the ruler and the root path are printed only at the top level, where
				// indentCnt is still 0.
				if (this.indentCnt == 0) {
					StringBuffer sb = new StringBuffer(getRowCntLimitMsg("file/fileName"));
					sb.append("Result\n");
					// The ruler spans rowCnt + 8 characters, covering the padded name column plus
					// the result text; with the default 80 it is 88 dashes.
					for (int i = 0; i < this.rowCnt + 8; i++) { // 結果領域まで
						sb.append("-");
					}
					sb.append("\n");
					sb.append(dir.getAbsolutePath());
					println(sb.toString(), this.isRecursive);
				}
				this.indentCnt++;
				// Each depth level adds one "|   " prefix, so entries in the given folder get one
				// and entries one folder down get two.
				for (int i = 0; i < this.indentCnt; i++) {
					space = space + "|   ";
				}
				filelist = new Vector();
				dirlist  = new Vector();
				// Anything that is not a regular file goes into dirlist, so a folder's files are
				// always renamed and listed before its subfolders are entered.
				for (int i = 0; i < childFiles.length; i++) {
					if (childFiles[i].isFile()) {
						filelist.add(childFiles[i]);
					} else {
						dirlist.add(childFiles[i]);
					}
				}
				/* ファイルのみリストをループ */
				for (int i = 0; i < filelist.size(); i++) {
					String result = this.matchFile((File)filelist.elementAt(i));
					if (!RTN_NO_MATCH.equals(result)) {
						if (RTN_RECOVERY.equals(result)) {
							File recoveryFile = getRecoveryFile(
								(File)filelist.elementAt(i));
							msg = getRowCntLimitMsg(
								space + "|-- "
								+ ((File)filelist.elementAt(i)).getName()
								+ " --> " + recoveryFile.getName());
                            msg = msg + "Restore";
						} else if (RTN_NO_RECOVERY.equals(result)) {
							msg = getRowCntLimitMsg(
								space + "|-- "
                                + ((File)filelist.elementAt(i)).getName());
                            msg = msg + "Unrestore (The same name file exists.)";
						}
						// Passing isRecursive as the hide flag sends tree lines to the console
						// only in -c mode; in recursive mode they go to the log alone.
						this.println(msg, this.isRecursive);
					}
				}
				/* ディレクトリリストをループ */
				for (int i = 0; i < dirlist.size(); i++) {
					msg = getRowCntLimitMsg(
						space + "|-- "
						+ ((File)dirlist.elementAt(i)).getName());
					msg = msg + "<DIR>";
					this.println(msg, this.isRecursive);
					if (this.isRecursive) {
						// Recursion uses the canonical path and shares indentCnt and the counters;
						// an error in any subfolder stops the whole walk.
						int rtn = this.recoveryFiles(
							((File)dirlist.elementAt(i)).getCanonicalPath());
						if (rtn == RTN_ERROR) {
							return rtn;
						}
					}
				}
				filelist = null;
				dirlist  = null;
				// Decrementing restores the parent's depth before control returns to the caller's
				// loop.
				this.indentCnt--;
			}

		} catch(Exception e) {
			e.printStackTrace();
			return RTN_ERROR;
		}

		return RTN_NORMAL;
	}
	/**
	 * エラーファイル内容チェック
	 * @param file 復旧対象ファイル
	 * @return rtn エラー復旧結果
	 */
	private String matchFile(File file)
		throws Exception {

		String msg = null;

		String filename = file.getName();

		// For example, with suffix err, data.csv.err qualifies but dataerr does not.
		if (filename.endsWith("." + this.errSuffix)) { // ファイル名が復旧対象ファイル場合

			File renameFile = getRecoveryFile(file);

			/* すでに復旧予定のファイルが存在する場合は復旧しない */
			if (renameFile.exists()) {
				noRecoveryCnt++;
				return RTN_NO_RECOVERY;
			} else { // 復旧ファイルが未存在の場合
				// An existing target is never overwritten, and a failed rename is counted the same
				// way as an existing target.
				if (!file.renameTo(renameFile)) {
					noRecoveryCnt++;
					return RTN_NO_RECOVERY;
				}
				recoveryCnt++;
				return RTN_RECOVERY;
			}
		}

		return this.RTN_NO_MATCH;
	}

	/**
	 * 復旧予定ファイルを取得
	 * @return renameFile 復旧ファイル
	 */
	private File getRecoveryFile(File fromFile) {

		String filename = fromFile.getName();
		// Strips the suffix and the dot before it: for data.csv.err, lastIndexOf("err") is 9, so
		// substring(0, 8) gives data.csv; matchFile has already checked that the name ends with
		// the dot and suffix.
		String tofile = filename.substring(0,
				filename.lastIndexOf(this.errSuffix) - 1);
		File renameFile = new File(fromFile.getParent(), tofile);

		return renameFile;
	}

	/**
	 * 文言を指定行に満たない行を空白で埋める
	 * @param String msg
	 * @return String msg（精形後メッセージ）
	 */
	private String getRowCntLimitMsg(String msg) {

		// Null or empty input yields null.
		if (msg == null || msg.length() == 0) {
			return null;
		} else {

			// Lengths are bytes in the platform default charset, so multi-byte characters take
			// more columns. Whole code points are dropped until at most rowCnt - 2 bytes remain,
			// then spaces pad to rowCnt. With rowCnt 80, a 100-byte ASCII line becomes 78 bytes
			// plus two spaces.
			if (msg.getBytes().length > (this.rowCnt - 2)) {
				// 行数を超えている分は切り詰める
				while (msg.getBytes().length > (this.rowCnt - 2)) {
					msg = msg.substring(0, msg.offsetByCodePoints(msg.length(), -1));
				}
			}
			// バイト長が列数に達するまで空白を追加
			while (msg.getBytes().length < this.rowCnt) {
				msg = msg + " ";
			}
		}

		return msg;
	}

	/**
	 * ログファイルへの出力
	 * @param msg
	 * @param isNotShowSystem
	 */
	private void print(String msg, boolean isNotShowSystem)
		throws IOException {
		if (!isNotShowSystem) {
			System.out.print(msg);
		}
		ps.print(msg);
	}

	/**
	 * ログファイルへの改行付き出力
	 * @param msg
	 * @param isNotShowSystem
	 */
	private void println(String msg, boolean isNotShowSystem)
		throws IOException {
		if (!isNotShowSystem) {
			System.out.println(msg);
		}
		// The log stream must already be open; execute creates it before any tree output.
		ps.println(msg);
	}

	/**
	 * 復旧状況を標準出力
	 * @param rtn 復旧処理状況
	 */
	private void printLogs(int rtn)
		throws IOException {

		String msg = null;
		// On error nothing is summarised; when no suffixed files were found, a notice goes to both
		// the console and the log.
		if (rtn == RTN_NORMAL && (recoveryCnt + noRecoveryCnt) == 0) {
			msg = "Not exist restore file.";
			this.println(msg, false);
		} else if (rtn == RTN_NORMAL && (recoveryCnt + noRecoveryCnt) != 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < this.rowCnt + 8; i++) {
				sb.append("-");
			}
			// The closing ruler goes to the log only, while the counts line is also shown on the
			// console.
			this.println(sb.toString(), true);
			sb.delete(0, sb.length());
			sb.append("RestoreFile=" + recoveryCnt + "count ");
			sb.append("/UnRestoreFile=" + this.noRecoveryCnt + "count");
			this.println(sb.toString(), false);
		}
	}

	/**
	 * Usageを表示
	 */
	public void showUsage() {

		StringBuffer sb = new StringBuffer();
		sb.append("[USAGE]\n");
		// exec.name, when set by a wrapper script, replaces the java command line and hides the
		// property hints.
		if (System.getProperty("exec.name") != null) { // shell/batchから実行の場合
            sb.append(" >" + System.getProperty("exec.name") + " [-c] folderpath\n");
		} else {
			sb.append(" >java jp.co.elveto.jftx.sky.tool.FileErrorRecovery"
						+ " [-c] folderpath\n");
			sb.append("  -Dproperty.file.of.ant=skyProperty ");
			sb.append("  -Djft.global.properties=globalProperty\n");
		}
		sb.append("    folderpath     : absolutely path \n");
		sb.append("    -c Option  :  only specification folder \n");
		sb.append("                     (not include sub folder.)\n");
		if (System.getProperty("exec.name") == null) { // 直接実行の場合のみ表示
			sb.append("    skyProperty    : set sky_conf.xml file path.\n");
			sb.append("    globalProperty : set global.properties file path.\n");
		}
		System.out.println(sb.toString());
	}

    /**
     * main
     *
     */
    public static void main(String[] args) {
        FileErrorRecovery recovery = new FileErrorRecovery();
        // The exit status is execute's result: 0 on success, 1 on error.
        System.exit(recovery.execute(args));
    }
}
