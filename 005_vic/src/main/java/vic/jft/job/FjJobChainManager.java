/*
 * Runs one dispatcher loop that takes queued messages from the transaction manager and works out
 * which job chain each one starts, by reading the business, file management and chain tables. It
 * records a chain management row for that chain and launches one handler thread per chain. The run
 * loop borrows one pooled connection, builds table objects on it and calls runImpl, which handles
 * one message per pass. In each pass a process method fills the shared info fields and createBean
 * or createSimeBean copies them into a bean; then the database is committed, then the transaction,
 * and only then is a handler thread started. The number of live handler threads is held in count
 * under LOCK: runImpl waits on LOCK while count has reached maxThread or the queue is empty, and
 * commit and destroy notify it. recovery marks chains left in the doing state as errors and then
 * lets the transaction manager recover its queue.
 */
package vic.jft.job;

import java.util.ArrayList;
import java.util.Vector;

import vic.jft.ao.FaJobChainControl;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTJobChnDtlTable;
import vic.jft.db.FdJFTJobChnMngTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobMsgMngTable;
import vic.jft.db.FdJFTSmJobChnMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiJobChnDtlInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.dbhandler.FdhImportProperties;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmCleanUpChnMsg;
import vic.jft.message.FmCleanUpWarningMsg;
import vic.jft.message.FmDelByForceReq;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmImportEndReq;
import vic.jft.message.FmMotoHFileEndReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSFileEndRes;
import vic.jft.message.FmSMrgEndRes;
import vic.jft.message.FmSMrgSendReq;
import vic.jplan.db.DBConnection;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.J2Thread;
import vic.jplan.util.TraceLog;

public class FjJobChainManager implements Runnable
{
	/**
	 * Produces the 17-digit millisecond timestamp stored as SStrYmdhmsm on chain rows and written
	 * back onto the message.
	 */
	private DateTimeObject dto1 = new DateTimeObject( "yyyyMMddHHmmssSSS" );
	/**
	 * Produces the 14-digit second timestamp used for StrYmdhms and for the end times set during
	 * recovery.
	 */
	private DateTimeObject dto2 = new DateTimeObject( "yyyyMMddHHmmss" );

	//AO
	private FaJobChainControl ao = null;
	/**
	 * Message queue obtained through getInstance with the AO's message directory; runImpl selects
	 * from it and then commits, errors or rolls back each entry.
	 */
	private FjTransactionManager tm = null;
	
	/**
	 * Pool singleton; run and recovery take con from it, and clear returns it.
	 */
	private FjDBConnectionPool pool = FjDBConnectionPool.getInstance();
	/**
	 * Every table field below is built on this connection, so clear closes the tables before
	 * handing it back to the pool.
	 */
	private DBConnection con = null;
	private FdJFTBusinessTable tableBUSINESS = null;
	private FdJFTFileMngTable tableFILEMNG = null;
	private FdJFTHMrgTable tableHMRG = null;
	private FdJFTJobChnMngTable tableJOBCHNMNG = null;
	private FdJFTSmJobChnMngTable tableSMJOBCHNMNG = null;
	private FdJFTJobChnDtlTable tableJOBCHNDTL = null;
	private FdJFTJobMsgMngTable tableJOBMSGMNG = null;
	private FdJFTJobChnTable tableJOBCHN = null;
	/**
	 * Working records for the message being handled. The process methods fill them, and
	 * createBean, createSimeBean, setJobChainMng and updateJobChnSts read them. A path that does
	 * not set one leaves the value from an earlier message in place.
	 */
	private FdiFileMngInfo infoFILEMNG = null;
	private FdiBusinessInfo infoBUSINESS = null;
	private FdiJobChnMngInfo infoJOBCHNMNG = null;
	private FdiSmJobChnMngInfo infoSMJOBCHNMNG = null;
	
	/**
	 * Cleared only by destroy. Both the loop in run and the loop in runImpl test it, so clearing
	 * it ends the manager after the current pass.
	 */
	private boolean isActive = true;
	/**
	 * Zero-length array used only as a monitor: it guards count and threads, runImpl waits on it,
	 * and commit and destroy notify it.
	 */
	private byte[] LOCK = new byte[0];
	/**
	 * Cap on concurrent handler threads. It starts at 0, and count also starts at 0, so the test
	 * count >= maxThread holds and runImpl dispatches nothing until setMaxThreadPool sets a
	 * positive value.
	 */
	private int maxThread = 0;
	/**
	 * Suffix for handler thread names; it starts at 1 and goes back to 1 after passing 1000000.
	 */
	private int threadNo = 1;
	/**
	 * Handler threads started and not yet finished: raised in runImpl before start and lowered in
	 * finished, both under LOCK.
	 */
	private int count = 0;
	/**
	 * Started handler threads; finished removes the calling thread, so the list holds those still
	 * running.
	 */
	private ArrayList<J2Thread> threads = new ArrayList<J2Thread>();
	

	/**
	 * The transaction manager is looked up from the directory path the AO reports.
	 */
	public FjJobChainManager( FaJobChainControl ao )
	{
		this.ao = ao;
		tm = FjTransactionManager.getInstance( ao.getMsgDirPath() );
	}
	
	/**
	 * A value of 3 lets runImpl start a new handler only while fewer than three are counted.
	 */
	public void setMaxThreadPool( int maxThreadPool )
	{
		this.maxThread = maxThreadPool;
	}
	
	/**
	 * Returns null when no AO is set, otherwise the AO's directory.
	 */
	public String getMsgDirPath()
	{
		if( ao == null ) return null;
		return ao.getMsgDirPath();
	}
	
	/**
	 * Queues a message in the transaction manager; follow with commit or rollback.
	 */
	public void addMessage( FmBaseMsg msg ) throws FjJobException
	{
		tm.insert( msg );
	}
	
	/**
	 * Commits the queued messages, then wakes runImpl if it is waiting on LOCK, so new work is
	 * picked up without waiting out the 10-second timeout.
	 */
	public void commit() throws FjJobException
	{
		tm.commit();
		synchronized( LOCK )
		{
			LOCK.notify();
		}
	}
	
	/**
	 * Unlike commit, it does not notify LOCK.
	 */
	public void rollback()
	{
		tm.rollback();
	}
	
