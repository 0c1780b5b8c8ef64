/*
 * Turns a text template into a report for one file-management record by rewriting the buffered
 * lines in place. initialize reloads the file, deletes comment lines and reads the DateTimeFormat
 * and PathFormat settings out of it. applyInfo then fills numbered tags with caller parameters and
 * replaces each %Name% tag with the value of the record's getName() getter. getFirstWord drives
 * that replacement loop, which ends once no delimited tag is left, and convertFormat adjusts the
 * values of the timestamp getters and of getters whose names end in ByName. The date format read
 * by initialize is state that later applyInfo calls use.
 */
package vic.jft.user.api;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.file.BufferedTextFile;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * ファイル情報を成形するためのテンプレートファイル。
 * タグをファイル情報の値やパラメータで置き換える。
 */
public class FuaSHGetFileInfo_Template extends BufferedTextFile {
    /**
     * Names of the attribute lines that initialize looks for; the text after the first '=' on the
     * matching line becomes the setting, and the line is then deleted.
     */
    public static String DATETIMEFORMAT = "DateTimeFormat";
    public static String PATHFORMAT = "PathFormat";
    /**
     * Tag delimiter: getFirstWord takes the text between the first two occurrences on a line, so
     * %FileSize% yields FileSize.
     */
    public static String BRACKET = "%";
    /**
     * Lines that start with this prefix are deleted by initialize before the attributes are read.
     */
    public static String COMMENT = "#";
    /**
     * PathFormat value that is kept as given; initialize stores any other given value as R.
     */
    public static String FULLPATH = "F";

    /**
     * 時刻のフォーマット。
     * 情報を表示する項目にパラメータで時刻が含まれる場合に使用される。
     */
    private String dtFormat = "yyyy/MM/dd HH:mm:ss";
    /**
     * Holds F or R after initialize has read a PathFormat line, and stays F when the template has
     * no such line.
     */
    private String pathFormat = FuaSHGetFileInfo_Template.FULLPATH;
    // about fpath
    private String domain = null;

    /**
     * コンストラクタ。
     * @param filename テンプレートファイル名
     * @exception Exception テンプレートファイルの読込みに失敗しました。
     */
    public FuaSHGetFileInfo_Template(String filename) throws Exception {
        this(filename, null);
    }

    /**
     * Neither constructor processes comments or attribute lines, so initialize must run before
     * applyInfo for them to be stripped and for the formats to take effect.
     */
    public FuaSHGetFileInfo_Template(String filename, String domain) throws Exception {
        super(filename);
        this.domain = domain;
    }

    /**
     * テンプレートを読み込む。
     * １．Brackets が空白になるように設定する。
     * ２．コメントはすべて削除する。
     * ３．PathFormat とDateTimeFormat 属性を読み、設定し、後から削除する。
     * ４．Brackets を元の記号に戻す。
     * @exception Exception テンプレートファイルに異常が発生しました。
     */
    public void initialize() throws Exception {
        StringTokenizer st = null;
        String key = null;
        String value = null;
        String lineS = null;
        int sx1 = 0;
        int sx2 = 0;

        // set Bracket to temporary
        setBrackets(" ");
        // テンプレートを読み込む。
        reload();
        // すべてのコメント行を削除する。
        for (int i = 1; (lineS = getLine(i)) != null; i++) {
            if (lineS.startsWith(COMMENT)) {
                removeLine(i);
                // removeLine moves the later lines up, so the index steps back to check the line
                // that now sits at i; without this, the second of two adjacent comment lines would
                // stay.
                i--;
            }
        }
        // 時刻フォーマット属性の取り出し。
        if ((sx1 = searchLine(DATETIMEFORMAT)) != 0) {
            // searchLine returns 0 when the attribute is absent, so line numbers start at 1.
            // Splitting on '=' turns 'DateTimeFormat = HH:mm' into 'DateTimeFormat ' and ' HH:mm',
            // and the second token is trimmed to 'HH:mm'.
            st = new StringTokenizer(getLine(sx1), "=");
            key = st.nextToken();
            if (st.hasMoreTokens()) {
                dtFormat = st.nextToken().trim();
            }
            // The line is removed even when it has no value after '=', and the default format then
            // stays in effect.
            removeLine(sx1);
        }
        // PathFormat 属性の取り出し。
        if ((sx2 = searchLine(PATHFORMAT)) != 0) {
            st = new StringTokenizer(getLine(sx2), "=");
            key = st.nextToken();
            if (st.hasMoreTokens()) {
                pathFormat = st.nextToken().trim();
                // Any other value, for example 'Relative', is stored as R.
                if (! pathFormat.equals("F")) {
                    pathFormat = "R";
                }
            }
            removeLine(sx2);
        }

        // set Bracket to actuality
        setBrackets(BRACKET);
    }

    /**
     * Returns the next token, or null when the tokenizer is null or has no tokens left; applyInfo
     * writes <NO_PARAM> in place of null.
     */
    private String getParam(StringTokenizer params) {
        if (params == null) {
            return null;
        }
        if (params.hasMoreTokens()) {
            return params.nextToken();
        } else {
            return null;
        }
    }

