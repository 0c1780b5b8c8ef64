/*
 * Limits one directory listing to the first threshold ".ser" files while counting every ".ser"
 * file seen, so rebuild can tell whether the listing was cut short.
 */
package vic.jft.job;

import java.io.File;
import java.io.FileFilter;

public class FjTransactionRebuildFilter implements FileFilter {

    private FjTransactionManager tm = null;
    private int threshold = 0;
    private int count = 0;
    /**
     * Stays true until a .ser file beyond threshold is refused; with threshold 500 and 503 files,
     * 500 are accepted, count ends at 503 and the flag is false.
     */
    private boolean isFlesh = true;

    public FjTransactionRebuildFilter(FjTransactionManager tm, int threshold) {
        this.tm = tm;
        this.threshold = threshold;
    }

    @Override
    public boolean accept(File pathname) {
        String fn = pathname.getName();

        if (!fn.endsWith(".ser")) {
            return false;
        }

        if (count >= threshold) {
            if (isFlesh) {
                isFlesh = false;
            }
            count ++;
            return false;
        }
        count ++;
        return true;
    }

    public boolean isFlesh() {
        return isFlesh;
    }

    public int getCount() {
        return count;
    }

    public void clear() {
        tm = null;
    }

}
