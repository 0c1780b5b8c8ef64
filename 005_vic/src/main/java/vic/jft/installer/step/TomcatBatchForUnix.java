/*
 * Loads the Unix Tomcat start and stop scripts, S01Tomcat and E01Tomcat, from the install config
 * tree for the base class to fill in, marking their placeholders with "%".
 */
package vic.jft.installer.step;

import java.io.IOException;

import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;

/**
 * Unix用Tomcatの起動バッチを編集する。<br>
 *
 */
public class TomcatBatchForUnix extends TomcatBatch {

	/**
	 * Unix用Tomcatの起動バッチを編集する。<br>
	 * 
	 */
	public TomcatBatchForUnix(final JftPropertiesFile jpf) throws IOException {
		super(jpf);
		String FS = jpf.getFS();
		String cfgDir = jpf.getProperty("vic.aom.dir.inst") + FS + "config";

		sBatch = new BufferedTextFile(cfgDir + FS + "unix" + FS + "na_batch" + FS + "tomcat", "S01Tomcat");
		eBatch = new BufferedTextFile(cfgDir + FS + "unix" + FS + "na_batch" + FS + "tomcat", "E01Tomcat");
		sBatch.setBrackets("%");
		eBatch.setBrackets("%");
	}
}
