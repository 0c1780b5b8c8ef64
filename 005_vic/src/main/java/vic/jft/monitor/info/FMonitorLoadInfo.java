/*
 * Adds a load-service company short name to the load record. Its length is capped by its Shift_JIS
 * byte count rather than its character count; item setup and teardown are left to the parent.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * Infoクラス.
 */

public class FMonitorLoadInfo extends FdiLoadInfo {



    //定数
    //ロードサービス会社略称
    public static final int LEN_GMSNM = 16;
    private String gmSNm = null;

    /**
     * コンストラクタ.
     */
    public FMonitorLoadInfo() {
    }


    // ================================
    //	Method
    // ================================


    /**
     * ロードサービス会社略称をセットします.
     *
     * @param name 略称
     * @throws OutOfRangeException NG例外
     */
    public void setGmSNm(final String name) throws OutOfRangeException {

        // The limit is 16 bytes in SJIS. Eight full-width characters (two bytes each) fit but nine
        // do not, and plain ASCII allows 16 characters.
        if (isCheck()) {
            if (name != null) {
                try {
                    byte[] bytes = name.getBytes("SJIS");
                    if (bytes.length > LEN_GMSNM) {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    // The over-length case and an encoding failure, such as an unavailable
                    // charset, both end here as the same OutOfRangeException.
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTBusinessTable", "GMSNM"));
                }
            }
        }
        gmSNm = name;
    }

    /**
     * ロードサービス会社略称を取得します.
     *
     * @return 略称
     */
    public String getGmSNm() {
        return gmSNm;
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
