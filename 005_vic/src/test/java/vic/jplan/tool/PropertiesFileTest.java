/*
 * Checks that a PropertiesFile on a missing file reports it absent until initialize creates it.
 * Entries put and saved are read back by a second object on the same path. list prints each entry
 * as " key = value" in key order, and toString gives the file path.
 */
package vic.jplan.tool;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Entries put and saved are read by a new object on the same file; list prints them sorted. */
    @Test
    public void saveAndReload() throws Exception {
        File f = new File(tmp.getRoot(), "vic.jplan.properties");
        PropertiesFile p = new PropertiesFile(f);
        assertFalse(p.exists());
        p.initialize();
        assertTrue(p.exists());
        // Keys are put in reverse order, so the sorted list output below proves ordering by key
        // rather than by insertion.
        p.put("vic.aom.b", "2");
        p.put("vic.aom.a", "1");
        p.save();
        PropertiesFile q = new PropertiesFile(f);
        assertEquals("1", q.getProperty("vic.aom.a"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        q.list(new PrintStream(out, true));
        String sep = System.getProperty("line.separator");
        assertEquals(" vic.aom.a = 1" + sep + " vic.aom.b = 2" + sep, out.toString());
        assertEquals(f.getPath(), q.toString());
    }
}
