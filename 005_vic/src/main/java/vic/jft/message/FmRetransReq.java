/*
 * Retransmission request message that wraps the FmSFileEndReq to resend, together with the AO name
 * the resend comes from. The constructor sets the command and marks the message complete before
 * storing both values.
 */
package vic.jft.message;

/**
 * 再送要求電文
 */
public class FmRetransReq extends FmBaseMsg {

    private static final long serialVersionUID = 2313701623078379049L;

    public static  final String RETRANS_REQ = "RETRANS_REQ";

    /**
     * SFileEndを保持
     */
    private FmSFileEndReq msg;

    private String aplAoNm;

    /**
     * コンストラクタ
     *
     * @param msg FmSFileEndReq SFileEndReq
     * @param aplAoNm 　再送元AO名
     */
    public FmRetransReq(FmSFileEndReq msg,String aplAoNm) {
        // The command and complete flag are set first through the base setters, then the payload
        // is stored.
        setCommand(RETRANS_REQ);
        setComplete(true);
        // Stores the given reference, not a copy, so later changes to the end request are seen
        // through getSFileEndReq.
        setSFileEndReq(msg);
        setAplAoNm(aplAoNm);
    }

    /**
     * SFileEndを設定
     *
     * @param msg SFileEndReq
     */
    public void setSFileEndReq(FmSFileEndReq msg) {
        this.msg = msg;
    }

    /**
     * SFileEndを返す
     *
     * @return SFileEnd
     */
    public FmSFileEndReq getSFileEndReq() {
        return msg;
    }

    public void setAplAoNm(String aplAoNm) {
        this.aplAoNm = aplAoNm;

    }

    public String getAplAoNm() {
        return aplAoNm;
    }
}
