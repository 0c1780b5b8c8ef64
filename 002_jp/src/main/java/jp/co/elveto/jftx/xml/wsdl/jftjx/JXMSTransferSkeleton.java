/*
 * Serves three SOAP operations for a JX-style document exchange: putDocument accepts an uploaded
 * document, getDocument hands out the next pending document, and confirmDocument records that a
 * handed-out document arrived. Each operation reads From/To from the SOAP MessageHeader and maps
 * that pair to a terminal through the JX term view. It then finds the file, name and business rows
 * and runs canSendRecv, which checks terminal, calendar and business state, before handing
 * completion to ComEndServiceSkeleton. getDocument builds a message id from the file key and keeps
 * the format/document types in a static map, which confirmDocument later removes and parses back
 * into a key. The ComEnd service URL is resolved once per class under a lock, and each database
 * step pops a pooled connection and pushes it back in a finally block.
 */
package jp.co.elveto.jftx.xml.wsdl.jftjx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.CheckJXMessageIdResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.Property;
import jp.co.elveto.jftx.xml.schema.jftweb.PrtExt;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ComEndServiceSkeleton;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ComEndServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceSkeleton;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.SupportFileMng;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.ConfirmDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.ConfirmDocumentResponse;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.GetDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.GetDocumentResponse;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.PutDocument;
import jp.bribenex.www.edi_bp._2004.jedicos_xml.client_server.PutDocumentResponse;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPHeader;
import org.apache.axiom.soap.SOAPHeaderBlock;
import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.context.ServiceContext;

import vic.jft.db.FdJFTFileJxView;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTTermJxView;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jft.file.FfHaisinFileFactory;
import vic.jft.file.FfHaisinFileOperator;
import vic.jft.monitor.info.FMonitorFileJxInfo;
import vic.jft.util.ChkXMLSchema;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.net.as2.file.InputContainerInputStream;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

/**
 * XML/WES Web service server
 */

public class JXMSTransferSkeleton implements JXMSTransferSkeletonInterface {

    /**
     * Result holder returned by checkUnyoId: the resolved term/unyo key, a success flag, the JX
     * file row (read by putDocument for the compression, zip password, schema-check and
     * schema-version settings) and a failure reason; the fields are public and are also written
     * directly.
     */
    public class _JxFileInfo {
        public FileKey getFileKeyInfo() {
            return fileKeyInfo;
        }
        public void setFileKeyInfo(FileKey fileKeyInfo) {
            this.fileKeyInfo = fileKeyInfo;
        }
        public boolean getResult() {
            return result;
        }
        public void setResult(boolean result) {
            this.result = result;
        }
        public FMonitorFileJxInfo getFileJxInfo() {
            return fileJxInfo;
        }
        public void setFileJxInfo(FMonitorFileJxInfo fileJxInfo) {
            this.fileJxInfo = fileJxInfo;
        }
        public void setReason(String value){
            reason = value;
        }
        public String getReason(){
            return reason;
        }
        /**
         * Builds a failure result directly, with result false and the given reason.
         */
        public _JxFileInfo(String failreason){
            reason = failreason;
            result = false;
        }
        /**
         * Leaves every field at its Java default (result false, references null); checkUnyoId
         * fills the row, the key and the flag as it goes.
         */
        public _JxFileInfo(){

        }
        public FileKey fileKeyInfo; 
        public boolean result;
        public FMonitorFileJxInfo fileJxInfo;
        public String reason;
    }

    // 使用前にAccess先のURLを決めます
    private final static String def_url = "http://localhost:8080/wsjft/";
    /**
     * Monitor for the one-time resolveURL call; putDocument and getDocument test url, lock, and
     * test again so that only one thread resolves it.
     */
    private final static Object LOCK = new Object();
    /**
     * Static, so every instance shares the resolved service base URL; it stays null until the
     * first upload or download request, and no code here resets it afterwards.
     */
    private static String url = null;
    /**
     * Walks MessageContext, then ServiceContext, then ConfigurationContext, then the real path of
     * jftjx.properties; a missing link at any step, or a missing file, sets url to def_url.
     * Otherwise the trimmed service.url property is used, and an absent or blank value also falls
     * back to def_url.
     */
    private static void resolveURL(){
        MessageContext mc = MessageContext.getCurrentMessageContext();
        if (mc == null){
            // コンテキストが取得できない場合はデフォルト値を設定する
            url = def_url;
            return;
        }
        ServiceContext sc = mc.getServiceContext();
        if (sc == null){
            url = def_url;
            return;
        }
        ConfigurationContext cc = sc.getConfigurationContext();
        if (cc == null){
            url = def_url;
            return;
        }
        // getRealPath resolves the properties file name against the Axis2 configuration context,
        // so the file is looked up where the service is deployed rather than in the working
        // directory.
        File f = cc.getRealPath("jftjx.properties");
        if (!f.exists()){
            url = def_url;
            return;
        }
        Properties prop = new Properties();
        FileInputStream fis = null;
        // Load errors are swallowed, so an unreadable file leaves prop empty and the blank-value
        // check below selects def_url.
        try {
            fis = new FileInputStream(f);
            prop.load(fis);
        }catch(Exception e){
        }finally{
            if (fis != null){
                try {
                    fis.close();
                }catch(Exception ef){}
            }
        }
        // Surrounding spaces are trimmed before use; a value made only of spaces counts as blank.
        String wk = prop.getProperty("service.url");
        if (wk == null || wk.trim().length() == 0){
            url = def_url;
            return;
        }

        url = wk.trim();
    }

    String getFileKeyString(FileKey fk){
        return fk.getTermId() + "/" + fk.getUnyoId() + "/" + fk.getRegYmd() + "/" + String.valueOf(fk.getLoadNo());
    }
    /**
     * Inverse of getFileKeyString, used by confirmDocument on the message id. A null input, or
     * fewer than four "/" parts, yields an empty FileKey rather than an error, and parts after the
     * fourth are ignored. For example, "T1/U1/R1/3@host" yields term "T1", unyo "U1", regYmd "R1",
     * load 3.
     */
    FileKey getFileKeyFromString(String sfk){
        if (sfk == null)
            return new FileKey();
        // "@" 以降のドメイン部分は無視する
        String[] filekeyelems = (sfk.split("@")[0]).split("/");
        if (filekeyelems.length < 4)
            return new FileKey();
        FileKey ret = new FileKey();
        ret.setTermId(filekeyelems[0]);
        ret.setUnyoId(filekeyelems[1]);
        ret.setRegYmd(filekeyelems[2]);
        int loadno = 0;
        // A non-numeric load number such as "x" is left at 0 instead of failing the request.
        try {
            loadno = Integer.parseInt(filekeyelems[3]);
        }catch(Exception ex){

        }
        ret.setLoadNo(loadno);
        return ret;
    }

    /**
     * Maps the file row's compression code to the compressType text returned by getDocument; code
     * "0" maps to an empty string, and callers turn a code missing from the map into "" as well.
     */
    static HashMap<String,String> mapCompTypes = new HashMap();
    /**
     * Message id to "formatType\tdocumentType". getDocument writes an entry and confirmDocument
     * removes it, both inside synchronized(mapMsgidTypes) because the static map is shared by all
     * instances; an id that is never confirmed keeps its entry.
     */
    static HashMap<String,String> mapMsgidTypes = new HashMap();

    // 圧縮区分からコンテンツタイプへの対応
    static {
        // Filled once in the static initializer and only read afterwards, so lookups happen
        // without locking.
        mapCompTypes.put("0", "");
        mapCompTypes.put("G", "application/gzip");
        mapCompTypes.put("J", "application/java-archiver");
        mapCompTypes.put("T", "application/x-tar");
        mapCompTypes.put("Z", "application/zip");
    }

    /**
     * Result of getSendFileJX. result 1 means nothing is pending, and getDocument treats 0 or 2 as
     * success. The object also carries the physical file name, the file key, the types, the
     * compression code, fxVrKbn and record length used to open the file, and the sender id taken
     * from the JX term view.
     */
    class SendPhsFileResponseEx{
        public FileKey getFileKeyInfo() {
            return fileKeyInfo;
        }

        public void setFileKeyInfo(FileKey fileKeyInfo) {
            this.fileKeyInfo = fileKeyInfo;
        }

        /**
         * ファイル名（実ファイル名）
         */
        String fileName;
        File   file;
        /**
         * 処理結果
         */
        int    result;
        /**
         * Copied from the JX term view row and returned to the client as senderId in getDocument's
         * response.
         */
        String sSenderId;
        public String getsSenderId() {
            return sSenderId;
        }

        public void setsSenderId(String sSenderId) {
            this.sSenderId = sSenderId;
        }

        public String getsFmtType() {
            return sFmtType;
        }

        public void setsFmtType(String sFmtType) {
            this.sFmtType = sFmtType;
        }

        public String getsDocumentType() {
            return sDocumentType;
        }

        public void setsDocumentType(String sDocumentType) {
            this.sDocumentType = sDocumentType;
        }

        public String getsComp() {
            return sComp;
        }

        public void setsComp(String sComp) {
            this.sComp = sComp;
        }

        public String getFxVrKbn() {
            return fxVrKbn;
        }

        public void setFxVrKbn(String fxVrKbn) {
            this.fxVrKbn = fxVrKbn;
        }

        public int getRecLen() {
            return recLen;
        }

        public void setRecLen(int recLen) {
            this.recLen = recLen;
        }

