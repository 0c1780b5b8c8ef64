/*
 * Sets up the on-disk environment for the jftev command. Directory settings come from a
 * JftPropertiesFile, and the user can confirm or edit them interactively. The code then creates
 * the AOM directory trees and data directories and writes the new AOM paths back into the
 * properties. After that it copies configuration files from the installation's config directory
 * and fills in the versioned index pages. execute optionally reinitialises the properties through
 * PropertiesFileAdmin when the init option is given, then runs runAutomatically. Every constructor
 * must call _initialize, because it sets pfad, FS, the windows flag and cfgdir, which all later
 * steps read.
 */
package vic.jft.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import vic.jft.resource.FrRes;
import vic.jplan.file.BufferedTextFile;
import vic.jplan.tool.PropertiesFileAdmin;
import vic.jplan.util.command.CommandBase;

public class JftEnvironmentAdmin
    extends CommandBase
{

    /**
     * Holds <inst dir>/config, the source root for every copy made below.
     */
    private String cfgdir = null;
    private String FS = null;

    /**
     * Parallel to aomNames: aoms[i] is the directory name and the "<name>_aom" key suffix, and
     * aomNames[i] is the localized name of the same AOM. JftEspAdmin indexes its tools by the same
     * i, so the order and length of the two arrays must match.
     */
    public static String [] aoms = {"ComCtrl", "Control", "File", "Hookup",
                                    "Register", "System", "DBHandle"};
    public static String [] aomNames = {FrRes.getValue("tool.LocalStrings", "STR_COMCTRL"),
                                        FrRes.getValue("tool.LocalStrings", "STR_CONTROL"),
                                        FrRes.getValue("tool.LocalStrings", "STR_FILE"),
                                        FrRes.getValue("tool.LocalStrings", "STR_HOOKUP"),
                                        FrRes.getValue("tool.LocalStrings", "STR_REGISTER"),
                                        FrRes.getValue("tool.LocalStrings", "STR_SYSTEM"),
                                        FrRes.getValue("tool.LocalStrings", "STR_DBHOOKUP")};

    private JftPropertiesFile jpf = null;

    private PropertiesFileAdmin pfad = null;

    /**
     * Set when os.name starts with "Windows". It switches the resource directory between
     * lib/resource and docroot/classes/resource, and the work files between binary and text
     * copying.
     */
    private boolean windows = false;

    public JftEnvironmentAdmin(final JftEnvironmentArguments arg)
        throws Exception
    {
        // On failure the localized error is printed and the exception rethrown, so main exits with
        // -1.
        super(arg);
        try {
            jpf = new JftPropertiesFile();
            _initialize();
        }
        catch(final Exception e) {
            println(FrRes.getValue("tool.LocalStrings", "ERR_GET_PROPERTY"));
            throw(e);
        }
    }

    public JftEnvironmentAdmin()
        throws Exception
    {
        jpf = new JftPropertiesFile();
        _initialize();
    }

    public JftEnvironmentAdmin(final JftPropertiesFile jpf)
        throws Exception
    {
        this.jpf = jpf;
        _initialize();
    }

    @Override
    public int execute()
    {
        int code = 0;

        // initialize runs only when the init option was given; a non-zero result from it returns
        // before any directory is touched.
        if ((((JftEnvironmentArguments)argument).isInit())
            && ((code = initialize()) != 0)) return(code);

        return(runAutomatically());
    }

    public JftPropertiesFile getFile()
    {
        return(jpf);
    }

    private void _initialize()
    {
        pfad = new PropertiesFileAdmin(jpf);
        FS = System.getProperty("file.separator");
        if (System.getProperty("os.name").startsWith("Windows")) windows = true;
        cfgdir = jpf.get("dir", "inst") + FS + "config";
    }

    public int initialize()
    {
        int code = 0;

        if ((code = pfad.initialize()) != 0) return(code);

        // Recomputed so that cfgdir follows any inst value set during pfad.initialize().
        cfgdir = jpf.get("dir", "inst") + FS + "config";

        return(0);
    }

    public int runAutomatically()
    {
        String cmd = null;

        // Runs first so that makeDir and the copies use the directory values as the user left
        // them.
        confirmDir();

        try {
            // makeDir must come before copyFiles: the copies write into the directories it
            // creates, and copyFiles reads the domain_aom key that makeDir stores. Only
            // SecurityException is caught here, which turns into a return of -1.
            makeDir();
            copyFiles();
            copyIndexHtml();
        }
        catch(final SecurityException e) {
            e.printStackTrace();
            return(-1);
        }
        finalize();

        return(0);
    }

    private int confirmDir()
    {
        String pkey = null;
        String pval = null;

        println("");
        println(" << jftev:" + FrRes.getValue("tool.LocalStrings", "MSG_JFTENV") + " >>");
        println("     " + FrRes.getValue("tool.LocalStrings", "MSG_INIT"));

        while (true) {
            // The current properties are shown on every pass, so the user sees each edit take
            // effect.
            jpf.list(getOut());

            // The loop ends only when pfad.save() returns 0; any other result prompts for a key in
            // the dir section.
            if (pfad.save() == 0) break;

            /*** ディレクトリの取得 ***/
            pkey = getCmd_CR(FrRes.getValue("tool.LocalStrings", "SET_PROPERTY_KEY"));

            if (pkey.equals("")) {
                println(FrRes.getValue("tool.LocalStrings", "CANCEL"));
                continue;
            }

            // Only keys that already exist in the dir section can be changed. An empty key, an
            // unknown key or an empty path prints a message and starts the next pass without
            // changing anything.
            if (jpf.containsKey("dir", pkey)) {
                pval = getCmd_CR(FrRes.getValue("tool.LocalStrings", "ERR_FILEPATH"));
                if (pval.equals("")) {
                    println(FrRes.getValue("tool.LocalStrings", "CANCEL"));
                    continue;
                }
                else jpf.put("dir", pkey, pval);
            }
            else {
                println(FrRes.getValue("tool.LocalStrings", "ERR_NOT_PROPERTY"));
                continue;
            }
        }

        return 0;
    }

    private int makeDir()
    {
        // Master AOM and its work dir live under vic.aom.dir.root; everything else lives under
        // dir/root.
        final String aomRoot =
            (String)jpf.get("vic.aom.dir.root");
        final String dirRoot =
            jpf.get("dir", "root");
        final String jftAomRoot =
            dirRoot + FS + "aomdir";

        /*** マスタＡＯＭ ***/
        print(FrRes.getValue("tool.LocalStrings", "MSG_CREATE_MASTER_DIR"));
        makeDirAOM(aomRoot + FS + "Master");
        new File(aomRoot + FS + "work").mkdirs();
        jpf.put("dir", "master_aom", aomRoot + FS + "Master");
        println(". " + FrRes.getValue("tool.LocalStrings", "FINISHED"));

        /*** ドメインＡＯＭ ***/
        print(FrRes.getValue("tool.LocalStrings", "MSG_CREATE_DOMAIN_DIR"));
        makeDirAOM(dirRoot + FS + "Domain");
        new File(dirRoot + FS + "work").mkdirs();
        jpf.put("dir", "domain_aom", dirRoot + FS + "Domain");
        println(". " + FrRes.getValue("tool.LocalStrings", "FINISHED"));

        /*** 通常ＡＯＭ ***/
        print(FrRes.getValue("tool.LocalStrings", "MSG_CREATE_NORMAL"));
        // Each AOM gets its own tree and a dir key. For example, with dir/root "/r", Control gets
        // "/r/aomdir/Control" stored as dir/Control_aom.
        for (int i = 0; i < aoms.length; i++) {
            makeDirAOM(jftAomRoot + FS + aoms[i]);
            jpf.put("dir", aoms[i] + "_aom", jftAomRoot + FS + aoms[i]);
        }
        println(". " + FrRes.getValue("tool.LocalStrings", "FINISHED"));

        /*** データディレクトリ ***/
        print(FrRes.getValue("tool.LocalStrings", "MSG_CREATE_DATA_DIR"));
        new File(jpf.get("dir", "data")).mkdirs();
        new File(jpf.get("dir", "merge")).mkdirs();
        new File(jpf.get("dir", "log")).mkdirs();
        new File(jpf.get("dir", "batch")).mkdirs();
        new File(jpf.get("dir", "dbconf")).mkdirs();
        new File(jpf.get("dir", "dbconf") + FS + "convert_varchar").mkdirs();
        new File(jpf.get("dir", "dbconf") + FS + "convert_varchar" + FS + "table").mkdirs();
        // mkdir creates only the last level, so the lib or docroot/classes parent must already
        // exist. The results of mkdir and mkdirs are not checked.
        if (windows) new File(jpf.get("dir", "lib") + FS + "resource").mkdir();
        else new File(jpf.get("dir", "docroot") + FS + "classes" + FS + "resource").mkdir();
        new File(jpf.get("dir", "data") + FS + "external").mkdirs();
        println(". " + FrRes.getValue("tool.LocalStrings", "FINISHED"));

        try {
            // A failure while saving is ignored; the new paths remain only in the in-memory jpf.
            jpf.save();
        } catch(final Exception e) {}

        return(0);
    }

    private void copyFiles()
    {
        // DATA is copied as text, and the DBCONF levels as raw bytes. Each convert_varchar level
        // is listed separately because the copy helpers do not descend into subdirectories.
        copyFiles(cfgdir + FS + "product" + FS + "DATA", jpf.get("dir", "data"));
        copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF", jpf.get("dir", "dbconf"));
        copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF" + FS + "convert_varchar", jpf.get("dir", "dbconf") + FS + "convert_varchar");
        copyBinaryFiles(cfgdir + FS + "product" + FS + "DBCONF" + FS + "convert_varchar" + FS + "table", jpf.get("dir", "dbconf") + FS + "convert_varchar" + FS + "table");
        // Work files come from config/windows/work as binary on Windows, and from config/unix/work
        // as text elsewhere.
        if (windows) copyBinaryFiles(cfgdir + FS + "windows" + FS + "work", jpf.get("dir", "root") + FS + "work");
        else copyFiles(cfgdir + FS + "unix" + FS + "work", jpf.get("dir", "root") + FS + "work");
        copyBinaryFiles(cfgdir + FS + "JMail", (String)jpf.get("vic.aom.dir.na") + FS + "JMail");
        if (windows) copyFiles(cfgdir + FS + "resource", jpf.get("dir", "lib") + FS + "resource");
        else copyFiles(cfgdir + FS + "resource", jpf.get("dir", "docroot") + FS + "classes" + FS + "resource");
        // Reads dir/domain_aom, which makeDir set just before.
        copyFiles(cfgdir + FS + "Domain", jpf.get("dir", "domain_aom"));
    }

    private void copyFiles(final String srcdir,
                           final String destdir)
    {
        BufferedTextFile srcF = null;
        // The copy is flat: subdirectory entries are skipped, and each file is copied through
        // BufferedTextFile into destdir under its own name.
        final String [] files = new File(srcdir).list();

        for (int i = 0; i < files.length; i++) {
            if (!new File(srcdir, files[i]).isDirectory()) {
                try {
                    srcF =
                        new BufferedTextFile(srcdir, files[i]);
                    srcF.save(destdir);
                }
                catch(final Exception e) {
                    println(FrRes.getValue("tool.LocalStrings", "ERR_FILECOPY") + files[i]);
                    e.printStackTrace();
                }
            }
        }
    }

    private void copyBinaryFiles(final String srcdir,
                                 final String destdir)
    {
        // Copies each regular file byte by byte, one read and one write per byte, keeping the same
        // name in destdir.
        final String [] files = new File(srcdir).list();
        FileInputStream fis = null;
        FileOutputStream fos = null;
        int c;

        for (int i = 0; i < files.length; i++) {
            if (!new File(srcdir, files[i]).isDirectory()) {
                try {
                    fis = new FileInputStream(new File(srcdir, files[i]));
                    fos = new FileOutputStream(new File(destdir, files[i]));
                    while ((c = fis.read()) != -1) fos.write(c);
                    fos.flush();
                }
                catch(final Exception e) {
                    println(FrRes.getValue("tool.LocalStrings", "ERR_FILECOPY") + files[i]);
                    e.printStackTrace();
                }
                finally {
                    if (fos != null) try {fos.close();} catch(final Exception e) {}
                    if (fis != null) try {fis.close();} catch(final Exception e) {}
                    // Resetting both streams to null keeps the next iteration's finally from
                    // closing streams that already belong to an earlier file.
                    fis = null;
                    fos = null;
                }
            }
        }
    }

    private void copyIndexHtml()
    {
        final Properties pkginfo = new Properties();
        String version = null;
        String doclib = null;

        try {
            // VERSION is read from the pkginfo properties in the inst directory. Any failure in
            // this method, including a missing pkginfo, is reported as a failure to copy
            // index.html.
            final FileInputStream pin = new FileInputStream(jpf.get("dir", "inst") + FS + "pkginfo");
            try {
                pkginfo.load(pin);
            }
            finally {
                pin.close();
            }
            version = (String)pkginfo.get("VERSION");

            // doclib is the library path substituted into the pages: jplan/lib on Windows, classes
            // elsewhere.
            if (windows) doclib = "jplan/lib";
            else doclib = "classes";

            copyIndexHtml("index.html", version, doclib);
            copyIndexHtml("index_ns.html", version, doclib);
        }
        catch(final Exception e) {
            println(FrRes.getValue("tool.LocalStrings", "ERR_FILECOPY") + "index.html");
            e.printStackTrace();
        }
    }

    private void copyIndexHtml(final String file, final String version,
                               final String doclib)
        throws Exception
    {
        BufferedTextFile html = null;

        html = new BufferedTextFile(cfgdir, file);
        html.replace("JFT_VERSION", "JFT-Server " + version);
        html.replace("JFT_DOCLIB", doclib);
        html.replace("PKGTYPE", "JFT");
        html.save(jpf.get("dir", "docroot"));
    }

    /**
     * Creates the six subdirectories that each AOM tree uses. mkdirs also creates aomdir itself
     * when it is missing.
     */
    private void makeDirAOM(final String aomdir)
    {
        new File(aomdir + FS + "TR").mkdirs();
        new File(aomdir + FS + "TM").mkdirs();
        new File(aomdir + FS + "RM").mkdirs();
        new File(aomdir + FS + "MAIL").mkdirs();
        new File(aomdir + FS + "AOMLOG").mkdirs();
        new File(aomdir + FS + "DUMP").mkdirs();
    }

    /**
     * Undoes the per-AOM part of makeDir for one aoms key such as "Control" by removing its tree
     * and its dir/<key>_aom entry. jpf is not saved here.
     */
    public void deleteDirAOM(final String aomkey)
    {
        deleteDir(jpf.get("dir", "root") + FS + "aomdir" + FS + aomkey);
        jpf.remove("dir", aomkey + "_aom");
    }

    public void deleteDir(final String dir)
    {
        final File d = new File(dir);
        // listFiles returns null when dir does not exist or is not a readable directory; that case
        // returns without deleting anything.
        final File [] ls = d.listFiles();

        if (ls == null) return;

        for (int i = 0; i < ls.length; i++) {
            // Depth-first: contents go before the directory itself, since File.delete cannot
            // remove a non-empty directory. The results of delete are not checked.
            if (ls[i].isDirectory()) {
                try {
                    deleteDir(ls[i].getCanonicalPath());
                }
                catch (final Exception e) {}
            }
            else ls[i].delete();
        }
        d.delete();
    }

    @Override
    public void finalize()
    {
        try {
            super.finalize();
        }
        catch(final Throwable e) {}
    }

    public static void main(final String args[])
    {
        final JftEnvironmentArguments argument =
            new JftEnvironmentArguments("jftev", args);
        JftEnvironmentAdmin self = null;

        // Same sequence as the other tools: parse errors exit with -1, help exits with 0,
        // construction errors exit with -1, and otherwise the exit status is execute()'s result.
        try {
            argument.analyze();
        }
        catch(final IllegalArgumentException e) {
            System.out.println(e.getMessage());
            argument.usage();
            System.exit(-1);
        }

        if (argument.isHelp()) {
            argument.usage();
            System.exit(0);
        }

        try {
            self = new JftEnvironmentAdmin(argument);
        }
        catch(final Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }

        System.exit(self.execute());
    }

}
