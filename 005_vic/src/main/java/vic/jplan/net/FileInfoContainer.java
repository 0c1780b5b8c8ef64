package vic.jplan.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import vic.jplan.file.TextPosition;
import vic.jplan.util.TraceLog;

/**
 * One file of a transfer: its protocol fields (name, access key, name info), direction, record
 * format, counters, retransmission range and result, and the container its texts are read from or
 * written to. readText and writeText move one text and keep the counters and the sequence number.
 */
public class FileInfoContainer {
  private MessageItem fileName = null;
  private MessageItem accessKey = null;
  private MessageItem fileNameInfo = null;

  private static final int NONE = 0;
  private static final int SEND = 1;
  private static final int RECEIVE = 2;
  private int mode = NONE;

  private RecordProperty recordProperty = null;
  private TextCounter textCounter = new TextCounter();
  private RetransmitProperty retransmitProperty = null;
  private boolean retransmitting = false;
  private boolean complete = false;
  private CompressMode compressMode = new CompressMode(false);
  private ResultCode resultCode = null;
  private TextContainer textContainer = null;

  private String startDateTime = null;
  private String endDateTime = null;
  private Object eventInfo = null;
  private FileCompletedListener completedListener = null;
  private FileInfoParentFolder parentFolder = null;
  private FileTransferLayer layer = null;
  private TextCompressor compressor = null;

  private int seqNo = 0;
  private TextObject currentTO = null;
  private int fromAdjustmentValue = 0;
  private int blockAdjustmentValue = 0;

  protected FileInfoContainerStamper stamper = null;
  protected boolean firstAccess = true;

  public FileInfoContainer() {
  }

  //---- protocol fields ----
  public void setFileName(MessageItem fileName) { this.fileName = fileName; }
  public MessageItem getFileName() { return fileName; }
  public void setAccessKey(MessageItem accessKey) { this.accessKey = accessKey; }
  public MessageItem getAccessKey() { return accessKey; }
  public void setFileNameInfo(MessageItem info) { this.fileNameInfo = info; }
  public MessageItem getFileNameInfo() { return fileNameInfo; }

  //---- direction ----
  public void setSendFile() { mode = SEND; }
  public boolean isSendFile() { return mode == SEND; }
  public void setReceiveFile() { mode = RECEIVE; }
  public boolean isReceiveFile() { return mode == RECEIVE; }

  /** A single file is never a multi transfer; FileFolderContainer overrides these. */
  public void setMultiTransferMode(boolean enable) { }
  public void setLogicalMergeMode(boolean enable) { }
  public boolean isMultiTransferMode() { return false; }
  public boolean isLogicalMergeMode() { return false; }
  public boolean isMultiTransMode() { return false; }

  //---- properties ----
  public void setRecordProperty(RecordProperty rp) { recordProperty = rp; }
  public RecordProperty getRecordProperty() { return recordProperty; }

  public void setTextCounter(TextCounter tc) {
    if (tc != null) textCounter = tc;
  }
  public TextCounter getTextCounter() { return textCounter; }

  public void setRetransmitProperty(RetransmitProperty rp) { retransmitProperty = rp; }
  public RetransmitProperty getRetransmitProperty() { return retransmitProperty; }
  public boolean hasRetransmitProperty() { return retransmitProperty != null; }

  /** Marks the transfer as the resumption of an earlier one. */
  public void setRetransmitting() { retransmitting = true; }
  public boolean isRetransmitting() { return retransmitting; }
  /** Marks whether the earlier transfer of the file was committed. */
  public void setComplete(boolean complete) { this.complete = complete; }

  /**
   * True when this transfer resends a range: marked as retransmitting with an enabled range.
   */
  public boolean isRetransmit() {
    return retransmitting && retransmitProperty != null && retransmitProperty.isEnabled();
  }

  public void setCompressMode(CompressMode cm) { compressMode = cm; }
  public CompressMode getCompressMode() { return compressMode; }

