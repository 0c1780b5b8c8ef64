/*
 * Pairs an InetAddress with a port and prints or parses the form address:port. A static cache maps
 * address strings to InetAddress objects, and a string found to name this machine is stored as the
 * loopback address, so local endpoints resolve to loopback. The static initializer seeds the cache
 * and can register a configured local address, which getLocalHost then prefers.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.HashMap;

import vic.jplan.util.SystemManager;

/**
 * AOM内部で使うIPアドレスとポートの組.
 * ローカルアドレスはループバックとしてキャッシュする.
 */
public class AOMInetAddress implements Serializable{

  static final long serialVersionUID = 852481325216713984L;

  private InetAddress host = null;

  private int port;

  /**
   * Shared by all instances and threads; every read and write happens while its own lock is held.
   */
  private static HashMap<String, InetAddress> cash = new HashMap<String, InetAddress>();

  private static String hostname = null;

  private static InetAddress lo = null;
  private static InetAddress la = null;

  static {
    try {
      // getByName(null) returns the loopback address.
      lo = InetAddress.getByName(null);
    }
    catch (Exception e) {}

    cash.put("127.0.0.1", lo);
    cash.put("localhost", lo);

    try {

      // Expects four dot-separated decimal parts, each truncated to a byte, so 192 is stored as
      // -64 with the same bits. The host name comes from vic.aom.local.hostname, else the local
      // host name, else the loopback name; any failure is only logged.
      String addr = SystemManager.getProperty("vic.aom.local.ipaddress");

      if (addr != null && addr.trim().length() > 0) {
        addr = addr.trim();

        String[] octs = addr.split("\\.");

        if (octs != null && octs.length == 4) {
          byte[] b = new byte[octs.length];
          for (int i = 0; i < octs.length; i++) {
            b[i] = Integer.valueOf(octs[i].trim()).byteValue();
          }

          String hn = SystemManager.getProperty("vic.aom.local.hostname");
          if(hn != null && hn.trim().length() != 0){
            hn = hn.trim();
          }else{
            try{
              hn = InetAddress.getLocalHost().getHostName();
            }catch(Exception ex){
              hn = lo.getHostName();
            }
          }

          la = InetAddress.getByAddress(hn, b);

          // The configured address text maps to loopback, so resolveAddress treats it as local.
          cash.put(addr, lo);

          AOM.trace(AOM.INFO, null, "cash specified local address:" + lo.getHostName() + "/" + addr);
        }
        else {
          AOM.trace(AOM.WARNING, null, "vic.aom.local.ipaddress format error [" + addr + "].");
        }
      }
    }
    catch (Exception ex) {
      AOM.trace(AOM.INFO, ex, "local ipaddress resolve failed.");
    }
  }

  public AOMInetAddress(String host,int port){
    this(resolveAddress(host),port);
  }

  public AOMInetAddress(int port){
    this(lo,port);
  }

  public AOMInetAddress(InetAddress host,int port){
    this.host = host;
    this.port = port;
  }

  public AOMInetAddress(){
    host = null;
    port = -1;
  }

  /**
   * Leaves host null and port -1 when spec cannot be parsed.
   */
  protected AOMInetAddress(String spec){
    if(parse(spec) < 0){
      host = null;
      port = -1;
    }
  }

  /**
   * Takes the text before the first colon as the host and the rest as the port. Returns 0 on
   * success, or -1 on any failure, which can leave host already set.
   */
  public int parse(String spec){
    MessageFormat fmt = new MessageFormat("{0}:{1}");
    Object[] para = null;
    try{
      para = fmt.parse(spec);
      host = InetAddress.getByName((String)para[0]);
      port = Integer.parseInt((String)para[1]);
    }catch(Exception ex){
      return -1;
    }
    return 0;
  }

  public String toString(){
    if(host == null){
      return "";
    }
    return host.getHostAddress() + ":" + Integer.toString(port);
  }

  public int getPort(){
    return port;
  }

  public String getHostAddress(){
    return host.getHostAddress();
  }

  protected AOMInetAddress getNewAOMInetAddress(int port){
    return new AOMInetAddress(host,port);
  }

  public boolean equals(AOMInetAddress addr){
    if(addr == null || host == null || addr.host == null){
      return false;
    }
    if(port != addr.getPort()){
      return false;
    }

    String localIP = host.getHostAddress();
    String remoteIP = addr.getHostAddress();
    if(localIP.equals(remoteIP)){
      return true;
    }
    String eth0 = null;
    try{
      eth0 = InetAddress.getLocalHost().getHostAddress();
    }catch(Exception ex){}
    if(eth0 == null){
      return false;
    }
    String lo0 = "127.0.0.1";
    AOM.trace(AOM.INFO,null,"LocalIP(MA):"+localIP+" remoteIP(NA):" + remoteIP +
              " InetAddress.getLocalHost().getHostAddress()(MA):" +  eth0);

    return ((lo0.equals(localIP)) || (eth0.equals(localIP)))
        && ((lo0.equals(remoteIP)) || (eth0.equals(remoteIP)));
  }

  /**
   * Checks the cache, then locks on the interned string so that concurrent lookups of one name
   * resolve it once. Text equal to an IP of the local host name is cached as loopback, while other
   * results are returned uncached. Null or empty input gives null, and a failure is logged and may
   * yield null.
   */
  public static InetAddress resolveAddress(String addr){
    if(addr == null || addr.length() == 0){
      return null;
    }
    InetAddress ip;
    synchronized(cash){ip = cash.get(addr);}
    if(ip == null){//double check!
      synchronized(addr.intern()){
        synchronized(cash){ip = cash.get(addr);}
        if(ip == null){
          try{
            ip = InetAddress.getByName(addr);
            // The local host name is looked up once and reused.
            if (hostname == null) {
              InetAddress ia = InetAddress.getLocalHost();
              hostname = ia.getHostName();
            }
            InetAddress[] list = InetAddress.getAllByName(hostname);
            String str = "";
            for(int i=0;i<list.length;i++){
              str += list[i].getHostAddress() +",";
            }
            AOM.trace(AOM.INFO,null,"Local Address list:"+str.subSequence(0,str.length()-1));

            // a local address is cached as the loopback address
            for(int i=0;i<list.length;i++){
              if(addr.equals(list[i].getHostAddress())){
                synchronized(cash){cash.put(addr, lo);}
                ip = lo;

                AOM.trace(AOM.INFO,null,"AOMInetAddress:" + addr + " was cached.");
                break;
              }
            }
          }catch(Exception ex){
            AOM.trace(AOM.FATAL,ex,"Can not get local IP Address.");
          }
        }
      }
    }
    return ip;
  }

  /**
   * Prefers the address configured through vic.aom.local.ipaddress.
   */
  public static InetAddress getLocalHost() throws UnknownHostException{
    if(la != null){
      return la;
    }else{
      return InetAddress.getLocalHost();
    }
  }
}
