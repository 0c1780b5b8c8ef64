/*
 * Handles terminal maintenance messages by writing a key=value definition file for the terminal
 * and running configured external batch commands to add, change or remove it; a command that fails
 * to exit cleanly raises an exception. After each command it reloads the terminal's file records
 * from the database and forwards each one, as a file maintenance message, to a second plugin built
 * from the "xml.fileplugin" setting. When group handling is enabled it then refreshes group info
 * for every group ID linked to the terminal. init must run first, because it loads the commands,
 * file path, timeout, connection and group helper that the other methods use. Every insert and
 * update writes to the same definition file path before its command runs.
 */
package vic.jft.ao.main.moni;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Vector;

import vic.jft.db.FdJFTFileHulView;
import vic.jft.db.FdJFTHulGrpView;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.message.FmHulFileMainteMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.db.DBConnection;
import vic.jplan.util.TraceLog;

public class TermHulftHookup extends AbstractPlugin{

	private String insertCmd;
	private String updateCmd;
	private String deleteCmd;
	/**
	 * Path of the definition file written by MakeHulFile; it is appended straight after the insert
	 * or update command with no separator added.
	 */
	private String filename;
	/**
	 * Boolean.valueOf only yields true for "true" in any case, so a missing or misspelled
	 * "grp.enabled" turns group handling off.
	 */
	private boolean grpEnabled;
	/**
	 * Stays 0 unless "timeout" is configured; handed unchanged to each BatchControl.
	 */
	private long timeout;
	private HulftGrpMainte hulftGrpMainte;
	private DBConnection conn;
	/**
	 * Config name passed to every MasterPlugin that receives the forwarded file messages.
	 */
	private String hulFileFile;
	/**
	 * Picks which field set editFile writes; setHulftVersion can override it after init.
	 */
	private String hulftVersion;

	public void preProcess() throws Exception{

	}
	
	public void init() throws Exception{
		this.insertCmd = (String)this.get("Insert.command");
		this.updateCmd = (String)this.get("Update.command");
		this.deleteCmd = (String)this.get("Delete.command");
		this.filename  = (String)this.get("filename");
		this.grpEnabled = Boolean.valueOf((String)this.get("grp.enabled")).booleanValue();
		String grpfilename = (String)this.get("grpfilename");
		
		//バッチタイムアウト値設定
		String tm = (String)this.get("timeout");
		if(tm != null){
			// A non-numeric timeout throws NumberFormatException here and fails init.
			this.timeout = Long.parseLong(tm);
		}
		this.conn = this.getDBConnection();
		// The group helper shares this plugin's connection, as do the file views and MasterPlugin
		// instances created later.
		this.hulftGrpMainte = new HulftGrpMainte(this,conn);
		this.hulFileFile = (String)(this.get("xml.fileplugin"));
		this.hulftVersion = (String)get("hulft.version");
	}
	
	/**
	 * Order matters: the batch command runs first, so a failed command throws before any file
	 * message is forwarded or group info is touched.
	 */
	public void insert(Object newInfo) throws Exception{
		
        TraceLog.println(TraceLog.INFORMATION, "START insert infoTERM.",this);

		if(newInfo == null){
			TraceLog.println(TraceLog.WARNER, "newInfo is null.",this);
			return;
		}
		
		FmTermMainteMsg msg = null;
		// A wrong message type is logged and ignored rather than thrown, so the caller sees
		// success.
		try{
			msg = (FmTermMainteMsg)newInfo;
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER, "newInfo is not FmTermMainteMsg. newInfo=" + newInfo.getClass().getName(),this);
			return;
		}

		FdiTermInfo workTERM = msg.getTermInfo();
		if(workTERM == null){
			TraceLog.println(TraceLog.WARNER, "infoTERM is null.",this);
			return;
		}
		
