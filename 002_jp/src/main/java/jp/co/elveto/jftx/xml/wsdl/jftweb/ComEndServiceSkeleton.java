/*
 * Handles completion notices for file transfers, both sends and receives, started either by the
 * center or by a terminal, and records their outcome in the transfer database. Each public entry
 * stores the request in comEndfileMngInf, sets SERVICE_NAME and takes one pooled DBConnection. The
 * private helpers then share that connection and the instance fields. They update or insert
 * session, sky, file-name, schedule, file-management, term-act, merge, result, AS2 and JX records,
 * writing received data to disk through an ExpandFile subclass. All table writes of a call form
 * one transaction that ends in commit or rollback, and destroy() closes the table wrappers and
 * returns the connection to the pool.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.activation.DataHandler;

import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.ExtFile;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.Property;
import jp.co.elveto.jftx.xml.schema.jftweb.PrtExt;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.JftwebProperties;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LogicalException;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.SupportFileMng;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Utils;
import jp.co.elveto.jftx.xml.wsdl.jftweb.file.BinExpandFile;
import jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFile;
import jp.co.elveto.jftx.xml.wsdl.jftweb.file.ExpandFileException;
import jp.co.elveto.jftx.xml.wsdl.jftweb.file.FixdExpandFile;
import jp.co.elveto.jftx.xml.wsdl.jftweb.file.TxtExpandFile;
import jp.co.elveto.jftx.xml.wsdl.jftweb.file.VarExpandFile;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;

import org.apache.axis2.AxisFault;
import org.apache.log4j.Logger;

import vic.jft.ao.main.moni.SupportHulCycleNo;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTJXSesMngTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.JFTTermTableManager;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiJXSesMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermJxInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.tool.JftPropertiesFile;
import vic.jft.util.FuPathName;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

/**
 * ComEndServiceSkeleton Java skeleton for the axisService
 */
public class ComEndServiceSkeleton implements ComEndServiceSkeletonInterface {
	/**
	 * Request payload of the call in progress. Each public entry assigns it before calling any
	 * helper, and every helper reads its fields from it.
	 */
	private ComEndfileMngInf		comEndfileMngInf = null;
	/**
	 * File-management record being built or updated. insertTERMACT, insertSKYMNG, insertSESMNG,
	 * insertRESULT and insertHMerge copy their key and most values from it, so it must be set
	 * before any of them runs. destroy() nulls it.
	 */
	private FdiFileMngInfo			fileMngInfo = null;
	/**
	 * Database key built from the request key, or from the last key of a key list. It is the
	 * lookup key for the session, schedule, sky, file-management and AS2 selects. destroy() nulls
	 * it.
	 */
	private FdiFileKeyInfo			fileKeyInfo = null;
	/**
	 * Record count from the most recent expansion. receiveFileCompleted and receiveFileAborted
	 * copy it into the session's physical and data record counts. A format error resets it to 0.
	 */
	private int						count = 0;
	/**
	 * Byte size from the most recent expansion, or the running total of merged file sizes in
	 * mergeSeiritu, which adds to whatever it holds. The receive paths compare it with 0 and with
	 * the ten-digit limit 9999999999.
	 */
	private long					size = 0L;
	/**
	 * Connection taken from DBConnectionManager.pop(). Every table wrapper is built on it, so all
	 * writes of one call commit or roll back together. destroy() pushes it back to the pool and
	 * nulls it.
	 */
	private DBConnection			conn = null;
	/**
	 * Trace logger for step-by-step and debug output. jftLog on the next line carries the
	 * message-coded entries such as JFTWSX02E.
	 */
	private Logger					localLog = LoggerManager.getTracer();
	private Logger					jftLog = LoggerManager.getLogger();
	/**
	 * Resource-bundle text naming the running entry point. Each entry sets it first, and every log
	 * line is prefixed with it.
	 */
	private String					SERVICE_NAME;
	/**
	 * Expander chosen by record kind in expandReceiveFile, or the text expander in mdnReceiveFile.
	 * The record count and file size are read back from it after construction.
	 */
	private ExpandFile				expand = null;
	/**
	 * Path where received data is written. It comes from the session row, the term-act row, or a
	 * freshly numbered data path, and it must be set before expansion or insertFILEMNG.
	 */
	private String					dbFilePath = null;
	/**
	 * Set true by receiveFileCompleted and false by receiveFileAborted.
	 */
	private boolean					fileSeiritu = false;
	/**
	 * Key object from the request. It is used in log messages and, in the receive paths, to fill
	 * fileKeyInfo.
	 */
	private FileKey					fileKey = null;
	/**
	 * Table wrappers created lazily on conn at first use, with a null check before each creation,
	 * so one instance is reused for the whole call. destroy() closes each and sets it back to
	 * null.
	 */
	private FdJFTXSkyMngTable		skyMngTable = null;
	private FdJFTSesMngTable		sessionTable = null;
	private FdJFTAs2SesMngTable		as2SessionTable = null;
	private FdJFTTermActTable		termActTable = null;
	private FdJFTFileMngTable		fileMngTable = null;
	private FdJFTHMrgTable			hMergeTable = null;
	private FdJFTResultTable		resultTable = null;
	private FdJFTScheduleTable		scheduleTable = null;
	private FdJFTFlNmMngTable		flNmMngTable = null;
	/**
	 * Master-data loader whose infoTERM, infoFILE, infoBUSINESS, infoLOAD and infoNAME fields hold
	 * the terminal, file, business, load and name rows for the request's terminal and unyo ids. It
	 * also supplies numbering through getNumbers.
	 */
	private SupportFileMng			supportFM = null;
	/**
	 * Start time, end time and end code copied from the request. The AS2 timestamps and the
	 * session timestamps are cut from startTime and endTime.
	 */
	private String					startTime = "";
	private String					endTime = "";
	private String					endCd = "";
	/**
	 * Display name for endCd from setEndCdName. It falls back to the raw code when no resource
	 * text exists.
	 */
	private String					endCdName = "";
	/**
	 * Set when an expander throws ExpandFileException. The receive entries then record an aborted
	 * session and return -2 instead of SUCCESS.
	 */
	private boolean					expandFaild = false;
	/**
	 * Short terminal and unyo names from the master rows, used only in log messages.
	 */
	private String					termSName;
	private String					unyoSName;
	/**
	 * In the receive paths this holds the record length from the file master and is passed to the
	 * expander. mergeSeiritu instead adds each merged file's data record count to it.
	 */
	private int						recordSize;
	/**
	 * Shared formatter used by calcSaveDate, which synchronizes on it because its state is changed
	 * by getCurrentDateTime and addDay.
	 */
	private static DateTimeObject	datetime = new DateTimeObject("yyyyMMddHHmmss");
	/**
	 * Set by an expansion format error. receiveFileAborted then writes end code "52" instead of
	 * "06" when communication itself ended with "00".
	 */
	private boolean					recErrFlg = false;
	/**
	 * Values compared with the AS2 mdnRes property. sendFileAs2 has one branch for MDNRES_OFF and
	 * one for MDNRES_ON, and any other value leaves the status unchanged.
	 */
	private static final String		MDNRES_OFF = "0";
	private static final String		MDNRES_ON = "1";
	/**
	 * fileAttach value that makes fileSent expand the MDN and header attachments of an AS2 notice.
	 */
	private static final String		FILE_ATTACH = "1";
	/**
	 * AS2 protocol name and properties. setAs2Info fills them from the request's PrtExt, or
	 * setCommandAs2SesMng derives them from a stored AS2 session when no msgId was sent.
	 */
	private String					prtName;
	private String					fileType;
	private String					msgId;
	private String					mdnRes;
	private String					mdnSign;
	private String					mdnCrypt;
	private String					auto;
	private String					dataResult;
	private String					httpStsCd;
	private String					fileAttach;
	/**
	 * Static lock objects shared by all instances in the JVM. They serialize the file-management
	 * insert in startTermActReceived and the file-name insert in termActFileReceived.
	 */
	private static byte[] 			LOCK_FILEMNG = new byte[0];
	private static byte[] 			LOCK_FLNMMNG = new byte[0];

