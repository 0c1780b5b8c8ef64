package vic.jft.db;

import java.io.Closeable;
import java.util.HashMap;

import vic.jft.db.info.FdiViewTermJxInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 *　ターミナルJx連携設定用ビュー
 */
public class FdJFTTermJxView extends FdJFTTermBase implements Closeable {
    /**
     * コンストラクタ
     * @param dbConn データベースコネクション
     */
    public FdJFTTermJxView(DBConnection dbConn) throws DBException {
        // This constructor binds to JFTTERMJX_VIEW with FdiViewTermJxInfo, the type both selects
        // below cast to.
        super(dbConn, "JFTTERMJX_VIEW", "vic.jft.db.info.FdiViewTermJxInfo");
    }

    /**
     * コンストラクタ
     * @param dbConn データベースコネクション
     * @param tblName テーブル名
     * @param mapClassName マッピングオブジェクト名
     */
    public FdJFTTermJxView(DBConnection dbConn, String tblName, String mapClassName) throws DBException {
        // Another view or mapping class may be given, but the mapping class must still be
        // FdiViewTermJxInfo or a subclass, or both selects fail at the cast.
        super(dbConn, tblName, mapClassName);
    }

    /**
     * 読取（SenderID・ReceiverID）
     * @param senderId SenderID
     * @param receiverId ReceiverID
     * @return data ターミナルJx連携設定用ビューオブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiViewTermJxInfo selectBySenderNReceiver(String senderId, String receiverId) throws JFTTableException {
        HashMap<String, String> data = new HashMap<String, String>();

        data.put("SENDERID", senderId);
        data.put("RECEIVERID", receiverId);

        return (FdiViewTermJxInfo) getRec("selectBySenderNReceiver", data);
    }

    /**
     * 読取（JxFrom・JxTo）
     * @param jxFrom JxFrom
     * @param jxTo JxTo
     * @return data ターミナルJx連携設定用ビューオブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiViewTermJxInfo selectByJxFromJxTo(String jxFrom, String jxTo) throws JFTTableException {
        HashMap<String, String> data = new HashMap<String, String>();

        data.put("JXFROM", jxFrom);
        data.put("JXTO", jxTo);

        return (FdiViewTermJxInfo) getRec("selectByJxFromJxTo", data);
    }
}
