package vic.jplan.file;

import java.io.IOException;

import vic.jplan.util.Queueing;

/**
 * Handles blocked multi-format stream file.
 */
public class BlockStreamFile extends StreamFile {

    // block size
    private int size = 256;
    // varformat temporally unread record
    private Record saveRecord = null;
    private Record saveSaveRecord = null;
    // block size is variable
    private boolean isDirtyCountMode = false;

    private Queueing readBuffer = new Queueing();

    /**
     * Constructor.
     *
     * @param name  File name.
     * @exception IOException  If I/O error occurs.
     */
    public BlockStreamFile(String name) throws IOException {
        this(name, "rw", 0, false);
    }
    /**
     * Constructor.
     *
     * @param name  File name.
     * @param mode  Open mode.
     * @exception IOException  If I/O error occurs.
     */
    public BlockStreamFile(String name, String mode) throws IOException {
        this(name, mode, 0, false);
    }
    /**
     * Constructor.
     *
     * @param name  File name.
     * @param mode  Open mode.
     * @param flag  File lock flag.
     * @exception IOException  If I/O error occurs.
     */
    public BlockStreamFile(String name, String mode, int flag) throws IOException {
        this(name, mode, flag, false);
    }
    /**
     * Constructor.
     *
     * @param name  File name.
     * @param mode  Open mode.
     * @param flag  File lock flag.
     * @param txtFormat  Length bytes format.
     * @exception IOException  If I/O error occurs.
     */
    public BlockStreamFile(String name, String mode, int flag, boolean txtFormat) throws IOException {
        // The fourth argument turns on the two-byte length format in StreamFile; it does not set
        // text format.
        super(name, mode, flag, txtFormat);
    }
    /**
     * Sets block size.
     * If the format is length bytes added format,
     * the block size can be variable size.
     *
     * @param size  Block size. Initial value is 256.
     */
    public void setBlockSize(int size) {
        // Read size is derived from the record size, so set the record size and dirty count mode
        // first. A later setRecordSize resets the read size to the record size.
        this.size = size;
        if (isVarFormat() || isTxtFormat()) {
            setReadSize(size);
        }
        else if (isVarHandle()) {
            // Each record gains two length bytes once read, so the read is cut to whole raw
            // records whose expanded form still fits. E.g. block 256, record 80: 256/82 = 3
            // records, read size 240, 246 bytes with length bytes.
            if (size < getRecordSize() + 2) throw new IllegalArgumentException("Smaller than <record size + 2>.");
            setReadSize(size / (getRecordSize()+2)* getRecordSize());
        }
        else {
            if (size < getRecordSize()) throw new IllegalArgumentException("Smaller than record size.");
            // Dirty count mode reads the full block size, so a block may end inside a record;
            // otherwise 256 with record 80 gives 240.
            if (isDirtyCountMode) setReadSize(size);
            else setReadSize(size / getRecordSize()* getRecordSize());
        }
    }
    /**
     * Gets block size.
     *
     * @return size  Current block size.
     */
    public int getBlockSize() {
        return size;
    }
    /**
     * Record position exception handling.
     * Sub class can overwrite this method.
     * E.g. clear buffers.
     *
     * @param type  Position type. =write, read, all
     */
    protected void positionChanged(String type) {
        // A record carried into the next block belongs to the old position, so any seek drops it.
        if (saveRecord != null) saveRecord = null;
        super.positionChanged(type);
    }
    /**
     * Reads and returns next record for General purpose.
     * This method calls readBlock and extract records.
     *
     * @return rec  A record object.
     *              If EOF returns null.
     * @exception IOException  If I/O error occurs.
     */
    public synchronized Record readRecordDirty() throws IOException {
        // A new block is read only after every record split from the previous one has been handed
        // out.
        if (readBuffer.size() == 0) {
            Block blk = readBlock();
            if (blk == null) return null;
            byte[] b = blk.getBytes();
            // Only whole records of the read size are split. E.g. read size 256 with record 80
            // gives 240, so the tail of a dirty-mode block is skipped.
            int size = getReadSize() / getRecordSize() * getRecordSize();
            if (size > b.length) size = b.length / getRecordSize() * getRecordSize();
            for (int i=0; i<size; i+=getRecordSize()) {
                byte[] wb = new byte[getRecordSize()];
                System.arraycopy(b, i, wb, 0, getRecordSize());
                Record rec = new Record(this, wb);
                readBuffer.push(rec);
            }
        }
        // With a read size below one record nothing is split, and this returns null as at end of
        // file.
        if (readBuffer.size() == 0) {
            return null;
        }
        else {
            return  (Record) readBuffer.pop();
        }
    }

