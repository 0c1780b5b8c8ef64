package jp.co.elveto.jftx.sky.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.server.RMISocketFactory;
import java.util.HashMap;
import java.util.Properties;

/**
 * 自ホスト宛ての接続をループバックのアドレスで行うための RMI ソケットファクトリです。<BR>
 * 接続するために、自分でIPに応じた名前解決のテーブルをもち<BR>
 * そのテーブルを引くようにしています。<BR>
 * <br>
 * 使い方（設定）<BR>
 *   カレントディレクトリ、または ${java.home}/lib に<BR>
 *   vic.jplan.properties を作って下さい。<BR>
 *   <br>
 *   ++++++++++++++++++++++++++++++++++<br>
 *   vic.aom.local.ipaddress = (IPv4アドレス) <br>
 *   + option.(no set, then local host name is used.)<br>
 *   vic.aom.local.hostname = (ホスト名) <br>
 *   ++++++++++++++++++++++++++++++++++<BR>
 */
public class SkyRMISocketFactory extends RMISocketFactory{

  // setFactory の同期用ロック。
  private static byte[] LOCK = new byte[0];

  /**
   * システムFactoryとして設定したfactory<BR>
   */
  private static SkyRMISocketFactory factory = null;

  /**
   * ループバックとして扱うアドレスの、IP-HOSTNAME と InetAddress の対応表<BR>
   */
  private static HashMap<String, InetAddress> cash = new HashMap<String, InetAddress>();

  /**
   * 自ホスト名<br>
   * 本IPアドレスが自ホストのものか否かの判断に使用する。<br>
   */
  private static String hostname = null;

  /**
   * lo is the loopback address from getByName(null); la is built from the configured address and
   * host name.
   */
  private static InetAddress lo = null;
  private static InetAddress la = null;

  static{

    try{
      // ループバックのアドレスを知る。
      lo = InetAddress.getByName(null);

    }catch(Exception e){
      // nothing to do.
    }

    // If the loopback lookup failed, lo is null, so these keys map to null and resolveAddress
    // falls through to a normal lookup.
    cash.put("127.0.0.1", lo);
    cash.put("localhost", lo);

    try{

    FileInputStream fis = null;
    // System properties act as defaults, so any key missing from the file falls back to the system
    // property of the same name.
    Properties prop = new Properties(System.getProperties());

    String url = null;
    try{
      String PROPERTY_FILE = "vic.jplan.properties";
      File f = new File(PROPERTY_FILE);
      // The current directory wins; java.home/lib is tried only when no file exists there.
      if(!f.exists()){
        f = new File(
          prop.getProperty("java.home") +
          File.separator+
          "lib"+
          File.separator+
          PROPERTY_FILE
        );
      }

      if(f.exists()){
        fis = new FileInputStream(f);
        prop.load(fis);
      }
    }catch(Exception e){
       // nothing to do.
    }finally{
      if(fis != null){try{fis.close();}catch(Exception e){}}
    }

    // 設定された追加のアドレスを登録する。
    String addr = prop.getProperty("vic.aom.local.ipaddress");
    if(addr != null && addr.trim().length()>0){
      addr = addr.trim();

      // The address must split into exactly four parts. Each part is narrowed with byteValue, so
      // "200" becomes -56. A non-numeric part throws, the outer catch swallows it, and no address
      // is added.
      String[] octs = addr.split("\\.");
      if(octs != null && octs.length==4){
        byte[] b = new byte[4];
        for(int i=0;i<octs.length;i++){
          b[i] = Integer.valueOf(octs[i].trim()).byteValue();
        }

        // アドレスを追加
        String hn = prop.getProperty("vic.aom.local.hostname");
        if(hn!= null && hn.trim().length() != 0){
          hn = hn.trim();
        }
        else{
          // With no configured name, the local host name is used, or the loopback host name if
          // that lookup fails.
          try{hn = InetAddress.getLocalHost().getHostName();}catch(Exception ex){hn = lo.getHostName();}
        }

        la = InetAddress.getByAddress(hn, b);

        // From now on, the configured address string resolves to loopback.
        cash.put(addr, lo);
      }
    }

    }catch(Exception e){

      //nothing to do.

    }
  }


  /**
   * SkyProcess のユーザファクトリーの設定・適用します。<BR>
   */
  public static void setFactory()
  {
    // Fast path without the lock; the check is repeated inside it so that two concurrent callers
    // cannot install two factories.
    if(factory != null){
      // 多重登録はしない。
      return;
    }

    synchronized(LOCK){

        if(factory != null){
          // 多重登録はしない。
          return;
        }

        SkyRMISocketFactory fact = new SkyRMISocketFactory();
        try{
          if(fact != null){
            // RMISocketFactory.setSocketFactory can be set only once per JVM. If it throws, the
            // trace is printed and factory stays null, so a later call tries again.
            RMISocketFactory.setSocketFactory(fact);
            factory = fact;
          }
        }catch(Throwable ex){
          ex.printStackTrace();
        }

    }
  }

  /**
   * 新しくSocketを生成します。<BR>
   * 接続先のアドレスは resolveAddress で解決します。<BR>
   */
  @Override
  public Socket createSocket(String host, int port) throws IOException{

    // resolveAddress returns null for empty input or a failed lookup, which becomes
    // UnknownHostException here.
    InetAddress ia = resolveAddress(host);
    if(ia == null){
      throw new UnknownHostException(host);
    }

    return new Socket(ia, port);
  }

  /**
   * ServerSocketを生成します。<br>
   */
  @Override
  public ServerSocket createServerSocket(int port) throws IOException{

    return new ServerSocket(port);
  }



  /**
   * IPアドレスの解決をします。<BR>
   * 自ホストのアドレスはループバックのアドレスに置き換えます。<BR>
   * 解決できない場合は null を返します。<BR>
   */
  public static InetAddress resolveAddress(String addr){

    if(addr == null || addr.length() == 0){
      return null;
    }

    InetAddress ip;
    // Every access to the shared cache is guarded by locking on the map itself.
    synchronized(cash){ip = cash.get(addr);}

    if(ip == null){

      // 同期を取る
      synchronized(addr.intern()){
        // 前のロックを取ってる間に登録されている場合がある。
        synchronized(cash){ip = cash.get(addr);}

        if(ip == null){

          try{ip = InetAddress.getByName(addr);

          // The local host name is looked up once and then reused.
          if(hostname == null){
            InetAddress ia = InetAddress.getLocalHost();
            hostname = ia.getHostName();
          }

          // 自ホスト名のアドレスと一致すれば、ループバックのアドレスを利用
          InetAddress[] list = InetAddress.getAllByName(hostname);

          // Only the textual address is compared, so a host name never matches here. Only a
          // numeric address equal to one of this host's addresses is cached as loopback; other
          // results are returned uncached and resolved again next time.
          for(int i=0;i<list.length;i++){
            if(addr.equals(list[i].getHostAddress())){
              synchronized(cash){cash.put(addr, lo);}
              ip = lo;
              break;
            }
          }

          }catch(Exception e){}
        }
      }
    }

    // This may be the getByName result, loopback, or null if the lookup threw.
    return ip;

  }
}
