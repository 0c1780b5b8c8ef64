/*
 * Holds and validates the search parameters of the terminal-management screen: a terminal ID
 * range, company code, group ID, page size, transmission route and run state. Setters validate
 * only while the inherited isCheck() is true; when it is false each value is stored as given. The
 * route and run-state checks look codes up in FdiInfoItems collections that exist only between
 * addItems and removeItems, so addItems must run before those setters or their ByName forms. The
 * constant arrays FLSHPRT and RUNKBN supply those collections' codes and names.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * 端末管理リクエスト用クラス。
 * 端末管理Boxの各パラメータの入力値チェック用クラス。
 */
public class FMonitorTermRequestInfo extends FdiDBInfo
{
	private static final long serialVersionUID = 5996846134730053472L;

	/**
	 * 開始の端末ID 入力チェックエラーメッセージキー
	 */
	public static final String TERMID_FROM_MSG = "TERMID_FROM_MSG";

	/**
	 * 終了の端末ID 入力チェックエラーメッセージキー
	 */
	public static final String TERMID_TO_MSG   = "TERMID_TO_MSG";

	/**
	 * 表示件数の初期値
	 */
	public static final int LIMIT              = 100;

	/**
	 * 表示件数の最小値
	 */
	public static final int MIN_LIMIT          = 1;

	/**
	 * 表示件数の最大値
	 */
	public static final int MAX_LIMIT          = 10000;

	/**
	 * 端末ID 最大長
	 */
	public static final int LEN_TERMID         = 12;

	/**
	 * 企業コード 長さ
	 */
	public static final int LEN_COMPANYCD      = 3;

	/**
	 * 拠点グループID 最大長
	 */
	public static final int LEN_GROUPID        = 12;

	/**
	 * 開始の端末ID を保持する。
	 */
	private String  fromTermId = null;

	/**
	 * 終了の端末ID
	 */
	private String  toTermId = null;

	/**
	 * 企業コード
	 */
	private String  companyCd = null;

	/**
	 * 拠点グループID
	 */
	private String  groupId = null;

	/**
	 * 表示件数(１ページ)
	 */
	private int     limit = LIMIT;

	/**
	 * 電送経路
	 */
	private String              flShPrt = null;	// 送信経路

	/**
	 * 電送経路のコレクション
	 */
	private FdiInfoItems        flShPrtItems;

	/**
	 * 発信経路指定のコレクション
	 */
	public final static FdiInfoItem[]  FLSHPRT  = new FdiInfoItem[]
	{
		new FdiInfoItem( "ZGN", "ZGN"),
		new FdiInfoItem( "JCA", "JCA"),
		new FdiInfoItem( "NTH", "NTH"),
		new FdiInfoItem( "FTP", "FTP"),
		new FdiInfoItem( "WEB", "WEB"),
		new FdiInfoItem( "HUL", "HUL"),
		new FdiInfoItem( "AS2", "AS2")
	};

	/**
	 * 端末状態変更
	 */
	private String              termStsCng = null;	// 端末状態変更 ="0"or"1" ""=ALL  

	/**
	 * 稼動区分コレクション
	 */
	private FdiInfoItems        termStsCngItems;

	/**
	 * 稼動区分
	 */
	public final static String ALL_RUN			= "";
	public final static String NOT_RUN_ONLY		= "0";
	public final static String RUN_ONLY			= "1";

	/**
	 * The STR_ names are the labels paired with the codes in RUNKBN, which the ByName setter uses
	 * to map a name to its code.
	 */
	public final static String STR_ALL_RUN      = "ALL_RUN";
	public final static String STR_NOT_RUN_ONLY = "NOT_RUN_ONLY";
	public final static String STR_RUN_ONLY     = "RUN_ONLY";

	/**
	 * 稼動区分
	 */
	public final static FdiInfoItem[] RUNKBN = new FdiInfoItem[]
	{
	    new FdiInfoItem( ALL_RUN,     STR_ALL_RUN),
		new FdiInfoItem( NOT_RUN_ONLY,STR_NOT_RUN_ONLY),
		new FdiInfoItem( RUN_ONLY,	  STR_RUN_ONLY)
	};

	/**
	 * デフォルトコンストラクタ
	 */
	public FMonitorTermRequestInfo()
	{
		super();

		return;
	}

