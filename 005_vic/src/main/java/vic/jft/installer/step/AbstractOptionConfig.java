/*
 * Base helper for installer option steps. The constructor reads the domain settings from a
 * JftPropertiesFile, and the protected methods give subclasses file operations: finding an archive
 * under inst/config/archives, copying a file, deleting a file or directory tree, rewriting a text
 * span through a temporary ".wk" file, and running a permission script on non-Windows systems.
 * Messages go to the console and to LogFileOut, prefixed with the head passed to the constructor.
 * jpf must be non-null, because the constructor and several helpers call it directly.
 */
package vic.jft.installer.step;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import vic.jft.installer.InstallProperties;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.util.LogFileOut;

public class AbstractOptionConfig {

    /**
     * Prefix that log writes in front of each LogFileOut message.
     */
    private String head = null;
    protected InstallProperties ipro = null;
    protected JftPropertiesFile jpf = null;
    protected String domainName = null;
    /**
     * Stays true unless the domain and the default domain are both present and differ; for
     * example, domain "a" with default "b" gives false.
     */
    protected boolean isDefaultDomain = true;

    public AbstractOptionConfig(String head, InstallProperties ipro, JftPropertiesFile jpf) {
        this.head = head;
        this.jpf = jpf;

        domainName = jpf.get("prop", "domain");

        // The value is compared through toString, so any non-null object type works here.
        Object dd = jpf.get("vic.aom.default.domain");
        if (domainName != null && dd != null) {
            isDefaultDomain = domainName.equals(dd.toString());
        }

        this.ipro = ipro;
    }

    protected void log(String message) {
        log(message, null);
    }

    /**
     * A null message writes only an empty line to the log file and prints nothing. Otherwise the
     * message is printed to the console indented by four spaces and logged as "head: message",
     * with the exception if one is given.
     */
    protected void log(String message, Exception e) {
        if (message == null) {
            LogFileOut.println("", this);
        } else {
            System.out.println("    " + message);
            if (e == null) {
                LogFileOut.println(head + ": " + message, this);
            } else {
                LogFileOut.println(head + ": " + message, this, e);
            }
        }
    }

    /**
     * Walks inst, then config, then archives, then fileName, and returns null at the first level
     * that does not exist after logging it. For example, inst "/opt/a" and "x.zip" give
     * "/opt/a/config/archives/x.zip". The ("dir", "inst") entry must be present, since toString is
     * called on it directly.
     */
    protected File getArchiveFile(String fileName) {
        //////////////////////////////////////////////////////////////////////
        // get inst
        //////////////////////////////////////////////////////////////////////
        File homeDir = new File(jpf.get("dir", "inst").toString());
        if(!homeDir.exists()) {
            LogFileOut.println(homeDir.getAbsolutePath() +" does not found.");
            return null;
        }
        
        //////////////////////////////////////////////////////////////////////
        // get config
        //////////////////////////////////////////////////////////////////////
        File configDir = new File(homeDir, "config");
        if(!configDir.exists()) {
            LogFileOut.println(configDir.getAbsolutePath() +" does not found.");
            return null;
        }
        
        //////////////////////////////////////////////////////////////////////
        // get archives
        //////////////////////////////////////////////////////////////////////
        File archivesDir = new File(configDir, "archives");
        if(!archivesDir.exists()) {
            LogFileOut.println(archivesDir.getAbsolutePath() +" does not found.");
            return null;
        }
        
        //////////////////////////////////////////////////////////////////////
        // get file
        //////////////////////////////////////////////////////////////////////
        File archive = new File(archivesDir, fileName);
        if(!archive.exists()) {
            LogFileOut.println("archive does not found.");
            return null;
        }
        
        return archive;
    }

    /**
     * Keeps the source file's name at the destination.
     */
    protected void copy(File fromFile, File toDir, boolean force) {
        copy(fromFile, toDir, fromFile.getName(), force);
    }

