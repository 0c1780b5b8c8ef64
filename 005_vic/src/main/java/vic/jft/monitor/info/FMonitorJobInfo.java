/*
 * Holds the criteria of a job definition monitor: job ID, job name and a job kind code from a
 * five-entry table. It follows the same pattern as FMonitorJobChnInfo. Checks run only while
 * isCheck() is true, and addItems builds an FdiInfoItems lookup for kind codes. JsonIgnore keeps
 * the by-name accessors and the namespace getter out of Jackson mapping, so the kind travels as
 * its raw code.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * ジョブ定義監視を扱うクラスです。<br><br>
 * ジョブ区分、ジョブＩＤ、ジョブ名を扱います。<br><br>
 *
 */
public class FMonitorJobInfo extends FdiDBInfo {

    private static final long serialVersionUID = -2884913001041537474L;
    // JOBKBN
    public static final String BAT = "1";
    /**
     * Codes run "1" to "5". The names match job kinds in FMonitorJobChnInfo, but the codes differ:
     * "2" is FILEJOB here and TERM there, so the two code sets are not interchangeable.
     */
    public static final String FILE = "2";
    public static final String MSG = "3";
    public static final String REGIST = "4";
    public static final String CLASS = "5";
    //
    public static final String STR_BAT = "BATJOB";
    public static final String STR_FILE = "FILEJOB";
    public static final String STR_MSG = "SNDMSGJOB";
    public static final String STR_REGIST = "REGISTJOB";
    public static final String STR_CLASS = "CLASSJOB";
    //
    public static final FdiInfoItem[] JOBKBN = {
            new FdiInfoItem(BAT, STR_BAT),
            new FdiInfoItem(FILE, STR_FILE),
            new FdiInfoItem(MSG, STR_MSG),
            new FdiInfoItem(REGIST, STR_REGIST),
            new FdiInfoItem(CLASS, STR_CLASS)};
    //
    private FdiInfoItems jobKbnItems;
    //
    public static final int LEN_JOBNM = 32;
    /**
     * Same limits as FMonitorJobChnInfo: 12 chars for IDs and 32 for names.
     */
    public static final int LEN_JOBID = 12;
    //
    private String jobNm = null;
    private String jobId = null;
    public String jobKbn = null;
    public static final String JOBCHNSRCH = "JOBCHNSRCH";
    public static final String JOBSRCH = "JOBSRCH";

    /**
     * ジョブＩＤの設定を行います。<br>
     *
     * @param id ジョブＩＤの設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getJobId()
     */
    public void setJobId(String id) throws OutOfRangeException {
        // While checking, "" becomes null and more than 12 chars throws; values set with checking
        // off are stored unchanged.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                    jobId = null;
                    return;
                }
                else if (id.length() > LEN_JOBID) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTJobChnTable", "JOBID"));
                }
            }
        }
        jobId = id;
    }

    /**
     * ジョブＩＤの取得を行います。<br>
     *
     * @return ジョブＩＤの設定値
     * @see #setJobId(String)
     */
    public String getJobId() {
        return jobId;
    }

    /**
     * ジョブ区分文字列の設定を行います。<br>
     *
     * @param kbn ジョブ区分文字列の設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getJobKbn()
     */
    public void setJobKbn(String kbn) throws OutOfRangeException {
        // An empty code clears the kind. Any other non-null code must be one of the five JOBKBN
        // codes, so a chain-only code such as "A" is rejected.
        if (isCheck()) {
            if (kbn != null) {
                if(kbn.equals("")){
                    jobKbn = null;
                    return;
                }
                if (!jobKbnItems.isStringCode(kbn)) {
                    throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings", "LBL_JOBKBN"));
                }
            }
        }
        jobKbn = kbn;
    }

    /**
     * ジョブ区分コードの取得を行います。<br>
     *
     * @return ジョブ区分文字列の設定値
     * @see #setJobKbn(String)
     */
    public String getJobKbn() {
        return jobKbn;
    }

    /**
     * ジョブ区分名の設定を行います。<br>
     *
     * @param name ジョブ区分名の設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getJobKbnByName()
     */
    @JsonIgnore
    public void setJobKbnByName(String name) throws OutOfRangeException {
        // Converts the name through the lookup, then goes through setJobKbn so its rules still
        // apply.
        setJobKbn(jobKbnItems.getStringCode(name));
    }

    /**
     * ジョブ区分名の取得を行います。<br>
     *
     * @return ジョブ区分名の設定値
     * @see #setJobKbnByName(String)
     */
    @JsonIgnore
    public String getJobKbnByName() {
        // Returns null instead of failing when addItems has not run or removeItems has cleared the
        // lookup.
        if (jobKbnItems == null) {
            return null;
        }
        return jobKbnItems.getStringMessage(jobKbn);
    }

    /**
     * ジョブネーム文字列の設定を行います。<br>
     *
     * @param id ジョブネーム文字列の設定値
     * @return なし
     * @throws OutOfRangeException
     * @see #getJobNm()
     */
    public void setJobNm(String id) throws OutOfRangeException {
        // Same empty and length rules as setJobId, with the 32-char name limit.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                    jobNm = null;
                    return;
                }
                else if (id.length() > LEN_JOBNM) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTJobChnTable", "JOBNM"));
                }
            }
        }
        jobNm = id;
    }

    /**
     * ジョブネーム文字列の取得を行います。<br>
     *
     * @return ジョブネーム文字列の設定値
     * @see #setJobNm(String)
     */
    public String getJobNm() {
        return jobNm;
    }

    /**
     * アイテムの追加処理を行います。<br>
     */
    @Override
    public void addItems() {
        // Must run before checked setJobKbn calls or any by-name conversion.
        jobKbnItems = new FdiInfoItems(JOBKBN);
    }

    /**
     * アイテムの削除処理を行います。<br>
     */
    @Override
    public void removeItems() {
        jobKbnItems = null;
    }

    /**
     * このオブジェクトが扱う永続化データのネームスペースを取得する。<br>
     *
     * @return ネームスペース
     */
    @JsonIgnore
    @Override
    public String getNameSpace() {
        return "";
    }

}
