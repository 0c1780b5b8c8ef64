package vic.jplan.file;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import vic.jplan.util.Code;

/**
 * Bytes of one record read from or written to an AccessFile.
 * The bytes may carry 2 length bytes (LL, big endian, not counting themselves)
 * in front of each record; containsLL tells which.
 */
public class Record extends Code {

    /** file the record belongs to */
    private AccessFile file = null;
    /** true if the bytes carry length bytes */
    private boolean containsLL = false;
    /** true if this is the last record of the file */
    private boolean last = false;

    /**
     * Constructor.
     *
     * @param file  File the record belongs to.
     */
    public Record(AccessFile file) {
        super();
        this.file = file;
    }

    /**
     * Constructor.
     *
     * @param file  File the record belongs to.
     * @param b     Bytes (not copied).
     */
    public Record(AccessFile file, byte[] b) {
        super(b);
        this.file = file;
    }

    /**
     * Gets the file the record belongs to.
     *
     * @return file
     */
    public AccessFile getFile() {
        return file;
    }

    /**
     * Sets the bytes (not copied).
     *
     * @param b  Bytes.
     */
    public void set(byte[] b) {
        this.b = b;
    }

    /**
     * Sets a copy of part of the bytes.
     *
     * @param b    Bytes.
     * @param off  Offset.
     * @param len  Length.
     */
    public void set(byte[] b, int off, int len) {
        byte[] wb = new byte[len];
        System.arraycopy(b, off, wb, 0, len);
        this.b = wb;
    }

    /**
     * Sets the encoding. If bytes are set and the encoding changes, they are converted
     * record by record from the old encoding (platform default if none) to the new one;
     * length bytes are rebuilt.
     *
     * @param encode  New encoding.
     */
    public void setEncode(String encode) {
        String old = getEncode();
        super.setEncode(encode);
        if (b == null || encode == null || encode.equals(old)) return;
        try {
            if (!containsLL) {
                b = convert(b, 0, b.length, old, encode);
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(b.length);
            int pos = 0;
            while (pos + 2 <= b.length) {
                int len = getLL(b, pos);
                if (pos + 2 + len > b.length) len = b.length - pos - 2;
                byte[] wb = convert(b, pos + 2, len, old, encode);
                writeLL(out, wb.length);
                out.write(wb, 0, wb.length);
                pos += 2 + len;
            }
            b = out.toByteArray();
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unsupported encoding: " + e.getMessage());
        }
    }

    /**
     * Converts bytes from one encoding to another.
     */
    private static byte[] convert(byte[] b, int off, int len, String from, String to)
        throws UnsupportedEncodingException {
        String s = (from == null) ? new String(b, off, len) : new String(b, off, len, from);
        return s.getBytes(to);
    }

    public void setContainsLL(boolean containsLL) {
        this.containsLL = containsLL;
    }

    public boolean containsLL() {
        return containsLL;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isLast() {
        return last;
    }

    /**
     * Tells whether the record can be written.
     *
     * @return true if bytes are set.
     */
    public boolean canWrite() {
        return b != null;
    }

    /**
     * Counts the records held.
     *
     * @return 1, or 0 if no bytes are set.
     */
    public int count() {
        return (b == null) ? 0 : 1;
    }

    /**
     * Puts length bytes in front of the record, unless it already has them.
     */
    public void insertLL() {
        b = getBytesPlusLL();
        containsLL = true;
    }

    /**
     * Removes the length bytes, if any.
     */
    public void removeLL() {
        b = getBytesRmvLL();
        containsLL = false;
    }

    /**
     * Gets the bytes with length bytes.
     *
     * @return bytes  The bytes themselves if they already carry length bytes.
     */
    public byte[] getBytesPlusLL() {
        if (containsLL || b == null) return b;
        ByteArrayOutputStream out = new ByteArrayOutputStream(b.length + 2);
        writeLL(out, b.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    /**
     * Gets the bytes without length bytes.
     *
     * @return bytes  The bytes themselves if they carry no length bytes.
     */
    public byte[] getBytesRmvLL() {
        if (!containsLL || b == null) return b;
        ByteArrayOutputStream out = new ByteArrayOutputStream(b.length);
        int pos = 0;
        while (pos + 2 <= b.length) {
            int len = getLL(b, pos);
            if (pos + 2 + len > b.length) len = b.length - pos - 2;
            out.write(b, pos + 2, len);
            pos += 2 + len;
        }
        return out.toByteArray();
    }

    /**
     * Reads 2 length bytes.
     */
    protected static int getLL(byte[] b, int pos) {
        return ((b[pos] & 0xff) << 8) | (b[pos + 1] & 0xff);
    }

    /**
     * Writes 2 length bytes.
     */
    protected static void writeLL(ByteArrayOutputStream out, int len) {
        out.write((len >> 8) & 0xff);
        out.write(len & 0xff);
    }
}
