package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * 電送スケジュールリクエスト用クラス。
 */
public class FMonitorSjSchRequestInfo extends FMonitorRequestInfo
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -1250944557952190755L;

	/**
	 * 送信指示のタイプ値
	 */
	public final static String SSCH_INFO          = "1";

	/**
	 * 発信指示のタイプ値
	 */
	public final static String HSCH_INFO          = "2";

	/**
	 * 照会指示のタイプ値
	 */
	public final static String SYOJI_INFO         = "3";

	/**
	 * 拠点一時停止指示
	 */
	public final static String TERM_STOP_INFO     = "4";

	/**
	 * 拠点一時停止解除指示
	 */
	public final static String TERM_STR_INFO      = "5";

	/**
	 * 送信指示のタイプ文字列
	 */
	public final static String STR_SSCH_INFO      = "SSCH_INFO";

	/**
	 * 発信指示のタイプ文字列
	 */
	public final static String STR_HSCH_INFO      = "HSCH_INFO";

	/**
	 * 照会指示のタイプ文字列
	 */
	public final static String STR_SYOJI_INFO     = "SYOJI_INFO";

	/**
	 * 拠点一時停止指示のタイプ文字列
	 */
	public final static String STR_TERM_STOP_INFO = "TERM_STOP_INFO";

	/**
	 * 拠点一時停止解除指示のタイプ文字列
	 */
	public final static String STR_TERM_STR_INFO  = "TERM_STR_INFO";

	/**
	 * 送信指示区分コード
	 */
	public final static FdiInfoItem[] INFOKBN 
			= FdiSjSchInfo.INFOKBN;

	/**
	 * 送信指示区分
	 */
	private FdiInfoItems infoKbnItems;

	/**
	 * 拠点毎送信 のタイプ値
	 */
	public final static String ALL_TERM           = "1";

	/**
	 * 端末ID指定送信/端末ID＆ファイル種別指定送信 のタイプ値
	 */
	public final static String TERM_SPCFY         = "2";

	/**
	 * 拠点グループ指定送信のタイプ値
	 */
	public final static String GRP_SPCFY          = "3";

	/**
	 * 拠点毎送信 のタイプ文字列
	 */
	public final static String STR_ALL_TERM     = "ALL_TERM";

	/**
	 * 端末ID指定送信/端末ID＆ファイル種別指定送信 のタイプ文字列
	 */
	public final static String STR_TERM_SPCFY   = "TERM_SPCFY";

	/**
	 * 拠点グループ指定送信 のタイプ文字列
	 */
	public final static String STR_GRP_SPCFY    = "GRP_SPCFY";

	/**
	 * 拠点区分コード
	 */
	public final static FdiInfoItem[] TERMKBN  = new FdiInfoItem[]
	{
		new FdiInfoItem( ALL_TERM,  STR_ALL_TERM),
		new FdiInfoItem( TERM_SPCFY,STR_TERM_SPCFY),
		new FdiInfoItem( GRP_SPCFY, STR_GRP_SPCFY)
	};

	/**
	 * 拠点情報コレクション
	 */
	private FdiInfoItems termKbnItems;

	/**
	 * 拠点グループID 最大長
	 */
	public static final int LEN_GROUPID        = 12;

	/**
	 * 送信指示区分
	 */
	private String              infoKbn = null;

	/**
	 * 拠点区分
	 */
	private String              termKbn = null;

	/**
	 * 拠点グループID(拠点指定)
	 */
	private String              groupId = null;

	/**
	 * デフォルトコンストラクタ
	 */
	public FMonitorSjSchRequestInfo()
	{
		super();

		return;
	}

	/**
	 * 送信指示区分を設定する。
	 * @param kbn 送信指示区分
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setInfoKbn( String kbn) throws OutOfRangeException
	{
		// infoKbnItems is set by addItems() or setInfoKbnItems(), so with checking on one of them
		// must run first.
		if ( isCheck() )
			if ( !infoKbnItems.isStringCode( kbn) )
				throw new OutOfRangeException( FrRes.getValue( "db.FdJFTSjSchTable", "INFOKBN"));

		infoKbn = kbn;
	}

	/**
	 * 送信指示区分を返す。
	 * @return 送信指示区分を返す。
	 */
	public String getInfoKbn()
	{
		return infoKbn;
	}

	/**
	 * 送信指示区分コードを文字列で設定する。<br>
	 * JSP 向け。<br>
	 * 内部で送信指示区分コードコレクションを用いて文字列名称を文字列コードに変換し、
	 * 送信指示区分に登録する。
	 * @param kbn 送信指示区分
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	@JsonIgnore
	public void setInfoKbnByName( String kbn) throws OutOfRangeException
	{
		// The lookup uses infoKbnItems as it stands, so a collection replaced through
		// setInfoKbnItems changes which names are accepted.
		String  s = infoKbnItems.getStringCode( kbn);
		setInfoKbn( s);
	}

	/**
	 * 送信指示区分文字列を返す。<br>
	 * JSP 向け。
	 * @return 送信指示区分文字列を返す。
	 */
	@JsonIgnore
	public String getInfoKbnByName()
	{
		return infoKbnItems.getStringMessage( infoKbn);
	}

	/**
	 * 対象拠点区分を設定する。
	 * @param kbn 対象拠点区分
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setTermKbn( String kbn) throws OutOfRangeException
	{
		// Accepted codes are "1", "2" and "3". GRP_SPCFY is the extra choice this request has over
		// the resend request.
		if ( isCheck() )
			if ( !termKbnItems.isStringCode( kbn) )
				throw new OutOfRangeException( FrRes.getValue( "db.FdJFTSjSchTable", "TERMKBN"));

		termKbn = kbn;
	}

	/**
	 * 対象拠点区分を返す。
	 * @return 対象拠点区分を返す。
	 */
	public String getTermKbn()
	{
		return termKbn;
	}

	/**
	 * 拠点区分コードを文字列で設定する。<br>
	 * JSP 向け。<br>
	 * 内部で拠点区分コードコレクションを用いて文字列名称を文字列コードに変換し、
	 * 拠点区分コードに登録する。
	 * @param kbn 対象拠点区分
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	@JsonIgnore
	public void setTermKbnByName( String kbn) throws OutOfRangeException
	{
		String  s = termKbnItems.getStringCode( kbn);
		setTermKbn( s);
	}

	/**
	 * 対象拠点区分文字列を返す。<br>
	 * JSP 向け。
	 * @return 対象拠点区分文字列を返す。
	 */
	@JsonIgnore
	public String getTermKbnByName()
	{
		return termKbnItems.getStringMessage( termKbn);
	}

	/**
	 * 拠点グループIDを設定する。<br>
	 * 空文字列は null として扱う。
	 * @param id 拠点グループID
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setGroupId( String id) throws OutOfRangeException
	{
		// Over 12 characters is rejected. Empty input becomes null only while checking is on; with
		// checking off it stays an empty string.
		if ( isCheck() && id != null ) {
			if ( id.length() == 0 )
				id = null;
			else if ( id.length() > LEN_GROUPID )
				throw new OutOfRangeException( FrRes.getValue( "monitor.LocalStrings", "LBL_TERMGRP"));
		}

		groupId = id;
	}

	/**
	 * 拠点グループIDを返す。
	 * @return 拠点グループIDを返す。
	 */
	public String getGroupId()
	{
		return groupId;
	}

	/**
	 * コード項目群を生成する。
	 */
	public void  addItems()
	{
		// 送信指示区分
		infoKbnItems = new FdiInfoItems( INFOKBN);

		// 拠点区分
		termKbnItems = new FdiInfoItems( TERMKBN);
	}

	/**
	 * コード項目群を破棄する。
	 */
	public void  removeItems()
	{
		// After this, checked setters and the ByName methods have no collection to consult until
		// addItems() runs again.
		infoKbnItems = null;
		termKbnItems = null;
	}

	/**
	 * 送信指示区分のコードコレクションを設定する。
	 * @param infoKbns 送信指示区分のコードコレクション
	 */
	public void setInfoKbnItems( FdiInfoItems infoKbns)
	{
		// A null argument clears the collection. Otherwise a new FdiInfoItems is built from the
		// argument instead of keeping its reference.
		if( infoKbns == null )
			this.infoKbnItems = null;
		else
			this.infoKbnItems = new FdiInfoItems( infoKbns);
		return;
	}

	/**
	 * 送信指示区分のコードコレクションを返す。
	 * @return 送信指示区分のコードコレクション
	 */
	public FdiInfoItems getInfoKbnItems()
	{
		return infoKbnItems;
	}
}
