/*
 * Starts one external command as an operating-system process and keeps its output pipes drained.
 * After setCommandLine, the optional setters (setWait, setBatchInfo, setBatchEcho) should be
 * called before execute, because the reader threads read batchInfo and batchEcho once they run.
 * execute launches the process, starts one Accepter thread each for standard output and standard
 * error, and closes the process's standard input. It can also block until the process exits.
 * destory kills the process and drops the reference, so getProcess then returns null.
 */
package vic.jft.batch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import vic.jplan.util.TraceLog;

/**
 * バッチの実行を行うクラス｡ <DL>
 * <DT>
 * 用法1 -- プロセスとしてのバッチ起動 に使用します。 </DL>
 * <P>
 */
public class FbBatchProc {

    /**
     * ランタイム
     */
    private Runtime rt = Runtime.getRuntime();
    /**
     * プロセス
     */
    private Process bp = null;
    /**
     * シーケンス番号
     */
    private int no = 0;
    /**
     * バッチ実行クラスのオーナー
     */
    private FbBatchOwner owner = null;
    /**
     * バッチ終了待ちかどうか
     */
    private boolean wait = false;
    /**
     * コマンドライン
     */
    private String commandLine = null;
    /**
     * バッチ情報
     */
    private Object batchInfo = null;
    /**
     * エコーフラグ
     */
    private boolean batchEcho = false;

    /**
     * コンストラクタ(プロセス)
     * @param owner
     */
    public FbBatchProc(FbBatchOwner owner) {
        // Delegates with sequence number 0, which getSeqNo then reports.
        this(owner, 0);
    }

    /**
     * コンストラクタ(プロセス)
     * @param owner
     * @param no
     */
    public FbBatchProc(FbBatchOwner owner, int no) {
        this.no = no;
        this.owner = owner;
    }

    /**
     * コマンドライン設定
     * @param commandLine
     */
    public void setCommandLine(String commandLine) {
        this.commandLine = commandLine;
    }

    /**
     * コマンドライン取得
     * @return
     */
    public String getCommandLine() {
        return commandLine;
    }

    /**
     * バッチ実行
     * @throws Exception
     */
    public void execute() throws Exception {
        if (commandLine == null) {
            throw new IllegalStateException(
                    "Cannot execute batch. because no command line.");
        }
        // Runtime.exec(String) splits the command line on whitespace and does not run it through a
        // shell, so quotes and pipes in the string are not interpreted.
        bp = rt.exec(commandLine);
        // Both streams are read on their own threads so the child cannot stall on a full output
        // pipe while this method waits in waitFor.
        Accepter stdout = new Accepter(bp.getInputStream(), "[STDOUT] ");
        Accepter stderr = new Accepter(bp.getErrorStream(), "[STDERR] ");
        stdout.start();
        stderr.start();
        try {
            // Closing the child's standard input gives it end-of-file at once; a close failure is
            // ignored because the process is already running.
            bp.getOutputStream().close();
        } catch (Exception e) {
        }
        // With wait false, which is the default, execute returns as soon as the process and
        // readers have started.
        if (wait) {
            bp.waitFor();
        }
    }

    /**
     * プロセス破棄.
     */
    public void destory() {
        // Requires a prior successful execute; bp is null before that and again after this call.
        bp.destroy();
        bp = null;
    }

    /**
     * シーケンス番号 取得
     * @return
     */
    public int getSeqNo() {
        return no;
    }

    /**
     * プロセス 取得.
     *
     * @return
     */
    public Process getProcess() {
        return bp;
    }

    /**
     * Wait Start.
     */
    public void setWait() {
        setWait(true);
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }


    /**
     * バッチ実行クラスのオーナーを返す。
     *
     * @return
     */
    public FbBatchOwner getOwner() {
        return owner;
    }

    /**
     * バッチ情報の設定
     * @param batchInfo
     */
    public void setBatchInfo(Object batchInfo) {
        this.batchInfo = batchInfo;
    }

    /**
     * バッチ情報の取得
     * @return
     */
    public Object getBatchInfo() {
        return batchInfo;
    }

    /**
     * バッチ実行スクリプトの処理内容をトレースするかどうか設定
     * @param batchEcho
     */
    public void setBatchEcho(boolean batchEcho) {
        this.batchEcho = batchEcho;
    }

    /**
     * 実行中のバッチプロセスの出力をTraceLogするためのスレッド.
     */
    private class Accepter extends Thread {

        private String type = null;
        private InputStream input = null;

        private Accepter(InputStream stream, String type) {
            this.type = type;
            input = stream;
        }

        @Override
        public void run() {
            try {
                // Wraps runImpl so that any exception is only logged; if the logging itself fails,
                // the stack trace is printed instead.
                runImpl();
            } catch (Exception ex) {
                try {
                    TraceLog.println(TraceLog.WARNER, "unexpected exception occured.", this, ex);
                } catch (Throwable t) {t.printStackTrace();}   // inner try
            }   // outer try
        }

        private void runImpl() {
            InputStreamReader isr = null;
            BufferedReader br = null;
            String line = null;
            String head = type;

            try {
                // Prefixes each line with the batch info text, e.g. info "job7" on stdout gives
                // "job7 [STDOUT] ".
                if (batchInfo != null) {
                    head = batchInfo.toString() + " " + type;
                }
                isr = new InputStreamReader(input);
                br = new BufferedReader(isr);
                // Lines are read to end-of-stream even when echo is off, so the pipe keeps being
                // emptied and the child is not blocked.
                while ((line = br.readLine()) != null) {
                    if (batchEcho) {
                        TraceLog.println(TraceLog.INFORMATION, head + line, null);
                    }
                }
            } catch (Exception ex) {
                TraceLog.println(TraceLog.WARNER, head + "BufferedReader LineRead Error.", null, ex);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // head is a local copy, so the final "done." line still carries the prefix after
                // these fields are cleared.
                input = null;
                type = null;
            }
            TraceLog.println(TraceLog.INFORMATION, head + "done.", null);
        }

    }

}
