/*
 * Serves monitor-tool requests on the terminal deletion control table: a sorted list filtered by
 * file key and a from/to KidouDate range, and select, insert, update and delete of one row. Each
 * public method takes its request with getMoniMsg, works through the table fetched in aoMainInit,
 * records results in the message and returns it with setMoniMsg. Write methods run inside begin()
 * and end in commit() only while the result flag is true, otherwise rollback(). Table exceptions
 * are logged, rolled back and passed to destroyAO.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniToolAo;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmTermActListMsg;
import vic.jft.message.FmTermActMainteMsg;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.ao.FaAOBase;

/**
* 端末削除制御テーブルに関するオペレーションを行うＡＯＭクラス
*
* 端末削除制御テーブルクラス（FdJFTTermActTable）を使用して
* 端末削除制御テーブルとそのメンバーのオペレーションを行う
* テーブルクラスのインターフェイスは（FdiTermActInfo）でしか知らない
*
*/
public class FamMoniToolTermAct extends FamMoniMainBase {


  private Vector infoVector;
  /**
   * Obtained once in aoMainInit; all reads and writes go through it.
   */
  private FdJFTTermActTable tableTERMACT;

  /**
  *
  * コンストラクタ 親クラスのコンストラクタを呼び出した後、
  * FamMoniToolAoMainクラス内での変数初期化メソッドを呼び出す
  * ＊親のFaMoniToolAoコントローラ付きコンストラクタ
  * 
  * @param toolAo ＦａＭｏｎｉＴｏｏｌＡｏクラス
  * 
  */
  public FamMoniToolTermAct(FaMoniToolAo toolAo) {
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
    setTableMask(FaAOBase.DB_TERMACT);
    createTable();
    tableTERMACT = (FdJFTTermActTable)getTable(FaAOBase.DB_TERMACT);

  }


  /**
  *
  * リスト取得メソッド Monitor Recordlist Select
  * テーブルからmsgにセットされたrequestinfo情報でSelectをする
  * 実行後msgに結果のリストをセットし、本体に返す
  *
  */
  public void selectList() {
    boolean nextFlag = true;
    // The message carries the request in and the row list out.
    FmTermActListMsg msg = (FmTermActListMsg) getMoniMsg();
    msg = this.getList(msg);
    setMoniMsg(msg);
    
  }


