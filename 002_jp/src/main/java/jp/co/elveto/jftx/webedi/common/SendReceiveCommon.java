/*
 * Keeps the search state for a send or receive file-status screen and turns web service replies
 * into rows ready for display. The constructor takes the send/receive mode from the SearchInfo
 * held in ediInfo. setSearchInfo updates that SearchInfo from form input, and getFileRequest then
 * builds the service request from it. getFileMngInfoPage fetches one page starting at
 * getStartPageCnt() and keeps it in a field. editResultData stores the total page count under
 * "maxPageNum", which getEndPageCnt, getPageList and getMaxPage read back. The file name, status
 * and year lists are cached in ediInfo and rebuilt only when their key value changes.
 */
package jp.co.elveto.jftx.webedi.common;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;

import jp.co.elveto.jftx.common.ConnectionHelper;
import jp.co.elveto.jftx.webedi.action.info.FileMngExtInfo;
import jp.co.elveto.jftx.webedi.action.info.FileStsListInfo;
import jp.co.elveto.jftx.webedi.form.SearchFileForm;
import jp.co.elveto.jftx.webedi.servlet.ServletBase;
import jp.co.elveto.jftx.xml.schema.jftweb.FileInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.FileListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfoPage;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileResponseEx;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.SHStatusServiceStub;

import org.apache.axis2.client.Options;

/**
 * <p>
 * Send/Receive共通処理クラス.
 * </p>
 */
public class SendReceiveCommon {

	/** WebEDI情報 */
	private WebEdiInfo ediInfo;

	/** 共通メッセージ */
	private MessageResources messCommon;

	/** ファイル管理メッセージ */
	private MessageResources messFileMng;

	/** ログ出力用ユーザID */
	private String logUserId;

	/** 処理名（Receive / SendBox） */
	private String processName;

	/** アクション名（受信一覧初期化 / 送信一覧初期化） */
	private String actionName;

	/** ファイル状況一覧（ページ分） */
	private FileMngInfoPage fileMngInfoPage;
	
	/** 総ページ数バックアップ */
	private String bakMaxPage;
	
	/** ロケール */
	private Locale locale;

	/**
	 * コンストラクタ
	 * 
	 * @param ediInfo WebEDI情報
	 * @param messCommon 共通メッセージ
	 * @param messFileMng ファイル管理メッセージ
	 * @param locale ロケール
	 */
	public SendReceiveCommon(WebEdiInfo ediInfo, MessageResources messCommon
							, MessageResources messFileMng, Locale locale) {
		// These assignments must come before initialize(), because initialize reads ediInfo,
		// messCommon and locale.
		this.ediInfo = ediInfo;
		this.messCommon = messCommon;
		this.messFileMng = messFileMng;
		this.locale = locale;
		initialize();
	}

	/**
	 * 初期化処理
	 */
	private void initialize() {

		// ediInfo must already hold a SearchInfo with a non-null send/receive mode, since equals
		// is called on the mode; a null mode throws NullPointerException.
		SearchInfo info = ediInfo.getSearchInfo();
		String sendRcvMode = info.getSendRcvMode();

		// Only mode "H" selects the receive names; any other value, including an empty string,
		// selects the send names.
		if (sendRcvMode.equals("H")) {
			this.processName = "Receive";
			this.actionName = messCommon.getMessage(locale, "action.receiveinit");
		} else {
			this.processName = "SendBox";
			this.actionName = messCommon.getMessage(locale, "action.sendinit");
		}
		// The user ID is read once here, so every later log line from this instance uses this
		// value.
		LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
		this.logUserId = userInfo.getUserId();
	}

