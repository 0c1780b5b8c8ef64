/*
 * Base type for transfer-protocol extensions. It keeps the AO passed to its constructor and
 * declares table handles plus hooks for session start, completion, service-out completion, status
 * resolution, refresh and count checks. Every hook here has an empty body, so calling one on this
 * class does nothing and throws nothing, and a subclass overrides the hooks its protocol needs.
 * FamSkyFileTransExtFactory hands out such subclasses per file protocol.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamSupportComFileMng;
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
import vic.jft.db.info.FdiTermActInfo;

public class FamSkyFileTransExt {

    /**
     * These protected handles start null and nothing in this class assigns them, so a subclass
     * must set any handle it uses before reading it.
     */
    protected FdJFTXSkyExeTable tableSKYEXE = null;
    protected FdJFTFileMngTable tableFILEMNG  = null;
    protected FdJFTSesMngTable tableSESMNG =null;
    protected FdJFTTermActTable tableTERMACT = null;
    protected FdJFTXSkyMngTable tableSKYMNG = null;
    protected FdJFTFileEtcTable tableFILEETC = null;
    protected FdJFTTermEtcTable tableTERMETC = null;
    protected FdJFTScheduleTable tableSCHEDULE = null;
    protected FdJFTCycNoMngTable tableCYCNOMNG = null;
    protected JFTFileTableManager viewMANAGE = null;
    /**
     * The AO given to the constructor. The factory caches each extension, so this stays the AO of
     * the call that created it.
     */
    protected FaAOBase ao;



    public FamSkyFileTransExt( FaAOBase ao ){
        this.ao = ao;
    }

    /**
     * CN統合の共通変数のロード処理
     */
    public void loadSupportCN(){
    }


    /**
     * 全銀センター間の転送運用をテーブルに登録。
     * 送信事前処理で実施。
     *
     * 引数で渡すかテーブルにINSERTするか選択してください。
     */
    public void startCenterAct( FdiFileMngInfo infoFILEMNG, FdiSesMngInfo infoSESMNG, FamSupportComFileMng supportFM )
                           throws JFTAOMainException, JFTTableException{
    }


    /**
     * 全銀以外のセンター間の転送運用をテーブルに登録。
     * 送信事前処理で実施。
     *
     * 引数で渡すかテーブルにINSERTするか選択してください。
     */
    public void startTermAct( FdiTermActInfo infoTERMACT, FdiFileMngInfo infoFILEMNG, FdiSesMngInfo infoSESMNG, FamSupportComFileMng supportFM ) 
                           throws JFTAOMainException, JFTTableException{
    }


    /**
     * セッション終了処理。
     * 送受信後処理で実施。
     *
     */
    public void sessionCompleted( FdiSesMngInfo infoSESMNG, FdiFileMngInfo infoFILEMNG, FdiTermActInfo infoTERMACT,  FamSupportComFileMng supportFM ) throws JFTAOMainException, JFTTableException{

    }


    /**
     * サービスアウト後のセッション終了処理。
     * サービスアウト後の送受信後処理で実施。
     *
     */
    public void sessionCompleted_ServiceOut( FdiSesMngInfo infoSESMNG, FdiFileMngInfo infoFILEMNG, FdiTermActInfo infoTERMACT, FamSupportComFileMng supportFM ) throws JFTAOMainException, JFTTableException{
    }



    public void resolveFlSts( FdiFileMngInfo infoFILEMNG, FdiSesMngInfo infoSESMNG, FamSupportComFileMng supportFM ) throws JFTAOMainException, JFTTableException{

    }

    /**
     * The factory's reflesh calls this on each cached extension; here it does nothing.
     */
    public void reflesh(){
    }

    public void checkCountUp( FdiFileMngInfo infoFILEMNG, FamSupportComFileMng supportFM ) throws JFTTableException{     
    }
}
