/*
 * Removes aged work data, and deletes or reports files in configured directories. execute(days)
 * first moves the shared cutoff date dt back from today. It then clears dated folders under the
 * external directory, old plain files in the directories listed in CONF/watch.xml, and dated
 * folders inside each registered business work folder of every data root, plus the merge folder
 * when enabled. Numbered data files are deleted only when the result table, or for the merge
 * folder the merge-management table, has no entry for their path. cleanUpFile(keepDays) walks the
 * targets the constructor built from numbered AO properties and batch log rows, deleting or
 * warning about the files each target's filter accepts. The field type tells cleanDir which table
 * to ask, gmDirVector limits which folders are touched, and targetList both drives cleanUpFile and
 * keeps matching business folders from being removed.
 */
package vic.jft.ao.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaCleanUpDir;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTJobBatTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTSmMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.tool.JftPropertiesFile;
import vic.jft.util.FuPathName;
import vic.jplan.sys.AOMProperty;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;
import vic.jplan.xml.NodeChooser;
import vic.jplan.xml.XercesParser;

/**
 * ワーク一括削除サービス
 */
public class FamCleanUpDir extends FamAOMainBase {

    /**
     * Fetched from the AO at the start of each executeCleanUpDir pass and read by cleanDir to
     * decide whether a numbered data file is still registered.
     */
    private FdJFTResultTable resultTable = null;
    private FdJFTSmMngTable smMngTable = null;
    /**
     * Selects the table cleanDir checks: execute sets 1 while walking the data roots (result
     * table, plus cleanDirExt) and 3 for the merge folder (merge-management table); any other
     * value also falls to the result table.
     */
    private int type = 0;

    /**
     * Cutoff date in yyyyMMdd shared by deleteExternal, deleteGyomu and the watch-file loop; it is
     * only meaningful after execute has moved it back from the current date, so those steps must
     * run after that.
     */
    private DateTimeObject dt = new DateTimeObject("yyyyMMdd");

    /**
     * FamCleanUpDirTarget entries built by the constructor (numbered properties first, then batch
     * log directories); cleanUpFile walks it and drops missing directories, and deleteGyomu keeps
     * any business folder whose absolute path equals one of its target dirs.
     */
    private ArrayList targetList = new ArrayList();

    /**
     * parseXml expects dir elements carrying path and subDir attributes under a watch root
     * element.
     */
    private static final String DEFAULT_WATCHFILE = FuPathName.getDir(FuPathName.PN_ROOT)+"/CONF/watch.xml";
    private static final String ROOTNODE = "watch";
    private static final String CHILDNODE_DIR = "dir";
    private static final String ATTRIBUTE_PATH = "path";
    private static final String ATTRIBUTE_SUBDIR = "subDir";

    //一括削除する日数
    private int saveDays = 0;

    //業務フォルダ一覧（Vector）
    private Vector gmDirVector = null;

