/*
 * Runs an external batch command when a terminal or file maintenance message is inserted, deleted
 * or updated, and a follow-up batch on commit or rollback. Each event method records its event
 * name and calls mkCmdLine. mkCmdLine builds the command from settings named after that event and
 * from fields of the message's terminal or file info. The command, batch name and timeout stay in
 * fields until commit or rollback puts the configured batch name in front of the same arguments,
 * runs it, and calls destroy.
 */
package vic.jft.ao.main.moni;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jplan.util.TraceLog;

public class BatchHookup extends AbstractPlugin {

	//--------------------------------------------------------
	// 定数
	//--------------------------------------------------------

	/** INSERTイベント */
	private static final String INSERT = "Insert";
	/** DELETEイベント */
	private static final String DELETE = "Delete";
	/** UPDATEイベント */
	private static final String UPDATE = "Update";
	/** SPACE */
	private static final String SPACE = " ";
	/** FIX文字列 */
	private static final String FIX = "FIX";
	/** INFO文字列 */
	private static final String INFO = "INFO";

	//--------------------------------------------------------
	//	インスタンス変数
	//--------------------------------------------------------

	/** コマンド文字列 */
	private StringBuffer cmdLine;
	/** バッチの名前 */
	private String batchName;
	/** ロールバック時バッチの名前 */
	private String rollbackBatchName;
	/** タイムアウト時間 */
	private long timeout;
	/** コマンド */
	private String command;
	/** イベント名前 */
	private String cmd;

	//-------------------------------------------------------
	//	パブリック・メソッド
	//-------------------------------------------------------
	@Override
	public void preProcess() throws Exception {
		//	処理なし
	}

	/**
	 * Builds cmdLine from settings prefixed with the event name. For example, with getSetCount()
	 * of 2 and Insert.batchName=bin/run.sh, Insert.1=FIX:-a and Insert.2=INFO:termId, the result
	 * is "bin/run.sh -a " followed by the termId field value and a space. Every token ends with
	 * one space.
	 */
	private void mkCmdLine(Object obj, String cmd)throws Exception{

		for(int i=0;i<getSetCount();i++){


			// batchName and timeout are read only while unset, so the first pass loads them and
			// later passes skip the lookup. If getSetCount() returns 0, neither is read and
			// nothing is appended.
			if(batchName == null){
				batchName = (String)get(cmd+".batchName");
				if(batchName != null && batchName.length()>0){
					// On a platform whose separator is a backslash, forward slashes in the path
					// become backslashes; commit and rollback convert their batch names the same
					// way.
					if (File.separator.equals("\\")) {
						batchName = batchName.replace('/', '\\');
					}
					cmdLine.append(batchName+SPACE);
				}
			}

			// タイムアウト
			String tm = null;
			// A zero timeout means it has not been loaded yet. A non-numeric setting makes
			// Long.parseLong throw out of the event method.
			if (timeout == 0L) {
				tm = (String) get(cmd+".timeout");
				if (tm != null) {
					timeout = Long.parseLong(tm);
				}
			}

		   // Argument settings are numbered from 1, e.g. Update.1, Update.2. A missing or empty
		   // entry is skipped without ending the loop.
		   String dvalue = (String) get(cmd+"."+String.valueOf(i+1) );

		   if(dvalue == null || dvalue.length()<=0){
		   	   continue;
		   }

		   String[] s = dvalue.split(":");

		   // Only values with exactly one colon and text after it are used: "FIX:a:b" splits into
		   // three parts and "FIX:" into one, so both add nothing. Prefixes other than FIX or
		   // INFO, in any letter case, are ignored.
		   if(s != null && s.length ==2){
		   	  //固定文字列の場合
		   	  if(s[0].equalsIgnoreCase(FIX)){
		   	  	cmdLine.append(s[1]+SPACE);
		   	  }

		   	  if(s[0].equalsIgnoreCase(INFO)){
		   	  	Object o = getInfoValue(obj,s[1]);
		   	  	// A missing field is only logged, and the text "null" is still appended as that
		   	  	// argument.
		   	  	if(o==null){
		   	  		TraceLog.println(TraceLog.INFORMATION,getPluginName()+" Not data. field name ="+s[1],null );
		   	  	}
		   	  	cmdLine.append(o+SPACE);
		   	  }
		   }
		}

		// An empty buffer leaves command unchanged, so any earlier value survives until destroy
		// clears it.
		if(cmdLine.length()>0){
			command = new String(cmdLine);
		}

	}

