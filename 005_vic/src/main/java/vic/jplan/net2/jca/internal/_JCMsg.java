package vic.jplan.net2.jca.internal;

import java.io.UnsupportedEncodingException;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.jca.result.PasswordError;
import vic.jplan.net.jca.result.TextCountError;
import vic.jplan.net2.jca.ApplicationIdException;
import vic.jplan.net2.jca.DataCount1InvalidException;
import vic.jplan.net2.jca.DataCount2InvalidException;
import vic.jplan.net2.jca.JResultCodeException;
import vic.jplan.net2.jca.JcaLayer2;

/**
 * A control message. Every control message has the same 46 characters, in the unified encoding,
 * and is padded with blanks to the communication text size of the layer:
 * <pre>
 *  0-1    application id: "AA" sent by the caller (client), "BB" sent by the centre (server)
 *  2-3    request type: 01 STREQ, 02 RSREQ, 03 EDREQ, 10 STANS, 20 EDANS, 90 END
 *  4-9    centre code (the layer's station code)
 *  10-15  requester code (the layer's remote station code)
 *  16-21  password
 *  22     mode of the caller: 'S' sends, 'R' receives
 *  23-30  file name (data item code)
 *  31-32  result code (00 normal, 10 no file, 20 password, 30 text count, 99 other)
 *  33-38  data count 1: texts (RSREQ and the STANS answering it: first text to send)
 *  39-44  data count 2: records
 *  45     blank
 * </pre>
 * Text fields are blank-padded. Both sides write the codes in the same fields, so the centre
 * reads its own code from the centre code field.
 */
public abstract class _JCMsg extends _JMsg {
  public static final String CALLER = "AA";
  public static final String CENTER = "BB";
  public static final String STREQ = "01";
  public static final String RSREQ = "02";
  public static final String EDREQ = "03";
  public static final String STANS = "10";
  public static final String EDANS = "20";
  public static final String END = "90";

  /** Characters of a control message before its padding. */
  public static final int SIZE = 46;

  protected String type = null;
  protected String appId = null;
  protected String center = "";
  protected String requester = "";
  protected String password = "";
  protected String mode = "";
  protected String fileName = "";
  protected String result = "00";
  protected String dataCount1 = "";
  protected String dataCount2 = "";

  protected _JCMsg(String type) {
    this.type = type;
  }

  public String getType() { return type; }

  public String getEvent(JcaLayer2 layer) {
    return "e" + type;
  }

  /**
   * The result code the peer sent.
   */
  public ResultCode getResultCode() {
    if ("00".equals(result)) return new NormalCode();
    if ("10".equals(result)) return new NoFile();
    if ("20".equals(result)) return new PasswordError();
    if ("30".equals(result)) return new TextCountError();
    return new OtherError(result);
  }

  /**
   * Sets the fields from the layer's session and the file.
   */
  public void edit(JcaLayer2 layer, FileInfoContainer fic) throws Exception {
    appId = layer.isServer() ? CENTER : CALLER;
    center = valueOf(layer.getStationCode());
    requester = valueOf(layer.getRemoteStationCode());
    password = valueOf(layer.getPassword());
    if (layer.getCurrentMode() != null) {
      boolean callerSends = layer.getCurrentMode().isSend() != layer.isServer();
      mode = callerSends ? "S" : "R";
    }
    if (fic == null) return;
    fileName = valueOf(fic.getFileName());
    if (fic.getResultCode() != null && fic.getResultCode().getCode() != null) {
      result = fic.getResultCode().getCode();
    }
    TextCounter tc = fic.getTextCounter();
    if (tc != null) {
      dataCount1 = String.valueOf(tc.getTextCount());
      dataCount2 = String.valueOf(tc.getRecordCount());
    }
  }

  /**
   * Checks the form of a received message: the application id of the peer, a two-digit result
   * code and numeric data counts (data count 2 only when the layer checks it).
   */
  public void validate(JcaLayer2 layer) throws Exception {
    String peer = layer.isServer() ? CALLER : CENTER;
    if (!peer.equals(appId)) throw new ApplicationIdException("application id is invalid.", appId);
    if (!isNumber(result) || result.length() != 2) throw new JResultCodeException("result code is invalid.", result);
    if (dataCount1.length() > 0 && !isNumber(dataCount1)) {
      throw new DataCount1InvalidException("data count 1 is invalid.", dataCount1, dataCount2);
    }
    if (layer.isDataCount2Check() && dataCount2.length() > 0 && !isNumber(dataCount2)) {
      throw new DataCount2InvalidException("data count 2 is invalid.", dataCount1, dataCount2);
    }
  }

  /**
   * Checks the received message against the layer and the file.
   */
  public ResultCode check(JcaLayer2 layer, FileInfoContainer fic) {
    return new NormalCode();
  }

  /** The message, padded with blanks to the communication text size. */
  public byte[] encode(JcaLayer2 layer) throws UnsupportedEncodingException {
    StringBuffer sb = new StringBuffer(SIZE);
    sb.append(appId).append(type);
    field(sb, center, 6);
    field(sb, requester, 6);
    field(sb, password, 6);
    field(sb, mode, 1);
    field(sb, fileName, 8);
    field(sb, result, 2);
    field(sb, dataCount1, 6);
    field(sb, dataCount2, 6);
    field(sb, "", 1);
    int size = Math.max(SIZE, layer.getComTextSize());
    while (sb.length() < size) sb.append(' ');
    return sb.toString().getBytes(MessageItem.getUnifiedEncodeType());
  }

  void fromBytes(byte[] b) throws vic.jplan.util.DecodeException {
    bytes = b;
    String s;
    try {
      s = new String(b, 0, SIZE, MessageItem.getUnifiedEncodeType());
    } catch (UnsupportedEncodingException e) {
      throw new vic.jplan.util.DecodeException(e, e.getMessage());
    }
    appId = s.substring(0, 2);
    type = s.substring(2, 4);
    center = s.substring(4, 10).trim();
    requester = s.substring(10, 16).trim();
    password = s.substring(16, 22).trim();
    mode = s.substring(22, 23).trim();
    fileName = s.substring(23, 31).trim();
    result = s.substring(31, 33).trim();
    dataCount1 = s.substring(33, 39).trim();
    dataCount2 = s.substring(39, 45).trim();
  }

  /** True when the caller sends the file. */
  public boolean isCallerSend() { return "S".equals(mode); }

  public int getDataCount1() { return dataCount1.length() == 0 ? 0 : Integer.parseInt(dataCount1); }
  public int getDataCount2() { return dataCount2.length() == 0 ? 0 : Integer.parseInt(dataCount2); }

  static String valueOf(MessageItem mi) {
    return (mi == null) ? "" : mi.getStringTrim();
  }

  private static void field(StringBuffer sb, String v, int size) {
    if (v.length() > size) v = v.substring(0, size);
    sb.append(v);
    for (int i = v.length(); i < size; i++) sb.append(' ');
  }

  private static boolean isNumber(String s) {
    if (s.length() == 0) return false;
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isDigit(s.charAt(i))) return false;
    }
    return true;
  }
}
