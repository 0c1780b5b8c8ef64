/*
 * Scans one terminal's schedule, operation ID by operation ID, and gathers into vecSch the waiting
 * entries whose retry time has come. checkScheduleInfo first stamps schInfo with the current
 * minute and loads the terminal. For each operation ID it then checks for an active or retry-over
 * entry, skips IDs whose FTP or HUL view is in normal polling mode, and finally selects the
 * waiting entry for update. It returns -1 for system errors, -2 for missing data, and 0 to stop
 * with no work (no IDs, or an entry still in progress). It returns null once the loop finishes, so
 * the caller goes on with vecSch.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * ＜目的＞<br>
 * スケジュールテーブル内の着信予定を取得し、処理対象のスケジュールを抽出する。<br>
 */
public class FamTyakusinSchedule extends FamHTScheduleBase
{
	/**
	 * Built from the AO's DB connection in the constructor and used only for the FTP and HUL view
	 * lookups.
	 */
	private JFTFileTableManager flTblMng;
	
	public FamTyakusinSchedule(FaAOBase ao) {
		super(ao);
		flTblMng = new JFTFileTableManager(ao.getDBConnection());
	}
	
	protected String getStrDrcKbn() {
		return "T";
	}
	
	protected boolean isEnableTerm()
	{
		return supportFM.isEnableTermTerm();
	}
	
