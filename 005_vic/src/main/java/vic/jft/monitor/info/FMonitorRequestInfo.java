/*
 * Base request filter for monitor searches against the file-management namespace. Terminal ID,
 * operation ID, registration date and load number are not held here but forwarded to an
 * FdiFileKeyInfo. The company ID, start-time range, row limit and relay send method are kept as
 * fields. Every setter validates only while isCheck() is true: IDs turn empty input into null and
 * reject over-long values, start times must be exactly 14 characters, and the limit must lie in 1
 * to 10000. The send-method choices live in flShPrtItems, which addItems builds from FLSHPRT and
 * removeItems clears.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * Infoクラス().
 */

public class FMonitorRequestInfo extends FdiDBInfo {

    private static final long serialVersionUID = -6943862786329123735L;


    /** 登録年月日メッセージキー. */
    public static final String REGYMD_MSG = "REGYMD_MSG";
    /** 開始年月日メッセージキー. */
    public static final String START_FROM_MSG = "START_FROM_MSG";
    /**
     * Message key for the upper end of the start-time range, paired with START_FROM_MSG.
     */
    public static final String START_TO_MSG = "START_TO_MSG";

    /** 10進数5桁 1~10000. */
    public static final int LIMIT = 100;
    /**
     * setLimit(int) accepts MIN_LIMIT through MAX_LIMIT inclusive. The limit field starts at LIMIT
     * (100), so a request that never sets one still has a count.
     */
    public static final int MIN_LIMIT = 1;
    public static final int MAX_LIMIT = 10000;

    //運用ID
    public static final int LEN_UNYOID = 12;
    //端末ID
    public static final int LEN_TERMID = 12;
    //LOADNO(ロード番号)
    public static final int LEN_LOADNO = 8;
    //GMID(ロードサービス会社ID)
    public static final int LEN_GMID = 12;

    //ファイル管理ファイル キー
    private FdiFileKeyInfo fileKeyInfo = new FdiFileKeyInfo();
    //ロードサービス会社ID
    private String gmId = null;
    //ジョブ開始年月日時分秒(指定日数後以前)
    private String fromStartDate = null;
    /**
     * Upper end of the start-time range; like fromStartDate, it must be exactly 14 characters when
     * set with checking on.
     */
    private String toStartDate = null;
    private int limit = LIMIT;
    //中継送信方式
    private String flShPrt = null;

	/** FdiInfoItems管理クラス群. */
	private FdiInfoItems flShPrtItems;

//送信方式(配列定数作成)
    /** 送信方式配列 */
    public static final FdiInfoItem FLSHPRT[] = {
        new FdiInfoItem("ZGN", "ZGN"),
        new FdiInfoItem("JCA", "JCA"),
        new FdiInfoItem("NTH", "NTH"),
        new FdiInfoItem("FTP", "FTP"),
        new FdiInfoItem("WEB", "WEB"),
        new FdiInfoItem("HUL", "HUL"),
        new FdiInfoItem("AS2", "AS2")
    };


    /**
     * コンストラクタ.
     */
    public FMonitorRequestInfo() {
    }


    /**
     * FileKeyInfoをセットします.
     *
     * @param fileKeyInfo ファイル管理ファイルキーINFOクラス
     * @throws OutOfRangeException NG例外
     */
    public void setFileKeyInfo(final FdiFileKeyInfo fileKeyInfo) throws OutOfRangeException {
        // Replaces the whole key holder, so terminal ID, operation ID, registration date and load
        // number are afterwards read from and written to the new object.
        this.fileKeyInfo = fileKeyInfo;
    }

    /**
     * FileKeyInfoを取得します.
     *
     * @return ファイル管理ファイルキーINFOクラス
     */
    public FdiFileKeyInfo getFileKeyInfo() {
        return fileKeyInfo;
    }

