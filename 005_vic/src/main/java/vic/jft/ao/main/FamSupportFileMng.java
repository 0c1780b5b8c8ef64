/*
 * Loads and checks database records for file management. The constructor keeps a table handle and
 * an empty info object for each table whose bit is set in a mask. load and getNumbers then fetch
 * records in dependency order (terminal, file, name, business, load), and each fetch overwrites
 * the matching public info field. The isEnable*, isSimeServiceOut, isSGyom and isHGyom checks read
 * those fields. When a check fails it stores a two-digit code in the shared reason field, which
 * callers read with getReason. The calendar check compares the current time against per-month day
 * flags and working-hour strings from the calendar table.
 */
package vic.jft.ao.main;

import java.text.DecimalFormat;
import java.text.ParseException;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCalTable;
import vic.jft.db.FdJFTFileEtcTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiFileEtcInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.util.FuPathName;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;

/**
 * FAMのファイル管理側の作業支援クラス。
 */
public class FamSupportFileMng {

	/** ﾛｰﾄﾞテーブル取得方法 - 1:ﾛｰﾄﾞ番号指定 */
	public static final int LD_LDNO = 1;
	/** ﾛｰﾄﾞテーブル取得方法 - 2:ﾌｧｲﾙ番号指定 */
	public static final int LD_FLNO = 2;
	/** ﾛｰﾄﾞテーブル取得方法 - 3:ﾛｰﾄﾞ/ﾌｧｲﾙ番号指定 */
	public static final int LD_LDNOFLNO = 3;

	/** 処理不可 - 2:端末不可 */
	public static final String TERM_UNABLE = "2";
	/** 処理不可 - 3:電文不可 */
	public static final String FILE_UNABLE = "3";
	/** 処理不可 - 4:業務不可 */
	public static final String BUSINESS_UNABLE = "4";

	/** 業務不可 - 1:予行稼動 */
	public static final String BUSINESS_SERVICE_OUT = "1";
	/** 業務不可 - 3:端末区分相違 */
	public static final String BUSINESS_KBN_DIFFER = "3";

	/** 言い訳 - 1:稼動停止 */
	public static final String TERM_STOPPED = "1";
	/** 言い訳 - 8:登録オーバー */
	public static final String TERM_REGIST_OVER = "8";
	/** 言い訳 - 2:端末不可 */
	public static final String TERM_UNDISPACHABLE = "2";
	/** 言い訳 - 3:回線状態 */
	public static final String TERM_NO_LINE = "3";
	/** 言い訳 - 4:オンライン稼動上 */
	public static final String TERM_ONLINE = "4";
	/** 言い訳 - 5:予行稼動 */
	public static final String TERM_SERVICE_OUT = "5";
	/** 言い訳 - 6:業務不可 */
	public static final String TERM_WORK_OUT = "6";
	/** 言い訳 - 7:集配不可操作済み */
	public static final String TERM_SH_CONTROL = "7";

	/** 端末管理テーブル */
	public FdJFTTermTable tableTERM;
	/** 端末管理情報 */
	public FdiTermInfo infoTERM;
	/** ファイル管理テーブル */
	public FdJFTFileTable tableFILE;
	/** ファイル管理情報 */
	public FdiFileInfo infoFILE;
	/** 端末関連管理テーブル */
	public FdJFTTermEtcTable tableTERMETC;
	/** 端末関連管理情報 */
	public FdiTermEtcInfo infoTERMETC;
	/** ファイル関連管理テーブル */
	public FdJFTFileEtcTable tableFILEETC;
	/** ファイル関連管理情報 */
	public FdiFileEtcInfo infoFILEETC;
	/** ファイル名管理テーブル */
	public FdJFTNameTable tableNAME;
	/** ファイル名管理情報 */
	public FdiNameInfo infoNAME;
	/** 会区管理テーブル */
	public FdJFTBusinessTable tableBUSINESS;
	/** 会区管理情報 */
	public FdiBusinessInfo infoBUSINESS;
	/** ﾛｰﾄﾞ管理テーブル */
	public FdJFTLoadTable tableLOAD;
	/** ﾛｰﾄﾞ管理情報 */
	public FdiLoadInfo infoLOAD;
	/** 暦マスタテーブル */
	public FdJFTCalTable tableCAL;
	/** 暦マスタ情報 */
	public FdiCalInfo infoCAL;

