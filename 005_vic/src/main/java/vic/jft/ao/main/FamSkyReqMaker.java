/*
 * Abstract base for building a sky execution request. Callers store the table managers,
 * properties, management records and other-info vectors through setters, and subclasses read file
 * and terminal views and supply the ExeId, the script properties and the FileExecInfoType. The
 * setters only store references and nothing checks that they were called, so each field stays null
 * until its setter runs.
 */
package vic.jft.ao.main;

import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import vic.jft.ao.FaAOBase;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.JFTTermTableManager;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.util.FuResource;

public abstract class FamSkyReqMaker {
    //アプリ向けの便宜上メンバスコープ。
    protected FdiFileMngInfo infoFILEMNG;
    protected FdiSesMngInfo infoSESMNG;
    protected FdiFlNmMngInfo infoFLNMMNG;

    /**
     * The vectors given to setEtcInfo are held by reference; no copy is made.
     */
    protected Vector vecFILEETC;
    protected Vector vecTERMETC;

    //ユーティリティサポートクラス。
    protected JFTFileTableManager tableFILEManager;
    protected JFTTermTableManager tableTERMManager;

    //プロパティ
    protected FuResource properties = null;

    //AOのインスタンス
    protected FaAOBase ao = null;

    /**
     * Only the AO is captured here; the other fields keep their null or unset values until the
     * matching setter runs.
     */
    public FamSkyReqMaker(FaAOBase ao) {
        this.ao = ao;
    }

    /**
     * ユーティリティを設定します。
     * @param tableFILEManager
     * @param tableTERMManager
     */
    public void setUtility(
            JFTFileTableManager tableFILEManager,
            JFTTermTableManager tableTERMManager) {
        this.tableFILEManager = tableFILEManager;
        this.tableTERMManager = tableTERMManager;
    }

    /**
     * プロパティ
     * @param properties
     */
    public void setProperties(FuResource properties) {
        this.properties = properties;
    }

    /**
     * マネージ由来の情報群を設定します。
     * @param infoSESMNG
     * @param infoFILEMNG
     * @param infoFLNMMNG
     */
    public void setMngInfo(
            FdiSesMngInfo infoSESMNG,
            FdiFileMngInfo infoFILEMNG,
            FdiFlNmMngInfo infoFLNMMNG) {
        this.infoSESMNG = infoSESMNG;
        this.infoFILEMNG = infoFILEMNG;
        this.infoFLNMMNG = infoFLNMMNG;
    }

    /**
     * その他の情報群を設定します。
     * @param vecFILEETC
     * @param vecTERMETC
     */
    public void setEtcInfo(Vector vecFILEETC, Vector vecTERMETC) {
        this.vecFILEETC = vecFILEETC;
        this.vecTERMETC = vecTERMETC;
    }

    /**
     * ファイルのビュー情報の読み込み
     * @param infoFILE
     * @throws JFTTableException
     * @throws JFTAOMainException
     */
    public abstract void selectFILEVIEW(FdiFileInfo infoFILE)
            throws JFTTableException, JFTAOMainException;

    /**
     * 端末のビュー情報の読み込み
     * @param termId
     * @throws JFTTableException
     * @throws JFTAOMainException
     */
    public abstract void selectTERMVIEW(String termId)
            throws JFTTableException, JFTAOMainException;

    /**
     * 実行要求用のExeIdを提供します。
     */
    public abstract String getExeId();

    /**
     * スクリプト実行用の<Property>の配列を提供します。
     */
    public abstract PropertyType[] createScriptInfo();

    /**
     * ファイル実行情報を提供します。
     */
    public abstract FileExecInfoType createFileExecInfo();

    /**
     * 保持している情報を解放するためのメソッドです。
     */
    protected void clearInfo() {
        // Does nothing in this class; it is a protected hook that subclasses can override to
        // release what they hold.
        return;
    }

    /**
     * finalize is overridden with an empty body, so no cleanup runs when the object is collected.
     */
    @Override
    protected void finalize() {
    }
}
