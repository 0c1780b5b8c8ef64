/*
 * Shares one listening ServerSocket among several ProxyServerSocket users and passes each accepted
 * connection to a user waiting in the accept queue. The constructor binds the socket and starts an
 * accept thread that runs run(). Users join with addUser, ask for a connection with addAccept and
 * leave with removeUser. Each accepted socket is wrapped as a ProxySocket and held in useSocTable
 * until disconnected removes it. The factory's release closes the listener only when the user
 * table and the socket table are both empty, so removeUser and disconnected each retry it while
 * holding the factory's monitor.
 */
package vic.jplan.net.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import vic.jplan.util.J2Thread;
import vic.jplan.util.Queueing;
import vic.jplan.util.TraceLog;

class _MultiServerSocket implements Runnable{
	
	/** ServerSocketFactory */
	private _ServerSocketFactory	ssf = null;
	
	/** listenn中のポート履歴テーブル. ServerSocketを共有 */
	private java.util.Vector	useTable = new java.util.Vector();
	/** connect中のSocket履歴テーブル. ServerSocketを共有 */
	private java.util.Vector	useSocTable = new java.util.Vector();
	
	/** accept処理用 キュー */
	private Queueing		acceptQueue = new Queueing();
	
	/** クローズフラグ  高速化のためboolean */
	private boolean			close = false;
	/**
	 * Set by close() before the listener is shut, and cleared by the accept thread when it sees
	 * that shutdown.
	 */
	private boolean			closing = false;
	
	/** ServerSocketオブジェクト */
	private ServerSocket 	ss = null;
	
	/**
	 * Binds at once, so a port already in use fails here with IOException before any thread
	 * starts; the yield gives the new accept thread a chance to reach accept().
	 */
	public _MultiServerSocket(int port, int backlog, InetAddress addr, _ServerSocketFactory arg_ssf) throws IOException{
		ss = new ServerSocket(port, backlog, addr);
		this.ssf = arg_ssf;
		
		J2Thread	accepter = new J2Thread(this);
		accepter.start();
		Thread.yield();
	}
	
	
	public int getSoTimeout() throws java.io.IOException{
		return ss.getSoTimeout();
	}

	public void setSoTimeout(int timeout) throws java.net.SocketException{
		ss.setSoTimeout(timeout);
	}

	
	public int getLocalPort(){
		return ss.getLocalPort();
	}
	
	public InetAddress getInetAddress(){
		return ss.getInetAddress();
	}
	
	
	public String toString(){
		return super.toString() + ",close=" + close;
	}
	
	
/********************************************************/
/********************************************************/
/**															*/
/**   ServerSocket 共有			    							*/
/**															*/
/********************************************************/
/********************************************************/
	/**
	 * socket 共有開始. 共有テーブル登録.
	 */
	protected void addUser(ProxyServerSocket pss){
		synchronized (useTable){
			useTable.addElement(pss);
		}
	}
	
	
	/**
	 * ProxyServerSocket 共有解除.
	 */
	protected void removeUser(ProxyServerSocket pss) throws IOException{
		
		// acceptQueueから削除するだけで何も状況を変化させる必要なし(未Acceptのため)
		synchronized(acceptQueue){
			// fireClosed is sent only when the user was actually queued, so a user with no pending
			// accept gets no close event.
			int num = acceptQueue.search(pss);
			if (num != -1){
				acceptQueue.removeElementAt(num);
				pss.fireClosed();
			}
		}
		
		synchronized(ssf){
			int		userTableCnt = 0;
			synchronized(useTable){
				useTable.removeElement(pss);
				// The count is read under the same useTable lock as the removal, so it already
				// reflects this removal when checked below.
				userTableCnt = countUser();
			}
			if (userTableCnt == 0){			// 自分が最後の使用者. 放っておいたら勝手に切れるものも強制close.
				synchronized(useSocTable){
					// The flag is set before release so that, if release declines because sockets
					// are still alive, disconnected sees it and retries release when the last
					// socket leaves.
					setClose(true);										// close予定と見せる
					// Example: the last user leaves while 2 sockets are live; release sees 0 users
					// and 2 sockets and keeps listening, and the listener closes only after
					// disconnected has emptied the socket table.
					ssf.release(this);									// close(listen停止) かも.
				}
			}else{
				TraceLog.println(TraceLog.WARNER, "CANCELED release() port " + this.getLocalPort() +
						" because " + countUser() + " user exists.", this);
			}
		}
		
	}
	
	
	/**
	 * 現在の共有カウントを返す.
	 */
	protected int countUser(){
		return useTable.size();
	}
	
	protected int countUserSoc(){
		return useSocTable.size();
	}
	
/********************************************************/
/********************************************************/
/**															*/
/**   ServerSocket コネクション状態								*/
/**															*/
/********************************************************/
/********************************************************/
	
