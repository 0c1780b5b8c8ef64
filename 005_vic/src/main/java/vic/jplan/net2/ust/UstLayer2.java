/*
 * Runs one session with a bridge process over two ixsam objects, one registered for output and one
 * for input, and drives every step through a ProtocolMachine2 whose handlers are the nested
 * classes named state_event. Caller methods such as open, send, receive, close, interrupt, resume
 * and reset each post an event and run the machine. The accepter thread started during open reads
 * packets in run, turns them into events in checkInputComp and selectEvent, and runs the machine
 * again; timer expiries arrive as eTT. Handlers move the status among sINIT, sCALLING, sCWAIT,
 * sACCEPT, s00, s01, s02, s04, s05 and s99, and share sendBuf, recvBuf and the flags disconnected,
 * disconnecting, reseted, recvEOT, sendEOT, sendRVI and isLastENQ. Three monitors link the
 * threads: EOTLock lets send and close wait for the peer's EOT, RVILock lets s02_e80 wait for our
 * own EOT, and RESETLock lets reset and interrupt wait for the disconnect reply.
 */
package vic.jplan.net2.ust;

import spi.ixsam.IxsamPacket;
import spi.ixsam.ixsam;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.FatalSessionException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.SessionLayer;
import vic.jplan.net.TimeoutException;
import vic.jplan.net.ust.ReverseInterruptException;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.WaitDisconnectException;
import vic.jplan.net2.ust.resources.Log;
import vic.jplan.timer.SimpleTimer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.Code;
import vic.jplan.util.DException;
import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

