/*
 * Thread that reads a child process's output or error stream line by line until it ends. Each line
 * is either appended with a time stamp to a log file or, when no file name is given, written to
 * the trace log. When the stream ends or reading fails, run closes the input, any stdin stream
 * registered through setStdin and the file, then tells the parent job through finishAccepter and
 * drops its references. release clears the parent, in which case run skips that callback.
 */
package vic.jft.job;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * バッチコマンドの出力を読み取り、ファイルまたはトレースログに
 * 出力するスレッド。
 * このクラスのインスタンス生成時に、プロセスのInputStreamを引数に渡し、
 * start()する。
 */
public class FjBatAccepter extends Thread {

    /** 時刻出力パターン */
    private static String pattern = "HH:mm:ss SSS ";

    /** 改行 */
    private static final String lS = System.getProperty("line.separator");

    /** 親 */
    private FjBatJob parent = null;

    /** このアクセッサが担当するバッチコマンドからの出力をするストリーム */
    private InputStream in = null;

    /** ログファイル名 */
    private String fileName = null;

    /** 情報 */
    private String info = null;

    /** 先頭に表示 */
    private String head = null;

    /** ログを出力するかどうか */
    private boolean isOutput = true;

    /** 標準入力 */
    private OutputStream stdin = null;

    /**
     * コンストラクタ。
     * @param parent 親
     * @param in 子プロセスからの出力ストリーム
     * @param fileName 出力ファイルフルパス
     * @param info 接頭辞
     * @param isStdout 標準出力かどうか
     * @param isOutput 出力を行うかどうか
     */
    public FjBatAccepter(FjBatJob parent,
                         InputStream in,
                         String fileName,
                         String info,
                         boolean isStdout,
                         boolean isOutput) {
        this.parent = parent;
        this.in = in;
        this.fileName = fileName;
        // info gets a trailing space for file lines, while head keeps the plain info after a
        // stream tag; for example, info "job1" on stdout gives head "[STDOUT] job1".
        this.info = info + " ";
        String type = isStdout ? "[STDOUT] " : "[STDERR] ";
        this.head = type + info;
        this.isOutput = isOutput;
    }

    // doc : superclass
    @Override
    public void run() {
        FileOutputStream out = null;
        try {
            if (fileName != null) {
                // The file is opened in append mode so its earlier content is kept; a failure to
                // open it is caught below and logged like any other error.
                out = new FileOutputStream(fileName, true);
            }
            this.runImpl(out);
        } catch (Exception ex) {
            try {
                // If logging the failure itself throws, the stack trace goes to standard error so
                // the thread still reaches its cleanup.
                TraceLog.println(TraceLog.WARNER,
                                 head + "unexpected exception occured.",
                                 this,
                                 ex);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } finally {
            // Each stream is closed in its own try so that a failure on one does not leave the
            // others open.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (stdin != null) {
                try {
                    stdin.close();
                } catch (Exception ex) {
                    TraceLog.println(TraceLog.WARNER,
                                     "STDIN close failed. ",
                                     this,
                                     ex);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    TraceLog.println(TraceLog.WARNER,
                                     head + "FileOutputStream close failed. ",
                                     this,
                                     ex);
                }
            }
        }
        TraceLog.println(TraceLog.INFORMATION, "done " + head, null);
        // parent is read once into a local for the callback, and all references are cleared only
        // after the parent has been notified.
        FjBatJob job = parent;
        if (job != null) {
            job.finishAccepter();
        }
        this.in = null;
        this.fileName = null;
        this.info = null;
        this.parent = null;
    }

    /**
     * 標準入力をセットする。
     * @param stdin 標準入力
     */
    public void setStdin(OutputStream stdin) {
        this.stdin = stdin;
    }

    /**
     * ログ出力実処理。
     * @param out ファイル出力ストリーム
     */
    private void runImpl(FileOutputStream out) {
        InputStreamReader isr = null;
        BufferedReader br = null;
        String line = null;
        try {
            isr = new InputStreamReader(in);
            br = new BufferedReader(isr);
            // Reading continues until readLine returns null at the end of the stream.
            for (;;) {
                line = br.readLine();
                if (line == null) {
                    break;
                }
                // isOutput applies only to the trace log; when a file is given, every line is
                // written.
                if (out == null) {
                    if (isOutput) {
                        TraceLog.println(TraceLog.INFORMATION, head + line, null);
                    }
                } else {
                    // A file line is the time, info and text, for example "12:03:45 120 job1
                    // started" followed by the system line separator; getBytes uses the platform
                    // default charset.
                    StringBuffer sb = new StringBuffer(256);
                    sb.append(DateTimeObject.getCurrentString(pattern));
                    sb.append(info);
                    sb.append(line);
                    sb.append(lS);
                    byte[] bytes = new String(sb).getBytes();
                    out.write(bytes);
                    // Flushing after each line makes the file content available while the process
                    // is still running.
                    out.flush();
                }
            }
        } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER,
                             head + "BufferedReader LineRead Error.",
                             null,
                             ex);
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
        }
    }

    /**
     * リソースを開放する。
     */
    public void release() {
        // Clearing the parent makes run skip finishAccepter if it has not yet reached that point.
        this.parent = null;
    }
}
