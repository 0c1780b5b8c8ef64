/*
 * Creates SSL sockets for Commons HttpClient. It either connects directly, or first opens a plain
 * socket to an HTTP proxy and sends CONNECT through it, then layers an SSLSocket over that
 * connection. Each createSocket overload follows the same order: plain socket, optional tunnel,
 * SSL wrap, restrict protocols and cipher suites, optional host-name and expiry checks, then log
 * the negotiated suite. Proxy settings, protocol lists and check flags are instance fields read at
 * every socket creation, so they should be set before the factory is used. When a tunnel or check
 * fails, the socket is closed before the IOException propagates.
 */
package jp.co.elveto.jftx.tool.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import jp.co.elveto.jftx.tool.resource.FrRes;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import vic.jplan.util.base64.Base64Encoder;

public class CustomSSLProtocolSocketFactory extends DefaultProtocolSocketFactory {

	private static Log log = LogFactory.getLog(CustomSSLProtocolSocketFactory.class);

	private SSLSocketFactory ssf;

	/**
	 * Passed to setEnabledProtocols. Null or empty leaves the socket factory's defaults in place.
	 */
	private String[] protocols = null;

	/**
	 * Passed to setEnabledCipherSuites. Null or empty leaves the defaults in place.
	 */
	private String[] suites = null;

	/**
	 * When proxyHost is non-null, every socket goes through a CONNECT tunnel to proxyPort.
	 */
	private String proxyHost = null;
	private int proxyPort = 0;
	private String proxyUser = null;
	private String proxyPassword = null;

	/**
	 * Host checking is on and expiry checking is off unless the setters change them. Either flag
	 * being true makes createSocket call validateHost.
	 */
	private boolean doesValidateHost = true;
	private boolean doesValidateDate = false;

	public void setDoesValidateHost(boolean value){
		doesValidateHost = value;
	}

	public void setDoesValidateDate(boolean value){
		doesValidateDate = value;
	}
	
	/**
	 * Uses the JVM's default SSLSocketFactory, so the default SSLContext's key and trust managers
	 * decide which certificates the handshake accepts.
	 */
	@SuppressWarnings("unused")
	CustomSSLProtocolSocketFactory(){
		ssf = (SSLSocketFactory)SSLSocketFactory.getDefault();
	}
	
	@SuppressWarnings("unused")
	CustomSSLProtocolSocketFactory(String[] protocols, String[] suites){
		this.protocols = protocols;
		this.suites = suites;
		ssf = (SSLSocketFactory)SSLSocketFactory.getDefault();
	}

	/**
	 * Sockets come from the given context, so its trust managers decide which server certificates
	 * the handshake accepts.
	 */
	public CustomSSLProtocolSocketFactory(SSLContext context, String[] protocols, String[] suites) {

		this.ssf = context.getSocketFactory();
		this.protocols = protocols;
		this.suites = suites;
	}

