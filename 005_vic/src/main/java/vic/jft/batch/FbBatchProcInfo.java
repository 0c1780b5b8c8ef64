package vic.jft.batch;

/**
 * バッチプロセス 情報クラス.
 */
public class FbBatchProcInfo {

    private Object binfo = null;
    private boolean batchEcho = false;

    /**
     * コンストラクタ.
     * @param binfo
     * @param batchEcho
     */
    public FbBatchProcInfo(Object binfo, boolean batchEcho) {
        // startBatch copies binfo onto the process as its batchInfo, used as the log line prefix,
        // and batchEcho as its echo flag.
        this.binfo = binfo;
        this.batchEcho = batchEcho;
    }

    /**
     * BatchInfo 取得.
     * @return
     */
    public Object getBinfo() {
        return binfo;
    }

    /**
     * バッチ実行スクリプトの処理内容をトレースするかどうか取得.
     *
     * @return
     */
    public boolean getBatchEcho() {
        return batchEcho;
    }

}
