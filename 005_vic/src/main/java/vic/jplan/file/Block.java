package vic.jplan.file;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Several records read or written together.
 * If its records were added one by one, their sizes are remembered;
 * otherwise the records are cut by record size when length bytes are added.
 */
public class Block extends Record {

    /** number of records */
    private int count = 0;
    /** sizes of the records added, as added (with their length bytes, if any) */
    private ArrayList sizes = new ArrayList();

    /**
     * Constructor.
     *
     * @param file  File the block belongs to.
     */
    public Block(AccessFile file) {
        super(file);
    }

    /**
     * Constructor.
     *
     * @param file  File the block belongs to.
     * @param b     Bytes (not copied).
     */
    public Block(AccessFile file, byte[] b) {
        super(file, b);
    }

    /**
     * Sets the bytes; remembered record sizes are dropped.
     */
    public void set(byte[] b) {
        super.set(b);
        sizes.clear();
    }

    /**
     * Sets a copy of part of the bytes; remembered record sizes are dropped.
     */
    public void set(byte[] b, int off, int len) {
        super.set(b, off, len);
        sizes.clear();
    }

    /**
     * Appends a record.
     *
     * @param rec  Record.
     */
    public void add(Record rec) {
        byte[] rb = rec.getBytes();
        if (rb == null) return;
        byte[] wb = new byte[size() + rb.length];
        if (b != null) System.arraycopy(b, 0, wb, 0, b.length);
        System.arraycopy(rb, 0, wb, size(), rb.length);
        if (sizes.size() == 0 && b != null && b.length > 0) sizes.add(Integer.valueOf(b.length));
        sizes.add(Integer.valueOf(rb.length));
        b = wb;
        count += Math.max(1, rec.count());
        if (rec.isLast()) setLast(true);
    }

    public int count() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void incrementCount() {
        count++;
    }

    /**
     * Puts length bytes in front of each record, unless the block already has them.
     *
     * @param recordSize  Record size used when the record sizes are unknown.
     */
    public void insertLL(int recordSize) {
        b = getBytesPlusLL(recordSize);
        setContainsLL(true);
        sizes.clear();
    }

    /**
     * Gets the bytes with length bytes in front of each record.
     *
     * @param recordSize  Record size used when the record sizes are unknown.
     * @return bytes  The bytes themselves if they already carry length bytes.
     */
    public byte[] getBytesPlusLL(int recordSize) {
        if (containsLL() || b == null) return b;
        ByteArrayOutputStream out = new ByteArrayOutputStream(b.length + 2 * Math.max(1, count));
        int pos = 0;
        if (sizes.size() > 0) {
            for (int i = 0; i < sizes.size(); i++) {
                int len = ((Integer) sizes.get(i)).intValue();
                writeLL(out, len);
                out.write(b, pos, len);
                pos += len;
            }
        }
        else {
            if (recordSize <= 0) recordSize = b.length;
            while (pos < b.length) {
                int len = Math.min(recordSize, b.length - pos);
                writeLL(out, len);
                out.write(b, pos, len);
                pos += len;
            }
        }
        return out.toByteArray();
    }
}
