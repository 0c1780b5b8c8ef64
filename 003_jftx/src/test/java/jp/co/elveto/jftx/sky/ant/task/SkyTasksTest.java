/*
 * Drives the SKY Ant tasks through real Ant projects. The build helper writes a build.xml into a
 * fresh temp directory that declares the tasks by taskdef, sets that directory as property dir,
 * and appends the caller's targets. Each test then runs one target and checks the properties,
 * files or exceptions the tasks leave behind. One test loads the sample build instead, and the
 * checkpoint test clears the static checkpoint between save and load so that the load must read it
 * back from disk.
 */
package jp.co.elveto.jftx.sky.ant.task;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

/** The SKY tasks in an Ant build, declared by taskdef as a user's build does. */
public class SkyTasksTest {

	/**
	 * Each call makes a new temp directory, so builds never share files; body is spliced raw into
	 * the XML, so it must be well-formed and may use ${dir}.
	 */
	private Project build(String body) throws Exception {
		File dir = Files.createTempDirectory("skytasks").toFile();
		File f = new File(dir, "build.xml");
		String p = "jp.co.elveto.jftx.sky.ant.task.";
		// Property dir is set with location, so the bodies get the temp directory as an absolute
		// path for every file they name.
		Files.write(f.toPath(), ("<project default=\"m\">"
				+ "<taskdef name=\"skyloop\" classname=\"" + p + "SkyLoopSetTask\"/>"
				+ "<taskdef name=\"check\" classname=\"" + p + "SkyCheckPropertyTask\"/>"
				+ "<taskdef name=\"checkpoint\" classname=\"" + p + "SkyCheckPointTask\"/>"
				+ "<taskdef name=\"fileaxs\" classname=\"" + p + "FileAxsTask\"/>"
				+ "<property name=\"dir\" location=\"" + dir + "\"/>"
				+ body + "</project>").getBytes());
		Project prj = new Project();
		prj.init();
		// configureProject only parses the file and runs nothing; each test picks its target with
		// executeTarget.
		ProjectHelper.configureProject(prj, f);
		return prj;
	}

	@Test
	public void sampleBuildRunsLocalTasks() throws Exception {
		// The relative path works when tests run from the repository root; the fallback covers a
		// run from inside the module directory.
		File sample = new File("003_jftx/sample");
		if (!sample.isDirectory()) {
			sample = new File("sample");
		}
		Project prj = new Project();
		prj.init();
		// sky.root is a user property, so the sample build cannot override it; its ant/script and
		// work subfolders are created before the build is parsed.
		prj.setUserProperty("sky.root", Files.createTempDirectory("skyroot").toString());
		new File(prj.getProperty("sky.root"), "ant/script").mkdirs();
		new File(prj.getProperty("sky.root"), "work").mkdirs();
		ProjectHelper.configureProject(prj, new File(sample, "ant/sky_tasks.xml"));
		prj.executeTarget("local");
		assertEquals("2025", prj.getProperty("loaded.next.year"));
		assertEquals("c", prj.getProperty("letter"));
	}

	@Test
	public void loopWalksTokensAndCountsPasses() throws Exception {
		Project prj = build("<target name=\"m\">"
				+ "<skyloop type=\"token\" token=\"x,y\" var=\"t\"><echo message=\"${t}\"/></skyloop></target>");
		prj.executeTarget("m");
		// After walking x and then y, the loop variable keeps the last token.
		assertEquals("y", prj.getProperty("t"));
	}

	@Test
	public void checkPropertyFailsOnBadValue() throws Exception {
		Project prj = build("<target name=\"m\"><property name=\"n\" value=\"12a\"/>"
				+ "<check property=\"n\" type=\"digit\" fail=\"true\" message=\"not a number\"/></target>");
		try {
			prj.executeTarget("m");
			// 12a contains a letter, so the digit check with fail=true must throw a BuildException
			// carrying the given message.
			fail("accepted 12a as digits");
		} catch (BuildException ex) {
			assertTrue(ex.getMessage().contains("not a number"));
		}
	}

	@Test
	public void checkPointSavesAndLoadsPropertiesInWorkDir() throws Exception {
		Project prj = build("<target name=\"m\"><property name=\"sky.wkdir\" location=\"${dir}\"/>"
				+ "<property name=\"step\" value=\"2\"/><checkpoint name=\"cp\" save=\"true\" properties=\"step\"/></target>"
				+ "<target name=\"l\"><property name=\"sky.wkdir\" location=\"${dir}\"/><checkpoint load=\"true\"/></target>");
		prj.executeTarget("m");
		assertTrue(new File(prj.getProperty("dir"), "checkpoint.ser").exists());
		// Clearing the static checkpoint forces the next project to read checkpoint.ser from the
		// work directory instead of memory.
		SkyCheckPointTask.clearCheckPoint();
		// A second project with the same work directory must restore the name cp and set step back
		// to 2.
		Project again = build("<target name=\"l\"><property name=\"sky.wkdir\" location=\"" + prj.getProperty("dir")
				+ "\"/><checkpoint load=\"true\"/></target>");
		again.executeTarget("l");
		assertEquals("cp", SkyCheckPointTask.getCheckPoint());
		assertEquals("2", again.getProperty("step"));
	}

