package vic.jplan.sys;

import java.io.File;

/**
 * One container of an AOM server: its process monitor and the information it reported.
 */
final class AOMContainerObject {

  private static final String[] DIRS = {"TR", "RM", "TM", "MAIL", "AOMLOG"};

  private int no;
  private AOMContainerMonitor mon = null;
  private AOMContainerInfo info;
  private boolean stopping = false;
  private boolean restart = false;

  AOMContainerObject(int no){
    this.no = no;
    this.info = new AOMContainerInfo(no);
  }

  int getNo(){
    return no;
  }

  synchronized AOMContainerInfo getInfo(){
    return info;
  }

  synchronized void setInfo(AOMContainerInfo i){
    info = i;
  }

  synchronized boolean isActive(){
    return mon != null && mon.isAlive();
  }

  synchronized void setStopping(){
    stopping = true;
  }

  synchronized void start(boolean onlyContainer){
    if(isActive()){
      return;
    }
    stopping = false;
    restart = false;
    info = new AOMContainerInfo(no);
    // the container root <RootDir>/<no> with the directories of its logs and mail
    File dir = new File(AOM.RootDir, Integer.toString(no));
    for(int i = 0; i < DIRS.length; i++){
      new File(dir, DIRS[i]).mkdirs();
    }
    try{
      mon = new AOMContainerMonitor(this, no, onlyContainer);
    }catch(Exception e){
      AOM.trace(AOM.WARNING, e, "can not start container " + no + ".");
      mon = null;
    }
  }

  synchronized void kill(boolean restart){
    if(!isActive()){
      return;
    }
    this.stopping = !restart;
    this.restart = restart;
    try{
      mon.kill();
    }catch(Exception e){
      AOM.trace(AOM.WARNING, e, "can not kill container " + no + ".");
    }
  }

  /** the container process ended with code */
  void setResult(int code){
    boolean r;
    synchronized(this){
      info = new AOMContainerInfo(no);
      mon = null; // its monitor ends: a restart starts another
      r = restart || (!stopping && code != 0);
      restart = false;
    }
    if(r){
      AOMContainerControl.requestRestart(no);
    }
  }
}
