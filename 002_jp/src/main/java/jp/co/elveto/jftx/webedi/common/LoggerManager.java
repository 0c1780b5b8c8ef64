package jp.co.elveto.jftx.webedi.common;

import jp.co.elveto.jftx.common.LogObject;
import jp.co.elveto.jftx.common.LoggerConfig;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * LoggerManager クラスはロガーを設定する。
 * 
 * getTracer() メソッドを利用して、ロガーを取得する。
 */
public class LoggerManager extends LoggerConfig {
    
    protected static Logger opeLogger = null;

    /**
     * コンストラクターです。
     */
    public LoggerManager()
    {

        // The default category is "webedi".
        this("webedi");
    }


    public LoggerManager(String category)
    {
        super(category);
        // This field is static, so the most recent constructor wins. Category "webedi" gives
        // "webedi.operation".
        opeLogger = LogManager.getLogger(category + ".operation");
    }

    /**
     * オペレーションログ出力用のロガーを取得します。
     *
     * @return オペレーションログ出力用のロガー
     */
    public static Logger getOpeLogger() {
        // Null until a LoggerManager has been constructed.
        return opeLogger;
    }


    /**
     * ログオブジェクトを生成して返します。
     *
     * @param  code コード
     * @param  userId ユーザID
     * @param  className クラス名
     * @param  message メッセージ
     * @return ログオブジェクト
     */
    public static LogObject createLogObject(String code, String userId, String className, String message) {

        // Here the placeholder has no trailing space, unlike the one in createMessage.
        if (userId == null){
            userId = "UNKNOWN";
        }

        // For example, user null, class "Foo" and message "done" give "UNKNOWN,Foo,done".
        String msg = userId + "," + className + "," + message;

        return createLogObject(code, msg);
    }

    /**
     * ログメッセージを生成して返します。
     *
     * ログメッセージは下記のフォーマットで出力します。
     *
     * (ユーザID)[クラス名] 処理メッセージ
     *
     * @param  userId ユーザID
     * @param  className クラス名
     * @param  message メッセージ
     * @return ログメッセージ
     */
    public static String createMessage(String userId, String className, String message) {
        if (userId == null){
            userId = "UNKNOWN ";
        }
        StringBuffer bf = new StringBuffer();
        bf.append("(");
        bf.append(userId);
        bf.append(")");
        bf.append("[");
        bf.append(className);
        bf.append("] ");
        // For example, null, "X", "m" gives "(UNKNOWN )[X] m".
        bf.append(message);

        return bf.toString();
    }

}
