/*
 * Request that starts an HAPPEND step for one file. It adds a terminal ID and the merge
 * description to the file name kept by FmFileBase: merge method, two FmiHmrg info objects with
 * their record counts, and fixed/variable kind. The full constructor sets the command HAPPEND_REQ
 * and the complete flag first, then the file name through the base setter, then each field.
 * FmHAppendEndRes carries the same merge fields back without the file name and terminal ID.
 */
package vic.jft.message;

import vic.jft.message.info.FmiHmrgAfInfo;
import vic.jft.message.info.FmiHmrgBfInfo;

public class FmHAppendReq extends FmFileBase {
	private static final long serialVersionUID = 719412951386515377L;
						

	private String termId;	   	/* 端末ＩＤ */
											
	private String hMrgMd;           		/* 後続ファイル複数レコードマージ方法 */
	/**
	 * Both counts are short, so the range is -32768 to 32767. A value of (short)40000 stored here
	 * reads back as -25536.
	 */
	private short aftSvDCnt;        		/* １後続ファイルレコード数 */	
	private FmiHmrgBfInfo hMrgBfInfo;		/* １後続ファイル情報 */
	private FmiHmrgAfInfo hMrgAfInfo;		/* ２後続ファイル情報 */	
	private short bfrSvDCnt;        		/* ２後続ファイルレコード数 */
	private String fxvrKubun;       		/* 固定」可変区分 */
				
	public static final String HAPPEND_REQ = "HAPPEND_REQ";

	public static final String ONE="1";
	public static final String TWO="2";
				
	/** コンストラクタ */
	public FmHAppendReq() {
		// The eight arguments follow constructor order: file name, terminal ID, merge method,
		// first count, Bf info, Af info, second count, kind. The two (short)0 casts are needed to
		// match the short parameters; the no-arg form thus gives nulls and zero counts.
		this(null, null, null, (short)0, null, null, (short)0, null);
	}
				

	/** コンストラクタ */
	public FmHAppendReq(	String fileName,
					String termId,
					String hMrgMd,
					short aftSvDCnt,
					FmiHmrgBfInfo hMrgBfInfo,
					FmiHmrgAfInfo hMrgAfInfo,
					short bfrSvDCnt,
					String fxvrKubun ) {

						setCommand(HAPPEND_REQ);
						setComplete(true);
						
						setFileName( fileName );
						setTermId( termId );
						setHMrgMd( hMrgMd );
						setAftSvDCnt( aftSvDCnt );
						setHMrgBfInfo( hMrgBfInfo );
						setHMrgAfInfo( hMrgAfInfo );
						setBfrSvDCnt( bfrSvDCnt );
						setFxvrKubun( fxvrKubun );

				}
				
	/** 端末ＩＤをセットします。<br>
	 * @param termId 端末ＩＤ
	 */
	public void setTermId( String termId ) { this.termId = termId; }
					
	/** 端末ＩＤを取り出します。<br> */
	public String getTermId() { return termId; }	


	/**後続ファイル複数レコードマージ方法をセットします。<br>
	 * @param hMrgMd 後続ファイル複数レコードマージ方法
	 */
	public void setHMrgMd( String hMrgMd ) { this.hMrgMd = hMrgMd; }
					
	/** 後続ファイル複数レコードマージ方法を取り出します。<br> */
	public String getHMrgMd() { return hMrgMd; }	


	/**１後続ファイルレコード数をセットします。<br>
	 * @param aftSvDCnt １後続ファイルレコード数
	 */
	public void setAftSvDCnt( short aftSvDCnt ) { this.aftSvDCnt = aftSvDCnt; }
					
	/** １後続ファイルレコード数を取り出します。<br> */
	public short getAftSvDCnt() { return aftSvDCnt; }	


	/** １後続ファイル情報をセットします。<br>
	 * @param hMrgBfInfo １後続ファイル情報
	 */
	public void setHMrgBfInfo( FmiHmrgBfInfo hMrgBfInfo ) { this.hMrgBfInfo = hMrgBfInfo; }
					
	/** １後続ファイル情報を取り出します。<br> */
	public FmiHmrgBfInfo getHMrgBfInfo() { return hMrgBfInfo; }	
				

	/** ２後続ファイル情報をセットします。<br>
	 * @param hMrgAfInfo ２後続ファイル情報
	 */
	public void setHMrgAfInfo( FmiHmrgAfInfo hMrgAfInfo ) { this.hMrgAfInfo = hMrgAfInfo; }
					
	/** ２後続ファイル情報を取り出します。<br> */
	public FmiHmrgAfInfo getHMrgAfInfo() { return hMrgAfInfo; }	
				

	/**２後続ファイルレコード数をセットします。<br>
	 * @param bfrSvDCnt ２後続ファイルレコード数
	 */
	public void setBfrSvDCnt( short bfrSvDCnt ) { this.bfrSvDCnt = bfrSvDCnt; }
					
	/**２後続ファイルレコード数を取り出します。<br> */
	public short getBfrSvDCnt() { return bfrSvDCnt; }	


	/** 固定」可変区分をセットします。<br>
	 * @param fxvrKubun 固定」可変区分
	 */
	public void setFxvrKubun( String fxvrKubun ) { this.fxvrKubun = fxvrKubun; }
					
	/** 固定」可変区分を取り出します。<br> */
	public String getFxvrKubun() { return fxvrKubun; }	
				
}
