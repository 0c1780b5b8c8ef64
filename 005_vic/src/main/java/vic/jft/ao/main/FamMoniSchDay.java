/*
 * Serves the monitor's list, insert, update and delete requests for daily and monthly suppression
 * schedule records. Each public method takes the request message from the base class and stores it
 * back with setMoniMsg when done. The constructor registers five tables and a file-management
 * helper, which the methods share. selectList looks up short names for the terminal, operation ID
 * or business group, depending on the suppression category, then reads schedule rows one by one up
 * to a limit. The three update methods build a log key, open a transaction, check the input by
 * category, then commit if the message result is still true and roll back otherwise.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniSchAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTDaySchTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmDaySchListMsg;
import vic.jft.message.FmDaySchMainteMsg;
import vic.jft.monitor.info.FMonitorDaySchInfo;
import vic.jft.monitor.info.FMonitorDaySchRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * A table failure inside a request loop is logged and passed to destroyAO. If destroyAO returns,
 * the loop tries the whole step again.
 */
public class FamMoniSchDay
			extends FamMoniMainBase {

	/*
	 * Table
	 */
	private FdJFTDaySchTable tableDAYSCH;
	/**
	 * Set once in aoMainInit and shared by all request methods. selectList relies on tableDAYSCH
	 * keeping its cursor between the first-row and next-row calls.
	 */
	private FdJFTTermTable		 tableTERM;
	private FdJFTNameTable		 tableNAME;
	private FdJFTBusinessTable tableBUSINESS;
	private FdJFTFileTable		 tableFILE;

	/*
	 * Support
	 */	
	private FamSupportFileMng	supportFILEMNG;

	/**
	 * aoMainInit runs right after the super call, so the tables are ready before any request
	 * method is called.
	 */
	public FamMoniSchDay(FaMoniSchAo faMoniSchAo) {
		super(faMoniSchAo);
		aoMainInit();
	}

	/**
	 * The table mask is set before createTable runs. Each getTable call below fetches its table by
	 * the same flag that was put into the mask.
	 */
	private void aoMainInit() {

		/*
		 * Tableのセット
		 */
		long tMask = FaAOBase.DB_DAYSCH;
		// The flags are combined with bitwise OR, so each table's bit is set in the one mask.
		tMask |= FaAOBase.DB_TERM;
		tMask |= FaAOBase.DB_NAME;
		tMask |= FaAOBase.DB_BUSINESS;
		tMask |= FaAOBase.DB_FILE;
		setTableMask(tMask);

		/*
		 * Tableの生成
		 */
		createTable();
		// Each handle is cast to its concrete table type. The request methods call the
		// table-specific queries on these handles.
		tableDAYSCH =	 (FdJFTDaySchTable)	 getTable(FaAOBase.DB_DAYSCH);
		tableTERM		= (FdJFTTermTable)		 getTable(FaAOBase.DB_TERM);
		tableNAME		= (FdJFTNameTable)		 getTable(FaAOBase.DB_NAME);
		tableBUSINESS = (FdJFTBusinessTable) getTable(FaAOBase.DB_BUSINESS);
		tableFILE			= (FdJFTFileTable)		 getTable(FaAOBase.DB_FILE);

		/*
		 * for mng
		 */
		tMask = 6L;
		// The helper gets its own mask, separate from this class's table mask. checkFileInfo reads
		// the helper's infoFILE field after calling load.
		supportFILEMNG = new FamSupportFileMng((FaAOBase) getAO(), tMask);

	}


	/**
	 *
	 * <p>overview		日次,月次抑止定義情報表示／編集の示されているレコードリストを取得する。</p>
	 * <p>detail			(1) 筐体端末コードが入力（NOT NULL）の場合、JFTTERMからオブジェクトを取得する。<br>
	 *								  該当するレコードが存在しない場合、ワーニングログを出力し、処理を続行する。</p>
	 * 
	 */
	public void selectList() {

		/*
		 * 共通変数
		 */
		FmDaySchListMsg 				msg;					// メッセージ
		Vector									daySchList;		// 日次,月次抑止定義情報
		FdiDaySchInfo						daySchInfo;		// 日次,月次抑止定義情報
		FMonitorDaySchRequestInfo reqInfo;			// 抑止スケジュール画面入力情報（MM版）
		Vector									nameList;			// 共通定義情報
		Vector									termList;			// 端末ステータス情報
		Vector									busiList;			// 業務グルーピング情報
		FdiNameInfo							nameInfo;			// 共通定義情報
		FdiTermStatusInfo				termInfo;			// 端末ステータス情報
		FdiBusiStatusInfo				busiInfo;			// 業務グルーピング情報

		String sNm;														// unyoSnm用略称名
		String termSNm;												// TermSNm用略称名
		String gmSNm;													// gmSNm用略称名
		String k;															// ログ文字連結用
		String unyoId;												// 運用ID
		String termId;												// 筐体端末コード
		String gmId;													// グループ業務ID
		String schKbn;												// 抑止区分
		String fromKidouDate;									// 開始起動日
		String toKidouDate;										// 終了起動日
		int		 limit;														// 最大取得件数

		/*
		 * Msgオブジェクトの取得
		 */
		msg = (FmDaySchListMsg)getMoniMsg();
		// These names stay null when a single lookup finds no record. Every returned row then
		// carries a null short name.
		sNm				= null;
		termSNm		= null;
		gmSNm			= null;

		/*
		 * キー情報の取得
		 */
		reqInfo 		 = msg.getMonitorDaySchRequestInfo();
		// A null termId, unyoId or gmId means no filter was entered. The lookups below then load
		// the whole table instead of one record.
		unyoId			 = reqInfo.getUnyoId();
		termId			 = reqInfo.getTermId();
		gmId				 = reqInfo.getGmId();
		schKbn			 = reqInfo.getSchKbn();
		fromKidouDate	 = reqInfo.getFromKidouDate();
		toKidouDate		 = reqInfo.getToKidouDate();
		limit				 = reqInfo.getLimit();

		/*
		 * ログキーを生成する
		 */
		reqInfo.onCheck();					// 名称に変換
		// The category is turned into a display name through the FdiDaySchInfo resource, between
		// onCheck and offCheck, to start the log key.
		FrRes frD = FrRes.get("db.info.FdiDaySchInfo");
		k = KEY_SCHKBN + frD.getValue(reqInfo.getSchKbnByName());
		reqInfo.offCheck();

		// The key suffix depends on the category. For example, category "3" with terminal T1 gives
		// KEY_SCHKBN, then the name, then KEY_TERMID and T1. Categories 1 and 2 also add the
		// operation ID, 5 to 8 add only the group business ID, and any other value adds nothing.
		if (schKbn.equals("1") || schKbn.equals("2")) {
			/* TID、運用ID */
			k = k.concat(KEY_TERMID + termId + KEY_UNYOID + unyoId);
		} else if (schKbn.equals("3") || schKbn.equals("4")) {
			/* TID */
			k = k.concat(KEY_TERMID + termId);
		} else if (schKbn.equals("5") || schKbn.equals("6") || schKbn.equals("8") || schKbn.equals("7")) {
			/* グループ業務ID */
			k = k.concat(KEY_GMID + gmId);
		}

		// Every key ends with the date range, joined by "-", and the row limit.
		k = k.concat(KEY_FROMDATE + fromKidouDate +"-"+toKidouDate +
								 DATAMAXCNT + limit);

		// The three lookup lists stay null unless their branch loads them. The getXxxSNm helpers
		// treat a null list as no match.
		daySchList = new Vector();
		nameList	 = null;
		termList	 = null;
		busiList	 = null;

		// The loop repeats only after a caught JFTTableException when destroyAO returns. Every
		// other path leaves through the break after the query.
		while (true) {
			try {

				/*
				 * (1) 筐体端末コードが入力（NOT NULL）の場合、JFTTERMからオブジェクトを取得する。
				 * 			該当するレコードが存在しない場合、ワーニングログを出力し、処理を続行する。
				 */
				if (schKbn.equals("1") || schKbn.equals("2") || schKbn.equals("3") || schKbn.equals("4")) {
					/*
					 * 筐体端末コードが入力されなかった場合は全データ、
					 * 入力された場合は該当する端末ステータス情報を取得する。
					 */
					if (termId == null) {
				 		// The whole terminal list is kept so that each row's terminal name can be
				 		// found later through getTermSNm.
				 		termList = tableTERM.selectFdiTermStatusInfoAll();
					} else {
						// A missing terminal is only logged with JFTUX003I. The query still runs,
						// and each row gets a null terminal name.
						termInfo = tableTERM.selectFdiTermStatusInfoByPk(termId);
						if (termInfo == null) {
							/*
							 * 該当するレコードが存在しない場合、ワーニングログを出力し、処理を続行する。
							 */
							writeMDLog("JFTUX003I", k, tableTERM);			
						} else {
							termSNm = termInfo.getTermSNm();
						}
					}

					/*
					 * 運用IDが入力されなかった場合は、CMNテーブルから全データの取得を行う。
					 */
					if (schKbn.equals("1") || schKbn.equals("2")) {
						// Only categories 1 and 2 need operation ID names, taken from the name
						// table entries of kind "1".
						if ( unyoId == null) {
							/*
							 * CMNテーブルから「CMN共通定義情報」情報の
							 * 全データの取得を行う
							 */
							nameList = tableNAME.selectAllByNameKbn("1");
						} else {
							/*
							 * 運用IDが入力された場合は、CMNテーブルから該当するデータを取得する。
							 */
							nameInfo = tableNAME.selectByPk("1", unyoId);
							if (nameInfo == null) {
								/*
								 * 該当するレコードが存在しない場合、ワーニングログを出力し、処理を続行する。
								 */
								writeMDLog("JFTUX003I", k, tableNAME);			
							} else {
								sNm = nameInfo.getSNm();
							}
						}
					}

				} else if (schKbn.equals("5") || schKbn.equals("6") || schKbn.equals("8") || schKbn.equals("7")) {
					/*
					 * グループ業務IDが入力されなかった場合は、「業務グルーピング」テーブルから全データを取得する。
					 */
					if (gmId == null) {
						// The whole business-group list is kept so that each row can be matched
						// later through getGmSNm.
						busiList = tableBUSINESS.selectFdiBusiStatusInfoAll();			
					} else {
						busiInfo = tableBUSINESS.selectFdiBusiStatusInfoByPk(gmId);
						if (busiInfo == null) {
							/*
							 * 該当するレコードが存在しない場合、ワーニングログを出力し、処理を続行する。
							 */
							writeMDLog("JFTUX003I", k, tableBUSINESS);			
						} else {
							gmSNm = busiInfo.getGmSNm();
						}
					}
				}

				/*
				 * (2) 「日次、月次抑止定義情報」から入力した抑止区分での先頭の
				 * 			日次、月次抑止定義情報を取得する。取得できない場合、
				 * 			ワーニングログを出力し、
				 * 			MMへ画面エラーI/F（照会系）を返却する。
				 */
				daySchInfo = new FdiDaySchInfo();
				// The ID filters are passed on as entered, including nulls, together with the
				// category and date range below.
				daySchInfo.setUnyoId(unyoId);
				daySchInfo.setTermId(termId);
				daySchInfo.setGmId(gmId);
				daySchInfo.setSchKbn(schKbn);
				// This opens the first matching row. selectTopNextBySchKbnPlus then continues from
				// the same table object, so the two calls must stay in this order.
				FMonitorDaySchInfo moniInfo =
						(FMonitorDaySchInfo)tableDAYSCH.selectTopBySchKbnPlus(
																							daySchInfo,
																							fromKidouDate,
																							toKidouDate);

				if (moniInfo != null) {
					int i = 0;
					while (moniInfo != null) {

						// The limit is checked before a row is added. With limit 2 and three rows,
						// rows 0 and 1 are added; at i=2 RST_DATA_OVER is set and the loop ends,
						// and the two rows are still returned. With limit 0, the first row
						// triggers the error and the list is empty.
						if (i >= limit) {
							msg.setError("RST_DATA_OVER");
							break;
						}
						if (schKbn.equals("1") || schKbn.equals("2") || schKbn.equals("3") || schKbn.equals("4")) {
							/*
							 * 筐体端末コードが入力されなかった場合は、端末ステータス情報リストから
							 * 対応する筐体端末詳細名を設定する。
							 */
							if (termId == null) {
								// Each row's terminal ID is looked up in the full list. A miss
								// logs and leaves the name null, and the loop goes on.
								moniInfo.setTermSNm(getTermSNm(termList, moniInfo.getTermId(), k));
							} else {
								/*
								 * 取得済みの筐体端末詳細名を設定する。
								 */
								moniInfo.setTermSNm(termSNm);
							}

							if (schKbn.equals("1") || schKbn.equals("2")) {
								/*
								 * 運用IDが入力されなかった場合は、CMNテーブルから取得した
								 * 共通定義情報リストから対応する運用ID詳細を設定する。
								 * 取得できない場合は、ワーニングログを出力し、
								 * 「運用IDの詳細」に「NULL」を設定し、処理を続行する。
								 */
								if (unyoId == null) {
									moniInfo.setUnyoSNm(getUnyoSNm(nameList, moniInfo.getUnyoId(), k));
								} else {
									/*
									 * 「CMN共通定義情報」から対応する運用ID詳細を設定する。
									 */
									moniInfo.setUnyoSNm(sNm);
								}
							}					
						} else if (schKbn.equals("5") || schKbn.equals("6") || schKbn.equals("8") || schKbn.equals("7")) {
							/*
							 * グループ業務IDが入力されなかった場合は、業務グルーピング情報リストから
							 * 対応するグループ業務詳細名を設定する。
							 */
							if (gmId == null) {
								moniInfo.setGmSNm(getGmSNm(busiList, moniInfo.getGmId(), k));
							} else {
								/*
								 * 「業務グルーピング」テーブルから取得したグループ業務詳細名を設定する。
								 */
								moniInfo.setGmSNm(gmSNm);
							}
						}
						// A row is added only after its short names are set. The limit check above
						// caps the list at limit entries.
						daySchList.addElement(moniInfo);

						/*
						 * (3) 次のレコードを取得する。次レコードが存在しない場合は処理終了する。
						 */
						moniInfo = (FMonitorDaySchInfo)tableDAYSCH.selectTopNextBySchKbnPlus();
						// The counter counts rows already added, which the limit check at the top
						// of the loop compares against.
						i++;
					}
					// The list is attached even when the limit was hit, so the caller gets both
					// the rows and RST_DATA_OVER.
					msg.setMonitorDaySchInfo(daySchList);

				} else {
					/*
					 * ワーニングログを出力し、
					 * MMへ画面エラーI/F（照会系）を返却する。
					 */
					writeMDLog("JFTUX003I", k, tableDAYSCH);
					// Reached only when not even a first row matched. In that case no list is
					// attached.
					msg.setError("RST_JFTUX003I");
				}
				break;

			} catch (JFTTableException e) {
				// If destroyAO returns, the name lookups and the query run again from the start.
				writeMULog("JFTUX001E", k, e);				// TBL障害
				destroyAO(e);
			}
		} // while

		/*
		 * メッセージを設定する。
		 */
		setMoniMsg(msg);
	}

	/**
	 *
	 * 運用ID名称
	 * CMN共通定義情報を取る。
	 * @param Vector   nameList 	CMN共通定義情報リスト
	 * @param String   unyoId  		運用ID
	 * @return 運用ID詳細
	 */
	private String getUnyoSNm(Vector nameList, String unyoId, String k) {
		// Searches the list in order and returns the short name of the first entry whose id equals
		// unyoId. A null unyoId returns null with no log. A null list or no match logs JFTUX003I
		// with the key, the table name and the ID, then returns null.
		String buf;
		FdiNameInfo info;
		if (unyoId == null) {
			return null;
		}
		if (nameList != null) {
			for (int i = 0; i < nameList.size(); i++) {
				info = (FdiNameInfo)nameList.elementAt(i);
				buf = info.getId();
				if (unyoId.equals(buf)) {
					return info.getSNm();
				}
			}
		}
		// 運用IDは定義されていません。ログを出力する。
		writeMDLog("JFTUX003I", k + " JFTNAME ID=" + unyoId, (Exception)null);

		return null;
	}

	/**
	 *
	 * 筐体端末名称
	 * 端末ステータス情報を取る。
	 * @param Vector   termList 端末ステータス情報リスト
	 * @param String   termId   筐体端末コード
	 * @return 筐体端末詳細名
	 */
	private String getTermSNm(Vector termList, String termId, String k) {
		// Works like getUnyoSNm but matches on terminal ID. A miss logs the key followed by
		// KEY_TERMID and the ID.
		String buf;
		FdiTermStatusInfo info;

		if (termId == null) {
			return null;
		}
		if (termList != null) {
			for (int i = 0; i < termList.size(); i++) {
				info = (FdiTermStatusInfo)termList.elementAt(i);
				buf = info.getTermId();
				if (termId.equals(buf)) {
					return info.getTermSNm();
				}
			}
		}
		// TIDと一致する筐体端末の端末状態情報は存在しない。ログを出力する。
		writeMDLog("JFTUX003I", k + KEY_TERMID + termId, (Exception)null);
	
		return null;
	}

	/**
	 *
	 * グループ業務名称
	 * @param Vector   busiList 業務グルーピング情報
	 * @param String   gmId     グループ業務ID
	 * @return グループ業務詳細
	 */
	private String getGmSNm(Vector busiList, String gmId, String k) {
		// Works like getUnyoSNm but matches on group business ID. A miss logs the key followed by
		// JFTBUSINESS, KEY_GMID and the ID.
		String buf;
		FdiBusiStatusInfo info;

		if (gmId == null) {
			return null;
		}
		if (busiList != null) {
			for (int i = 0; i < busiList.size(); i++) {
				info = (FdiBusiStatusInfo)busiList.elementAt(i);
				buf = info.getGmId();
				if (gmId.equals(buf)) {
					return info.getGmSNm();
				}
			}
		}
		// 業務IDと一致する業務グルーピングは存在しない。ログを出力する。
		writeMDLog("JFTUX003I", k + " JFTBUSINESS" + KEY_GMID + gmId, (Exception)null);

		return null;
	}

	/**
	 *
	 * <p>overview	日次,月次抑止定義情報の新規追加</p>
	 * <p>detail		抑止区分に応じて入力情報をチェックし、問題がなければ<br>
	 * 	日次,月次抑止定義テーブルに追加する。<br>
	 * 	テーブル障害の場合はロールバックしてリトライする。<br>
	 * 	結果が正常の場合はコミットし、それ以外の場合はロールバックする。</p>
	 */
	public void insertRecord() {

		// On failure, msg carries both the result flag and the error code. The flag alone decides
		// commit or rollback at the end.
		FmDaySchMainteMsg msg;  			// メッセージ
		FdiDaySchInfo 		newInfo;		// 日次,月次抑止定義情報

		String k;								// ログ文字連結用

		msg 		= (FmDaySchMainteMsg)getMoniMsg();		// Msgオブジェクトの取得
		newInfo = msg.getDaySchInfo();								

		/*
		 * ログキーを生成する
		 */
		newInfo.onCheck();							// 名称に変換
		FrRes frD = FrRes.get("db.info.FdiDaySchInfo");
		// This log key is built the same way as in selectList, but from the record sent in the
		// message.
		k = KEY_SCHKBN + frD.getValue(newInfo.getSchKbnByName());
		newInfo.offCheck();

		if (newInfo.getSchKbn().equals("1") || newInfo.getSchKbn().equals("2")) {
			/* TID、運用ID */
			k = k.concat(KEY_TERMID + newInfo.getTermId() + KEY_UNYOID + newInfo.getUnyoId());
		} else if (newInfo.getSchKbn().equals("3") || newInfo.getSchKbn().equals("4")) {
			/* TID */
			k = k.concat(KEY_TERMID + newInfo.getTermId());
		} else if (newInfo.getSchKbn().equals("5") || newInfo.getSchKbn().equals("6") || newInfo.getSchKbn().equals("8") || newInfo.getSchKbn().equals("7")) {
			/* グループ業務ID */
			k = k.concat(KEY_GMID + newInfo.getGmId());
		}

		// The transaction starts once, before the loop. Every exit from the loop reaches the
		// commit or rollback below.
		begin(); // transaction開始

		while (true) {
			try {
				// Each check sets result false and an error code before returning false. The break
				// then skips the insert, and rollback follows.
				if (newInfo.getSchKbn().equals("1") || newInfo.getSchKbn().equals("2")) {

					/*
					 * 運用ID&筐体端末コードの電文情報を取得し、
					 * 共通電文区分（SHFLKBN）と共通電文方向区分（STRDRCKBN）をチェックする。
					 * 不正が見つかった場合、ワーニングログを出力し、画面エラーを返却する。
					 */
					if (!checkFileInfo(newInfo.getUnyoId(), newInfo.getTermId(), newInfo.getSchKbn(), k, msg)) {
						break;
					}
				} else if (newInfo.getSchKbn().equals("3") || newInfo.getSchKbn().equals("4")) {

					/*
					 * 筐体端末コードに該当するレコードが存在しない場合、
					 * ワーニングログを出力し、画面エラーを返却する。
					 */
					if (tableTERM.isEmptyByPk(newInfo.getTermId())) {
						// isEmptyByPk true means no terminal row exists for this ID, so the insert
						// is refused.
						writeMULog("JFTUX014W", k, tableTERM);
						msg.setResult(false);
						msg.setError("ERR_JFTUX014W" );
						break;
					}
				} else if (newInfo.getSchKbn().equals("5") ||	newInfo.getSchKbn().equals("6")
										|| newInfo.getSchKbn().equals("8") || newInfo.getSchKbn().equals("7")) {

					/*
					 * グループ業務IDに該当する業務グルーピング情報をチェックする。
					 */
					if (!checkBusiInfo(newInfo.getGmId(), newInfo.getSchKbn(), k, msg)) {
						break;
					} 
				}
				/*
				 * 日次月次抑止テーブルに追加する。
				 */
				newInfo = makeInsertInfo(newInfo);
				// A return of 0 is reported as ERR_SEQNO_OVER. The result becomes false, so the
				// transaction is rolled back.
				if (tableDAYSCH.insert(newInfo) == 0) {
					writeMULog("JFTUX011W", k, tableDAYSCH);
					msg.setResult(false);
					msg.setError("ERR_SEQNO_OVER" );
				}
				break;
			} catch (JFTTableException e) {
				writeMULog("JFTUX001E", k, e);				// TBL障害
				// The rollback undoes any partial work before destroyAO. If destroyAO returns, the
				// checks and the insert are tried again.
				rollback(); destroyAO(e);
			}
		} // while

		// Only a result that stayed true through every check and the insert leads to a commit.
		if (msg.getResult()) {
			commit();
		} else {
			rollback();
		}
		setMoniMsg(msg);
	}

	/**
	 *
	 * @param unyoId 					運用ID
	 * @param termId 					筐体端末コード
	 * @param schKbn 					抑止区分
	 * @param k							ログキー文字
	 * @param msg 						メッセージ
	 * @return 								false 不正
	 *										true  正常
	 * @throws JFTTableException 
	 */
	private boolean checkFileInfo(String unyoId, String termId, String schKbn, String k, FmDaySchMainteMsg msg) throws JFTTableException {
		// The helper loads the message record for this terminal and operation ID. It is given both
		// TERM and FILE flags, and the record is read from supportFILEMNG.infoFILE.
		FdiFileInfo fileInfo;
		String shFlKbn;
		String strDrcKbn;
		String msgText = null;
		try {
			supportFILEMNG.load(termId, unyoId, null, FaAOBase.DB_TERM | FaAOBase.DB_FILE);
		} catch(JFTAOMainException e) {
			// A failed load is a check failure, reported as JFTUX013W, not a table failure. It
			// returns false without throwing.
			writeMULog("JFTUX013W", k, e);				// JFTの電文情報が取得できない。			
			msg.setResult(false);
			msg.setError("ERR_JFTUX013W" );
			return false;
		}
		fileInfo 		= supportFILEMNG.infoFILE;
		// Both codes pass through FSystemUtil.convEmp before the equals tests below.
		shFlKbn  		= FSystemUtil.convEmp(fileInfo.getShFlKbn());
		strDrcKbn 	= FSystemUtil.convEmp(fileInfo.getStrDrcKbn());
		// Category 1 needs message kind "S" and direction "C". Category 2 needs only kind "H". Any
		// other pair builds display-name text for the warning.
		if (schKbn.equals("1")) {
			if (shFlKbn.equals("S")
						&& strDrcKbn.equals("C")){
				return true;
			}
			fileInfo.onCheck();											// 名称に変換
			FrRes frF = FrRes.get("db.info.FdiFileInfo");
			msgText = KEY_SHKBN + FSystemUtil.convEmp(frF.getValue(fileInfo.getShFlKbnByName()))
							+ KEY_DRCKBN + FSystemUtil.convEmp(frF.getValue(fileInfo.getStrDrcKbnByName()));
			fileInfo.offCheck();
		} else if(schKbn.equals("2")) {
			if (shFlKbn.equals("H")){
				return true;
			}
			fileInfo.onCheck();											// 名称に変換
			FrRes frF = FrRes.get("db.info.FdiFileInfo");
			msgText = KEY_SHKBN + FSystemUtil.convEmp(frF.getValue(fileInfo.getShFlKbnByName()));
			fileInfo.offCheck();
		}
		// Reached on a failed combination. A category other than 1 or 2 would log a null msgText
		// here and return false.
		writeMULog("JFTUS303W", k + "," +msgText, (Exception)null);
		msg.setResult(false);
		msg.setError("ERR_JFTUS303W" );
		return false;
	}

	private boolean checkBusiInfo(String gmId, String schKbn, String k, FmDaySchMainteMsg msg) throws JFTTableException {
		// A missing group record returns false with JFTUS302W. For category 7, the record must
		// have ShGmKbn "S" and SmKbn "1". On a mismatch, JFTUS308W is logged and result set false,
		// but true is returned, so the caller goes on to the table write. Other categories pass
		// whenever the record exists.
		FdiBusinessInfo busiInfo;										// JFT業務グルーピング情報
		if ((busiInfo = tableBUSINESS.selectByPk(gmId)) == null) {
					writeMULog("JFTUS302W", k, tableBUSINESS); 			// 存在しません
					msg.setResult(false);
					msg.setError("ERR_JFTUS302W" );
					return false;
		} else {
			if(schKbn.equals("7")) {
				if (busiInfo.getShGmKbn().equals("S")
						&& busiInfo.getSmKbn().equals("1")) {
					return true;
				}
				// 組み合わせ不正の場合もエラーを設定した上でtrueを返す
				busiInfo.onCheck();											// 名称に変換
				FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
				writeMULog("JFTUS308W", k + "," +FSystemUtil.convEmp(frB.getValue(busiInfo.getShGmKbnByName()))  + "," +
							FSystemUtil.convEmp(frB.getValue(busiInfo.getSmKbnByName())) , (Exception)null);
				busiInfo.offCheck();
				msg.setResult(false);
				msg.setError("ERR_JFTUS308W" );
				return true;
			}
		}
		return true;
	}

	/**
	 *
	 * <p>overview	日次,月次抑止定義情報の更新</p>
	 * <p>detail		(1)シーケンス番号に該当するレコードを排他制御付きで取得する。<br>
	 * 取得できない場合、または処理ステータスが3の場合は、ワーニングログを出力し、画面にエラーを返却する。<br>
	 * (2)抑止区分に応じて入力情報をチェックする。<br>
	 * (3)日次,月次抑止定義を更新する。<br>
	 * 排他エラー（CounterCheckException）の場合はワーニングログを出力し、画面にエラーを返却する。<br>
	 * それ以外のテーブル障害の場合はロールバックしてリトライする。<br>
	 * 結果が正常の場合はコミットし、それ以外の場合はロールバックする。</p>
	 */
	public void updateRecord() {

		/*
		 * 共通変数
		 */
		FmDaySchMainteMsg msg;					// メッセージ
		// newInfo is the edited record from the request. orgInfo is the stored row read under
		// lock.
		FdiDaySchInfo 		newInfo;			// 日次,月次抑止定義情報
		FdiDaySchInfo 		orgInfo;			// 日次,月次抑止定義情報

		String k;									// ログ文字連結用

		/*
		 * Msgオブジェクトの取得
		 */
		msg = (FmDaySchMainteMsg)getMoniMsg();
		newInfo = msg.getDaySchInfo();
		/*
		 * ログキーを生成する
		 */
		newInfo.onCheck();							// 名称に変換
		FrRes frD = FrRes.get("db.info.FdiDaySchInfo");
		k = KEY_SCHKBN + frD.getValue(newInfo.getSchKbnByName());
		newInfo.offCheck();

		if (newInfo.getSchKbn().equals("1") || newInfo.getSchKbn().equals("2")) {
			/* TID、運用ID */
			k = k.concat(KEY_TERMID + newInfo.getTermId() + KEY_UNYOID + newInfo.getUnyoId());
		} else if (newInfo.getSchKbn().equals("3") || newInfo.getSchKbn().equals("4")) {
			/* TID */
			k = k.concat(KEY_TERMID + newInfo.getTermId());
		} else if (newInfo.getSchKbn().equals("5") || newInfo.getSchKbn().equals("6") || newInfo.getSchKbn().equals("8") || newInfo.getSchKbn().equals("7")) {
			/* グループ業務ID */
			k = k.concat(KEY_GMID + newInfo.getGmId());
		}
		
		begin(); // transaction開始

		while (true) {
			try {
				/*
				 * マスタテーブルから引数のシーケンス番号に該当するレコードを
				 * 排他制御付きで1レコード取得する。
				 */
				orgInfo = tableDAYSCH.selectByPk4Update(newInfo.getSeqNo());
				if (orgInfo == null) {
					/*
					 * 取得できない場合、ワーニングログを出力し、画
					 * 面にエラーを返却して処理を終了する。
					 */
					writeMULog("JFTUX003W", k, tableDAYSCH);
					msg.setResult(false);
					msg.setError("ERR_JFTUX003W" );
					break;
				} else {
					/*
					 * 取得できた場合、そのレコードの処理ステータスをチェックする。
					 * 処理ステータスが3の場合、ワーニングログを出力し、
					 * 画面にエラーを返却して処理を終了する。
					 */
					if(orgInfo.getPrsSts().equals("3")){
						writeMULog("JFTUS101W", k, (Exception)null);
						msg.setResult(false);
						msg.setError("ERR_JFTUS101W" );
						break;
					}

					/*
					 * 抑止区分に応じて入力情報の整合性をチェックする。
					 */
					if (newInfo.getSchKbn().equals("1") || newInfo.getSchKbn().equals("2")) {

						/*
						 * 運用ID&筐体端末コードの電文情報を取得し、
						 * 共通電文区分（SHFLKBN）と共通電文方向区分（STRDRCKBN）をチェックする。
						 * 不正が見つかった場合、ワーニングログを出力し、画面エラーを返却する。
						 */
						if (!checkFileInfo(newInfo.getUnyoId(), newInfo.getTermId(), newInfo.getSchKbn(), k, msg)) {
							break;
						}
					} else if (newInfo.getSchKbn().equals("3") || newInfo.getSchKbn().equals("4")) {

						/*
						 * 筐体端末コードに該当するレコードが存在しない場合、
						 * ワーニングログを出力し、画面エラーを返却する。
						 */
						if (tableTERM.isEmptyByPk(newInfo.getTermId())) {
							writeMULog("JFTUX014W", k, tableTERM);
							msg.setResult(false);
							msg.setError("ERR_JFTUX014W" );
							break;
						}

					} else if (newInfo.getSchKbn().equals("5") ||	newInfo.getSchKbn().equals("6")
							|| newInfo.getSchKbn().equals("8") || newInfo.getSchKbn().equals("7")) {

						/*
						 * グループ業務IDに該当する業務グルーピング情報をチェックする。
						 */
						if (!checkBusiInfo(newInfo.getGmId(), newInfo.getSchKbn(), k, msg)) {
							break;
						} 
					}

					/*
					 * 日次月次抑止テーブルを更新する。
					 */
					newInfo = makeUpdateInfo(newInfo, orgInfo);
          // Both records are passed. A failed counter check shows up as a JFTUX006W exception,
          // caught below.
          tableDAYSCH.updateByPk4MM(newInfo, orgInfo);
          break;
				}

			} catch (JFTTableException e) {
				// A counter-check failure means the row changed since it was read. It is reported
				// without retry, and the result-false path rolls back.
				if (e.getDetail() instanceof CounterCheckException) {
					writeMULog("JFTUX006W", k, e);
					msg.setResult(false);
					msg.setError("ERR_JFTUX006W" );
					break;
				} else { 
					writeMULog("JFTUX001E", k, e);				// TBL障害
					rollback(); destroyAO(e);
				}
			}
		} // while

		if (msg.getResult()) {
			commit();
		} else {
			rollback();
		}
		setMoniMsg(msg);
	}

	/**
	 *
	 * <p>overview	日次,月次抑止定義情報の削除</p>
	 * <p>detail		(1)シーケンス番号に該当するレコードを排他制御付きで取得する。<br>
	 * 取得できない場合、または処理ステータスが3の場合は、ワーニングログを出力し、画面にエラーを返却する。<br>
	 * (2)マスタテーブルから、該当するレコードを削除する。<br>
	 * 排他エラー（CounterCheckException）の場合はワーニングログを出力し、画面にエラーを返却する。<br>
	 * それ以外のテーブル障害の場合はロールバックしてリトライする。<br>
	 * 結果が正常の場合はコミットし、それ以外の場合はロールバックする。</p>
	 */
	public void deleteRecord() {
		/*
		 * 共通変数
		 */
		FmDaySchMainteMsg msg;		// メッセージ
		// Only the sequence number from the request is used to find the row. The request record
		// also goes to deleteByPk4MM.
		FdiDaySchInfo 		newInfo;		// 日次,月次抑止定義情報
		FdiDaySchInfo 		orgInfo;	// 日次,月次抑止定義情報

		String k; 								// ログ文字連結用

		msg 		= (FmDaySchMainteMsg)getMoniMsg();		// Msgオブジェクトの取得
		newInfo = msg.getDaySchInfo();								

		/*
		 * ログキーを生成する
		 */
		newInfo.onCheck();							// 名称に変換
		FrRes frD = FrRes.get("db.info.FdiDaySchInfo");
		k = KEY_SCHKBN + frD.getValue(newInfo.getSchKbnByName());
		newInfo.offCheck();

		if (newInfo.getSchKbn().equals("1") || newInfo.getSchKbn().equals("2")) {
			/* TID、運用ID */
			k = k.concat(KEY_TERMID + newInfo.getTermId() + KEY_UNYOID + newInfo.getUnyoId());
		} else if (newInfo.getSchKbn().equals("3") || newInfo.getSchKbn().equals("4")) {
			/* TID */
			k = k.concat(KEY_TERMID + newInfo.getTermId());
		} else if (newInfo.getSchKbn().equals("5") || newInfo.getSchKbn().equals("6") || newInfo.getSchKbn().equals("8") || newInfo.getSchKbn().equals("7")) {
			/* グループ業務ID */
			k = k.concat(KEY_GMID + newInfo.getGmId());
		}

		begin(); // transaction開始

		while (true) {
			try {

				/*
				 * マスタテーブルから引数のシーケンス番号に該当するレコードを
				 * 排他制御付きで1レコード取得する。
				 */
				orgInfo = tableDAYSCH.selectByPk4Update(newInfo.getSeqNo());
				if (orgInfo == null) {
					/*
					 * 取得できない場合、ワーニングログを出力し、画
					 * 面にエラーを返却して処理を終了する。
					 */
					writeMULog("JFTUX003W", k, tableDAYSCH);
					msg.setResult(false);
					msg.setError("ERR_JFTUX003W" );
					break;
				} else {
					/*
					 * 取得できた場合、そのレコードの処理ステータスをチェックする。
					 * 処理ステータスが3の場合、ワーニングログを出力し、
					 * 画面にエラーを返却して処理を終了する。
					 */
					if(orgInfo.getPrsSts().equals("3")){
						writeMULog("JFTUS101W", k, (Exception)null);
						msg.setResult(false);
						msg.setError("ERR_JFTUS101W" );
						break;
					}
					// The deletion gets both records. A counter-check failure is reported as
					// JFTUX007W.
					tableDAYSCH.deleteByPk4MM(newInfo, orgInfo);
					break;
				}
			} catch (JFTTableException e) {
				// As in updateRecord, a counter-check failure is not retried. The result-false
				// path rolls back.
				if (e.getDetail() instanceof CounterCheckException) {
					writeMULog("JFTUX007W", k, e);
					msg.setResult(false);
					msg.setError("ERR_JFTUX007W" );
					break;
				} else { 
					writeMULog("JFTUX001E", k, e);				// TBL障害
					rollback(); destroyAO(e);
				}
			}
		} // while
		if (msg.getResult()) {
			commit();
		} else {
			rollback();
		}
		setMoniMsg(msg);
	}

	/**
	 *
	 *
	 * @param newInfo
	 *                日次、月次抑止作成情報
	 *
	 * @return 日次、月次抑止作成情報
	 * @exception なし
	 */
	private FdiDaySchInfo makeInsertInfo(FdiDaySchInfo newInfo) {

		// The argument is returned unchanged, so insertRecord stores exactly what the message
		// carried.
		return newInfo;
	}

	/**
	 *
	 *
	 * @param newInfo
	 *                日次、月次抑止作成・更新情報
	 * @param orgInfo
	 *                日次、月次抑止作成・更新情報
	 *
	 * @return 日次、月次抑止作成・更新情報
	 * @exception なし
	 */
	private FdiDaySchInfo makeUpdateInfo(FdiDaySchInfo newInfo, FdiDaySchInfo orgInfo) {
		/*
		 * 変更前の登録日時、抑止区分、処理ステータスを引き継ぐ。
		 */
		newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
		// The checks in updateRecord ran on the requested category, but the category stored comes
		// from orgInfo. The creation time and status are kept the same way.
		newInfo.setSchKbn(orgInfo.getSchKbn());
		newInfo.setPrsSts(orgInfo.getPrsSts());

		return newInfo;
	}

}
