package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * Reads a stream file of fixed size records.
 */
public class StreamFixedReader extends BlockStreamFile {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamFixedReader(String name) throws IOException {
        super(name, "r", 0, false);
    }
}
