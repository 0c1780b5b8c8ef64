/*
 * Sets up logging, certificate configuration and an RMI service registry when the servlet starts,
 * and tears them down when it stops. init reads the init parameters and configures the static
 * logger. It then hands a wrapping CrtWebLoggerImpl, the RMI URL and the properties file to
 * CertificateConfig and starts the registry, logging each failure and carrying on. destroy stops
 * the registry and starts a daemon thread. That thread retries rebinding a dummy object at the RMI
 * URL and ends the JVM with System.exit(0) if every try fails.
 */
package jp.co.elveto.jftx.xml.wsdl.skyweb.common;

import java.rmi.Naming;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import vic.jplan.security.cert.CertificateConfig;
import vic.jplan.security.cert.CertificateServiceException;
import vic.jplan.security.cert.RmiServiceRegistry;

//****************************************************************************
// クラス概 要：証明書Web用ログ定義ファイル取込み用Servlet
public class CrtWebInitConfigServlet extends HttpServlet {
	/**
	 * Static, so it is shared by all instances of this servlet; it is set in init and used again
	 * in destroy.
	 */
	private static CrtWebLoggerManager logger = null;
	private RmiServiceRegistry reg = null;
    /**
     * Number of rebind attempts made in destroy; stays 3 if bind.retry.count is missing or not a
     * number.
     */
    private int retryCnt = 3;
    /**
     * Seconds to wait after each failed rebind; stays 10 if bind.retry.period is missing or not a
     * number.
     */
    private int retryPeriod = 10;
 
    //------------------------------------------------------------------------
    // 証明書Web用ログ、DB接続設定ファイルを読込み
	public void init(ServletConfig config) throws ServletException {

		String category = config.getInitParameter("Log4j.category");
		String xmlfile  = config.getInitParameter("Log4j.config");
		String propfile = config.getInitParameter("properties");
		String rmiUrl   = config.getInitParameter("rmi.url");
        try {
            // Integer.parseInt also throws NumberFormatException for a null string, so a missing
            // parameter keeps the default.
            retryCnt = Integer.parseInt(config.getInitParameter("bind.retry.count"));
        }
        catch (NumberFormatException nfe) {
            // 変換に失敗してもカウントは変えない
        }
        try {
            retryPeriod = Integer.parseInt(config.getInitParameter("bind.retry.period"));
        }
        catch (NumberFormatException nfe) {
            // 変換に失敗しても間隔は変えない
        }
		// ログ設定処理
		logger = new CrtWebLoggerManager(category);
		// These debug lines are written before configure is called; the info lines below repeat
		// the same values after it.
		logger.getTracer().debug("Log4j.category = " + category);
		logger.getTracer().debug("Log4j.config   = " + xmlfile);
		logger.getTracer().debug("properties     = " + propfile);
		logger.getTracer().debug("rmi.url        = " + rmiUrl);
		try {
			// A failure here is logged as fatal, but init goes on.
			logger.configure(xmlfile);
		} catch(Exception e) {
			logger.getTracer().fatal("Couldn't configure Log4j. File Name is " + xmlfile + ".", e);
		}
		// 設定内容をログに残す
		logger.getTracer().info("CrtWebInitConfigServlet init.");
		logger.getTracer().info("Log4j.category = " + category);
		logger.getTracer().info("Log4j.config   = " + xmlfile);
		logger.getTracer().info("properties     = " + propfile);
		logger.getTracer().info("rmi.url        = " + rmiUrl);

		// Set before the RMI URL, properties and registry are configured.
		CertificateConfig.setLogger(new CrtWebLoggerImpl(logger.getTracer()));
		// A null or empty rmi.url leaves the URL already held by CertificateConfig unchanged.
		if(rmiUrl != null && rmiUrl.length() != 0) {
			CertificateConfig.setRmiUrl(rmiUrl);
		}

		try {
			// A load failure is only a warning; startup continues.
			CertificateConfig.load(propfile);
		}catch(Exception e) {
			logger.getTracer().warn("It failed in loading a property file. " + propfile, e);
		}
		// RMIからの処理を設定
		try {
			// If start throws, reg is already non-null, so destroy still calls its destroy; if the
			// constructor throws, reg stays null.
			reg = new RmiServiceRegistry();
			reg.start();
		}
		catch(CertificateServiceException e) {
			logger.getTracer().fatal("RmiServiceRegistry couldn't start.", e);
		}
		// 初期処理の完了をログに記録
        logger.getTracer().info("CrtWebInitConfigServlet start.");
	}
    //------------------------------------------------------------------------
    // 証明書Webアプリケーションの終了処理
	public void destroy() {

		// reg is null when the registry constructor failed in init.
		if (reg != null) {
			reg.destroy();
		}
		// 終了処理の完了をログに記録
	    logger.getTracer().info("CrtWebInitConfigServlet destroy.");
	    super.destroy();
	    // The rebind check runs on its own thread, so destroy returns without waiting for it.
	    Thread thread = new Thread(new Runnable() {
	        public void run() {
	            int i = 0;
	            boolean alive = false;
	            // With the defaults, up to 3 attempts are made and each failure is followed by a
	            // 10 s wait, the last one included, so about 30 s pass before the exit. A count of
	            // 0 or less makes no attempt and exits at once.
	            while (i < retryCnt) {
	                try {
	                    // rebind replaces any object already bound under this name; success shows
	                    // the registry at that URL accepts a binding.
	                    Naming.rebind(CertificateConfig.getRmiUrl()+"_AliveTest", new CrtWebAliveCheckDummyRemoteImpl());
	                    alive = true;
	                    break;
	                }
	                catch (Exception e) {
	                    e.printStackTrace();
	                    try {
	                        synchronized (LOCK) {
	                            // retryPeriod is in seconds, so 10 becomes 10000 ms. Nothing in
	                            // this class notifies LOCK, so this acts as a sleep. A value of 0
	                            // skips the wait, since wait(0) would wait until notified.
	                            if (retryPeriod > 0) {
	                                LOCK.wait(retryPeriod*1000);
	                            }
	                        }
	                    }
	                    catch (Exception e2) {
	                    }
	                }
	                ++i;
	            }
	            // The JVM exits, with status 0, only when every attempt failed.
	            if (!alive) {
	                System.exit(0);
	            }
	        }
	    });
	    // A daemon thread does not by itself keep the JVM running.
	    thread.setDaemon(true);
	    thread.start();
    }
    /**
     * Zero-length array used only as the monitor for the timed wait in destroy.
     */
    private static final byte[] LOCK = new byte[0];
}
