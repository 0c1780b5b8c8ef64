package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * Reads a stream file of variable records, each with 2 length bytes.
 */
public class StreamVarFormatReader extends BlockStreamFile {

    /**
     * Opens a file for reading.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamVarFormatReader(String name) throws IOException {
        super(name, "r", 0, true);
    }
}
