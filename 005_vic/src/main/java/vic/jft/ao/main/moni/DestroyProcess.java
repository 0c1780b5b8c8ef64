/*
 * A TimerTask that calls timeoutOccured on the BatchControl given to its constructor when the
 * timer fires, and holds no other state.
 */
package vic.jft.ao.main.moni;

import java.util.TimerTask;

/**
 * タイムアウト処理用のTimerTaskです。<br>
 */
class DestroyProcess extends TimerTask {    
    private BatchControl batch;        
    /**
     * コンストラクタ<br>
     * @param p バッチコントロールクラス
     */
    public DestroyProcess(BatchControl p){
        this.batch=p;
    }
     
    /**
     * タイムアウト時に処理をします<br>
     */
    @Override
    public void run() {
       batch.timeoutOccured();
    }
    
}
