/*
 * Binds a fresh RmiServiceImpl under the URL from CertificateConfig and unexports it on shutdown.
 * Registration is retried only when the registry cannot be reached. The retry count and the pause
 * in seconds must be set through the setters before start().
 */
package vic.jplan.security.cert;

import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

public class RmiServiceRegistry {
	
	/** RemoteServiceObject */
	private RmiService service = null;
	
	/** 再接続回数 */
	private int retryCnt = 3;
	
	/** 再接続待ち時間 */
	private int retryPeriod = 10;
	
	/** ロックオブジェクト */
	private static final byte[] LOCK = new byte[0];
	
	public void setRetryCnt(final int cnt) {
		this.retryCnt = cnt;
	}
	
	public void setRetryPeriod(final int period) {
		this.retryPeriod = period;
	}
	
	/**
	 * RMIオブジェクトをレジストリへ登録します。<br>
	 * @throws CertificateServiceException
	 */
	public void start() throws CertificateServiceException {
		
		String rmiUrl = CertificateConfig.getRmiUrl();
		// With the defaults this makes up to 3 attempts with 2 pauses of 10 seconds each. A
		// retryCnt of 0 or less skips the loop, so nothing is registered and no error is raised.
		for (int i = 0; i < retryCnt; i++) {
			try {
				this.service = new RmiServiceImpl();
				Naming.rebind(rmiUrl, this.service);
				//登録完了
				break;
			} catch (ConnectException ce) {
				try {
					// Force-unexports the object built by this attempt; the next attempt
					// constructs a new one.
					UnicastRemoteObject.unexportObject(this.service, true);
				} catch (Exception ue) { }
				//上限を超えた場合
				if (i >= retryCnt - 1) throw new CertificateServiceException(ce, 
									"Couldn't register remote object. URL is " + 
									rmiUrl + ".");
				try {
					synchronized (LOCK) {
						LOCK.wait(retryPeriod * 1000);
					}
				} catch (Exception cae) { }
			} catch (Exception e) {
				throw new CertificateServiceException(e, 
					"Couldn't register remote object. URL is " + 
					rmiUrl + ".");
			}
		}
	}
	
	/**
	 * RMIオブジェクトを破棄します。<br>
	 */
	public void destroy() {
		
		try {
			UnicastRemoteObject.unexportObject(this.service, false);
		} catch (Exception e) { }
	}

}
