package vic.jplan.net.as2.client;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthPolicy;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;

import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;
import vic.jplan.net.as2.util.KeyStoreManager;
import vic.jplan.security.cert.StoreInfo;

/**
 * {@code HTTPManager} is implementation to manage HTTP/S connections 
 * for AS2 protocol. It is a wrapper of the 
 * {@link org.apache.commons.httpclient} and provide the flavors 
 * for the AS2 protocol.
 */
public class HTTPManager
{
	/** It will check proxy or not for each connection by different HOST, if it is true. */
	private static boolean isProxyCheck = true;
	/** Save previous direct connection list. */
	private static String cashedList = null;
	/** Array list holds which host address starts with. */
	private static ArrayList<String> directStartsWith = null;
	/** Array list holds which host address ends with. */
	private static ArrayList<String> directEndsWith = null;
	/** Lock for synchronization. */
	private static byte[] LOCK = new byte[0];
	
	/** Proxy host name. */
	private String proxyHost = null;
	/** Proxy port number. */
	private int proxyPort = 0;
	/** Proxy user ID. */
	private String proxyUser = null;
	/** Proxy password. */
	private String proxyPassword = null;

	/**
	 * Create HTTP manager for AS2 connection management.
	 */
	public HTTPManager() {}
	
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
     * Set runtime parameters.
     * <P>
     * @param client A client implementation.
     * @param post An HTTP POST method.
     */
	public void setParameters(HttpClient client, PostMethod post)
	{
		/* Set Timeout attribute. */
		AS2Properties prop = AS2PropertiesManager.getClientAction();
		int timeout = 3600*1000; /* default 1 hour in milliseconds */
		try
		{
			timeout = (Integer.parseInt( 
					prop.getProperty("Timeout") ))*1000;
		}
		catch(Exception ignored){}
		post.getParams().setParameter("http.socket.timeout", timeout);
		client.getHttpConnectionManager().getParams().
				setConnectionTimeout(timeout);
		/* Set Retry Count attribute. */
		int retryCount = 0;
		try
		{
			retryCount = (Integer.parseInt(
					prop.getProperty("RetryCount") ));
		}
		catch (Exception ignored){}
		DefaultHttpMethodRetryHandler rh = new DefaultHttpMethodRetryHandler(
				retryCount, false);
		post.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, rh);
	}
	
	/**
     * Set proxy into HTTP connections.
     * <P>
     * @param client A client implementation.
     * @param url An HTTP URL.
     */
	public void setProxy(HttpClient client, URL url)
	{
		AS2Properties prop = AS2PropertiesManager.getClientAction();
		
		String address = prop.getProperty("ProxyAddress");
		if (address==null||address.length()==0) return;
		String port = prop.getProperty("ProxyPort");
		if (port==null||port.length()==0)  return;
		
		/* Check direct connection */
		String directList = prop.getProperty("DirectConnectList");
		if (directList==null) directList = "";
		
		/* Cache DirectConnectList for performance */
		if (cashedList==null||!cashedList.equals(directList))
			setDirectList( directList );
		
		if (isProxyCheck)
		{
			/* Check host last name */
			String host = url.getHost();
			for (int i=0; i<directStartsWith.size(); i++)
				if (host.startsWith( directStartsWith.get(i) ))
					return;
			for (int i=0; i<directEndsWith.size(); i++)
				if (host.endsWith( directEndsWith.get(i) ))
					return;
		}
		
		/* check host port range */
		int pn = 0;
		try {pn = Integer.parseInt( port );} catch (Exception ignored) {}
		if(pn<1 || pn>65535) return;
		
		/* Create Proxy if it is from HTTPS */
		if ("https".equals(url.getProtocol()))
		{
			proxyHost = address; 
			proxyPort = pn;
			proxyUser = prop.getProperty("ProxyUserID");
			proxyPassword = prop.getProperty("ProxyPassword");
		}
		else
		{
			/* Create Proxy for HTTP. */
			client.getHostConfiguration().setProxy( address, pn );
			
			/* Add Proxy User Authentication */
			String userId = prop.getProperty("ProxyUserID");
			if (userId==null||userId.length()==0) return;
			String pwd = prop.getProperty("ProxyPassword");
			if (pwd==null) return;
			client.getState().setProxyCredentials(
		    		  new AuthScope(address, pn, null),
		    		  new UsernamePasswordCredentials( userId, pwd ));
		}
	}
	
	/**
     * Set direct connection list for further check.
     * <P>
     * @param list Comma separated list of hosts to be excluded from the proxy.
     * 			The last name start or end with character "*" will challenge
     * 			all names start or end with those names.
     */
	private static void setDirectList(String list)
	{
		synchronized(LOCK)
		{
			if (list.equals(cashedList)) return;
			
			String cl = list;
			if (cl==null) cl = new String();
			
			final ArrayList<String> start = new ArrayList<String>();
			final ArrayList<String> end = new ArrayList<String>();
			if (list==null||list.length()==0)
			{
				isProxyCheck = false;
				directEndsWith = end;
				directStartsWith = start;
				cashedList = cl;
				return;
			}
			
			StringTokenizer st = new StringTokenizer( list, "," );
			while ( st.hasMoreTokens() )
			{
				String addr = st.nextToken().trim();
				int len = addr.length();
				if (len==0)
					continue;
				if (addr.startsWith("*"))
				{
					if (addr.length()==1)
					{
						start.add("");
						break;
					}
					else end.add(addr.substring(1));
				}
				else if (addr.endsWith("*"))
					start.add(addr.substring(0,len-1));
				else
					start.add(addr);
			}
			
			isProxyCheck = true;
			directEndsWith = end;
			directStartsWith = start;
			cashedList = cl;
			return;
		}
	}
	
	/**
     * Set HTTP authentication for the method.
     * <P>
     * @param client A client implementation.
     * @param post An HTTP POST method.
     * @param url An HTTP URL.
     * @param ses An AS2 client session.
     */
	public void setAuth(HttpClient client, PostMethod post, 
    		URL url, AS2ClientSession ses)
	{
		String userId = ses.getUserId();
		if (userId==null||userId.length()==0) return;
		String pwd = ses.getPassword();
		if (pwd==null) return;
		int port = url.getPort();
        if ( port < 0 )  port = url.getDefaultPort();
        // Add new credentials into HttpClient
        client.getState().setCredentials(
                new AuthScope(url.getHost(), port, null),
                new UsernamePasswordCredentials( userId, pwd ));
        // Set authentication
        ArrayList<String> authPrefs = new ArrayList<String>(2);
        authPrefs.add(AuthPolicy.DIGEST);
        authPrefs.add(AuthPolicy.BASIC);
        client.getParams().setParameter(AuthPolicy.AUTH_SCHEME_PRIORITY, authPrefs);
        // Set authentication protocol
        post.setDoAuthentication(true);
	}
	
	/**
     * Set HTTP/S host information to the method.
     * 
     * <P>
     * @param client A client implementation.
     * @param url An HTTP URL.
     * @param ses An AS2 client session.
     * @param KSM A {@link KeyStoreManager} for keys and certificates management.
     * 
     * @throws AS2HTTPManagerException An exception.
     */
	public void setHost(HttpClient client, URL url, AS2ClientSession ses, 
			KeyStoreManager KSM) throws AS2HTTPManagerException
	{	    
	    AS2Properties prop = AS2PropertiesManager.getClientAction();
		InetAddress la = null;

		try
        {
		    String addr = prop.getProperty("BindAddress");
	        if (addr!=null && addr.trim().length()>0)
	        {
	            addr = addr.trim();
	            String[] octs = addr.split("\\.");
	            if (octs!=null && octs.length==4)
	            {
	                byte[] b = new byte[4];
	                for (int i=0; i<octs.length; i++)
	                    b[i] = Integer.valueOf(octs[i].trim()).byteValue();
	                la = InetAddress.getByAddress( b );
	            }
	        }
        }
		catch (Exception ignored){}
		
		int port = url.getPort();
        if ( port < 0 )  port = url.getDefaultPort();
        
        // Non SSL connection
		if (!"https".equals(url.getProtocol()))
		{
			client.getHostConfiguration().setHost( url.getHost(), port );
			if (la!=null) client.getHostConfiguration().setLocalAddress( la );
			return;
		}

		/* --Secure SSL node-- */

		StoreInfo ts = ses.getSSLTrustStore();
		if (ts==null)
			throw new AS2HTTPManagerException("Http.NoTrustStore");

		StoreInfo ks = ses.getSSLKeyStore();

		// Set proxy info into secure factory if it presents
		try
		{
			HttpsSocketFactory hsf = new HttpsSocketFactory(
					ks,ts,KSM,ses.isSSLCheckValidity(),ses.getSSLProtocol());
			hsf.setProxyInfo( proxyHost, proxyPort, proxyUser, proxyPassword );
			hsf.setSSLValidateHost(ses.isSSLValidateHost());

			Protocol p = new Protocol( "https", hsf, port );

			client.getHostConfiguration().setHost( url.getHost(), port, p );
			if (la!=null) client.getHostConfiguration().setLocalAddress( la );
		}
		catch ( Exception ex )
		{
			throw new AS2HTTPManagerException("Http.SetFailed", ex);
		}
	}
	
}
