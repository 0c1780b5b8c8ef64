/*
 * Narrowest subtype, for input whose format does not match the expected scheme. It can still be
 * caught as a property or file exception.
 */
package vic.jft.file;

/*
 * 受け取ったデータのフォーマットが期待するスキームと合致しない場合
 */
public class WrongFormatException extends JftFilePropertyException { 
    
	public WrongFormatException() { super(); }
    public WrongFormatException(String msg) { super(msg); }
    public WrongFormatException(Throwable e, String msg) { super(e,msg); }
}
