/*
 * Holds one row of a job-chain definition table: a chain ID and name, one job's ID, name and
 * number, its type, a root flag, the job numbers to run next on success and on failure, a
 * force-end code, and timestamp and update-count columns. Each column has a setter/getter pair
 * that records a per-field null flag through the inherited setNull/isNull, keyed by the field name
 * as a string. Setters validate only when the inherited isCheck() is true. The three coded columns
 * are checked against FdiInfoItems lists that addItems builds from the static code tables, so
 * addItems must run before those setters or the ByName accessors are used.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * ジョブチェイン定義テーブルクラス
 */
public class FdiJobChnInfo extends FdiDBInfo {
    private static final long serialVersionUID = -1592776100294817148L;
    // ジョブフラグ
    public static final String YES_ROOT = "Y";
    public static final String NO_ROOT = "N";
    public static final String STR_YES_ROOT = "YES_ROOT";
    public static final String STR_NO_ROOT = "NO_ROOT";
    /**
     * Each entry pairs a stored code with its name; addItems wraps this array in rootJobItems,
     * which validates codes and converts between codes and names.
     */
    public static final FdiInfoItem[] ROOTJOB = {
        new FdiInfoItem(YES_ROOT,STR_YES_ROOT),
        new FdiInfoItem(NO_ROOT,STR_NO_ROOT),
    };
    private FdiInfoItems rootJobItems;

    // ジョブ区分
    public static final String BAT_JOB = "1";
    public static final String FILE_JOB = "2";
    public static final String MAIL_JOB = "3";
    public static final String REGIST_JOB = "4";
    public static final String CLASS_JOB = "5";
    public static final String STR_BAT_JOB = "BAT_JOB";
    public static final String STR_FILE_JOB = "FILE_JOB";
    public static final String STR_MAIL_JOB = "MAIL_JOB";
    public static final String STR_REGIST_JOB = "REGIST_JOB";
    public static final String STR_CLASS_JOB = "CLASS_JOB";


    /**
     * Job-type codes "1" to "5" paired with their names; setJobKbn rejects any other code while
     * checking is on.
     */
    public static final FdiInfoItem[] JOBKBN = {
        new FdiInfoItem(BAT_JOB,STR_BAT_JOB),
        new FdiInfoItem(FILE_JOB,STR_FILE_JOB),
        new FdiInfoItem(MAIL_JOB,STR_MAIL_JOB),
        new FdiInfoItem(REGIST_JOB,STR_REGIST_JOB),
        new FdiInfoItem(CLASS_JOB,STR_CLASS_JOB),
    };
    private FdiInfoItems jobKbnItems;

    // 強制終了区分
    public static final String NO_FEND = "0";
    public static final String YES_FEND = "1";
    public static final String STR_NO_FEND = "NO_FEND";
    public static final String STR_YES_FEND = "YES_FEND";
    /**
     * Force-end codes: "0" means no force end and "1" means force end, which is the only value for
     * which isForceEnd returns true.
     */
    public static final FdiInfoItem[] FENDKBN = {
        new FdiInfoItem(NO_FEND,STR_NO_FEND),
        new FdiInfoItem(YES_FEND,STR_YES_FEND),
    };
    private FdiInfoItems fEndKbnItems;

    // 桁数
    public static final int LEN_NEWYMDHM  = 12;
    public static final int LEN_LSTYMDHM  = 12;
    public static final int LEN_UPDCNT    = 8;
    public static final int LEN_JOBCHNID  = 12;
    public static final int LEN_JOBCHNNM  = 32;
    public static final int LEN_JOBID     = 12;
    public static final int LEN_JOBNM     = 32;
    public static final int LEN_JOBNO     = 3;
    public static final int LEN_SJOBNO    = 3;
    public static final int LEN_FJOBNO    = 3;

