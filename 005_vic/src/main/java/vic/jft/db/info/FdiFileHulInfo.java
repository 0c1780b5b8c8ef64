/*
 * Holds one record of validated settings: job and file ids, coded options, and numeric transfer
 * and block parameters. Each field has a null flag kept through the inherited setNull/isNull.
 * Getters return null, or 0 for numbers, when that flag is set, whatever the field still holds.
 * When isCheck() is on, setters throw OutOfRangeException for values outside their limits. Coded
 * fields are checked against FdiInfoItems lists that addItems builds from static arrays read from
 * a resource. Those checks and the ByName conversions between display names and codes need
 * addItems to have run, and removeItems clears the lists again.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

public class FdiFileHulInfo extends FdiFilePrtBaseInfo {

    private static final long serialVersionUID = 2014487220123954170L;
    /**
     * Resource base name passed by the one-argument getConstantValue at the end of the class, for
     * example when isUseRsnd reads the HULRSNDKBN_* constants.
     */
    private static final String PROBN = "vic.jft.resource.db.listItem.FileHulInfoListItem";
    /**
     * Each static array is filled once, at class initialization, by getCmpItem from the resource
     * key of the same name. addItems later wraps it in the matching per-instance FdiInfoItems
     * field, such as plcModeItems.
     */
    public static final FdiInfoItem[] PLCMODE = getCmpItem("PLCMODE");
    private FdiInfoItems plcModeItems;
    public static final FdiInfoItem[] HULRSNDKBN = getCmpItem("HULRSNDKBN");
    private FdiInfoItems hulRsndKbnItems;
    public static final FdiInfoItem[] CODESET = getCmpItem("CODESET");
    private FdiInfoItems codeSetItems;
    public static final FdiInfoItem[] EXCHANGE = getCmpItem("EXCHANGE");
    private FdiInfoItems exchangeItems;
    public static final FdiInfoItem[] TRANSTYPE = getCmpItem("TRANSTYPE");
    private FdiInfoItems transTypeItems;
    public static final FdiInfoItem[] COMP = getCmpItem("COMP");
    private FdiInfoItems compItems;
    public static final FdiInfoItem[] KJCHANGE = getCmpItem("KJCHANGE");
    private FdiInfoItems kjChangeItems;
    public static final FdiInfoItem[] SHIFTTRANSACT = getCmpItem("SHIFTTRANSACT");
    private FdiInfoItems shiftTransactItems;
    public static final FdiInfoItem[] TRANSMODE = getCmpItem("TRANSMODE");
    private FdiInfoItems transModeItems;
    public static final FdiInfoItem[] ABNORMAL = getCmpItem("ABNORMAL");
    private FdiInfoItems abnormalItems;
    public static final FdiInfoItem[] JOBWAIT = getCmpItem("JOBWAIT");
    private FdiInfoItems jobWaitItems;
    public static final FdiInfoItem[] DEFLATELEVEL = getCmpItem("DEFLATELEVEL");
    private FdiInfoItems deflateLevelItems;
    public static final FdiInfoItem[] DATAVERIFY = getCmpItem("DATAVERIFY");
    private FdiInfoItems dataVerifyItems;
    /**
     * Together with DBID_XML and the $MSG family, this is the set of dbId values that
     * isValidDbIdInMultiFormat accepts.
     */
    public static final String DBID_CSV = "CSV";
    public static final String DBID_XML = "XML";
    /**
     * isValidDbIdInMultiFormat appends a digit from 0 to DBID_MSG_MAX to this prefix, so it
     * accepts "$MSG0" through "$MSG5".
     */
    public static final String DBID_MSG = "$MSG";
    public static final int DBID_MSG_MIN = 0;
    public static final int DBID_MSG_MAX = 5;
    public static final int COMPSIZE_MIN = 1;
    public static final int COMPSIZE_MAX = 32760;
    public static final int TRANSINTVAL_MIN = 0;
    public static final int TRANSINTVAL_MAX = 32760;
    /**
     * Length limits are compared with String.length(), which counts UTF-16 chars. The exception is
     * LEN_COMMENTSTR, which setCommentStr compares with the Shift_JIS byte count.
     */
    public static final int LEN_EXEID = 12;
    public static final int LEN_PLCEXEID = 12;
    public static final int LEN_FILEID = 50;
    public static final int LEN_FILEID_CYC = 49;
    public static final int LEN_FILENAME = 200;
    public static final int LEN_COMMENTSTR = 60;
    public static final int LEN_GRPID = 50;
    public static final int LEN_MAILID = 50;
    /**
     * Lower bound of the 8 to 32 character range that setCryptPasswd applies only to non-empty
     * passwords while checking is on.
     */
    public static final int LEN_CRYPTPASSWD_MIN = 8;
    public static final int LEN_CRYPTPASSWD = 32;
    public static final int LEN_DBID = 8;
    public static final int LEN_FMTID = 50;
    public static final int LEN_JOBID = 50;
    /**
     * Public record fields. Setting one to null only flips its null flag and leaves the old value
     * in place, so read them through the getters.
     */
    public String exeId;
    public String plcExeId;
    public String plcMode;
    public String hulRsndKbn;
    public int syncWait;
    public String fileId;
    public String fileName;
    public String commentStr;
    public String jobId;
    public String eJobId;
    public String grpId;
    public String codeSet;
    public String mailId;
    public String cryptPasswd;
    public String exchange;
    public String transType;
    public String comp;
    public String kjChange;
    public int compSize;
    public String preJobId;
    public String dbId;
    public String fmtId;
    public int transIntval;
    public int blockLen;
    public byte blockCnt;
    public short transPrty;
    public String shiftTransact;
    public String transMode;
    public String abnormal;
    public String jobWait;
    public String deflateLevel;
    public String dataVerify;

    public FdiFileHulInfo() {
        super();
        initialize();
    }

    /**
     * Under check, null, the empty string and strings over 12 chars are all rejected, so a checked
     * exeId is never null or empty. With checking off, null sets the null flag and any other
     * string, empty included, is stored.
     */
    public void setExeId(String id) throws OutOfRangeException {
        if (isCheck()) {
            if (id == null || id.length() > LEN_EXEID || id.length() == 0) {
                throw new OutOfRangeException(this, "EXEID");
            }
        } else {
            if (id == null) {
                setNull("exeId", true);
                return;
            }
        }
        setNull("exeId", false);
        this.exeId = id;
    }

    public String getExeId() {
        if (isNull("exeId")) {
            return null;
        }
        return this.exeId;
    }

    /**
     * Null is allowed in both modes and sets the null flag. Only the 12-char maximum is checked,
     * so an empty string is stored as a non-null value.
     */
    public void setPlcExeId(String id) throws OutOfRangeException {
        if (id == null) {
            setNull("plcExeId", true);
            return;
        } else {
            if (isCheck() && (id.length() > LEN_PLCEXEID)) {
                throw new OutOfRangeException(this, "PLCEXEID");
            }
        }
        setNull("plcExeId", false);
        this.plcExeId = id;
    }

    public String getPlcExeId() {
        if (isNull("plcExeId")) {
            return null;
        }
        return this.plcExeId;
    }

    /**
     * Null sets the null flag in both modes. Under check, the code must be one that plcModeItems
     * recognizes through isStringCode. This needs addItems to have run, or plcModeItems is null.
     */
    public void setPlcMode(String code) throws OutOfRangeException {
        if (code == null) {
            setNull("plcMode", true);
            return;
        } else {
            if (isCheck() && !plcModeItems.isStringCode(code)) {
                throw new OutOfRangeException(this, "PLCMODE");

            }
        }
        setNull("plcMode", false);
        this.plcMode = code;
    }

    public String getPlcMode() {
        if (isNull("plcMode")) {
            return null;
        }
        return this.plcMode;
    }

    /**
     * Converts a display name to its code with getStringCode, then passes the result through
     * setPlcMode, so the same null handling and range check apply to the looked-up code.
     */
    public void setPlcModeByName(String name) throws OutOfRangeException {
        setPlcMode(plcModeItems.getStringCode(name));
    }

    /**
     * Maps the stored code back to its display message through plcModeItems. It returns null
     * without a lookup when the field is flagged null.
     */
    public String getPlcModeByName() {
        if (isNull("plcMode")) {
            return null;
        }
        return plcModeItems.getStringMessage(this.plcMode);
    }

    /**
     * Same pattern as setPlcMode, with hulRsndKbnItems as the set of allowed codes. isUseRsnd
     * reads the value stored here.
     */
    public void setHulRsndKbn(String code) throws OutOfRangeException {
        if (code == null) {
            setNull("hulRsndKbn", true);
            return;
        } else {
            if (isCheck() && !hulRsndKbnItems.isStringCode(code)) {
                throw new OutOfRangeException(this, "HULRSNDKBN");
            }
        }
        setNull("hulRsndKbn", false);
        this.hulRsndKbn = code;
    }

    public String getHulRsndKbn() {
        if (isNull("hulRsndKbn")) {
            return null;
        }
        return this.hulRsndKbn;
    }

    public void setHulRsndKbnByName(String name) throws OutOfRangeException {
        setHulRsndKbn(hulRsndKbnItems.getStringCode(name));
    }

    public String getHulRsndKbnByName() {
        if (isNull("hulRsndKbn")) {
            return null;
        }
        return hulRsndKbnItems.getStringMessage(this.hulRsndKbn);
    }

    /**
     * Under check, only 10 to 259200 inclusive is accepted. For example, 9 throws and 10 is
     * stored. With checking off, any int is stored, so a stored 0 can then only be told apart from
     * null through getSyncWaitByString.
     */
    public void setSyncWait(int num) throws OutOfRangeException {
        if (isCheck() && (num < 10 || num > 259200)) {
            throw new OutOfRangeException(this, "SYNCWAIT");
        }
        setNull("syncWait", false);
        this.syncWait = num;
    }

    /**
     * A null field reads as 0 here. Use getSyncWaitByString to tell null apart from a stored
     * number.
     */
    public int getSyncWait() {
        if (isNull("syncWait")) {
            return 0;
        }
        return this.syncWait;
    }

    /**
     * Null or "" sets the null flag. Anything else goes through Integer.parseInt, so "abc" throws
     * NumberFormatException even with checking off, before the range check is reached.
     */
    public void setSyncWait(String num) throws OutOfRangeException {
        if (num == null || num.length() == 0) {
            setNull("syncWait", true);
        } else {
            this.setSyncWait(Integer.parseInt(num));
        }
    }

    /**
     * Returns null for a null field and the decimal text otherwise. For example, a stored 600
     * gives "600".
     */
    public String getSyncWaitByString() {
        if (isNull("syncWait")) {
            return null;
        }
        return Integer.toString(syncWait);
    }

    /**
     * Same rules as setExeId, with a 50-char limit. Under check, null or "" is an error, while
     * with checking off null sets the null flag.
     */
    public void setFileId(String id) throws OutOfRangeException {
        if (isCheck()) {
            if (id == null || id.length() > LEN_FILEID || id.length() == 0) {
                throw new OutOfRangeException(this, "FILEID");
            }
        } else {
            if (id == null) {
                setNull("fileId", true);
                return;
            }
        }
        setNull("fileId", false);
        this.fileId = id;
    }

    public String getFileId() {
        if (isNull("fileId")) {
            return null;
        }
        return this.fileId;
    }

    /**
     * Null sets the null flag. Under check only the 200-char maximum applies, so "" is stored as a
     * non-null value.
     */
    public void setFileName(String str) throws OutOfRangeException {
        if (str == null) {
            setNull("fileName", true);
            return;
        } else {
            if (isCheck() && str.length() > LEN_FILENAME) {
                throw new OutOfRangeException(this, "FILENAME");
            }
        }
        setNull("fileName", false);
        this.fileName = str;
    }

    public String getFileName() {
        if (isNull("fileName")) {
            return null;
        }
        return this.fileName;
    }

    /**
     * The limit is counted in Shift_JIS bytes, not chars. An ASCII char counts as one byte and a
     * full-width character as two, so 30 full-width characters (60 bytes) pass and 31 throw.
     */
    public void setCommentStr(String str) throws OutOfRangeException {
        if (str == null) {
            setNull("commentStr", true);
            return;
        } else {
            if (isCheck()) {
                try {
                    if (str.getBytes("SJIS").length > LEN_COMMENTSTR) {
                        // Throwing here sends the length failure into the same catch as an
                        // encoding failure from getBytes, so both reach the caller as
                        // OutOfRangeException for COMMENTSTR.
                        throw new Exception("");
                    }
                } catch (Exception e) {
                    throw new OutOfRangeException(this, "COMMENTSTR");
                }
            }
        }
        setNull("commentStr", false);
        this.commentStr = str;
    }

    public String getCommentStr() {
        if (isNull("commentStr")) {
            return null;
        }
        return this.commentStr;
    }

    /**
     * Null sets the null flag. Under check, at most LEN_JOBID chars are allowed. setEJobId and
     * setPreJobId apply the same limit to their own fields.
     */
    public void setJobId(String id) throws OutOfRangeException {
        if (id == null) {
            setNull("jobId", true);
            return;
        } else {
            if (isCheck() && id.length() > LEN_JOBID) {
                throw new OutOfRangeException(this, "JOBID");
            }
        }
        setNull("jobId", false);
        this.jobId = id;
    }

    public String getJobId() {
        if (isNull("jobId")) {
            return null;
        }
        return this.jobId;
    }

    public void setEJobId(String id) throws OutOfRangeException {
        if (id == null) {
            setNull("eJobId", true);
            return;
        } else {
            if (isCheck() && id.length() > LEN_JOBID) {
                throw new OutOfRangeException(this, "EJOBID");
            }
        }
        setNull("eJobId", false);
        this.eJobId = id;
    }

    public String getEJobId() {
        if (isNull("eJobId")) {
            return null;
        }
        return this.eJobId;
    }

    /**
     * Null sets the null flag. Under check, at most 50 chars are allowed and "" is stored as a
     * non-null value.
     */
    public void setGrpId(String id) throws OutOfRangeException {
        if (id == null) {
            setNull("grpId", true);
            return;
        } else {
            if (isCheck() && id.length() > LEN_GRPID) {
                throw new OutOfRangeException(this, "GRPID");
            }
        }
        setNull("grpId", false);
        this.grpId = id;
    }

    public String getGrpId() {
        if (isNull("grpId")) {
            return null;
        }
        return this.grpId;
    }

    /**
     * Coded setter checked against codeSetItems. Unlike setTransMode and the setters after it, an
     * empty string here is not treated as null: under check it must be a recognized code.
     */
    public void setCodeSet(String code) throws OutOfRangeException {
        if (code == null) {
            setNull("codeSet", true);
            return;
        } else {
            if (isCheck() && !codeSetItems.isStringCode(code)) {
                throw new OutOfRangeException(this, "CODESET");
            }
        }
        setNull("codeSet", false);
        this.codeSet = code;
    }

    public String getCodeSet() {
        if (isNull("codeSet")) {
            return null;
        }
        return this.codeSet;
    }

    public void setCodeSetByName(String name) throws OutOfRangeException {
        setCodeSet(codeSetItems.getStringCode(name));
    }

    public String getCodeSetByName() {
        if (isNull("codeSet")) {
            return null;
        }
        return codeSetItems.getStringMessage(this.codeSet);
    }

    /**
     * Null sets the null flag. Under check, at most 50 chars are allowed.
     */
    public void setMailId(String id) throws OutOfRangeException {
        if (id == null) {
            setNull("mailId", true);
            return;
        } else {
            if (isCheck() && (id.length() > LEN_MAILID)) {
                throw new OutOfRangeException(this, "MAILID");
            }
        }
        setNull("mailId", false);
        this.mailId = id;
    }

    public String getMailId() {
        if (isNull("mailId")) {
            return null;
        }
        return this.mailId;
    }

    /**
     * An empty string skips the length check and is stored as a non-null value. A non-empty
     * password under check must be 8 to 32 chars, so "abc" throws, while an 8-char string is
     * stored.
     */
    public void setCryptPasswd(String str) throws OutOfRangeException {
        if (str == null) {
            setNull("cryptPasswd", true);
            return;
        } else {
            if (isCheck() && str.length() > 0) {
                if (str.length() < LEN_CRYPTPASSWD_MIN
                        || str.length() > LEN_CRYPTPASSWD) {
                    throw new OutOfRangeException(this, "CRYPTPASSWD");
                }
            }
        }
        setNull("cryptPasswd", false);
        this.cryptPasswd = str;
    }

    public String getCryptPasswd() {
        if (isNull("cryptPasswd")) {
            return null;
        }
        return this.cryptPasswd;
    }

    /**
     * Null sets the null flag. Under check, the code must be in exchangeItems. setExchangeByName
     * converts a display name and then goes through this method.
     */
    public void setExchange(String code) throws OutOfRangeException {
        if (code == null) {
            setNull("exchange", true);
            return;
        } else {
            if (isCheck() && !exchangeItems.isStringCode(code)) {
                throw new OutOfRangeException(this, "EXCHANGE");
            }
        }
        setNull("exchange", false);
        this.exchange = code;
    }

    public String getExchange() {
        if (isNull("exchange")) {
            return null;
        }
        return this.exchange;
    }

    public void setExchangeByName(String name) throws OutOfRangeException {
        setExchange(exchangeItems.getStringCode(name));
    }

    public String getExchangeByName() {
        if (isNull("exchange")) {
            return null;
        }
        return exchangeItems.getStringMessage(this.exchange);
    }

    /**
     * Same coded pattern, with transTypeItems as the allowed set.
     */
    public void setTransType(String code) throws OutOfRangeException {
        if (code == null) {
            setNull("transType", true);
            return;
        } else {
            if (isCheck() && !transTypeItems.isStringCode(code)) {
                throw new OutOfRangeException(this, "TRANSTYPE");
            }
        }
        setNull("transType", false);
        this.transType = code;
    }

    public String getTransType() {
        if (isNull("transType")) {
            return null;
        }
        return this.transType;
    }

    public void setTransTypeByName(String name) throws OutOfRangeException {
        setTransType(transTypeItems.getStringCode(name));
    }

    public String getTransTypeByName() {
        if (isNull("transType")) {
            return null;
        }
        return transTypeItems.getStringMessage(this.transType);
    }

    /**
     * Same coded pattern, with compItems as the allowed set.
     */
    public void setComp(String code) throws OutOfRangeException {
        if (code == null) {
            setNull("comp", true);
            return;
        } else {
            if (isCheck() && !compItems.isStringCode(code)) {
                throw new OutOfRangeException(this, "COMP");
            }
        }
        setNull("comp", false);
        this.comp = code;
    }

    public String getComp() {
        if (isNull("comp")) {
            return null;
        }
        return this.comp;
    }

    public void setCompByName(String name) throws OutOfRangeException {
        setComp(compItems.getStringCode(name));
    }

    public String getCompByName() {
        if (isNull("comp")) {
            return null;
        }
        return compItems.getStringMessage(this.comp);
    }

    /**
     * Same coded pattern, with kjChangeItems as the allowed set.
     */
    public void setKjChange(String code) throws OutOfRangeException {
        if (code == null) {
            setNull("kjChange", true);
            return;
        } else {
            if (isCheck() && !kjChangeItems.isStringCode(code)) {
                throw new OutOfRangeException(this, "KJCHANGE");
            }
        }
        setNull("kjChange", false);
        this.kjChange = code;
    }

    public String getKjChange() {
        if (isNull("kjChange")) {
            return null;
        }
        return this.kjChange;
    }

    public void setKjChangeByName(String name) throws OutOfRangeException {
        setKjChange(kjChangeItems.getStringCode(name));
    }

    public String getKjChangeByName() {
        if (isNull("kjChange")) {
            return null;
        }
        return kjChangeItems.getStringMessage(this.kjChange);
    }

    /**
     * Under check, only 1 to 32760 is accepted, so 0 throws here, unlike setTransIntval, which
     * allows 0.
     */
    public void setCompSize(int num) throws OutOfRangeException {
        if (isCheck() && (num < COMPSIZE_MIN || num > COMPSIZE_MAX)) {
            throw new OutOfRangeException(this, "COMPSIZE");
        }
        setNull("compSize", false);
        this.compSize = num;
    }

    public int getCompSize() {
        if (isNull("compSize")) {
            return 0;
        }
        return this.compSize;
    }

    /**
     * Jackson uses this String overload for the JSON property "compSize". A JSON empty string or
     * null therefore sets the null flag instead of storing a number.
     */
    @JsonSetter("compSize")
    public void setCompSize(String num) throws OutOfRangeException {
        if (num == null || num.length() == 0) {
            setNull("compSize", true);
            return;
        } else {
            this.setCompSize(Integer.parseInt(num));
        }
    }

    /**
     * Jackson writes compSize as a JSON string, or as null when the field is flagged null, so it
     * round-trips with the setter above.
     */
    @JsonGetter("compSize")
    public String getCompSizeByString() {
        if (isNull("compSize")) {
            return null;
        }
        return Integer.toString(compSize);
    }

    public void setPreJobId(String id) throws OutOfRangeException {
        if (id == null) {
            setNull("preJobId", true);
            return;
        } else {
            if (isCheck() && (id.length() > LEN_JOBID)) {
                throw new OutOfRangeException(this, "PREJOBID");
            }
        }
        setNull("preJobId", false);
        this.preJobId = id;
    }

    public String getPreJobId() {
        if (isNull("preJobId")) {
            return null;
        }
        return this.preJobId;
    }

    /**
     * Only the 8-char maximum is checked here. Whether the value is one of the allowed formats is
     * a separate check, done by isValidDbIdInMultiFormat.
     */
    public void setDbId(String id) throws OutOfRangeException {
        if (id == null) {
            setNull("dbId", true);
            return;
        } else {
            if (isCheck() && (id.length() > LEN_DBID)) {
                throw new OutOfRangeException(this, "DBID");
            }
        }
        setNull("dbId", false);
        this.dbId = id;
    }

    public String getDbId() {
        if (isNull("dbId")) {
            return null;
        }
        return this.dbId;
    }

    /**
     * Returns true for a null dbId, for "CSV" or "XML", and for "$MSG" followed by one digit from
     * 0 to 5. The comparison is case-sensitive, so "$MSG3" passes, while "$MSG6" and "csv" return
     * false.
     */
    public boolean isValidDbIdInMultiFormat() {
        if (isNull("dbId")) {
            return true;
        }
        if (this.dbId.equals(DBID_CSV) || this.dbId.equals(DBID_XML)) {
            return true;
        }
        // The bound is inclusive (<=), so DBID_MSG_MAX itself is tried and "$MSG5" is accepted.
        for (int i = 0; i <= DBID_MSG_MAX; i++) {
            if (this.dbId.equals(DBID_MSG + String.valueOf(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null sets the null flag. Under check, at most 50 chars are allowed.
     */
    public void setFmtId(String id) throws OutOfRangeException {
        if (id == null) {
            setNull("fmtId", true);
            return;
        } else {
            if (isCheck() && (id.length() > LEN_FMTID)) {
                throw new OutOfRangeException(this, "FMTID");
            }
        }
        setNull("fmtId", false);
        this.fmtId = id;
    }

    public String getFmtId() {
        if (isNull("fmtId")) {
            return null;
        }
        return this.fmtId;
    }

    /**
     * Under check, 0 to 32760 inclusive is accepted. For example, -1 throws and 0 is stored.
     */
    public void setTransIntval(int num) throws OutOfRangeException {
        if (isCheck() && (num < TRANSINTVAL_MIN || num > TRANSINTVAL_MAX)) {
            throw new OutOfRangeException(this, "TRANSINTVAL");
        }
        setNull("transIntval", false);
        this.transIntval = num;
    }

    public int getTransIntval() {
        if (isNull("transIntval")) {
            return 0;
        }
        return this.transIntval;
    }

    /**
     * Null or "" sets the null flag. Other text goes through Integer.parseInt, so non-numeric
     * input throws NumberFormatException.
     */
    public void setTransIntval(String num) throws OutOfRangeException {
        if (num == null || num.length() == 0) {
            setNull("transIntval", true);
        } else {
            this.setTransIntval(Integer.parseInt(num));
        }
    }

    public String getTransIntvalByString() {
        if (isNull("transIntval")) {
            return null;
        }
        return Integer.toString(transIntval);
    }

    /**
     * Under check, the accepted values are 0 and 6 to 65520. r is true exactly for 1 to 5. For
     * example, 3 gives zero=false and overMin=false, so r=true and it throws. 0 gives zero=true
     * and passes, and 6 passes through overMin.
     */
    public void setBlockLen(int num) throws OutOfRangeException {
        if (isCheck()) {
            boolean zero = (num == 0);
            boolean overMin = num >= 6;
            boolean r = !zero && !overMin;
            if (num < 0 || num > 65520 || r) {
                throw new OutOfRangeException(this, "BLOCKLEN");
            }
        }
        setNull("blockLen", false);
        this.blockLen = num;
    }

    public int getBlockLen() {
        if (isNull("blockLen")) {
            return 0;
        }
        return this.blockLen;
    }

    /**
     * Null or "" sets the null flag. Other text is parsed with Integer.parseInt before the checks
     * of setBlockLen run.
     */
    public void setBlockLen(String num) throws OutOfRangeException {
        if (num == null || num.length() == 0) {
            setNull("blockLen", true);
        } else {
            this.setBlockLen(Integer.parseInt(num));
        }
    }

    public String getBlockLenByString() {
        if (isNull("blockLen")) {
            return null;
        }
        return Integer.toString(blockLen);
    }

    /**
     * byte allows -128 to 127. Under check, negatives and 100 to 127 are rejected, leaving 0 to
     * 99.
     */
    public void setBlockCnt(byte num) throws OutOfRangeException {
        if (isCheck() && (num < 0 || num > 99)) {
            throw new OutOfRangeException(this, "BLOCKCNT");
        }
        setNull("blockCnt", false);
        this.blockCnt = num;
    }

    public byte getBlockCnt() {
        if (isNull("blockCnt")) {
            return 0;
        }
        return this.blockCnt;
    }

    /**
     * Byte.parseByte rejects text outside -128 to 127, so "200" throws NumberFormatException even
     * with checking off, before the range check is reached.
     */
    public void setBlockCnt(String num) throws OutOfRangeException {
        if (num == null || num.length() == 0) {
            setNull("blockCnt", true);
        } else {
            this.setBlockCnt(Byte.parseByte(num));
        }
    }

    public String getBlockCntByString() {
        if (isNull("blockCnt")) {
            return null;
        }
        return Byte.toString(blockCnt);
    }

    /*
     * blockLen と blockCnt の組み合わせを検査する。
     * 両方 0 か両方 0 以外で、積が 65520 以下なら true。
     */
    public boolean isValidBlockLenBlockCnt() {

        // どちらかが NULL なら検査しない
        if (isNull("blockLen") || isNull("blockCnt")) {
            return true;
        }

        // For example, blockLen 6 with blockCnt 0 gives zero=false and a product of 0, so zeroChk
        // is false and the result is false. blockLen 1000 with blockCnt 66 gives a product of
        // 66000, which fails fullChk.
        boolean zero = (blockLen == 0 && blockCnt == 0);
        boolean zeroChk = (zero || ((blockLen * blockCnt) != 0));
        // blockCnt is widened to int for the multiplication. Within the setter ranges (65520 times
        // 99), the product stays far below the int limit.
        boolean fullChk = ((blockLen * blockCnt) <= 65520);

        return (zeroChk && fullChk);
    }

    /**
     * Under check, only 1 to 256 is accepted. The field is a short, so values from 257 up can
     * still be stored when checking is off.
     */
    public void setTransPrty(short num) throws OutOfRangeException {
        if (isCheck() && (num < 1 || num > 256)) {
            throw new OutOfRangeException(this, "TRANSPRTY");
        }
        setNull("transPrty", false);
        this.transPrty = num;
    }

    public short getTransPrty() {
        if (isNull("transPrty")) {
            return 0;
        }
        return this.transPrty;
    }

    /**
     * Short.parseShort rejects text outside the short range with NumberFormatException, before the
     * range check is reached.
     */
    public void setTransPrty(String num) throws OutOfRangeException {
        if (num == null || num.length() == 0) {
            setNull("transPrty", true);
        } else {
            this.setTransPrty(Short.parseShort(num));
        }
    }

    public String getTransPrtyByString() {
        if (isNull("transPrty")) {
            return null;
        }
        return Short.toString(transPrty);
    }

    /**
     * Same coded pattern, with shiftTransactItems as the allowed set.
     */
    public void setShiftTransact(String code) throws OutOfRangeException {
        if (code == null) {
            setNull("shiftTransact", true);
            return;
        } else {
            if (isCheck() && !shiftTransactItems.isStringCode(code)) {
                throw new OutOfRangeException(this, "SHIFTTRANSACT");
            }
        }
        setNull("shiftTransact", false);
        this.shiftTransact = code;
    }

    public String getShiftTransact() {
        if (isNull("shiftTransact")) {
            return null;
        }
        return this.shiftTransact;
    }

    public void setShiftTransactByName(String name)
            throws OutOfRangeException {
        setShiftTransact(shiftTransactItems.getStringCode(name));
    }

    public String getShiftTransactByName() {
        if (isNull("shiftTransact")) {
            return null;
        }
        return shiftTransactItems.getStringMessage(this.shiftTransact);
    }

    /**
     * True when hulRsndKbn equals either resource constant HULRSNDKBN_RSND or HULRSNDKBN_ALLRSND.
     * The constant is the receiver of equals, so a null hulRsndKbn just compares unequal.
     */
    public boolean isUseRsnd() {
        try {
            return (getConstantValue("HULRSNDKBN_RSND").equals(
                    this.getHulRsndKbn()) || getConstantValue(
                            "HULRSNDKBN_ALLRSND").equals(this.getHulRsndKbn()));
        } catch (InvalidResourceException e) {
        }
        // Reached only when a constant lookup throws InvalidResourceException. A missing constant
        // therefore reads as "resend not used" rather than as an error.
        return false;
    }

    /**
     * From here on, the coded setters also treat "" as null. An empty transMode sets the null flag
     * in both modes instead of failing the code check.
     */
    public void setTransMode(String code) throws OutOfRangeException {
        if (code == null || code.length() == 0) {
            setNull("transMode", true);
            return;
        } else {
            if (isCheck()) {
                if (!transModeItems.isStringCode(code)) {
                    throw new OutOfRangeException(this, "TRANSMODE");
                }
            }
        }

        setNull("transMode", false);
        this.transMode = code;
    }

    public String getTransMode() {
        if (isNull("transMode")) {
            return null;
        }
        return this.transMode;
    }

    public void setTransModeByName(String name) throws OutOfRangeException {
        setTransMode(transModeItems.getStringCode(name));
    }

    public String getTransModeByName() {
        if (isNull("transMode")) {
            return null;
        }
        return transModeItems.getStringMessage(this.transMode);
    }

    /**
     * Same as setTransMode. Null or "" sets the null flag, and under check any other code must be
     * in abnormalItems.
     */
    public void setAbnormal(String code) throws OutOfRangeException {
        if (code == null || code.length() == 0) {
            setNull("abnormal", true);
            return;
        } else {
            if (isCheck()) {
                if (!abnormalItems.isStringCode(code)) {
                    throw new OutOfRangeException(this, "ABNORMAL");
                }
            }
        }

        setNull("abnormal", false);
        this.abnormal = code;
    }

    public String getAbnormal() {
        if (isNull("abnormal")) {
            return null;
        }
        return this.abnormal;
    }

    public void setAbnormalByName(String name) throws OutOfRangeException {
        setAbnormal(abnormalItems.getStringCode(name));
    }

    public String getAbnormalByName() {
        if (isNull("abnormal")) {
            return null;
        }
        return abnormalItems.getStringMessage(this.abnormal);
    }

    /**
     * Same as setTransMode. Null or "" sets the null flag, and under check any other code must be
     * in jobWaitItems.
     */
    public void setJobWait(String code)
            throws OutOfRangeException {
        if (code == null || code.length() == 0) {
            setNull("jobWait", true);
            return;
        } else {
            if (isCheck()) {
                if (!jobWaitItems.isStringCode(code)) {
                    throw new OutOfRangeException(this, "JOBWAIT");
                }
            }
        }

        setNull("jobWait", false);
        this.jobWait = code;
    }

    public String getJobWait() {
        if (isNull("jobWait")) {
            return null;
        }
        return this.jobWait;
    }

    public void setJobWaitByName(String name) throws OutOfRangeException {
        setJobWait(jobWaitItems.getStringCode(name));
    }

    public String getJobWaitByName() {
        if (isNull("jobWait")) {
            return null;
        }
        return jobWaitItems.getStringMessage(this.jobWait);
    }

    /**
     * Same as setTransMode. Null or "" sets the null flag, and under check any other code must be
     * in deflateLevelItems.
     */
    public void setDeflateLevel(String code)
            throws OutOfRangeException {
        if (code == null || code.length() == 0) {
            setNull("deflateLevel", true);
            return;
        } else {
            if (isCheck()) {
                if (!deflateLevelItems.isStringCode(code)) {
                    throw new OutOfRangeException(this, "DEFLATELEVEL");
                }
            }
        }

        setNull("deflateLevel", false);
        this.deflateLevel = code;
    }

    public String getDeflateLevel() {
        if (isNull("deflateLevel")) {
            return null;
        }
        return this.deflateLevel;
    }

    public void setDeflateLevelByName(String name) throws OutOfRangeException {
        setDeflateLevel(deflateLevelItems.getStringCode(name));
    }

    public String getDeflateLevelByName() {
        if (isNull("deflateLevel")) {
            return null;
        }
        return deflateLevelItems.getStringMessage(this.deflateLevel);
    }

    /**
     * Same as setTransMode. Null or "" sets the null flag, and under check any other code must be
     * in dataVerifyItems.
     */
    public void setDataVerify(String code)
            throws OutOfRangeException {
        if (code == null || code.length() == 0) {
            setNull("dataVerify", true);
            return;
        } else {
            if (isCheck()) {
                if (!dataVerifyItems.isStringCode(code)) {
                    throw new OutOfRangeException(this, "DATAVERIFY");
                }
            }
        }

        setNull("dataVerify", false);
        this.dataVerify = code;
    }

    public String getDataVerify() {
        if (isNull("dataVerify")) {
            return null;
        }
        return this.dataVerify;
    }

    public void setDataVerifyByName(String name) throws OutOfRangeException {
        setDataVerify(dataVerifyItems.getStringCode(name));
    }

    public String getDataVerifyByName() {
        if (isNull("dataVerify")) {
            return null;
        }
        return dataVerifyItems.getStringMessage(this.dataVerify);
    }

    /**
     * Calls super first, then gives this instance its own FdiInfoItems for each coded field, built
     * from the static arrays. The coded setters under check and every ByName method rely on these
     * lists.
     */
    @Override
    public void addItems() {
        super.addItems();

        plcModeItems = new FdiInfoItems(FdiFileHulInfo.PLCMODE);
        hulRsndKbnItems = new FdiInfoItems(FdiFileHulInfo.HULRSNDKBN);
        codeSetItems = new FdiInfoItems(FdiFileHulInfo.CODESET);
        exchangeItems = new FdiInfoItems(FdiFileHulInfo.EXCHANGE);
        transTypeItems = new FdiInfoItems(FdiFileHulInfo.TRANSTYPE);
        compItems = new FdiInfoItems(FdiFileHulInfo.COMP);
        kjChangeItems = new FdiInfoItems(FdiFileHulInfo.KJCHANGE);
        shiftTransactItems = new FdiInfoItems(FdiFileHulInfo.SHIFTTRANSACT);
        transModeItems = new FdiInfoItems(FdiFileHulInfo.TRANSMODE);
        abnormalItems = new FdiInfoItems(FdiFileHulInfo.ABNORMAL);
        jobWaitItems = new FdiInfoItems(FdiFileHulInfo.JOBWAIT);
        deflateLevelItems = new FdiInfoItems(FdiFileHulInfo.DEFLATELEVEL);
        dataVerifyItems = new FdiInfoItems(FdiFileHulInfo.DATAVERIFY);
    }

    /**
     * Calls super first, then drops every lookup list. addItems has to run again before the coded
     * checks or the ByName methods are used.
     */
    @Override
    public void removeItems() {
        super.removeItems();

        plcModeItems = null;
        hulRsndKbnItems = null;
        codeSetItems = null;
        exchangeItems = null;
        transTypeItems = null;
        compItems = null;
        kjChangeItems = null;
        shiftTransactItems = null;
        transModeItems = null;
        abnormalItems = null;
        jobWaitItems = null;
        deflateLevelItems = null;
        dataVerifyItems = null;
    }

    //名前空間を取得
    @Override
    public String getNameSpace() {
        // Fixed namespace name for this record type.
        return "FdJFTFileHulTable";
    }

    //リソースより欲しいコンポーネントを取得
    private static FdiInfoItem[] getCmpItem(String comp) {
        // Runs during static initialization, once per component key.
        Vector v = new Vector();
        String value = FrRes.getValue("db.listItem.FileHulInfoListItem", comp);
        // The value is split on commas and element 0 is skipped. The remaining elements with a
        // colon after their first char become items. For example, "h,a:b,c,d:e" gives (a,b) and
        // (d,e), while "c" and ":x" are dropped.
        String[] str = value.split(",");
        for (int i = 1; i < str.length; i++) {
            if (str[i].indexOf(":") > 0) {
                String[] item = str[i].split(":");
                // Only the first two colon-separated parts are kept, so "a:b:c" gives the item
                // (a,b).
                v.add(new FdiInfoItem(item[0], item[1]));
            }
        }
        return (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
    }

    //定数項目の値を取得
    public static String getConstantValue(String key) throws InvalidResourceException {
        // Delegates to the two-argument getConstantValue with this class's PROBN resource base,
        // passing key unchanged.
        return getConstantValue(PROBN, key);
    }

}
