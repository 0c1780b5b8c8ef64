/*
 * Watches an external directory on a repeating timer and feeds the files found there into the
 * file-conversion flow by sending messages through the output gate. startWatching must run first:
 * it creates the FfExternalDir and arms the Timer, whose expiry calls timerExpired. Each expiry
 * loads the directory, handles internal-status files with sendFileConvReq, renames each new
 * external control file to its temporary state and sends a conversion start request, then rearms
 * the timer. executeFileConv handles the confirmation to that start request, while
 * executeMdnRegist fills the shared ctrlFileInfo under a lock and register writes it as a new
 * control file. Message handlers bracket their work in the AO's begin and commit or rollback, and
 * call destroyAO on failures they cannot recover from.
 */
package vic.jft.ao.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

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
import vic.jft.message.FmMDNRegReq;
import vic.jft.message.info.FmiUserInfo;
import vic.jft.util.FuPathName;
import vic.jplan.apbase.AOMessage;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * ファイル内部化の監視指示
 */
public class FamEFileKansi extends FamAOMainBase implements TimerEventListener {
    /**
     * Sort modes passed to FfExternalDir; startWatching picks FILE_NAME only when the AO property
     * SortMode is exactly "FILE_NAME", and LAST_MODIFIED for any other value or when it is unset.
     */
    public static int LAST_MODIFIED = 1;
    public static int FILE_NAME = 2;

    /** 外部ファイルを検索するインターバル(秒単位) */
    private int t1Timer = 30;

    /** タイマー */
    private Timer timer = null;

    /** 外部ディレクトリ */
    private FfExternalDir externalDir = null;

    /** 登録実施部署ID */
    private String regUnyoId = null;

    /** ログ用メッセージ */
    private String msg = "";

    /** ソートモード (1:LAST_MODIFIED 2:FILE_NAME) */
    private int mode = LAST_MODIFIED;

    /** 外部登録時の日付フォーマット */
    private static final String DATE_PATTERN = "yyyyMMddHHmmssSSS";

    /** ロックオブジェクト */
    private Object lock = new Object();

    /** ドメイン名 */
    private String domain = null;

    /** ファイル情報 */
    private Properties ctrlFileInfo = new Properties();
    /**
     * Keys of the properties that register writes into a control file; DATATYPE and TYPE always
     * get the fixed values MDN and DEFAULT_TYPE in executeMdnRegist, and DESTINATION holds the
     * destination ID of the request.
     */
    private static final String DESTINATION = "DestinationId0";
    private static final String FILEID      = "FileId";
    private static final String REGDATE     = "RegDate";
    private static final String LOADNO      = "LoadNo";
    private static final String TYPE        = "Type";
    private static final String DEFAULT_TYPE= "internal";
    private static final String USER_INFO   = "UserInfo";
    private static final String ACTION      = "Action";
    private static final String ACTION_TIME = "Time";
    private static final String PRIORITY    = "Priority";
    private static final String MESSAGEID   = "MessageId";
    private static final String SMESSAGEID  = "SMessageId";
    private static final String DISPOSITION = "Disposition";
    private static final String FORCE_SEND  = "ForceSend";
    private static final String ACTION_MODE = "ActionMode";
    private static final String SUBJECT     = "Subject";
    private static final String DATATYPE    = "DataType";
    private static final String MDN         = "MDN";

    /**
     * コンストラクタ
     */
    public FamEFileKansi(FaAOBase ao) {
        super(ao); 
    }

    /**
     * 壱番Timerの設定(外部ディレクトリを検索する間隔)
     * @param t1Timer 壱番タイマ
     */
    public synchronized void setT1Timer(int t1Timer) {
        // Logs the old and new interval as "old,new" before storing it; the running timer is not
        // changed here, and the new value takes effect the next time setTimer is called with this
        // field.
        msg = this.t1Timer + "," + t1Timer;
        writeULog("JFTEK005I", msg, null);
        this.t1Timer = t1Timer;
    }    
    
