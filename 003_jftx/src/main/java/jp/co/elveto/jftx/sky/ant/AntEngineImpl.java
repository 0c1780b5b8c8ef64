/*
 * Serves as the engine behind script runs: init creates the operator factory and destroy drops it.
 * While the factory is null, operate refuses requests with a fault. run wraps a RuntimeContext in
 * a fresh AntRunner, hands it the listener last set, and runs it on the calling thread. operate
 * passes a request to the operator the factory picks. exists checks for a script file named after
 * the id inside the script directory.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.IOException;

import jp.co.elveto.jftx.sky.antctrl.RuntimeContext;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;

import org.apache.axis2.AxisFault;

/**
 *   スクリプト実行シェルの実行サービス。
 * 直接の呼出しはしないでください。
 * AntRunner#runメソッドの実行を行います。
 */
public class AntEngineImpl
implements AntEngine
{
	/** スクリプト作成・実行・取消し担当 */
	private AntScriptOperatorFactory factory = null;

	/** AntRunner内部で発行されるメッセージのリスナ */
	private AntMsgListener listener = null;

	/***********************************************************************
	 *  初期化
	 *   factory生成。
	 */
	@Override
	public void init()
	throws Exception
	{
		AppBase.debug("CALLED init()");

		factory = new AntScriptOperatorFactory();

		AppBase.info("AntEngine started.");
	}

	/***********************************************************************
	 * 廃棄
	 * factoryの廃棄。
	 *@param force 強制flag
	 */
	@Override
	public void destroy(boolean force)
	throws Exception
	{
		AppBase.debug("CALLED destroy("+ force + ")");

		// After this, operate reports SKYAE000W until init runs again; run does not use the
		// factory.
		factory = null;

		AppBase.info("AntEngine finished.");
	}

	/***********************************************************************
	 * スクリプト実行シェルの実行サービスをします。
	 * 直接の呼出しはしないでください。
	 * 本メソッドはスクリプト実行シェル実行の本体で
	 * AntRunner#runメソッドを実行します。
	 *@param　context 実行コンテキスト
	 */
	@Override
	public void run(RuntimeContext context)
	{
		AppBase.debug("CALLED run():" + context);

		// A new runner per call keeps per-run state, such as the error and the target, out of this
		// shared engine. The listener is read at call time, so a later setMsgListener affects only
		// later runs.
		AntRunner runner = new AntRunner( context );
		runner.setMsgListener(listener);
		runner.run();

		AppBase.debug("FINISHED run():" + context);
	}

	/***********************************************************************
	 * ワークフローの作成、実行、削除等を行います。
	 *@param req ワークフロー操作コマンド
	 * 					[scriptId]：対象となるワークフローID
	 * 					[action]  ：操作種別
	 */
	@Override
	public AntOprResultType operate(AntOprReqType req)
	throws AxisFault
	{
		AppBase.debug("CALLED operate():" + req);

		// The factory is null before init and after destroy.
		if( factory == null ){
			AppBase.warn("operate(): AntEngine is out of service.");
			SkyUtils.throwAxisFault("SKYAE000W");
		}

		//Request nullチェック
		if( req == null ){
			AppBase.warn("operate() requested AntOprReqType is null.");
			SkyUtils.throwAxisFault("SKYAE001W");
		}

		//情報ログ
		AppBase.debug("operate([scriptId:" +
					req.getScriptId() + "]" +
					"[action:" + req.getAction() + "])." );
		//
		//実処理開始
		//
		AntScriptOperator operator = factory.createOperator(req);

		AntOprResultType result = null;
		// A fault from the operator is logged at debug level and rethrown unchanged to the caller.
		try{
			result = operator.operate(req);
		}
		catch( AxisFault ex ){
			//異常終了ログ
			AppBase.debug( "FAILED operate():" + req );
			throw ex;
		}

		AppBase.debug("RETURN operate():" + req);

		return result;
	}

	/***********************************************************************
	 *　指定されたScriptIDのワークフロースクリプトが存在するかチェックします
	 *@param scriptId ScriptID
	 */
	@Override
	public boolean exists(String scriptId)
	{
		AppBase.debug("CALLED exists(" +scriptId+ ")");

		if( scriptId == null ){
			AppBase.warn( "requested scriptId is null." );
			return false;
		}

		boolean exists = false;

		try{
			File scriptDir = AntScriptOperatorBase.getScriptDir();
			// Script id "job1" maps to job1.xml in the script directory. Any exception while
			// resolving paths is logged and leaves the result false.
			File scriptFile = new File( scriptDir , scriptId + ".xml" );
			exists = isInScriptDir(scriptDir, scriptFile) && scriptFile.exists();

		}
		catch( Exception ex ) {
			//Exceptionログ
			AppBase.warn("I/O error", ex);
		}

		AppBase.debug("RETURN exists(" + scriptId + ":" +exists+")" );

		return exists;
	}

	/***********************************************************************
	 * メッセージリスナをセットします。
	 * setMsgListener()で設定しなかった場合、独自に出力することはありません。
	 */
	@Override
	public void setMsgListener(AntMsgListener listener){

		this.listener = listener;
	}

	/**
	 * Compares canonical paths, which resolve ".." and links, so an id such as "../other" resolves
	 * outside the directory and yields false. The appended separator stops a sibling such as
	 * /scripts2/a.xml from matching the base /scripts.
	 */
	private static boolean isInScriptDir(File scriptDir, File file)
	throws IOException
	{
		String base = scriptDir.getCanonicalPath();
		if( !base.endsWith(File.separator) ) base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
}
