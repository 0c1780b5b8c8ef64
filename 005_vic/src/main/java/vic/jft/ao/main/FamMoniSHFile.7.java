package vic.jft.ao.main;
import java.util.Vector;
import vic.jft.ao.FaMoniSysAo;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.JFTTermTableManager;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.DException;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.StringObject;
import vic.jplan.util.TraceLog;

/**
 * 定期出荷平準化ファイル管理監視クラステーブル.
 */
public class FamMoniSHFile extends FamMoniMainBase {

    private FdJFTFileMngTable    tableFILEMNG   = null;
    private FdJFTResultTable     tableRESULT    = null;
    private FdJFTTermActTable    tableTERMACT   = null;
    private FdJFTScheduleTable   tableSCHEDULE  = null;
    private FdJFTFlNmMngTable    tableFLNMMNG   = null;

    /**
     * Shared work buffers. Each create method clears one before filling it, so a value from an
     * earlier key never carries over.
     */
    private FdiResultInfo        infoRESULT     = null;
    private FdiTermActInfo       infoTERMACT    = null;
    private FdiFileInfo          infoFILE       = null;
    private FdiTermInfo          infoTERM       = null;

    private FamSupportFileMng    support        = null;
    private JFTFileTableManager  tableFILEManager = null;
    private JFTTermTableManager  tableTERMManager = null;
    private _SysDateTime         sysDateTime = null;
    private FamSupportProcStatusChg supportProc = null;

    /**
     * Holds the request-start time. addDay changes only dateTime, and resetDateTime puts it back
     * to the value captured in the constructor. Offsets follow yyyyMMddHHmm: 0-4 year, 4-6 month,
     * 6-8 day, 8-10 hour, 10-12 minute.
     */
    class _SysDateTime {

        DateTimeObject dateTime;
        String sysDateTime;

        _SysDateTime() {
            dateTime = new DateTimeObject("yyyyMMddHHmm");
            sysDateTime = dateTime.getDateString();
        }

        String getDateString() {
            return dateTime.getDateString();
        }

        void addDay(int dayCnt) {
            dateTime.addDay(dayCnt);
        }

        void resetDateTime() {
            dateTime.setYear(Integer.parseInt(sysDateTime.substring(0,4)));     // Year
            dateTime.setMonth(Integer.parseInt(sysDateTime.substring(4,6)));    // Month
            dateTime.setDay(Integer.parseInt(sysDateTime.substring(6,8)));      // Day
            dateTime.setHour(Integer.parseInt(sysDateTime.substring(8,10)));    // Hour
            dateTime.setMinute(Integer.parseInt(sysDateTime.substring(10,12))); // Minute
        }
    }

