/*
 * Each operation logs a start trace, takes a pooled DBConnection through pop, runs one query with
 * DBAccessUtil or FdJFTProcMngTable, and returns the filled response after an end trace. A failure
 * in pop or the query is logged with its stack and rethrown as IllegalStateException. In that case
 * no response is returned and no end trace is written. Once pop has succeeded, finally always
 * returns the connection to the pool, closing any table first.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngCountRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngCountResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngDetailRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngDetailResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngListResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.TermListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.TermListResponse;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBAccessUtil;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;

import vic.jft.db.FdJFTProcMngTable;
import vic.jplan.db.DBConnection;

/**
 * ProcMngService: the process management list of the WebEDI screen (ProcManageServlet):
 * partner terminals, count, one page of processes and one process's detail status.
 * A database failure is answered with a fault.
 */
public class ProcMngServiceSkeleton implements ProcMngServiceSkeletonInterface {

    public TermListResponse getTermList(TermListRequest reqDoc) {
        // The service name is read from FrRes, and both trace lines and fault messages use that
        // text.
        String SERVICE_NAME = FrRes.getValue("TERM_LIST_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START) + reqDoc.getTermId());
        TermListResponse retDoc = new TermListResponse();
        // pop is outside try, so when it throws there is no connection to push back.
        DBConnection conn = pop(SERVICE_NAME);
        try {
            retDoc.setTermList(new DBAccessUtil(conn).getTermList(reqDoc.getTermId()));
        } catch (Exception e) {
            // fault only logs and returns the exception; throwing it here lets the compiler see
            // that this path never reaches return.
            throw fault(SERVICE_NAME, e);
        } finally {
            DBConnectionManager.push(conn);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }

    public ProcMngCountResponse getProcMngCount(ProcMngCountRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("PROC_MNG_COUNT_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));
        ProcMngCountResponse retDoc = new ProcMngCountResponse();
        DBConnection conn = pop(SERVICE_NAME);
        FdJFTProcMngTable table = null;
        try {
            table = new FdJFTProcMngTable(conn);
            retDoc.setCount(table.getProcMngCount(reqDoc.getRequest()));
        } catch (Exception e) {
            throw fault(SERVICE_NAME, e);
        } finally {
            // The table is closed while its connection is still held, before the connection goes
            // back to the pool.
            if (table != null) table.close();
            DBConnectionManager.push(conn);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }

    public ProcMngListResponse getProcMngList(ProcMngListRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("PROC_MNG_LIST_SERVICE");
        // The start trace also carries fromNum and cnt, joined by a slash.
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START)
                + reqDoc.getFromNum() + "/" + reqDoc.getCnt());
        ProcMngListResponse retDoc = new ProcMngListResponse();
        DBConnection conn = pop(SERVICE_NAME);
        try {
            // fromNum and cnt go with the request so DBAccessUtil returns just that slice of the
            // list.
            retDoc.setProcMngList(new DBAccessUtil(conn).getProcMngList(reqDoc.getRequest(), reqDoc.getFromNum(), reqDoc.getCnt()));
        } catch (Exception e) {
            throw fault(SERVICE_NAME, e);
        } finally {
            DBConnectionManager.push(conn);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }

    public ProcMngDetailResponse getProcMngDetail(ProcMngDetailRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("PROC_MNG_DETAIL_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START)
                + reqDoc.getProcId() + "/" + reqDoc.getSubNo());
        ProcMngDetailResponse retDoc = new ProcMngDetailResponse();
        DBConnection conn = pop(SERVICE_NAME);
        FdJFTProcMngTable table = null;
        try {
            table = new FdJFTProcMngTable(conn);
            // The detail is looked up by procId and subNo, with termId also passed.
            retDoc.setDtlSts(table.getProcMngDetail(reqDoc.getProcId(), reqDoc.getSubNo(), reqDoc.getTermId()));
        } catch (Exception e) {
            throw fault(SERVICE_NAME, e);
        } finally {
            if (table != null) table.close();
            DBConnectionManager.push(conn);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }

    /**
     * Pool errors are logged under TRACE_CONNECT_ERR and become IllegalStateException with
     * FAULT_CONNECT_ERR as the message and the cause kept.
     */
    private static DBConnection pop(String serviceName) {
        try {
            return DBConnectionManager.pop();
        } catch (Exception e) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(serviceName, Constants.TRACE_CONNECT_ERR), e);
            throw new IllegalStateException(Constants.FAULT_CONNECT_ERR, e);
        }
    }

    /**
     * The message is the service name followed by FAULT_ACCESS_ERR, and the cause keeps the
     * original stack.
     */
    private static RuntimeException fault(String serviceName, Exception e) {
        LoggerManager.getTracer().error(LoggerManager.createMessage(serviceName, Constants.TRACE_ACCESS_ERR), e);
        return new IllegalStateException(serviceName + Constants.FAULT_ACCESS_ERR, e);
    }
}