    /**
     * ファイル登録実施部署を設定します。
     */
    private void setRegUnyoId() throws JFTAOMainException, JFTTableException {
        // Looks up the file-table row whose ShFlKbn is "T" and keeps its unyo ID as regUnyoId,
        // which sendFileConvReq puts into every FmFileConvReq.
        FamSupportFileMng supportFM = new FamSupportFileMng((FaAOBase)getAO(), FaAOBase.DB_FILE);
        //ファイル登録実施部署がなければエラーにする
        supportFM.infoFILE = supportFM.tableFILE.selectByShFlKbn("T");
        if (supportFM.infoFILE == null)
            throw new JFTAOMainException("REGISTER FILE INFO NOT FOUND.");

        regUnyoId = supportFM.infoFILE.getUnyoId();
    }

    /**
     * AO解放(ファイナライザー)
     */
    public void finalizeAO() {
        //タイマーを解放する。
        timer = null;
        externalDir = null;
    }

    /**
     * ファイル内部化監視を開始します。
     */
    public void startWatching(String fileDir) {

        File kansiDir = new File (fileDir);
        // A missing directory is logged and the AO is destroyed before any timer exists, so
        // watching never starts.
        if (!kansiDir.exists()) {
            //ディレクトリが存在しない
            writeULog("JFTEK002E", fileDir, null);
            ((FaAOBase)getAO()).destroyAO(null);
            return;
        }

        String sortMode = null;
        sortMode = ao.getStringAOMProperty("AO", "SortMode");
        if(sortMode != null) {
            if("FILE_NAME".equals(sortMode)) {
                mode = FILE_NAME;
            }
            else {
                mode = LAST_MODIFIED;
            }
        }
        else {
            mode = LAST_MODIFIED;
        }

        TraceLog.println(TraceLog.INFORMATION, "SortMode(1=FILE_NAME, 2=LAST_MODIFIED): " + mode, this);

        // The directory object keeps the chosen sort mode and is shared by every later timer
        // expiry and by executeFileConv, which looks up temporary files through it.
        externalDir = new FfExternalDir(fileDir,mode);

        // タイマの生成
        timer = new Timer(this);

        // Arms the first expiry after t1Timer seconds; timerExpired calls setTimer again at the
        // end of a full pass, which keeps the polling going.
        writeULog("JFTEK001I", fileDir + "," + t1Timer, null);

        //Timer設定
        timer.setTimer(t1Timer);
    }

