/*
 * Handles terminal master maintenance by passing each request to the FamTermMainte that
 * FamTermPrtAdapter picks for the current message, then storing that handler's monitor message
 * with setMoniMsg(). Select, insert and delete only delegate. Update adds a second step: when the
 * handler reports success and the terminal's communication port has changed, the handler for the
 * old port deletes that terminal's individual data and runs its plugin update in a separate
 * transaction. Table errors on the update path are logged and passed to destroyAO(e), and the
 * whole update is repeated.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.ao.FaAOBase;
import vic.jplan.util.TraceLog;

public class FamMoniMstTerm extends FamMoniMainBase {
  private boolean  isDOHO;
  //Table
  private FdJFTTermTable tableTERM;
  /**
   * Kept because the adapter needs the monitor AO for every handler lookup.
   */
  private FaMoniMstAo faMoniMstAo;
  private FamTermPrtAdapter adapter;

  public FamMoniMstTerm(FaMoniMstAo faMoniMstAo) {
    super(faMoniMstAo);
    this.faMoniMstAo = faMoniMstAo;
    isDOHO = FPurchaseBit.isPurchase(1);
    aoMainInit();
  }

  private void aoMainInit() {
    //A.Table
    setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_NAME);
    // All three tables are created, but only the DB_TERM one is kept here.
    createTable();
    //B.Field
    tableTERM = (FdJFTTermTable)getTable(FaAOBase.DB_TERM);
    adapter = new FamTermPrtAdapter();

  }

  public void selectRecord() {
    FmTermMainteMsg msg = (FmTermMainteMsg)getMoniMsg();
    FamTermMainte mainte = null;
    mainte = adapter.getMaintePrt(faMoniMstAo, msg);
    mainte.selectRecord();
    setMoniMsg(mainte.getMonitorMsg());
  }

  public void insertRecord() {
    FmTermMainteMsg msg = (FmTermMainteMsg) getMoniMsg();
    FamTermMainte mainte = adapter.getMaintePrt(faMoniMstAo, msg);
    mainte.insertRecord();
    setMoniMsg(mainte.getMonitorMsg());
  }

  public void updateRecord() {
    FmTermMainteMsg msg = (FmTermMainteMsg) getMoniMsg();
    FdiTermInfo newInfo = msg.getTermInfo();
    String key = KEY_TERMID + newInfo.getTermId();

    TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
    FamTermMainte mainte = null;

    while (true) {
      try {
        mainte = adapter.getMaintePrt(faMoniMstAo, msg);
        // The handler returns the row as it was before the update. A null return skips the
        // port-change cleanup below.
        FdiTermInfo orgInfo = mainte.updateRecord();

        //condition check
        TraceLog.println(TraceLog.FATAL, "$$$ msg.getResult():"
                      + msg.getResult(), this);

        if (msg.getResult()) {
          TraceLog.println(TraceLog.FATAL, "$$$ orgInfo is null?:"
                       + (orgInfo == null), this);

          if (orgInfo != null) {
            TraceLog.println(TraceLog.FATAL, "$$$ orgInfo.getFlShPrt:"
                          + orgInfo.getFlShPrt(), this);
            TraceLog.println(TraceLog.FATAL, "$$$ newInfo.getFlShPrt:"
                          + newInfo.getFlShPrt(), this);

            // Example: if the port changed from A to B, the handler for A, looked up by orgInfo's
            // port rather than by the AO, deletes the individual data held on A.
            if (!newInfo.getFlShPrt().equals(orgInfo.getFlShPrt())) {
              //通信ポートが変更されたとき、変更前ポート側の個別データを削除する
              FamTermMainte beforeMainte =
                adapter.getMaintePrt(orgInfo.getFlShPrt(), msg);

              //データ更新はトランザクションで割る
              begin();
              try {
                beforeMainte.deleteIndividual();
		
                // orgInfo and false are passed to the old port's plugin update. Exceptions other
                // than JFTTableException from either call are dropped, so the update itself still
                // stands.
                beforeMainte.execPluginUpdate(msg, orgInfo, false);
              }
              catch(JFTTableException e) {
                // A counter mismatch only marks the message as failed, so the block below rolls
                // back. Other table errors roll back here and are rethrown to the outer handler.
                if(e.getDetail() instanceof CounterCheckException) {
                  //[1.処理]
                  writeMULog("JFTUX006W", key, e);
                  //[2.運行管理へ応答]
                  msg.setResult(false);
                  msg.setError("ERR_JFTUX006W");
                } else {
                  //[1.処理]
                  rollback();
 
                  throw e;
                }
              }
              catch(Exception e) {
                // 変更前ポートのプラグイン処理のエラーは無視する
              }

              if (msg.getResult()) {
                commit();
              }
              else {
                rollback();
              }
            }
          }
        }
      } catch (JFTTableException e) {
          //[1.処理]
          writeMULog("JFTUX001E", key, e);
          //[2.運行管理へ応答]
          destroyAO(e);
        // The retry repeats the whole update, including the handler's own updateRecord().
        continue;
      }

      //[0.効果]
      setMoniMsg(mainte.getMonitorMsg());
      return;
    }
  }

  public void deleteRecord() {
    FmTermMainteMsg msg = (FmTermMainteMsg) getMoniMsg();
    FamTermMainte mainte = adapter.getMaintePrt(faMoniMstAo, msg);
    mainte.deleteRecord();
    setMoniMsg(mainte.getMonitorMsg());
  }
}
