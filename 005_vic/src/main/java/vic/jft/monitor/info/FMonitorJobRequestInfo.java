/*
 * Extends the monitor request filter with job search fields: a job-chain ID and a job ID of up to
 * 12 characters each, a search kind, and a job kind drawn from six codes. Each setter validates
 * only while isCheck() is true. An empty ID or kind becomes null, and a value that is too long or
 * not among the choices raises OutOfRangeException with a resource-bundle label. The job-kind
 * choices live in jobKbnItems, which addItems builds from JOBKBN and removeItems clears, so the
 * kind setters and by-name lookups need addItems to have run first.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * Infoクラス(抽出情報).
 */

public class FMonitorJobRequestInfo extends FMonitorRequestInfo {

	private static final long serialVersionUID =  -7419327886151113762L;

	//ジョブ区分(選択肢)
    /** ジョブ区分選択肢：全て */
    public static final String ALL = "1";
    /** ジョブ区分選択肢：BATJOB */
    public static final String BAT = "2";
    /** ジョブ区分選択肢：FILEJOB */
    public static final String FILE = "3";
    /** ジョブ区分選択肢：SNDMSGJOB */
    public static final String MSG = "4";
    /** ジョブ区分選択肢：REGISTJOB */
    public static final String REGIST = "5";
    /** ジョブ区分選択肢：CLASSJOB */
    public static final String CLASS = "6";

    //ジョブ区分(メッセージキー)
    /** JOB区分メッセージキー(表示文字列)：全て */
    public static final String STR_ALL = "ALL_JOB";
    /** JOB区分メッセージキー(表示文字列)：BATJOB */
    public static final String STR_BAT = "BATJOB";
    /** JOB区分メッセージキー(表示文字列)：FILEJOB */
    public static final String STR_FILE = "FILEJOB";
    /** JOB区分メッセージキー(表示文字列)：SNDMSGJOB */
    public static final String STR_MSG = "SNDMSGJOB";
    /** JOB区分メッセージキー(表示文字列)：REGISTJOB */
    public static final String STR_REGIST = "REGISTJOB";
    /** JOB区分メッセージキー(表示文字列)：CLASSJOB*/
    public static final String STR_CLASS = "CLASSJOB";

    /** ジョブ区分配列 */
    public static final FdiInfoItem JOBKBN[] = {
        new FdiInfoItem(ALL, STR_ALL),
        new FdiInfoItem(BAT, STR_BAT),
        new FdiInfoItem(FILE, STR_FILE),
        new FdiInfoItem(MSG, STR_MSG),
        new FdiInfoItem(REGIST, STR_REGIST),
        new FdiInfoItem(CLASS, STR_CLASS)
    };

	/** FdiInfoItems管理クラス群 */
	private FdiInfoItems jobKbnItems;

    //ジョブ連鎖ID
    public static final int LEN_JOBCHNID = 12;
    /**
     * Null means no job-chain ID was given; setJobChnId also stores null for an empty string when
     * checking is on.
     */
    private String jobChnId = null;

    //ジョブID
    public static final int LEN_JOBID = 12;
    private String jobId = null;

    //検索区分
    private String searchKbn = null;

    //ジョブ区分
    public String jobKbn = null;


    //定数(検系)
    /** ジョブ連鎖IDが指定された */
    public static final String JOBCHNSRCH = "JOBCHNSRCH";
    /** ジョブIDが指定された*/
    public static final String JOBSRCH = "JOBSRCH";

    /**
     * コンストラクタ.
     */
    public FMonitorJobRequestInfo() {
    }


    // ================================
    //	Method
    // ================================

