/*
 * Waits for a file END request passed on by the following-AO base class and then starts an
 * external batch program for it. faobInit reads and checks the Encode, ConvertingEncode and
 * BatchEcho AO properties, publishes them as AOM properties, sets up the tables and builds the
 * FamBatchControl worker that followingRecv later drives. faobPropertiesChanged can change the
 * same three fields at run time. For each FmSFileEndReq the worker may first convert the file from
 * encode to convertingEncode and then starts the batch. A failure in either step sends a negative
 * FmSFileEndRes, and each receive runs between begin() and commit().
 */
package vic.jft.ao;

import vic.jft.ao.main.FamBatchControl;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileEndReq;
import vic.jft.resource.FrRes;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 ************************************************<br>
 * <B>JFTバッチ統制AO</B><br>
 * <B>JFTBatch制御AO。<br>
 *    Control the starting of external-batch process.<br>
 *    ファイルEND伝送（受信）待ちを行い、ファイルEND伝送受信により<br>
 *    指定の外部バッチプログラムを起動します。<br>
 *    Wait for file END recieving,if you got an file END message,<br>
 *    start external-batch process specified in the AO properties.<br>
 * <P>
 * @see FaFollowingAoBase
 ************************************************
 */
public class FaBatchControl extends FaFollowingAoBase {

	/**
	 * Function label read from the ao.Hookup resource; it is the first comma-separated field of
	 * the JFTBX003E error text.
	 */
	public static final String FUNCTION = FrRes.getValue("ao.Hookup",
			"FUNCTION_CTL");

	/**
	 * Created only at the end of a faobInit that gets past both encoding checks; followingRecv and
	 * faobStop use it.
	 */
	private FamBatchControl mainObj = null;
	private String encode       = null;
	/**
	 * Null means no code-page conversion; it stays null unless ConvertingEncode is given a
	 * non-empty value.
	 */
	private String convertingEncode = null;
	private boolean batchEcho   = false;

	private final String ENCODE  = "Encode";
	private final String CONVERTING_ENCODE = "ConvertingEncode";
	private final String BATCH_ECHO = "BatchEcho";

	/** {@inheritDoc}
	 *
	 */
	public void faobInit(){
		
		//*** ファイルエンコードの設定
		String aoValue = Sys.getAOProperty(ENCODE);
		// A missing or empty Encode falls back to the JVM's file.encoding system property.
		if( aoValue==null || aoValue.length()==0 ){
			encode = System.getProperty("file.encoding");
		}else{
			encode = aoValue;
		}
		
		//*** ファイルエンコードの確認
		try{
			// getBytes with the name as charset throws UnsupportedEncodingException for a name the
			// JVM does not know, so this checks the setting before use; the bytes themselves are
			// discarded.
			encode.getBytes(encode);
		}catch(Exception e){
			String logMsg = ENCODE + " " + encode + " is not supported .";
			this.writeULog("JFTXX990E", logMsg, e);
			TraceLog.println(TraceLog.FATAL, logMsg, this);
			// An unsupported encoding ends initialisation here: the AO is destroyed, and no
			// properties, tables or worker are set up.
			destroyAO(e);
			return;
		}
		//*** ファイルエンコードの設定
		AOMProperty encodeProperty = new AOMProperty(ENCODE, AOMProperty.String);
		encodeProperty.setProperty(encode);
		this.addProperty(encodeProperty);
		
		//*** 変換ファイルエンコードの設定
		aoValue = Sys.getAOProperty(CONVERTING_ENCODE);
		if( aoValue!=null && aoValue.length()!=0 ){
			convertingEncode = aoValue;
			
			//*** 変換ファイルエンコードの確認
			try{
				convertingEncode.getBytes(convertingEncode);
			}catch(Exception e){
				String logMsg = CONVERTING_ENCODE + " " + convertingEncode + " is not supported .";
				this.writeULog("JFTXX990E", logMsg, e);
				TraceLog.println(TraceLog.FATAL, logMsg, this);
				destroyAO(e);
				return;
			}
		}
		//*** 変換ファイルエンコードの設定
		AOMProperty convertingEncodeProperty = new AOMProperty(CONVERTING_ENCODE, AOMProperty.String);
		// Published even when null, so faobPropertiesChanged can later look the property up by
		// name and rewrite it.
		convertingEncodeProperty.setProperty(convertingEncode);
		this.addProperty(convertingEncodeProperty);

		//*** バッチエコー指定
		Boolean echo = getBooleanAOMProperty("AO", BATCH_ECHO);
		if( echo != null ){
			batchEcho = echo.booleanValue();
		}
		AOMProperty batchechoProperty = new AOMProperty(BATCH_ECHO,AOMProperty.Boolean);
		batchechoProperty.setProperty(batchEcho);
		this.addProperty(batchechoProperty);
		
		// テーブルの設定
		setTableMask(DB_FILE | DB_FILEMNG);
		createTable();
		
		// FaBatchProperty reads its own AO properties only after both encoding checks have passed.
		FaBatchProperty prop = new FaBatchProperty(this);
		mainObj = new FamBatchControl(this,prop);

	}


	/**{@inheritDoc} */
	public void followingRecv(FmBaseMsg msg) {

		begin();

		// Any other message type is logged as JFTXX001W and committed without a reply.
		if( !(msg instanceof FmSFileEndReq) ){
			//*****************************************
			// AOへのメッセージとしては以下を受け付けない
			//*****************************************
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);
			commit();
			return;
		}