    /**
     * 削除可否チェック（定期出荷平準化ファイル管理用）.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param sijiHdSts String:指示状態
     * @return boolean 削除可否 true = 削除可、false = 削除可でない
     */
    private boolean checkDeleteSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts) {
        String flKbn    = FSystemUtil.convEmp(infoFileMng.getFlKbn());
        String flSts    = FSystemUtil.convEmp(infoFileMng.getFlSts());
        String chnSts   = FSystemUtil.convEmp(infoFileMng.getJobChnSts());
        String hdSts    = FSystemUtil.convEmp(infoFileMng.getHdSts());
        String strDrcKbn= FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

        // sijiHdSts is not null-converted, so a null instruction state throws here. Any value
        // other than "3" or "1" means no record may be deleted.
        if (sijiHdSts.equals("3")) {
            // 定期出荷平準化ファイル管理:SC
            if (flKbn.equals("SC") &&
                (flSts.equals("230")||
                 flSts.equals("251")||
                 flSts.equals("252")||
                 flSts.equals("250")) &&
                (chnSts.equals("1")||
                 chnSts.equals("2")||
                 chnSts.equals("3")||
                 chnSts.equals("4")||
                 chnSts.equals("5")||
                 chnSts.equals("6")||
                 chnSts.equals("7")) &&
                (hdSts.equals("1")||
                 hdSts.equals("2"))) {
                return true;
            }
            // 定期出荷平準化ファイル管理:ST
            else if (flKbn.equals("ST") &&
                (flSts.equals("253")||
                 flSts.equals("254")||
                 flSts.equals("255")||
                 flSts.equals("250")) &&
                (chnSts.equals("1")||
                 chnSts.equals("2")||
                 chnSts.equals("3")||
                 chnSts.equals("4")||
                 chnSts.equals("5")||
                 chnSts.equals("6")||
                 chnSts.equals("7")) &&
                 (hdSts.equals("1")||
                 hdSts.equals("2"))) {
                return true;
            }
            // 定期出荷平準化ファイル管理:HK/HD/HM/HL 送信方向区分がC
            else if ((flKbn.equals("HK") ||
                      flKbn.equals("HD") ||
                      flKbn.equals("HM") ||
                      flKbn.equals("HL")) &&
                (flSts.equals("030")||
                 flSts.equals("130")||
                 flSts.equals("150")||
                 flSts.equals("151")||
                 flSts.equals("152")) &&
                (chnSts.equals("1")||
                 chnSts.equals("2")||
                 chnSts.equals("3")||
                 chnSts.equals("4")||
                 chnSts.equals("5")||
                 chnSts.equals("6")||
                 chnSts.equals("7")) &&
                (hdSts.equals("1")||
                 hdSts.equals("2")) &&
                strDrcKbn.equals("C")) {
                return true;
            }
            // 定期出荷平準化ファイル管理:HK/HD/HM/HL 送信方向区分がT
            else if ((flKbn.equals("HK") ||
                      flKbn.equals("HD") ||
                      flKbn.equals("HM") ||
                      flKbn.equals("HL")) &&
                (flSts.equals("030")||
                 flSts.equals("110")||
                 flSts.equals("130")||
                 flSts.equals("141")||
                 flSts.equals("150")||
                 flSts.equals("151") ||
                 flSts.equals("152") ||
                 flSts.equals("153")) &&
                (chnSts.equals("1")||
                 chnSts.equals("2")||
                 chnSts.equals("3")||
                 chnSts.equals("4")||
                 chnSts.equals("5")||
                 chnSts.equals("6")||
                 chnSts.equals("7")) &&
                (hdSts.equals("1")||
                 hdSts.equals("2")) &&
                  strDrcKbn.equals("T")) {
                return true;
            }
        }
        else if (sijiHdSts.equals("1")) {
            // 定期出荷平準化ファイル管理:HK/HD/HM/HL/SC/ST
            if ((flKbn.equals("HK")||
                 flKbn.equals("HD") ||
                 flKbn.equals("HM") ||
                 flKbn.equals("HL") ||
                 flKbn.equals("SC")||
                 flKbn.equals("ST"))&&
                hdSts.equals("3")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 定期出荷平準化ファイル管理：端末動作情報登録.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param sijiHdSts String:指示状態
     */
    private void createTermActInfoDeleteSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts) {
        infoTERMACT.clear();

        infoTERMACT.setTermId(infoFileMng.getTermId());   // 端末ID
        infoTERMACT.setUnyoId(infoFileMng.getUnyoId());   // 運用ID

        infoTERMACT.setRegYmd(infoFileMng.getRegYmd());   // 登録年月日
        infoTERMACT.setLoadNo(infoFileMng.getLoadNo());   // 積込NO

        // The instruction state is stored as the hold state, and the other fields are the TERMACT
        // primary key.
        infoTERMACT.setHdSts(sijiHdSts);                  // 保留状態
    }


    /**
     * 定期出荷平準化ファイル管理：ファイル運用ログ(RESULT)情報登録.（取消）.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param sijiHdSts String:指示状態
     */
    private void createResultInfoDeleteSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts) {
        infoRESULT.clear();

        infoRESULT.setTermId(infoFileMng.getTermId());       // 端末ID
        infoRESULT.setUnyoId(infoFileMng.getUnyoId());       // 運用ID

        infoRESULT.setRegYmd(infoFileMng.getRegYmd());       // 登録年月日
        infoRESULT.setLoadNo(infoFileMng.getLoadNo());       // 積込NO

        infoRESULT.setHdSts(sijiHdSts);                      // 保留状態
        // The save timestamp is copied along with the key so the RESULT row matched is the one for
        // this delivery.
        infoRESULT.setSvYmdh(infoFileMng.getSvYmdh());       // 配信ファイル情報退避年月日
    }

    /**
     * SKYFILEをバックアップ又はリストアする.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param isDelete boolean true:backup, false:restore
     * @param info FMonitorReturnInfo:返信用監視制御情報クラス
     * @return boolean true = 成功 / false = エラー
     * @throws Exception 予期せぬエラーを表す
     */
    private boolean deleteSKYFILE(FdiFileMngInfo infoFileMng, boolean isDelete, FMonitorReturnInfo info) throws Exception {
        TraceLog.println(134217728, "******** deleteSKYFILE Start... *********", this);

        String operation = isDelete ? "backup" : "restore";
        TraceLog.println(134217728, "operation : "+ operation, this);
        TraceLog.println(134217728,
                "fileMngKey: " + infoFileMng.getFileKeyInfo().toString(), this);
        // Only status "141" has a SKY file to back up or restore. Every other status returns true,
        // which callers treat as success with nothing done.
        if (!"141".equals(infoFileMng.getFlSts())) {
            // ステータス141以外は処理対象外
            TraceLog.println(134217728,
                    "******** not target flSts : "+infoFileMng.getFlSts()+" *********", this);
            return true;
        }

        // エラー時のログコード
        String logCode = "JFTUG302E";
        String logCodeAOMEx = "JFTUG330W";

        try {
            support.load(infoFileMng.getFileKeyInfo().getTermId(), infoFileMng.getFileKeyInfo().getUnyoId(), null, 4L);

            // FILEVIEW情報取得
            selectFILEVIEW(support.infoFILE);
            // If isUseSky() is false, the method returns true with no SKY call.
            if (!isUseSky()) {
                TraceLog.println(134217728,
                        "******** not target flShPrt : "+support.infoFILE.getFlShPrt()+" *********", this);
                return true;
            }
            // TERMVIEW情報取得
            logCode = "JFTUG303E";
            logCodeAOMEx = "JFTUG331W";
            selectTERMVIEW(infoFileMng.getFileKeyInfo().getTermId());
        } catch(JFTTableException je) {
            TraceLog.println(536870912, "******** deleteSKYFILE DB Error!!! *********", this);
            TraceLog.println(536870912, "Exception : " + je.getMessage(), this);
            // JFTTableException発生
            writeMULog(logCode, operation+ "," +infoFileMng.getFileKeyInfo().toString(), je);
            throw je;
        } catch (JFTAOMainException jme) {
            TraceLog.println(268435456, "Exception : " + jme.getMessage(), this);
            // JFTAOMainException発生
            writeMULog(logCodeAOMEx, infoFileMng.getFileKeyInfo().toString(), jme);
            info.setResult(false);
            info.setError("ERR_JFTUX004E");
            return false;
        }

        // SKY連携
        String eGrpId = infoTERM.getEGrpId();
        String swsAddr = ((FaMoniSysAo)getAO()).getSkyWebServiceAddr(eGrpId);
        TraceLog.println(8388608, "skyWebServiceAddr : "+swsAddr, this);
        SkyFileOpr skyFileOpr = new SkyFileOpr(swsAddr);

        // SKYFILEのバックアップ/リストア
        try {
            if (isDelete) {
                boolean res = false;
                // The WEB route builds the path from the terminal home directory and the file
                // path, which needs both view records to be of the web view types. Every other
                // route takes the directory and name from the FLNMMNG record.
                if ("WEB".equals(infoTERM.getFlShPrt())) {
                    res = skyFileOpr.backup(((FdiViewTermWebInfo)infoTERM).getHomeDir() + "/" + ((FdiViewFileWebInfo) infoFILE).getFilePath(),
                        infoFileMng.getFileKeyInfo().getTermId(),
                        infoFileMng.getFileKeyInfo().getUnyoId(),
                        infoFileMng.getFileKeyInfo().getRegYmd(),
                        infoFileMng.getFileKeyInfo().getLoadNoByString());
                } else {
                    // ファイル名管理情報取得
                    FdiFlNmMngInfo flMngInfo = new FdiFlNmMngInfo();
                    // FLNMMNG is read by the file key plus this fixed start-timestamp value, not
                    // by a value taken from the FILEMNG record.
                    String sStrYmdhmsm = StringObject.concatString("0", 17, "0");
                    flMngInfo.setFileKeyInfo(infoFileMng);
                    flMngInfo.setSStrYmdhmsm(sStrYmdhmsm);
                    flMngInfo = tableFLNMMNG.selectByPk(flMngInfo);
                    res = skyFileOpr.backup(flMngInfo.getFlDir() + "/" + flMngInfo.getFlNm(),
                                    infoFileMng.getFileKeyInfo().getTermId(),
                                    infoFileMng.getFileKeyInfo().getUnyoId(),
                                    infoFileMng.getFileKeyInfo().getRegYmd(),
                                    infoFileMng.getFileKeyInfo().getLoadNoByString());
                }
                // A false result from SKY is a warning; only exceptions are logged as JFTUG301E
                // and rethrown.
                if (!res) {
                    TraceLog.println(268435456,
                            "******** deleteSKYFILE SkyFileOpr#" + operation + " Error!!! *********", this);
                    writeMULog("JFTUG329W", operation + "," + infoFileMng.getFileKeyInfo().toString(), (Exception)null);
                    info.setResult(false);
                    info.setError("ERR_JFTUG329W");
                    return false;
                }
            } else {
                boolean res = false;
                if ("WEB".equals(infoTERM.getFlShPrt())) {
                    res = skyFileOpr.restore(((FdiViewTermWebInfo)infoTERM).getHomeDir() + "/" + ((FdiViewFileWebInfo) infoFILE).getFilePath(),
                        infoFileMng.getFileKeyInfo().getTermId(),
                        infoFileMng.getFileKeyInfo().getUnyoId(),
                        infoFileMng.getFileKeyInfo().getRegYmd(),
                        infoFileMng.getFileKeyInfo().getLoadNoByString());
                } else {
                    // ファイル名管理情報取得
                    FdiFlNmMngInfo flMngInfo = new FdiFlNmMngInfo();
                    String sStrYmdhmsm = StringObject.concatString("0", 17, "0");
                    flMngInfo.setFileKeyInfo(infoFileMng);
                    flMngInfo.setSStrYmdhmsm(sStrYmdhmsm);
                    flMngInfo = tableFLNMMNG.selectByPk(flMngInfo);
                    res = skyFileOpr.restore(flMngInfo.getFlDir() + "/" + flMngInfo.getFlNm(),
                                   infoFileMng.getFileKeyInfo().getTermId(),
                                   infoFileMng.getFileKeyInfo().getUnyoId(),
                                   infoFileMng.getFileKeyInfo().getRegYmd(),
                                   infoFileMng.getFileKeyInfo().getLoadNoByString());
                }

                if (!res) {
                    TraceLog.println(268435456,
                            "******** deleteSKYFILE SkyFileOpr#" + operation + " Error!!! *********", this);
                    writeMULog("JFTUG329W", operation + "," + infoFileMng.getFileKeyInfo().toString(), (Exception)null);
                    info.setResult(false);
                    info.setError("ERR_JFTUG329W");
                    return false;
                }
            }
        } catch (Exception e) {
            TraceLog.println(536870912,
                "******** deleteSKYFILE SkyFileOpr#" + operation + " Error!!! *********", this);
            TraceLog.println(536870912, "Exception : " + e.getMessage(), this);
            // 例外発生
            writeMULog("JFTUG301E", operation + "," + infoFileMng.getFileKeyInfo().toString(), e);
            throw e;
        }
        TraceLog.println(268435456,
                "******** deleteSKYFILE SkyFileOpr#" + operation + " OK!!! *********", this);
        return true;
    }

    /**
     * 同一サイクル番号再利用チェック
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param isDelete boolean true:backup false:restore
     * @param info FMonitorReturnInfo:返信用監視制御情報クラス
     * @return boolean true = 成功 / false = エラー
     * @throws Exception 予期せぬエラーを表す
     */
    private boolean checkCycNoReUse(FdiFileMngInfo infoFileMng, boolean isDelete, FMonitorReturnInfo info) throws Exception {
        TraceLog.println(134217728,
            "******** checkCycNoReUse Start... *********", this);
        TraceLog.println(134217728,
                "fileMngKey: " + infoFileMng.getFileKeyInfo().toString(), this);
        String operation = isDelete ? "backup" : "restore";
        // Only statuses "141" and "150" take part in the cycle-number check; all others pass.
        if (!"141".equals(infoFileMng.getFlSts()) && !"150".equals(infoFileMng.getFlSts())) {
            // ステータス141、150以外は処理対象外
            TraceLog.println(134217728,
                    "******** not target flSts : "+infoFileMng.getFlSts()+" *********", this);
            return true;
        }
        // Backup always passes. Only a restore checks FILEMNG for other records with the same
        // cycle number.
        if (!isDelete) {
          // The status list is a comma-separated string. A "150" record checks against "150,141",
          // while a "141" record checks against "150" only.
          String flSts = "150";
          if ("150".equals(infoFileMng.getFlSts())) {
              flSts += ",141";
          }
          if (!tableFILEMNG.isEmptyByCycNoFileKeyInfo(infoFileMng, flSts)) {
              TraceLog.println(268435456,
                      "******** same cycle No. re-use #" + operation + " Error!!! *********", this);
              writeMULog("JFTUG323W", infoFileMng.getFileKeyInfo().toString()+","+operation, (Exception)null);
              info.setResult(false);
              info.setError("ERR_JFTUG323W");
              return false;
          }
        }
        TraceLog.println(134217728,
            "******** checkCycNoReUse ...OK!!! *********", this);
        return true;
    }

    /**
     * FILEVIEWテーブルキーにて検索する
     *
     * @param fileInfo FdiFileInfo:FILEテーブルインターフェースクラス
     * @exception JFTTableException テーブル処理例外
     */
    private void selectFILEVIEW(FdiFileInfo fileInfo) throws JFTTableException, JFTAOMainException {
        infoFILE = tableFILEManager.selectPrtViewByPk(
                                                fileInfo.getUnyoId(),
                                                fileInfo.getTermId(),
                                                fileInfo.getFlShPrt());
        if (infoFILE == null) {
            // The message reports the ids from support.infoFILE, the same object passed in as
            // fileInfo from deleteSKYFILE.
            String msg = "NO SUCH RECORD. TABLE=" + tableFILEManager.getTableName() + " UNYOID=" + support.infoFILE.getUnyoId()
            + ", TERMID=" + support.infoFILE.getTermId();
            throw new JFTAOMainException(msg);
        }
    }
    /**
     * TERMVIEWテーブルキーにて検索する
     *
     * @param termId String:端末ＩＤ
     * @exception JFTTableException テーブル処理例外
     */
    private void selectTERMVIEW(String termId) throws JFTTableException, JFTAOMainException {

        infoTERM = tableTERMManager.selectPrtViewByPk(termId);

        if (infoTERM == null) {
            String msg = "NO SUCH RECORD. TABLE=" + tableTERMManager.getTableName() + " TERMID=" + termId;
            throw new JFTAOMainException(msg);
        }
    }

    /**
     * 運用実施日時更新.
     */
    public void chgActDate() {
        FmSHFileRequestMsg msg      = (FmSHFileRequestMsg)getMoniMsg();
        Vector             infoData = new Vector();

        Vector        fileKeyInfoData = msg.getFileKeyInfo();
        // This read needs at least one key in the message; an empty key vector fails here, before
        // the loop. It also gives the catch blocks a key to log if the first begin() fails.
        FdiFileKeyInfo fileKeyInfo    = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
        // 対象データ件数
        int dataCnt = fileKeyInfoData.size();
        // 実施年月日時分
        String sijiStrYmdhm = msg.getStrYmdhm();
        // システム年月日時分取得.
        sysDateTime = new _SysDateTime();

        // With no time given, the time taken when the request started is used, as 12 digits in
        // yyyyMMddHHmm.
        if (sijiStrYmdhm == null) {     // パラメータ実施年月日時分がなければシステム年月日時分
            sijiStrYmdhm = sysDateTime.getDateString(); // システム年月日時分取得
        }

        // 対象データ件数分ループ
        for (int i = 0; i < dataCnt; i++) {
            try {
                begin();
                fileKeyInfo  = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);
                FMonitorReturnInfo info = procChgActDate(fileKeyInfo, sijiStrYmdhm);
                // 主データの登録/更新処理の結果成功の場合(CommitＯＫの場合)
                if (info.getResult()) {
                    commit();
                    // 処理対象ファイルの個数分ＭＵログ出力
                    writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);
                } else {
                    // procChgActDate may already have updated SCHEDULE, TERMACT or FILEMNG before
                    // it reports failure, so this rollback is what undoes them for this key.
                    rollback();
                }

                // 共通返信メッセージに詰める
                infoData.addElement(info);
            } catch (DException e) {
                // ＤＢロックエラーの場合
                if (e.getDetail() instanceof DeadlockException) {
                    writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
                    rollback();
                    // Stepping i back retries the same key after a deadlock, once the rollback has
                    // cleared its partial updates. The loop has no retry count, so it repeats for
                    // as long as deadlocks keep occurring.
                    i--;
                } else {
                    writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
                    rollback();
                    destroyAO(e);
                }
            }
        }
        // 共通メッセージ：返信用監視制御情報クラスの設定
        msg.setMonitorReturnInfo(infoData);
        setMoniMsg(msg);
    }


    /**
     * 運用実施日時更新処理を行う.
     * @param infoFileKey FdiFileKeyInfo:file key information
     * @param sijiStrYmdhm String:スケジュールTBL 実施年月日時分
     * @return FMonitorReturnInfo 返信用監視制御情報クラス
     * @exception JFTTableException テーブル処理例外
     */
    private FMonitorReturnInfo procChgActDate(FdiFileKeyInfo infoFileKey, String sijiStrYmdhm) throws JFTTableException {
        FMonitorReturnInfo info = new FMonitorReturnInfo();
        String fileKey = infoFileKey.toString();
        info.setKey(infoFileKey.toString());

        // SCHEDULE is locked before the FILEMNG row is selected for update, whether or not a
        // schedule row is touched later. Keep this order when adding other table access here.
        tableSCHEDULE.lockTable();
        FdiFileMngInfo infoFileMng = null;
        if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
            writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
            info.setResult(false);
            info.setError("ERR_JFTUX003W");
            return info;
        }

        // Changing the start time is allowed in fewer states than deletion. The hold state must be
        // "1", and ST files never qualify.
        if (!checkChgActDate(infoFileMng)) {
            writeMULog("JFTUG307W", fileKey, (Exception)null);
            info.setResult(false);
            info.setError("ERR_JFTUG307W");
            return info;
        }

        if (checkFileMngSchedule(infoFileMng)) {
            FdiScheduleInfo infoSchedule = null;
            if ((infoSchedule = tableSCHEDULE.selectByPk4Update(infoFileKey)) == null) {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey , tableSCHEDULE);
                info.setResult(false);
                info.setError("ERR_JFTUX004E");
                return info;
            }
            // スケジュールの実施状態が1 : 未実施 以外の場合WARNINGを返す。
            String prsSts = infoSchedule.getPrsSts() == null ? "" : infoSchedule.getPrsSts();
            if (!prsSts.equals("1")) {
                writeMULog("JFTUG325W", fileKey, (Exception)null);
                info.setResult(false);
                info.setError("ERR_JFTUG325W");
                return info;
            }
            // 再送日時がある場合は再送日時、なければ実施年月日時分を更新
            if (infoSchedule.getRsndYmdhm() != null) {
                infoSchedule.setRsndYmdhm(sijiStrYmdhm);
            }
            else {
                infoSchedule.setStrYmdhm(sijiStrYmdhm);
            }
            tableSCHEDULE.updateByRowid(infoSchedule);
        }

        // 端末動作情報
        if (checkFileMngTermAct(infoFileMng)) {
            // RESULT is locked before TERMACT is updated, but only when a TERMACT update applies.
            // The RESULT update further down runs on every path without this lock.
            tableRESULT.lockTable();
            createTermActInfoChgActDate(infoFileMng, sijiStrYmdhm);
            // Exactly one row must change; zero or several rows are both treated as an error and
            // rolled back by the caller.
            if (tableTERMACT.updateStrYmdhmByPk(infoTERMACT) != 1) {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
                info.setResult(false);
                info.setError("ERR_JFTUX004E");
                return info;
            }
        }

        // 引数指定された値で実施年月日時分を更新
        infoFileMng.setStrYmdhm(sijiStrYmdhm);
        tableFILEMNG.updateByRowid(infoFileMng);

        // 状態変更メッセージ送信
        supportProc.sendMsgfromMoniSHFile(infoFileMng, support, 1);

        // ファイル運用ログ：運用に使用しているRECORDを更新
        createResultInfoChgActDate(infoFileMng, sijiStrYmdhm);
        // The RESULT row must also match exactly once, or the whole key, including the FILEMNG
        // update, is rolled back.
        if (tableRESULT.updateStrYmdhmByPk(infoRESULT) != 1) {
            writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);
            info.setResult(false);
            info.setError("ERR_JFTUX004E");
            return info;
        }

        return info;
    }

    /**
     * 運用実施日時update可否チェック（定期出荷平準化ファイル管理用）.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @return boolean 変更可否 true = 変更可、false = 変更可でない
     */
    private boolean checkChgActDate(FdiFileMngInfo infoFileMng) {
        String flKbn    = FSystemUtil.convEmp(infoFileMng.getFlKbn());         // ファイル区分
        String flSts    = FSystemUtil.convEmp(infoFileMng.getFlSts());         // 配信ファイルステータス
        String hdSts    = FSystemUtil.convEmp(infoFileMng.getHdSts());         // 保留状態
        String strDrcKbn= FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());     // 送信方向区分

        // 定期出荷平準化ファイル管理:SC
        if (flKbn.equals("SC")&&
            flSts.equals("230")&&
            hdSts.equals("1")) {
            return true;
        }
        // 定期出荷平準化ファイル管理:HK/HD/HM/HL 送信方向区分がC
        else if ((flKbn.equals("HK") ||
                  flKbn.equals("HD") ||
                  flKbn.equals("HM") ||
                  flKbn.equals("HL"))&&
            flSts.equals("130")&&
            hdSts.equals("1") &&
            strDrcKbn.equals("C")) {
            return true;
        }
        // 定期出荷平準化ファイル管理:HK/HD/HM/HL 送信方向区分がT
        else if ((flKbn.equals("HK") ||
                  flKbn.equals("HD") ||
                  flKbn.equals("HM") ||
                  flKbn.equals("HL")) &&
            (flSts.equals("110") ||
             flSts.equals("130")) &&
             hdSts.equals("1") &&
             strDrcKbn.equals("T")) {
            return true;
        }
        return false;
    }
}
