package vic.jft.batch;

/**
 * タイマー管理を行うバッチプロセスクラス
 */
public class FbTimeMngBatchProc extends FbBatchProc {

    /**
     * 終了コード：正常
     */
    public static final int BT_NORMAL =  0;
    /**
     * 終了コード：パッシブ
     */
    public static final int BT_PASSIVE = -1;
    /**
     * 終了コード：タイムアウト
     */
    public static final int BT_TIMEOUT = -2;
    /**
     * 終了コード：アクティブ
     */
    public static final int BT_ACTIVE  = -3;
    /**
     * 終了コード：アイドル
     */
    public static final int BT_IDLE    = -9;    // idle
    /**
     * タイムカウント
     */
    private int timeCount = 1;    // timer count.
    /**
     * 終了コード
     */
    private int code = BT_IDLE;    // 終了コード.

    /**
     * コンストラクタ(プロセス)
     * @param owner
     */
    public FbTimeMngBatchProc(FbBatchOwner owner) {
        super(owner);
    }

    /**
     * コンストラクタ(プロセス)
     * @param owner
     * @param no
     */
    public FbTimeMngBatchProc(FbBatchOwner owner, int no) {
        super(owner, no);
    }

    /**
     * タイムカウントを取得
     * @return
     */
    public int getTimeCount() {
        // Starts at 1; checkExitCode raises it once per tick while the process is polled.
        return timeCount;
    }

    /**
     * タイムカウントをインクリメントする
     */
    public void incrementTimeCount() {
        timeCount++;
    }

    /**
     * 終了コードを設定する。
     *
     * @param code
     */
    public void setExitValue(int code) {
        // Holds either a BT_ code or the process's own exit status, as set by the controller on
        // each tick.
        this.code = code;
    }

    /**
     * 終了コードを返す。<BR>
     *
     * @return
     */
    public int getExitValue() {
        return code;
    }

    /**
     * 終了コードが BT_NORMALどうか？
     *
     * @return
     */
    public boolean isNormalExit() {
        // Until the first tick the code is BT_IDLE, so this and the two checks below return false.
        return (code == BT_NORMAL);
    }

    /**
     * 終了コードが BT_TIMEOUTどうか？
     *
     * @return
     */
    public boolean isTimeoutExit() {
        return (code == BT_TIMEOUT);
    }

    /**
     * 終了コードが BT_NORMAL、　BT_TIMEOUT、　BT_ACTIVE、BT_IDLE　のいずれでもない <BR>
     * （例外のある終了、正常だがエラーのある終了を判定）
     *
     * @return
     */
    public boolean isAbnormalExit() {
        // Any other value counts, including BT_PASSIVE and nonzero process statuses such as 1.
        return (code != BT_NORMAL &&
                code != BT_TIMEOUT &&
                code != BT_ACTIVE &&
                code != BT_IDLE);
    }

}