	/**
	 * Each outer pass takes a connection and builds the table objects, and runImpl normally stays
	 * in its own loop. The outer loop repeats only when runImpl returns or throws, for example
	 * after it rethrows a JFTTableException; clear then releases the old connection and the next
	 * pass takes a new one.
	 */
	public void run()
	{
		TraceLog.println( TraceLog.INFORMATION,"started.", this );
		while( isActive )
		{
			Exception ex = null;
			try
			{
				// A failure here or in any table constructor goes to the outer catch, which stops
				// the manager for good.
				con = pool.getConnection();
				
				tableBUSINESS = new FdJFTBusinessTable( con );
				tableFILEMNG = new FdJFTFileMngTable( con );
				tableHMRG = new FdJFTHMrgTable( con );
				tableJOBCHNMNG = new FdJFTJobChnMngTable( con );
				tableSMJOBCHNMNG = new FdJFTSmJobChnMngTable( con );
				tableJOBCHN = new FdJFTJobChnTable( con );
				// Anything thrown by runImpl is logged as JFTJB003E, and the loop continues with a
				// new connection instead of stopping.
				try
				{
					runImpl( con );
				}
				catch( Throwable th )
				{
					TraceLog.println( TraceLog.FATAL,"unexpected error occured.", this, th );
					writeULog( "JFTJB003E", th.toString() );
				}
				// Runs whichever way runImpl ended, closing the tables and returning con before
				// the next pass.
				clear();
			}
			catch( Throwable th )
			{
				// Setup failed, so the manager is destroyed and the AO is told through destroyAO.
				// destroyAO receives null when the failure was an Error rather than an Exception.
				TraceLog.println( TraceLog.FATAL,"resource initialize error occured.", this, th );
				writeULog( "JFTJB002E", th.toString() );
				
				destroy();
				if( th instanceof Exception ) ex = (Exception)th;
				if( ao != null ) ao.destroyAO( ex );
				return;
			}
		}
	}
	
	/**
	 * One message per pass, in this order: wait for capacity and work, select, build a bean for
	 * the message type, commit the database, commit the transaction, start the handler. If
	 * con.commit throws, control jumps to a catch, so a handler only starts after the database
	 * commit has succeeded.
	 */
	private void runImpl( DBConnection con ) throws JFTTableException
	{
		while( isActive )
		{
			// Quick unlocked check first. The same test is repeated inside the monitor, so a
			// notify that lands between the two checks is not lost: the second check already sees
			// the new work.
			if( this.count >= this.maxThread || tm.isEmpty() )
			{
				synchronized( LOCK )
				{
					if( this.count >= this.maxThread || tm.isEmpty() )
					{
						// Waits at most 10 seconds. finished does not notify, so a slot it frees
						// is seen at the next timeout or commit; interruptions are ignored and the
						// loop re-checks.
						try { LOCK.wait( 10000L ); }
						catch( Exception e ) {}
						continue;
					}
				}
			}
			
			FjTransactionInfo ti = null;
			FjChainExeBean bean = null;
			FmBaseMsg msg = null;
			try
			{
				// A null selection, or a selection with no message, restarts the loop without any
				// commit.
				ti = tm.select();
				if( ti == null ) continue;
				msg = ti.getMessage();
				if( msg == null ) continue;
				writeDLog( "JFTJB002I", msg.getClass().getName()+ ",Thread count=" + this.count + ",DBConnection pool=" + pool.size() );
				// A null bean means the message was rejected or needs no chain and leads to
				// tm.error below. A bean with execHandler false, as the HMRG path returns, is
				// committed but no thread is started.
				if( msg instanceof FmSFileEndReq )
					bean = processFmSFileEndReq( msg );
				else if( msg instanceof FmHFileEndReq )
					bean = processFmHFileEndReq( msg, ti );
				else if( msg instanceof FmSMrgSendReq )
					bean = processFmSMrgSendReq( msg );
				else if( msg instanceof FmImportEndReq )
					bean = processFmImportEndReq( msg );
				else if(msg instanceof FmCleanUpChnMsg || msg instanceof FmCleanUpWarningMsg )
					bean = processFmCleanUpChnMsg( msg );
				else if( msg instanceof FmSFileEndRes )
					bean = processFmSFileEndRes( msg );
				else if( msg instanceof FmSMrgEndRes )
					bean = processFmSMrgEndRes( msg );
				else if( msg instanceof FmDelByForceReq )
					bean = processFmDelByForceReq( msg );
				else
				{
					// Unknown types leave bean null, so the transaction is marked as error.
					writeULog( "JFTXX001W", "Receive UNKNOWN Message :" + msg.getClass().getName() );
					TraceLog.println( TraceLog.WARNER,"Receive UNKNOWN Message :" + msg.getClass().getName(), this );
				}
				// Only beans that will run a handler get the transaction file from ti.
				if( bean != null && bean.isExecHandler() ) bean.setTransactionFile( ti.getFile() );
				//データベースコミット
				con.commit();
				//トランザクションコミット
				try
				{
					// Reached only after con.commit succeeded, so the database work stays
					// committed even if this step fails.
					if( bean != null ) tm.commit();
					else tm.error();
				}
				catch( Exception tex )
				{
					TraceLog.println( TraceLog.WARNER, "transaction commit error.", this, tex );
					if( tex instanceof FjJobException ) {}
					writeULog( "JFTJB003W", null, tex );
					// One retry after a one-second pause. The retry always calls tm.commit, even
					// when the call that failed was tm.error, and a second failure is only logged.
					try{ Thread.sleep( 1000 ); }catch( Exception e ){}
					try
					{
						tm.commit();
					}
					catch( Exception e )
					{
						TraceLog.println( TraceLog.WARNER, "transaction recovery commit failed.", this, e );
						writeULog( "JFTJB003W", null, e );
					}
				}
				if( bean != null && bean.isExecHandler() )
				{
					FjJobChainHandler handler = null;
					try
					{
						// The bean carries this manager, so the handler can call finished, the log
						// writers and the forwarding methods from its own thread.
						handler = new FjJobChainHandler( bean );
						// For threadNo 5 the thread is named JOBCHAIN-5 followed by a comma and
						// the AO name, and it joins the current thread group.
						J2Thread thread = new J2Thread( Thread.currentThread().getThreadGroup(), handler, "JOBCHAIN-" + this.threadNo + "," + Sys.getAOName() );
						synchronized( LOCK )
						{
							this.threads.add( thread );
						}
						synchronized( LOCK )
						{
							// count is raised before start, so the capacity check in the next pass
							// already counts this thread.
							this.count++;
						}
						this.threadNo++;
						// After the thread numbered 1000000, the next name uses 1.
						if( this.threadNo > 1000000 ) this.threadNo = 1;
						thread.start();
					}
					catch( Exception ex )
					{
						// For the log, the chain id is taken from the file chain record, else from
						// the Sm chain record, else the literal UNKONWN.
						String chainId = null;
						if( bean.getJobChnMngInfo() != null ) chainId = bean.getJobChnMngInfo().getJobChnId();
						else if( bean.getSmJobChnMngInfo() != null ) chainId = bean.getSmJobChnMngInfo().getJobChnId();
						if( chainId == null ) chainId = "UNKONWN";
						TraceLog.println( TraceLog.WARNER, "Execute JobChainHandler error. chainId=" + chainId, this, ex );
						writeULog( "JFTJB004E", chainId, ex );
						if( handler != null ) handler.destroy();
					}
				}
			}
			catch( FjJobException ex )
			{
				// On a transaction-level error the message is logged with the exception's own log
				// code. The transaction is committed rather than rolled back, and only the
				// database work is rolled back.
				TraceLog.println( TraceLog.WARNER, "transaction error occured.", this, ex );
				writeULog( ex.getLogCode(), ex.getEmbed() + "," + ex.getMessage() );
				try
				{
					tm.commit();
				}
				catch( Exception e )
				{
					TraceLog.println( TraceLog.WARNER, "commit failed.", this, e );
				}
				try{ con.rollback(); }catch( Exception e ){}
			}
			catch( Exception ex )
			{
				// Any other error rolls back both the transaction and the database. A
				// JFTTableException is rethrown, so run closes the tables and starts over on a new
				// connection.
				TraceLog.println( TraceLog.WARNER, "error occured.", this, ex );
				writeULog( "JFTJB003W", null, ex );
				//トランザクションロールバック
				tm.rollback();
				try{ con.rollback(); }catch( Exception e ){}
				if( ex instanceof JFTTableException ) throw (JFTTableException)ex;
			}
		}
	}
	
