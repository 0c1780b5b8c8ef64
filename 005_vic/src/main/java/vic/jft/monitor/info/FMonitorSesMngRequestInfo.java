package vic.jft.monitor.info;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * 送受信管理リクエスト用クラス。
 */
public class FMonitorSesMngRequestInfo extends FMonitorRequestInfo
{
	// メッセージ用定数
	/**
	 * アカウント会社名 入力チェックエラーメッセージキー
	 */
	public static final String COMAONM_MSG = "COMAONM_MSG";

	/**
	 * アカウント会社名 最大長
	 */
	public static final int LEN_COMAONM = 50;
		
	/**
	 * 送受信管理 一覧選択 アカウント会社用
	 */
	private String comAoNm = null;

	/**
	 * 選択区分（ALL, TERMID or COMAONM）
	 */
    private String selectKbn = null;

    /**
     * 選択区分 ALL 
     */
    public final static String ALLSELECT = "ALL";

    /**
     * 選択区分 端末ID TERMID
     */
    public final static String TERMID = "TERMID";

    /**
     * 選択区分 アカウント会社 COMAONM
     */
    public final static String COMAONM = "COMAONM";

    /*
     * 選択区分 JFT連携管理 JFTFLMNG
     */
    public final static String JFTFLMNG = "JFTFLMNG";
    
    /**
     * デフォルトコンストラクタ
     */
    public FMonitorSesMngRequestInfo()
    {
        super();
        return;
    }

	/**
	 * アカウント会社名を設定する。
	 * @param str アカウント会社名
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
	public void setComAoNm( String str) throws OutOfRangeException
	{
		// With checking on, an empty name becomes null and a name over 50 characters is rejected.
		// With checking off, or for null, the value is stored unchanged, so an empty string can
		// remain.
		if ( isCheck() && str != null) {
			if ( str.length() == 0 )
				comAoNm = null;
			else if ( str.length() > LEN_COMAONM )
				throw new OutOfRangeException( FrRes.getValue( "db.FdJFTSesMngTable", "COMAONM"));
			else
				comAoNm = str;
		} else {
			comAoNm = str;
		}
	}

	/**
	 * アカウント会社名を返す。
	 * @return アカウント会社名を返す。
	 */
	public String getComAoNm()
	{
		return comAoNm;
	}

	/**
	 * 選択区分を設定する。
	 * @param str 選択区分
	 * @exception OutOfRangeException 制約エラーが発生した場合
	 */
    public void setSelectKbn( String str) throws OutOfRangeException
    {
        if ( isCheck() ) {
            // Only null is rejected. The value is not matched against ALLSELECT, TERMID, COMAONM
            // or JFTFLMNG.
            if ( str == null )
                throw new OutOfRangeException( FrRes.getValue( "monitor.LocalStrings", "LBL_SELECTKBN"));
        }

        selectKbn = str;
    }

	/**
	 * 選択区分を返す。
	 * @return 選択区分を返す。
	 */
    public String getSelectKbn()
    {
        return selectKbn;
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
