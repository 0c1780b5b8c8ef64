/*
 * Adds a terminal name to the inherited user status record. While checking, the name is limited to
 * LEN_TERMSNM Shift_JIS bytes; the item hooks only delegate to the parent.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiJftxUserStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FMonitorJftxUserInfo extends FdiJftxUserStatusInfo {

    /** 端末名称の最大長 */
    public static final int LEN_TERMSNM = 16;

    private String termSNm = null;

    /**
     * 端末名称の設定を行います。<br>
     */
    public void setTermSNm(String name) throws OutOfRangeException {
        // Null skips the check. Otherwise a name over 16 SJIS bytes, such as nine full-width chars
        // (18 bytes), is rejected, and so is any encoding failure; both become the same
        // OutOfRangeException.
        if (isCheck()) {
            if (name != null) {
                try {
                    if (name.getBytes("SJIS").length > LEN_TERMSNM) {
                        throw new Exception("");
                    }
                }
                catch (Exception re) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "TERMSNM"));
                }
            }
        }
        termSNm = name;
    }

    /**
     * 端末名称の取得を行います。<br>
     */
    public String getTermSNm() {
        return termSNm;
    }

    @Override
    public void addItems() {
        super.addItems();
    }

    @Override
    public void removeItems() {
        super.removeItems();
    }
}
