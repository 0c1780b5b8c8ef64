package vic.jplan.net.as2.message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.DigestOutputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Header;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimePartDataSource;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.jcajce.ZlibCompressor;
import org.bouncycastle.cms.jcajce.ZlibExpanderProvider;
import org.bouncycastle.mail.smime.SMIMECompressedGenerator;
import org.bouncycastle.mail.smime.SMIMECompressedParser;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.mail.smime.util.SharedFileInputStream;
import org.bouncycastle.util.encoders.Base64;

import vic.jplan.net.as2.AS2CryptoInfo;
import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2Session;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.file.DAOHandler;
import vic.jplan.net.as2.file.DAOManager;
import vic.jplan.net.as2.file.SharedFileDataSource;
import vic.jplan.net.as2.file.WorkFileManager;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.util.AS2KeyStoreException;
import vic.jplan.net.as2.util.AS2SignException;
import vic.jplan.net.as2.util.Compressor;
import vic.jplan.net.as2.util.CompressorFactory;
import vic.jplan.net.as2.util.Decompressor;
import vic.jplan.net.as2.util.DecompressorFactory;
import vic.jplan.net.as2.util.DigestManager;
import vic.jplan.net.as2.util.EncryptionManager;
import vic.jplan.net.as2.util.HeaderUtility;
import vic.jplan.net.as2.util.HeaderValue;
import vic.jplan.net.as2.util.KeyStoreManager;
import vic.jplan.net.as2.util.SignManager;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.util.DataCountInputStream;

/**
 * AS2 電文（MDN も含む）のコンパイル処理。
 */
public class AS2Message {
    private static Log log = LogFactory.getLog(AS2Message.class);
    /** Signクラス */
    private static SignManager SM = new SignManager();
    /** EncryptionManager */
    private static EncryptionManager EM = new EncryptionManager();
    /** digest manager */
    private DigestManager DM = null;
    /** KeyStore Manger */
    private KeyStoreManager KSM = null;
    /** ファイル */
    private File file = null;
    /** IOストリーム */
    private InputStream is = null;
    /** IOストリーム */
    private DigestInputStream dis = null;
    /** IOストリーム */
    private SharedFileInputStream sis = null;
    /** IOストリーム */
    private SharedFileDataSource lastSFDS = null;
    /** 送信ではこれを参照する。 */
    private SMIMESignedGenerator signer = null;

    /** コンストラクタ */
    public AS2Message(DigestManager DM, KeyStoreManager KSM) {
        // Stored without null checks; a null manager only fails later, with a NullPointerException
        // at its first use.
        this.DM = DM;
        this.KSM = KSM;
    }

    /**
     * 保持しているリソースを解放する。
     */
    public void destroy() {
        // Each field is cleared before its stream is closed, and every close error is swallowed,
        // so the remaining resources are still released.
        DM = null;
        KSM = null;
        file = null;
        InputStream in = is;
        is = null;
        // A null stream makes close throw, and the catch absorbs that too.
        try { in.close(); } catch(Exception e) {}
        DigestInputStream indis = dis;
        dis = null;
        try { indis.close(); } catch(Exception e) {}
        SharedFileInputStream insis = sis;
        sis = null;
        if (insis != null) {
            try { insis.close(); } catch(Exception e) {}
        }
        SharedFileDataSource insfds = lastSFDS;
        lastSFDS = null;
        if (insfds != null) {
            try { insfds.close(); } catch(Exception e) {}
        }
    }

