/*
 * An unchecked exception that carries the resource file name and key, and getMessage appends both
 * of them to the message text.
 */
package vic.jft.resource;

/**
 * リソース取得時のエラー情報を伝えるための例外クラスです。
 * リソースファイルの存在しない場合もしくはキーが存在しない場合に使用します。
 */
public class InvalidResourceException extends RuntimeException {
	
	private String key = null;
	private String fileName = null;
	private static final String DEFAULR_MESSAGE = "Invalid resource.";
	
	/**
	 * ファイル名とキーを指定して生成します。
	 */
	public InvalidResourceException(String fileName, String key) {
		super();
		this.key = key;
		this.fileName = fileName;
	}
	
	/**
	 * ファイル名、キーおよびメッセージを指定して生成します。
	 */
	public InvalidResourceException(String fileName, String key, String message) {
		super(message);
		this.key = key;
		this.fileName = fileName;
	}
	
	/**
	 * ファイル名、キーおよび原因を指定して生成します。
	 */
	public InvalidResourceException(String fileName, String key, Throwable th) {
		// RuntimeException(Throwable) takes the cause's toString as its message, so getMessage
		// shows that text, or the default when the cause is null.
		super(th);
		this.key = key;
		this.fileName = fileName;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getMessage() {
		String msg = super.getMessage();
		if (msg == null || msg.length() == 0) {
			msg = DEFAULR_MESSAGE;
		}
		
		// With no message, file "a" and key "b", the result is "Invalid resource. [[file name = a
		// , key = b]] ". Fields that are not set print as null.
		return msg + " [[file name = " + this.fileName + " , key = " + this.key + "]] ";
	}
}