    /**
     * コンストラクタ
     *
     * @param ao AO
     */
    public FamCleanUpDir(FaCleanUpDir ao) {
        // Reads property groups numbered 1, 2, 3 and so on until TargetDirN is absent, so a gap in
        // numbering ends the scan and later groups are ignored. The saveDays field is overwritten
        // for each group, so after the loop it holds the last group's value (0 if there were
        // none), and getBatDir gives that value to every batch target.
        super(ao);

        //プロパティ値を取得
        AOMProperty p = null;
        int i = 1;

        while (true) {
            p = getAOMProperty("AO", "TargetDir" + i);
            if (p == null) {
                break;
            }
            String targetDir = p.getStringValue();

            // A missing SaveDaysN stores -1 for this group; cleanUpFile later hands keepDays to
            // each target through setDefaultSaveDays.
            p = getAOMProperty("AO", "SaveDays" + i);
            if (p != null) {
                saveDays = p.getIntValue();
            } else {
                saveDays = -1;
            }

            p = getAOMProperty("AO", "Mode"+i);
            String mode = null;
            if (p != null) {
                mode = p.getStringValue();
            }

            p = getAOMProperty("AO", "Recursive"+i);
            boolean recursive = false;
            if (p != null) {
                recursive = p.getBooleanValue();
            }

            p = getAOMProperty("AO", "DelEmptySubDir"+i);
            boolean delEmptySubDir = false;
            if (p != null) {
                delEmptySubDir = p.getBooleanValue();
            }

            p = getAOMProperty("AO", "DelSubDirBySaveDays"+i);
            boolean delSubDirBySaveDays = false;
            if (p != null) {
                delSubDirBySaveDays = p.getBooleanValue();
            }

            // Without TargetFileN-1 a group is kept only in warn mode (case-insensitive), and its
            // directory is not checked here; any other mode logs JFTCD005W and the group is
            // dropped. Warn-only targets are not given the DelEmptySubDir or DelSubDirBySaveDays
            // flags.
            p = getAOMProperty("AO", "TargetFile" + i + "-1");
            if (p == null) {
                if (mode != null && "warn".equalsIgnoreCase(mode)) {
                    FamCleanUpDirTarget cleanUpDir = new FamCleanUpDirTarget();
                    cleanUpDir.setTargetDir(targetDir);
                    cleanUpDir.setSaveDays(saveDays);
                    cleanUpDir.setMode(mode);
                    cleanUpDir.setRecursive(recursive);
                    targetList.add(cleanUpDir);
                } else {
                    writeULog("JFTCD005W", targetDir);
                }
            } else {
                // Collects TargetFileN-1, N-2 and so on in order until the first missing index;
                // for example, N-1 and N-2 present with N-3 absent gives two patterns, even if N-4
                // exists.
                ArrayList fileList = new ArrayList();
                int j = 2;
                while (true) {
                    fileList.add(p.getStringValue());
                    p = getAOMProperty("AO", "TargetFile" + i + "-" + j);
                    if (p == null) {
                        break;
                    }
                    j++;
                }

                // File-pattern groups need an existing directory at construction time; otherwise
                // JFTCD004W is logged and the group is dropped, whereas warn-only groups are
                // checked later in cleanUpFile.
                File file = new File(targetDir);
                if(file.exists() && file.isDirectory()){
                    FamCleanUpDirTarget cleanUpDir = new FamCleanUpDirTarget();
                    cleanUpDir.setTargetDir(targetDir);
                    cleanUpDir.setSaveDays(saveDays);
                    cleanUpDir.setTargetFile((String[]) fileList.toArray(new String[fileList.size()]));
                    cleanUpDir.setMode(mode);
                    cleanUpDir.setRecursive(recursive);
                    cleanUpDir.setDelEmptySubDir(delEmptySubDir);
                    cleanUpDir.setDelSubDirBySaveDays(delSubDirBySaveDays);
                    targetList.add(cleanUpDir);
                }else{
                    writeULog("JFTCD004W", targetDir);
                }
            }
            i++;
        }

        //バッチ関連のクリーンアップディレクトをターゲットに追加
        Vector<FamCleanUpDirTarget> bat;
        // getBatDir returns null on any failure, in which case no batch targets are added and the
        // property targets stand alone.
        bat = getBatDir();
        if (bat != null) {
            for (int bi = 0; bi < bat.size(); bi++) {
                targetList.add(bat.get(bi));
            }
        }
        
        // JFTCD004I is logged once when at least one target of either kind was registered.
        if(targetList.size()!=0){
            writeULog("JFTCD004I", null);
        }
    }

    /**
     * バッチのクリーンアップディレクトを返す
     *
     * @return Vector<FamCleanUpDirTarget>
     */
    private Vector<FamCleanUpDirTarget> getBatDir() {
        // Builds one target per row of the job batch table, walking select and selectNext until
        // null. Each target gets the row's log directory, or the batch directory from the domain
        // properties file plus log when that is empty. It also gets two file prefixes, the error
        // prefix or stderr and the output prefix or stdout, plus the saveDays left by the
        // constructor loop; no mode or recursion flags are set.
        FdiJobBatInfo info = null;
        Vector logDirs = null;

        FdJFTJobBatTable batJobTable;
        try {
            batJobTable = new FdJFTJobBatTable(getDBConnection());
            info = batJobTable.select();
            logDirs = new Vector();

            // Falls back to the domain name jft, which names the properties file that supplies the
            // batch directory.
            String domain = SystemManager.getProperty("DomainName");
            if (domain == null) {
                domain = "jft";
            }
            JftPropertiesFile jpf = new JftPropertiesFile(domain);
            final String batchDir = jpf.get("dir", "batch");

            while (info != null) {
                FamCleanUpDirTarget cleanUpDir = new FamCleanUpDirTarget();
                
                String dir = info.getLogDir();
                if (dir == null || dir.length() == 0) {
                    dir = batchDir + File.separator + "log";
                }

                String[] files = new String[2];
                if (info.getErrFlNmPfx() == null) {
                    files[0] = "stderr";
                } else {
                    files[0] = info.getErrFlNmPfx();
                }

                if (info.getOutFlNmPfx() == null) {
                    files[1] = "stdout";
                } else {
                    files[1] = info.getOutFlNmPfx();
                }

                TraceLog.println(TraceLog.INFORMATION, "bat dir = " + dir, this);
                cleanUpDir.setTargetDir(dir);
                cleanUpDir.setTargetFile(files);
                cleanUpDir.setSaveDays(saveDays);
                
                logDirs.add(cleanUpDir);

                TraceLog.println(TraceLog.INFORMATION, "Bat Dir." + dir + " files =" + files[0] + " , " + files[1], this);
                info = batJobTable.selectNext();
            }

            // Any exception, including one partway through the rows, discards the partial list;
            // the warning is traced and null is returned.
            return logDirs;
        } catch (Exception te) {
            TraceLog.println(TraceLog.WARNER, "get batch log directory failed.", this, te);
        }
        return null;
    }

