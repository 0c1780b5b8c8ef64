/*
 * Keeps a process-wide pool of DBConnection objects in static fields. The constructor stores the
 * URL, user, password and pool size and fills the pool. pop hands out an idle connection, or opens
 * a new one when none is idle. push returns a connection to the pool, but closes it when the pool
 * is full or the connection is dead. pop and push share one lock. destroy empties the pool and
 * reset refills it. Dead mode 2 makes pop recheck each connection it takes and makes one dead
 * return discard every idle connection.
 */
package vic.jft.servlet.common;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.util.Queueing;

/*
 * データベースコネクションの管理
 */

public class DBConnectionManager {

	/**
	 * Holds only idle connections; a connection that pop has handed out is not tracked until it
	 * comes back through push.
	 */
	private static Queueing que = new Queueing(); //空きコネクションを管理するキューオブジェクト
	private static String url = null;             //JDBCURL
	private static String user = null;            //データベースユーザＩＤ	
	private static String passwd = null;          //データベースパスワード
	/**
	 * Caps idle connections only: push closes returns beyond it, but pop opens a fresh connection
	 * whenever the queue is empty, so more than max can be out at once.
	 */
	private static int max = 10;                  //コネクションプール個数	
	private static int deadMode = 1;              //コネクション切断時動作モード
												  //1:都度コネクションを切断・接続する
												  //2:プール内のコネクションが
												  //  切断されていたらプール内
												  //  すべてのコネクションを再
												  //  構築する
	private static byte[] LOCK = new byte[0];

	/*
	 * コンストラクタ
	 * @param p_url jdbc url
	 * @param p_user ユーザＩＤ
	 * @param p_passwd パスワード
	 * @param p_count コネクションプール個数
	 * @exception DBException
	 */
	public DBConnectionManager(String p_url,
		String p_user,
		String p_passwd,
		int p_count
	) throws DBException {
		// The fields are static, so a second construction replaces the settings for every caller
		// of pop and push.
		url = p_url;
		user = p_user;
		passwd = p_passwd;
		max = p_count; //コネクション個数
		// initialize adds to the queue without emptying it, so constructing twice with a count of
		// 10 leaves 20 idle connections.
		initialize(); //DBコネクションをプールに作成
	}
	
	/*
	 * コネクションプールの初期化
	 * @exception DBException
	 */
	public static void initialize() throws DBException {
		// A DBException from any creation ends the loop and leaves the connections already made in
		// the queue.
		for (int i=0; i< max; i++) {
        	que.push(createDBConnection());
        }
	}
	
	/*
	 * コネクションの生成
	 * @exception DBException
	 */
	private static DBConnection createDBConnection() throws DBException {
		return new DBConnection(url, user, passwd);
	}

	/*
	 * コネクションの取得
	 * @return コネクションオブジェクト 
	 * @exception DBException
	 */
	public static DBConnection pop() throws DBException {
        DBConnection con = null;
        synchronized(LOCK) {
        	if (!que.empty()) {			//プールに空きコネクションががあれば
        		con = (DBConnection) que.pop();	//取り出し
            }
            // In mode 1 a pooled connection is handed out without any liveness check; only mode 2
            // tests it below.
            if (con == null) {			//取り出せなかったら作成
                con = createDBConnection();
            }
            else {
            	/*
            	 * デッドコネクションチェック
            	 */
            	if (deadMode == 2) {
	            	// An exception from checkAlive is treated like a false result: the connection
	            	// is closed and a new one is opened in its place.
	            	try {
	                	if (!con.checkAlive()) {
	                		/*
	                		 * 死んでいる場合
	                		 */
	                		try {
	                			con.close();
	                		}
	                		catch (DBException e2) {
	                		}
	                		con = null;
	                	}
	                }
	                catch (Exception e2) {
	                	try {
	                		con.close();
	                	}
	                	catch (DBException e) {
	                	}
	                	con = null;
	                }
	                if (con == null) {
	                	/*
	                	 * DBConnectionの再作成
	                	 */
	                	con = createDBConnection();
	                }
            	}
            }
		}
        return con;
 	}
	
	/*
	 * コネクションのプール登録
	 * @param コネクションオブジェクト
	 */
	public static void push(DBConnection conn) {
        synchronized(LOCK) {
			// With max 10 and 10 idle connections, an eleventh return is closed rather than
			// queued.
			if (que.size() >= max) {
				/*
				 * コネクションプールがいっぱい、何らかの
				 * エラーだが返すものなし。
				 * Logはとらない
				 */
 				try {
					conn.close();
				}
				catch (DBException e) {
				}
				conn = null;
			}
			else if (!conn.isAlive()){
				/*
				 * コネクションが死んでいる
				 */
				try {
					conn.close();	
				}
				catch (DBException e) {
				}
				conn = null;
				// In mode 2 one dead return closes every idle connection; the pool then refills
				// only through pop's new connections or reset.
				if (deadMode == 2) {
					destroy();
				}
			}
			else {
				// a read leaves its transaction open (auto-commit is off): end it before pooling
				try {
					// A rollback failure is ignored and the connection is still queued.
					conn.rollback();
				}
				catch (DBException e) {
				}
        	    que.push(conn);
			}
        }
    }

	/*
	 * コネクションの破棄
	 */
    public static void destroy() {
    	// Close failures are swallowed, so the loop always drains the queue.
    	while (!que.empty()) {
    		try {
            	((DBConnection) que.pop()).close();
    		}
    		catch (DBException e) {
    		}
        }
    }

    /**
     * Only the value 2 is tested anywhere, so any other value behaves like mode 1.
     */
    public static void setDBDeadMode(int deadmode) {
    	deadMode = deadmode;
    }
    
    /**
     * Closes the idle connections and opens max new ones; connections that are out are untouched
     * and come back through push.
     */
    public static void reset() throws DBException {
    	destroy();
    	initialize();
    }
}
