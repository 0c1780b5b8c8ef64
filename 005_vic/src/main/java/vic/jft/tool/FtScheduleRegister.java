/*
 * Loads schedule data from CSV files in the tools directory under the configured installation
 * directory into the JFTNAME, JFTDAYSCH, JFTBUSISCH, JFTSJSCH and JFTCAL tables. The constructor
 * resolves the connection settings and opens one connection, which every load then shares. main
 * runs the loads chosen on the command line or from a console menu. Each load skips the header and
 * splits every non-blank line into fields, copies them into an info object and validates them into
 * a second object. That object is then inserted, or it updates the row with the same key. A load
 * commits once after its last line and rolls back on the first error, so each file is stored whole
 * or not at all.
 */
package vic.jft.tool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import vic.jft.db.FdJFTBusiSchTable;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCalTable;
import vic.jft.db.FdJFTDaySchTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTSjSchTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.sys.AOMPropertiesFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * Keeps the connection, the table helpers and the latest lookup results in fields, so a check
 * method and the insert that follows it work on state left by earlier calls for the same line.
 */
public class FtScheduleRegister {

	/**
	 * Opened once by the constructor and used by every table helper; each register method commits
	 * or rolls back on it, and disconnectDB rolls back once more before closing.
	 */
	private DBConnection conn;

	/**
	 * Each helper is created afresh at the start of the register method that needs it, all bound
	 * to conn; a check or insert method works only after its register method has set the helpers
	 * it uses.
	 */
	private FdJFTSjSchTable tableSJSCH;
	private FdJFTBusiSchTable tableBUSISCH;
	private FdJFTDaySchTable tableDAYSCH;
	private FdJFTCalTable tableCAL;
	private FdJFTNameTable tableNAME;
				/**
				 * Set by checkBusiSchInfo from the name table for the line's schedule id and read
				 * right after by insertJFTBUSISCH, which adds it to nameList; the two calls must
				 * stay in that order for each line.
				 */
				private FdiNameInfo infoNAME;
	private FdJFTTermTable tableTERM;
				/**
				 * Set by getTerm and read by getFile to choose the file-table key, so getTerm must
				 * be called for the same terminal first.
				 */
				private FdiTermInfo infoTERM;	
	private FdJFTFileTable tableFILE;
				/**
				 * Set by getFile; callers read its ShFlKbn and StrDrcKbn straight away, before the
				 * next getFile call replaces it.
				 */
				private FdiFileInfo infoFILE;
	private FdJFTBusinessTable tableBUSINESS;
	private FdJFTTermGrpTable tableTERMGRP;

	/**
	 * Directory the CSV files are read from; it ends with the file separator, so file names are
	 * appended directly.
	 */
	private String path;

	/**
	 * Pattern for the date-only objects used to compute next run dates; their eight-digit strings
	 * compare in date order as plain strings.
	 */
	final String FORMAT = "yyyyMMdd";
	/**
	 * Fixed date parts passed to DateTimeObject.checkDate together with an hour and minute, so
	 * only the time part of an HHMM value decides the result.
	 */
	final String YEAR = "2013";
	final String MONTH = "1";
	final String DATE = "1";

	/**
	 * Name-table rows met during a JFTBUSISCH load, each kept once; updateJFTBusiName rewrites
	 * them after the last line.
	 */
	private ArrayList<FdiNameInfo> nameList;

	public FtScheduleRegister(String domain) throws Exception {

		//initialize DB-Connection
		JftPropertiesFile jpf = new JftPropertiesFile();
		if (domain != null) {
			jpf.setDomainName(domain);
		}

		String dirRoot = (String)jpf.get("vic.aom.dir.sql");
		// When no SQL directory is configured, SQL templates are looked up under the
		// vic.jft.resource.sql path instead.
		if ((dirRoot == null) || (dirRoot.length() == 0)) {
			DBConfig.addTemplatePath("vic.jft.resource.sql");
		}

		String dbURL = null;
		String url = jpf.get("db", "url");
		// Each connection setting is read from the "db" section first and falls back to the
		// "oracle" section when missing or empty; the same pattern repeats for addr, port, sid,
		// uid and pass.
		if ((url == null) || (url.length() == 0)) {
			url = jpf.get("oracle", "url");
		}

		// A full URL wins; the URL is assembled from protocol, address, port and sid only when
		// none is configured.
		if ((url != null) && (url.length() != 0)) {
			dbURL = url;
		}
		else {

			String protocol = jpf.get("db", "protocol");
			if ((protocol == null) || (protocol.length() == 0)) {
				protocol = "oracle";
			}

			String address = jpf.get("db", "addr");
			if ((address == null) || (address.length() == 0)) {
				address = jpf.get("oracle", "addr");
			}

			String port = jpf.get("db", "port");
			if ((port == null) || (port.length() == 0)) {
				port = jpf.get("oracle", "port");
			}

			String sid = jpf.get("db", "sid");
			if ((sid == null) || (sid.length() == 0)) {
				sid = jpf.get("oracle", "sid");
			}

			// Example: protocol "oracle", addr "dbhost", port "1521" and sid "ORCL" give
			// "jdbc:oracle:thin:@dbhost:1521:ORCL"; string concatenation turns a missing part into
			// the text "null".
			dbURL = "jdbc:" + protocol + ":thin:@" + address + ":" + port + ":" + sid;
		}


		String dbUserId = jpf.get("db", "uid");
		if ((dbUserId == null) || (dbUserId.length() == 0)) {
			dbUserId = jpf.get("oracle", "uid");
		}

		String dbPasswd = jpf.get("db", "pass");
		if ((dbPasswd == null) || (dbPasswd.length() == 0)) {
			dbPasswd = jpf.get("oracle", "pass");
		}

		// A connection failure propagates out of the constructor, so main never runs a load
		// without a connection.
		this.connectDB(dbURL, dbUserId, dbPasswd);

		//get the path to home of AOM
		AOMPropertiesFile apf = new AOMPropertiesFile();
		String fs = System.getProperty("file.separator");
		// The CSV files are expected at <inst dir>/tools/.
		path = apf.get("dir", "inst") + fs + "tools" + fs;
	}


	/* ============== Following Methods are for DATABASE Connection ============== */

