package vic.jft.batch;

/**
 *
 * バッチを実行するオブジェクト.
 *
 */
public interface FbBatchOwner {

}
