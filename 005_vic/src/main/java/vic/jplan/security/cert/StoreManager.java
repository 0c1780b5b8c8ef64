package vic.jplan.security.cert;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;

/**
 * Reads store files and keeps what it read. A kept store is read again when its file has
 * changed since (keytool writes the files behind this class).
 */
class StoreManager {

	/** extension of PKCS12 stores brought in from outside */
	static final String PKCS12_EXTENSION = ".p12";

	/** store name to KeyStoreInfo */
	private HashMap cache = new HashMap();

	/**
	 * @return the store, or null if there is no file
	 */
	public synchronized KeyStoreInfo getKeyStoreInfo(StoreInfo info) throws StoreException {
		String path = StorePath.getPath(info);
		String type = CertificateConfig.getDefaultStoreType();
		File f = new File(path + CertificateConfig.getDefaultStoreExtention());
		if (!f.isFile()) {
			f = new File(path + PKCS12_EXTENSION);
			type = "PKCS12";
		}
		if (!f.isFile()) {
			cache.remove(info.getStoreName());
			return null;
		}
		KeyStoreInfo ksi = (KeyStoreInfo)cache.get(info.getStoreName());
		if (ksi != null && ksi.getPath().equals(f.getPath()) && ksi.getModified() == f.lastModified()
				&& ksi.getData().length == f.length()) {
			return ksi;
		}
		try {
			long modified = f.lastModified();
			byte[] data = Files.readAllBytes(f.toPath());
			String provider = getKeyStoreInstance(type).getProvider().getName();
			ksi = new KeyStoreInfo(f.getPath(), type, provider, data, modified);
		} catch (StoreException e) {
			throw e;
		} catch (Exception e) {
			String msg = "[getKeyStoreInfo] It couldn't read the store. Path is " + f.getPath();
			CertificateConfig.error(msg, e);
			throw new StoreException(msg, e);
		}
		cache.put(info.getStoreName(), ksi);
		return ksi;
	}

	public KeyStore getKeyStoreInstance(String type) throws StoreException {
		try {
			return KeyStore.getInstance(type);
		} catch (Exception e) {
			String msg = "[getKeyStoreInstance] The store type is not supported. Type is " + type;
			CertificateConfig.error(msg, e);
			throw new StoreException(msg, e);
		}
	}

	public synchronized void removeKeyStore(StoreInfo info) {
		cache.remove(info.getStoreName());
	}
}
