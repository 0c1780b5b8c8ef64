/*
 * Exports five schedule-related tables (JFTNAME, JFTDAYSCH, JFTBUSISCH, JFTSJSCH and JFTCAL) to
 * CSV files in a tools folder under the install directory. Which tables are exported comes from
 * menu numbers given as command-line arguments or, if there are none, from an interactive console
 * menu. The constructor reads the database settings for an optional domain, opens the single
 * DBConnection kept in conn and fixes the output folder in path. Every refer method then shares
 * that connection and calls createFile, which moves any earlier CSV aside before writing a new
 * one. main parses the arguments and loops over the menu choices; on success it disconnects and
 * exits with status 0, and on any failure it reports the error and exits with -1.
 */
package vic.jft.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import vic.jft.db.FdJFTBusiSchTable;
import vic.jft.db.FdJFTCalTable;
import vic.jft.db.FdJFTDaySchTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTSjSchTable;
import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.sys.AOMPropertiesFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/** 
 * 管理テーブルの参照をCSVファイルに出力するクラス.<br>
 */
public class FtScheduleRefer
{

	/** コネクション */
	private DBConnection conn;

	/** JFTSJSCHテーブル操作オブジェクト */
	private FdJFTSjSchTable tableSJSCH;

	/** JFTBUSISCHテーブル操作オブジェクト */
	private FdJFTBusiSchTable tableBUSISCH;

	/** JFTDAYSCHテーブル操作オブジェクト */
	private FdJFTDaySchTable tableDAYSCH;

	/** JFTCALテーブル操作オブジェクト */
	private FdJFTCalTable tableCAL;

	/** JFTNAMEテーブル操作オブジェクト */
	private FdJFTNameTable tableNAME;

	/** 絶対パス */
	private String path;

	/** コンストラクタ.<br><br>
	 * 
	 * データベースに接続する<br>
	 * ドメイン設定ファイルから設定値を読み込む
	 * @param domain ドメイン名
	 * @exception Exception データベースの接続に失敗した場合
	 */
	public FtScheduleRefer(String domain) throws Exception
	{
		// PropertiesFileクラスからドメイン設定ファイルの値を取得
		JftPropertiesFile jpf = new JftPropertiesFile();
		// A null domain leaves setDomainName uncalled, so the settings are read without a domain
		// name.
		if (domain != null)
		{
			jpf.setDomainName(domain);
		}
		// When vic.aom.dir.sql is missing or empty, the SQL templates packaged under
		// vic.jft.resource.sql are registered with DBConfig instead.
		String dirRoot = (String) jpf.get("vic.aom.dir.sql");
		if (dirRoot == null || dirRoot.length() == 0)
		{
			DBConfig.addTemplatePath("vic.jft.resource.sql");
		}

		// データベース情報を設定
		String dbURL = null;
		// Each setting is looked up in the db section first and, if missing or empty, in the
		// oracle section; a complete url takes precedence over building one from parts.
		String url = jpf.get("db", "url");
		if (url == null || url.length() == 0)
			url = jpf.get("oracle", "url");
		if (url == null || url.length() == 0)
		{
			// protocol has no oracle-section fallback; an empty value becomes the literal oracle.
			String protocol = jpf.get("db", "protocol");
			if (protocol == null || protocol.length() == 0)
				protocol = "oracle";
			String address = jpf.get("db", "addr");
			if (address == null || address.length() == 0)
				address = jpf.get("oracle", "addr");
			String port = jpf.get("db", "port");
			if (port == null || port.length() == 0)
				port = jpf.get("oracle", "port");
			String sid = jpf.get("db", "sid");
			if (sid == null || sid.length() == 0)
				sid = jpf.get("oracle", "sid");

			// For example, protocol oracle, addr h, port p and sid s give jdbc:oracle:thin:@h:p:s.
			dbURL = "jdbc:" + protocol + ":thin:@" + address + ":" + port + ":" + sid;
		}
		else
		{
			dbURL = url;
		}

		// The credentials use the same db-then-oracle fallback and go to connectDB unchanged;
		// connectDB rethrows any failure, so the constructor fails too.
		String dbUserId = jpf.get("db", "uid");
		if (dbUserId == null || dbUserId.length() == 0)
			dbUserId = jpf.get("oracle", "uid");
		String dbPasswd = jpf.get("db", "pass");
		if (dbPasswd == null || dbPasswd.length() == 0)
			dbPasswd = jpf.get("oracle", "pass");

		// データベースに接続
		connectDB(dbURL, dbUserId, dbPasswd);

		// ファイルの出力先を指定
		AOMPropertiesFile apf = new AOMPropertiesFile();
		// The output folder is the inst value of the dir section plus tools, with a trailing
		// separator so createFile can append file names directly; with inst set to <inst> on a
		// slash platform, path becomes <inst>/tools/.
		String fs = System.getProperty("file.separator");
		path = apf.get("dir", "inst") + fs + "tools" + fs;
	}

