package vic.jplan.net2.socket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.StandardSocketOptions;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import vic.jplan.net.ConnectingException;
import vic.jplan.net.DisconnectException;
import vic.jplan.net.FatalSessionException;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.SessionLayer;
import vic.jplan.net.TimeoutException;
import vic.jplan.net.socket.ProxyServerSocket;
import vic.jplan.net.socket._ServerSocketFactory;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.socket.resources.Log;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.util.KeyStoreManager;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.timer.SimpleTimer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import vic.jplan.util.DException;
import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;
import vic.jplan.util.base64.Base64Encoder;

//
// 状態(sXX)とイベント(eYY)の組み合わせごとの処理は、内部クラス sXX_eYY で定義する
//
public class SocketLayer2 extends MessageExchangeLayer2 implements Runnable, TimerEventListener, ProtocolMachineRunner2 {
	
	/**
	 * Shared by every instance; runImpl asks it for a ProxyServerSocket with the port, backlog and
	 * bind address each time a server accepter starts.
	 */
	static _ServerSocketFactory ssFactory = new _ServerSocketFactory();

	/** タイムアウト時間 */
	private int OPEN_WAIT_TIME    = -1;
	/**
	 * These -1 defaults are what loadPropertiesDefault writes back through the setters. In
	 * s00_eUS1 a positive open wait time becomes a connect timeout in milliseconds (seconds times
	 * 1000), while -1 selects the path that retries timed-out connects.
	 */
	private int CLOSE_WAIT_TIME   = -1;
	private int MESSAGE_WAIT_TIME = -1;

	/** 内部バッファサイズ */
	private int MAX_BUFSIZE      = 2048;
	/**
	 * Floor applied by setBufferSize, so the read block made in runImpl is never smaller than 512
	 * bytes.
	 */
	private static int MIN_BUFSIZE   = 512;
	
	/** Serverソケット：サーバソケットキューイング数 */
	int BACKLOG = 0;
	
	// ハイウォーター量
	int HIGH_WATER = -1;

	/*
	 * インスタンス変数
	 */
	// オプション関連システムパラメータ
	private int bufferSize = MAX_BUFSIZE;
	/**
	 * Passed to ssFactory.get when a server accepter builds its listening socket.
	 */
	private int backlog    = BACKLOG;
	/**
	 * Kilobytes, or -1 when off. s03_e02 suspends the accepter when size() exceeds highWater*1024,
	 * and s03_eUM2 resumes it once size() drops below half of that.
	 */
	private int highWater  = HIGH_WATER;
	
	/** プロトコルマシン */
	public ProtocolMachine2 pm = null;
	
	/** accepterスレッド */
	private volatile J2Thread accepter = null;

	/** タイマー */
	private SimpleTimer timer = null;

	/** Socketコネクション */
	private Socket socket = null;

	/** ServerSocket */
	private ProxyServerSocket serverSocket = null;

	/** InputStream */
	private BufferedInputStream bufferedInput = null;

	/** OutputStream */
	private BufferedOutputStream bufferedOutput = null;

	/** 送信データ */
	private byte[] sendBuf = null;

	/** 受信データ */
	private byte[] recvBuf = null;

	/** accepterスレッド起動・停止中フラグ */
	private boolean accepterAliveFlag = false;

	/** ローカルのバインド用IPアドレス */
	private InetAddress bindAddress = null;
	/** ローカルのバインドポート */
	private int bindPort = 0;
	
	/** SSE接続リトライ回数 */
	private int sseRertyCount = 2;
	
	/** SSE接続リトライ間隔（秒） */
	private int sseRetryInterval = 1;
/*
 * コンストラクタ
 */
	public SocketLayer2(){
		// Same as SocketLayer2(String) with a null name.
		this(null);
	}

	public SocketLayer2(String name){
		// The state machine must exist before loadMatrix runs, since loadMatrix stores the handler
		// instances in its cache.
		super(name);

		// プロトコルマシンの生成
		this.pm = new ProtocolMachine2(this);
		// s00 is the start state; open() looks up s00_eUS1 or s00_eUS2 from here.
		pm.setStatus("s00");

		// タイマー生成
		timer = new SimpleTimer(this);
		
		// loadProperties casts this loader back to _SocketPropertiesLoader, so it must stay that
		// type.
		propertiesLoader = new _SocketPropertiesLoader(this);

		// 動作マトリックス(run関数）のクラスロード ＆　キャッシュセット
		loadMatrix();
	}

	//**************************************************
	/**
	 * 動作マトリックス(run関数）のクラスロード ＆　キャッシュセットを行う
	 */
	//**************************************************
	public void loadMatrix(){
		// Only these state_event pairs are pre-cached by this loop. A pair the engine cannot
		// resolve surfaces as a DException whose detail is a ClassNotFoundException, which the
		// public methods turn into an InvalidCallingException.
		String[] pms = new String[]{
			"s00_eUS1",
 			"s00_eUS2",
 			"s01_e01",
 			"s02_e01",
 			"s03_eUS3",
 			"s03_eUS6",
			"s03_eUM1",
			"s03_eUM2",
			"s03_e02",
			"s03_e03",
			"s04_None",
			"s99_eUS3",
			"s00_eUS6",
			"s02_eUS5"
		};
		for(int i=0; i<pms.length; i++){
			try {
				// A failure is only printed, so one missing or broken handler class does not stop
				// the constructor or the remaining entries.
				pm.appendCash(pms[i], needToCall(pms[i]));
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	
	//**************************************************
	/**
	* セットNextLayer
	*/
	//**************************************************
	@Override
	public void setNext(SessionLayer sl){
		// nextは保持しない
		return;
	}
	
	
	//**************************************************
	/**
	 * 必要なクラスを持ってくる
	 * @param m マトリックス名（状態_イベント）
	 * @return Object ProtocolMatrixインスタンス
	 */
	//**************************************************
	@Override
	public Object needToCall(String m) throws Exception {
		// Inner classes have the binary name Outer$Inner, so "s03_eUM1" resolves to
		// SocketLayer2$s03_eUM1.
		String className = "vic.jplan.net2.socket.SocketLayer2$"+m;
		Class c = Class.forName(className);
		Object[] arg = new Object[1];
		arg[0] = this;
		try {
			// A non-static inner class's constructor takes the enclosing instance as its hidden
			// first parameter, which is why the single argument is this. If the class has no
			// public constructor, getConstructors() is empty, indexing it throws, and that is
			// reported as ClassNotFoundException, the same detail the public methods check for.
			return c.getConstructors()[0].newInstance(arg);
		} catch(ArrayIndexOutOfBoundsException ex){
			throw new ClassNotFoundException(className);
		}
	}
	
	//**************************************************
	/**
	 * invalidEvent
	 */
	//**************************************************
	@Override
	public void invalidEvent(ProtocolMachineInfo pmi){
		// Besides logging, error() cancels the timer, sets status s99 and fires a session error
		// carrying the current status and event, so an unexpected event leaves the layer in its
		// error state.
		TraceLog.println(TraceLog.WARNER, "CALLED invalidEvent():"+getName(),this);
		error(new InvalidEventException("Invalid event."
					+"status=" + pm.getStatus()
					+ " event=" + pm.lookEvent()));
	}


	//**************************************************
	/**
	* 内部バッファサイズを設定する
	* @param size バッファサイズ
	*/
	//**************************************************
	public void setBufferSize(int size) {
		// Example: setBufferSize(100) stores 512, while setBufferSize(4096) stores 4096. The value
		// is read only when an accepter allocates its read block, so a change reaches the next
		// connection only.
		bufferSize = size < MIN_BUFSIZE ? MIN_BUFSIZE : size;
	}

	//**************************************************
	/**
	* 内部バッファサイズを返す
	* @return
	*/
	//**************************************************
	public int getBufferSize() {
		return bufferSize;
	}

	//**************************************************
	/**
	* サーバーソケットキューイング数を指定する
	* @param backlog
	*/
	//**************************************************
	public void setBacklog(int backlog) {
		this.backlog = backlog;
	}

	//**************************************************
	/**
	* サーバーソケットキューイング数を返す
	* @return
	*/
	//**************************************************
	public int getBacklog() {
		return backlog;
	}

	//**************************************************
	/**
	 * ローカルのソケットアドレスをバインドする
	 * @param  address IPアドレス
	 * @exception IOException バインドエラー
	 */
	//**************************************************
	public void setBindAddress(String address) throws IOException {
		int pos = address.indexOf(":");
		if (pos < 0) {
			this.bindAddress = InetAddress.getByName(address);
		} else {
			this.bindAddress = InetAddress.getByName(address.substring(0, pos));
			this.bindPort = Integer.parseInt(address.substring(pos+1, address.length()));
		}
		TraceLog.println(TraceLog.INFORMATION,  
				getName()+" Socket bind address is "+getBindAddress(),this);
	}

	//**************************************************
	/**
	 * ローカルのソケットアドレスを返す
	 * @return
	 */
	//**************************************************
	public String getBindAddress() {
		StringBuffer sb = new StringBuffer(22);
		if (this.bindAddress == null) {
			sb.append("localhost:");
		} else {
			sb.append(this.bindAddress.getHostAddress());
			sb.append(":");
		}
		sb.append(this.bindPort);
		return new String(sb);
	}

	//**************************************************
	/**
	* ハイウォーター量を設定する。－1を設定した場合は無効状態
	* @param kbyte
	*/
	//**************************************************
	public int setHighWater(int kbyte) {
		// Zero or negative turns the feature off by storing -1; e.g. setHighWater(0) returns -1
		// and setHighWater(64) returns 64, which means suspension above 65536 buffered bytes.
		highWater = kbyte <= 0 ? -1 : kbyte;
		return highWater;
	}

	/**
	 * Number of extra attempts after the first plain connect; the loop in s00_eUS1 runs count+1
	 * attempts, so the default 2 allows 3.
	 */
	public int getSseRertyCount() {
		return sseRertyCount;
	}
	
	/**
	 * Read once per open; a value below 0 makes the connect loop run no attempt at all.
	 */
	public void setSseRertyCount(int sseRertyCount) {
		this.sseRertyCount = sseRertyCount;
	}
	
	/**
	 * In seconds; s00_eUS1 multiplies it by 1000 for Thread.sleep.
	 */
	public int getSseRetryInterval() {
		return sseRetryInterval;
	}
	
	/**
	 * Applied as the pause between timed-out connect attempts, e.g. 1 gives a 1000 ms sleep.
	 */
	public void setSseRetryInterval(int sseRetryInterval) {
		this.sseRetryInterval = sseRetryInterval;
	}
	
	//**************************************************
	 /**
	 * ハイウォーター量を返す
	 * @return
	 */
	//**************************************************
	public int getHighWater() {
		return highWater;
	}

	//**************************************************
	 /**
	 * プロパティファイルをロードする
	 * @param filename プロパティファイル名
	 */
	//**************************************************
	 @Override
	 public void loadProperties(String filename){
		// Any exception from the loader falls back to the built-in defaults rather than
		// propagating; a null name goes straight to the defaults.
		if (filename != null) {
			try {
				((_SocketPropertiesLoader)propertiesLoader).load(filename);
			} catch(Exception e){
				loadPropertiesDefault();
			}
			return;
		}
		loadPropertiesDefault();
	}

	//*****************************************************
	// パラメータのデフォルト値設定
	//*****************************************************
	 private void loadPropertiesDefault(){
		// タイムアウト時間設定
		setOpenWaitTime(OPEN_WAIT_TIME);
		// Values go through the setters, so clamping applies: the buffer size still respects
		// MIN_BUFSIZE and a high water of -1 stays -1.
		setCloseWaitTime(CLOSE_WAIT_TIME);
		setMessageWaitTime(MESSAGE_WAIT_TIME);

		// 内部バッファサイズ
		setBufferSize(MAX_BUFSIZE);

		// バックログ数
		setBacklog(BACKLOG);
		
		// ハイウォーター量
		setHighWater(HIGH_WATER);
	}


	//*****************************************************
	// パブリックメソッド群
	//*****************************************************

	//**************************************************
	/**
	 * オープンする
	 * <pre>
	 *  ・サーバーは接続待ち状態を表す<br>
	 *  ・クライアントはサーバーに対しコネクト要求を始める
	 * </pre>
	 */
	//**************************************************
	@Override
	public void open() throws DException {
		// The mask test skips building the log string when SYSTEM_1 tracing is off; the same
		// pattern appears throughout.
		if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():"+getName(),this);
		}

		// ServerはeUS2、ClientはeUS1とする
		if (isServer()){
			pm.setEvent(new ProtocolEvent("eUS2", ProtocolEvent.WAIT));
		} else {
			pm.setEvent(new ProtocolEvent("eUS1", ProtocolEvent.WAIT));
		}
		try {
			// A ClassNotFoundException detail means no handler exists for the current status and
			// event. invalidCall always throws, so in that case the caller gets an
			// InvalidCallingException in place of e; otherwise e is rethrown unchanged.
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e){
			Throwable det = e.getDetail();
			if (det instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask()&TraceLog.SYSTEM_2)!= 0){
			TraceLog.println(TraceLog.SYSTEM_2, "RETURN open():"+getName(),this);
		}
	}

	//**************************************************
	/**
	 * クローズする
	 * @exception DException クローズエラー
	 */
	//**************************************************
	@Override
	public void close() throws  DException{
		if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED close():"+getName(),this);
		}

		// In s03 this goes to s03_eUS3, which moves to s04. A server then waits for the close
		// timer or the peer's disconnect, while a client sets the continuation flag so s04_None
		// finishes the close.
		pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.NO_WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e){
			Throwable det = e.getDetail();
			if (det instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}
		
		if((TraceLog.getMask()&TraceLog.SYSTEM_2)!= 0){
			TraceLog.println(TraceLog.SYSTEM_2, "RETURN close():"+getName(),this);
		}
	}

	//**************************************************
	/**
	 * インタラプト
	 * @exception DException インタラプトエラー
	 */
	//**************************************************
	@Override
	public void interrupt() throws  DException{
		if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED interrupt():"+getName(),this);
		}

		// Handled by s01_eUS5 and s02_eUS5, which drop a pending connect, and by s03_eUS5, which
		// suspends the accepter; the interrupted flag set there is what resume() later checks.
		pm.setEvent(new ProtocolEvent("eUS5", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e){
			Throwable det = e.getDetail();
			if (det instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask()&TraceLog.SYSTEM_2)!= 0){
			TraceLog.println(TraceLog.SYSTEM_2, "RETURN interrupt():"+getName(),this);
		}
	}

	//**************************************************
	/**
	 * インタラプトより処理を再開する
	 * @exception DException リジューエラー
	 */
	//**************************************************
	@Override
	public void resume() throws  DException{
		if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED resume():"+getName(),this);
		}

		// Only has effect when the interrupted flag is set: s03_eUS6 restarts the accepter, and
		// s00_eUS6 re-posts the open event.
		pm.setEvent(new ProtocolEvent("eUS6", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e){
			Throwable det = e.getDetail();
			if (det instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask()&TraceLog.SYSTEM_2)!= 0){
			TraceLog.println(TraceLog.SYSTEM_2, "RETURN resume():"+getName(),this);
		}
	}

	//**************************************************
	/**
	 * 現接続をリセットして再接続を行う
	 * @exception  DException リセットエラー
	 */
	//**************************************************
	@Override
	public void reset() throws  DException{
		if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():"+getName(),this);
		}

		// Every shown eUS7 handler other than the log-only ones calls closeSession and returns to
		// s00; none of them reopens the connection.
		pm.setEvent(new ProtocolEvent("eUS7", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e){
			Throwable det = e.getDetail();
			if (det instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask()&TraceLog.SYSTEM_2)!= 0){
			TraceLog.println(TraceLog.SYSTEM_2, "RETURN reset():"+getName(),this);
		}
	}

	/**	強制切断 */
	@Override
	public void forceDisconnect() throws DException {
		// 入力ストリームを閉じる(InputStream.read()を例外状態にする）
		if ( bufferedInput == null ) {
			// Closing the input stream makes the accepter's blocked read() throw. Because accepter
			// is still set, the thread posts e03 and the machine handles it as a disconnect.
			return;
		}

		try { bufferedInput.close();} catch(Exception f){}
	}

	//**************************************************
	 /**
	 * データを送信する
	 * @param buf 送信データ
	 * @exception DException 送信エラー
	 */
	//**************************************************
	@Override
	public void send(byte[] buf) throws DException {
		// A null buffer is a no-op and never reaches the state machine.
		if (buf == null){
			// nullの場合は何もしない
			if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED send(buf=null) RETURN:"+getName(),this);
			}
			return;
		}

		if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED send(buf="+buf.length+"):"+getName(),this);
		}

