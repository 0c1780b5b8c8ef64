/*
 * Handles a merge-completion response for a sender partner file, in which a source (moto) file has
 * been appended to a destination (saki) file. execute runs a fixed sequence. It locks and reads
 * the destination, then either re-issues the merge request if the destination is still in
 * communication, or marks the source complete and reloads it. It then folds source values into the
 * destination's file-management and result rows, records the merge in the HMrg table, and adjusts
 * schedule or term-act rows before choosing a reply message. The steps share state through fields:
 * sakiInfo holds the destination as read before the update, motoInfo the source, and the inherited
 * infoFILEMNG record carries the destination's new values forward. Each step returns 0 or a
 * negative code, execute stops at the first nonzero one, and the caller then reads getSendMsg and
 * getSendAONm.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaHaisinPMergeKanryo;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMergeReq;
import vic.jft.message.FmHAppendEndRes;
import vic.jft.message.FmMngKeyMsg;
import vic.jft.message.FmScheAddReq;
import vic.jft.message.FmScheUpdReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.message.info.FmiHmrgAfInfo;
import vic.jft.message.info.FmiHmrgBfInfo;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jft.util.CalcSaveDate;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.TraceLog;

/**
 *
 * 発信パートナーファイル結合完了制御<BR>
 * １、宛先ファイルのロックを取得する<BR>
 * ２、宛先ファイルが通信中の場合、結合要求を再送する<BR>
 * ３、元ファイルを結合完了にする。<BR>
 * ４、宛先ファイルの状態に従い、結合完了にする。<BR>
 * ５、ファイル結合情報テーブルに登録する<BR>
 * ６、宛先ファイルの状態に従い、スケジュールを更新する<BR>
 * ７、メールを送信する<BR>
 * ８、スケジュール更新要求を作成する<BR>
 *
 *
 */
public class FamHaisinPMergeKanryo extends FamFileMngSubBase {

    // 信頼性制御サービス
    private static final String AONM_HASSINSCH = FrRes.getValue("ao.File",
            "AONM_HASSINSCH");
    /**
     * Target AO names for schedule messages. The edit methods pick AONM_HASSINSCH when
     * sakiInfo.isCenterActFile() is true and AONM_TYAKUSINSCH otherwise.
     */
    private static final String AONM_TYAKUSINSCH = FrRes.getValue("ao.File",
            "AONM_TYAKUSINSCH");

    // メール送信
    private static final String AONM_MAILSEND = FrRes.getValue("ao.Register",
            "AONM_MAILSEND");

    /**
     * AO name returned by getSendAONm. The schedule edit methods set it together with sendMsg, and
     * editFileMergeReq sets it to null when the merge request is re-issued.
     */
    private String sendAONm = null;

    /**
     * Message returned by getSendMsg. execute resets it to null on entry, so it stays null
     * whenever no edit method runs: on an early error, on the non-Sky return, when the destination
     * ends in status 030, or when editSendMsg finds nothing changed.
     */
    private FmBaseMsg sendMsg = null;

    /**
     * Destination file-management row, read under lock by selectSakiFileInfo. It is not re-read
     * after completeSakiFile writes the new values, so later steps compare it with infoFILEMNG to
     * see what the merge changed.
     */
    private FdiFileMngInfo sakiInfo = null;

    /**
     * Source file-management row. selectMotoFileInfo loads it only after completeMotoFile has
     * updated that row. completeSakiFile and insertHaisinMergeTable read it, so it must be set
     * before either of them runs.
     */
    private FdiFileMngInfo motoInfo = null;

    /**
     * Calendar helper for save-date calculation. It is created on first use from the current DB
     * connection and reused by every later call on this instance.
     */
    private CalcSaveDate cal = null;

    /**
     * The schedule and term-act tables come from the AO once the constructor has set the table
     * mask. selectSakiFileInfo uses them to take locks.
     */
    private FdJFTScheduleTable schTable = null;

    private FdJFTTermActTable actTable = null;

    /**
     * Gets the final moto, saki and file-management state from execute. It is called once per
     * successful run that is not a retry: either just before the non-Sky early return or at the
     * end of execute.
     */
    private FamSupportProcStatusChg supportProc;

    /**
     * Mail is sent only when the AO property MailSend is true.
     */
    private boolean isMailSend = false;

    public FamHaisinPMergeKanryo(FaHaisinPMergeKanryo kanryoAO) {
        super(kanryoAO);

        initialize(FaAOBase.DB_TERM);
        String mode = SkyFileOpr.isHookupSkyServer() ? "ON" : "OFF";
        TraceLog.println(TraceLog.INFORMATION,
                "HOOKUP SKY SERVER " + mode, this);

        // The mask is set before createTable so that the schedule and term-act tables exist for
        // the two getTable calls that follow.
        kanryoAO.setTableMask(FaAOBase.DB_TERMACT | FaAOBase.DB_SCHEDULE);
        kanryoAO.createTable();

        schTable = (FdJFTScheduleTable) kanryoAO
                .getTable(FaAOBase.DB_SCHEDULE);
        actTable = (FdJFTTermActTable) kanryoAO
                .getTable(FaAOBase.DB_TERMACT);

        Boolean mailSend = ((FaAOBase)getAO()).getBooleanAOMProperty("AO","MailSend");        
        // A null Boolean from the property lookup becomes false here instead of failing on
        // unboxing.
        isMailSend = (mailSend == null) ? false : mailSend;
        //スーパ稼働／サポ通連動監視
        supportProc = new FamSupportProcStatusChg(kanryoAO);
    }

