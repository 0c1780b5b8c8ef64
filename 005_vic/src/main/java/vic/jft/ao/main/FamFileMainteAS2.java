/*
 * Maintains AS2 file settings records for a monitor request: it lists records by operation ID,
 * terminal ID and send/receive form, and reads, inserts, updates and deletes one record by
 * operation ID and terminal ID. It also checks inserts and updates for conflicting file names. The
 * constructor builds a table accessor and a view accessor on the inherited DB connection. Writes
 * and locked reads go through the table, while lookups and duplicate checks go through the view.
 * Every method reads its input from the inherited fmJftMonitorMsg, cast to the message type it
 * needs, and reports failure by setting result and error codes on that message.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileAs2View;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.info.FMonitorFileAs2Info;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.util.TraceLog;

/**
 * AS2 ファイル情報を参照・登録・変更・削除するクラス。<br/>
 */
public class FamFileMainteAS2 extends FamFileMainte {

	/**
	 * @param ao アクティベイタ
	 * @param msg メッセージ
	 */
	public FamFileMainteAS2(FaMoniAoBase ao, FmJftMonitorMsg msg) {
		// Java requires the super call first; createTableIdv then builds both accessors from
		// getDBConnection.
		super(ao, msg);
		// テーブル・ビューの生成
		createTableIdv();
	}

	/**
	 * Used for insert, the locked select by key, update and delete.
	 */
	private FdJFTFileAs2Table tableFileAS2;		// FdJFTFileAs2Table
	/**
	 * Used for the list cursor, the plain select by key and the duplicate-name queries.
	 */
	private FdJFTFileAs2View viewFileAS2;			// FdJFTFileAs2View

	/**
	 * FdJFTFileAs2Table および FdJFTFileAs2View を生成する。<br/>
	 */
	private void createTableIdv() {
		try {
			// If the table constructor throws, the view is never built; any failure is traced,
			// logged as JFTUX001E and passed to destroyAO.
			tableFileAS2 = new FdJFTFileAs2Table(getDBConnection());
			viewFileAS2 = new FdJFTFileAs2View(getDBConnection());
		} catch (Exception es) {
			TraceLog.println(TraceLog.FATAL, "Table create error. Detail:" + es.getMessage(), this);
			// ログ出力
			writeMULog("JFTUX001E", "", es);
			// アクセス不可
			destroyAO(es);
		}
	}

	// メッセージサービス要求

	/**
	 * 一覧の取得<br/>
	 */
	@Override
	public void selectList() {
		TraceLog.println(TraceLog.DEBUG_1, "selectList", this);

		FmFileListMsg msg = (FmFileListMsg) fmJftMonitorMsg;
		FMonitorRequestInfo reqInfo = msg.getMonitorRequestInfo();
		String unyoId = reqInfo.getUnyoId();
		String termId = reqInfo.getTermId();
		String flShPrt = reqInfo.getFlShPrt();
		// 最大読み込み件数
		int limit = reqInfo.getLimit();

		// Used only in log output.
		String key = KEY_UNYOID + unyoId
				   + KEY_TERMID + termId
				   + KEY_SHPRT + flShPrt
				   + DATAMAXCNT + limit;
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		Vector fileList = new Vector();
		// テーブル例外の場合は AO を破棄して再試行する
		while (true) {
			try {
				// ファイルの取得
				FdiFileStatusInfo fileStatusInfo = new FdiFileStatusInfo();
				fileStatusInfo.setUnyoId(unyoId);
				fileStatusInfo.setTermId(termId);
				fileStatusInfo.setFlShPrt(flShPrt);
				FMonitorFileAs2Info fileInfo;

				// ファイル情報（運用ＩＤ・端末ＩＤ・ファイル送受信形態）を取得する
				fileInfo = (FMonitorFileAs2Info) viewFileAS2.selectMonitorFileInfoByUnyoIdPlus(fileStatusInfo);
				// The view opens a cursor on the three keys and returns its first row; null is
				// reported as the informational RST_JFTUX003I.
				if (fileInfo == null) {
					// 該当するファイル情報が存在しない
					writeMDLog("JFTUX003I", key, tableFILE);
					msg.setError("RST_JFTUX003I");
				} else {
					try {
						// ファイル種別の値チェック用
						FdiInfoItems fileTypeItems = new FdiInfoItems(FdiFileAs2Info.FILETYPE);

						// 上限件数までファイル情報を取得する
						int i = 0;
						// i counts rows already added. With limit 3 and five matching rows, rows
						// one to three are added; on the fourth fetched row i is 3, so
						// RST_DATA_OVER is set and three rows are returned. A limit of 0 returns
						// an empty list with that code.
						while (fileInfo != null) {
							if (i >= limit) {
								// 検索ＭＡＸを行いました。以降レコードが存在します
								msg.setError("RST_DATA_OVER");
								break;
							}
							// A row whose file type is not a FILETYPE code aborts the whole list.
							// The catch below sets ERR_JFTUX004E, and no list is put on the
							// message.
							if (!fileTypeItems.isStringCode(fileInfo.getFileType())) {
								// 不正な値を使用しようとしたので例外
								throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileAs2Table", "FILETYPE"));
							}
							fileList.addElement(fileInfo);
							// 次のファイル情報を得る
							fileInfo = (FMonitorFileAs2Info) viewFileAS2.selectMonitorFileInfoNext();
							i++;
						}
						// Reached both when the cursor runs out and after the data-over break.
						msg.setMonitorFileInfo(fileList);
						return;

					} catch (OutOfRangeException ex) {
						// 不正な値を使用しようとしたので例外
						writeMULog("JFTUX004E", key, viewFileAS2);
						msg.setError("ERR_JFTUX004E");
					}
				}
				// Reached after the not-found and out-of-range cases, so neither sets a list.
				return;
			} catch (JFTTableException e) {
				writeMULog("JFTUX001E", key, e);
				destroyAO(e);
			}
		}
	}

