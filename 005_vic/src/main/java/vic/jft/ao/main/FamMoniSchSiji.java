/*
 * Maintains schedule records in the SjSch table for a monitor service, offering list search,
 * insert, update and delete. Each public operation reads its request from getMoniMsg, builds a key
 * string that is used only in log entries, does its table work inside a while(true) loop, and
 * returns the message through setMoniMsg. On a plain JFTTableException the loop calls destroyAO
 * and runs the block again. Write operations call begin() first and end with commit when the
 * message result is true, otherwise rollback. Before insert or update, targets are validated, and
 * calcNxtExeYmd derives the next run date.
 */
package vic.jft.ao.main;

import java.util.Calendar;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniSchAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTSjSchTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmSijiSchListMsg;
import vic.jft.message.FmSijiSchMainteMsg;
import vic.jft.monitor.info.FMonitorSjSchInfo;
import vic.jft.monitor.info.FMonitorSjSchRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Table handles are fetched once by the constructor and shared by every operation; tableTERMGRP is
 * set only when the purchase flag is on.
 */
public class FamMoniSchSiji extends FamMoniMainBase {
private FdJFTSjSchTable tableSJSCH;
private FdJFTNameTable tableNAME;
private FdJFTFileTable tableFILE;
private FdJFTTermTable tableTERM;
private FdJFTTermGrpTable tableTERMGRP;

private FamSupportFileMng supportFILEMNG;

/**
 * Field initializers run before the constructor body, so this flag is already known when
 * aoMainInit picks the table mask; checkFileInfo relies on tableTERMGRP staying null when it is
 * false.
 */
private boolean isDOHO = FPurchaseBit.isPurchase(1);	

public FamMoniSchSiji(FaMoniSchAo faMoniSchAo) {
	super(faMoniSchAo);
	aoMainInit();
}

// 予約送信指示管理共通の初期化
private void aoMainInit(){
	if (isDOHO){
		// 1049222 is the else mask plus DB_TERMGRP (128); that table exists only when purchase
		// bit 1 is set.
		setTableMask(1049222L);
	}else{
		// Table flags are combined with bitwise OR, and the getTable calls below ask for these
		// same flags.
		setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_NAME | FaAOBase.DB_SJSCH);
	}
	// Must run after setTableMask and before any getTable call, because every handle below is read
	// from the tables it creates.
	createTable();

	tableSJSCH = (FdJFTSjSchTable)getTable( FaAOBase.DB_SJSCH);
	tableNAME 	= (FdJFTNameTable)getTable( FaAOBase.DB_NAME);
	tableFILE = (FdJFTFileTable)getTable( FaAOBase.DB_FILE );
	tableTERM = (FdJFTTermTable)getTable( FaAOBase.DB_TERM);

	if (isDOHO){
		// Without the purchase flag this stays null, and checkFileInfo rejects terminal kind "3"
		// by testing for that null.
		tableTERMGRP = (FdJFTTermGrpTable)getTable( FaAOBase.DB_TERMGRP);
    }
    
	// Used only by checkFileInfo, which calls load once per target terminal and then reads the
	// loaded file record from infoFILE.
	supportFILEMNG = new FamSupportFileMng((FaAOBase)getAO(),FaAOBase.DB_TERM | FaAOBase.DB_FILE);
}

/**
 * 一覧検索処理
 */
