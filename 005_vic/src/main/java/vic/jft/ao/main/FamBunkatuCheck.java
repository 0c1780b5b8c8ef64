/*
 * Checks an origin file named in a file-split request and prepares the messages that follow.
 * getFileObject picks a file operator through the factory by the request's kind. check then
 * validates the file in place and registers it under its own name, while checkAndWrite takes a new
 * numbered path from file management and writes the checked data there. Both return 0, -1 for an
 * internal error or -2 for a file error, and on 0 leave a registration request for
 * getSendTourokuMsg. editSendKanryoMsg separately builds the split-complete response, and both
 * outgoing messages sit in fields that each call overwrites.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaBunkatuCheck;
import vic.jft.db.JFTTableException;
import vic.jft.file.FfOriginFileFactory;
import vic.jft.file.FfOriginFileOperator;
import vic.jft.file.JftFileException;
import vic.jft.file.JftFilePropertyException;
import vic.jft.file.info.FfiHeaders;
import vic.jft.file.info.FfiServiceHeader;
import vic.jft.message.FmFileRegiReq;
import vic.jft.message.FmFileSplitReq;
import vic.jft.message.FmFileSplitRes;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

/**
 * 原FILEのチェックと分割を行うクラス
 */
public class FamBunkatuCheck extends FamAOMainBase {

	/** FILE管理サポート */
	private FamSupportFileMng fileMng = null;

	/** FILE登録要求 */
	private FmFileRegiReq sendTourokuMsg = null;

	/** FILE分割完了通知 */
	private FmFileSplitRes sendKanryoMsg = null;

	/**
	 * One factory is shared across calls and cleared by getFileObject before each use.
	 */
	private FfOriginFileFactory factory = new FfOriginFileFactory();

	/**
	 * コンストラクタ
	 * @param ao 親AO
	 */
	public FamBunkatuCheck(FaBunkatuCheck ao) {
		super(ao);

		// File-management helper restricted to the business, load and name tables, combined with
		// bitwise OR.
		this.fileMng = new FamSupportFileMng(ao, FaAOBase.DB_BUSINESS | FaAOBase.DB_LOAD | FaAOBase.DB_NAME);
	}

	public FfOriginFileOperator getFileObject(FmFileSplitReq msg) throws JftFileException{

		TraceLog.println(TraceLog.INFORMATION, "Origin file name = " + msg.getFileName(), this);
		TraceLog.println(TraceLog.INFORMATION, "Origin file kbn = " + msg.getFxvrKubun(), this);

		// Clears the factory, sets the request's kind as key, then resolves the operator for the
		// file name; a JftFileException from getObject reaches the caller.
		factory.clear();
		factory.setKey(msg.getFxvrKubun());
		return factory.getObject(msg.getFileName());
	}

	/**
	 * 展開しないFILEをチェックする。
	 * @param msg FILE分割要求
	 * @param file 原FILEのFfOriginFileOperator
	 * @return Return code 0:normal, -1:inside error, -2:file error
	 */
	public int check(FmFileSplitReq msg, FfOriginFileOperator file) {

		FfiHeaders headers = null;

		TraceLog.println(TraceLog.DEBUG_1,"NO_EXPAND", this);

		// FILEのヘッダ部を読み込む
		try {
			// Headers are read first; a read failure is logged with JFTBC002E and counted as a
			// file error (-2).
			headers = file.nextHeaders();
		} catch (JftFileException e) {
			writeULog("JFTBC002E",msg.getFileKeyInfo().toString()+ "," + msg.getFileName(),e);
			return -2;
		}

		// チェック処理
		try {
			// Property errors count as file errors (-2), other file exceptions as internal errors
			// (-1); either way no registration request is built.
			file.check();
		} catch (JftFilePropertyException e) {
			writeULog("JFTBC004E",msg.getFileKeyInfo().toString()+ "," + msg.getFileName(),e);
			return -2;
		} catch (JftFileException e) {
			writeULog("JFTBC003E",msg.getFileKeyInfo().toString()+ "," + msg.getFileName(),e);
			return -1;
		}

		// FILE登録要求の作成
		editSendTourokuMsg(msg, file, msg.getFileName());

		return 0;
	}

