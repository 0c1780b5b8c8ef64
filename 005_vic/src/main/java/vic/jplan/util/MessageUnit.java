package vic.jplan.util;

/**
 * A unit of data that is read from bytes (decode) and written to bytes (encode), such as a record
 * of a file or a message frame.
 */
public abstract class MessageUnit {

  public abstract void decode(byte[] data) throws DecodeException;

  public abstract byte[] encode() throws DException;
}
