package vic.jft.dbhandler;

import vic.jft.db.JFTTableException;
import vic.jft.file.JftFileException;

/**
 * インポータインターフェース
**/
public interface FdhImporter extends FdhPorter {

   /**
    * インポートメソッド
    * @param data byte[] = データ
    * @param key Object = 識別キー
   **/
    public void importData( byte[] data, Object key ) throws JFTTableException, JftFileException, JFTDBHandlerException;

}
