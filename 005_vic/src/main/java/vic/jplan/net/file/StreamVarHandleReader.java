package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * Reads a stream file of fixed size records handed out with 2 length bytes
 * (the last record may be shorter).
 */
public class StreamVarHandleReader extends BlockStreamFile {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamVarHandleReader(String name) throws IOException {
        super(name, "r", 0, false);
        setVarHandle(true);
    }
}