	protected Integer checkScheduleInfo()
	{
		String termId = schInfo.getTermId();
		// システム時刻取得(yyyyMMddHHmm)
		String sysDate = DateTimeObject.getCurrentString("yyyyMMddHHmm");
		//Scheduleを取得時に使う（リトライ再送処理の時に使用）
		schInfo.setStrYmdhm(sysDate);
		
		//
		// 着信スケジュール情報を取得
		//
		try {
			// The terminal must be loaded into supportFM first; a business exception means no
			// terminal (-2), and anything else is stored in exception as a system error (-1).
			supportFM.load(termId, null, null, FaAOBase.DB_TERM );
		} catch(JFTAOMainException aome) {
			// 対象データ無し
			TraceLog.println(TraceLog.WARNER, "JFTTERM SELECT Failed.", null);
			writeULog("JFTHS013E", termId);
			return -2;
		} catch(Exception e) {
			// 実行時例外発生(受信ターミナル一覧情報保持クラスより)
			exception = e;
			TraceLog.println(TraceLog.FATAL, "JFTTERM SELECT Error!!", e);
			writeULog("JFTHS012E", termId, e);
			return -1;
		}
		
		//
		// スケジュールから着信状態のレコード情報を取得する。
		//
		Vector unyoIds;
		try {
			// Operation IDs are read with schInfo as the key, which now holds the terminal ID and
			// the current minute set just above.
			unyoIds = schTable.selectUnyoIdByTermId(schInfo);
		} catch(JFTTableException ex) {
			// JFTのデータベースエラー(THスケジュールテーブルアクセス)
			exception = ex;
			TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE SELECT Error!!", this, ex);
			writeULog("JFTHS010E", termId, ex);
			return -1; // システムエラー
		}
		// 着信一覧情報が0件の場合
		if (unyoIds == null || unyoIds.size() == 0) {
			// 正常として後続処理を継続
			// JFTHS003I:ターミナルID = [%s] のスケジュールテーブル有効レコード=[0]件
			writeDLog("JFTHS003I", termId);
			TraceLog.println(TraceLog.DEBUG_1, "ScheduleTable No Data. termId = " + termId, this);
			// An empty or null list is normal: 0 is returned and vecSch is not rebuilt.
			return 0;
		}
		
		// termInfo, flShPrt and wTermId are filled once, on the first ID that has a status record,
		// and reused for the later IDs.
		FdiTermInfo termInfo = null;
		String flShPrt = null;
		String wTermId = null;
		FdiScheduleInfo obj = null;
		// vecSch is rebuilt on every call that gets this far, so entries from a previous call are
		// dropped.
		vecSch = new Vector<FdiScheduleInfo>();
		//
		// 着信一覧分ループ
		//
		for(int i=0 ; i<unyoIds.size() ; i++) {
			String unyoId = (String)unyoIds.get(i);
			
			// schInfo is reused as the query key, so its operation ID is overwritten on each pass
			// before both schedule selects.
			schInfo.setUnyoId(unyoId);
			//
			// 処理中のレコードがあるかどうか確認
			//
			try {
				//状態＝”処理中”のスケジュール情報を取得する。
				obj = schTable.selectSortByTermIdPlus(schInfo);		
			} catch(Exception ex) {
				// 実行時例外発生(JFTTableException はうけない)
				exception = ex;
				TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE(WAIT_PROCESS) SELECT Error!!", this, ex);
				writeULog("JFTHS010E", termId, ex);
				return -1; // システムエラー
			}
			// 処理中のレコードがあった場合
			if( obj != null ) {
				String prsSts = obj.getPrsSts();
				// Status 2 returns 0 at once, so a single in-progress entry ends the scan and
				// leaves the remaining IDs unchecked.
				if( "2".equals(prsSts) ) {
					// 処理中のレコードがある場合
					writeDLog("JFTHS009W", termId + "," + obj.getFileKeyInfo());
					// The mask test avoids building the message when DEBUG_1 is off.
					if( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
						TraceLog.println(TraceLog.DEBUG_1, "PrsSts is Active. termId=" + termId
								+ " schKey=" + obj.getFileKeyInfo(), this);
					}
					// 着信が終了するまで待たせる
					return 0;
				}
				else if( "3".equals(prsSts) ) {
					// リトライオーバーの場合
					writeDLog("JFTHS004W", termId + "," + obj.getFileKeyInfo());
					if( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
						TraceLog.println(TraceLog.DEBUG_1, "PrsSts is RetryOver. termId=" + termId
								+ " schKey=" + obj.getFileKeyInfo(), this);
					}
					// 次のスケジュールを検索
					continue;
				}
			
				//着信ファイル一覧情報レコード有り
				//一文書分
				if(termInfo == null) {
					try {
						// 着信ファイル送信先ターミナルＩＤに対するターミナルレコードを取得
						FdiTermInfo wkTermInfo = supportFM.tableTERM.selectByPk(termId);
						if(wkTermInfo == null) {
							// JFTHS013E:ターミナルID=[%s]に対応するターミナル情報が存在しません
							TraceLog.println(TraceLog.WARNER, "JFTHS013E Term is null. termId=" + termId, this);
							writeDLog("JFTHS013E", termId);
							// 対象データ無し
							return -2;
						}
						//ファイル送受信プロトコル取得
						termInfo = wkTermInfo;
						flShPrt = termInfo.getFlShPrt();
						//リトライ区分取得
						String flRtrKbn = termInfo.getFlRtrKbn();
						//ワイルドカードチェック
						if("0".equals(flRtrKbn)) {
							// With FlRtrKbn 0 the view lookups use the wildcard terminal ID,
							// otherwise the real one; for example, flag 1 with terminal T1 queries
							// with T1.
							wTermId = "************";
						} else {
							wTermId = termId;
						}
						
					} catch(JFTTableException e) {
						// JFTのデータベースエラー
						TraceLog.println(TraceLog.WARNER, "JFTHS012E Select Term failed. termId=" + termId, this, e);
						writeULog("JFTHS012E", termId, e);
						return -1; // システムエラー
					}
				}
				//ターミナルワイルドカードがONの場合実際のターミナルIDがわからないため、ワイルド所で判定する。
				if("FTP".equals(flShPrt)) {
					//■ＦＴＰの場合
					//ＦＴＰ状態情報取得（*ポーリング中*チェック用）
					//出力用状態情報取得
					FdiViewFileFtpInfo view = null;
					try {
						// A missing FTP view row is a data error (-2) that stops the whole scan,
						// not just this ID.
						view = (FdiViewFileFtpInfo)flTblMng.selectPrtViewByPk(unyoId, wTermId, "FTP");
						if(view == null) {
							//表示用ファイルＦＴＰ情報レコードなし
							//JFTHS043E：必須情報(ターミナルID:[%s],ファイル区分:[FTP],運用ＩＤ:[%s])がVIEW_FILE_FTPにありません。
							TraceLog.println(TraceLog.WARNER, "JFTHS043E ViewFileFtp is null. termId=" + wTermId
									+ "(" + termId + ") unyoId=" + unyoId, this);
							writeDLog("JFTHS043E", wTermId + "," + unyoId);
							return -2;
						}
					} catch(JFTTableException e) {
						//JFTHS042E：表示用ファイルＦＴＰ情報レコード取得 失敗
						TraceLog.println(TraceLog.WARNER, "JFTHS042E Select ViewFileFtp failed. termId=" + wTermId
								+ "(" + termId + ") unyoId=" + unyoId, this);
						writeULog("JFTHS042E",wTermId + "," + unyoId, e);
						return -1; // システムエラー
					}
					//プロセス状態
					String pr = FdiFileFtpInfo.getConstantValue("PLC_NOMAL");
					// A plc mode equal to the PLC_NOMAL constant means polling is receiving for
					// this ID, so the ID is skipped without looking at its retry-wait entry.
					if(pr.equals(view.getPlcMode())) {
						// 送信待ち受け状態
						// JFTHS011W:ターミナルID = [%s]の着信処理はポーリングが有効である運用ＩＤ = [%s] のファイル一覧情報で受信中の為着信処理を中止します
						writeDLog("JFTHS011W", termId + "," + unyoId);
						if( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
							TraceLog.println(TraceLog.DEBUG_1, "Status is PROCESSING. termId=" + termId
									+ "unyoId=" + unyoId, this);
						}
						continue;	// リトライがないので次の文書へ
					}
				} else if("HUL".equals(flShPrt)) {
					//■ＨＵＬの場合
					//出力用状態情報取得
					FdiViewFileHulInfo view = null;
					try {
						view = (FdiViewFileHulInfo)flTblMng.selectPrtViewByPk(unyoId, wTermId, "HUL");
						if(view == null) {
							//表示用ファイルＨＵＬ情報レコードなし
							//JFTHS045E：必須情報(ターミナルID:[%s],ファイル区分:[HUL],運用ＩＤ:[%s])がVIEW_FILE_ＨＵＬにありません。
							TraceLog.println(TraceLog.WARNER, "JFTHS045E ViewFileFtp is null. termId=" + wTermId
									+ "(" + termId + ") unyoId=" + unyoId, this);
							writeDLog("JFTHS045E", wTermId + "," + unyoId);
							return -2;
						}
					} catch(JFTTableException e) {
						//JFTHS044E：表示用ファイルＨＵＬ情報レコード取得 失敗
						TraceLog.println(TraceLog.WARNER, "JFTHS044E Select ViewFileHul failed. termId=" + wTermId
								+ "(" + termId + ") unyoId=" + unyoId, this);
						writeULog("JFTHS044E", wTermId + "," + unyoId, e);
						return -1; // システムエラー
					}
					//プロセス状態
					
					String pr = FdiFileHulInfo.getConstantValue("PLC_NOMAL");
					// Same rule as the FTP branch, using the HUL constant and the HUL view.
					if(pr.equals(view.getPlcMode())) {
						// 送信待ち受け状態
						// JFTHS011W:ターミナルID = [%s]の着信処理はポーリングが有効である運用ＩＤ = [%s] のファイル一覧情報で受信中の為着信処理を中止します
						if( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
							TraceLog.println(TraceLog.DEBUG_1, "Status is PROCESSING. termId=" + termId
									+ "unyoId=" + unyoId, this);
						}
						writeDLog("JFTHS011W", termId + "," + unyoId);
						continue;	// リトライがないので次の文書へ
					}
				}
			}
			///////////////////////////////////////////////////////
			// スケジュールからリトライ待ちのレコードを取得する
			///////////////////////////////////////////////////////
			try {
				// Reached when no status record was found, or when its status was neither 2 nor 3
				// and no polling skip applied; other protocols get no view check.
				obj = schTable.selectWaitProcess4Update(schInfo);
			} catch(Exception ex) {
				// 実行時例外発生(JFTTableException はうけない)
				exception = ex;
				TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE(WAIT_PROCESS) SELECT Error!!", this, ex);
				writeULog("JFTHS010E", termId, ex);
				return -1; // システムエラー
			}
			// リトライ待ち状態のスケジュールがあった場合
			if( obj != null ) {
				// 次のリトライ日時を取得する
				String rsnddt = obj.getRsndYmdhm();
				// yyyyMMddHHmm形式の文字列同士で日付比較可
				if( (rsnddt != null) && (rsnddt.compareTo(sysDate) > 0) ) {
					// 対象文書の次のリトライ日時がシステム日時より後の場合
					// (=リトライ回数は正常だが次リトライ周期に達していない)
					if( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
						TraceLog.println(TraceLog.DEBUG_1, "RsndYmdhm(" + rsnddt
							+ ") > systemTime(" + sysDate + "). termId" + termId
							+ " schKey=" + obj.getFileKeyInfo(), this);
					}
					// Not yet due, so the entry is only logged; for example, a resend time one
					// minute after sysDate compares greater than 0 and is left out, while a time
					// equal to sysDate is taken.
					writeDLog("JFTHS005W", termId + "," + obj.getFileKeyInfo());
				} else {
					// 次のリトライ日時がない、またはシステム日時に達している場合
					// 対象文書を処理対象として次の処理へ進む
					vecSch.add(obj);
				}
			}
		}
		// null rather than 0 signals that the scan finished and vecSch holds the selected entries,
		// which may be none.
		return null;
	}
}