	/**
	 * Returns the value of the first public, non-static, non-final field whose name matches field
	 * in any letter case, or null when none matches. Class.getFields includes inherited public
	 * fields.
	 */
	private Object getInfoValue(Object msg,String field)throws Exception{

		Class c = msg.getClass();
		Field[] fs = c.getFields();

		for(int i=0;i < fs.length;i++){
			int m = fs[i].getModifiers();
			if(!Modifier.isFinal(m) && !Modifier.isStatic(m)){
				if(fs[i].getName().equalsIgnoreCase(field)){
					return fs[i].get(msg);
				}
			}
		 }
		 return null;
	}

	@Override
	public void insert(Object newInfo) throws Exception {
		// The buffer is new for each event, but batchName, timeout and command keep their earlier
		// values until destroy runs.
		cmdLine = new      StringBuffer(256);
		cmd = INSERT;
		String key = null;
		if (newInfo instanceof FmTermMainteMsg){
			mkCmdLine(((FmTermMainteMsg)newInfo).getTermInfo(),INSERT);
			key = ((FmTermMainteMsg)newInfo).getTermInfo().getTermId();
		}else if (newInfo instanceof FmFileMainteMsg){
			mkCmdLine(((FmFileMainteMsg)newInfo).getFileInfo(),INSERT);
			key = ((FmFileMainteMsg)newInfo).getFileInfo().getUnyoId();

		}else{
			TraceLog.println(TraceLog.INFORMATION,getPluginName()+"receive message error. msg="+newInfo,null);
			return;
		}

		// Without a configured batch name nothing runs, and the method returns normally.
		if(command == null || batchName == null || batchName.length()==0){
			TraceLog.println(TraceLog.INFORMATION,getPluginName()+" batch command is null. Key="+key,null);
			return;
		}

		// A non-zero exit status is logged as FATAL and thrown. command stays set, so a rollback
		// called afterwards can reuse its arguments.
		BatchControl batchControl = new BatchControl(timeout);
		int exitValue = batchControl.startBatch(command);
		if (exitValue != 0) {
			TraceLog.println(TraceLog.FATAL,getPluginName()+ " key=" +key+ "start batch failed. file name ="+command,null );
			throw new Exception("start batch failed. exitValue=" +exitValue +  " key="+key+ " batch command="+command);
		}else{
			return;
		}
	}

	@Override
	public void delete(Object newInfo) throws Exception {
		cmdLine = new      StringBuffer(256);
		cmd = DELETE;
		String key =null;
		if(newInfo instanceof FmTermMainteMsg){
			mkCmdLine(((FmTermMainteMsg)newInfo).getTermInfo(),DELETE);
			key = ((FmTermMainteMsg)newInfo).getTermInfo().getTermId();
		}else if(newInfo instanceof FmFileMainteMsg){
			mkCmdLine(((FmFileMainteMsg)newInfo).getFileInfo(),DELETE);
			key = ((FmFileMainteMsg)newInfo).getFileInfo().getUnyoId();
		}else{
			TraceLog.println(TraceLog.INFORMATION,getPluginName()+" receive message error. msg="+newInfo,null);
			return;
		}

		if(command == null || batchName == null || batchName.length()==0){
			TraceLog.println(TraceLog.INFORMATION,getPluginName()+" batch command is null. Key="+key,null);
			return;
		}

		BatchControl batchControl = new BatchControl(timeout);
		int exitValue = batchControl.startBatch(command);
		if (exitValue != 0) {
			TraceLog.println(TraceLog.FATAL,getPluginName()+ " key="+key+" start batch failed. batch command="+command ,null );
			throw new Exception("start batch failed. exitValue=" +exitValue +  " key="+key+" batch commnad ="+command);
		}else{
			return;
		}
	}

