package vic.jplan.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random access file with separate read and write positions.
 * Positions are absolute file offsets; seek offsets are counted from startPtr (begin of data).
 * If endPtr is 0 or more, it marks the end of data, otherwise the file length does.
 * Subclasses read and write through raf after seekSetRead / seekSetWrite.
 */
public class AccessFile {

    /** Creates the file if it does not exist. */
    public static final int CREATE = 1;
    /** Empties the file when opened. */
    public static final int TRUNCATE = 2;

    /** the open file, null after close */
    protected RandomAccessFile raf = null;
    /** next read position */
    protected long readPtr = 0;
    /** next write position */
    protected long writePtr = 0;
    /** begin of data */
    protected long startPtr = 0;
    /** end of data, -1 means end of file */
    protected long endPtr = -1;
    /** "read" or "write": the last I/O done on raf */
    protected String lastAction = "";

    /** file name */
    private String name = null;
    /** open mode */
    private String mode = null;
    /** encoding of the records */
    private String encode = null;

    /**
     * Constructor.
     *
     * @param name  File name.
     * @param mode  Open mode, "r" or "rw".
     * @param flag  CREATE and/or TRUNCATE, or 0.
     * @exception IOException  If the file cannot be opened.
     */
    public AccessFile(String name, String mode, int flag) throws IOException {
        if (name == null) throw new FileNotFoundException("File name is null.");
        File f = new File(name);
        if (!f.exists() && ("r".equals(mode) || (flag & CREATE) == 0))
            throw new FileNotFoundException(name + " does not exist.");
        if (f.isDirectory())
            throw new FileNotFoundException(name + " is a directory.");
        // a new file is made with its folders (data/<GMID>/<yyyyMMdd>/<no>)
        if (!f.exists() && f.getAbsoluteFile().getParentFile() != null) f.getAbsoluteFile().getParentFile().mkdirs();
        this.name = name;
        this.mode = mode;
        raf = new RandomAccessFile(f, mode);
        if ((flag & TRUNCATE) != 0 && !"r".equals(mode)) raf.setLength(0);
    }

    /**
     * Gets the file name.
     *
     * @return name  File name given at open.
     */
    public String getFileName() {
        return name;
    }

    /**
     * Gets the open mode.
     *
     * @return mode  "r" or "rw".
     */
    public String getMode() {
        return mode;
    }

    /**
     * Sets the encoding of the records.
     *
     * @param encode  Encoding name, null for none.
     */
    public void setEncode(String encode) {
        this.encode = encode;
    }

    /**
     * Gets the encoding of the records.
     *
     * @return encode  Encoding name or null.
     */
    public String getEncode() {
        return encode;
    }

    /**
     * Gets the current file length.
     *
     * @return length  0 if closed or unreadable.
     */
    public long length() {
        try {
            return (raf == null) ? 0 : raf.length();
        }
        catch (IOException e) {
            return 0;
        }
    }

    /**
     * Gets the begin of data.
     *
     * @return pointer  startPtr.
     */
    public long getBOFPointer() {
        return startPtr;
    }

    /**
     * Gets the end of data.
     *
     * @return pointer  endPtr if set, otherwise the file length.
     * @exception IOException  If I/O error occurs.
     */
    public long getEOFPointer() throws IOException {
        if (endPtr >= 0) return endPtr;
        if (raf == null) throw new IOException("File is closed.");
        return raf.length();
    }

    /**
     * Gets a position.
     *
     * @param type  "read" or "write" ("all" gives the read position).
     * @return pointer  Absolute file offset.
     */
    public long getPointer(String type) {
        if ("write".equals(type)) return writePtr;
        return readPtr;
    }

    /**
     * Moves to begin of data.
     *
     * @param type  "read", "write" or "all".
     * @exception IOException  If I/O error occurs.
     */
    public synchronized void seekBOF(String type) throws IOException {
        setPointer(type, getBOFPointer());
    }

    /**
     * Moves to end of data.
     *
     * @param type  "read", "write" or "all".
     * @exception IOException  If I/O error occurs.
     */
    public synchronized void seekEOF(String type) throws IOException {
        setPointer(type, getEOFPointer());
    }

    /**
     * Moves to an offset from begin of data. The offset is kept between begin and end of data.
     *
     * @param type  "read", "write" or "all".
     * @param pos   Offset from startPtr.
     * @return offset  The offset reached, counted from startPtr.
     * @exception IOException  If I/O error occurs.
     */
    public synchronized long seek(String type, long pos) throws IOException {
        long pt = getBOFPointer() + Math.max(0, pos);
        long eof = getEOFPointer();
        if (pt > eof) pt = eof;
        setPointer(type, pt);
        return pt - getBOFPointer();
    }

    /**
     * Sets the read and/or write position and tells positionChanged.
     */
    private void setPointer(String type, long pt) {
        if ("read".equals(type) || "all".equals(type)) readPtr = pt;
        if ("write".equals(type) || "all".equals(type)) writePtr = pt;
        lastAction = "";
        positionChanged(type);
    }

    /**
     * Called after a position was moved; subclasses drop their buffers here.
     *
     * @param type  "read", "write" or "all".
     */
    protected void positionChanged(String type) {
    }

    /**
     * Places the file at the read position.
     *
     * @exception IOException  If I/O error occurs.
     */
    protected void seekSetRead() throws IOException {
        if (raf != null && raf.getFilePointer() != readPtr) raf.seek(readPtr);
    }

    /**
     * Places the file at the write position.
     *
     * @exception IOException  If I/O error occurs.
     */
    protected void seekSetWrite() throws IOException {
        if (raf != null && raf.getFilePointer() != writePtr) raf.seek(writePtr);
    }

    /**
     * Forces written data to the device.
     *
     * @exception IOException  If I/O error occurs.
     */
    public synchronized void flush() throws IOException {
        if (raf != null && !"r".equals(mode)) raf.getChannel().force(false);
    }

    /**
     * Closes the file. Closing again does nothing.
     */
    public synchronized void close() {
        if (raf == null) return;
        try {
            raf.close();
        }
        catch (IOException e) {
            // nothing more can be done.
        }
        raf = null;
    }

    /**
     * Deletes the file; it is closed first.
     *
     * @return true if deleted.
     */
    public boolean delete() {
        close();
        return new File(name).delete();
    }

    /**
     * Releases the file (same as close).
     */
    @Override
    public void finalize() {
        close();
    }
}
