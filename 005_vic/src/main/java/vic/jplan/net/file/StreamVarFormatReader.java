package vic.jplan.net.file;

import java.io.IOException;

/**
 * Reads a stream file of variable records, each with 2 length bytes.
 */
public class StreamVarFormatReader extends _StreamReader {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamVarFormatReader(String name) throws IOException {
        super(name, true);
    }
}