	/**
	 * Written only when a check fails or by a setter; a passing check leaves the previous code in
	 * place, so read it only right after a failing result.
	 */
	private String reason = null;
	/** ﾛｰﾄﾞ番号を8桁にフォーマットするためのﾌｫｰﾏｯﾄｵﾌﾞｼﾞｪｸﾄ */
	private DecimalFormat decFmt;
	/**
	 * Holds the text of the most recent exception built by this class.
	 */
	private String msg = new String("");

	//システムプロパティ vic.<ドメイン名>.com.ignore.calender が｢true｣なら
	//データベースの暦を無視して稼働状態とする。
	private static boolean ignoreComCalender = false;

	static {
		// With no DomainName property the key becomes "vic.jft.com.ignore.calender"; only the
		// exact string "true" turns the calendar check off.
		String domain = SystemManager.getProperty("DomainName");
		if (domain == null) {
			domain = "jft";
		}
		String ignoreValue = SystemManager.getProperty("vic." + domain + ".com.ignore.calender");
		ignoreComCalender = "true".equals(ignoreValue);
	}

	/**
	 * コンストラクタ. <p>
	 * ＡＯ、使用テーブルマスクを指定して、インスタンスを生成します。<br>
	 * ＡＯ基本クラスのsetTableMaskメソッドとcreateTableメソッドを実行します。<br>
	 * 使用テーブル毎にテーブルを取得し、情報クラスのインスタンスを生成します。<br>
	 *
	 * @param ao ＡＯ基本クラス
	 * @param tableMask 使用するテーブルマスク
	 */
	public FamSupportFileMng(FaAOBase ao, long tableMask) {
		// The mask must be registered before createTable, and tables are fetched only for set
		// bits, so fields for unset bits stay null.
		ao.setTableMask(tableMask);
		ao.createTable();
		if ((tableMask & FaAOBase.DB_TERM) != 0L) {
			tableTERM = (FdJFTTermTable) ao.getTable(FaAOBase.DB_TERM);
			infoTERM = new FdiTermInfo();
		}

		if ((tableMask & FaAOBase.DB_FILE) != 0L) {
			tableFILE = (FdJFTFileTable) ao.getTable(FaAOBase.DB_FILE);
			infoFILE = new FdiFileInfo();
		}

		if ((tableMask & FaAOBase.DB_TERMETC) != 0L) {
			tableTERMETC = (FdJFTTermEtcTable) ao.getTable(FaAOBase.DB_TERMETC);
			infoTERMETC = new FdiTermEtcInfo();
		}

		if ((tableMask & FaAOBase.DB_FILEETC) != 0L) {
			tableFILEETC = (FdJFTFileEtcTable) ao.getTable(FaAOBase.DB_FILEETC);
			infoFILEETC = new FdiFileEtcInfo();
		}

		if ((tableMask & FaAOBase.DB_NAME) != 0L) {
			tableNAME = (FdJFTNameTable) ao.getTable(FaAOBase.DB_NAME);
			infoNAME = new FdiNameInfo();
		}

		if ((tableMask & FaAOBase.DB_BUSINESS) != 0L) {
			tableBUSINESS = (FdJFTBusinessTable) ao.getTable(FaAOBase.DB_BUSINESS);
			infoBUSINESS = new FdiBusinessInfo();
		}

		if ((tableMask & FaAOBase.DB_LOAD) != 0L) {
			tableLOAD = (FdJFTLoadTable) ao.getTable(FaAOBase.DB_LOAD);
			infoLOAD = new FdiLoadInfo();
			decFmt = new DecimalFormat();
			// Pads to eight digits, for example 42 becomes "00000042"; decFmt exists only when
			// DB_LOAD was in the constructor mask.
			decFmt.applyPattern("00000000");
		}

		if ((tableMask & FaAOBase.DB_CAL) != 0L) {
			tableCAL = (FdJFTCalTable) ao.getTable(FaAOBase.DB_CAL);
			infoCAL = new FdiCalInfo();
		}

	}