    // フィールド
    public String newYmdhm            = null;                   // 登録年月日時分
    public String lstYmdhm            = null;                   // 更新年月日時分
    public int    updCnt;                                       // 更新回数
    public String jobChnId            = null;                   // ジョブチェインＩＤ
    public String jobChnNm            = null;                   // ジョブチェイン名
    public String rootJob             = null;                   // ジョブフラグ
    public String jobId               = null;                   // ジョブＩＤ
    public String jobNm               = null;                   // ジョブ名
    public short  jobNo;                                        // ジョブ番号
    public String jobKbn              = null;                   // ジョブ区分
    public short  sJobNo;                                       // 成功ジョブ番号
    public short  fJobNo;                                       // 失敗ジョブ番号
    public String fEndKbn             = null;                   // 強制終了区分 !! isForceEnd を使用して判別する

    /**
     * ジョブチェイン定義テーブルコンストラクタ<BR>
     */
    public FdiJobChnInfo() {
        // Base-class setup runs here. Because the coded-column setters dereference the item lists,
        // those lists must exist (addItems) before the setters are called.
        initialize();
    }

    /**
     * 登録年月日時分をセットします。
     * @param ymdhm 登録年月日時分（12文字連結 yyyy+mm+dd+hh+mm ）
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setNewYmdhm(String ymdhm) throws OutOfRangeException {
        // With checking on, a null or any length other than exactly 12 is rejected. For example,
        // 11 or 13 characters throw. The characters themselves are not checked, so non-digits
        // pass. With checking off, null marks the field null and any non-null length is stored.
        if (isCheck()) {
            if (ymdhm == null) {
                throw new OutOfRangeException(this, "NEWYMDHM");
            }
            if (ymdhm.length() != LEN_NEWYMDHM) {
                throw new OutOfRangeException(this, "NEWYMDHM");
            }
        } else {
            if (ymdhm == null) {
                setNull("newYmdhm",true);
                return;
            }
        }
        // Clearing the flag before the assignment keeps getNewYmdhm in step; without it a
        // previously nulled field would keep reading as null.
        setNull("newYmdhm",false);
        this.newYmdhm = ymdhm;
    }

    /**
     * 登録年月日時分を取得します。
     * @return 登録年月日時分（12文字連結 yyyy+mm+dd+hh+mm ）
     */
    public String getNewYmdhm() {
        if (isNull("newYmdhm")) return null;
        return newYmdhm;
    }

    /**
     * 更新年月日時分をセットします。
     * @param ymdhm 更新年月日時分（12文字連結 yyyy+mm+dd+hh+mm ）
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setLstYmdhm(String ymdhm) throws OutOfRangeException {
        // Same rule as setNewYmdhm: it must be exactly 12 characters when checking, and null
        // becomes a null flag otherwise.
        if (isCheck()) {
            if (ymdhm == null) {
                throw new OutOfRangeException(this, "LSTYMDHM");
            }
            if (ymdhm.length() != LEN_LSTYMDHM) {
                throw new OutOfRangeException(this, "LSTYMDHM");
            }
        } else {
            if (ymdhm == null) {
                setNull("lstYmdhm",true);
                return;
            }
        }
        setNull("lstYmdhm",false);
        this.lstYmdhm = ymdhm;
    }

    /**
     * 更新年月日時分を取得します。
     * @return 更新年月日時分（12文字連結 yyyy+mm+dd+hh+mm ）
     */
    public String getLstYmdhm() {
        if (isNull("lstYmdhm")) return null;
        return lstYmdhm;
    }

    /**
     * 更新回数をセットします。
     * @param cnt 更新回数
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setUpdCnt(int cnt) throws OutOfRangeException {
        // Accepts 0 to 99999999 when checking, so 100000000 throws. With checking off, any int,
        // including negatives, is stored.
        if (isCheck() && (cnt < 0 || cnt >= 100000000)) {
            throw new OutOfRangeException(this,"UPDCNT");
        }
        setNull("updCnt",false);
        this.updCnt = cnt;
    }

    /**
     * 更新回数を取得します。
     * @return 更新回数
     */
    public int getUpdCnt() {
        // A null-flagged count reads as 0, so callers cannot tell null from a real 0 here; use
        // getUpdCntByString, which returns null instead.
        if (isNull("updCnt")) return 0;
        return updCnt;
    }

