/*
 * Handles a merge request for a file registered in FILEMNG. It locks the source row, and for a
 * source flagged as a terminal-activity file it sets the source's status and save date, inserts a
 * new "HL" file row copied from the source, and then inserts a terminal activity row. The new row
 * and the activity row are both built in the shared infoFILEMNG buffer, and the activity row reads
 * what insertSakiFile left there, so the steps run in that fixed order. The motoInfo and cal
 * fields carry the locked source row and a lazily created save-date calculator across these steps.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaHLMerge;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmFileMergeReq;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jft.util.FuPathName;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.TraceLog;

/**
 * ＨＬマージのメイン処理。<br>
 */
public class FamHLMerge extends FamFileMngSubBase {

    /** motoFile */
    private FdiFileMngInfo motoInfo;

    /** 有効期限カルキュレータ */
    private CalcSaveDate cal;

    /**
     * Constructor
     * @param ao AO
     */
    public FamHLMerge(FaHLMerge ao) {
        // The mask requests terminal and load information; completeMotoFile and editInfo read the
        // terminal's calendar id, and editDateTime reads the load information.
        super(ao);
        initialize(FaAOBase.DB_TERM | FaAOBase.DB_LOAD);
        // Holds the source row locked by checkMotoFile; every later step reads it.
        motoInfo = null;
        // Created on first need from the current DB connection and then reused.
        cal = null;
    }

    /**
     * メッセージを受けたら処理を行う。<br>
     * <pre>
     * １．元ファイル情報取得
     * ２．元ファイルステータス更新
     * ３．結合先ファイル作成
     * ４．端末稼働実績をインサートする。
     * </pre>
     * @param request メッセージ
     * @return 0:正常、int:エラー
     */
    public int execute(FmFileMergeReq request) {
        FdiFileKeyInfo motoKeyInfo = request.getFileKeyInfo();
        int rtn = 0;

        // １．元ファイル取得
        if ((rtn = checkMotoFile(request)) != 0) {
            TraceLog.println(TraceLog.DEBUG_3, "checkMergeFile() rtn = " + rtn, this);
            return rtn;
        }

        // ２．元ファイルステータス更新
        // 端末稼働対象ファイルの場合
        if (motoInfo.isTermActFile()) {

            // ２＿１．ファイル管理更新
            if ((rtn = completeMotoFile(request)) != 0) {
                TraceLog.println(TraceLog.DEBUG_3, "completeMotoFile() rtn = " + rtn, this);
                return rtn;
            }

            // ３．結合先ファイル作成
            if ((rtn = insertSakiFile(request)) != 0) {
                TraceLog.println(TraceLog.DEBUG_3, "insertSakiFile() rtn = " + rtn, this);
                return rtn;
            }

            // ４．端末稼働実績。送信区分が"W"の場合は実行しない。
            if (!"W".equals(motoInfo.getSndKbn())) {
                if ((rtn = insertTermKidoInfo()) != 0) {
                    TraceLog.println(TraceLog.DEBUG_3, "insertTermKidoInfo() rtn = " + rtn, this);
                    return rtn;
                }
            }

        // ２＿２．それ以外は異常
        } else {
            // A source that is not a terminal-activity file is logged with its key and direction
            // class, and nothing is written for it.
            TraceLog.println(TraceLog.DEBUG_3, "Invalid TermAct status", this);
            writeULog("JFTLM001E", motoInfo.toString() + "," + motoInfo.getStrDrcKbn());
            return -1;
        }

        return 0;

    }

    /**
     * マージ元のファイルをロックして取得する。<br>
     * @param request メッセージ
     * @return 0 取得成功, -2 見つからない, -1 DBエラー
     */
    private int checkMotoFile(FmFileMergeReq request) {
        FdiFileKeyInfo motoKeyInfo = request.getFileKeyInfo();
        try {
            // Selects the source row by primary key with an update lock, so the later updates to
            // it work on the locked row.
            motoInfo = tableFILEMNG.selectByPk4Update(motoKeyInfo);

            if (motoInfo == null) {
                writeULog("JFTLM001W", motoKeyInfo);
                // -2 separates "row not found" from a database failure (-1).
                return -2;
            }

        } catch (JFTTableException e) {
            writeULog("JFTLM002E", motoKeyInfo, e);
            return -1;
        }

        return 0;
    }

