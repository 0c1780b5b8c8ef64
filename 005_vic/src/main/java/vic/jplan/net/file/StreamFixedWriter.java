package vic.jplan.net.file;

import java.io.IOException;

/**
 * Writes a stream file of fixed size records.
 */
public class StreamFixedWriter extends _StreamWriter {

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
        super(name, mode, false);
    }
}
