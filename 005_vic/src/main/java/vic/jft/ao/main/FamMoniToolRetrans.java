/*
 * Answers monitor-tool requests to list and resend retransmission targets. selectList pages
 * through the result table by date range and file class. For each key it loads the file-management
 * entry, then builds a parallel entry from the AS2 file table, AS2 session table and mode flag.
 * resend handles each requested file key in its own transaction: doResend locks the
 * file-management row and, for class XX only, has doResendMotoFile update the status of that row
 * and the result row and build a split request. doResend then sends that request to the AO named
 * in the shared sendAOName field. aoMainInit must run before any table use, so the constructor
 * calls it first.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniToolAo;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTBasicTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileSplitReq;
import vic.jft.message.FmForwardListMsg;
import vic.jft.message.FmForwardRequestMsg;
import vic.jft.message.info.FmiUserInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorRetransRequestInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;

//=================================================
public class FamMoniToolRetrans
    extends FamMoniMainBase {

/**
 * Destination AO name for split requests, read from the resource file when the object is built.
 */
private final String	SPLIT_AO =
		FrRes.getValue("ao.System","SPLIT_AO");

/**
 * Reset to null at the start of each doResend and set to SPLIT_AO only when doResendMotoFile
 * reaches message creation; getSendAOName reads it for the send.
 */
private String	sendAOName = null;

//テーブルクラス	
private FdJFTResultTable		tableRESULT;
private FdJFTFileMngTable		tableFILEMNG;	
private FdJFTAs2SesMngTable	tableAS2SESMNG;
private FdJFTFileAs2Table		tableAS2File;
//テーブルクラス管理情報
private FdiFileMngInfo		infoFILEMNG;

/**
 * Holds the ShGmKbn of the last file-management row read in getList and is overwritten for each
 * listed entry.
 */
private String 				modeSts = null;
/**
 * Terminal id used for the fallback AS2 file lookup in getList.
 */
