package jp.co.elveto.jftx.sky.main;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import jp.co.elveto.jftx.sky.SkyTestConf;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

import vic.jft.ao.AOServerTestSupport;

/**
 * The kernel as its users run it: a copy of the sample SKY home on a free loopback port, a file
 * dropped into the watched folder, the SKY tasks of the sample build over RMI, then a stop.
 */
public class SkyKernelMainTest {

	@Test(timeout = 90000)
	public void kernelRunsSampleScriptForDroppedFileAndStopsOnRequest() throws Exception {
		Path home = SkyTestConf.sampleHome(AOServerTestSupport.freePort());
		Process kernel = SkyTestConf.run(home, SkyKernelMain.class);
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
			prj.setUserProperty("sky.root", home.resolve("skyroot").toString());
			ProjectHelper.configureProject(prj, home.resolve("ant/sky_tasks.xml").toFile());
			prj.executeTarget("demo");
			assertEquals("success", prj.getProperty("exec.ok"));
			// the script created and updated over RMI came back by get
			assertArrayEquals(Files.readAllBytes(home.resolve("skyroot/ant/script/sample_schedule.xml")),
					Files.readAllBytes(home.resolve("skyroot/work/sample_copy.xml")));

			prj.executeTarget("stop");
			assertTrue(kernel.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, kernel.exitValue());
		} finally {
			kernel.destroyForcibly();
		}
	}
}
