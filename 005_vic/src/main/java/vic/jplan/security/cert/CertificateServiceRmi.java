/*
 * Client-side CertificateService that forwards each store and certificate operation to an
 * RmiService stub, which the constructor looks up once by RMI URL and keeps in a field. A failed
 * lookup is retried once after a timed pause before the error is thrown. Each call rethrows the
 * inner exception when a RemoteException wraps another RemoteException. String arrays returned by
 * the server become Vectors of StoreInfo or CertificateInfo, and getStore rebuilds a
 * java.security.KeyStore from the raw bytes it receives.
 */
package vic.jplan.security.cert;

import java.io.ByteArrayInputStream;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.util.Vector;

public class CertificateServiceRmi implements CertificateService {

	/** 再接続回数 */
	private static final int MAX_RETRY_CNT = 1;
	
	/** 待機用オブジェクト */
	private static final byte[] LOCK = new byte[0];

	/** サービスクライアント */
	private RmiService service = null;
	
	/** 再接続待ち時間 */
	private int retry_period = 30;
	
	/** 再接続カウンタ */
	private int rtryCnt = 0;

	/**
	 * CertificateServiceRmiオブジェクトを構築します。<br>
	 * @param url RMIサービスURL
	 * @param timer 再接続待ち時間
	 * @throws Exception
	 */
	public CertificateServiceRmi(final String url, final int timer) throws Exception {
		//再接続待ち時間設定
		if (timer > 0) retry_period = timer;
		//サービスクライアント取得
		this.service = lookup(url);
	}
	
	/**
	 * サービスクライアントを取得します。<br>
	 * @param url RMIサービスURL
	 * @return サービスクライアント
	 * @throws Exception
	 */
	private RmiService lookup(final String url) throws Exception {
		//サービスクライアント取得
		rtryCnt = 0;
		// rtryCnt is reset just above, so each lookup starts with the full budget. With
		// MAX_RETRY_CNT of 1 the loop makes at most two attempts, separated by a pause of up to
		// retry_period seconds (30 by default).
		while (true) {
			try {
				return (RmiService)Naming.lookup(url);
			} catch (NotBoundException nbe) {
				// An unbound name and a connection failure are both treated as retryable. Once the
				// budget is spent, the exception from the last attempt leaves the constructor.
				if (!retryWait()) throw nbe;
			} catch (RemoteException re) {
				if (!retryWait()) throw re;
			}
			//ループ継続
		}
	}
	
