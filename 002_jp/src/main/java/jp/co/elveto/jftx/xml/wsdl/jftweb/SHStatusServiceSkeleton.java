/*
 * Implements the web-service operations for file status lists, counts and web downloads. Each
 * public operation logs a start trace, borrows a DBConnection from DBConnectionManager, hands the
 * query to DBAccessUtil or to the table classes, returns the connection and logs an end trace. A
 * failure to get a connection becomes an AxisFault carrying FAULT_CONNECT_ERR, and a query failure
 * one carrying FAULT_ACCESS_ERR; both are also logged under a JFTWSX message code. getSendFile
 * checks the terminal, file, name and business rows through SupportFileMng, applies canDownload,
 * then streams or names the pending file, writes status rows, commits, and may delete the
 * delivered files from a sky server. The static ignoreComCalender flag is read once at class load
 * and lets isCalendarByTermId skip calendar checks on every call.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

import javax.activation.DataHandler;
import javax.activation.DataSource;

import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngDtlInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngDtlInfoRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngDtlInfoResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfoPage;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.FileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ReceiveFileCountsRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ReceiveFileCountsResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendCount;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFile;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFileList;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFileListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFinishedListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendWaitListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.UnreceiveCountRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.UnreceiveCountResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfo;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBAccessUtil;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.SupportFileMng;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Utils;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;

import org.apache.axis2.AxisFault;
import org.apache.log4j.Logger;

import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileWebTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFileWebInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.file.FfHaisinFileFactory;
import vic.jft.file.FfHaisinFileOperator;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.net.as2.file.InputContainerInputStream;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;
import vic.jplan.util.SystemManager;

/**
 * スケルトンです。
 */
public class SHStatusServiceSkeleton implements SHStatusServiceSkeletonInterface {
	/** ターミナル・カレンダーにかかわらず配布ファイルダウンロードを許可するフラグ */
	private static boolean ignoreComCalender = false;

	static {
		// Runs once when the class loads, so a change to the property takes effect only after a
		// reload. The domain part of the property key defaults to "jft" when
		// vic.aom.default.domain is unset.
		String dn = SystemManager.getProperty("vic.aom.default.domain");

		if (dn == null) {
			dn = "jft";
		}

		// Only the exact string "true" turns the bypass on. A missing property, "TRUE" or any
		// other value leaves ignoreComCalender false, so the calendar is checked.
		String value = SystemManager.getProperty("vic." + dn + ".com.ignore.calender");
		ignoreComCalender = "true".equals(value);
	}

