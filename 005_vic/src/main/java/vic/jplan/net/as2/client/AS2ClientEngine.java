/*
 * Sends one AS2 message or MDN to a partner over HTTP POST and turns the reply into a response
 * session. execute validates the request with AS2ClientParameter, builds a PostMethod for the URL
 * path and hands off to executeImpl. executeImpl compiles the body, lets HTTPManager configure the
 * HttpClient, posts, collects upper-cased response headers and checks the status. Depending on the
 * request kind and the DisposeUnnecessaryResponse property, it either returns after parsing
 * headers or decodes the body as an MDN report, saves it and checks Content-MD5 and MIC. The
 * header, digest and HTTP managers are static and shared by all engines; each engine owns a
 * KeyStoreManager.
 */
package vic.jplan.net.as2.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Security;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.BodyPart;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.FileRequestEntity;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.file.WorkFileManager;
import vic.jplan.net.as2.http.HTTPStatusCodeHandler;
import vic.jplan.net.as2.message.AS2Message;
import vic.jplan.net.as2.message.AS2Report;
import vic.jplan.net.as2.message.AS2ReportStatus;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2IntegrityCheckException;
import vic.jplan.net.as2.util.DigestManager;
import vic.jplan.net.as2.util.HeaderManager;
import vic.jplan.net.as2.util.HeaderUtility;
import vic.jplan.net.as2.util.KeyStoreManager;

public class AS2ClientEngine {

    /**
     * Separate logger category for the raw response body, so body dumps can be switched on at
     * debug level independently of the header dumps written to log.
     */
    private static Log log = LogFactory.getLog(AS2ClientEngine.class);
    private static Log detaillogger =
    	LogFactory.getLog("vic.jplan.net.as2.client.AS2DetailLog");

    /**
     * Shared by every engine instance; the static block below fills it with header creators and
     * parsers once, when the class loads.
     */
    private static HeaderManager HM = new HeaderManager();
    private static DigestManager DM = new DigestManager();
    private KeyStoreManager KSM = new KeyStoreManager();
    private static HTTPManager HTTPM = new HTTPManager();
    /**
     * Empty array used only as a monitor for the one-time provider registration in the
     * constructor.
     */
    private static byte[] LOCK = new byte[0];

    static {
        //SETTING
        AS2Properties prop = AS2PropertiesManager.getClientAction();

        // HeaderCreator / HeaderParser
        Enumeration<?> e = prop.propertyNames();
        // Each property key starting with "Creator." or "Parser." names a class to register with
        // HM; the key suffix is ignored and only the value matters, and missing or blank values
        // are skipped.
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();

            if (key.startsWith("Creator.")) {
                String v = prop.getProperty(key);
                if (v == null)
                    continue;
                v = v.trim();
                if (v.length() == 0)
                    continue;

                // A class that fails to load is logged and skipped, so one bad entry neither stops
                // the rest nor makes class initialisation fail.
                try {
                    HM.addCreator(v);
                } catch (Exception ex) {
                    log.error("Unable to load " + v + ".", ex);
                }
            } else if (key.startsWith("Parser.")) {
                String v = prop.getProperty(key);

                if (v == null)
                    continue;
                v = v.trim();
                if (v.length() == 0)
                    continue;

                try {
                    HM.addParser(v);
                } catch (Exception ex) {
                    log.error("Unable to load " + v + ".", ex);
                }
            }
        }

