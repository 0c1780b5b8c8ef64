package jp.co.elveto.jftx.sky.antctrl;

import java.io.Serializable;

import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;

/**
 * The context of one script run, as the AntRunner reads it: the script and target to run, the
 * contexts whose properties become user properties of the run, and the status callbacks.
 * It is Serializable, since the execution control keeps it on disk while the run lasts.
 */
public abstract class RuntimeContext implements Serializable {

	public abstract void setScriptId(String scriptId);

	public abstract String getScriptId();

	public abstract void setTargetName(String targetName);

	public abstract String getTargetName();

	/** folder or schedule context of the run */
	public abstract ContextType getScriptInfo();

	/** context of the one file run */
	public abstract FileExecInfoType getFileInfo();

	/** contexts of a file list run, used when getFileInfo() is null */
	public abstract FileExecInfoType[] getFileInfoList();

	/** context the execution control adds (file path, work dir) */
	public abstract ContextType getNativeInfo();

	public abstract ContextType[] getNativeInfoList();

	public abstract void setStartStatus();

	public abstract void setRunningStatus();

	public abstract void setFailStatus(AntErrorType antError);

	public abstract void setSuccessStatus();
}
