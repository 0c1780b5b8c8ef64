package vic.jft.ao;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMakeReq;
import vic.jft.message.FmFileMakeRes;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSFileEndRes;
import vic.jft.message.FmSMrgEndRes;
import vic.jft.message.FmSMrgReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/**
 * 高信頼MergeAO,配信MergeAO,配信Append中継配送AOからの返信メッセージを処理する後続AOの基底クラス。
 *  
 */
public abstract class FaFollowingAoBase extends FaAOBase
{
 	//-------------------------------------------------------------------------------
	// メンバ変数
	//-------------------------------------------------------------------------------
    /** 中継配信先AO名を保持する。*/
    String	AONAME = FrRes.getValue("ao.Control", "SHCONTROL");
    /**
     * Shared state: faobRecv stores the last received body here, and the no-argument
     * sendFmSFileEndRes reads it back.
     */
    FmBaseMsg inputMsg = null;

    /**
     * コンストラクタ
     */
    public FaFollowingAoBase()
    {
    }
    
    @Override
    public void faobRecv(AOMessage msg) 
    {
        // Throws ClassCastException if the body is not an FmBaseMsg; a null body passes the cast
        // as null.
        inputMsg = (FmBaseMsg)msg.getBody();
        followingRecv(inputMsg);
    }

    /**
     * Subclasses handle each received message here. They receive the same object that is now
     * stored in inputMsg.
     */
    public abstract void followingRecv(FmBaseMsg inputMsg);

    @Override
    public void faobPropertiesChanged(AOMProperty[] property)
    {
        // Note: This business logic does not need writing transaction message.
        // JFTXX003I = "プロパティの変更に伴い、AP を自律終了します。"
        writeULog("JFTXX003I", null);

        // Trace
        TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
    }

    @Override
    public void faobStop()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
        destroyAO(null);
    }

    @Override
    public void faobDestroy()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
    }
    
    /**
     * Replies for the message stored by the most recent faobRecv.
     */
    public void sendFmSFileEndRes(boolean isComplete)
    {
    	sendFmSFileEndRes(inputMsg, isComplete);
    }
    
    
    public void sendFmSFileEndRes(FmBaseMsg inputMsg, boolean isComplete)
    {
    	FdiFileKeyInfo fileKeyInfo = null;
    	String sTyp = null;
    	int sResult = 0;
    	int following = 0;
    	String fxvrKubun = null;

    	if(isComplete)
    	{
 	    	if(inputMsg instanceof FmSFileEndReq	) 
	    	{
	    		FmSFileEndReq req = (FmSFileEndReq)inputMsg;
	    		// On success, a request not marked as the last send AO is forwarded unchanged to
	    		// AONAME and no response is built.
	    		if(!req.isLastSendAO())
	    		{
	    			//以降のAOへ情報を渡す。
	    			try {
                        sendMessage(AONAME, inputMsg);
						return;
					}
	    			catch (Exception msgEx) 
					{
						rollback();
						destroyAO(msgEx);
						return;
					}
	    		}
	    	}
    	}
    	
		// following is always 0. sResult stays 0 and fxvrKubun stays null unless the input is an
		// FmSFileEndReq. sTyp stays null for the merge types, and fileKeyInfo stays null for any
		// type not listed.
		if(inputMsg instanceof FmSFileEndReq)
		{
			fileKeyInfo = ((FmSFileEndReq)inputMsg).getFileKeyInfo();
			sTyp = ((FmSFileEndReq)inputMsg).getSTyp();
			sResult = ((FmSFileEndReq)inputMsg).getSResult();
			fxvrKubun = ((FmSFileEndReq)inputMsg).getFxvrKubun();
		}
		else if(inputMsg instanceof FmFileMakeReq)
		{
			fileKeyInfo = ((FmFileMakeReq)inputMsg).getFileKeyInfo();
			sTyp = ((FmFileMakeReq)inputMsg).getSTyp();
		}
		else if(inputMsg instanceof FmFileMakeRes)
		{
			fileKeyInfo = ((FmFileMakeRes)inputMsg).getFileKeyInfo();
			sTyp = ((FmFileMakeRes)inputMsg).getSTyp();
		}
		else if(inputMsg instanceof FmSMrgReq)
		{
			fileKeyInfo = ((FmSMrgReq)inputMsg).getSFileInfo().getFileKeyInfo();
		}
		else if(inputMsg instanceof FmSMrgEndRes)
		{
			fileKeyInfo = ((FmSMrgEndRes)inputMsg).getSFileInfo().getFileKeyInfo();
		}

    	FmSFileEndRes msg = new FmSFileEndRes(fileKeyInfo,
                                        sTyp,
                                        following,
                                        sResult,
                                        fxvrKubun);

    	// Only an FmSFileEndReq supplies a sequence number to copy.
    	if(inputMsg instanceof FmSFileEndReq)
		{
			msg.setSeqNo(((FmSFileEndReq)inputMsg).getSeqNo());
		}
    	
    	// A failed (false) result is sent to the same AO, marked incomplete.
    	msg.setComplete(isComplete);

    	// CONTROLへ送信する。
    	try {
			sendMessage(AONAME, msg);
		} catch (Exception msgEx) 
		{
			// A send failure rolls back the current transaction and then destroys the AO with that
			// exception.
			rollback();
			destroyAO(msgEx);
			return;
		}
    }
}
