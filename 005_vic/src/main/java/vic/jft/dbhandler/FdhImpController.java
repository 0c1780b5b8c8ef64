package vic.jft.dbhandler;

/**
 * FileDataHandlerのインポート制御インターフェースです
 */
public interface FdhImpController extends FdhController {

    /**
     * ExportDataを格納したJFTファイルからDBに配信データをインポートします。<br>
     * JFTFileImporter・JFTFileExporterのメソッドによって生成された配信データを 所定のDB群に格納/更新します<br>
     * 必須データが足りない(<配信先なし>等)場合例外を返します<br>
     * 
     * @param imppath パス入力/ファイルobjectを受け取る(サーバーパス)
     * @throws JFTDBHandlerException DBHandlerが格納するエラーメッセージ
     */
    public void importData(Object imppath) throws JFTDBHandlerException;
}
