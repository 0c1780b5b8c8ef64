/*
 * Runs the user-defined batch command when an FmHFileEndReq or an expiry warning
 * (FmCleanUpWarningMsg) arrives. faobInit reads and publishes BatchEcho, sets up the tables and
 * builds the FamBatchNotifier worker. For an expiry warning a single batch is started; for a file
 * END request the worker first runs analyze, and then one batch is started for each entry of its
 * batch list. Every receive runs between begin() and commit(), except when analyze fails, where
 * rollback() is called and the AO is destroyed. faobPropertiesChanged updates batchEcho at run
 * time.
 */
package vic.jft.ao;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.ao.main.FamBatchNotifier;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmCleanUpWarningMsg;
import vic.jft.message.FmHFileEndReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 ************************************************<br>
 * <B>ExecCommandAO</B><br>
 * <B>ユーザ定義のコマンドを実行する。 </B><br>
 * </P>
 *
 * ===============<br>
 * <B>説明</B><br>
 *
 * <P>
 *    H送信END電文または期限切れ警告を受信したら、該当するコマンドを実行する。
 * </P>
 *
 ************************************************
 */
public class FaBatchNotifier extends FaAOBase{

	public static final String FUNCTION = FrRes.getValue("ao.Hookup", "FUNCTION_NOTIF");

	private FamBatchNotifier mainObj = null;

	private boolean batchEcho   = false;

	private final String BATCH_ECHO = "BatchEcho";

	//==============================================
	//==============================================
	
	/** {@inheritDoc}
	 * 
	 */
    public void faobInit() {
		//*** バッチエコー指定
		Boolean echo = getBooleanAOMProperty("AO", BATCH_ECHO);
		if( echo != null ){
			batchEcho = echo.booleanValue();
		}
		AOMProperty batchechoProperty = new AOMProperty(BATCH_ECHO,AOMProperty.Boolean);
		batchechoProperty.setProperty(batchEcho);
		this.addProperty(batchechoProperty);
		
		// テーブルの設定
		setTableMask(DB_FILEMNG | DB_HMRG);
		createTable();
		
    	FaBatchProperty prop = new FaBatchProperty(this);
    	mainObj = new FamBatchNotifier(this,prop);  
    }
    
	/** {@inheritDoc}
	 * 
	 */
	public void faobRecv(AOMessage msg) {

		int rtn = 0;
	
		Object aMsg = null;
	
		TraceLog.println(TraceLog.USER_7, "START FaBatchNotifier " + Sys.getAOName() , this);
	
		begin();

		aMsg = msg.getBody();

		// Only these two body types are accepted; anything else is logged as JFTXX001W and
		// committed.
		if (!(aMsg instanceof FmHFileEndReq) && !(aMsg instanceof FmCleanUpWarningMsg)){
			// 上記以外のメッセージを受信した場合
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1, 
							"Invalid receive message." , this);
			commit();
			return;
		}
		
		// 期限切れ警告からのバッチ処理
		if( aMsg instanceof FmCleanUpWarningMsg ){
			FmCleanUpWarningMsg req = (FmCleanUpWarningMsg)aMsg;
			FdiFileMngInfo info = req.getFileMngInfo();
			
			// A batch starts only when getShGmKbn equals "H"; any other value, null included, is
			// committed and skipped.
			if( !"H".equals(info.getShGmKbn()) ){
				commit();
				return;
			}
			
			// *** 指定のバッチ処理を開始する。
			try{
				mainObj.startBatch(req);
			}catch(Exception e){
				// The failure is only logged; commit follows either way, so this branch always
				// ends with commit and return.
				writeULog("JFTBX003E", FUNCTION +","+ info +","+ mainObj.getCommandLine(), e);
				TraceLog.println(TraceLog.DEBUG_1, "Start batch-process error.", this, e);
			}
			commit();
			return;
		}
		
		// *** AO起動
		FmHFileEndReq req = (FmHFileEndReq)aMsg;

		// *** AO起動の準備
		int result = mainObj.analyze(req);
	
		switch ( result ) {

  			case -1:
  				rollback();
	  			destroyAO(null);
	  			return;
  			default:
  				break;
		}
		
		// *** バッチ処理開始
		Vector bList = mainObj.getBatchList();
		try{
			Enumeration enm = bList.elements();
			while( enm.hasMoreElements() ){
				mainObj.startBatch(req,(FdiFileMngInfo)enm.nextElement(),batchEcho);
			}
		}catch(Exception e){
			writeULog("JFTBX003E", FUNCTION +","+ req.getFileKeyInfo() +","+ mainObj.getCommandLine(), e);
			TraceLog.println(TraceLog.DEBUG_1, "Start batch-process error.", this, e);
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
			
		// Only BatchEcho is acted on; other property names pass through the loop unchanged.
		int count = props.length;
		for( int i=0; i<count; i++ ){
			
			String propName = props[i].getPropertyName();

			// AOプロパティのエコー
			if( BATCH_ECHO.equals(propName) ){
				try{
					batchEcho = props[i].getBooleanValue();
					TraceLog.println(TraceLog.INFORMATION, BATCH_ECHO + " changed to " + batchEcho, this);
				}catch(Exception e){
						// On failure batchEcho keeps its old value, and the published property is
						// rewritten with that value.
						writeULog("JFTBB001W", BATCH_ECHO + " = " + batchEcho);
						e.printStackTrace();
				}
				this.getProperty(BATCH_ECHO).setProperty(batchEcho);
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
	
			// *** AO終了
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


}
