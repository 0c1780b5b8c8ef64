/*
 * Runs one AOMChannel connection on its own thread in one of three modes. Service mode reads
 * AOMRequest objects, passes each to the subclass's service callback and writes back an
 * AOMResponse. Receive mode hands each read object to recv. Send mode only reads, so that a failed
 * read ends the connection. A subclass calls setup once the channel is open: setup runs the
 * incoming hook and then starts the thread. Any read failure, or a timeout that isRetry declines,
 * leads to shutdown, which runs cleanup, closes the channel and sets ch to null so the loop ends.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.net.InetAddress;

/*
 * JPlan Adapter Object Management Infratructure
 * AOMServerChannel
 * 
 * Keywords:    access channel for client, server 
 * 
 */
 public abstract class AOMServerChannel extends Thread{
  /**
   * Applied in every constructor and again in setup; 3 is below Thread.NORM_PRIORITY (5).
   */
  private static final int defaultPriority=3;
  /**
   * Passed to ch.setSoTimeout before each read in service and receive modes; 0 means no timeout is
   * set by this class.
   */
  private int Timeout=0;
  public static final int SERVICE_MODE =0; 
  public static final int RECV_MODE    =1; 
  public static final int SEND_MODE    =2; 
  private AOMChannel ch=null;
  private int Mode=SERVICE_MODE;
  /**
   * Set when incoming throws, so that run returns at once.
   */
  private boolean error=false;


  public AOMServerChannel(){
    super("AOMServerChannel");
    setPriority(defaultPriority);
  }

  public AOMServerChannel(int m){
    super("AOMServerChannel");
    setPriority(defaultPriority);
    Mode=m;
  }

  /**
   * A timeout of zero or below keeps the value 0, while setTimeout stores any value given.
   */
  public AOMServerChannel(int m,int timeout){
    super("AOMServerChannel");
    setPriority(defaultPriority);
    Mode=m;
    if(timeout>0)
      Timeout=timeout;
  }

  public void setTimeout(int timeout){
    Timeout=timeout;
  }

 
  /**
   * The thread is started on both paths: if incoming throws, it starts with error set so it ends
   * immediately, and the exception is still rethrown to the caller.
   */
  final protected void setup(AOMChannel ch) throws Exception{
    this.ch=ch;
    setName("AOMServerChannel_"+ch.getType()+":"+getModeString());
    setPriority(defaultPriority);
    try{
       incoming(ch.getRemoteInetAddress());
    }catch(Exception e){
       error=true;
       start();
       throw e;
    }
    start();
  }


  private String getModeString(){
    if(Mode==SEND_MODE) return "SEND_MODE";
    if(Mode==RECV_MODE) return "RECV_MODE";
    if(Mode==SERVICE_MODE) return "SERVICE_MODE";
  return "?";
  }

  // callbacks
  public abstract Object service(AOMRequest req)throws Exception;
  public abstract void recv(Object obj);
  public abstract void cleanup();
  /**
   * Hook run by setup before the thread starts; this default accepts every peer, and an override
   * rejects one by throwing.
   */
  public void incoming(InetAddress remote) throws Exception{
  }
    
  final public void writeObject(Object o) throws IOException{
    ch.writeObject(o);
  }
  

  /**
   * Synchronized together with shutdown(Exception), and the null check turns repeat calls into
   * no-ops, so cleanup and close run once per channel.
   */
  final public synchronized void shutdown(){
    if(ch==null) return;
    AOM.trace(AOM.INFO,null,"shutdown AOM server channel."
              +"[remote:"+ch.getRemoteInetAddress()
              +",type:"+ch.getType()
              +"]");
    try{cleanup();}catch(Exception e){}
    try{ch.close();}catch(Exception e){}
    ch=null;
    interrupt();
  }



  /**
   * Same steps as shutdown(), but the trace line also carries the exception that ended the
   * connection.
   */
  final private synchronized void shutdown(Exception e){
    if(ch==null) return;
    AOM.trace(AOM.INFO,null,"shutdown AOM server channel."
              +"[remote:"+ch.getRemoteInetAddress()
              +",type:"+ch.getType()
              +"]["+e+"]");
    try{cleanup();}catch(Exception ee){}
    try{ch.close();}catch(Exception ee){}
    ch=null;
    interrupt();
  }


  
  final public void run(){
    if(error) return;

    AOMRequest req=null;
    AOMResponse result=null;
    Object o=null;

    while(true){
      if(ch==null)return;
      if(Mode==SERVICE_MODE){
         /* read request */
         try{
           if(Timeout!=0)ch.setSoTimeout(Timeout);
           req=(AOMRequest)ch.readObject();
         }catch(InterruptedIOException e){
	   // A read timeout arrives as InterruptedIOException; the loop waits again only if isRetry
	   // returns true.
	   if(isRetry()) continue;
           shutdown(e);
	   return;
         }catch(Exception e){
           shutdown(e);
	   return;
         }
         // A failing service becomes an error response instead of ending the connection; a result
         // that is not Serializable fails the cast and is returned the same way.
         try{
           if(AOM.isStopped())
              result=new AOMResponse(new Exception("in shutdown."));
           else{
              o=service(req);
              result=new AOMResponse((Serializable)o);
           }
         }catch(Exception e){
           result=new AOMResponse(e);
         }
         // A failed write ends the connection, and the cause is not passed to the trace.
         try{
           ch.writeObject(result);
         }catch(Exception e){
           shutdown();
           return;
         }
      }else if(Mode==RECV_MODE){
         try{
           if(Timeout!=0)ch.setSoTimeout(Timeout);
           o=ch.readObject();
           recv(o);
         }catch(InterruptedIOException e){
	   if(isRetry()) continue;
           shutdown(e);
	   return;
         }catch(Exception e){
           shutdown(e);
           return;
         }
      }else{ // SEND MODE (read doesn't come)
         // Nothing is expected from the peer in this mode; the read blocks until it fails, for
         // example when the peer closes.
         try{o=ch.readObject(); // SHOULD BE ERROR !!
         }catch(Exception e){
           shutdown(e);
           return;
         }
      }
    Thread.yield();
    }
  }

  /**
   * Default false: any read timeout ends the connection. Override to keep waiting.
   */
  public boolean isRetry(){
    return false;
  }

  /**
   * Only valid before shutdown, which sets ch to null.
   */
  final public AOMChannelInfo getRemoteChannelInfo(){
    return ch.getRemote();
  }
}
