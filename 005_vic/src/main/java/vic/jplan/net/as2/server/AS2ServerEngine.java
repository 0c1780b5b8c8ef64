package vic.jplan.net.as2.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.internet.MimeBodyPart;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2Exception;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.file.WorkFileManager;
import vic.jplan.net.as2.message.AS2Message;
import vic.jplan.net.as2.message.AS2Report;
import vic.jplan.net.as2.message.AS2ReportStatus;
import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2ContentMD5MICException;
import vic.jplan.net.as2.util.AS2HeaderCreateException;
import vic.jplan.net.as2.util.AS2IntegrityCheckException;
import vic.jplan.net.as2.util.AS2KeyStoreException;
import vic.jplan.net.as2.util.DigestManager;
import vic.jplan.net.as2.util.HeaderManager;
import vic.jplan.net.as2.util.HeaderUtility;
import vic.jplan.net.as2.util.HeaderValue;
import vic.jplan.net.as2.util.KeyStoreManager;

/**
 * AS2ServerEngine implements an AS2 server engine.
 * 
 */
public class AS2ServerEngine {

	/**
	 * Used log facility to output the warning and error messages.
	 */
	private static Log log = LogFactory.getLog(AS2ServerEngine.class);

	/**
	 * Used log facility to output the debug messages.
	 */
	private static Log detailLog = LogFactory
			.getLog("vic.jplan.net.as2.server.AS2DetailLog");

	/**
	 * Used response service to send data.
	 */
	private AS2ResponseService response = null;

	/**
	 * The transfer listeners.
	 */
	private ArrayList<AS2TransferListener> listeners = new ArrayList<AS2TransferListener>();

	/**
	 * The header manager.
	 */
	private static HeaderManager HM = new HeaderManager();

	/**
	 * The digest manager.
	 */
	private static DigestManager DM = new DigestManager();

	/**
	 * The key manager.
	 */
	private KeyStoreManager KSM = new KeyStoreManager();

	/**
	 * The lock object.
	 */
	private static byte[] LOCK = new byte[0];

	/**
	 * Whether the detail log has a level configured.
	 */
	private static boolean isDetailLogDefined;

	/**
	 * Sets engine specific initial values.
	 */
	static {
		// loads default header creator/parser.
		AS2Properties prop = AS2PropertiesManager.getServerAction();
		// Property order is unspecified, so creators and parsers are not registered in file order.
		// Blank values are skipped, and a class that fails to load is logged without stopping
		// startup.
		Enumeration e = prop.propertyNames();
		String key = null;
		String v = null;
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			if (key.startsWith("Creator.")) {
				v = prop.getProperty(key);
				if (v == null) {
					continue;
				}
				v = v.trim();
				if (v.length() == 0) {
					continue;
				}
				try {
					HM.addCreator(v);
				} catch (Exception ex) {
					log.error("Unable to load " + v + ".", ex);
				}
			} else if (key.startsWith("Parser.")) {
				v = prop.getProperty(key);
				if (v == null) {
					continue;
				}
				v = v.trim();
				if (v.length() == 0) {
					continue;
				}
				try {
					HM.addParser(v);
				} catch (Exception ex) {
					log.error("Unable to load " + v + ".", ex);
				}
			}
		}

		// loads default content handler.
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap
				.getDefaultCommandMap();
		// Changes the JVM-wide default command map, so every JavaMail user in the process sees
		// this text/plain handler.
		mc
				.addMailcap("text/plain;;x-java-content-handler=vic.jplan.net.as2.util.TextPlainContentHandler");
		CommandMap.setDefaultCommandMap(mc);

