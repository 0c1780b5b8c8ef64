/*
 * Round-trips texts through the stream writers and readers for prefixed variable records,
 * unprefixed variable records and fixed records. Each test releases its writer with finalize
 * before the matching reader, set to the same sizes, reads the file back.
 */
package vic.jplan.net.file;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.file.AccessFile;
import vic.jplan.file.TextPosition;
import vic.jplan.net.TextObject;

public class StreamContainerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two variable records, each preceded by a two-byte length, high byte first: length 2 with
     * "ab", then length 3 with "cde", nine bytes in all.
     */
    private static final byte[] TEXT = {0, 2, 'a', 'b', 0, 3, 'c', 'd', 'e'};

    /** A received text of variable records is stored with its length bytes and sent again as the same text. */
    @Test
    public void varFormatReceiveAndSend() throws Exception {
        String name = new File(tmp.getRoot(), "svf").getPath();
        StreamVarFormatWriter w = new StreamVarFormatWriter(name, AccessFile.CREATE | AccessFile.TRUNCATE);
        w.setMaxTextSize(16);
        // writeText returns the number of records in the text, here 2, and the reader's count
        // agrees; a second readText gives null because the file holds one text.
        assertEquals(2, w.writeText(TEXT, 0, TEXT.length));
        w.finalize();

        StreamVarFormatReader r = new StreamVarFormatReader(name);
        r.setMaxTextSize(16);
        TextObject to = r.readText();
        assertArrayEquals(TEXT, to.getBufferBytes());
        assertEquals(2, to.count());
        assertNull(r.readText());
        r.finalize();
    }

    /** A var-handle file keeps the records without length bytes; reading gives them back with length bytes. */
    @Test
    public void varHandleStripsLengthBytes() throws Exception {
        String name = new File(tmp.getRoot(), "svh").getPath();
        byte[] text = {0, 3, 'a', 'b', 'c', 0, 3, 'd', 'e', 'f'};
        StreamVarHandleWriter w = new StreamVarHandleWriter(name, AccessFile.CREATE);
        w.setRecordSize(3);
        assertEquals(2, w.writeText(text, 0, text.length));
        w.finalize();
        // With record size 3 the file holds only the six data bytes; the reader puts the 0, 3
        // length bytes back before each record.
        assertEquals("abcdef", new String(Files.readAllBytes(new File(name).toPath())));

        StreamVarHandleReader r = new StreamVarHandleReader(name);
        r.setRecordSize(3);
        r.setMaxTextSize(10);
        assertArrayEquals(text, r.readText().getBufferBytes());
        r.finalize();
    }

    /** Fixed texts: resuming at text 2 skips the first text's records; a writer drops what follows. */
    @Test
    public void fixedResume() throws Exception {
        String name = new File(tmp.getRoot(), "snf").getPath();
        StreamFixedWriter w = new StreamFixedWriter(name);
        w.setRecordSize(2);
        w.setMaxTextSize(4);
        // Record size 2 and text size 4 make two texts of two records each, "1122" and "3344"; the
        // ninth byte is never written.
        byte[] b = "112233445".getBytes();
        assertEquals(2, w.writeText(b, 0, 4));
        assertEquals(2, w.writeText(b, 4, 4));
        // Positioning the writer at text 2 cuts the file back to the first text, 4 bytes, and
        // "xxyy" then becomes text 2.
        w.setTextPosition(2);
        assertEquals(4, new File(name).length());
        w.writeText("xxyy".getBytes(), 0, 4);
        w.finalize();

        StreamFixedReader r = new StreamFixedReader(name);
        r.setRecordSize(2);
        r.setMaxTextSize(4);
        // The reader reports text 2 at record 2 and then reads "xxyy", the last text in the file.
        TextPosition tp = r.setTextPosition(2);
        assertEquals(2, tp.getTextPosition());
        assertEquals(2, tp.getRecordPosition());
        TextObject to = r.readText();
        assertEquals("xxyy", new String(to.getBufferBytes()));
        assertTrue(to.isLast());
        r.finalize();
    }
}
