package vic.jft.sky.ant.task;

import java.security.NoSuchAlgorithmException;

import org.apache.commons.net.ftp.FTPClient;

import vic.jplan.timer.TimerEventListener;

/**
 * FsatCreator クラス<br>
 * FTPClient及びFTPSClientインスタンスを生成するクラスです。
 */
public class FsatCreator {

  /**
   * FTPClientインスタンスを生成します。
   * <p>
   * FTPCommandSender(FsatFTPCommandSenderクラス)インスタンスを返します。
   * </p>
   * 引数：(TimerEventListener) タイマーイベントを受け取るクラス
   * 戻り値： FTPClient(FsatFTPCommandSenderクラス)
   */
  public FTPClient getFTPClient(TimerEventListener tel) {
    // Plain FTP client whose commands run under a SimpleTimer that notifies tel.
    return new FsatFTPCommandSender(tel);
  }


  /**
   * FTPSCommandSenderインスタンスを生成します。
   * <p>
   * FTPSCommandSenderインスタンスを返します。
   * </p>
   * 引数：(TimerEventListener) タイマーイベントを受け取るクラス
   *       (String) Protocol
   * 戻り値： FTPClient(FsatFTPSCommandSenderクラス)
   */
  public FTPClient getFTPClient(TimerEventListener tel, String protocol) 
    throws NoSuchAlgorithmException {
    // The protocol string goes to the FTPSClient constructor, which raises
    // NoSuchAlgorithmException when the JVM does not provide it.
    return new FsatFTPSCommandSender(tel, protocol);
  }


  /**
   * FTPSCommandSenderインスタンスを生成します。
   * <p>
   * FTPSCommandSenderインスタンスを返します。
   * </p>
   * 引数：(TimerEventListener) タイマーイベントを受け取るクラス
   *       (String) Protocol
   *       (boolean) Implicit FTPS over TLS (true).
   *                 FTPS over TLS using AUTH SSL|TLS(false).
   * 戻り値： FTPClient(FsatFTPSCommandSenderクラス)
   */
  public FTPClient getFTPClient(TimerEventListener tel, String protocol, 
                               boolean isImplicit) 
    throws NoSuchAlgorithmException {

    // true means TLS starts as soon as the connection opens; false means explicit TLS negotiated
    // through AUTH.
    return new FsatFTPSCommandSender(tel, protocol, isImplicit);
  }

}