    /**
     * FILEMNG、HL送信元ファイルの状態を更新する。<br>
     * ＨＬ退避日数をつかって日付を加算して、ファイルステータス等を入れる。<br>
     * @param request メッセージ
     * @return 0 update完了, -1 エラー, -3 デッドロック
     */
    private int completeMotoFile(FmFileMergeReq request) {
        FdiFileKeyInfo motoKeyInfo = request.getFileKeyInfo();

        // The buffer is cleared and given only the source key before updateStatusAndDate uses it.
        infoFILEMNG.clear();
        infoFILEMNG.setFileKeyInfo(motoKeyInfo);

        // ＨＬ時間加算
        try {
            if (cal == null) {
                cal = new CalcSaveDate(getDBConnection());
            }

            // The save date is the calendar-based day that lies the request's after-save day count
            // past today, using the terminal's calendar.
            String svDay = cal.getAfterDay(supportFM.infoTERM.getCalId(), request.getAftSvDCnt());

            // Marks the source with status "122" and the computed save date.
            updateStatusAndDate("122", svDay);

            return 0;

        } catch (JFTTableException e) {
            Throwable dtlEx = e.getDetail();

            // A deadlock reported as the cause of the table exception is logged at information
            // level and returns -3 instead of -1, so the caller can tell it apart from other
            // database errors.
            if ((dtlEx != null) && (dtlEx instanceof DeadlockException)) {
                writeULog("JFTXX004I", 
                          FrRes.getValue("ao.File", "HLMERGE") + "," + motoKeyInfo, 
                          e);
                TraceLog.println(TraceLog.DEBUG_1, 
                                 "DeadlockException happened at updateStatusAndDate()", 
                                 this);
                return -3;
            }

            writeULog("JFTLM003E", motoKeyInfo, e);
            return -1;
        } catch (JFTAOMainException e) {
            writeULog("JFTLM003E", motoKeyInfo, e);
            return -1;
        } catch (Exception e) {
            writeULog("JFTLM007E", motoKeyInfo, e);
            return -1;
        }
    }

    /**
     * 新規ファイル作成のためのＤＢインサート<br>
     * @param request メッセージ
     * @return 0 正常、int:エラー
     */
    private int insertSakiFile(FmFileMergeReq request) {
        FdiFileKeyInfo motoKeyInfo = request.getFileKeyInfo();
        FuPathName fuPathName = null;
        // supportFM is normally set by the constructor; this rebuilds it with only the load mask
        // if it is missing.
        if (supportFM == null) {
           initialize(FaAOBase.DB_LOAD);
        }
        try {
            // Uses the source's gmId with the load-number mode and directory type 1; a failure
            // here stops the insert with -1.
            fuPathName = supportFM.getNumbers(null, motoInfo.getGmId(), FamSupportFileMng.LD_LDNO, 1);
        } catch (JFTTableException e) {
            writeULog("JFTLM004E", motoInfo.getFileKeyInfo(), e);
            return -1;
        } catch (JFTAOMainException e) {
            writeULog("JFTLM004E", motoInfo.getFileKeyInfo(), e);
            return -1;
        }
        infoFILEMNG.clear();
        // Runs after clear so that the registration date, the time (characters 8 to 12 of the last
        // load timestamp) and the load number survive in the new row.
        editDateTime();

        // ファイル管理編集
        try {
            editInfo(request);
        } catch (IllegalStateException e) {
            return -1;
        }

        // Each count must fit in eight digits: 99999999 passes, 100000000 is rejected and nothing
        // is inserted.
        if ((infoFILEMNG.phsRecCnt > 99999999) || (infoFILEMNG.dRecCnt > 99999999) || 
            (infoFILEMNG.prtRecSum > 99999999)) {
            writeULog("JFTLM005E", infoFILEMNG, " Record count overflow. ", tableFILEMNG);
            return -1;
        }
        try {
            // ＤＢインサート実行。
            insert();

        } catch (JFTTableException e) {
            writeULog("JFTLM005E", infoFILEMNG, e);
            return -1;
        } catch (JFTAOMainException e) {
            writeULog("JFTLM005E", infoFILEMNG, e);
            return -1;
        }

        return 0;
    }

