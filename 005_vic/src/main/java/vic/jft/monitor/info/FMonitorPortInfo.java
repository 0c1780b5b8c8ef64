/*
 * Extends the STC port master record with an STC short name, limited to 16 Shift_JIS bytes while
 * isCheck() is true. Item setup and teardown pass straight to the parent.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiPortInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * Infoクラス([JFT]STCポートマスタ).
 */

public class FMonitorPortInfo extends FdiPortInfo {


    //STC略称
    public static final int LEN_EQUIPSNM = 16;
    private String equipSNm = null;



    /**
     * コンストラクタ.
     */
    public FMonitorPortInfo() {
    }


    // ================================
    //	Method
    // ================================

    /**
     * STC略称をセットします.
     *
     * @param name 略称
     * @throws OutOfRangeException NG例外
     */
    public void setEquipSNm(final String name) throws OutOfRangeException {

        // Null passes, and with checking off any name is stored. Example: 16 ASCII letters fit but
        // 17 do not, and eight full-width characters use all 16 bytes.
        if (isCheck()) {
            if (name != null) {
                try {
                    byte[] bytes = name.getBytes("SJIS");
                    if (bytes.length > LEN_EQUIPSNM) {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    // Encoding failures and the length overrun share this one exception, labelled
                    // from the device table bundle.
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTDeviceTable", "EQUIPSNM"));
                }
            }
        }
        equipSNm = name;
    }

    /**
     * STC略称を取得します.
     *
     * @return 略称
     */
    public String getEquipSNm() {
        return equipSNm;
    }


    /**
     * Itemsリストへの追加を行ないます.
     */
    @Override
    public void addItems() {
    	super.addItems();
    }

    /**
     * Itemsリストからの削除を行ないます.
     */
    @Override
    public void removeItems() {
    	super.removeItems();
    }


}