	@Override
	public void update(Object newInfo,Object orgInfo) throws Exception {
		// Same flow as insert under the Update prefix; orgInfo is not read.
		cmdLine = new      StringBuffer(256);
		cmd = UPDATE;
		String key = null;
		if(newInfo instanceof FmTermMainteMsg){
			mkCmdLine(((FmTermMainteMsg)newInfo).getTermInfo(),UPDATE);
			key = ((FmTermMainteMsg)newInfo).getTermInfo().getTermId();
		}else if(newInfo instanceof FmFileMainteMsg){
			mkCmdLine(((FmFileMainteMsg)newInfo).getFileInfo(),UPDATE);
			key = ((FmFileMainteMsg)newInfo).getFileInfo().getUnyoId();
		}else{
			TraceLog.println(TraceLog.INFORMATION,getPluginName()+" receive message error. msg="+newInfo,null);
			return;
		}

		if(command == null || batchName == null || batchName.length()==0){
			TraceLog.println(TraceLog.INFORMATION,getPluginName()+"batch command is null. Key="+key,null);
			return;
		}

		BatchControl batchControl = new BatchControl(timeout);
		int exitValue = batchControl.startBatch(command);
		if (exitValue != 0) {
			TraceLog.println(TraceLog.FATAL,getPluginName()+" key="+key+" start batch failed. file name="+command ,null );
			throw new Exception("start batch failed. exitValue=" +exitValue +  " key="+key+" batch command="+command);
		}else{
			return;
		}

	}

	/**
	 * Resets the per-event state so that the next event reloads the batch name and timeout from
	 * settings.
	 */
	public void destroy() throws Exception {

		cmdLine = null;
		batchName = null;
		timeout = 0;
		command =null;
		cmd =null;
	}

	@Override
	public void commit() throws Exception {
		// The commit batch name comes from the same event's setting, e.g. Insert.commitBatchName.
		// If it is unset or empty, the state is only cleared.
		if(command!=null){
			String commitName =(String) get(cmd+".commitBatchName");
			if(commitName == null || commitName.length()==0 ){
				destroy();
				return;
			}
			// Cuts off the leading batch name but keeps its trailing space and the arguments. For
			// example, "bin/run.sh -a T1 " with commit batch bin/fix.sh becomes "bin/fix.sh -a T1
			// ".
			command = command.substring(batchName.length(),command.length());
			if (File.separator.equals("\\")) {
				commitName = commitName.replace('/', '\\');
			}
			command = commitName +command;

			BatchControl batchControl = new BatchControl(timeout);
			int exitValue = batchControl.startBatch(command);
			// Unlike the event methods, a failing commit batch is only logged and nothing is
			// thrown.
			if (exitValue != 0) {
				TraceLog.println(TraceLog.FATAL,getPluginName()+"commit: start batch failed. command="+command,null );
			}
		}
		destroy();
	}


	@Override
	public void rollback() throws Exception{

		if(command!=null){

			// Mirrors commit: the event's rollbackBatchName replaces the leading batch name, the
			// same arguments are passed, and a failure is only logged.
			String rollbackName =(String) get(cmd+".rollbackBatchName");
			if(rollbackName == null || rollbackName.length()==0 ){
				destroy();
				return;
			}

			command = command.substring(batchName.length(),command.length());
			if (File.separator.equals("\\")) {
				rollbackName = rollbackName.replace('/', '\\');
			}
			command = rollbackName +command;

			BatchControl batchControl = new BatchControl(timeout);
			int exitValue = batchControl.startBatch(command);
			if (exitValue != 0) {
				TraceLog.println(TraceLog.FATAL,getPluginName()+" rollback: start batch failed. commnad="+command,null );
			}

		}
		destroy();
	}

}