		// The handler reads the data from this field: s03_eUM1 writes it to the socket, while in
		// s99 the eUM1 handler throws DisconnectException.
		sendBuf = buf;
		pm.setEvent(new ProtocolEvent("eUM1", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e){
			Throwable det = e.getDetail();
			if (det instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}

		if((TraceLog.getMask()&TraceLog.SYSTEM_2)!= 0){
			TraceLog.println(TraceLog.SYSTEM_2, "RETURN send():"+getName(),this);
		}

	}

	//**************************************************
	 /**
	 * データを送信する:Empty Implement
	 * @param buf 送信データ
	 * @param int 送信オプション
	 * @exception DException 送信エラー
	 */
	//**************************************************
	@Override
	public void send(byte[] buf,int opt) throws DException {
		// 優先度は見ない
		send(buf);
	}

	//**************************************************
	 /**
	 * データを受信する<br>
	 * @return buf 受信データ
	 * @exception DException 受信エラー
	 */
	//**************************************************
	@Override
	public byte[] receive() throws DException{
		if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED receive():"+getName(),this);
		}
		// Cleared first so that a receive with nothing queued returns null instead of the previous
		// call's data; s03_eUM2 and s99_eUM2 fill it from getReceiveData.
		recvBuf = null;

		pm.setEvent(new ProtocolEvent("eUM2", ProtocolEvent.WAIT));
		try {
			pm.runEngine(ProtocolEvent.WAIT);
		} catch(DException e){
			Throwable det = e.getDetail();
			if (det instanceof ClassNotFoundException){
				invalidCall();
			}
			throw e;
		}
		if((TraceLog.getMask()&TraceLog.SYSTEM_2)!= 0){
			TraceLog.println(TraceLog.SYSTEM_2, "RETURN receive():"+getName(),this);
		}

		// May be null when s03_eUM2 found no data.
		return recvBuf;
	}

	//**************************************************
	// プロトコルイベント処理インプリメント用メソッド
	//**************************************************

	//**************************************************
	 /**
	 * タイムアウト通知処理インプリメント<br>
	 * @param te タイマーイベントインスタンス
	 */
	//**************************************************
	@Override
	public void timerExpired(TimerEvent te) {
		// Called by SimpleTimer when the open or close wait expires.
		if((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0){
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED timerExpired():"+getName(),this);
		}

		// イベントをセットしてプロトコルマシーン起動
		pm.setEvent(new ProtocolEvent("eTT", ProtocolEvent.NO_WAIT));
		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		} catch(DException e){
			Throwable det = e.getDetail();
			if (det instanceof ClassNotFoundException){
				invalidEvent(null);
			}
		}
		if((TraceLog.getMask()&TraceLog.SYSTEM_2)!= 0){
			TraceLog.println(TraceLog.SYSTEM_2, "RETURN timerExpired():"+getName(),this);
		}

	}

	//**************************************************
	// マルチスレッド用メソッド
	//**************************************************

	//**************************************************
	 /**
	 * スレッドメソッド
	 */
	//**************************************************
	@Override
	public void run(){
		// Anything thrown out of runImpl clears accepterAliveFlag. It is reported as a fatal
		// session error only while accepter is still set, that is, when nobody asked the thread to
		// stop.
		try {
			runImpl();
		} catch(Exception ex){
			try {
				TraceLog.println(TraceLog.WARNER, getName()+": accepter aborted.",this,ex);
				accepterAliveFlag = false;
				if (this.accepter != null){
					error(new FatalSessionException(ex,"accepter aborted"));
				}
			} catch(Throwable th){
				th.printStackTrace();
			}
		}
	}
	
