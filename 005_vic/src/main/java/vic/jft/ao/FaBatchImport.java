/*
 * Starts the configured external batch program whenever an FmImportEndReq arrives. faobInit checks
 * the license with chkStartUp and destroys the AO on failure; otherwise it builds the
 * FamBatchImport worker with a FaBatchProperty taken from the AO properties. faobRecv checks the
 * message type and passes the request to the worker between begin() and commit(). faobStop stops
 * receiving while the worker is active and otherwise destroys the AO.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamBatchImport;
import vic.jft.message.FmImportEndReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 **************************************************<br>
 * <B>JFTバッチ連携(Import)AO</B><br>
 * </P>
 *
 * ===============<br>
 * <B>説明</B><br>
 *
 * <P>
 *    インポートEND電文を受信し、指定のバッチ処理を開始する。<br>
 * </P>
 *
 ************************************************
 */
public class FaBatchImport extends FaAOBase{

	public static final String FUNCTION = FrRes.getValue("ao.Hookup", "FUNCTION_IMP");

	private FamBatchImport mainObj = null;

	//==============================================
	//==============================================
	/** {@inheritDoc}
     * 
	 */
    public void faobInit() {
    	if (!chkStartUp()) {
			destroyAO(null);
			return;
		}
    	// Reached only when the license check passes, so mainObj is null after a refused start-up.
    	mainObj = new FamBatchImport(this, new FaBatchProperty(this));
    }
    
	/** {@inheritDoc}
	 * 
	 */
	public void faobRecv(AOMessage aomsg) {

		int rtn = 0;

		Object aMsg = null;

		TraceLog.println(TraceLog.USER_7,
				  		"START" +  Sys.getAOName() ,this);

		begin();

		aMsg = aomsg.getBody();

		// Any other body type is logged as JFTXX001W and committed without further handling.
		if (!(aMsg instanceof FmImportEndReq)){
			// 上記以外のメッセージを受信した場合
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1,
							"Invalid receive message." , this);
			commit();
			return;
		}

		// *** AO起動
		FmImportEndReq req = (FmImportEndReq)aMsg;

		// *** 指定のバッチ処理を開始する。
		try{
			mainObj.startBatch(req);
		}catch(Exception e){
			// On failure the request's SKey form is logged with FUNCTION and the worker's command
			// line, the work is committed and no reply is sent.
			writeULog("JFTBX003E", FUNCTION +","+ req.getProperties().toSKey() +","+ mainObj.getCommandLine(), e);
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

	  // Changes are only logged; the settings read at initialisation are not reloaded.
	  writeULog("JFTXX003I", null);
	  TraceLog.println(TraceLog.DEBUG_1,
			  			"faobPropertiesChanged." , this);
	}


	/** {@inheritDoc}
	 * 
	 */
	public void faobStop() {

		if( !mainObj.isActive() ){

			// AO終了
			destroyAO(null);
			return;
		}

		// *** 受信処理の停止
		this.stopReceiving();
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
		    // A SecurityException ends the check, and its message is logged as the error code.
		    fk = FaKyoka.getFaKyoka();
		} catch (SecurityException se) {
			String errCode = se.getMessage();
		    this.writeULog("JFTXX007E", errCode);
		    TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode="+errCode, this);
		    return false;
		}
		// isDbH false refuses start-up even though license info was obtained.
		if (!fk.isDbH()) {
		    this.writeULog("JFTXX008E", "");
		    TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
			return false;
		}
		return true;
	}
}
