/*
 * Serves monitor-tool operations on the schedule table: a paged list, plus select, insert, update
 * and delete by file key. Each write method begins one transaction and then runs its table call
 * inside a while(true) loop. On a JFTTableException the loop logs, rolls back, calls destroyAO and
 * repeats the attempt if that returns. Otherwise it commits or rolls back depending on the message
 * result, sets the reply and returns.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniToolAo;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.message.FmScheduleListMsg;
import vic.jft.message.FmScheduleMainteMsg;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.ao.FaAOBase;

//=================================================
public class FamMoniToolSchedule
    extends FamMoniMainBase {

	/****** フィールド ***********************************************/
	private Vector 					infoVector;

	//テーブルクラス
	private FdJFTScheduleTable		tableSCHEDULE;


/****** メソッド *************************************************/

	//-----------------------
	public FamMoniToolSchedule(FaMoniToolAo _ao) {
	/*---------------------------------------*/
		super(_ao);
		aoMainInit();
	}


	//-----------------------
	private void aoMainInit() {
	/*-------------------------*/
		//テーブル作成
		setTableMask(FaAOBase.DB_SCHEDULE);
		createTable();

		// createTable must run after the mask is set and before this lookup.
		tableSCHEDULE = (FdJFTScheduleTable)getTable(FaAOBase.DB_SCHEDULE);
	}

	/****** 参照 *************************************************/
	//-----------------------
	/**
	 * スケジュール情報リスト取得処理を行う。
	 */
	public void selectList() {
	/*-------------------------*/
		boolean firstFg = true;
		// The incoming monitor message must be a schedule list message.
		FmScheduleListMsg msg = (FmScheduleListMsg)getMoniMsg();

		msg = getList(msg);

		setMoniMsg(msg);
	}


	//-----------------------
	/**
	 * テーブルよりスケジュール情報リストを取得し、メッセージに設定する。
	 * @param msg FACEからのメッセージ
	 * @return スケジュール情報を取得したメッセージ
	 */
	private FmScheduleListMsg getList(FmScheduleListMsg msg) {
	/*-----------------------------------*/
		FMonitorToolComRequestInfo reqInfo = msg.getMonitorToolComRequestInfo();
		int cnt = 0;
		boolean firstFg = true;
		
		// The loop runs while cnt is at most maxc, so one extra fetch after maxc rows can detect
		// overflow. Example with maxc 2: rows 1 and 2 are added; if row 3 exists, RST_DATA_OVER is
		// set and row 3 is dropped; if not, no error is set.
		int 	maxc = reqInfo.getLimit();
		FdiFileKeyInfo key	= reqInfo.getFileKeyInfo();
		FdiScheduleInfo	tInfo = null;
		Vector	tVector = new Vector();

		mainloop:
		while( cnt <= maxc ) {
			tInfo = null;
			try {
				if( !firstFg ) {
					tInfo = tableSCHEDULE.selectNextSortByFdiFileKeyInfoPlus();
					if( tInfo == null ) {
						// データがなくなった時
						break mainloop;
					}
					else if( cnt == maxc ) {
						// 件数が超えた時
						msg.setError("RST_DATA_OVER");
						break mainloop;
					}
				}
				else {
					firstFg = false;
					// The first call starts the key-based search within the start-date range;
					// later fetches continue it.
					tInfo =	tableSCHEDULE.selectSortByFdiFileKeyInfoPlus(
											key,
											reqInfo.getFromKidouDate(),
											reqInfo.getToKidouDate());
					if( tInfo == null ) {
						writeMDLog("JFTUX003I",key.toString(),tableSCHEDULE);
						msg.setError("RST_JFTUX003I");
						// With no matching rows the reply carries a null list and RST_JFTUX003I.
						tVector = null;
						break mainloop;
					}
				}
				tVector.addElement(tInfo);
				cnt++;
			}
			catch(JFTTableException exc) {
				// If destroyAO returns, the loop repeats the failed fetch with the same firstFg
				// state.
				writeMULog("JFTUX001E",null,exc);
				destroyAO(exc);
			}
		}
		msg.setScheduleInfo(tVector);

		return msg;
	}

	/****** 作成 *************************************************/
	//-----------------------
	/**
	 * データ取得処理を行う。
	 * 対象データが無い場合はエラーを返却する。
	 */
	public void selectRecord() {
	/*-------------------------*/
		FmScheduleMainteMsg msg = (FmScheduleMainteMsg)getMoniMsg();

		FdiScheduleInfo	tInfo = null;
		FdiFileKeyInfo 		key   = msg.getFileKeyInfo();

		while( true ) {
			try {
				// A missing row still produces a reply, with the result false and 03W as the error
				// code.
				tInfo = tableSCHEDULE.selectByPk(key);
				if( tInfo == null ) {
					// データが存在しない
					writeMDLog("JFTUX003W",key.toString(),tableSCHEDULE);
					msg.setError("ERR_JFTUX003W");
					msg.setResult(false);
				}
				else {
					msg.setScheduleInfo(tInfo);
				}
			}
			catch(JFTTableException exc) {
				writeMULog("JFTUX001E",key.toString(),exc);
				destroyAO(exc);
				continue;
			}

			setMoniMsg(msg);
			return;
		}
	}

	//-----------------------
	/**
	 * データを挿入する。
	 * フェースから渡されたデータを元にデータを挿入する。
 	 */
	public void insertRecord() {
	/*-------------------------*/
		FmScheduleMainteMsg 	msg = (FmScheduleMainteMsg)getMoniMsg();
		FdiScheduleInfo 			newInfo = msg.getScheduleInfo();

		// The transaction is begun once, outside the retry loop.
		begin();

		while( true ) {
			try {
				// An insert that affects no rows is reported as 011W and rolled back below.
				if( tableSCHEDULE.insert(newInfo)==0 )
				{
					msg.setResult(false);
					msg.setError("ERR_JFTUX011W");
					writeMDLog("JFTUX011W",newInfo.toString(),tableSCHEDULE);
				}
			}
			catch(JFTTableException exc) {
				writeMULog("JFTUX001E", newInfo.toString(), exc);
				rollback();
				destroyAO(exc);
				continue;
			}

			// Commits only when no failure path has set the result to false.
			if( msg.getResult() ) {
				commit();
			}
			else {
				// error発生
				rollback();
			}

			setMoniMsg(msg);
			return;
		}
	}


	//-----------------------
	/**
	 * データを更新する。
	 * フェースから渡されたデータを元にデータを更新する。
	 */
	public void updateRecord() {
	/*-------------------------*/
		FmScheduleMainteMsg msg = (FmScheduleMainteMsg)getMoniMsg();
		FdiScheduleInfo newInfo = msg.getScheduleInfo();
		FdiScheduleInfo targetInfo= null;

		begin();

		while( true ) {
			try {
				// The existing row is locked using newInfo as the key; the update below writes
				// newInfo.
				if(( targetInfo = tableSCHEDULE.selectByPk4Update(newInfo)) == null) {
					writeMDLog("JFTUX003W",newInfo.toString(),tableSCHEDULE);
					msg.setResult(false);
					msg.setError("ERR_JFTUX003W");
				}
				else {
					tableSCHEDULE.updateByRowid(newInfo);
				}
			}
			catch(JFTTableException exc) {
				writeMULog("JFTUX001E",newInfo.toString(),exc);
				rollback();
				destroyAO(exc);
				continue;
			}

			if( msg.getResult() ) {
			commit();
			}
			else {
			// error発生
			rollback();
			}
			setMoniMsg(msg);
			return;
		}
	}

	//-----------------------
	/**
	 * データを削除する。
	 * フェースから渡されたデータを元にデータを削除する。
	 */
	public void deleteRecord() {
	/*-------------------------*/
		FmScheduleMainteMsg msg = (FmScheduleMainteMsg)getMoniMsg();
		FdiFileKeyInfo key = msg.getFileKeyInfo();
		FdiScheduleInfo targetInfo= null;

		begin();

		while( true ) {
			try {
				// The locked row returned here is what deleteByRowid removes.
				if(( targetInfo = tableSCHEDULE.selectByPk4Update(key)) == null) {
					writeMDLog("JFTUX003W",key.toString(),tableSCHEDULE);
					msg.setResult(false);
					msg.setError("ERR_JFTUX003W");
				}
				else {
					tableSCHEDULE.deleteByRowid(targetInfo);
				}
			}
			catch(JFTTableException exc) {
				writeMULog("JFTUX001E",key.toString(),exc);
				rollback();
				destroyAO(exc);
				continue;
			}

			if( msg.getResult() ) {
			commit();
			}
			else {
			// error発生
			rollback();
			}
			setMoniMsg(msg);
			return;
		}
	}
}
//=================================================
