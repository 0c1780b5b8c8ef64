/*
 * Creates or resets the cycle number management row for a cycle-managed file's terminal and
 * operation when a session completes, including completion by service-out, using only the cycle
 * number management table.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportComFileMng;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;

/**
 * サイクル番号管理を初期化するジョブ管理拡張クラスです。
 */
public class FamSkyFileTransExtZGN extends FamSkyFileTransExt {

    /**
     * サイクル番号管理テーブルの設定を行います。
     * @param ao
     */
    public FamSkyFileTransExtZGN(FaAOBase ao) {
        // Only the cycle number management table is requested, and this constructor assigns only
        // tableCYCNOMNG.
        super(ao);
        //各種テーブルのインスタンスを保持させます。
        ao.setTableMask(
                FaAOBase.DB_CYCNOMNG);
        ao.createTable();

        tableCYCNOMNG = (FdJFTCycNoMngTable) ao.getTable(FaAOBase.DB_CYCNOMNG);
    }

    @Override
    public void sessionCompleted(
            FdiSesMngInfo infoSESMNG,
            FdiFileMngInfo infoFILEMNG,
            FdiTermActInfo infoTERMACT,
            FamSupportComFileMng supportFM)
            throws JFTAOMainException, JFTTableException {

        //サイクル番号管理のレコードを作成、または初期化します。
        if (!supportFM.infoFILE.isCycManage()) {
            return;
        }

        String termId = supportFM.infoTERM.getTermId();
        String unyoId = supportFM.infoFILE.getUnyoId();
        FdiCycNoMngInfo infoCYCNOMNG =
                tableCYCNOMNG.selectByPk(termId, unyoId);
        // A new row stores one below the file's minimum cycle number with status "0": a CycNoMin
        // of 1 gives an AftCycNo of 0. An insert count below 1 is treated as failure.
        if (infoCYCNOMNG == null) {
            //レコードがないので新規作成します。
            infoCYCNOMNG = new FdiCycNoMngInfo();
            infoCYCNOMNG.setTermId(termId);
            infoCYCNOMNG.setUnyoId(unyoId);
            infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin() - 1);
            infoCYCNOMNG.setInprsSts("0");
            if (tableCYCNOMNG.insert(infoCYCNOMNG) < 1) {
                throw new JFTTableException(
                        "INSERT CYCNOMNG FAILED.");
            }
        } else {
            //レコードがあるので更新します。
            if ("1".equals(infoCYCNOMNG.getInprsSts())) {
                // An existing row is reset only when its status is "1": the same AftCycNo rule is
                // applied and total count, registration date, load number and SvYmdh are cleared.
                // Rows in any other status are left untouched.
                infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin() - 1);
                infoCYCNOMNG.setTotalCnt(null);
                infoCYCNOMNG.setInprsSts("0");
                infoCYCNOMNG.setRegYmd(null);
                infoCYCNOMNG.setLoadNo(null);
                infoCYCNOMNG.setSvYmdh(null);
                tableCYCNOMNG.updateByRowid(infoCYCNOMNG);
            }
        }
        return;
    }

    /**
     * Service-out completion runs exactly the same create-or-reset logic.
     */
    @Override
    public void sessionCompleted_ServiceOut(
            FdiSesMngInfo infoSESMNG,
            FdiFileMngInfo infoFILEMNG,
            FdiTermActInfo infoTERMACT,
            FamSupportComFileMng supportFM)
            throws JFTAOMainException, JFTTableException {
        sessionCompleted(
                infoSESMNG,
                infoFILEMNG,
                infoTERMACT,
                supportFM);
    }
}
