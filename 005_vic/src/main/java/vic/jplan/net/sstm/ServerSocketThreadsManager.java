/*
 * Accepts TCP connections on one port, plain or TLS, and gives each accepted socket its own thread
 * of a Messenger subclass chosen by class name. startListen starts an accepter thread that runs
 * run(). Under Lock, run() builds either a ServerSocket or an SSLServerSocket configured from
 * zgntls.properties and ssl.properties, then loops on accept. Each connection takes a number from
 * Sn, which names the messenger "name-n"; finalizeThread releases that number when socketClosed or
 * stopThread ends the messenger. Stop, Accepter and the server sockets are shared between the
 * accepter and stopListen, and failures go to the Parent listener.
 */
package vic.jplan.net.sstm;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import javax.net.ServerSocketFactory;
import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import vic.jft.util.FuPropertiesResource;
import vic.jplan.net2.socket.X509KeyManagerEx;
import vic.jplan.security.cert.StoreInfo;
import vic.jplan.security.util.CustomTrustManager;
import vic.jplan.security.util.KeyStoreManager;
import vic.jplan.sys.AOMPropertiesFile;
import vic.jplan.util.DException;
import vic.jplan.util.J2Thread;
import vic.jplan.util.SequenceNumbers;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

public class ServerSocketThreadsManager implements Runnable {

	private String Name = null;
	private SSTMListener Parent = null;
	private int Port = 0;
	private String Host = null;
	/**
	 * Non-null exactly while listening; startListen refuses to start a second accepter while it is
	 * set, and run() clears it on accept errors so listening can be restarted.
	 */
	private volatile J2Thread Accepter = null;
	/**
	 * Only one of SS and sslSs is opened per run, chosen by sslEnabled at that time.
	 */
	private ServerSocket SS = null;
	private ThreadGroup Tg = null;
	/**
	 * Loaded by name and checked in the constructor; one instance is created per accepted
	 * connection through its (ThreadGroup, String) constructor.
	 */
	private Class Messenger = null;
	private SequenceNumbers Sn = new SequenceNumbers();
	/**
	 * Set by stopListen and cleared by run() when it notices it, so stopListen's wait loops also
	 * use it to learn that the accepter has finished.
	 */
	private volatile boolean Stop = false;
	/**
	 * Passed unchanged to socket creation; ServerSocket treats 0 or less as its default backlog.
	 */
	private int Backlog = 0;
	private Object Lock = new Object();
	private String osName = System.getProperty("os.name");
	/**
	 * Applied to every socket accepted after it is set; 0 means reads never time out.
	 */
	private int SoTimeout = 0;

    /**** TLS/SSL追加 *****/
    private boolean sslEnabled = false;
    /**
     * Key prefix in zgntls.properties, e.g. "<sseName>.ks.pswd"; if it is null, Java string
     * concatenation makes the prefix "null.".
     */
    private String sseName = null;
	private FuPropertiesResource properties;

    private SSLServerSocket sslSs = null;
	
	// コンストラクタ
	public ServerSocketThreadsManager(String name, int port, String messenger) {
		// No listener and a backlog of 0.
		this(name, port, messenger, null, 0);
	}

	public ServerSocketThreadsManager(String name, int port, String messenger, SSTMListener parent) {

		this(name, port, messenger, parent, 0);
	}
	
	//===== 指定されたアドレスでのListen
	public ServerSocketThreadsManager(String name, String ip, int port, String messenger, SSTMListener parent, int backlog){
		// Host is assigned after delegating, so the class check runs first; a null Host binds all
		// local addresses.
		this(name, port, messenger, parent, backlog);
		this.Host = ip;
	}
	
	public ServerSocketThreadsManager(String name, int port, String messenger, SSTMListener parent, int backlog) {
		
		Class sc = null;
		Class c = null;

		this.Name = name;
		this.Port = port;
		this.Parent = parent;
		this.Backlog = backlog;
		try {
			// A class name that cannot be loaded is reported as IllegalArgumentException.
			this.Messenger = Class.forName(messenger);
		} catch (Exception e) {
			throw new IllegalArgumentException("Not Messenger class");
		}
		// Every messenger is created in this group, and activeCount enumerates it.
		this.Tg = new ThreadGroup("GP-" + name);
		// ====== メッセンジャーはvic.jplan.net.sstm.Messengerのサブクラスでなければならない
		c = this.Messenger;
		// Walks the superclass chain starting at the parent, comparing names. For A extends B
		// extends Messenger, B is checked first, then Messenger, which passes. Messenger itself
		// fails, because its chain runs Object then null.
		sc = c.getSuperclass();
		while (true) {
			if (sc == null) {
				throw new IllegalArgumentException("Not Messenger class");
			}
			if (sc.getName().equals("vic.jplan.net.sstm.Messenger")) {
				break;
			}
			c = sc;
			sc = c.getSuperclass();
		}
	}
	
