/*
 * Receives AS2 messages and asynchronous MDNs for an AS2 server engine and keeps the JFT
 * management tables in step with each transfer. The callbacks read fields set by the earlier ones,
 * so they must run in this order: sessionOpened checks the AS2-From/AS2-To pair and reserves the
 * Message-ID; fileInquire or mdnInquire picks the file definition, the data path and the record
 * key; the matching received-inquire callback stores size and record count; transferEnd marks the
 * transfer and may run an MS-APL program; sessionClosed writes final statuses, session records and
 * queue notifications. sessionError sets the HTTP status and MDN signing when a step fails. Every
 * step shares one pooled DB connection and per-session fields such as infoFileKeyMsgId,
 * errorOccurr, httpStsCd, count and filePath, so an instance can handle only one session at a
 * time. recovery closes receptions left open under this servlet id by reusing sessionClosed with
 * doRecovery set.
 */
package vic.jft.servlet.as2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import org.apache.log4j.Logger;

import vic.jft.db.FdJFTAs2FileMngTable;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTFileAs2View;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTSMtmMngTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTTermAs2View;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiAs2SesMngFileMngInfo;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiSMtmMngInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmLogSrvcReq;
import vic.jft.message.FmSkyComEndRes;
import vic.jft.message.info.FmiSesLogInfo;
import vic.jft.resource.FrRes;
import vic.jft.servlet.common.DBConnectionManager;
import vic.jft.servlet.common.FJftSupportFileMng;
import vic.jft.servlet.common.LoggerConfig;
import vic.jft.servlet.common.LogicalException;
import vic.jft.util.CalcSaveDate;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.DBQueueMessage;
import vic.jplan.net.as2.AS2CryptoInfo;
import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.server.AS2AuthenticationException;
import vic.jplan.net.as2.server.AS2DuplicateDocumentException;
import vic.jplan.net.as2.server.AS2SenderEqualsReceiverException;
import vic.jplan.net.as2.server.AS2ServerSession;
import vic.jplan.net.as2.server.AS2TransferListener;
import vic.jplan.queue.RmiURL;
import vic.jplan.security.cert.StoreInfo;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

/***************************************************************************************************
 * AS2 server listener that records received AS2 messages and MDNs in the JFT management tables.
 *
 * @see vic.jplan.net.as2.server.AS2TransferListener
 * @see vic.jplan.net.as2.server.AS2ServerSession
 ***************************************************************************************************/
public class FJftAs2ServerApplication implements AS2TransferListener {

	/**
	 * Single pooled connection shared by every table, view and helper below. A commit or rollback
	 * in any callback therefore applies to the work of all of them together. destroy hands it back
	 * to DBConnectionManager.
	 */
	private DBConnection conn;

	/**
	 * Loads terminal, file, name, load-number and business definitions. Its infoTERM, infoFILE,
	 * infoNAME, infoLOAD and infoBUSINESS fields are read after each load call, so they always
	 * reflect whichever load ran last.
	 */
	private FJftSupportFileMng supportFM = null;

	/**
	 * File definitions searched to identify incoming data by file name, subject or media type, and
	 * to find the UNYOID under which the MDN of a source message is stored.
	 */
	private FdJFTFileAs2View viewFILEAS2;

    /**
     * Searched by the AS2-To/AS2-From pair in sessionOpened; no match there rejects the sender.
     */
    private FdJFTTermAs2View viewTERMAS2;

    /**
     * Holds one row per message being received. sessionOpened inserts it only if no row with the
     * same terminal, Message-ID and hash exists, and sessionClosed or recovery deletes it again.
     */
    private FdJFTSMtmMngTable tableSMTMMNG;

    /**
     * AS2 session rows: one per received message or MDN, looked up by Message-ID and status for
     * retransmission, duplicate checks and source-message search.
     */
    private FdJFTAs2SesMngTable tableAS2SESMNG;

    /**
     * One row per received part with its media type, path and size. Created on first need by
     * fileInquire or mdnInquireImpl.
     */
    private FdJFTAs2FileMngTable tableAS2FILEMNG;

    /**
     * Created lazily by fileInquire, mdnInquireImpl or recovery. sessionClosed takes null to mean
     * that no file was registered, and then only releases the Message-ID reservation.
     */
    private FdJFTFileMngTable tableFILEMNG;

	/**
	 * Created on first need by mdnInquireImpl or sessionClosed.
	 */
	private FdJFTTermActTable tableTERMACT;

	/**
	 * Created in sessionClosed, which inserts the session record at the end of a reception.
	 */
	private FdJFTSesMngTable tableSESMNG;

	/**
	 * Created on first need by mdnInquireImpl or sessionClosed.
	 */
	private FdJFTResultTable tableRESULT;

	private FdJFTXSkyMngTable tableSKYMNG;

	/**
	 * Holds the file name and session start and end stamps of each reception. A row is added when
	 * the file is registered, and sessionClosed writes its end stamp.
	 */
	private FdJFTFlNmMngTable tableFLNMMNG;

	/**
	 * Created on first use in transferEnd to read per-terminal options for MDN signing.
	 */
	protected FdJFTTermEtcTable tableTERMETC;

    /**
     * AS2 settings of the terminal matched in sessionOpened. Later callbacks compare the request
     * with it and dereference it directly, so they need sessionOpened to have succeeded.
     */
    private FdiViewTermAs2Info infoTERMAS2;

	/**
	 * File definition chosen for the data, or for the source message of an MDN. It also supplies
	 * the record length, zero-size rule and MS-APL name and parameters.
	 */
	private FdiViewFileAs2Info infoFILEAS2;

    /** key of the file handled in this session */
	private FdiFileKeyMsgId infoFileKeyMsgId;

	/**
	 * FILEMNG record built or reread for this reception. sessionClosed finalises it, and TERMACT,
	 * SESMNG, FLNMMNG and RESULT records are copied from it.
	 */
	private FdiFileMngInfo infoFILEMNG;

	/**
	 * AS2 session row of this reception. transferEnd sets its status to 250 and sessionClosed to
	 * the final value.
	 */
	private FdiAs2SesMngInfo infoAS2SESMNG;

	/**
	 * Row of the current part. The received-inquire callbacks fill its size. mdnReceivedInquire
	 * does nothing when it is null.
	 */
	private FdiAs2FileMngInfo infoAS2FILEMNG;

	/**
	 * Reservation row inserted in sessionOpened and deleted in sessionClosed. During recovery it
	 * is null and is rebuilt from the key.
	 */
	private FdiSMtmMngInfo infoSMtmMng;

	/**
	 * Request of the current session. isSyncMdnSendable treats null as no request yet.
	 */
	private AS2ServerSession request;

	/**
	 * Written as port or server id on reservation and AS2 session rows, so recovery and
	 * deleteByPortId pick out only this servlet's rows.
	 */
	private String servletId;

	/**
	 * DomainName property, "JFT" when absent.
	 */
	private String domain = null;

    /** number of data parts received */
	private int fiCnt = 0;

	/**
	 * Set when the content type is multipart/related. fileInquire then returns before registering
	 * anything.
	 */
	private boolean isMultiFile = false;

    /** true once this session has been registered in the SMTMMNG table */
	private boolean regSMtmMng = false;

	/**
	 * True only while recovery runs. It makes sessionClosed, editSESMNG and insertFLNMMNG take
	 * records and start times from the database instead of the live session, and makes destroy
	 * return at once.
	 */
	private boolean doRecovery = false;

    /** terminal id used to search the file definitions */
	private String termId = "************";

	/**
	 * Session start as 17 characters yyyyMMddHHmmssSSS, taken in sessionOpened. Its first 14
	 * characters give the yyyyMMddHHmmss start stored in FILEMNG and AS2SESMNG.
	 */
	private String strYmdhmsm;

	/**
	 * Session end stamp in the same 17-character form, set at the start of sessionClosed.
	 */
	private String endYmdhmsm;

	/**
	 * Default root for data files when the business definition has no root directory. The
	 * constructor turns it into a canonical path.
	 */
	private String dirData;

	/**
	 * RMI URL of the DB queue server, used both for the end-of-communication message and for the
	 * session log.
	 */
	private String dbqUrl;

	/**
	 * Queue that receives the FmSkyComEndRes message sent by sessionClosed.
	 */
	private String dbqName;

    /** DB queue name for the session log */
	private String sesqName;

	/**
	 * From SessionLog.enabled. Boolean.parseBoolean gives false when the key is absent or has any
	 * value other than "true" in any letter case.
	 */
	private boolean sesLogEnabled;

    /** UNYOID for MDNs whose source message is unknown */
	private String ukMdnUnyoId;

    /** GMID for MDNs whose source message is unknown */
	private String ukMdnGmId;

	/**
	 * Physical path of the received data. For a multipart message it is a directory holding one
	 * numbered file per part. A synchronous MDN returned to the sender is saved next to it with
	 * ".mdn" appended.
	 */
	private String filePath;

    /** default password of the common trust store */
	private String kssPasswd;

    /** default password of the common key store */
	private String kcsPasswd;

	/**
	 * Built on first use from the shared connection. It turns a calendar id and a day count into
	 * save and warning dates.
	 */
	private CalcSaveDate calc = null;

	/**
	 * Formatter used for the current time when no start stamp exists.
	 */
	protected DateTimeObject dto = new DateTimeObject();

	/**
	 * Set by every failure path. Once it is true, sessionClosed writes failure statuses and
	 * sessionError no longer logs the error itself.
	 */
	private boolean errorOccurr = false;

    /** MS-APL timeout in milliseconds */
	private long msAplTimeOut = 30000;

	/** simultaneous execution control time of MS-APL. */
    private int ccWaitMax = 0;
    
    /** simultaneous execution control interval of MS-APL. */
    private long ccSleep = 0;

    /** File Separator */
	private String fsp = System.getProperty("file.separator");

    /** record count */
	private long count;

    /** data size */
	private long size = 0;

    /**
     * Trace logger for diagnostics. jftLog receives the message-coded entries written by error and
     * warn.
     */
    private Logger localLog = LoggerManager.getTracer();

    private Logger jftLog = LoggerManager.getLogger();

    /** HTTP Status Code */
	private int httpStsCd = 200;

    /** regular expression of yyyyMMddHHmmssSSS */
	private final String yyyyMMddHHmmssZZZ = "[0-9]{4}((0[1-9])|(1[0-2]))((0[1-9])|([1|2][0-9])|(3[0|1]))(([0|1][0-9])|(2[0-3]))[0-5][0-9][0-5][0-9][0-9]{3}";

    /** current processing phase */
	private int proc = -1;

	/**
	 * Phase values stored in proc when sessionOpened, the inquire callbacks, the received-inquire
	 * callbacks and transferEnd start. mdnInquire shares PROC_FILE_INQ, and mdnReceivedInquire
	 * shares PROC_FILE_RINQ.
	 */
	private final int PROC_SES_OPEN		= 0;

	private final int PROC_FILE_INQ		= 1;

	private final int PROC_FILE_RINQ	= 2;

	private final int PROC_TRANS_END	= 3;

	/**
	 * Read chunk of txtRecCnt, 8192 bytes.
	 */
	private final int BUFFER_SIZE = 8192;

    /**
     * Static, so one monitor is shared by all instances in the JVM. It serialises FILEMNG inserts
     * for data receptions, while LOCK_FILEMNG_MDN separately serialises those for MDNs.
     */
    private static byte[] LOCK_FILEMNG_DATA = new byte[0];

    private static byte[] LOCK_FILEMNG_MDN = new byte[0];

    /**
     * Same role for the FLNMMNG inserts of insertFLNMMNG, with one monitor for data and one for
     * MDNs.
     */
    private static byte[] LOCK_FLNMMNG_DATA = new byte[0];

    private static byte[] LOCK_FLNMMNG_MDN = new byte[0];