	/**
	 * 接続再挑戦を行います。<br>
	 * @return true:やり直し　false:あきらめる
	 */
	private boolean retryWait() {
		// Grants another attempt only while fewer than MAX_RETRY_CNT retries have been used; the
		// counter rises after the pause.
		if (rtryCnt < MAX_RETRY_CNT) {
			try {
				//接続失敗時、待ち受け設定
				synchronized (LOCK) {
					// The timed wait acts as a sleep. retry_period is in seconds, so a timer of 5
					// gives 5000 ms. An interruption is swallowed and still counts as a retry.
					LOCK.wait(retry_period * 1000);
				}
			} catch (Exception e) { }
			//接続再挑戦カウンタ設定
			rtryCnt++;
			return true;
		}
		//接続再挑戦カウンタ一杯
		return false;
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#getStoreNameList(vic.jplan.security.cert.StoreInfo)
	 */
	public Vector getStoreNameList(final StoreInfo info) throws RemoteException {
		
		String[] names = null;
		try {
			names = service.getStoreNameList(info);
		} catch (RemoteException re) {
			// RMI wraps a RemoteException thrown on the server in a ServerException, so a
			// RemoteException cause is unwrapped and thrown on its own. Any other RemoteException
			// is rethrown unchanged. Every method below repeats this pattern.
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
		// A null array is passed on as null, while an empty array gives an empty Vector.
		if (names == null) return null;
		Vector list = new Vector();
		for (int i = 0; i < names.length; i++) {
			// Each entry is parsed as a store file name, so "SK_T_X1" becomes mode S, kind K,
			// usage T and id X1.
			StoreInfo si = new StoreInfo(names[i]);
			list.add(si);
		}
		return list;
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#getCertificateList(vic.jplan.security.cert.StoreInfo)
	 */
	public Vector getCertificateList(final StoreInfo info) throws RemoteException {
		
		String[] certs = null;
		try {
			certs = service.getCertificateList(info);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
		if (certs == null) return null;
		Vector list = new Vector();
		for (int i = 0; i < certs.length; i++) {
			// Each CertificateInfo is built from the queried StoreInfo and one entry string.
			CertificateInfo ci = new CertificateInfo(info, certs[i]);
			list.add(ci);
		}
		return list;
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#createCertificate(
	 * 			vic.jplan.security.cert.StoreInfo, java.lang.String)
	 */
	public String createCertificate(final StoreInfo info, 
					final String dname) throws RemoteException {
		
		try {
			return service.createCertificate(info, dname);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#createKeyStore(
	 * 			vic.jplan.security.cert.StoreInfo, byte[], byte[])
	 */
	public String createKeyStore(final StoreInfo info, final byte[] key, 
				final byte[] cert) throws RemoteException {
		
		try {
			return service.createKeyStore(info, key, cert);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#outputCertificate(
	 * 			vic.jplan.security.cert.StoreInfo, java.lang.String)
	 */
	public byte[] outputCertificate(StoreInfo info, String oType) throws RemoteException {
		// Passes a null alias to the three-argument overload, which forwards it unchanged.
		return outputCertificate(info, oType, null);
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#outputCertificate(
	 * 			vic.jplan.security.cert.StoreInfo, java.lang.String, java.lang.String)
	 */
	public byte[] outputCertificate(final StoreInfo info, final String oType, 
					final String alias) throws RemoteException {
		
		try {
			return service.outputCertificate(info, oType, alias);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#importCertificate2TrustStore(
	 * 			vic.jplan.security.cert.StoreInfo, byte[])
	 */
	public void importCertificate2TrustStore(final StoreInfo info, 
				final byte[] cert) throws RemoteException {
				
		try {
			service.importCertificate2TrustStore(info, cert);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#importCertificate2KeyStore(
	 * 			vic.jplan.security.cert.StoreInfo, byte[])
	 */
	public void importCertificate2KeyStore(StoreInfo info, byte[] cert)
			throws RemoteException {

		try {
			service.importCertificate2KeyStore(info, cert);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#deleteCertificate(
	 * 			vic.jplan.security.cert.StoreInfo, java.lang.String)
	 */
	public void deleteCertificate(final StoreInfo info, final String alias)
			throws RemoteException {
			
		try {
			service.deleteCertificate(info, alias);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#getStore(
	 * 			vic.jplan.security.cert.StoreInfo)
	 */
	public KeyStore getStore(StoreInfo info) throws RemoteException {

		KeyStoreInfo ksi = null;
		KeyStore ks = null;
		ByteArrayInputStream bais = null;
		try {
			ksi = service.getStore(info);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
		try {
			bais = new ByteArrayInputStream(ksi.getData());
			// The type check ignores case. JKS stores use the provider named in the reply, and
			// every other type uses the provider registered as BC; if that provider is not
			// installed, getInstance fails into the StoreException below.
			if ("JKS".equals(ksi.getType().toUpperCase())) {
				ks = KeyStore.getInstance(ksi.getType(), ksi.getProvider());
			} else {
				ks = KeyStore.getInstance(ksi.getType(), "BC");
			}
			char[] password = null;
			// A missing password reaches load as null, not as an empty array.
			if (ksi.getPassword() != null) password = ksi.getPassword().toCharArray();
			ks.load(bais, password);
		} catch (Exception e) {
			// Any failure, from provider lookup through loading, is wrapped together with the
			// store path from the reply.
			throw new StoreException("It couldn't load the store. Path is " +
									ksi.getPath() + ".", e);
		} finally {
			if (bais != null) {
				try { bais.close(); } catch (Exception e) { }
			}
		}
		return ks;
	}

	/**
	 * @see vic.jplan.security.cert.CertificateService#isExistStore(
	 * 			vic.jplan.security.cert.StoreInfo)
	 */
	public boolean isExistStore(StoreInfo info) throws RemoteException {

		try {
			return service.isExistStore(info);
		} catch (RemoteException re) {
			Throwable t = re.getCause();
			if (t instanceof RemoteException) throw (RemoteException)t;
			throw re;
		}
	}

}
