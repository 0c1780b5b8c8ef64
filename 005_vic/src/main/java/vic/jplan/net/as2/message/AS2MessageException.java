package vic.jplan.net.as2.message;

import vic.jplan.net.as2.AS2Exception;

/**
 * AS2 電文メッセージビルドのエラークラス
 */
public class AS2MessageException extends AS2Exception {
    /**
     * コンストラクタ
     * @param code エラーコード
     */
    public AS2MessageException(String code) {
        super(code);
    }
    /**
     * コンストラクタ
     * @param code エラーコード
     * @param embedStr 埋め込む文字列
     */
    public AS2MessageException(String code, String embedStr) {
        super(code, embedStr);
    }
    /**
     * コンストラクタ
     * @param code エラーコード
     * @param th Throwable
     */
    public AS2MessageException(String code, Throwable th) {
        super(code, th);
    }
    /**
     * コンストラクタ
     * @param code エラーコード
     * @param embedStr 埋め込む文字列
     * @param th Throwable
     */
    public AS2MessageException(String code, String embedStr, Throwable th) {
        super(code, embedStr, th);
    }
}