  public void setResultCode(ResultCode rc) { resultCode = rc; }
  public ResultCode getResultCode() { return resultCode; }
  /** True while no result or a normal one is set. */
  public boolean isNormal() { return resultCode == null || resultCode.isNormal(); }

  public void setStartDateTime(String s) { startDateTime = s; }
  public String getStartDateTime() { return startDateTime; }
  public void setEndDateTime(String s) { endDateTime = s; }
  public String getEndDateTime() { return endDateTime; }

  public void setEventInfo(Object o) { eventInfo = o; }
  public Object getEventInfo() { return eventInfo; }

  public void setFromAdjustmentValue(int v) { fromAdjustmentValue = v; }
  public int getFromAdjustmentValue() { return fromAdjustmentValue; }
  public void setBlockAdjustmentValue(int v) { blockAdjustmentValue = v; }
  public int getBlockAdjustmentValue() { return blockAdjustmentValue; }

  //---- completion ----
  public void setFileCompletedListener(FileCompletedListener l, Object eventInfo) {
    completedListener = l;
    this.eventInfo = eventInfo;
  }
  public FileCompletedListener getFileCompletedListener() { return completedListener; }

  public void fireCompleted(FileCompletedEvent e) throws Exception {
    if (completedListener != null) completedListener.fileReadCompleted(e);
  }

  //---- folder ----
  public void setParentFolder(FileInfoParentFolder p) { parentFolder = p; }
  public FileInfoParentFolder getParentFolder() { return parentFolder; }
  public boolean hasParentFolder() { return parentFolder != null; }

  public void setLayer(FileTransferLayer layer) {
    this.layer = layer;
    if (layer != null) compressor = layer.getCompressor();
  }

  public void setStamper(FileInfoContainerStamper stamper) { this.stamper = stamper; }
  /** Stamps into the named file (the AO name); any earlier file of that name is deleted. */
  public void setStamper(String fileName) throws FileTransferException {
    setStamper(new FileInfoContainerStamper(fileName));
  }
  public FileInfoContainerStamper getStamper() {
    if (stamper == null && parentFolder != null) return parentFolder.getStamper();
    return stamper;
  }
  /** Stops writing the stamp file. */
  public void stopStamp() {
    if (getStamper() != null) getStamper().interrupt();
  }

  //---- texts ----
  /** The container also gives the direction: texts read from it are sent, texts written to it received. */
  public void setTextContainer(TextContainer tc) throws FileTransferException {
    textContainer = tc;
    if (tc instanceof InputContainer) mode = SEND;
    else if (tc instanceof OutputContainer) mode = RECEIVE;
  }
  public TextContainer getTextContainer() { return textContainer; }
  public boolean hasTextContainer() { return textContainer != null; }

  public int getCurrentSeqNo() { return seqNo; }
  public TextObject getCurrentTextObject() { return currentTO; }

  /**
   * Positions the container for the transfer. A send file starts at its first text, or at the
   * retransmission start; a receive file drops what follows the retransmission start.
   */
  public void setTextPosition() throws FileTransferException {
    seqNo = 0;
    currentTO = null;
    RetransmitProperty rp = getRetransmitProperty();
    try {
      if (textContainer instanceof InputContainer) {
        InputContainer ic = (InputContainer) textContainer;
        ic.setBOF();
        if (rp != null && rp.isEnabled() && rp.getNormalizedFrom() > 1) {
          TextPosition tp = ic.setTextPosition(rp.getNormalizedFrom() - getFromAdjustmentValue());
          textCounter.reset(tp);
          seqNo = rp.getNormalizedFrom() - 1;
        } else {
          textCounter.reset();
        }
      } else if (textContainer instanceof OutputContainer) {
        if (rp != null && rp.isEnabled() && rp.getNormalizedFrom() > 1) {
          ((OutputContainer) textContainer).setTextPosition(rp.getNormalizedFrom() - getFromAdjustmentValue());
          seqNo = rp.getNormalizedFrom() - 1;
        }
        textCounter.reset();
      }
    } catch (IOException e) {
      throw new FileTransferException(e, "setTextPosition failed.");
    }
    if (getStamper() != null && isSendFile()) getStamper().createFile(this);
  }

