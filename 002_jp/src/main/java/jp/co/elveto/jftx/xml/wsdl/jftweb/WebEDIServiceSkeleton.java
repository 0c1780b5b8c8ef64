package jp.co.elveto.jftx.xml.wsdl.jftweb;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.DataSource;

import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIUploadRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIUploadResponse;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.Constants;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.resource.FrRes;
import vic.jft.file.FfHaisinFileFactory;
import vic.jft.file.FfHaisinFileOperator;
import vic.jplan.net.as2.file.InputContainerInputStream;

/**
 * WebEDIService: upload and download of one file by the command-line tools
 * (JftWebEDIUpload / JftWebEDIDownload) with the user id and MD5 password of a JFT-X user.
 * The user's terminal is the partner of the transfer.
 * <ul>
 * <li>upload: the attached file is registered as received from the terminal for the unyo id
 * (ComEndService.termActFileReceived); the result is ComEnd's.</li>
 * <li>download: the next file waiting to be sent to the terminal for the unyo id
 * (SHStatusService.getSendFile) is attached and reported as sent (ComEndService.termActFileSent)
 * unless it is a re-delivery; the result is getSendFile's (0 sent, 1 none waiting, 2 sent and
 * more waiting, 3 re-delivered, -6 unknown unyo id). Without the SKY server the physical file is
 * read here, as DownloadFileServlet does.</li>
 * </ul>
 * Both answer -1 for a missing parameter and -3 when the user check fails. Split uploads are not
 * offered (the "##QUERY##" request is answered -1).
 */
public class WebEDIServiceSkeleton implements WebEDIServiceSkeletonInterface {

    /** the user check failed */
    public static final int USER_ERR = -3;

    /** permission bit of the web users */
    private static final int PERM_WEB = 1;