	/**
	 * ServerSocket を閉じる
	 */
	public void close() throws IOException{
		// The flag is set before the socket is closed so that the accept thread, whose accept()
		// then fails, takes the shutdown path and exits; the one-second sleep gives that thread
		// time to finish.
		TraceLog.println(TraceLog.DEBUG_1, "CALLED close()", this);
		setClose(true);
		closing = true;
		ss.close();
		try{Thread.sleep(1000);}catch(Exception e){}
	}
	

	public boolean isClosed(){
		return close;
	}
	
	/**
	 * The factory's get clears this flag to reuse a listener that a departing last user marked for
	 * closing but that release left open.
	 */
	public void setClose(boolean v){
		close = v;
	}
	
	
/********************************************************/
/********************************************************/
/**															*/
/**   接続要求受付									    */
/**															*/
/********************************************************/
/********************************************************/
	/**
	 * Accept要求
	 */
	protected void addAccept(ProxyServerSocket pss){
		// The queued user receives the next connection the accept thread takes; while the queue is
		// empty, incoming connections are refused.
		synchronized(acceptQueue){
			acceptQueue.push(pss);
		}
	}
	
	
	/**
	 * Socketをputする.
	 */
	protected void connected(Socket soc){
		synchronized(ssf){
			synchronized(useSocTable){
				useSocTable.addElement(soc);
			}
		}
	}

	/**
	 * Socketを取り除く.
	 */
	protected void disconnected(Socket soc){
		synchronized(ssf){
			synchronized(useSocTable){
				// A socket that is unknown or already removed is ignored, so a second call for the
				// same socket has no effect.
				if (! useSocTable.contains(soc)) return;							// 無ければ何もしない
				useSocTable.removeElement(soc);
				// Release is retried only after the close flag has been set, meaning no users
				// remain but live sockets kept the listener open.
				if (!isClosed()) return;
				
				// disconnectedを見越して(未release状態)でrelease()したものの、
				// 最後のSocketがdisconnectedになって切れたが、まだServerSocketがclose状態のまま.
				// ここで、このタイミングで自分が終わるしかない.
				TraceLog.println(TraceLog.WARNER, "Try release port " + this.getLocalPort() +
						" because connected Socket closed and ServerSocket still closed. ", this);
				try{
					ssf.release(this);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}
	
/********************************************************/
/********************************************************/
/**															*/
/**    accept処理ループスレッド							*/
/**															*/
/********************************************************/
/********************************************************/
	
	public void run(){
		Socket	soc = null;
		
		while(true){
			try{
				// Blocks until a client connects or the socket is closed; an SO timeout, if set,
				// also ends the wait with an exception.
				soc = ss.accept();
				
				TraceLog.println(TraceLog.INFORMATION, ">>>accepted.", this);
				
			}catch(Throwable ex){
				
				// Every queued user is told of the failure but stays queued; unless the close flag
				// is set, the loop then goes back to accept.
				if (isClosed()){
					TraceLog.println(TraceLog.INFORMATION, "ServerSocket Closed." +
							" localport=" + getLocalPort(), this);
					closing = false;							// 正常終了.
				}else{
					TraceLog.println(TraceLog.WARNER, "accept failed.", this, ex);
				}
				
				// 初期化が失敗したものは、操作不可になるので、待ちクライアントすべてにエラー通知する.
				Object[] waiting = acceptQueue.toArray();		// 通知はロック外で(ロック順序はmaster→acceptQueue)
				for(int i=0; i < waiting.length; i++){
					ProxyServerSocket pss = (ProxyServerSocket)waiting[i];
					pss.fireThrowable(ex);
				}
				
				// 終了時点は逃げない.
				if (isClosed()) break;
				continue;
			}
			
			
			ProxySocket 	ps = null;
			ProxyServerSocket pss = null;
			// アクセプタとセット
			synchronized(acceptQueue){
				// The emptiness check and the pop share one lock, so the queue cannot be emptied
				// between them.
				if (acceptQueue.empty()){
					String ip = soc.getInetAddress().getHostAddress();
					TraceLog.println(TraceLog.WARNER, "connection refusing " +
							"(From:" + ip + ").", this);
					try{soc.close();}catch(Exception e){}		// 受付しないのでクローズ
				}else{
					TraceLog.println(TraceLog.DEBUG_1, "connection accepted . ", this);
					
					ps = new ProxySocket(this, soc);			// ProxySocket作成
					// Registering the socket before handing it out makes it count in release, so
					// the listener stays open while the socket is alive.
					connected(ps);								// 状態管理位置(binding)
					
					pss = (ProxyServerSocket)acceptQueue.pop();	// Accept位置取り出し
				}
			}
			// 接続あり. 戻り値オブジェクトを渡して、動作開始
			if (pss != null) {
				// pss is non-null only in the accepted branch, so a refused connection notifies
				// nobody.
				pss.fireAccept(ps);
			}
			soc = null;
			pss = null;
			ps = null;
		}
		return;
	}
}
