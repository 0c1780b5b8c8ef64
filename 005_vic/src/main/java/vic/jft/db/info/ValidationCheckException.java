/*
 * OutOfRangeException that carries a separate detail text besides the area name used as its
 * message; the caller can read or replace that text.
 */
package vic.jft.db.info;

/**
 *
 * 入力チェック例外クラス<br>
 *
 */
public class ValidationCheckException extends OutOfRangeException {

    private String            detailMessage = null;

    public ValidationCheckException(String areaName, String detailMessage) {
        super(areaName);
        this.detailMessage = detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