	/**
	 * センター起動のファイル送信完了通知
	 * @param reqDoc	contains comEndfileMngInf from center
	 */
	@Override
	public ComEndResponse centerActFileSent(ComEndRequest reqDoc) throws RemoteException, AxisFault {
	    // Center-started send completion. It differs from termActFileSent only in SERVICE_NAME.
	    // fileSent does the work and may throw AxisFault after calling destroy() itself. On a
	    // normal return destroy() runs here, and the result is placed in the response.
	    ComEndfileMngInf request = reqDoc.getComEndfileMngInf();
		SERVICE_NAME = FrRes.getValue("CENTER_SENT_SERVICE");
		localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START) + "ComEndfileMngInf");
		comEndfileMngInf = request;

		// The result is Constants.SUCCESS, Constants.FAILED, or the -1 that mergeSeiritu returns
		// for a missing original record.
		ComEndResponse retDoc = new ComEndResponse();
		retDoc.setResult(fileSent());
		destroy();
		return retDoc;
    }
    
	/**
	 * 端末起動のファイル送信完了通知
	 * @param reqDoc	contains comEndfileMngInf from term
	 */
	@Override
	public ComEndResponse termActFileSent(ComEndRequest reqDoc) throws RemoteException, AxisFault {
	    // Terminal-started send completion, sharing fileSent with centerActFileSent. The
	    // difference shows in the schedule step, where only terminal-started schedules have their
	    // status checked and advanced.
	    ComEndfileMngInf request = reqDoc.getComEndfileMngInf();
		SERVICE_NAME = FrRes.getValue("TERM_SENT_SERVICE");
		localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START) + "ComEndfileMngInf");
		comEndfileMngInf = request;

		ComEndResponse retDoc = new ComEndResponse();
		retDoc.setResult(fileSent());
		destroy();
		return retDoc;
    }


	/**
	 * FILE送信完了/異常終了<br>
	 * @exception AxisFault
	 * @return    (SUCCESS..正常終了,FAILED..異常終了)
	 */
	private int fileSent() throws RemoteException {
		// fileSent validates the request and loads master data. With a key list and no single key
		// it delegates to mergeSeiritu. Otherwise it updates the schedule, session, user info, sky
		// and file-name rows in that order, then the AS2 and JX rows when they apply, and commits
		// once at the end. Any FAILED return rolls back first.
		String termId = null;
		String unyoId = null;
		int loadNo = 0;
		String regYmd = null;

		//////////////////////////////////// COMEND_FL_INF  ////////////////////////////////////
		//----入力チェック
		if (comEndfileMngInf == null) {
			// A null payload is rejected before a connection is taken. destroy() has nothing to
			// close here but writes the end trace.
			localLog.warn(LoggerManager.createLogObject(SERVICE_NAME, Constants.TRACE_INPUT_ERR + "ComEndfileMngInf=" + comEndfileMngInf));
			jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("COMENDFILEMNGINF") + comEndfileMngInf));
			destroy();
			throw new AxisFault(Constants.FAULT_INPUT_ERR + "ComEndfileMngInf=" + comEndfileMngInf);
		}
		// A request carries either a single key (getFileKeyInfo) or a list (getFileKeyInfos). A
		// list without a single key means the merge path below.
		fileKey = comEndfileMngInf.getFileKeyInfo();

        FileKey[] fileKeys = comEndfileMngInf.getFileKeyInfos();

		endCd = comEndfileMngInf.getEndCd();
		startTime = comEndfileMngInf.getStrYmdhms();
		endTime = comEndfileMngInf.getEndYmdhms();
		// 終了コード名称
		setEndCdName();
		// 終了コード詳細の長さ制限
		String endCdDtl = comEndfileMngInf.getEndCdDtl();
		// Length rule for the end-code detail. If its byte length exceeds 20, it keeps 10
		// characters when any character takes more than one byte, and 20 characters otherwise. For
		// example, 25 ASCII characters become 20, while 15 double-byte characters (30 bytes)
		// become 10. getBytes uses the platform default charset.
		if ((endCdDtl != null) && (endCdDtl.length() != 0) && (endCdDtl.getBytes().length > 20)) {
			if(endCdDtl.getBytes().length > endCdDtl.length())	endCdDtl = endCdDtl.substring(0, 10);
			else	endCdDtl = endCdDtl.substring(0, 20);
		}
		// With neither a single key nor a list there is nothing to update, so the call ends as an
		// input fault.
		if (fileKey == null && fileKeys == null){
		    localLog.warn(LoggerManager.createLogObject(SERVICE_NAME, Constants.TRACE_INPUT_ERR + "fileKey=" + Utils.getFileKeyString(fileKey)));
		    jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)));
		    destroy();
		    throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey));
		}
		
		// The protocol block gives the protocol name, the HTTP status (taken from getRslt) and the
		// attachment flag. Only for "AS2" with properties present are the AS2 fields parsed.
		if (comEndfileMngInf.getPrtExtInfo() != null) {
		    prtName = comEndfileMngInf.getPrtExtInfo().getPrtName();
		    httpStsCd = comEndfileMngInf.getRslt();
		    fileAttach = comEndfileMngInf.getFileAttach();
		    if ("AS2".equals(prtName) && comEndfileMngInf.getPrtExtInfo().getPrtInfo() != null) {
		    	setAs2Info(comEndfileMngInf.getPrtExtInfo().getPrtInfo());
		    }
		}
		
		// All four key parts are required and loadNo must be at least 1. A key with loadNo 0 or an
		// empty regYmd is an input fault.
		if (fileKey != null) {
		    termId = fileKey.getTermId();
		    unyoId = fileKey.getUnyoId();
		    loadNo = fileKey.getLoadNo();
		    regYmd = fileKey.getRegYmd();
		    
		    fileKeyInfo = new FdiFileKeyInfo();
		    fileKeyInfo.setTermId(termId);
		    fileKeyInfo.setUnyoId(unyoId);
		    fileKeyInfo.setRegYmd(regYmd);
		    fileKeyInfo.setLoadNo(loadNo);
		    if ((termId == null) || (termId.length() == 0)
		        || (unyoId == null) || (unyoId.length() == 0)
		        || (loadNo < 1) || (regYmd == null) || (regYmd.length() == 0)) {
		        localLog.warn(LoggerManager.createLogObject(SERVICE_NAME, Constants.TRACE_INPUT_ERR + "fileKey=" + Utils.getFileKeyString(fileKey)));
		        jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)));
		        destroy();
		        throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey));
		    }
		}
		// Every key in the list must share the terminal and unyo ids of the first key, and start
		// and end times must be present. For keys (T1,U1) and (T1,U2) the second fails. After the
		// loop, fileKeyInfo holds the last key's values.
		if (fileKeys != null) {
		    for (int i = 0; i < fileKeys.length; i++) {
		    	String tid = fileKeys[0].getTermId();
		    	String uid = fileKeys[0].getUnyoId();
				termId = fileKeys[i].getTermId();
				unyoId = fileKeys[i].getUnyoId();
				loadNo = fileKeys[i].getLoadNo();
				regYmd = fileKeys[i].getRegYmd();
				
				if ((termId == null) || (termId.length() == 0)
				|| (unyoId == null) || (unyoId.length() == 0)
				|| (loadNo < 1) || (regYmd == null) || (regYmd.length() == 0)
				|| (startTime == null) || (startTime.length() == 0)
				|| (endTime == null) || (endTime.length() == 0)
				|| !tid.equals(termId)
				|| !uid.equals(unyoId)
				) {
					localLog.warn(LoggerManager.createLogObject(SERVICE_NAME, Constants.TRACE_INPUT_ERR + "fileKey=" + Utils.getFileKeyString(fileKeys[0]) + "/" + startTime + "/" + endTime));
					jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKeys[0]) + "/" + startTime + "/" + endTime));
					destroy();
					throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKeys[0]) + "/" + startTime + "/" + endTime);
				}
		    }
		    fileKeyInfo = new FdiFileKeyInfo();
		    fileKeyInfo.setTermId(termId);
		    fileKeyInfo.setUnyoId(unyoId);
		    fileKeyInfo.setRegYmd(regYmd);
		    fileKeyInfo.setLoadNo(loadNo);
		}

		FdiSesMngInfo mngInfo = null;
		FdiSkyMngInfo skyInfo = null;
		FdiAs2SesMngInfo as2MngInfo = null;
			
		try {
		    // Taking the connection is the first database step. Every table wrapper below is built
		    // on this connection.
		    conn = DBConnectionManager.pop();
		} catch (DBException ex) {
			//----DBコネクションエラー
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)),ex);
			destroy();
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		///////////////////////////////////////////// 送信ファイル管理情報 SEND ///////////////////////////////////
		//----送信ファイル管理情報 選択
		try {
		    // Loads terminal, file, business, load and name masters for the terminal and unyo ids.
		    // A LogicalException means no master rows, which returns FAILED without a fault, and
		    // the caller's destroy() releases the connection.
		    supportFM = new SupportFileMng(conn, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_LOAD | SupportFileMng.DB_NAME);
		    supportFM.load(termId, unyoId, null, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_LOAD | SupportFileMng.DB_NAME);

		    termSName = supportFM.infoTERM.getTermSNm();
		    unyoSName = supportFM.infoNAME.getSNm();
		    
		    // If the request has no protocol block but the terminal master says "AS2", prtName is
		    // taken from the master, so the AS2 block further down still runs.
		    if (comEndfileMngInf.getPrtExtInfo() == null && "AS2".equals(supportFM.infoTERM.getFlShPrt())) {
		    	prtName = supportFM.infoTERM.getFlShPrt();
		    }
		    
		} catch (Exception ex) {
			//----マスタ情報に該当データ無し
			if(ex instanceof LogicalException) {
				localLog.error(LoggerManager.createMessage(SERVICE_NAME,"Not found master info."), ex);
				jftLog.error(LoggerManager.createLogObject("JFTWST04W", SERVICE_NAME, fileKey != null ? Utils.getFileKeyString(fileKey) : (FrRes.getValue("TERMID") + termId + " " + FrRes.getValue("UNYOID") + unyoId)), ex);
				return Constants.FAILED;
			}
			//----データベースアクセスエラー
			else {
				localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
				jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
				destroy();
				throw new AxisFault(SERVICE_NAME + Constants.FAULT_ACCESS_ERR, ex);
			}
		}

		//----サキ重整理
		try {
		    // The merge path runs only for a list without a single key. mergeSeiritu commits its
		    // own work, and its result is returned at once, skipping every step below.
		    if (fileKey == null && fileKeys != null) {
				return mergeSeiritu(fileKeys);
			}
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
		    jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + (fileMngInfo != null ? fileMngInfo.toString() : Utils.getFileKeyString(fileKeys[0]))), ex);
		    destroy();
		    throw new AxisFault(SERVICE_NAME + Constants.FAULT_JFTAPI_ERR, ex);
		}

		FdiScheduleInfo schInfo = null;
		try {
		    // The schedule row is locked for update. A missing row rolls back and returns FAILED.
		    if(scheduleTable == null) scheduleTable = new FdJFTScheduleTable(conn);
		    schInfo = scheduleTable.selectByPk4Update(fileKeyInfo);
		    if (schInfo == null) {
		        //SCHEDULE情報0
		        localLog.error(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "SCHEDULE info is 0."));
		        jftLog.error(LoggerManager.createLogObject("JFTWST12W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		        conn.rollback();
		        return Constants.FAILED;
		    }
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
		    jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("SKYSCHL_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
		    destroy();
		    throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}
		// For terminal-started schedules, the status must be "4" before it is moved to "5". Any
		// other status rolls back and returns FAILED, which keeps a notice from advancing a
		// schedule out of order.
		if (schInfo.isTermAct()) {
		    try {
		        if (!"4".equals(schInfo.getPrsSts())) {
		            //ファイル受信完了未
		            localLog.error(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "SCHEDULE PrsSts is invalid."));
		            jftLog.error(LoggerManager.createLogObject("JFTWST14W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		            conn.rollback();
		            return Constants.FAILED;
		        }
		        schInfo.setPrsSts("5");
		        scheduleTable.updateByRowid(schInfo);
		    } catch (Exception ex) {
			    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			    jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("SKYSCHL_KEY") + Utils.getFileKeyString(fileKey)), ex);
			    try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
			    destroy();
			    throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
			}
		}
		
		///////////////////////////////////////////// セッション管理情報 SEND ///////////////////////////////////
		String SStrYmdHmsm = null;
		try {
			//----セッション管理情報 選択
		    if (localLog.isDebugEnabled()) {
				localLog.debug(SERVICE_NAME + " [fileSent()] start search session info.");
		    }
			if(sessionTable == null)
				sessionTable = new FdJFTSesMngTable(conn);
		    // The session row is locked for update by file key. A missing row is a warning and a
		    // FAILED return, not a fault.
		    mngInfo = sessionTable.selectByFdiFileKeyInfo4Update(fileKeyInfo);
		    if (mngInfo == null) {
				//セッション情報0
		        localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "session info is 0"));
				jftLog.warn(LoggerManager.createLogObject("JFTWST01W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
				conn.rollback();
				return Constants.FAILED;
		    }
		    // The original session start is saved before sendFileCompleted or sendFileAborted can
		    // overwrite SStrYmdhmsm, because the file-name lookup below uses this stored value as
		    // part of its key.
		    SStrYmdHmsm = mngInfo.getSStrYmdhmsm();
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey)), ex);
			try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
			destroy();		    
			throw new AxisFault(SERVICE_NAME + Constants.FAULT_ACCESS_ERR, ex);
		}

		//----セッション情報更新
		FdiFileMngInfo fminfo;
		try {
	    	if (localLog.isDebugEnabled()) {
		    	localLog.debug(SERVICE_NAME + " [fileSent()] session update.");
		    }
		    // Only end code "00" counts as a completed send. Any other code, including null, takes
		    // the aborted path and logs JFTWST03W with the code name and detail.
		    if (endCd != null && endCd.equals("00")) {
		        mngInfo = sendFileCompleted(mngInfo) ;
	            if (localLog.isDebugEnabled()) {
			        localLog.debug(SERVICE_NAME + " [fileSent()] endCd normal end.");
	            }
		    } else {
		        mngInfo = sendFileAborted(mngInfo);
                if (localLog.isDebugEnabled()) {
			        localLog.debug(SERVICE_NAME + " [fileSent()] endCd");
                }
		        jftLog.warn(LoggerManager.createLogObject("JFTWST03W", SERVICE_NAME, endCdName + "," + comEndfileMngInf.getEndCdDtl() + "," + Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName));
		    }
			sessionTable.updateByPkPlusStrYmdhmsm(mngInfo,StringObject.concatString("0", 17, "0"));
		    fminfo = null;
		} catch (Exception ex) {
	    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
		    destroy();
			throw new AxisFault(SERVICE_NAME + Constants.FAULT_ACCESS_ERR, ex);
		}
		
		// Copies user info to the file-management record. Failures here are only logged, and the
		// method continues with the sky update.
		try {
			if(fileMngTable == null)
				fileMngTable = new FdJFTFileMngTable(conn);
			fminfo = fileMngTable.selectByPk4Update(fileKeyInfo);
			// The marker "__refer@org__" copies the user info of another record. That record's key
			// is built from this row's source load number and registration date plus the fixed
			// terminal and unyo ids shown. Otherwise any non-empty request value overwrites the
			// stored user info.
			if (comEndfileMngInf.getUsrInfo() != null && "__refer@org__".equals(comEndfileMngInf.getUsrInfo())) {
				FdiFileKeyInfo keyObj = new FdiFileKeyInfo();
				keyObj.setLoadNo(fminfo.getSLoadNo());
				keyObj.setRegYmd(fminfo.getSRegYmd());
				keyObj.setTermId("************");
				keyObj.setUnyoId("REGISTFILE");
				FdiFileMngInfo motoinfo = fileMngTable.selectByPk(keyObj);
				if (motoinfo != null) {
					fileMngTable.updateUsrInfoByPk(fileKeyInfo, motoinfo.getUsrInfo());
				}
			} else {
				if ((comEndfileMngInf.getUsrInfo() != null) && (comEndfileMngInf.getUsrInfo().length() > 0)) {
					fileMngTable.updateUsrInfoByPk(fileKeyInfo, comEndfileMngInf.getUsrInfo());
				}
			}
		} catch (Exception ex) {
			localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		}

		//---送信スカイ管理情報 更新
		try {
		    if (skyMngTable == null)
		        skyMngTable = new FdJFTXSkyMngTable(conn);
		    // The sky row is locked and its status set to "2". A missing row rolls back and
		    // returns FAILED.
		    skyInfo = skyMngTable.selectByPk4Update(fileKeyInfo);
	    	if (localLog.isDebugEnabled()) {
			    localLog.debug(SERVICE_NAME + " [fileSent()] SKY search.,[FileKey] " + Utils.getFileKeyString(fileKey));
	    	}
		    if (skyInfo == null) {
		        //スカイ情報0
		        localLog.error(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "SKY info is 0."));
		        jftLog.error(LoggerManager.createLogObject("JFTWST02W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		        conn.rollback();
		        return Constants.FAILED;
		    }
		    skyInfo.setPrsSts("2");
		    skyMngTable.updateByRowid(skyInfo);
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
		    jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
		    destroy();
		    throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}
		
		//---送信スカイファイル名管理情報 更新
		try {
		    if (flNmMngTable == null)
		        flNmMngTable = new FdJFTFlNmMngTable(conn);
			// The file-name row is keyed by the session key plus the session start saved before
			// the session update.
			FdiFlNmMngInfo wkInfo = new FdiFlNmMngInfo();
			wkInfo.setFileKeyInfo(mngInfo);
			wkInfo.setSStrYmdhmsm(SStrYmdHmsm);
		    FdiFlNmMngInfo info = flNmMngTable.selectByPk4Update(wkInfo);
		    if (info == null) {
		        //スカイファイル名情報0
		        localLog.error(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "SKY FILE NAME info is 0."));
		        jftLog.error(LoggerManager.createLogObject("JFTWST13W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		        conn.rollback();
		        return Constants.FAILED;
		    }

		    // 直送でファイル名が一致しない場合はエラー
		    if (mngInfo.isTermAct() && comEndfileMngInf.getFlNm() != null && info.getFlNm() != null && !comEndfileMngInf.getFlNm().equals(info.getFlNm())) {
		        localLog.error(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + " FILE NAME is invalid."));
		        jftLog.error(LoggerManager.createLogObject("JFTWST15W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		        conn.rollback();
		        return Constants.FAILED;
		    }
		    // セッション開始日時相違
		    if (comEndfileMngInf.getComStrYmdhms() != null && info.getStrYmdhms() != null && !comEndfileMngInf.getComStrYmdhms().equals(info.getStrYmdhms())) {
		        localLog.error(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + " SESSION START DATETIME is invalid."));
		        jftLog.error(LoggerManager.createLogObject("JFTWST16W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		        conn.rollback();
		        return Constants.FAILED;
		    }

	    	//----セッション開始日時
		    if ((comEndfileMngInf.getSStrYmdhmsm() != null) && (comEndfileMngInf.getSStrYmdhmsm().length() > 0))
		        info.setSStrYmdhmsm(comEndfileMngInf.getSStrYmdhmsm());
		    else if ((startTime != null) && (startTime.length() > 0))
		        info.setSStrYmdhmsm(startTime);
		    else
		        info.setSStrYmdhmsm(DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
		    //----セッション終了日時
		    if ((comEndfileMngInf.getSEndYmdhmsm() != null) && (comEndfileMngInf.getSEndYmdhmsm().length() > 0))
		        info.setSEndYmdhmsm(comEndfileMngInf.getSEndYmdhmsm());
		    else if ((endTime != null) && (endTime.length() > 0))
		        info.setSEndYmdhmsm(endTime);
		    //----ファイル格納Ｄ
		    int len = 256;
		    String dir = comEndfileMngInf.getFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getStyFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setStyFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getRelFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setRelFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getStyRelFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setStyRelFlDir(dir);
		    //----スカイファイル名
		    len = 100;
		    String flnm = comEndfileMngInf.getFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setFlNm(flnm);
		    //----制御ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getStyFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setStyFlNm(flnm);
		    //----関連ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getRelFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setRelFlNm(flnm);
		    //----制御関連ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getStyRelFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setStyRelFlNm(flnm);
		    //----スカイファイル名日時
		    len = 14;
		    String ymdhms = comEndfileMngInf.getFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len) 
		        ymdhms = ymdhms.substring(0, len);
		    info.setFlNmYmdhms(ymdhms);
		    //----制御ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getStyFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setSFlNmYmdhms(ymdhms);
		    //----関連ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getRelFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setRFlNmYmdhms(ymdhms);
		    //----制御関連ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getStyRelFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setSRFlNmYmdhms(ymdhms);
		    flNmMngTable.updateByPkPlusStrYmdhmsm(info,StringObject.concatString("0", 17, "0"));
		} catch (Exception ex) {
	    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
	    	jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("SKYFLNM_KEY") + Utils.getFileKeyString(fileKey)), ex);
	    	try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
	    	destroy();
	    	throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
	    }

		// AS2 handling. With a msgId, the AS2 session is found by key plus msgId and its hash.
		// Without one, the code takes a session in status "140", else the latest one in "161" or
		// "162", and then derives the AS2 fields from it.
		if ("AS2".equals(prtName)) {
			try {
				if(as2SessionTable == null)
					as2SessionTable = new FdJFTAs2SesMngTable(conn);
				
				FdiFileKeyMsgId fileKeyMsg = new FdiFileKeyMsgId();
				fileKeyMsg.setFileKeyInfo(fileKeyInfo);
				if (msgId != null) {
					fileKeyMsg.setMsgId(msgId);
					fileKeyMsg.setMsgHash(msgId.hashCode());
					as2MngInfo = as2SessionTable.selectByFileKeyInfoMsgHash(fileKeyMsg);
					if (as2MngInfo == null) {
						//セッション情報0
				        localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "msgId=" + msgId + "session info is 0"));
						jftLog.warn(LoggerManager.createLogObject("JFTWST17W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
						conn.rollback();
						return Constants.FAILED;
					}
				} else {
					// The fallback order matters. A "140" session is preferred, and only when none
					// exists is the most recent "161"/"162" session taken. If neither exists the
					// call fails with JFTWST17W.
					as2MngInfo = as2SessionTable.selectByFileKeyInfoCom(fileKeyInfo, "140");
					if (as2MngInfo == null) {
						Vector<String> statuses = new Vector<String>();
						statuses.add("161");
						statuses.add("162");
						as2MngInfo = as2SessionTable.selectLastStampByFileKeyInfoAndSts(fileKeyInfo, statuses);
						if (as2MngInfo == null) {
				        	localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "AS2STS=140 session info is 0"));
				        	jftLog.warn(LoggerManager.createLogObject("JFTWST17W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
				        	conn.rollback();
				        	return Constants.FAILED;
						}
					}
					// setCommandAs2SesMng sets fileAttach to "0", so attachment expansion below is
					// skipped on this path.
					setCommandAs2SesMng(as2MngInfo);
				}
			} catch (Exception ex) {
		    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
		    	jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "msgId=" + msgId), ex);
		    	try { conn.rollback();} catch (Exception e) {e.printStackTrace();}
		    	destroy();
				throw new AxisFault(SERVICE_NAME + Constants.FAULT_ACCESS_ERR, ex);
			}
			
			long mdnsize = 0;
			try {
				// With attachments, the target path comes from the session's physical name, or
				// from fresh data-path numbering when that is null. The MDN part is expanded
				// before the header part.
				if (FILE_ATTACH.equals(fileAttach)) {
					try {
						if (mngInfo.getPhsFlNm() == null) {
							// 受信ファイル格納Ｄ取得
							FuPathName pn = supportFM.getNumbers(comEndfileMngInf.getFileKeyInfo().getUnyoId(), null, SupportFileMng.LD_LDNOFLNO, FuPathName.PN_DATA);
							dbFilePath = pn.getAbsolute();
						} else {
							dbFilePath = mngInfo.getPhsFlNm();
						}
						mdnReceiveFile("MDN");
						// mdnsize is captured between the two calls because the header expansion
						// overwrites size.
						mdnsize = size;
						mdnReceiveFile("HEADER");
					} catch(LogicalException ex) {
						//----マスタ情報に該当データ無し
						localLog.error(LoggerManager.createMessage(SERVICE_NAME,"Not found master info."), ex);
						jftLog.error(LoggerManager.createLogObject("JFTWST04W", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
						try {
							conn.rollback();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return Constants.FAILED;
					}
				} else if ("M".equals(as2MngInfo.getFileType())){
					InputStream mdndata = null;
					try {
					 	mdndata = new FileInputStream(new File(mngInfo.getPhsFlNm()));
						mdnsize = mdndata.available();
					} catch (Exception e) {
						throw e;
					} finally {
						if (mdndata != null) {
							try { mdndata.close();} catch(Exception e){}
						}
					}
				}
	        } catch (Exception ex) {
                try {conn.rollback();}catch(Exception e) {e.printStackTrace();}			    
		        destroy();
                throw new AxisFault("[JFTWST09E] file access error.", ex);
            }

			// MDNファイルのレコード数、サイズを設定
			if ("M".equals(as2MngInfo.getFileType())) {
				try {
					fminfo.setDRecCnt(1);
					fminfo.setFlSize(mdnsize);
					fileMngTable.updateSakiMergeStartByPk(fminfo);
				} catch (Exception ex) {
			    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			    	jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
				}
			}
			
		    if (localLog.isDebugEnabled()) {
				localLog.debug(SERVICE_NAME + " [5.expand receive file] size=" + size + " count=" + count + " endCd=" + endCdName);
		    }
	        try {
	        	// The status computed by sendFileAs2 is stored first. For MDN-type sessions,
	        	// updateMdnAs2Ses then copies that status to the originating session, and a FAILED
	        	// there ends the call.
	        	as2SessionTable.updateByPk(sendFileAs2(as2MngInfo));
		        if ("M".equals(as2MngInfo.getFileType())) {
		        	if(Constants.FAILED == updateMdnAs2Ses(as2MngInfo))return Constants.FAILED;
		        }
	        } catch (Exception ex) {
		    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
		    	jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("AS2FILEMNG_KEY") + Utils.getFileKeyString(fileKey) + "MSGID=" + msgId), ex);
		    	try { conn.rollback();} catch (Exception e) {e.printStackTrace();}
		    	destroy();
		    	throw new AxisFault(SERVICE_NAME + Constants.FAULT_ACCESS_ERR, ex);
		    }
		}
		
		///////////////////////////////////////////// JX送信セッション ///////////////////////////////////
		if ("JX_".equals(supportFM.infoFILE.getFlShPrt()) && (comEndfileMngInf.getMessageId() != null) && !comEndfileMngInf.getMessageId().isEmpty()) {
			try {
				FdiViewFileJxInfo fileJxInfo = null;
				FdiTermJxInfo termJxInfo = null;
				JFTTermTableManager tableTERMManager = new JFTTermTableManager(conn);
				try {
					termJxInfo = (FdiTermJxInfo)	tableTERMManager.selectPrtTableByPk(termId, supportFM.infoTERM.getFlShPrt());
				} finally {
					if (tableTERMManager != null) tableTERMManager.close();
				}
				
				String sUri = termJxInfo.getJxTo();
				String sMessageId = comEndfileMngInf.getMessageId();
				int idxTabChr;
				// A message id may carry a URI after its last tab. "ID1\tURI2" gives message id
				// "ID1" and URI "URI2". Without a tab, the URI is the terminal JX master's
				// destination.
				if ((idxTabChr = sMessageId.lastIndexOf('\t')) >= 0) {
					// 最後のタブ以降をURIとする
					sUri = sMessageId.substring(idxTabChr+1);
					sMessageId = sMessageId.substring(0, idxTabChr);
				}

				JftPropertiesFile jpf = new JftPropertiesFile();
				FdiJXSesMngInfo param = new FdiJXSesMngInfo();
				param.setUri(sUri);
				param.setDocType(comEndfileMngInf.getDocType());
				param.setFmtType(comEndfileMngInf.getFmtType());
				param.setMsgId(sMessageId);
				param.setShFlKbn("H");
				param.setTermId(fileKey.getTermId());
				param.setUnyoId(fileKey.getUnyoId());
				// The flag is "1" for end code "00" and "0" otherwise.
				param.setFlSts(endCd != null && endCd.equals("00") ? "1" : "0");
				// fminfo may still be null if the user-info step failed, so the row is selected
				// again here before its registration date and load number are used.
				if (fminfo == null) {
					if(fileMngTable == null)
						fileMngTable = new FdJFTFileMngTable(conn);
					fminfo = fileMngTable.selectByPk4Update(fileKeyInfo);
				}
				param.setRegYmd(fminfo.getRegYmd());
				param.setLoadNo(fminfo.getLoadNo());
			    // Keep days come from the "prop" section key "cleanup_keep" and are added to the
			    // current time, formatted as yyyyMMddHH. A value of 7 gives the hour seven days
			    // from now. A non-numeric value throws and ends in rollback and a fault.
			    String sKeepDays = jpf.get("prop", "cleanup_keep");
			    Calendar cal = Calendar.getInstance();
			    cal.add(Calendar.DATE, Integer.valueOf(sKeepDays));
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
				param.setSvYmdh(sdf.format(cal.getTime()));
				try(FdJFTJXSesMngTable tablejs = new FdJFTJXSesMngTable(conn)) {
					tablejs.insert(param);
				} catch (Exception ex) {
					throw new JFTTableException(ex, "FdJFTJXSesMngTable Connection FAILED.");
				}				
			} catch (Exception ex) {
		    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
				jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
                try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
                destroy();
				throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
			}
		}
		
		try {
			// A single commit covers the schedule, session, sky, file-name, AS2 and JX writes of
			// this call.
			conn.commit();
		} catch (DBException ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    destroy();
	        throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

		return Constants.SUCCESS;
	}
	
	/**
	 * サキ重整理<br>
	 * @exception JFTTableException
	 * @return    (SUCCESS..正常終了,FAILED..異常終了)
	 */
	private int mergeSeiritu(FileKey[] fileKeys) throws JFTTableException {
		// Builds one merged header record from several original files. It sums their sizes and
		// record counts, creates or reuses the header, term-act, result, session and sky rows, and
		// writes one merge row per original while updating that original's file-management and
		// result rows. It returns SUCCESS after its own commit, or -1 or FAILED after a rollback.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [mergeSeiritu()] margiseiritu.");
		}
		int fileCount = 0;
		ArrayList arrayList = new ArrayList();
		try {
		    if(fileMngTable == null)
				fileMngTable = new FdJFTFileMngTable(conn);
		    FdiFileKeyInfo fdiFileKey = new FdiFileKeyInfo();
		    FdiFileMngInfo fminfo = null;

		    // Each original must exist. The first missing key rolls back and returns -1. For
		    // originals of 100, 200 and 300 bytes with 2, 3 and 4 records, size gains 600 and
		    // recordSize gains 9.
		    for (fileCount = 0; fileCount < fileKeys.length; fileCount++) {
				fdiFileKey.setTermId(fileKeys[fileCount].getTermId());
				fdiFileKey.setUnyoId(fileKeys[fileCount].getUnyoId());
				fdiFileKey.setLoadNo(fileKeys[fileCount].getLoadNo());
				fdiFileKey.setRegYmd(fileKeys[fileCount].getRegYmd());
				fminfo = fileMngTable.selectByPk(fdiFileKey);
				if (fminfo == null) {
				    localLog.error(LoggerManager.createMessage(SERVICE_NAME, "Not found original marge file info." + Utils.getFileKeyString(fileKeys[fileCount])));
					jftLog.error(LoggerManager.createLogObject("JFTWST11W", SERVICE_NAME, Utils.getFileKeyString(fileKeys[fileCount])));
					conn.rollback();
					return -1;
				}
				long fileSize = fminfo.getFlSize();
				int rsize = fminfo.getDRecCnt();
				size = size + fileSize;
                recordSize = recordSize + rsize;
				arrayList.add(fminfo);
			}

		} catch (Exception ex) {
		    throw new JFTTableException(ex, "Search original marge file info.");
		}

		FdiFileMngInfo[] fmi = null;
		if (arrayList.size() > 0)
		    fmi = (FdiFileMngInfo[]) arrayList.toArray(new FdiFileMngInfo[0]);

		// An empty key list leaves no originals to merge and returns -1.
		if (fmi == null || fmi.length == 0) {
	    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, "Not found new marge file info." + Utils.getFileKeyString(fileKey)));
			jftLog.error(LoggerManager.createLogObject("JFTWST11W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
			try {conn.rollback();} catch (Exception e) {e.printStackTrace();}
			return -1;
		}

		//////////////////////////////////////////////////// SQL ////////////////////////////////////////////////////
		boolean isResend = false; // 再送判定
		FdiTermActInfo infoTERMACT = null;
	    try {
            //再送と判断するかの判定
            //----直送明細イベント管理情報 選択
            if(termActTable == null)
                termActTable = new FdJFTTermActTable(conn);
            FdiTermActInfo workTERMACT = new FdiTermActInfo();
            workTERMACT.setTermId(supportFM.infoTERM.getTermId());
            workTERMACT.setUnyoId(supportFM.infoFILE.getUnyoId());
            // Resend detection: a term-act row for the terminal and unyo in status "153" whose
            // file-management row still exists makes this a resend, which reuses that header row
            // instead of numbering a new one.
            infoTERMACT = termActTable.selectMultiTransfer4Update(workTERMACT, false);

        	if (infoTERMACT != null && "153".equals(infoTERMACT.getFlSts())) {
        		localLog.info(LoggerManager.createMessage(SERVICE_NAME, "FAIL_TERM_SEND found. " + infoTERMACT));
                //----送信ファイル管理情報 選択
                fileMngInfo = fileMngTable.selectByPk4Update(infoTERMACT);
                if (fileMngInfo != null) {
                    // 再送
                    isResend = true;
                }
            }
        } catch (Exception ex) {
            try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
            throw new JFTTableException(ex, "select saki merge file failed.");
        }

        // For a new merge, numbering in the merge path kind for the business gmId advances the
        // load master. The new key is the load count and last load date, and the remaining fields
        // are copied from the first original.
        if (!isResend) {
            // 再送でない場合、採番して元ファイルの情報をセットする
            try{
                fileMngInfo = new FdiFileMngInfo();
                supportFM.getNumbers(null, supportFM.infoBUSINESS.getGmId(), SupportFileMng.LD_LDNOFLNO, FuPathName.PN_MERGE);
            }catch(LogicalException ex) {
                //----マスタ情報に該当データ無し
                try {conn.rollback();} catch (Exception e) {e.printStackTrace();}
                localLog.error(LoggerManager.createMessage(SERVICE_NAME, "Not found master info."), ex);
                jftLog.error(LoggerManager.createLogObject("JFTWST04W", SERVICE_NAME, Utils.getFileKeyString(fileKeys[0])), ex);
                return Constants.FAILED;
            }

            fileMngInfo.setLoadNo(supportFM.infoLOAD.getLoadCnt());
            fileMngInfo.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());
            fileMngInfo.setTermId(fmi[0].getTermId());
            fileMngInfo.setUnyoId(fmi[0].getUnyoId());
            fileMngInfo.setDltYmdhm(fmi[0].getDltYmdhm());
            fileMngInfo.setSvYmdh(fmi[0].getSvYmdh());
            fileMngInfo.setWrnYmd(fmi[0].getWrnYmd());
            fileMngInfo.setStrYmdhm(fmi[0].getStrYmdhm());
            fileMngInfo.setSndKbn(fmi[0].getSndKbn());
            fileMngInfo.setFlExpKbn(fmi[0].getFlExpKbn());
        }
		// fileCount equals the number of keys after a full loop, so the merged file count matches
		// the originals.
		fileMngInfo.setMrgFlCnt((short) fileCount);
		fileMngInfo.setFlSize(size);
		fileMngInfo.setDRecCnt(recordSize);
		fileMngInfo.setPrtRecSum(recordSize);
		FdiFileMngInfo ffmi = null;
		
		FdiResultInfo resultInfo = null;
		try {
		    // insertHFILEMNG fills the header flags on fileMngInfo. A new header is inserted
		    // together with its term-act and result rows, while a resend updates the header and
		    // gives the term-act row the header's status.
		    ffmi = insertHFILEMNG(isResend);
		    if (!isResend) {
		        //MERGE_HED_INF 追加
		        fileMngTable.insert(ffmi);
				//送信明細イベント管理情報 追加
				FdiTermActInfo ti = insertTERMACT();
				termActTable.insert(ti);
				//RESULT_INF 追加
				if (resultTable == null)
					resultTable = new FdJFTResultTable(conn);
				resultInfo = insertRESULT();
				resultTable.insert(resultInfo);
		    } else {
		        //MERGE_HED_INF 更新
		        fileMngTable.updateByRowid(ffmi);
		        //送信明細イベント管理情報 更新
	        	infoTERMACT.setFlSts(fileMngInfo.getFlSts());
		        termActTable.updateByRowid(infoTERMACT);
		    }
			//----セッション管理情報 登録 (FOR CENTER RECEIVE相当 ST ONLY)
			if (sessionTable == null)
				sessionTable = new FdJFTSesMngTable(conn);
			// The session row is built from the header by insertSESMNG and marked as completed
			// before insertion. Its physical name becomes "LOGICAL-MERGE" because the header's
			// file kind is "HL".
			FdiSesMngInfo ssinfo = new FdiSesMngInfo();
			ssinfo = insertSESMNG(ssinfo);
			ssinfo= sendFileCompleted(ssinfo);
			sessionTable.insert(ssinfo);
	
			//----スカイ管理情報 登録(FOR CENTER RECEIVE相当)
		    if (skyMngTable == null)
		        skyMngTable = new FdJFTXSkyMngTable(conn);
			FdiSkyMngInfo skyInfo1 = insertSKYMNG();
			skyMngTable.insert(skyInfo1);
		} catch (Exception ex) {
			try {conn.rollback();} catch(Exception e) {e.printStackTrace();}
		    throw new JFTTableException(ex, "Insert original marge file failed.");
		}
		
		try {
		    if(hMergeTable == null)
		        hMergeTable = new FdJFTHMrgTable(conn);
		    // テキスト番号
		    int txtNo = 1;
			// Each original gets a contiguous text-number range, starting at 1. Record counts 2, 3
			// and 4 give ranges 1-2, 3-5 and 6-9, and merge numbers 1, 2 and 3.
			for (int i = 0; i < fmi.length; i++) {
				boolean isExists = false;
		        FdiHMrgInfo wmi = insertHMerge(fmi[i]);
		        // On a resend, the existing merge row for this original is looked up. If found it
		        // is updated with its stored update count, otherwise a new row is inserted.
		        if (isResend) {
	        		FdiHMrgInfo workHMRG = new FdiHMrgInfo();
	        		workHMRG.setFileKeyInfo(fileMngInfo);
	        		workHMRG.setMrgTermId(fmi[i].getTermId());
	        		workHMRG.setMrgUnyoId(fmi[i].getUnyoId());
	        		workHMRG.setMrgRegYmd(fmi[i].getRegYmd());
	        		workHMRG.setMrgLoadNo(fmi[i].getLoadNo());
		        	wmi = hMergeTable.selectByPk(workHMRG);
		        	isExists = (wmi != null);
		        }
				FdiHMrgInfo mi = insertHMerge(fmi[i]);
				mi.setMrgNo(i + 1);
				mi.setStrTxtNo(txtNo);
				mi.setStrBlkNo(1);
				txtNo = txtNo + fmi[i].getDRecCnt();
				mi.setEndTxtNo(txtNo - 1);
				mi.setEndBlkNo(1);
				mi.setStrBlkAdj(0);
				if (isExists) {
					// HMERGE更新
	            	mi.setUpdCnt(wmi.getUpdCnt());
					hMergeTable.updateByRowid(mi);
	            } else {
					// HMERGE追加
					hMergeTable.insert(mi);
		            if (localLog.isDebugEnabled()) {
	        	    	localLog.debug("Delete termact info." + fmi[i]);
				    }
					//送信明細イベント管理情報 処理済みデータ削除(元ファイル情報のみ削除)
					termActTable.deleteByPk(fmi[i].getFileKeyInfo());
	            }
								
				//FILEMNG 更新
				ffmi = updateFLMNG(fmi[i]);
				fileMngTable.selectByPk4Update(ffmi);
				fileMngTable.updateByRowid(ffmi);
				//RESULT_INF 更新(FOR CENTER RECEIVE相当 ST ONLY)
				if (resultTable == null)
					resultTable = new FdJFTResultTable(conn);
				// Every original must have a result row. A missing row rolls back the whole merge
				// and returns -1, and an existing one moves to status "50".
				resultInfo = resultTable.selectByPk4Update(fmi[i].getFileKeyInfo());
				if (resultInfo == null) {
				    localLog.error(LoggerManager.createMessage(SERVICE_NAME, "Not found result info." + Utils.getFileKeyString(fileKeys[i])));
					jftLog.error(LoggerManager.createLogObject("JFTWST11W", SERVICE_NAME, Utils.getFileKeyString(fileKeys[i])));
					conn.rollback();
					return -1;
				}
				resultInfo = updateRESULT(resultInfo);
				resultTable.updateByRowid(resultInfo);
			}

			// The merge commits here, so fileSent returns without its own commit on this path.
			conn.commit();
		} catch (Exception ex) {
			try {conn.rollback();} catch(Exception e) {e.printStackTrace();}
		    throw new JFTTableException(ex, "Original merge file error.");
		}
		return Constants.SUCCESS;
	}
	
	/**
	 * サキ重ヘッダのファイル管理情報の作成<br>
	 * @param     isResend	再送か
	 * @return    FdiFileMngInfo
	 */
	private FdiFileMngInfo insertHFILEMNG(boolean isResend) {
		// Fills the merged header on fileMngInfo: file kind "HL", status "140", user info from the
		// request and merge settings from the file master. The registration time and gmId are
		// taken from the load master only for a new header.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [insertHFILEMNG()] Insert new merge file.");
		}

		supportFM.infoTERM.getTermId();
		supportFM.infoFILE.getUnyoId();
		fileMngInfo.setUpdCnt(1);
		fileMngInfo.setFlKbn("HL");
		if (!isResend) {
		    // Characters 8 to 12 of a yyyyMMddHHmm value are the HHmm part, which becomes the
		    // registration time.
		    if (supportFM.infoLOAD.getLstYmdhm() != null)
		        fileMngInfo.setRegHm(supportFM.infoLOAD.getLstYmdhm().substring(8, 12));
			fileMngInfo.setGmId(supportFM.infoLOAD.getGmId());
		}
		fileMngInfo.setShGmKbn("H");
		fileMngInfo.setFlSts("140");
		fileMngInfo.setHdSts("1");
	    fileMngInfo.setUsrInfo(comEndfileMngInf.getUsrInfo());
		fileMngInfo.setStrDrcKbn("T");
		fileMngInfo.setFlPrtKbn(supportFM.infoFILE.getFlPrtKbn());
		fileMngInfo.setHCnt("0");
		fileMngInfo.setEndCd("0");
	    fileMngInfo.setHMrgKbn(supportFM.infoFILE.getHMrgKbn());
	    fileMngInfo.setHMrgMth(supportFM.infoFILE.getHMrgMth());
	    fileMngInfo.setJobChnSts("1");

		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiFileMngInfo=" + fileMngInfo.getFlKbn() + ",termId=" + fileMngInfo.getTermId() + ",unyoId=" + fileMngInfo.getUnyoId() + ",regYmd=" + fileMngInfo.getRegYmd() + ",regHm=" + fileMngInfo.getRegHm() + ",loadNo=" + fileMngInfo.getLoadNo() + ",gmId=" + fileMngInfo.getGmId() + ",flSts=" + fileMngInfo.getFlSts() + ",hdSts=" + fileMngInfo.getHdSts() + ",svYmdh=" + fileMngInfo.getSvYmdh() + ",wrnYmd=" + fileMngInfo.getWrnYmd() + ",strYmdhm=" + fileMngInfo.getStrYmdhm() + ",strDrcKbn=" + fileMngInfo.getStrDrcKbn() + ",phsFlNm=" + fileMngInfo.getPhsFlNm() + ",usrInfo=" + fileMngInfo.getUsrInfo() + ",FlExtKbn=" + fileMngInfo.getFlExpKbn() + ",mrgFlCnt=" + fileMngInfo.getMrgFlCnt() + ",dRecCnt=" + fileMngInfo.getDRecCnt() + ",flprtkbn=" + fileMngInfo.getFlPrtKbn() + ",prtRecSum=" + fileMngInfo.getPrtRecSum() + "]");
		}

		return fileMngInfo;
	}
	
	/**
	 * サキ重マージ情報の作成<br>
	 * @param     fmi	元ファイル管理情報
	 * @return    FdiHMrgInfo
	 */
	private FdiHMrgInfo insertHMerge(FdiFileMngInfo fmi) {
		// Builds a merge row keyed by the header (fileMngInfo) that points to one original. The
		// save date is the first 8 characters of the original's yyyyMMddHH save value, and the
		// start and end times come from the request.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [insertHMERGE()] Insert new Merge info.");
		}
		FdiHMrgInfo mrgInfo = new FdiHMrgInfo();
		mrgInfo.setFileKeyInfo(fileMngInfo);
		mrgInfo.setFlKbn(fmi.getFlKbn());
		mrgInfo.setMrgTermId(fmi.getTermId());
		mrgInfo.setMrgUnyoId(fmi.getUnyoId());
		mrgInfo.setMrgRegYmd(fmi.getRegYmd());
		mrgInfo.setMrgLoadNo(fmi.getLoadNo());
		mrgInfo.setMrgPhsFlNm(fmi.getPhsFlNm());
		mrgInfo.setMrgDRecCnt(fmi.getDRecCnt());
		mrgInfo.setMrgPhsRecCnt(fmi.getPhsRecCnt());
		mrgInfo.setMrgPrtRecCnt(fmi.getPrtRecSum());
		mrgInfo.setMrgSndTermId(fmi.getSTermId());
		mrgInfo.setSvYmd(fmi.getSvYmdh().substring(0, 8));
		mrgInfo.setDltKbn("1");
		mrgInfo.setGmId(fmi.getGmId());
		mrgInfo.setStrYmdhms(comEndfileMngInf.getStrYmdhms());
		mrgInfo.setEndYmdhms(comEndfileMngInf.getEndYmdhms());
		mrgInfo.setUsrInfo(fmi.getUsrInfo());
		return mrgInfo;
	}

	/**
	 * 受信スカイリザルト情報の作成<br>
	 * @return    result情報
	 */
	private FdiResultInfo insertRESULT() {
		// Builds the header's result row from fileMngInfo with status "40". mergeSeiritu inserts
		// it only for a new header.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [insertRESULT()]");
		}
		FdiResultInfo resultInfo = new FdiResultInfo();
		resultInfo.setUpdCnt(1);
		resultInfo.setFlKbn(fileMngInfo.getFlKbn());
		resultInfo.setFileKeyInfo(fileMngInfo);
		resultInfo.setRegHm(fileMngInfo.getRegHm());
		resultInfo.setGmId(fileMngInfo.getGmId());
		resultInfo.setShGmKbn(fileMngInfo.getShGmKbn());
		resultInfo.setFlSts("40");
		resultInfo.setHdSts(fileMngInfo.getHdSts());
		resultInfo.setSvYmdh(fileMngInfo.getSvYmdh());
		resultInfo.setStrYmdhm(fileMngInfo.getStrYmdhm());
		resultInfo.setStrPrrt(fileMngInfo.getStrPrrt());
		resultInfo.setStrDrcKbn("T");
		resultInfo.setPhsFlNm(fileMngInfo.getPhsFlNm());
		resultInfo.setFlPrtKbn(fileMngInfo.getFlPrtKbn());
		resultInfo.setStrYmdhms(fileMngInfo.getStrYmdhms());
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiResultInfo= flsts=" + resultInfo.getFlSts());
		}
		return resultInfo;
	}

	/**
	 * FILEMNG(元ファイル)の更新<br>
	 * @param     fmi
	 * @return    FdiFileMngInfo
	 */
	private FdiFileMngInfo updateFLMNG(FdiFileMngInfo fmi) {
		// Marks an original as merged: its update count goes up by one, its status becomes "122"
		// and its printed-record sum is set to its data record count. The request's start and end
		// times are stored on it.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [updateFLMNG()]");
		}
		fmi.setUpdCnt(fmi.getUpdCnt() + 1);
		fmi.setFlSts("122");
		fmi.setHMrgKbn("1");
		fmi.setHMrgMth("2");
		fmi.setCmLTxtSum(1);
		fmi.setPrtRecSum(fmi.getDRecCnt());
		fmi.setStrYmdhms(comEndfileMngInf.getStrYmdhms());
		fmi.setEndYmdhms(comEndfileMngInf.getEndYmdhms());
		return fmi;
	}

	/**
	 * 受信スカイリザルト情報の更新<br>
	 * @param     fmi
	 * @return    FdiResultInfo
	 */
	private FdiResultInfo updateRESULT(FdiResultInfo fmi) {
		// Raises the update count by one and sets result status "50" for an original file.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [updateRESULT()]");
		}
		fmi.setUpdCnt(fmi.getUpdCnt() + 1);
		fmi.setFlSts("50");
		return fmi;
	}

	/**
	 * センター起動のファイル受信完了通知
	 * @param reqDoc	contains comEndfileMngInf from center
	 */
	@Override
	public ComEndResponse centerActFileReceived(ComEndRequest reqDoc) throws RemoteException, AxisFault {
	    // Center-started receive completion. It locks the session row, writes received data to
	    // disk when end code is "00", and records completion or abort from the size and
	    // file-master rules. It then updates user info, JX, sky and file-name rows, commits and
	    // releases. The result is -2 when expansion failed, otherwise SUCCESS, or FAILED when a
	    // required row is missing.
	    ComEndfileMngInf request = reqDoc.getComEndfileMngInf();
	    ComEndResponse retDoc = new ComEndResponse();

		SERVICE_NAME = FrRes.getValue("CENTER_RECIVE_SERVICE");
		localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		comEndfileMngInf = request;
		// Debug output runs before the null check, so a null payload is also logged.
		debug();
		
		// A null payload faults before a connection is taken, so no destroy() is needed here.
		if (comEndfileMngInf == null) {
	    	localLog.error(LoggerManager.createLogObject(SERVICE_NAME, Constants.TRACE_INPUT_ERR + "ComEndfileMngInf=" + comEndfileMngInf));
			jftLog.error(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("COMENDFILEMNGINF") + comEndfileMngInf));
			throw new AxisFault(Constants.FAULT_INPUT_ERR + "ComEndFileMngInf=" + comEndfileMngInf);
		}

		fileKey = request.getFileKeyInfo();
		endCd = comEndfileMngInf.getEndCd();
		//終了コード名称
		setEndCdName();
		startTime = comEndfileMngInf.getStrYmdhms();
		endTime = comEndfileMngInf.getEndYmdhms();
		// 終了コード詳細の長さ制限
		String endCdDtl = comEndfileMngInf.getEndCdDtl();
		if ((endCdDtl != null) && (endCdDtl.length() != 0) && (endCdDtl.getBytes().length > 20)) {
			if(endCdDtl.getBytes().length > endCdDtl.length())	endCdDtl = endCdDtl.substring(0, 10);
			else	endCdDtl = endCdDtl.substring(0, 20);
		}
		FdiSesMngInfo sesInfo = null;
		FdiSkyMngInfo skyInfo = null;
		String termId = fileKey.getTermId();
		String unyoId = fileKey.getUnyoId();

		fileKeyInfo = new FdiFileKeyInfo();
		fileKeyInfo.setTermId(fileKey.getTermId());
		fileKeyInfo.setUnyoId(fileKey.getUnyoId());
		fileKeyInfo.setRegYmd(fileKey.getRegYmd());
		fileKeyInfo.setLoadNo(fileKey.getLoadNo());
		
		try {
		    conn = DBConnectionManager.pop();
		} catch (DBException ex) {
			//----DBコネクションエラー
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		try {
		    //----送信ファイル管理情報 選択
		    supportFM = new SupportFileMng(conn, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_NAME);
		    supportFM.load(termId, unyoId, null, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_NAME);

		    termSName = supportFM.infoTERM.getTermSNm();
		    unyoSName = supportFM.infoNAME.getSNm();
		    recordSize = supportFM.infoFILE.getRecLen();
		    
		} catch (Exception ex) {
			//----マスタ情報に該当データ無し
			if(ex instanceof LogicalException) {
		    	localLog.error(LoggerManager.createMessage(SERVICE_NAME,"Not found master info."), ex);
				jftLog.error(LoggerManager.createLogObject("JFTWST04W", SERVICE_NAME, Utils.getFileKeyString(fileKey)), ex);
				destroy();
				retDoc.setResult(Constants.FAILED);
				return retDoc;
			} else {
				localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
				jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
				destroy();
				throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
			}			
		}

		String sStrYmdHms = null;
		try {
		    if(sessionTable == null)
		        sessionTable = new FdJFTSesMngTable(conn);
		    //----セッション情報 選択
		    sesInfo = sessionTable.selectByFdiFileKeyInfo4Update(fileKeyInfo);
		    if (localLog.isDebugEnabled()) {
			    localLog.debug(SERVICE_NAME + " [2.select session info],[FileKey] " + Utils.getFileKeyString(fileKey));
		    }

		    if (sesInfo == null) {
		        //セッション情報0
		        localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "Not found Sky Info fleKey=" + Utils.getFileKeyString(fileKey)));
		        jftLog.warn(LoggerManager.createLogObject("JFTWST01W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		        conn.rollback();
		        destroy();
		        retDoc.setResult(Constants.FAILED);
		        return retDoc;
		    }		    
		    // The session row supplies the data path for expansion and the original start time
		    // that keys the file-name row below.
		    dbFilePath = sesInfo.getPhsFlNm();
		    sStrYmdHms = sesInfo.getSStrYmdhmsm();
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
			destroy();			
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

		
		// Data is written to disk only for end code "00". A format error sets expandFaild instead
		// of throwing, while other errors roll back and fault with JFTWST09E.
		if (endCd != null && endCd.equals("00")) { // endCD成功時
            try {
                //----ファイル展開
                expandReceiveFile();
            } catch(Exception ex) {
                try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
                destroy();
                throw new AxisFault("[JFTWST09E] file access error.", ex);
            }
		    if (localLog.isDebugEnabled()) {
			    localLog.debug(SERVICE_NAME + " [5.expand receive file] size=" + size + " count=" + count + " endCd=" + endCdName);
		    }
		}

		try {
		    if (localLog.isDebugEnabled()) {
		        localLog.debug(SERVICE_NAME + "[6.update session info] endCd=" + endCd + endCdName);
		    }
		    // With a good expansion and "00": a zero-size file completes when the zero-file flag
		    // is "1" and aborts when it is "2", and other flag values leave the session as
		    // selected. A size above 9999999999 aborts with the stored size set to 0, and any
		    // other size completes.
		    if (!expandFaild && endCd != null	&& endCd.equals("00")) {
		        if (size == 0) {
		            //----ゼロファイル許可
		            if (supportFM.infoFILE.getZeroSKbn() != null && supportFM.infoFILE.getZeroSKbn().equals("1")) {
                        if (localLog.isDebugEnabled()) {
		                    localLog.debug(SERVICE_NAME + " Not_ERROR");
                        }
                        sesInfo = receiveFileCompleted(sesInfo);
		            }
		            //----ゼロファイル不許可
		            if (supportFM.infoFILE.getZeroSKbn().equals("2")) {
		                jftLog.warn(LoggerManager.createLogObject("JFTWST05W", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName));
		                if (localLog.isDebugEnabled()) {
		                    localLog.debug(SERVICE_NAME + " Error.");
		                }
                        sesInfo = receiveFileAborted(sesInfo);
		            }
		        } else if (size > 9999999999L) {
				    // ファイルのサイズが大きすぎる場合
				    jftLog.warn(LoggerManager.createLogObject("JFTWST19E", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + sesInfo.getTermId() + "," + sesInfo.getUnyoId()));
				    localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "JFTWST19E Insert session info error.  File size overflow."));
	                sesInfo = receiveFileAborted(sesInfo);
	                sesInfo.setFlSize(0L);
		        } else {
                    if (localLog.isDebugEnabled()) {
	                    localLog.debug(SERVICE_NAME + " Receive success. size=" + size);
                    }
                    sesInfo = receiveFileCompleted(sesInfo);
		        }
		    }
		    // A failed expansion, or any end code other than "00" or "05", aborts the session.
		    // JFTWST03W is logged only when the abort comes from the end code rather than the
		    // expansion.
		    if (expandFaild || (endCd != null && !(endCd.equals("00") || endCd.equals("05")))) {
                if (localLog.isDebugEnabled()) {
		            localLog.debug(SERVICE_NAME + " File_ERROR. size=" + size);
                }
                if (!expandFaild) {
                    jftLog.warn(LoggerManager.createLogObject("JFTWST03W", SERVICE_NAME, endCdName + "," + comEndfileMngInf.getEndCdDtl() + "," + Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName));
                }
                sesInfo = receiveFileAborted(sesInfo);
		    }
		    
            // ファイル不着
		    if (endCd != null && endCd.equals("05")) {
		        if (supportFM.infoFILE.getFlNoKbn().equals("1")) {
                    if (localLog.isDebugEnabled()) {
		                localLog.debug(SERVICE_NAME + " NOT_FILE_ERROR");
                    }
		            jftLog.warn(LoggerManager.createLogObject("JFTWST07I", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName + "," + endCdName));
                    sesInfo = receiveFileCompleted(sesInfo);
		        } 
		        if (supportFM.infoFILE.getFlNoKbn().equals("2")) {
		            jftLog.warn(LoggerManager.createLogObject("JFTWST08W", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName + "," + endCdName));
                    if (localLog.isDebugEnabled()) {
	                    localLog.debug(SERVICE_NAME + " FILE_ERROR");
                    }
		            sesInfo = receiveFileAborted(sesInfo);
                }
            }
			sessionTable.updateByPkPlusStrYmdhmsm(sesInfo,StringObject.concatString("0", 17, "0"));
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, Utils.getFileKeyString(fileKey)), ex);
		    try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
		    destroy();
		    throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

		// Non-empty user info from the request overwrites the value stored at send time. A failure
		// is only logged.
		if (comEndfileMngInf.getUsrInfo() != null && comEndfileMngInf.getUsrInfo().length() > 0) {
			try {
			    if (localLog.isDebugEnabled()) {
				    localLog.debug(SERVICE_NAME + " [Update UserInfo]=" + comEndfileMngInf.getUsrInfo());
			    }
				if(fileMngTable == null)
				    fileMngTable = new FdJFTFileMngTable(conn);
				// 送信時にセットされているＵＳＲデータに上書きする
			    fileMngTable.updateUsrInfoByPk(fileKeyInfo, comEndfileMngInf.getUsrInfo());
			} catch (Exception ex) {
			    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
				jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			}
		}
		
		//----JXセッション
		boolean isJxRepGet = false;
		// For JX terminals, the existing JX session row keyed by message id and the terminal's JX
		// destination URI is updated to "S" with this file's key, status "1" and a fresh save
		// hour. Every failure in this block is only logged.
		if (("JX_".equals(supportFM.infoTERM.getFlShPrt())) && (comEndfileMngInf.getMessageId() != null)) {
			try {
				FdiViewFileJxInfo fileJxInfo = null;
				FdiTermJxInfo termJxInfo = null;
				JFTTermTableManager tableTERMManager = new JFTTermTableManager(conn);
				JFTFileTableManager tableFILEManager = null;
				FdiTermInfo termInfo = null;
				try {
					termInfo = tableTERMManager.selectBaseTableByPk(termId);
					if ("JX_".equals(termInfo.getFlShPrt())) {
						termJxInfo = (FdiTermJxInfo) tableTERMManager.selectPrtTableByPk(termId, termInfo.getFlShPrt());
						try {
							tableFILEManager = new JFTFileTableManager(conn);
							// The view is read with the terminal's own id when its FlRtrKbn is
							// "1", and with the fixed id "************" otherwise.
							String prmtermId = ("1".equals(termInfo.getFlRtrKbn()) ? termId : "************");
							fileJxInfo = (FdiViewFileJxInfo) tableFILEManager.selectPrtViewByPk(prmtermId, unyoId, "JX_");
						} finally {
							if (tableFILEManager != null) tableFILEManager.close();
						}
		
						// 返信取得要否
						isJxRepGet = (fileJxInfo != null && "1".equals(fileJxInfo.getRepGet()));
					}
				} finally {
					if (tableTERMManager != null) tableTERMManager.close();
				}
				
				if(fileMngTable == null)
				    fileMngTable = new FdJFTFileMngTable(conn);
				String messageId = comEndfileMngInf.getMessageId();
				String sUri = termJxInfo.getJxTo();
				termJxInfo.getReceiverId();
				FdiJXSesMngInfo param = null;
				try(FdJFTJXSesMngTable table = new FdJFTJXSesMngTable(conn)){
					FdiJXSesMngInfo param0 = new FdiJXSesMngInfo();
					param0.setMsgId(messageId);
					param0.setUri(sUri);
					param = table.selectByPk4Update(param0);
					if (param != null) {
						param.setShFlKbn("S");
						param.setTermId(fileKey.getTermId());
						param.setUnyoId(fileKey.getUnyoId());
						param.setRegYmd(fileKey.getRegYmd());
						param.setLoadNo(fileKey.getLoadNo());
						param.setFlSts("1");
						param.setUri(sUri);
						param.setMsgId(messageId);
						
						// 最終有効保存日付算出
						JftPropertiesFile jpf = new JftPropertiesFile();
					    String sKeepDays = jpf.get("prop", "cleanup_keep");
					    Calendar cal = Calendar.getInstance();
					    cal.add(Calendar.DATE, Integer.valueOf(sKeepDays));
					    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
						param.setSvYmdh(sdf.format(cal.getTime()));
						table.updateByPk(param);
					}
				} catch (Exception ex) {
					throw new JFTTableException(ex, "FdJFTJXSesMngTable Connection FAILED.");
				}				
			} catch (Exception ex) {
		    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
				jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			}
		}
		
		try {
		    if (skyMngTable == null)
		        skyMngTable = new FdJFTXSkyMngTable(conn);
		    if (localLog.isDebugEnabled()) {
		        localLog.debug(SERVICE_NAME + " [7.Update SKY ]");
		    }
		    // The sky row must exist. It is locked and set to status "2", and a missing row rolls
		    // back and returns FAILED.
		    skyInfo = skyMngTable.selectByPk4Update(fileKeyInfo);
		    if (localLog.isDebugEnabled()) {
			    localLog.debug(SERVICE_NAME + " [3.SKY search] " + Utils.getFileKeyString(fileKey));
		    }
		    if (skyInfo == null) {
		        //スカイ情報0
		        localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "Not found sky info fileKey=" + Utils.getFileKeyString(fileKey)));
		        jftLog.warn(LoggerManager.createLogObject("JFTWST02W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		        conn.rollback();
		        destroy();
		        retDoc.setResult(Constants.FAILED);
		        return retDoc;
		    }
		    skyInfo.setPrsSts("2");
		    skyMngTable.updateByRowid(skyInfo);
		} catch (Exception ex) {
			localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
			destroy();
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}
		
		//---送信スカイファイル名管理情報 更新
		try {
		    if (flNmMngTable == null)
		        flNmMngTable = new FdJFTFlNmMngTable(conn);
			FdiFlNmMngInfo wkInfo = new FdiFlNmMngInfo();
			// Keyed by the session key plus the session start read before the session update, as
			// in fileSent. The same precedence and length limits as in fileSent apply below.
			wkInfo.setFileKeyInfo(sesInfo);
			wkInfo.setSStrYmdhmsm(sStrYmdHms);
		    FdiFlNmMngInfo info = flNmMngTable.selectByPk4Update(wkInfo);

		    if (info == null) {
		        //スカイファイル名情報0
		        localLog.error(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "SKY FILE NAME info is 0."));
		        jftLog.error(LoggerManager.createLogObject("JFTWST13W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
		        conn.rollback();
		        destroy();
		        retDoc.setResult(Constants.FAILED);
		        return retDoc;
		    }
		    
	    	//----セッション開始日時
		    if ((comEndfileMngInf.getSStrYmdhmsm() != null) && (comEndfileMngInf.getSStrYmdhmsm().length() > 0))
		        info.setSStrYmdhmsm(comEndfileMngInf.getSStrYmdhmsm());
		    else if ((startTime != null) && (startTime.length() > 0))
		        info.setSStrYmdhmsm(startTime);
		    else
		        info.setSStrYmdhmsm(DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
		    //----セッション終了日時
		    if ((comEndfileMngInf.getSEndYmdhmsm() != null) && (comEndfileMngInf.getSEndYmdhmsm().length() > 0))
		        info.setSEndYmdhmsm(comEndfileMngInf.getSEndYmdhmsm());
		    else if ((endTime != null) && (endTime.length() > 0))
		        info.setSEndYmdhmsm(endTime);
		    //----ファイル格納Ｄ
		    int len = 256;
		    String dir = comEndfileMngInf.getFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getStyFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setStyFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getRelFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setRelFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getStyRelFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setStyRelFlDir(dir);
		    //----スカイファイル名
		    len = 100;
		    String flnm = comEndfileMngInf.getFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setFlNm(flnm);
		    //----制御ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getStyFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setStyFlNm(flnm);
		    //----関連ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getRelFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setRelFlNm(flnm);
		    //----制御関連ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getStyRelFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setStyRelFlNm(flnm);
		    //----スカイファイル名日時
		    len = 14;
		    String ymdhms = comEndfileMngInf.getFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len) 
		        ymdhms = ymdhms.substring(0, len);
		    info.setFlNmYmdhms(ymdhms);
		    //----制御ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getStyFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setSFlNmYmdhms(ymdhms);
		    //----関連ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getRelFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setRFlNmYmdhms(ymdhms);
		    //----制御関連ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getStyRelFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setSRFlNmYmdhms(ymdhms);
		    flNmMngTable.updateByPkPlusStrYmdhmsm(info,StringObject.concatString("0", 17, "0"));
		} catch (Exception ex) {
	    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
	    	jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("SKYFLNM_KEY") + Utils.getFileKeyString(fileKey)), ex);
	    	try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
	    	destroy();
	    	throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
	    }

		try {
			conn.commit();		    
		} catch (DBException ex) {
			localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    destroy();
		    throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

	    // destroy() runs before the result is set, so the response carries no open resources. -2
	    // tells the caller the session was recorded but the data could not be expanded.
	    destroy();
		if (expandFaild) {
		    retDoc.setResult(-2);
		    return retDoc;
		}
    	retDoc.setResult(Constants.SUCCESS);
		return retDoc;
	}

	/**
	 * 端末起動のファイル受信完了通知
	 * @param reqDoc	contains comEndfileMngInf from term
	 */
	@Override
	public ComEndResponse termActFileReceived(ComEndRequest reqDoc) throws RemoteException, AxisFault {
	    // Terminal-started receive completion. It locks the session and file-management tables,
	    // then finds a term-act row to restart or creates new file-management and term-act rows.
	    // It writes the data to disk, inserts session, sky and file-name rows (and a JX row for JX
	    // files), then commits and releases. The result is -2 after a failed expansion.
	    ComEndfileMngInf request = reqDoc.getComEndfileMngInf();
	    ComEndResponse retDoc = new ComEndResponse();

        SERVICE_NAME = FrRes.getValue("TERM_RECEIVE_SERVICE");
        localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		comEndfileMngInf = request;
		debug();
		if (comEndfileMngInf == null) {
	    	localLog.warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR + "ComEndfileMngInf=" + comEndfileMngInf));
			jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("COMENDFILEMNGINF") + comEndfileMngInf));
			throw new AxisFault(Constants.FAULT_INPUT_ERR + "ComEndfileMngInf=" + comEndfileMngInf);
		}

		endCd = comEndfileMngInf.getEndCd();
		//終了コード名称
		setEndCdName();

		startTime = comEndfileMngInf.getStrYmdhms();
		endTime = comEndfileMngInf.getEndYmdhms();
		// 終了コード詳細の長さ制限
		String endCdDtl = comEndfileMngInf.getEndCdDtl();
		if ((endCdDtl != null) && (endCdDtl.length() != 0) && (endCdDtl.getBytes().length > 20)) {
			if(endCdDtl.getBytes().length > endCdDtl.length())	endCdDtl = endCdDtl.substring(0, 10);
			else	endCdDtl = endCdDtl.substring(0, 20);
		}
		// The session object starts empty and insertSESMNG fills it from fileMngInfo, so
		// startTermActReceived or restartTermActReceive must set fileMngInfo first.
		FdiSesMngInfo sesInfo = new FdiSesMngInfo();
		FdiSkyMngInfo skyMngInfo = null;

		fileKey = request.getFileKeyInfo();
		String termId = fileKey.getTermId();
		String unyoId = fileKey.getUnyoId();
		fileKeyInfo = new FdiFileKeyInfo();
		fileKeyInfo.setTermId(fileKey.getTermId());
		fileKeyInfo.setUnyoId(fileKey.getUnyoId());
		fileKeyInfo.setRegYmd(fileKey.getRegYmd());
		fileKeyInfo.setLoadNo(fileKey.getLoadNo());

		try {
		    conn = DBConnectionManager.pop();
		} catch (DBException ex) {
			//----DBコネクションエラー
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			destroy();
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		///////////////////////////////////////////// 送信ファイル管理情報 SEND ///////////////////////////////////
		try {
		    // 送信ファイル管理情報 選択
		    supportFM = new SupportFileMng(conn, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_LOAD | SupportFileMng.DB_NAME);
		    supportFM.load(termId, unyoId, null, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_NAME);

		    termSName = supportFM.infoTERM.getTermSNm();
		    unyoSName = supportFM.infoNAME.getSNm();
		    recordSize = supportFM.infoFILE.getRecLen();
		    
		} catch (Exception ex) {
			if(ex instanceof LogicalException) {
				// マスタ情報に該当データ無し
		        localLog.error(LoggerManager.createMessage(SERVICE_NAME, "Not found master info."), ex);
				jftLog.error(LoggerManager.createLogObject("JFTWST04W", SERVICE_NAME, Utils.getFileKeyString(fileKey)), ex);
				destroy();
				retDoc.setResult(Constants.FAILED);
				return retDoc;
			}
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			destroy();
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

		///////////////////////////////////////////// セッション管理情報 SEND ///////////////////////////////////
		try {
		    if(sessionTable == null)
		        sessionTable = new FdJFTSesMngTable(conn);
		    // Whole-table locks on the session and file-management tables make concurrent terminal
		    // receives wait here until the holder commits or rolls back.
		    sessionTable.lockTable();
		} catch (Exception ex) {
	    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
		    jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
		    destroy();
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}
		
		///////////////////////////////////////////// ファイル管理情報 ///////////////////////////////////
		try {
		    if(fileMngTable == null)
		        fileMngTable = new FdJFTFileMngTable(conn);
		    fileMngTable.lockTable();
		} catch (Exception ex) {
	    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
		    jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
		    destroy();
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

		try {
		    //----送信イベント情報 選択
		    if(termActTable == null)
		        termActTable = new FdJFTTermActTable(conn);
		    FdiTermActInfo termActInfo = new FdiTermActInfo();
		    termActInfo.setTermId(fileKey.getTermId());
		    termActInfo.setUnyoId(fileKey.getUnyoId());
		    // Search conditions for a term-act row to restart: HdSts "1" and FlSts "253".
		    termActInfo.setHdSts("1");
		    termActInfo.setFlSts("253");

		    // For "HUL" files under cycle management, the row is found by cycle number. The last
		    // character of the cycle info is converted by SupportHulCycleNo and parsed as an int,
		    // so cycle info "ABC5" passes "5".
		    if ("HUL".equals(supportFM.infoFILE.getFlShPrt()) && supportFM.infoFILE.isCycManage()) {
		        // HULFTCYCLE
		        String cycNoString = comEndfileMngInf.getCycMngInf();
		        cycNoString = SupportHulCycleNo.getCycNoByString(cycNoString.substring(cycNoString.length() - 1));
		        int cycNo = Integer.parseInt(cycNoString);
		        termActInfo.setCycNo(cycNo);
		        termActInfo = termActTable.selectByCycNo4Update(termActInfo);
		    } else {
		        // NON-HULFTCYCLE
			    termActInfo.setRsndKbn("R");
			    FdiTermActInfo tmpTERMACT = termActTable.selectByRsndKbnPlus(termActInfo);
				if (tmpTERMACT != null){
		    	    FdiFileKeyInfo keyObj = new FdiFileKeyInfo();
		    	    keyObj.setTermId(tmpTERMACT.getTermId());
		    	    keyObj.setUnyoId(tmpTERMACT.getUnyoId());
		    	    keyObj.setLoadNo(tmpTERMACT.getLoadNoByString());
			        keyObj.setRegYmd(tmpTERMACT.getRegYmd());
			        termActInfo = termActTable.selectByPk4Update(keyObj);
				} else {
				    termActInfo = null;
				}
			}

		    // No restartable row means a fresh receive with new numbering. Otherwise the stored
		    // physical path is reused and the rows are updated in place.
		    if (termActInfo == null) {
				if (startTermActReceived() != Constants.SUCCESS) {
			        destroy();
					retDoc.setResult(Constants.FAILED);
					return retDoc;
				}
			} else {
				dbFilePath = termActInfo.getPhsFlNm();
				if (restartTermActReceive(termActInfo) != Constants.SUCCESS) {
			        destroy();
					retDoc.setResult(Constants.FAILED);
					return retDoc;
				}
			}
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
			destroy();
		    throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

	    if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [expand file] endCd=" + endCdName);
	    }
	    
		if (endCd != null && endCd.equals("00")) {
			try {
				expandReceiveFile();
			} catch (Exception ex) {
				try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
				destroy();
				throw new AxisFault("[JFTWST09E] file access error.", ex);
			}
		}

		try {
		    sesInfo = insertSESMNG(sesInfo);
		    if(sessionTable == null)
		        sessionTable = new FdJFTSesMngTable(conn);
		    // Same outcome rules as the center receive, but a zero size with flag "2" logs
		    // JFTWST10W, and any failure or non-"00" code aborts.
		    if (!expandFaild && (endCd != null) && endCd.equals("00")) {
		        if (size == 0) {
		            if (supportFM.infoFILE.getZeroSKbn().equals("1"))
		                sesInfo = receiveFileCompleted(sesInfo);
		            if (supportFM.infoFILE.getZeroSKbn().equals("2")) {
		                if (localLog.isDebugEnabled()) {
			                localLog.debug(SERVICE_NAME + " receive 0 endCd=" + endCdName);
		                }
		                jftLog.warn(LoggerManager.createLogObject("JFTWST10W", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName));
		                sesInfo = receiveFileAborted(sesInfo);
		            }
			    } else {
			        sesInfo = receiveFileCompleted(sesInfo);
			    }
		    } else {
		    	sesInfo = receiveFileAborted(sesInfo);
	    	    if (localLog.isDebugEnabled()) {
	    	    	localLog.debug(LoggerManager.createMessage(SERVICE_NAME, "expand file failed. endCd=" + endCdName));
	    	    }
		    	if (!expandFaild) {
		    		jftLog.error(LoggerManager.createLogObject("JFTWST03W", SERVICE_NAME, endCdName + "," + comEndfileMngInf.getEndCdDtl() + "," + Utils.getFileKeyString(fileKey)+ "," + termSName + "," + unyoSName));
				}
	        }
		    
	        // Record counts above the column maxima from maxValueOf, or a size above 9999999999,
	        // throw an Exception whose message is the code. The catch below turns those codes into
	        // an input fault rather than an access fault.
	        if ((sesInfo.getPhsRecCnt() > (int) sesInfo.maxValueOf("phsRecCnt")) || (sesInfo.getDRecCnt() > (int) sesInfo.maxValueOf("dRecCnt")) || (sesInfo.getPrtRecSum() > (int) sesInfo.maxValueOf("prtRecSum"))) {
		    	// レコード数あふれ
			    jftLog.warn(LoggerManager.createLogObject("JFTWST18E", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + sesInfo.getTermId() + "," + sesInfo.getUnyoId()));
			    localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "JFTWST18E Insert session info error.  Physical record count overflow."));
			    throw new Exception("JFTWST18E");
	        }
	        if (sesInfo.getFlSize() > 9999999999L) {
		    	//ﾌｧｲﾙｻｲｽﾞあふれ
			    jftLog.warn(LoggerManager.createLogObject("JFTWST19E", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + sesInfo.getTermId() + "," + sesInfo.getUnyoId()));
			    localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "JFTWST19E Insert session info error.  File size overflow."));
			    throw new Exception("JFTWST19E");
			}
			// The session row is inserted only after the outcome and both overflow checks, so an
			// overflow leaves no session row.
			sessionTable.insert(sesInfo);
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, "Insert session info error."), ex);
			if("JFTWST18E".equals(ex.getMessage()) || "JFTWST19E".equals(ex.getMessage())) {
				jftLog.warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
				try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
				destroy();
				throw new AxisFault(Constants.FAULT_INPUT_ERR, ex);
			} else {
		    	jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    	try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
			    destroy();
		        throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
			}
		}

		//---送信スカイ管理情報 登録
		try {
		    if (skyMngTable == null)
		        skyMngTable = new FdJFTXSkyMngTable(conn);
			skyMngInfo = insertSKYMNG();
			skyMngTable.insert(skyMngInfo);
		} catch (Exception ex) {
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
			destroy();
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

		//---送信スカイファイル名管理情報 登録
		try {
		    if (flNmMngTable == null)
		        flNmMngTable = new FdJFTFlNmMngTable(conn);
			FdiFlNmMngInfo info = new FdiFlNmMngInfo();
			info.setFileKeyInfo(sesInfo);
			//----セッション開始日時
			info.setStrYmdhms(comEndfileMngInf.getComStrYmdhms());
		    if ((comEndfileMngInf.getSStrYmdhmsm() != null) && (comEndfileMngInf.getSStrYmdhmsm().length() > 0))
		        info.setSStrYmdhmsm(comEndfileMngInf.getSStrYmdhmsm());
		    else if ((startTime != null) && (startTime.length() > 0))
		        info.setSStrYmdhmsm(startTime);
		    else
		        info.setSStrYmdhmsm(DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
		    //----セッション終了日時
		    if ((comEndfileMngInf.getSEndYmdhmsm() != null) && (comEndfileMngInf.getSEndYmdhmsm().length() > 0))
		        info.setSEndYmdhmsm(comEndfileMngInf.getSEndYmdhmsm());
		    else if ((endTime != null) && (endTime.length() > 0))
		        info.setSEndYmdhmsm(endTime);
		    //----ファイル格納Ｄ
		    int len = 256;
		    String dir = comEndfileMngInf.getFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getStyFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setStyFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getRelFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setRelFlDir(dir);
		    len = 256;
		    dir = comEndfileMngInf.getStyRelFlDir();
		    if (dir != null && dir.length() > len) 
		        dir = dir.substring(0, len);
		    info.setStyRelFlDir(dir);
		    //----スカイファイル名
		    len = 100;
		    String flnm = comEndfileMngInf.getFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setFlNm(flnm);
		    //----制御ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getStyFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setStyFlNm(flnm);
		    //----関連ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getRelFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setRelFlNm(flnm);
		    //----制御関連ファイル名
		    len = 100;
		    flnm = comEndfileMngInf.getStyRelFlNm();
		    if (flnm != null && flnm.length() > len) 
		        flnm = flnm.substring(0, len);
		    info.setStyRelFlNm(flnm);
		    //----スカイファイル名日時
		    len = 14;
		    String ymdhms = comEndfileMngInf.getFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len) 
		        ymdhms = ymdhms.substring(0, len);
		    info.setFlNmYmdhms(ymdhms);
		    //----制御ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getStyFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setSFlNmYmdhms(ymdhms);
		    //----関連ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getRelFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setRFlNmYmdhms(ymdhms);
		    //----制御関連ファイル名日時
		    len = 14;
		    ymdhms = comEndfileMngInf.getStyRelFlNmYmdhms();
		    if (ymdhms != null && ymdhms.length() > len)
		        ymdhms = ymdhms.substring(0, len);
		    info.setSRFlNmYmdhms(ymdhms);
	    	//lock
			synchronized (LOCK_FLNMMNG) {
			    flNmMngTable.insert(info);
			}
		} catch (Exception ex) {
	    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
	    	jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("SKYFLNM_KEY") + Utils.getFileKeyString(fileKey)), ex);
	    	try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
	    	destroy();
	    	throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
	    }
		
		//----JXセッション
		if ("JX_".equals(supportFM.infoFILE.getFlShPrt())) {
			try {
				JftPropertiesFile jpf = new JftPropertiesFile();
				FdiJXSesMngInfo param = new FdiJXSesMngInfo();
				PrtExt prtext = request.getPrtExtInfo();
				request.getUsrInfo();
				// The URI is the value of the second property in the protocol block. The
				// registration date and load number come from the file-management row set up
				// earlier in this call.
				param.setUri(prtext.getPrtInfo()[1].getValue());
				param.setMsgId(request.getMessageId());
				param.setShFlKbn("S");
				param.setTermId(fileKey.getTermId());
				param.setUnyoId(fileKey.getUnyoId());
				param.setRegYmd(fileMngInfo.getRegYmd());
				param.setLoadNo(fileMngInfo.getLoadNo());
				param.setFmtType(request.getFmtType());
				param.setDocType(request.getDocType());
				param.setFlSts("1");
				
			    String sKeepDays = jpf.get("prop", "cleanup_keep");
			    Calendar cal = Calendar.getInstance();
			    cal.add(Calendar.DATE, Integer.valueOf(sKeepDays));
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
				param.setSvYmdh(sdf.format(cal.getTime()));
				try(FdJFTJXSesMngTable tablejs = new FdJFTJXSesMngTable(conn)) {
					tablejs.insert(param);
				} catch (Exception ex) {
					throw new JFTTableException(ex, "FdJFTJXSesMngTable Connection FAILED.");
				}				
			} catch (Exception ex) {
		    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
		    	jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
		    	try {conn.rollback();}catch(Exception e) {e.printStackTrace();}
		    	destroy();
				throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
			}
		}
			
		try {
			// One commit covers the term-act, file-management, session, sky, file-name and JX
			// writes of this receive.
			conn.commit();
		} catch (DBException ex) {
			localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			destroy();
		    throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

	    destroy();
		if (expandFaild) {
		    retDoc.setResult(-2);
		    return retDoc;
		}
    	retDoc.setResult(Constants.SUCCESS);
		return retDoc;
	}

	/**
	 * 直送ファイル受信開始時処理<br>
	 * @return    (SUCCESS..正常終了,FAILED..異常終了)
	 */
	private int startTermActReceived() throws Exception {
		// Starts a fresh terminal receive. Numbering gives the data path and advances the load
		// master, which insertFILEMNG then reads for the key, so numbering must come first. The
		// new file-management row is then inserted under the static lock, and a term-act row
		// mirroring it follows.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [startTermActReceived()]");
		}
		//----受信ファイル格納Ｄ取得
		try {
			// A LogicalException means no master rows for numbering. It rolls back and returns
			// FAILED so the caller sets a failed result without a fault.
			FuPathName pn = supportFM.getNumbers(comEndfileMngInf.getFileKeyInfo().getUnyoId(), null, SupportFileMng.LD_LDNOFLNO, FuPathName.PN_DATA);
			dbFilePath = pn.getAbsolute();
		} catch(LogicalException ex) {
			//----マスタ情報に該当データ無し
			localLog.error(LoggerManager.createMessage(SERVICE_NAME, "Not found master info."), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWST04W", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			try {
				conn.rollback();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return Constants.FAILED;
		}
		
		// 送信ファイル情報
		if(fileMngTable == null)
		    fileMngTable = new FdJFTFileMngTable(conn);
		fileMngInfo = insertFILEMNG();
	    	//lock
		synchronized (LOCK_FILEMNG) {
			fileMngTable.insert(fileMngInfo);
		}
		
		//----送信イベント情報 追加
		if(termActTable == null)
		    termActTable = new FdJFTTermActTable(conn);
		FdiTermActInfo termActInfo = insertTERMACT();
		termActTable.insert(termActInfo);
		return Constants.SUCCESS;
	}

	/**
	 * 直送ファイル受信開始時処理(ファイル受信失敗->RESCHEDULE->受信開始時の処理)<br>
	 * @param     termActInfo
	 * @return    (SUCCESS..正常終了,FAILED..異常終了)
	 */
	private int restartTermActReceive(FdiTermActInfo termActInfo) throws Exception {
		// Reuses a term-act row from an earlier failed receive. It locks its file-management row,
		// sets status "240", the request's user info, file name and start time, and copies the
		// start time and status to the term-act row.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [restartTermActReceiveUpdate()]");
		}
		if(fileMngTable == null)
		    fileMngTable = new FdJFTFileMngTable(conn);
		fileMngInfo = fileMngTable.selectByPk4Update(termActInfo);
		if (fileMngInfo == null) {
			//ファイル管理情報0
		    localLog.error(LoggerManager.createMessage(SERVICE_NAME, "Not found filemng info fileKey=" + Utils.getFileKeyString(fileKey)));
		    jftLog.error(LoggerManager.createLogObject("JFTWST11W", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)));
		    try {conn.rollback();} catch (Exception e) {e.printStackTrace();}
		    return Constants.FAILED;
		}
		fileMngInfo.setFlSts("240");
	    fileMngInfo.setUsrInfo(comEndfileMngInf.getUsrInfo());
		// startTime is cut to its first 12 characters, the yyyyMMddHHmm part.
		if (startTime != null && startTime.length() != 0) {
			fileMngInfo.setStrYmdhm(startTime.substring(0, 12));
		}
		fileMngInfo.setFileName(comEndfileMngInf.getFlNm());
		fileMngTable.updateByRowid(fileMngInfo);
		if (fileMngInfo.getStrYmdhm() != null)
		    termActInfo.setStrYmdhm(fileMngInfo.getStrYmdhm());
		termActInfo.setFlSts(fileMngInfo.getFlSts());
		termActTable.updateByRowid(termActInfo);
		return Constants.SUCCESS;
	}

	/**
	 * ファイル送信完了処理<br>
	 * @exception RemoteException
	 * @param     info
	 * @return    FdiSesMngInfo
	 */
	private FdiSesMngInfo sendFileCompleted(FdiSesMngInfo info) throws RemoteException {
		// Marks a session as sent. The count code becomes "S" on the first completion and "SR"
		// when the resend flag is already "R", and the flag is set to "R" so a later completion
		// counts as a resend. Center-started sessions get reschedule code "00", and request
		// session times override the stored ones when present.
		info.setEndCd(comEndfileMngInf.getEndCd());
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [sendFileCompleted()]");
		}

		if (info.getRsndKbn() != null && info.getRsndKbn().equals("R")) {
			info.setComCnt("SR");
		} else {
			info.setRsndKbn("R");
			info.setComCnt("S");
		}
		if (startTime != null && startTime.length() != 0)
		    info.setCStrYmdhmsm(startTime);
		if (endTime != null && endTime.length() != 0)
		    info.setCEndYmdhmsm(endTime);
		info.setCmLTxtSum(1);
		info.setComSts("4");

		//リスケ情報設定
		if (info.isCenterAct()) {
			info.setReSchKbn("00");
		}

		//セッション開始日時
		if ((comEndfileMngInf.getSStrYmdhmsm() != null) && (comEndfileMngInf.getSStrYmdhmsm().length() > 0)) {
		    info.setSStrYmdhmsm(comEndfileMngInf.getSStrYmdhmsm());
		}	
		//セッション終了日時
		if ((comEndfileMngInf.getSEndYmdhmsm() != null) && (comEndfileMngInf.getSEndYmdhmsm().length() > 0)) {
		    info.setSEndYmdhmsm(comEndfileMngInf.getSEndYmdhmsm());
		}	

	    
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiSesMngInfo=," + info.getComCnt() + "," + info.getRsndKbn() + "," + info.getCStrYmdhmsm() + "," 
					+ info.getCEndYmdhmsm() + "," + info.getSStrYmdhmsm() + "," + info.getSEndYmdhmsm() 	+ "," + info.getCmLTxtSum() + "," 
					+ info.getComSts() + "," + info.getReSchKbn() + ", isCenterAct=" + info.isCenterAct() + ", RsndKbn=" + info.getReSchKbn() + "]");
		}
		return info;
	}

	/**
	 * ファイル送信失敗時処理<br>
	 * @exception RemoteException
	 * @param     info
	 * @return    FdiSesMngInfo
	 */
	private FdiSesMngInfo sendFileAborted(FdiSesMngInfo info) throws RemoteException {
		// Marks a session as a failed send: status "3", count code "SR", text count 0 and, for
		// center-started sessions, reschedule code "50". The detail falls back to getRslt when the
		// request has none and is cut by the same 20-byte rule as fileSent.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [sendFileAborted()]");
		}
		String endCdDtl = comEndfileMngInf.getEndCdDtl();
		if (endCdDtl == null) {
		    endCdDtl = comEndfileMngInf.getRslt();
		}
		// 終了コード詳細の長さ制限
		if ((endCdDtl != null) && (endCdDtl.length() != 0) && (endCdDtl.getBytes().length > 20)) {
			if(endCdDtl.getBytes().length > endCdDtl.length())	endCdDtl = endCdDtl.substring(0, 10);
			else	endCdDtl = endCdDtl.substring(0, 20);
		}
		info.setEndCd(comEndfileMngInf.getEndCd());
		info.setEndCdDtl(endCdDtl);
		info.setComCnt("SR");
		info.setComSts("3");
		info.setRsndKbn("R");
		if (startTime != null && startTime.length() != 0) {
		    info.setCStrYmdhmsm(startTime);
		}
		if (endTime != null && endTime.length() != 0) {
		    info.setCEndYmdhmsm(endTime);
		}
		info.setCmLTxtSum(0);
		info.setComSts("3");

		//リスケ情報設定
		if (info.isCenterAct()) {
			info.setReSchKbn("50");
		}

		//セッション開始日時
		if ((comEndfileMngInf.getSStrYmdhmsm() != null) && (comEndfileMngInf.getSStrYmdhmsm().length() > 0)) {
		    info.setSStrYmdhmsm(comEndfileMngInf.getSStrYmdhmsm());
		}	
		//セッション終了日時
		if ((comEndfileMngInf.getSEndYmdhmsm() != null) && (comEndfileMngInf.getSEndYmdhmsm().length() > 0)) {
		    info.setSEndYmdhmsm(comEndfileMngInf.getSEndYmdhmsm());
		}	
	    
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiSesMngInfo={" + info.getEndCd() + "," + info.getEndCdDtl() + "," + info.getComCnt() + "," + info.getComSts() + "," + info.getRsndKbn() + ","
		            + info.getCStrYmdhmsm() + "," + info.getCEndYmdhmsm() + "," + info.getSStrYmdhmsm() + "," + info.getSEndYmdhmsm() + ","
		            + info.getCmLTxtSum() + "," + info.getComSts() + "," + info.getReSchKbn() + ", isCenterAct=" + info.isCenterAct() + "}]");
		}
		return info;
	}

	/**
	 * ファイル受信完了処理<br>
	 * @exception Exception
	 * @param     info
	 * @return    FdiSesMngInfo
	 */
	private FdiSesMngInfo receiveFileCompleted(FdiSesMngInfo info) throws Exception {
		// Marks a session as received with the expansion's count and size. The count code is "R"
		// the first time and "RR" after that, the printed-record sum equals the data count, and
		// the reschedule code is "00".
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [receiveFileCompleted()]");
		}
		fileSeiritu = true;
    	info.setEndCd(comEndfileMngInf.getEndCd());
		info.setPhsRecCnt(count);
		info.setDRecCnt(count);
		info.setFlSize(size);
		
		if (info.getRsndKbn() != null && info.getRsndKbn().equals("R")) {
			info.setComCnt("RR");
		} else {
			info.setRsndKbn("R");
			info.setComCnt("R");
		}
		if (startTime != null && startTime.length() != 0)
		    info.setCStrYmdhmsm(startTime);
		if (endTime != null && endTime.length() != 0)
		    info.setCEndYmdhmsm(endTime);
		info.setPrtRecSum(info.getDRecCnt());
		info.setCmLTxtSum(1);
		info.setComSts("4");

		//リスケ情報設定
		info.setReSchKbn("00");

		// 予定→実日付
		if (info.isTermAct() && supportFM.infoBUSINESS.isSGyom() && supportFM.infoBUSINESS.isSimeNeeded()
				&& supportFM.infoBUSINESS.isMaeSime()) {
            supportFM.infoBUSINESS = supportFM.tableBUSINESS.selectByPk4Update(info.getGmId());
            info.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
            info.setSmNo(supportFM.infoBUSINESS.getCSmNo());   
		}

		//セッション開始日時
		if ((comEndfileMngInf.getSStrYmdhmsm() != null) && (comEndfileMngInf.getSStrYmdhmsm().length() > 0)) {
		    info.setSStrYmdhmsm(comEndfileMngInf.getSStrYmdhmsm());
		}	
		//セッション終了日時
		if ((comEndfileMngInf.getSEndYmdhmsm() != null) && (comEndfileMngInf.getSEndYmdhmsm().length() > 0)) {
		    info.setSEndYmdhmsm(comEndfileMngInf.getSEndYmdhmsm());
		}
		
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiSesMngInfo=" + info.getEndCd() + "," + info.getPhsRecCnt() + "," + info.getDRecCnt() + "," + info.getFlSize() + "," + info.getComCnt() 
		            + "," + info.getRsndKbn() + "," + info.getCStrYmdhmsm() + "," + info.getCEndYmdhmsm() 
		            + "," + info.getSStrYmdhmsm() + "," + info.getSEndYmdhmsm() + "," + info.getCmLTxtSum() + "," + info.getComSts() + "," + info.getGmYmd() + ","
		            + info.getSmNo() + ", RsndKbn=" + info.getReSchKbn() + "]");
		}
		return info;
	}

	/**
	 * ファイル受信失敗時処理<br>
	 * @exception Exception
	 * @param     info
	 * @return    FdiSesMngInfo
	 */
	private FdiSesMngInfo receiveFileAborted(FdiSesMngInfo info) throws Exception {
		// Marks a session as a failed receive: status "3", count code "RR", printed-record sum and
		// text count 0, and reschedule code "50" for center-started sessions. The count and size
		// fields are still copied, so an overflowing file is recorded with size 0 as set by the
		// caller.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [receiveFileAborted()]");
		}
		fileSeiritu = false; // 異常終了

		info.setEndCd(comEndfileMngInf.getEndCd());

		// 通信は正常終了で展開に失敗した場合の終了コード
		if (endCd != null && endCd.equals("00")) {
			if (recErrFlg) {
				info.setEndCd("52");
			} else {
				info.setEndCd("06");
			}
		}
		// 終了コード詳細の長さ制限
		String endCdDtl = comEndfileMngInf.getEndCdDtl();
		if ((endCdDtl != null) && (endCdDtl.length() != 0) && (endCdDtl.getBytes().length > 20)) {
			if(endCdDtl.getBytes().length > endCdDtl.length())	endCdDtl = endCdDtl.substring(0, 10);
			else	endCdDtl = endCdDtl.substring(0, 20);
		}
		info.setEndCdDtl(endCdDtl);
		info.setPhsRecCnt(count);
		info.setDRecCnt(count);
		info.setFlSize(size);
		info.setComCnt("RR");
		info.setRsndKbn("R");
		if (startTime != null && startTime.length() != 0)	info.setCStrYmdhmsm(startTime);
		if (endTime != null && endTime.length() != 0)	info.setCEndYmdhmsm(endTime);
		info.setPrtRecSum(0);
		info.setCmLTxtSum(0);
		info.setComSts("3");
		if (info.isCenterAct()) {
			info.setReSchKbn("50");
		}

		//セッション開始日時
		if ((comEndfileMngInf.getSStrYmdhmsm() != null) && (comEndfileMngInf.getSStrYmdhmsm().length() > 0)) {
		    info.setSStrYmdhmsm(comEndfileMngInf.getSStrYmdhmsm());
		}	
		//セッション終了日時
		if ((comEndfileMngInf.getSEndYmdhmsm() != null) && (comEndfileMngInf.getSEndYmdhmsm().length() > 0)) {
		    info.setSEndYmdhmsm(comEndfileMngInf.getSEndYmdhmsm());
		}	

		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiSesMngInfo=" + info.getEndCd() + "," + info.getEndCdDtl() + "," + info.getPhsRecCnt() + "," + info.getDRecCnt() + "," + info.getFlSize() + ","
					+ info.getComCnt() + "," + info.getRsndKbn() + "," + info.cStrYmdhmsm + "," + info.getCEndYmdhmsm() + "," 
					+ info.getPrtRecSum() + "," + info.getCmLTxtSum() + "," + info.getComSts() + "," + info.getReSchKbn() + ", zeroSKbn=" + supportFM.infoFILE.getZeroSKbn() + "]");
		}
		
	    // HULFT SDディレクトリのファイル削除
       	if ("HUL".equals(supportFM.infoFILE.getFlShPrt()) && supportFM.infoFILE.isCycManage() && supportFM.infoFILE.isSFile() && supportFM.infoFILE.isTermAct()) {
        	String hulSdFileDelete = JftwebProperties.getProperty("hulft.sd.file.delete");
        	if (!"false".equals(hulSdFileDelete)) {
        		localLog.debug("hulft SD directory file delete start.");
 		    	String hulftFileName = comEndfileMngInf.getCycMngInf();
   		    	JftPropertiesFile jpf = new JftPropertiesFile();
   		    	String hulDir = jpf.get("dir", "hulft");
   		    	String fileName = hulDir + "/SD/" + (hulftFileName == null ? null : new File(hulftFileName).getName());
   		    	File file = new File(fileName);
   		    	if(file.exists()){
 	   		    	if (file.delete()) {
   		    			localLog.warn("hulft SD directory file delete. filename=" + fileName);
   		    		} else {
   		    			localLog.error("hulft SD directory file delete error. filename=" + fileName);
   		    		}
	   		    } else {
		    		localLog.warn("hulft SD directory file is not exist. filename=" + fileName);
	   		    }
		    }
    	}
		return info;
	}

	/**
	 * 送信ファイル管理情報の作成<br>
	 * @exception Exception
	 * @return    FdiFileMngInfo
	 */
	private FdiFileMngInfo insertFILEMNG() throws Exception {
		// Builds a new terminal-received file-management row: file kind "ST", status "240", key
		// from the load master and physical name from dbFilePath. The save date is the configured
		// number of days from now.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [insertFILEMNG()]");
		}
		FdiFileMngInfo fmi = new FdiFileMngInfo();
		fmi.clear();
		// 送信ファイル管理情報
		fmi.setFlKbn("ST");
		fmi.setTermId(supportFM.infoTERM.getTermId());
		fmi.setUnyoId(supportFM.infoFILE.getUnyoId());
		fmi.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());
		fmi.setRegHm(supportFM.infoLOAD.getLstYmdhm().substring(8, 12));
		fmi.setLoadNo(supportFM.infoLOAD.getLoadCnt());
		fmi.setGmId(supportFM.infoLOAD.getGmId());
		fmi.setShGmKbn("S");
		fmi.setFlSts("240");
		fmi.setHdSts("1");

		// 保存日付
		fmi.setSvYmdh(calcSaveDate(supportFM.infoFILE.getBfrSvDCnt()));
		// When the warning flag is "1", the warning date is the save-day count minus the
		// warning-day count. Counts of 30 and 5 give the date 25 days from now as yyyyMMdd.
		if ("1".equals(supportFM.infoFILE.getClnWrnKbn())) {
			fmi.setWrnYmd(calcSaveDate(supportFM.infoFILE.getBfrSvDCnt() - supportFM.infoFILE.getWrnDCnt()).substring(0, 8));
		}

		fmi.setStrYmdhm(supportFM.infoLOAD.getLstYmdhm());
		fmi.setStrDrcKbn("T");
	    fmi.setUsrInfo(comEndfileMngInf.getUsrInfo());
		fmi.setPhsFlNm(dbFilePath);
	    fmi.setJobChnSts("1");

		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiFileMngInfo=" + fmi.getFlKbn() + "," + fmi.getTermId() + "," + fmi.getUnyoId() + "," 
		            + fmi.getRegYmd() + "," + fmi.getRegHm() + "," + fmi.getLoadNo() + "," 
		            + fmi.getShGmKbn() + "," + fmi.getFlSts() + "," + fmi.getHdSts() + "," 
		            + fmi.getSvYmdh() + "," + fmi.getWrnYmd() + "," + fmi.getStrYmdhm() + "," 
		            + fmi.getStrDrcKbn() + "," + fmi.getJobChnSts() + "," + fmi.getPhsFlNm() + ", ClnWrnKbn=" + supportFM.infoFILE.getClnWrnKbn() + "]");
		}

		return fmi;
	}

	/**
	 * 送信明細イベント情報の作成<br>
	 * @return    TERMACTInfo
	 */
	private FdiTermActInfo insertTERMACT() {
		// Copies fileMngInfo's key, start time, kinds, status and path into a new term-act row, so
		// the two rows start with the same status.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [insertTERMACT()]");
		}
		FdiTermActInfo termActInfo = new FdiTermActInfo();
		termActInfo.setFileKeyInfo(fileMngInfo);
		termActInfo.setStrYmdhm(fileMngInfo.getStrYmdhm());
		termActInfo.setFlKbn(fileMngInfo.getFlKbn());
		termActInfo.setGmId(fileMngInfo.getGmId());
		termActInfo.setShGmKbn(fileMngInfo.getShGmKbn());
		termActInfo.setHdSts(fileMngInfo.getHdSts());
		termActInfo.setPhsFlNm(fileMngInfo.getPhsFlNm());
		termActInfo.setFlSts(fileMngInfo.getFlSts());
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiTermActInfo=" + termActInfo.getStrYmdhm() 
		            + "," + termActInfo.getFlKbn() + "," + termActInfo.getGmId() 
		            + "," + termActInfo.getShGmKbn() + "," + termActInfo.getHdSts() 
		            + "," + termActInfo.getPhsFlNm() + "," + termActInfo.getFlSts() + "]");
		}
		return termActInfo;
	}

	/**
	 * 受信スカイ管理情報の作成(FOR CENTER RECEIVE相当)<br>
	 * @return    FdiSkyMngInfo
	 */
	private FdiSkyMngInfo insertSKYMNG() {
		// Builds a sky row from fileMngInfo with status "2". The request's cycle info is kept only
		// for cycle-managed terminal-started files that also pass the isSFile check.
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [insertSKYMNG()]");
		}
		FdiSkyMngInfo skyInfo = new FdiSkyMngInfo();
		skyInfo.setFileKeyInfo(fileMngInfo);
		skyInfo.setGmId(fileMngInfo.getGmId());
		skyInfo.setRegHm(fileMngInfo.getRegHm());
		// サイクル管理情報
		if (supportFM.infoFILE.isCycManage() && supportFM.infoFILE.isSFile() && supportFM.infoFILE.isTermAct()) {
		    skyInfo.setCycMngInf(comEndfileMngInf.getCycMngInf());
		}
		skyInfo.setPrsSts("2");
		skyInfo.setStrDrcKbn(fileMngInfo.getStrDrcKbn());
		skyInfo.setShGmKbn(fileMngInfo.getShGmKbn());

		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiSkyMngInfo=" + skyInfo.getFileKeyInfo() + "," + skyInfo.getGmId() + ","
		    + skyInfo.getRegHm() + "," + skyInfo.getPrsSts() 
		    + ", EndCd=" + endCd + "]");
		}
		return skyInfo;
	}

	/**
	 * セッション管理情報の作成(FOR CENTER RECEIVE相当)<br>
	 * @param     smi
	 * @return    SesMngInfo
	 */
	private FdiSesMngInfo insertSESMNG(FdiSesMngInfo smi) {
		// Fills a session row from fileMngInfo. The start time is startTime or the current
		// 17-character timestamp, and the retry count is "0".
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [insertSESMNG()]");
		}
		smi.setFileKeyInfo(fileMngInfo);
		smi.setRegHm(fileMngInfo.getRegHm());
		smi.setLoadNo(fileMngInfo.getLoadNo());
		smi.setStrYmdhm(fileMngInfo.getStrYmdhm());
		smi.setStrDrcKbn("T");
		smi.setGmId(fileMngInfo.getGmId());
		smi.setShGmKbn(fileMngInfo.getShGmKbn());
		smi.setFlKbn(fileMngInfo.getFlKbn());
		smi.setSvYmdh(fileMngInfo.getSvYmdh());
		// A merged header has no physical file of its own, so its session records the literal
		// "LOGICAL-MERGE".
		if ("HL".equals(fileMngInfo.getFlKbn())) {
		    smi.setPhsFlNm("LOGICAL-MERGE");
		} else {
			smi.setPhsFlNm(fileMngInfo.getPhsFlNm());
		}
		smi.setComAoNm(supportFM.infoTERM.getFlShPrt());
		smi.setPrsSts("1");
		smi.setRcdKbn(supportFM.infoFILE.getFxVrKbn());
		// 開始時刻
		if (startTime != null && startTime.length() != 0) {
		    smi.setSStrYmdhmsm(startTime);
		} else {
		    smi.setSStrYmdhmsm(DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
		}
		smi.setRetryLCnt("0");
		if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + "[FdiSesMngInfo=" + smi.getFileKeyInfo() + "," + smi.getRegHm() + "," + smi.getLoadNo() + "," + smi.getStrYmdhm() + "," + smi.getStrDrcKbn() 
	                + "," + smi.getGmId() + "," + smi.getShGmKbn() + "," + smi.getFlKbn() + "," + smi.getSvYmdh() + "," + smi.getComAoNm() 
	                + "," + smi.getPrsSts() + "," + smi.getRcdKbn() + "," + smi.getSStrYmdhmsm() + "," + smi.getSEndYmdhmsm() + "," + smi.getEndCd() + "," + smi.getRetryLCnt() + "]");
		}
		return smi;
	}

	/**
	 * 受信ファイルの展開<br>
	 */
	private void expandReceiveFile() throws Exception {
	    // Writes received data to dbFilePath through the expander chosen by the file master's
	    // record kind, then reads back the record count and size. A format error marks the
	    // expansion failed with count and size 0 instead of throwing, and other errors are logged
	    // and rethrown.
	    DataHandler dataHandler = comEndfileMngInf.getAttachFile();
	    String fileName = comEndfileMngInf.getPhsFlnm();
	    String fileKubun = supportFM.infoFILE.getFxVrKbn();
	    supportFM.infoFILE.getRecLen();
	    if (localLog.isDebugEnabled()) {
		    localLog.debug(SERVICE_NAME + " [expand file] fileName=" + dbFilePath + "oriignal fileName=" + fileName + " fileKbn=" + fileKubun);
	    }
	    File uploadTmp = null;
		try {
			InputStream in = null;
	        // Input source precedence: the attached data, then a temporary file named after a "|"
	        // in the user info, then an empty stream when no file name was sent. In any other case
	        // the expander gets a null stream and the file name.
	        if (dataHandler != null) {
	            in = dataHandler.getInputStream();
	        } else if (comEndfileMngInf.getUsrInfo() != null && comEndfileMngInf.getUsrInfo().contains("|")) {
	        	// 利用者情報の後ろに一時ファイルのパスが付いている場合
	        	String[] fileNames = comEndfileMngInf.getUsrInfo().split("\\|");
	            comEndfileMngInf.setUsrInfo(fileNames[0]);
	            // 一時ファイルはアップロード用フォルダ(upload.path)直下のものに限る
	            File tmp = new File(fileNames[1]);
	            if (!new File(ResourceBundle.getBundle("resources.endopr").getString("upload.path")).getCanonicalFile().equals(tmp.getCanonicalFile().getParentFile())) {
	                throw new FileNotFoundException(fileNames[1]);
	            }
	            in = new FileInputStream(uploadTmp = tmp);
	        } else if(fileName == null) {
	            in = new ByteArrayInputStream(new byte[0]);
	        }
		    // Record kinds "0", "2", "3" and "4" select the fixed, variable, binary and text
		    // expanders.
		    if (fileKubun.equals("0")) {
		        expand = new FixdExpandFile(in, fileName, dbFilePath);	//固定長展開
		    } else if (fileKubun.equals("2")) {
		        expand = new VarExpandFile(in, fileName, dbFilePath);	//可変長展開
		    } else if (fileKubun.equals("3")) {
		        expand = new BinExpandFile(in, fileName, dbFilePath);	//バイナリ展開
		    } else if (fileKubun.equals("4")) {
		        expand = new TxtExpandFile(in, fileName, dbFilePath);	//テキスト展開
		    }
		    
		    // A record length of 0 leaves the expander's own record size.
		    if (recordSize != 0) expand.setRecordSize(recordSize);
		    count = expand.getRecordCount();
		    size = expand.getFileSize();
		} catch (Exception ex) {
		    if (ex instanceof ExpandFileException) {
		        boolean isFileSizeOverflow = false;
		        if (ex.getMessage() != null) {
			        // An expander message has the form "code,detail". For the codes JFTWST19E and
			        // JFTWST18E, the log names the first two "/"-separated parts of the key
			        // string, and other codes are logged as format errors.
			        String[] msgs = ex.getMessage().split(",",2);
			        if ("JFTWST19E".equals(msgs[0]) || "JFTWST18E".equals(msgs[0])) {
					    String sfileKey = Utils.getFileKeyString(fileKey);
					    String[] kelem = (fileKey == null ? null : sfileKey.split("/"));
	                    isFileSizeOverflow = true;
					    jftLog.warn(LoggerManager.createLogObject(msgs[0], SERVICE_NAME, sfileKey + "," + (kelem != null ? kelem[0] : "null") + "," + (kelem != null && kelem.length > 1 ? kelem[1] : "null")));
					    localLog.warn(LoggerManager.createMessage(SERVICE_NAME, msgs[0] + " " + msgs[1]));
			        }
		        }
		        if (!isFileSizeOverflow) {
		            localLog.error(LoggerManager.createMessage(SERVICE_NAME, "file format error."), ex);
		            jftLog.error(LoggerManager.createLogObject("JFTWST06W", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName), ex);
		        }
		        // Every ExpandFileException leaves the call running with zero size and count.
		        // expandFaild makes the caller record an abort, and recErrFlg selects end code
		        // "52".
		        expandFaild = true;
		        size = 0;
		        count = 0;
		        recErrFlg = true;
		    } else {
		    	localLog.error(LoggerManager.createMessage(SERVICE_NAME, "file access error."), ex);
		    	jftLog.error(LoggerManager.createLogObject("JFTWST09E", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName),ex);
		    	throw ex;
		    }
        } finally {
			if (uploadTmp != null) uploadTmp.delete(); 
		}
	}

	/**
	 * 終了コード名称の設定<br>
	 */
	private void setEndCdName() {
		// The end-code name is looked up through FdiSesMngInfo with checking turned on, then
		// mapped to display text by FrRes. Missing or empty text leaves the raw code, including
		// null.
		FdiSesMngInfo infoSESMNG = new FdiSesMngInfo();
		infoSESMNG.setEndCd(endCd);
		infoSESMNG.onCheck();
		String endCdNm = infoSESMNG.getEndCdByName();
		infoSESMNG.offCheck();
		endCdName = FrRes.getValue(endCdNm);
		if (endCdName == null || endCdName.length() == 0) {
			endCdName = endCd;
		}
		infoSESMNG = null;
	}

	/**
	 * デバッグ用項目出力<br>
	 */
	private void debug() {
		// Does nothing unless debug logging is enabled.
		if (!localLog.isDebugEnabled())
			return;
		if (comEndfileMngInf != null) {
		    localLog.debug(" endCd=" + comEndfileMngInf.getEndCd() 
		            + ", EndCdDtl=" + comEndfileMngInf.getEndCdDtl() 
		            + ", strYmdhms=" + comEndfileMngInf.getStrYmdhms() 
		            + ", endYmdhms=" + comEndfileMngInf.getEndYmdhms()
		            + ", PhsFlnm=" + comEndfileMngInf.getPhsFlnm()
		            + ", Rslt=" + comEndfileMngInf.getRslt()
		            + ", attachFile=" + comEndfileMngInf.getAttachFile());
			if (comEndfileMngInf.getFileKeyInfo() != null) {
				localLog.debug(" fileKey=" + Utils.getFileKeyString(comEndfileMngInf.getFileKeyInfo()));
			} else {
			    localLog.debug("fileKey is null.");
			}
		} else {
		    localLog.debug("comEndfileMngInf is null.");
		}

	}

	/**
	 * 解放<br>
	 */
	private void destroy() {
	    // Closes each table wrapper and the master loader, ignoring close errors, and nulls them.
	    // It then returns the connection to the pool and clears fileMngInfo and fileKeyInfo. A
	    // second call only writes the end trace again, because every checked field is already
	    // null.
	    localLog.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
		
		if (skyMngTable != null) {
		    try {skyMngTable.close();} catch (Exception e) {}
		    skyMngTable = null;
		}
		if (sessionTable != null) {
		    try {sessionTable.close();} catch (Exception e) {}
		    sessionTable = null;
		}
		if (termActTable != null) {
		    try {termActTable.close();} catch (Exception e) {}
		    termActTable = null;
		}
		if (fileMngTable != null) {
		    try {fileMngTable.close();} catch (Exception e) {}
		    fileMngTable = null;
		}
		if (hMergeTable != null) {
		    try {hMergeTable.close();} catch (Exception e) {}
		    hMergeTable = null;
		}
		if (resultTable != null) {
		    try {resultTable.close();} catch (Exception e) {}
		    resultTable = null;
		}
		if (scheduleTable != null) {
		    try {scheduleTable.close();} catch (Exception e) {}
		    scheduleTable = null;
		}
		if (flNmMngTable != null) {
		    try {flNmMngTable.close();} catch (Exception e) {}
		    flNmMngTable = null;
		}
		if (as2SessionTable != null) {
			try {as2SessionTable.close();} catch (Exception e) {}
			as2SessionTable = null;
		}
		if (supportFM != null) {
            try {supportFM.destroy();} catch(Exception e) {}
            supportFM = null;
        }
		if (conn != null) {
			DBConnectionManager.push(conn);
			conn = null;
		}
		
		fileMngInfo = null;
		fileKeyInfo = null;
	}

	/**
	 * 日付の計算(システム日付より加算後の日付を取得する)<br>
	 * @param     days	加算日数
	 * @return    yyyyMMddHH
	 */
	private static String calcSaveDate(int days) {
		// Synchronized on the shared formatter because it is reset to now and shifted in place.
		// The first 10 characters of its date string give yyyyMMddHH.
		synchronized (datetime) {
		    datetime.getCurrentDateTime();
		    datetime.addDay(days);
			return (datetime.getDateString().substring(0, 10));
		}
	}
	
	 /**
     * MDNファイルの展開
     *  (テキスト展開)
     * @param fileKind ファイル種別 ("MDN,"HEADER)
     */
    private void mdnReceiveFile(String fileKind) throws Exception {
        // Writes one AS2 part ("MDN" or "HEADER") to disk as text. When several parts share the
        // type, the last match wins. A part with no data returns with size and count unchanged.
        DataHandler dataHandler = null;
        String fileName = null;
        PrtExt prtdata = comEndfileMngInf.getPrtExtInfo();
        ExtFile[] exfile = prtdata.getExtFileData();
        for (int i = 0; i < exfile.length; i++) {
            if (fileKind.equals(exfile[i].getFileType())) {
                dataHandler = exfile[i].getFileData();
                fileName = exfile[i].getFileName();
            }
        }
    	String saveFilePath = null;
        // An MDN-type session writes its MDN part to dbFilePath itself, and other sessions add
        // ".mdn". The header part always goes to dbFilePath plus ".header".
        if (fileKind.equals("MDN")) {
        	if ("M".equals(fileType)) {
        		saveFilePath = dbFilePath;
        	} else {
        		saveFilePath = dbFilePath + ".mdn";
        	}
        } else {
	        saveFilePath = dbFilePath + ".header";
        }
        if (dataHandler == null) {
        	return;
        }
	    if (localLog.isDebugEnabled()) {
	    	localLog.debug(SERVICE_NAME + " [expand file] fileName=" + saveFilePath + "oriignal fileName=" + fileName + " fileKbn=4");
	    }
	    try {
	        InputStream in = null;
	        if (dataHandler != null) {
	            in = dataHandler.getInputStream();
	        }

	        expand = new TxtExpandFile(in, fileName, saveFilePath);
	        
	        // Count and size are overwritten by each call, which is why fileSent saves the MDN
	        // size before expanding the header.
	        if (recordSize != 0) expand.setRecordSize(recordSize);
	        count = expand.getRecordCount();
	        size = expand.getFileSize();
	    } catch (Exception ex) {
	        if (ex instanceof ExpandFileException) {
	            localLog.error(LoggerManager.createMessage(SERVICE_NAME, "file format error."), ex);
	            jftLog.error(LoggerManager.createLogObject("JFTWST06W", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName), ex);
	            expandFaild = true;
	            size = 0;
	            count = 0;
	            recErrFlg = true;
	        } else {
	        	localLog.error(LoggerManager.createMessage(SERVICE_NAME, "file access error."), ex);
	        	jftLog.error(LoggerManager.createLogObject("JFTWST09E", SERVICE_NAME, Utils.getFileKeyString(fileKey) + "," + termSName + "," + unyoSName),ex);
	        	throw ex;
	        }
        }
    }

    /**
     * AS2送信セッション管理更新
     */
    private FdiAs2SesMngInfo sendFileAs2(FdiAs2SesMngInfo as2info) throws Exception {
    	// Status rules with MDN response off: data files ("D") with an MDN request of "1" get
    	// "152", and with another non-"0" request a session in "140" gets "160" on "00" and "152"
    	// otherwise. Without an MDN request they get "150" or "152", and non-data files get "272"
    	// or "273".
    	if (MDNRES_OFF.equals(mdnRes)) {
    		if ("D".equals(fileType)) {
    			if (as2info.getMdnReq() != null && !as2info.getMdnReq().equals("0")) {
    				if ("1".equals(as2info.getMdnReq())) {
    					as2info.setAs2Sts("152");
    				} else if ("140".equals(as2info.getAs2Sts())) {
	    				if ("00".equals(endCd)) {
	        				as2info.setAs2Sts("160");
    					} else {
        					as2info.setAs2Sts("152");
    					}
    				}
    			} else {
	    			if ("00".equals(endCd)) {
    					as2info.setAs2Sts("150");    					
    				} else {
    					as2info.setAs2Sts("152");
    				}
    			}
    		} else {
	    		if ("00".equals(endCd)) { 
					as2info.setAs2Sts("272");    					
				} else {
					as2info.setAs2Sts("273");
				}
			}
    	} 
    	// With MDN response on, "00" and data result "P" give "161", and everything else gives
    	// "152". The MDN flags, the source key from the session's own key, the message id, sync
    	// "0", the auto flag and the data result are copied in.
    	if (MDNRES_ON.equals(mdnRes)) {
    		if ("00".equals(endCd)) {
    			if ("P".equals(dataResult)) {
		    		as2info.setAs2Sts("161");
	    		} else {
    				as2info.setAs2Sts("152");
    			}
    		} else {
	    		as2info.setAs2Sts("152");
    		}
    		as2info.setMdnSign(mdnSign);
    		as2info.setMdnCrypt(mdnCrypt);
    		as2info.setSTermId(as2info.getFileKeyInfo().getTermId());
    		as2info.setSUnyoId(as2info.getFileKeyInfo().getUnyoId());
    		as2info.setSRegYmd(as2info.getFileKeyInfo().getRegYmd());
    		as2info.setSLoadNo(as2info.getFileKeyInfo().getLoadNo());
    		as2info.setSMsgId(as2info.getMsgId());
    		as2info.setSync("0");
    		as2info.setAuto(auto);
    		as2info.setDataExeRslt(dataResult);
    	}
    	// Start and end times are cut to 14 characters (yyyyMMddHHmmss). The HTTP status from the
    	// request, or "0" when derived, is stored as well.
    	as2info.setStrYmdhms(startTime.substring(0,14));
    	as2info.setEndYmdhms(endTime.substring(0,14));
    	as2info.setHttpStsCd(httpStsCd);
		return as2info;
    }

    /**
     * AS2拡張情報の取得
     */
	private void setAs2Info(Property[] props) {
		// Reads the AS2 settings by key. When a key repeats, the last value wins, and unknown keys
		// are ignored.
		for(int i = 0; i< props.length; i++) {
	    	if ("fileType".equals(props[i].getKey())) fileType = props[i].getValue();
	    	if ("msgId".equals(props[i].getKey())) msgId = props[i].getValue();
	    	if ("mdnRes".equals(props[i].getKey())) mdnRes = props[i].getValue();
	    	if ("mdnSign".equals(props[i].getKey())) mdnSign = props[i].getValue();
	    	if ("mdnCrypt".equals(props[i].getKey())) mdnCrypt = props[i].getValue();
	    	if ("auto".equals(props[i].getKey())) auto = props[i].getValue();
	    	if ("dataResult".equals(props[i].getKey())) dataResult = props[i].getValue();
		}
	}

    /**
     * 送信ステータス更新
     * @param as2MngInfo
     * @return (SUCCESS..正常終了,FAILED..異常終了)
     * @throws Exception
     */
	private int updateMdnAs2Ses(FdiAs2SesMngInfo as2MngInfo) throws Exception {
		// The status set by sendFileAs2 is kept before the originating session is loaded by its
		// source key and message hash. That status is then written there with MDN reply "0". A
		// missing session rolls back and returns FAILED, and database errors release resources and
		// fault.
		String as2sts = as2MngInfo.getAs2Sts();
		try {
			FdiFileKeyMsgId fileKeyMsg = new FdiFileKeyMsgId();
			fileKeyMsg.setTermId(as2MngInfo.getSTermId());
			fileKeyMsg.setUnyoId(as2MngInfo.getSUnyoId());
			fileKeyMsg.setRegYmd(as2MngInfo.getSRegYmd());
			fileKeyMsg.setLoadNo(as2MngInfo.getSLoadNo());
			fileKeyMsg.setMsgId(as2MngInfo.getSMsgId());
			fileKeyMsg.setMsgHash(as2MngInfo.getSMsgId().hashCode());
			as2MngInfo = as2SessionTable.selectByFileKeyInfoMsgHash(fileKeyMsg);
			if (as2MngInfo == null) {
				//セッション情報0
				localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "fileKey=" + Utils.getFileKeyString(fileKey) + "msgId=" + msgId + "session info is 0"));
				jftLog.warn(LoggerManager.createLogObject("JFTWST01W", SERVICE_NAME, Utils.getFileKeyString(fileKey)));
				conn.rollback();
				return Constants.FAILED;
			}
		} catch (Exception ex) {
			localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("AS2FILEMNG_KEY") + Utils.getFileKeyString(fileKey) + "MSGID=" + msgId), ex);
			try {conn.rollback();} catch(Exception e) {e.printStackTrace();}
			destroy();
			throw new AxisFault(SERVICE_NAME + Constants.FAULT_ACCESS_ERR, ex);
		}
		try {
			as2MngInfo.setMdnReply("0");
			as2MngInfo.setAs2Sts(as2sts);
			as2SessionTable.updateByPk(as2MngInfo);
			return Constants.SUCCESS;
		} catch (Exception ex) {
			localLog.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			jftLog.error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("AS2FILEMNG_KEY") + Utils.getFileKeyString(fileKey) + "MSGID=" + msgId), ex);
			try {conn.rollback();} catch(Exception e) {e.printStackTrace();}
			destroy();
			throw new AxisFault(SERVICE_NAME + Constants.FAULT_ACCESS_ERR, ex);
		}		
	}

	/**
	 * AS2セッション管理情報から送信結果を設定
	 */
	private void setCommandAs2SesMng(FdiAs2SesMngInfo as2MngInfo) {
		// Used when the notice has no msgId. The settings come from the stored session: no
		// attachment, MDN response on only for an MDN request of "1", data result "P" and HTTP
		// status "0". sendFileAs2 then applies its rules to these values.
		msgId = as2MngInfo.getMsgId();
		fileAttach = "0";
		if ("1".equals(as2MngInfo.getMdnReq())) {
    		mdnRes = MDNRES_ON;
		} else {
        	mdnRes = MDNRES_OFF;
		}
		fileType = as2MngInfo.getFileType();
		mdnSign = as2MngInfo.getMdnSign();
		mdnCrypt = as2MngInfo.getMdnCrypt();
		dataResult = "P";
		auto = as2MngInfo.getAuto();
		httpStsCd = "0";
	}	
	
    /**
     * リソース解放
     */
    public void close(){
    	// Lets callers release the connection and tables, for example when a call ended before
    	// reaching its own destroy().
    	destroy();
    }
}