	/**
	 * Both tables are locked before the FILEMNG row is read for update. Every rejection returns
	 * null: no file key, no FILEMNG row, no BUSINESS row (file set to FAIL), no chain id (file set
	 * to END), or a missing sync row (file set to ERROR).
	 */
	private FjChainExeBean processFmSFileEndReq( FmBaseMsg msg ) throws JFTTableException
	{
		tableFILEMNG.lockTable();
		tableJOBCHNMNG.lockTable();
		FjChainExeBean bean = null;
		FmSFileEndReq rMsg = (FmSFileEndReq)msg;
		//データ受信
		FdiFileKeyInfo fileKeyInfo = rMsg.getFileKeyInfo();
		if( fileKeyInfo == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmSFileEndReq has no fileKeyInfo.", this );
			writeULog( "JFTJB014W", msg.getCommand() );
			return null;
		}
		//ファイル管理情報をロック
		infoFILEMNG = tableFILEMNG.selectByPk4Update( fileKeyInfo );
		// No status is written here, because there is no row to write to.
		if( infoFILEMNG == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmSFileEndReq FILEMNG does not found. " + fileKeyInfo, this );
			writeULog( "JFTJB015W", msg.getCommand() + ","+ fileKeyInfo.toString() );
			return null;
		}
		// The business id on the file row selects the BUSINESS entry that names the chains.
		String gmId = infoFILEMNG.getGmId();
		infoBUSINESS = tableBUSINESS.selectByPk( gmId );
		if( infoBUSINESS == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmSFileEndReq BUSINESS does not found. gmId=" + gmId + " " + fileKeyInfo, this );
			writeULog( "JFTJB016W", msg.getCommand() + ","+ fileKeyInfo.toString() + "," + gmId );
			// Although null is returned, runImpl still commits the database, so the FAIL status is
			// kept while the transaction is marked as error.
			updateJobChnSts( FdiFileMngInfo.FAIL );
			return null;
		}
		String chainId = null;
		boolean isSuccess = false;
		// Any other result still counts as success when the file status is "250", and the success
		// chain is then chosen.
		if( rMsg.getSResult() == FmSFileEndReq.RESULT_NORMAL ) isSuccess = true;
		else if( rMsg.getSResult() == FmSFileEndReq.RESULT_FILE_NOT_FOUND ) isSuccess = true;
		else if( "250".equals( infoFILEMNG.getFlSts() ) ) isSuccess = true;
		//成功の場合
		if( isSuccess )
		{
			chainId = infoBUSINESS.getSChnId();
		}
		//失敗の場合
		else
		{
			chainId = infoBUSINESS.getFChnId();
		}
		// A null or blank chain id means nothing is configured for this outcome, and the file is
		// closed out as END, not as a failure.
		if( chainId == null || chainId.trim().length() == 0 )
		{
			TraceLog.println( TraceLog.WARNER, "FmSFileEndReq chainId in BUSINESS is null. gmId=" + gmId + " " + fileKeyInfo, this );
			String code = ( isSuccess )? "JFTJB018W" : "JFTJB019W";
			writeULog( code, msg.getCommand() + ","+ fileKeyInfo.toString() + "," + gmId );
			updateJobChnSts( FdiFileMngInfo.END );
			return null;
		}
		// A sequence number below 1 starts a new chain and inserts its management row. Otherwise
		// the row for (seqNo, chainId) must already exist, or the file gets status ERROR and nothing
		// runs.
		int seqNo = msg.getJobChnSeqNo();
		if( seqNo < 1 )
		{
			//更新
			updateJobChnSts( FdiFileMngInfo.YES_INPRS );
			// The sync info records which branch was taken: SUCCESS for the success chain, COMFAIL
			// for the failure chain.
			String strInfo = ( isSuccess )? FdiJobChnMngInfo.SUCCESS : FdiJobChnMngInfo.COMFAIL;
			setJobChainMng( fileKeyInfo, chainId, strInfo );
			//ジョブチェインマネージャーにINSERTする
			insertJobChainMng( msg );
		}
		else
		{
			// A found row becomes infoJOBCHNMNG, so createBean hands the existing chain record to
			// the handler instead of a new one.
			infoJOBCHNMNG = tableJOBCHNMNG.selectByPk( seqNo, chainId );
			if( infoJOBCHNMNG == null )
			{
				TraceLog.println( TraceLog.WARNER, "FmSFileEndReq sync(" + seqNo + "/" + chainId +  ") is not found. " + fileKeyInfo, this );
				writeULog( "JFTJB022W", fileKeyInfo.toString() + "," + seqNo + "," + chainId );
				updateJobChnSts( FdiFileMngInfo.ERROR );
				return null;
			}
		}
		// Start job number from the message; null means starting at job "0".
		String jobNo = rMsg.getRJobChnKbn();
		if( jobNo == null ) jobNo = "0";
		//JOBCHAIN 起動情報作成
		bean =createBean( msg, jobNo, false );
		return bean;
	}
	
