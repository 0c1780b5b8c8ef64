/*
 * Runs JFTHRegisterTask and JFTSRegisterTask from a generated build, with job-control output going
 * to the external folder under datadir. A send registration must leave one .jcf properties file
 * and a .jdf data file with the same base name. A scheduled registration without a time must
 * report its error into a property and write nothing.
 */
package jp.co.elveto.jftx.ant.task.hookup;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

/** JFTHRegister / JFTSRegister in an Ant build: job-control files in <datadir>/external. */
public class JFTRegisterTaskTest {

	/**
	 * basedir is the build file's own folder, so relative paths in body resolve against the test's
	 * temp directory.
	 */
	private Project build(File dir, String body) throws Exception {
		File f = new File(dir, "build.xml");
		Files.write(f.toPath(), ("<project default=\"m\" basedir=\".\">"
				+ "<taskdef name=\"jfth\" classname=\"jp.co.elveto.jftx.ant.task.hookup.JFTHRegisterTask\"/>"
				+ "<taskdef name=\"jfts\" classname=\"jp.co.elveto.jftx.ant.task.hookup.JFTSRegisterTask\"/>"
				+ "<target name=\"m\">" + body + "</target></project>").getBytes());
		Project prj = new Project();
		prj.init();
		ProjectHelper.configureProject(prj, f);
		return prj;
	}

	@Test
	public void sendRegistrationCopiesDataAndWritesJobControl() throws Exception {
		File dir = Files.createTempDirectory("jft").toFile();
		new File(dir, "data/external").mkdirs();
		Files.write(new File(dir, "send.dat").toPath(), "record\n".getBytes());
		build(dir, "<jfth datadir=\"" + dir + "/data\" filename=\"" + dir + "/send.dat\" recordtype=\"TXT\" copy=\"true\""
				+ " desttype=\"K\" destid=\"TERM01\" unyoid=\"U1\" action=\"R\"/>").executeTarget("m");

		// Exactly one .jcf is expected; its .jdf sibling is found by swapping the extension.
		File[] jcf = new File(dir, "data/external").listFiles((d, n) -> n.endsWith(".jcf"));
		assertEquals(1, jcf.length);
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(jcf[0])) {
			p.load(in);
		}
		// The jfth task writes direction H and stores the destination as DestinationId0.
		assertEquals("H", p.getProperty("Direction"));
		assertEquals("TERM01", p.getProperty("DestinationId0"));
		String jdf = jcf[0].getName().replace(".jcf", ".jdf");
		assertEquals("record\n", new String(Files.readAllBytes(new File(dir, "data/external/" + jdf).toPath())));
		// With copy=true the data is copied, so the source file must still exist.
		assertTrue(new File(dir, "send.dat").exists());
	}

	@Test
	public void scheduledActionNeedsTimeAndErrorGoesToProperty() throws Exception {
		File dir = Files.createTempDirectory("jft").toFile();
		new File(dir, "data/external").mkdirs();
		Project prj = build(dir, "<jfts datadir=\"" + dir + "/data\" recordtype=\"TXT\" desttype=\"K\" destid=\"T\""
				+ " unyoid=\"U1\" action=\"S\" errorProperty=\"err\" noException=\"true\"/>");
		prj.executeTarget("m");
		assertTrue(prj.getProperty("err").contains("time"));
		assertEquals(0, new File(dir, "data/external").list().length);
	}
}
