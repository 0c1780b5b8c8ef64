/*
 * Answers web-service calls against the JFT database. Each public operation takes a pooled
 * connection from DBConnectionManager, reads or writes through table classes or DBAccessUtil, and
 * copies the result into a response document. The connection is always handed back in a finally
 * block. Connection failures are logged under JFTWSX01E and access failures under JFTWSX02E, then
 * surfaced as AxisFault with a Constants fault code; input-validation faults carry plain messages
 * instead. checkRestriction walks NAME, BUSINESS, TERM and CAL records to choose a restriction
 * code, with checkCalendar doing the per-day calendar test. storeJXMessageId either inserts one JX
 * session record or calls CopyFileManageData to clone a FILE_MNG record and its companion rows,
 * then commits or rolls back on the same connection.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.elveto.jftx.xml.schema.jftweb.BusinessInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.BusinessListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.BusinessListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.EtcValueByFileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.EtcValueByTermRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.EtcValueResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.FileInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.Property;
import jp.co.elveto.jftx.xml.schema.jftweb.ReschkbnRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ReschkbnResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SendFileList;
import jp.co.elveto.jftx.xml.schema.jftweb.StoreJXMessageIdResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.SystemInfoResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.TermIdByTermEtcRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.TermIdResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfoRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfoResponse;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBAccessUtil;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;

import org.apache.axis2.AxisFault;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCalTable;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTSystemTable;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiJXSesMngInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jft.db.info.FdiSystemInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.tool.JftPropertiesFile;
import vic.jft.util.FuPathName;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;

/**
 *  MasterServiceSkeleton java skeleton for the axisService
 */
public class MasterServiceSkeleton implements MasterServiceSkeletonInterface {

