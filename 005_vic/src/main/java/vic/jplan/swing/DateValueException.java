package vic.jplan.swing;

/**
 * 日付・数値入力値の不正を表す例外.
 * エラーコードは SpinDatePanel が使う番号(1 日付不正, 2 桁数不正, 3 年, 4 月, 5 日, 6 時, 7 分,
 * 99 フォーマット不正)と、呼出し側が使う 0 (未入力) です。
 */
public class DateValueException extends Exception {

    private int errorCode;

    private String areaName = null;

    public DateValueException(int errorCode) {
        super("date value error code " + errorCode);
        this.errorCode = errorCode;
    }

    public DateValueException(int errorCode, String areaName) {
        this(errorCode);
        this.areaName = areaName;
    }

    public int getErrorCode() { return errorCode; }

    public String getAreaName() { return areaName; }

    public void setAreaName(String areaName) { this.areaName = areaName; }
}
