package vic.jplan.sys;

import java.util.Hashtable;

/**
 * The AOs of this container: creates and starts them, restarts one that failed (up to its
 * RestartCount) and lets a starter wait until an AO has finished aoInit.
 */
final class AOMAOControl {

  private SYSProperty aomp;
  private Hashtable aos = new Hashtable();

  protected AOMAOControl(SYSProperty aomp){
    this.aomp = aomp;
    AOProperty[] ps = aomp.getAOProperties(AOM.Vm);
    for(int i = 0; ps != null && i < ps.length; i++){
      AOMContainerAO a = new AOMContainerAO(ps[i]);
      aos.put(ps[i].getProperty("AOName"), a);
    }
  }

  /** starts every AO of the container and waits for each to finish aoInit */
  protected void startAOs_INIT(){
    AOProperty[] ps = aomp.getAOProperties(AOM.Vm);
    for(int i = 0; ps != null && i < ps.length; i++){
      startAO(ps[i].getProperty("AOName"));
    }
  }

  protected int startAO(String name){
    AOMContainerAO a = (AOMContainerAO)aos.get(name);
    if(a == null) return -1;
    synchronized(a){
      if(a.createAO() != 0) return -1;
      a.setState("ACTIVE");
      a.startAO();
      AOM.trace(AOM.INFO, null, "AO " + name + " started.");
      try{
        a.wait(60000);
      }catch(InterruptedException e){}
    }
    return 0;
  }

  protected void notifyInitFinish(AOMContainerAO a){
    synchronized(a){
      a.notifyAll();
    }
  }

  protected void restartAO(String name){
    final AOMContainerAO a = (AOMContainerAO)aos.get(name);
    if(a == null || a.restartCountMax <= 0) return;
    a.restartCountMax--;
    final String n = name;
    new Thread(AOMContainer.MainThreadGroup, "RestartAO:" + name){
      public void run(){
        AOM.trace(AOM.INFO, null, "restart AO " + n + ".");
        startAO(n);
      }
    }.start();
  }

  protected AOMContainerAO getAO(String name){
    return (AOMContainerAO)aos.get(name);
  }

  protected AOMAOInfo[] listAO(){
    AOMAOInfo[] x = new AOMAOInfo[aos.size()];
    int i = 0;
    for(java.util.Enumeration e = aos.elements(); e.hasMoreElements(); ){
      x[i++] = ((AOMContainerAO)e.nextElement()).getAOInfo();
    }
    return x;
  }
}