	private void connectDB(String url, String usr, String pwd) throws Exception {
		try {
			// Prints the localized error and the exception before rethrowing, so the console shows
			// why the connection failed.
			DBConnectionMgr cm = new DBConnectionMgrImpl();
			this.conn = cm.getDBConnection(url, usr, pwd);
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_CONNECT_ERRERR"));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}

	private void disconnectDB() {
		// Returns quietly when no connection was opened.
		if (this.conn == null)
			return;

		try {
			// Rolling back first discards anything left uncommitted. Each load has already
			// committed its own work, so this only affects a load that stopped midway. Close
			// failures are printed, not thrown.
			this.conn.rollback();
			this.conn.close();
		}
		catch(Exception e) {
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_DISCONNECT_ERR"));
			System.out.println("[EXCEPTION] " + e);
		}
	}


	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	////////////////////       JFTDAYSCH表への蓄積       ////////////////////////

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	public void registerJFTDAYSCH() throws Exception {
		
		// Loads JFTDAYSCH.csv: each data line must pass setDaySchInfo and checkDaySchInfo before
		// insertJFTDAYSCH stores it, and the first failure aborts the whole file.
		BufferedReader br = null;
		String str = null;
		// Counts data lines from 1 for error messages; the header and blank lines are not counted,
		// so the number is the position among non-blank data lines.
		int cnt = 1;

		try {
			// checkDaySchInfo, getTerm, getFile and insertJFTDAYSCH use these four helpers, so
			// they must exist before the first line is read.
			this.tableDAYSCH = new FdJFTDaySchTable(this.conn);
			this.tableTERM = new FdJFTTermTable(this.conn);
			this.tableBUSINESS = new FdJFTBusinessTable(this.conn);
			this.tableFILE = new FdJFTFileTable(this.conn);

			br = new BufferedReader(new FileReader(this.path + "JFTDAYSCH.csv"));
			
			// ヘッダ行を読み飛ばす
			br.readLine();
			
			while ((str = br.readLine()) != null) {

				if (str.length() == 0) {
					continue;
				}

				// The limit -1 keeps trailing empty fields, so "a,b,," yields four fields rather
				// than two and optional last columns can still be indexed. No quoting is
				// recognised, so every comma separates fields.
				String[] st = str.split(",", -1);

				// Set DB info
				FdiDaySchInfo info1 = this.setDaySchInfo(cnt, st);
				// info1 holds the raw text. info2 is a separately built object that carries only
				// the fields the checks accept; the others are nulled according to the schedule
				// kind.
				FdiDaySchInfo info2 = this.checkDaySchInfo(cnt, info1);
				this.insertJFTDAYSCH(cnt, info2);

				cnt ++;
			}
		}
		catch (Exception e) {
			// Any exception from reading, parsing, checking or writing ends up here. A missing
			// file gets its own message. The transaction is rolled back so none of the file's
			// lines stay, and the exception is rethrown to main.
			if (e instanceof FileNotFoundException) {
				System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}

			if (conn != null) {
				try { this.conn.rollback();	} catch (Exception e2){}
			}
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_DAYSCH"));
			
			throw e;
		}
		finally {
			if (br != null) {
				try { br.close(); } catch (Exception e2) {}
			}
		}

		// Reached only when every line succeeded; a failed commit prints this load's message and
		// propagates.
		if (conn != null) {
			commit("ERR_REG_DAYSCH");
		}
	}


	private FdiDaySchInfo setDaySchInfo(int cnt, String st[]) throws Exception {

		FdiDaySchInfo info = new FdiDaySchInfo();

		try {

			// Columns in order: seqNo, strYmdhm, schKbn, termId, unyoId, gmId, smGmHCnt, prsSts;
			// extra columns are ignored.
			info.setSeqNo(st[0]);
			info.setStrYmdhm(st[1]);
			info.setSchKbn(st[2]);
			info.setTermId(st[3]);
			info.setUnyoId(st[4]);
			info.setGmId(st[5]);
			info.setSmGmHCnt(st[6]);
			info.setPrsSts(st[7]);
		}
		catch (ArrayIndexOutOfBoundsException e) {
		
			// A line with fewer than eight fields fails here; the line number is printed and the
			// exception propagates to abort the load.
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_SCH_RECORD_2"));

			System.out.println("[ERROR] " + fmt.format(embed));
			throw e;
		}

		return info;
	}


	private FdiDaySchInfo checkDaySchInfo(int cnt, FdiDaySchInfo before) throws Exception {

		// Builds a validated copy of one JFTDAYSCH line. schKbn decides which of termId, unyoId,
		// gmId and smGmHCnt are kept. Lookups in the terminal, file and business tables confirm
		// that referenced keys exist.
		FdiDaySchInfo after = new FdiDaySchInfo();

		final String FMT_YMDHM = "yyyyMMddhhmm";
		DateTimeObject dateTime = new DateTimeObject(FMT_YMDHM);
		// The first eight characters of the current time give today's date as yyyyMMdd; lines for
		// any other day are rejected below.
		String dateString = dateTime.getDateString().substring(0, 8);

		// Paired with offCheck in the finally block, so the object leaves that state even when a
		// check throws.
		after.onCheck();

		try {

			// seqNo

			after.setSeqNo(before.getSeqNo());

			// strYmdhm 起動予定日時
			// 現時点と同日のぶんが対象

			String strYmdhm =before.getStrYmdhm();
			// strYmdhm must be exactly twelve characters, yyyyMMddHHmm; this length test must come
			// before the substring calls below.
			if ((strYmdhm.length() != 12) || (strYmdhm.length() == 0)) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "STRYMDHM"));
			}

			String date = strYmdhm.substring(0, 8);
			// A start time on today passes the date test; its parts are then validated by
			// checkDate as year, month, day, hour and minute.
			if (!date.equals(dateString)) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "STRYMDHM"));
			}
			else if (!DateTimeObject.checkDate(strYmdhm.substring(0, 4), strYmdhm.substring(4, 6), strYmdhm.substring(6, 8), strYmdhm.substring(8, 10), strYmdhm.substring(10, 12))) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "STRYMDHM"));
			}
			after.setStrYmdhm(strYmdhm);

			// schKbn
		
			String schKbn = before.getSchKbn();
			after.setSchKbn(schKbn);

			// prsSts

			after.setPrsSts(before.getPrsSts());
			
			// +++++++++++++++++++ check column only listed ++++++++++++++++++++

			// termId
			// unyoId
			// gmId
			// schKbn 1,2
				// unyoId
				// termId
			// schKbn 8 or 6 or 5
				// gmId
			// schKbn 7
				// gmId
			// schKbn 3 or 4
				// termId
				
			String termId = before.getTermId();
			String unyoId = before.getUnyoId();
			String gmId = before.getGmId();

			// Kinds 1 and 2 need both a utility id and a terminal id, and the pair must resolve to
			// a file-table row; the two kinds differ in the file attributes they require.
			if (schKbn.equals("1") || schKbn.equals("2")) {		
					
				// CHECK: ユーティリティID unyoId
				if ((unyoId == null) || (unyoId.length() == 0)) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "UNYOID"));
				}
				// CHECK: 端末ID termId
				else if ((termId == null) || (termId.length() == 0)) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "TERMID"));	
				}

				// getTerm must run before getFile, because getFile reads the loaded terminal to
				// choose the file key; both throw OutOfRangeException when nothing is found.
				this.getTerm(termId);

				this.getFile(unyoId, termId);

				String shFlKbn = this.infoFILE.getShFlKbn();
				String strDrcKbn = this.infoFILE.getStrDrcKbn();

				if (schKbn.equals("1")) {

					// Kind 1 accepts only a file whose ShFlKbn is "S" and whose StrDrcKbn is "C";
					// any other combination rejects the line.
					if (!(shFlKbn.equals("S")) || !(strDrcKbn.equals("C"))) {
						System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_DATA_NOTFOUND"));
						throw new OutOfRangeException(FrRes.getValue("tool.LocalStrings", "SCH_UNYO_TERM"));
					}
							
					after.setUnyoId(unyoId);
					after.setTermId(termId);

				}
				else if (schKbn.equals("2")) {

					// Kind 2 accepts only a file whose ShFlKbn is "H", whatever its StrDrcKbn.
					if (!(shFlKbn.equals("H"))) {
						System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_DATA_NOTFOUND"));
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "UNYOID"));
					}
							
					after.setUnyoId(unyoId);
					after.setTermId(termId);
				}
										
				// Business fields are cleared, so a kind 1 or kind 2 line never stores a gmId or
				// count from the CSV.
				after.setGmId(null);
				after.setSmGmHCnt(null);
			}

			// CHECK : schKbn 8, 6, 5
			else if ((schKbn.equals("8") || schKbn.equals("6") || schKbn.equals("5"))) {
					
				// CHECK: 業務ID gmId
				if ((gmId == null) || (gmId.length() == 0))	{
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "GMID"));
				}
				else if (!this.tableBUSINESS.isEmptyByPk(gmId)) {
					after.setGmId(gmId);
				}
				else {
					System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_GMINFO"));
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "GMID"));
				}
	
				// Terminal, utility and count fields are dropped for these kinds.
				after.setTermId(null);
				after.setUnyoId(null);
				after.setSmGmHCnt(null);
			}

			// CHECK : schKbn 7 のとき業務IDが入っているか検索
			else if (schKbn.equals("7")) {

				// オプションチェック
				if (!FPurchaseBit.isPurchase(4)) {
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_NOT_SSIME_OPTION"));
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "SCHKBN"));
				}

				// CHECK: 業務ID gmId
				if ((gmId == null) || (gmId.length() == 0))	{
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "GMID"));
				}

				// Kind 7 reads the business row with selectByPk4Update and requires it to exist;
				// unlike the other kinds, it also keeps smGmHCnt from the CSV.
				FdiBusinessInfo busiInfo = this.tableBUSINESS.selectByPk4Update(gmId);
				
				if (busiInfo == null) {
					System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_GMINFO"));
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "GMID"));

				}
				else if (!busiInfo.getShGmKbn().equals("S") || !busiInfo.getSmKbn().equals("1")) {
					System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_SIME"));
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "GMID"));
				}
	
				after.setGmId(gmId);
				after.setSmGmHCnt(before.getSmGmHCnt());
				
			}
			
			// CHECK : schKbn 3, 4 のときのみ端末ID
			else if ((schKbn.equals("3") || schKbn.equals("4"))) {
								
				// CHECK: 端末ID termId
				if ((termId == null) || (termId.length() == 0)) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "TERMID"));
				}
				else if (this.tableTERM.isEmptyByPk(termId)) {
					System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_TERMINFO"));
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTDaySchTable", "TERMID"));
				} else {
					after.setTermId(termId);
				}

				after.setGmId(null);				
				after.setSmGmHCnt(null);
				after.setUnyoId(null);
			}

		} // try
		catch (OutOfRangeException e) {
			// A schKbn outside 1 to 8 matches none of the branches above and passes with only
			// seqNo, strYmdhm, schKbn and prsSts set. Range errors print the offending column with
			// the line number before being rethrown.
			this.printAreaError(cnt, e.getAreaName());
			throw e;
		}
		catch (Exception e) {
			// Other failures, such as a database error from a lookup, only print their stack trace
			// here; the calling load adds its own message.
			e.printStackTrace();
			throw e;
		}
		finally {
			after.offCheck();
		}

		return after;
	} // end of checkDaySchInfo()



	private void insertJFTDAYSCH(int cnt, FdiDaySchInfo info) throws Exception {

		try {
			// Upserts by seqNo: selectByPk4Update reads any existing row, then the line is
			// inserted when no row is found and updated otherwise. Two lines with the same seqNo
			// end with the later line's values.
			FdiDaySchInfo org = tableDAYSCH.selectByPk4Update(info.getSeqNo());
			
			if (org == null) {
				// An insert reporting zero rows prints a warning with the seqNo but does not abort
				// the load.
				if (this.tableDAYSCH.insert(info) == 0) {
					Object[] embed = { "SEQ-NO(" + info.getSeqNo() + ")," };
					MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REGISTED"));

					System.out.println("[WARNING] " + this.getLine(cnt) + fmt.format(embed));
				}
			}
			else {
				// The existing row's newYmdhm and updCnt are carried over, and both the new and
				// the existing row are passed to updateByPk4MM.
				info.setSeqNo(org.getSeqNo());
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				this.tableDAYSCH.updateByPk4MM(info, org);
								
			}
		}
		catch (JFTTableException e) {
			// Table errors print the line number and the exception, then propagate so the load
			// rolls back.
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REG_ERR"));
			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}

	}	


	
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	////////////////////       JFTBUSISCH表への蓄積       ////////////////////////

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	public void registerJFTBUSISCH() throws Exception {

		// Loads JFTBUSISCH.csv with the same read, check and store sequence as the other loads. In
		// addition, each name row used by a stored line is collected and rewritten after all lines
		// are stored, inside the same transaction.
		BufferedReader br = null;

		String str = null;
		int cnt = 1;

		// Reset for each load, so name rows from an earlier call are not rewritten again.
		this.nameList = new ArrayList<>();

		try {

			this.tableBUSISCH = new FdJFTBusiSchTable(this.conn);
			this.tableNAME = new FdJFTNameTable(this.conn);

			br = new BufferedReader(new FileReader(this.path + "JFTBUSISCH.csv"));
			
			// ヘッダ行を読み飛ばす
			br.readLine();
			
			while ((str = br.readLine()) != null) {

				if (str.length() == 0) {
					continue;
				}

				String[] st = str.split(",", -1);

				// Set DB info
				FdiBusiSchInfo info1 = this.setBusiSchInfo(cnt, st);
				FdiBusiSchInfo info2 = this.checkBusiSchInfo(cnt, info1);
				this.insertJFTBUSISCH(cnt, info2);
				
				cnt ++;
			}

			// Runs only after every line succeeded; a failure here still rolls back the lines
			// stored above.
			if (nameList.size() != 0) {
				this.updateJFTBusiName(nameList);
			}
		}
		catch (Exception e) {
			if (e instanceof FileNotFoundException) {
				System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}

			if (conn != null) {
				try { this.conn.rollback(); } catch (Exception e2){}
			}
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_BUSISCH"));
			throw e;
		}
		finally {
			if (br != null) {
				try { br.close(); } catch (Exception e2) {}
			}
		}

		if (conn != null) {
			commit("ERR_REG_BUSISCH");
		}
	}


	private FdiBusiSchInfo setBusiSchInfo(int cnt, String st[]) throws Exception {

		FdiBusiSchInfo info = new FdiBusiSchInfo();

		try {
			// Columns: seqNo, gmSchId, tmKbn, strKbn, strHm, smGmHCnt, kSmTrnInt, kSmTrnCnt,
			// nxtExeYmd; checkBusiSchInfo replaces the CSV nxtExeYmd with a computed value.
			info.setSeqNo(st[0]);
			info.setGmSchId(st[1]);
			info.setTmKbn(st[2]);
			info.setStrKbn(st[3]);
			info.setStrHm(st[4]);
			info.setSmGmHCnt(st[5]);
			info.setKSmTrnInt(st[6]);
			info.setKSmTrnCnt(st[7]);
			info.setNxtExeYmd(st[8]);

		}
		catch (ArrayIndexOutOfBoundsException e) {

			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_SCH_RECORD_2"));

			System.out.println("[ERROR] " + fmt.format(embed));
			throw e;
		}

		return info;
	}


	private FdiBusiSchInfo checkBusiSchInfo(int cnt, FdiBusiSchInfo before) throws Exception {

		// Validates one JFTBUSISCH line. The schedule id must have a name-table entry of kind "4",
		// the flags and the HHMM start time must be present, and tmKbn "3" adds count rules. The
		// next run date is computed from that name entry's aplYmd and from strKbn.
		final String FMT_YMDHM = "yyyyMMddhhmm";
		DateTimeObject dateTime = new DateTimeObject(FMT_YMDHM);
		// This first date string is not used; dateTime is reassigned to the base date further
		// down.
		dateTime.getDateString();

		FdiBusiSchInfo after = new FdiBusiSchInfo();

		after.onCheck();

		try {

			// seqNo

			after.setSeqNo(before.getSeqNo());

			// gmSchId 業務スケジュール名
			
			String gmSchId = before.getGmSchId();

			// FdJFTNameより  業務スケジュールの有効期限を取得

			infoNAME = tableNAME.selectByPk4Update("4", gmSchId);

			// The looked-up row is kept in infoNAME for insertJFTBUSISCH and also supplies aplYmd
			// below; a missing row rejects the line.
			if (infoNAME == null) { // 取得失敗
				System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_DATA_NOTFOUND"));
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "GMSCHID"));
			}

			after.setGmSchId(gmSchId);
			
			// tmKbn　トランザクション区分
			
			String tmKbn = before.getTmKbn();
			// An empty tmKbn is rejected; its value then selects which count fields are kept.
			if (tmKbn.length() != 0 ) {
				after.setTmKbn(tmKbn);
			}
			else { 	// 未入力 
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "TMKBN"));
			}
						
			// strKbn 起動区分

			if (before.getStrKbn().length() !=0 ) {
				after.setStrKbn(before.getStrKbn());
			}
			else {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "STRKBN"));
			}
			
			// 起動指定の時間
			// 未入力 or 4桁以外はエラー
			String strHm =before.getStrHm();
			// Only exactly four characters pass the length test, so "0930" passes while "930" or
			// an empty value fails; the hour and minute must then pass checkDate.
			if ((strHm.length() != 0) && (strHm.length() == 4)) {
				
				// 4桁の場合の時刻チェック
				if (!DateTimeObject.checkDate(YEAR, MONTH, DATE, strHm.substring(0, 2), strHm.substring(2, 4))) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "STRHM"));
				}
			}
			else {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "STRHM"));
			}
			after.setStrHm(before.getStrHm());
							
			// tmKbn がミックス時 全て必須

			if (tmKbn.equals("3")) {

				// オプションチェック
				if (!FPurchaseBit.isPurchase(4)) {
					System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "SCH_NOT_SSIME_OPTION"));
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "TMKBN"));		
				}

				int smGmHCntInt;	// 一日の起動回数
				int kSmTrnIntInt; 	// トランザクション処理間隔
				int kSmTrnCntInt; 	// トランザクション処理件数

					// 一日の起動回数
					
					String smGmHCnt = before.getSmGmHCntByString();
					// For tmKbn "3" each of the three counts must be present as text before its
					// integer value is read, so an empty column is reported under its own column
					// name.
					if (smGmHCnt != null) {
						if (smGmHCnt.length() != 0) {
							smGmHCntInt = before.getSmGmHCnt();
						}
						else {
							throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "SMGMHCNT"));
						}
					}
					else {
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "SMGMHCNT"));
					}

					// トランザクション処理間隔
					
					String kSmTrnInt = before.getKSmTrnIntByString();
					if (kSmTrnInt != null) {
						if (kSmTrnInt.length() != 0) {
							kSmTrnIntInt = before.getKSmTrnInt();
						}
						else {
							throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "KSMTRNINT"));
						}
					}
					else {
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "KSMTRNINT"));
					}

					// トランザクション処理件数
			
					String kSmTrnCnt = before.getKSmTrnCntByString();
					if (kSmTrnCnt != null) {
						if (kSmTrnCnt.length() != 0) {
							kSmTrnCntInt = before.getKSmTrnCnt();
						}
						else {
							throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "KSMTRNCNT"));
						}						
					}
					else {
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "KSMTRNCNT"));
					}
					
		//トランザクション処理間隔、件数チェック
					
					// トランザクション処理件数で複数かつ,トランザクション処理間隔が未設定(=0) はNG
					if (kSmTrnCntInt > 1 && kSmTrnIntInt == 0){
							// Example: kSmTrnCnt 3 with kSmTrnInt 0 fails here; with kSmTrnCnt 1
							// the interval may be 0.
							throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "KSMTRNINT"));
					}
						
					// トラン間隔設定
					after.setKSmTrnInt(kSmTrnIntInt);
					
					// 一日の起動回数がトランザクション処理間隔以上ならＮＧ
					if (kSmTrnCntInt > 1 && smGmHCntInt >= kSmTrnIntInt) {
							// Example: kSmTrnCnt 3, kSmTrnInt 10 and smGmHCnt 5 pass; smGmHCnt 10
							// fails because it is not below the interval. With kSmTrnCnt 1 neither
							// rule applies.
							throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusiSchTable", "SMGMHCNT"));
					}
					// トラン件数設定
					after.setKSmTrnCnt(kSmTrnCntInt);		
					// 一日の起動回数設定
					after.setSmGmHCnt(smGmHCntInt);
					
			}
			// 同時起動以外の場合 一日の起動回数,トランザクション処理間隔,件数は null設定
			else if (tmKbn.equals("SMTM")) {
				// nop
			}
			else {

				// Any tmKbn other than "3" and "SMTM" stores no counts.
				after.setSmGmHCnt(null);
				after.setKSmTrnInt(null);
				after.setKSmTrnCnt(null);
			}

			// 有効期限を用意

			String bfAplYmd = infoNAME.getAplYmd();
			// aplYmd from the name table is read as yyyyMMdd, so it must hold at least eight
			// digits.
			int year = Integer.parseInt(bfAplYmd.substring(0, 4));
			int month = Integer.parseInt(bfAplYmd.substring(4, 6));
			int day = Integer.parseInt(bfAplYmd.substring(6, 8));

			DateTimeObject aplYmd = new DateTimeObject(FORMAT, year, month, day, 0, 0, 0);
			DateTimeObject sysYmd2 = new DateTimeObject(FORMAT);
			sysYmd2.addDay(1);

			// 有効期限が切れている場合
			if (sysYmd2.getDateString().compareTo(bfAplYmd) >= 0) {
				// The base date is the later of tomorrow and aplYmd; comparing eight-digit strings
				// gives date order, and an equal value takes tomorrow.
				dateTime = sysYmd2;
			}
			else {
				dateTime = aplYmd;
			}
			
			// 計算
			int week = this.getWeek(dateTime.getDateString());
			// Example: a base on a Thursday (week 5) with strKbn "2" gives the following Monday,
			// four days later; a strKbn equal to the base weekday gives the base date itself.
			after.setNxtExeYmd(this.calcNxtExeYmd(dateTime, week, after.getStrKbn()));

					
		} // try
		catch (OutOfRangeException e) {
			this.printAreaError(cnt, e.getAreaName());
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			after.offCheck();
		}

		return after;
	} // end of checkBusiSchInfo()


	private void insertJFTBUSISCH(int cnt, FdiBusiSchInfo info) throws Exception {

		try {
			// Upserts by seqNo like insertJFTDAYSCH, but an existing row is rewritten through
			// updateByRowid with its exeYmd carried over.
			FdiBusiSchInfo org = tableBUSISCH.selectByPk4Update(info.getSeqNo());
			if (org == null) {
				if (this.tableBUSISCH.insert(info) == 0) {
					Object[] embed = { "SEQ-NO(" + info.getSeqNo() + ")," };
					MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REGISTED"));

					System.out.println("[WARNING] " + this.getLine(cnt) + fmt.format(embed));
				}
			}
			else {
				info.setSeqNo(org.getSeqNo());
				info.setExeYmd(org.getExeYmd());
				this.tableBUSISCH.updateByRowid(info);
			}

			// Adds the name row from the matching checkBusiSchInfo call; duplicates are detected
			// with FdiNameInfo's equals.
			if (!this.nameList.contains(infoNAME)) {
				this.nameList.add(infoNAME);
			}
		}
		catch (JFTTableException e) {
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REG_ERR"));

			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}


	private void updateJFTBusiName(ArrayList<FdiNameInfo> array) throws Exception {

		FdiNameInfo info;

		try {
			// Rewrites each collected name row by passing it as both the new and the existing row
			// to updateByPk4MM; a table error stops the loop and propagates.
			for (int i = 0; i < array.size(); i++) {

				info = array.get(i);

				this.tableNAME.updateByPk4MM(info, info);
			}
		}
		catch (JFTTableException e) {

			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}


	private int getWeek(String ymd) {

		// Reads the first eight characters as yyyyMMdd and returns the weekday as 1 for Sunday up
		// to 7 for Saturday.
		int year = Integer.parseInt(ymd.substring(0, 4));
		int month = Integer.parseInt(ymd.substring(4, 6));
		int day = Integer.parseInt(ymd.substring(6, 8));

		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		// Calendar months start at 0, hence month - 1; the time of day stays at the current time,
		// which does not affect the weekday.
		calendar.set(year, month - 1, day);

		return this.convWeekKbn(calendar.get(Calendar.DAY_OF_WEEK));
	}


	private int convWeekKbn(int week) {

		// Calendar's day constants already run from 1 (Sunday) to 7 (Saturday), so each case maps
		// to the same number; any other value falls back to 1.
		switch(week) {
			case Calendar.SUNDAY	: return 1;
			case Calendar.MONDAY	: return 2;
			case Calendar.TUESDAY	: return 3;
			case Calendar.WEDNESDAY	: return 4;
			case Calendar.THURSDAY	: return 5;
			case Calendar.FRIDAY	: return 6;
			case Calendar.SATURDAY	: return 7;
			default					: return 1;
		}
	}

	// 基準日とその曜日, 起動区分(曜日)から次回起動予定日を計算

	private String calcNxtExeYmd(DateTimeObject date, int week, String strKbn) {
		
		// dif is the number of days from the base weekday forward to the target weekday, from 0 to
		// 6. Example: week 6 (Friday) and strKbn "3" (Tuesday) give dif -3, which becomes 4, and
		// Friday plus 4 days is Tuesday.
		int index = Integer.parseInt(strKbn);	// 1:日、2:月・・・7:土
		int dif = index - week;
		dif = (dif >= 0) ? dif : 7 + dif;	// 差が負の場合は正にする
		date.addDay(dif);
		String nxtExeYmd = date.getDateString();
		// The shift is undone, so the caller's DateTimeObject keeps its base date after the call.
		date.addDay(dif * -1);	// 元に戻す
		return nxtExeYmd;
	}


	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	////////////////////       JFTSJSCH表への蓄積       ////////////////////////

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	public void registerJFTSJSCH() throws Exception {

		// Loads JFTSJSCH.csv. Before being stored, each checked line also passes through
		// makeSjSchInfo, which computes the next run date and clears target fields.
		BufferedReader br = null;

		String str = null;
		int cnt = 1;

		try {

			// getTerm, getFile and the checks in checkSjSchInfo need the terminal, file, group and
			// name helpers, so all of them are created before reading.
			this.tableSJSCH = new FdJFTSjSchTable(this.conn);
			this.tableTERM = new FdJFTTermTable(this.conn);
			this.tableFILE = new FdJFTFileTable(this.conn);
			this.tableTERMGRP = new FdJFTTermGrpTable(this.conn);
			this.tableNAME = new FdJFTNameTable(this.conn);

			br = new BufferedReader(new FileReader(this.path + "JFTSJSCH.csv"));
			
			// ヘッダ行を読み飛ばす
			br.readLine();
			
			while ((str = br.readLine()) != null) {

				if (str.length() == 0) {
					continue;
				}

				String[] st = str.split(",", -1);

				// Set DB info
				FdiSjSchInfo info1 = this.setSjSchInfo(cnt, st);
				FdiSjSchInfo info2 = this.checkSjSchInfo(cnt, info1);
				// Must follow the check, because the next-run calculation relies on aplYmd and the
				// day fields having been validated.
				info2 = this.makeSjSchInfo(info2);
				this.insertJFTSJSCH(cnt, info2);
				
				cnt ++;
			}
		}
		catch (Exception e) {
			if (e instanceof FileNotFoundException) {
				System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}

			if (conn != null) {
				try { this.conn.rollback(); } catch (Exception e2){}
			}
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_SIJI"));
			throw e;
		}
		finally {
			if (br != null) {
				try { br.close(); } catch (Exception e2) {}
			}
		}

		if (conn != null) {
			commit("ERR_REG_SIJI");
		}
	}


	private FdiSjSchInfo setSjSchInfo(int cnt, String st[]) throws Exception {

		FdiSjSchInfo info = new FdiSjSchInfo();

		try {

			// Columns 0 to 14: seqNo, infoKbn, dayKbn, wKbn, dKbn, termKbn, termId, groupId,
			// unyoId, strHm, spcFrYmd, spcToYmd, plnHm, aplYmd, nxtExeYmd; fewer than fifteen
			// fields abort the load.
			info.setSeqNo(st[0]);
			info.setInfoKbn(st[1]);
			info.setDayKbn(st[2]);
			info.setWKbn(st[3]);
			info.setDKbn(st[4]);
			info.setTermKbn(st[5]);
			info.setTermId(st[6]);
			info.setGroupId(st[7]);
			info.setUnyoId(st[8]);
			info.setStrHm(st[9]);
			info.setSpcFrYmd(st[10]);
			info.setSpcToYmd(st[11]);
			info.setPlnHm(st[12]);
			info.setAplYmd(st[13]);
			info.setNxtExeYmd(st[14]);

		}
		catch (ArrayIndexOutOfBoundsException e) {

			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_SCH_RECORD_2"));

			System.out.println("[ERROR] " + fmt.format(embed));
			throw e;
		}

		return info;
	}


	private FdiSjSchInfo checkSjSchInfo(int cnt, FdiSjSchInfo before) throws Exception {

		final String FMT_YMDHM = "yyyyMMddhhmm";
		// checkDate holds tomorrow's date and time; its first eight characters are the lower bound
		// for spcToYmd below.
		DateTimeObject dateTime = new DateTimeObject(FMT_YMDHM);
		dateTime.addDay(1);	// 次の日から
		String checkDate = dateTime.getDateString();
		
		FdiSjSchInfo after = new FdiSjSchInfo();

		after.onCheck();

		try {

			// seqNo

			after.setSeqNo(before.getSeqNo());

			// infoKbn 指示区分

			String infoKbn = before.getInfoKbn();
			after.setInfoKbn(infoKbn);

			// strHm 起動指示時間

			String strHm = before.getStrHm();
			after.setStrHm(strHm);

			// strHm must be a valid HHMM; a value shorter than four characters fails in substring
			// and is reported through the generic catch rather than as a range error.
			if (strHm.length() != 0) {

				if (!DateTimeObject.checkDate(YEAR, MONTH, DATE, strHm.substring(0, 2), strHm.substring(2, 4))) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "STRHM"));
				}
			}
			else {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "STRHM"));
			}
			after.setStrHm(before.getStrHm());
	
			// aplYmd 有効期限

			String aplYmd = before.getAplYmd();
			after.setAplYmd(aplYmd);

			// aplYmd must be a valid yyyyMMdd date; calcNxtExeYmd later parses it without further
			// checks.
			if (aplYmd.length() != 0) {

				if (!DateTimeObject.checkDate(aplYmd.substring(0, 4), aplYmd.substring(4, 6), aplYmd.substring(6, 8))) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "APLYMD"));
				}
			}
			else {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "APLYMD"));
			}
			after.setAplYmd(aplYmd);
		
			// dayKbn 起動日区分

			String dayKbn = before.getDayKbn();
			after.setDayKbn(dayKbn);

			// dayKbn 1 keeps no day pattern; 2 keeps only wKbn, 3 only dKbn and 4 only the
			// specified range. A dayKbn outside 1 to 4 sets none of these four fields.
			if ("1".equals(dayKbn)) {
				after.setWKbn(null);
				after.setDKbn(null);
				after.setSpcFrYmd(null);
				after.setSpcToYmd(null);
			}
			// CHECK: 曜指定区分の場合  WKBNのチェック
			else if ("2".equals(dayKbn)) {

				// Each character must be "0" or "1"; calcNxtExeYmd reads positions 0 to 6 as
				// Sunday to Saturday, so the pattern needs seven characters.
				if ((before.getWKbn() == null) || (before.getWKbn().length() == 0)) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "WKBN"));
				}

				String wKbn;

				for (int i = 0; i < before.getWKbn().length(); i++) {
					wKbn = String.valueOf(before.getWKbn().charAt(i));
					if ((!(wKbn.equals("1"))) && (!(wKbn.equals("0")))) {
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "WKBN"));					
					}
				}	
				after.setWKbn(before.getWKbn());
				after.setDKbn(null);
				after.setSpcFrYmd(null);
				after.setSpcToYmd(null);
			} 

			// CHECK: 日指定区分の場合 DKBNのチェック
			else if ("3".equals(dayKbn)) {

				// Each character must be "0" or "1"; in calcNxtExeYmd position i is day i + 1 of
				// the month, and it reads as many positions as the month has days.
				if ((before.getDKbn() == null) || (before.getDKbn().length() == 0)) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "DKBN"));
				}

				String dKbn;

				for (int i = 0; i < before.getDKbn().length(); i++) {
					dKbn = String.valueOf(before.getDKbn().charAt(i));
					if ((!(dKbn.equals("1"))) && (!(dKbn.equals("0")))) {
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "DKBN"));					
					}
				}
				after.setDKbn(before.getDKbn());
				after.setWKbn(null);
				after.setSpcFrYmd(null);
				after.setSpcToYmd(null);
			}

			// CHECK: 日付指定区分の場合 開始日付のチェック
			else if ("4".equals(dayKbn)) {

				after.setWKbn(null);
				after.setDKbn(null);

				// For dayKbn 4 both ends of the range are required. The pair must then satisfy the
				// info object's own isRelationSpcYmd and isFutureSpcYmd before the end date is
				// compared with tomorrow.
				if ((before.getSpcFrYmd() == null) || (before.getSpcFrYmd().length() == 0)) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCFRYMD"));
				}
				after.setSpcFrYmd(before.getSpcFrYmd());

				// CHECK: 日付指定区分の場合 終了日付のチェック
				if ((before.getSpcToYmd() == null) || (before.getSpcToYmd().length() == 0)) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCTOYMD"));
				}
				else if ( !before.isRelationSpcYmd() ) {
					Object[] embed = { FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY") };
					MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INVALIDRANGE_DATA"));
					System.out.println("[ERROR] " + this.getLine(cnt) + fmt.format(embed));
					throw new OutOfRangeException(FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY"));
				}
				else if ( !before.isFutureSpcYmd() ) {
					System.out.println("[ERROR] " + FrRes.getValue("tool.LocalStrings", "ERR_SIJI_SPCYMD"));
					throw new OutOfRangeException(FrRes.getValue("db.info.FdiSjSchInfo", "SPCFY_DAY"));
				}
				else if ( (before.getSpcToYmd().compareTo(checkDate.substring(0, 8))) < 0 )  {
					// The end date may not be earlier than tomorrow; an end date equal to tomorrow
					// passes.
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "SPCTOYMD"));
				}
				after.setSpcToYmd(before.getSpcToYmd());
			}

			// termKbn その他

			String termKbn = before.getTermKbn();
			after.setTermKbn(termKbn);

			// 登録する端末IDを保持するVectorとそのカウント

			Vector termIdData = new Vector();
			// Collects the ids of every terminal the line targets, so each one can be checked
			// against the file table.
			int termCnt = 0;

			String termId = before.getTermId();
			String groupId = before.getGroupId();
			String unyoId = before.getUnyoId();

			// 指示区分 1, 2, 3

			if ((infoKbn.equals("1")) || (infoKbn.equals("2")) || (infoKbn.equals("3"))) {

				// CHECK: ユーティリティID unyoId

				if (unyoId.length() == 0) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "UNYOID"));
				}

				// termKbnが "１：すべての端末" であった場合

				if (termKbn.equals("1")) {

					Vector termData;

					// termKbn 1 targets every terminal returned by selectFdiTermStatusInfoAll; a
					// null result rejects the line.
					termData = this.tableTERM.selectFdiTermStatusInfoAll();
						
					if (termData == null) {
						System.out.println("[ERROR]NOT_TERMINFO");
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "TERMKBN"));
					}

					termCnt = termData.size();
					
					for (int i = 0; i < termCnt; i++) {
						termIdData.addElement(((FdiTermStatusInfo)termData.elementAt(i)).getTermId());
					}
				}
					
				// ２：ひとつの端末

				else if (termKbn.equals("2")) {
				
					// CHECK 端末ID termId
					if (termId == null || termId.length() == 0) {
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "TERMID"));
					}

					// termKbn 2 targets only the given termId; getTerm in the loop below checks
					// that it exists.
					termCnt = 1;
					termIdData.addElement(termId);
				}

				// ３：グループ
				
				else if (termKbn.equals("3")) {

					// CHECK グループID groupId											
					if (groupId == null || groupId.length() == 0) {
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "GROUPID"));
					}

						
					Vector termData;

					// selectAllByGroupId
					termData = this.tableTERMGRP.selectAllByGroupId(groupId); 
					// termKbn 3 targets the group's members; a null result rejects the line, while
					// an empty list leaves termCnt at 0. A termKbn outside 1 to 3 also leaves
					// termCnt at 0.
					if (termData == null)	{
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "GROUPID"));
					}

				    // groupIdは一つしか選択できない
					termCnt = termData.size();
					
					for (int i = 0; i < termCnt; i++) {
						termIdData.addElement(((FdiTermGrpInfo)termData.elementAt(i)).getTermId());
					}
				}

				// CHECK: 選択された端末の設定がなされているか校正
				for(int i = 0; i < termCnt; i++) {
					// Every targeted terminal must have a terminal row and a file row for unyoId.
					// With termCnt 0 the loop does not run, and unyoId, termId, groupId and plnHm
					// stay unset on after.
					this.getTerm((String)termIdData.elementAt(i));  
					this.getFile(unyoId, (String)termIdData.elementAt(i));
						
					String shFlKbn = this.infoFILE.getShFlKbn();
					String strDrcKbn = this.infoFILE.getStrDrcKbn();

													
					// 注文・定期指定
					if (infoKbn.equals("1")) {
					
						// Same file rule as schKbn 1 in checkDaySchInfo: ShFlKbn "S" and StrDrcKbn
						// "C".
						if (!(shFlKbn.equals("S")) || !(strDrcKbn.equals("C"))) {
							System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_NOT_FILE"));
							throw new OutOfRangeException(FrRes.getValue("tool.LocalStrings", "SCH_UNYO_TERM"));
						}
							
						after.setUnyoId(unyoId);
						// The line's own termId and groupId are stored, not the id of the terminal
						// in the current pass; makeSjSchInfo later keeps only the one matching
						// termKbn.
						after.setTermId(termId);
						after.setGroupId(groupId);
					}
					
					// 配信指示
					else if (infoKbn.equals("2")) {
						
						if (!(shFlKbn.equals("H"))) {
							System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_NOT_FILE"));
							throw new OutOfRangeException(FrRes.getValue("tool.LocalStrings", "SCH_UNYO_TERM"));
						}
							
						after.setUnyoId(unyoId);
						after.setTermId(termId);
						after.setGroupId(groupId);
					}
					// 臨時指定
					else if (infoKbn.equals("3")) {
							
						// plnHm 起動指示時間
							
						String plnHm = before.getPlnHm();
						// infoKbn 3 also requires plnHm as a valid HHMM.
						if (plnHm != null) {
							if (plnHm.length() != 0) {
								if (!DateTimeObject.checkDate(YEAR, MONTH, DATE, plnHm.substring(0, 2), plnHm.substring(2, 4))) {
									throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "PLNHM"));
								}
							}
							else {
								throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "PLNHM"));
							}
						}
						else {
							throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "PLNHM"));
						}
						
						after.setPlnHm(before.getPlnHm());
						after.setUnyoId(unyoId);
						after.setTermId(termId);
						after.setGroupId(groupId);
					}						
				} // for
			} // if(infoKbn)

			// 指示区分 4, 5
			else if ((infoKbn.equals("4")) || (infoKbn.equals("5"))) {

				// Kinds 4 and 5 store no utility id or plnHm and skip the file-table check; only
				// the target named by termKbn is verified.
				after.setUnyoId(null);
				after.setPlnHm(null);
				// termKbnがすべての端末の場合
				if ("1".equals(termKbn)) {
					after.setTermId(null);
					after.setGroupId(null);
				}
				// termKbnがひとつの端末の場合
				else if ("2".equals(termKbn)) {
					// isEmptyByPk returning false means the terminal exists.
					if ( !this.tableTERM.isEmptyByPk(termId) ) {
						after.setTermId(termId);
					} else {
						throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "TERMID"));
					}
				}
				// termKbnがグループの場合
				else if ("3".equals(termKbn)) {
					// The group must have member rows and a name-table entry of kind "2" whose id
					// is groupId.
					if ( !this.tableTERMGRP.isEmptyByGroupId(groupId) && tableNAME.selectByPk("2", groupId) != null  ) {
					   
						after.setGroupId(groupId);
				   	}
				  	else {
				   		throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "GROUPID"));
				   	}
				}
				else {
					// An unknown termKbn is printed but not thrown, so the line is still passed on
					// to makeSjSchInfo and stored.
					System.out.println("[ERROR]TERMKBN");
				}
			} // if ((infoKbn.equals("4")) || (infoKbn.equals("5")))

			// 不正値データ
			else {
			 	// An unknown infoKbn is likewise only printed; the line is still stored with its
			 	// target fields unset.
			 	System.out.println("[ERROR]INFOKBN");
			}

		} // try
		catch (OutOfRangeException e) {
			this.printAreaError(cnt, e.getAreaName());
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			after.offCheck();
		}

		return after;
	}

	
	/**
	 * Fills the fields that come from computation rather than the CSV: exeYmd is cleared and
	 * nxtExeYmd is replaced. Target fields are then trimmed: termKbn 1 clears both ids, 2 clears
	 * groupId, 3 clears termId, and any other value keeps both. The same object is modified and
	 * returned.
	 */
	private FdiSjSchInfo makeSjSchInfo(FdiSjSchInfo info) {
		// 業務処理実行日
		info.setExeYmd(null);
		// 起動指示 登録時に次回起動予定日を計算
		info.setNxtExeYmd( this.calcNxtExeYmd(info) );

		// termKbnがすべての端末の場合
		if ("1".equals(info.getTermKbn())) {
			info.setTermId(null);
			info.setGroupId(null);
		}
		// termKbnがひとつの端末の場合
		else if ("2".equals(info.getTermKbn())) {
			info.setGroupId(null);
		}
		// termKbnがグループの場合
		else if ("3".equals(info.getTermKbn())) {
			info.setTermId(null);
		}
		return info;
	}

	/////////////////////////////////////////////
	// 端末情報を取得
	/////////////////////////////////////////////
	
	private void getTerm(String termId) throws JFTTableException {
		
		// Throws OutOfRangeException for an unknown terminal. That exception is unchecked, since
		// checkSizeHld throws it without declaring it, so callers need no extra throws clause.
		this.infoTERM = this.tableTERM.selectByPk(termId); // 取得成功

		// 取得失敗
		if (infoTERM == null) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTSjSchTable", "TERMID"));
		}

	} 

	////////////////////////////////////////////////
	// FdJFTFileTableから取得 infoFILEに格納
	////////////////////////////////////////////////

	private void getFile(String unyoId, String termId) throws JFTTableException {

		// When the terminal's FlRtrKbn is "0", the lookup uses the fixed key "************" in
		// place of the terminal's own id; an id already equal to that key is used unchanged.
		// infoTERM must hold this terminal, which calling getTerm first ensures.
		if ( ! termId.equals("************") ) {
			if ( infoTERM.getFlRtrKbn().equals("0") ) {
				termId = "************";
			}
		}

		// No file row for the pair rejects the line through OutOfRangeException.
		this.infoFILE = tableFILE.selectByPk(unyoId, termId);
		
		if (infoFILE == null) {
			System.out.println("[ERROR]" + FrRes.getValue("tool.LocalStrings", "ERR_UNYOID_TERMID"));
			throw new OutOfRangeException(FrRes.getValue("tool.LocalStrings", "SCH_UNYO_TERM"));
		}
	}
	

	// 起動日区分と有効期限から次回起動予定日を計算
	// 登録時に, 有効期限のチェックが行われるので 不測の事態は起こらないと思われる

	private String calcNxtExeYmd(FdiSjSchInfo info) {
						
		// Expects aplYmd to be a validated yyyyMMdd string; checkSjSchInfo ensures this before
		// makeSjSchInfo calls here.
		int year = Integer.parseInt(info.getAplYmd().substring(0, 4));
		int month = Integer.parseInt(info.getAplYmd().substring(4, 6));
		int day = Integer.parseInt(info.getAplYmd().substring(6, 8));
		
		DateTimeObject sysYmd = new DateTimeObject(FORMAT);
		sysYmd.addDay(1);	// システム日付の次の日から対象
		DateTimeObject aplYmd = new DateTimeObject(FORMAT, year, month, day, 0, 0, 0);
		DateTimeObject dateTime;

		// 有効期限が切れている場合
		if (sysYmd.getDateString().compareTo(info.getAplYmd()) >= 0) {
			// The base date is the later of tomorrow and aplYmd, as in checkBusiSchInfo; the
			// dayKbn branches below search forward from it, and dayKbn 4 returns the later of the
			// base and spcFrYmd.
			dateTime = sysYmd;
		}
		else {
			dateTime = aplYmd;
		}
		
		// Year, month and day are re-read from the chosen base, so the Calendar work below starts
		// at the base date.
		year = Integer.parseInt(dateTime.getDateString().substring(0, 4));
		month = Integer.parseInt(dateTime.getDateString().substring(4, 6));
		day = Integer.parseInt(dateTime.getDateString().substring(6, 8));
				
		if (info.getDayKbn().equals("1")) {	// 毎日
			return dateTime.getDateString();
		}
		
		// 曜日から最も初めのOnになる日を検出する
		else if (info.getDayKbn().equals("2")) {	// 週指定
			
			Calendar calendar = Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.SUNDAY);

			calendar.set(year, month - 1, day);		
			int index = this.convWeekKbn(calendar.get(Calendar.DAY_OF_WEEK)); // 1:日、2:月・・・7:土
			// Tries the base day and the six days after it. Example: a base on a Wednesday (index
			// 4) with wKbn "0100000": positions 3, 4, 5, 6 and 0 are "0" and position 1 is "1" at
			// i = 5, so the result is five days later, a Monday. With no "1" among the seven, the
			// method returns null.
			for (int i = 0; i < 7; i++) {
				char c = info.getWKbn().charAt((index + i - 1)%7); // getWKbnの文字列は 日〜土の順
				if ( c == '1' ) {
					dateTime.addDay(i);		
					return dateTime.getDateString();
				}
			}
			return null; // Never
		}
			
		else if (info.getDayKbn().equals("3")) {	// 日指定
			
			// 当月に指定日がなければ次の月以降の指定日を探す
			
			Calendar calendar = Calendar.getInstance();
			// Setting day 1 and then rolling the date back one step, without changing the month,
			// lands on the month's last day, so max is the month's day count: 30 for April, 31 for
			// January.
			calendar.set(year, month - 1, 1);
			calendar.roll(Calendar.DATE, false);

			int max = calendar.get(Calendar.DATE);

			// A dKbn with no '1' has no run day.
			if (info.getDKbn().indexOf('1') < 0) {
				return null;
			}

			// Scans the day pattern from the base day onwards. Without the guard above, a pattern
			// with no "1" would loop forever. Example: a base on day 29 of a 30-day month with a
			// "1" only at position 0: positions 28 and 29 are "0", i reaches 30 and wraps to
			// position 0 of the next month, giving day 1 of that month.
			for (int i = day - 1 ; ; i++) {
				
				// On passing the month's last day, both the Calendar and dateTime move one month
				// ahead and max is recomputed for the new month; Calendar.roll on MONTH changes
				// only the month field.
				if (i >= max) {
					i = 0;			
					calendar.roll(Calendar.MONTH, true);	 // 次の月へ
					calendar.set(Calendar.DATE, 1);
					calendar.roll(Calendar.DATE, false);
					max = calendar.get(Calendar.DATE);
					dateTime.addMonth(1);					 // 計算用カレンダーも次の月へ
				}

				// dKbn must cover every day of the months examined, since position i is read for i
				// up to max - 1.
				char c = info.getDKbn().charAt(i);
				if ( c == '1' ) {
					dateTime.setDay(i + 1);		
					return dateTime.getDateString();
				}
				
			}
		}
		else if (info.getDayKbn().equals("4")) {	// 日付指定
			// 基準日が開始日以前の場合には開始日を格納
			return dateTime.getDateString().compareTo(info.getSpcFrYmd()) < 0 ? info.getSpcFrYmd() : dateTime.getDateString();
		}
		else {
			return null; // Never
		}
	}

	/**
	 * Upserts by seqNo. An existing row keeps its seqNo, newYmdhm, updCnt and exeYmd, so the
	 * exeYmd cleared by makeSjSchInfo applies only to newly inserted rows.
	 */
	private void insertJFTSJSCH(int cnt, FdiSjSchInfo info) throws Exception {

		try {
			FdiSjSchInfo org = this.tableSJSCH.selectByPk4Update(info.getSeqNo());
			if (org == null) {
				if (this.tableSJSCH.insert(info) == 0) {
					Object[] embed = { "SEQ-NO(" + info.getSeqNo() + ")," };
					MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REGISTED"));

					System.out.println("[WARNING] " + this.getLine(cnt) + fmt.format(embed));
				}

			}
			else {
				info.setSeqNo(org.getSeqNo());
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				info.setExeYmd(org.getExeYmd());
				this.tableSJSCH.updateByPk4MM(info, org);
			}
		}
		catch (JFTTableException e) {
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REG_ERR"));

			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}


	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	////////////////////       JFTCAL表への蓄積       ////////////////////////

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	public void registerJFTCAL() throws Exception {
		
		// Loads JFTCAL.csv, one line per calendar id and year, with the same all-or-nothing commit
		// as the other loads.
		BufferedReader br = null;
		String str = null;
		int cnt = 1;

		try {
			this.tableCAL = new FdJFTCalTable(this.conn);

			br = new BufferedReader(new FileReader(this.path + "JFTCAL.csv"));
			
			// ヘッダ行を読み飛ばす
			br.readLine();
			
			while ((str = br.readLine()) != null) {

				if (str.length() == 0) {
					continue;
				}

				String[] st = str.split(",", -1);

				// Set DB info
				FdiCalInfo info1 = this.setCalInfo(cnt, st);
				FdiCalInfo info2 = this.checkCalInfo(cnt, info1);
				this.insertJFTCAL(cnt, info2);

				cnt ++;
			}
		}
		catch (Exception e) {
			if (e instanceof FileNotFoundException) {
				System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}

			if (conn != null) {
				try { this.conn.rollback();	} catch (Exception e2){}
			}
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_CAL"));
			
			throw e;
		}
		finally {
			if (br != null) {
				try { br.close(); } catch (Exception e2) {}
			}
		}

		if (conn != null) {
			commit("ERR_REG_CAL");
		}
	}


	private FdiCalInfo setCalInfo(int cnt, String st[]) throws Exception {

		FdiCalInfo info = new FdiCalInfo();

		try {

			// Columns: calId and yyyy, then twelve holiday strings for January to December, then
			// twelve work-time strings, 26 fields in all.
			info.setCalId(st[0]);
			info.setYyyy(st[1]);
			info.setHld1Kbn(st[2]);
			info.setHld2Kbn(st[3]);
			info.setHld3Kbn(st[4]);
			info.setHld4Kbn(st[5]);
			info.setHld5Kbn(st[6]);
			info.setHld6Kbn(st[7]);
			info.setHld7Kbn(st[8]);
			info.setHld8Kbn(st[9]);
			info.setHld9Kbn(st[10]);
			info.setHld10Kbn(st[11]);
			info.setHld11Kbn(st[12]);
			info.setHld12Kbn(st[13]);
			info.setWrkTm1(st[14]);
			info.setWrkTm2(st[15]);
			info.setWrkTm3(st[16]);
			info.setWrkTm4(st[17]);
			info.setWrkTm5(st[18]);
			info.setWrkTm6(st[19]);
			info.setWrkTm7(st[20]);
			info.setWrkTm8(st[21]);
			info.setWrkTm9(st[22]);
			info.setWrkTm10(st[23]);
			info.setWrkTm11(st[24]);
			info.setWrkTm12(st[25]);

		}
		catch (ArrayIndexOutOfBoundsException e) {
		
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_SCH_RECORD_2"));

			System.out.println("[ERROR] " + fmt.format(embed));
			throw e;
		}

		return info;
	}


	private FdiCalInfo checkCalInfo(int cnt, FdiCalInfo before) throws Exception {

		// Validates one calendar line: the id must be present, the year must not be before the
		// current year, and each month's holiday and work-time strings must match that month's
		// length and content rules.
		int curYear;

		final String FMT_YMDHM = "yyyy";
		DateTimeObject dateTime = new DateTimeObject(FMT_YMDHM);
		// curYear is the current year, taken from a DateTimeObject formatted as "yyyy".
		curYear = Integer.parseInt(dateTime.getDateString());

		FdiCalInfo after = new FdiCalInfo();

		after.onCheck();

		try {

			// calId カレンダIDの入力チェック

			if ((before.getCalId().length() != 0)) {
				after.setCalId(before.getCalId());
			}
			else{
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTCalTable", "CALID"));
			}

			// yyyy 年項目の入力チェック
			int year;

			if (before.getYyyy().length() != 0) {

				year = Integer.parseInt(before.getYyyy());
				// A past year is rejected, while the current year and later years pass. A
				// non-numeric year throws NumberFormatException, which reaches the generic catch.
				if (curYear > year) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTCalTable", "YYYY"));
				}
				
			}
			else{
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTCalTable", "YYYY"));
			}
			// The year is stored before the month checks, because each length check reads it back
			// from after to decide February's length.
			after.setYyyy(before.getYyyy());
			
			// hld1Kbn~hld12Kbn XX月の長さチェック
			String hld1Kbn = this.checkSizeHld(1, before.getHld1Kbn(), after.getYyyy());
			String hld2Kbn = this.checkSizeHld(2, before.getHld2Kbn(), after.getYyyy());
			String hld3Kbn = this.checkSizeHld(3, before.getHld3Kbn(), after.getYyyy());
			String hld4Kbn = this.checkSizeHld(4, before.getHld4Kbn(), after.getYyyy());
			String hld5Kbn = this.checkSizeHld(5, before.getHld5Kbn(), after.getYyyy());
			String hld6Kbn = this.checkSizeHld(6, before.getHld6Kbn(), after.getYyyy());
			String hld7Kbn = this.checkSizeHld(7, before.getHld7Kbn(), after.getYyyy());
			String hld8Kbn = this.checkSizeHld(8, before.getHld8Kbn(), after.getYyyy());
			String hld9Kbn = this.checkSizeHld(9, before.getHld9Kbn(), after.getYyyy());
			String hld10Kbn = this.checkSizeHld(10, before.getHld10Kbn(), after.getYyyy());
			String hld11Kbn = this.checkSizeHld(11, before.getHld11Kbn(), after.getYyyy());
			String hld12Kbn = this.checkSizeHld(12, before.getHld12Kbn(), after.getYyyy());
			
			// hld1Kbn~hld12Kbn XX月の中身チェック
			after.setHld1Kbn(this.checkHldKbn(1, hld1Kbn));
			// Content checks run only after all twelve holiday lengths have passed, so a length
			// error in any month is reported before a bad character in an earlier month.
			after.setHld2Kbn(this.checkHldKbn(2, hld2Kbn));
			after.setHld3Kbn(this.checkHldKbn(3, hld3Kbn));
			after.setHld4Kbn(this.checkHldKbn(4, hld4Kbn));
			after.setHld5Kbn(this.checkHldKbn(5, hld5Kbn));
			after.setHld6Kbn(this.checkHldKbn(6, hld6Kbn));
			after.setHld7Kbn(this.checkHldKbn(7, hld7Kbn));
			after.setHld8Kbn(this.checkHldKbn(8, hld8Kbn));
			after.setHld9Kbn(this.checkHldKbn(9, hld9Kbn));
			after.setHld10Kbn(this.checkHldKbn(10, hld10Kbn));
			after.setHld11Kbn(this.checkHldKbn(11, hld11Kbn));
			after.setHld12Kbn(this.checkHldKbn(12, hld12Kbn));
			
			// wrkTm1~wrkTm12 XX月の長さチェック
			this.checkSizeWrk(1, before.getWrkTm1(), after.getYyyy());
			// Work-time lengths for all months are checked before any times are parsed, because
			// checkWrkTm reads fixed positions.
			this.checkSizeWrk(2, before.getWrkTm2(), after.getYyyy());
			this.checkSizeWrk(3, before.getWrkTm3(), after.getYyyy());
			this.checkSizeWrk(4, before.getWrkTm4(), after.getYyyy());
			this.checkSizeWrk(5, before.getWrkTm5(), after.getYyyy());
			this.checkSizeWrk(6, before.getWrkTm6(), after.getYyyy());
			this.checkSizeWrk(7, before.getWrkTm7(), after.getYyyy());
			this.checkSizeWrk(8, before.getWrkTm8(), after.getYyyy());
			this.checkSizeWrk(9, before.getWrkTm9(), after.getYyyy());
			this.checkSizeWrk(10, before.getWrkTm10(), after.getYyyy());
			this.checkSizeWrk(11, before.getWrkTm11(), after.getYyyy());
			this.checkSizeWrk(12, before.getWrkTm12(), after.getYyyy());
			
			// wrkTm1~wrkTm12 XX月の作業時間の大小チェック
			after.setWrkTm1(this.checkWrkTm(1, before.getWrkTm1()));
			// Each month's start and stop times are then checked and stored.
			after.setWrkTm2(this.checkWrkTm(2, before.getWrkTm2()));
			after.setWrkTm3(this.checkWrkTm(3, before.getWrkTm3()));
			after.setWrkTm4(this.checkWrkTm(4, before.getWrkTm4()));
			after.setWrkTm5(this.checkWrkTm(5, before.getWrkTm5()));
			after.setWrkTm6(this.checkWrkTm(6, before.getWrkTm6()));
			after.setWrkTm7(this.checkWrkTm(7, before.getWrkTm7()));
			after.setWrkTm8(this.checkWrkTm(8, before.getWrkTm8()));
			after.setWrkTm9(this.checkWrkTm(9, before.getWrkTm9()));
			after.setWrkTm10(this.checkWrkTm(10, before.getWrkTm10()));
			after.setWrkTm11(this.checkWrkTm(11, before.getWrkTm11()));
			after.setWrkTm12(this.checkWrkTm(12, before.getWrkTm12()));
			
		} // try
		catch (OutOfRangeException e) {
			this.printAreaError(cnt, e.getAreaName());
			throw e;
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			after.offCheck();
		}

		return after;
	} // end of checkCalInfo()


	/**
	 * Holiday strings carry one character per day. Example: month 4 needs 30 characters, and month
	 * 2 needs 29 in a leap year and 28 otherwise. Errors throw OutOfRangeException with "HLD", the
	 * month and "KBN".
	 */
	private String checkSizeHld(int month, String hldKbn, String yyyy) {

		// 月に応じてのレングスをチェック
		// 月はhld1kbnのhld1のような 1 始まりの月
		// 2月は閏年かどうかで判定

		switch(month) {

			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				if ( hldKbn.length() !=  31 ) {
					throw new OutOfRangeException("HLD" + month + "KBN");
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if ( hldKbn.length() !=  30 ) {
					throw new OutOfRangeException("HLD" + month + "KBN");
				}
				break;
			case 2:
				int year = Integer.parseInt(yyyy);
				// Gregorian rule: a year divisible by 4 but not by 100 is leap, as is any year
				// divisible by 400; a year divisible by 100 but not by 400 is not.
				if (((year % 4 == 0) && (year % 100 != 0)) || ((year % 400) == 0 )) {
					if ( hldKbn.length() != 29 ) {
						throw new OutOfRangeException("HLD" + month + "KBN");
					}
				} else {
					if ( hldKbn.length() != 28 ) {
						throw new OutOfRangeException("HLD" + month + "KBN");
					}
				}
			break;

			default:
				// 理論上入らない箇所
		}	
		return hldKbn;
	}
	
	/**
	 * Rejects any character other than "0" or "1"; an empty string passes here, but the length
	 * checks run first and rule it out.
	 */
	private String checkHldKbn(int month, String hldKbn) {

		String kbn;
			// 0と1以外の文字が混じっているかもしれないので1文字ずつチェック
		for (int j = 0; j < hldKbn.length(); j++) {	// hld1Kbn～hld12KbnのSIZE 分
			kbn = String.valueOf(hldKbn.charAt(j));
			if ((!(kbn.equals("1"))) && (!(kbn.equals("0")))) {
				throw new OutOfRangeException("HLD" + month + "KBN");					
			}
		}
		return hldKbn;
	}

	/**
	 * Work-time strings carry eight characters per day, holding two HHMM times.
	 */
	private String checkSizeWrk(int month, String wrkTm, String yyyy) {

		// 月に応じてのレングスをチェック
		// 1日あたり8桁 × その月の日数

		switch(month) {

			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				// 31 days × 8 = 248; the other cases follow the same rule: 30 days give 240, 29
				// days 232 and 28 days 224.
				if ( wrkTm.length() !=  248 ) {
					throw new OutOfRangeException("WRKTM" + month);
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if ( wrkTm.length() !=  240 ) {
					throw new OutOfRangeException("WRKTM" + month);
				}
				break;
			case 2:
				int year = Integer.parseInt(yyyy);
				if (((year % 4 == 0) && (year % 100 != 0)) || ((year % 400) == 0 )) {
					if ( wrkTm.length() != 232 ) {
						throw new OutOfRangeException("WRKTM" + month);
					}
				} else {
					if ( wrkTm.length() != 224 ) {
						throw new OutOfRangeException("WRKTM" + month);
					}
				}
			break;

			default:
				// 入らない箇所
		}
		return wrkTm;
	}

	/**
	 * Checks the first eight characters as a start HHMM followed by a stop HHMM; the later days in
	 * the string are not parsed here.
	 */
	private String checkWrkTm(int month, String wrkTm) {
				
		// wrkTm にセットされているHHMMの時刻チェック
		final String FMT_YMDHM = "yyyyMMddhhmm";
		// The constructed object is not kept.
		new DateTimeObject(FMT_YMDHM);
				
		//from,to 取り出し
		String strt = wrkTm.substring(0, 4);
		String stop = wrkTm.substring(4, 8);
				
		if (!DateTimeObject.checkDate(YEAR, MONTH, DATE, strt.substring(0, 2), strt.substring(2, 4))) {
				Object[] embed = { FrRes.getValue("tool.LocalStrings", "LBL_TIMEATWORK") };
				MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INVALIDRANGE_DATA"));
				System.out.println("[ERROR] " + fmt.format(embed));
				throw new OutOfRangeException("WRKTM" + month);
		}
				
		if (!DateTimeObject.checkDate(YEAR, MONTH, DATE, stop.substring(0, 2), stop.substring(2, 4))) {
			Object[] embed = { FrRes.getValue("tool.LocalStrings", "LBL_TIMEATWORK") };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INVALIDRANGE_DATA"));
			System.out.println("[ERROR] " + fmt.format(embed));
			throw new OutOfRangeException("WRKTM" + month);
		}

				
		// from,to check
		int strtInt = Integer.parseInt(strt);
		int stopInt = Integer.parseInt(stop);
				
		// Start must be strictly earlier than stop when both are read as integers: "0900" and
		// "1800" give 900 < 1800 and pass, while equal times, or "1800" followed by "0900", fail.
		if (strtInt >= stopInt) {
			Object[] embed = { FrRes.getValue("tool.LocalStrings", "LBL_TIMEATWORK") };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INVALIDRANGE_DATA"));
			System.out.println("[ERROR] " + fmt.format(embed));
			throw new OutOfRangeException("WRKTM" + month);
		}
				
		return wrkTm;
	}
	
	private void insertJFTCAL(int cnt, FdiCalInfo info) throws Exception {

		try {
			// Keyed on calId and yyyy together, so each calendar has one row per year; an existing
			// row keeps its newYmdhm and updCnt.
			FdiCalInfo org = this.tableCAL.selectByPk4Update(info.getCalId(), info.getYyyy());
		
			if (org == null) {
				if (this.tableCAL.insert(info) == 0) {
					Object[] embed = { "CALID(" + info.getCalId() + ")," };
					MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REGISTED"));

					System.out.println("[WARNING] " + this.getLine(cnt) + fmt.format(embed));
				}				
			}
			else {
				info.setCalId(org.getCalId());
				info.setYyyy(org.getYyyy());
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				this.tableCAL.updateByPk4MM(info, org);
			}
		}
		catch (JFTTableException e) {
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REG_ERR"));

			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	////////////////////       JFTNAME表への蓄積       ////////////////////////

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	private void registerJFTNAME() throws Exception {
		
		// Loads JFTNAME.csv; this method is private and is reached only through main's menu
		// choices 0 and 1.
		BufferedReader br = null;

		String str = null;
		int cnt = 1;

		try{

			this.tableNAME = new FdJFTNameTable(this.conn);

			br = new BufferedReader(new FileReader(this.path + "JFTNAME.csv"));
			
			// ヘッダ行を読み飛ばす
			br.readLine();
			
			while ((str = br.readLine()) != null){

				if (str.length() == 0) {
					continue;
				}

				String[] st = str.split(",", -1);

				// Set DB info
				FdiNameInfo info1 = this.changeNameInfo(cnt, st);
				FdiNameInfo info2 = this.checkNameInfo(cnt, info1);
				this.insertJFTNAME(cnt, info2);

				cnt ++;
			}
		}
		catch(Exception e){
			if(e instanceof FileNotFoundException){
				System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_FILE_NOT_FOUND"));
				System.out.println("[EXCEPTION] " + e);
			}

			if(conn != null){
				try { this.conn.rollback();	} catch (Exception e2){}
			}
			System.out.println(FrRes.getValue("tool.LocalStrings", "ERR_REG_SCH_NAME"));
			
			throw e;
		}
		finally {
			if (br != null) {
				try { br.close(); } catch (Exception e2) {}
			}
		}

		if(conn != null){
			commit("ERR_REG_SCH_NAME");
		}
	}


	private FdiNameInfo changeNameInfo(int cnt, String st[]) throws Exception{

		FdiNameInfo info = new FdiNameInfo();

		try{
		 	// Columns: nameKbn, id, groupNm, sNm, gmId, aplYmd.
		 	info.setNameKbn(st[0]);
	 		info.setId(st[1]);
 			info.setGroupNm(st[2]);
	 		info.setSNm(st[3]);
	 		info.setGmId(st[4]);
	 		info.setAplYmd(st[5]);
		}
		catch(ArrayIndexOutOfBoundsException e){
		
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_SCH_RECORD_2"));

			System.out.println("[ERROR] " + fmt.format(embed));
			throw e;
		}

		return info;
	}


	//
	//	日付チェックはつける
	//	YYYYMMDDの形で入力されているのが前提
	//

	private FdiNameInfo checkNameInfo(int cnt, FdiNameInfo before) throws Exception {

		// Copies the four common columns unchanged. nameKbn "1" also requires gmId, and nameKbn
		// "4" requires a valid yyyyMMdd aplYmd; other kinds store neither gmId nor aplYmd.
		FdiNameInfo after = new FdiNameInfo();

		final String FMT_YMDHM = "yyyyMMdd";
		new DateTimeObject(FMT_YMDHM);

		after.onCheck();

		try {

			// nameKbn
			after.setNameKbn(before.getNameKbn());

			// id
			after.setId(before.getId());

			// groupNm
			after.setGroupNm(before.getGroupNm());

			// sNm
			after.setSNm(before.getSNm());

			if ( "1".equals(after.getNameKbn()) ) {
				if ( before.getGmId() != null && before.getGmId().length() != 0 ) {
					after.setGmId(before.getGmId());
				} else {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "GMID"));
				}
			}
			else if ( "4".equals(after.getNameKbn()) ) {
				// An aplYmd shorter than eight characters fails in substring; this method catches
				// only OutOfRangeException, so such a failure propagates without a printed stack
				// trace.
				String aplYmd = before.getAplYmd();
				if(aplYmd == null || aplYmd.length() == 0) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "APLYMD"));	 
				}
				if(!DateTimeObject.checkDate(aplYmd.substring(0, 4), aplYmd.substring(4, 6), aplYmd.substring(6, 8))) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "APLYMD"));
				}
				after.setAplYmd(aplYmd);
				
			}
		} // try
		catch (OutOfRangeException e) {
			this.printAreaError(cnt, e.getAreaName());
			throw e;
		}
		finally {
			after.offCheck();
		}

		return after;
	} // end of checkNameInfo()


	private void insertJFTNAME(int cnt, FdiNameInfo info) throws Exception {

		try {
			// Keyed on nameKbn and id; an existing row keeps its newYmdhm and updCnt. Kind "4"
			// rows are the ones checkBusiSchInfo reads for a schedule's aplYmd.
			FdiNameInfo org = this.tableNAME.selectByPk4Update(info.getNameKbn(), info.getId());
			
			if (org == null) {
				if (this.tableNAME.insert(info) == 0) {

					FrRes fr = FrRes.get("tool.LocalStrings");
					Object[] embed = { "ID(" + info.getId() + ")" };
					MessageFormat fmt = new MessageFormat(fr.getValue("STR_SCH_REGISTED"));

					System.out.println("[WARNING] " + this.getLine(cnt) + fmt.format(embed));
				}
			}
			else {
				
				info.setNewYmdhm(org.getNewYmdhm());
				info.setUpdCnt(org.getUpdCnt());
				this.tableNAME.updateByPk4MM(info, org);
			}
		}
		catch (JFTTableException e) {
			Object[] embed = { Integer.toString(cnt) };
			MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "STR_SCH_REG_ERR"));

			System.out.println("[ERROR] " + fmt.format(embed));
			System.out.println("[EXCEPTION] " + e);
			throw e;
		}
	}	


	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	//////////////////////// その他の共通メソッド ////////////////////////////////

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	private void printAreaError(int cnt, String area) {
		// Prints the line prefix from getLine, followed by the localized input-error message
		// naming the column.
		Object[] embed = { area };
		MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_INPUT_DATA"));
		System.out.println("[ERROR] " + this.getLine(cnt) + fmt.format(embed));
	}


	private String getLine(int cnt) {

		// Formats the localized line prefix with the 1-based data-line number.
		Object[] embed = { Integer.toString(cnt) };
		MessageFormat fmt = new MessageFormat(FrRes.getValue("tool.LocalStrings", "ERR_SCH_RECORD_1"));

		return fmt.format(embed);
	}

    
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	////////////////////       main メソッド        ////////////////////////

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	public static void main(String[] args) {

		// Entry point: arguments choose the loads, and with none the program shows a console menu
		// until 9 is chosen or input ends.
		Vector menuList = new Vector();					// コントロールオプション群
		boolean chk= false;								// ポーズの有・無
		String domain = null;
		boolean isDomain = false;
		
		// "-domain" takes the next argument as the domain, "-pause" waits for Enter before exit,
		// and every other argument is a menu choice run in the given order. Example: "-domain X 1
		// 4" runs the name load and then the JFTSJSCH load in domain X.
		for( int i = 0 ; i < args.length ; i++ ){
			if(isDomain){
				domain = args[i];
				isDomain = false;
			}else if("-domain".equals(args[i])){
				isDomain = true;
			}else if("-pause".equals(args[i])){
				chk = true;
			}else{
				menuList.addElement(args[i]);
			}
		}

		try{
			// Only console mode calls TraceLog.setOut, and any error from it is ignored.
			if(menuList.size() == 0){
				TraceLog.setOut();
			}
		}catch(Exception e){

		}

		if( menuList.size() != 0 ){
			System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_START_REG") );
		}

		FtScheduleRegister self = null;							// アプリケーションの起動
		String menu;											// フラグ
		int menucount = 0;

		try {

			// Opens the connection once; all chosen loads share it.
			self = new FtScheduleRegister(domain);

			for (;;) {

				// オプションチェック
				if ( !FPurchaseBit.isPurchase(8) ) {
					// The option is checked on every pass; when it is missing, the loop ends and
					// the program still reports success.
					System.out.println(FrRes.getValue("tool.LocalStrings", "SCH_NOT_AUTO_OPTION"));
					break;
				}

				menu = null;

				// 引数なしのコンソール起動のとき
				if( menuList.size() == 0 ){
					System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_MENY_REG") );
					System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_0") );
					System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_1") );
					System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_2") );
					System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_3") );
					System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_4") );
					System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_5") );
					System.out.println( FrRes.getValue("tool.LocalStrings", "SCH_9") );
					System.out.println( "**********************************" );
		
					// ask returns null at end of input, which ends the loop below just like choice
					// 9.
					menu = FtScheduleRegister.ask(FrRes.getValue("tool.LocalStrings", "MNU_ASK"));
				}else{
					// Argument mode ends once every menu argument has been run.
					if( menuList.size() <= menucount ){
						break;
					}
					menu = (String)menuList.elementAt( menucount++ );
				}

				if (menu == null || menu.equals("9")) {
					break;
				}
			
				// NAMEへの登録
				if (menu.equals("0") || menu.equals("1")) {
					// Choice 0 runs all five loads in the order NAME, DAYSCH, BUSISCH, SJSCH, CAL.
					// Each load commits on its own, so a failure in a later load leaves the
					// earlier ones committed. Unknown choices run nothing and the loop continues.
					self.registerJFTNAME();
					System.out.println(FrRes.getValue("tool.LocalStrings", "REG_SCH_NAME"));
				}

				// DAYSCHへの登録
				if (menu.equals("0") || menu.equals("2")) {
					self.registerJFTDAYSCH();
					System.out.println(FrRes.getValue("tool.LocalStrings", "REG_DAYSCH"));
				}
			
				// BUSISCHへの登録
				if (menu.equals("0") || menu.equals("3")) {
					self.registerJFTBUSISCH();
					System.out.println(FrRes.getValue("tool.LocalStrings", "REG_BUSISCH"));
				}
			
				// SJSCHへの登録
				if (menu.equals("0") || menu.equals("4")) {
					self.registerJFTSJSCH();
					System.out.println(FrRes.getValue("tool.LocalStrings", "REG_SJSCH"));
				}
				
				// CALへの登録
				if (menu.equals("0") || menu.equals("5")) {
					self.registerJFTCAL();
					System.out.println(FrRes.getValue("tool.LocalStrings", "REG_CAL"));
				}

			} // for
		}
		catch (Exception ex) {				// エラー発生 メッセージを表示して終了

			// Any failure stops the remaining loads. Console mode waits for Enter; argument mode
			// prints the failure and waits only when "-pause" was given.
			ex.printStackTrace();
			if( menuList.size() == 0 ){
				ask(FrRes.getValue("tool.LocalStrings", "STR_FAILED") + "[RETURN]");
			}else{
				System.out.println( FrRes.getValue("tool.LocalStrings", "STR_FAILED") );
				if( chk )
					pause();
			}
            // Exit status -1 marks failure; the exit at the end uses 0 for success.
            System.exit(-1);
		}
		finally {
			// Rolls back any uncommitted work and closes the connection.
			self.disconnectDB();
		}

					// 成功 メッセージを表示して終了
		System.out.println( FrRes.getValue("tool.LocalStrings", "STR_SUCCESS") );

		if(chk)
			pause();
		System.exit(0);
	}
	
	private static void pause()
	{
		try
		{
			// Blocks until a line is read or input ends; read errors are ignored.
			BufferedReader br=new BufferedReader(new InputStreamReader(System.in));
			System.out.println(FrRes.getValue("tool.LocalStrings", "STR_ENTER_KEY") );
			br.readLine();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Commits a load. A failed commit prints the load's error message and is rethrown.
	 */
	private void commit(String errKey) throws Exception
	{
		try { this.conn.commit(); } catch (Exception e) {
			System.out.println(FrRes.getValue("tool.LocalStrings", errKey));
			throw e;
		}
	}

	/**
	 * ユーザーから入力を受け取る
	 *
	 * @param request コンソールに表示する文字列
	 * @return ユーザーの入力した文字列
	 */
	private static String ask(String request)
	{
		// Repeats the prompt after an IOException until a line is read; returns null at end of input.
		BufferedReader br=new BufferedReader(new InputStreamReader(System.in));
		String ans=null;
		while(true) {
			System.out.print(request);
			try { ans = br.readLine(); }
			catch(IOException e){ ans=null;continue; }
			break;
		}
		return ans;
	}

} // End of FtScheduleRegister
