/*
 * Runs several external batch processes at once, up to an owner-defined limit, and polls them on a
 * timer until each one finishes or times out. startBatch checks the limit, takes a sequence
 * number, and builds an FbTimeMngBatchProc whose command line ends with that number. It registers
 * the process, starts it, and arms the timer. On each timerExpired, every registered process is
 * checked. Finished or timed-out ones are removed, their number is handed back, the matching owner
 * callback runs, and the process is destroyed. The timer is re-armed only while processes remain.
 * The owner supplies the limit, the poll interval and the tick budget, and it receives every
 * lifecycle callback.
 */
package vic.jft.batch;

import java.util.Enumeration;
import java.util.Vector;

import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.SequenceNumbers;
import vic.jplan.util.TraceLog;

/**
 *
 * 時間管理のバッチを実行する際のコントローラークラス。 <BR>
 *
 * <P>
 */
public class FbTimeMngBatchController implements TimerEventListener {

    /**
     * バッチ実行プロセスのリスト
     */
    private Vector pList = new Vector();
    /**
     * タイマークラス
     */
    private Timer timer;
    /**
     * シーケンス番号
     */
    private SequenceNumbers sequence = new SequenceNumbers();
    /**
     * バッチ実行クラスのオーナー
     */
    private FbTimeMngBatchOwner owner = null;

    /**
     * コンストラクタ
     * @param owner
     */
    public FbTimeMngBatchController(FbTimeMngBatchOwner owner) {
        this.owner = owner;
        // The controller registers itself as the timer's listener, so each expiry calls
        // timerExpired.
        timer = new Timer(this);
    }

    /**
     * バッチ開始
     * @param commandLine
     * @throws Exception
     */
    public synchronized void startBatch(String commandLine) throws Exception {
        startBatch(commandLine, null);
    }

    /**
     * バッチ開始
     * @param commandLine
     * @param pbinfo
     * @throws Exception
     */
    public synchronized void startBatch(String commandLine, FbBatchProcInfo pbinfo) throws Exception {
        Object obj = (pbinfo != null) ? pbinfo.getBinfo() : null;

        // Counts registered processes, including ones still running; at the limit the call fails
        // before a sequence number is taken.
        if (isMaxOverProcess()) {
            // 最大であれば この引数でExceptionをthrowする。
            throw new IllegalStateException(
                    "Cannot execute batch. because max process over.");
        }
        int sNo = sequence.get();
        FbTimeMngBatchProc bp = new FbTimeMngBatchProc(owner, sNo);
        // The sequence number is appended as the last argument, e.g. "run.sh" with number 3 runs
        // "run.sh 3".
        bp.setCommandLine(commandLine + " " + sNo);
        bp.setBatchInfo(obj);
        bp.setBatchEcho(pbinfo != null && pbinfo.getBatchEcho());
        // Registered before execute so a concurrent limit check already counts it.
        addBatchProcess(bp);
        try {
            owner.beforeBatchStart(bp);
            bp.execute();
            TraceLog.println(TraceLog.INFORMATION, "batch started. command:" + commandLine, this);
            owner.batchStarted(bp);
            setTimer();
        } catch (Exception e) {
            // If any step in the try throws, the entry and its sequence number are undone, and the
            // cause is wrapped with the process attached for the caller.
            removeBatchProcess(bp);
            sequence.release(bp.getSeqNo());
            throw new BatchIOException(e, "Batch start error.", bp);
        }
    }

    /**
     * バッチ実行プロセスをリストに追加
     *
     * @param o
     */
    protected synchronized void addBatchProcess(Object o) {
        pList.addElement(o);
    }

    /**
     * バッチ実行数の取得
     *
     * @return
     */
    public int countBatchProcesses() {
        if (pList == null) {
            return 0;
        } else {
            return pList.size();
        }
    }

    /**
     * プロセスをリストから削除
     *
     * @param o
     */
    protected synchronized void removeBatchProcess(Object o) {
        if (pList.isEmpty()) {
            return;
        }
        pList.removeElement(o);
        pList.trimToSize();
    }

