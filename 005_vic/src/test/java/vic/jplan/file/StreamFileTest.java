package vic.jplan.file;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jplan.net.file.StreamVarFormatReader;
import vic.jplan.net.file.StreamVarFormatWriter;

public class StreamFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String write(String name, byte[] b) throws IOException {
        File f = new File(tmp.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(b);
        out.close();
        return f.getPath();
    }

    /** Records written to a var-format file get length bytes and read back one by one. */
    @Test
    public void varFormatRoundTrip() throws Exception {
        String name = new File(tmp.getRoot(), "v.dat").getPath();
        StreamVarFormatWriter w = new StreamVarFormatWriter(name, AccessFile.CREATE | AccessFile.TRUNCATE);
        w.writeRecord(new Record(w, "abc".getBytes()));
        w.writeRecord(new Record(w, "defgh".getBytes()));
        w.finalize();
        assertArrayEquals(new byte[] {0, 3, 'a', 'b', 'c', 0, 5, 'd', 'e', 'f', 'g', 'h'},
                          Files.readAllBytes(new File(name).toPath()));

        StreamVarFormatReader r = new StreamVarFormatReader(name);
        Record r1 = r.readRecord();
        assertTrue(r1.containsLL());
        assertEquals("abc", new String(r1.getBytesRmvLL()));
        assertFalse(r1.isLast());
        Record r2 = r.readRecord();
        assertEquals("defgh", new String(r2.getBytesRmvLL()));
        assertTrue(r2.isLast());
        assertNull(r.readRecord());
        assertEquals(2, r.countRecords());
        r.finalize();
    }

    /** Without CREATE a missing file is not made. */
    @Test(expected = java.io.FileNotFoundException.class)
    public void missingFileWithoutCreate() throws Exception {
        new StreamFile(new File(tmp.getRoot(), "none").getPath(), "rw", 0);
    }

    /** Var handle blocks: whole raw records per block, each given length bytes; the short tail counts. */
    @Test
    public void varHandleBlocks() throws Exception {
        String name = write("h.dat", "AAAABBBBCCCCDD".getBytes());
        BlockStreamFile f = new BlockStreamFile(name, "r");
        f.setVarHandle(true);
        f.setRecordSize(4);
        f.setBlockSize(13);           // 13 / 6 = 2 records per block
        Block b1 = f.readBlock();
        assertEquals(2, b1.count());
        assertArrayEquals(new byte[] {0, 4, 'A', 'A', 'A', 'A', 0, 4, 'B', 'B', 'B', 'B'}, b1.getBytes());
        Block b2 = f.readBlock();
        assertEquals(2, b2.count());
        assertEquals("CCCCDD", new String(b2.getBytesRmvLL()));
        assertTrue(b2.isLast());
        assertNull(f.readBlock());
        f.finalize();
    }

    /** A fixed file whose size is no multiple of the record size cannot be counted. */
    @Test(expected = IOException.class)
    public void fixedNotMultiple() throws Exception {
        StreamFile f = new StreamFile(write("f.dat", "123456789".getBytes()), "r");
        f.setRecordSize(4);
        f.countRecords();
    }

    /** Fixed records: seekRecord moves the read position by whole records. */
    @Test
    public void fixedSeekRecord() throws Exception {
        StreamFile f = new StreamFile(write("s.dat", "111122223333".getBytes()), "r");
        f.setRecordSize(4);
        assertEquals(2, f.seekRecord("read", 2));
        assertEquals("3333", new String(f.readRecord().getBytes()));
        assertEquals(3, f.seekRecord("read", 9));
        assertNull(f.readRecord());
        f.finalize();
    }

    /** Text lines end at LF, CRLF or CR; the terminators stay in the record. */
    @Test
    public void textLines() throws Exception {
        StreamFile f = new StreamFile(write("t.txt", "a\r\nbb\ncc\rdd".getBytes()), "r");
        f.setTxtFormat(true);
        assertEquals("a\r\n", new String(f.readRecord().getBytes()));
        assertEquals("bb\n", new String(f.readRecord().getBytes()));
        assertEquals("cc\r", new String(f.readRecord().getBytes()));
        Record last = f.readRecord();
        assertEquals("dd", new String(last.getBytes()));
        assertTrue(last.isLast());
        assertNull(f.readRecord());
        f.finalize();
    }

    /** Changing the encoding converts each record body and rebuilds its length bytes. */
    @Test
    public void encodingWithLengthBytes() throws Exception {
        byte[] sjis = "\u3042".getBytes("Shift_JIS");   // 2 bytes
        byte[] b = new byte[2 + sjis.length];
        b[1] = (byte) sjis.length;
        System.arraycopy(sjis, 0, b, 2, sjis.length);
        // as StreamFile builds a record of a file with an encoding: encoding first, then bytes.
        Record r = new Record(null);
        r.setEncode("Shift_JIS");
        r.set(b);
        r.setContainsLL(true);
        r.setEncode("UTF-8");
        byte[] utf = "\u3042".getBytes("UTF-8");        // 3 bytes
        assertEquals(utf.length, r.getBytes()[1]);
        assertArrayEquals(utf, r.getBytesRmvLL());
    }

    /** Dirty count mode: a short last block is read as its whole records; its part record is skipped. */
    @Test
    public void dirtyShortLastBlock() throws Exception {
        BlockStreamFile f = new BlockStreamFile(write("d.dat", "AAAABBBBCCCCDD".getBytes()), "r");
        f.setRecordSize(4);
        f.setDirtyCountMode(true);
        f.setBlockSize(8);
        assertEquals("AAAA", new String(f.readRecordDirty().getBytes()));
        assertEquals("BBBB", new String(f.readRecordDirty().getBytes()));
        assertEquals("CCCC", new String(f.readRecordDirty().getBytes()));
        assertNull(f.readRecordDirty());
        f.finalize();
    }
}
