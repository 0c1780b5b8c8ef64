package vic.jft.job;

/**
 * Paths the jobs share, set when the job-chain AOs start.
 */
public class FjConstant {

    /** The JFT root directory (vic.&lt;domain&gt;.dir.root). */
    public static String JFT_HOME = null;

    /** The external directory watched for control files (vic.&lt;domain&gt;.prop.extdir). */
    public static String EXTERNAL_FILE_DIR = null;
}
