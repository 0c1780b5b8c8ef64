/*
 * Manages file-transfer processing state through a FamProcMng helper created in faobInit. faobInit
 * reads retention days, commit count, process id and DBM retry settings from the "AO" properties;
 * the getters expose these values. faobRecv dispatches each message type to the matching helper
 * method inside a transaction. Send-start and send-end completion notices are forwarded by unyoId
 * to registered recipients, and a send-start notice can instead get an FmSFileEndRes reply. Status
 * updates, cleanups and unexpected messages share one final switch that decides whether to commit
 * or destroy.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamProcMng;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmProcCleanup;
import vic.jft.message.FmProcStatusChg;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSFileEndRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.OutputGate;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

public class FaProcMng extends FaAOBase
{
	/**
	 * 固有データ定義
	 */
	private FamProcMng		mainObj = null;	
	/**
	 * These defaults apply when the property is missing or negative; 0 is accepted.
	 */
	private int				bfrSaveDays = 7;	//蓄積保持日設定値(事前)
	private int				aftSaveDays = 3;	//蓄積保持日設定値(事後)
	/**
	 * Falls back to 100 when the property is missing or not positive.
	 */
	private int				commitCount = 100;	//コミット回数
	private String			procId	= null;		//プロセスID	
	
	private final String	BFRSAVEDAYS	= "BeforeSaveDays";
	private final String	AFTSAVEDAYS	= "AfterSaveDays";
	private final String	COMMITCOUNT	= "CommitCount";
	private final String	PROCID		= "ProcId";

	// DBMリトライ設定
	private int nDBMRetryInterval = -1;
	private int nDBMRetry = -1;

	/**
	 * コンストラクタ
	 */
	public FaProcMng()
	{
	}
	
	/**
	 * 初期化処理
	 */
	public void faobInit()
	{
		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "===== Starting faobInit() in FaProcMng", this );

		//自動化オブジェクトの作成
		mainObj = new FamProcMng(this);

		//プロパティの取得
		Integer bsd = getNumberAOMProperty("AO", BFRSAVEDAYS);
		// For example, BeforeSaveDays of -5 becomes 7, while 0 is kept as 0.
		bfrSaveDays = (( bsd != null) && (bsd.intValue() >= 0 )) ? bsd.intValue() : 7 ;
		Integer asd = getNumberAOMProperty("AO", AFTSAVEDAYS);
		aftSaveDays = (( asd != null) && (asd.intValue() >= 0 )) ? asd.intValue() : 3 ;
		// This local variable shadows the field. The field is set only after the value is found
		// non-empty. On failure faobInit returns early, so commitCount keeps 100 and both retry
		// fields keep -1.
		String procId = getStringAOMProperty("AO", PROCID);
		if ( (procId == null) || (procId.length() == 0) )
		{
			writeULog( "JFTXX006E", PROCID );
			destroyAO(null);
			return;
		}
		this.procId = procId;

		Integer cc = getNumberAOMProperty("AO", COMMITCOUNT);
		// Unlike the save-day properties, 0 is rejected here and becomes 100.
		commitCount = (( cc != null) && (cc.intValue() > 0 )) ? cc.intValue() : 100 ;

		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "===== Finished faobInit()", this );

		//DBMリトライ設定情報の取得
		Integer iValue = getNumberAOMProperty("AO", "DBMRetryInterval");
		// Values of 2 or more are kept and anything else becomes 1. For example, 0 becomes 1 and 5
		// stays 5. For DBMRetry, missing or 0 gives 0 and 3 stays 3.
		nDBMRetryInterval = ( (iValue != null) && ( iValue.intValue() >= 2 ) ) ? iValue.intValue() : 1;
		iValue = getNumberAOMProperty("AO", "DBMRetry");
		nDBMRetry = ( (iValue != null) && ( iValue.intValue() >= 1 ) ) ? iValue.intValue() : 0;
	}

	/**
	 * メッセージ受信処理
	 */
	public void faobRecv(AOMessage msg)
	{
		FmBaseMsg		baseMsg = null;
		int				retValue = -1;

		//デバッグログ
		TraceLog.println( TraceLog.USER_2, "START FaProcMng", this );

		begin();

		// The instanceof chain below picks the handler for the message body.
		baseMsg = (FmBaseMsg)msg.getBody();

		if( baseMsg instanceof FmSFileEndReq )
		{
			//ファイル送信開始完了状態通知の処理
			retValue = mainObj.processBegin( (FmSFileEndReq)baseMsg );
			// A -2 result (no target record) sends a complete notice. A -1 result takes the
			// rollback path below. Any other value just commits.
			switch(retValue)
			{
				case -2:	//対象レコードが存在しない(COMP)
					sendReceveCompleteMessage((FmSFileEndReq)baseMsg, true);
					break;
				case -1:	//異常発生
					// Only the DB part is rolled back. begin then opens a fresh transaction, so
					// the incomplete response is sent and committed there.
					rollback(RB_DB);
					begin();
					sendReceveCompleteMessage((FmSFileEndReq)baseMsg, false);
					break;
				default:
					break;
			}
			commit();

			//デバッグログ
			TraceLog.println( TraceLog.USER_2, "END FaProcMng", this );
			return;
		}
		// Plain if works here because the branch above always returns.
		if( baseMsg instanceof FmHFileEndReq )
		{
			//ファイル送信完了状態通知の処理
			retValue = mainObj.processEnd( (FmHFileEndReq)baseMsg );
			switch(retValue)
			{
				case -2:	//対象レコードが存在しない(COMP)
					sendSendingCompleteMessage((FmHFileEndReq)baseMsg);
					break;
				case -1:	//異常発生
					// On -1 the DB work is rolled back and an empty transaction is committed. No
					// message is sent and, unlike the shared switch below, the object is not
					// destroyed.
					rollback(RB_DB);
					begin();
					break;
				default:
					break;
			}
			commit();

			//デバッグログ
			TraceLog.println( TraceLog.USER_2, "END FaProcMng", this );
			return;
		}
		else if ( baseMsg instanceof FmProcStatusChg )
		{	
			//ファイル転送制御処理状況通知
			retValue = mainObj.statusUpdate( (FmProcStatusChg)baseMsg );
		}
		else if( baseMsg instanceof FmProcCleanup )
		{
			//クリーンアップ要求
			retValue = mainObj.cleanUp( (FmProcCleanup)baseMsg );
		}
		else
		{
			// 予期せぬメッセージの受信
			writeULog("JFTXX001W", msg.getBody());
		}

		// retValue starts at -1, so an unexpected message type reaches case -1 and triggers
		// rollback and destroyAO. The END trace is written only on the default path.
		switch( retValue )
		{
			case -2:
				commit();
				break;
			case -1:
				rollback();
				destroyAO(null);
				break;
			default:
				commit();
				//デバッグログ
				TraceLog.println( TraceLog.USER_2, "END FaProcMng", this );
				break;
		}
	}

	/**
	 * プロパティ変更処理
	 */
	public void faobPropertiesChanged(AOMProperty[] aoPpty)
	{
		Sys.println( "===== Starting faobPropertiesChanged() in FaProcMng" );
		writeULog("JFTXX003I", null);
		
		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "faobPropertiesChanged.", this );

		Sys.println( "===== Finished faobPropertiesChanged()" );
	}
	
	/**
	 * 運用停止処理
	 */
	public void faobStop()
	{
		Sys.println( "===== Starting faobStop() in FaProcMng" );

		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "faobStop.", this );

		// Stopping operation destroys the object straight away.
		super.destroyAO(null);

		Sys.println( "===== Finished faobStop()" );
	}
	
	/**
	 * 終了処理
	 */
	public void faobDestroy()
	{
		Sys.println( "===== Starting faobDestroy() in FaProcMng" );

		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "faoDestory.", this );

		Sys.println( "===== Finished faobDestroy()" );
	}

	/**
	 * When recipients are registered under the request's unyoId and complete is true, the original
	 * request is forwarded to them. Otherwise an FmSFileEndRes carrying the flag is sent. For
	 * example, no recipients with complete true replies with complete=true. The call at 364 always
	 * replies with false.
	 */
	private int sendReceveCompleteMessage( FmSFileEndReq req, boolean complete )
	{
		OutputGate outputGate = getOutputGate();
		String name = req.getFileKeyInfo().getUnyoId();
		int count = outputGate.countRecipients( name );
		int	retVal = 0;

		if(( count > 0 ) && ( complete == true ))
		{
			retVal = sendFmSFileEndReq( name , req );
		}
		else
		{
			retVal = sendFmSFileEndRes( req, complete );
		}

		return retVal;
	}

	/**
	 * With no recipients registered for the unyoId, nothing is sent and 0 is returned.
	 */
	private int sendSendingCompleteMessage( FmHFileEndReq req )
	{
		OutputGate outputGate = getOutputGate();
		String name = req.getFileKeyInfo().getUnyoId();
		int count = outputGate.countRecipients( name );
		int	retVal = 0;

		if( count > 0 )
		{
			retVal = sendFmHFileEndReq( name , req );
		}

		return retVal;
	}


	/*************************************************************************************************************/
	/** 制御要求送信																								**/
	/*************************************************************************************************************/
	/**
	 * ファイル送信開始完了状態通知の送信
	 */
	public int sendFmSFileEndReq( String name, FmSFileEndReq req )
	{
		Sys.println( "FaProcMng::send(FmSFileEndReq)" );
		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "===== Starting sendFmSFileEndReq() in FaProcMng", this );

		// A send failure destroys the object and returns -1. The callers in faobRecv do not use
		// this return value.
		try
		{
			sendMessage( name, req );
		}
		catch ( Exception e )
		{
			TraceLog.println( TraceLog.FATAL, "sendMessage Exception!", this );
			destroyAO(e);
			return -1;
		}

		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "===== Finished sendFmSFileEndReq()", this );
		Sys.println( "FaProcMng::send(FmSFileEndReq) >> END" );
		return 0;
	}
	
	/**
	 * ファイル送信開始完了状態通知応答の送信
	 */
	public int sendFmSFileEndRes( FmSFileEndReq req, boolean complete )
	{
		Sys.println( "FaProcMng::send(FmSFileEndRes)" );
		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "===== Starting sendFmSFileEndRes() in FaProcMng", this );

		FmSFileEndRes		res;
		// The response always carries 0 for following. It copies the request's key info, type,
		// result, kubun and sequence number so it pairs with that request.
		int 						following = 0;
		
		res =	new FmSFileEndRes(	req.getFileKeyInfo(),
									req.getSTyp(),
									following,
									req.getSResult(),
									req.getFxvrKubun()			);
		res.setSeqNo(req.getSeqNo());
		res.setComplete(complete);
		try
		{
			sendMessage( res );
		}
		catch ( Exception e )
		{
			TraceLog.println( TraceLog.FATAL, "sendMessage Exception!", this );
			destroyAO(e);
			return -1;
		}

		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "===== Finished sendFmSFileEndRes()", this );
		Sys.println( "FaProcMng::send(FmSFileEndRes) >> END" );
		return 0;
	}

	/**
	 * ファイル送信完了状態通知付の送信
	 */
	public int sendFmHFileEndReq( String name, FmHFileEndReq req )
	{
		Sys.println( "FaProcMng::send(FmHFileEndReq)" );
		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "===== Starting sendFmHFileEndReq() in FaProcMng", this );

		try
		{
			// Forwards the same request object under the given recipient name. The failure
			// handling matches sendFmSFileEndReq.
			sendMessage( name, req );
		}
		catch ( Exception e )
		{
			TraceLog.println( TraceLog.FATAL, "sendMessage Exception!", this );
			destroyAO(e);
			return -1;
		}

		//デバッグログ
		TraceLog.println( TraceLog.DEBUG_1, "===== Finished sendFmHFileEndReq()", this );
		Sys.println( "FaProcMng::send(FmHFileEndReq) >> END" );
		return 0;
	}

	/**
	 * get/set
	 */
	public int getBfrSaveDays()
	{
		return bfrSaveDays;
	}
	public int getAftSaveDays()
	{
		return aftSaveDays;
	}
	
	public int getCommitCount()
	{
		return commitCount;
	}

	public String getProcId()
	{
		return procId;
	}

	//DBMリトライ設定
	public int getDBMRetry()
	{
		// Returns 0 or at least 1 after a full faobInit, and -1 before it.
		return nDBMRetry;
	}
	public int getDBMRetryInterval()
	{
		return nDBMRetryInterval;
	}

}
