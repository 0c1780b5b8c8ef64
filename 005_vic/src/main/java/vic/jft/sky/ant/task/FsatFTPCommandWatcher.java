/*
 * Timer contract shared by the plain and TLS FTP clients, letting callers arm, cancel, query and
 * release the per-command timeout without knowing which client they hold.
 */
package vic.jft.sky.ant.task;

/**
 * FsatFTPCommandWatcher interface<br>
 * FTPコマンドのタイムアウト処理のインターフェースです。
 */
public interface FsatFTPCommandWatcher { // FTPクライアントにタイマーを付加するためのinterface
  public void setDebug(boolean debug);
  public boolean isDebug();
  public void setIdleTimerValue(int timerValue);
  public int getIdleTimerValue();
  public void setTimer();
  public void setTimer(Object fireObject);
  public void setTimer(int timerValue, Object fireObject);
  public int getTimerValue();
  public void cancelTimer();
  public void cleanupTimer();
}
