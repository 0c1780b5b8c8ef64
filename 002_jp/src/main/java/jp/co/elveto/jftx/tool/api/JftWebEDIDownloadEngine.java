/*
 * Calls the WebEDI download web service for one id and writes the returned attachments to a local
 * file. Callers fill the fields through the setters and then call execute, which builds an Axis2
 * stub with a timeout, an optional proxy and an optional custom TLS socket factory, then sends the
 * user id, an MD5 hex of the password and the id. Codes this class produces are -2 for a network
 * failure, -4 for any other call failure and -8 for a save failure. Every other value is the
 * service's own result code.
 */
package jp.co.elveto.jftx.tool.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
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

import javax.activation.DataHandler;

import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.WebEDIDownloadResponseEx;
import jp.co.elveto.jftx.xml.wsdl.jftweb.WebEDIServiceStub;

import org.apache.axis2.client.Options;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.protocol.Protocol;

public class JftWebEDIDownloadEngine {

	private String unyoId = null;
	private File f = null;
	private String url = null;
	private String userId = null;
	private String password = null;
	/**
	 * Held in milliseconds; setTimeout converts from seconds, and this default equals 300 seconds.
	 */
	private long timeout = 300 * 1000L;
	private boolean isSaveUnyoId = false;

	private String proxyHost = null;
	private int proxyPort = -1;
	private String proxyUser = null;
	private String proxyPassword = null;
	private String proxyDomain = null;

	private String[] protocols = null;
	private String[] suites = null;

	private boolean useCustomSSF = false;

	public int execute() {

		WebEDIDownloadResponse res = null;
		HttpClient client = null;
		MultiThreadedHttpConnectionManager connManager = null;

		try {
			CustomSSLProtocolSocketFactory sslsf = new CustomSSLProtocolSocketFactory(protocols, suites);

			// The custom socket factory is only used for https with explicit protocols or suites.
			URL serviceURL = new URL(url);
			if (("https".equals(serviceURL.getProtocol())) && (protocols != null || suites != null)) {
				useCustomSSF = true;
			}

			WebEDIServiceStub stub = new WebEDIServiceStub(url);
			Options opts = stub._getServiceClient().getOptions();
			opts.setTimeOutInMilliSeconds(timeout);
			// One value feeds the Axis2 call timeout and the socket and connect timeouts, and the
			// int cast keeps milliseconds, so 300 seconds becomes 300000.
			opts.setProperty("SO_TIMEOUT", (int) timeout);
			opts.setProperty("CONNECTION_TIMEOUT", (int) timeout);

			// A proxy is used only when a host is set and the port is from 2 to 65535, so the
			// default port of -1 means no proxy. Without a domain, the proxy host name stands in
			// as the domain.
			if (proxyHost != null && 1 < proxyPort && proxyPort < 65536) {

				HttpTransportProperties.ProxyProperties prop = new HttpTransportProperties.ProxyProperties();

				if (proxyDomain != null)
					prop.setDomain(proxyDomain);
				else
					prop.setDomain(proxyHost);

				prop.setProxyName(proxyHost);
				prop.setProxyPort(proxyPort);

				if (proxyUser != null && proxyPassword != null) {
					prop.setUserName(proxyUser);
					prop.setPassWord(proxyPassword);
				}

				// With the custom socket factory the proxy is handled by the factory itself.
				if (useCustomSSF) {
					sslsf.setProxyHost(proxyHost);
					sslsf.setProxyPort(proxyPort);
					sslsf.setProxyUser(proxyUser);
					sslsf.setProxyPassword(proxyPassword);
				}
				else {
					opts.setProperty("PROXY", prop);
				}
				// Disable chunked transfer when going through a proxy.
				opts.setProperty("__CHUNKED__", false);
			}
			opts.setProperty("REUSE_HTTP_CLIENT", true);
			stub._getServiceClient().setOptions(opts);

			if (useCustomSSF) {
				// Register protocol.
				Protocol myHTTPS = new Protocol("https", sslsf, 443);
				// Protocol.registerProtocol replaces the https entry in commons-httpclient's
				// static registry, so the factory applies to https connections made through that
				// library anywhere in the process.
				Protocol.registerProtocol("https", myHTTPS);
			}

			// The password is sent as the uppercase hex of its MD5 digest: 16 bytes give 32
			// characters. getBytes uses the platform default charset.
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(password.getBytes());
			int size = b.length;
			StringBuffer sb = new StringBuffer(size);
			int i;
			for (i = 0; i < size; i++) {
				// Pads bytes 0x00 to 0x0F to two digits, so 0x0A prints "0A"; negative bytes are
				// first shifted into 0..255, so -1 becomes 255 and prints "FF".
				if (b[i] < 0x10 && (b[i] & 0xF0) == 0) sb.append("0");
				sb.append(Integer.toHexString(b[i] < 0 ? 0x100 + b[i] : b[i]).toUpperCase());
			}
			String pwd = new String(sb);

			WebEDIDownloadRequest req = new WebEDIDownloadRequest();
			req.setUserId(userId);
			req.setPassword(pwd);
			req.setUnyoId(unyoId);

			opts.setProperty("cacheAttachments", "true");
			String tmpDir = System.getProperty("java.io.tmpdir");
			if (tmpDir.charAt(tmpDir.length() - 1) != File.separatorChar) tmpDir += File.separatorChar;
			opts.setProperty("attachmentDIR", tmpDir + "WebEDIDonload");

			// HttpConnectionManager
			connManager = new MultiThreadedHttpConnectionManager();

			// add configuration context.
			stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
					"MULTITHREAD_HTTP_CONNECTION_MANAGER",
					connManager);

			res = stub.download(req);
		}
		catch (Exception ex) {
			// A failure in setup or in the call shuts down the connection manager if one was
			// created. It returns -2 when a RemoteException wraps one of the listed network errors
			// (bind, connect, bad URL, no route, port unreachable, unknown host or service) and -4
			// for anything else.
			System.out.println("Connect error to WebEDIServiceStub.");
			ex.printStackTrace();
			if (connManager != null) {
				try {
					connManager.shutdownAll();
				}
				catch (Exception ex2) {
				}
			}

			if (ex instanceof RemoteException) {

				Throwable ee = ((RemoteException) ex).detail;
				if (ee instanceof BindException) {
					return -2;
				}
				else if (ee instanceof ConnectException) {
					return -2;
				}
				else if (ee instanceof MalformedURLException) {
					return -2;
				}
				else if (ee instanceof NoRouteToHostException) {
					return -2;
				}
				else if (ee instanceof PortUnreachableException) {
					return -2;
				}
				else if (ee instanceof UnknownHostException) {
					return -2;
				}
				else if (ee instanceof UnknownServiceException) {
					return -2;
				}
				return -4;
			}
			return -4;
		}

