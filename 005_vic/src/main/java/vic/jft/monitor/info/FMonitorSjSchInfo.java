/*
 * Holds display-only abbreviations and a group name on top of the inherited transmission-schedule
 * record, and limits each by its Shift_JIS byte length rather than its character count. When the
 * inherited isCheck() is true, a setter encodes the value as SJIS and rejects it with an
 * OutOfRangeException whose message comes from a resource label. A null value skips the check and
 * is stored. The code-item hooks only pass through to the parent class.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * 電送スケジュール情報 クラス(表示用)。
 *  電送スケジュールBoxでの情報を保持するためのクラス。
 */
public class FMonitorSjSchInfo extends FdiSjSchInfo
{
	/**
	 * 業務略称(表示用)の最大長
	 */
	public static final int LEN_SNM = 16;

	/**
	 * グループ名(表示用)の最大長
	 */
	public static final int LEN_GROUPNM = 32;
	
	/**
	 * 業務略称(表示用)
	 */
	private String unyoSNm = null;

	/**
	 * 拠点略称(表示用)
	 */
	private String termSNm = null;

	/**
	 * 業態略称(表示用)
	 */
	private String gmSNm = null;

	/**
	 * 拠点グループ名(表示用)
	 */
	private String groupNm = null;

	/**
	 * デフォルトコンストラクタ
	 */
	public FMonitorSjSchInfo()
	{
		super();

		return;
	}

	/**
	 * 業務略称を設定する。
	 * @param name 業務略称 
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setUnyoSNm( String name) throws OutOfRangeException
	{
		// The limit is in bytes: 16 half-width characters (16 bytes) pass, but 9 full-width
		// Japanese characters (18 bytes) exceed LEN_SNM and are rejected.
		if ( isCheck() && name != null ) {
			try {
				// The thrown Exception only serves to reach the catch, so an oversized value and
				// an encoding failure from getBytes both end as the same OutOfRangeException.
				if ( name.getBytes( "SJIS").length > LEN_SNM ) throw new Exception( "");
			} catch( Exception e) {
				throw new OutOfRangeException( FrRes.getValue( "monitor.LocalStrings", "LBL_UNYOSNM"));
			}
		}

		unyoSNm = name;
	}

	/**
	 * 業務略称を返す。
	 * @return 業務略称を返す。
	 */
	public String getUnyoSNm()
	{
		return unyoSNm;
	}

	/**
	 * 拠点略称を設定する。
	 * @param name 拠点略称 
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setTermSNm( String name) throws OutOfRangeException
	{
		if ( isCheck() && name != null ) {
			try {
				// The same 16-byte limit as the business abbreviation applies here; only the
				// resource label in the message differs.
				if ( name.getBytes( "SJIS").length > LEN_SNM ) throw new Exception( "");
			} catch( Exception e) {
				throw new OutOfRangeException( FrRes.getValue( "db.FdJFTTermTable", "TERMSNM"));
			}
		}

		termSNm = name;
	}

	/**
	 * 拠点略称を返す。
	 * @return 拠点略称を返す。
	 */
	public String getTermSNm()
	{
		return termSNm;
	}

	/**
	 * 業態略称を設定する。
	 * @param name 業態略称 
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setGmSNm( String name) throws OutOfRangeException
	{
		if ( isCheck() && name != null ) {
			try {
				if ( name.getBytes( "SJIS").length > LEN_SNM ) throw new Exception( "");
			} catch( Exception e) {
				throw new OutOfRangeException( FrRes.getValue( "db.FdJFTBusinessTable", "GMSNM"));
			}
		}

		gmSNm = name;
	}

	/**
	 * 業態略称を返す。
	 * @return 業態略称を返す。
	 */
	public String getGmSNm()
	{
		return gmSNm;
	}

	/**
	 * 拠点グループ名を設定する。
	 * @param name 拠点グループ名 
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setGroupNm( String name) throws OutOfRangeException
	{
		if ( isCheck() ) {
			try {
				// Null passes because the null test sits inside the condition. The limit is
				// LEN_GROUPNM, 32 bytes, so up to 16 full-width characters fit.
				if ( name != null && name.getBytes( "SJIS").length > LEN_GROUPNM )
					throw new Exception( "");
			} catch( Exception e) {
				throw new OutOfRangeException( FrRes.getValue( "db.FdJFTNameTable", "GROUPNM"));
			}
		}

		groupNm = name;
	}

	/**
	 * 拠点グループ名を返す。
	 * @return 拠点グループ名を返す。
	 */
	public String getGroupNm()
	{
		return groupNm;
	}

	/**
	 * コード項目群を生成する。
	 */
	public void  addItems()
	{
		// Adds no code collections of its own, so the ones the parent builds are used unchanged.
		super.addItems();
	}

	/**
	 * コード項目群を破棄する。
	 */
	public void  removeItems()
	{
		super.removeItems();
	}                                               
}
