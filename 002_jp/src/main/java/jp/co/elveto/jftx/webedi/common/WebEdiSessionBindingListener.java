/*
 * Session binding listener that logs when it is bound to an HTTP session and, on unbinding, runs a
 * session end operator for the stored login user. The operator class is named by the
 * "endopr.class" entry of the message resources and created by reflection, so it must implement
 * SessionEndOperator and have a no-argument constructor.
 */
package jp.co.elveto.jftx.webedi.common;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;

/**
 * <p>セッションバインドリスナ。
 * </p>
 */
public class WebEdiSessionBindingListener implements HttpSessionBindingListener {

    /** ログイン者情報 */
    private LoginUserInfo userInfo;
    /** メッセージリソースオブジェクト */
    private MessageResources mess = null;

    /**
     * コンストラクタ。
     *
     * @param mess  MessageResourcesオブジェクト
     * @param info  LoginUserInfo ログイン者情報
     */
    public WebEdiSessionBindingListener(
        MessageResources mess,
        LoginUserInfo info) {

        this.mess = mess;
        this.userInfo = info;

    }

    /**
     * バインド時の処理
     *
     * @param event HttpSessionBindingEvent
     */
    public void valueBound(HttpSessionBindingEvent event) {

        // セッションスタート
        LoggerManager.getTracer().info(
            LoggerManager.createMessage(
                null,
                "WebEdiSessionBindingListener",
                "valueBound : Start session"));
    }

    /**valueUnbound
     *
     * @param event HttpSessionBindingEvent
     */
    public void valueUnbound(HttpSessionBindingEvent event) {

        // セッションクリア処理開始
        String userId = this.userInfo.getUserId();
        // userInfo must be non-null by unbind time, because its user id is read before any
        // logging.
        LoggerManager.getTracer().info(
            LoggerManager.createMessage(
                userId,
                "WebEdiSessionBindingListener",
                "valueUnBound : session end."));

        SessionEndOperator sesEndOpe = null;
        try {
            // 設定されたクラス名からセッション終了処理クラスを生成する
            sesEndOpe = (SessionEndOperator)Class.forName(mess.getMessage("endopr.class"))
                            .getDeclaredConstructor().newInstance();
            // A new operator is created on every unbind and receives whatever user info is stored
            // at that moment, including one replaced through setLoginUserInfo.
            sesEndOpe.execute(this.userInfo,mess);
        } catch(Exception e) {
            // Any exception from lookup, instantiation or execute is logged with the configured
            // class name and not rethrown, so the final session-end log still runs.
            String key =  "Create SessionEndOperator クラス名=" + mess.getMessage("endopr.class");
            // セッションクリア処理失敗
            LoggerManager.getTracer().error(
                LoggerManager.createMessage(
                        userId,
                        "WebEdiSessionBindingListener",
                        key),
                e);
        }

        // セッションエンド
        LoggerManager.getTracer().info(
            LoggerManager.createMessage(
                    userId,
                    "WebEdiSessionBindingListener",
                    "session End....."));
    }

    public void setLoginUserInfo(LoginUserInfo info) {
        this.userInfo = info;
    }

    public LoginUserInfo getLoginUserInfo() {
        return this.userInfo;
    }

}
