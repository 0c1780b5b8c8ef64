/*
 * Warning for a registration count above its maximum. Both int counts are converted to decimal
 * strings at construction, so the message methods only append text. The log code comes from
 * isTermAct and isSend. appendMessage adds the maximum and then the registered count after commas,
 * and clear nulls both.
 */
package vic.jft.ao.main.com;

/**
 * 特定ファイルの登録件数が最大を超えた場合のエラー。
 */
public class JFTFTBTermCountOverError extends JFTCOMAOMainMessage {

    private String maxCnt = null;
    private String registCnt = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBTermCountOverError(int maxCnt, int registCnt, boolean isTermAct, boolean isSend) {
        // For example, isTermAct false with isSend true selects JFTCM144W.
        super(isTermAct
                          ? (isSend ? "JFTCM146W" : "JFTCM147W")
                          : (isSend ? "JFTCM144W" : "JFTCM145W"));
        this.maxCnt = Integer.toString(maxCnt);
        this.registCnt = Integer.toString(registCnt);
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(maxCnt);
        sb.append(",");
        sb.append(registCnt);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append("\nTERM REGIST COUNT OVER.\nMAX CNT=");
        sb.append(maxCnt);
        sb.append("\nREGIST CNT=");
        sb.append(registCnt);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        maxCnt = null;
        registCnt = null;
    }
}
