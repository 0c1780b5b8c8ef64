package vic.jplan.sys;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * What one end of an AOMChannel tells the other when the channel opens: the channel type and
 * the address its process listens on ("LS" is the listener itself); an AOM server also names
 * itself (domain.name).
 */
public class AOMChannelInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private String type;
  private AOMInetAddress listener;
  private String server = null;

  public AOMChannelInfo(String type, AOMInetAddress listener){
    this.type = type;
    this.listener = listener;
  }

  public AOMChannelInfo(String type, AOMInetAddress listener, String server){
    this(type, listener);
    this.server = server;
  }

  public AOMChannelInfo(String type, int port){
    this(type, localAddress(port));
  }

  public AOMChannelInfo(String type, InetAddress addr, int port){
    this(type, new AOMInetAddress(addr, port));
  }

  private static AOMInetAddress localAddress(int port){
    try{
      return new AOMInetAddress(AOMInetAddress.getLocalHost(), port);
    }catch(Exception e){
      return new AOMInetAddress(port);
    }
  }

  public String getType(){
    return type;
  }

  public AOMInetAddress getListenerAddress(){
    return listener;
  }

  /** the AOM server (domain.name) whose process this is; null for another process */
  public String getServerName(){
    return server;
  }

  /**
   * The info this listener answers to a client that opened a channel of the given type.
   */
  public AOMChannelInfo getDefaultChannelInfo(String type){
    return new AOMChannelInfo(type, listener, server);
  }

  public String LStoString(){
    return "LS " + (listener == null ? "" : listener.toString());
  }

  public String toString(){
    return type + ":" + (listener == null ? "" : listener.toString());
  }
}
