package vic.jft.tool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.NoSuchElementException;
import vic.jft.db.FdJFTJobBatCdTable;
import vic.jft.db.FdJFTJobClassTable;
import vic.jft.db.FdJFTJobFileTable;
import vic.jft.db.FdJFTJobRegistTable;
import vic.jft.db.FdJFTJobSndMsgTable;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConnection;

/**
 * ＪＦＴマスタ登録ツール。<BR>
 *＜ＦＴマスタ登録＞
 *  ・ＪＦＴ対象　ＪＯＢ設定情報
 *  ・ＪＦＴ対象　ファイル設定情報
 *  ・ＪＦＴ対象　バッチコード登録情報
 *  ・ＪＦＴ対象　メッセージ送信先設定情報
 *  ・　　　　　　システムクラス登録情報
 */
public class FtMasterRegister {

	/***********************************************************/
	/**
	 * 内部クラス。データ/文字列を指定された区切り文字の位置で抽出する。
	 */
	private class _DataRecTokenizer {
		/**
		 * 解析文字列中の現在位置を示す。
		 */
		private int curPos;
		/**
		 * 解析文字列中の最大位置を示す。
		 */
		private int maxPos;
		/**
		 * 区切り文字。
		 */
		private String delim;
		/**
		 * 解析文字列
		 */
		private String str;

		/**
		 * Splits one CSV line on any character in delim, with no quote handling, so a comma inside
		 * a value always starts a new field. str must not be null.
		 */
		_DataRecTokenizer(String str, String delim) {
			// 初期化
			this.curPos = 0;
			this.maxPos = str.length();
			// 解析文字列
			this.str = str;
			// 区切り文字
			this.delim = delim;
		}

		/**
		 * 区切り文字の位置でトークンを取得
		 * @return トークン
		 */
		public String nextToken() {
			// curPos may equal maxPos once, so a trailing delimiter still yields a final empty
			// field. For "a,," the calls return "a", null, null, and the fourth call throws.
			if(this.curPos > this.maxPos){
				throw new NoSuchElementException();
			}
			// 取得開始位置初期化
			int start = this.curPos;
			// 区切り文字の位置まで繰り返し
			while( (this.curPos < this.maxPos) &&
				(delim.indexOf(this.str.charAt(curPos)) < 0) )
				{
				// 次の区切り文字の位置に移動
				this.curPos++;
			}
			// No characters before the delimiter means an empty field. Stepping past the delimiter
			// here keeps the next call from seeing the same position.
			if(start == this.curPos){
				// データ出て来なかったので取得開始位置を一つずらす
				this.curPos++;
				return null;
			}else{
				// 取得文字列
				String rtnStr = this.str.substring(start, this.curPos).trim();
				// 取得文字列が空白のみの時は0文字長の文字列となるので
				//  nullに強制変換
				this.curPos++;
				// Fields are trimmed, so a field of only spaces also comes back as null, the same
				// as an empty one.
				if(rtnStr.length() == 0) {
					return null;
				}else{
					return rtnStr;
				}
			}
		}

	}
	/***********************************************************/

	/**
	 * データベース接続インスタンス
	 */
	private DBConnection conn;

	/**
	 * JFT JOB定義マスタテーブル
	 */
	private FdJFTJobBatCdTable tableJOBBATCD;
	/**
	 * Each table is built on conn when its register method runs, so all share one transaction.
	 */
	private FdJFTJobFileTable tableJOBFILE;
	private FdJFTJobRegistTable tableJOBREGIST;
	private FdJFTJobSndMsgTable tableJOBSNDMSG;
	private FdJFTJobClassTable tableJOBCLASS;

	/**
	 * 登録データ（CSVファイル）の配置先
	 */
	private String path = null;

