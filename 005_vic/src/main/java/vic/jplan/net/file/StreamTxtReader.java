package vic.jplan.net.file;

import java.io.IOException;

/**
 * Reads a text stream file line by line (LF, CRLF or CR).
 */
public class StreamTxtReader extends _StreamReader {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamTxtReader(String name) throws IOException {
        super(name, false);
        setTxtFormat(true);
    }
}
