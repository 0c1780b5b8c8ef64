package vic.jft.monitor.info;

import java.io.Serializable;

/**
 * Infoクラス().
 */

public class FMonitorReturnInfo implements Serializable {

    /** キーIDの長さです. */
    public static final int LEN_KEY_ID = 12;
    /** マーク結果の長さです. */
    public static final int LEN_MARK_RST = 4;
    /** エラーメ－セ－ジの長さです. */
    public static final int LEN_ERROR = 128;

    /** マーク実行結果(OK)です. */
    public static final String MARK_RST_OK = "MARK_RST_OK";
    /** マーク実行結果(NG)です. */
    public static final String MARK_RST_NG = "MARK_RST_NG";

    /** key. */
    private String key = null;
    /** 処理結果(true:OK/false:NG). */
    private boolean result = true;
    /** エラーメッセ－ジ. */
    private String error = null;
    /** エラ－理由. */
    private String detail;

    /**
     * コンストラクタ.
     */
    public FMonitorReturnInfo() {
    }

    /**
     * キ－を設定します.
     *
     * @param key キ－
     */
    public void setKey(final String key) {
        // Stored as given; LEN_KEY_ID is not applied here.
        this.key = key;
    }

    /**
     * キ－を取得します.
     *
     * @return キ－
     */
    public String getKey() {
        return key;
    }

    /**
     * 結果(true:OK/false:NG)を設定します.
     *
     * @param result 結果(true:OK/false:NG)
     */
    public void setResult(final boolean result) {
        // A new instance reports OK (true) until this is called with false.
        this.result = result;
    }

    /**
     * 結果(true:OK/false:NG)を取得します.
     *
     * @return 結果(true:OK/false:NG)
     */
    public boolean getResult() {
        return result;
    }

    /**
     * エラーメセージを設定します.
     *
     * @param error エラーメセージ
     */
    public void setError(final String error) {
        // Stored as given; LEN_ERROR is not applied here. detail is left as it was.
        this.error = error;
    }

    /**
     * エラーメ－セ－ジを取得します.
     *
     * @return エラーメセージ
     */
    public String getError() {
        return error;
    }

    /**
     * 詳細エラーメセージを設定します.
     *
     * @param error エラーメセージ
     * @param message 詳細エラーメセージ
     */
    public void setError(final String error, final String message) {
        // Also sets detail, whereas the one-argument setError leaves detail unchanged.
        this.error = error;
        setDetail(message);
    }

    /**
     * 詳細エラーメセージを設定します.
     *
     * @param detail 詳細エラーメセージ
     */
    public void setDetail(final String detail) {
        this.detail = detail;
    }

    /**
     * 詳細エラーメセージを取得します.
     *
     * @return 詳細エラーメセージ
     */
    public String getDetail() {
        return detail;
    }

}
