/*
 * Serves monitor-tool requests on the session management table: a filtered list capped at a row
 * limit, and select, insert, update and delete of one row. Each public method takes its request
 * with getMoniMsg and works through the table and info objects fetched once in aoMainInit. It
 * writes result flags and error codes into that same message and returns it with setMoniMsg. Write
 * methods call begin() before touching the table and end with commit() only while the message
 * result is still true, otherwise rollback(). On a table exception they log, roll back and call
 * destroyAO.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniToolAo;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.message.FmSesMngListMsg;
import vic.jft.message.FmSesMngMainteMsg;
import vic.jft.monitor.info.FMonitorSesMngRequestInfo;
import vic.jft.ao.FaAOBase;

/**
* セッション管理テーブルに関するオペレーションを行うＡＯＭクラス
*
* セッション管理テーブルクラス（FdJFTSesMngTable）を使用して
* セッション管理テーブルとそのメンバーのオペレーションを行う
* テーブルクラスのインターフェイスは（FdiSesMngInfo）でしか知らない
*
*/
public class FamMoniToolSesMng extends FamMoniMainBase {


  private Vector infoVector;
  /**
   * Set only by selectRecord; the list and write methods keep their request in local variables
   * instead.
   */
  private FmSesMngMainteMsg msg;
  private FmSesMngListMsg listMsg;
  /**
   * Table object obtained from the parent in aoMainInit; every read and write of this class goes
   * through it.
   */
  private FdJFTSesMngTable tableSESMNG;
  /**
   * Search key reused by getList; it is cleared at the start of each list request, so no condition
   * from an earlier call survives.
   */
  private FdiSesMngInfo infoSESMNG;

  /**
  *
  * コンストラクタ 親クラスのコンストラクタを呼び出した後、
  * FamMoniToolAoMainクラス内での変数初期化メソッドを呼び出す
  * ＊親のFaMoniToolsAoコントローラ付きコンストラクタ
  * 
  * @param toolAo ＦａＭｏｎｉＴｏｏｌＡｏクラス
  * 
  */
  public FamMoniToolSesMng(FaMoniToolAo toolAo) {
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
    // The mask is set before createTable, and getTable and getInfo below are then looked up with
    // the same DB_SESMNG flag.
    setTableMask(FaAOBase.DB_SESMNG);
    createTable();
    tableSESMNG = (FdJFTSesMngTable)getTable(FaAOBase.DB_SESMNG);
    infoSESMNG = (FdiSesMngInfo)getInfo(FaAOBase.DB_SESMNG);
  }

  public void selectList() {
    boolean nextFlag = true;
    // The same message object carries the search request in and the row list out.
    FmSesMngListMsg msg = (FmSesMngListMsg) getMoniMsg();
    msg = this.getList(msg);
    setMoniMsg(msg);
    
  }