	/**
	 * FAMテーブル処理(データベースオペレーション).<p>
	 * テーブル処理(データベースオペレーション)を実行します。<br>
	 *
	 * @param termId IN　集配センター端末ＩＤ
	 * @param unyoId IN　運用部門ＩＤ
	 * @param gmId IN　業務ＩＤ
	 * @param tableMask 使用するテーブルマスク
	 * @exception JFTTableException データベース例外
	 * @exception JFTAOMainException JFT例外
	 */
	public void load(String termId, String unyoId, String gmId, long tableMask) throws JFTTableException, JFTAOMainException {

		//端末管理
		if ((tableMask & FaAOBase.DB_TERM) != 0L) {
			// The terminal is fetched first because getFile reads infoTERM.
			getTerm(termId);
		}

		//ファイル管理
		if ((tableMask & FaAOBase.DB_FILE) != 0L) {
			// Without DB_TERM, a null termId reuses the terminal already loaded, and a different
			// id reloads it; the wildcard id never triggers a terminal fetch.
			if ((tableMask & FaAOBase.DB_TERM) == 0L) {
				if (termId == null) {
					//端末ＩＤ未指定の場合は取得済みの端末管理情報を使用する
					if (infoTERM == null || infoTERM.getTermId() == null) {
						msg = "Invalit parameters, termId is null.";
						throw new JFTAOMainException(msg);
					} else {
						termId = infoTERM.getTermId();
					}
				} else {
					//指定された端末管理情報が以前取得したものと
					//一致しなければ、端末管理を取得する。
					if (!termId.equals("************")
						&& (infoTERM == null || !termId.equals(infoTERM.getTermId()))) {
						getTerm(termId);
					}
				}
			}
			getFile(unyoId, termId);
		}

		//ファイル名管理
		if ((tableMask & FaAOBase.DB_NAME) != 0L
			|| ((tableMask & FaAOBase.DB_BUSINESS) != 0L && gmId == null)) {
			// The name record is also needed when business is requested without a gmId, because
			// gmId is then taken from infoNAME.
			getName(unyoId);
		}

		//会区管理
		if ((tableMask & FaAOBase.DB_BUSINESS) != 0L) {
			if (gmId == null) {
				gmId = infoNAME.getGmId();
			}
			getBusiness(gmId);
		}

	}

	/**
	 * ﾛｰﾄﾞテーブル取得処理(データベースオペレーション).<p>
	 * ﾛｰﾄﾞテーブルからﾛｰﾄﾞ番号/ﾌｧｲﾙ番号を取得し、ﾌｧｲﾙパスを生成します。<br>
	 *
	 * @param unyoId IN　運用部門ＩＤ
	 * @param gmId IN　業務ＩＤ
	 * @param loadType 取得種別（1.ﾛｰﾄﾞ番号，2.ﾌｧｲﾙ番号，3.ﾛｰﾄﾞ/ﾌｧｲﾙ番号）
	 * @param dirType ディレクトリ種別（1の場合は会区管理のルートディレクトリを使用）
	 * @return ﾌｧｲﾙパス（業務ＩＤ/最終更新年月日/ﾌｧｲﾙ番号）、ﾛｰﾄﾞ番号のみ取得時はnull
	 * @exception JFTTableException データベース例外
	 * @exception JFTAOMainException JFT例外
	 */
	public FuPathName getNumbers(String unyoId, String gmId, int loadType, int dirType) throws JFTTableException, JFTAOMainException {

		//両方指定された場合、またはどちらも指定されない場合は、例外をthrowする。
		if ((unyoId != null && gmId != null) || (unyoId == null && gmId == null)) {
			// Exactly one of unyoId and gmId must be given; when only unyoId is given, gmId is
			// taken from the name record.
			msg = "Invalid parameters.";
			throw new JFTAOMainException(msg);
		}

		if (gmId == null) {
			//ﾌｧｲﾙ名管理の取得
			getName(unyoId);
			gmId = infoNAME.getGmId();
		}

		//取得種別による取得
		switch (loadType) {
			// Each load type calls a different table query, and every query replaces infoLOAD.
			case LD_LDNO : {
				//ﾛｰﾄﾞ番号取得
				infoLOAD = tableLOAD.getLoadNo(gmId);
				break;
			}
			case LD_FLNO : {
				//ﾌｧｲﾙ番号取得
				infoLOAD = tableLOAD.getFileNo(gmId);
				break;
			}
			case LD_LDNOFLNO : {
				//ﾛｰﾄﾞ/ﾌｧｲﾙ番号取得
				infoLOAD = tableLOAD.getLoadNoFileNo(gmId);
				break;
			}
			default : {
				msg = "Invalid loadType.";
				throw new JFTAOMainException(msg);
			}
		}

		// レコードなし ⇒ 処理中断
		if (infoLOAD == null) {
			msg = "NO SUCH RECORD. TABLE: " + tableLOAD.getTableName() + " GMID: " + gmId;
			throw new JFTAOMainException(msg);
		}
		Sys.println("------- Load Table selected. [" + gmId + "]");
		//ﾛｰﾄﾞ番号だけ取得した場合
		if (loadType == LD_LDNO) {
			// A load-number-only query builds no path.
			return null;
		}
		//ﾌｧｲﾙﾊﾟｽ生成
		String sp = SystemManager.getProperty("file.separator");
		//相対パス生成
		String relativePath =
			infoLOAD.getGmId() + sp + infoLOAD.getLstModYmd() + sp + format(infoLOAD.getPhsFlNo());
		// The relative path is gmId, last-modified date and padded file number joined by the
		// separator, for example with "/" and file number 42: gmId/lstModYmd/00000042.
		String dir = null;
		//業務ファイル生成先ディレクトリ取得
		if (dirType == 1) {
			if (tableBUSINESS == null) {
				throw new JFTTableException("Business table is  null .");
			}
			// The business record is reused when it already belongs to this gmId; otherwise it is
			// fetched again.
			if (infoBUSINESS == null || !gmId.equals(infoBUSINESS.getGmId())) {
				getBusiness(gmId);
			}
			dir = infoBUSINESS.getRootDir();
			if (dir != null && dir.length() != 0) {
				// Slashes in the stored root are changed to the platform's separator character,
				// for example "\" on Windows.
				dir = dir.replace('/', sp.charAt(0));
			}
		}
		// dir stays null unless dirType is 1.
		return new FuPathName(dirType, relativePath, dir, false);
	}