	/**
	 * Follows processFmSFileEndReq with two differences. Only RESULT_NORMAL counts as success.
	 * Files of kind HM or HL whose business has HMrgObj "1" fan out into per-source messages
	 * instead of starting a chain.
	 */
	private FjChainExeBean processFmHFileEndReq( FmBaseMsg msg, FjTransactionInfo ti ) throws JFTTableException, FjJobException
	{
		tableFILEMNG.lockTable();
		tableJOBCHNMNG.lockTable();
		FjChainExeBean bean = null;
		FmHFileEndReq rMsg = (FmHFileEndReq)msg;
		//データ受信
		FdiFileKeyInfo fileKeyInfo = rMsg.getFileKeyInfo();
		if( fileKeyInfo == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmHFileEndReq has no fileKeyInfo.", this );
			writeULog( "JFTJB014W", msg.getCommand() );
			return null;
		}
		//ファイル管理情報をロック
		infoFILEMNG = tableFILEMNG.selectByPk4Update( fileKeyInfo );
		if( infoFILEMNG == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmHFileEndReq FILEMNG does not found. " + fileKeyInfo, this );
			writeULog( "JFTJB015W", msg.getCommand() + ","+ fileKeyInfo.toString() );
			return null;
		}
		String gmId = infoFILEMNG.getGmId();
		infoBUSINESS = tableBUSINESS.selectByPk( gmId );
		if( infoBUSINESS == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmHFileEndReq BUSINESS does not found. gmId=" + gmId + " " + fileKeyInfo, this );
			writeULog( "JFTJB016W", msg.getCommand() + ","+ fileKeyInfo.toString() + "," + gmId );
			updateJobChnSts( FdiFileMngInfo.FAIL );
			return null;
		}
		String chainId = null;
		boolean isSuccess = false;
		if( rMsg.getResult() == FmHFileEndReq.RESULT_NORMAL ) isSuccess = true;

		if( isSuccess )
		{
			chainId = infoBUSINESS.getSChnId();
		}
		else
		{
			chainId = infoBUSINESS.getFChnId();
		}
		if( chainId == null || chainId.trim().length() == 0 )
		{
			TraceLog.println( TraceLog.WARNER, "FmHFileEndReq chainId in BUSINESS is null. gmId=" + gmId + " " + fileKeyInfo, this );
			String code = ( isSuccess )? "JFTJB018W" : "JFTJB019W";
			writeULog( code, msg.getCommand() + ","+ fileKeyInfo.toString() + "," + gmId );
			updateJobChnSts( FdiFileMngInfo.END );
			return null;
		}
		String flKbn = infoFILEMNG.getFlKbn();
		// isHMrg is true only for FlKbn "HM" and "HL"; any other kind, including null, goes on to
		// the sequence number check.
		boolean isHMrg = ( "HM".equals( flKbn ) || "HL".equals( flKbn ) );
		//HMRGオブジェクトが1の時
		if( isHMrg && "1".equals( infoBUSINESS.getHMrgObj() ) )
		{
			//削除モードにする
			ti.setDeleteMode();
			//先ファイル管理レコードキーから、HMRG情報を取得
			Vector v = tableHMRG.selectAllByFileKeyInfo( fileKeyInfo );
			// With no HMRG result, the file is set to END and nothing is queued.
			if( v == null )
			{
				TraceLog.println( TraceLog.WARNER, "FmHFileEndReq motoFILEMNG does not found. gmId=" + gmId + " sakiFILEMNG=" + fileKeyInfo, this );
				writeULog( "JFTJB023W", msg.getCommand() + "," + fileKeyInfo.toString() + "," + gmId );
				updateJobChnSts( FdiFileMngInfo.END );
				return null;
			}
			// For each HMRG row, the Mrg key fields form the key of a source FILEMNG row. Rows
			// whose source is not found are skipped without a log, and each one that is found is
			// queued through tm.insert as an FmMotoHFileEndReq with priority "0".
			for( int i = 0; i < v.size(); i++ )
			{
				//HMRGよりファイル管理KEYを作成
				FdiHMrgInfo infoHMRG = (FdiHMrgInfo)v.get( i );
				FdiFileKeyInfo key = new FdiFileKeyInfo();
				key.setUnyoId( infoHMRG.getMrgUnyoId() );
				key.setTermId( infoHMRG.getMrgTermId() );
				key.setLoadNo( infoHMRG.getMrgLoadNo() );
				key.setRegYmd( infoHMRG.getMrgRegYmd() );
				//元ファイル管理を取得
				FdiFileMngInfo info = tableFILEMNG.selectByPk( key );
				if( info != null )
				{
					FmMotoHFileEndReq mMsg = new FmMotoHFileEndReq( rMsg, fileKeyInfo, info );
					mMsg.setPriority( "0" );
					tm.insert( mMsg );
				}
			}
			//更新
			updateJobChnSts( FdiFileMngInfo.YES_INPRS );
			// execHandler false makes runImpl commit the transaction without starting a thread or
			// attaching the transaction file.
			bean = new FjChainExeBean();
			bean.setExecHandler( false );
			return bean;
		}
		
		
		// Non-HMRG path, with the same sequence number rules as processFmSFileEndReq.
		int seqNo = msg.getJobChnSeqNo();
		if( seqNo < 1 )
		{
			//更新
			updateJobChnSts( FdiFileMngInfo.YES_INPRS );
			String strInfo = ( isSuccess )? FdiJobChnMngInfo.SUCCESS : FdiJobChnMngInfo.COMFAIL;
			setJobChainMng( fileKeyInfo, chainId, strInfo );
			//ジョブチェインマネージャにINSERTする
			insertJobChainMng( msg );
		}
		else
		{
			infoJOBCHNMNG = tableJOBCHNMNG.selectByPk( seqNo, chainId );
			if( infoJOBCHNMNG == null )
			{
				TraceLog.println( TraceLog.WARNER, "FmHFileEndReq sync(" + seqNo + "/" + chainId +  ") is not found. " + fileKeyInfo, this );
				writeULog( "JFTJB022W", fileKeyInfo.toString() + "," + seqNo + "," + chainId );
				updateJobChnSts( FdiFileMngInfo.ERROR );
				return null;
			}
		}
		String jobNo = rMsg.getRJobChnKbn();
		if( jobNo == null ) jobNo = "0";
		//JOBCHAIN 起動情報作成
		bean =createBean( msg, jobNo, false );
		return bean;
	}
	
	/**
	 * Only the Sm chain table is locked and no FILEMNG row is read, so a rejection changes no file
	 * status. The chain id comes from SmChnId, and a new Sm chain row is inserted whatever the
	 * message's sequence number is.
	 */
	private FjChainExeBean processFmSMrgSendReq( FmBaseMsg msg ) throws JFTTableException
	{
		//シームジョブチェインマネージャーをロック
		tableSMJOBCHNMNG.lockTable();
		FjChainExeBean bean = null;
		FmSMrgSendReq rMsg = (FmSMrgSendReq)msg;
		//データ受信
		FdiSmMngKeyInfo smMngKeyInfo = rMsg.getSmMngKeyInfo();
		if( smMngKeyInfo == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmSMrgSendReq has no smMngKeyInfo.", this );
			writeULog( "JFTJB017W", msg.getCommand() );
			return null;
		}
		// The business id comes from the key itself rather than from a file row.
		String gmId = smMngKeyInfo.getGmId();
		infoBUSINESS = tableBUSINESS.selectByPk( gmId );
		if( infoBUSINESS == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmSMrgSendReq BUSINESS does not found. gmId=" + gmId + " " + smMngKeyInfo, this );
			writeULog( "JFTJB016W", msg.getCommand() + ","+ smMngKeyInfo.toString() + "," + gmId );
			return null;
		}
		String chainId = infoBUSINESS.getSmChnId();
		if( chainId == null || chainId.trim().length() == 0 )
		{
			TraceLog.println( TraceLog.WARNER, "FmSMrgSendReq chainId in BUSINESS is null. gmId=" + gmId + " " + smMngKeyInfo, this );
			writeULog( "JFTJB021W", msg.getCommand() + ","+ smMngKeyInfo.toString() + "," + gmId );
			return null;
		}
		// Builds the Sm chain record, then inserts it; the insert also puts a start timestamp on
		// msg when it has none.
		setSimeJobChainMng( smMngKeyInfo, chainId );
		//ジョブチェインマネージャーにINSERTする
		insertSimeJobChainMng( msg );
		String jobNo = rMsg.getRJobChnKbn();
		if( jobNo == null ) jobNo = "0";
		//JOBCHAIN 起動情報作成
		bean = createSimeBean( msg, smMngKeyInfo, jobNo );
		return bean;
	}

