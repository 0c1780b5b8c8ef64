/*
 * Polls a watch configuration XML file on a repeating timer and, for each directory it lists,
 * turns control files found there into messages sent through the output gate. startWatching must
 * run first: it stores the file path, picks the sort mode and arms the timer, and each
 * timerExpired pass re-arms it unless a fatal error destroys the AO. The directory map is rebuilt
 * only when the XML file's modification time changes, and executeFileConv later reads the same map
 * to find the directory named in an FmFileConvStartCnf. External files are renamed to a temporary
 * state and announced with FmFileConvStartReq; the returning confirmation either leads to an
 * FmFileConvReq carrying the register file id loaded from the database, or to the file being
 * renamed to a wait or error state.
 */
package vic.jft.ao.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import vic.jft.ao.FaAOBase;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.file.FfControlFile;
import vic.jft.file.FfExternalDir;
import vic.jft.file.JftFileException;
import vic.jft.message.FmFileConvReq;
import vic.jft.message.FmFileConvRes;
import vic.jft.message.FmFileConvStartCnf;
import vic.jft.message.FmFileConvStartReq;
import vic.jft.message.info.FmiUserInfo;
import vic.jplan.apbase.AOMessage;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;
import vic.jplan.xml.NodeChooser;
import vic.jplan.xml.XercesParser;

/**
 * Registers itself as the listener of its own Timer, so every setTimer call leads back to
 * timerExpired here.
 */
public class FamEMFileKansi extends FamAOMainBase implements TimerEventListener {
    /**
     * Sort mode values handed to each FfExternalDir built in parseXml; startWatching picks one of
     * the two from the AO property SortMode.
     */
    public static int FILE_NAME = 1;
    public static int LAST_MODIFIED = 2;

    /**
     * Platform file separator, used to join a directory path and a file name in log text and in
     * the response path built by executeFileConv.
     */
    private static final String SP = SystemManager.getProperty("file.separator");

    /**
     * Interval passed to Timer.setTimer each time the timer is re-armed; changing it affects only
     * the next re-arm.
     */
    private int t1Timer = 30;

    private Timer timer = null;

    /**
     * Modification time of the watch file when it was last parsed successfully; it starts at 0, so
     * the first pass parses unless the file reports that same time.
     */
    private long watchLastModified = 0;

    /**
     * Path of the watch XML file set by startWatching; if it is null when the timer fires, the AO
     * is destroyed.
     */
    private String watchFilePath = null;

    /**
     * Maps the canonical path of each watched directory to its FfExternalDir. parseXml replaces
     * the whole map, and executeFileConv looks up entries by the file path in a confirmation, so
     * that path has to equal the canonical key.
     */
    private Hashtable<String, FfExternalDir> watchFolder = new Hashtable<>();

    /**
     * Register file id loaded lazily by setRegUnyoId; while it is null, each timer pass retries
     * the load before doing anything else.
     */
    private String regUnyoId = null;

    /**
     * Scratch text for log messages, reused by setT1Timer and by the file loops in timerExpired.
     */
    private String msg = "";

    /**
     * Sort mode used when parseXml builds directories; startWatching sets it before the first
     * parse.
     */
    private int mode = LAST_MODIFIED;

    /**
     * Element and attribute names expected in the watch file, a root watch element holding dir
     * elements with path and subDir attributes.
     */
    private static final String ROOTNODE = "watch";

    private static final String CHILDNODE_DIR = "dir";

    private static final String ATTRIBUTE_PATH = "path";

    private static final String ATTRIBUTE_SUBDIR = "subDir";

    public FamEMFileKansi(FaAOBase ao) {
        super(ao);
    }

    /**
     * Logs the old and the new interval as one value, for example 30,60, before storing the new
     * one.
     */
    public synchronized void setT1Timer(int t1Timer) {

        msg = this.t1Timer + "," + t1Timer;

        writeULog("JFTJB601I", msg);

        this.t1Timer = t1Timer;

    }


