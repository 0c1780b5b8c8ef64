package vic.jft.dbhandler;

/**
 * FileDataHandlerのエクスポート制御インターフェースです。
 */
public interface FdhExpController extends FdhController {

    /**
     * TPBデータをJFTファイルとしてエクスポートします。<br>
     * 
     * @param exppath エクスポートファイルのOSパス
     * @param prop 実行情報
     * @throws JFTDBHandlerException DBHandlerが格納するエラーメッセージ
     */
    public void exportData(String exppath, FdhDBhandleProperties prop) throws JFTDBHandlerException;
}
