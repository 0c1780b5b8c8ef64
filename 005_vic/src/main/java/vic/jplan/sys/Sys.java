package vic.jplan.sys;

/*
 * JPlan Adapter Object Management Infrastructure
 * Sys
 *
 * The AO-side facade: what an AO asks of the container it runs in. Each call finds the AO
 * through the AORuntime (thread group) of the calling thread.
 */
public final class Sys {

  private Sys(){
  }

  /**
   * The AORuntime of the calling thread, or null outside an AO.
   */
  public static AORuntime getAORuntime(){
    ThreadGroup g = Thread.currentThread().getThreadGroup();
    while(g != null){
      if(g instanceof AORuntime){
        return (AORuntime)g;
      }
      g = g.getParent();
    }
    return null;
  }

  public static AOName getAOName(){
    AORuntime rt = getAORuntime();
    if(rt == null){
      return null;
    }
    return rt.AoName;
  }

  private static String who(){
    AOName n = getAOName();
    return (n == null) ? "-" : n.getLocalName();
  }

  /** true while AO trace lines (INFO) are written. */
  public static boolean isTraceConsoleActive(){
    return (AOM.Mask & AOM.INFO) != 0;
  }

  public static void println(Object o){
    AOM.trace(AOM.INFO, null, who() + ": " + o);
  }

  /** true when the AO has been asked to stop. */
  public static boolean isOnStopping(){
    AORuntime rt = getAORuntime();
    if(rt == null || rt.aomao == null){
      return AOMContainer.StopFlag;
    }
    return rt.aomao.StopFlag || AOMContainer.StopFlag;
  }

  /**
   * Writes an AOM log record of the calling AO.
   */
  public static void writeLog(String code, String msg){
    writeLog(code, msg, null);
  }

  public static void writeLog(String code, String msg, String user){
    AOMLog log = new AOMLog(code, msg);
    log.aoName = who();
    log.containerNumber = AOM.Vm;
    log.userName = user;
    if(AOMContainer.aomlog != null){
      AOMContainer.aomlog.write(log);
    }else{
      AOM.trace(AOM.INFO, null, "LOG " + log);
    }
  }

  public static String getAOProperty(String key){
    AORuntime rt = getAORuntime();
    if(rt == null || rt.aomao == null){
      return null;
    }
    return rt.aomao.aop.getProperty(key);
  }

  public static AOProperties getAOProperties(){
    AORuntime rt = getAORuntime();
    if(rt == null || rt.aomao == null){
      return null;
    }
    return rt.aomao.aops;
  }

  /** a property of the SYS section of AOM.def */
  public static AOMProperty getSYSAOMProperty(String name){
    if(AOMContainer.aomp == null){
      return null;
    }
    return AOMContainer.aomp.getAOMProperty(name);
  }

  /** a property of the calling AO: its runtime properties first, then AOM.def */
  public static AOMProperty getAOAOMProperty(String name){
    AORuntime rt = getAORuntime();
    if(rt == null || rt.aomao == null){
      return null;
    }
    AOMProperty p = null;
    if(rt.aomao.aops != null){
      p = rt.aomao.aops.getAOMProperty(name);
    }
    if(p == null){
      p = rt.aomao.aop.getAOMProperty(name);
    }
    return p;
  }

  /** ends the calling AO (the calling thread ends with it). */
  public static void destroyAO(Exception e){
    AORuntime rt = getAORuntime();
    if(rt != null){
      rt.cleanup(e);
    }
    // cleanup ends the thread; off an AO (an RMI thread) or while the AO already stops it returns,
    // and callers that retry with "destroyAO(e); continue;" would loop for ever.
    throw new ThreadDeath();
  }

  public static void addResourceManager(AOMResourceManager rm){
    AORuntime rt = getAORuntime();
    if(rt != null && rt.tran != null){
      rt.tran.addResourceManager(rm);
    }
  }

  /** queues a call on the callback thread of the AO. */
  public static int callRequestion(AORuntime rt, CallRequest req){
    if(rt == null || rt.CallControl == null){
      return -1;
    }
    return rt.CallControl.addCallRequest(req);
  }

  public static int tx_begin(){
    AORuntime rt = getAORuntime();
    return (rt == null || rt.tran == null) ? -1 : rt.tran.tx_begin();
  }

  public static int tx_commit(){
    AORuntime rt = getAORuntime();
    return (rt == null || rt.tran == null) ? -1 : rt.tran.tx_commit();
  }

  public static int tx_rollback(){
    AORuntime rt = getAORuntime();
    return (rt == null || rt.tran == null) ? -1 : rt.tran.tx_rollback();
  }

  public static int tx_end(){
    AORuntime rt = getAORuntime();
    return (rt == null || rt.tran == null) ? -1 : rt.tran.tx_end();
  }
}
