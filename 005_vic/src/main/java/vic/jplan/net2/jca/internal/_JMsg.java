package vic.jplan.net2.jca.internal;

import java.io.UnsupportedEncodingException;

import vic.jplan.net.MessageItem;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.jca.RequestTypeException;
import vic.jplan.util.DecodeException;

/**
 * A message of the procedure as it goes over the line. A message whose first two characters (in
 * the unified encoding) are the application id "AA" or "BB" is a control message (_JCMsg); any
 * other message is a data text, which is the file data itself. Data texts leave with the max
 * text size of the layer, the last one padded with zero bytes. This class is a data text; decode
 * gives the message of the bytes.
 */
public class _JMsg {
  protected byte[] bytes = null;

  protected _JMsg() {
  }

  protected _JMsg(byte[] b) {
    bytes = b;
  }

  /** The whole message as received. */
  public byte[] getBytes() { return bytes; }

  /** The data of a data text: the whole message. */
  public byte[] getData() { return bytes; }

  /** The event the message raises in the layer: "eDT" for a data text. */
  public String getEvent(JcaLayer2 layer) {
    return "eDT";
  }

  /**
   * The data padded with zero bytes to size.
   */
  public static byte[] encode(byte[] data, int size) {
    byte[] b = new byte[size];
    System.arraycopy(data, 0, b, 0, Math.min(size, data.length));
    return b;
  }

  /**
   * The message of the bytes: a data text, or the control message of the request type.
   * RequestTypeException when the application id is there but the request type is unknown.
   */
  public static _JMsg decode(byte[] b, JcaLayer2 layer) throws DecodeException {
    if (b.length < _JCMsg.SIZE) return new _JMsg(b);
    String head;
    try {
      head = new String(b, 0, 4, MessageItem.getUnifiedEncodeType());
    } catch (UnsupportedEncodingException e) {
      throw new DecodeException(e, e.getMessage());
    }
    String appId = head.substring(0, 2);
    if (!_JCMsg.CALLER.equals(appId) && !_JCMsg.CENTER.equals(appId)) return new _JMsg(b);
    String type = head.substring(2, 4);
    _JCMsg msg = null;
    if (_JCMsg.STREQ.equals(type)) msg = new _JCStReq();
    else if (_JCMsg.RSREQ.equals(type)) msg = new _JCRsReq();
    else if (_JCMsg.EDREQ.equals(type)) msg = new _JCEdReq();
    else if (_JCMsg.STANS.equals(type)) msg = new _JCStAns();
    else if (_JCMsg.EDANS.equals(type)) msg = new _JCEdAns();
    else if (_JCMsg.END.equals(type)) msg = new _JCEd();
    else throw new RequestTypeException("unknown request type.", type);
    msg.fromBytes(b);
    return msg;
  }
}