    public WebEDIUploadResponse upload(WebEDIUploadRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("WEBEDI_UPLOAD_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START)
                + reqDoc.getUserId() + "/" + reqDoc.getUnyoId());
        WebEDIUploadResponse retDoc = new WebEDIUploadResponse();
        if (isEmpty(reqDoc.getUnyoId()) || "##QUERY##".equals(reqDoc.getUnyoId()) || reqDoc.getFile() == null) {
            retDoc.setResult(Constants.FAILED);
            return retDoc;
        }
        LoginUserInfo user = checkUser(SERVICE_NAME, reqDoc.getUserId(), reqDoc.getPassword());
        if (user == null) {
            retDoc.setResult(USER_ERR);
            return retDoc;
        }
        String start = now();
        FileKey fileKey = new FileKey();
        fileKey.setTermId(user.getTermId());
        fileKey.setUnyoId(reqDoc.getUnyoId());
        ComEndfileMngInf info = new ComEndfileMngInf();
        info.setFileKeyInfo(fileKey);
        info.setPhsFlnm(reqDoc.getFileName());
        info.setStrYmdhms(start);
        info.setEndYmdhms(now());
        info.setEndCd("00");
        info.setUsrInfo(user.getUserId());
        info.setAttachFile(reqDoc.getFile());
        ComEndRequest req = new ComEndRequest();
        req.setComEndfileMngInf(info);
        try {
            retDoc.setResult(new ComEndServiceSkeleton().termActFileReceived(req).getResult());
        } catch (Exception e) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), e);
            throw new IllegalStateException(e.getMessage(), e);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END) + retDoc.getResult());
        return retDoc;
    }

    public WebEDIDownloadResponse download(WebEDIDownloadRequest reqDoc) {
        String SERVICE_NAME = FrRes.getValue("WEBEDI_DOWNLOAD_SERVICE");
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_START)
                + reqDoc.getUserId() + "/" + reqDoc.getUnyoId());
        WebEDIDownloadResponse retDoc = new WebEDIDownloadResponse();
        if (isEmpty(reqDoc.getUnyoId())) {
            retDoc.setResult(Constants.FAILED);
            return retDoc;
        }
        LoginUserInfo user = checkUser(SERVICE_NAME, reqDoc.getUserId(), reqDoc.getPassword());
        if (user == null) {
            retDoc.setResult(USER_ERR);
            return retDoc;
        }
        String start = now();
        try {
            SendPhsFileRequest phsReq = new SendPhsFileRequest();
            phsReq.setTermId(user.getTermId());
            phsReq.setUnyoId(reqDoc.getUnyoId());
            phsReq.setLmerge("true");
            SendPhsFileResponse resp = new SHStatusServiceSkeleton().getSendFile(phsReq);
            int result = resp.getResult();
            if (result == 0 || result == 2) {
                ComEndfileMngInf cei = new ComEndfileMngInf();
                cei.setFileKeyInfo(resp.getFileKeyInfo());
                cei.setFileKeyInfos(resp.getFileKeyInfos());
                cei.setStrYmdhms(start);
                cei.setEndYmdhms(now());
                cei.setEndCd("00");
                cei.setUsrInfo(user.getUserId());
                ComEndRequest req = new ComEndRequest();
                req.setComEndfileMngInf(cei);
                int rc = new ComEndServiceSkeleton().termActFileSent(req).getResult();
                if (rc != 0) {
                    result = rc;
                }
            }
            retDoc.setResult(result);
            if (result >= 0 && result != 1) {
                retDoc.setFileName(resp.getFileName());
                retDoc.setFile(resp.getFile());
                retDoc.setFiles(resp.getFiles());
                if (resp.getFile() == null && resp.getFiles() == null && resp.getFileName() != null) {
                    // without the SKY server getSendFile names the physical file instead:
                    // name TAB record kind TAB record length [TAB file path of the web user]
                    String[] f = resp.getFileName().split("\t");
                    FfHaisinFileFactory hff = new FfHaisinFileFactory();
                    hff.setKey(f[1]);
                    FfHaisinFileOperator hfo = hff.getObject(f[0]);
                    if ("0".equals(f[1]) || "1".equals(f[1]) || "3".equals(f[1])) {
                        hfo.setRecordSize(Integer.parseInt(f[2]));
                    }
                    retDoc.setFile(new DataHandler(new LapDataSource(new InputContainerInputStream(hfo))));
                    retDoc.setFileName(f.length > 3 ? f[3] : null);
                }
            }
        } catch (Exception e) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_ACCESS_ERR), e);
            throw new IllegalStateException(e.getMessage(), e);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(SERVICE_NAME, Constants.TRACE_END) + retDoc.getResult());
        return retDoc;
    }

    /**
     * Returns the user, or null (and logs why) when the check fails.
     */
    private LoginUserInfo checkUser(String serviceName, String userId, String password) {
        if (isEmpty(userId) || isEmpty(password)) {
            return null;
        }
        LoginUserInfo user = new UserServiceSkeleton().check(userId, password, PERM_WEB);
        if (user.getUserId() == null) {
            LoggerManager.getTracer().warn(LoggerManager.createMessage(serviceName, Constants.TRACE_INPUT_ERR
                    + "userId=" + userId + " reason=" + user.getUserNm()));
            return null;
        }
        return user;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Called once when a LapIStream is closed; _param is what the handler was made with.
     */
    public static abstract class FireCloseHandler {

        protected Object _param;

        public FireCloseHandler(Object param) {
            _param = param;
        }

        public abstract void onClose();
    }

    /**
     * InputStream that calls its handler once when it is closed (e.g. to delete the file read).
     */
    public static class LapIStream extends FilterInputStream {

        private FireCloseHandler handler;

        public LapIStream(InputStream in, FireCloseHandler handler) {
            super(in);
            this.handler = handler;
        }

        public void close() throws IOException {
            try {
                super.close();
            } finally {
                if (handler != null) {
                    FireCloseHandler h = handler;
                    handler = null;
                    h.onClose();
                }
            }
        }
    }

    /**
     * DataSource that hands out the given InputStream as it is.
     */
    public static class LapDataSource implements DataSource {

        private InputStream _iCustomInput;

        public LapDataSource(InputStream org) {
            _iCustomInput = org;
        }

        public InputStream getInputStream() throws IOException {
            return _iCustomInput;
        }

        public String getContentType() {
            return "application/octet-stream";
        }

        public String getName() {
            return "temporaryFile";
        }

        public OutputStream getOutputStream() throws IOException {
            return null;
        }
    }
}
