package vic.jft.ao.main.moni;

/**
 * WEB連携情報のデータ転送オブジェクトを表すクラスです。<br>
 */
public class DBInfoWeb extends DBInfoBase
{
	/*
	 *  データベース項目
	 */
    /** ファイルパス */
    private String filePath;
    /** ホームディレクトリ */
    private String homeDir;
   
    /**
     * ファイルパスを設定します。<br>
     * @param filePath ファイルパス
     */
    public void setFilePath( String filePath )
    {
        // filePath and homeDir are stored and returned separately; nothing in this class joins
        // them or resolves one against the other.
        this.filePath = filePath;
    }

    /**
     * ファイルパスを取得します。<br>
     * @return ファイルパス
     */
    public String getFilePath()
    {
        return this.filePath;
    }
    
    /**
     * ホームディレクトリを設定します。<br>
     * @param homeDir ホームディレクトリ
     */
    public void setHomeDir( String homeDir )
    {
        this.homeDir = homeDir;
    }

    /**
     * ホームディレクトリを取得します。<br>
     * @return ホームディレクトリ
     */
    public String getHomeDir()
    {
        return this.homeDir;
    }
}
