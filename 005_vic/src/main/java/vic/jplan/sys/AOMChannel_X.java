package vic.jplan.sys;

/**
 * Opens an AOMChannel in its own thread so that a caller can stop waiting for it. A channel
 * that opens after setTimeout is closed at once.
 */
public class AOMChannel_X extends Thread {

  private AOMInetAddress addr;
  private String type;
  private int timeout;
  private AOMChannel ch = null;
  private boolean timedOut = false;

  public AOMChannel_X(AOMInetAddress addr, String type, int timeout){
    super("AOMChannel_X");
    this.addr = addr;
    this.type = type;
    this.timeout = timeout;
    setDaemon(true);
    start();
  }

  public void run(){
    AOMChannel c = null;
    try{
      c = new AOMChannel(addr, type, timeout);
    }catch(Exception e){
      AOM.trace(AOM.INFO, null, "AOMChannel_X: " + addr + " " + type + " " + e);
      return;
    }
    synchronized(this){
      if(timedOut){
        c.close();
      }else{
        ch = c;
      }
    }
  }

  public synchronized void setTimeout(){
    timedOut = true;
  }

  public synchronized AOMChannel getChannel(){
    return ch;
  }
}