        public boolean isNeedComEnd() {
            return needComEnd;
        }

        public void setNeedComEnd(boolean needComEnd) {
            this.needComEnd = needComEnd;
        }


        public File getFile() {
            return file;
        }

        public String getFileName() {
            return fileName;
        }

        public int getResult() {
            return result;
        }

        public void setFileName(String value) {
            fileName = value;
        }

        public void setResult(int value) {
            result = value;
        }

        /**
         * sFmtType, sDocumentType and sComp are set first from the requested file definition and
         * then overwritten from the JX file row of the pending file; fxVrKbn selects the
         * FfHaisinFileFactory key, and recLen is applied only for the fxVrKbn values "0", "3" and
         * "1".
         */
        String sFmtType;
        String sDocumentType;
        String sComp;
        boolean needComEnd;
        String fxVrKbn;
        int recLen;
        FileKey fileKeyInfo;
    }

    /**
     * <pre>
     * JX仕様ファイルアップロード
     * </pre>
     * @see jp.co.elveto.jftx.xml.wsdl.jftjx.JXMSTransferSkeletonInterface#putDocument
     * @param param
     */
    public PutDocumentResponse putDocument(PutDocument param) throws RemoteException, AxisFault {
        // Starts as false, so the early returns (unresolvable pair, duplicate message id, ComEnd
        // failure) report failure to the client without a SOAP fault.
        PutDocumentResponse retDoc = new PutDocumentResponse();
        retDoc.setPutDocumentResult(false);
        // サービスの開始です
        String SERVICE_NAME = FrRes.getValue("JX_UPLOAD_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));
        // Upload start time; it is sent to ComEnd as StrYmdhms in yyyyMMddHHmmss form.
        Date st = Calendar.getInstance().getTime();

        // Double-checked lazy initialisation of the shared URL; the inner test stops a second
        // thread from resolving again after waiting on LOCK.
        if (url == null){
            synchronized(LOCK){
                if (url == null){
                    resolveURL();
                }
            }
        }

        // The routing values From and To come from the SOAP MessageHeader, while the
        // sender/receiver ids, message id, types and compression come from the request body.
        String sReceiverId = param.getReceiverId();
        String sFrom = getHeaderInfo("From");
        String sMessageId = param.getMessageId();
        String sFmtType = param.getFormatType();
        String sDocType = param.getDocumentType();
        String sTo = getHeaderInfo("To");
        String sComp = param.getCompressType();
        String termId = null;

        LoggerManager.getTracer().info(
                LoggerManager.createMessage("params", "From [" + sFrom + "]  To [" + sTo +"]  MsgId [" + getHeaderInfo("MessageId") + "] "));

        _JxFileInfo sRes = null;
        boolean isExtract = false;
        boolean isChkSchema = false;
        String schemaVer = null;
        String zipPassword = null;

        // 入力チェック
        try {
            // Each check throws a plain Exception, which the catch below logs (trace plus
            // JFTJS002W) and turns into an AxisFault prefixed with FAULT_INPUT_ERR; an empty
            // string is rejected the same way as null.
            if (sFrom == null || sFrom.isEmpty()) {
                throw new Exception("From is invalid : " + sFrom);
            }
            if (sTo == null || sTo.isEmpty()) {
                throw new Exception("To is invalid : " + sTo);
            }
            if (sFmtType == null || sFmtType.isEmpty()) {
                throw new Exception("FormatType is invalid : " + sFmtType);
            }
            if (sDocType == null || sDocType.isEmpty()) {
                throw new Exception("DocumentType is invalid : " + sDocType);
            }
        }
        catch (Exception ex) {
            LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.FAULT_INPUT_ERR + " " + ex.getMessage()));
            LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS002W", SERVICE_NAME, ex.getMessage()));
            throw new AxisFault(Constants.FAULT_INPUT_ERR + " " + ex.getMessage());
        }

        try {
            // The header To fills checkUnyoId's sFrom position and the header From fills its sTo,
            // so the view lookup is done as (To, From); the codes "T" and "S" go on to
            // selectByTermIdPlus as direction and file kind.
            sRes = checkUnyoId(sTo, sFrom, param.getSenderId(), param.getReceiverId(), param.getFormatType(),
                    param.getDocumentType(), "T", "S");
            // checkUnyoId as shown returns only with result true and reports every failure as an
            // AxisFault, so this return takes effect only if that contract changes.
            if (!sRes.getResult()) {
                return retDoc;
            }
            isExtract = "1".equals(sRes.getFileJxInfo().getComp());
            zipPassword = sRes.getFileJxInfo().getZipPasswd();
            // Schema validation runs only when the file row's ChkSchema is "1" and the request
            // names no compression type, either null or empty.
            isChkSchema = "1".equals(sRes.getFileJxInfo().getChkSchema()) && (sComp == null || sComp.isEmpty());
            schemaVer = sRes.getFileJxInfo().getschemaver();
        }
        catch (AxisFault ex) {
            throw ex;
        }
        catch (Exception ex) {
            // AxisFaults from checkUnyoId pass through unchanged; any other exception is wrapped
            // with FAULT_ACCESS_ERR.
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
        }

