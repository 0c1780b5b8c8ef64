package vic.jft.ao.main;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.message.FmFileKeyBase;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmMDNRegReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSHFileResRegMsg;
import vic.jft.message.FmSHFileRetransListMsg;
import vic.jft.message.FmSchemaListMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.resource.FrRes;
import vic.jplan.util.TraceLog;

public class FamMoniSHFile extends FamMoniMainBase
{
    private  FdJFTFileMngTable      tableFILEMNG;
    private  FdJFTTermTable         tableTERM;

    private  FdJFTTermActTable      tableTERMACT;
    private  FdJFTScheduleTable     tableSCHEDULE;
    private  FdJFTAs2SesMngTable    tableAS2SESMNG;
    private  FdJFTFileAs2Table      tableAS2File;
    private  FdJFTAs2SijiTable      tableAS2Siji;

    private  FdiFileMngInfo         infoFILEMNG;
    private  FdiTermInfo            infoTERM;

   private JFTFileTableManager tableFILEManager;
    
    /**
     * 中継処理要求 MDN再送要求メッセージの登録 
     * 
     *  FmSHFileResRegMsg    再送要求メッセージ
     *  FMonitorReturnInfo   戻り情報
     * 
     *     JFTUG511W    無交信МDN再送要求はできません。原因：REG_FILEレコードが存在しないため
     *     JFTUG512W    無交信МDN再送要求はできません。原因：対象レコードの状態が再送要求可能な状態ではないため
     *     JFTUG513W    無交信МDN再送要求はできません。原因：対象MDN情報としてFILE_AS2レコードが存在しないため
     */
    public FMonitorReturnInfo procSendMdn(FmSHFileResRegMsg msg)
    {
	    String AOMAIL_FILEKANSI = FrRes.getValue("ao.System", "AOMAIL_FILEKANSI");		
        FMonitorReturnInfo resultInfo = new FMonitorReturnInfo();
        FdiFileAs2Info     as2FileInfo = new FdiFileAs2Info();

        FdiFileKeyInfo manage_key = msg.getFileKeyInfo();
        resultInfo.setKey(manage_key.toString());
        
        FmMDNRegReq sendMsg = new FmMDNRegReq();

        // key1 identifies the file record in log messages, for example "U1,T1,R1,5". key2 drops
        // the date and load number ("U1,T1") because FILE_AS2 is looked up per term.
        String key1 =
            manage_key.getUnyoId() + ","
            + manage_key.getTermId() + "," +
            manage_key.getRegYmd() + "," +
            manage_key.getLoadNo();

        String key2 =
                manage_key.getUnyoId() + ","
                + manage_key.getTermId();

        try {
            //リーグレコードの読みこみ (明細)
            infoFILEMNG = tableFILEMNG.selectByPk(manage_key);
        }catch(JFTTableException e){
        	//    無交信МDN再送要求はできません。原因：REG_REGレコードが状態が取得に失敗しました（ファイルマネジメント）
        	writeMULog("JFTUX001E", null, e);
        	destroyAO(e);
        }

        if(infoFILEMNG == null)
        {
            //    無交信МDN再送要求はできません。原因：REG_REGレコードが存在しないため
            writeMULog("JFTUG511W", key1, tableFILEMNG);
            resultInfo.setResult(false);
            resultInfo.setError("ERR_JFTUG511W");
            return resultInfo;
        }

        //中継処理要求の可否確認
        if(!("250".equals(infoFILEMNG.getFlSts())
               || "253".equals(infoFILEMNG.getFlSts()))
            || !"1".equals(infoFILEMNG.getHdSts()) )
        {
            //    無交信МDN再送要求はできません。原因：対象レコードの状態が再送要求可能な状態ではないため
            writeMULog("JFTUG512W", key1, tableFILEMNG);
            // Reached when FL_STS is neither "250" nor "253", or when HD_STS is not "1". Only
            // those combinations may have their MDN resent.
            resultInfo.setResult(false);
            resultInfo.setError("ERR_JFTUG512W");
            return resultInfo;
        }

        // 無交信再送の場合のみ処理する。
        if(!msg.getSendFlag()){
	        try{
	            // Checked only when the send flag is false. An AS2 session record must match "2"
	            // and "270" for this file key, or the request is refused with JFTUG512W.
	            FdiAs2SesMngInfo as2SesInfo = tableAS2SESMNG.selectByAs2StsPlus(manage_key, "2", "270", null);
	            if(as2SesInfo == null)
	            {
	                //    無交信МDN再送要求はできません。原因：対象レコードの状態が再送要求可能な状態ではないため
	                writeMULog("JFTUG512W", key1, tableAS2SESMNG);
	                resultInfo.setResult(false);
	                resultInfo.setError("ERR_JFTUG512W");
	                return resultInfo;
	            }
	        }catch(JFTTableException e){
	        	//    無交信МDN再送要求はできません。原因：対象レコードの状態が取得に失敗しました（AS2セッション管理）
	        	writeMULog("JFTUX001E", null, e);
	        	destroyAO(e);
	        }        	
        }
        
        //MDN送信先の取得
        try{
            //端末情報の読みこみ
            FdiTermInfo termInfo = tableTERM.selectByPk(manage_key.getTermId());
            if(termInfo == null)
            {
                //    無交信МDN再送要求はできません。原因：対象端末レコードが存在しないため
                writeMULog("JFTUG512W", key1, tableTERM);
                resultInfo.setResult(false);
                resultInfo.setError("ERR_JFTUG512W");
                return resultInfo;
            }

            as2FileInfo.setUnyoId(manage_key.getUnyoId());

            // A relay flag of "0" looks up the MDN record under the wildcard term ID. Any other
            // value, including null, uses the request's own term. checkStartHEndFileJX tests for
            // "1" instead, so the two differ for values other than "0" and "1".
            if("0".equals(termInfo.getFlRtrKbn()))
            {
                as2FileInfo.setTermId("************");
            }else{
                as2FileInfo.setTermId(manage_key.getTermId());
            }
            as2FileInfo.setFileType("D");

            //AS2ファイル情報の読みこみ
            FdiFileAs2Info as2FileInfoRst = tableAS2File.selectByPkPlus(as2FileInfo);
            if(as2FileInfoRst == null){
                //    無交信МDN再送要求はできません。原因：対象MDN情報としてFILE_AS2レコードが存在しないため
                writeMULog("JFTUG513W", key2, tableAS2File);
                resultInfo.setResult(false);
                resultInfo.setError("ERR_JFTUG513W");
                return resultInfo;
            }

            // A FILE_AS2 row without an MDN operation ID is rejected with the same code as a
            // missing row.
            if(as2FileInfoRst.getMdnUnyoId()==null) {
                //    無交信МDN再送要求はできません。原因：対象MDN情報としてFILE_AS2レコードが存在しないため
                writeMULog("JFTUG513W", key2, tableAS2File);
                resultInfo.setResult(false);
                resultInfo.setError("ERR_JFTUG513W");
                return resultInfo;
            }
            	                    
        }catch(JFTTableException e) {
        	//    無交信МDN再送要求はできません。原因：対象レコードの状態が取得に失敗しました
        	writeMULog("JFTUX001E", null, e);
        	destroyAO(e);
        }

        //送信データ作成（MDN送信）
        sendMsg.setType(msg.getType());
        TraceLog.println(134217728,"Type = " + sendMsg.getType(), this);

        sendMsg.setUserInfo(msg.getUserInfo());
        TraceLog.println(134217728,"UserInfo = " +sendMsg.getUserInfo(), this);

        sendMsg.setDesId(msg.getDesId());
        TraceLog.println(134217728,"DestinationId0 = " +sendMsg.getDesId(), this);

        sendMsg.setUnyoId(msg.getUnyoId());
        TraceLog.println(134217728,"FileId = " +sendMsg.getUnyoId(), this);

        sendMsg.setAction(msg.getAction());
        TraceLog.println(134217728,"Action = " +sendMsg.getAction(), this);

        sendMsg.setTime(msg.getTime());
        TraceLog.println(134217728,"Time = " +sendMsg.getTime(), this);

        sendMsg.setPriority(msg.getPriority());
        TraceLog.println(134217728,"Priority = " +sendMsg.getPriority(), this);

        sendMsg.setSubject(msg.getSubject());
        TraceLog.println(134217728,"Subject = " +sendMsg.getSubject(), this);

        sendMsg.setMsgId(msg.getMsgId());
        TraceLog.println(134217728,"MessageId = " +sendMsg.getMsgId(), this);

        sendMsg.setSMsgId(msg.getSMsgId());
        TraceLog.println(134217728,"SMessageId = " +sendMsg.getSMsgId(), this);

        sendMsg.setRegYmd(msg.getRegYmd());
        TraceLog.println(134217728,"RegYmd = " +sendMsg.getRegYmd(), this);

        sendMsg.setLoadNo(msg.getLoadNo());
        TraceLog.println(134217728,"LoadNo = " +sendMsg.getLoadNo(), this);

        sendMsg.setDisposition(msg.getDisposition());
        TraceLog.println(134217728,"Disposition = " +sendMsg.getDisposition(), this);

        sendMsg.setSendFlag(msg.getSendFlag());
        TraceLog.println(134217728,"ForceSend = " +sendMsg.getSendFlag(), this);

        sendMsg.setSendMode(msg.getSendMode());
        TraceLog.println(134217728,"actionMode = " +sendMsg.getSendMode(), this);

        //中継処理要求の発行
        try{
		    ((FaAOBase)getAO()).sendMessage(AOMAIL_FILEKANSI, sendMsg);
        }catch(Exception e){
        	rollback();
        	destroyAO(e);
        }
        
        resultInfo.setResult(true);

        return resultInfo;
    }
    
