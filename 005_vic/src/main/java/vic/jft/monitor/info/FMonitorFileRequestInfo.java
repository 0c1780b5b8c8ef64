/*
 * Holds the filter settings of a file monitor request on top of the inherited request fields: a
 * storage class code, a file status code, a job chain status code and a file group ID. Each coded
 * field has a fixed code-to-name table. addItems wraps each table in an FdiInfoItems lookup. While
 * isCheck() is true, the setters validate against the lookup, and the by-name accessors use it to
 * convert between codes and names. addItems must therefore run before any by-name accessor or
 * checked coded setter, and removeItems drops the lookups again. The by-name getters carry
 * JsonIgnore, so Jackson maps only the raw codes.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FMonitorFileRequestInfo extends FMonitorRequestInfo {

    private static final long serialVersionUID = 8041347970687096664L;

    // SHGMKBN
    public static final String SHHFL = "0";
    /**
     * Storage class codes run from "0" to "2"; SHGMKBN pairs each one with its name and is the
     * table setShGmKbn checks against.
     */
    public static final String SHFL = "1";
    public static final String HFL = "2";
    //
    public static final String STR_SHHFL = "SHHFL";
    /**
     * Names of the storage class codes; they form the name side of SHGMKBN and are what the
     * by-name accessors take and return.
     */
    public static final String STR_SHFL = "SHFL";
    public static final String STR_HFL = "HFL";
    //
    public static final FdiInfoItem[] SHGMKBN = {
            new FdiInfoItem(SHHFL, STR_SHHFL),
            new FdiInfoItem(SHFL, STR_SHFL),
            new FdiInfoItem(HFL, STR_HFL)};
    //
    private FdiInfoItems shGmKbnItems;
    // FLSTS
    public static final String ALL_FLSTS = "010";
    /**
     * File status codes run from "010" to "070" in steps of ten; FLSTS pairs each with its name
     * for setFlSts and the by-name accessors.
     */
    public static final String WAIT = "020";
    public static final String FAILURE = "030";
    public static final String WAIT_FAILURE = "040";
    public static final String NORMAL = "050";
    public static final String DELETE = "060";
    public static final String HOLD = "070";
    //
    public static final String STR_ALL_FLSTS = "ALL_FLSTS";
    public static final String STR_WAIT = "WAIT";
    public static final String STR_FAILURE = "FAILURE";
    public static final String STR_WAIT_FAILURE = "WAIT_FAILURE";
    public static final String STR_NORMAL = "NORMAL";
    public static final String STR_DELETE = "DELETE";
    public static final String STR_HOLD = "HOLD";
    //
    public static final FdiInfoItem[] FLSTS = {
            new FdiInfoItem(ALL_FLSTS, STR_ALL_FLSTS),
            new FdiInfoItem(WAIT, STR_WAIT),
            new FdiInfoItem(FAILURE, STR_FAILURE),
            new FdiInfoItem(WAIT_FAILURE, STR_WAIT_FAILURE),
            new FdiInfoItem(NORMAL, STR_NORMAL),
            new FdiInfoItem(DELETE, STR_DELETE),
            new FdiInfoItem(HOLD, STR_HOLD)};
    //
    private FdiInfoItems flStsItems;
    // JOBCHNSTS
    public static final String ALL_CHNSTS = "0";
    /**
     * Job chain status codes are single characters, "0" to "9" then "A"; JOBCHNSTS pairs each with
     * its name.
     */
    public static final String CHNSTS_BUT_END = "1";
    public static final String IDLE = "2";
    public static final String PRS_WAIT = "3";
    public static final String YES_INPRS = "4";
    public static final String END = "5";
    public static final String FAIL = "6";
    public static final String ERROR = "7";
    public static final String CANCEL = "8";
    public static final String NO_INPRS = "9";
    public static final String NOT_END = "A";
    //
    public static final String STR_ALL_CHNSTS = "ALL_CHNSTS";
    public static final String STR_CHNSTS_BUT_END = "CHNSTS_BUT_END";
    public static final String STR_IDLE = "IDLE";
    public static final String STR_PRS_WAIT = "PRS_WAIT";
    public static final String STR_YES_INPRS = "YES_INPRS";
    public static final String STR_END = "END";
    public static final String STR_FAIL = "FAIL";
    public static final String STR_ERROR = "ERROR";
    public static final String STR_CANCEL = "CANCEL";
    public static final String STR_NO_INPRS = "NO_INPRS";
    public static final String STR_NOT_END = "NOT_END";
    //
    public static final FdiInfoItem[] JOBCHNSTS = {
            new FdiInfoItem(ALL_CHNSTS, STR_ALL_CHNSTS),
            new FdiInfoItem(CHNSTS_BUT_END, STR_CHNSTS_BUT_END),
            new FdiInfoItem(IDLE, STR_IDLE),
            new FdiInfoItem(PRS_WAIT, STR_PRS_WAIT),
            new FdiInfoItem(YES_INPRS, STR_YES_INPRS),
            new FdiInfoItem(END, STR_END),
            new FdiInfoItem(FAIL, STR_FAIL),
            new FdiInfoItem(ERROR, STR_ERROR),
            new FdiInfoItem(CANCEL, STR_CANCEL),
            new FdiInfoItem(NO_INPRS, STR_NO_INPRS),
            new FdiInfoItem(NOT_END, STR_NOT_END)};
    //
    private FdiInfoItems jobChnStsItems;
    //
    public static final String CHN_WAIT = "010";
    /**
     * Three-character chain codes that setChnSts accepts besides the JOBCHNSTS codes and rewrites
     * on storing: "010" becomes NO_INPRS "9", "020" becomes NOT_END "A" and "030" becomes END "5".
     * They are three characters long, so they cannot clash with the single-character JOBCHNSTS
     * codes.
     */
    public static final String CHN_FAILURE = "020";
    public static final String CHN_NORMAL = "030";
    //
    private String shGmKbn = null;
    private String flSts = null;
    private String jobChnSts = null;
    //
    public static final int LEN_GROUPID = 12;
    /**
     * File group ID; null until set, and setGroupId stores an empty input as null while checking.
     */
    private String groupId = null;

    /**
     * 保管区分の設定を行います。<br>
     *
     * @param status 保管区分
     * @return なし
     * @throws OutOfRangeException
     * @see #getShGmKbn()
     */
    public void setShGmKbn(String status) throws OutOfRangeException {
        // Validation runs only while isCheck() is true; otherwise any value, even a code outside
        // SHGMKBN, is stored as given.
        if (isCheck()) {
            if (!shGmKbnItems.isStringCode(status)) {
                throw new OutOfRangeException(this, "SHGMKBN");
            }
        }
        shGmKbn = status;
    }

    /**
     * 保管区分の取得を行います。<br>
     *
     * @return 保管区分
     * @see #setShGmKbn(String)
     */
    public String getShGmKbn() {
        return shGmKbn;
    }

    /**
     * 保管区分の設定を "保管区分名文字列" で行います。<br>
     *
     * @param name 保管区分 "保管区分名文字列"
     * @return なし
     * @throws OutOfRangeException
     */
    public void setShGmKbnByName(String name) throws OutOfRangeException {
        // The code that getStringCode returns for the name is passed through setShGmKbn, so the
        // same range check applies to it.
        setShGmKbn(shGmKbnItems.getStringCode(name));
    }

    /**
     * 保管区分を "保管区分名文字列" で取得します。<br>
     *
     * @return 保管区分 "保管区分名文字列"
     */
    @JsonIgnore
    public String getShGmKbnByName() {
        // Reads the lookup built by addItems, so addItems must have run first.
        return shGmKbnItems.getStringMessage(shGmKbn);
    }

    /**
     * ファイルステータスの設定を行います。<br>
     *
     * @param status ファイルステータス
     * @return なし
     * @throws OutOfRangeException
     * @see #getFlSts()
     */
    public void setFlSts(String status) throws OutOfRangeException {
        // Same pattern as setShGmKbn, checked against the seven FLSTS codes.
        if (isCheck()) {
            if (!flStsItems.isStringCode(status)) {
                throw new OutOfRangeException(this, "FLSTS");
            }
        }
        flSts = status;
    }

    /**
     * ファイルステータスの取得を行います。<br>
     *
     * @return ファイルステータス
     * @see #setFlSts(String)
     */
    public String getFlSts() {
        return flSts;
    }

    /**
     * ファイルステータスの設定を "ファイルステータス名文字列" で行います。<br>
     *
     * @param name ファイルステータス "ファイルステータス名文字列"
     * @return なし
     * @throws OutOfRangeException
     */
    public void setFlStsByName(String name) throws OutOfRangeException {
        // Sends the converted code through setFlSts so its check still runs.
        setFlSts(flStsItems.getStringCode(name));
    }

    /**
     * ファイルステータスを "ファイルステータス名文字列" で取得します。<br>
     *
     * @return ファイルステータス "ファイルステータス名文字列"
     */
    @JsonIgnore
    public String getFlStsByName() {
        return flStsItems.getStringMessage(flSts);
    }

    /**
     * ジョブチェインステータスの設定を行います。<br>
     *
     * @param status ジョブチェインステータス
     * @return なし
     * @throws OutOfRangeException
     * @see #getChnSts()
     */
    @JsonSetter("jobChnSts")
    public void setChnSts(String status) throws OutOfRangeException {
        // JSON input property jobChnSts binds to this setter. While checking, a CHN_* code is
        // accepted and translated below; any other code must pass the JOBCHNSTS table check.
        if (isCheck()) {
            // A value passes if it is any JOBCHNSTS code or one of the three CHN_* codes; anything
            // else throws.
            if (!jobChnStsItems.isStringCode(status) && !CHN_WAIT.equals(status)
                    && !CHN_FAILURE.equals(status) && !CHN_NORMAL.equals(status)) {
                throw new OutOfRangeException(this, "JOBCHNSTS");
            }
        }
        // The raw value is stored first, and the three tests below overwrite it only for CHN_*
        // codes, so every other value is kept as given. They run even when checking is off.
        // Example: "020" passes the check and ends up stored as "A".
        jobChnSts = status;
        // CHN_* コードを対応するジョブチェインステータスへ読み替えます｡
        if (status.equals(CHN_WAIT)) {
            jobChnSts = NO_INPRS;
        }
        if (status.equals(CHN_FAILURE)) {
            jobChnSts = NOT_END;
        }
        //
        if (status.equals(CHN_NORMAL)) {
            jobChnSts = END;
        }
    }

    /**
     * ジョブチェインステータスの取得を行います。<br>
     *
     * @return ジョブチェインステータス
     * @see #setChnSts(String)
     */
    public String getChnSts() {
        // Returns the translated code, so a value set as "030" reads back as "5".
        return jobChnSts;
    }

    /**
     * ジョブチェインステータスの設定を "ジョブチェインステータス名文字列" で行います。<br>
     *
     * @param name ジョブチェインステータス "ジョブチェインステータス名文字列"
     * @return なし
     * @throws OutOfRangeException
     */
    public void setChnStsByName(String name) throws OutOfRangeException {
        // The converted code goes through setChnSts, so both the check and the CHN_* rewriting
        // apply.
        setChnSts(jobChnStsItems.getStringCode(name));
    }

    /**
     * ジョブチェインステータスを "ジョブチェインステータス名文字列" で取得します。<br>
     *
     * @return ジョブチェインステータス "ジョブチェインステータス名文字列"
     */
    @JsonIgnore
    public String getChnStsByName() {
        // Looks up the name of the stored code in the lookup built by addItems; after a CHN_*
        // input this is the name of the rewritten code, e.g. "NOT_END" after "020".
        return jobChnStsItems.getStringMessage(jobChnSts);
    }

    /**
     * ファイルグループ｢番号」の設定を行います。<br>
     *
     * @param id ファイルグループ｢番号」
     * @return なし
     * @throws OutOfRangeException
     * @see #getGroupId()
     */
    public void setGroupId(String id) throws OutOfRangeException {
        // With checking on, an empty ID is stored as null and an ID longer than LEN_GROUPID chars
        // is rejected: 12 chars pass and 13 throw. Length counts chars, not encoded bytes. With
        // checking off, the value is stored unchanged.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                    groupId = null;
                    return;
                }
                if (id.length() > LEN_GROUPID) {
                    throw new OutOfRangeException(
                            FrRes.getValue("db.FdJFTTermGrpTable", "GROUPID"));
                }
            }
        }
        groupId = id;
    }

    /**
     * ファイルグループ｢番号」の取得を行います。<br>
     *
     * @return ファイルグループ｢番号」
     * @see #setGroupId(String)
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Runs the parent's addItems first, then creates the three lookups that the coded setters and
     * by-name accessors read.
     */
    @Override
    public void addItems() {
        super.addItems();
        shGmKbnItems = new FdiInfoItems(SHGMKBN);
        flStsItems = new FdiInfoItems(FLSTS);
        jobChnStsItems = new FdiInfoItems(JOBCHNSTS);
    }

    /**
     * After this, the by-name accessors and any checked coded setter would dereference null until
     * addItems runs again.
     */
    @Override
    public void removeItems() {
        super.removeItems();
        shGmKbnItems = null;
        flStsItems = null;
        jobChnStsItems = null;
    }
}
