/*
 * Runs one external command and waits for it, with a Timer that schedules a DestroyProcess task
 * after the timeout. startBatch sets the process, timer and watchFlag that destroy and
 * timeoutOccured later read. It returns the exit code, or -9 when none could be read.
 */
package vic.jft.ao.main.moni;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import vic.jplan.util.TraceLog;

/**
 * バッチを起動する
 */
public class BatchControl {

    private Process process;

    /** タイムアウト時間 */
    private long timeout = 30 * 1000L;

    /** タイマー */
    private Timer timer;

    /** 監視実行:true */
    private boolean watchFlag;

    /** コマンド */
    private String command;

    /** 終了コード */
    private int exitValue = -9;

    /**
     * コンストラクタ
     * @param timeout long
     */
    public BatchControl(long timeout) {
        // A non-positive timeout keeps the 30000 ms default, so new BatchControl(0) allows 30
        // seconds.
        if (timeout > 0L) {
            this.timeout = timeout;
        }
    }

    /**
     * コマンド実行
     * @param cmd String
     * @return 終了コード
     * @throws Exception
     */
    public int startBatch(String cmd) throws Exception {
        command = cmd;
        timer = new Timer();

        Runtime runtime = Runtime.getRuntime();
        try {
            // Runtime.exec with one string splits the command on whitespace, without quote
            // handling. The timer is scheduled only after exec succeeds.
            process = runtime.exec(cmd);
            timer.schedule(new DestroyProcess(this), timeout);
            watchFlag = true;
            InputStream in = process.getInputStream();
            InputStream ein = process.getErrorStream();
            Accepter out = new Accepter(in, " [STDOUT]" + cmd);
            Accepter err = new Accepter(ein, " [STDERR]" + cmd);
            out.start();
            err.start();
            // Both output streams are handed to Accepter threads, started before waitFor blocks.
            process.waitFor();
            TraceLog.println(TraceLog.INFORMATION, cmd + " << process return code=" + process.exitValue(), null);
            watchFlag = false;
        } catch (IOException e) {
            TraceLog.println(TraceLog.WARNER, cmd + " <<runtime error. ", e);
            throw e;
        } catch (Exception e) {
            TraceLog.println(TraceLog.WARNER, cmd + " <<process error. ", e);
            throw e;
        } finally {
            if (process != null) {
                // exitValue stays -9 when exec itself failed or the process had not yet ended.
                try {
                    exitValue = process.exitValue();
                } catch (IllegalThreadStateException e) {
                    TraceLog.println(TraceLog.WARNER, cmd + " <<process still running. ", e);
                }
            }
            // destroy always runs here, cancelling the timer so the scheduled task cannot fire
            // after return.
            destroy();
        }
        return exitValue;
    }

    /**
     * プロセスを終了する
     */
    public void destroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (process != null) {
            process.destroy();
        }
        timer = null;
        TraceLog.println(TraceLog.INFORMATION, "destroy process.", null);
    }

    /**
     * タイムアウト時の処理。実行中ならプロセスを終了する
     */
    public void timeoutOccured() {
        // A finished process yields its exit code here. A running one throws
        // IllegalThreadStateException, and only then, while watchFlag is set, is the process
        // destroyed.
        try {
            exitValue = process.exitValue();
        } catch (Exception e) {
            if (watchFlag) {
                destroy();
                TraceLog.println(TraceLog.WARNER, toString() + " << time out. timeout=" + timeout, null, e);
            }
        }
    }

    @Override
    public String toString() {
        return command;
    }

}