		// log setup.
		Logger logger = Logger.getLogger("vic.jplan.net.as2.server.AS2DetailLog");
		// True only when the log4j logger has its own level set. An inherited level does not
		// count.
		isDetailLogDefined = false;
		if (logger != null && logger.getLevel() != null) {
			isDetailLogDefined = true;
		}
	}

	/**
	 * Creates an AS2 server engine.
	 * 
	 * @param response
	 *            - the response service.
	 */
	public AS2ServerEngine(AS2ResponseService response) {
		// The provider is checked again under a lock shared by all engines, so concurrent
		// constructors insert BouncyCastle only once. Position 2 ranks it just after the first
		// installed provider.
		if (Security.getProvider("BC") == null) {
			synchronized (LOCK) {
				if (Security.getProvider("BC") == null) {
					Security.insertProviderAt(new BouncyCastleProvider(), 2);
				}
			}
		}

		// The provider is already installed by the time a null response service is rejected.
		this.response = response;
		if (this.response == null) {
			throw new IllegalArgumentException("Response service is not set.");
		}
	}

	/**
	 * Runs the AS2 protocol.
	 * 
	 * @param callback
	 *            - the callback for the response.
	 * @param req
	 *            - the request session.
	 * @exception Exception
	 *                - if an error occurs.
	 */
	public void execute(Object callback, AS2ServerSession req) throws Exception {
		if (callback == null) {
			throw new AS2Exception("Callback is not set.");
		}

		// parse parameter.
		AS2ServerParameter param = new AS2ServerParameter();
		// Runs outside any try block, so a parse failure propagates before any response is sent or
		// any listener is called.
		param.parse(req);
		
		// set status report.
		AS2ReportStatus reportStatus = new AS2ReportStatus();
		reportStatus.setReceiveSession(req);

		// initiate response
		AS2ServerSession res = new AS2ServerSession();
		res.setMessage(false);

		// Holds the first failure only. Later failures are logged rather than reported, so
		// listeners get sessionError once, for the original cause.
		Throwable error = null;
		try {
			this.executeImpl(req, res, param);
			// The MDN file is recorded only on success.
			reportStatus.setMDNFile(param.getMDNFile());
		} catch (Throwable th) {
			error = th;
			reportStatus.error(th);

			if (res.getReport() == null) {
				res.setReport(new AS2MDNInfo());
			}

			// Completes the response before listeners see the error. It is completed again below,
			// after parseSE may have changed it.
			param.complete(res, req);

			try {
				fireSessionError(req, res, th);
				param.parseSE(res, req);
			} catch (Throwable e) {
				log.warn("Error occurred in sessionError.", e);
			}
		}

		AS2Message resmsg = null;
		try {
			param.complete(res, req);

			HashMap<String, String> resh = HM.createHeaders(res, param);
			res.setHeaders(resh);

			// drop MDN response if it is asynchronous transaction.
			if ((req.isMessage() && req.isMDNRequest() && req.getReport()
					.isSync())
					|| error != null || reportStatus.hasExtra(res)) {
				resmsg = new AS2Message(DM, KSM);
				InputStream is = resmsg.compile(res, resh, reportStatus);
				res.setInputStream(is);
			} else {
				res.setReport(null);
			}

		} catch (Throwable th) {
			// the exception being first occurence in whole this method
			// should directly be responded.
			if (error == null) {
				error = th;

				try {
					fireSessionError(req, res, th);
					param.parseSE(res, req);
				} catch (Throwable e) {
					log.warn("Error occurred in sessionError.", e);
				}
			} else {
				log.warn("Error occurred after sessionError at create response.", th);
			}

			if (th instanceof AS2HeaderCreateException) {
				res.setHTTPStatusCode(500);
			} else if (th instanceof AS2KeyStoreException) {
				// send error MDN.
				if(error.equals(th)){
					reportStatus.error(th);
				}
				
				// drop MDN response if it is asynchronous transaction.
				if ((req.isMessage() && req.isMDNRequest() && req.getReport()
						.isSync())
						|| error != null || reportStatus.hasExtra(res)) {
					try {
						// clear sign information to force drop the disposition
						// notification field.
						res.setSign(null);

						HashMap<String, String> resh = res.getHeaders();
						resmsg = new AS2Message(DM, KSM);
						InputStream is = resmsg.compile(res, resh,
								reportStatus);
						res.setInputStream(is);
					} catch (Exception ex) {
						log.warn("Error occurred at create response.", ex);
						res.setHTTPStatusCode(500);
					}
				}
			}
		}

		// The response headers are unset here when header creation failed above.
		HashMap<String, String> resh = res.getHeaders();
		if (resh == null) {
			resh = new HashMap<String, String>();
			res.setHeaders(resh);
		}

		// remove data header if there is no data body.
		if (res.getInputStream() == null) {
			resh.remove("Content-Encoding");
			resh.remove("Content-Language");
			resh.remove("Content-Length");
			resh.remove("Content-MD5");
			resh.remove("Content-Type");
			resh.remove("Content-Transfer-Encoding");
			resh.remove("Content-Id");
			resh.remove("Content-Description");
			resh.remove("Content-Disposition");
		}

		// avoid line feed code in header value.
		Iterator i = resh.keySet().iterator();
		String key = null;
		String value = null;
		while (i.hasNext()) {
			key = (String) i.next();
			value = resh.get(key);

			// Only values containing a line feed are rewritten, so a CR is dropped, each LF and
			// tab becomes a space, and "a\r\n\tb" becomes "a  b". A value with a bare CR and no LF
			// is left as is.
			if (value != null && value.indexOf("\n") > -1) {
				value = value.replaceAll("\r", "");
				value = value.replaceAll("\n", " ");
				value = value.replaceAll("\t", " ");
				// Replacing the value of an existing key does not change the map's structure, so
				// the key iterator stays valid.
				resh.put(key, value);
			}
		}

		try {
			response.sendResponse(callback, res);
		} catch (Throwable th) {
			if (error == null) {
				try {
					fireSessionError(req, res, th);
				} catch (Throwable e) {
					log.warn("Error occurred in sessionError.", e);
				}
			} else {
				log.warn("Error occurred after sessionError at send response.", th);
			}
		}

		// Fired whether or not the transfer or the send succeeded.
		try {
			fireSessionClosed(req, res);
		} catch (Throwable th) {
			log.warn("Error occurred in sessionClosed.", th);
		}

		// destroy sources.
		InputStream is = null;
		HashMap<String, String> headers = null;

		// response.
		is = res.getInputStream();
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				// ignore
			}
		}
		headers = res.getHeaders();
		if (headers != null) {
			headers.clear();
			res.setHeaders(null);
		}
		if (resmsg != null) {
			try {
				resmsg.destroy();
			} catch (Exception e) {
				// ignore
			}
		}

		// request.
		is = req.getInputStream();
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				// ignore
			}
		}
		headers = req.getHeaders();
		if (headers != null) {
			headers.clear();
			req.setHeaders(null);
		}
		// The key store manager belongs to this engine and is cleared after every execute.
		KSM.clear();

		WorkFileManager.destroy();
	}

	/**
	 * Runs the AS2 protocol.
	 * 
	 * @param req
	 *            - the request session.
	 * @param res
	 *            - the response session
	 * @param param
	 *            - the parameter.
	 * 
	 * @exception Exception
	 *                - if an error occurs.
	 */
	private void executeImpl(AS2ServerSession req, AS2ServerSession res,
			AS2ServerParameter param) throws Exception {
		HM.parseHeaders(req, res);

		if (isDetailLogDefined && log.isDebugEnabled()) {
			HashMap map = req.getHeaders();
			if (map != null) {
				log.debug("********** AS2 REQUEST HEADER START **********");
				Iterator i = map.keySet().iterator();
				String key = null;
				String value = null;
				while (i.hasNext()) {
					key = (String) i.next();
					value = (String) map.get(key);
					log.debug(key + ": " + value);
				}
				log.debug("********** AS2 REQUEST HEADER END **********");
			}
		}

		String te = req.getHeader("TRANSFER-ENCODING");
		// Any Transfer-Encoding value other than "identity" counts as chunked. For chunked
		// requests the Content-Length size check is skipped here and the size is checked while
		// saving.
		boolean isChunked = te != null && !"identity".equalsIgnoreCase(te);

		checkRequestHeader(req, param, isChunked);

		fireSessionOpened(req);
		param.parseSO(req);

		AS2Properties p = AS2PropertiesManager.getServerAction();
		AS2Message reqmsg = new AS2Message(DM, KSM);

		InputStream is = req.getInputStream();

		// Buffers the whole body in memory to log it, then replaces the consumed stream with a
		// copy. No size limit applies to this buffer.
		if (isDetailLogDefined && detailLog.isDebugEnabled()) {
			ByteArrayOutputStream rsm = new ByteArrayOutputStream();
			try {
				byte[] b = new byte[8192];
				int size = -1;
				while ((size = is.read(b)) > 0) {
					rsm.write(b, 0, size);
				}
			} finally {
				if (rsm != null) {
					try {
						rsm.close();
					} catch (Exception e) {
					}
				}
			}
			detailLog.debug("********** AS2 REQUEST BODY START **********");
			detailLog.debug(new String(Base64.encode(rsm.toByteArray())));
			detailLog.debug("********** AS2 REQUEST BODY END **********");

			is = new ByteArrayInputStream(rsm.toByteArray());
		}

		try {
			String ct = req.getHeader("CONTENT-TYPE");
			MimeBodyPart body = reqmsg.decompile(res, req, is, ct, p);

			// check content type of body.
			try {
				ct = body.getContentType();
			} catch (Exception ex) {
				// ignore
			}
			// If the body's type cannot be read, ct keeps the request header value. If ct is null,
			// isMessage keeps its earlier value. Anything that is not multipart/report counts as a
			// message.
			if (ct != null) {
				ct = ct.toLowerCase();
				boolean isMessage = (ct.indexOf("multipart/report") == -1);
				req.setMessage(isMessage);
			}

			if (req.isMessage()) {
				// normal message.
				doMessage(req, body, ct, reqmsg, param, isChunked);
			} else {
				// asynchronous MDN.
				doAsyncMDN(req, body, reqmsg, param, isChunked);
			}

			if (req.isMessage()) {
				param.completeMDN(res, req);
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
			}
			try {
				reqmsg.destroy();
			} catch (Exception ex) {
			}
		}

		fireTransferEnd(req, res);
		param.parseTE(res, req);
	}

	/**
	 * Checks the request header information.
	 * 
	 * @param req
	 *            - the request.
	 * @param param
	 *            - the parameter.
	 * @param isChunked
	 *            - is a transfer encoding chunked or not
	 * @exception AS2Exception
	 *                - if content size is over a maximum receive size.
	 */
	private void checkRequestHeader(AS2ServerSession req,
			AS2ServerParameter param, boolean isChunked) throws AS2Exception {
		// if transfer encoding is chunked, checks the data size
		// after finished receiving.
		if (!isChunked) {
			AS2Properties p = AS2PropertiesManager.getServerAction();
			String rvMax = p.getProperty("RecvReqMaxSize");
			// With no RecvReqMaxSize configured, the request is accepted even without a numeric
			// Content-Length.
			if (rvMax == null || rvMax.length() < 1) {
				return;
			}

			long rMax = param.getMaxSize(rvMax);

			long max = -1;

			String cl = req.getHeader("CONTENT-LENGTH");
			try {
				max = Long.parseLong(cl);
			} catch (Exception e) {
			}

			// -1 marks a missing or unparsable Content-Length, so a header whose value is exactly
			// -1 is also rejected.
			if (max == -1) {
				String[] embed = { Long.toString(rMax), cl };
				throw new AS2Exception("ServerEngine.InvalidRecvSize", embed);
			}

			// A limit of zero or less disables the check. With rMax 1000, a Content-Length of 1001
			// fails and 1000 passes.
			if (rMax > 0 && max > rMax) {
				String[] embed = { Long.toString(rMax), cl };
				throw new AS2Exception("ServerEngine.OverRecvMax", embed);
			}
		}
	}

	/**
	 * Checks request information.
	 * 
	 * @param req
	 *            - the request.
	 * @param reqmsg
	 *            - the request message.
	 * @param hash
	 *            - the MIC value.
	 * @exception AS2Exception
	 *                - if the Content-MD5 or MIC check fails.
	 */
	private void checkRequest(AS2ServerSession req, AS2Message reqmsg,
			String hash) throws AS2Exception {
		// check Content-MD5.
		if (req.isContentMD5()) {
			String header = req.getHeader("CONTENT-MD5");
			// The check is skipped when the header is absent or empty. The comparison is exact
			// string equality.
			if (header != null && header.length() > 0) {
				String calc = reqmsg.getContentMD5();
				if (!calc.equals(header)) {
					String[] embed = { header, calc };
					throw new AS2ContentMD5MICException(
							"ServerEngine.CMD5Error", embed);
				}
			}
		}

		if (req.isSign() && req.isMICCheck()) {
			// A signed request that demands a MIC check fails when no hash was computed.
			if (hash == null) {
				String[] embed = { req.getAS2From(), req.getMessageId() };
				throw new AS2IntegrityCheckException(
						"ServerEngine.NoHashMICError", embed);
			}
			AS2SignInfo as2sign = req.getSign();
			if (!hash.equals(as2sign.getHash())) {
				String[] embed = { req.getAS2From(), req.getMessageId(),
						as2sign.getHash(), hash };
				throw new AS2IntegrityCheckException("ServerEngine.MICError",
						embed);
			}
		}
	}

	/**
	 * Saves the messages.
	 * 
	 * @param req
	 *            - the request.
	 * @param body
	 *            - content body
	 * @param ct
	 *            - Content-Type header value
	 * @param reqmsg
	 *            - the request message.
	 * @param param
	 *            - parameter.
	 * @param isChunked
	 *            - is chunked encoding
	 * @exception Exception
	 *                - if create fails
	 */
	private void doMessage(AS2ServerSession req, MimeBodyPart body, String ct,
			AS2Message reqmsg, AS2ServerParameter param, boolean isChunked)
			throws Exception {
		AS2PayloadManager PM = new AS2PayloadManager(DM);
		PM.init(req, body, ct, param, isChunked);

		// check request.
		checkRequest(req, reqmsg, PM.getHash());

		AS2DataInfo as2data = null;
		// Reuses the first data entry when the session already has one, so only one part is saved
		// per request.
		if (req.countData() == 0) {
			as2data = new AS2DataInfo();
			req.addData(as2data);
		} else {
			ArrayList<AS2DataInfo> dataList = req.getAllData();
			as2data = dataList.get(0);
		}

		MimeBodyPart data = PM.getNextData();
		// When there is no data part, nothing is saved and fileReceivedInquire is not fired.
		if (data == null) {
			return;
		}

		HeaderValue hv = null;
		// Fields already set on the data info are kept; only unset ones are filled in from the
		// part.
		if (as2data.getContentType() == null) {
			String contentType = data.getContentType();
			hv = HeaderUtility.parseHeaderValue(contentType);

			as2data.setContentType(hv.getName());
			String charset = hv.getName("charset");
			// The charset key is found first, then its value is read through that key.
			if (charset != null) {
				as2data.setCharset(hv.getParam(charset));
			}
		}
		if (as2data.getFileName() == null) {
			as2data.setFileName(data.getFileName());
		}

		if (as2data.getEncoding() == null) {
			as2data.setEncoding(data.getEncoding());
		}

		// call back for inquiring file name or directory.
		fireFileInquire(as2data);
		// get actions to save the file.
		param.parseFI(as2data, req);

		// save.
		File f = param.getDataFile();
		FileOutputStream fos = null;
		InputStream in = null;
		try {

			fos = new FileOutputStream(f);

			in = data.getInputStream();
			// Falls back to the part's content and finally to writeTo when no stream can be
			// obtained.
			if (in == null) {
				// get by content.
				Object obj = data.getContent();
				if (obj instanceof InputStream) {
					in = (InputStream) obj;
				} else if (obj instanceof DataHandler dh) {
					in = dh.getDataSource().getInputStream();
				} else if (obj instanceof DataSource) {
					in = ((DataSource) obj).getInputStream();
				}
			}

			if (in != null) {
				byte[] b = new byte[8192];
				int size = -1;
				while ((size = in.read(b)) > 0) {
					fos.write(b, 0, size);
				}
			} else {
				data.writeTo(fos);
			}
		} catch (AS2Exception ex) {
			throw ex;
		} catch (Exception ex) {
			// AS2Exception passes through unchanged. Other failures are wrapped with the target
			// file name.
			throw new AS2Exception("ServerEngine.SaveDataError", f.getName(),
					ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
		}
		// call back for informing that file has been received.
		fireFileReceivedInquire(as2data);

		PM.destroy();
	}

	/**
	 * Saves the asynchronous MDN.
	 * 
	 * @param req
	 *            - the request.
	 * @param body
	 *            - content body
	 * @param reqmsg
	 *            - the request message.
	 * @param param
	 *            - parameter.
	 * @param isChunked
	 *            - is chunked encoding
	 * @exception Exception
	 *                - if create fails
	 */
	private void doAsyncMDN(AS2ServerSession req, MimeBodyPart body,
			AS2Message reqmsg, AS2ServerParameter param, boolean isChunked)
			throws Exception {
		// check error MDN.
		Exception error = null;
		AS2Properties p = AS2PropertiesManager.getServerAction();

		AS2Report report = new AS2Report(body, DM);
		try {
			report.decompile(req, p);
		} catch (Exception ex) {
			// A parse failure is held back so the MDN is still saved and listeners are still asked
			// before the failure is rethrown.
			error = ex;
		}

		AS2MDNInfo as2mdn = req.getReport();
		if (as2mdn == null) {
			as2mdn = new AS2MDNInfo();
			req.setReport(as2mdn);
		}
		as2mdn.setAsync(true);

		// call back for inquiring MDN file name or directory.
		fireMdnInquire(as2mdn);
		// get actions to save the MDN file.
		param.parseMI(as2mdn, req);

		String hash = null;
		String alg = null;
		if (req.isSign()) {
			alg = req.getSign().getSignAlg();
		}

		File f = param.getMDNFile();
		// The report is saved when a target file is set or when a signature needs a hash. f can be
		// null here, and then the failure to get its path is swallowed and no path is set.
		if (f != null || alg != null) {
			// checks the MDN size.
			long rMax = -1;
			// Non-chunked sizes were already checked against Content-Length, so the limit is
			// applied here only for chunked bodies. -1 is passed when there is no limit.
			if (isChunked) {
				String rvMax = p.getProperty("RecvReqMaxSize");
				if (rvMax != null && rvMax.length() > 0) {
					rMax = param.getMaxSize(rvMax);
				}
			}
			hash = report.save(f, rMax, alg);

			try {
				as2mdn.setMDNPath(f.getCanonicalPath());
			} catch (Exception ex) {
				// ignore
			}
		}

		// Thrown after saving, so a malformed MDN still reaches disk.
		if (error != null) {
			throw error;
		}

		// check request.
		checkRequest(req, reqmsg, hash);

		// call back for informing that MDN has been received.
		fireMdnReceivedInquire(as2mdn);
	}

	/**
	 * Adds the AS2 transfer listener.
	 * 
	 * @param l
	 *            listener to complete action
	 */
	public void addAS2TransferListener(AS2TransferListener l) {
		if (l == null) {
			return;
		}
		// Duplicates are allowed, so a listener added twice is called twice.
		listeners.add(l);
	}

	/**
	 * Removes the AS2 transfer listener.
	 * 
	 * @param l
	 *            listener to remove
	 */
	public void removeAS2TransferListener(AS2TransferListener l) {
		if (l == null) {
			return;
		}
		if (!listeners.contains(l)) {
			return;
		}
		// Removes a single occurrence.
		listeners.remove(l);
	}

	/**
	 * Fires the session open event.
	 * 
	 * @param req
	 *            - the request session.
	 * @exception Exception
	 *                - if an error occurs.
	 */
	private void fireSessionOpened(AS2ServerSession req) throws Exception {
		// Listeners run in registration order. An exception from one skips the rest and
		// propagates.
		for (int i = 0; i < listeners.size(); i++) {
			AS2TransferListener l = listeners.get(i);
			l.sessionOpened(req);
		}
	}

	/**
	 * Fires the destination file inquire event.
	 * 
	 * @param as2data
	 *            - the AS2 data.
	 * @exception Exception
	 *                - if an error occurs.
	 */
	private void fireFileInquire(AS2DataInfo as2data) throws Exception {
		for (int i = 0; i < listeners.size(); i++) {
			AS2TransferListener l = listeners.get(i);
			l.fileInquire(as2data);
		}
	}

	/**
	 * Fires the reception of the a data.
	 * 
	 * @param as2data
	 *            - the AS2 data.
	 * @exception Exception
	 *                - if an error occurs.
	 */
	private void fireFileReceivedInquire(AS2DataInfo as2data) throws Exception {
		for (int i = 0; i < listeners.size(); i++) {
			AS2TransferListener l = listeners.get(i);
			l.fileReceivedInquire(as2data);
		}
	}

	/**
	 * Fires the destination MDN file inquire event.
	 * 
	 * @param as2mdn
	 *            - the AS2 MDN information.
	 * @exception Exception
	 *                - if an error occurs.
	 */
	private void fireMdnInquire(AS2MDNInfo as2mdn) throws Exception {
		for (int i = 0; i < listeners.size(); i++) {
			AS2TransferListener l = listeners.get(i);
			l.mdnInquire(as2mdn);
		}
	}

	/**
	 * Fires the reception of the MDN.
	 * 
	 * @param as2mdn
	 *            - the AS2 MDN information.
	 * @exception Exception
	 *                - if an error occurs.
	 */
	private void fireMdnReceivedInquire(AS2MDNInfo as2mdn) throws Exception {
		for (int i = 0; i < listeners.size(); i++) {
			AS2TransferListener l = listeners.get(i);
			l.mdnReceivedInquire(as2mdn);
		}
	}

	/**
	 * Fires the transfer end event.
	 * 
	 * @param req
	 *            - the request session.
	 * @param res
	 *            - the response session
	 * @exception Exception
	 *                - if an error occurs.
	 */
	private void fireTransferEnd(AS2ServerSession req, AS2ServerSession res)
			throws Exception {
		for (int i = 0; i < listeners.size(); i++) {
			AS2TransferListener l = listeners.get(i);
			l.transferEnd(req, res);
		}
	}

	/**
	 * Fires the session close event.
	 * 
	 * @param req
	 *            - the request session.
	 * @param res
	 *            - the response session
	 */
	private void fireSessionClosed(AS2ServerSession req, AS2ServerSession res) {
		for (int i = 0; i < listeners.size(); i++) {
			AS2TransferListener l = listeners.get(i);
			l.sessionClosed(req, res);
		}
	}

	/**
	 * Fires the session error event.
	 * 
	 * @param req
	 *            - the request session.
	 * @param res
	 *            - the response session
	 * @param ex
	 *            - the exception.
	 */
	private void fireSessionError(AS2ServerSession req, AS2ServerSession res,
			Throwable ex) {
		for (int i = 0; i < listeners.size(); i++) {
			AS2TransferListener l = listeners.get(i);
			l.sessionError(req, res, ex);
		}
	}
}
