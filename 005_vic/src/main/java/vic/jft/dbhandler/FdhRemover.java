package vic.jft.dbhandler;

import vic.jft.db.JFTTableException;

/**
 * リムーバインターフェース
**/
public interface FdhRemover extends FdhPorter {

   /**
    * 削除メソッド
    * @param key Object = 識別キー
   **/
    public void removeData( Object key ) throws JFTTableException;

}
