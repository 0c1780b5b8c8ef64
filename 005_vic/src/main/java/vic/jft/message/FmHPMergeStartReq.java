/*
 * Holds the terminal ID and unyoId for a merge start request, and the no-arg constructor leaves
 * both null. The constructors only store these two values and set no command or complete flag, so
 * those stay as FmBaseMsg initializes them.
 */
package vic.jft.message;

@SuppressWarnings({"serial"})
public class FmHPMergeStartReq extends FmBaseMsg {
	
	private String termId;	  /* 端末ＩＤ */
	private String unyoId;  	/* 運用ＩＤ */
	
	/** コンストラクタ */
	public FmHPMergeStartReq() {
		this(null, null);
	}
				
	/** コンストラクタ */
	public FmHPMergeStartReq(String termId, String unyoId) {
		setTermId(termId);
		setUnyoId(unyoId);
	}
				
	/** 端末ＩＤをセットします。<br>
	 * @param termId 端末ＩＤ
	 */
	public void setTermId( String termId ) { this.termId = termId; }
					
	/** 運用ＩＤをセットします。<br>
	 * @param unyoId 運用ＩＤ
	 */
	public void setUnyoId( String unyoId ) { this.unyoId = unyoId; }
	
					
	/** 端末ＩＤを取り出します。<br> */
	public String getTermId() { return termId; }	
	
	/** 運用ＩＤを取り出します。<br> */
	public String getUnyoId() { return unyoId; }	

				
}