    /**
     * Null arguments return silently. A missing source is logged. An existing target is kept
     * unless force is true, in which case it is deleted and written again.
     */
    protected void copy(File fromFile, File toDir, String toName, boolean force) {
        if (fromFile == null || toDir == null) {
            return;
        }

        File toFile = new File(toDir, toName);

        if (!fromFile.exists()) {
            log(fromFile.getName() + " does not exists.");
            return;
        }

        if (toFile.exists()) {
            if (!force) {
                return;
            } else {
                toFile.delete();
            }
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            fis = new FileInputStream(fromFile);
            fos = new FileOutputStream(toFile);
            bos = new BufferedOutputStream(fos);

            // read returns -1 at end of file, which ends the loop. Each chunk of up to 8192 bytes
            // is written as it was read.
            byte[] b = new byte[8192];
            int size = 0;
            while (true) {
                size = fis.read(b);
                if (size < 0) {
                    break;
                }
                bos.write(b, 0, size);
            }
            bos.flush();
        } catch (IOException ex) {
            // The exception is not passed to the log, and the partly written target stays in
            // place.
            log(fromFile.getName() + " copy failed.");
        } finally {
            // The buffered stream is closed before fos so that any pending bytes reach the file.
            // Errors from close are ignored.
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Deletes children depth-first, because File.delete cannot remove a directory that still has
     * entries. If listFiles returns null, the directory itself is left in place.
     */
    protected void remove(File f) {
        if (f == null) {
            return;
        }

        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                remove(files[i]);
            }

            if (!f.delete()) {
                log("Delete " + f.getAbsolutePath() + " directory failed.");
            }
        } else {
            if (!f.delete()) {
                log("Delete " + f.getAbsolutePath() + " failed.");
            }
        }
    }

    /**
     * On each line containing start, the text from start up to, but not including, end becomes
     * replaced. For example, "a=1;b" with start "a=", end ";" and replaced "a=2" becomes "a=2;b".
     * Lines are rewritten with the platform line separator.
     */
    protected void replace(File dir, String fileName, String start, String end, String replaced) {
        File f = new File(dir, fileName);

        if (!f.exists()) {
            log(fileName + " does not found.");
            return;
        }

        // The new content is built in a sibling file and moved over the original only if writing
        // succeeded.
        File wk = new File(dir, fileName + ".wk");

        boolean isFound = false;
        boolean isOK = true;

        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(f);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            fos = new FileOutputStream(wk);

            String line = null;

            String LS = System.getProperty("line.separator");

            while ((line = br.readLine()) != null) {
                // Only the first occurrence of start on a line is replaced, but every matching
                // line is handled.
                int sPos = line.indexOf(start);

                if (sPos > -1) {
                    int ePos = -1;
                    if (end != null) {
                        // The search for end begins right after start.
                        ePos = line.indexOf(end, sPos + start.length());
                    }
                    StringBuffer sb = new StringBuffer();
                    sb.append(line.substring(0, sPos));
                    sb.append(replaced);
                    // Without end, or if end is not found, everything from start to the end of the line is dropped.
                    if (ePos > -1) {
                        sb.append(line.substring(ePos, line.length()));
                    }

                    line = new String(sb);

                    isFound = true;
                }

                // getBytes uses the platform default encoding, as the reader does.
                fos.write((line + LS).getBytes());
            }

            // no matching line: append the replacement at the end
            if (!isFound) {
                // The appended line is the whole replacement, with no surrounding text.
                fos.write((replaced + LS).getBytes());
            }

            fos.flush();
        } catch (Exception ex) {
            log("Create new " + fileName + " failed.", ex);
            isOK = false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception ex) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            }
        }

        // The original is deleted before the rename. If the delete fails, both the original and
        // the .wk file stay on disk.
        if (isOK) {
            if (!f.delete()) {
                log("Delete old " + fileName + " failed.");
            } else {
                if (!wk.renameTo(f)) {
                    log("Switch " + fileName + " failed.");
                }
            }
        } else {
            wk.delete();
        }
    }

    /**
     * Does nothing without ipro or on Windows. Otherwise it runs inst/bin/change_permission.sh
     * with the canonical path of dir as its only argument, taking inst from the "vic.aom.dir.inst"
     * entry.
     */
    protected void changePermission(File dir) {
        if (ipro == null) {
            return;
        }

        if (!ipro.isWindows()) {
            File instDir = new File(jpf.get("vic.aom.dir.inst").toString());
            File binDir = new File(instDir, "bin");
            File shFile = new File(binDir, "change_permission.sh");

            try {
                String sh = shFile.getCanonicalPath();
                String path = dir.getCanonicalPath();

                // exec starts the script and returns without waiting, and its exit status is not
                // checked.
                Runtime.getRuntime().exec(new String[] { sh, path });
            } catch (Exception ex) {
                log("Change permission error.", ex);
            }
        }
    }
}