    /**
     * テンプレートを設定する。
     */
    public void applyInfo(FMonitorFileMngInfo fileInfo, StringTokenizer params) {
        // Works in two passes over the same buffer: numbered tags take successive params tokens,
        // then each named tag is replaced by the getter result from fileInfo.
        String word = getFirstWord();
        String p = null;
        Class c = null;
        Method m = null;
        Object ro = null;

        fileInfo.addItems();

        p = getParam(params);
        int sx;
        for (int i = 1; (sx = searchLine(Integer.toString(i))) > 0; i++) {
            // Numbers are tried from 1 upward, and the loop stops at the first number that is not
            // found, so the numbering in a template must have no gaps; extra params are ignored.
            if (p == null) {
                replace(Integer.toString(i), "<NO_PARAM>");
            } else {
                replace(Integer.toString(i), p);
            }
            p = getParam(params);
        }

        // 未処理のタグが見つかった場合、ファイル情報クラスからタグに該当するゲッターを取得し、
        // 実行して、その返り値をバッファと置換する。
        while (word != null) {
            // The getter is looked up on the runtime class as 'get' plus the tag, with no
            // parameters, so tag EndYmdhms calls getEndYmdhms(). Every branch replaces the tag
            // before fetching the next one, which is what lets getFirstWord return null and end
            // the loop.
            c = fileInfo.getClass();
            try {
                m = c.getMethod("get" + word, (Class[]) null);
            } catch (Exception e) {
                replace(word, "<PROPERTY_ERROR>");
                word = getFirstWord();
                continue;
            }
            try {
                ro = m.invoke(fileInfo, (Object[]) null);
            } catch (Exception e) {
                replace(word, "<INVOKE_ERROR>");
                word = getFirstWord();
                continue;
            }
            // Only String results are inserted; a null result or one of another type gets marker
            // text.
            if (ro == null) {
                replace(word, "<NULL>");
            } else {
                if (! (ro instanceof String)) {
                    replace(word, "<NOT STRING>");
                } else {
                    ro = convertFormat(m, (String) ro);
                    replace(word, (String) ro);
                }
            }
            word = getFirstWord();
        }  // while (word ...
    }

    /**
     * バッファ内のタグにより、最初のタグを返す。
     * @return バッファ内最初のタグ
     */
    public String getFirstWord() {
        // Scans lines from 1 and returns the text between the first two delimiters on the first
        // line where that text is non-empty, so 'Size: %FileSize% bytes' yields FileSize. A null
        // return means no tag remains.
        String lineS = null;
        String newLineS = null;
        String word = null;
        int ssx; // 開始括弧位置
        int esx; // 終了括弧位置

        for (int i = 1; (lineS = getLine(i)) != null; i++) {
            // タグの範囲を決める。
            if ((ssx = lineS.indexOf(BRACKET)) >= 0) {
                if ((esx = lineS.indexOf(BRACKET, ssx + 1)) >= 0) {
                    word = lineS.substring(ssx + 1, esx);
                    // 囲まれているのは空文字列の場合、無視してよい。
                    if (word != null) {
                        // An empty pair such as %% sends the scan on to the next line.
                        if (word.isEmpty()) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    return word;
                }
            }
        }

        return null;
    }

    /**
     * 取得して値が値の属性により、フォーマットを変更する。
     * @param m 属性の get メソッド
     * @param value 値
     * @return フォーマットした値
     */
    private String convertFormat(Method m, String value) {
        // Chooses the formatting by getter name: names ending in ByName are looked up in the
        // db.info.FdiFileMngInfo resource with the value as key, the two timestamp getters are
        // reformatted, and all other values pass through unchanged.
        String mName = m.getName();
        if (mName.endsWith("ByName")) {
            return FrRes.getValue("db.info.FdiFileMngInfo", value);
        } else if (mName.equals("getStrYmdhms")
            || mName.equals("getEndYmdhms") ) {
            return convertDateTimeFormat(value);
        } else {
            return value;
        }
    }

    /**
     * 時刻のフォーマットを変更する。
     * @param value 時刻の値
     * @return フォーマットした時刻
     */
    private String convertDateTimeFormat(String value) {
        // Reads the value as yyyyMMddHHmmss digits: [0,4) year, [4,6) month, [6,8) day, [8,10)
        // hour, [10,12) minute and the rest as seconds, then renders them with dtFormat. A value
        // shorter than 12 characters or containing non-digits throws a runtime exception.
        DateTimeObject dto = new DateTimeObject(dtFormat,
            Integer.parseInt(value.substring(0, 4)),
            Integer.parseInt(value.substring(4, 6)),
            Integer.parseInt(value.substring(6, 8)),
            Integer.parseInt(value.substring(8, 10)),
            Integer.parseInt(value.substring(10, 12)),
            Integer.parseInt(value.substring(12)) );

        return dto.getDateString();
    }

    /**
     * パス名のフォーマットを変更する。
     * @param value パス名
     * @return フォーマットしたパス名
     */
    private String convertPathFormat(String value) {
        if (pathFormat.equals(FULLPATH)) {
            return (new FuPathName(FuPathName.PN_DATA, value, domain)).getAbsolute();
        } else {
            return value;
        }
    }
}
