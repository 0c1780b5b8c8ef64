/*
 * Builds the warning text for a password mismatch or an unset password, with every password
 * replaced by a fixed mask before it reaches output. The no-argument constructor leaves both
 * passwords null and selects JFTCM414W; the two-argument one selects JFTCM415W and keeps both
 * values. A null local password is the switch that picks the short "HAS NOT SET" text in
 * getMessage and suppresses the extra fields in appendMessage.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM414W and JFTCM415W
 *
 */
public class JFTJCAPasswordError extends JFTCOMAOMainMessage {

    private String password = null;
    private String recvPassword = null;

    /**
     *  パラメータなしコンスタラクタ(送信センター側)
     */
    public JFTJCAPasswordError() {
        super("JFTCM414W");
    }
    /**
     *  パラメータありコンスタラクタ(受信センター側)
     * @param password ローカルマシンのパスワード
     * @param recvPassword パートナーマシンのパスワード
     */
    public JFTJCAPasswordError(String password,String recvPassword) {
        super("JFTCM415W");
        this.password = password;
        this.recvPassword = recvPassword;
    }

    @Override
    public void appendMessage(StringBuffer sb) {
        // Only the local password is tested; a null recvPassword still passes through mask, which
        // returns null, and StringBuffer appends that as "null", giving ",********,null".
        if (password != null){
            sb.append(",");
            sb.append(mask(password));
            sb.append(",");
            sb.append(mask(recvPassword));
        }
    }

    /**
     * JFTCM414WもしくはJFTCM415Wのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        if (password == null){
            sb.append(" PASSWORD(CENTER-ACT) HAS NOT SET.");
        }
        else {
            sb.append(" PASSWORD CERTIFICATION ERROR. [JFT]:PASSWORD(TERM-ACT)=<");
            sb.append(mask(password));
            sb.append("> [RECEIVED]:PASSWORD=<");
            sb.append(mask(recvPassword));
            sb.append(">");
        }
        return new String(sb);
    }

    /**
     * パスワードを伏せ字に置き換える
     * @param value パスワード
     * @return 伏せ字(nullの場合はnull)
     */
    private static String mask(String value) {
        // The mask has the same length whatever the password is, so output never reveals the
        // password's length.
        return (value == null) ? null : "********";
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        password = null;
        recvPassword = null;
    }
}