	/**
	 * 端末代行可能チェック.<p>
	 * 端末代行可能かチェックする<br>
	 * 端末管理情報により稼働チェック、回線状態チェック、稼動年月日チェック、<br>
	 * 暦チェックを行う。<br>
	 */
	public boolean isEnableTerm() {

		//端末稼動チェック（稼動:true/停止:false）
		if (!infoTERM.isRunning()) {
			// Checks run in order and the first failure sets its code: "21" not running, "23" line
			// down, "25" outside the operating dates, "26" closed by the calendar.
			reason = "21";
			return false;
		}

		//回線状態（接続:true/未接続:false）
		if (!infoTERM.isLineConnection()) {
			reason = "23";
			return false;
		}

		//稼動年月日チェック
		try {
			// Null start or end dates mean no bound on that side, and a date that cannot be parsed
			// counts as not operating.
			String curYmd = DateTimeObject.getCurrentString("yyyyMMdd");
			//開始（稼働開始年月日＞本日）
			if (infoTERM.getAplStrYmd() != null
				&& DateTimeObject.compare("yyyyMMdd", infoTERM.getAplStrYmd(), curYmd) > 0) {
				reason = "25";
				return false;
			}
			//終了（稼働終了年月日＜本日）
			if (infoTERM.getAplEndYmd() != null
				&& DateTimeObject.compare("yyyyMMdd", infoTERM.getAplEndYmd(), curYmd) < 0) {
				reason = "25";
				return false;
			}
		} catch (ParseException ex) {
			//日付を解析できない場合は稼動不可とする。
			reason = "25";
			return false;
		}

		//暦チェック
		if (!isCalendarByTermId()) {
			reason = "26";
			return false;
		}

		return true;
	}

	/**
	 * Sets "24" directly, without checking anything.
	 */
	public void setTermOnline() {
		reason = "24";
	}

	/**
	 * センター代行可能チェック.<p>
	 * センター代行可能かチェックする<br>
	 * 端末管理情報により発信可否チェックを行い、続けて端末代行可能チェックを<br>
	 * 行う。<br>
	 */
	public boolean isEnableTermCenter() {

		//発信可否チェック（可:true/不可:false）
		if (!infoTERM.isDispatchable()) {
			// Dispatch permission is checked before the common terminal checks; its failure uses
			// the same code "22" as the arrival check.
			reason = "22";
			return false;
		}

		return isEnableTerm();
	}

