/*
 * Serves CertificateService locally by delegating to a StoreService once the ssl.properties file
 * named by path has been loaded. The list methods turn StoreService's string arrays into Vectors
 * of StoreInfo or CertificateInfo. getStore rebuilds a KeyStore from the bytes, type, provider and
 * password that StoreService returns. Several methods unwrap a RemoteException whose cause is
 * itself a RemoteException, so callers see the inner one.
 */
package vic.jplan.security.cert;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.rmi.RemoteException;
import java.security.KeyStore;
import java.util.Vector;

public class CertificateServiceFile implements CertificateService {

	private StoreService service = null;
	/**
	 * コンストラクタ。
	 *
	 * @param ssl.propertiesのパス
	 */
	public CertificateServiceFile(String path) throws Exception {
		// Each check throws StoreException, so an unusable path stops construction before any
		// configuration is loaded.
		if (path == null || path.length() == 0) {
			throw new StoreException("The path to ssl.properties is not specified.");
		}
		int pos = path.indexOf("file://");
		if (pos > -1) path = path.substring(pos+7);
		File f = new File(path);
		if (!f.exists() || f.isDirectory()) {
			throw new StoreException("The specified path to ssl.properties is invalid.");
		}
		if (!"ssl.properties".equals(f.getName())) {
			throw new StoreException("The specified path is not ssl.properties.");
		}
		// Configuration is loaded before StoreService is created. CertificateCommand copies config
		// values into static fields on its first use, so this load has to happen before then.
		CertificateConfig.load(path);
		service = new StoreService();
	}

	/**
	 * ストア種別名リストを取得する。
	 *
	 * @param 使用区分
	 * @return 条件に一致したストア種別名の配列。条件に一致するものがなければnull。
	 */
	public Vector getStoreNameList(StoreInfo info) throws RemoteException {
		String[] names = null;
		try {
			names = service.getStoreNameList(info);
		} catch (RemoteException ex) {
			// Unwraps one level: if the cause is a RemoteException it is thrown instead; otherwise
			// the original exception is rethrown.
			Throwable t = ex.getCause();
			if (t instanceof RemoteException) {
				throw (RemoteException)t;
			} else {
				throw ex;
			}
		}
		// A null array from StoreService is passed on as null rather than as an empty Vector.
		if (names == null) return null;
		Vector list = new Vector();
		for (int i=0; i<names.length; i++) {
			StoreInfo si = new StoreInfo(names[i]);
			list.add(si);
		}
		return list;
	}

	/**
	 * 証明書情報リストを取得する。
	 *
	 * @return CertificateInfoのリスト
	 */
	public Vector getCertificateList(StoreInfo info) throws RemoteException {
		String[] certs = null;
		try {
			certs = service.getCertificateList(info);
		} catch (RemoteException ex) {
			Throwable t = ex.getCause();
			if (t instanceof RemoteException) {
				throw (RemoteException)t;
			} else {
				throw ex;
			}
		}
		if (certs == null) return null;
		Vector list = new Vector();
		for (int i=0; i<certs.length; i++) {
			// Each line is parsed into a CertificateInfo tied to the store that was queried.
			CertificateInfo ci = new CertificateInfo(info, certs[i]);
			list.add(ci);
		}
		return list;
	}

	/**
	 * KeyPairを作成する。
	 *
	 * @param info ストア
	 * @param dname 証明書の主体者
	 * @return 作成に成功したエイリアス
	 * @throws RemoteException
	 */
	public String createCertificate(StoreInfo info, String dname) throws RemoteException {
		return service.createCertificate(info, dname);
	}

	public String createKeyStore(StoreInfo info, byte[] key, byte[] cert) throws RemoteException {
		return service.createKeyStore(info, key, cert);
	}

	/**
	 * 証明書を出力する。
	 *
	 * @param info
	 * @param 出力種別 CSR／Certificate
	 * @return 出力結果
	 */
	public byte[] outputCertificate(StoreInfo info, String oType) throws RemoteException {
		// Same as the three-argument form with a null alias.
		return service.outputCertificate(info, oType, null);
	}

	/**
	 * 証明書を出力する。
	 *
	 * @param info
	 * @param 出力種別 CSR／Certificate
	 * @param エイリアス
	 * @return 出力結果
	 */
	public byte[] outputCertificate(StoreInfo info, String oType, String alias) throws RemoteException {
		return service.outputCertificate(info, oType, alias);
	}

	/**
	 * 証明書をtruststoreにインポートする。
	 *
	 * @param info
	 * @param cert
	 * @throws RemoteException
	 */
	public void importCertificate2TrustStore(StoreInfo info, byte[] cert) throws RemoteException {
		service.importCertificate2TrustStore(info, cert);
	}

	/**
	 * 証明書をkeystoreにインポートする。
	 *
	 * @param info
	 * @param cert
	 * @throws RemoteException
	 */
	public void importCertificate2KeyStore(StoreInfo info, byte[] cert) throws RemoteException {
		service.importCertificate2KeyStore(info, cert);
	}

	/**
	 * AliasとAlias情報に紐づく証明書を1つ削除する。
	 *
	 * @param si ストア
	 * @param alias エイリアス
	 */
	public void deleteCertificate(StoreInfo si, String alias) throws RemoteException {
		service.deleteCertificate(si, alias);
	}

	/**
	 * ストアを取得する。
	 *
	 * @param StoreInfo
	 * @return KeyStore
	 * @throws RemoteException
	 */
	public KeyStore getStore(StoreInfo si) throws RemoteException {
		KeyStoreInfo ksi = null;
		try {
			ksi = service.getStore(si);
		} catch (RemoteException ex) {
			Throwable t = ex.getCause();
			if (t instanceof RemoteException) {
				throw (RemoteException)t;
			} else {
				throw ex;
			}
		}
		ByteArrayInputStream bais = null;
		KeyStore ks = null;
		try {
			bais = new ByteArrayInputStream(ksi.getData());
			// The store bytes are loaded into a new KeyStore of the reported type and provider;
			// any failure is wrapped in a StoreException that names the store path.
			ks = KeyStore.getInstance(ksi.getType(), ksi.getProvider());
			char[] password = null;
			// A null password is passed to load as null, and KeyStore.load then reads the data
			// without checking its integrity.
			if (ksi.getPassword() != null) password = ksi.getPassword().toCharArray();
			ks.load(bais, password);
		} catch (Exception ex) {
			throw new StoreException("It couldn't load the store. Path is " + ksi.getPath() + ".", ex);
		} finally {
			// Errors on close are ignored, since loading has already either succeeded or failed.
			if (bais != null) {
				try { bais.close(); } catch (Exception e) {}
			}
		}
		return ks;
	}

    /**
	 * ストア種別存在確認
     *
     * @param ストア種別
     * @return 存在フラグ
	 */
    public boolean isExistStore(StoreInfo si) throws RemoteException {
    	return service.isExistStore(si);
    }

}