public void selectList() {

	FmSijiSchListMsg msg 		= (FmSijiSchListMsg) getMoniMsg();
	FMonitorSjSchRequestInfo reqInfo 	= msg.getMonitorSjSchRequestInfo();

	//ＵＮＭリクエスト用情報
	String unyoId 		= reqInfo.getUnyoId();
	String termId 		= reqInfo.getTermId();
	String groupId 	= reqInfo.getGroupId();
	String termKbn 	= reqInfo.getTermKbn();
	String infoKbn 		= reqInfo.getInfoKbn();
	int limit 				= reqInfo.getLimit();

	//入力チェック
	reqInfo.onCheck();
		
	//ジャーナル用KEY情報
	FrRes frS	= FrRes.get("db.info.FdiSjSchInfo");
	// The ByName values are read between onCheck and offCheck and turned into labels through the
	// FdiSjSchInfo resource; the carrier id is added only for info kinds 1 to 3.
	String key = KEY_INFOKBN + frS.getValue(reqInfo.getInfoKbnByName());
	if (infoKbn.equals("1") || infoKbn.equals("2") || infoKbn.equals("3"))
		key = key.concat( KEY_UNYOID + unyoId);
		
	key = key.concat( KEY_TERMKBN + frS.getValue(reqInfo.getTermKbnByName()));
	reqInfo.offCheck();
	// Terminal kind "2" adds the terminal id and "3" the group id; kind "1" adds nothing more, so
	// the key ends with the row limit.
	if("2".equals(termKbn))
		key = key.concat( KEY_TERMID + termId);
	else if("3".equals(termKbn))
		key = key.concat( KEY_TERMGRPID + groupId);

	key = key.concat( DATAMAXCNT + limit);

	//戻りデータ用領域
	FMonitorSjSchInfo moniInfo 	= null;
	Vector sjSchList 				= new Vector();
	Vector nameList				= null;
	FdiNameInfo nameInfo 		= null;
	String sNm							= null;

	// Runs once on success; a table error logs the key, calls destroyAO and repeats the whole
	// search.
	while(true){
		try {
			//運送業者名称検索
			if (infoKbn.equals("1") || infoKbn.equals("2") || infoKbn.equals("3") ){
				// With no carrier id, every kind-1 name is loaded once and matched per row by
				// getUnyoSNm; with an id, one lookup fills sNm for all rows, and a miss only logs,
				// so sNm stays null.
				if (unyoId == null) {
    				nameList = tableNAME.selectAllByNameKbn("1");
				} else {
	    			nameInfo = tableNAME.selectByPk("1", unyoId);
	    			if (nameInfo == null)
		 				writeMDLog("JFTUX003I", key, tableNAME);// 運送業者マスタが存在しません。
	    			else
	    				sNm = nameInfo.getSNm();
	    		}
    		}
			//定時自動取込管理情報の検索
			FdiSjSchInfo sjSchInfo = new FdiSjSchInfo();
    		sjSchInfo.setUnyoId(unyoId);
    		sjSchInfo.setTermId(termId);
    		sjSchInfo.setGroupId( groupId);
    		sjSchInfo.setTermKbn( termKbn);
    		sjSchInfo.setInfoKbn( infoKbn);
	    	// The first matching row is returned here, and selectNextByInfoKbnPlus walks the rest
	    	// until it returns null.
	    	moniInfo = (FMonitorSjSchInfo)tableSJSCH.selectByInfoKbnPlus( sjSchInfo);
			
		    if (moniInfo != null) {
		    	int i=0;
		    	while(moniInfo != null){
		    		// When limit is hit, the result is still returned, cut short. For example,
		    		// with limit 3 and a fourth row present, i is 3 on the fourth pass, so
		    		// RST_DATA_OVER is set, the loop stops, and the three collected rows are still
		    		// set on msg.
		    		if(i >=  limit){
		    			msg.setError("RST_DATA_OVER");
		    			break;
		    		}
		    		//運送業者正式名称の取得
					if (infoKbn.equals("1") || infoKbn.equals("2") || infoKbn.equals("3") ){
						if (unyoId == null) {
		    				moniInfo.setUnyoSNm(getUnyoSNm(nameList, moniInfo.getUnyoId(), key));
		    			} else
		    				moniInfo.setUnyoSNm(sNm);
					}
					//端末・端末グループ正式名称の取得
					String currTermKbn = FSystemUtil.convEmp(moniInfo.getTermKbn());
					if (currTermKbn.equals("2")) {
						FdiTermStatusInfo termStatusInfo;
						if ((termStatusInfo = tableTERM.selectFdiTermStatusInfoByPk(moniInfo.getTermId())) == null) {
							writeMDLog("JFTUX003I", key, tableTERM);
						} else {
							moniInfo.setTermSNm(termStatusInfo.getTermSNm());
						}
					} else if (currTermKbn.equals("3")) {
						// 端末グループ
						FdiNameInfo groupNameInfo;
						if ((groupNameInfo = tableNAME.selectByPk("2", moniInfo.getGroupId()))
								== null) {
							writeMDLog("JFTUX003I", key, tableNAME);
						} else {
							moniInfo.setGroupNm(groupNameInfo.getSNm());
						}
					}				
					sjSchList.addElement(moniInfo);
					moniInfo = (FMonitorSjSchInfo) tableSJSCH.selectNextByInfoKbnPlus();	
		    		i++;
		    	};
		    	msg.setMonitorSjSchInfo( sjSchList);
		    } else {
		    	// No rows is reported through the message error, not as a failure that rolls back
		    	// or retries.
		    	writeMDLog("JFTUX003I", key, tableSJSCH); // 対象レコードなし
				msg.setError("RST_JFTUX003I");
		    }
		    break;
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", key, e);//DBエラー
			destroyAO(e);
			continue;
		}
	}
	//サービス終了			
	setMoniMsg(msg);
}