    /**
     * ファイルキーに対応するAS2セッション管理の一覧を取得し、メッセージに設定する.
     */
    public void startResendList(){
        FmSHFileRetransListMsg msg = (FmSHFileRetransListMsg) getMoniMsg();
        FdiFileKeyInfo infoFileKey = msg.getFileKeyInfo();
        
        try{
            Vector dtl = tableAS2SESMNG.selectAllByFileKey(infoFileKey);
        
            if (dtl == null){
                msg.setAs2SesMngDtl(null);
            }
            else{
                msg.setAs2SesMngDtl(dtl);
            }
        }catch(JFTTableException e){
            //[JFT-OP-UX001E]  この操作はできません
            writeMULog("JFTUX001E",null,e);
            destroyAO(e);
        }
        
        // The message is stored back even when the lookup failed.
        setMoniMsg(msg);
    }
    
    /**
     * AS2SIJI(ファイル送信)テーブルのMsgidを更新する
     * 
     * @param fileKeyInfo ファイルキー情報
     * @param msgId 受信したMsgId
     * @param info 戻り情報
     * @throws JFTTableException 
     */
    private FMonitorReturnInfo updateAS2Siji(FdiFileKeyInfo fileKeyInfo, String msgId, FMonitorReturnInfo info) throws JFTTableException{
        FdiAs2SijiInfo  sijiInfo = new FdiAs2SijiInfo();
        FdiFileKeyMsgId fileKeyMsgId = new FdiFileKeyMsgId();
        fileKeyMsgId.setFileKeyInfo(fileKeyInfo);
        fileKeyMsgId.setMsgId(msgId);
        sijiInfo.setFileKeyMsgId(fileKeyMsgId);
        // The table is locked before the update. Exactly one updated row is required; zero or
        // several means the record changed in the meantime.
        tableAS2Siji.lockTable();
        if(tableAS2Siji.updateMsgidByPk(sijiInfo) != 1){
            //この操作はできません。原因：対象データの状態が変更されました。
            writeMULog("JFTUX004E", KEY_MNGKEY + fileKeyInfo, tableTERMACT);
            info.setResult(false);
            info.setError("ERR_JFTUX004E");
            return info;
        }
        // On success the incoming info is returned unchanged, so its earlier result is kept.
        return info;
    }    
    
