/*
 * Routes control messages about finished communications and file sends. A communication-end notice
 * (FmSkyComEndRes or FmComEndRes) drives FamSHControl through several steps: it reads the session
 * rows, processes each row, and forwards any file-end request produced. For direction "C", or
 * qualifying Sky "T" cases, it also updates the session and sends a completion notice to the
 * outgoing or incoming scheduler. Send results update file status, while retransmit and direct
 * file-end requests are forwarded to follow-on AOs chosen by sendFollowing2. faobInit must create
 * the helper before any receive, and each receive is bracketed by begin() and commit or rollback.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSHControl;
import vic.jft.message.FmComEndRes;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmHRetransReq;
import vic.jft.message.FmRetransReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSFileEndRes;
import vic.jft.message.FmSendEndRes;
import vic.jft.message.FmSkyComEndRes;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.Queueing;
import vic.jplan.util.TraceLog;

public class FaSHControl extends FaAOBase
{
	/**
	 * Target AO names are read from the "ao.Control" resource section.
	 */
	private String S_MRG_AO = FrRes.getValue("ao.Control", "S_MRG_AO");
	private String SEND_STR_AO = FrRes.getValue("ao.Control", "SEND_STR_AO");
	private String SIME_AO = FrRes.getValue("ao.Control", "SIME_AO");
	private String HASSIN_SCH_AO = FrRes.getValue("ao.Control", "HASSIN_SCH_AO");
	private String TYAKUSIN_SCH_AO = FrRes.getValue("ao.Control", "TYAKUSIN_SCH_AO");
	private String JOB_CHN_AO = FrRes.getValue("ao.Control", "JOB_CHN_AO");
	private String DB_IMPORT_AO = FrRes.getValue("ao.Control", "DB_IMPORT_AO");

	/**
	 * Helper holding per-message state, such as session rows, pending file-end requests and the
	 * completion notice; its getters are read after its update calls.
	 */
	private FamSHControl mainObj = null;
	
	//コンストラクタ
	public FaSHControl()
	{ super(); }
	//初期化メソッド
	public void faobInit()
	{
		mainObj = new FamSHControl(this);
	}

	//メッセージ受信メソッド
	public void faobRecv(AOMessage msg)
	{
		if(Sys.isTraceConsoleActive())Sys.println("===== START FaSHControlAo =====");
		
		if ((TraceLog.getMask() & TraceLog.USER_11) != 0)
			TraceLog.println(TraceLog.USER_11, "START FaSHControl", this);
		begin();
		Object message = msg.getBody();
		   
		// A null body fails every instanceof check and is logged with an empty class name.
		if (!(message instanceof FmSkyComEndRes) &&
			!(message instanceof FmComEndRes) &&
			!(message instanceof FmSFileEndRes) && 
			!(message instanceof FmRetransReq) && 
			!(message instanceof FmHRetransReq) && 
			!(message instanceof FmSFileEndReq))
		{
			String cz =  (message == null)? "" : message.getClass().getName();
			TraceLog.println(TraceLog.WARNER, "Invalid receive message. "+cz, this);
			writeULog("JFTXX001W", null);
			commit();
			return;
		}
		
		// The helper's return codes are 0 to continue, -2 to commit and stop, and -1 to roll back
		// and destroy; per-row processing may also return -3, which rolls back only.
		int rtn = -1;
		
		// 通信終了通知を受信した場合の処理
		if(message instanceof FmSkyComEndRes || message instanceof FmComEndRes)
		{
			boolean isSky = (message instanceof FmSkyComEndRes);
			if(Sys.isTraceConsoleActive())
				Sys.println("Recv-message is " + ((isSky)?"FmSkyComEndRes." : "FmComEndRes."));
			
			// Auto-update is off on this path and on for FmSFileEndRes.
			mainObj.setAutoUpdate(false);
			// 受信電文からComEndResMsgを取得する
			FmComEndRes comEndRes = (FmComEndRes)message;
			rtn = mainObj.readSesMngTable(comEndRes);
			switch(rtn)
			{
				case 0:
				    break;
				case -2:
					commit();
					return;
				// After -1 the code falls through to default and returns; any code other than 0,
				// -2 or -1 returns without a commit or rollback.
				case -1:
					rollback();
					destroyAO(null);
					commit();
				default:
					return;
			}
	
			// Session rows are processed by index, and after each row a pending SFileEndReq is
			// forwarded in preference to an HFileEndReq.
			int count = mainObj.getSesMngInfoCount();
			for (int i = 0; i < count; i++)
			{
				rtn = mainObj.executeTusin(i, comEndRes);
				// Codes not listed, including 0, go on to the forwarding step.
				switch(rtn)
				{
					case -2:
						commit();
						return;
					case -1:
						rollback();
						destroyAO(null);
						return;
					case -3:
						rollback();
						return;
				}

				if (mainObj.getSFileEndReq() != null)
				{
					try
					{
						sendFollowing2(mainObj.getSFileEndReq(), true);
					}
					catch(Exception ex)
					{
						rollback();
						destroyAO(ex);
						return;
					}
				}
				else if (mainObj.getHFileEndReq() != null)
				{
					try
					{
						sendHFollowing(mainObj.getHFileEndReq());
					}
					catch(Exception ex)
					{
						rollback();
						destroyAO(ex);
						return;
					}
				}
			}
			
			// セッションレコード更新処理を行う
			String strDrcKbn = comEndRes.getStrDrcKbn();
			
			// The session update runs for direction "C". It also runs for a Sky notice with
			// direction "T" and HGyom set when the Sky server is hooked up, the protocol is not
			// web, or the terminal uses JX.
			if (strDrcKbn.equals("C") ||
			    (isSky && (SkyFileOpr.isHookupSkyServer() || 
			        !mainObj.isProtocolWeb(comEndRes.getFileKeyInfo()) ||
			        mainObj.isProtocolJX(comEndRes.getFileKeyInfo().getTermId())) &&
			         strDrcKbn.equals("T") &&
			         ((FmSkyComEndRes)comEndRes).isHGyom()))
			{
				rtn = mainObj.updateSessionInfo(comEndRes);
				switch(rtn)
				{
					// Default covers 0 and any unlisted code; the notice goes to HASSIN_SCH_AO for
					// "C" and to TYAKUSIN_SCH_AO otherwise.
					default:
						mainObj.editSousinKanryoTuti(comEndRes);
						
						// 発信送信完了通知の送信
						FmSendEndRes response2 = mainObj.getSendEndRes();
						try
						{
						    if(strDrcKbn.equals("C") )
						        sendMessage(HASSIN_SCH_AO, response2);
						    else
						        sendMessage(TYAKUSIN_SCH_AO, response2);
						}
						catch(Exception ex)
						{
							rollback();
							destroyAO(ex);
							return;
						}
						break;
					case -1:
						rollback();
						destroyAO(null);
						return;
					case -2:
						commit();
						return;
				}
			}
		}
		// 送信完了通知
		else if (message instanceof FmSFileEndRes)
		{
			mainObj.setAutoUpdate(true);
			
			if(Sys.isTraceConsoleActive())
				Sys.println("Recv-message is FmSFileEndRes.");
				
			FmSFileEndRes sFileEndRes = (FmSFileEndRes)message;
			// 送信完了通知の場合の処理
			
			int sResult = sFileEndRes.getSResult();
			// Only results 0 and -1 go on; for example, -2 commits and stops.
			if (sResult != 0 && sResult != -1)
			{
				TraceLog.println(TraceLog.USER_11, "SyusinFailed. END FaSHControl", this);
				commit();
				return;
			}
				
			// ＤＢ登録/更新処理を行う
			rtn = mainObj.updateFileKanriStatusAtSyusin(sFileEndRes.getFileKeyInfo(), sFileEndRes.isComplete());
			// Codes not listed fall through to the final commit.
			switch(rtn)
			{	
				case 0:
				    break;
				case -2:
					commit();
					return;
				case -1:
					rollback();
					destroyAO(null);
					return;
			}
		}
		// 再送指示の場合の処理
		else if (message instanceof FmRetransReq)
		{
			if(Sys.isTraceConsoleActive())
				Sys.println("Recv-message is FmRetransReq.");
				
			FmRetransReq retransReq = (FmRetransReq)message;
			// 受信電文からSFileEndReqを取得する
			
			try
			{
				// The business master is loaded for the unyo id before forwarding with isComEnd
				// false.
				FmSFileEndReq endReq = retransReq.getSFileEndReq();
				
				// 業務設定マスタ読込
				mainObj.loadBusiness(endReq.getFileKeyInfo().getUnyoId());
				// 送信ファイル終了通知の送信
				sendFollowing2(endReq, false);
			}
			catch(Exception ex)
			{
				rollback();
				destroyAO(ex);
				return;
			}
		}
		// 発信到着通知再送指示の場合の処理
		else if (message instanceof FmHRetransReq)
		{
			if(Sys.isTraceConsoleActive())
				Sys.println("Recv-message is FmHRetransReq.");
			
			FmHRetransReq retransReq = (FmHRetransReq)message;
			// 受信電文からHFileEndReqを取得する
			try
			{
				// 発信到着ファイル終了通知の送信
				sendHFollowing(retransReq.getHFileEndReq());
			}
			catch(Exception ex)
			{
				rollback();
				destroyAO(ex);
				return;
			}
		}
		// 送信ファイル終了要求の場合の処理
		else if (message instanceof FmSFileEndReq)
		{
			if(Sys.isTraceConsoleActive())
				Sys.println("Recv-message FmSFileEndReq is Req.");
				
			FmSFileEndReq sFileEndReq = (FmSFileEndReq)message;

			try
			{
				// 送信機能書へ送信
				sendFollowing2(sFileEndReq, true);
			}
			catch(Exception ex)
			{
				rollback();
				destroyAO(ex);
				return;
			}
		}
		
		// Every path that reaches here ends in a commit.
		commit();

		if ((TraceLog.getMask() & TraceLog.USER_11) != 0)
			TraceLog.println(TraceLog.USER_11, "END FaSHControl", this);
		
		if(Sys.isTraceConsoleActive())Sys.println("===== END FaSHControlAo =====");
	}

	// アプリケーションのプロパティファイルが更新された場合に呼び出されるメソッド
	public void faobPropertiesChanged(AOMProperty[] properties)
	{
		writeULog("JFTXX003I", null);
		TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
	}
	
	// コントロール系から途中停止要求があった場合に呼び出されるメソッド
	public void faobStop()
	{
		TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
		destroyAO(null);
	}
	
	// destroyメソッド
	public void faobDestroy()
	{
		TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
	}	
	
	/**
	 * 他システム/同報/通知/RC/JFT/外部送信AOへ送信
	 */ 
	private void sendFollowing2(FmSFileEndReq msg, boolean isComEnd) throws Exception
	{
		// On the first call, the follow-on AO queue is built and stored on the message. On a
		// resend, pop drops the AO already served so that the next one receives it. The entry
		// returned by peek receives the message, and a null result sends nothing.
		String sendAo = null;
		String sTyp = msg.getSTyp();
		Queueing sendAOs = new Queueing();
		if (msg.getFollowingAOs() == null || msg.getFollowingAOs().isEmpty())
		{
			TraceLog.println(TraceLog.DEBUG_1, "Send AOs Setup", this);
			// Hookup counts as OK when SResult is -1 or higher, for example 0 or -1 but not -2.
			boolean isHookupOK = (msg.getSResult() >= -1);

			// 外部サーバ接続を要求する時点では同報の判定は行わない			
			if (mainObj.isExternalNeeded() && isHookupOK)
			{
				FaFollowingAO faos = new FaFollowingAO();
				faos.setSendName(SEND_STR_AO);
				sendAOs.push(faos);
				TraceLog.println(TraceLog.DEBUG_1, "Send AOs Setup (EX)", this);
				if (Sys.isTraceConsoleActive())
					Sys.println("Send AOs Setup (EX)");
			}
			else
			{
				// DB連携の場合
				if((mainObj.isDBHNeeded() && isHookupOK && isComEnd) || 
					("8".equals(sTyp)) || ("9".equals(sTyp)))
				{
					FaFollowingAO faos = new FaFollowingAO();
					faos.setSendName(DB_IMPORT_AO);
					sendAOs.push(faos);
					TraceLog.println(TraceLog.DEBUG_1, "Send AOs Setup (DB)", this);
					if (Sys.isTraceConsoleActive())
						Sys.println("Send AOs Setup (DB)");
				}
			
				// Job chain is queued for sTyp "6", "4" or "9", and for "1" unless this is a
				// communication end with a failed hookup. For example, sTyp "9" queues both DB
				// import and job chain.
				if (("6".equals(sTyp)) || 
					"1".equals(sTyp) && (isHookupOK && isComEnd || !isComEnd) ||
					"4".equals(sTyp) || "9".equals(sTyp))
				{
					FaFollowingAO faos = new FaFollowingAO();
					faos.setSendName(JOB_CHN_AO);
					sendAOs.push(faos);
					TraceLog.println(TraceLog.DEBUG_1, "Send AOs Setup (JC)", this);
					if (Sys.isTraceConsoleActive())
					    Sys.println("Send AOs Setup (JC)");
				}
				
				// 同報処理を行う
				if ((mainObj.isSimeNeeded() && isHookupOK && isComEnd) ||
					("2".equals(sTyp) || "4".equals(sTyp)))
				{
					FaFollowingAO faos = new FaFollowingAO();
					faos.setSendName(S_MRG_AO);
					sendAOs.push(faos);
					TraceLog.println(TraceLog.DEBUG_1, "Send AOs Setup (SM)", this);
					if (Sys.isTraceConsoleActive())
					    Sys.println("Send AOs Setup (SM)");
				}
			}
			
			msg.setFollowingAOs(sendAOs);
		}
		else
		{
			sendAOs = msg.getFollowingAOs();
			sendAOs.pop();
			TraceLog.println(TraceLog.DEBUG_1, "SFileEndReq Resend.", this);
		}
		
		FaFollowingAO faos = (FaFollowingAO)sendAOs.peek();
		if (faos == null) return;
		sendAo = faos.getSendName();
		
		sendMessage(sendAo, msg);
	}

	/**
	 * 発信到着機能書へ送信
	 */
	private void sendHFollowing(FmHFileEndReq msg) throws Exception
	{
		// Arrival file-end requests always go to the job-chain AO.
		sendMessage(JOB_CHN_AO, msg);
	}
}