	//=======================================================================
	/**
	 * サーバ名称をリターンします。
	 * @return 名称
	 */
	public String getName()
	{
		return this.Name;
	}

	//=======================================================================
	/**
	 * サーバのポートをリターンします。
	 * @return ポート番号
	 */
	public int getPort()
	{
		return this.Port;
	}

	//=======================================================================
	public void startListen() {
		this.startListen(null);
	}
	
	//=======================================================================
	public void startListen(ThreadGroup group) {

		// Repeated calls while listening do nothing. Stop is cleared so that a stop left from an
		// earlier stopListen does not end the new accepter at once.
		synchronized (this.Lock) {
			if (this.Accepter != null) {
				return;
			}
			this.Stop = false;
			//Accepterを生成、createされるスレッドはグループに属する
			this.Accepter = new J2Thread(group, this, this.Name + "/accepter");
			this.Accepter.start();
		}
	}
	
	//=======================================================================
	public void stopListen() {
		synchronized (this.Lock) {
			if (this.Accepter == null)
				return;

			// On Windows, stop is refused while any messenger that is not stopping is active. On
			// HP-UX it is always refused. In both cases Accepter stays set and isListening remains
			// true.
			if (this.osName.startsWith("Windows")) {
				// ---- 稼働中のスレッドが0以外の場合は停止要求を無視する
				if (this.activeCount() != 0) {
					TraceLog.println(TraceLog.INFORMATION, this.getName() + ":Stop listen excute, but go on listening.", null);
					return;
				}
			} else if (this.osName.startsWith("HP-UX")) {
				// ---- HP-UXでは停止要求を無視する
				TraceLog.println(TraceLog.INFORMATION, this.getName() + ":Stop listen excute, but go on listening.", null);
				return;
			}

			// Stop must be set before the server socket is closed, so that run() takes the accept
			// exception caused by the close as a normal stop.
			this.Stop = true;
			J2Thread acc = this.Accepter;
			this.Accepter.stopOrderly();
			this.Accepter = null;
			try {
				if (this.SS != null) {
					this.SS.close();
					// Waits in 500 ms steps until run() clears Stop or the accepter dies. The wait
					// is skipped when stopListen is called on the accepter thread itself, which
					// could never see itself finish.
					while (this.Stop && acc.isAlive() && acc != Thread.currentThread()) {
						try {
							Thread.sleep(500);
						} catch (Exception e) {

						}
					}
				}
				this.SS = null;

				if (this.sslSs != null) {
					this.sslSs.close();
					while (this.Stop && acc.isAlive() && acc != Thread.currentThread()) {
						try {
							Thread.sleep(500);
						} catch (Exception e) {

						}
					}
				}
				this.sslSs = null;

			} catch (Exception e) {

			}
			TraceLog.println(TraceLog.INFORMATION, this.getName() + ":Stopping listen.", null);
		}
	}

	// Listen中か？
	public boolean isListening() {
		synchronized (this.Lock) {
			if (this.Accepter == null)
				return false;
			return true;
		}
	}

	// =======================================================================
	// 稼働中のスレッド数
	public int activeCount() {
		synchronized (this.Lock) {
			int cnt = 0;
			int rcnt = 0;
			Thread[] array = null;

			// Counts only messengers that are not stopping. Example: 3 threads in the group, one
			// of them a stopping messenger and one not a Messenger, gives 1. Slots that enumerate
			// leaves null also fail instanceof and are subtracted.
			cnt = this.Tg.activeCount();
			if (cnt == 0)
				return cnt;

			// ---- STOP中のメッセンジャーはカウント外とする
			array = new Thread[cnt];
			this.Tg.enumerate(array);
			rcnt = cnt;
			for (int i = 0; i < cnt; i++) {
				if (array[i] instanceof Messenger) {
					if (((Messenger) array[i]).isStopping()) {
						rcnt--;
					}
				} else {
					rcnt--;
				}
			}
			return rcnt;
		}
	}

	// =======================================================================
	public ThreadGroup getThreadGroup() {
		return this.Tg;
	}

