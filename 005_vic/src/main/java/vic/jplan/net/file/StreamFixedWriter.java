package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * Writes a stream file of fixed size records.
 */
public class StreamFixedWriter extends BlockStreamFile {

    /**
     * Creates (or empties) a file for writing.
     *
     * @param name  File name.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamFixedWriter(String name) throws IOException {
        this(name, CREATE | TRUNCATE);
    }

    /**
     * Opens a file for writing.
     *
     * @param name  File name.
     * @param mode  AccessFile.CREATE and/or AccessFile.TRUNCATE.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamFixedWriter(String name, int mode) throws IOException {
        super(name, "rw", mode, false);
    }
}
