package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * Writes a stream file of records given with or without 2 length bytes;
 * the length bytes are not written.
 */
public class StreamVarHandleWriter extends BlockStreamFile {

    /**
     * Opens a file for writing.
     *
     * @param name  File name.
     * @param mode  AccessFile.CREATE and/or AccessFile.TRUNCATE.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamVarHandleWriter(String name, int mode) throws IOException {
        super(name, "rw", mode, false);
        setVarHandle(true);
    }
}
