package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;
import vic.jplan.file.TextPosition;
import vic.jplan.net.InputContainer;
import vic.jplan.net.MessageItem;
import vic.jplan.net.TextObject;

/**
 * Base of the Stream*Reader classes: a stream file read as texts for a transfer.
 * One text is one block of the file; the maximum text size is the block size.
 */
public abstract class _StreamReader extends BlockStreamFile implements InputContainer {

    protected _StreamReader(String name, boolean varFormat) throws IOException {
        super(name, "r", 0, varFormat);
    }

    public void setMaxTextSize(int size) {
        setBlockSize(size);
    }

    public int getMaxTextSize() {
        return getBlockSize();
    }

    /** protocol fields of the file */
    private MessageItem protocolFileName = null;
    private MessageItem accessKey = null;
    private MessageItem protocolFileNameInfo = null;

    public void setProtocolFileName(MessageItem fileName) { protocolFileName = fileName; }
    public void setAccessKey(MessageItem accessKey) { this.accessKey = accessKey; }
    public void setProtocolFileNameInfo(MessageItem fileNameInfo) { protocolFileNameInfo = fileNameInfo; }

    /**
     * Reads the next block as a text.
     *
     * @return text, or null at the end of data.
     * @exception IOException  If I/O error occurs or a block exceeds the text size.
     */
    public TextObject readText() throws IOException {
        Block blk = readBlock();
        if (blk == null) return null;
        TextObject to = new TextObject(getMaxTextSize());
        to.setRecords(blk.getBytes(), blk.count());
        to.setLast(blk.isLast());
        return to;
    }

    public void setBOF() throws IOException {
        seekBOF("read");
    }

    /**
     * Moves to a text.
     *
     * @param textNo  Text number from 1.
     * @return text number reached and the records before it.
     * @exception IOException  If I/O error occurs.
     */
    public TextPosition setTextPosition(int textNo) throws IOException {
        TextPosition tp = seekBlock("read", textNo - 1);
        tp.setTextPosition(tp.getTextPosition() + 1);
        return tp;
    }
}
