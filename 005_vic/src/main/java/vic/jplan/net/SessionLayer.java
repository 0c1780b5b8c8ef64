/*
 * Models one layer in a chain of session layers linked through next. It holds connection mode,
 * addresses, port, wait times, state flags, secure-communication settings and proxy settings.
 * Setters for mode, addresses and port push the value down the whole chain. Getters for the
 * addresses and for the calling, call-waiting and connected flags return the value of the deepest
 * layer, so the bottom layer decides the reported state. Subclasses implement open, close and
 * related calls and raise session events through the protected fire methods.
 */
package vic.jplan.net;

import vic.jplan.util.DException;

public abstract class SessionLayer {
  private String name = null;
  /**
   * Public, and compared by text in isServer, so any value other than "server" counts as client.
   */
  public String connectMode = "server";
  private String netAddress = null;
  private String machineAddress = null;
  private int port = 0;
  /**
   * Next lower layer. Null marks the bottom of the chain, where the delegating getters stop.
   */
  private SessionLayer next = null;
  
  private SessionSupport support = null;
  
  protected boolean calling = false;
  protected boolean callWaiting = false;
  protected boolean connected = false;
  protected boolean interrupted = false;
  private int openWaitTime = -1;
  private int closeWaitTime = -1;
  
  // secure communication property
  private boolean sslEnabled = false;
  private String zgnSecProt = null;
  private String ksZgnSsl = null;
  private String clKsPw = null;
  private String zgnSslVldHst = null;
  private String tsZgnSsl = null;
  private String srvKsPw = null;
  private String termId = null;
  private String companyCd = null;
  private String st = null;
  private String[] suites = null;
  
  private String proxyHost = null;
  private int proxyPort = 0;
  private String proxyUser = null;
  private String proxyPassword = null;
  
  protected PropertiesLoader propertiesLoader = null;
  
  public SessionLayer() { this(null); }
  public SessionLayer(String name) {
    this.name = name;
    support = new SessionSupport();
  }
  
  public abstract void loadProperties(String filename);
  public abstract void open() throws DException;
  public abstract void close() throws DException;
  public abstract void interrupt() throws DException;
  public abstract void resume() throws DException;
  public abstract void reset() throws DException;
  public void forceDisconnect() throws DException {}
  
  public void setName(String name) { this.name = name; }
  public String getName() { return name; }
  
  /**
   * Refuses while connected and asks the lower layer first. If the lower layer refuses, this layer
   * keeps its mode. On success, every layer below has also switched to "client".
   */
  public boolean setClient() {
    if (isConnected()) return false;
    if (getNext() != null) {
      if (!getNext().setClient()) return false;
    }
    connectMode = "client";
    return true;
  }
  /**
   * Works like setClient but sets "server". Because isConnected already reports the bottom layer,
   * a connected chain refuses at the top.
   */
  public boolean setServer() {
    if (isConnected()) return false;
    if (getNext() != null) {
      if (!getNext().setServer()) return false;
    }
    connectMode = "server";
    return true;
  }
  public boolean isServer() {
    if (connectMode.equals("server")) return true;
    return false;
  }
  
  public void setNetworkAddress(String s) {
    this.netAddress = s;
    if (getNext() != null) getNext().setNetworkAddress(s);
  }
  public String getNetworkAddress() {
    // Reads from the deepest layer, so the value set here is returned only when this layer has no
    // next.
    if (getNext() != null) return getNext().getNetworkAddress();
    return netAddress;
  }
  
  public void setMachineAddress(String s) {
    this.machineAddress = s;
    if (getNext() != null) getNext().setMachineAddress(s);
  }
  public String getMachineAddress() {
    if (getNext() != null) return getNext().getMachineAddress();
    return machineAddress;
  }
  
  public void setPort(int port) {
    this.port = port;
    if (getNext() != null) getNext().setPort(port);
  }
  /**
   * Unlike the address getters, this returns this layer's own port without asking the next layer.
   */
  public int getPort() { return port; }
  
  /**
   * A FileTransferLayer or MessageExchangeLayer may only sit above a MessageExchangeLayer. Null
   * also fails the instanceof test, so these layers cannot have next cleared. Other layer types
   * accept any value, including null.
   */
  public void setNext(SessionLayer next) throws InvalidLayerException {
    if (this instanceof FileTransferLayer) {
      if (!(next instanceof MessageExchangeLayer)) {
        throw new InvalidLayerException();
      }
    } else if (this instanceof MessageExchangeLayer) {
      if (!(next instanceof MessageExchangeLayer)) {
        throw new InvalidLayerException();
      }
    }
    this.next = next;
  }
  public SessionLayer getNext() { return next; }
  
