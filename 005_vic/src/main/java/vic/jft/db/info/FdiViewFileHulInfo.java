/*
 * Holds the send-side and receive-side settings of one file definition for a view, and checks each
 * value as it is set. Each setter records whether its value is absent through the inherited
 * setNull flag, and each getter consults isNull, so an absent value reads back as null, or as 0
 * from the numeric getters. Range and code-list checks run only while isCheck() is true. The
 * code-list checks use FdiInfoItems lists built in addItems, which must therefore run before
 * checked setters or the ByName accessors are used. getCheckFinishedInfo copies values into a
 * fresh instance in check mode through relatedIndividualCheck, while relatedDtlCheck enforces
 * required fields and cross-field rules on an instance in place.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

/**
 * Besides its content, each value is either present or absent, recorded by name through setNull
 * and read back through isNull. An absent field may still hold an earlier value while its getter
 * reports null. The String overloads of the numeric setters map null or empty input to absent and
 * otherwise parse, so text forms and JSON can carry the absent state that a primitive field
 * cannot.
 */
public class FdiViewFileHulInfo extends FdiFileInfo {

	private static final long serialVersionUID = -4297655739493784791L;

	/* Add Option Items */
	// PLCMODE
	private FdiInfoItems plcModeItems;
	// HULRSNDKBN
	private FdiInfoItems hulRsndKbnItems;
	// CODESET
	private FdiInfoItems codeSetItems;
	// EXCHANGE
	private FdiInfoItems exchangeItems;
	// TRANSTYPE
	private FdiInfoItems transTypeItems;
	// COMP
	private FdiInfoItems compItems;
	// KJCHANGE
	private FdiInfoItems kjChangeItems;
	// SHIFTTRANSACT
	private FdiInfoItems shiftTransactItems;
	// TRANSMODE
	private FdiInfoItems transModeItems;
	// ABNORMAL
	private FdiInfoItems abnormalItems;
	// JOBWAIT
	private FdiInfoItems jobWaitItems;
	// DEFLATELEVEL
	private FdiInfoItems deflateLevelItems;
	// DATAVERIFY
	private FdiInfoItems dataVerifyItems;

	// DBID定数(CSV)
	public static final String DBID_CSV = "CSV";
	// DBID定数(XML)
	public static final String DBID_XML = "XML";
	// DBID定数($MSG)
	public static final String DBID_MSG = "$MSG";

	// 最小のマルチフォーマット識別子：MSG_CODE_MIN
	public static final int DBID_MSG_MIN = 0;

	// 最大のマルチフォーマット識別子：MSG_CODE_MAX
	public static final int DBID_MSG_MAX = 5;

	// 圧縮サイズ上限値の範囲
	public static final int COMPSIZE_MIN = 1;
	/**
	 * Inclusive upper bound for compSize: setCompSize accepts 1 to 32760 while check mode is on,
	 * so 32760 passes and 32761 throws.
	 */
	public static final int COMPSIZE_MAX = 32760;

	// 送信インターバルの範囲
	public static final int TRANSINTVAL_MIN = 0;
	/**
	 * Inclusive bounds for transIntval, so both 0 and 32760 pass setTransIntval in check mode.
	 */
	public static final int TRANSINTVAL_MAX = 32760;

	/** 送信パラメータ定数 機能ID */
	public static final int LEN_EXEID = 12;
	/** 送信パラメータ定数 PLC予約領域 */
	public static final int LEN_PLCEXEID = 12;
	/** 送信パラメータ定数 管理ID／ファイルID */
	public static final int LEN_FILEID = 50;
	/** 送信パラメータ定数 ファイル名 */
	public static final int LEN_FILENAME = 200;
	/** 送信パラメータ定数 コメント文字列 */
	public static final int LEN_COMMENTSTR = 60;

	/** 送信パラメータ定数 グループID */
	public static final int LEN_GRPID = 50;
	/** 送信パラメータ定数 メールID */
	public static final int LEN_MAILID = 50;

	/** 送信パラメータ定数 暗号パスワード */
	public static final int LEN_CRYPTPASSWD_MIN = 8;
	/**
	 * Inclusive character bounds that apply only to a non-empty cryptPasswd.
	 */
	public static final int LEN_CRYPTPASSWD = 32;

	/** 送信パラメータ定数 DBID */
	public static final int LEN_DBID = 8;
	/** 送信パラメータ定数 フォーマットID */
	public static final int LEN_FMTID = 50;

	/** 送信パラメータ定数 ジョブID */
	public static final int LEN_JOBID = 50;

	/* 送信関連 */
	/** 機能ID */
	public String exeId; // EXEID
	/** PLC予約領域 */
	public String plcExeId; // PLCEXEID
	/** PLCモード */
	public String plcMode; // PLCMODE
	/** 再送区分 */
	public String hulRsndKbn; // HULRSNDKBN
	/** 排他待ち時間 */
	public int syncWait; // SYNCWAIT
	/** ファイルID */
	public String fileId; // FILEID
	/** ファイル名 */
	public String fileName; // FILENAME
	/** コメント文字列 */
	public String commentStr; // COMMENTSTR
	/** ジョブID */
	public String jobId; // JOBID
	/** 業務ID */
	public String eJobId; // EJOBID
	/** グループID */
	public String grpId; // GRPID
	/** コード変換テーブルセット */
	public String codeSet; // CODESET
	/** メールID */
	public String mailId; // MAILID
	/** 暗号パスワード */
	public String cryptPasswd; // CRYPTPASSWD
	/** 交換フラグ */
	public String exchange; // EXCHANGE
	/** 送信形式フラグ */
	public String transType; // TRANSTYPE
	/** 圧縮保管フラグ */
	public String comp; // COMP
	/** 漢字コード系変換テーブル */
	public String kjChange; // KJCHANGE
	/** 圧縮サイズ上限値 */
	public int compSize; // COMPSIZE
	/** 事前実行ジョブID */
	public String preJobId; // PREJOBID
	/** DBID */
	public String dbId; // DBID
	/** フォーマットID */
	public String fmtId; // FMTID
	/** 送信インターバル */
	public int transIntval; // TRANSINTVAL
	/** ブロック長 */
	public int blockLen; // BLOCKLEN
	/** ブロック数 */
	public byte blockCnt; // BLOCKCNT
	/** 送信キュー優先順位 */
	public short transPrty; // TRANSPRTY
	/** シフトトランザクション区分 */
	public String shiftTransact; // SHIFTTRANSACT
	/** トランスファーファイルの再送区分 */
	public String transMode; // TRANSMODE
	/** 交換ファイルの受信異常時運用区分 */
	public String abnormal; // ABNORMAL
	/** 送信前に子ジョブ終了待ちにする */
	public String jobWait; // JOBWAIT
	/** 圧縮レベル */
	public String deflateLevel; // DEFLATELEVEL
	/** CRC */
	public String dataVerify; // DATAVERIFY

	/**
	 * コンストラクタ
	 */
	public FdiViewFileHulInfo() {
		// initialize is inherited and runs for every new instance, including the copy that
		// getCheckFinishedInfo creates.
		initialize();
	}

	/**
	 * 機能IDをセットします。
	 *
	 * @param exeId
	 *            機能ID
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setExeId(String exeId) throws OutOfRangeException {
		// In check mode the identifier is mandatory, and null, empty or longer than 12 characters
		// all throw. Outside check mode only null is treated as absent, so an empty string is
		// stored as a present value.
		if (this.isCheck()) {
			if ((exeId == null) || (exeId.length() > LEN_EXEID) || (exeId.length() == 0)) {
				throw new OutOfRangeException(this, "EXEID");
			}
		} else {
			if (exeId == null) {
				setNull("exeId", true);
				return;
			}
		}
		// Reached for every accepted value; clearing the absent flag here is what lets getExeId
		// return the stored string.
		setNull("exeId", false);
		this.exeId = exeId;
	}

	/**
	 * 機能IDを取得します。
	 *
	 * @return 機能IDを取得
	 */
	public String getExeId() {
		// The field is returned only when its name is not flagged absent, so a value left from an
		// earlier set is hidden once null has been set; the other getters follow the same pattern.
		return isNull("exeId") ? null : exeId;
	}