	/**
	 * データベースに接続する<br>
	 * @param url 接続先URL
	 * @param usr 接続用ユーザID
	 * @param pwd 接続用パスワード
	 * @exception Exception データベースの接続に失敗した場合
	 */
	private void connectDB(String url, String usr, String pwd) throws Exception
	{
		// データベースコネクションを取得
		try
		{
			// The resulting DBConnection is stored in conn and shared by every refer method until
			// disconnectDB runs.
			DBConnectionMgr cm = new DBConnectionMgrImpl();
			conn = cm.getDBConnection(url, usr, pwd);
		}
		catch (Exception e)
		{
			// The failure is printed to the console and then rethrown, so the caller still
			// receives the original exception.
			e.printStackTrace();
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_CONNECT_ERRERR"));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}

	/**
	 * データベース接続をクローズする<br>
	 */
	private void disconnectDB()
	{
		// There is nothing to close when the connection was never opened.
		if (conn == null)
			return;

		try
		{
			// A failure to close is reported but not rethrown, so the rest of main's exit path
			// still runs.
			conn.close();
		}
		catch (Exception e)
		{
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_DISCONNECT_ERR"));
			System.out.println("[EXCEPTION] " + e);
		}
	}

	/**
	 * 緊急時/定期定時運行データ確認テーブルを参照する<br>
	 * @exception Exception 
	 */
	private void referJFTDAYSCH() throws Exception
	{
		// createFile is called outside the try, so a failure to open the file propagates without
		// the table-specific error message.
		BufferedWriter bw = createFile("JFTDAYSCH");

		try
		{
			// ヘッダー
			bw.write("SEQNO,");
			bw.write("STRYMDHM,");
			bw.write("SCHKBN,");
			bw.write("TERMID,");
			bw.write("UNYOID,");
			bw.write("GMID,");
			bw.write("SMGMHCNT,");
			bw.write("PRSSTS");
			bw.newLine();

			// select returns the first row and selectNext each following row; when either returns
			// null the loop ends, so an empty table yields a file holding only the header line.
			tableDAYSCH = new FdJFTDaySchTable(conn);
			FdiDaySchInfo daySchInfo = tableDAYSCH.select();
			while (daySchInfo != null)
			{
				bw.write(daySchInfo.getSeqNo() + ",");
				bw.write(daySchInfo.getStrYmdhm() + ",");
				bw.write(daySchInfo.getSchKbn() + ",");
				// Values passed through getValue print as empty text when null; the other values
				// are concatenated or written as returned.
				bw.write(getValue(daySchInfo.getTermId()) + ",");
				bw.write(getValue(daySchInfo.getUnyoId()) + ",");
				bw.write(getValue(daySchInfo.getGmId()) + ",");
				bw.write(getValue(daySchInfo.getSmGmHCntByString()) + ",");
				bw.write(daySchInfo.getPrsSts());

				bw.newLine();
				daySchInfo = tableDAYSCH.selectNext();
			}
			// Closing here flushes the complete file on success; the finally block repeats flush
			// and close for the failure path, and any error from that second attempt is ignored.
			bw.close();
		}
		catch (Exception ex)
		{
			//運行データ確認テーブルの参照に失敗しました。
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REF_DAYSCH"));
			// The localized message names the table, then the exception goes back to main, which
			// ends the run.
			throw ex;
		}
		finally
		{
			if (bw != null)
				try { bw.flush(); } catch (Exception ee) {}
			if (bw != null)
				try { bw.close(); } catch (Exception ee) {}
		}
	}

	/**
	 * 業務用スケジュールテーブルを参照する<br>
	 * @exception Exception 
	 */
	private void referJFTBUSISCH() throws Exception
	{
		BufferedWriter bw = createFile("JFTBUSISCH");

		try
		{
			// ヘッダー
			bw.write("SEQNO,");
			bw.write("GMSCHID,");
			bw.write("TMKBN,");
			bw.write("STRKBN,");
			bw.write("STRHM,");
			bw.write("SMGMHCNT,");
			bw.write("KSMTRNINT,");
			bw.write("KSMTRNCNT,");
			bw.write("NXTEXEYMD");
			bw.newLine();

			// Each row has nine columns, written in the same order as the header, and is read with
			// the same select/selectNext loop as referJFTDAYSCH.
			tableBUSISCH = new FdJFTBusiSchTable(conn);
			FdiBusiSchInfo busiSchInfo = tableBUSISCH.select();
			while (busiSchInfo != null)
			{
				bw.write(busiSchInfo.getSeqNo() + ",");
				bw.write(busiSchInfo.getGmSchId() + ",");
				bw.write(busiSchInfo.getTmKbn() + ",");
				bw.write(busiSchInfo.getStrKbn() + ",");
				bw.write(busiSchInfo.getStrHm() + ",");
				bw.write(getValue(busiSchInfo.getSmGmHCntByString()) + ",");
				bw.write(getValue(busiSchInfo.getKSmTrnIntByString()) + ",");
				bw.write(getValue(busiSchInfo.getKSmTrnCntByString()) + ",");
				// The last column has no trailing comma, matching the header line.
				bw.write(getValue(busiSchInfo.getNxtExeYmd()));

				bw.newLine();
				busiSchInfo = tableBUSISCH.selectNext();
			}
			bw.close();
		}
		catch (Exception ex)
		{
			//業務用スケジュールテーブルの参照に失敗しました。
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REF_BUSISCH"));
			throw ex;
		}
		finally
		{
			if (bw != null)
				try { bw.flush(); } catch (Exception ee) {}
			if (bw != null)
				try { bw.close(); } catch (Exception ee) {}
		}
	}

	/**
	 * 緊急時/定期定時通信スケジュールテーブルを参照する<br>
	 * @exception Exception 
	 */
	private void referJFTSJSCH() throws Exception
	{
		BufferedWriter bw = createFile("JFTSJSCH");

		try
		{
			// ヘッダー
			bw.write("SEQNO,");
			bw.write("INFOKBN,");
			bw.write("DAYKBN,");
			bw.write("WKBN,");
			bw.write("DKBN,");
			bw.write("TERMKBN,");
			bw.write("TERMID,");
			bw.write("GROUPID,");
			bw.write("UNYOID,");
			bw.write("STRHM,");
			bw.write("SPCFRYMD,");
			bw.write("SPCTOYMD,");
			bw.write("PLNHM,");
			bw.write("APLYMD,");
			bw.write("NXTEXEYMD");
			bw.newLine();

			// Only SEQNO and INFOKBN are written without getValue; the remaining thirteen columns
			// print as empty text when null.
			tableSJSCH = new FdJFTSjSchTable(conn);

			FdiSjSchInfo sjSchInfo = tableSJSCH.select();
			while (sjSchInfo != null)
			{
				bw.write(sjSchInfo.getSeqNo() + ",");
				bw.write(sjSchInfo.getInfoKbn() + ",");
				bw.write(getValue(sjSchInfo.getDayKbn()) + ",");
				bw.write(getValue(sjSchInfo.getWKbn()) + ",");
				bw.write(getValue(sjSchInfo.getDKbn()) + ",");
				bw.write(getValue(sjSchInfo.getTermKbn()) + ",");
				bw.write(getValue(sjSchInfo.getTermId()) + ",");
				bw.write(getValue(sjSchInfo.getGroupId()) + ",");
				bw.write(getValue(sjSchInfo.getUnyoId()) + ",");
				bw.write(getValue(sjSchInfo.getStrHm()) + ",");
				bw.write(getValue(sjSchInfo.getSpcFrYmd()) + ",");
				bw.write(getValue(sjSchInfo.getSpcToYmd()) + ",");
				bw.write(getValue(sjSchInfo.getPlnHm()) + ",");
				bw.write(getValue(sjSchInfo.getAplYmd()) + ",");
				bw.write(getValue(sjSchInfo.getNxtExeYmd()));

				bw.newLine();
				sjSchInfo = tableSJSCH.selectNext();
			}
			bw.close();
		}
		catch (Exception ex)
		{
			//緊急時/定期定時通信スケジュールテーブルの参照に失敗しました。
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REF_SJSCH"));
			throw ex;
		}
		finally
		{
			if (bw != null)
				try { bw.flush(); } catch (Exception ee) {}
			if (bw != null)
				try { bw.close(); } catch (Exception ee) {}
		}
	}

	/**
	 * カレンダー情報テーブルを参照する<br>
	 * @exception Exception 
	 */
	private void referJFTCAL() throws Exception
	{
		BufferedWriter bw = createFile("JFTCAL");

		try
		{
			// ヘッダー
			bw.write("CALID,");
			bw.write("YYYY,");
			bw.write("HLD1KBN,");
			bw.write("HLD2KBN,");
			bw.write("HLD3KBN,");
			bw.write("HLD4KBN,");
			bw.write("HLD5KBN,");
			bw.write("HLD6KBN,");
			bw.write("HLD7KBN,");
			bw.write("HLD8KBN,");
			bw.write("HLD9KBN,");
			bw.write("HLD10KBN,");
			bw.write("HLD11KBN,");
			bw.write("HLD12KBN,");
			bw.write("WRKTM1,");
			bw.write("WRKTM2,");
			bw.write("WRKTM3,");
			bw.write("WRKTM4,");
			bw.write("WRKTM5,");
			bw.write("WRKTM6,");
			bw.write("WRKTM7,");
			bw.write("WRKTM8,");
			bw.write("WRKTM9,");
			bw.write("WRKTM10,");
			bw.write("WRKTM11,");
			bw.write("WRKTM12");
			bw.newLine();

			// Each row has twenty-six columns: the calendar id, the year, then twelve HLDnKBN and
			// twelve WRKTMn values, in header order, so header and values must be changed
			// together.
			tableCAL = new FdJFTCalTable(conn);

			FdiCalInfo calInfo = tableCAL.select();
			while (calInfo != null)
			{
				bw.write(getValue(calInfo.getCalId()+","));
				bw.write(getValue(calInfo.getYyyy()) + ",");
				bw.write(getValue(calInfo.getHld1Kbn()) + ",");
				bw.write(getValue(calInfo.getHld2Kbn()) + ",");
				bw.write(getValue(calInfo.getHld3Kbn()) + ",");
				bw.write(getValue(calInfo.getHld4Kbn()) + ",");
				bw.write(getValue(calInfo.getHld5Kbn()) + ",");
				bw.write(getValue(calInfo.getHld6Kbn()) + ",");
				bw.write(getValue(calInfo.getHld7Kbn()) + ",");
				bw.write(getValue(calInfo.getHld8Kbn()) + ",");
				bw.write(getValue(calInfo.getHld9Kbn()) + ",");
				bw.write(getValue(calInfo.getHld10Kbn()) + ",");
				bw.write(getValue(calInfo.getHld11Kbn()) + ",");
				bw.write(getValue(calInfo.getHld12Kbn()) + ",");
				bw.write(getValue(calInfo.getWrkTm1()) + ",");
				bw.write(getValue(calInfo.getWrkTm2()) + ",");
				bw.write(getValue(calInfo.getWrkTm3()) + ",");
				bw.write(getValue(calInfo.getWrkTm4()) + ",");
				bw.write(getValue(calInfo.getWrkTm5()) + ",");
				bw.write(getValue(calInfo.getWrkTm6()) + ",");
				bw.write(getValue(calInfo.getWrkTm7()) + ",");
				bw.write(getValue(calInfo.getWrkTm8()) + ",");
				bw.write(getValue(calInfo.getWrkTm9()) + ",");
				bw.write(getValue(calInfo.getWrkTm10()) + ",");
				bw.write(getValue(calInfo.getWrkTm11()) + ",");
				bw.write(getValue(calInfo.getWrkTm12()));

				bw.newLine();
				calInfo = tableCAL.selectNext();
			}
			bw.close();
		}
		catch (Exception ex)
		{
			//カレンダー情報の参照に失敗しました。
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REF_CAL"));
			throw ex;
		}
		finally
		{
			if (bw != null)
				try { bw.flush(); } catch (Exception ee) {}
			if (bw != null)
				try { bw.close(); } catch (Exception ee) {}
		}
	}

	/**
	 * 管理名称テーブルを参照する<br>
	 * @exception Exception 
	 */
	private void referJFTNAME() throws Exception
	{
		BufferedWriter bw = createFile("JFTNAME");

		try
		{
			// ヘッダー
			bw.write("NAMEKBN,");
			bw.write("ID,");
			bw.write("GROUPNM,");
			bw.write("SNM,");
			bw.write("GMID,");
			bw.write("APLYMD");
			bw.newLine();

			tableNAME = new FdJFTNameTable(conn);
			FdiNameInfo nameInfo = tableNAME.select();
			while (nameInfo!= null)
			{
				// GMID is turned into empty text first, so a null GMID neither throws on equals
				// nor gets filtered out; only rows whose GMID is exactly REGISTRY are left out of
				// the file.
				String gmid = getValue(nameInfo.getGmId());
				if (!gmid.equals("REGISTRY"))
				{
					bw.write(nameInfo.getNameKbn() + ",");
					bw.write(nameInfo.getId() + ",");
					bw.write(getValue(nameInfo.getGroupNm()) + ",");
					bw.write(getValue(nameInfo.getSNm()) + ",");
					bw.write(gmid + ",");
					bw.write(getValue(nameInfo.getAplYmd()));
					bw.newLine();
				}
				nameInfo = tableNAME.selectNext();
			}
			bw.close();
		}
		catch (Exception e)
		{
			//定期定時管理テーブルの参照に失敗しました。
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REF_SCH_NAME"));
			throw e;
		}
		finally
		{
			if (bw != null)
				try { bw.flush(); } catch (Exception ee) {}
			if (bw != null)
				try { bw.close(); } catch (Exception ee) {}
		}
	}

	/** 参照先CSVファイル生成<br>
	 * <br>
	 * 同じ名前のファイルが存在する場合、<br>
	 * 既存のファイルを更新日時付きの名前に変更してから新しくCSVファイルを生成する。
	 * @param fileNm 出力ファイル名
	 * @return 出力用BufferedWriter
	 * @exception Exception ファイルのオープンに失敗した
	 */
	private BufferedWriter createFile(String fileNm) throws Exception
	{
		File file = new File(path + fileNm + ".csv");
		if(file.exists())
		{
			// An existing export is renamed to name_<its last-modified time as
			// yyyyMMddHHmmss>.csv, so each run keeps the previous output; the timestamp comes from
			// the old file, not from the current time.
			long lastUpd = file.lastModified();
			DateTimeObject timeObj = new DateTimeObject("yyyyMMddHHmmss");
			timeObj.setMillis(lastUpd);
			File bkFile = new File(path + fileNm + "_" + timeObj.getDateString() + ".csv");
			file.renameTo(bkFile);
		}

		// FileWriter creates the file anew, truncating any file still at that name, and uses the
		// platform default encoding.
		return new BufferedWriter(new FileWriter(path + fileNm + ".csv"));
	}

	/** getValue<br>
	 * <br>
	 * valueの値がnullの場合、空文字を返す
	 * @param value 元となる値
	 * @return 値
	 */
	private String getValue(String value)
	{
		if(value == null)
		{
			return "";
		}

		return value;
	}

	/** <B>main</B><BR>
	 * <BR>
	 * @param args String[] : コマンドライン引数
	 */
	public static void main(String args[])
	{
		// Arguments are read left to right: -domain takes the next argument as the domain name,
		// -pause sets isPause, and every other argument is queued in menuList as a menu number.
		// For example, -domain d1 3 5 -pause exports JFTBUSISCH and then JFTCAL for domain d1 and
		// waits for RETURN at the end.
		Vector menuList = new Vector();
		boolean isPause = false;
		String domain = null;
		boolean isDomain = false;
		for (int i=0; i<args.length; i++)
		{
			if (isDomain)
			{
				domain = args[i];
				isDomain = false;
			}
			else if ("-domain".equals(args[i]))
			{
				isDomain = true;
			}
			else if ("-pause".equals(args[i]))
			{
				isPause = true;
			}
			else
			{
				menuList.addElement(args[i]);
			}
		}

		try
		{
			// TraceLog.setOut is called only in interactive mode, that is, when no menu numbers
			// were given.
			if (menuList.size() == 0)
			{
				TraceLog.setOut();
			}
		}
		catch(Exception e)
		{
			// 握りつぶす
		}

		// 処理開始宣言
		//スケジュール定期定時運用管理テーブルのリファレンス…
		if (menuList.size() != 0)
		{
			// The start message is printed only in argument mode.
			System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_START_REF"));
		}

		// インスタンス作成
		FtScheduleRefer self = null;
		int menucount = 0;
		try
		{
			self = new FtScheduleRefer(domain);
			while (true)
			{
				String menu = null;
				// An empty menuList means interactive mode: the menu is printed and one choice is
				// read per pass until 9 or end of input.
				if (menuList.size() == 0)
				{
					// メニュー表示
					//スケジュールテーブルのリファレンスメニュー
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_MENY_REF"));
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_0"));
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_1"));
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_2"));
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_3"));
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_4"));
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_5"));
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_9"));
					System.out.println("**********************************");

					//実行したいメニュー番号を入力してください=>>
					menu = ask(FrRes.getValue("tool.LocalStrings", "MNU_ASK"));
				}
				else
				{
					// menucount indexes the next queued argument; once every argument has been
					// used, the loop ends.
					if (menucount == menuList.size())
					{
						// 処理終了
						break;
					}
					menu = (String) (menuList.elementAt(menucount++));
				}

				// A null menu (end of console input) and 9 both stop the loop; the null test must
				// come first because the checks below call menu.equals.
				if (menu == null || menu.equals("9"))
				{
					break;
				}
				else if (menu.equals("0") || menu.equals("1"))
				{
					self.referJFTNAME();
					//管理名称テーブルのリファレンスに成功しました。
					System.out.println(FrRes.getValue("tool.LocalStrings", "REF_SCH_NAME"));
				}
				// These are separate if statements rather than an else chain, so 0 runs all five
				// exports in order (NAME, DAYSCH, BUSISCH, SJSCH, CAL) while 1 to 5 each run one;
				// any other value exports nothing and the loop continues.
				if (menu.equals("0") || menu.equals("2"))
				{
					self.referJFTDAYSCH();
					//運行データ確認テーブルのリファレンスに成功しました。
					System.out.println(FrRes.getValue("tool.LocalStrings", "REF_DAYSCH"));
				}
				if (menu.equals("0") || menu.equals("3"))
				{
					self.referJFTBUSISCH();
					//業務用スケジュールテーブルのリファレンスに成功しました。
					System.out.println(FrRes.getValue("tool.LocalStrings", "REF_BUSISCH"));
				}
				if (menu.equals("0") || menu.equals("4"))
				{
					self.referJFTSJSCH();
					//緊急時/定期定時通信スケジュールテーブルのリファレンスに成功しました。
					System.out.println(FrRes.getValue("tool.LocalStrings", "REF_SJSCH"));
				}
				if (menu.equals("0") || menu.equals("5"))
				{
					self.referJFTCAL();
					//カレンダー情報テーブルのリファレンスに成功しました。
					System.out.println(FrRes.getValue("tool.LocalStrings", "REF_CAL"));
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception from the constructor or an export ends the run. In interactive mode
			// the failure message waits for RETURN on the console; otherwise it is printed, and
			// pause runs only with -pause.
			ex.printStackTrace();
			if (menuList.size() == 0)
			{
				// まだコンソール入力可
				ask(FrRes.getValue("tool.LocalStrings", "STR_FAILED") + "[RETURN]");
			}
			else
			{
				// コンソール入力不可
				System.out.println(FrRes.getValue("tool.LocalStrings", "STR_FAILED"));
				if (isPause)
					pause();
			}
			// Exit status -1 reports the failure to whatever launched the tool.
			System.exit(-1);
		}
		finally
		{
			// データベースとの接続を切断
			self.disconnectDB();
		}

		// 処理終了宣言
		System.out.println(FrRes.getValue("tool.LocalStrings", "STR_SUCCESS"));
		// On success the final message is printed and, after the optional pause, the process exits
		// with status 0.
		if (isPause)
			pause();
		System.exit(0);
	}

	/**
	 * Prints a prompt and waits for one line on standard input, ignoring any read error; it runs
	 * only when -pause was given.
	 */
	private static void pause()
	{
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			//終了しました。リターンキーを押してください…[RETURN]<<
			System.out.println(FrRes.getValue("tool.LocalStrings", "STR_ENTER_KEY"));
			br.readLine();
		}
		catch (Exception e) {}
	}

	/** <B>ask</B><BR/>
	 * <BR/>
	 * @param request 質問
	 * @return 答え
	 */
	private static String ask(String request)
	{
		// The prompt is printed without a newline, so the answer is typed on the same line.
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		String ans = null;
		// 答えが得られるまでループ
		while (true)
		{
			System.out.print(request);
			try
			{
				// An IOException prints the prompt again. A null line, such as at end of input, is returned.
				ans = br.readLine();
			}
			catch (IOException e)
			{
				continue;
			}
			return ans;
		}
	}

}