	/**
	 * isKobetu chooses a file-keyed chain (FILEMNG and JOBCHNMNG locked, FILEMNG row read for
	 * update) or an Sm-keyed chain (Sm chain table locked). The chain id comes from the import
	 * properties, not from BUSINESS, and no file status is changed here.
	 */
	private FjChainExeBean processFmImportEndReq( FmBaseMsg msg ) throws JFTTableException
	{
		FjChainExeBean bean = null;
		FmImportEndReq rMsg = (FmImportEndReq)msg;
		FdhImportProperties p = rMsg.getProperties();
		if( p == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmImportEndReq has no properties.", this );
			writeULog( "JFTJB024W", msg.getCommand() );
			return null;
		}
		FdiDBInfo info = null;
		FdiSmMngKeyInfo smMngKeyInfo = null;
		FdiFileKeyInfo fileKeyInfo = null;
		String gmId = null;
		if( p.isKobetu() )
		{
			//ファイル管理情報のロック
			tableFILEMNG.lockTable();
			//ジョブチェインマネージャーのロック
			tableJOBCHNMNG.lockTable();
			// The file key is rebuilt from the properties: ExeNo as LoadNo, FlId as UnyoId,
			// TermId, and ExeYmd as RegYmd.
			fileKeyInfo = new FdiFileKeyInfo();
			fileKeyInfo.setLoadNo( p.getExeNo() );
			fileKeyInfo.setUnyoId( p.getFlId() );
			fileKeyInfo.setTermId( p.getTermId() );
			fileKeyInfo.setRegYmd( p.getExeYmd() );
			infoFILEMNG = tableFILEMNG.selectByPk4Update( fileKeyInfo );
			if( infoFILEMNG == null )
			{
				TraceLog.println( TraceLog.WARNER, "FmImportEndReq FILEMNG does not found. " + fileKeyInfo, this );
				writeULog( "JFTJB015W", msg.getCommand() + ","+ fileKeyInfo.toString() );
				return null;
			}
			gmId = infoFILEMNG.getGmId();
			info = fileKeyInfo;
		}
		else
		{
			//シームジョブチェインマネージャロック
			tableSMJOBCHNMNG.lockTable();
			// The Sm key uses FlId as GmId, ExeYmd as GmYmd, and ExeNo as a string for SmNo; for
			// example 7 becomes "7".
			smMngKeyInfo = new FdiSmMngKeyInfo();
			smMngKeyInfo.setGmId( p.getFlId() );
			smMngKeyInfo.setGmYmd( p.getExeYmd() );
			smMngKeyInfo.setSmNo( String.valueOf( p.getExeNo() ) );
			gmId = p.getFlId();
			info = smMngKeyInfo;
		}
		// BUSINESS must exist in both branches, though afterwards only its DelKbn is read, by
		// createBean or createSimeBean.
		infoBUSINESS = tableBUSINESS.selectByPk( gmId );
		if( infoBUSINESS == null )
		{
			TraceLog.println( TraceLog.WARNER, "FmImportEndReq BUSINESS does not found. gmId=" + gmId + " " + info, this );
			writeULog( "JFTJB016W", msg.getCommand() + ","+ info.toString() + "," + gmId );
			return null;
		}
		else
		{
			String chainId = p.getJobChnId();
			if( chainId == null || chainId.trim().length() == 0 )
			{
				TraceLog.println( TraceLog.WARNER, "FmImportEndReq chainId in BUSINESS is null. gmId=" + gmId + " " + info, this );
				// Logged with the success-chain code JFTJB018W.
				writeULog( "JFTJB018W", msg.getCommand() + ","+ info.toString() + "," + gmId );
				return null;
			}
			String jobNo = rMsg.getRJobChnKbn();
			if( jobNo == null ) jobNo = "0";
			if( p.isKobetu() )
			{
				// Import chains always get SUCCESS sync info and a newly inserted row; the
				// message's sequence number is not consulted.
				setJobChainMng( fileKeyInfo, chainId, FdiJobChnMngInfo.SUCCESS );
				//ジョブチェインマネージャにINSERTする
				insertJobChainMng( msg );
				//JOBCHAIN 起動情報作成
				bean =createBean( msg, jobNo, false );
			}
			else
			{
				setSimeJobChainMng( smMngKeyInfo, chainId );
				//ジョブチェインマネージャにINSERTする
				insertSimeJobChainMng( msg );
				//シームジョブチェイン起動情報作成
				bean = createSimeBean( msg, smMngKeyInfo, jobNo );
			}
		}
		return bean;
	}
	
	/**
	 * FmCleanUpChnMsg and FmCleanUpWarningMsg are handled the same way. The file record comes from
	 * the message, not the database, so no table is locked and no file status is written. OChnId
	 * names the chain, and only messages with a sequence number below 1 start it; later ones are
	 * logged and dropped.
	 */
	private FjChainExeBean processFmCleanUpChnMsg( FmBaseMsg msg ) throws JFTTableException
	{
		FjChainExeBean bean = null;
		// cn becomes the last package segment of the class name, used only as a log prefix: for
		// vic.jft.message.FmCleanUpChnMsg the first cut leaves vic.jft.message and the second
		// leaves message.
		String cn = msg.getClass().getName();
		int pos = cn.lastIndexOf( "." );
		if( pos > -1 ) cn = cn.substring( 0, pos );
		pos = cn.lastIndexOf( "." );
		if( pos > -1 ) cn = cn.substring( pos + 1 );
		FmCleanUpChnMsg rMsg = null;
		// Reset before reading. If the message carries no record, getFileKeyInfo fails on null,
		// and runImpl's general catch rolls back.
		infoFILEMNG = null;
		if( msg instanceof FmCleanUpChnMsg )
		{
			rMsg = (FmCleanUpChnMsg)msg;
			infoFILEMNG = rMsg.getFileMngInfo();
		}
		else
		{
			FmCleanUpWarningMsg warnMsg = (FmCleanUpWarningMsg)msg;
			infoFILEMNG = warnMsg.getFileMngInfo();
		}
		FdiFileKeyInfo fileKeyInfo = infoFILEMNG.getFileKeyInfo();
		String gmId = infoFILEMNG.getGmId();
		infoBUSINESS = tableBUSINESS.selectByPk( gmId );
		if( infoBUSINESS == null )
		{
			TraceLog.println( TraceLog.WARNER, cn + " BUSINESS does not found. gmId=" + gmId + " " + fileKeyInfo, this );
			writeULog( "JFTJB016W", msg.getCommand() + ","+ fileKeyInfo.toString() + "," + gmId );
			return null;
		}
		String chainId = infoBUSINESS.getOChnId();
		if( chainId == null || chainId.trim().length() == 0 )
		{
			TraceLog.println( TraceLog.WARNER, cn + " chainId in BUSINESS is null. " + fileKeyInfo, this );
			writeULog( "JFTJB020W", msg.getCommand() + ","+ fileKeyInfo.toString() + "," + gmId );
			return null;
		}

		int seqNo = msg.getJobChnSeqNo();
		// The management record is built in memory with no sync info and is not inserted. It keeps
		// the message's sequence number, and createBean marks the bean as a clean-up run that
		// starts at job "0".
		if( seqNo < 1 )
		{
			//ジョブチェインマネージャ管理情報セット
			setJobChainMng( fileKeyInfo, chainId, null );
			infoJOBCHNMNG.setSeqNo( seqNo );
		}
		else
		{
			//一旦ジョブチェイン終了後に受信した場合
			TraceLog.println( TraceLog.WARNER, cn + " received message after send message. " + fileKeyInfo, this );
			return null;
		}
		String jobNo = "0";
		bean = createBean( msg, jobNo, true );
		return bean;
	}
	