    /**
     * 元ファイルの情報をファイル管理に適用する。<br>
     * @param request メッセージ
     */
    private void editInfo(FmFileMergeReq request) {
        // Copies most columns from the source row; the new row gets file class "HL", a merged-file
        // count of 1, cleared start, end and end-code columns, and job chain status "1".
        infoFILEMNG.setUpdCnt(1);
        infoFILEMNG.setFlKbn("HL");
        infoFILEMNG.setTermId(motoInfo.getTermId());
        infoFILEMNG.setUnyoId(motoInfo.getUnyoId());
        
        infoFILEMNG.setGmId(motoInfo.getGmId());
        infoFILEMNG.setShGmKbn(motoInfo.getShGmKbn());
        if (motoInfo.getSndKbn().equals("W")) {
            // Send class "W" gives status "030"; every other send class gives "110".
            infoFILEMNG.setFlSts("030");
            
        } else {
            infoFILEMNG.setFlSts("110");
 
        }
        infoFILEMNG.setHdSts(motoInfo.getHdSts());
        infoFILEMNG.setDltYmdhm(motoInfo.getDltYmdhm());

        // 有効期限更新 保存日数＋現在の日付
        String svDay = null;
        try {
            if (cal == null) {
                cal = new CalcSaveDate(getDBConnection());
            }
            // A failure here is logged and rethrown, so the insert does not go ahead.
            svDay = cal.getAfterDay(supportFM.infoTERM.getCalId(), request.getBfrSvDCnt());
           } catch (Exception e) {
            writeULog("JFTLM007E", infoFILEMNG, e);
            throw new IllegalStateException(e);
        }
        // Unlike the source's date, which uses the after-save count, the new row's save date uses
        // the request's before-save day count.
        infoFILEMNG.setSvYmdh(svDay);
        infoFILEMNG.setWrnYmd(motoInfo.getWrnYmd());
        infoFILEMNG.setStrYmdhm(motoInfo.getStrYmdhm());
        infoFILEMNG.setStrPrrt(motoInfo.getStrPrrt());
        infoFILEMNG.setStrDrcKbn(motoInfo.getStrDrcKbn());
        infoFILEMNG.setSndKbn(motoInfo.getSndKbn());
        infoFILEMNG.setMaxRetryCnt(motoInfo.getMaxRetryCnt());

        infoFILEMNG.setFlPrtKbn(motoInfo.getFlPrtKbn());
        infoFILEMNG.setFlExpKbn(motoInfo.getFlExpKbn());

        // マージ情報
        infoFILEMNG.setHMrgKbn(motoInfo.getHMrgKbn());
        infoFILEMNG.setHMrgMth(motoInfo.getHMrgMth());
        infoFILEMNG.setPhsFlNm(motoInfo.getPhsFlNm());
        infoFILEMNG.setMrgFlCnt((short) 1);

        // レコード数・サイズ等
        infoFILEMNG.setPhsRecCnt(motoInfo.getPhsRecCnt());
        infoFILEMNG.setDRecCnt(motoInfo.getDRecCnt());
        infoFILEMNG.setPrtRecSum(motoInfo.getPrtRecSum());
        infoFILEMNG.setFlSize(motoInfo.getFlSize());
        infoFILEMNG.setHCnt(motoInfo.getHCnt());
        infoFILEMNG.setRetryLCnt(motoInfo.getRetryLCnt());
        infoFILEMNG.setCmLTxtSum(0);
        infoFILEMNG.setStrYmdhms(null);
        infoFILEMNG.setEndYmdhms(null);
        infoFILEMNG.setGmYmd(motoInfo.getGmYmd());
        infoFILEMNG.setSmNo(motoInfo.getSmNo());
        infoFILEMNG.setEndCd(null);

        // その他
        infoFILEMNG.setSTermId(motoInfo.getTermId());
        infoFILEMNG.setSUnyoId(motoInfo.getUnyoId());

        infoFILEMNG.setSRegYmd(motoInfo.getRegYmd());
        infoFILEMNG.setSLoadNo(motoInfo.getLoadNo());

        infoFILEMNG.setUsrTermId(motoInfo.getUsrTermId());
        infoFILEMNG.setUsrSPhsFlNm(motoInfo.getUsrSPhsFlNm());
        infoFILEMNG.setUsrInfo(motoInfo.getUsrInfo());
        
        infoFILEMNG.setJobChnSts("1");
    }

    /**
     * 端末稼働実績追加処理<br>
     * @return 0 正常、int:エラー
     */
    private int insertTermKidoInfo() {
        // ターミナルアクトインサート
        FaAOBase ao = null;
        FdJFTTermActTable actTable = null;
        FdiTermActInfo actInfo = null;
        FuPathName fuPath = null;
        // Uses the AO's shared table and info objects for terminal activity; the info object is
        // cleared before it is filled.
        ao = (FaAOBase) getAO();

        actTable = (FdJFTTermActTable) ao.getTable(FaAOBase.DB_TERMACT);
        actInfo = (FdiTermActInfo) ao.getInfo(FaAOBase.DB_TERMACT);

        // 登録するカラム
        actInfo.clear();
        actInfo.setUpdCnt(1);
        // Every column comes from infoFILEMNG as insertSakiFile left it, so this method must run
        // after that insert.
        actInfo.setStrYmdhm(infoFILEMNG.getStrYmdhm());
        actInfo.setTermId(infoFILEMNG.getTermId());
        actInfo.setUnyoId(infoFILEMNG.getUnyoId());
        actInfo.setRegYmd(infoFILEMNG.getRegYmd());
        actInfo.setLoadNo(infoFILEMNG.getLoadNo());
        actInfo.setFlKbn(infoFILEMNG.getFlKbn());
        actInfo.setGmId(infoFILEMNG.getGmId());
        actInfo.setShGmKbn(infoFILEMNG.getShGmKbn());
        actInfo.setHdSts(infoFILEMNG.getHdSts());
        actInfo.setFlPrtKbn(infoFILEMNG.getFlPrtKbn());
        actInfo.setPhsFlNm(infoFILEMNG.getPhsFlNm());
        actInfo.setStrYmdhms(null);
        actInfo.setEndYmdhms(null);
        actInfo.setFlSts(infoFILEMNG.getFlSts());
        // The resend class is always "0" for rows created here.
        actInfo.setRsndKbn("0");


        int i = 0;
        try {
            i = actTable.insert(actInfo);
            // A reported row count of 0 is treated as a failure and logged with a synthetic
            // exception, just like a table exception.
            if (i != 0) {
                return 0;
            } else {
                writeULog("JFTLM006E", infoFILEMNG.getFileKeyInfo(),
                          new JFTAOMainException("NO RECORD INSERTED."));
                return -1;
            }

        } catch (JFTTableException e) {
            writeULog("JFTLM006E", infoFILEMNG.getFileKeyInfo(), e);
            return -1;
        }
    }

}
