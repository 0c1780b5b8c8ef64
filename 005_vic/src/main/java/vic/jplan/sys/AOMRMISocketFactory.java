package vic.jplan.sys;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * RMI socket factory of AOM processes: a host name that is a local address is connected
 * through the address AOMInetAddress resolves it to (the loopback).
 */
public class AOMRMISocketFactory extends RMISocketFactory {

  private static boolean installed = false;

  /**
   * Installs the factory once per JVM; a factory already set by someone else is left alone.
   */
  public static synchronized void setFactory(){
    if(installed || RMISocketFactory.getSocketFactory() != null){
      return;
    }
    try{
      RMISocketFactory.setSocketFactory(new AOMRMISocketFactory());
      installed = true;
    }catch(IOException e){
      AOM.trace(AOM.WARNING, e, "AOMRMISocketFactory not installed.");
    }
  }

  public Socket createSocket(String host, int port) throws IOException{
    java.net.InetAddress ip = AOMInetAddress.resolveAddress(host);
    if(ip == null){
      return new Socket(host, port);
    }
    return new Socket(ip, port);
  }

  public ServerSocket createServerSocket(int port) throws IOException{
    return new ServerSocket(port);
  }
}
