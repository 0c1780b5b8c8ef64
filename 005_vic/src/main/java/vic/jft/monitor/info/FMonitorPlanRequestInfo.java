/*
 * Request filter for plan lookups that adds a terminal group ID of up to 12 characters and a
 * maximum row count to the plan record. The count defaults to 100 and, while isCheck() is true,
 * must stay within 1 to 10000. The string overload rejects null or empty input, then parses the
 * text and hands the number to the int overload for the range test.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiPlanInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FMonitorPlanRequestInfo extends FdiPlanInfo {

	private static final long serialVersionUID = 8945220991246274385L;

	//グループID
    public static final int LEN_GROUPID = 12;
    /**
     * Null means no terminal group was given.
     */
    private String grpId = null;

    // 最大テータ件数
    public static final int LIMIT = 100;
    /** 10進数5桁 1~10000 */
    public static final int MIN_LIMIT = 1;
    public static final int MAX_LIMIT = 10000;
    private int limit = LIMIT;

    /**
     * コンストラクタ.
     */
    public FMonitorPlanRequestInfo() {
    }


    // ================================
    //	Method
    // ================================

    /**
     * 端末グループIDをセットします.
     *
     * @param id ユニークID
     * @throws OutOfRangeException NG例外
     */
    @JsonSetter("grpId")
    public void setTermGrpId(final String id) {

        // The annotation binds this setter to the JSON property grpId. With checking on, empty
        // input becomes null and anything over 12 characters is rejected.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                	grpId = null;
                	return;
                } else if (id.length() > LEN_GROUPID) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermGrpTable", "GROUPID"));
                }
            }
        }
        grpId = id;
    }

    /**
     * 端末グループIDを取得します.
     *
     * @return ユニークID
     */
    public String getTermGrpId() {
        return grpId;
    }


    /**
     * データ最大件数(10進数5桁)をセットします.
     *
     * @param count 件数
     */
    public void setLimit(final int count) throws OutOfRangeException {
        if (isCheck()) {
            // Example: 0 and 10001 are refused, while 1 and 10000 are accepted. With checking off,
            // any int is stored, even a negative one.
            if (count < MIN_LIMIT || count > MAX_LIMIT) {
                throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings",
						"LBL_MAXDCNT"));
            }
        }
        limit = count;
    }

    /**
     * データ最大件数(10進数5桁)を取得します.
     *
     * @return 件数
     */
    public int getLimit() {
        return limit;
    }

    /**
     * データ最大件数(10進数5桁)をセットします.
     *
     * @param count 件数
     * @throws OutOfRangeException NG例外
     */
    public void setLimit(final String count) throws OutOfRangeException {
    	if (isCheck()) {
    		if (count == null) {
               throw new OutOfRangeException(FrRes.getValue(
            		   "monitor.LocalStrings","LBL_MAXDCNT"));
            }
    		// Empty text is refused separately because Integer.parseInt would otherwise fail on it
    		// with NumberFormatException.
    		if (count.length() == 0) {
                throw new OutOfRangeException(FrRes.getValue(
             		   "monitor.LocalStrings","LBL_MAXDCNT"));
             }
    	}
        // Non-numeric text such as "abc" still reaches parseInt and throws NumberFormatException;
        // with checking off, null does too.
        setLimit(Integer.parseInt(count));
    }

    /**
     * データ最大件数(10進数5桁)を取得します.
     *
     * @return 件数
     */
    public String getLimitByString() {
    	// Returns the decimal text of the stored count, so the default 100 gives "100".
    	return Integer.toString(limit);
    }

}
