package jp.co.elveto.jftx.sky.main;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

/**
 * The kernel as its users run it: a copy of the sample SKY home on a free loopback port, a file
 * dropped into the watched folder, the SKY tasks of the sample build over RMI, then a stop.
 */
public class SkyKernelMainTest {

	@Test(timeout = 90000)
	public void kernelRunsSampleScriptForDroppedFileAndStopsOnRequest() throws Exception {
		File sample = new File("003_jftx/sample");
		if (!sample.isDirectory()) {
			sample = new File("sample");
		}
		Path home = Files.createTempDirectory("skyhome");
		try (Stream<Path> s = Files.walk(sample.toPath())) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path d = home.resolve(sample.toPath().relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(d); else Files.copy(p, d);
			}
		}
		int port;
		try (ServerSocket ss = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = ss.getLocalPort();
		}
		for (String f : new String[] {"skyroot/conf/sky_conf.xml", "ant/sky_tasks.xml"}) {
			Path p = home.resolve(f);
			Files.write(p, new String(Files.readAllBytes(p), "UTF-8").replace("11099", "" + port).getBytes("UTF-8"));
		}

		Process kernel = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Dproperty.file.of.ant=skyroot/conf/sky_conf.xml", SkyKernelMain.class.getName())
				.directory(home.toFile()).redirectErrorStream(true)
				.redirectOutput(home.resolve("kernel.out").toFile()).start();
		try {
			Files.write(home.resolve("skyroot/data/in/hello.txt"), "hello\n".getBytes());
			Path report = home.resolve("skyroot/data/out/hello.txt.report");
			Path in = home.resolve("skyroot/data/in/hello.txt");
			for (int i = 0; i < 300 && (!Files.exists(report) || Files.exists(in)); i++) {
				Thread.sleep(100);
			}
			assertTrue(new String(Files.readAllBytes(report)).contains("file.size=6"));
			assertFalse(Files.exists(in));

			Project prj = new Project();
			prj.init();
			ProjectHelper.configureProject(prj, home.resolve("ant/sky_tasks.xml").toFile());
			prj.executeTarget("demo");
			assertEquals("success", prj.getProperty("exec.ok"));

			prj.executeTarget("stop");
			assertTrue(kernel.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, kernel.exitValue());
		} finally {
			kernel.destroyForcibly();
		}
	}
}
