package vic.jft.ao.main;
import vic.jft.ao.FaMoniSysAo;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.util.TraceLog;

/**
 * JFT流量監視　ＳＨファイル一時停止解除処理メインAO。<br>
 * 指示されたファイルの一時停止解除を行う。
 */
public class  FamMoniSHFile extends  FamMoniMainBase
{
    //ＳＨファイル一時停止を実行する。

    private FdJFTFileMngTable tableFILEMNG;  //<JFTFILEMNG>
    private FdJFTResultTable tableRESULT;  //<JFTRESULT>
    private FdJFTBusinessTable tableBUSINESS;  //<JFTBUSINESS>
    private FdJFTTermActTable tableTERMACT;  //<JFTTERMACT>
    private FdJFTScheduleTable tableSCHEDULE;  //<JFTSCHEDULE>
    private FdJFTCycNoMngTable tableCYCNOMNG;  //<JFTCYCNOMNG>
    private FdiResultInfo infoRESULT;  //<JFTRESULT>
    private FdiTermActInfo infoTERMACT;  //<JFTTERMACT>
    private FdiCycNoMngInfo infoCYCNOMNG;  //<JFTCYCNOMNG>
    private FamSupportFileMng support;    //<MONITOR>
    private FamMoniCycMng famMoniCycMng;

    /** ステータス変更チェック共通部品 */
    private FamSupportProcStatusChg supportProc;

    /**
     * １ファイル一時停止解除処理。<br>
     *
     * @param infoFileKey FdiFileKeyInfo  ファイルキー情報
     * @param sijiHdSts   String      ＳＨファイル状態
     * @param sijiRsndKbn String      再送区分
     * @param sbFlSts     StringBuilder  ファイル状態
     * @param monitorFileMngInfo FMonitorFileMngInfo ファイル管理情報
     *
     * @return FMonitorReturnInfo  ファイル一時停止指示に対する結果情報。
     *
     * @throws Exception
     */
    private FMonitorReturnInfo procPauseSHFile(FdiFileKeyInfo infoFileKey, String sijiHdSts, String sijiRsndKbn, StringBuilder sbFlSts,
            FMonitorFileMngInfo monitorFileMngInfo)
            throws Exception
    {
        FMonitorReturnInfo info = new FMonitorReturnInfo();
        String fileKey = infoFileKey.toString();
        info.setKey(infoFileKey.toString());

        // 占有でスケジュールテーブル、業務開始テーブルをロック
        tableSCHEDULE.lockTable();
        tableBUSINESS.lockTable();

        // ファイル管理情報検索
        FdiFileMngInfo infoFileMng;

        // The row is read for update, so the checks and the later updateByRowid work on the same
        // locked row. A missing row ends the request before anything is written.
        if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null)
        {
            writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);

            info.setResult(false);
            info.setError("ERR_JFTUX003W");