    /**
     * 本配信のDetal/Result設定. <br>
     * 設定の優先順位：マジョブ->ファイルマネジメントレコード -> 初期値
     * @param infoFileKey ファイルキー情報
     * @param endReq 設定先の終了要求メッセージ
     */
    private void setShuHaishinRsltDetail(FdiFileKeyInfo infoFileKey, FmFileKeyBase endReq){
	// These defaults are sent whenever nothing better is found, including after any exception.
	int rslt = -4;
	int detail = -1;

        // Only file end requests carry Result and Detail. Other message types are left untouched.
        if(!(endReq instanceof FmSFileEndReq) && !(endReq instanceof FmHFileEndReq)){
            //FileResultとDtailのセットは必要ないタイプ
            return;
        }
	
	try{

            if (tableFILEMNG != null && infoFileKey != null){
		//マジョブからまずDetal/Resultを取得
		FdiFileMngInfo fileMngInfo = tableFILEMNG.selectRsltDetailByPk(infoFileKey);
		
		if (fileMngInfo != null){
		    // The file management record is read only when Result is null or "-2", or Detail is
		    // null. A Detail of "-2" is parsed as-is and does not trigger this read.
		    FdiFileMngInfo recvfileMngInfo = null;
		    
		    //読み出したデータ、Detal/Resultはnull,"-2"の場合リーグテーブルを読み出さなければならない
		    if ((fileMngInfo.getRslt() == null) || fileMngInfo.getRslt().equals("-2")
			|| (fileMngInfo.getDetail() == null)){
			
			recvfileMngInfo = tableFILEMNG.selectByPk(infoFileKey);
		    }
		    
		    if ((fileMngInfo.getRslt()!=null) && !fileMngInfo.getRslt().equals("-2")){
			//マジョブからResultが取得できた場合
			try{
			    // If parsing fails, the default -4 is kept.
			    rslt = Integer.parseInt(fileMngInfo.getRslt().trim());
			}catch(Exception e){
			    TraceLog.println(1073741824,"Failed to parse RESULT of the job parameters." , this);
			}
		    }else if(recvfileMngInfo != null){
			//リーグテーブルから値を取得
			if ("0".equals(recvfileMngInfo.getEndCd())){
			    // Priority order: END_CD "0" gives 0, END_CD "N" gives -1, FL_STS 151/251 gives
			    // -2, FL_STS 152/252 gives -3, and anything else gives -4.
			    rslt = 0;
			}else if ("N".equals(recvfileMngInfo.getEndCd())){
			    rslt = -1;
			}else if("151".equals(recvfileMngInfo.getFlSts()) ||
			    "251".equals(recvfileMngInfo.getFlSts())){
			    //ファイル送信が正常に完了しなかった
			    rslt = -2;
			}else if ("152".equals(recvfileMngInfo.getFlSts()) ||
			    "252".equals(recvfileMngInfo.getFlSts())){
			    rslt = -3;
			}else{
			    rslt = -4;
			}
		    }
		    
		    if (fileMngInfo.getDetail() != null){
			//マジョブからDetailが取得できた場合
			try{
			    // If parsing fails, the default -1 is kept.
			    detail = Integer.parseInt(fileMngInfo.getDetail().trim());
			}catch(Exception e){
			    TraceLog.println(1073741824,"Failed to parse DETAIL of the job parameters." , this);
			}
		    }else if(recvfileMngInfo != null){
			//リーグテーブルから値を取得
			if ("0".equals(recvfileMngInfo.getEndCd())){
			    detail = EndDCodeAnalyzer.NORMAL;
			}else if ("N".equals(recvfileMngInfo.getEndCd())){
			    detail = EndDCodeAnalyzer.NO_FILE;
			}else{
			    //再スケジュールの理由詳細コードから取得する
			    if (tableSCHEDULE != null){
				FdiScheduleInfo scheInfo = tableSCHEDULE.selectByPk(infoFileKey);
				if (scheInfo != null && scheInfo.getReSchKbn() != null){
				    //再スケジュールが発行されていれば理由詳細コードを見る
				    int kbn = 0;
				    try{
					kbn = Integer.parseInt(scheInfo.getReSchKbn());
					// Only reason codes below 50 map to a detail code. For example, a code of 3
					// gives JFT_OUT_OF_SERVICE + 3. Codes of 50 or more leave detail at -1.
					if (kbn < 50){
					    //汎用コード＝JFT_OUT_OF_SERVICE＋再スケジュール理由コード
					    detail = EndDCodeAnalyzer.JFT_OUT_OF_SERVICE + kbn;
					}
				    }catch(Exception e){
					TraceLog.println(1073741824,"Failed parsing the reason of rescheduling, failed to get DETAIL of the job parameters." , this);
				    }
				}				
			    }
			}
		    }
		}
	    }
	}catch(Exception e){
	    // Any failure keeps the values reached so far, and they are still written to the request
	    // below.
	    TraceLog.println(1073741824,"Failed to get DETAIL or RESULT of the job parameters." , this, e);
	}
	
	if (endReq instanceof FmSFileEndReq){
	    ((FmSFileEndReq)endReq).setSResult(rslt);
	    ((FmSFileEndReq)endReq).setDetail  (detail);
	}else if (endReq instanceof FmHFileEndReq){
	    ((FmHFileEndReq)endReq).setResult  (rslt);
	    ((FmHFileEndReq)endReq).setDetail  (detail);
	}
    }
    
