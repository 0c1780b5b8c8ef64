package vic.jplan.sys;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The transactions of one AO, one open at a time on each of its threads (its main thread and the
 * threads it starts, such as a line adapter's). tx_begin starts one; tx_commit commits every
 * resource manager (the DT log records begin, decision and end); tx_rollback rolls them back;
 * tx_end ends a transaction that changed nothing. Methods return 0 on success, -1 on error.
 */
public class AOMTransaction {

  private String name;
  private Vector rms = new Vector();
  private Hashtable tids = new Hashtable();   // thread -> its open transaction
  private boolean open = false;

  public AOMTransaction(String name){
    this.name = name;
    rms.addElement(new AOMTRResourceManager());
  }

  public void tx_open(){
    open = true;
  }

  public void tx_close() throws Exception{
    if(tids.get(Thread.currentThread()) != null){
      tx_rollback();
    }
    tids.clear();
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

  private void log(AOMTransactionID tid){
    if(AOMContainer.dtlog != null){
      AOMContainer.dtlog.writeDTLog(tid);
    }
  }

  public synchronized int tx_begin(){
    if(!open) return -1;
    if(tids.get(Thread.currentThread()) != null) return 0;
    AOMTransactionID tid = new AOMTransactionID(name);
    tids.put(Thread.currentThread(), tid);
    for(int i = 0; i < rms.size(); i++){
      ((AOMResourceManager)rms.elementAt(i)).begin(tid);
    }
    log(tid);
    return 0;
  }

  public synchronized int tx_commit(){
    AOMTransactionID tid = (AOMTransactionID)tids.remove(Thread.currentThread());
    if(tid == null) return -1;
    int rc = 0;
    tid.setPhase(AOMTransactionID.PHASE_1, AOMTransactionID.COMMIT);
    log(tid);
    for(int i = 0; i < rms.size(); i++){
      if(((AOMResourceManager)rms.elementAt(i)).commit(tid) != 0) rc = -1;
    }
    tid.setPhase(AOMTransactionID.PHASE_2, AOMTransactionID.COMMIT);
    log(tid);
    synchronized(AOMTransactionID.class){
      AOMTransactionID.commitCount++;
    }
    return rc;
  }

  public synchronized int tx_rollback(){
    AOMTransactionID tid = (AOMTransactionID)tids.remove(Thread.currentThread());
    if(tid == null) return -1;
    int rc = 0;
    tid.setPhase(AOMTransactionID.PHASE_1, AOMTransactionID.ABORT);
    log(tid);
    for(int i = 0; i < rms.size(); i++){
      if(((AOMResourceManager)rms.elementAt(i)).rollback(tid) != 0) rc = -1;
    }
    synchronized(AOMTransactionID.class){
      AOMTransactionID.abortCount++;
    }
    return rc;
  }

  /** a rollback that does not care whether a transaction is open */
  public void tx_rollback_y(){
    if(tids.get(Thread.currentThread()) != null) tx_rollback();
  }

  public synchronized int tx_end(){
    AOMTransactionID tid = (AOMTransactionID)tids.remove(Thread.currentThread());
    if(tid == null) return -1;
    tid.setPhase(AOMTransactionID.PHASE_2, AOMTransactionID.COMMIT);
    log(tid);
    return 0;
  }

  public String getStatus(){
    AOMTransactionID tid = (AOMTransactionID)tids.get(Thread.currentThread());
    return "name=" + name + ",tid=" + (tid == null ? "none" : tid.getID()) + ",rm=" + rms.size();
  }
}
