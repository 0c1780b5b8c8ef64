/*
 * Adds cycle-number handling to the FamSkyFileTransExt job hooks, but only for files whose file
 * info reports cycle management, and hands the numbering work to a FamSupportHulCycleNo helper.
 * The constructor opens the file, session, sky, terminal and cycle tables through the AO and
 * builds a JFTFileTableManager view on the same connection. startCenterAct and startTermAct assign
 * numbers when a transfer starts. resolveFlSts checks the number taken from the sky management
 * record and rejects duplicates, and sessionCompleted decides whether the counter advances. The
 * helper lives across calls until reflesh clears it, so loadSupportCN runs before each use except
 * in checkCountUp.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportComFileMng;
import vic.jft.ao.main.com.FamSupportHulCycleNo;
import vic.jft.ao.main.com.JFTHULDuplicateFileError;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTXSkyExeTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiViewFileHulInfo;

/**
 * HULFTのサイクル番号管理を行うジョブ管理拡張クラスです。
 */
public class FamSkyFileTransExtHUL extends FamSkyFileTransExt {
    /**
     * Created on first use by loadSupportCN and set back to null by reflesh; while it is null,
     * checkCountUp does nothing.
     */
    FamSupportHulCycleNo supportCN = null;

    /**
     * 各種テーブルとビューの設定を行います。
     * @param ao
     */
    public FamSkyFileTransExtHUL(FaAOBase ao) {
        // The mask is set before createTable, and getTable is called only after it, so each of the
        // nine tables cast below is one named in the mask.
        super(ao);
        //各種テーブルのインスタンスを保持させます。
        ao.setTableMask(
                                FaAOBase.DB_FILEMNG | FaAOBase.DB_SESMNG | FaAOBase.DB_SKYEXE
                                        | FaAOBase.DB_SKYMNG | FaAOBase.DB_TERMACT
                                        | FaAOBase.DB_FILEETC | FaAOBase.DB_TERMETC
                                        | FaAOBase.DB_SCHEDULE | FaAOBase.DB_CYCNOMNG);
        ao.createTable();
        tableFILEMNG = (FdJFTFileMngTable) ao.getTable(FaAOBase.DB_FILEMNG);
        tableSESMNG = (FdJFTSesMngTable) ao.getTable(FaAOBase.DB_SESMNG);
        tableSKYEXE = (FdJFTXSkyExeTable) ao.getTable(FaAOBase.DB_SKYEXE);
        tableSKYMNG = (FdJFTXSkyMngTable) ao.getTable(FaAOBase.DB_SKYMNG);
        tableTERMACT = (FdJFTTermActTable) ao.getTable(FaAOBase.DB_TERMACT);
        tableFILEETC = (FdJFTFileEtcTable) ao.getTable(FaAOBase.DB_FILEETC);
        tableTERMETC = (FdJFTTermEtcTable) ao.getTable(FaAOBase.DB_TERMETC);
        tableSCHEDULE = (FdJFTScheduleTable) ao.getTable(FaAOBase.DB_SCHEDULE);
        tableCYCNOMNG = (FdJFTCycNoMngTable) ao.getTable(FaAOBase.DB_CYCNOMNG);

        //VIEWを保持させます。
        viewMANAGE = new JFTFileTableManager(ao.getDBConnection());
    }

    /**
     * For cycle-managed files only, reads the HUL file view by operation ID, terminal ID and the
     * getFlShPrt value, then lets the helper set the center-side cycle number; the first argument
     * tells it whether the session's resend flag equals "R".
     */
    @Override
    public void startCenterAct(
            FdiFileMngInfo infoFILEMNG,
            FdiSesMngInfo infoSESMNG,
            FamSupportComFileMng supportFM)
            throws JFTAOMainException, JFTTableException {

        if (supportFM.infoFILE.isCycManage()) {
            //ＶＩＥＷよりファイルに付与する連番を取得する。
            FdiViewFileHulInfo infoFILEHULVIEW = (FdiViewFileHulInfo) viewMANAGE
                    .selectPrtViewByPk(supportFM.infoFILE.getUnyoId(),
                                    supportFM.infoTERM.getTermId(),
                                    supportFM.infoFILE.getFlShPrt());
            
            loadSupportCN();
            supportCN.setCenterAct(
                    "R".equals(infoSESMNG.getRsndKbn()),
                    infoFILEMNG,
                    supportFM,
                    infoFILEHULVIEW);
        }
        return;
    }

