/*
 * Starts an external batch program for each FmSMrgSendReq received. faobInit checks the license
 * with chkStartUp, destroying the AO if that fails, then reads and publishes BatchEcho and builds
 * the FamBatchSime worker with a FaBatchProperty. faobRecv checks the message type and passes the
 * request and the current batchEcho to the worker between begin() and commit().
 * faobPropertiesChanged can change batchEcho at run time. faobStop stops receiving while the
 * worker is active and otherwise destroys the AO.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamBatchSime;
import vic.jft.message.FmSMrgSendReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <P>
 ************************************************<br>
 * <B>JFTSime連携AO</B><br>
 * <B>FmSMrgSendReqを受信し、<br>
 *    外部(バッチ)プログラムを起動します。</B><br>
 * <P>
 ************************************************
 */
public class FaBatchSime extends FaAOBase{

	public static final String FUNCTION = FrRes.getValue("ao.Hookup", "FUNCTION_SIME");
	private final String BATCH_ECHO = "BatchEcho";

	private boolean batchEcho   = false;
	
	private FamBatchSime mainObj = null;

	//==============================================
	//==============================================
	/** {@inheritDoc}
     * 
	 */
    public void faobInit() {
    	// BatchEcho and the worker are set up only after the license check passes.
    	if (!chkStartUp()) {
			destroyAO(null);
			return;
		}
		// A missing BatchEcho keeps false; the value is published so faobPropertiesChanged can
		// rewrite it.
		Boolean echo = getBooleanAOMProperty("AO", BATCH_ECHO );
		if( echo != null ){
			batchEcho = echo.booleanValue();
		}
		AOMProperty beProp = new AOMProperty(BATCH_ECHO,AOMProperty.Boolean);
		beProp.setProperty(batchEcho);
		this.addProperty(beProp);
    	FaBatchProperty prop = new FaBatchProperty(this);
		mainObj = new FamBatchSime(this, prop);
    }

    /** {@inheritDoc}
     * 
     */
  	public void faobRecv(AOMessage msg) {
    		TraceLog.println(TraceLog.DEBUG_1, "START FaBatchSime " + Sys.getAOName() , this);
    		begin();
    		Object aMsg = msg.getBody();
    		// Any other body type is logged as JFTXX001W and committed without a reply.
    		if (!(aMsg instanceof FmSMrgSendReq)){
    			writeULog("JFTXX001W", null);
    			TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message." , this);
    			commit();
    			return;
    		}
    		FmSMrgSendReq req = (FmSMrgSendReq)aMsg;
    		try {
    		    // batchEcho is read at each call, so a run-time change applies from the next
    		    // request on.
    		    mainObj.startBatch(req,batchEcho);
    		} catch ( Exception e ) {
    			// The failure is logged with the request's getSmMngKeyInfo and the worker's
    			// command line, then the work is committed with no reply sent.
    			writeULog("JFTBX003E", FUNCTION +","+ req.getSmMngKeyInfo()+","+mainObj.getCommandLine() , e);
    			TraceLog.println(TraceLog.DEBUG_1, "Start batch-process-Sime error.", this, e);
    			commit();
    			return;
    		}
    		commit();
    	}
	

	/** {@inheritDoc}
	 *
	 */
	public void faobPropertiesChanged(AOMProperty[] props) {

		writeULog("JFTXX003I", null);
		TraceLog.println(TraceLog.DEBUG_1,
						 "faobPropertiesChanged." , this);
		
		// A null array counts as empty, so the loop body does not run.
		int count = props == null ? 0 : props.length;
		for( int i=0; i<count; i++ ){
			String propName = props[i].getPropertyName();
			if( BATCH_ECHO.equals(propName) ){
				try{
					batchEcho = props[i].getBooleanValue();
					TraceLog.println(TraceLog.INFORMATION,
							BATCH_ECHO + " changed to " + batchEcho, this);
					// The published property is updated inside the try, so a failing
					// getBooleanValue leaves both the field and the property unchanged.
					this.getProperty(BATCH_ECHO).setProperty(batchEcho);
				}catch(Exception e){
					writeULog("JFTBB001W", BATCH_ECHO + " = " + batchEcho);
					TraceLog.println(TraceLog.WARNER, "BatchEcho change failed.", this, e);
				}
			}
		}
	}


	/** {@inheritDoc}
	 *
	 */
	public void faobStop() {
		TraceLog.println(TraceLog.DEBUG_1, "faobStop." , this);
		// With no active batch the AO is destroyed at once; otherwise only receiving is stopped.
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
		TraceLog.println(TraceLog.DEBUG_1, "faobDestroy." , this);
	}
	
	/**
	 **************************************************<br>
	 * <B>起動チェック.</B><br>
	 * <P><B>
     *    ・ライセンスを取得する。
     * @return         boolean    true:正常, false:異常
     *             FaKyoka.isSimeがfalseの場合、エラー。
	 **************************************************
	 */
	private boolean chkStartUp() {
	    FaKyoka fk=null;
		try {
		    fk = FaKyoka.getFaKyoka();
		} catch (SecurityException se) {
			String errCode = se.getMessage();
		    this.writeULog("JFTXX007E", errCode);
		    TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode="+errCode, this);
		    return false;
		}
		// This AO depends on isSime rather than isDbH, which the other batch AOs check.
		if (!fk.isSime()) {
		    this.writeULog("JFTXX008E", "");
		    TraceLog.println(TraceLog.FATAL, "JFTXX008E No license!!!", this);
			return false;
		}
		return true;
	}
	
}
