package vic.jft.servlet.as2;

import vic.jft.servlet.common.LogObject;
import vic.jft.servlet.common.LoggerConfig;

/**
 * Logクラスです。<br>
 */
public class LoggerManager extends LoggerConfig{
	
	/**
	 * コンストラクタ<br>
	 * as2servletでのlogger.xmlを使用します。
	 * 
	 */
	public LoggerManager(){
		this("as2servlet");
	}
	
	/**
	 * コンストラクタ<br>
	 * エラーメッセージカテゴリ名を指定します。
	 * 
	 * @param category カテゴリ
	 */
	public LoggerManager(String category){
		super(category);
	}
	
	/**
	 * Logオブジェクト生成<br> 
	 * 
	 * @param code ログコンフィグのコード
	 * @param exeName 実行名
	 * @param str ログオブジェクトに表示させる実行情報
	 */
	public static LogObject createLogObject(String code, String exeName, String str) {
		// Joins exeName and str with a comma, so ("X", "job", "ok") logs code X with "job,ok".
		return createLogObject(code, exeName + "," + str);
	}
	
	/**
	 * ローカルログ用メッセージ生成<br> 
	 * 
	 * @param exeName 実行名
	 * @param str ログに表示させる実行情報
	 */
	public static String createMessage(String exeName, String str) {
		// Produces "[exeName] str", for example "[job] ok".
		StringBuffer sb = new StringBuffer("[");
		sb.append(exeName);
		sb.append("] ");
		sb.append(str);
		return sb.toString();
	}
}
