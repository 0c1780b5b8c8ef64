/*
 * Holds per-run state for one Ant script execution: ids, script and target names, single and list
 * file or native arguments, and any fatal error. The constructor records the start time, and the
 * failure and success status methods print a summary with the elapsed total time, but only to an
 * output stream set through setOutputPrintStream. Callers check getAntError for a non-null value
 * to detect failure.
 */
package jp.co.elveto.jftx.sky.util;

import java.io.PrintStream;

import jp.co.elveto.jftx.sky.antctrl.RuntimeContext;
import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;

/**
 * RuntimeContext の実装
 */
public class SimpleRuntimeContext extends RuntimeContext {

	private String execId=null;

	// Skyant 実行中の原因の致命的エラー
	private AntErrorType antError = null;

	// SkyAnt実行中のmsgListener連係出力先
	private PrintStream output = null;

	// start time
	private long startTime;

	// running start time
	private long runTime;

	// スクリプト計算機IDと、ターゲット
	private String scriptId = null;

	private String targetName = null;

	// スクリプト情報
	private ContextType script_info = null;

	// 単一処理。引数は今実行中のファイル１件についての引数。
	private FileExecInfoType file_info = null;

	// リスト処理。
	private FileExecInfoType[] file_info_list = null;

	// 単一処理。引数は今実行中のネイティブ１件についての引数。
	private ContextType native_info = null;

	// リスト処理。
	private ContextType[] native_info_list = null;


	/**
	 * Total Time is measured from construction, not from setRunningStatus.
	 */
	public SimpleRuntimeContext() {
		startTime = System.currentTimeMillis();
	}

	public void setExecId(String execId) {
		this.execId = execId;
	}

	public String getExecId() {
		return execId;
	}

	@Override
	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}

	@Override
	public String getScriptId() {
		return scriptId;
	}

	@Override
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	@Override
	public String getTargetName() {
		return targetName;
	}

	public void setScriptInfo(ContextType info) {
		this.script_info = info;
	}

	@Override
	public ContextType getScriptInfo() {
		return this.script_info;
	}


	public void setFileInfo(FileExecInfoType info) {
		this.file_info = info;
	}

	@Override
	public FileExecInfoType getFileInfo() {
		return this.file_info;
	}

	/**
	 * Stores the caller's array reference as given.
	 */
	public void setFileInfoList(FileExecInfoType[] info) {
		this.file_info_list = info;
	}

	@Override
	public FileExecInfoType[] getFileInfoList() {
		return this.file_info_list;
	}


	public void setNativeInfo(ContextType info) {
		this.native_info = info;
	}

	@Override
	public ContextType getNativeInfo() {
		return this.native_info;
	}

	public void setNativeInfoList(ContextType[] info) {
		this.native_info_list = info;
	}

	@Override
	public ContextType[] getNativeInfoList() {
		return this.native_info_list;
	}


	/**
	 * Intentionally does nothing.
	 */
	@Override
	public void setStartStatus() {
	}

	@Override
	public void setRunningStatus() {
		// With no output stream set, the only effect is recording runTime.
		if(output!=null) {
			output.println("<skyant> running.");
		}
		runTime = System.currentTimeMillis();
	}

	@Override
	public void setFailStatus(AntErrorType antError) {
		// The error is stored before any printing, so getAntError reports the failure even when no
		// output stream is set.
		this.antError = antError;
		long endTime = System.currentTimeMillis();
		long sec = (endTime - startTime) /1000;
		// Example: 12345 ms elapsed gives sec 12 and msec 345, printed as "12.345 s"; %03d pads 45
		// ms to "045".
		long msec = (endTime - startTime) - (1000 * sec);
		if(output!=null) {
			output.println("<skyant> failed.");
			// antError is dereferenced here, so a null argument fails only when an output stream
			// is set.
			output.println("<skyant> targetName: "+ antError.getTargetName());
			output.println("<skyant>   taskName: "+ antError.getTaskName());
			output.println("<skyant>     errMsg: "+ antError.getErrMsg());
			output.println("<skyant>  Exception: "+ antError.getExceptionMsg());
			output.println("<skyant> Total Time: "+ sec + "." + String.format("%03d", msec) + " s");
		}
	}

	/**
	 * Ant 動作失敗時にアクセスするための手段。
	 * antError が null 以外なら失敗として処理。
	 * @return
	 */
	public AntErrorType getAntError() {
		return this.antError;
	}

	/**
	 * Does not clear antError, so a success after a failure still leaves getAntError non-null.
	 */
	@Override
	public void setSuccessStatus() {
		long endTime = System.currentTimeMillis();
		long sec = (endTime - startTime) /1000;
		long msec = (endTime - startTime) - (1000 * sec);
		if(output!=null) {
			output.println("<skyant> SUCCESS.");
			output.println("<skyant> Total Time: "+ sec + "." + String.format("%03d", msec) + " s");
		}
	}

	/**
	 * Passing null turns off all status messages.
	 */
	public void setOutputPrintStream(PrintStream output) {
		this.output = output;
	}


}
