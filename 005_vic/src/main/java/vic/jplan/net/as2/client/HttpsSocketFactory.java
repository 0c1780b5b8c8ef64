package vic.jplan.net.as2.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.AS2KeyStoreException;
import vic.jplan.net.as2.util.KeyStoreManager;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.util.base64.Base64Encoder;

/**
 * {@code HttpsSocketFactory} is a customized https socket protocol 
 * implementation for AS2 usage.
 * It implemented the {@link org.apache.commons.httpclient.protocol.ProtocolSocketFactory}
 * protocol.
 */
public class HttpsSocketFactory implements ProtocolSocketFactory 
{
	/** It is log of {@code HttpsSocketFactory}. */
	private static Log log = LogFactory.getLog(HttpsSocketFactory.class);

	/** SSLContext. */
	private SSLContext sslContext = null;	
	/** SSL protocol, null means "TLS", "SSL" for SSL v3.0. */
	private String sslProtocol = null;
	/** true means to check host, otherwise not. */
	private boolean isSSLValidateHost = true;
	
	/** Proxy host name. */
	private String proxyHost = null;
	/** Proxy port number. */
	private int proxyPort = 0;
	/** Proxy user ID. */
	private String proxyUser = null;
	/** Proxy password. */
	private String proxyPassword = null;
	
	/**
	 * Set proxy parameters.
	 * @param host Proxy host name.
	 * @param port Proxy port number.
	 * @param user User ID.
	 * @param password Password,
	 */
	public void setProxyInfo(String host, int port, String user, 
			String password)
	{
		proxyHost = host;
		proxyPort = port;
		proxyUser = user;
		proxyPassword = password;
	}
	
	/**
     * Set the SSL protocol.
     * <P>
     * @param sslProtocol "TLS" or "SSL".
     */
	public void setSSLProtocol(String sslProtocol)
	{
		this.sslProtocol = sslProtocol;
	}

	/**
     * Set a flag to check certificate hostname for SSL communication. 
     * <P>
     * @param isSSLValidateHost true means to check the host, otherwise not.
     */
	public void setSSLValidateHost(boolean isSSLValidateHost)
	{
		this.isSSLValidateHost = isSSLValidateHost;
	}

	/**
     * Create a {@code HttpsSocketFactory}.
     * <P>
     * @param ksi A {@link StoreInfo} object for SSL key store, null for no-key.
     * @param tsi A {@link StoreInfo} object for SSL trust store.
     * @param KSM A {@link KeyStoreManager} object to manage keys and certificates.
     * @param isSSLCheckValidity A flag for SSL communication to check certificate validity. 
     * @param protocol SSL protocol, "SSL" or "TLS".
     * 
     * @throws AS2ConnectException A connection exception.
     * @throws AS2KeyStoreException An exception of manage keys and certificates.
     * 
     * @see vic.jplan.net.as2.util.KeyStoreManager
     * @see vic.jplan.security.cert.StoreInfo
     */
	public HttpsSocketFactory(StoreInfo ksi, StoreInfo tsi, 
			KeyStoreManager KSM, boolean isSSLCheckValidity, String protocol)
					throws AS2ConnectException, AS2KeyStoreException 
	{
        AS2Properties common = AS2PropertiesManager.getCommon();
        String serviceURL = common.getProperty("CertManagerURL");
        if ( serviceURL == null || serviceURL.length() == 0 )
        	throw new AS2ConnectException("Http.CertManagerError");

    	/* Read the timeout setting */
    	AS2Properties p = AS2PropertiesManager.getClientAction();
    	int timeout = 3600; /* default 1 hour */
    	try { timeout = (Integer.parseInt(p.getProperty("Timeout"))); } 
    	catch (Exception ignored){}

    	/* Get Trust Manager */
    	KeyStore ts = KSM.getKeyStore( tsi );
		TrustManager[] tm = null;
		try 
		{
			TrustManagerFactory tmf = TrustManagerFactory.
					getInstance("SunX509");
			tmf.init(ts);
			tm = tmf.getTrustManagers();
			
			if ( tm!=null & isSSLCheckValidity )
			{
				for (int i=0; i<tm.length; i++) 
				{
					if ( ! (tm[i] instanceof X509TrustManager)) continue;
					X509TrustManager x509tm = (X509TrustManager) tm[i];
					tm[i] = new CheckValidityTrustManager(x509tm);
				}
			}
		} 
		catch (Exception ex) 
		{
			throw new AS2ConnectException("Http.GetTrustManagerError", ex);
		}

		/* Get Key Manager, for the client authentication */
		KeyManager[] km = null;
		
		if (ksi!=null)
		{
			KeyStore ks = KSM.getKeyStore( ksi );
	
			try 
			{
				KeyManagerFactory kmf = KeyManagerFactory.
						getInstance("SunX509");
				kmf.init(ks, ksi.getPassword().toCharArray());
				km = kmf.getKeyManagers();
			} 
			catch (Exception ex) 
			{
				throw new AS2ConnectException("Http.GetKeyManagerError", ex);
			}
		}

		/* Initialize the SSL */
		try
		{
			if (protocol==null) protocol="TLS";
			sslProtocol = protocol;
			sslContext = SSLContext.getInstance(protocol);
			sslContext.init(km, tm, new SecureRandom());
		}
		catch ( Exception ex )
		{
			throw new AS2ConnectException("Http.SSLError", ex);
		}
	}

