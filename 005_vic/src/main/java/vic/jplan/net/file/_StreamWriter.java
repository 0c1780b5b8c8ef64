package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.Block;
import vic.jplan.file.BlockStreamFile;
import vic.jplan.net.MessageItem;
import vic.jplan.net.OutputContainer;

/**
 * Base of the Stream*Writer classes: a stream file written from received texts.
 * Texts of variable records carry 2 length bytes per record; the file keeps them only in
 * var format. The maximum text size is the block size.
 */
public abstract class _StreamWriter extends BlockStreamFile implements OutputContainer {

    protected _StreamWriter(String name, int mode, boolean varFormat) throws IOException {
        super(name, "rw", mode, varFormat);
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
     * Writes one text.
     *
     * @return number of records in the text.
     * @exception IOException  If I/O error occurs.
     */
    public int writeText(byte[] data, int offset, int len) throws IOException {
        Block blk = new Block(this);
        blk.set(data, offset, len);
        int n;
        if (isVarFormat() || isVarHandle()) {
            blk.setContainsLL(true);
            n = 0;
            for (int pos = offset; pos + 2 <= offset + len; n++) {
                pos += 2 + (((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff));
            }
        }
        else if (isTxtFormat()) {
            n = 0;
            for (int i = offset; i < offset + len; i++) {
                if (data[i] == '\n' || (data[i] == '\r' && (i + 1 == offset + len || data[i + 1] != '\n'))) n++;
            }
            if (len > 0 && data[offset + len - 1] != '\n' && data[offset + len - 1] != '\r') n++;
        }
        else {
            n = (len + getRecordSize() - 1) / getRecordSize();
        }
        blk.setCount(n);
        writeBlock(blk);
        return n;
    }

    /**
     * Drops what follows the texts before the given one.
     *
     * @param textNo  Text number from 1 where writing goes on.
     * @exception IOException  If I/O error occurs.
     */
    public void setTextPosition(int textNo) throws IOException {
        seekBlock("write", textNo - 1);
        if (raf != null) raf.setLength(getPointer("write"));
    }
}
