/*
 * Checks TomcatConfig.removeServletZone on a server.xml written into a temporary Tomcat folder:
 * zone B's entries come before zone A's under the JFT marker comment, and removing A must leave
 * exactly the marker and B's entries.
 */
package vic.jft.installer.step;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TomcatConfigTest {

	/** zones A then B added (B's entries come first under the marker); removing A leaves B's entries */
	@Test
	public void removingTheOlderZoneKeepsTheNewerOne() throws Exception {
		File tomcat = Files.createTempDirectory("tomcat").toFile();
		new File(tomcat, "conf").mkdirs();
		// Each Context element spans two lines, and both zones share the /jft path, differing only
		// in docBase, so removal has to pick entries by zone rather than by path.
		String b = "<Context path=\"/servletB\" docBase=\"B\"\n r/>\n<Context path=\"/jft\" docBase=\"B\"\n r/>\n";
		String a = "<Context path=\"/servletA\" docBase=\"A\"\n r/>\n<Context path=\"/jft\" docBase=\"A\"\n r/>\n";
		File xml = new File(tomcat, "conf/server.xml");
		Files.write(xml.toPath(), ("<Host>\n<!-- JFT Servlet Context -->\n" + b + a + "</Host>\n").getBytes());
		new TomcatConfig(tomcat.getPath(), tomcat.getPath()).removeServletZone("A");
		assertEquals("<Host>\n<!-- JFT Servlet Context -->\n" + b + "</Host>\n", new String(Files.readAllBytes(xml.toPath())));
	}
}
