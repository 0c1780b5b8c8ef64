package vic.jft.batch;

/**
 *
 * 時間管理のバッチを実行する際のオーナーのインターフェイスクラス。 <BR>
 */
public interface FbTimeMngBatchOwner extends FbBatchOwner {

    /**
     * バッチの最大実行回数を返す。
     *
     * @return
     */
    public int getTimeoutCount();

    /**
     * バッチの実行間隔を返す。
     *
     * @return
     */
    public int getTimer();

    /**
     * バッチの最大実行数を返す。
     *
     * @return
     */
    public int getMaxProcess();

    /**
     * バッチを実行する前の準備を行う
     * @param bp
     */
    public void beforeBatchStart(FbTimeMngBatchProc bp);

    /**
     * バッチ開始のメッセージ
     * @param bp
     */
    public void batchStarted(FbTimeMngBatchProc bp);

    /**
     * バッチが正常終了した時の処理
     * @param bp
     */
    public void batchNormalFinished(FbTimeMngBatchProc bp);

    /**
     * バッチがタイムアウトした時の処理
     * @param bp
     */
    public void batchTimerExpired(FbTimeMngBatchProc bp);

    /**
     * バッチが異常終了した時の処理
     * @param bp
     */
    public void batchAbnormalFinished(FbTimeMngBatchProc bp);

}
