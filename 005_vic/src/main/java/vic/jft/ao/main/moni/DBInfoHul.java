package vic.jft.ao.main.moni;

/**
 * ホスト連携情報のデータ転送オブジェクト。
 */
public class DBInfoHul extends DBInfoBase
{
    /** ファイルID*/
    private String fileId;
    /** ホスト名*/
    private String hostName;
    /** サイクル管理区分*/
    private String cycMngKbn;

    /**
     * ファイルIDを設定します。<br>
     * @param fileId ファイルID
     */
    public void setFileId( String fileId )
    {
        // FileSkyHookupHUL.getDBList copies the file ID and cycle class from the file info, but
        // the host name from the terminal info.
        this.fileId = fileId;
    }
   
    /**
     * ファイルIDを取得します。<br>
     * @return ファイルID
     */
    public String getFileId()
    {
        return this.fileId;
    }
    
    /**
     * ホスト名を設定します。<br>
     * @param hostName ホスト名
     */
    public void setHostName( String hostName )
    {
        this.hostName = hostName;
    }
   
    /**
     * ホスト名を取得します。<br>
     * @return ホスト名
     */
    public String getHostName()
    {
        return this.hostName;
    }
    
    /**
     * サイクル管理区分を設定します。<br>
     * @param cycMngKbn サイクル管理区分
     */
    public void setCycMngKbn( String cycMngKbn )
    {
        this.cycMngKbn = cycMngKbn;
    }
   
    /**
     * サイクル管理区分を取得します。<br>
     * @return サイクル管理区分
     */
    public String getCycMngKbn()
    {
        return this.cycMngKbn;
    }

}
