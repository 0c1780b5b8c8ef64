package vic.jplan.sys;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/*
 * JPlan Adapter Object Management Infrastructure
 * AOMChannel
 *
 * A connection between two AOM processes. The client sends its AOMChannelInfo (the channel
 * type), the listener answers with its own, and then requests (AOMRequest) and answers
 * (AOMResponse), or plain objects, are exchanged as serialized objects.
 */
public class AOMChannel {

  private Socket s;
  private ObjectOutputStream out;
  private ObjectInputStream in;
  private AOMChannelInfo remote = null;
  private String type = null;
  private boolean infoRead = false;

  /** the classes of the AOMChannelInfo a connecting peer sends first */
  private static final ObjectInputFilter CHANNEL_INFO_FILTER = ObjectInputFilter.Config.createFilter("vic.jplan.sys.AOMChannelInfo;"
      + "vic.jplan.sys.AOMInetAddress;java.net.InetAddress;java.net.Inet4Address;java.net.Inet6Address;!*");

  /** the accepting side; AOMSocketControl reads the remote info itself, the first object, which takes no other class. */
  public AOMChannel(Socket s) throws IOException{
    this.s = s;
    open();
    in.setObjectInputFilter(i -> infoRead ? ObjectInputFilter.Status.UNDECIDED : CHANNEL_INFO_FILTER.checkInput(i));
  }

  public AOMChannel(AOMInetAddress addr, String type) throws IOException, ClassNotFoundException{
    this(addr, null, type, 0);
  }

  public AOMChannel(AOMInetAddress addr, String type, int timeout) throws IOException, ClassNotFoundException{
    this(addr, null, type, timeout);
  }

  public AOMChannel(InetAddress addr, int port, String type) throws IOException, ClassNotFoundException{
    this(new AOMInetAddress(addr, port), null, type, 0);
  }

  /**
   * Connects from the local address given (port 0 is any port) within timeout ms (0 waits as
   * long as the system does) and opens a channel of the type given.
   */
  public AOMChannel(AOMInetAddress addr, AOMInetAddress local, String type, int timeout)
    throws IOException, ClassNotFoundException{
    if(addr == null || addr.getPort() < 0){
      throw new IOException("no address for channel " + type + ".");
    }
    this.type = type;
    s = new Socket();
    try{
      if(local != null && local.getPort() >= 0){
        s.bind(new InetSocketAddress(InetAddress.getByName(local.getHostAddress()), local.getPort()));
      }
      s.connect(new InetSocketAddress(InetAddress.getByName(addr.getHostAddress()), addr.getPort()), timeout);
      if(timeout > 0){
        s.setSoTimeout(timeout);
      }
      open();
      writeObject((AOM.DefaultChannelInfo == null) ? new AOMChannelInfo(type, (AOMInetAddress)null)
          : AOM.DefaultChannelInfo.getDefaultChannelInfo(type));
      remote = (AOMChannelInfo)readObject();
      s.setSoTimeout(0);
    }catch(IOException e){
      close();
      throw e;
    }catch(ClassNotFoundException e){
      close();
      throw e;
    }
  }

  private void open() throws IOException{
    out = new ObjectOutputStream(new BufferedOutputStream(s.getOutputStream()));
    out.flush();
    in = new ObjectInputStream(new BufferedInputStream(s.getInputStream()));
  }

  public String getType(){
    if(type == null && remote != null){
      return remote.getType();
    }
    return type;
  }

  public AOMChannelInfo getRemote(){
    return remote;
  }

  public void setRemote(AOMChannelInfo remote){
    this.remote = remote;
  }

  public InetAddress getRemoteInetAddress(){
    return s.getInetAddress();
  }

  public void setSoTimeout(int timeout) throws SocketException{
    s.setSoTimeout(timeout);
  }

  public synchronized void writeObject(Object o) throws IOException{
    out.writeObject(o);
    out.flush();
    out.reset();
  }

  public Object readObject() throws IOException, ClassNotFoundException{
    Object o = in.readObject();
    infoRead = true;
    return o;
  }

  /**
   * Calls a method of the server side and returns its result; an exception of the service is
   * thrown here.
   */
  public synchronized Object call(String method, Object[] para) throws Exception{
    writeObject(new AOMRequest(method, para));
    Object o = readObject();
    if(o instanceof AOMResponse){
      return ((AOMResponse)o).getResult();
    }
    return o;
  }

  /**
   * As call, waiting at most timeout ms for the answer.
   */
  public synchronized Object call(String method, Object[] para, int timeout) throws Exception{
    int old = s.getSoTimeout();
    s.setSoTimeout(timeout);
    try{
      return call(method, para);
    }finally{
      try{s.setSoTimeout(old);}catch(Exception e){}
    }
  }

  public void close(){
    try{s.close();}catch(Exception e){}
  }
}
