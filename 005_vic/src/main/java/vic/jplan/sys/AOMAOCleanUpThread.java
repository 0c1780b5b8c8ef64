package vic.jplan.sys;

/**
 * Ends an AO from outside its threads: runs the AO's shutdown in a thread of the AO's own
 * runtime (the shutdown ends the thread that runs it).
 */
final class AOMAOCleanUpThread extends Thread {

  private AORuntime aor;

  protected AOMAOCleanUpThread(AORuntime aor){
    super(aor, "AOMAOCleanUpThread");
    this.aor = aor;
    start();
  }

  public void run(){
    aor.cleanup();
  }
}
