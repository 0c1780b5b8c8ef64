/*
 * Warning for a term whose apply-start date has not yet arrived, keeping the current date and the
 * apply-start date as given, with no checking or reformatting. appendMessage emits the current
 * date and then the start date after commas. getMessage lists them in angle brackets under a fixed
 * heading, and clear nulls both.
 */
package vic.jft.ao.main.com;

/**
 * ファイル交換の適用開始日が未到来の場合のエラー。
 */
public class JFTFTBTermApplyStartYmdError extends JFTCOMAOMainMessage {

    private String currentYmd = null;
    private String aplStrYmd = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBTermApplyStartYmdError(String currentYmd, String aplStrYmd, boolean isTermAct) {
        super(isTermAct ? "JFTCM117W" : "JFTCM116W");
        this.currentYmd = currentYmd;
        this.aplStrYmd = aplStrYmd;
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(currentYmd);
        sb.append(",");
        sb.append(aplStrYmd);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append("\nTERM APPLY-START-DATE DOES NOT PAST.\nCURRENT-YMD=<");
        sb.append(currentYmd);
        sb.append(">\nAPPLY-START-YMD=<");
        sb.append(aplStrYmd);
        sb.append(">");
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        currentYmd = null;
        aplStrYmd = null;
    }
}
