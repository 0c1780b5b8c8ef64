/*
 * Keeps the application locale settings in static fields shared by all instances. Constructing it
 * with a properties file name reads language.default and language.supported through
 * WebediProperties. getLocale and getSelect turn a language id into a Locale only when the JVM
 * lists that exact id among its available locales, and otherwise return currentLocale. setLocale
 * stores a chosen locale in the HTTP session.
 */
package jp.co.elveto.jftx.webedi.common;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * LocaleManager<br>
 *    ロケール設定
 */
public class LocaleManager {

    // プロパティキー
    private String DEFAULT          = "language.default";
    private String SUPPORT          = "language.supported";

    // 言語リスト
    private static String    defaultLang;
    /**
     * Stays null until initialize reads a non-empty language.supported value; getSupport returns
     * this same array, not a copy.
     */
    private static String[]  supportLang;

    // ロケールリスト
    private static Hashtable table  = new Hashtable();
    /**
     * Starts as the JVM default and is replaced only when the configured default language is
     * available.
     */
    public  static Locale currentLocale = Locale.getDefault();

    /**
     * コンストラクタ<br>
     */
    public LocaleManager() {
    }

    public LocaleManager(String fileName) {
    	initialize(fileName);
    }
	
    /**
     * デフォルトの言語を取得する
     * @return Locale ロケールクラス
     */
    public static Locale getLocale() {     
        if ( isAvailable(defaultLang) ) {
            return toLocale(defaultLang);
        }
        return currentLocale;
    }

    /**
     * サポートする言語のリストを取得する
     * @return String[]
     */
    public static String[] getSupport() {
        return supportLang;
    }

    /**
     * 選択した言語ロケールを取得する
     * @param (String) 言語
     * @return Locale 言語ロケール
     */
    public static Locale getSelect(String lc) {
        if ( isAvailable(lc) ) {
            return toLocale(lc); 
        }
        return currentLocale; 
    }

    /**
     * ロケールをセッションに保存する
     * @param (HttpSession) セッションオブジェクト
     * @param (Locale)      国際オブジェクト
     */
    public static void setLocale(HttpSession session, Locale locale) {
        // The attribute name is the one Struts 1 reads for the session's locale.
        session.setAttribute("org.apache.struts.action.LOCALE", locale);
    }

    /**
     * "ja_JP" の形の言語識別子からロケールを作る
     */
    private static Locale toLocale(String lc) {
        // The limit of 3 keeps any further underscores in the variant: "ja_JP" gives language ja
        // and country JP, while "en_US_A_B" gives variant "A_B".
        String[] parts = lc.split("_", 3);
        return parts.length == 1 ? new Locale(parts[0])
            : parts.length == 2 ? new Locale(parts[0], parts[1])
            : new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * Java環境に選択言語が存在するかチェックする
     * @param (String) 言語識別子
     * @return boolean
     */
    private static boolean isAvailable(String locale) {
        if ( locale !=null && locale.length()>0 ) {
            Locale[] lc = Locale.getAvailableLocales();
            HashMap buffer = new HashMap();
            for (int i=0; i<lc.length; i++) {
                  // Keys are Locale.toString() forms such as "ja_JP", so the match is exact and
                  // case-sensitive: "ja_jp" is not found.
                  buffer.put(lc[i].toString(), lc[i]);
            }
            if ( buffer.containsKey(locale) ) {
                return true;
            }
        }

        return false;
    }


    /**
     * ロケールを設定する
     * @param fileName プロパティファイル
     */
    public void initialize(String fileName) {
        WebediProperties prop = null;
        try {
            prop = new WebediProperties(fileName);
            if ( prop !=null ) {

                // デフォルトの言語設定を取得する
                defaultLang = WebediProperties.getProperty(DEFAULT);
                if ( isAvailable(defaultLang) ) {
                    currentLocale = toLocale(defaultLang);
                }

                // サポート言語リストの取得
                String sp = WebediProperties.getProperty(SUPPORT);
                if ( sp != null && sp.length()>0 ) {
                    // The list is split on commas only, with no trimming, so "ja, en" yields "ja"
                    // and " en".
                    supportLang = sp.split(","); 
                }                              
            }

        } catch(Exception ex) {
            // The exception is logged and not rethrown; settings already stored before the failure
            // stay in place.
            LoggerManager.getTracer().fatal(
                LoggerManager.createMessage(
                    null, "LocaleManager ",
                    "could not open properties file." + fileName),
                    ex);
        }
    }


}
