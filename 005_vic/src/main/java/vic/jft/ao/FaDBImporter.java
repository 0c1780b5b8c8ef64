/*
 * Takes file-end, merge-send and record-delete messages delivered through followingRecv, and has a
 * FamDBImporter import or delete the data. A file-end message is imported when the FileNotFound
 * property is set or its send result is not -1; otherwise it is answered as successful without
 * importing. A merge-send message is sent back to SIME_AO marked complete or not. Any message the
 * main object produces goes to the destination it names, and each message runs in begin/commit
 * with rollback on -1 results and send failures.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamDBImporter;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmRecDelStartReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jft.resource.FrRes;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOName;
import vic.jplan.util.TraceLog;

public class FaDBImporter extends FaFollowingAoBase {

	/**
	 * Destination that merge-send messages are returned to after import.
	 */
	private String SIME_AO = FrRes.getValue("ao.Hookup","SIME_AO");
	private String APL_AO = FrRes.getValue("ao.Hookup","DBIMP_APL_AO");
	/**
	 * Value of the FileNotFound AO property; while true, file-end messages with a -1 send result
	 * are imported anyway.
	 */
	private boolean flag = false;
	private FamDBImporter mainObj = null;
	private boolean  aoDestroying = false;
	
	public FaDBImporter() {
		super();
	}
	
	/**
	 *  Init.
	 *  
	 */
	public void faobInit()
	{
		/* check license */
		if( chkStartUp() == false ) {
			destroyAO(null);
			return;
		}
		// A missing property leaves flag false.
		Boolean b = getBooleanAOMProperty( "AO" , "FileNotFound" );
		if ( b != null ) {
			flag = b.booleanValue();
		}
			
		/* create main object */
		mainObj = new FamDBImporter(this);

		mainObj.loadprop();
	}
	
	/**
	 * 正常処理実行 
	 * 
	 * @param msg
	 */
	public void followingRecv( FmBaseMsg msg )
	{
		String key = null;
		int rtn = 0;
		
		TraceLog.println( TraceLog.DEBUG_1 , "faobRecv." , this );
		begin();
		
		/* differ by type of message */
		if( msg instanceof FmSFileEndReq || msg instanceof FmSMrgSendReq || msg instanceof FmRecDelStartReq ) {

		} else {
			// Unsupported message types are logged as a warning and the empty transaction is
			// committed.
			writeULog( "JFTXX001W" , null );
			commit();
			return;
		}
		
		/* IO処理実行 */
		if ( msg instanceof FmSFileEndReq ) {
			key = ((FmSFileEndReq)msg).getFileKeyInfo().toString();
			if ( flag || ((FmSFileEndReq)msg).getSResult() != -1 ) {
				rtn = mainObj.importData( msg );
				if ( aoDestroying )
					return;
				// The file-end response reports success only when the import returned 0.
				sendFmSFileEndRes(( rtn == 0 ));
			} else {
				// With flag off, a -1 send result is answered as success and logged, and nothing
				// is imported.
				sendFmSFileEndRes(true);
				writeULog( "JFTDI003I" , key );
				commit();
				return;
			}
		} else if( msg instanceof FmSMrgSendReq ) {
			key = ( (FmSMrgSendReq)msg ).getSmMngKeyInfo().toString();
			rtn = mainObj.importData(msg);
			if ( aoDestroying )
				return;
			try {
				// The same message object is marked with the import result and sent back to
				// SIME_AO.
				if ( rtn == 0 ) {
					msg.setComplete( true );
				} else {
					msg.setComplete( false );
				}
				sendMessage(SIME_AO,msg);
			} catch( Exception e ) {
				rollback();
				destroyAO(e);
			}
			//rtn = 0なら正常
		} else if( msg instanceof FmRecDelStartReq ) {
			key = ((FmRecDelStartReq)msg).getProperties().toKeyString();
			rtn = mainObj.removeData(((FmRecDelStartReq)msg).getProperties());
		}
		
		// Set by faobDestroy; in that case the method stops without sending or committing.
		if( aoDestroying )
			return;
				
		/* メッセージ送信 */
		String sendAOName = mainObj.getSendAOName();
		// A send happens only when the main object names a destination; the output gate is bound
		// to it just for this send.
		if( sendAOName != null ) {
			try{
				AOName	aoName = new AOName( sendAOName );
				output.add( APL_AO , aoName );
				sendMessage( APL_AO , mainObj.getSendMsg() );
				output.remove( APL_AO );
			} catch( Exception e ) {
				writeULog( "JFTDI004E" , key + "," + sendAOName , e );
				rollback();
				destroyAO(e);
			}
		}
		
		/* 異常終了(-1)の場合はロールバック */
		switch(rtn) {
		case 0:
			break;
		case -1:
			// A -1 result undoes the main object's work; only a failing rollback destroys the AO.
			try{
				mainObj.rollback();
			}catch( Exception e ) {
		        super.rollback();
		        destroyAO( e );
			}
			break;
		}
		
		/* AOMにcommit要求 */
		commit();
	}
	
	/**
	 *  faobPropertiesChanged.
	 *  
	 *  @param   p 
	 */
	public void faobPropertiesChanged( AOMProperty[] p )
	{
		TraceLog.println( TraceLog.DEBUG_1 , "faobPropertiesChanged." , this );
	}
	
	/**
	 *  faobStop.
	 */
	public void faobStop()
	{
		TraceLog.println( TraceLog.DEBUG_1 , "faobStop." , this );
		// No deferred work runs here, so a stop destroys the AO at once.
		destroyAO(null);
	}
	
	/**
	 *  faobDestroy.
	 */
	public void faobDestroy()
	{
		TraceLog.println( TraceLog.DEBUG_1 , "faobDestroy." , this );
		
		aoDestroying = true;
		
		/* destroy main object */
		if( mainObj != null ) {
			mainObj.destroy();
		}
	}

	/**
	 *  commit. DB commit後にアプリが自動的に送信するメッセージをコミット()します.
	 * <br>
	 *  DB操作のcommit後に本メソッドを使用して下さい.
	 * <br>
	 */
	public void commit() {
		try{
			// The main object is committed before the base commit.
			mainObj.commit();
		} catch( Exception e ) {
			rollback();
			destroyAO(e);
		}
		
		super.commit();
	}
		
	/**
	 *  rollback.
	 */
	public void rollback() {

		try{
			// If this throws, the base rollback runs and the AO is destroyed; the base rollback
			// below then runs again.
			mainObj.rollback();
		} catch( Exception e ) {
			super.rollback();
			destroyAO(e);
		}
		
		super.rollback();
	}
		
	/**
	 * UTMのライセンスをチェックする
	 *
	 * @return boolean     true/false
	 */
	private boolean chkStartUp() {
		FaKyoka fk;
		try {
			fk = FaKyoka.getFaKyoka();
		} catch( SecurityException e ) {
			String errCode = e.getMessage();
			writeULog( "JFTXX007E" , errCode );
			TraceLog.println( TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + errCode, this );
			return(false);
		}
		if( !fk.isDbH()) {
			writeULog( "JFTXX008E" , "" );
			TraceLog.println( TraceLog.FATAL, "JFTXX008E No license!!!", this );
			return(false);
		}
		return(true);
	}
	
}