    /**
     * Reads the file table row whose ShFlKbn is T and keeps its unyo id; a missing row raises
     * JFTAOMainException, which timerExpired reports before retrying on the next tick.
     */
    private void setRegUnyoId() throws JFTAOMainException, JFTTableException {

        FamSupportFileMng supportFM
                = new FamSupportFileMng((FaAOBase) getAO(),
                FaAOBase.DB_FILE);

        supportFM.infoFILE = supportFM.tableFILE.selectByShFlKbn("T");

        if (supportFM.infoFILE == null) {
            throw new JFTAOMainException("REGISTER FILE INFO NOT FOUND.");
        }
        regUnyoId = supportFM.infoFILE.getUnyoId();

        TraceLog.println(TraceLog.INFORMATION, "Set Register File ID: " + regUnyoId, this);

    }

    /**
     * After this, executeFileConv finds no directory map and answers every confirmation as not
     * found.
     */
    public void finalizeAO() {
        timer = null;
        watchFilePath = null;
        watchFolder = null;
    }


    /**
     * Validates the watch file, fixes the sort mode and arms the timer; a null or missing path
     * logs JFTJB602E and destroys the AO without ever arming the timer.
     */
    public void startWatching(String watchPath) {


        if (watchPath == null) {
            writeULog("JFTJB602E", watchPath, null);
            ((FaAOBase) getAO()).destroyAO(null);

            return;
        }

        File watchFile = new File(watchPath);
        if (!watchFile.exists()) {
             /* エラーログの出力を行う。
                JFTJB602E ファイル監視機能に指定されたWatch.xml情報のオープンに失敗しました、システムを終了します。
                ファイル[{0}]*/

            writeULog("JFTJB602E", watchPath, null);

            ((FaAOBase) getAO()).destroyAO(null);

            return;
        }

        // Only the exact value FILE_NAME selects name order; an absent value or any other value,
        // including lowercase file_name, falls back to LAST_MODIFIED.
        String sortMode = ao.getStringAOMProperty("AO", "SortMode");
        TraceLog.println(TraceLog.DEBUG_1, "GET SortMode = " + sortMode, this);
        if (sortMode != null) {
            if ("FILE_NAME".equals(sortMode)) {
                mode = FILE_NAME;
            } else {
                mode = LAST_MODIFIED;
            }
        } else {
            mode = LAST_MODIFIED;
        }

        TraceLog.println(TraceLog.INFORMATION, "SortMode(1=FILE_NAME, 2=LAST_MODIFIED): " + mode, this);


        // The path is stored only after validation, so timerExpired never sees a path that failed
        // it here.
        watchFilePath = watchPath;

        timer = new Timer(this);

        // 定期間隔起動処理の開始メッセージ（INFO）
        writeULog("JFTJB602I", watchFilePath + "," + t1Timer, null);

        // Arms the first expiry; the watch file is not parsed until timerExpired runs.
        timer.setTimer(t1Timer);
    }


