package vic.jplan.net.as2.server;

/**
 * セッションリスナーです。
 */
public interface AS2SessionListener {
    /**
     * セッション開始を通知します。
     * @param req   リクエスト
     */
	void sessionOpened(AS2ServerSession req) throws Exception;

    /**
     * セッション終了を通知します。
     * @param res   レスポンス
     * @param req   リクエスト
     */
    void sessionClosed(AS2ServerSession res, AS2ServerSession req);

    /**
     * エラー発生を通知します。
     * @param res   レスポンス
     * @param req   リクエスト
     * @param error エラー情報
     */
    void sessionError(AS2ServerSession res, AS2ServerSession req, Throwable error);
}
