/*
 * Launches an application's main class inside a ProtectClassLoader after working out where its
 * license lives. There are two ways in. The plain way reads the license directory, class path, lib
 * path and main class from system properties. The AOM way finds an install directory through
 * vic.jplan.properties, reads license.properties there, and applies per-process overrides keyed by
 * the "id" property. Both ways end in the private init, which installs the loader as the thread's
 * context class loader, sets up a LicenseProvider by reflection and then invokes main. The license
 * directory and file are kept in static fields shared by every caller.
 */
package vic.jplan.protect;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

class ProtectManager {

    /**
     * Set only by setLicenseDir when the path is, or can be made, a directory; while it stays null
     * the private init refuses to start.
     */
    private static String LICENSE_DIR = null;

    /**
     * Holds only a path that was readable when it was set; the previous value is kept otherwise.
     */
    private static String LICENSE_FILE = null;

    private ProtectManager() {}

    /**
     * Takes an existing directory, or one that mkdir can create (a single level, so the parent
     * must already exist); a null path or a failed mkdir leaves the earlier value in place.
     */
    static final void setLicenseDir(String path) {
	if (path == null) return;
	File dir = new File(path);
	if (dir.isDirectory()) {
	    LICENSE_DIR = path;
	}
	else {
	    if (dir.mkdir()) {
		LICENSE_DIR = path;
	    }
	}
    }

    static final String getLicenseDir() {
	return LICENSE_DIR;
    }

    /**
     * A null or unreadable path is ignored, so a bad call never clears a file that was set
     * earlier.
     */
    static final void setLicenseFile(String path) {
	if (path == null) return;
	File f = new File(path);
	if (f.canRead()) {
	    LICENSE_FILE = path;
	}
    }

    static final String getLicenseFile() {
	return LICENSE_FILE;
    }

    /* Process id from the "id" system property, cut before its last comma.
     */
    static final String getProcessId() {
	String processId = System.getProperty("id");
	if (processId == null) {
	    processId = new String();
	}
	else {
	    // For example "12,3" becomes "12", and a value with no comma is kept whole; a missing
	    // property gives an empty string, which checkId rejects.
	    int pos = processId.lastIndexOf(",");
	    if (pos >= 0) {
		processId = processId.substring(0,pos);
	    }
	}
	return processId;
    }
    
    
    private static final boolean init(final String clsName, String[] argv, String classPath, String libPath) throws Exception {

	/* Check License directory */
	if (getLicenseDir() == null) {
	    throw new RuntimeException("License directory does not found.");
	}

	/* Do nothing when the current thread already runs under a ProtectClassLoader. */
	Object cl = Thread.currentThread().getContextClassLoader();
	// Returns false without launching anything, so a thread already under a ProtectClassLoader
	// never gets a second, nested loader or a second call to main.
	if ((cl != null) && (cl instanceof ProtectClassLoader)) return false;

	ProtectClassLoader jLc = new ProtectClassLoader(classPath, libPath);
	// Set before any loading, so code run from main sees jLc as its context loader.
	Thread.currentThread().setContextClassLoader(jLc);

        // The provider is loaded through jLc rather than linked directly, so it comes from the
        // same loader as the main class; this is why its setters are reached by reflection.
        Class lpCls = jLc.loadClass("vic.jplan.protect.cipher.LicenseProvider");
        Object lp = lpCls.getDeclaredConstructor().newInstance();
        Method setterMethod = null;

        setterMethod = lpCls.getMethod("setLicenseDir",new Class[] {String.class});
        setterMethod.invoke(lp,new Object[] {getLicenseDir()});

	// The trial period is passed boxed, to match the setter's Integer parameter.
	setterMethod = lpCls.getMethod("setTrialPeriod",new Class[] {Integer.class});
        setterMethod.invoke(lp,new Object[] {jLc.getTrialPeriod()});

        setterMethod = lpCls.getMethod("setLicenseInfo",new Class[] {String.class, String.class});
        String[] vlist = jLc.getLicenseInfoList();
        // Copies each license-info name and its value from the loader into the provider, one pair
        // per call.
        for (int i = 0; i < vlist.length; i++) {
            String val = jLc.getLicenseInfo(vlist[i]);
            setterMethod.invoke(lp,new Object[] {vlist[i], val});
	}

	// loadClass with true resolves the class before main is looked up; main is invoked statically
	// with argv as its single argument, and anything it throws comes back wrapped in
	// InvocationTargetException.
	Class mainCls = jLc.loadClass(clsName, true);	
	Method mainMethod = mainCls.getMethod("main", new Class[] {argv.getClass()});
	mainMethod.invoke(null,new Object[] {argv});

	return true;
    }

    static final boolean init(String clsName, String[] argv) throws Exception {

	/* Resolve Directory of LICENSE */
	
	String licenseDir = System.getProperty("licenseDir");
	setLicenseDir(licenseDir);

	/* Resolve CLASS_PATH */

        String classPath = System.getProperty("class.path");
	// A missing or blank class.path falls back to the JVM's own class path; lib.path may stay
	// null.
	if ((classPath == null) || (classPath.trim().equals(""))) {
            classPath = System.getProperty("java.class.path");
        }

	/* Resolve LIB_PATH */

        String libPath = System.getProperty("lib.path");

        /* Resolve Main-Class / clsName */
	
	String mainCls = null;
        // A non-blank clsName takes priority over the mainClass property.
        if ((clsName == null) || (clsName.trim().length() == 0)) {
	    mainCls = System.getProperty("mainClass");
	}
	else {
	    mainCls = clsName;
	}
	
        if ((mainCls == null) || (mainCls.length() == 0)) {
	    throw new RuntimeException("Main class does not found.");
        }

        /* Initialize */
	return init(mainCls, argv, classPath, libPath);
    }