    /**
     *
     * 発信パートナーファイル結合完了を処理する。<br>
     * 
     * @param request
     *            発信パートナーファイル結合完了要求
     * @return 処理結果 0以上:正常終了時の状態、0未満:異常終了
     */
    public int execute(FmHAppendEndRes request) {

        // 送信メッセージの初期化
        sendMsg = null;
        // Return contract: 0 means done, including the retry path. -1 is a table or calendar
        // failure, -2 a missing row or AO-level error, and -3 a deadlock.
        int rtn = 0;

        // Must run first. It loads sakiInfo and takes the schedule, file-management and term-act
        // locks before any row is changed.
        if ((rtn = selectSakiFileInfo(request)) != 0) {
            TraceLog.println(TraceLog.WARNER, "selectSakiFileInfo() break rtn="
                    + rtn, this);
            return rtn;
        }

        // 宛先ファイルが通信中なら結合要求を再送する
        if (isCommunicatedSakiFile(request)) {
            // The retry path ends here without changing the destination: the source is reset to
            // status 120 and sendMsg becomes a merge request. The warning trace is written even
            // when rtn is 0.
            rtn = retryMerge(request);
            TraceLog.println(TraceLog.WARNER, "retryMerge() break rtn="
                    + rtn, this);
            return rtn;
        }

        // The source is completed before it is reloaded, so motoInfo is read only after its status
        // 122 update.
        if ((rtn = completeMotoFile(request)) != 0) {
            TraceLog.println(TraceLog.WARNER, "completeMotoFile() break rtn="
                    + rtn, this);
            return rtn;
        }

        if ((rtn = selectMotoFileInfo(request)) != 0) {
            TraceLog.println(TraceLog.WARNER, "selectMotoFileInfo() break rtn="
                    + rtn, this);
            return rtn;
        }

        // Leaves infoFILEMNG keyed to the destination, holding its new status, start time,
        // priority and merge count. Every remaining step reads these values.
        if ((rtn = completeSakiFile(request)) != 0) {
            TraceLog.println(TraceLog.WARNER, "completeSakiFile() break rtn="
                    + rtn, this);
            return rtn;
        }

        if ((rtn = insertHaisinMergeTable(request)) != 0) {
            TraceLog
                    .println(TraceLog.WARNER,
                            "insertHaisinMergeTable() break rtn=" + rtn, this);
            return rtn;
        }

        // Set only when the schedule row is deleted just below.
        boolean SchDelFlg = false;
        // infoFILEMNG's status is the one completeSakiFile just chose. It is 030 only when the
        // source send class is W and the destination was 030 or 152, and this branch skips
        // term-act work and message building.
        if("030".equals(infoFILEMNG.getFlSts())){
            // Tests the destination status from before the merge. A 152 destination merged with a
            // W source loses its schedule row.
            if("152".equals(sakiInfo.getFlSts())){
                if ((rtn = deleteScheduleTable()) != 0) {
                    TraceLog.println(TraceLog.WARNER,
                            "deleteScheduleTable break rtn=" + rtn, this);
                    return rtn;
                }
                SchDelFlg = true;
            }
        }else{
            // 一斉転送の場合、端末の起動状態更新をする
            if ("T".equals(sakiInfo.getStrDrcKbn())) {
                if ((rtn = updateTermKidoTable()) != 0) {
                    TraceLog.println(TraceLog.WARNER,
                            "updateTermKidoTable() break rtn=" + rtn, this);
                    return rtn;
                }

                String sakiTermId = this.sakiInfo.getTermId();
                try {
                    // Loads the destination terminal into supportFM, so isUseSky below and the
                    // later HUL check read that terminal through supportFM.infoTERM.
                    supportFM.load(sakiTermId, null, null, FaAOBase.DB_TERM);
                } catch (JFTTableException e) {
                    TraceLog.println(TraceLog.WARNER, "select Term failed. sakiTermId="
                            + sakiTermId, this, e);
                    writeULog("JFTTR015E", sakiTermId + "," + this.sakiInfo.getFileKeyInfo(), e);
                    return -1;
                } catch (JFTAOMainException e) {
                    TraceLog.println(TraceLog.WARNER, "select Term failed. sakiTermId="
                            + sakiTermId, this, e);
                    writeULog("JFTTR016E", sakiTermId + "," + this.sakiInfo.getFileKeyInfo(), e);
                    return -2;
                }
                
                // For a non-Sky destination the run ends here with sendMsg still null. The support
                // notification is sent now because this return skips the call at the end of
                // execute.
                if(!isUseSky()){
                    supportProc.sendMsgFromHaisinPMergeKanryo(motoInfo, sakiInfo, infoFILEMNG, supportFM);
                    // 設定で有効な場合のみ、メール処理
                    if(isMailSend){
                        // Keyed by infoFILEMNG's key, which completeSakiFile set to the
                        // destination file. Any send failure is traced and ignored, and the run
                        // still returns 0.
                        FmMngKeyMsg msg = new FmMngKeyMsg(infoFILEMNG.getFileKeyInfo());
                        try {
                            ((FaAOBase)getAO()).sendMessage(AONM_MAILSEND, msg);
                        } catch (Exception e) {
                            // エラーが発生しても無視
                            TraceLog.println(TraceLog.WARNER, "MailSend failed.", this, e);
                        }
                    }
                
                    return 0;
                }
            }

            // Destination status from before the merge, not the status just written.
            String flSts = sakiInfo.getFlSts();
            // Only 151 and 152 destinations had their schedule row locked in selectSakiFileInfo,
            // and only those can have its resend class reset here.
            if (!SchDelFlg && ("151".equals(flSts)
                    || "152".equals(flSts))) {

                String sakiTermId = this.sakiInfo.getTermId();

                try {
                    // Same terminal load as above. On the T path that did not return early, it
                    // runs a second time with the same key and error codes.
                    supportFM.load(sakiTermId, null, null, FaAOBase.DB_TERM);
                } catch (JFTTableException e) {
                    TraceLog.println(TraceLog.WARNER, "select Term failed. sakiTermId="
                            + sakiTermId, this, e);
                    writeULog("JFTTR015E", sakiTermId + "," + this.sakiInfo.getFileKeyInfo(), e);
                    return -1;
                } catch (JFTAOMainException e) {
                    TraceLog.println(TraceLog.WARNER, "select Term failed. sakiTermId="
                            + sakiTermId, this, e);
                    writeULog("JFTTR016E", sakiTermId + "," + this.sakiInfo.getFileKeyInfo(), e);
                    return -2;
                }

                // 宛先端末の端末プリンタ種別が「HUL」の時だけ処理
                if ("HUL".equals(supportFM.infoTERM.getFlShPrt())) {
                    if ((rtn = updateScheduleTable()) != 0) {
                        TraceLog.println(TraceLog.WARNER, "updateScheduleTable break rtn=" + rtn, this);
                        return rtn;
                    }
                }
            }
            
            // 送信メッセージ作成
            editSendMsg();
        }
        
        supportProc.sendMsgFromHaisinPMergeKanryo(motoInfo, sakiInfo, infoFILEMNG, supportFM);

        return 0;
    }

