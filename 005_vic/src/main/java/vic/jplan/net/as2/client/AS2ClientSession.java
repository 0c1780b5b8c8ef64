package vic.jplan.net.as2.client;

import java.util.HashMap;

import vic.jplan.net.as2.AS2Session;
import vic.jplan.security.cert.StoreInfo;

/**
 * Manager honor AS2 SMIME data for secure HTTP communication.
 * </P>
 * {@code AS2ClientSession} maintain connection information
 * used in AS2 client communication. It is an extension of {@link AS2Session}.
 */
public class AS2ClientSession extends AS2Session
{
	/** An URL of HTTP address. */
	private String url = null;
	/** An HTTP authentication user ID. */
	private String userId = null;
	/** An HTTP authentication password.*/
	private String password = null;
	/** StoreInfo information for SSL authentication trust store. */
	private StoreInfo sslTrustStore = null;
	/** StoreInfo information for SSL authentication client store. */
    private StoreInfo sslKeyStore = null;
    /** SSL protocol, null means "TLS", "SSL" for SSL v3.0. */
    private String sslProtocol = null;
    /** true means the SSL will check certificate validity, false for no checking. */
    private boolean isSSLCheckValidity = true;
    /** true means check certificate host, false for no. */
    private boolean isSSLValidateHost = true;

    /**
     * Construct the {@code AS2ClientSession}.
     */
	public AS2ClientSession(){}

	/**
     * Construct the {@code AS2ClientSession}.
     * <P>
     * @param headers An exteranl header parameters hold. 
     * 				If it is null, this parameter will be ignored. 
     *    			Otherwise, it is a mapping between header string 
     *     			and its value. If the string is start with "PRIV_" 
     * 				prefix, it will be ignored.
     */
    public AS2ClientSession(HashMap<String,String> headers)
	{
		super(headers);
	}

    /**
     * Set an HTTP URL.
     * <P>
     * @param url An HTTP URL.
     */
	public void setURL(String url) 
	{
		this.url = url;
	}

	/**
     * Get an HTTP URL.
     * <P>
     * @return An HTTP URL.
     */
	public String getURL() 
	{
		return url;
	}

	/**
     * Set an HTTP authentication user ID.
     * <P>
     * @param userId An HTTP authentication user ID.
     */
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/**
     * Get an HTTP authentication user ID.
     * <P>
     * @return An HTTP authentication user ID.
     */
	public String getUserId()
	{
		return userId;
	}

	/**
     * Set an HTTP authentication password.
     * <P>
     * @param password An HTTP authentication password.
     */
	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
     * Get an HTTP authentication password.
     * <P>
     * @return An HTTP authentication password.
     */
	public String getPassword()
	{
		return password;
	}

	/**
     * Set the SSL trust store information.
     * <P>
     * @param sslTrustStore A {@link StoreInfo} object for SSL trust store.
     */
	public void setSSLTrustStore(StoreInfo sslTrustStore)
	{
		this.sslTrustStore = sslTrustStore;
	}

	/**
     * Get the SSL trust store information.
     * <P>
     * @return A {@link StoreInfo} object for SSL trust store.
     */
	public StoreInfo getSSLTrustStore()
	{
		return sslTrustStore;
	}

	/**
     * Set the SSL key store information.
     * <P>
     * @param sslKeyStore A {@link StoreInfo} object for SSL key store.
     */
	public void setSSLKeyStore(StoreInfo sslKeyStore)
	{
		this.sslKeyStore = sslKeyStore;
	}

	/**
     * Get the SSL Key store information.
     * <P>
     * @return A {@link StoreInfo} object for SSL key store.
     */
	public StoreInfo getSSLKeyStore()
	{
		return sslKeyStore;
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
     * Get the SSL protocol.
     * <P>
     * @return "TLS" or "SSL".
     */
	public String getSSLProtocol()
	{
		return sslProtocol;
	}
	
	/**
     * Set a flag for SSL communication to check certificate validity. 
     * <P>
     * @param isSSLCheckValidity true means to validate certificate, otherwise not.
     */
	public void setSSLCheckValidity(boolean isSSLCheckValidity)
	{
		this.isSSLCheckValidity = isSSLCheckValidity;
	}

	/**
     * Check if it will be validated certificate in the SSL communication. 
     * <P>
     * @return true means to validate certificate, otherwise not.
     */
	public boolean isSSLCheckValidity()
	{
		return isSSLCheckValidity;
	}
	
	/**
     * Set a flag to check certificate hostname for HTTPS communication. 
     * <P>
     * @param isSSLValidateHost true means to check the host, otherwise not.
     */
	public void setSSLValidateHost(boolean isSSLValidateHost)
	{
		this.isSSLValidateHost = isSSLValidateHost;
	}

	/**
     * Check if it will be validated host name. 
     * <P>
     * @return true means to validate host, otherwise not.
     */
	public boolean isSSLValidateHost()
	{
		return isSSLValidateHost;
	}
}
