/*
 * Maintains one terminal record: it selects, inserts, updates and deletes a TERM row together with
 * its TERMETC rows, and hands terminals whose FlShPrt is FTP, WEB or HUL to a MasterPlugin
 * registered under that name. The constructor stores the monitor message, reads purchase bit 1
 * into isDOHO, builds the tables and plugin views, and reads the license limit from JFTSYSTEM. The
 * record methods then read an FmTermMainteMsg from the shared fmJftMonitorMsg field and report
 * back through its result and error. Subclasses do the protocol-specific work through the abstract
 * Individual hooks and through checkInsert and checkUpdate, all inside the same transaction.
 * Database failures that are not handled locally are logged and passed to destroyAO.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniAoBase;
import vic.jft.ao.FaMoniMstAo;
import vic.jft.ao.main.moni.MasterPlugin;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTSystemTable;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermFtpView;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermHulView;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTTermWebView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiSystemInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.TraceLog;

/**
 鐃緒申鐃ュ？
*/
public abstract class FamTermMainte extends FamMoniMainBase {
	//-------------------------------------------------------------------------
	// 鐃緒申鐃ュ？
	//-------------------------------------------------------------------------
	// JFTTERMTable鐃緒申鐃ュ？
	protected FdJFTTermTable        tableTERM;

	// JFTRESULTTable鐃緒申鐃ュ？
	protected FdJFTResultTable      tableRESULT;

	// JFTTERMGRPTable鐃緒申鐃ュ？
	protected FdJFTTermGrpTable     tableTERMGRP;

	// JFTNAMETable鐃緒申鐃ュ？
	protected FdJFTNameTable        tableNAME;

	// JFTTERMETCTable鐃緒申鐃ュ？
	protected FdJFTTermEtcTable	tableTERMETC;

	// JFTSYSTEMTable鐃緒申鐃ュ？
	protected FdJFTSystemTable	tableSYSTEM;

	// FTP鐃緒申鐃ュ？鐃緒申鐃ュ？
	private FdJFTTermFtpView	viewTERMFTP;

	// WEB鐃緒申鐃ュ？鐃緒申鐃ュ？
	private FdJFTTermWebView	viewTERMWEB;

	// HULFT鐃緒申鐃ュ？鐃緒申鐃ュ？
	private FdJFTTermHulView	viewTERMHUL;

	// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃ユ用鐃緒申
	protected boolean		isDOHO;

	// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申
	protected FmJftMonitorMsg 	fmJftMonitorMsg;

	// LCS鐃緒申鐃ュ？鐃緒申
	private int			lcsCnt;
	//-------------------------------------------------------------------------
	// 鐃緒申鐃ュ？
	//-------------------------------------------------------------------------
	/**
   * FamTermMainte鐃緒申鐃ュ？
   * @param ao vic.jft.ao.FaMoniAoBase
   * @param msg vic.jft.message.FmJftMonitorMsg
   * @exception なし
	*/
	public FamTermMainte(FaMoniAoBase ao, FmJftMonitorMsg msg) {
		// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃ュ？
		super(ao);

		// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃ュ？鐃ュ？鐃緒申鐃緒申
		setMonitorMsg(msg);

		// 鐃緒申鐃ュ？鐃ユ用鐃緒申鐃緒申鐃ュ？
		isDOHO = FPurchaseBit.isPurchase(1);

		// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃ユ～鐃ュ？鐃ュ？鐃緒申鐃緒申
		createTable();

		// LCS鐃緒申鐃ュ？鐃緒申
		lcsCnt = -1;

		// LCS鐃緒申鐃ュ？鐃緒申
		getLcsInfo();

	}

	/**
   * 鐃ュ？鐃緒申鐃緒申鐃緒申鐃ュ？
   * @param msg vic.jft.message.FmJftMonitorMsg
   * @return なし
   * @exception なし
	*/
	public void setMonitorMsg(FmJftMonitorMsg msg) {
		// The record methods cast this field to FmTermMainteMsg, so a message of any other type
		// set here makes them fail with a ClassCastException.
		this.fmJftMonitorMsg = msg;
	}

	/**
   * 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申
   * @return vic.jft.message.FmJftMonitorMsg
   * @exception なし
	*/
	public FmJftMonitorMsg getMonitorMsg() {
		// Returns the field that the record methods write their result and error into, so a caller
		// reads the outcome of an operation here after it ends.
		return fmJftMonitorMsg;
	}


	/**
   * 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃ユ～鐃ュ？鐃ュ？鐃緒申鐃緒申
   * @return なし
   * @exception なし
	*/
	public void createTable() {
		// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃ュ？鐃緒申鐃緒申鐃ンテーブル鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ユ～鐃ュ？鐃ュ？鐃緒申鐃緒申鐃緒申
		if (isDOHO) {
			// 鐃ュ？鐃ュ？鐃緒申鐃ンテーブル鐃緒申鐃ユ作鐃緒申
			// TERM | TERMETC | RESULT | TERMGRP | NAME
			setTableMask(34359755394L);

		} else {
			// 鐃ュ？鐃ュ？鐃緒申鐃ンテーブル鐃緒申鐃ユ作鐃緒申
			// TERM | TERMETC | RESULT
			setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_RESULT | FaAOBase.DB_TERMETC);
		}

		// The mask picks which tables the base class builds, so it must be set before this call,
		// and getTable is only valid after it. The isDOHO mask adds DB_TERMGRP | DB_NAME, fetched
		// for tableTERMGRP and tableNAME.
		super.createTable();

		// FTABLEFACTORY鐃緒申鐃緒申
		tableTERM
			= (FdJFTTermTable) getTable(FaAOBase.DB_TERM);
		tableRESULT
			= (FdJFTResultTable) getTable(FaAOBase.DB_RESULT);
		tableTERMETC
			= (FdJFTTermEtcTable) getTable(FaAOBase.DB_TERMETC);

		// When isDOHO is false, tableTERMGRP and tableNAME stay null. deleteRecord touches
		// tableTERMGRP only under the same flag.
		if (isDOHO) {
			tableTERMGRP = (FdJFTTermGrpTable)
				getTable(FaAOBase.DB_TERMGRP);
			tableNAME
				= (FdJFTNameTable) getTable(FaAOBase.DB_NAME);
		}

