/*
 * Moves a file-management record into wait status "110" and prepares the follow-up message for
 * another AO. exec runs executeWaitMain, which locks the record and loads terminal and file
 * settings. It then may add a terminal-activity row and picks either a schedule-add request or a
 * mail notice. sendMsgToAO delivers whatever sendMsg and sendAONm then hold, and these fields
 * persist until clear(). The RO monitor paths query status "152" records with HD status "1", and
 * getROFileKey picks the newest key; startRetryFile posts a retry request to the AO named by
 * AOMAIL_UNYO.
 */
package vic.jft.ao.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmMngKeyMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmScheAddReq;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.OutputGate;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FamSupportStartWait extends FamFileMngSubBase {
	/**
	 * Destination AO names, resolved once from resources when the class loads.
	 */
	private static final String AONM_HASSINSCH         = FrRes.getValue("ao.Register", "AONM_HASSINSCH");
	private static final String AONM_TYAKUSINSCH       = FrRes.getValue("ao.Register", "AONM_TYAKUSINSCH");
	private static final String AONM_MAILSEND          = FrRes.getValue("ao.Register", "AONM_MAILSEND");
	private static final String AOMAIL_UNYO            = FrRes.getValue("ao.Control", "AOMAIL_UNYO");
	/**
	 * Set only by editScheAddReq; when it stays null, sendMsgToAO uses the single-argument send
	 * instead of a named destination.
	 */
	private String sendAONm = null;
	private FmBaseMsg sendMsg = null;
	/**
	 * False until setMailSend(true); editMailSend does nothing while it is false.
	 */
	private boolean isMailSend = false;
	private OutputGate output;
	FaAOBase ao;
	public FamSupportStartWait(FaAOBase ao) {
		super(ao);
		this.ao = ao;
		try {
			// If table setup fails, the AO is destroyed, but the constructor still goes on to
			// fetch the output gate.
			initialize(FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_TERMACT | FaAOBase.DB_SCHEDULE);
			ao.createTable();
		} catch (Exception es) {
			TraceLog.println(TraceLog.FATAL, "Table create error. Detail:" + es.getMessage(), this);
			writeULog("JFTXX990E", "Table create error.", es);
			ao.destroyAO(es);
		}
		output = getOutputGate();
	}
	public void exec(FdiFileKeyInfo keyInfo) throws Exception {
		executeWaitMain(keyInfo);
		sendMsgToAO();
	}
	private void executeWaitMain(FdiFileKeyInfo keyInfo) throws JFTTableException, JFTAOMainException {
		String termId = keyInfo.getTermId();
		String unyoId = keyInfo.getUnyoId();
		// The row is selected for update, and the fetched record becomes the shared infoFILEMNG
		// used by every later step of this call.
		infoFILEMNG = tableFILEMNG.selectByPk4Update(keyInfo);
		supportFM.load(keyInfo.getTermId(), keyInfo.getUnyoId(), null, FaAOBase.DB_TERM | FaAOBase.DB_FILE);

		// The status is updated before any branching, so it stays changed even if the activity
		// insert below throws.
		updateStatus("110");

		// ＤＲＣ通信
		if (infoFILEMNG.getStrDrcKbn().equals("T")) {
			// Runs only when the management record's DRC flag is "T"; the row it writes also
			// carries status "110".
			insertTermKidoTable();
		}
		// ＤＲＣ処理
		String sDrcKbn = supportFM.infoFILE.getStrDrcKbn();
		// Example: "C" always schedules; "T" schedules only when isUseSky() is true; any other
		// value schedules nothing.
		if (("C".equals(sDrcKbn)) || (("T".equals(sDrcKbn)) && isUseSky())) {
			editScheAddReq();
		}
		// Mail is sent only for "T" with isUseSky() false, the same case in which the schedule
		// branch above was skipped.
		editMailSend(sDrcKbn);

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "pass executeWaitStart() ", this);
		}
	}
	private void editScheAddReq() {
		FmScheAddReq msg = new FmScheAddReq(infoFILEMNG.getFileKeyInfo());
		msg.setComplete(true);
		sendMsg = msg;
		// Center-side files go to the sending scheduler; all others go to the receiving scheduler.
		sendAONm = supportFM.infoFILE.isCenterAct() ? AONM_HASSINSCH : AONM_TYAKUSINSCH;
	}
	private void editMailSend(String sDrcKbn) {
		if (isMailSend == false) return;
		if (("T".equals(sDrcKbn) && isUseSky() == false)) {
			FmMngKeyMsg msg = new FmMngKeyMsg(infoFILEMNG.getFileKeyInfo());
			try {
				((FaAOBase) getAO()).sendMessage(AONM_MAILSEND, msg);
			} catch (Exception e) {
				TraceLog.println(TraceLog.WARNER, "MailSend failed.", this, e);
			}
		}
	}
	private void insertTermKidoTable() throws JFTTableException {
		FaAOBase ao = (FaAOBase) getAO();
		FdJFTTermActTable actTable = (FdJFTTermActTable) ao.getTable(FaAOBase.DB_TERMACT);
		FdiTermActInfo actInfo = (FdiTermActInfo) ao.getInfo(FaAOBase.DB_TERMACT);
		// The activity buffer is shared through the AO, so it is cleared before it is filled from
		// infoFILEMNG.
		actInfo.clear();
		actInfo.setUpdCnt(1);
		actInfo.setStrYmdhm(infoFILEMNG.getStrYmdhm());
		actInfo.setTermId(infoFILEMNG.getTermId());
		actInfo.setUnyoId(infoFILEMNG.getUnyoId());
		actInfo.setRegYmd(infoFILEMNG.getRegYmd());
		actInfo.setLoadNo(infoFILEMNG.getLoadNo());
		actInfo.setFlKbn(infoFILEMNG.getFlKbn());
		actInfo.setGmId(infoFILEMNG.getGmId());
		actInfo.setShGmKbn(infoFILEMNG.getShGmKbn());
		actInfo.setHdSts(infoFILEMNG.getHdSts());
		actInfo.setFlPrtKbn(infoFILEMNG.getFlPrtKbn());
		actInfo.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		actInfo.setStrYmdhms(null);
		actInfo.setEndYmdhms(null);
		actInfo.setFlSts("110");
		actInfo.setRsndKbn("0");
		int rtn = 0;
		try {
			// A zero insert count is logged as JFTTR022E but not thrown; only a table exception is
			// logged as JFTTR021E and rethrown.
			if ((rtn = actTable.insert(actInfo)) == 0) {
				writeULog("JFTTR022E", infoFILEMNG.getFileKeyInfo());
				TraceLog.println(TraceLog.WARNER, "JFTTR022E insert failed. " + infoFILEMNG , this);
			}
		} catch (JFTTableException e) {
			writeULog("JFTTR021E", infoFILEMNG.getFileKeyInfo(), e);
			TraceLog.println(TraceLog.WARNER, "JFTTR021E insert failed. " + infoFILEMNG , this, e);
			throw e;
		}
	}
	/**
	 * Returns false when the terminal does not use Sky; for port "WEB" it follows the Sky server
	 * hookup; for "JX_" it is false when the management DRC flag is "T"; otherwise true.
	 */
	private boolean isUseSky() {
		if (!supportFM.infoTERM.isUseSky()) {
			return false;
		}
		String flprt = supportFM.infoTERM.getFlShPrt();
		if (flprt.equals("WEB")) {
			return SkyFileOpr.isHookupSkyServer();
		} else if (flprt.equals("JX_")) {
			if ("T".equals(this.infoFILEMNG.getStrDrcKbn())) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Sends sendMsg to sendAONm when one was chosen, otherwise through the AO's default send.
	 */
	public void sendMsgToAO() throws Exception {
		if (sendAONm != null) {
			ao.sendMessage(sendAONm, sendMsg);
		} else {
			ao.sendMessage(sendMsg);
		}
	}
	/**
	 * 再転送の復旧処理
	 */
	public int startRetryFile(FdiFileKeyInfo fileKeyInfo) {
		FmSHFileRequestMsg msg = null;
		AOMessage aoMsg = null;
		String resAo = null;
		FMonitorFileMngInfo mngInfo = null;

		try {
			// Returns -1 if the monitor record cannot be read; 0 means the retry request was
			// handed to the output gate.
			mngInfo = tableFILEMNG.selectMonitorFileMngInfoByPk(fileKeyInfo);
		} catch (JFTTableException e) {
			writeULog("JFTTR021E", fileKeyInfo, e);
			TraceLog.println(TraceLog.WARNER, "JFTTR021E insert failed. " + infoFILEMNG , this, e);
			return -1;
		}
		try {
			Vector<FdiFileKeyInfo> infolist = new Vector<FdiFileKeyInfo>();
			infolist.add(fileKeyInfo);
			msg = new FmSHFileRequestMsg();
			msg.setCommand("SHFILE_RETRY_ACT_REQ");
			// The request carries the current time formatted as yyyyMMddHHmm.
			msg.setStrYmdhm(new DateTimeObject("yyyyMMddHHmm").getDateString());
			msg.setFileKeyInfo(infolist);
			msg.setMonitorFileMngInfo(mngInfo);
			aoMsg = new AOMessage(msg);
			resAo = AOMAIL_UNYO;
			output.send(resAo, aoMsg);
		} catch (Exception e) {
			// A user log is written only when aoMsg was built, that is when the failure happened
			// at the send itself.
			if (aoMsg != null) {
				((FaAOBase) getAO()).writeULog("JFTSS008E", resAo + "," + FrRes.getValue("message.LocalStrings", msg.getCommand()), e);
			}
			return -1;
		}
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "pass executeStartRetryFile() ", this);
		}
		return 0;
	}

	/**
	 * 端末ID・運用IDに一致し、ステータスが"152"でHD有りのファイルのキー一覧を取得する.
	 */
	public ArrayList selectROFileUnLock(String termId, String unyoId) throws JFTTableException {

		// Drops any pending message so a later sendMsgToAO does not resend it.
		sendMsg = null;
		ArrayList rolist = new ArrayList();

		/*
		 * 取得できない場合は正常とする.
		 */
		if(infoFILEMNG == null) infoFILEMNG = (FdiFileMngInfo) ao.getInfo(FaAOBase.DB_FILEMNG);
		infoFILEMNG.clear();
		infoFILEMNG.setTermId(termId);
		infoFILEMNG.setUnyoId(unyoId);
		infoFILEMNG.setFlSts("152");
		infoFILEMNG.setHdSts("1");
		try {
			// Returns the first match or null; selectNext then walks the remaining rows of the
			// same query.
			infoFILEMNG = tableFILEMNG.selectByTermIdPlus(infoFILEMNG);
		} catch (JFTTableException e) {
			writeULog("JFTTR051E", infoFILEMNG.getFileKeyInfo(), e);
			String msg = "JFTTR051E selectROFileUnLock() failed. " + infoFILEMNG;
			TraceLog.println(TraceLog.WARNER, msg, this, e);
			throw e;
		}
		// After this loop infoFILEMNG is always null, which is why the selects fetch a fresh
		// buffer from ao.getInfo(FaAOBase.DB_FILEMNG) when the field is null.
		while(infoFILEMNG != null){
			rolist.add(infoFILEMNG.getFileKeyInfo());

			try {
				infoFILEMNG = tableFILEMNG.selectNext();
			} catch (JFTTableException e) {
				writeULog("JFTTR051E", infoFILEMNG.getFileKeyInfo(), e);
				String msg = "JFTTR051E selectROFileUnLock() failed. " + infoFILEMNG;
				TraceLog.println(TraceLog.WARNER, msg, this, e);
				throw e;
			}

		}

		// An empty list, meaning no match, counts as a normal result.
		return rolist;
	}
	public int selectROFile(FdiFileKeyInfo keyInfo) {

		/*
		 * 取得できない場合は正常とする.
		 */
		sendMsg = null;
		// As in selectROFileUnLock, a null field is replaced with the AO's buffer before it is
		// reused as the search key.
		if(infoFILEMNG == null) infoFILEMNG = (FdiFileMngInfo) ao.getInfo(FaAOBase.DB_FILEMNG);
		try {
			infoFILEMNG.clear();
			infoFILEMNG.setTermId(keyInfo.getTermId());
			infoFILEMNG.setUnyoId(keyInfo.getUnyoId());
			infoFILEMNG.setFlSts("152");
			infoFILEMNG.setHdSts("1");
			// Locks the first matching row and replaces infoFILEMNG with it, or with null when
			// none matches.
			infoFILEMNG = tableFILEMNG.selectByTermIdPlus4Update(infoFILEMNG);
		} catch (JFTTableException e) {
			writeULog("JFTTR051E", infoFILEMNG.getFileKeyInfo(), e);
			TraceLog.println(TraceLog.WARNER, "JFTTR051E selectROFile() failed. " + infoFILEMNG , this, e);
			return -1;
		}
		// Return codes: 1 when no row matches, and infoFILEMNG is reset to an empty buffer; 0 when
		// infoFILEMNG holds the locked row; -1 on table error.
		if (infoFILEMNG == null) {
			infoFILEMNG = (FdiFileMngInfo) ao.getInfo(FaAOBase.DB_FILEMNG);
			infoFILEMNG.clear();
			return 1;
		}
		return 0;
	}
	/**
	 * RO監視の場合にファイルを選択するメソッド.
	 * 対象ファイルのKeyInfoを返す.
	 * 最も新しい年月日及びロード番号のファイルを選択して、その情報を返す.
	 */
	public FdiFileKeyInfo getROFileKey(ArrayList<FdiFileKeyInfo> rolist) {

		// Sorts the caller's list in place, newest first; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		Collections.sort(rolist,new _SortFiles());

		return rolist.get(0);
	}
	/**
	 * FdiFileKeyInfoのソートクラス.<br>
	 * <br>
	 * FdiFileKeyInfoのregYmd、loadNoの順に降順で比較を行う.<br>
	 */
	private class _SortFiles implements Comparator<FdiFileKeyInfo>{

		@Override
		public int compare(FdiFileKeyInfo key1, FdiFileKeyInfo key2) {
			
			//key1,key2からregYmdとloadNoを取得
			String regymd1 = key1.getRegYmd();
			String regymd2 = key2.getRegYmd();
			int loadno1 = key1.getLoadNo();
			int loadno2 = key2.getLoadNo();

			// regYmd is compared as a string, then loadNo numerically; for the same regYmd, loadNo
			// 5 sorts ahead of loadNo 3.
			if (regymd1.compareTo(regymd2) < 0) {
				return 1;
			} else if (regymd1.compareTo(regymd2) == 0) {
				if (loadno1 < loadno2) {
					return 1;
				} else if (loadno1 == loadno2) {
					return 0;
				} else {
					return -1;
				}
			} else {
				return -1;
			}
		}
	}
	/**
	 * Resets the pending destination and message; isMailSend and infoFILEMNG are left as they are.
	 */
	public void clear() {
		sendAONm = null;
		sendMsg = null;
	}
	/**
	 * フラグを設定する.
	 * @param isMailSend The isMailSend to set.
	 */
	public void setMailSend(boolean isMailSend) {
		this.isMailSend = isMailSend;
	}
}