    /**
     * S/MIME のフォーマットをコンパイルする。
     * @param snds Session 格納データ
     * @param headers HTTPヘッダ格納場所
     * @return ファイル
     * @exception AS2Exception
     */
    public File compile(AS2Session snds, HashMap<String, String> headers)
        throws AS2Exception {
        // Only the first data item is sent. An empty list throws IndexOutOfBoundsException here,
        // outside the try, so it is not wrapped.
        ArrayList<AS2DataInfo> dataList = snds.getAllData();
        AS2DataInfo as2data = dataList.get(0);
        String contentType = as2data.getContentType();  // ContentTypeの取得
        if (contentType == null || contentType.length() == 0) {
            // The default is written back to the data info, so later readers see it; the charset
            // added below is not written back.
            contentType = "application/octet-stream";
            as2data.setContentType(contentType);
        }
        String charset = as2data.getCharset();  // Charsetの取得
        // The charset is appended only to text types; for example "text/plain" with "UTF-8"
        // becomes "text/plain; charset=UTF-8".
        if (charset != null && charset.length() > 0 && contentType.startsWith("text/")) {
            contentType += "; charset=" + charset;
        }
        MimeBodyPart body = null;
        try {
            DataSource ds = null;
            Object dao = as2data.getDataAccessObject(); // 取り出し
            // Without a data access object the payload is read from the file path; otherwise
            // DAOManager picks a handler for that object, which builds the source.
            if (dao == null) {  // 旧フォーマット
                String dataPath = as2data.getDataPath();
                File f = new File(dataPath);
                ds = new FileDataSource(f);
            } else {    // 新フォーマット
                DAOHandler daoh = DAOManager.get(dao);
                ds = daoh.get(dao, contentType);
            }
            DataHandler dh = new DataHandler(ds);
            body = new MimeBodyPart();
            body.setDataHandler(dh);
            body.setHeader("Content-Type", contentType);
            // 署名、暗号化または圧縮がある場合、Content-Transfer-Encoding をヘッダーに加える。
            if (snds.isSign() || snds.isCrypto() || snds.isAS2Compress()) {
                String encoding = as2data.getEncoding();
                if ( encoding == null || encoding.length() == 0 ) encoding = "binary";
                body.setHeader("Content-Transfer-Encoding", encoding);
            }
            // filename取得
            String fileName = as2data.getFileName();
            if (fileName != null && fileName.length() > 0) {
                body.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            }
        } catch (AS2Exception ex) {
            throw ex;
        } catch (Exception ex) {
            throw new AS2MessageException("AS2Message.CreateMimeError", ex);
        }
        if (snds.isSign()) {    // 署名処理
            body = sign(snds, body);
        }
        // 圧縮処理
        if (snds.isAS2Compress()) {
            SMIMECompressedGenerator fact = new SMIMECompressedGenerator();
            try {
                // Here only null is replaced by "binary".
                String encoding = snds.getAllData().get(0).getEncoding();
                if (encoding == null) encoding = "binary";
                fact.setContentTransferEncoding(encoding);
                body = fact.generate(body, new ZlibCompressor());
            } catch (Exception e) {
                throw new AS2MessageException("Compress.CompressError", e);
            }
        }
        // Encryption is skipped without error when the crypto info or its store info is missing.
        if (snds.isCrypto()) {  // 暗号化処理
            AS2CryptoInfo as2crypto = snds.getCrypto();
            if (as2crypto != null) {
                StoreInfo si = as2crypto.getStoreInfo();
                if (si != null) {
                    KeyStore ks = KSM.getKeyStore(si);
                    String encAlg = as2crypto.getEncAlg();
                    if (encAlg == null || encAlg.length() == 0) {
                        // The default algorithm is written back, so the session reports the
                        // algorithm that was actually used.
                        encAlg = "TripleDES";
                        as2crypto.setEncAlg(encAlg);
                    }
                    body = EM.encrypt(body, encAlg, ks);
                }
            }
        }
        // These locals shadow the fields; doHTTPCompile writes the file field and also returns it.
        InputStream is = null;
        File file = null;
        try {
            is = body.getInputStream();
            // The outermost part's headers become HTTP headers; a later header with the same name
            // overwrites an earlier one in the map.
            Enumeration e = body.getAllHeaders();   // message header
            while (e.hasMoreElements()) {
                Header h = (Header)e.nextElement();
                headers.put(h.getName(), h.getValue());
            }
            // doHTTPCompile closes the stream in its finally block, so only the error paths below
            // close it here.
            file = doHTTPCompile(snds, is, headers);    // message body
            return file;
        } catch (AS2Exception ex) {
            if (is != null) {
                try { is.close(); } catch(Exception e) {}
            }
            throw ex;
        } catch (Exception ex) {
            if (is != null) {
                try { is.close(); } catch(Exception e) {}
            }
            throw new AS2MessageException("AS2Message.ByteArrayError", ex);
        }
    }

