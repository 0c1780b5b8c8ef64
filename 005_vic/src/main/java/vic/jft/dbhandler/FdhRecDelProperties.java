/*
 * Holds a record-deletion event that either deletes all records or carries a user command, plus an
 * optional job chain id, in the inherited property store.
 */
package vic.jft.dbhandler;

/**
 * データ削除イベントキュー
 * 　明細レコード削除のためのイベント読み込み・書き出しを行う。
**/
public class FdhRecDelProperties extends FdhDBhandleProperties {

    /**
     * Stays true until a non-empty user command is set or found by analyze.
     */
    private boolean delAll = true;

    /**
     * 全件削除セット
    **/
    public void setDelAll( ){
        delAll = true;
        // Removing the command keeps the property store in line with the delete-all mode.
        remove("UserCommand");
    }

    /**
     * 全件削除チェック
    **/
    public boolean isDelAll( ){
        return delAll;
    }

    /**
     * ユーザーコマンドセット
     * @param userCommand String = ユーザーコマンド
    **/
    public void setUserCommand( String userCommand ){
        if(userCommand != null && userCommand.length() > 0){
            setProperty( "UserCommand", userCommand);
            delAll = false;
        }
    }

    /**
     * ユーザーコマンド取得
    **/
    public String getUserCommand( ){
        return getProperty("UserCommand");
    }

    /**
     * ジョブチェーン情報セット
     * @param jobchnid String = ジョブチェーンＩＤ
    **/
    public void setJobChnId( String jobchnid ){
        if(jobchnid != null && jobchnid.length() > 0){
            setProperty( "JobChnID", jobchnid);
        }
    }

    /**
     * ジョブチェーン情報取得
    **/
    public String getJobChnId( ){
        return getProperty("JobChnID");
    }

    /**
     * 解析処理
    **/
    public void analyze( ) throws Exception {
        String prop = null;
        super.analyze();
        // After the base analysis, a command that is present but empty means delete all, and a
        // non-empty one clears the flag; an absent command leaves the flag unchanged.
        if((prop = getUserCommand()) != null){
            if(prop.length() == 0){
                setDelAll();
            }else{
                delAll = false;
            }
        }
    }

    /**
     * 文字列化
    **/
    public String toString( ){
        return super.toString()
            + "/DelAll = " + Boolean.valueOf(isDelAll()).toString()
            + "/UserCommand = " + getUserCommand();
    }

}
