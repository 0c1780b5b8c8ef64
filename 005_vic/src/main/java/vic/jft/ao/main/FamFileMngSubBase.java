package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.db.JFTTableException;
import vic.jft.util.FuPathName;

/**
 * FILEMNG TABLEを対象とする
 * AOのメイン処理クラスの基底クラスです。
 */
public class FamFileMngSubBase extends FamFileManagerBase {

    protected FamSupportFileMng supportFM;
    
    /**
     * コンストラクタ
     * @param ao AO
     */
    public FamFileMngSubBase(FaAOBase ao) {
        super(ao);
    }
    /**
     * 初期化を行う
     * @param tableMask テーブルマスク
     */
    public void initialize(long tableMask) {
        // supportFM is created only here, and load and editDateTime both use it, so this must run
        // before either of them.
        supportFM = new FamSupportFileMng((FaAOBase)getAO(), tableMask);
    }
    /**
     * 共通情報をロードする
     * @param termId ターミナルID
     * @param unyoId 事業者ID
     * @param loadType ロードタイプ
     * @param dirType フォルダタイプ
     * @return ファイルパス情報
     * @throws JFTTableException DBエラー
     * @throws JFTAOMainException 取得エラー
     */
    public FuPathName load(String termId, String unyoId, int loadType, int dirType)
        throws JFTTableException, 
               JFTAOMainException {

        long mask = FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS;
        // 端末IDが指定され、前回ロードした端末と異なる場合は端末情報もロードする
        if ((termId != null && !termId.equals("************")) && 
            (supportFM.infoTERM == null || 
             !termId.equals(supportFM.infoTERM.getTermId()))) {
            mask = mask|FaAOBase.DB_TERM;
        }
        supportFM.load(termId, unyoId, null, mask);
        return supportFM.getNumbers(null, supportFM.infoBUSINESS.getGmId(), loadType, dirType);
    }
    /**
     * 日時編集
     */
    public void editDateTime() {
        infoFILEMNG.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());
        // Characters 8 to 11 of the last-load timestamp give the four-digit time. The string needs
        // at least 12 characters, or substring throws StringIndexOutOfBoundsException.
        infoFILEMNG.setRegHm(supportFM.infoLOAD.getLstYmdhm().substring(8, 12));
        infoFILEMNG.setLoadNo(supportFM.infoLOAD.getLoadCnt());
    }

}
