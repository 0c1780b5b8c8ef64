/*
 * Keeps one _MultiServerSocket per port and gives each caller its own ProxyServerSocket registered
 * on it, so several callers share one listener. get creates and binds a new listener, revives one
 * marked closed, or reuses a live one. The listener calls release back, and release removes and
 * closes it only when it has no users and no live sockets. Both methods run under this object's
 * monitor, which the listener also holds when it calls release.
 */
package vic.jplan.net.socket;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Hashtable;

import vic.jplan.util.TraceLog;

public class _ServerSocketFactory{
	
	/** ServerSocket(Multi) 登録テーブル.  複数登録できる.  */
	private Hashtable	mssTable = new Hashtable();
	
	
	public synchronized ProxyServerSocket get(int port, Object master) throws IOException{
		int backlog = 50;			// バックログのデフォルト
		return get(port, backlog, null, master);
	}
	public synchronized ProxyServerSocket get(int port, int backlog, Object master) throws IOException{
		return get(port, backlog, null, master);
	}
	
	/**
	 * 指定ポートの_MultiServerSocketを返す.
	 */
	public synchronized ProxyServerSocket get(int port, int backlog, InetAddress addr, Object master) throws IOException{
		
		_MultiServerSocket mss = (_MultiServerSocket) mssTable.get(port);
		if (mss == null){
			TraceLog.println(TraceLog.DEBUG_1, "get():mss NOTHING.port=" + port, this);

			TraceLog.println(TraceLog.INFORMATION, "start listen. addr:"+ (addr == null? "localhost" : addr.toString()) + ":" + port, this);
			// A null addr makes the socket accept on all local addresses.
			mss = new _MultiServerSocket(port, backlog, addr, this);																				// 無いときは、新規接続
			mssTable.put(port, mss);
			
		}else {
			if (mss.isClosed()){														// すでに切れているものは有効にする.
				TraceLog.println(TraceLog.DEBUG_1, "get():mss CLOSED.port=" + port, this);
				// This listener's last user left while its sockets were still open, so it never
				// stopped listening and only the flag needs clearing.
				mss.setClose(false);
			}else{																		// 有効なものはそのまま共有.
				TraceLog.println(TraceLog.DEBUG_1, "get():mss EXIST.port=" + port, this);
			}
		}
		
		ProxyServerSocket	pss = new ProxyServerSocket(mss, master);
		mss.addUser(pss);																	// 共有開始
		return pss;
	}
	
	
	// _MultiServerSocketが開放する.
	protected synchronized void release(_MultiServerSocket mss) throws IOException{
		// ServiceSocketを使用しているものが一人もいなくなったらclose探査.
		int users = mss.countUser();					// ServerSocketを使用しているものが
		int userSocs = mss.countUserSoc();				// 一人もいないかつ、Socketを使用しているものが一人もいない.
		int localport = mss.getLocalPort();
		if (users == 0 && userSocs == 0){
			// An entry that is already gone means release ran before, so the socket is not closed
			// a second time.
			if (mssTable.get(localport) == null){
				TraceLog.println(TraceLog.WARNER, "release() port " + localport + ":mss = null.(Invalid status)", this);
				return;
			}
			
			TraceLog.println(TraceLog.DEBUG_1, "CALLED release() port " + localport
					+ " and ServerSocket close.", this);
			mssTable.remove(localport);
			mss.close();
		}else{
			// Example: 0 users and 2 sockets logs "2 Socket alives."; when both counts are
			// nonzero, the user count is reported.
			String reason = (users != 0)? users + " user exists." : userSocs + " Socket alives.";
			TraceLog.println(TraceLog.DEBUG_1, "CANCELED release() port " + localport
					+ " because " + reason, this);
		}
	}
	
	public String toString(){
		return "_ServerSocketFactory[mss.count=" + mssTable.size() + "]";
	}

}
