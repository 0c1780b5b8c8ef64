/*
 * Subtype raised when a property check fails, such as a record count mismatch, so callers can
 * catch it apart from I/O failures.
 */
package vic.jft.file;

/**
 * プロパティ異常を検出したら発行される例外オブジェクトです。
 */
public class JftFilePropertyException extends JftFileException {
	public JftFilePropertyException() { super(); }
	public JftFilePropertyException(String msg) { super(msg); }
	public JftFilePropertyException(Throwable e, String msg) { super(e,msg); }
}
