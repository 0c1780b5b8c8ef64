/*
 * Wraps one ResourceBundle found under the package prefix plus the key FrRes builds, and answers
 * lookups with empty strings instead of exceptions.
 */
package vic.jplan.resource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * フレームワークプロパティリソースファイルクラス
 */
public class FrResProp extends FrRes {

    // クラスファイル名のパッケージ名
    private static String PREFIX = "vic.jplan.resource.";

    /** プロパティリソースクラス */
    private ResourceBundle rb = null;

    /**
     * コンストラクタ。
     * プロパティリソースを生成する。
     * 現在のロケールで取得できない場合は英語のリソースを利用する。
     *
     * @param fullName リソースキー
     */
    protected FrResProp(String fullName) {

        // リソースバンドルを生成
        try {
            // The bundle is fixed here. For example, key "security.LocalStrings" loads
            // "vic.jplan.resource.security.LocalStrings" for the locale LocaleManager reports now.
            rb = ResourceBundle.getBundle(PREFIX + fullName,
                    LocaleManager.get());
        } catch (Exception ex) {
            try {
                // The English bundle is tried only when the first lookup throws. If both fail, rb
                // stays null and the first exception is the one printed.
                rb = ResourceBundle.getBundle(PREFIX + fullName, Locale.ENGLISH);
            } catch (Exception e) {
                System.out.println(ex);
            }
        }
    }

    /**
     * 言語&国別メッセージ文字列取得。
     * リソースファイル中からキーに対応したメッセージを返す。
     * 戻り値は、入力キーをメッセージファイルで検索した結果のメッセージ文字列を返す。
     * 該当する文字列がない場合や、例外が発生した場合は空文字を返却する
     *
     * @param key キー
     * @return メッセージ文字列
     */
    @Override
    public String getValue(String key) {

        String rsVal = null;
        // A null bundle means both lookups failed, so every key gives an empty string.
        if (rb == null) {
            return new String();
        }

        // リソースファイルからキーに対応するリソース文字列を取得する
        try {
            // A missing key or a null key makes getString throw, and the catch turns that into an
            // empty string.
            rsVal = rb.getString(key);
        } catch (Exception e) {
            return new String();
        }

        return rsVal;
    }
}
