package vic.jplan.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.TreeSet;

import vic.jplan.util.SystemManager;

/**
 * Properties kept in a file. By default the file is the framework's properties file
 * (SystemManager.PROPERTY_FILE): the one in the working directory if it exists, otherwise
 * the one in java.home/lib. The file is read when the object is made, if it exists.
 */
public class PropertiesFile extends java.util.Properties {

    /** the file */
    private File file = null;

    /**
     * Opens the framework's properties file.
     *
     * @exception SecurityException  If the system properties cannot be read.
     * @exception IOException  If the file exists but cannot be read.
     */
    public PropertiesFile() throws SecurityException, IOException {
        this(defaultFile());
    }

    /**
     * Opens a properties file.
     *
     * @param file  The file.
     * @exception IOException  If the file exists but cannot be read.
     */
    public PropertiesFile(File file) throws IOException {
        this.file = file;
        if (file.isFile()) load();
    }

    /**
     * The framework's properties file.
     */
    private static File defaultFile() {
        File f = new File(SystemManager.PROPERTY_FILE);
        if (f.exists()) return f;
        return new File(System.getProperty("java.home") + File.separator + "lib"
                        + File.separator + SystemManager.PROPERTY_FILE);
    }

    /**
     * @return the file.
     */
    public File getFile() {
        return file;
    }

    /**
     * @return true if the file exists.
     */
    public boolean exists() {
        return file.exists();
    }

    /**
     * Reads the file again; entries not saved are lost.
     *
     * @exception IOException  If the file cannot be read.
     */
    public synchronized void load() throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            clear();
            load(in);
        }
        finally {
            in.close();
        }
    }

    /**
     * Writes the entries to the file.
     *
     * @exception IOException  If the file cannot be written.
     */
    public synchronized void save() throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            store(out, null);
        }
        finally {
            out.close();
        }
    }

    /**
     * Empties the entries and writes the empty file.
     *
     * @exception IOException  If the file cannot be written.
     */
    public void initialize() throws IOException {
        clear();
        save();
    }

    /**
     * Prints the entries as "key = value", sorted by key.
     *
     * @param ps  Output.
     */
    public void list(PrintStream ps) {
        Iterator it = new TreeSet(stringPropertyNames()).iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            ps.println(" " + key + " = " + getProperty(key));
        }
    }

    /**
     * @return the file path.
     */
    public synchronized String toString() {
        return file.getPath();
    }
}
