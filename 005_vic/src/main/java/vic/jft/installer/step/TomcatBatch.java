package vic.jft.installer.step;

import java.io.IOException;

import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;

/**
 * Tomcatの起動バッチに関する抽象クラス
 * 
 */
public abstract class TomcatBatch {
	protected BufferedTextFile sBatch = null;
	protected BufferedTextFile eBatch = null;
	protected JftPropertiesFile jpf = null;

	/**
	 * Tomcatの起動バッチに関する抽象クラス
	 */
	public TomcatBatch(final JftPropertiesFile jpf) throws IOException {
		this.jpf = jpf;
	}

	/**
	 * Tomcatの起動におけるJAVA_HOMEを設定する。
	 *
	 */
	public void setJavaHome() {
		String home = javaHome();
		sBatch.replace("java.home", home);
		eBatch.replace("java.home", home);
	}

	/**
	 * The JAVA_HOME the scripts are given: java.home with a trailing jre folder cut, so it names the
	 * JDK. For example, /usr/java/jdk/jre gives /usr/java/jdk, because to - 1 also drops the
	 * separator.
	 */
	protected static String javaHome() {
		String home = System.getProperty("java.home");
		int to = home.lastIndexOf("jre");
		if (to > 0 && to == home.length() - 3 && home.charAt(to - 1) == java.io.File.separatorChar) {
			home = home.substring(0, to - 1);
		}
		return home;
	}

	/**
	 * Tomcatの起動におけるCATALINA_HOMEを設定する。
	 *
	 */
	public void setCatalinaHome() {
		// This reads the directory that exec stored in jpf, so that store must happen first.
		String tomcatDir = jpf.getProperty("vic.aom.tomcat.dir");
		sBatch.replace("catalina.home", tomcatDir);
		eBatch.replace("catalina.home", tomcatDir);
	}

	/**
	 * Tomcatの起動バッチをインストール先に保存する。
	 *
	 */
	public void save() throws Exception {
		// Both scripts go to <na dir>/na_batch.
		String naBatchDir = jpf.getProperty("vic.aom.dir.na") + jpf.getFS() + "na_batch";
		sBatch.save(naBatchDir);
		eBatch.save(naBatchDir);
	}

	/**
	 * オブジェクト解放
	 *
	 */
	public void finalize() {
		sBatch.finalize();
		eBatch.finalize();
		try {
			super.finalize();
		} catch (Throwable e) {
		}
	}
}