    /**
     * ファイル形式変換要求監視起動応答を処理します。
     */
    public void executeFileConv(FmFileConvStartCnf cnf) {

        ((FaAOBase)getAO()).begin();
        // Set when the confirmed name carries the status-error suffix; an incomplete confirmation
        // then renames the control file to error instead of to wait.
        boolean sterr = false; //秩序異常を持つControlFileかどうか

        //FmFileConvStartCnfからファイル名を取得
        String fileName = cnf.getFileName();

        //ControlFile秩序異常を持っていることは前提としているが初期化のタイミングによる
        //例外の発生は考慮しておきたい。
        int suffixPoint = 0;
        // Example: "a.jcf.sterr" is cut at the suffix to "a", and that base name is what
        // getTmpFile looks up and what the response reports.
        if((suffixPoint = fileName.lastIndexOf(".jcf.sterr")) != -1) {
            //秩序異常の文字が後に付加されているので取る必要がある。
            fileName = fileName.substring(0,suffixPoint);
            TraceLog.println(TraceLog.INFORMATION, "Status error for control File " + fileName, this);
            sterr = true;
        }
        FfControlFile cFile = null;
        try {
            // Failure to get the temporary file ends the request here: a failed FmFileConvRes goes
            // back through the output gate, and nothing is renamed to start.
            cFile = externalDir.getTmpFile(fileName);
        }
        catch(JftFileException ex) {
            TraceLog.println(TraceLog.WARNER, "Get temporally file failed. fileName=" + fileName, this, ex);
            //外部ディレクトリ処理部でのJftFileExceptionはこのクラスと対象ファイルに依存するので
            //    このメソッド内で個別の捕捉を行うことで
            //    情報の捨象化を防ぐ
            Exception detail = (Exception)ex.getDetail();
            String userInfo = null;

            //  例外発生時に同一性を担保するためにユーザ情報を格納する。
            if(cFile != null)
                userInfo = cFile.getUserInfo();

            //失敗応答を外部サブシステムに送信します。
            FmFileConvRes res = new FmFileConvRes(cnf.getFileKeyInfo(),//FdiFileKeyInfo
                                                  fileName, //String controlFileName,
                                                  "", //String dataFileName,
                                                  cnf.getSStrYmdhmsm(), //String cnfSStrYmdhmsm,
                                                  false, //boolean complete,
                                                  0, //int nFillDataRcdNumber,
                                                  "", //String failtMsg,
                                                  "", //String failtTraceMsg,
                                                  new FmiUserInfo(
                                                          null
                                                          ,null
                                                          ,userInfo
                                                    )
                                                  , 0L
                                                );
            res.setComplete(false);
            try {
                //外部Gateにおくる
                getOutputGate().send(new AOMessage(res));
                // A missing file is only logged; any other cause moves the control file, by name,
                // to its error state before the commit.
                if(detail instanceof FileNotFoundException) {

                    writeULog("JFTEK003W", fileName, detail);
                }
                else {

                    //テンポラリファイルからエラーファイルへ
                    writeULog("JFTEK002W", fileName, detail);

                    FfControlFile.renameToError(fileName);
                }
                ((FaAOBase)getAO()).commit();
            }
            catch (Exception sex) {
                //失敗メッセージ送信エラー
                writeULog("JFTEK002W", fileName, detail);
                // If sending or renaming fails, the transaction is rolled back and the AO
                // destroyed instead of committing.
                writeDLog("JFTXX004E", "", sex);
                ((FaAOBase)getAO()).rollback();
                ((FaAOBase)getAO()).destroyAO(sex);
            }
            return;
        }


        // A complete confirmation renames the control file to start and sends FmFileConvReq with
        // the key info and start timestamp from the confirmation; an exception there rolls back
        // and destroys the AO before the commit below.
        if (cnf.isComplete()) {
            writeDLog("JFTEK004I", "", null);
            try {
                sendFileConvReq(cFile, cnf.getFileKeyInfo(), cnf.getSStrYmdhmsm());
            }
            catch(Exception ex) {
                TraceLog.println(TraceLog.FATAL, "sendFIleConvReq failed.", this);
                writeULog("JFTXX004E", "", ex);
                ((FaAOBase)getAO()).rollback();
                ((FaAOBase)getAO()).destroyAO(ex);
                return;
            }
        }
        else {
            // An incomplete confirmation sends nothing; the control file goes to the wait state,
            // or the error state when it carried the status-error suffix, and the commit below
            // still runs.
            writeDLog("JFTEK004W", fileName, null);
            if(sterr) {
                //ControlFileひとつ前のRenameが成功した段階で
                //cFile=FfControlFileのFileオブジェクトはリネームされて
                //いるが、FfControlFile側のリネーム属性はまだ変更されていない
                cFile.renameToError();
            }
            else {
                cFile.renameToWait();
            }
        }

        ((FaAOBase)getAO()).commit();
    }

