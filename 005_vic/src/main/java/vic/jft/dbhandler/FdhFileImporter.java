package vic.jft.dbhandler;

/**
 * JFTファイルからインポートファイルの実態を生成する ためのメソッドです。
 */
public interface FdhFileImporter extends FdhFileInfo{

    /**
     * レコード記述子種別順にレコード列を一括で返します。
     * 
     * @return JFTファイル記述子の種別順にレコード列と化したデータ
     */
    public byte[] getBytes();

}