    /**
     * Reads and returns next block.
     * If format is 4 length bytes added format,
     * sets true in last block of 4 length bytes.
     *
     * @return Blk  A Block object.
     *              If EOF returns null.
     * @exception IOException  If I/O error occurs.
     */
    public synchronized Block readBlock() throws IOException {
        Block blk = null;
        seekSetRead();
        try {
            if (isTxtFormat()) {
                blk = readTxtFormat();
            }
            else if (isVarFormat()) {
                blk = readBlockVarFormat();
            }
            else if (isVarHandle()) {
                blk = readBlockVarHandle();
            }
            else {
                blk = readBlockFixed();
            }
            return blk;
        }
        catch(IOException e) {
            // The tracked read position is resynchronised with the file after a failed read.
            readPtr = raf.getFilePointer();
            throw e;
        }
    }
    /**
     * Reads out next block of variable records.
     *
     * return blk  Block object.
     */
    private Block readBlockVarFormat() throws IOException {
        Block blk = null;
        Record r = null;
        if (saveRecord != null) {
            // The carried record can exceed the block size if setBlockSize lowered it since.
            if (saveRecord.size() > getBlockSize()) throw new IOException("Record is too large.");
            blk = new Block(this);
            blk.add(saveRecord);
            saveRecord = null;
        }
        while ((r = readRecord()) != null) {
            if (blk == null) blk = new Block(this);
            if (blk.size() + r.size() <= getBlockSize()) {
                blk.add(r);
            }
            else {
                if (blk.size() == 0) throw new IOException("Record is too large.");
                // The record that did not fit opens the next block; adjustReadPointer steps back
                // over it.
                saveRecord = r;
                break;
            }
        }
        if (blk == null) return null;
        blk.setContainsLL(true);
        return blk;
    }
    /**
     * Reads out next block.
     *
     * return blk  Block object.
     */
    private Block readBlockFixed() throws IOException {
        Block blk = null;
        byte[] b = null;
        if ((b = read()) == null) return null;
        blk = new Block(this, b);
        // Whole records only; e.g. 250 bytes with record 80 counts 3.
        blk.setCount(b.length/getRecordSize());
        // A trailing part record counts as one more (4 above), except in dirty count mode.
        if (isDirtyCountMode || b.length % getRecordSize() == 0) ;
        else blk.incrementCount();
        if (readPtr >= getEOFPointer()) blk.setLast(true);
        return blk;
    }
    /**
     * Reads out next block.
     * This format does not contains 4 bytes length format.
     * Records are not same length.
     *
     * return blk  Block object.
     */
    private Block readBlockVarHandle() throws IOException {
        Block blk = null;
        if ((blk = readBlockFixed()) == null) {;
            return null;
        }
        // The raw block holds no length bytes; setBlockSize sized the read so that adding two per
        // record stays within the block size.
        blk.insertLL(getRecordSize());
        return blk;
    }
    /**
     * Reads out next block in text format.
     * The block holds one line record.
     *
     * return blk  Block object.
     */
    private Block readTxtFormat() throws IOException {
        Record r = readRecord();
        if (r == null) {;
            return null;
        }
        Block blk = new Block(this);
        blk.add(r);
        if (readPtr >= getEOFPointer()) blk.setLast(true);
        return blk;
    }
    /**
     * Writes a block to file.
     *
     * @exception IOException  If I/O error occurs.
     */
    public synchronized void writeBlock(Block blk) throws IOException {
        writeRecord(blk);
    }
    /**
     * Seeks specified blk no.
     * Block nos start with 0.
     * If blk_no is 0, seek to begin of file.
     * If blk_no is block count in file,
     * seek to end of file.
     * If blk_no is minus value, seek to begin of file.
     * If blk_no is bigger than block cnt in file,
     * seek to end of file and returns max block cnt.
     *
     * @param type  Write or Read or All.
     * For variable or text format, saveBuffer is called before seek,
     * and if type equals "write", restoreBuffer is called.
     * @return Record position in text.
     */
    public TextPosition seekBlock(String type, int blkno) throws IOException {
        if (isVarFormat() || isTxtFormat()) {
            return seekBlockVarFormat(type, blkno);
        }
        else {
            return seekBlockNormal(type, blkno);
        }
    }
    /**
     * Seeks specified block no.
     * This version is for variable block file.
     *
     * @return Record posiotion in text.
     */
    private TextPosition seekBlockVarFormat(String type, int blkno) throws IOException {
        // Scanning from the start replaces the read state, so it is saved first.
        saveBuffer();
        seekBOF("read");
        TextPosition pos = new TextPosition();
        long pt = 0;
        for (int sx=0; sx<blkno; sx++) {
            Block blk = readBlock();
            if (blk == null) break;
            pos.up(blk.count());
            pt += ((long) blk.size());
        }
        // Only a write seek gets the read side back; a read seek keeps the state left by the scan.
        if ("write".equals(type)) {
            restoreBuffer();
        }
        seek(type, pt);
        return pos;
    }
    /**
     * Seeks specified block no.
     * This version for 'write' is restricted.
     *
     * 1. Max size must be same or smaller than current block size.
     * 2. read size must be same. This is a problem in superclass (StreamFile).
     *    This should be into readBlock...
     *
     * @return Record posiotion in text.
     */
    private TextPosition seekBlockNormal(String type, int blkno) throws IOException {
        // Records queued for readRecordDirty belong to the old position.
        readBuffer.clear();
        TextPosition pos = new TextPosition();
        if (blkno <= 0) {
            seekBOF(type);
            return pos;
        }

        // This throws for a fixed file whose size is not a multiple, outside var handle, binary
        // and dirty count mode.
        int blkcnt = countBlocks();
        if (blkcnt <= blkno) {
            seekEOF(type);
            pos.setTextPosition(blkcnt);
            pos.setRecordPosition(countRecords());
            return pos;
        }

        // Each block spans one read size. E.g. read size 240, record 80, block 3: byte 720, record
        // 9.
        seek(type, (long)blkno * getReadSize());
        pos.setTextPosition(blkno);
        int cnt = blkno * (getReadSize() / getRecordSize());
        pos.setRecordPosition(cnt);
        return pos;
    }
    /**
     * Reading exception handling method.
     * In varFormat, read record pointer are varies because of
     * assembly usage, This method adjust the read pointer.
     * Sub class can override this method.
     */
    public void adjustReadPointer() throws IOException {
        if (saveRecord != null) {
            readPtr -= saveRecord.size();
        }
        super.adjustReadPointer();
    }
    /**
     * Saves recording buffer.
     * Buffer handling methods may be overriden by subclass.
     *
     */
    protected void saveBuffer() {
        super.saveBuffer();
        // Kept so a scan does not lose the record carried into the next block.
        saveSaveRecord = saveRecord;
    }
    /**
     * Restores recording buffer.
     * Buffer handling methods may be overriden by subclass.
     */
    protected void restoreBuffer() {
        super.restoreBuffer();
        saveRecord = saveSaveRecord;
    }
    /**
     * Counts blocks.
     * For variable format, this method reads all blocks and returns number of
     * blocks. This is costlful proccess.
     *
     * @return cnt  Block cnt.
     */
    public int countBlocks() throws IOException {
        int cnt = 0;
        if (isVarFormat() || isTxtFormat()) {
            saveBuffer();
            seekBOF("read");
            cnt = 0;
            while (readBlock() != null) cnt += 1;
            restoreBuffer();
            return cnt;
        }
        else if (isVarHandle() || isSizeMultiple() || isBinFormat()) ;
        else throw new IOException("File is not multiple of record size.");
        // Ceiling division, so a short last block counts. E.g. 1000 bytes, read size 240: 4 + 1 =
        // 5.
        long sz = getEOFPointer() - getBOFPointer();
        cnt = (int) (sz / getReadSize());
        cnt += (sz % getReadSize()) == 0 ? 0 : 1;
        return cnt;
    }
    /**
     * Checks file size.
     * In dirty count mode, returns true if file size is multiper of block size,
     * otherwise returns false. File size is current size.
     *
     * @return ans  Answer.
     * @exception IOException  Syntax error.
     */
    public boolean isSizeMultiple() throws IOException {
        if (!isDirtyCountMode) return super.isSizeMultiple();
        // Dirty count mode measures against the block size, not the record size.
        return ((getEOFPointer() - getBOFPointer()) % size == 0);
    }
    /**
     * Sets dirty count mode.
     * In count mode, block size can have dirty size and
     * the max records size.
     *
     * @param isDirtyCountMode  true if dirty count mode.
     */
    public void setDirtyCountMode(boolean isDirtyCountMode) {
        this.isDirtyCountMode = isDirtyCountMode;
    }
    /**
     * Gets dirty count mode.
     *
     * @return isDirtyCountMode  true if dirty count mode.
     */
    public boolean isDirtyCountMode() {
        return isDirtyCountMode;
    }
    /**
     * Counts records.
     * In dirty count mode, the count is computed from the block size.
     *
     * @return cnt  Record cnt.
     * @exception IOException  Syntax error.
     */
    public int countRecords() throws IOException {
        if (!isDirtyCountMode) return super.countRecords();
        int fileSize = (int) (getEOFPointer() - getBOFPointer());
        if (fileSize % size != 0) throw new IOException("File is not multiple of block size. fileSize=" + fileSize + " blockSize=" + size);
        int textCount = fileSize / size;
        int recCount = size / getRecordSize();
        // Bytes past whole records in a block are not counted. E.g. block 256, record 80: 3 per
        // block, 768 bytes gives 9 records.
        return textCount * recCount;
    }
}
