/*
 * Base exception for this package. The two-argument form keeps the causing exception together with
 * a message.
 */
package vic.jft.file;

import vic.jplan.util.DException;

/**
 * "vic.jft.file"ファイル系では共通の例外オブジェクトです。
 */
public class JftFileException extends DException {
	public JftFileException() { super(); }
	public JftFileException(String msg) { super(msg); }
	public JftFileException(Throwable e, String msg) { super(e,msg); }
}
