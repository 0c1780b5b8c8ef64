/*
 * Writes log records sent by other AOs into daily log files, one per service type. faobInit reads
 * the AO properties OutputLog1, OutputLog2 and so on until one is missing. Each property's comment
 * gives the service key, the text before the first colon, and its value gives the log file path;
 * the two are kept at matching indexes in keys and files. setLogSrvcInfo then opens one
 * DailyPrintWriter per pair into info, and faobRecv looks up the writer by the request's service
 * key and prints the record. Any setup failure destroys the AO, and faobDestroy closes every
 * writer.
 */
package vic.jft.ao;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.message.FmLogSrvcReq;
import vic.jft.util.FuPathName;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.DailyPrintWriter;
import vic.jplan.util.TraceLog;

/**
* ログ出力サービス
*/

public class FaLogSrvc extends FaAOBase {

	//モジュール内変数初期化
	private String aoName = null;		//送信元AO
	private String kbn = null;			//サービス区分
	private Hashtable info = null;		//サービス区分毎ログ出力インスタンス
	private Vector keys = null;			//サービス区分
	private Vector files = null;		//ログ出力ファイル

	/*** faobInit ***/
	@Override
	public void faobInit() { 
		AOMProperty p = null;			//AOMリソース
		boolean rtn = true;				//内部rtn用

		//インスタンス生成
		TraceLog.println(TraceLog.DEBUG_1, "faobInit.", this);
		info = new Hashtable();
		keys = new Vector();
		files = new Vector();

		/*** AOMリソース取得・設定 ***/
		for(int i=1; ; i++){

			/*** プロパティ取得 ***/
			p = getAOMProperty("AO", "OutputLog" + i);
			if(p == null){
				// Only a missing OutputLog1 counts as an error; a later gap simply ends the list.
				if(i == 1){
					writeULog("JFTLS004E", "OutputLog" + i, new Exception("No property"));
					rtn = false;
				}
				break;
			}

			/*** サービス区分取得 ***/
			rtn = getOutputLog(p);
			if(rtn == false){
				break;
			}

			/*** 出力ファイルのディレクトリ取得・作成 ***/
			rtn = setLogFileEnv(p);
			if(rtn == false){
				break;
			}
		}

		/** 初期化エラー **/
		if(rtn == false){

			/*** メインログにトレース ***/
			TraceLog.println(TraceLog.DEBUG_1, "Initial error occur.", this);

			/*** AOの削除 ***/
			destroyAO(null);
			return;
		}

		/** サービス区分毎ログ出力インスタンス生成 **/
		rtn = setLogSrvcInfo();
		if(rtn == false){

			/*** AOの削除 ***/
			destroyAO(null);
			return;
		}
	}//faobInit

	/*** faobRecv ***/
	@Override
	public void faobRecv(AOMessage msg) { 
		FmLogSrvcReq req = null;		//内部req用
		Object message = null;			//受信メッセージ用

		TraceLog.println(TraceLog.DEBUG_1, "Start FaLogSrvc.", this);

		//トランザクション開始
		begin();

		/*** 受信メッセージ取得 ***/
		message = msg.getBody();

		/*** 型判定 ***/
		if(!(message instanceof FmLogSrvcReq)){
			writeULog("JFTXX001W", null);
			TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);
			commit();
			return;
		}

		/*** メンバ変数設定 ***/
		req = (FmLogSrvcReq)message;
		kbn = req.getServiceKbn();
		aoName = req.getAoName();

		/*** サービス区分毎ログ出力 ***/
		if(info.containsKey(kbn) == true) {
			outputLog(kbn, req.getLogSrvcInfo().getLogRecord());
		} else {
			writeULog("JFTLS002W", kbn + "," + aoName);
		}

		/*** トランザクションのコミット ***/
		commit();

