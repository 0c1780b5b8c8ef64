package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An extended server property file (ESP): the definition of one AOM server in a normal agent's
 * define directory, named <domain>.<name>, holding a serialized AOMExtendServerProperty.
 */
public class AOMEspFile {

	private File file;
	private AOMExtendServerProperty esp = null;

	public AOMEspFile(String path) throws Exception {
		this(new File(path));
	}

	public AOMEspFile(String dir, String name) throws Exception {
		this(new File(dir, name));
	}

	public AOMEspFile(File dir, String name) throws Exception {
		this(new File(dir, name));
	}

	public AOMEspFile(File f) throws Exception {
		file = f;
		load();
	}

	/** reads the file again */
	public void load() throws Exception {
		FileInputStream fin = new FileInputStream(file);
		try {
			ObjectInputStream in = new ObjectInputStream(fin);
			esp = (AOMExtendServerProperty)in.readObject();
		} finally {
			fin.close();
		}
	}

	public AOMExtendServerProperty getProperty() {
		return esp;
	}

	/**
	 * Sets one property from its text; an unknown name or a value of the wrong type is refused.
	 */
	public void set(String key, String value) throws Exception {
		AOMProperty p = esp.getAOMProperty(key);
		if (p == null) {
			throw new Exception("no property " + key + ".");
		}
		int r;
		try {
			r = p.setProperty(value);
		} catch (NumberFormatException e) {
			r = -1;
		}
		if (r < 0) {
			throw new Exception("invalid value " + value + " for " + key + ".");
		}
	}

	/**
	 * Writes the definition. When domain or server name changed, it goes to the file of the new
	 * name, the old file is deleted and the new file is returned; otherwise null.
	 */
	public File save() throws Exception {
		String name = esp.getAOMProperty("AOMDomainName").getStringValue() + "."
			+ esp.getAOMProperty("AOMName").getStringValue();
		File f = new File(file.getParentFile(), name);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f));
		try {
			out.writeObject(esp);
		} finally {
			out.close();
		}
		if (!f.getName().equals(file.getName())) {
			file.delete();
			file = f;
			return f;
		}
		return null;
	}

	public void delete() {
		file.delete();
	}

	public boolean exists() {
		return file.exists();
	}
}
