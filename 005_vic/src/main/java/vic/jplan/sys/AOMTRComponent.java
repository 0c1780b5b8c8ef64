package vic.jplan.sys;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Transfer of mail between processes. A component keeps the mails waiting in its store directory
 * (TRMailList, oldest first) and sends them over one channel (AOMTR_Send); the mails coming the
 * other way are taken by AOMTR_Recv.
 * A container (or an AOM server under another one) has one component towards its AOM server:
 * begin() connects with type TRC. The AOM server makes one component per connecting process; it
 * receives over that TRC channel and sends back with type TR to the process's listener, where
 * the TR channel is taken by the process's own component (setup).
 */
class AOMTRComponent {

  private static final int RESTART_WAIT = 10000;

  /**
   * components of an AOM server towards the processes below it, by listener address; towards a
   * container by its number and towards a server by its name (domain.name), so that a restarted
   * container or server, listening on a new address, gets the mails waiting for it
   */
  private static Hashtable components = new Hashtable();

  protected Vector TRMailList = new Vector();

  private String storeDir = null;
  private AOMInetAddress addr = null;
  private String type = null;
  private AOMChannelInfo remote = null;

  /** the component of this process towards its AOM server */
  protected AOMTRComponent(){
    this("up");
  }

  private AOMTRComponent(String dirName){
    File d = new File(AOMTRControl.TRDir, dirName);
    d.mkdirs();
    storeDir = d.getPath();
    // mails left from the last run are sent again, in the order they were made
    String[] files = d.list();
    if(files != null){
      Arrays.sort(files);
      for(int i = 0; i < files.length; i++){
        TRMailList.addElement(new AOMTRHeader(files[i]));
      }
    }
  }

  /** an AOM server accepted a TRC channel: the component of that process takes it */
  protected AOMTRComponent(AOMChannel ch){
    forListener(ch.getRemote().getListenerAddress(), ch.getRemote().getServerName()).setup(ch);
  }

  private static AOMTRComponent forListener(AOMInetAddress listener, String server){
    String key = (server != null) ? server : listener.toString();
    AOMContainerInfo[] ci = AOMContainerControl.listAOMContainers();
    for(int i = 0; i < ci.length; i++){
      if(ci[i].getContainerAddress() != null && key.equals(ci[i].getContainerAddress().toString())){
        key = Integer.toString(ci[i].getContainerNo());
      }
    }
    synchronized(components){
      AOMTRComponent c = forKey(key);
      c.addr = listener;
      return c;
    }
  }

  private static AOMTRComponent forKey(String key){
    synchronized(components){
      AOMTRComponent c = (AOMTRComponent)components.get(key);
      if(c == null){
        c = new AOMTRComponent(key.replace(':', '_').replace('/', '_'));
        components.put(key, c);
      }
      return c;
    }
  }

  /**
   * The component that carries mail to the given AO: on an AOM server the component of the
   * container that runs it, on the master or a domain AOM the component of the server below,
   * otherwise the component towards the AOM server.
   */
  protected static AOMTRComponent forRecipient(AOName to) throws Exception{
    if(AOM.isAOMServer && to.getDomainName().equals(AOM.DomainName) && to.getAOMName().equals(AOM.AOMName)){
      AOProperty aop = AOMContainer.aomp.getAOProperty(to.getLocalName());
      if(aop == null){
        throw new Exception("AO not found: " + to);
      }
      int no = Integer.parseInt(aop.getProperty("ContainerNo"));
      AOMContainerInfo[] c = AOMContainerControl.listAOMContainers();
      for(int i = 0; i < c.length; i++){
        if(c[i] != null && c[i].getContainerNo() == no && c[i].getContainerAddress() != null){
          return forListener(c[i].getContainerAddress(), null);
        }
      }
      // the mails for a container that is not running wait in its store until it runs again
      return forKey(Integer.toString(no));
    }
    // the master AOM passes mail down to the domain server, a domain server to the server of
    // its domain
    if(AOM.isAOMRootServer){
      return forServer(new AOMServerProperty(to.getDomainName()), to);
    }
    if(AOM.isAOMDomainServer && to.getDomainName().equals(AOM.DomainName)){
      return forServer(new AOMServerProperty(AOM.DomainName, to.getAOMName()), to);
    }
    if(AOMContainer.trc == null){
      throw new Exception("no route to " + to);
    }
    return AOMContainer.trc;
  }

  /**
   * The component of the server below, by its name: the mails wait in its store until it
   * connects; mail to a server the agent knows no address of (not defined or not running) is
   * refused
   */
  private static AOMTRComponent forServer(AOMServerProperty sp, AOName to) throws Exception{
    if(AOMMAgentAccess.getAddress(sp) == null){
      throw new Exception("no route to " + to);
    }
    return forKey(sp.getDomainName() + "." + sp.getName());
  }

  /** starts sending to the AOM server */
  protected void begin(){
    try{
      start(AOMMAgentAccess.getUpAddress(), "TRC", 0);
    }catch(Exception e){
      AOM.trace(AOM.INFO, e, "AOMTRComponent: no AOM server to send mail to.");
    }
  }

  private synchronized void start(AOMInetAddress a, String t, int wait){
    addr = a;
    type = t;
    new AOMTR_Send(this, a, t, wait);
  }

  /** takes a channel of mails coming in; an AOM server also starts sending back to that process */
  protected void setup(AOMChannel ch){
    new AOMTR_Recv(this, ch);
    if(type == null && addr != null){
      start(addr, "TR", 0);
    }
  }

  protected void setupChannel(AOMChannelInfo remote){
    this.remote = remote;
  }

  protected void setupTRFinished(){
    AOM.trace(AOM.INFO, null, "AOMTRComponent: sending to " + remote + " (" + TRMailList.size() + " mails waiting).");
  }

  /** the sender ended; with restart it connects again after a while */
  protected void shutdownChannel(boolean restart){
    if(restart && type != null){
      start(addr, type, RESTART_WAIT);
    }
  }

  /** the receiver ended; the other side connects again */
  protected void checkChannel(){
  }

  protected String getStoreDir(){
    return storeDir;
  }

  /**
   * The channel of the TR log for the mails this component receives: the name of its store
   * directory, which follows the process across its restarts (a container by its number, a
   * server by its name)
   */
  protected String getChannelId(){
    return new File(storeDir).getName();
  }

  protected synchronized AOMTRHeader findAOMTRHeader(String name){
    for(int i = 0; i < TRMailList.size(); i++){
      if(TRMailList.elementAt(i).toString().equals(name)){
        return (AOMTRHeader)TRMailList.elementAt(i);
      }
    }
    return null;
  }

  protected synchronized void addTransferMail(AOMTRHeader tr){
    // a mail written while the component started is already listed
    if(findAOMTRHeader(tr.toString()) != null) return;
    TRMailList.addElement(tr);
    notifyAll();
  }

  protected synchronized void removeTransferMail(AOMTRHeader tr){
    TRMailList.removeElement(tr);
  }
}