    /**
     * When the resend flag is "0", an isSFile file gets its number through setTermActReceive,
     * keyed by the view's file ID, and any other file through setTermActSend. For any other flag
     * the helper only loads the existing cycle management data. Inside the "0" branch the first
     * argument passed is always false, since the flag cannot equal "R" there.
     */
    @Override
    public void startTermAct(
            FdiTermActInfo infoTERMACT,
            FdiFileMngInfo infoFILEMNG,
            FdiSesMngInfo infoSESMNG,
            FamSupportComFileMng supportFM)
            throws JFTAOMainException, JFTTableException {

        if (supportFM.infoFILE.isCycManage()) {
            //ＶＩＥＷよりファイルに付与する連番を取得する。
            FdiViewFileHulInfo infoFileHulView = (FdiViewFileHulInfo) viewMANAGE
                    .selectPrtViewByPk(supportFM.infoFILE.getUnyoId(),
                                    supportFM.infoTERM.getTermId(),
                                    supportFM.infoFILE.getFlShPrt());
            loadSupportCN();
            if ("0".equals(infoSESMNG.getRsndKbn())) {
                if (supportFM.infoFILE.isSFile()) {
                    supportCN.setTermActReceive(
                            "R".equals(infoSESMNG.getRsndKbn()),
                            infoFileHulView.getFileId(),
                            infoFILEMNG,
                            supportFM,
                            viewMANAGE);
                }
                else {
                    supportCN.setTermActSend(
                            "R".equals(infoSESMNG.getRsndKbn()),
                            infoFILEMNG,
                            supportFM,
                            viewMANAGE);
                }
            }
            else {
                supportCN.loadCycleMng(supportFM);
            }
        }
        return;
    }

    /**
     * Unlike the other hooks this never calls loadSupportCN, so it has an effect only after an
     * earlier hook has created the helper.
     */
    @Override
    public void checkCountUp(FdiFileMngInfo infoFILEMNG,
            FamSupportComFileMng supportFM)
            throws JFTTableException
    {
        if (supportFM.infoFILE.isCycManage() && supportCN != null) {
            supportCN.checkCountUp(infoFILEMNG.getCycNo());
        }
        return;
    }

    /**
     * セッション完了時にサイクル番号の更新を行います。
     * @param infoSESMNG
     * @param infoFILEMNG
     * @param infoTERMACT
     * @param supportFM
     * @throws JFTAOMainException
     * @throws JFTTableException
     */
    @Override
    public void sessionCompleted(
            FdiSesMngInfo infoSESMNG,
            FdiFileMngInfo infoFILEMNG,
            FdiTermActInfo infoTERMACT,
            FamSupportComFileMng supportFM)
            throws JFTAOMainException, JFTTableException {

        if (supportFM.infoFILE.isCycManage()) {
            // Center-act files consider a count-up only at communication status "4". Term-act
            // files for which isSGyom is true go through sessionCompleted_TermActReceive. All
            // other files are left as they are.
            if (infoFILEMNG.isCenterActFile()) {
                if ("4".equals(infoSESMNG.getComSts())) {
                    //通信状態が4の場合、サイクル番号のカウントアップを判定します。
                    loadSupportCN();
                    supportCN.loadCycleMng(supportFM);
                    supportCN.checkCountUp(infoFILEMNG.getCycNo());
                }
            }
            else if (infoFILEMNG.isTermActFile() && infoFILEMNG.isSGyom()) {
                sessionCompleted_TermActReceive(
                        infoSESMNG,
                        infoFILEMNG,
                        infoTERMACT,
                        supportFM);
            }
        }
        return;
    }

    /**
     * Looks up the sky management record for the file. When one exists, its getCycMngInf value is
     * passed to setTermActReceive together with whether the resend flag is "R"; otherwise the
     * helper only loads the cycle management row.
     */
    public void sessionCompleted_TermActReceive(
            FdiSesMngInfo infoSESMNG,
            FdiFileMngInfo infoFILEMNG,
            FdiTermActInfo infoTERMACT,
            FamSupportComFileMng supportFM)
            throws JFTAOMainException, JFTTableException
    {
        FdiSkyMngInfo infoSKYMNG = tableSKYMNG.selectByPk(
                infoFILEMNG);

        loadSupportCN();
        //管理情報が無い場合は、ファイル管理に設定されたサイクル番号をそのまま使用します。
        if (infoSKYMNG != null) {
            String hulftId = infoSKYMNG.getCycMngInf();
            supportCN.setTermActReceive(
                    "R".equals(infoSESMNG.getRsndKbn()),
                    hulftId,
                    infoFILEMNG,
                    supportFM,
                    viewMANAGE);
        }
        else {
            supportCN.loadCycleMng(supportFM);
        }
        // These are copied after the helper step, so the term-act record carries the file
        // management date and number as they stand once that step has run.
        infoTERMACT.setCycMngYmd(infoFILEMNG.getCycMngYmd());
        infoTERMACT.setCycNo(infoFILEMNG.getCycNo());
        //ファイル状態が253以外の場合、サイクル番号のカウントアップを判定します。
        if (!"253".equals(infoFILEMNG.getFlSts())) {
            // Files in status "253" skip the count-up; that is the status resolveFlSts sets when
            // the cycle check fails or a duplicate is found.
            supportCN.checkCountUp(infoFILEMNG.getCycNo());
        }
    }

