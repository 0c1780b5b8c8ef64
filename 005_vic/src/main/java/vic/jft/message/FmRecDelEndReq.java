/*
 * Message that reports the end of delete or extract processing. It carries a detail code, and the
 * success or failure result code is derived from that detail. The constructor tags it
 * DELETE_REC_END.
 */
package vic.jft.message;

public class FmRecDelEndReq extends FmRecDelBase {

    private static final long serialVersionUID = 2931906402711078039L;

    /**
     * 
     * 削除，取り出し結果を伝える電文
     * 
     * 削除，取り出しエンド電文
     */

    public static final String DELETE_REC_END = "DELETE_REC_END";

    // 結果コード
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;

    // 詳細
    public static final String EXE_END = "20";
    public static final String ENV_ERROR = "31";
    public static final String DB_ERROR = "32";
    public static final String ELSE_ERROR = "99";

    private String detail = null;


    
    /**
     * コンストラクタ
     */
    public FmRecDelEndReq() {
        setCommand(DELETE_REC_END);
    }

    /**
     * Computes the result rather than storing it: detail EXE_END ("20") gives SUCCESS (0). Any
     * other detail, including null or DB_ERROR ("32"), gives FAILED (-1).
     */
    public int getResultCd() {
        if (EXE_END.equals(detail)) {
            // 詳細が正常終了:正常
            return SUCCESS;
        } else {
            // 詳細が正常終了以外:異常
            return FAILED;
        }
    }
    
    public void setDetail(String str) {
        this.detail = str;
    }
    
    public String getDetail() {
        return this.detail;
    }
    
    
}