	/**
	 * SearchInfoを更新する.
	 * 
	 * @param srcFileForm ファイル管理画面情報
	 */
	public void setSearchInfo(SearchFileForm srcFileForm) {

		// key only builds a text summary of the chosen branch for logging and plays no part in any
		// decision.
		String key = "";
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "setSearchInfo"));

		SearchInfo info = this.ediInfo.getSearchInfo();
		String sendRcvMode = info.getSendRcvMode();

		/* デフォルトのソート項目設定 */
		String defaultSortItem = "";
		// The default sort item and sort mode are applied when a folder button resets the search;
		// the default mode is also used when a new column is clicked.
		if (sendRcvMode.equals("H")) {
			defaultSortItem = this.messFileMng.getMessage(this.locale, "sortItem.recv");
		} else {
			defaultSortItem = this.messFileMng.getMessage(this.locale, "sortItem.send");
		}

		/* ソートモード */
		String defaultSortMode = "";
		String log = "SortMode=";
		// Sort modes are kept as the strings "1" and "-1" so that a second click on the same
		// column can flip them by multiplying by -1. DESC maps to "-1", ASC to "1", and anything
		// else falls back to "1" with a warning.
		String propSortMode = this.messFileMng.getMessage(this.locale, "sortMode");
		if ("DESC".equals(propSortMode)) {
			defaultSortMode = "-1";
			log += "DESC";
		} else if ("ASC".equals(propSortMode)) {
			defaultSortMode = "1";
			log += "ASC";
		} else {
			/*
			 * 未設定、誤設定の場合のディフォルトはASC設定
			 */
			defaultSortMode = "1";
			log += "ASC";
			String msg = "";
			// The warning text tells a missing or empty property apart from a value that is
			// present but neither ASC nor DESC.
			if (propSortMode == null || propSortMode.length() == 0) {
				msg = "Not define sortMode in property file.  key=sortMode";
			} else {
				msg = "Invalid sort mode. value =" + propSortMode;
			}
			msg += "  set sort default mode is ASC";
			LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, processName, msg));
		}
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, log));

		/* ＜全件表示・削除フォルダ表示時＞ */
		String folderMode = srcFileForm.getFolderMode();

		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "FolderMode=" + folderMode));

		// The branches are checked in order: folder modes "A"/"D", then "B", then a sort column,
		// then search dates, then a page change. Only the first match is applied.
		if ("A".equals(folderMode)
				|| "D".equals(folderMode)) {

			/* 検索条件をすべてクリア */
			clearSearchInfo(info);
			// "A" and "D" wipe every criterion and keep only the folder mode, default sort and
			// page 1.
			key = "{FOlderMode=" + folderMode + "}";
			info.setFolderMode(folderMode);
			info.setSortItem(defaultSortItem);
			info.setSortMode(defaultSortMode);

			/* ファイル状況一覧の参照開始ページを1ページ目に初期化 */
			info.setPageNum("1");
			
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "FolderMode：delete all  key=" + key));
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "SearchInfo=" + info.toString()));

			/* SearchInfoセット */
			this.ediInfo.setSearchInfo(info);

		} else if ("B".equals(folderMode)) {
			/* ＜業務別フォルダ表示押下時＞ */

			String businessId = srcFileForm.getGmId();

			key = "{folderMode=" + folderMode + ", BusinessID=" + businessId + "}";

			// "B" clears the old criteria as well, then keeps the business ID from the form, so
			// filters from an earlier search do not carry over into the new folder.
			clearSearchInfo(info);

			info.setFolderMode(folderMode);
			info.setBusinessId(businessId);
			info.setSortItem(defaultSortItem);
			info.setSortMode(defaultSortMode);

			/* ファイル状況一覧の参照開始ページを1ページ目に初期化 */
			info.setPageNum("1");

			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "FolderMode ：Business key=" + key));
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "SearchInfo=" + info.toString()));

		} else {
			/* ＜ヘッダ部のカラム名押下時＞ */
			String sortItem = srcFileForm.getSortItem();

			// A non-empty sort item means a column header was clicked; this takes precedence over
			// any dates or page number also sent by the form.
			if (sortItem != null && sortItem.length() != 0) {
				key = "{Sort Item=" + sortItem + "}";

				/* ソートモードセット */
				if (LoggerManager.getTracer().isDebugEnabled()) {
					LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "Sort (Before)=" + info.getSortMode()));
				}
				// Clicking the current column toggles the direction: "1" becomes "-1" and "-1"
				// becomes "1". A different column starts at the default mode. The stored mode must
				// be a numeric string, or parseInt throws NumberFormatException.
				if (sortItem.equals(info.getSortItem())) {
					int sortMode = Integer.parseInt(info.getSortMode());
					info.setSortMode(Integer.toString(sortMode * -1));
				} else {
					info.setSortMode(defaultSortMode);
				}

				info.setSortItem(sortItem);

				LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "Set SortMode key=" + key));
				LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "SearchInfo=" + info.toString()));
			} else {
				/* ＜検索ボタン押下時＞ */
				String regFrom = srcFileForm.getRegFrom();
				String regTo = srcFileForm.getRegTo();

				// A search runs when either date bound is non-empty. The unyo ID and status are
				// copied as given, even if null or empty, while folder mode, business ID and sort
				// are kept. The page is reset to 1 so results start from the top.
				if ((regFrom != null && regFrom.length() != 0)
						|| (regTo != null && regTo.length() != 0)) {

					key = "{regFrom=" + regFrom + ", regTo=" + regTo + ", unyoId="
							+ srcFileForm.getUnyoId() + ", status=" + srcFileForm.getStatus() + "}";

					info.setRegFrom(regFrom);
					info.setRegTo(regTo);
					info.setUnyoId(srcFileForm.getUnyoId());
					info.setStatus(srcFileForm.getStatus());

					/* ファイル状況一覧の参照開始ページを1ページ目に初期化 */
					info.setPageNum("1");

					LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "Search key=" + key));
					LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "SearchInfo=" + info.toString()));

				} else {
					/* ＜ページ変更時＞ */
					String pagenum = srcFileForm.getPageNum();
					if (LoggerManager.getTracer().isDebugEnabled()) {
						LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "Page=" + pagenum));
					}
					// A null page number leaves the stored page unchanged. The value is not
					// checked here, so a non-numeric page fails later in getStartPageCnt's
					// parseInt.
					if (pagenum != null) {
						key = "{Page=" + pagenum + "}";
						info.setPageNum(pagenum);

						LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "Page key=" + key));
					}
					// Only the page-change branch logs the "setSearchInfo end." marker.
					this.ediInfo.setSearchInfo(info);

					LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "SearchInfo=" + info.toString()));
					LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "setSearchInfo end."));
				}
			}
		}
	}

	/**
	 * 検索条件情報をクリアする.
	 * 
	 * @param info 検索条件情報
	 */
	private void clearSearchInfo(SearchInfo info) {

		// The folder mode is not cleared here; both callers set it right afterwards.
		info.clearUnyoId();
		info.clearBusinessId();
		info.clearRegFrom();
		info.clearRegTo();
		info.clearSortItem();
		info.clearSortMode();
		info.clearStatus();
		info.clearPageNum();
	}

	/**
	 * File Request情報作成.
	 * 
	 * @param defaultSts デフォルトステータス
	 * @return ファイルリクエスト
	 */
	public FileRequest getFileRequest(String defaultSts) {

		SearchInfo info = this.ediInfo.getSearchInfo();
		FileRequest fileRequest = new FileRequest();

		/* Trash情報 */
		if ("D".equals(info.getFolderMode())) {
			// Folder mode "D" sends HdSts "3"; every other folder mode, including null, sends "1".
			fileRequest.setHdSts("3");
		} else {
			fileRequest.setHdSts("1");
		}

		/* Sort Mode */
		String sortMode = info.getSortMode();
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "SortMode=" + sortMode));
		}
		// Only "1" maps to ASC; "-1", null or any other value becomes DESC.
		if ("1".equals(sortMode)) {
			fileRequest.setSortMode("ASC");
		} else {
			fileRequest.setSortMode("DESC");
		}
		
		/* Status */
		if (info.getStatus() != null && !info.getStatus().equals("")) {
			fileRequest.setStatus(info.getStatus());
		} else {
			fileRequest.setStatus(defaultSts);
		}

		/* 検索期間From */
		if (info.getRegFrom() != null && !info.getRegFrom().equals("")) {
			// A stored From value gets only two characters appended, so a 12-character
			// yyyyMMddHHmm value becomes yyyyMMddHHmm00. The default built below has 14 digits.
			fileRequest.setRegFrom(info.getRegFrom() + "00");
		} else {
			// With no From bound, today's date is built from the default Calendar. The month is
			// incremented because Calendar.MONTH is zero-based, and month and day are padded to
			// two digits before 000000 is added.
			Calendar cal = Calendar.getInstance();
			String dateFrom = Integer.toString(cal.get(Calendar.YEAR));
			if ((cal.get(Calendar.MONTH) + 1) < 10) {
				dateFrom += "0" + Integer.toString(cal.get(Calendar.MONTH) + 1);
			} else {
				dateFrom += Integer.toString(cal.get(Calendar.MONTH) + 1);
			}
			if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
				dateFrom += "0" + Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
			} else {
				dateFrom += Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
			}
			dateFrom += "000000";
			fileRequest.setRegFrom(dateFrom);
		}
		/* 検索期間To */
		if (info.getRegTo() != null && !info.getRegTo().equals("")) {
			// A stored To value gets "59", so the end minute is included: yyyyMMddHHmm becomes
			// yyyyMMddHHmm59.
			fileRequest.setRegTo(info.getRegTo() + "59");
		} else {
			// The default To is today's date plus 235959, so with both bounds empty the request
			// covers the current day only.
			Calendar cal = Calendar.getInstance();
			String dateTo = Integer.toString(cal.get(Calendar.YEAR));
			if ((cal.get(Calendar.MONTH) + 1) < 10) {
				dateTo += "0" + Integer.toString(cal.get(Calendar.MONTH) + 1);
			} else {
				dateTo += Integer.toString(cal.get(Calendar.MONTH) + 1);
			}
			if (cal.get(Calendar.DAY_OF_MONTH) < 10) {
				dateTo += "0" + Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
			} else {
				dateTo += Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
			}
			dateTo += "235959";
			fileRequest.setRegTo(dateTo);
		}
		/* TermId */
		fileRequest.setTermId(ediInfo.getLoginUserInfo().getTermId());
		/* 運用ＩＤ */
		fileRequest.setUnyoId(info.getUnyoId());
		/* 業務ＩＤ */
		fileRequest.setGmId(info.getBusinessId());
		/* SortItem */
		fileRequest.setSortItem(info.getSortItem());
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "SortItem=" + fileRequest.getSortItem()));
		}
		return fileRequest;
	}

	/**
	 * 検索ページ開始カウント取得.
	 * 
	 * @return ページ開始カウント
	 */
	public int getStartPageCnt() {
		// Returns the one-based index of the first row of the current page, viewCnt*(page-1)+1.
		// With viewCnt 20 and page 3 that gives 41. A null page counts as 1.
		LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
		int viewCnt = userInfo.getViewCnt();

		SearchInfo searchInfo = this.ediInfo.getSearchInfo();
		String num = searchInfo.getPageNum();
		int pagenum = 0;
		if (num == null) {
			pagenum = 1;
		} else {
			pagenum = Integer.parseInt(num);
		}
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, processName, "Page=" + (viewCnt * (pagenum - 1) + 1)));
		}
		return viewCnt * (pagenum - 1) + 1;
	}

	/**
	 * 検索ページ終了カウント取得.
	 * 
	 * @param maxCnt 最大件数
	 * @return ページ終了カウント
	 */
	public int getEndPageCnt(int maxCnt) {
		// Returns the last row index, viewCnt*page, except on the last page, where maxCnt is
		// returned so a partial page ends at the total. With 20 per page and 45 rows (3 pages),
		// page 2 gives 40 and page 3 gives 45.
		LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
		int viewCnt = userInfo.getViewCnt();

		SearchInfo searchInfo = this.ediInfo.getSearchInfo();
		String num = searchInfo.getPageNum();
		int pagenum = 0;
		if (num == null) {
			pagenum = 1;
		} else {
			pagenum = Integer.parseInt(num);
		}
		// "maxPageNum" must already be in ediInfo as a numeric string, written by editResultData;
		// otherwise parseInt throws NumberFormatException.
		if (pagenum == Integer.parseInt((String) ediInfo.get("maxPageNum"))) {
			return maxCnt;
		} else {
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, processName, "maxPage=" + viewCnt * pagenum));
			}
			return viewCnt * pagenum;
		}
	}

	/**
	 * File Management Reponse情報編集.
	 * 
	 * @param mngInfoPage File Management Response情報
	 * @param isUseSky Sky使用有無
	 * @return ファイル状態情報List
	 */
	public FileMngExtInfo[] editResultData(FileMngInfoPage mngInfoPage, boolean isUseSky) {

		/* 最大ページを算出 */
		int maxCnt = 0;
		int viewCnt = 0;
		int rem = 0;
		int maxPage = 0;
		
		// The total page count is rounded up: 45 rows at 20 per page give 45/20 = 2 with remainder
		// 5, so 3 pages. 0 rows give 0 pages, and a viewCnt of 0 throws ArithmeticException.
		maxCnt = mngInfoPage.getMaxCount();
		viewCnt = ediInfo.getLoginUserInfo().getViewCnt();
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "maxPage=" + maxPage));
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "viewCnt=" + viewCnt));
		}
		maxPage = maxCnt / viewCnt;
		rem = maxCnt % viewCnt;
		if (rem != 0) {
			maxPage++;
		}
		
		/* 更新前の総ページ数をバックアップする */
		if (bakMaxPage == null) {
			bakMaxPage = (String) ediInfo.get("maxPageNum");
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "backMaxPage=" + bakMaxPage));
			}
		}
		
		// Stored as a string because getEndPageCnt, getPageList and getMaxPage read "maxPageNum"
		// back as a String.
		ediInfo.put("maxPageNum", Integer.toString(maxPage));
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, processName, "session page ="
							+ (String) ediInfo.get("maxPageNum")));
		}
		FileMngInfo[] mngInfoList = mngInfoPage.getFileMngInfo();
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, processName, "FileMngInfo[] length=" + mngInfoList.length));
		}
		// One display row is made for each returned entry, in the same order; the reply's
		// FileMngInfo array must not be null.
		FileMngExtInfo[] extList = new FileMngExtInfo[mngInfoList.length];

		for (int i = 0; i < mngInfoList.length; i++) {
			/* ファイル管理情報セット */
			extList[i] = new FileMngExtInfo(mngInfoList[i]);

			/* 会社名編集（未登録の場合は運用ID） */
			if (mngInfoList[i].getSNm() == null || mngInfoList[i].getSNm().equals("")) {
				extList[i].setSNm(mngInfoList[i].getFileKeyInfo().getUnyoId());
			}

			/* ファイルレコード数編集 */
			extList[i].setPrtRecSumByString(commaEdit(Integer.toString(mngInfoList[i].getPrtRecSum())));

			/* ファイルサイズ編集 */
			extList[i].setFlSizeByString(String.valueOf(mngInfoList[i].getFlSize()));
			
			/* ファイル受付日時編集 */
			extList[i].setEndYmdhms(editDate(mngInfoList[i].getEndYmdhms()));

			/* 処理日時From編集 */
			String sendRcvMode = ediInfo.getSearchInfo().getSendRcvMode();
			// The start time is reformatted only in receive mode "H"; in send mode it stays as the
			// FileMngExtInfo constructor set it.
			if (sendRcvMode.equals("H")) {
				extList[i].setStrYmdhm(editDate(mngInfoList[i].getStrYmdhm()));
			}

			String prtKbn = mngInfoList[i].getPrtKbn();
			/* ダウンロード回数、ダウンロード日時 */
			extList[i].setDwnlCnt(mngInfoList[i].getDwnlCnt());
			extList[i].setLstDwnlYmdhms(editDate(mngInfoList[i].getLstDwnlYmdhms()));

			/* ファイルキー情報編集 */
			extList[i].setFileKey(getFileKey(mngInfoList[i].getFileKeyInfo()));

			/* 状態に対応する色、ダウンロード、状態名 */
			String flSts = mngInfoList[i].getFlSts();
			// Each display property is looked up first under the combined key and then under the
			// file status alone. For example, flSts X with job chain status Y tries
			// sts_X_Y.bgcolor, then sts_X.bgcolor if that is missing or blank.
			String fjSts = flSts + "_" + mngInfoList[i].getJobChnSts();

			String v = null;
			/* 情報取得 - コンテキストメッセージ */
			v = this.messFileMng.getMessage(this.locale, "sts_" + fjSts + ".bgcolor");
			if (v == null || v.trim().length() == 0) {
				v = this.messFileMng.getMessage(this.locale, "sts_" + flSts + ".bgcolor");
			}
			extList[i].setBackColor(v);
			
			v = this.messFileMng.getMessage(this.locale, "sts_" + fjSts + ".color");
			if (v == null || v.trim().length() == 0) {
				v = this.messFileMng.getMessage(this.locale, "sts_" + flSts + ".color");
			}
			extList[i].setFontColor(v);

			v = this.messFileMng.getMessage(this.locale, "sts_" + fjSts + ".download");
			if (v == null || v.trim().length() == 0) {
				v = this.messFileMng.getMessage(this.locale, "sts_" + flSts + ".download");
			}
			extList[i].setIsDownLoad(v);

			/* 再ダウンロード有効時、状態150・prtKbn=0・Sky未使用の場合はダウンロードを可能にする */
			if(ServletBase.isEnableRedownload()) {
	        	if("150".equals(flSts) && "0".equals(prtKbn) && !isUseSky) {
	        		extList[i].setIsDownLoad("true");
	        	}
	        }

			// The status name replaces the raw code, so after this the row's flSts holds display
			// text, not the status code.
			v = this.messFileMng.getMessage(this.locale, "sts_" + fjSts + ".name");
			if (v == null || v.trim().length() == 0) {
				v = this.messFileMng.getMessage(this.locale, "sts_" + flSts + ".name");
			}
			extList[i].setFlSts(v);

			/* エラー詳細情報 */
			v = this.messFileMng.getMessage(this.locale, "sts_" + fjSts + ".detail");
			if (v == null || v.trim().length() == 0) {
				v = this.messFileMng.getMessage(this.locale, "sts_" + flSts + ".detail");
			}
			extList[i].setIsErrDetail(v);

			// Error info is copied only when present, so a row without it keeps what the
			// constructor set.
			if (mngInfoList[i].getErrInfo() != null) {
				extList[i].setErrInfo(mngInfoList[i].getErrInfo());
			}

			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, extList[i].toString()));
			}
		}
		return extList;
	}

	/**
	 * ファイルサイズ、UnitKB計算.
	 * 
	 * @param val ファイルサイズ[Byte]
	 * @return ファイルサイズ[KB]
	 */
	private String calcUnitKB(long val) {

		// Rounds up to whole kilobytes: 1025 bytes give 1 with remainder 1, so 2; exactly 1024
		// gives 1; 0 gives 0.
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "val=" + val));
		}
		final long UNIT = 1024L;
		long res = 0;
		long rem = 0;

		res = val / UNIT;
		rem = val % UNIT;

		if (rem != 0) {
			/* 端数がある場合 */
			res += 1L;
		}

		return commaEdit(String.valueOf(res));
	}

	/**
	 * カンマ編集.
	 * 
	 * @param val 対象値
	 * @return カンマ入れた値
	 */
	private String commaEdit(String val) {

		// val must parse as a long, or NumberFormatException is thrown. Grouping follows the JVM
		// default locale, not this instance's locale field.
		NumberFormat nf = NumberFormat.getInstance();
		String rtn = nf.format(Long.parseLong(val));

		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "result=" + rtn));
		}
		return rtn;
	}

	/**
	 * ファイル名リスト取得.
	 * 
	 * @param url ファイルリストXMLWebサービスURL
	 * @return ファイル名リスト
	 */
	public TreeMap getFileNameList(String url) throws Exception {

		// A cached list is reused only when "setGmId" matches the current business ID, or when
		// both are null.
		String setGmId = "setGmId";
		String gmId = ediInfo.getSearchInfo().getBusinessId();
		if ((TreeMap) ediInfo.get("fileNameList") != null) {
			if (LoggerManager.getTracer().isDebugEnabled()) {
				String msg = "session GmID=" + (String) ediInfo.get(setGmId)
						+ ", Search GMID=" + gmId;
				LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, msg));
			}

			if ((ediInfo.get(setGmId) != null && ((String) ediInfo.get(setGmId)).equals(gmId))
					|| (ediInfo.get(setGmId) == null && gmId == null)) {
				if (LoggerManager.getTracer().isDebugEnabled()) {
					LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "get file list."));
				}
				return (TreeMap) ediInfo.get("fileNameList");
			}
		}

		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "create file name list"));
		}

		FileInfo fileInfoList[] = null;
		try {
			// The stub shares the pooled HTTP connection manager from ConnectionHelper through the
			// Axis2 configuration context property.
			MasterServiceStub stub = new MasterServiceStub(url);
			stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
					"MULTITHREAD_HTTP_CONNECTION_MANAGER"
					, ConnectionHelper.getConnectionManager());
			
			FileListRequest reqDoc = new FileListRequest();
			// The request carries the send/receive mode as kubun, an empty houkou, the login term
			// ID and the current business ID.
			reqDoc.setKubun(ediInfo.getSearchInfo().getSendRcvMode());
			reqDoc.setHoukou("");
			reqDoc.setTermId(ediInfo.getLoginUserInfo().getTermId());
			reqDoc.setGmId(ediInfo.getSearchInfo().getBusinessId());
			fileInfoList = stub.getFileList(reqDoc).getFileList();
		} catch (Exception e) {
			String key = "URL=" + url;
			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, processName, Constants.TRACE_SERVICE_ERR + key));
			LoggerManager.getLogger().error(
					LoggerManager.createLogObject(
							"WEBXX001E"
							, logUserId
							, actionName
							, key), e);
			throw e;
		} finally {
			try{
				// Whether the call succeeds or fails, pooled connections idle for over 30000 ms
				// (30 seconds) are closed. An error while closing is only logged as a warning, so
				// it neither hides the original exception nor drops the result.
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
			}catch (Exception e) {
				LoggerManager.getTracer().warn(
						LoggerManager.createMessage(logUserId, processName, "ConnectionManager close error. "), e);
			}
		}
		
		TreeMap fileNameList = null;
		// A null or empty reply leaves fileNameList null, and that null is stored below.
		if (fileInfoList != null && fileInfoList.length != 0) {
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, processName, "fileInfoList length=" + fileInfoList.length));
			}
			// The map is keyed by unyo ID in natural order. Entries with a null ID are skipped, a
			// later duplicate ID overwrites an earlier one, and a blank company name shows the ID
			// itself.
			fileNameList = new TreeMap();
			for (int i = 0; i < fileInfoList.length; i++) {

				/* 会社名が未登録の場合は運用ＩＤを出力 */
				if (fileInfoList[i].getUnyoId() != null) {
					if (fileInfoList[i].getSNm() != null && !fileInfoList[i].getSNm().equals("")) {
						fileNameList.put(fileInfoList[i].getUnyoId(), fileInfoList[i].getSNm());
					} else {
						fileNameList.put(fileInfoList[i].getUnyoId(), fileInfoList[i].getUnyoId());
					}
				}
			}
		} else {
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "Not file info list."));
			}
		}
		/* File Map Set */
		ediInfo.put("fileNameList", fileNameList);
		// Only a non-empty business ID is recorded as "setGmId"; otherwise the previous value
		// stays.
		if (gmId != null && !gmId.equals("")) {
			ediInfo.put(setGmId, gmId);
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "Session GmId / id=" + gmId));
			}
		}
		if (LoggerManager.getTracer().isDebugEnabled()) {
			String msg = "file list size=";
			if (fileNameList == null) {
				msg += "deta NULL";
			} else {
				msg += fileNameList.size();
			}

			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, msg));
		}

		return fileNameList;
	}

	/**
	 * ファイル状況一覧情報取得.
	 * 
	 * @param url ファイル状況一覧XMLWebサービスURL
	 * 
	 * @param fileReq ファイルリクエスト
	 * @return ファイル状況情報ページ
	 */
	public FileMngInfoPage getFileMngInfoPage(String url, FileRequest fileReq) throws Exception {
		try {
			SHStatusServiceStub stub 
					= new SHStatusServiceStub(url);
			stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
					"MULTITHREAD_HTTP_CONNECTION_MANAGER"
					, ConnectionHelper.getConnectionManager());
			
			String sendRcvMode = ediInfo.getSearchInfo().getSendRcvMode();

			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "sendRcvMode=" + sendRcvMode));
			
			FileMngListRequest reqDoc = new FileMngListRequest();
			reqDoc.setFileRequest(fileReq);
			// fromNum and cnt ask the service for exactly one page: viewCnt rows starting at the
			// current page's first index.
			reqDoc.setFromNum(getStartPageCnt());
			reqDoc.setCnt(ediInfo.getLoginUserInfo().getViewCnt());
			
			if (sendRcvMode.equals("H")) {
				LoggerManager.getTracer().info(
						LoggerManager.createMessage(logUserId, processName, "receive list"));
				
				// The reply is kept in fileMngInfoPage because getPageList reads it later; in both
				// modes the page is taken from getRcvout().
				this.fileMngInfoPage = stub.getReceiveFileList(reqDoc).getRcvout();
			} else {
				LoggerManager.getTracer().info(
						LoggerManager.createMessage(logUserId, processName, "Send list"));
				
				this.fileMngInfoPage = stub.getSendFileList(reqDoc).getRcvout();
				
				if (LoggerManager.getTracer().isDebugEnabled()) {
					LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, processName,
								"start page =" + getStartPageCnt()));
				}
			}
			return this.fileMngInfoPage;

		} catch (Exception e) {
			String key = "URL=" + url;
			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, processName, Constants.TRACE_SERVICE_ERR + key));
			LoggerManager.getLogger().error(
					LoggerManager.createLogObject(
							"WEBXX001E"
							, logUserId
							, actionName
							, key), e);
			throw e;
		} finally {
			try{
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
			}catch (Exception e) {
				LoggerManager.getTracer().warn(
						LoggerManager.createMessage(logUserId, processName, "ConnectionManager close error. "), e);
			}
		}
	}

	/**
	 * ページリスト取得
	 * 
	 * @return ページリスト
	 */
	public TreeMap getPageList() {

		// Maps each page number to "i/max", for example max 3 gives {1:"1/3", 2:"2/3", 3:"3/3"}.
		// getFileMngInfoPage must have run on this instance first, or fileMngInfoPage is null and
		// a NullPointerException follows.
		TreeMap map = new TreeMap();
		int maxPage = Integer.parseInt((String) ediInfo.get("maxPageNum"));
		/* 表示データが0件の場合 */
		if (fileMngInfoPage.getFileMngInfo().length == 0) {
			SearchInfo searchInfo = ediInfo.getSearchInfo();
			maxPage = Integer.parseInt(searchInfo.getPageNum());
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, processName, "total  backUp get. maxPage=" + maxPage));
			}
			bakMaxPage = searchInfo.getPageNum();
			ediInfo.put("bakMaxCnt", bakMaxPage);
		} else {
			ediInfo.remove("bakMaxCnt");
		}
		for (int i = 1; i <= maxPage; i++) {
			String label = i + "/" + maxPage;
			// Keys are autoboxed Integers, so the TreeMap orders pages numerically.
			map.put(i, label);
		}
		return map;
	}

	/**
	 * ファイル状況リスト取得.
	 * 
	 * @return ファイル状態リスト
	 */
	public TreeMap getFileStsList() {

		String setMode = "setMode";
		String sendRcvMode = ediInfo.getSearchInfo().getSendRcvMode();
		// The cached list is reused while the recorded mode equals the current one, so switching
		// between send and receive rebuilds it.
		if (ediInfo.get(setMode) != null && sendRcvMode.equals((String) ediInfo.get(setMode))) {
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "get file status."));
			}
			return (TreeMap) ediInfo.get("fileStsList");
		}

		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "create file list "));
		}

		TreeMap map = new TreeMap();
		String header = "";
		if (sendRcvMode.equals("H")) {
			header = "recv_sts_";
		} else {
			header = "send_sts_";
		}

		String code = "";
		String name = "";
		// The "recv_sts_list" or "send_sts_list" property gives the number of entries and must be
		// an integer, or NumberFormatException is thrown. Entries 1 to that count are read from
		// "<header>i.code" and "<header>i.name".
		int cnt = Integer.parseInt(this.messFileMng.getMessage(this.locale, header + "list"));

		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "file status list=" + cnt));
		}

		for (int i = 1; i <= cnt; i++) {
			code = header + i + ".code";
			name = header + i + ".name";

			// The key object holds the code and position i. TreeMap orders entries by
			// FileStsListInfo's own comparison, so that class must be Comparable or put throws
			// ClassCastException.
			FileStsListInfo info = new FileStsListInfo();
			info.setKey(this.messFileMng.getMessage(this.locale, code));
			info.setNo(i);
			if (info != null) {
				map.put(info, this.messFileMng.getMessage(this.locale, name));
			}
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, "code=" + code + ", name=" + name));
			}
		}

		// The mode is recorded together with the list so the check at the top can tell whether the
		// cache fits.
		ediInfo.put(setMode, sendRcvMode);
		ediInfo.put("fileStsList", map);

		return map;
	}

	/**
	 * 総ページ数取得.
	 * 
	 * @return 総ページ数
	 */
	public String getMaxPage() {

		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, processName, "total page="
							+ (String) ediInfo.get("maxPageNum")));
		}

		// Returns the stored string as is, or null if editResultData has not yet run in this
		// ediInfo.
		return (String) ediInfo.get("maxPageNum");

	}

	/**
	 * 業務名取得.
	 * 
	 * @return 業務名
	 */
	public String getGmSNm() {

		SearchInfo searchInfo = ediInfo.getSearchInfo();

		String name = null;
		// Without a business ID, folder mode "D" shows the recycle label and any other mode shows
		// the "all" label.
		if (searchInfo.getBusinessId() == null) {
			if (searchInfo.getFolderMode() != null && searchInfo.getFolderMode().equals("D")) {
				name = this.messCommon.getMessage(this.locale, "businesslist.recycle");
			} else {
				name = this.messCommon.getMessage(this.locale, "businesslist.all");
			}
		} else {
			String BUSILIST = "BusinessMap";
			// With a business ID, "BusinessMap" must be in ediInfo or a NullPointerException
			// follows. An ID missing from it, or mapped to a blank name, falls back to the "all"
			// label.
			TreeMap map = (TreeMap) ediInfo.get(BUSILIST);

			name = (String) map.get(searchInfo.getBusinessId());
			if (name == null || name.equals("")) {
				name = this.messCommon.getMessage(this.locale, "businesslist.all");
			}
		}
		// The chosen name is also stored as "gmNm" as well as returned.
		ediInfo.put("gmNm", name);
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, processName, "gmNm=" + (String) ediInfo.get("gmNm")));
		}

		return name;
	}

	/**
	 * カレンダーデータを取得.
	 * 
	 * @return カレンダーデータ
	 */
	public TreeMap getYearList() {

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);

		// The cache stays valid while the value under its greatest key equals the current year, so
		// it rebuilds once the year changes.
		if (ediInfo.get("yearList") != null) {
			TreeMap exMap = (TreeMap) ediInfo.get("yearList");
			String val = (String) exMap.get(exMap.lastKey());
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, processName, "val=" + val));
			}
			if (Integer.parseInt(val) == year) {
				if (LoggerManager.getTracer().isDebugEnabled()) {
					LoggerManager.getTracer().debug(
							LoggerManager.createMessage(logUserId, processName, "get calendar."));
				}
				return (TreeMap) ediInfo.get("yearList");
			}
		}

		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, processName, "create calendar."));

		TreeMap map = new TreeMap();
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, processName, "Current year=" + year));
		}

		// Four entries are built, from three years back through the current year. Key and value
		// are the same string, and four-digit keys sort lexically in numeric order.
		for (int i = (year - 3); i <= year; i++) {
			map.put(Integer.toString(i), Integer.toString(i));
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, processName, "i=" + i));
			}
		}

		ediInfo.put("yearList", map);
		return map;
	}

	/**
	 * 日付編集.
	 * 
	 * @param date 日付文字列(YYYYMMDDhhmmss)
	 * @return 編集後の日付文字列(YYYY/MM/DD hh:mm)
	 */
	public static String editDate(String date) {

		// Keeps the first 12 characters as yyyy/MM/dd HH:mm and drops any seconds. A non-empty
		// string shorter than 12 characters throws StringIndexOutOfBoundsException; null or empty
		// returns null.
		if (date != null && !date.equals("")) {

			StringBuffer buffer = new StringBuffer();
			buffer.append(date.substring(0, 4));
			buffer.append("/");
			buffer.append(date.substring(4, 6));
			buffer.append("/");
			buffer.append(date.substring(6, 8));
			buffer.append(" ");
			buffer.append(date.substring(8, 10));
			buffer.append(":");
			buffer.append(date.substring(10, 12));
			return buffer.toString();
		} else {
			return null;
		}
	}

	/**
	 * ファイルキー文字列を取得.
	 * 
	 * @param keyInfo ファイルキー情報
	 * @return ファイルキー文字列
	 */
	private String getFileKey(FileKey keyInfo) {

		// Joins unyo ID, registration date and load number with dots; a null part is written as
		// "null" by StringBuffer.append.
		StringBuffer sb = new StringBuffer();
		sb.append(keyInfo.getUnyoId());
		sb.append(".");
		sb.append(keyInfo.getRegYmd());
		sb.append(".");
		sb.append(keyInfo.getLoadNo());

		return sb.toString();
	}

	/**
	 * ファイルデータ取得.
	 * 
	 * @param url ファイルデータ取得サービスURL
	 * @param keyreq ファイル取得リクエスト
	 * @return ファイル
	 */
	public SendPhsFileResponseEx getFileData(String url, SendPhsFileRequest keyreq) throws Exception {
		try {
			SHStatusServiceStub stub 
					= new SHStatusServiceStub(url);
			
			/* 1時間 */
			long timeout = 3600000L;
			
			// The options are read, changed and set back on the client before the shared
			// connection manager is attached.
			Options uOpts = stub._getServiceClient().getOptions();
			uOpts.setTimeOutInMilliSeconds(timeout);
			uOpts.setProperty("SO_TIMEOUT", (int) timeout);
			uOpts.setProperty("CONNECTION_TIMEOUT", (int) timeout);
			stub._getServiceClient().setOptions(uOpts);			
			
			stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
					"MULTITHREAD_HTTP_CONNECTION_MANAGER"
					, ConnectionHelper.getConnectionManager());
			
			String sendRcvMode = ediInfo.getSearchInfo().getSendRcvMode();
			// The mode is only logged; the request sent is the same in send and receive modes.
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, processName, "sendRcvMode=" + sendRcvMode));
			
			// A reply of another type makes the cast throw ClassCastException, which is logged and
			// rethrown like any other failure.
			SendPhsFileResponseEx resp = (SendPhsFileResponseEx) stub.getSendFile(keyreq);
			
			return resp;
		} catch (Exception e) {
			String key = "URL=" + url;
			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, processName, Constants.TRACE_SERVICE_ERR + key));
			LoggerManager.getLogger().error(
					LoggerManager.createLogObject(
							"WEBXX001E"
							, logUserId
							, actionName
							, key), e);
			throw e;
		} finally {
			try{
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
			}catch (Exception e) {
				LoggerManager.getTracer().warn(
						LoggerManager.createMessage(logUserId, processName, "ConnectionManager close error. "), e);
			}
		}
	}

}
