/*
 * Uploads one local file to a WebEDI web service through an Axis2 stub, sending the user ID,
 * operation ID and an MD5-hashed password with the file as an MTOM attachment. Callers fill the
 * fields through the setters and then call execute. execute configures timeouts, the proxy and an
 * optional custom TLS socket factory, and asks the server whether it accepts split uploads when
 * the file exceeds the size limit. It then sends the file whole or as numbered temporary parts,
 * and returns the server's result code or a negative local code.
 */
package jp.co.elveto.jftx.tool.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIUploadRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIUploadResponse;
import jp.co.elveto.jftx.xml.wsdl.jftweb.WebEDIServiceStub;

import org.apache.axis2.client.Options;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.protocol.Protocol;

public class JftWebEDIUploadEngine
{
    private String unyoId = null;//運用ID
    /**
     * The file to upload, set by setPhsFlNm; execute reads its length and name, and deletes it
     * after a non-negative result when isDelete is set.
     */
    private File f = null;
    private String url = null;
    private String userId = null;//ユーザID
    private String password = null;//パスワード
    /**
     * Held in milliseconds; setTimeout takes seconds and multiplies by 1000, so the default equals
     * 300 seconds. The same value is cast to int for the socket and connection timeouts.
     */
    private long timeout = (5 * 60 * 1000);//応答待ちタイムアウト(ミリ秒)
    private boolean isDelete = false;
    private String proxyHost = null;
    private int proxyPort = -1;
    private String proxyUser = null;
    private String proxyPassword = null;
    private String proxyDomain = null;
    private String[] protocols = null;
    private String[] suites = null;
    /**
     * Becomes true in execute only for an https URL with protocols or suites set; proxy settings
     * then go to the custom socket factory, and that factory is registered for https.
     */
    private boolean useCustomSSF = false;