    /**
     * 外部ディレクトリ登録要求を処理します。
     */
    public void executeMdnRegist(FmMDNRegReq cnf) {

        ((FaAOBase)getAO()).begin();

        String info = "recevie(" + cnf.getFileKeyInfo() + "," + cnf.getSMsgId() + ")";
        TraceLog.println(TraceLog.DEBUG_1, info, this);

        //配信IDがなければエラー
        if (cnf.getUnyoId() == null && cnf.getRegYmd() == null && (cnf.getSMsgId() == null || cnf.getSMsgId().length() == 0)) {
            // The request is rejected only when the unyo ID, the registration date and the S
            // message ID are all missing; any one of them is enough to continue. The rejection is
            // committed rather than rolled back.
            String msgUID = "Parameter 'UnyoId' Not Found!";
            writeULog("JFTEK007E", msgUID);
            ((FaAOBase)getAO()).commit();
            return;
        }

        //ディポジションフラグがなければエラー
        if (cnf.getDisposition() == null) {
            String msgDis = "Parameter 'Disposition' Not Found!";
            writeULog("JFTEK008E", msgDis);
            ((FaAOBase)getAO()).commit();
            return;
        }

        if(cnf.getSendFlag()) {
            cnf.setSendFlag(true);
        }

        // ctrlFileInfo is one Properties object reused by every request, so it is cleared, filled
        // and written by register inside the same lock; without the lock two requests could mix
        // their keys in one file.
        synchronized (lock) {
            ctrlFileInfo.clear();

            // 拡張情報 [0.0]
            ctrlFileInfo.setProperty(DATATYPE, MDN);

            // 拡張情報 [0.1]
            ctrlFileInfo.setProperty(TYPE, DEFAULT_TYPE);

            // ユーザ情報の設定
            if(cnf.hasUserInfo())
                ctrlFileInfo.setProperty(USER_INFO, cnf.getUserInfo());

            // 相手宛先IDの設定
            ctrlFileInfo.setProperty(DESTINATION, cnf.getDesId());

            // ActionIDの設定
            if(cnf.hasAction())
                ctrlFileInfo.setProperty(ACTION, cnf.getAction());

            // ActionTimeの設定
            if(cnf.hasTime())
                ctrlFileInfo.setProperty(ACTION_TIME, cnf.getTime());

            // Priorityの設定
            if(cnf.hasPriority())
                ctrlFileInfo.setProperty(PRIORITY, cnf.getPriority());

            // Subjectの設定
            if(cnf.hasSubject())
                ctrlFileInfo.setProperty(SUBJECT, cnf.getSubject());

            // message-idの設定
            if(cnf.hasMsgId())
                ctrlFileInfo.setProperty(MESSAGEID, cnf.getMsgId());

            if(cnf.hasSMsgId())
                ctrlFileInfo.setProperty(SMESSAGEID, cnf.getSMsgId());

            //配信ＩＤの設定
            if(cnf.hasUnyoId()) {
                // FileId and LoadNo are written only when the request has an unyo ID; RegDate
                // additionally needs a non-null registration date.
                ctrlFileInfo.setProperty(FILEID, cnf.getUnyoId());
                if(cnf.getRegYmd() != null)
                    ctrlFileInfo.setProperty(REGDATE, cnf.getRegYmd());
                ctrlFileInfo.setProperty(LOADNO, Integer.toString(cnf.getLoadNo()));
            }

            //Dispositionを設定
            ctrlFileInfo.setProperty(DISPOSITION, cnf.getDisposition());

            //ForceSendを設定
            ctrlFileInfo.setProperty(FORCE_SEND, String.valueOf(cnf.getSendFlag()));

            //ActionModeを設定
            if(cnf.hasSendMode())
                ctrlFileInfo.setProperty(ACTION_MODE, cnf.getSendMode());

            // A failed write rolls back and destroys the AO; returning from inside the
            // synchronized block releases the lock, and the commit below is skipped.
            try {
                register(cnf);
            }
            catch(Exception e) {
                TraceLog.println(TraceLog.FATAL, "register failed.", this, e);
                writeULog("JFTEK009E", e);
                ((FaAOBase)getAO()).rollback();
                ((FaAOBase)getAO()).destroyAO(e);
                return;
            }
        }

        ((FaAOBase)getAO()).commit();
    }

    /**
     * Builds the control file path as extdir/timestamp_dest_fileId_unique and writes ctrlFileInfo
     * there. With destination "A,B", unyo ID "F1" and unique -42 the name part is
     * timestamp_A__F1_42: only the first destination is kept and marked with a double underscore,
     * the sign of unique is dropped, and empty destination or ID parts are left out. A null
     * request gives timestamp_ followed by the positive hash of the current millisecond string.
     */
    public void register(FmMDNRegReq cnf) throws Exception {
        // The domain is resolved once and cached, with "JFT" used when the property is absent. The
        // external directory defaults to "<PN_DATA dir of the domain>/external".
        if(domain == null) {
            domain = SystemManager.getProperty("vic.aom.default.domain");
            if(domain == null) {
                domain = "JFT";
            }
        }

        // An empty or missing extdir property falls back to the default; the directory is not
        // created here, so opening the output stream fails if it does not exist.
        String ext = SystemManager.getProperty("vic." + domain + ".prop.extdir");
        if((ext == null) || (ext.length() == 0)) { 
            ext = FuPathName.getDir(FuPathName.PN_DATA, domain) + File.separator + "external";
        }

        // The timestamp has millisecond precision and a fixed width, so generated names sort by
        // creation time.
        DateTimeObject datetime = new DateTimeObject(DATE_PATTERN);
        String s1 = datetime.getCurrentDateTime();
    
        long unique = 0;
        if(cnf == null)
            unique = Long.toString(System.currentTimeMillis()).hashCode(); 
        else
            unique = cnf.getUnique();
    
        if(unique < 0)
            unique *= -1;
        
        //should add check that duplication of filename is occured ot not

        StringBuffer sb = new StringBuffer(256);
        sb.append(s1); //fixed length
        sb.append("_");
        if(cnf != null) {
            String dest = null;
            dest = cnf.getDesId();

            String fid = null;
            fid = cnf.getUnyoId();
            if((dest != null) && (dest.length() > 0)) {
                int dhpos = dest.indexOf(",");    // destination複数性有
                if(dhpos < 0) {
                    sb.append(dest);
                    sb.append("_");
                }
                else {
                    sb.append(dest.substring(0,dhpos));
                    sb.append("__");
                }
            }
            if((fid != null) && (fid.length() > 0)) {
                sb.append(fid);
                sb.append("_");
            }
        }

        sb.append(unique);

        //register
        register(ext + File.separator + new String(sb));
    }

