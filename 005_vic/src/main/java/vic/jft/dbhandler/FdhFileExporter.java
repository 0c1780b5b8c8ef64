package vic.jft.dbhandler;

/**
 * JFTテーブルにエクスポートファイルの実態を挿入する ためのメソッド群です。
 */
public interface FdhFileExporter extends FdhFileInfo {

    /**
     * 引数のキーで指定されるテーブルのレコード記述子にファイルを挿入します。
     * 
     * @param data ファイルデータ
     * @param key テーブル指定文字列
     */
    public void setBytes(byte[] data, Object key);
}