    /**
     * Returns the result code of the last upload response when no exception occurs. It returns -2
     * when a RemoteException wraps a network-level cause such as an unknown host or a refused
     * connection, -4 for any other exception, and -8 when the upload succeeded but deleting the
     * source file failed. The finally block deletes the temporary split files and shuts down the
     * connection manager before the result is read.
     */
    public int execute()
    {
        WebEDIUploadResponse res = null;
        HttpClient client = null;
        File[] fSplits = null;
        MultiThreadedHttpConnectionManager connManager = null;

        try
        {
            //コネクション生成
            WebEDIServiceStub stub = new WebEDIServiceStub(url);
            // The factory is built on every call but used only when useCustomSSF ends up true
            // below.
            CustomSSLProtocolSocketFactory sslsf = new CustomSSLProtocolSocketFactory(protocols, suites);
            URL serviceURL = new URL(url);
            if ("https".equals(serviceURL.getProtocol())) {
                if (this.protocols != null || this.suites != null) {
                    useCustomSSF = true;
                }
            }
            Options opts = stub._getServiceClient().getOptions();
            opts.setTimeOutInMilliSeconds(timeout);  //応答待ち時間
            opts.setProperty(org.apache.axis2.transport.http.HTTPConstants.SO_TIMEOUT, (int)timeout);
            opts.setProperty(org.apache.axis2.transport.http.HTTPConstants.CONNECTION_TIMEOUT, (int)(timeout));
            // Proxy settings apply only with a host and a port from 2 to 65535; a port of 1, or
            // the default -1, leaves the connection direct. The proxy domain falls back to the
            // host name.
            if (this.proxyHost != null && 1 < this.proxyPort && this.proxyPort < 65536) {
                HttpTransportProperties.ProxyProperties prop = new HttpTransportProperties.ProxyProperties();
                if (this.proxyDomain != null) {
                    prop.setDomain(this.proxyDomain);
                } else {
                    prop.setDomain(this.proxyHost);
                }
                prop.setProxyName(this.proxyHost);
                prop.setProxyPort(this.proxyPort);
                if (this.proxyUser != null && this.proxyPassword != null) {
                    prop.setUserName(this.proxyUser);
                    prop.setPassWord(this.proxyPassword);
                }
                if (useCustomSSF) {
                    sslsf.setProxyHost(this.proxyHost);
                    sslsf.setProxyPort(this.proxyPort);
                    sslsf.setProxyUser(this.proxyUser);
                    sslsf.setProxyPassword(this.proxyPassword);
                } else {
                    opts.setProperty(org.apache.axis2.transport.http.HTTPConstants.PROXY, prop);
                }
                // Chunked transfer encoding is switched off whenever a proxy is configured,
                // whichever path carries the proxy settings.
                opts.setProperty("__CHUNKED__", false);
            }
            opts.setProperty(org.apache.axis2.transport.http.HTTPConstants.REUSE_HTTP_CLIENT, true);

            if (useCustomSSF) {
                // This replaces the https entry in commons-httpclient's process-wide protocol
                // registry, so later https connections made through that library use this factory.
                Protocol myHTTPS = new Protocol("https", sslsf, 443);
                Protocol.registerProtocol("https", myHTTPS);
            }
            stub._getServiceClient().setOptions(opts);
            
            //パスワードをMD5ハッシュの16進文字列(大文字)に変換
             java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
             byte[] b = md.digest(password.getBytes());
             int size = b.length;
             StringBuffer sb = new StringBuffer(size);
             for(int i = 0; i < size;i++){
                 if(b[i] < 16){
                	 if((b[i] & 0xf0) == 0)// 0～15の場合は先頭に"0"を付けて2桁にする
                		 sb.append("0");
                         }
                 sb.append(Integer.toHexString(b[i] < 0 ? 256+b[i] : b[i]).toUpperCase());
                 }
             String pwd = new String(sb);

            WebEDIUploadRequest req = new WebEDIUploadRequest();

            //アップロードサイズの判定
            boolean isEnableSplit = false;
            // Only files larger than 500,000,000 bytes trigger the split check; a file at or below
            // this size is sent in one request.
            long UPLOAD_LIMIT_SIZE = 500000000L;  // 分割アップロード制限サイズ
            int nSplit = 1;
            if (f.length() > UPLOAD_LIMIT_SIZE) {
                // 分割対応のサーバーか否か確認
                req.setUnyoId("##QUERY##");
                req.setFileName("IsEnableSplit");
                try {
                    res = stub.upload(req);
                    if (res == null || res.getResult() != 0) {
                        // 対応していない（失敗）
                        isEnableSplit = false;
                    } else {
                        // 対応している（成功）
                        isEnableSplit = true;
                    }
                } catch (Exception ex) {
                    // 対応していない（WS機能無し）
                    isEnableSplit = false;
                }
            }
            if (isEnableSplit) {
                // 分割対応
                FileInputStream fis = null;
                try {
                    //＜分割＞１ファイルをn個に分割
                    long ttlsize = f.length();
                    // Ceiling division: a 1,200,000,000-byte file gives (1,200,000,000 +
                    // 499,999,999) / 500,000,000 = 3 parts.
                    nSplit = Long.valueOf((ttlsize + (UPLOAD_LIMIT_SIZE - 1)) / UPLOAD_LIMIT_SIZE).intValue();
                    fSplits = new File[nSplit];
                    fis = new FileInputStream(f);
                    byte[] copyBuffer = new byte[250000];
                    for (int i = 0; i < nSplit; i++) {
                        // All parts read from the one shared input stream, so each part starts
                        // where the previous one stopped. The inner loop stops once a part reaches
                        // the limit; with full 250,000-byte reads that takes exactly 2,000 reads,
                        // and short reads can make a part overrun by less than one buffer. The
                        // last part holds the remainder.
                        fSplits[i] = File.createTempFile("WEDIU", "spt");
                        FileOutputStream fos = null;
                        try {
                            long fSent = 0;
                            fos = new FileOutputStream(fSplits[i]);
                            while (true) {
                                int nread;
                                if ((nread = fis.read(copyBuffer)) < 0)
                                    break;
                                fos.write(copyBuffer, 0, nread);
                                fos.flush();
                                fSent += nread;
                                if (fSent >= UPLOAD_LIMIT_SIZE)
                                    break;
                            }
                        } finally {
                            if (fos != null) {
                                try { fos.close(); } catch(Exception ignore) {}
                            }
                        }
                    }
                } finally {
                    if (fis != null) {
                        try { fis.close(); } catch(Exception ignore) {}
                    }
                }
                // In the split path no file name or attachment is set here; the send loop sets
                // both for each part.
                req.setUserId(userId);
                req.setPassword(pwd);
                req.setUnyoId(unyoId);
            } else {
                // 分割非対応
                // リクエストパラメタを設定
                req.setUserId(userId);
                req.setPassword(pwd);
                req.setUnyoId(unyoId);
                // Setting the file name here also replaces the probe's name when the server
                // rejected splitting for a large file.
                req.setFileName(f.getName());
                // 添付ファイルを設定
                FileDataSource fds = new FileDataSource(f);
                DataHandler dh = new DataHandler(fds);
                req.setFile(dh);
            }
            
            //ファイル転送方式をMTOM or SwAAttachmentに設定
            // SwAは使用しない
            stub._getServiceClient().getOptions().setProperty("enableSwA", "false");
            // MTOMを使用
            stub._getServiceClient().getOptions().setProperty("enableMTOM", "true");
            // for large file transfer enter these parameters.
            stub._getServiceClient().getOptions().setProperty("cacheAttachments", "true");
            // Attachments are cached on disk under a WebEDIUpload folder in the JVM temporary
            // directory rather than held in memory.
            stub._getServiceClient().getOptions().setProperty("attachmentDIR", new File(System.getProperty("java.io.tmpdir"), "WebEDIUpload").getPath());

        // for multiThread
        connManager = new MultiThreadedHttpConnectionManager();
        stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty (
                    org.apache.axis2.transport.http.HTTPConstants.MULTITHREAD_HTTP_CONNECTION_MANAGER, connManager );

           // nSplit exceeds 1 only when the server accepted splitting, because it otherwise stays
           // at 1.
           if (nSplit > 1) {
                // 分割対応のサーバー > n個に分割した状態 １．送信系
                String sDateTimeVal = String.valueOf((new java.util.Date()).getTime());
                for (int i = 0; i < nSplit; i++) {
                    // <ファイル名フォーマット> ":"+現在日付時間+":"+アップロード順序+":"+アップロード個数+":"+本当のファイル名
                    String sFilename = ":" + sDateTimeVal + ":" + String.valueOf(i) + ":" + String.valueOf(nSplit) + ":" + f.getName();
                    FileDataSource fds = new FileDataSource(fSplits[i]);
                    DataHandler dh = new DataHandler(fds);
                    req.setFileName(sFilename);
                    req.setFile(dh);
                    res = stub.upload(req);
                    // The loop stops at the first null or negative result; later parts are not
                    // sent, and res holds that failing response.
                    if (res == null || res.getResult() < 0) break;
                }
            } else {
                // 分割なし > req設定済みの状態で送信＝２．送信系
                res = stub.upload(req);
            }
        }
        catch(Exception ex)
        {
            System.out.println("Connect error to WebEDIServiceStub.");
            ex.printStackTrace();
            if (ex instanceof java.rmi.RemoteException) {
                java.rmi.RemoteException remoteErr = (java.rmi.RemoteException)ex;
                Throwable faultElt = remoteErr.detail;
                // Only these network-level causes inside a RemoteException map to -2; a
                // RemoteException with any other detail falls through to -4.
                if (faultElt instanceof java.net.BindException || faultElt instanceof java.net.ConnectException ||
                    faultElt instanceof java.net.MalformedURLException || faultElt instanceof java.net.NoRouteToHostException ||
                    faultElt instanceof java.net.PortUnreachableException ||
                    faultElt instanceof java.net.UnknownHostException || faultElt instanceof java.net.UnknownServiceException) {
                    return -2;
                }
            }
            return -4;
        }
        finally {
            if (fSplits != null) {
                for (int i = 0; i < fSplits.length; i++) {
                    if (fSplits[i] != null) fSplits[i].delete();
                }
                fSplits = null;
            }
            if (connManager != null) {
                    try {
                         connManager.shutdownAll();
                    } catch (Exception ignore) {
                    }
                }
        }
        // A negative server result is returned unchanged and the source file is kept; otherwise
        // the file is deleted when isDelete is set.
        int result = res.getResult();
        if (result < 0) return result;
        if (isDelete) {
            if (!f.delete()) {
                System.out.println("Delete file error.");
                 result = -8;
            }
        }
        return result;
    }

    public void setUnyoId(String unyoId)
    {
        this.unyoId = unyoId;
    }

    public void setPhsFlNm(File f)
    {
        this.f = f;
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setTimeout(long timeout)
    {
        // Converts seconds to milliseconds, so setTimeout(60) gives 60,000 ms.
        this.timeout = timeout * 1000;
    }

    public void setDelete(boolean enable)
    {
        this.isDelete = enable;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public void setProxyUser(String proxyUser) {
        this.proxyUser = proxyUser;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public void setProxyDomain(String proxyDomain) {
        this.proxyDomain = proxyDomain;
    }

    public void setProtocols(String[] protocols) {
        // Protocols and suites are passed to the custom socket factory; setting either one for an
        // https URL switches execute onto that factory.
        this.protocols = protocols;
    }

    public void setSuites(String[] suites) {
        this.suites = suites;
    }

}
