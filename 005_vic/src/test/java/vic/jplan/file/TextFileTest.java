/*
 * Tests BufferedTextFile, which loads a text file by directory and name, edits it by line and
 * saves it to another directory, and ReverseLineReader, which returns a file's lines last first.
 * The write helper puts each input into a TemporaryFolder that JUnit makes fresh for every test.
 */
package vic.jplan.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    /** Template edit as the installer does it: bracketed replace, search after a line, insert, save to a directory. */
    @Test
    public void editAndSave() throws Exception {
        write("t.bat", "rem %home%\nset A=1\nset B=2\nset A=3\n");
        BufferedTextFile t = new BufferedTextFile(tmp.getRoot().getPath(), "t.bat");
        t.setBrackets("%");
        t.replace("home", "/opt/x");
        t.setBrackets(null);
        int first = t.searchLine("set A");
        assertEquals(2, first);
        assertEquals(4, t.searchLine(first, "set A"));
        assertEquals(0, t.searchLine(4, "set A"));
        t.insertLine("set C=4", first + 1);
        t.removeLine(1);
        File out = tmp.newFolder("out");
        t.save(out.getPath());
        String sep = System.getProperty("line.separator");
        assertEquals("set A=1" + sep + "set C=4" + sep + "set B=2" + sep + "set A=3" + sep,
                     new String(Files.readAllBytes(new File(out, "t.bat").toPath())));
    }

    /** A missing file is reported unless reading is turned off. */
    @Test
    public void missingFile() throws Exception {
        try {
            new BufferedTextFile(tmp.getRoot().getPath(), "none");
            fail();
        }
        catch (java.io.FileNotFoundException e) {
        }
        BufferedTextFile t = new BufferedTextFile(tmp.getRoot().getPath(), "none", false);
        assertNull(t.getLine(1));
    }

    /** Lines come from the end; a final terminator makes no empty line. */
    @Test
    public void reverseLines() throws Exception {
        // Read backwards, "10:00 a\r\n\r\n10:05 b\n" gives "10:05 b", an empty line from the
        // doubled terminator, "10:00 a", then null, so CRLF and LF both end a line.
        ReverseLineReader r = new ReverseLineReader(write("l.log", "10:00 a\r\n\r\n10:05 b\n"));
        assertEquals("10:05 b", r.readLine());
        assertEquals("", r.readLine());
        assertEquals("10:00 a", r.readLine());
        assertNull(r.readLine());
        r.close();
        assertNull(new ReverseLineReader(write("e.log", "")).readLine());
    }
}