	@Test
	public void fileAxsCsvRoundTrip() throws Exception {
		Project prj = build("<target name=\"m\">"
				+ "<fileaxs action=\"store\" format=\"CSV\" delim=\",\" file=\"${dir}/r.csv\"><param name=\"a\" value=\"1\"/><param name=\"b\" value=\"x y\"/></fileaxs>"
				+ "<fileaxs action=\"load\" format=\"CSV\" delim=\",\" file=\"${dir}/r.csv\"><param name=\"a\" retVal=\"ra\"/><param name=\"b\" retVal=\"rb\"/></fileaxs>"
				+ "</target>");
		prj.executeTarget("m");
		assertEquals("1", prj.getProperty("ra"));
		// The value containing a space must survive the CSV store and load unchanged.
		assertEquals("x y", prj.getProperty("rb"));
	}

	@Test
	public void fileAxsPropertiesLoadSkipsLinesWithoutEquals() throws Exception {
		Project prj = build("<target name=\"m\">"
				+ "<fileaxs action=\"load\" format=\"PROPERTIES\" file=\"${dir}/p.properties\"><param name=\"a\" retVal=\"ra\"/></fileaxs>"
				+ "</target>");
		// The file is written after parsing but before running, because dir only exists once build
		// has made it; the blank line and the colon line are skipped, leaving a=1.
		Files.write(new File(prj.getProperty("dir"), "p.properties").toPath(), "  \nb: 2\na=1\n".getBytes());
		prj.executeTarget("m");
		assertEquals("1", prj.getProperty("ra"));
	}

	@Test
	public void fileAxsPropertiesStoresFileNamedWithoutDirectory() throws Exception {
		// A bare name resolves against the JVM working directory, so the finally block deletes it.
		File f = new File("skytasks-plain.properties");
		try {
			build("<target name=\"m\"><fileaxs action=\"store\" format=\"PROPERTIES\" file=\"" + f.getName()
					+ "\"><param name=\"a\" value=\"1\"/></fileaxs></target>").executeTarget("m");
			// The whole content is compared: one name=value line and a newline, with nothing else.
			assertEquals("a=1\n", new String(Files.readAllBytes(f.toPath())));
		} finally {
			f.delete();
		}
	}

	@Test
	public void dirInfoCountsFilesOfAnyExtension() throws Exception {
		Project prj = build("<taskdef name=\"dirinfo\" classname=\"jp.co.elveto.jftx.sky.ant.task.DirInfoTask\"/>"
				+ "<target name=\"m\"><touch file=\"${dir}/a.txt\"/><touch file=\"${dir}/a.log\"/><touch file=\"${dir}/b.txt\"/>"
				+ "<dirinfo dir=\"${dir}\" type=\"a.*\" property=\"n\"/></target>");
		prj.executeTarget("m");
		assertEquals("2", prj.getProperty("n"));
	}

	/**
	 * The timeout fails the test if the input loop never ends.
	 */
	@Test(timeout = 10000)
	public void contextInputEndsWhenNoMoreInput() throws Exception {
		Project prj = build("<taskdef name=\"ctx\" classname=\"jp.co.elveto.jftx.sky.ant.task.SkyContextOprTask\"/>"
				+ "<target name=\"m\"><ctx action=\"input\" contextId=\"c\"/></target>");
		// The input handler answers null, standing for end of input; the task must stop and leave
		// nothing under the context id.
		prj.setInputHandler(r -> r.setInput(null));
		prj.executeTarget("m");
		assertNull(prj.getReference("c"));
	}

	@Test
	public void loopStepMultipliesVar() throws Exception {
		Project prj = build("<target name=\"m\">"
				+ "<skyloop type=\"while\" var=\"v\" from=\"1\" loopCond=\"lt:10\" step=\"mul:2\"><echo message=\"${v}\"/></skyloop></target>");
		prj.executeTarget("m");
		// Trace: 1<10 gives 2, then 4, then 8; 8<10 gives 16, which fails lt:10, so the loop ends
		// with 16.
		assertEquals("16", prj.getProperty("v"));
	}

	@Test
	public void loopStepModSetsRemainder() throws Exception {
		Project prj = build("<target name=\"m\">"
				+ "<skyloop type=\"while\" var=\"v\" from=\"17\" loopCond=\"eq:17\" step=\"mod:5\"><echo message=\"${v}\"/></skyloop></target>");
		prj.executeTarget("m");
		// 17 meets eq:17 once; mod:5 sets v to 17 mod 5 = 2, which fails the condition and ends
		// the loop.
		assertEquals("2", prj.getProperty("v"));
	}

	@Test
	public void fileAxsRecordPadsMultibyteValueInRuleEncoding() throws Exception {
		Project prj = build("<target name=\"m\">"
				+ "<fileaxs action=\"store\" format=\"RECORD\" rule=\"${dir}/r.rule\" file=\"${dir}/r.dat\"><param name=\"a\" value=\"\u3042\"/></fileaxs>"
				+ "<fileaxs action=\"load\" format=\"RECORD\" rule=\"${dir}/r.rule\" file=\"${dir}/r.dat\"><param name=\"a\" retVal=\"ra\"/></fileaxs>"
				+ "</target>");
		// The rule names SJIS and gives item a a width of 4; the character takes fewer than 4
		// bytes in SJIS, so the stored record is padded with spaces to exactly 4 bytes and the
		// load removes the padding again.
		Files.write(new File(prj.getProperty("dir"), "r.rule").toPath(), "fileaxs.encode=SJIS\nfileaxs.item.a=4:c:space\n".getBytes());
		prj.executeTarget("m");
		assertEquals(4, new File(prj.getProperty("dir"), "r.dat").length());
		assertEquals("\u3042", prj.getProperty("ra"));
	}
}