/**
 * Scans nameList linearly for an entry whose id equals unyoId; a null id returns null without
 * logging, while a null list or no match logs the key plus the id and returns null.
 */
private String getUnyoSNm(Vector nameList, String unyoId, String k){

	if (unyoId == null)
		return (null);
	if (nameList != null) {
		for (int i = 0; i < nameList.size(); i++) {
			FdiNameInfo info =(FdiNameInfo)nameList.elementAt(i);
			String buf = info.getId();
			if (unyoId.equals(buf)) {
				return (info.getSNm());
			}
		}
	}
	//該当する運送業者が見つからない場合
	writeMDLog("JFTUX003I", k + " JFTNAME ID=" + unyoId, (Exception)null);

	return (null);
}

/**
 * 新規作成処理
 */
public void insertRecord() {

	FmSijiSchMainteMsg msg 	= (FmSijiSchMainteMsg)getMoniMsg();
	FdiSjSchInfo newInfo = msg.getSjSchInfo();

	//入力チェック
	newInfo.onCheck();
		
	//ジャーナル用KEY情報
	FrRes frS	= FrRes.get("db.info.FdiSjSchInfo");
	String key = KEY_INFOKBN + frS.getValue(newInfo.getInfoKbnByName());
	if (newInfo.getInfoKbn().equals("1") || newInfo.getInfoKbn().equals("2") || newInfo.getInfoKbn().equals("3") )
		key = key.concat( KEY_UNYOID + newInfo.getUnyoId());
	key = key.concat( KEY_TERMKBN + frS.getValue(newInfo.getTermKbnByName()));
	newInfo.offCheck();
	if (newInfo.getTermKbn().equals("2"))
		key = key.concat( KEY_TERMID + newInfo.getTermId());
	else if(newInfo.getTermKbn().equals("3"))
		key = key.concat( KEY_TERMGRPID + newInfo.getGroupId());

	// The transaction opens before validation, so every exit from the loop below reaches the
	// commit or rollback at the end.
	begin();

	while(true){
		try {
			//情報種別が「送信、編集ＲＴＮ」等であれば対象ファイルの存在をチェックする。
			if (newInfo.getInfoKbn().equals("1") || newInfo.getInfoKbn().equals("2") || newInfo.getInfoKbn().equals("3") ){
				// checkFileInfo sets result false and the error code itself, so break leads
				// straight to rollback.
				if (!checkFileInfo(newInfo.getTermKbn(), newInfo.getUnyoId(), newInfo.getTermId(), newInfo.getGroupId(), newInfo.getInfoKbn(), key, msg))
					break;
			}
			else if (newInfo.getInfoKbn().equals("4") || newInfo.getInfoKbn().equals("5") ){
			//対応する端末・端末グループがマスタに存在していることのチェック
				if (newInfo.getTermKbn().equals("2")) {
					//端末の場合
					if (tableTERM.isEmptyByPk(newInfo.getTermId())) {
						//該当する端末がない場合
						writeMULog("JFTUX014W", key, tableTERM);	//* 端末マスタが存在しません。
						msg.setResult(false);
						msg.setError("ERR_JFTUX014W");
						break;
					}
				}
				else if (newInfo.getTermKbn().equals("3")) {
					//端末グループの場合
					if (tableNAME.selectByPk("2", newInfo.getGroupId()) == null) {
						//該当する端末グループがない場合
						writeMULog("JFTUX015W", key, tableNAME); //端末グループマスタが存在しません
						msg.setResult(false);
						msg.setError("ERR_JFTUX015W");
						break;
					}
				}
			}

			//複合チェック
			newInfo = makeInsertInfo(newInfo);
			//定時自動取込管理ＤＢ登録
			if (tableSJSCH.insert( newInfo) == 0) {
				//処理対象番号が最大値を超えた場合
				writeMULog("JFTUX011W", key, tableSJSCH);
				// Result false makes the code after the loop roll back instead of commit.
				msg.setResult(false);
				msg.setError("ERR_SEQNO_OVER");
			}
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", key, e);//DBエラー
			// Partial work is undone before destroyAO, and the loop then repeats validation and
			// the insert.
			rollback();
			destroyAO(e);
			continue;
		}
		break;
	}
	// Commit happens only if no step above set result false.
	if (msg.getResult())
		commit();
	else
		rollback();
	//サービス終了			
	setMoniMsg(msg);
}
/**
 * 予約指定したファイルがディレクトリ先に存在しているかどうかをチェックする。
 * 端末指定に対して、ある領域の指定がない場合も不正とみなす。
 * <pre>
 * 情報種別							指定端末の登録型			登録データ
 * -------------------------------------------------------------------------------------------
 * 送信予約							1：全端末				S,C
 * 										2：指定端末				S,C
 * 										3：指定端末グループ		S,C

 * 編集ＲＴＮ予約				1：全端末					H

 * -------------------------------------------------------------------------------------------
 *
 * </pre>
 */