	/**
	 * Body of the accepter thread. A server first accepts one connection; a client arrives with
	 * socket already connected. Then it wraps the streams, posts e01, and loops reading blocks
	 * until accepter is nulled, the stream fails or ends, or the engine throws. Every exit path
	 * clears accepterAliveFlag, which the next open waits on.
	 */
	private void runImpl() {
		byte[] mb;
		byte[] b;
		int len;

		// 情報ログ出力
		TraceLog.println(TraceLog.INFORMATION, getName()+": run accepter.",this);

		// when ProtocolEvent e03
		if (this.accepter == null){
			// accepter is null when closeSession ran before this thread got going, so it exits
			// without touching the socket.
			TraceLog.println(TraceLog.INFORMATION, getName() + ":accepter was stopped!!(CASE1)", this);
			accepterAliveFlag = false;
			return;
		}

		//
		// Server側：コネクトを待つ
		//
		if(isServer()) {
			//---CASE1 START---
			synchronized(this){
				// when ProtocolEvent e03
				if (this.accepter == null){
					TraceLog.println(TraceLog.INFORMATION, getName()+
						":accepter was stopped!!(CASE1-2)", this);
					accepterAliveFlag = false;
					return;
				}

				// accept受付
				try {
					// The null check above and this setup run under the instance monitor that
					// closeSession also takes, so closeSession cannot clear accepter between the
					// check and the start of accept.
					this.serverSocket = ssFactory.get(getPort(), getBacklog(), this.bindAddress, this);
					TraceLog.println(TraceLog.INFORMATION, getName() + ":accept waiting...", this);
					// Blocks until one client connects; this accepter serves only that connection.
					this.socket = serverSocket.accept();
					this.setConnected(true);
					// Clearing call-waiting here matters because closeSession only calls
					// stopOrderly on the thread when neither calling nor call-waiting is set.
					setCallWaiting(false);

					// 接続元ホストアドレスの設定
					setMachineAddress(socket.getInetAddress().getHostAddress());
					TraceLog.println(TraceLog.INFORMATION, getName() + ":accepted !!!(From:" + getMachineAddress() + ")", this);

				} catch (Exception e) {
					// when ProtocolEvent e03
					if (this.accepter == null){
						// A failure after accepter was cleared is the expected result of shutting
						// down, so the thread exits without reporting an error.
						TraceLog.println(TraceLog.INFORMATION, getName()+
							":accepter was stopped!!(ACCEPT-WAIT)", this);
						accepterAliveFlag = false;
						return;
					}
					// アクセプトエラー：アクセプトスレッドの終了
					error(new SessionException(e, Log.get("S03")));
					// Any other accept failure was already reported through error() just above,
					// which moved the machine to s99.
					TraceLog.println(TraceLog.WARNER, getName()+ ":accepter finished(SS).", this);
					accepterAliveFlag = false;
					return;
				}
			}
			//---CASE1 FINISH---
		}

		// when ProtocolEvent e03
		if (this.accepter == null){
			// Client case: a socket already exists, so it is closed here when the layer is being
			// shut down before the streams were made.
			closeStream();
			TraceLog.println(TraceLog.INFORMATION, getName()+
				":accepter was stopped!!(CASE2)", this);
			accepterAliveFlag = false;
			return;
		}

		// ストリーム設定
		try {
			// Both sides use these streams: this thread reads bufferedInput and s03_eUM1 writes
			// bufferedOutput on the caller's thread.
			this.bufferedInput = new BufferedInputStream(socket.getInputStream());
			this.bufferedOutput = new BufferedOutputStream(socket.getOutputStream());

		} catch(Exception e){
			error(new SessionException(e, Log.get("S05")));
			accepterAliveFlag = false;
			TraceLog.println(TraceLog.WARNER, getName()+
					":accepter finished(STREAM).", this);
			return;
		}

		// イベントをセットしてプロトコルマシーン起動
		pm.setEvent(new ProtocolEvent("e01", ProtocolEvent.NO_WAIT));
		// e01 takes s01 or s02 to s03 and fires sessionOpened; in s02 it also cancels the
		// open-wait timer.
		try {
			pm.runEngine(ProtocolEvent.NO_WAIT);
		} catch(DException e){
			error(e);
			accepterAliveFlag = false;
			TraceLog.println(TraceLog.WARNER, getName()+
					":accepter finished(runE-1)", this);
			return;
		}

		//
		// 読み込みブロックを作る
		//
		b = new byte[getBufferSize()];
		// The read block size comes from getBufferSize() at this point, e.g. 2048 bytes by
		// default.
		len = 0;

		// 接続維持 OUTER LOOP
		while ( this.accepter != null ) {
			// Suspension comes from s03_eUS5 (interrupt) or s03_e02 (high water). It is only
			// checked between reads, so a read already blocked finishes first.
			if(this.accepter.isSuspended()) {
				TraceLog.println(TraceLog.INFORMATION, getName() + ":accepter suspending...", this);
				// waitOrderly blocks until resumeOrderly is called from s03_eUS6 or s03_eUM2; a
				// failure here ends the thread with a session error.
				try {
					accepter.waitOrderly();
				} catch (Exception e){
					error(new SessionException(e, Log.get("S06")));
					accepterAliveFlag = false;
					TraceLog.println(TraceLog.WARNER, getName() + ":accepter finished(WAIT).", this);
					return;
				}
				TraceLog.println(TraceLog.INFORMATION, getName() + ":accepter restart!!!", this);
			}

			try {
				// データ読み込み
				if ((TraceLog.getMask()&TraceLog.SYSTEM_1)!= 0) {
					TraceLog.println(TraceLog.SYSTEM_1, getName() + ":data waiting...", this);
				}
				// Returns from 1 up to b.length bytes, or -1 at end of stream.
				len = bufferedInput.read(b, 0, b.length);

			} catch (Exception e) {

				// when ProtocolEvent e03
				if (this.accepter == null){
					// A read that fails after accepter was cleared comes from closeSession closing
					// the socket, so the thread leaves quietly.
					TraceLog.println(TraceLog.INFORMATION, getName()+
						":accepter was stopped!!(READ-WAIT)", this);
					accepterAliveFlag = false;
					return;
				}

				TraceLog.println(TraceLog.WARNER, getName() + ":read() ERROR",this,e);
				// Any other read failure is treated as a disconnect: in s03 the e03 handler moves
				// to s99 and fires a DisconnectException; in s04 it closes the session and fires
				// sessionClosed.
				pm.setEvent(new ProtocolEvent("e03", ProtocolEvent.NO_WAIT));
				try {
					pm.runEngine(ProtocolEvent.NO_WAIT);
				} catch(DException f){
					error(f);
				}
				TraceLog.println(TraceLog.INFORMATION, getName()+
						":accepter finished(DISC-1).", this);
				accepterAliveFlag = false;
				return;
			}

			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, getName() + ":GOT EVENT!!!", this);
			}

			//----------------------------------
			// E-03：切断イベント処理
			//----------------------------------
			if (len < 0) {
				// End of stream is the peer closing the connection and goes through the same e03
				// path.
				TraceLog.println(TraceLog.WARNER, getName() + ":DiscEVENT read() EOF", this);

				// when ProtocolEvent e03
				if (this.accepter != null){
					// e03 is only posted while accepter is still set; otherwise the close is
					// already in progress and posting it would drive the machine a second time.
					pm.setEvent(new ProtocolEvent("e03", ProtocolEvent.NO_WAIT));
					try {
						pm.runEngine(ProtocolEvent.NO_WAIT);
					} catch(DException e){
						error(e);
					}

				} else {
					// End of stream seen after the layer was already told to stop; only logged.
					TraceLog.println(TraceLog.WARNER, getName()+":Client DISC-VIOLATION occured.",this);
				}
				TraceLog.println(TraceLog.INFORMATION, getName()+":accepter finished(DISC-2).", this);
				accepterAliveFlag = false;
				return;
			}

