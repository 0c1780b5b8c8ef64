/*
 * Turns the value stored under one key of a data map into SQL literal text, optionally wrapped in
 * single quotes with embedded quotes doubled. Strings, lists, byte arrays, Booleans and other
 * objects each get their own rendering. A null value, an empty string or an empty list yields
 * null, so the caller can tell that the value is absent.
 */
package vic.jplan.db.query;

import java.util.HashMap;
import java.util.List;

import vic.jplan.db.DBException;
import vic.jplan.util.Code;

/**
 * <pre>
 * QueryReplaceStringクラスは、「key=′hoge{0}′」のような文字列の{0}のように
 * 文字列内に置換対象のキーを含む文字列の生成時のみに利用される。
 * </pre>
 */
public class QueryReplaceString {

    // {0}等、置換対象を示すキー
    private String key = null;

    // 文字列生成後に、''で囲う場合はtrueとる
    private boolean quote = false;
    /**
     * When false, a List value raises DBException instead of being joined.
     */
    private boolean list = false;

    /**
     * {0}等、置換対象を示すキーと文字列置換後に、''で囲うかのターゲットのみを保持
     * <p>
     * 
     * @param key
     *            {0}等、置換対象を示すキー
     * @param quote
     *            文字列生成後に、''で囲う場合はtrueとる
     * @param list
     *            リスト型のデーターを許可する場合
     */
    public QueryReplaceString(String key, boolean quote, boolean list) {
        this.key = key;
        this.quote = quote;
        this.list = list;
    }

    /**
     * 対象のキーの値を取得し、''で囲うかなどの指定に合わせて実際の文書字列を生成
     * <p>
     * 
     * @param data
     *            DataBeanより取得したHashMap
     * @return 指定されたキーの値の文字列。Listの場合は要素を「,」で連結し、
     *         quoteがtrueの場合は各要素を引用符で囲う。
     *         値がnull、空文字、空のListの場合はnull
     * @throws DBException
     *            Listを許可していないのにListを渡された場合。
     */
    public String getQueryString(HashMap data) throws DBException {

        // 指定されたKeyに対するDataがnullの場合
        Object o = data.get(this.key);
        // A missing key and a null value both give null.
        if (o == null) {
            return null;
        }

        // 文字列保持用StringBuffer
        StringBuffer sb = new StringBuffer(256);

        // 引用符で囲う場合は連結させる
        if (quote) {
            sb.append("'");
        }

        // 文字列の場合は空文字の確認を行った後に文字列に設定
        if (o instanceof String) {
            String s = (String) o;
            // The opening quote is already in sb, but returning null discards it.
            if (s.length() == 0) {
                return null;
            } else {
                sb.append(escapeQuoted(s));
            }
        }
        // リスト型の場合は、連結処理
        else if (o instanceof List) {

            if (!this.list) {
                throw new DBException("List data don't permit.[" + key + "]");
            }

            // List要素のtoString()を,で連結
            List list = (List) o;
            if (list.size() == 0) {
                return null;
            }

            String joinStr = "";
            // With quoting on, the opening ' is already written and the closing one is added at
            // the end, so joining with ',' renders the list a, b as 'a','b'. Without quoting the
            // same list renders as a,b.
            if (quote) {
                // 直前に「'」を設定しているので、ここでは閉じるための引用符を入れる
                joinStr = "','";
            } else {
                // 引用符なしの場合はカンマのみ
                joinStr = ",";
            }

            for (int i = 0; i < list.size(); i++) {

                if (i != 0) {
                    sb.append(joinStr);
                }
                Object lo = list.get(i);

                // byte配列の場合
                if (lo instanceof byte[]) {
                    // Byte arrays go through Code.parseHexString and skip escapeQuoted.
                    sb.append(Code.parseHexString((byte[]) lo));
                }
                // BooleanをデータベースのInt文字列に変更
                else if (lo instanceof java.lang.Boolean) {
                    // Booleans render as 1 or 0 rather than true or false.
                    if (((Boolean) lo).booleanValue()) {
                        sb.append("1");
                    } else {
                        sb.append("0");
                    }
                }
                else {
                    // byte配列以外の場合
                    sb.append(escapeQuoted(lo.toString()));
                }
            }
        }
        // blob
        else if (o instanceof byte[]) {
            sb.append(Code.parseHexString((byte[]) o));
        }
        // BooleanをデータベースのInt文字列に変更
        else if (o instanceof java.lang.Boolean) {
            if (((Boolean) o).booleanValue()) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        else {
            // Any other value uses toString, escaped when quoting is on.
            sb.append(escapeQuoted(o.toString()));
        }

        // 引用符で囲う場合は連結させる
        if (quote) {
            sb.append("'");
        }

        // 生成された文字列の返却
        return new String(sb);
    }

    /**
     * {0}等、置換対象を示すキーを返却
     * <p>
     * 
     * @return {0}等、置換対象を示すキー
     */
    public String getKey() {
        return this.key;
    }

    /**
     * 引用符で囲う場合、値に含まれる「'」を「''」に変換する
     * 
     * @param s 値の文字列
     * @return 変換後の文字列
     */
    private String escapeQuoted(String s) {
        if (!quote) {
            return s;
        }
        // Doubling each apostrophe keeps the value inside its quotes: O'Neil becomes O''Neil.
        return s.replace("'", "''");
    }

}
