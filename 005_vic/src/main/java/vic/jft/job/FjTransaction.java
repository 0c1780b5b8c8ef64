package vic.jft.job;

import java.io.File;

import vic.jplan.util.Queueing;

/**
 * トランザクション抽象クラス <p>
 * 
 * 概要 <br>
 * トランザクションの抽象クラスである。<br>
 * <br>
 * <br>
 * 以上<br>
 *
 */
public abstract class FjTransaction {

    /**
     * キュー
     */
    protected Queueing queue = null;
    
    /**
     * コンストラクタ
     * 
     * @param queue キュー
     */
    public FjTransaction(Queueing queue) {
        // The queue may be null, so subclasses check it before push or pop.
        this.queue = queue;
    }
    
    /**
     * キューを取得
     * 
     * @return queue キュー
     */
    public Queueing getQueue() {
        return queue;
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
     * @throws FjJobException エラー発生時
     */
    public abstract void commit(boolean isFlush) throws FjJobException;
    
    /**
     * ロールバック <p>
     * 概要 <br>
     * ロールバック処理を行う。<br>
     *
     * 概説 <br>
     * ロールバックを行う。
     */
    public abstract void rollback();
    
    /**
     * エラー <p>
     * 概要 <br>
     * エラー処理を行う。<br>
     *
     * 概説 <br>
     * エラー処理を行う。
     * @param errDir エラーディレクトリ
     */
    public abstract void error(File errDir);

}
