/*
 * Holds a record made of a job id, message code, comment, return-code range, batch status and
 * parameter, and records per field, through the inherited setNull and isNull, whether the value
 * counts as null. Each setter branches on isCheck: with checking on it enforces length, range or
 * code-table rules and throws OutOfRangeException, and with it off it mostly just flags null or
 * stores the value. getCheckFinishedInfo links the two modes by copying every field into a new
 * instance with checking on, so a single call validates the whole record. Batch-status lookups
 * depend on batStsItems, which only addItems creates.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;

public class FdiJobBatCdInfo extends FdiDBInfo {
	// シリアライズバージョンＵＩＤ
	private static final long serialVersionUID = 217514237780154295L;
    // ＪＯＢＩＤ
	public String jobId = null;
    // メッセージコード
	public String msgCd = null;
    // コメント
	public String come = null;
    // リターンコード範囲自
	public int rtnFrom;
    // リターンコード範囲至
	public int rtnTo;
    // バッチステータス
	public String batSts = null;
    // パラメタ
	public String param = null;

    // 初期化
    public FdiJobBatCdInfo() {
    	// 初期化
    	initialize();
    }

	// ＪＯＢＩＤ
	public final static int LEN_JOBID = 12;

    /**
     * ＪＯＢＩＤ設定
     */
    public void setJobId(String id) throws OutOfRangeException {
        // Checked mode rejects null, empty and more than LEN_JOBID characters, counting chars and
        // not bytes. Unchecked mode flags null and stores any other string, even an empty one.
        if (isCheck() == true) {
            // エラーチェック
            if (id == null) {
                throw new OutOfRangeException(this, "JOBID");
            }
            if (id.length() > LEN_JOBID || id.length() == 0) {
                throw new OutOfRangeException(this, "JOBID");
            }
        } else {
        	if (id == null) {
        		this.setNull("jobId", true);
        		return;
        	}
        }
        // null でない
        this.setNull("jobId", false);
        // 値を設定
        jobId = id;
    }

    /**
     * ＪＯＢＩＤ取得
     */
    public String getJobId() {
    	// The flag decides, not the field: after setJobId(null) in unchecked mode the public field
    	// keeps its old value, but this getter returns null.
    	if (this.isNull("jobId")) {
    		return null;
    	}
        return jobId;
    }

    // メッセージコード
	public final static int LEN_MSGCD = 9;

    /**
     * メッセージコード設定
     */
    public void setMsgCd(String cd) throws OutOfRangeException {
        // Unlike setJobId, checked mode accepts an empty code and rejects only null or more than 9
        // characters. Both modes store the value upper-cased, so "e01abc" reads back as "E01ABC".
        if (isCheck() == true) {
            // エラーチェック
            if (cd == null) {
                throw new OutOfRangeException(this, "MSGCD");
            }
            if (cd.length() > LEN_MSGCD) {
                throw new OutOfRangeException(this, "MSGCD");
            }
        } else {
        	if (cd == null) {
        		this.setNull("msgCd", true);
        		return;
        	}
        }
        // null でない
        this.setNull("msgCd", false);
        // 値を設定
        msgCd = cd.toUpperCase();
    }

    /**
     * メッセージコード取得
     */
    public String getMsgCd() {
    	if (this.isNull("msgCd")) {
    		return null;
    	}
        return msgCd;
    }

    // 定数
    public final static String NO_OUTCD = "*********";

    /**
     * 特別メッセージコード[出力無し]判定
     */
    @JsonIgnore
    public boolean isNoOutMsgCd() {
    	// Reads through getMsgCd, so a null value gives false. Upper-casing in setMsgCd leaves
    	// asterisks unchanged, so setting nine asterisks, the full LEN_MSGCD, matches.
    	if (NO_OUTCD.equals(getMsgCd())) {
    		return true;
    	} else {
    		return false;
    	}
    }

    // コメント長さ[SJIS]
	public final static int LEN_COMMENT = 128;

    /**
     * コメント設定[SJIS]
     */
    public void setCome(String cm) throws OutOfRangeException {
    	// Null is flagged even in checked mode. The limit counts Shift_JIS bytes, two per
    	// full-width character, so 64 such characters (128 bytes) pass and 65 fail. The catch
    	// turns both the size signal and any encoding error into OutOfRangeException.
    	if (cm == null) {
    		this.setNull("come", true);
    		return;
    	}
        if (isCheck() == true) {
            // エラーチェック
            try {
                byte[] b = cm.getBytes("SJIS");
                if (b.length > LEN_COMMENT) {
                    throw new Exception("");
                }
            } catch (Exception e) {
                throw new OutOfRangeException(this, "COME");
            }
        }
        // null でない
        this.setNull("come", false);
        // 値を設定
        come = cm;
    }

    /**
     * コメント取得[SJIS]
     */
    public String getCome() {
    	if (this.isNull("come")) {
    		return null;
    	}
        return come;
    }

    // 定数
    public final static int RTNFROM_MIN = -128;
    public final static int RTNFROM_MAX = 255;
    public final static int RTNFROM_DEF = 1;

    // リターンコード自の大きさ
	public final static int LEN_RTNFROM = 4;

    /**
     * リターンコード自設定
     */
    @JsonIgnore
    public void setRtnFrom(int vl) throws OutOfRangeException {
        // Checked mode allows -128 to 255 inclusive, while unchecked mode takes any int; both
        // clear the null flag. Nothing compares the two bounds, so an rtnTo below rtnFrom is
        // stored as given.
        if (isCheck() == true) {
            // エラーチェック
            if (vl < RTNFROM_MIN || vl > RTNFROM_MAX) {
                throw new OutOfRangeException(this, "RTNFROM");
            }
        }
        // null でない
        this.setNull("rtnFrom", false);
        // 値を設定
        rtnFrom = vl;
    }

    /**
     * リターンコード自取得
     */
    @JsonIgnore
    public int getRtnFrom() {
    	// null の場合は ０ を返す。
    	if (this.isNull("rtnFrom") == true) {
    		// Null and a stored 0 both give 0; getRtnFromByString, which JSON uses, returns null
    		// instead.
    		return 0;
    	}
        return rtnFrom;
    }

    /**
     * リターンコード自設定（文字列）
     */
    @JsonSetter("rtnFrom")
    public void setRtnFrom(String vl) throws OutOfRangeException {
        // Checked mode throws on null, and unchecked mode flags it. Text that Integer.parseInt
        // cannot read, "" included, escapes as NumberFormatException rather than
        // OutOfRangeException. Text such as "-5" goes on to the int setter and its range check.
        if (isCheck() == true) {
            if (vl == null) {
                throw new OutOfRangeException(this, "RTNFROM");
            }
        } else {
        	if (vl == null) {
        		this.setNull("rtnFrom", true);
        		return;
        	}
        }
        this.setRtnFrom(Integer.parseInt(vl));
    }

    /**
     * リターンコード自取得（文字列）
     */
    @JsonGetter("rtnFrom")
    public String getRtnFromByString() {
    	if (this.isNull("rtnFrom")) {
    		return null;
    	}
        return Integer.toString(rtnFrom);
    }

    // 定数
    public final static int RTNTO_MIN = -128;
    public final static int RTNTO_MAX = 255;
    public final static int RTNTO_DEF = 1;

    // リターンコード至の大きさ
	public final static int LEN_RTNTO = 4;

    /**
     * リターンコード至設定
     */
    @JsonIgnore
    public void setRtnTo(int vl) throws OutOfRangeException {
        if (isCheck() == true) {
            // エラーチェック
            if (vl < RTNTO_MIN || vl > RTNTO_MAX) {
                throw new OutOfRangeException(this, "RTNTO");
            }
        }
        // null でない
        this.setNull("rtnTo", false);
        // 値を設定
        rtnTo = vl;
    }

    /**
     * リターンコード至取得
     */
    @JsonIgnore
    public int getRtnTo() {
    	// null の場合は ０ を返す。
    	if (this.isNull("rtnTo") == true) {
    		return 0;
    	}
    	return rtnTo;
    }

    /**
     * リターンコード至設定（文字列）
     */
    @JsonSetter("rtnTo")
    public void setRtnTo(String vl) throws OutOfRangeException {
    	// null または空文字の場合は null として扱う
    	if (vl == null || vl.length() == 0) {
    		this.setNull("rtnTo", true);
    		return;
    	}
        // Null and "" are caught above in both modes, so checked mode lets a missing upper bound
        // through as null, whereas setRtnFrom(String) throws.
        this.setRtnTo(Integer.parseInt(vl));
    }

    /**
     * リターンコード至取得（文字列）
     */
    @JsonGetter("rtnTo")
    public String getRtnToByString() {
    	if (this.isNull("rtnTo") == true) {
    		return null;
    	}
        return Integer.toString(rtnTo);
    }

    // パラメタの大きさ
	public final static int LEN_PARAM = 256;

    /**
     * バッチステータス設定
     */
    public void setBatSts(String val) throws OutOfRangeException {
    	// Null is flagged in both modes. Checked mode accepts only codes that
    	// batStsItems.isStringCode approves from the BATSTS table, so addItems must have run
    	// first.
    	if (val == null) {
    		this.setNull("batSts", true);
    		return;
    	}
    	if (isCheck() == true) {
            // エラーチェック
        	if (batStsItems.isStringCode(val) == false) {
                throw new OutOfRangeException(this, "BATSTS");
            }
        }
        // null でない
        this.setNull("batSts", false);
        // 値を設定
        batSts = val;
    }
    /**
     * バッチステータス取得
     */
    public String getBatSts() {
    	if (this.isNull("batSts")) {
    		return null;
    	}
        return batSts;
    }

    /**
     * バッチステータス設定（文字列）
     */
    @JsonIgnore
    public void setBatStsByName(String val) throws OutOfRangeException {
    	// Maps a name to its code before calling setBatSts; the table pairs "SUCCESS" with "0" and
    	// "FAIL" with "1".
    	setBatSts(batStsItems.getStringCode(val));
    }
    @JsonIgnore
    public String getBatStsByName() {
    	if (this.isNull("batSts")) {
    		return null;
    	}
    	return batStsItems.getStringMessage(batSts);
    }

    /**
     * パラメタ設定
     */
    public void setParam(String pm) throws OutOfRangeException {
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

    /**
     * チェック済みの値を新しい情報に設定して返す
     */
    @JsonIgnore
    public FdiJobBatCdInfo getCheckFinishedInfo() throws OutOfRangeException {
    	// FdiJobBatCdInfo生成
    	FdiJobBatCdInfo info = new FdiJobBatCdInfo();
    	// チェックフラグ設定
    	info.onCheck();
    	// Only the new instance is written; this one is just read. Checking is switched off both
    	// before rethrowing and before returning, so the returned copy is in unchecked mode.
    	try {
    		// 自分のフィールドを取得設定
    		relatedCheck(info, this);
        } catch (OutOfRangeException ex) {
        	info.offCheck();
        	throw ex;
        }
    	// 設定のＯＫ
    	info.offCheck();
    	// 返す
    	return info;
    }

    /**
     * バリデータ
     */
    private void relatedCheck(FdiJobBatCdInfo vo, FdiJobBatCdInfo self)
    		throws OutOfRangeException {
    	// コピー
        vo.setJobId(self.getJobId());
        // Return codes are read through their string getters, which give null rather than 0 when
        // unset. They pass through FSystemUtil.convNull on the way to the string setters.
        vo.setRtnFrom(FSystemUtil.convNull(self.getRtnFromByString()));
        vo.setRtnTo(FSystemUtil.convNull(self.getRtnToByString()));
        // The first setter to throw ends the copy and names the field. Under checking, a null job
        // id or message code fails, while a null status, parameter or comment is copied as null.
        vo.setBatSts(self.getBatSts());
        vo.setMsgCd(self.getMsgCd());
        vo.setParam(self.getParam());
        vo.setCome(self.getCome());
    }

    /**
     * This is the only assignment of batStsItems. Once removeItems sets it back to null, checked
     * setBatSts and both name converters need this to run again.
     */
    @Override
    public void addItems() {
    	// バッチステータスアイテム生成
    	batStsItems = new FdiInfoItems(BATSTS);
    }

    @Override
    public void removeItems() {
    	batStsItems = null;
    }

    // フィールド
    private FdiInfoItems batStsItems;

    // バッチステータス
  	public final static String SUCCESS  = "0"; // '正常','NORMAL'
  	/**
  	 * Here "0" means SUCCESS, the reverse of the timeout flag codes in FdiJobBatInfo.
  	 */
  	public final static String FAIL     = "1"; // '異常','ABNORMAL'

  	public final static String STS_SUCCESS  = "SUCCESS";
  	public final static String STS_FAIL     = "FAIL";

  	// バッチステータス定義
    public final static FdiInfoItem[] BATSTS =
  			new FdiInfoItem[] {
  			// SUCCESS
        	new FdiInfoItem(SUCCESS, STS_SUCCESS),
          	// FAIL
        	new FdiInfoItem(FAIL, STS_FAIL), };

	@JsonIgnore
	@Override
    public String getNameSpace() {
        return "FdJFTJobBatCdTable";
    }

}