    /**
     * 更新回数をセットします。
     * @param cnt 更新回数（数字形式の文字列）
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setUpdCnt(String cnt) throws OutOfRangeException {
        // With checking on, null or "" throws; with it off, both mark the field null. Any other
        // text goes to Integer.parseInt, so "abc" ends in a NumberFormatException, which passes
        // through uncaught. Text that parses, such as "42", then goes through the int setter's
        // range check.
        if (isCheck()) {
            if (cnt == null) {
                throw new OutOfRangeException(this,"UPDCNT");
            } else {
                if (cnt.length() == 0) {
                    throw new OutOfRangeException(this,"UPDCNT");
                }
            }
        } else {
            if (cnt == null) {
                setNull("updCnt",true);
                return;
            } else {
                if (cnt.length() == 0) {
                    setNull("updCnt",true);
                    return;
                }
            }
        }
        setUpdCnt(Integer.parseInt(cnt));
    }

    /**
     * 更新回数の文字列を取得します。
     * @return 更新回数（数字形式の文字列）
     */
    @JsonIgnore
    public String getUpdCntByString() {
        // Returns null for a null-flagged count and otherwise the decimal text, for example "7";
        // this is the inverse of the String setter.
        if (isNull("updCnt")) return null;
        return Integer.toString(updCnt);
    }

    /**
     * ジョブチェインＩＤをセットします。
     * @param id ジョブチェインＩＤ
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setJobChnId(String id) throws OutOfRangeException {
        // Character count must be between 1 and 12 when checking; an empty string is rejected
        // here, but with checking off it is stored as-is.
        if (isCheck()) {
            if (id == null) {
                throw new OutOfRangeException(this, "JOBCHNID");
            }
            if (id.length() > LEN_JOBCHNID || id.length() == 0 ) {
                throw new OutOfRangeException(this, "JOBCHNID");
            }
        } else {
            if (id == null) {
                setNull("jobChnId",true);
                return;
            }
         }
        setNull("jobChnId",false);
        this.jobChnId = id;
    }

    /**
     * ジョブチェインＩＤを取得します。
     * @return ジョブチェインＩＤ
     */
    public String getJobChnId() {
        if (isNull("jobChnId")) return null;
        return jobChnId;
    }

    /**
     * ジョブチェイン名をセットします。
     * @param name ジョブチェイン名
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    @JsonSetter("jobChnNm")
    public void setJobChnNm(String name) throws OutOfRangeException {
        // Null always sets the null flag, even with checking on, unlike the ID setters, which
        // throw on null while checking.
        if (name == null) {
            setNull("jobChnNm",true);
            return;
        }
        if (isCheck()) {
            try {
                // The limit is 32 bytes in Shift_JIS, not 32 characters: 32 ASCII letters pass,
                // but 17 full-width characters (34 bytes) fail. Any exception, including an
                // unsupported charset, becomes OutOfRangeException.
                if (name.getBytes("SJIS").length > LEN_JOBCHNNM) {
                    throw new Exception("");
                }
            } catch (Exception e) {
                throw new OutOfRangeException(this, "JOBCHNNM");
            }
        }
        setNull("jobChnNm",false);
        this.jobChnNm = name;
    }

    /**
     * ジョブチェイン名を取得します。
     * @return ジョブチェイン名
     */
    public String getJobChnNm() {
        if (isNull("jobChnNm")) return null;
        return jobChnNm;
    }

    /**
     * ジョブフラグをセットします。
     * @param rjob ジョブフラグ
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setRootJob(String rjob) throws OutOfRangeException {
        if (rjob == null) {
            setNull("rootJob",true);
            return;
        }
        if ( isCheck() ) {
            // Only codes present in ROOTJOB ("Y" or "N") are accepted when checking; names such as
            // "YES_ROOT" are rejected here and must go through setRootJobByName.
            if ( ! rootJobItems.isStringCode(rjob) ) {
                throw new OutOfRangeException(this, "ROOTJOB");
            }
        }
        setNull("rootJob",false);
        rootJob = rjob;
    }

    /**
     * ジョブフラグを取得します。
     * @return ジョブフラグ
     */
    public String getRootJob() {
        if (isNull("rootJob")) return null;
        return rootJob;
    }