	/**
	 * Returns null, so runImpl marks the transaction as error and starts nothing.
	 */
	private FjChainExeBean processFmSFileEndRes( FmBaseMsg msg )
	{
		return null;
	}
	
	/**
	 * Returns null, leading to tm.error in runImpl.
	 */
	private FjChainExeBean processFmSMrgEndRes( FmBaseMsg msg )
	{
		return null;
	}
	
	/**
	 * Returns null, leading to tm.error in runImpl.
	 */
	private FjChainExeBean processFmDelByForceReq( FmBaseMsg msg )
	{
		return null;
	}
	
	/**
	 * Bean for file-keyed chains, built from infoFILEMNG, infoJOBCHNMNG and infoBUSINESS as the
	 * calling process method left them, with job start event "1".
	 */
	private FjChainExeBean createBean( FmBaseMsg msg, String jobNo, boolean isCleanUp )
	{
		FjChainExeBean bean = new FjChainExeBean();
		//ChainManager
		bean.setJobChainManager( this );
		//メッセージ
		bean.setFmBaseMsg( msg );
		//ファイルマネージャ情報
		bean.setFileMngInfo( infoFILEMNG );
		//ジョブチェインマネージャ情報
		bean.setJobChnMngInfo( infoJOBCHNMNG );
		//開始ジョブ区分
		bean.setStartNo( jobNo );
		//削除フラグ
		String deleteFlag = infoBUSINESS.getDelKbn();
		// A null or blank DelKbn counts as "1", so the delete flag is true unless DelKbn holds
		// some other non-blank value, such as "0".
		if( deleteFlag == null || deleteFlag.trim().length() == 0 ) deleteFlag = "1";
		bean.setDelFlag( "1".equals( deleteFlag ) );
		//終了処理フラグ
		bean.setCleanUp( isCleanUp );
		bean.setJobStrEvt( "1" );
		return bean;
	}
	
	/**
	 * Bean for Sm-keyed chains. It carries infoSMJOBCHNMNG and the Sm key but no file records, is
	 * never a clean-up run, and uses job start event "0".
	 */
	private FjChainExeBean createSimeBean( FmBaseMsg msg, FdiSmMngKeyInfo smMngKeyInfo, String jobNo )
	{
		FjChainExeBean bean = new FjChainExeBean();
		//ChainManager
		bean.setJobChainManager( this );
		//メッセージ
		bean.setFmBaseMsg( msg );
		//シームジョブチェインマネージャ情報
		bean.setSmJobChnMngInfo( infoSMJOBCHNMNG );
		//シーム管理キー
		bean.setSmKeyInfo( smMngKeyInfo );
		//開始ジョブ区分
		bean.setStartNo( jobNo );
		//削除フラグ
		String deleteFlag = infoBUSINESS.getDelKbn();
		// Same DelKbn rule as in createBean.
		if( deleteFlag == null || deleteFlag.trim().length() == 0 ) deleteFlag = "1";
		bean.setDelFlag( "1".equals( deleteFlag ) );
		//終了処理フラグ
		bean.setCleanUp( false );
		bean.setJobStrEvt( "0" );
		return bean;
	}
	
	/**
	 * ファイル管理のジョブチェイン状態を更新する
	 * @param sts String
	 * @throws JFTTableException
	 */
	public void updateJobChnSts( String sts ) throws JFTTableException
	{
		// Writes by the row id of infoFILEMNG, so that record must have been read from FILEMNG
		// first.
		infoFILEMNG.setJobChnSts( sts );
		tableFILEMNG.updateByRowid( infoFILEMNG );
	}
	
	/**
	 * Builds a new management record in memory only. Key fields come from fileKeyInfo, GmId from
	 * infoFILEMNG (which callers set beforehand), the name from getChainNm, and the status is
	 * DOING.
	 */
	private void setJobChainMng( FdiFileKeyInfo fileKeyInfo, String chainId, String strInfo ) throws JFTTableException
	{
		String chainNm = getChainNm( chainId );
		//ジョブチェインマネージャ管理情報セット　infoFILEMNG は既にセットされている
		infoJOBCHNMNG = new FdiJobChnMngInfo();
		infoJOBCHNMNG.setTermId( fileKeyInfo.getTermId() );
		infoJOBCHNMNG.setUnyoId( fileKeyInfo.getUnyoId() );
		infoJOBCHNMNG.setRegYmd( fileKeyInfo.getRegYmd() );
		infoJOBCHNMNG.setLoadNo( fileKeyInfo.getLoadNo() );
		//ジョブチェインID
		infoJOBCHNMNG.setJobChnId( chainId );
		//ジョブチェイン名
		infoJOBCHNMNG.setJobChnNm( chainNm );
		//GMID
		infoJOBCHNMNG.setGmId( infoFILEMNG.getGmId() );
		//実行状態
		infoJOBCHNMNG.setJobChnSts( FdiJobChnMngInfo.DOING );
		//同期管理情報
		infoJOBCHNMNG.setStrInfo( strInfo );
	}
	
	/**
	 * Inserts infoJOBCHNMNG and retries while insert returns 0. When msg has no start time, the
	 * first pass takes a new 17-digit time and also stores it on msg, so later passes reuse it;
	 * StrYmdhms is refreshed on every pass.
	 */
	private void insertJobChainMng( FmBaseMsg msg ) throws JFTTableException
	{
		int res = 0;
		while( res == 0 )
		{
			if( msg.getSStrYmdhmsm() != null ) infoJOBCHNMNG.setSStrYmdhmsm( msg.getSStrYmdhmsm() );
			else
			{
				String dt = dto1.getCurrentDateTime();
				infoJOBCHNMNG.setSStrYmdhmsm( dt );
				msg.setSStrYmdhmsm( dt );
			}
			infoJOBCHNMNG.setStrYmdhms( dto2.getCurrentDateTime() );
			res = tableJOBCHNMNG.insert( infoJOBCHNMNG );
		}
		// Replaces the in-memory record with the row read back by selectByFileKeyPlus, which
		// createBean then passes on.
		infoJOBCHNMNG = tableJOBCHNMNG.selectByFileKeyPlus( infoJOBCHNMNG );
	}
	
	/**
	 * Sm counterpart of setJobChainMng; the in-memory status is set to "3", and nothing is written
	 * yet.
	 */
	private void setSimeJobChainMng( FdiSmMngKeyInfo smMngKeyInfo, String chainId ) throws JFTTableException
	{
		String chainNm = getChainNm( chainId );
		
		//シームジョブチェインマネージャ管理情報セット
		infoSMJOBCHNMNG = new FdiSmJobChnMngInfo();
		//ジョブチェインID
		infoSMJOBCHNMNG.setJobChnId( chainId );
		//ジョブチェイン名
		infoSMJOBCHNMNG.setJobChnNm( chainNm );
		
		infoSMJOBCHNMNG.setGmId( smMngKeyInfo.getGmId() );
		infoSMJOBCHNMNG.setGmYmd( smMngKeyInfo.getGmYmd() );
		infoSMJOBCHNMNG.setSmNo( smMngKeyInfo.getSmNoByString() );

		//実行状態
		infoSMJOBCHNMNG.setJobChnSts( "3" );
	}

