package vic.jft.job;

import java.io.File;

import vic.jplan.util.Queueing;
import vic.jplan.util.TraceLog;

/**
 * トランザクションクラス（ファイル取得系） <p>
 * 
 * 概要 <br>
 * ファイルの取得に関するトランザクション処理を
 * 行うクラスです。<br>
 *
 * 概説 <br>
 * ＜使用方法＞<br>
 * インスタンスを作成し、prepareメソッドを呼んで
 * 準備処理を行います。<br>
 * 最後に完了処理でcommitまたはrollback、error を呼びます。<br>
 * <br>
 * 以上<br>
 *
 */
public class FjTransactionGetMessage extends FjTransaction {

    /**
     * A null ti means delete mode in commit. temp2 is used only when ti is not in delete mode.
     */
    private FjTransactionInfo ti = null;
    private File file = null;
    private File temp1 = null;
    private File temp2 = null;
    
    /**
     * コンストラクタ
     * 
     * @param queue キュー
     * @param temp1 一時ファイル１
     * @param file ファイル
     */
    public FjTransactionGetMessage(Queueing queue, File temp1, File file) {
        // This form leaves ti and temp2 null, so commit always deletes temp1.
        super(queue);
        this.temp1 = temp1;
        this.file = file;
    }
    
    /**
     * コンストラクタ
     * 
     * @param queue キュー
     * @param ti ファイルトランザクション情報
     * @param temp1 一時ファイル１
     * @param file ファイル
     * @param temp2 一時ファイル２
     */
    public FjTransactionGetMessage(Queueing queue,
                                   FjTransactionInfo ti,
                                   File temp1,
                                   File file,
                                   File temp2) {
        super(queue);
        this.ti = ti;
        this.temp1 = temp1;
        this.file = file;
        this.temp2 = temp2;
    }
    
    /**
     * 準備 <p>
     * 概要 <br>
     * 準備処理を行う。<br>
     *
     * 概説 <br>
     * ファイルを一時ファイル１へリネームする。
     * @throws FjJobException リネーム失敗時（JFTJB001E）
     */
    public void prepare() throws FjJobException {
        // リネームに失敗したら例外
        if (!this.file.renameTo(this.temp1)) {
            // Thrown when file cannot be moved to temp1. file must not be null here, and prepare
            // must run before commit, rollback or error.
            throw new FjJobException("JFTJB001E", this.file.getName(),
                    "rename error. " + this.file.getName());
        }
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
     * @throws FjJobException リネームまたは削除失敗時（JFTJB001W）
     */
    @Override
    public void commit(boolean isFlush) throws FjJobException {

        if (this.temp1 == null) {
            return;
        }
        // 削除モードかどうかを調べる
        boolean b = this.ti == null || this.ti.isDeleteMode();
        if (b) {
            // 一時ファイル１を削除
            if (!this.temp1.delete()) {
                // A failed delete or rename throws before the pop, so the queue entry remains.
                throw new FjJobException(
                        "JFTJB001W", this.file.getName(),
                        "delete error: " + this.temp1.getName());

            }
        } else {
            if (this.temp2 == null) {
                // With no temp2 in keep mode, commit returns without popping or clearing, and
                // temp1 stays in place.
                return;
            }
            // 一時ファイル１を一時ファイル２へリネーム
            if (!this.temp1.renameTo(this.temp2)) {
                throw new FjJobException("JFTJB001W", this.file.getName(),
                     "rename error: " + this.temp1.getName());
            }
        }
        // POPする
        if (this.queue != null) {
            // The entry is popped only after temp1 was deleted or moved.
            this.queue.pop();
        }
        
        this.queue = null;
        this.temp1 = null;
        this.file = null;
        this.temp2 = null;
    }
    
    /**
     * ロールバック <p>
     * 概要 <br>
     * ロールバック処理を行う。<br>
     *
     * 概説 <br>
     * 一時ファイル１を元のファイル名に戻す。
     */
    @Override
    public void rollback() {
        if (this.file == null || this.temp1 == null) {
            return;
        }
        
        // 結果は返さない
        this.temp1.renameTo(this.file);
        
        this.queue = null;
        this.temp1 = null;
        this.file = null;
        this.temp2 = null;
    }
    
    /**
     * エラー <p>
     * 概要 <br>
     * エラー処理を行う。<br>
     *
     * 概説 <br>
     * 一時ファイル１をエラーディレクトリへ移動する。
     * @param errDir エラーディレクトリ
     */
    @Override
    public void error(File errDir) {
        if (this.temp1 == null
            || !this.temp1.exists()
            || this.temp1.isDirectory()) {
            return;
        }
        String fn = null;
        if (this.file == null) {
            fn = this.temp1.getName();
        } else {
            fn = this.file.getName();
        }
        File errFile = new File(errDir, fn);
        // The error copy takes the original name when known. If the move fails, temp1 is deleted.
        if (!this.temp1.renameTo(errFile)) {
            TraceLog.println(
                TraceLog.WARNER,
                "rename error. " + this.temp1.getName(), null);
            this.temp1.delete();
        }
        // The entry is popped even when the move failed. A second call returns early because temp1
        // no longer exists, so it pops only once.
        if (this.queue != null) {
            this.queue.pop();
        }
    }
    
}
