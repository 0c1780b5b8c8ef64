/*
 * Exception type for JFT main processing whose constructors forward to DException: no arguments, a
 * message, or a cause with a message.
 */
package vic.jft.ao.main;

import vic.jplan.util.DException;

/**
 * ＪＦＴデータ転送業務メイン処理例外クラス
 */

public class JFTAOMainException extends DException
{
	public JFTAOMainException(){
		super();
	}

	public JFTAOMainException(String s){
		super(s);
	}

	public JFTAOMainException(Exception e, String s){
		super(e, s);
	}
}
