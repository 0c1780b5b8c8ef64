package vic.jft.db;

/**
 * TRANSACTION COUNTERのチェックエラー Exception
 */
public class CounterCheckException extends JFTTableException {

    private String s = null;

    /**
     * コンストラクタ
     * @param message
     */
    public CounterCheckException(String message) {
        super(message);
    }

    /**
     * Error メッセージを返す。
     *
     * @return
     */
    @Override
    public String getMessage() {
        // Always this fixed text; the constructor's message reaches the superclass but is not
        // returned here.
        return "TRANSACTION COUNTER HAS BEEN CHANGE WHILE OPERATING";
    }

}
