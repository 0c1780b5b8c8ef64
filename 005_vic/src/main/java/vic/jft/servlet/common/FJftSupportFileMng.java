/*
 * Reads the master rows that decide whether a terminal and a business may take part in a transfer,
 * and checks them. The constructor opens one table object for each bit set in the mask. Every
 * table uses the caller's connection except the load table, which borrows its own from
 * DBConnectionManager. load then fills the info fields with terminal, file, name and business
 * rows, and getNumbers reads load numbers. isEnableTerm and isEnableBusiness test the loaded rows
 * and leave a reason code and message parameter when a check fails. destroy closes the tables and
 * returns the borrowed connection.
 */
package vic.jft.servlet.common;

import java.text.DecimalFormat;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCalTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jplan.db.DBConnection;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class FJftSupportFileMng {
	
	/**
	 * Bit flags combined into tableMask; for example DB_TERM | DB_FILE = 3 opens the terminal and
	 * file tables.
	 */
	public static final int DB_TERM = 1;
	public static final int DB_FILE = 2;
	public static final int DB_BUSINESS = 4;
	public static final int DB_LOAD = 8;
	public static final int DB_NAME = 16;
	public static final int DB_CAL = 32;
	
	//採番種別
	public static final int LD_LDNO = 1;
	/**
	 * Values for the loadType argument of getNumbers; any other value throws.
	 */
	public static final int LD_FLNO = 2;
	public static final int LD_LDNOFLNO = 3;
	
	/**
	 * Each table/info pair stays null unless its bit was set at construction, so later calls must
	 * not ask for a table that was not opened.
	 */
	public FdJFTTermTable tableTERM;
	public FdiTermInfo infoTERM;
	
	public FdJFTFileTable tableFILE;
	public FdiFileInfo infoFILE;
	
	public FdJFTNameTable tableNAME;
	public FdiNameInfo infoNAME;
	
	public FdJFTBusinessTable tableBUSINESS;
	public FdiBusinessInfo infoBUSINESS;
	
	public FdJFTLoadTable tableLOAD;
	public FdiLoadInfo infoLOAD;
	
	public FdJFTCalTable tableCAL;
	public FdiCalInfo infoCAL;
	
	/**
	 * Created only when DB_LOAD is set; format(42) then gives "00000042".
	 */
	private DecimalFormat decFmt;

	//端末・データ名単位トランザクションの終了理由
	/**
 	*　端末受信不可
 	*/
	public static final String TERM_UNABLE = "2";
	/**
	 *　ファイル利用不可
	 */
	public static final String FILE_UNABLE = "3";
	/**
	 *　業務利用不可
	 */
	public static final String BUSINESS_UNABLE = "4";
	
	//端末・ファイル種別ごとの異常終了理由
	/**
	 *　端末停止
	 */
	public static final String TERM_STOPPED = "1";
	/**
	 *　送信不可
	 */
	public static final String TERM_UNDISPACHABLE = "2";
	/**
	 *　回線接続なし
	 */
	public static final String TERM_NO_LINE = "3";
	/**
	 *　オンラインリトライモード
	 */
	public static final String TERM_ONLINE = "4";
	/**
	 *　サービス時間外
	 */
	public static final String TERM_SERVICE_OUT = "5";
	/**
	 *　稼動時間外
	 */
	public static final String TERM_WORK_OUT = "6";
	/**
	 *　運用者制御
	 */
	public static final String TERM_SH_CONTROL = "7";
	/**
	 *　登録抑止
	 */
	public static final String TERM_REGIST_OVER = "8";
	/**
	 *　サービス時間外(出し始め)
	 */
	public static final String TERM_SERVICE_OUT_STR = "9";
	/**
	 *　サービス時間外(出し終わり)
	 */
	public static final String TERM_SERVICE_OUT_END = "A";
	
	//業務ごと(端末非依存)の異常終了理由
	/**
	 *　サービス時間外
	 */
	public static final String BUSINESS_SERVICE_OUT = "1";
	/**
	 * 業務区分（手動・自動の別）がCLIENTの場合
	 */
	public static final String BUSINESS_KBN_DIFFER = "3";
	/**
	 *　業務停止
	 */
	public static final String BUSINESS_STOPPED = "4";
	/**
	 * 業務日替わり中
	 */
	public static final String BUSINESS_DAY_CHANGING = "5";
	/**
	 * 締めサービス時間外
	 */
	public static final String BUSINESS_SIME_SERVICE_OUT = "6";	
	
	/**
	 * Holds the text of the last LogicalException thrown.
	 */
	private String msg = new String("");
	
	private DBConnection loadConn = null;
	
	/**
	 * Set only when an isEnable check fails; a passing check leaves the previous reason and
	 * parameter in place.
	 */
	private String reason = null;
	private String msgParam = null;
	
	public FJftSupportFileMng(
			DBConnection conn, 
			int tableMask)
			throws Exception {		
		
		if ((tableMask & DB_TERM) != 0) {
			tableTERM = new FdJFTTermTable(conn);
			infoTERM = new FdiTermInfo();
		}
		
		if ((tableMask & DB_FILE) != 0) {
			tableFILE = new FdJFTFileTable(conn);
			infoFILE = new FdiFileInfo();
		}
		
		if ((tableMask & DB_NAME) != 0) {
			tableNAME = new FdJFTNameTable(conn);
			infoNAME = new FdiNameInfo();
		}		
		
		
		if ((tableMask & DB_BUSINESS) != 0) {
			tableBUSINESS = new FdJFTBusinessTable(conn);
			infoBUSINESS = new FdiBusinessInfo();
		}		
		
		if ((tableMask & DB_LOAD) != 0) {
			// The load table runs on its own pooled connection rather than conn; destroy pushes it
			// back.
			loadConn = DBConnectionManager.pop();
			tableLOAD = new FdJFTLoadTable(loadConn);
			infoLOAD = new FdiLoadInfo();
			decFmt = new DecimalFormat();
			decFmt.applyPattern("00000000");	
		}		
		
		if ((tableMask & DB_CAL) != 0) {
			tableCAL = new FdJFTCalTable(conn);
			infoCAL = new FdiCalInfo();
		}		
	}
	
	public void load(
			String termId,
			String unyoId,
			String gmId,
			int tableMask) 
			throws JFTTableException, LogicalException 
			{
		if ((tableMask & DB_TERM) != 0) {
			getTerm(termId);
		}
		
		if ((tableMask & DB_FILE) != 0) {
			// When this call does not load the terminal, termId falls back to the terminal read
			// earlier, or that terminal is re-read if its ID differs.
			if ((tableMask & DB_TERM) == 0) {
				if (termId==null) {
					if ((infoTERM == null) || (infoTERM.getTermId()==null)) {
						msg = "Invalit parameters, termId is null.";
						throw new LogicalException(msg);											
					}
					termId = infoTERM.getTermId();
				}
				else if (!termId.equals("************")) {
					if ((infoTERM==null) || (!termId.equals(infoTERM.getTermId()))) {
						// This needs tableTERM to have been opened at construction, even though
						// DB_TERM is not in this call's mask.
						getTerm(termId);									
					}
				}							
			}
			getFile(unyoId, termId);
		}
		
		// The name row is read when it is requested, or when a business is wanted without a gmId,
		// because the gmId comes from that row.
		if (((tableMask & DB_NAME) != 0) || 
			(((tableMask & DB_BUSINESS) != 0) && (gmId == null)))  {
			getName(unyoId);
		}
		
		if ((tableMask & DB_BUSINESS) != 0)  {
			if (gmId==null) {
				gmId = infoNAME.getGmId();
			}
			getBusiness(gmId);
		}
	}
	
	public void getNumbers(
			String unyoId,
			String gmId,
			int loadType) 
			throws JFTTableException, LogicalException 
			{

		// Exactly one of unyoId and gmId must be given; both or neither throws.
		if (	((unyoId != null) && (gmId != null)) ||
				((unyoId == null) && (gmId == null))) {
			msg = "Invalid parameters.";
			throw new LogicalException(msg);	
		}

		if (gmId==null) {
			getName(unyoId);	
			gmId = infoNAME.getGmId();
		}
			
		// The result replaces infoLOAD; null means no row was found and is reported below.
		switch (loadType) {
		case LD_LDNO:
			infoLOAD = tableLOAD.getLoadNo(gmId);
			break;
		case LD_FLNO:
			infoLOAD = tableLOAD.getFileNo(gmId);
			break;
		case LD_LDNOFLNO:
			infoLOAD = tableLOAD.getLoadNoFileNo(gmId);
			break;
		default:
			msg = "Invalid loadType.";
			throw new LogicalException(msg);	
		}
		
		if (infoLOAD == null) {
			msg = "NO SUCH RECORD. TABLE: " 
					+ tableLOAD.getTableName() 
					+ " GMID: " + gmId;
			throw new LogicalException(msg);	
		}
	}
	
	public String format(int num) {
		return decFmt.format(num);
	}
	
	private void getTerm(String termId) 
			throws JFTTableException, LogicalException {
		
		infoTERM = tableTERM.selectByPk(termId);	
		
		if (infoTERM == null) {
			msg = "NO SUCH RECORD. TABLE: " 
					+ tableTERM.getTableName() 
					+ " TERM: " + termId;
			throw new LogicalException(msg);	
		}
	}
	
	private void getFile(String unyoId, String termId) 
			throws JFTTableException, LogicalException {
		
		// Unless the terminal's FlRtrKbn is "1", the file row is looked up under the all-asterisk
		// terminal ID. For example, a terminal with FlRtrKbn "0" reads (unyoId, "************").
		// infoTERM must already be loaded here.
		if (!termId.equals("************")) {
			if (!infoTERM.getFlRtrKbn().equals("1")) {
				termId = "************";
			}
		}
			
		infoFILE = tableFILE.selectByPk(unyoId, termId);
		
		if (infoFILE == null) {
			msg = "NO SUCH RECORD. TABLE: " 
					+ tableFILE.getTableName()
					+ " TERMID: " + termId
					+ " UNYOID:" + unyoId;
			throw new LogicalException(msg);	
		}
		
	}
	
	private void getName(String unyoId) 
	throws JFTTableException, LogicalException {
		
		// Name rows are always read with "1" as the first key part.
		infoNAME = tableNAME.selectByPk("1", unyoId);
		
		if (infoNAME == null) {
			msg = "NO SUCH RECORD. TABLE: " 
					+ tableNAME.getTableName()
					+ " UNYOID: " + unyoId;
			throw new LogicalException(msg);	
		}
		
	}

	private void getBusiness(String gmId) 
		throws JFTTableException, LogicalException {
		
		infoBUSINESS = tableBUSINESS.selectByPk(gmId);
		
		if (infoBUSINESS == null) {
			msg = "NO SUCH RECORD. TABLE: " 
					+ tableBUSINESS.getTableName()
					+ " GMID:" + gmId;
			throw new LogicalException(msg);
		}
		
	}
	
	public boolean isEnableTerm() throws Exception {
		if (!infoTERM.isRunning()) {
			setReason("21");
			setMsgParam(infoTERM.getTermId());
			return false;
		}
		
		if (!infoTERM.isLineConnection()) {
			setReason("23");
			setMsgParam(infoTERM.getTermId());
			return false;
		}
		String currentDate = DateTimeObject.getCurrentString("yyyyMMdd");
		try {
			if (infoTERM.getAplStrYmd() != null) {
				// A start date later than today gives a positive compare result; a null date skips
				// this check.
				if (DateTimeObject.compare("yyyyMMdd", 
						                   infoTERM.getAplStrYmd(),
						                   currentDate) > 0) {
					/*
					 * 出し始め有効期限外
					 */
					setReason("29");
					setMsgParam(infoTERM.getTermId() + "," 
							               + currentDate + "," 
							               + infoTERM.getAplStrYmd());
					return false;
				}
			}
			if (infoTERM.getAplEndYmd() != null) {
				if (DateTimeObject.compare("yyyyMMdd", 
		                               infoTERM.getAplEndYmd(),
		                               currentDate) < 0) {
					/*
					 * 出し終わり有効期限外
					 */
					setReason("2A");
					setMsgParam(infoTERM.getTermId() + "," 
							               + currentDate + "," 
							               + infoTERM.getAplEndYmd());
					return false;
				}
			}
		}	
		catch (Exception ex) {
			/*
			 * サービス開始日フォーマットエラー
			 */
			setReason("25");
			// Any exception from either date comparison is reported as reason 25 instead of being
			// thrown.
			setMsgParam(infoTERM.getTermId());
			return false;	
		}
		
		if (!infoTERM.isArrival()) {
			setReason("22");
			setMsgParam(infoTERM.getTermId());
			return false;
		}
		
		if (!infoTERM.canSGyom()) {
			setReason("27");
			setMsgParam(infoTERM.getTermId());
			return false;
		}

		String calId = infoTERM.getCalId();
		
		if (calId!=null) {
			try {
				// Reads the terminal's calendar for the current year, taken from the first four
				// characters of the date. The local infoCAL hides the field, and tableCAL must
				// have been opened with DB_CAL.
				FdiCalInfo infoCAL = tableCAL.selectByPk(calId, currentDate.substring(0,4));
				// A year without a calendar row counts as operating, as on the AO side.
				if ((infoCAL != null) && !checkCalendar(infoCAL, currentDate)) {
					setReason("26");
					setMsgParam(infoTERM.getTermId() + "," +
							    infoCAL.getCalId());
					return false;
				}
			}
			catch (Exception e) {
				throw e;
			}
			finally {
				// tableCAL is closed whether the check passed, failed or threw.
				if (tableCAL != null) {
					try {
						tableCAL.close();
					}
					catch (Exception e) {
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * The month selects a holiday string and a working-time string. h has one character per day,
	 * and '0' means the day is closed. w has 8 characters per day: HHmm from, then HHmm to. For
	 * day 3, h index 2 is tested and w characters 16 to 19 and 20 to 23 are the bounds. With the
	 * time "0930" and "09001800", the result is true because both bounds are inclusive.
	 */
	private boolean checkCalendar(FdiCalInfo infoCAL, String ymd) {
		
		int m = Integer.parseInt(ymd.substring(4,6));
		int d = Integer.parseInt(ymd.substring(6,8));	
		
		String t = DateTimeObject.getCurrentString("HHmm");
		
		String h = null;
		String w = null;
		
		switch (m) {
		case 1:
			h = infoCAL.getHld1Kbn();
			w = infoCAL.getWrkTm1();
			break;
		case 2:
			h = infoCAL.getHld2Kbn();
			w = infoCAL.getWrkTm2();
			break;	
		case 3:
			h = infoCAL.getHld3Kbn();
			w = infoCAL.getWrkTm3();
			break;	
		case 4:
			h = infoCAL.getHld4Kbn();
			w = infoCAL.getWrkTm4();
			break;
		case 5:
			h = infoCAL.getHld5Kbn();
			w = infoCAL.getWrkTm5();
			break;
		case 6:
			h = infoCAL.getHld6Kbn();
			w = infoCAL.getWrkTm6();
			break;
		case 7:
			h = infoCAL.getHld7Kbn();
			w = infoCAL.getWrkTm7();
			break;
		case 8:
			h = infoCAL.getHld8Kbn();
			w = infoCAL.getWrkTm8();
			break;
		case 9:
			h = infoCAL.getHld9Kbn();
			w = infoCAL.getWrkTm9();
			break;
		case 10:
			h = infoCAL.getHld10Kbn();
			w = infoCAL.getWrkTm10();
			break;
		case 11:
			h = infoCAL.getHld11Kbn();
			w = infoCAL.getWrkTm11();
			break;
		case 12:
			h = infoCAL.getHld12Kbn();
			w = infoCAL.getWrkTm12();
			break;
		// Reached only for a month outside 1 to 12; that case is treated as open.
		default:
			return true;
		}
		
		if (h.charAt(d - 1) == '0') {
			return false;
		}
		
		String tFr = w.substring(((d - 1) * 8), ((d - 1) * 8) + 4);
		String tTo = w.substring(((d - 1) * 8) + 4, (d * 8));
		
		if ((t.compareTo(tFr) >= 0) && (t.compareTo(tTo) <= 0)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * The checks run in this order: not running 44, day changing 45, then the close time 46 or not
	 * SGyom 43. The message parameters read infoTERM and infoFILE, so both must be loaded.
	 */
	public boolean isEnableBusiness() throws JFTTableException {
		
		if (!infoBUSINESS.isRunning()) {
			setReason("44");
			setMsgParam(infoTERM.getTermId() + "," +
					infoBUSINESS.getGmId());
			return false;
		}
		
		if (infoBUSINESS.isDayChanging()) {
			setReason("45");
			setMsgParam(infoTERM.getTermId() + "," +
					infoBUSINESS.getGmId());
			return false;
		}
		
		if (infoBUSINESS.isSGyom()) {
			DateTimeObject dto=new DateTimeObject("yyyyMMddHHmm");
			String dt=dto.getDateString();
			// Both values are yyyyMMddHHmm strings, so comparing the text orders them by time; a
			// later SmGmYmdhm than now fails with 46.
			if(infoBUSINESS.getSmGmYmdhm() != null &&
				    infoBUSINESS.getSmGmYmdhm().compareTo(dt) > 0) {
			   setReason("46");
			   setMsgParam(infoTERM.getTermId() + "," +
				            infoFILE.getUnyoId() + "," +
			                infoBUSINESS.getGmId()  + "," +
			                infoBUSINESS.getSmGmYmdhm() + "," + dt);
			   return false;
			}
		}
		else {
			setReason("43");
			setMsgParam(infoTERM.getTermId() + "," +
					infoFILE.getUnyoId() + "," +
                    infoBUSINESS.getGmId());
			return false;	
		}
		
		return true;
	}
	
	public String getReason() {
		return reason;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public String getMsgParam() {
		return msgParam;
	}

	public void setMsgParam(String msgParam) {
		this.msgParam = msgParam;
	}
	
	/**
	 * Closes each opened table and returns the load connection to the pool; the connection passed
	 * to the constructor is left open.
	 */
	public void destroy() {
		
		if (tableTERM != null) {
			tableTERM.close();
			tableTERM = null;
			infoTERM = null;
		}
		
		if (tableFILE != null) {
			tableFILE.close();
			tableFILE = null;
			infoFILE = null;
		}
		
		if (tableNAME != null) {
			tableNAME.close();
			tableNAME = null;
			infoNAME = null;
		}		
		
		if (tableBUSINESS != null) {
			tableBUSINESS.close();
			tableBUSINESS = null;
			infoBUSINESS = null;
		}		
		
		if (tableLOAD != null) {
			tableLOAD.close();
			tableLOAD = null;
			infoLOAD = null;
		}
		
		if (tableCAL != null) {
			tableCAL.close();
			tableCAL = null;
			infoCAL = null;
		}		

		if (loadConn != null) {
			DBConnectionManager.push(loadConn);
		}

	}
}