	/**
     * Create a socket at a specific client host and client port
     * to the specific server host and port. 
     * It tunnels through the proxy if one is set.
     * <P>
     * @param host Server host.
     * @param port Server port.
     * @param localAddress Client host.
     * @param localPort Client port.
     * 
     * @return {@link java.net.Socket} object.
     * 
     * @throws AS2ConnectException A connection exception.
     */
	public Socket createSocket(String host, int port, 
			InetAddress localAddress, int localPort) throws AS2ConnectException
	{
		if (sslContext==null)
		{
			String[] embed = { host + ":" + port, 
					localAddress + ":" + localPort };
			throw new AS2ConnectException("Http.SSLContextError", embed);
		}

		SSLSocket s = null;
		try 
		{
			if (proxyHost!=null) // connect via proxy
			{
				DefaultProtocolSocketFactory factory = new DefaultProtocolSocketFactory();
				Socket sproxy = factory.createSocket(proxyHost, proxyPort, 
						localAddress, localPort);
				
				try { doTunnelHandshake( sproxy, host, port ); }
				catch (Exception e)
				{
					try { sproxy.close(); } catch (IOException ignored) {}
					throw new AS2ConnectException("Tunnel handshake error.", e);
				}
				
				s = (SSLSocket) sslContext.getSocketFactory().
						createSocket(sproxy, host, port, true);
			}
			else // normal
			{
				s = (SSLSocket) sslContext.getSocketFactory()
					.createSocket(host, port, localAddress, localPort);
			}
			if ("SSL".equals( sslProtocol ))
				s.setEnabledProtocols(new String[]{"SSLv3","SSLv2Hello"});
		}
		catch ( Exception ex )
		{
			String[] embed = { host + ":" + port, 
					localAddress + ":" + localPort };
			throw new AS2ConnectException("Http.ConnectSSLError", embed, ex);
		}
		
		if (isSSLValidateHost)
		{
			try { validateHost(s); }
			catch (AS2ConnectException e)
			{
				try { s.close(); } catch (IOException ignored) {}
				throw e;
			}
		}
		
		return s;
	}