  protected void setCalling(boolean b) { calling = b; }
  public boolean isCalling() {
    if (getNext() != null) return getNext().isCalling();
    return calling;
  }
  
  protected void setCallWaiting(boolean b) { callWaiting = b; }
  public boolean isCallWaiting() {
    if (getNext() != null) return getNext().isCallWaiting();
    return callWaiting;
  }
  
  protected void setConnected(boolean b) { connected = b; }
  public boolean isConnected() {
    if (getNext() != null) return getNext().isConnected();
    return connected;
  }
  
  protected void setInterrupted(boolean b) { interrupted = b; }
  /**
   * Not delegated: it reports this layer's own flag, unlike isConnected.
   */
  public boolean isInterrupted() { return interrupted; }
  
  public void setOpenWaitTime(int sec) { this.openWaitTime = sec; }
  public int getOpenWaitTime() { return openWaitTime; }
  
  public void setCloseWaitTime(int sec) { this.closeWaitTime = sec; }
  public int getCloseWaitTime() { return closeWaitTime; }
  
  /**
   * Matches the fully qualified name from getClass().getName() while walking down the chain. It
   * returns the first match from the top, or null if no layer matches.
   */
  public SessionLayer getLayer(String layername) {
    if (getClass().getName().equals(layername)) return this;
    if(getNext() != null) return getNext().getLayer(layername);
    return null;
  }
  
  protected void addSessionListener(SessionListener sl) { support.addSessionListener(sl); }
  protected void removeSessionListener(SessionListener sl) { support.removeSessionListener(sl); }
  protected void fireSessionOpening(SessionEvent se) { support.fireSessionOpening(se); }
  protected void fireSessionOpened(SessionEvent se) { support.fireSessionOpened(se); }
  protected void fireSessionClosed(SessionEvent se) { support.fireSessionClosed(se); }
  protected void fireSessionError(SessionEvent se) { support.fireSessionError(se); }
  
  /**
   * Also finalizes the next layer, so finalizing the top layer runs down the whole chain.
   */
  protected void finalize() throws Throwable {
    support.finalize();
    if (getNext() != null) getNext().finalize();
  }
  
  /**
   * The connection flag and addresses come from the bottom layer through the getters. Name, mode,
   * interrupt flag, port and wait times are this layer's own.
   */
  public String toString() {
    String buf = "SessionLayer[";
    buf += "name=";
    buf += getName();
    buf += ",mode=";
    buf += connectMode;
    buf += ",cnct?=";
    buf += isConnected();
    buf += ",intr?=";
    buf += isInterrupted();
    buf += ",network=";
    buf += getNetworkAddress();
    buf += ",machine=";
    buf += getMachineAddress();
    buf += ",port=";
    buf += getPort();
    buf += ",opentim=";
    buf += getOpenWaitTime();
    buf += ",closetim=";
    buf += getCloseWaitTime();
    buf += "]";
    return buf;
  }
  
  public void setSSLEnabled(boolean b) { sslEnabled = b; }
  public boolean isSSLEnabled() { return sslEnabled; }
  public void setSuites(String[] suites) { this.suites = suites; }
  public String[] getSuites() { return suites; }

  public void setZgnSecProt(String s) { zgnSecProt = s; }
  public String getZgnSecProt() { return zgnSecProt; }
  public void setKsZgnSsl(String s) { ksZgnSsl = s; }
  public String getKsZgnSsl() { return ksZgnSsl; }
  public void setClKsPw(String s) { clKsPw = s; }
  public String getClKsPw() { return clKsPw; }
  public void setZgnSslVldHst(String s) { zgnSslVldHst = s; }
  public String getZgnSslVldHst() { return zgnSslVldHst; }
  public void setTsZgnSsl(String s) { tsZgnSsl = s; }
  public String getTsZgnSsl() { return tsZgnSsl; }
  public void setSrvKsPw(String s) { srvKsPw = s; }
  public String getSrvKsPw() { return srvKsPw; }
  
  public void setTermId(String s) { termId = s; }
  public String getTermId() { return termId; }
  public void setCompanyCd(String s) { companyCd = s; }
  public String getCompanyCd() { return companyCd; }
  
  public void setProxyHost(String host) { proxyHost = host; }
  public String getProxyHost() { return proxyHost; }
  public void setProxyPort(int port) { proxyPort = port; }
  public int getProxyPort() { return proxyPort; }
  public void setProxyUser(String user) { proxyUser = user; }
  public String getProxyUser() { return proxyUser; }
  public void setProxyPassword(String password) { proxyPassword = password; }
  public String getProxyPassword() { return proxyPassword; }
}
