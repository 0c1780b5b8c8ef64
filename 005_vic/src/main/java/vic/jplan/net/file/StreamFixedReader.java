package vic.jplan.net.file;

import java.io.IOException;

/**
 * Reads a stream file of fixed size records.
 */
public class StreamFixedReader extends _StreamReader {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamFixedReader(String name) throws IOException {
        super(name, false);
    }
}
