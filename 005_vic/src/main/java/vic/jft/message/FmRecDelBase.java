/*
 * Base message for delete or extract processing that holds one FdhRecDelProperties condition
 * object. A subclass passes the condition to the constructor or sets it later, and reads it back
 * through getProperties.
 */
package vic.jft.message;

import vic.jft.dbhandler.FdhRecDelProperties;

public class FmRecDelBase extends FmBaseMsg {

    private static final long serialVersionUID = 8208981220997977939L;

    /**
     * 削除または取り出し条件
     */
    
    protected FdhRecDelProperties prop = null;
    

    /**
     * コンストラクタ
     * 
     * @param prop FdhRecDelProperties
     */
    public FmRecDelBase(FdhRecDelProperties prop) {
        this.prop =prop;
    }
    
    /**
     * The no-argument form chains to the main constructor with null, which leaves prop null until
     * setProperties is called.
     */
    public FmRecDelBase() {
        this(null);
    }


    /**
     * 削除または取り出し条件設定
     * 
     * @param prop FdhRecDelProperties
     */
    public void setProperties(FdhRecDelProperties prop) {
            this.prop = prop;
    }


    /**
     * 削除または取り出し条件取得
     * 
     * @return prop FdhRecDelProperties
     */
    public FdhRecDelProperties  getProperties() {
        return prop;
    }
}