  private FmSesMngListMsg getList(FmSesMngListMsg msg) {
    FMonitorSesMngRequestInfo reqInfo = msg.getMonitorSesMngRequestInfo();
    int count = 0;
    boolean nextFlag = true;
    int max = reqInfo.getLimit();

    FdiSesMngInfo SesMngInfo = null;
    // After clear, the ALL selection searches with an empty key, as does any selection value other
    // than TERMID, COMAONM and JFTFLMNG.
    infoSESMNG.clear();
      
    if(!reqInfo.getSelectKbn().equals("ALL")){
      // 検索条件指定
       if(reqInfo.getSelectKbn().equals("TERMID")) {                
              infoSESMNG.setTermId(reqInfo.getTermId());
       }//読込伝送号機(TERMID)
       else if(reqInfo.getSelectKbn().equals("COMAONM")){
            infoSESMNG.setComAoNm(reqInfo.getComAoNm());
       }//通信ＡＯ名(COMAONM)
       else if(reqInfo.getSelectKbn().equals("JFTFLMNG")) {                
              // JFTFLMNG fills four key parts at once: termId, regYmd, loadNo and unyoId. TERMID
              // and COMAONM set one part each.
              infoSESMNG.setTermId(reqInfo.getTermId());
              infoSESMNG.setRegYmd(reqInfo.getRegYmd());
              infoSESMNG.setLoadNo(reqInfo.getLoadNo());
              infoSESMNG.setUnyoId(reqInfo.getUnyoId());   

         }//ファイル管理キー指定(JFTFLMNG)              
    }

    Vector list = new Vector();
    // With limit 2, rows one and two are added (count 1, then 2). A third fetch that still returns
    // a row finds count == max, sets RST_DATA_OVER and stops, so the list holds 2 rows. A null
    // from a later fetch ends the loop normally. With limit 0 the first read still runs, so one
    // row can be returned.
    while(count <= max){
      SesMngInfo = null;

      try{
        if(!nextFlag){
          // Only the first pass uses selectByFdiFileKeyPlus with the key; every later pass calls
          // selectNextByFdiFileKeyPlus without arguments, and nextFlag fixes that order.
          SesMngInfo = tableSESMNG.selectNextByFdiFileKeyPlus();
          if(SesMngInfo == null){//データ最終ページ取得
            break;  
          }          

          if(count == max){
              //データが他にもあるというエラー
              msg.setError("RST_DATA_OVER");
              break;
          }
        } //  (if !nextflg) 
        else{
          nextFlag = false;
          SesMngInfo = tableSESMNG.selectByFdiFileKeyPlus(infoSESMNG);
          // No match on the first read is reported as RST_JFTUX003I, and the message receives a
          // null list, not an empty one.
          if(SesMngInfo == null){
            writeMDLog("JFTUX003I", infoSESMNG.toString(), tableSESMNG);
            msg.setError("RST_JFTUX003I");
            list = null;
            break;
          }
        } //(if nextflag )
        list.addElement(SesMngInfo);                
        count++;   
      } //(try)
      catch( JFTTableException e){
        //システムエラー
            writeMULog("JFTUX001E", null, e);
            destroyAO(e);
      } //(catch)
    } //(while)

      msg.setSesMngInfo(list);

    return msg;

  }
  /**
  *
  * 選択メソッド Record Select
  * テーブルを１件選択し、msgクラスの中にセットして親のApplicationに送る
  *
  */
  public void selectRecord() {
      msg = (FmSesMngMainteMsg) getMoniMsg();
      FdiSesMngInfo sesMngInfo = msg.getSesMngInfo();
      FdiSesMngInfo sesMngW = null;
      // テーブル例外時はdestroyAO後に再試行する
      while(true){
        try{
          // A missing key is a warning: ERR_JFTUX003W with result false, and the message keeps the
          // request's own info.
          sesMngW = tableSESMNG.selectByPk(sesMngInfo);
          if(sesMngW ==null){
            writeMDLog("JFTUX003W", sesMngInfo.toString(), tableSESMNG);
            msg.setError("ERR_JFTUX003W");
            msg.setResult(false);
          }else{
          //あったらmsgにセットしなおす
            msg.setSesMngInfo(sesMngW);
          }
        } catch(JFTTableException E){
          //システムエラーメッセージ
          writeMULog("JFTUX001E", sesMngInfo.toString(), E);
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
    FmSesMngMainteMsg msg = (FmSesMngMainteMsg) getMoniMsg();
    FdiSesMngInfo newInfo = msg.getSesMngInfo();
    // The transaction is opened once, before the loop.
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        int res = tableSESMNG.insert(newInfo);
        // A zero count means nothing was inserted; clearing the result makes the code below roll
        // back.
        if(res == 0 ){
          msg.setResult(false);
          writeMDLog("JFTUX011W", newInfo.toString(), tableSESMNG); 
          msg.setError("ERR_JFTUX011W");
        }
      } catch(JFTTableException E){
        writeMULog("JFTUX001E", newInfo.toString(), E);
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
    FmSesMngMainteMsg msg = (FmSesMngMainteMsg) getMoniMsg();
    FdiSesMngInfo newInfo = msg.getSesMngInfo();
    FdiSesMngInfo oldInfo = null;
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        // The row read here only proves the key exists; the update itself writes the request's
        // newInfo.
        oldInfo = tableSESMNG.selectByPk4Update(newInfo);
        if(oldInfo == null){
          writeMDLog("JFTUX003W", newInfo.toString(), tableSESMNG);
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        }else{
          tableSESMNG.updateByRowid(newInfo);
        }
      } catch(JFTTableException E){
          writeMULog("JFTUX001E", newInfo.toString(), E);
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
    FmSesMngMainteMsg msg = (FmSesMngMainteMsg) getMoniMsg();
    FdiSesMngInfo newInfo = msg.getSesMngInfo();
    FdiSesMngInfo oldInfo = null;
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        oldInfo= tableSESMNG.selectByPk4Update(newInfo);
        if(oldInfo == null){
          writeMDLog("JFTUX003W", newInfo.toString(), tableSESMNG);
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
          }else{
            // Unlike updateRecord, the delete is given the row read back from the table, not the
            // request info.
            tableSESMNG.deleteByRowid(oldInfo);
          }
      }  catch(JFTTableException E){
          writeMULog("JFTUX001E", newInfo.toString(), E);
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
