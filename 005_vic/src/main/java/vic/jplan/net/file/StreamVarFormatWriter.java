package vic.jplan.net.file;

import java.io.IOException;

/**
 * Writes a stream file of variable records, each with 2 length bytes.
 */
public class StreamVarFormatWriter extends _StreamWriter {

    /**
     * Opens a file for writing.
     *
     * @param name  File name.
     * @param mode  AccessFile.CREATE and/or AccessFile.TRUNCATE.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamVarFormatWriter(String name, int mode) throws IOException {
        super(name, mode, true);
    }
}