    /**
     * MDN のフォーマットをコンパイルする。
     * @param snds Session 格納データ
     * @param headers HTTPヘッダ格納場所
     * @param reportStatus MDNステータス
     * @return InputStream ０バイトの場合はnullを返す。
     * @exception AS2Exception
     */
    public InputStream compile(AS2Session snds, HashMap<String, String> headers,
        AS2ReportStatus reportStatus) throws AS2Exception {
        AS2Report report = new AS2Report();
        // A null body means the MDN is sent as zero bytes, so the method returns before any header
        // is touched.
        MimeBodyPart body = report.compile(snds, reportStatus);
        if (body == null) return null;  // ０バイト返送の場合
        // MDN変換
        report.save(reportStatus.getMDNFile(), -1L, null);   // charsetなしで退避
        if (snds.isSign()) {    // 署名処理
            body = sign(snds, body);
        }
        InputStream is = null;
        try {
            is = body.getInputStream();
            Enumeration e = body.getAllHeaders();   // message header
            while (e.hasMoreElements()) {
                Header h = (Header)e.nextElement();
                headers.put(h.getName(), h.getValue());
            }
            // When Content-MD5 or content-encoding is required, the body goes through
            // doHTTPCompile so that those headers get added. The resulting work file is then read
            // fully into memory, and the caller receives a stream that does not depend on the
            // file.
            if (snds.isContentMD5() || snds.isCompress()) {
                File file = doHTTPCompile(snds, is, headers);   // message body (Content-MD5タグを付加する目的)
                FileInputStream fis = null;
                byte[] data = null;
                try {
                    fis = new FileInputStream(file);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int len = -1;
                    while((len = fis.read(buf)) > 0) {
                        baos.write(buf, 0, len);
                    }
                    data = baos.toByteArray();
                    baos.close();
                } finally {
                    if (fis != null) {
                        try { fis.close(); } catch(Exception e1) {}
                    }
                }
                is = new ByteArrayInputStream(data);
            }
            // Without MD5 or compression the raw MIME stream is returned, and the caller must
            // close it.
            return is;
        } catch (AS2Exception ex) {
            if (is != null) {
                try { is.close(); } catch(Exception e) {}
            }
            throw ex;
        } catch (Exception ex) {
            if (is != null) {
                try { is.close(); } catch(Exception e) {}
            }
            throw new AS2MessageException("AS2Message.ByteArrayError", ex);
        }
    }

    /**
     * 署名処理。
     * @param snds Session 格納データ
     * @param body 署名前のMIME電文
     * @return MIME電文
     */
    private MimeBodyPart sign(AS2Session snds, MimeBodyPart body)
        throws AS2SignException, AS2KeyStoreException {
        // Without store info nothing can be signed, so that case fails before the keystore is
        // loaded.
        AS2SignInfo as2sign = snds.getSign();
        StoreInfo si = as2sign.getStoreInfo();
        if (si == null) {
            throw new AS2SignException("AS2Message.NoStoreInfo");
        }
        KeyStore ks = KSM.getKeyStore(si);
        // The list serves as an out-parameter: SM.sign puts the generator it used at index 0.
        ArrayList<SMIMESignedGenerator> signerWrapper = new ArrayList<SMIMESignedGenerator>();
        MimeMultipart part = SM.sign(body, as2sign, ks, signerWrapper);
        signer = signerWrapper.get(0);
        // The multipart/signed content is wrapped in a new part whose Content-Type, including the
        // boundary, is copied from the multipart.
        MimeBodyPart sBody = new MimeBodyPart();    // body part
        try {
            sBody.setContent(part);
            sBody.setHeader("Content-Type", part.getContentType());
            return sBody;
        } catch (Exception ex) {
            throw new AS2SignException("AS2Message.CreateMimeError", ex);
        }
    }

