package vic.jplan.sys;

import vic.jplan.db.DBConnection;

/**
 * A database connection taking part in the transactions of an AO: commit and rollback of the
 * transaction commit and roll back the connection. Connecting is retried count times,
 * timer ms apart.
 */
public class AOMDBResourceManager extends AOMResourceManager {

  private DBConnection conn = null;

  public AOMDBResourceManager(String url, String user, String pass, int count, int timer){
    for(int i = 0; ; i++){
      try{
        conn = new DBConnection(url, user, pass);
        return;
      }catch(Exception e){
        if(i >= count){
          AOM.trace(AOM.WARNING, e, "AOMDBResourceManager: connect error [" + url + "].");
          return;
        }
        try{ Thread.sleep(timer); }catch(InterruptedException ie){ return; }
      }
    }
  }

  public DBConnection getConn(){
    return conn;
  }

  public String getType(){
    return DB_TYPE;
  }

  public int begin(AOMTransactionID tid){
    return 0;
  }

  public int commit(AOMTransactionID tid){
    if(conn == null) return -1;
    try{
      conn.commit();
      return 0;
    }catch(Exception e){
      AOM.trace(AOM.WARNING, e, "AOMDBResourceManager: commit error.");
      return -1;
    }
  }

  public int rollback(AOMTransactionID tid){
    if(conn == null) return -1;
    try{
      conn.rollback();
      return 0;
    }catch(Exception e){
      AOM.trace(AOM.WARNING, e, "AOMDBResourceManager: rollback error.");
      return -1;
    }
  }

  public void close(){
    if(conn == null) return;
    try{ conn.close(); }catch(Exception e){}
    conn = null;
  }
}