    /**
     * 変更監視対象XMLを解析
     *
     * @return Vector<String>
     */
    private Vector<String> parseXml() throws Exception {
        // Returns the directories whose plain files execute ages out. It returns null when the
        // watch file, the parsed document, the root element or the dir list is missing; parser and
        // I/O exceptions propagate to execute, and the stream is closed in finally either way.
        Document doc = null;

        File watchFile = new File(DEFAULT_WATCHFILE);
        if (!watchFile.exists()) {
            TraceLog.println(TraceLog.FATAL, "Watch file is null.", this);
            return null;
        }

        Vector<String> v = new Vector<>();
        InputStream in = null;

        try {
        XercesParser cc = new XercesParser();

        in = new FileInputStream(watchFile);

        InputSource inS = new InputSource(in);
        doc = cc.parse(inS);

        if (doc == null) {
            TraceLog.println(TraceLog.DEBUG_1, "Document Object is null.", this);
            return null;
        }

        NodeChooser nc = new NodeChooser(doc);
        Node node = nc.getChildNode(ROOTNODE);

        if (node == null) {
            TraceLog.println(TraceLog.DEBUG_1, "Root Node(" + ROOTNODE + ") is null.", this);
            return null;
        }

        nc = new NodeChooser(node);
        Vector nodes = nc.getChildNodes(CHILDNODE_DIR);

        File tmpFile = null;
        String attPath = null;
        String attSubDir = null;

        if (nodes == null) {
            TraceLog.println(TraceLog.DEBUG_1, "Child Node is null.", this);
            return null;
        }else {

            // Nodes are consumed from the front of the vector; entries without a path attribute,
            // or whose path is not an existing directory, are skipped with a trace.
            while (nodes.size() > 0) {
                node = (Node) nodes.remove(0);
                if (node == null) {
                    TraceLog.println(TraceLog.DEBUG_1, "Child Node is null.", this);
                    continue;
                }
                nc = new NodeChooser(node);
                attPath = nc.getNodeAttrValue(ATTRIBUTE_PATH);
                attSubDir = nc.getNodeAttrValue(ATTRIBUTE_SUBDIR);
                if (attPath == null) {
                    TraceLog.println(TraceLog.DEBUG_1, "Path of Node is null.", this);
                    continue;
                }
                tmpFile = new File(attPath);
                if (tmpFile.exists() && tmpFile.isDirectory()) {
                    v.add(attPath);
                    // With subDir set to yes, each immediate subdirectory is added by canonical
                    // path and the parent is removed, so the parent's own files are watched only
                    // when it has no subdirectories. Example: path /w containing directories a and
                    // b and a file f yields /w/a and /w/b but not /w.
                    if ("yes".equalsIgnoreCase(attSubDir)) {
                        File[] subFile = tmpFile.listFiles();
                        for (int i = 0; i < subFile.length; i++) {
                            File tmpSubFile = subFile[i];
                            if (tmpSubFile.isDirectory()) {
                                String tmpPath = tmpSubFile.getCanonicalPath();
                                v.add(tmpPath);
                                v.remove(attPath);
                                TraceLog.println(TraceLog.INFORMATION, "watch dir [ " + i + "]" + tmpPath, this);
                            }
                        }
                    } else {
                        TraceLog.println(TraceLog.INFORMATION, "watch dir = " + attPath, this);
                    }
                } else {
                    TraceLog.println(TraceLog.WARNER, "Watch Directory Not Found. dirPath = " + attPath, this);
                }
            }
        }

        } catch (Exception ex) {
            throw ex;
        } finally {
            try {
                if (in != null)in.close();
            } catch (Exception e) {}
        }
        return v;
    }

