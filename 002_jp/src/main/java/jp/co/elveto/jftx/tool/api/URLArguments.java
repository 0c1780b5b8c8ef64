/*
 * Declares the -url and -domain command options on top of ArgumentsBase and reports whether each
 * was given and its value. initialize must run before the has and get methods, since both options
 * start as null.
 */
package jp.co.elveto.jftx.tool.api;

import vic.jplan.util.command.ArgumentsBase;
import vic.jplan.util.command.Option;

/**
 * URL・ドメイン名を受け付けるコマンド引数クラス。
 */
public class URLArguments extends ArgumentsBase {

    /*===================================================
     変数宣言部
    ===================================================*/
    /**
     * URL
     */
    protected Option url = null;

    /**
     * ドメイン名
     */
    protected Option domain = null;

    /*===================================================
     初期化処理
    ===================================================*/
    /**
     * Creates a new instance of Arguments
     * @param cmdname コマンド名
     * @param args コマンド引数
     */
    public URLArguments(String cmdname, String[] args) {
        super(cmdname, args);
    }

    /*===================================================
     処理
    ===================================================*/
    /**
     * 引数定義の初期化を行う。
     */
    public void initialize() {
        // Each option is registered with the base class through add, with its expected-value label
        // (URL or DOMAIN).
        url = new Option("-url");
        url.setExp("URL");
        this.add(url);

        domain = new Option("-domain");
        domain.setExp("DOMAIN");
        this.add(domain);
    }

    /**
     * URLの指定があるか。
     * @return URL指定の有無
     */
    public boolean hasURL() {
        if (url.isSet()) {
            return true;
        } else {
            return false;
        }
    }

    public String getURL() {
        // Returns the value held by the Option; callers check hasURL first to know whether one was
        // given.
        return url.getValue();
    }

    /**
     * ドメイン名の設定があるか。
     * @return ドメイン名の設定の有無
     */
    public boolean hasDomain() {
        if (domain.isSet()) {
            return true;
        } else {
            return false;
        }
    }

    public String getDomain() {
        return domain.getValue();
    }

}