    /**
     * 元ファイル取得
     * 
     * @param request
     *            ファイル結合完了要求
     * @return 処理結果 0以上:正常終了時の状態、0未満:異常終了
     */
    private int selectMotoFileInfo(FmHAppendEndRes request) {

        // 元ファイル管理を読み込む
        FmiHmrgBfInfo bfInfo = request.getHMrgBfInfo();
        FdiFileKeyInfo bfKeyInfo = bfInfo.getFileKeyInfo();

        try {
            // A missing source row is reported as -2 with JFTPF008E, and a table failure as -1
            // with JFTPF007E.
            if ((motoInfo = tableFILEMNG.selectByPk(bfKeyInfo)) == null) {
                TraceLog.println(TraceLog.WARNER, "No such FileMng. key="
                        + bfKeyInfo, this);
                writeULog("JFTPF008E", bfKeyInfo);
                return -2;
            }
        } catch (JFTTableException e) {
            TraceLog.println(TraceLog.WARNER, "selectMotoFileInfo() failed. key="
                    + bfKeyInfo, this, e);
            writeULog("JFTPF007E", bfKeyInfo, e);
            return -1;
        }

        return 0;
    }

    /**
     * 宛先ファイル取得<br>
     * ロックを取得する配信結果テーブルはスケジュールと一時配信履歴<br>
     * 
     * @param request
     *            発信パートナーファイル結合完了要求
     * @return 処理結果 0以上:正常終了時の状態 0未満異常終了
     */
    private int selectSakiFileInfo(FmHAppendEndRes request) {

        FmiHmrgAfInfo afInfo = request.getHMrgAfInfo();

        // 宛先ファイル管理情報を読み込む
        FdiFileKeyInfo afKeyInfo = afInfo.getFileKeyInfo();

        try {
            // 宛先ファイル取得
            sakiInfo = tableFILEMNG.selectByPk(afKeyInfo);

            if (sakiInfo == null) {
                TraceLog.println(TraceLog.WARNER, "No such sakiFile FileMng. key="
                        + afKeyInfo, this);
                writeULog("JFTPF002E", afKeyInfo);
                return -2;
            }

            // 宛先ファイル結果ロック取得 スケジュールのみロック
            if ("151".equals(sakiInfo.getFlSts())
                    || "152".equals(sakiInfo.getFlSts())) {
                schTable.selectByPk4Update(sakiInfo);
            }

            // 宛先ファイルのロック取得
            sakiInfo = tableFILEMNG
                    .selectByPk4Update(afKeyInfo);
            // The locked re-read replaces the first read. The row can disappear between the two
            // reads, hence the second null check with the same -2 code.
            if (sakiInfo == null) {
                TraceLog.println(TraceLog.WARNER, "No such sakiFile FileMng. key="
                        + afKeyInfo, this);
                writeULog("JFTPF002E", afKeyInfo);
                return -2;
            }

            // 一斉転送の場合、一時配信履歴テーブルをロックする
            if ("T".equals(sakiInfo.getStrDrcKbn())) {
                // For StrDrcKbn T the whole term-act table is locked. This covers the insert or
                // update that updateTermKidoTable may make later in the same run.
                actTable.lockTable();
            }

        } catch (JFTTableException e) {
            // Any failure while reading or locking, including on the schedule or term-act table,
            // returns -1 with JFTPF001E.
            TraceLog.println(TraceLog.WARNER, "selectSakiFileInfo() failed. key="
                    + afKeyInfo, this, e);
            writeULog("JFTPF001E", afKeyInfo, e);
            return -1;
        }

        return 0;
    }

    /**
     * 宛先がすでに通信中かチェック
     * 
     * @param request
     *            発信パートナーファイル結合完了要求
     * @return true:宛先通信中、false:宛先通信中でない
     */
    private boolean isCommunicatedSakiFile(FmHAppendEndRes request) {
        String flSts = sakiInfo.getFlSts();
        // Merge mode 1 treats 140, 150, 151, 152 and 153 as in communication; any other mode
        // treats only 140 and 150 that way. For example, a 152 destination is retried under mode 1
        // but proceeds to completion under any other mode.
        if ("1".equals(request.getHMrgMd())) {

            return "140".equals(flSts)
                    || "150".equals(flSts)
                    || "151".equals(flSts)
                    || "152".equals(flSts)
                    || "153".equals(flSts);
        }
        return "140".equals(flSts)
                || "150".equals(flSts);
    }

