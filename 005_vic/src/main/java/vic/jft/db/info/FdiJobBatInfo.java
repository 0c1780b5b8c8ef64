/*
 * Holds a record of run and placement directories, batch name, parameter, log output, wait and
 * timeout settings, with a per-field null flag and setters that validate only when isCheck is on.
 * Directory setters limit Shift_JIS bytes, the two file-name prefix setters limit bytes in the
 * platform default charset, and the name and parameter setters limit characters. The four flag
 * fields are checked against code tables. Timeout value and count are ints whose string setters
 * turn null or "" into a null flag. The code tables are built only in addItems, so every code
 * check and every ByName conversion needs it to have run.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

public class FdiJobBatInfo extends FdiJobBaseInfo {
	// シリアライズバージョンＵＩＤ
	private static final long serialVersionUID = 1634272403644141558L;
	// 実行ディレクトリ
    public String runDir = null;
    // 配置ディレクトリ
	public String batDir = null;
    // バッチ名
	public String batNm = null;
    // パラメタ
	public String param = null;
	// ログ出力区分 0:出力しない 1:出力する
	public String logKbn = null;
	// ログ出力ディレクトリ
	public String logDir = null;
	// 出力ファイル名プレフィックス
	public String outFlNmPfx = null;
	// エラーファイル名プレフィックス
	public String errFlNmPfx = null;
	// 待機区分 0:待機しない 1:待機する
	public String waitKbn = null;
	// タイムアウト時間
	public int timeoutVal;
	// タイムアウトフラグ
	public String timeoutKbn = null;
	// タイムアウト回数
	public int timeoutCnt;
	// タイムアウト処理区分 0:プロセスＫＩＬＬ 1:そのまま
	public String prsKbn = null;

    // 初期化
    public FdiJobBatInfo() {
    	// 初期化
    	initialize();
    }

    // 実行ディレクトリ
	public final static int LEN_RUNDIR = 256;

    /**
     * 実行ディレクトリ設定[SJIS]
     */
    public void setRunDir(String dir) throws OutOfRangeException {
       	// Null is flagged in both modes. Checked mode counts Shift_JIS bytes, so 256 ASCII
       	// characters or 128 full-width ones fit. An encoding failure is reported as
       	// OutOfRangeException, the same as an overlong path.
       	if (dir == null) {
       		this.setNull("runDir", true);
       		return;
       	}
        if (isCheck() == true) {
            // エラーチェック
            try {
                byte[] b = dir.getBytes("SJIS");
                if (b.length > LEN_RUNDIR) {
                    throw new Exception("");
                }
            } catch (Exception ex) {
                throw new OutOfRangeException(this, "RUNDIR");
            }
        }
        // null でない
        this.setNull("runDir", false);
        // 値を設定
        runDir = dir;
    }

    /**
     * 実行ディレクトリ取得[SJIS]
     */
    public String getRunDir() {
    	// Returns null whenever the flag is set, even if the field still holds an older path.
    	if (this.isNull("runDir")) {
    		return null;
    	}
        return runDir;
    }

    // 配置ディレクトリ
	public final static int LEN_BATDIR = 256;

    /**
     * 配置ディレクトリ設定[SJIS]
     */
    public void setBatDir(String dir) throws OutOfRangeException {
       	// Same rule as setRunDir: null is flagged, and checking allows at most LEN_BATDIR
       	// Shift_JIS bytes.
       	if (dir == null) {
       		this.setNull("batDir", true);
       		return;
       	}
       if (isCheck() == true) {
            // エラーチェック
            try {
                byte[] b = dir.getBytes("SJIS");
                if (b.length > LEN_BATDIR) {
                    throw new Exception("");
                }
            } catch (Exception ex) {
                throw new OutOfRangeException(this, "BATDIR");
            }
        }
        // null でない
        this.setNull("batDir", false);
        // 値を設定
        batDir = dir;
    }

    /**
     * 配置ディレクトリ取得[SJIS]
     */
    public String getBatDir() {
    	if (this.isNull("batDir")) {
    		return null;
    	}
        return batDir;
    }

    // バッチ名
	public final static int LEN_BATNM = 32;

    /**
     * バッチ名設定
     */
    public void setBatNm(String name) throws OutOfRangeException {
        // Unlike the directory setters, checked mode rejects null and empty names and counts
        // characters, allowing 1 to 32. Unchecked mode flags null and stores anything else.
        if (isCheck() == true) {
            // エラーチェック
            if (name == null) {
                throw new OutOfRangeException(this, "BATNM");
            }
            if (name.length() > LEN_BATNM || name.length() == 0) {
                throw new OutOfRangeException(this, "BATNM");
            }
        } else {
        	if (name == null) {
        		this.setNull("batNm", true);
        		return;
        	}
        }
        // null でない
        this.setNull("batNm", false);
        // 値を設定
        batNm = name;
    }

    /**
     * バッチ名取得
     */
    public String getBatNm() {
    	if (this.isNull("batNm")) {
    		return null;
    	}
        return batNm;
    }

    // パラメタの大きさ
	public final static int LEN_PARAM = 256;

    /**
     * パラメタ設定
     */
    public void setParam(String pm) throws OutOfRangeException {
    	// Counts characters, not bytes, so 256 full-width characters pass even though they take
    	// 512 bytes in Shift_JIS.
    	if (pm == null) {
    		this.setNull("param", true);
    		return;
    	}
        if (isCheck() == true) {
            // エラーチェック
            if (pm.length() > LEN_PARAM) {
                throw new OutOfRangeException(this, "PARAM");
            }
        }

        // null でない
        this.setNull("param", false);
        // 値を設定
        param = pm;
    }
    /**
     * パラメタ取得
     */
    public String getParam() {
    	if (this.isNull("param")) {
    		return null;
    	}
        return param;
    }

    // 定数
    public final static String NO_OUTPUT = "0";
    public final static String YES_OUTPUT = "1";

    public final static String STR_NO_OUTPUT = "NO_OUTPUT";
    public final static String STR_YES_OUTPUT = "YES_OUTPUT";

    /**
     * ログ出力区分設定（コード）
     */
    public void setLogKbn(String val) throws OutOfRangeException {
    	// Null is flagged in both modes. Checked mode accepts only codes that logKbnItems approves
    	// from the LOGKBN table, which pairs "0" with "NO_OUTPUT" and "1" with "YES_OUTPUT".
    	if (val == null) {
    		this.setNull("logKbn", true);
    		return;
    	}
        if (isCheck() == true) {
            // エラーチェック
        	if (logKbnItems.isStringCode(val) == false) {
                throw new OutOfRangeException(this, "LOGKBN");
            }
        }
        // null でない
        this.setNull("logKbn", false);
        // 値を設定
        logKbn = val;
    }
    /**
     * ログ出力区分取得
     */
    public String getLogKbn() {
    	if (this.isNull("logKbn")) {
    		return null;
    	}
        return logKbn;
    }

    /**
     * ログ出力区分設定（文字列）
     */
    @JsonIgnore
    public void setLogKbnByName(String val) throws OutOfRangeException {
    	// Looks the name up in the LOGKBN-based table and passes the result to setLogKbn, so its
    	// null and code checks still apply.
    	setLogKbn(logKbnItems.getStringCode(val));
    }
    @JsonIgnore
    public String getLogKbnByName() {
    	if (this.isNull("logKbn")) {
    		return null;
    	}
    	// Reverse lookup from the stored code to its table name.
    	return logKbnItems.getStringMessage(logKbn);
    }

    // ログ出力ディレクトリ
	public final static int LEN_LOGDIR = 256;

    /**
     * ログ出力ディレクトリ設定[SJIS]
     */
    public void setLogDir(String dir) throws OutOfRangeException {
    	// Same Shift_JIS byte rule as the other directories, here with LEN_LOGDIR.
    	if (dir == null) {
    		this.setNull("logDir", true);
    		return;
    	}
        if (isCheck() == true) {
            // エラーチェック
            try {
                byte[] b = dir.getBytes("SJIS");
                if (b.length > LEN_LOGDIR) {
                    throw new Exception("");
                }
            } catch (Exception e) {
                throw new OutOfRangeException(this, "LOGDIR");
            }
        }
        // null でない
        this.setNull("logDir", false);
        // 値を設定
        logDir = dir;
    }
    /**
     * ログ出力ディレクトリ取得[SJIS]
     */
    public String getLogDir() {
    	if (this.isNull("logDir")) {
    		return null;
    	}
        return logDir;
    }

    //	 出力ファイル名プレフィックス
	public final static int LEN_OUTFLNMPFX = 12;

    /**
     * 出力ファイル名プレフィックス設定
     */
    public void setOutFlNmPfx(String name) throws OutOfRangeException {
    	// getBytes() with no argument uses the platform default charset, so the 12-byte limit
    	// depends on the JVM. Twelve ASCII characters fit in UTF-8 or Shift_JIS, while under UTF-8
    	// only four three-byte Japanese characters do.
    	if (name == null) {
    		this.setNull("outFlNmPfx", true);
    		return;
    	}
        if (isCheck() == true) {
            // エラーチェック
            if (name.getBytes().length > LEN_OUTFLNMPFX) {
                throw new OutOfRangeException(this, "OUTFLNMPFX");
            }
        }
        // null でない
        this.setNull("outFlNmPfx", false);
        // 値を設定
        outFlNmPfx = name;
    }

    /**
     * 出力ファイル名プレフィックス取得
     */
    public String getOutFlNmPfx() {
    	if (this.isNull("outFlNmPfx")) {
    		return null;
    	}
        return outFlNmPfx;
    }
    //	 エラーファイル名プレフィックス
	public final static int LEN_ERRFLNMPFX = 12;

    /**
     * エラーファイル名プレフィックス設定
     */
    public void setErrFlNmPfx(String dir) throws OutOfRangeException {
    	// Same default-charset byte rule as setOutFlNmPfx, here with LEN_ERRFLNMPFX.
    	if (dir == null) {
    		this.setNull("errFlNmPfx", true);
    		return;
    	}
    	if (isCheck() == true) {
            // エラーチェック
            if (dir.getBytes().length > LEN_ERRFLNMPFX) {
                throw new OutOfRangeException(this, "ERRFLNMPFX");
            }
        }
        // null でない
        this.setNull("errFlNmPfx", false);
        // 値を設定
        errFlNmPfx = dir;
    }

    /**
     * エラーファイル名プレフィックス取得
     */
    public String getErrFlNmPfx() {
    	if (this.isNull("errFlNmPfx")) {
    		return null;
    	}
        return errFlNmPfx;
    }

    // 定数
    public final static String NO_WAIT = "0";
    public final static String YES_WAIT = "1";
    public final static String STR_NO_WAIT = "NO_WAIT";
    public final static String STR_YES_WAIT = "YES_WAIT";

    /**
     *  待機区分設定（コード）
     */
    public void setWaitKbn(String kbn) throws OutOfRangeException {
		// Null is flagged in both modes. Checked mode tests the code against the WAITKBN table
		// ("0" no wait, "1" wait) through waitKbnItems, which addItems must have created.
		if (kbn == null) {
    		this.setNull("waitKbn", true);
    		return;
    	}
		if (isCheck() == true) {
            // エラーチェック
        	if (waitKbnItems.isStringCode(kbn) == false) {
                throw new OutOfRangeException(this, "WAITKBN");
            }
        }
		// null でない
       	this.setNull("waitKbn", false);
         // 値を設定
    	waitKbn = kbn;
    }


    /**
     * 待機区分取得(コード)
     */
    public String getWaitKbn() {
       	if (this.isNull("waitKbn")) {
    		return null;
    	}
        return waitKbn;
    }

    /**
     * 待機区分設定（文字列）
     */
    @JsonIgnore
    public void setWaitKbnByName(String val) throws OutOfRangeException {
    	setWaitKbn(waitKbnItems.getStringCode(val));
    }

    /**
     * 待機区分取得（文字列）
     * コードから文字列に変換
     */
    @JsonIgnore
    public String getWaitKbnByName() {
    	// Returns the table name for the stored code, "YES_WAIT" for "1".
    	if (this.isNull("waitKbn")) {
    		return null;
    	}
    	return waitKbnItems.getStringMessage(waitKbn);
    }

    // 定数
    public final static int TIMEOUTVAL_MIN = 1;
    public final static int TIMEOUTVAL_MAX = 99;
    public final static int TIMEOUTVAL_DEF = 5;

    // タイムアウト値の大きさ
	public final static int LEN_TIMEOUTVAL = 2;

    /**
     * タイムアウト値設定
     */
    @JsonSetter("timeoutVal")
    public void setTimeOutVal(int vl) throws OutOfRangeException {
    	// Checked mode keeps the value between 1 and 99; 99 has two digits, matching
    	// LEN_TIMEOUTVAL. Unchecked mode stores any int, including 0 or negatives.
    	if (isCheck() == true) {
            // エラーチェック
            if (vl < TIMEOUTVAL_MIN || vl > TIMEOUTVAL_MAX) {
                throw new OutOfRangeException(this, "TIMEOUTVAL");
            }
        }
    	/* null でない */
        this.setNull("timeoutVal", false);
        /* 値を設定 */
        timeoutVal = vl;
    }
    /**
     * タイムアウト値取得
     */
    @JsonGetter("timeoutVal")
    public int getTimeOutVal() {
    	// null の場合は ０ を返す。
    	if (this.isNull("timeoutVal") == true) {
    		// This int getter, not the string one, carries timeoutVal in JSON, so an unset value
    		// is written as 0 rather than null, unlike rtnFrom in FdiJobBatCdInfo.
    		return 0;
    	}

        return timeoutVal;
    }

    /**
     * タイムアウト値設定（文字列）
     */
    @JsonSetter("timeoutVal")
    public void setTimeOutVal(String vl) throws OutOfRangeException {
    	// Null or "" becomes a null flag in both modes, so checked mode does not demand a value.
    	// Other text goes through Integer.parseInt, which throws NumberFormatException for
    	// non-numbers such as "5s", before the int range check.
    	if (vl == null || vl.length() == 0) {
       		this.setNull("timeoutVal", true);
       		return;
       	}
        this.setTimeOutVal(Integer.parseInt(vl));
    }

    /**
     * タイムアウト値取得（文字列）
     */
    @JsonIgnore
    public String getTimeOutValByString() {
       	// Returns null for an unset value where getTimeOutVal returns 0; a stored 5 gives "5".
       	if (this.isNull("timeoutVal") == true) {
    		return null;
    	}
        return Integer.toString(timeoutVal);
    }

    // 定数
    public final static int TIMEOUTCNT_MIN = 1;
    public final static int TIMEOUTCNT_MAX = 99;
    public final static int TIMEOUTCNT_DEF = 12;

    // タイムアウト回数の大きさ
	public final static int LEN_TIMEOUTCNT = 2;

    /**
     * タイムアウト回数設定
     */
    @JsonSetter("timeoutCnt")
    public void setTimeOutCnt(int vl) throws OutOfRangeException {
    	// Same 1 to 99 window as the timeout value: 100 fails under checking but is stored when
    	// checking is off.
    	if (isCheck() == true) {
            // エラーチェック
            if (vl < TIMEOUTCNT_MIN || vl > TIMEOUTCNT_MAX) {
                throw new OutOfRangeException(this, "TIMEOUTCNT");
            }
        }
    	/* null でない */
        this.setNull("timeoutCnt", false);
        /* 値を設定 */
        timeoutCnt = vl;
    }
    /**
     * タイムアウト回数取得
     */
    @JsonGetter("timeoutCnt")
    public int getTimeOutCnt() {
    	// null の場合は ０ を返す。
    	if (this.isNull("timeoutCnt") == true) {
    		// As with the timeout value, JSON goes through this int getter, so an unset count
    		// reads and serializes as 0.
    		return 0;
    	}

    	return timeoutCnt;
    }

    /**
     * タイムアウト回数設定（文字列）
     */
    @JsonSetter("timeoutCnt")
    public void setTimeOutCnt(String vl) throws OutOfRangeException {
    	// Null or empty text becomes a null flag in either mode; "3" is parsed and then
    	// range-checked.
    	if (vl == null || vl.length() == 0) {
       		this.setNull("timeoutCnt", true);
       		return;
       	}
        this.setTimeOutCnt(Integer.parseInt(vl));
    }

    /**
     * タイムアウト回数取得（文字列）
     */
    @JsonIgnore
    public String getTimeOutCntByString() {
    	if (this.isNull("timeoutCnt") == true) {
    		return null;
    	}
        return Integer.toString(timeoutCnt);
    }

    // 定数
    public final static String FAIL = "0";
    /**
     * Here "0" is FAIL and "1" is SUCCESS, the opposite of the batch status codes in
     * FdiJobBatCdInfo.
     */
    public final static String SUCCESS = "1";

    public final static String STR_FAIL = "FAIL";
    public final static String STR_SUCCESS = "SUCCESS";

    /**
     *  タイムアウトフラグ設定（コード）
     */
    @JsonSetter("timeoutKbn")
    public void setTimeOutKbn(String type) throws OutOfRangeException {
        // Null is flagged in both modes. Checked mode accepts only codes in the TIMEOUTKBN table,
        // through timeoutKbnItems.
        if (type == null) {
    		this.setNull("timeoutKbn", true);
    		return;
    	}
    	if (isCheck() == true) {
            // エラーチェック
        	if (timeoutKbnItems.isStringCode(type) == false) {
                throw new OutOfRangeException(this, "TIMEOUTKBN");
            }
        }
        // null でない
        this.setNull("timeoutKbn", false);
        // 値を設定
        timeoutKbn = type;
    }
    /**
     *  タイムアウトフラグ取得
     */
    @JsonGetter("timeoutKbn")
    public String getTimeOutKbn() {
        if (this.isNull("timeoutKbn")) {
    		return null;
    	}
        return timeoutKbn;
    }

    /**
     * タイムアウトフラグ設定（文字列）
     */
    public void setTimeOutKbnByName(String val) throws OutOfRangeException {
    	// Converts a name such as "FAIL" through the TIMEOUTKBN-based table and hands the result
    	// to setTimeOutKbn, so the same null and code checks apply.
    	setTimeOutKbn(timeoutKbnItems.getStringCode(val));
    }
    @JsonIgnore
    public String getTimeOutKbnByName() {
    	if (this.isNull("timeoutKbn")) {
    		return null;
    	}
    	// Reverse of setTimeOutKbnByName: turns the stored code back into its table name.
    	return timeoutKbnItems.getStringMessage(timeoutKbn);
    }

    // 定数
    public final static String KILL = "0";
    public final static String NOTHING = "1";

    public final static String STR_KILL = "KILL";
    public final static String STR_NOTHING = "NOTHING";

    /**
     *  タイムアウト処理区分設定（コード）
     */
    public void setPrsKbn(String code) throws OutOfRangeException {
       // Checked mode limits the code to the PRSKBN table, where "0" is paired with KILL and "1"
       // with NOTHING. Null is flagged in either mode.
       if (code == null) {
    		this.setNull("prsKbn", true);
    		return;
    	}
    	if (isCheck() == true) {
            // エラーチェック
        	if (prsKbnItems.isStringCode(code) == false) {
                throw new OutOfRangeException(this, "PRSKBN");
            }
        }
        // null でない
        this.setNull("prsKbn", false);
        // 値を設定
        prsKbn = code;
    }
    /**
     *  タイムアウト処理区分取得
     */
    public String getPrsKbn() {
    	if (this.isNull("prsKbn")) {
    		return null;
    	}
    	return prsKbn;
    }

    /**
     * タイムアウト処理区分設定（文字列）
     */
    @JsonIgnore
    public void setPrsKbnByName(String val) throws OutOfRangeException {
    	// Looks the name up through prsKbnItems, then calls the normal code setter.
    	setPrsKbn(prsKbnItems.getStringCode(val));
    }
    /**
     * タイムアウト処理区分取得（文字列）
     */
    @JsonIgnore
    public String getPrsKbnByName() {
    	if (this.isNull("prsKbn")) {
    		return null;
    	}
    	return prsKbnItems.getStringMessage(prsKbn);
    }

    /**
     * This is the only place the four code tables are built. Until it runs, checked code setters
     * and every ByName method have no table to consult.
     */
    @Override
    public void addItems() {
    	// 各種アイテム生成

    	// ログ出力区分
    	logKbnItems = new FdiInfoItems(LOGKBN);
       	// 待機区分
    	waitKbnItems = new FdiInfoItems(WAITKBN);
        // 処理区分
    	prsKbnItems = new FdiInfoItems(PRSKBN);
    	// タイムアウトフラグ
    	timeoutKbnItems = new FdiInfoItems(TIMEOUTKBN);
    }

    @Override
    public void removeItems() {
    	// Drops all four tables together; addItems must run again before any code check or name
    	// conversion.
    	logKbnItems = null;
 	    waitKbnItems = null;
    	prsKbnItems = null;
    	timeoutKbnItems = null;
    }

    // ログ出力区分
    private FdiInfoItems logKbnItems;
    // 待機区分
    private FdiInfoItems waitKbnItems;
    // 処理区分
    private FdiInfoItems prsKbnItems;
    // タイムアウトフラグ
    private FdiInfoItems timeoutKbnItems;

    // ログ出力区分
  	public final static FdiInfoItem[] LOGKBN =
  			new FdiInfoItem[] {
  			// NO_OUTPUT
         	new FdiInfoItem(NO_OUTPUT, STR_NO_OUTPUT),
           	// YES_OUTPUT
         	new FdiInfoItem(YES_OUTPUT, STR_YES_OUTPUT), };

     // 待機区分
    public final static FdiInfoItem[] WAITKBN =
    		new FdiInfoItem[] {
    		// NO_WAIT
            new FdiInfoItem(NO_WAIT, STR_NO_WAIT),
            // YES_WAIT
            new FdiInfoItem(YES_WAIT, STR_YES_WAIT), };

    // タイムアウトフラグ
    public final static FdiInfoItem[] TIMEOUTKBN =
    		new FdiInfoItem[] {
    		// FAIL
            new FdiInfoItem(FAIL, STR_FAIL),
            // SUCCESS
            new FdiInfoItem(SUCCESS, STR_SUCCESS), };

    // 処理区分
  	public final static FdiInfoItem[] PRSKBN =
  			new FdiInfoItem[] {
  			// KILL
             new FdiInfoItem(KILL, STR_KILL),
             // NOTHING
             new FdiInfoItem(NOTHING, STR_NOTHING), };

	@JsonIgnore
	@Override
    public String getNameSpace() {
        return "FdJFTJobBatTable";
    }
}
