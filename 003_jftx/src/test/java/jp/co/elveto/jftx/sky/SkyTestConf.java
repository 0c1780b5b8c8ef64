package jp.co.elveto.jftx.sky;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import jp.co.elveto.jftx.sky.base.PropertyControlByAnt;
import jp.co.elveto.jftx.sky.main.SkyKernelMain;

/**
 * Test setup: a SKY root in a temp dir with a minimal sky_conf.xml loaded as the configuration,
 * and scripts written into its script dir. One root serves all tests of a JVM, since the engine
 * keeps the script dir it first reads. Also copies of the sample SKY home and the kernel or tools run in them.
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

	/** a copy of the sample SKY home, 003_jftx/sample, whose kernel takes the RMI port port instead of 11099 */
	public static Path sampleHome(int port) throws IOException {
		File sample = new File("003_jftx/sample").isDirectory() ? new File("003_jftx/sample") : new File("../003_jftx/sample");
		Path home = Files.createTempDirectory("skyhome");
		try (Stream<Path> s = Files.walk(sample.toPath())) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path d = home.resolve(sample.toPath().relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(d); else Files.copy(p, d);
			}
		}
		for (String f : new String[] {"skyroot/conf/sky_conf.xml", "ant/sky_tasks.xml"}) {
			Path p = home.resolve(f);
			Files.write(p, new String(Files.readAllBytes(p), "UTF-8").replace("11099", "" + port).getBytes("UTF-8"));
		}
		return home;
	}

	/** the kernel or a tool (main) started in the SKY home with its settings, output in home/<class>.out */
	public static Process run(Path home, Class<?> main, String... args) throws IOException {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "-Dproperty.file.of.ant=skyroot/conf/sky_conf.xml", main.getName()));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).directory(home.toFile()).redirectErrorStream(true)
				.redirectOutput(home.resolve(main.getSimpleName() + ".out").toFile()).start();
	}

	/** the kernel started in the SKY home, once its RMI service on port answers */
	public static Process kernel(Path home, int port) throws Exception {
		Process kernel = run(home, SkyKernelMain.class);
		for (int i = 0; ; i++) {
			try {
				Naming.lookup("rmi://127.0.0.1:" + port + "/SkyKernelService");
				return kernel;
			} catch (Exception notYet) {
				if (i == 300) throw notYet;
				Thread.sleep(100);
			}
		}
	}

	private static String prop(String k, String v) {
		return "<property name=\"" + k + "\" value=\"" + v + "\"/>";
	}
}
