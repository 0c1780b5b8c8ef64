package vic.jplan.net.zgk.result;

import vic.jplan.net.ResultCode;

/**
 * Result code of the procedure. On the line it is one byte: 0x00 is the normal end, 0x1n a
 * result of the control (session) messages, 0x2n a result of the file control messages.
 */
public class ZResultCode extends ResultCode {
  private byte value = 0;

  protected ZResultCode(int value, String message) {
    super(Integer.toHexString(0x100 | value).substring(1), message);
    this.value = (byte) value;
  }

  /** The line byte. */
  public byte[] getBytes() { return new byte[] { value }; }

  /** True for a result of the file control messages (STANS, EDANS). */
  public boolean isFCResult() { return (value & 0xf0) == 0x20; }

  /**
   * The result code of a line byte; an unknown byte gives OtherError.
   */
  public static ZResultCode valueOf(byte b) {
    switch (b & 0xff) {
      case 0x00: return new NormalCode();
      case 0x11: return new StationCodeError();
      case 0x12: return new RemoteStationCodeError();
      case 0x13: return new PasswordError();
      case 0x14: return new ModeError();
      case 0x15: return new UnableChangeMode();
      case 0x16: return new AppIdError();
      case 0x17: return new OutOfService();
      case 0x18: return new MsgSegmentError();
      case 0x21: return new FileNameError();
      case 0x22: return new NoFile();
      case 0x23: return new DuplicateFile();
      case 0x24: return new AccessKeyError();
      case 0x25: return new CompIdError();
      case 0x26: return new TextCountError();
      case 0x27: return new RecordCountError();
      case 0x28: return new RecordSizeError();
      case 0x29: return new RecordIdError();
      default: return new OtherError();
    }
  }
}
