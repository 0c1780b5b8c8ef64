/*
 * Builds the text-count warning from a Jca instance. The constructor picks JFTCM407W when the Jca
 * is a server; otherwise it picks JFTCM405W for a send file or JFTCM406W for a receive file. It
 * also takes a snapshot of the current file's text count as a decimal string, which both
 * getMessage and appendMessage use.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.Jca;

/**
 * JFTCM405W and JFTCM406W and JFTCM407W
 * 
 */
public class JFTJCATextCountError extends JFTCOMAOMainMessage {

	private String textCount = null;			// テキスト件数
    /**
     *  コンスタラクタ
     * @param jca JCAのインスタンス
     */
    public JFTJCATextCountError(Jca jca) {
        super(
        	jca.isServer() ? "JFTCM407W" : (jca.getCurrentFile().isSendFile() ? "JFTCM405W" : "JFTCM406W")
    	);
        // The count is converted at construction time, so later changes to the counter are not
        // reflected; a count of 12 stays "12".
        textCount = Integer.toString(jca.getCurrentFile().getTextCounter().getTextCount());
    }
    
	/**
	 * このクラスのメンバデータ(textCount)をエラーメッセージに付加する
	 * @param sb StringBufferオブジェクト
	 */
	@Override
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(textCount);
	}

    /**
     * JFTCM405W、JFTCM406WもしくはJFTCM407Wのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(50);
        sb.append(getLogCode());
        sb.append(" TEXT-COUNT ERROR. TEXT-COUNT=");
        sb.append(textCount);
        return new String(sb);
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        textCount = null;
    }
}