    /**
     * 処理を実行する
     *
     * @param days 一括削除する日数
     * @return int 0:正常終了
     */
    public int execute(int days) {
        // Returns the code of the last cleanup pass, or -1 when the watch pass throws or the
        // business table read fails; in both -1 cases every later pass is skipped.
        TraceLog.println(TraceLog.DEBUG_1, "FamCleanUpDir.execute() called.", this);

        dt.getCurrentDateTime();
        TraceLog.println(TraceLog.INFORMATION, "current date = " + dt.getDateString(), this);

        // The cutoff is one day before today and then days further back: running on day D with
        // days 7 gives D-8, and days 0 gives D-1.
        dt.addDay(-1);
        TraceLog.println(TraceLog.INFORMATION, "base date " + dt.getDateString(), this);

        days = days * (-1);

        dt.addDay(days);
        TraceLog.println(TraceLog.INFORMATION, "saveday = " + days, this);
        TraceLog.println(TraceLog.INFORMATION, "delete day = " + dt.getDateString(), this);

        /*
         * External directory とワークガイコツディレクトリを削除
         */

        String domain = SystemManager.getProperty("DomainName");
        // Tries DomainName, then vic.aom.default.domain, then JFT; the chosen name forms the
        // vic.<domain>.prop.extdir key for the external directory, which otherwise defaults to the
        // data directory plus external.
        if (domain == null) {
            domain = SystemManager.getProperty("vic.aom.default.domain");
            if (domain == null) {
                domain = "JFT";
            }
        }

        String ext = SystemManager.getProperty("vic." + domain + ".prop.extdir");
        if (ext == null || ext.length() == 0) {
            ext = FuPathName.getDir(FuPathName.PN_DATA) + File.separator + "external";
        }
        TraceLog.println(TraceLog.INFORMATION, "External(" + domain + ")=" + ext, this);

        // The external pass runs first and its result is not checked, so the watch pass follows
        // whatever it did.
        File externalDir = new File(ext);

        //External関連を削除
        deleteExternal(externalDir);

        // Modification times are reduced to yyyyMMdd so they compare with dt at day granularity.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); 
        //Watch対象を削除
        try {
            Vector<String> watch = parseXml();
            
            if ( watch != null ){
                TraceLog.println(TraceLog.INFORMATION, "Delete External Watch file count =" + watch.size(), this);
                for ( int i = 0; i < watch.size(); i++ ) {
                    File watchFile = new File( watch.get( i ) ) ;
                    if ( watchFile.isDirectory() ) {
                        // Only plain files directly in each watched directory are considered;
                        // subdirectories are neither entered nor removed. A file is deleted when
                        // dt.compareTo gives a positive value for its modification day, so unlike
                        // deleteGyomu, which also accepts zero, a file from the cutoff day itself
                        // stays. Failed deletes are traced and do not stop the loop.
                        File[] files = watchFile.listFiles();
                        for( int j=0 ; j<files.length ; j++ ){
                            if (!files[j].isDirectory()) {
                                long deffer = 0;
                                deffer = dt.compareTo( sdf.format( new Date( files[j].lastModified() ) ) );
                                if (deffer > 0) {
                                    TraceLog.println( TraceLog.INFORMATION, "Delete External Watch file  =" + files[ j ].getAbsolutePath(), this) ;
                                    if( !files[ j ].delete() ) {
                                        TraceLog.println( TraceLog.WARNER, "Can not delete " + files[ j ].getAbsolutePath(), this );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }


        // v holds the distinct data roots, starting with FuPathName.getDir(PN_DATA) and adding each
        // business root dir once.
        Vector v = new Vector();
        v.add(FuPathName.getDir(FuPathName.PN_DATA));

        //データルートディレクトリ取得
        FdiBusinessInfo info = null;
        FdJFTBusinessTable businessTable = (FdJFTBusinessTable) getTable(FaAOBase.DB_BUSINESS);

        // Each entry is the absolute path of a registered business work folder, the row's RootDir
        // or the data directory when RootDir is empty, joined with GmId. executeCleanUpDir matches
        // entries by exact string, so only folders found under a root that gives the same absolute
        // form are cleaned.
        gmDirVector = new Vector();
        try {
            info = businessTable.select();
            while (info != null) {
                String dir = info.getRootDir();
                if (dir == null || dir.length() == 0) {
                    gmDirVector.add(new File(FuPathName.getDir(FuPathName.PN_DATA), info.getGmId()).getAbsolutePath());
                    TraceLog.println(TraceLog.DEBUG_2, "gmDirVec = " + new File(FuPathName.getDir(FuPathName.PN_DATA), info.getGmId()).getAbsolutePath(), this);
                } else {
                    // Deduplicates by exact string, so each distinct RootDir value is scanned once
                    // even when many businesses share it.
                    if (v.indexOf(dir) < 0) {
                        v.add(info.getRootDir());
                    }
                    gmDirVector.add(new File(info.getRootDir(), info.getGmId()).getAbsolutePath());
                    TraceLog.println(TraceLog.DEBUG_2, "gmDirVec = " + new File(info.getRootDir(), info.getGmId()).getAbsolutePath(), this);
                }
                
                //アラート判定ミドル分
                if(info.getSmKbn()!=null){
                    // For rows with ShGmKbn "S" and SmKbn "1", the work folder under getDir(PN_MERGE) is
                    // also registered.
                    if (info.getShGmKbn().equals("S")
                            && info.getSmKbn().equals("1")) {
                        gmDirVector.add(new File(FuPathName.getDir(FuPathName.PN_MERGE), info.getGmId()).getAbsolutePath());
                        TraceLog.println(TraceLog.DEBUG_2, "gmDirVec = " + new File(FuPathName.getDir(FuPathName.PN_MERGE), info.getGmId()).getAbsolutePath(), this);
                    }
                }
                info = businessTable.selectNext();
            }
        } catch (JFTTableException e) {
            e.printStackTrace();
            return -1;
        }

        // Data roots are walked with type 1, so cleanDir checks the result table and also runs
        // cleanDirExt.
        type = 1;

        int result = 0;

        // Only -1 stops this loop; a -2 from one root is stored in result but the next root is
        // still processed, so result ends up holding the last root's code.
        for (int i = 0; i < v.size(); i++) {
            result = executeCleanUpDir((String) v.get(i));
            if (result == -1) {
                return result;
            }
        }

        //アラート監視機能がなければ、アラート判定フォルダをチェックしない
        if (FPurchaseBit.isPurchase(4)) {
            // The merge folder is walked with type 3, so file checks go to the merge-management
            // table; its code replaces the result from the data roots.
            type = 3;
            result = executeCleanUpDir(FuPathName.getDir(FuPathName.PN_MERGE));
        }

        //メモリ解放
        gmDirVector = null;

        return result;

    }

    /**
     * ワークフォルダの下にあるデータを削除する
     *
     * @param dirName String
     * @return int 0:正常終了 -2：異常終了
     */
    private int executeCleanUpDir(String dirName) {

        String[] listG = null;
        File dirData = null;
        File dirG = null;
        FaAOBase ao = null;
        int rtn = 0;

        // Both tables are taken from the AO on each call and kept in fields for cleanDir.
        ao = (FaAOBase) getAO();
        resultTable = (FdJFTResultTable) ao.getTable(FaAOBase.DB_RESULT);
        smMngTable = (FdJFTSmMngTable) ao.getTable(FaAOBase.DB_SMMNG);

        TraceLog.println(TraceLog.INFORMATION, "SHDir = " + dirName, this);
        dirData = new File(dirName);
        try {
            // A root that is missing or not a directory logs JFTCD001E and returns -2 without
            // touching anything.
            if (!dirData.exists() || !dirData.isDirectory()) {
                writeULog("JFTCD001E", dirName);
                return -2;
            }
        } catch (SecurityException e) {
            writeULog("JFTCD003E", dirName, e);
            return -2;
        }

        // データルート直下には業務ごとのワークフォルダが存在する。
        try {
            listG = dirData.list();
        } catch (SecurityException e) {
            writeULog("JFTCD003E", dirName, e);
            return -2;
        }
        // Each entry is a candidate business folder; plain files, the entry named external
        // (handled by deleteExternal) and folders not listed in gmDirVector are skipped. The first
        // non-zero code from deleteGyomu ends the scan of this root.
        for (int i = 0; i < listG.length; i++) {
            dirG = new File(dirData, listG[i]);
            TraceLog.println(TraceLog.DEBUG_2, "GyomuDir = " + dirG.getAbsolutePath(), this);

            //外部フォルダを除外、もしくはファイルは対象外
            if (dirG.isFile() || listG[i].equals("external")) {
                continue;
            }

            //登録されていない業務フォルダは対象外
            if(gmDirVector.indexOf(dirG.getAbsolutePath())<0){
                TraceLog.println(TraceLog.DEBUG_2, "Is Not GyomuDir = " + dirG.getAbsolutePath(), this);
                continue;
            }

            //ワークフォルダ削除
            if ( ( rtn = deleteGyomu( dirG ) ) != 0 ) {
                return rtn;
            }
        }

        return 0;
    }

    /**
     * external以下の削除
     *
     * @param root ファイルディレクトリ
     * @return int 0:正常終了
     */
    private int deleteExternal(File root) {

        // Each subdirectory of root except error is treated as a date folder; names dt cannot
        // parse log JFTCD001W and are left. A folder whose name gives a positive compareTo has its
        // direct entries deleted and is then removed. The result is 0 whether or not root could be
        // listed.
        TraceLog.println(TraceLog.INFORMATION, "deleteExternal started. dir =" + root.getName(), this);

        DateTimeObject wdt = null;

        File[] allFile = root.listFiles();
        if (allFile == null) {
            return 0;
        }
        for (int i = 0; i < allFile.length; i++) {
            if (allFile[i].isDirectory()) {
                File dir = allFile[i];
                if (!"error".equals(dir.getName())) {

                    long deffer = 0;
                    try {
                        deffer = dt.compareTo(dir.getName());
                    } catch (ParseException e) {
                        writeULog("JFTCD001W", e.getMessage() + " path :" + dir.getName());
                        TraceLog.println(TraceLog.WARNER, "compareTo error:" + dir.getName() + " ", this, e);
                        continue;
                    }

                    if (deffer > 0) {
                        File[] dirFile = dir.listFiles();

                        // deletedFiles counts attempts, failed ones included, so the logged number
                        // can exceed what was removed; a non-empty subfolder fails its delete and
                        // then keeps the date folder from being removed.
                        int deletedFiles = 0;
                        for (int j = 0; j < dirFile.length; j++) {
                            if (!dirFile[j].delete()) {
                                TraceLog.println(TraceLog.WARNER, "Can not delete " + dirFile[j].getAbsolutePath(), this);
                            }
                            deletedFiles++;
                        }
                        if (dir.delete()) {
                            TraceLog.println(TraceLog.INFORMATION, "Deleted(" + deletedFiles + "):" + dir, this);
                        } else {
                            TraceLog.println(TraceLog.WARNER, "Delete canceled(" + deletedFiles + "):" + dir, this);
                        }
                    }

                }
            }
        }
        TraceLog.println(TraceLog.INFORMATION, "deleteExternal finished.", this);

        return 0;
    }

    /**
     * 業務フォルダ以下の日付フォルダを削除する。
     *
     * @param root ルートディレクトリ
     * @return int 実行結果コード
     */
    private int deleteGyomu(File root) {

        String[] listD = null;
        long deffer = 0;

        // Walks date-named folders under one business folder. Names dt cannot parse log JFTCD003I
        // and stay; folders whose compareTo is zero or positive are passed to cleanDir, and only
        // its -2 (a table error) aborts, while -1 is ignored and the walk goes on.
        TraceLog.println(TraceLog.INFORMATION, "deleteGyomu started.", this);

        // ワークフォルダの下にあるデータを削除
        try {
            listD = root.list();
        } catch (SecurityException e) {
            writeULog("JFTCD003E", root.getAbsolutePath(), e);
            return -2;
        }

        for (int j = 0; listD != null && j < listD.length; j++) {
            TraceLog.println(TraceLog.DEBUG_2, "Date [" + j + "] = " + listD[j], this);

            // 日付チェック
            try {
                deffer = dt.compareTo(listD[j]);
            } catch (ParseException e) {
                File full = new File(root + File.separator + listD[j]);
                writeULog("JFTCD003I", full.toString());
                TraceLog.println(TraceLog.WARNER, "compareTo error:" + listD[j] + " " + e.getMessage(), this);
                continue;
            }

            // 比較結果は比較対象データより基準日の方が同じか、以降であるかを判定する
            if (deffer >= 0) {
                if (cleanDir(root, listD[j]) == -2) {
                    return -2;
                }
            }
        }

        // A business folder that is also a configured target directory is returned from before
        // deleteDir, so it is never removed here; any other folder is removed only if cleanDir
        // left it empty.
        FamCleanUpDirTarget target = null;
        for (int i = 0; i < targetList.size(); i++) {
            target = (FamCleanUpDirTarget) targetList.get(i);
            if (root.getAbsolutePath().equals(target.getTargetDir())) {
                TraceLog.println(TraceLog.INFORMATION, "deleteGyomu finished.", this);
                return 0;
            }
        }

        //ワークフォルダを削除
        deleteDir(root);
        
        TraceLog.println(TraceLog.INFORMATION, "deleteGyomu finished.", this);

        return 0;
    }

    /**
     * 指定した日付フォルダ配下のファイルを削除する。
     *
     * @param dirG 業務フォルダ
     * @param date サブフォルダ
     * @return int 0:正常終了 -1:削除中に異常で終了 –2：DB検索で異常終了
     */
    private int cleanDir(File dirG, String date) {

        String fullName = null;
        String[] namelist = null;
        File wk = null;
        File dirD = null;
        boolean rtnDB = true;
        String relName = null;
        File undfile = null;
        String[] underlist = null;
        int j;

        // A date folder that no longer exists counts as success; one whose listing gives null goes
        // straight to deleteDir, which then attempts the delete.
        dirD = new File(dirG, date);
        if (!dirD.exists()) {
            return 0;
        }

        // 日付フォルダの下にあるデータを削除
        try {
            namelist = dirD.list();
        } catch (SecurityException e) {
            writeULog("JFTCD003E", dirD.getAbsolutePath(), e);
            return -1;
        }

        //一覧を取得できない場合
        if (namelist == null) {
            deleteDir(dirD);
            return 0;
        }

        // The canonical path is used only in log messages; the table lookup uses relName.
        for (int i = 0; i < namelist.length; i++) {
            wk = new File(dirD, namelist[i]);

            try {
                fullName = wk.getCanonicalPath();
            } catch (IOException e) {
                fullName = wk.getAbsolutePath();
            }

            // The DB holds the name the file was made with: its data root as set, then business,
            // date and number (data/<business>/<date>/<number> under the sample settings).
            relName = wk.getPath();
            // Only plain files whose name is exactly 8 characters and parses as an int are data
            // files; anything else in the date folder is left, which also keeps the folder from
            // being removed later.
            if (relName != null && wk.isFile()) {
                String name = wk.getName();

                //ファイル名が8桁の数字でない場合は対象外
                if (name.length() != 8) {
                    continue;
                }
                try {
                    Integer.parseInt(name);
                } catch (Exception e) {
                    continue;
                }

                //ファイルのフルpath名がDBに登録されているか確認する。
                if (type == 3) {
                    try {
                        rtnDB = smMngTable.isEmptyBySMrgPhsFlNm(relName);
                    } catch (JFTTableException e) {
                        writeULog("JFTCD006E", relName, e);
                        return -2;
                    }
                } else {
                    try {
                        rtnDB = resultTable.isEmptyByPhsFlNm(relName);
                    } catch (JFTTableException e) {
                        writeULog("JFTCD005E", relName, e);
                        return -2;
                    }
                }
                TraceLog.println(TraceLog.DEBUG_2, "DB select = " + rtnDB + ": filename = " + relName, this);

                // DBにフルpath名登録なしの場合は削除
                if (rtnDB) {
                    underlist = wk.list();
                    if (underlist != null) {

                        for (j = 0; j < underlist.length; j++) {
                            undfile = new File(wk, underlist[j]);
                            try {
                                if (!undfile.delete()) {
                                    writeULog("JFTCD002W", undfile.getName().toString());
                                }
                                TraceLog.println(TraceLog.INFORMATION, "Deleted:" + undfile, this);
                            } catch (SecurityException e) {
                                writeULog("JFTCD003E", undfile.getName().toString(), e);
                                return -1;
                            }
                        }
                    }

                    // A failed delete only logs JFTCD002W; a SecurityException returns -1, which
                    // deleteGyomu ignores.
                    try {
                        if (!wk.delete()) {
                            writeULog("JFTCD002W", fullName);
                        }
                        TraceLog.println(TraceLog.INFORMATION, "Deleted:" + wk, this);
                    } catch (SecurityException e) {
                        writeULog("JFTCD003E", fullName, e);
                        return -1;
                    }
                }
            }
        }

        // On type 1 passes, companion files whose data file is gone are swept after the data
        // files, and then the date folder is removed if nothing is left.
        if (type == 1) {
            cleanDirExt(dirD);
        }

        deleteDir(dirD);

        return 0;
    }

    /**
     * クリーンアップ拡張対応
     *
     * @param dirD フォルダ
     */
    private void cleanDirExt(File dirD) {
        // Companion files are named as 8 digits, a dot and one of code, headless, mdn or header;
        // one is deleted only when its data file, the same 8 digits without extension, is no
        // longer a plain file. Example: 12345678.mdn is kept while 12345678 exists and is deleted
        // once cleanDir has removed it; 12345678.a.mdn splits into three parts and is skipped.
        String[] namelist = dirD.list();
        if (namelist == null) {
            return;
        }

        for (int i = 0; i < namelist.length; i++) {
            String[] name = namelist[i].split("\\.");

            if (name.length != 2 || name[0].length() != 8) {
                continue;
            }
            try {
                Integer.parseInt(name[0]);
            } catch (Exception e) {
                continue;
            }
            // データファイルが残っていない拡張子付きファイルを削除
            if (name[1].equals("code") || name[1].equals("headless") || name[1].equals("mdn") || name[1].equals("header")) {
                File dataFile = new File(dirD, name[0]);
                if (!dataFile.isFile()) {
                    File wk = new File(dirD, namelist[i]);
                    String fullName = null;
                    try {
                        fullName = wk.getCanonicalPath();
                    } catch (IOException e) {
                        fullName = wk.getAbsolutePath();
                    }
                    if (!wk.delete()) {
                        writeULog("JFTCD002W", fullName);
                    }
                    TraceLog.println(TraceLog.INFORMATION, "Deleted:" + wk, this);
                }
            }

        }
    }

    /**
     * ディレクトリ削除
     *
     * @param dir 対象ディレクトリ
     */
    private void deleteDir(File dir) {
        // Deletes dir only when list() gives null or no entries, so a non-empty directory is left
        // without a log. A failed delete logs JFTCD002W and a SecurityException logs JFTCD003E;
        // neither reaches the caller. list() also gives null for a path that does not exist, in
        // which case the delete fails and JFTCD002W is logged.
        String[] list = null;
        
        try {
            list = dir.list();
            if (list == null || list.length <= 0) {
                if (!dir.delete()) {
                    writeULog("JFTCD002W", dir);
                } else {
                    TraceLog.println(TraceLog.INFORMATION, "Deleted dir:" + dir, this);
                }
            }
        } catch (SecurityException e) {
            writeULog("JFTCD003E", dir, e);
        }
    }
    
    /**
     * 複数ディレクトリを保存日数後に削除する。
     *
     */
    public void cleanUpFile( int keepDays ) {

        // keepDays is set as each target's default before the target is checked. i advances only
        // for kept targets: a target whose directory is missing logs JFTCD004W and is removed from
        // targetList, so later calls and deleteGyomu no longer see it.
        TraceLog.println(TraceLog.INFORMATION, "cleanup " + targetList.size() + " extra files (" + keepDays + ").", this);
        FamCleanUpDirTarget target = null;
        for (int i = 0; i < targetList.size();) {
            target = (FamCleanUpDirTarget) targetList.get(i);
            target.setDefaultSaveDays(keepDays);
            File file = new File(target.getTargetDir());

            boolean isTarget = false;
            try {
                isTarget = file.exists() && file.isDirectory();
            } catch (SecurityException ex) {
                TraceLog.println(TraceLog.WARNER, "validate directory failed.", this, ex);
                i++;
                continue;
            }
            if (isTarget) {
                try {
                    // isDeleteMode chooses between removing matching files and only reporting
                    // them; a SecurityException during the walk is traced and the next target
                    // still runs.
                    if(target.isDeleteMode()){
                        checkDelete(file, target);
                    }else{
                        checkWarn(file, target, keepDays);
                    }
                } catch (SecurityException ex) {
                    TraceLog.println(TraceLog.WARNER, "check directory failed.", this, ex);
                }
                i++;
            } else {
                writeULog("JFTCD004W", target.getTargetDir());
                targetList.remove(i);
            }
        }
    }

    private void checkDelete(File dir, FamCleanUpDirTarget target) {
        // The target itself filters the listing, so which files and folders appear depends on its
        // filter. Files are deleted one by one, with failures only traced; folders are gathered
        // only when the target is recursive.
        File[] files = dir.listFiles(target);

        ArrayList rList = null;
        if (target.isRecursive()) {
            rList = new ArrayList();
        }

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isDirectory()) {
                if (target.isRecursive()) {
                    rList.add(f);
                }
            } else if (f.isFile()) {
                try {
                    if (!f.delete()) {
                        TraceLog.println(TraceLog.WARNER, f.getAbsolutePath() + " can not delete.", this);
                    }
                } catch (SecurityException ex) {
                    TraceLog.println(TraceLog.WARNER, "delete file failed.", this, ex);
                }
            }
        }

        if (!target.isRecursive()) {
            return;
        }

        // Subfolders are visited after this folder's files, and only those that acceptDir allows;
        // after recursing, DelEmptySubDir tries deleteDir, which removes the subfolder only if
        // nothing is left in it.
        for (int i = 0; i < rList.size(); i++) {
            //再帰スキャン
            try {
                File sd = (File) rList.get(i);
                if (target.acceptDir(sd)) {
                    checkDelete(sd, target);
                        
                    if (target.isDelEmptySubDir()) {
                        deleteDir(sd);
                    }
                }
            } catch (SecurityException ex) {
                TraceLog.println(TraceLog.WARNER, "check delete directory failed.", this, ex);
            }
        }
    }

    private void checkWarn(File dir, FamCleanUpDirTarget target, int keepDays) {
        // Same walk as checkDelete, but nothing is deleted: each accepted file logs JFTCD006W as
        // save days, directory and name joined by commas, for example 30,/logs,app.log, with the
        // save days taken from target.getSaveDays(keepDays). Unlike checkDelete, subfolders are
        // entered without an acceptDir check.
        File[] files = dir.listFiles(target);

        ArrayList rList = null;
        if (target.isRecursive()) {
            rList = new ArrayList();
        }

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isDirectory()) {
                if (target.isRecursive()) {
                    rList.add(f);
                }
            } else if (f.isFile()) {
                String msg = target.getSaveDays(keepDays) + "," + dir.getAbsolutePath() + "," + f.getName();
                writeULog("JFTCD006W", msg);
            }
        }

        if (!target.isRecursive()) {
            return;
        }

        for (int i = 0; i < rList.size(); i++) {
            //再帰スキャン
            try {
                checkWarn((File) rList.get(i), target, keepDays);
            } catch (SecurityException ex) {
                TraceLog.println(TraceLog.WARNER, "check warn directory failed.", this, ex);
            }
        }
    }

}