private static final String DEFAULT_TERMID =  "************";
private FdJFTFileTable		tableFILE;


	//-----------------------
	public FamMoniToolRetrans(FaMoniToolAo _ao) {
	/*---------------------------------------*/
		super(_ao);
		aoMainInit();
	}


	//-----------------------
	private void aoMainInit() {
	/*-------------------------*/
		//テーブル作成

		setTableMask(
			FaAOBase.DB_RESULT  |FaAOBase.DB_FILEMNG
			|FaAOBase.DB_FILE
			|FaAOBase.DB_AS2SESMNG
			|FaAOBase.DB_AS2FILE
			);

		// createTable builds the tables chosen by the mask above, so it must run before any of the
		// getTable calls below.
		createTable();

		tableRESULT = (FdJFTResultTable)getTable(FaAOBase.DB_RESULT);
		tableFILEMNG = (FdJFTFileMngTable)getTable(FaAOBase.DB_FILEMNG);
		
		tableFILE = (FdJFTFileTable)getTable(FaAOBase.DB_FILE);
		tableAS2SESMNG = (FdJFTAs2SesMngTable)getTable(FaAOBase.DB_AS2SESMNG);
		//tableFILE_AS2
		tableAS2File =(FdJFTFileAs2Table)getTable(FaAOBase.DB_AS2FILE);
	}

	/****** 参照 *************************************************/
	//-----------------------
	/**
	 * 再送状況リスト取得処理を行う。
	 */
	public void selectList() {
	/*-------------------------*/
		FmForwardListMsg msg = (FmForwardListMsg)getMoniMsg();
		try {
			// On a table exception the AO is destroyed and no reply message is set.
			msg = getList(msg);
			if( msg == null ) {
				return;
			}
		}
		catch(JFTTableException exc) {
			writeMULog("JFTUX001E",null,exc);
			destroyAO(exc);
			return;
		}
		setMoniMsg(msg);
	}

	//-----------------------
	/**
	 * テーブルより再送情報リストを取得し、
	 * 送信メッセージに設定する。<br>
	 * 処理件数が不正の場合は処理を終了する。
	 * @param msg FACEからのメッセージ
	 * @return 再送情報リストを取得したメッセージ
	 */
	private FmForwardListMsg getList(FmForwardListMsg msg)
		throws JFTTableException {

		FdiFileKeyInfo			tKey = null;				
		FdiFileMngInfo 			tInfo = null;
		FMonitorFileMngInfo 	tInfo0 = null;
		FMonitorFileMngInfo 	tInfoSub = null;
		boolean 				tAs2Flag = false;
		FdiFileAs2Info			tAs2File = null;
		FdiAs2SesMngInfo		tSesInfo = null;
		
		//パラメータ取得
		FMonitorRetransRequestInfo
			reqInfo = msg.getMonitorRetransRequestInfo();
		
		//処理件数が不正の場合は処理終了
		int maxc;
		// A limit of zero or less returns the message unchanged, with no query and no error code.
		if( (maxc = reqInfo.getLimit()) <= 0 )
			return msg;
	
		FdiResultInfo resultInfo = new FdiResultInfo();
		//検索条件の設定
		resultInfo.setGmId(		reqInfo.getGmId());
		resultInfo.setUnyoId(	reqInfo.getUnyoId());
		resultInfo.setTermId(	reqInfo.getTermId());
		resultInfo.setFlKbn(	reqInfo.getFlKbn());
		// Fetches the first matching result row within the start-date range; later rows come from
		// selectTopNextByFlKbnPlus, which continues this same search.
		if((tKey = tableRESULT.selectTopByFlKbnPlus(
							resultInfo,
							reqInfo.getFromStartDate(),
							reqInfo.getToStartDate()))== null ){
			
			//該当データ無し
			reqInfo.onCheck();
			FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
			writeMDLog("JFTUX003I",
						KEY_GMID+reqInfo.getGmId()
						+KEY_UNYOID+reqInfo.getUnyoId()
						+KEY_TERMID+ reqInfo.getTermId()
						+KEY_FLKBN+frF.getValue(reqInfo.getFlKbnByName()),
						tableRESULT);
			reqInfo.offCheck();
			msg.setError("RST_JFTUX003I");
			return msg;
		}

		Vector tVector = new Vector();
		
			int cnt ;
			// Only keys with a file-management entry are counted; missing ones are logged and
			// skipped. The next key is fetched before cnt is rechecked. Example with limit 2 and
			// keys A (missing), B, C, D: A is logged, B and C are added, D is fetched, and the
			// loop ends with tKey holding D.
			mainloop:
			for( cnt = 0; cnt < maxc; ) {
			//tKeyから再送対象の情報を検出する
				if(( tInfo0 = getMonitorFileMngInfo(tKey)) == null ) {
					writeMDLog("JFTUX003I",tKey.toString(),tableFILEMNG);
				}
				else{
					tVector.addElement(tInfo0);
					cnt++;
				}
				if (	(tKey=tableRESULT.selectTopNextByFlKbnPlus()) == null ) {
					break mainloop;
				}	
			}
			// The base list is stored before the AS2 details are added, so a table exception below
			// leaves it in place.
			msg.setMonitorFileMngInfo(tVector);
	
			// Wvc runs parallel to tVector: one entry is added for each base entry, even when its
			// lookups find nothing.
			Vector Wvc = new Vector();
			for (int cntWtVc = 0;cntWtVc < tVector.size(); cntWtVc++) {
				tInfoSub=new FMonitorFileMngInfo();
				
				tInfo0=(FMonitorFileMngInfo) tVector.get(cntWtVc);
				try{
					//AS2ファイル情報の取得
					tAs2File=procAs2Mdn(tInfo0.getFileKeyInfo());
					// tAs2FileがNullチェック
					if (tAs2File != null) {
						tInfoSub.setAs2MdnFlag(tAs2File.getFileType());		
					} else {
						//端末IDを既定値(************)に入れ替えて再検索
						FdiFileKeyInfo tKey1=new FdiFileKeyInfo();//tKeyのファイルキー情報
						// The fallback key keeps UnyoId, RegYmd and LoadNo from the entry's key
						// and replaces only the terminal id.
						tKey1.setTermId(DEFAULT_TERMID);
						tKey1.setUnyoId(tInfo0.getFileKeyInfo().getUnyoId());
						tKey1.setRegYmd(tInfo0.getFileKeyInfo().getRegYmd());
						tKey1.setLoadNo(tInfo0.getFileKeyInfo().getLoadNo());
						//procAs2Mdnの呼び出し
						tAs2File =procAs2Mdn(tKey1);
						if(tAs2File!= null){
							tInfoSub.setAs2MdnFlag(tAs2File.getFileType());
						}
					}	
					//procAS2Flagの処理
					tAs2Flag = procAS2Flag(tInfo0.getFileKeyInfo());
					//AS2セッション情報が存在する場合true
					tInfoSub.setAs2Flag(!(tAs2Flag));
					
				}catch ( JFTTableException exc2 ) {
					writeMULog("JFTUX001E",null,exc2);
					destroyAO(exc2);
				}
				// Modeの設定処理を行う	
				try{
					// Mode is copied only for the values S and H; any other ShGmKbn leaves the
					// mode null.
					infoFILEMNG = tableFILEMNG.selectByPk(tInfo0.getFileKeyInfo());
					modeSts = infoFILEMNG.getShGmKbn();
					if ( "S".equals(modeSts) ) {
						//Mode(S)
						tInfoSub.setMode("S");
					}
					else if ( "H".equals(modeSts) ) {
						//Mode(H)
						tInfoSub.setMode("H");
					}
					else{
						//NullをMODEへ入れる
						tInfoSub.setMode(null);				
					}
				} catch ( JFTTableException exc1 ) {
					writeMULog("JFTUX001E",null,exc1);
					destroyAO(exc1);
				}
				//procAS2Message JFTAS2SESMNGテーブルのロード
				try{
					// Only the first session row is used for the MdnReq and sync values.
					Vector tAs2SesMng = procAS2Message(tInfo0.getFileKeyInfo());
					if( tAs2SesMng != null){
					
						//AS2セッション情報のinfoが存在する
						tSesInfo = (FdiAs2SesMngInfo)tAs2SesMng.elementAt(0);
						
						//MdnReqの設定
						tInfoSub.setAs2SesMngInfo(tSesInfo);
						tInfoSub.setMdnReq(tSesInfo.getMdnReq());
				
						//MDN待ち判定を行う
						tInfoSub.setMdn(tSesInfo.getSync());

					}
					
				}catch(JFTTableException exc2){
					writeMULog("JFTUX001E",null,exc2);
					destroyAO(exc2);
				} 
				Wvc.add(tInfoSub);
			}
			msg.setFileMoniAs2Info(Wvc);

			// 件数超過
		if( tKey != null ) {
			msg.setError("RST_DATA_OVER");
		}
		return msg;
	}


	//-----------------------
	/**
	 * 指定したﾌｧｲﾙｷｰで退避ﾌｧｲﾙ管理ﾃｰﾌﾞﾙを検索し、情報を検出する。<br>
	 * 検出出来なければnullを返却する。<br>
	 * @param fileKeyInfo ﾌｧｲﾙｷｰ
	 * @return 再送対象の情報
	 */
	private FMonitorFileMngInfo getMonitorFileMngInfo( FdiFileKeyInfo fileKeyInfo )
		throws JFTTableException {
	/*---------------------------------------------------------------------*/
		return tableFILEMNG.selectMonitorFileMngInfoByPk(fileKeyInfo);
	}

	/****** 再送指示 *********************************************/
	//-----------------------
	/**
	 * ﾌｧｲﾙの再送指示を行う。<br>
	 */
	public void resend() {
	/*-------------------*/
		int cnt,maxc ;
		// Each key gets its own begin and commit or rollback, so earlier keys stay committed if a
		// later key fails.
		Vector tVector = null;
		Vector wVc = null;
		FdiFileKeyInfo tFileKey = null;
		FMonitorReturnInfo returnInfo = null;

		FmForwardRequestMsg msg = (FmForwardRequestMsg)getMoniMsg();

		tVector = msg.getFileKeyInfo();
		maxc = tVector.size();
		wVc = new Vector( maxc );
 		
		for ( cnt = 0; cnt < maxc; cnt++ ) {
			tFileKey = (FdiFileKeyInfo)tVector.elementAt(cnt);
			// Transaction begin
			begin();

			// Null means a table or send failure. The current key is rolled back, the AO is
			// destroyed, and no reply is set.
			if(( returnInfo = doResend( tFileKey )) == null ) {
				rollback();
				destroyAO(null);
				return;
			}
			// A false result (row not found or not class XX) rolls back any status updates but is
			// still reported in the reply list.
			if( returnInfo.getResult() ) {
				// 正常終了
				commit();
			}
			else {
				// error発生
				rollback();
			}
			wVc.addElement(returnInfo);
		}
		msg.setMonitorReturnInfo(wVc);
		setMoniMsg(msg);
	}


	//-----------------------
	/**
	 * 再送指示処理を行う。<br>
	 */
	private FMonitorReturnInfo doResend(FdiFileKeyInfo fileKey) {
	/*---------------------------------------------*/
		FMonitorReturnInfo returnInfo = new FMonitorReturnInfo(); // 戻り値
		FdiFileMngInfo 		tInfo 		= null; // ﾌｧｲﾙ管理ﾃｰﾌﾞﾙ情報
		FmBaseMsg 			sMsg 		= null; // 送信メッセージ
		// Cleared so that a send is only possible when this call's doResendMotoFile sets the name.
		sendAOName 	= null;
		
		String 		fileKbn =null;
		// Success is assumed until an error helper sets the result to false.
		returnInfo.setResult(true);
		//MARK_RST_OKを設定する。
		returnInfo.setKey(FrRes.getValue("monitor.LocalStrings","MARK_RST_OK"));
		//ファイルキー設定
		returnInfo.setKey(fileKey.toString());

		try {
			// The row is locked for the transaction begun in resend.
			tInfo = tableFILEMNG.selectByPk4Update(fileKey);
			if( tInfo == null) {
				error003W(returnInfo,fileKey.toString(),tableFILEMNG);
				return returnInfo;
			}
		}
		catch(JFTTableException exc) {
			writeMULog("JFTUX001E",fileKey.toString(),exc);
			return null;
		}
		///FlKbnを取得
		fileKbn = tInfo.getFlKbn();

		try {
			//再送はSPLIT取引のみ対象
			if(!(fileKbn.equals("XX"))) {
				// Only file class XX is resent; any other class is reported with 701W and nothing
				// is updated.
				error701W(returnInfo,fileKey.toString(),tableFILEMNG);
				return returnInfo;
			}

			else {
				sMsg = doResendMotoFile(returnInfo,tInfo);
			}
		}
		catch(JFTTableException exc) {
			writeMULog("JFTUX001E",fileKey.toString(),exc);
			return null;
		}

		// sMsg is null when doResendMotoFile failed a lookup; returnInfo is then already false and
		// nothing is sent.
		if( sMsg != null ) {
			try {
				((FaAOBase)ao).sendMessage(getSendAOName(),sMsg);
			}
			catch(Exception exc) {
				// A send failure returns null, which makes resend roll back and destroy the AO.
				writeMULog("JFTUX003E",getSendAOName()+","+
					FrRes.getValue("message.LocalStrings",sMsg.getCommand()),
					exc);
				return null;
			}
		}

		return returnInfo;
	}


	//-----------------------
	/**
	 * ﾌｧｲﾙ転送の再送指示を行う。<br>
	 */
	private FmFileSplitReq doResendMotoFile(FMonitorReturnInfo returnInfo,FdiFileMngInfo tInfo)
		throws JFTTableException {
	/*--------------------------------------------------------------------------------------*/
		FmFileSplitReq sMsg = null;

		FdiFileKeyInfo fileKey = tInfo.getFileKeyInfo();
		FdiResultInfo wResInfo = null;
		FdiFileInfo fileInfo=null;

 		// The file-management row is updated before the result row is looked up. If a later lookup
 		// fails, the result becomes false and resend rolls this update back.
 		tInfo.setFlSts("010");
		// ﾌｧｲﾙ管理テーブルの状態を更新する
		tableFILEMNG.updateByRowid(tInfo);

		// 処理ステータスも更新する

		if(( wResInfo = tableRESULT.selectByPk4Update( fileKey )) == null) {
			error003W(returnInfo,fileKey.toString(),tableRESULT);
			return null;
		}
		// The matching result row is locked and its status updated in the same transaction.
		wResInfo.setFlSts("10");
		tableRESULT.updateByRowid(wResInfo);


		//JFTファイルテーブル
		if(( fileInfo = tableFILE.selectByPk(
								tInfo.getUnyoId(),
								"************" )) == null) {
			// The file table row is looked up by UnyoId and a fixed terminal id. Its AftSvDCnt
			// becomes the send count of the request.
			error003W(returnInfo,KEY_UNYOID+tInfo.getUnyoId()+KEY_TERMID+"************",tableFILE);
			return null;
		}
		// Set only after every lookup has succeeded, so doResend sends only when a message was
		// built.
		sendAOName = SPLIT_AO;
		// 送信MSG作成
		sMsg = editFileSplitReq(tInfo,fileInfo);

		return sMsg;
	}

	//-----------------------
	/**
	 * ﾌｧｲﾙ転送要求メッセージの編集を行う。<br>
	 * @param tInfo ﾌｧｲﾙ管理ﾃｰﾌﾞﾙ
	 * @param wGDInfo   	ﾌｧｲﾙﾃｰﾌﾞﾙ
	 */
	private FmFileSplitReq editFileSplitReq(	FdiFileMngInfo 	tInfo,
												FdiFileInfo 	wGDInfo ) {

	/*-------------------*/

		FmFileSplitReq sMsg = null;
		FmiUserInfo userInfo = null;

		// User info for the request is taken from the usr fields of the file-management row.
		userInfo = new FmiUserInfo(
					tInfo.getUsrTermId(),
					tInfo.getUsrSPhsFlNm(),
					tInfo.getUsrInfo());
		sMsg = new FmFileSplitReq(
			//receiveTerm,
			tInfo.getFileKeyInfo(),
			//sendFile,
			tInfo.getPhsFlNm(),
			//isTSends,
			true,
			//sendNum,
			wGDInfo.getAftSvDCnt(),
			//userKey,
			userInfo,
			//SunyoId
			tInfo.getSUnyoId());
		
		return sMsg;
	}

	//-------------------------
	/**
	 * 送信すべきAOを返却する。
	 */
	private String getSendAOName() {
	/*-----------------------------*/
		return sendAOName;
	}

	//-----------------------
	/**
	 *　ﾌｧｲﾙが非ｽﾌﾟﾘｯﾄ取引のため実行不可能にｴﾗｰ応答処理を行う。<br>
	 */
	private void error701W(FMonitorReturnInfo returnInfo,String fileKey,
									FdJFTBasicTable table) {
	/*----------------------------------------------------------------------------*/
		writeMDLog("JFTUT701W",fileKey,table);

		// Marks the key as failed so resend rolls back instead of committing.
		returnInfo.setResult(false);

		returnInfo.setError("ERR_JFTUT701W");
	}

	//-----------------------
	/**
	 * 該当データなしのエラー応答処理を行う。<br>
	 */
	private void error003W(FMonitorReturnInfo returnInfo,String fileKey,
									FdJFTBasicTable table) {
	/*----------------------------------------------------------------------------*/
		writeMDLog("JFTUX003W",fileKey,table);

		// Logs the not-found case with the table searched, marks the key failed and sets the error
		// code shown in the reply.
		returnInfo.setResult(false);
		returnInfo.setError("ERR_JFTUX003W");
	}

	//-----------------------
	/**
	 * AS2ファイルテーブルより該当データを取得する。取得できなければnullを返却する。
	 * <b>事前にテーブル取得を行うこと。<b>
	 * @param infoFileKey ファイルキー情報
	 * @return 該当データ、無ければnull
	 */
	private FdiFileAs2Info procAs2Mdn(FdiFileKeyInfo infoFileKey)
		throws JFTTableException {
		// Returns the AS2 file row for the key, or null when there is none.
		FdiFileAs2Info value = tableAS2File.selectByPk(infoFileKey);
		if(value == null){
			//「該当データ無し」を返却する
			return null;
		}
		return value;			
	}

	
	/**
	 * Returns true when the AS2 session table holds no rows for the key.
	 */
	private boolean procAS2Flag(FdiFileKeyInfo infoFileKey)
		throws JFTTableException {
		//AS2セッション情報が空かどうかのチェックを行う
		return tableAS2SESMNG.isEmptyByFileKeyInfo(infoFileKey);
	}

	private Vector procAS2Message(FdiFileKeyInfo infoFileKey)
		throws JFTTableException {
		// Returns every AS2 session row for the key, or null when the table call returns null.
		Vector value = tableAS2SESMNG.selectAllByFileKeyInfo(infoFileKey);	
		if(value ==null){
			//「該当データ無し」を返却する
			return null;
		}
		return value;
	}
	
	

}
//=================================================
