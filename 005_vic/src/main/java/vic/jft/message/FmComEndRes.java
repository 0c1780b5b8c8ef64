package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/** 転送完了情報端末<-->ＪＦＴセンター間で転送完了情報のやり取りを行う 传输完成信息终端<--> JFT center之间传输完成信息的交换 */
public class FmComEndRes extends FmTermBase {
	/**
	 * Keep this value fixed so that serialized messages stay compatible.
	 */
	private static final long serialVersionUID = -5089560883946741503L;

	public static final String COM_END_RES = "COM_END_RES";

	/** ファイル単位応答 文件单位响应*/
	public static final String FILE_UNIT = "1";

	/** セッション単位応答 会话单位响应*/
	public static final String SESSION_UNIT = "2";

	/** 端末 */
	public static final String TERMINAL = "T";

	/** センター(ＪＦＴセンター) 中心*/
	public static final String CENTER = "C";

	/** 単一ファイル終了か否か（true:単一ファイル、false:複数フラグ） 判断单一文件是否结束 */
	private boolean isSingleFileEnd = false;

	/** ファイル管理キー 文件管理键 */
	private FdiFileKeyInfo fileKeyInfo = null;

	/** ファイル登録区分 文件登记区分*/
	private String flEstKbn = null;

	/** ＣＯＭ−ＡＯネーム COM- AO name*/
	private String comAoNm = null;

	/** 方向区分 (1: ＪＦＴサーバ→端末、２：端末→ＪＦＴサーバ) definition区分 */
	private String strDrcKbn = null;

	/** セッション開始日時 会话的开始时间  */
	private String sStrYmdhmsm = null;

	/** 圧縮有無(true:展開処理を行う、false:展開しない) 压缩有无 */
	private boolean expanse = false;

	/** ヘッダー情報添付有無 标头信息有无  */
	private boolean header = false;
	/**
	 * コンストラクタ 构造仮
	 * （セッション終了応答）  会话结束响应
	 */
	public FmComEndRes( String termId, String flEstKbn, String comAoNm, String strDrcKbn, String sStrYmdhmsm ){

		// Session-end form. fileKeyInfo stays null, and isSingleFileEnd() returns false.
		this.setCommand( FmComEndRes.COM_END_RES );

		//---- 正常終了している
		this.setComplete( true );
		this.isSingleFileEnd = false;

		//---- 端末ＩＤを格納する
		this.setTermId( termId );
		this.setFlEstKbn( flEstKbn );
		this.setComAoNm( comAoNm );
		this.setStrDrcKbn( strDrcKbn );
		this.setSStrYmdhmsm( sStrYmdhmsm );
	}

	/**
	 * コンストラクタ
	 * （単一ファイル終了応答）
	 * 端末<-->ＪＦＴセンタ
	 */
	public FmComEndRes( FdiFileKeyInfo fileKeyInfo, String sStrYmdhmsm, String strDrcKbn ){

		this.setCommand( COM_END_RES );

		//---- 正常終了している
		this.setComplete( true );
		// Receivers use this flag to tell which of the two constructors built the message, and so
		// which fields are filled.
		this.isSingleFileEnd = true;

		//---- ファイル管理キーを格納する
		this.setFileKeyInfo( fileKeyInfo );

		//---- 端末ＩＤを取得する
		this.setTermId( fileKeyInfo.getTermId() );

		this.setSStrYmdhmsm( sStrYmdhmsm );
		this.setStrDrcKbn( strDrcKbn );
	}

	/**
	 * 単一ファイル送信終了か否か
	 * @return boolean	true : 単一ファイル転送終了 	false : セッション終了
	 */
	public boolean isSingleFileEnd(){
		return this.isSingleFileEnd;
	}

	/**
	 * ファイル管理キーを設定する
	 * (アクセッサメソッド)
	 * @param fileKeyInfo    ファイル管理キー
	 */
	public void setFileKeyInfo( FdiFileKeyInfo fileKeyInfo ){
		this.fileKeyInfo = fileKeyInfo;
	}

	/**
	 * ファイル管理キーを取得する
	 * (アクセッサメソッド)
	 * @return ファイル管理キー
	 */
	public FdiFileKeyInfo getFileKeyInfo(){
		return this.fileKeyInfo;
	}

	/**
	 * ファイル登録区分を設定する(アクセッサメソッド)
	 *
	 * @param flEstKbn ファイル登録区分
	 */
	public void setFlEstKbn( String flEstKbn ){
		this.flEstKbn = flEstKbn;
	}

	/**
	 * ファイル登録区分取得するアクセッサメソッド
	 *
	 * @return	String		ファイル登録区分
	 */
	public String getFlEstKbn(){
		return this.flEstKbn;
	}

	/**
	 * ＣＯＭ−ＡＯネーム設定するアクセッサメソッド
	 *
	 * @param	comAoNm		COM−AOネーム
	 */
	public void setComAoNm( String comAoNm ){
		this.comAoNm = comAoNm;
	}

	/**
	 * ＣＯＭ−ＡＯネーム取得するアクセッサメソッド
	 *
	 * @return	String		COM−AOネーム
	 */
	public String getComAoNm(){
		return this.comAoNm;
	}

	/**
	 * 方向区分を格納する
	 *
	 * @param	strDrcKbn		方向区分
	 */
	public void setStrDrcKbn( String strDrcKbn ){
		this.strDrcKbn = strDrcKbn;
	}

	/**
	 * 方向区分を取得する
	 *
	 * @return	String		方向区分
	 */
	public String getStrDrcKbn(){
		return this.strDrcKbn;
	}

	/**
	 * セッション時間を設定する
	 * @param	sStrYmdhmsm		セッション開始日時
	 */
	@Override
	public void setSStrYmdhmsm( String sStrYmdhmsm){
		this.sStrYmdhmsm = sStrYmdhmsm;
	}

	/**
	 * セッション時間を取得する
	 * @return	String		セッション開始日時
	 */
	@Override
	public String getSStrYmdhmsm(){
		return this.sStrYmdhmsm;
	}

	/**
	 * 展開有無を設定するアクセッサメソッド
	 * @param	expanse		展開有無
	 */
	public void setExpanded( boolean expanse){
		this.expanse = expanse;
	}

	/**
	 * 展開有無を取得するアクセッサメソッド
	 * @return	展開有無
	 */
	public boolean isExpanded(){
		return this.expanse;
	}

	/**
	 * ヘッダー情報添付有無を設定する
	 * @param	header		ヘッダー情報添付有無
	 */
	public void setHeader( boolean header ){
		this.header = header;
	}

	/**
	 * ヘッダー情報添付有無を取得する
	 * @return	header		ヘッダー情報添付有無
	 */
	public boolean isHeader(){
		return this.header;
	}
}