	/**
	 * 個別ファイル情報の取得<br/>
	 */
	@Override
	public void selectIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);

		FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
		String key = KEY_UNYOID + msg.getUnyoId() + KEY_TERMID + msg.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		// Unlike selectList, a JFTTableException here is thrown to the caller, not retried.
		FdiViewFileAs2Info info = (FdiViewFileAs2Info) viewFileAS2.selectByPk(msg.getUnyoId(), msg.getTermId());
		if (info == null) {
			// 該当レコードは存在しませんでした
			writeMULog("JFTUX003W", key, viewFileAS2);
			// 存在しない
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
		} else {
			msg.setFileInfo(info);
		}
	}

	/**
	 * 個別ファイル情報の登録<br/>
	 */
	@Override
	public void insertIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);

		FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
		// 新しい情報（ビュー経由のAS2ファイル情報）
		FdiViewFileAs2Info newInfo = (FdiViewFileAs2Info) msg.getFileInfo();
		// The message's file info must be a view-typed AS2 info, or the cast fails. It is copied
		// by makeInfo and inserted, and an insert count of zero sets result false with
		// ERR_JFTUX011W.
		String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		// 新しい情報（テーブル経由のAS2ファイル情報）
		FdiFileAs2Info as2Info = makeInfo(newInfo);

		// レコードを登録する。登録件数が０の場合はエラー
		if (tableFileAS2.insert(as2Info) == 0) {
			// レコードの登録に失敗した
			writeMULog("JFTUX011W", key, tableFileAS2);
			// エラー
			msg.setResult(false);
			msg.setError("ERR_JFTUX011W");
		}
	}

	// ビュー経由の情報からテーブル経由のAS2ファイル情報を生成する
	private FdiFileAs2Info makeInfo(FdiViewFileAs2Info info) {
		// Copies fifteen fields one by one. View-only fields such as StrDrcKbn and ShFlKbn, which
		// the duplicate checks use, are not carried into the table record.
		FdiFileAs2Info as2Info = new FdiFileAs2Info();
		as2Info.setUnyoId(info.getUnyoId());
		as2Info.setTermId(info.getTermId());
		as2Info.setExeId(info.getExeId());
		as2Info.setFileType(info.getFileType());
		as2Info.setMediaType(info.getMediaType());
		as2Info.setAS2Cmp(info.getAS2Cmp());
		as2Info.setSubject(info.getSubject());
		as2Info.setFlNmPfx(info.getFlNmPfx());
		as2Info.setFlNmPtn(info.getFlNmPtn());
		as2Info.setFlNmExt(info.getFlNmExt());
		as2Info.setIdentifier(info.getIdentifier());
		as2Info.setMdnUnyoId(info.getMdnUnyoId());
		as2Info.setMsAplType(info.getMsAplType());
		as2Info.setMsAplName(info.getMsAplName());
		as2Info.setMsAplParam(info.getMsAplParam());
		return as2Info;
	}

	/**
	 * 個別ファイル情報の変更<br/>
	 */
	@Override
	public void updateIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);

		FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
		// 新しい情報（ビュー経由のAS2ファイル情報）
		FdiViewFileAs2Info newInfo = (FdiViewFileAs2Info) msg.getFileInfo();
		String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		// 排他ロックをかけながら変更前情報（テーブル経由のAS2ファイル情報）を取得する
		FdiFileAs2Info orgInfo = tableFileAS2.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());
		// The row is read with an exclusive lock. If no row exists, the update becomes
		// insertIndividual, which rereads the same message and reports its own failure code.
		if (orgInfo == null) {
			// 該当レコードは存在しませんでした。登録処理を行います。
			TraceLog.println(TraceLog.DEBUG_1, "With no applicable record", this);
			insertIndividual();
			return;
		}

		// 新しい情報（テーブル経由のAS2ファイル情報）
		FdiFileAs2Info as2Info = makeInfo(newInfo);

		// レコードを変更する。
		tableFileAS2.updateByPk4MM(as2Info);
	}

	/**
	 * 個別ファイル情報の削除<br/>
	 */
	@Override
	public void deleteIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);

		FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
		// No cast is needed, since only the two key fields are read.
		FdiFileInfo newInfo = msg.getFileInfo();
		String key = KEY_UNYOID + newInfo.getUnyoId() + KEY_TERMID + newInfo.getTermId();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		// 排他ロックをかけながら情報（テーブル経由のAS2ファイル情報）を取得する
		FdiFileAs2Info orgInfo = tableFileAS2.selectByPk4Update(newInfo.getUnyoId(), newInfo.getTermId());
		// A missing row sets result false with ERR_JFTUX003W. Otherwise the locked original
		// record, not the message copy, is passed to the delete.
		if (orgInfo == null) {
			// 該当レコードは存在しませんでした
			writeMULog("JFTUX003W", key, tableFileAS2);
			// 存在しない
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
			return;
		}

		// レコードを削除する。
		tableFileAS2.deleteByPk4MM(orgInfo);
	}

	// 一括判定

	/**
	 * 個別ファイル情報の登録に不備がないかを確認する。
	 */
	@Override
	public boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException {
		// The file-name check runs first, and its failure returns false at once. Otherwise the
		// result is that of the MDN check.
		TraceLog.println(TraceLog.DEBUG_1, "checkInsert: AS2", this);

		// ファイル名を確認する
		if (! isFileNameDupl()) {
			return false;
		}

		// ＭＤＮ＋運用コードを確認する
		return isMdnUnyoIdDupl();
	}

	// ファイル名を確認する
	private boolean isFileNameDupl() throws JFTTableException {
		// ret is true when the view finds no conflicting record for the chosen key set.
		boolean ret;
		FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
		// 新しい情報（ビュー経由のAS2ファイル情報）
		FdiViewFileAs2Info newInfo = (FdiViewFileAs2Info) msg.getFileInfo();

		// For direction C, a conflict-free result needs ShFlKbn H and no record with the same
		// name. Any other ShFlKbn fails without a query because of the short-circuit.
		if ("C".equals(newInfo.getStrDrcKbn())) {
			if (("H".equals(newInfo.getShFlKbn()))
				&& viewFileAS2.isEmptyByName(newInfo)) {
				// 運用ＩＤ＋端末ＩＤ＋ファイル名称で重複がない
				ret = true;
			} else {
				// 重複のため実行不可とする
				ret = false;
			}
		} else {
			// A null or empty extension checks by prefix alone, and any other value by prefix plus
			// extension.
			String flNmExt = newInfo.getFlNmExt();
			if (flNmExt == null || flNmExt.length() == 0) {
				// 拡張子なし：プレフィックスで重複チェック
				if (viewFileAS2.isEmptyByNamePfx(newInfo)) {
					ret = true;
				} else {
					// 重複のため実行不可とする
					ret = false;
				}
			} else {
				// 拡張子あり：プレフィックス＋拡張子で重複チェック
				if (viewFileAS2.isEmptyByNamePfxPlus(newInfo)) {
					ret = true;
				} else {
					// 重複のため実行不可とする
					ret = false;
				}
			}
		}

		if (ret) {
			return true;
		}

		// Built only on failure, so the log shows every field that can take part in the match. The
		// error code is set without the ERR_ prefix.
		String key = KEY_UNYOID + newInfo.getUnyoId()
				   + KEY_TERMID + newInfo.getTermId()
				   + KEY_DRCKBN + newInfo.getStrDrcKbn()
				   + KEY_SHKBN + newInfo.getShFlKbn()
				   + KEY_IDENTIFY + newInfo.getIdentifier()
				   + KEY_FLNMPTN + newInfo.getFlNmPfx()
				   + KEY_FLNMEXT + newInfo.getFlNmExt();
		// 同じキーは存在しないように設定してください。
		writeMULog("JFTUM821W", key, viewFileAS2);
		// 存在しないことのチェックのため存在した不正
		msg.setResult(false);
		msg.setError("JFTUM821W");
		return false;
	}

	// ＭＤＮ＋運用コードを確認する（結果に関わらず処理は続行する）
	private boolean isMdnUnyoIdDupl() throws JFTTableException {
		// Runs its check only when the MDN operation ID is non-empty.
		FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
		// 新しい情報（ビュー経由のAS2ファイル情報）
		FdiViewFileAs2Info newInfo = (FdiViewFileAs2Info) msg.getFileInfo();

		// ＭＤＮ運用ＩＤ
		if (newInfo.getMdnUnyoId() != null && newInfo.getMdnUnyoId().length() != 0) {
			// 運用コードが入っている場合に限りチェックする
			if (viewFileAS2.isEmptyByMdnUnyoId(newInfo)) {
				// The warning JFTUM822W is set when the view query returns true, but result is
				// left unchanged.
				String key = KEY_MDNUNYOID + newInfo.getMdnUnyoId()
						   + KEY_TERMID + newInfo.getTermId();
				writeMULog("JFTUM822W", key, viewFileAS2);
				msg.setError("JFTUM822W");
			}
		}

		// Always true, so this check never blocks an insert or update.
		return true;
	}

	/**
	 * 個別ファイル情報の変更に不備がないかを確認する。
	 */
	@Override
	public boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo) throws JFTTableException {
		// The row is locked by key before checking. With no existing row, the name checks are
		// skipped and true is returned.
		TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: AS2", this);

		FmFileMainteMsg msg = (FmFileMainteMsg) fmJftMonitorMsg;
		// 新しい情報（ビュー経由のAS2ファイル情報）
		FdiViewFileAs2Info newAs2Info = (FdiViewFileAs2Info) msg.getFileInfo();

		// 排他ロックをかけながら情報（テーブル経由のAS2ファイル情報）を取得する
		FdiFileAs2Info orgAs2Info = tableFileAS2.selectByPk4Update(newAs2Info.getUnyoId(), newAs2Info.getTermId());
		if (orgAs2Info == null) {
			// 該当レコードは存在しませんでした。
			TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: With no applicable record.", this);
			// 変更時のチェック処理はしない
			return true;
		}

		// ファイル名を確認する
		if (! isFileNameDupl()) {
			// After a name conflict the MDN check is skipped, so only JFTUM821W is on the message.
			return false;
		}

		// ＭＤＮ＋運用コードを確認する
		return isMdnUnyoIdDupl();
	}

	/**
	 * 個別ファイル情報の削除に不備がないかを確認する。
	 */
	@Override
	public boolean checkDelete(FdiFileInfo newInfo) throws JFTTableException {
		// Returns true without any lookup, so every delete passes this check.
		TraceLog.println(TraceLog.DEBUG_1, "checkDelete: AS2", this);

		// 確認は行わない
		return true;
	}
}
