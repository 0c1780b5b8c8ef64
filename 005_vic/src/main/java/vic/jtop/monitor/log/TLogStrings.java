package vic.jtop.monitor.log;

//Strings class for TLog package

public class TLogStrings {
	/**
	 * A colon followed by one space.
	 */
	public static final String LBL_CONNECT_CHR = ": ";
}
