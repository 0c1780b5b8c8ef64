package vic.jft.tool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import vic.jft.util.FuPathName;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;

/**
 * Data file to be placed in the external directory.<br>
 */
public class FtDataFile extends File {
    /**
     * Stays null until copy() or move() places the file; once set, both return at once, so one
     * instance is placed at most once.
     */
    private File destination = null;
    private String domain = null;

    /**
     * Set only by a completed move(), so rollback() renames back only a moved file and leaves a
     * copied one alone.
     */
    private boolean move = false;
    private FtRegisterArguments args = null;
    
    /**
     * @param filename path of the data file
     */
    public FtDataFile(String filename) throws Exception {
        this(filename, (String)null);
    }

    /**
     * @param filename path of the data file
     */
    public FtDataFile(String filename, String domain) throws Exception {
        super(filename);
        this.domain = domain;
        // The data file must already exist when the object is built; no later call re-checks it.
        if (!exists()) throw new Exception("No data files.");
    }

    /**
     * @param filename path of the data file
     */
    public FtDataFile(String filename, FtRegisterArguments args) throws Exception {
        super(filename);
        if (!exists()) throw new Exception("No data files.");
        // With null args, domain stays null and getDestination() resolves it from properties.
        if (args != null) {
            this.args = args;
            this.domain = args.getDomain();
        }
    }

    /**
     * Copies the file into the external directory.
     */
    public void copy() throws Exception {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        byte[] buf = new byte[4096];
        int len = 0;

        if (destination != null) return;        // already placed
        destination = new File(getDestination() + ".jdf");
        try {
            bis = new BufferedInputStream(new FileInputStream(this), 4096);
            bos = new BufferedOutputStream(new FileOutputStream(destination), 4096);
            while ((len = bis.read(buf, 0, 4096)) >= 0) bos.write(buf, 0, len);
            
            bos.flush();
        } finally {
            try {
                if (bis != null) bis.close();
            } finally {
                if (bos != null) bos.close();
            }
        }
    }

    /**
     * Moves the file into the external directory.
     */
    public void move() throws Exception {
        if (destination != null) return;        // already placed

        destination = new File(getDestination() + ".jdf");
        try {
            if (!this.renameTo(destination)) {
                destination = null;
                throw new IOException("Cannot move file.");
            }
        } 
        catch (SecurityException e) {
            // A SecurityException from renameTo is rethrown as IOException so callers deal with
            // one exception type.
            throw new IOException("Cannot move file.");
        }
        move = true;
    }

    /**
     * Undoes move() by renaming the file back.
     */
    public void rollback() {
        // After copy() the source is still in place, so there is nothing to undo.
        if (move) destination.renameTo(this);
    }

    /**
     * Builds the destination path (without extension) in the external directory.
     */
    private String getDestination() {
        // Domain order: constructor or -domain value, then vic.aom.default.domain, then "JFT". The
        // result is kept in the field, so later calls reuse it.
        if (domain == null) {
            domain = SystemManager.getProperty("vic.aom.default.domain");
            if (domain == null) domain = "JFT";
            }
        // For example, domain JFT reads vic.JFT.prop.extdir. If that is empty, the directory is
        // FuPathName.getDir(PN_DATA, domain) plus "external".
        String ext = SystemManager.getProperty("vic." + domain + ".prop.extdir");
        if (ext == null  ||  ext.length() == 0) {
            ext =  FuPathName.getDir(FuPathName.PN_DATA, domain) + 
                                              File.separator + "external";
        }
        

        DateTimeObject datetime = new DateTimeObject("yyyyMMddHHmmssSSS");
        String stamp = datetime.getCurrentDateTime();
        long unique = 0;
        if (args == null) {
            // The hash of the millisecond string can be negative, which is why the sign is
            // stripped below.
            unique = Long.toString(System.currentTimeMillis()).hashCode();
        } else {
            unique = args.getUnique();
        }
        // Keeps '-' out of the file name.
        if (unique < 0) {
            unique = unique * -1;
        }

        StringBuffer sb = new StringBuffer(256);
        sb.append(stamp);
        sb.append("_"); 

        // The name is stamp_[dest_][fid_]unique. With dest "A,B" it becomes stamp_A__unique; the
        // double underscore shows several destinations were given.
        if (args != null) {
            String dest = null;
            if (args.hasDestination()) {
                dest = args.getDestination();
            }
            String fid = null;
            if (args.hasFileId()) {
                fid = args.getFileId();
            }

            if (dest != null  &&  dest.length() > 0) {
                int dhpos = dest.indexOf(",");
                if (dhpos < 0) { // single destination
                    sb.append(dest);
                    sb.append("_"); 
                } else {  // several destinations: use the first one
                    sb.append(dest.substring(0, dhpos));
                    sb.append("__"); 
                }
            }
            if (fid != null  &&  fid.length() > 0) {
                sb.append(fid);
                sb.append("_"); 
            }
        }

        sb.append(unique);
        
        return ext + File.separator + (new String(sb));
    }

    /**
     * Returns the destination path once the file has been copied or moved.
     */
    @Override
    public String getCanonicalPath() throws IOException {
        // Only the canonical path follows the placed file. Other File methods still refer to the
        // original path.
        if (destination != null) {
            return destination.getCanonicalPath();
        } 
        return super.getCanonicalPath();
    }

    /**
     * Returns the canonical path without the ".jdf" extension.
     */
    public String getCanonicalName() throws IOException {
        if (destination != null) {
            String name = getCanonicalPath();
            // Cuts the 4 characters of ".jdf" that copy() and move() append.
            return name.substring(0, name.length() - 4);        // ".jdf" polish off
        } else {
            // Before placement, each call builds a new name with a fresh timestamp, so it will not
            // match the later destination.
            return getDestination();
        }
    }
}
