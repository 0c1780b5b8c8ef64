package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * Reads a binary stream file cut into records of the record size
 * (the last record may be shorter).
 */
public class StreamBinReader extends BlockStreamFile {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamBinReader(String name) throws IOException {
        super(name, "r", 0, false);
        setBinFormat(true);
    }
}
