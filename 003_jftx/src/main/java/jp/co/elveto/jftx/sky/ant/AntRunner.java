/*
 * Executes one Ant build script for a RuntimeContext and reports the outcome back to that context.
 * run creates a Project with this object as its build listener and loads <scriptId>.xml from the
 * script directory. It turns context properties into user properties and executes the requested or
 * default target. Listener callbacks record the first failing task or target event, and
 * buildFinished turns it into a success or failure status on the context. After any failure, an
 * "exception" target in the script runs if one exists. clear then drops all state, so a second run
 * call finds the context null and fails with SKYAE011W.
 */
package jp.co.elveto.jftx.sky.ant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.co.elveto.jftx.sky.ant.task.SkyCheckPointTask;
import jp.co.elveto.jftx.sky.antctrl.RuntimeContext;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Main;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.input.DefaultInputHandler;

/**
 * Acts as its own BuildListener, so Ant events raised during the run land in the fields below.
 */
public class  AntRunner
implements BuildListener
{
	/** 原因例外からメッセージを取得するExceptionクラス名のリスト */
	private static String[] exceptionClassList = {
		"org.apache.axis2.AxisFault",
	};

	/***************************************************
	 * フィールド
	 ***************************************************/
	private Project project = null;
	/**
	 * Set in the constructor and nulled by clear at the end of run.
	 */
	private RuntimeContext context = null;

	/**
	 * runtimeError holds the first task or target event that carries an exception. error holds
	 * that exception or one thrown from run's own steps. The first value set stays, because
	 * taskFinished and targetFinished return early once error is non-null.
	 */
	private BuildEvent runtimeError = null;
	private Throwable error = null;
	/**
	 * scriptId is filled by initialize and target by execute. Both stay null if run fails earlier,
	 * and the failure log and exception() rely on that to tell how far the run got.
	 */
	private String scriptId = null;
	private String target = null;

	private AntMsgListener listener = null;

	/***************************************************
	 * コンストラクタ
	 *@param context 実行コンテキスト
	 ***************************************************/
	public AntRunner( RuntimeContext context )
	{
		this.context = context;
	}

	/*******************************************************************
	 * 実行メソッド
	 *******************************************************************/
	public void  run()
	{
		// Timestamps for the debug timing line. The four differences measure project init, script
		// load, context load and target execution.
		long t0 = 0;
		long t1 = 0;
		long t2 = 0;
		long t3 = 0;
		long t4 = 0;

		try{
			//Contextの有効性チェック
			if( context == null ) {
				throw new AntRunningException(
								"SKYAE011W",
								new IllegalArgumentException(
								"requested RuntimeContext is null."));
			}

			//
			//初期化
			//
			t0 = System.currentTimeMillis();

			//プロジェクト生成とリスナ設定
			project = new Project();
			// Registered before init and script parsing, so messages logged while the script is
			// read also reach messageLogged.
			project.addBuildListener( this );


			//入力ハンドラ設定
			project.setInputHandler( new DefaultInputHandler() );

			//プロジェクトの初期化
			project.init();
			t1 = System.currentTimeMillis();

			//プロジェクト内容の読み込み・設定
			initialize();
			t2 = System.currentTimeMillis();

			//実行コンテキスト読み込み・設定
			loadContext();
			t3 = System.currentTimeMillis();

			// Fires buildStarted, which marks the context as running. This happens only after the
			// script and properties have loaded, so a load failure never marks the context
			// running.
			project.fireBuildStarted();

			//チェックポイントのクリア
			SkyCheckPointTask.clearCheckPoint();

			//タスク実行本体
			execute();
			t4 = System.currentTimeMillis();

			// Example: t0=1000, t1=1010, t2=1050, t3=1052, t4=1300 logs
			// "init=10,load=40,ctx=2,exec=248".
			AppBase.debug(
				"ant-tlog [" + scriptId + "]: " +
				"init="+ (t1-t0) + "," +
				"load="+ (t2-t1) + "," +
				"ctx="+ (t3-t2) + "," +
				"exec="+ (t4-t3) );
		}//try
		catch( AntRunningException ex ){

			// Failures raised by this class already carry a message code, so they log themselves
			// and only their underlying cause becomes error.
			ex.log();
			error = ex.getCause();
		}
		catch( Exception ex )
		{
			// The embeds for SKYAE010W are {scriptId, target name}. The target name is the failing
			// event's target if one was recorded, else the target execute chose, else "default".
			// Both are "UNKNOWN" when there is no context.
			Object[] embeds = new Object[2];

			if( context != null ) {

				embeds[0] = context.getScriptId();

				if( embeds[0] == null )
					embeds[0] = "UNKNOWN";

				if( runtimeError != null && runtimeError.getTarget() != null ) {
					embeds[1] = runtimeError.getTarget().getName();
				}
				else if( target != null ){
					embeds[1] = target;
				}
				else {
					embeds[1] = "default";
				}
			}
			else {
				embeds[0] = "UNKNOWN";
				embeds[1] = "UNKNOWN";
			}
			AppBase.log("SKYAE010W",embeds);
			AppBase.warn(ex.getMessage(), ex);

			// This replaces any exception recorded by taskFinished with the one that reached run,
			// while runtimeError still keeps the failing event.
			error = ex;
		}

		//Exceptionターゲット実行
		if( error != null ){
			AppBase.warn("call exception target.");

			// A failure inside the exception target is logged under SKYAE019W and leaves error
			// unchanged, so the build still finishes with the original failure.
			try{
				exception();
			}
			catch( Exception ex ) {
				String scriptId = context.getScriptId();
				if( scriptId == null ){
					scriptId = "UNKNOWN";
				}
				AppBase.log( "SKYAE019W", scriptId );
				AppBase.warn(ex.getMessage(), ex);
			}
		}

		try{
			// project is null only when run stopped before creating it. Otherwise buildFinished
			// receives error, where null means success.
			if( project != null )
				project.fireBuildFinished(error);
		}
		catch( Exception ex ){

			AppBase.warn(ex.getMessage(), ex);
		}
		finally {
			// clear runs even when finishing the build throws.
			clear();
		}
	}

	/*******************************************************************
	 * ビルド開始イベント
	 * 実行ステータスを実行中に更新する。
	 *@param  event BuildEvent型
	 *******************************************************************/
	@Override
	public void buildStarted( BuildEvent event ){
		//実行ステータス更新
		context.setRunningStatus();
	}

	/******************************************************************
	 * ビルド終了イベント
	 * 	成功・失敗のステータスをコンテキストに設定する
	 *@param  event BuildEvent型
	 *******************************************************************/
	@Override
	public void buildFinished( BuildEvent event ){

		AppBase.debug("CALLED buildFinished()");

		//共有フィールドをコンテキストへ反映
		if( event.getException() == null ) {

			//成功
			context.setSuccessStatus();
		}
		else {
			//エラー情報の生成
			AntErrorType antError = new AntErrorType();

			//エラーフラグ設定
			antError.setErrFlag(true);

			// With no recorded event, the failure came from run's own steps. Both messages then
			// come from error, and the target is whatever execute chose, which is null if it never
			// ran. With an event, the Ant message comes from the event, and the target and task
			// names come from where it failed.
			if( runtimeError == null ) {
				antError.setErrMsg(getExceptionMsg(error));
				antError.setExceptionMsg(getExceptionMsg(error));
				antError.setTargetName(target);
			}
			else{
				antError.setErrMsg(runtimeError.getMessage());
				antError.setExceptionMsg(getExceptionMsg(error));

				if( runtimeError.getTarget() != null)
					antError.setTargetName(runtimeError.getTarget().getName());
				if( runtimeError.getTask() != null ) {
					antError.setTaskName(runtimeError.getTask().getTaskName());
				}
			}

			//失敗
			context.setFailStatus(antError);
		}
	}

	/*******************************************************************
	 * 例外からメッセージを取得する。
	 * 原因例外が対象例外だった場合（AxisFault）、原因の方
	 * からメッセージを取得する。
	 *@param ex 通常例外
	 *@return メッセージ
	 *******************************************************************/
	private String getExceptionMsg(Throwable ex)
	{
		// The cause's message is used only when the cause's class name exactly matches an entry in
		// exceptionClassList. In every other case the exception's own message is used. A null or
		// empty message falls back to toString, which for an exception without a message is its
		// class name.
		Throwable causeEx = ex.getCause();

		//対象例外の場合
		if( isResetableException( causeEx ) )
		{
			String eMsg = causeEx.getMessage();

			if( eMsg != null && !eMsg.equals("") ) {
				return eMsg;
			}
			else {
				return causeEx.toString();
			}
		}
		else
		{
			String eMsg = ex.getMessage();

			if( eMsg != null && !eMsg.equals("") ) {
				return eMsg;
			}
			else {
				return ex.toString();
			}
		}
	}

	/*******************************************************************
	 * ターゲット開始イベント（処理なし）
	 *@param  event BuildEvent型
	 *******************************************************************/
	@Override
	public void targetStarted( BuildEvent event ){
	}

	/*******************************************************************
	 * ターゲット終了イベント
	 *　ターゲット失敗の場合、ここから例外のetcetraをフィールドに設定する
	 *@param  event BuildEvent型
	 *******************************************************************/
	@Override
	public void targetFinished( BuildEvent event ){

		// Keeps only the first failure. A failing task fires taskFinished before its target fires
		// targetFinished, so runtimeError normally points at the task event, which names both the
		// target and the task.
		if( error != null ) return;

		//例外があれば、例外とイベントをセットする。
		error= event.getException();
		if( error != null ) {
			runtimeError = event;
		}
	}

	/*******************************************************************
	 * タスク開始イベント（処理なし）
	 *@param  event BuildEvent型
	 *******************************************************************/
	@Override
	public void taskStarted( BuildEvent event ){
	}

	/*******************************************************************
	 * タスク終了イベント
	 * 	タスク失敗の場合、ここから最終例外のetcetraをフィールドに設定
	 *@param  event BuildEvent型
	 *******************************************************************/
	@Override
	public void taskFinished( BuildEvent event ){

		if( error != null ) return;

		//例外があれば、例外とイベントをセットする。
		error= event.getException();
		if( error != null ) {
			runtimeError = event;
		}
	}

	/*******************************************************************
	 * messageLogging対応メソッド
	 * 単にAnt用メッセージリスナへのイベント中継
	 *@param  event BuildEvent型
	 *******************************************************************/
	@Override
	public void messageLogged( BuildEvent event ){

		// Without a listener, messages are dropped here.
		if( listener != null ) {
	           listener.messageLogged(event);
        }
	}

	/*******************************************************************
	 * 初期化メソッド
	 * 内部でプロジェクトにbuildファイル(xml)を読み込み設定する。
	 *******************************************************************/
	private void initialize()
	throws Exception
	{
		File scriptDir = AntScriptOperatorBase.getScriptDir();

		//ScriptID存在チェック
		scriptId = context.getScriptId();
		// A null or empty id fails with SKYAE012W before any file lookup.
		if( scriptId == null || scriptId.length() == 0) {

			throw new AntRunningException("SKYAE012W",
							new IllegalArgumentException(
								"requested scriptId is null.")
						);
		}

		//buildファイル存在チェック
		String fileName = scriptId + ".xml";
		File buildFile = new File(scriptDir,fileName );
		// Uses the same canonical-path containment test as the engine's exists. Ids that resolve
		// outside the script directory are reported as SKYAE013W, just like missing files.
		if( isInScriptDir(scriptDir, buildFile) == false || buildFile.exists() == false )
		{
			throw new AntRunningException("SKYAE013W",
						scriptId,
						new FileNotFoundException(
							"scriptId '" + scriptId+ "' is invalid."));
		}


		// ant.version and ant.file are set before the script is parsed, so the script can refer to
		// them while it is read.
		project.setUserProperty("ant.version",Main.getAntVersion());
		project.setUserProperty("ant.file",buildFile.getAbsolutePath());
		//buildファイル読み込み設定
		ProjectHelper.configureProject(project , buildFile );

		//Baseディレクトリ設定
		project.setBaseDir(AntScriptOperatorBase.getScriptDir());
	}

	/*******************************************************************
	 * コンテキスト設定（DBコンテキストと既存データコンテキスト）
	 *******************************************************************/
	private void loadContext()
	{
		// Script info is loaded first. Then either the single-file context or the multi-file
		// context is loaded, never both, and a non-null single file info takes precedence. A later
		// setUserProperty with the same key replaces the earlier value.
		ContextType scriptInfo = context.getScriptInfo();

		if( scriptInfo != null ) {
			// DBコンテキスト
			loadContextType( scriptInfo, -1 );
		}

		FileExecInfoType fileExecInfo = context.getFileInfo();

		if( fileExecInfo != null ) {
			// 単一処理の場合
			loadSingleContext();
			return;
		}

		FileExecInfoType[] fileExecInfoList = context.getFileInfoList();

		if( fileExecInfoList != null ) {
			// 連続処理の場合
			loadMultiContext();
			return;
		}
	}

	/*******************************************************************
	 * コンテキスト設定（単一処理）
	 *******************************************************************/
	private void loadSingleContext()
	{
		FileExecInfoType fileExecInfo = context.getFileInfo();

		if( fileExecInfo != null ) {
			// 既存データコンテキスト
			ContextType sky = fileExecInfo.getFileInfo();
			if( sky != null ) {
				loadContextType( sky, -1 );
			}
			// 個別データコンテキスト
			ContextType[] in = fileExecInfo.getFileInfoDetail();
			if( in != null ) {
				for( int i=0; i<in.length;i++){
					loadContextType( in[i], -1 );
				}
			}
		}

		// 前処理情報コンテキスト
		ContextType beforeScript = context.getNativeInfo();
		if( beforeScript != null ) {
			loadContextType( beforeScript, -1 );
		}
	}

	/*******************************************************************
	 * コンテキスト設定（複数処理）
	 *******************************************************************/
	private void loadMultiContext()
	{
		FileExecInfoType[] fileExecInfoList = context.getFileInfoList();

		if( fileExecInfoList != null ) {

			// Entry i gets suffix i, so key "name" in the second entry becomes property "name.1".
			for( int i=0;i<fileExecInfoList.length;i++){
				// 既存データコンテキスト（通番付き）
				ContextType sky = fileExecInfoList[i].getFileInfo();
				if( sky != null ) {
					loadContextType( sky, i );
				}
				// 個別データコンテキスト（通番付き）
				ContextType[] in = fileExecInfoList[i].getFileInfoDetail();
				if( in != null ) {
					for( int j=0; j<in.length;j++){
						loadContextType( in[j], i );
					}
				}
			}
		}

		// 前処理情報コンテキスト（通番付き）
		ContextType[] preScriptList = context.getNativeInfoList();
		if( preScriptList != null ) {
			for( int i=0; i<preScriptList.length; i++ ) {
				// Pre-processing entries are numbered by their own position in this list,
				// independent of the file list.
				loadContextType( preScriptList[i], i );
			}
		}
	}

	/*******************************************************************
	 * コンテキストタイプ値の設定
	 *@param ct 実行コンテキスト
	 *@param index 通番（負の場合は通番なし）
	 *******************************************************************/
	private void loadContextType( ContextType ct, int index )
	{
		// プロパティ群の設定
		PropertyType[] props = ct.getProperty();

		if( props != null ) {
			for( int i=0; i<props.length; i++ ){
				String key = props[i].getKey();
				String value = props[i].getValue();

				// Entries with a null key or value are skipped. Index -1 keeps the key unchanged,
				// while index 2 turns key "f" into "f.2".
				if( key != null && value != null ){
					if( index < 0 ){
						//通常（プロパティ側で定義した名称）
						project.setUserProperty(key,value );
					}
					else {
						//マルチファイル（複数レコード）の場合
						project.setUserProperty(key+ "." + index ,value );
					}
				}
			}
		}
	}

	/*******************************************************************
	 * 実行メソッド
	 * 実行ターゲットをセットして実行する。
	 *******************************************************************/
	private void execute()
	throws Exception
	{
		// An empty target name falls back to the script's default target. Either way the name must
		// exist in the project, otherwise SKYAE014W or SKYAE015W is raised before anything
		// executes.
		target = context.getTargetName();

		if( target == null || target.length() == 0 ) {
			target = project.getDefaultTarget();

			if( target == null || project.getTargets().get(target) == null){
				throw new AntRunningException("SKYAE014W",
									scriptId,
									new BuildException(
									 	"default target is invalid at scriptId '" +
									 	scriptId+ "'."));
			}

		}
		else {
			if(project.getTargets().get(target) == null){
				throw new AntRunningException("SKYAE015W",
									new Object[]{scriptId,target} ,
									new BuildException(
									 	"target '" + target +"' is invalid at scriptId '" +
									 	scriptId+ "'."));
			}
		}

		project.executeTarget(target);
	}

	/*******************************************************************
	 * Exceptionターゲット実行メソッド
	 *******************************************************************/
	private void exception() throws Exception {

		// target is null when execute was never reached, e.g. when the script failed to load.
		if (target == null) {
			AppBase.log("SKYAE016W");
			AppBase.warn("exception target does not execute because ant is not run.");
			return;
		}

		//リカバリーターゲット呼び出し時は終了
		if ("recovery".equals(target) ) {
			AppBase.log("SKYAE017W");
			AppBase.warn("exception target does not execute because recovery target.");
			return;
		}

		//他のターゲット呼び出し時に例外が発生した場合は
		//exceptionターゲットを実行
		String exception = "exception";

		//Exceptionターゲットが存在しない場合
		if ( project.getTargets().get( exception ) == null ) {
			AppBase.log("SKYAE018W", scriptId );
			AppBase.warn("exception target does not execute because " +
						 		"exception target does not found in " + scriptId + ".");
			return;
		}

		// 例外内容をプロパティに設定
		Throwable cause = error.getCause();
		String errMsg = error.toString();
		if( cause != null ){
			errMsg = errMsg + "[Detail]" + cause.toString();
		}
        // setNewProperty leaves an already defined sky.task.exception untouched.
        project.setNewProperty("sky.task.exception", errMsg);

		project.executeTarget(exception);
	}

	/*******************************************************************
	 * 資源廃棄
	 *******************************************************************/
	private void clear(){

		project = null;
		context = null;

		runtimeError = null;
		error = null;
		scriptId = null;
		target = null;
		listener = null;
	}

	/**********************************************************
	 * ログリスナセットメソッド
	 *@param listener AntMsgListener型
	 **********************************************************/
	public void setMsgListener( AntMsgListener listener ){

		this.listener = listener;
	}

	/**
	 * Same canonical-path containment test as in AntEngineImpl; the trailing separator keeps
	 * sibling directories sharing a name prefix from matching.
	 */
	private static boolean isInScriptDir(File scriptDir, File file)
	throws IOException
	{
		String base = scriptDir.getCanonicalPath();
		if( !base.endsWith(File.separator) ) base = base + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Matches by exact class name, so subclasses of the listed classes do not count. A null
	 * argument returns false.
	 */
	private static boolean isResetableException(Throwable ex)
	{
		if( ex == null ) return false;

		String clsName = ex.getClass().getName();

		for( int i=0;i<exceptionClassList.length;i++){

			if( clsName.equals(exceptionClassList[i]) ) {
				return true;
			}
		}
		return false;
	}
}
