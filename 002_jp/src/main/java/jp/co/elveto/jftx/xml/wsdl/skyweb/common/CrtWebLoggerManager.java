/*
 * Extends LoggerConfig for the certificate web application, with the log category defaulting to
 * "crtweb". It adds two static helpers that build log text from a program name and a message.
 */
package jp.co.elveto.jftx.xml.wsdl.skyweb.common;

import jp.co.elveto.jftx.common.LogObject;
import jp.co.elveto.jftx.common.LoggerConfig;

//****************************************************************************
// クラス概 要：証明書Web用ログ管理

public class CrtWebLoggerManager extends LoggerConfig {
	
    //------------------------------------------------------------------------
    // コンストラクタ(Logger設定前)
	public CrtWebLoggerManager() {
		this("crtweb");
	}
    //------------------------------------------------------------------------
    // コンストラクタ(Logger設定有り)
	public CrtWebLoggerManager(String category) {
		super(category);
	}
    //------------------------------------------------------------------------
    // ログオブジェクト生成
    public static LogObject createLogObject(String code, String exeName, String message) {
        // Joins the two parts with a comma before passing them on: exeName "batch" and message
        // "done" give "batch,done" for the two-argument createLogObject.
        return createLogObject(code, exeName + "," + message);
    }
    //------------------------------------------------------------------------
    // ログメッセージ作成
    public static String createMessage(String exeName, String message) {
    	// Produces "[exeName] message", e.g. "[batch] done"; a null part is written as "null".
    	StringBuffer sb = new StringBuffer("[");
    	sb.append(exeName);
    	sb.append("] ");
    	sb.append(message);
    	return sb.toString();
    }
}