    /**
     * Create a socket at a specific client host and client port
     * to the specific server host and port.
     * <P>
     * @param host Server host.
     * @param port Server port.
     * @param localAddress Client host.
     * @param localPort Client port.
     * @param params {@link org.apache.commons.httpclient.params.HttpConnectionParams}.
     * 
     * @return {@link java.net.Socket} object.
     * 
     * @throws AS2ConnectException A connection exception.
     */
	public Socket createSocket(String host, int port, 
			InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws AS2ConnectException
	{
		if (sslContext==null)
		{
			String[] embed = { host + ":" + port, 
					localAddress + ":" + localPort };
			throw new AS2ConnectException("Http.SSLContextError", embed);
		}
		Socket s = createSocket( host, port, localAddress, localPort );
		if ( params == null ) return s;
		int k = params.getConnectionTimeout();
		if ( k > -1 )
		{
		    try { s.setSoTimeout( k ); }
		    catch(Exception ex)
		    {
		    	String[] embed = {host + ":" + port, 
						localAddress + ":" + localPort,
						"" + k };
		    	throw new AS2ConnectException("Http.SetTimeoutError", embed, ex);
		    }
		}
		return s;
	}
    
	/**
     * Create a socket at a specific server host and port.
     * <P>
     * @param host Server host.
     * @param port Server port.
     * 
     * @return {@link java.net.Socket} object.
     * 
     * @throws AS2ConnectException A connection exception.
     */
	public Socket createSocket( String host, int port )
    		throws AS2ConnectException
	{
		if (sslContext==null)
		{
			String[] embed = { host + ":" + port, "" };
			throw new AS2ConnectException("Http.SSLContextError", embed);
		}
		
		SSLSocket s = null;
		try
		{
			s = (SSLSocket) sslContext.getSocketFactory().createSocket( host, port );
		}
		catch ( Exception ex )
		{
			String[] embed = { host + ":" + port, "" };
			throw new AS2ConnectException("Http.ConnectSSLError", embed, ex);
		}
		
		if (isSSLValidateHost) validateHost(s);

		return s;
	}
	
	/**
	 * Validate host certification.
	 * @param s {@link javax.net.ssl.SSLSocket}.
	 * 
	 * @throws AS2ConnectException A connection exception.
	 */
	private void validateHost(SSLSocket s) throws AS2ConnectException
	{
		SSLSession session = s.getSession();
		// Get the peer name
		String hostname = session.getPeerHost();
		Certificate[] certs;

		try
		{
			// Check host
			InetAddress.getByName( hostname );
		} 
		catch ( Exception ex )
		{
			String[] embed = { hostname };
			throw new AS2ConnectException("Http.ConnectSSLHostError", embed, ex);
		}

		try
		{
			certs = session.getPeerCertificates();
		} 
		catch ( Exception e )
		{
			String[] embed = { hostname };
			throw new AS2ConnectException("Http.ConnectSSLNoCertError", embed, e);
		}
		
		if (certs==null||certs.length==0)
		{
			String[] embed = { hostname };
			throw new AS2ConnectException("Http.ConnectSSLNoCertError", embed);
		}
		
		if ( log.isDebugEnabled() )
		{
			log.debug( "RECEIVE SSL certificate chain:" );
			for ( int i = 0; i < certs.length; i++ )
				log.debug( "  Cert[" + i + "]=" + certs[ i ] );
		}
		
		/* Check the host name against the Subject Alternative Names (SAN) */
		X509Certificate x509cert = null;
		Collection<List<?>> names = null;
		try {
			x509cert = (X509Certificate) certs[0];
			names = x509cert.getSubjectAlternativeNames();
		} catch(CertificateParsingException cpe) {}

		boolean isFound = false;
		String sanname = "";
		// check each SAN item
		if(names != null) {
			for (List<?> elem : names) 
			{
				// item - 1:rfc822Name; 2:dnsName; 4:directoryName
				String sItemType = "2";
				String sItemValue= "";
				sanname = "";
				
				if(elem.size() > 1) {
					sItemType = elem.get(0).toString();
					sItemValue= elem.get(1).toString();
				} else {
					sItemValue= elem.get(0).toString();
				}

				// Only check dnsName items 
				if (!"2".equals( sItemType ) || sItemValue.isEmpty() ) {
					continue;
				}
				sanname = sItemValue;
				if ( sItemValue.charAt(0) == '*' ) { //start with '*', only check suffix
					int idxStart = hostname.length() - sItemValue.length() + 1;
					if( idxStart > 0 && hostname.indexOf('.') >= idxStart ) {
						sItemValue = sItemValue.substring(1); // skip char '*'
						if( hostname.substring( idxStart ).
								 equalsIgnoreCase( sItemValue ))
						{
							// match dnsName*
							isFound = true;
						}
					}
				} else {
					// match dnsName exactly
					isFound = sItemValue.equalsIgnoreCase( hostname );
				}
				if ( isFound ) break;
			}
		}
		if ( ! isFound )
		{
			String[] embed = { hostname, sanname };
			throw new AS2ConnectException("Http.ConnectSSLCNError", embed);
		}
	}

    /**
	 * Get certificate common name.
	 * @param dn Certificate distinguish name.
	 * @return certificate common name.
	 */
	private String getCN(String dn)
	{
		int i = dn.indexOf( "CN=" );
		if ( i == -1 ) return null;
		String wdn = dn.substring( i + 3 );
		// get up to the next unescaped ','
		char[] dncs = wdn.toCharArray();
		for ( i = 0; i < dncs.length; i++ )
			if ( dncs[ i ] == ',' && i>0 && dncs[ i - 1 ] != '\\' ) break;
		return wdn.substring( 0, i );
	}
	
    /**
	 * Tell our tunnel that we should use SSL and handshake with the specified Host.
	 * @param tunnel A proxy tunnel.
	 * @param host Host to handshake with.
	 * @param port Port to contact on host.
	 * 
	 * @throws IOException Maybe thrown an exception.
	 */
	private void doTunnelHandshake(Socket tunnel, String host, int port)
			throws IOException
	{
		OutputStream out = tunnel.getOutputStream();

		// next send host request
		String msg = "CONNECT " + host + ":" + port + " HTTP/1.1\n";
		
		// User-Agent with the running Java version
		msg += "User-Agent: Java/" + System.getProperty("java.version");

		if (proxyUser != null && proxyPassword != null)
		{
			Base64Encoder enc = new Base64Encoder(proxyUser + ":" + proxyPassword);

			String encodedPassword = enc.processString();

			msg += "\nProxy-Authorization: Basic " + encodedPassword;
		}

		msg += "\nHOST: " + host;

		// cRLF stuff - kind of static (never changes)
		msg = msg + "\nProxy-Connection: Keep-Alive\r\n\r\n";
		
		byte[] b;
		try
		{ /* We really do want ASCII7 -- the http protocol doesn't change with locale. */
			b = msg.getBytes("ASCII7");
		}
		catch (UnsupportedEncodingException ignored)
		{ /* If ASCII7 isn't there, something serious is wrong, but
		 continue anyway, just in case. */
			b = msg.getBytes();
		}
		out.write(b);
		out.flush();

		/* We need to store the reply so we can create a detailed error message to the user. */
		byte[] reply = new byte[200];
		int replyLen = 0;
		int newlinesSeen = 0;
		boolean headerDone = false; /* Done on first newline */

		InputStream in = tunnel.getInputStream();

		while (newlinesSeen < 2)
		{
			int i = in.read();

			if (i < 0)
			{
				throw new IOException("Unexpected EOF from proxy");
			}

			if (i == '\n')
			{
				headerDone = true;
				++newlinesSeen;
			}
			else if (i != '\r')
			{
				newlinesSeen = 0;

				if (!headerDone && replyLen < reply.length)
				{
					reply[replyLen++] = (byte) i;
				}
			}
		}

		String replyStr;
		try
		{
			replyStr = new String(reply, 0, replyLen, "ASCII7");
		}
		catch (UnsupportedEncodingException ignored)
		{ /* If ASCII7 isn't there, something serious is wrong, but
		 continue anyway, just in case. */
			replyStr = new String(reply, 0, replyLen);
		}

		/* Accept a 200 status line from either an HTTP/1.0 or HTTP/1.1 proxy */
		if (replyStr.startsWith("HTTP/1.0 200") || replyStr.startsWith("HTTP/1.1 200"))
		{
		}
		else
		{
			throw new IOException("Unable to tunnel through " + host + ":" + port + "."
					+ "  Proxy returns \"" + replyStr + "\"");
		}

		/* tunnel handshake complete */
	}

}