		/*** トレースへ出力 ***/
		Sys.println("=== END FaLogSrvc ===");
		TraceLog.println(TraceLog.DEBUG_1, "End FaLogSrvc.", this);

	}//faobRecv

	/*** faobPropertiesChanged ***/
	@Override
	public void faobPropertiesChanged(AOMProperty[] p) { 

		/*** 共通部分 ***/
		writeULog("JFTXX003I", null);
		TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
	}
	
	/*** faobStop ***/
	@Override
	public void faobStop() { 
		TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
		destroyAO(null);
	}

	/*** faobDestroy ***/
	@Override
	public void faobDestroy() { 
		DailyPrintWriter dpw = null;		//内部DPW用

		TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);

		/*** メモリ解放 ***/
		for(Object o : info.values()){
			dpw = null;
			dpw = (DailyPrintWriter)o;
			dpw.close();
		}
		info.clear();
		keys.removeAllElements();
		files.removeAllElements();

	}

	private boolean getOutputLog(AOMProperty p){

		String value = null;				//プロパティ解析用
		String key = null;					//プロパティ解析用
		StringTokenizer st = null;			//トークン用

		/*** プロパティ－値の取出 ***/
		value = getStringAOMProperty(p);
		if(value != null) value = value.trim();

		/*** 値の存在チェック ***/
		if(value == null || value.length() <= 0){
			writeULog("JFTLS004E", p.getPropertyName(), new Exception("No property-value."));
			return false;
		}

		/*** トークン解析(:が複数あった場合も同じ扱い) ***/
		key = p.getComment();
		if(key != null) key = key.trim();
		if(key == null || key.length() <= 0){
			writeULog("JFTLS004E", p.getPropertyName(), new Exception("No service-type."));
			return false;
		}
		// The service key is the first colon-separated token of the comment: "ERR:A:B" gives ERR.
		// A comment of just ":" yields no token and fails below.
		st = new StringTokenizer(key, ":");

		/*** 1回目を取得 ***/
		key = st.hasMoreTokens() ? st.nextToken() : null;
		if(key == null){
			writeULog("JFTLS004E", p.getPropertyName(), 
						new Exception("No service-type"));
			return false;
		}

		/*** ベクタ格納 ***/
		keys.addElement(key);

		kbn = key;
		return true;
	}//getOutputLog

	private boolean setLogFileEnv(AOMProperty p){

		boolean rtn = false;				//rtn用
		String buf = null;					//プロパティ値用
		FuPathName fpn = null;				//ログファイルパス用
		File f = null;						//内部File用

		/*** 値取得／ファイル名作成 ***/
		buf = getStringAOMProperty(p);
		// The value is resolved as a path of type PN_LOG; a null absolute path fails the whole
		// setup.
		fpn = new FuPathName(FuPathName.PN_LOG, buf);
		if(fpn.getAbsolute() == null){
			writeULog("JFTLS003E", kbn + "," + buf);
			return false;
		}
		files.addElement(fpn.getAbsolute());

		/*** 必要ならディレクトリ作成 ***/
		mkdirs(fpn.getAbsolute());

		/*** メインログにトレースと返却値 ***/
		TraceLog.println(TraceLog.DEBUG_1, "Absolute Path Name = " + fpn.getAbsolute(), this);
		TraceLog.println(TraceLog.DEBUG_1, "Directory Name = " + buf, this);
		return true;
	}//setLogFileEnv

	private void mkdirs(String fileFullName) {
		File f = new File(fileFullName);
		// This creates the parent directories of the log file. An exception is only logged, and
		// setup continues.
		File dir = new File(f.getParent());
		try {
			dir.mkdirs();
		} catch(Exception e) {
			writeULog("JFTLS002E", f.getParent(), e);
		}
	}

	private boolean setLogSrvcInfo(){

		DailyPrintWriter dpw = null;		//内部DPW用

		// Index i pairs each service key with the file read from the same property.
		for(int i=0; i<keys.size() && i<files.size(); i++){

			/*** DPW生成 ***/
			dpw = null;
			try{
				// kbn is set first so that the error message below names the service being opened.
				kbn = (String)keys.elementAt(i);

				dpw = new DailyPrintWriter((String)files.elementAt(i));
				dpw.delete();
			}catch(Exception e){
				writeULog("JFTLS001E", kbn + "," 
							+ (String)files.elementAt(i), e);
				return false;
			}

			/*** テーブル追加 ***/
			DailyPrintWriter old = (DailyPrintWriter)info.put((String)keys.elementAt(i), dpw);
			if(old != null) old.close();
		}

		return true;
	}//setLogSrvcInfo

	private void outputLog(String key, String text){
		DailyPrintWriter dpw = null;		//DPW取出用

		/*** DPW取出 ***/
		dpw = (DailyPrintWriter)info.get(key);

		/*** DPWチェック ***/
		if(dpw == null){
			writeULog("JFTLS002W", kbn + "," + aoName);
			return;
		}

		/*** ログ出力 ***/
		try{
			dpw.println(text);
		}catch(Exception e){
			writeULog("JFTLS001W", kbn + "," 
						+ dpw.getFile().getAbsolutePath(), e);
		}

		return;
	}//outputLog
}//FaLogSrvc
