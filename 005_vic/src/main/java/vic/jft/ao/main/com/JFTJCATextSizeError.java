/*
 * Builds the JFTCM423W warning for a record size that does not divide evenly by the text size.
 * Both sizes are stored as decimal strings at construction, and appendMessage emits the data item,
 * text length and record length in that order.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM423W
 * 
 */
public class JFTJCATextSizeError extends JFTCOMAOMainMessage {

	private String	dataItem = null;
	private String	textLength = null;
	private String	recordLength = null;
    
	/**
	 * Constructor.
	 * @param dataItem
	 * @param textSize
	 * @param recordSize
	 */
	public JFTJCATextSizeError(String dataItem, int textSize, int recordSize) {
		super("JFTCM423W");
		this.dataItem		= dataItem;
		this.textLength		= Integer.toString(textSize);
		this.recordLength	= Integer.toString(recordSize);
	}
    
	@Override
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(dataItem);
		sb.append(",");
		sb.append(textLength);
		sb.append(",");
		sb.append(recordLength);
	}

	/**
	 * JFTCM423Wのメッセージを生成する.
	 */
	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer(120);
		// The code is written here as a literal instead of being taken from getLogCode(). The
		// record length comes before the text length, the reverse of the order used for the
		// appended fields.
		sb.append("JFTCM423W RECORD-SIZE ");
		sb.append(recordLength);
		sb.append("IS NOT MULTIPLE OF TEXT-SIZE ");
		sb.append(textLength);
		sb.append(". DATA-ITEM=");
		sb.append(dataItem);
		return new String(sb);
	}

	/**
	 * このクラスが所持しているデータを初期化する.
	 */
	@Override
	public void clear() {
		super.clear();
		dataItem		= null;
		textLength		= null;
		recordLength	= null;
	}
}