  /**
   * The next text to send (compressed when the compress mode is on), or null at the end of the
   * file or after the last text of the retransmission range.
   */
  public byte[] readText() throws FileTransferException {
    if (!(textContainer instanceof InputContainer)) {
      throw new FileTransferException("File is not InputContainer.");
    }
    RetransmitProperty rp = getRetransmitProperty();
    if (rp != null && rp.isEnabled() && rp.getTo() > 0 && seqNo >= rp.getTo() && rp.getTo() < rp.getMax()) {
      if (getStamper() != null) getStamper().stampEnd();
      return null;
    }
    if (firstAccess) {
      if (getStamper() != null) getStamper().stampStart(this);
      firstAccess = false;
    }
    try {
      TextObject to = ((InputContainer) textContainer).readText();
      if (to == null || to.size() == 0) {
        if (currentTO != null) currentTO.setLast(true);
        if (getStamper() != null) getStamper().stampEnd();
        return null;
      }
      currentTO = to;
      ByteArrayOutputStream in = to.getBuffer();
      byte[] b = in.toByteArray();
      if (compressMode != null && compressMode.isEnabled() && compressor != null) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compressor.compress(in, out);
        b = out.toByteArray();
      }
      textCounter.up(to.count());
      seqNo++;
      if (getStamper() != null) getStamper().stamp(to.count());
      return b;
    } catch (IOException e) {
      throw new FileTransferException(e, "readText exception");
    }
  }

  public void writeText(byte[] data) throws FileTransferException {
    writeText(data, 0, data.length);
  }

  /**
   * Writes one received text (expanded first when the compress mode is on).
   */
  public void writeText(byte[] data, int offset, int len) throws FileTransferException {
    if (!(textContainer instanceof OutputContainer)) {
      throw new FileTransferException("File is not OutputContainer.");
    }
    try {
      if (compressMode != null && compressMode.isEnabled() && compressor != null) {
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        in.write(data, offset, len);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compressor.decompress(in, out);
        data = out.toByteArray();
        offset = 0;
        len = data.length;
      }
      int n = ((OutputContainer) textContainer).writeText(data, offset, len);
      TextObject to = new TextObject(textContainer.getMaxTextSize());
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      b.write(data, offset, len);
      to.setBuffer(b, n);
      currentTO = to;
      textCounter.up(n);
      seqNo++;
    } catch (IOException e) {
      throw new FileTransferException(e, "writeText exception");
    }
  }

  /**
   * Forgets the transfer state; the protocol fields and the container stay.
   */
  public void clear() {
    seqNo = 0;
    currentTO = null;
    firstAccess = true;
    retransmitting = false;
    resultCode = null;
  }

  public void finalize() {
    textContainer = null;
    completedListener = null;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer(256);
    sb.append("FileInfoContainer[name=");
    sb.append(fileName == null ? "null" : fileName.getHexString());
    sb.append(",access=");
    sb.append(accessKey == null ? "null" : accessKey.getHexString());
    sb.append(",info=");
    sb.append(fileNameInfo == null ? "null" : fileNameInfo.getHexString());
    sb.append(",record=").append(recordProperty);
    sb.append(",counter=").append(textCounter);
    sb.append(",retrans=").append(retransmitProperty);
    sb.append(",mode=").append(isSendFile() ? "send" : isReceiveFile() ? "receive" : "none");
    sb.append(",comp?=").append(compressMode);
    sb.append(",result=").append(resultCode);
    sb.append("]");
    return new String(sb);
  }
}
