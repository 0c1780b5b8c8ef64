/*
 * Request to change the send/receive kind, carrying one code: T for RECEIVE, C for SEND or A for
 * SEND_RECEIVE. Both constructors set the SND_RCV_CHG_REQ command and mark the message complete.
 */
package vic.jft.message;

import vic.jft.resource.FrRes;

public class FmSndRcvChgReq extends FmBaseMsg {
	
	private static final long serialVersionUID = 5815416007922746578L;
	
	public static final String SND_RCV_CHG_REQ = "SND_RCV_CHG_REQ";
	
	public static final String RECEIVE = "T";
	
	public static final String SEND = "C";
	
	public static final String SEND_RECEIVE = "A";
	
	private String sndRcvKbn;
	
	public FmSndRcvChgReq() {
		
		this( null );
		
	}
	
	// コンストラクタ
	public FmSndRcvChgReq( String sndRcvKbn ) {
		
		setCommand( SND_RCV_CHG_REQ );
		
		setComplete( true );
		
		setSndRcvKbn( sndRcvKbn );
		
	}
	
	// 送受信区分設定用メソッド
	public void setSndRcvKbn( String sndRcvKbn ) {
		
		this.sndRcvKbn = sndRcvKbn;
		
	}
	
	// 送受信区分取得用メソッド
	public String getSndRcvKbn() {
		
		return sndRcvKbn;
		
	}
	
	// 文字列表現を返す
	@Override
	public String toString() {
		
		// Appends the command's label from message.LocalStrings, then the raw code, e.g. the label
		// followed by " sndRcvKbn = A". The code is not checked against the constants, and a null
		// code prints as "null".
		StringBuffer sb = new StringBuffer();
		
		sb.append( FrRes.getValue(
				"message.LocalStrings",
				getCommand() ) );
		sb.append( " sndRcvKbn = " ); 
		sb.append( getSndRcvKbn() );
		
		return sb.toString();
		
	}
	
}