	/**
	 * PLC予約領域(PLC連携定義の実行IDに設定)をセットします。
	 *
	 * @param plcExeId
	 *            PLC予約領域
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setPlcExeId(String plcExeId) throws OutOfRangeException {
		// Unlike setExeId, null is accepted in every mode and marks the value absent before any
		// check, and an empty string always passes; only lengths above 12 throw in check mode.
		if (plcExeId == null) {
			setNull("plcExeId", true);
			return;
		}
		if (this.isCheck()) {
			if (plcExeId.length() > LEN_PLCEXEID) {
				throw new OutOfRangeException(this, "PLCEXEID");
			}
		}
		setNull("plcExeId", false);
		this.plcExeId = plcExeId;
	}

	/**
	 * PLC予約領域(PLC連携定義の実行IDに設定)を取得します。
	 *
	 * @return PLC予約領域(PLC連携定義の実行IDに設定)を取得
	 */
	public String getPlcExeId() {
		return isNull("plcExeId") ? null : plcExeId;
	}

	/**
	 * PLCモード(連携種別)をセットします。
	 *
	 * @param plcMode
	 *            PLCモード（連携種別）
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setPlcMode(String plcMode) throws OutOfRangeException {
		if (plcMode == null) {
			setNull("plcMode", true);
			return;
		}
		if (this.isCheck()) {
			// Membership is tested against the PLCMODE list built in addItems, so the value must
			// be a code, not a display name; display names go through setPlcModeByName instead.
			if (!plcModeItems.isStringCode(plcMode)) {
				throw new OutOfRangeException(this, "PLCMODE");
			}
		}
		setNull("plcMode", false);
		this.plcMode = plcMode;
	}

	/**
	 * PLCモード(連携種別)を取得します。
	 *
	 * @return PLCモード(連携種別)
	 */
	public String getPlcMode() {
		return isNull("plcMode") ? null : plcMode;
	}

	/**
	 * PLCモード(連携種別)をセットします。
	 *
	 * @param plcModeName
	 *            PLCモード(連携種別)
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setPlcModeByName(String plcModeName) throws OutOfRangeException {
		// Translates a display name to its code through the same list and then runs the normal
		// setter, so validation and the absent flag behave exactly as in setPlcMode.
		setPlcMode(plcModeItems.getStringCode(plcModeName));
	}

	/**
	 * PLCモード(連携種別)を取得します。
	 *
	 * @return PLCモード(連携種別)
	 */
	@JsonIgnore
	public String getPlcModeByName() {
		// Maps the stored code back to its display name; an absent value yields null without
		// consulting the list.
		return isNull("plcMode") ? null : plcModeItems.getStringMessage(plcMode);
	}

	/**
	 * 再送区分をセットします。
	 *
	 * @param hulRsndKbn
	 *            再送区分
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setHulRsndKbn(String hulRsndKbn) throws OutOfRangeException {
		if (hulRsndKbn == null) {
			setNull("hulRsndKbn", true);
			return;
		}
		if (this.isCheck()) {
			if (!hulRsndKbnItems.isStringCode(hulRsndKbn)) {
				throw new OutOfRangeException(this, "HULRSNDKBN");
			}
		}
		setNull("hulRsndKbn", false);
		this.hulRsndKbn = hulRsndKbn;
	}

	/**
	 * 再送区分を取得します。
	 *
	 * @return 再送区分
	 */
	public String getHulRsndKbn() {
		return isNull("hulRsndKbn") ? null : hulRsndKbn;
	}

	/**
	 * 再送区分をセットします。
	 *
	 * @param codeName
	 *            再送区分
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setHulRsndKbnByName(String codeName) throws OutOfRangeException {
		setHulRsndKbn(hulRsndKbnItems.getStringCode(codeName));
	}

	/**
	 * 再送区分を取得します。
	 *
	 * @return 再送区分の文字列
	 */
	@JsonIgnore
	public String getHulRsndKbnByName() {
		return isNull("hulRsndKbn") ? null : hulRsndKbnItems.getStringMessage(hulRsndKbn);
	}

	/**
	 * 排他待ち時間秒（3日以内。86400秒＝1日）をセットします。
	 *
	 * @param syncWait
	 *            排他待ち時間秒（3日以内。86400秒＝1日）
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setSyncWait(int syncWait) throws OutOfRangeException {
		if (this.isCheck()) {
			// The accepted range is 10 to 259200 seconds, the upper bound being three days of
			// 86400 seconds, so 259200 passes and 259201 throws. This overload has no null path,
			// so it always marks the value present.
			if ((syncWait < 10) || (syncWait > 259200)) {
				throw new OutOfRangeException(this, "SYNCWAIT");
			}
		}
		setNull("syncWait", false);
		this.syncWait = syncWait;
	}

	/**
	 * 排他待ち時間秒（3日以内。86400秒＝1日）を取得します。
	 *
	 * @return 排他待ち時間秒（3日以内。86400秒＝1日）を秒数として取得
	 */
	public int getSyncWait() {
		// Absent reads as 0. A 0 stored while checks were off also reads as 0, so only
		// getSyncWaitByString can tell the two apart, by returning null for absent.
		return isNull("syncWait") ? 0 : syncWait;
	}

	/**
	 * 排他待ち時間秒（3日以内。86400秒＝1日）をセットします。
	 *
	 * @param syncWait
	 *            排他待ち時間秒（3日以内。86400秒＝1日）
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setSyncWait(String syncWait) throws OutOfRangeException {
		// Null and empty both mark the value absent without any range check, so a blank field is
		// accepted even in check mode.
		if ((syncWait == null) || (syncWait.length() == 0)) {
			setNull("syncWait", true);
		} else {
			// Non-numeric text makes Integer.parseInt throw NumberFormatException, which
			// propagates in place of an OutOfRangeException.
			setSyncWait(Integer.parseInt(syncWait));
		}
	}

	/**
	 * 排他待ち時間秒（3日以内。86400秒＝1日）を取得します。
	 *
	 * @return 排他待ち時間秒（3日以内。86400秒＝1日）を秒数として取得
	 */
	@JsonIgnore
	public String getSyncWaitByString() {
		// Returns null for absent, so a string setter that receives this value marks its own copy
		// absent too; relatedIndividualCheck relies on this to carry the unset state across.
		return isNull("syncWait") ? null : Integer.toString(syncWait);
	}

	/**
	 * 管理IDをセットします。
	 *
	 * @param fileId
	 *            管理ID
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setFileId(String fileId) throws OutOfRangeException {
		if (this.isCheck()) {
			// Same rules as setExeId with a 50-character limit: mandatory in check mode, and only
			// null counts as absent otherwise.
			if ((fileId == null) || (fileId.length() > LEN_FILEID) || (fileId.length() == 0)) {
				throw new OutOfRangeException(this, "FILEID");
			}
		} else {
			if (fileId == null) {
				setNull("fileId", true);
				return;
			}
		}
		setNull("fileId", false);
		this.fileId = fileId;
	}

	/**
	 * 管理IDを取得します。
	 *
	 * @return 管理IDを取得
	 */
	public String getFileId() {
		return isNull("fileId") ? null : fileId;
	}

	/**
	 * ファイル名をセットします。<br>
	 *
	 * @param fileName
	 *            ファイル名
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setFileName(String fileName) throws OutOfRangeException {
		if (fileName == null) {
			setNull("fileName", true);
			return;
		}
		if (this.isCheck()) {
			// Counted in characters, unlike the byte-based limit in setCommentStr, so 200
			// full-width characters still pass.
			if (fileName.length() > LEN_FILENAME) {
				throw new OutOfRangeException(this, "FILENAME");
			}
		}
		setNull("fileName", false);
		this.fileName = fileName;
	}

	/**
	 * ファイル名を取得します。
	 *
	 * @return ファイル名を取得
	 */
	public String getFileName() {
		return isNull("fileName") ? null : fileName;
	}

	/**
	 * コメント文字列をセットします。<br>
	 *
	 * @param commentStr
	 *            コメント文字列
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setCommentStr(String commentStr) throws OutOfRangeException {
		if (commentStr == null) {
			setNull("commentStr", true);
			return;
		}
		if (this.isCheck()) {
			try {
				// The limit is counted in Shift_JIS bytes, not characters: 30 full-width
				// characters make 60 bytes and pass, 31 make 62 bytes and throw, and 60 ASCII
				// characters also pass.
				if (commentStr.getBytes("SJIS").length > LEN_COMMENTSTR) {
					throw new Exception("");
				}
			} catch (Exception e) {
				// Both the length failure thrown just above and any encoding failure from getBytes
				// end up as the same OutOfRangeException.
				throw new OutOfRangeException(this, "COMMENTSTR");
			}
		}
		setNull("commentStr", false);
		this.commentStr = commentStr;
	}

	/**
	 * コメント文字列を取得します。
	 *
	 * @return コメント文字列を取得
	 */
	public String getCommentStr() {
		return isNull("commentStr") ? null : commentStr;
	}

