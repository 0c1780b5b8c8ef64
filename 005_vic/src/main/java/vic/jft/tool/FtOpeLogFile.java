/*
 * Reads operation log records for the log-file base class. It returns "opelog" as the property key
 * and builds each record's info from four successive tokens of the inherited dataTokenizer.
 */
package vic.jft.tool;

import vic.jft.message.info.FmiLogSrvcInfo;
import vic.jft.message.info.FmiOpeLogInfo;

/*----------------------------------------------------------------------------*/
/**
 * 操作ログ
 *
 */
/*----------------------------------------------------------------------------*/
public class FtOpeLogFile extends FtLogFileBase
{
    /**
     * FtOpeLogFile コンストラクタです.
     */
    public FtOpeLogFile(
          String logDate
    )
    {
        super(logDate);
    }

    /**
     * ログファイル用プロパティキー取得
     * @return  String  ログファイル用プロパティキー
     */
    protected String getLogFilePropKey()
    {
        return "opelog";
    }

    /**
     * 操作ログ情報取得
     *
     * @return  ログ情報 
     */
    protected FmiLogSrvcInfo getLogSrvcInfo()
    {
        FmiOpeLogInfo opeLogInfo = new FmiOpeLogInfo();
        // クリア
        opeLogInfo.clear();
        // The info object is cleared and given "," as its separator before any token is read.
        opeLogInfo.setSeparator(",");
        
        // Tokens are read in the order timestamp, user name, command and action. If one cannot be
        // read, the exception is swallowed: fields already set are kept and the rest stay as
        // clear() left them.
        try
        {
            // 各情報設定
            opeLogInfo.setTimeStamp(dataTokenizer.nextToken());             // 対象日時:timeStamp
            opeLogInfo.setUserName(dataTokenizer.nextToken());              // ユーザ名:userName
            opeLogInfo.setOpeCmd(dataTokenizer.nextToken());                // 操作種別:opecmd
            opeLogInfo.setActionInfo(dataTokenizer.nextToken());            // 操作対象情報:actioninfo
        }
        catch(Exception e)
        {
        }
            
        return opeLogInfo;
    }    
}
