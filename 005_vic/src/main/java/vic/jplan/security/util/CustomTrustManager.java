/*
 * Delegates X509 certificate chain checks to the first X509TrustManager that a SunX509
 * TrustManagerFactory yields for a trust store fetched through KeyStoreManager. The static
 * requiresReload flag decides whether reload rebuilds that delegate and is cleared after a
 * successful build, so raising it makes the next checkClientTrusted or getAcceptedIssuers call
 * rebuild. A failed reload in those calls is only logged, and the delegate from the last
 * successful load stays in use.
 */
package vic.jplan.security.util;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vic.jplan.security.cert.StoreInfo;
import vic.jplan.util.TraceLog;

public class CustomTrustManager implements X509TrustManager {

	/**
	 * Replaced only when reload finds an X509TrustManager, so a failed reload leaves the previous
	 * delegate in place.
	 */
	X509TrustManager pkixTrustManager;
	/**
	 * Static, so one flag covers every instance; it starts true so the first constructor call
	 * loads the store.
	 */
	public static boolean requiresReload = true;

	/**
	 * 他システムからの証明書チェックを行う
	 * @throws Exception 各種エラー
	 */
	public CustomTrustManager() throws Exception {

		// TrustManagerの生成
	    reload();

	}
    /**
     * TrustManagerの動的な再生成
     */
    synchronized private void reload() throws Exception {
    	// A null delegate forces a load even when the flag is already false, for example in a
    	// second instance created after another one loaded.
    	if (!requiresReload && pkixTrustManager != null)
    		return;
		// create a "default" JSSE X509TrustManager.

	    KeyStoreManager keyStoreManager = new KeyStoreManager();

	    KeyStore trustStore = null;

	    StoreInfo store = null;
 	    store = new StoreInfo();
	    store.setStoreMode("S");
	    store.setStoreKbn("T");
	    store.setUseKbn("C");
	    // default storeを読み込む。
    	trustStore = keyStoreManager.getKeyStore(store);
	    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("SunX509");
	    trustManagerFactory.init(trustStore);
	    TrustManager list[] = trustManagerFactory.getTrustManagers();
	    // The first X509TrustManager in the array wins, and the flag is cleared only once one is
	    // found.
	    for (int i = 0; i < list.length; i++){
	    	// リストにならんでいるtrustmanagerのリストのうちX509を探す。
	    	if (list[i] instanceof X509TrustManager){
	    		pkixTrustManager = (X509TrustManager)list[i];
	    		// ロード完了
	    		requiresReload = false;
	    		TraceLog.println(TraceLog.INFORMATION, "trust store load complete. ", this);
	    		return;
	    	}
	    }
	    // Reached only when the factory returns no X509TrustManager; the flag stays true so the
	    // next call tries again.
	    throw new Exception("Couldn't initialize");
    }
    /* (非 Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    	try{
    		// Reloading before each client check lets a raised flag take effect on the next
    		// handshake.
    		reload();
    	}catch(Exception t){
    		TraceLog.println(TraceLog.WARNER, "trust store reload error. "+t.getMessage(), this);
    	}
        try {
            pkixTrustManager.checkClientTrusted(chain, authType);

        } catch (CertificateException excep) {
        	// The exception is logged and rethrown unchanged so that the handshake is rejected.
        	TraceLog.println(TraceLog.WARNER, "checkClientTrusted error occured. "+excep.getMessage(), this);
        	// do any special handling here, or rethrow exception.
			throw excep;
        }

    }

    /* (非 Javadoc)
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            // Uses the current delegate without calling reload first.
            pkixTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException excep) {
        	TraceLog.println(TraceLog.WARNER, "checkServerTrusted error occured. "+excep.getMessage(), this);
        	// do any special handling here, or rethrow exception.
			throw excep;
        }
    }

    /* (非 Javadoc)
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
    	try{
    		reload();
    	}catch(Exception t){
    		TraceLog.println(TraceLog.WARNER, "trust store reload error. "+t.getMessage(), this);
    	}

		// Returns the issuers of whichever delegate is current after the reload attempt.
		return pkixTrustManager.getAcceptedIssuers();
    }
}
