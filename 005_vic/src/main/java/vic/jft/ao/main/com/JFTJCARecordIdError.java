/*
 * Builds a record-id warning whose code depends on the first argument, and keeps both arguments
 * for the text. appendMessage adds only the data item, while getMessage also renders the first
 * argument through FuRecordType.convToCFVal.
 */
package vic.jft.ao.main.com;

import vic.jft.util.FuRecordType;

/**
 * JFTCM421W and JFTCM422W
 * 
 */
public class JFTJCARecordIdError extends JFTCOMAOMainMessage {
        
    private String fxVrKbn	= null;
    private String dataItem	= null;
    
    /**
	 * Constructor.
	 * @param fxVrKbn
	 * @param dataItem
	 */
	public JFTJCARecordIdError(String fxVrKbn, String dataItem) {
		// "1" selects JFTCM421W and any other value selects JFTCM422W; calling equals on the
		// literal lets a null argument fall to JFTCM422W instead of throwing.
		super(
			("1".equals(fxVrKbn)) ? "JFTCM421W" : "JFTCM422W");
		this.fxVrKbn	= fxVrKbn;
		this.dataItem	= dataItem;
	}
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(dataItem);
    }

    /**
     * JFTCM421WもしくはJFTCM422Wのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append(" RECORD-ID " + FuRecordType.convToCFVal(fxVrKbn) + " ERROR. [JFT]:DATA-ITEM=<");
        sb.append(dataItem);
        sb.append(">");
        return new String(sb);
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        fxVrKbn = null;
        dataItem = null;
    }
}
