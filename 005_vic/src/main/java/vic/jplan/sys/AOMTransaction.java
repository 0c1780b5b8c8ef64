package vic.jplan.sys;

import java.util.Vector;

/**
 * The transactions of one AO. tx_begin starts one; tx_commit commits every resource manager
 * (the DT log records begin, decision and end); tx_rollback rolls them back; tx_end ends a
 * transaction that changed nothing. Methods return 0 on success, -1 on error.
 */
public class AOMTransaction {

  private String name;
  private Vector rms = new Vector();
  private AOMTransactionID tid = null;
  private boolean open = false;

  public AOMTransaction(String name){
    this.name = name;
    rms.addElement(new AOMTRResourceManager());
  }

  public void tx_open(){
    open = true;
  }

  public void tx_close() throws Exception{
    if(tid != null){
      tx_rollback();
    }
    for(int i = 0; i < rms.size(); i++){
      ((AOMResourceManager)rms.elementAt(i)).close();
    }
    rms.removeAllElements();
    open = false;
  }

  public void addResourceManager(AOMResourceManager rm){
    rms.addElement(rm);
  }

  public AOMResourceManager getResourceManager(String type){
    for(int i = 0; i < rms.size(); i++){
      AOMResourceManager rm = (AOMResourceManager)rms.elementAt(i);
      if(rm.getType().equals(type)){
        return rm;
      }
    }
    return null;
  }

  private void log(){
    if(AOMContainer.dtlog != null){
      AOMContainer.dtlog.writeDTLog(tid);
    }
  }

  public synchronized int tx_begin(){
    if(!open) return -1;
    if(tid != null) return 0;
    tid = new AOMTransactionID(name);
    for(int i = 0; i < rms.size(); i++){
      ((AOMResourceManager)rms.elementAt(i)).begin(tid);
    }
    log();
    return 0;
  }

  public synchronized int tx_commit(){
    if(tid == null) return -1;
    int rc = 0;
    tid.setPhase(AOMTransactionID.PHASE_1, AOMTransactionID.COMMIT);
    log();
    for(int i = 0; i < rms.size(); i++){
      if(((AOMResourceManager)rms.elementAt(i)).commit(tid) != 0) rc = -1;
    }
    tid.setPhase(AOMTransactionID.PHASE_2, AOMTransactionID.COMMIT);
    log();
    AOMTransactionID.commitCount++;
    tid = null;
    return rc;
  }

  public synchronized int tx_rollback(){
    if(tid == null) return -1;
    int rc = 0;
    tid.setPhase(AOMTransactionID.PHASE_1, AOMTransactionID.ABORT);
    log();
    for(int i = 0; i < rms.size(); i++){
      if(((AOMResourceManager)rms.elementAt(i)).rollback(tid) != 0) rc = -1;
    }
    AOMTransactionID.abortCount++;
    tid = null;
    return rc;
  }

  /** a rollback that does not care whether a transaction is open */
  public void tx_rollback_y(){
    if(tid != null) tx_rollback();
  }

  public synchronized int tx_end(){
    if(tid == null) return -1;
    tid.setPhase(AOMTransactionID.PHASE_2, AOMTransactionID.COMMIT);
    log();
    tid = null;
    return 0;
  }

  public String getStatus(){
    return "name=" + name + ",tid=" + (tid == null ? "none" : tid.getID()) + ",rm=" + rms.size();
  }
}