		FdiViewTermHulInfo infoTERM = null;
		try{
			// Terminals of other protocols are not of this view type and are skipped here with a
			// warning.
			infoTERM = (FdiViewTermHulInfo)workTERM;
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER, "infoTERM(" + workTERM.getTermId() + ") is not hulft term hookup.",this);
			return;
		}
		
		Vector etcList = msg.getTermEtcList();

		//コマンド発行
		this.insertCmd(infoTERM, etcList);

		//ファイル更新
		ArrayList<FdiViewFileHulInfo> list = getDBList(infoTERM.getTermId());
		// getDBList returns null instead of an empty list when the terminal has no files.
		if(list != null)
        {
			TraceLog.println(TraceLog.DEBUG_1, infoTERM.getTermId() + " has " + list.size() + " files.",this);
			MasterPlugin  fileHookup = new MasterPlugin(this.hulFileFile, this.conn);
			for (FdiViewFileHulInfo infoFile : list)
			{
				FmHulFileMainteMsg hfmmsg = new FmHulFileMainteMsg();
				hfmmsg.setFileInfo(infoFile);
				// The group ID comes from the terminal, not the file record, so each file is
				// registered under its terminal's group.
				hfmmsg.setEGrpId(infoTERM.getEGrpId());
				fileHookup.insert(hfmmsg);
			}
		}

		//グループ情報更新
		if(this.grpEnabled)
		{
			String termId = infoTERM.getTermId();
			FdJFTHulGrpView viewGRP = null;
			try{
				viewGRP = new FdJFTHulGrpView(this.conn);
				Vector setGrpList = viewGRP.selectDistinctGrpIdByTermId(termId);
				if(setGrpList != null){
					// The helper is only called when the view returns a list; a null result is
					// just logged.
					this.hulftGrpMainte.mainteHulGrpInfo(setGrpList, infoTERM.getEGrpId());	
				}else{
					TraceLog.println(TraceLog.INFORMATION, "NO setGrpList insert infoTERM.",this);
				}
			}catch(Exception e){
				throw e;
			}finally{
				if(viewGRP != null){
				    // Close errors are swallowed so they cannot hide an exception from the try
				    // body.
				    try{viewGRP.close();}catch(Exception e){}
				}
			}
		}
		return;
	}

	/**
	 * Writes the definition file, then runs the insert command against it. With eGrpId "G1" and
	 * setting Path.G1="/opt/bin", the command becomes "/opt/bin" + separator + insertCmd; without
	 * that setting the command is used as configured.
	 */
	private void insertCmd(FdiViewTermHulInfo newInfo, Vector etcList) throws Exception{
		//ファイル作成
		this.MakeHulFile(newInfo, etcList);
		
		String eGrpId = newInfo.getEGrpId();
		String cmd = this.insertCmd;
		String path = (String)this.get("Path." + eGrpId);
		if(path != null){
			cmd = path + File.separator + this.insertCmd;
		}
		
		//バッチ実行
		String commandLine = cmd + filename;
		String key = newInfo.getTermId();
		BatchControl batchControl = new BatchControl(this.timeout);
		int exitValue = batchControl.startBatch(commandLine);
		// Any non-zero exit is fatal here; unlike deleteCmd, no exit code is tolerated.
		if( exitValue != 0 ){
			TraceLog.println(TraceLog.FATAL, this.getPluginName() + " key=" + key + " start batch failed. file name =" + commandLine, null);
			throw new Exception("start batch failed. exitValue=" + exitValue + " key=" + key + " batch command=" + commandLine);
		}
        TraceLog.println(TraceLog.INFORMATION, "FINISH insert infoTERM.",this);
	}
	
	/**
	 * Chooses the action from both protocols. Old and new HULFT with the same host and group:
	 * update command only. Old and new HULFT with a different host or group: delete the old,
	 * insert the new, move files if the group changed, then refresh groups. HULFT to other:
	 * delete, plus file deletes and a group refresh. Other to HULFT: handled like insert. Neither:
	 * warning only.
	 */
	public void update(Object newInfo,Object oldInfo) throws Exception{
        TraceLog.println(TraceLog.INFORMATION, "START update infoTERM.",this);

		if(newInfo == null){
			TraceLog.println(TraceLog.WARNER, "newInfo is null.",this);
			return;
		}
		
		FmTermMainteMsg msg = null;
		try{
			msg = (FmTermMainteMsg)newInfo;
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER, "newInfo is not FmTermMainteMsg. newInfo=" + newInfo.getClass().getName(),this);
			return;
		}
		
		FdiTermInfo wNewTERM = msg.getTermInfo();
		if(wNewTERM == null){
			TraceLog.println(TraceLog.WARNER, "newTERM is null.",this);
			return;
		}

		// oldInfo is the bare terminal record, not a message like newInfo.
		if(oldInfo == null){
			TraceLog.println(TraceLog.WARNER, "oldTERM is null.",this);
			return;
		}
		
		FdiTermInfo oldTERM = null;
		try{
			oldTERM = (FdiTermInfo)oldInfo;
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER, "oldTERM(" + wNewTERM.getTermId() + ") is not TermInfo. oldInfo=" + oldInfo.getClass().getName(),this);
			return;
		}
		
		Vector etcList = msg.getTermEtcList();
		
		if(oldTERM instanceof FdiViewTermHulInfo){
			if(wNewTERM instanceof FdiViewTermHulInfo){
				// Compared with equals on the old host name and the new group ID.
				if(((FdiViewTermHulInfo)oldTERM).getHostName().equals(((FdiViewTermHulInfo)wNewTERM).getHostName())
					&& ((FdiViewTermHulInfo)wNewTERM).getEGrpId().equals(((FdiViewTermHulInfo)oldTERM).getEGrpId())
				){
					TraceLog.println(TraceLog.INFORMATION, "@@@ Update New" ,this);
					//コマンド発行
					this.updateCmd((FdiViewTermHulInfo)wNewTERM, etcList);
				}else{
					TraceLog.println(TraceLog.INFORMATION, "@@@ Delete Old & Update New" ,this);
					//古い方を削除する
					//コマンド発行
					this.deleteCmd((FdiViewTermHulInfo)oldTERM);
					//新しい方をinsertする
					//コマンド発行
					this.insertCmd((FdiViewTermHulInfo)wNewTERM, etcList);

					// Files are re-sent only when the group changed; a host-only change leaves
					// them as they are.
					if(!((FdiViewTermHulInfo)wNewTERM).getEGrpId().equals(((FdiViewTermHulInfo)oldTERM).getEGrpId()))
					{
						//ファイル更新
						ArrayList<FdiViewFileHulInfo> list = getDBList(oldTERM.getTermId());
						if(list != null)
						{
							TraceLog.println(TraceLog.DEBUG_1, oldTERM.getTermId() + " has " + list.size() + " files.",this);
							MasterPlugin  fileHookup = new MasterPlugin(this.hulFileFile, this.conn);
							for (FdiViewFileHulInfo infoFile : list)
							{
								FmHulFileMainteMsg hfmmsg = new FmHulFileMainteMsg();
								hfmmsg.setFileInfo(infoFile);
								hfmmsg.setEGrpId(oldTERM.getEGrpId());
								// The same message is reused: it is deleted under the old group,
								// then its group is switched and it is inserted under the new one.
								fileHookup.delete(hfmmsg);
								hfmmsg.setEGrpId(wNewTERM.getEGrpId());
								fileHookup.insert(hfmmsg);
							}
						}
					}

					if(this.grpEnabled){
						// Group lookup uses the old terminal's ID.
						String termId = ((FdiViewTermHulInfo)oldTERM).getTermId();
						FdJFTHulGrpView viewGRP = null;
						try{
							viewGRP = new FdJFTHulGrpView(this.conn);
							Vector setGrpList = viewGRP.selectDistinctGrpIdByTermId(termId);
							if(setGrpList != null){
								// When the group changed, the old group is refreshed first; the
								// new group is refreshed in every case.
								if(!((FdiViewTermHulInfo)wNewTERM).getEGrpId().equals(((FdiViewTermHulInfo)oldTERM).getEGrpId())){
									this.hulftGrpMainte.mainteHulGrpInfo(setGrpList, oldTERM.getEGrpId());
								}
								this.hulftGrpMainte.mainteHulGrpInfo(setGrpList, wNewTERM.getEGrpId());
							}
						}catch(Exception e){
							throw e;
						}finally{
							if(viewGRP != null){
							    try{viewGRP.close();}catch(Exception e){}
							}
						}
					}
				}
			}else{
				TraceLog.println(TraceLog.INFORMATION, "@@@ Change Protocol HULFT -> Other" ,this);
				//古い方を削除する
				//コマンド発行
				this.deleteCmd((FdiViewTermHulInfo)oldTERM);

				//ファイルも削除
				ArrayList<FdiViewFileHulInfo> list = getDBList(oldTERM.getTermId());
				if(list != null)
				{
					TraceLog.println(TraceLog.DEBUG_1, oldTERM.getTermId() + " has " + list.size() + " files.",this);
					MasterPlugin  fileHookup = new MasterPlugin(this.hulFileFile, this.conn);
					for (FdiViewFileHulInfo infoFile : list)
					{
						FmHulFileMainteMsg hfmmsg = new FmHulFileMainteMsg();
						hfmmsg.setFileInfo(infoFile);
						hfmmsg.setEGrpId(oldTERM.getEGrpId());
						fileHookup.delete(hfmmsg);
					}
				}
				
				if(this.grpEnabled)
				{
					//グループ情報をクリア
					String termId = ((FdiViewTermHulInfo)oldTERM).getTermId();
					FdJFTHulGrpView viewGRP = null;
					try{
						viewGRP = new FdJFTHulGrpView(this.conn);
						Vector setGrpList = viewGRP.selectDistinctGrpIdByTermId(termId);
						if(setGrpList != null){
							this.hulftGrpMainte.mainteHulGrpInfo(setGrpList, oldTERM.getEGrpId());
						}
					}catch(Exception e){
						throw e;
					}finally{
						if(viewGRP != null){
						    try{viewGRP.close();}catch(Exception e){}
						}
					}
				}
			}
		}else if(wNewTERM instanceof FdiViewTermHulInfo){
			TraceLog.println(TraceLog.INFORMATION, "@@@ Change Protocol Other -> HULFT" ,this);
			//新しい方をinsertする
			//コマンド発行
			this.insertCmd((FdiViewTermHulInfo)wNewTERM, etcList);
			
			//ファイル更新
			ArrayList<FdiViewFileHulInfo> list = getDBList(wNewTERM.getTermId());
			if(list != null)
			{
				TraceLog.println(TraceLog.DEBUG_1, wNewTERM.getTermId() + " has " + list.size() + " files.",this);
				MasterPlugin  fileHookup = new MasterPlugin(this.hulFileFile, this.conn);
				for (FdiViewFileHulInfo infoFile : list)
				{
					FmHulFileMainteMsg hfmmsg = new FmHulFileMainteMsg();
					hfmmsg.setFileInfo(infoFile);
					hfmmsg.setEGrpId(wNewTERM.getEGrpId());
					fileHookup.insert(hfmmsg);
				}
			}

			//グループ情報更新
			if(this.grpEnabled)
			{
				String termId = ((FdiViewTermHulInfo)wNewTERM).getTermId();
				FdJFTHulGrpView viewGRP = null;
				try{
					viewGRP = new FdJFTHulGrpView(this.conn);
					Vector setGrpList = viewGRP.selectDistinctGrpIdByTermId(termId);
					if(setGrpList != null){
						this.hulftGrpMainte.mainteHulGrpInfo(setGrpList, wNewTERM.getEGrpId());	
					}
				}catch(Exception e){
					throw e;
				}finally{
					if(viewGRP != null){
					    try{viewGRP.close();}catch(Exception e){}
					}
				}
			}
		}else{
			// Neither side is HULFT, so nothing is changed.
			TraceLog.println(TraceLog.WARNER, "update " + wNewTERM.getTermId() + " is not hulft term hookup.",this);
			return;
		}
	}
	
	/**
	 * Same as insertCmd except that it runs the update command; the definition file is rewritten
	 * first.
	 */
	private void updateCmd(FdiViewTermHulInfo newInfo, Vector etcList) throws Exception{
		//ファイル作成
		this.MakeHulFile(newInfo, etcList);
		
		String eGrpId = newInfo.getEGrpId();
		String cmd = this.updateCmd;
		String path = (String)this.get("Path." + eGrpId);
		if(path != null){
			cmd = path + File.separator + this.updateCmd;
		}
		
		//バッチ実行
		String commandLine = cmd + filename;
		String key = newInfo.getTermId();
		BatchControl batchControl = new BatchControl(this.timeout);
		int exitValue = batchControl.startBatch(commandLine);
		if( exitValue != 0 ){
			TraceLog.println(TraceLog.FATAL, this.getPluginName() + " key=" + key + " start batch failed. file name =" + commandLine, null);
			throw new Exception("start batch failed. exitValue=" + exitValue + " key=" + key + " batch command=" + commandLine);
		}
        TraceLog.println(TraceLog.INFORMATION, "FINISH update infoTERM.",this);
	}

	/**
	 * Runs the delete command, then deletes the terminal's files under its group, then refreshes
	 * group info.
	 */
	public void delete(Object newInfo) throws Exception{
        TraceLog.println(TraceLog.INFORMATION, "START delete infoTERM.",this);

		//無効  → 削除設定があればスルーする
		String deleteMI = (String)this.get("delete.monitor.info");
		if(deleteMI != null){
			// Only the exact value "false" skips deletion, and it does so before any input check;
			// a missing setting or any other value proceeds.
			if("false".equals(deleteMI)){
				return;
			}
		}
		
		if(newInfo == null){
			TraceLog.println(TraceLog.WARNER, "newInfo is null.",this);
			return;
		}
		
		FmTermMainteMsg msg = null;
		try{
			msg = (FmTermMainteMsg)newInfo;
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER, "newInfo is not FmTermMainteMsg. newInfo=" + newInfo.getClass().getName(),this);
			return;
		}
		
		FdiTermInfo workTERM = msg.getTermInfo();
		if(workTERM == null){
			TraceLog.println(TraceLog.WARNER, "infoTERM is null.",this);
			return;
		}
		
		FdiViewTermHulInfo infoTERM = null;
		try{
			infoTERM = (FdiViewTermHulInfo)workTERM;
		}catch(Exception ex){
			TraceLog.println(TraceLog.WARNER, "infoTERM(" + workTERM.getTermId() + ") is not hulft term hookup.",this);
			return;
		}
		
		//コマンド発行
		this.deleteCmd(infoTERM);

		//ファイル削除
		ArrayList<FdiViewFileHulInfo> list = getDBList(infoTERM.getTermId());
		if(list != null)
		{
			TraceLog.println(TraceLog.DEBUG_1, infoTERM.getTermId() + " has " + list.size() + " files.",this);
			MasterPlugin  fileHookup = new MasterPlugin(this.hulFileFile, this.conn);
			for (FdiViewFileHulInfo infoFile : list)
			{
				FmHulFileMainteMsg hfmmsg = new FmHulFileMainteMsg();
				hfmmsg.setFileInfo(infoFile);
				hfmmsg.setEGrpId(infoTERM.getEGrpId());
				fileHookup.delete(hfmmsg);
			}
		}
		
		if(this.grpEnabled){
			//グループ情報をクリア
			String termId = infoTERM.getTermId();
			FdJFTHulGrpView viewGRP = null;
			try{
				viewGRP = new FdJFTHulGrpView(this.conn);
				Vector setGrpList = viewGRP.selectDistinctGrpIdByTermId(termId);
				if(setGrpList != null){
					this.hulftGrpMainte.mainteHulGrpInfo(setGrpList, infoTERM.getEGrpId());
				}
			}catch(Exception e){
				throw e;
			}finally{
				if(viewGRP != null){
				    try{viewGRP.close();}catch(Exception e){}
				}
			}
		}

		return;
	}
	
	/**
	 * Removes the host by name; no definition file is written. Example: deleteCmd "hdel " and host
	 * "srv1" give "hdel -i hst -id srv1".
	 */
	private void deleteCmd(FdiViewTermHulInfo newInfo) throws Exception{
		String eGrpId = newInfo.getEGrpId();
		String cmd = this.deleteCmd;
		String path = (String)this.get("Path." + eGrpId);
		if(path != null){
			cmd = path + File.separator + this.deleteCmd;
		}
		//バッチ実行
		String commandLine = cmd + "-i hst -id " + newInfo.getHostName();
		String key = newInfo.getTermId();
		BatchControl batchControl = new BatchControl(this.timeout);
		int exitValue = batchControl.startBatch(commandLine);
		// Exit code 104 is logged as the host being already deleted and does not throw, so
		// deleting twice still succeeds; any other non-zero code throws.
		if( exitValue == 104 ){
			TraceLog.println(TraceLog.WARNER, this.getPluginName() + " key=" + key + " this host data already deleted. file name =" +  commandLine, this);
		}else if( exitValue != 0 ){
			TraceLog.println(TraceLog.FATAL, this.getPluginName() + " key=" + key + " start batch failed. file name =" + commandLine, null);
			throw new Exception("start batch failed. exitValue=" + exitValue + " key=" + key + " batch command=" + commandLine);
		}
        TraceLog.println(TraceLog.INFORMATION, "FINISH delete infoTERM.",this);
	}
	
	/**
	 * Empty: the batch commands and forwarded messages have already run when this is called.
	 */
	public void commit() throws Exception{

	}
	
	public void rollback() throws Exception{
    	
	}

	/**
	 * Rewrites the shared definition file from scratch, since FileWriter truncates it.
	 */
	private void MakeHulFile(FdiViewTermHulInfo viewTERM, Vector etcList) throws Exception{

		if(this.filename == null){
			// Reloads the path from config if it is still unset.
			this.filename  = (String)this.get("filename");
		}
		
		BufferedWriter bw = new BufferedWriter(new FileWriter(this.filename));
		try{
    		this.editFile(bw, viewTERM, etcList);
			// Flushing inside the try lets write errors propagate; close errors are ignored.
			bw.flush();
		}finally{
			try{bw.close();}catch(Exception e){}
		}
	}
	
	/**
	 * Writes one KEY=value line per terminal field, passing each value through convEmp, then any
	 * plugin extras, then an END line. Protected so that subclasses can change the layout.
	 */
	protected void editFile(BufferedWriter bw, FdiViewTermHulInfo viewTERM, Vector etcList) throws Exception{
		
		bw.write("HOST=" + FSystemUtil.convEmp(viewTERM.getHostName()));bw.newLine();

		bw.write("HOSTTYPE=" + FSystemUtil.convEmp(viewTERM.getHostType()));bw.newLine();

		bw.write("KCODETYPE=" + FSystemUtil.convEmp(viewTERM.getKCodeType()));bw.newLine();

		bw.write("JISYEAR=" + FSystemUtil.convEmp(viewTERM.getJisYear()));bw.newLine();

		bw.write("CONNECTTYPE=" + FSystemUtil.convEmp(viewTERM.getConnectType()));bw.newLine();

		bw.write("RCVPORT=" + FSystemUtil.convEmp(viewTERM.getRcvPortByString()));bw.newLine();

		bw.write("REQPORT=" + FSystemUtil.convEmp(viewTERM.getReqPortByString()));bw.newLine();

		bw.write("MYPROXYNAME=" + FSystemUtil.convEmp(viewTERM.getMyProxyName()));bw.newLine();

		bw.write("MYPROXYPORT=" + FSystemUtil.convEmp(viewTERM.getMyProxyPortByString()));bw.newLine();

		// A version that starts with "7" gets the partner proxy lines; any other version,
		// including null, gets the permit and mode lines.
		if(this.hulftVersion != null && this.hulftVersion.startsWith("7"))
		{
			bw.write("YOURPROXYNAME=" + FSystemUtil.convEmp(viewTERM.getYourProxyName()));bw.newLine();

			bw.write("YOURPROXYPORT=" + FSystemUtil.convEmp(viewTERM.getYourProxyPortByString()));bw.newLine();
		}
		else
		{
			bw.write("HUL7MODE=" + FSystemUtil.convEmp(viewTERM.getHul7Mode()));bw.newLine();

			bw.write("SENDPERMIT=" + FSystemUtil.convEmp(viewTERM.getSendPermit()));bw.newLine();

			bw.write("HULJOBPERMIT=" + FSystemUtil.convEmp(viewTERM.getHulJobPermit()));bw.newLine();

			bw.write("HULSNDRCPERMIT=" + FSystemUtil.convEmp(viewTERM.getHulSndrcPermit()));bw.newLine();

			bw.write("HULRJOBPERMIT=" + FSystemUtil.convEmp(viewTERM.getHulrJobPermit()));bw.newLine();

			bw.write("USRNOTIFY=" + FSystemUtil.convEmp(viewTERM.getUsrNotify()));bw.newLine();
		}
		bw.write("COMMENT=" + FSystemUtil.convEmp(viewTERM.getCommentStr()));bw.newLine();

        if (etcList != null)
        {
            for (int i = 0; i < etcList.size(); i++)
            {
                FdiTermEtcInfo termEtc = (FdiTermEtcInfo) etcList.get(i);
                // Only extras whose type starts with "PLG." are written, and their values are
                // written raw. replace removes every "PLG.", not only the prefix, so type
                // "PLG.RETRY" with value "3" becomes "RETRY=3", and "PLG.A.PLG.B" becomes "A.B".
                if (termEtc.getType() != null && termEtc.getValue() != null && termEtc.getType().indexOf("PLG.") == 0)
                {
            		bw.write(termEtc.getType().replace("PLG.", "") + "=" + termEtc.getValue());bw.newLine();
                }
            }
        }

		// Terminator line written after all fields.
		bw.write("END");bw.newLine();
	}

	/**
	 * Collects the terminal's file records: selectByTermId returns the first record, and
	 * selectNext returns the rest until it returns null. The view is closed in every case.
	 */
	private ArrayList<FdiViewFileHulInfo> getDBList(String TermId) throws Exception
    {
		FdJFTFileHulView viewFile = null;
        ArrayList<FdiViewFileHulInfo> list = new ArrayList<FdiViewFileHulInfo>();
		try{
			viewFile = new FdJFTFileHulView(this.conn);
            FdiViewFileHulInfo workFileINFO = (FdiViewFileHulInfo)viewFile.selectByTermId(TermId);
			if(workFileINFO != null)
			{
				list.add(workFileINFO);
			}
            while ((workFileINFO = (FdiViewFileHulInfo) viewFile.selectNext()) != null)
            {
    			list.add(workFileINFO);
            }
		}catch(Exception ex){
			throw ex;
		}finally{
			if(viewFile != null){
			    try{viewFile.close();}catch(Exception e){}
			}
		}
        // Callers test for null, so an empty result is returned as null.
        if (list.isEmpty())
        {
     		return null;
    	}
		return list;
	}

    /**
     * init also assigns this field, so a value set before init is overwritten.
     */
    public void setHulftVersion(String value)
    {
		this.hulftVersion = value;
    }
}
