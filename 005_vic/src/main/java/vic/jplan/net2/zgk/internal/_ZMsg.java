package vic.jplan.net2.zgk.internal;

import vic.jplan.net2.zgk.ControlSeqNoException;
import vic.jplan.net2.zgk.TTCDecodeException;
import vic.jplan.net2.zgk.TTCTextLengthException;
import vic.jplan.net2.zgk.ZgkLayer2;
import vic.jplan.util.Code;

/**
 * A message of the procedure as it goes over the line. Every message starts with the 5-byte text
 * transmission control part (TTC):
 * <pre>
 *  0     kind: 0x00 control message, 0x01 data text; 0x10 is added under the PC procedure
 *  1-2   sequence number (0 for control messages, 1..65535 for data texts)
 *  3     0
 *  4     0x45 for a control message, 0x44 for a data text
 * </pre>
 * A data text carries the file data after the TTC. A control message (_ZCMsg) carries its
 * fields after it. This class is a data text; decode gives the message of the bytes.
 */
public class _ZMsg {
  public static final int TTC_SIZE = 5;
  static final byte CTRL_MARK = 0x45;
  static final byte DATA_MARK = 0x44;

  protected byte[] bytes = null;

  protected _ZMsg() {
  }

  protected _ZMsg(byte[] b) {
    bytes = b;
  }

  /** The whole message as received. */
  public byte[] getBytes() { return bytes; }

  public int getSeqNo() {
    return ((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff);
  }

  /** The TTC as hex text. */
  public String getTTC() {
    return Code.parseHexString(bytes, 0, Math.min(TTC_SIZE, bytes.length));
  }

  /** The data after the TTC. */
  public byte[] getData() {
    byte[] d = new byte[bytes.length - TTC_SIZE];
    System.arraycopy(bytes, TTC_SIZE, d, 0, d.length);
    return d;
  }

  /** ZgkLayer2.BASIC_TYPE or PC_TYPE, from the kind byte. */
  public int getProcedureType() {
    return ((bytes[0] & 0x10) != 0) ? ZgkLayer2.PC_TYPE : ZgkLayer2.BASIC_TYPE;
  }

  /** The event the message raises in the layer: "eDT" for a data text. */
  public String getEvent(ZgkLayer2 layer) {
    return "eDT";
  }

  /**
   * A data text of the data with its TTC.
   */
  public static byte[] encode(byte[] data, int seqNo, int procedureType) {
    byte[] b = new byte[TTC_SIZE + data.length];
    b[0] = (byte) ((procedureType == ZgkLayer2.PC_TYPE) ? 0x11 : 0x01);
    b[1] = (byte) (seqNo >> 8);
    b[2] = (byte) seqNo;
    b[3] = 0;
    b[4] = DATA_MARK;
    System.arraycopy(data, 0, b, TTC_SIZE, data.length);
    return b;
  }

  /**
   * The bytes of a control message, as its fields are set.
   */
  public static byte[] encode(_ZCMsg msg) {
    return msg.toBytes();
  }

  /**
   * The message of the bytes: a data text or the control message of the type byte.
   */
  public static _ZMsg decode(byte[] b, ZgkLayer2 layer)
      throws TTCDecodeException, ControlSeqNoException, TTCTextLengthException {
    if (b.length < TTC_SIZE) {
      throw new TTCDecodeException("TTC too short.", String.valueOf(b.length));
    }
    int kind = b[0] & 0xef;
    if (kind == 0x01) {
      if (b[4] != DATA_MARK) throw new TTCDecodeException("TTC invalid.", Code.parseHexString(b, 4, 1));
      return new _ZMsg(b);
    }
    if (kind != 0x00 || b[4] != CTRL_MARK) {
      throw new TTCDecodeException("TTC invalid.", Code.parseHexString(b, 0, TTC_SIZE));
    }
    if (b[1] != 0 || b[2] != 0) {
      throw new ControlSeqNoException("control sequence no is not 0.", Code.parseHexString(b, 1, 2), true);
    }
    if (b.length < _ZCMsg.CC_SIZE) {
      throw new TTCTextLengthException("control message too short.", String.valueOf(b.length), true);
    }
    _ZCMsg msg = null;
    switch (b[5]) {
      case _ZCMsg.OPREQ: msg = new _ZCCOpReq(); break;
      case _ZCMsg.OPANS: msg = new _ZCCOpAns(); break;
      case _ZCMsg.CLREQ: msg = new _ZCCClReq(); break;
      case _ZCMsg.CLANS: msg = new _ZCCClAns(); break;
      case _ZCMsg.MDREQ: msg = new _ZCCMdReq(); break;
      case _ZCMsg.MDANS: msg = new _ZCCMdAns(); break;
      case _ZCMsg.STREQ: msg = new _ZFCStReq(); break;
      case _ZCMsg.STANS: msg = new _ZFCStAns(); break;
      case _ZCMsg.EDREQ: msg = new _ZFCEdReq(); break;
      case _ZCMsg.EDANS: msg = new _ZFCEdAns(); break;
      case _ZCMsg.RSREQ: msg = new _ZFCRsReq(); break;
      default:
        throw new TTCDecodeException("unknown message type.", Code.parseHexString(b, 5, 1));
    }
    if (msg instanceof _ZFCMsg && b.length < _ZFCMsg.FC_SIZE) {
      throw new TTCTextLengthException("file control message too short.", String.valueOf(b.length), false);
    }
    msg.fromBytes(b);
    return msg;
  }

  //---- field helpers: fixed-size fields, zero-padded; trailing zero bytes are dropped on read ----
  static void put(byte[] b, int off, int size, byte[] v) {
    if (v == null) return;
    System.arraycopy(v, 0, b, off, Math.min(size, v.length));
  }

  static byte[] get(byte[] b, int off, int size) {
    int n = size;
    while (n > 0 && b[off + n - 1] == 0) n--;
    if (n == 0) return null;
    byte[] v = new byte[n];
    System.arraycopy(b, off, v, 0, n);
    return v;
  }

  static void putInt(byte[] b, int off, int v) {
    b[off] = (byte) (v >> 24);
    b[off + 1] = (byte) (v >> 16);
    b[off + 2] = (byte) (v >> 8);
    b[off + 3] = (byte) v;
  }

  static int getInt(byte[] b, int off) {
    return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
  }
}
