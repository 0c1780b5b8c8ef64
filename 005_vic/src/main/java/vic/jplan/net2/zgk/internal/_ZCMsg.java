package vic.jplan.net2.zgk.internal;

import java.text.SimpleDateFormat;
import java.util.Date;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;
import vic.jplan.net.zgk.result.NormalCode;
import vic.jplan.net.zgk.result.ZResultCode;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * A control message. After the TTC every control message has the same fields, so that an answer
 * can be made from the request it answers (ZgkLayer2.createSendMsg):
 * <pre>
 *  5      type: 0x00 OPREQ 0x01 OPANS 0x02 CLREQ 0x03 CLANS 0x04 MDREQ 0x05 MDANS
 *               0x10 STREQ 0x11 STANS 0x12 EDREQ 0x13 EDANS 0x14 RSREQ
 *  6      result code (ZResultCode)
 *  7-13   station code of the sender
 *  14-20  station code of the addressee
 *  21-32  password
 *  33     application id
 *  34     mode, 'C' contact or 'R' reference
 *  35-48  session date and time, yyyyMMddHHmmss
 * </pre>
 * Text fields are zero-padded to their size.
 */
public abstract class _ZCMsg extends _ZMsg {
  public static final byte OPREQ = 0x00;
  public static final byte OPANS = 0x01;
  public static final byte CLREQ = 0x02;
  public static final byte CLANS = 0x03;
  public static final byte MDREQ = 0x04;
  public static final byte MDANS = 0x05;
  public static final byte STREQ = 0x10;
  public static final byte STANS = 0x11;
  public static final byte EDREQ = 0x12;
  public static final byte EDANS = 0x13;
  public static final byte RSREQ = 0x14;

  static final int CC_SIZE = 49;

  public byte type = 0;
  public ZResultCode result = new NormalCode();

  protected int procedureType = ZgkLayer2.BASIC_TYPE;
  protected byte[] station = null;
  protected byte[] remoteStation = null;
  protected byte[] password = null;
  protected byte[] applicationId = null;
  protected byte mode = 0;
  protected byte[] dateTime = null;

  protected _ZCMsg(byte type) {
    this.type = type;
  }

  public int getType() { return type & 0xff; }
  public ResultCode getResultCode() { return result; }
  public int getProcedureType() { return procedureType; }

  /** The mode of the message, or null when its byte is neither contact nor reference. */
  public TransferMode getTransferMode() { return TransferMode.fromByte(mode); }

  public String getEvent(ZgkLayer2 layer) {
    return "e" + Integer.toHexString(0x100 | getType()).substring(1);
  }

  /**
   * Sets the fields of the layer's session; messages with more fields add theirs.
   */
  public void edit(ZgkLayer2 layer, FileInfoContainer fic) throws Exception {
    procedureType = layer.getCurrentProcedureType();
    station = bytesOf(layer.getStationCode());
    remoteStation = bytesOf(layer.getRemoteStationCode());
    password = bytesOf(layer.getPassword());
    applicationId = bytesOf(layer.getApplicationId());
    TransferMode tm = layer.getCurrentMode();
    mode = (tm == null) ? (byte) 0 : tm.toByte();
    if (layer.getSessionDateTime() == null) {
      layer.setSessionDateTime(new SessionDateTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
    }
    dateTime = bytesOf(layer.getSessionDateTime());
  }

  /**
   * Checks the received message against the layer. The answers check that they are addressed to
   * this station by the station the layer calls.
   */
  public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
    return new NormalCode();
  }

  /**
   * The station fields of a received answer, against the layer's codes.
   */
  protected ResultCode checkStations(ZgkLayer2 layer) {
    if (!same(remoteStation, layer.getStationCode())) return new vic.jplan.net.zgk.result.StationCodeError();
    if (!same(station, layer.getRemoteStationCode())) return new vic.jplan.net.zgk.result.RemoteStationCodeError();
    return new NormalCode();
  }

  /** Stores the session fields of a received request in the layer. */
  protected void storeSession(ZgkLayer2 layer) {
    layer.setRemoteStationCode(station == null ? null : new StationCode(station));
    layer.setStationCode(remoteStation == null ? null : new StationCode(remoteStation));
    layer.setPassword(password == null ? null : new Password(password));
    layer.setApplicationId(applicationId == null ? new ApplicationId("0") : new ApplicationId(applicationId));
    layer.setSessionDateTime(dateTime == null ? null : new SessionDateTime(dateTime));
  }

  int size() { return CC_SIZE; }

  byte[] toBytes() {
    byte[] b = new byte[size()];
    b[0] = (byte) ((procedureType == ZgkLayer2.PC_TYPE) ? 0x10 : 0x00);
    b[4] = CTRL_MARK;
    b[5] = type;
    b[6] = result.getBytes()[0];
    put(b, 7, 7, station);
    put(b, 14, 7, remoteStation);
    put(b, 21, 12, password);
    put(b, 33, 1, applicationId);
    b[34] = mode;
    put(b, 35, 14, dateTime);
    return b;
  }

  void fromBytes(byte[] b) {
    bytes = b;
    procedureType = super.getProcedureType();
    type = b[5];
    result = ZResultCode.valueOf(b[6]);
    station = get(b, 7, 7);
    remoteStation = get(b, 14, 7);
    password = get(b, 21, 12);
    applicationId = get(b, 33, 1);
    mode = b[34];
    dateTime = get(b, 35, 14);
  }

  static byte[] bytesOf(MessageItem mi) {
    return (mi == null) ? null : mi.getBytes();
  }

  static boolean same(byte[] b, MessageItem mi) {
    byte[] m = (mi == null) ? null : get(pad(mi.getBytes()), 0, 7);
    return java.util.Arrays.equals(b, m);
  }

  private static byte[] pad(byte[] v) {
    byte[] b = new byte[7];
    if (v != null) System.arraycopy(v, 0, b, 0, Math.min(7, v.length));
    return b;
  }
}