    /**
     *  スキーマ情報一覧表示 
     *
     **/
    public void getSchemaInfo() {
        // スキーマリストメッセージの取得	
        FmSchemaListMsg msg = (FmSchemaListMsg)getMoniMsg();        
     	// The schema list message is handed back exactly as received.
     	setMoniMsg(msg);
    }

    /**
     * 転送データの転送方向区分が"T"以外かを判定する.
     * 
     * @param infoFileKey ファイルキー情報
     * @return ビューが取得できないか、転送方向区分が"T"以外ならtrue
     */
	private boolean checkStartHEndFileJX(FdiFileKeyInfo infoFileKey) throws JFTTableException
	{
	    //転送データの転送方向区分を取得
	    String termid = "************";
	    // infoTERM must already be loaded before this method runs. Only a relay flag of "1" uses
	    // the consumer's term ID; every other value uses the wildcard.
	    if ("1".equals(infoTERM.getFlRtrKbn())) {			       
	        //コンシューマが中継する場合は、コンシューマを設定
	        termid = infoFileKey.getTermId();
	    }
	    
	    FdiViewFileJxInfo viewFileInfo = (FdiViewFileJxInfo)tableFILEManager.selectPrtViewByPk(infoFileKey.getUnyoId(), termid, "JX_");
        
	    // No view is treated as a send instruction, so the result is true.
	    if (viewFileInfo == null){
	        //ビューが取得できない場合は、送信指示と判断する
	        return true;
	    }
	    
	    //送信指示の場合はOK
	    return  !"T".equals(viewFileInfo.getStrDrcKbn());
	}
	    
}
