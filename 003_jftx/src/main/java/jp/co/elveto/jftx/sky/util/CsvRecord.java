/*
 * Splits one comma-separated line into string fields, with backslash escapes and fields opened by
 * a double quote, and returns fields by index, giving null or a default for missing ones.
 */
package jp.co.elveto.jftx.sky.util;

import java.util.Vector;

public class CsvRecord {

    /** フィールド値を格納します。 */
    private String[] fields;

    /**
     * コンストラクタ
     * <pre>
     * CSVデータを解析しフィールドに格納します。
     * </pre>
     * @param line CSV形式の文字列
     */
    public CsvRecord(String line) {
        // A null or empty line leaves fields null, so every getField() call then returns null or
        // the default.
        if(line == null || line.equals(""))
            return;

        char[] c = line.toCharArray();
        StringBuffer sb = new StringBuffer();
        boolean isEsc = false;       // エスケープフラグ
        boolean isFirst = true;      // フィールドの最初の文字フラグ
        boolean hvQ = false;         // 「"」で括られたフィールドか
        Vector f = new Vector();
        // One pass over the characters: a backslash makes the next character literal, even a comma
        // or quote; a comma inside quotes still splits, so commas in values must be escaped.
        for (int i=0; i<c.length; i++) {
            if (isEsc) {  // エスケープ文字
                sb.append(c[i]);
                if (isFirst) {
                    isFirst = false;
                }
                isEsc = false;
            } else if (c[i] == '"') {
                if (!isFirst) {
                    sb.append(c[i]);
                } else {
                    hvQ = true;
                    isFirst = false;
                }
            } else if (c[i] == ',') {
                if (hvQ) {
                    // 最後の「"」を削除
                    int x = sb.lastIndexOf("\"");
                    if (x >= 0) sb.deleteCharAt(x);
                }
                f.addElement(sb.toString());
                sb = new StringBuffer();
                isEsc = false;    // エスケープフラグをクリア
                isFirst = true;   // フィールドの最初フラグをON
                hvQ = false;      // 「"」フラグをクリア
            } else if (c[i] == '\\') {
                // A backslash at the very end of the line has no character after it and is
                // dropped.
                isEsc = true;
            } else {
                if (isFirst) {
                    isFirst = false;
                }
                sb.append(c[i]);
            }
        }
        if (hvQ) {
            // 最後の「"」を削除
            int x = sb.lastIndexOf("\"");
            if (x >= 0) sb.deleteCharAt(x);
        }
        // The last field is always added, so "a," gives [a, ""] and n commas give n+1 fields.
        f.addElement(sb.toString());
        this.fields = new String[f.size()];
        f.copyInto(this.fields);
        f.removeAllElements();
        f = null;
    }

    /**
     * フィールド値を取得します。
     * @param index フィールド位置
     * @param def フィールド値が無い場合のデフォルト値
     * @return フィールド値
     */
    public String getField(int index, String def) {
        String v = this.getField(index);
        if(v == null)
            return def;
        // A blank or whitespace-only field returns def, but a non-blank value is returned
        // untrimmed.
        if(v.trim().equals(""))
            return def;
        return v;
    }

    /**
     * フィールド値を取得します。
     * @param index フィールド位置
     * @return フィールド値
     */
    public String getField(int index) {
        if (this.fields == null)
            return null;
        // An index out of range returns null instead of throwing.
        if (index < 0 || index >= this.fields.length)
            return null;

        return this.fields[index];
    }
}
