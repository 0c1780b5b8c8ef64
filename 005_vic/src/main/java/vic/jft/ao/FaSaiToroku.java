/*
 * Receives file-make results from an earlier agent and, inside one transaction, hands them to
 * FamSaiToroku. It then answers the sending side and forwards any file-load request the main
 * object built. faobInit must create that object before followingRecv runs.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSaiToroku;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileLoadReq;
import vic.jft.message.FmFileMakeRes;

/**
 * Agent Owpn Class.
 */

public class FaSaiToroku extends FaFollowingAoBase{
    /** 主処理実行ｸﾗｽObject */ 
    private FamSaiToroku aoMain;
    /** Constructor */ 
    public FaSaiToroku(){}
    
    /**
     * 初期化処理.
     */
    @Override
    public void faobInit(){
        aoMain = new FamSaiToroku(this);
    }
    
    /**
     * 受信Method.
     * @param msg 受信Message.
     */
    @Override
    public void followingRecv(FmBaseMsg msg){
        begin();		//Transaction Start

        if(!(msg instanceof FmFileMakeRes)) {
            writeULog("JFTXX001W",null);
            commit();		//Transaction Commit
            return;
        }
        FmFileMakeRes fileMakeMsg = (FmFileMakeRes)msg;

        //主処理Objectを実行する
        aoMain.execute(fileMakeMsg);

        // A positive FmSFileEndRes goes back only when this node is not the sending terminal.
        if(!fileMakeMsg.isSendTerminal()) {
            //送信端末以外、FZP受信Commandを送信端末側FAnetへ送信する.
            sendFmSFileEndRes(true);
        }

        //送信部のメッセージ読み込みから呼び出し以外の場合は結果を送信する
        FmFileLoadReq fileLoadMsg = aoMain.getFileLoadReq();
        // A null request means nothing is forwarded and the transaction just commits.
        if(fileLoadMsg != null) {
            try {
                this.sendMessage(fileLoadMsg);
            }catch(Exception sndex){
                rollback();		//Transaction Rollback
                destroyAO(sndex);		//SendError
                return;
            }
        }

        commit();			//Transaction Commit
        return;
    }
}
