/*
 * Handles a file-end notice (FmSFileEndRes or FmSFileEndReq) for one file key. It finds the
 * matching job-message row, reloads the backed-up request from the message store, and decides
 * whether the job chain goes on or ends. If a next job number exists, the request is forwarded to
 * the job-chain AO. Otherwise the file, chain-management and detail rows are finalized and the
 * message row is deleted. faobInit must run first, because it builds the table objects and the
 * message store that faobRecv uses, and each receive pairs the database commit or rollback with
 * the one on the message store.
 */
package vic.jft.ao;

import java.io.File;

import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTJobChnDtlTable;
import vic.jft.db.FdJFTJobChnMngTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobMsgMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiJobChnDtlInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiJobMsgMngInfo;
import vic.jft.job.FjConstant;
import vic.jft.job.FjJobException;
import vic.jft.job.FjTransactionManager;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSFileEndRes;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * 送信ー受信デキュー管理AO
 */
public class FaReceiveSendMsg extends FaAOBase 
{
	/**
	 * Name of the AO that receives the reloaded request when the chain has a next job.
	 */
	private String JOBCHN_AO = FrRes.getValue("ao.Hookup", "JOBCHN_AO");
	/**
	 * Formatter for the chain end time, which is written to both the chain-management row and the
	 * detail row.
	 */
	private DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmss");
	
	/**
	 * These table handles are built in faobInit on the AO's connection; if building any of them
	 * fails, the AO is destroyed before the message store is set up.
	 */
	private FdJFTBusinessTable tableBUSINESS = null;
	private FdJFTFileMngTable tableFILEMNG = null;
	private FdJFTJobChnTable tableJOBCHN = null;
	private FdJFTJobMsgMngTable tableMSGMNG = null;
	private FdJFTJobChnMngTable tableCHNMNG = null;
	private FdJFTJobChnDtlTable tableCHNDTL = null;
	
	/**
	 * Store of backed-up request messages, opened on the message directory; its commit and
	 * rollback always follow the database ones.
	 */
	private FjTransactionManager tm = null;
	
	public FaReceiveSendMsg()
	{
	}
	
	public void faobInit()
	{
		try
		{
			// DBオブジェクトを生成 
			tableBUSINESS = new FdJFTBusinessTable(getDBConnection());
			tableFILEMNG = new FdJFTFileMngTable(getDBConnection());
			tableJOBCHN = new FdJFTJobChnTable(getDBConnection());
			tableMSGMNG = new FdJFTJobMsgMngTable(getDBConnection());
			tableCHNMNG = new FdJFTJobChnMngTable(getDBConnection());
			tableCHNDTL = new FdJFTJobChnDtlTable(getDBConnection());
		}
		catch(Exception ex)
		{
			TraceLog.println(TraceLog.FATAL, "initialize db failed.", this, ex);
			destroyAO(ex);
			return;
		}
		
		// A missing DomainName falls back to "jft", so the keys become vic.jft.dir.root and
		// vic.jft.dir.message.
		String domain = SystemManager.getProperty("DomainName");
		if (domain == null)
			domain = "jft";
		// This sets a static value shared with every other user of FjConstant.
		FjConstant.JFT_HOME = SystemManager.getProperty("vic."+domain+".dir.root");
		String aoname = Sys.getAOName().toString();
		String SP = System.getProperty("file.separator");
		String msgFilePath = SystemManager.getProperty("vic."+domain+".dir.message");
		if (msgFilePath != null)
			msgFilePath = msgFilePath.trim();
		// A missing or blank message directory becomes JFT_HOME plus separator plus "Message".
		if (msgFilePath == null || msgFilePath.length() == 0)
			msgFilePath = FjConstant.JFT_HOME+ SP + "Message";
		tm = FjTransactionManager.getInstance(msgFilePath);
	}
	

	public void faobRecv(AOMessage message)
	{
		if (Sys.isTraceConsoleActive())
			Sys.println("===== START FaReceiveSendMsgAo =====");

		// The transaction is opened before the type check, so even a rejected message commits to
		// close it.
		begin();
		Object obj = message.getBody();
		if (!(obj instanceof FmSFileEndRes) && !(obj instanceof FmSFileEndReq))
		{
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.WARNER, "Invalid receive message. "+obj, this);
			commit();
			return;
		}
		TraceLog.println(TraceLog.INFORMATION, "RECEIVE "+obj.getClass().getName(), this);
		
		boolean isComplete = false;
		FdiFileKeyInfo key = null;
		if (obj instanceof FmSFileEndRes)
		{
			FmSFileEndRes msg = (FmSFileEndRes)obj;
			isComplete = msg.isComplete();
			key = msg.getFileKeyInfo();
		}
		else
		{
			FmSFileEndReq msg = (FmSFileEndReq)obj;
			isComplete = msg.isComplete();
			key = msg.getFileKeyInfo();
		}
	
		// Without a file key no message row can be located, so the notice is dropped after a
		// commit.
		if (key == null)
		{
			writeULog("JFTJB411W", null);
			TraceLog.println(TraceLog.WARNER, "FileMngKey does not found. "
			    +obj.getClass().getName(), this);
			commit();
			return;
		}
		