/**
 * WinsamBridge のUSTプロトコルを実装した２世代目通信クラスです。
*/
public class UstLayer2 extends MessageExchangeLayer2 implements 
	Runnable, TimerEventListener, ProtocolMachineRunner2
{
	//非同期送信時のエコー指定
	private static final int ASYNC_ECHO = 2048;

	/**
	 * Two-byte EOT packet with first byte 0 and second byte 2, the same pair selectEvent maps to
	 * e02; s02_eUS3 and the reverse-interrupt paths of sendData send it directly.
	 */
	private static byte[] eotData = {(byte)0x00,(byte)0x02};

	/**
	 * Reply sent by sCWAIT_e09 once an incoming 09 packet has arrived; its first byte 0x05 is also
	 * the code selectEvent handles as accept finished.
	 */
	private static byte[] connectAcceptData = {(byte)0x05,(byte)0x00};

	/**
	 * Disconnect packet written by sendDisconnect; an incoming packet that starts with 0x08 is
	 * what checkInputComp and selectEvent treat as a disconnect notice.
	 */
	private static byte[] disconnectData = {(byte)0x08,(byte)0x00};

	//プロトコルマシン。
	public ProtocolMachine2 pm = null;

	//accepterスレッド
	public J2Thread accepter = null;

	/**
	 * One timer for all handlers. Its expiry comes back through timerExpired as eTT, and the
	 * status at that moment decides what eTT means: open wait, message wait, close wait, or the
	 * short wait armed by send() and close(). It is set to null only in finalize.
	 */
	private SimpleTimer timer = null;

	/**
	 * Packet built by send(): byte 0 is left at 0, byte 1 holds the end marker (-128 ETX, 64 ETB,
	 * -126 ETX/EOT) and the payload starts at offset 2. The eUM1 handlers read it after send()
	 * posts the event, so it has to be complete before the machine runs.
	 */
	private byte[] sendBuf;
	/**
	 * Filled by the eUM2 handlers from getReceiveData; receive() clears it first, so a status
	 * whose handler leaves it alone makes receive() return null.
	 */
	private byte[] recvBuf;
	
	//分割送信のサイズ(byte)
	//４以下　分割しない。
	private int deblockingSize = -1;  

	//ixsamオブジェクト(入力用)
	private ixsam ixIn = null;

	//ixsamオブジェクト(出力用)
	private ixsam ixOut = null;

	//ixsam出力パケット(出力用)
	private IxsamPacket ipOut = new IxsamPacket();

	//ixsam入力パケット(accepterスレッド用)
	private IxsamPacket ipIn = new IxsamPacket();

	//ＵＳＴトランザクションＩＤ
	private String tid = null;

	//開発分類ＩＤ
	private String pid = null;    
	
	//呼部局有効フラグ
	private boolean callInFlg = true;

	//accepterの現在の動作状況フラグ。
	//true:accepterは実行中
	public boolean accepterAliveFlag = false;

	/** 
	セッション切断フラグ(WinsamBridgeと切断済み)
	ただし、初期値はtrueです。
	*/
	public boolean disconnected   = true;

	/** 
	セッション切断処理中フラグ(接続断）
	ただし、初期値はtrueです。
	*/
	public boolean disconnecting = true;

	/** 
	セッションリセットフラグ(物理切断)
	ただし、初期値はtrueです。
	*/
	private boolean reseted        = true; 

	//保護用オブジェクト
	private Object EOTLock = new Object();

	//受信EOTフラグ
	private boolean recvEOT       = true;  

	//送信EOTフラグ
	private boolean sendEOT       = true;  

	//保護用オブジェクト
	private Object RVILock = new Object();

	//送信RVIフラグ
	private boolean sendRVI        = false; 
 
	//ENQを出した最後のメッセージを出した場合にtrueとする
	private boolean isLastENQ   = false;

	//保護用オブジェクト
    private Object RESETLock = new Object();

	/**
	 * Selects the rule in isCloseWait: 1 bases the close wait on isLastENQ, any other value on
	 * isServer().
	 */
	private int closeMode = 0; //1の場合は最後にENQを出したときのみ閉設待ちとする

	//受信ブロックキャンセルデータの件数
	private int canceledDataCount = 0;

	/**
	 * True until the first ETB packet of a session has been logged; sINIT_eUS1 sets it back, so
	 * each open logs at most one ETB warning.
	 */
	private boolean isNotETB = true;
	/**
	 * Markers printed around each inpData call in the accepter loop; setTId replaces them with 'r'
	 * or 'g' followed by the tid.
	 */
	private String readLog = "read." ;
	private String getLog = "get." ;

	public UstLayer2(String name){
		// pm has to exist before loadMatrix registers handlers with it, and the timer before any
		// handler arms it; sINIT is the only status with an eUS1 class, so the machine starts
		// where open() can act.
		super(name);
		pm = new ProtocolMachine2(this);
		pm.setStatus("sINIT");
		propertiesLoader = new _UstPropertiesLoader(this);
		timer = new SimpleTimer(this);
		loadMatrix();
	}

	//プロトコルマシンにマトリクスをロードする。
	public void loadMatrix(){
		// Each name is state_event and matches a nested class below; needToCall builds that class
		// and appendCash stores it in pm. A name with no class only prints a stack trace, so
		// construction still succeeds. Pairs missing from this list are not preloaded by this
		// loop.
		String[] pms = {
			"sINIT_eUS1","sCALLING_e0A","sCWAIT_e09","sACCEPT_e05",
			"s00_eUS3","s00_eUM1","s00_e80",
			"s01_eUS6","s01_eUM2","s01_e02","s01_e80",
			"s02_eUM1","s04_e02","s05_e08",
			"sCWAIT_eUS5","sCWAIT_eUS6",
		};

		for(int i = 0; i < pms.length; i++){
			try{
				pm.appendCash(pms[i],needToCall(pms[i]));
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/** 
		TIDを設定する。
	*/
	public void setTId(String tid){
		// Example: tid "A1" gives readLog "rA1" and getLog "gA1", while null restores "read." and
		// "get.". The tid is also passed to regTid and to every outSyncData and outAsyncData call,
		// so it must be set before open.
		this.tid = tid;
		if(tid == null){
			readLog = "read.";
			getLog = "get.";
		}else{
			readLog = "r" + tid;
			getLog = "g" + tid;
		}
	}

	/** 
		TIDを獲得する。
		*
		@return 規定されたTID
	*/
	public String getTId(){
		return tid;
	}

	/** 
		PIDを設定する。(開発分類ID)
	*/
	public void setPId(String pid){
		this.pid = pid;
	}
	
	/** 
		PIDを獲得する。
		*
		@return 規定されたPID
	*/
	public String getPId(){
		return pid;
	}

	public void setCallIn(boolean callIn){
		this.callInFlg = callIn;
	}

	public boolean isCallIn(){
		return callInFlg;
	}

	/**
	 * Values above 4 make sendData split ETX and ETX/EOT packets into pieces of deblockingSize - 4
	 * payload bytes; closeSession sets it back to -1, so it has to be set again for each session.
	 */
	public void setDeblockingSize(int len){
		this.deblockingSize = len;
	}

	public int getDeblockingSize(){
		return deblockingSize;
	}

	public void setNext(SessionLayer sl){}

	public void setCloseMode(int mode){
		this.closeMode = mode;
	}

	public boolean isCloseWait(){
		// With closeMode 1 the side that sent last (isLastENQ) waits for the peer's disconnect.
		// Otherwise a server waits and a client sends 08 itself. closing() acts on this result.
		if(closeMode == 1){
			return isLastENQ;
		}else{
			return isServer();
		}
	}

	/**
	 * Counts incoming data dropped while sendRVI is set and outgoing sends skipped after the link
	 * went down; closeSession sets it back to zero.
	 */
	public int getCanceledDataCount(){
		return canceledDataCount;
	}

	public Object needToCall(String m) throws Exception {
		// Builds the binary name of a nested class, for example "s00_eUM1" becomes
		// "vic.jplan.net2.ust.UstLayer2$s00_eUM1", and constructs it with this as the only
		// argument, which an inner class's public constructor takes as its enclosing instance. A
		// class declared without a public constructor yields an empty array, and the resulting
		// index error is rethrown as ClassNotFoundException, the same failure as for a missing
		// class.
		String className =
			"vic.jplan.net2.ust.UstLayer2$" + m;
		Class c = Class.forName(className) ;
        
		Object[] arg = new Object[1] ;
        arg[0] = this ;
        try{
        	return c.getConstructors()[0].newInstance(arg) ;
        }catch(ArrayIndexOutOfBoundsException ex ){
        	throw new ClassNotFoundException(className);
        }
	}

	//invalid event call class
	public void invalidEvent(ProtocolMachineInfo pmi){
		// Reports an event the current status cannot take as an InvalidEventException through
		// error(), which moves to s99 and fires a session error unless the status is sINIT.
		TraceLog.println(TraceLog.WARNER,
			"CALLED invalidEvent():" + getName(),this);
		error(new InvalidEventException(
			"Invalid event." + 
			"status=" + pm.getStatus() + " " +
			"event=" + pm.lookEvent() + " " +
			"pmi.cont=" + pmi.isContinuous() + " " +
			"pmi.wait=" + pmi.getWaitMode()
			));
	}


	/** 
		プロパティファイルをロードする。
		<br>指定がnullの場合、デフォルトパラメータのみが設定される。
		<br>TID/PIDのみ必須設定パラメータのため、null指定では
		<br>例外が発生する。その他は省略可能である。
		*
		@param filename プロパティファイル名
	*/
	public void loadProperties(String filename){
		// With a file name, any load failure falls back to the defaults and the method returns
		// without checking tid and pid; that check then happens in sINIT_eUS1 when the session
		// opens.
		if(filename != null){
			try{
				((_UstPropertiesLoader)propertiesLoader).load(filename);
			}catch(Exception e){
				//デフォルトパラメータを設定する。
				loadPropertiesDefault();
			}
			return;
		}

		//デフォルトパラメータを設定する。
		//その後、TID/PIDチェックを行う。
		loadPropertiesDefault();
		// Reached only with a null file name, right after loadPropertiesDefault has set tid and
		// pid to null, so this throws E01 every time.
		if( tid == null || "".equals(tid)){
			throw new IllegalArgumentException(Log.get("E01"));
		}

		if( pid == null || "".equals(pid)){
			throw new IllegalArgumentException(Log.get("E02"));
		}
	}

	private void loadPropertiesDefault(){
		// -1 for the three wait times leaves those timers unarmed, because every handler arms them
		// only for values above 0. callIn true makes a server wait in sCWAIT for an incoming call.
		setTId(null);
		setPId(null);
		setOpenWaitTime(-1);
		setCloseWaitTime(-1);
		setMessageWaitTime(-1);
		setCallIn(true);
	}

	/** 
		セッションを開設する
		*
		@throws DException コネクト例外
	*/
	public void open()
		throws DException
	{
		// Testing the mask bit first skips building the message string when its level is off.
		// Every trace guard in this class follows the same pattern.
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED open():" + getName(),this);
		}

		//イベントのセット
		pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
		// A DException whose detail is a ClassNotFoundException, the error needToCall raises when
		// no class matches, is turned into InvalidCallingException carrying the status and event.
		// Every other DException reaches the caller unchanged.
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e){
			if(e.getDetail() instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN open():" + getName(),this);
		}
	}

	/** 
		セッションを正常切断する
		*
		@throws DException
	*/
	public void close()
		throws DException
	{
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED close():" + getName(),this);
		}

		// If the peer is still sending (recvEOT false), the status moves to s04 and this thread
		// waits on EOTLock for up to 60000 ms. s04_e02 (the peer's EOT), s04_eTT (expiry of the 20
		// timer) or s04_e08 wakes it. The status is set while EOTLock is held, and those handlers
		// also take EOTLock, so they cannot notify before the wait starts; a wait that times out
		// still goes on to post eUS3.
		synchronized(EOTLock){
			if(!recvEOT	&& !disconnected){
				//相手が送信中はEOTと自分の送信を待つ。
				pm.setStatus("s04");
				timer.setTimer(20);
				if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
					TraceLog.println(TraceLog.SYSTEM_1,
						"EOTLock wait(close):" + getName(),this);
				}

				try{
					EOTLock.wait(60000);
				}catch(Exception e){}

				if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
					TraceLog.println(TraceLog.SYSTEM_1,
						"EOTLock notified(close):" + getName(),this);
				}
			}
		}

		//イベントのセット
		pm.setEvent(new ProtocolEvent("eUS3",ProtocolEvent.WAIT));
		// eUS3 depends on the status. s00 and s04 go to s05 and closing(). s02 first sends EOT.
		// The three open states send 08 unless interrupted. s99 runs closing(). sINIT and s05 only
		// trace.
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e){
			if(e.getDetail() instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN close():" + getName(),this);
		}
	}

	/** 
		セッションを中断する
		*
		@throws SessionException
	*/
	public void interrupt()
		throws DException
	{
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED interrupt():" + getName(),this);
		}

		// Once the link is down there is nothing to interrupt, so eUS5 is not posted. In s00, s01
		// and s02 eUS5 suspends the accepter. During open it sends 08, marks the session
		// interrupted and releases it, so resume() can open again.
		if(disconnected){
			return;
		}

		//イベントのセット
		pm.setEvent(new ProtocolEvent("eUS5",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e){
			if(e.getDetail() instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN interrupt():" + getName(),this);
		}
	}

	/** 
		セッションの中断を解除する
		*
		@throws SessionException
	*/
	public void resume()
		throws DException
	{
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED resume():" + getName(),this);
		}

		//イベントのセット
		pm.setEvent(new ProtocolEvent("eUS6",ProtocolEvent.WAIT));
		// eUS6 resumes the accepter in s00, s01 and s02. In sCALLING, sCWAIT and sACCEPT it acts
		// only after interrupt(): it returns to sINIT and queues eUS1 to repeat the open.
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e){
			if(e.getDetail() instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN resume():" + getName(),this);
		}
	}

	/** 
		セッションをリセットする
		*
		@throws SessionException
	*/
	public void reset()
		throws DException
	{
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED reset():" + getName(),this);
		}

		//イベントのセット
		pm.setEvent(new ProtocolEvent("eUS7",ProtocolEvent.WAIT));
		// In s00, s01, s02, s04 and s99, eUS7 sets reseted, sends 08, waits up to 30000 ms on
		// RESETLock for the reply, calls closeSession and returns to sINIT. During open it sends
		// 08 without waiting. In sINIT and s05 it only traces.
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e){
			if(e.getDetail() instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN reset():" + getName(),this);
		}
	}

	/** 
		WinsamBridge側セッションをリセットする
		*
		@throws SessionException
	*/
	public void forceDisconnect()
		throws DException
	{
		// Sends 08 under the pm lock without posting an event, so the status is not changed here;
		// the accepter handles the reply like any other disconnect.
		synchronized(pm){
			sendDisconnect();
		}
	}

	/** 
		メッセージを送信する
		*
		@param buf 送信データ
		@throws SessionException
	*/
	public void send(byte[] buf)
		throws DException
	{
		send(buf,0);
	}

	/** 
		メッセージを送信する
		*
		@param buf 送信データ
		@param opt オプション
		@throws SessionException
	*/
	public void send(byte[] buf,int opt)
		throws DException
	{
		// After a disconnect the data is dropped: the caller is held for up to 1000 ms on the pm
		// monitor and then returns without an error.
		if(disconnected){
			synchronized(pm){
				try{
					pm.wait(1000);
				}catch(Exception e){}
			}
			return;
		}

		// A null buffer sends nothing and posts no event.
		if(buf == null){
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED send(buf=null," + opt + ") RETURN:" + getName(),this);
			}
			return;
		}

		int bLen = buf.length;
		// opt & 3 picks the marker: 1 gives -126 (ETX/EOT), 2 gives 64 (ETB), and 0 or 3 give -128
		// (ETX). Example: opt 5 is binary 101, 5 & 3 = 1, so the packet ends with EOT.
		sendBuf = new byte[2+bLen];
		switch(opt & 3){
			case 1:
				sendBuf[1] = -126;
				if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
					TraceLog.println(TraceLog.SYSTEM_1,
						"CALLED send(" + opt + "[ETX/EOT] buf=" + bLen +"):" + getName(),this);
				}
				break;
			case 2:
				sendBuf[1] = 64;
				if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
					TraceLog.println(TraceLog.SYSTEM_1,
						"CALLED send(" + opt + "[ETB] buf=" + bLen + "):" + getName(),this);
				}
				break;
			default:
				sendBuf[1] = -128;
				if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
					TraceLog.println(TraceLog.SYSTEM_1,
						"CALLED send(" + opt + "[ETX] buf=" + bLen + "):" + getName(),this);
				}
				break;
		}
		
		// The payload starts at offset 2, after the zero first byte and the marker, which matches
		// the layout selectEvent strips with data.length - 2 on input.
		System.arraycopy(buf,0,sendBuf,2,bLen);
			
		// Only opt below 3 waits for the peer's EOT; opt 3 or more skips the wait. As in close(),
		// the status moves to s04 and the 20 timer is armed so s04_eTT can release a wait that no
		// EOT ends, with 60000 ms as the outer limit.
		if(opt < 3){
			//相手の送信中はEOTの受信を待つ。
			synchronized(EOTLock){
				if(!recvEOT){
					pm.setStatus("s04");
					timer.setTimer(20);
					if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
						TraceLog.println(TraceLog.SYSTEM_1,
							"EOTLock wait(send):" + getName(),this);
					}
					
					try{
						EOTLock.wait(60000);
					}catch(Exception e){}
					
					if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
						TraceLog.println(TraceLog.SYSTEM_1,
							"EOTLock notified(send):" + getName(),this);
					}
				}
			}
						
		}
		//イベントのセット
		pm.setEvent(new ProtocolEvent("eUM1",ProtocolEvent.WAIT));

		// eUM1 is sent by the handler of the current status. s00 and s04 send. s01 sends with
		// sendRVI set. s02 sends more. s99 throws DisconnectException.
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e){
			if(e.getDetail() instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN send(" + opt + "):" + getName(),this);
		}
	}

	/** 
		メッセージを受信する
		*
		@return 受信データ
		@throws SessionException
	*/
	public byte[] receive()
		throws DException
	{
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED receive():" + getName(),this);
		}

		// Cleared so that a handler finding no data leaves null as the result. The eUM2 handlers
		// of s00, s01, s02 and s04 fill it; s99_eUM2 leaves it null.
		recvBuf = null;

		//イベントのセット
		pm.setEvent(new ProtocolEvent("eUM2",ProtocolEvent.WAIT));
		try{
			pm.runEngine(ProtocolEvent.WAIT);
		}catch(DException e){
			if(e.getDetail() instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN receive():" + getName(),this);
		}
		
		return recvBuf;
	}

	/** 
		タイマーイベント
		*
	*/
	public void timerExpired(TimerEvent te){
		// Runs from the timer callback, not from a caller, so a DException cannot be thrown back
		// and goes to error() instead. eTT means an open timeout in sCWAIT and sACCEPT, a message
		// timeout in s00, s01 and s02, the end of the EOT wait in s04, a close-wait expiry in s05,
		// and nothing in s99.
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED timerExpired():" + getName(),this);
		}

		pm.setEvent(new ProtocolEvent("eTT",ProtocolEvent.NO_WAIT));
		try{
			pm.runEngine(ProtocolEvent.NO_WAIT);
		}catch(DException e){
			error(e);
		}


		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN timerExpired():" + getName(),this);
		}

	}

	//accepterを終了するか
	private boolean isDisconnected(String msg){

		// Decides whether the accepter ends after a SessionException. It returns true if the link
		// is already down, false if no disconnect is in progress (the accepter then reports the
		// error and keeps reading), and true after stopping the thread if a disconnect is under
		// way.
		if(disconnected){
			StringBuffer sb = new StringBuffer(256);	
			sb.append("accepter finished(");
			sb.append(msg);sb.append(") :");sb.append(getName());
			TraceLog.println(TraceLog.INFORMATION,new String(sb),this);
			accepterAliveFlag = false;
			return true;
		}

		if(!disconnecting){return false;}

		//J2Threadの終了
		//-----------------------------------
		stopJ2Thread();
		//-----------------------------------

		StringBuffer sb = new StringBuffer(256);

		// reseted means a reset or interrupt handler is waiting for this reply. Otherwise the
		// close is finished here by forcing s05 and running e08, which calls closeSession, returns
		// to sINIT and fires session closed.
		if(reseted){
			sb.append("accepter NORMAL finished(");
		}else{
			pm.setStatus("s05");
			pm.setEvent(new ProtocolEvent("e08",ProtocolEvent.NO_WAIT));
			try{
				pm.runEngine(ProtocolEvent.NO_WAIT);
			}catch(Exception e){}
			sb.append("accepter FORCE finished(");
		}

		sb.append(msg);
		sb.append(") :");sb.append(getName());
		TraceLog.println(TraceLog.INFORMATION,new String(sb),this);
		accepterAliveFlag = false;
		return true;
	}


	private void startAccepter(){
		// accepterAliveFlag is set before start, so the sINIT_eUS1 of a later open sees this
		// thread as running; only the end of run() or isDisconnected clears it.
		accepter = new J2Thread(this,"BridgeAccepter"); 
		accepterAliveFlag = true;
		accepter.start();
		TraceLog.println(TraceLog.INFORMATION,"accepter thread started. :" + getName(),this);

		//---------------------------------------------------
		//accepterへの制御権の移行
		Thread.yield();	
		//---------------------------------------------------

		TraceLog.println(TraceLog.INFORMATION,"start accepter finished. :" + getName(),this);
	}

	public void run(){
		TraceLog.println(TraceLog.INFORMATION,"run accepter. :" + getName(),this);

		// The first four waits and receipts are logged at INFORMATION level and later ones only
		// with SYSTEM_1 on. Receipt n sets isInitialWaiting to n < 4, so it stays true after
		// receipts 1, 2 and 3 and becomes false after receipt 4.
		boolean isInitialWaiting = true;
		int waitCount = 1;
		// The loop ends when stopJ2Thread sets accepter to null or when closeIxsamObject closes
		// ixIn with result 0 and sets it to null.
		while(accepter != null && ixIn != null)
		{
			// eUS5 handlers call suspendOrderly and eUS6 handlers call resumeOrderly. The check
			// runs once per packet, so a suspend takes effect after the current read and dispatch.
			if(accepter.isSuspended()){
				TraceLog.println(TraceLog.INFORMATION,"accepter suspending... :" + getName(),this);
				try{
					accepter.waitOrderly();
				}catch(Exception e){
					error(new SessionException(e,"suspend error."));
				}
				TraceLog.println(TraceLog.INFORMATION,"accepter restart!!! :" + getName(),this);
			}

			try{
				int rtnCd = 1;
				if(isInitialWaiting || ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)){
					TraceLog.println(TraceLog.INFORMATION,"accepter waiting data from Bridge(" + waitCount + ")... :" + getName(),this);
				}
				// A return code of 1 (a timeout, per checkRet) repeats the read with the same 180
				// argument. This inner loop therefore leaves only with 0, 2 or an error code, and
				// checkInputComp throws for error codes.
				while(rtnCd == 1){
					TraceLog.println(TraceLog.INFORMATION,readLog,this);
					rtnCd = ixIn.inpData(ipIn,180);
					TraceLog.println(TraceLog.INFORMATION,getLog,this);
				}

				if(isInitialWaiting || ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)){
					TraceLog.println(TraceLog.INFORMATION,"accepter received data !!! :" + getName(),this);
					isInitialWaiting = (waitCount < 4);
					waitCount++;
				}
				
				// check 1 means the packet was fully handled as a disconnect, -2 that a disconnect
				// was ignored while waiting for a call, and 0 or -1 that selectEvent must parse
				// the data.
				int check = 0;
				try{
					check = checkInputComp(rtnCd);
				}catch(SessionException se){
					// Once a disconnect is under way the thread ends. Otherwise error() moves the
					// machine to s99 and fires the error, and the thread pauses 1000 ms, as its
					// trace says, while the upper layer may disconnect, before reading again.
					if(isDisconnected("error close")){
						se.printStackTrace();
						return;
					}else{
						error(se);	
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"highlayer disc waiting... :" + getName(),this);
						}
						try{
							Thread.sleep(1000);
						}catch(Exception e){}
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"highlayer disc wait finished. :" + getName(),this);
						}
						continue;
					}
				}

				if(check == -2){
					//切断が取り消されたケース
					//継続する
					continue;
				}

				boolean isEventSet = true;
				if(check != 1){
					// selectEvent returns 0 only when it has set an event; -1 means there is
					// nothing to run, and 1 means it already ran e08 itself.
					isEventSet = (this.selectEvent(ipIn.getData()) == 0);
				}

				if(isEventSet){
					// Events are not run once the link is marked down, for example after
					// checkInputComp's disconnect path has returned 1.
					if(!disconnected){
						try{
							pm.runEngine(ProtocolEvent.NO_WAIT);
						}catch(DException ex){
							error(ex);
						}
					}
				}
			}catch(Exception e){
				error(e);
			}
		}

		TraceLog.println(TraceLog.INFORMATION,"accepter finished(accepter end):" + getName(),this);
		accepterAliveFlag = false;
	}

	private boolean checkRet(int rc,String msg)	
		throws SessionException
	{
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED checkRet(" + rc + ") [" + msg + "]:" + getName(),this);
		}

		// Maps an ixsam return code: 0 and 2 return false (no fault), and 1 returns true
		// (timeout). Every other code is logged as FATAL and thrown as a SessionException; codes
		// outside -1 to -6 take the default branch, which puts the code in the message.
		switch(rc)
		{
			case 2:
			case 0:
				if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
					TraceLog.println(TraceLog.SYSTEM_1,
						"checkRet Normal(" + rc + "). [" + msg + "]:" + getName(),this);
				}
				return false; //異常でないことを示す。
			case 1:
				if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
					TraceLog.println(TraceLog.SYSTEM_1,
						"checkRet Timeout(1). [" + msg + "]:" + getName(),this);
				}
				return true;
			case -1:
				TraceLog.println(TraceLog.FATAL,
					"checkRet OS System Error(-1). [" + msg + "]:" + getName(),this);
				throw new SessionException(Log.get("B01") + Log.get("E00"));
			case -2:
				TraceLog.println(TraceLog.FATAL,
					"checkRet BridgeProsess Session Error(-2). [" + msg + "]:" + getName(),this);
				throw new SessionException(Log.get("B02") + Log.get("E00"));
			case -3:
				TraceLog.println(TraceLog.FATAL,
					"checkRet Parameter Error(-3). [" + msg + "]:" + getName(),this);
				throw new SessionException(Log.get("B03") + Log.get("E00"));
			case -4:
				TraceLog.println(TraceLog.FATAL,
					"checkRet BridgeProcess Memory Full(-4). [" + msg + "]:" + getName(),this);
				throw new SessionException(Log.get("B04") + Log.get("E00"));
			case -5:
				TraceLog.println(TraceLog.FATAL,
					"checkRet Invalid Method Call(-5). [" + msg + "]:" + getName(),this);
				throw new SessionException(Log.get("B05") + Log.get("E00"));
			case -6:
				TraceLog.println(TraceLog.FATAL,
					"checkRet Invalid Command(-6). [" + msg + "]:" + getName(),this);
				throw new SessionException(Log.get("B07") + Log.get("E00"));
			default:
				TraceLog.println(TraceLog.FATAL,
					"checkRet Else Error(" + rc + "). [" + msg + "]:" + getName(),this);
				throw new SessionException(Log.get("B06") + rc + Log.get("E00"));
		}
	}

	private int checkInputComp(int result)
		throws SessionException
	{
		// Checks the completion of an inpData call before the data is parsed. The packet may be a
		// disconnect (either the reply to our own 08 or a notice from the peer), a status packet,
		// or data for selectEvent.
		int id = ipIn.getID();

		//デバグ用に情報を出す。
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				packetInformation("[INP-COMP]",ipIn),this);
		}
		
		if(result == 0 || result == 2){
			if(result == 2){
				TraceLog.println(TraceLog.WARNER,"Result(2) " + getName(),this);
			}
		} else {
			//エラー
			checkRet(result, "Receive Data.");
			pm.setEvent(new ProtocolEvent("eTT",ProtocolEvent.NO_WAIT));
			return 1;
		}

		// id 0 is a plain data packet. For any other id, echo ASYNC_ECHO together with id 1 marks
		// the reply to the asynchronous 08 that sendDisconnect sends while not connected, and the
		// link counts as down at once.
		if (id == 0) {
			return 0;
		}

		//エコーが有る場合は切断要求の応答 08
		disconnected = (ipIn.getEcho() == ASYNC_ECHO && id == 1);
		
		//着信待ち中は切断を取り消して継続する。
		if(!disconnecting && "sCWAIT".equals(pm.getStatus())){
			// A server waiting in sCWAIT that is not closing takes the disconnect back, and -2
			// tells run() to keep reading.
			disconnected = false;
			TraceLog.println(TraceLog.INFORMATION,"cancel DISCONNECT(08) INP-COMP:" + getName(),this);
			return -2;
		}

		//切断通知(08xx)の検査
		byte[] dd = null;
		// Otherwise type 1, or data of at least two bytes starting with 0x08, also counts as a
		// disconnect.
		if(!disconnected){
			dd = ipIn.getData();
			disconnected = ((ipIn.getType() == 1) || 
				((dd != null) && (dd.length > 1) && (dd[0] == 0x08)));
		}

		if (disconnected) {
			//通信断とみなす
			setConnected(false);
			// Stopping the thread sets accepter to null, so run() leaves its loop after this
			// packet. With reseted set, the reset or interrupt handler waiting on RESETLock is
			// woken; otherwise e08 is run at once for the current status.
			stopJ2Thread();

			if(reseted){
				//切断要求の応答
				//-----------------------------------------------
				synchronized(RESETLock){
					//re-setの待受に対して、notify
					//-----------------------------------------------
					RESETLock.notify();
				}
			}else{
				//通信断
				pm.setEvent(new ProtocolEvent("e08",ProtocolEvent.NO_WAIT));
				try{
					pm.runEngine(ProtocolEvent.NO_WAIT);
				}catch(Exception e){}
			}
			return 1;
		}

		//切断以外の異常応答
		synchronized(pm){				
			// Remaining packets go to selectEvent (-1) in sINIT, when they carry no data, or when
			// the data starts with -128, which selectEvent logs as unknown. Any other packet sets
			// s99 before its type is examined.
			if("sINIT".equals(pm.getStatus())){
				return -1;		
			}

			else if (dd == null || dd.length < 1) {
				return -1; 
			}		
			else if (dd[0] == -128) {
				return -1; //データを選択する。
			} 
			
			pm.setStatus("s99");
		}

		StringBuffer sb = new StringBuffer(50); 
		sb.append(Log.get("A08AS"));
		// Type 0 still returns -1 for parsing. Types 2, 3, 4 and any other type become a
		// SessionException, which the accepter passes to isDisconnected and then to error().
		switch(ipIn.getType()){
			case 0:
				return -1;
			case 2:
				// リソース限界状態
				sb.append(Log.get("U02"));
				break;
			case 3:
				//congetionパケット
				sb.append(Log.get("U03"));
				break;
			case 4:
				//投入要求不可状態
				sb.append(Log.get("U04"));
				break;
			default:
				sb.append(Log.get("U05"));
				sb.append(ipIn.getType());
				break;
		}

		sb.append(Log.get("E00"));
		TraceLog.println(TraceLog.WARNER,
			packetInformation("[INP-COMP]",ipIn),this);
		throw new SessionException(new String(sb));
	}

	//受信データの識別を行います。
	//0:通常解析リターン
	//1:例外解析リターン
	//-1:何もしないリターン
	private int selectEvent(byte[] data)
		throws SessionException
	{
		// Packets shorter than two bytes have no code pair and are dropped with a warning.
		if(data == null || data.length < 2){
			TraceLog.println(TraceLog.WARNER,
				"inpData() ERROR.input data null :" + getName(),this);
			return -1;
		}

		//デバグ用に情報を出す。
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED selectEvent(" + hexToString(data[0]) + hexToString(data[1]) + "):" + getName()
				,this);
		}

		// The first byte selects the event: 0x0A is a connect result (e0A), 0x09 an incoming call
		// (e09), 0x05 accept finished (e05), 0x08 a disconnect (e08), and 0x00 either data (e80)
		// or EOT (e02).
		if (data[0] == 0x0A) {
			TraceLog.println(TraceLog.INFORMATION,"RECEIVE CONNECT FINISHED(0A) :" + getName(),this);
			//接続完了
			//0A00:接続完了
			//0A01:物理的切断
			//0A02:論理的切断
			boolean comp = (data[1] == 0);
			// data[1] 0 means connected, and setCalling(!comp) clears the calling flag only on
			// success. The two-byte head travels with e0A so that sCALLING_e0A can pick the
			// failure message from data[1].
			setConnected(comp); //接続成功に終わったか否か
			setCalling( !comp );
			
			byte[] head = new byte[2];
			System.arraycopy(data,0,head,0,2);
			pm.setEvent(new ProtocolEvent("e0A",ProtocolEvent.NO_WAIT,head));
			return 0;
		}
		//以下はaccepterのケース
		else if (data[0] == 0x09) {
			TraceLog.println(TraceLog.INFORMATION,"RECEIVE ACCEPT(09) :" + getName(),this);
			//着側の発生確認
			pm.setEvent(new ProtocolEvent("e09",ProtocolEvent.NO_WAIT));
			return 0;
		}
		else if (data[0] == 0x05) {
			TraceLog.println(TraceLog.INFORMATION,"RECEIVE ACCEPT FINISHED(05) :" + getName(),this);
			//着側の確立確認
			setConnected(true);
			setCallWaiting(false);
			pm.setEvent(new ProtocolEvent("e05",ProtocolEvent.NO_WAIT));
			return 0;
		}
		else if (data[0] == 0x08) {
			TraceLog.println(TraceLog.INFORMATION,"RECEIVE DISCONNECTED(08) :" + getName(),this);
			// Same rule as in checkInputComp: a server waiting in sCWAIT ignores an 08 unless it
			// is closing itself.
			if(!disconnecting && "sCWAIT".equals(pm.getStatus())){
				TraceLog.println(TraceLog.INFORMATION,"ignore DISCONNECTED(08) event:" + getName(),this);
				return -1;
			}
			
			//通信相手からの一方的切断
			disconnected = true;
			setConnected(false);
			stopJ2Thread();
			
			// With reseted set, the reset or interrupt handler is woken and no event runs.
			// Otherwise e08 runs here, and returning 1 keeps run() from running the machine a
			// second time.
			if(reseted){
				//切断要求の応答
				synchronized(RESETLock){
					RESETLock.notify();
				}
				return -1;
			}else{
				//通信断
				pm.setEvent(new ProtocolEvent("e08",ProtocolEvent.NO_WAIT));
				try{
					pm.runEngine(ProtocolEvent.NO_WAIT);
				}catch(Exception e){}
				return 1; //終了のため、すぐに処理する。
			}
		}
		else if (data[0] == 0x00) {
			// Data packets carry -128 (ETX), 64 (ETB) or -126 (ETX/EOT). An ETB re-arms the
			// message wait timer, and only the first ETB of a session is logged.
			if ((data[1] == -128) || (data[1] == 64) || (data[1] == -126)) {
				//本文の分解
				//データの分解は、byte数で処理する。
				int dLen = data.length - 2;
					if(data[1] == 64){
						if(getMessageWaitTime() > 0){
							timer.setTimer(getMessageWaitTime());
						}
						if(isNotETB){
							TraceLog.println(TraceLog.WARNER,
								"ETB DATA-RECEIVED length=" + dLen +" :" + getName(),this);
							isNotETB = false;
						}
					}

				// After s01_eUM1 has sent while the peer was still sending, sendRVI is set and the
				// peer's further data is dropped and counted until an e02 handler clears the flag.
				if(sendRVI){
					TraceLog.println(TraceLog.WARNER,
						"CANCEL-DATA length=" + dLen + " :" + Code.parseHexString(data) + " :" + getName(),this);
					canceledDataCount++;
					return -1;
				}else{
					if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
						TraceLog.println(TraceLog.SYSTEM_1,
							"RECIEVE-DATA length=" + dLen + " :" + getName(),this);
					}
				}
						
				// A packet with only its two header bytes carries nothing and is dropped.
				if(dLen < 1){
					return -1; //空データは捨てる
				}

				// The payload without its header goes to the inherited assembly. Each block it
				// hands back is stored with putReceiveData and raises e80, so one packet can raise
				// several e80 events or none; the result is 0 only if at least one block was
				// stored.
				byte[] wb = new byte[dLen];
				System.arraycopy(data,2,wb,0,dLen);
				assembly.put(wb);

				boolean put = false;
				while(assembly.hasBlocks()){
					byte[] mb = assembly.get();
					if(mb != null){
						//解析済みデータの登録
						putReceiveData(mb,mb.length);

						//アセンブラキューから取り出したデータがある場合、
						//イベントを発生させて処理させる。
						put = true;
						pm.setEvent(new ProtocolEvent("e80",ProtocolEvent.NO_WAIT));
					}
				}
				return put? 0: -1;

			} else if (data[1] == 2) {
				//EOTを受け取った場合。
				pm.setEvent(new ProtocolEvent("e02",ProtocolEvent.NO_WAIT));
				return 0;
			}
		}
		else if (data[0] == -128) {
			//認識できないデータを受信
			TraceLog.println(TraceLog.WARNER,
				"UNKNOWN DATA (" + hexToString(data[0]) + hexToString(data[1]) + ") RECEIVED.",this);
			// A first byte of -128 is logged as unknown and dropped without an error.
			return -1;
		}

		//上記以外の全エラー
		invalidMessage(hexToString(data[0]) + hexToString(data[1]));
		// invalidMessage reports through error(), so any other code pair ends in s99 with a
		// session error; this includes a 0x00 packet whose second byte is not -128, 64, -126 or 2.
		// Returning -1 keeps run() from running the machine.
		return -1;
	}
	
	// マトリクスクラス

	// 呼び出しのトレースのみを行うマトリクス
	class DmyMatrix implements ProtocolMatrix{
		/**
		 * Base for state/event pairs that only trace: a subclass with nothing but a public
		 * constructor accepts the event and leaves the status and flags untouched. Subclasses that
		 * override call, such as sCWAIT_e08, act normally.
		 */
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
		}
	}

	// sINIT
	class sINIT_eUS1 implements ProtocolMatrix{
		public sINIT_eUS1(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			// Opens the session. It first waits for an accepter left from the previous session, up
			// to 60 rounds of 500 ms sleep (about 30 s) while accepterAliveFlag is set, and then
			// goes on regardless.
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			//別のセッションが接続中の場合は、そのセッションがclose
			//されることを待つ。
			for(int i = 0;((accepterAliveFlag) && (i < 60));i++){
				TraceLog.println(TraceLog.INFORMATION,
					"Waiting old-accepter stopping...:" + getName(),UstLayer2.this);
				Thread.yield(); //制御権の移行
				TraceLog.println(TraceLog.INFORMATION,
					"Waiting 500ms.:" + getName(),UstLayer2.this);
				try{
					Thread.sleep(500);
				}catch(Exception e){}
				TraceLog.println(TraceLog.INFORMATION,
					"retry old-accepter check.:" + getName(),UstLayer2.this);
			}

			TraceLog.println(TraceLog.INFORMATION,
				"start WinsamBridge connection.:" + getName(),UstLayer2.this);

			// ixsam objects left behind by an earlier close that failed are closed first; if that
			// fails again, FatalSessionException propagates out of open.
			if(ixOut != null || ixIn != null){
				closeIxsamObject();
			}

			//Tid/Pidは必須である。
			if(tid == null || "".equals(tid)){
				// tid and pid are checked again here because loadProperties skips this check when
				// a file was given. A client also needs a network address to call.
				throw new IllegalArgumentException(Log.get("E01"));
			}
				
			if(pid == null || "".equals(pid)){
				throw new IllegalArgumentException(Log.get("E02"));
			}

			String ad = getNetworkAddress(); 
			if(!isServer() && (ad == null)){
				throw new IllegalArgumentException(Log.get("E05"));
			}
			
			//MODE－Oで登録
			ixOut = makeIxsamObject(1);

			//MODE-Iで登録
			ixIn = makeIxsamObject(2);
			// Output (mode 1) and input (mode 2) objects have been registered above, each with up
			// to six attempts. The per-session flags are now reset so that sendData,
			// sendDisconnect and the accepter treat the link as live; recvEOT and sendEOT start
			// true, so the first send() does not wait.
			reseted = false; //リセットでない。
			disconnecting = false; //切断処理中でない
			disconnected = false; //切断されていない
			recvEOT = true;
			sendEOT = true;
			sendRVI = false;

			isLastENQ = false;
			isNotETB = true;


			// A server starts its accepter before setting the status. It then waits for 09 in
			// sCWAIT (callInFlg true) or directly for 05 in sACCEPT. A positive open wait time
			// turns a long wait into a TimeoutException through sCWAIT_eTT or sACCEPT_eTT.
			if(isServer()){
				//サーバー側の場合の処理
				setCallWaiting(true);
				startAccepter(); //accepterの実行

				if(callInFlg){
					//接続要求を待つ
					pm.setStatus("sCWAIT");
				}else{
					//接続通知を待つ
					pm.setStatus("sACCEPT");
				}

				if(getOpenWaitTime() > 0){		
					timer.setTimer(getOpenWaitTime()); 
				}
			}else{
				// A client sends the call packet 9, 0, length, address. Example: address "ABC"
				// gives {9, 0, 3, 'A', 'B', 'C'}, and the length byte keeps only the low eight
				// bits. setCalling(true) comes before sendData because checkOutputComp retries an
				// 0xA0 completion only while calling.
				try{

					//ローカルコードへの変換
					byte[] ab = new byte[ad.length()];
					ab = ad.getBytes("iso-8859-1");
				
					TraceLog.println(TraceLog.INFORMATION,
						"Calling " + ad + "...:" + getName(),UstLayer2.this);

					//接続要求(09)を送信する
					byte[] b = new byte[3+ab.length];
					b[0] = 9; //Call
					b[2] = (byte)(0xFF & ab.length);
					System.arraycopy(ab,0,b,3,ab.length);
					
					//Callingメソッドが呼ばれた時点で共通部のフラグを書き替える
					setCalling(true);
					sendData(b);
				}catch(Exception ex){
					// On failure the flags return to their disconnected values, so later calls see
					// no live session. A DException is rethrown as it is; any other exception
					// fails the cast and is wrapped in a SessionException with C04.
					setCalling(false); //エラーなので最初から状態を戻さなければならない
					reseted = true;
					disconnecting = true;
					disconnected = true;
					try{
						throw (DException)ex;
					}catch(ClassCastException ccex){
						throw new SessionException(ex,Log.get("C04") + ex.getMessage());
					}
				}

				// The accepter starts only after the call request has gone out, and sCALLING then
				// waits for the 0A result.
				startAccepter(); //accepterの実行
		
				//ACCEPTを待つ
				pm.setStatus("sCALLING");
			}
		}
	}

	class sINIT_eTT extends DmyMatrix{
		/**
		 * In sINIT these events only trace, so timer, data or user events that come after a
		 * session has ended change nothing.
		 */
		public sINIT_eTT(){}
	}
	
	class sINIT_e02 extends DmyMatrix{
		public sINIT_e02(){}
	}
	
	class sINIT_e08 extends DmyMatrix{
		public sINIT_e08(){}
	}

	class sINIT_e09 extends DmyMatrix{
		public sINIT_e09(){}
	}

	class sINIT_e0A extends DmyMatrix{
		public sINIT_e0A(){}
	}

	class sINIT_e05 extends DmyMatrix{
		public sINIT_e05(){}
	}

	class sINIT_e80 extends DmyMatrix{
		public sINIT_e80(){}
	}

	class sINIT_eUS3 extends DmyMatrix{
		public sINIT_eUS3(){}
	} 

	class sINIT_eUS5 extends DmyMatrix{
		public sINIT_eUS5(){}
	}

	class sINIT_eUS6 extends DmyMatrix{
		public sINIT_eUS6(){}
	}

	class sINIT_eUS7 extends DmyMatrix{
		public sINIT_eUS7(){}
	}

	// sINIT

	// sCALLING
	class sCALLING_eUS3 implements ProtocolMatrix{
		public sCALLING_eUS3(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// If interrupt() already disconnected, close has nothing to send. Otherwise the status
			// becomes s05 and 08 is sent, and s05_e08 turns the reply into closeSession and
			// session closed.
			if(isInterrupted()){
				return;	
			}

			synchronized(pm){				
				pm.setStatus("s05");

				//切断要求の送信
				sendDisconnect();
			}
		}
	}

	class sCALLING_eUS5 implements ProtocolMatrix{
		public sCALLING_eUS5(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// Interrupt during a call. reseted makes the 08 reply notify RESETLock instead of
			// running e08. The wait is skipped if the reply has already set disconnected and is
			// capped at 30000 ms; closeSession then releases the session.
			if(isInterrupted()){return;}

			synchronized(pm){
				//interruptedフラグを立てる
				setInterrupted(true);

				reseted = true;
				sendDisconnect();

				//----------------------------
				synchronized(RESETLock){
					//完了待ちする。
					//ただし、30秒で打ち切り。
					if(!disconnected){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock wait():" + getName(),this);
						}
			
						try{RESETLock.wait(30000);}
						catch(Exception e){}
						
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock notified():" + getName(),this);
						}
					}
				}
				//-----------------------------
				
				// TIDの解放
				closeSession();
			}
		}
	}

	class sCALLING_eUS6 implements ProtocolMatrix{
		public sCALLING_eUS6(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// Acts only after interrupt(): the status goes back to sINIT and eUS1 is queued, so
			// the whole open sequence, including new ixsam objects, runs again.
			if(!isInterrupted()){return;}
			
			synchronized(pm){
				setInterrupted(false);
				pm.setStatus("sINIT");
			}

			//開設からやり直す。
			pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
		}
	}

	class sCALLING_eUS7 implements ProtocolMatrix{
		public sCALLING_eUS7(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			synchronized(pm){
				// After interrupt() the session is already released, so only the flag is cleared.
				// Otherwise 08 is sent without waiting for the reply and its errors are ignored.
				// The status ends in sINIT either way.
				if(isInterrupted()){
					setInterrupted(false);
				}else{
					reseted = true;
					try{sendDisconnect();}catch(Exception e){}
					// TIDの解放
					closeSession();
				}

				pm.setStatus("sINIT");
			}
		}
	}

	class sCALLING_eTT extends DmyMatrix{
		public sCALLING_eTT(){}
	}

	class sCALLING_e02 extends DmyMatrix{
		public sCALLING_e02(){}
	}

	class sCALLING_e05 extends DmyMatrix{
		public sCALLING_e05(){}
	}

	class sCALLING_e08 implements ProtocolMatrix{
		public sCALLING_e08(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// sINIT here means a reset or interrupt has already ended the open, so the disconnect
			// is ignored; otherwise the open fails with s99 and a session error.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}

				pm.setStatus("s99");
				setConnected(false);
			}

			fireSessionError(
				new SessionEvent(this,"session disconnected."));
		}
	}

	class sCALLING_e0A implements ProtocolMatrix{
		public sCALLING_e0A(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// head is the two-byte pair attached by selectEvent; head[1] 0 is success.
			byte[] head = (byte[])pmi.getExtensionInfo();
			if(head[1] == 0x00){
				TraceLog.println(TraceLog.INFORMATION,
					"receive CONNECTED(0A00). :" + getName(),this);
				
				//---------------------------------
				//accepterスレッドへの制御権の移行
				Thread.yield();
				//---------------------------------

				TraceLog.println(TraceLog.INFORMATION,
					"status OK. :" + getName(),this);

				synchronized(pm){
					// A close started during the open wins: there is no move to s00 and no opened
					// event.
					if(disconnecting){return;}
					pm.setStatus("s00");
				}

				TraceLog.println(TraceLog.INFORMATION,
					"session established. :" + getName(),this);
				
				fireSessionOpened(new SessionEvent(this,"session opened."));

			}else{
				StringBuffer sb = new StringBuffer(25);
				// Example: head[1] 0x03 takes the default branch, and the message ends with "03)".
				switch(head[1]){
				case 0x01:
					//物理的切断
					sb.append(Log.get("C01"));
					break;
				case 0x02:
					//論理的切断
					sb.append(Log.get("C02"));
					break;
				default:
					sb.append(Log.get("C03"));
					sb.append(hexToString(head[1]));
					sb.append(")");
					break;
				}

				String msg = new String(sb); 
				TraceLog.println(TraceLog.WARNER,msg + ":" + getName(),UstLayer2.this);

				synchronized(pm){
					// The same disconnecting check suppresses the failure event once a close is in
					// progress; the status is left at sCALLING.
					if(disconnecting){return;}
				}
				//接続できなかった。
				SessionEvent se = new SessionEvent(this,
					new SessionException(msg));
				fireSessionError(se);				
			}
		}
	}

	// sCALLING

	// sCWAIT_
	class sCWAIT_eUS3 implements ProtocolMatrix{
		public sCWAIT_eUS3(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// Close while waiting for a call works as in sCALLING: unless interrupted, the status
			// becomes s05 and 08 is sent.
			if(isInterrupted()){
				return;	
			}

			synchronized(pm){				
				pm.setStatus("s05");

				//切断要求の送信
				sendDisconnect();
			}
		}
	}

	class sCWAIT_eTT implements ProtocolMatrix{
		public sCWAIT_eTT(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			// The open timer expired before any call arrived: s99 and a TimeoutException, unless a
			// reset has already returned to sINIT.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}

				pm.setStatus("s99");
			}

			SessionEvent se = new SessionEvent(this,
				new TimeoutException(Log.get("S02")));

			fireSessionError(se);
		}
	}

	class sCWAIT_eUS5 implements ProtocolMatrix{
		public sCWAIT_eUS5(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// Same interrupt sequence as sCALLING_eUS5: mark interrupted, send 08 with reseted
			// set, wait up to 30000 ms, then closeSession.
			if(isInterrupted()){return;}

			synchronized(pm){
				//interruptedフラグを立てる
				setInterrupted(true);

				reseted = true;
				sendDisconnect();

				//----------------------------
				synchronized(RESETLock){
					//完了待ちする。
					//ただし、30秒で打ち切り。
					if(!disconnected){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock wait():" + getName(),this);
						}
			
						try{RESETLock.wait(30000);}
						catch(Exception e){}
						
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock notified():" + getName(),this);
						}
					}
				}
				//-----------------------------
				
				// TIDの解放
				closeSession();
			}
		}
	}

	class sCWAIT_eUS6 implements ProtocolMatrix{
		public sCWAIT_eUS6(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// After interrupt(), the server open restarts from sINIT through the queued eUS1.
			if(!isInterrupted()){return;}
			
			synchronized(pm){
				setInterrupted(false);
				pm.setStatus("sINIT");
			}

			//開設からやり直す。
			pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
		}
	}


	class sCWAIT_eUS7 implements ProtocolMatrix{
		public sCWAIT_eUS7(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			synchronized(pm){
				// reset() while waiting for a call: clears the interrupt flag, or sends 08 and
				// releases the session, and ends in sINIT.
				if(isInterrupted()){
					setInterrupted(false);
				}else{
					reseted = true;
					try{sendDisconnect();}catch(Exception e){}
					// TIDの解放
					closeSession();
				}

				pm.setStatus("sINIT");
			}
		}
	}

	class sCWAIT_e02 extends DmyMatrix{
		public sCWAIT_e02(){}
	}

	class sCWAIT_e05 implements ProtocolMatrix{
		public sCWAIT_e05(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// A 05 while still in sCWAIT means the peer finished without our connect-accept, as
			// the trace text says; the session opens as in sACCEPT_e05 and the message timer
			// starts.
			TraceLog.println(TraceLog.INFORMATION,
				"receive CONNECTED(05) [NO-ACCEPT]. :" + getName(),this);

			//-----------------------------------------
			//Accepterスレッドへ制御を戻す。
			Thread.yield();
			//-----------------------------------------

			TraceLog.println(TraceLog.INFORMATION,
				"status OK. :" + getName(),this);
			synchronized(pm){
				if(disconnecting){return;}
				pm.setStatus("s00");
			}

			TraceLog.println(TraceLog.INFORMATION,
				"session established. :" + getName(),this);

			if(getMessageWaitTime() > 0){
				//メッセージ受信監視
				timer.setTimer(getMessageWaitTime());
			}
			
			fireSessionOpened(new SessionEvent(this,"session opened."));
		}
	}

	class sCWAIT_e08 extends DmyMatrix{
		public sCWAIT_e08(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// Disconnect before a call arrived: s99 and a session error, unless the status is
			// already sINIT.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}

				pm.setStatus("s99");
			}

			fireSessionError(
				new SessionEvent(this,"session disconnected."));
		}
	}

	class sCWAIT_e80 implements ProtocolMatrix{
		public sCWAIT_e80(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// Data before the connection is complete is reported as an error; the status is not
			// changed.
			SessionEvent se = new SessionEvent(this,
				new InvalidEventException("Invalid event." +
				"status=sCWAIT event=e80"));
			
			fireSessionError(se);
		}
	}
	
	class sCWAIT_e09 implements ProtocolMatrix{
		public sCWAIT_e09(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			try{
				// Incoming call: unless closing, the layer answers with connectAcceptData, moves
				// to sACCEPT and restarts the open timer for the final 05. This handler runs on
				// the accepter, so send errors go to error() instead of being thrown.
				synchronized(pm){
					if(disconnecting){return;}

					TraceLog.println(TraceLog.INFORMATION,
						"Send CONNECT-ACCEPT. :" + getName(),this);
						
					//通信接続完了
					sendData(connectAcceptData);
					pm.setStatus("sACCEPT");

					if(getOpenWaitTime() > 0){
						timer.setTimer(getOpenWaitTime());
					}
				}
			}catch(Exception ex){
				error(ex);
			}
		}
	}

	// sCWAIT_
	
	// sACCEPT_
		class sACCEPT_eTT implements ProtocolMatrix{
		public sACCEPT_eTT(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			// The open timer expired while waiting for 05: s99 and a TimeoutException, unless a
			// reset has already returned to sINIT.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}

				pm.setStatus("s99");
			}

			SessionEvent se = new SessionEvent(this,
				new TimeoutException(Log.get("S02")));
			
			fireSessionError(se);
		}
	}

	class sACCEPT_eUS3 implements ProtocolMatrix{
		public sACCEPT_eUS3(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			if(isInterrupted()){
				return;	
			}

			synchronized(pm){				
				pm.setStatus("s05");

				//切断要求の送信
				sendDisconnect();
			}
		}
	}

	class sACCEPT_e02 extends DmyMatrix{
		public sACCEPT_e02(){}
	}

	class sACCEPT_e08 implements ProtocolMatrix{
		public sACCEPT_e08(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}
			// A disconnect during accept also clears the connected flag, which sCWAIT_e08 does not
			// do.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}
				setConnected(false);
				pm.setStatus("s99");
			}

			fireSessionError(
				new SessionEvent(this,"session disconnected."));
		}
	}

	class sACCEPT_eUS5 implements ProtocolMatrix{
		public sACCEPT_eUS5(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			if(isInterrupted()){return;}

			synchronized(pm){
				//interruptedフラグを立てる
				setInterrupted(true);

				reseted = true;
				sendDisconnect();

				//----------------------------
				synchronized(RESETLock){
					//完了待ちする。
					//ただし、30秒で打ち切り。
					if(!disconnected){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock wait():" + getName(),this);
						}
			
						try{RESETLock.wait(30000);}
						catch(Exception e){}
						
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock notified():" + getName(),this);
						}
					}
				}
				//-----------------------------
				
				// TIDの解放
				closeSession();
			}
		}
	}

	class sACCEPT_eUS6 implements ProtocolMatrix{
		public sACCEPT_eUS6(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			if(!isInterrupted()){return;}
			
			synchronized(pm){
				setInterrupted(false);
				pm.setStatus("sINIT");
			}

			//開設からやり直す。
			pm.setEvent(new ProtocolEvent("eUS1",ProtocolEvent.WAIT));
		}
	}

	class sACCEPT_eUS7 implements ProtocolMatrix{
		public sACCEPT_eUS7(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			synchronized(pm){
				if(isInterrupted()){
					setInterrupted(false);
				}else{
					reseted = true;
					try{sendDisconnect();}catch(Exception e){}
					// TIDの解放
					closeSession();
				}
				pm.setStatus("sINIT");
			}
		}
	}

	class sACCEPT_e05 implements ProtocolMatrix{
		public sACCEPT_e05(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(),this);
			}

			// Final step of a server open: after a yield the status becomes s00 unless a close has
			// started, the message timer is armed, and session opened is fired.
			TraceLog.println(TraceLog.INFORMATION,
				"receive CONNECTED(05). :" + getName(),this);

			//-----------------------------------------
			//Accepterスレッドへ制御を戻す。
			Thread.yield();
			//-----------------------------------------

			TraceLog.println(TraceLog.INFORMATION,
				"status OK. :" + getName(),this);
			synchronized(pm){
				if(disconnecting){return;}
				pm.setStatus("s00");
			}

			TraceLog.println(TraceLog.INFORMATION,
				"session established. :" + getName(),this);

			if(getMessageWaitTime() > 0){
				//メッセージ受信監視
				timer.setTimer(getMessageWaitTime());
			}
			
			 fireSessionOpened(new SessionEvent(this,"session opened."));
		}
	}

	// sACCEPT_

	// s00
	class s00_eUS3 implements ProtocolMatrix{
		public s00_eUS3(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//interruptを解除する。
			if(accepter != null){
				// The accepter is resumed first, since interrupt() may have suspended it, so that
				// it can read the disconnect reply that completes the close.
				accepter.resumeOrderly();
			}

			pm.setStatus("s05");

			closing();
		}
	}

	// if receive rvi, reverse interrupt.
	class s00_eUM1 implements ProtocolMatrix{
		public s00_eUM1(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// The status is read again under the pm lock. If it is already s01 because peer data
			// was handled, a send without EOT is refused with ReverseInterruptException, and an
			// EOT-marked send returns without sending.
			synchronized(pm){	
				boolean noEOT = sendBuf[1] != -126;
				
				if("s01".equals(pm.getStatus())){
					if(noEOT){
						throw new ReverseInterruptException();
					}
					return;
				}

				if(sendBuf != null){
					sendData(sendBuf);
				}
				// isLastENQ records that this side sent last, which isCloseWait uses with
				// closeMode 1. Without EOT the status moves to s02 until a later EOT-marked send;
				// with EOT it stays s00.
				isLastENQ = true;//ENQ発行フラグ

				if(noEOT){
					//EOT受信待ち。
					pm.setStatus("s02");
				}
				if(getMessageWaitTime() > 0){
					timer.setTimer(getMessageWaitTime());
				}
			}
		}
	}

	class s00_eUM2 implements ProtocolMatrix{
		public s00_eUM2(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			synchronized(pm){
				// With no stored data, pending e80 events are removed from pm and receive()
				// returns null.
				recvBuf = getReceiveData();
				if(recvBuf == null){
					TraceLog.println(TraceLog.WARNER,
						"receive() is called but no data.:" + getName(),UstLayer2.this);
					pm.removeEvents("e80");
					return;
				}
			}
		}
	}

	
	// if receive eot, then clear the rvi state.
	class s00_e02 implements ProtocolMatrix{
		public s00_e02(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// An EOT in s00 re-arms the message timer and clears sendRVI; unlike s01_e02 and
			// s04_e02 it does not notify EOTLock.
			if(getMessageWaitTime() > 0){
				//メッセージ受信監視
				timer.setTimer(getMessageWaitTime());
			}
			
			//ここで受信RVIのハングアップを解除する。
			sendRVI = false;
			recvEOT = true;
		}
	}

	// if status is s02, then goto s04. otherwise goto s01.
	class s00_e80 implements ProtocolMatrix{
		public s00_e80(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			synchronized(pm){		
				// recvEOT false makes the next send() or close() wait for the peer's EOT. If a
				// send has already moved the status to s02, the stored data is not announced and
				// the status becomes s04. Otherwise the status becomes s01, isLastENQ is cleared
				// and the upper layer is told a message arrived.
				recvEOT = false;

				if("s02".equals(pm.getStatus())){
					TraceLog.println(TraceLog.WARNER,
						":DATA received but cannceled.:" + getName(),UstLayer2.this);
					pm.setStatus("s04");
					return;
				}

				isLastENQ = false;
				pm.setStatus("s01");

				fireMessageArrived(new MessageExchangeEvent(this));

				if(getMessageWaitTime() > 0){
					timer.setTimer(getMessageWaitTime());
				}
			}
		}
	}

	class s00_e08 implements ProtocolMatrix{
		public s00_e08(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// The peer disconnected: the link is marked down, the status becomes s99 and a
			// DisconnectException is fired, unless a reset has already returned to sINIT.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}
				setConnected(false);
				pm.setStatus("s99");
			}

			SessionEvent se = new SessionEvent(this,
				new DisconnectException(Log.get("S01")));

			fireSessionError(se);
		}
	}
	
	class s00_eTT implements ProtocolMatrix{
		public s00_eTT(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
			// The message wait time passed in s00 without a re-arm: the link is marked down, s99,
			// TimeoutException.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}

				setConnected(false);	
				pm.setStatus("s99");
			}

			SessionEvent se = new SessionEvent(this,
				new TimeoutException(Log.get("S02")));
			
			fireSessionError(se);
		}
	}

	class s00_eUS5 implements ProtocolMatrix{
		public s00_eUS5(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// Suspends only the accepter thread; the status stays s00 and eUS6 resumes it.
			if(accepter != null){
				accepter.suspendOrderly();
			}
		}
	}

	class s00_eUS6 extends DmyMatrix{
		public s00_eUS6(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			if(accepter != null){
				accepter.resumeOrderly();
			}
		}
	}

	class s00_eUS7 implements ProtocolMatrix{
		public s00_eUS7(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//interruptを解除する。
			if(accepter != null){
				// The accepter is resumed first so it can read the 08 reply that notifies
				// RESETLock.
				accepter.resumeOrderly();
			}

			// The send and the wait share one try, so an exception from sendDisconnect skips the
			// wait. In every case closeSession runs and the status returns to sINIT.
			reseted = true;

			//切断要求(RESET)の送信
			try{
				sendDisconnect();

				//----------------------------------------------
				synchronized(RESETLock){	
					//完了待ちする。
					//ただし、30秒で打ち切り。
					if(!disconnected){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock wait():" + getName(),this);
						}
			
						RESETLock.wait(30000);
						
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock notified():" + getName(),this);
						}
					}
				}
			}catch(Exception e){}

			// TIDの解放
			closeSession();

			synchronized(pm){	
				pm.setStatus("sINIT"); 


			}
		}
	}

	// s01
	class s01_eUS5 implements ProtocolMatrix{
		public  s01_eUS5(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// As in s00, interrupt only suspends the accepter.
			if(accepter != null){
				accepter.suspendOrderly();
			}
		}
	}

	class s01_eUS6 extends DmyMatrix{
		public s01_eUS6(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			if(accepter != null){
				accepter.resumeOrderly();
			}
		}
	}

	class s01_eUS7 implements ProtocolMatrix{
		public s01_eUS7(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//interruptを解除する。
			if(accepter != null){
				accepter.resumeOrderly();
			}
			reseted = true;

			//切断要求(RESET)の送信
			try{
				sendDisconnect();
				
				//----------------------------------------------
				synchronized(RESETLock){	
					//完了待ちする。
					//ただし、30秒で打ち切り。
					if(!disconnected){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock wait():" + getName(),this);
						}
			
						RESETLock.wait(30000);
						
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock notified():" + getName(),this);
						}
					}
				}
			}catch(Exception e){}
			
			// TIDの解放
			closeSession();

			synchronized(pm){
				pm.setStatus("sINIT"); 
			}
		}
	}

	class s01_eTT implements ProtocolMatrix{
		public s01_eTT(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
			// In s01 no EOT or further data came within the message wait time: s99 and a
			// TimeoutException; connected is left as it is, unlike s00_eTT.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}

				pm.setStatus("s99");
			}

			SessionEvent se = new SessionEvent(this,
				new TimeoutException(Log.get("S02")));
			
			fireSessionError(se);
		}
	}
	
	// if receive eot, then goto s00.
	class s01_e02 implements ProtocolMatrix{
		public s01_e02(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			if(getMessageWaitTime() > 0){
				//メッセージ受信監視
				timer.setTimer(getMessageWaitTime());
			}

			// The peer's EOT ends its turn. The status becomes s00, sendRVI is cleared so later
			// data is accepted again, recvEOT is set, and a send() or close() waiting on EOTLock
			// is woken; all of this happens while EOTLock is held, so the waiter sees the status
			// and recvEOT together.
			synchronized(EOTLock){
				pm.setStatus("s00");

				//ここで受信RVIのハングアップを解除する。
				sendRVI = false;
				recvEOT = true;
				try{
					EOTLock.notify();
				}catch(Exception e){}
			}
		}
	}

	class s01_e08 implements ProtocolMatrix{
		public s01_e08(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			synchronized(pm){
				//途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}
				setConnected(false);
				pm.setStatus("s99");
			}

			SessionEvent se = new SessionEvent(this,
				new DisconnectException(Log.get("S01")));

			fireSessionError(se);
		}
	}

	class s01_e80 implements ProtocolMatrix{
		public s01_e80(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// Further blocks of the same turn re-arm the timer and are announced again while
			// staying in s01.
			if(getMessageWaitTime() > 0){
				//メッセージ受信監視
				timer.setTimer(getMessageWaitTime());
			}

			//上位層へ受信を通知する。
			fireMessageArrived(new MessageExchangeEvent(this));
		}
	}

	class s01_eUM1 implements ProtocolMatrix{
		public s01_eUM1(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//受信中の送信のため、以降の受信データは破棄する。
			sendRVI = true;
			// The send goes out while the peer is still sending; afterwards the marker decides the
			// status: s00 for ETX/EOT, s02 otherwise.
			if(sendBuf != null){
				sendData(sendBuf);
			}
			isLastENQ = true;

			if(sendBuf[1] == -126){
				pm.setStatus("s00");
			}else{
				pm.setStatus("s02");
			}

			if(getMessageWaitTime() > 0){
				timer.setTimer(getMessageWaitTime());
			}
		}
	}

	class s01_eUM2 implements ProtocolMatrix{
		public s01_eUM2(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			synchronized(pm){
				recvBuf = getReceiveData();
				if(recvBuf == null){
					TraceLog.println(TraceLog.WARNER,
						":receive() is called but no data.:" + getName(),UstLayer2.this);
					pm.removeEvents("e80");
					return;
				}
			}
		}
	}

	// s02
	class s02_eUS3 implements ProtocolMatrix{
		public s02_eUS3(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//EOTを送信する。
			if(!disconnected && !disconnecting && (ixOut != null)){
				// Before closing from s02 an EOT is sent straight through ixOut rather than
				// sendData, so no splitting, retry or RVI handling applies. Setting sendEOT and
				// notifying RVILock releases an s02_e80 waiting for it.
				ipOut.setData(eotData,eotData.length);

				TraceLog.println(TraceLog.WARNER,
					"sendData(EOT):" + tid,this);
				int res = ixOut.outSyncData(tid,pid,ipOut);
				TraceLog.println(TraceLog.WARNER,
					"sendData(EOT) finished(" + res + "):" + tid,this);

				synchronized(RVILock){
					sendEOT = true;
					//RVILock待ちへの同期
					RVILock.notify();
				}
			}

			if(accepter != null){
				accepter.resumeOrderly();
			}

			pm.setStatus("s05");
			closing();
		}
	}


	class s02_eUS5 implements ProtocolMatrix{
		public s02_eUS5(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			if(accepter != null){
				accepter.suspendOrderly();
			}
		}
	}

	class s02_eUS6 extends DmyMatrix{
		public s02_eUS6(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			if(accepter != null){
				accepter.resumeOrderly();
			}
		}
	}

	class s02_eUS7 implements ProtocolMatrix{
		public s02_eUS7(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//interruptを解除する。
			if(accepter != null){
				accepter.resumeOrderly();
			}
			// Reset from s02 uses the same sequence as s00_eUS7: send 08, wait up to 30000 ms on
			// RESETLock, closeSession, sINIT.
			reseted = true;
			
			//切断の送信
			try{
				sendDisconnect();
				
				//----------------------------------------------
				synchronized(RESETLock){	
					//完了待ちする。
					//ただし、30秒で打ち切り。
					if(!disconnected){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock wait():" + getName(),this);
						}
			
						RESETLock.wait(30000);
						
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock notified():" + getName(),this);
						}
					}
				}
			}catch(Exception e){}

			// TIDの解放
			closeSession();

			synchronized(pm){
				pm.setStatus("sINIT");
			}
		}
	}

	class s02_eUM1 implements ProtocolMatrix{
		public s02_eUM1(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// More data in our turn: an ETX/EOT packet returns to s00, any other marker stays in
			// s02.
			if(sendBuf != null){
				sendData(sendBuf);
			}

			if(sendBuf[1] == -126){
				//EOT付きの送信で送信終了
				pm.setStatus("s00");
			}

			if(getMessageWaitTime() > 0){
				//メッセージ受信監視
				timer.setTimer(getMessageWaitTime());
			}
		}
	}

	class s02_eUM2 implements ProtocolMatrix{
		public s02_eUM2(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			synchronized(pm){
				recvBuf = getReceiveData();
				if(recvBuf == null){
					TraceLog.println(TraceLog.WARNER,
						"receive() is called but no data.:" + getName(),UstLayer2.this);
					pm.removeEvents("e80");
					return;
				}
			}
		}
	}


	// if receive eot, then stay s02.
	class s02_e02 implements ProtocolMatrix{
		public s02_e02(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// An EOT from the peer in s02 keeps the status at s02 but still clears sendRVI and
			// wakes EOTLock waiters.
			if(getMessageWaitTime() > 0){
				//メッセージ受信監視
				timer.setTimer(getMessageWaitTime());
			}

			//send()/close()のEOT待ちへの通知
			synchronized(EOTLock){
				pm.setStatus("s02");

				//ここで受信RVIのハングアップを解除する。
				sendRVI = false;
				recvEOT = true;
				try{
					EOTLock.notify();
				}catch(Exception e){}
			}
		}
	}

	// if recv data, wait for eot sending, then goto s00.
	class s02_e80 implements ProtocolMatrix{
		public s02_e80(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			if(getMessageWaitTime() > 0){
				//受信監視
				timer.setTimer(getMessageWaitTime());
			}

			// Data arrived while our EOT may not be out. If sendEOT is false it waits on RVILock
			// for up to 20 s in total; after each wake-up, if more than 1000 ms remain and sendEOT
			// is still false, it sleeps 1000 ms and waits for the rest. Example: a wake-up after 5
			// s leaves diff near 15000, so it sleeps 1 s and then waits 14000 ms. Finally s02
			// becomes s00 and e80 is queued again so that s00_e80 delivers the data.
			synchronized(RVILock){
				if(!sendEOT){
					//EOTの送信が終わるまで待つ。ただし、20秒で打ち切り。
					long sleepTime = 20*1000;
					long targeTime = System.currentTimeMillis() + sleepTime;
					boolean doWakeup = false;
					while(!doWakeup){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RVILock wait():" + getName(),this);
						}

						try{RVILock.wait(sleepTime);}catch(Exception e){}

						//Spurious wakeupが発生する可能性あり。
						long diff = targeTime - System.currentTimeMillis();
						if(diff > 1000 && !sendEOT){
							TraceLog.println(TraceLog.INFORMATION,
								"Spurious wakeup was occured.",this);
							//1秒待つ。
							try{Thread.sleep(1000);}catch(Throwable e){}
							//残り待つ時間を設定。
							sleepTime = diff - 1000;
						}else{
							//監視打ち切り
							doWakeup = true;
	
							if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
								TraceLog.println(TraceLog.SYSTEM_1,
									"RVILock notified():" + getName(),this);
							}
							if("s02".equals(pm.getStatus())){
								pm.setStatus("s00");
							}
							pm.setEvent(new ProtocolEvent("e80",ProtocolEvent.NO_WAIT));					
						}
					}						
				}
			}
		}
	}

	class s02_eTT implements ProtocolMatrix{
		public s02_eTT(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
			// Message timeout in s02: s99 and a TimeoutException unless the status is already
			// sINIT.
			synchronized(pm){
				//Open処理の途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}

				pm.setStatus("s99");
			}

			SessionEvent se = new SessionEvent(this,
				new TimeoutException(Log.get("S02")));
			
			fireSessionError(se);
		}
	}

	class s02_e08 implements ProtocolMatrix{
		public s02_e08(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			synchronized(pm){
				//途中で切断された場合。
				if("sINIT".equals(pm.getStatus())){
					return;
				}
				setConnected(false);
				pm.setStatus("s99");
			}

			SessionEvent se = new SessionEvent(this,
				new DisconnectException(Log.get("S01")));

			fireSessionError(se); //上位への通知
		}
	}

	// s04


	// used by close method.
	class s04_eTT implements ProtocolMatrix{
		public s04_eTT(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			// In s04 the short timer armed by send() or close() only wakes their EOTLock wait; the
			// caller then posts its own event even though no EOT came.
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//close()/send()のEOT待ちを解除する。
			synchronized(EOTLock){
				try{
					EOTLock.notify();
				}catch(Exception e){}
			}
		}
	}

	//if recv eot then s00.
	class s04_e02 implements ProtocolMatrix{
		public s04_e02(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// The timer is cancelled when no message wait time is set, so the short timer from
			// send() or close() cannot expire later. Then the status becomes s00, sendRVI is
			// cleared, recvEOT is set and the waiter is woken.
			if(getMessageWaitTime() > 0){
				//受信監視
				timer.setTimer(getMessageWaitTime());
			}else{
				timer.cancelTimer();
			}
			
			//ここで受信RVIのハングアップを解除する。
			synchronized(EOTLock){
				pm.setStatus("s00");
				sendRVI = false;
				recvEOT = true;
				try{
					EOTLock.notify();
				}catch(Exception e){}
			}
		}
	}

	class s04_e80 implements ProtocolMatrix{
		public s04_e80(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//closeの前に本文が着信した場合
			if(!sendEOT && recvEOT && isLastENQ){
				// Data in s04 is announced only if our last turn was a send (isLastENQ), our EOT
				// is not out and the peer's EOT was seen; otherwise it stays stored for a later
				// receive().
				fireMessageArrived(new MessageExchangeEvent(this));
			}
		}
	}

	class s04_e09 extends DmyMatrix{
		public s04_e09(){}
	}

	class s04_eUM1 implements ProtocolMatrix{
		public s04_eUM1(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// The send that waited in s04 goes out here: ETX/EOT returns to s00, any other marker
			// to s02.
			if(sendBuf != null){
				sendData(sendBuf);
			}

			if(sendBuf[1] == -126){
				//EOT付きの送信で送信終了
				pm.setStatus("s00");
			}else{
				//EOT受信待ち
				pm.setStatus("s02");
			}

			if(getMessageWaitTime() > 0){
				timer.setTimer(getMessageWaitTime());
			}
		}
	}
	
	class s04_eUM2 implements ProtocolMatrix{
		public s04_eUM2(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			synchronized(pm){
				recvBuf = getReceiveData();
				if(recvBuf == null){
					TraceLog.println(TraceLog.WARNER,
						"receive() is called but no data.:" + getName(),UstLayer2.this);
					pm.removeEvents("e80");
					return;
				}
			}
		}
	}

	class s04_eUS3 implements ProtocolMatrix{
		public s04_eUS3(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//interruptを解除する。
			if(accepter != null){
				// close() after its EOT wait in s04: the accepter is resumed, the status becomes
				// s05 and closing() runs.
				accepter.resumeOrderly();
			}

			pm.setStatus("s05");

			closing();
		}
	}


	class s04_eUS5 extends DmyMatrix{
		public s04_eUS5(){}
	}

	class s04_eUS6 extends DmyMatrix{
		public s04_eUS6(){}
	}

	class s04_eUS7 implements ProtocolMatrix{
		public s04_eUS7(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//interruptを解除する。
			if(accepter != null){
				accepter.resumeOrderly();
			}

			// Reset from s04 uses the same sequence as s00_eUS7.
			reseted = true;
			
			//切断通知の送信
			try{
				sendDisconnect();
				
				//----------------------------------------------
				synchronized(RESETLock){	
					//完了待ちする。
					//ただし、30秒で打ち切り。
					if(!disconnected){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock wait():" + getName(),this);
						}
			
						RESETLock.wait(30000);
						
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock notified():" + getName(),this);
						}
					}
				}
			}catch(Exception e){}

			// TIDの解放
			closeSession();

			pm.setStatus("sINIT");
		}
	}

	class s04_e05 extends DmyMatrix{
		public s04_e05(){}
	}

	class s04_e08 implements ProtocolMatrix{
		public s04_e08(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}	
			// Disconnect while a caller may be waiting in s04: the timer is cancelled, the status
			// becomes s99 unless it is sINIT, and recvEOT is set with a notify so that the waiting
			// send() or close() returns.
			timer.cancelTimer();
			
			synchronized(pm){
				//途中で切断された場合。
				if(!"sINIT".equals(pm.getStatus())){
					setConnected(false);
					pm.setStatus("s99");
				}
			}
			synchronized(EOTLock){
				//EOT待ちを解除する。
				recvEOT = true;
				try{
					EOTLock.notify();
				}catch(Exception e){}
			}
			
			SessionEvent se = new SessionEvent(this,
					new DisconnectException(Log.get("S01")));

			fireSessionError(se);
		}
	}

	class s04_e0A extends DmyMatrix{
		public s04_e0A(){}
	}

	// s05
	class s05_eUS3 implements ProtocolMatrix{
		public s05_eUS3(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			// A second close() while closing only traces.
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
		}
	}

	class s05_eUS5 extends DmyMatrix{
		public s05_eUS5(){}
	}

	class s05_eUS6 extends DmyMatrix{
		public s05_eUS6(){}
	}

	class s05_eUS7 extends DmyMatrix{
		public s05_eUS7(){}
	}

	class s05_e02 implements ProtocolMatrix{
		public s05_e02(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// An EOT during closing still releases EOTLock waiters; the status stays s05.
			synchronized(EOTLock){
				pm.setStatus("s05");

				//ここで受信RVIのハングアップを解除する。
				sendRVI = false;
				recvEOT = true;
				try{
					EOTLock.notify();
				}catch(Exception e){}
			}
		}
	}

	class s05_e05 extends DmyMatrix{
		public s05_e05(){}
	}

	class s05_e08 implements ProtocolMatrix{
		public s05_e08(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// The disconnect reply or the peer's 08 completes the close: the session is released,
			// the status returns to sINIT and session closed is fired. closing() also queues e08
			// when it cannot send, and that event ends here too.
			closeSession();
			pm.setStatus("sINIT");

			fireSessionClosed(new SessionEvent(this,"session disconnected."));
		}
	}

	class s05_e09 extends DmyMatrix{
		public s05_e09(){}
	}

	class s05_e0A extends DmyMatrix{
		public s05_e0A(){}
	}
	

	class s05_eTT implements ProtocolMatrix{
		public s05_eTT(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// The close wait time passed without the peer's 08, so this side sends its own.
			// sendDisconnect does not test disconnecting, so the packet goes out even though
			// closing() has already set that flag.
			sendDisconnect();
		}
	}

	class s05_e80 extends DmyMatrix{
		public s05_e80(){}
	}


	// s99
	class s99_eUS3 implements ProtocolMatrix{
		public s99_eUS3(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			// close() after an error: closing() runs with the status left at s99. If it cannot
			// send, it queues e08, which s99_e08 turns into closeSession and session closed.
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
			
			//ここでは、Timerを生かしておく。
			closing();
		}
	}

	class s99_eUS5 extends DmyMatrix{
		public s99_eUS5(){}
	}

	class s99_eUS6 extends DmyMatrix{
		public s99_eUS6(){}
	}


	class s99_eUS7 implements ProtocolMatrix{
		public s99_eUS7(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// reset() after an error uses the same 08 and RESETLock wait as s00_eUS7, without
			// resuming the accepter, then closeSession and sINIT.
			reseted = true;

			//切断通知の送信
			try{
				sendDisconnect();

				//----------------------------------------------
				synchronized(RESETLock){	
					//完了待ちする。
					//ただし、30秒で打ち切り。
					if(!disconnected){
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock wait():" + getName(),this);
						}
			
						RESETLock.wait(30000);
						
						if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							TraceLog.println(TraceLog.SYSTEM_1,
								"RESETLock notified():" + getName(),this);
						}
					}
				}
			}catch(Exception e){}

			//Assemblerクリア
			closeSession();

			pm.setStatus("sINIT");
		}
	}

	class s99_eUM1 implements ProtocolMatrix{
		public s99_eUM1(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			// send() after an error fails back to the caller with DisconnectException E06.
			throw new DisconnectException(Log.get("E06"));
		}
	}

	class s99_eUM2 implements ProtocolMatrix{
		public s99_eUM2(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			// receive() after an error returns null, since recvBuf stays cleared.
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
		}
	}

	class s99_eTT implements ProtocolMatrix{
		public s99_eTT(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
			//無視。
		}
	}

	//if EOT already arrived, then s99.
	class s99_e02 implements ProtocolMatrix{
		public s99_e02(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			// EOT after an error: the status stays s99 and EOTLock waiters are released.
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}

			//send()/close()のEOT待ちへの通知
			synchronized(EOTLock){
				pm.setStatus("s99");

				//ここで受信RVIのハングアップを解除する。
				sendRVI = false;
				recvEOT = true;
				try{
					EOTLock.notify();
				}catch(Exception e){}
			}
		}
	}

	//if recv data arrived already, then discard. anyway status is s99.
	class s99_e80 implements ProtocolMatrix{
		public s99_e80(){}
		public void call(ProtocolMachineInfo pmi)
			throws DException
		{
			// Data after an error is neither announced nor removed from the receive store here.
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
		}
	}
	
	class s99_e08 implements ProtocolMatrix{
		public s99_e08(){}
		public void call(ProtocolMachineInfo pmi) 
			throws DException
		{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CALLED:" + getName(),this);
			}
			// The disconnect after an error ends the session: released, sINIT, session closed.
			closeSession();
			pm.setStatus("sINIT");

			fireSessionClosed(new SessionEvent(this,"session disconnect."));
		}
	}

	class s99_e09 extends DmyMatrix{
		public s99_e09(){}
	}	

	class s99_e0A extends DmyMatrix{
		public s99_e0A(){}
	}	

	class s99_e05 extends DmyMatrix{
		public s99_e05(){}
	}

	private String hexToString(byte b){
		StringBuffer sb = new StringBuffer(2);
		// Formats one byte as two uppercase hex digits: 0 to 15 get a leading zero and negatives
		// are shifted by 256. Examples: 5 gives "05", -128 gives "80", -126 gives "82".
		if(b < 16 && (b & 0xF0) == 0){
			sb.append("0");
		}
		sb.append(Integer.toHexString(b < 0? (256 + b):b).toUpperCase());
		return new String(sb);
	}

	private String packetInformation(String head,
		IxsamPacket packet){
		// One-line trace of a packet's ID, TOS, TYPE, COMP in hex, ECHO and the layer name, used
		// for both input and output completions.
		StringBuffer sb = new StringBuffer(256);
		sb.append(head);
		sb.append(" ID:");sb.append(packet.getID());
		sb.append(" TOS:");sb.append(packet.getTos());
		sb.append(" TYPE:");sb.append(packet.getType());
		sb.append(" COMP:");sb.append(hexToString(packet.getComp()));
		sb.append(" ECHO:");sb.append(packet.getEcho());
		sb.append(" :");sb.append(getName());
		return new String(sb);
	}

	private void closeSession(){
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED closeSession():" + getName(),this);
		}

		// Releases what belongs to one session: timer, pm.clear(), the connection flags, assembly
		// and stored data, the cancel count, deblockingSize back to -1, and the ixsam objects. A
		// close failure is ignored and leaves that field set, so the next open closes it again.
		// The status is left to the caller.
		if(timer != null){timer.cancelTimer();}
		pm.clear();
		setConnected(false);
		setCalling(false);
		setCallWaiting(false);
		clearAssembly();
		clearReceiveData();
		canceledDataCount = 0;
		deblockingSize = -1;
