/*
 * Copies a UTF-8 XML file with FjFileJob into an out folder and compares the result byte for byte
 * after decoding. The XML declaration and a non-ASCII element share one line.
 */
package vic.jft.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import vic.jft.db.info.FdiJobFileInfo;

public class FjFileJobTest {

	/** an XML copy to the file's own encoding keeps the non-ASCII text of its first line */
	@Test
	public void xmlCopyKeepsTheFirstLine() throws Exception {
		File dir = Files.createTempDirectory("fjfile").toFile();
		// The non-ASCII text sits on the same line as the declaration, so a copy that rewrote or
		// dropped that first line would change it.
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><a>\u3042</a>\n";
		File src = new File(dir, "in.xml");
		Files.write(src.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		FdiJobFileInfo info = new FdiJobFileInfo();
		info.setOperate("1");
		info.setFlMode("1");
		info.setFlType("2");
		info.setToCode("UTF-8");
		info.setOrgFile(src.getPath());
		info.setDesDir(new File(dir, "out").getPath());
		FjFileJob job = new FjFileJob(info, null);
		// preProcess runs before start, and start must return true for the copied file to be
		// checked.
		job.setParam(new FjJobParam());
		job.preProcess();
		assertTrue(job.start());
		assertEquals(xml, new String(Files.readAllBytes(new File(dir, "out/in.xml").toPath()), StandardCharsets.UTF_8));
	}
}