    static final boolean init(String clsName, String[] argv, boolean isAOM) throws Exception {

	// Without AOM, everything comes from system properties through the two-argument init.
	if (! isAOM) return init(clsName, argv);

	String dir = getAOMLicenseDir();	/* Get license dir */
	String aomId = getProcessId();		/* Get process id */

	/* Check id, it must be given by the "id" system property */
	checkId(aomId);

	/* License Directory */	
	setLicenseDir(dir);

	/* Get License Properties */
	AppProperties prop = getLicenseProperties(dir);
	// Used only to name the file in error messages.
	File lprop = new File(dir, "license.properties");

	/* Check "USE.JAVA.CLASS.PATH" condition */
	boolean useJavaClassPath = prop.getBooleanValue("use.java.class.path", false);

	/* Resolve LIB-PATH property */
        String pLibPath = prop.getProperty(aomId + ".lib.path");
	String libPath = prop.getProperty("lib.path");
	if (pLibPath != null) libPath = pLibPath;
	if (useJavaClassPath) libPath = null;	/* Purge! */

	/* Resolve CLASS_PATH  property */
	String pClassPath = prop.getProperty(aomId + ".class.path");
	String classPath = prop.getProperty("class.path");
	if (pClassPath != null) classPath = pClassPath;
	// The class path is resolved in this order: "<id>.class.path", then "class.path", then
	// java.class.path; use.java.class.path forces the last of these.
	if (classPath == null) classPath = System.getProperty("java.class.path");

	/* Check "USE.JAVA.CLASS.PATH" condition */	
	if (useJavaClassPath) classPath = System.getProperty("java.class.path");

	/* Verify classPath existence */	
	if ((classPath == null) || (classPath.trim().length() == 0)) {
	    throw new RuntimeException("class.path can not resolve ["+lprop.getAbsolutePath()+"]");
	}

        /* Check License file */
        checkLicenseFile(dir, prop, lprop);

	/* Initialize */
	return init(clsName, argv, classPath, libPath);
    }

    /*
      Initialize and check License-File
     */
    private static final void checkLicenseFile(String dir, AppProperties prop, File pf) {

        // A relative name is resolved against the license directory; for example, dir
        // /opt/x/license with license.file=key.dat gives /opt/x/license/key.dat.
        String PROPERTY_NAME = "license.file";
        String filename = prop.getProperty(PROPERTY_NAME);
        if (filename == null || filename.trim().length() == 0) {
            throw new RuntimeException(PROPERTY_NAME + " property does not found in ["+pf.getAbsolutePath()+"]");
        }

        File file = new File(filename);
        if (! file.isAbsolute()) {
	    /* change License-file filename into absolute-Path */
            file = new File(dir, filename);
        }

        if (! file.canRead()) {
            throw new RuntimeException("license file read error. [" + file.getAbsolutePath() + "]");
        }

        /* set license-filename into ProtectManager */
        setLicenseFile(file.getAbsolutePath());
    }

    private static final AppProperties getLicenseProperties(String d) {

	String PROPERTY_FILE = "license.properties";
    
	AppProperties prop = new AppProperties();

	// A missing file and a load failure both end in the same RuntimeException, which names the
	// file and the directory.
	try {
	    File f = new File(d, PROPERTY_FILE);
	    if (! f.exists()) throw new Exception("not found");
	    prop.load(f);
	    return prop;
	} catch (Exception e) {
	    throw new RuntimeException("license property file does not found ["+PROPERTY_FILE+"] in license directory ["+d+"]");
	}
    }

    private static final String getAOMLicenseDir() {

	String PROPERTY_FILE = "vic.jplan.properties";
	Properties prop = new Properties();

	FileInputStream fis = null;
        // Looks in the working directory first, then under java.home/lib.
        File f = new File(PROPERTY_FILE);

	try {
	    if (! f.exists()) {
		f = new File(System.getProperty("java.home") + File.separator + "lib" + File.separator + PROPERTY_FILE);
	    }
	    if (! f.exists()) throw new Exception("jplan properties not found.");
	    fis = new FileInputStream(f);
	    prop.load(fis);
	} catch (Exception e) {
	    throw new RuntimeException(PROPERTY_FILE + " does not found.");
	} finally {
	    if (fis != null) try { fis.close(); } catch(Exception e) {}
	}
    
	String aomInstDir = prop.getProperty("vic.aom.dir.inst");	
	if (aomInstDir == null) {
	    throw new RuntimeException("vic.aom.dir.inst does not found in ["+ f.getAbsolutePath() + "]");
	}

        // The license directory must already exist and be writable; it is never created here.
        File ldir = new File(aomInstDir, "license");
	if (! ldir.isDirectory() || ! ldir.canWrite()) {
	    throw new RuntimeException("license directory does not found. ["+ ldir.getAbsolutePath() + "]");
	}

	return ldir.getAbsolutePath();
    }

    /*
      Check AOM / Get Production-Key...
    */
    static final String checkAOM() {
	// Sets the shared license directory as a side effect, then returns production.key, or null
	// when that key is absent.
	String dir = getAOMLicenseDir();	/* Get license dir */
	setLicenseDir(dir);
	AppProperties prop = getLicenseProperties(dir);
	return prop.getProperty("production.key");
    }
    
    private static final void checkId(String id) {
	// A null, empty or whitespace-only id is rejected.
	if ((id == null) || (id.trim().length() == 0)) {
	    throw new RuntimeException("we can not find AOM process id.");
	}
    }
}
