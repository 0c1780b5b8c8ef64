package spi.ixsam;

/**
 * STAND-IN for the packet class of the line-device (ixsam) API, which cannot be had. Only the
 * members the UST layers (vic.jplan.net.ust.UstLayer, vic.jplan.net2.ust.UstLayer2) call.
 * A packet holds the data of one send or receive and, after it, the completion fields.
 */
public class IxsamPacket {
  byte[] data = null;
  byte id = 0;
  byte tos = 0;
  int type = 0;
  byte comp = 0;
  int echo = 0;

  public void setData(byte[] b, int len) {
    data = new byte[len];
    System.arraycopy(b, 0, data, 0, len);
  }

  public byte[] getData() { return data; }

  /** Sets the echo value returned with the completion of an asynchronous send. */
  public void setParm(int echo, byte tos, byte comp) {
    this.echo = echo;
    this.tos = tos;
    this.comp = comp;
  }

  /** 0 for data from the peer, 1 for the completion of an asynchronous send. */
  public byte getID() { return id; }
  public byte getTos() { return tos; }
  /** 0 normal; 1 disconnect answer. */
  public int getType() { return type; }
  public byte getComp() { return comp; }
  public int getEcho() { return echo; }
}
