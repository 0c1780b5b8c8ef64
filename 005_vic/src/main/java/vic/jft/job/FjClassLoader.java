package vic.jft.job;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import vic.jplan.util.TraceLog;

/**
 * The class loader of one class job. It loads the job class from the classes and jar files of
 * &lt;JFT_HOME&gt;/BATCH/lib, and everything else from the loader of the program.
 */
public class FjClassLoader extends URLClassLoader {

    private String className = null;
    private String jobId = null;
    private String jobNm = null;
    private String manageKey = null;

    public FjClassLoader() {
        super(new URL[0], FjClassLoader.class.getClassLoader());
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobNm(String jobNm) {
        this.jobNm = jobNm;
    }

    public void setManageKey(String manageKey) {
        this.manageKey = manageKey;
    }

    /** The directory of the job classes and jars. */
    public static File getLibDir() {
        return new File(FjConstant.JFT_HOME + File.separator + "BATCH" + File.separator + "lib");
    }

    /** Adds the library directory and each jar file in it to the search path. */
    public void scanJarFilePath() {
        File dir = getLibDir();
        try {
            addURL(dir.toURI().toURL());
            File[] jars = dir.listFiles();
            if (jars != null) {
                for (int i = 0; i < jars.length; i++) {
                    if (jars[i].isFile() && jars[i].getName().toLowerCase().endsWith(".jar")) {
                        addURL(jars[i].toURI().toURL());
                    }
                }
            }
        } catch (MalformedURLException e) {
            TraceLog.println(TraceLog.WARNER, manageKey + " jar scan error. " + dir, this, e);
        }
        TraceLog.println(TraceLog.INFORMATION, manageKey + " " + jobId + "/" + jobNm + " class=" + className
            + " path=" + java.util.Arrays.asList(getURLs()), this);
    }

    /** Closes the jar files. */
    @Override
    protected void finalize() {
        try {
            close();
        } catch (IOException e) {
        }
    }
}
