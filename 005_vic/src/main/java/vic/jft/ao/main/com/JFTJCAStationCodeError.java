/*
 * Builds the center-code warning: the no-argument constructor gives JFTCM412W, and the local plus
 * received codes give JFTCM413W. A null local station is the switch: it chooses the "HAS NOT SET"
 * text and suppresses the appended fields. As a result, JFTCM413W built with a null station
 * renders as the unset case.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM412W and JFTCM413W
 * 
 */
public class JFTJCAStationCodeError extends JFTCOMAOMainMessage {

	private String station		= null;
	private String recvStation	= null;
    
	/**
	 * Constructor.
	 */
	public JFTJCAStationCodeError() {
		super("JFTCM412W");
	}
    
	/**
	 * Constructor.
	 * @param station
	 * @param recvStation
	 */
	public JFTJCAStationCodeError(String station, String recvStation) {
		super("JFTCM413W");
		this.station		= station;
		this.recvStation	= recvStation;
	}
    
	@Override
	public void appendMessage(StringBuffer sb) {
		// Only station is checked; a null recvStation is still appended as "null", so station
		// "A01" gives ",A01,null".
		if (station != null) {
			sb.append(",");
			sb.append(station);
			sb.append(",");
			sb.append(recvStation);
		}
	}

	/**
	 * JFTCM412WもしくはJFTCM413Wのメッセージを生成する.
	 */
	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		if (station == null) {
			sb.append(" CENTER-CODE HAS NOT SET.");
		} else {
			sb.append(" CENTER-CDOE CERTIFICATION ERROR. [JFT]:CENTER-CODE=<");
			sb.append(station);
			sb.append("> [RECEIVED]:CENTER-CODE=<");
			sb.append(recvStation);
			sb.append(">");
		}
		return new String(sb);
	}

	/**
	 * このクラスのメンバを初期化する.
	 */
	@Override
	public void clear() {
		super.clear();
		station		= null;
		recvStation	= null;
	}
}
