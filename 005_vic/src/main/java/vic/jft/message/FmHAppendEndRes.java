/*
 * Response for the end of an HAPPEND step. It carries the same merge description as FmHAppendReq,
 * without the file name and terminal ID: a merge method string, two FmiHmrg info objects, a record
 * count for each, and a fixed/variable kind string. Both constructors stamp the command
 * HAPPEND_END_RES and mark the message complete before copying the values in, so a receiver can
 * dispatch on the command alone. The fields are plain references set through the setters, and
 * nothing is validated.
 */
package vic.jft.message;

import vic.jft.message.info.FmiHmrgAfInfo;
import vic.jft.message.info.FmiHmrgBfInfo;

public class FmHAppendEndRes extends FmBaseMsg {
	private static final long serialVersionUID = -1805864673863571386L;
						
	private String hMrgMd;           		/* 後続ファイル複数レコードマージ方法 */
	/**
	 * Both counts are short, so they hold -32768 to 32767. A caller that narrows an int such as
	 * 40000 with (short) stores -25536.
	 */
	private short aftSvDCnt;        		/* １後続ファイルレコード数 */	
	private FmiHmrgBfInfo hMrgBfInfo;		/* １後続ファイル情報 */
	private FmiHmrgAfInfo hMrgAfInfo;		/* ２後続ファイル情報 */	
	private short bfrSvDCnt;        		/* ２後続ファイルレコード数 */
	private String fxvrKubun;       		/* 固定」可変区分 */
				
	public static final String HAPPEND_END_RES = "HAPPEND_END_RES";

	public static final String ONE="1";
	public static final String TWO="2";
				
	/** コンストラクタ */
	public FmHAppendEndRes() {
		// The no-arg form yields null strings and info objects and zero counts. Callers then fill
		// the fields through the setters.
		this(null, (short)0, null, null, (short)0, null);
	}
				

	/** コンストラクタ */
	public FmHAppendEndRes(
					String hMrgMd,
					short aftSvDCnt,
					FmiHmrgBfInfo hMrgBfInfo,
					FmiHmrgAfInfo hMrgAfInfo,
					short bfrSvDCnt,
					String fxvrKubun ) {

		setCommand(HAPPEND_END_RES);
		setComplete(true);
						
		setHMrgMd( hMrgMd );
		setHMrgBfInfo( hMrgBfInfo );
		setHMrgAfInfo( hMrgAfInfo );
		setAftSvDCnt( aftSvDCnt );
		setBfrSvDCnt( bfrSvDCnt );
		setFxvrKubun( fxvrKubun );

	}
				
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
