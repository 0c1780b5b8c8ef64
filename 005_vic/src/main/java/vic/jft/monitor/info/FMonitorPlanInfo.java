/*
 * Extends the plan record with three short names: load-service company, terminal and name. Each is
 * a public field set through a setter that, while isCheck() is true, limits it to 16 bytes when
 * encoded as Shift_JIS. The three setters share one pattern: null passes, and an over-length or
 * unencodable value becomes an OutOfRangeException labelled from the matching table's bundle. With
 * checking off, the value is stored unchanged.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiPlanInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FMonitorPlanInfo extends FdiPlanInfo {

        private static final long serialVersionUID =  4674844868393719156L;

    //定数
    /** ロードサービス会社略称の長さ. */
    public static final int LEN_GMSNM = 16;
    /** 端末略称の長さ. */
    public static final int LEN_TERMSNM = 16;
    /** 名称略称の長さ. */
    public static final int LEN_SNM = 16;

    /** ロードサービス会社略称. */
    public String gmSNm = null;
    /** 端末略称. */
    public String termSNm = null;
    /** 名称略称. */
    public String sNm = null;

    /**
     * コンストラクタ.
     */
    public FMonitorPlanInfo() {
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

        // Byte length is compared, not character length: "ABC" is 3 bytes, while ten full-width
        // characters are 20 bytes and fail.
        if (isCheck()) {
            if (name != null) {
                try {
                    byte[] bytes = name.getBytes("SJIS");
                    if (bytes.length > LEN_GMSNM) {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    // Both the Exception thrown by the length test and any encoding failure are
                    // caught here and rethrown as one OutOfRangeException.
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
     * 端末略称をセットします.
     *
     * @param name 略称
     * @throws OutOfRangeException NG例外
     */
    public void setTermSNm(final String name) throws OutOfRangeException {

        if (isCheck()) {
            if (name != null) {
                try {
                    byte[] bytes = name.getBytes("SJIS");
                    if (bytes.length > LEN_TERMSNM) {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    // The label comes from the terminal table's bundle, not the company table that
                    // setGmSNm uses.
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
     * 名称略称をセットします.
     *
     * @param name 略称
     * @throws OutOfRangeException NG例外
     */
    public void setSNm(final String name) throws OutOfRangeException {

        if (isCheck()) {
            if (name != null) {
                try {
                    byte[] bytes = name.getBytes("SJIS");
                    if (bytes.length > LEN_SNM) {
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    // Same 16-byte rule as the other two setters, labelled from the name table's
                    // bundle.
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable", "SNM"));
                }
            }
        }
        sNm = name;
    }

    /**
     * 名称略称を取得します.
     *
     * @return 略称
     */
    public String getSNm() {
        return sNm;
    }


}
