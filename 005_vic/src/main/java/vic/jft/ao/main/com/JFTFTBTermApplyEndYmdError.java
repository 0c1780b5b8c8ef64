/*
 * Warning for a term whose apply-end date is already past, storing the current date and the
 * apply-end date exactly as passed. appendMessage adds both as comma-prefixed fields in that
 * order. getMessage shows each in angle brackets on its own line, and clear nulls both.
 */
package vic.jft.ao.main.com;

/**
 * ファイル交換の適用終了日が過去の場合のエラー。
 */
public class JFTFTBTermApplyEndYmdError extends JFTCOMAOMainMessage {

    private String currentYmd = null;
    private String aplEndYmd = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBTermApplyEndYmdError(String currentYmd, String aplEndYmd, boolean isTermAct) {
        // isTermAct true gives JFTCM119W, and false gives JFTCM118W.
        super(isTermAct ? "JFTCM119W" : "JFTCM118W");
        this.currentYmd = currentYmd;
        this.aplEndYmd = aplEndYmd;
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(currentYmd);
        sb.append(",");
        sb.append(aplEndYmd);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append("\nTERM APPLY-END-DATE IS PAST.\nCURRENT-YMD=<");
        sb.append(currentYmd);
        sb.append(">\nAPPLY-END-YMD=<");
        sb.append(aplEndYmd);
        sb.append(">");
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        currentYmd = null;
        aplEndYmd = null;
    }
}
