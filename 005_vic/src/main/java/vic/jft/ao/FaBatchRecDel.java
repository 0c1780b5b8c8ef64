/*
 * Starts the configured external batch program whenever an FmRecDelEndReq arrives. faobInit checks
 * the license with chkStartUp and destroys the AO on failure; otherwise it creates the
 * FamBatchRecDel worker with a FaBatchProperty. faobRecv checks the message type and passes the
 * request to the worker between begin() and commit(). faobStop stops receiving while the worker is
 * active and otherwise destroys the AO.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamBatchRecDel;
import vic.jft.message.FmRecDelEndReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 **************************************************<br>
 * <B>JFTバッチ受信記録削除AO</B><br>
 * </P>
 *
 * ===============<br>
 * <B>説明</B><br>
 *
 * <P>
 *    受信記録削除END電文を受信し、指定のバッチ処理を開始する。<br>
 * </P>
 *
 ************************************************
 */
public class FaBatchRecDel extends FaAOBase{

	public static final String FUNCTION = FrRes.getValue("ao.Hookup", "FUNCTION_RECDEL");

	private FamBatchRecDel mainObj = null;

	/** {@inheritDoc}
	 * 
	 */
    public void faobInit(){
    	if (!chkStartUp()) {
			destroyAO(null);
			return;
		}
    	// mainObj exists only when the license check passed.
    	mainObj = new FamBatchRecDel(this, new FaBatchProperty(this));
    }

	/** {@inheritDoc}
	 * 
	 */
	public void faobRecv(AOMessage aomsg) {

		int rtn = 0;

		Object aMsg = null;

		TraceLog.println(TraceLog.USER_7,
		  				"START" +  Sys.getAOName() , this);

		begin();

		aMsg = aomsg.getBody();

		// Other body types are logged as JFTXX001W and committed without further handling.
		if (!(aMsg instanceof FmRecDelEndReq)){
			// 上記以外のメッセージを受信した場合
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1,
							"Invalid receive message." , this);
			commit();
			return;
		}

		// *** AO起動
		FmRecDelEndReq req = (FmRecDelEndReq)aMsg;

		// *** 指定のバッチ処理を開始する。
		try{
			mainObj.startBatch(req);
		}catch(Exception e){
			// A start failure is logged with the request's key string and the worker's command
			// line, then committed with no reply sent.
			writeULog("JFTBX003E", FUNCTION +","+ req.getProperties().toKeyString() +","+ mainObj.getCommandLine(), e);
			TraceLog.println(TraceLog.DEBUG_1, "Start batch-process error.", this, e);
			e.printStackTrace();
			commit();
	  		return;
		}

		commit();
	}

	/** {@inheritDoc}
	 * 
	 */
	public void faobPropertiesChanged(AOMProperty[] props) {

	  // Changes are only logged; FaBatchProperty values from faobInit stay in effect.
	  writeULog("JFTXX003I", null);
	  TraceLog.println(TraceLog.DEBUG_1,
					 "faobPropertiesChanged." , this);
	}

	/** {@inheritDoc}
	 * 
	 */
	public void faobStop() {

		if( !mainObj.isActive() ){

			// *** AO終了
			destroyAO(null);
			return;
		}

		// *** 受信処理の停止
		stopReceiving();
	}

	/** {@inheritDoc}
	 * 
	 */
	public void faobDestroy() {

	}

	/**
	 **************************************************<br>
	 * <B>起動チェック.</B><br>
	 * <P><B>
     *    ・ライセンスを取得する。
     * @return         boolean    true:正常, false:異常
     *             FaKyoka.isDbHがfalseの場合、エラー。
	 **************************************************
	 */
	private boolean chkStartUp() {
	    FaKyoka fk=null;
		try {
		    // A SecurityException's message becomes the logged error code, and start-up is
		    // refused.
		    fk = FaKyoka.getFaKyoka();
		} catch (SecurityException se) {
			String errCode = se.getMessage();
		    this.writeULog("JFTXX007E", errCode);
		    TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode="+errCode, this);
		    return false;
		}
		// License info was read, but isDbH is false, so start-up is refused.
		if (!fk.isDbH()) {
		    this.writeULog("JFTXX008E", "");
		    TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
			return false;
		}
		return true;
	}
}