		int result = res.getResult();
		// Negative results and 1 are passed straight back with no file written; any other result,
		// 0 included, goes on to save the attachments.
		if (result < 0 || result == 1) {
			if (connManager != null) {
				try {
					connManager.shutdownAll();
				}
				catch (Exception ex2) {
				}
			}
			return result;
		}

		DataHandler dh = res.getFile();
		DataHandler[] dhs = res.getFiles();

		// save file.
		File target = f;

		if (target.isDirectory()) {
			// Target is a directory: name the file after the unyo id or the response file name.
			String fn = null;
			if (isSaveUnyoId) {
				fn = unyoId;
			}
			else {
				// Only the part after the last '/' or '\' is kept, e.g. "out/a.dat" becomes "a.dat".
				// Blank names fall back to unyoId.
				fn = res.getFileName();
				if (fn != null && fn.trim().length() != 0) {
					// Takes the later of the last '/' and the last '\'. A trailing separator, as
					// in "out/", leaves an empty name and falls back to unyoId, and a name with no
					// separator is kept whole.
					int pos = Math.max(fn.lastIndexOf("/"), fn.lastIndexOf("\\"));
					if (pos >= 0) {
						if (pos == fn.length()) {
							fn = unyoId;
						}
						else {
							String wfn = fn.substring(pos + 1);
							if (wfn.length() == 0)
								fn = unyoId;
							else
								fn = wfn;
						}
					}
				}
				else {
					fn = unyoId;
				}
			}
			target = new File(target, fn);
		}

		FileOutputStream fos = null;
		InputStream is = null;
		byte[] b = new byte[4096 * 64]; //256K
		int len = 0;
		try {
			// The single attachment is written first, then each non-null entry of the array is
			// appended through the same stream, so all parts end up joined in one file in that
			// order.
			if (dh != null) {
				fos = new FileOutputStream(target);
				if (dh != null) {
					is = dh.getInputStream();
					while ((len = is.read(b)) > 0) {
						fos.write(b, 0, len);
						fos.flush();
					}
				}
			}
			if (dhs != null) {
				if (fos == null) fos = new FileOutputStream(target);
				for (int i = 0; i < dhs.length; i++) {
					if (dhs[i] != null) {

						// Close the previous attachment stream.
						if (is != null) try {
							is.close();
						}
						catch (Exception ignore) {
						}

						is = dhs[i].getInputStream();
						while ((len = is.read(b)) > 0) {
							fos.write(b, 0, len);
							fos.flush();
						}
					}
				}
			}

			// With no attachment at all, the target is replaced by an empty file, so the caller
			// still finds a file at the path.
			if (dh == null && (dhs == null || dhs.length == 0)) {
				if (target.exists()) {
					target.delete();
				}
				target.createNewFile();
			}
		}
		catch (Exception ex) {
			// Any failure while writing returns -8; the finally block still closes the streams and
			// releases the response and the connections.
			System.out.println("Download file save error.");
			return -8;
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (Exception ex2) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				}
				catch (Exception ex2) {
				}
			}

			// Releases the response's message context; a failed cast or dispose is swallowed like
			// the other cleanup errors here.
			try {
				((WebEDIDownloadResponseEx) res).DisposeContext();
			}
			catch (Exception ex) {
			}

			if (connManager != null) {
				try {
					connManager.shutdownAll();
				}
				catch (Exception ex2) {
				}
			}
		}

		return result;
	}

	public void setUnyoId(String unyoId) {
		this.unyoId = unyoId;
	}

	public void setPhsFlNm(File f) {
		this.f = f;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTimeout(long timeout) {
		// Takes seconds: 60 gives 60000 ms, -1 falls back to 300 seconds (300000 ms), and 0 stays
		// 0.
		if (timeout < 0) timeout = 300;
		this.timeout = timeout * 1000L;
	}

	public void setSaveUnyoId(boolean enable) {
		isSaveUnyoId = enable;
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
		this.protocols = protocols;
	}

	public void setSuites(String[] suites) {
		this.suites = suites;
	}
}