	/**
	 * ＪＦＴ対象　バッチコード登録情報を登録（JFTJOB_BATCD.csv）
	 */
	private void registerJFTJOBBATCD() throws Exception {
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBBATCD = new FdJFTJobBatCdTable(this.conn);
			// The file name is appended directly, so path must end with a separator. FileReader
			// decodes with the platform default charset, so the CSV must be saved in that
			// encoding.
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_BATCD.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            // If the file holds only the header or nothing, the loop never runs and an empty
            // commit follows.
            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		// Only zero-length lines are skipped. A line of spaces still becomes a record
            		// whose fields are all null.
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				// Convert, check, complete, then insert. cnt counts data records only, since the
				// header and skipped blank lines do not advance it.
				FdiJobBatCdInfo info1 = changeJobBatCdInfo(cnt, st);
				FdiJobBatCdInfo info2 = checkJobBatCdInfo(cnt, info1);
				info2 = makeJobBatCdInfo(info2);
				// データベースに登録
				insertJFTJOBBATCD(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			// A missing file gets its own message but still takes the rollback path below.
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBBATCD"));
			// Rethrowing skips the commit, so no row from this file is kept if any record fails.
			throw e;
		} finally {
			// Close errors are swallowed so they cannot replace the exception being rethrown.
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		// Each register method commits on its own. Tables committed by earlier calls stay
		// committed if a later call fails.
		this.conn.commit();
	}

	/**
	 * ＪＦＴ対象　ファイル設定情報を登録（JFTJOB_FILE.csv）
	 */
	private void registerJFTJOBFILE() throws Exception {
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBFILE = new FdJFTJobFileTable(this.conn);
			// Same flow as registerJFTJOBBATCD: the header line is skipped, blank lines are
			// skipped, all rows are rolled back on failure, and the commit comes only at the end.
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_FILE.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobFileInfo info1 = changeJobFileInfo(cnt, st);
				FdiJobFileInfo info2 = checkJobFileInfo(cnt, info1);
				info2 = makeJobFileInfo(info2);
				// データベースに登録
				insertJFTJOBFILE(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBFILE"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}

	/**
	 * ＪＦＴ対象　ＪＯＢ登録情報を登録（JFTJOB_REGIST.csv）
	 */
	private void registerJFTJOBREGIST() throws Exception {
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBREGIST = new FdJFTJobRegistTable(this.conn);
			// Same flow as registerJFTJOBBATCD, for the JOB registration table.
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_REGIST.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobRegistInfo info1 = changeJobRegistInfo(cnt, st);
				FdiJobRegistInfo info2 = checkJobRegistInfo(cnt, info1);
				info2 = makeJobRegistInfo(info2);
				// データベースに登録
				insertJFTJOBREGIST(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBREGIST"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}

	/**
	 * ＪＦＴ対象　メッセージ送信先設定情報を登録（JFTJOB_SNDMSG.csv）
	 */
	private void registerJFTJOBSNDMSG() throws Exception {
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBSNDMSG = new FdJFTJobSndMsgTable(this.conn);
			// Same flow as registerJFTJOBBATCD, for the message destination table.
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_SNDMSG.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobSndMsgInfo info1 = changeJobSndMsgInfo(cnt, st);
				FdiJobSndMsgInfo info2 = checkJobSndMsgInfo(cnt, info1);
				info2 = makeJobSndMsgInfo(info2);
				// データベースに登録
				insertJFTJOBSNDMSG(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBSNDMSG"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}

	/**
	 * システムクラス設定情報を登録します。（JFTJOB_CLASS.csv）
	 */
	private void registerJFTJOBCLASS() throws Exception {
		BufferedReader br = null;
		String str = null;
		int cnt = 1;
		try {
			this.tableJOBCLASS = new FdJFTJobClassTable(this.conn);
			// Same flow as registerJFTJOBBATCD, for the system class table.
			br = new BufferedReader(new FileReader(this.path + "JFTJOB_CLASS.csv"));

			// 1行目は項目名称のため読み飛ばす。
			br.readLine();

            while ((str = br.readLine()) != null) {
            	// 空行は読み飛ばす
            	if(str.length() == 0) {
            		continue;
            	}

            	// カンマ区切りのトークンに分割する。
            	FtMasterRegister._DataRecTokenizer st = new FtMasterRegister._DataRecTokenizer(str, ",");

				FdiJobClassInfo info1 = changeJobClassInfo(cnt, st);
				FdiJobClassInfo info2 = checkJobClassInfo(cnt, info1);
				info2 = makeJobClassInfo(info2);
				// データベースに登録
				insertJFTJOBCLASS(cnt, info2);

				// カウント
				cnt++;
			}
		} catch (Exception e) {
			if(e instanceof FileNotFoundException) {
				System.out.println(
					FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}
			// 異常終了時はロールバック
			this.conn.rollback();
			System.out.println(
				FrRes.getValue("tool.LocalStrings", "ERR_REG_JOBCLASS"));
			throw e;
		} finally {
			if(br != null){
				try {
					br.close();
				} catch (Exception ex){
					// クローズ時の例外は無視する
				}
			}
		}
		this.conn.commit();
	}
}
