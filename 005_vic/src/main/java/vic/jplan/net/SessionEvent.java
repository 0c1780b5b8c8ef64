package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Tells a listener that a session opened, closed or failed. It carries a message and, for errors,
 * the exception.
 */
public class SessionEvent {
  private Object source = null;
  private String message = null;
  private DException exception = null;

  public SessionEvent(String message) {
    this(null, message);
  }

  public SessionEvent(DException e) {
    this((Object) null, e);
  }

  public SessionEvent(String message, DException e) {
    this.message = message;
    this.exception = e;
  }

  public SessionEvent(Object source, String message) {
    this.source = source;
    this.message = message;
  }

  /**
   * The message is the exception's message.
   */
  public SessionEvent(Object source, DException e) {
    this.source = source;
    this.exception = e;
    if (e != null) this.message = e.getMessage();
  }

  public Object getSource() { return source; }
  public void setSource(Object source) { this.source = source; }

  public String getMessage() { return message; }
  public void setMessage(String message) { this.message = message; }

  public DException getException() { return exception; }
  public void setException(DException e) { this.exception = e; }

  public String toString() {
    return getClass().getName() + "[message=" + message + ",exception=" + exception + "]";
  }
}