    /**
     * 名称文字列からジョブフラグをセットします。
     * @param name ジョブフラグの名称文字列
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    @JsonIgnore
    public void setRootJobByName(String name) throws OutOfRangeException {
        // Translates a name, for example "NO_ROOT", into its code, here "N", and hands whatever
        // the lookup returns to setRootJob, so setRootJob's null handling and validation apply to
        // the result.
        setRootJob(rootJobItems.getStringCode(name));
    }

    /**
     * ジョブフラグの名称文字列を取得します。
     * @return ジョブフラグの名称文字列
     */
    @JsonIgnore
    public String getRootJobByName() {
        if (isNull("rootJob")) return null;
        // Translates the stored code back to its name, for example "Y" to "YES_ROOT".
        return rootJobItems.getStringMessage(rootJob);
    }

    /**
     * ジョブＩＤをセットします。
     * @param id ジョブＩＤ
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setJobId(String id) throws OutOfRangeException {
        // Same rules as setJobChnId, with the 12-character limit LEN_JOBID.
        if (isCheck()) {
            if (id == null) {
                throw new OutOfRangeException(this, "JOBID");
            }
            if (id.length() > LEN_JOBID || id.length() == 0 ) {
                throw new OutOfRangeException(this, "JOBID");
            }
        } else {
            if (id == null) {
                setNull("jobId",true);
                return;
            }
         }
        setNull("jobId",false);
        this.jobId = id;
    }

    /**
     * ジョブＩＤを取得します。
     * @return ジョブＩＤ
     */
    public String getJobId() {
        if (isNull("jobId")) return null;
        return jobId;
    }

    /**
     * ジョブ名をセットします。
     * @param name ジョブ名
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setJobNm(String name) throws OutOfRangeException {
        // Null is always recorded as null; the 32-byte Shift_JIS limit applies only while
        // checking.
        if (name == null) {
            setNull("jobNm",true);
            return;
        }
        if (isCheck()) {
            try {
                if (name.getBytes("SJIS").length > LEN_JOBNM) {
                    throw new Exception("");
                }
            } catch (Exception e) {
                throw new OutOfRangeException(this, "JOBNM");
            }
        }
        setNull("jobNm",false);
        this.jobNm = name;
    }

    /**
     * ジョブ名を取得します。
     * @return ジョブ名
     */
    public String getJobNm() {
        if (isNull("jobNm")) return null;
        return jobNm;
    }

    /**
     * ジョブ番号をセットします。
     * @param no ジョブ番号
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setJobNo(short no) throws OutOfRangeException {
        // The range 0 to 999 fits the three-digit LEN_JOBNO; for example, 1000 or -1 throws when
        // checking.
        if (isCheck() && (no < 0 || no >= 1000)) {
            throw new OutOfRangeException(this,"JOBNO");
        }
        setNull("jobNo",false);
        this.jobNo = no;
    }

    /**
     * ジョブ番号を取得します。
     * @return ジョブ番号
     */
    public short getJobNo() {
        // A null-flagged job number reads as 0; getJobNoByString distinguishes null from 0.
        if (isNull("jobNo")) return 0;
        return jobNo;
    }

    /**
     * ジョブ番号をセットします。
     * @param no ジョブ番号（数字形式の文字列）
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setJobNo(String no) throws OutOfRangeException {
        // This follows the same pattern as setUpdCnt(String), but Short.parseShort also throws
        // NumberFormatException for text beyond the short range, such as "40000", before the 0 to
        // 999 check is reached.
        if (isCheck()) {
            if (no == null) {
                throw new OutOfRangeException(this,"JOBNO");
            } else {
                if (no.length() == 0) {
                    throw new OutOfRangeException(this,"JOBNO");
                }
            }
        } else {
            if (no == null) {
                setNull("jobNo",true);
                return;
            } else {
                if (no.length() == 0) {
                    setNull("jobNo",true);
                    return;
                }
            }
        }
        setJobNo(Short.parseShort(no));
    }

    /**
     * ジョブ番号の文字列を取得します。
     * @return ジョブ番号（数字形式の文字列）
     */
    @JsonIgnore
    public String getJobNoByString() {
        if (isNull("jobNo")) return null;
        return Short.toString(jobNo);
    }