	/**
	 * 受信ファイル一覧取得サービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public FileMngListResponse getReceiveFileList(FileMngListRequest reqDoc) throws RemoteException, AxisFault {
 		//レスポンスを格納する変数を宣言
		FileMngListResponse retDoc = new FileMngListResponse();

		// The paging window comes straight from the request: fromNum is the start position and
		// getCnt the page size. Neither is range-checked here, so DBAccessUtil decides what an
		// out-of-range value means.
		FileRequest fileRequest = reqDoc.getFileRequest();
		int fromNum = reqDoc.getFromNum();
		int getCnt  = reqDoc.getCnt();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("RECEIVE_FILE_LIST_SERVICE");

		//トレーサーを取得し、開始ログを出力
		Logger tracer = LoggerManager.getTracer();
		tracer.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		// The guard keeps the eleven string concatenations from running when debug tracing is off.
		// fileRequest is dereferenced here without a null check, so a request with no FileRequest
		// fails with a NullPointerException, not an AxisFault.
		if (tracer.isDebugEnabled()){
			tracer.debug("UnyoID=" + fileRequest.getUnyoId());
			tracer.debug(" ,GmID=" + fileRequest.getGmId());
			tracer.debug(" ,TermID=" + fileRequest.getTermId());
			tracer.debug(" ,SortItem=" + fileRequest.getSortItem());
			tracer.debug(" ,SortMode=" + fileRequest.getSortMode());
			tracer.debug(" ,H/DStatus=" + fileRequest.getHdSts());
			tracer.debug(" ,RegFrom=" + fileRequest.getRegFrom());
			tracer.debug(" ,RegTo=" + fileRequest.getRegTo());
			tracer.debug(" ,Status=" + fileRequest.getStatus());
			tracer.debug(" ,FromNum=" + Integer.toString(fromNum));
			tracer.debug(" ,PageCount=" + Integer.toString(getCnt));
		}

		// Only DBException is caught around pop(), so that is the only failure mapped to the
		// connect-error fault. Once pop() succeeds, the finally block below returns the connection
		// to the pool on both the success and the error path.
		DBConnection conn = null;
		//DB接続を取得
		try{
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
    		//接続エラー発生
			tracer.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		DBAccessUtil accessUtil = null;
		FileMngInfo[] fileMngInfo = null;
		FileMngInfoPage fileMngInfoPage = null;

		try{
			//DBより受信ファイルの情報を取得
			accessUtil = new DBAccessUtil(conn);
			// DBAccessUtil builds the page from the filter, sort and status fields of fileRequest.
			// Any exception it throws is logged as JFTWSX02E and rethrown as an AxisFault that
			// wraps the cause.
			fileMngInfoPage = accessUtil.getReceiveFileList(fileRequest, fromNum, getCnt);
		}catch(Exception ex){
			//アクセスエラー発生
			tracer.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME), ex);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}finally{
			//DB接続の破棄
			DBConnectionManager.push(conn);
		}

		//終了ログの出力
		tracer.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

		//取得したページ情報をレスポンスへ格納
		retDoc.setRcvout(fileMngInfoPage);

		// The page is stored as returned, so a null page from DBAccessUtil reaches the client as a
		// response with no rcvout content.
		return retDoc;
	}


	/**
	 * 送信ファイル一覧取得サービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public FileMngListResponse getSendFileList(FileMngListRequest reqDoc) throws RemoteException, AxisFault {
		//レスポンスを格納する変数を宣言
		FileMngListResponse retDoc = new FileMngListResponse();

		// Same request shape as getReceiveFileList. Only the resource key for the service name and
		// the DBAccessUtil query differ.
		FileRequest fileRequest = reqDoc.getFileRequest();
		int fromNum = reqDoc.getFromNum();
		int getCnt  = reqDoc.getCnt();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("SEND_FILE_LIST_SERVICE");

		//トレーサーを取得し、開始ログを出力
		Logger tracer = LoggerManager.getTracer();
		tracer.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		// Logs each filter field on its own debug line, in the same order as the receive-list
		// operation, so the two traces can be compared side by side.
		if (tracer.isDebugEnabled()){
			tracer.debug("UnyoID=" + fileRequest.getUnyoId());
			tracer.debug(" ,GmID=" + fileRequest.getGmId());
			tracer.debug(" ,TermID=" + fileRequest.getTermId());
			tracer.debug(" ,SortItem=" + fileRequest.getSortItem());
			tracer.debug(" ,SortMode=" + fileRequest.getSortMode());
			tracer.debug(" ,H/DStatus=" + fileRequest.getHdSts());
			tracer.debug(" ,RegFrom=" + fileRequest.getRegFrom());
			tracer.debug(" ,RegTo=" + fileRequest.getRegTo());
			tracer.debug(" ,Status=" + fileRequest.getStatus());
			tracer.debug(" ,FromNum=" + Integer.toString(fromNum));
			tracer.debug(" ,PageCount=" + Integer.toString(getCnt));
		}

		DBConnection conn = null;
		//DB接続を取得
		try{
			// The connection comes from the shared pool in DBConnectionManager. Every path after a
			// successful pop must push it back, and the finally block below does that.
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
    		//接続エラー発生
			tracer.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		DBAccessUtil accessUtil = null;
		FileMngInfo[] fileMngInfo = null;
		FileMngInfoPage fileMngInfoPage = null;

		try{
			//DBより送信ファイルの情報を取得
			accessUtil = new DBAccessUtil(conn);
			// The send list is placed with setRcvout, the same setter the receive list uses, so
			// both operations fill the same response field.
			fileMngInfoPage = accessUtil.getSendFileList(fileRequest, fromNum, getCnt);
		}catch(Exception ex){
			//アクセスエラー発生
			tracer.error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME), ex);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}finally{
			//DB接続の破棄
			DBConnectionManager.push(conn);
		}

		//終了ログの出力
		tracer.info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

		//取得したページ情報をレスポンスへ格納
		retDoc.setRcvout(fileMngInfoPage);

		// Reached only when the query did not throw. Errors leave through the AxisFault after the
		// connection has already been pushed back.
		return retDoc;
	}


	/**
	 * 未受信ファイル数取得サービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public UnreceiveCountResponse getUnreceiveCount(UnreceiveCountRequest reqDoc) throws RemoteException, AxisFault {
		//レスポンスを格納する変数を宣言
		UnreceiveCountResponse retDoc = new UnreceiveCountResponse();

		// termId is not validated here. A null or empty id is passed to DBAccessUtil as is, and it
		// also appears in the start trace text.
		String termId = reqDoc.getTermId();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("UNRECEIVE_COUNT_SERVICE");

		//トレーサーを取得し、開始ログを出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START + FrRes.getValue("TERMID") + termId));

		DBConnection conn = null;
		//DB接続を取得
		try{
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
			//接続エラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			// The log entry carries the terminal id, so a connect failure can be traced back to
			// the caller that triggered it.
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("TERMID") + termId), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		// Starts at 0, but it is only read after getUnreceiveCount returns normally. Any failure
		// throws before setCount, so a count of 0 in the response means the query itself returned
		// 0.
		int count = 0;
		DBAccessUtil accessUtil = null;

		try{
			//DBより未受信ファイル数を取得
			accessUtil = new DBAccessUtil(conn);
			// Any exception from the count query, not only a DBException, becomes
			// FAULT_ACCESS_ERR.
			count = accessUtil.getUnreceiveCount(termId);
		}catch(Exception ex){
			//アクセスエラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("TERMID") + termId), ex);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}finally{
			//DB接続の破棄
			DBConnectionManager.push(conn);
		}

		//終了ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

		// The count is passed through without being changed.
		retDoc.setCount(count);

		return retDoc;
	}

	/**
	 * ファイル管理の詳細情報を取得サービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public FileMngDtlInfoResponse getFileMngDtlInfo(FileMngDtlInfoRequest reqDoc) throws RemoteException, AxisFault {
		//レスポンスを格納する変数を宣言
		FileMngDtlInfoResponse retDoc = new FileMngDtlInfoResponse();

		// The file key is turned into text by Utils.getFileKeyString for every trace and log line
		// in this method. That keeps the error entries for one request consistent with its start
		// trace.
		FileKey fileKey = reqDoc.getFileKey();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("FILE_INFO_SERVICE");

		//トレーサーを取得し、開始ログを出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START + FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)));

		DBConnection conn = null;
		//DB接続を取得
		try{
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
			//接続エラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			// Builds the key text again here and not once at the top, so the string is only built
			// when a connect error actually occurs.
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		DBAccessUtil accessUtil = null;
		FileMngDtlInfo fileMngDtlInfo = null;

		try{
			//DBよりファイル管理の詳細情報を取得
			accessUtil = new DBAccessUtil(conn);
			// DBAccessUtil resolves the single detail record for the key. Its result, null
			// included, is stored unchanged.
			fileMngDtlInfo = accessUtil.getFileMngDtlInfo(fileKey);
		}catch(Exception ex){
			//アクセスエラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}finally{
			//DB接続の破棄
			DBConnectionManager.push(conn);
		}

		//終了ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

		// Runs after the connection has been returned, so filling the response does not hold a
		// pooled connection.
		retDoc.setFileMngDtlInfo(fileMngDtlInfo);

		return retDoc;
	}

	/**
	 * 受信ファイル件数取得サービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public ReceiveFileCountsResponse getReceiveFileCounts(ReceiveFileCountsRequest reqDoc) throws RemoteException, AxisFault {
		//レスポンスを格納する変数を宣言
		ReceiveFileCountsResponse retDoc = new ReceiveFileCountsResponse();

		// Unlike the list operations above, this one validates its input before borrowing a
		// connection. Bad input never takes a connection from the pool.
		FileRequest request = reqDoc.getFileRequest();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("RECEIVE_FILE_COUNT_SERVICE");

		//開始ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		//入力チェック
		if(request == null){
			// A missing FileRequest is reported as an input fault: a JFTWSX03W warning and an
			// AxisFault whose message is FAULT_INPUT_ERR followed by the SHREQ_IS_NULL text.
			LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("SHREQ_IS_NULL"));
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("SHREQ_IS_NULL")));
			throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("SHREQ_IS_NULL"));
		}

		String unyoId = request.getUnyoId();
		String termId = request.getTermId();
		String strYmd = request.getRegFrom();
		String stpYmd = request.getRegFrom();

		// Both termId and strYmd are required and must be non-empty. unyoId is optional and
		// appears only in the log text. Example: termId "T01" with an empty RegFrom fails here
		// before any database work.
		if(termId == null || termId.length() == 0 || strYmd == null || strYmd.length() == 0){
			//必須入力項目が未入力（未選択）
			LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("TERMID") + termId + FrRes.getValue("SEARCH") + strYmd);
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("TERMID") + termId + FrRes.getValue("UNYOID") + unyoId + FrRes.getValue("SEARCH") + strYmd));
			throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("TERMID") + termId + FrRes.getValue("SEARCH") + strYmd);
		}

		DBConnection conn = null;
		//DB接続を取得
		try{
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
    		//接続エラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			// This log entry uses the DBCONNECTION_ERR resource text plus the terminal id, where
			// the earlier operations log only the id.
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("DBCONNECTION_ERR") + request.getTermId()), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		SendCount sendCount[] = null;
		DBAccessUtil dbAccessUtil = null;

		//DBより受信ファイル件数を取得
		try{
			dbAccessUtil = new DBAccessUtil(conn);
			// The whole FileRequest is passed to DBAccessUtil, which returns an array of SendCount
			// rows.
			sendCount = dbAccessUtil.getReceiveFileCounts(request);
		}catch(Exception ex){
			//アクセスエラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("TERMID") + request.getTermId()), ex);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}finally{
			//DB接続の破棄
			DBConnectionManager.push(conn);
		}

		//終了ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

		// The SendCount array is returned as DBAccessUtil built it, with no reordering or
		// filtering.
		retDoc.setSendCount(sendCount);

		return retDoc;
	}

	/**
	 * 未受信ファイル一覧取得サービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public SendFileListResponse getSendWaitList(SendWaitListRequest reqDoc) throws RemoteException, AxisFault {
		//レスポンスを格納する変数を宣言
		SendFileListResponse retDoc = new SendFileListResponse();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("UNRECEIVE_FILE_LIST_SERVICE");

		//開始ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		// These two ids are the whole input. Both must be non-empty, or the request fails with
		// FAULT_INPUT_ERR plus the TERMID_UNYOID_IS_NULL text.
		String termId = reqDoc.getTermId();
		String unyoId = reqDoc.getUnyoId();

		// The check runs before pop(), so an invalid request never borrows a connection.
		if(termId == null || termId.length() == 0 || unyoId == null || unyoId.length() == 0){
			//必須入力項目が未入力（未選択）
			LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("TERMID_UNYOID_IS_NULL"));
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("TERMID_UNYOID_IS_NULL")));
			throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("TERMID_UNYOID_IS_NULL"));
		}

		DBConnection conn = null;
		//DB接続を取得
		try{
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			// The message joins the DBCONNECTION_ERR text, the terminal id and the operation id
			// with a single space, so both ids show up in the error log.
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("DBCONNECTION_ERR") + FrRes.getValue("TERMID") + termId + " " + FrRes.getValue("UNYOID") + unyoId), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		SendFileList sendFileList = null;
		DBAccessUtil dbAccessUtil = null;

		//DBより未受信ファイルの情報を取得
		try{
			dbAccessUtil = new DBAccessUtil(conn);
			// Uses the two-argument getSendWaitList. getSendFile calls a longer overload first and
			// then calls this same two-argument form to see what is still pending after a
			// download.
			sendFileList = dbAccessUtil.getSendWaitList(termId, unyoId);
		}catch(Exception ex){
			//アクセスエラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("TERMID") + termId + " " + FrRes.getValue("UNYOID") + unyoId), ex);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}finally{
			//DB接続の破棄
			DBConnectionManager.push(conn);
		}

		//終了ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

		// The list goes into the response as returned, without changing its order.
		retDoc.setList(sendFileList);

		return retDoc;
	}

	/**
	 * 受信済ファイル一覧取得サービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public SendFileListResponse getSendFinished(SendFinishedListRequest reqDoc) throws RemoteException, AxisFault {
		//レスポンスを格納する変数を宣言
		SendFileListResponse retDoc = new SendFileListResponse();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("RECEIVED_FILE_LIST_SERVICE");

		//開始ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		// The whole query is keyed by this FileKey, so a missing key is rejected before any field
		// is read.
		FileKey fileKey = reqDoc.getFileKeyInfo();

		// A null key throws an input fault instead of returning a result code. That matches the
		// other read operations but not getSendFile.
		if(fileKey == null){
			//必須入力項目が未入力（未選択）
			LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("FILEKEY_IS_NULL"));
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("FILEKEY_IS_NULL")));
			throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("FILEKEY_IS_NULL"));
		}

		// All four key parts are required. The numeric load number uses 0 as its "missing" value
		// because an int cannot be null.
		String termId = fileKey.getTermId();
		String unyoId = fileKey.getUnyoId();
		int loadNo = fileKey.getLoadNo();
		String regYmd = fileKey.getRegYmd();


		// For example, a key with termId "T01", unyoId "U01", regYmd filled and loadNo 0 is
		// rejected, and the log shows the full key string.
		if(termId == null || termId.length() == 0 || unyoId == null || unyoId.length() == 0 || regYmd == null || regYmd.length() == 0 || loadNo == 0){
			//必須入力項目が未入力（未選択）
			LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("TERMID_UNYOID_IS_NULL"));
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)));
			throw new AxisFault(Constants.FAULT_INPUT_ERR + FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey));
		}

		DBConnection conn = null;
		//DB接続を取得
		try{
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
			//接続エラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("DBCONNECTION_ERR") + FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		SendFileList sendFileList = null;
		DBAccessUtil dbAccessUtil = null;

		//DBより受信済ファイルの情報を取得
		try{
			dbAccessUtil = new DBAccessUtil(conn);
			// DBAccessUtil looks up the finished files for this one key.
			sendFileList = dbAccessUtil.getSendFinished(fileKey);
		}catch(Exception ex){
			//アクセスエラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + Utils.getFileKeyString(fileKey)), ex);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}finally{
			//DB接続の破棄
			DBConnectionManager.push(conn);
		}

		//終了ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

		// Returned in a SendFileListResponse, the same response type getSendWaitList uses, so
		// clients read both lists the same way.
		retDoc.setList(sendFileList);

		return retDoc;
	}

	/**
	 * 送信ファイル一覧・ファイル取得サービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public SendPhsFileResponse getSendFile(SendPhsFileRequest reqDoc) throws RemoteException, AxisFault {
		//レスポンスを格納する変数を宣言
		SendPhsFileResponse retDoc = new SendPhsFileResponse();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("SEND_PHS_FILE_SERVICE");

		//開始ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		// Validation failures in this operation return a result code instead of throwing. -1 marks
		// a bad terminal or missing ids, -6 a missing file, name or business row, and 1 means
		// nothing is pending.
		String termId = reqDoc.getTermId();
		String unyoId = reqDoc.getUnyoId();

		// Missing ids return -1 right away. No connection has been taken yet, so there is nothing
		// to release.
		if(termId == null || termId.length() == 0 || unyoId == null || unyoId.length() == 0){
			//必須入力項目が未入力（未選択）
			LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("TERMID_UNYOID_IS_NULL"));
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("TERMID_UNYOID_IS_NULL")));
			retDoc.setResult(-1);
			return retDoc;
		}

		DBConnection conn = null;
		//DB接続を取得
		try{
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
			//接続エラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			// A connect failure still throws. Only input and lookup failures become result codes.
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("DBCONNECTION_ERR") + FrRes.getValue("TERMID") + termId + " " + FrRes.getValue("UNYOID") + unyoId), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		// These three values are copied out of the file-management row inside the first try block.
		// That lets the download phase below use them after supportFM's lookups are done.
		boolean isLogicalMerge = false;
		String fxVrKbn = null;
		int recLen = 0;
		SupportFileMng supportFM = null;

		//配信開始可能かチェックする
		try {
			// SupportFileMng opens the term, file, business, name and calendar tables on this
			// connection. The bit flags choose which tables it prepares, and destroy() must run on
			// every exit path before the connection goes back to the pool.
			supportFM = new SupportFileMng(conn, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_NAME | SupportFileMng.DB_CAL);
			supportFM.infoTERM = supportFM.tableTERM.selectByPk(termId);

			// An unknown terminal returns -1. Each early return in this block destroys supportFM
			// and pushes the connection itself, because this try block has no finally.
			if (supportFM.infoTERM == null) {
				supportFM.destroy();
				DBConnectionManager.push(conn);
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("TERMID") + termId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW01W", SERVICE_NAME, FrRes.getValue("TERMID") + termId));
				retDoc.setResult(-1);
				return retDoc;
			}
			LoggerManager.getTracer().debug("------- Term Table selected. [" + termId +"]");

			// Only terminals whose FlShPrt is exactly "WEB" may download through this service. Any
			// other value returns -1 with warning code JFTWSW05W.
			if (!"WEB".equals(supportFM.infoTERM.getFlShPrt())) {
				supportFM.destroy();
				DBConnectionManager.push(conn);
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR)+ FrRes.getValue("TERMID") + termId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW05W", SERVICE_NAME, FrRes.getValue("TERMID") + termId));
				retDoc.setResult(-1);
				return retDoc;
			}

			//ForFileMngTable
			String tmId = termId;
			// Chooses the terminal key for the file table. The terminal's own id is kept only when
			// FlRtrKbn is "1" or the id already equals the all-asterisk value. Otherwise the
			// lookup uses the all-asterisk row shared by terminals. Example: terminal "T01" with
			// FlRtrKbn "0" reads the file row stored under the asterisk key for that operation id.
			if (!tmId.equals("************") && !supportFM.infoTERM.getFlRtrKbn().equals("1"))
				tmId = "************";
			supportFM.infoFILE = supportFM.tableFILE.selectByPk(unyoId, tmId);
			// A missing file-management row returns -6. The warning shows tmId, the key actually
			// used, so a miss on the shared row is visible in the log.
			if (supportFM.infoFILE == null) {
				supportFM.destroy();
				DBConnectionManager.push(conn);
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("TERMID") + tmId + " " + FrRes.getValue("UNYOID") + unyoId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW02W", SERVICE_NAME, FrRes.getValue("TERMID") + tmId + " " + FrRes.getValue("UNYOID") + unyoId));
				retDoc.setResult(-6);
				return retDoc;
			}
			LoggerManager.getTracer().debug("------- File Table selected. [" + supportFM.infoFILE + "]");

			// The logical-merge flag decides below whether every pending file is returned at once
			// or only the first one. fxVrKbn and recLen set up the file reader.
			isLogicalMerge = supportFM.infoFILE.isLMergeMode();
			fxVrKbn = supportFM.infoFILE.getFxVrKbn();
			recLen = supportFM.infoFILE.getRecLen();

			//ForNameMngTable
			supportFM.infoNAME = supportFM.tableNAME.selectByPk("1", unyoId);
			// The name table is read with the fixed first key "1" and the operation id. A miss
			// returns -6 with warning code JFTWSW03W.
			if (supportFM.infoNAME == null) {
				supportFM.destroy();
				DBConnectionManager.push(conn);
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("UNYOID") + unyoId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW03W", SERVICE_NAME, FrRes.getValue("UNYOID") + unyoId));
				retDoc.setResult(-6);
				return retDoc;
			}
			LoggerManager.getTracer().debug("------- Name Table selected. [" + unyoId + "]");

			//ForBusinessTable
			String gmId = supportFM.infoNAME.getGmId();
			// The business row is found through the gmId taken from the name row, so the name
			// lookup must succeed first.
			supportFM.infoBUSINESS = supportFM.tableBUSINESS.selectByPk(gmId);
			if (supportFM.infoBUSINESS == null) {
				supportFM.destroy();
				DBConnectionManager.push(conn);
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("UNYOID") + unyoId + " " + FrRes.getValue("GMID") + gmId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW04W", SERVICE_NAME, FrRes.getValue("UNYOID") + unyoId + " " + FrRes.getValue("GMID") + gmId));
				retDoc.setResult(-6);
				return retDoc;
			}
			LoggerManager.getTracer().debug("------- Business Table selected. [" + gmId + "]");

			// All four rows are loaded at this point, which canDownload needs because it reads
			// infoTERM and infoBUSINESS. canDownload logs its own reason, so this branch only
			// cleans up and returns -1.
			if (!canDownload(supportFM, termId, unyoId)) {
				supportFM.destroy();
				DBConnectionManager.push(conn);
				retDoc.setResult(-1);
				return retDoc;
			}
		} catch (Exception e) {
			// supportFM can still be null if its constructor threw, hence the null guard before
			// destroy().
			if (supportFM != null) supportFM.destroy();
			DBConnectionManager.push(conn);
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), e);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + termId + "/" + unyoId), e);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, e);
		}

		// Built outside any try block, so the download phase below shares this DBAccessUtil and
		// connection for the pending-list queries before and after the commit.
		DBAccessUtil dbAccessUtil = new DBAccessUtil(conn);
		SendFileList sendFileList = null;

		//DBより送信ファイルの情報を取得
		try{
			// The five-argument overload narrows the pending list by registration date, load
			// number and the re-download flag from the request. The file name set here is
			// overwritten later on the non-hookup, non-merge path.
			sendFileList = dbAccessUtil.getSendWaitList(termId, unyoId, reqDoc.getRegYmd(), reqDoc.getLoadNo(), reqDoc.getCanredwnl());
			retDoc.setFileName(sendFileList.getFileName());
		}catch(Exception ex){
			//アクセスエラー発生
			supportFM.destroy();
			// This catch has no finally, so it destroys supportFM and pushes the connection itself
			// before throwing.
			DBConnectionManager.push(conn);
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + termId + "/" + unyoId), ex);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}

		//送信ファイルの確認
		SendFile[] fs = sendFileList.getSendFiles();

		//送信ファイルが存在しない場合
		if(fs.length == 0){
			supportFM.destroy();
			// An empty pending list is not an error. The method releases its resources and returns
			// result 1 with warning code JFTWSW06W.
			DBConnectionManager.push(conn);
			LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("TERMID") + termId + " " + FrRes.getValue("UNYOID") + unyoId);
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW06W", SERVICE_NAME, FrRes.getValue("TERMID") + termId + " " + FrRes.getValue("UNYOID") + unyoId));
			retDoc.setResult(1);
			return retDoc;
		}

		//送信ファイルが存在する場合
		FdJFTFileMngTable tableFILEMNG = null;
		FdJFTTermActTable tableTERMACT = null;
		FdJFTScheduleTable tableSCHEDULE = null;
		FdJFTXSkyMngTable tableSKYMNG = null;
		FdJFTFlNmMngTable tableFLNMMNG = null;
		FdJFTSesMngTable sessionTable = null;
		// The pattern has 17 digits, and the substrings below cut it down. Characters 0 to 14 give
		// yyyyMMddHHmmss, 0 to 12 give yyyyMMddHHmm, and 8 to 12 give HHmm. For example, if the
		// current time is 10:30:15.123, the 8 to 12 slice is "1030".
		DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmssSSS");
		try{
			//FdJFTFileMngTableに接続
			tableFILEMNG = new FdJFTFileMngTable(conn);

			//FdJFTTermActTableに接続
			tableTERMACT = new FdJFTTermActTable(conn);

			//ファイルの読込み
			FfHaisinFileFactory hff = new FfHaisinFileFactory();

			//論理結合モードの場合
			if(isLogicalMerge){
				// In logical-merge mode the two arrays run in parallel. Index i of fks and dhs
				// describe the same pending file, and the response returns both in that order.
				FileKey[] fks = new FileKey[fs.length];
				DataHandler[] dhs = new DataHandler[fs.length];
				for(int i = 0; i < fs.length; i++){

					//送信ファイル群の取得
					SendFile sf = fs[i];

					//送信ファイル群からFKの取得
					fks[i] = sf.getFileKeyInfo();

					//送信ファイル群にあるPhsFileNameからファイル群の取得
					hff.clear();
					// The reader factory is cleared and keyed by fxVrKbn for each file, so one
					// factory can be reused for every file in the loop.
					hff.setKey(fxVrKbn);
					FfHaisinFileOperator hfo = hff.getObject(sf.getPhsFlnm());

					// Only the kinds "0", "3" and "1" get the fixed record length from the
					// file-management row. Any other kind keeps the reader's default record
					// handling.
					if("0".equals(fxVrKbn) || "3".equals(fxVrKbn) || "1".equals(fxVrKbn)){
						hfo.setRecordSize(recLen);
					}

					//ファイルの内容をDataHandlerに設定
					InputStream is = new InputContainerInputStream(hfo);

					// The DataHandler wraps the stream without reading it, so the file content is
					// read later, when the response body is written.
					dhs[i] = new DataHandler(new LapDataSource(is));

					FdiFileMngInfo workFILEMNG = new FdiFileMngInfo();
					workFILEMNG.setTermId(termId);
					workFILEMNG.setUnyoId(unyoId);
					workFILEMNG.setRegYmd(fks[i].getRegYmd());
					workFILEMNG.setLoadNo(fks[i].getLoadNo());
					// Each row is locked with selectByPk4Update before its status becomes "140". A
					// missing row is skipped instead of failing the batch.
					FdiFileMngInfo infoFILEMNG = tableFILEMNG.selectByPk4Update(workFILEMNG);
					if (infoFILEMNG != null) {
						infoFILEMNG.setFlSts("140");
						tableFILEMNG.updateByRowid(infoFILEMNG);
					}

					FdiTermActInfo workTERMACT = new FdiTermActInfo();
					workTERMACT.setTermId(termId);
					workTERMACT.setUnyoId(unyoId);
					workTERMACT.setRegYmd(fks[i].getRegYmd());
					workTERMACT.setLoadNo(fks[i].getLoadNo());
					// The terminal activity row for the same key gets the same "140" status, so
					// the two tables stay in step for each file.
					FdiTermActInfo infoTERMACT = tableTERMACT.selectByPk4Update(workTERMACT);
					if (infoTERMACT != null) {
						infoTERMACT.setFlSts("140");
						tableTERMACT.updateByRowid(infoTERMACT);
					}

				}

				// One commit covers the status updates for every file in the batch. If any update
				// throws first, the outer catch rolls all of them back.
				conn.commit();

				retDoc.setFileKeyInfos(fks);
				retDoc.setFiles(dhs);
				// Result 0 is set here without checking whether more files are still pending. Only
				// the single-file path below re-queries the list.
				retDoc.setResult(0);
			}else{
			//非論理結合モードの場合
				//送信ファイルリストの先頭
				SendFile sf = fs[0];

				//送信ファイル群からFKの取得
				FileKey fk = sf.getFileKeyInfo();

				//送信ファイル群にあるPhsFileNameからファイル群の取得
				hff.clear();
				// The non-merge path handles only fs[0], the first pending file in the order
				// DBAccessUtil returned.
				hff.setKey(fxVrKbn);

				retDoc.setFileKeyInfo(fk);

				// With a sky server attached, the file content goes in the response. Without one,
				// only a descriptive name string is returned, and the caller fetches the file by
				// other means.
				if (SkyFileOpr.isHookupSkyServer()) {
					FfHaisinFileOperator hfo = hff.getObject(sf.getPhsFlnm());
					if("0".equals(fxVrKbn) || "3".equals(fxVrKbn) || "1".equals(fxVrKbn)){
						hfo.setRecordSize(recLen);
					}

					//ファイルの内容をDataHandlerに設定
					InputStream is = new InputContainerInputStream(hfo);

					DataHandler dh = new DataHandler(new LapDataSource(is));

					retDoc.setFile(dh);
				} else {
					// Builds a tab-separated descriptor: the physical name, fxVrKbn and the record
					// length. Example: a file named "A.dat" with kind "1" and length 256 gives
					// "A.dat\t1\t256", and a fourth field is appended when a FileWeb row gives a
					// path.
					String fNamePlusAlpha = sf.getPhsFlnm() + "\t" + fxVrKbn + "\t" + String.valueOf(recLen);
					FdJFTFileWebTable webTable = new FdJFTFileWebTable(conn);
					FdiFileWebInfo wInfo = webTable.selectByPk(unyoId, termId);
					if (wInfo == null) {
						// Falls back to the operation's shared all-asterisk FileWeb row when the
						// terminal has no row of its own. Without either row the descriptor keeps
						// three fields.
						wInfo = webTable.selectByPk(unyoId, "************");
					}
					if (wInfo != null) {
						fNamePlusAlpha = fNamePlusAlpha + "\t" + wInfo.getFilePath();
					}
					retDoc.setFileName(fNamePlusAlpha);
				}

				FdiFileMngInfo infoFILEMNG = new FdiFileMngInfo();
				FdiFileKeyInfo keyInfo = new FdiFileKeyInfo();
				keyInfo.setTermId(termId);
				keyInfo.setUnyoId(unyoId);
				keyInfo.setRegYmd(fk.getRegYmd());
				keyInfo.setLoadNo(fk.getLoadNo());
				// A plain read of the file-management row, used only to decide between the
				// repeat-download and the first-download branch.
				infoFILEMNG = tableFILEMNG.selectByPk(keyInfo);

				// The flag is captured before any update, so the result codes at the end still
				// reflect the status the file had when this call began.
				boolean isFlSts150 = "150".equals(infoFILEMNG.getFlSts());

				// For a file already at "150", only the download counter and the last-download
				// time change. Example: a DwnlCnt of 2 becomes 3, and the stamp takes the first 14
				// digits of the current time.
				if (isFlSts150) {
					infoFILEMNG = tableFILEMNG.selectByPk4Update(keyInfo);
					if (infoFILEMNG != null) {
						infoFILEMNG.setDwnlCnt(infoFILEMNG.getDwnlCnt() + 1);
						infoFILEMNG.setLstDwnlYmdHms(dto.getCurrentDateTime().substring(0, 14));
						tableFILEMNG.updateByRowid(infoFILEMNG);
					}
				} else {
					// Created outside the non-hookup branch because its session start stamp is
					// read again later for the file-name row, which also sits inside a non-hookup
					// branch.
					FdiSesMngInfo infoSESMNG = new FdiSesMngInfo();

					if (!SkyFileOpr.isHookupSkyServer()) {
						//SCHEDULE表存在チェック
						tableSCHEDULE = new FdJFTScheduleTable(conn);
						// Locks any existing schedule row for this key. If none exists, a new one
						// is inserted with the start time cut to yyyyMMddHHmm and fixed code
						// values. Otherwise only PrsSts is set to "4".
						FdiScheduleInfo infoSchedule = tableSCHEDULE.selectByPk4Update(keyInfo);
						//ScheduleTableの該当レコードが未作成の場合
						if (infoSchedule == null) {
							infoSchedule = new FdiScheduleInfo();
							infoSchedule.setStrYmdhm(dto.getCurrentDateTime().substring(0, 12));
							infoSchedule.setStrPrrt("11");
							infoSchedule.setStrDrcKbn("T");
							infoSchedule.setTermId(termId);
							infoSchedule.setUnyoId(unyoId);
							infoSchedule.setRegYmd(fk.getRegYmd());
							infoSchedule.setLoadNo(fk.getLoadNo());
							infoSchedule.setFlKbn("HK");
							infoSchedule.setGmId(supportFM.infoNAME.getGmId());
							infoSchedule.setShGmKbn("H");
							infoSchedule.setHdSts("1");
							infoSchedule.setReSchKbn("00");
							infoSchedule.setRsndKbn("0");
							infoSchedule.setPrsSts("4");
							tableSCHEDULE.insert(infoSchedule);
						}
						//SCHEDULEに作成済の場合
						else {
							//スケジュールの更新
							infoSchedule.setPrsSts("4");
							tableSCHEDULE.updateByRowid(infoSchedule);
						}

						//SESSION表にセッション作成
						sessionTable = new FdJFTSesMngTable(conn);

						infoSESMNG.setTermId(termId);
						infoSESMNG.setUnyoId(unyoId);
						infoSESMNG.setRegYmd(fk.getRegYmd());
						infoSESMNG.setLoadNo(fk.getLoadNo());

						// The session row copies its start time, screen kind, file kind, physical
						// name and retry count from the file-management row read above. The two
						// must describe the same file key.
						infoSESMNG.setStrYmdhm(infoFILEMNG.getStrYmdhm());
						infoSESMNG.setStrDrcKbn("T");
						infoSESMNG.setGmId(supportFM.infoNAME.getGmId());
						infoSESMNG.setShGmKbn(infoFILEMNG.getShGmKbn());
						infoSESMNG.setFlKbn(infoFILEMNG.getFlKbn());
						infoSESMNG.setPhsFlNm(infoFILEMNG.getPhsFlNm());
						infoSESMNG.setRsndKbn("0");
						infoSESMNG.setBCmRsndKbn("0");
						infoSESMNG.setRetryLCnt(infoFILEMNG.getRetryLCnt());
						infoSESMNG.setPrsSts("1");
						infoSESMNG.setComSts("2");
						// The session start stamp comes from StringObject.concatString. The same
						// value is stored again in the file-name row below, which ties the two
						// rows together.
						infoSESMNG.setSStrYmdhmsm(StringObject.concatString("0", 17, "0"));
						infoSESMNG.setFlSts("140");

						sessionTable.insert(infoSESMNG);
					}

					// Locked again before writing. A first download resets DwnlCnt to 1, stamps
					// the time and sets the status to "140".
					infoFILEMNG = tableFILEMNG.selectByPk4Update(keyInfo);
					if (infoFILEMNG != null) {
						infoFILEMNG.setDwnlCnt(1);
						infoFILEMNG.setLstDwnlYmdHms(dto.getCurrentDateTime().substring(0, 14));
						infoFILEMNG.setFlSts("140");
						tableFILEMNG.updateByRowid(infoFILEMNG);
					}

					FdiTermActInfo workTERMACT = new FdiTermActInfo();
					workTERMACT.setTermId(termId);
					workTERMACT.setUnyoId(unyoId);
					workTERMACT.setRegYmd(fk.getRegYmd());
					workTERMACT.setLoadNo(fk.getLoadNo());
					// Keeps the terminal activity status in step with the file-management status
					// for this key, as the merge path does.
					FdiTermActInfo infoTERMACT = tableTERMACT.selectByPk4Update(workTERMACT);
					if (infoTERMACT != null) {
						infoTERMACT.setFlSts("140");
						tableTERMACT.updateByRowid(infoTERMACT);
					}

					// The sky management and file-name rows are written only when no sky server is
					// attached. That is the same condition under which the schedule and session
					// rows were created above.
					if (!SkyFileOpr.isHookupSkyServer()) {
		        		//sky送信管理テーブルに情報を提示する。
						tableSKYMNG = new FdJFTXSkyMngTable(conn);
						FdiSkyMngInfo infoSkyMng = new FdiSkyMngInfo();
						infoSkyMng.setTermId(termId);
						infoSkyMng.setUnyoId(unyoId);
						infoSkyMng.setRegYmd(fk.getRegYmd());
						// Takes characters 8 to 12 of the 17-digit stamp, so RegHm holds HHmm, for
						// example "1030".
						infoSkyMng.setRegHm(dto.getCurrentDateTime().substring(8, 12));
						infoSkyMng.setLoadNo(fk.getLoadNo());
						infoSkyMng.setGmId(infoFILEMNG.getGmId());
						infoSkyMng.setPrsSts("1");
						infoSkyMng.setStrDrcKbn("H");
						infoSkyMng.setShGmKbn(infoFILEMNG.getShGmKbn());
						//sky送信管理テーブルをインサート
						tableSKYMNG.insert(infoSkyMng);

						//ファイル名管理情報の作成
						tableFLNMMNG = new FdJFTFlNmMngTable(conn);
						FdiFlNmMngInfo infoFLNMMNG = new FdiFlNmMngInfo();
						infoFLNMMNG.setTermId(termId);
						infoFLNMMNG.setUnyoId(unyoId);
						infoFLNMMNG.setRegYmd(fk.getRegYmd());
						infoFLNMMNG.setLoadNo(fk.getLoadNo());
						infoFLNMMNG.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());

						//FileNameMng表に登録
						tableFLNMMNG.insert(infoFLNMMNG);
					}

				}

				// This commit covers every row written on this path together. If any statement
				// fails before it, the outer catch rolls them all back.
				conn.commit();

				// Re-reads the pending list after the commit, so the result code reflects what is
				// still waiting after this download.
				sendFileList = dbAccessUtil.getSendWaitList(termId, unyoId);

				fs = sendFileList.getSendFiles();
				//未送信ファイルが残った場合
				if (fs.length > 0) {
					// A file that was already at "150" always reports 3, whether or not others are
					// still pending. Otherwise 2 means more files remain and 0 means this was the
					// last one.
					if (isFlSts150) {
						// 3:未受信ファイルあり（再配信ファイル）
						retDoc.setResult(3);
					} else {
						// 2:未受信ファイルあり
						retDoc.setResult(2);
					}
				} else {
					if (isFlSts150) {
						// 3:前回まで未受信ファイルありの場合（再配信ファイルの場合）
						retDoc.setResult(3);
					} else {
					//未送信ファイルが残らない場合
						retDoc.setResult(0);
					}
				}
			}

			// Runs after the commit, so a failure to delete a sky file never undoes the status
			// updates. Deletion failures are logged as warnings and are not thrown.
			if (SkyFileOpr.isHookupSkyServer()) {
				String dn = SystemManager.getProperty("vic.aom.default.domain");
				if (dn == null) {
					dn = "jft";
				}
				String skyUrl = SystemManager.getProperty("vic." + dn + ".sky.url");
				SkyFileOpr fileOpr = null;
				String folderPath = null;
				// Deletion needs both a configured sky URL and a WEB path row for the terminal and
				// operation id. If either is missing, the files are left on the sky server.
				if (skyUrl != null && skyUrl.length() > 0) {
					fileOpr = new SkyFileOpr(skyUrl);
					WebPrtInfo prtInfo = dbAccessUtil.getWebPrtInfo(termId, unyoId, "WEB");
					if (prtInfo != null) {
						folderPath = prtInfo.getFilePath();
					}
				}
				if (fileOpr != null && folderPath != null) {
					// Set only by the merge path, so this loop runs for merged downloads. The
					// single-file key handled after it is set only by the non-merge path.
					FileKey[] fks = retDoc.getFileKeyInfos();
					if (fks != null) {
						for (int i = 0; i < fks.length; i++) {
							FileKey fk = fks[i];
							boolean b = false;
							int RETRY_CNT = 3;
							// Tries each delete up to three times and sleeps one second between
							// attempts. A false return and an exception both count as a failed
							// attempt. Example: false, false, false logs SKYFM028W after the third
							// try, with no sleep after it.
							for (int j = 0; j < RETRY_CNT; j++) {
								try {
									b = fileOpr.fileDelete(folderPath, fk.getTermId(), fk.getUnyoId(), fk.getRegYmd(), Integer.toString(fk.getLoadNo()));
									if (b) {
										break;
									}
									LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, "skyfile delete error. retryCount=" + (j + 1)));
								} catch (Exception e) {
									LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, "skyfile delete error.retryCount=" + (j + 1)), e);
								}
								if (j + 1 >= RETRY_CNT) {
									LoggerManager.getLogger().warn(LoggerManager.createLogObject("SKYFM028W", folderPath));
									break;
								}
								try { Thread.sleep(1000); } catch (Throwable e) {}
							}
						}
					}
					// Handles the single key from the non-merge path with the same three-try,
					// one-second retry rule.
					FileKey fk = retDoc.getFileKeyInfo();
					if (fk != null) {
						boolean b = false;
						int RETRY_CNT = 3;
						for (int j = 0; j < RETRY_CNT; j++) {
							try {
								b = fileOpr.fileDelete(folderPath, fk.getTermId(), fk.getUnyoId(), fk.getRegYmd(), Integer.toString(fk.getLoadNo()));
								if (b) {
									break;
								}
								LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, "skyfile delete error. retryCount=" + (j + 1)));
							} catch (Exception e) {
								LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, "skyfile delete error.retryCount=" + (j + 1)), e);
							}
							if (j + 1 >= RETRY_CNT) {
								LoggerManager.getLogger().warn(LoggerManager.createLogObject("SKYFM028W", folderPath));
								break;
							}
							try { Thread.sleep(1000); } catch (Throwable e) {}
						}
					}
				}
				// Tells the client whether it must send its own completion call. It is "false"
				// when a sky server is attached and "true" otherwise.
				retDoc.setNeedComEnd("false");
			} else {
				retDoc.setNeedComEnd("true");
			}

			// Destroyed only on success. The catch destroys it itself, and the finally block
			// closes the tables and returns the connection in both cases.
			supportFM.destroy();
		}catch(Exception ex){
			//アクセスエラー発生
			try {conn.rollback();} catch (Exception ee) {}
			// Rollback failures are swallowed so that the original exception is the one logged and
			// wrapped. This path logs with code JFTWSX03E.
			supportFM.destroy();
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX03E", SERVICE_NAME, FrRes.getValue("TERMID") + termId + " " + FrRes.getValue("UNYOID") + unyoId), ex);

			throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
		}finally{
			// Each close is guarded and its exceptions swallowed, so one failing close cannot stop
			// the others or keep the connection from going back to the pool.
			if(tableFILEMNG != null){
				try{tableFILEMNG.close();}catch(Exception ee){}
			}

			if(tableTERMACT != null){
				try{tableTERMACT.close();}catch(Exception ee){}
			}

			if(tableSCHEDULE != null){
				try{tableSCHEDULE.close();}catch(Exception ee){}
			}

			if(tableSKYMNG != null){
				try{tableSKYMNG.close();}catch(Exception ee){}
			}

			if(tableFLNMMNG != null){
				try{tableFLNMMNG.close();}catch(Exception ee){}
			}

			if(sessionTable != null){
				try{sessionTable.close();}catch(Exception ee){}
			}

			//DB接続の破棄
			DBConnectionManager.push(conn);
		}

		//終了ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
		// Reached with result 0, 2 or 3 after a successful download. Every earlier exit returned a
		// result code or threw.
		return retDoc;
	}

	/**
	 * Writes one warning to the tracer under the send-file service name and one to the message log
	 * under the given code with the embed text. canDownload uses it to record why a download was
	 * refused.
	 */
	private void logD(String message, String code, String embed) {
		String SERVICE_NAME = FrRes.getValue("SEND_PHS_FILE_SERVICE");
		LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, message));
		LoggerManager.getLogger().warn(LoggerManager.createLogObject(code, embed));
	}

	/**
	 * Returns true only when every terminal check and every business check passes, in a fixed
	 * order. The first failing check logs its own code and stops, so each refusal is logged once.
	 */
	private boolean canDownload(SupportFileMng supportFM, String termId, String unyoId)
	{
		FdiTermInfo infoTERM = supportFM.infoTERM;

		// The terminal and operation ids in brackets, for example "[T01/U01]". It is added to
		// every refusal log entry.
		String tu = "[" + termId + "/" + unyoId + "]";
		if (!infoTERM.isArrival()) {
			logD("TERM is not arrival.", "JFTCM125W", tu);
			return false;
		}
		if (!infoTERM.isRunning()) {
			logD("TERM is not running.", "JFTCM111W", tu);
			return false;
		}
		if (!infoTERM.canHGyom()) {
			logD("TERM is sendable.", "JFTCM128W", tu);
			return false;
		}
		// 適用開始日・終了日のチェック
		try {
			// Dates are compared as yyyyMMdd. A start date later than today refuses the download,
			// and so does an end date earlier than today. A null start or end date leaves that
			// side of the range open.
			String currentDate = DateTimeObject.getCurrentString("yyyyMMdd");
			if (infoTERM.getAplStrYmd() != null &&
				DateTimeObject.compare("yyyyMMdd", infoTERM.getAplStrYmd(), currentDate) > 0) {
				logD("TERM is not past start date.", "JFTCM117W", tu + "," + currentDate + "," + infoTERM.getAplStrYmd());
				return false;
			}
			if (infoTERM.getAplEndYmd() != null &&
				DateTimeObject.compare("yyyyMMdd", infoTERM.getAplEndYmd(), currentDate) < 0) {
				logD("TERM is past end date.", "JFTCM119W", tu + "," + currentDate + "," + infoTERM.getAplEndYmd());
				return false;
			}
		} catch (Exception e) {
			// Any exception while comparing dates, for example a malformed stored date, is treated
			// as a refusal instead of being passed up.
			logD("TERM is service out. " + e, "JFTCM121W", tu);
			return false;
		}
		// The calendar check comes after the terminal checks and before the business checks. It
		// returns true when the calendar is missing or ignored.
		if (!isCalendarByTermId(supportFM)) {
			logD("TERM is out of service.", "JFTCM123W", tu);
			return false;
		}
		FdiBusinessInfo infoBUSINESS = supportFM.infoBUSINESS;

		// The business row is checked last. A business must be running, not changing days, and
		// pass isHGyom.
		if (!infoBUSINESS.isRunning()) {
			logD("BUSINESS is not running.", "JFTCM132W", tu + "," + infoBUSINESS.getGmId());
			return false;
		}

		if (infoBUSINESS.isDayChanging()) {
			logD("BUSINESS is day changing.", "JFTCM136W", tu + "," + infoBUSINESS.getGmId());
			return false;
		}
		if (!infoBUSINESS.isHGyom()) {
			logD("BUSINESS is day changing.", "JFTCM140W", tu + "," + infoBUSINESS.getGmId());
			return false;
		}
		return true;
	}

	/**
	 * Returns true, allowing the download, when the terminal has no calendar id, when
	 * ignoreComCalender is set, when no calendar row exists for the current year, or when the
	 * lookup throws. Otherwise it checks today's holiday flag and working hours.
	 */
	private boolean isCalendarByTermId(SupportFileMng supportFM) {

        // One current-time read of 12 digits supplies the year for the lookup and the month, day
        // and HHmm for the checks. All of them therefore refer to the same instant.
        String ymdhm = DateTimeObject.getCurrentString("yyyyMMddHHmm");

        if (supportFM.infoTERM.getCalId() == null || ignoreComCalender) {
            return true;
        }

        FdiCalInfo infoCAL = null;

        try {
            // The calendar row is keyed by calendar id and the four-digit year taken from
            // characters 0 to 4.
            infoCAL = supportFM.tableCAL.selectByPk(supportFM.infoTERM.getCalId(), ymdhm.substring(0,4));

            if (infoCAL == null) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }

        // The month selects one of twelve column pairs, and the day indexes into that pair. The
        // default case can only be reached if the month text falls outside 1 to 12.
        int month = Integer.parseInt(ymdhm.substring(4, 6));
        int day = Integer.parseInt(ymdhm.substring(6, 8));
        String time = ymdhm.substring(8, 12);

        String hldKbn = null;
        String wrkTm = null;

        switch (month) {
            case 1:
                hldKbn = infoCAL.getHld1Kbn();
                wrkTm = infoCAL.getWrkTm1();
                break;
            case 2:
                hldKbn = infoCAL.getHld2Kbn();
                wrkTm = infoCAL.getWrkTm2();
                break;
            case 3:
                hldKbn = infoCAL.getHld3Kbn();
                wrkTm = infoCAL.getWrkTm3();
                break;
            case 4:
                hldKbn = infoCAL.getHld4Kbn();
                wrkTm = infoCAL.getWrkTm4();
                break;
            case 5:
                hldKbn = infoCAL.getHld5Kbn();
                wrkTm = infoCAL.getWrkTm5();
                break;
            case 6:
                hldKbn = infoCAL.getHld6Kbn();
                wrkTm = infoCAL.getWrkTm6();
                break;
            case 7:
                hldKbn = infoCAL.getHld7Kbn();
                wrkTm = infoCAL.getWrkTm7();
                break;
            case 8:
                hldKbn = infoCAL.getHld8Kbn();
                wrkTm = infoCAL.getWrkTm8();
                break;
            case 9:
                hldKbn = infoCAL.getHld9Kbn();
                wrkTm = infoCAL.getWrkTm9();
                break;
            case 10:
                hldKbn = infoCAL.getHld10Kbn();
                wrkTm = infoCAL.getWrkTm10();
                break;
            case 11:
                hldKbn = infoCAL.getHld11Kbn();
                wrkTm = infoCAL.getWrkTm11();
                break;
            case 12:
                hldKbn = infoCAL.getHld12Kbn();
                wrkTm = infoCAL.getWrkTm12();
                break;
            default:
                return true;
        }

        // The holiday string holds one character per day of the month, and '0' refuses the day.
        // Example: on day 15, the character at index 14 is read.
        if (hldKbn.charAt(day - 1) == '0') {
            return false;
        }

        // 1日あたり8桁（開始HHmm + 終了HHmm）
        String fr = wrkTm.substring((day - 1) * 8, (day - 1) * 8 + 4);
        // Each day uses 8 characters: HHmm start, then HHmm end. For day 15, fr is characters 112
        // to 116 and to is 116 to 120. With fr "0900" and to "1800", a time of "1030" passes.
        String to = wrkTm.substring((day - 1) * 8 + 4, day * 8);

        // The comparison is on strings, which works because all three values are zero-padded
        // 4-digit HHmm. Both ends count as inside, so exactly "1800" still passes.
        if (time.compareTo(fr) >= 0 && time.compareTo(to) <= 0) {
            return true;
        }

		// Reached on a working day when the current time is outside the day's HHmm window.
		return false;
	}

	/**
	 * 端末ID・運用ID存在チェックサービスです。
	 * @param reqDoc リクエスト用のドキュメント
	 * @return  レスポンス用のドキュメント
	 * @throws RemoteException
	 * @throws AxisFault
	 */
	@Override
	public SendPhsFileResponse checkUnyoId(SendPhsFileRequest reqDoc) throws RemoteException, AxisFault {
		//レスポンスを格納する変数を宣言
		SendPhsFileResponse retDoc = new SendPhsFileResponse();

		//サービス名をリソースから取得
		String SERVICE_NAME = FrRes.getValue("TERM_RECEIVE_SERVICE");

		//開始ログの出力
		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

		// Uses the same request type as getSendFile. Only the two ids are read here, and the
		// registration date, load number and re-download flag are ignored.
		String termId = reqDoc.getTermId();
		String unyoId = reqDoc.getUnyoId();

		// Missing ids return -1 without borrowing a connection, as in getSendFile.
		if(termId == null || termId.length() == 0 || unyoId == null || unyoId.length() == 0){
			//必須入力項目が未入力（未選択）
			LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("TERMID_UNYOID_IS_NULL"));
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSX03W", SERVICE_NAME, FrRes.getValue("TERMID_UNYOID_IS_NULL")));
			retDoc.setResult(-1);
			return retDoc;
		}

		DBConnection conn = null;
		//DB接続を取得
		try{
			conn = DBConnectionManager.pop();
		}catch(DBException ex){
			//接続エラー発生
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME, FrRes.getValue("DBCONNECTION_ERR") + FrRes.getValue("TERMID") + termId + " " + FrRes.getValue("UNYOID") + unyoId), ex);
			throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
		}

		SupportFileMng supportFM = null;

		//端末ID・運用IDの存在をチェックする
		try {
			// Opens the same tables as getSendFile and runs the same lookup chain. It skips
			// canDownload and writes nothing, so it only reports whether the rows exist.
			supportFM = new SupportFileMng(conn, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_NAME | SupportFileMng.DB_CAL);
			supportFM.infoTERM = supportFM.tableTERM.selectByPk(termId);

			// Each early return here destroys supportFM. The finally block below returns the
			// connection, so unlike getSendFile this method never pushes it inside the try.
			if (supportFM.infoTERM == null) {
				supportFM.destroy();
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR)+ FrRes.getValue("TERMID") + termId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW01W", SERVICE_NAME, FrRes.getValue("TERMID") + termId));
				retDoc.setResult(-1);
				return retDoc;
			}
			LoggerManager.getTracer().debug("------- Term Table selected. [" + termId +"]");

			if (!"WEB".equals(supportFM.infoTERM.getFlShPrt())) {
				supportFM.destroy();
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR)+ FrRes.getValue("TERMID") + termId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW05W", SERVICE_NAME, FrRes.getValue("TERMID") + termId));
				retDoc.setResult(-1);
				return retDoc;
			}

			//ForFileMngTable
			String tmId = termId;
			// The same terminal key rule as getSendFile. The all-asterisk shared row is used
			// unless FlRtrKbn is "1" or the id already equals that key.
			if (!tmId.equals("************") && !supportFM.infoTERM.getFlRtrKbn().equals("1"))
				tmId = "************";
			// A missing file, name or business row returns -6, the same codes getSendFile uses for
			// the same misses.
			supportFM.infoFILE = supportFM.tableFILE.selectByPk(unyoId, tmId);
			if (supportFM.infoFILE == null) {
				supportFM.destroy();
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR)+ FrRes.getValue("TERMID") + tmId + " " + FrRes.getValue("UNYOID") + unyoId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW02W", SERVICE_NAME, FrRes.getValue("TERMID") + tmId + " " + FrRes.getValue("UNYOID") + unyoId));
				retDoc.setResult(-6);
				return retDoc;
			}
			LoggerManager.getTracer().debug("------- File Table selected. [" + supportFM.infoFILE + "]");

			//ForNameMngTable
			supportFM.infoNAME = supportFM.tableNAME.selectByPk("1", unyoId);
			if (supportFM.infoNAME == null) {
				supportFM.destroy();
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR)+ FrRes.getValue("UNYOID") + unyoId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW03W", SERVICE_NAME, FrRes.getValue("UNYOID") + unyoId));
				retDoc.setResult(-6);
				return retDoc;
			}
			LoggerManager.getTracer().debug("------- Name Table selected. [" + unyoId + "]");

			//ForBusinessTable
			String gmId = supportFM.infoNAME.getGmId();
			// The business lookup depends on the gmId from the name row, so the name check must
			// come first.
			supportFM.infoBUSINESS = supportFM.tableBUSINESS.selectByPk(gmId);
			if (supportFM.infoBUSINESS == null) {
				supportFM.destroy();
				LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR)+ FrRes.getValue("UNYOID") + unyoId + " " + FrRes.getValue("GMID") + gmId);
				LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW04W", SERVICE_NAME, FrRes.getValue("UNYOID") + unyoId + " " + FrRes.getValue("GMID") + gmId));
				retDoc.setResult(-6);
				return retDoc;
			}
			LoggerManager.getTracer().debug("------- Business Table selected. [" + gmId + "]");

			// When every row exists, the method destroys supportFM and returns without calling
			// setResult. The response keeps whatever result value SendPhsFileResponse starts with.
			supportFM.destroy();
		} catch (Exception e) {
			if (supportFM != null) supportFM.destroy();
			LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), e);
			LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME, FrRes.getValue("FILEMNG_KEY") + termId + "/" + unyoId), e);
			throw new AxisFault(Constants.FAULT_ACCESS_ERR, e);
		} finally {
			// Runs on every path once pop() has succeeded, including the early returns inside the
			// try block.
			DBConnectionManager.push(conn);
		}

		LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
		// Reached only after all four lookups found their rows.
		return retDoc;
	}

	/**
	 * 受け取ったInputStreamをそのまま返すDataSource
	 */
	public class LapDataSource implements DataSource {

		//コンストラクタパラメータ
		InputStream _iCustomInput;

		/**
		 * Keeps the given stream as it is. Nothing is copied or buffered.
		 */
		public LapDataSource(InputStream org) throws IOException {
			_iCustomInput = org;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			// Returns the same stream object on every call, so the content can be read only once
			// in total, however many times this method is called.
			return _iCustomInput;
		}

		@Override
		public String getContentType() {
			// A fixed content type, the same whatever the stream holds.
			return "base64binary";
		}

		@Override
		public String getName() {
			// A fixed name, the same for every file this data source wraps.
			return "temporaryFile";
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			// This data source offers no output stream, and callers get null.
			return null;
		}

	}

}
