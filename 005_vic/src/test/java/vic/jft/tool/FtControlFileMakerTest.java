/*
 * Feeds FtControlFileMaker.loadFile a control file whose DestinationType is G, and checks that it
 * shows an error dialog with ERR_MSG_FORMAT. A daemon thread looks for the JOptionPane, stores its
 * message and closes its window, while the test calls the private method by reflection and then
 * waits for that thread.
 */
package vic.jft.tool;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jft.resource.FrRes;
import vic.jft.servlet.MonitorWebAppTestSupport;

/** Opening a control file in the control file maker (FtControlFileMaker.loadFile). */
public class FtControlFileMakerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void groupDestinationFileIsRefusedWithAMessage() throws Exception {
		File f = tmp.newFile("g.jcf");
		FileOutputStream out = new FileOutputStream(f);
		// DestinationType G with one destination id is the case under test.
		out.write("Type=internal\nFormat=normal\nDestinationType=G\nDestinationId0=T1\n".getBytes("ISO-8859-1"));
		out.close();

		// Closes the error dialog once it shows and keeps its message.
		final Object[] shown = new Object[1];
		// If finding or closing the dialog throws, shown[0] stays null and the assertion below
		// fails.
		Thread closer = new Thread(() -> {
			try {
				JOptionPane pane = MonitorWebAppTestSupport.find(null, JOptionPane.class, null);
				shown[0] = pane.getMessage();
				SwingUtilities.getWindowAncestor(pane).dispose();
			} catch (Exception e) {
			}
		});
		// As a daemon, the closer never keeps the JVM running if no dialog ever shows.
		closer.setDaemon(true);
		closer.start();

		// loadFile is private, so it is reached through reflection.
		Method load = FtControlFileMaker.class.getDeclaredMethod("loadFile", File.class);
		load.setAccessible(true);
		load.invoke(new FtControlFileMaker(), f);
		// Waits at most 10 s for the dialog to be closed.
		closer.join(10000);
		assertEquals(FrRes.getValue("tool.LocalStrings", "ERR_MSG_FORMAT"), shown[0]);
	}
}
