package vic.jft.job;

import java.io.File;

import vic.jplan.util.Queueing;
import vic.jplan.util.TraceLog;

/**
 * トランザクションクラス（ファイル追加系） <p>
 * 
 * 概要 <br>
 * ファイルの追加に関するトランザクション処理を
 * 行うクラスです。<br>
 *
 * 概説 <br>
 * ＜使用方法＞<br>
 * インスタンスを作成し、
 * 完了処理でcommitまたはrollback、error を呼びます。<br>
 * <br>
 * 以上<br>
 *
 */
public class FjTransactionAddMessage extends FjTransaction {

    /**
     * temp holds the written content; file is the final name it receives on commit.
     */
    private File temp = null;
    private File file = null;
    
    /**
     * コンストラクタ
     * 
     * @param queue キュー
     * @param temp 一時ファイル
     * @param file ファイル
     */
    public FjTransactionAddMessage(Queueing queue, File temp, File file) {
        super(queue);
        this.temp = temp;
        this.file = file;
    }
    
    /**
     * コミット <p>
     * 概要 <br>
     * 正常処理を行う。<br>
     *
     * 概説 <br>
     * @param isFlush
     *          キューを使用してメッセージを配信するかどうか。
     *          true：使用する。false：使用しない。
     * @throws FjJobException リネーム失敗時（JFTJB001W）
     */
    @Override
    public void commit(boolean isFlush) throws FjJobException {
        // A second commit after a successful one is also a no-op, since the fields are cleared
        // below.
        if (this.file == null || this.temp == null) {
            return;
        }
        // メッセージファイルの作成
        if (!this.temp.renameTo(this.file)) {
            // On failure the fields stay set, so rollback or error can still delete or move temp.
            throw new FjJobException("JFTJB001W", this.file.getName(),
                    "rename error: " + this.file.getName());
        }
        if (isFlush && this.queue != null) {
            // The push happens only after the rename, so the pushed file already carries its final
            // name.
            this.queue.push(this.file);
        }
        
        this.queue = null;
        this.temp = null;
        this.file = null;
    }
    
    /**
     * ロールバック <p>
     * 概要 <br>
     * ロールバック処理を行う。<br>
     *
     * 概説 <br>
     * 一時ファイルを削除する。
     */
    @Override
    public void rollback() {
        if (this.temp == null) {
            return;
        }
        
        // 一時ファイルの削除
        this.temp.delete();
        
        this.queue = null;
        this.temp = null;
        this.file = null;
    }
    
    /**
     * エラー <p>
     * 概要 <br>
     * エラー処理を行う。<br>
     *
     * 概説 <br>
     * 一時ファイルをエラーディレクトリへ移動する。
     * @param errDir エラーディレクトリ
     */
    @Override
    public void error(File errDir) {
        if (this.temp == null
            || !this.temp.exists()
            || this.temp.isDirectory()) {
            // Only an existing regular temp file is moved. The fields are not cleared here.
            return;
        }
        String fn = null;
        if (this.file == null) {
            fn = this.temp.getName();
        } else {
            fn = this.file.getName();
        }
        // The error copy keeps the final name when one is known, otherwise the temp name. If the
        // move fails, temp is deleted instead.
        File errFile = new File(errDir, fn);
        if (!this.temp.renameTo(errFile)) {
            TraceLog.println(
                TraceLog.WARNER,
                "rename error. " + this.temp.getName(), null);
            this.temp.delete();
        }
    }
    
}
