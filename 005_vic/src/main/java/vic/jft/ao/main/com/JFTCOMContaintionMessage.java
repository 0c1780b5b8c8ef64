/*
 * Logs contention, the case where the center and the terminal connect at the same time. There is a
 * warning and a recovery-failure method for each of the center-act and term-act cases. Each writes
 * to the console, the trace log and the AO's U-log, casting ao to FaAOBase, so ao must be that
 * type.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * センタ、端末の両方から同時コネクションが発生した場合、
 * その旨をログに出力する。
 */
public class JFTCOMContaintionMessage {


    /**
     *	センター接続時に、干渉された場合の復旧ログ
     *	@param ao AOオブジェクト
     */
    public static void writeCenterActWarning(AOBase ao)
    {
        // Warning codes end in W and error codes in E. The center-act codes use 000, the term-act
        // codes use 001.
        String logCode = "JFTCM000W";
        Sys.println(" -*-* Contension occured at Center-Act interrupt !!!");
        TraceLog.println(TraceLog.WARNER //
                , "Contension occured at Center-Act interrupt !!! "
                        + Sys.getAOName().toString()
                , ao);
        ((FaAOBase) ao).writeULog(logCode, null, null);
    }


	/**
	 *	センター接続時に、干渉復旧に失敗した場合のログ
	 *	@param ao AOオブジェクト
	 */
	public static void writeCenterActError(AOBase ao, Exception ex)
	{
	    String logCode = "JFTCM000E";
	    Sys.println(" -*-* Contension recovery failed !!!");
	    TraceLog.println(TraceLog.FATAL //
	    		, "Contension recovery failed !!! "
                + Sys.getAOName().toString()
                , ao);
	    // The error variants also print the stack trace and pass the exception on to the U-log, so
	    // ex must be non-null.
	    ex.printStackTrace();
	    ((FaAOBase) ao).writeULog(logCode, null, ex);
	}


    /**
     *	端末接続時に、干渉された場合の復旧ログ
     *	@param ao AOオブジェクト
     */
    public static void writeTermActWarning(AOBase ao)
    {
        // Term-act counterpart of writeCenterActWarning, logged under its own code.
        String logCode = "JFTCM001W";
        Sys.println(" -*-* Contension occured at Term-Act sessionOpened !!!");
        TraceLog.println(TraceLog.WARNER //
                , ":Contension occured at Term-Act sessionOpened !!! "
                        + Sys.getAOName().toString()
                , ao);
        ((FaAOBase) ao).writeULog(logCode, null, null);
    }

    /**
     *	端末接続時に、干渉復旧に失敗した場合のログ
     *	@param ao AOオブジェクト
     */
    public static void writeTermActError(AOBase ao, Exception ex)
    {
        // Term-act counterpart of writeCenterActError; it prints the same console text as the
        // center-act error and differs in log code and trace text.
        String logCode = "JFTCM001E";
        Sys.println(" -*-* Contension recovery failed !!!");
        TraceLog.println(TraceLog.FATAL //
                , ":Contension recovery failed !!! "
                        + Sys.getAOName().toString()
                , ao);
        ex.printStackTrace();
        ((FaAOBase) ao).writeULog(logCode, null, ex);
    }
}