    /**
     * Sm counterpart of insertJobChainMng: the same retry while insert returns 0 and the same
     * reuse of the start time, reading the stored row back with selectBySimeKeyPlus.
     */
    private void insertSimeJobChainMng( FmBaseMsg msg ) throws JFTTableException
    {
		int res = 0;
		while( res == 0 )
		{
			if( msg.getSStrYmdhmsm() != null ) infoSMJOBCHNMNG.setSStrYmdhmsm( msg.getSStrYmdhmsm() );
			else
			{
				String dt = dto1.getCurrentDateTime();
				infoSMJOBCHNMNG.setSStrYmdhmsm( dt );
				msg.setSStrYmdhmsm( dt );
			}
			infoSMJOBCHNMNG.setStrYmdhms( dto2.getCurrentDateTime() );
			res = tableSMJOBCHNMNG.insert( infoSMJOBCHNMNG );
		}
		infoSMJOBCHNMNG = tableSMJOBCHNMNG.selectBySimeKeyPlus( infoSMJOBCHNMNG );
    }

    /**
     * Name from the first row for chainId, or null when there are none; callers store a null name
     * as it is.
     */
    private String getChainNm( String chainId ) throws JFTTableException
    {
		//ジョブチェインテーブルから、チェイン名を取得
		Vector v = tableJOBCHN.selectByJobChnId( chainId );
		if( v == null || v.size() == 0 ) return null;
		return ( (FdiJobChnInfo)v.get( 0 ) ).getJobChnNm();
    }
	
	/**
	 * Meant to run on a handler thread, since it removes Thread.currentThread(). It lowers count
	 * under LOCK but does not notify.
	 */
	public void finished()
	{
		synchronized( LOCK )
		{
			threads.remove( Thread.currentThread() );
			this.count--;
		}
	}
	
	/**
	 * Both log writers forward to the AO.
	 */
	public void writeDLog( String code, String msg )
	{
		ao.writeDLog( code, msg );
	}

	public void writeULog( String code, String keyInfo )
	{
		writeULog( code, keyInfo, null );
	}

	/**
	 * The AO's third argument is always null.
	 */
	public void writeULog( String code, String keyInfo, Exception ex )
	{
		ao.writeULog( code, keyInfo, null, ex );
	}
	
	/**
	 * Begins an AO message unit and sends msg; the caller completes it with ao_commit or
	 * ao_rollback.
	 */
	public void forwardMessage( FmBaseMsg msg ) throws Exception
	{
		ao.begin();
		ao.sendMessage( msg );
	}
	
	public void ao_commit() throws Exception
	{
		ao.commit();
	}
	
	public void ao_rollback() throws Exception
	{
		ao.rollback();
	}
	
	/**
	 * Sends through the AO with an explicit target and queue choice, without calling begin.
	 */
	public void forwardMessage( FmBaseMsg msg, String sendTo, boolean isDBQueue ) throws Exception
	{
		ao.forwardMessage( msg, sendTo, isDBQueue );
	}
	
	/**
	 * Each DOING chain row, then each DOING Sm chain row, is recovered and committed on its own,
	 * so a failure rolls back only that row. After that the transaction manager recovers with the
	 * restart flag and is initialized. A failure outside the per-row blocks, including a rollback
	 * that throws, ends recovery with JFTJB005W.
	 */
	public void recovery( boolean restart )
	{
		// JFTJB003I and JFTJB004I mark the start and end in the user log; the end entry is written
		// even when recovery fails.
		writeULog( "JFTJB003I", null );
		try
		{
			con = pool.getConnection();
			Vector v = null;
			//JOBCHIN
			tableJOBCHNMNG = new FdJFTJobChnMngTable( con );
			v = tableJOBCHNMNG.selectByStsDoing();
			if( v != null )
			{
				for( int i = 0; i < v.size(); i++ )
				{
					try
					{
						infoJOBCHNMNG = (FdiJobChnMngInfo)v.get( i );
						recoveryJobChn();
						con.commit();
					}
					catch( Exception ex )
					{
						TraceLog.println( TraceLog.WARNER, "jobchin recovery failed. " + infoJOBCHNMNG, this, ex );
						writeULog( "JFTJB004W", infoJOBCHNMNG.toString(), ex );
						con.rollback();
					}
				}
			}
			//SMJOBCHIN
			tableSMJOBCHNMNG = new FdJFTSmJobChnMngTable( con );
			v = tableSMJOBCHNMNG.selectByStsDoing();
			if( v != null )
			{
				for( int i = 0; i < v.size(); i++ )
				{
					try
					{
						infoSMJOBCHNMNG = (FdiSmJobChnMngInfo)v.get( i );
						recoverySmJobChn();
						con.commit();
					}
					catch( Exception ex )
					{
						TraceLog.println( TraceLog.WARNER, "smjobchin recovery failed.", this, ex );
						writeULog( "JFTJB004W", infoSMJOBCHNMNG.toString(), ex );
						con.rollback();
					}
				}
			}
			tm.recovery( restart );
			tm.initialize();
		}
		catch( Exception ex )
		{
			TraceLog.println( TraceLog.WARNER, "all recovery failed.", this, ex );
			writeULog( "JFTJB005W", ex.toString() );
		}
		clear();
		writeULog( "JFTJB004I", null );
	}
	