        // 重複メッセージＩｄのチェック
        CheckJXMessageIdRequest chkidreq = new CheckJXMessageIdRequest();
        chkidreq.setFromOrTo(sFrom);
        chkidreq.setMessageId(sMessageId);
        MasterServiceSkeleton mss = new MasterServiceSkeleton();
        CheckJXMessageIdResponse chkidres = mss.checkJXMessageId(chkidreq);
        if (chkidres.getExist() != 0){
            LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME,
                    "Received duplicated messageId [" + sMessageId + "] from [" + sFrom + "]"));
            LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS022W", SERVICE_NAME,
                    " messageId [" + sMessageId + "] from [" + sFrom + "]"));
            return retDoc;
        }

        // End time is taken after validation and before the payload is copied; both times are
        // formatted with the per-instance yyyyMMddHHmmss formatter.
        Date et = Calendar.getInstance().getTime();
        // The key holds only term id and unyo id at this point; regYmd and load number are not set
        // here.
        FileKey fk = sRes.getFileKeyInfo();
        ComEndResponse cRes = null;
        File fTmp = null;
        try {
            // 受信データを一時ファイルに書き出す
            DataHandler dh = param.getData();
            // The payload is spooled to a temp file in the default temp directory so it can be
            // schema-checked and then attached to the ComEnd record.
            fTmp = File.createTempFile("WES", "tmp");
            // 262144 bytes is a 256 KiB copy buffer.
            byte[] buffer = new byte[262144];
            boolean fSuccess = false;
            try (FileOutputStream fos = new FileOutputStream(fTmp); InputStream fis = dh.getInputStream()) {
                int nread;
                // read returns -1 at end of stream; a read of 0 bytes keeps the loop going.
                while ((nread = fis.read(buffer)) >= 0) {
                    fos.write(buffer, 0, nread);
                    fos.flush();
                }
                fSuccess = true;
            }
            catch (Exception e2) {
                LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME,
                        "Reading error on data[" + fk.getTermId() + "/" + fk.getUnyoId() + "]"), e2);
                LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS023E", SERVICE_NAME,
                        sRes.getFileKeyInfo().getTermId() + "," + sRes.getFileKeyInfo().getUnyoId()));
                throw new AxisFault("Reading error on data", e2);
            }
            finally {
                // On a copy failure the partial temp file is removed here; the outer finally would
                // delete it too, so deleting twice is harmless.
                if (!fSuccess) {
                    fTmp.delete();
                }
            }

            // スキーマチェック
            if (isChkSchema) {
                try {
                    // Only the constructor is called, and an exception from it is treated as a
                    // failed validation: it is logged as JFTJS026W and turned into a fault.
                    new ChkXMLSchema(schemaVer, sFmtType, sDocType, fTmp.getPath());
                }
                catch (Exception e) {
                    LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME,
                            "Schema validation error[" + fk.getTermId() + "/" + fk.getUnyoId() + "]"), e);
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS026W", SERVICE_NAME,
                            "[" + fk.getTermId() + "/" + fk.getUnyoId() + "]," + e.getMessage()));
                    throw new AxisFault("Schema validation error", e);
                }
            }

            // Builds the ComEnd endpoint from the resolved base, adding "/" when missing; for
            // example a base ending in "wsjft" becomes "wsjft/services/ComEndService".
            String cURL = url;
            if (!cURL.endsWith("/")) {
                cURL = cURL + "/";
            }
            cURL = cURL + "services/ComEndService";
            ComEndServiceStub cStub = new ComEndServiceStub(cURL);
            Options cOpts = cStub._getServiceClient().getOptions();
            // The 60-minute timeout is applied as the overall, socket and connection timeout;
            // 3,600,000 ms fits in an int, so the casts keep the value.
            cOpts.setTimeOutInMilliSeconds(timeout);
            cOpts.setProperty("SO_TIMEOUT", (int) timeout);
            cOpts.setProperty("CONNECTION_TIMEOUT", (int) timeout);
            cStub._getServiceClient().setOptions(cOpts);

            // ComEnd record for the received file: key, start/end times, end code "00", message
            // id, document and format types, and the spooled payload as an attachment.
            ComEndfileMngInf cei = new ComEndfileMngInf();
            cei.setFileKeyInfo(fk);
            cei.setFileKeyInfos(null);
            cei.setPhsFlnm(null);
            cei.setStrYmdhms(sdf.format(st));
            cei.setEndYmdhms(sdf.format(et));
            cei.setEndCd("00");
            cei.setEndCdDtl(null);
            cei.setRslt(null);
            cei.setMessageId(sMessageId);
            // FileDataSource opens the file only when it is read, so fTmp must still exist while
            // termActFileReceived runs; the finally block deletes it only after that call.
            cei.setAttachFile(new DataHandler(new FileDataSource(fTmp)));
            cei.setDocType(sDocType);
            cei.setFmtType(sFmtType);

            // Extension block named "JX_" with three properties: slot 0 is created with no key or
            // value, slot 1 carries From and slot 2 carries SenderId.
            PrtExt prtExt = new PrtExt();
            cei.setPrtExtInfo(prtExt);
            prtExt.setPrtName("JX_");
            Property[] props = new Property[3];
            props[0] = new Property();
            props[1] = new Property();
            props[2] = new Property();
            prtExt.setPrtInfo(props);
            props[1].setKey("From");
            props[1].setValue(sFrom);
            props[2].setKey("SenderId");
            props[2].setValue(param.getSenderId());

            String cType = param.getCompressType();
            if (cType != null) {
                cType = cType.toLowerCase();
            }

            ComEndRequest req = new ComEndRequest();
            req.setComEndfileMngInf(cei);
            // The completion is handed to ComEndServiceSkeleton in-process; termActFileReceived
            // returns the result code checked below.
            ComEndServiceSkeleton cess = new ComEndServiceSkeleton();
            cRes = cess.termActFileReceived(req);
        }
        catch (AxisFault ex) {
            throw ex;
        }
        catch (IOException ex) {
            try {
                if (fTmp != null) {
                    fTmp.delete();
                }
            }
            catch (Exception e) {}
            LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME,
                    "Failed to write data to file.  [" + fk.getTermId() + "/" + fk.getUnyoId() + "]"), ex);
            LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS023E", SERVICE_NAME,
                    fk.getTermId() + "," + fk.getUnyoId() + "," + ex.getMessage()));
            throw new AxisFault("Connect error to ComEndService", ex);
        }
        finally {
            // Runs on every path, success included, so no temp file outlives the request.
            if (fTmp != null) {
                fTmp.delete();
            }
        }

        int result = cRes.getResult();
        // Any result other than Constants.SUCCESS is logged as JFTJS027E with the code and
        // reported as false, not as a fault.
        if (result != Constants.SUCCESS) {
            LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME,
                    "SendComEnd error.[" + fk.getTermId() + "/" + fk.getUnyoId() + "]"));
            LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS027E", SERVICE_NAME,
                    fk.getTermId() + "," + fk.getUnyoId() + "," + String.valueOf(result)));
            return retDoc;
        }
        retDoc.setPutDocumentResult(true);
        return retDoc;
    }

    /**
     * Resolves a JX From/To pair to terminal, file definition, name and business rows, then runs
     * canSendRecv on them. It returns a result true holder whose key has the terminal id and unyo
     * id; every failure is thrown as an AxisFault after logging. sDrcKbn and sshFlkbn are passed
     * unchanged to the file view lookup.
     */
    public _JxFileInfo checkUnyoId(String sFrom, String sTo, String sSenderId, String sReceiverId, String sFmtType,
            String sDocType, String sDrcKbn, String sshFlkbn) throws RemoteException, AxisFault {
        String SERVICE_NAME = FrRes.getValue("JX_SERVICE");
        String unyoId = null;
        String termId = null;
        _JxFileInfo retDoc = new _JxFileInfo();
        DBConnection conn = null;
        SupportFileMng supportFM = null;
        FdiTermInfo infoTerm = null;
        try {
            // A failed pop is logged as JFTJS001E and faults with FAULT_CONNECT_ERR; once popped,
            // the connection is pushed back in the finally block below.
            conn = DBConnectionManager.pop();
        }
        catch (DBException ex) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTJS001E",
                                                                          SERVICE_NAME,
                                                                          FrRes.getValue("DBCONNECTION_ERR") + FrRes.getValue("FROM ID") + sFrom + " " +
                                                                          FrRes.getValue("TO_ID") + sTo), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }
        try {
            // Opens the term, file, business, name and calendar tables on this connection;
            // canSendRecv needs the calendar table, and destroy in finally releases them all.
            supportFM = new SupportFileMng(conn, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_NAME | SupportFileMng.DB_CAL);
            try (FdJFTTermJxView jxview = new FdJFTTermJxView(conn)) {
                // A missing view row and a missing terminal row both end in the JFTJS003W fault
                // below.
                FdiViewTermJxInfo jxviewinfo = jxview.selectByJxFromJxTo(sFrom, sTo);
                if (jxviewinfo != null) {
                    infoTerm = supportFM.tableTERM.selectByPk(jxviewinfo.getTermId());
                }
                if (infoTerm == null) {
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS003W", SERVICE_NAME, "From =" + sFrom + " and To = " + sTo));
                    LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) +
                                                   "Terminal information is not registerd on " + sFrom + " and " + sTo);
                    throw new AxisFault("Terminal information  is not registerd on  From: " + sFrom + " To:" + sTo);
                }
                supportFM.infoTERM = infoTerm;
            }
            catch (Exception e) {
                throw e;
            }
            termId = supportFM.infoTERM.getTermId();
            LoggerManager.getTracer().debug("------- Term Table selected. [" + termId + "]");
            String tmId = termId;
            if (!tmId.equals("************") && !supportFM.infoTERM.getFlRtrKbn().equals("1")) {
                tmId = "************";
            }
            supportFM.infoFILE = null;

            // File definitions are stored under the terminal's own id only when FlRtrKbn is "1";
            // otherwise the all-asterisk term id is used. For example, terminal "T1" with FlRtrKbn
            // "0" is looked up as "************".
            String prmTermId = termId;
            if (!"1".equals(supportFM.infoTERM.getFlRtrKbn()))
                prmTermId = "************";
            try (FdJFTFileJxView fileJxView = new FdJFTFileJxView(conn)) {
                // The JX row is stored in retDoc before the file table lookup, so putDocument can
                // read its compression and schema settings; unyoId is set only if the matching
                // file row exists.
                FMonitorFileJxInfo fileInfo = (FMonitorFileJxInfo) fileJxView.selectByTermIdPlus(prmTermId,
                        sDrcKbn, sshFlkbn, sFmtType, sDocType);
                if (fileInfo != null) {
                    retDoc.fileJxInfo = fileInfo;
                    supportFM.infoFILE = supportFM.tableFILE.selectByPk(fileInfo.getUnyoId(), prmTermId);
                    if (supportFM.infoFILE != null)
                        unyoId = supportFM.infoFILE.getUnyoId();
                }
            }
            catch (Exception e) {
                throw e;
            }
            // No JX row, or no file row under prmTermId, is logged as JFTJS007W and faults naming
            // the format and document type.
            if (supportFM.infoFILE == null) {
                LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS007W",
                                                                             SERVICE_NAME,
                                                                             infoTerm.getTermId() + ", fmttype: " + sFmtType + " doctype: " + sDocType));
                LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) +
                                               "No file information exists  for termid: " + termId + " fmttype: " + sFmtType + " doctype: " + sDocType);
                throw new AxisFault("No file information exists  for From: " + sFrom + " To:" + sTo + " fmttype: " + sFmtType + " doctype: " + sDocType);
            }
            LoggerManager.getTracer().debug("------- File Table selected. [" + supportFM.infoFILE + "]");
            // Name row keyed by "1" and the unyo id; its gmId selects the business row next.
            supportFM.infoNAME = supportFM.tableNAME.selectByPk("1", unyoId);
            if (supportFM.infoNAME == null) {
                LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS007W",
                                                                             SERVICE_NAME,
                                                                             infoTerm.getTermId() + ", fmttype: " + sFmtType + " doctype: " + sDocType));
                LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) +
                                               "No name data exists  for termid: " + termId + " unyoid: " + unyoId);
                throw new AxisFault("No proper file information exists  for From: " + sFrom + " To:" + sTo + " fmttype: " + sFmtType + " doctype: " + sDocType);
            }
            LoggerManager.getTracer().debug("------- Name Table selected. [" + unyoId + "]");
            String gmId = supportFM.infoNAME.getGmId();
            supportFM.infoBUSINESS = supportFM.tableBUSINESS.selectByPk(gmId);
            if (supportFM.infoBUSINESS == null) {
                LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS007W", SERVICE_NAME, gmId));
                LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) +
                                               " the Business info is not registerd " + FrRes.getValue("UNYOID") + unyoId + " " +
                                               FrRes.getValue("GMID") + gmId);
                throw new AxisFault("No proper fileinfo exists for the term, fmttype and doctype. Term id =  " +
                                    infoTerm.getTermId() + " fmttype = " + sFmtType + " doctype = " + sDocType);
            }
            LoggerManager.getTracer().debug("------- Business Table selected. [" + gmId + "]");
            //  ***** 状態チェック処理
            CanSendRecvResult csrret = canSendRecv(supportFM);
            if (!csrret.isCanSendRecv()) {
                LoggerManager.getLogger().warn(LoggerManager.createLogObject(csrret.getSuggestedMsgCd(), SERVICE_NAME, csrret.getLogParams()));
                LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) + csrret.getReason() + " " + unyoId);
                throw new AxisFault(csrret.getReason() + "  for From: " + sFrom + " To:" + sTo + " fmttype: " + sFmtType + " doctype: " + sDocType);
            }
        }
        catch (AxisFault ex) {
            throw ex;
        }
        catch (Exception ex) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTJS021E",
                                                                          SERVICE_NAME,
                                                                          FrRes.getValue("FILEMNG_KEY") + termId + "/" + unyoId), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
        }
        finally {
            // Tables are released before the connection returns to the pool, and this happens on
            // the fault paths too.
            if (supportFM != null) {
                supportFM.destroy();
            }
            DBConnectionManager.push(conn);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));
        // The returned key carries the real terminal id, not prmTermId, and the resolved unyo id;
        // regYmd and load number stay unset.
        FileKey filekey = new FileKey();
        filekey.setUnyoId(unyoId);
        filekey.setTermId(termId);
        retDoc.setFileKeyInfo(filekey);
        retDoc.setResult(true);
        return retDoc;
    }

    /**
     * Finds the next pending download for the pair and reports what getDocument needs in order to
     * stream it. getDocument passes (To, From) as (Sender, Receiver). If format and document type
     * are both given, the lookup is narrowed to that file definition. When no management row
     * matches, the result is 1 with an empty file name; otherwise the file key, physical name and
     * types are filled.
     */
    protected SendPhsFileResponseEx getSendFileJX(
            String Sender,
            String Receiver,
            String SenderId,
            String OptionalReceiverId,
            String OptionalFormatType,
            String OptionalDocumentType
    ) throws RemoteException, AxisFault {
        // result keeps its default 0 unless the no-pending branch sets 1, so getDocument reads 0
        // as a file found.
        SendPhsFileResponseEx retDoc = new SendPhsFileResponseEx();

        // サービスの開始です
        String SERVICE_NAME = FrRes.getValue("JX_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));
        String sComp = "0";
        DBConnection conn = null;
        try {
            conn = DBConnectionManager.pop();
        }
        catch (DBException ex) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_CONNECT_ERR), ex);
            LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTJS001E",
                                                                          SERVICE_NAME,
                                                                          FrRes.getValue("DBCONNECTION_ERR") + FrRes.getValue("FROM_ID") + Sender + " " +
                                                                          FrRes.getValue("TO_ID") + Receiver), ex);
            throw new AxisFault(Constants.FAULT_CONNECT_ERR, ex);
        }
        // Placeholder name until the lookup finishes; it becomes "" when nothing is pending or the
        // physical file name when a file is found.
        retDoc.setFileName("temp");
        boolean isLogicalMerge = false;
        String fxVrKbn = null;
        int recLen = 0;
        String termId = null;
        String unyoId = null;

        SupportFileMng supportFM = null;
        FMonitorFileJxInfo fileInfo = null;
        FdiViewTermJxInfo jxviewinfo = null;

        // The JX file view is shared by both lookup phases and is closed in the finally block of
        // the second phase.
        FdJFTFileJxView fileJxView = null;
        try {
            try {

                supportFM = new SupportFileMng(conn, SupportFileMng.DB_TERM | SupportFileMng.DB_FILE | SupportFileMng.DB_BUSINESS | SupportFileMng.DB_NAME | SupportFileMng.DB_CAL);
                // JX対応のView
                fileJxView = new FdJFTFileJxView(conn);

                FdJFTTermJxView jxview = null;
                FdiTermInfo infoTerm = null;

                try {
                    jxview = new FdJFTTermJxView(conn);
                    jxviewinfo = jxview.selectByJxFromJxTo(Sender, Receiver);
                    if (jxviewinfo != null) {
                        infoTerm = supportFM.tableTERM.selectByPk(jxviewinfo.getTermId());
                        if (infoTerm != null)
                            supportFM.infoTERM = infoTerm;
                        // Sender id from the view row; getDocument returns it to the client.
                        retDoc.sSenderId = jxviewinfo.getSenderId();
                    }
                }
                catch (Exception ex) {
                    throw ex;
                }
                finally{
                    if (jxview != null)
                        jxview.close();
                }
                // An unknown pair is logged as JFTJS003W and faults before any file lookup.
                if (infoTerm == null) {
                    LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) + FrRes.getValue("ReceiverID") + OptionalReceiverId);
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS003W", SERVICE_NAME, "From =" + Sender + " and To = " + Receiver));
                    throw new AxisFault("No Terminfos are registerd  for From: " + Sender + " To:" + Receiver);
                }
                //  ***** 送信ファイル情報の取得
                termId = infoTerm.getTermId();
                LoggerManager.getTracer().debug("------- Term Table selected. [" + termId + "]");
                // All-asterisk term id unless the terminal's FlRtrKbn is "1" or its id already
                // equals that string, mirroring prmTermId in checkUnyoId.
                String tmId = termId;
                if (!tmId.equals("************") && !supportFM.infoTERM.getFlRtrKbn().equals("1")) {
                    tmId = "************";
                }
                // 書式・文書種別が指定されている場合のみファイル情報を特定する
                if (!"*".equals(OptionalFormatType) && !"*".equals(OptionalDocumentType)) {
                    // "T" and "H" are the direction and file-kind codes for this lookup;
                    // putDocument's upload side uses "S" as the kind.
                    fileInfo = (FMonitorFileJxInfo) fileJxView.selectByTermIdPlus(tmId, "T","H",OptionalFormatType,OptionalDocumentType);
                    if (fileInfo == null) {
                        LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) +
                                                       "No file information exists  for termid: " + termId + " fmttype: " + OptionalFormatType + " doctype: " +
                                                       OptionalDocumentType);
                        LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS007W",
                                                                                      SERVICE_NAME,
                                                                                      termId + ", fmttype: " + OptionalFormatType + " doctype: " + OptionalDocumentType));
                        throw new AxisFault("No file information exists  for From: " + Sender + " To:" + Receiver + "fmttype: " + OptionalFormatType + " doctype: " +
                                            OptionalDocumentType);
                    }
                    retDoc.sComp = fileInfo.getComp();
                    retDoc.sFmtType = fileInfo.getFmtType();
                    retDoc.sDocumentType = fileInfo.getDocType();
                    supportFM.infoFILE = supportFM.tableFILE.selectByPk(fileInfo.getUnyoId(), tmId);
                    if (supportFM.infoFILE != null)
                        unyoId = supportFM.infoFILE.getUnyoId();
                }
            }
            catch (AxisFault ex) {
                throw ex;
            }
            catch (Exception ex) {
                LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
                LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTJS009E",
                                                                              SERVICE_NAME,
                                                                              FrRes.getValue("FILEMNG_KEY") + termId + "/" + unyoId), ex);
                throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
            }

            //   ***** ファイル管理情報の取得
            FdJFTFileMngTable tableFILEMNG = null;
            try {
                tableFILEMNG = new FdJFTFileMngTable(conn);

                FileKey filekey = new FileKey();
                filekey.setTermId(termId);
                filekey.setUnyoId(unyoId);

                // Search criteria for a pending file: term id, unyo id, direction "T", file status
                // "110" and HdSts "1"; addDbDatasForSend later moves the confirmed file to status
                // "140".
                FdiFileMngInfo iParam = new FdiFileMngInfo();
                iParam.setTermId(termId);
                iParam.setUnyoId(unyoId);
                iParam.setStrDrcKbn("T");
                iParam.setFlSts("110");
                iParam.setHdSts("1");

                FdiFileMngInfo infoFILEMNG = tableFILEMNG.selectByTermIdPlusFlSts(iParam);
                // Nothing pending: result 1, an empty name, and a key with term id and the
                // possibly null unyo id; the outer finally still returns the connection.
                if (infoFILEMNG == null) {
                    retDoc.setFileKeyInfo(filekey);
                    retDoc.setResult(1);
                    retDoc.setFileName("");
                    return retDoc;
                }
                // The unyo id of the found row replaces the requested one, which matters when the
                // format/document types were "*" and no unyo id was known.
                unyoId = infoFILEMNG.getUnyoId();
                String prmTermId = infoFILEMNG.getTermId();
                if (!"1".equals(supportFM.infoTERM.getFlRtrKbn()))
                    prmTermId = "************";

                /**FDIFILE関連**/
                supportFM.infoFILE = supportFM.tableFILE.selectByPk(infoFILEMNG.getUnyoId(),prmTermId);
                if (supportFM.infoFILE == null) {
                    LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) +
                                                   "No file information exists  for termid: " + termId + " fmttype: " + OptionalFormatType + " doctype: " +
                                                   OptionalDocumentType);
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS007W",
                                                                                 SERVICE_NAME,
                                                                                 termId + ", fmttype: " + OptionalFormatType+ " doctype: " + OptionalDocumentType));
                    throw new AxisFault("No file information exists  for From: " + Sender + " To:" + Receiver + "fmttype: " + OptionalFormatType + " doctype: " +
                                        OptionalDocumentType);
                }
                // JX file row under the same key; it provides the document/format type,
                // compression code and record length reported back to the client.
                FdiViewFileJxInfo jxfileInfo = (FdiViewFileJxInfo) fileJxView.selectByPk(infoFILEMNG.getUnyoId(),prmTermId);
                if (jxfileInfo == null) {
                    LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) +
                                                   "No JX file information exists  for termid: " + termId + " unyoid: " + infoFILEMNG.getUnyoId());
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS007W",
                                                                                  SERVICE_NAME,
                                                                                  termId + ", fmttype: " + OptionalFormatType + " doctype: " + OptionalDocumentType));
                    throw new AxisFault("No proper file information exists  for From: " + Sender + " To:" + Receiver + "fmttype: " + OptionalFormatType + " doctype: " +
                                        OptionalDocumentType);
                }

                // regYmd and load number complete the key, so getDocument can build the message id
                // and confirmDocument can find this exact row again.
                filekey.setUnyoId(infoFILEMNG.getUnyoId());
                filekey.setRegYmd(infoFILEMNG.getRegYmd());
                filekey.setLoadNo(infoFILEMNG.getLoadNo());
                retDoc.fxVrKbn = supportFM.infoFILE.getFxVrKbn();
                retDoc.sDocumentType = jxfileInfo.getDocType();
                retDoc.sFmtType = jxfileInfo.getFmtType();
                retDoc.sComp = jxfileInfo.getComp();
                retDoc.setRecLen(jxfileInfo.getRecLen());

                // 名前情報
                supportFM.infoNAME = supportFM.tableNAME.selectByPk("1", infoFILEMNG.getUnyoId());
                if (supportFM.infoNAME == null) {
                    LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) +
                                                   "No name information exists  for unyoid: "
                                                   + infoFILEMNG.getUnyoId());
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS007W",
                                                                                 SERVICE_NAME,
                                                                                 termId + ", fmttype: " + retDoc.sFmtType + " doctype: " + retDoc.sDocumentType));
                    throw new AxisFault("No proper file information exists  for From: " + Sender + " To:" + Receiver + " fmttype: " + retDoc.sFmtType + " doctype: " +
                                        retDoc.sDocumentType);
                }

                // 業務情報
                String gmId = supportFM.infoNAME.getGmId();
                supportFM.infoBUSINESS = supportFM.tableBUSINESS.selectByPk(gmId);
                if (supportFM.infoBUSINESS == null) {
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS008W", SERVICE_NAME, gmId));
                    LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) + "No business information exists  for unyoid: " +
                                                   infoFILEMNG.getUnyoId());
                    throw new AxisFault("No proper file information exists  for From: " + Sender + " To:" + Receiver + " fmttype: " + retDoc.sFmtType + " doctype: " +
                                        retDoc.sDocumentType);
                }
                LoggerManager.getTracer().debug("------- Business Table selected. [" + gmId + "]");

                // Checked here too, against the rows of the pending file rather than the requested
                // types.
                CanSendRecvResult csrret = canSendRecv(supportFM);
                if (!csrret.isCanSendRecv()) {
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject(csrret.getSuggestedMsgCd(), SERVICE_NAME, csrret.getLogParams()));
                    LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_LOGICAL_ERR) + csrret.getReason() + infoFILEMNG.getUnyoId());
                    throw new AxisFault(csrret.getReason() + "  for From: " + Sender + " To:" + Receiver + " fmttype: " + retDoc.sFmtType + " doctype: " +
                                        retDoc.sDocumentType);
                }

                // needComEnd is set only on this path, after every lookup and check has passed.
                retDoc.setFileKeyInfo(filekey);
                retDoc.setFileName(infoFILEMNG.getPhsFlNm());
                retDoc.setNeedComEnd(true);
            }
            catch (AxisFault ex) {
                throw ex;
            }
            catch (Exception ex) {
                // Rolls back the connection before faulting and ignores any rollback error, so the
                // original cause is the one reported as JFTJS009E.
                try {
                    conn.rollback();
                }
                catch (Exception ex1) {}
                LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
                LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTJS009E",
                                                                              SERVICE_NAME,
                                                                              FrRes.getValue("TERMID") + termId + " " +
                                                                              FrRes.getValue("UNYOID") + unyoId), ex);
                throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
            }
            finally {
                // Each close swallows its own error, so one failing close does not stop the view
                // from being closed.
                if (tableFILEMNG != null) {
                    try {
                        tableFILEMNG.close();
                    }
                    catch (Exception ex11) {}
                }
                if (fileJxView != null) {
                    try {
                        fileJxView.close();
                    }
                    catch (Exception ex11) {}
                }
            }
        }
        finally {
            // Runs on the early no-pending return as well; conn is cleared so the pushed
            // connection is not reused here.
            if (supportFM != null){
                supportFM.destroy();
            }
            DBConnectionManager.push(conn);
            conn = null;
        }

        // サービスの終了です
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

        return retDoc;
    }

    private static Object objFileExclude = new Object();

    /**
     * Outcome of canSendRecv: a flag, a reason text used in trace messages and fault text, a
     * suggested log message code, and comma-joined log parameters.
     */
    public static class CanSendRecvResult {
        public boolean isCanSendRecv() {
            return canSendRecv;
        }

        public void setCanSendRecv(boolean canSendRecv) {
            this.canSendRecv = canSendRecv;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSuggestedMsgCd() {
            return suggestedMsgCd;
        }

        public void setSuggestedMsgCd(String suggestedMsgCd) {
            this.suggestedMsgCd = suggestedMsgCd;
        }

        public String getLogParams() {
            return logParams;
        }
        public  CanSendRecvResult(boolean result, String reason, String msgcd){
            this.canSendRecv = result;
            this.reason = reason;
            this.suggestedMsgCd = msgcd;
        }
        /**
         * Success form; reason, code and parameters stay as empty strings.
         */
        public CanSendRecvResult(boolean result){
            this.canSendRecv = result;
        }
        /**
         * Joins the parameters with commas after the empty initial value; for example ("T1", "A",
         * "B") gives "T1,A,B", and a null element appears as "null".
         */
        public CanSendRecvResult(boolean result, String reason, String msgcd, String ... params ){
            this.canSendRecv = result;
            this.reason = reason;
            this.suggestedMsgCd = msgcd;
            if (params != null){
                for(int i = 0; i < params.length; i++){
                    if (i > 0)
                        this.logParams += ",";
                    this.logParams += params[i];
                }
            }
        }

        public boolean canSendRecv = false;
        public String reason = "";
        public String suggestedMsgCd = "";
        public String logParams = "";

    }

    /**
     * Runs the checks in a fixed order and returns the first failure, each with its own message
     * code: terminal arrived, terminal running, H-file or S-file permission on the terminal,
     * validity period, calendar, business running, no day change, and business H/S permission. It
     * expects supportFM.infoTERM, infoFILE and infoBUSINESS to be filled, and tableCAL to be open
     * for the calendar step.
     */
    public static CanSendRecvResult canSendRecv(SupportFileMng supportFM) {

        CanSendRecvResult result = new CanSendRecvResult(true);

        FdiTermInfo infoTERM = supportFM.infoTERM;
        FdiFileInfo infoFILE = supportFM.infoFILE;

        // 対象ターミナルが到着しているかどうか確認
        if (!infoTERM.isArrival()) {
            return new CanSendRecvResult(false,"TERM is not arrival.","JFTJS006W",infoTERM.getTermId());
        }

        // 対象ターミナルが稼働しているかどうか確認
        if (!infoTERM.isRunning()) {
            return new CanSendRecvResult(false,"TERM is not running..","JFTJS004W",infoTERM.getTermId());
        }

        // 対象ターミナルの受信業務が可能かどうかの確認
        if (infoFILE.isHFile()) {
            // An H-kind file needs canHGyom on the terminal; a refusal is reported as JFTJS010W.
            if (!infoTERM.canHGyom()) {
                return new CanSendRecvResult(false,"TERM is for receiving  only.","JFTJS010W",infoTERM.getTermId());
            }
        }

        // 対象ターミナルの送信業務が禁止されていないか
        if (infoFILE.isSFile()) {
            // An S-kind file needs canSGyom; a refusal is reported as JFTJS005W. A file flagged as
            // both kinds must pass both checks.
            if (!infoTERM.canSGyom()) {
                return new CanSendRecvResult(false,"TERM is for sending  only.","JFTJS005W",infoTERM.getTermId());
            }
        }

        // 対象ターミナルの有効期間の確認（指定日付が有効期間内になければならない）

        {
            try {
                // Today's date as yyyyMMdd is compared with the period limits. A start date later
                // than today fails with JFTJS011W and an end date earlier than today fails with
                // JFTJS012W; a start or end equal to today passes, and a null limit is not
                // checked.
                String currentDate = DateTimeObject.getCurrentString("yyyyMMdd");

                if (infoTERM.getAplStrYmd() != null) {

                    // 有効期間開始日が現在日よりも未来の場合には有効ではない
                    if (DateTimeObject.compare("yyyyMMdd", infoTERM.getAplStrYmd(), currentDate) > 0) {
                        return new CanSendRecvResult(false,"TERM is not past start date.","JFTJS011W",
                                                     infoTERM.getTermId(), infoTERM.getAplStrYmd(),infoTERM.getAplEndYmd());
                    }
                }
                if (infoTERM.getAplEndYmd() != null) {

                    // 有効期間終了日が現在日付よりも過去の場合には有効ではない
                    if (DateTimeObject.compare("yyyyMMdd", infoTERM.getAplEndYmd(), currentDate) < 0) {
                        return new CanSendRecvResult(false,"TERM is past end date.","JFTJS012W",
                                infoTERM.getTermId(), infoTERM.getAplStrYmd(),infoTERM.getAplEndYmd());
                    }
                }
            }
            catch (Exception ex) {
                return new CanSendRecvResult(false,"TERM is service out.","JFTJS013W");
            }
        }

        // 対象ターミナルが現在サービス中なのかどうか
        boolean isTermService = isCalendarByTermId(supportFM);

        // A calendar that marks the current day or time as outside service is reported as
        // JFTJS014W.
        if (!isTermService) {
            return new CanSendRecvResult(false,"TERM is out of service.","JFTJS014W");
        }
        {
            FdiBusinessInfo infoBUSINESS = supportFM.infoBUSINESS;

            if (!infoBUSINESS.isRunning()) {
                // Message codes depend on the file kind: an H-file gets JFTJS015W and any other
                // gets JFTJS016W, with the business id as parameter.
                return new CanSendRecvResult(false,"Business is out of service.",(infoFILE.isHFile() ? "JFTJS015W" : "JFTJS016W"),
                                             infoBUSINESS.getGmId());
            }

            // A business in its day change is refused as JFTJS017W for an H-file or JFTJS018W
            // otherwise.
            if (infoBUSINESS.isDayChanging()) {
                return new CanSendRecvResult(false,"BUSINESS is day changing.",(infoFILE.isHFile() ? "JFTJS017W" : "JFTJS018W"),
                                             infoBUSINESS.getGmId());
            }

            if (infoFILE.isHFile()) {
                // Business permission is checked separately from terminal permission; both must
                // allow the file's kind.
                if (!infoBUSINESS.isHGyom()) {
                    return new CanSendRecvResult(false,"BUSINESS is for receiving but file is sending.","JFTJS019W" , infoBUSINESS.getGmId());
                }
            }
            if (infoFILE.isSFile()) {
                if (!infoBUSINESS.isSGyom()) {
                    return new CanSendRecvResult(false,"BUSINESS is for sending but file is receiving.","JFTJS020W" , infoBUSINESS.getGmId());
                }
            }
        }

        return result;
    }

    /**
     * Decides from the terminal's calendar whether the current minute is in service. A null
     * calendar id, no calendar row for the current year, or a lookup error all count as in
     * service. Otherwise that month's holiday flags and work-time string decide: a '0' flag for
     * today means a day off, and the time must fall within that day's start and end times, both
     * included.
     */
    private static boolean isCalendarByTermId(SupportFileMng supportFM) {
        String ymdhm = DateTimeObject.getCurrentString("yyyyMMddHHmm");
        // カレンダー未設定の場合はサービス中とみなす
        if (supportFM.infoTERM.getCalId() == null) {
            return true;
        }

        FdiCalInfo infoCAL = null;
        try {
            // The calendar row is keyed by calendar id and the first four characters of
            // yyyyMMddHHmm, which is the year.
            infoCAL = supportFM.tableCAL.selectByPk(supportFM.infoTERM.getCalId(), ymdhm.substring(0, 4));
            if (infoCAL == null) {
                return true;
            }
        }
        catch (Exception ex) {
            return true;
        }
        // Month, day and HHmm are sliced from the same timestamp string, so all three refer to one
        // instant.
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
            // Any month outside 1 to 12 is treated as in service.
            default:
                return true;
        }
        // 非稼働日の場合
        if (hldKbn.charAt(day - 1) == '0') {
            return false;
        }
        // 1日あたり8桁（開始時分4桁＋終了時分4桁）
        String fr = wrkTm.substring( (day - 1) * 8, (day - 1) * 8 + 4);
        String to = wrkTm.substring( (day - 1) * 8 + 4, day * 8);
        // Both values are four-digit zero-padded, so comparing them as strings matches numeric
        // order; for example with "0900" to "1800", time "1230" is in service, "1800" is in
        // service and "1801" is not.
        if (time.compareTo(fr) >= 0 && time.compareTo(to) <= 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Per-instance formatters: sdf gives the ComEnd timestamps and sdfms gives the millisecond
     * suffix of getDocument's dummy message ids.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat sdfms = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, used for all three ComEnd client timeouts in putDocument.
     */
    private long timeout = 60 * 60 * 1000; //60 Minutes
    /**
     * Collects the child elements of every header block with local name "MessageHeader" into a
     * local-name-to-text map; a later child with the same name overwrites an earlier one. The map
     * is cached in _header on the first call and is not rebuilt for this instance.
     */
    private Map<String, String> getHeaders() {
        if (_header == null) {
            MessageContext context = MessageContext.getCurrentMessageContext();
            SOAPEnvelope envelope = context.getEnvelope();
            SOAPHeader header = envelope.getHeader();
            Map<String, String> ret = new HashMap<String, String>();
            Iterator<SOAPHeaderBlock> it = header.extractAllHeaderBlocks();
            while (it.hasNext()) {
                SOAPHeaderBlock blk = it.next();
                if ("MessageHeader".equals(blk.getLocalName())) {
                    Iterator childs =  blk.getChildElements();
                    while (childs.hasNext()) {
                        OMElement child = (OMElement)childs.next();
                        ret.put(child.getLocalName(), child.getText());
                    }
                }
            }
            _header = ret;
        }
        return _header;
    }
    /**
     * Cache filled by getHeaders; after the first call, later calls on this object return this map
     * without reading the current message.
     */
    private Map<String, String> _header = null;

    /**
     * Returns null when the header has no child with that local name.
     */
    private String getHeaderInfo(String sKey) {
        Map<String, String> map = getHeaders();
        if (map == null) {
            return null;
        }
        return map.get(sKey);
    }

    /**
     * Exposes an already open stream as a DataSource so getDocument can attach the file operator's
     * stream to its response. getInputStream returns the same stream on every call, so all readers
     * share one read position. Output is not supported, and the name and content type are fixed
     * strings.
     */
    public static class LapDataSource implements DataSource{

        InputStream _iCustomInput;

        public   LapDataSource( InputStream org )
        throws IOException
        {
            // You can pass the original InputStream object
            // from the Constructor.
            _iCustomInput = org;
        }

        public InputStream getInputStream()
        throws IOException
        {
            return _iCustomInput;
        }

        public String getContentType() {
            return "base64binary";
      }

      public String getName() {
          return "temporaryFile";
      }

      public OutputStream getOutputStream()
          throws IOException
        {
            // 読み込み専用
            return null;
        }

    }

    /**
     * <pre>
     * JX仕様ファイルダウンロード
     * </pre>
     * @see jp.co.elveto.jftx.xml.wsdl.jftjx.JXMSTransferSkeletonInterface#getDocument
     * @param param
     */

    public GetDocumentResponse getDocument(GetDocument param) throws RemoteException, AxisFault {
        // Hands the next pending document for the From/To pair to the client. getSendFileJX
        // chooses the file and getDocument streams it from the file operator. The reply carries a
        // message id made from the file key plus the target domain, and the types are stored under
        // that id for confirmDocument. When nothing is pending, a dummy id is returned with result
        // false; a read error also gives result false, not a fault.
        GetDocumentResponse resp = new GetDocumentResponse();
        // サービスの開始です
        String SERVICE_NAME = FrRes.getValue("JX_DOWNLOAD_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

        String sReceiverId = param.getReceiverId();
        // Format and document type are optional headers; if either is missing both become "*",
        // which makes getSendFileJX skip the format-specific lookup.
        String sDocumentType = getHeaderInfo("OptionalDocumentType");
        String sFmtType = getHeaderInfo("OptionalFormatType");
        String sFrom = getHeaderInfo("From");
        String sMessageId = getHeaderInfo("MessageId");
        String sTo = getHeaderInfo("To");
        String sSenderId = null;
        String sComp = null;

        LoggerManager.getTracer().info(
                LoggerManager.createMessage("params", "From [" + sFrom + "]  To [" + sTo +"]  MsgId [" + sMessageId + "] "));

        if (sDocumentType == null || sFmtType == null) {
            sDocumentType = "*";
            sFmtType = "*";
        }

        if (url == null){
            synchronized(LOCK){
                if (url == null){
                    resolveURL();
                }
            }
        }
        // 開始日付をインスタンス時に取得
        Date st = Calendar.getInstance().getTime();

        SendPhsFileResponseEx sRes = null;
        int result;
        try {
            // (To, From) fill getSendFileJX's Sender and Receiver positions, and sSenderId is
            // still null at this point.
            sRes = getSendFileJX(sTo,sFrom,sSenderId,sReceiverId,sFmtType,sDocumentType);
            if (sRes.getFile() == null && sRes.getFileName() != null) {
            }
        }
        catch(AxisFault ex) {
            throw ex;
        }
        result = sRes.getResult();
        sSenderId = sRes.sSenderId;
        // Missing types or compression become "" so the response fields and the map lookups below
        // never receive null.
        sFmtType = sRes.sFmtType == null?"":sRes.sFmtType;
        sDocumentType = sRes.sDocumentType == null?"":sRes.sDocumentType;
        sComp = sRes.sComp == null?"":sRes.sComp;
        // Nothing pending: the client gets result false and a dummy message id, and no entry is
        // added to mapMsgidTypes on this path.
        if (result == 1) {
            LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME,
                "No file.  [" + sReceiverId + "/" + sDocumentType +
                "]"));
            LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS025I", SERVICE_NAME,
                sRes.getFileKeyInfo().getTermId() + "," + sRes.getFileKeyInfo().getUnyoId()
                ));
            // 送るものが無い場合は、ダミーのメッセージＩｄで結果なしを返す
            resp.setGetDocumentResult(false);
            resp.setSenderId(sSenderId);
            resp.setReceiverId(sReceiverId);
            resp.setFormatType(sFmtType);
            resp.setDocumentType(sDocumentType);
            // The id is "dummy" followed by a 17-digit yyyyMMddHHmmssSSS timestamp, so repeated
            // empty polls get different ids.
            resp.setMessageId("dummy" + sdfms.format(new Date()));
            resp.setCompressType(mapCompTypes.get(sComp) == null? "": mapCompTypes.get(sComp));
            return resp;
        }
        // 0 or 2 counts as success; as shown, getSendFileJX leaves 0 whenever a file was found.
        resp.setGetDocumentResult((result == 0 || result == 2));
        try {
            if (sRes.getFileName() != null){
                // The factory is keyed by fxVrKbn and returns an operator for the physical file;
                // record size is applied only for fxVrKbn "0", "3" or "1".
                FfHaisinFileFactory hff = new FfHaisinFileFactory();
                hff.clear();
                hff.setKey(sRes.fxVrKbn);
                FfHaisinFileOperator hfo = hff.getObject(sRes.getFileName());
                if ("0".equals(sRes.fxVrKbn) || "3".equals(sRes.fxVrKbn) || "1".equals(sRes.fxVrKbn)){
                    hfo.setRecordSize(sRes.recLen);
                }
                // The data handler wraps a live stream over the operator rather than a copy of the
                // file, so no temporary file is created on the download side.
                InputStream is = new InputContainerInputStream(hfo);
                DataHandler retDH = new DataHandler(new LapDataSource(is));
                resp.setData(retDH);
            } else {
                // A null file name leaves nothing to attach, so the result is turned to false.
                resp.setGetDocumentResult(false);
            }
            if (resp.getGetDocumentResult()) {

                String sDomain = null;
                try {
                    // The domain is the To address of the current message context; a failure there
                    // is ignored and "localhost" is used.
                    sDomain = MessageContext.getCurrentMessageContext().getTo().getAddress();
                }catch(Exception ex){
                }
                if (sDomain == null) {
                    sDomain = "localhost";
                }
                FileKey fileKey = sRes.getFileKeyInfo();
                // For example key T1/U1/R1/3 and domain "localhost" give "T1/U1/R1/3@localhost",
                // which confirmDocument splits at "@" and "/" to recover the key.
                resp.setMessageId(getFileKeyString(fileKey) + "@" + sDomain);
                resp.setSenderId(sSenderId);
                resp.setReceiverId(sReceiverId);
                resp.setFormatType(sFmtType);
                resp.setDocumentType(sDocumentType);
                resp.setCompressType(mapCompTypes.get(sComp) == null? "": mapCompTypes.get(sComp));
            }
            // 受信確認時に使う書式・文書種別を保持する
            synchronized (mapMsgidTypes) {
                mapMsgidTypes.put(resp.getMessageId(), sFmtType + "\t" + sDocumentType);
            }
            return resp;

        }catch(Exception ex){
            LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME,"Reading data failed on " + sRes.getFileName()),ex);
            LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS024E",
                SERVICE_NAME,
                sRes.getFileKeyInfo().getTermId() + "," + sRes.getFileKeyInfo().getUnyoId() + "," + ex.getMessage()));
            resp.setGetDocumentResult(false);
            return resp;
        }

    }

    /**
     * Records that the client received a document handed out by getDocument. The message id is
     * parsed back into a file key, duplicates are rejected through checkJXMessageId, and the key's
     * terminal must match the one mapped from (To, From). The database is then updated through
     * addDbDatasForSend and ComEnd is told with termActFileSent. The result is true only when
     * ComEnd returns SUCCESS.
     */
    public ConfirmDocumentResponse confirmDocument(ConfirmDocument param) throws RemoteException, AxisFault {
        ConfirmDocumentResponse resp = new ConfirmDocumentResponse();
        // Starts as false, so the duplicate, mismatch and ComEnd-error paths all report failure.
        resp.setConfirmDocumentResult(false);
        // サービスの開始です
        String SERVICE_NAME = FrRes.getValue("JX_CONFIRM_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START + " " + param.getMessageId()));
        String sFrom = getHeaderInfo("From");
        String sTo = getHeaderInfo("To");

        String receiverId = param.getReceiverId();
        String senderId = param.getSenderId();
        Date et = Calendar.getInstance().getTime();
        String sMessageId = param.getMessageId();
        // A malformed id yields an empty key, whose null term id fails the terminal match below.
        FileKey fk = getFileKeyFromString(sMessageId);
        String sTermID = fk.getTermId();
        String sUnyoID = fk.getUnyoId();
        FileKey[] fks = null;
        ComEndResponse cRes = null;
        String sFmtType = null;
        String sDocType = null;

        LoggerManager.getTracer().info(
                LoggerManager.createMessage("params", "From [" + sFrom + "]  To [" + sTo +"]  MsgId [" + getHeaderInfo("MessageId") + "] "));


        // A message id already known for this From is refused with false, with no fault and no
        // database change.
        CheckJXMessageIdRequest chkidreq = new CheckJXMessageIdRequest();
        chkidreq.setFromOrTo(sFrom);
        chkidreq.setMessageId(sMessageId);
        MasterServiceSkeleton mss = new MasterServiceSkeleton();
        CheckJXMessageIdResponse chkidres = mss.checkJXMessageId(chkidreq);
        if (chkidres.getExist() != 0){
            resp.setConfirmDocumentResult(false);
            return resp;
        }
        // メッセージＩｄと送信元はタブ区切りで渡す
        String confirmMsgId = sMessageId + "\t" + sFrom;

        // 確認できるのは、getDocument がこの From/To の端末に渡したファイルだけ
        DBConnection conn = null;
        // The (To, From) pair must map to the same terminal id as the one inside the message id;
        // otherwise JFTJS003W is logged and false is returned. The connection is pushed back in
        // finally on the early return as well.
        try {
            conn = DBConnectionManager.pop();
            try (FdJFTTermJxView jxview = new FdJFTTermJxView(conn)) {
                FdiViewTermJxInfo jxviewinfo = jxview.selectByJxFromJxTo(sTo, sFrom);
                if (jxviewinfo == null || !jxviewinfo.getTermId().equals(sTermID)) {
                    LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTJS003W", SERVICE_NAME, "From =" + sTo + " and To = " + sFrom + " MsgId = " + sMessageId));
                    return resp;
                }
            }
        }
        catch (Exception ex) {
            // Connection or view errors become a FAULT_ACCESS_ERR fault, unlike the soft false
            // returns around them.
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
        }
        finally {
            if (conn != null) {
                DBConnectionManager.push(conn);
            }
        }

        // Must run before termActFileSent: it throws an AxisFault on any database failure, so
        // ComEnd is not called for a key that could not be updated.
        addDbDatasForSend(fk);
        try {
            String sValue;
            // The entry is removed, so a second confirmation of the same id finds no types; in
            // that case, and for an unknown id, format and document type stay null.
            synchronized (mapMsgidTypes) {
                sValue = mapMsgidTypes.remove(param.getMessageId());
            }
            if (sValue != null){
                String[] sTypes = sValue.split("\t");
                if (sTypes.length > 0){
                    sFmtType = sTypes[0];
                }
                if (sTypes.length > 1){
                    sDocType = sTypes[1];
                }
            }
            ComEndfileMngInf cei = new ComEndfileMngInf();
            cei.setFileKeyInfo(fk);
            // fks is still null here, so only the single key is sent.
            cei.setFileKeyInfos(fks);
            cei.setPhsFlnm(null);
            // No start time is sent for a confirmation; only the end time is sent, taken when the
            // request began.
            cei.setStrYmdhms(null);
            cei.setEndYmdhms(sdf.format(et));
            cei.setEndCd("00");
            cei.setEndCdDtl(null);
            cei.setRslt(null);
            cei.setFmtType(sFmtType);
            cei.setDocType(sDocType);
            cei.setMessageId(confirmMsgId);

            ComEndRequest req = new ComEndRequest();
            req.setComEndfileMngInf(cei);
            ComEndServiceSkeleton cStub = new ComEndServiceSkeleton();
            cRes = cStub.termActFileSent(req);
            resp.setConfirmDocumentResult(cRes != null && cRes.getResult() == Constants.SUCCESS);
        } catch (Exception e) {
            LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, "SendComEnd error.  [" + sTermID + "/" + sUnyoID + "]"), e);
        }

        // A non-SUCCESS code is also logged as JFTJS028E; either way the response already holds
        // false.
        if (cRes != null && cRes.getResult() !=
            Constants.SUCCESS){
            LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, "SendComEnd error.  [" + sTermID + "/" + sUnyoID +
                                                                       "]"));
            LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTJS028E",
                                                                          SERVICE_NAME,
                                                                          sTermID + "," + sUnyoID + "," +
                                                                          String.valueOf(cRes.getResult())));
            // サービスの終了です
            return resp;
        }

        // サービスの終了です
        return resp;
    }

    /**
     * Marks a downloaded file as sent, all in one transaction. It reads the management row with
     * selectByPk4Update and the name row, then inserts or updates the schedule row with PrsSts
     * "4". Next it inserts a session row at status "140", raises the download count, sets the file
     * and any terminal-activity row to "140", and inserts the sky-management and file-name rows.
     * The commit comes last. Any failure rolls back, is logged as JFTWSX03E and faults with
     * FAULT_ACCESS_ERR.
     */
    private void addDbDatasForSend(FileKey filekey) throws RemoteException, AxisFault {
        // サービスの開始です
        String SERVICE_NAME = FrRes.getValue("JX_CONFIRM_SERVICE");
        SendPhsFileResponseEx retDoc = new SendPhsFileResponseEx();
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START));

        String termId = filekey.getTermId();
        String unyoId = filekey.getUnyoId();

        SupportFileMng supportFM = null;
        DBConnection conn = null;
        try {
            // A failed pop is logged as JFTWSX01E and faults before any table is opened.
            conn = DBConnectionManager.pop();
        }
        catch (DBException ex) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX01E",
                                                                          SERVICE_NAME,
                                                                          FrRes.getValue("DBCONNECTION_ERR") + "FileKey=" +
                                                                          filekey.toString()), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
        }

        // テーブル操作の準備
        FdJFTFileMngTable        tableFILEMNG = null;
        FdJFTTermActTable        tableTERMACT = null;
        FdJFTScheduleTable       tableSCHEDULE = null;
        FdJFTXSkyMngTable        tableSKYMNG = null;
        FdJFTFlNmMngTable        tableFLNMMNG = null;
        FdJFTSesMngTable         sessionTable = null;

        // 日付取得
        DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmssSSS");

        try {
            tableFILEMNG = new FdJFTFileMngTable(conn);

            tableTERMACT = new FdJFTTermActTable(conn);

            // Only the business, name and calendar tables are opened; of these the name table is
            // used here.
            supportFM = new SupportFileMng(conn, SupportFileMng.DB_BUSINESS | SupportFileMng.DB_NAME | SupportFileMng.DB_CAL);

            // キーからレコードを取り出す
            FdiFileKeyInfo keyInfo = new FdiFileKeyInfo();
            keyInfo.setTermId(filekey.getTermId());
            keyInfo.setUnyoId(filekey.getUnyoId());
            keyInfo.setRegYmd(filekey.getRegYmd());
            keyInfo.setLoadNo(filekey.getLoadNo());

            // The key must carry regYmd and load number, which come from the message id; a missing
            // row throws, and the catch below rolls back and rewraps it.
            FdiFileMngInfo infoFILEMNG = tableFILEMNG.selectByPk4Update(keyInfo);
            if (infoFILEMNG == null) {
                throw new AxisFault(Constants.FAULT_ACCESS_ERR);
            }

            // The name row supplies gmId for the schedule and session rows; a missing row is
            // logged as JFTWSW03W.
            supportFM.infoNAME = supportFM.tableNAME.selectByPk("1", unyoId);
            if (supportFM.infoNAME == null) {
                LoggerManager.getTracer().warn(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_INPUT_ERR) +
                                               FrRes.getValue("UNYOID") + unyoId);
                LoggerManager.getLogger().warn(LoggerManager.createLogObject("JFTWSW03W", SERVICE_NAME,
                                                                             FrRes.getValue("UNYOID") + unyoId));
                throw new AxisFault(Constants.FAULT_ACCESS_ERR);
            }

            FdiSesMngInfo infoSESMNG = new FdiSesMngInfo();
            tableSCHEDULE = new FdJFTScheduleTable(conn);
            FdiScheduleInfo infoSchedule = tableSCHEDULE.selectByPk4Update(keyInfo);
            // With no schedule row for this key, a new one is inserted with start time
            // yyyyMMddHHmm, priority "11", direction "T", file kind "HK", kind "H" and PrsSts "4";
            // an existing row only has PrsSts set to "4".
            if (infoSchedule == null) {
                infoSchedule = new FdiScheduleInfo();
                infoSchedule.setStrYmdhm(dto.getCurrentDateTime().substring(0, 12));
                infoSchedule.setStrPrrt("11");
                infoSchedule.setStrDrcKbn("T");
                infoSchedule.setTermId(termId);
                infoSchedule.setUnyoId(unyoId);
                infoSchedule.setRegYmd(filekey.getRegYmd());
                infoSchedule.setLoadNo(filekey.getLoadNo());
                infoSchedule.setFlKbn("HK");
                infoSchedule.setGmId(supportFM.infoNAME.getGmId());
                infoSchedule.setShGmKbn("H");
                infoSchedule.setHdSts("1");
                infoSchedule.setReSchKbn("00");
                infoSchedule.setRsndKbn("0");
                infoSchedule.setPrsSts("4");

                tableSCHEDULE.insert(infoSchedule);
            }
            else{
                infoSchedule.setPrsSts("4");
                tableSCHEDULE.updateByRowid(infoSchedule);
            }

            sessionTable = new FdJFTSesMngTable(conn);
            // Session row built from the key and the locked management row, with direction "T",
            // PrsSts "1", ComSts "2" and file status "140".
            infoSESMNG.setTermId(termId);
            infoSESMNG.setUnyoId(unyoId);
            infoSESMNG.setRegYmd(filekey.getRegYmd());
            infoSESMNG.setLoadNo(filekey.getLoadNo());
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

            infoSESMNG.setSStrYmdhmsm(StringObject.concatString("0", 17, "0"));
            DateTimeObject dto1 = new DateTimeObject("yyyyMMddHHmmssSSS");
            String sdtcurrent = dto1.getCurrentDateTime();
            // The session start timestamp includes milliseconds, taken when this line runs.
            infoSESMNG.setCStrYmdhmsm(sdtcurrent);

            infoSESMNG.setFlSts("140");
            sessionTable.insert(infoSESMNG);

            // Download count goes up by one per confirmation; the last-download and start times
            // use the yyyyMMddHHmmss slice of dto.
            infoFILEMNG.setDwnlCnt(infoFILEMNG.getDwnlCnt() + 1);
            infoFILEMNG.setLstDwnlYmdHms(dto.getCurrentDateTime().substring(0, 14));
            infoFILEMNG.setFlSts("140");
            infoFILEMNG.setStrYmdhms(dto.getCurrentDateTime().substring(0, 14));
            tableFILEMNG.updateByRowid(infoFILEMNG);

            FdiTermActInfo workTERMACT = new FdiTermActInfo();
            workTERMACT.setTermId(termId);
            workTERMACT.setUnyoId(unyoId);
            workTERMACT.setRegYmd(filekey.getRegYmd());
            workTERMACT.setLoadNo(filekey.getLoadNo());

            FdiTermActInfo infoTERMACT = tableTERMACT.selectByPk4Update(workTERMACT);

            // A terminal-activity row is optional; when present it moves to status "140" together
            // with the file row.
            if (infoTERMACT != null) {
                infoTERMACT.setFlSts("140");
                tableTERMACT.updateByRowid(infoTERMACT);
            }
            tableSKYMNG = new FdJFTXSkyMngTable(conn);
            FdiSkyMngInfo infoSkyMng = new FdiSkyMngInfo();
            infoSkyMng.setTermId(termId);
            infoSkyMng.setUnyoId(unyoId);
            infoSkyMng.setRegYmd(filekey.getRegYmd());
            // RegHm is the HHmm slice of the same timestamp used for the other fields.
            infoSkyMng.setRegHm(dto.getCurrentDateTime().substring(8, 12));
            infoSkyMng.setLoadNo(filekey.getLoadNo());
            infoSkyMng.setGmId(infoFILEMNG.getGmId());
            infoSkyMng.setPrsSts("1");
            infoSkyMng.setStrDrcKbn("H");
            infoSkyMng.setShGmKbn(infoFILEMNG.getShGmKbn());
            tableSKYMNG.insert(infoSkyMng);


            tableFLNMMNG = new FdJFTFlNmMngTable(conn);
            FdiFlNmMngInfo infoFLNMMNG = new FdiFlNmMngInfo();
            infoFLNMMNG.setTermId(termId);
            infoFLNMMNG.setUnyoId(unyoId);
            infoFLNMMNG.setRegYmd(filekey.getRegYmd());
            infoFLNMMNG.setLoadNo(filekey.getLoadNo());
            // The file-name row reuses the session row's SStrYmdhmsm value, so both rows share it.
            infoFLNMMNG.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());
            tableFLNMMNG.insert(infoFLNMMNG);

            // Commit comes only after every insert and update, so a failure at any step leaves
            // none of them applied.
            conn.commit();
            retDoc.setResult(0);
            retDoc.setNeedComEnd(true);
        } catch (Exception ex){
            // Rollback errors are ignored so the original cause is the one logged and wrapped.
            try{
                conn.rollback();
            }catch(Exception e){

            }
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), ex);
            LoggerManager.getLogger().error(LoggerManager.createLogObject("JFTWSX03E",
                                                                          SERVICE_NAME,
                                                                          FrRes.getValue("TERMID") + termId + " " +
                                                                          FrRes.getValue("UNYOID") + unyoId), ex);
            throw new AxisFault(Constants.FAULT_ACCESS_ERR, ex);
        }
        finally {
            // Each table is closed on its own with errors swallowed; the support tables are then
            // destroyed and the connection is returned to the pool.
            if (tableFILEMNG != null) {
                try {
                    tableFILEMNG.close();
                }
                catch (Exception ex) {}
            }
            if (tableTERMACT != null) {
                try {
                    tableTERMACT.close();
                }
                catch (Exception ex) {}
            }
            if (tableSCHEDULE != null) {
                try {
                    tableSCHEDULE.close();
                }
                catch (Exception ex) {}
            }
            if (tableSKYMNG != null) {
                try {
                    tableSKYMNG.close();
                }
                catch (Exception ex) {}
            }
            if (tableFLNMMNG != null) {
                try {
                    tableFLNMMNG.close();
                }
                catch (Exception ex) {}
            }
            if (sessionTable != null) {
                try {
                    sessionTable.close();
                }
                catch (Exception ex) {}
            }
            if (supportFM != null) {
                supportFM.destroy();
            }
            DBConnectionManager.push(conn);
            conn = null;
        }

        // サービスの終了です
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END));

    }

}