    /**
     * 端末IDをセットします.
     *
     * @param id ユニークID
     * @throws OutOfRangeException NG例外
     */
    public void setTermId(final String id) throws OutOfRangeException {

		// Unlike the job setters, errors here are built from this info object and a column name
		// rather than from a bundle label.
		if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                	// Empty input clears the key's terminal ID instead of storing "".
                	fileKeyInfo.setTermId(null);
                	return;
            	} else if (id.length() > LEN_TERMID) {
                    throw new OutOfRangeException(this, "TERMID");
                }
            }
        }
        fileKeyInfo.setTermId(id);
    }

    /**
     * 端末IDを取得します.
     *
     * @return ユニークID
     */
    public String getTermId() {
        return fileKeyInfo.getTermId();
    }

    /**
     * 運用IDをセットします.
     *
     * @param id 運用ID
     * @throws OutOfRangeException NG例外
     */
    public void setUnyoId(final String id) throws OutOfRangeException {

		// Same rules as setTermId, with the 12-character LEN_UNYOID limit, applied to the key's
		// operation ID.
		if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                    fileKeyInfo.setUnyoId(null);
                    return;
                } else if (id.length() > LEN_UNYOID) {
                    throw new OutOfRangeException(this, "UNYOID");
                }
            }
        }
        fileKeyInfo.setUnyoId(id);
    }

    /**
     * 運用IDを取得します.
     *
     * @return 運用ID
     */
    public String getUnyoId() {
        return fileKeyInfo.getUnyoId();
    }

    /**
     * 登録日付をセットします.
     *
     * @param regYmd 登録日付
     * @throws OutOfRangeException NG例外
     */
    public void setRegYmd(final String regYmd) throws OutOfRangeException {

        // The length cap is the literal 8. A 9-character date is refused, while shorter values are
        // passed on as given.
        if (isCheck() && regYmd != null) {
            if (regYmd.length() == 0) {
                fileKeyInfo.setRegYmd(null);
                return;
            } else if (regYmd.length() > 8) {
                throw new OutOfRangeException(this, "REGYMD");
            }
        }
        fileKeyInfo.setRegYmd(regYmd);
    }

    /**
     * 登録日付を取得します.
     *
     * @return 登録日付
     */
    public String getRegYmd() {
        return fileKeyInfo.getRegYmd();
    }

    /**
     * ロード番号をセットします.(文字列)
     *
     * @param no ロード番号
     * @throws OutOfRangeException NG例外
     */
    public void setLoadNo(final String no) throws OutOfRangeException {

        if (isCheck() && no != null) {
        	if (no.length() == 0) {
                fileKeyInfo.setLoadNo(null);
                return;
            } else if (no.length() > LEN_LOADNO) {
                // Load numbers longer than LEN_LOADNO (8) are rejected; the value reaches the key
                // as a string.
                throw new OutOfRangeException(this, "LOADNO");
            }
        }
        fileKeyInfo.setLoadNo(no);
    }

    /**
     * ロード番号を取得します.(文字列)
     *
     * @return ロード番号
     */
    public String getLoadNo() {
        // Reads back through the key's string form of the load number, the counterpart of the
        // string setter above.
        return fileKeyInfo.getLoadNoByString();
    }


    /**
     * ロードサービス会社IDをセットします.
     *
     * @param id ユニークID
     * @throws OutOfRangeException NG例外
     */
    public void setGmId(final String id) throws OutOfRangeException {

    	// Kept in this object rather than the key; empty input becomes null and anything over 12
    	// characters is refused.
    	if (isCheck()) {
            if (id != null) {
                if (id.length() == 0) {
                	gmId = null;
                	return;
                } else if (id.length() > LEN_GMID) {
                    throw new OutOfRangeException(this, "GMID");
                }
            }
        }
        gmId = id;
    }

    /**
     * ロードサービス会社IDを取得します.
     *
     * @return ユニークID
     */
    public String getGmId() {
        return gmId;
    }


    /**
     * 開始日時(From)をセットします.
     *
     * @param startDate 開始日時
     * @throws OutOfRangeException NG例外
     */
    public void setFromStartDate(final String startDate) throws OutOfRangeException {

        if (isCheck()) {
			// Null is refused outright, so under checking a start time is mandatory, unlike the
			// IDs.
			if (startDate == null) {
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileMngTable", "STRYMDHMS")
						+ " (" + FrRes.getValue("monitor.LocalStrings", "LBL_FROM")
						+ ") ");
			}
            else {
                // The length must be exactly 14, but the content is not parsed. The error label
                // joins the column label with the From label in parentheses.
                if (startDate.length() != 14) {
    				throw new OutOfRangeException(
    						FrRes.getValue("db.FdJFTFileMngTable", "STRYMDHMS")
    						+ " (" + FrRes.getValue("monitor.LocalStrings", "LBL_FROM")
    						+ ") ");
    			}
            }
        }
        fromStartDate = startDate;
    }

    /**
     * 開始日時(From)を取得します.
     *
     * @return 開始日時
     */
    public String getFromStartDate() {
        return fromStartDate;
    }

    /**
     * 開始日時(To)をセットします.
     *
     * @param startDate 開始日時
     * @throws OutOfRangeException NG例外
     */
    public void setToStartDate(final String startDate) throws OutOfRangeException {

        if (isCheck()) {
			if (startDate == null) {
				throw new OutOfRangeException(
						FrRes.getValue("db.FdJFTFileMngTable", "STRYMDHMS")
						+ " (" + FrRes.getValue("monitor.LocalStrings", "LBL_TO")
						+ ") ");
			}
            else {
                // Same exact-14 rule as the From setter, but the label carries the To text
                // instead.
                if (startDate.length() != 14) {
    				throw new OutOfRangeException(
    						FrRes.getValue("db.FdJFTFileMngTable", "STRYMDHMS")
    						+ " (" + FrRes.getValue("monitor.LocalStrings", "LBL_TO")
    						+ ") ");
    			}
            }
        }
        toStartDate = startDate;
    }

    /**
     * 開始日時(To)を取得します.
     *
     * @return 開始日時
     */
    public String getToStartDate() {
        return toStartDate;
    }

    /**
     * データ最大件数(10進数5桁)をセットします.
     *
     * @param count 件数
     */
    public void setLimit(final int count) throws OutOfRangeException {
        if (isCheck()) {
            // The range is inclusive: 1 and 10000 pass, 0 and 10001 fail. Without checking, any
            // int is stored.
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
     */
    public void setLimit(final String count) throws OutOfRangeException {
        if (isCheck()) {
            if (count == null) {
            	throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings",
						"LBL_MAXDCNT"));
            }

            if (count.length() == 0) {
            	throw new OutOfRangeException(FrRes.getValue("monitor.LocalStrings",
						"LBL_MAXDCNT"));
            }
        }
    	// Only null and empty input are caught above, so text such as "abc" still throws
    	// NumberFormatException from parseInt.
    	setLimit(Integer.parseInt(count));
    }

    /**
     * データ最大件数(10進数5桁)を取得します.
     *
     * @return 件数
     */
    @JsonIgnore
    public String getLimitByString() {
    	// Excluded from JSON, so the row limit is serialized only through getLimit.
    	return Integer.toString(limit);
    }


	/**
	 * 中継送信方式をセットします.
	 *
	 * @param way 中継送信方式
	 * @throws OutOfRangeException NG例外
	 */
	public void setFlShPrt(final String way) throws OutOfRangeException {
		// 選択肢外の場合異常にする
		if (isCheck()) {
			if (way != null) {
				// Empty input becomes null, while null itself is stored without a lookup.
				if (way.equals("")) {
					flShPrt = null;
					return;
				} else if (!flShPrtItems.isStringCode(way)) {
					// Any code outside the seven FLSHPRT entries, such as "SMTP", is refused.
					// flShPrtItems must have been built by addItems for this check.
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable",
							"FLSHPRT"));
				}
			}
		}
		flShPrt = way;
	}

	/**
	 * 中継送信方式を取得します.
	 *
	 * @return 中継送信方式
	 */
	public String getFlShPrt() {
		return flShPrt;
	}

	/**
	 * 中継送信方式をセットします.
	 *
	 * @param name 中継送信方式名
	 * @throws OutOfRangeException NG例外
	 */
	@JsonIgnore
	public void setFlShPrtByName(final String name) throws OutOfRangeException {
		// Each FLSHPRT entry uses the same text as code and message, so a name like "AS2" maps to
		// the code "AS2" before validation.
		setFlShPrt(flShPrtItems.getStringCode(name));
	}

	/**
	 * 中継送信方式を取得します.
	 *
	 * @return 中継送信方式
	 */
	@JsonIgnore
	public String getFlShPrtByName() {
		// Looks up the message for the stored code through flShPrtItems, which addItems must have
		// built.
		return flShPrtItems.getStringMessage(flShPrt);
	}

    /**
     * Itemsリストへの追加を行ないます.
     */
    @Override
    public void addItems() {
    	// Creates the choice set used by setFlShPrt and both by-name methods, rebuilding it on
    	// each call.
    	flShPrtItems = new FdiInfoItems(FLSHPRT);
    }

    /**
     * Itemsリストからの削除を行ないます.
     */
    @Override
    public void removeItems() {
    	// Drops the choice set; the by-name methods and checked setFlShPrt need addItems again
    	// before use.
    	flShPrtItems = null;
    }

    /**
     * NameSpace名を取得します(FdJFTFileMngTable).
     *
     * @return NameSpace名称
     */
    @Override
    @JsonIgnore
    public String getNameSpace() {
        // Fixed namespace name for the file-management table, returned whatever the object's
        // state.
        return "FdJFTFileMngTable";
    }
}
