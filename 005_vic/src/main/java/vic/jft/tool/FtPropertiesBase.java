package vic.jft.tool;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 各処理コマンドの引数をプロパティから取得するための抽象クラス<br>
 * プロパティインスタンスの出力形式は以下の形式となる<br>
 * PropFileName=ファイル名, Properties=[KEY1=VALUE1, KEY2=VALUE2, ...]<br>
 * <pre>
 * メソッド一覧<br>
 * [各読み込みごとの個別処理メソッド]<br>
 * １．プロパティファイル名の設定・取得<br>
 * ２．読み込んだ段階でメモリー上にプロパティを保持するクラスの管理<br>
 * ３．プロパティファイルの読み込み(サブクラスにて使用するファイルに合わせて実装)<br>
 * [クラスの各メソッドで共通に実行]<br>
 * ４．プロパティから値を取得(上書き可能)<br>
 * </pre>
 */
public abstract class FtPropertiesBase {

    // 共通処理用内部クラス定数 
    protected static final String STR_SPACE = " ";
    protected static final String STR_COMMA = ",";
    protected static final String STR_EQUAL = "=";

    // プロパティファイル名
    private String propFileName = null;

    // プロパティを保持 
    private Hashtable propTable = new Hashtable();

    /**
     * インスタンス作成
     */
    public FtPropertiesBase() {}

    /**
     * インスタンス作成
     * 
     * @param propFileName プロパティファイル名
     */
    public FtPropertiesBase(String propFileName) {
        setPropFileName(propFileName);
    }

    /**
     * プロパティファイル名を設定
     * 
     * @param propFileName プロパティファイル名
     */
    public void setPropFileName(String propFileName) {
        this.propFileName = propFileName;
    }

    /**
     * プロパティファイル名を取得
     * 
     * @return プロパティファイル名
     */
    public String getPropFileName() {
        return this.propFileName;
    }

    /**
     * プロパティのエントリーに対する値を設定
     * 
     * @param key キー文字列
     * @param value 値
     * @return 以前の値
     */
    public String setProperty(String key, String value) {
        // Hashtable rejects null keys and values, so a null value here throws
        // NullPointerException. Returns null when the key was not present before.
        return (String) propTable.put(key, value);
    }

    /**
     * 指定されたキーに対しプロパティの値を取得
     * 
     * @param key キー
     */
    public String getProperty(String key) {
        return getProperty(key, null);
    }

    /**
     * 指定されたキーに対しプロパティの値を取得
     * 
     * @param key キー文字列
     * @param def キーに対応しない場合の値
     */
    public String getProperty(String key, String def) {
        String value = (String) propTable.get(key);
        // Stored values are never null, so null from get only means the key is absent.
        return value == null ? def : value;
    }


    /**
     * 指定されたキーのプロパティを削除する
     * 
     * @return 削除された値
     */
    public String removeProperty(String key) {
        return (String) propTable.remove(key);
    }

    /**
     * プロパティのキーの列挙を返す
     * 
     * @return プロパティ内のキーの列挙
     */
    public Enumeration keys() {
        return propTable.keys();
    }

    /**
     * データーの内部を表示
     *
     * @return プロパティの内部内容
     */
    public String toString() {
        StringBuffer toStr = new StringBuffer();
        toStr.append("PropFileName=");
        toStr.append(getPropFileName());
        toStr.append(", Properties=[");
        // tmpLen marks where the first entry starts, so that only its leading ", " is dropped.
        // With a=1 and b=2 the text becomes "[a=1, b=2]", and an empty table prints "[]". Entry
        // order follows Hashtable enumeration, not insertion order.
        int tmpLen = toStr.length();
        Enumeration keys = keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            toStr.append(STR_COMMA);
            toStr.append(STR_SPACE);
            toStr.append(key);
            toStr.append(STR_EQUAL);
            toStr.append(propTable.get(key));
        }
        // 先頭の区切り文字(", ")を削除
        if (toStr.length() > tmpLen) {
            toStr.delete(tmpLen, tmpLen + 2);
        }
        toStr.append("]");
        return toStr.toString();
    }

    /**
     * Stringが、null値の場合に、空文字に変更。nullでない場合は対象文字列を返す<br>
     * 
     * @return 空文字：事前の文字列がNULL値、対象文字列：事前の文字列がNULL値以外
     */
    protected String convEmp(String str) {
        // The register base uses this so that missing keys can be tested by length alone.
        return str == null ? "" : str;
    }

    /**
     * プロパティの読み込み ロードできなかった場合には、その理由が例外で投げられる
     */
    public abstract void load() throws Exception;
}
