package vic.jplan.net.file;

import java.io.IOException;

/**
 * Reads a stream file of fixed size records handed out with 2 length bytes
 * (the last record may be shorter).
 */
public class StreamVarHandleReader extends _StreamReader {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamVarHandleReader(String name) throws IOException {
        super(name, false);
        setVarHandle(true);
    }
}
