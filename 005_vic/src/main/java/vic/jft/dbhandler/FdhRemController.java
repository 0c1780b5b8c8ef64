package vic.jft.dbhandler;

/**
 * リムーバコントローラインターフェース
**/
public interface FdhRemController extends FdhController {

   /**
    * リムーブメソッド
    * @param properties FdhDBhandleProperties = イベントキュー
   **/
    public void removeData( FdhDBhandleProperties properties ) throws JFTDBHandlerException;

}