	/**
	 * With a proxy set, only the plain connection goes to the proxy. The target host and port
	 * still go to the SSL layer, so the session's peer host, which validateHost checks, is the
	 * target rather than the proxy.
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort) throws IOException, UnknownHostException {

		Socket s = null;

		if(proxyHost != null){
			s = super.createSocket(proxyHost, proxyPort, clientHost, clientPort);
			doTunnelHandshakeOrClose(s, host, port);
		}else{
			s = super.createSocket(host, port, clientHost, clientPort);
		}

		// autoClose true means closing the SSLSocket also closes the underlying plain or tunnel
		// socket.
		SSLSocket ss = (SSLSocket)ssf.createSocket(s, host, port, true);

		// Protocols and suites must be set before anything calls getSession, because getSession
		// starts the handshake with whatever is enabled at that moment.
		if(protocols != null && protocols.length != 0){
			ss.setEnabledProtocols(protocols);
		}
		if(suites != null && suites.length != 0){
			ss.setEnabledCipherSuites(suites);
		}

		if (doesValidateHost || doesValidateDate){
			validateHostOrClose(ss);
		}

		// If validation was skipped, getSession here runs the handshake. Any exception is ignored
		// and the socket is still returned.
		try{
			log.info("Selected CipherSuite :" + ss.getSession().getCipherSuite());
			log.info("Selected Encryption Protocol :" + ss.getSession().getProtocol());
		}catch(Exception e){
			// logging only
		}
		return ss;

	}

	/**
	 * Same sequence as the four-argument overload, with HttpClient's connection parameters passed
	 * to the plain connect.
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort, HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {

		Socket s = null;

		if(proxyHost != null){
			s = super.createSocket(proxyHost, proxyPort, localAddress, localPort, params);
			doTunnelHandshakeOrClose(s, host, port);
		}else{
			s = super.createSocket(host, port, localAddress, localPort, params);
		}
		SSLSocket ss = (SSLSocket)ssf.createSocket(s, host, port, true);

		if(protocols != null && protocols.length != 0){
			ss.setEnabledProtocols(protocols);
		}
		if(suites != null && suites.length != 0){
			ss.setEnabledCipherSuites(suites);
		}

		if (doesValidateHost || doesValidateDate){
			validateHostOrClose(ss);
		}

		try{
			log.info("Selected CipherSuite :" + ss.getSession().getCipherSuite());
			log.info("Selected Encryption Protocol :" + ss.getSession().getProtocol());
		}catch(Exception e){
			// logging only
		}
		return ss;

	}

	/**
	 * Same sequence, using the default local address and port.
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {

		Socket s = null;

		if(proxyHost != null){
			s = super.createSocket(proxyHost, proxyPort);
			doTunnelHandshakeOrClose(s, host, port);
		}else{
			s = super.createSocket(host, port);
		}
		SSLSocket ss = (SSLSocket)ssf.createSocket(s, host, port, true);

		if(protocols != null && protocols.length != 0){
			ss.setEnabledProtocols(protocols);
		}
		if(suites != null && suites.length != 0){
			ss.setEnabledCipherSuites(suites);
		}

		if (doesValidateHost || doesValidateDate){
			validateHostOrClose(ss);
		}

		try{
			log.info("Selected CipherSuite :" + ss.getSession().getCipherSuite());
			log.info("Selected Encryption Protocol :" + ss.getSession().getProtocol());
		}catch(Exception e){
			// logging only
		}
		return ss;

	}


	/**
	 * doTunnelHandshake; the socket to the proxy is closed when it fails.
	 */
	private void doTunnelHandshakeOrClose(Socket tunnel, String host, int port) throws IOException{
		try{
			doTunnelHandshake(tunnel, host, port);
		}catch(IOException e){
			tunnel.close();
			throw e;
		}
	}

	/**
	 * validateHost; the socket is closed when the check fails.
	 */
	private void validateHostOrClose(SSLSocket s) throws IOException{
		try{
			validateHost(s);
		}catch(IOException e){
			s.close();
			throw e;
		}
	}

	/**
	 * Opens a tunnel through the proxy with an HTTP CONNECT request.
	 */
	private void doTunnelHandshake(Socket tunnel, String host, int port) throws IOException{

		OutputStream out = tunnel.getOutputStream();
		// Request lines end in a bare \n, with \r\n\r\n only after the last header. Credentials
		// become a Basic Proxy-Authorization header only when both user and password are set.
		String msg = "CONNECT "+host+":"+port+" HTTP/1.1\n";
		msg += "User-Agent: Java/" + System.getProperty("java.version");
		if (proxyUser != null && proxyPassword != null) {
			Base64Encoder enc = new Base64Encoder(proxyUser + ":" + proxyPassword);
			String encodedPassword = enc.processString();
			msg += "\nProxy-Authorization: Basic " + encodedPassword;
		}
		msg += "\nHOST: "+host;
		msg += "\nProxy-Connection: Keep-Alive";

		msg += "\r\n\r\n";

		// If the named charset is not supported, the platform default encoding is used instead.
		byte b[];
		try {
			/*
			 * We really do want ASCII7 -- the http protocol doesn't change
			 * with locale.
			 */
			b = msg.getBytes("ASCII7");
		} catch (UnsupportedEncodingException ignored) {
			b = msg.getBytes();
		}
		out.write(b);
		out.flush();


		// Reads byte by byte until two newlines in a row, skipping \r. This consumes the proxy's
		// whole header block and leaves the stream at the start of the TLS data. Only the status
		// line, up to 200 bytes, is kept.
		byte reply[] = new byte[200];
		int replyLen = 0;
		int newlinesSeen = 0;
		boolean headerDone = false;	/* Done on first newline */

		InputStream in = tunnel.getInputStream();
		while (newlinesSeen < 2) {
			int i = in.read();
			if (i < 0) {
				throw new IOException("Unexpected EOF from proxy");
			}
			if (i == '\n') {
				headerDone = true;
				++newlinesSeen;
			} else if (i != '\r') {
				newlinesSeen = 0;
				if (!headerDone && replyLen < reply.length) {
					reply[replyLen++] = (byte) i;
				}
			}
		}

		String replyStr;
		try {
			replyStr = new String(reply, 0, replyLen, "ASCII7");
		} catch (UnsupportedEncodingException ignored) {
			replyStr = new String(reply, 0, replyLen);
		}

		// Some proxys reply HTTP/1.1 instead
		if (!replyStr.startsWith("HTTP/1.0 200") && !replyStr.startsWith("HTTP/1.1 200")) {
			throw new IOException("Unable to tunnel through "
					+ host + ":" + port
					+ ".  Proxy returns \""
					+ replyStr + "\"");
		}
	}

	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public void setProxyHost(String targetHost) {
		this.proxyHost = targetHost;
	}

