package vic.jplan.security.cert;

import java.io.File;

/**
 * Where the stores lie below the store root:
 * &lt;root&gt;/&lt;client|server&gt;/&lt;trust|key&gt;/[group/|term/]&lt;store name&gt;, e.g.
 * root/client/key/term/CK_T_X01 for a terminal key store of the client side. The extension is
 * not part of these paths.
 */
public class StorePath {

	private static final String FS = File.separator;

	private StorePath() {
	}

	private static String getDirectory(StoreInfo info) {
		String mode = info.isClientMode() ? "client" : info.isServerMode() ? "server" : info.getStoreMode();
		String kbn = info.isTrustStore() ? "trust" : info.isKeyStore() ? "key" : info.getStoreKbn();
		String dir = CertificateConfig.getStoreRoot() + FS + mode + FS + kbn;
		if (info.isGroupStore()) return dir + FS + "group";
		if (info.isTermStore()) return dir + FS + "term";
		return dir;
	}

	/**
	 * @return the path of the store without extension
	 */
	public static String getPath(StoreInfo info) {
		return getDirectory(info) + FS + info.getStoreName();
	}

	/**
	 * @return the folder of the stores of this mode, kbn and use, followed by the start of their
	 *         names, e.g. root/client/key/term/CK_T
	 */
	public static String getPathPfx(StoreInfo info) {
		return getDirectory(info) + FS + info.getStoreMode() + info.getStoreKbn() + "_" + info.getUseKbn();
	}

	/**
	 * Makes the folder of the path if it is missing.
	 */
	public static void checkDirectory(String path) throws StoreException {
		File d = new File(path).getAbsoluteFile().getParentFile();
		if (d == null || d.isDirectory()) return;
		if (!d.mkdirs()) {
			String msg = "[checkDirectory] It couldn't make the directory. Path is " + d.getPath();
			CertificateConfig.error(msg, null);
			throw new StoreException(msg);
		}
	}

	/**
	 * Removes the extension of the last name of the path: "a/CK_T_X01.jks" gives "a/CK_T_X01".
	 */
	public static String getRemoveExtension(String path) {
		int dot = path.lastIndexOf('.');
		int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		if (dot <= sep + 1) return path;
		return path.substring(0, dot);
	}
}