    /**
     * Handles the confirmation of an FmFileConvStartReq inside a transaction opened by begin.
     * Every path either commits, or rolls back and destroys the AO.
     */
    public void executeFileConv(FmFileConvStartCnf cnf) {
        TraceLog.println(TraceLog.DEBUG_1, "===== Starting executeFileConv() in FamEMFileKansi", this);
        ((FaAOBase) getAO()).begin();

        boolean sterr = false;

        String fileName = cnf.getFileName();

        TraceLog.println(TraceLog.DEBUG_1, "Get FileName From FmFileConvStartCnf. FileName = " + fileName, this);

        if (fileName != null) {
            // A name such as A.jcf.sterr is cut back to A and flagged as a status error, so an
            // incomplete confirmation later renames the file to error instead of wait.
            int suffixPoint = fileName.lastIndexOf(".jcf.sterr");
            if (suffixPoint != -1) {
                fileName = fileName.substring(0, suffixPoint);
                TraceLog.println(TraceLog.INFORMATION, "Status error for control File " + fileName, this);

                sterr = true;
            }


        }

        String filePath = null;
        FfControlFile cFile = null;
        FfExternalDir externalDir = null;

        // Temporary file name used only in paths for the response and the logs, for example A
        // becomes A.jcf.tmp; it is built even when fileName is null.
        String tmpFileName = fileName + ".jcf.tmp";

        // Each failed check throws JftFileException wrapping a FileNotFoundException, which the
        // catch below reports with JFTJB605W without renaming anything.
        try {
            filePath = cnf.getFilePath();

            TraceLog.println(TraceLog.DEBUG_1, "Get FilePath From FmFileConvStartCnf. FilePath = " + filePath, this);

            if (filePath == null || filePath.length() == 0) {
                TraceLog.println(TraceLog.DEBUG_1, "Get FmFileConvStartCnf.filePath Error! filePath = "
                        + filePath, this);

                throw new JftFileException(
                        new FileNotFoundException("filePath is null or filePath length is 0."), "");
            }

            if (fileName == null || fileName.length() == 0) {
                TraceLog.println(TraceLog.DEBUG_1, "FmFileConvStartCnf.fileName Error! FileName = "
                        + fileName, this);

                throw new JftFileException(
                        new FileNotFoundException("fileName is null or fileName length is 0"), "");
            }

            // Reads the shared map reference once, so the null check and the lookup use the same
            // map even if a timer pass or finalizeAO replaces it.
            Hashtable<String, FfExternalDir> folders = watchFolder;
            externalDir = folders == null ? null : folders.get(filePath);

            if (externalDir == null) {
                TraceLog.println(TraceLog.DEBUG_1, "FfExternalDir Object not found. FilePath = "
                        + filePath, this);
                throw new JftFileException(
                        new FileNotFoundException("External Directory Object not found. FilePath = "
                                + filePath), "");
            }

            TraceLog.println(TraceLog.DEBUG_1, "Get FfExternalDir Object Not Null!", this);

            // Finds the temporary control file for this name inside the directory that the timer
            // pass announced.
            cFile = externalDir.getTmpFile(fileName);

            if (cFile == null) {
                throw new JftFileException(new FileNotFoundException("None of Temporally File has been found In "
                        + filePath), "");
            }
        } catch (JftFileException ex) {

            TraceLog.println(TraceLog.WARNER, "Get temporally file failed. filePath=" + filePath
                    + " fileName=" + fileName, this, ex);
            Exception detail = (Exception) ex.getDetail();

            String userInfo = null;
            if (cFile != null) {
                userInfo = cFile.getUserInfo();
            }

            // Builds an incomplete FmFileConvRes that names the temporary file path, so the
            // requester is told the conversion did not start.
            FmFileConvRes res = new FmFileConvRes(cnf.getFileKeyInfo(), filePath + SP + tmpFileName,
                    "", cnf.getSStrYmdhmsm(), false, 0,
                    "", "", new FmiUserInfo(null, null, userInfo), 0L);

            res.setComplete(false);

            try {
                if (getOutputGate() == null) {
                    String msg = "OutputGate Not Found.";
                    throw new Exception(msg);
                }

                getOutputGate().send(new AOMessage(res));


                // A not-found detail only logs JFTJB605W, using the exception message when it is
                // non-empty and the temporary path otherwise; any other detail logs JFTJB606W and
                // renames the temporary file to error.
                if (detail instanceof FileNotFoundException) {

                    if (ex.getMessage() != null && ex.getMessage().length() > 0) {
                        writeULog("JFTJB605W", filePath + SP + ex.getMessage(), detail);
                    } else {
                        writeULog("JFTJB605W", filePath + SP + tmpFileName, detail);
                    }


                } else {

                    writeULog("JFTJB606W", filePath + SP + tmpFileName, detail);
                    FfControlFile.renameToError(filePath + SP + tmpFileName);

                }

                ((FaAOBase) getAO()).commit();

            } catch (Exception sex) {
                // If the response cannot be sent, no rename is kept: the transaction is rolled
                // back and the AO destroyed.
                writeULog("JFTJB606W", filePath + SP + tmpFileName, detail);
                writeDLog("JFTXX004E", "", sex);
                ((FaAOBase) getAO()).rollback();
                ((FaAOBase) getAO()).destroyAO(sex);
            }

            return;

        }

        // A complete confirmation moves the file on through sendFileConvReq; an incomplete one
        // renames it to error when the sterr flag is set and to wait otherwise.
        if (cnf.isComplete()) {// 流入完成の場合はFmFileConvReqを送信する

            writeDLog("JFTJB603I", "", null);

            try {
                // A send failure is raised only after sendFileConvReq has already undone its own
                // rename, so the rollback here covers the transaction alone.
                sendFileConvReq(cFile, cnf.getFileKeyInfo(), cnf.getSStrYmdhmsm());

            } catch (Exception ex) {
                TraceLog.println(TraceLog.FATAL, "sendFileConvReq failed.", this);
                writeULog("JFTXX004E", "", ex);
                ((FaAOBase) getAO()).rollback();
                ((FaAOBase) getAO()).destroyAO(ex);

                return;
            }

        } else {

            writeDLog("JFTJB607W", filePath + SP + tmpFileName, null);
            if (sterr) {
                cFile.renameToError();
            } else {
                cFile.renameToWait();
            }

        }


        ((FaAOBase) getAO()).commit();
    }


