package vic.jplan.security.cert;

import java.io.Serializable;

/**
 * The content of one store file: its path, type, provider and bytes. It goes to the client over
 * RMI, with the password when getStore has set it.
 */
public class KeyStoreInfo implements Serializable {

	static final long serialVersionUID = 1L;

	private String path;
	private String type;
	private String provider;
	private byte[] data;
	private String password = null;
	/** last modified time of the file when it was read */
	private long modified;

	public KeyStoreInfo(String path, String type, String provider, byte[] data, long modified) {
		this.path = path;
		this.type = type;
		this.provider = provider;
		this.data = data;
		this.modified = modified;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	public String getProvider() {
		return provider;
	}

	public byte[] getData() {
		return data;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	long getModified() {
		return modified;
	}
}
