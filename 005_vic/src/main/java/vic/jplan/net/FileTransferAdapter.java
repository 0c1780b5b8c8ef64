/*
 * Gives one flat control API over a stack of transfer layers and passes events on to outside
 * listeners. Listener callbacks it receives are re-fired through a FileTransferSupport to
 * listeners registered on it. Session, transfer and file-queue commands go to the head layer, the
 * message wait time goes to the message-control layer, and connection, timing, SSL and proxy
 * settings go to the bottom layer. Subclasses must set all three layers before using the methods
 * that delegate to them, and must supply the name and the text-count limit.
 */
package vic.jplan.net;

import vic.jplan.util.DException;

public abstract class FileTransferAdapter implements FileTransferListener {
  /**
   * Created in the constructor and holds the listeners added through addFileTransferListener.
   */
  private FileTransferSupport      support             = null;

  /**
   * Null until a subclass sets it; any method that delegates to a layer that is still null throws
   * NullPointerException.
   */
  private FileTransferLayer        headLayer           = null;
  private MessageExchangeLayer     messageControlLayer = null;
  private MessageExchangeLayer     bottomLayer         = null;

  protected FileTransferAdapter(){
    support = new FileTransferSupport();
  }

  /**
   * Only the reference is stored here; no listener wiring or other setup happens in these setters.
   */
  protected void setHeadLayer(FileTransferLayer ftl) {
    headLayer = ftl;
  }

  protected void setMessageControlLayer(MessageExchangeLayer mel) {
    messageControlLayer = mel;
  }

  protected void setBottomLayer(MessageExchangeLayer mel) {
    bottomLayer = mel;
  }

  public void addFileTransferListener(FileTransferListener ftl) {
    support.addFileTransferListener(ftl);
  }

  public void removeFileTransferListener(FileTransferListener ftl) {
    support.removeFileTransferListener(ftl);
  }

  /**
   * Events received from the layers go out unchanged to this adapter's own listeners.
   */
  public void   sessionOpened(SessionEvent se) { support.fireSessionOpened(se);   }
  public void   sessionClosed(SessionEvent se) { support.fireSessionClosed(se);   }
  public void   sessionError(SessionEvent se) {  support.fireSessionError(se);   }

  public void   fileInquire(FileTransferEvent fte) {   support.fireFileInquire(fte);  }
  public void   fileReceivedInquire(FileTransferEvent fte) {   support.fireFileReceivedInquire(fte);   }
  public void   fileSent(FileTransferEvent fte) { support.fireFileSent(fte);  }
  public void   transferEnd(FileTransferEvent fte) { support.fireTransferEnd(fte);  }

  /**
   * Lifecycle commands go only to the head layer, which is responsible for passing them down the
   * stack.
   */
  public void  open() throws DException { headLayer.open();   }
  public void  close() throws DException { headLayer.close();  }
  public void  interrupt() throws DException { headLayer.interrupt();   }
  public void  resume() throws DException { headLayer.resume();  }
  public void  reset() throws DException { headLayer.reset();  }
  
  /**
   * Goes straight to the bottom layer, bypassing the head layer's own handling.
   */
  public void forceDisconnect() throws DException{ bottomLayer.forceDisconnect();}
  
  public abstract void setName(String name);
  public abstract String getName();

  public void setClient()        {  headLayer.setClient(); }
  /**
   * The machine address is cleared only when the head layer reports that the switch to server took
   * effect.
   */
  public void setServer() {
    if(headLayer.setServer()){
      headLayer.setMachineAddress(null);
    }
  }

  public boolean isServer()         {  return headLayer.isServer();       }

  public void setNetworkAddress(String station) { headLayer.setNetworkAddress(station);   }
  public String getNetworkAddress()  {         return headLayer.getNetworkAddress();  }

  public void setMachineAddress(String station)  { headLayer.setMachineAddress(station);  }
  public String getMachineAddress()   {      return headLayer.getMachineAddress();    }

  public void setPort(int port)        {   headLayer.setPort(port);    }
  public int getPort()                 {  return headLayer.getPort();  }

  public boolean isConnected()         {  return headLayer.isConnected();    }
  public boolean isInterrupted()       {  return headLayer.isInterrupted();  }
  public boolean isCalling()           {  return headLayer.isCalling();      }
  public boolean isCallWaiting()       {  return headLayer.isCallWaiting();  }

  /**
   * Open and close waits are kept by the bottom layer, while the message wait is kept by the
   * message-control layer.
   */
  public void  setOpenWaitTime(int sec)      { bottomLayer.setOpenWaitTime(sec);   }
  public int   getOpenWaitTime()             { return bottomLayer.getOpenWaitTime();    }

  public void  setCloseWaitTime(int sec)     { bottomLayer.setCloseWaitTime(sec);  }
  public int   getCloseWaitTime()            { return bottomLayer.getCloseWaitTime();   }

  public void  setMessageWaitTime(int sec)   { messageControlLayer.setMessageWaitTime(sec);   }
  public int   getMessageWaitTime()          { return messageControlLayer.getMessageWaitTime(); }
  
  /**
   * Transfer decisions such as accept, deny and retransmit are forwarded to the head layer
   * unchanged.
   */
  public void startTransfer() throws DException { headLayer.startTransfer();  }
  public void accept() throws DException {  headLayer.accept();   }
  public void deny() throws DException {   headLayer.deny();  }
  public void retransmit() throws DException {  headLayer.retransmit();  }