private boolean checkFileInfo(String termKbn, String unyoId, String termId, String groupId, String infoKbn, String key, FmSijiSchMainteMsg msg)
										throws JFTTableException {
	
	//該当する端末リスト
	Vector termIdData = new Vector();
											
	//該当する端末リストのサイズ
	int termCnt = 0;

	//1:全端末の場合
	if ( termKbn.equals("1") ) {
		//端末マスタを全件取得する。
		Vector termData;
		// A null result means there are no terminals at all, and the check fails with JFTUS307W.
		if ((termData = tableTERM.selectFdiTermStatusInfoAll()) == null) {
			//該当する端末がない場合
			writeMULog("JFTUS307W", key, tableTERM);
			msg.setResult(false);
			msg.setError("ERR_JFTUS307W");
			return (false);
		} else {
			//サイズの取得
			termCnt = termData.size();
			
			//該当する端末リストに入れる
			for (int i = 0; i < termCnt; i++)
				termIdData.addElement(((FdiTermStatusInfo)termData.elementAt(i)).getTermId());
		}
	//2:指定端末の場合
	} else if ( termKbn.equals("2") ) {
		//サイズは固定で１
		termCnt = 1;
			
		//該当する端末リストに入れる
		termIdData.addElement(termId);
	//3:指定端末グループの場合
	} else if ( termKbn.equals("3") ) {
	    //端末グループが購入されていなければ、または該当データがなければエラー
		Vector termData;
		// Fails when the group feature was not purchased (table handle null) or the group has no
		// member terminals.
		if (null == tableTERMGRP || (termData = tableTERMGRP.selectAllByGroupId(groupId)) == null) {
			//該当する端末グループに端末がない場合
			writeMULog("JFTUS307W", key, tableTERMGRP);
    		msg.setResult(false);
			msg.setError("ERR_JFTUS307W");	// 該当ファイルがありません
			return (false);
		} else {
			//サイズの取得
			termCnt = termData.size();
			
			//該当する端末リストに入れる
			for (int i = 0; i < termCnt; i++)
				termIdData.addElement(((FdiTermGrpInfo)termData.elementAt(i)).getTermId());
		}
	}
	//該当する端末リスト分だけ、ファイルをチェックする															
	String msgText = null;
	// Loads the file for each target terminal and carrier in turn, and the first terminal that
	// fails ends the check. For example, with a three-terminal group and info kind 1, if the
	// second terminal's file has shFlKbn "H", it returns false at i=1. A terminal kind other than
	// 1, 2 or 3 leaves termCnt at 0 and returns true.
	for (int i = 0;i < termCnt; i++) {
		try {
			//ファイルの取得
			supportFILEMNG.load((String)termIdData.elementAt(i), unyoId, null, FaAOBase.DB_TERM | FaAOBase.DB_FILE);
		} catch (JFTAOMainException e) {
			writeMULog("JFTUX013W", key, e);//該当するファイルはありません
			msg.setResult(false);
			msg.setError("ERR_JFTUX013W");
			return (false);
		}

		// Holds the record from the load call just above.
		FdiFileInfo fileInfo = supportFILEMNG.infoFILE;

		//送信、編集ＲＴＮのチェック
		String shFlKbn = FSystemUtil.convEmp(fileInfo.getShFlKbn());
		String strDrcKbn = FSystemUtil.convEmp(fileInfo.getStrDrcKbn());

		// Kind 1 needs shFlKbn "S" with strDrcKbn "C", and kind 2 needs shFlKbn "H". For kind 3 a
		// successful load is enough.
		if (infoKbn.equals("1")) {
			if (shFlKbn.equals("S") && strDrcKbn.equals("C")) {
				//入力チェックをクリア
				continue;
			}
			//条件に合わない場合JFTUS305Wを返す
			fileInfo.onCheck();
				
			FrRes frF	= FrRes.get("db.info.FdiFileInfo");
			// Builds a log suffix with the file's actual flag labels so the log shows why it was
			// rejected.
			msgText = KEY_SHKBN + FSystemUtil.convEmp(frF.getValue(fileInfo.getShFlKbnByName()))
					+ KEY_DRCKBN + FSystemUtil.convEmp(frF.getValue(fileInfo.getStrDrcKbnByName()));
			fileInfo.offCheck();
		}
		else if (infoKbn.equals("2")) {
			if (shFlKbn.equals("H")) {
				//入力チェックをクリア
				continue;
			}
			//条件に合わない場合JFTUS305Wを返す
			fileInfo.onCheck();
			FrRes frF=FrRes.get("db.info.FdiFileInfo");
			msgText = KEY_SHKBN + FSystemUtil.convEmp(frF.getValue(fileInfo.getShFlKbnByName()));
			fileInfo.offCheck();
		} else if (infoKbn.equals("3")) {
			// 定時間隔自動取込の場合、送信、編集ＲＴＮの有無はいらない
			continue;
		}
		// Reached only when a loaded file's flags do not fit the requested info kind.
		writeMULog("JFTUS305W", key + "," + msgText, (Exception)null); //データが存在しない場合
		msg.setResult(false);
		msg.setError("ERR_JFTUS305W");
		return (false);
	}
	return (true);
}

