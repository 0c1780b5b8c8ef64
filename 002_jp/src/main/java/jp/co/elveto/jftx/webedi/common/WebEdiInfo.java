/*
 * A session-held map that stores three screen state objects (login user info, search info and
 * process-management session info) under fixed string keys, with typed get, set, remove and init
 * wrappers over the inherited HashMap operations. The constructor initialises all three, so a new
 * instance already holds a fresh object under each key. toString renders every entry, including
 * any added directly through the map API.
 */
package jp.co.elveto.jftx.webedi.common;

import java.util.HashMap;
import java.util.Iterator;

import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;

/**
* WebEdi共通情報クラス。
* WebEdiシステム共通情報を保持する。
* <pre>
*    Session内保持されたよう、クラスが継承する
* </pre>
*
*/
public class WebEdiInfo extends HashMap {
    // ログインユーザ情報Objectキー値
    private static final String LOGINUSER_INFO = "LoginUserInfo";
    private static final String SEARCH_INFO = "SearchInfo";
    private static final String PROCMNGSESSION_INFO = "ProcMngSessionInfo";

    /**
     * コンストラクタ。
     * クラス変数初期化。
     */
    public WebEdiInfo() {
        // WebEdi画面情報を初期化する
        initSearchInfo();
        initLoginUserInfo();
        initProcMngSessionInfo();
    }

    /**
     * 処理管理画面セッション情報をセットする。
     * @param info  ProcMngSessionInfo 処理管理画面セッションクラス
     */
    public void setProcMngSessionInfo(ProcMngSessionInfo info) {
        put(PROCMNGSESSION_INFO, info);
    }

    /**
     * 処理管理画面セッション情報を取得する。
     * @return  ProcMngSessionInfo  処理管理画面セッションクラス
     */
    public ProcMngSessionInfo getProcMngSessionInfo() {
        // The cast throws ClassCastException if another type was put under this key through the
        // inherited put; the result is null once the entry is removed.
        return (ProcMngSessionInfo) get(PROCMNGSESSION_INFO);
    }

    /**
     * 処理管理画面セッション情報を初期化する。
     */
    public void initProcMngSessionInfo() {
        setProcMngSessionInfo(new ProcMngSessionInfo());
    }

    /**
     * ログインユーザ情報をセットする。
     * @param info  LoginUserInfo ログインユーザ情報
     */
    public void setLoginUserInfo(LoginUserInfo info) {
        put(LOGINUSER_INFO, info);
    }

    /**
     * ログインユーザ情報を取得する。
     * @return LoginUserInfo ログインユーザ情報
     */
    public LoginUserInfo getLoginUserInfo() {
        return (LoginUserInfo) get(LOGINUSER_INFO);
    }

    /**
     * ログインユーザ情報を削除する。
     */
    public void removeLoginUserInfo() {
        // After this, getLoginUserInfo returns null until the entry is set or initialised again.
        remove(LOGINUSER_INFO);
    }

    /**
     * ログインユーザ情報を初期化する。
     */
    public void initLoginUserInfo() {
        removeLoginUserInfo();
        // Replaces any existing login user with an empty LoginUserInfo; initSearchInfo does the
        // same for SearchInfo.
        setLoginUserInfo(new LoginUserInfo());
    }

    /**
     * Search情報をセットする。
     * @param info  SearchInfo  Search情報
     */
    public void setSearchInfo(SearchInfo info) {
        put(SEARCH_INFO, info);
    }

    /**
     * Search情報を取得する。
     * @return SearchInfo   Search情報
     */
    public SearchInfo getSearchInfo() {
        return (SearchInfo) get(SEARCH_INFO);
    }

    /**
     * Search情報を削除する。
     */
    public void removeSearchInfo() {
        remove(SEARCH_INFO);
    }

    /**
     * Search情報を初期化する。
     */
    public void initSearchInfo() {
        removeSearchInfo();
        setSearchInfo(new SearchInfo());
    }

    /**
     * 文字列取得処理。
     * @return String Hashmap内容
     */
    @Override
    public String toString(){
        String s = "{";
        boolean b = true;
        for (Iterator it = keySet().iterator(); it.hasNext();){
            // Keys are cast to String, so a non-String key added through the inherited put would
            // throw ClassCastException here.
            String key = (String) it.next();
            Object o = get(key);
            String value = null;
            if(o != null){
                value = o.toString();
            }

            // The flag keeps the separator off the first entry, giving "{k1=v1, k2=v2}" in HashMap
            // iteration order; a null value prints as "null".
            if(b){
                s += key + "=" +  value;
                b = false;
            }else{
                s += ", " + key + "=" +  value;
            }
        }
        return s + "}";
    }
}
