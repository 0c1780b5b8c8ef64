package vic.jplan.protect;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

/**
 * Class loader of the program the launcher (ProtectManager) starts: classes from classPath,
 * native libraries from libPath (both lists separated by File.pathSeparator), and the licence
 * the launcher hands to the LicenseProvider.
 * <p>
 * The format of the licence file is not known here, so no licence is read from it: there is no
 * trial period and no licence entry, and the licence check of the program (Kyoka) fails.
 */
class ProtectClassLoader extends URLClassLoader {

    private String libPath;

    ProtectClassLoader(String classPath, String libPath) throws MalformedURLException {
	super(toURLs(classPath), ProtectClassLoader.class.getClassLoader());
	this.libPath = libPath;
    }

    private static URL[] toURLs(String classPath) throws MalformedURLException {
	StringTokenizer st = new StringTokenizer(classPath, File.pathSeparator);
	URL[] urls = new URL[st.countTokens()];
	for (int i = 0; i < urls.length; i++) {
	    urls[i] = new File(st.nextToken()).toURI().toURL();
	}
	return urls;
    }

    protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
	return super.loadClass(name, resolve);
    }

    protected String findLibrary(String libname) {
	if (libPath == null) return null;
	StringTokenizer st = new StringTokenizer(libPath, File.pathSeparator);
	while (st.hasMoreTokens()) {
	    File f = new File(st.nextToken(), System.mapLibraryName(libname));
	    if (f.isFile()) return f.getAbsolutePath();
	}
	return null;
    }

    /** the trial period in days: none, as no licence is read */
    Integer getTrialPeriod() {
	return null;
    }

    /** the names of the licence entries: none, as the licence file cannot be read */
    String[] getLicenseInfoList() {
	System.err.println("No licence read from [" + ProtectManager.getLicenseFile()
			   + "]: its format is not known, so no licence is granted.");
	return new String[0];
    }

    /** the value of a licence entry: none */
    String getLicenseInfo(String key) {
	return null;
    }
}
