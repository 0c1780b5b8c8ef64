package vic.jplan.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the lines of a text file from the last line back to the first.
 * Lines end with LF, CRLF or CR; text is decoded in the platform's default encoding.
 */
public class ReverseLineReader {

    /** size of one read */
    private static final int BUFFER_SIZE = 8192;

    /** the file */
    private RandomAccessFile raf = null;
    /** file offset of the first byte not yet returned + 1 (bytes before it are unread) */
    private long pos = 0;
    /** bytes read from the file, not yet returned */
    private byte[] buf = new byte[0];
    /** number of valid bytes in buf */
    private int len = 0;

    /**
     * Opens a file.
     *
     * @param file  Text file.
     * @exception IOException  If the file cannot be opened.
     */
    public ReverseLineReader(File file) throws IOException {
        raf = new RandomAccessFile(file, "r");
        pos = raf.length();
        // An empty file has no line at all.
        if (pos == 0) pos = -1;
        // A terminator at the very end does not start an empty last line.
        if (pos > 0) {
            raf.seek(pos - 1);
            int c = raf.read();
            if (c == '\n') {
                pos--;
                if (pos > 0) {
                    raf.seek(pos - 1);
                    if (raf.read() == '\r') pos--;
                }
            }
            else if (c == '\r') {
                pos--;
            }
        }
    }

    /**
     * Reads the previous line.
     *
     * @return line without terminator, or null at the top of the file.
     * @exception IOException  If I/O error occurs.
     */
    public String readLine() throws IOException {
        if (raf == null) throw new IOException("Reader is closed.");
        if (pos < 0) return null;
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            if (len == 0) {
                if (pos == 0) {
                    // top of file: what was gathered is the first line.
                    pos = -1;
                    break;
                }
                fill();
            }
            byte b = buf[--len];
            pos--;
            if (b == '\n') {
                // step over the CR of a CRLF.
                if (len == 0 && pos > 0) fill();
                if (len > 0 && buf[len - 1] == '\r') {
                    len--;
                    pos--;
                }
                break;
            }
            if (b == '\r') break;
            line.write(b);
        }
        byte[] r = line.toByteArray();
        for (int i = 0, j = r.length - 1; i < j; i++, j--) {
            byte t = r[i];
            r[i] = r[j];
            r[j] = t;
        }
        return new String(r);
    }

    /**
     * Reads the block before the bytes already read.
     */
    private void fill() throws IOException {
        int n = (int) Math.min(BUFFER_SIZE, pos);
        buf = new byte[n];
        raf.seek(pos - n);
        raf.readFully(buf);
        len = n;
    }

    /**
     * Closes the file.
     *
     * @exception IOException  If I/O error occurs.
     */
    public void close() throws IOException {
        if (raf != null) raf.close();
        raf = null;
    }
}