/**
 * 更新処理
 */
public void updateRecord() {

	FmSijiSchMainteMsg msg 	= (FmSijiSchMainteMsg)getMoniMsg();
	FdiSjSchInfo newInfo = msg.getSjSchInfo();

	//入力チェック
	newInfo.onCheck();
		
	//ジャーナル用KEY情報
	FrRes frS	= FrRes.get("db.info.FdiSjSchInfo");
	String key = KEY_INFOKBN + frS.getValue(newInfo.getInfoKbnByName());
	if (newInfo.getInfoKbn().equals("1") || newInfo.getInfoKbn().equals("2") || newInfo.getInfoKbn().equals("3"))
		key = key.concat( KEY_UNYOID + newInfo.getUnyoId());
	key = key.concat( KEY_TERMKBN + frS.getValue(newInfo.getTermKbnByName()));
	newInfo.offCheck();
	if (newInfo.getTermKbn().equals("2"))
		key = key.concat( KEY_TERMID + newInfo.getTermId());
	else if (newInfo.getTermKbn().equals("3"))
		key = key.concat( KEY_TERMGRPID + newInfo.getGroupId());

	begin();

	while(true){
		try {
			//ＤＢチェック用元情報取得
			FdiSjSchInfo orgInfo = tableSJSCH.selectByPk4Update( newInfo.getSeqNo());

			//レコードの存在チェック
			if ( orgInfo == null ) {
				//対象データが存在しなかった場合
				writeMULog("JFTUX003W", key, tableSJSCH);
				msg.setResult(false);
				// There is no break here, but the loop still ends at the final break, and result
				// false leads to rollback.
				msg.setError("ERR_JFTUX003W");
			} else {
				//情報種別が「送信、編集ＲＴＮ」等であれば対象ファイルの存在をチェックする。
				if (newInfo.getInfoKbn().equals("1") || newInfo.getInfoKbn().equals("2") || newInfo.getInfoKbn().equals("3") ){
					if (!checkFileInfo(newInfo.getTermKbn(), newInfo.getUnyoId(), newInfo.getTermId(), newInfo.getGroupId(), newInfo.getInfoKbn(), key, msg))
						break;
				}
				else if (newInfo.getInfoKbn().equals("4") || newInfo.getInfoKbn().equals("5") ){
				//対応する端末・端末グループがマスタに存在していることのチェック
					if (newInfo.getTermKbn().equals("2")) {
						//端末の場合
						if (tableTERM.isEmptyByPk(newInfo.getTermId())) {
							//該当する端末がない場合
							writeMULog("JFTUX014W", key, tableTERM);	//* 端末マスタが存在しません。
							msg.setResult(false);
							msg.setError("ERR_JFTUX014W");
							break;
						}
					}
					else if (newInfo.getTermKbn().equals("3")) {
						//端末グループの場合
						if (tableNAME.selectByPk("2", newInfo.getGroupId()) == null) {
							//該当する端末グループがない場合
							writeMULog("JFTUX015W", key, tableNAME); //端末グループマスタが存在しません
							msg.setResult(false);
							msg.setError("ERR_JFTUX015W");
							break;
						}
					}
				}

				//UR複合チェック
				newInfo = makeUpdateInfo(newInfo,orgInfo);
				//定時自動取込管理DBデータ更新
				tableSJSCH.updateByPk4MM( newInfo, orgInfo);
			}
		} catch (JFTTableException e) {
			// A CounterCheckException detail is reported as a conflict with no retry and no
			// destroyAO; every other table error rolls back and repeats the loop.
			if ((e.getDetail() instanceof CounterCheckException)) {
				writeMULog("JFTUX006W", key, e);//他端末ログイン
				msg.setResult(false);
				msg.setError("ERR_JFTUX006W");
			} else {
				writeMULog("JFTUX001E", key, e);//DBエラー
				rollback();
				destroyAO(e);
				continue;
			}
		}
		break;
	}
	if (msg.getResult())
		commit();
	else
		rollback();

	//サービス終了			
	setMoniMsg(msg);
}