	// =======================================================================
	public void send(Messenger m, byte[] data, int offset, int len) throws Exception {
		m.send(data, offset, len);
	}

	// =======================================================================
	// スレッドを停止する
	public void stopThread(Messenger m) {
		// Stops and closes a messenger on the caller's request and frees its number. Unlike
		// socketClosed, it does not notify Parent.threadStopped.
		TraceLog.println(TraceLog.DEBUG_1, this.getName() + ":Thread stopped.(" + m + ")", null);
		m.stopOrderly();
		m.closeStream();
		this.finalizeThread(m);
	}

	// =======================================================================
	// Accepterスレッドのスタート点
	public void run() {
		Socket s = null;
		Messenger m = null;
		int tno = 0;
		X509CRL[] crlobjs = null;

		synchronized (this.Lock) {
			// ---- 停止要求済みならstopフラグをクリアして終了
			if (this.Stop) {
				this.Stop = false;
				return;
			}

			/** TLS/SSL追加 **/
	        String ksPwsd = null;	 // キーストアパスワード
	        // Starting protocol list; entries named in disable.prt are removed below.
	        String[] protocol = {"SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3"};	// 有効プロトコル
	        String[] suites = null;	 // スイートリスト
	        boolean isClCert = false;// クライアント認証有無

			//TLS化パラメータの取得
			if(isSslEnabled()){
		        String invProtocol = null;	// 無効化プロトコル文字列
		        String st = null;		 // スイート文字列(カンマ区切りリスト)
				String clCert = null;	 // クライアント認証有無

				try {
					String dirLib = SystemManager.getProperty("vic.aom.dir.lib");
					// The file is read again on every run, so edits take effect at the next
					// startListen.
					properties = new FuPropertiesResource(dirLib+"/resource/zgntls.properties");
				} catch (Exception e) {
					TraceLog.println(TraceLog.WARNER, "zgntls.properties load error. "+e, this);
					return;
				}

				// 設定ファイル(zgntls.properties)からパラメータを取得する

				try{
					ksPwsd = properties.getValue(sseName+".ks.pswd");
					invProtocol = properties.getValue(sseName+".disable.prt");
					st = properties.getValue(sseName+".zgn.cipher.suites");
					clCert = properties.getValue(sseName+".cl.cert");
				}catch(Exception ex){
					TraceLog.println(TraceLog.WARNER, "param load error. "+ex, this);
					return;
				}

				// Without a keystore password, TLS startup stops after only a warning: no socket
				// is opened and Parent is not called.
				if(ksPwsd == null || ksPwsd.length() <=0){
					TraceLog.println(TraceLog.WARNER, "ks.pswd is null. ", this);
					return;
				}

				// 無効化プロトコルの設定
				if(invProtocol != null && invProtocol.length()>0){
					// Matching is exact and case-sensitive. Example: "SSLv3,TLSv1" leaves
					// {"TLSv1.1","TLSv1.2","TLSv1.3"}, but " TLSv1" with a leading space matches
					// nothing.
					String[] invPrt = invProtocol.split(",");

					if(invPrt != null && invPrt.length > 0){
						// プロトコル一覧からdisable指定されたものを削除
				        ArrayList<String> prt = new ArrayList<String>(Arrays.asList(protocol));
						for(int i=0; i<invPrt.length; i++){
							for(int j=0; j<prt.size(); j++){
								if(prt.get(j).equals(invPrt[i])){
									prt.remove(j);
								}
							}
						}
						protocol = prt.toArray(new String[prt.size()]);
					}
				}
                TraceLog.println(TraceLog.INFORMATION, "disable protocol "+invProtocol, this);

                // 暗号スイートの設定(null設定時はデフォルトのスイートを使用する)
                if(st != null && st.length()>0){
                    // Split on commas without trimming, so names must not carry spaces.
                    suites = st.split(",");
                }
                TraceLog.println(TraceLog.INFORMATION, "cipher suites "+st, this);

                // クライアント認証設定
                if(clCert != null && "true".equals(clCert)){
                	isClCert = true;
                }
                TraceLog.println(TraceLog.INFORMATION, "client authentication is "+isClCert, this);
			}

			/***** Serversocket化
			 * もし、TLS/SSLが有効であればsslSsにSSLServerSocketを設定する。
			 */
			try {

	            // SSLServerSocketの初期化
				if(isSslEnabled()){
					StoreInfo ksi = null;
		            ksi = new StoreInfo();

		            ksi.setStoreMode("S");
		            ksi.setStoreKbn("K");
		            ksi.setUseKbn("C");
		            ksi.setPassword(ksPwsd);

		            KeyStoreManager KSM = new KeyStoreManager();
		            KeyStore ks = KSM.getKeyStore(ksi);

					KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
					char[] keystorePass = ksPwsd.toCharArray();
                	kmf.init(ks,keystorePass);

    				//サーバー鍵選出のためALIAS指定取得
    				String mainAlias = null;
    				try{
	    				String dirLib = SystemManager.getProperty("vic.aom.dir.lib");
	    				// main.alias names the server key to use. A load failure is only logged
	    				// and leaves the alias null.
	    				FuPropertiesResource sslprop = new FuPropertiesResource(dirLib+"/resource/ssl.properties");
	    				if(sslprop != null){
	    				    mainAlias = sslprop.getValue("main.alias");
	    				}
    				}catch(Exception e){
    					TraceLog.println(TraceLog.WARNER, "ssl.properties load error. "+e, this);
    				}

    				KeyManager keyman = new X509KeyManagerEx(KSM,ksPwsd,mainAlias,SystemManager.getProperty("vic.aom.dir.lib")+"/resource/ssl.properties");
    				KeyManager[] keymans = {keyman};

					SSLContext sslContext = SSLContext.getInstance("TLS");

					// With client authentication on, CRL files are parsed once per run and reused
					// for every connection. Any unreadable CRL aborts startup through threadError.
					if(isClCert){
						// 失効リストのキャッシュ
						long _lchkpoint = new Date().getTime();

				    	// Null when the CRL directory is missing or empty; no revocation check is
				    	// then done.
				    	File[] crlfiles = this.getServerCrlFiles();
						if(crlfiles != null){
							crlobjs = new X509CRL[crlfiles.length];

							CertificateFactory factory = CertificateFactory.getInstance("X.509");
					        for (int idxcrl = 0; idxcrl < crlfiles.length; idxcrl++) {
						    	try (InputStream ins = new FileInputStream(crlfiles[idxcrl])) {
						    		X509CRL crl = (X509CRL)factory.generateCRL(ins);
						    		crlobjs[idxcrl] = crl;
						    	}catch(Exception ex){
									this.Parent.threadError(new DException(ex, "Certificate revoke list error."));
						        	return;
						    	}
					        }
						}

						long erapssed = new Date().getTime() - _lchkpoint;
						TraceLog.println(TraceLog.DEBUG_1, "Revoke list get cost is "+String.valueOf(erapssed)+" msec.", this);

						// 失効チェックはハンドシェイク中に行い、失効した証明書ではMessengerがデータを読む前にハンドシェイクを失敗させる
						final X509CRL[] _crls = crlobjs;
						// After CustomTrustManager's own check, the handshake is rejected if any
						// certificate in the client chain appears in any cached CRL.
						TrustManager[] myTMs = new TrustManager[] { new CustomTrustManager() {
							@Override
							public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
								super.checkClientTrusted(chain, authType);
								for (int idxcrl = 0; _crls != null && idxcrl < _crls.length; idxcrl++) {
									for (int idxCert = 0; idxCert < chain.length; idxCert++) {
										if (_crls[idxcrl].isRevoked(chain[idxCert])) {
											TraceLog.println(TraceLog.FATAL, "Certificate is revoked [" + _crls[idxcrl].getIssuerX500Principal().getName() + "].", this);
											throw new CertificateException(_crls[idxcrl].getIssuerX500Principal().getName());
										}
									}
								}
							}
						} };
		    			sslContext.init(keymans, myTMs, null);
					}else{
						// Null trust managers make SSLContext fall back to its default trust
						// managers.
						sslContext.init(keymans, null, null);
					}
					// Starts from the context defaults and overrides only non-empty settings. If
					// disable.prt lists all five protocols, the empty array is skipped and the
					// default protocols stay.
					SSLParameters sslPrm = sslContext.getDefaultSSLParameters();
	    			if(protocol != null && protocol.length > 0){
	    				sslPrm.setProtocols(protocol);
	    			}
	    			if(suites != null && suites.length >0){
	    				sslPrm.setCipherSuites(suites);
	    			}
	    			sslPrm.setNeedClientAuth(isClCert);

			    	ServerSocketFactory ssf = sslContext.getServerSocketFactory();

					if(this.Host == null){
					    // Parameters are set on the server socket so that accepted sockets inherit
					    // them.
					    this.sslSs = (SSLServerSocket)ssf.createServerSocket(this.Port, this.Backlog);
					    this.sslSs.setSSLParameters(sslPrm);
					}else{
				        this.sslSs = (SSLServerSocket)ssf.createServerSocket(this.Port, this.Backlog, InetAddress.getByName(this.Host));
				        this.sslSs.setSSLParameters(sslPrm);
					}
				}else{
					if(this.Host == null){
						this.SS = new ServerSocket(this.Port, this.Backlog);
					}else{
						this.SS = new ServerSocket(this.Port, this.Backlog, InetAddress.getByName(this.Host));
					}
				}
			} catch (Exception e) {
				// Any setup failure is reported to Parent, and the accepter ends without
				// listening.
				this.Parent.threadError(new DException(e, "ServerSocket error."));
				return;
			}

		}

