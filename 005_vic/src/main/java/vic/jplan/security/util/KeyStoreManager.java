/*
 * Loads KeyStore objects from a CertificateService and caches each one per instance under the key
 * string of its StoreInfo. getService connects lazily to a file URL that points at
 * resource/ssl.properties under the "lib" directory setting, using the "keystore" "timeout"
 * setting or 60. The connection is kept in a field and reused, and it is dropped when getStore
 * fails so that the next call reconnects; clear empties only the store cache.
 */
package vic.jplan.security.util;

import java.io.File;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Vector;

import vic.jplan.security.cert.CertificateService;
import vic.jplan.security.cert.CertificateServiceProvider;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.sys.AOMPropertiesFile;

public class KeyStoreManager {

	// ロードしたキーストアの一覧を保持する。
	private HashMap<String, Object> loadedKS = new HashMap<String, Object>();
	// KeyStoreManagerのサービス
	private CertificateService cs = null;


	public KeyStore getKeyStore(StoreInfo info) throws Exception{
		if (info == null)
			throw new Exception("KeyStore is not specified");

		String key = info.getKeyString();

		// マップに保持したストアを戻す。
		Object obj = loadedKS.get(key);
		// A cached hit returns the same KeyStore object without contacting the service.
		if (obj != null)
			return (KeyStore)obj;

		// サービスを取得
		CertificateService cs = getService();

		KeyStore ks = null;
		try {
			ks = cs.getStore(info);
		}catch(Exception ex) {
			// Dropping the connection makes getService reconnect on the next call.
			this.cs = null;
			throw new Exception("Failed to get KeyStore. "+key, ex);
		}
		if (ks == null)
			throw new Exception("KeyStore is null. "+key);

		loadedKS.put(key, ks);

		return ks;

	}

    /**
     * CertificateServiceを取得する。接続済みの場合はそれを戻す。
     */
    private CertificateService getService() throws Exception {

    	if (cs != null)
    		return cs;

    	CertificateServiceProvider csp = new CertificateServiceProvider();

    	AOMPropertiesFile apf = new AOMPropertiesFile();

    	// CertificateServiceのURLを生成する。
		String dirlib = apf.get("dir", "lib");
		String sslProp = dirlib + File.separator + "resource" + File.separator + "ssl.properties";
		sslProp = sslProp.replaceAll("\\\\", "/");

		String url = "file:///" + sslProp;
		int timeout = 60;
		String tmp = apf.get("keystore", "timeout");
		// Any parse failure, including a missing setting, keeps the default of 60.
		try{
			timeout = Integer.parseInt(tmp);
		}catch(Exception t){
			// ここで失敗してもデフォルトを使う。
		}



		if (url == null || url.length() == 0)
			throw new Exception("KeyStoreManager url is invalid.");

		// サービスを取得
		try {
			// Stored in the field so that later calls reuse this connection.
			cs = csp.connect(url, timeout);
		}catch(Exception t) {
			throw new Exception(url, t);
		}

		if (cs == null) {
			throw new Exception("Filed to get KeyStoreManager.");
		}

		return cs;
    }

    // 証明書リストを取得
    public Vector getCertificateList(StoreInfo info) throws RemoteException, Exception{
		Vector certs = null;
		try{
			// getService returns the existing connection when there is one, so this reassigns the
			// same object.
			cs = getService();
		}catch(Exception t){
			throw t;
		}

		try{
			certs = cs.getCertificateList(info);
		}catch(RemoteException e){
			// メッセージのないRemoteExceptionは無視する。
			String faultString = e.getMessage();
			// A RemoteException with a null message is swallowed, and null is returned as the
			// list.
			if (faultString != null){
				throw e;
			}
		}
    	return certs;
    }

    public void clear(){
    	// The service connection is kept; only the cached stores are forgotten, so the next
    	// getKeyStore fetches them again.
    	loadedKS.clear();
    }

    /**
     * キーストアの存在チェック
     * @param info
     * @return 存在の場合はtrue,存在しない場合false
     * @throws RemoteException
     */
	public boolean isExistStore(StoreInfo info) throws RemoteException{
		boolean result = false;
		try {
			// getKeyStore throws instead of returning null, so the result is true when a store is
			// cached or loaded (which also caches it) and false on any exception, including a null
			// info.
			if (getKeyStore(info) == null){
				result = false;
			}else{
				result = true;
			}
		}catch(Exception ex){
			result = false;
		}
		return result;
	}
}