    /**
     * AS2の送信処理をする。
     * 圧縮と MD5 ダイジェストの算出である。
     * @param ses AS2Session
     * @param is InputStream 送信データ
     * @param headers Map HTTPヘッダ格納先
     * @return 送信データを書き出した作業ファイル
     * @exception AS2Exception
     */
    private File doHTTPCompile(AS2Session ses, InputStream is, HashMap<String, String> headers)
        throws AS2Exception {
        OutputStream os = null;
        OutputStream fos = null;
        DigestOutputStream dos = null;
        OutputStream cos = null;
        try {
            // ユニークなファイル名を作成
            String mid = ses.getMessageId();
            // The file name comes from the absolute hash of the message id; for example a hash of
            // -5 gives "5", and a null id gives "0". Integer.MIN_VALUE stays negative because its
            // negation overflows back to itself.
            int hash = (mid == null) ? 0 : mid.hashCode();
            if (hash < 0) hash *= -1;
            mid = String.valueOf(hash);
            // The file field is updated here, so after the call it names the latest work file.
            file = WorkFileManager.create("SD", mid);   // create file
            fos = new FileOutputStream(file);
            // The chain is file ← digest ← compressor: data goes through the compressor first, so
            // the MD5 covers the compressed bytes that go on the wire.
            os = fos;   // top outputstream
            if (ses.isContentMD5()) {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                dos = new DigestOutputStream(os, md5);
                os = dos;
            }
            if (ses.isCompress()) { // compress
                String enc = ses.getCompress();
                Compressor comp = CompressorFactory.get(enc);
                cos = comp.wrap(os);
                os = cos;
                // The encoding name goes into Content-Encoding exactly as the session gives it.
                headers.put("Content-Encoding", enc);    // set header
            }
            byte[] b = new byte[8192];
            int size = -1;
            while ((size = is.read(b, 0, b.length)) > 0) {
                os.write(b, 0, size);
            }
            // Closing the outermost stream pushes the compressor's final bytes down through the
            // digest into the file.
            os.flush();
            os.close();
            if (ses.isContentMD5()) {   // dos は os がクローズされたあとでないとデータが閉じられない。
                MessageDigest md5 = dos.getMessageDigest();
                // DM turns the finished digest into the header value.
                headers.put("Content-MD5", DM.getMessageDigest(md5));
            }
        } catch (AS2Exception ex) {
            throw ex;
        } catch (Exception ex) {
            throw new AS2MessageException("AS2Message.HttpSendError", ex);
        } finally {
            // Every layer is closed again; repeated closes and close errors are ignored. The
            // caller's input stream is closed here as well.
            if (is != null) try { is.close(); } catch(Exception e) {}   // クローズ
            if (os != null) try { os.close(); } catch(Exception e) {}
            if (fos != null) try { fos.close(); } catch(Exception e) {}
            if (dos != null) try { dos.close(); } catch(Exception e) {}
            if (cos != null) try { cos.close(); } catch(Exception e) {}
        }
        return file;
    }