	public void setProxyPort(int targetPort) {
		this.proxyPort = targetPort;
	}


	/**
	 * validate Host and Date
	 * 
	 * @param s SSLSocket
	 * @throws IOException
	 */
	private void validateHost(SSLSocket s) throws IOException{

		// getSession completes the handshake if it has not run yet. The peer host is the name that
		// was given to createSocket.
		SSLSession session = s.getSession();
		String hostname = session.getPeerHost();
		X509Certificate[] certs;
		
		// The peer host must resolve through DNS, otherwise the connection is refused.
		try {
			InetAddress.getByName(hostname);
			certs = null;
		} catch(Exception ex){
			String[] embed = {hostname};
			throw new IOException("Unabled to get IP Address.", ex);
		}
		
		try {
			certs = (X509Certificate[]) session.getPeerCertificates();
		} catch (Exception e) {
			String[] embed = {hostname};
			throw new IOException("Unabled to get certificate chain.", e);
		}

		// Only the first certificate, the server's own, is used by the checks below.
		if (certs == null || certs.length == 0){
			String[] embed = {hostname};
			throw new IOException("Unabled to get certificate. no certificate.");
		}

		if (this.doesValidateHost){

			//get subject alt
			String sanName = "";
			// A certificate without a subject alternative name extension, or one that cannot be
			// parsed, leaves names null, so the host check fails.
			Collection<List<?>> names = null;
			try {
				names = certs[0].getSubjectAlternativeNames();
			} catch (CertificateParsingException e1) {
				// ignore
			}

			boolean isFound = false;
			if(names != null){
				for(List<?> elem:names){

					// Each entry is a list of type then value. Type 2 is dNSName, and only those
					// entries are compared. sanName keeps the last DNS name seen, for the error
					// message.
					String sItemType = "2"; //DNSName
					String sItemValue = "";// domain name
					sanName = "";

					if(elem.size()>1){
						sItemType = elem.get(0).toString();
						sItemValue = elem.get(1).toString();
					}else{
						sItemValue = elem.get(0).toString();
					}

					if(!"2".equals(sItemType)){
						continue;
					}
					if(sItemValue.isEmpty()){
						continue;
					}

					sanName = sItemValue;

					if(sItemValue.charAt(0) == '*'){
						int idxStart = hostname.length() - sItemValue.length() + 1;
						if(idxStart > 0 && hostname.indexOf('.') >= idxStart){
							sItemValue = sItemValue.substring(1);
							if(hostname.substring(idxStart).equalsIgnoreCase(sItemValue)){
								isFound = true;
							}
						}
					}else{
						// A plain name must equal the host, ignoring case. The flag is reassigned
						// for each entry, but the loop stops at the first match.
						isFound = sItemValue.equalsIgnoreCase(hostname);
					}

					if(isFound){
						break;
					}

				}
			}

			// The message text comes from the FrRes key Http.ConnectSSLCNError, with the host as
			// {0} and the last DNS name seen as {1}.
			if (!isFound){
				Object[] param = {hostname, sanName};
				String errMessage = MessageFormat.format(FrRes.getValue("Http.ConnectSSLCNError"), param);
				throw new IOException(errMessage);
			}

		}

		// Only notAfter is compared with the current time.
		if(doesValidateDate) {

			long today = new Date().getTime();
			if ( certs[0].getNotAfter().getTime() < today ) {
				throw new IOException("Http.Certificate Date Expired.");
			}

		}

	}
}
