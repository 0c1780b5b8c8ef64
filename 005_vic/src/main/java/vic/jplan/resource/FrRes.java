/*
 * Caches one localized message source per namespace in a static Hashtable, keyed by the namespace
 * plus ".LocalStrings", and builds a FrResProp the first time a namespace is asked for.
 * getValue(ns, key) goes through get. get first looks up the key without a lock, then repeats the
 * lookup inside a synchronized block, so two threads racing on a new namespace store only one
 * instance. clear empties the cache so that later calls rebuild the sources. The static block
 * registers a FrResObserver with LocaleManager when the class loads.
 */
package vic.jplan.resource;

import java.util.Hashtable;

/**
 * フレームワークリソースクラス
 */
public abstract class FrRes {

    // 言語別リソース保持フィールド
    private static Hashtable resources = new Hashtable();

    // リソースファイル名
    private static final String LOCAL_FILE_NAME = "LocalStrings";

    /**
     * ロケール監視リスナー登録
     */
    static {
        // ロケールウォッチャーオブザーバ登録
        LocaleManager.addObserver(new FrResObserver());
    }

    /**
     * 言語&国別メッセージ文字列取得（抽象メソッド）
     *
     * @param key キー
     * @return メッセージ文字列
     */
    public abstract String getValue(String key);

    /**
     * 言語&国別メッセージ文字列取得。
     * フレームワーク用のリソースファイル中からロケールに対応した文字列を返す。
     *
     * @param ns 名前スペース
     * @param key キー
     * @return メッセージ文字列
     */
    public static String getValue(String ns, String key) {
        FrRes fr = get(ns);
        if (fr == null) {
            // An unknown namespace gives an empty string rather than null, so callers can use the
            // result directly.
            return new String();
        } else {
            return fr.getValue(key);
        }
    }

    /**
     * リソースクラス取得。
     * リソースファイルからリソースクラスを取得して返す。
     * 該当するリソースファイルがみつからない場合は、nullを返す。
     * 文言取得時のエラーハンドリングは呼び出し元で行う。
     *
     * @param ns 名前スペース
     * @return 言語国別リソースクラス
     */
    public static FrRes get(String ns) {
        // リソースキーを生成
        String rsKey = ns + "." + LOCAL_FILE_NAME;

        // 設定済みリソースファイルが存在するばあい
        if (resources.containsKey(rsKey)) {

            // リソースクラスを返し、メソッドから抜ける
            return (FrRes) resources.get(rsKey);
        }

        // リソースクラス登録処理（同期処理を行う）
        synchronized (resources) {

            // 再度、存在チェックを行う
            if (resources.containsKey(rsKey)) {
                // Another thread may have built this entry while this one waited for the lock;
                // returning it keeps a single instance per key.
                return (FrRes) resources.get(rsKey);
            }

            // 該当するリソースファイルがみつからない場合は、nullを返す
            FrRes fr = null;
            try {
                // For ns "security" the key is "security.LocalStrings". FrResProp catches its own
                // bundle lookup failures, so a missing bundle usually still yields an instance
                // here, which is cached and answers every key with an empty string.
                fr = new FrResProp(rsKey);
            } catch (Exception e) {
                // 取得エラーは出力しない。
            }
            if (fr == null) {
                return null;
            }

            // 作成したリソースファイルを設定
            resources.put(rsKey, fr);
            return fr;
        }
    }

    /**
     * Cached sources keep the bundle they loaded at construction; after clear, each namespace is
     * rebuilt with the locale that is current at its next get.
     */
    public static void clear() {
        // リソースクラス登録処理（同期処理を行う）
        synchronized (resources) {
            // 登録済みリソースファイルをクリアする。
            resources.clear();
        }
    }
}