            return info;
        }
        // The status is appended before any check, so the caller receives it even when a later
        // step refuses the request.
        sbFlSts.append(infoFileMng.getFlSts());

        // ＳＨファイル状態をデータベースより取得
        String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());

        // 一時停止解除指定と解除要求前のＳＨファイル状態のチェック
        if (hdSts.equals(sijiHdSts))
        {
            // A request for the status the file already has is refused. "2" is reported as already
            // paused, and "1" as already released.
            if (sijiHdSts.equals("2"))
            {
                // 既に一時停止中
                writeMULog("JFTUG310W", fileKey, (Exception) null);

                info.setResult(false);
                info.setError("ERR_JFTUG310W");

                return info;
            }
            else if (sijiHdSts.equals("1"))
            {
                // 既に一時停止解除中
                writeMULog("JFTUG311W", fileKey, (Exception) null);

                info.setResult(false);
                info.setError("ERR_JFTUG311W");

                return info;
            }
        }

        // 一時停止可能なファイルかのチェックを行う
        if (!checkPauseSHFile(infoFileMng, sijiHdSts))
        {
            // Only "2" and "1" set an error code. For any other requested status the result is
            // false with no error text.
            if (sijiHdSts.equals("2"))
            {
                // 一時停止不可能なファイル状態
                writeMULog("JFTUG303W", fileKey, (Exception) null);

                info.setError("ERR_JFTUG303W");
            }
            else if (sijiHdSts.equals("1"))
            {
                // 一時停止解除不可能なファイル状態
                writeMULog("JFTUG304W", fileKey, (Exception) null);

                info.setError("ERR_JFTUG304W");
            }

            info.setResult(false);
            return info;
        }

        // ファイル支援クラスロード
        try
        {
            support.load(infoFileKey.getTermId(), infoFileKey.getUnyoId(), null, 4L);
        }
        catch (JFTAOMainException e)
        {
            writeMULog("JFTUG326W", fileKey, e);

            info.setResult(false);
            info.setError("ERR_JFTUG326W");

            return info;
        }

        // This field outlives a single call, so it is cleared first; otherwise a cycle record read
        // for an earlier file could trigger the forced reset below.
        infoCYCNOMNG = null;
        // 回数管理対象ファイルを、通信エラー状態の一時停止中から通常再送で解除する場合
        if ( (("ZGN".equals(support.infoFILE.getFlShPrt()) && support.infoFILE.isCycManage())
                || ("JCA".equals(support.infoFILE.getFlShPrt())  || ("HUL".equals(support.infoFILE.getFlShPrt()) && support.infoFILE.isCycManage())))
                && hdSts.equals("2")
                && sijiHdSts.equals("1")
                && isFlStsComErr(infoFileMng.getFlSts())
                && "0".equals(sijiRsndKbn))
        {
            // 回数管理テーブルを取得
            TraceLog.println(134217728, "------- select JFTCYCNOMNG", this);
            infoCYCNOMNG = tableCYCNOMNG.selectByPk(infoFileKey.getTermId(), infoFileKey.getUnyoId());
        }

        // 処理中の場合は強制的に処理中状態をリセットする
        if (infoCYCNOMNG != null && infoCYCNOMNG.getInprsSts() !=null && infoCYCNOMNG.getInprsSts().equals("1"))
        {
            TraceLog.println(134217728, "-*-*-Strat InprsStsReset.-*-*-", this);
            famMoniCycMng = ((FaMoniSysAo)getAO()).getFamMoniCycMng();
            TraceLog.println(134217728, "-*-*-Run InprsStsReset.-*-*-", this);
            FMonitorReturnInfo returnInfo = famMoniCycMng.procChgInprsSts(infoCYCNOMNG, infoFileMng, "RESET_BY_FORCE");

            if (!returnInfo.getResult())
            {
                info.setResult(false);
                info.setError(returnInfo.getError());

                String logMsg = "-*-*-*-*-InprsStsReset failed. fileKey=";
                TraceLog.println(536870912, logMsg + fileKey, this);
                return info;
            }

            TraceLog.println(134217728, "-*-*-InprsStsReset ends normally.-*-*-", this);
        }

        // ファイル管理からスケジュールテーブルを更新
        if (checkFileMngSchedule(infoFileMng))
        {
            FdiScheduleInfo infoSchedule;

            // スケジュールテーブル検索
            if ((infoSchedule = tableSCHEDULE.selectByPk4Update(infoFileKey)) == null)
            {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);

                info.setResult(false);
                info.setError("ERR_JFTUX004E");

                return info;
            }

            // The schedule row must have processing status 1, 3 or 4. Otherwise both pause and
            // release are refused with the same JFTUG325W.
            String prsSts = FSystemUtil.convEmp(infoSchedule.getPrsSts());
            if (!prsSts.equals("1") && !prsSts.equals("3") && !prsSts.equals("4"))
            {
                if (sijiHdSts.equals("2"))
                {
                    // 一時停止不可能なファイル状態
                    writeMULog("JFTUG325W", fileKey, (Exception) null);

                    info.setError("ERR_JFTUG325W");
                }
                else if (sijiHdSts.equals("1"))
                {
                    // 一時停止解除不可能なファイル状態
                    writeMULog("JFTUG325W", fileKey, (Exception) null);

                    info.setError("ERR_JFTUG325W");
                }

                info.setResult(false);
                return info;
            }

            infoSchedule.setHdSts(sijiHdSts);   // ＳＨファイル状態
            tableSCHEDULE.updateByRowid(infoSchedule);
        }

        // ファイル管理から通期送信テーブルを更新
        if (checkFileMngTermAct(infoFileMng))
        {
            createTermActInfoPauseSHFile(infoFileMng, sijiHdSts);

            // Exactly one term-act row must change. Zero or several rows end the request with
            // JFTUX004E.
            if (tableTERMACT.updateHdStsByPk(infoTERMACT) != 1)
            {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);

                info.setResult(false);
                info.setError("ERR_JFTUX004E");

                return info;
            }
        }

        // ファイル管理テーブルを更新
        infoFileMng.setHdSts(sijiHdSts);   // ＳＨファイル状態
        tableFILEMNG.updateByRowid(infoFileMng);

        // メッセージ送信
        supportProc.sendMsgfromMoniSHFile(infoFileMng, support);

        // 結果ファイル情報作成
        createResultInfoPauseSHFile(infoFileMng, sijiHdSts);
        // 結果ファイルテーブルを更新
        if (tableRESULT.updateHdStsByPk(infoRESULT) != 1)
        {
            writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);

            info.setResult(false);
            info.setError("ERR_JFTUX004E");

            return info;
        }

        String strCycNo = null;
        if (monitorFileMngInfo != null)
        {
            strCycNo = monitorFileMngInfo.getCycNoByString();
        }
        // The value -1 means no cycle number was given, which covers both a null monitor info and
        // a null string. A non-numeric string throws NumberFormatException out of this method.
        int cycNo = (strCycNo == null) ? -1 : Integer.parseInt(strCycNo);

        // 再送区分指定があるときだけ
        if (sijiRsndKbn != null)
        {
            // ファイル状態が030、150以外の場合のみ、ステータス変更する。
            if (!"030".equals(infoFileMng.getFlSts()) && !"150".equals(infoFileMng.getFlSts()))
            {
                info = procChgResendKbn(infoFileMng, sijiRsndKbn, infoFileMng.getFlSts(), monitorFileMngInfo, info);
            }
        }
        else if (cycNo != -1 && "150".equals(infoFileMng.getFlSts()))
        {
            info = procUpdCycNo(infoFileMng, cycNo, info);
        }

        // Either branch above may replace info with a failed result. In that case the deletion
        // steps below are skipped.
        if (!info.getResult())
        {
            return info;
        }

        // ＨＵＬの回数管理対象通期ファイルの場合は、回数未使用をチェックする。
        if ("HUL".equals(support.infoFILE.getFlShPrt())
                && support.infoFILE.isCycManage()
                && support.infoFILE.isTermAct()
                && support.infoFILE.isHFile()
                && !checkCycNoReUse(infoFileMng, "2".equals(sijiHdSts), info))
        {
            return info;
        }
        deleteSKYFILE(infoFileMng, "2".equals(sijiHdSts), info);

        return info;
    }

    /**
     * 回数管理情報及び回数管理マスタを更新する。
     *
     * @param infoFileMng FdiFileMngInfo
     * @param cycNo int
     * @param info FMonitorReturnInfo
     *
     * @return FMonitorReturnInfo
     *
     * @throws JFTTableException
     */
    private FMonitorReturnInfo procUpdCycNo(FdiFileMngInfo infoFileMng, int cycNo, FMonitorReturnInfo info)
            throws JFTTableException
    {
        // 業務開始情報
        FdiBusinessInfo infoBusiness = null;
        FdiCycNoMngInfo infoCycNoMng = null;

        String fileKey = infoFileMng.toString();

        // ファイル支援クラスロード
        try
        {
            // Support is loaded for this file's own key, because the range limits below are read
            // from support.infoFILE.
            support.load(infoFileMng.getTermId(), infoFileMng.getUnyoId(), null, 4L);
        }
        catch (JFTAOMainException e)
        {
            writeMULog("JFTUG326W", fileKey, e);

            info.setResult(false);
            info.setError("ERR_JFTUG326W");

            return info;
        }

        // 回数管理マスタ変更可能回数範囲かをチェック
        if (!support.infoFILE.isLimitCycNo(cycNo))
        {
            writeMULog("JFTUG321W", fileKey + "," + support.infoFILE.getCycNoMin()
                    + "," + support.infoFILE.getCycNoMax(), (Exception) null);

            info.setResult(false);
            info.setError("ERR_JFTUG321W");

            return info;
        }

        String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

        // 通期ファイルの場合のみ通期送信データの回数を更新
        if (strDrcKbn.equals("T"))
        {
            // The shared info object is cleared so that values from an earlier request do not end
            // up in this update.
            infoTERMACT.clear();
            infoTERMACT.setFileKeyInfo(infoFileMng);
            infoTERMACT.setCycNo(cycNo);

            if (tableTERMACT.updateCycNoByPk(infoTERMACT) != 1)
            {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);

                info.setResult(false);
                info.setError("ERR_JFTUX004E");

                return info;
            }
        }

        // 業務開始情報取得
        infoBusiness = tableBUSINESS.selectByPk(infoFileMng.getGmId());    // 業務ＩＤ

        if (infoBusiness == null)
        {
            writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);

            info.setResult(false);
            info.setError("ERR_JFTUX004E");

            return info;
        }

        // ファイル管理情報の回数処理管理年月日がnullの場合は業務開始情報の管理年月日とする
        if (infoFileMng.getCycMngYmd() == null)
        {
            infoFileMng.setCycMngYmd(infoBusiness.getMngYmd());
        }

        //ファイル管理情報更新
        infoFileMng.setCycNo(cycNo);        // 回数
        tableFILEMNG.updateByRowid(infoFileMng);

        // 回数処理管理年月日が業務開始情報の管理年月日と同じ場合のみ回数管理情報を更新
        if (infoFileMng.getCycMngYmd().equals(infoBusiness.getMngYmd()))
        {
            //回数管理情報更新
            infoCycNoMng = tableCYCNOMNG.selectByPk4Update(infoFileMng.getTermId(), infoFileMng.getUnyoId());

            if (infoCycNoMng == null)
            {
                // A missing cycle management row is logged at info level, and the method still
                // returns the result unchanged, as a success.
                writeMDLog("JFTUX003I", KEY_MNGKEY + fileKey, tableCYCNOMNG);
                return info;
            }

            // The executed count only moves forward. With aftCycNo 5, cycNo 3 leaves it at 5,
            // while cycNo 7 raises it to 7.
            if (cycNo > infoCycNoMng.getAftCycNo())
            {
                infoCycNoMng.setAftCycNo(cycNo);        // 実行済み回数
                tableCYCNOMNG.updateByRowid(infoCycNoMng);
            }
        }

        return info;
    }

    /**
     * 一時停止の実行可能チェックを行う。
     *
     * @param infoFileMng FdiFileMngInfo  ファイル管理情報
     * @param sijiHdSts   String   ＳＨファイル状態
     *
     * @return 一時停止可能の場合、trueを返す。
     */
    private boolean checkPauseSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts)
    {
        String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
        String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
        String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
        String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());


        // A pause needs hdSts "1" plus an allowed class and status pair, and term files ("T")
        // accept more statuses than client files ("C"). A release accepts any of the six classes
        // when hdSts is "2", whatever the file status is. Any other requested value returns false.
        if (sijiHdSts.equals("2"))
        {
            // 一時停止
            // SCファイルかつ一時停止可能ファイル状態で一時停止解除状態の場合
            if (flKbn.equals("SC")
                    && (flSts.equals("230") || flSts.equals("251")
                    || flSts.equals("252"))
                    && hdSts.equals("1"))
            {
                return true;
            }

            // STファイルかつ一時停止可能ファイル状態で一時停止解除状態の場合
            if (flKbn.equals("ST") && flSts.equals("253")
                    && hdSts.equals("1"))
            {
                return true;
            }

            // HK,HD,HM,HL/一時停止可能ファイル状態/一時停止解除状態/クライアントへのファイル配信の場合
            if ((flKbn.equals("HK")
                    || flKbn.equals("HD")
                    || flKbn.equals("HM")
                    || flKbn.equals("HL"))
                    && (flSts.equals("030")
                    || flSts.equals("130")
                    || flSts.equals("151")
                    || flSts.equals("152"))
                    && hdSts.equals("1")
                    && strDrcKbn.equals("C"))
            {
                return true;
            }

            // HK,HD,HM,HL/一時停止可能ファイル状態/一時停止解除中/通期ファイルの場合
            if ((flKbn.equals("HK")
                    || flKbn.equals("HD")
                    || flKbn.equals("HM")
                    || flKbn.equals("HL"))
                    && (flSts.equals("030")
                    || flSts.equals("110")
                    || flSts.equals("130")
                    || flSts.equals("141")
                    || flSts.equals("151")
                    || flSts.equals("152")
                    || flSts.equals("153"))
                    && hdSts.equals("1")
                    && strDrcKbn.equals("T"))
            {
                return true;
            }
        }
        else if (sijiHdSts.equals("1"))
        {
            // HK,HD,HM,HL,SC,ST/一時停止中の場合は一時停止解除を認める。
            if ((flKbn.equals("HK")
                    || flKbn.equals("HD")
                    || flKbn.equals("HM")
                    || flKbn.equals("HL")
                    || flKbn.equals("SC")
                    || flKbn.equals("ST"))
                    && hdSts.equals("2"))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * ファイル管理情報から通期送信情報作成。<br>
     * ＳＨファイル一時停止解除処理
     *
     * @param infoFileMng FdiFileMngInfo
     * @param sijiHdSts   String
     */
    private void createTermActInfoPauseSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts)
    {
        // 通期送信のＳＨファイル状態更新用
        infoTERMACT.clear();
        infoTERMACT.setTermId(infoFileMng.getTermId());
        infoTERMACT.setUnyoId(infoFileMng.getUnyoId());
        infoTERMACT.setRegYmd(infoFileMng.getRegYmd());
        infoTERMACT.setLoadNo(infoFileMng.getLoadNo());
        infoTERMACT.setHdSts(sijiHdSts);
    }


    /**
     * ファイル管理情報から結果ファイルテーブル情報作成<br>
     * ＳＨファイル一時停止解除処理
     *
     * @param infoFileMng FdiFileMngInfo  ファイル管理情報
     * @param sijiHdSts   String      ＳＨファイル状態
     */
    private void createResultInfoPauseSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts)
    {
        // 表示・印刷可能ファイルのＳＨファイル状態更新用
        infoRESULT.clear();
        infoRESULT.setTermId(infoFileMng.getTermId());
        infoRESULT.setUnyoId(infoFileMng.getUnyoId());
        infoRESULT.setRegYmd(infoFileMng.getRegYmd());
        infoRESULT.setLoadNo(infoFileMng.getLoadNo());
        infoRESULT.setHdSts(sijiHdSts);
        infoRESULT.setSvYmdh(infoFileMng.getSvYmdh());
    }
}