	/**
	 * 端末代行可能チェック(着信).<p>
	 * 端末代行可能かチェックする<br>
	 * 端末管理情報により着信可否チェックを行い、続けて端末代行可能チェックを<br>
	 * 行う。<br>
	 */
	public boolean isEnableTermTerm() {

		//着信可否チェック（可:true/不可:false）
		if (!infoTERM.isArrival()) {
			// Arrival permission is checked first, and then the common terminal checks.
			reason = "22";
			return false;
		}

		return isEnableTerm();
	}

	/**
	 * 業務区分可能チェック. <p>
	 * 端末管理情報により処理会区区分の業務が可能かチェックする。 <br>
	 * @param shGmKbn IN　処理会区区分
	 */
	public boolean isEnableTermGyom(String shGmKbn) {

		// 会区区分による端末の業務可否チェック
		if ("H".equals(shGmKbn)) {
			// Only "H" selects the H-business permission; any other value, including null, checks
			// the S permission.
			if (!infoTERM.canHGyom()) {
				reason = "27";
				return false;
			}
		} else {
			if (!infoTERM.canSGyom()) {
				reason = "27";
				return false;
			}
		}

		return true;
	}

	/**
	 * 業務稼動可能チェック.<p>
	 * 業務稼動可能かチェックする<br>
	 * 業務管理情報により稼働チェック、日切り処理中をチェックする<br>
	 * <br>
	 */
	public boolean isEnableBusiness() {

		//業務稼動チェック（稼動:true/停止:false）＆＆日切り処理中チェック
		if (!infoBUSINESS.isRunning() || infoBUSINESS.isDayChanging()) {
			// Fails with "41" if the business is stopped or a day change is in progress.
			reason = "41";
			return false;
		}

		return true;
	}

	/**
	 * 締め停止判定.<p>
	 * 業務管理の締め時刻が指定時刻より後であれば停止中と判定します。<br>
	 *
	 * @param ymdhm 業務電文受付時刻
	 * @return 停止中か否か
	 */
	public boolean isSimeServiceOut(String ymdhm) {
		if (infoBUSINESS.getSmGmYmdhm() != null) {
			//// 業務管理の締め時刻が業務電文受付時刻より後であれば業務停止
			if (infoBUSINESS.getSmGmYmdhm().compareTo(ymdhm) > 0) {
				reason = "41";
				return true;
			}
		}
		return false;
	}
	/**
	 * 集信業務稼働判定.<p>
	 * 集信業務稼働かチェックする。 <br>
	 * @return 集信業務稼働中か否か
	 */
	public boolean isSGyom() {
		// A false result also sets reason "43".
		if (!infoBUSINESS.isSGyom()) {
			reason = "43";
			return false;
		}
		return true;
	}
	/**
	 * 配信業務稼働判定.<p>
	 * 配信業務稼働かチェックする。 <br>
	 * @return 配信業務稼働中か否か
	 */
	public boolean isHGyom() {
		// A false result sets the same reason "43" as isSGyom.
		if (!infoBUSINESS.isHGyom()) {
			reason = "43";
			return false;
		}
		return true;
	}

	/**
	 * 言い訳取得処理.<p>
	 * 言い訳を取得します。<br>
	 *
	 */
	public String getReason() {
		return reason;
	}

	/**
	 * 理由書設定処理.<p>
	 * 理由書を設定します。<br>
	 *
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/** 
	 * 数値フォーマットメソッド.<p>
	 * ﾛｰﾄﾞ番号用フォーマット。<br>
	 * @param num 対象数値
	 * @return String 変換後文字列
	 */
	public String format(int num) {
		// Requires DB_LOAD in the constructor mask, since decFmt is created only then.
		return decFmt.format(num);
	}