    /**
     * Runs one watch pass per expiry. Each pass that ends normally re-arms the timer with t1Timer,
     * while any destroyAO exit leaves it unarmed.
     */
    @Override
    public void timerExpired(TimerEvent e) {

        // The register id is needed by every FmFileConvReq, so until it loads, a pass only logs
        // JFTJB604W and re-arms.
        if (regUnyoId == null) {

            try {
                setRegUnyoId();
            } catch (Exception ex) {
                TraceLog.println(TraceLog.WARNER, "setRegUnyoId failed.", this);
                writeULog("JFTJB604W", "", ex);
                timer.setTimer(t1Timer);
                return;
            }

        }


        if (watchFilePath == null) {
            TraceLog.println(TraceLog.WARNER, "Watch File Path is null.", this);
            writeULog("JFTJB602E", watchFilePath, null);
            ((FaAOBase) getAO()).destroyAO(null);

            return;
        }

        // The file is checked again on every pass, since it may have been removed after
        // startWatching; a missing file destroys the AO.
        File watchFile = new File(watchFilePath);

        if (!watchFile.exists()) {
            TraceLog.println(TraceLog.WARNER, "Watch File Path Not exists. Watch File Path = " + watchFilePath, this);
            writeULog("JFTJB602E", watchFilePath, null);
            ((FaAOBase) getAO()).destroyAO(null);

            return;
        }

        long lastModified = watchFile.lastModified();

        // Reparses only when the modification time changes. A parse exception destroys the AO
        // before the new time is stored, while a null result from parseXml is stored and kept
        // until the file changes again.
        if (lastModified != watchLastModified) {

            TraceLog.println(TraceLog.DEBUG_1, "watch.xml parsing.", this);

            try {
                watchFolder = parseXml(watchFile);

                TraceLog.println(TraceLog.DEBUG_1, "All Watch Folder =\n" + watchFolder, this);

            } catch (Exception ex) {
                TraceLog.println(TraceLog.WARNER, "watch.xml parse error.", this, ex);
                writeULog("JFTJB604E", watchFilePath, ex);
                ((FaAOBase) getAO()).destroyAO(null);
                return;
            }

            TraceLog.println(TraceLog.DEBUG_1, "LastModified of watch.xml changed." + watchLastModified + "-->" + lastModified, this);

            watchLastModified = lastModified;
        }

        // An empty or null map is not an error: the pass simply re-arms and checks the file again
        // next time.
        if (watchFolder == null || watchFolder.isEmpty()) {
            TraceLog.println(TraceLog.DEBUG_1, "Watch Folder Not Found.", this);
            timer.setTimer(t1Timer);
            return;
        }

        TraceLog.println(TraceLog.INFORMATION, "Folder watch start...", this);

        String tmpWatchPath = null;
        FfExternalDir tmpExtDir = null;
        // Hashtable key order is not defined, so the order in which directories are visited is not
        // fixed.
        Set tmpSet = watchFolder.keySet();
        Iterator itrSet = tmpSet.iterator();
        while (itrSet.hasNext()) {
            tmpWatchPath = (String) itrSet.next();
            tmpExtDir = watchFolder.get(tmpWatchPath);

            if (tmpExtDir == null) {
                TraceLog.println(TraceLog.WARNER, "External directory object of folder(" + tmpWatchPath + ") not found.", this);
                continue;
            } else if (!tmpExtDir.exists()) {
                TraceLog.println(TraceLog.WARNER, "External directory object of folder(" + tmpWatchPath + ") not exists.", this);
                continue;
            }

            // Loads the directory's current contents before the error, internal and target queries
            // below.
            tmpExtDir.load();

            String tmpExtDirPath = null;
            try {
                // The canonical path is used in logs and as the directory path in
                // FmFileConvStartReq; if it cannot be resolved, the directory is skipped for this
                // pass.
                tmpExtDirPath = tmpExtDir.getCanonicalPath();

                TraceLog.println(TraceLog.DEBUG_1, "External directory object of folder(" + tmpWatchPath + ") get canonical path is " + tmpExtDirPath, this);

            } catch (IOException ex) {
                TraceLog.println(TraceLog.WARNER, "External directory object of folder(" + tmpWatchPath + ") get canonical path error.", this, ex);
                continue;
            }

            TraceLog.println(TraceLog.INFORMATION, "Folder watch start...." + tmpWatchPath, this);

            // Error files are only logged with JFTJB603W and are reported again on every pass
            // while they remain.
            if (tmpExtDir.existsError()) {
                String[] errorFileName = tmpExtDir.getErrorFileName();

                TraceLog.println(TraceLog.DEBUG_1, "Folder(" + tmpWatchPath + ") exists Error file.", this);

                for (int i = 0; i < errorFileName.length; i++) {
                    TraceLog.println(TraceLog.DEBUG_1, "Error File (" + i + ") =" + tmpExtDirPath + SP + errorFileName[i] + ".", this);
                    writeULog("JFTJB603W", tmpExtDirPath + SP + errorFileName[i], null);
                }
            }


            // Each internal file gets its own transaction and goes straight to FmFileConvReq with
            // no key info and no start time; one failure destroys the AO and ends the pass without
            // re-arming.
            if (tmpExtDir.existsInternal()) {
                TraceLog.println(TraceLog.DEBUG_1, "Folder(" + tmpWatchPath + ") exists Internal file.", this);

                FfControlFile internalFile = null;
                while ((internalFile = tmpExtDir.nextInternalFile()) != null) {

                    msg = tmpExtDirPath + SP + internalFile.getControlFileName() + ","
                            + tmpExtDirPath + SP + internalFile.getDataFileName();

                    TraceLog.println(TraceLog.DEBUG_1, "Internal file.ControlFile = " + tmpExtDirPath + SP + internalFile.getControlFileName() + ",Data File = " + tmpExtDirPath + SP + internalFile.getDataFileName(), this);

//      			 アプリ内部ファイル検出ログの出力を行う。
                    writeULog("JFTJB604I", msg, null);

                    ((FaAOBase) getAO()).begin();

                    try {
                        sendFileConvReq(internalFile, null, null);
                        ((FaAOBase) getAO()).commit();
                    } catch (Exception ex) {
                        TraceLog.println(TraceLog.FATAL, "sendFileConvReq failed.", this);
                        writeULog("JFTXX004E", "", ex);
                        ((FaAOBase) getAO()).rollback();
                        ((FaAOBase) getAO()).destroyAO(ex);
                        return;
                    }

                }

            }

            FfControlFile externalFile = null;

            while ((externalFile = tmpExtDir.nextTargetFile()) != null) {

                msg = tmpExtDirPath + SP + externalFile.getControlFileName() + ","
                        + tmpExtDirPath + SP + externalFile.getDataFileName();

                TraceLog.println(TraceLog.DEBUG_1, "External file.ControlFile = " + tmpExtDirPath + SP + externalFile.getControlFileName() + ",Data File = " + tmpExtDirPath + SP + externalFile.getDataFileName(), this);

//			 アプリ外部ファイル検出ログの出力を行う。
                writeULog("JFTJB605I", msg, null);

                // The request is built from the file's current control name before renameToTmp
                // changes it, so it carries the name found in the directory.
                FmFileConvStartReq req = new FmFileConvStartReq(externalFile.getControlFileName(),
                        tmpExtDirPath,
                        externalFile.getExtTermId(),
                        externalFile.getExtFileId()
                );

                // Zero means the rename succeeded. Only then is the request sent in its own
                // transaction, and a send failure undoes the rename before rolling back and
                // destroying the AO.
                int result = externalFile.renameToTmp();

                if (result == 0) {
                    TraceLog.println(TraceLog.DEBUG_1, "External File Rename To Tmp File OK.", this);

                    try {

                        ((FaAOBase) getAO()).begin();
                        if (getOutputGate() == null) {
                            TraceLog.println(TraceLog.DEBUG_1, "Get Output Gate is null.", this);
                            String msg = "OutputGate Not Found.";
                            throw new Exception(msg);
                        }

                        getOutputGate().send(new AOMessage(req));

                        TraceLog.println(TraceLog.DEBUG_1, "Send Message FmFileConvStartReq("
                                + externalFile.getControlFileName() + "," + tmpExtDirPath + ","
                                + externalFile.getExtTermId() + "," + externalFile.getExtFileId()
                                + ").", this);

                        ((FaAOBase) getAO()).commit();

                    } catch (Exception ex) {
                        TraceLog.println(TraceLog.FATAL, "sendFmFileCovStartReq failed.", this);
                        writeULog("JFTXX004E", "", ex);
                        externalFile.renameRollback();
                        ((FaAOBase) getAO()).rollback();
                        ((FaAOBase) getAO()).destroyAO(ex);
                        return;
                    }

                } else {
                    TraceLog.println(TraceLog.DEBUG_1, "External File Rename To Tmp File Error.", this);
                    // A file that could not be renamed is logged with JFTJB608W and skipped, and
                    // the loop goes on to the next target file.
                    String fn = (tmpExtDirPath + SP + externalFile.getControlFileName());

//			 rename 失败记录日志的输出。
                    writeULog("JFTJB608W", fn, null);

                    TraceLog.println(TraceLog.WARNER, "renameToTmp Error. External File Name = " + fn, this);
                }
            }


        }

        // Re-arming last means the next expiry is counted from the end of this pass.
        timer.setTimer(t1Timer);

    }