    /**
     * 配信再送情報を作成<br>
     * 
     * @param request
     *            発信パートナーファイル結合完了要求
     * @return 処理結果 0未満:異常終了、0以上正常終了時の状態
     */
    private int retryMerge(FmHAppendEndRes request) {

        FmiHmrgBfInfo bfInfo = request.getHMrgBfInfo();
        FdiFileKeyInfo bfKeyInfo = bfInfo.getFileKeyInfo();

        // 元ファイル管理の状態を更新する
        infoFILEMNG.setFileKeyInfo(bfKeyInfo);
        // Reuses the inherited infoFILEMNG record, keyed to the source, to write status 120
        // through updateFlStsByPk.
        infoFILEMNG.setFlSts("120");
        try {
            int upd = tableFILEMNG.updateFlStsByPk(infoFILEMNG);
            // Zero rows updated means the source row is gone, reported as -2 with JFTPF004E.
            if (upd == 0) {
                TraceLog.println(TraceLog.WARNER, "No such motoFile flsts FileMng. key="
                        + infoFILEMNG, this);
                writeULog("JFTPF004E", bfKeyInfo);
                return -2;
            }
        } catch (JFTTableException e) {
            Throwable dtlEx = e.getDetail();
            // A deadlock is logged as JFTXX004I with the PMERGEKANRYO resource text and returned
            // as -3. Other table errors return -1 with JFTPF003E.
            if (dtlEx != null && dtlEx instanceof DeadlockException) {
                writeULog("JFTXX004I", FrRes.getValue("ao.File", "PMERGEKANRYO") + "," + bfKeyInfo, e);
                TraceLog.println(TraceLog.WARNER, "Deadlock happened " + bfKeyInfo, this, e);
                return -3;
            }
            else{
                TraceLog.println(TraceLog.WARNER,
                        "update motFile flsts failed. key=" + infoFILEMNG,
                        this, e);
                writeULog("JFTPF003E", bfKeyInfo, e);
                return -1;
            }
        }
        
        // 結合一括要求メッセージを作成
        editFileMergeReq(request);

        // pass
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "pass retryMergeIrai() ", this);
        }
        // The merge request built just above is now in sendMsg, and sendAONm is null.
        return 0;
    }

    /**
     * 元ファイル結合完了処理
     * 
     * @param request
     *            発信パートナーファイル結合完了要求
     * @return 処理結果 0未満:異常終了、0以上正常終了時の状態
     */
    private int completeMotoFile(FmHAppendEndRes request) {

        FmiHmrgBfInfo bfInfo = request.getHMrgBfInfo();
        FdiFileKeyInfo bfKeyInfo = bfInfo.getFileKeyInfo();

        // 更新内容のセット
        infoFILEMNG.clear();
        infoFILEMNG.setFileKeyInfo(bfKeyInfo);
        String saveDay = null;
        try {
            if (cal == null) {
                cal = new CalcSaveDate(getDBConnection());

                // 稼働日カレンダの保存日付を算出
            }
            // The save day comes from getAfterDay, using the calendar id of supportFM.infoTERM and
            // the request's AftSvDCnt. Any exception, not just a table error, returns -1 with
            // JFTPF020E.
            saveDay = cal.getAfterDay(supportFM.infoTERM.getCalId(), request
                    .getAftSvDCnt());

        } catch (Exception e) {
            TraceLog.println(TraceLog.WARNER, "getAfterDay failed. "
                    + bfKeyInfo, this, e);
            writeULog("JFTPF020E", bfKeyInfo, e);
            return -1;
        }

        try {
            // The source gets status 122 with the computed save day. JFTAOMainException maps to
            // -2, a deadlock to -3, and other table errors to -1.
            updateStatusAndDate("122", saveDay);
        } catch (JFTTableException e) {
            Throwable dtlEx = e.getDetail();
            if (dtlEx != null && dtlEx instanceof DeadlockException) {
                writeULog("JFTXX004I", FrRes.getValue("ao.File", "PMERGEKANRYO") + "," + bfKeyInfo, e);
                TraceLog.println(TraceLog.WARNER, "Deadlock happened " + bfKeyInfo, this, e);
                return -3;
            }
            else{
                TraceLog.println(TraceLog.WARNER,
                        "updateStatusAndDate failed. key=" + bfKeyInfo, this, e);
                writeULog("JFTPF005E", bfKeyInfo, e);
                return -1;
            }

        } catch (JFTAOMainException e) {
            TraceLog.println(TraceLog.WARNER,
                    "updateStatusAndDate failed. key=" + bfKeyInfo, this, e);
            writeULog("JFTPF006E", bfKeyInfo, e);
            return -2;
        }

        // pass
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1,
                    "pass completeMergeMotoFile() ", this);
        }
        return 0;
    }

    /**
     * 宛先ファイル結合完了処理<BR>
     * 
     * @param request
     *            発信パートナーファイル結合完了要求
     * @return 処理結果 正常終了時の状態 <0:異常、>=0:終了時の状態
     */
    private int completeSakiFile(FmHAppendEndRes request) {

        FmiHmrgAfInfo afInfo = request.getHMrgAfInfo();
        FdiFileKeyInfo afKeyInfo = afInfo.getFileKeyInfo();


        // ■ログ
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            // Reads motoInfo, so selectMotoFileInfo must already have run whenever debug tracing
            // is on.
            TraceLog
                    .println(TraceLog.DEBUG_1, "sakiInfo flsts = "
                            + sakiInfo.getFlSts() + " , motoInfo sndKbn = "
                            + motoInfo.getSndKbn(), this);
        }

        // ファイル管理の更新内容セット
        infoFILEMNG.clear();
        // infoFILEMNG and infoRESULT are filled in parallel with the same key, start time,
        // priority and save date. The file-management status uses three digits and the result
        // status two: 030 pairs with 30, while 110 and any kept status pair with 40.
        infoRESULT.clear();
        infoFILEMNG.setFileKeyInfo(afKeyInfo);
        infoRESULT.setFileKeyInfo(afKeyInfo);

        // For a 152 destination, the start time, priority, save date, warning date and retry count
        // all come from the source rather than being merged with the destination's values.
        if ("152".equals(sakiInfo.getFlSts())) {
            
            //元ファイルの送信区分が「W」の場合、保留として登録
            if ("W".equals(motoInfo.getSndKbn())) 
            {
                // A W source leaves the destination at 030/30; any other send class sets 110/40.
                infoFILEMNG.setFlSts("030");
                infoRESULT.setFlSts("30");
            }
            else
            {
                infoFILEMNG.setFlSts("110");
                infoRESULT.setFlSts("40");
            }

            // 開始時刻、再送開始優先順位、保存日時は元情報で更新
            String motoStrYmdhm = motoInfo.getStrYmdhm();
            infoFILEMNG.setStrYmdhm(motoStrYmdhm);
            infoRESULT.setStrYmdhm(motoStrYmdhm);
            byte motoStrPrrt = motoInfo.getStrPrrt();
            infoFILEMNG.setStrPrrt(motoStrPrrt);
            infoRESULT.setStrPrrt(motoStrPrrt);

            String motoSvYmdh = null;
            try {
                if (cal == null) {
                    cal = new CalcSaveDate(getDBConnection());
                }
                // The destination's save date here uses BfrSvDCnt, while completeMotoFile used
                // AftSvDCnt for the source's own row.
                motoSvYmdh = cal.getAfterDay(supportFM.infoTERM.getCalId(),
                        request.getBfrSvDCnt());
            } catch (Exception e) {
                TraceLog.println(TraceLog.WARNER, "getAfterDay failed. key="
                        + infoFILEMNG, this, e);
                writeULog("JFTPF020E", infoFILEMNG.getFileKeyInfo(), e);
                return -1;
            }
            infoFILEMNG.setSvYmdh(motoSvYmdh);
            infoRESULT.setSvYmdh(motoSvYmdh);
            infoFILEMNG.setWrnYmd(motoInfo.getWrnYmd());
            infoFILEMNG.setRetryLCnt(motoInfo.getRetryLCnt());
        } 
        else 
        {
            // 宛先の状態が保留なら
            if ("030".equals(sakiInfo.getFlSts())) {
                if ("W".equals(motoInfo.getSndKbn())) {
                    infoFILEMNG.setFlSts("030");
                    infoRESULT.setFlSts("30");
                } else {
                    infoFILEMNG.setFlSts("110");
                    infoRESULT.setFlSts("40");
                }
            } else {
                // Neither 030 nor 152: a destination with no earlier merges goes to 110, and
                // otherwise its current status is kept. The result status is 40 in both cases.
                if (sakiInfo.getMrgFlCnt() == 0) {
                    infoFILEMNG.setFlSts("110");
                    infoRESULT.setFlSts("40");
                } else {
                    infoFILEMNG.setFlSts(sakiInfo.getFlSts());
                    infoRESULT.setFlSts("40");
                }
            }

            // 元ファイルの保存日時を算出
            String motoSvYmdh = null;
            try {
                if (cal == null) {
                    cal = new CalcSaveDate(getDBConnection());

                    // 稼働日カレンダの保存日付を算出
                }
                motoSvYmdh = cal.getAfterDay(supportFM.infoTERM.getCalId(),
                        request.getBfrSvDCnt());

            } catch (Exception e) {
                TraceLog.println(TraceLog.WARNER, "getAfterDay failed. key="
                        + infoFILEMNG, this, e);
                writeULog("JFTPF020E", infoFILEMNG.getFileKeyInfo(), e);
                return -1;
            }

            // 保存日時は遅い方の値にする
            String sakiSvYmdh = sakiInfo.getSvYmdh();
            // The later save date wins, using plain String comparison, which is chronological only
            // for fixed-width digit strings. The warning date is taken from the same side as the
            // save date.
            if (motoSvYmdh.compareTo(sakiSvYmdh) < 0) {
                infoFILEMNG.setSvYmdh(sakiSvYmdh);
                infoRESULT.setSvYmdh(sakiSvYmdh);
                infoFILEMNG.setWrnYmd(sakiInfo.getWrnYmd());
            } else {
                infoFILEMNG.setSvYmdh(motoSvYmdh);
                infoRESULT.setSvYmdh(motoSvYmdh);
                infoFILEMNG.setWrnYmd(motoInfo.getWrnYmd());
            }

            // 開始時刻
            String motoStrYmdhm = motoInfo.getStrYmdhm();
            String sakiStrYmdhm = sakiInfo.getStrYmdhm();
            // Start-time rule: a 030 destination with a non-W source takes the source time, and a
            // non-030 destination with a W source keeps its own. In the other two combinations,
            // for example a 030 destination with a W source, the smaller string wins.
            if ("030".equals(sakiInfo.getFlSts())
                    && !"W".equals(motoInfo.getSndKbn())) {
                infoFILEMNG.setStrYmdhm(motoStrYmdhm);
                infoRESULT.setStrYmdhm(motoStrYmdhm);
            } else if (!"030".equals(sakiInfo.getFlSts())
                    && "W".equals(motoInfo.getSndKbn())) {
                infoFILEMNG.setStrYmdhm(sakiStrYmdhm);
                infoRESULT.setStrYmdhm(sakiStrYmdhm);
            }
            // それ以外は開始予定時刻を小さい方に合わせる。

            else if (motoStrYmdhm.compareTo(sakiStrYmdhm) < 0) {
                infoFILEMNG.setStrYmdhm(motoStrYmdhm);
                infoRESULT.setStrYmdhm(motoStrYmdhm);
            } else {
                infoFILEMNG.setStrYmdhm(sakiStrYmdhm);
                infoRESULT.setStrYmdhm(sakiStrYmdhm);
            }

            // 再送開始優先順位
            byte motoStrPrrt = motoInfo.getStrPrrt();
            byte sakiStrPrrt = sakiInfo.getStrPrrt();
            // 大きい方を採用する
            if (motoStrPrrt < sakiStrPrrt) {
                infoFILEMNG.setStrPrrt(sakiStrPrrt);
                infoRESULT.setStrPrrt(sakiStrPrrt);
            } else {
                infoFILEMNG.setStrPrrt(motoStrPrrt);
                infoRESULT.setStrPrrt(motoStrPrrt);
            }
            // In every non-152 case the retry count stays the destination's own.
            infoFILEMNG.setRetryLCnt(sakiInfo.getRetryLCnt());
        }

        // 結合ファイル数+1
        infoFILEMNG.setMrgFlCnt((short) (sakiInfo.getMrgFlCnt() + 1));

        // データ情報更新
        FmiDataInfo afDataInfo = request.getHMrgAfInfo().getFileDataInfo();
        // Record counts, print sum and size come from the request's after-merge data and replace
        // the destination's values.
        infoFILEMNG.setPhsRecCnt(afDataInfo.getPhsRecCnt());
        infoFILEMNG.setDRecCnt(afDataInfo.getDRecCnt());
        infoFILEMNG.setPrtRecSum(afDataInfo.getPrtRecSum());
        infoFILEMNG.setFlSize(afDataInfo.getFlSize());

        // ファイル管理情報を更新
        try {
            // Zero rows updated gives -2 with JFTPF010E. There is no deadlock branch here, so any
            // table error returns -1.
            int upd = tableFILEMNG.updateStrYmdhmPlusByPk(infoFILEMNG);
            if (upd == 0) {
                TraceLog.println(TraceLog.WARNER,
                        "update SakiFileMng StrYmdhm. key=" + infoFILEMNG, this);
                writeULog("JFTPF010E", afKeyInfo);
                return -2;
            }
        } catch (JFTTableException e) {
            TraceLog.println(TraceLog.WARNER,
                    "update SakiFileMng failed. key=" + infoFILEMNG, this, e);
            writeULog("JFTPF009E", afKeyInfo, e);
            return -1;
        }

        // 配信結果を更新
        try {
            // The result row is updated only after the file-management update succeeds, with the
            // same mapping: zero rows give -2 and an exception gives -1.
            int upd = tableRESULT.updateStrYmdhmPlusByPk(infoRESULT);
            if (upd == 0) {
                TraceLog.println(TraceLog.WARNER, "No such SakiResult. key="
                        + infoRESULT, this);
                writeULog("JFTPF017E", afKeyInfo);
                return -2;
            }
        } catch (JFTTableException e) {
            TraceLog.println(TraceLog.WARNER,
                    "update SakiResult failed. key=" + infoRESULT, this, e);
            writeULog("JFTPF016E", afKeyInfo, e);
            return -1;
        }

        // pass
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1,
                    "pass completeMergeSakiFile() ", this);
        }
        return 0;
    }

    /**
     * 結合情報登録処理<br>
     * 
     * @param request
     *            発信パートナーファイル結合完了要求
     * @return 処理結果 0未満:異常終了、0以上正常終了時の状態
     */
    private int insertHaisinMergeTable(FmHAppendEndRes request) {

        FmiHmrgBfInfo bfInfo = request.getHMrgBfInfo();
        FmiHmrgAfInfo afInfo = request.getHMrgAfInfo();
        FdiFileKeyInfo bfKeyInfo = bfInfo.getFileKeyInfo();
        FdiFileKeyInfo afKeyInfo = afInfo.getFileKeyInfo();

        // 結合情報テーブル
        FaAOBase ao = (FaAOBase) getAO();
        // The HMrg table and its record both come from the AO. The record is shared, hence the
        // clear before filling it.
        FdJFTHMrgTable mrgTable = (FdJFTHMrgTable) ao
                .getTable(FaAOBase.DB_HMRG);
        FdiHMrgInfo info = (FdiHMrgInfo) ao.getInfo(FaAOBase.DB_HMRG);

        info.clear();
        // The row key is the destination file. The Mrg* columns describe the source file, with its
        // name and record counts taken from the request's before-merge info.
        info.setUpdCnt(1);
        info.setTermId(afKeyInfo.getTermId());
        info.setUnyoId(afKeyInfo.getUnyoId());
        info.setRegYmd(afKeyInfo.getRegYmd());
        info.setLoadNo(afKeyInfo.getLoadNo());
        info.setFlKbn(motoInfo.getFlKbn());
        info.setMrgTermId(bfKeyInfo.getTermId());
        info.setMrgUnyoId(bfKeyInfo.getUnyoId());
        info.setMrgRegYmd(bfKeyInfo.getRegYmd());
        info.setMrgLoadNo(bfKeyInfo.getLoadNo());
        info.setMrgPhsFlNm(bfInfo.getFileName());
        FmiDataInfo dataInfo = bfInfo.getFileDataInfo();
        info.setMrgPhsRecCnt(dataInfo.getPhsRecCnt());
        info.setMrgDRecCnt(dataInfo.getDRecCnt());
        info.setMrgPrtRecCnt(dataInfo.getPrtRecSum());
        info.setMrgSndTermId(motoInfo.getUsrTermId());
        info.setSvYmd(null);
        info.setDltKbn("1");
        info.setGmId(motoInfo.getGmId());
        // MrgNo is the destination's new merge count; for example, the third merge into a
        // destination is stored with 3.
        info.setMrgNo(infoFILEMNG.getMrgFlCnt());
        // Timing and block-position columns start empty, and SvYmd is left null.
        info.setStrYmdhms(null);
        info.setEndYmdhms(null);
        info.setStrTxtNo(null);
        info.setStrBlkNo(null);
        info.setStrBlkAdj(null);
        info.setEndTxtNo(null);
        info.setEndBlkNo(null);
        info.setUsrInfo(motoInfo.getUsrInfo());

        // 挿入
        try {
            // Zero rows inserted gives -2 and a table error -1. Both log the source and
            // destination keys together.
            int ins = mrgTable.insert(info);
            if (ins == 0) {
                TraceLog.println(TraceLog.WARNER,
                        "Can not insert HMrg. key=" + info, this);
                writeULog("JFTPF018E", bfKeyInfo + "," + afKeyInfo);
                return -2;
            }
        } catch (JFTTableException e) {
            TraceLog.println(TraceLog.WARNER, "insert HMrg failed. key="
                    + info, this, e);
            writeULog("JFTPF011E", bfKeyInfo + "," + afKeyInfo, e);
            return -1;
        }

        // pass
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "pass insertHaisinMerge()",
                    this);
        }
        return 0;
    }

    /**
     * 一斉転送の時、一時配信履歴の更新
     * 
     * @return 処理結果 0以上:正常終了時の状態、0未満:異常終了
     */
    private int updateTermKidoTable() {

        // 宛先ファイル結合完了数が1の場合はinsert
        if (infoFILEMNG.getMrgFlCnt() == 1) {
            return insertTermKidoInfo();
        }

        // 結合完了処理直前に宛先ファイルの状態が「030」の場合はinsert
        
        if (sakiInfo.getFlSts().equals("030")) {
            // sakiInfo's status is from before the merge, so a destination that was 030 gets a
            // fresh row even on a later merge.
            return insertTermKidoInfo();
        }

        // 結合前後で優先順位、開始時刻が一致する場合は何もしない
        if (sakiInfo.getStrPrrt() == infoFILEMNG.getStrPrrt()
                && sakiInfo.getStrYmdhm().equals(infoFILEMNG.getStrYmdhm())) {
            // Example: priority 3 before and 3 after with equal start strings returns 0 here,
            // while 3 before and 5 after goes on to the update.
            return 0;
        }

        // 異なる場合は更新する
        return updateTermKidoInfo();
    }

    /**
     * 一時配信履歴の更新処理
     * 
     * @return 処理結果 0以上:正常終了時の状態、0未満:異常終了
     */
    private int updateTermKidoInfo() {

        // 更新内容のセット
        FaAOBase ao = (FaAOBase) getAO();
        // Shared term-act record from the AO, cleared and keyed to the destination file.
        FdiTermActInfo info = (FdiTermActInfo) ao
                .getInfo(FaAOBase.DB_TERMACT);
        info.clear();
        info.setFileKeyInfo(infoFILEMNG.getFileKeyInfo());
        // Only StrYmdhm is written, even when only the priority differed.
        info.setStrYmdhm(infoFILEMNG.getStrYmdhm());

        try {
            // Zero rows gives -2, a deadlock -3, and any other table error -1.
            int upd = actTable.updateStrYmdhmByPk(info);
            if (upd == 0) {
                TraceLog.println(TraceLog.WARNER, "No such TermAct. key="
                        + info, this);
                writeULog("JFTPF013E", infoFILEMNG.getFileKeyInfo());
                return -2;
            }
        } catch (JFTTableException e) {
            Throwable dtlEx = e.getDetail();
            if (dtlEx != null && dtlEx instanceof DeadlockException) {
                writeULog("JFTXX004I", FrRes.getValue("ao.File", "PMERGEKANRYO") + "," + infoFILEMNG.getFileKeyInfo(), e);
                TraceLog.println(TraceLog.WARNER, "Deadlock happened. key=" + info, this, e);
                return -3;
            }
            else
            {
                TraceLog.println(TraceLog.WARNER, "update TermAct failed. key="
                        + info, this, e);
                writeULog("JFTPF012E", infoFILEMNG.getFileKeyInfo(), e);
                return -1;
            }
        }

        // pass
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "pass updateTermKidoInfo()",
                    this);
        }
        return 0;
    }

    /**
     * 一時配信履歴の登録処理
     * 
     * @return 処理結果 0以上:正常終了時の状態、0未満:異常終了
     */
    private int insertTermKidoInfo() {

        // 新規登録内容のセット
        FaAOBase ao = (FaAOBase) getAO();
        FdiTermActInfo info = (FdiTermActInfo) ao
                .getInfo(FaAOBase.DB_TERMACT);
        info.clear();
        // The new row copies the destination's identifying and display fields from sakiInfo and
        // takes the merged start time. It starts at status 110 with resend class 0 and no start or
        // end timestamps.
        info.setUpdCnt(1);
        info.setStrYmdhm(infoFILEMNG.getStrYmdhm());
        info.setTermId(sakiInfo.getTermId());
        info.setUnyoId(sakiInfo.getUnyoId());
        info.setRegYmd(sakiInfo.getRegYmd());
        info.setLoadNo(sakiInfo.getLoadNo());
        info.setFlKbn(sakiInfo.getFlKbn());
        info.setGmId(sakiInfo.getGmId());
        info.setShGmKbn(sakiInfo.getShGmKbn());
        info.setHdSts(sakiInfo.getHdSts());
        info.setFlPrtKbn(sakiInfo.getFlPrtKbn());
        info.setPhsFlNm(sakiInfo.getPhsFlNm());
        info.setStrYmdhms(null);
        info.setEndYmdhms(null);
        info.setFlSts("110");
        info.setRsndKbn("0");

        try {
            // Zero rows inserted gives -2 with JFTPF015E, and a table error gives -1 with
            // JFTPF014E.
            int ins = actTable.insert(info);
            if (ins == 0) {
                writeULog("JFTPF015E", infoFILEMNG.getFileKeyInfo());
                TraceLog.println(TraceLog.WARNER, "Can not insert TermAct. key="
                        + info, this);
                return -2;
            }
        } catch (JFTTableException e) {
            TraceLog.println(TraceLog.WARNER, "insert TermAct failed. key="
                    + info, this, e);
            writeULog("JFTPF014E", infoFILEMNG.getFileKeyInfo(), e);
            return -1;
        }

        // pass
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "pass insertTermKidoInfo()",
                    this);
        }
        return 0;
    }

    /**
     * スレッドに返却する送信メッセージを作成する<br>
     * スケジュール登録要求又はスケジュール更新要求又は再送開始要求
     */
    private void editSendMsg() {
        // 宛先ファイル結合完了数が1の場合
        if (infoFILEMNG.getMrgFlCnt() == 1) {
            editScheAddReq();

        } else {
            // 宛先ファイル状態に分岐する。
            String flSts = sakiInfo.getFlSts();

            // A destination that was 030 gets an add request and one that was 152 a retry-start
            // request. Otherwise an update request is built only when priority or start time
            // changed; if nothing changed, no branch runs and sendMsg stays null.
            if ("030".equals(flSts)) {
                editScheAddReq();

            } else if ("152".equals(flSts)) {
                editRetryStartReq();

            // 優先順位か開始時刻が変わった場合
            } else if (sakiInfo.getStrPrrt() != infoFILEMNG.getStrPrrt()
                    || !sakiInfo.getStrYmdhm().equals(
                            infoFILEMNG.getStrYmdhm())) {
                editScheUpdReq();

            }
        }
    }

    /**
     * 結合一括要求を作成
     * 
     * @param request
     *            ファイル結合完了要求
     */
    private void editFileMergeReq(FmHAppendEndRes request) {

        FmiHmrgAfInfo afInfo = request.getHMrgAfInfo();
        afInfo.getFileKeyInfo();

        // Built from the source key and the request's own mode, save-day counts and FxvrKubun, so
        // the merge is requested again with the same parameters.
        FmFileMergeReq msg = new FmFileMergeReq(request.getHMrgBfInfo()
                .getFileKeyInfo(), request.getHMrgMd(),
                request.getAftSvDCnt(), request.getBfrSvDCnt(), request.getFxvrKubun());
        msg.setComplete(true);
        sendMsg = msg;

        // This message carries no target AO name.
        sendAONm = null;

    }

    /**
     * スケジュール登録要求を作成
     * 
     */
    private void editScheAddReq() {
        // Keyed to the destination file through infoFILEMNG.
        FmScheAddReq msg = new FmScheAddReq(infoFILEMNG.getFileKeyInfo());

        msg.setComplete(true);
        sendMsg = msg;

        sendAONm = sakiInfo.isCenterActFile() ? AONM_HASSINSCH : AONM_TYAKUSINSCH;
    }

    /**
     * スケジュール更新要求作成
     * 
     */
    private void editScheUpdReq() {
        // Carries the merged start time and then the priority.
        FmScheUpdReq msg = new FmScheUpdReq(infoFILEMNG.getFileKeyInfo(),
                infoFILEMNG.getStrYmdhm(), infoFILEMNG.getStrPrrt());

        msg.setComplete(true);
        sendMsg = msg;
        sendAONm = sakiInfo.isCenterActFile() ? AONM_HASSINSCH : AONM_TYAKUSINSCH;

    }

    /**
     * 発信再送開始要求作成
     * 
     */
    private void editRetryStartReq() {

        // Uses the same message class as the update request, but this constructor takes priority,
        // start time and retry count. On this path the retry count was copied from the source in
        // completeSakiFile.
        FmScheUpdReq msg = new FmScheUpdReq(infoFILEMNG.getFileKeyInfo(),
                infoFILEMNG.getStrPrrt(), infoFILEMNG.getStrYmdhm(), infoFILEMNG
                        .getRetryLCnt());

        msg.setComplete(true);
        sendMsg = msg;
        sendAONm = sakiInfo.isCenterActFile() ? AONM_HASSINSCH : AONM_TYAKUSINSCH;

    }

    /**
     * スレッドに返却する送信メッセージを取得する。
     * 
     * @return 送信メッセージ（なければnull）
     */
    public FmBaseMsg getSendMsg() {
        // Read after execute. It is null when the run failed before building a message or built
        // none.
        return sendMsg;
    }

    /**
     * スケジュール削除処理
     * 
     * @return 処理結果 0以上:正常終了時の状態、0未満:異常終了
     */
    private int deleteScheduleTable() {
        FaAOBase ao = (FaAOBase) getAO();
        // Fetched from the AO again; this local hides the schTable field.
        FdJFTScheduleTable schTable = (FdJFTScheduleTable) ao
                .getTable(FaAOBase.DB_SCHEDULE);

        FdiFileKeyInfo keyInfo = sakiInfo.getFileKeyInfo();

        int rtn;
        try {
            //delete
            rtn = schTable.deleteByPk(keyInfo);
            if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog
                    .println(TraceLog.DEBUG_1, "deleteScheduleTable() rtn="
                            + rtn, this);
            }
        } catch (JFTTableException e) {
            Throwable dtlEx = e.getDetail();
            if (dtlEx != null && dtlEx instanceof DeadlockException) {
                // A deadlock returns -3 with JFTXX004I; any other table error returns -1 with
                // JFTPF019E.
                writeULog("JFTXX004I", FrRes.getValue("ao.File", "PMERGEKANRYO") + "," + keyInfo, e);
                TraceLog.println(TraceLog.WARNER, "Deadlock happened at deleteByPk() key="
                            + keyInfo, this, e);
                return -3;
            }
            else{
                TraceLog.println(TraceLog.WARNER, "delete Schedule failed. key="
                    + keyInfo, this, e);
                writeULog("JFTPF019E", keyInfo, e);
                return -1;
            }
        }

        return 0;
    }
    
    /**
     * スケジュール再送区分更新処理
     * 
     * @return 処理結果 0以上:正常終了時の状態、0未満:異常終了
     */
    private int updateScheduleTable() {
        FaAOBase ao = (FaAOBase) getAO();
        FdJFTScheduleTable schTable = (FdJFTScheduleTable) ao
                .getTable(FaAOBase.DB_SCHEDULE);

        // A fresh key record, built from sakiInfo's key with resend class 0.
        FdiScheduleInfo keyInfo = new FdiScheduleInfo();
        keyInfo.setFileKeyInfo(sakiInfo);
        keyInfo.setRsndKbn("0");
        
        int rtn;
        try {
            //update
            rtn = schTable.updateRsndKbnByPk(keyInfo);
            // The row count is only traced, so updating zero rows still returns 0.
            if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "updateScheduleTable() rtn=" + rtn, this);
            }
        } catch (JFTTableException e) {
            Throwable dtlEx = e.getDetail();
            // A deadlock returns -3; any other table error returns -1 with JFTPF021E.
            if (dtlEx != null && dtlEx instanceof DeadlockException) {
                writeULog("JFTXX004I", FrRes.getValue("ao.File", "PMERGEKANRYO") + "," + keyInfo, e);
                TraceLog.println(TraceLog.WARNER, "Deadlock happened at updateRsndKbnByPk() key="
                            + keyInfo, this, e);
                return -3;
            }
            else{
                TraceLog.println(TraceLog.WARNER, "update Schedule failed. key="
                    + keyInfo, this, e);
                writeULog("JFTPF021E", keyInfo, e);
                return -1;
            }
        }
        return 0;
    }    

    /**
     * 信頼性制御サービスAO名を取得する。<BR>
     * 
     * @return sendAONm AO名
     */
    public String getSendAONm() {
        // Null after a merge retry; otherwise the value the most recent edit method set.
        return sendAONm;
    }

    // 宛先端末がSkyを利用するか判定する
    private boolean isUseSky(){
        // A terminal not flagged for Sky never uses it. WEB also needs the Sky server hookup. JX_
        // is excluded when sakiInfo has StrDrcKbn "T". Every other printer type counts as Sky.
        if(! supportFM.infoTERM.isUseSky()){
            // infoTERM here is the destination terminal that execute loaded just before this call.
            return false;
        }
        String flprt = supportFM.infoTERM.getFlShPrt();
        // WEB also depends on the process-wide Sky server hookup that the constructor traces.
        if(flprt.equals("WEB")){
            return SkyFileOpr.isHookupSkyServer();
        }else if(flprt.equals("JX_")){
            FdiFileMngInfo infoFILEMNG = this.infoFILEMNG;
            if("T".equals(sakiInfo.getStrDrcKbn())){
                return false;
            }
        }
        return true;
    }
}
