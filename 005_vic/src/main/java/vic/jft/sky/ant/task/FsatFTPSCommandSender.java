/*
 * Counterpart of the plain timed client built on FTPSClient: the same idle timer wraps every
 * sendCommand, with the listener as fire object and a cancel in finally. The protocol string and
 * the implicit flag are passed straight to FTPSClient. Both connect overloads also log the
 * negotiated cipher suite and protocol when the control socket is an SSLSocket, and any error
 * while reading the session is ignored.
 */
package vic.jft.sky.ant.task;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocket;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.commons.net.ftp.FTPSClient;

import vic.jplan.timer.SimpleTimer;
import vic.jplan.timer.TimerEventListener;

/**
 * FsatFTPSCommandSender クラス<br>
 * FTPSClientクラスにコマンド送信のタイマー機能を附加したクラスです。
 */
public class FsatFTPSCommandSender 
  extends FTPSClient 
  implements FsatFTPCommandWatcher {
  private boolean debug = false;
  private SimpleTimer timer    = null;
  private TimerEventListener tel = null;
  /**
   * Per-command idle timeout; zero or negative means the timer is never started.
   */
  private int idleTimerValue = 0;

  /**
   * FsatFTPSCommandSender インスタンス生成。
   */
  public FsatFTPSCommandSender(TimerEventListener tel, String protocol)
    throws NoSuchAlgorithmException {
    // FTPSClient uses protocol to obtain an SSLContext; an unknown name raises
    // NoSuchAlgorithmException.
    super(protocol);
    this.tel = tel;
    this.timer = new SimpleTimer(tel);
  }

  public FsatFTPSCommandSender(TimerEventListener tel, String protocol, 
                               boolean isImplicit) 
    throws NoSuchAlgorithmException {
    // isImplicit true means TLS from the first byte; false means explicit TLS negotiated with
    // AUTH.
    super(protocol, isImplicit);
    this.tel = tel;
    this.timer = new SimpleTimer(tel);
  }


  /**
   * デバッグモードを設定します。
   */
  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  /**
   * デバックメッセージ出力を行い際、チェックとして使用します。
   */
  public boolean isDebug() {
    return debug;
  }

  /**
   * FTPコマンド送信のタイムアウト値をセットします。
   */
  public void setIdleTimerValue(int timerValue) {
    idleTimerValue = timerValue;
  }

  /**
   * FTPコマンド送信のタイムアウト値をフェッチします。
   */
  public int getIdleTimerValue() {
    return idleTimerValue;
  }

  /**
   * idleTimerValueを設定値にタイマーをセットします。
   */
  public void setTimer() {
    // Non-positive values count as infinite, so only a debug line is written.
    if(idleTimerValue > 0) {
      timer.setTimer(idleTimerValue);
      if(debug)
        AppBase.debug("idle timer start.[" + idleTimerValue + "]");
    } else { 
      if(debug)
        AppBase.debug("idleTimerValue means infinite. so we don't start Timer. [" + idleTimerValue + "]");
    }
  }

  /**
   * idleTimerValueを設定値にタイマーをセットします。
   * タイマー発火時に通知するオブジェクトを引数で渡します。
   * 引数：(fire object)
   */
  public void setTimer(Object fireObject) {
    if(idleTimerValue > 0) {
      timer.setTimer(idleTimerValue, fireObject);
      if(debug)
        AppBase.debug("idle timer start.[" + idleTimerValue + "]");
    } else { 
      if(debug)
        AppBase.debug("idleTimerValue means infinite. so we don't start Timer. [" + idleTimerValue + "]");
    }
  }

  /**
   * 引数の設定値でタイマーをセットします。
   * 引数：(int: FTP command timer value)
   * 　　　(fire object)
   */
  public void setTimer(int timerValue, Object fireObject) {
    if(timerValue > 0) {
      timer.setTimer(timerValue, fireObject);
      if(debug)
        AppBase.debug("timer start.[" + timerValue + "]");
    } else { 
      if(debug)
        AppBase.debug("set timerValue means infinite. so we don't start Timer. [" + timerValue + "]");
    }
  }

  /**
   * タイマーの設定値を返します。タイマーが無い場合は0を返します。
   */
  public int getTimerValue() {
    // Returns 0 once cleanupTimer has cleared the timer.
    if(timer != null)
      return timer.getTimerValue();
    return 0;
  }

  /**
   * タイマーをキャンセルします。
   */
  public void cancelTimer() {
    if(timer != null) {
      timer.cancelTimer();
      if(debug)
        AppBase.debug("Timer canceled.");
    }
  }

  /**
   * タイマーのクリーンアップを行います。
   */
  public void cleanupTimer() {
    // Logged at info level whether or not debug is set.
    AppBase.info("@@@@@ cleanup timer!!");
    if(timer != null) {
      timer.cleanup();
      timer = null;
      if(debug)
        AppBase.info("Timer cleanuped.");
    }
  }
  
  /**
   * FTPコマンドを送信します。
   * コマンド送信前にタイマーをセットし、送信後成功/例外発生にかかわらずタイマーをキャンセルします。
   * 引数/戻値はコマンド送信メソッドと同様。
   */
  public int sendCommand(String command,
                         String args) throws IOException {
    try {
      // Clearing a leftover timer first gives each command a fresh full interval.
      cancelTimer();
      setTimer(tel);
      if(debug)
        AppBase.info(">>>" + command + " " + args);
      // The finally block stops the timer on both a normal reply and an IOException.
      return super.sendCommand(command, args);
    } finally {
      cancelTimer();
    }
  }


  /**
   * FTPサーバに接続し、選択された暗号スイートとプロトコルをログ出力します。
   */
  public void connect(String hostname, int port)
    throws SocketException, IOException {
    super.connect(hostname, port);
    // ここでsessionの情報を取得できる
    if (_socket_ instanceof SSLSocket) {
      // Errors while reading the session are swallowed, so logging never turns a successful
      // connect into a failure.
      try {
	AppBase.info("Selected CipherSuite :" +
		       ((SSLSocket)_socket_).getSession().getCipherSuite());
	AppBase.info("Selected Encryption Protocol :" +
		       ((SSLSocket)_socket_).getSession().getProtocol());
      } catch (Exception e) { }
    }
  }

  /**
   * ローカルアドレスを指定してFTPサーバに接続し、
   * 選択された暗号スイートとプロトコルをログ出力します。
   */
  public void connect(String hostname, int port, InetAddress localAddr,
                      int localPort)
    throws SocketException, IOException {
    // Same as the two-argument connect, but binds the local end to localAddr and localPort.
    super.connect(hostname, port, localAddr, localPort);
    // ここでsessionの情報を取得できる
    if (_socket_ instanceof SSLSocket) {
      try {
	AppBase.info("Selected CipherSuite :" +
		       ((SSLSocket)_socket_).getSession().getCipherSuite());
	AppBase.info("Selected Encryption Protocol :" +
		       ((SSLSocket)_socket_).getSession().getProtocol());
      } catch (Exception e) { }
    }
  }
  
}
