/*
 * Receives messages for external file reception and hands each recognised body to FamEFileJyusin,
 * which does the work. The helper is created in faobInit and finalised in faobDestroy. Conversion
 * start requests pass their getTermId, getUnyoId, file name and file path values. Finish
 * notifications pass the whole message, and both status-change message types trigger the same
 * port-change handling.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamEFileJyusin;
import vic.jft.message.FmComStsChgReq;
import vic.jft.message.FmFileConvRes;
import vic.jft.message.FmFileConvStartReq;
import vic.jft.message.FmSndRcvChgReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;

/**
 * 外部Ｆ受信処理実行ＡＯクラス。
 * 
 * アービュークラスを呼び出すのみ。
 */
public class FaEFileJyusin extends FaAOBase{


    /** 外部Ｆ受信処理実行ＡＯクラスのアービュークラス */
    private FamEFileJyusin eFileJyusinM = null;


    /**
     * フック処理用 AO 初期化メソッド<br>
     * <p>
     * アービュークラスを生成し、例外が発生した場合、自ＡＯを破棄します。
     *
     */
    @Override
    public void faobInit() {
        try {
            //外部Ｆ受信処理実行ＡＯクラスのアービュークラスを生成します。
            this.eFileJyusinM = new FamEFileJyusin(this);
        } catch(Exception ex) {
            // A construction failure is logged and self-destruction is requested. faobRecv relies
            // on the helper having been created.
            this.writeULog("JFTER002E", "START FAILED.", ex);
            //自ＡＯ破棄要求をＦＡＭへ送信します。
            this.destroyAO(ex);
        }
    }
    
    /**
     * 何もしない。
     */
    public void faobStart() {
    	{return;}
    }

    /**
     * フック処理用 AO メッセージ受信時実行メソッド<br>
     *
     * @param aoMsg AO メッセージ
     */
    @Override
    public void faobRecv(AOMessage aoMsg) {
        Object obj = aoMsg.getBody();

        //外部ファイル変換開始要求の場合
        if(obj instanceof FmFileConvStartReq) {
            FmFileConvStartReq req = (FmFileConvStartReq)obj;
            this.eFileJyusinM.executeFileConv(
                req.getTermId(), req.getUnyoId(), req.getFileName(), req.getFilePath()
            );
        }
        //外部ファイル変換処理終了通知の場合
        else if(obj instanceof FmFileConvRes){
            this.eFileJyusinM.executeFileConvFinished((FmFileConvRes)obj);
        }
        //端末状態変更要求の場合
        else if(obj instanceof FmComStsChgReq){
            // Terminal status changes and send/receive port status changes share one handler,
            // which takes no data from the message.
            this.eFileJyusinM.executePortChange();
        }
        //送受信ポート状態変更要求の場合
        else if(obj instanceof FmSndRcvChgReq){
            this.eFileJyusinM.executePortChange();
        }
        //その他のメッセージの場合は警告ログ出力のみ
        else {
            // Unknown bodies are only logged with a warning and are otherwise ignored.
            this.writeULog( "JFTXX001W", obj );
        }
    }

    /**
     * フック処理用 AO ＳＴＯＰ要求時実行メソッド<br>
     * <p>
     * 無条件に、FAOを自己消滅させます。
     *
     */
    @Override
    public void faobStop() {
      this.destroyAO(null);
    }

    /**
     * フック処理用 AO ﾌｧｼﾘﾃｨ破棄メソッド<br>
     * <p>
     * 外部Ｆ受信処理実行ＡＯクラスのアービュークラスのﾌｧｼﾘﾃｨを破棄します。<br>
     */
    @Override
    public void faobDestroy() {
        // The null check covers a failed construction in faobInit.
        if(this.eFileJyusinM != null) {
            this.eFileJyusinM.finalizeAO();
        }
        this.eFileJyusinM = null;
    }

    /**
     * フック処理用 AO プロパティ変更時実行メソッド<br>
     * 
     * プロパティ変更ログを出力するのみ。
     * @param aoPpty 変更後 AOM プロパティ
     */
    @Override
    public void faobPropertiesChanged( AOMProperty[] aoPpty ){
    	//プロパティ変更ログを出力する
    	this.writeULog( "JFTXX003I", null );
        return;
    }
}
