package vic.jplan.net.file;

import java.io.IOException;

import vic.jplan.file.BlockStreamFile;

/**
 * Writes a text stream file: the lines as given.
 */
public class StreamTxtWriter extends BlockStreamFile {

    /**
     * Opens a file for writing.
     *
     * @param name  File name.
     * @param mode  AccessFile.CREATE and/or AccessFile.TRUNCATE.
     * @exception IOException  If the file cannot be opened.
     */
    public StreamTxtWriter(String name, int mode) throws IOException {
        super(name, "rw", mode, false);
        setTxtFormat(true);
    }
}
