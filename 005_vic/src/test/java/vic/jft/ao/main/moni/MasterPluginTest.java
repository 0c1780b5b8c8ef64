/*
 * Checks MasterPlugin against a plugin list written to a temporary XML file. Recorder instances
 * log each insert into the shared static calls list, and the test reads that list and the plugin
 * name MasterPlugin reports after a failure.
 */
package vic.jft.ao.main.moni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MasterPluginTest {

	/**
	 * Static because MasterPlugin builds the Recorder instances itself from the class names in the
	 * XML, so the test sees their calls only through this shared list.
	 */
	static List<String> calls = new ArrayList<String>();

	public static class Recorder extends AbstractPlugin {
		public void preProcess() throws Exception {
			// Refuses an instance without the mark property, which the Off entry lacks.
			if (get("mark") == null) throw new Exception("mark not set");
		}
		public void insert(Object data) throws Exception {
			calls.add(get("mark") + ":" + data);
			if ("bad".equals(data) && "B".equals(get("mark"))) throw new Exception("refused");
		}
		public void delete(Object data) {}
		public void update(Object oldData, Object newData) {}
		public void commit() {}
		public void rollback() {}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Plugins run in file order, a non-REAL one is skipped, and a failure names its plugin. */
	@Test
	public void loadsRealPluginsInOrder() throws Exception {
		File xml = tmp.newFile("ftp_termplugin.xml");
		FileWriter w = new FileWriter(xml);
		String c = Recorder.class.getName();
		w.write("<plugins>"
			+ "<plugin name='A' class='" + c + "'><property name='mark' value='A'/></plugin>"
			+ "<plugin name='Off' class='" + c + "' type='TEST'/>"
			+ "<plugin name='B' class='" + c + "' type='REAL'><property name='mark' value='B'/></plugin>"
			+ "</plugins>");
		w.close();
		// Cleared before MasterPlugin is built so that only this test's inserts appear.
		calls.clear();
		MasterPlugin mp = new MasterPlugin(xml.getPath(), null);
		mp.insert("row");
		assertEquals("[A:row, B:row]", calls.toString());
		try {
			// A records "A:bad", then B records it and throws, so the name MasterPlugin reports is
			// B.
			mp.insert("bad");
			fail();
		} catch (Exception e) {
			assertEquals("B", mp.getPluginName());
		}
	}
}