    /**
     * MIME電文に変換する。
     * @param snds Session 送信情報
     * @param rcvs Session 受信情報
     * @param is 受信電文
     * @param ct Content-Type
     * @param p エラー処理件出力用プロパティ
     * @return 変換後の電文
     * @exception AS2Exception
     */
    public MimeBodyPart decompile(AS2Session snds, AS2Session rcvs, InputStream is,
        String ct, AS2Properties p) throws AS2Exception {
        try {
            // 件数チェック
            String cLen = rcvs.getHeader("CONTENT-LENGTH");
            if (cLen != null) {
                try {
                    long len = Long.parseLong(cLen);
                    DataCountInputStream dcis = new DataCountInputStream(is);
                    dcis.setSpecCount(len);
                    is = dcis;
                } catch (Exception e) {
                }
            }
            // MD5 Digestを確認
            if (rcvs.isContentMD5()) {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                dis = new DigestInputStream(is, md5);
                is = dis;
            }
            // 解凍処理をセットする
            if (rcvs.isCompress()) {    // コンテントエンコーディング
                String enc = rcvs.getCompress();
                Decompressor decomp = DecompressorFactory.get(enc);
                is = decomp.wrap(is);
            }
        } catch (AS2Exception ex) {
            throw ex;
        } catch (Exception ex) {
            throw new AS2MessageException("AS2Message.HttpRecvError", ex);
        }
        // 以後、ストリームはnullでない
        MimeBodyPart body = null;
        // With no signature, encryption or AS2 compression, the stream becomes a plain part backed
        // by a "PT" data source.
        if (! rcvs.isSign() && ! rcvs.isCrypto() && ! rcvs.isAS2Compress()) {
            try {
                DataSource src = getDataSource(rcvs, "PT", is, ct);
                DataHandler dh = new DataHandler(src);
                body = new MimeBodyPart();
                body.setDataHandler(dh);
                // MIME header check
                if (log.isDebugEnabled()) {
                    log.debug("********** MIME HEADER START **********");
                    for (Enumeration e = body.getAllHeaders(); e.hasMoreElements();) {
                        Header h = (Header)e.nextElement();
                        if (h != null) log.debug(h.getName() + ": " + h.getValue());
                    }
                    log.debug("********** MIME HEADER END **********");
                }
                // The headers are logged before the caller's Content-Type is set, so the log shows
                // what the data handler produced.
                body.setHeader("Content-Type", ct);
                // Content-Transfer-Encoding をヘッダーに加える。
                String v = rcvs.getHeader("CONTENT-TRANSFER-ENCODING");
                if ( v != null && v.length() > 0 ) {
                    body.setHeader("Content-Transfer-Encoding", v);
                }
                return body;
            } catch (Exception ex) {
                throw new AS2MessageException("AS2Message.MsgRecvError", ex);
            }
        }
        // ***** 条件の順序に注意
        if (rcvs.isCrypto()) {    // 暗号化処理の復号。
            try {
                DataSource src = getDataSource(rcvs, "DC", is, ct);
                DataHandler dh = new DataHandler(src);
                body = new MimeBodyPart();
                body.setDataHandler(dh);
                // 証明書使用
                StoreInfo si = rcvs.getCrypto().getStoreInfo();
                if (si == null) throw new AS2MessageException("AS2Message.NoDecryptStore");
                KeyStore ks = KSM.getKeyStore(si);
                // The decrypted stream is kept in the sis field because the new part reads from it
                // lazily.
                sis = EM.decrypt(body, si, ks); // 復号
                // 新しい body part を作成。
                body = new MimeBodyPart(sis);
                if (log.isDebugEnabled()) {
                    log.debug("Following 1st MIME header has been encrypted.");
                    for (Enumeration e = body.getAllHeaders(); e.hasMoreElements();) {
                        Header h = (Header)e.nextElement();
                        if (h != null) log.debug(h.getName() + ": " + h.getValue());
                    }
                }
                String contentType = body.getContentType();
                if (contentType == null) throw new AS2MessageException("AS2Message.NoDecryptContentType");
                HeaderValue hv = new HeaderValue(contentType);
                // Decrypted content marked as compressed-data is checked against the properties
                // and the session.
                if (hv.getParam("smime-type") != null && hv.getParam("smime-type").equalsIgnoreCase("compressed-data")) {
                    HeaderUtility.checkApplicationPkcs7Mime(hv, p, rcvs);
                }
                String name = hv.getName();
                if (name == null) name = new String();
                else name = name.toLowerCase();
                // When the decrypted content is itself signed, ct takes the inner Content-Type.
                if ("multipart/signed".equals(name)) {   // ハッシュコードがある場合
                    HeaderUtility.checkMultipartSigned(hv, p, rcvs);
                    ct = contentType;   // 新しいcontentTypeを保持。
                }
            } catch (AS2Exception ex) {
                throw ex;
            } catch (Exception ex) {
                throw new AS2MessageException("AS2Message.DecryptError", ex);
            }
        }
        if (rcvs.isAS2Compress()) { // 圧縮情報があれば、展開
            log.debug("This message is compressed.");  // compressed-data
            InputStream cis = null;
            try {
                // body is still null only when the message was not encrypted, so the raw stream is
                // stored in a "CP" work file.
                if (body == null) { // 暗号化ではない場合。
                    DataSource src = getDataSource(rcvs, "CP", is, ct);
                    DataHandler dh = new DataHandler(src);
                    body = new MimeBodyPart();
                    body.setDataHandler(dh);
                }
                SMIMECompressedParser parser = new SMIMECompressedParser(body);
                CMSTypedStream cts = parser.getContent(new ZlibExpanderProvider());
                cis = cts.getContentStream();
                // The previous stream is closed only after the expanded content has been copied
                // into a new "AP" work file.
                SharedFileInputStream prevSis = sis;
                sis = getSharedFileInputStream(cis, "AP");
                if (prevSis != null) try { prevSis.close(); } catch(Exception e) {}
                body = new MimeBodyPart(sis);
                // ct follows the decompressed part's type, so the signature step sees the inner
                // type.
                ct = body.getContentType();
                cis.close();
                String contentType = body.getContentType();
                if (contentType == null) throw new AS2MessageException("AS2Message.DecompressError");
                HeaderValue hv = new HeaderValue(contentType);
                String name = hv.getName();
                if (name == null) name = new String();
                else name = name.toLowerCase();
                if ("multipart/signed".equals(name)) {   // ハッシュコードがある場合
                    HeaderUtility.checkMultipartSigned(hv, p, rcvs);
                    ct = contentType;   // 新しいcontentTypeを保持。
                }
            } catch (Exception ex) {
                // 展開に失敗したことをコード。
                throw new AS2Exception("AS2Message.DecompressError", ex);
            } finally {
                if (cis != null) try { cis.close(); } catch(Exception e) {}
            }
        }
        // Here body is non-null, because the unwrapped-plain case has already returned.
        if (!rcvs.isSign()) return body;    // 署名処理しない場合は受信電文を返す。
        try {
            // 署名処理あり
            // 証明書取得
            KeyStore ks = null;
            // The trusted store is taken from the received session, then from the sending session;
            // if neither has one, verify receives a null keystore.
            StoreInfo si = rcvs.getTrustedSignStoreInfo();    // 受信から取得
            if (si == null) si = snds.getTrustedSignStoreInfo();   // MDNの受信ならば存在しない可能性あり
            if (si != null) ks = KSM.getKeyStore(si);
            DataSource ds = null;
            MimePartDataSource source = null;
            // body is null only when the message was neither encrypted nor compressed. The raw
            // stream then gets a synthetic header line so that MimeBodyPart can parse it; for
            // example a ct of "multipart/signed; boundary=x" makes the file start with
            // "Content-Type: multipart/signed; boundary=x" and a blank line.
            if (body == null) {
                body = new MimeBodyPart();
                sis = getSharedFileInputStream(is, "SN", ct);
                body = new MimeBodyPart(sis);
                source = new MimePartDataSource(body);
            } else {
                source = new MimePartDataSource(body);
            }
            MimeMultipart multiPart = new MimeMultipart((DataSource)source);
            if (log.isDebugEnabled()) {
                for (int i = 0; i < multiPart.getCount(); i++) {
                    MimeBodyPart part = (MimeBodyPart)multiPart.getBodyPart(i);
                    log.debug("MIME header of received message or signature.");
                    for (Enumeration e = part.getAllHeaders(); e.hasMoreElements();) {
                        Header h = (Header)e.nextElement();
                        if (h != null) log.debug(h.getName() + ": " + h.getValue());
                    }
                }
            }
            // The hash returned by verify is stored on the session's sign info.
            String hash = SM.verify(multiPart, ks);
            AS2SignInfo as2sign = rcvs.getSign();
            as2sign.setHash(hash);
            // CMS をチェック
            for (int i = 0; i < multiPart.getCount(); i++) {
                MimeBodyPart part = (MimeBodyPart)multiPart.getBodyPart(i);
                String contentType = part.getContentType();
                if (contentType == null) return part;
                contentType = contentType.toLowerCase();
                if (contentType.indexOf("pkcs7-signature") > -1) continue;
                HeaderValue hv = new HeaderValue(contentType);
                if (hv.getParam("smime-type") != null && hv.getParam("smime-type").equals("compressed-data")) {
                    rcvs.setAS2Compress(true);
                }
                return part;
            }
            return body;
        } catch (AS2Exception ex) {
            throw ex;
        } catch (Exception ex) {
            throw new AS2MessageException("AS2Message.ParseSignError", ex);
        }
    }

