package jp.co.elveto.jftx.ant.task;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import jp.co.elveto.jftx.webedi.servlet.WebEDITestData;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

import vic.jft.db.info.FdiFileMngInfo;

/**
 * The sample build of the 004 tasks (004_task/sample/jft_tasks.xml): a send file's data without its header, and the
 * end of the file a WEB terminal took reported to the ComEnd service of the web application WebEDITestData starts.
 */
public class JFTComEndTaskTest {

	@Test
	public void sampleBuildCopiesTheDataAndReportsTheEnd() throws Exception {
		File sample = new File(new File("004_task").isDirectory() ? "004_task" : "../004_task", "sample").getAbsoluteFile();
		Project p = new Project();
		p.init();
		p.setUserProperty("basedir", sample.getPath());
		p.setUserProperty("work", Files.createTempDirectory("jfttasks").toString());
		ProjectHelper.configureProject(p, new File(sample, "jft_tasks.xml"));
		p.executeTarget("headless");

		WebEDITestData data = new WebEDITestData();
		try {
			String base = data.startWebApp() + "services/";
			FdiFileMngInfo fm = data.sendTaken(base, WebEDITestData.TERM, WebEDITestData.DOWN, "WEBG01", "one\n".getBytes());
			p.setUserProperty("comend.url", base + "ComEndService");
			p.setUserProperty("termid", WebEDITestData.TERM);
			p.setUserProperty("unyoid", WebEDITestData.DOWN);
			p.setUserProperty("regymd", fm.getRegYmd());
			p.setUserProperty("loadno", "" + fm.getLoadNo());
			p.executeTarget("comend");
			assertEquals("0", p.getProperty("comend.ok"));
			assertEquals("00", WebEDITestData.value("SELECT ENDCD FROM JFTSESMNG WHERE TERMID = ?", WebEDITestData.TERM));
		} finally {
			data.close();
		}
	}
}
