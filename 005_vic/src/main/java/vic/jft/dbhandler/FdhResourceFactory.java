/*
 * Hands out database connections for porter definitions and keeps them open for reuse, one for
 * each combination of url, user and password. getConnection reads the first resource element of a
 * porter definition and reuses the cached connection unless it is missing or closed. Separately it
 * keeps a transaction list of connections that loaders register as they hand out porters, which
 * callers read and clear. clearAllConnection and destroy roll back and close every cached
 * connection.
 */
package vic.jft.dbhandler;

import java.util.Collection;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.db.JFTTableException;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.util.TraceLog;

/**
 * DBコネクション管理クラス
**/
public class FdhResourceFactory {

    /**
     * Keyed by url, user and password joined into one string.
     */
    private HashMap conns = new HashMap();
    /**
     * Keyed by each connection's string form, so registering the same connection twice keeps one
     * entry.
     */
    private HashMap transactionList = new HashMap();

    /**
     * ＤＢ−ＵＲＬ取得
     *@param resource Element = "resource" Element
    **/
    private String getDBURL(Element resource){
        NodeList urlList = resource.getElementsByTagName("url");
        // Takes the text of the first url element, which must exist and have a text child; the
        // user and password readers below follow the same rule.
        return urlList.item(0).getFirstChild().getNodeValue();
    }

    /**
     * ＤＢ−ユーザー取得
     *@param resource Element = "resource" Element
    **/
    private String getDBUser(Element resource){
        NodeList userList = resource.getElementsByTagName("user");
        return userList.item(0).getFirstChild().getNodeValue();
    }

    /**
     * ＤＢ−パスワード取得
     *@param resource Element = "resource" Element
    **/
    private String getDBPasswd(Element resource){
        NodeList passwordList = resource.getElementsByTagName("password");
        return passwordList.item(0).getFirstChild().getNodeValue();
    }

    /**
     * DBコネクションの取得
     * @param porterDef org.w3c.dom.Node = ポーター定義DOMノード
     * @return DBConnection
    **/
    public DBConnection getConnection( Node porterDef ) throws JFTTableException {
        TraceLog.println(TraceLog.SYSTEM_3, "CALLED getConnection()", this);
        NodeList resourceList = ((Element)porterDef).getElementsByTagName("resource");
        // Only the first resource element of the definition is used.
        Element resource = (Element)resourceList.item(0);
        String dbURL = getDBURL(resource);
        String dbUser = getDBUser(resource);
        String dbPasswd = getDBPasswd(resource);
        DBConnection conn = (DBConnection)conns.get(dbURL + dbUser + dbPasswd);
        // The password is masked in the trace.
        TraceLog.println(TraceLog.SYSTEM_3, "url=" + dbURL +" , user=" + dbUser + " , password=****" , this);
        try{
            // A closed cached connection is replaced by a new one under the same key.
            if(conn == null || conn.getConnection().isClosed()){
                TraceLog.println(TraceLog.SYSTEM_3, "create new connection" + ( (conn == null) ? "" : "isClosed=" + conn.getConnection().isClosed()), this);
                DBConnectionMgr cm = new DBConnectionMgrImpl();
                conn = cm.getDBConnection(dbURL, dbUser, dbPasswd);
                conns.put(dbURL + dbUser + dbPasswd,conn);
            }else{
                TraceLog.println(TraceLog.SYSTEM_3, "Use cashed connection", this);
            }
        }catch(Exception ex){
            // Any failure while checking or opening a connection is rethrown as a table exception.
            throw new JFTTableException(ex,ex.getMessage());
        }
        TraceLog.println(TraceLog.SYSTEM_3, "RETURN getConnection()", this);
        return conn;
    }

    /**
     * トランザクションリストに登録
     *@param connection DBConnection = 登録コネクション
    **/
    public void putTransactionList( DBConnection connection ){
        TraceLog.println(TraceLog.SYSTEM_3, "CALLED putTransactionList(): connection=" + connection, this);
        transactionList.put(connection.toString(),connection);
    }

    /**
     * トランザクションリストを取得
    **/
    public Collection getTransactionList( ){
        TraceLog.println(TraceLog.SYSTEM_3, "CALLED getTransactionList(): size=" + transactionList.size(), this);
        return transactionList.values();
    }

    /**
     * トランザクションリストをクリア
    **/
    public void clearTransactionList( ){
        transactionList.clear();
    }

    /**
     * 保有コネクションをクローズ
    **/
    public void clearAllConnection( ){
        // Copied to an array so each connection is handled on its own.
        Object cons[] = conns.values().toArray();
        if(cons != null){
            for(int i=0, count = cons.length; i<count; i++){
                // Uncommitted work is rolled back before closing; exceptions from either step are
                // ignored so the remaining connections are still processed.
                try{
                    ((DBConnection)cons[i]).rollback();
                }catch(Exception e){
                }
                try{
                    ((DBConnection)cons[i]).close();
                }catch(Exception e){
                }
            }
        }
        conns.clear();
    }

    /**
     * 最終処理
    **/
    public void destroy( ){
        // The transaction list is dropped before the connections it refers to are closed.
        clearTransactionList();
        transactionList = null;
        clearAllConnection();
        conns = null;
    }
}