/**
 * 削除処理
 */
public void deleteRecord() {

	FmSijiSchMainteMsg msg 	= (FmSijiSchMainteMsg)getMoniMsg();
	FdiSjSchInfo newInfo = msg.getSjSchInfo();

	//入力チェック
	newInfo.onCheck();
		
	//ジャーナル用KEY情報
	FrRes frS	= FrRes.get("db.info.FdiSjSchInfo");
	String key = KEY_INFOKBN + frS.getValue(newInfo.getInfoKbnByName());
	if (newInfo.getInfoKbn().equals("1") || newInfo.getInfoKbn().equals("2") || newInfo.getInfoKbn().equals("3"))
		key = key.concat( KEY_UNYOID + newInfo.getUnyoId());
	key = key.concat( KEY_TERMKBN + frS.getValue(newInfo.getTermKbnByName()));
	newInfo.offCheck();
	if (newInfo.getTermKbn().equals("2"))
		key = key.concat( KEY_TERMID + newInfo.getTermId());
	else if(newInfo.getTermKbn().equals("3"))
		key = key.concat( KEY_TERMGRPID + newInfo.getGroupId());

	begin();

	while(true){
		try {
			//ＤＢチェック用元情報取得
			FdiSjSchInfo orgInfo = tableSJSCH.selectByPk4Update( newInfo.getSeqNo());
			//レコードの存在チェック
			if ( orgInfo == null ) {
				//対象データが存在しなかった場合
				writeMULog("JFTUX003W", key, tableSJSCH);
				msg.setResult(false);
				msg.setError("ERR_JFTUX003W");
			} else {
				//定時自動取込管理DBデータ削除
				tableSJSCH.deleteByPk4MM( newInfo, orgInfo);
			}
		} catch (JFTTableException e) {
			if ((e.getDetail() instanceof CounterCheckException)) {
				writeMULog("JFTUX007W", key, e);//他端末ログイン
				msg.setResult(false);
				msg.setError("ERR_JFTUX007W");
			} else {
				writeMULog("JFTUX001E", key, e);//DBエラー
				rollback();
				destroyAO(e);
				continue;
			}
		}
		break;
	}
	if (msg.getResult())
		commit();
	else
		rollback();

	//サービス終了			
	setMoniMsg(msg);
}

/**
 * データ複合処理(insert用)
 */
private FdiSjSchInfo makeInsertInfo( FdiSjSchInfo newInfo ) {
	// A new record has not run yet, so it gets no last run date.
	newInfo.setExeYmd(null);
	newInfo.setNxtExeYmd( calcNxtExeYmd( newInfo));
	
	return (newInfo);
}

/**
 * データ複合処理(update用)
 */
private FdiSjSchInfo makeUpdateInfo( FdiSjSchInfo newInfo , FdiSjSchInfo orgInfo) {
	newInfo.setNewYmdhm( orgInfo.getNewYmdhm());
	newInfo.setInfoKbn( orgInfo.getInfoKbn());
	newInfo.setExeYmd( orgInfo.getExeYmd());
	newInfo.setNxtExeYmd( calcNxtExeYmd( newInfo));
	
	return (newInfo);
}