    /**
     * ジョブ連鎖IDをセットします.
     *
     * @param id ユニークID
     * @throws OutOfRangeException NG例外
     */
    public void setJobChnId(final String id) throws OutOfRangeException {

        // With checking off, any value is stored as given, including "" or one longer than 12
        // characters.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                	jobChnId = null;
                	return;
                } else if (id.length() > LEN_JOBCHNID) {
                    // Example: a 13-character ID fails here, while a 12-character one falls
                    // through to the assignment.
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTJobChnTable", "JOBCHNID"));
                }
            }
        }
        jobChnId = id;
    }

    /**
     * ジョブ連鎖IDを取得します.
     *
     * @return ジョブ連鎖ID
     */
    public String getJobChnId() {
        return jobChnId;
    }

    /**
     * ジョブIDをセットします.
     *
     * @param id ユニークID
     * @throws OutOfRangeException NG例外
     */
    public void setJobId(final String id) throws OutOfRangeException {

        // Same rule as setJobChnId: empty becomes null and anything over LEN_JOBID (12) is
        // rejected. The error label comes from the same job-chain table bundle, under JOBID.
        if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                	jobId = null;
                	return;
                } else if (id.length() > LEN_JOBID) {
                    throw new OutOfRangeException(FrRes.getValue("db.FdJFTJobChnTable", "JOBID"));
                }
            }
        }
        jobId = id;
    }

    /**
     * ジョブIDを取得します.
     *
     * @return ユニークID
     */
    public String getJobId() {
        return jobId;
    }


    /**
     * 検索区分をセットします.
     *
     * @param searchKbn 検索区分
     * @throws OutOfRangeException NG例外
     */
    public void setSearchKbn(final String searchKbn) throws OutOfRangeException {

        if (isCheck()) {
            // Only null is refused here; an empty string is kept as "", unlike in the ID setters.
            if (searchKbn == null) {
               throw new OutOfRangeException(FrRes.getValue(
            		   "monitor.LocalStrings", "LBL_SRCHKBN"));
            }
        }
        this.searchKbn = searchKbn;
    }

    /**
     * 検索区分を取得します.
     *
     * @return 検索区分
     */
    public String getSearchKbn() {
        return searchKbn;
    }

	/**
	 * ジョブ区分をセットします.
	 *
	 * @param kbn ジョブ区分
	 * @throws OutOfRangeException NG例外
	 */
	public void setJobKbn(final String kbn) throws OutOfRangeException {
		// 選択肢外の場合異常にする
		if (isCheck()) {
			// A null kind skips the lookup and is stored as null.
			if (kbn != null) {
				if (kbn.equals("")) {
					jobKbn = null;
					return;
				} else if (!jobKbnItems.isStringCode(kbn)) {
					// Any code outside JOBKBN, such as "7", is refused, while "1" through "6"
					// pass. The check reads jobKbnItems, so addItems must have built it.
					throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings",
							"LBL_JOBKBN"));
				}
			}
		}
		jobKbn = kbn;
	}

	/**
	 * ジョブ区分をセットします.
	 *
	 * @param name ジョブ区分
	 * @throws OutOfRangeException NG例外
	 */
	@JsonIgnore
	public void setJobKbnByName(final String name)
			throws OutOfRangeException {
		// Maps a display key such as "BATJOB" to its code "2" through jobKbnItems, then validates
		// and stores that code through setJobKbn.
		setJobKbn(jobKbnItems.getStringCode(name));
	}

	/**
	 * ジョブ区分を取得します.
	 *
	 * @return ジョブ区分
	 */
	public String getJobKbn() {
		return jobKbn;
	}

	/**
	 * ジョブ区分を取得します.
	 *
	 * @return ジョブ区分
	 */
	@JsonIgnore
	public String getJobKbnByName() {
		// Reverse of setJobKbnByName: looks up the message registered for the current code, so "3"
		// gives "FILEJOB".
		return jobKbnItems.getStringMessage(jobKbn);
	}


    /**
     * Itemsリストへの追加を行ないます.
     */
    @Override
    public void addItems() {
    	// Builds a fresh choice set from JOBKBN on each call; setJobKbn and both by-name methods
    	// read it.
    	jobKbnItems = new FdiInfoItems(JOBKBN);
    }

    /**
     * Itemsリストからの削除を行ないます.
     */
    @Override
    public void removeItems() {
    	// After this call, the by-name methods and checked setJobKbn cannot consult jobKbnItems
    	// until addItems is called again.
    	jobKbnItems = null;
    }


}
