package vic.jplan.net.file;

import java.io.IOException;

/**
 * Reads a binary stream file cut into records of the record size
 * (the last record may be shorter).
 */
public class StreamBinReader extends _StreamReader {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamBinReader(String name) throws IOException {
        super(name, false);
        setBinFormat(true);
    }
}
