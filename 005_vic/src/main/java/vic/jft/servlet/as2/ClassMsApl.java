/*
 * Runs an MS-APL that is named as a Java class: it loads the class by name and calls its public
 * main(String[]) through reflection, on the current thread. If the class is missing, main is
 * missing, or main throws anything, normalEnd is cleared, a coded warning with the file key and
 * class is written to the JFT log, and the run ends.
 */
package vic.jft.servlet.as2;

import java.lang.reflect.Method;

import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.servlet.common.LoggerConfig;

/**
 * 新規メッセージのMS-APL実行クラスです。<br>
 * MS-APLはmainを実行します。<br>
 */
public class ClassMsApl extends AbstractMsApl {
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param info ファイルキー・メッセージID情報
	 * @param apl MS-APLコマンド
	 * @param param MS-APLパラメータ
	 */
	public ClassMsApl(FdiFileKeyMsgId info, String apl, String param) {
		super(info, apl, param);
	}
	
	/**
	 * JavaクラスのMainメソッドを実行します。<br>
	 * 
	 */
	public void run() {
		Class clazz = null;
		Method method = null;
		
		try {
			clazz = Class.forName(apl);
		}
		catch(ClassNotFoundException e) {
			normalEnd = false;
			jftLog.warn(LoggerConfig.createLogObject("JFTAS124W", infoFileKeyMsgId.toString() + "," + apl));
			localLog.warn("Class Not Found Error.", e);
			return;
		}
		
		try {
			// Only the exact signature main(String[]) is looked up, so a main with other
			// parameters is not found.
			Class[] parameterTypes = new Class[1];
			parameterTypes[0] = String[].class;
			
			method = clazz.getMethod("main", parameterTypes);
		}
		catch(NoSuchMethodException e) {
			normalEnd = false;
			jftLog.warn(LoggerConfig.createLogObject("JFTAS125W", infoFileKeyMsgId.toString() + "," + apl + ",main"));
			localLog.warn("Method Not Found Error.", e);
			return;
		}
		
		Object[] argv = new Object[1];
		
		String [] arguments;
		
		// A null or empty param gives an empty argument array. Otherwise param is split on single
		// spaces, so "a  b" with two spaces becomes ["a", "", "b"].
		if (param == null || param.length() == 0){
			String [] argments = new String[0];
			argv[0] = argments;
		}
		else {
			String [] classParam = param.split(" ");
			arguments = new String[classParam.length];
			for(int i=0; i<classParam.length; i++){
				arguments[i] = classParam[i];
			}
			argv[0] = arguments;
		}
		
		try {
			// The String[] is wrapped as the single element of argv so that it is passed as main's
			// one parameter.
			method.invoke("main", argv);
		}
		catch(Throwable th) {
			normalEnd = false;
			jftLog.warn(LoggerConfig.createLogObject("JFTAS126W", infoFileKeyMsgId.toString() + "," + apl + ",main," + param));
			localLog.warn("Class Invoke Error.", th);
			return;
		}
	}
}
