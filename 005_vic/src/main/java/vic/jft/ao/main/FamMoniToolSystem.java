/*
 * Serves monitor-tool requests on the system management table, which is read without a key, so
 * each operation acts on whatever row select() or select4Update() returns. Each public method
 * takes its request with getMoniMsg, records results in it and hands it back with setMoniMsg.
 * Writes run between begin() and commit() and switch to rollback() when the result flag is false.
 * Table exceptions are logged with the system name where one is at hand, rolled back and passed to
 * destroyAO.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMoniToolAo;
import vic.jft.db.FdJFTSystemTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiSystemInfo;
import vic.jft.message.FmSystemMainteMsg;
import vic.jft.ao.FaAOBase;

/**
* システム管理テーブルに関するオペレーションを行うＡＯＭクラス
*
* システム管理テーブルクラス（FdJFTSystemTable）を使用して
* システム管理テーブルとそのメンバーのオペレーションを行う
* テーブルクラスのインターフェイスは（FdiSystemInfo）でしか知らない
*
*/
public class FamMoniToolSystem extends FamMoniMainBase {

  /**
   * Obtained once in aoMainInit after setTableMask and createTable; all operations use it.
   */
  private FdJFTSystemTable tableSYSTEM;

  /**
  *
  * コンストラクタ 親クラスのコンストラクタを呼び出した後、
  * FamMoniToolAoMainクラス内での変数初期化メソッドを呼び出す
  * ＊親のFaMoniToolAoコントローラ付きコンストラクタ
  * 
  * @param toolAo ＦａＭｏｎｉＴｏｏｌＡｏクラス
  * 
  */
  public FamMoniToolSystem(FaMoniToolAo toolAo) {
    super(toolAo);
    aoMainInit();
  }

  /**
  *
  * AOMainクラスのコンストラクタから呼び出されるメソッド
  * 親のsetTableMaskメソッドでテーブルフラグ利用する事を宣言する
  * ＭＡＳＫ値はテーブルクラス共通インターフェイス参照
  *
  */
  private void aoMainInit(){
    setTableMask(FaAOBase.DB_SYSTEM);
    createTable();
    tableSYSTEM = (FdJFTSystemTable)getTable(FaAOBase.DB_SYSTEM);
  }

  /**
  *
  * 選択メソッド Record Select
  * テーブルを１件選択し、msgクラスの中にセットして親のApplicationに送る
  *
  */
  public void selectRecord() {
    FmSystemMainteMsg msg = (FmSystemMainteMsg) getMoniMsg();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        FdiSystemInfo infoSYSTEM = tableSYSTEM.select();
        // An empty table is not treated as an error here: it logs JFTUX003I, leaves the result
        // true and sets no system info.
        if(infoSYSTEM == null){
          writeMDLog("JFTUX003I", null, tableSYSTEM);
          msg.setResult(true);
        }else{
          msg.setSystemInfo(infoSYSTEM);
        }
      } catch(JFTTableException E){
        writeMULog("JFTUX001E", null, E);
        destroyAO(E);
        continue;
      }
      setMoniMsg(msg);
      return;
    }

  }

  /**
  *
  * データ挿入メソッド Record Insert
  * テーブルにmsgにセットされたcreate情報でInsertをする
  * 実行後msgに結果をセットし、スレッドに返す
  *
  */
  public void insertRecord() {
    FmSystemMainteMsg msg = (FmSystemMainteMsg) getMoniMsg();
    FdiSystemInfo newInfo = msg.getSystemInfo();
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        int res = tableSYSTEM.insert(newInfo);
        if(res == 0 ){
          msg.setResult(false);
          msg.setError("ERR_JFTUX011W");
          // Log keys are built as KEY_SYSTEMNAME followed by the request's system name.
          writeMDLog("JFTUX011W", KEY_SYSTEMNAME+newInfo.getSystemNm(),tableSYSTEM); 
        }
      } catch(JFTTableException E){
        writeMULog("JFTUX001E",KEY_SYSTEMNAME+newInfo.getSystemNm(), E);
        rollback();
        destroyAO(E);
        continue;
      }
      if(msg.getResult()){
        commit();
      }else{
        rollback();
      }
      setMoniMsg(msg);
      return;
    }

  }

  /**
  *
  * データ更新メソッド Record Update
  * テーブルにmsgにセットされたinfo情報でUpdateをする
  * 実行後msgに結果をセットし、スレッドに返す
  *
  */
  public void updateRecord() {
    FmSystemMainteMsg msg = (FmSystemMainteMsg) getMoniMsg();
    FdiSystemInfo newInfo = msg.getSystemInfo();
    FdiSystemInfo oldInfo = null;
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        // select4Update takes no key, so the update only checks that some row is returned and then
        // calls updateByRowid with the request's newInfo.
        oldInfo = tableSYSTEM.select4Update();
        if(oldInfo == null){
            writeMDLog("JFTUX003W",KEY_SYSTEMNAME+newInfo.getSystemNm() ,tableSYSTEM); 
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        }else{
          tableSYSTEM.updateByRowid(newInfo);
        }
      } catch(JFTTableException E){
         writeMULog("JFTUX001E",KEY_SYSTEMNAME+newInfo.getSystemNm() , E);
         rollback();  
        destroyAO(E);
        continue;
      }
      if(msg.getResult()){
        commit();
      }else{
        rollback();
      }
      setMoniMsg(msg);
      return;
    }
  }

  /**
  *
  * データ削除メソッド Record Delete
  * テーブルからmsgにセットされたinfo情報で１件削除を行う
  * 実行後msgに結果をセットし、スレッドに返す
  *
  */
  public void deleteRecord() {
    FmSystemMainteMsg msg = (FmSystemMainteMsg) getMoniMsg();
    FdiSystemInfo info  = null;
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        // Delete needs nothing from the request beyond the message itself; it removes the row that
        // select4Update returns.
        info= tableSYSTEM.select4Update();
        
        if(info == null){
            writeMDLog("JFTUX003W", null, tableSYSTEM);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
        }else{
          tableSYSTEM.deleteByRowid(info);
        }
      }  catch(JFTTableException E){
          // info is still null if select4Update itself threw, so the log key falls back to null in
          // that case.
          writeMULog("JFTUX001E",(info != null ? KEY_SYSTEMNAME+info.getSystemNm() : null), E);
          rollback();  
          destroyAO(E);
          continue;
      }
      if(msg.getResult()){
        commit();
      }else{
        rollback();
      }
      setMoniMsg(msg);
      return;
    }
  }
}
