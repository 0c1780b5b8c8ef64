/*
 * Callbacks for a session opening, opened, closed or failed.
 */
package vic.jplan.net;

public interface SessionListener {
  public void sessionOpening(SessionEvent se);
  public void sessionOpened(SessionEvent se);
  public void sessionClosed(SessionEvent se);
  public void sessionError(SessionEvent se);
}
