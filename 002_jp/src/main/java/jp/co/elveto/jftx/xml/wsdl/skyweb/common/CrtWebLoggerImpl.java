/*
 * Adapts a log4j Logger to the CertMngLogger interface so certificate code can log through the web
 * application's logger. Each debug, info, warn, error and fatal method, with or without a
 * Throwable, forwards to the log4j method of the same level. When built with a null Logger, every
 * call returns without logging, so a missing logger never raises a NullPointerException.
 */
package jp.co.elveto.jftx.xml.wsdl.skyweb.common;

import org.apache.log4j.Logger;

import vic.jplan.security.cert.CertMngLogger;

//****************************************************************************
// クラス概 要：証明書Web Logger Implementation
public class CrtWebLoggerImpl implements CertMngLogger {
	// ログ制御変数
	private Logger logger = null;
	
    //------------------------------------------------------------------------
    // コンストラクタ
	public CrtWebLoggerImpl(Logger logger) {
    	// May be null; each method below checks for that on every call.
    	this.logger = logger;
	}
	//------------------------------------------------------------------------
    // デバッグ情報を記録
    public void debug(Object msg) {
    	// Logging is skipped rather than failing when no Logger was given.
    	if (logger == null) {
    		return;
    	}
    	logger.debug(msg);
    }
    //------------------------------------------------------------------------
    // デバッグ情報を記録
    public void debug(Object msg, Throwable t) {
    	if (logger == null) {
    		return;
    	}
    	// The Throwable is passed on so log4j records it together with the message.
    	logger.debug(msg, t);
    }
    //------------------------------------------------------------------------
    // 情報を記録
    public void info(Object msg) {
    	if (logger == null) {
    		return;
    	}
    	logger.info(msg);
    }
    //------------------------------------------------------------------------
    // 情報を記録
    public void info(Object msg, Throwable t) {
    	if (logger == null) {
    		return;
    	}
    	logger.info(msg, t);
    }
    //------------------------------------------------------------------------
    // 警告情報を記録
    public void warn(Object msg) {
    	if (logger == null) {
    		return;
    	}
    	logger.warn(msg);
    }
    //------------------------------------------------------------------------
    // 警告情報を記録
    public void warn(Object msg, Throwable t) {
    	if (logger == null) {
    		return;
    	}
    	logger.warn(msg, t);
    }
    //------------------------------------------------------------------------
    // エラー情報を記録
    public void error(Object msg) {
    	if (logger == null) {
    		return;
    	}
    	logger.error(msg);
    }
    //------------------------------------------------------------------------
    // エラー情報を記録
    public void error(Object msg, Throwable t) {
    	if (logger == null) {
    		return;
    	}
    	logger.error(msg, t);
    }
    //------------------------------------------------------------------------
    // FATAL発生を記録
    public void fatal(Object msg) {
    	if (logger == null) {
    		return;
    	}
    	logger.fatal(msg);
    }
    //------------------------------------------------------------------------
    // FATAL発生を記録
    public void fatal(Object msg, Throwable t) {
    	if (logger == null) {
    		return;
    	}
    	logger.fatal(msg, t);
    }
}