    /**
     * 重複チェック対応
     */
    @Override
    public void resolveFlSts(
        FdiFileMngInfo infoFILEMNG,
        FdiSesMngInfo infoSESMNG,
        FamSupportComFileMng supportFM)
        throws JFTAOMainException, JFTTableException {
        if (supportFM.infoFILE.isCycManage()) {
            if (!infoFILEMNG.isTermActFile() || !infoFILEMNG.isSGyom()) {
                //ターミナルアクトの主業務ファイル以外は対象外です。
                return;
            }

            // Only term-act files for which isSGyom is true reach this lookup; the sky management
            // record is the preferred source of the cycle number.
            FdiSkyMngInfo infoSKYMNG = tableSKYMNG.selectByPk(
                    infoFILEMNG);
            loadSupportCN();
            int cycNo = 0;
            // With neither a sky management record nor a cycle number string in the file record
            // there is no source for the number, so the method fails here before anything is set.
            if (infoSKYMNG == null
                    && infoFILEMNG.getCycNoByString() == null) {
                throw new JFTTableException(
                        "Select jftxSkyMng is null.");
            }
            if (infoSKYMNG == null
                    && infoFILEMNG.getCycNoByString() != null) {
                //管理情報が無い場合は、ファイル管理に設定されたサイクル番号をそのまま使用します。
                cycNo = infoFILEMNG.getCycNo();
            }
            else {
                //HULFTのファイルIDの末尾からサイクル番号を取得します。
                String hulftId = infoSKYMNG.getCycMngInf();
                try {
                    supportCN.checkCycleNo(hulftId, supportFM);
                }
                catch (Exception e) {
                    //チェックエラー時はファイル状態をエラーに設定します。
                    infoSESMNG.setFlSts(
                            "253");
                    infoFILEMNG.setFlSts(
                            "253");
                    infoFILEMNG.setEndCd(
                            "R");

                    // A JFTAOMainException is rethrown unchanged. Any other exception is wrapped
                    // with its message, so only the declared exception types leave the method.
                    if (e instanceof JFTAOMainException) {
                        throw (JFTAOMainException) e;
                    }
                    else {
                        throw new JFTAOMainException(e, e.getMessage());
                    }
                }
                // The cycle number is taken from the last character of the ID only. That
                // one-character string is passed through getCycNoByString, and the result is
                // parsed as an int.
                String cycNoStr = hulftId.substring(hulftId.length() - 1);
                cycNoStr = FamSupportHulCycleNo.getCycNoByString(cycNoStr);
                cycNo = Integer.parseInt(cycNoStr);
            }
            // The duplicate check runs only at communication status "4". A probe record is built
            // from the session's terminal, operation, registration date and load number, plus the
            // business management date and the resolved cycle number. It is tested against file
            // management together with status "250".
            if ("4".equals(infoSESMNG.getComSts())) {
                //重複時のチェックを行う。
                FdiFileMngInfo workFILEMNG = new FdiFileMngInfo();
                workFILEMNG.setTermId(infoSESMNG.getTermId());
                workFILEMNG.setUnyoId(infoSESMNG.getUnyoId());
                workFILEMNG.setRegYmd(infoSESMNG.getRegYmd());
                workFILEMNG.setLoadNo(infoSESMNG.getLoadNo());
                workFILEMNG.setCycMngYmd(supportFM.infoBUSINESS.getMngYmd());
                workFILEMNG.setCycNo(cycNo);

                String flSts = "250";
                // A non-empty result means another file already holds this cycle number. Both
                // records are then marked "253" with end code "R", and JFTHULDuplicateFileError is
                // thrown carrying the number.
                if (!tableFILEMNG.isEmptyByCycNoFileKeyInfo(workFILEMNG, flSts)) {
                    //同じサイクル番号のファイルがある場合は重複エラーとします。
                    infoSESMNG.setFlSts("253");
                    infoFILEMNG.setFlSts("253");
                    infoFILEMNG.setEndCd("R");
                    throw new JFTHULDuplicateFileError(cycNo, false);

                }
            }
        }
        return;
    }

    @Override
    public void reflesh() {
        // Dropping the helper makes the next loadSupportCN build a fresh one over the current
        // tables.
        supportCN = null;
        return;
    }

    @Override
    public void loadSupportCN() {
        // Creates the helper at most once between reflesh calls, wired to the file management and
        // cycle number management tables.
        if (supportCN == null) {
            supportCN = new FamSupportHulCycleNo(tableFILEMNG, tableCYCNOMNG);
        }
    }

}