		// FTP鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
		if (((FaMoniMstAo) getAO()).getTermPlugin("FTP") != null) {
			// Each view is opened only when a plugin is registered under its protocol name, so
			// viewTERMFTP, viewTERMWEB and viewTERMHUL stay null otherwise. updateRecord uses the
			// view that matches the protocol stored in TERM.
			try {
				viewTERMFTP
					= new FdJFTTermFtpView(getDBConnection());
			} catch (Exception ex) {
				// A failure to open the view is logged with an empty key and handed to destroyAO.
				// If destroyAO returns, the remaining views are still attempted.
				writeMULog("JFTUX001E", "", ex);
				destroyAO(ex);
			}
		}

		// WEB鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
		if (((FaMoniMstAo) getAO()).getTermPlugin("WEB") != null) {
			try {
				viewTERMWEB
					= new FdJFTTermWebView(getDBConnection());
			} catch (Exception ex) {
				writeMULog("JFTUX001E", "", ex);
				destroyAO(ex);
			}
		}

		// HULFT鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
		if (((FaMoniMstAo) getAO()).getTermPlugin("HUL") != null) {
			try {
				viewTERMHUL
					= new FdJFTTermHulView(getDBConnection());
			} catch (Exception ex) {
				writeMULog("JFTUX001E", "", ex);
				destroyAO(ex);
			}
		}
	}

	/**
   * LCS鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申
   * @exception なし
	*/
	private void getLcsInfo() {

		// Fills lcsCnt, the license limit. The constructor sets lcsCnt to -1 just before this
		// call, and -1 tells insertRecord to skip the license check. It stays -1 when the read
		// fails and destroyAO returns, or when select returns null.
		FdiSystemInfo sysInfo = null;

		// DB鐃ュ？鐃緒申
		try {
			// JFTSYSTEM鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
			tableSYSTEM = new FdJFTSystemTable(getDBConnection());

			// 鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃ュ？
			sysInfo = tableSYSTEM.select();

		} catch (Exception ex) {
			// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
			writeMULog("JFTUX001E", null, ex);
			// JFTSYSTEM is opened and read only here. A failure is traced at FATAL and handed to
			// destroyAO; if that returns, sysInfo is still null and the count below is not read.
			TraceLog.println(
				TraceLog.FATAL,
				"JFTUX001E select JFTSYSTEMTable failed.",
				this);

			// DB鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？
			destroyAO(ex);
		}

		// 鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
		try {
			// 鐃ュ？鐃ュ？鐃ュ？鐃ユ考落鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
			if (sysInfo != null) {
				this.lcsCnt = sysInfo.getTermCntByNumber();
			}
		} catch (Exception ex) {
			// ERROR
			writeMULog("JFTUM305W", null, ex);

			// If reading the count fails, lcsCnt becomes 0. insertRecord refuses when lcsCnt <=
			// the TERM record count, so a zero limit refuses every insert.
			lcsCnt = 0;
		}
	}

	/**
   * 鐃緒申鐃緒申鐃ュ？
   * @return なし
   * @exception なし
	*/
	public void selectRecord() {
		// The trace is built only when DEBUG_1 is enabled.
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(
				TraceLog.DEBUG_1,
				"selectRecord", this);
		}

		// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申
		FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;

		// 鐃緒申鐃ュ？鐃緒申
		String key = KEY_TERMID + msg.getTermId();
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
	 		TraceLog.println(
				TraceLog.DEBUG_1,
				"Key=" + key, this);
		}
		
		// termList is created once, outside the loop. It is handed to the message only when at
		// least one TERMETC row exists; with none, the message keeps whatever list it had.
		Vector termList = new Vector();
		// The loop ends only through the break after a successful read. The catch does not break,
		// so if destroyAO returns, the subclass select and the TERMETC read run again.
		while(true) {
			try {
				// 鐃緒申鐃緒申鐃ュ？
				selectIndividual();

				// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
				FdiTermEtcInfo	etcInfo = tableTERMETC.selectByPk(
					msg.getTermId());

				if(etcInfo != null){
					int	cnt = 0;
					// The loop appends the row from selectByPk, then each row from selectNext,
					// until selectNext returns null. Three TERMETC rows leave three entries in the
					// list, in the order they were read.
					while(etcInfo != null){
				        termList.addElement(etcInfo);
						etcInfo = tableTERMETC.selectNext();
						cnt++;
					}
			        msg.setTermEtcList(termList);
				}
		        break;
			} catch (JFTTableException ex) {
				// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
				TraceLog.println(
					TraceLog.FATAL,
					"JFTUX001E selectTERMETC failed.", this);
				writeMULog("JFTUX001E", key, ex);

				// DB鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？
				destroyAO(ex);
			}
		}
	}

	/**
   * 鐃ュ？鐃緒申鐃ュ？    鐃ユ～鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？鐃ュ？鐃緒申
   * @return なし
   * @exception なし
	*/
	public void insertRecord() {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(
				TraceLog.DEBUG_1,
					"insertRecord", this);
		}

		// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申
		FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;

		// 鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ンテーブ鐃緒申鐃ュ？
		FdiTermInfo newInfo = msg.getTermInfo();

		// 鐃ュ？鐃緒申
		String key = KEY_TERMID + newInfo.getTermId()
				+ "(" + newInfo.getTermSNm() + ")";
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
	 		TraceLog.println(
				TraceLog.DEBUG_1,
				"Key=" + key, this);
		}

		// begin opens the transaction that the TERM, TERMETC and subclass writes below all join.
		// After the loop, each path ends it with commit or rollback.
		begin();

		while(true){
			try {
				// 鐃緒申鐃ュ？鐃緒申        FTP鐃緒申WEB鐃ユ鍵鐃ュ？鐃緒申鐃緒申鐃ュ？鐃ュ？鏝鐃緒申鐃ュ？鐃緒申合
				String flShPrt = newInfo.getFlShPrt();
				// The new-line limit applies only to FTP and WEB terminals. HUL and any other
				// protocol skip straight to the license check.
				if ("FTP".equals(flShPrt) || "WEB".equals(flShPrt)) {
					// 鐃緒申鐃俵鐃ュ？鐃ュ？鐃緒申鐃ご超氾申鐃緒申鐃緒申
					int maxCnt = ((FaMoniMstAo) ao).getNewLines();
					// 鐃緒申鐃俵鐃ュ？鐃ュ？鐃緒申鐃ご超氾申鐃緒申鐃緒申鐃緒申
					if(!chkNewLines(maxCnt)){
						writeMULog(
							"JFTUM304W",
							Integer.toString(maxCnt),
							(Exception) null);

						// A refused limit sets the result to false and leaves the loop before any
						// write, so the code after the loop rolls back an empty transaction.
						msg.setResult(false);
						msg.setError(
							"ERR_TERMLCS",
							Integer.toString(maxCnt));
						break;
					}
				}
				
				// LCS鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
				if(lcsCnt != -1) {
					// The license check counts all TERM rows, whatever their protocol. With lcsCnt
					// 5 and 5 existing rows, 5 <= 5 refuses the insert; with 4 rows it goes ahead.
					int termCnt = tableTERM.getRecordCount();
					if(lcsCnt <= termCnt) {
						writeMULog(
							"JFTUM304W",
							Integer.toString(lcsCnt),
							(Exception) null);

						msg.setResult(false);
						msg.setError(
							"ERR_TERMLCS",
							Integer.toString(lcsCnt));
						break;
					}
				}

				// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
				if (checkInsert(newInfo)) {
					// 鐃緒申鐃ュ？    鐃緒申鐃ュ？鐃ュ？鏝鐃緒申鐃ュ？鐃緒申合
					newInfo = makeInsertInfo(newInfo);

					// 鐃ュ？鐃緒申
					if (tableTERM.insert(newInfo) == 0) {
						// An insert count of 0 means no TERM row was written. The failure is
						// reported and the loop is left, so the result false leads to a rollback
						// after the loop.
						TraceLog.println(
							TraceLog.WARNER,
							"JFTUX011W insert TermTable failed. " + key,
							this);
						writeMULog("JFTUX011W", key, tableTERM);
					        msg.setResult(false);
						msg.setError("ERR_JFTUX011W");

						break;
					}

					// 鐃緒申鐃ュ？鐃ュ？鐃ュ？
					insertIndividual();

					// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申
					tableTERMETC.deleteByPk(newInfo.getTermId());

					// 鐃ご申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
					Vector etcList = msg.getTermEtcList();
					// 鐃緒申鏡なし鐃緒申合鐃緒申鐃緒申
					if (etcList != null) {
						// 鐃緒申鏡端鐃ュ？鐃ュ？鏝鐃緒申鐃ュ？鐃緒申合
						if (etcList.size() != 0) {
							// The TERMETC rows for this terminal were just deleted by its id, so
							// the message's list replaces them completely. A null or empty list
							// leaves the terminal with no TERMETC rows at all.
							for (int count = 0;
									count < etcList.size();
									count++) {
								FdiTermEtcInfo	etcInfo
								      = (FdiTermEtcInfo) etcList.elementAt(count);
								// 鐃緒申
								key = KEY_TERMID
									+ etcInfo.getTermId() + "(" 
									+ newInfo.getTermSNm() + ") "
									+ KEY_TYPE + etcInfo.getType();

								// 鐃ュ？鐃緒申
								if (tableTERMETC.insert(etcInfo) == 0) {
									TraceLog.println(
										TraceLog.WARNER,
										"JFTUX011W insert TermEtcTable failed. " + key,
										this);
									writeMULog("JFTUX011W", key, tableTERMETC);
								        msg.setResult(false);
									msg.setError("ERR_JFTUX011W");
	
									// This break leaves only the for loop, so later entries are
									// not inserted. The break after it then ends the while loop,
									// and the false result rolls back the TERM and TERMETC rows
									// already written.
									break;
								}
							}
						}
					}
				}
				// Also reached when checkInsert returns false. In that case nothing is written,
				// and the commit or rollback below follows whatever result the message already
				// holds.
				break;
			} catch (JFTTableException ex) {
				// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
				TraceLog.println(
					TraceLog.FATAL,
					"JFTUX001E db access failed. " + key, this);
				writeMULog("JFTUX001E", key, ex);
				// The rollback runs before destroyAO. The catch does not break, so if destroyAO
				// returns, the loop runs the insert steps again.
				rollback();

				// DB鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？
				destroyAO(ex);
			}	
		}
		
		// Plugin work runs only after the database steps succeed and before the main commit. This
		// way a plugin failure can still undo the TERM and TERMETC rows.
		if(msg.getResult()){
			// プラグイン鐃緒申鐃緒申鐃緒申鐃緒申
			MasterPlugin container = 
				((FaMoniMstAo )getAO()).getTermPlugin(newInfo.getFlShPrt());

			// 鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申
			if(container != null){
				try{
					// The plugin receives the whole message. If it fails, both the plugin and the
					// main transaction roll back, and the method returns before the certificate
					// check below.
					container.insert(msg);
				}catch(Exception e){
	
					String pName = container.getPluginName();

					TraceLog.println(
						TraceLog.WARNER,
						pName + " insert failed." + key, this, e);
					writeMULog("JFTUX022W", pName + "," + key, e);

					// 鐃ュ？鐃舗結果鐃緒申鐃緒申
					msg.setResult(false);
					msg.setError("ERR_INSERT", pName);

					container.rollback();
					rollback();
					return;
				}
				// 鐃さえコ鐃ュ？
				container.commit();
				commit();
			} else {
				commit();
			}
		} else {
			// 鐃緒申鐃ュ？
			rollback();
				
		}

		// 鐃ンタ鐃ュ？        鐃さえコ鐃ュ？後鐃緒申鐃ュ？鐃ュ？鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？        鐃緒申鐃緒申鐃緒申
		// 鐃緒申鐃ュ？鐃ュ？鐃緒申鏤べたん鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？
		if(msg.getResult()){
			// 鐃緒申鐃緒申鐃緒申鐃ユ鴨鐃緒申鐃ユ祝証鐃緒申鐃緒申
			((FaMoniMstAo) getAO()).getMoniMstCert().isExistStore();
		}
	}

	/**
   * 鐃緒申鐃ユ～    鐃緒申鐃緒申鐃緒申ブ鐃ンテーブ鐃緒申鐃ンテーブ鐃緒申鐃緒申鐃緒申鐃ユ～鐃緒申鐃緒申鐃ュ？鐃ュ？鐃緒申
   * @return vic.jft.db.info.FdiTermInfo
   * @exception なし
	*/
	public FdiTermInfo updateRecord() {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(
				TraceLog.DEBUG_1,
					"updateRecord", this);
		}

		// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申
		FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;

		// 鐃緒申鐃緒申鏤べたレコード鐃ンテーブ鐃緒申鐃ュ？
		FdiTermInfo newInfo = msg.getTermInfo();

		// 鐃ュ？鐃緒申
		String key =  KEY_TERMID + newInfo.getTermId()
				+ "(" + newInfo.getTermSNm() + ")";

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
	 		TraceLog.println(
				TraceLog.DEBUG_1,
				"Key=" + key, this);
		}

		begin();

		// orgInfo holds the TERM row read by selectByPk4Update. orgInfoEh holds the record given
		// to the plugin and returned to the caller: the FTP, WEB or HUL view row for those
		// protocols, the TERM row itself for any other, and null when a lookup finds nothing.
		FdiTermInfo orgInfo = null;

		// 鐃ンタ鐃ュ？鐃緒申鐃ュ？鐃ユ用鐃ュ？鐃ュ？鏝鐃ュ？鐃ンターフェ鐃ユ鷲鐃ユ痰鐃ンターフ鐃ユ由鐃さえコのインタ鐃ンターフェ鐃ユ小鐃緒申
		FdiTermInfo orgInfoWEB = null;
		FdiTermInfo orgInfoFTP = null;
		FdiTermInfo orgInfoHUL = null;
		FdiTermInfo orgInfoEh = null;

		while(true){
			try{
				// 鐃緒申鐃緒申鐃ユ作鐃緒申鐃ュ？鐃ュ？鐃緒申
				orgInfo = tableTERM.selectByPk4Update(
								newInfo.getTermId());

				// 鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
				if (orgInfo == null) {
					TraceLog.println(
						TraceLog.WARNER,
						"JFTUX003W NO SUCH TERM. " + key, this);
					writeMULog("JFTUX003W", key, tableTERM);
				        msg.setResult(false);
					msg.setError("ERR_JFTUX003W");

					break;
				}
				
				// プラグイン鐃緒申鐃ご超鬼申鐃緒申鐃緒申
				// 鐃ュ？鐃緒申鐃緒申
				String flShPrt = orgInfo.getFlShPrt();
				// This trace goes through the FATAL level instead of behind the DEBUG_1 mask check
				// used for the other traces in this method.
				TraceLog.println(TraceLog.FATAL,"@@@ orgInfo.getFlShPrt:" + orgInfo.getFlShPrt(), this);

				// The branch follows the protocol stored in TERM, not the one in the new message.
				// A terminal moving from FTP to WEB is therefore read through the FTP view.
				if("FTP".equals(flShPrt)){
					// 鐃緒申鐃緒申鐃ユ作鐃緒申鐃ンテーブ鐃ンター
					// 鐃緒申鐃ユ用鐃ュ？鐃ュ？鏝鐃ユ用鐃ンターフ鐃ユ由鐃ンターフ鐃ユ考追鐃ュ？
					orgInfoFTP = viewTERMFTP.selectByPk(orgInfo.getTermId());
					// orgInfoEh is set before the null check. When the view has no row, it stays
					// null and updateRecord returns null.
					orgInfoEh = orgInfoFTP;

					// 鐃緒申鐃ュ？鐃緒申鐃ONED鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
					if (orgInfoFTP == null) {
						TraceLog.println(
							TraceLog.WARNER,
							"JFTUX003W NO SUCH TERM. " + key, this);
						writeMULog("JFTUX003W", key, viewTERMFTP);

						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");

						break;
					}
				}else if("WEB".equals(flShPrt)){
					// 鐃緒申鐃緒申鐃ユ作鐃緒申鐃ンテーブ鐃ンター
					// 鐃緒申鐃ユ用鐃ュ？鐃ュ？鏝鐃ュ？鐃ンターフェ鐃ユ鷲鐃ュ？쒘スインタ鐃ンターフェ鐃ユ小鐃緒申
					orgInfoWEB = viewTERMWEB.selectByPk(orgInfo.getTermId());
					orgInfoEh = orgInfoWEB;

					// 鐃緒申鐃ュ？鐃緒申鐃ONED鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
					if (orgInfoWEB == null) {
						TraceLog.println(
							TraceLog.WARNER,
							"JFTUX003W NO SUCH TERM. " + key, this);
						writeMULog("JFTUX003W", key, viewTERMWEB);

						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");

						break;
					}
				}else if("HUL".equals(flShPrt)){
					// 鐃緒申鐃緒申鐃ユ作鐃緒申鐃ンテーブ鐃ンター
					// 鐃緒申鐃ユ用鐃ュ？鐃ュ？鏝鐃ユ用鐃ンターフ鐃ユ由鐃ンターフ鐃ユ考追鐃ュ？
					orgInfoHUL = viewTERMHUL.selectByPk(orgInfo.getTermId());
					orgInfoEh = orgInfoHUL;

					// 鐃緒申鐃ュ？鐃緒申鐃ONED鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
					if (orgInfoHUL == null) {
						TraceLog.println(
							TraceLog.WARNER,
							"JFTUX003W NO SUCH TERM. " + key, this);
						writeMULog("JFTUX003W", key, viewTERMHUL);

						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");

						break;
					}
				}else{
					// 鐃緒申鐃緒申鐃ユ作鐃緒申鐃ンテーブ鐃緒申鐃ンター鐃緒申鐃緒申鐃ュ？
					orgInfoEh = orgInfo;
				}
				
				// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
				if (checkUpdate(newInfo, orgInfo)) {
					// 鐃緒申鐃ュ？    鐃緒申鐃ュ？鐃ュ？鏝鐃緒申鐃ュ？鐃緒申合
					newInfo = makeUpdateInfo(newInfo, orgInfo);

					// 鐃ュ？鐃緒申
					tableTERM.updateByPk4MM(newInfo, orgInfo);

					// 鐃緒申鐃ュ？鐃ュ？鐃ュ？
					updateIndividual();
					
					// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申
					tableTERMETC.deleteByPk(newInfo.getTermId());

					// 鐃ご申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
					Vector etcList = msg.getTermEtcList();
					// 鐃緒申鏡なし鐃緒申合鐃緒申鐃緒申
					if (etcList != null) {
						// 鐃緒申鏡端鐃ュ？鐃ュ？鏝鐃緒申鐃ュ？鐃緒申合
						if (etcList.size() != 0) {
							// This replaces the TERMETC rows the same way insertRecord does.
							// updateByPk4MM has already run, so a failing TERMETC insert here also
							// has the TERM update rolled back after the loop.
							for (int count = 0;
									count < etcList.size();
									count++) {
								FdiTermEtcInfo	etcInfo
								      = (FdiTermEtcInfo) etcList.elementAt(count);
								// 鐃緒申
								key = KEY_TERMID
									+ etcInfo.getTermId() + "(" 
									+ newInfo.getTermSNm() + ") "
									+ KEY_TYPE + etcInfo.getType();

								// 鐃ュ？鐃緒申
								if (tableTERMETC.insert(etcInfo) == 0) {
									TraceLog.println(
										TraceLog.WARNER,
										"JFTUX011W insert TermEtcTable failed. " + key,
										this);
									writeMULog("JFTUX011W", key, tableTERMETC);
								        msg.setResult(false);
									msg.setError("ERR_JFTUX011W");

									break;
								}
							}
						}
					}

					// isNewPrt is true, so the plugin is chosen by the new message's protocol
					// while orgInfoEh supplies the old record. A plugin failure sets the result to
					// false inside execPluginUpdate. The exception is ignored here, but that false
					// result makes the method roll back below.
					if(msg.getResult() && orgInfoEh != null){
						try{
							// プラグイン鐃緒申鐃緒申鐃緒申鐃緒申
							execPluginUpdate(msg, orgInfoEh, true);
						}catch(Exception e){
							// 鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？合鐃緒申鏤べた鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
							// thrown鐃ご超氾申鏤べた鐃緒申鐃緒申鐃緒申鐃緒申鏝鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
							// ERROR鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
						}
					}
				}
				
				// Also reached when checkUpdate returns false. Then no row is changed, and the
				// message result decides between commit and rollback.
				break;
			} catch (JFTTableException ex) {
				// A CounterCheckException detail is reported as a warning with ERR_JFTUX006W. It
				// ends the loop with the result false, without going through destroyAO.
				if(ex.getDetail() instanceof CounterCheckException){
					// 鐃緒申鐃緒申鏤べた鐃緒申鐃緒申鐃緒申
					TraceLog.println(
						TraceLog.WARNER,
						"JFTUX006W Counter check error. " + key, this, ex);
					writeMULog("JFTUX006W", key, ex);
					msg.setResult(false);
					msg.setError("ERR_JFTUX006W");

					break;
				}else{
					// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
					TraceLog.println(
						TraceLog.FATAL,
						"JFTUX001E db access failed. " + key,
						this);
					writeMULog("JFTUX001E", key, ex);
					rollback();
	
					// DB鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？
					destroyAO(ex);
				}
			}
		}
		
		// 鐃さえコ鐃ュ？
		if(msg.getResult()){
			// The outcome follows the message result. The not-found paths, a failed TERMETC
			// insert, a failed plugin update or a counter-check failure can each set it to false.
			commit();
		} else {
			rollback();
		}
		
		// 鐃ンタ鐃ュ？        鐃さえコ鐃ュ？後鐃緒申鐃ュ？鐃ュ？鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？        鐃緒申鐃緒申
		// 鐃緒申鐃ュ？鐃ュ？鐃緒申鏤べたん鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？
		if(msg.getResult()){
			// 鐃緒申鐃緒申鐃ユ用鐃ユ進鐃ユ考祝証鐃緒申鐃緒申
			((FaMoniMstAo) getAO()).getMoniMstCert().isExistStore();
		}

		// ホケ鐃ンテーブ鐃緒申鐃ンター鐃ユ用鐃さえコ鐃ュ？前鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申鐃ユ～
		return(orgInfoEh);
	}

	/**
   * 鐃緒申合鐃緒申   鐃緒申鐃緒申鏤べた鐃さえコ合・鐃緒申鐃ンテーブ鐃緒申鐃ンテーブ鐃緒申鐃緒申鐃緒申鐃ューザーテ鐃ONED
   * @return なし
   * @exception なし
	*/
	public void deleteRecord() {
		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
			TraceLog.println(
				TraceLog.DEBUG_1,
					"deleteRecord", this);
		}

		// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申
		FmTermMainteMsg msg = (FmTermMainteMsg) fmJftMonitorMsg;

		// 鐃緒申鐃緒申鏤べたレコード鐃ンテーブ鐃ONED
		FdiTermInfo newInfo = msg.getTermInfo();

		// 鐃ュ？鐃緒申
		String key = KEY_TERMID + newInfo.getTermId()
				+ "(" + newInfo.getTermSNm() + ")";

		if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
	 		TraceLog.println(
				TraceLog.DEBUG_1,
				"Key=" + key, this);
		}

		// The update counter in the message is saved before the loop so a deadlock retry can
		// restore it. begin is called inside the loop because the deadlock path rolls back and
		// starts the transaction again.
		int updCnt = newInfo.getUpdCnt();
		while(true) {
			begin();
			try {
				FdiTermInfo orgInfo = null;
				// 鐃緒申鐃緒申鐃ユ作鐃緒申鐃ュ？鐃ュ？鐃緒申
				orgInfo = tableTERM.selectByPk4Update(newInfo.getTermId());

				// 鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
				if (orgInfo == null) {
					TraceLog.println(
						TraceLog.WARNER,
						"JFTUX003W NO SUCH TERM. " + key, this);
					writeMULog("JFTUX003W", key, tableTERM);
				        msg.setResult(false);
					msg.setError("ERR_JFTUX003W");

					break;
				}

				// 鐃緒申鐃シレコード鐃ユ用鐃ュ？鐃ュ？鐃緒申鐃緒申鐃穿ュ？鐃ジューター鐃ンテーブ鐃ュ？鐃緒申鐃緒申鐃緒申
				if (!tableRESULT.isEmptyByTermIdPlus(newInfo.getTermId())) {
					TraceLog.println(
						TraceLog.WARNER,
						"JFTUX009W NO SUCH RESULT. " + key, this);
					writeMULog("JFTUX009W", key, tableRESULT);
				        msg.setResult(false);
					msg.setError("ERR_JFTUX009W");

					break;
				}

				// インタ鐃ュ？鐃緒申鐃ユ用鐃ュ？鐃ュ？鐃緒申
				tableTERM.deleteByPk4MM(newInfo, orgInfo);

				// TERMGRP rows are removed only when isDOHO is set, which matches createTable
				// fetching tableTERMGRP under the same flag.
				if (isDOHO) {
					// 鐃緒申鐃緒申鐃ユ用鐃ュ？鐃ュ？鐃緒申
					tableTERMGRP.deleteByTermId(
						newInfo.getTermId());
				}

				// 鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
				tableTERMETC.deleteByPk(newInfo.getTermId());

				// 鐃緒申鐃ュ？鐃ュ？鐃ュ？
				deleteIndividual();

				// The plugin is chosen by the protocol in the message's record, not by the stored
				// row. A failure sets the result to false inside execPluginDelete, and the ignored
				// exception leaves that result to roll back the whole delete below.
				if(msg.getResult()){
					try{
						// プラグイン鐃緒申鐃ご超鬼申鐃穿超氾申鐃緒申
						execPluginDelete(msg);
					}catch(Exception e){
						// thrown鐃ご超氾申鏤べた鐃緒申鐃緒申鐃緒申鐃緒申鏝鐃緒申鐃緒申鐃緒申鐃ュ？鐃緒申鐃緒申
						// ERROR鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
					}
				}
				break;
			} catch (JFTTableException ex) {
				if(ex.getDetail() instanceof CounterCheckException){
					// 鐃緒申鐃緒申鏤べた鐃緒申鐃緒申鐃緒申
					TraceLog.println(
						TraceLog.WARNER,
						"JFTUX007W Counter check error. " + key, this);
					writeMULog("JFTUX007W", key, ex);
					msg.setResult(false);
					msg.setError("ERR_JFTUX007W");
					break;
				} else if(ex.getDetail() instanceof DeadlockException) {
					// On a deadlock the transaction is rolled back, the saved counter is restored
					// and the loop repeats from begin. No retry limit is set, so the delete keeps
					// retrying for as long as deadlocks occur.
					TraceLog.println(
						TraceLog.WARNER,
						"JFTXX004I Deadlock happened. " + key, this);
					writeMDLog("JFTXX004I", key, ex);
					rollback();
					newInfo.setUpdCnt(updCnt);
				} else {
					// 鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
					TraceLog.println(
						TraceLog.WARNER,
						"JFTUX001E db access error. " + key, this);
					writeMULog("JFTUX001E", key, ex);
					rollback();

					// DB鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？
					destroyAO(ex);
				}
			}
		}
		// 鐃さえコ鐃ュ？
		if(msg.getResult()){
			commit();
		} else {
			rollback();
		}
	}

	/**
   * 鐃緒申鐃緒申鐃緒申ブ鐃ンテーブ鐃緒申  プラグインテーブ鐃緒申鐃ジュ鐃ュ？鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？㋺
   * @param msg vic.jft.message.FmTermMainteMsg
   * @param orgInfo vic.jft.db.info.FdiTermInfo
   * @param isNewPrt boolean
   * @return なし
   * @exception java.lang.Exception
	*/
	public void execPluginUpdate(
		FmTermMainteMsg msg, FdiTermInfo orgInfo, boolean isNewPrt)
	throws Exception{
		// This trace goes through the FATAL level, unlike the DEBUG_1 traces that follow.
		TraceLog.println(
			TraceLog.FATAL
 		, "FamTermMainte#execPluginUpdate. isNewPrt:" + isNewPrt
		, this);

		// 鐃ュ？鐃緒申鐃緒申
		FdiTermInfo newInfo = msg.getTermInfo();

		TraceLog.println(
			TraceLog.DEBUG_1
		, "@@@@@@@@@@ <execPluginUpdate(isNewPrt:" + isNewPrt +")>"
		, this);
		TraceLog.println(
			TraceLog.DEBUG_1
		, "@@@ orgInfo Class     :" + orgInfo.getClass().getName()
		, this);
		TraceLog.println(
			TraceLog.DEBUG_1
		, "@@@ orgInfo.getFlShPrt:" + orgInfo.getFlShPrt()
		, this);
		TraceLog.println(
			TraceLog.DEBUG_1
		, "@@@ newInfo Class     :" + newInfo.getClass().getName()
		, this);
		TraceLog.println(
			TraceLog.DEBUG_1
		,"@@@ newInfo.getFlShPrt:" + newInfo.getFlShPrt()
		, this);

		// インタ鐃ンターフェ鐃ユブ鐃ユ用鐃ュ？鐃ュ？鐃緒申鐃緒申
		MasterPlugin container = 
			((FaMoniMstAo )getAO()).getTermPlugin(
			isNewPrt ? newInfo.getFlShPrt() : orgInfo.getFlShPrt());

		// 鐃緒申鐃緒申鐃緒申鐃ュ？鐃ご合鐃緒申鐃緒申
		TraceLog.println(
			TraceLog.DEBUG_1
		,"@@@ container is null?:" + (container == null)
		, this);

		// With isNewPrt true the plugin comes from the new message's protocol; otherwise it comes
		// from orgInfo's. A protocol with no registered plugin returns here with nothing done and
		// the result unchanged.
		if(container == null){
			return;
		}

		// 鐃ュ？鐃緒申
		String key =	KEY_TERMID + newInfo.getTermId()
				+ "(" + newInfo.getTermSNm() + ")";

		// プラグイン鐃緒申鐃ユ用鐃緒申  FTP鐃緒申WEB鐃緒申
		try{
			// 鐃ュ？鐃ュ？鐃緒申
			container.update(msg, orgInfo);

		}catch(Exception e){

			String pName = container.getPluginName();

			TraceLog.println(
				TraceLog.WARNER,
				pName + "update failed." + key, this, e);
			writeMULog("JFTUX024W", pName + "," + key, e);

			// 鐃ュ？鐃舗結果鐃緒申鐃緒申
			msg.setResult(false);
			msg.setError("ERR_UPDATE", pName);

			// The plugin rolls back, and the exception is rethrown after the result is set to
			// false. The main transaction is not touched here; the caller's commit or rollback
			// decides it.
			container.rollback();
			throw e;
		}

		// 鐃さえコ鐃ュ？
		container.commit();

		TraceLog.println(
			TraceLog.DEBUG_1
		,"@@@@@@@@@@"
		, this);

	}

	/**
   * FTP鐃ュ？鐃緒申鐃緒申鐃緒申ブ鐃ンテーブ鐃緒申  FTPテーブ鐃緒申鐃ジュ鐃ュ？鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ュ？㋺
   * @param msg vic.jft.message.FmTermMainteMsg
   * @return なし
   * @exception java.lang.Exception
	*/
	public void execPluginDelete(FmTermMainteMsg msg) throws Exception{
		
		TraceLog.println(
			TraceLog.FATAL
 		, "FamTermMainte#execPluginDelete."
		, this);

		TraceLog.println(
			TraceLog.DEBUG_1
		, "@@@@@@@@@@ <execPluginDelete>"
		, this);

		// 鐃ュ？鐃緒申鐃緒申
		FdiTermInfo delInfo = msg.getTermInfo();

		// プラグイン鐃緒申鐃ユ用鐃ュ？鐃ュ？鐃緒申鐃緒申
		MasterPlugin container = ((FaMoniMstAo ) getAO()).getTermPlugin(
				delInfo.getFlShPrt());

		// 鐃緒申鐃緒申鐃緒申鐃ュ？鐃ご合鐃緒申鐃緒申
		if( container == null ){
			// A terminal whose protocol has no registered plugin needs no plugin delete, so the
			// message result is left as it is.
			return;
		}

		// 鐃ュ？鐃緒申
		String key =	KEY_TERMID + delInfo.getTermId()
				+ "(" + delInfo.getTermSNm() + ")";
		try {

			// プラグイン鐃ONED鐃ンターフェ鐃ユブ 鐃ンテーブ    鐃緒申鐃緒申
			container.delete(msg);

		} catch (Exception e) {

			String pName = container.getPluginName();

			TraceLog.println(
				TraceLog.WARNER,
				pName + " delete failed." + key, this, e);
			writeMULog("JFTUX023W", pName + "," + key, e);

			// 鐃ュ？鐃舗結果鐃緒申鐃緒申
			msg.setResult(false);
			msg.setError("ERR_DELETE", pName);

			// Failures are handled as in execPluginUpdate: the plugin rolls back, the result is
			// false with ERR_DELETE and the plugin name, and the exception is rethrown to the
			// caller.
			container.rollback();
			throw e;
		}

		// 鐃ンタ鐃さえコ    FTP鐃緒申合鐃緒申鐃
		container.commit();

		TraceLog.println(
			TraceLog.DEBUG_1
		,"@@@@@@@@@@"
		, this);
	}

	/**
   * 鐃ュ？鐃緒申鐃緒申鐃緒申ブ鐃ンテーブ鐃緒申 鐃緒申鐃緒申鏤べた鐃緒申鐃ユ～合
   * @return なし
   * @exception vic.jft.db.JFTTableException
	*/
	public abstract void selectIndividual()
	 throws JFTTableException;

	/**
   * 鐃ュ？鐃緒申鐃緒申鐃緒申ブ鐃ンテーブ鐃緒申 鐃ュ？鐃緒申鐃緒申
   * @return なし
   * @exception vic.jft.db.JFTTableException
	*/
	public abstract void insertIndividual() 
	 throws JFTTableException;

	/**
   * 鐃緒申鐃ユ～    鐃緒申鐃緒申鐃緒申ブ鐃ンテーブ鐃緒申          鐃ュ？鐃ユ～鐃緒申
   * @return なし
   * @exception vic.jft.db.JFTTableException
	*/
	public abstract void updateIndividual() 
	 throws JFTTableException;

	/**
   * 鐃緒申合鐃緒申       鐃緒申鐃緒申鐃緒申ブレコード鐃緒申合
   * @return なし
   * @exception vic.jft.db.JFTTableException
	*/
	public abstract void deleteIndividual() 
	 throws JFTTableException;

	/**
   * 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃ユ考追鐃ュ？
   * @return boolean
   * @exception vic.jft.db.JFTTableException
	*/
	public abstract boolean checkInsert(FdiTermInfo newInfo)
	 throws JFTTableException;

	/**
   * 鐃緒申鐃ユ～    鐃緒申鐃緒申鐃緒申鐃緒申鐃ユ考追鐃ュ？
   * @return boolean
   * @exception vic.jft.db.JFTTableException
	*/
	public abstract boolean checkUpdate(
		FdiTermInfo newInfo, FdiTermInfo orgInfo)
				 throws JFTTableException;

	/**
   * 鐃緒申鐃ュ？鐃緒申鐃緒申鐃ユ考追鐃ュ？
   * @return boolean
   * @exception vic.jft.db.JFTTableException
	*/
	public abstract boolean checkDelete(FdiTermInfo delInfo)
	 throws JFTTableException;

	/**
   * 鐃ュ？鐃緒申鐃ュ？    鐃ユ～鐃緒申鏡ダミー鐃ュ？鐃緒申鏝
   * @param newInfo vic.jft.db.info.FdiTermInfo
   * @return vic.jft.db.info.FdiTermInfo
   * @exception なし
	*/
  	protected FdiTermInfo makeInsertInfo(FdiTermInfo newInfo){

		// 鐃緒申鐃緒申鐃緒申鐃緒申されていない弾ブロック鐃ユ曖セット
		if (newInfo.isNull("blockLen")) {
			// Null numeric settings are stored as "0" rather than left empty. The same rule
			// applies to blockLen, maxRetryCnt and rsIntval.
			newInfo.setBlockLen("0");
		}
		// 鐃緒申鐃緒申鐃穿ォールド鐃ユ曖セット
		if (newInfo.isNull("maxRetryCnt")) {
			newInfo.setMaxRetryCnt("0");
		}
		// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
		if (newInfo.isNull("rsIntval")) {
			newInfo.setRsIntval("0");
		}

		// 鐃緒申鐃ュ？    鐃ュ？主鐃壯錆丹鏤登得鐃シリティー鐃緒申鐃緒申鐃緒申
		newInfo.setLCmYmdhm(null);

		// The object passed in is changed and returned. LCmYmdhm has been cleared, so a new
		// terminal does not carry that value over from the request.
		return(newInfo);
	}

	/**
   * 鐃緒申鐃ユ～    鐃緒申鐃緒申鏝鐃緒申鐃緒申鐃緒申鐃さえコ鐃ュ？前鐃緒申鐃緒申鐃ユ～
   * @param newInfo vic.jft.db.info.FdiTermInfo
   * @param orgInfo vic.jft.db.info.FdiTermInfo
   * @return vic.jft.db.info.FdiTermInfo
   * @exception なし
	*/
  	protected FdiTermInfo makeUpdateInfo(
  					FdiTermInfo newInfo, FdiTermInfo orgInfo) {

		// 鐃ュ？鐃ュ？鐃ュ？鐃緒申鐃緒申
		newInfo.setNewYmdhm(orgInfo.getNewYmdhm());

		// TERMOFFTable鐃ユ鴨鐃緒申    鐃緒申鐃ュ？(1:    鐃ュ？2:鏝鐃ュ？
		newInfo.setOffKbn(orgInfo.getOffKbn());

		// TERMOFFTable鐃ユ鴨        接続鐃緒申鐃ュ？(1:鐃緒申2:鐃ュ？
		newInfo.setCnctKbn(orgInfo.getCnctKbn());
	
		// TERMOFFTable鐃ユ鴨        接続鐃ュ？鐃緒申鐃緒申
		newInfo.setShGmSts(orgInfo.getShGmSts());

		// 鐃緒申鐃緒申鐃緒申鐃緒申されていない弾ブロック鐃ユ曖セット
		if (newInfo.isNull("blockLen")) {
			// NewYmdhm, OffKbn, CnctKbn and ShGmSts were copied from the stored row above, so an
			// update request cannot change them. The null defaults that follow match
			// makeInsertInfo.
			newInfo.setBlockLen("0");
		}
		// 鐃緒申鐃緒申鐃穿ォールド鐃ユ曖セット
		if (newInfo.isNull("maxRetryCnt")) {
			newInfo.setMaxRetryCnt("0");
		}
		// 鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申
		if (newInfo.isNull("rsIntval")) {
			newInfo.setRsIntval("0");
		}

		// 鐃緒申鐃ュ？    鐃ュ？主鐃壯錆丹鏤登得鐃シリティー鐃緒申鐃緒申鐃緒申
		newInfo.setLCmYmdhm(orgInfo.getLCmYmdhm());
		
		// LCmYmdhm is also kept from the stored row, whereas an insert clears it.
		return(newInfo);
	}
    
    	/**
    	* 鐃緒申鐃緒申鐃ュ？    鐃ュ？鐃ュ？鐃緒申鐃緒申
    	* @exception vic.jft.db.JFTTableException
    	*/
    	private boolean chkNewLines(int maxCnt)
    	  throws JFTTableException{

		// 鐃緒申鐃ュ？鐃緒申鐃緒申鏝
		if(maxCnt < 0){

			// A negative limit means no limit, so every FTP or WEB insert passes this check.
			return(true);

		// 鐃緒申鐃ュ？鐃緒申鐃緒申        鐃ュ？鐃ュ？鐃緒申鐃ンテーブ鐃緒申鐃ンテーブ鐃緒申鐃緒申鐃緒申鐃ュ？鐃ュ？鐃緒申主号鐃緒申鐃緒申鐃緒申鐃緒申鐃ヘ鐃緒申鐃緒申
		}else if(maxCnt == 0){

			// A zero limit refuses every FTP or WEB insert, however many terminals exist.
			return(false);

		// 鐃緒申鐃ュ？鐃緒申鐃緒申    鐃緒申鐃ュ？鐃ュ？鐃緒申鐃ンテーブ鐃ンテーブ鐃ューザ鐃緒申鐃
		} else {

			// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃ユ曖鐃緒申鏝鐃緒申鐃緒申鏍鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃緒申鐃ヘ鏌⑶癖筏鐃緒申鐃ュ？鐃ュ？
			// WEB鐃ユ鍵鐃ュ？鐃シレコード鐃緒申鐃緒申合鐃ュ？鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申鐃緒申
			int termCnt = tableTERM.getWebTermCount();

			// 鐃緒申鐃ュ？鐃緒申鐃ュ？鐃緒申鐃ユ曖鐃緒申鐃緒申合鐃緒申鐃緒申鐃ュ？鐃ュ？鐃緒申鏰を鐃緒申鐃ュ？鐃緒申鐃緒申鐃緒申
			if(termCnt < maxCnt){
				// Only the count from getWebTermCount is compared. With maxCnt 10, 9 existing rows
				// give 9 < 10 and the insert passes; 10 rows refuse it.
				return(true);
			} else {
				return(false);
			}
		}
	}    

}
