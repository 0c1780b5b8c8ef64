package vic.jplan.sys;

/**
 * Runs the garbage collector every GC_INTERVAL_TIMER seconds (not at all when it is 0) and
 * traces the memory use.
 */
final class AOMGcThread extends Thread {

  static long UsedMemory = 0;

  protected AOMGcThread(){
    super("AOMGcThread");
    setDaemon(true);
    if(AOM.GC_INTERVAL_TIMER > 0) start();
  }

  public void run(){
    while(!AOMContainer.StopFlag){
      try{
        Thread.sleep(AOM.GC_INTERVAL_TIMER * 1000L);
      }catch(InterruptedException e){
        return;
      }
      AOMContainer.gc();
    }
  }
}