	/**
	 * 開始端末ID を設定する。
	 * @param id 開始端末ID
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setFromTermId( String id) throws OutOfRangeException
	{
		// For checked input, an empty string clears the field to null, more than LEN_TERMID (12)
		// characters throws, and anything else is stored, so a 13-character ID fails. The error
		// text joins the terminal ID label with the from label.
		if ( isCheck() && id != null ) {
			if ( id.length() == 0 )
				fromTermId = null;
			else if (id.length() > LEN_TERMID )
				throw new OutOfRangeException(
					FrRes.getValue( "db.FdJFTTermTable", "TERMID") + " (" +
					FrRes.getValue( "monitor.LocalStrings", "LBL_FROM") + ") ");
			else
				fromTermId = id;
		} else {
			fromTermId = id;
		}
	}

	/**
	 * 開始端末ID を返す。
	 * @return 開始端末ID
	 */
	public String getFromTermId()
	{
		return fromTermId;
	}

	/**
	 * 終了端末ID を設定する。
	 * @param id 終了端末ID
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setToTermId( String id) throws OutOfRangeException
	{
		// Mirrors setFromTermId with the to label; no comparison between the two ends of the range
		// is made here.
		if ( isCheck() && id != null ) {
			if ( id.length() == 0 )
				toTermId = null;
			else if (id.length() > LEN_TERMID )
				throw new OutOfRangeException(
					FrRes.getValue( "db.FdJFTTermTable", "TERMID") + " (" +
					FrRes.getValue( "monitor.LocalStrings", "LBL_TO") + ") ");
			else
				toTermId = id;
		} else {
			toTermId = id;
		}
	}

	/**
	 * 終了端末ID を返す。
	 * @return 終了端末IDを返す。
	 */
	public String getToTermId()
	{
		return toTermId;
	}

	/**
	 * 企業コードを設定する。
	 * @param code 企業コード
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setCompanyCd( String code) throws OutOfRangeException
	{
		// Once non-empty, the company code must be exactly LEN_COMPANYCD characters: "001" passes,
		// while "01" and "0001" both throw.
		if ( isCheck() && code != null ) {
			if ( code.length() == 0 )
				companyCd = null;
			else if ( code.length() != LEN_COMPANYCD )
				throw new OutOfRangeException( this, "COMPANYCD");
			else
				companyCd = code;
		} else {
			companyCd = code;
		}
	}

	/**
	 * 企業コードを返す。
	 * @return 企業コードを返す。
	 */
	public String getCompanyCd()
	{
		return companyCd;
	}

	/**
	 * 拠点グループID
	 * @param id 拠点グループID
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setGroupId( String id) throws OutOfRangeException
	{
		// Uses the same empty-to-null and 12-character rule as the terminal IDs, with the group
		// table's label in the error.
		if ( isCheck() && id != null ) {
			if ( id.length() == 0 )
				groupId = null;
			else if ( id.length() > LEN_GROUPID )
				throw new OutOfRangeException( FrRes.getValue("db.FdJFTTermGrpTable", "GROUPID"));
			else
				groupId = id;
		} else {
			groupId = id;
		}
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
	 * 表示件数を設定する。
	 * @param count 表示件数
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setLimit( int count) throws OutOfRangeException
	{
		// Accepts 1 through 10000 inclusive when checking, so 0 or 10001 throws. Unchecked, any
		// int is stored.
		if ( isCheck() )
			if ( count < MIN_LIMIT || count > MAX_LIMIT )
				throw new OutOfRangeException( FrRes.getValue( "monitor.LocalStrings", "LBL_MAXDCNT"));

		limit = count;
	}

	/**
	 * 表示件数を返す。
	 * @return 表示件数
	 */
	public int getLimit()
	{
		return limit;
	}

