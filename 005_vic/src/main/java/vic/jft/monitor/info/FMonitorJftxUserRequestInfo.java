/*
 * Holds the criteria of a user listing query: from and to bounds for user ID and terminal ID, plus
 * a maximum row count. Each setter validates only while isCheck() is true; it turns an empty
 * string into null and rejects over-long IDs with a message built from resource labels. The row
 * count defaults to LIMIT and can be set as an int or as a string, which is parsed and passed
 * through the int setter. No code tables are used, so the item hooks are empty.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FMonitorJftxUserRequestInfo extends FdiDBInfo {

    /** ユーザＩＤ からメッセージ */
    public static final String USERID_FROM_MSG = "USERID_FROM_MSG";
    /** ユーザＩＤ 迄メッセージ */
    public static final String USERID_TO_MSG   = "USERID_TO_MSG";
    /** 端末ＩＤ からメッセージ */
    public static final String TERMID_FROM_MSG = "TERMID_FROM_MSG";
    /** 端末ＩＤ 迄メッセージ */
    public static final String TERMID_TO_MSG   = "TERMID_TO_MSG";
    
    /** 最大抽出件数のデフォルト値 */
    public static final int LIMIT     = 100;
    /** 最大抽出件数の範囲値 */
    public static final int MIN_LIMIT = 1;
    /** 最大抽出件数の範囲値 */
    public static final int MAX_LIMIT = 10000;

    /** ユーザＩＤの最大長 */
    public static final int LEN_USERID = 16;
    /** 端末ＩＤの最大長   */
    public static final int LEN_TERMID = 12;
    
    /** 端末名称の最大長 */
    public static final int LEN_TERMSNM = 16;

    /**
     * The four range bounds stay null until set; while checking, the setters also store "" as
     * null.
     */
    private String fromUserId = null;
    private String toUserId   = null;
    private String fromTermId = null;
    private String toTermId   = null;
    /**
     * getLimit returns LIMIT (100) until a setter changes it.
     */
    private int limit         = LIMIT;
    private String termSNm    = null;

    /**
     * ユーザＩＤからの設定を行います。<br>
     *
     * @param id ユーザＩＤからの設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getFromUserId()
     */
    public void setFromUserId(String id) throws OutOfRangeException {
        // Checks only when isCheck() is true: null is stored as is, "" becomes null, and more than
        // LEN_USERID (16) chars throws, so a 17-char ID fails. Length counts chars, not bytes.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                    fromUserId = null;
                    return;
                }
                else if (id.length() > LEN_USERID) {
                    // The message comes from the resource bundle under the from-side key, so the
                    // error names the lower bound.
                    throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", USERID_FROM_MSG));
                }
            }
        }
        fromUserId = id;
    }

    /**
     * ユーザＩＤからの取得を行います。<br>
     *
     * @return ユーザＩＤからの設定値
     * @see #setFromUserId(String)
     */
    public String getFromUserId() {
        return fromUserId;
    }

    /**
     * ユーザＩＤまでの設定を行います。<br>
     *
     * @param id ユーザＩＤまでの設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getToUserId()
     */
    public void setToUserId(String id) throws OutOfRangeException {
        // Same rules as setFromUserId, with the to-side message key.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                    toUserId = null;
                    return;
                }
                else if (id.length() > LEN_USERID) {
                    throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", USERID_TO_MSG));
                }
            }
        }
        toUserId = id;
    }

    /**
     * ユーザＩＤまでの取得を行います。<br>
     *
     * @return ユーザＩＤまでの設定値
     * @see #setToUserId(String)
     */
    public String getToUserId() {
        return toUserId;
    }

    /**
     * 端末ＩＤからの設定を行います。<br>
     *
     * @param id 端末ＩＤからの設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getFromTermId()
     */
    public void setFromTermId(String id) throws OutOfRangeException {
        // Same pattern with the LEN_TERMID limit of 12 chars; a 13-char ID throws.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                    fromTermId = null;
                    return;
                }
                else if (id.length() > LEN_TERMID) {
                    // The message joins the terminal ID column label with the localized from label
                    // in parentheses.
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "TERMID") + 
                                                  " (" + FrRes.getValue("monitor.LocalStrings", "LBL_FROM_EN") + ") ");
                }
            }
        }
        fromTermId = id;
    }

    /**
     * 端末ＩＤからの取得を行います。<br>
     *
     * @return 端末ＩＤからの設定値
     * @see #setFromTermId(String)
     */
    public String getFromTermId() {
        return fromTermId;
    }

    /**
     * 端末ＩＤまでの設定を行います。<br>
     *
     * @param id 端末ＩＤまでの設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getToTermId()
     */
    public void setToTermId(String id) throws OutOfRangeException {
        // Mirror of setFromTermId for the upper bound, with the to label in the message.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                    toTermId = null;
                    return;
                }
                else if (id.length() > LEN_TERMID) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable", "TERMID") + 
                                                  " (" + FrRes.getValue("monitor.LocalStrings", "LBL_TO_EN") + ") ");
                }
            }
        }
        toTermId = id;
        
    }
    /**
     * 端末ＩＤまでの取得を行います。<br>
     *
     * @return 端末ＩＤまでの設定値
     * @see #setToTermId(String)
     */
    public String getToTermId() {
        return toTermId;
    }
 
    /**
     * 最大抽出件数の設定を行います。<br>
     * 設定範囲 (1 ～ 10000)
     *
     * @param count 最大抽出件数の設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getLimit()
    */
    public void setLimit(int count) throws OutOfRangeException {
        // The range is inclusive: 1 and 10000 pass, while 0 and 10001 throw. With checking off,
        // any int is stored, even a negative one.
        if (isCheck()) {
            // 範囲チェック
            if (count < MIN_LIMIT || count > MAX_LIMIT) {
                throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", "LBL_MAXDCNT"));
            }
        }
        limit = count;
    }
    
    /**
     * 最大抽出件数の設定を行います。<br>
     * 設定範囲 (1 ～ 10000)
     *
     * @param count 表示件数
     * @return なし
     * @throws OutOfRangeException
     * @see #getLimitByString
    */
    public void setLimit(String count) throws OutOfRangeException {
        // Null or empty input is rejected up front, but only while checking.
        if ( isCheck() ) {
            if (count == null) {
                throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", "LBL_MAXDCNT"));
            }
            else if (count.length() == 0) {
                throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", "LBL_MAXDCNT"));
            }
        }

        // Any failure in parsing or in setLimit(int) is caught and replaced by the same
        // OutOfRangeException. So "abc", a null with checking off, and "0" with checking on all
        // raise one message. Example: "250" parses to 250 and is stored.
        try {
            setLimit(Integer.parseInt(count));
        }
        catch(Exception e) {
            throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", "LBL_MAXDCNT"));
        }
    }
    
    /**
     * 最大抽出件数の取得を行います。<br>
     *
     * @return 最大抽出件数の設定値
     * @see #setLimit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * 最大抽出件数の取得を行います。<br>
     *
     * @return 最大抽出件数の設定値
     * @see #setLimit
     */
    public String getLimitByString() {
        // Decimal text of limit, "100" by default.
        return Integer.toString(limit);
    }


    @Override
    public void addItems() {
    }

    @Override
    public void removeItems() {
    }

    @Override
    public String getNameSpace() {
        return "FdJFTUserTable";
    }

}
