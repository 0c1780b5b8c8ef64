package vic.jplan.net2.ntla.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net2.ntla.FileName;
import vic.jplan.net2.ntla.NTLALayer;
import vic.jplan.net2.ntla.StationCode;
import vic.jplan.net2.ntla.idcode.IdCode;
import vic.jplan.net2.ntla.idcode.SendData;
import vic.jplan.net2.ntla.idcode.TermIdCodeError;
import vic.jplan.net2.ntla.msgid.MessageId;

/**
 * A message of the procedure. Control messages and data texts with a header start with 4 bytes
 * (Cp037):
 * <pre>
 *  0-1  ID code (two digits)
 *  2    message id of the sender: 'C' centre, 'T' terminal
 *  3    kind: 'S' start, 'E' end, 'R' error, 'D' data text
 * </pre>
 * A start message adds the terminal id (8 bytes, blank-padded), an end message the block count
 * (6 digits): the texts plus the error messages of the file. A data text with its header
 * (SendData.id, SendData.fnMsgId) carries the text after the 4 bytes; any message that does not
 * start like this is a data text without header. This class is a start or an error message.
 */
public class Message {
  static final byte START = (byte) 0xE2; // 'S'
  static final byte END = (byte) 0xC5; // 'E'
  static final byte ERROR = (byte) 0xD9; // 'R'
  static final byte DATA = (byte) 0xC4; // 'D'
  static final int HEAD_SIZE = 4;
  static final int TERM_ID_SIZE = 8;

  /** The ID code of the message. */
  public IdCode idCode = null;

  protected byte kind = 0;
  protected byte[] bytes = null;
  protected byte[] termId = null;

  protected Message() {
  }

  /** The event of the message in the layer: eST, eED, eER or eDT. */
  public String getEvent(NTLALayer layer) {
    if (kind == START) return "eST";
    if (kind == END) return "eED";
    if (kind == ERROR) return "eER";
    return "eDT";
  }

  /**
   * Checks a received message against the layer and fills the file. A start message names the
   * file (its ID code) and its direction, and its terminal id must be the layer's (unless one of
   * them is noCheck; a layer without one takes it): otherwise TermIdCodeError.
   */
  public void check(NTLALayer layer, FileInfoContainer fic) throws Exception {
    if (kind != START) return;
    fic.setFileName(new FileName(idCode.getBytes()));
    if (idCode.isSendStart()) fic.setReceiveFile(); else fic.setSendFile();
    fic.setResultCode(idCode);
    StationCode peer = new StationCode(trim(termId));
    StationCode own = (StationCode) layer.getStationCode();
    if (own == null) {
      layer.setStationCode(peer);
    } else if (!own.isNoCheck() && !peer.isNoCheck() && !own.getStringTrim().equals(peer.getStringTrim())) {
      fic.setResultCode(new TermIdCodeError());
      throw new ResultCodeException("ERROR:terminal id " + peer.getStringTrim());
    }
  }

  /** A start message of the file's ID code. */
  public static byte[] encode(byte[] idc, MessageId mode, StationCode termId) {
    byte[] t = termId.getBytes();
    byte[] b = head(idc, mode.getMark(), START, TERM_ID_SIZE);
    for (int i = 0; i < TERM_ID_SIZE; i++) b[HEAD_SIZE + i] = (t != null && i < t.length) ? t[i] : (byte) 0x40;
    return b;
  }

  /** An end message with the block count. */
  public static byte[] encode(byte[] idc, MessageId mode, int count) {
    byte[] c = IdCode.bytesOf(String.valueOf(1000000 + count).substring(1));
    byte[] b = head(idc, mode.getMark(), END, c.length);
    System.arraycopy(c, 0, b, HEAD_SIZE, c.length);
    return b;
  }

  /** An error message. */
  public static byte[] encode(byte[] idc, MessageId mode) {
    return head(idc, mode.getMark(), ERROR, 0);
  }

  /** A data text with its header: the ID code, the message id and kind (fnMsgId), the text. */
  public static byte[] encode(byte[] idc, byte[] fnMsgId, byte[] text) {
    byte[] b = new byte[HEAD_SIZE + text.length];
    System.arraycopy(idc, 0, b, 0, 2);
    System.arraycopy(fnMsgId, 0, b, 2, 2);
    System.arraycopy(text, 0, b, HEAD_SIZE, text.length);
    return b;
  }

  /**
   * The message of the bytes.
   */
  public static Message decode(byte[] b, NTLALayer layer) throws Exception {
    Message msg = null;
    if (!isHead(b)) {
      msg = new BasicMessage(b, 0);
      msg.idCode = new SendData();
    } else {
      byte k = b[3];
      if (k == DATA) {
        msg = new BasicMessage(b, HEAD_SIZE);
      } else if (k == END) {
        EndMessage em = new EndMessage();
        String s = new String(b, HEAD_SIZE, b.length - HEAD_SIZE, "Cp037").trim();
        em.blockCount = Integer.parseInt(s);
        msg = em;
      } else {
        msg = new Message();
        if (k == START) {
          msg.termId = new byte[Math.min(TERM_ID_SIZE, b.length - HEAD_SIZE)];
          System.arraycopy(b, HEAD_SIZE, msg.termId, 0, msg.termId.length);
        }
      }
      msg.idCode = IdCode.create(new byte[] {b[0], b[1]});
      msg.kind = k;
    }
    msg.bytes = b;
    return msg;
  }

  private static boolean isHead(byte[] b) {
    if (b.length < HEAD_SIZE) return false;
    if (!isDigit(b[0]) || !isDigit(b[1])) return false;
    if (b[2] != (byte) 0xC3 && b[2] != (byte) 0xE3) return false;
    if (b[3] == START) return b.length >= HEAD_SIZE + TERM_ID_SIZE;
    if (b[3] == END) return b.length > HEAD_SIZE;
    return b[3] == ERROR || b[3] == DATA;
  }

  private static boolean isDigit(byte c) {
    return (c & 0xff) >= 0xF0 && (c & 0xff) <= 0xF9;
  }

  private static byte[] head(byte[] idc, byte mark, byte kind, int extra) {
    byte[] b = new byte[HEAD_SIZE + extra];
    b[0] = idc[0];
    b[1] = idc[1];
    b[2] = mark;
    b[3] = kind;
    return b;
  }

  private static byte[] trim(byte[] b) {
    int n = b.length;
    while (n > 0 && (b[n - 1] == 0x40 || b[n - 1] == 0x20 || b[n - 1] == 0)) n--;
    byte[] v = new byte[n];
    System.arraycopy(b, 0, v, 0, n);
    return v;
  }
}
