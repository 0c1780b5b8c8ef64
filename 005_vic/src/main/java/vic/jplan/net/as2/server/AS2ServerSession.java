package vic.jplan.net.as2.server;

import java.io.InputStream;
import java.util.HashMap;

import vic.jplan.net.as2.AS2Session;

/**
 * ＡＳ２サーバ側のセッションクラスです。
 * @see vic.jplan.net.as2.AS2Session
 */
public class AS2ServerSession extends AS2Session
{
    private HashMap<String, String> headers = null;
    private boolean isRequest = true;
    private InputStream is = null;
    private String serviceURL = null;
    private Object aplInfo = null;

    /**
     * インスタンスを作成します。
     */
    protected AS2ServerSession() {
        // Used for response sessions: isRequest is false, the header map is empty and there is no
        // input stream.
        isRequest = false;
        headers =new HashMap<String, String>();
    }

    /**
     * インスタンスを作成します。
     * @param headers HTTPヘッダ
     * @param is 入力ストリーム
     */
    public AS2ServerSession(HashMap<String, String> headers, InputStream is) {
        super(headers);
        // The caller's map is kept by reference, so later changes to it are visible here.
        this.headers = headers;
        this.is = is;
    }

    /**
     * これがリクエストかどうかを返します。
     * @return リクエストの場合は true を返します。
     */
    public boolean isRequest() {
        return isRequest;
    }

    /**
     * HTTPヘッダをセットします。
     * @param headers HTTPヘッダ
     */
    protected void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * HTTPヘッダを返します。
     * @return HTTPヘッダ
     */
    @Override
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * 指定したヘッダ名称のヘッダを検索し、値を返します。
     * @param name ヘッダ名。
     * @return ヘッダ値
     */
    @Override
    public String getHeader(String name) {
        // A null map yields null instead of throwing; lookup is an exact, case-sensitive key
        // match.
        if (headers == null) {
            return null;
        }
        return headers.get(name);
    }

    /**
     * 入力ストリームをセットします。
     * @param is 入力ストリーム。
     */
    protected void setInputStream(InputStream is) {
        this.is = is;
    }

    /**
     * 入力ストリームを返します。
     * @return 入力ストリーム。
     */
    public InputStream getInputStream() {
        return is;
    }

    /**
     * ＡＳ２サービスのURLを設定します。
     * @param serviceURL ＵＲＬ文字列。
     */
    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    /**
     * ＡＳ２サービスのURLを返します。
     * @return ＵＲＬ文字列。
     */
    public String getServiceURL() {
        return serviceURL;
    }

    /**
     * アプリケーション情報を設定します。
     * @param aplInfo アプリケーション情報
     */
    public void setAPLInfo(Object aplInfo) {
        this.aplInfo = aplInfo;
    }

    /**
     * アプリケーション情報を取得します。
     * @return アプリケーション情報
     */
    public Object getAPLInfo() {
        return aplInfo;
    }

}