    /**
     * タイマー処理.
     *
     * @param te
     */
    @Override
    public synchronized void timerExpired(TimerEvent te) {
        int timeoutCount = owner.getTimeoutCount();
        FbTimeMngBatchProc bp = null;
        int i = 1;
        // Iterates over a copy because removeBatchProcess changes pList inside the loop.
        Enumeration enm = ((Vector) pList.clone()).elements();

        while (enm.hasMoreElements()) {
            i++;
            int code = 0;
            bp = (FbTimeMngBatchProc) enm.nextElement();
            code = checkExitCode(bp, timeoutCount);
            TraceLog.println(TraceLog.DEBUG_1, "timer check. command:" + bp.getCommandLine() + " exitcode:" + code, this);
            bp.setExitValue(code);

            // Still-running processes stay registered and keep their sequence number until a later
            // tick.
            if (code == FbTimeMngBatchProc.BT_ACTIVE) {
                continue;
            }
            removeBatchProcess(bp);
            sequence.release(bp.getSeqNo());
            if (code == FbTimeMngBatchProc.BT_NORMAL) {
                TraceLog.println(TraceLog.INFORMATION, "batch normal finished.", this);
                owner.batchNormalFinished(bp);
            } else if (code == FbTimeMngBatchProc.BT_TIMEOUT) {
                TraceLog.println(TraceLog.INFORMATION, "batch timeout.", this);
                owner.batchTimerExpired(bp);
            } else {
                TraceLog.println(TraceLog.INFORMATION, "batch error.", this);
                owner.batchAbnormalFinished(bp);
            }
            // The process is destroyed after the owner callback, so callbacks can still read
            // getProcess.
            bp.destory();
        }

        // Re-arms only while processes remain; otherwise the timer stays cancelled until the next
        // startBatch.
        if (countBatchProcesses() > 0) {
            setTimer();    // reset timer.
        } else {
            cancelTimer();
        }
    }

    /**
     * 終了コードのチェック
     *
     * @param bp
     * @param timeoutCount
     * @return
     */
    protected int checkExitCode(FbTimeMngBatchProc bp,
            int timeoutCount) {
        int ret = FbTimeMngBatchProc.BT_NORMAL;
        // timeCount starts at 1, so with timeoutCount 3, ticks one and two poll the process (count
        // becomes 2, then 3) and tick three reports BT_TIMEOUT without polling. A timed-out
        // process is therefore polled timeoutCount minus 1 times.
        if (bp.getTimeCount() >= timeoutCount) {
            ret = FbTimeMngBatchProc.BT_TIMEOUT;
        } else {
            bp.incrementTimeCount();
            try {
                // Process.exitValue throws IllegalThreadStateException while the process runs;
                // otherwise its real exit code is returned, and 0 matches BT_NORMAL.
                ret = bp.getProcess().exitValue();
            } catch (IllegalThreadStateException itse) {
                // 実行中
                ret = FbTimeMngBatchProc.BT_ACTIVE;
            }
        }
        return ret;
    }

    /**
     * 同時実行プロセス数をオーバーしていないかチェック
     * @return
     */
    public boolean isMaxOverProcess() {
        // True when the count has reached the limit, e.g. max 2 with 2 registered.
        return countBatchProcesses() >= owner.getMaxProcess();
    }

    /**
     * タイマーのセットを行う。
     */
    protected void setTimer() {
        // Cancelling first leaves at most one pending expiry before re-arming with the owner's
        // interval.
        timer.cancelTimer();
        timer.setTimer(owner.getTimer());
    }

    /**
     * タイマーの終了を行う。
     */
    protected void cancelTimer() {
        timer.cancelTimer();
    }

    /**
     * オブジェクトが不必になった時に、そのオブジェクトを破壊します <BR>
     * この処理の後にこのオブジェクトを参照すると異常な動作をします <BR>
     *
     */
    public synchronized void destroy() {
        TraceLog.println(TraceLog.DEBUG_1, "destory.", this);
        FbTimeMngBatchProc bp;
        timer.cancelTimer();

        Enumeration enm = pList.elements();

        while (enm.hasMoreElements()) {
            bp = (FbTimeMngBatchProc) enm.nextElement();
            removeBatchProcess(bp);
        }
        // After this, countBatchProcesses returns 0 through its null check.
        pList = null;
    }

}
