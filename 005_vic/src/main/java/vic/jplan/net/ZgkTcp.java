/*
 * Configuration of a TCP/IP adapter: procedure type, port, bind address, extension mode and window
 * size.
 */
package vic.jplan.net;

import java.io.IOException;

/**
 * A ZGK adapter over TCP/IP.
 */
public interface ZgkTcp {
  public void setProcedureType(int type);
  public int getProcedureType();
  public void setPort(int port);
  public void setBindAddress(String address) throws IOException;
  public void setExtensionMode(boolean b);
  public void setWindowSize(int size);
}
