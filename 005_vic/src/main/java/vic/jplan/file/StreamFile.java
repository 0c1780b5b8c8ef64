package vic.jplan.file;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import vic.jplan.util.ByteAssembly;

/**
 * Reads multiformat stream file.
 * if fixed record size, normal stream.
 * if 2bytes lengthbytes format, record size is variable.
 * if binary format, no length bytes are inserted. (stream file)
 *
 * 1. Only 2 bytes length bytes format is same as record or block.
 * 2. 4lengthbytes is same as block only.
 */
public class StreamFile extends AccessFile {
    // record size. Size is same as read/write size.
    private int size = 256;
    // read I/O size. Normaly same as record size.
    private int readSize = 256;
    // fixed or varformat
    private boolean fixed = true;
    // true if varformat 2bytes lenth bytes processing
    private boolean varFormat = false;
    // true if 2 bytes length bytes is not inserted (binary) processing
    private boolean binFormat = false;
    // true if text format CRLF at end of line
    private boolean txtFormat = false;
    // byte assembler for varformat only
    private ByteAssembly assembly = null;
    // temporal saved byte assembler
    private ByteAssembly wkba = null;
    // temporal saved read fp
    private long saveReadPtr = 0;

    /**
     * Constructor.
     *
     * @param name  File name.
     * @exception IOException  If I/O error occurs.
     */
    public StreamFile(String name) throws IOException {
        this(name, "rw", 0, false);
    }
    /**
     * Constructor.
     *
     * @param name  File name.
     * @param mode  Open mode.
     * @exception IOException  If I/O error occurs.
     */
    public StreamFile(String name, String mode) throws IOException {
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
    public StreamFile(String name, String mode, int flag) throws IOException {
        this(name, mode, flag, false);
    }
    /**
     * Constructor.
     *
     * @param name  File name.
     * @param mode  Open mode.
     * @param flag  File lock flag.
     * @param varFormat  Length bytes format.
     * @exception IOException  If I/O error occurs.
     */
    public StreamFile(String name, String mode, int flag, boolean varFormat) throws IOException {
        super(name, mode, flag);
        // setVarFormat is private and called only here, so var format is fixed at construction.
        if (varFormat) setVarFormat();
    }
    /**
     * Record position exception handling.
     *
     * @param type  Position type. =write, read, all
     */
    protected void positionChanged(String type) {
        // Only a read-side move discards bytes assembled ahead of the old position.
        if ((type.equals("read") || type.equals("all")) && assembly != null)
            assembly.clear();
    }
    /**
     * Gets format.
     * True if the format is fixed size records.
     *
     * @return true is fixed format.
     */
    public boolean isFixedFormat() {
        return fixed;
    }
    /**
     * Sets var format.
     */
    private void setVarFormat() {
        // The assembly exists before the flag is set, since var format reads depend on it.
        createByteAssembly();
        varFormat = true;
    }
    /**
     * Gets format.
     * True if the format is 2 bytes length bytes format.
     *
     * @return true is variable format.
     */
    public boolean isVarFormat() {
        return varFormat;
    }
    /**
     * Sets var handle.
     *
     * @param b  true if variable handling.
     */
    public void setVarHandle(boolean b) {
        // Var handle is the inverse of fixed; both share one flag.
        fixed = !b;
    }
    /**
     * ask varHadle true or false..
     *
     * @return true if not fixed.
     */
    public boolean isVarHandle() {
        return !fixed;
    }
    /**
     * Sets binary format.
     *
     * @param format  true if binary format.
     */
    public void setBinFormat(boolean format) {
        binFormat = format;
    }
    /**
     * ask binary true or false..
     *
     * @return true if binary format.
     */
    public boolean isBinFormat() {
        return binFormat;
    }
    /**
     * Sets text format.
     *
     * @param format  true if text format.
     */
    public void setTxtFormat(boolean format) {
        txtFormat = format;
    }
    /**
     * ask text true or false..
     *
     * @return true if text format.
     */
    public boolean isTxtFormat() {
        return txtFormat;
    }
    /**
     * Sets record size.
     * If record is fixed format, this size is record size.
     * If record is variable format, this size is same as
     * read size.
     *
     * @param size  Record size. Initial value is 256.
     */
    public void setRecordSize(int size) {
        // Non-positive sizes are ignored and the earlier size stays.
        if (size <= 0) return;
        this.size = size;
        // Read size follows the record size, undoing any size set by setReadSize.
        readSize = size;
    }
    /**
     * Gets record size
     *
     * @return size  Current record size.
     */
    public int getRecordSize() {
        return size;
    }
    /**
     * Sets I/O read size.
     * This size is set readSize.
     * So this is not 0 sized (tiny) size.
     * This is also for special purpose.
     *
     * @param size  New read size.
     */
    protected void setReadSize(int size) {
        readSize = size;
    }
    /**
     * Gets I/O read size.
     *
     * @return size  Current read size.
     */
    public int getReadSize() {
        return readSize;
    }
    /**
     * Reads and returns reading size bytes. Varsizes are defined by 2 bytes length bytes.
     * E.g. 2nd bytes --> 2byte length, 4 bytes --> 0 or 2 length, 6 bytes --> 0 or 2 or 4 etc.
     *
     * @return rec  A record object.
     *              If EOF returns null.
     * @exception IOException  If I/O error occurs.
     */
    public synchronized Record readRecord() throws IOException {
        seekSetRead();
        Record r = null;
        try {
            // Text format takes precedence over var format, which takes precedence over fixed and
            // var handle.
            if (txtFormat) {
                r = readLine();
            }
            else if (varFormat) {
                r = readRecordVarFormat();
            }
            else {
                r = readSpecifiedSize(size);
                if (!fixed ) {
                    // Var handle adds length bytes to each record unless the file is binary; the
                    // last record can be shorter than the record size.
                    if (!binFormat && r != null) r.insertLL();
                }
            }
            return r;
        }
        catch(IOException e) {
            // The tracked read position is resynchronised with the file after a failed read.
            if (raf != null) readPtr = raf.getFilePointer();
            throw e;
        }
    }
    /**
     * Reads out 2 bytes length byte(LLV) record from file.
     * Also read out corresponds blocks if needed.
     *
     * return record    Record object.
     */
    private Record readRecordVarFormat() throws IOException {
        byte[] b = null;
        int len = 0;
        int rlen = 0;
        long rest = 0;
        Record rec = null;
        // File bytes are read only when no complete record is assembled yet.
        if (!assembly.hasBlocks()) {
            if (readSize <= 0) throw new IOException("Invalid read size.");
            b = new byte[readSize];
            // A rest of -1 means no end limit. Reading stops at the limit, at a complete record,
            // or at end of data.
            while ((rest = getRest()) != 0 && ! assembly.hasBlocks()) {
                lastAction = "read";
                if (rest < 0) rlen = readSize;
                else rlen = Long.valueOf(Math.min((long)readSize, rest)).intValue();
                if (raf == null) return null;
                len = raf.read(b, 0, rlen);
                // Running out with part of a record buffered means a broken length prefix; with
                // nothing buffered it is end of file.
                if (len <= 0) {
                    if (assembly.streamSize() != 0)
                        throw new EOFException("Invalid format file.");
                    else
                        return null;
                }
                readPtr += len;
                assembly.put(b, 0, len);
                if (assembly.hasBlocks()) break;
            }
        }
        if (!assembly.hasBlocks()) {
            if (assembly.streamSize() != 0)
                throw new EOFException("Invalid format file.");
            else
                return null;
        }
        rec = new Record(this);
        if (getEncode() != null) rec.setEncode(getEncode());
        rec.set(assembly.get());
        rec.setContainsLL(true);
        // Last only when no assembled bytes remain and the read has reached the end pointer.
        if (assembly.streamSize() != 0) ;
        else if (assembly.hasBlocks()) ;
        else if (readPtr >= getEOFPointer()) rec.setLast(true);
        return rec;
    }
    /**
     * Reads and returns next record with the specified size.
     * This method is for block handling.
     *
     * @return Blk  Bytes of reading.
     *              If EOF returns null.
     * @exception IOException  If I/O error occurs.
     */
    public synchronized byte[] read() throws IOException {
        Record r = null;
        if ((r = readSpecifiedSize(readSize)) == null) return null;
        return r.getBytes();
    }
    /**
     * Reads and returns next record with the specified size.
     * This method is for block handling.
     *
     * @param readSize  Reading size.
     * @return Blk  Bytes of reading.
     *              If EOF returns null.
     * @exception IOException  If I/O error occurs.
     */
    public synchronized byte[] read(int readSize) throws IOException {
        Record r = null;
        if ((r = readSpecifiedSize(readSize)) == null) return null;
        return r.getBytes();
    }
    /**
     * Read and create Record object with the specified size.
     *
     * @param fixedSize  Fixed size.
     * @return Rec  New record object.
     */
    private Record readSpecifiedSize(int fixedSize) throws IOException {
        byte[] b = null;
        int len = 0;
        long rest = 0;
        Record rec = null;

        if (fixedSize <= 0) throw new IOException("Invalid reading size.(=" + fixedSize);
        rest = getRest();
        if (rest == 0) return null;
        if (rest > 0) {
            // The buffer shrinks to the remaining bytes; e.g. rest 100 with size 256 allocates
            // 100.
            b = new byte[(rest < fixedSize ? (int) rest : fixedSize)];
        }
        else {
            b = new byte[fixedSize];
        }
        seekSetRead();
        lastAction = "read";
        if (raf == null) return null;
        // The read may return fewer bytes than the buffer holds; only len bytes form the record.
        if ((len = raf.read(b)) <= 0) return null;
        readPtr += len;
        rec = new Record(this);
        if (getEncode() != null) rec.setEncode(getEncode());
        rec.set(b, 0, len);
        if (readPtr >= getEOFPointer()) rec.setLast(true);
        return rec;
    }
    /**
     * Reads out one line record from file.
     * End of line means LF(\n) or CRLF or CR record delimiters.
     * At EOF, returns null.
     *
     * return record    Record object.
     * return null      EOF is reached.
     */
    private Record readLineOld() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int c = -1;
        boolean eol = false;
        while (!eol) {
            if (raf == null) return null;
            c = raf.read();
            if (c == -1) {
                eol = true;
                break;
            }
            readPtr++;
            out.write(c);
            switch (c) {
                case '\n':
                    eol = true;
                    break;
                // A CR not followed by LF is put back for the next line.
                case '\r':
                    eol = true;
                    long cur = raf.getFilePointer();
                    if ((c = raf.read()) == '\n') {
                        readPtr++;
                        out.write(c);
                    }
                    else {
                        raf.seek(cur);
                    }
                    break;
            }
        }
        if (c == -1 && out.size() == 0) return null;
        Record rec = new Record(this);
        if (getEncode() != null) rec.setEncode(getEncode());
        byte[] b = out.toByteArray();
        rec.set(b, 0, b.length);
        if (readPtr >= getEOFPointer()) rec.setLast(true);
        return rec;
    }
    // reading buffer for text format
    private byte[] txtBuffer = null;
    // true means file may read additionally
    private boolean canTxtExpand = true;
    // true means reached to EOF
    private boolean isTxtFinished = false;
    // remains text bytes size in txtBuffer
    private int txtBufferSize = 0;
    // current position in txtBuffer
    private int txtCurrPos = 0;
    // start position for making record in txtBuffer
    private int txtStartPos = 0;
    // txt read buffer size
    private static int TXT_BUFFER_SIZE = 65536;
    /**
     * Reads out one line record from file.
     * End of line means LF(\n) or CRLF or CR record delimiters.
     * At EOF, returns null.
     * Algoritm of this method is independent from seekBOF etc.
     * So we have to use txtFormate true checking if in byteAssembly,
     * because its mechanism is used this method.
     * WARNING!! use only top of file..
     *
     * return record    Record object.
     * return null      EOF is reached.
     */
    public Record readLine() throws IOException {
        if (raf == null || isTxtFinished) {;
            return null;
        }
        // The new line starts where the last one ended; terminators stay in the record.
        txtStartPos = txtCurrPos;
        while (true) {
            // At the end of the buffered bytes more are read; expandTxtLine rebases positions so
            // the line starts at 0.
            if (txtBufferSize <= txtCurrPos) {
                if (canTxtExpand) expandTxtLine();
                // Nothing more can be read, so the bytes since txtStartPos, if any, are the last
                // line.
                if (txtBufferSize <= txtCurrPos) {
                    isTxtFinished = true;
                    break;
                }
            }
            byte b = txtBuffer[txtCurrPos++];
            if (b == '\n' || b == '\r') {
                // The byte after a CR must be in the buffer to tell CR from CRLF.
                if (txtBufferSize <= txtCurrPos) {
                    if (canTxtExpand) expandTxtLine();
                    if (txtBufferSize <= txtCurrPos) {
                        isTxtFinished = true;
                        break;
                    }
                }
                // CRLF ends one line, not two.
                if (b == '\r' && txtBuffer[txtCurrPos] == '\n') {
                    txtCurrPos++;
                    if (txtBufferSize <= txtCurrPos) {
                        if (canTxtExpand) expandTxtLine();
                        // A CRLF at the very end of the file also finishes reading.
                        if (txtBufferSize <= txtCurrPos) isTxtFinished = true;
                        break;
                    }
                }
                break;
            }
        }
        // end position in txtBuffer is now txtCurrPos;
        if (isTxtFinished && txtStartPos == txtCurrPos) {
            txtBuffer = null;
            return null;
        }
        Record rec = new Record(this);
        if (getEncode() != null) rec.setEncode(getEncode());
        rec.set(txtBuffer, txtStartPos, txtCurrPos-txtStartPos);
        // The line read at end of file is marked last, and the next call returns null.
        if (isTxtFinished) {
            txtBuffer = null;
            rec.setLast(true);
        }
        return rec;
    }
    /**
     * Method for expandTxtLine.
     * Read next block and add into txtBuffer etc.
     *
     */
    private void expandTxtLine() throws IOException {
        byte[] wb = new byte[TXT_BUFFER_SIZE];
        int wbSize = raf.read(wb, 0, TXT_BUFFER_SIZE);
        // With no more data, reads are skipped until seekBOF resets canTxtExpand.
        if (wbSize < 1) {
            canTxtExpand = false;
            return;
        }
        // readPtr advances by the whole chunk, so it runs ahead of the lines returned.
        readPtr += wbSize;
        // These are the bytes of the unfinished line carried into the new buffer. E.g. 65536
        // buffered and a line started at 65500: 36 bytes, followed by the new chunk.
        int diffTxtSize = txtBufferSize - txtStartPos;
        if (diffTxtSize < 0) diffTxtSize = 0;
        txtBufferSize = diffTxtSize + wbSize;

        // With nothing carried, the chunk becomes the buffer as is.
        if (txtBuffer == null || diffTxtSize <= 0) {
            txtBuffer = wb;
        }
        else {
            byte[] b= new byte[txtBufferSize];
            System.arraycopy(txtBuffer, txtStartPos, b, 0, diffTxtSize);
            System.arraycopy(wb, 0, b, diffTxtSize, wbSize);
            txtBuffer = b;
        }
        txtStartPos = 0;
        txtCurrPos = diffTxtSize;
    }
    /**
     * Locates the record position at begin of file.
     * In text format, the text reading buffer is reset.
     *
     * @param type  Write or Read or All.
     */
    public synchronized void seekBOF(String type) throws IOException {
        // readLine never seeks, so rewinding means dropping the line buffer and read-ahead state.
        if (txtFormat) {
            txtBuffer = null;
            canTxtExpand = true;
            isTxtFinished = false;
            txtBufferSize = 0;
            txtCurrPos = 0;
            txtStartPos = 0;
        }
        super.seekBOF(type);
    }
    /**
     * Writes a record to file.
     * For variable format, 2 bytes length bytes are added
     * if the record does not contain them.
     * For other formats, length bytes are removed if the record contains them.
     *
     * @param rec  A Record object.
     * @exception IOException  If I/O error occurs.
     */
    public synchronized void writeRecord(Record rec) throws IOException {
        if (rec == null) throw new IOException("Record is null.");
        if (!rec.canWrite()) throw new IOException("Invalid record..");
        seekSetWrite();
        lastAction = "write";
        // Var format always writes length bytes; a Block without them gets them per record size.
        if (varFormat) {
            if (rec.containsLL())
                write(rec.getBytes(), 0, rec.size());
            else {
                if (rec instanceof Block) {
                    Block blk = (Block) rec;
                    write(blk.getBytesPlusLL(getRecordSize()), 0, blk.size() + 2*blk.count());
                }
                else
                    write(rec.getBytesPlusLL(), 0, rec.size() + 2*rec.count());
            }
        }
        else {
            // Other formats strip two length bytes per counted record; e.g. 246 bytes with 3
            // records writes 240.
            if (rec.containsLL())
                write(rec.getBytesRmvLL(), 0, rec.size() - 2*rec.count());
            else
                write(rec.getBytes(), 0, rec.size());
        }
    }
    /**
     * Writes bytes to file.
     *
     * @param b  Bytes.
     * @param offset  Offset.
     * @param len     Length.
     * @exception IOException  If I/O error occurs.
     */
    public synchronized void write(byte[] b, int offset, int len) throws IOException {
        if (b == null) throw new IOException("Record is null.");
        seekSetWrite();
        lastAction = "write";
        // Without an open file nothing is written and no error is raised.
        if (raf == null) return;
        raf.write(b, offset, len);
        writePtr += len;
    }
    /**
     * Seeks specified record no.
     * Record nos start with 0.
     * If recno is 0, seek to begin of file.
     * If recno is record count in file,
     * seek to end of file.
     * If recno is minus value, seek to begin of file.
     * If recno is bigger than record cnt in file,
     * seek to end of file and returns max record cnt.
     *
     * @param type  Write or Read or All.
     * For variable format, saveBuffer is called before seek,
     * and if type equals "write", restoreBuffer is called.
     * For text format, if type equals "write",
     * saveBuffer and restoreBuffer are called.
     * @return int  Record cnt.
     */
    public int seekRecord(String type, int recno) throws IOException {
        if (varFormat) {
            return seekRecordVarFormat(type, recno);
        }
        else if (txtFormat) {
            return seekRecordTxtFormat(type, recno);
        }
        else {
            return seekRecordNormal(type, recno);
        }
    }
    /**
     * Seeks specified record no.
     * This version is for variable file.
     *
     * @return int  Record cnt.
     */
    private int seekRecordVarFormat(String type, int recno) throws IOException {
        saveBuffer();
        seekBOF("read");
        long pt = 0;
        int sx=0;
        // The byte offset is the sum of the record sizes passed. A short file stops early, and the
        // count returned is the number of records actually passed.
        for (; sx<recno; sx++) {
            Record rec = readRecord();
            if (rec == null) break;
            pt += rec.size();
        }
        // Only a write seek gets the read state back.
        if ("write".equals(type)) {
            restoreBuffer();
        }
        seek(type, pt);
        return sx;
    }
    /**
     * Seeks specified record no.
     * This version is for text format..
     * CAUTION!! but efficient only on write mode.
     *
     * @return int  Record cnt.
     */
    private int seekRecordTxtFormat(String type, int recno) throws IOException {
        // A read seek leaves the text buffer just past the skipped lines and needs no byte offset;
        // a write seek needs the offset and the saved read state.
        if ("write".equals(type)) saveBuffer();
        seekBOF("read");
        int sx=0;
        if ("write".equals(type)) {
            long pt = 0;
            for (; sx<recno; sx++) {
                Record rec = readRecord();
                if (rec == null) break;
                pt += rec.size();
            }
            restoreBuffer();
            seek(type, pt);
        }
        else {
            for (; sx<recno; sx++) {
                Record rec = readRecord();
                if (rec == null) break;
            }
        }
        return sx;
    }
    /**
     * Seeks specified record no.
     * This version is for fixed size records.
     *
     * @return int  Record cnt.
     */
    private int seekRecordNormal(String type, int recno) throws IOException {
        // This is counted before the recno check, so a fixed file whose size is not a record
        // multiple throws even for recno 0.
        int reccnt = countRecords();
        if (recno <= 0) {
            seekBOF(type);
            return 0;
        }
        if (reccnt < recno) {
            seekEOF(type);
            return reccnt;
        }
        // E.g. record 80, recno 5: byte 400.
        seek(type, (long) recno * getRecordSize());
        return recno;
    }
    /**
     * Reading exception handling method.
     * In varFormat, read record pointer are varies because of
     * assembly usage, This method adjust the read pointer.
     * Sub class can override this method.
     */
    public void adjustReadPointer() throws IOException {
        // Bytes already read from the file but not returned are the complete records left in the
        // assembly plus the partial tail. The position steps back over them and the assembly is
        // emptied, so they are read again.
        int sx = 0;
        if (!varFormat) return;
        while (assembly.hasBlocks()) {
            sx += assembly.get().length;
        }
        sx += assembly.streamSize();
        // E.g. readPtr 1000, startPtr 0 and 30 buffered bytes give 970.
        seek("read", readPtr-sx-startPtr);
        assembly.clear();
        return;
    }
    /**
     * Checks file size.
     * If file size is multiper of record size,
     * returns true, otherwise,
     * returns false. File size is current size.
     *
     * @return ans  Answer.
     * @exception IOException  Syntax error.
     */
    public boolean isSizeMultiple() throws IOException {
        return ((getEOFPointer() - getBOFPointer()) % size == 0);
    }
    // temporally saved text buffer
    private byte[] saveTxtBuffer = null;
    private boolean saveCanTxtExpand = true;
    private boolean saveIsTxtFinished = false;
    private int saveTxtBufferSize = 0;
    private int saveTxtCurrPos = 0;
    private int saveTxtStartPos = 0;
    /**
     * Saves recording buffer.
     * Buffer handling methods may be overriden by subclass.
     *
     */
    protected void saveBuffer() {
        saveReadPtr = readPtr;
        if (assembly != null) {
            // The buffered assembly is set aside and a fresh one is used, so a scan cannot consume
            // its bytes.
            wkba = assembly;
            createByteAssembly();
        }
        if (txtFormat) {
            saveTxtBuffer = txtBuffer;
            saveCanTxtExpand = canTxtExpand;
            saveIsTxtFinished = isTxtFinished;
            saveTxtBufferSize = txtBufferSize;
            saveTxtCurrPos = txtCurrPos;
            saveTxtStartPos = txtStartPos;
        }
    }
    /**
     * Restores recording buffer.
     * Buffer handling methods may be overriden by subclass.
     */
    protected void restoreBuffer() {
        try {
            // Seek errors are ignored. The seek runs before the assembly swap, so it acts on the
            // scan's assembly, not the saved one.
            seek("read", saveReadPtr - startPtr);
        }
        catch(Exception e) {}
        if (assembly != null) {
            assembly.finalize();
            assembly = wkba;
        }
        if (txtFormat) {
            txtBuffer = saveTxtBuffer;
            saveTxtBuffer = null;
            canTxtExpand = saveCanTxtExpand;
            isTxtFinished = saveIsTxtFinished;
            txtBufferSize = saveTxtBufferSize;
            txtCurrPos = saveTxtCurrPos;
            txtStartPos = saveTxtStartPos;
        }
    }
    /**
     * Counts records.
     * For variable format, this method count variable bytes length and returns number.
     *
     * @return cnt  Record cnt.
     * @exception IOException  Syntax error.
     */
    public int countRecords() throws IOException {
        int cnt = 0;
        // Var and text files are counted by reading every record between saveBuffer and
        // restoreBuffer.
        if (varFormat || txtFormat) {
            saveBuffer();
            seekBOF("read");
            cnt = 0;
            while (readRecord() != null) cnt += 1;
            restoreBuffer();
            return cnt;
        }
        else if (isSizeMultiple() ) ;
        else {
            // A fixed non-binary file must hold whole records; var handle and binary count a short
            // tail as one. E.g. 250 bytes, record 80: 1 + 3 = 4.
            if (fixed && !binFormat) throw new IOException("File is not multiple of record size.");
            // minimum last record is 1
            else cnt = 1;
        }
        cnt += (int) ((getEOFPointer() - getBOFPointer()) / getRecordSize());
        return cnt;
    }
    /**
     * Creates byte assembly.
     */
    private void createByteAssembly() {
        assembly = new ByteAssembly();
        assembly.setEnabled(true, 0, 2);
        assembly.setLengthInclude(false);
        assembly.clear();
    }
    /**
     * Gets rest of file bytes length.
     * @return If not lock mode, returns -1.
     */
    private long getRest() {
        // -1 means no end limit is set; otherwise the result is never negative.
        long rest = -1;
        if (endPtr >= 0) {
            rest = endPtr - readPtr;
            if (rest < 0) rest = 0;
        }
        return rest;
    }
    /**
     * Gets a pointer in a file.
     * This method overrides body.
     *
     * @param type     pointer type
     * @return pointer number
     */
    public long getPointer(String type) {
        // In var format the read position first steps back over buffered bytes. This empties the
        // assembly, so the next read fetches those bytes again. Errors are ignored.
        if (varFormat) {
            try {
                adjustReadPointer();
            }
            catch (IOException e) {}
        }
        return super.getPointer(type);
    }
}
