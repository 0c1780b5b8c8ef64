package vic.jft.installer.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;

import vic.jft.tool.JftPropertiesFile;

public class DomainConfirmStepTest {

	/**
	 * Deleting domain "d" whose root folder is also the root of domain "d2": the shared use is
	 * shown and, when the operator declines, the folder stays.
	 */
	@Test
	public void sharedFolderOfADomainWithALongerNameIsAskedFor() throws Exception {
		File root = Files.createTempDirectory("domroot").toFile();
		JftPropertiesFile jpf = new JftPropertiesFile("d");
		jpf.put("dir", "root", root.getPath());
		jpf.put("vic.d2.dir.root", root.getPath());
		final int[] asked = new int[1];
		DomainConfirmStep step = new DomainConfirmStep(null, jpf) {
			public int printWarning(String delfile) {
				asked[0]++;
				return 1;
			}
		};
		Method m = DomainConfirmStep.class.getDeclaredMethod("deleteFolder", String.class, String.class);
		m.setAccessible(true);
		assertEquals(0, m.invoke(step, "dir", "root"));
		assertEquals(1, asked[0]);
		assertTrue(root.isDirectory());
		root.delete();
	}
}