  private FmTermActListMsg getList(FmTermActListMsg msg) {
    FMonitorToolComRequestInfo reqInfo = msg.getMonitorToolComRequestInfo();
    int count = 0;
    boolean nextFlag = true;
    int max = reqInfo.getLimit();
    // The search key comes ready-made from the request; this class keeps no reusable key object.
    FdiFileKeyInfo fileKeyInfo = reqInfo.getFileKeyInfo();

    FdiTermActInfo termActInfo = null;

    Vector list = new Vector();
    // With limit 3, rows 1 to 3 are added. If a fourth fetch still returns a row, count == max
    // sets RST_DATA_OVER and the list keeps 3 rows. A null fetch ends the list normally.
    while(count <= max){
      termActInfo = null;

      try{
        if(!nextFlag){
          // Later passes call selectNextSortByFdiFileKeyInfoPlus, which takes no arguments; only
          // the first pass supplies the key and dates.
          termActInfo = tableTERMACT.selectNextSortByFdiFileKeyInfoPlus();
          if(termActInfo == null){//データ最終ページ取得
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
           // The first read passes the file key plus the from and to KidouDate values from the
           // request.
           termActInfo = tableTERMACT.selectSortByFdiFileKeyInfoPlus(fileKeyInfo, 
                                                           reqInfo.getFromKidouDate(), 
                                                           reqInfo.getToKidouDate());
           // No row on the first read yields RST_JFTUX003I and a null list instead of an empty
           // one.
           if(termActInfo == null){
               writeMDLog("JFTUX003I", fileKeyInfo.toString(),tableTERMACT);
               msg.setError("RST_JFTUX003I");
               list = null;
               break;
            }
         } //(if nextflag )
        list.addElement(termActInfo);                
        count++;   
       } //(try)
       catch(JFTTableException e){
      //システムエラー
           writeMULog("JFTUX001E", null, e);
           // destroyAO ends this thread, so the loop does not run again after a failed read.
           destroyAO(e);
       } //(catch)
    } //(while)

    msg.setTermActInfo(list);

    return msg;

  }

  /**
  *
  * 選択メソッド Record Select
  * テーブルを１件選択し、msgクラスの中にセットして親のApplicationに送る
  *
  */
  public void selectRecord() {
      FmTermActMainteMsg msg = (FmTermActMainteMsg) getMoniMsg();
      FdiTermActInfo termActInfo = null;
      // Select and delete are keyed by the request's FdiFileKeyInfo, while insert and update use
      // the FdiTermActInfo it carries.
      FdiFileKeyInfo fileKeyInfo = msg.getFileKeyInfo();
      // テーブル例外時はdestroyAO後に再試行する
      while(true){
        try{
          termActInfo = tableTERMACT.selectByPk(fileKeyInfo);
          if(termActInfo ==null){
            writeMDLog("JFTUX003W", fileKeyInfo.toString(),tableTERMACT);
            msg.setError("ERR_JFTUX003W");
            // Not found is a warning: ERR_JFTUX003W and result false, with the message's
            // termActInfo left as the request sent it.
            msg.setResult(false);
          }else{
          //あったらmsgにセットしなおす
            msg.setTermActInfo(termActInfo);
          }
        } catch(JFTTableException E){
          //システムエラーメッセージ
          writeMULog("JFTUX001E", fileKeyInfo.toString(),E);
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
    FmTermActMainteMsg msg = (FmTermActMainteMsg) getMoniMsg();
    FdiTermActInfo newInfo = msg.getTermActInfo();
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        // A zero count means no row was inserted; the cleared result sends control to rollback
        // below.
        int res = tableTERMACT.insert(newInfo);
        if(res == 0 ){
          msg.setResult(false);
          writeMDLog("JFTUX011W", newInfo.toString(),tableTERMACT);
          msg.setError("ERR_JFTUX011W");
        }
      } catch(JFTTableException E){
        writeMULog("JFTUX001E", newInfo.toString(),E);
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
    FmTermActMainteMsg msg = (FmTermActMainteMsg) getMoniMsg();
    FdiTermActInfo newInfo = msg.getTermActInfo();
    FdiTermActInfo oldInfo = null;
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        // The row read here only checks that the key exists; updateByRowid is given the request's
        // newInfo.
        oldInfo = tableTERMACT.selectByPk4Update(newInfo);
        if(oldInfo == null){
          writeMDLog("JFTUX003W",newInfo.toString() ,tableTERMACT); 
          msg.setResult(false);
          msg.setError("ERR_JFTUX003W");
        }else{
        tableTERMACT.updateByRowid(newInfo);
        }
      } catch(JFTTableException E){
          writeMULog("JFTUX001E",newInfo.toString(), E);
          rollback();  
          destroyAO(E);
          continue;
      }
      if(msg.getResult()){
        // The log line records whether the update ended in commit or rollback.
        log( "FamMoniToolTermAct:updateRecord() commit ");
        commit();
      }else{
        log( "FamMoniToolTermAct:updateRecord() rollback ");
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
    FmTermActMainteMsg msg = (FmTermActMainteMsg) getMoniMsg();
    FdiFileKeyInfo fileKeyInfo = msg.getFileKeyInfo();
    FdiTermActInfo  info = null;
    begin();
    // テーブル例外時はdestroyAO後に再試行する
    while(true){
      try{
        info= tableTERMACT.selectByPk4Update(fileKeyInfo);
        if(info == null){
            writeMDLog("JFTUX003W",fileKeyInfo.toString() ,tableTERMACT); 
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
        }else{
          // The delete is given the row read back from the table rather than the key object.
          tableTERMACT.deleteByRowid(info);
        }
      }  catch(JFTTableException E){
          writeMULog("JFTUX001E",fileKeyInfo.toString() ,E);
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