		// The key is rendered as [term/unyo/regYmd/loadNo] and reused in every later log line.
		String info = "["+key.getTermId()+"/"+key.getUnyoId()+"/"+key.getRegYmd()+"/"+key.getLoadNo()+"]";
		writeDLog("JFTJB411I", info);
		
		// These placeholders show in the error logs when a failure happens before the row is read.
		String seqNo = "UNKNOWN", chnId = "UNKONWN";
		FdiJobMsgMngInfo infoMSGMNG = null;
		
		try
		{
			infoMSGMNG = tableMSGMNG.selectByFileMngKey(key);
			if (infoMSGMNG == null)
			{
				TraceLog.println(TraceLog.WARNER, info+" MSGMNG does not found.", this);
				commit();
				return;
			}
			else
			{
				// if the message carries a seq-no, select the row matched with it.
				String _seqNo = (obj instanceof FmSFileEndReq)? ((FmSFileEndReq)obj).getSeqNo() : 
					((obj instanceof FmSFileEndRes)? ((FmSFileEndRes)obj).getSeqNo() : null);
				if (_seqNo != null)
				{
					// The cursor from selectByFileMngKey is walked with selectNext until a row has
					// the same seq-no; if none matches, _info ends null and the first row is kept.
					// A non-numeric seq-no throws here and is handled by the generic catch.
					int theSeqNo = Integer.parseInt(_seqNo);
					FdiJobMsgMngInfo _info; 
					for (_info = infoMSGMNG; _info != null;
						_info = tableMSGMNG.selectNext())
					{
						if (theSeqNo == _info.getSeqNo()) break;
					}
					if (_info != null)
					{
						infoMSGMNG = _info;
					}
				}
				
				seqNo = Integer.toString(infoMSGMNG.getSeqNo());
				chnId = infoMSGMNG.getJobChnId();
				File f = new File(infoMSGMNG.getMsgPath());
				FmBaseMsg req = tm.select(f);
				// A missing backup message ends processing, with both stores committed.
				if (req == null)
				{
					writeULog("JFTJB412W", info+","+seqNo+","+chnId);
					TraceLog.println(TraceLog.WARNER, seqNo+"/"+chnId+" "+info
					    +" backup message does not found.", this);
					commit();
					tm.commit();
					return;
				}
				
				// The outcome is copied onto the reloaded request so the next job sees it.
				req.setComplete(isComplete);
				boolean isFinished = false;
				FdiJobChnInfo infoJOBCHN = tableJOBCHN.selectByPk(
				    infoMSGMNG.getJobChnId(), (short)infoMSGMNG.getJobNo());
				// A missing chain row counts as the end of the chain.
				if (infoJOBCHN == null)
				{
					isFinished = true;
				}
				else
				{
					short next  = 0;
					// Success, or FEndKbn "1", takes the success branch SJobNo; otherwise the
					// failure branch FJobNo is taken. A next job number of 0 means finished; for
					// example, a failed notice whose FJobNo is 0 ends the chain.
					if (isComplete || "1".equals(infoJOBCHN.getFEndKbn()))
					{
						next = infoJOBCHN.getSJobNo();
					}
					else
					{
						next = infoJOBCHN.getFJobNo();
						writeULog("JFTJB005I", info+","+chnId+","+infoJOBCHN.getJobId(), null);
					}
					isFinished = (next == 0);
				}
				
				if (isFinished)
				{
					// A completed request whose sender is not the last send AO is passed on
					// through sendMessage instead of updating the file row.
					if (isComplete && (obj instanceof FmSFileEndReq)
						&& !((FmSFileEndReq)obj).isLastSendAO())
					{
					    sendMessage((FmSFileEndReq)obj);
					}
					else
					{
						tableFILEMNG.lockTable();
						FdiFileMngInfo infoFILEMNG = tableFILEMNG.selectByPk4Update(key);
						if (infoFILEMNG != null)
						{
							// The status is "4" only when the detail table is not empty of failed
							// entries for this seq-no and chain and the notice is complete;
							// otherwise it is "5".
							String sts = "5";
							if (!tableCHNDTL.isEmptyByFailByPk(
							    infoMSGMNG.getSeqNoByString(), infoMSGMNG.getJobChnId())
							    && isComplete)
							   sts = "4";
							infoFILEMNG.setJobChnSts(sts);
							tableFILEMNG.updateByRowid(infoFILEMNG);
						}
					}
					// One end time is shared by the chain-management row and the detail row.
					String edt = dto.getCurrentDateTime();
					tableCHNMNG.lockTable();
					FdiJobChnMngInfo infoCHNMNG = tableCHNMNG.selectByPk4Update(
					    infoMSGMNG.getSeqNo(), infoMSGMNG.getJobChnId());
					if (infoCHNMNG != null)
					{
						infoCHNMNG.setEndYmdhms(edt);
						String sts = "5";
						if (!tableCHNDTL.isEmptyByFailByPk(
						    infoMSGMNG.getSeqNoByString(), infoMSGMNG.getJobChnId())
						    && isComplete)
						   sts = "4";
						infoCHNMNG.setJobChnSts(sts);
						tableCHNMNG.updateByRowid(infoCHNMNG);
					}
					
					//業務設定マスタレコードを取得する
					FdiBusinessInfo infoBUSINESS = tableBUSINESS.selectByPk(infoMSGMNG.getGmId());
					
					//業務設定マスタから削除kbnを取得する
					//業務設定マスタなし、または削除kbnが空/1の場合は削除する
					boolean isDelete = false;
					// A missing business row, or a blank delete flag, counts as "1", which means
					// delete.
					if(infoBUSINESS == null)
					{
						isDelete = true;
					}
					else
					{
						String deleteFlag = infoBUSINESS.getDelKbn();
						if (deleteFlag == null || deleteFlag.trim().length() == 0)
						{
							deleteFlag = "1";
						}
						isDelete = ("1".equals(deleteFlag));
					}
						
					tableCHNDTL.lockTable();
					// A complete notice with delete set removes the chain's detail rows. Otherwise
					// this job's detail row gets status "2" when complete or "3" when not, and the
					// last argument is true only for the incomplete case.
					if (isComplete && isDelete)
					{
						tableCHNDTL.deleteByChnMngPkPlus(infoMSGMNG.getSeqNoByString(), 
						    infoMSGMNG.getJobChnId(), "1");
					}
					else
					{
						FdiJobChnDtlInfo infoCHNDTL = tableCHNDTL.selectByPk(
						    infoMSGMNG.getSeqNoByString(), 	infoMSGMNG.getJobChnId(), 
						    infoMSGMNG.getJobNoByString(), "1");
						if (infoCHNDTL != null)
						{
							String cmpSts = (isComplete)? "2" : "3";
							infoCHNDTL.setJobSts(cmpSts);
							infoCHNDTL.setEymdhms(edt);
							tableCHNDTL.updateStsPlusByPk(infoCHNDTL,
							    (isComplete)? false : true);
						}
					}
					
					// The message row is locked and re-read before it is deleted, so a finished
					// chain leaves no message row.
					tableMSGMNG.lockTable();
					tableMSGMNG.selectByPk4Update(infoMSGMNG.getSeqNo(), infoMSGMNG.getJobChnId());
					tableMSGMNG.deleteByPk(infoMSGMNG);
				}
				else
				{
					writeDLog("JFTJB412I", info);
					// A next job exists, so the reloaded request goes on to the job-chain AO.
					sendMessage(JOBCHN_AO, req);
				}
				// The database is committed before the message store.
				commit();
				tm.commit();
			}
		}
		catch(JFTTableException ex)
		{
			// On a database error both stores are rolled back and the AO is destroyed.
			writeULog("JFTJB413W", info+","+seqNo+","+chnId+","+ex.toString());
			TraceLog.println(TraceLog.WARNER, seqNo+"/"+chnId+" "+info+"db error occured."
			    , this, ex);
			try{rollback();}catch(Exception ex2){}
			try{tm.rollback();}
			catch(Exception e){TraceLog.println(TraceLog.WARNER, "rollback failed.", this, e);}
			destroyAO(ex);
		}
		catch(FjJobException ex)
		{
			TraceLog.println(TraceLog.WARNER, "transaction error occured.", this, ex);
			writeULog(ex.getLogCode(), ex.getEmbed()+","+ex.getMessage());
			writeULog("JFTJB414W", info+","+seqNo+","+chnId+","+ex.toString());
			try
			{
			    // On a transaction error the message row is deleted and both stores are committed;
			    // if that delete fails, both stores are rolled back and the AO is destroyed.
			    tableMSGMNG.deleteByPk(infoMSGMNG);
			}
			catch(JFTTableException jtex)
			{
				writeULog("JFTJB413W", info+","+seqNo+","+chnId+","+ex.toString());
				TraceLog.println(TraceLog.WARNER, seqNo+"/"+chnId+" "+info+"db error occured."
				    , this, jtex);
				try{rollback();}catch(Exception ex2){}
				try{tm.rollback();}
				catch(Exception e)
				{
					TraceLog.println(TraceLog.WARNER, "rollback failed.", this, e);
				}
				destroyAO(jtex);
			}
			commit();
			try{tm.commit();}
			catch(Exception e)
			{
				TraceLog.println(TraceLog.WARNER, "commit failed.", this, e);
			}
		}
		catch(Exception ex)
		{
			// Any other error is logged, and both stores commit whatever was done so far.
			writeULog("JFTJB414W", info+","+seqNo+","+chnId+","+ex.toString());
			TraceLog.println(TraceLog.WARNER, seqNo+"/"+chnId+" "+info+"error occured."
			    , this, ex);
			commit();
			try{tm.commit();}
			catch(Exception e)
			{ 
				TraceLog.println(TraceLog.WARNER, "commit failed.", this, e);
			}
		}
	}

	public void faobPropertiesChanged(AOMProperty[] properties) 
	{ ; }
	
	public void faobStop()
	{
		// A stop request destroys the AO with no cause.
		destroyAO(null);
	}
	
	public void faobDestroy(){}
}