	/**
	 * ジョブIDをセットします。<br>
	 *
	 * @param jobId
	 *            ジョブID
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setJobId(String jobId) throws OutOfRangeException {
		if (jobId == null) {
			setNull("jobId", true);
			return;
		}
		if (this.isCheck()) {
			if (jobId.length() > LEN_JOBID) {
				throw new OutOfRangeException(this, "JOBID");
			}
		}
		setNull("jobId", false);
		this.jobId = jobId;
	}

	/**
	 * ジョブIDを取得します。
	 *
	 * @return ジョブIDを取得
	 */
	public String getJobId() {
		return isNull("jobId") ? null : jobId;
	}

	/**
	 * 業務IDをセットします。<br>
	 *
	 * @param eJobId
	 *            業務ID
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonSetter("eJobId")
	public void setEJobId(String eJobId) throws OutOfRangeException {
		// The @JsonSetter and @JsonGetter names fix the JSON property as eJobId; left to itself,
		// Jackson would lowercase the leading capitals of getEJobId and derive ejobId. The length
		// limit reuses LEN_JOBID, which is 50 characters.
		if (eJobId == null) {
			setNull("eJobId", true);
			return;
		}
		if (this.isCheck()) {
			if (eJobId.length() > LEN_JOBID) {
				throw new OutOfRangeException(this, "EJOBID");
			}
		}
		setNull("eJobId", false);
		this.eJobId = eJobId;
	}

	/**
	 * 業務IDを取得します。
	 *
	 * @return 業務IDを取得
	 */
	@JsonGetter("eJobId")
	public String getEJobId() {
		return isNull("eJobId") ? null : eJobId;
	}

	/**
	 * グループIDをセットします。<br>
	 *
	 * @param grpId
	 *            グループID
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setGrpId(String grpId) throws OutOfRangeException {
		if (grpId == null) {
			setNull("grpId", true);
			return;
		}
		if (this.isCheck()) {
			if (grpId.length() > LEN_GRPID) {
				throw new OutOfRangeException(this, "GRPID");
			}
		}
		setNull("grpId", false);
		this.grpId = grpId;
	}

	/**
	 * グループIDを取得します。
	 *
	 * @return グループIDを取得
	 */
	public String getGrpId() {
		return isNull("grpId") ? null : grpId;
	}

	/**
	 * コード変換テーブルセットをセットします。 コード変換テーブルセットＣＯＤＥを設定してください。<br>
	 *
	 * @param codeSet
	 *            コード変換テーブルセット
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setCodeSet(String codeSet) throws OutOfRangeException {
		if (codeSet == null) {
			setNull("codeSet", true);
			return;
		}
		if (this.isCheck()) {
			if (!codeSetItems.isStringCode(codeSet)) {
				throw new OutOfRangeException(this, "CODESET");
			}
		}
		setNull("codeSet", false);
		this.codeSet = codeSet;
	}

	/**
	 * コード変換テーブルセットを取得します。
	 *
	 * @return コード変換テーブルセットのコードを取得
	 */
	public String getCodeSet() {
		return isNull("codeSet") ? null : codeSet;
	}

	/**
	 * コード変換テーブルセットをセットします。
	 *
	 * @param codeSet
	 *            コード変換テーブルセット
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setCodeSetByName(String codeSet) throws OutOfRangeException {
		setCodeSet(codeSetItems.getStringCode(codeSet));
	}

	/**
	 * コード変換テーブルセットを取得します。
	 *
	 * @return コード変換テーブルセットを取得
	 */
	@JsonIgnore
	public String getCodeSetByName() {
		return isNull("codeSet") ? null : codeSetItems.getStringMessage(codeSet);
	}

	/**
	 * メールIDをセットします。<br>
	 *
	 * @param mailId
	 *            メールID
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setMailId(String mailId) throws OutOfRangeException {
		if (mailId == null) {
			setNull("mailId", true);
			return;
		}
		if (this.isCheck()) {
			if (mailId.length() > LEN_MAILID) {
				throw new OutOfRangeException(this, "MAILID");
			}
		}
		setNull("mailId", false);
		this.mailId = mailId;
	}

	/**
	 * メールIDを取得します。
	 *
	 * @return メールIDを取得
	 */
	public String getMailId() {
		return isNull("mailId") ? null : mailId;
	}

	/**
	 * 暗号パスワードをセットします。<br>
	 *
	 * @param cryptPasswd
	 *            暗号パスワード
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setCryptPasswd(String cryptPasswd) throws OutOfRangeException {
		if (cryptPasswd == null) {
			setNull("cryptPasswd", true);
			return;
		}
		if (this.isCheck()) {
			// An empty password is accepted and stored as present even in check mode. A non-empty
			// one must have 8 to 32 characters, so 7 characters throw and 32 pass.
			if (cryptPasswd.length() > 0) {
				if ((cryptPasswd.length() < LEN_CRYPTPASSWD_MIN) || (cryptPasswd.length() > LEN_CRYPTPASSWD)) {
					throw new OutOfRangeException(this, "CRYPTPASSWD");
				}
			}
		}
		setNull("cryptPasswd", false);
		this.cryptPasswd = cryptPasswd;
	}

	/**
	 * 暗号パスワード＊を取得します。
	 *
	 * @return 暗号パスワード＊を取得
	 */
	public String getCryptPasswd() {
		return isNull("cryptPasswd") ? null : cryptPasswd;
	}

	/**
	 * 交換フラグをセットします。<br>
	 *
	 * @param exchange
	 *            交換フラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setExchange(String exchange) throws OutOfRangeException {
		if (exchange == null) {
			setNull("exchange", true);
			return;
		}
		if (this.isCheck()) {
			if (!exchangeItems.isStringCode(exchange)) {
				throw new OutOfRangeException(this, "EXCHANGE");
			}
		}
		setNull("exchange", false);
		this.exchange = exchange;
	}

	/**
	 * 交換フラグを取得します。
	 *
	 * @return 交換フラグを取得
	 */
	public String getExchange() {
		return isNull("exchange") ? null : exchange;
	}

	/**
	 * 交換フラグをセットします。<br>
	 *
	 * @param name
	 *            交換フラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setExchangeByName(String name) throws OutOfRangeException {
		setExchange(exchangeItems.getStringCode(name));
	}

	/**
	 * 交換フラグを取得します。
	 *
	 * @return 交換フラグを取得
	 */
	@JsonIgnore
	public String getExchangeByName() {
		return isNull("exchange") ? null : exchangeItems.getStringMessage(exchange);
	}

	/**
	 * 送信形式フラグをセットします。<br>
	 *
	 * @param transType
	 *            送信形式フラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setTransType(String transType) throws OutOfRangeException {
		if (transType == null) {
			setNull("transType", true);
			return;
		}
		if (this.isCheck()) {
			if (!transTypeItems.isStringCode(transType)) {
				throw new OutOfRangeException(this, "TRANSTYPE");
			}
		}
		setNull("transType", false);
		this.transType = transType;
	}

	/**
	 * 送信形式フラグを取得します。
	 *
	 * @return 送信形式フラグを取得
	 */
	public String getTransType() {
		return isNull("transType") ? null : transType;
	}

	/**
	 * 送信形式フラグをセットします。<br>
	 *
	 * @param name
	 *            送信形式フラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setTransTypeByName(String name) throws OutOfRangeException {
		setTransType(transTypeItems.getStringCode(name));
	}

	/**
	 * 送信形式フラグを取得します。
	 *
	 * @return 送信形式フラグを取得
	 */
	@JsonIgnore
	public String getTransTypeByName() {
		return isNull("transType") ? null : transTypeItems.getStringMessage(transType);
	}

	/**
	 * 圧縮保管フラグをセットします。<br>
	 *
	 * @param comp
	 *            圧縮保管フラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setComp(String comp) throws OutOfRangeException {
		if (comp == null) {
			setNull("comp", true);
			return;
		}
		if (this.isCheck()) {
			if (!compItems.isStringCode(comp)) {
				throw new OutOfRangeException(this, "COMP");
			}
		}
		setNull("comp", false);
		this.comp = comp;
	}

	/**
	 * 圧縮保管フラグを取得します。
	 *
	 * @return 圧縮保管フラグを取得
	 */
	public String getComp() {
		return isNull("comp") ? null : comp;
	}

