/*
 * Creates two log4j loggers, one for ordinary logs and one for traces, named after the given
 * category plus ".logger" or ".tracer". It keeps them in static fields that every caller shares,
 * and it loads log4j settings from an XML file when asked. Helper factories build LogObject values
 * from an array or from a comma-separated string.
 */
package vic.jft.servlet.common;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/*
 *  ログの種類別にLoggerを作成し、一括で初期化をする。
 *  Loggerのカテゴリ名は「指定カテゴリ.logger」「指定カテゴリ.tracer」となる。
 */
public class LoggerConfig {

    /**
     * These fields are static, so each constructor call replaces the loggers that all callers get
     * back; both stay null until a LoggerConfig has been constructed.
     */
    protected static Logger logger = null;
    protected static Logger tracer = null;

    /*
     * コンストラクタ
     */
    public LoggerConfig() {
        // With no argument, the categories become "LoggerConfig.logger" and "LoggerConfig.tracer".
        this("LoggerConfig");
    }

    public LoggerConfig(String category) {
        System.out.println("input category = " + category);
        logger = LogManager.getLogger(category + ".logger");
        tracer = LogManager.getLogger(category + ".tracer");
    }

    /*
     * 指定された設定ファイルによる設定。
     * @param filename 設定ファイル名（XML形式）
     */
    public void configure(String filename) throws Exception {
        /*
         * XMLからLog4jの設定を読み込む
         */
        DOMConfigurator.configure(filename);
    }

    /*
     * 通常のLogを取得する。
     * @return Logger
     */
    public static Logger getLogger() {
        return logger;
    }


    /*
     * トレースLogを取得する。
     * @return Logger
     */
    public static Logger getTracer() {
        return tracer;
    }

    /*
     * @param objs 出力情報
     * @return LogObject
     */
    public static LogObject createLogObject(String code, Object[] objs) {
        return new LogObject(code, objs);
    }

    /*
     * @param str コンマ区切りの出力情報
     * @return LogObject
     */
    public static LogObject createLogObject(String code, String str) {
        // StringTokenizer drops empty fields and does not trim: "a,,b" gives "a" and "b", " a, b"
        // keeps the spaces, and an empty string gives a zero-length array.
        StringTokenizer st = new StringTokenizer(str, ",");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        return new LogObject(code, list.toArray());
    }

}
