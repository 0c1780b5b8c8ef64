/*
 * Adds terminal and operation short names to the merge record, each limited to LEN_SNM (16) bytes
 * in Shift_JIS while isCheck() is true. Item setup and teardown defer to the parent.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiSMrgInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * Infoクラス.
 */

public class FMonitorSMrgInfo extends FdiSMrgInfo {



    //定数
    //端末略称・運用略称
    public static final int LEN_SNM = 16;
    /**
     * Both short names share the 16-byte limit LEN_SNM.
     */
    private String termSNm = null;
    private String unyoSNm = null;

    /**
     * コンストラクタ.
     */
    public FMonitorSMrgInfo() {
    }


    // ================================
    //	Method
    // ================================


    /**
     * 端末略称をセットします.
     *
     * @param name 略称
     * @throws OutOfRangeException NG例外
     */
    public void setTermSNm(final String name) throws OutOfRangeException {

        // Null passes. Example: "TERM01" is 6 bytes and fits, while nine full-width characters are
        // 18 bytes and fail.
        if (isCheck()) {
            if (name != null) {
                try {
                    byte[] bytes = name.getBytes("SJIS");
                    if (bytes.length > LEN_SNM) {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    // Encoding failures and overlong names both surface as this exception, with
                    // the terminal table's label.
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "TERMSNM"));
                }
            }
        }
        termSNm = name;
    }

    /**
     * 端末略称を取得します.
     *
     * @return 略称
     */
    public String getTermSNm() {
        return termSNm;
    }


    /**
     * 運用略称をセットします.
     *
     * @param name 略称
     * @throws OutOfRangeException NG例外
     */
    public void setUnyoSNm(final String name) throws OutOfRangeException {

        if (isCheck()) {
            if (name != null) {
                try {
                    byte[] bytes = name.getBytes("SJIS");
                    if (bytes.length > LEN_SNM) {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    // The label comes from the monitor bundle rather than a table bundle, unlike
                    // in setTermSNm.
                    throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings","LBL_UNYOSNM"));
                }
            }
        }
        unyoSNm = name;
    }

    /**
     * 運用略称を取得します.
     *
     * @return 略称
     */
    public String getUnyoSNm() {
        return unyoSNm;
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