    /**
     * 拡張プロパティをJCFファイルに登録します。
     * @param fileName String JCFファイル名
     */
    public void register(String fileName) throws Exception {
        // Writes to "name.jcf.pre" first and only then renames to "name.jcf", so the .jcf name
        // appears once its content is complete.
        String jcffilename = fileName + ".jcf";
    
        String savefilename = jcffilename + ".pre";
    
        File jcfFile = new File(jcffilename);
        File preFile = new File(savefilename);
    
        FileOutputStream fos = null;
    
        System.out.println("register... " + jcfFile.getName());
    
        try {
            fos = new FileOutputStream(preFile);
            // The header comment that store writes is the current time in the same pattern as the
            // file names.
            ctrlFileInfo.store(fos, DateTimeObject.getCurrentString(DATE_PATTERN));
            fos.flush();
            fos.close();
            fos = null;
    
            // A failed rename is only traced: no exception is raised, the caller commits, and the
            // .pre file stays behind.
            if(!preFile.renameTo(jcfFile)) {
                TraceLog.println(TraceLog.FATAL, "JCF file rename failed.from" + 
                            preFile.getName() + " to" + jcfFile.getName(), this);
            }
        }
        catch(Exception e) {
            throw e;
        }
        finally {
            // On a failed write the stream is closed here, and any close error is ignored so the
            // original exception is the one that reaches the caller.
            if(fos != null) {
                try { fos.close(); }catch(Exception e) {}
            }
        }
    
    }


