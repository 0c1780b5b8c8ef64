package vic.jplan.net.file;

import java.io.IOException;

/**
 * Writes a binary stream file: the bytes of the records, without length bytes.
 */
public class StreamBinWriter extends _StreamWriter {

    /**
     * Opens a file for writing.
     *
     * @param name  File name.
     * @param mode  AccessFile.CREATE and/or AccessFile.TRUNCATE.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamBinWriter(String name, int mode) throws IOException {
        super(name, mode, false);
        setBinFormat(true);
    }
}
