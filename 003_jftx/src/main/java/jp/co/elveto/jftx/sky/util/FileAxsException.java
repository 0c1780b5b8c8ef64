package jp.co.elveto.jftx.sky.util;

/**
 * This is the checked exception of the file access classes. All four constructors pass straight
 * through to Exception.
 */
public class FileAxsException extends Exception {

	/**
	 * constructor.
	 * 
	 */
	public FileAxsException(){
		super();
	}
	/**
	 * 親クラスと同じ({@link java.lang.Exception}<br>
	 * 
	 * @see java.lang.Exception
	 * @param messsage 情報
	 */
	public FileAxsException(String messsage){
		super(messsage);
	}
	/**
	 * 親クラスと同じ({@link java.lang.Exception}<br>
	 * 
	 * @see java.lang.Exception
	 * @param messsage 情報
	 * @param throwable Throwable
	 */
	public FileAxsException(String messsage, Throwable throwable){
		super(messsage, throwable);
	}
	/**
	 * 親クラスと同じ({@link java.lang.Exception}<br>
	 * 
	 * @see java.lang.Exception
	 * @param throwable Throwable
	 */
	public FileAxsException(Throwable throwable){
		super(throwable);
	}
}
