/*
 * Edits the Windows start and stop scripts the way the Unix version does, plus a service-install
 * script, NTServiceInstall.bat. Each override handles that script after the base class handles the
 * first two, and save puts it in Tomcat's bin directory instead of na_batch.
 */
package vic.jft.installer.step;

import java.io.IOException;

import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;

/**
 * Win用Tomcatの起動/終了バッチと<br>
 * Tomcatのサービス登録用バッチを編集する。<br>
 *
 */
public class TomcatBatchForWin extends TomcatBatch {
	private BufferedTextFile ntBatch = null;

	/**
	 * Win用Tomcatのバッチを編集する。<br>
	 * 
	 */
	public TomcatBatchForWin(final JftPropertiesFile jpf) throws IOException {
		super(jpf);
		String FS = jpf.getFS();
		String cfgDir = jpf.getProperty("vic.aom.dir.inst") + FS + "config";
		sBatch = new BufferedTextFile(cfgDir + FS + "windows" + FS + "na_batch" + FS + "tomcat", "S01Tomcat.bat");
		eBatch = new BufferedTextFile(cfgDir + FS + "windows" + FS + "na_batch" + FS + "tomcat", "E01Tomcat.bat");
		// The service script's template comes from config/tomcat, not from the na_batch template
		// folder.
		ntBatch = new BufferedTextFile(cfgDir + FS + "tomcat", "NTServiceInstall.bat");
		sBatch.setBrackets("%");
		eBatch.setBrackets("%");
		ntBatch.setBrackets("%");
	}

	@Override
	public void setJavaHome() {
		super.setJavaHome();
		// The base class's JAVA_HOME, so all three scripts get the same one.
		ntBatch.replace("java.home", javaHome());
	}

	@Override
	public void setCatalinaHome() {
		super.setCatalinaHome();
		// Reads the Tomcat directory from jpf, so exec must have stored it before this runs.
		ntBatch.replace("catalina.home", jpf.getProperty("vic.aom.tomcat.dir"));
	}

	@Override
	public void save() throws Exception {
		super.save();
		ntBatch.save(jpf.getProperty("vic.aom.tomcat.dir") + jpf.getFS() + "bin");
	}

	public void finalize() {
		ntBatch.finalize();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}
}
