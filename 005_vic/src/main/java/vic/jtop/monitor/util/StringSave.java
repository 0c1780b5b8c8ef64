/*
 * Writes each string of the array as its own line to the file at the given path, creating or
 * overwriting it; a null path writes nothing.
 */
package vic.jtop.monitor.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class StringSave {

    public StringSave () {
    }

    public void save (String[] data, String path)
            throws FileNotFoundException, IOException {
        int counter = data.length;
        if (path != null) {
            PrintWriter ps = new PrintWriter (new FileOutputStream (path));
            for (int i = 0; i < counter; i++) {
                ps.println (data[i]);
            }
            ps.close();
        }
    }
}
