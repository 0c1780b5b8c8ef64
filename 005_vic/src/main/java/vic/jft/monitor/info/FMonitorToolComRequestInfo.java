/*
 * Holds a start and end time for the statistics screen. When the inherited isCheck() is true, each
 * must be a non-null string of exactly 12 characters. A failure raises OutOfRangeException with a
 * message built from the file-management table's time label plus a from or to label. Unchecked
 * values are stored as given.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * 統計情報リクエスト用クラス。
 *  統計情報Boxでの情報を保持するためのクラス。
 */
public class FMonitorToolComRequestInfo extends FMonitorRequestInfo
{
	/**
	 * Message keys that name the start-time and end-time errors.
	 */
	public static final String KIDOU_FROM_MSG = "KIDOU_FROM_MSG";
	public static final String KIDOU_TO_MSG = "KIDOU_TO_MSG";

	/**
	 * 開始時刻
	 * 12桁で保持する
	 */
	private String fromKidouDate = null;

	/**
	 * 終了時刻
	 * 12桁で保持する
	 */
	private String toKidouDate = null;

	/**
	 * デフォルトコンストラクタ
	 */
	public FMonitorToolComRequestInfo()
	{
		super();

		return;
	}

    /**
     * 開始時刻を設定する。
     * @param str 開始時刻
     * @exception OutOfRangeException 制約エラーが発生した場合
     */
    public void setFromKidouDate( String str) throws OutOfRangeException
    {
	        if ( isCheck() ) {
                // Null and a wrong length give the same message, so a 10-character value is
                // rejected the same way as null. Only a 12-character string is stored.
                if ( str == null )
                    throw new OutOfRangeException( FrRes.getValue( "db.FdJFTFileMngTable", "STRYMDHM") + " (" +
                            FrRes.getValue( "monitor.LocalStrings", "LBL_FROM") + ") ");
                else if ( str.length() != 12 )
                    throw new OutOfRangeException( FrRes.getValue( "db.FdJFTFileMngTable", "STRYMDHM") + " (" +
                            FrRes.getValue( "monitor.LocalStrings", "LBL_FROM") + ") ");
                else
	                fromKidouDate = str;
			} else {
				fromKidouDate = str;
	        }
        }

        /**
	 * 開始時刻を返す。
	 * @return 開始時刻
	 */
	public String getFromKidouDate()
	{
		return fromKidouDate;
	}

	/**
     * 終了時刻を設定する。
     * @param str 終了時刻
     * @exception OutOfRangeException 制約エラーが発生した場合
     */
    public void setToKidouDate( String str) throws OutOfRangeException
    {
		    if ( isCheck() ) {
                // Same rule as the start time. The two values are not compared here, so an end
                // earlier than the start is accepted.
                if ( str == null )
                    throw new OutOfRangeException( FrRes.getValue( "db.FdJFTFileMngTable", "STRYMDHM") + " (" +
                            FrRes.getValue( "monitor.LocalStrings", "LBL_TO") + ") ");
                else if ( str.length() != 12 )
                    throw new OutOfRangeException( FrRes.getValue( "db.FdJFTFileMngTable", "STRYMDHM") + " (" +
                            FrRes.getValue( "monitor.LocalStrings", "LBL_TO") + ") ");
                else
	                toKidouDate = str;
			} else {
				toKidouDate = str;
	        }
        }

        /**
	 * 終了時刻を返す。
	 * @return 終了時刻
	 */
	public String getToKidouDate()
	{
		return toKidouDate;
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.info.FMonitorRequestInfo#addItems()
	 */
	public void addItems()
	{
	}

	/* (非 Javadoc)
	 * @see vic.jft.monitor.info.FMonitorRequestInfo#removeItems()
	 */
	public void removeItems()
	{
	}
}