    /**
     * ジョブ区分をセットします。
     * @param type ジョブ区分
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    public void setJobKbn(String type) throws OutOfRangeException {
        if (type == null) {
            setNull("jobKbn",true);
            return;
        }
        if ( isCheck() ) {
            // When checking, only the five JOBKBN codes "1" to "5" pass; for example, "6" or
            // "BAT_JOB" throws.
            if ( ! jobKbnItems.isStringCode(type) ) {
                throw new OutOfRangeException(this, "JOBKBN");
            }
        }
        setNull("jobKbn",false);
        jobKbn = type;
    }

    /**
     * ジョブ区分を取得します。
     * @return ジョブ区分
     */
    public String getJobKbn() {
        if (isNull("jobKbn")) return null;
        return jobKbn;
    }

    /**
     * 名称文字列からジョブ区分を設定します。
     * @param name ジョブ区分の名称文字列
     */
    @JsonIgnore
    public void setJKbnByName(String name) throws OutOfRangeException {
        // Name-to-code counterpart of setJobKbn, for example "MAIL_JOB" to "3", validated by
        // setJobKbn.
        setJobKbn(jobKbnItems.getStringCode(name));
    }

    /**
     * ジョブ区分の名称文字列を取得します。
     * @return ジョブ区分の名称文字列
     */
    @JsonIgnore
    public String getJKbnByName() {
        if (isNull("jobKbn")) return null;
        return jobKbnItems.getStringMessage(jobKbn);
    }

    /**
     * 成功ジョブ番号をセットします。
     * @param no 成功ジョブ番号
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    @JsonSetter("sJobNo")
    public void setSJobNo(short no) throws OutOfRangeException {
        // Same 0 to 999 limit as jobNo.
        if (isCheck() && (no < 0 || no >= 1000)) {
            throw new OutOfRangeException(this,"SJOBNO");
        }
        setNull("sJobNo",false);
        this.sJobNo = no;
    }

    /**
     * 成功ジョブ番号を取得します。
     * @return 成功ジョブ番号
     */
    @JsonGetter("sJobNo")
    public short getSJobNo() {
        if (isNull("sJobNo")) return 0;
        return sJobNo;
    }

    /**
     * 成功ジョブ番号をセットします。
     * @param no 成功ジョブ番号（数字形式の文字列）
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    @JsonSetter("sJobNo")
    public void setSJobNo(String no) throws OutOfRangeException {
        // Unlike setJobNo(String), null or "" marks the field null whatever isCheck() returns, so
        // an absent success target never throws. Other text is parsed and range-checked by the
        // short overload.
        if (no == null) {
            setNull("sJobNo",true);
            return;
        } else {
            if (no.length() == 0) {
                setNull("sJobNo",true);
                return;
            }
        }
        setSJobNo(Short.parseShort(no));
    }

    /**
     * 成功ジョブ番号の文字列を取得します。
     * @return 成功ジョブ番号（数字形式の文字列）
     */
    @JsonIgnore
    public String getSJobNoByString() {
        if (isNull("sJobNo")) return null;
        return Short.toString(sJobNo);
    }

    /**
     * 失敗ジョブ番号をセットします。
     * @param no 失敗ジョブ番号
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    @JsonSetter("fJobNo")
    public void setFJobNo(short no) throws OutOfRangeException {
        // Same 0 to 999 limit as the success job number.
        if (isCheck() && (no < 0 || no >= 1000)) {
            throw new OutOfRangeException(this,"FJOBNO");
        }
        setNull("fJobNo",false);
        this.fJobNo = no;
    }

    /**
     * 失敗ジョブ番号を取得します。
     * @return 失敗ジョブ番号
     */
    @JsonGetter("fJobNo")
    public short getFJobNo() {
        if (isNull("fJobNo")) return 0;
        return fJobNo;
    }

