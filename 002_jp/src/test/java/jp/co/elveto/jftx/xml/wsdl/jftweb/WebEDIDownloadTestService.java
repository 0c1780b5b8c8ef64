package jp.co.elveto.jftx.xml.wsdl.jftweb;

import javax.activation.DataHandler;

import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIUploadRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIUploadResponse;

import org.apache.axiom.attachments.ByteArrayDataSource;

/**
 * Service object for WebEDIServiceStubTest (Axis2 wants a public top-level class): answers
 * download with a fixed three-byte file; upload is not called.
 */
public class WebEDIDownloadTestService implements WebEDIServiceSkeletonInterface {

    public WebEDIUploadResponse upload(WebEDIUploadRequest req) {
        return null;
    }

    public WebEDIDownloadResponse download(WebEDIDownloadRequest req) {
        WebEDIDownloadResponse res = new WebEDIDownloadResponse();
        res.setResult("U1".equals(req.getUnyoId()) ? 0 : -3);
        res.setFileName(req.getUserId() + ".dat");
        res.setFile(new DataHandler(new ByteArrayDataSource(new byte[] {1, 2, 3}, "application/octet-stream")));
        return res;
    }
}