	/**
	 * 圧縮保管フラグをセットします。<br>
	 *
	 * @param name
	 *            圧縮保管フラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setCompByName(String name) throws OutOfRangeException {
		setComp(compItems.getStringCode(name));
	}

	/**
	 * 圧縮保管フラグを取得します。
	 *
	 * @return 圧縮保管フラグを取得
	 */
	@JsonIgnore
	public String getCompByName() {
		return isNull("comp") ? null : compItems.getStringMessage(comp);
	}

	/**
	 * 漢字コード系変換テーブルをセットします。<br>
	 * 漢字コード系変換テーブルＣＯＤＥを設定してください。
	 *
	 * @param kjChange
	 *            漢字コード系変換テーブル
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setKjChange(String kjChange) throws OutOfRangeException {
		if (kjChange == null) {
			setNull("kjChange", true);
			return;
		}
		if (this.isCheck()) {
			if (!kjChangeItems.isStringCode(kjChange)) {
				throw new OutOfRangeException(this, "KJCHANGE");
			}
		}
		setNull("kjChange", false);
		this.kjChange = kjChange;
	}

	/**
	 * 漢字コード系変換テーブルを取得します。
	 *
	 * @return 漢字コード系変換テーブルのコードを取得
	 */
	public String getKjChange() {
		return isNull("kjChange") ? null : kjChange;
	}

	/**
	 * 漢字コード系変換テーブルをセットします。
	 *
	 * @param kjChange
	 *            漢字コード系変換テーブル
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setKjChangeByName(String kjChange) throws OutOfRangeException {
		setKjChange(kjChangeItems.getStringCode(kjChange));
	}

	/**
	 * 漢字コード系変換テーブルを取得します。
	 *
	 * @return 漢字コード系変換テーブルを取得
	 */
	@JsonIgnore
	public String getKjChangeByName() {
		return isNull("kjChange") ? null : kjChangeItems.getStringMessage(kjChange);
	}

	/**
	 * 圧縮サイズ上限値MBをセットします。<br>
	 * 1～32760が設定可能です。
	 *
	 * @param compSize
	 *            圧縮サイズ上限値（単位MB）
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setCompSize(int compSize) throws OutOfRangeException {
		if (this.isCheck()) {
			// Uses COMPSIZE_MIN and COMPSIZE_MAX, so 0 is rejected in check mode even though the
			// int getter also reports 0 for an absent value.
			if ((compSize < COMPSIZE_MIN) || (compSize > COMPSIZE_MAX)) {
				throw new OutOfRangeException(this, "COMPSIZE");
			}
		}
		setNull("compSize", false);
		this.compSize = compSize;
	}

	/**
	 * 圧縮サイズ上限値MB＊を取得します。
	 *
	 * @return 圧縮サイズ上限値（単位MB）を取得
	 */
	public int getCompSize() {
		return isNull("compSize") ? 0 : compSize;
	}

	/**
	 * 圧縮サイズ上限値MBをセットします。<br>
	 * 1～32760が設定可能です。
	 *
	 * @param compSize
	 *            圧縮サイズ上限値（単位MB）
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonSetter("compSize")
	public void setCompSize(String compSize) throws OutOfRangeException {
		// Jackson uses this String overload for compSize through @JsonSetter, paired with the
		// string getter, so JSON carries an absent value as null rather than 0. Empty text also
		// becomes absent.
		if ((compSize == null) || (compSize.length() == 0)) {
			setNull("compSize", true);
		} else {
			setCompSize(Integer.parseInt(compSize));
		}
	}

	/**
	 * 圧縮サイズ上限値MB＊を取得します。
	 *
	 * @return 圧縮サイズ上限値（単位MB）のを取得
	 */
	@JsonGetter("compSize")
	public String getCompSizeByString() {
		return isNull("compSize") ? null : Integer.toString(compSize);
	}

	/**
	 * 事前実行ジョブIDをセットします。<br>
	 *
	 * @param preJobId
	 *            事前実行ジョブID
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setPreJobId(String preJobId) throws OutOfRangeException {
		if (preJobId == null) {
			setNull("preJobId", true);
			return;
		}
		if (this.isCheck()) {
			if (preJobId.length() > LEN_JOBID) {
				throw new OutOfRangeException(this, "PREJOBID");
			}
		}
		setNull("preJobId", false);
		this.preJobId = preJobId;
	}

	/**
	 * 事前実行ジョブIDを取得します。
	 *
	 * @return 事前実行ジョブIDを取得
	 */
	public String getPreJobId() {
		return isNull("preJobId") ? null : preJobId;
	}

	/**
	 * DBID＊をセットします。
	 *
	 * @param dbId
	 *            DBID＊
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setDbId(String dbId) throws OutOfRangeException {
		if (dbId == null) {
			setNull("dbId", true);
			return;
		}
		if (this.isCheck()) {
			// Only length is checked here; whether the value is one of the multi-format DBIDs is
			// judged separately by isValidDbIdInMultiFormat.
			if (dbId.length() > LEN_DBID) {
				throw new OutOfRangeException(this, "DBID");
			}
		}
		setNull("dbId", false);
		this.dbId = dbId;
	}

	/**
	 * DBID＊を取得します。
	 *
	 * @return DBID＊を取得
	 */
	public String getDbId() {
		return isNull("dbId") ? null : dbId;
	}