		while (true) {
			try {
				TraceLog.println(TraceLog.DEBUG_1, this.getName() + ":accepting...", null);
				s = null;

		    	if(isSslEnabled()){
		    		// accept returns before the TLS handshake; the handshake happens later, when
		    		// the messenger first does I/O.
		    		s = this.sslSs.accept();

		    		// crlobjs is non-null only when client authentication is on and CRL files were
		    		// found.
		    		if(crlobjs != null){
		    			final X509CRL[] _crlobjs = crlobjs;
		    			final SSLSocket _s = (SSLSocket)s;

		    			//ハンドシェイク完了時にキャッシュ済みの失効リストで証明書をチェック
		    			((SSLSocket)s).addHandshakeCompletedListener(new HandshakeCompletedListener() {
			    				@Override
			    				public void handshakeCompleted(HandshakeCompletedEvent event) {

					    			// 失効チェック時間の計測開始
									long _lchkpoint = new Date().getTime();

					    			_s.removeHandshakeCompletedListener(this);

					    			try{
						    			Certificate[] certs = event.getPeerCertificates();
						    			for (int idxcrl = 0; idxcrl < _crlobjs.length; idxcrl++) {
						    				final X509CRL crl = _crlobjs[idxcrl];
						    				for(int idxCert =0; idxCert < certs.length; idxCert++){
						    					if(crl.isRevoked(certs[idxCert])){
						    						throw new SSLHandshakeException(crl.getIssuerX500Principal().getName());
						    					}
						    				}
										}
					    			}catch(Throwable x){
					    				TraceLog.println(TraceLog.FATAL, "Certificate is revoked ["+x.getMessage()+"].", this);
										try {
											_s.close();
										} catch (Exception e1) {
										}

					    			}finally{
										long erapssed = new Date().getTime() - _lchkpoint;
										TraceLog.println(TraceLog.DEBUG_1, "Revoke list check cost is "+String.valueOf(erapssed)+" msec.", this);
					    			}
			    				}
			    			});
		    			}
		    	}else{
		    		s = this.SS.accept();
		    	}


				TraceLog.println(TraceLog.DEBUG_1, this.getName() + ":accepted!", null);
				s.setSoTimeout(this.SoTimeout);


			} catch (Exception e) {
				// Closes the half-accepted socket before deciding how to react.
				if (s != null) {
					try {
						s.close();
					} catch (Exception e1) {
					}
				}

				// stopListen()メソッドによる（正常の）例外処理
				if (this.Stop) {
					this.Stop = false;
					return;
				}

                // ========== 共通のexception発生時
				try {
					if (this.SS != null)
						this.SS.close();
					if (this.sslSs != null)
						this.sslSs.close();
				} catch (Exception e1) {
				}
				this.Accepter = null;
				this.Parent.threadError(new DException(e, "accept error."));
				return;
			}

			// 得られたセッションを処理するスレッドを割り当てる
			if (this.Stop && this.Accepter == null) {
				try {
					s.close();
				} catch (Exception e) {

				}
				s = null;
				this.Stop = false;
				return;
			}
			try {
				// If no number can be taken, the connection is closed and the accepter ends after
				// reporting "No more thread.".
				tno = this.Sn.get();
			} catch (Exception e) {
				if (this.Stop)
					this.Stop = false;
				try {
					s.close();
				} catch (Exception e1) {
				}
				this.Parent.threadError(new DException(e, "No more thread."));
				return;
			}
			try {
				// Looks up the (ThreadGroup, String) constructor. Example: server "S1" with number
				// 3 creates messenger "S1-3" in Tg; finalizeThread depends on this name format.
				Class[] para = new Class[2];
				para[0] = Class.forName("java.lang.ThreadGroup");
				para[1] = Class.forName("java.lang.String");
				Constructor c = this.Messenger.getConstructor(para);
				Object[] opara = new Object[2];
				opara[0] = this.Tg;
				opara[1] = this.Name + "-" + tno;
				m = (Messenger) c.newInstance(opara);
			} catch (Exception e) {
				if (this.Stop)
					this.Stop = false;
				try {
					s.close();
				} catch (Exception e1) {
				}
				this.Parent.threadError(new DException(e, "Instantiation error."));
				return;
			}
			// Parent and socket are set before start so the messenger has both when its thread
			// begins.
			m.setParent(this);
			m.setSocket(s);
			m.start();
		}
	}

	// =======================================================================
	// スレッドの開始メッセージを受ける
	public void threadStarted(Messenger m) {
		// Forwards to Parent, adding this manager as the source.
		this.Parent.threadStarted(this, m);
	}

	// =======================================================================
	// データ受信を受ける
	public void dataArrived(Messenger m) {
		this.Parent.dataArrived(this, m);
	}

	// =======================================================================
	// スレッドの終了メッセージを受ける
	public void socketClosed(Messenger m) {
		// Parent is told first, then the messenger's number returns to Sn for reuse.
		this.Parent.threadStopped(this, m);
		this.finalizeThread(m);
	}

	// =======================================================================
	// スレッド情報の登録消しを行う
	private void finalizeThread(Messenger m) {
		
		int tno = 0;

		// Takes the text after the last '-'. Example: "S1-3" and "A-B-3" both give 3. A name
		// without a trailing number makes parseInt throw.
		tno = Integer.parseInt(m.getName().substring(m.getName().lastIndexOf("-") + 1));
		this.Sn.release(tno);
		m = null;
	}
	//=======================================================================
	//自身のオブジェクトを記述
	public String toString() {
		return "SSTM[name=" + this.Name + "]";
	}
	//=======================================================================
	//soTimeout値を保持
	public void setSoTimeout(int timeout)
	{
		// Only sockets accepted after this call are affected.
		SoTimeout = timeout;
	}

	public int getSoTimeout()
	{
		return SoTimeout;
	}

    /**** TLS/SSL追加 *****/
	/**
	 * @return sslEnabled
	 */
	public boolean isSslEnabled() {
		// Read when run() starts and on every accept, so it must be set before startListen.
		return sslEnabled;
	}
	/**
	 * @param sslEnabled セットする sslEnabled
	 */
	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}
	/**
	 * @return sseName
	 */
	public String getSseName() {
		return sseName;
	}
	/**
	 * @param sseName セットする sseName
	 */
	public void setSseName(String sseName) {
		this.sseName = sseName;
	}

	public java.io.File[] getServerCrlFiles(){

		AOMPropertiesFile apf;
		Properties propf;

		File[] ret = null;

    	// プロパティファイル読込
    	try{
    		// The lib directory comes from AOMPropertiesFile; ssl.properties is read from its
    		// resource folder.
    		apf = new AOMPropertiesFile();

    		// TLSをチェックするプロパティを取得
    		String dirlib = apf.get("dir", "lib");
    		String sslProp = dirlib + File.separator + "resource" + File.separator + "ssl.properties";	// ssl.propertiesファイルのパス
    		// Backslashes become forward slashes so the path works the same on every OS.
    		sslProp = sslProp.replaceAll("\\\\", "/");
    		propf = new Properties();
    		try (FileInputStream fis = new FileInputStream(sslProp)) {
    			propf.load(fis);
    		}
    		String certRootPath = propf.getProperty("store.root");	// 証明書ルートパス

	    	// CRLs are read from <store.root>/server/revoke/SR_C. A missing store.root gives a
	    	// path starting with "null", which fails the exists check.
	    	String crlDirPath = certRootPath+File.separator+"server"+File.separator+"revoke"+File.separator+"SR_C";
	    	File fileCrlDir = new File(crlDirPath);

	    	if(!fileCrlDir.exists() || !fileCrlDir.isDirectory()) return ret;

	    	// Every entry is returned without filtering, so any file placed here must parse as a
	    	// CRL.
	    	File[] fileCrlFiles = fileCrlDir.listFiles();

	    	if(fileCrlFiles!=null && fileCrlFiles.length > 0){
	    		ret = fileCrlFiles;
	    	}
    	}catch(Exception e){
			// Errors are reported to Parent, and null is returned, the same result as having no
			// CRLs.
			this.Parent.threadError(new DException(e, "A error occured while getting CRL files."));
    	}
    	return ret;
	}
}