    /**
     * Renames the control file to the start state, then sends FmFileConvReq with its absolute path
     * and regUnyoId. A failed rename is undone and the method returns normally, so the caller
     * commits with no message sent; a failed send undoes the rename and rethrows.
     */
    private void sendFileConvReq(FfControlFile cFile, FdiFileKeyInfo fileKeyInfo, String sStrYmdhmsm) throws Exception {


        if (cFile.renameToStart() != 0) {
            TraceLog.println(TraceLog.WARNER, "renameToStart Error.", this);
            cFile.renameRollback();
            return;
        }

        FmFileConvReq req = new FmFileConvReq(fileKeyInfo,
                cFile.getAbsolutePath(),
                regUnyoId, sStrYmdhmsm
        );


        try {
            if (getOutputGate() == null) {
                TraceLog.println(TraceLog.DEBUG_1, "Get Output Gate is null.", this);
                String msg = "OutputGate Not Found.";
                throw new Exception(msg);
            }

            getOutputGate().send(new AOMessage(req));

        } catch (Exception e) {
            TraceLog.println(TraceLog.FATAL, "sentFmFileConvReq failed.", this);
            cFile.renameRollback();

            throw e;
        }

    }

    /**
     * Builds a fresh directory map from the watch file and returns null when the document, the
     * root element or the dir list is missing. Directories that cannot be used are skipped, so the
     * map it returns may be empty, and the input stream is closed in finally with close errors
     * ignored.
     */
    private Hashtable<String, FfExternalDir> parseXml(File watchFile) throws Exception {

        if (watchFile == null) {
            TraceLog.println(TraceLog.DEBUG_1, "Watch file is null.", this);
            return null;
        }

        Hashtable<String, FfExternalDir> tmpWatchFolder = new Hashtable<>();


        InputStream in = null;
        try {

            XercesParser cc = new XercesParser();

            in = new FileInputStream(watchFile);
            InputSource inS = new InputSource(in);

            // リーダーで解析しDocumentオブジェクトを返す。
            Document doc = cc.parse(inS);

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

            if (nodes == null) {
                TraceLog.println(TraceLog.DEBUG_1, "Child Node(" + CHILDNODE_DIR + ") is null.", this);
                return null;
            }


            File tmpFile = null;
            String attPath = null;
            String attSubDir = null;

            // Consumes the dir list from the front, so each element is handled once in document
            // order.
            while (nodes.size() > 0) {
                node = (Node) nodes.remove(0);

                if (node == null) {
                    TraceLog.println(TraceLog.DEBUG_1, "Child Node is null.", this);
                    continue;
                }


                nc = new NodeChooser(node);
                attPath = nc.getNodeAttrValue(ATTRIBUTE_PATH);
                attSubDir = nc.getNodeAttrValue(ATTRIBUTE_SUBDIR);

                // An entry with no path attribute is skipped; a path that does not exist or is not
                // a directory is logged as a warning and skipped.
                if (attPath == null) {
                    TraceLog.println(TraceLog.DEBUG_1, "Path of Node is null.", this);
                    continue;
                }

                tmpFile = new File(attPath);

                if (tmpFile.exists() && tmpFile.isDirectory()) {

                    // The dir element's children become optional parameters, with the trimmed name
                    // mapped to the trimmed first child value, or to an empty string when it has
                    // none; for example a child prefix holding " ab " becomes prefix=ab. Children
                    // whose names are blank are skipped.
                    HashMap<String, String> params = null;
                    Vector extNodes = nc.getChildNodes();
                    if (extNodes != null && extNodes.size() > 0) {
                        for (int i = 0; i < extNodes.size(); i++) {
                            Node ext = (Node) extNodes.elementAt(i);
                            String n = ext.getNodeName();
                            if (n != null) {
                                n = n.trim();
                            } else {
                                continue;
                            }

                            if (n.length() == 0) {
                                continue;
                            }

                            String v = null;
                            Node extv = ext.getFirstChild();
                            if (extv == null) {
                                v = new String();
                            } else {
                                v = extv.getNodeValue();
                                if (v == null) {
                                    v = new String();
                                } else {
                                    v = v.trim();
                                }
                            }

                            if (params == null) {
                                params = new HashMap<String, String>();
                            }
                            params.put(n, v);
                        }
                    }

                    // subDir yes, in any letter case, registers each immediate subdirectory
                    // instead of the directory itself, without descending further and ignoring
                    // plain files; any other value registers the directory alone.
                    if (!"yes".equalsIgnoreCase(attSubDir)) {

                        // SubDir 不要
                        String tmpPath = tmpFile.getCanonicalPath();

                        FfExternalDir ed = new FfExternalDir(tmpPath, mode);
                        if (params != null) {
                            ed.setOptionalParams(params);
                        }

                        // Keys are canonical paths, so when two entries resolve to the same
                        // directory, the one parsed later replaces the earlier one.
                        tmpWatchFolder.put(tmpFile.getCanonicalPath(), ed);


                    } else {
                        // SubDir 必要
                        File[] subFile = tmpFile.listFiles();

                        // For example, path /in with subDir YES and contents a, b and x.txt yields
                        // entries for /in/a and /in/b, and all of them receive the same params map
                        // instance.
                        for (int i = 0; i < subFile.length; i++) {
                            File tmpSubFile = subFile[i];


                            if (tmpSubFile.isDirectory()) {

                                String tmpPath = tmpSubFile.getCanonicalPath();

                                FfExternalDir ed = new FfExternalDir(tmpPath, mode);
                                if (params != null) {
                                    ed.setOptionalParams(params);
                                }

                                tmpWatchFolder.put(tmpPath, ed);
                            }
                        }
                    }
                } else {
                    TraceLog.println(TraceLog.WARNER, "Watch Directory Not Found. dirPath = " + attPath, this);
                }

            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // nothing to do, ignore
            }
        }

        return tmpWatchFolder;
    }

}