    /**
     * 壱番タイマー タイマー満了通知を受け取り外部ディレクトリを検索し、ファイル形式変換要求を開始します。
     * @param e TimerEvent
     */
    @Override
    public void timerExpired(TimerEvent e) {

        /* 登録実施部署IDを取得していなければ取得する */
        if (regUnyoId == null) {
            // The registration unyo ID is fetched on the first expiry and retried on later ones;
            // until it succeeds, the timer is just rearmed and no file is processed.
            try {
                setRegUnyoId();
            }
            catch(Exception ex) {
                TraceLog.println(TraceLog.WARNER, "setRegUnyoId failed.", this);
                writeULog("JFTEK006W", "", ex);
                // タイマを回転させて異常に対応する。
                timer.setTimer(t1Timer);
                return;
            }
        }

        /* 外部ディレクトリから内部処理対象ファイルをロードします。 */
        externalDir.load();

        FfControlFile internalFile = null;
        FfControlFile externalFile = null;

        /* 異常ファイルが存在している場合 */
        if(externalDir.existsError()) {
            // Error files are only logged, one warning per name, on every expiry in which load
            // reports them.
            String[] errorFileName = externalDir.getErrorFileName();
            int count = errorFileName.length;
            for(int i = 0; i < count; i++)
                writeULog("JFTEK001W", errorFileName[i], null);
        }

        /* 内部ステータス処理対象ファイルが存在している場合 */
        if(externalDir.existsInternal()) {

            // Each internal-status file is sent in its own transaction with no key info or start
            // timestamp; the first failure destroys the AO and returns without rearming the timer,
            // so later files and the external scan are skipped.
            while ((internalFile = externalDir.nextInternalFile()) != null) {

                msg = internalFile.getControlFileName() + "," + internalFile.getDataFileName();
                writeULog("JFTEK002I", msg, null);

                ((FaAOBase)getAO()).begin();

                try {
                    /* ファイル形式変換要求開始処理 */
                    sendFileConvReq(internalFile, null, null);

                    ((FaAOBase)getAO()).commit();
                }
                catch (Exception ex) {
                    TraceLog.println(TraceLog.FATAL, "sendFileConvReq failed.", this);
                    writeULog("JFTXX004E", "", ex);
                    ((FaAOBase)getAO()).rollback();
                    ((FaAOBase)getAO()).destroyAO(ex);
                    return;
                }
            } // end while(Internal Files)
        }

        /* 外部ファイル処理対象ファイルが存在している場合 */
        while ((externalFile = externalDir.nextTargetFile()) != null) {
            msg = externalFile.getControlFileName() + "," + externalFile.getDataFileName();
            writeULog("JFTEK003I", msg, null);

            // The start request is built before the rename, from the name the control file had
            // when found.
            FmFileConvStartReq req =
                        new FmFileConvStartReq(externalFile.getControlFileName(),
                                               externalFile.getExtTermId(),
                                               externalFile.getExtFileId());

            // Only a result of 0 counts as success; the file is then in its temporary state, which
            // executeFileConv looks up through getTmpFile when the confirmation arrives.
            int result = externalFile.renameToTmp();

            if(result == 0) {
                try {
                    ((FaAOBase)getAO()).begin();

                    getOutputGate().send(new AOMessage(req));

                    ((FaAOBase)getAO()).commit();
                    continue;
                }
                catch(Exception ex) {
                    // A send failure renames the file back, rolls back and destroys the AO, ending
                    // the scan without rearming the timer.
                    TraceLog.println(TraceLog.FATAL, "sendFmFileCovStartReq failed.", this);
                    writeDLog("JFTXX004E", "", ex);
                    externalFile.renameRollback();
                    ((FaAOBase)getAO()).rollback();
                    ((FaAOBase)getAO()).destroyAO(ex);
                    return;
                }
            }//リネームに失敗した時の処理
            // A failed rename only logs a warning and moves on to the next file; no request is
            // sent for this one.
            String fn = externalFile.getControlFileName();
            writeULog("JFTEK005W", fn, null);
            TraceLog.println(TraceLog.WARNER, "renameToTmp Error. External File Name = " + fn, this);

        }//while
        // Rearms the timer only after a full pass; the early returns above leave it unarmed.
        timer.setTimer(t1Timer);
    }

    /**
     * ファイル形式変換要求を送信します。
     * @param cFile ControlFile
     * @param fileKeyInfo FdiFileKeyInfo
     * @param sStrYmdhmsm String
     */
    private void sendFileConvReq(FfControlFile cFile
                                 ,FdiFileKeyInfo fileKeyInfo
                                 ,String sStrYmdhmsm) throws Exception {

        //ControlFileのリネーム処理を行う
        if(cFile.renameToStart() != 0) {
            // A failed rename to start is rolled back and the method returns normally, so the
            // caller commits and no request is sent.
            TraceLog.println(TraceLog.WARNER, "renameToStart Error.", this);
            cFile.renameRollback();
            return;
        }

        /* 内部ステータス制御 (JCF.START)要求をFmFileConvReqに対して送信します。 */
        FmFileConvReq req =
           new FmFileConvReq(fileKeyInfo // FileKeyInfo
                             ,cFile.getAbsolutePath() // String controlFileName,
                             ,regUnyoId  // String unyoId,
                             ,sStrYmdhmsm);// String sStrYmdhmsm

        try {
            // When the send fails the control file is renamed back before the exception goes to
            // the caller, which rolls back and destroys the AO.
            getOutputGate().send(new AOMessage(req));
        }
        catch (Exception e) {
            TraceLog.println(TraceLog.FATAL, "sentFmFileConvReq failed.", this);
            cFile.renameRollback();
            throw e;
        }
    }
}