    /**
     * 失敗ジョブ番号をセットします。
     * @param no 失敗ジョブ番号（数字形式の文字列）
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    @JsonSetter("fJobNo")
    public void setFJobNo(String no) throws OutOfRangeException {
        // As with sJobNo, null or "" always sets the null flag; numeric text such as "12" is
        // parsed and then range-checked.
        if (no == null) {
            setNull("fJobNo",true);
            return;
        } else {
            if (no.length() == 0) {
                setNull("fJobNo",true);
                return;
            }
        }
        setFJobNo(Short.parseShort(no));
    }

    /**
     * 失敗ジョブ番号の文字列を取得します。<BR>
     * @return 失敗ジョブ番号（数字形式の文字列）
     */
    @JsonIgnore
    public String getFJobNoByString() {
        if (isNull("fJobNo")) return null;
        return Short.toString(fJobNo);
    }

    /**
     * 強制終了区分をセットします。
     * @param kbn 強制終了区分
     * @exception OutOfRangeException 値が設定可能な範囲を超えました。
     */
    @JsonSetter("fEndKbn")
    public void setFEndKbn(String kbn) throws OutOfRangeException {
        if (kbn == null) {
            setNull("fEndKbn",true);
            return;
        }
        if (isCheck()) {
            // When checking, only "0" or "1" is accepted; for example, "2" or "YES_FEND" throws.
            if (!fEndKbnItems.isStringCode(kbn)) {
                throw new OutOfRangeException(this, "FENDKBN");
            }
        }
        setNull("fEndKbn",false);
        this.fEndKbn = kbn;
    }

    /**
     * 強制終了区分を取得します。
     * @return 強制終了区分
     */
    @JsonGetter("fEndKbn")
    public String getFEndKbn() {
        if (isNull("fEndKbn")) return null;
        return fEndKbn;
    }
    /**
     * 強制終了区分をチェックします。
     * @return true - 真
     * @return false- 偽
     */
    @JsonIgnore
    public boolean isForceEnd() {
        // A null flag means no force end. Otherwise only the code "1" gives true: "0", or any
        // other code stored while checking was off, gives false.
        if (isNull("fEndKbn")) return false;
        if (FdiJobChnInfo.YES_FEND.equals(fEndKbn)) return true;
        return false;
    }

    /**
     * 名称文字列から強制終了区分を設定します。
     * @param name 強制終了区分の名称文字列
     */
    @JsonIgnore
    public void setFEndKbnByName(String name) throws OutOfRangeException {
        // Converts a name such as "YES_FEND" into code "1" through fEndKbnItems before delegating
        // to setFEndKbn.
        setFEndKbn(fEndKbnItems.getStringCode(name));
    }

    /**
     * 強制終了区分の名称文字列を取得します。
     * @return 強制終了区分の名称文字列
     */
    @JsonIgnore
    public String getFEndKbnByName() {
        if (isNull("fEndKbn")) return null;
        return fEndKbnItems.getStringMessage(fEndKbn);
    }


    @Override
    public void addItems() {
        // These lists back validation and name conversion for the three coded columns; each is
        // built from its static code array.
        rootJobItems = new FdiInfoItems(ROOTJOB);
        jobKbnItems = new FdiInfoItems(JOBKBN);
        fEndKbnItems = new FdiInfoItems(FENDKBN);
    }

    @Override
    public void removeItems() {
        // Once these are cleared, the coded-column setters with checking on and every ByName
        // accessor that reaches a list will throw NullPointerException until addItems runs again.
        rootJobItems = null;
        jobKbnItems = null;
        fEndKbnItems = null;
    }

    @Override
    @JsonIgnore
    public String getNameSpace() {
        // A fixed identifier for this table type, the same for every instance; JsonIgnore keeps it
        // out of the serialized JSON.
        return "FdJFTJobChnTable";
    }
}