	/**
	 * Reads the properties file and prepares the DB connection and tables.
	 *
	 * @param	initParam servlet init parameters
	 * @exception	Exception
	 ***********************************************************************************************/
	public FJftAs2ServerApplication(HashMap<String, String> initParam) throws Exception {
		// Any failure while reading settings or opening tables is logged, then destroy releases
		// what was obtained, including the pooled connection, before the exception is rethrown.
		try {

			// The init-parameter key is spelled ServeletId. Its value tags this servlet's rows for
			// recovery.
			servletId = initParam.get("ServeletId");

			// Path of the properties file. A missing or unreadable file is logged as fatal and
			// aborts construction.
			String propfile = initParam.get("properties");
			Properties prop = new Properties();

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(propfile);
				prop.load(fis);

			} catch(Exception ex) {
				localLog.fatal("could not open properties file.", ex);
				throw ex;

			} finally {
				// Close errors are ignored, since the properties are already loaded or the load
				// has already failed.
				try { if (null != fis) {fis.close();} } catch ( Exception e ) {}
			}

			domain = prop.getProperty("DomainName");
			if (domain == null) domain = "JFT";

			dbqUrl  = prop.getProperty("DBQUE.rmi.url");
			dbqName = prop.getProperty("DBQUE.que.name");
			sesqName = prop.getProperty("DBQUE.sesque.name");
			// Queue settings have no defaults here. A null queue name or URL only fails when a
			// message is sent.
			sesLogEnabled = Boolean.parseBoolean(prop.getProperty("SessionLog.enabled"));

			String str = null;
			// Numeric settings keep their defaults when absent: a 30000 ms timeout, 0 waits and 0
			// ms sleep. A malformed number throws NumberFormatException and fails construction.
			str = prop.getProperty("MSAPL.timeout");
			if (str != null) msAplTimeOut = Long.parseLong(str);

			str = prop.getProperty("MSAPL.concurrent.wait");
			if (str != null) ccWaitMax= Integer.parseInt(str);

			str = prop.getProperty("MSAPL.concurrent.sleep");
			if (str != null) ccSleep = Long.parseLong(str);

			dirData = prop.getProperty("DIR.data");

			// The canonical form resolves relative parts such as "..". Any failure, including the
			// NullPointerException new File throws when DIR.data is absent, keeps the value as
			// read.
			try {
				File dir = new File(dirData);
				dirData = dir.getCanonicalPath();
			} catch (Exception e) {
			}

			// Defaults used when the properties do not name the UNYOID and GMID for MDNs whose
			// source message cannot be found.
			ukMdnUnyoId = prop.getProperty("UNKNOWNMDN.unyoid", "UNKNOWNMDN");
			ukMdnGmId   = prop.getProperty("UNKNOWNMDN.gmid", "UNKNOWNMDNRV");
			// Default passwords of the common key store and trust store. They are used only when
			// the terminal has none.
			kcsPasswd   = prop.getProperty("store.pass.ckc");
			kssPasswd   = prop.getProperty("store.pass.ctc");

			conn = DBConnectionManager.pop();

			// The helper shares the same connection, so its reads join the transaction of each
			// callback.
			supportFM = new FJftSupportFileMng(conn, 63);
			createTableIdv();

			if (localLog.isDebugEnabled()) {
				localLog.debug("ServeletId = " + servletId);
				localLog.debug("DomainName = " + domain);
				localLog.debug("DIR.data   = " + dirData);
				localLog.debug("MSAPL.timeout          = " + msAplTimeOut);
				localLog.debug("MSAPL.concurrent.wait  = " + ccWaitMax);
				localLog.debug("MSAPL.concurrent.sleep = " + ccSleep);
				localLog.debug("UNKNOWNMDN.unyoid  = " + ukMdnUnyoId);
				localLog.debug("UNKNOWNMDN.gmid    = " + ukMdnGmId);
				// Passwords appear only as asterisks, or as null when unset.
				localLog.debug("store.pass.ckc     = " + (kcsPasswd != null ? "********" : null));
				localLog.debug("store.pass.ctc     = " + (kssPasswd != null ? "********" : null));
			}

		} catch (Exception ex) {
			localLog.error("Error Initialize AS2ServerApplication.", ex);
			destroy();
			throw ex;
		}
	}

	/**
	 * Creates the views and tables used for every session.
	 *
	 * @exception	DBException
	 ***********************************************************************************************/
	private void createTableIdv() throws DBException {
		// Only the objects every session needs are made here. FILEMNG, AS2FILEMNG, TERMACT, SESMNG
		// and RESULT are created when a callback first uses them.
		try {
			viewFILEAS2		= new FdJFTFileAs2View(conn);
            viewTERMAS2		= new FdJFTTermAs2View(conn);
            tableFLNMMNG	= new FdJFTFlNmMngTable(conn);
			tableAS2SESMNG	= new FdJFTAs2SesMngTable(conn);
            tableSMTMMNG	= new FdJFTSMtmMngTable(conn);
		}
		catch(DBException ex) {
			localLog.error("createTableIdv error.", ex);
			// setID adds whatever terminal and file context is loaded to the logged exception
			// message.
			error("JFTAS001E", setID(ex));
			throw ex;
		}
	}

	/**
	 * Tells whether a synchronous MDN can be returned for the current request.
	 *
	 * @return boolean	true if a synchronous MDN is returned
	 ***********************************************************************************************/
	private boolean isSyncMdnSendable() {
		// Callers change httpStsCd to 400 or 503 only when this returns false, so a request that
		// will get a synchronous MDN keeps its current HTTP status.
		if (request == null) {
			return true;
		}
		if (!request.isMessage()) {
			// MDN received
			return false;
		}
		// A message that asks for no MDN has only the HTTP status to report the outcome.
		if (!request.isMDNRequest()) {
			return false;
		}
		// An asynchronous MDN request also returns false, because the MDN does not travel on this
		// response.
		return request.getReport().isSync();
	}

	/**
	 * Authenticates the sender and registers the session.
	 *
	 * @param	req request session
	 * @exception	Exception
	 **********************************************************************************************/
	@Override
	public void sessionOpened(AS2ServerSession req) throws Exception {

		// Each rejection below sets errorOccurr, logs a message code and throws. The HTTP status
		// becomes 400 or 503 only when isSyncMdnSendable is false, while database failures always
		// set 500.
		localLog.info("Certificating !!!");

		this.proc = PROC_SES_OPEN;

		// 17 characters. Later steps cut it to 14 for table columns.
		strYmdhmsm = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");

		request = req;

		String as2From = req.getAS2From();
        String as2To = req.getAS2To();
        // Both AS2 identifiers must be present before any lookup.
        if (as2From == null || as2To == null) {
			AS2AuthenticationException ae = new AS2AuthenticationException(as2From, as2To);
            error("JFTAS101W", as2From + "," + as2To);
            localLog.error("as2From or as2To is null.", ae);
			errorOccurr = true;
			if (!isSyncMdnSendable()) httpStsCd = 400;
			throw ae;

		} else if (as2From.equals(as2To)) {
			AS2SenderEqualsReceiverException ae = new AS2SenderEqualsReceiverException(as2From);
			error("JFTAS102W", as2From + "," + as2To);
			localLog.error("Sender Equals Receiver.", ae);
			errorOccurr = true;
			if (!isSyncMdnSendable()) httpStsCd = 400;
			throw ae;

		}

		try {
			// The view is searched with AS2-To first and AS2-From second. The result is the
			// terminal configured for this partner pair, or null.
			infoTERMAS2 = viewTERMAS2.selectByAs2FromAs2To(as2To, as2From);
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("SELECT TERMAS2 ERROR.", te);
			httpStsCd = 500;
			errorOccurr = true;
			throw te;
		}

		if (infoTERMAS2 == null) {
			// no terminal for this sender/receiver pair
			AS2AuthenticationException ae = new AS2AuthenticationException(as2From, as2To);
			error("JFTAS103W", as2From + "," + as2To);
			localLog.error("Authentication Exception.", ae);
			errorOccurr = true;
			if (!isSyncMdnSendable()) httpStsCd = 400;
			throw ae;

		}

		infoFileKeyMsgId = new FdiFileKeyMsgId();
		try {
			// Between onCheck and offCheck the setter raises OutOfRangeException for a Message-ID
			// it cannot hold. The handler reports this as too long, with the length in the
			// message.
			infoFileKeyMsgId.onCheck();
			infoFileKeyMsgId.setMsgId(req.getMessageId());
			infoFileKeyMsgId.offCheck();
		} catch (OutOfRangeException oe) {
			String msg = "Message-ID is too Long.length="
					+ req.getMessageId().length();
			LogicalException le = new LogicalException(msg);
            error("JFTAS136W", as2From + ","
            		+ as2To + ","
					+ req.getMessageId() + ",,"
					+ msg);
            localLog.error(msg, oe);
			errorOccurr = true;
			if (!isSyncMdnSendable()) httpStsCd = 400;
			throw le;
		}

		// The key is completed with String.hashCode of the Message-ID, the start stamp and the
		// current thread id. editAS2SESMNG and editAS2FILEMNG copy these three into every row the
		// session writes.
		infoFileKeyMsgId.setTermId(infoTERMAS2.getTermId());
		infoFileKeyMsgId.setMsgHash(request.getMessageId().hashCode());
		infoFileKeyMsgId.setInsYmdhmsm(strYmdhmsm);
		infoFileKeyMsgId.setTrdId( Thread.currentThread().getId() );

		String chkHeader = req.getHeader("DISPOSITION-NOTIFICATION-TO");
		// Accepted when the encryption of the message matches the terminal setting, or when the
		// terminal requests MDNs and the request has no Disposition-Notification-To header. Any
		// other case is reported as a CRYPT mismatch with JFTAS104W.
		if ((infoTERMAS2.isMdnReq() && chkHeader == null)
				|| req.isCrypto() == infoTERMAS2.isCrypt()){
			// encryption setting accepted
		} else {
			LogicalException le = new LogicalException(
					"There is a discrepancy between JFT and Message.[CRYPT]");
			warn("JFTAS104W",
					infoTERMAS2.getTermId() + "," + req.getMessageId() + ","
							+ FrRes.getValue("db.FdJFTTermAs2Table", "CRYPT") + ","
							+ FrRes.getValue("db.info.FdiTermAs2Info",
									(infoTERMAS2.isCrypt() ? "CRYPT"
											: "NOT_CRYPT")) + ","
							+ FrRes.getValue("db.info.FdiTermAs2Info",
									(req.isCrypto() ? "CRYPT" : "NOT_CRYPT")));
			localLog.error(infoTERMAS2.getTermId() + "/" + request.getMessageId(), le);
			errorOccurr = true;
			if (! isSyncMdnSendable()) {
				httpStsCd = 400;
			}
			throw le;

		}

		try {
			// Load code 1 reads the terminal definition. A LogicalException from the loader is
			// reported like an unknown partner.
			supportFM.load(infoFileKeyMsgId.getTermId(), null, null, 1);
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("load TermTable error.", te);
			httpStsCd = 500;
			errorOccurr = true;
			throw te;
		} catch (LogicalException le) {
			warn("JFTAS103W",
					as2From + "," + as2To);
			localLog.warn("Authentication Exception.", le);
			errorOccurr = true;
			if (!isSyncMdnSendable()) httpStsCd = 400;
			throw le;
		}

		// check the terminal status
		if (!supportFM.isEnableTerm()) {
			String msgCode = null;
			String reason = null;
			if (supportFM.getReason() != null && supportFM.getReason().length() > 1) {
				reason = supportFM.getReason().substring(1, 2);
			}
			if ("1".equals(reason)) {
				msgCode = "JFTAS105W";
			} else if ("3".equals(reason)) {
				msgCode = "JFTAS107W";
			} else if ("5".equals(reason)) {
				msgCode = "JFTAS110W";
			} else if ("9".equals(reason)) {
				msgCode = "JFTAS108W";
			} else if ("A".equals(reason)) {
				msgCode = "JFTAS109W";
			} else if ("2".equals(reason)) {
				msgCode = "JFTAS112W";
			} else if ("7".equals(reason)) {
				msgCode = "JFTAS113W";
			} else if ("6".equals(reason)) {
				msgCode = "JFTAS111W";
			}
			warn(msgCode, supportFM.getMsgParam());

			String msg = "Terminal is disabled.TermID="
					+ supportFM.infoTERM.getTermId();
			localLog.warn(msg);
			errorOccurr = true;
			if (!isSyncMdnSendable()) httpStsCd = 503;
			throw new LogicalException(msg);
		}

		try {
			// reject a message that is already being received
			tableSMTMMNG.lockTable();
			if (tableSMTMMNG.isEmptyByPk(infoTERMAS2.getTermId(),
					req.getMessageId(), req.getMessageId().hashCode())) {
				infoSMtmMng = new FdiSMtmMngInfo();
				infoSMtmMng.setTermId(infoTERMAS2.getTermId());
				infoSMtmMng.setMngInfo(req.getMessageId());
				infoSMtmMng.setPortId(servletId);
				infoSMtmMng.setMngInfoHash(infoFileKeyMsgId.getMsgHash());
				infoSMtmMng.setInsYmdhmsm(infoFileKeyMsgId.getInsYmdhmsm());
				infoSMtmMng.setTrdId(infoFileKeyMsgId.getTrdId());
				tableSMTMMNG.insert(infoSMtmMng);
				// Tells sessionClosed that this session owns a reservation row to delete.
				regSMtmMng = true;
			} else {
				warn("JFTAS135W", supportFM.infoTERM.getTermId() + ","
						+ req.getMessageId());
				String msg = "Terminal is communicating. TermID="
						+ supportFM.infoTERM.getTermId() + " Message-ID="
						+ req.getMessageId();
				localLog.warn(msg);
				try {
					conn.rollback();
				} catch (DBException de) {
					error("JFTXX003E", "");
					localLog.error("rollback error.", de);
				}
				errorOccurr = true;
				if (!isSyncMdnSendable()) httpStsCd = 503;
				throw new LogicalException(msg);
			}

		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("INSERT SMTMMNG ERROR.", te);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			httpStsCd = 500;
			errorOccurr = true;
			throw te;
		}

		// The MIC check follows the terminal setting. A trust store for signature verification is
		// given only when the terminal checks signatures.
		req.setMICCheck(infoTERMAS2.isMicChk());
		if (infoTERMAS2.isSignChk()) {
			StoreInfo si = makeTrustedKeyStoreInfoSmime();
			req.setTrustedSignStoreInfo(si);
		}
		// Encrypted messages get the key store chosen by the terminal's key store code.
		if (req.isCrypto()) {
			AS2CryptoInfo as2crypt = req.getCrypto();
			StoreInfo si = makeKeyStoreInfoSmime();
			as2crypt.setStoreInfo(si);
		}

		// With terminal-specific search, file definitions are searched under this terminal's id.
		// Otherwise the field keeps its initial value as the search key.
		if (infoTERMAS2.isTermSpecifiedSearch()) {
			termId = infoTERMAS2.getTermId();
		}

		try {
			// The commit makes the reservation visible to other sessions. A commit failure ends
			// the session with 500.
			conn.commit();
		} catch (DBException de) {
			error("JFTXX002E", "");
			localLog.error("commit error.", de);
			errorOccurr = true;
			httpStsCd = 500;
			throw de;
		}

		if (localLog.isDebugEnabled()) localLog.debug("sessionOpened end.");

	}

	/**
	 * Called before a data part is received; locks the tables and registers the file.
	 *
	 * @param	as2Data AS2 data
	 * @exception	Exception
	 **********************************************************************************************/
	@Override
	public void fileInquire(AS2DataInfo as2Data) throws Exception {

		// A multipart/related message is only flagged and logged. Nothing is locked or registered
		// for it.
		localLog.info("SessionStart !!! TERMID=" + infoTERMAS2.getTermId()
				+ "(" + infoTERMAS2.getTermSNm() + ")");

		proc = PROC_FILE_INQ;

		if ("multipart/related".equals(as2Data.getContentType())) {
			isMultiFile = true;
			localLog.warn("MultiFile is not supported.");
			return;
		}

		try {
			// FILEMNG, FLNMMNG, AS2SESMNG and AS2FILEMNG are locked in the same relative order
			// used by mdnInquireImpl and sessionClosed. A lock failure rolls back and ends the
			// session with 500.
			if (tableFILEMNG == null) tableFILEMNG = new FdJFTFileMngTable(conn);
			tableFILEMNG.lockTable();
		    tableFLNMMNG.lockTable();
			tableAS2SESMNG.lockTable();
			if (tableAS2FILEMNG == null) tableAS2FILEMNG = new FdJFTAs2FileMngTable(conn);
			tableAS2FILEMNG.lockTable();
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("LOCK ERROR.", te);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			errorOccurr = true;
			httpStsCd = 500;
			throw te;
		}

		try {
			// Any failure in the implementation rolls back everything written for this part, marks
			// the session failed and rethrows. The HTTP status was already set where the failure
			// happened.
			fileInquireImpl(as2Data);
		} catch (Exception ex) {
			errorOccurr = true;
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			throw ex;
		}
	}

	/**
	 * Checks the message against the terminal settings, identifies the file and registers
	 * it (or prepares a retransmission).
	 *
	 * @param	as2Data AS2 data
	 * @exception	Exception
	 ***********************************************************************************************/
	private void fileInquireImpl(AS2DataInfo as2Data) throws Exception {

		// fiCnt counts parts already registered. The first part runs every check and creates the
		// records. Later parts only add an AS2FILEMNG row under the same key.
		if (fiCnt == 0) {
			FdiAs2SesMngFileMngInfo info;
			String dtil0 = null;
			String dtil1 = null;
			String dtil2 = null;
			String dtil3 = null;
			// Settings are compared in this order: signing, MDN request, MDN sync or async, then
			// MDN signature request. Only the first mismatch is reported, with the column label,
			// the terminal value and the message value taken from FrRes.
			if (request.isSign() != infoTERMAS2.isSign()) {
				dtil0 = "SIGN";
				dtil1 = FrRes.getValue("db.FdJFTTermAs2Table", dtil0);
				dtil2 = FrRes.getValue("db.info.FdiTermAs2Info", (infoTERMAS2
						.isSign() ? "SIGN" : "NOT_SIGN"));
				dtil3 = FrRes.getValue("db.info.FdiTermAs2Info", (request
						.isSign() ? "SIGN" : "NOT_SIGN"));
			}
			if (dtil1 == null) {
				if (request.isMDNRequest() != infoTERMAS2.isMdnReq()) {
					dtil0 = "MDNREQ";
					dtil1 = FrRes.getValue("db.FdJFTTermAs2Table", dtil0);
					dtil2 = FrRes.getValue("db.info.FdiTermAs2Info", (infoTERMAS2
							.isMdnReq() ? "MDNREQ" : "NOT_MDNREQ"));
					dtil3 = FrRes.getValue("db.info.FdiTermAs2Info", (request
							.isMDNRequest() ? "MDNREQ" : "NOT_MDNREQ"));
				} else if (request.isMDNRequest()) {
					if (request.getReport().isSync() != infoTERMAS2.isSync()) {
						dtil0 = "MDNMTHD";
						dtil1 = FrRes.getValue("db.FdJFTTermAs2Table", dtil0);
						dtil2 = FrRes.getValue("db.info.FdiTermAs2Info", (infoTERMAS2
								.isSync() ? "SYNC" : "ASYNC"));
						dtil3 = FrRes.getValue("db.info.FdiTermAs2Info", (request
								.getReport().isSync() ? "SYNC" : "ASYNC"));
					} else {
						// MDN signature request
						String dno = request.getHeader("DISPOSITION-NOTIFICATION-OPTIONS");
						// A signed MDN counts as requested only when
						// Disposition-Notification-Options is present. Its content is not
						// examined.
						if (dno == null && infoTERMAS2.isMdnSignReq()) {
							dtil0 = "MDNSIGNREQ";
							dtil1 = FrRes.getValue("db.FdJFTTermAs2Table", dtil0);
							dtil2 = FrRes.getValue("db.info.FdiTermAs2Info", "MDNSIGNREQ");
							dtil3 = FrRes.getValue("db.info.FdiTermAs2Info", "NOT_MDNSIGNREQ");
						} else if (dno != null && !infoTERMAS2.isMdnSignReq()) {
							dtil0 = "MDNSIGNREQ";
							dtil1 = FrRes.getValue("db.FdJFTTermAs2Table", dtil0);
							dtil2 = FrRes.getValue("db.info.FdiTermAs2Info", "NOT_MDNSIGNREQ");
							dtil3 = FrRes.getValue("db.info.FdiTermAs2Info", "MDNSIGNREQ");
						}
					}
				}
			}
			if (dtil1 != null) {
				LogicalException le = new LogicalException(
						"There is a discrepancy between JFT and Message.["
								+ dtil0 + "]");
				warn("JFTAS104W",
						infoTERMAS2.getTermId() + "," + request.getMessageId()
								+ "," + dtil1 + "," + dtil2 + "," + dtil3);
				localLog.error(infoTERMAS2.getTermId() + "/" + request.getMessageId(), le);
				if (!isSyncMdnSendable()) httpStsCd = 400;
				throw le;
			}
			if (isMultiFile) {
				// MultiPart
				this.infoFILEAS2 = viewFILEAS2.selectByMediaType(termId,
						as2Data.getContentType(), "T", "S");
				if (infoFILEAS2 == null) {
					warn("JFTAS118W",
							infoFileKeyMsgId.getTermId() + ","
									+ request.getMessageId() + ","
									+ as2Data.getContentType());
					localLog.warn("NO MATCH FILEID. content-type="
							+ as2Data.getContentType());
					if (!isSyncMdnSendable()) httpStsCd = 400;
					throw new LogicalException("NO MATCH FILEID.");
				}
			} else {
				// match by file name, then by subject
				if (as2Data.getFileName() != null) {
					Vector v = viewFILEAS2
							.selectAllByIdentifier(termId, FdiFileAs2Info
									.getConstantValue("FILE_NM"), "T", "S");
					String fn = StringObject.replace(as2Data.getFileName(), "\"", "");
					infoFILEAS2 = matchFile(fn, v);
				}
				if (infoFILEAS2 == null) {
					Vector v = viewFILEAS2.selectAllByIdentifier(termId,
							FdiFileAs2Info.getConstantValue("SUBJECT"), "T", "S");
					infoFILEAS2 = matchFile(request.getSubject(), v);
				}
				if (infoFILEAS2 == null) {
					warn("JFTAS119W", infoFileKeyMsgId.getTermId() + ","
							+ request.getMessageId() + ","
							+ as2Data.getFileName() + ","
							+ request.getSubject());
					localLog.error("NO MATCH FILEID. FileName=["
							+ as2Data.getFileName() + "] Subject=["
							+ request.getSubject() + "]");
					if (!isSyncMdnSendable()) httpStsCd = 400;
					throw new LogicalException("NO MATCH FILEID.");
				}
			}
			// The UNYOID of the matched definition completes the key that checkBusiness and the
			// later lookups need.
			infoFileKeyMsgId.setUnyoId(infoFILEAS2.getUnyoId());

			try {
				// Loads the file and business definitions for this UNYOID. A disabled business
				// gives 503 when no synchronous MDN goes back, and a table error gives 500.
				checkBusiness();
			} catch (JFTTableException te) {
				httpStsCd = 500;
				throw te;
			} catch (LogicalException le) {
				if (!isSyncMdnSendable()) httpStsCd = 503;
				throw le;
			}

			// look for an earlier failed reception of the same message
			try {
				// Searches this message's data rows with status 253, the value sessionClosed
				// writes when errorOccurr is set. A hit makes this a retransmission that reuses
				// the earlier key instead of taking a new load number.
				info = tableAS2SESMNG.selectByTermIDUnyoIDMsgIdFlStsHDSts(
								infoFileKeyMsgId.getTermId(),
								infoFileKeyMsgId.getUnyoId(),
								infoFileKeyMsgId.getMsgId(),
								"D", "253", "1");
			} catch (JFTTableException te) {
				error("JFTAS001E", setID(te));
				localLog.error("SELECT AS2SESMNG ERROR.", te);
				httpStsCd = 500;
				throw te;
			}

			if (info == null) {
				try {
					// Without an earlier failed reception, a message already received is refused
					// only when the definition's protection flag is "1". Otherwise it is received
					// again under a new load number.
					boolean isDupl = tableAS2SESMNG.isDuplicateDocument(infoFileKeyMsgId.getTermId(),infoFileKeyMsgId.getUnyoId(),
																infoFileKeyMsgId.getMsgId(),infoFileKeyMsgId.getMsgHash(),
																"253","1");
					boolean isProtected = "1".equals(infoFILEAS2.getFlPrtKbn());
					if (isDupl && isProtected){
						AS2DuplicateDocumentException ae = new AS2DuplicateDocumentException(request.getAS2From() ,request.getMessageId());
						warn("JFTAS121W", infoFileKeyMsgId.getTermId() + ","
								+ infoFileKeyMsgId.getMsgId());
			            localLog.warn("Duplicate Document Error.", ae);
						if (!isSyncMdnSendable()) httpStsCd = 400;
					    throw ae;

					}
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("SELECT AS2SESMNG ERROR.", te);
					httpStsCd = 500;
					throw te;
				}
				try {
					// getNumbers with code 3 assigns the next load number and registration date of
					// the business. Both become part of the key below.
					supportFM.getNumbers(null, supportFM.infoNAME.getGmId(), 3);
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("SELECT LOADNO ERROR.", te);
					httpStsCd = 500;
					throw te;
				} catch (LogicalException le) {
					warn("JFTAS120W", infoFileKeyMsgId.getTermId() + ","
							+ infoFileKeyMsgId.getUnyoId() + ","
							+ le.getDetail());
					localLog.error(le.getDetail(), le);
					if (!isSyncMdnSendable()) httpStsCd = 500;
					throw le;
				}

				infoFileKeyMsgId.setLoadNo(supportFM.infoLOAD.getLoadCnt());
				infoFileKeyMsgId.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());

				localLog.info("TermAct-Recv Start !!! KEY=["
						+ infoFileKeyMsgId + "]");
				// makeFilePath sets filePath. A multipart part is written inside it as the file
				// named by format(fiCnt).
				makeFilePath(isMultiFile);
				if (isMultiFile) {
					// Multipart
					as2Data
							.setDataPath(filePath + fsp + supportFM.format(fiCnt));
				} else {
					as2Data.setDataPath(filePath);
				}

				try {
					infoFILEMNG = editFILEMNG();
					// The file name column keeps the name without double quotes. The insert runs
					// under the static data lock shared by all instances.
					infoFILEMNG.setFileName(StringObject.replace(as2Data.getFileName(), "\"", ""));
					synchronized(LOCK_FILEMNG_DATA) {
						tableFILEMNG.insert(infoFILEMNG);
					}

					insertFLNMMNG(as2Data);

					// No source message or MDN applies to a data message, so both arguments are
					// null.
					infoAS2SESMNG = editAS2SESMNG(null, null);
					tableAS2SESMNG.insert(infoAS2SESMNG);

					infoAS2FILEMNG = editAS2FILEMNG(as2Data);
					tableAS2FILEMNG.insert(infoAS2FILEMNG);
					
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("INSERT MNG ERROR.", te);
					httpStsCd = 500;
					throw te;
				}
			} else {
				// retransmission
				try {
					// The key of the earlier reception is reused, so the tables keep a single
					// record set for the message.
					infoFileKeyMsgId.setRegYmd(info.getRegYmd());
					infoFileKeyMsgId.setLoadNo(info.getLoadNo());
					infoFileKeyMsgId.setMsgHash(info.getMsgHash());
					infoFileKeyMsgId.setInsYmdhmsm(info.getInsYmdhmsm());
					infoFileKeyMsgId.setTrdId( info.getTrdId() );

					localLog.info("TermAct-Recv Retrans !!! KEY=["
							+ infoFileKeyMsgId + "]");
					infoFILEMNG = tableFILEMNG.selectByPk(infoFileKeyMsgId);
					// remove the data of the previous reception
					try {
						// The old data is deleted before the engine writes the new copy to the
						// same path. A failed delete ends the session with 500.
						deleteFile(infoFILEMNG.getPhsFlNm(), false);
					} catch (Exception ex) {
						httpStsCd = 500;
						throw ex;
					}
					filePath = infoFILEMNG.getPhsFlNm();
					if (isMultiFile) {
						// Multipart
						as2Data
								.setDataPath(filePath + fsp + supportFM
										.format(fiCnt));
					} else {
						as2Data.setDataPath(filePath);
					}
					// The existing record is reopened: update count plus one, status back to 240,
					// new start time and the end time cleared.
					infoFILEMNG.setUpdCnt(infoFILEMNG.getUpdCnt() + 1);
					infoFILEMNG.setFlSts("240");
					String strYmdhms = null;
					// Without a session start stamp the current time is used. Otherwise its first
					// 14 characters give yyyyMMddHHmmss.
					if (strYmdhmsm == null) {
						dto.setFormat("yyyyMMddHHmmss");
						strYmdhms = dto.getCurrentDateTime();
					} else {
						strYmdhms = strYmdhmsm.substring(0, 14);
					}
					infoFILEMNG.setStrYmdhms(strYmdhms);
					infoFILEMNG.setEndYmdhms(null);

					// Every update in this class reads the row for update first, then writes it by
					// rowid.
					tableFILEMNG.selectByPk4Update(infoFILEMNG);
					tableFILEMNG.updateByRowid(infoFILEMNG);

					insertFLNMMNG(as2Data);

					infoAS2SESMNG = tableAS2SESMNG.selectByPk4Update(infoFileKeyMsgId);
					infoAS2SESMNG.setAs2Sts("240");
					infoAS2SESMNG.setStrYmdhms(strYmdhms);
					infoAS2SESMNG.setEndYmdhms(null);
					infoAS2SESMNG.setServId(servletId);

					tableAS2SESMNG.updateExceptMsAplResultByPk(infoAS2SESMNG);

					// The part rows of the earlier attempt are deleted, and one new row is written
					// for this part.
					tableAS2FILEMNG.deleteByFileKeyInfo(infoFileKeyMsgId);

					infoAS2FILEMNG = editAS2FILEMNG(as2Data);
					tableAS2FILEMNG.insert(infoAS2FILEMNG);

				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("UPDATE MNG ERROR.", te);
					httpStsCd = 500;
					throw te;
				}
			}

		} else {
			// further parts of a multipart message
			as2Data.setDataPath(filePath + fsp + supportFM.format(fiCnt));

			try {
				FdiAs2FileMngInfo infoAS2FILEMNG = editAS2FILEMNG(as2Data);

				tableAS2FILEMNG.insert(infoAS2FILEMNG);

			} catch (JFTTableException te) {
				error("JFTAS001E", setID(te));
				localLog.error("INSERT AS2FILEMNG ERROR.", te);
				httpStsCd = 500;
				throw te;
			}
		}

		try {
			// fiCnt rises only after a successful commit, so fileReceivedInquire sees 1 for the
			// first part.
			conn.commit();
		} catch (DBException de) {
			error("JFTXX002E", "");
			localLog.error("commit error.", de);
			httpStsCd = 500;
			throw de;
		}
		fiCnt++;

		if (localLog.isDebugEnabled()) localLog.debug("fileInquire end.");
	}
	/**
	 * Called after a data part is received; checks the file and counts its records.
	 *
 	 * @param	as2Data AS2 data
	 * @exception	Exception
	 **********************************************************************************************/
	@Override
	public void fileReceivedInquire(AS2DataInfo as2Data) throws Exception {

		proc = PROC_FILE_RINQ;

		// The size checked is the size on disk of what the engine wrote to the data path.
		File recvFile = new File(as2Data.getDataPath());
		long fileSize = recvFile.length();			//disk size
		// Fixed-length definitions need whole records. With 80-byte records, 800 bytes passes and
		// 810 bytes fails with JFTAS122W.
		if (infoFILEAS2.isFixed() && (fileSize % infoFILEAS2.getRecLen() != 0)) {
			String dtil = "Invalid fixd format FileName=" + as2Data.getFileName()
								+ " FileSize=" + fileSize
								+ " RecordSize=" + infoFILEAS2.getRecLen();
            error("JFTAS122W", infoFILEMNG.toString() + "," + dtil);
            localLog.error(dtil);
			errorOccurr = true;
			if (!isSyncMdnSendable()) httpStsCd = 400;
			throw new LogicalException(dtil);
		}

		// An empty file passes only when the definition allows zero-size files.
		if (!infoFILEAS2.isZeroSFileSupported() && fileSize == 0) {
			error("JFTAS123W", infoFILEMNG.toString() + ","
					+ request.getMessageId());
			localLog.error("Zero Record File Receive Error "
					+ infoFILEMNG.toString() + "/" + request.getMessageId());
			errorOccurr = true;
			if (!isSyncMdnSendable()) httpStsCd = 400;
			throw new LogicalException("Zero Record File Receive Error");
		}

		// Records are counted for the first part only. count starts at 0, so with a record length
		// a partial trailing record counts as one: 810 bytes at 80 bytes gives 1 + 10 = 11.
		if (fiCnt == 1) {
			// count the records
			if (infoFILEAS2.getRecLen() != 0) {
				if (fileSize % infoFILEAS2.getRecLen() != 0) {
					count = 1;
				}
				count += fileSize / infoFILEAS2.getRecLen();
			} else { // text file
				try {
					// A zero record length means a text file, counted by its line breaks in
					// txtRecCnt.
					this.count = txtRecCnt(as2Data.getDataPath());
				} catch (Exception ex) {
					error("JFTAS008E", infoFILEMNG.toString() + ","
							+ as2Data.getDataPath());
					localLog.error("File expand Error " + infoFILEMNG.toString()
							+ "/" + as2Data.getDataPath());
					httpStsCd = 500;
					throw new LogicalException("File expand Error");
				}
			}
			// The session size is the size of the first part only.
			size = fileSize;
		}

		try {
			// Stores the size of this part. A failure rolls back and ends the session with 500.
			infoAS2FILEMNG.setFlSize(fileSize);
			tableAS2FILEMNG.selectByPk4Update(infoAS2FILEMNG);
			tableAS2FILEMNG.updateByRowid(infoAS2FILEMNG);
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("UPDATE AS2FILEMNG ERROR.", te);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			errorOccurr = true;
			httpStsCd = 500;
			throw te;
		}
		localLog.info("TermAct-Receive End !!! KEY=[" + infoFileKeyMsgId + "]");

		try {
			conn.commit();
		} catch (DBException de) {
			error("JFTXX002E", "");
			localLog.error("commit error.", de);
			try {
				conn.rollback();
			} catch (DBException e) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", e);
			}
			errorOccurr = true;
			httpStsCd = 500;
			throw de;
		}

		if (localLog.isDebugEnabled()) localLog.debug("fileReceivedInquire end.");

	}

	/**
	 * Called before an asynchronous MDN is received.
	 *
	 * @param	as2Mdn	AS2 MDN
	 * @exception	Exception
	 **********************************************************************************************/
	@Override
	public void mdnInquire(AS2MDNInfo as2Mdn) throws Exception {

		localLog.info("SessionStart(AsyncMDN) !!! TERMID=" + infoTERMAS2.getTermId()
				+ "(" + infoTERMAS2.getTermSNm() + ")");

		// The MDN path reuses the same phase value as a data file inquiry.
		proc = PROC_FILE_INQ;

		try {
			// As in fileInquire, any failure rolls back this step, marks the session failed and
			// rethrows.
			mdnInquireImpl(as2Mdn);

		} catch (Exception ex) {
			errorOccurr = true;
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			throw ex;
		}
	}

	/**
	 * Looks up the source message of the MDN and registers the MDN file.
	 * An MDN whose source message cannot be identified is stored under the
	 * unknown-MDN business directory.
	 *
	 * @param	as2Mdn	AS2 MDN
	 * @exception	Exception
	 **********************************************************************************************/
	private void mdnInquireImpl(AS2MDNInfo as2Mdn) throws Exception {
		String mdnUnyoId = null;
		FdiAs2SesMngFileMngInfo info;
		FdiAs2SesMngFileMngInfo sMsg;
		Vector v;

		// Without an MDN or an original Message-ID the MDN cannot be tied to a message. It is
		// written as <root>/<unknown GMID>/<yyyyMMdd>/<yyyyMMddHHmmssSSS>_<random> with no
		// management records, and the session ends with 400.
		if (as2Mdn.getMDN() == null
				|| as2Mdn.getMDN().getOriginalMessageId() == null) {
			// no original message id: store as unknown MDN
			String baseDir = null;
			boolean loadBusi = true;
			try {
				// The root is the business root of the unknown-MDN GMID when that business loads
				// and has one. Otherwise it is dirData.
				supportFM.load(null, null, ukMdnGmId, 4);
			} catch (JFTTableException te) {
				error("JFTAS001E", setID(te));
				localLog.error("SELECT BUSINESS ERROR.", te);
				throw te;
			} catch (LogicalException le) {
				loadBusi = false;
			}
			if (loadBusi) {
				baseDir = supportFM.infoBUSINESS.getRootDir();
			}
			if (baseDir == null || baseDir.length() == 0) {
				baseDir = dirData;
			}

			String directory = baseDir
					+ fsp
					+ ukMdnGmId
					+ fsp
					+ DateTimeObject.getCurrentString("yyyyMMdd");
			makeFilePath(directory);
			Random random = new Random();
			// A random suffix keeps two MDNs stored in the same millisecond apart. A negative
			// value has its sign flipped.
			long r = random.nextLong();
			if (r < 0) {
				r = -1 * r;
			}
			String mdnFilePath = directory
					+ fsp
					+ DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS")
					+ "_" + String.valueOf(r);
			as2Mdn.setMDNPath(mdnFilePath);
			error("JFTAS137W", infoFileKeyMsgId.getTermId() + "," + request.getMessageId() + ", ,"
					+ mdnFilePath);
			localLog.error("Unknown MDN was received(1). TermID="
					+ infoFileKeyMsgId.getTermId() + " MessageID="
					+ request.getMessageId() + " File=" + mdnFilePath);
			try {
				// No table stays created here, so sessionClosed only deletes the reservation and
				// writes the session log.
				conn.commit();
			} catch (DBException de) {
				error("JFTXX002E", "");
				localLog.error("commit error.", de);
			}
			errorOccurr = true;
			httpStsCd = 400;
			if (localLog.isDebugEnabled()) localLog.debug("mdnInquire end.");
			return;
		}

		// lock the management tables
		try {
			// The same relative lock order as fileInquire, plus RESULT and TERMACT, which may be
			// deleted below.
			if (tableFILEMNG == null) tableFILEMNG = new FdJFTFileMngTable(conn);
			tableFILEMNG.lockTable();
			if (tableRESULT == null) tableRESULT = new FdJFTResultTable(conn);
			tableRESULT.lockTable();
			if (tableTERMACT == null) tableTERMACT = new FdJFTTermActTable(conn);
			tableTERMACT.lockTable();
			tableFLNMMNG.lockTable();
			tableAS2SESMNG.lockTable();
			if (tableAS2FILEMNG == null) tableAS2FILEMNG = new FdJFTAs2FileMngTable(conn);
			tableAS2FILEMNG.lockTable();
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("LOCK ERROR.", te);
			httpStsCd = 500;
			throw te;
		}
		try {
			// Looks for an earlier failed reception of this MDN by its own Message-ID with file
			// type M, under any UNYOID.
			info = tableAS2SESMNG.selectByTermIDUnyoIDMsgIdFlStsHDSts(
					infoFileKeyMsgId.getTermId(),
					null,
					request.getMessageId(),
					"M", "253", "1");
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("SELECT AS2SESMNG ERROR.", te);
			httpStsCd = 500;
			throw te;
		}

		sMsg = null;
		// The source message is resolved again, because the UNYOID the MDN is stored under depends
		// on it.
		if (info != null && "253".equals(info.getAs2Sts())) {
			v = null;
			try {
				v = tableAS2SESMNG.selectAllByTermIDMsgIdPlus(infoFileKeyMsgId
						.getTermId(), as2Mdn.getMDN().getOriginalMessageId(),
						null);
			} catch (JFTTableException te) {
				error("JFTAS001E", setID(te));
				localLog.error("SELECT AS2SESMNG ERROR.", te);
				httpStsCd = 500;
				throw te;
			}

			sMsg = searchSourceMessage(v);

			if (sMsg == null) {
				localLog.warn("Source Message was not Found. "
						+ as2Mdn.getMDN().getOriginalMessageId());
				// No source message means the MDN goes under the unknown-MDN UNYOID and the
				// session is marked failed.
				mdnUnyoId = ukMdnUnyoId;
				errorOccurr = true;
			} else {
				try {
					infoFILEAS2 = viewFILEAS2.selectByPkPlus(termId, sMsg
							.getUnyoId(), FdiFileAs2Info
							.getConstantValue("DATA"));
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("SELECT FILEAS2 ERROR.", te);
					httpStsCd = 500;
					throw te;
				}
				// A source whose definition is missing, or has no MDN UNYOID, also sends the MDN
				// to the unknown-MDN UNYOID.
				if (infoFILEAS2 == null || infoFILEAS2.getMdnUnyoId() == null
						|| infoFILEAS2.getMdnUnyoId().length() == 0) {
					mdnUnyoId = ukMdnUnyoId;
					errorOccurr = true;
				} else {
					mdnUnyoId = infoFILEAS2.getMdnUnyoId();
				}
			}
			infoFileKeyMsgId.setUnyoId(mdnUnyoId);

			// If the UNYOID would change, the earlier reception's rows in FILEMNG, RESULT,
			// TERMACT, AS2SESMNG and AS2FILEMNG are deleted and committed, the tables are locked
			// again, and its files and directory are removed. info becomes null so the MDN is then
			// handled as a first reception.
			if (!info.getUnyoId().equals(mdnUnyoId)) {
				// UNYOID changed: remove the previous reception and its files
				localLog.warn("UnyoId is difference from previous. "
						+ info.getUnyoId() + "/" + mdnUnyoId);
				try {
					tableFILEMNG.selectByPk4Update(info);
					tableFILEMNG.deleteByRowid(info);
					tableRESULT.selectByPk4Update(info);
					tableRESULT.deleteByPk(info);
					tableTERMACT.selectByPk4Update(info);
					tableTERMACT.deleteByPk(info);
					tableAS2SESMNG.selectByFileKeyInfo4Update(info);
					tableAS2SESMNG.deleteByFileKeyInfo(info);
					tableAS2FILEMNG.selectByFileKeyInfo4Update(info);
					tableAS2FILEMNG.deleteByFileKeyInfo(info);
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("DELETE MNG ERROR.", te);
					httpStsCd = 500;
					throw te;
				}
				try {
					conn.commit();
				} catch (DBException de) {
					error("JFTXX002E", "");
					localLog.error("commit error.", de);
					httpStsCd = 500;
					throw de;
				}
				try {
					tableFILEMNG.lockTable();
					tableFLNMMNG.lockTable();
					tableAS2SESMNG.lockTable();
					tableAS2FILEMNG.lockTable();
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("LOCK ERROR.", te);
					httpStsCd = 500;
					throw te;
				}
				try {
					deleteFile(info.getPhsFlNm(), true);
					info = null;
				} catch (Exception e) {
					httpStsCd = 500;
					throw e;
				}
			}
			
		} //info not null

		
		if (info != null && "253".equals(info.getAs2Sts())) {
			// retransmission
			if (localLog.isDebugEnabled()) localLog.debug("retransmit");
			// A retransmission with an unchanged UNYOID keeps the stored key.
			infoFileKeyMsgId.setUnyoId(info.getUnyoId());

			// For the unknown-MDN UNYOID the terminal needs a file definition for it, loaded with
			// code 2. Without one, the MDN is stored as an unknown MDN as at the top.
			if (ukMdnUnyoId.equals(infoFileKeyMsgId.getUnyoId())) {
				try {
					supportFM.load(infoFileKeyMsgId.getTermId(),
							infoFileKeyMsgId.getUnyoId(), null, 2);
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("SELECT FILE ERROR.", te);
					throw te;
				} catch (LogicalException le) {
					// unknown-MDN file is not defined for the terminal
					String baseDir = null;
					boolean loadBusi = true;
					try {
						supportFM.load(null, null, ukMdnGmId, 4);
					} catch (JFTTableException te) {
						error("JFTAS001E", setID(te));
						localLog.error("SELECT BUSINESS ERROR.", te);
						throw te;
					} catch (LogicalException le2) {
						loadBusi = false;
					}
					if (loadBusi) {
						baseDir = supportFM.infoBUSINESS.getRootDir();
						if (baseDir == null || baseDir.length() == 0) {
							baseDir = dirData;
						}
					} else {
						baseDir = dirData;
					}
					String directory = baseDir
							+ fsp
							+ ukMdnGmId
							+ fsp
							+ DateTimeObject.getCurrentString("yyyyMMdd");
					makeFilePath(directory);
					Random random = new Random();
					long r = random.nextLong();
					if (r < 0) {
						r = -1 * r;
					}
					String mdnFilePath = directory
							+ fsp
							+ DateTimeObject
									.getCurrentString("yyyyMMddHHmmssSSS")
							+ "_" + String.valueOf(r);
					as2Mdn.setMDNPath(mdnFilePath);
					error("JFTAS137W", infoFileKeyMsgId.getTermId() + ","
							+ request.getMessageId() + ", ," + mdnFilePath);
					localLog.error("Unknown MDN was received(3). TermID="
							+ infoFileKeyMsgId.getTermId() + " MessageID="
							+ request.getMessageId() + " File=" + mdnFilePath);
					try {
						conn.commit();
					} catch (DBException de) {
						error("JFTXX002E", "");
						localLog.error("commit error.", de);
					}
					errorOccurr = true;
					httpStsCd = 400;
					if (localLog.isDebugEnabled()) localLog.debug("mdnInquire end.");
					// Clearing the table makes sessionClosed skip the file records and only
					// release the reservation.
					tableFILEMNG = null;
					return;
				}
			}

			try {
				// A disabled business here always gives 503, since a received MDN gets no
				// synchronous MDN back.
				checkBusiness();
			} catch (JFTTableException te) {
				httpStsCd = 500;
				throw te;
			} catch (LogicalException le) {
				httpStsCd = 503;
				throw le;
			}

			try {
				// The stored key, hash, insert stamp and thread id are reused, as in the data
				// retransmission.
				infoFileKeyMsgId.setRegYmd(info.getRegYmd());
				infoFileKeyMsgId.setLoadNo(info.getLoadNo());
				infoFileKeyMsgId.setMsgHash(info.getMsgHash());
				infoFileKeyMsgId.setInsYmdhmsm(info.getInsYmdhmsm());
				infoFileKeyMsgId.setTrdId( info.getTrdId() );

				localLog.info("TermAct-Recv(AsyncMDN) Retrans !!! KEY=["
						+ infoFileKeyMsgId + "]");
				infoFILEMNG = tableFILEMNG.selectByPk(infoFileKeyMsgId);
				// remove the data of the previous reception
				try {
					// The earlier MDN file is deleted, and the new MDN is written to the same
					// physical path.
					deleteFile(infoFILEMNG.getPhsFlNm(), false);
				} catch (Exception e) {
					httpStsCd = 500;
					throw e;
				}
				insertFLNMMNG(as2Mdn);
				filePath = infoFILEMNG.getPhsFlNm();
				as2Mdn.setMDNPath(filePath);
				infoFILEMNG.setUpdCnt(infoFILEMNG.getUpdCnt() + 1);
				infoFILEMNG.setFlSts("240");
				String strYmdhms = null;
				if (strYmdhmsm == null) {
					dto.setFormat("yyyyMMddHHmmss");
					strYmdhms = dto.getCurrentDateTime();
				} else {
					strYmdhms = strYmdhmsm.substring(0, 14);
				}
				infoFILEMNG.setStrYmdhms(strYmdhms);
				infoFILEMNG.setEndYmdhms(null);

				tableFILEMNG.selectByPk4Update(infoFILEMNG);
				tableFILEMNG.updateByRowid(infoFILEMNG);

				infoAS2SESMNG = tableAS2SESMNG
						.selectByPk4Update(infoFileKeyMsgId);
				infoAS2SESMNG.setAs2Sts("240");
				infoAS2SESMNG.setStrYmdhms(strYmdhms);
				infoAS2SESMNG.setEndYmdhms(null);
				infoAS2SESMNG.setServId(servletId);

				tableAS2SESMNG.updateExceptMsAplResultByPk(infoAS2SESMNG);

				tableAS2FILEMNG.deleteByFileKeyInfo(infoFileKeyMsgId);

				infoAS2FILEMNG = editAS2FILEMNG(as2Mdn);
				tableAS2FILEMNG.insert(infoAS2FILEMNG);

			} catch (JFTTableException te) {
				error("JFTAS001E", setID(te));
				localLog.error("INSERT MNG ERROR.", te);
				httpStsCd = 500;
				throw te;
			}
		} else {
			// first reception
			if (infoFILEAS2 == null) {
				v = null;
				try {
					v = tableAS2SESMNG.selectAllByTermIDMsgIdPlus(infoFileKeyMsgId.getTermId(), as2Mdn.getMDN().getOriginalMessageId(), null);
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("SELECT AS2SESMNG ERROR.", te);
					httpStsCd = 500;
					throw te;
				}

				sMsg = searchSourceMessage(v);

				// Without a source message the MDN is kept as unknown only when the terminal
				// expects asynchronous MDNs. A terminal that requests no MDN, or a synchronous
				// one, gets a USE MDN or MDN SYNC mismatch and 400.
				if (sMsg == null) {
					if (!infoTERMAS2.isMdnReq()){
						LogicalException le = new LogicalException(
								"There is a discrepancy between JFT and Message.[USE MDN]");
						warn("JFTAS104W",
								infoTERMAS2.getTermId() + "," + request.getMessageId()
								+ "," + FrRes.getValue("db.FdJFTTermAs2Table", "MDNREQ")
								+ "," + FrRes.getValue("db.info.FdiTermAs2Info", "NOT_MDNREQ")
								+ "," + FrRes.getValue("db.info.FdiTermAs2Info", "MDNREQ"));
						localLog.error(infoTERMAS2.getTermId() + "/" + request.getMessageId(), le);
						httpStsCd = 400;
						throw le;
					}else if (infoTERMAS2.isSync()){
						LogicalException le = new LogicalException(
								"There is a discrepancy between JFT and Message.[MDN SYNC]");
						warn("JFTAS104W",
								infoTERMAS2.getTermId() + "," + request.getMessageId()
								+ "," + FrRes.getValue("db.FdJFTTermAs2Table", "MDNMTHD")
								+ "," + FrRes.getValue("db.info.FdiTermAs2Info", "SYNC")
								+ "," + FrRes.getValue("db.info.FdiTermAs2Info", "ASYNC"));
						localLog.error(infoTERMAS2.getTermId() + "/" + request.getMessageId(), le);
						httpStsCd = 400;
						throw le;
					}
					mdnUnyoId = ukMdnUnyoId;
					errorOccurr = true;
				} else {
					// The MDN must be signed exactly when the source message asked for a signed
					// MDN.
					if (sMsg.isMdnSignReq() != request.isSign()){
						LogicalException le = new LogicalException(
								"There is a discrepancy between JFT and Message.[MDN SIGN]");
						warn("JFTAS104W",
								infoTERMAS2.getTermId() + "," + request.getMessageId()
								+ "," + FrRes.getValue("db.FdJFTTermAs2Table", "MDNSIGNREQ")
								+ "," + FrRes.getValue("db.info.FdiTermAs2Info", sMsg.isMdnSignReq() ? "SIGN" : "NOT_SIGN")
								+ "," + FrRes.getValue("db.info.FdiTermAs2Info", request.isSign() ? "SIGN" : "NOT_SIGN"));
						localLog.error(infoTERMAS2.getTermId() + "/" + request.getMessageId(), le);
						httpStsCd = 400;
						throw le;
					}
					try {
						infoFILEAS2 = viewFILEAS2.selectByPkPlus(termId, sMsg
								.getUnyoId(),
								FdiFileAs2Info.getConstantValue("DATA"));
					} catch (JFTTableException te) {
						error("JFTAS001E", setID(te));
						localLog.error("SELECT FILEAS2 ERROR.", te);
						httpStsCd = 500;
						throw te;
					}
					if (infoFILEAS2 == null
							|| infoFILEAS2.getMdnUnyoId() == null
							|| infoFILEAS2.getMdnUnyoId().length() == 0) {
						mdnUnyoId = ukMdnUnyoId;
						errorOccurr = true;
					} else {
						mdnUnyoId = infoFILEAS2.getMdnUnyoId();
					}
				}
			} else {
				mdnUnyoId = infoFILEAS2.getMdnUnyoId();
			}
			infoFileKeyMsgId.setUnyoId(mdnUnyoId);

			// The unknown-MDN UNYOID needs its file definition here too, and otherwise takes the
			// same storage path.
			if (ukMdnUnyoId.equals(infoFileKeyMsgId.getUnyoId())) {
				try {
					supportFM.load(infoFileKeyMsgId.getTermId(), mdnUnyoId,
							null, 2);
				} catch (JFTTableException te) {
					error("JFTAS001E", setID(te));
					localLog.error("SELECT FILE ERROR.", te);
					throw te;
				} catch (LogicalException le) {
					// unknown-MDN file is not defined for the terminal
					String baseDir = null;
					boolean loadBusi = true;
					try {
						supportFM.load(null, null, ukMdnGmId, 4);
					} catch (JFTTableException te) {
						error("JFTAS001E", setID(te));
						localLog.error("SELECT BUSINESS ERROR.", te);
						throw te;
					} catch (LogicalException le2) {
						loadBusi = false;
					}
					if (loadBusi) {
						baseDir = supportFM.infoBUSINESS.getRootDir();
						if (baseDir == null || baseDir.length() == 0) {
							baseDir = dirData;
						}
					} else {
						baseDir = dirData;
					}
					String directory = baseDir
							+ fsp
							+ ukMdnGmId
							+ fsp
							+ DateTimeObject.getCurrentString("yyyyMMdd");
					makeFilePath(directory);
					Random random = new Random();
					long r = random.nextLong();
					if (r < 0) {
						r = -1 * r;
					}
					String mdnFilePath = directory
							+ fsp
							+ DateTimeObject
									.getCurrentString("yyyyMMddHHmmssSSS")
							+ "_" + String.valueOf(r);
					as2Mdn.setMDNPath(mdnFilePath);
					error("JFTAS137W", infoFileKeyMsgId.getTermId() + ","
							+ request.getMessageId() + ", ," + mdnFilePath);
					localLog.error("Unknown MDN was received(2). TermID="
							+ infoFileKeyMsgId.getTermId() + " MessageID="
							+ request.getMessageId() + " File=" + mdnFilePath);
					try {
						conn.commit();
					} catch (DBException de) {
						error("JFTXX002E", "");
						localLog.error("commit error.", de);
					}
					errorOccurr = true;
					httpStsCd = 400;
					if (localLog.isDebugEnabled()) localLog.debug("mdnInquire end.");
					tableFILEMNG = null;
					return;
				}
			}

			try {
				checkBusiness();
			} catch (JFTTableException te) {
				httpStsCd = 500;
				throw te;
			} catch (LogicalException le) {
				httpStsCd = 503;
				throw le;
			}

			try {
				// A new load number and registration date are assigned, as for first data
				// receptions.
				supportFM.getNumbers(null, supportFM.infoNAME.getGmId(), 3);
			} catch (JFTTableException te) {
				error("JFTAS001E", setID(te));
				localLog.error("SELECT LOADNO ERROR.", te);
				httpStsCd = 500;
				throw te;
			} catch (LogicalException le) {
				warn("JFTAS120W", infoFileKeyMsgId.getTermId() + ","
						+ infoFileKeyMsgId.getUnyoId() + "," + le.getDetail());
				localLog.error(le.getDetail(), le);
				throw le;
			}
			infoFileKeyMsgId.setLoadNo(supportFM.infoLOAD.getLoadCnt());
			infoFileKeyMsgId.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());

			localLog.info("TermAct-Recv(AsyncMDN) Start !!! KEY=["
					+ infoFileKeyMsgId + "]");
			// An MDN is always a single file, so no part directory is created.
			makeFilePath(false);
			as2Mdn.setMDNPath(filePath);

			try {
				infoFILEMNG = editFILEMNG();
				// The user info of the source message is carried over to the MDN's FILEMNG record.
				if (sMsg != null) // take over the user info of the source message
					infoFILEMNG.setUsrInfo(sMsg.getUsrInfo());

				synchronized(LOCK_FILEMNG_MDN){
					tableFILEMNG.insert(infoFILEMNG);
				}

				insertFLNMMNG(as2Mdn);

				// The source message key and the MDN disposition go into the AS2 session row.
				infoAS2SESMNG = editAS2SESMNG(sMsg, as2Mdn);
				tableAS2SESMNG.insert(infoAS2SESMNG);

				infoAS2FILEMNG = editAS2FILEMNG(as2Mdn);
				tableAS2FILEMNG.insert(infoAS2FILEMNG);

			} catch (JFTTableException te) {
				error("JFTAS001E", setID(te));
				localLog.error("INSERT MNG ERROR.", te);
				httpStsCd = 500;
				throw te;
			}
		}

		// Any unknown-UNYOID case above set errorOccurr. The MDN is kept and registered, but
		// reported with JFTAS137W and answered with 400.
		if (errorOccurr) {
			error("JFTAS137W", infoFileKeyMsgId.getTermId() + ","
					+ request.getMessageId() + "," + infoFILEMNG
					+ "," + as2Mdn.getMDNPath());
			localLog.error("Unknown MDN was received. TermID="
					+ infoFileKeyMsgId.getTermId() + " MessageID="
					+ request.getMessageId() + " File=" + as2Mdn.getMDNPath());
			httpStsCd = 400;
		}

		try {
			conn.commit();
		} catch (DBException de) {
			error("JFTXX002E", "");
			localLog.error("commit error.", de);
			httpStsCd = 500;
			throw de;
		}

		if (localLog.isDebugEnabled()) localLog.debug("mdnInquire end.");

	}

	/**
	 * Picks the source message of an MDN from the session records.
	 *
	 * @param	sesData session records with the original message id
	 * @return	source message, or null if none is found
	 ***********************************************************************************************/
	private FdiAs2SesMngFileMngInfo searchSourceMessage(Vector sesData) throws ParseException {
		// A null list means no rows, so no source message.
		if(sesData == null) return null;

		//  [0] : work area
		//  [1]..[6] : first candidate per AS2 status, in order of priority
		FdiAs2SesMngFileMngInfo[] sMsg = new FdiAs2SesMngFileMngInfo[7];
		FdiAs2SesMngFileMngInfo matched = null;

		int cnt = 0;
		// Only rows with file status 150 or 140, HdSts "1" and MdnReq "2" are candidates. cnt
		// counts them and matched keeps the last one.
		for (int i = 0; i < sesData.size(); i++) {
			sMsg[0] = (FdiAs2SesMngFileMngInfo) sesData.get(i);
			if (("150".equals(sMsg[0].getFlSts())
					|| "140".equals(sMsg[0].getFlSts()))
					&& "1".equals(sMsg[0].getHdSts())
					&& "2".equals(sMsg[0].getMdnReq())) {
				// asynchronous MDN was requested

				cnt++;
				matched = sMsg[0];

				// Slot by AS2 status, highest priority first: 162, 152, 160, 140, 161, 150. An
				// unlisted status keeps index 0, whose slot already holds the current row, so that
				// row only counts toward cnt.
				int index = 0;
				String sts = sMsg[0].getAs2Sts();
				if ("162".equals(sts)) {
					index = 1;
				} else 	if ("152".equals(sts)) {
					index = 2;
				} else if ("160".equals(sts)) {
					index = 3;
				} else if ("140".equals(sts)) {
					index = 4;
				} else if ("161".equals(sts)) {
					index = 5;
				} else if ("150".equals(sts)) {
					index = 6;
				}

				// Only the first row met for each status is kept.
				if (sMsg[index] != null) {
					continue;
				}

				if (sMsg[0].getStrYmdhm() != null || sMsg[index] == null) {
					sMsg[index] = sMsg[0];
				}
			}
		}

		// With candidates of status 150 and 152, the 152 row wins from slot 2. A single candidate
		// is returned whatever its status. Several candidates that all have unlisted statuses give
		// null.
		if (cnt == 0) {
			return null;
		} else if (cnt == 1) {
			return matched;
		} else {
			for (int i = 1; i < sMsg.length; i++) {
				if (sMsg[i] != null) return sMsg[i];
			}

			return null;
		}
	}

	/**
	 * Called after an asynchronous MDN is received.
	 *
	 * @param	as2Mdn	AS2 MDN
	 * @exception	Exception
	 **********************************************************************************************/
	@Override
	public void mdnReceivedInquire(AS2MDNInfo as2Mdn) throws Exception {
		if (localLog.isDebugEnabled()) localLog.debug("mdnReceivedInquire start.");

		proc = PROC_FILE_RINQ;

		// Nothing is recorded when mdnInquire stored the MDN as unknown without an AS2FILEMNG row.
		if (tableAS2FILEMNG == null || infoAS2FILEMNG == null) {
			localLog.warn("TermAct-Receive(AsyncMDN) RETURN !!!");
			return;
		}

		File recvFile = new File(as2Mdn.getMDNPath());
		long fileSize = recvFile.length();			//disk size

		// fiCnt is still 0 because mdnInquire does not raise it. The size is turned into records
		// only when the loaded file definition has a record length: 250 bytes at 100 bytes gives 1
		// + 2 = 3.
		if (fiCnt == 0) {
			// count the records
			if (supportFM.infoFILE.getRecLen() != 0) {
				if (fileSize % supportFM.infoFILE.getRecLen() != 0) {
					count = 1;
				}
				count += (int) fileSize / supportFM.infoFILE.getRecLen();
			}
			size = fileSize;
		}

		try {
			// Stores the MDN size. A failure rolls back and ends the session with 500.
			infoAS2FILEMNG.setFlSize(fileSize);
			tableAS2FILEMNG.selectByPk4Update(infoAS2FILEMNG);
			tableAS2FILEMNG.updateByRowid(infoAS2FILEMNG);
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("UPDATE AS2FILEMNG ERROR.", te);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			errorOccurr = true;
			httpStsCd = 500;
			throw te;
		}
		localLog.info("TermAct-Receive(AsyncMDN) End !!! KEY=["
				+ infoFileKeyMsgId + "]");

		try {
			conn.commit();
		} catch (DBException de) {
			error("JFTXX002E", "");
			localLog.error("commit error.", de);
			try {
				conn.rollback();
			} catch (DBException e) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", e);
			}
			errorOccurr = true;
			httpStsCd = 500;
			throw de;
		}

		if (localLog.isDebugEnabled()) localLog.debug("mdnReceivedInquire end.");

	}

	/**
	 * Called when the transfer has ended; prepares the MDN signature and runs the MS-APL.
	 *
	 * @param	req request session
	 * @param	res response session
	 * @exception	Exception
 	 **********************************************************************************************/
	@Override
	public void transferEnd(AS2ServerSession req, AS2ServerSession res) throws Exception {

		if (localLog.isDebugEnabled()) localLog.debug("transferEnd start.");
		proc = PROC_TRANS_END;

		try {
			// Status 250 is committed before any MDN signing or MS-APL run, so it persists even if
			// those steps fail.
			tableAS2SESMNG.lockTable();
			infoAS2SESMNG.setAs2Sts("250");
			tableAS2SESMNG.updateExceptMsAplResultByPk(infoAS2SESMNG);
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("UPDATE AS2SESMNG ERROR.", te);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			errorOccurr = true;
				httpStsCd = 500;
			throw te;
		}

		localLog.info("SessionEnd !!! TERMID=" + infoTERMAS2.getTermId()
				+ "(" + infoTERMAS2.getTermSNm() + ")");

		try {
			conn.commit();
		} catch (DBException de) {
			error("JFTXX002E", "");
			localLog.error("commit error.", de);
			try {
				conn.rollback();
			} catch (DBException e) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", e);
			}
			errorOccurr = true;
				httpStsCd = 500;
			throw de;
		}

        // When the sender asked for an MDN and the terminal signs MDNs, the response gets the
        // signing key store. A requested algorithm other than md5 with no hyphen sets OldSignAlg,
        // so sha1 sets it and sha-256 does not. A TERMETC entry as2.mdn.signalg.old then overrides
        // this with true or false.
        if (req.isMessage() && req.isMDNRequest() && infoTERMAS2.isMdnSignReq()) {
			AS2SignInfo as2Sign = new AS2SignInfo();
			StoreInfo si = makeKeyStoreInfoSmime();
			as2Sign.setStoreInfo(si);
			AS2MDNInfo as2mdn = req.getReport();
			String alg = as2mdn.getMDNAlg();
			if (!(alg.equals("md5") || alg.contains("-"))) {
				as2Sign.setOldSignAlg(true);
			}
			try {
				if (tableTERMETC == null) {
					tableTERMETC = new FdJFTTermEtcTable(conn);
				}

				String termId = infoTERMAS2.getTermId();
				Vector vecTERMETC = tableTERMETC.selectAllByTermId(termId);
				if (vecTERMETC != null) {
					for (int dataIdx = 0; dataIdx < vecTERMETC.size(); dataIdx++) {
						FdiTermEtcInfo info = (FdiTermEtcInfo) vecTERMETC.elementAt(dataIdx);
						if (info != null) {
							if (info.getType().equals("as2.mdn.signalg.old")) {
								String value = info.getValue();
								if ("true".equals(value)) {
									as2Sign.setOldSignAlg(true);
								} else {
									as2Sign.setOldSignAlg(false);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// the terminal setting is optional; keep the default algorithm
				String message = e.getMessage();
				warn("JFTAS141W", this.termId + "," + message);
				localLog.warn("Error occurred at searching table JFTFILE_ETC.", e);
			}
			res.setSign(as2Sign);
		}


        // The MS-APL runs only for data messages whose MsAplResult is not "0" and whose definition
        // names a program. Its arguments come from makeArgument.
        if (req.isMessage() && !"0".equals(infoAS2SESMNG.getMsAplResult()) &&
        		infoFILEAS2.getMsAplName()!=null && infoFILEAS2.getMsAplName().length() > 0) {
			String args = makeArgument();
			int waitCnt = 0;
	        // run the MS-APL when the concurrency limit allows it
			while(true) {
		        // When ConcurrentControl.isExecute allows it, a MonitorMsApl thread runs the
		        // program and this thread waits up to msAplTimeOut ms, 30000 by default. A thread
		        // still alive after that is a timeout error.
		        if(ConcurrentControl.isExecute()) {
	        		MonitorMsApl monitor = new MonitorMsApl(infoFileKeyMsgId, infoFILEAS2
									.getMsAplType(), infoFILEAS2.getMsAplName(), args);
					Thread th = new Thread(
								monitor);
					th.start();
					th.join(msAplTimeOut);
					if (th.isAlive()) {
						warn("JFTAS132W", infoFILEMNG.toString() + ","
								+ infoFILEAS2.getMsAplName() + "," + args);
				        localLog.warn("MS-APL timeout.");
						errorOccurr = true;
						if (!isSyncMdnSendable()) httpStsCd = 500;
						throw new LogicalException("MS-APL TIME OUT.");
					}

					try {
						// The result is read back from AS2SESMNG. A missing row or MsAplResult "1"
						// gives MS-APL ABNORMAL END. Any other value leaves the loop.
						infoAS2SESMNG = tableAS2SESMNG.selectByPk(infoFileKeyMsgId);
						if (infoAS2SESMNG != null
								&& !"1".equals(infoAS2SESMNG
										.getMsAplResult())) {
							break;
						} else {
							errorOccurr = true;
							throw new LogicalException("MS-APL ABNORMAL END.");
						}
					} catch (JFTTableException te) {
						error("JFTAS001E", setID(te));
						localLog.error("SELECT AS2SESMNG ERROR.", te);
						httpStsCd = 500;
						throw te;
					}
		        } else {
		        	// cannot run now: wait and retry
		        	if(waitCnt < ccWaitMax) {
		        		waitCnt++;
		        		byte[] LOCK = new byte[0];
		        		synchronized(LOCK) {
			        		if (ccSleep > 0) LOCK.wait(ccSleep);
		        		} 
		    		} else {
						warn("JFTAS133W", infoFILEMNG.toString() + ","
								+ infoFILEAS2.getMsAplName() + "," + args);
				        localLog.warn("MS-APL cannot execute.");
						errorOccurr = true;
						if (!isSyncMdnSendable()) httpStsCd = 503;
						throw new LogicalException("MS-APL CANNOT EXECUTE.");
		        	}
		        }
			} // loop end
		}
		// The status is set here only when the transfer ends without error.
		res.setHTTPStatusCode(httpStsCd);

		if (localLog.isDebugEnabled()) localLog.debug("transferEnd end.");

	}

	/**
	 * Called when the session is closed; updates the management tables with the result.
	 *
	 * @param	req request session
	 * @param	res response session
 	 **********************************************************************************************/
	@Override
	public void sessionClosed(AS2ServerSession req, AS2ServerSession res) {

		if (localLog.isDebugEnabled()) localLog.debug("sessionClosed start.");

		boolean regResult = false;
		FdiSesMngInfo sesMngInfo = null;

		// The end stamp is written to FILEMNG, FLNMMNG, SESMNG and the session log.
		endYmdhmsm = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");

		// Without a full key, or without a reservation, nothing was registered, so only the
		// session log is written.
		if (infoFileKeyMsgId == null || infoFileKeyMsgId.getTermId() == null
				|| infoFileKeyMsgId.getMsgId() == null) {
			localLog.warn("Disconnected !!! Key is null.");
			writeSessionLog(sesMngInfo, req, res);
			return;
		}

		if (!regSMtmMng) {
			localLog.warn("Disconnected !!! UNKNOWN.");
			writeSessionLog(sesMngInfo, req, res);
			return;
		} else {
			try {
				// The reservation row is deleted first. In recovery infoSMtmMng is null and is
				// rebuilt from the key, without MngInfo.
				if (infoSMtmMng == null) {
					infoSMtmMng = new FdiSMtmMngInfo();
					infoSMtmMng.setTermId(infoFileKeyMsgId.getTermId());
					infoSMtmMng.setMngInfoHash(infoFileKeyMsgId.getMsgHash());
					infoSMtmMng.setInsYmdhmsm(infoFileKeyMsgId.getInsYmdhmsm());
					infoSMtmMng.setTrdId( infoFileKeyMsgId.getTrdId() );
				}
				tableSMTMMNG.deleteByPk(infoSMtmMng);
			} catch (JFTTableException te) {
				error("JFTAS001E", setID(te));
				localLog.error("DELETE SMTMMNG ERROR.", te);
				try {
					conn.rollback();
				} catch (DBException de) {
					error("JFTXX003E", "");
					localLog.error("rollback error.", de);
				}
				writeSessionLog(sesMngInfo, req, res);
				return;
			}
			// No FILEMNG table means no file was registered, either because the session was
			// rejected early or because an unknown-MDN path cleared it. The commit here only
			// releases the reservation.
			if (tableFILEMNG == null) {
				try {
					conn.commit();
				} catch (DBException de) {
					error("JFTXX002E", "");
					localLog.error("commit error.", de);
					try {
						conn.rollback();
					} catch (DBException dex) {
						error("JFTXX003E", "");
						localLog.error("rollback error.", dex);
					}
				}
				if (localLog.isDebugEnabled()) localLog.debug("sessionClosed end.");
				writeSessionLog(sesMngInfo, req, res);
				return;
			}
		}

		try {
			// The relative lock order of FILEMNG, FLNMMNG and AS2SESMNG matches the inquire
			// callbacks.
			if (tableSESMNG == null) {
				tableSESMNG = new FdJFTSesMngTable(conn);
			}
			tableSESMNG.lockTable();
			tableFILEMNG.lockTable();
			if (tableRESULT == null) {
				tableRESULT = new FdJFTResultTable(conn);
			}
			tableRESULT.lockTable();
			if (tableTERMACT == null) {
				tableTERMACT = new FdJFTTermActTable(conn);
			}
			tableTERMACT.lockTable();
			tableFLNMMNG.lockTable();
			tableAS2SESMNG.lockTable();
		} catch (Exception e) {
			error("JFTAS001E", setID(e));
			localLog.error("LOACK TABLE ERROR.", e);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			writeSessionLog(sesMngInfo, req, res);
			return;
		}

		try {
			FdiFileMngInfo fmi = tableFILEMNG.selectByPk4Update(infoFileKeyMsgId);
			// A missing FILEMNG row ends the close after committing the reservation delete.
			if (fmi == null) {
				// the record has already been deleted
				try {
					conn.commit();
				} catch (DBException de) {
					error("JFTXX002E", "");
					localLog.error("commit error.", de);
					try {
						conn.rollback();
					} catch (DBException dex) {
						error("JFTXX003E", "");
						localLog.error("rollback error.", dex);
					}
				}
				if (localLog.isDebugEnabled()) localLog.debug("sessionClosed end.");
				writeSessionLog(sesMngInfo, req, res);
				return;
			}
			// In recovery the stored record replaces the in-memory one, which was never built.
			if (doRecovery) {
				infoFILEMNG = fmi;
			}

			// Counts above 99999999, more than 8 digits, are not written. The rollback also undoes
			// the reservation delete above.
			if (count > 99999999) {
				error("JFTAS001E", "Record count overflow.");
				localLog.error("Record count overflow.", null);
				try {
					conn.rollback();
				} catch (DBException de) {
					error("JFTXX003E", "");
					localLog.error("rollback error.", de);
				}
				writeSessionLog(sesMngInfo, req, res);
				return;
			}

			infoFILEMNG.setUpdCnt(infoFILEMNG.getUpdCnt() + 1);
			// Failure: status 253, end code R and the counts so far, with CmLTxtSum 1 only when
			// data was received. Success: status 250, end code 0, a save date from the after-save
			// day count and, when the business needs closing, its closing date and number.
			if (errorOccurr) {
				infoFILEMNG.setFlSts("253");
				infoFILEMNG.setEndCd("R");
				infoFILEMNG.setPhsRecCnt((int) count);
				infoFILEMNG.setDRecCnt((int) count);
				infoFILEMNG.setPrtRecSum((int) count);
				infoFILEMNG.setFlSize(size);
				if (size != 0) {
					infoFILEMNG.setCmLTxtSum(1);
				}
			} else {
				infoFILEMNG.setFlSts("250");
				infoFILEMNG.setEndCd("0");
				String svDay = null;
				try {
					if (calc == null) calc = new CalcSaveDate(conn);
					svDay = calc.getAfterDay(supportFM.infoTERM.getCalId(),
							supportFM.infoFILE.getAftSvDCnt());
				} catch (Exception e) {
					error("JFTAS001E", setID(e));
					localLog.error("CALC SAVEDATE ERROR.", e);
					try {
						conn.rollback();
					} catch (DBException de) {
						error("JFTXX003E", "");
						localLog.error("rollback error.", de);
					}
					writeSessionLog(sesMngInfo, req, res);
					return;
				}
				if (supportFM.infoBUSINESS.isSGyom()
						&& supportFM.infoBUSINESS.isSimeNeeded()
						&& supportFM.infoBUSINESS.isMaeSime()) {
					infoFILEMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
					infoFILEMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());
				}
				infoFILEMNG.setSvYmdh(svDay);
				infoFILEMNG.setPhsRecCnt((int) count);
				infoFILEMNG.setDRecCnt((int) count);
				infoFILEMNG.setPrtRecSum((int) count);
				infoFILEMNG.setFlSize(size);
				infoFILEMNG.setCmLTxtSum(1);
			}
			// The first 14 characters give yyyyMMddHHmmss.
			infoFILEMNG.setEndYmdhms(endYmdhmsm.substring(0, 14));
			tableFILEMNG.selectByPk4Update(infoFILEMNG);
			tableFILEMNG.updateByRowid(infoFILEMNG);
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("UPDATE FILEMNG ERROR.", te);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			writeSessionLog(sesMngInfo, req, res);
			return;
		}

		try {
			// The TERMACT row is inserted if absent, or else gets the times and status of FILEMNG.
			FdiTermActInfo termActInfo = new FdiTermActInfo();
			termActInfo.setFileKeyInfo(infoFILEMNG);
			termActInfo = tableTERMACT.selectByPk4Update(termActInfo);
			if (termActInfo == null) {
				termActInfo = editTERMACT();
				tableTERMACT.insert(termActInfo);
			} else {
				termActInfo.setStrYmdhm(infoFILEMNG.getStrYmdhm());
				termActInfo.setStrYmdhms(infoFILEMNG.getStrYmdhms());
				termActInfo.setEndYmdhms(infoFILEMNG.getEndYmdhms());
				termActInfo.setFlSts(infoFILEMNG.getFlSts());
				tableTERMACT.updateByRowid(termActInfo);
			}
		} catch (Exception e) {
			error("JFTAS001E", setID(e));
			localLog.error("UPDATE TERMACT ERROR.", e);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			writeSessionLog(sesMngInfo, req, res);
			return;
		}

		try {
			FdiFlNmMngInfo flNmInfo = new FdiFlNmMngInfo();
			flNmInfo.setFileKeyInfo(infoFILEMNG);

			// The FLNMMNG row is found by file key plus session start stamp. In recovery the last
			// row for the key is used instead. No row means no update.
			if (doRecovery) {
				flNmInfo = tableFLNMMNG.selectLastSStrByFileKey(flNmInfo);
			} else {
				flNmInfo.setSStrYmdhmsm(strYmdhmsm);
			}

			flNmInfo = tableFLNMMNG.selectByPk4Update(flNmInfo);
			if (flNmInfo != null) {
				flNmInfo.setSEndYmdhmsm(endYmdhmsm);
				tableFLNMMNG.updateByRowid(flNmInfo);
			}
		} catch (Exception e) {
			error("JFTAS001E", setID(e));
			localLog.error("UPDATE FILEMNG ERROR.", e);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			writeSessionLog(sesMngInfo, req, res);
			return;
		}

		try {
			if (doRecovery) {
				infoAS2SESMNG = tableAS2SESMNG
						.selectByPk4Update(infoFileKeyMsgId);
				if (infoAS2SESMNG != null) {
					infoAS2SESMNG.setEndYmdhms(infoFILEMNG.getEndYmdhms());
					infoAS2SESMNG.setAs2Sts("253");

					tableAS2SESMNG.updateExceptMsAplResultByPk(infoAS2SESMNG);
				}
			} else {
				// Data message: a failure gives 253 unless the row already has 254. On success
				// MdnReq decides: "0" gives 250, "1" gives 272, "2" gives 270.
				String as2sts = null;
				if (req.isMessage()) {
					if (errorOccurr) {
						if (!"254".equals(infoAS2SESMNG.getAs2Sts())) {
							as2sts = "253";
						}
					} else {
						if ("0".equals(infoAS2SESMNG.getMdnReq())) {
							// no MDN requested
							as2sts = "250";
						} else if ("1".equals(infoAS2SESMNG.getMdnReq())) {
							// synchronous MDN
							as2sts = "272";
						} else if ("2".equals(infoAS2SESMNG.getMdnReq())) {
							// asynchronous MDN
							as2sts = "270";
						}
					}

					// The MIC hash of a signed message is stored.
					if (req.isSign()) {
						AS2SignInfo as2Sign = req.getSign();
						infoAS2SESMNG.setMicHash(as2Sign.getHash());
					}
					// synchronous MDN sent
					if (res.getReport() != null
							&& res.getAPLInfo() != null
							&& res.getAPLInfo() instanceof String) {
						localLog.info("SyncMDN Send");
						infoAS2SESMNG.setMdnReply("0");
						infoAS2SESMNG.setSTermId(infoFileKeyMsgId.getTermId());
						infoAS2SESMNG.setSUnyoId(infoFileKeyMsgId.getUnyoId());
						infoAS2SESMNG.setSRegYmd(infoFileKeyMsgId.getRegYmd());
						infoAS2SESMNG.setSLoadNo(infoFileKeyMsgId.getLoadNo());
						infoAS2SESMNG.setSMsgId(infoFileKeyMsgId.getMsgId());
						infoAS2SESMNG.setSync("0");
						infoAS2SESMNG.setAuto("A");
						AS2MDN as2mdn = res.getReport().getMDN();
						if ("processed".equals(as2mdn.getType())
								&& (as2mdn.getModifier() == null || "warning"
										.equals(as2mdn.getModifier()))) {
							infoAS2SESMNG.setDataExeRslt("P");
						} else {
							infoAS2SESMNG.setDataExeRslt("E");
						}
						if (res.isSign()) {
							infoAS2SESMNG.setMdnSign("1");
						} else {
							infoAS2SESMNG.setMdnSign("0");
						}
						infoAS2SESMNG.setMdnCrypt("0");
					} else {
						infoAS2SESMNG.setMdnReply(null);
						infoAS2SESMNG.setSTermId(null);
						infoAS2SESMNG.setSUnyoId(null);
						infoAS2SESMNG.setSRegYmd(null);
						infoAS2SESMNG.setSLoadNo(null);
						infoAS2SESMNG.setSMsgId(null);
						infoAS2SESMNG.setSync(null);
						infoAS2SESMNG.setAuto(null);
						infoAS2SESMNG.setDataExeRslt(null);
						infoAS2SESMNG.setMdnSign(null);
						infoAS2SESMNG.setMdnCrypt(null);
					}
				} else {
					// MDN received
					if (errorOccurr) {
						// A received MDN gets 253 on failure and 250 on success.
						as2sts = "253";
					} else {
						as2sts = "250";
					}
				}

				infoAS2SESMNG.setAs2Sts(as2sts);
				infoAS2SESMNG.setEndYmdhms(infoFILEMNG.getEndYmdhms());
				// The HTTP status the engine holds for the response is stored as text.
				infoAS2SESMNG.setHttpStsCd(Integer.toString(res
						.getHTTPStatusCode()));
				tableAS2SESMNG.selectByPk4Update(infoFileKeyMsgId);
				tableAS2SESMNG.updateExceptMsAplResultByPk(infoAS2SESMNG);

				// For a received MDN, the source message row, found by the S columns and the hash
				// of its Message-ID, becomes 161 on success or 162 on failure, unless it is
				// already 161.
				if (!req.isMessage()) {
					// update the status of the source message
					FdiFileKeyMsgId sKeyMsgId = new FdiFileKeyMsgId();
					sKeyMsgId.setTermId(infoAS2SESMNG.getSTermId());
					sKeyMsgId.setUnyoId(infoAS2SESMNG.getSUnyoId());
					sKeyMsgId.setRegYmd(infoAS2SESMNG.getSRegYmd());
					sKeyMsgId.setLoadNo(infoAS2SESMNG.getSLoadNo());
					sKeyMsgId.setMsgId(infoAS2SESMNG.getSMsgId());
					sKeyMsgId.setMsgHash(infoAS2SESMNG.getSMsgId().hashCode());
					FdiAs2SesMngInfo sAs2SesMngInfo = 
							tableAS2SESMNG.selectByFileKeyInfoMsgHash(sKeyMsgId);
					if (sAs2SesMngInfo != null) {
						tableAS2SESMNG.selectByPk4Update(sAs2SesMngInfo);
						if (!"161".equals(sAs2SesMngInfo.getAs2Sts())) {
							if (errorOccurr) {
								sAs2SesMngInfo.setAs2Sts("162");
							} else {
								sAs2SesMngInfo.setAs2Sts("161");
							}
							tableAS2SESMNG.updateExceptMsAplResultByPk(sAs2SesMngInfo);
						}
					}
				}

			}
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("UPDATE MNG ERROR.", te);
			try {
				conn.rollback();
			} catch (DBException de) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", de);
			}
			writeSessionLog(sesMngInfo, req, res);
			return;
		}

		if (regResult) {
			try {
				FdiResultInfo resultInfo = tableRESULT.selectByPk4Update(infoFileKeyMsgId);
				if (resultInfo == null) {
					resultInfo = editRESULT();
					tableRESULT.insert(resultInfo);
				} else {
					resultInfo.setFileKeyInfo(infoFILEMNG);
					if(errorOccurr) {
						resultInfo.setFlSts("40");
					} else {
						resultInfo.setFlSts("70");
					}
					resultInfo.setSvYmdh(infoFILEMNG.getSvYmdh());
					resultInfo.setStrYmdhm(infoFILEMNG.getStrYmdhm());
					resultInfo.setStrYmdhms(infoFILEMNG.getStrYmdhms());
					resultInfo.setEndYmdhms(infoFILEMNG.getEndYmdhms());
					resultInfo.setPhsFlNm(infoFILEMNG.getPhsFlNm());
					resultInfo.setSmNo(infoFILEMNG.getSmNo());
					tableRESULT.updatePhsFlNmPlusByPk(resultInfo);
				}
			} catch (Exception e) {
				error("JFTAS001E", setID(e));
				localLog.error("UPDATE RESULT ERROR.", e);
				try {
					conn.rollback();
				} catch (DBException de) {
					error("JFTXX003E", "");
					localLog.error("rollback error.", de);
				}
				writeSessionLog(sesMngInfo, req, res);
				return;
			}
		} else {
			// The session record is built from FILEMNG, and its counts are checked against the
			// same 8-digit limit.
			sesMngInfo = editSESMNG();
			if (sesMngInfo.dRecCnt > 99999999
					|| sesMngInfo.phsRecCnt > 99999999
					|| sesMngInfo.prtRecSum > 99999999) {
				error("JFTAS001E", "Record count overflow.");
				localLog.error("Record count overflow.", null);
				try {
					conn.rollback();
				} catch (DBException de) {
					error("JFTXX003E", "");
					localLog.error("rollback error.", de);
				}
				writeSessionLog(sesMngInfo, req, res);
				return;
			}
			try {
				tableSESMNG.insert(sesMngInfo);
			} catch (Exception e) {
				error("JFTAS001E", setID(e));
				localLog.error("INSERT SESMNG ERROR.", e);
				try {
					conn.rollback();
				} catch (DBException de) {
					error("JFTXX003E", "");
					localLog.error("rollback error.", de);
				}
				writeSessionLog(sesMngInfo, req, res);
				return;
			}
		}

		try {
			conn.commit();
		} catch (DBException de) {
			error("JFTXX002E", "");
			localLog.error("commit error.", de);
			try {
				conn.rollback();
			} catch (DBException dex) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", dex);
			}
			writeSessionLog(sesMngInfo, req, res);
			return;
		}

		// The end-of-communication message goes out after the commit above, so a queue failure,
		// logged as JFTAS007E and rolled back, does not undo the committed records.
		if (!regResult) {
			// notify the end of communication through the DB queue
			DBQueue q = null;
			try {
				RmiURL rmiUrl = new RmiURL(dbqUrl);
				DBQueueHandler dbqh = new DBQueueHandler(conn, rmiUrl, false);
				q = dbqh.open(dbqName);
				FmSkyComEndRes skyRes = new FmSkyComEndRes(sesMngInfo
						.getFileKeyInfo(), sesMngInfo.getSStrYmdhmsm(),
						sesMngInfo.getStrDrcKbn(), sesMngInfo.getShGmKbn());
				DBQueueMessage message = new DBQueueMessage(skyRes);
				message.setPriority(1);
				message.setFrom("..As2Servlet");
				q.sendMessage(message);
				conn.commit();
				q.callMessage();

			} catch (Exception e) {
				error("JFTAS007E", infoFileKeyMsgId.toString() + ","
						+ req.getMessageId());
				try {
					conn.rollback();
				} catch (DBException dex) {
					error("JFTXX003E", "");
					localLog.error("rollback error.", dex);
				}
				localLog.error("DBQueue Send Error.", e);
			} finally {
				if (q != null) {
					try {
						q.close();
					} catch (Exception e) {
					}
				}
			}
		}

		// The session log is written on this path too, after the commit.
		writeSessionLog(sesMngInfo, req, res);

		// A synchronous MDN returned to the sender is saved as <filePath>.mdn. An Exception in
		// APLInfo is reported as JFTAS134W instead. This is skipped in recovery, where res is
		// null.
		if (!doRecovery && res.getAPLInfo() != null) {
			// save the returned MDN
			if (res.getAPLInfo() instanceof String) {
				BufferedWriter bw = null;
				FileWriter fw = null;
				try {
					fw = new FileWriter(filePath + ".mdn");
					bw = new BufferedWriter(fw);
					bw.write((String) res.getAPLInfo());
					bw.flush();
				} catch (IOException ie) {
					localLog.warn("save mdn failed.", ie);
				} finally {
					if (bw != null) {
						try {
							bw.close();
						} catch (Exception e) {
						}
					}
					if (fw != null) {
						try {
							fw.close();
						} catch (Exception e) {
						}
					}
				}
			} else if (res.getAPLInfo() instanceof Exception) {
				warn("JFTAS134W", infoFILEMNG.toString() + ","
						+ req.getMessageId());
			}
		}

		// Successful receptions log JFTCM011I with the key, names and record count.
		if (!errorOccurr) {
			StringBuffer sb = new StringBuffer(100);
			setID(sb, supportFM, infoFileKeyMsgId.getFileKeyInfo());
			sb.append(",");
			sb.append(count);
			String msg = new String(sb);
			jftLog.info(LoggerConfig.createLogObject("JFTCM011I", msg));
		}
		localLog.info("Disconnected !!! " + infoFileKeyMsgId);

	}

	/**
	 * Called when the AS2 engine reports an error; sets the HTTP status and MDN signature.
	 *
	 * @param	req request session
	 * @param	res response session
	 * @param	ex	error
	 **********************************************************************************************/
	@Override
	public void sessionError(AS2ServerSession req, AS2ServerSession res, Throwable ex) {

		if (localLog.isDebugEnabled()) localLog.debug("sessionError start.");

		// errors not yet reported by this listener
		if (!errorOccurr) {
			// Logged only when no callback has already reported its own error, with the cause
			// appended as "message [DETAIL:cause]".
			String str = (infoFileKeyMsgId == null) ? " "
					: infoFileKeyMsgId.getFileKeyInfo().toString();
			String message = null;
			Throwable causeTh = ex.getCause();
			if (causeTh != null) {
				message = ex.getMessage() + " [DETAIL:" + causeTh.getMessage()
						+ "]";
			} else {
				message = ex.getMessage() + " [DETAIL:UNKNOWN]";
			}

			warn("JFTAS136W", req.getAS2From() + "," + req.getAS2To() + ","
					+ req.getMessageId() + "," + str + "," + message);
			localLog.warn("Error Occur in AS2ServerEngine.", ex);
			errorOccurr = true;
		}

		// A data message still at 200 gets 500 when the terminal uses asynchronous MDNs or none,
		// so the failure shows in the HTTP status. With a synchronous MDN the 200 is kept.
		if (req.isMessage() && httpStsCd == 200
				&& infoTERMAS2!=null && (infoTERMAS2.isAsync() || !infoTERMAS2.isMdnReq())) {
			httpStsCd = 500;
		}
		res.setHTTPStatusCode(httpStsCd);

		// The MDN returned with the error is signed when the terminal signs MDNs.
		if (req.isMessage() && req.isMDNRequest()
				&& infoTERMAS2!=null && infoTERMAS2.isMdnSignReq()) {
			AS2SignInfo as2Sign = new AS2SignInfo();
			StoreInfo si = makeKeyStoreInfoSmime();
			as2Sign.setStoreInfo(si);
			res.setSign(as2Sign);
		}
		if (localLog.isDebugEnabled()) localLog.debug("sessionError end.");

	}

    /**
     * Builds the key store info used for signing and decryption.
     *
     * @return	key store info, or null if the terminal has no key store setting
	 **********************************************************************************************/
	private StoreInfo makeKeyStoreInfoSmime() {

		// The terminal's key store code chooses the store. Common (use C) takes the terminal
		// password or else store.pass.ckc. Per company (use G) is keyed by company code. Per
		// terminal (use T) is keyed by terminal id. Any other code returns null.
		StoreInfo si = null;
		String code = infoTERMAS2.getKsCSmime();
		if(FdiTermAs2Info.getConstantValue("COM_KEYSTORE").equals(code)) {
			si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("K");
			si.setUseKbn("C");
			// terminal password first, then the default one
			if(infoTERMAS2.getKsCPwSmime() != null && infoTERMAS2.getKsCPwSmime().length() != 0) {
				si.setPassword(infoTERMAS2.getKsCPwSmime());
			} else {
				si.setPassword(kcsPasswd);
			}
		} else if (FdiTermAs2Info.getConstantValue("PAR_KEYSTORE").equals(code)) {
			si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("K");
			si.setUseKbn("G");
			si.setStoreId(infoTERMAS2.getCompanyCd());
			si.setPassword(infoTERMAS2.getKsCPwSmime());
		} else if (FdiTermAs2Info.getConstantValue("TID_KEYSTORE").equals(code)) {
			si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("K");
			si.setUseKbn("T");
			si.setStoreId(infoTERMAS2.getTermId());
			si.setPassword(infoTERMAS2.getKsCPwSmime());
		}
		return si;
	}

	/**
	 * Builds the trust store info used for signature verification.
	 *
	 * @return	trust store info, or null if the terminal has no trust store setting
	 **********************************************************************************************/
	private StoreInfo makeTrustedKeyStoreInfoSmime() {

		// Same three choices as makeKeyStoreInfoSmime, but for trust stores (kind T), with
		// store.pass.ctc as the common default password.
		StoreInfo si = null;
		String code = infoTERMAS2.getKsSSmime();
		if(FdiTermAs2Info.getConstantValue("COM_KEYSTORE").equals(code)) {
			si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("T");
			si.setUseKbn("C");
			// terminal password first, then the default one
			if(infoTERMAS2.getKsSPwSmime() != null && infoTERMAS2.getKsSPwSmime().length() != 0) {
				si.setPassword(infoTERMAS2.getKsSPwSmime());
			} else {
				si.setPassword(kssPasswd);
			}
		} else if (FdiTermAs2Info.getConstantValue("PAR_KEYSTORE").equals(code)) {
			si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("T");
			si.setUseKbn("G");
			si.setStoreId(infoTERMAS2.getCompanyCd());
			si.setPassword(infoTERMAS2.getKsSPwSmime());
		} else if (FdiTermAs2Info.getConstantValue("TID_KEYSTORE").equals(code)) {
			si = new StoreInfo();
			si.setStoreMode("C");
			si.setStoreKbn("T");
			si.setUseKbn("T");
			si.setStoreId(infoTERMAS2.getTermId());
			si.setPassword(infoTERMAS2.getKsSPwSmime());
		}
		return si;
	}

	/**
	 * Builds a new file management record.
	 *
	 * @return  file management info
	 * @exception	Exception
	 ***********************************************************************************************/
	private FdiFileMngInfo editFILEMNG() throws Exception {
		FdiFileMngInfo fmi = new FdiFileMngInfo();
		String svDay = null;
		String wrnDay = null;

		// Precondition: supportFM holds the terminal, file and load definitions, and makeFilePath
		// has set filePath. Both callers do this first.
		fmi.clear();
		fmi.setFlKbn("ST");
		fmi.setTermId(supportFM.infoTERM.getTermId());
		fmi.setUnyoId(supportFM.infoFILE.getUnyoId());
		fmi.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());
		// Characters 8 to 11 of the 12-character yyyyMMddHHmm load time give HHmm. A value ending
		// in 1430 gives 1430.
		fmi.setRegHm(supportFM.infoLOAD.getLstYmdhm().substring(8, 12));
		fmi.setLoadNo(supportFM.infoLOAD.getLoadCnt());
		fmi.setGmId(supportFM.infoLOAD.getGmId());
		fmi.setShGmKbn("S");
		fmi.setFlSts("240");
		fmi.setHdSts("1");

		if (calc == null) calc = new CalcSaveDate(conn);

		// At start the save date uses the before-save day count. sessionClosed replaces it with
		// the after-save count on success.
		svDay = calc.getAfterDay(supportFM.infoTERM.getCalId(),
				supportFM.infoFILE.getBfrSvDCnt());
		// A warning date, cut to yyyyMMdd, is set only when ClnWrnKbn is "1".
		if ("1".equals(supportFM.infoFILE.getClnWrnKbn())) {
			wrnDay = calc.getAfterDay(supportFM.infoTERM.getCalId(),
					supportFM.infoFILE.getWrnDCnt()).substring(0, 8);
		}

		fmi.setSvYmdh(svDay);
		fmi.setWrnYmd(wrnDay);
		fmi.setStrYmdhm(supportFM.infoLOAD.getLstYmdhm());
		fmi.setStrDrcKbn("T");
		// Start time in yyyyMMddHHmmss form, the first 14 characters of the session start.
		fmi.setStrYmdhms(strYmdhmsm.substring(0, 14));
		fmi.setPhsFlNm(filePath);
		fmi.setJobChnSts("1");
		fmi.setFlExpKbn("1");
		fmi.setSmNo("0");
		fmi.setSLoadNo(0);
		fmi.setCycNo(0);
		fmi.setStrTxtNo(0);
		fmi.setEndTxtNo(0);
		fmi.setFromTxtNo(0);
		fmi.setToTxtNo(0);
		fmi.setMinFrom(0);

		return fmi;
	}

	/**
	 * Builds a new AS2 session management record.
	 *
	 * @param	sMsg source message of an MDN
	 * @param	mdnInfo received MDN
	 * @return  AS2 session management info
	 ***********************************************************************************************/
	private FdiAs2SesMngInfo editAS2SESMNG(FdiAs2SesMngFileMngInfo sMsg,
			AS2MDNInfo mdnInfo) {
		// Key fields come from the loaded definitions and infoFileKeyMsgId. infoFILEMNG must
		// already be built, since its start time is copied.
		FdiAs2SesMngInfo smi = new FdiAs2SesMngInfo();

		smi.clear();
		smi.setTermId(supportFM.infoTERM.getTermId());
		smi.setUnyoId(supportFM.infoFILE.getUnyoId());
		smi.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());
		smi.setLoadNo(supportFM.infoLOAD.getLoadCnt());
		smi.setMsgId(request.getMessageId());
		smi.setAs2Sts("240");
		smi.setStrYmdhms(infoFILEMNG.getStrYmdhms());

        smi.setMsgHash(infoFileKeyMsgId.getMsgHash());
        smi.setInsYmdhmsm(infoFileKeyMsgId.getInsYmdhmsm());
        smi.setTrdId( infoFileKeyMsgId.getTrdId() );

		// Data messages get file type D, MDNs file type M.
		if (request.isMessage()) {
			// data
			smi.setFileType("D");
			smi.setRecepient(request.getAS2From());
			smi.setSign(request.isSign() ? "1" : "0");
			smi.setCrypt(request.isCrypto() ? "1" : "0");
			smi.setAS2Cmp(request.isAS2Compress() ? "1" : "0");
			// MdnReq is "1" for a synchronous MDN, "2" for an asynchronous one and "0" when none
			// is requested. A signed MDN counts as requested when the report names an algorithm.
			if (request.isMDNRequest()) {
				smi.setMdnReq(request.getReport().isSync() ? "1" : "2");
				if (request.getReport().getMDNAlg() != null) {
					smi.setMdnSignReq("1");
					smi.setMdnSignAlg(request.getReport().getMDNAlg());
				} else {
					smi.setMdnSignReq("0");
				}
				smi.setUrl(request.getServiceURL());
			} else {
				smi.setMdnReq("0");
			}
		} else {
			// MDN
			smi.setFileType("M");
			smi.setMdnReply("0");
			smi.setMdnSign((request.isSign() ? "1" : "0"));
			smi.setMdnCrypt(request.isCrypto() ? "1" : "0");
			smi.setSTermId(smi.getTermId());
			if (sMsg != null) {
				smi.setSUnyoId(sMsg.getUnyoId());
				smi.setSRegYmd(sMsg.getRegYmd());
				smi.setSLoadNo(sMsg.getLoadNo());
			}
			smi.setSync("1");
			AS2MDN as2Mdn = mdnInfo.getMDN();
			smi.setSMsgId(as2Mdn.getOriginalMessageId());
			smi.setAuto(as2Mdn.isAuto() ? "A" : "M");
			// P when the disposition is processed with no modifier or a warning modifier,
			// otherwise E.
			if ("processed".equals(as2Mdn.getType())
					&& (as2Mdn.getModifier() == null || "warning".equals(as2Mdn
							.getModifier()))) {
				smi.setDataExeRslt("P");
			} else {
				smi.setDataExeRslt("E");
			}
		}
		smi.setServId(servletId);

		return smi;
	}
	/**
	 * One AS2FILEMNG row per data part under the current key. The file name column holds the data
	 * path, so setDataPath must run first.
	 */
	private FdiAs2FileMngInfo editAS2FILEMNG(AS2DataInfo as2Data) {
		FdiAs2FileMngInfo afmi = new FdiAs2FileMngInfo();
		afmi.clear();
		afmi.setTermId(infoFileKeyMsgId.getTermId());
		afmi.setUnyoId(infoFileKeyMsgId.getUnyoId());
		afmi.setRegYmd(infoFileKeyMsgId.getRegYmd());
		afmi.setLoadNo(infoFileKeyMsgId.getLoadNo());
		afmi.setMsgId(request.getMessageId());

        afmi.setMsgHash(infoFileKeyMsgId.getMsgHash());
        afmi.setInsYmdhmsm(infoFileKeyMsgId.getInsYmdhmsm());
        afmi.setTrdId( infoFileKeyMsgId.getTrdId() );

		afmi.setMediaType(as2Data.getContentType());
		afmi.setFileName(as2Data.getDataPath());

		return afmi;
	}
	/**
	 * MDN form of the same row. The media type is fixed to multipart/report and the path is the
	 * MDN path, so setMDNPath must run first.
	 */
	private FdiAs2FileMngInfo editAS2FILEMNG(AS2MDNInfo as2Mdn) {
		FdiAs2FileMngInfo afmi = new FdiAs2FileMngInfo();
		afmi.clear();
		afmi.setTermId(infoFileKeyMsgId.getTermId());
		afmi.setUnyoId(infoFileKeyMsgId.getUnyoId());
		afmi.setRegYmd(infoFileKeyMsgId.getRegYmd());
		afmi.setLoadNo(infoFileKeyMsgId.getLoadNo());
		afmi.setMsgId(request.getMessageId());

        afmi.setMsgHash(infoFileKeyMsgId.getMsgHash());
        afmi.setInsYmdhmsm(infoFileKeyMsgId.getInsYmdhmsm());
        afmi.setTrdId( infoFileKeyMsgId.getTrdId() );

		afmi.setMediaType("multipart/report");
		afmi.setFileName(as2Mdn.getMDNPath());

		return afmi;
	}

	/**
	 * Builds a terminal activity record from the file management record.
	 *
	 * @return  terminal activity info
	 ***********************************************************************************************/
	private FdiTermActInfo editTERMACT() {
		// Copies key, times, kinds, path and status from infoFILEMNG, which sessionClosed has just
		// finalised.
		FdiTermActInfo termActInfo = new FdiTermActInfo();
		termActInfo.setFileKeyInfo(infoFILEMNG);

		termActInfo.setStrYmdhm(infoFILEMNG.getStrYmdhm());
		termActInfo.setStrYmdhms(infoFILEMNG.getStrYmdhms());
		termActInfo.setEndYmdhms(infoFILEMNG.getEndYmdhms());
		termActInfo.setFlKbn(infoFILEMNG.getFlKbn());
		termActInfo.setGmId(infoFILEMNG.getGmId());
		termActInfo.setShGmKbn(infoFILEMNG.getShGmKbn());
		termActInfo.setHdSts(infoFILEMNG.getHdSts());
		termActInfo.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		termActInfo.setFlSts(infoFILEMNG.getFlSts());

		return termActInfo;
	}

	/**
	 * Builds a session management record.
	 *
	 * @return  session management info
	 ***********************************************************************************************/
	private FdiSesMngInfo editSESMNG() {
		// The record mirrors the finalised FILEMNG record, plus the session start and end stamps
		// and the counts held by this instance.
		FdiSesMngInfo smi = new FdiSesMngInfo();
		smi.setFileKeyInfo(infoFILEMNG);
		smi.setRegHm(infoFILEMNG.getRegHm());
		smi.setStrYmdhm(infoFILEMNG.getStrYmdhm());

		// In recovery the 12-character yyyyMMddHHmm start plus "00000" rebuilds a 17-character
		// stamp with seconds and milliseconds set to zero.
		if (doRecovery) strYmdhmsm = infoFILEMNG.getStrYmdhm() + "00000";

		smi.setCStrYmdhmsm(strYmdhmsm);
		smi.setSStrYmdhmsm(strYmdhmsm);
		smi.setCEndYmdhmsm(endYmdhmsm);
		smi.setSEndYmdhmsm(endYmdhmsm);
		smi.setStrDrcKbn("T");
		smi.setGmId(infoFILEMNG.getGmId());
		smi.setShGmKbn(infoFILEMNG.getShGmKbn());
		smi.setFlKbn(infoFILEMNG.getFlKbn());
		smi.setSvYmdh(infoFILEMNG.getSvYmdh());
		smi.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		smi.setComAoNm(supportFM.infoTERM.getFlShPrt());
		smi.setPrsSts("1");
		smi.setRcdKbn(supportFM.infoFILE.getFxVrKbn());
		smi.setRetryLCnt("0");
		smi.setPhsRecCnt((int) count);
		smi.setDRecCnt((int) count);
		smi.setFlSize(size);
		smi.setStrPrrt("0");
		// Failure: end code 99, status 253, communication state 3 and counts as received. Success:
		// end code 00, status 250 and communication state 4.
		if (errorOccurr) {
			smi.setEndCd("99");
			smi.setFlSts("253");
			smi.setComCnt("RR");
			smi.setRsndKbn("R");
			smi.setPrtRecSum(smi.getDRecCnt());
			if (smi.getDRecCnt() != 0) {
				smi.setCmLTxtSum(1);
			}
			smi.setComSts("3");
		} else {
			smi.setEndCd("00");
			smi.setFlSts("250");
			smi.setPrsSts("2");
			if (smi.getRsndKbn() != null
					&& smi
							.getRsndKbn()
							.equals("R")) {
				smi.setComCnt("RR");
			} else {
				smi.setRsndKbn("R");
				smi.setComCnt("R");
			}
			smi.setPrtRecSum(smi.getDRecCnt());
			smi.setCmLTxtSum(1);
			smi.setComSts("4");
			smi.setReSchKbn("00");
			// Closing date and number are copied only when the business needs closing.
			if (smi.isTermAct() && supportFM.infoBUSINESS.isSGyom()
					&& supportFM.infoBUSINESS.isSimeNeeded()
					&& supportFM.infoBUSINESS.isMaeSime()) {
				smi.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
				smi.setSmNo(supportFM.infoBUSINESS.getCSmNo());
			}
		}

		return smi;
	}

	/**
	 * Builds a result record from the file management record.
	 *
	 * @return  result info
	 **********************************************************************************************/
	private FdiResultInfo editRESULT() {
		// Status 40 on failure and 70 on success. Everything else comes from infoFILEMNG.
		FdiResultInfo ri = new FdiResultInfo();
		ri.clear();
		ri.setFlKbn(infoFILEMNG.getFlKbn());
		ri.setFileKeyInfo(infoFILEMNG);
		ri.setRegHm(infoFILEMNG.getRegHm());
		ri.setGmId(infoFILEMNG.getGmId());
		ri.setShGmKbn(infoFILEMNG.getShGmKbn());
		if(errorOccurr) {
			ri.setFlSts("40");
		} else {
			ri.setFlSts("70");
		}
		ri.setHdSts(infoFILEMNG.getHdSts());
		ri.setSvYmdh(infoFILEMNG.getSvYmdh());
		ri.setStrYmdhm(infoFILEMNG.getStrYmdhm());
		ri.setStrPrrt("0");
		ri.setStrDrcKbn(infoFILEMNG.getStrDrcKbn());
		ri.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		ri.setStrYmdhms(infoFILEMNG.getStrYmdhms());
		ri.setEndYmdhms(infoFILEMNG.getEndYmdhms());
		ri.setSmNo("0");
		ri.setSLoadNo("0");
		return ri;
	}

	/**
	 * Builds a SKYMNG record from the file management record.
	 *
	 * @return  SKYMNG info
	 **********************************************************************************************/
	@SuppressWarnings("unused")
	private FdiSkyMngInfo editSKYMNG() {
		FdiSkyMngInfo skyInfo = new FdiSkyMngInfo();
		skyInfo.setFileKeyInfo(infoFILEMNG);
		skyInfo.setGmId(infoFILEMNG.getGmId());
		skyInfo.setRegHm(infoFILEMNG.getRegHm());
		skyInfo.setPrsSts("2");
		skyInfo.setStrDrcKbn(infoFILEMNG.getStrDrcKbn());
		skyInfo.setShGmKbn(infoFILEMNG.getShGmKbn());

		return skyInfo;
	}

	/**
	 * Deletes a file, or the files in a directory.
	 *
	 * @param	path file or directory
	 * @param	pathDelete true to delete the directory itself too
	 * @exception	Exception
	 ***********************************************************************************************/
	private void deleteFile(String path, boolean pathDelete) throws Exception {
		File dir = null;
		String[] list = null;
		try {
			dir = new File(path);
			// A path that does not exist is not an error.
			if (!dir.exists()) return;

			if (dir.isFile()) {
				if (!dir.delete()) {
					error("JFTAS004E", dir.getAbsolutePath());
					localLog.error("FILE DELETE ERROR. "
							+ dir.getAbsolutePath());
					throw new Exception("File Delete Error. File="
							+ dir.getAbsolutePath());
				}
				return;
			}

			// directory: delete the files in it
			list = dir.list();
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					File file = new File(path + "/" + list[i]);
					if (!file.delete()) {
						error("JFTAS004E", file.getAbsolutePath());
						localLog.error("SUBFILE DELETE ERROR. "
								+ file.getAbsolutePath());
						throw new Exception("File Delete Error. File ="
								+ file.getAbsolutePath());
					}
				}
			}
			// The directory itself is removed only when pathDelete is set.
			if (pathDelete) {
				dir.delete();
			}
		} catch (SecurityException se) {
			// A SecurityException is logged as JFTAS005E and rethrown as a plain Exception.
			error("JFTAS005E", filePath + se);
			localLog.error("FILE DELETE ERROR.", se);
			throw new Exception("Make Directory Error.", se);
		}
	}

	/**
	 * Builds the MS-APL arguments by replacing the placeholders of the parameter.
	 *
	 * @return	String
	 **********************************************************************************************/
	private String makeArgument() {
		// A null parameter becomes empty. Each marker is replaced by its key value, so "-f
		// %FILEPATH%" becomes "-f " followed by the FILEMNG physical path.
		String args = infoFILEAS2.getMsAplParam();
		if (args == null) {
			args = new String();
		}
		args = StringObject.replace(args, "%TERMID%", infoFileKeyMsgId
				.getTermId());
		args = StringObject.replace(args, "%UNYOID%", infoFileKeyMsgId
				.getUnyoId());
		args = StringObject.replace(args, "%REGYMD%", infoFileKeyMsgId
				.getRegYmd());
		args = StringObject.replace(args, "%LOADNO%", infoFileKeyMsgId
				.getLoadNoByString());
		args = StringObject.replace(args, "%MSGID%", infoFileKeyMsgId.getMsgId());
		args = StringObject.replace(args, "%FILEPATH%", infoFILEMNG.getPhsFlNm());

		return args;
	}

	/**
	 * Finds the file definition whose name pattern matches the file name.
	 *
	 * @param	fileName file name or subject
	 * @param	v file definitions
	 * @return	matching definition, or null
	 **********************************************************************************************/
	private FdiViewFileAs2Info matchFile(String fileName, Vector v) {
		FdiViewFileAs2Info fileAs2Info = null;
		String flNmPfx;
		String flNmExt;
		String ptn = null;
		FdiViewFileAs2Info fai;

		if (v == null) {
			return null;
		}

		for (int i = 0; i < v.size(); i++) {
			fai = (FdiViewFileAs2Info) v.get(i);
			// Prefix and extension are escaped so their dots match only dots.
			flNmPfx = makeRegExp(fai.getFlNmPfx());
			flNmExt = makeRegExp(fai.getFlNmExt());

			// The pattern depends on the definition's kind: prefix+extension,
			// prefix+timestamp+extension, prefix+terminal id+"_"+timestamp+extension, or
			// prefix+any text+extension. With prefix ORD. and extension .csv the timestamp kind
			// matches ORD. followed by 17 timestamp digits and .csv.
			if (FdiFileAs2Info
					.getConstantValue("FLN_NOTHING").equals(
							fai.getFlNmPtn())) {
				ptn = flNmPfx + flNmExt;
			} else if (FdiFileAs2Info
					.getConstantValue("FLN_DATE").equals(fai.getFlNmPtn())) {
				ptn = flNmPfx + yyyyMMddHHmmssZZZ + flNmExt;
			} else if (FdiFileAs2Info.getConstantValue(
					"FLN_TERM_ID_DATE").equals(fai.getFlNmPtn())) {
				ptn = flNmPfx + infoFileKeyMsgId.termId + "_"
						+ yyyyMMddHHmmssZZZ + flNmExt;
			} else if (FdiFileAs2Info
					.getConstantValue("FLN_ASTERISK").equals(
							fai.getFlNmPtn())) {
				ptn = flNmPfx + ".*" + flNmExt;
			}

			// String.matches needs the whole name to match, and the first matching definition in
			// list order wins.
			if (fileName != null && fileName.length() != 0) {
				if (fileName.matches(ptn)) {
					fileAs2Info = fai;
					break;
				}
			} else {
				// no name: only an empty pattern matches
				if (ptn == null || ptn.length() == 0) {
					fileAs2Info = fai;
					break;
				}
			}

		}

		return fileAs2Info;

	}

	/**
	 * Escapes the dots of a file name part for use in a regular expression.
	 *
	 * @param	ptn file name part
	 * @return	escaped pattern
	 **********************************************************************************************/
	private String makeRegExp(String ptn) {

		// Null or empty gives an empty part. Only dots are escaped, so ORD. becomes ORD\. and
		// other characters keep their regular-expression meaning.
		if (ptn == null || ptn.length() == 0) {
			return "";
		}

		return StringObject.replace(ptn, ".", "\\.");
	}
	/**
	 * Builds the data file path and creates its directory.
	 *
	 * @param	isMultiFile true to create a directory for the parts
	 * @exception	Exception
	 ***********************************************************************************************/
	private void makeFilePath(boolean isMultiFile)
			throws Exception {
		// Path layout: <root>/<GMID>/<LstModYmd>/<formatted physical file number>. The root falls
		// back to dirData.
		String baseDir = supportFM.infoBUSINESS.getRootDir();
		if (baseDir == null || baseDir.length() == 0) {
			baseDir = dirData;
		}
		String dir = baseDir + fsp
				+ supportFM.infoLOAD.getGmId() + fsp + supportFM.infoLOAD.getLstModYmd();
		makeFilePath(dir);
		filePath = dir + fsp + supportFM.format(supportFM.infoLOAD.getPhsFlNo());

		// For a single file only the parent directory is created, and the engine writes filePath
		// itself.
		if (!isMultiFile) {
			return;
		}

		// For a multipart message filePath becomes a directory. mkdirs returning false, for
		// example when it already exists, is an error with 500.
		try {
			File f = new File(filePath);
			if (!f.mkdirs()) {
				error("JFTAS002E", filePath);
				httpStsCd = 500;
				throw new Exception("Make Directory Error.");
			}
		} catch (SecurityException se) {
			error("JFTAS003E", filePath + se);
			httpStsCd = 500;
			throw new Exception("Make Directory Error.", se);
		}
	}

	/**
	 * Creates the directory and its parents if missing. Checking exists again after a failed
	 * mkdirs accepts a directory that another session created meanwhile.
	 */
	private void makeFilePath(String directory) throws Exception {
		try {
			File f = new File(directory);
			if (!f.exists()) {
				if (!f.mkdirs() && !f.exists()) {
					error("JFTAS002E", directory);
					httpStsCd = 500;
					throw new Exception("Make Directory Error.");
				}
				localLog.info("Make Directory:" + directory);
			}
		} catch (SecurityException se) {
			error("JFTAS003E", directory + se);
			httpStsCd = 500;
			throw new Exception("Make Directory Error.", se);
		}
	}

	/**
	 * Loads the file definitions and checks that the business is enabled.
	 *
	 * @exception	JFTTableException, LogicalException
	 ***********************************************************************************************/
	private void checkBusiness() throws JFTTableException, LogicalException {
		// Load code 23 reads the terminal, file, name and business definitions for the key's
		// terminal and UNYOID.
		try {
			supportFM.load(infoFileKeyMsgId.getTermId(), infoFileKeyMsgId
					.getUnyoId(), null, 23);
		} catch (JFTTableException te) {
			error("JFTAS001E", setID(te));
			localLog.error("LOAD Error.", te);
			throw te;
		} catch (LogicalException le) {
			warn("JFTAS120W", infoFileKeyMsgId.getTermId() + ","
					+ infoFileKeyMsgId.getUnyoId() + "," + le.getDetail());
			localLog.error(le.getDetail(), le);
			throw le;
		}
		// As in sessionOpened, the second character of the reason chooses the message code. For
		// example, 4 gives JFTAS114W, and an unlisted character leaves msgCode null.
		if (!supportFM.isEnableBusiness()) {
			localLog.error("Business is disabled. GMID = "
					+ supportFM.infoNAME.getGmId() + " reason = "
					+ supportFM.getReason());

			String msgCode = null;
			String reason = null;
			if (supportFM.getReason() != null && supportFM.getReason().length() > 1) {
				reason = supportFM.getReason().substring(1, 2);
			}
			if ("4".equals(reason)) {
				msgCode = "JFTAS114W";
			} else if ("5".equals(reason)) {
				msgCode = "JFTAS115W";
			} else if ("6".equals(reason)) {
				msgCode = "JFTAS117W";
			} else if ("3".equals(reason)) {
				msgCode = "JFTAS116W";
			}
			warn(msgCode, supportFM.getMsgParam());

			String msg = "Terminal is disabled.TermID="
					+ supportFM.infoTERM.getTermId();
			localLog.warn(msg);
			throw new LogicalException(msg);
		}
	}

	/**
	 * Closes as failed the receptions left in progress by this servlet.
	 *
	 * @exception Exception
	 **********************************************************************************************/
	public void recovery() throws Exception {
		Vector v = null;
		try {
			if (localLog.isDebugEnabled()) localLog.debug("recovery start.");

			// Rows with status 240 written under this servlet id.
			v = tableAS2SESMNG.selectAllByFlStsServId("240", servletId);
			if (v != null) {
				if (tableFILEMNG == null) {
					tableFILEMNG = new FdJFTFileMngTable(conn);
				}
				FdiAs2SesMngFileMngInfo asmfmi = null;
				infoFileKeyMsgId = new FdiFileKeyMsgId();
				// doRecovery stays set for the whole loop, and the finally block clears it.
				doRecovery = true;
				for (int i = 0; i < v.size(); i++) {
					asmfmi = (FdiAs2SesMngFileMngInfo) v.get(i);

					// One key object is reused and refilled for each row.
					infoFileKeyMsgId.clear();
					infoFileKeyMsgId.setFileKeyInfo(asmfmi);
					infoFileKeyMsgId.setMsgId(asmfmi.getMsgId());
					// Lets sessionClosed pass its reservation check and delete the reservation.
					regSMtmMng = true;

					localLog.info("recovery file." + infoFileKeyMsgId);
					// Loads the definitions sessionClosed needs for save dates and session
					// records.
					supportFM.load(infoFileKeyMsgId.getTermId(),
							infoFileKeyMsgId.getUnyoId(), null, 23);

					tableFILEMNG.selectByPk(asmfmi);

					// sessionClosed gets a request that carries only the Message-ID and the
					// message flag, and a null response.
					AS2ServerSession req = new AS2ServerSession(null, null);
					req.setMessageId(infoFileKeyMsgId.getMsgId());
					req.setMessage("D".equals(asmfmi.getFileType()));

					// Forces failure statuses for every recovered reception.
					errorOccurr = true;
					sessionClosed(req, null);

					warn("JFTAS140W",
							infoFileKeyMsgId.getFileKeyInfo().toString() + ","
									+ infoFileKeyMsgId.getMsgId());
					localLog.warn(" -*-* recovery." + infoFileKeyMsgId);
				}
				
			}
			
			// Reservations left by this servlet id are removed, whether or not any reception was
			// open.
			tableSMTMMNG.deleteByPortId(servletId);
			
			try {
				conn.commit();
			} catch(DBException de) {
				conn.rollback();
				throw de;
			}
			
		} catch (Exception e) {
			warn("JFTAS139W",
					(infoFileKeyMsgId == null) ? "" : infoFileKeyMsgId
							.getFileKeyInfo().toString());
			localLog.warn("recovery Error=" + infoFileKeyMsgId, e);
			throw new LogicalException(e, "recovery Error=" + infoFileKeyMsgId);
		} finally {
			doRecovery = false;
			if (localLog.isDebugEnabled()) localLog.debug("recovery end.");
		}
	}

	/**
	 * Counts the records of a text file by its line breaks.
	 *
	 * @param	fileName file name
	 * @return	long record count
	 * @exception	Exception
	 ***********************************************************************************************/
	private long txtRecCnt(String fileName) throws Exception {
		// Counts LF bytes, or CR bytes when the file has none. "a\r\nb\r\n" gives 2, "a\rb\r"
		// gives 2, and "a\nb" gives 1 because a last line without a break is not counted.
		byte[] readByte = new byte[BUFFER_SIZE];
		long count = 0;
		int readSize = 0;
		byte c;
		long crCount = 0;
		long lfCount = 0;
		InputStream data = null;

		try {
			data = new FileInputStream(new File(fileName));

			while ((readSize = data.read(readByte, 0, BUFFER_SIZE)) != -1) {
				for (int i = 0; i < readSize; i++) {
					c = readByte[i];
					if (c == 0x0d) { // CR
						crCount++;
					} else if (c == 0x0a) { // LF
						lfCount++;
					}
				}
			}

			// LF count, or CR count when the file has no LF
			if (lfCount == 0) {
				count = crCount;
			} else {
				count = lfCount;
			}

		} catch (IOException ex) {
			throw ex;
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (Exception e) {
				}
			}
		}
		return count;
	}

	/**
	 * Appends a description of the current file or terminal for log messages. Labels are localised
	 * when the default locale's language code is ja.
	 */
	private void setID(StringBuffer sb, FJftSupportFileMng supportFM, FdiFileKeyInfo keyInfo) {
		boolean isJapanese = Locale.JAPANESE.toString().equals(Locale.getDefault().toString().substring(0,2));
		// Without a key the text gives the terminal id and short name, then the UNYOID and file
		// short name when loaded. With a key it gives the key followed by the names that are
		// known.
		if (keyInfo == null) {
			sb.append(isJapanese ? "\u7aef\u672bID=" : "TERMID=");
			if (supportFM.infoTERM == null) {
				sb.append(isJapanese ? "\u672a\u78ba\u5b9a" : "NOT SPECIFIED.");
				return;
			} else {
				sb.append(supportFM.infoTERM.getTermId());
				if (supportFM.infoTERM.getTermSNm() != null) {
					sb.append("(");
					sb.append(supportFM.infoTERM.getTermSNm());
					sb.append(")");
				}
			}
			if (supportFM.infoFILE == null) {
				return;
			} else {
				sb.append(isJapanese ? " \u904b\u7528\u30d5\u30a1\u30a4\u30ebID=" : " UNYOID=");
				sb.append(supportFM.infoFILE.getUnyoId());
				if (supportFM.infoNAME != null && supportFM.infoNAME.getSNm() != null) {
					sb.append("(");
					sb.append(supportFM.infoNAME.getSNm());
					sb.append(")");
				}
			}
		} else {
			sb.append(isJapanese ? "\u7ba1\u7406\u30ad\u30fc=[" : "FILEMNG=[");
			sb.append(keyInfo.toString());
			if (supportFM.infoTERM != null && supportFM.infoTERM.getTermSNm() != null) {
				if (supportFM.infoNAME != null && supportFM.infoNAME.getSNm() != null) {
					sb.append("] (");
					sb.append(supportFM.infoTERM.getTermSNm());
					sb.append("/");
					sb.append(supportFM.infoNAME.getSNm());
					sb.append(")");
				} else {
					sb.append(isJapanese ? "] (\u7aef\u672b\u540d\u79f0\uff1a" : "] (TERM:");
					sb.append(supportFM.infoTERM.getTermSNm());
					sb.append(")");
				}
			} else if (supportFM.infoNAME != null && supportFM.infoNAME.getSNm() != null) {
				sb.append(isJapanese ? "] (\u30d5\u30a1\u30a4\u30eb\u540d\u79f0\uff1a" : "] (FILE:");
				sb.append(supportFM.infoNAME.getSNm());
				sb.append(")");
			} else {
				sb.append("]");
			}
		}
	}

	/**
	 * Sends one session-log record through the session queue when enabled. Any Throwable is logged
	 * and rolled back, so the caller never fails here. It commits the shared connection itself,
	 * and every call in sessionClosed comes after a commit or rollback.
	 */
	private void writeSessionLog(FdiSesMngInfo sesMngInfo, AS2ServerSession req, AS2ServerSession res) {
		if (!sesLogEnabled) {
			return;
		}
		DBQueue sq = null;
		try {
			RmiURL rmiUrl = new RmiURL(dbqUrl);
			DBQueueHandler dbqh = new DBQueueHandler(conn, rmiUrl, false);
			sq = dbqh.open(sesqName);
			FmLogSrvcReq logSrvcReq = new FmLogSrvcReq();
			FmiSesLogInfo msgSESLOG = new FmiSesLogInfo();

			if (supportFM.infoTERM != null) {
				msgSESLOG.setTermId(supportFM.infoTERM.getTermId());
				msgSESLOG.setFlSHPrt(supportFM.infoTERM.getFlShPrt());
			}

			if (supportFM.infoFILE != null) {
				msgSESLOG.setUnyoId(supportFM.infoFILE.getUnyoId());
				msgSESLOG.setShFlKbn(supportFM.infoFILE.getShFlKbn());
				msgSESLOG.setStrDrcKbn(supportFM.infoFILE.getStrDrcKbn());
				msgSESLOG.setFxVrKbn(supportFM.infoFILE.getFxVrKbn());
			}

			if (supportFM.infoBUSINESS != null) {
				msgSESLOG.setGmId(supportFM.infoBUSINESS.getGmId());
			}

			// Without a session record the end code is 99 and the file is marked not finished.
			if (sesMngInfo != null) {
				msgSESLOG.setLoadNo(Integer.toString(sesMngInfo.getLoadNo()));
				msgSESLOG.setRegYmd(sesMngInfo.getRegYmd());
				msgSESLOG.setComAoNm(sesMngInfo.getComAoNm());
				msgSESLOG.setEndCd(sesMngInfo.getEndCd());
				if (sesMngInfo.isFinishedFile()) {
					msgSESLOG.setFlEstSts("1");
				} else {
					msgSESLOG.setFlEstSts("0");
				}
			} else {
				msgSESLOG.setEndCd("99");
				msgSESLOG.setFlEstSts("0");
			}

			if (infoFILEMNG != null) {
				msgSESLOG.setPrtRecSum(infoFILEMNG.getDRecCntByString());
			}

			Vector  results = null;
			if (infoFileKeyMsgId != null) {
				results = tableAS2SESMNG.selectAllByTermIDMsgIdPlus(infoFileKeyMsgId.getTermId(), infoFileKeyMsgId.getMsgId(), null);
			}

			// RR when more than one AS2SESMNG row exists for the terminal and Message-ID,
			// otherwise R.
			if (results != null && results.size() > 1) {
				msgSESLOG.setComCnt("RR");
			} else {
				msgSESLOG.setComCnt("R");
			}

			msgSESLOG.setCmpKbn(req.isAS2Compress() ? "1" : "0");
			msgSESLOG.setSStrYmdhmsm(strYmdhmsm);
			msgSESLOG.setSEndYmdhmsm(endYmdhmsm);
			msgSESLOG.setCStrYmdhmsm(strYmdhmsm);
			msgSESLOG.setCEndYmdhmsm(endYmdhmsm);

			// on failure record the MDN modifier, or else the HTTP status
			if (res != null && (sesMngInfo == null || !"00".equals(sesMngInfo.getEndCd()))) {
				if (res.getReport() != null && res.getReport().getMDN() != null && res.getReport().getMDN().getModifier() != null) {
					String endCdDtl = res.getReport().getMDN().getModifier();
					if (endCdDtl.length() > 20) {
						endCdDtl = endCdDtl.substring(0, 20);
					}
					msgSESLOG.setEndCdDtl(endCdDtl);
				} else {
					msgSESLOG.setEndCdDtl(String.valueOf(res.getHTTPStatusCode()));
				}
			}

			logSrvcReq.setServiceKbn("SessionLog");
			logSrvcReq.setLogSrvcInfo(msgSESLOG);

			DBQueueMessage message = new DBQueueMessage(logSrvcReq);
			message.setPriority(1);
			message.setFrom("..As2Servlet");
			sq.sendMessage(message);
			conn.commit();
			sq.callMessage();

		} catch (Throwable t) {
			error("JFTAS007E", (infoFileKeyMsgId == null ? "" : infoFileKeyMsgId.toString()) + "," + req.getMessageId());
			try {
				conn.rollback();
			} catch (DBException dex) {
				error("JFTXX003E", "");
				localLog.error("rollback error.", dex);
			}
			localLog.warn("DBQueue Send Error. Queue Name :" + sesqName, t);
		} finally {
			if (sq != null) {
				try {
					sq.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * The key description, the Message-ID when a request exists and the exception message, joined
	 * by a comma.
	 */
	private String setID(Exception ex) {
		boolean isJapanese = Locale.JAPANESE.toString().equals(Locale.getDefault().toString().substring(0,2));
		StringBuffer sb = new StringBuffer(1500);
		setID(sb, supportFM, infoFileKeyMsgId == null ? null : infoFileKeyMsgId.getFileKeyInfo());
        if (request!=null) {
			sb.append(isJapanese ? "\u30e1\u30c3\u30bb\u30fc\u30b8ID=" : "MessageID=");
			sb.append(request.getMessageId());
		}
		sb.append(",");
		sb.append(ex.getMessage());
		return new String(sb);
	}

	/**
	 * Adds the FLNMMNG row for this reception. In recovery the start stamp is rebuilt from the
	 * stored yyyyMMddHHmm. StrYmdhms is that value plus "00", 14 characters. sessionClosed later
	 * writes the end stamp on the row.
	 */
	private void insertFLNMMNG(AS2DataInfo as2Data) throws Exception {
		FdiFlNmMngInfo info = new FdiFlNmMngInfo();
		info.setFileKeyInfo(infoFILEMNG);
		if (doRecovery) {
			strYmdhmsm = infoFILEMNG.getStrYmdhm() + "00000";
		}
		info.setSStrYmdhmsm(strYmdhmsm);
		info.setSEndYmdhmsm(endYmdhmsm);
		info.setStrYmdhms(infoFILEMNG.getStrYmdhm() + "00");
		info.setFlNm(as2Data.getFileName());
		synchronized(LOCK_FLNMMNG_DATA){
			tableFLNMMNG.insert(info);
		}
	}

	/**
	 * MDN form of the same row, without a file name, inserted under the separate MDN lock.
	 */
	private void insertFLNMMNG(AS2MDNInfo as2Mdn) throws Exception {
		FdiFlNmMngInfo info = new FdiFlNmMngInfo();
		info.setFileKeyInfo(infoFILEMNG);
		if (doRecovery) {
			strYmdhmsm = infoFILEMNG.getStrYmdhm() + "00000";
		}
		info.setSStrYmdhmsm(strYmdhmsm);	
		info.setSEndYmdhmsm(endYmdhmsm);
		info.setStrYmdhms(infoFILEMNG.getStrYmdhm() + "00");
		synchronized(LOCK_FLNMMNG_MDN){
			tableFLNMMNG.insert(info);
		}
	}
	/**
	 * Logs a message code and its parameters to the JFT logger at error level. warn does the same
	 * at warning level.
	 */
	private void error(String msgcd, String msg) {
		jftLog.error(LoggerConfig.createLogObject(msgcd, msg));
	}
	private void warn(String msgcd, String msg) {
		jftLog.warn(LoggerConfig.createLogObject(msgcd, msg));
	}

	public void destroy() {
		// Does nothing while recovery runs. Otherwise it closes every table and view, ignoring
		// close errors, returns the connection to the pool and clears the per-session records.
		if (doRecovery) return;

		if (viewFILEAS2     != null) {try {viewFILEAS2     .close();} catch (Exception e) {} viewFILEAS2      = null;}
        if (viewTERMAS2		!= null) {try {viewTERMAS2.close();} catch (Exception e) {} viewTERMAS2 = null;}
        if (tableSMTMMNG	!= null) {try {tableSMTMMNG.close();} catch (Exception e) {} tableSMTMMNG = null;}
		if (tableAS2SESMNG  != null) {try {tableAS2SESMNG.close();} catch (Exception e) {} tableAS2SESMNG = null;}
		if (tableAS2FILEMNG != null) {try {tableAS2FILEMNG.close();} catch (Exception e) {} tableAS2FILEMNG = null;}
		if (tableFILEMNG    != null) {try {tableFILEMNG    .close();} catch (Exception e) {} tableFILEMNG     = null;}
        if (tableTERMACT	!= null) {try {tableTERMACT.close();} catch (Exception e) {} tableTERMACT = null;}
        if (tableSESMNG     != null) {try {tableSESMNG     .close();} catch (Exception e) {} tableSESMNG      = null;}
        if (tableRESULT		!= null) {try {tableRESULT.close();} catch (Exception e) {} tableRESULT = null;}
        if (tableSKYMNG     != null) {try {tableSKYMNG     .close();} catch (Exception e) {} tableSKYMNG      = null;}
		if (tableFLNMMNG    != null) {try {tableFLNMMNG    .close();} catch (Exception e) {} tableFLNMMNG     = null;}
        if (tableTERMETC	!= null) {try {tableTERMETC.close();} catch (Exception e) {} tableTERMETC = null;}

		if (supportFM       != null) {try {supportFM.destroy();} catch (Exception e) {} supportFM = null;}
		if (calc            != null) {calc.destroy(); calc = null;}
		if (conn            != null) {DBConnectionManager.push(conn); conn = null;}

		infoTERMAS2 = null;
		infoFILEAS2 = null;
		infoFileKeyMsgId = null;
		infoFILEMNG	= null;
		infoAS2SESMNG = null;
		infoAS2FILEMNG = null;
	}

}