	/**
	 * 表示件数を設定する。
	 * @param count 表示件数
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setLimit( String count) throws OutOfRangeException
	{
		if ( isCheck() ) {
			// Null and an empty string are rejected before parsing. A non-numeric string such as
			// "abc" makes Integer.parseInt throw NumberFormatException, not OutOfRangeException.
			if ( count == null )
				throw new OutOfRangeException( FrRes.getValue( "monitor.LocalStrings", "LBL_MAXDCNT"));
			else if ( count.length() == 0 )
				throw new OutOfRangeException( FrRes.getValue( "monitor.LocalStrings", "LBL_MAXDCNT"));
		}

		// Parsing hands off to the int overload, so "0" becomes 0 and fails the range test there,
		// while "250" is stored as 250.
		setLimit( Integer.parseInt( count));
	}

	/**
	 * 電送経路を設定する。
	 * @param way 電送経路(送信)
	 */
	public void setFlShPrt( String way) throws OutOfRangeException
	{
		// An empty string becomes null without a lookup. Any other value must be a code in
		// flShPrtItems, such as "FTP". flShPrtItems is null until addItems runs.
		if ( isCheck() && way != null ) {
			if ( way.length() == 0 )
				way = null;
			else if ( !flShPrtItems.isStringCode( way) )
				throw new OutOfRangeException( this, "FLSHPRT");
		}

		flShPrt = way;
	}

	/**
	 * 電送経路を返す。
	 * @return 電送経路を返す。
	 */
	public String getFlShPrt()
	{
		return flShPrt;
	}

	/**
	 * 電送経路コードを文字列で設定する。<br>
	 * JSP 向け。<br>
	 * 内部で電送経路コードコレクションを用いて文字列名称を文字列コードに変換し、
	 * 電送経路コードに登録する。
	 * @param name 電送経路名称
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	@JsonIgnore
	public void setFlShPrtByName( String name) throws OutOfRangeException
	{
		// Maps the name to its code through the collection, then validates it in setFlShPrt. The
		// names in FLSHPRT equal their codes, so "AS2" maps to "AS2".
		String  s = flShPrtItems.getStringCode( name);
		setFlShPrt( s);
	}

	/**
	 * 電送経路文字列を返す。<br>
	 * JSP 向け。
	 * @return 電送経路文字列を返す。
	 */
	@JsonIgnore
	public String getFlShPrtByName()
	{
		return flShPrtItems.getStringMessage( flShPrt);
	}

	/**
	 * 表示件数を文字列で返す。
	 * @return 表示件数の文字列を返す。
	 */
	@JsonIgnore
	public String getLimitByString()
	{
		// Renders the page size as text, so the default 100 becomes "100".
		return Integer.toString( limit);
	}

	/**
	 * 端末状態変更の取得
	 * @return 端末状態変更
	 */
	public String getTermStsCng() {
		return termStsCng;
	}

	/**
	 * 端末状態変更の設定
	 * @param way 端末状態変更
	 */
	public void setTermStsCng( String way) throws OutOfRangeException
	{
		if ( isCheck() && way != null ) {
			// Validated like the route, but against the run-state collection built from RUNKBN,
			// with the run-state label in the error.
			if ( way.length() == 0 )
				way = null;
			else if ( !termStsCngItems.isStringCode( way) )
				throw new OutOfRangeException( FrRes.getValue( "monitor.LocalStrings", "LBL_RUNKBN"));
		}

		termStsCng = way;
	}

	/**
	 * 端末状態変更を文字列で設定する。<br>
	 * JSP 向け。<br>
	 * 内部で端末状態変更コレクションを用いて文字列名称を文字列コードに変換し、登録する。
	 * @param name 端末状態変更名称
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	@JsonIgnore
	public void setTermStsCngByName( String name) throws OutOfRangeException
	{
		String  s = termStsCngItems.getStringCode( name);
		setTermStsCng( s);
	}

	/**
	 * コード項目群を生成する。
	 */
	public void addItems()
	{
		// Builds new collections from the static arrays on each call. After removeItems drops
		// them, the checked setters and ByName methods depend on this running again.
		flShPrtItems    = new FdiInfoItems( FLSHPRT);
		termStsCngItems = new FdiInfoItems( RUNKBN);
	}

	/**
	 * コード項目群を破棄する。
	 */
	public void removeItems()
	{
		flShPrtItems    = null;
		termStsCngItems = null;
	}

	/**
	 * テーブル名称の文字列を返す。
	 * @return テーブル名称の文字列<br>"FdJFTTermTable"
	 */
	@JsonIgnore
	public String getNameSpace()
	{
		return "FdJFTTermTable";
	}
}
