package vic.jplan.net2.ntla.idcode;

import java.io.UnsupportedEncodingException;

import vic.jplan.net.ResultCode;

/**
 * An ID code: the two EBCDIC (Cp037) digits that name every message of the procedure. A start
 * message carries the ID code of its file (the file name); end and error messages carry the code
 * of the result. As the result of a file an ID code is its ResultCode.
 * <p>
 * Codes of this tree: 15 normal send start, 20 send data, 30 receive normal end, 31 send normal
 * end, 32 receive interruption end, 33 send interruption end, 40 no data, 90 system error, 91
 * terminal id error. Any other code is the ID code of a file: one whose first digit is 1 starts a
 * file that its sender sends, any other asks the peer for the file.
 */
public class IdCode extends ResultCode {
  static final String ENCODE = "Cp037";

  protected byte[] bytes = null;

  public IdCode(byte[] b) {
    super(toString(b), null);
    bytes = b;
  }

  protected IdCode(byte[] b, String message) {
    super(toString(b), message);
    bytes = b;
  }

  public byte[] getBytes() { return bytes; }

  public String getString() { return getCode(); }

  public String getMessage() {
    return (super.getMessage() == null) ? "ID code " + getCode() : super.getMessage();
  }

  /** A file's ID code and the normal ends are normal. */
  public boolean isNormal() { return true; }

  /** A fatal code ends the session. */
  public boolean isFatal() { return false; }

  /** True when the start message of this code is followed by the data of its sender. */
  public boolean isSendStart() {
    return bytes != null && bytes.length > 0 && bytes[0] == (byte) 0xF1;
  }

  /**
   * The IdCode of the bytes: the class of a known code, or a file's code.
   */
  public static IdCode create(byte[] b) {
    String s = toString(b);
    if (s.equals(NormalSendStart.CODE)) return new NormalSendStart();
    if (s.equals(SendData.CODE)) return new SendData();
    if (s.equals(ReceiveNormalEnd.CODE)) return new ReceiveNormalEnd();
    if (s.equals(SendNormalEnd.CODE)) return new SendNormalEnd();
    if (s.equals(ReceiveInterruptionEnd.CODE)) return new ReceiveInterruptionEnd();
    if (s.equals(SendInterruptionEnd.CODE)) return new SendInterruptionEnd();
    if (s.equals(NoData.CODE)) return new NoData();
    if (s.equals(SystemError.CODE)) return new SystemError();
    if (s.equals(TermIdCodeError.CODE)) return new TermIdCodeError();
    return new IdCode(b);
  }

  /** The Cp037 bytes of the text. */
  public static byte[] bytesOf(String s) {
    try {
      return s.getBytes(ENCODE);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e.toString());
    }
  }

  static String toString(byte[] b) {
    if (b == null) return null;
    try {
      return new String(b, ENCODE).trim();
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e.toString());
    }
  }
}
