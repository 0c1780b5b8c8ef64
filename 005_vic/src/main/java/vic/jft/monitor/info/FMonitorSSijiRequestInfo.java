package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Vector;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * 送信指示（再送パターン）リクエスト用クラス。
 *  送信指示Box にて送信指示を行う
 */
public class FMonitorSSijiRequestInfo extends FdiDBInfo
{
	/**
	 * 拠点毎送信 のタイプ値
	 */
	public final static String ALL_TERM           = "1";

	/**
	 * 端末ID指定送信/端末ID＆ファイル種別指定送信 のタイプ値
	 */
	public final static String TERM_SPCFY         = "2";

	/**
	 * 拠点毎送信 のタイプ文字列
	 */
	public final static String STR_ALL_TERM     = "ALL_TERM";

	/**
	 * 端末ID指定送信/端末ID＆ファイル種別指定送信 のタイプ文字列
	 */
	public final static String STR_TERM_SPCFY   = "TERM_SPCFY";

	/**
	 * 拠点情報コレクション
	 */
	private FdiInfoItems termKbnItems;

	/**
	 * 業務ID 最大長
	 */
	public static final int LEN_UNYOID        = 12;

	/**
	 * 送信許可日時(List 作成時) 長さ
	 */
	public static final int LEN_STRYMDHM        = 12;

	/**
	 * ファイル名(顧客管理) 長さ
	 */
	public static final int LEN_FILENAME        = 256;

	/**
	 * ユーザ情報(顧客管理) 長さ
	 */
	public static final int LEN_USERINFO        = 256;

	/**
	 * 業務ID
	 */
	private String              unyoId = null;

	/**
	 * 再送範囲タイプ
	 * ・拠点毎送信
	 * ・端末ID指定送信
	 * ・端末ID＆ファイル種別指定送信
	 */
	private String              termKbn = null;

	/**
	 * 拠点種別コード(拠点指定)
	 */
	private Vector				termIds = null;

	/**
	 * 拠点グループID(拠点指定)
	 */
	private Vector				termGrpIds = null;

	/**
	 * 送信許可日時(List 作成時)<br>
	 * YMDHM 12文字
	 */
	private String strYmdhm = null;

	/**
	 * ファイル名(顧客管理)
	 */
	private String fileName = null;

	/**
	 * ユーザ情報(顧客管理)
	 */
	private String userInfo = null;

	/**
	 * デフォルトコンストラクタ
	 */
	public FMonitorSSijiRequestInfo()
	{
		super();

		return;
	}

	/**
	 * 業務IDを設定する。
	 * @param id 業務ID
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setUnyoId( String id) throws OutOfRangeException
	{
		// Checks run only while isCheck() is on. With it off, any value is stored as is, including
		// null or an empty string.
		if ( isCheck() ) {
			if ( id == null )
				throw new OutOfRangeException( this, "UNYOID");

			// The ID must be 1 to 12 characters. An empty string is rejected here rather than
			// turned into null as optional fields are.
			if ( id.length() > LEN_UNYOID || id.length() == 0 )
				throw new OutOfRangeException( this, "UNYOID");
		}

		unyoId = id;
	}

	/**
	 * 業務IDを返す。
	 * @return 業務IDを返す。
	 */
	public String getUnyoId()
	{
		return unyoId;
	}