		FmSFileEndReq req = (FmSFileEndReq)msg;

		// コードページ変換処理
		if( convertingEncode!=null && !convertingEncode.equals(encode) && 0==req.getSResult() ){
			try{
				mainObj.converting(req, encode, convertingEncode);
			}catch(Exception e){
				// On failure a negative FmSFileEndRes is sent through the base-class method, not
				// this class's override, so no second begin()/commit() pair opens inside this one,
				// and the batch is not started.
				FdiFileKeyInfo info = req.getFileKeyInfo();
				writeULog("JFTBB005E", info);
				TraceLog.println(TraceLog.INFORMATION, "Converting encode failed .", this);
				e.printStackTrace();
				
				// 異常応答を返して終了する。
				super.sendFmSFileEndRes(req, false);
				
				commit();
				return;
			}
		}

		//*** 指定のバッチ処理を開始する
		try{
			// Reached after a successful conversion or when conversion is skipped; batchEcho is
			// read at each call, so a run-time change applies from the next request on.
			mainObj.startBatch(req,batchEcho);	
		}catch(Exception e){
			// The log joins FUNCTION, the file key and the worker's command line with commas; a
			// negative response follows, as in the conversion branch.
			writeULog("JFTBX003E", FUNCTION +","+ req.getFileKeyInfo() +","+ mainObj.getCommandLine(), e);
			TraceLog.println(TraceLog.DEBUG_1, "Start batch-process error.", this, e);
			e.printStackTrace();
			
			// 異常応答を返して終了する。
			super.sendFmSFileEndRes(req, false);

			commit();
			return;
		}

		commit();

	}


	/**{@inheritDoc} */
	public void faobStop() {
		
		// With no active batch the base-class stop runs at once; otherwise only receiving is
		// stopped and the base stop is not called here.
		if( !mainObj.isActive() ){
			super.faobStop();
			return;
		}

		// *** 受信処理の停止
		stopReceiving();
	}


	/**{@inheritDoc} */
	public void faobDestroy() {

		super.faobDestroy();
	}

	
	/** {@inheritDoc}
	 * 
	 */
	public void faobPropertiesChanged(AOMProperty[] props) {
		// The base class handles the change first; the loop then acts only on the three properties
		// this class publishes and ignores any other names.
		super.faobPropertiesChanged(props);

		int count = props.length;
		for( int i=0; i<count; i++ ){

			String propName = props[i].getPropertyName();
			
			//*** ファイルエンコード
			if( ENCODE.equals(propName) ){
				String value = props[i].getStringValue();
				// A blank value, after trimming, falls back to file.encoding, as faobInit does.
				if( value==null || value.trim().length()==0 ){
					value = System.getProperty("file.encoding");
				}
				try{
					value.getBytes(value);
					// encode is assigned only after the check passes, so an unsupported name
					// leaves the previous encoding in use.
					encode = value;
					TraceLog.println(TraceLog.INFORMATION, ENCODE + " changed to " + encode, this);
				}catch(Exception e){
					writeULog("JFTBB001W", ENCODE + " = " + value);
					e.printStackTrace();
				}
				// The published property is rewritten with the value actually in effect, so a
				// rejected name is shown as the old one again.
				this.getProperty(ENCODE).setProperty(encode);
			}
			//*** 変換ファイルエンコード
			else if( CONVERTING_ENCODE.equals(propName) ){
				String value = props[i].getStringValue();
				if( value==null || value.trim().length()==0 ){
					// A blank value turns conversion off for later requests.
					convertingEncode = null;
				}else{
					try{
						value.getBytes(value);
						convertingEncode = value;
						TraceLog.println(TraceLog.INFORMATION, CONVERTING_ENCODE + " changed to " + convertingEncode, this);
					}catch(Exception e){
						writeULog("JFTBB001W", CONVERTING_ENCODE+" = " + value);
						e.printStackTrace();
					}
				}
				this.getProperty(CONVERTING_ENCODE).setProperty(convertingEncode);
			}
			//*** バッチエコー
			else if( BATCH_ECHO.equals(propName) ){
				try{
					batchEcho = props[i].getBooleanValue();
					TraceLog.println(TraceLog.INFORMATION, BATCH_ECHO + " changed to " + batchEcho, this);
				}catch(Exception e){
					// On failure batchEcho keeps its old value, which is the value this warning
					// logs and the property is reset to.
					writeULog("JFTBB001W", BATCH_ECHO + " = " + batchEcho);
					e.printStackTrace();
				}
				this.getProperty(BATCH_ECHO).setProperty(batchEcho);
			}
		}
	}
	
	/**{@inheritDoc} */
	public void sendFmSFileEndRes(FmBaseMsg inputMsg,boolean result){
		// 受信したFmSFileEndReqに対するFmSFileEndResを送信する
		Sys.println("FaBatchControl::send(FmSfileEndRes)");
		// Wraps the base send in its own begin()/commit() for callers outside followingRecv, which
		// does not use this override.
		begin();

		super.sendFmSFileEndRes(inputMsg,result);

		commit();

		Sys.println("FaBatchControl::send(FmSfileEndRes) >> END");
	}

}
