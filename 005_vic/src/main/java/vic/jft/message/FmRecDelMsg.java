/*
 * Monitor message that requests delete or extract processing and holds an FdhRecDelProperties
 * condition. Storing the condition through setProperties also sets the command to EXPORT_MESSAGE.
 */
package vic.jft.message;

import vic.jft.dbhandler.FdhRecDelProperties;

/**
 * 削除，取り出し要求
 *
 */
public class FmRecDelMsg extends FmJftMonitorMsg {

    private static final long serialVersionUID = 8612501529995589793L;

    public static final String EXPORT_MESSAGE = "EXPORT_MESSAGE";

    public static final String IMPORT_MESSAGE = "IMPORT_MESSAGE";

    protected FdhRecDelProperties prop = null;

    /**
     * 削除または取り出し条件設定
     *
     * @param prop FdhRecDelProperties
     */
    public void setProperties(FdhRecDelProperties prop) {
        this.prop = prop;
        // Each call resets the command to EXPORT_MESSAGE, replacing any command set earlier.
        // IMPORT_MESSAGE has to be set after this call.
        this.setCommand(EXPORT_MESSAGE);
    }

    /**
     * 削除または取り出し条件取得
     *
     * @return prop FdhRecDelProperties
     */
    public FdhRecDelProperties getProperties() {
        return prop;
    }

}
