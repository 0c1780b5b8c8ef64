package vic.jplan.sys;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The containers of a plain AOM server (ContainerNo 1..n of AOM.def): starts their processes,
 * keeps the address each reports (UNS), passes requests on to them (DBGC) and stops them.
 */
final class AOMContainerControl {

  private static SYSProperty aomp = null;
  private static Hashtable containers = new Hashtable();   // Integer -> AOMContainerObject
  private static RestartThread restart = null;
  private static boolean onlyContainer = false;
  private static boolean stopping = false;

  /** how long a stop waits for a container to end (ms) */
  private static final int STOP_WAIT = 30000;

  private AOMContainerControl(){
  }

  /**
   * Starts the containers of the server (-Daom.cont.only=true starts them without their AOs).
   */
  protected static void load(SYSProperty p){
    aomp = p;
    onlyContainer = Boolean.getBoolean("aom.cont.only");
    restart = new RestartThread(onlyContainer);
    AOMContainerInfo[] infos = p.getAOMContainers();
    for(int i = 0; i < infos.length; i++){
      startContainer(infos[i].getContainerNo(), onlyContainer);
    }
    new AOMContainerHealthChecker();
  }

  /** takes the new AOM.def: containers of new numbers are started */
  protected static void reload(SYSProperty p){
    aomp = p;
    AOMContainerInfo[] infos = p.getAOMContainers();
    for(int i = 0; i < infos.length; i++){
      if(get(infos[i].getContainerNo()) == null){
        startContainer(infos[i].getContainerNo(), onlyContainer);
      }
    }
  }

  private static synchronized AOMContainerObject get(int no){
    return (AOMContainerObject)containers.get(Integer.valueOf(no));
  }

  private static synchronized AOMContainerObject[] list(){
    AOMContainerObject[] x = new AOMContainerObject[containers.size()];
    int i = 0;
    for(Enumeration e = containers.elements(); e.hasMoreElements(); ){
      x[i++] = (AOMContainerObject)e.nextElement();
    }
    return x;
  }

  protected static void startContainer(int no, boolean only){
    if(stopping){
      return;
    }
    AOMContainerObject co;
    synchronized(AOMContainerControl.class){
      co = get(no);
      if(co == null){
        co = new AOMContainerObject(no);
        containers.put(Integer.valueOf(no), co);
      }
    }
    co.start(only);
  }

  protected static boolean isActive(int no){
    AOMContainerObject co = get(no);
    return co != null && co.isActive();
  }

  /** ends the process of a container; with restart it is started again */
  protected static void killContainer(int no, boolean restart){
    AOMContainerObject co = get(no);
    if(co != null){
      co.kill(restart);
    }
  }

  protected static void killContainer(int no){
    killContainer(no, false);
  }

  /** a container ended with an error: it is started again (RestartThread counts) */
  protected static void requestRestart(int no){
    if(!stopping && restart != null){
      restart.regist(no);
    }
  }

  /** the container tells the address it listens on (UNS) */
  protected static void setAOMContainerInfo(AOMContainerInfo info){
    AOMContainerObject co = get(info.getContainerNo());
    if(co != null){
      co.setInfo(info);
    }
  }

  protected static AOMContainerInfo[] listAOMContainers(){
    AOMContainerObject[] co = list();
    AOMContainerInfo[] x = new AOMContainerInfo[co.length];
    for(int i = 0; i < co.length; i++){
      x[i] = co[i].getInfo();
    }
    return x;
  }

  /**
   * Passes the request to container no and returns its answer.
   */
  protected static Object notifyContainer(AOMRequest req, int no) throws Exception{
    AOMContainerObject co = get(no);
    if(co == null || co.getInfo().getContainerAddress() == null){
      throw new Exception("container " + no + " is not active.");
    }
    AOMChannel ch = new AOMChannel(co.getInfo().getContainerAddress(), "DBGC");
    try{
      return ch.call(req.getMethod(), req.getParameters());
    }finally{
      ch.close();
    }
  }

  /**
   * Passes the request to every active container. Arrays of AO information are joined; a
   * container that fails is left out.
   */
  protected static Object notifyAllContainers(AOMRequest req){
    AOMContainerObject[] co = list();
    Vector infos = new Vector();
    Object last = null;
    for(int i = 0; i < co.length; i++){
      if(co[i].getInfo().getContainerAddress() == null){
        continue;
      }
      try{
        Object o = notifyContainer(req, co[i].getNo());
        if(o instanceof AOMAOInfo[]){
          AOMAOInfo[] a = (AOMAOInfo[])o;
          for(int j = 0; j < a.length; j++){
            infos.addElement(a[j]);
          }
        }else{
          last = o;
        }
      }catch(Exception e){
        AOM.trace(AOM.WARNING, e, "notify to container " + co[i].getNo() + " error.");
      }
    }
    if(last != null && infos.size() == 0){
      return last;
    }
    AOMAOInfo[] x = new AOMAOInfo[infos.size()];
    infos.copyInto(x);
    return x;
  }

  /**
   * Asks every container to stop, waits for them and kills those still running.
   */
  protected static void stopAllContainers(){
    stopping = true;
    AOMContainerObject[] co = list();
    Object[] p = {"normal"};
    for(int i = 0; i < co.length; i++){
      if(!co[i].isActive()){
        continue;
      }
      co[i].setStopping();
      try{
        notifyContainer(new AOMRequest("stop", p), co[i].getNo());
      }catch(Exception e){
        AOM.trace(AOM.WARNING, e, "stop container " + co[i].getNo() + " error.");
      }
    }
    long end = System.currentTimeMillis() + STOP_WAIT;
    for(int i = 0; i < co.length; i++){
      while(co[i].isActive() && System.currentTimeMillis() < end){
        try{ Thread.sleep(300); }catch(Exception e){}
      }
      if(co[i].isActive()){
        AOM.trace(AOM.WARNING, null, "container " + co[i].getNo() + " did not stop, killed.");
        co[i].kill(false);
      }
    }
  }
}