        // Runs once, after all property keys have been read.
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap
                .getDefaultCommandMap();
        // The default CommandMap is process-wide, so this text/plain handler registration affects
        // every JavaMail user in the JVM, not just this engine.
        mc.addMailcap("text/plain;;x-java-content-handler=vic.jplan.net.as2.util.TextPlainContentHandler");
        CommandMap.setDefaultCommandMap(mc);
    }

    /**
     * creates an instance.
     */
    public AS2ClientEngine() {
        // Double-checked registration: the outer test avoids taking the lock on every
        // construction, and the inner one stops two threads that both saw no "BC" provider from
        // inserting it twice. Position 2 puts Bouncy Castle second in the JCA provider preference
        // order.
        if (Security.getProvider("BC") == null) {
            synchronized (LOCK) {
                if (Security.getProvider("BC") == null) {
                    Security.insertProviderAt(new BouncyCastleProvider(), 2);
                }
            }
        }
    }

    /**
     * Sends the sending session data without a session for asynchronous MDN.
     *
     * @param snds
     *            The send session data.
     * @return The return session data.
     * @exception AS2Exception
     */
    public AS2ClientSession execute(AS2ClientSession snds) throws AS2Exception {
        // With rcvs null, an MDN session (one whose report carries an AS2MDN) fails in
        // AS2ClientParameter.parse with "Param.RcvSesNotFound", so this overload suits plain
        // messages.
        return execute(snds, null);
    }

    /**
     * Sends the sending session data, and generates the receiving session data.
     *
     * @param snds
     *            The send session data.
     * @param rcvs
     *            The sending session data for asynchronous MDN. If this is a
     *            synchronous MDN acknowledgement, specify null.
     * @return The receiving session data.
     * @exception AS2Exception
     */
    public AS2ClientSession execute(AS2ClientSession snds, AS2ClientSession rcvs)
            throws AS2Exception {
        // Validation runs before the try, so a parse failure throws without the cleanup below;
        // parse also marks snds as a message or an MDN, which executeImpl relies on.
        AS2ClientParameter param = new AS2ClientParameter();
        param.parse(snds, rcvs);

        PostMethod post = null;
        try {
            String path = param.getPath(snds.getURL());
            post = new PostMethod(path);

            return executeImpl(snds, post, param, rcvs);
        } catch (AS2Exception ex) {
            throw ex;
        } finally {
            if (post != null) {
                try {
                    post.releaseConnection();
                } catch (Exception e) {
                }
            }
            // Keystore state is cleared and the work-file manager torn down whether executeImpl
            // returned or threw, once parameter parsing has succeeded.
            KSM.clear();
            WorkFileManager.destroy();
        }
    }

    private AS2ClientSession executeImpl(AS2ClientSession req,
            PostMethod post, AS2ClientParameter param,
            AS2ClientSession rcvs) throws AS2Exception {
        // Header map built from the session and the parsed parameters; it is the source of the
        // request headers and, after sending, the record of what was actually put on the post.
        HashMap<String, String> reqh = HM.createHeaders(req, param);

        AS2Properties prop = AS2PropertiesManager.getClientAction();

        AS2Message reqmsg = new AS2Message(DM, KSM);
        int status = 0;
        InputStream is = null;
        try {
            // ENCODE & SEND
            RequestEntity entity = null;
            // A message is compiled to a work file and posted from disk; an MDN is compiled to a
            // stream, with a report status carrying the MDN output file and the asynchronous
            // receive session. The stream is kept in is so the finally block can close it.
            if (req.isMessage()) {

            	File file = reqmsg.compile(req, reqh);
            	entity = new FileRequestEntity(file,null);
            } else {
                AS2ReportStatus reportStatus = null;
                reportStatus = new AS2ReportStatus();
                reportStatus.setMDNFile(param.getMDNFile());
                reportStatus.setReceiveSession(rcvs);

                is = reqmsg.compile(req, reqh, reportStatus);
                entity = new InputStreamRequestEntity(is);
            }

            // A fresh HttpClient per exchange; proxy, authentication, host (which also receives
            // KSM) and method parameters are all set before executeMethod.
            HttpClient client = new HttpClient();

            HTTPM.setProxy(client, param.getURL());
            HTTPM.setAuth(client, post, param.getURL(), req);
            HTTPM.setHost(client, param.getURL(), req, KSM);
            HTTPM.setParameters(client, post);

            post.setRequestEntity(entity);

            Iterator<String> i = reqh.keySet().iterator();
            while (i.hasNext()) {
                String key = i.next();
                String value = reqh.get(key);
                // Values holding a line feed are flattened to one line: CR removed, then each LF
                // and tab turned into a space, so "a\r\n\tb" becomes "a", two spaces, "b". Values
                // with no LF pass unchanged, tabs included.
                if(value!=null&&value.indexOf("\n")>-1){
                	value=value.replaceAll("\r", "");
                    value=value.replaceAll("\n", " ");
                    value=value.replaceAll("\t", " ");
                }
                post.addRequestHeader(key, value);
            }

            try {
                if (log.isDebugEnabled()) {
                    Header[] rfs = post.getRequestHeaders();
					if (rfs != null) {
                        log
                                .debug("******** AS2 REQUEST HEADER START ********");
						for (int j = 0; j < rfs.length; j++) {
							if (rfs[j] != null) {
								String rhv = rfs[j].getValue();
								if (rhv == null)
									rhv = new String();
								log.debug(rfs[j].getName() + ": " + rhv);
							}
						}
						log
								.debug("******** AS2 REQUEST HEADER END **********");
					}
                }

                log.info("connect to " + req.getURL());
                // Any failure of executeMethod, I/O or otherwise, becomes an AS2ConnectException
                // naming the target URL.
                status = client.executeMethod(post);
                log.info("receive " + status);
            } catch (Exception ex) {
            	throw new AS2ConnectException("ClientEngine.SendMessageError",
	                        req.getURL(), ex);
            } finally {
                // Runs even when sending failed, copying every header now on the post back into
                // reqh and overwriting entries of the same name.
                Header[] rhs = post.getRequestHeaders();
				if (rhs != null) {
                    for (int i1 = 0; i1 < rhs.length; i1++) {
                        reqh.put(rhs[i1].getName(), rhs[i1].getValue());
                    }
                }
            }
        } catch (AS2Exception as2ex) {
            throw as2ex;
        } finally {
        	// The signed hash is read from reqmsg here, before reqmsg.destroy() below, and stored
        	// on the request's sign info; it is recorded even when sending threw.
        	if(req.isSign()){
        		AS2SignInfo as2sign = req.getSign();
        		as2sign.setHash(reqmsg.getSignedHash(as2sign));
        	}
        	if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (Exception e) {
                }
            }
            try {
                reqmsg.destroy();
            } catch (Exception e) {
            }
        }

        // Response headers are keyed by upper-cased name with trimmed values and a null value
        // stored as empty, so later lookups such as "CONTENT-LENGTH" match whatever case the
        // partner sent. Failures while reading or logging them are swallowed.
        HashMap<String, String> resh = new HashMap<String, String>();
        try {
            Header[] rhs = post.getResponseHeaders();
            log.debug("********** AS2 RESPONSE HEADER START **********");
			if (rhs != null) {
				for (int i = 0; i < rhs.length; i++) {
                    if (rhs[i] != null) {
	                    String rhv = rhs[i].getValue();
						log.debug(rhs[i].getName() + ": " + rhv);
						if (rhv == null)
							rhv = new String();
						rhv = rhv.trim();
                        resh.put(rhs[i].getName().toUpperCase(), rhv);
                    }
                }
            }
            log.debug("********** AS2 RESPONSE HEADER END **********");

            if (detaillogger.isDebugEnabled()) {
            	detaillogger.debug("********* AS2 RESPONSE BODY START *******");
            	detaillogger.debug(post.getResponseBodyAsString());
            	detaillogger.debug("********* AS2 RESPONSE BODY END *********");
            }
        } catch (Exception e) {
        }


        AS2ClientSession res = new AS2ClientSession(resh);
        res.setHTTPStatusCode(status);
        // Status and response headers are checked before any body handling; the status is already
        // stored on res by then.
        HTTPStatusCodeHandler.check(status, resh, param.getURL());

        // With DisposeUnnecessaryResponse "true", no body is expected for an MDN, for a message
        // that requests no MDN, or for a message whose MDN is asynchronous; only headers are
        // parsed (second argument false) and the body is never read. Only a message with a
        // synchronous MDN goes on.
        if (((!req.isMessage() || !req.isMDNRequest()) || (req
                .isMDNRequest() && req.getReport().isAsync()))
                && "true".equals(prop.getProperty("DisposeUnnecessaryResponse"))) {
            HM.parseHeaders(req, res, false);

            return res;
        }

        HM.parseHeaders(req, res);
        String te = res.getHeader("TRANSFER-ENCODING");
        // Read from the response session after parseHeaders. Any value other than "identity", in
        // any case, counts as chunked.
        boolean isChunked = (te != null && !"identity".equalsIgnoreCase(te)) ? true
                : false;
        // Uses the AS2-From and AS2-To values that parseHeaders just put on res.
        checkResponseHeader(req, res, prop);

        // MAX SIZE
        long rMax = -1;
        // A missing or empty RecvResMaxSize leaves rMax at -1; only values above zero act as a
        // limit below.
        String rvMax = prop.getProperty("RecvResMaxSize");
        if (rvMax != null && rvMax.length() > 0) {
            rMax = param.getMaxSize(rvMax);
        }
        long cMax = -1;
        // Content-Length is trusted only for a non-chunked reply. E.g. rMax 1000 and
        // Content-Length "5000" fail here with embed {"1000", "5000"} before any body is read.
        if (!isChunked) {
            String cl = res.getHeader("CONTENT-LENGTH");
            if (cl != null && cl.length() > 0) {
                try {
                    cMax = Long.parseLong(cl);
                } catch (Exception e) {
                }

                if (rMax > 0 && cMax > rMax) {
                    String[] embed = { Long.toString(rMax), cl };
                    throw new AS2Exception("ClientEngine.OverRecvMax", embed);
                }

                // The length was checked up front, so save gets no limit. An unparseable
                // Content-Length leaves cMax at -1 and the limit is kept for save.
                if (cMax >= 0) {
                    rMax = -1;
                }
            }
        }

        if (!((req.isMessage() && (req.isMDNRequest() || isChunked || cMax >= 1)) || !"true"
                .equals(prop.getProperty("DisposeUnnecessaryResponse")))) {
            return res;
        }

        AS2Message resmsg = new AS2Message(DM, KSM);
        try {
            is = post.getResponseBodyAsStream();

            // DECODE & RECEIVE
            String ct = res.getHeader("CONTENT-TYPE");
            // The case-insensitive prefix test routes multipart/report, multipart/signed and
            // application/pkcs7-mime bodies through MDN decoding; anything else is only copied to
            // the MDN file, if one was set.
            if (ct != null
                    && (ct.toLowerCase().startsWith("multipart/report")
                            || ct.toLowerCase().startsWith("multipart/signed") || ct
                            .toLowerCase().startsWith("application/pkcs7-mime"))) {
                BodyPart mdnBody = resmsg
                        .decompile(req, res, is, ct, prop);

                AS2Report report = new AS2Report(mdnBody, DM);

                String hash = null;
                String alg = null;
                // The signing algorithm is passed only for a signed response; save returns the
                // hash that checkResponse compares, and applies rMax only when the size was not
                // checked above.
                if(res.isSign()){
                	alg = (res.getSign()).getSignAlg();
                }
                hash = report.save(param.getMDNFile(), rMax, alg);
                report.decompile(res, prop);

                checkResponse(req, res, resmsg, hash);

                // integrity check
                if (req.isMICCheck()) {
                    // The request/response MIC comparison is done by DM, after checkResponse's own
                    // hash check.
                    DM.compare(req, res);
                }
            } else if (is != null && param.getMDNFile() != null) {
                // unnecessary response
                byte[] b = new byte[8192];
                int size = -1;

                FileOutputStream fos = null;
                try {
                    // The body is copied in 8 KB chunks and the file is opened only after the
                    // first non-empty read, so an empty body creates no file; read returns -1 at
                    // end of stream, which ends the loop.
                    while ((size = is.read(b)) > 0) {
                        if (fos == null) {
                            fos = new FileOutputStream(param.getMDNFile());
                        }
                        fos.write(b, 0, size);
                    }
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (AS2Exception ex) {
            throw ex;
        } catch (Exception ex) {
            // AS2Exceptions from decoding, saving and checks pass through unchanged; any other
            // failure becomes "ClientEngine.SaveMDNError".
            throw new AS2Exception("ClientEngine.SaveMDNError", ex);
        } finally {
            // Closes the response stream and releases decoder state on every path, ignoring errors
            // so they cannot hide the original exception.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            try {
                resmsg.destroy();
            } catch (Exception e) {
            }
        }

        return res;
    }

    /**
     * Each check applies only when both its ".exists.header" and ".exists.value" properties are
     * "true"; values are compared after HeaderUtility.normalizeSystemId.
     */
    private void checkResponseHeader(AS2ClientSession req,
            AS2ClientSession res, AS2Properties p) throws AS2Exception {
        if ("true".equals(p.getProperty("Check.AS2From.exists.header"))) {
            if ("true".equals(p.getProperty("Check.AS2From.exists.value"))) {
                String reqAS2To = null;
                if (req.getAS2To() != null) {
                    reqAS2To = HeaderUtility.normalizeSystemId(req.getAS2To());
                }
                String resAS2From = null;
                if (res.getAS2From() != null) {
                    resAS2From = HeaderUtility
                            .normalizeSystemId(res.getAS2From());
                }

                // A missing response AS2-From fails only when the request had an AS2-To, giving
                // embed {normalized request AS2-To, null}; a present one must equal the normalized
                // request AS2-To exactly.
                if (resAS2From == null) {
                    if (reqAS2To != null) {
                        String[] embed = { reqAS2To, resAS2From };
                        throw new AS2Exception("ClientEngine.AS2FromError",
                                embed);
                    }
                } else {
                    if (!resAS2From.equals(reqAS2To)) {
                        String[] embed = { reqAS2To, resAS2From };
                        throw new AS2Exception("ClientEngine.AS2FromError",
                                embed);
                    }
                }
            }
        }

        // Mirror check: the response AS2-To must equal the request's AS2-From, with the same null
        // handling as above.
        if ("true".equals(p.getProperty("Check.AS2To.exists.header"))) {
            if ("true".equals(p.getProperty("Check.AS2To.exists.value"))) {
                String reqAS2From = null;
                if (req.getAS2From() != null) {
                    reqAS2From = HeaderUtility.normalizeSystemId(req
                            .getAS2From());
                }
                String resAS2To = null;
                if (res.getAS2To() != null) {
                    resAS2To = HeaderUtility.normalizeSystemId(res.getAS2To());
                }

                if (resAS2To == null) {
                    if (reqAS2From != null) {
                        String[] embed = { reqAS2From, resAS2To };
                        throw new AS2Exception("ClientEngine.AS2ToError", embed);
                    }
                } else {
                    if (!resAS2To.equals(reqAS2From)) {
                        String[] embed = { reqAS2From, resAS2To };
                        throw new AS2Exception("ClientEngine.AS2ToError", embed);
                    }
                }
            }
        }
    }

    /**
     * Content-MD5 and MIC checks on a decoded MDN; hash is the value AS2Report.save returned.
     */
    private void checkResponse(AS2ClientSession req, AS2ClientSession res,
            AS2Message resmsg, String hash) throws AS2Exception {
        // content-md5 check
        if (res.isContentMD5()) {
            String header = res.getHeader("CONTENT-MD5");
            // Skipped when the header is missing or empty even if res asks for it; values are
            // compared as exact strings, and a null computed value is reported as empty.
            if (header != null && header.length() > 0) {
                String calc = resmsg.getContentMD5();
                if (!(calc != null && calc.equals(header))) {
                    if (calc == null) {
                        calc = new String();
                    }
                    String[] embed = { header, calc };
                    throw new AS2Exception("ClientEngine.CMD5Error", embed);
                }
            }
        }
        // message integrity check
        if (res.isSign() && req.isMICCheck()) {
            // For a signed response with a MIC check requested, a missing hash is its own
            // integrity error; otherwise it must equal the hash held in the response's sign info.
            if (hash == null) {
                String[] embed = { res.getAS2To(), res.getMessageId() };
                throw new AS2IntegrityCheckException(
                        "ClientEngine.NoHashMICError", embed);
            } else {
                AS2SignInfo as2sign = res.getSign();
                if (!(hash.equals(as2sign.getHash()))) {
                    String[] embed = { res.getAS2To(), res.getMessageId(),
                            as2sign.getHash(), hash };
                    throw new AS2IntegrityCheckException(
                            "ClientEngine.MICError", embed);
                }
            }
        }
    }
}
