package vic.jplan.security.cert;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the store files of one name start (see StorePath.getPathPfx) in a folder. Group and
 * terminal stores carry an id after the start ("CK_T_X01.jks"); the other uses have one store
 * named as the start itself ("CK_C.jks"). Only files with a store extension count, so temporary
 * files ("CK_C.jks.2024...") are left out.
 */
public class StoreNameFilter implements FilenameFilter {

	private String prefix;
	private boolean withId;

	public StoreNameFilter(String prefix, String useKbn) {
		this.prefix = prefix;
		this.withId = StoreInfo.GROUP.equals(useKbn) || StoreInfo.TERM.equals(useKbn);
	}

	public boolean accept(File dir, String name) {
		String base;
		if (name.endsWith(CertificateConfig.getDefaultStoreExtention())) {
			base = name.substring(0, name.length() - CertificateConfig.getDefaultStoreExtention().length());
		} else if (name.endsWith(StoreManager.PKCS12_EXTENSION)) {
			base = name.substring(0, name.length() - StoreManager.PKCS12_EXTENSION.length());
		} else {
			return false;
		}
		if (withId) return base.startsWith(prefix + "_") && base.length() > prefix.length() + 1;
		return base.equals(prefix);
	}
}
