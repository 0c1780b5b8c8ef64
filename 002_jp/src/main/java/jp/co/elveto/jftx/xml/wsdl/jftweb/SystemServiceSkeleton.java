/*
 * Exposes two maintenance calls that report their outcome in rtn as Constants.SUCCESS or
 * Constants.FAILED instead of throwing. resetDBConnection hands the shared pool to
 * DBConnectionManager.reset. outputLog checks the message code, then opens an RMI queue from the
 * RMI.url setting for that one call. Through that queue it sends one FuaWriteLog message and
 * closes the queue afterwards. Each call writes start and end trace lines tagged with a service
 * name read from FrRes.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import jp.co.elveto.jftx.xml.schema.jftweb.OutputLogRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.OutputLogResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ResetDBConnectionRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ResetDBConnectionResponse;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.JftwebProperties;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;

import vic.jft.user.api.FuaWriteLog;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;

/**
 * SystemService: rebuilds the database connection pool (DBConnectionReset) and passes log
 * messages of the web applications (JftServiceAppender) to the JFT log over RMI (RMI.url).
 * rtn is Constants.SUCCESS or Constants.FAILED.
 */
public class SystemServiceSkeleton implements SystemServiceSkeletonInterface {

    /**
     * Closes the pooled connections and opens new ones.
     */
    public ResetDBConnectionResponse resetDBConnection(ResetDBConnectionRequest reqDoc) {
        // The service name only tags trace lines, so the reset itself does not depend on the
        // resource lookup succeeding.
        String SERVICE_NAME = FrRes.getValue("RESET_DB_CONNECTION_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));
        ResetDBConnectionResponse retDoc = new ResetDBConnectionResponse();
        try {
            // Any exception from the reset becomes rtn FAILED with a logged stack trace, so the
            // client always gets a response document rather than a fault.
            DBConnectionManager.reset();
            retDoc.setRtn(Constants.SUCCESS);
        } catch (Exception e) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), e);
            retDoc.setRtn(Constants.FAILED);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }

    /**
     * Writes one message (code and comma-separated parameters) to the JFT log as the given user.
     */
    public OutputLogResponse outputLog(OutputLogRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("OUTPUT_LOG_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));
        OutputLogResponse retDoc = new OutputLogResponse();
        // A null or empty code is rejected before any RMI connection is made; this early return
        // skips the end trace line.
        if (reqDoc.getMsgCode() == null || reqDoc.getMsgCode().length() == 0) {
            LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR + "msgCode=null"));
            retDoc.setRtn(Constants.FAILED);
            return retDoc;
        }
        RequesterQueue queue = null;
        try {
            // A new queue is built for every call from the current RMI.url value, so a changed
            // setting takes effect on the next request.
            queue = new RequesterQueue(new RmiURL(JftwebProperties.getProperty("RMI.url")));
            FuaWriteLog log = new FuaWriteLog(queue);
            // The user name and message must be set on the FuaWriteLog before send, which
            // transmits what has been set so far.
            log.setUserName(reqDoc.getUserName());
            log.createMessage(reqDoc.getMsgCode(), reqDoc.getInfo());
            log.send();
            retDoc.setRtn(Constants.SUCCESS);
        } catch (Exception e) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_JFTAPI_ERR
                    + "msgCode=" + reqDoc.getMsgCode()), e);
            retDoc.setRtn(Constants.FAILED);
        } finally {
            if (queue != null) {
                // A failing close is ignored so it cannot replace the rtn already chosen for the
                // call.
                try { queue.close(); } catch (Exception e) {}
            }
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        return retDoc;
    }
}
