/*
 * Handles export and record-delete requests by running them through a FamDBExporter. The resulting
 * message goes to the destination the main object names, and also back to the requester when the
 * request is returnable. Export requests whose export time is still ahead are kept in a
 * FamRequestStore file named after the AO. When the watch timer fires, the entries that are now
 * due are replayed. Each unit of work sits between begin() and commit() or rollback(), and commit
 * flushes the main object and the store before the base commit.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamCommonProperty;
import vic.jft.ao.main.FamDBExporter;
import vic.jft.ao.main.FamRequestStore;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmExportStartReq;
import vic.jft.message.FmRecDelStartReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FaDBExporter extends FaAOBase implements TimerEventListener {

	/**
	 * Gate name under which each destination AO is bound on the output gate for the length of one
	 * send.
	 */
	private static final String APL_AO = FrRes.getValue("ao.Hookup","DBEXP_APL_AO");
	private FamDBExporter mainObj = null;
	private FamRequestStore store = null;
	private Timer timer = null;
	/**
	 * Watch timer interval: 60 until faobInit reads the configured value, and later replaced
	 * through the WatchTimer property.
	 */
	private int timerValue = 60;
	/**
	 * True only while timerExpired is replaying stored requests, so faobStop does not destroy the
	 * AO in the middle of a replay.
	 */
	private boolean timerProcessing = false;
	/**
	 * Gives the current time in yyyyMMddHHmm form, which is compared with stored export times in
	 * isSaveRequest and loadRequest.
	 */
	private DateTimeObject date = new DateTimeObject("yyyyMMddHHmm");

	/**
	 * Set by faobDestroy and checked after main-object calls, so a request cut short by
	 * destruction sends nothing and skips the final commit.
	 */
	private boolean aoDestroying = false;

	public FaDBExporter() {
		super();
	}

	/**
	 *  Init.
	 *
	 */
	public void faobInit() {

		/* check license */
		if( chkStartUp() == false ) {
			destroyAO(null);
			return;
		}

		/* create main object */
		mainObj = new FamDBExporter(this);
		mainObj.loadprop();

		// Reads the interval with 60 passed as the default argument.
		timerValue = FamCommonProperty.getTimerProperty( this , 60 );

		// Exposes the interval as a numeric property so that faobPropertiesChanged can update it
		// later.
		AOMProperty prop = new AOMProperty( "WatchTimer" , AOMProperty.Number );
		prop.setProperty( timerValue );
		addProperty( prop );

		/* create timer */
		timer = new Timer(this);

		try{
			createOutputGate();
			output = getOutputGate();
		}catch( Exception e ) {
			destroyAO("JFTXX990E" , FrRes.getValue("ao.Hookup","CREATE_OBJECT_FAILED") , e );
		}

		String saveFlNm = Sys.getAOName() + ".dat";
		try{
			store = new FamRequestStore(saveFlNm);
		}catch( Exception e ) {
			destroyAO("JFTXX990E" , FrRes.getValue("ao.Hookup","FILE_OPEN_FAILED") + "(" + saveFlNm + ")" , e );
		}
		// Entries left in the store at startup are replayed at once, and loadRequest arms the
		// timer if any are still not due.
		if( store.getCount() != 0 )
		 loadRequest();
	}

	/**
	 *  faobRecv.
	 *
	 *  @param   AOMessage msg
	 */
	public void faobRecv( AOMessage msg) {
		String key = null;
		int rtn = 0;

		TraceLog.println( TraceLog.DEBUG_1 , "faobRecv." , this );
		begin();

		Object message  = msg.getBody();

		/* differ by type of message */
		if( message instanceof FmExportStartReq || message instanceof FmRecDelStartReq ) {

		} else {
			// Any other body type is logged as a warning and the empty transaction is committed.
			writeULog( "JFTXX001W" , null );
			commit();
			return;
		}

		/* IO処理実行 */
		if( message instanceof FmExportStartReq ) {
			key = ((FmExportStartReq)message).getProperties().toKeyString();
			// A timed export whose time has not come is stored instead of run; saveRequest returns
			// -2 when stored and -1 when the save fails.
			if( isSaveRequest((FmExportStartReq)message)) {
				rtn = saveRequest((FmExportStartReq)message);
				switch( rtn ) {
				// Stored: there is nothing to send, and the commit makes the store entry
				// permanent.
				case -2:
					commit();
					return;
				case -1:
					rollback();
					destroyAO(null);
					commit();
					return;
				}
			} else {
				rtn = mainObj.exportData(((FmExportStartReq)message).getProperties());
			}
		} else if( message instanceof FmRecDelStartReq ) {
			key = ((FmRecDelStartReq)message).getProperties().toKeyString();
			rtn = mainObj.removeData(((FmRecDelStartReq)message).getProperties());
		}

		// When destroyAO ran during the main-object call, faobDestroy has set this flag, so the
		// method returns without sending or committing.
		if( aoDestroying )
			return;

		/* メッセージ送信 */
		String sendAOName = mainObj.getSendAOName();
		try{
			if( sendAOName != null )
				sendMessage(sendAOName);

            // A returnable request also gets the result sent to its own AO, in addition to any
            // configured destination.
            if( ((FmBaseMsg)message).isReturnable() ) {
            	sendAOName = ((FmBaseMsg)message).getAoName();
				sendMessage( sendAOName );
            }
		} catch( Exception e ) {
			writeULog( "JFTDE005E" , key + "," + sendAOName , e );
			rollback();
			destroyAO(e);
		}

		/* 異常終了(-1)の場合はロールバック */
		switch( rtn ) {
		case 0:
			break;
		// A -1 result undoes the main object's work; only a failing rollback destroys the AO.
		case -1:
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
	public void faobPropertiesChanged( AOMProperty[] p ) {
		TraceLog.println( TraceLog.DEBUG_1 , "faobPropertiesChanged." , this );

		writeULog( "JFTXX003I" , null );

		for( int i=0 ; i < p.length ; i++ ) {
			// Only WatchTimer is applied, and the new interval is used the next time the timer is
			// set, not by a timer already running.
			if( p[i].getPropertyName().equals("WatchTimer") )
				timerValue = p[i].getIntValue();
		}
	}

	/**
	 *  faobStop.
	 */
	public void faobStop() {
		TraceLog.println( TraceLog.DEBUG_1 , "faobStop." , this );
		// During replay the stop is not acted on here; timerExpired checks Sys.isOnStopping
		// afterwards and destroys the AO then.
		if( timerProcessing == false )
			destroyAO(null);
	}

	/**
	 *  faobDestroy.
	 */
	public void faobDestroy() {
		TraceLog.println( TraceLog.DEBUG_1 , "faobDestroy." , this );

		/* destroy timer */
		if( timer != null ) {
			timer.cancelTimer();
			timer = null;
		}

		aoDestroying = true;

		/* destroy main object */
		if( mainObj != null )
			mainObj.destroy();
	}

	/**
	* 送信待ちメッセージか否か
	*/
	private boolean isSaveRequest( FmExportStartReq request ) {

		// 指定時刻処理でない場合はfalseリターン
		if ( request.getProperties().isTimeExport() == false ) {
			return false;

		} else {
			// 現在時刻を取得
			// もし、現在時刻が指定時刻を過ぎている場合はfalseリターン
			if ( date.getCurrentDateTime().compareTo(request.getProperties().getExportTime()) < 0 ) {
				return true;
			}
		}

		return false;
	}

	/**
	* 送信待ちメッセージを保管
	*/
	private int saveRequest( FmExportStartReq request ) {

		try{
			store.save(request);
		} catch( Exception e ) {
			writeULog( "JFTDE001E" , request.getProperties().toKeyString() , e );
			return -1;
		}

		// 送信待ちメッセージ数が0個の場合タイマーを設定
		if( store.getCount() == 1 )
			timer.setTimer(timerValue);

		writeDLog( "JFTDE003I" , request.getProperties().toKeyString() + "," + request.getProperties().getExportTime() );

		return -2;
	}

	/**
	* 送信待ちメッセージをロード
	*/
	private void loadRequest() {
		int rtn = 0;

		// 現在時刻以前のメッセージを取得
		FmExportStartReq[] requests = store.load(date.getCurrentDateTime());
		for( int i=0 ; i < requests.length ; i++ ) {
			// Each replayed request gets its own transaction, which is committed at the end of the
			// loop pass.
			begin();

			/* IO処理実行 */
			rtn = mainObj.exportData(requests[i].getProperties());
			// Returning here leaves the remaining entries in the store and does not rearm the
			// timer.
			if( aoDestroying )
				return;

			/* メッセージ送信 */
			String sendAOName = mainObj.getSendAOName();
			try{
				if( sendAOName != null )
					sendMessage(sendAOName);

	            if( requests[i].isReturnable() ) {
	            	sendAOName = requests[i].getAoName();
					sendMessage( sendAOName );
	            }
			} catch( Exception e ) {
				writeULog( "JFTDE005E" , requests[i].getProperties().toKeyString() + "," + sendAOName , e );
				rollback();
				destroyAO(e);
			}

			try{
				// The entry is removed whatever rtn was, so a failed export is not tried again
				// from the store.
				store.remove(requests[i]);
			} catch( Exception e ) {
				writeULog( "JFTDE001E" , requests[i].getProperties().toKeyString() , e );
				rollback();
				destroyAO(e);
			}

			/* 異常終了(-1)の場合はロールバック */
			switch( rtn ) {
			case 0:
				break;
			case -1:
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

		// 送信待ちメッセージ数が0個でない場合はタイマーを設定
		if( store.getCount() != 0 )
		 timer.setTimer(timerValue);
	}

	/**
	* 指定AOにメッセージを送信する.
	*
	*@param     aoName      String      処理AO名
	*/
	private void sendMessage( String aoName ) throws Exception {
		sendMessage( new AOName( aoName ) );
	}

	/**
	* 指定AOにメッセージを送信する.
	*
	*@param     aoName      AOName      処理AO名
	*/
	private void sendMessage( AOName aoName ) throws Exception {
		// Binds the destination only for this one send and unbinds it afterwards, so the next send
		// can target another AO through the same gate.
		output.add( APL_AO , aoName );
		sendMessage( APL_AO , mainObj.getSendMsg() );
		output.remove( APL_AO );
	}

	/**
	* timerExpired.
	*/
	public void timerExpired(TimerEvent timeOut){

		// Receiving is paused during replay so that new requests do not interleave with the replay
		// transactions.
		stopReceiving();

		timerProcessing = true;
		loadRequest();
		timerProcessing = false;

		// If the system has started stopping, the AO is destroyed instead of going back to
		// receiving.
		if (Sys.isOnStopping()) {
			destroyAO(null);
			Sys.println("END timerExpired & go to down");
			return;
		}
		restartReceiving();
	}

	/**
	* commit. DB commit後にアプリが自動的に送信するメッセージをコミット()します.
	*<br>
	* DB操作のcommit後に本メソッドを使用して下さい.
	*<br>
	*/
	public void commit() {
		try{
			// The main object is committed first, then the store, then the base class.
			mainObj.commit();
			store.commit();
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
		// Startup also needs the isDbH license flag, not only readable license info.
		if( !fk.isDbH()) {
			writeULog( "JFTXX008E" , "" );
			TraceLog.println( TraceLog.FATAL, "JFTXX008E No license!!!", this );
			return(false);
		}
		return(true);
	}

}