try{
		closeIxsamObject();
}catch(Exception ex){}
		
		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN closeSession():" + getName(),this);
		}
	}

	private void invalidCall()
		throws DException
	{
		// Thrown to the caller of a public method whose event has no handler class for the current
		// status, with the status and pending event in the message.
		TraceLog.println(TraceLog.WARNER,
			"CALLED invalidCall():" + getName(),this);
		String errMsg = "Invalid method calling." + 
			"status=" + pm.getStatus() + " " + "event=" + pm.lookEvent();
		throw new InvalidCallingException(errMsg);
	}

	private void invalidMessage(String msg)
	{
		// Runs on the accepter, so the bad message is reported through error() instead of being
		// thrown.
		TraceLog.println(TraceLog.WARNER,
			"CALLED invalidMessage():" + getName(),this);
		String errMsg = "Invalid Message(" + msg + ") received. " +
			"status=" + pm.getStatus() + " " + "event=" + pm.lookEvent();
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				errMsg + " :" + getName(),this);
		}
		error(new InvalidMessageException(errMsg));
	}

	public void error(Exception e){

		// Common sink for failures from the accepter, the timer and handlers: unless the status is
		// sINIT (session already ended), it moves to s99 and fires a session error. A
		// non-DException becomes the detail of a new SessionException.
		TraceLog.println(TraceLog.WARNER,
			"***ERROR[" + e +"]:" + getName(),this);

		synchronized(pm){				
			//Open処理の途中で切断された場合。
			if("sINIT".equals(pm.getStatus())){
				return;
			}

			pm.setStatus("s99");
		}

		SessionEvent se = null;
		if(e instanceof DException){
			se = new SessionEvent(this,(DException)e);
		}else{
			SessionException sex = new SessionException();
			sex.setDetail(e);
			se = new SessionEvent(this,sex);
		}

		fireSessionError(se);				
	}

	private ixsam makeIxsamObject(int mode)
		throws SessionException
	{
		// Opens an ixsam object and registers tid with the given mode, 1 for output and 2 for
		// input, over up to six attempts. A negative code from open or regTid makes checkRet
		// throw, which is caught; the loop sleeps 30000 ms and retries, so five such failures cost
		// 150 s before the sixth throws FatalSessionException. Codes 1 and 2 do not throw in
		// checkRet, so those failures retry at once without sleeping.
		TraceLog.println(TraceLog.INFORMATION,"makeIxsamObject():" + getName(),this);
		
		//最大試行回数
		int maxTryTimes = 6;

		//リトライの間隔（ミリ秒）
		long retry =30*1000;

		String msg = mode == 1? "Output": "Input";
		ixsam ix = null;

		for(int i = 1;i <= maxTryTimes;i++){
			ix = new ixsam();
			int rt = ix.open();

			if(rt == 0){
				TraceLog.println(TraceLog.INFORMATION,
					"RegTid[" + tid + ", " + msg + "]:" + getName(),this);
				rt = ix.regTid(tid,0,mode);
				if(rt == 0){
					TraceLog.println(TraceLog.INFORMATION,
						"Connected to Bridge for " + msg + ". :" + getName(),this);
					break;
				}

				// if regTid is NG, then close to ixsam.
				TraceLog.println(TraceLog.WARNER,
					"ix.close() :" + getName(),this);
				// A failed regTid closes this object before the next attempt creates a new one.
				ix.close();
				TraceLog.println(TraceLog.WARNER,
					"ix.close() finished. :" + getName(),this);

				try{
					checkRet(rt, " ixsam#regTid()");
					if(i == maxTryTimes){
						throw new FatalSessionException("ixsam#regTid() failed(" + rt + ")");
					}
				}catch(SessionException ex){
					TraceLog.println(TraceLog.WARNER,
						"makeIxsamObject() " +
						i + " times/" + maxTryTimes + " try failed.:" + getName(),this);
					if(i == maxTryTimes){
						throw new FatalSessionException(ex.getMessage());
					}
					//リトライする
					try{
						Thread.sleep(retry);
					}catch(Exception e){}
					TraceLog.println(TraceLog.WARNER,
						"retry makeIxsamObject() :" + getName(),this);
				}
			}else{
				// if open is NG, then close to ixsam.
				try{
					TraceLog.println(TraceLog.WARNER,
						"ix.close() :" + getName(),this);
					ix.close();
					TraceLog.println(TraceLog.WARNER,
						"ix.close() finished. :" + getName(),this);

				}catch(Exception ex){
					TraceLog.println(TraceLog.WARNER,
						"ixsam.close() failed because ixsam.open() failed. but ignore Exception.:" + getName(),this);
				}
				//メソッドのエラー
				try{
					checkRet(rt, " ixsam#open()");
					if(i == maxTryTimes){
						throw new FatalSessionException("ixsam#open() failed(" + rt + ")");
					}
				}catch(SessionException ex){
					TraceLog.println(TraceLog.WARNER,
						"makeIxsamObject() " +
						i + " times/" + maxTryTimes + " try failed.:" + getName(),this);
					if(i == maxTryTimes){
						throw new FatalSessionException(ex.getMessage());
					}
					//リトライする
					try{
						Thread.sleep(retry);
					}catch(Exception e){}
					TraceLog.println(TraceLog.WARNER,
						"retry makeIxsamObject() :" + getName(),this);
				}
			}
		}
		TraceLog.println(TraceLog.INFORMATION,"makeIxsamObject() finished. :" + getName(),this);
		// Reached only through the break after a successful regTid, because every failed sixth
		// attempt throws.
		return ix;
	}

	private void closeIxsamObject()
		throws FatalSessionException
	{
		// Closes output, then input. Each field is set to null only when close returns 0, and
		// every failure or exception adds its key and code to one message, for example E03(rc) /
		// E04(rc), which is thrown at the end as FatalSessionException.
		int ret = 0;
		StringBuffer sb = null;
		if(ixOut != null){
			try{
				TraceLog.println(TraceLog.INFORMATION,"close MODE-O. :" + getName(),this);
				ret = ixOut.close();
				TraceLog.println(TraceLog.INFORMATION,"close MODE-O finished(" + ret + "). :" + getName(),this);
				if(ret == 0){
					ixOut = null;
				}else{
					sb = new StringBuffer(60);
					sb.append(Log.get("E03"));sb.append("(");sb.append(ret);sb.append(")");	
				}
			}catch(Exception ex){
				TraceLog.println(TraceLog.FATAL,
					"***ERROR:[" + ex + "] ixOut.close():" + getName(),this);
				sb = new StringBuffer(60);sb.append(Log.get("E03"));
			}
		}
		if(ixIn != null){
			try{
				TraceLog.println(TraceLog.INFORMATION,"close MODE-I. :" + getName(),this);
				ret = ixIn.close();
				TraceLog.println(TraceLog.INFORMATION,"close MODE-I finished(" + ret + "). :" + getName(),this);
				if(ret == 0){
					ixIn = null;
				}else{
					if(sb == null){
						sb = new StringBuffer(30);
					}else{
						sb.append(" / ");
					}
					sb.append(Log.get("E04"));sb.append("(");sb.append(ret);sb.append(")");
				}
			}catch(Exception ex){
				TraceLog.println(TraceLog.FATAL,
					"***ERROR:[" + ex + "] ixIn.close():" + getName(),this);
				if(sb == null){
					sb = new StringBuffer(30);
				}else{
					sb.append(" / ");
				}
				sb.append(Log.get("E04"));
			}
		}

		if(sb != null){
			throw new FatalSessionException(new String(sb));
		}
	}

	/** 
		J2Threadを殺す。
	*/
	private void stopJ2Thread(){
		// Asks a live accepter to stop with stopOrderly, then drops the reference, which ends
		// run()'s loop at its next test. checkInputComp and selectEvent call it from the accepter
		// itself.
		if(accepter == null){
			return;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED stopJ2Thread():" + getName(),this);
		}

		if(accepter.isAlive()){
			if(!accepter.isStopped()){
				accepter.stopOrderly();
				TraceLog.println(TraceLog.INFORMATION,
					"Stopping of accepter(stopJ2Thread):" + getName(),this);
			}
		}
		accepter = null;

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN stopJ2Thread():" + getName(),this);
		}
	}

	/**
	 * Starts an orderly close only while the link is live. If isCloseWait is true it sets
	 * disconnecting and arms the close wait so s05_eTT sends 08 if the peer does not; with a
	 * non-positive close wait time no timer is armed and only the peer's 08 ends the close.
	 * Otherwise it sends 08 now. If the link is already down, or either step throws, e08 is queued
	 * so the s05 or s99 handler finishes.
	 */
	private void closing(){
		//切断済み・切断処理中でない場合
		if(!disconnected && !disconnecting && (ixOut != null)){
			try{
				if(isCloseWait()){
					//相手からの切断を待つ
					disconnecting = true;
					if(getCloseWaitTime() > 0){
						timer.setTimer(getCloseWaitTime());
					}
				}else{
					sendDisconnect();
				}
				return;
			}catch(Throwable m){}
		}
		pm.setEvent(new ProtocolEvent("e08",ProtocolEvent.NO_WAIT));
	}

	private void sendData(byte[] buf)
		throws SessionException
	{
		String cmd = null;
		// cmd is built only when SYSTEM_1 tracing is on; checkOutputComp rebuilds it from ipOut
		// when it is null.
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			cmd = hexToString(buf[0]) + hexToString(buf[1]);
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED sendData(" + cmd + "):" +  getName(),this);
		}

		//分割送信が指定されている場合
		//本文(ETX,ETX/EOT)をETBに分割する。
		if((deblockingSize > 4)
			&& ((buf[1] == -128) || (buf[1] == -126))
		){
			// Example with deblockingSize 10 and 15 payload bytes: etbLen is 6, two pieces of 6
			// bytes go out as ETB (64) packets, and the last 3 bytes become buf with the original
			// marker, sent by the common path below. The loop bound (15 / 6) + 2 = 4 leaves room
			// for that last round.
			int etbLen = deblockingSize - 4;
			int offset = 2;
			for(int i = 1;
				i <= ((buf.length-2) / etbLen) + 2;i++){

				int len = (buf.length) - offset;
				if(len > etbLen){len = etbLen;}
					byte[] etb = new byte[2+len];
				System.arraycopy(buf,offset,etb,2,len);
				offset += len;

				if(offset == buf.length){
					etb[1] = buf[1];
					buf = etb;
					break;
				}else{
					etb[1] = 64;
				}

				ipOut.setData(etb,etb.length);
				try{
					// Each piece gets at most two attempts. If a close is under way the send stops
					// with WaitDisconnectException; if the link is down for another reason, the
					// rest of the message is dropped and counted in canceledDataCount.
					for(int retry = 0;retry < 2; retry++){
						//ERROR対応
						if(disconnected || disconnecting || (ixOut == null)){
							// 自分から切断している場合
							if(disconnecting){
								TraceLog.println(TraceLog.WARNER,
									"PROMPT WAIT DISCONNECT.",this);
								throw new WaitDisconnectException();
							}

							//返却RUN
							if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
							 	TraceLog.println(TraceLog.SYSTEM_1,
									"CANCELED sendData(). :" + getName(),this);
							}
							canceledDataCount++;
							return;
						}

						String msg = "outSyncData(ETB[" + i + "]) ";
						TraceLog.println(TraceLog.INFORMATION,msg + ":" + tid,this);
						int res = ixOut.outSyncData(tid,pid,ipOut);
						TraceLog.println(TraceLog.INFORMATION,msg + "finished(" + res + "). :" + tid,this);
	
						// リトライ制御する
						if(checkOutputComp(res,cmd)){
							// Each accepted piece re-arms the message timer.
							if(getMessageWaitTime() > 0){
								timer.setTimer(getMessageWaitTime());
							}
							break;
						}
					}
				}catch(ReverseInterruptException riex){
					TraceLog.println(TraceLog.INFORMATION,
						"RECEIVED RVI !!! :" + getName(),this);
					// checkOutputComp reported a reverse interrupt. An EOT is sent at once, the
					// status goes to s00 with sendEOT true and isLastENQ false, an s02_e80 waiting
					// on RVILock is woken, and the exception reaches the caller of send().
					ipOut.setData(eotData,eotData.length);
			
					TraceLog.println(TraceLog.INFORMATION,
						"sendData(EOT):" + tid,this);
					int res = ixOut.outSyncData(tid,pid,ipOut);
					TraceLog.println(TraceLog.INFORMATION,
						"sendData(EOT) finished(" + res + ").:" + tid,this);
					synchronized(RVILock){
						pm.setStatus("s00");
						isLastENQ = false;
						sendEOT = true;

						//RVILock待ちへの同期
						RVILock.notify();
					}
					throw riex;
				}
			}
		}

		// The whole packet, or the last piece of a split one, goes out under the same two-attempt
		// and cancel rules.
		ipOut.setData(buf,buf.length);
		try{
			for(int retry = 0;retry < 2; retry++){
				//ERROR対応
				if(disconnected || disconnecting || (ixOut == null)){
					// 自分から切断している場合
					if(disconnecting){
						TraceLog.println(TraceLog.WARNER,
							"PROMPT WAIT DISCONNECT.",this);
						throw new WaitDisconnectException();
					}

					//返却RUN
					if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
					 	TraceLog.println(TraceLog.SYSTEM_1,
							"CANCELED sendData(). :" + getName(),this);
					}
					canceledDataCount++;
					return;
				}

				TraceLog.println(TraceLog.INFORMATION,
					"outSyncData() :" + tid,this);
				int res = ixOut.outSyncData(tid,pid,ipOut);
				TraceLog.println(TraceLog.INFORMATION,
					"outSyncData() finished(" + res + "). :" + tid,this);

				// sendEOT becomes true only for ETX/EOT (-126) or an EOT packet (second byte 2);
				// s02_e80 and s04_e80 read it.
				sendEOT = (buf[1] == -126) || (buf[1] == 2);

				// リトライ制御する
				if(checkOutputComp(res,cmd)){
					break;
				}
			}
		}catch(ReverseInterruptException riex){
			TraceLog.println(TraceLog.INFORMATION,
				"RECEIVED RVI !!! :" + getName(),this);
			ipOut.setData(eotData,eotData.length);
			
			TraceLog.println(TraceLog.INFORMATION,
				"sendData(EOT):" + tid,this);
			int res = ixOut.outSyncData(tid,pid,ipOut);
			TraceLog.println(TraceLog.INFORMATION,
				"sendData(EOT) finished(" + res + ").:" + tid,this);
			synchronized(RVILock){
				pm.setStatus("s00");
				isLastENQ = false;
				sendEOT = true;

				//RVILock待ちへの同期
				RVILock.notify();
			}
			throw riex;
		}

		if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
			TraceLog.println(TraceLog.SYSTEM_2,
				"RETURN sendData():" + getName(),this);
		}
	}


	private void sendDisconnect()
		throws SessionException
	{
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				"CALLED sendDisconnect(0800):" + getName(),this);
		}

		// disconnecting is set before the check, so even a cancelled send marks the session as
		// closing, and sendData then refuses further data with WaitDisconnectException.
		ipOut.setData(disconnectData,disconnectData.length);
		disconnecting = true;
		if(!disconnected && (ixOut != null)){
			// Not yet connected (during open): the packet is sent asynchronously with ASYNC_ECHO,
			// which checkInputComp recognises in the reply's echo, in up to two attempts.
			// Connected: a single synchronous attempt whose result is checked without retry; a
			// reverse interrupt is ignored but still wakes RVILock.
			if(!isConnected()){
				//非同期で送信する
				for(int retry = 0;retry < 2; retry++){
					ipOut.setParm(ASYNC_ECHO,(byte)0,(byte)0);
					TraceLog.println(TraceLog.INFORMATION,
						"outAsyncData(DISC) :" + getName(),this);
					int result = ixOut.outAsyncData(tid,null,pid,ipOut);
					TraceLog.println(TraceLog.INFORMATION,
						"outAsyncData(DISC) finished. :" + getName(),this);

					sendEOT = true;
						
					// リトライ制御する
					if(checkOutputComp(result,"0800")){
						break;
					}
				}
			}else{
				try{
					//以下、同期送信
					TraceLog.println(TraceLog.INFORMATION,
						"outSyncData(DISC) :" + tid,this);
					int res = ixOut.outSyncData(tid,pid,ipOut);
					TraceLog.println(TraceLog.INFORMATION,
						"outSyncData(DISC) finished(" + res + "). :" + tid,this);

					sendEOT = true;
					// リトライ制御しない
					checkOutputComp(res,"0800");
				}catch(ReverseInterruptException rie){
					//closeの処理中であるため無視する。
					synchronized(RVILock){
						sendEOT = true;

						//RVILock待ちへの同期
						RVILock.notify();
					}
					if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
						TraceLog.println(TraceLog.SYSTEM_1,
							"RVI ignored at sendDisconnect(). :" + getName(),this);
					}
				}
			}

			if((TraceLog.getMask() & TraceLog.SYSTEM_2) != 0){
				TraceLog.println(TraceLog.SYSTEM_2,
					"RETURN sendDisconnect():" + getName(),this);
			}
		}else{
			if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
				TraceLog.println(TraceLog.SYSTEM_1,
					"CANCELED sendDisconnect(). :" + getName(),this);
			}
		}
	}

	//送信完了時はtrue、再送対象のときはfalseを返す。
	//RVIを受信した場合は、ReverseInterruptExceptionを投げる。
	private boolean checkOutputComp(int result,String cmd)
		throws SessionException
	{

		//デバグ用に情報を出す。
		if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0){
			TraceLog.println(TraceLog.SYSTEM_1,
				packetInformation("[OUT-COMP(" + cmd + ")]",ipOut),this);
		}
		
		// Success needs both result 0 and packet type 0.
		if(result == 0 && ipOut.getType() == 0){
			return true;
		}

		if(cmd == null){
			byte[] cmdBytes = ipOut.getData();
			cmd = hexToString(cmdBytes[0]) + hexToString(cmdBytes[1]);
		}

		// A non-zero result goes to checkRet: negative codes throw, while 1 and 2 return false so
		// the caller tries again.
		if(result != 0){
			checkRet(result, "send(" + cmd + ")");
			return false;
		}else{
			StringBuffer sb = new StringBuffer(60);
			// The message key is "A" followed by the command in hex, for example "A0080" for an
			// ETX data packet or "A0800" for a disconnect.
			sb.append(Log.get("A" + cmd));
			int type = ipOut.getType();
			switch(type){
				case 0:
					//正常。
					sb.append(Log.get("U00"));
					break;
				case 1:
					//回線切断要求応答
					sb.append(Log.get("U01"));
					break;
				case 2:
					// リソース限界状態
					sb.append(Log.get("U02"));
					break;
				case 3:
					//congetionパケット
					sb.append(Log.get("U03"));
					break;
				case 4:
					//投入要求不可状態
					byte comp = ipOut.getComp();
					// Type 4 depends on the completion byte. 0xC0 is thrown as
					// ReverseInterruptException, which the send paths answer with EOT. 0xA0 is
					// retried while calling and is otherwise a DisconnectException. Any other
					// value ends as a SessionException.
					if(comp == (byte)0xC0){
						//RVIとして扱う。
						sb.append(Log.get("U06"));
						throw new ReverseInterruptException(
							new String(sb)
							);
					} else if(comp == (byte)0xA0){
						//発呼中はリトライ対象
						if(isCalling()){
							return false;
						}
						sb.append(Log.get("U04"));
						sb.append(Log.get("E00"));
						TraceLog.println(TraceLog.WARNER,
							packetInformation("[OUT-COMP(" + cmd + ")]",ipOut),this);
						throw new DisconnectException(new String(sb));
					}else{
						 sb.append(Log.get("U04"));
					}
					break;
				default:
					sb.append(Log.get("U05"));
					sb.append(type);
					break;
			}
			sb.append(Log.get("E00"));
			TraceLog.println(TraceLog.WARNER,
				packetInformation("[OUT-COMP(" + cmd + ")]",ipOut),this);
			throw new SessionException(new String(sb));
		}
	}

	public void finalize(){
		// Called on garbage collection. It drops the timer's reference to this layer, sends 08
		// with reseted set as reset does, and releases the session and the machine; each step
		// ignores its own failure so that the later ones still run.
		try{
			//SimpleTimerからの参照を解除する。
			timer.cleanup();
			timer = null;
		}catch(Exception e){}

		reseted = true;
		try{sendDisconnect();}catch(Exception e){}

		try{closeSession();}catch(Exception e){}

		try{
			pm.finalize();pm = null;
		}catch(Exception e){}
		try{super.finalize();}catch(Throwable e){}
	}

	public String toString(String tab){
		// Tab-prefixed dump of the superclass string followed by tid, pid and the call-in flag;
		// the three UstLayer parts follow each other on one line.
		StringBuffer sb = new StringBuffer(256);
		sb.append(tab);sb.append(super.toString());sb.append("\n"); 
		sb.append(tab);sb.append("UstLayer[Tid=");sb.append(getTId());sb.append("]");
		sb.append(tab);sb.append("UstLayer[Pid=");sb.append(getPId());sb.append("]");
		sb.append(tab);sb.append("UstLayer[CIF=");sb.append(isCallIn());sb.append("]");
		return new String(sb);
	}

}