    /**
     * 受信データから DataSource を作成する。
     * @param rcvs AS2Session 受信情報
     * @param proc ファイル作成プロセス名
     * @param is InputStream 受信データ
     * @param ct String Content-Type
     * @exception IOException
     */
    private DataSource getDataSource(AS2Session rcvs, String proc, InputStream is, String ct)
        throws IOException {
        // Messages are spooled to a work file named from the absolute hash of the message id, or
        // of the stream's identity hash when the id is null; other input is buffered in memory.
        if (rcvs.isMessage()) {
            // ユニークなファイル名を作成
            String mid = rcvs.getMessageId();
            int hash = (mid == null) ? is.hashCode() : mid.hashCode();
            if (hash < 0) hash *= -1;
            mid = String.valueOf(hash);
            File file = WorkFileManager.create(proc, mid);  // create file
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] b = new byte[8192];
                int size = -1;
                while ((size = is.read(b)) > 0) {
                    fos.write(b, 0, size);
                }
                fos.flush();
            } finally {
                if (fos != null) try { fos.close(); } catch(Exception e) {}
            }
            SharedFileDataSource sfds = new SharedFileDataSource(file, ct);
            // The previous data source is closed only after the new one exists.
            if (lastSFDS != null) lastSFDS.close(); // 前のセットを閉じる。
            lastSFDS = sfds;
            return sfds;
        } else {
            return new ByteArrayDataSource(is, ct);
        }
    }

    /**
     * ContentMD5を返す。
     */
    public String getContentMD5() {
        if (dis == null) return null;
        MessageDigest md5 = dis.getMessageDigest();
        return DM.getMessageDigest(md5);
    }

    /**
     * 署名時に生成されたダイジェストを Base64 文字列で返す。
     * 署名処理が済んでいない場合は null を返す。
     */
    public String getSignedHash(AS2SignInfo as2sign) {
        // Null until sign has run on this instance.
        if (signer == null) return null;
        Map digests = signer.getGeneratedDigests();
        // The digest is looked up under the algorithm that SM maps the sign info's algorithm name
        // to; a missing entry or a non-byte-array entry gives null.
        Object digest = digests.get(SM.getAlg(as2sign.getSignAlg()));
        if (digest != null && digest instanceof byte[]) {
            // Base64 してから文字列化。
            return new String(Base64.encode((byte[])digest));
        }
        return null;
    }

    private SharedFileInputStream getSharedFileInputStream(InputStream is, String proc) {
        // Without a content type, no header line is written ahead of the data.
        return getSharedFileInputStream(is, proc, null);
    }

    private SharedFileInputStream getSharedFileInputStream(InputStream is, String proc,
        String ct) {
        FileOutputStream fos = null;
        try {
            // The work-file name comes from the stream's identity hash, made non-negative the same
            // way as in doHTTPCompile.
            int hash = is.hashCode();
            if (hash < 0) hash *= -1;
            String id = String.valueOf(hash);
            File file = WorkFileManager.create(proc, id);
            fos = new FileOutputStream(file);
            // The header line and the blank line let MimeBodyPart parse the raw body as a MIME
            // part.
            if (ct != null) {
                byte[] cb = ("Content-Type: " + ct + "\n\n").getBytes();
                fos.write(cb);
            }
            byte[] b = new byte[8192];
            int size = -1;
            while ((size = is.read(b)) > 0) {
                fos.write(b, 0, size);
            }
            fos.flush();
            return new SharedFileInputStream(file);
        } catch (Exception ex) {
            // Any failure is swallowed and returns null, so callers receive no stream instead of
            // an exception.
            return null;
        } finally {
            if (fos != null) try { fos.close(); } catch(Exception e) {}
            // The input stream is always closed, even on success, so the caller cannot read it
            // again.
            if (is != null) try { is.close(); } catch(Exception e) {}
        }
    }
}
