/*
 * Holds the process-wide standby or service mode as static state and settles it at startup by
 * asking a mirror agent over an AOMChannel. getServiceMode takes the flag lock, calls getMode
 * remotely, and retries every three seconds while the reply is -1. A STANDBY_MODE reply, or any
 * failure other than an invalid mirror, switches this process to SERVICE_MODE.
 */
package vic.jplan.sys;

import java.util.Properties;

/**
 * 待機系サーバのモードを一元管理する。
 * 待機系サーバの待機/サービスモードを表現する。
 *
 */
final class AOMMasterAgentMode {

  /**
   * 待機中を表す。
   */
  public final static int STANDBY_MODE = 0;
  /**
   * サービス中を表す。
   */
  public final static int SERVICE_MODE = 1;

  static int Mode = STANDBY_MODE;
  static Boolean Lock = true;
  static boolean LockWord = false;

  private AOMMasterAgentMode(){}

  protected static int lock(){

    synchronized( Lock ){

      if( LockWord ){

        return -1;

      }else{

        LockWord = true;
        return 0;

      }

    }

  }

  protected static void unlock(){

    synchronized( Lock ){

      LockWord = false;

    }

  }

  protected static int getMode(){

    return Mode;

  }

  protected static void setMode( int m ){

    Mode = m;

  }

  protected static void getServiceMode( AOMChannel ch, Properties p ){

    Integer m = null;

    for( ;; ) {
      // Spins without sleeping while another caller holds the flag.
      if ( lock() != 0 )
        continue;

      Object[] para = new Object[ 1 ];
      para[ 0 ] = p;

      try{
        m = (Integer) ch.call("getMode",para);

      } catch ( AOMInvalidMirrorException e ) {

        try {
          ch.close();
        } catch (Exception ex) {
        }

        AOM.trace(AOM.FATAL, e, "getMode error.");
        System.exit(9);

      } catch ( Exception e ) {
        AOM.trace(AOM.WARNING, e, "getMode error.");
        m = STANDBY_MODE;
      }

      // Only -1 causes a retry; the lock is released before the sleep, so it is free during the
      // wait.
      if (m.intValue() != -1)
        break;

      unlock();

      try { Thread.sleep(3000); } catch( Exception e ){}
    }

    if( m.intValue() == STANDBY_MODE ){

      AOM.trace( AOM.INFO,null,"Mirror Master Agent in STANDBY_MODE." );

      Mode = SERVICE_MODE;

    }

    unlock();

  }

}
