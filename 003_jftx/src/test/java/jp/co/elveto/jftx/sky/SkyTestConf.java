package jp.co.elveto.jftx.sky;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import jp.co.elveto.jftx.sky.base.PropertyControlByAnt;

/**
 * Test setup: a SKY root in a temp dir with a minimal sky_conf.xml loaded as the configuration,
 * and scripts written into its script dir. One root serves all tests of a JVM, since the engine
 * keeps the script dir it first reads.
 */
public class SkyTestConf {

	private static File root;

	public static synchronized File load() throws IOException {
		if (root == null) {
			root = Files.createTempDirectory("skytest").toFile();
		}
		new File(root, "script").mkdirs();
		String conf = "<project default=\"c\"><target name=\"c\">"
				+ prop("sky.ant.script", root + "/script")
				+ prop("sky.antctrl.info", root + "/antctrl/info")
				+ prop("sky.antctrl.work", root + "/antctrl/work")
				+ prop("sky.work", root + "/work")
				+ prop("err.file.recovery.log", root + "/recovery.log")
				+ "</target></project>";
		File f = new File(root, "sky_conf.xml");
		write(f, conf);
		if (!PropertyControlByAnt.loadPropertyFromAntBuildScript(f)) {
			throw new IOException("conf not loaded");
		}
		return root;
	}

	public static void script(File root, String id, String targets) throws IOException {
		write(new File(root, "script/" + id + ".xml"),
				"<project name=\"" + id + "\" default=\"main\">" + targets + "</project>");
	}

	public static void write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	private static String prop(String k, String v) {
		return "<property name=\"" + k + "\" value=\"" + v + "\"/>";
	}
}
