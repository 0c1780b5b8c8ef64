/*
 * Gives detail-window control panels a servlet connection and sends each servlet response to one
 * of two hooks on the Swing event thread. startControl creates the connection and registers this
 * panel as its listener. stopControl disconnects it and removes the toolbar listeners. Each
 * response is queued and later taken off the queue on the event thread. It goes to
 * errorResReceived on a transport failure or when the server reports a failed result, and to
 * successResReceived otherwise. Subclasses override these two hooks, which do nothing here.
 */
package vic.jft.monitor.mainte.detail;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;

import javax.swing.SwingUtilities;

import vic.jft.message.FmJftMonitorMsg;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.servlet.event.ServletConnectionListener;
import vic.jplan.util.Queueing;

/**
 * 詳細ウィンドウ内のコントロールパネルの抽象クラスです。
 *
 */
public abstract class FAbstractDtlComControlPanel extends FAbstractDtlControlPanel implements ServletConnectionListener {
  
  /** Servlet接続ハンドラ */
  protected ServletConnection servletConn; 	
  /** ServletConnectionEventのキュー */
  protected Queueing eventQue = new Queueing();	
  
  /**
   * 親クラスのstartControlのオーバライドです。
   * Servletコネクションの初期化を行ないます。
   *
   * @return true:開始成功 false:失敗
   * @throws RuntimeException 例外発生時
   */
  public boolean startControl(){
    // The connection must exist before super.startControl runs, and before any request.
    servletConn = new ServletConnection();    
    servletConn.addServletConnectionListener(this);    
    return super.startControl();    
  }

  /**
   * 親クラスのstopControlのオーバライドです。
   * 廃棄処理を行ないます。
   *
   * @exception RuntimeException 例外発生時
   */
  public void stopControl(){
    servletConn.disconnectServlet();
    toolBarPanel.removeToolBarChangeListenerList();    
    super.stopControl();
    
  }
  
  /**
   * servletConnectionListenerでの成功時処理を行ないます。
   *
   * @param e 結果
   * @exception RuntimeException 例外発生時
   */
  protected void successResReceived(ServletConnectionEvent e) {
  }
      
  /**
   * servletConnectionListenerでの失敗時処理を行ないます。
   *
   * @param e エラー
   * @exception RuntimeException 例外発生時
   */
  protected void errorResReceived(ServletConnectionEvent e) {
  }
  
  /** イベントキャッチを行ないます。
   *
   * @param event イベント
   * @exception RuntimeException 例外発生時
   */
  public void servletResReceived(ServletConnectionEvent event) {
      
    // One event is pushed for each invokeLater below, so each scheduled run takes exactly one
    // event off the queue.
    eventQue.push(event);
    Runnable monitorSetter = new Runnable() {
      public void run(){
        ServletConnectionEvent e = (ServletConnectionEvent)eventQue.pop();
        	
        if ( !e.isOk() ) {
          Exception exception = e.getException();
          System.out.println("Class:FAbstractControlPanel Method:servletResReceived Exception:"+exception);
        // FileNotFoundException is tested first because it is itself an IOException and would
        // otherwise get the general connect error. An EOFException is also an IOException but is
        // excluded from the connect-error branch, so it gets its own message.
        if (exception instanceof FileNotFoundException)
	   showErrDlg("ERR_NOTFOUND_SERVLET"); 
        else if (exception instanceof ConnectException ||
	   (exception instanceof IOException && !(exception instanceof EOFException)))
	  showErrDlg("ERR_CONNECT_SERVLET");
        else if (exception instanceof EOFException)
	  showErrDlg("ERR_EOF_SERVLET");
        else
	  showErrDlg("ERR_CONNECT_ELSE");
               		
	  // A transport failure has no usable response, so only the error hook runs.
	  errorResReceived(e);
	  return;
        }
			
        // サーバ側で処理エラー発生時
        FmJftMonitorMsg msg = (FmJftMonitorMsg)e.getResponse();
	// A server-side failure calls the error hook without showing a dialog here.
	if (!msg.getResult() ){
          errorResReceived(e);
          return;
        }

        successResReceived(e);
      }
    };

    SwingUtilities.invokeLater(monitorSetter);
  }
}