	/**
	 * 端末管理取得処理(データベースオペレーション).<p>
	 * 端末管理取得処理でレコード取得します。<br>
	 *
	 * @param termId IN　集配センター端末ＩＤ
	 * @exception JFTTableException データベース例外
	 * @exception JFTAOMainException JFT例外
	 */
	private void getTerm(String termId) throws JFTTableException, JFTAOMainException {

		//端末管理
		//======================================================================
		//  該当なし⇒JFT例外
		//  レコードあり⇒処理継続
		//  ｴﾗｰ⇒JFTTableException
		//----------------------------------------------------------------------
		infoTERM = tableTERM.selectByPk(termId);

		//該当なし
		if (infoTERM == null) {
			// A missing terminal row throws JFTAOMainException; database errors surface as
			// JFTTableException from the select.
			msg = "NO SUCH RECORD. TABLE: " + tableTERM.getTableName() + " TERM: " + termId;
			throw new JFTAOMainException(msg);
		}

		Sys.println("------- Term Table selected. [" + termId + "]");

	}

	/**
	 * ファイル管理取得処理(データベースオペレーション).<p>
	 * ファイル管理取得処理でレコード取得します。<br>
	 *
	 * @param unyoId IN　運用部門ＩＤ
	 * @param termId IN　集配センター端末ＩＤ
	 * @exception JFTTableException データベース例外
	 * @exception JFTAOMainException JFT例外
	 */
	private void getFile(String unyoId, String termId) throws JFTTableException, JFTAOMainException {

		//ファイル取得区分チェック
		if (!termId.equals("************") && !infoTERM.getFlRtrKbn().equals(TERM_STOPPED)) {
			//端末別の設定がない場合はワイルド端末で取得する
			termId = "************";
		}

		//ファイル管理
		//======================================================================
		//  該当なし⇒JFT例外
		//  レコードあり⇒処理継続
		//  ｴﾗｰ⇒JFTTableException
		//----------------------------------------------------------------------
		infoFILE = tableFILE.selectByPk(unyoId, termId);
		//該当なし
		if (infoFILE == null) {
			// Just before this, any terminal id other than the wildcard is replaced by the
			// wildcard unless the terminal's FlRtrKbn equals "1". Only that value looks up a
			// terminal-specific file row, and a missing row throws.
			msg = "NO SUCH RECORD. TABLE: " + tableFILE.getTableName() + " TERMID: " + termId + " UNYOID:" + unyoId;
			throw new JFTAOMainException(msg);
		}
		Sys.println("------- File Table selected. [" + infoFILE + "]");

	}

	/**
	 * ファイル名管理取得処理(データベースオペレーション).<p>
	 * ファイル名管理取得処理でレコード取得します。<br>
	 *
	 * @param unyoId IN　運用部門ＩＤ
	 * @exception JFTTableException データベース例外
	 * @exception JFTAOMainException JFT例外
	 */
	private void getName(String unyoId) throws JFTTableException, JFTAOMainException {

		//ファイル名管理
		//======================================================================
		//  該当なし⇒JFT例外
		//  レコードあり⇒処理継続
		//  ｴﾗｰ⇒JFTTableException
		//----------------------------------------------------------------------
		infoNAME = tableNAME.selectByPk("1", unyoId);
		//該当なし
		if (infoNAME == null) {
			// The name row is always selected with first key "1" and the given unyoId.
			msg = "NO SUCH RECORD. TABLE: " + tableNAME.getTableName() + " UNYOID: " + unyoId;
			throw new JFTAOMainException(msg);
		}
		Sys.println("------- Name Table selected. [" + unyoId + "]");
	}

	/**
	 * 会区管理取得処理(データベースオペレーション).<p>
	 * 会区管理取得処理でレコード取得します。<br>
	 *
	 * @param gmId IN　業務ＩＤ
	 * @exception JFTTableException データベース例外
	 * @exception JFTAOMainException JFT例外
	 */
	private void getBusiness(String gmId) throws JFTTableException, JFTAOMainException {

		//会区管理
		//======================================================================
		//  該当なし⇒JFT例外
		//  レコードあり⇒処理継続
		//  ｴﾗｰ⇒JFTTableException
		//----------------------------------------------------------------------
		infoBUSINESS = tableBUSINESS.selectByPk(gmId);
		//該当なし
		if (infoBUSINESS == null) {
			// A missing business row for gmId throws JFTAOMainException.
			msg = "NO SUCH RECORD. TABLE: " + tableBUSINESS.getTableName() + " GMID:" + gmId;
			throw new JFTAOMainException(msg);
		}
		Sys.println("------- Business Table selected. [" + gmId + "]");
	}