	private void recoveryJobChn() throws Exception
	{
		//ファイル管理ファイルキー
		FdiFileKeyInfo fileKeyInfo = new FdiFileKeyInfo();
		fileKeyInfo.setTermId( infoJOBCHNMNG.getTermId() );
		fileKeyInfo.setUnyoId( infoJOBCHNMNG.getUnyoId() );
		fileKeyInfo.setRegYmd( infoJOBCHNMNG.getRegYmd() );
		fileKeyInfo.setLoadNo( infoJOBCHNMNG.getLoadNo() );
		// Tables are created here only when missing, since recovery builds just the chain and Sm
		// chain tables.
		if( tableJOBMSGMNG == null ) tableJOBMSGMNG = new FdJFTJobMsgMngTable( con );
		//ジョブメッセージ管理に登録がある場合は何もしない
		if( tableJOBMSGMNG.selectByFileMngKey( fileKeyInfo ) != null ) return;
		TraceLog.println( TraceLog.WARNER, "recovery " + fileKeyInfo, this );
		//ファイル管理情報ありの場合はファイル管理をエラーにする
		if( tableFILEMNG == null ) tableFILEMNG = new FdJFTFileMngTable( con );
		// When the file row exists, it is locked and set to ERROR; when it does not, only the
		// chain and its details change.
		infoFILEMNG = tableFILEMNG.selectByPk4Update( fileKeyInfo );
		if( infoFILEMNG != null )
		{
			tableFILEMNG.lockTable();
			// For a file with status "122", the merge target found through HMRG is set to ERROR as
			// well, but only while its chain status is YES_INPRS.
			if( "122".equals( this.infoFILEMNG.getFlSts() ) )
			{
				if( tableHMRG == null ) tableHMRG = new FdJFTHMrgTable( con );
				//先ファイル管理KEYよりHMRG情報を取得
				FdiHMrgInfo moto = tableHMRG.selectByMrgFileKeyInfo( fileKeyInfo );
				// HMRG is searched with this file's key as the merge key, and the related file's
				// key is built from the HMRG row's own key fields.
				if( moto != null )
				{
					FdiFileKeyInfo sakiKeyInfo = new FdiFileKeyInfo();
					sakiKeyInfo.setTermId( moto.getTermId() );
					sakiKeyInfo.setUnyoId( moto.getUnyoId() );
					sakiKeyInfo.setRegYmd( moto.getRegYmd() );
					sakiKeyInfo.setLoadNo( moto.getLoadNo() );
					FdiFileMngInfo sakiFILEMNG = tableFILEMNG.selectByPk4Update( sakiKeyInfo );
					if( sakiFILEMNG != null && FdiFileMngInfo.YES_INPRS.equals( sakiFILEMNG.getJobChnSts() ) )
					{
						sakiFILEMNG.setJobChnSts( FdiFileMngInfo.ERROR );
						tableFILEMNG.updateByRowid( sakiFILEMNG );
					}
				}
			}
			this.infoFILEMNG.setJobChnSts( FdiFileMngInfo.ERROR );
			tableFILEMNG.updateByRowid( this.infoFILEMNG );
		}
		// One end time is used for the chain row and for every detail row changed below.
		String edt = dto2.getCurrentDateTime();
		//終了日時をセット
		infoJOBCHNMNG.setEndYmdhms( edt );
		//エラーにする
		infoJOBCHNMNG.setJobChnSts( FdiJobChnMngInfo.ERROR );
		tableJOBCHNMNG.lockTable();
		tableJOBCHNMNG.updateByRowid( infoJOBCHNMNG );
		//ジョブチェイン明細で実行中のものは、状態を変更する
		if( tableJOBCHNDTL == null ) tableJOBCHNDTL = new FdJFTJobChnDtlTable( con );
		tableJOBCHNDTL.lockTable();
		// Details are read with "1" as the extra filter, and each one whose job status is "1"
		// moves to "3" with the shared end time.
		Vector v = tableJOBCHNDTL.selectByChnMngPk( infoJOBCHNMNG, "1" );
		if( v != null )
		{
			for( int i = 0; i < v.size(); i++ )
			{
				FdiJobChnDtlInfo infoCHNDTL = (FdiJobChnDtlInfo)v.get( i );
				if( "1".equals( infoCHNDTL.getJobSts() ) )
				{
					infoCHNDTL.setJobSts( "3" );
					infoCHNDTL.setEymdhms( edt );
					tableJOBCHNDTL.updateStsPlusByPk( infoCHNDTL, true );
				}
			}
		}
	}
	
	/**
	 * Same steps as recoveryJobChn for Sm chains, without the JOBMSGMNG check and without file
	 * rows. The Sm chain row gets status "6" and the end time, written by primary key, and its
	 * detail rows in job status "1" move to "3".
	 */
	private void recoverySmJobChn() throws Exception
	{
		//シーム管理キー
		FdiSmMngKeyInfo smMngKeyInfo = new FdiSmMngKeyInfo();
		smMngKeyInfo.setGmId( infoSMJOBCHNMNG.getGmId() );
		smMngKeyInfo.setGmYmd( infoSMJOBCHNMNG.getGmYmd() );
		smMngKeyInfo.setSmNo( infoSMJOBCHNMNG.getSmNo() );
		TraceLog.println( TraceLog.WARNER, "recovery " + smMngKeyInfo, this );
		String edt = dto2.getCurrentDateTime();
		//終了日時をセット
		infoSMJOBCHNMNG.setEndYmdhms( edt );
		//エラーにする
		infoSMJOBCHNMNG.setJobChnSts( "6" );
		tableSMJOBCHNMNG.lockTable();
		tableSMJOBCHNMNG.updateByPk( infoSMJOBCHNMNG );
		//ジョブチェイン明細で実行中のものは、状態を変更する
		if( tableJOBCHNDTL == null ) tableJOBCHNDTL = new FdJFTJobChnDtlTable( con );
		tableJOBCHNDTL.lockTable();
		Vector v = tableJOBCHNDTL.selectBySmKeyPk( infoSMJOBCHNMNG );
		if( v != null )
		{
			for( int i = 0; i < v.size(); i++ )
			{
				FdiJobChnDtlInfo infoCHNDTL = (FdiJobChnDtlInfo)v.get( i );
				if( "1".equals( infoCHNDTL.getJobSts() ) )
				{
					infoCHNDTL.setJobSts( "3" );
					infoCHNDTL.setEymdhms( edt );
					tableJOBCHNDTL.updateStsPlusByPk( infoCHNDTL, true );
				}
			}
		}
	}
	/**
	 * Closes each table object that exists, ignoring close errors, sets the field to null and
	 * returns con to the pool. Fields that are already null are skipped, so a second call does
	 * nothing.
	 */
	public void clear()
	{
		if( tableBUSINESS != null ){ try{ tableBUSINESS.close(); }catch( Exception e ){} tableBUSINESS = null; }
		if( tableFILEMNG != null ){ try{ tableFILEMNG.close(); }catch( Exception e ){} tableFILEMNG = null; }
		if( tableHMRG != null ){ try{ tableHMRG.close(); }catch( Exception e ){} tableHMRG = null; }
		if( tableJOBCHNMNG != null ){ try{ tableJOBCHNMNG.close(); }catch( Exception e ){} tableJOBCHNMNG = null; }
		if( tableSMJOBCHNMNG != null ){ try{ tableSMJOBCHNMNG.close(); }catch( Exception e ){} tableSMJOBCHNMNG = null; }
		if( tableJOBCHNDTL != null ){ try{ tableJOBCHNDTL.close(); }catch( Exception e ){} tableJOBCHNDTL= null; }
		if( tableJOBMSGMNG != null ){ try{ tableJOBMSGMNG.close(); }catch( Exception e ){} tableJOBMSGMNG= null; }
		if( tableJOBCHN != null ){ try{ tableJOBCHN.close(); }catch( Exception e ){} tableJOBCHN= null; }
		if( con != null )
		{
			pool.freeConnection( con );
			con = null;
		}
	}
	
	/**
	 * Releases the tables, con and the pool, clears isActive and notifies LOCK, so a waiting
	 * runImpl wakes, sees isActive false and returns, which ends run.
	 */
	public void destroy()
	{
		TraceLog.println( TraceLog.INFORMATION,"Destroy JOBCHAIN Manager: Active Thread:" + Thread.activeCount(), this );
		clear();
		if( pool != null ) pool.release();
		isActive = false;
		synchronized( LOCK )
		{
			LOCK.notify();
		}
	}

	/**
	 * Message unit calls passed straight to the AO.
	 */
	public void beginMessage()
	{
		ao.beginMessage();
	}
	public void commitMessage()
	{
		ao.commitMessage();
	}
	public void rollbackMessage()
	{
		ao.rollbackMessage();
	}
}
