/*
 * Presents a folder of file containers as one outgoing stream of texts, reading several files back
 * to back under one file name, access key and record layout. addFile checks each file against the
 * folder and stores it; setTextPosition rewinds to the first leaf file (and seeks when
 * retransmitting); readText is then called until it returns null. Each readText call takes the
 * next text object from the current file's input container, pulls following records into it when
 * blocking is on, compresses, counts and stamps it, while a one-text lookahead in nextTO lets the
 * last text be flagged. When a file's input runs out, the next file (descending into nested
 * folders) takes over and a completion event reports the finished file's start and end text and
 * block positions.
 */
package vic.jplan.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import vic.jplan.file.TextPosition;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FileFolderContainer extends FileInfoContainer
                                 implements FileInfoParentFolder {

    /**
     * Child containers in reading order; a child may itself be a folder in multi mode, which
     * getFirst, getCurrent and getNext descend into.
     */
    private Vector folder = null;
    /**
     * Record counter for the whole folder in multi mode; each leaf file's own counter is raised
     * separately in getInputObject.
     */
    private TextCounter counter = null;
    /**
     * Leaf file whose input is being read; it is never a folder in multi mode, because getFirst
     * and getCurrent descend to a leaf.
     */
    private FileInfoContainer currentFIC = null;
    private InputContainer currentIC = null;
    /**
     * currentTO is the text being built and returned by readText; nextTO is the text read ahead,
     * whose records blocking may pull into currentTO.
     */
    private TextObject currentTO = null;
    private TextObject nextTO = null;
    private int seqNo = 0;
    /**
     * Number of the next text to return, starting at 1; readText raises it once per returned text,
     * and the retransmit checks compare it with the range end.
     */
    private int textPosition = 1;
    /**
     * Scratch buffer that receives compressed bytes before they are copied back into the text's
     * own buffer.
     */
    private ByteArrayOutputStream output
                              = new ByteArrayOutputStream();
    private ByteArrayOutputStream
                            input = new ByteArrayOutputStream();
    /**
     * Index into folder of the top-level child being read; getNext moves it forward and steps it
     * back when no later file exists.
     */
    private int filePosition = 0;

    private boolean blocking = true;

    private TextCompressor compressor = null;
    private FileTransferLayer layer = null;

    private boolean multiTransferMode = false;
    private boolean logicalMergeMode = false;
    /**
     * File that has just ended; the next readText that refreshes the date stamps its end time and
     * clears it.
     */
    private FileInfoContainer previousFIC = null;
    /**
     * True after reset, so the first readText stamps the shared start time on the current file.
     */
    private boolean updateDateTime = true;

    /**
     * Set false by fireEvent when a file has just completed; the blocking methods then move
     * strTxtPos and strBlkPos to where the next file's records really begin, and set it true once
     * they have done so.
     */
    private boolean fileEnd = true;
    /**
     * Text and block position where the next completed file starts, reported by fireEvent as the
     * event's start position.
     */
    private int strTxtPos = 1;
    private int strBlkPos = 1;
    /**
     * Start time of the file whose completion will be reported next.
     */
    private String strDateTime = null;

    /**
     * Offsets applied when a retransmit seek maps the requested position to text and record
     * numbers; see setTextPosition.
     */
    private int fromTextAdjustmentValue = 1;
    private int fromRecordAdjustmentValue = 0;
    private boolean isCountTextFromZero = false;

    /**
     * Starts empty, with compression off, blocking on and neither multi mode set; addFile refuses
     * files until setMultiTransferMode or setLogicalMergeMode enables one.
     */
    public FileFolderContainer() {
        folder = new Vector();
        counter = new TextCounter();
        setCompressMode(new CompressMode(false));
        seqNo = 0;
    }

    /**
     * Builds a folder already in multi-transfer (and so send) mode holding fic as its first file;
     * addFile's checks may throw.
     */
    public FileFolderContainer(FileInfoContainer fic)
                               throws FileTransferException {
        this();
        setMultiTransferMode(true);
        addFile(fic);
    }

    /**
     * Enabling also marks this container as sending, so the folder is always a sender once a multi
     * mode is on.
     */
    public void setMultiTransferMode(boolean enable) {
        multiTransferMode = enable;
        if (enable) {
            setSendFile();
        }
    }

    /**
     * Unlike isMultiTransMode, this also requires send mode.
     */
    public boolean isMultiTransferMode() {
        return (multiTransferMode && isSendFile());
    }

    public void setLogicalMergeMode(boolean enable) {
        logicalMergeMode = enable;
        if (enable) {
            setSendFile();
        }
    }

    public boolean isLogicalMergeMode() {
        return (logicalMergeMode && isSendFile());
    }

    /**
     * True when either mode is set; this is the test that switches the overriding methods away
     * from the superclass behaviour.
     */
    public boolean isMultiTransMode() {
        return (multiTransferMode || logicalMergeMode);
    }

    public Vector getFolder() {
        return folder;
    }

    public int size() {
        return folder.size();
    }

    /**
     * Returns null instead of throwing for an index past either end, which getNext and getCurrent
     * rely on to detect the end of the folder.
     */
    public FileInfoContainer getFileAt(int index) {
        try {
            return ((FileInfoContainer)folder.elementAt(index));
        } catch (ArrayIndexOutOfBoundsException ex) {
            return null;
        }
    }

    /**
     * Keeps the layer's compressor for readText; calling this before addFile lets addFile cap each
     * file's text size at the layer's real text size.
     */
    public void setLayer(FileTransferLayer layer) {
        super.setLayer(layer);
        this.compressor = layer.getCompressor();
        this.layer = layer;
    }
    /**
     * Without its own stamper, a nested folder borrows its parent's, so every level stamps through
     * the top folder's stamper.
     */
    public FileInfoContainerStamper getStamper() {
        if (stamper == null && hasParentFolder())
            stamper = getParentFolderContainer().getStamper();
        return stamper;
    }

    /**
     * Every file must match the folder's file name, access key and record property, and be a
     * sending file; the first file fixes the name, key, name info, record property and retransmit
     * property. A null fic is ignored without being added.
     */
    public void addFile(FileInfoContainer fic)
                        throws FileTransferException {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED addFile()", this);
        // Throws unless a multi mode is on, so one must be enabled before any file is added.
        if (!isMultiTransMode())
            throw new FileTransferException("multi transfer mode is false.");
        if (fic == null)
            return;
        else if (getFileName() == null) {
            if (fic.getFileName() == null)
                throw new FileTransferException("FileName MUST set in fic.");
            else
                setFileName(fic.getFileName());
        } else {
            if (!getFileName().equals(fic.getFileName()))
                throw new FileTransferException("Invalid FileName.");
        }
        // Only the first file may set the access key; later files must carry an equal key, and a
        // null key on the folder rejects any file with a non-null key.
        if (getAccessKey() == null && folder.size() == 0)
            setAccessKey(fic.getAccessKey());
        else {
            if ((getAccessKey() == null && fic.getAccessKey() != null)
                || (getAccessKey() != null && !getAccessKey().equals(fic.getAccessKey())))
                throw new FileTransferException("Invalid AccessKey.");
        }
        if (getFileNameInfo() == null && folder.size() == 0)
            setFileNameInfo(fic.getFileNameInfo());
        // A folder not yet in any mode adopts send mode from a sending file; a receiving file or
        // one in neither mode is rejected.
        if (!isSendFile() && !isReceiveFile()) {
            if (!fic.isSendFile() && !fic.isReceiveFile())
                throw new FileTransferException("Invalid transfer mode.");
            else if (!fic.isSendFile())
                throw new FileTransferException("Receive mode not supported.");
            else
                setSendFile();
        } else if (isSendFile()) {
            if (!fic.isSendFile())
                throw new FileTransferException("Invalid mode.ffc=send , fic=receive.");
        } else {
            // In this branch the folder is receiving, so isSendFile is false and the call always
            // throws.
            if (!isSendFile())
                throw new FileTransferException("Receive mode not supported.");
        }
        if (getRecordProperty() == null) {
            if (fic.getRecordProperty() == null)
                throw new FileTransferException("RecordProperty MUST set in fic.");
            else if (!fic.getRecordProperty().isValid())
                throw new FileTransferException("Invalid RecordProperty.");
            else
                setRecordProperty(fic.getRecordProperty());
        } else {
            if (!getRecordProperty().equals(fic.getRecordProperty()))
                throw new FileTransferException("Invalid RecordProperty.");
        }
        // Caps the file's text size at what the layer can carry, so texts read from it fit a
        // transmitted block.
        if (layer != null && fic.getTextContainer() != null)
            fic.getTextContainer().setMaxTextSize(layer.getRealTextSize());

        // Only the first file primes the read position; later files are reached through getNext.
        if (folder.size() == 0) {
            if (fic.getRetransmitProperty() != null)
                setRetransmitProperty(fic.getRetransmitProperty());
            // A nested folder contributes its own first leaf file, found by descending
            // recursively.
            if (fic.isMultiTransMode())
                currentFIC = ((FileFolderContainer)fic).getFirst();
            else
                currentFIC = fic;
            if (currentFIC.getTextContainer()!= null &&
                    !(currentFIC.getTextContainer() instanceof InputContainer))
                throw new FileTransferException("File is not InputContainer.");
            else
                currentIC = (InputContainer)(fic.getTextContainer());
        }
        folder.addElement(fic);
        fic.setParentFolder(this);
        TraceLog.println(TraceLog.SYSTEM_1, "RETURN addFile()", this);
    }

    /**
     * Full reset: besides dropping the files via reset, it turns both multi modes off, turns
     * blocking back on, zeroes the counters and forgets the layer and compressor.
     */
    public void clear() {
        super.clear();
        reset();
        counter.resetAll();
        seqNo = 0;
        compressor = null;
        textPosition = 1;
        blocking = true;
        multiTransferMode = false;
        logicalMergeMode = false;
        isCountTextFromZero = false;
        layer = null;
    }

    /**
     * Empties the folder and the read state only; modes, layer and counters stay, so files can be
     * added again under the same settings.
     */
    public void reset() {
        folder.clear();
        currentFIC = null;
        currentIC = null;
        currentTO = null;
        nextTO = null;
        previousFIC = null;
        updateDateTime = true;
        filePosition = 0;
    }

    public void setFromTextAdjustmentValue(int fromTextAdjustmentValue) {
        this.fromTextAdjustmentValue = fromTextAdjustmentValue;
    }
    public int getFromTextAdjustmentValue() {
        return fromTextAdjustmentValue;
    }
    public void setFromRecordAdjustmentValue(int fromRecordAdjustmentValue) {
        this.fromRecordAdjustmentValue = fromRecordAdjustmentValue;
    }
    public int getFromRecordAdjustmentValue() {
        return fromRecordAdjustmentValue;
    }

    public void setCountTextFromZero(boolean isCountTextFromZero) {
        this.isCountTextFromZero = isCountTextFromZero;
    }

    public void setStartPosition(int strTxtPos, int strBlkPos) {
        this.strTxtPos = strTxtPos;
        this.strBlkPos = strBlkPos;
    }

    public void setBlockingMode(boolean enable) {
        blocking = enable;
    }

    public boolean isBlockingMode() {
        return blocking;
    }

    /**
     * In multi mode each child supplies its own container, so setting one on the folder is
     * refused.
     */
    public void setTextContainer(TextContainer tc)
                                 throws FileTransferException {
        if (isMultiTransMode())
            throw new FileTransferException("This method can't use for FileFolderContainer.");
        else
            super.setTextContainer(tc);
    }
    /**
     * In multi mode this is the current leaf file's input container, which changes as reading
     * moves from file to file.
     */
    public TextContainer getTextContainer() {
        if (isMultiTransMode())
            return currentIC;
        else
            return super.getTextContainer();
    }
    public boolean hasTextContainer() {
        if (isMultiTransMode()) {
            if (currentIC != null)
                return true;
            else
                return false;
        } else {
            return super.hasTextContainer();
        }
    }

    /**
     * A null counter is ignored and the existing counter kept.
     */
    public void setTextCounter(TextCounter counter) {
        if (counter == null)
            return;
        else if (isMultiTransMode())
            this.counter = counter;
        else
            super.setTextCounter(counter);
    }
    public TextCounter getTextCounter() {
        if (isMultiTransMode())
            return counter;
        else
            return super.getTextCounter();
    }

    /**
     * Must be called before the first readText in multi mode: it rewinds to the first leaf file
     * and resets counters. With an enabled retransmit property it seeks to the requested start
     * instead of the beginning.
     */
    public void setTextPosition() throws FileTransferException {
        if (!isMultiTransMode()) {
            super.setTextPosition();
            return;
        }
        // An empty folder leaves nothing to position; readText will then return null.
        currentFIC = getFirst();
        if (currentFIC == null)
            return;
        if (currentFIC.getTextContainer() instanceof InputContainer)
            currentIC = (InputContainer)currentFIC.getTextContainer();
        else
            throw new FileTransferException("File is not InputContainer.");
        try {
            currentIC.setBOF();
            textPosition = 1;
        } catch (IOException e) {
            throw new FileTransferException(e, "setBOF exception");
        }
        // Retransmit: positions are translated through the adjustment values before seeking in the
        // first file's input container.
        RetransmitProperty rp = getRetransmitProperty();
        if (rp != null && rp.isEnabled()) {
            try {
                int adj = getBlockAdjustmentValue();
                // For example, with a normalized from of 5 and a from adjustment of 1,
                // textPosition becomes 4 and seqNo below becomes 3.
                textPosition = rp.getNormalizedFrom()
                          - getFromAdjustmentValue();
TraceLog.println(TraceLog.INFORMATION, "textPosition="+textPosition+" ("+rp.getNormalizedFrom()+"-"+getFromAdjustmentValue()+") FTAV="+fromTextAdjustmentValue+" BAV="+adj, this);
                int tAdj = fromTextAdjustmentValue - getFromAdjustmentValue();
                int seekPos = textPosition - tAdj;
                // A block adjustment of zero means the requested text starts fresh, so the seek
                // goes one text further and the text offset drops by one to match.
                if (adj == 0)
                    seekPos++;
TraceLog.println(TraceLog.INFORMATION, "seekPos="+seekPos, this);
                TextPosition tp = currentIC.setTextPosition(seekPos);
                if (adj == 0)
                    tAdj--;
                // When counting from zero the counter restarts at the from adjustment and record
                // 0; otherwise the seek position is shifted by the text and record offsets.
                if (isCountTextFromZero) {
                    tp.setTextPosition(getFromAdjustmentValue());
                    tp.setRecordPosition(0);
                } else {
                    tp.setTextPosition(tp.getTextPosition() + tAdj);
                    tp.setRecordPosition(
                       tp.getRecordPosition() + fromRecordAdjustmentValue + adj);
                }
TraceLog.println(TraceLog.INFORMATION, "TXT="+tp.getTextPosition()+" REC="+tp.getRecordPosition()+" FRAV="+fromRecordAdjustmentValue, this);
                counter.reset(tp);
                seqNo = textPosition - 1;
                // A positive block adjustment means the text sought already began with adj records
                // that were sent before, so those records are cut off the read-ahead text.
                if (isBlockingMode() && adj > 0) {
                    nextTO = currentIC.readText();
                    ByteArrayOutputStream baos = nextTO.getBuffer();
                    byte[] base = baos.toByteArray();
                    byte[] req = null;
                    int baseLength = base.length;
                    // Variable records are skipped by walking adj length prefixes; if the text
                    // holds no more than adj records, nothing is left and req stays null.
                    if (!getRecordProperty().isFixed()) {
                        int offset = 0;
                        for (int i = 0; i < adj; i++) {
                            int recSize = parseLL(base, offset) + 2;
                            offset += recSize;
                            int reqLength = baseLength - offset;
                            if (reqLength <= 0) {
                                req = null;
                                break;
                            }
                            req = new byte[reqLength];
                            System.arraycopy(base, offset, req, 0, reqLength);
                        }
                    } else {
                        // Fixed records are skipped by byte count; for example, 100-byte records
                        // with adj 3 drop the first 300 bytes.
                        int recSize = currentFIC.getRecordProperty()
                                                .getSize();
                        int extLength = recSize * adj;
                        int reqLength = baseLength - extLength;
                        if (reqLength > 0) {
                            req = new byte[reqLength];
                            System.arraycopy(base, extLength, req, 0, reqLength);
                        } else
                            req = null;
                    }
                    baos.reset();
                    if (req == null)
                        nextTO = null;
                    else {
                        baos.write(req);
                        // The trimmed text keeps its remaining bytes and reports adj fewer
                        // records.
                        nextTO.setBuffer(baos, nextTO.count() - adj);
                    }
                }
            } catch (IOException e) {
                throw new FileTransferException(e, "setBOF exception");
            }
        } else {
            // Without retransmit the first file is taken to start at the text after the from
            // adjustment.
            strTxtPos = getFromAdjustmentValue() + 1;
            counter.reset();
        }
        if (getStamper() != null)
            getStamper().createFile(this);
    }

    // Reads the two-byte big-endian record length prefix.
    private int parseLL(byte[] b, int offset) {
        // Masks each byte to 0..255 before combining; for example the bytes 0x01 0x02 give 258,
        // and callers add 2 for the prefix itself, giving a 260-byte record.
        char c1 = (char)b[offset];
        c1 &= 0xff;
        c1 = (char)(c1 << 8);

        char c2 = (char)b[offset + 1];
        c2 &= 0xff;
        return (c1 + c2);
    }

    /**
     * Fills the free space of currentTO with whole fixed-size records taken from nextTO, reading
     * further texts as nextTO empties. If a file boundary was just crossed, it also moves the next
     * file's start position.
     */
    private void blockingFixedRecord() throws FileTransferException {

        boolean canAllBlocking;
        int recSize = getRecordProperty().getSize();
        int readSize;
        int bSize;
        int maxSize = currentTO.getMaxSize();
        int size = currentTO.size();
        // currentTO cannot take another record, so nothing is moved; if a file has just ended and
        // more data waits, that data will start in the next text.
        if (size + recSize > maxSize && size != 0) {
            if (!fileEnd && nextTO != null && nextTO.size() != 0) {
                strTxtPos++;
                strBlkPos = 1;
                fileEnd = true;
            }
        } else {
            // Number of whole records that still fit; for example a 1000-byte limit holding 400
            // bytes with 100-byte records gives 6.
            bSize = (maxSize - size) / recSize;
            while (bSize > 0 && nextTO != null) {
                ByteArrayOutputStream baos = nextTO.getBuffer();
                byte[] from = baos.toByteArray();
                // Takes the whole read-ahead text if it fits, otherwise only bSize records' worth
                // of bytes.
                if (from.length <= bSize * recSize) {
                    canAllBlocking = true;
                    readSize = from.length;
                } else {
                    canAllBlocking = false;
                    readSize = bSize * recSize;
                }
                if (readSize != 0) {
                    // The first records of a newly started file go into the same text, so that
                    // file starts at the next block.
                    if (!fileEnd) {
                        strBlkPos++;
                        fileEnd = true;
                    }
                    byte[] to = new byte[readSize];
                    System.arraycopy(from, 0, to, 0, readSize);
                    try {
                        currentTO.setRecords(to, readSize / recSize);
                    } catch (Exception ex) {
                        throw new FileTransferException("blocking failed.");
                    }
                }
                // The read-ahead text is used up, so the following one is read; if no room is left
                // and it holds data, a file that just started will begin in the next text.
                if (canAllBlocking) {
                    nextTO = getInputObject();
                    bSize -= from.length / recSize;
                    if (!fileEnd && nextTO != null
                        && nextTO.size() != 0
                        && bSize == 0) {
                        strTxtPos++;
                        strBlkPos = 1;
                        fileEnd = true;
                    }
                } else {
                    // The unused tail stays in nextTO with its record count recomputed, and the
                    // loop ends because currentTO is full.
                    baos.reset();
                    baos.write(from, readSize, from.length - readSize);
                    nextTO.setBuffer(baos, baos.size() / recSize);
                    bSize = 0;
                }
            }
        }
    }

    /**
     * Variable-length variant of blocking: copies records one at a time from nextTO into currentTO
     * while they fit, reading the length prefix of each, and stops at the first record that does
     * not fit.
     */
    private void blockingVarRecord() throws FileTransferException {
        int count;
        boolean varBlocking = true;
        ByteArrayOutputStream baos;
        byte[] from;
        int blockingPos;
        int innerPos;
        int recSize;
        byte[] to;

        while (varBlocking && nextTO != null) {
            // Empty read-ahead texts are skipped so the copy loop has at least one record to
            // parse.
            if ((count = nextTO.count()) == 0) {
                nextTO = getInputObject();
                continue;
            }
            innerPos = 0;
            baos = nextTO.getBuffer();
            from = baos.toByteArray();
            for (blockingPos = 0; blockingPos < count;) {
                recSize = parseLL(from, innerPos) + 2;
                // The record fits within currentTO's maximum size, so it is appended and the read
                // offset advances past it.
                if (currentTO.size() + recSize <= currentTO.getMaxSize()) {
                    if (!fileEnd) {
                        strBlkPos++;
                        fileEnd = true;
                    }
                    to = new byte[recSize];
                    System.arraycopy(from, innerPos, to, 0, recSize);
                    try {
                        currentTO.setRecord(to);
                        innerPos += recSize;
                        blockingPos++;
                    } catch (Exception ex) {
                        throw new FileTransferException("blocking failed.");
                    }
                } else {
                    // When the very first record of a newly started file does not fit, that file
                    // starts at the next text, block 1.
                    if (!fileEnd && blockingPos == 0) {
                        strTxtPos++;
                        strBlkPos = 1;
                        fileEnd = true;
                    }
                    varBlocking = false;
                    break;
                }
            }
            // All records were moved, so the next text is read ahead; if its first record will not
            // fit, a file that just started will begin in the next text.
            if (blockingPos == count) {
                nextTO = getInputObject();
                if (nextTO != null && nextTO.size() != 0) {
                    baos = nextTO.getBuffer();
                    byte[] nb = baos.toByteArray();
                    recSize = parseLL(nb, 0) + 2;
                    if (!fileEnd
                        && currentTO.size() + recSize > currentTO.getMaxSize()) {
                        strTxtPos++;
                        strBlkPos = 1;
                        fileEnd = true;
                    }
                }
            } else {
                // Part of the text was moved: the rest is kept in nextTO with the remaining record
                // count; if nothing was moved, the buffer is left as it is.
                if (innerPos != 0) {
                    baos.reset();
                    baos.write(from, innerPos, from.length - innerPos);
                    nextTO.setBuffer(baos, count - blockingPos);
                }
            }
        }
    }

    /**
     * Returns the next text of the current leaf file, moving to later files when one runs out, or
     * null when every file is exhausted. Records read are added to the leaf file's counter.
     */
    private TextObject getInputObject() throws FileTransferException {
        TextObject to = null;
        try {
            if (currentIC != null &&
                (to = currentIC.readText()) != null) {
                int reccnt = to.count();
                currentFIC.getTextCounter().up(reccnt);
                // When both modes are set, the top-level child at filePosition is also credited
                // with the records.
                if (multiTransferMode && logicalMergeMode) {
                    FileInfoContainer nowFFC = getFileAt(filePosition);
                    if (nowFFC != null)
                        nowFFC.getTextCounter().up(reccnt);
                }
            } else {
                // The current file is exhausted: one timestamp, to the millisecond, serves as its
                // end time, the next file's start time and the completion event's time.
                String dateTime = DateTimeObject.getCurrentString(
                                        "yyyyMMddHHmmssSSS");
                if (currentFIC != null)
                    currentFIC.setEndDateTime(dateTime);
                previousFIC = currentFIC;
                currentFIC = getNext();
                // A completion event goes out for the finished file even when no file follows.
                if (previousFIC != null)
                    fireEvent(previousFIC, currentFIC, dateTime);
                if (currentFIC == null)
                    currentFIC = getNext();
                // Reading continues recursively in the new file, so empty files are passed over
                // until one yields a text or none remain.
                if (currentFIC != null) {
                    currentFIC.setStartDateTime(dateTime);
                    try {
                        currentIC = (InputContainer)currentFIC.getTextContainer();
                        if (currentIC == null)
                            to = null;
                        else
                            to = getInputObject();
                    } catch (ClassCastException ccex) {
                        throw new FileTransferException("File is not InputContainer.");
                    }
                }
            }
            return to;
        } catch (Exception e) {
            throw new FileTransferException(e, "readText exception");
        }
    }

    /**
     * In multi mode returns the bytes of the next text across all files, or null at the end of
     * data or past the retransmit range; the stamper is told where data starts and ends.
     */
    public byte[] readText() throws FileTransferException {
        if (!isMultiTransMode())
            return super.readText();
        // Runs once after reset: the start time is taken here and also closes the file that ended
        // last.
        if (updateDateTime) {
            updateDateTime = false;
            strDateTime
                = DateTimeObject.getCurrentString(
                                     "yyyyMMddHHmmssSSS");
            if (previousFIC != null) {
                previousFIC.setEndDateTime(strDateTime);
                previousFIC = null;
            }
            if (currentFIC != null) {
                currentFIC.setStartDateTime(strDateTime);
            }
        }

        // A retransmit of a partial range stops once the text after its last requested text is
        // reached.
        RetransmitProperty retInfo = getRetransmitProperty();
        if (retInfo != null && retInfo.isEnabled()
            && retInfo.getTo() > 0
            && textPosition > retInfo.getTo()
            && retInfo.getTo() < retInfo.getMax())
        {
            if (getStamper() != null)
                getStamper().stampEnd();
            return null;
        }

        // firstAccess is inherited; the stamper's start is recorded once, for the current
        // top-level child in multi-transfer mode or for the folder itself otherwise.
        if (firstAccess) {
            if (getStamper() != null) {
                if (isMultiTransferMode())
                    getStamper().stampStart(getFileAt(filePosition));
                else
                    getStamper().stampStart(this);
            }
            firstAccess = false;
        }

        // The text to return is the previous lookahead, or on the first call a fresh read; null
        // here means every file was empty.
        if (currentTO == null) {
            if (nextTO == null) {
                currentTO = getInputObject();
                if (currentTO == null) {
                    if (previousFIC != null) {
                        previousFIC.setEndDateTime(DateTimeObject.getCurrentString(
                                        "yyyyMMddHHmmssSSS"));
                    }
                    fileEnd = true;
                    if (getStamper() != null)
                        getStamper().stampEnd();
                    return null;
                }
            } else
                currentTO = nextTO;
        } else {
            // A previous call found no lookahead, so the data has ended.
            if (nextTO == null) {
fileEnd = true;
                if (getStamper() != null)
                    getStamper().stampEnd();
                return null;
            } else
                currentTO = nextTO;
        }
        // Reading one text ahead lets currentTO know whether it is the last text.
        nextTO = getInputObject();
        currentTO.setLast(nextTO == null);

        // Blocking must come after the lookahead read, since it pulls records from nextTO.
        if (isBlockingMode()) {
            if (getRecordProperty().isFixed())
                blockingFixedRecord();
            else
                blockingVarRecord();
        }

        // At the last text of a partial retransmit, the current file is reported complete here
        // because the end-of-input path will not be reached.
        if (retInfo != null && retInfo.isEnabled()
            && retInfo.getTo() > 0
            && textPosition == retInfo.getTo()
            && retInfo.getTo() < retInfo.getMax())
        {
            String endDateTime
              = DateTimeObject.getCurrentString(
                                 "yyyyMMddHHmmssSSS");
            try {
                fireEvent(currentFIC, null, endDateTime);
            } catch (Exception e) {
                throw new FileTransferException(e, "readText exception");
            }
fileEnd = true;
        }

        // input is then pointed at the text's own buffer, so compression below rewrites that
        // buffer in place.
        input.reset();
        if ((input = currentTO.getBuffer()) == null) {
fileEnd = true;
            if (getStamper() != null)
                getStamper().stampEnd();
            return null;
        }
        if (getCompressMode().isEnabled()) {
            output.reset();
            compressor.compress(input, output);
            try {
                input.reset();
                output.writeTo(input);
            } catch (Exception e) {
            }
        }
        // Counters, sequence number and text position move only for texts actually returned.
        int reccnt = currentTO.count();
        counter.up(reccnt);
        seqNo++;
        textPosition++;
fileEnd = true;
        if (getStamper() != null)
            getStamper().stamp(reccnt);
        return input.toByteArray();
    }

    public void writeText(byte[] data) throws FileTransferException {
        writeText(data, 0, data.length);
    }

    /**
     * Multi-mode folders only send, so writing is refused.
     */
    public void writeText(byte[] data, int offset, int len)
                          throws FileTransferException {
        if (!isMultiTransMode())
            super.writeText(data, offset, len);
        else
            throw new FileTransferException("writeText not supported.");
    }

    public TextObject getCurrentTextObject() {
        if (!isMultiTransMode())
            return super.getCurrentTextObject();
        else
            return currentTO;
    }

    public int getCurrentSeqNo() {
        if (!isMultiTransMode())
            return super.getCurrentSeqNo();
        else
            return seqNo;
    }

    /**
     * In multi mode the folder's start time is that of its first file.
     */
    public String getStartDateTime() {
        if (!isMultiTransMode() || folder.size() == 0)
            return super.getStartDateTime();
        else
            return ((FileInfoContainer)folder.elementAt(0)).getStartDateTime();

    }
    /**
     * Scans from the last file backwards and returns the first end time found, so files not yet
     * finished are passed over; null if none has ended.
     */
    public String getEndDateTime() {
        String dateTime;
        if (!isMultiTransMode() || folder.size() == 0)
            return super.getEndDateTime();
        else {
            for (int i = folder.size() - 1; i >= 0; i--) {
                if ((dateTime = ((FileInfoContainer)folder.elementAt(i))
                                 .getEndDateTime()) != null)
                    return dateTime;
            }
            return null;
        }
    }

    /**
     * Moves to the next leaf file, first asking a nested folder at filePosition for its own next
     * file. Returns null at the end, leaving filePosition on the last child.
     */
    private FileInfoContainer getNext() throws FileTransferException {
        FileInfoContainer nowFIC = getFileAt(filePosition);
        FileInfoContainer nextFIC = null;
        boolean exec = false;

        if (nowFIC != null && nowFIC.isMultiTransMode()) {
            nextFIC = ((FileFolderContainer)nowFIC).getNext();
            if (nextFIC == null)
                exec = true;
        } else
            exec = true;

        // Either the child is a plain file or its nested folder has run out, so this level moves
        // one child forward.
        if (exec) {
            filePosition++;
            nextFIC = getCurrent();
            if (nextFIC == null)
                filePosition--;
            else {
                if (isMultiTransferMode() && getStamper() != null)
                    getStamper().setSwitchFile(getFileAt(filePosition));
            }
        }
        return nextFIC;
    }
    /**
     * Leaf file at filePosition, descending into nested folders; a file reached without a start
     * time gets the current time.
     */
    private FileInfoContainer getCurrent() {
        FileInfoContainer fic = getFileAt(filePosition);
        if (fic == null)
            return null;
        if (fic.getStartDateTime() == null)
            fic.setStartDateTime(DateTimeObject.getCurrentString(
                                      "yyyyMMddHHmmssSSS"));
        if (fic.isMultiTransMode())
            return ((FileFolderContainer)fic).getCurrent();
        else
            return fic;
    }

    /**
     * Leaf file at the very start of the folder tree, or null for an empty folder.
     */
    private FileInfoContainer getFirst() {
        FileInfoContainer fic = getFileAt(0);
        if (fic != null && fic.isMultiTransMode())
            return ((FileFolderContainer)fic).getFirst();
        else
            return fic;
    }

    /**
     * Reports nowFIC as completed, with start position from strTxtPos, strBlkPos and strDateTime
     * and end position from the current text, then makes that end the default start of the next
     * file.
     */
    private void fireEvent(FileInfoContainer nowFIC,
                           FileInfoContainer nextFIC,
                           String dateTime)
                           throws Exception {
        // Clearing fileEnd lets the next blocking step correct the new file's start if its records
        // land in a later block or text.
        fileEnd = false;
        // With no finished file there is nothing to report; only the start time of the next file
        // is kept.
        if (nowFIC == null) {
            strDateTime = dateTime;
            return;
        }
        FileCompletedEvent event = new FileCompletedEvent(nowFIC);
        int currBlkNo = 1;
        event.setStartTextPosition(strTxtPos);
        event.setStartBlockPosition(strBlkPos);
        event.setStartDateTime(strDateTime);
        // For example, after three texts have been returned textPosition is 4, and a from
        // adjustment of 1 gives an end text position of 5.
        event.setEndTextPosition(textPosition + getFromAdjustmentValue());
if (currentTO != null) {
currBlkNo = currentTO.count();
event.setEndBlockPosition(currBlkNo);
// An empty or missing current text leaves no boundary to correct, so fileEnd is set again.
if (currBlkNo == 0)
    fileEnd = true;
else {
strTxtPos = event.getEndTextPosition();
strBlkPos = currBlkNo;
}
} else {
fileEnd = true;
event.setEndBlockPosition(1);
}
        strDateTime = dateTime;
        event.setEndDateTime(strDateTime);

        nowFIC.fireCompleted(event);
    }

    /**
     * Returns null when the parent is not a folder container, instead of throwing.
     */
    public FileFolderContainer getParentFolderContainer() {
        try {
            return (FileFolderContainer) getParentFolder();
        } catch (ClassCastException cce) {
            return null;
        }
    }

    /**
     * Predicts where recCount records from c would land in the outgoing texts; nested folders ask
     * the top folder, which alone holds the read state.
     */
    public TextPosition getNextPosition(
           InputContainer c, int recCount) throws Exception {
        if (hasParentFolder())
            return getParentFolderContainer().getNextPosition(c, recCount);
        // Both parts test recCount for zero, so zero records always get the current start position
        // as both start and end.
        if (currentTO == null && recCount == 0 || recCount == 0) {
            TextPosition tp = new TextPosition();
            tp.setTextPosition(strTxtPos);
            tp.setRecordPosition(strBlkPos);
            tp.setRecordAdjustmentValue(0);
            tp.setEndTextPosition(tp.getTextPosition());
            tp.setEndRecordPosition(tp.getRecordPosition());
            return tp;
        }

        if (getRecordProperty().isFixed())
            return getNextPositionForFixedRecord(c, recCount);
        else
            return getNextPositionForVarRecord(c, recCount);
    }

    /**
     * Fixed-record prediction: works out how many records fit in one text and whether the current
     * text still has room, then computes the first and last text and record numbers.
     */
    private TextPosition getNextPositionForFixedRecord(
                           InputContainer c, int recCount) throws Exception {
        TextPosition tp = new TextPosition();
        int maxSize;
        int count;
        boolean canBlocking;
        // With no text in progress the maximum size comes from the layer, or else from a text read
        // from c, after which c is rewound.
        if (currentTO != null) {
            maxSize = currentTO.getMaxSize();
            count = currentTO.count();
        } else {
            if (layer != null)
                maxSize = layer.getRealTextSize();
            else {
                TextObject to = c.readText();
                maxSize = to.getMaxSize();
            }
            count = 0;
            c.setBOF();
        }

        int recSize = getRecordProperty().getSize();
        // For example a 1000-byte text with 100-byte records holds 10 records.
        int blockingCount = maxSize / recSize;

        // The current text has room; the adjustment value is how many records still fit there, for
        // example 10 minus 4 gives 6, and an empty text gives 0.
        if (count < blockingCount) {
            canBlocking = (blockingCount > 1);
            tp.setTextPosition(textPosition);
            int recPos = strBlkPos;
            if (count != 0)
                recPos++;
            tp.setRecordPosition(recPos);
            tp.setRecordAdjustmentValue(
                    (blockingCount - count) % blockingCount);
        } else {
            canBlocking = false;
            tp.setTextPosition(textPosition + 1);
            tp.setRecordPosition(1);
            tp.setRecordAdjustmentValue(0);
        }

        int targetRecCount = recCount - tp.getRecordAdjustmentValue();
        // All records fit into the starting text, so the end lies in that text.
        if (count + recCount <= blockingCount) {
            tp.setEndTextPosition(tp.getTextPosition());
            tp.setEndRecordPosition(
                   tp.getRecordPosition() + recCount - 1);
        } else {
            // Rounds up to whole texts; for example with 4 records held, 25 new ones leave 19
            // after the 6 that fit, which need 2 more texts, ending at record 9.
            int endPos = targetRecCount / blockingCount;
            if ((targetRecCount % blockingCount) != 0)
                endPos++;
            if (canBlocking
                && tp.getTextPosition() == 1 && endPos > 1)
                endPos--;
            endPos += tp.getTextPosition();
            // When nothing is blocked into the current text, the count of texts already includes
            // the first one, so one is taken off; for example a full current text, textPosition 4
            // and 25 records end at text 6, record 5.
            if (!canBlocking)
                endPos--;
            tp.setEndTextPosition(endPos);
            int endRecPos = targetRecCount % blockingCount;
            if (endRecPos == 0)
                endRecPos = blockingCount;
            tp.setEndRecordPosition(endRecPos);
        }

        // The from adjustment shifts both text positions, for example text 3 and 5 become 4 and 6
        // with an adjustment of 1.
        int fav = getFromAdjustmentValue();
        tp.setTextPosition(tp.getTextPosition() + fav);
        tp.setEndTextPosition(tp.getEndTextPosition() + fav);

        return tp;
    }

    /**
     * Variable-record prediction: replays every record of c through a simulated text of maxSize
     * bytes, starting from the current text's size, counting texts and records, then rewinds c.
     */
    private TextPosition getNextPositionForVarRecord(
                           InputContainer c, int recCount) throws Exception {
        TextPosition tp = new TextPosition();
        int textPos = textPosition;
        int maxSize = 0;
        int blkSize = 0;
        int count = 0;
        TextObject to = c.readText();
        if (currentTO != null) {
            maxSize = currentTO.getMaxSize();
            count = currentTO.count();
            blkSize = currentTO.size();
        } else if (layer != null)
            maxSize = layer.getRealTextSize();
        else
            maxSize = to.getMaxSize();
        // Records are counted into the current text only while it already holds data; adjustCount
        // is how many of them fit there.
        boolean adjustment = (count != 0);
        int adjustCount = 0;
        tp.setTextPosition(textPosition);
        tp.setRecordPosition(strBlkPos);
        int offset;
        ByteArrayOutputStream baos;
        byte[] from;
        int fromLength;
        int recSize;
        while (to != null) {
            offset = 0;
            baos = to.getBuffer();
            from = baos.toByteArray();
            fromLength = from.length;
            while (offset < from.length) {
                recSize = parseLL(from, offset) + 2;
                // A record that does not fit starts a new simulated text; at the first such record
                // the start position is fixed: the next text when none fitted, otherwise the block
                // after strBlkPos.
                if (blkSize + recSize > maxSize) {
                    if (adjustment) {
                        if (adjustCount == 0) {
                            tp.setTextPosition(textPosition + 1);
                            tp.setRecordPosition(1);
                        } else {
                            tp.setRecordPosition(strBlkPos + 1);
                        }
                        tp.setRecordAdjustmentValue(adjustCount);
                        adjustment = false;
                    }
                    textPos++;
                    blkSize = recSize;
                    count = 1;
                } else {
                    if (adjustment)
                        adjustCount++;
                    blkSize += recSize;
                    count++;
                }
                offset += recSize;
                if (offset == from.length)
                    break;
            }
            to = c.readText();
            // If all records fitted into the current text, the start is the block after strBlkPos
            // and the adjustment covers every record.
            if (to == null && adjustment) {
                tp.setRecordPosition(strBlkPos + 1);
                tp.setRecordAdjustmentValue(adjustCount);
                adjustment = false;
            }
        }
        tp.setEndTextPosition(textPos);
        tp.setEndRecordPosition(count);
        // Rewinds c so the records can be read again for sending.
        c.setBOF();
        return tp;
    }

    /**
     * Child folder sharing this folder's layer, file name, name info and access key, the values
     * addFile compares when files are added.
     */
    public FileFolderContainer createChildFolder() {
        FileFolderContainer ffc = new FileFolderContainer();
        if (layer != null)
            ffc.setLayer(layer);
        ffc.setFileName(getFileName());
        ffc.setFileNameInfo(getFileNameInfo());
        ffc.setAccessKey(getAccessKey());
        return ffc;
    }

    /**
     * In multi mode shows the name, access key and name info as hex, plus record, counter,
     * retransmit, compression, result and file-count details.
     */
    public String toString() {
        if (!isMultiTransMode())
            return super.toString();

        StringBuffer sb = new StringBuffer(1024);

        sb.append("FileFolderContainer[name=");
        if (getFileName() == null)
            sb.append("null");
        else
            sb.append(getFileName().getHexString());
        sb.append(",access=");
        if (getAccessKey() == null)
            sb.append("null");
        else
            sb.append(getAccessKey().getHexString());
        sb.append(",info=");
        if (getFileNameInfo() == null)
            sb.append("null");
        else
            sb.append(getFileNameInfo().getHexString());
        sb.append(",record=");
        sb.append(getRecordProperty());
        sb.append(",counter=");
        sb.append(counter);
        sb.append(",retrans=");
        sb.append(getRetransmitProperty());
        sb.append("mode=send");
        sb.append(",comp?=");
        sb.append(getCompressMode());
        sb.append(",result=");
        sb.append(getResultCode());
        sb.append(",fileCount=");
        sb.append(folder.size());
        sb.append("]");
        return new String(sb);
    }
}