	/**
	 * @return マルチフォーマットの場合に正しいDBIDがセットされていればTrue、そうでなければ、False
	 */
	@JsonIgnore
	public boolean isValidDbIdInMultiFormat() {
		// An absent DBID is accepted. Otherwise only the exact, case-sensitive strings CSV, XML
		// and $MSG followed by one digit from 0 to 5 are valid, so $MSG3 returns true while $MSG6,
		// csv and $MSG03 return false.
		if (isNull("dbId")) {
			// 未設定は許容する
			return true;
		} else if (dbId.equals(DBID_CSV) || dbId.equals(DBID_XML)) {
			return true;
		}
		for (int idx = DBID_MSG_MIN; idx <= DBID_MSG_MAX; idx++) {
			if (dbId.equals(DBID_MSG + String.valueOf(idx))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * フォーマットID＊をセットします。
	 *
	 * @param fmtId
	 *            フォーマットID＊
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setFmtId(String fmtId) throws OutOfRangeException {
		if (fmtId == null) {
			setNull("fmtId", true);
			return;
		}
		if (this.isCheck()) {
			if (fmtId.length() > LEN_FMTID) {
				throw new OutOfRangeException(this, "FMTID");
			}
		}
		setNull("fmtId", false);
		this.fmtId = fmtId;
	}

	/**
	 * フォーマットID＊を取得します。
	 *
	 * @return フォーマットID＊を取得
	 */
	public String getFmtId() {
		return isNull("fmtId") ? null : fmtId;
	}

	/**
	 * 送信インターバルをセットします。<br>
	 *
	 * @param transIntval
	 *            送信インターバル
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setTransIntval(int transIntval) throws OutOfRangeException {
		if (this.isCheck()) {
			if ((transIntval < TRANSINTVAL_MIN) || (transIntval > TRANSINTVAL_MAX)) {
				throw new OutOfRangeException(this, "TRANSINTVAL");
			}
		}
		setNull("transIntval", false);
		this.transIntval = transIntval;
	}

	/**
	 * 送信インターバル＊を取得します。
	 *
	 * @return 送信インターバルを取得
	 */
	public int getTransIntval() {
		return isNull("transIntval") ? 0 : transIntval;
	}

	/**
	 * 送信インターバルをセットします。<br>
	 *
	 * @param transIntval
	 *            送信インターバル
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setTransIntval(String transIntval) throws OutOfRangeException {
		if ((transIntval == null) || (transIntval.length() == 0)) {
			setNull("transIntval", true);
		} else {
			setTransIntval(Integer.parseInt(transIntval));
		}
	}

	/**
	 * 送信インターバル＊を取得します。
	 *
	 * @return 送信インターバルを取得
	 */
	@JsonIgnore
	public String getTransIntvalByString() {
		return isNull("transIntval") ? null : Integer.toString(transIntval);
	}

	/**
	 * ブロック長をセットします。<br>
	 *
	 * @param blockLen
	 *            ブロック長
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setBlockLen(int blockLen) throws OutOfRangeException {
		if (this.isCheck()) {
			// Zero is allowed as a special value, and any non-zero length must lie in 6 to 65520:
			// 0 and 6 pass, while 5 and 65521 throw.
			if ((blockLen < 0) || ((blockLen > 0) && (blockLen < 6)) || (blockLen > 65520)) {
				throw new OutOfRangeException(this, "BLOCKLEN");
			}
		}
		setNull("blockLen", false);
		this.blockLen = blockLen;
	}

	/**
	 * ブロック長＊を取得します。
	 *
	 * @return ブロック長を取得
	 */
	public int getBlockLen() {
		return isNull("blockLen") ? 0 : blockLen;
	}

	/**
	 * ブロック長をセットします。<br>
	 *
	 * @param blockLen
	 *            ブロック長
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setBlockLen(String blockLen) throws OutOfRangeException {
		if ((blockLen == null) || (blockLen.length() == 0)) {
			setNull("blockLen", true);
		} else {
			setBlockLen(Integer.parseInt(blockLen));
		}
	}

	/**
	 * ブロック長＊を取得します。
	 *
	 * @return ブロック長を取得
	 */
	@JsonIgnore
	public String getBlockLenByString() {
		return isNull("blockLen") ? null : Integer.toString(blockLen);
	}

	/**
	 * ブロック数をセットします。<br>
	 *
	 * @param blockCnt
	 *            ブロック数
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setBlockCnt(byte blockCnt) throws OutOfRangeException {
		if (this.isCheck()) {
			// Because blockCnt is a byte, values over 127 never reach this check; the range
			// enforced here is 0 to 99.
			if ((blockCnt < 0) || (blockCnt > 99)) {
				throw new OutOfRangeException(this, "BLOCKCNT");
			}
		}
		setNull("blockCnt", false);
		this.blockCnt = blockCnt;
	}

	/**
	 * ブロック数＊を取得します。
	 *
	 * @return ブロック数を取得
	 */
	public byte getBlockCnt() {
		return isNull("blockCnt") ? 0 : this.blockCnt;
	}

	/**
	 * ブロック数をセットします。<br>
	 *
	 * @param blockCnt
	 *            ブロック数
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setBlockCnt(String blockCnt) throws OutOfRangeException {
		if ((blockCnt == null) || (blockCnt.length() == 0)) {
			setNull("blockCnt", true);
		} else {
			// Byte.parseByte throws NumberFormatException for text outside -128 to 127, so 150
			// fails while parsing, before the 0 to 99 range check, and with a different exception.
			setBlockCnt(Byte.parseByte(blockCnt));
		}
	}

	/**
	 * ブロック数＊を取得します。
	 *
	 * @return ブロック数を取得
	 */
	@JsonIgnore
	public String getBlockCntByString() {
		return isNull("blockCnt") ? null : Byte.toString(blockCnt);
	}

	/**
	 * ブロック長とブロック数の組み合わせが正しいかを返します。
	 *
	 * @return 正しければTrue、そうでなければFalse
	 */
	@JsonIgnore
	public boolean isValidBlockLenBlockCnt() {
		// If either value is absent, the pair is not judged and passes.
		if (isNull("blockLen") || isNull("blockCnt")) {
			return true;
		} else if ((blockLen == 0) && (blockCnt == 0)) {
			// Both values zero is the only zero combination that is accepted.
			return true;
		} else if (blockLen * blockCnt == 0) {
			// Exactly one zero fails: a length of 512 with a count of 0 gives a product of 0, so
			// the method returns false.
			return false;
		} else {
			// Otherwise the product of length and count must not exceed 65520: 6000 by 10 gives
			// 60000 and passes, while 6000 by 11 gives 66000 and fails. Within the checked ranges,
			// at most 65520 by 99, the product stays far below the int limit.
			return blockLen * blockCnt <= 65520;
		}
	}

	/**
	 * 送信キュー優先順位をセットします。<br>
	 *
	 * @param transPrty
	 *            送信キュー優先順位
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setTransPrty(short transPrty) throws OutOfRangeException {
		if (this.isCheck()) {
			// The priority must lie in 1 to 256, so a 0 from getTransPrty means either absent or a
			// value stored while checks were off.
			if ((transPrty < 1) || (transPrty > 256)) {
				throw new OutOfRangeException(this, "TRANSPRTY");
			}
		}
		setNull("transPrty", false);
		this.transPrty = transPrty;
	}

	/**
	 * 送信キュー優先順位＊を取得します。
	 *
	 * @return 送信キュー優先順位を取得
	 */
	public short getTransPrty() {
		return isNull("transPrty") ? (short) 0 : transPrty;
	}

	/**
	 * 送信キュー優先順位をセットします。<br>
	 *
	 * @param transPrty
	 *            送信キュー優先順位
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setTransPrty(String transPrty) throws OutOfRangeException {
		if ((transPrty == null) || (transPrty.length() == 0)) {
			setNull("transPrty", true);
		} else {
			// Short.parseShort rejects text outside -32768 to 32767 with NumberFormatException
			// before the 1 to 256 check runs.
			setTransPrty(Short.parseShort(transPrty));
		}
	}

	/**
	 * 送信キュー優先順位＊を取得します。
	 *
	 * @return 送信キュー優先順位を取得
	 */
	@JsonIgnore
	public String getTransPrtyByString() {
		return isNull("transPrty") ? null : Short.toString(transPrty);
	}

	/**
	 * シフトトランザクション区分をセットします。
	 *
	 * @param shiftTransact
	 *            シフトトランザクション区分
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setShiftTransact(String shiftTransact) throws OutOfRangeException {
		if (shiftTransact == null) {
			setNull("shiftTransact", true);
			return;
		}
		if (this.isCheck()) {
			if (!shiftTransactItems.isStringCode(shiftTransact)) {
				throw new OutOfRangeException(this, "SHIFTTRANSACT");
			}
		}
		setNull("shiftTransact", false);
		this.shiftTransact = shiftTransact;
	}

	/**
	 * シフトトランザクション区分を取得します。
	 *
	 * @return シフトトランザクション区分を取得
	 */
	public String getShiftTransact() {
		return isNull("shiftTransact") ? null : shiftTransact;
	}

	/**
	 * シフトトランザクション区分をセットします。
	 *
	 * @param codeName
	 *            シフトトランザクション区分
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setShiftTransactByName(String codeName) throws OutOfRangeException {
		setShiftTransact(shiftTransactItems.getStringCode(codeName));
	}

	/**
	 * シフトトランザクション区分を取得します。
	 *
	 * @return シフトトランザクションを取得
	 */
	@JsonIgnore
	public String getShiftTransactByName() {
		return isNull("shiftTransact") ? null : shiftTransactItems.getStringMessage(shiftTransact);
	}

	/**
	 * 再送区分が再送を利用する設定かを返します。
	 *
	 * @return 再送を利用する場合True
	 */
	@JsonIgnore
	public boolean isUseRsnd() {
		// True only when the stored resend code equals one of the two constants looked up through
		// getRVal. An absent code gives null, which equals neither. An InvalidResourceException
		// from the lookups is swallowed, and the method returns false.
		try {
			return (getRVal("HULRSNDKBN_RSND").equals(getHulRsndKbn())
					|| getRVal("HULRSNDKBN_ALLRSND").equals(getHulRsndKbn()));
		} catch (InvalidResourceException e) {
		}
		return false;
	}

	/**
	 * トランスファーファイルの再送区分をセットします。<br>
	 *
	 * @param transMode
	 *            トランスファーファイルの再送区分
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setTransMode(String transMode) throws OutOfRangeException {
		// This setter and the ones for abnormal, jobWait, deflateLevel and dataVerify treat an
		// empty string like null and mark the value absent. The earlier code-list setters instead
		// pass an empty string on to the code-list check.
		if ((transMode == null) || transMode.length() == 0) {
			setNull("transMode", true);
			return;
		} else {
			if (this.isCheck()) {
				if (!transModeItems.isStringCode(transMode)) {
					throw new OutOfRangeException(this, "TRANSMODE");
				}
			}
			setNull("transMode", false);
			this.transMode = transMode;
		}
	}

	/**
	 * トランスファーファイルの再送区分を取得します。
	 *
	 * @return トランスファーファイルの再送区分を取得
	 */
	public String getTransMode() {
		return isNull("transMode") ? null : transMode;
	}

	/**
	 * トランスファーファイルの再送区分をセットします。<br>
	 *
	 * @param name
	 *            トランスファーファイルの再送区分
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setTransModeByName(String name) throws OutOfRangeException {
		setTransMode(transModeItems.getStringCode(name));
	}

	/**
	 * トランスファーファイルの再送区分を取得します。
	 *
	 * @return トランスファーファイルの再送区分を取得
	 */
	@JsonIgnore
	public String getTransModeByName() {
		return isNull("transMode") ? null : transModeItems.getStringMessage(transMode);
	}

	/**
	 * 交換ファイルの受信異常時運用区分をセットします。
	 *
	 * @param abnormal
	 *            交換ファイルの受信異常時運用区分
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setAbnormal(String abnormal) throws OutOfRangeException {
		if ((abnormal == null) || abnormal.length() == 0) {
			setNull("abnormal", true);
			return;
		} else {
			if (this.isCheck()) {
				if (!abnormalItems.isStringCode(abnormal)) {
					throw new OutOfRangeException(this, "ABNORMAL");
				}
			}
			setNull("abnormal", false);
			this.abnormal = abnormal;
		}
	}

	/**
	 * 交換ファイルの受信異常時運用区分を取得します。
	 *
	 * @return 交換ファイルの受信異常時運用区分を取得
	 */
	public String getAbnormal() {
		return isNull("abnormal") ? null : abnormal;
	}

	/**
	 * 交換ファイルの受信異常時運用区分をセットします。
	 *
	 * @param name
	 *            交換ファイルの受信異常時運用区分
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setAbnormalByName(String name) throws OutOfRangeException {
		setAbnormal(abnormalItems.getStringCode(name));
	}

	/**
	 * 交換ファイルの受信異常時運用区分を取得します。
	 *
	 * @return 交換ファイルの受信異常時運用区分を取得
	 */
	@JsonIgnore
	public String getAbnormalByName() {
		return isNull("abnormal") ? null : abnormalItems.getStringMessage(abnormal);
	}

	/**
	 * 送信前に子ジョブ終了待ちにしているかセットします。<br>
	 *
	 * @param jobWait
	 *            送信前に子ジョブ終了待ちにするか
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setJobWait(String jobWait) throws OutOfRangeException {
		if ((jobWait == null) || jobWait.length() == 0) {
			setNull("jobWait", true);
			return;
		} else {
			if (this.isCheck()) {
				if (!jobWaitItems.isStringCode(jobWait)) {
					throw new OutOfRangeException(this, "JOBWAIT");
				}
			}
			setNull("jobWait", false);
			this.jobWait = jobWait;
		}
	}

	/**
	 * 送信前に子ジョブ終了待ちにしているかを取得します。
	 *
	 * @return 送信前に子ジョブ終了待ちにするか
	 */
	public String getJobWait() {
		return isNull("jobWait") ? null : jobWait;
	}

	/**
	 * 送信前に子ジョブ終了待ちにしているかセットします。<br>
	 *
	 * @param name
	 *            送信前に子ジョブ終了待ちにするか
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setJobWaitByName(String name) throws OutOfRangeException {
		setJobWait(jobWaitItems.getStringCode(name));
	}

	/**
	 * 送信前に子ジョブ終了待ちにしているかを取得します。
	 *
	 * @return 送信前に子ジョブ終了待ちにするか
	 */
	@JsonIgnore
	public String getJobWaitByName() {
		return isNull("jobWait") ? null : jobWaitItems.getStringMessage(jobWait);
	}

	/**
	 * 圧縮レベルをセットします。<br>
	 *
	 * @param deflateLevel
	 *            圧縮レベルフラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setDeflateLevel(String deflateLevel) throws OutOfRangeException {
		if ((deflateLevel == null) || deflateLevel.length() == 0) {
			setNull("deflateLevel", true);
			return;
		} else {
			if (this.isCheck()) {
				if (!deflateLevelItems.isStringCode(deflateLevel)) {
					throw new OutOfRangeException(this, "DEFLATELEVEL");
				}
			}
			setNull("deflateLevel", false);
			this.deflateLevel = deflateLevel;
		}
	}

	/**
	 * 圧縮レベルを取得します。
	 *
	 * @return 圧縮レベルを取得
	 */
	public String getDeflateLevel() {
		return isNull("deflateLevel") ? null : deflateLevel;
	}

	/**
	 * 圧縮レベルをセットします。<br>
	 *
	 * @param name
	 *            圧縮レベルフラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setDeflateLevelByName(String name) throws OutOfRangeException {
		setDeflateLevel(deflateLevelItems.getStringCode(name));
	}

	/**
	 * 圧縮レベルを取得します。
	 *
	 * @return 圧縮レベルを取得
	 */
	@JsonIgnore
	public String getDeflateLevelByName() {
		return isNull("deflateLevel") ? null : deflateLevelItems.getStringMessage(deflateLevel);
	}

	/**
	 * CRCをセットします。<br>
	 *
	 * @param dataVerify
	 *            CRCフラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	public void setDataVerify(String dataVerify) throws OutOfRangeException {
		if ((dataVerify == null) || dataVerify.length() == 0) {
			setNull("dataVerify", true);
			return;
		} else {
			if (this.isCheck()) {
				if (!dataVerifyItems.isStringCode(dataVerify)) {
					throw new OutOfRangeException(this, "DATAVERIFY");
				}
			}
			setNull("dataVerify", false);
			this.dataVerify = dataVerify;
		}
	}

	/**
	 * CRCを取得します。
	 *
	 * @return CRCを取得
	 */
	public String getDataVerify() {
		return isNull("dataVerify") ? null : dataVerify;
	}

	/**
	 * CRCをセットします。<br>
	 *
	 * @param name
	 *            CRCフラグ
	 * @throws OutOfRangeException
	 *             エラーが発生したとき
	 */
	@JsonIgnore
	public void setDataVerifyByName(String name) throws OutOfRangeException {
		setDataVerify(dataVerifyItems.getStringCode(name));
	}

	/**
	 * CRCを取得します。
	 *
	 * @return CRCを取得
	 */
	@JsonIgnore
	public String getDataVerifyByName() {
		return isNull("dataVerify") ? null : dataVerifyItems.getStringMessage(dataVerify);
	}

	/**
	 * チェックONで項目を設定し直した新しいインスタンスを、チェックOFFにして返します。
	 *
	 * @return 自クラスのインスタンス
	 * @throws OutOfRangeException
	 */
	@Override
	@JsonIgnore
	public FdiFileInfo getCheckFinishedInfo() throws OutOfRangeException {
		// The copy goes into a new instance, and all validation happens as values pass through
		// that instance's setters.
		FdiViewFileHulInfo checkFinishedInfo = new FdiViewFileHulInfo();
		// Check mode must be on before any value is copied; otherwise the setters store values
		// without range or code-list checks.
		checkFinishedInfo.onCheck();
		// The inherited relatedCommonCheck copies the common fields first, then this class's
		// fields are copied. The individual step reads getShFlKbn and the role flags from the
		// target, not the source, so those values must already be on the target when it runs.
		try {
			/* 共通情報の項目チェック */
			relatedCommonCheck(checkFinishedInfo, this);

			/* 個別情報の項目チェック */
			relatedIndividualCheck(checkFinishedInfo, this);
		} catch (OutOfRangeException e) {
			// チェックを解除してから例外を投げ直す
			checkFinishedInfo.offCheck();
			throw e;
		}
		// The returned copy has check mode off, so later edits a caller makes to it are not
		// range-checked.
		checkFinishedInfo.offCheck();
		return checkFinishedInfo;
	}

	/**
	 * このクラスの名前空間(テーブル情報)を返します。
	 *
	 * @return 自テーブル情報を返します。
	 */
	@JsonIgnore
	@Override
	public String getNameSpace() {
		return "FdJFTFileHulView";
	}

	/**
	 * 個別の業務関連チェック
	 * 
	 * @param afterInfo
	 *            チェックしながら値を設定するインスタンス
	 * @param beforeInfo
	 *            設定元のインスタンス
	 * @throws OutOfRangeException
	 */
	protected void relatedIndividualCheck(FdiViewFileHulInfo afterInfo, FdiViewFileHulInfo beforeInfo)
			throws OutOfRangeException {
		// A T value short-circuits the copy: the target gets the fixed EXEID Regist and an unset
		// CNOCRYMTH, and no other send or receive parameter is copied from the source.
		if ("T".equals(afterInfo.getShFlKbn())) {
			afterInfo.setExeId("Regist");
			afterInfo.setCNoCryMth(null);
		} else {
			// When isCenterAct and isSFile both hold on the target, the file number division is
			// forced to 2.
			if (afterInfo.isCenterAct() && afterInfo.isSFile()) {
				afterInfo.setFlNoKbn("2");
			}
			afterInfo.setCNoCryMth("0");
			/*
			 * 再送区分
			 */
			String hulRsndKbn = null;
			// When isTermAct and isHFile both hold on the target, the resend division is forced to
			// 0 whatever the source says; in every other case the source's value is kept.
			if (afterInfo.isTermAct() && afterInfo.isHFile()) {
				hulRsndKbn = "0";
			} else {
				hulRsndKbn = beforeInfo.getHulRsndKbn();
			}

			/* 送信パラメータ */
			afterInfo.setExeId(beforeInfo.getExeId());
			// setExeId just above rejects a missing EXEID in check mode, while most of these
			// setters accept null as absent. The copy stops at the first setter that throws.
			afterInfo.setPlcExeId(beforeInfo.getPlcExeId());
			afterInfo.setPlcMode(beforeInfo.getPlcMode());
			afterInfo.setHulRsndKbn(hulRsndKbn);
			// Numeric values travel as strings, so an absent source value arrives as null and
			// marks the target absent. The int getters would hand over 0, which fails the minimums
			// of syncWait (10), compSize (1) and transPrty (1).
			afterInfo.setSyncWait(beforeInfo.getSyncWaitByString());
			afterInfo.setFileId(beforeInfo.getFileId());
			afterInfo.setFileName(beforeInfo.getFileName());
			afterInfo.setCommentStr(beforeInfo.getCommentStr());
			afterInfo.setJobId(beforeInfo.getJobId());
			afterInfo.setEJobId(beforeInfo.getEJobId());
			afterInfo.setGrpId(beforeInfo.getGrpId());
			afterInfo.setCodeSet(beforeInfo.getCodeSet());
			afterInfo.setMailId(beforeInfo.getMailId());
			afterInfo.setCryptPasswd(beforeInfo.getCryptPasswd());
			afterInfo.setExchange(beforeInfo.getExchange());
			afterInfo.setTransType(beforeInfo.getTransType());
			afterInfo.setComp(beforeInfo.getComp());
			afterInfo.setKjChange(beforeInfo.getKjChange());
			afterInfo.setCompSize(beforeInfo.getCompSizeByString());
			afterInfo.setPreJobId(beforeInfo.getPreJobId());
			afterInfo.setDbId(beforeInfo.getDbId());
			afterInfo.setFmtId(beforeInfo.getFmtId());
			afterInfo.setTransIntval(beforeInfo.getTransIntvalByString());
			// BLOCKLEN and BLOCKCNT are each range-checked on their own here; their combined limit
			// is judged separately by isValidBlockLenBlockCnt.
			afterInfo.setBlockLen(beforeInfo.getBlockLenByString());
			afterInfo.setBlockCnt(beforeInfo.getBlockCntByString());
			afterInfo.setTransPrty(beforeInfo.getTransPrtyByString());
			afterInfo.setShiftTransact(beforeInfo.getShiftTransact());
			afterInfo.setTransMode(beforeInfo.getTransMode());
			afterInfo.setAbnormal(beforeInfo.getAbnormal());
			afterInfo.setJobWait(beforeInfo.getJobWait());

			/* 受信パラメータ */
			afterInfo.setCycMngKbn(beforeInfo.getCycMngKbn());
			afterInfo.setCycNoMin(beforeInfo.getCycNoMin());
			afterInfo.setCycNoMax(beforeInfo.getCycNoMax());
			afterInfo.setSeqChkKbn(beforeInfo.getSeqChkKbn());
			// Replaces the 0 set at the start of this branch with the source's CNOCRYMTH.
			afterInfo.setCNoCryMth(beforeInfo.getCNoCryMth());

			/* その他 */
			afterInfo.setDeflateLevel(beforeInfo.getDeflateLevel());
			afterInfo.setDataVerify(beforeInfo.getDataVerify());

		}
	}

	/**
	 * Validates and normalizes this instance in place and returns it, so the caller gets the same
	 * object with defaults filled in and some fields cleared. The first missing required field
	 * throws, and any edits made before that point remain on the object, such as a KJCHANGE
	 * default set before a missing TRANSINTVAL is found.
	 */
	public FdiViewFileHulInfo relatedDtlCheck() throws OutOfRangeException {

		FdiViewFileHulInfo fileInfo = this;

		/*
		 * 初めに定義のチェック(必須と初期値設定)
		 */
		if (FSystemUtil.convNull(fileInfo.getFileId()) == null) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "FILEID"));
		}
		if (FSystemUtil.convNull(fileInfo.getGrpId()) == null) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "GRPID"));
		}
		if (FSystemUtil.convNull(fileInfo.getExeId()) == null) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "EXEID"));
		}
		// Both conditions must hold, and fileInfo and this are the same object here.
		if (fileInfo.isTermAct() && isHFile()) {
			// PLC連携定義, PLC連携モードは必須
			if (FSystemUtil.convNull(fileInfo.getPlcExeId()) == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "PLCEXEID"));
			}
			if (FSystemUtil.convNull(fileInfo.getPlcMode()) == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "PLCMODE"));
			}

		}
		// For H files the transfer layout becomes mandatory: TRANSTYPE, COMP, TRANSINTVAL,
		// BLOCKLEN, BLOCKCNT and TRANSPRTY must all be present, and KJCHANGE too unless the
		// transfer is binary.
		if (fileInfo.isHFile()) {
			if (FSystemUtil.convNull(fileInfo.getTransType()) == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "TRANSTYPE"));
			}
			if (FSystemUtil.convNull(fileInfo.getComp()) == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "COMP"));
			}
			if (FSystemUtil.convNull(fileInfo.getKjChange()) == null) {
				// バイナリ以外では必須
				if (!this.transType.equals(getRVal("TRANS_BINARY"))) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "KJCHANGE"));
				} else {
					// バイナリでnullの場合はKJCHG_SENDをデフォルトにする
					fileInfo.setKjChange(getRVal("KJCHG_SEND"));
				}
			}
			// The string getters are used because they return null for absent, whereas the numeric
			// getters report 0 and would hide a missing value.
			if (FSystemUtil.convNull(fileInfo.getTransIntvalByString()) == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "TRANSINTVAL"));
			}
			if (FSystemUtil.convNull(fileInfo.getBlockLenByString()) == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "BLOCKLEN"));
			}
			if (FSystemUtil.convNull(fileInfo.getBlockCntByString()) == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "BLOCKCNT"));
			}
			if (FSystemUtil.convNull(fileInfo.getTransPrtyByString()) == null) {
				throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "TRANSPRTY"));
			}

			String transType = fileInfo.getTransType();
			String comp = fileInfo.getComp();
			// COMPSIZE is required only for a binary transfer whose compression code is neither
			// COMP_NOTUSE nor COMP_DEFLATE. A binary transfer with deflate needs a deflate level
			// instead, which is checked next, and no size.
			if (transType.equals(getRVal("TRANS_BINARY")) && !comp.equals(getRVal("COMP_NOTUSE"))
					&& !comp.equals(getRVal("COMP_DEFLATE"))) {
				if (FSystemUtil.convNull(fileInfo.getCompSizeByString()) == null) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "COMPSIZE"));
				}
			}
			// 圧縮を行う場合は、圧縮レベル必須
			if (comp.equals(getRVal("COMP_DEFLATE"))) {
				// Presence is tested through the display-name getter, which returns null whenever
				// the code is absent.
				if (FSystemUtil.convNull(fileInfo.getDeflateLevelByName()) == null) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "DEFLATELEVEL"));
				}
			}
			// フォーマット送信の場合は、フォーマットID必須
			if (transType.equals(getRVal("TRANS_FORMAT")) || transType.equals(getRVal("TRANS_MLTFORMAT"))) {
				// Both the format and the multi-format transfer types need a FMTID.
				if (FSystemUtil.convNull(fileInfo.getFmtId()) == null) {
					throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileHulTable", "FMTID"));
				}
			}

			// For H files these three options are cleared to absent, so their getters return null
			// when the exchange conflict checks further down read them.
			fileInfo.setTransMode(null);
			fileInfo.setAbnormal(null);
			fileInfo.setJobWait(null);

		}

		// 受信パラメータ
		// CYCMNGKBNが未設定の場合は、管理しないを初期値にする
		String cycMngKbnNm = FSystemUtil.convEmp(fileInfo.getCycMngKbnByName());
		// A blank cycle management name falls back to the name CYCNO_NO_MANAGE, and the result
		// always goes through the ByName setter, so isCycManage below sees a value that was set
		// just now.
		cycMngKbnNm = (cycMngKbnNm.length() == 0) ? "CYCNO_NO_MANAGE" : cycMngKbnNm;
		fileInfo.setCycMngKbnByName(cycMngKbnNm);
		// With cycle management on, the cycle limits, the sequence check and CNOCRYMTH are each
		// written back through convNull and their setters.
		if (fileInfo.isCycManage()) {
			fileInfo.setCycNoMin(FSystemUtil.convNull(fileInfo.getCycNoMinByString()));
			fileInfo.setCycNoMax(FSystemUtil.convNull(fileInfo.getCycNoMaxByString()));
			fileInfo.setSeqChkKbnByName(FSystemUtil.convNull(fileInfo.getSeqChkKbnByName()));
			// While cycles are managed, an absent CNOCRYMTH or the code 3 is rejected; without
			// cycle management it is simply forced to 0 further down.
			if ((fileInfo.getCNoCryMthByName() == null) || "3".equals(fileInfo.getCNoCryMth())) {
				throw new OutOfRangeException(this, "CNOCRYMTH");
			}
			fileInfo.setCNoCryMthByName(FSystemUtil.convNull(fileInfo.getCNoCryMthByName()));
			// When isTermAct and isSFile both hold, the sequence check division is forced to 0,
			// overriding the value written just above.
			if (fileInfo.isTermAct() && fileInfo.isSFile()) {
				fileInfo.setSeqChkKbn("0");
			}
		} else {
			// Without cycle management the cycle limits and the sequence check are cleared and
			// CNOCRYMTH is set to 0, so earlier receive settings do not survive.
			fileInfo.setCycNoMin(null);
			fileInfo.setCycNoMax(null);
			fileInfo.setSeqChkKbn(null);
			fileInfo.setCNoCryMth("0");
		}

		/*
		 * 次に編集上の制御をする関係のチェック
		 */
		String exchange = FSystemUtil.convEmp(fileInfo.getExchange());
		String transMode = FSystemUtil.convEmp(fileInfo.getTransMode());
		String abnormal = FSystemUtil.convEmp(fileInfo.getAbnormal());
		String jobWait = FSystemUtil.convEmp(fileInfo.getJobWait());

		// The table bundle supplies the field label and the LocalStrings bundle the message text
		// for each conflict reported below.
		FrRes fr = FrRes.get("db.FdJFTFileHulTable");
		FrRes frDI = FrRes.get("db.info.LocalStrings");

		// When exchange is in use, TRANSMODE may not be the new or the replace code; for example,
		// exchange set to EXCHANGE_USE with TRANSMODE equal to TRANSMODE_REP throws.
		if ((transMode.equals(getRVal("TRANSMODE_NEW")) || transMode.equals(getRVal("TRANSMODE_REP")))
				&& exchange.equals(getRVal("EXCHANGE_USE"))) {
			throw new ValidationCheckException(fr.getValue("TRANSMODE"), frDI.getValue("HULFTFILE_EXCHANGE_TRANSMODE"));
		}

		// Likewise, the delete and restore codes for ABNORMAL conflict with exchange in use.
		if ((abnormal.equals(getRVal("ABNORMAL_DELETE")) || abnormal.equals(getRVal("ABNORMAL_RESTORE")))
				&& exchange.equals(getRVal("EXCHANGE_USE"))) {
			throw new ValidationCheckException(fr.getValue("ABNORMAL"), frDI.getValue("HULFTFILE_EXCHANGE_ABNORMAL"));
		}

		// JOBWAIT set to the job-wait code also conflicts with exchange in use. The three checks
		// run in this order, so only the first conflict found is reported.
		if (exchange.equals(getRVal("EXCHANGE_USE")) && jobWait.equals(getRVal("JOBWAIT_JOB"))) {
			throw new ValidationCheckException(fr.getValue("JOBWAIT"), frDI.getValue("HULFTFILE_EXCHANGE_JOBWAIT"));
		}

		// ID類は大文字に統一する
		fileInfo.setFileId(convToUpper(fileInfo.getFileId()));
		// Each uppercased value goes back through its setter, which also keeps a null value marked
		// absent.
		fileInfo.setMailId(convToUpper(fileInfo.getMailId()));
		fileInfo.setFmtId(convToUpper(fileInfo.getFmtId()));

		return fileInfo;
	}

	/**
	 * Null and empty are returned unchanged; anything else goes through String.toUpperCase(),
	 * which uses the default locale, so abc-1 becomes ABC-1.
	 */
	public String convToUpper(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		return str.toUpperCase();
	}

	/**
	 * 選択肢情報を生成するメソッド<br>
	 * 先にsuperclassのメソッドを呼び出します。
	 */
	@Override
	public void addItems() {
		// The superclass lists are built first. Each list here is created from the matching
		// FdiFileHulInfo definition and is what isStringCode, getStringCode and getStringMessage
		// consult for that field.
		super.addItems();
		// PLCMODE
		plcModeItems = new FdiInfoItems(FdiFileHulInfo.PLCMODE);
		// HULRSNDKBN
		hulRsndKbnItems = new FdiInfoItems(FdiFileHulInfo.HULRSNDKBN);
		// CODESET
		codeSetItems = new FdiInfoItems(FdiFileHulInfo.CODESET);
		// EXCHANGE
		exchangeItems = new FdiInfoItems(FdiFileHulInfo.EXCHANGE);
		// TRANSTYPE
		transTypeItems = new FdiInfoItems(FdiFileHulInfo.TRANSTYPE);
		// COMP
		compItems = new FdiInfoItems(FdiFileHulInfo.COMP);
		// KJCHANGE
		kjChangeItems = new FdiInfoItems(FdiFileHulInfo.KJCHANGE);
		// SHIFTTRANSACT
		shiftTransactItems = new FdiInfoItems(FdiFileHulInfo.SHIFTTRANSACT);
		// TRANSMODE
		transModeItems = new FdiInfoItems(FdiFileHulInfo.TRANSMODE);
		// ABNORMAL
		abnormalItems = new FdiInfoItems(FdiFileHulInfo.ABNORMAL);
		// JOBWAIT
		jobWaitItems = new FdiInfoItems(FdiFileHulInfo.JOBWAIT);
		// DEFLATELEVEL
		deflateLevelItems = new FdiInfoItems(FdiFileHulInfo.DEFLATELEVEL);
		// DATAVERIFY
		dataVerifyItems = new FdiInfoItems(FdiFileHulInfo.DATAVERIFY);

	}

	/**
	 * 選択肢情報を破棄するメソッド
	 */
	@Override
	public void removeItems() {
		// The checked code-list setters and all the ByName accessors need these lists, so addItems
		// must run again before any of them is used.
		super.removeItems();
		// PLCMODE
		plcModeItems = null;
		// HULRSNDKBN
		hulRsndKbnItems = null;
		// CODESET
		codeSetItems = null;
		// EXCHANGE
		exchangeItems = null;
		// TRANSTYPE
		transTypeItems = null;
		// COMP
		compItems = null;
		// KJCHANGE
		kjChangeItems = null;
		// SHIFTTRANSACT
		shiftTransactItems = null;
		// TRANSMODE
		transModeItems = null;
		// ABNORMAL
		abnormalItems = null;
		// JOBWAIT
		jobWaitItems = null;
		// DEFLATELEVEL
		deflateLevelItems = null;
		// DATAVERIFY
		dataVerifyItems = null;
	}

	@JsonIgnore
	public String getRVal(String resName) {
		// Resolves a symbolic name such as TRANS_BINARY or COMP_DEFLATE to its code through
		// FdiFileHulInfo, so comparisons in this class are made between codes rather than display
		// names.
		return FdiFileHulInfo.getConstantValue(resName);
	}

}
