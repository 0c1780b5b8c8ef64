/*
 * Adds the file fields to a control message, which the file control exchanges use. edit first
 * fills the common fields through _ZCMsg.edit, then copies the file fields from the
 * FileInfoContainer. toBytes writes the file fields after the 49 control bytes, and fromBytes
 * reads them back at the same offsets. storeFile hands received values to a file, but only for the
 * fields it does not already have.
 */
package vic.jplan.net2.zgk.internal;

import vic.jplan.net.CompressMode;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.RecordProperty;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.TextCounter;
import vic.jplan.net.zgk.AccessKey;
import vic.jplan.net.zgk.FileName;
import vic.jplan.net.zgk.FileNameInfo;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * A message of the file control exchanges (STREQ/STANS, EDREQ/EDANS, RSREQ). After the fields of
 * _ZCMsg it carries the file:
 * <pre>
 *  49-60   file name
 *  61-72   file name information
 *  73-80   access key
 *  81      '1' when the texts are compressed
 *  82      record form 'F' fixed or 'V' variable, 0 when not given
 *  83-86   record size
 *  87-90   text count
 *  91-94   record count
 *  95      '1' when a part is retransmitted
 *  96-99   first text retransmitted
 *  100-103 last text retransmitted
 * </pre>
 */
public abstract class _ZFCMsg extends _ZCMsg {
  /**
   * size() returns this, so _ZCMsg.toBytes allocates all 104 bytes before the file fields are
   * written; decode rejects a file control message shorter than this.
   */
  static final int FC_SIZE = 104;

  protected byte[] fileName = null;
  protected byte[] fileNameInfo = null;
  protected byte[] accessKey = null;
  protected boolean compressed = false;
  /**
   * 0 means no record form was given; storeFile then leaves the file's record property unset.
   */
  protected byte recordForm = 0;
  protected int recordSize = 0;
  protected int textCount = 0;
  protected int recordCount = 0;
  protected boolean retransmit = false;
  /**
   * from and to stay 0 unless the file has an enabled retransmit property.
   */
  protected int from = 0;
  protected int to = 0;

  protected _ZFCMsg(byte type) {
    super(type);
  }

  public void edit(ZgkLayer2 layer, FileInfoContainer fic) throws Exception {
    super.edit(layer, fic);
    // With no file, only the control fields are set: the file bytes stay zero, and bytes 81 and 95
    // are written as '0'.
    if (fic == null) return;
    fileName = bytesOf(fic.getFileName());
    fileNameInfo = bytesOf(fic.getFileNameInfo());
    accessKey = bytesOf(fic.getAccessKey());
    compressed = fic.getCompressMode() != null && fic.getCompressMode().isEnabled();
    RecordProperty rp = fic.getRecordProperty();
    if (rp != null) {
      recordForm = (byte) (rp.isFixed() ? 'F' : 'V');
      recordSize = rp.getSize();
    }
    TextCounter tc = fic.getTextCounter();
    if (tc != null) {
      textCount = tc.getTextCount();
      recordCount = tc.getRecordCount();
    }
    RetransmitProperty rtp = fic.getRetransmitProperty();
    if (rtp != null && rtp.isEnabled()) {
      retransmit = true;
      from = rtp.getFrom();
      to = rtp.getTo();
    }
  }

  /**
   * Gives the file the fields it does not have yet.
   */
  protected void storeFile(FileInfoContainer fic) {
    if (fic.getFileName() == null && fileName != null) fic.setFileName(new FileName(fileName));
    if (fic.getFileNameInfo() == null && fileNameInfo != null) fic.setFileNameInfo(new FileNameInfo(fileNameInfo));
    if (fic.getAccessKey() == null && accessKey != null) fic.setAccessKey(new AccessKey(accessKey));
    // The compress mode is filled in whenever it is missing, because byte 81 always reads as true
    // or false.
    if (fic.getCompressMode() == null) fic.setCompressMode(new CompressMode(compressed));
    if (fic.getRecordProperty() == null && recordForm != 0) {
      RecordProperty rp = new RecordProperty();
      // Any form byte other than 'F' is treated as variable.
      if (recordForm == 'F') rp.setFixed(recordSize); else rp.setVariable(recordSize);
      fic.setRecordProperty(rp);
    }
  }

  public int getTextCount() { return textCount; }
  public int getRecordCount() { return recordCount; }

  int size() { return FC_SIZE; }

  byte[] toBytes() {
    // This array is already FC_SIZE long, because super.toBytes calls the overridden size().
    byte[] b = super.toBytes();
    put(b, 49, 12, fileName);
    put(b, 61, 12, fileNameInfo);
    put(b, 73, 8, accessKey);
    b[81] = (byte) (compressed ? '1' : '0');
    b[82] = recordForm;
    // Written big-endian, so a record size of 300 becomes 00 00 01 2C.
    putInt(b, 83, recordSize);
    putInt(b, 87, textCount);
    putInt(b, 91, recordCount);
    b[95] = (byte) (retransmit ? '1' : '0');
    putInt(b, 96, from);
    putInt(b, 100, to);
    return b;
  }

  void fromBytes(byte[] b) {
    super.fromBytes(b);
    fileName = get(b, 49, 12);
    fileNameInfo = get(b, 61, 12);
    accessKey = get(b, 73, 8);
    // Any byte other than '1', zero included, reads as not compressed.
    compressed = b[81] == '1';
    recordForm = b[82];
    recordSize = getInt(b, 83);
    textCount = getInt(b, 87);
    recordCount = getInt(b, 91);
    retransmit = b[95] == '1';
    from = getInt(b, 96);
    to = getInt(b, 100);
  }
}