	/**
	 * データベース暦取得処理(データベースオペレーション).<p>
	 * データベースに設定されている稼動状態のチェックを暦テーブルの取得により
	 * 行う。稼働状態なら｢true｣を返す。
	 * @return boolean データベースより判断して稼働状態なら｢true｣を返す。
	 */
	public boolean isCalendarByTermId() {
		// Uses the current time as yyyyMMddHHmm.
		return this.isCalendarByTermId(DateTimeObject.getCurrentString("yyyyMMddHHmm"));
	}
	public boolean isCalendarByTermId(String ymdhm) {
		// With no calendar id on the terminal, or with the ignore property set, the terminal
		// always counts as operating.
		if (! (infoTERM.getCalId() == null || ignoreComCalender)) {
			try {
				infoCAL = tableCAL.selectByPk(infoTERM.getCalId(),ymdhm.substring(0,4));
			} catch (JFTTableException e) {
				// A database error here is treated as operating, not as a failure.
				return true;
			}
			if (infoCAL == null) { //該当年の暦情報がデータベースに存在しない場合は稼働状態とする。
				return true;
			}
			// Input must have at least 12 characters: year 0-3, month 4-5, day 6-7, HHmm 8-11.
			int month  = Integer.parseInt(ymdhm.substring(4,6));
			int day    = Integer.parseInt(ymdhm.substring(6,8));
			String time =          ymdhm.substring(8,12);
			String hldKbn = null;
			String wrkTm  = null;
			switch(month){
				// Literals 01 to 07 are octal but have the same values as decimal; 8 and 9 are
				// written without a leading zero because 08 and 09 are not valid octal.
				case 01:
					hldKbn = infoCAL.getHld1Kbn();
					wrkTm  = infoCAL.getWrkTm1();
					break;
				case 02:
					hldKbn = infoCAL.getHld2Kbn();
					wrkTm  = infoCAL.getWrkTm2();
					break;
				case 03:
					hldKbn = infoCAL.getHld3Kbn();
					wrkTm  = infoCAL.getWrkTm3();
					break;
				case 04:
					hldKbn = infoCAL.getHld4Kbn();
					wrkTm  = infoCAL.getWrkTm4();
					break;
				case 05:
					hldKbn = infoCAL.getHld5Kbn();
					wrkTm  = infoCAL.getWrkTm5();
					break;
				case 06:
					hldKbn = infoCAL.getHld6Kbn();
					wrkTm  = infoCAL.getWrkTm6();
					break;
				case 07:
					hldKbn = infoCAL.getHld7Kbn();
					wrkTm  = infoCAL.getWrkTm7();
					break;
				case 8:
					hldKbn = infoCAL.getHld8Kbn();
					wrkTm  = infoCAL.getWrkTm8();
					break;
				case 9:
					hldKbn = infoCAL.getHld9Kbn();
					wrkTm  = infoCAL.getWrkTm9();
					break;
				case 10:
					hldKbn = infoCAL.getHld10Kbn();
					wrkTm  = infoCAL.getWrkTm10();
					break;
				case 11:
					hldKbn = infoCAL.getHld11Kbn();
					wrkTm  = infoCAL.getWrkTm11();
					break;
				case 12:
					hldKbn = infoCAL.getHld12Kbn();
					wrkTm  = infoCAL.getWrkTm12();
					break;
				default:
					// A month outside 1 to 12 counts as operating.
					return true;
			}
			//カレンダー区分をチェックする。
			if (hldKbn.charAt(day - 1) == '0') {
				return false;
			}
			//時刻をチェックする。（1日あたり開始4桁＋終了4桁）
			String timeFr = wrkTm.substring((day - 1) * 8 ,(day - 1) * 8 + 4);
			String timeTo = wrkTm.substring((day - 1) * 8 + 4,(day) * 8);
			return (time.compareTo(timeFr) >= 0 && time.compareTo(timeTo) <= 0)
					?true:false;
		}
		return true;
	}

	/**
	 * 言い訳に登録オーバーを設定します。
	 */
	public void setTermRegistOver() {
		// Sets "28" directly, without checking anything.
		reason = "28";
	}

}
