/*
 * Holds search criteria for job chain monitoring, with the job kind drawn from an eleven-entry
 * code table. addItems wraps that table in an FdiInfoItems lookup. setJobKbn uses the lookup to
 * validate codes while isCheck() is true, and the by-name methods use it to translate between
 * codes and names; removeItems drops it. Text setters store an empty string as null and reject
 * values over a fixed char length, but only while checking.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * ジョブチェイン定義監視を扱うクラスです。<br><br>
 * ジョブ区分、ジョブＩＤ、ジョブ名を扱います。<br><br>
 *
 */
public class FMonitorJobChnInfo extends FdiDBInfo {

    private static final long serialVersionUID = -2569353894998504759L;
    // JOBKBN
    public static final String ALL_INFO = "1";
    /**
     * Job kind codes run "1" to "9", then "A" and "B", and JOBKBN pairs each with its name. The
     * same names appear in FMonitorJobInfo with different codes: BATJOB is "5" here but "1" there.
     */
    public static final String TERM = "2";
    public static final String FILE = "3";
    public static final String FILEMNG = "4";
    public static final String BATJOB = "5";
    public static final String FILEJOB = "6";
    public static final String SNDMSGJOB = "7";
    public static final String REGISTJOB = "8";
    public static final String CLASSJOB = "9";
    public static final String FLNMMNG = "A";
    public static final String AS2SESMNG = "B";
    //
    public static final String STR_ALL_INFO = "ALL_INFO";
    public static final String STR_TERM = "TERM";
    public static final String STR_FILE = "FILE";
    public static final String STR_FILEMNG = "FILEMNG";
    public static final String STR_BATJOB = "BATJOB";
    public static final String STR_FILEJOB = "FILEJOB";
    public static final String STR_SNDMSGJOB = "SNDMSGJOB";
    public static final String STR_REGISTJOB = "REGISTJOB";
    public static final String STR_CLASSJOB = "CLASSJOB";
    public static final String STR_FLNMMNG = "FLNMMNG";
    public static final String STR_AS2SESMNG = "AS2SESMNG";
    //
    public static final FdiInfoItem[] JOBKBN = {
            new FdiInfoItem(ALL_INFO, STR_ALL_INFO),
            new FdiInfoItem(TERM, STR_TERM),
            new FdiInfoItem(FILE, STR_FILE),
            new FdiInfoItem(FILEMNG, STR_FILEMNG),
            new FdiInfoItem(BATJOB, STR_BATJOB),
            new FdiInfoItem(FILEJOB, STR_FILEJOB),
            new FdiInfoItem(SNDMSGJOB, STR_SNDMSGJOB),
            new FdiInfoItem(REGISTJOB, STR_REGISTJOB),
            new FdiInfoItem(CLASSJOB, STR_CLASSJOB),
            new FdiInfoItem(FLNMMNG, STR_FLNMMNG),
            new FdiInfoItem(AS2SESMNG, STR_AS2SESMNG)};
    //
    private FdiInfoItems jobKbnItems;
    //
    public static final int LEN_JOBNM = 32;
    /**
     * Job IDs are capped at 12 chars; names, by LEN_JOBNM above, at 32.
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
        // Only while checking: "" becomes null and IDs longer than 12 chars throw, so a 13-char ID
        // fails. Null, and any value when checking is off, is stored as given.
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
        // While checking, "" clears the kind to null, and any other non-null code must be in
        // JOBKBN, which needs addItems to have run. With checking off, any value is stored.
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
     * ジョブ区分文字列の取得を行います。<br>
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
    public void setJobKbnByName(String name) throws OutOfRangeException {
        // The name is turned into a code through the lookup and then sent through setJobKbn, so
        // the same check and empty-to-null rule apply.
        setJobKbn(jobKbnItems.getStringCode(name));
    }

    /**
     * ジョブ区分名の取得を行います。<br>
     *
     * @return ジョブ区分名の設定値
     * @see #setJobKbnByName(String)
     */
    public String getJobKbnByName() {
        // Reads the lookup directly, so addItems must have run first.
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
        // Same rules as setJobId, but with the 32-char LEN_JOBNM limit.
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
        // Builds the lookup that checked setJobKbn and the by-name methods rely on, so it must run
        // before them.
        jobKbnItems = new FdiInfoItems(JOBKBN);
    }

    /**
     * アイテムの削除処理を行います。<br>
     */
    @Override
    public void removeItems() {
        // After this, the by-name methods and a checked setJobKbn with a non-empty code need
        // addItems to run again.
        jobKbnItems = null;
    }

    /**
     * このオブジェクトが扱う永続化データのネームスペースを取得する。<br>
     *
     * @return ネームスペース
     */
    @Override
    public String getNameSpace() {
        return "";
    }
}
