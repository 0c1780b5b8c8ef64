package vic.jplan.net;

import java.util.Vector;

import vic.jplan.util.DException;

/**
 * Base of the file transfer procedures (head of a layer stack). It keeps the queue of files to
 * transfer and the current one, the settings every procedure shares (text size, compression,
 * retransmission, send/receive enabled, station code and password) and the listeners.
 */
public abstract class FileTransferLayer extends SessionLayer {
  private Vector files = new Vector();
  private int current = -1;

  private FileTransferSupport support = null;
  private RetransmitEventListener retransmitListener = null;

  private int maxTextSize = 0;
  private boolean compressible = false;
  private boolean retransmissible = false;
  private boolean sendEnabled = true;
  private boolean receiveEnabled = true;
  private String encodeType = null;
  private TextCompressor compressor = new TextCompressor();

  private MessageItem stationCode = null;
  private MessageItem remoteStationCode = null;
  private MessageItem password = null;
  private MessageItem applicationId = null;
  private MessageItem sessionDateTime = null;

  public FileTransferLayer() { this(null); }
  public FileTransferLayer(String name) {
    super(name);
    support = new FileTransferSupport();
  }

  public abstract void startTransfer() throws DException;
  public abstract void accept() throws DException;
  public abstract void deny() throws DException;
  public abstract void retransmit() throws DException;

  private String status = "normal";

  /** State of the transfer as the procedure reports it ("normal", "error"). */
  protected void setStatus(String status) { this.status = status; }
  public String getStatus() { return status; }

  //---- settings ----
  public void setEncodeType(String type) { encodeType = type; }
  public String getEncodeType() { return encodeType; }

  public void setMaxTextSize(int size) { maxTextSize = size; }
  public int getMaxTextSize() { return maxTextSize; }
  /** The bytes of file data one text carries; procedures with a text header subtract it. */
  public int getRealTextSize() { return maxTextSize; }

  public void setCompressible(boolean b) { compressible = b; }
  public boolean isCompressible() { return compressible; }
  public void setCompressor(TextCompressor tc) { compressor = tc; }
  public TextCompressor getCompressor() { return compressor; }

  public void setRetransmissible(boolean b) { retransmissible = b; }
  public boolean isRetransmissible() { return retransmissible; }

  public void setSendEnabled(boolean b) { sendEnabled = b; }
  public void setReceiveEnabled(boolean b) { receiveEnabled = b; }
  public boolean canSend() { return sendEnabled; }
  public boolean canReceive() { return receiveEnabled; }

  public void setStationCode(MessageItem code) { stationCode = code; }
  public MessageItem getStationCode() { return stationCode; }
  public void setRemoteStationCode(MessageItem code) { remoteStationCode = code; }
  public MessageItem getRemoteStationCode() { return remoteStationCode; }
  public void setPassword(MessageItem pw) { password = pw; }
  public MessageItem getPassword() { return password; }
  public void setApplicationId(MessageItem id) { applicationId = id; }
  public MessageItem getApplicationId() { return applicationId; }
  public void setSessionDateTime(MessageItem dt) { sessionDateTime = dt; }
  public MessageItem getSessionDateTime() { return sessionDateTime; }

  /**
   * True when the station code and password needed to open a session are set.
   */
  protected boolean hasCertificationInfo() {
    return stationCode != null && password != null;
  }

  /**
   * The result of the current file, or null.
   */
  public ResultCode getCurrentResultCode() {
    FileInfoContainer fic = getCurrentFile();
    return (fic == null) ? null : fic.getResultCode();
  }

  //---- file queue ----
  /**
   * Queues a file; it is given this layer (text size, compressor) before it is used.
   */
  public void addFile(FileInfoContainer fic) throws FileTransferException {
    if (fic == null) return;
    fic.setLayer(this);
    if (fic.getTextContainer() != null && getRealTextSize() > 0) {
      fic.getTextContainer().setMaxTextSize(getRealTextSize());
    }
    synchronized (files) {
      files.addElement(fic);
    }
  }

  public void removeFiles() {
    synchronized (files) {
      files.removeAllElements();
      current = -1;
    }
  }

  public int countFiles() { return files.size(); }

  /** True while a file follows the current one. */
  public boolean hasMoreFiles() {
    synchronized (files) {
      return current + 1 < files.size();
    }
  }

  /**
   * The current file. While none has been chosen, the first queued file becomes current, so a
   * layer that sends the files it was given starts with the first one without calling getNextFile.
   */
  public FileInfoContainer getCurrentFile() {
    synchronized (files) {
      if (current < 0 && files.size() > 0) current = 0;
      if (current < 0 || current >= files.size()) return null;
      return (FileInfoContainer) files.elementAt(current);
    }
  }

  /** Moves to the next file and returns it, or null after the last one. */
  public FileInfoContainer getNextFile() {
    synchronized (files) {
      if (current + 1 >= files.size()) return null;
      current++;
      return (FileInfoContainer) files.elementAt(current);
    }
  }

  /** Moves back to the previous file and returns it, or null before the first one. */
  public FileInfoContainer getBeforeFile() {
    synchronized (files) {
      if (current < 0) return null;
      current--;
      if (current < 0) return null;
      return (FileInfoContainer) files.elementAt(current);
    }
  }

  /** Drops the current file from the queue; the file before it becomes current. */
  public void clearCurrentFile() {
    synchronized (files) {
      if (current < 0 || current >= files.size()) return;
      files.removeElementAt(current);
      current--;
    }
  }

  public FileInfoContainer[] getAllFiles() {
    synchronized (files) {
      FileInfoContainer[] a = new FileInfoContainer[files.size()];
      files.copyInto(a);
      return a;
    }
  }

  //---- listeners ----
  public void addFileTransferListener(FileTransferListener ftl) { support.addFileTransferListener(ftl); }
  public void removeFileTransferListener(FileTransferListener ftl) { support.removeFileTransferListener(ftl); }

  protected void addSessionListener(SessionListener sl) { support.addSessionListener(sl); }
  protected void removeSessionListener(SessionListener sl) { support.removeSessionListener(sl); }
  protected void fireSessionOpening(SessionEvent se) { support.fireSessionOpening(se); }
  protected void fireSessionOpened(SessionEvent se) { support.fireSessionOpened(se); }
  protected void fireSessionClosed(SessionEvent se) { support.fireSessionClosed(se); }
  protected void fireSessionError(SessionEvent se) { support.fireSessionError(se); }
  protected void fireFileInquire(FileTransferEvent fte) { support.fireFileInquire(fte); }
  protected void fireFileReceivedInquire(FileTransferEvent fte) { support.fireFileReceivedInquire(fte); }
  protected void fireFileSent(FileTransferEvent fte) { support.fireFileSent(fte); }
  protected void fireTransferEnd(FileTransferEvent fte) { support.fireTransferEnd(fte); }

  public void addRetransmitEventListener(RetransmitEventListener l) { retransmitListener = l; }
  public void removeRetransmitEventListener() { retransmitListener = null; }

  /**
   * Tells the retransmit listener the range the peer asked for.
   */
  protected void fireRetransmitEventListner(RetransmitProperty rp) throws Exception {
    if (retransmitListener != null) retransmitListener.retransmitReceived(rp);
  }

  protected void finalize() throws Throwable {
    support.finalize();
    removeFiles();
    super.finalize();
  }

  public String toString() {
    return super.toString() + "\nFileTransferLayer[files=" + files.size() + ",current=" + current
        + ",max=" + maxTextSize + ",comp?=" + compressible + ",retr?=" + retransmissible + "]";
  }
}