			// デバッグ用のサイズを出力
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, getName() + ":DataEVENT size=" + len, this);
			}

			// Records whether at least one complete block was queued in this pass, so the engine
			// runs once per read instead of once per block.
			boolean put = false;
			// The assembly receives the len bytes just read; get() below takes out complete blocks
			// while hasBlocks() reports any. A put failure ends the thread with a session error.
			try {
				// アセンブリにデータをカット＆ペースト
				assembly.put(b, 0, len);
			} catch(Exception e){
				error(new SessionException(e, "assembly put error."));
				accepterAliveFlag = false;
				TraceLog.println(TraceLog.WARNER, getName()+
						":accepter finished(PUT).", this);
				return;
			}

			// Each block is queued for receive() with putReceiveData, and an e02 event is set for
			// it.
			while (assembly.hasBlocks()) {
				mb = assembly.get();
				if (mb != null) {
					putReceiveData(mb, mb.length);
					put = true;
					// イベントをセットしてプロトコルマシーン起動
					pm.setEvent(new ProtocolEvent("e02", ProtocolEvent.NO_WAIT));
				}
			}

			// 受信データ通知（メッセージが受信可能で発生）
			if (put) {
				// s03_e02 fires messageArrived and may suspend the accepter; an engine failure
				// here ends the thread.
				try {
					pm.runEngine(ProtocolEvent.NO_WAIT);
				} catch(DException e){
					error(e);
					accepterAliveFlag = false;
					TraceLog.println(TraceLog.WARNER, getName()+
						":accepter finished(runE-2).", this);
					return;
				}
			}
		}

		// when ProtocolEvent e03
		closeStream();
		// The normal way out: accepter was nulled, so the socket and streams are closed by this
		// thread.
		TraceLog.println(TraceLog.INFORMATION, getName()+":accepter finished(CASE3).", this);
		accepterAliveFlag = false;
	}

	//-----------------------------------------------
	// プロトコルマシンの定義
	//-----------------------------------------------

	/**
	 * SocketLayer2:00_eUS1 (open Client)
	 */
	class s00_eUS1 implements ProtocolMatrix {
		/**
		 * Handler for open() on a client in s00: connect a plain or TLS socket to the machine
		 * address and port, then start an accepter to read from it.
		 */
		public s00_eUS1(){}

		//**************************************************
		 /**
		 * 接続 (s00->s01)
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Same mask check as elsewhere; the trace tag here is the layer name.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// 接続状態フラグ設定
			setCalling(true);

			// 前回使ったAccepterが最終処理を行った後運に動作していたら終了を待つ（最大30秒）
			for(int i=0; accepterAliveFlag && i<60; i++){
				TraceLog.println(TraceLog.INFORMATION, getName()+":Waiting old-accepter stopping...",SocketLayer2.this);
				Thread.yield();
				try{
					synchronized(pm){
						pm.wait(500);
					}
				} catch(Exception e){}
			}

			// Socketの生成ー＞connect
			String ma = null;
			// Any failure below clears the calling flag and is rethrown as ConnectingException
			// naming the machine and port, and no accepter is started.
			try {
				// A null machine address means connect to localhost.
				ma = getMachineAddress();
				if (ma == null) {
					ma = "localhost";
				}

				// ---S01 START---
				TraceLog.println(TraceLog.INFORMATION, getName() + ":connecting " + ma +":"+ getPort()+"...", this);
				// Set before connecting, so events that arrive while connecting are handled by the
				// s01 handlers.
				pm.setStatus("s01");
				// Plain TCP path, with retries limited to connect timeouts.
				if (!isSSLEnabled()) {
					int sseRryCnt = getSseRertyCount();
					// Seconds to milliseconds, e.g. 1 becomes 1000.
					int interval = getSseRetryInterval() * 1000;
					// Runs count+1 attempts; with the default count of 2, i takes 0, 1 and 2.
					for (int i = 0; i <= sseRryCnt; i++) {
						boolean isConnTimeout = false;

						// Each attempt uses a new Socket, since a socket that failed to connect
						// cannot be reused.
						socket = new Socket();
						// A null bindAddress binds the wildcard address and bindPort 0 picks an
						// ephemeral port, as InetSocketAddress defines.
						socket.bind(new InetSocketAddress(bindAddress,bindPort));
						socket.setOption(StandardSocketOptions.SO_KEEPALIVE, getKeepAlive());

						try {
							// A positive open wait time is a connect timeout in seconds.
							// Exceptions other than ConnectException, such as the timeout of this
							// call, skip the retry logic and end the attempts.
							if (getOpenWaitTime() > 0) { // Timeoutオプション有効時
								socket.connect(new InetSocketAddress(ma, getPort()), getOpenWaitTime() * 1000);
							} else {						// Timeoutオプション無効時
								socket.connect(new InetSocketAddress(ma, getPort()));
							}

						} catch (ConnectException ex) {

							//
							// ConenctTimeOutだけは、リトライする
							//
							if ( getOpenWaitTime() == -1 ) {
								// Retry applies only when no open wait time is configured (-1).
								// The last attempt always rethrows.
								if ( i == sseRryCnt ) {
									throw ex;
								} else {
									// Only a ConnectException whose message says "timed out" is
									// retried; refusal and other reasons fail at once.
									if (ex.getMessage().contains("timed out")) {
										// Connect Timeoutのみリトライを行う
										isConnTimeout = true;
										// The failed socket is closed before the next attempt
										// creates a new one.
										try {socket.close();} catch(Exception e){}
									} else {
										// その他の理由は、即エラーとする
										throw ex;
									}
								}
							} else {
								// この場合は、例外を投げて終了
								throw ex;
							}

						}
						// connectが投げられなければ、接続終了
						if ( (isConnTimeout) && (getOpenWaitTime() < 0) ) {
							// Example: count 2, interval 1 s, first two attempts time out: two
							// 1000 ms sleeps and then a third attempt. A successful connect
							// reaches the break below.
							TraceLog.println(TraceLog.WARNER, getName() + ":SSE connect retry count " + i,
									this);
							try {
								Thread.sleep(interval);
							} catch (Exception e) {
							}
						} else {
							break;
						}
					}
				} else {
					// *****************************************************
					// [SSLVersion]
					// *****************************************************
					StoreInfo tsi = null;
					// Trust store lookup. Mode and kind are fixed codes. When TsZgnSsl is "P", the
					// use code becomes "G" and the store ID is the company code; otherwise the
					// TsZgnSsl value itself is the use code and the terminal ID the store ID.
					tsi = new StoreInfo();
					tsi.setStoreMode("C");
					tsi.setStoreKbn("T");
					if("P".equals(getTsZgnSsl())){
						tsi.setUseKbn("G");
						tsi.setStoreId(getCompanyCd());
					} else {
						tsi.setUseKbn(getTsZgnSsl());
						tsi.setStoreId(getTermId());
					}
					TraceLog.println(TraceLog.INFORMATION, getName() + ":Store Information " + tsi.toString(), this);
					// The server keystore password given to KeyStoreManager to open the trust
					// store.
					tsi.setPassword(getSrvKsPw());
					KeyStoreManager KSM = new KeyStoreManager();
					// KeyStoreの取得
					KeyStore ts = KSM.getKeyStore(tsi);
					// TrustManagerの設定[サーバー認証情報の問題チェック]
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					// revokeしたcertの検査要
					long _lchkpoint = new Date().getTime();
					// CRL files for this terminal; null means no revocation check will be made on
					// this connection.
					File[] crlfiles = getClientCrlFiles(getTermId());
					X509CRL[] crlobjs = null;
					// One slot per file. A file that fails to parse leaves its slot null, and
					// revokingCrl skips null slots.
					if ( crlfiles != null ) {
						CertificateFactory factory = CertificateFactory.getInstance("X.509");
						crlobjs = new X509CRL[crlfiles.length];
						for(int idxcrl=0;idxcrl<crlfiles.length;idxcrl++){
							// Parse failures are reported as session errors but do not stop the
							// connect.
							try(InputStream ins = new FileInputStream(crlfiles[idxcrl])){
								X509CRL crl = (X509CRL)factory.generateCRL(ins);
								crlobjs[idxcrl] = crl;
							} catch(Exception e){
								fireSessionError(new SessionEvent(SocketLayer2.this,new DException("Certificate revokelist is invalid ["+e.getMessage()+"]")));
							}
						}
					}
					// Elapsed milliseconds of loading the CRLs, only logged.
					long erapssed = (new Date().getTime() - _lchkpoint);
					TraceLog.println(TraceLog.DEBUG_1,"Revoke check cost is " + String.valueOf(erapssed) + " msec.",this);
					// The trust managers accept peers whose chain leads to an entry in this store.
					tmf.init(ts);
					// A generic TLS context; the protocol versions actually offered are narrowed
					// below when configured.
					SSLContext sslContext = SSLContext.getInstance("TLS");
					// KsZgnSslの値がC、PまたはTの場合はクライアント証明書を使用する
					if ("C".equals(getKsZgnSsl()) || "P".equals(getKsZgnSsl()) || "T".equals(getKsZgnSsl())) {
						// Client certificate store, chosen with the same mapping as the trust
						// store but from KsZgnSsl: "P" means use code "G" with the company code,
						// else the code itself with the terminal ID.
						StoreInfo ksi = null;
						ksi = new StoreInfo();
						ksi.setStoreMode("C");
						ksi.setStoreKbn("K");
						if("P".equals(getKsZgnSsl())){
							ksi.setUseKbn("G");
							ksi.setStoreId(getCompanyCd());
						} else {
							ksi.setUseKbn(getKsZgnSsl());
							ksi.setStoreId(getTermId());
						}
						ksi.setPassword(getClKsPw());
						// KeyStore取得
						KeyStore ks = KSM.getKeyStore(ksi);
						// KeyManagerの初期化
						KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
						// The same client password both opens the keystore (through ksi) and
						// unlocks its private keys; the key manager algorithm is SunX509.
						char[] keystorePass = getClKsPw().toCharArray();
						kmf.init(ks, keystorePass);

						// null for the SecureRandom lets the provider use its default source.
						sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
					} else {
						// Without key managers no client certificate can be presented.
						sslContext.init(null, tmf.getTrustManagers(), null);
					}

					// Starts from the context's defaults so only the configured protocol and
					// suites are overridden.
					SSLParameters sslPrm = sslContext.getDefaultSSLParameters();
					//SSL/TLS Protocol Versionの指定があれば、適用
					if ( (getZgnSecProt()!=null) && ( getZgnSecProt().length()>0 ) ) {
						// The setting holds one protocol name, so exactly one version is enabled.
						String[] protocol = {getZgnSecProt()};	//sslPrm.setで使用出来る型へ変換
						sslPrm.setProtocols(protocol);
						TraceLog.println(TraceLog.SYSTEM_1,
								getName() + ":" + "SSL/TLS Protocol Version :" + getZgnSecProt(), this);
					}
					//Cipher Suitesの指定があれば、適用
					if ( (getSuites()!=null) && ( getSuites().length>0 ) ) {
						// Replaces the enabled suites with the configured list.
						sslPrm.setCipherSuites( getSuites());
						TraceLog.println(TraceLog.SYSTEM_1,
								getName() + ":" + "Cipher Suites :" + String.join(" ", sslPrm.getCipherSuites()), this);
					}

					SSLSocketFactory ssf = sslContext.getSocketFactory();

					// Through a proxy, a plain socket reaches the proxy, an HTTP CONNECT opens a
					// tunnel to the target, and TLS is layered over that socket.
					if ( getProxyHost() != null ) {
						// [SSLVersion]
						// プロキシ経由の場合はplainソケットでトンネルを確立する
						Socket tunnel = new Socket(getProxyHost(), getProxyPort(),SocketLayer2.this.bindAddress,SocketLayer2.this.bindPort);
						// autoClose true makes closing the TLS socket also close the tunnel; host
						// and port are used for the TLS session's peer identity.
						try {
							doTunnelHandshake(tunnel, ma, getPort());
							socket = ssf.createSocket(tunnel, ma, getPort(), true);
						} catch (IOException te) {
							// The tunnel is closed here because no TLS socket yet owns it.
							try { tunnel.close(); } catch(Exception f){}
							throw te;
						}

					} else {
						// Direct TLS connection bound to the same local address and port as the
						// plain path.
						socket = ssf.createSocket(ma, getPort(),SocketLayer2.this.bindAddress, SocketLayer2.this.bindPort);
					}
					// Keep-alive follows the same setting as the plain path.
					socket.setOption(StandardSocketOptions.SO_KEEPALIVE, getKeepAlive());
					if ( crlobjs != null ) {
						// A listener also checks revocation after each handshake. It removes
						// itself on first use and reports a revoked peer by firing a session
						// error.
						final X509CRL[] _crlobjs = crlobjs;
						((SSLSocket)socket).addHandshakeCompletedListener(new HandshakeCompletedListener(){
							// Captures the socket at this moment, since the field is replaced on
							// the next connection.
							final SSLSocket _soc = (SSLSocket)socket;
							@Override
							public void handshakeCompleted(HandshakeCompletedEvent event) {
								try {
									_soc.removeHandshakeCompletedListener(this);
									// Checks every certificate in the peer chain against every
									// loaded CRL.
									X509CRL crl = revokingCrl(_crlobjs, event.getPeerCertificates());
									if ( crl != null ) {
										throw new Exception(crl.getIssuerX500Principal().getName());
									}
								} catch(Throwable e){
									fireSessionError(new SessionEvent(SocketLayer2.this,new DException("Certificate is revoked ["+e.getMessage()+"]")));
								}
							}
						});
					}
					((SSLSocket)socket).setSSLParameters(sslPrm);
					//ホスト名検証
					if ( "1".equals(getZgnSslVldHst()) ) {
						// validateHost calls getSession(), which runs the handshake if it has not
						// happened yet, so only one of these two branches has to start it.
						validateHost((SSLSocket)socket);
					}
					else{
						((SSLSocket)socket).startHandshake();
					}
					// Synchronous revocation check after the handshake: a revoked peer certificate
					// closes the socket and fails the connect, which then surfaces as
					// ConnectingException.
					if ( crlobjs != null ) {
						X509CRL crl = revokingCrl(crlobjs, ((SSLSocket)socket).getSession().getPeerCertificates());
						if ( crl != null ) {
							try { socket.close(); } catch(Exception f){}
							throw new IOException("Certificate is revoked ["+crl.getIssuerX500Principal().getName()+"]");
						}
					}

				}
			
				//connectが正常終了→接続状態とする
				setConnected(true);
				// Cleared only after success; on failure the catch below clears it.
				setCalling(false);
				// 情報ログ
				TraceLog.println(TraceLog.INFORMATION, getName() + ":connected !!!", this);
			} catch (Exception e) {
				// connect例外を処理
				setCalling(false);

				// 例外をスロー
				throw new ConnectingException(e, Log.get("S04")+
									" [MACHINE]" +
									ma + "/[PORT]" +
									getPort() );
			}

			// accepterスレッドの生成＆接続完了の場合開始
			accepter = new J2Thread(SocketLayer2.this, "accepter");
			accepterAliveFlag = true;

			// accepterスレッドの開始
			accepter.start();
			TraceLog.println(TraceLog.INFORMATION, getName() + ":accepter thread started.", SocketLayer2.this);

			// ---S01 FINISH---
		}
	}

	/**
	 * SocketLayer2:00_eUS2 (open Server)
	 */
	class s00_eUS2 implements ProtocolMatrix {
		/**
		 * Handler for open() on a server in s00: start the accepter, which blocks in accept, and
		 * optionally arm the open-wait timer.
		 */
		public s00_eUS2(){}

		//**************************************************
		 /**
		 * 接続待ち (s00->s02)
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// The call-waiting flag set next keeps closeSession from calling stopOrderly on an
				// accepter that may be blocked in accept.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// 接続待ちフラグ設定
			setCallWaiting(true);

			// 前回使ったAccepterが最終処理を行った後運に動作していたら終了を待つ（最大30秒）
			for(int i=0; accepterAliveFlag && i<60; i++){
				// Same wait as the client path: up to 60 waits of 500 ms for an old accepter to
				// finish.
				TraceLog.println(TraceLog.INFORMATION, getName()+":Waiting old-accepter stopping...",SocketLayer2.this);
				Thread.yield();
				try{
					synchronized(pm){
						pm.wait(500);
					}
				} catch(Exception e){}
			}

			// accepterスレッドの生成＆接続完了の場合開始
			accepter = new J2Thread(SocketLayer2.this, "accepter");
			// Set before start so that a reopen coming right after sees that this thread has not
			// finished.
			accepterAliveFlag = true;

			// ---S02 START---
			// タイマー発動
			if( getOpenWaitTime() > 0 ){
				// If nobody connects within the open wait time (seconds), eTT in s02 closes the
				// session, sets s99 and fires a TimeoutException.
				timer.setTimer(getOpenWaitTime());
			}

			// プロトコルマシンのステート変更
			pm.setStatus("s02");

			// accepterスレッドの開始
			accepter.start();
			// s02 was set before start, so the e01 the accepter posts after accept is handled by
			// s02_e01.
			TraceLog.println(TraceLog.INFORMATION, getName() + ":accepter thread started.", SocketLayer2.this);

		}
	}

	/**
	 * SocketLayer2:00_eUS3 (close out waiting for all open process)
	 */
	class s00_eUS3 implements ProtocolMatrix {
		/**
		 * Close before anything was opened: only traces, nothing to release.
		 */
		public s00_eUS3(){}

		//**************************************************
		 /**
		 * close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {

			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				// Returns early unless SYSTEM_1 tracing is on; this handler has no other effect.
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:00_eUS5 (close suspend for all open process)
	 */
	class s00_eUS5 implements ProtocolMatrix {
		/**
		 * Interrupt in s00 is accepted and ignored, apart from tracing.
		 */
		public s00_eUS5(){}

		//**************************************************
		 /**
		 * close suspend
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:00_eUS6 (close resume for all open process)
	 */
	class s00_eUS6 implements ProtocolMatrix {
		/**
		 * Resume in s00 after an interrupt cancelled a connect or listen: reopen with the event
		 * open() would use.
		 */
		public s00_eUS6(){}

		//**************************************************
		 /**
		 * close resume
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// 残留状態をはずす
			if (!isInterrupted()){
				// Without a prior interrupt there is nothing to resume, so the handler returns at
				// once.
				return;
			}

			// 残留状態をリセットする
			setInterrupted(false);

			// プロトコルマシンのステート変更：初期化する
			pm.setStatus("s00");

			// ServerはeUS2、ClientはeUS1とする
			if (isServer()){
				// Flags are set as s00_eUS2 would set them, then the open event is set for the
				// engine.
				setCallWaiting(true);
				// Status was put back to s00 just above, so the new event maps to s00_eUS2.
				pm.setEvent(new ProtocolEvent("eUS2", ProtocolEvent.WAIT));
			} else {
				// The client counterpart; the event maps to s00_eUS1.
				setCalling(true);
				pm.setEvent(new ProtocolEvent("eUS1", ProtocolEvent.WAIT));
			}
		}
	}

	/**
	 * SocketLayer2:00_eUS7 (close reset for all open process)
	 */
	class s00_eUS7 implements ProtocolMatrix {
		/**
		 * Reset in s00 has nothing to close; only traced.
		 */
		public s00_eUS7(){}

		//**************************************************
		 /**
		 * close reset
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:00_eTT (close timer for all open process)
	 */
	class s00_eTT implements ProtocolMatrix {
		/**
		 * A late timer expiry in s00 is ignored.
		 */
		public s00_eTT(){}

		//**************************************************
		 /**
		 * close timer close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:00_e01 (close event for all open process)
	 */
	class s00_e01 implements ProtocolMatrix {
		/**
		 * e01 in s00 is ignored, as when a connect completes after the layer was closed.
		 */
		public s00_e01(){}

		//**************************************************
		 /**
		 * close event close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:00_e02 (close event)
	 */
	class s00_e02 implements ProtocolMatrix {
		/**
		 * Data events arriving in s00 are ignored; closeSession has already cleared the receive
		 * queue.
		 */
		public s00_e02(){}

		//**************************************************
		 /**
		 * close event close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:00_e03 (close event)
	 */
	class s00_e03 implements ProtocolMatrix {
		/**
		 * Disconnect events in s00 are ignored.
		 */
		public s00_e03(){}

		//**************************************************
		 /**
		 * close event close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:00_None (close None for all open process)
	 */
	class s00_None implements ProtocolMatrix {
		/**
		 * Continuation without an event in s00; trace only.
		 */
		public s00_None(){}

		//**************************************************
		 /**
		 * close None close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:01_eUS3 (close out content)
	 */
	class s01_eUS3 implements ProtocolMatrix {
		/**
		 * Close while a client is connecting: release everything, go back to s00 and tell
		 * listeners the session closed.
		 */
		public s01_eUS3(){}

		//**************************************************
		 /**
		 * close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Clears accepter, flags, socket, streams, receive data, assembly and timer before the
			// state change.
			closeSession(pmi);
			pm.setStatus("s00");

			// マルチキャスト通知
			fireSessionClosed(new SessionEvent(SocketLayer2.this, "session closed."));
		}
	}

	/**
	 * SocketLayer2:01_eUS5 (close suspend content)
	 */
	class s01_eUS5 implements ProtocolMatrix {
		/**
		 * Interrupt while a client is connecting: mark interrupted and, unless already connected,
		 * drop the attempt.
		 */
		public s01_eUS5(){}

		//**************************************************
		 /**
		 * close suspend
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}
			
			// 接続待ちインタラプト状態に設定
			SocketLayer2.this.setInterrupted(true);
			
			// 現接続が確立している？
			if (SocketLayer2.this.isConnected()) {
				// Once connected, the interrupt is left to the connected state; the interrupted
				// flag set above stays set.
				TraceLog.println(TraceLog.INFORMATION,
							getName()+":Invalid interrupt action.(SESSION CONNECTED)",SocketLayer2.this);
				
				// Returns before the status change, so the connection and status are left as they
				// were.
				return;
			}
			
			// プロトコルマシンのステート変更
			pm.setStatus("s00");
			// 完全クローズさせる
			closeSession(pmi);
		}
	}

	/**
	 * SocketLayer2:01_eUS6 (close resume content)
	 */
	class s01_eUS6 implements ProtocolMatrix {
		/**
		 * Resume in s01 needs no action; only traced.
		 */
		public s01_eUS6(){}

		//**************************************************
		 /**
		 * close resume
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:01_eUS7 (close reset content)
	 */
	class s01_eUS7 implements ProtocolMatrix {
		/**
		 * Reset while connecting: drop everything and return to s00.
		 */
		public s01_eUS7(){}

		//**************************************************
		 /**
		 * close reset
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws SessionException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// 完全クローズさせ、状態を初期化に設定
			closeSession(pmi);
			// Status is set after the close, so no handler in s01 runs in between.
			pm.setStatus("s00");
		}
	}

	/**
	 * SocketLayer2:01_eTT (close timer content)
	 */
	class s01_eTT implements ProtocolMatrix {
		/**
		 * No timer is armed for the client connect, so an expiry here is only traced.
		 */
		public s01_eTT(){}

		//**************************************************
		 /**
		 * close timerClose
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:01_e01 (close event content)
	 */
	class s01_e01 implements ProtocolMatrix {
		/**
		 * The client connection is up: the accepter posted e01 after wrapping the streams.
		 */
		public s01_e01(){}

		//**************************************************
		 /**
		 * close event open
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Moving to s03 before firing means listeners that call send or receive from
				// sessionOpened get the connected handlers.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// プロトコルマシンのステート変更
			pm.setStatus("s03");

			// マルチキャスト通知
			fireSessionOpened(new SessionEvent(SocketLayer2.this, "session opened."));
		}
	}

	/**
	 * SocketLayer2:01_None (close None content)
	 */
	class s01_None implements ProtocolMatrix {
		/**
		 * Trace only.
		 */
		public s01_None(){}

		//**************************************************
		 /**
		 * close None close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:02_eUS3 (close out listen)
	 */
	class s02_eUS3 implements ProtocolMatrix {
		/**
		 * Close while the server waits for a connection; closeSession also closes the server
		 * socket.
		 */
		public s02_eUS3(){}

		//**************************************************
		 /**
		 * close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// The accepter blocked in accept is not told to stop (call-waiting is still set when
			// this runs), but accepter becomes null, so its accept failure ends the thread
			// quietly.
			closeSession(pmi);

			// プロトコルマシンのステート変更
			pm.setStatus("s00");

			// マルチキャスト通知
			fireSessionClosed(new SessionEvent(SocketLayer2.this, "session closed."));
		}
	}

	/**
	 * SocketLayer2:02_eUS5 (close suspend listen)
	 */
	class s02_eUS5 implements ProtocolMatrix {
		/**
		 * Interrupt while listening: same rules as s01_eUS5.
		 */
		public s02_eUS5(){}

		//**************************************************
		 /**
		 * close suspend
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// 接続待ちインタラプト状態に設定
			setInterrupted(true);

			// 現接続が確立している？
			if(isConnected()) {
				// A connection already exists, so the interrupt does not tear it down.
				TraceLog.println(TraceLog.INFORMATION,
							getName()+":Invalid interrupt action.(SESSION CONNECTED)",SocketLayer2.this);
				return;
			}

			// プロトコルマシンのステート変更
			pm.setStatus("s00");
			// Status goes to s00 first, and the interrupted flag remains so resume() can reopen
			// via s00_eUS6.
			closeSession(pmi);
		}
	}

	/**
	 * SocketLayer2:02_eUS6 (close resume listen)
	 */
	class s02_eUS6 implements ProtocolMatrix {
		/**
		 * Resume in s02 needs no action.
		 */
		public s02_eUS6(){}

		//**************************************************
		 /**
		 * close resume
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:02_eUS7 (close reset listen)
	 */
	class s02_eUS7 implements ProtocolMatrix {
		/**
		 * Reset while listening: stop waiting and return to s00 without notifying listeners.
		 */
		public s02_eUS7(){}

		//**************************************************
		 /**
		 * close reset
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws SessionException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// 接続待ち状態を解除する
			closeSession(pmi);

			// プロトコルマシンのステート変更
			pm.setStatus("s00");
		}
	}

	/**
	 * SocketLayer2:02_eTT (close timer listen)
	 */
	class s02_eTT implements ProtocolMatrix {
		/**
		 * Open wait timer expired with no client connected.
		 */
		public s02_eTT(){}

		//**************************************************
		 /**
		 * close timerOpen
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// タイムアウトだったので、全てのリソースを解放する
			closeSession(pmi);

			// プロトコルマシンのステート変更
			pm.setStatus("s99");

			// マルチキャスト通知
			fireSessionError(new SessionEvent(SocketLayer2.this, new TimeoutException(Log.get("S02"))));
		}
	}

	/**
	 * SocketLayer2:02_e01 (close event listen)
	 */
	class s02_e01 implements ProtocolMatrix {
		/**
		 * A client connected to the listening server.
		 */
		public s02_e01(){}

		//**************************************************
		 /**
		 * close event open
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// The open-wait timer must be cancelled, or its later expiry would arrive as eTT
				// in s03.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// タイマーストップ
			timer.cancelTimer();

			// プロトコルマシンのステート変更
			pm.setStatus("s03");

			// マルチキャスト通知
			fireSessionOpened(new SessionEvent(SocketLayer2.this, "session opened."));
		}
	}

	/**
	 * SocketLayer2:02_None (close None listen)
	 */
	class s02_None implements ProtocolMatrix {
		/**
		 * Trace only.
		 */
		public s02_None(){}

		//**************************************************
		 /**
		 * close None close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:03_eUM1 (send content)
	 */
	class s03_eUM1 implements ProtocolMatrix {
		/**
		 * Sends the bytes send() left in sendBuf.
		 */
		public s03_eUM1(){}

		//**************************************************
		 /**
		 * send
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// 送信データチェック
			if (sendBuf == null){
				// send() never stores null, so this only guards against a direct engine call.
				return;
			}

			// 送信処理
			try {
				// Writes the whole array, then flushes so the data leaves the buffered stream
				// before send() returns.
				bufferedOutput.write(sendBuf, 0, sendBuf.length);
				bufferedOutput.flush();

			} catch(IOException e){
				// Write failures are turned into DisconnectException for the caller of send().
				throw new DisconnectException(e, Log.get("S07"));
			}
		}
	}

	/**
	 * SocketLayer2:03_eUM2 (receive content)
	 */
	class s03_eUM2 implements ProtocolMatrix {
		/**
		 * Hands one queued message to receive() and may resume a suspended accepter.
		 */
		public s03_eUM2(){}

		//**************************************************
		 /**
		 * receive
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Lock on pm: the same monitor the open handlers wait on.
			synchronized(pm){
				// レシーブデータがある？
				if ((recvBuf = getReceiveData()) == null){
					// Nothing queued: receive() will return null.
					TraceLog.println(TraceLog.WARNER, getName()+
								":receive() is called but no data.",SocketLayer2.this);
					// Drops pending e02 events so queued notices do not outnumber queued data.
					pm.removeEvents("e02");
					return;
				}
			}
			
			//
			// ハイウォーター量が設定されていて、今のサイズが設定サイズの1/2以下、
			// AND Suspend状態で、Interrupt状態でない場合は、Accepterを再開する
			//
			if ( (!isInterrupted()) && (accepter.isWaiting() || accepter.isSuspended() )
					&& (getHighWater() > 0) && ( size() < (getHighWater()*1024)/2 ) ) {
				// Example: high water 64 KB suspends above 65536 bytes and resumes here once
				// size() is below 32768, and only when not interrupted, so an explicit interrupt
				// still needs resume().
				TraceLog.println(TraceLog.INFORMATION, getName()+":*** accepter RESTART.", SocketLayer2.this);
				accepter.resumeOrderly();
			}
		}
	}

	/**
	 * SocketLayer2:03_eUS3 (close content)
	 */
	class s03_eUS3 implements ProtocolMatrix {
		/**
		 * Close while connected: move to s04 and let the next step finish the close.
		 */
		public s03_eUS3(){}

		//**************************************************
		 /**
		 * close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws SessionException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// プロトコルマシンのステート変更
			pm.setStatus("s04");

			// A server keeps the connection until the peer disconnects (e03 in s04) or the
			// close-wait timer fires (eTT in s04). Without a positive close wait time only the
			// peer's disconnect or reset() ends it.
			if ( isServer() ) {

				// クローズ待ち時間が指定されていればタイマー発動
				if ( getCloseWaitTime() > 0 ) {
					// Seconds, as with the open wait timer.
					timer.setTimer(getCloseWaitTime());
				}

			} else {

				// 続けて次の処理を実行させる
				pmi.setContinuous(true);
			}
		}
	}

	/**
	 * SocketLayer2:03_eUS5 (close suspend content)
	 */
	class s03_eUS5 implements ProtocolMatrix {
		/**
		 * Interrupt while connected: stop reading without closing the connection.
		 */
		public s03_eUS5(){}

		//**************************************************
		 /**
		 * close suspend
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws SessionException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// インタラプト状態に設定する
			setInterrupted(true);

			// The flag comes first so that s03_eUM2 does not resume the accepter because of low
			// buffer use.
			try {
				// The accepter notices this at the top of its loop and blocks in waitOrderly.
				accepter.suspendOrderly();
			} catch(Exception e){
				// A suspend failure reaches interrupt()'s caller as SessionException.
				throw new SessionException(e, "suspend() exception.");
			}
		}
	}

	/**
	 * SocketLayer2:03_eUS6 (close resume content)
	 */
	class s03_eUS6 implements ProtocolMatrix {
		/**
		 * Resume while connected: restart the suspended accepter.
		 */
		public s03_eUS6(){}

		//**************************************************
		 /**
		 * close resume
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws SessionException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// 残留状態をはずす
			if (!isInterrupted()){
				// Without a prior interrupt, resume does nothing.
				return;
			}

			// 残留状態をリセットする
			setInterrupted(false);
			// Restarts the accepter parked in waitOrderly.
			accepter.resumeOrderly();
		}
	}

	/**
	 * SocketLayer2:03_eUS7 (close reset content)
	 */
	class s03_eUS7 implements ProtocolMatrix {
		/**
		 * Reset while connected: close everything and return to s00 without a close notice.
		 */
		public s03_eUS7(){}

		//**************************************************
		 /**
		 * close reset
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// The accepter is nulled first inside closeSession, so its failing read ends quietly
			// instead of posting e03.
			closeSession(pmi);
			// プロトコルマシンのステート変更
			pm.setStatus("s00");
		}
	}

	/**
	 * SocketLayer2:03_eTT (close timer content)
	 */
	class s03_eTT implements ProtocolMatrix {
		/**
		 * No timer is armed in s03, so an expiry is only traced.
		 */
		public s03_eTT(){}

		//**************************************************
		 /**
		 * close timerClose
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:03_e02 (close event content)
	 */
	class s03_e02 implements ProtocolMatrix {
		/**
		 * Messages arrived: notify listeners and apply high water.
		 */
		public s03_e02(){}

		//**************************************************
		 /**
		 * close event receivePrepare
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}
			// Listeners are told first; they may call receive() and drain the queue before the
			// size check below.
			fireMessageArrived(new MessageExchangeEvent(SocketLayer2.this));
			
			
			//
			// ハイウォーター量が設定されていて、現在のサイズがそれを超えた場合
			//
			if ( (getHighWater()>-1) && (size() > (getHighWater()*1024)) ) {
				// Example: high water 64 suspends once size() passes 65536 bytes; reading stops
				// until s03_eUM2 or resume() restarts it.
				TraceLog.println(TraceLog.INFORMATION, getName()+":*** accepter SUSPEND.size="+size()+",HW="+getHighWater(), SocketLayer2.this);
				// Suspension takes effect at the top of the accepter's next loop pass.
				accepter.suspendOrderly();
			}
		}
	}

	/**
	 * SocketLayer2:03_e03 (close event with error)
	 */
	class s03_e03 implements ProtocolMatrix {
		/**
		 * The peer disconnected or a read failed while connected.
		 */
		public s03_e03(){}

		//**************************************************
		 /**
		 * close event errorMessage
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// The socket is not closed here. Resources stay until close() (s99_eUS3) or reset()
			// (s99_eUS7) calls closeSession.
			SocketLayer2.this.setConnected(false);

			// プロトコルマシンのステート変更
			pm.setStatus("s99");

			// エラーをマルチキャスト通知
			fireSessionError(new SessionEvent(SocketLayer2.this, new DisconnectException(Log.get("S01"))));
		}
	}

	/**
	 * SocketLayer2:03_None (close None content)
	 */
	class s03_None implements ProtocolMatrix {
		/**
		 * Trace only.
		 */
		public s03_None(){}

		//**************************************************
		 /**
		 * close None close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:04_eUS3 (error size=0)
	 */
	class s04_eUS3 implements ProtocolMatrix {
		/**
		 * A second close while closing is ignored.
		 */
		public s04_eUS3(){}

		//**************************************************
		 /**
		 * close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:04_eUS5 (close suspend error)
	 */
	class s04_eUS5 implements ProtocolMatrix {
		/**
		 * Interrupt while closing is ignored.
		 */
		public s04_eUS5(){}

		//**************************************************
		 /**
		 * close suspend
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:04_eUS6 (close resume error)
	 */
	class s04_eUS6 implements ProtocolMatrix {
		/**
		 * Resume while closing is ignored.
		 */
		public s04_eUS6(){}

		//**************************************************
		 /**
		 * close resume
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:04_eUS7 (close reset error)
	 */
	class s04_eUS7 implements ProtocolMatrix {
		/**
		 * Reset while closing: finish the close at once and return to s00.
		 */
		public s04_eUS7(){}

		//**************************************************
		 /**
		 * close reset
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Returns to s00 without firing sessionClosed, unlike the other s04 exits.
			closeSession(pmi);
			// プロトコルマシンのステート変更
			pm.setStatus("s00");
		}
	}

	/**
	 * SocketLayer2:04_None (error None content)
	 */
	class s04_None implements ProtocolMatrix {
		/**
		 * Continuation step after s03_eUS3 on a client: close at once without waiting for the
		 * peer.
		 */
		public s04_None(){}

		//**************************************************
		 /**
		 * error None close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {

			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Clientの場合
			if (!isServer()){

				// プロトコルマシンのステート変更
				pm.setStatus("s00");
				// A server reaches s04 without continuation, so this branch does nothing for it.
				closeSession(pmi);

				// マルチキャスト通知
				fireSessionClosed(new SessionEvent(SocketLayer2.this, "session closed."));
			}
		}
	}

	/**
	 * SocketLayer2:04_e01 (error event size=0)
	 */
	class s04_e01 implements ProtocolMatrix {
		/**
		 * e01 while closing is ignored.
		 */
		public s04_e01(){}

		//**************************************************
		 /**
		 * error event open
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:04_e02 (error event content)
	 */
	class s04_e02 implements ProtocolMatrix {
		/**
		 * Data arriving while closing is ignored here.
		 */
		public s04_e02(){}

		//**************************************************
		 /**
		 * error event sessionReceivePrepar
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:04_e03 (error event size=0)
	 */
	class s04_e03 implements ProtocolMatrix {
		/**
		 * The peer closed while the server was waiting in s04: finish the close.
		 */
		public s04_e03(){}

		//**************************************************
		 /**
		 * error event error
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				// Trace only when SYSTEM_1 is set.
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Also cancels the close-wait timer, so no eTT follows.
			closeSession(pmi);

			// プロトコルマシンのステート変更
			setInterrupted(false);
			// Clearing interrupted keeps a later resume() from reopening the layer.
			pm.setStatus("s00");

			// マルチキャスト通知
			fireSessionClosed(new SessionEvent(SocketLayer2.this, "session closed."));
		}
	}

	/**
	 * SocketLayer2:04_eTT (error timer ERROR)
	 */
	class s04_eTT implements ProtocolMatrix {
		/**
		 * Close-wait timer expired: finish the close without waiting any longer for the peer.
		 */
		public s04_eTT(){}

		//**************************************************
		 /**
		 * error timerClose
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Releases socket, streams and accepter exactly as the e03 path does.
			closeSession(pmi);

			// プロトコルマシンのステート変更
			setInterrupted(false);
			// Same end state as s04_e03: s00 with the interrupted flag cleared.
			pm.setStatus("s00");

			// マルチキャスト通知
			fireSessionClosed(new SessionEvent(SocketLayer2.this, "session closed."));
		}
	}

	/**
	 * SocketLayer2:99_eUS3 (error out)
	 */
	class s99_eUS3 implements ProtocolMatrix {
		/**
		 * close() after an error: release what the error left open and notify listeners.
		 */
		public s99_eUS3(){}

		//**************************************************
		 /**
		 * error close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// s03_e03 and error() leave the socket and accepter in place, so this is where they
			// are released.
			closeSession(pmi);

			// プロトコルマシンのステート変更
			setInterrupted(false);
			// Back to s00, so open() can be called again.
			pm.setStatus("s00");

			// マルチキャスト通知
			fireSessionClosed(new SessionEvent(SocketLayer2.this, "session closed."));
		}
	}

	/**
	 * SocketLayer2:99_eUS5 (error suspend)
	 */
	class s99_eUS5 implements ProtocolMatrix {
		/**
		 * Interrupt after an error is ignored.
		 */
		public s99_eUS5(){}

		//**************************************************
		 /**
		 * error suspend
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:99_eUS6 (error resume)
	 */
	class s99_eUS6 implements ProtocolMatrix {
		/**
		 * Resume after an error is ignored.
		 */
		public s99_eUS6(){}

		//**************************************************
		 /**
		 * error resume
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:99_eUS7 (error reset )
	 */
	class s99_eUS7 implements ProtocolMatrix {
		/**
		 * Reset after an error: release resources and return to s00 without a close notice.
		 */
		public s99_eUS7(){}

		//**************************************************
		 /**
		 * error reset
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws SessionException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Unlike close() from s99, reset() fires no sessionClosed event.
			closeSession(pmi);
			// Cleared so a later resume() does nothing.
			setInterrupted(false);
			// プロトコルマシンのステート変更
			pm.setStatus("s00");
		}
	}

	/**
	 * SocketLayer2:99_eTT (error timer ERROR)
	 */
	class s99_eTT implements ProtocolMatrix {
		/**
		 * Timer expiry after an error is ignored.
		 */
		public s99_eTT(){}

		//**************************************************
		 /**
		 * error timerClose
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:99_e01 (error event open)
	 */
	class s99_e01 implements ProtocolMatrix {
		/**
		 * e01 after an error is ignored.
		 */
		public s99_e01(){}

		//**************************************************
		 /**
		 * error event open
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:99_e02 (error event sessionReceivePrepare)
	 */
	class s99_e02 implements ProtocolMatrix {
		/**
		 * Data after an error is ignored here, though it was still queued; s99_eUM2 can still hand
		 * it out.
		 */
		public s99_e02(){}

		//**************************************************
		 /**
		 * error event sessionReceivePrepar
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:99_e03 (error event error)
	 */
	class s99_e03 implements ProtocolMatrix {
		/**
		 * A second disconnect after an error is ignored.
		 */
		public s99_e03(){}

		//**************************************************
		 /**
		 * error event error
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:99_None (send close)
	 */
	class s99_None implements ProtocolMatrix {
		/**
		 * Trace only.
		 */
		public s99_None(){}

		//**************************************************
		 /**
		 * None close
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
				return;
			}
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * SocketLayer2:99_eUM1 (error send)
	 */
	class s99_eUM1 implements ProtocolMatrix {
		/**
		 * send() after an error always fails.
		 */
		public s99_eUM1(){}

		//**************************************************
		 /**
		 * error send
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws SessionException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Thrown to the caller of send(); sendBuf is left unsent.
			throw new DisconnectException(Log.get("S07"));
		}
	}

	/**
	 * SocketLayer2:99_eUM2 (error receive)
	 */
	class s99_eUM2 implements ProtocolMatrix {
		/**
		 * receive() after an error: data received before the error can still be read.
		 */
		public s99_eUM2(){}

		//**************************************************
		 /**
		 * error receive
		 */
		//**************************************************
		@Override
		public void call(ProtocolMachineInfo pmi) throws SessionException {
			// デバッグログ
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			}

			// Same lock as s03_eUM2; an empty queue ends with DisconnectException instead of a
			// null return.
			synchronized(pm){
				// レシーブデータがある？
				if ((recvBuf = getReceiveData()) == null){

					// nullは切断エラーとする
					throw new DisconnectException(Log.get("S10"));
				}
			}
		}
	}

	//---------------------------------------------------------------------------------
	// プロトコルマシンの実装終了
	//---------------------------------------------------------------------------------

	//**************************************************
	/**
	* セッションの解放を行う
	 * @exception SessionException セッションエラー
	 */
	//**************************************************
	private synchronized void closeSession(ProtocolMachineInfo pmi)
		throws SessionException {

		// close Accepter
		if( accepter != null ) {
			// Synchronized on this, which is also held during the server's accept. accepter is set
			// to null before the socket and streams are closed, so the accepter's resulting read
			// or accept failure sees null and ends quietly without posting e03. stopOrderly is
			// called only when neither calling nor call-waiting is set; in both cases the
			// reference is dropped. Then the flags, streams, server socket, receive queue,
			// assembly, machine events and timer are reset. pmi is not used and may be null, as
			// finalize passes.
			if (accepter.isAlive()){
				// accepterを止めるか止めないか
				// Connect, Call Waitでない場合のみ
				if (!isCallWaiting() && !isCalling()){
					// A thread blocked in accept or connect is not stopped here; the socket closes
					// below end it.
					accepter.stopOrderly();
					TraceLog.println(TraceLog.INFORMATION, getName()+":Stopping of accepter(ORDERLY).",this);
				} else {
					TraceLog.println(TraceLog.INFORMATION, getName()+":Stopping of accepter.(FORCE)",this);
				}
			}
			// The null is the stop signal runImpl checks at each step.
			accepter = null;
		}

		// 状態をリセット
		setConnected(false);
		// These flags are cleared after the accepter decision, which read them.
		setCalling(false);
		setCallWaiting(false);

		// クローズ
		closeStream();

		// serverの場合、サーバソケットをクローズする
		if(isServer())try {
			// Closing the listening socket also ends any pending accept.
			if(serverSocket != null) {
				serverSocket.close();
				serverSocket = null;
			}
		} catch(IOException e) {
			// Failure to close the server socket is reported as SessionException; the cleanup
			// steps after it are skipped.
			throw new SessionException(e, Log.get("S09"));
		}

		// レシーブバッファのクリア
		this.clearReceiveData();

		// アセンブリクリア
		assembly.clear();

		// その他の初期化
		pm.clear();

		// タイマーキャンセル
		timer.cancelTimer();

		// infoログ出力
		TraceLog.println(TraceLog.INFORMATION, getName()+": closeSession() finished.",this);
	}

	//**************************************************
	/**
	* ストリームをクローズする。ここではソケットとストリームのクローズのみ行う
	*/
	//**************************************************
	private void closeStream(){

		// Also called from the accepter thread. The socket is closed first, so a read blocked on
		// its input stream fails at once. Each field is set to null after closing.
		TraceLog.println(TraceLog.INFORMATION, getName()+": closeStream started.",this);

		// ソケットCLOSE
		if(socket != null){
			TraceLog.println(TraceLog.INFORMATION, getName()+": Socket closing...",this);
			// Errors are rethrown and other throwables only printed, so one failing close does not
			// block the others.
			try { socket.close(); } catch(Throwable th){
				th.printStackTrace();
				if (th instanceof Error){
					throw (Error)th;
				}
			}
			// getSocket() returns null from here on.
			socket = null;
		}
		// InputStreamCLOSE
		if(bufferedInput != null){
			TraceLog.println(TraceLog.INFORMATION, getName()+": Socket InputStream closing...",this);
			// The input stream is normally already unusable once the socket closed; closing it
			// again is harmless.
			try { bufferedInput.close(); } catch(Throwable th){
				th.printStackTrace();
				if (th instanceof Error){
					throw (Error)th;
				}
			}
			bufferedInput = null;
		}

		// OutputStreamCLOSE
		if(bufferedOutput != null){
			TraceLog.println(TraceLog.INFORMATION, getName()+": Socket OutputStream closing...",this);
			// Closing the buffered output flushes it first; any failure is only printed.
			try { bufferedOutput.close(); } catch(Throwable th){
				th.printStackTrace();
				if (th instanceof Error){
					throw (Error)th;
				}
			}
			bufferedOutput = null;
		}
		TraceLog.println(TraceLog.INFORMATION, getName()+": closeStream() finished.",this);
	}

	//**************************************************
	/**
	* 無効呼び出しの場合、ログ出力＆スローを行う
	* @exception DException
	*/
	//**************************************************
	private void invalidCall() throws DException {
		// Always throws, so callers that call it in a catch block never reach their own rethrow.
		TraceLog.println(TraceLog.WARNER, "CALLED invalidCall():"+getName(),this);
		throw new InvalidCallingException("Invalid method calling."
											+"status=" + pm.getStatus()
											+ " event=" + pm.lookEvent());
	}

	//**************************************************
	/**
	* エラー時の処理。該当自レイヤのfireSessionErrorを発行してから、終了する
	* @param e
	*/
	//**************************************************
	@Override
	public void error(Exception e) {
		// エラー出力
		TraceLog.println(TraceLog.WARNER, getName()+ ":***ERROR["+e+"]", this);

		// タイマーストップ
		timer.cancelTimer();

		// プロトコルマシンの状態をエラー状態にする
		pm.setStatus("s99");

		// SessionEvent生成
		SessionEvent se = null;
		// Logs, cancels the timer and sets status s99, then wraps the exception: a DException is
		// used as is, anything else becomes the detail of a new SessionException. The event then
		// goes to the session listeners. The socket and accepter are not released here.
		if (e instanceof DException) {
			se = new SessionEvent(this, (DException)e);
		} else {
			// Keeps the original exception reachable through getDetail().
			SessionException sex = new SessionException();
			sex.setDetail(e);
			se = new SessionEvent(this, sex);
		}

		// エラー通知
		fireSessionError(se);
	}

	/** The first CRL of crls (null entries skipped) that revokes one of certs, else null. */
	private static X509CRL revokingCrl(X509CRL[] crls, Certificate[] certs){
		// Example: with crls [null, A] and a chain whose second certificate A lists as revoked,
		// slot 0 is skipped and A is returned. With no CRL or no matching certificate the result
		// is null.
		for(int idxcrl=0; idxcrl<crls.length; idxcrl++){
			if ( crls[idxcrl] == null ) {
				continue;
			}
			for(int idxCert=0; idxCert<certs.length; idxCert++){
				if ( crls[idxcrl].isRevoked(certs[idxCert]) ) {
					return crls[idxcrl];
				}
			}
		}
		return null;
	}

	/**
	 * Best-effort cleanup at collection time; each step is wrapped separately so one failure does
	 * not skip the rest.
	 */
	@Override
	public void finalize(){
		// closeSession tolerates a null argument because it never reads it.
		try { closeSession(null); } catch(Exception e){}
		try {
			if (pm != null){
				pm.finalize();
			}
			pm = null;
		} catch(Exception e){}
		try { super.finalize(); } catch(Throwable e){}
		try {
			timer.cleanup();
		} catch(Throwable e){}
	}

	/**
	* Socketを返す
	*/
	public Socket getSocket(){
		// null before a connection is made and after closeStream.
		return socket;
	}

	/**
	 * Adds the high water, buffer size and backlog to the superclass's description.
	 */
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer(256);
		sb.append(super.toString());
		sb.append("\nSocketLayer[");
			sb.append("highWater=");
			sb.append(getHighWater());
			sb.append(" ");
			sb.append("bufSize=");
			sb.append(getBufferSize());
			sb.append(" ");
			sb.append("backlog=");
			sb.append(getBacklog());
		sb.append("]");
		return new String(sb);
	}

	/**
	 * SSLホスト名検証
	 * @param s
	 * @throws IOException 
	 */
	private void validateHost(SSLSocket s) throws IOException {
		// getSession() runs the handshake if it has not run yet, so this also serves as the
		// handshake for host checking.
		SSLSession session = s.getSession();
		// The host name the TLS socket was created for, which is the name matched against the
		// certificate.
		String hostname = session.getPeerHost();

		X509Certificate[] certs;
		try {
			// A name that does not resolve fails the check before any certificate is read.
			InetAddress.getByName(hostname);
			certs = null;
		} catch (Exception ex) {
			String[] embed = {hostname};
			throw new IOException("Unabled to get IP Address.", ex);
		}

		try {
			// Only the first certificate, the peer's own, is checked below.
			certs = (X509Certificate[])session.getPeerCertificates();
		} catch (Exception e) {
			String[] embed = {hostname};
			throw new IOException("Unabled to get certificate chain." ,e);
		}

		// An empty chain fails the check.
		if (certs == null || certs.length == 0) {
			String[] embed = {hostname};
			throw new IOException("Unabled to get certificate. no certificate.");
		}

		Collection<List<?>> names = null;
		try {
			// A parse failure leaves names null, and the check then fails below.
			names = certs[0].getSubjectAlternativeNames();
		} catch (CertificateParsingException e) {
			// ignore
		}

		// Only subject alternative names are compared; a certificate without them always fails.
		boolean isFound = false;
		if (names != null) {
			for (List<?> elem : names) {
				String sItemType = "2";
				String sItemValue = "";
				// Each entry is normally [type, value]; a one-element entry is taken as a DNS
				// name.
				if (elem.size() > 1) {
					sItemType = elem.get(0).toString();
					sItemValue = elem.get(1).toString();
				} else {
					sItemValue = elem.get(0).toString();
				}
				// 2:DNSのみ対応
				if ("2".equals(sItemType)) {
					// Type 2 is dNSName in X.509 subject alternative names; other types are
					// skipped.
					if (sItemValue.length() > 0) {
						if (sItemValue.charAt(0) == '*') {
							// Wildcard rule, worked through: SAN "*.example.com" (13 chars) and
							// host "a.example.com" (13) give idxStart 1, the first dot is at 1,
							// and ".example.com" matches. Host "a.b.example.com" gives idxStart 3
							// but its first dot is at 1, so "*" covers exactly one leftmost label.
							int idxStart = hostname.length() - sItemValue.length() + 1;
							// idxStart must be above 0, so the host needs at least one character
							// before the part the wildcard's suffix covers.
							if (idxStart > 0 && hostname.indexOf('.') >= idxStart) {
								sItemValue = sItemValue.substring(1);
								String sCompare = hostname.substring(idxStart);
								isFound = sCompare.equalsIgnoreCase(sItemValue);
							}
						} else {
							// Exact names are compared ignoring case.
							isFound = sItemValue.equalsIgnoreCase(hostname);
						}
						if (isFound == true) {
							break;
						}
					}
				}
			}
		}
		// No matching name fails the connect with the configured message.
		if (!isFound) {
			throw new  IOException(Log.get("ConnectSSLCNError"));
		}
	}
	/**
	 * Returns the text after the first "CN=" up to the first comma not preceded by a backslash.
	 * Example: "CN=host\,x,O=Org" gives "host\,x" with the escape kept. With no comma the rest of
	 * the string is returned, and with no "CN=" the result is null.
	 */
	private String getCN(String dn) {
			int i = dn.indexOf("CN=");
			if (i == -1) {
				return null;
			}
			//get the remaining DN without CN=
			dn = dn.substring(i+3);  
			char[] dncs = dn.toCharArray();
			for (i = 0; i < dncs.length; i++) {
				if (dncs[i] == ',' && i > 0 && dncs[i-1] != '\\') {
					break;
				}
			}
			return dn.substring(0, i);
	}

	/**
	 * Sends an HTTP CONNECT for host:port over the already-open proxy socket and checks that the
	 * proxy answers with status 200; on return the socket carries raw bytes to the target.
	 */
	private void doTunnelHandshake(Socket tunnel, String host, int port)
			throws IOException
			{
					// The stream is not wrapped in a buffer, so nothing beyond this request is
					// written ahead of the TLS layer.
					OutputStream out = tunnel.getOutputStream();
					// Header lines are separated by "\n"; only the end of the request uses
					// "\r\n\r\n".
					String msg = "CONNECT " + host + ":" + port + " HTTP/1.1\n" +
											 "User-Agent: Java/"
										+ System.getProperty("java.version");

					// Basic authentication is added only when both user and password are set; the
					// value is base64 of user:password.
					if (getProxyUser() != null && getProxyPassword() != null) {
								String plain = getProxyUser() + ":" + getProxyPassword();
								Base64Encoder enc = new Base64Encoder(plain);
								String encodedPassword = enc.processString();
								msg += "\nProxy-Authorization: Basic " + encodedPassword;
					}

				// The log masks the credentials, replacing them with asterisks.
				msg += "\nHOST: " + host + "\nProxy-Connection: Keep-Alive\r\n\r\n";							
				// 認証情報はログに出力しない
				TraceLog.println(TraceLog.SYSTEM_1,
					getName()+":Proxy Connect "+msg.replaceAll("Proxy-Authorization: Basic [^\\r\\n]*", "Proxy-Authorization: Basic ****"),this);

					byte[] b;
					try {
					// A charset name the platform does not support falls back to the platform
					// default encoding.
					b = msg.getBytes("ASCII7");
				} catch (UnsupportedEncodingException ignored) {
					b = msg.getBytes();
				}
				out.write(b);
				out.flush();

				// We need to store the reply so we can create a detailed
				// error message to the user.
				byte[] reply = new byte[200];
				// The status line is kept, cut to at most 200 bytes, for the error message.
				int replyLen = 0;
				int newlinesSeen = 0;
				boolean headerDone = false;	/* Done on first newline */

				// Read one byte at a time without buffering, so no byte after the reply's blank
				// line is taken from the stream before TLS starts.
				InputStream in = tunnel.getInputStream();

				// Stops at two "\n" with only "\r" between them. Example: "HTTP/1.1 200 Connection
				// established\r\n\r\n" ends after the second "\n".
				while (newlinesSeen < 2) {
					// End of stream before the blank line is an error.
					int i = in.read();
					if (i < 0) {
						throw new IOException("Unexpected EOF from proxy");
					}
					// The first "\n" ends the status line, so later header lines are not stored.
					if (i == '\n') {
				headerDone = true;
						++newlinesSeen;
				} else if (i != '\r') {
				// Any byte other than "\r" or "\n" restarts the blank-line count.
				newlinesSeen = 0;
				// Only status-line bytes are kept, up to the reply buffer's length.
				if (!headerDone && replyLen < reply.length) {
							reply[replyLen++] = (byte) i;
				}
				}
			}

			/*
			 * Converting the byte array to a string. We do not want any exception
						 * here, so we use a different constructor than direct conversion.
						 */
			String replyStr;
			// Same charset fallback as the request.
			try {
				replyStr = new String(reply, 0, replyLen, "ASCII7");
			} catch (UnsupportedEncodingException ignored) {
				replyStr = new String(reply, 0, replyLen);
			}

			// Only a 200 reply from HTTP/1.0 or HTTP/1.1 opens the tunnel; anything else, e.g.
			// "HTTP/1.1 407 Proxy Authentication Required", fails with the status line in the
			// message.
			if (!(replyStr.startsWith("HTTP/1.0 200")||replyStr.startsWith("HTTP/1.1 200"))) {
			throw new IOException("Unable to tunnel through "
						  + host + ":" + port
					      + ".  Proxy returns \"" + replyStr + "\"");
		}
	}


	/**
	 * 端末コード用CRLファイル配列を取得します。
	 * @param termid 端末ID
	 * @return CRLファイル配列
	 * @throws Exception 処理中にエラーが発生した場合
	 */
	public File[] getClientCrlFiles(String termid) throws Exception {
		// Finds CRL files for a terminal: first the terminal's own directory, then the shared one
		// when the terminal's directory exists but is empty.
		File[] ret = null;
		try {
			// The library directory is read from the "dir" group, key "lib".
			AOMPropertiesFile apf = new AOMPropertiesFile();
			String dirlib = apf.get("dir","lib");
			// Path of ssl.properties under the library's resource directory.
			String sslProp = dirlib + File.separator + "resource" + File.separator + "ssl.properties";
			// Backslashes become forward slashes, which Java file APIs accept on Windows as well.
			sslProp = sslProp.replaceAll("\\\\", "/");
			Properties propf = new Properties();
			try (InputStream pins = new FileInputStream(sslProp)) {
				propf.load(pins);
			}
			// store.root is the base of the certificate store tree; a missing key gives "null" as
			// the start of the paths below.
			String certRootPath = propf.getProperty("store.root");
			// Per-terminal directory: store.root/client/revoke/term/CR_T_ followed by the terminal
			// ID.
			String crlDirPath = certRootPath + File.separator + "client" + File.separator + "revoke" + File.separator + 
					"term" + File.separator + "CR_T_" + termid;
			String crlDirPathC = certRootPath + File.separator + "client" + File.separator + "revoke" + File.separator + 
					 "CR_C";
			// If the terminal directory is missing or not a directory, null is returned at once
			// and the shared directory is not tried.
			File fileCrlDir = new File(crlDirPath);
			if (!fileCrlDir.exists()) {
				return null;
			}
			if (!fileCrlDir.isDirectory()) {
				return null;
			}
			// listFiles returns every entry, and each is later parsed as a CRL in s00_eUS1.
			File[] fileCrlFiles = fileCrlDir.listFiles();
			// An empty terminal directory (or a listing error) falls back to the shared CR_C
			// directory.
			if (fileCrlFiles == null || fileCrlFiles.length <= 0) {
				// The fallback follows the same rules: missing, not a directory or empty gives
				// null.
				fileCrlDir = new File(crlDirPathC);
				if (!fileCrlDir.exists()) {
					return null;
				}
				if (!fileCrlDir.isDirectory()) {
					return null;
				}
				fileCrlFiles = fileCrlDir.listFiles();
				if (fileCrlFiles != null && fileCrlFiles.length > 0) {
					ret = fileCrlFiles;
				}
			} else {
				ret = fileCrlFiles;
			}
		} catch (Exception e) {
			// Exceptions are rethrown unchanged; the caller's connect then fails as
			// ConnectingException.
			throw e;
		}
		
		return ret;
	}
}