    /**
     * Auto generated method signature
    * @param reqDoc
     * @return SystemInfoResponse
     */
    @Override
    public jp.co.elveto.jftx.xml.schema.jftweb.SystemInfoResponse getSystemInfo(
         jp.co.elveto.jftx.xml.schema.jftweb.SystemInfoRequest reqDoc)
        throws RemoteException, AxisFault {
        // システム情報の取得
        SystemInfoResponse retDoc = new SystemInfoResponse();
        // The service name comes from the resource bundle and is the key of every trace and log
        // entry in this call, so the start, error and end lines of one request can be matched up.
        final String SERVICE_NAME = FrRes.getValue("SYSTEM_INFO_SERVICE");
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_START));

        // JFT-DBへの接続
        DBConnection conn = null;
        // If pop fails, the call ends before any table is touched. The error goes to both the
        // tracer and the logger and is rethrown as a connection-error fault, and there is no
        // connection to hand back.
        try {
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME),
                    ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        // データベースアクセスとデータチェックを行う
        FdJFTSystemTable systemTable = null;
        FdiSystemInfo systemInfo = null;
        try {
            systemTable = new FdJFTSystemTable(conn);
            // select() takes the SYSTEM row without any key. When it returns null, the response
            // carries a null system name and the end trace is skipped, but the finally block still
            // returns the connection and closes the table.
            systemInfo = systemTable.select();
            if (systemInfo == null) {
                LoggerManager.getTracer().info(
                        "Service=" + SERVICE_NAME + " SystemInfo=null");
                retDoc.setSystemInfo(null);
                return retDoc;
            }
        } catch (Exception ex) {
            // Any exception from building the table or selecting, runtime ones included, is logged
            // under JFTWSX02E and turned into an access-error fault, after which the finally block
            // runs.
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME),
                    ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);

        } finally {
            // Disconnect
            DBConnectionManager.push(conn);
            // The connection goes back to the pool before the table is closed. A failing close is
            // only printed and never replaces the result or a fault already being thrown.
            if (systemTable != null) {
                try {
                    systemTable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

        // 取得結果を返す
        retDoc.setSystemInfo(systemInfo.getSystemNm());
        // Of the selected row, only getSystemNm() reaches the response.
        return retDoc;
    }

    /**
     * Auto generated method signature
     *
     * @param reqDoc
     * @return BusinessListResponse
     */
    @Override
    public BusinessListResponse getBusinessList(
         BusinessListRequest reqDoc)
        throws RemoteException, AxisFault{
        BusinessListResponse retDoc = new BusinessListResponse();
        // リクエストパラメータを取得する
        String kubun  = reqDoc.getKubun();
        // Neither kubun nor termId is checked here. Both go unchanged to DBAccessUtil, and termId
        // is also echoed into the start trace and the error log entries.
        String termId = reqDoc.getTermId();

        final String SERVICE_NAME = FrRes.getValue("BUSINESS_LIST_SERVICE");
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_START + " TermID=" + termId));
        // The debug guard skips building the kubun message when debug tracing is off.
        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug("Kubun=" + kubun);
        }

        // JFT-DBへの接続
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            // This log entry carries the TERMID label from the resource bundle followed by the
            // requested term id, so a failed connection can be tied to the caller.
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME,
                            FrRes.getValue("TERMID") + termId), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        DBAccessUtil accessUtil = null;
        BusinessInfo[] businessInfo = null;
        try {

            // モデル処理
            accessUtil = new DBAccessUtil(conn);
            // DBAccessUtil runs the query and builds the BusinessInfo array, so any filtering by
            // kubun and termId happens there, not in this wrapper.
            businessInfo = accessUtil.getBusinessList(kubun, termId);

        } catch (Exception ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME,
                            FrRes.getValue("TERMID") + termId), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);

        } finally {
            // No table object is opened in this method, so returning the connection is the whole
            // cleanup. It runs both on success and when a fault is thrown.
            DBConnectionManager.push(conn);
        }

        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_END));

        // 取得結果を返す
        retDoc.setBusinessList(businessInfo);
        // The array is put into the response exactly as DBAccessUtil returned it, null included.
        return retDoc;
    }

    /**
     * Auto generated method signature
     *
     * @param reqDoc
     * @return FileListResponse
     */
    @Override
    public FileListResponse getFileList(
         FileListRequest reqDoc)
   throws RemoteException, AxisFault{
        FileListResponse retDoc = new FileListResponse();
        // リクエストパラメータを取得する
        String kubun  = reqDoc.getKubun();
        String houkou = reqDoc.getHoukou();
        String termId = reqDoc.getTermId();
        // The four request values go unchecked to DBAccessUtil.getFileList. Only termId appears in
        // the info-level start trace; the other three are traced only at debug level.
        String gmId   = reqDoc.getGmId();

        final String SERVICE_NAME = FrRes.getValue("FILE_LIST_SERVICE");
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START
                + " TermID=" + termId));
        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug("Kubun=" + kubun);
            LoggerManager.getTracer().debug("Houkou=" + houkou);
            LoggerManager.getTracer().debug("GmID=" + gmId);
        }

        // JFT-DBへの接続
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME,
                            FrRes.getValue("TERMID") + termId), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        DBAccessUtil accessUtil = null;
        FileInfo[] fileInfo = null;
        try {
            // モデル処理
            accessUtil = new DBAccessUtil(conn);
            // The argument order kubun, houkou, termId, gmId must match DBAccessUtil.getFileList,
            // because all four are plain strings and a swap would not be caught at compile time.
            fileInfo = accessUtil.getFileList(kubun, houkou, termId, gmId);

        } catch (Exception ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager
                    .createLogObject("JFTWSX02E", SERVICE_NAME,
                                     FrRes.getValue("TERMID") + termId), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);

        } finally {
            // The connection is returned whether or not getFileList threw, so a failing query does
            // not drain the pool.
            DBConnectionManager.push(conn);
        }

        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_END));

        // 取得結果を返す
        retDoc.setFileList(fileInfo);
        // The FileInfo array is passed through as returned, null included.
        return retDoc;
    }

    /**
     * Auto generated method signature
     *
     * @param reqDoc
     * @return WebPrtInfoResponse
     */
    @Override
    public WebPrtInfoResponse getWebPrt(
         WebPrtInfoRequest reqDoc)
    throws RemoteException, AxisFault{
        WebPrtInfoResponse retDoc = new WebPrtInfoResponse();
        // リクエストパラメータを取得する
        String termId = reqDoc.getTermId();
        String unyoId = reqDoc.getUnyoId();
        // termId, unyoId and prt are forwarded without checks. Only termId is traced at info
        // level; unyoId and prt appear only at debug level.
        String prt    = reqDoc.getPrt();

        final String SERVICE_NAME = FrRes.getValue("PROTOCOL_INFO_SERVICE");
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START
                + " TermID=" + termId));

        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug("UnyoID=" + unyoId);
            LoggerManager.getTracer().debug("Port=" + prt);
        }

        // JFT-DBへの接続
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager
                    .createLogObject("JFTWSX01E", SERVICE_NAME,
                                     FrRes.getValue("TERMID") + termId), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        DBAccessUtil accessUtil = null;
        WebPrtInfo prtInfo = null;
        try {
            // モデル処理
            accessUtil = new DBAccessUtil(conn);
            // DBAccessUtil.getWebPrtInfo builds the whole WebPrtInfo, and this method only wraps
            // it in the response document.
            prtInfo = accessUtil.getWebPrtInfo(termId, unyoId, prt);

        } catch (Exception ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME,
                            FrRes.getValue("TERMID") + termId), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);

        } finally {
            // Only the connection needs returning here, because the lookup opens no table object
            // in this method.
            DBConnectionManager.push(conn);
        }

        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_END));

        // 取得結果を返す
        retDoc.setWebPrtInfoResponse(prtInfo);
        // Whatever getWebPrtInfo returned, null included, becomes the response content.
        return retDoc;
    }

    /**
     * TERM_ETCの種別と値から端末IDを取得する
     */
    @Override
    public TermIdResponse getTermIdByTERM_ETC(
         TermIdByTermEtcRequest reqDoc)
        throws RemoteException, AxisFault {
        // Looks up the term id whose TERM_ETC row has exactly the requested type and value.
        TermIdResponse retDoc = new TermIdResponse();

        // リクエストパラメータを取得する
        String type   = reqDoc.getType();
        String value  = reqDoc.getValue();

        final String SERVICE_NAME = FrRes.getValue("ET_TERMID_SERVICE");
        // termId stays null unless a matching row is found, and null is what the response carries
        // when nothing matches.
        String termId = null;
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_START
                + " Type=" + type + " Value=" + value));

        // チェックする
        if (type == null || type.length() == 0) {
            // A null or empty type or value is rejected before a connection is taken, so a bad
            // request never holds a pooled connection. These faults carry a plain message and are
            // neither logged nor given a Constants fault code.
            throw new AxisFault("Input type is invalid. Value=" + value);
        }
        if (value == null || value.length() == 0) {
            throw new AxisFault("Input value is invalid. Type=" + type);
        }

        // Connect database
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME,
                            "Type=" + type + " Value=" + value), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        // モデル処理
        FdJFTTermEtcTable termETCTable = null;
        FdiTermEtcInfo termETCInfo = null;
        try {
            // TERM_ETCから取得する
            termETCTable = new FdJFTTermEtcTable(conn);
            // The whole TERM_ETC table is scanned with select/selectNext and compared in Java
            // rather than queried by key. The first row whose type and value both equal the
            // request wins. For example, with request type A and value X, rows (A,Y,T1), (A,X,T2),
            // (A,X,T3) yield T2.
            for (termETCInfo = termETCTable.select(); termETCInfo != null;
            termETCInfo = termETCTable.selectNext()) {
                String tp = termETCInfo.getType();
                String v = termETCInfo.getValue();
                String t = termETCInfo.getTermId();
                // Rows with a null or empty type or value are skipped. The comparison uses equals,
                // so it is exact and case-sensitive, with no trimming.
                if (tp == null || tp.length() == 0 || !type.equals(tp)) {
                    continue;
                }
                if (v == null || v.length() == 0 || !value.equals(v)) {
                    continue;
                }
                termId = t;
                break;
            }
        } catch (Exception ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME),
                    ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);

        } finally {
            // Disconnect
            DBConnectionManager.push(conn);
            // The connection is returned before the table is closed. Close errors are only
            // printed, so they do not change the response or a fault already in flight.
            if (termETCTable != null) {
                try {
                    termETCTable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_END));

        // 取得結果を返す
        retDoc.setTermId(termId);
        // A null term id means no row matched; it is returned as a normal response, not as a
        // fault.
        return retDoc;
    }

    /**
     * TERM_ETCから値を取得する。
     */
    @Override
    public EtcValueResponse getValueByTERM_ETC(
         EtcValueByTermRequest reqDoc)
         throws RemoteException, AxisFault {
        // Returns the TERM_ETC value stored for one term id and type.
        EtcValueResponse retDoc = new EtcValueResponse();

        // リクエストパラメータを取得する
        String termId = reqDoc.getTermId();
        String type   = reqDoc.getType();

        final String SERVICE_NAME = FrRes.getValue("ET_TERMINFO_SERVICE");
        String value = null;
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_START
                + " Type=" + type + " TermID=" + termId));

        // チェックする
        if (type == null || type.length() == 0) {
            // Both keys must be non-null and non-empty. The check happens before a connection is
            // taken, and the fault text names the other key to help trace the request.
            throw new AxisFault("Input type is invalid. TermID=" + termId);
        }
        if (termId == null || termId.length() == 0) {
            throw new AxisFault("Input termId is invalid. Type=" + type);
        }

        // データベースに接続する
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME,
                            "TYPE=" + type + " TermId=" + termId), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        // モデル処理
        FdJFTTermEtcTable termETCTable = null;
        // The lookup key is a fresh info object carrying only termId and type. selectByPkPlus
        // returns a different object or null, which then replaces this variable.
        FdiTermEtcInfo termETCInfo = new FdiTermEtcInfo();
        termETCInfo.setTermId(termId);
        termETCInfo.setType(type);
        try {
            // TERM_ETCから取得する
            termETCTable = new FdJFTTermEtcTable(conn);
            termETCInfo = termETCTable.selectByPkPlus(termETCInfo);
            // A missing row gives a response with a null value rather than a fault. The finally
            // block still cleans up, but the end trace is not written on this path.
            if (termETCInfo == null) {
                retDoc.setValue(null);
                return retDoc;
            }
            // A row that exists but holds a null value also produces a null response value, so
            // callers see the same result as for a missing row.
            value = termETCInfo.getValue();
        } catch (Exception ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME),
                    ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);

        } finally {
            // データベースから切断する
            DBConnectionManager.push(conn);
            if (termETCTable != null) {
                try {
                    termETCTable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_END));

        // 取得した値を返す
        retDoc.setValue(value);
        return retDoc;
    }

    /**
     * FILE_ETCから値を取得する。
     */
    @Override
    public EtcValueResponse getValueByFILE_ETC(
         EtcValueByFileRequest reqDoc)
         throws RemoteException, AxisFault {
        // Returns the FILE_ETC value stored for one unyoId, termId and type.
        EtcValueResponse retDoc = new EtcValueResponse();

        // リクエストパラメータを取得する
        String unyoId = reqDoc.getUnyoId();
        String termId = reqDoc.getTermId();
        String type   = reqDoc.getType();

        final String SERVICE_NAME = FrRes.getValue("ET_FILEINFO_SERVICE");
        String value = null;
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_START
                        + " UnyoID=" + unyoId + " TermID=" + termId
                        + " Type=" + type));

        // チェックする
        if (type == null || type.length() == 0) {
            // The checks run in the order type, unyoId, termId. Each throws with the same leading
            // text, followed by the two fields that were not rejected, and none of these faults is
            // logged.
            throw new AxisFault("Input type is invalid. TermID=" + termId
                                 + " UnyoID=" + unyoId);
        }
        if (unyoId == null || unyoId.length() == 0) {
            throw new AxisFault("Input type is invalid. Type=" + type
                                 + " TermID=" + termId);
        }
        if (termId == null || termId.length() == 0) {
            throw new AxisFault("Input type is invalid. Type=" + type
                                 + " UnyoID=" + unyoId);
        }

        // Connect database
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME,
                            " UnyoID=" + unyoId + " TermID=" + termId), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        // モデル処理
        FdJFTFileEtcTable fileETCTable = null;
        // The key sent to selectByPkPlus carries unyoId, termId and type. The table returns a new
        // object or null, and that result replaces this key object.
        FdiFileEtcInfo fileETCInfo = new FdiFileEtcInfo();
        fileETCInfo.setUnyoId(unyoId);
        fileETCInfo.setTermId(termId);
        fileETCInfo.setType(type);
        try {
            // FILE_ETCから取得する
            fileETCTable = new FdJFTFileEtcTable(conn);
            fileETCInfo = fileETCTable.selectByPkPlus(fileETCInfo);
            // No matching FILE_ETC row means a null value in an ordinary response. The connection
            // and table are still released by the finally block.
            if (fileETCInfo == null) {
                retDoc.setValue(null);
                return retDoc;
            }
            // Only the value column is returned; the other fields of the row are discarded.
            value = fileETCInfo.getValue();
        } catch (Exception ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME),
                    ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);

        } finally {
            // データベースから切断する
            DBConnectionManager.push(conn);
            if (fileETCTable != null) {
                try {
                    fileETCTable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(SERVICE_NAME,
                        Constants.TRACE_END));

        // 取得した値を返す
        retDoc.setValue(value);
        // The value is returned as read, with no trimming or conversion.
        return retDoc;
    }

    /**
     * 送信規制のチェックを行う
     */
    @Override
    public ReschkbnResponse checkRestriction(
            ReschkbnRequest reqDoc)
            throws RemoteException, AxisFault {
        // Returns a restriction code: null when the request cannot be classified, "00" when
        // sending is allowed, and a two-digit reason code otherwise. No start trace is written in
        // this method.
        ReschkbnResponse retDoc = new ReschkbnResponse();

        // リクエストパラメータを取得する
        String termId = reqDoc.getTermId();
        String unyoId = reqDoc.getUnyoId();

        // The resource key "CK_RESTRECT" is used as it stands to look up the service name.
        final String SERVICE_NAME = FrRes.getValue("CK_RESTRECT");
        // Null and empty termId and unyoId are rejected one by one before a connection is taken.
        // Each message puts the two ids on either side of a slash, leaving one side blank when
        // that id is the one missing.
        if (termId == null) {
            throw new AxisFault("/" + unyoId + " Specified termId is null.");
        }
        if (termId.length() == 0) {
            throw new AxisFault("/" + unyoId + " Length of termId is zero.");
        }
        if (unyoId == null) {
            throw new AxisFault(termId + "/" + " Specified unyoId is null.");
        }
        if (unyoId.length() == 0) {
            throw new AxisFault(termId + "/" + " Length of unyoId is zero.");
        }

        DBConnection conn = null;
        try {
            // データベースに接続する
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            termId + "/" + unyoId + " " + Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME,
                            termId + "/" + unyoId), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        // モデル処理
        FdJFTNameTable tableNAME = null;
        FdJFTBusinessTable tableBUSINESS = null;
        FdJFTTermTable tableTERM = null;
        FdJFTCalTable tableCAL = null;
        try {
            // 名称から業務情報を取得する
            tableNAME = new FdJFTNameTable(conn);
            // The NAME row is read with the fixed first key "1" plus unyoId. Its gmId is what
            // links the request to a BUSINESS record.
            FdiNameInfo infoNAME = tableNAME.selectByPk("1", unyoId);
            // A failed lookup returns a null reschkbn rather than a fault. The code separates
            // "cannot classify" (null) from a named restriction reason (a code string).
            if (infoNAME == null) {
                // NAMEに登録なし、送信規制の理由を限定せず、エラーとする
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " No such name record."));
                retDoc.setReschkbn(null);
                return retDoc;
            }
            // ＧＭＩＤ
            String gmId = infoNAME.getGmId();
            if (gmId == null) {
                // GMIDが設定されていない、送信規制の理由を限定せず、エラーとする
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " Selected name record has no gmId."));
                retDoc.setReschkbn(null);
                return retDoc;
            }

            // 業務情報の取得
            tableBUSINESS = new FdJFTBusinessTable(conn);
            // selectFdiBusiStatusInfoByPk returns a status view of the business that offers
            // isRunning, isSGyom and isHGyom, which drive the checks below.
            FdiBusiStatusInfo infoBUSINESS = tableBUSINESS.selectFdiBusiStatusInfoByPk(gmId);
            if (infoBUSINESS == null) {
                // BUSINESS登録なし、送信規制の理由を限定せず、エラーとする
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " No such business record. gmId=" + gmId));
                retDoc.setReschkbn(null);
                return retDoc;
            }

            // 業務の判定を行う
            if (!infoBUSINESS.isRunning()) {
                // 業務が停止中、業務規制 41 をセットして、エラーとする
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " Business is stopped. gmId=" + gmId));
                // A stopped business returns "41" before the term is even read, so a stopped
                // business hides any term-level reason.
                retDoc.setReschkbn("41");
                return retDoc;
            }

            // 端末情報の取得
            tableTERM = new FdJFTTermTable(conn);
            // The TERM row is keyed by termId alone. Its status flags, service dates and calendar
            // id drive every remaining check.
            FdiTermInfo infoTERM = tableTERM.selectByPk(termId);
            if (infoTERM == null) {
                // TERM登録なし、送信規制の理由を限定せず、エラーとする
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " No such term record."));
                retDoc.setReschkbn(null);
                return retDoc;
            }

            // ステータスのチェックを行う
            if (!infoTERM.isRunning()) {
                // 端末が停止中、端末規制 21 をセットして、エラーとする
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " Specified term is down."));
                // Term checks run in a fixed order: not running gives 21, then not isArrival gives
                // 22, then the direction test gives 27. Only the first failing test is reported.
                retDoc.setReschkbn("21");
                return retDoc;
            }
            // 集配信可能か、業務内容判定処理
            if (!infoTERM.isArrival()) {
                // 端末規制 22 をセットして、エラーとする。
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " Specified term is connect only."));
                retDoc.setReschkbn("22");
                return retDoc;
            }
            // An S-kind business needs canSGyom and an H-kind one needs canHGyom, and a failure on
            // either side gives "27". isSGyom is tested first, so a business reporting both kinds
            // is checked only in the S direction. A business of neither kind gives null, and the
            // term's shGmSts is logged.
            if (infoBUSINESS.isSGyom()) {
                // 出庫業務
                if (!infoTERM.canSGyom()) {
                    // 出庫不可
                    LoggerManager.getTracer().warn(
                            LoggerManager.createMessage(SERVICE_NAME,
                                    termId + "/" + unyoId + " Specified term is delivering only."));
                    retDoc.setReschkbn("27");
                    return retDoc;
                }
            } else if (infoBUSINESS.isHGyom()) {
                // 入庫業務
                if (!infoTERM.canHGyom()) {
                    // 入庫不可
                    LoggerManager.getTracer().warn(
                            LoggerManager.createMessage(SERVICE_NAME,
                                    termId + "/" + unyoId + " Specified term is gathering only."));
                    retDoc.setReschkbn("27");
                    return retDoc;
                }
            } else {
                // その他、未定義
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " Specified term has unknown shGmSts="
                                                     + infoTERM.getShGmSts()));
                retDoc.setReschkbn(null);
                return retDoc;
            }
            // サービス期間判定処理
            //  サービス開始日、サービス終了日が設定されているときは、当日がその期間内か判定する
            String ymd = null;
            try {
                // Today's yyyyMMdd string is also reused by the calendar step below for its year
                // and its month and day. Any exception from reading it or from compare is caught
                // just below and becomes code 25.
                ymd = DateTimeObject.getCurrentString("yyyyMMdd");
                // The start check applies only when a start date is stored. A positive result from
                // compare(start, today) is treated as today being before the service start, so the
                // term gets 25.
                if (infoTERM.getAplStrYmd() != null && DateTimeObject.compare("yyyyMMdd", infoTERM.getAplStrYmd(), ymd) > 0) {
                    // 運行日付は、サービス開始日より以前、業務規制 25 ：当日、運行なし　
                    LoggerManager.getTracer().warn(
                            LoggerManager.createMessage(SERVICE_NAME,
                                    termId + "/" + unyoId + " Specified term is before service."));
                    retDoc.setReschkbn("25");
                    return retDoc;
                }
                // The end check applies only when an end date is stored, and a negative
                // compare(end, today) gives 25. A compare result of zero passes both checks, so
                // both boundary days are in service.
                if (infoTERM.getAplEndYmd() != null && DateTimeObject.compare("yyyyMMdd", infoTERM.getAplEndYmd(), ymd) < 0) {
                    // 運行日付は、サービス終了日より以降、業務規制 25 ：当日、運行なし　
                    LoggerManager.getTracer().warn(
                            LoggerManager.createMessage(SERVICE_NAME,
                                    termId + "/" + unyoId + " Specified term is after service."));
                    retDoc.setReschkbn("25");
                    return retDoc;
                }
            } catch (Exception ex) {
                // 当日年月日の書式エラー、業務規制 25 ：当日、運行なし　で強制エラー処理する
                LoggerManager.getTracer().warn(
                        LoggerManager.createMessage(SERVICE_NAME,
                                termId + "/" + unyoId + " Specified term has wrong date. " + ex));
                // A malformed stored date, or any other failure in the date handling, is reported
                // as restriction 25 instead of an access-error fault.
                retDoc.setReschkbn("25");
                return retDoc;
            }

            // カレンダ判定処理
            // カレンダーIDのセットチェックおよびカレンダーの取得をまとめる
            String calId = infoTERM.getCalId();
            // A term with no calendar id skips the calendar test and is allowed, provided every
            // earlier check passed.
            if (calId != null) {
                // 営業日・営業時間の取得と設定
                tableCAL = new FdJFTCalTable(conn);
                // The CAL row is keyed by calendar id plus the first four characters of ymd, so
                // each calendar holds one row per year.
                FdiCalInfo infoCAL = tableCAL.selectByPk(calId, ymd.substring(0, 4));
                // checkCalendar returning false means either a holiday flag for today or a current
                // time outside today's window; both give restriction 26.
                if (!checkCalendar(infoCAL, ymd)) {
                    // 業務送信規制 26 ：当日、業務なし　
                    LoggerManager.getTracer().warn(
                            LoggerManager.createMessage(SERVICE_NAME,
                                    termId + "/" + unyoId + " Specified term has out-of-service."));
                    retDoc.setReschkbn("26");
                    return retDoc;
                }
            }
        } catch (Exception ex) {
            // Exceptions from table reads and other failures in the outer try come here and become
            // an access-error fault. The early returns above with null or a code do not pass
            // through this handler.
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME,
                            termId + "/" + unyoId), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);

        } finally {
            // データベースから切断する
            if (tableNAME != null) {
                // Each table is closed in its own try, so one failing close neither skips the
                // others nor hides the result. The connection is returned last, also inside its
                // own try.
                try {
                    tableNAME.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
            if (tableBUSINESS != null) {
                try {
                    tableBUSINESS.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
            if (tableTERM != null) {
                try {
                    tableTERM.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
            if (tableCAL != null) {
                try {
                    tableCAL.close();
                } catch (Exception e) {
                    // do nothing
                }
            }
            try {
                DBConnectionManager.push(conn);
            } catch (Exception e) {
                // do nothing.
            }
        }
        // *** 規制に該当しない場合、ここに到達する
        // *** 運行可の正常終了とする
        retDoc.setReschkbn("00");
        // "00" is reached only when none of the returns above fired, that is, after every check
        // passed or was skipped for lack of data.
        return retDoc;
    }

    /*
     * カレンダー情報の判定を行う。
     *
     * @param infoCAL カレンダー情報
     * @param ymd 年月日
     * @return true=送信して良い false=業務なし
     */
    private boolean checkCalendar(FdiCalInfo infoCAL, String ymd) {
        // 当日月日を分解して、月と日の情報を取得する
        int m = Integer.parseInt(ymd.substring(4, 6));
        // ymd must be yyyyMMdd. Month and day come from character positions 4–5 and 6–7, so a
        // string ending in 0307 gives m=3 and d=7.
        int d = Integer.parseInt(ymd.substring(6, 8));
        // 当日時分の値を取得する
        String t = DateTimeObject.getCurrentString("HHmm");
        // 情報を設定する
        String h = null;
        // h is the holiday flag string and w the working-time string for the chosen month, and
        // both are indexed by day of month below.
        String w = null;
        // The month picks one of twelve pairs of getters (HldNKbn and WrkTmN) from the CAL row.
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
        // A month outside 1–12 is treated as a working day with no time window, so sending is
        // allowed.
        default:
            // 該当なし、カレンダー対象外として、業務可とする
            return true;
        }
        // 休日区分のチェック、当日の休日区分が 0 のとき、業務なし
        if (h.charAt(d - 1) == '0') {
            // The character at index d-1 of h is today's flag, and '0' means no business today.
            // For example, d=7 reads h.charAt(6).
            return false;
        }
        // 当日時刻の範囲内か確認する
        String tFr = w.substring((d - 1) * 8, (d - 1) * 8 + 4);
        String tTo = w.substring((d - 1) * 8 + 4, d * 8);
        // The HHmm strings are compared as text, which orders correctly because every value is
        // four zero-padded digits. Both ends of the window are inclusive; for example, with a
        // window of 0900 to 1800, 0900 and 1800 pass and 1801 fails. A window whose start is later
        // than its end never matches.
        if (t.compareTo(tFr) >= 0 && t.compareTo(tTo) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Reports as 1 or 0 whether a message id is already recorded for the given URI; the decision
     * itself is made by DBAccessUtil.isExistJXMessageId.
     */
    @Override
    public jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdResponse checkJXMessageId(jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdRequest req) throws java.rmi.RemoteException ,org.apache.axis2.AxisFault {
        CheckJXMessageIdResponse ret = new CheckJXMessageIdResponse();
        final String SERVICE_NAME = FrRes.getValue("JX_MSGID_CHECK_SERVICE");
        // The URI and the message id are not checked, and no start or end trace is written in this
        // method. Both values appear only in error log entries.
        String sUri = req.getFromOrTo();
        String sMsgId = req.getMessageId();

        DBConnection conn = null;
        try {
            // Databaseに接続する
            conn = DBConnectionManager.pop();
            SendFileList sendFileList = null;
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            // The log entry combines the DBCONNECTION_ERR, URI and MSGID labels from the resource
            // bundle with the request values.
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME,
                                                  FrRes.getValue("DBCONNECTION_ERR")
                    + FrRes.getValue("URI") + sUri + " "
                    + FrRes.getValue("MSGID") + sMsgId), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        try {
            DBAccessUtil dbAccessUtil = new DBAccessUtil(conn);
            // The boolean from DBAccessUtil is mapped to the integer field of the response, 1 for
            // present and 0 for absent.
            boolean isExist = dbAccessUtil.isExistJXMessageId(sUri, sMsgId);
            ret.setExist(isExist ? 1 : 0); // 1 or 0
        } catch (Exception ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME,
                                                  FrRes.getValue("URI") + sUri
                    + " " + FrRes.getValue("MSGID") + sMsgId), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
        } finally {
            // The connection goes back to the pool whether the lookup succeeded or threw.
            DBConnectionManager.push(conn);
        }

        return ret;
    }

    /**
     * Records a JX message id for a URI, or clones a file management record when the first extra
     * property is "1". It returns the success flag, registration date and load number, and commits
     * or rolls back everything on one connection.
     */
    @Override
    public jp.co.elveto.jftx.xml.schema.jftweb.StoreJXMessageIdResponse storeJXMessageId(jp.co.elveto.jftx.xml.schema.jftweb.StoreJXMessageIdRequest req) throws java.rmi.RemoteException ,org.apache.axis2.AxisFault {
        StoreJXMessageIdResponse resp = new StoreJXMessageIdResponse();
        final String SERVICE_NAME = FrRes.getValue("JX_STORE_MSGID_SERVICE");
        String sUri = req.getFromOrTo();
        String sMsgId = req.getMessageId();

        DBConnection conn = null;
        try {
            // Databaseに接続する
            conn = DBConnectionManager.pop();
        } catch (DBException ex) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX01E", SERVICE_NAME,
                                                  FrRes.getValue("DBCONNECTION_ERR")
                    + FrRes.getValue("URI") + sUri + " "
                    + FrRes.getValue("MSGID") + sMsgId), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }

        try {
            // sRegYmd and iLoadNo start as the request's values and are returned unchanged on the
            // plain insert path. The copy path replaces them with the keys of the newly created
            // record.
            String sRegYmd = req.getRegYmd();
            int iLoadNo = req.getLoadNo();
            Property[] exInfos = req.getExInfo();
            boolean isDupulicateFMNG = false; // ファイル情報を複写するかどうかの判定
            boolean wasSuccess = false; // 登録が成功したか？

            // ファイル情報の複写が必要な場合
            if (exInfos != null && exInfos.length > 0 && "1".equals(exInfos[0].getValue())) {
                // exInfos[0] equal to "1" selects the copy path. exInfos[1] must then hold the
                // file creation time, which becomes the copy's request timestamp. Both entries are
                // read by position, not by property name.
                isDupulicateFMNG = true;
                // ファイル作成時刻
                String sFileCreateTime = exInfos[1].getValue();
                // The key of the source FILE_MNG record comes from the request's term id, unyo id,
                // registration date and load number.
                FdiFileKeyInfo fki = new FdiFileKeyInfo();
                fki.setTermId(req.getTermId());
                fki.setUnyoId(req.getUnyoId());
                fki.setRegYmd(req.getRegYmd());
                fki.setLoadNo(req.getLoadNo());

                // FILE_MNGの情報を複写する
                FdiFileMngInfo ffmi = CopyFileManageData(conn, fki, sFileCreateTime);
                if (ffmi != null) {
                    wasSuccess = true;
                }
                // The new record's load number and registration date replace the request's values,
                // so the caller learns where the copy was stored.
                iLoadNo = ffmi.getLoadNo();
                sRegYmd = ffmi.getRegYmd();
            }

            // 複写不要の場合はそのままINSERTする
            if (!isDupulicateFMNG) {
                // The plain path builds one JX session record from the request. Its direction kind
                // is fixed to "S" and its file status to "0".
                JftPropertiesFile jpf = new JftPropertiesFile();
                DBAccessUtil dbAccessUtil = new DBAccessUtil(conn);
                FdiJXSesMngInfo param = new FdiJXSesMngInfo();
                param.setUri(req.getFromOrTo());
                param.setMsgId(req.getMessageId());
                param.setTermId(req.getTermId());
                param.setUnyoId(req.getUnyoId());
                param.setShFlKbn("S");
                param.setDocType(req.getDocType());
                param.setFmtType(req.getFmtType());

                // 有効期限を設定する
                String sKeepDays = jpf.get("prop", "cleanup_keep");
                // The expiry is the current time plus the number of days in the "prop" section's
                // cleanup_keep entry, formatted as yyyyMMddHH. For example, a value of 7 gives an
                // hour-precision stamp seven days ahead. A non-numeric entry throws here and ends
                // in a rollback and a fault.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, Integer.valueOf(sKeepDays));
                SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMddHH");
                param.setSvYmdh(sdf.format(cal.getTime()));
                // ファイルステータスをセットする
                param.setFlSts("0");
                // The boolean from StoreJXSesMngInfo becomes the response's result. On the copy
                // path this insert is not run at all.
                wasSuccess = dbAccessUtil.StoreJXSesMngInfo(param);
            }

            resp.setResult(wasSuccess);
            resp.setRegYmd(sRegYmd);
            resp.setLoadNo(iLoadNo);
            // The commit comes after the response has been filled. If it throws, the catch rolls
            // back and a fault replaces that response.
            conn.commit();
        } catch (Exception ex) {
            try {
                // Rollback errors are swallowed so that the original exception is the one logged
                // and wrapped in the fault.
                conn.rollback();
            } catch (Exception e) {
                // do nothing
            }
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(SERVICE_NAME,
                            Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME,
                                                  FrRes.getValue("URI") + sUri
                    + " " + FrRes.getValue("MSGID") + sMsgId), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
        } finally {
            // The connection is returned only after the commit or rollback has run on it.
            DBConnectionManager.push(conn);
        }

        // The response reports the result flag together with the registration date and load number
        // chosen above.
        return resp;
    }

    /**
     * 管理表のコピー
     * 戻り値：コピーされたファイル情報管理表のＦＩＬＥ＿ＭＮＧのデータ
     * @param conn ＤＢコネクション
     * @param fki　管理キー
     * @param sFileCreateTime  ファイル作成時刻
     * @return            新しくファイル管理表
     * @throws Exception 例外が発生したときに通知する
     */
    FdiFileMngInfo CopyFileManageData(DBConnection conn, FdiFileKeyInfo fki, String sFileCreateTime)
    throws Exception {
        // The service name is shared with storeJXMessageId, so log lines from this helper read as
        // part of that service.
        final String SERVICE_NAME = FrRes.getValue("JX_STORE_MSGID_SERVICE");
        FdJFTTermTable tableTERM = null;
        FdJFTFileTable tableFILE = null;
        FdJFTLoadTable loadTable = null;
        FdJFTFileMngTable tableFILEMNG = null;
        FdJFTResultTable tableRESULT = null;
        FdJFTSesMngTable tableSESMNG = null;
        FdJFTXSkyMngTable tableSKYMNG =  null;
        FdJFTFlNmMngTable tableFLNMMNG = null;
        FdJFTScheduleTable tableSCHEDULE = null;
        try {
            // 各種マスタテーブルを取得する
            tableTERM = new FdJFTTermTable(conn);
            tableFILE = new FdJFTFileTable(conn);
            tableFILEMNG = new FdJFTFileMngTable(conn);
            tableSESMNG = new FdJFTSesMngTable(conn);
            loadTable = new FdJFTLoadTable(conn);
            tableRESULT = new FdJFTResultTable(conn);
            tableSKYMNG = new FdJFTXSkyMngTable(conn);

            // 各種マスタを読み込む
            FdiTermInfo infoTERM = tableTERM.selectByPk(fki.getTermId());
            FdiFileInfo infoFILE = tableFILE.selectByPk(
                                               fki.getUnyoId(),
				   "1".equals(infoTERM.getFlRtrKbn()) ? fki.getTermId() : "************");

            // ＪＸファイルキーで、ＦＩＬＥ＿ＭＮＧを複写する。
            FdiFileMngInfo infoFILEMNG = new FdiFileMngInfo(); // 新規登録
            // org1 is the source record. Its key fields become the parent fields of the copy, and
            // several of its scheduling and user fields are carried over.
            FdiFileMngInfo org1 = tableFILEMNG.selectByPk(fki);
            FdiSesMngInfo reqSesMngInfo = new FdiSesMngInfo(); // 新しいセッション管理情報
            reqSesMngInfo.setTermId(fki.getTermId());
            reqSesMngInfo.setUnyoId(fki.getUnyoId());
            reqSesMngInfo.setRegYmd(fki.getRegYmd());
            reqSesMngInfo.setLoadNo(fki.getLoadNo());

            // ＦＩＬＥ＿ＭＮＧの内容を複写する　infoFILEMNG は新規登録用
            infoFILEMNG.clear();
            // getLoadNo for the source's gmId supplies the new registration date and load count.
            // It also supplies the registration time, taken from characters 8 to 11 of the last
            // date-time value.
            FdiLoadInfo loadInfo = loadTable.getLoadNo(org1.getGmId());
            DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmssSSS");
            dto.getCurrentDateTime();

            // ＤＢ値をセットする
            infoFILEMNG.setRegYmd(loadInfo.getLstLoadYmd());    // 登録年月日
            infoFILEMNG.setRegHm(loadInfo.getLstYmdhm().substring(8, 12)); // 登録時刻
            infoFILEMNG.setLoadNo(loadInfo.getLoadCnt());      // 登録通番
            // Counters, sizes and totals are reset to zero, and the end, GM date and end code
            // fields are cleared, because the copy starts as a fresh record.
            infoFILEMNG.setUpdCnt(1);
            infoFILEMNG.setTermId(org1.getTermId());       // 相手端末ＩＤ
            infoFILEMNG.setUnyoId(org1.getUnyoId());       // 運行ＩＤ
            infoFILEMNG.setGmId(org1.getGmId());         // ＧＭＩＤ
            infoFILEMNG.setHdSts("1");                       // ＨＤステータス
            infoFILEMNG.setDltYmdhm(null);                   // 削除年月日時分
            infoFILEMNG.setFlExpKbn("0");                 // ファイル展開区分
            infoFILEMNG.setHMrgMth(null);                  // ＨＤマージ方法
            infoFILEMNG.setMrgFlCnt((short)0);               // マージファイル件数
            infoFILEMNG.setHCnt((byte)0);                        // Ｈ数
            infoFILEMNG.setCmLTxtSum(0);                    // コメント文長算出値
            infoFILEMNG.setStrYmdhms(sFileCreateTime);             // 依頼年月日時分秒
            infoFILEMNG.setEndYmdhms(null);                   // 終了年月日時分秒
            infoFILEMNG.setGmYmd(null);                   // ＧＭ年月日
            infoFILEMNG.setSmNo((byte)0);       // 集信番号
            infoFILEMNG.setEndCd(null);                  // 終了コード
            infoFILEMNG.setPhsRecCnt(0);                  // 物理レコード件数
            infoFILEMNG.setPrtRecSum(0);              // 論理レコード算出値
            infoFILEMNG.setFlSize(0L);                       // ファイルサイズ
            infoFILEMNG.setDRecCnt(0);                           // Ｄレコード件数
            // The four parent fields hold the source's key, which ties the copy back to the record
            // it came from.
            infoFILEMNG.setSTermId(org1.getTermId());                 // 親端末ＩＤ
            infoFILEMNG.setSUnyoId(org1.getUnyoId());                 // 親運行ＩＤ
            infoFILEMNG.setSRegYmd(org1.getRegYmd());                 // 親登録年月日
            infoFILEMNG.setSLoadNo(org1.getLoadNo());                 // 親登録通番

            // ＭＮＧキーの内容を変更する
            infoFILEMNG.setFlKbn("SC");                          // ファイル区分
            infoFILEMNG.setShGmKbn("S");                  // 集配業務区分
            infoFILEMNG.setFlSts("240");                       //   ファイルステータス

            // セッションに引き継ぐ項目を設定する
            infoFILEMNG.setSvYmdh(org1.getSvYmdh());                  //   保留年月日
            infoFILEMNG.setWrnYmd(org1.getWrnYmd());                  //   警告年月日
            infoFILEMNG.setStrYmdhm(org1.getStrYmdhm());         //   開始年月日時分
            infoFILEMNG.setStrPrrt(org1.getStrPrrt());                        //   開始優先度
            infoFILEMNG.setStrDrcKbn("C");       //   開始排他区分
            infoFILEMNG.setSndKbn(org1.getSndKbn());                 //   送信区分
            infoFILEMNG.setMaxRetryCnt(org1.getMaxRetryCnt());   //   最大リトライ数
            infoFILEMNG.setFlPrtKbn(null);                  //   ファイル別進捗状態フラグ
            infoFILEMNG.setHMrgKbn(org1.getHMrgKbn());
            // ファイル名を編集する。形式：ＧＭＩＤ／最終更新年月日／物理ファイル番号（８桁）
            String gmId = org1.getGmId();
            // getFileNo supplies the date folder and the physical file number. The relative path
            // is gmId, that date, and the number zero-padded to eight digits (42 becomes
            // 00000042), joined with the platform file separator.
            loadInfo = loadTable.getFileNo(gmId);
            String sp = SystemManager.getProperty("file.separator");
            DecimalFormat decFmt = new DecimalFormat();
            decFmt.applyPattern("00000000");
            String relativePath = gmId + sp + loadInfo.getLstModYmd() + sp + decFmt.format(loadInfo.getPhsFlNo());
            // FuPathName with PN_DATA resolves the relative path against the data area, and the
            // absolute form is stored as the physical file name.
            FuPathName fuPathName = new FuPathName(FuPathName.PN_DATA, relativePath, null, false);
            String fileName = fuPathName.getAbsolute();
            infoFILEMNG.setPhsFlNm(fileName); // 絶対パスに変換してセットする

            infoFILEMNG.setRetryLCnt(org1.getRetryLCnt()); // 複写元のリトライ数をセットする
            infoFILEMNG.setUsrTermId(org1.getUsrTermId());
            infoFILEMNG.setUsrSPhsFlNm(org1.getUsrSPhsFlNm());
            infoFILEMNG.setUsrInfo(org1.getUsrInfo());
            // CmLTxtSum, set to zero above, is replaced here with the source's value.
            infoFILEMNG.setCmLTxtSum(org1.getCmLTxtSum());
            infoFILEMNG.setUsrSPhsFlNm(org1.getUsrSPhsFlNm());
            infoFILEMNG.setJobChnSts("1"); // 有効
            infoFILEMNG.setFileName(null); // 使用しない

            infoFILEMNG.getFileKeyInfo();

            // ＤＢ書き込みを行う
            String msg = null;
            try {
                // Each insert must report exactly one row; anything else throws a
                // JFTTableException naming the table and record and stops the remaining writes.
                // The write order is FILE_MNG, RESULT, SES_MNG, SKY_MNG, FLNM_MNG, then SCHEDULE.
                if (tableFILEMNG.insert(infoFILEMNG) != 1) {
                    msg = "INSERT FAILED. TABLE:" + tableFILEMNG.getTableName()
                            + " MNGKEY:" + infoFILEMNG;
                    throw new JFTTableException(msg);
                }
                // ＲＥＳＵＬＴに事後情報を保存する
                FdiResultInfo infoRESULT = new FdiResultInfo();
                // 主管理情報
                infoRESULT.setUpdCnt(infoFILEMNG.getUpdCnt());         // 更新回数
                // The RESULT row reuses the new FILE_MNG row's key and scheduling fields, so both
                // rows describe the same copy.
                infoRESULT.setFlKbn(infoFILEMNG.getFlKbn());     // ファイル区分
                infoRESULT.setTermId(infoFILEMNG.getTermId());     // 端末ＩＤ
                infoRESULT.setUnyoId(infoFILEMNG.getUnyoId());     // 運行ＩＤ
                infoRESULT.setRegYmd(infoFILEMNG.getRegYmd());     // 登録年月日
                infoRESULT.setRegHm(infoFILEMNG.getRegHm());     // 登録時刻
               infoRESULT.setLoadNo(infoFILEMNG.getLoadNo());     // 登録通番

                // ＦＩＬＥ＿ＭＮＧよりデータを設定する
                infoRESULT.setGmId(infoFILEMNG.getGmId());  // ＧＭＩＤ
                infoRESULT.setShGmKbn(infoFILEMNG.getShGmKbn());  // 集配業務区分
                // RESULT gets status "40" while FILE_MNG and SES_MNG get "240"; each table uses
                // its own status value for the finished copy.
                infoRESULT.setFlSts("40");            // ファイルステータス// 40 現在処理済とする
                infoRESULT.setHdSts(infoFILEMNG.getHdSts());   // ＨＤステータス
                infoRESULT.setSvYmdh(infoFILEMNG.getSvYmdh());   // 保留年月日
                infoRESULT.setStrYmdhm(infoFILEMNG.getStrYmdhm()); // 開始年月日時分
                infoRESULT.setStrPrrt(infoFILEMNG.getStrPrrt());        // 開始優先度
                infoRESULT.setStrDrcKbn(infoFILEMNG.getStrDrcKbn()); // 開始排他区分
                infoRESULT.setPhsFlNm(infoFILEMNG.getPhsFlNm()); // 物理ファイル名
                infoRESULT.setFlPrtKbn(infoFILEMNG.getFlPrtKbn());  // ファイル別進捗状態フラグ
                // 以下は値を修正する
                infoRESULT.setStrYmdhms(sFileCreateTime);  // 依頼年月日時分秒
               infoRESULT.setEndYmdhms(infoFILEMNG.getEndYmdhms());    // 終了年月日時分秒
               infoRESULT.setGmYmd(infoFILEMNG.getGmYmd());    // ＧＭ年月日

                infoRESULT.setSmNo(infoFILEMNG.getSmNo()); // 集信番号
                infoRESULT.setSTermId(org1.getTermId());  // 親端末ＩＤ
                infoRESULT.setSUnyoId(org1.getUnyoId());  // 親運行ＩＤ
                // The parent fields come partly from org1 and partly from the new row's parent
                // fields, which were themselves copied from org1, so all four match the source
                // key.
                infoRESULT.setSRegYmd(infoFILEMNG.getSRegYmd());  // 親登録年月日
                infoRESULT.setSLoadNo(org1.getLoadNo());  // 親登録通番

                // 事後情報に書き込む
                if (tableRESULT.insert(infoRESULT) != 1) {
                    msg = "INSERT FAILED. TABLE:" + tableRESULT.getTableName()
                            + " MNGKEY:" + infoRESULT;
                    throw new JFTTableException(msg);
                }
                // セッション管理表にデータをセットする
                FdiSesMngInfo infoSESMNG = new FdiSesMngInfo();
                // The session row takes its key from the new FILE_MNG row. It is written as
                // already finished: processing status "1", communication status "2" and end code
                // "00".
                infoSESMNG.setFileKeyInfo(infoFILEMNG);
                infoSESMNG.setRegHm(infoFILEMNG.getRegHm());
                infoSESMNG.setStrYmdhm(infoFILEMNG.getStrYmdhm());
                infoSESMNG.setStrPrrt(infoFILEMNG.getStrPrrt());
                infoSESMNG.setReSchKbn("00"); // 送信可
                infoSESMNG.setStrDrcKbn("C"); // 排他許可ファイルのみ送信可
                infoSESMNG.setGmId(infoFILEMNG.getGmId());
                infoSESMNG.setGmYmd(null);
                infoSESMNG.setSmNo("0");
                infoSESMNG.setShGmKbn(infoFILEMNG.getShGmKbn());
                infoSESMNG.setFlKbn(infoFILEMNG.getFlKbn());
                infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
                infoSESMNG.setPhsFlNm(infoFILEMNG.getPhsFlNm());
                infoSESMNG.setBCmFlSts("0");  // 業務別状態
                infoSESMNG.setPhsRecCnt(infoFILEMNG.getPhsRecCntByString());
                infoSESMNG.setDRecCnt(0);
                infoSESMNG.setPrtRecSum(0);
                infoSESMNG.setRsndKbn("0"); // 再送以外
                infoSESMNG.setRetryLCnt((byte)0); // 再送回数 0
                infoSESMNG.setRsndYmdhm(null); // 再送年月日時分
                // The group id and block length come from the TERM row, and the record kind from
                // the FILE row's fixed/variable flag.
                infoSESMNG.setEGrpId(infoTERM.getEGrpId()); // ＥＧＩＤ : 集信時の機番
                infoSESMNG.setComAoNm("MasterService");
                infoSESMNG.setPrsSts("1"); // 成功
                infoSESMNG.setComSts("2"); // 正常
                infoSESMNG.setFlSts("240"); // ファイルステータス：これを書き込んだとき、処理済
                infoSESMNG.setComCnt("R"); // ＲＥ
                infoSESMNG.setRcdKbn(infoFILE.getFxVrKbn()); // ＦＩＬＥ＿マスタの固定／可変区分
                infoSESMNG.setTextLen(infoTERM.getBlockLenByString()); // ＴＥＲＭマスタのブロック長
                infoSESMNG.setCmLTxtSum(infoFILEMNG.getCmLTxtSumByString()); // ＦＩＬＥ＿ＭＮＧのコメント文長算出値
                // The session start stamp is seventeen zeros, and the FLNM_MNG row below copies
                // this same value.
                infoSESMNG.setSStrYmdhmsm("00000000000000000");
                infoSESMNG.setEndCd("00"); // 正常
                infoSESMNG.setEndCdDtl(null); // 詳細終了コード
                infoSESMNG.setBCmRsndKbn(infoSESMNG.getRsndKbn()); // 業務別再送区分

                // ＳＥＳ＿ＭＮＧに登録する
                if (tableSESMNG.insert(infoSESMNG) != 1) {
                    msg = "INSERT FAILED. TABLE:" + tableSESMNG.getTableName()
                            + " MNGKEY:" + infoSESMNG;
                    throw new JFTTableException(msg);
                }
                // ＳＫＹ＿ＭＮＧにデータを書き込む
                FdiSkyMngInfo infoSKYMNG = new FdiSkyMngInfo();
                infoSKYMNG.clear();
                // The SKY_MNG row is keyed by the session row and marked with processing status
                // "1", taking its exclusion kind and direction from the session.
                infoSKYMNG.setFileKeyInfo(infoSESMNG);
                infoSKYMNG.setRegHm(infoFILEMNG.getRegHm());
                infoSKYMNG.setGmId(infoSESMNG.getGmId());
                infoSKYMNG.setPrsSts("1"); // ０：失敗　１：成功　２：処理中
                infoSKYMNG.setStrDrcKbn(infoSESMNG.getStrDrcKbn());
                infoSKYMNG.setShGmKbn(infoSESMNG.getShGmKbn());
                if (tableSKYMNG.insert(infoSKYMNG) != 1) {
                    msg = "INSERT FAILED. TABLE:" + tableSKYMNG.getTableName()
                            + " MNGKEY:" + infoSKYMNG;
                    throw new JFTTableException(msg);
                }
                // ファイル名称管理表へデータを書き込む
                tableFLNMMNG = new FdJFTFlNmMngTable(conn);
                FdiFlNmMngInfo infoFLNMMNG = new FdiFlNmMngInfo();
                infoFLNMMNG.clear();
                infoFLNMMNG.setFileKeyInfo(infoSESMNG);
                infoFLNMMNG.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());
                if (tableFLNMMNG.insert(infoFLNMMNG) != 1) {
                    msg = "INSERT FAILED. TABLE:" + tableFLNMMNG.getTableName()
                            + " MNGKEY:" + infoFLNMMNG;
                    throw new JFTTableException(msg);
                }

                // スケジュール表にデータを書き込む
                tableSCHEDULE = new FdJFTScheduleTable(conn);
                FdiScheduleInfo infoSCHEDULE = new FdiScheduleInfo();
                infoSCHEDULE.clear();

                // The schedule entry uses priority "11" instead of the source's priority and
                // processing status "2". Its retry count is the TERM row's maximum, and its
                // restriction code is "00".
                infoSCHEDULE.setUpdCnt(1);

                infoSCHEDULE.setStrYmdhm(infoFILEMNG.getStrYmdhm());
                infoSCHEDULE.setStrPrrt("11");
                infoSCHEDULE.setStrDrcKbn(infoFILEMNG.getStrDrcKbn());
                infoSCHEDULE.setFileKeyInfo(infoFILEMNG.getFileKeyInfo());
                infoSCHEDULE.setFlKbn(infoFILEMNG.getFlKbn());
                infoSCHEDULE.setGmId(infoFILEMNG.getGmId());
                infoSCHEDULE.setShGmKbn(infoFILEMNG.getShGmKbn());
                infoSCHEDULE.setHdSts(infoFILEMNG.getHdSts());
                infoSCHEDULE.setPhsFlNm(infoFILEMNG.getPhsFlNm());
                infoSCHEDULE.setRetryLCnt(infoTERM.getMaxRetryCnt());
                infoSCHEDULE.setPrsSts("2"); // 0：失敗 1：成功 2：処理中
                infoSCHEDULE.setReSchKbn("00");
                infoSCHEDULE.setRsndKbn("0"); // 再送以外
                if (tableSCHEDULE.insert(infoSCHEDULE) != 1) {
                    msg = "INSERT FAILED. TABLE:JFTSCHEDULE"
                            + " MNGKEY:" + infoSCHEDULE;
                    throw new JFTTableException(msg);
                }
                // The new FILE_MNG info is returned, and storeJXMessageId reads its load number
                // and registration date.
                return infoFILEMNG; // 無事に終了したとする
            } catch (Exception ex) {
                // Failures during the inserts are logged here with the JFTTR027E text and then
                // rethrown. Failures while reading the master rows happen before this try, skip
                // this logging and reach the caller directly.
                LoggerManager.getTracer().error(
                                                LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR),
                        ex);
                LoggerManager.getLogger().error(
                        LoggerManager.createLogObject("JFTWSX02E", SERVICE_NAME,
                               "JFTTR027E insertSC() failed."), ex);
                throw ex;
            }
        } catch (Exception e) {
            // The outer catch only rethrows, leaving logging, rollback and returning the
            // connection to storeJXMessageId.
            throw e;
        } finally {
            // テーブルをクローズする
            if (loadTable != null) {
                try {
                    // Each table is closed in its own try and close errors are ignored. The
                    // connection itself is neither returned nor committed here, because the caller
                    // owns it.
                    loadTable.close();
                } catch (Exception e) {
                }
            }
            if (tableFILEMNG != null) {
                try {
                    tableFILEMNG.close();
                } catch (Exception e) {
                }
            }
            if (tableRESULT != null) {
                try {
                    tableRESULT.close();
                } catch (Exception e) {
                }
            }
            if (tableSESMNG != null) {
                try {
                    tableSESMNG.close();
                } catch (Exception e) {
                }
            }
            if (tableSKYMNG != null) {
                try {
                    tableSKYMNG.close();
                } catch (Exception e) {
                }
            }
            if (tableFLNMMNG!= null) {
                try {
                    tableFLNMMNG.close();
                } catch (Exception e) {
                }
            }
            if (tableSCHEDULE!= null) {
                try {
                    tableSCHEDULE.close();
                } catch (Exception e) {
                }
            }
            if (tableTERM!= null) {
                try {
                    tableTERM.close();
                } catch (Exception e) {
                }
            }
            if (tableFILE!= null) {
                try {
                    tableFILE.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
