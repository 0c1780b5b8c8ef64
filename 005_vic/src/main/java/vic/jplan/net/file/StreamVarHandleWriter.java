package vic.jplan.net.file;

import java.io.IOException;

/**
 * Writes a stream file of records given with or without 2 length bytes;
 * the length bytes are not written.
 */
public class StreamVarHandleWriter extends _StreamWriter {

    /**
     * Opens a file for writing.
     *
     * @param name  File name.
     * @param mode  AccessFile.CREATE and/or AccessFile.TRUNCATE.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamVarHandleWriter(String name, int mode) throws IOException {
        super(name, mode, false);
        setVarHandle(true);
    }
}