	/**
	 * 拠点区分を設定する。
	 * @param kbn 拠点区分
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setTermKbn( String kbn) throws OutOfRangeException
	{
		// termKbnItems exists only between addItems() and removeItems(), so with checking on this
		// must be called after addItems(). Accepted codes are ALL_TERM ("1") and TERM_SPCFY ("2").
		if ( isCheck() )
			if ( !termKbnItems.isStringCode( kbn) )
				throw new OutOfRangeException( this, "TERMKBN");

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
	public void setTermKbnByName( String kbn) throws OutOfRangeException
	{
		// The display name is mapped back to its code through the same collection, and the code is
		// then validated by setTermKbn.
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
		// Returns the label that addItems() read from monitor.LocalStrings for the current code.
		return termKbnItems.getStringMessage( termKbn);
	}

	/**
	 * 拠点種別コード(拠点指定)を設定する。<br>
	 * @param termIds 拠点種別コード(拠点指定)
	 */
	public void setTermIds( Vector termIds )
	{
		// Keeps the caller's Vector reference, so later changes to that Vector are seen here.
		this.termIds = termIds;
	}
	/**
	 * 拠点種別コード(拠点指定)を返す。<br>
	 * @return 拠点種別コード(拠点指定)
	 */
	public Vector getTermIds()
	{
		return termIds;
	}
	/**
	 * 拠点グループID(拠点指定)を設定する。<br>
	 * @param termGrpIds 拠点グループID(拠点指定)
	 */
	        public void setTermGrpIds( Vector termGrpIds )
	        {
	                this.termGrpIds = termGrpIds;
	        }
	        /**
	 * 拠点グループID(拠点指定)を返す。<br>
	 * @return 拠点グループID(拠点指定)
	 */
	public Vector getTermGrpIds()
	{
		return termGrpIds;
	}

	/**
	 * 送信許可日時(List 作成時)を設定する。
	 * @param ymdhm 送信許可日時(List 作成時)
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setStrYmdhm( String ymdhm) throws OutOfRangeException
	{
		// Null is allowed. Any other value must be exactly 12 characters (the YMDHM form), not
		// merely at most 12.
		if ( isCheck() )
			if ( ymdhm != null && ymdhm.length() != LEN_STRYMDHM )
				throw new OutOfRangeException( FrRes.getValue( "db.FdJFTDaySchTable", "STRYMDHM"));

		strYmdhm = ymdhm;
	}

	/**
	 * 送信許可日時(List 作成時)を返す。
	 * @return 送信許可日時(List 作成時)を返す。
	 */
	public String getStrYmdhm()
	{
		return strYmdhm;
	}

	/**
	 * ファイル名(顧客管理)を設定する。
	 * @param fileName ファイル名(顧客管理)
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setFileName( String fileName) throws OutOfRangeException
	{
		if ( isCheck() )
			if ( fileName != null && fileName.length() > LEN_FILENAME )
				throw new OutOfRangeException( this, "FILENAME");

		this.fileName = fileName;
	}

	/**
	 * ファイル名(顧客管理)を返す。
	 * @return ファイル名(顧客管理)を返す。
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * ユーザ情報(顧客管理)を設定する。
	 * @param userInfo ユーザ情報(顧客管理)
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setUserInfo( String userInfo)
	{
		if ( isCheck() )
			if ( userInfo != null && userInfo.length() > LEN_USERINFO )
				throw new OutOfRangeException( this, "USERINFO");

		this.userInfo = userInfo;
	}

	/**
	 * ユーザ情報(顧客管理)を返す。
	 * @return ユーザ情報(顧客管理)を返す。
	 */
	public String getUserInfo()
	{
		return userInfo;
	}

	/**
	 * コード項目群を生成する。
	 */
	public void addItems()
	{
	    // Unlike the schedule request, the item messages here are the localized labels, not the
	    // raw type strings.
	    FrRes fr = FrRes.get( "monitor.LocalStrings");

		// 拠点区分
		FdiInfoItem[] TERMKBN  = new FdiInfoItem[]
        {
            new FdiInfoItem( ALL_TERM,   fr.getValue( STR_ALL_TERM)),
            new FdiInfoItem( TERM_SPCFY, fr.getValue( STR_TERM_SPCFY))
        };

		termKbnItems = new FdiInfoItems( TERMKBN);
	}

	/**
	 * コード項目群を破棄する。
	 */
	public void removeItems()
	{
		termKbnItems = null;
	}

	/**
	 * テーブル名称の文字列を返す。
	 * @return テーブル名称の文字列<br>"FdJFTSjSchTable"
	 */
	public String getNameSpace()
	{
		return "FdJFTSjSchTable";
	}
}
