package vic.jplan.net.file;

import java.io.IOException;

/**
 * Writes a text stream file: the lines as given.
 */
public class StreamTxtWriter extends _StreamWriter {

    /**
     * Opens a file for writing.
     *
     * @param name  File name.
     * @param mode  AccessFile.CREATE and/or AccessFile.TRUNCATE.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamTxtWriter(String name, int mode) throws IOException {
        super(name, mode, false);
        setTxtFormat(true);
    }
}
