package vic.jft.dbhandler;

/**
 * DBBeanのインターフェイス
 */
public interface FdhDBInfo {
}