  public void setEncodeType(String type) {    headLayer.setEncodeType(type);    }
  public ResultCode getCurrentResultCode() { return headLayer.getCurrentResultCode(); }

  public abstract int getLimitTextCount();

  public void setMaxTextSize(int textSize) {   headLayer.setMaxTextSize(textSize);  }
  public int  getMaxTextSize() {  return headLayer.getMaxTextSize();   }
  public int  getRealTextSize() {  return headLayer.getRealTextSize();  }

  public void setCompressible(boolean b) { headLayer.setCompressible(b);  }
  public boolean isCompressible() {  return headLayer.isCompressible();  }

  public void setRetransmissible(boolean b) { headLayer.setRetransmissible(b);  }
  public boolean isRetransmissible() { return headLayer.isRetransmissible();  }

  public void setSendEnabled(boolean b) {  headLayer.setSendEnabled(b); }
  public void setReceiveEnabled(boolean b) { headLayer.setReceiveEnabled(b); }

  public boolean canSend() {  return headLayer.canSend();  }
  public boolean canReceive() {  return headLayer.canReceive();  }

  /**
   * The file queue belongs to the head layer, and this adapter keeps no list of its own.
   */
  public void addFile(FileInfoContainer fic) throws FileTransferException {   headLayer.addFile(fic);   }
  public void removeFiles() {  headLayer.removeFiles();   }
  public int  countFiles() {    return headLayer.countFiles();  }
  public boolean hasMoreFiles() {  return headLayer.hasMoreFiles();   }
  public FileInfoContainer getCurrentFile() {  return headLayer.getCurrentFile(); }
  public FileInfoContainer[] getAllFiles() {  return headLayer.getAllFiles(); }

  /**
   * Passes finalization on to the support object that holds the listeners.
   */
  public void finalize() {
    support.finalize();
  }

	public void addRetransmitEventListener(RetransmitEventListener l) {
		headLayer.addRetransmitEventListener(l);
	}

	/**
	 * Takes no argument, so whatever the head layer holds is removed instead of one chosen
	 * listener.
	 */
	public void removeRetransmitEventListener() {
		headLayer.removeRetransmitEventListener();
	}

  /**
   * SSL, key store and proxy values are handed to the bottom layer as given, with no checks here.
   */
  public void setSSLEnabled(boolean b) { bottomLayer.setSSLEnabled(b); }
  public boolean isSSLEnabled()        { return bottomLayer.isSSLEnabled(); }

  public void setSuites(String[] suites) { bottomLayer.setSuites(suites); }
  public String[] getSuites()            { return bottomLayer.getSuites(); }
  
  public void setZgnSecProt(String zgnSecProt) { bottomLayer.setZgnSecProt(zgnSecProt); }
  public String getZgnSecProt()              { return bottomLayer.getZgnSecProt(); }
  
  public void setKsZgnSsl(String clKsZgnSsl) { bottomLayer.setKsZgnSsl(clKsZgnSsl); }
  public String getKsZgnSsl()                { return bottomLayer.getKsZgnSsl(); }
  
  public void setClKsPw(String clKsPw)   { bottomLayer.setClKsPw(clKsPw);  }
  public String getClKsPw()              { return bottomLayer.getClKsPw(); }
  
  public void setZgnSslVldHst(String clKsZgnSsl) { bottomLayer.setZgnSslVldHst(clKsZgnSsl); }
  public String getZgnSslVldHst()                { return bottomLayer.getZgnSslVldHst(); }
  
  public void setTsZgnSsl(String clKsZgnSsl) { bottomLayer.setTsZgnSsl(clKsZgnSsl); }
  public String getTsZgnSsl()            { return bottomLayer.getTsZgnSsl();   }
  
  public void setSrvKsPw(String srvKsPw) { bottomLayer.setSrvKsPw(srvKsPw); }
  public String getSrvKsPw()             { return bottomLayer.getSrvKsPw();  }
  
  public void setTermId(String termId)   { bottomLayer.setTermId(termId); }
  public String getTermId()              { return bottomLayer.getTermId();  }
  
  public void setCompanyCd(String termId) { bottomLayer.setCompanyCd(termId); }
  public String getCompanyCd()            { return bottomLayer.getCompanyCd();  }
  
  public void setProxyHost(String proxyHost){ bottomLayer.setProxyHost(proxyHost); }
  public String getProxyHost()              { return bottomLayer.getProxyHost();   }
  
  public void setProxyPort(int proxyPort)  { bottomLayer.setProxyPort(proxyPort); }
  public int getProxyPort()                { return bottomLayer.getProxyPort();   }
  
  public void setProxyPassword(String proxyPassword){ bottomLayer.setProxyPassword(proxyPassword);}
  public String getProxyPassword()        { return bottomLayer.getProxyPassword(); }
  
  public void setProxyUser(String proxyUser) { bottomLayer.setProxyUser(proxyUser); }
  public String getProxyUser()               { return bottomLayer.getProxyUser();   }
  
  /**
   * Always returns null at this level.
   */
  public String getLastMsgSeg() {
  	return null;
  }
  
  /**
   * Forwards the opening notice just as the other session callbacks forward theirs.
   */
  public void sessionOpening(SessionEvent se) {
    support.fireSessionOpening(se);
  }

	public void setKeepAlive(boolean bValue) { bottomLayer.setKeepAlive(bValue); }
  
}
