package vic.jplan.net.jca;

/**
 * Direction of a transfer as the caller asks for it: "send" or "receive".
 */
public class TransferMode {
  public static final String SEND = "send";
  public static final String RECEIVE = "receive";

  private String mode = null;

  public TransferMode(String mode) {
    this.mode = mode;
  }

  public boolean isSend() { return SEND.equals(mode); }
  public boolean isReceive() { return RECEIVE.equals(mode); }

  public String toString() { return mode; }
}