/**
 * 実行日計算
 */
private String calcNxtExeYmd( FdiSjSchInfo info) {

	String FORMAT = "yyyyMMdd";
	// The apply date must start with eight digits in yyyyMMdd form, or substring or parseInt
	// throws.
	int year = Integer.parseInt(info.getAplYmd().substring(0, 4));
	int month = Integer.parseInt(info.getAplYmd().substring(4, 6));
	int day = Integer.parseInt(info.getAplYmd().substring(6, 8));
	DateTimeObject sysYmd = new DateTimeObject(FORMAT);
	sysYmd.addDay(1);
	DateTimeObject aplYmd = new DateTimeObject(FORMAT, year, month, day, 0, 0, 0);
	// Fixed-width yyyyMMdd strings sort in date order, so this picks tomorrow if it is on or after
	// the apply date, and the apply date otherwise.
	DateTimeObject date = (sysYmd.getDateString().compareTo(info.getAplYmd()) >= 0) ? sysYmd : aplYmd;
	
	year = Integer.parseInt(date.getDateString().substring(0, 4));
	month = Integer.parseInt(date.getDateString().substring(4, 6));
	day = Integer.parseInt(date.getDateString().substring(6, 8));
	// Day kind "1" runs daily, so the start date itself is the answer.
	if ( info.getDayKbn().equals("1")) {
		return (date.getDateString());
	} else if ( info.getDayKbn().equals("2")) {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		// Calendar months are zero-based, hence the minus one.
		calendar.set(year, month - 1, day);
		// The start weekday becomes an index into the seven-character wKbn mask, which begins with
		// Sunday. For example, a Wednesday start (index 3) with wKbn "0100010" checks positions 3,
		// 4 and 5, finds '1' at i=2 and returns the Friday. A mask with no '1' returns null.
		int index = convWeekKbn( calendar.get(Calendar.DAY_OF_WEEK));
		int i;
		char c;
		for (i = 0; i < 7; i++) {
			c = (info.getWKbn()).charAt((index + i) % 7);
			if (c == '1') {
				date.addDay(i);
				return (date.getDateString());
			}
		}
		return null;
	} else if ( info.getDayKbn().equals("3")) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, 1);
		// Rolling DAY_OF_MONTH back from the 1st wraps to the last day of the same month, so max
		// is that month's length.
		calendar.roll(Calendar.DAY_OF_MONTH, false);
		int max = calendar.get(Calendar.DATE);
		int i = day - 1;
		char c;
		for (int j = 0; true; j++) {
			for (; i < max; i++) {
				// Character i of dKbn stands for day i+1, and the scan starts at the start date's
				// day. For example, starting on the 30th of a 30-day month with only index 0 set,
				// index 29 fails, so the next month is scanned from index 0 and day 1 is returned.
				c = (info.getDKbn()).charAt(i);
				if (c == '1') {
					date.setDay(i + 1);
					return (date.getDateString());
				}
			}
			// roll leaves the year alone, so only the month's length is taken from it.
			// date.addMonth keeps date on the month being scanned, so setDay applies there.
			calendar.roll(Calendar.MONTH, true);
			calendar.set(Calendar.DATE, 1);
			calendar.roll(Calendar.DAY_OF_MONTH, false);
			max = calendar.get(Calendar.DATE);
			i = 0;
			date.addMonth(1);
		}
	} else if ( info.getDayKbn().equals("4")) {
		// Day kind "4" returns the later of the start date and spcFrYmd; any other day kind yields
		// null.
		return ((date.getDateString()).compareTo(info.getSpcFrYmd()) < 0) ? info.getSpcFrYmd() : date.getDateString();
	} else {
		return (null);
	}
}

/**
 * 日、月火水木金土の変換
 */
private int convWeekKbn( int week ) {
	// Maps Calendar weekday constants to positions 0 (Sunday) to 6 (Saturday) in wKbn; the default
	// is not reached for valid DAY_OF_WEEK values.
	switch ( week ) {
		case Calendar.SUNDAY: return 0;
		case Calendar.MONDAY: return 1;
		case Calendar.TUESDAY: return 2;
		case Calendar.WEDNESDAY: return 3;
		case Calendar.THURSDAY: return 4;
		case Calendar.FRIDAY: return 5;
		case Calendar.SATURDAY: return 6;
		default: return 0;
	}
}

}