	/**
	 * FILEをチェックし、分割して書き出す。
	 * @param msg FILE分割要求
	 * @param file 原FILEのFfOriginFileOperator
	 * @return Return code 0:normal, -1:inside error, -2:file error
	 */
	public int checkAndWrite(FmFileSplitReq msg, FfOriginFileOperator file) {

		String name = null;
		String unyoId = null;
		FuPathName pathName = null;
		FfiHeaders headers = null;
		FfiServiceHeader serviceHeader = null;

		TraceLog.println(TraceLog.DEBUG_1,"EXPAND", this);

		// FILEのヘッダ部を読み込む
		try {
			headers = file.nextHeaders();
		} catch (JftFileException e) {
			writeULog("JFTBC002E",msg.getFileKeyInfo().toString()+ "," + msg.getFileName(),e);
			return -2;
		}

		// 分割FILE名の生成
		try {
			// The operation file ID from the service header drives fileMng.getNumbers, which
			// supplies the path for the split output.
			unyoId = headers.getServiceHeader().getUnyoFileId();
			TraceLog.println(TraceLog.DEBUG_1, FrRes.getValue("ao.System","KEY_UNYOID") + unyoId, this);
			pathName = fileMng.getNumbers(unyoId, null, FamSupportFileMng.LD_FLNO, 1);
		} catch (JFTTableException e) {
			// A table failure is an internal error (-1), while a JFTAOMainException from numbering
			// is treated as a file error (-2).
			writeULog("JFTBC007E",unyoId,e);
			return -1;
		} catch (JFTAOMainException e) {
			writeULog("JFTBC008E",unyoId,e);
			return -2;
		}

		// This absolute path is both the output target of checkAndPullOut and the file name put
		// into the registration request.
		name = pathName.getAbsolute();
		TraceLog.println(TraceLog.DEBUG_1, "Separate file name = " + name, this);

		// チェックと分割処理
		try {
			// Checks and writes the split data in one step, mapping errors to -2 or -1 as check
			// does; the logs also name the target path.
			file.checkAndPullOut(name);
		} catch (JftFilePropertyException e) {
			writeULog("JFTBC006E",msg.getFileKeyInfo().toString()+ "," + msg.getFileName() + "," + name,e);
			return -2;
		} catch (JftFileException e) {
			writeULog("JFTBC005E",msg.getFileKeyInfo().toString()+ "," + msg.getFileName() + "," + name,e);
			return -1;
		}

		// FILE登録要求の作成
		editSendTourokuMsg(msg, file, name);

		return 0;
	}

	/**
	 * FILE登録要求を作成する。
	 * @param msg FILE分割要求
	 * @param file 原FILEのFfOriginFileOperator
	 * @param filename 登録するFILE名
	 *
	 */
	public void editSendTourokuMsg(FmFileSplitReq msg, FfOriginFileOperator file, String filename){

		// Called only after check or checkAndPullOut has succeeded, so the counts and size reflect
		// the processed file; getDataCount fills both DRecCnt and PrtRecSum.
		FmiDataInfo dInfo = new FmiDataInfo();
		dInfo.setPhsRecCnt(file.getRecCount());
		dInfo.setDRecCnt(file.getDataCount());
		dInfo.setFlSize(file.getDataSize());
		dInfo.setPrtRecSum(file.getDataCount());

		TraceLog.println(TraceLog.DEBUG_1, "UNYO-FILE-ID = " + file.getHeaders().getServiceHeader().getUnyoFileId(), this);

		// Each call replaces the previous request; the key, user info, AftSvDCnt, kind and
		// external info are copied from the split request, and the headers come from the operator.
		sendTourokuMsg = new FmFileRegiReq();
		sendTourokuMsg.setAftSvDCnt(msg.getAftSvDCnt());
		sendTourokuMsg.setFileDataInfo(dInfo);
		sendTourokuMsg.setFileHeaderInfo(file.getHeaders());
		sendTourokuMsg.setUserInfo(msg.getUserInfo());
		sendTourokuMsg.setFileKeyInfo(msg.getFileKeyInfo());
		sendTourokuMsg.setFileName(filename);

		sendTourokuMsg.setComplete(true);
		sendTourokuMsg.setExpanded(msg.isExpanded());
		sendTourokuMsg.setFxvrKubun(msg.getFxvrKubun());

		sendTourokuMsg.setExtMsgInfo(msg.getExtMsgInfo());
		sendTourokuMsg.setSendFileName(msg.getSendFileName());
	}

	/**
	 * 完了通知を作成する。
	 * @param msg FILE分割要求
	 *
	 */
	public void editSendKanryoMsg(FmFileSplitReq msg) {

		// Built only from the split request's file key and AftSvDCnt, independent of any check
		// result, and always marked complete.
		sendKanryoMsg = new FmFileSplitRes(msg.getFileKeyInfo(), msg.getAftSvDCnt());
		sendKanryoMsg.setComplete(true);
	}

	/**
	 * Null until editSendTourokuMsg has run once; after that, the last request built.
	 */
	public FmFileRegiReq getSendTourokuMsg() {
		return this.sendTourokuMsg;
	}

	/**
	 * Null until editSendKanryoMsg has run once.
	 */
	public FmFileSplitRes getSendKanryoMsg() {
		return this.sendKanryoMsg;
	}
}
