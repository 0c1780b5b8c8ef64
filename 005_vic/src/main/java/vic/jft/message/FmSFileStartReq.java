/*
 * Carries a request to start sending a file, tagged with the command SFIlE_START_REQ and marked
 * complete as soon as it is built. Every constructor funnels into the three-argument one, which
 * sets the command, the completion flag, the terminal and operation ids and the occurrence time.
 * The six-argument constructor takes those ids from the file management record it is given and
 * then also stores that record and the text sum and range values. The cycle number, resend class,
 * cycle management date and file name are left at their defaults until a caller sets them.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileMngInfo;

/**
 * 送信ファイル開始依頼メッセージ
 */

public class FmSFileStartReq extends FmTermUnyoBase {

	private static final long serialVersionUID = -6809840085123953127L;

	/**
	 * Command value written into every instance by the three-argument constructor; receivers match
	 * on this exact spelling.
	 */
	public static final String   SFIlE_START_REQ                 = "SFIlE_START_REQ";                 //送信ファイル開始

	/******** フィールド定義 ********/
	private String               strYmdhm           = null;    //ファイル発生日時
	private String               rsndKbn            = null;    //再送区分
	/**
	 * Starts at -1 until setCycNo is called, so -1 reads as "no cycle number given".
	 */
	private int                  cycNo              = -1;      //周期番号
	private String               cycMngYmd          = null;    //周期番号管理ＹＭＤ
	private String               fileName           = null;    //転送ファイル名

	/**
	 * File management record passed to the six-argument constructor; its terminal and operation
	 * ids are copied into the message when it is built.
	 */
	private FdiFileMngInfo       motoFileMngInfo    = null;
	private String               cmLTxtSum = null;
	private String               fromTxtNo = null;
	private String               toTxtNo = null;
	private String               minFrom = null;


	public FmSFileStartReq() {
		// Chains with all-null arguments, so even an empty message gets the command and the
		// completion flag.
		this( null, null, null );
	}

	public FmSFileStartReq( String termId, String unyoId ) {
		this( termId, unyoId, null );
	}

	public FmSFileStartReq( String termId, String unyoId, String strYmdhm ) {
		// Set before any other field, so a message from any constructor always carries this
		// command.
		this.setCommand( SFIlE_START_REQ );
		this.setComplete( true );
		this.setTermId( termId );
		this.setUnyoId( unyoId );
		this.setStrYmdhm( strYmdhm );
	}

	public FmSFileStartReq( String strYmdhm, FdiFileMngInfo motoFileMngInfo, String cmLTxtSum, String fromTxtNo, String toTxtNo, String minFrom ) {
		// Needs motoFileMngInfo to be non-null, because its ids are read before anything else
		// runs; passing null throws NullPointerException.
		this( motoFileMngInfo.getTermId(), motoFileMngInfo.getUnyoId(), strYmdhm );
		setMotoFileMngInfo( motoFileMngInfo );
		setCmLTxtSum( cmLTxtSum );
		setFromTxtNo( fromTxtNo );
		setToTxtNo( toTxtNo );
		setMinFrom( minFrom );
	}

	//ファイル発生日時
	public void setStrYmdhm( String strYmdhm ) {
		this.strYmdhm = strYmdhm;
	}
	public String getStrYmdhm() {
		return this.strYmdhm;
	}

	//再送区分
	public void setRsndKbn( String kbn ) {
		this.rsndKbn = kbn;
	}
	public String getRsndKbn() {
		return this.rsndKbn;
	}

	//周期番号
	public void setCycNo( int cycNo ) {
		this.cycNo = cycNo;
	}
	public int getCycNo() {
		return this.cycNo;
	}

	//周期番号管理Ｙｍｄ
	public void setCycMngYmd( String ymd ) {
		this.cycMngYmd = ymd;
	}
	public String getCycMngYmd() {
		return this.cycMngYmd;
	}

	public void setMotoFileMngInfo( FdiFileMngInfo motoFileMngInfo ) {
		this.motoFileMngInfo = motoFileMngInfo;
	}

	public FdiFileMngInfo getMotoFileMngInfo() {
		return this.motoFileMngInfo;
	}

	public void setCmLTxtSum( String cmLTxtSum ) {
		this.cmLTxtSum = cmLTxtSum;
	}
	public String getCmLTxtSum() {
		return this.cmLTxtSum;
	}

	public void setFromTxtNo( String fromTxtNo ) {
		this.fromTxtNo = fromTxtNo;
	}
	public String getFromTxtNo() {
		return this.fromTxtNo;
	}

	public void setToTxtNo( String toTxtNo ) {
		this.toTxtNo = toTxtNo;
	}
	public String getToTxtNo() {
		return this.toTxtNo;
	}

	public void setMinFrom( String minFrom ) {
		this.minFrom = minFrom;
	}
	public String getMinFrom() {
		return this.minFrom;
	}


	//転送ファイル名
	public void setFileName( String fileName ) {
		// The file name is set only here; no constructor fills it.
		this.fileName = fileName;
	}
	public String getFileName() {
		return this.fileName;
	}

}
