/*
 * Registers, changes and removes file definitions in an external HULFT setup by running configured
 * batch commands. Each maintenance message is narrowed to a HULFT file view, the terminal record
 * and its eGrpId are looked up through the shared connection, and insert and update first write a
 * definition file that the command then reads; delete builds one command per file ID or generation
 * instead. init must run before the other methods, because it loads the commands, paths, timeout
 * and connection that they all use. When group maintenance is enabled, each change also hands the
 * group IDs to HulftGrpMainte.
 */
package vic.jft.ao.main.moni;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Properties;
import java.util.Vector;

import vic.jft.db.FdJFTFileHulView;
import vic.jft.db.FdJFTTermEtcTable;
import vic.jft.db.FdJFTTermHulView;
import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiTermEtcInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiViewTermHulInfo;
import vic.jft.message.FmHulFileMainteMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.db.DBConnection;
import vic.jplan.sys.AOMOSType;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * HULFTインタフェースを制御するクラスです。
 *
 */
public class FileHulftHookup extends AbstractPlugin {

	private String 	insertCmd;		/* 新規（HULFT登録）コマンド 					*/
	private String 	updateCmd;		/* 変更（HULFT変更）コマンド 					*/
	private String 	deleteCmd;		/* 削除（HULFT削除）コマンド 					*/
	private String 	propSndFileName;/* HULFT登録用プロパティファイル(送信ファイル)	*/
	private String 	propRcvFileName;/* HULFT登録用プロパティファイル(受信ファイル)	*/
	/**
	 * Path of the definition file: makeHulFile overwrites it and insertCmd and updateCmd append it
	 * to the command line, so insert and update calls must not overlap.
	 */
	private String	filename;		/* 外部モジュールに渡すファイル名					*/
    private boolean grpEnabled;     /* グループ保守有効									*/
    private long    timeout;		/* 外部コマンドタイムアウト値						*/
    private HulftGrpMainte hulftGrpMainte; /* グループ保守クラス							*/
    private String  propno;			/* プロパティ番号		*/
    private DBConnection conn;			/* データベース接続  */
    private String  hulftVersion;   /* HULFT バージョン 								*/

	public FileHulftHookup() { }

	/**
	 * プラグインの前処理を行います。
	 * @exception Exception	例外が発生した場合
	 * @see AbstractPlugin#preProcess()
	 */
	@Override
	public void preProcess() throws Exception { }

	/**
	 * プラグインの初期化処理を行います。
	 * @exception Exception	例外が発生した場合
	 * @see AbstractPlugin#init()
	 */
	@Override
	public void init() throws Exception {
		// Every setting comes from the plugin configuration through get(); a missing key leaves
		// the field null.
		this.insertCmd = (String)get("Insert.command");
		this.updateCmd = (String)get("Update.command");
		this.deleteCmd = (String)get("Delete.command");
		this.propSndFileName = (String)get("sndpropfile");
		this.propRcvFileName = (String)get("rcvpropfile");
		this.filename = (String)get("filename");

		// Boolean.valueOf gives false for a missing key or any value other than "true", so group
		// maintenance is off unless it is set explicitly.
		this.grpEnabled = Boolean.valueOf((String)get("grp.enabled")).booleanValue();
        this.hulftVersion = (String)get("hulft.version");
		String grpInsertCmd = (String)get("Update.command");
		String grpDeleteCmd = (String)get("Delete.command");
		String grpfilename = (String)get("grpfilename");
		String tm = (String)get("timeout");
		// With no "timeout" key the field keeps its default of 0, and that value is what every
		// BatchControl gets.
		if (tm != null) timeout = Long.parseLong(tm);

		// The connection must be obtained before HulftGrpMainte is built, since the same
		// connection is passed to it and is used for all view and table reads here.
		conn = getDBConnection();
		this.hulftGrpMainte = new HulftGrpMainte(this, this.conn);

        // When no DomainName property is set, the domain falls back to "JFT", so the key read
        // becomes "vic.JFT.prop.no".
        String domain = SystemManager.getProperty("DomainName");
        if (domain == null) {
        	domain = "JFT";
        }
        propno = SystemManager.getProperty("vic."+domain+".prop.no");
	}

	/**
	 * プラグインの挿入処理を行います。
	 * @param newInfo FmFileMainteMsg
	 * @exception Exception	例外が発生した場合
	 * @see AbstractPlugin#insert(Object)
	 */
	@Override
	public void insert(Object newInfo) throws Exception {
		TraceLog.println(TraceLog.INFORMATION, "START insert infoFILE.", this);
		// Any input that cannot be used is logged and ignored rather than thrown, so the caller's
		// processing goes on.
		if (newInfo == null) {
			TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
			return;
		}

		vic.jft.message.FmFileMainteMsg msg = null;
		// A failed cast throws ClassCastException, which the catch turns into a warning and an
		// early return.
		try {
			msg = (vic.jft.message.FmFileMainteMsg)newInfo;
		} catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER, "newInfo is not FmFileMainteMsg. newInfo="+newInfo.getClass().getName(), this);
			return;
		}

		FdiFileInfo workFILE = msg.getFileInfo();
		if (workFILE == null) {
			TraceLog.println(TraceLog.WARNER, "infoFILE is null.", this);
			return;
		}

		FdiViewFileHulInfo infoFILE = null;
		// Only file records that carry HULFT view data are handled; plain file records stop here.
		try {
			infoFILE = (FdiViewFileHulInfo)workFILE;
		} catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER, "infoFILE(" + workFILE.getUnyoId() +") is not hulft file hookup.", this);
			return;
		}

		// The terminal record is later passed to makeHulFile, which writes a terminal section only
		// when it is non-null.
		FdiViewTermHulInfo infoTerm = selectTermInfo(workFILE.getTermId());

		// FmHulFileMainteMsg以外では端末の登録を確認
        if ((!(newInfo instanceof FmHulFileMainteMsg)) && (infoTerm == null)) {
        	TraceLog.println(TraceLog.INFORMATION, " term(" + infoFILE.getTermId() + ") is not registed.", this);
        	return;
        } else {
        	if (newInfo instanceof FmHulFileMainteMsg) {
        		infoTerm = null;
        	}
        }

        // The eGrpId picks the "Path.<eGrpId>" setting used for the command directory and is also
        // passed to group maintenance.
        String eGrpId = null;
        if (newInfo instanceof FmHulFileMainteMsg)
	        // FmHulFileMainteMsgのときはメッセージのeGrpIdを使用
	        eGrpId = ((FmHulFileMainteMsg)newInfo).getEGrpId();
        else if (eGrpId == null) {
	        // それ以外のケースは端末マスタからeGrpIDを取得
	        eGrpId = getEGrpId(infoFILE.getTermId());
        }

        // The external command runs before group maintenance, so when it fails the exception it
        // throws means no group update happens.
        insertCmd(infoFILE,infoTerm, eGrpId);

		if (grpEnabled) { // 自動グループ保守あり
		    String grpId = infoFILE.getGrpId();
            this.hulftGrpMainte.mainteHulGrpInfo(grpId, eGrpId);
		}
	}

	// HULFTインサートコマンド実行
	private void insertCmd(FdiViewFileHulInfo newInfo, FdiViewTermHulInfo infoTerm, String eGrpId) throws Exception {

		// The definition file must be complete before the command runs, since the command line
		// points at it.
		makeHulFile(newInfo, infoTerm);

		String cmd = insertCmd;
		// When a "Path.<eGrpId>" setting exists, the command is prefixed with that directory; with
		// eGrpId null the key is "Path.null".
		String path  = (String)get("Path."+ eGrpId);
		if (path != null) {
            cmd = path +File.separator+insertCmd;
		}

		// The file name is appended with no separator, so the configured command must end with the
		// space or option it needs before the file name.
		String commandLine = cmd + filename;
		String key = newInfo.getUnyoId();

		// A nonzero exit value is logged as fatal and thrown, so the caller sees the failure.
		BatchControl batchControl = new BatchControl(timeout);
		int exitValue = batchControl.startBatch(commandLine);
		if (exitValue != 0) {
			TraceLog.println(TraceLog.FATAL, getPluginName() + " key=" + key
					+ " start batch failed. file name ="+commandLine, null);
			throw new Exception("start batch failed. "+"exitValue="+exitValue+" key="+key
						+" batch command="+commandLine);
		}

		TraceLog.println(TraceLog.INFORMATION, "FINISH insert infoFILE.", this);
	}

	/**
	 * プラグインの変更処理を行います。
	 * @param newInfo FmFileMainteMsg
	 * @param oldInfo 変更前のファイル情報
	 * @exception Exception	例外が発生した場合
	 * @see AbstractPlugin#update(Object, Object)
	 */
	@Override
	public void update(Object newInfo, Object oldInfo) throws Exception {
		TraceLog.println(TraceLog.INFORMATION, "START update infoFILE.", this);
		if (newInfo == null) {
			TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
			return;
		}

		vic.jft.message.FmFileMainteMsg msg = null;
		try {
			msg = (vic.jft.message.FmFileMainteMsg)newInfo;
		} catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER, "newInfo is not FmFileMainteMsg. newInfo="+newInfo.getClass().getName(), this);
			return;
		}

		FdiFileInfo wNewFILE = msg.getFileInfo();
		if (wNewFILE == null) {
			TraceLog.println(TraceLog.WARNER, "newFILE is null.", this);
			return;
		}

		// The old record is needed to decide between an in-place update and a delete followed by
		// an insert.
		if (oldInfo == null) {
			TraceLog.println(TraceLog.WARNER, "oldFILE is null.", this);
			return;
		}

		FdiFileInfo oldFILE = null;
		try {
			oldFILE = (FdiFileInfo)oldInfo;
		} catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER, "oldFILE(" + wNewFILE.getUnyoId() + ") is not FileInfo. oldInfo=" +oldInfo.getClass().getName(), this);
			return;
		}

		// Both the eGrpId and the terminal come from the new record's terminal ID, so they apply
		// to the old registration as well.
		String eGrpId = getEGrpId(wNewFILE.getTermId());
		FdiViewTermHulInfo infoTerm = selectTermInfo(wNewFILE.getTermId());

		// The four branches cover old and new records each being HULFT files or not; when neither
		// is, only a warning is logged.
		if (oldFILE instanceof FdiViewFileHulInfo) {
			FdiViewFileHulInfo oldFileHul = (FdiViewFileHulInfo)oldFILE;
			if (wNewFILE instanceof FdiViewFileHulInfo) {
				FdiViewFileHulInfo newFileHul = (FdiViewFileHulInfo)wNewFILE;
				// Update requires a registered terminal whenever the new record is a HULFT file,
				// unlike insert, which lets FmHulFileMainteMsg through without one.
				if (infoTerm == null) {
		        	TraceLog.println(TraceLog.INFORMATION, " term(" + newFileHul.getTermId() + ") is not registed.", this);
		        	return;
		        }
				// If the file ID, ShFlKbn or CycMngKbn differs, the old registration cannot be
				// changed in place and is deleted before the new one is inserted.
				if (   oldFileHul.getFileId().equals(newFileHul.getFileId())
				    && oldFileHul.getShFlKbn().equals(newFileHul.getShFlKbn())
				    && oldFileHul.getCycMngKbn().equals(newFileHul.getCycMngKbn())) {
					// With CycMngKbn "1", a change to the generation range changes which IDs
					// exist: for example, old 1..3 and new 1..5 deletes IDs for 1..3 and registers
					// 1..5.
					if ("1".equals(newFileHul.getCycMngKbn()) && ((oldFileHul.getCycNoMax() != newFileHul.getCycNoMax()) || (oldFileHul.getCycNoMin() != newFileHul.getCycNoMin()))) {
						// 世代情報変更のケース
						// 変更前世代分の削除
						this.deleteCmd(oldFileHul, eGrpId);
						// 変更後世代分の登録
						this.insertCmd(newFileHul, infoTerm, eGrpId);

					} else {
						// Same identity and same generation range, so the command is the update
						// command on the rewritten definition file.
						updateCmd(newFileHul, infoTerm);
					}
				} else {
					this.deleteCmd(oldFileHul, eGrpId);
					insertCmd(newFileHul, infoTerm, eGrpId);
				}
				if (grpEnabled) { // 自動グループ保守あり
				    String oldgrpId = oldFileHul.getGrpId();
				    String newgrpId = newFileHul.getGrpId();
		            // Both group IDs are passed so that group maintenance can cover a file moving
		            // from one group to another.
		            this.hulftGrpMainte.mainteHulGrpInfo(oldgrpId, newgrpId, eGrpId);
				}
			} else {
				// The record is no longer a HULFT file, so only its old registration is removed.
				this.deleteCmd(oldFileHul, eGrpId);
				if (grpEnabled) { // 自動グループ保守あり
				    String grpId = oldFileHul.getGrpId();
		            this.hulftGrpMainte.mainteHulGrpInfo(grpId, eGrpId);
				}
			}

		} else {
			if (wNewFILE instanceof FdiViewFileHulInfo) {
				// Here infoTerm is not checked, so when the terminal is missing the definition
				// file is written without a terminal section.
				insertCmd((FdiViewFileHulInfo)wNewFILE, infoTerm, eGrpId);
				if (grpEnabled) { // 自動グループ保守あり
				    String grpId = ((FdiViewFileHulInfo)wNewFILE).getGrpId();
		            this.hulftGrpMainte.mainteHulGrpInfo(grpId, eGrpId);
				}
			} else {
				TraceLog.println(TraceLog.WARNER, "update " + wNewFILE.getUnyoId() + " is not hulft file hookup.", this);
				return;
			}
		}
	}

	// HULFTアップデートコマンド実行(変更時)
	private void updateCmd(FdiViewFileHulInfo newInfo, FdiViewTermHulInfo infoTerm) throws Exception {
		makeHulFile(newInfo, infoTerm);
		// The eGrpId is looked up again from the record's terminal, not taken from the caller.
		String eGrpId = getEGrpId(newInfo.getTermId());

		String cmd = updateCmd;
		String path  = (String)get("Path."+ eGrpId);
		if (path != null) {
            cmd = path +File.separator+updateCmd;
		}

		String commandLine = cmd + filename;
		String key = newInfo.getUnyoId();

		BatchControl batchControl = new BatchControl(timeout);
		int exitValue = batchControl.startBatch(commandLine);
		if (exitValue != 0) {
			TraceLog.println(TraceLog.FATAL, getPluginName() + " key=" + key
					+ " start batch failed. file name ="+commandLine, null);
			throw new Exception("start batch failed. "+"exitValue="+exitValue+" key="+key
						+" batch command="+commandLine);
		}

		TraceLog.println(TraceLog.INFORMATION, "FINISH update infoFILE.", this);
	}

	/**
	 * プラグインの削除処理を行います。
	 * @param newInfo FmFileMainteMsg
	 * @exception Exception	例外が発生した場合
	 * @see AbstractPlugin#delete(Object)
	 */
	@Override
	public void delete(Object newInfo) throws Exception {
		TraceLog.println(TraceLog.INFORMATION, "START delete infoFILE.", this);

		// Setting "delete.monitor.info" to "false" turns the whole delete into a no-op, before the
		// message is even checked.
		String deleteMI = (String)get("delete.monitor.info");
		if (deleteMI != null && "false".equals(deleteMI)) return;

		if (newInfo == null) {
			TraceLog.println(TraceLog.WARNER, "newInfo is null.", this);
			return;
		}

		vic.jft.message.FmFileMainteMsg msg = null;
		try {
			msg = (vic.jft.message.FmFileMainteMsg)newInfo;
		} catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER, "newInfo is not FmFileMainteMsg. newInfo="+newInfo.getClass().getName(), this);
			return;
		}

		FdiFileInfo workFILE = msg.getFileInfo();
		if (workFILE == null) {
			TraceLog.println(TraceLog.WARNER, "infoFILE is null.", this);
			return;
		}

		FdiViewFileHulInfo infoFILE = null;
		try {
			infoFILE = (FdiViewFileHulInfo)workFILE;
		} catch(Exception ex) {
			TraceLog.println(TraceLog.WARNER, "infoFILE(" + workFILE.getUnyoId() + ") is not hulft file hookup.", this);
			return;
		}

		FdiViewTermHulInfo infoTerm = selectTermInfo(workFILE.getTermId());

		// FmHulFileMainteMsg以外では端末の登録を確認
        if ((!(newInfo instanceof FmHulFileMainteMsg)) && (infoTerm == null)) {
        	TraceLog.println(TraceLog.INFORMATION, " term(" +workFILE.getTermId() + ") is not registed.", this);
        	return;
        } else {
        	if (newInfo instanceof FmHulFileMainteMsg) {
        		infoTerm = null;
        	}
        }

        String eGrpId = null;
        if (newInfo instanceof FmHulFileMainteMsg)
	        // FmHulFileMainteMsgのときはメッセージのeGrpIdを使用
	        eGrpId = ((FmHulFileMainteMsg)newInfo).getEGrpId();
        else if (eGrpId == null) {
	        // それ以外のケースは端末マスタからeGrpIDを取得
	        eGrpId = getEGrpId(infoFILE.getTermId());
        }

		// Deletion runs before group maintenance, so a failed command leaves the group data
		// untouched.
		deleteCmd(infoFILE, eGrpId);

		if (grpEnabled) { // 自動グループ保守あり
		    String grpId = infoFILE.getGrpId();
            this.hulftGrpMainte.mainteHulGrpInfo(grpId, eGrpId);
		}
	}

	// HULFTデリートコマンド実行
	private void deleteCmd(FdiViewFileHulInfo newInfo, String eGrpId) throws Exception {
		// isEmptyByFileIdPlusEGrpId decides whether every generation of this file ID can be
		// removed or only those that no other registration still uses; idChkFlg stays true only if
		// the lookup returns true.
		FdJFTFileHulView  view = null;
		boolean idChkFlg = true;
		try {
	    	view = new FdJFTFileHulView(conn);
	    	idChkFlg = view.isEmptyByFileIdPlusEGrpId(newInfo, eGrpId);
		} catch (Exception e) {
			// Lookup errors are rethrown; the finally block closes the view either way, and close
			// errors are ignored.
			throw e;
		} finally {
			try {
				if(null != view) {
					view.close();
				}
			} catch(Exception e) {;}
		}

        String cmd = deleteCmd;
        String path  = (String)get("Path."+ eGrpId);
        if (path != null) {
            cmd = path +File.separator+deleteCmd;
        }

        String commandSubStr = "";
        // No other registration shares this file ID and eGrpId, so every ID of this record is
        // deleted.
        if (idChkFlg) {
       		// isHFile selects the send ("-i snd") or receive ("-i rcv") form of the delete
       		// command.
       		if  (newInfo.isHFile()) {
       			commandSubStr = cmd +"-i snd -id ";
       		} else {
       			commandSubStr = cmd +"-i rcv -id ";
       		}
       		// コマンド配列作成
       		String[] commandLine = null;
       		if ("1".equals(newInfo.getCycMngKbn())) {
       			int max = newInfo.getCycNoMax(); // 世代の最大値
       			int min = newInfo.getCycNoMin(); // 世代の最小値
       			// The array holds one command per generation: min 2 and max 4 give length 3, for
       			// generations 2, 3 and 4.
       			commandLine = new String[max - min + 1]; // 世代の数
       			for (int i=min,j=0;i<=max;i++,j++) {
           			commandLine[j] = commandSubStr + newInfo.getFileId() + SupportHulCycleNo.convertCycNo2String(i);
       			}
       		} else {
       			commandLine = new String[1];
               	commandLine[0] = commandSubStr + newInfo.getFileId();
       		}

       		String key = newInfo.getUnyoId();

       		BatchControl	batchControl;
       		batchControl = new BatchControl(timeout);
			// One BatchControl runs the commands in order; the first exit value other than 0 or
			// 104 throws, and later generations are then not deleted.
			for (int i=0;i<commandLine.length;i++) {
	               int exitValue = batchControl.startBatch(commandLine[i]);
	               // Exit value 104 is logged as a warning that the data is already deleted, and
	               // the loop goes on to the next command.
	               if (exitValue == 104) {
	               		TraceLog.println(TraceLog.WARNER, getPluginName() + " key=" + key
	               			+ " this host data already deleted. file name ="+commandLine[i], this);
	               } else if (exitValue != 0) {
		              	TraceLog.println(TraceLog.FATAL, getPluginName() + " key=" + key
							+ " start batch failed. file name ="+commandLine[i], null);
						throw new Exception("start batch failed. "+"exitValue="+exitValue+" key="+key
										+" batch command="+commandLine[i]);
						}
			}

        } else {
	   		// 同じファイルIDの他の登録で使われていない世代のみ削除する
	   		if ("1".equals(newInfo.getCycMngKbn())) {
	   			int max = newInfo.getCycNoMax(); // 世代の最大値
	   			int min = newInfo.getCycNoMin(); // 世代の最小値
	   			// Holds the generation strings still to delete; each generation used by another
	   			// registration with the same file ID and eGrpId is removed from it.
	   			Vector delCycNoList = new Vector();
	   			for (int i=min;i<=max;i++)
	   				delCycNoList.add(SupportHulCycleNo.convertCycNo2String(i));
	   			try {
	                view = new FdJFTFileHulView(conn);
	                FdiViewFileHulInfo orgInfo = view.selectByHulFileIdPlusEGrpId(newInfo, eGrpId);
	                // Reads through the matching registrations with selectNext until none are
	                // left; for example, deleting 1..3 while another record uses 2..5 leaves only
	                // generation 1.
	                while (orgInfo != null) {
	                	if ("1".equals(orgInfo.getCycMngKbn())) {
	            			int orgmax = orgInfo.getCycNoMax(); // 世代の最大値
	            			int orgmin = orgInfo.getCycNoMin(); // 世代の最小値
	            			for (int i=orgmin;i<=orgmax;i++) {
	            				String orgcycno = SupportHulCycleNo.convertCycNo2String(i);
	            				if (delCycNoList.contains(orgcycno)){
	            					// 既存世代ならDelete対象外にする
	            					delCycNoList.remove(orgcycno);
	            				}
	            			}
	                	}
	                	// Once every generation is found to be in use, there is nothing left to
	                	// delete, so the scan stops early.
	                	if (delCycNoList.size() == 0) break;
	                	orgInfo = (FdiViewFileHulInfo)view.selectNext();
	                }
	            } catch (Exception e) {
	                throw e;
	            } finally {
	              if (view != null) try { view.close(); } catch (Exception ex) {}
	            }

	   			if (delCycNoList.size() != 0) {
	           		if  (newInfo.isHFile()) {
	           			commandSubStr = cmd +"-i snd -id ";
	           		} else {
	           			commandSubStr = cmd +"-i rcv -id ";
	           		}
	           		// Commands follow the order in which generations stay in the list, which is
	           		// ascending from min.
	           		String[] commandLine = new String[delCycNoList.size()];
	           		for (int i=0;i<delCycNoList.size();i++)
	           			commandLine[i] = commandSubStr + newInfo.getFileId() + delCycNoList.get(i);

	           		String key = newInfo.getUnyoId();

	           		BatchControl	batchControl;
	           		batchControl = new BatchControl(timeout);
					for (int i=0;i<commandLine.length;i++) {
		               int exitValue = batchControl.startBatch(commandLine[i]);
		               if (exitValue == 104) {
		               		TraceLog.println(TraceLog.WARNER, getPluginName() + " key=" + key
		               			+ " this host data already deleted. file name ="+commandLine[i], this);
		               } else if (exitValue != 0) {
				              	TraceLog.println(TraceLog.FATAL, getPluginName() + " key=" + key
									+ " start batch failed. file name ="+commandLine[i], null);
								throw new Exception("start batch failed. "+"exitValue="+exitValue+" key="+key
												+" batch command="+commandLine[i]);
							}
					}
	   			}
	   		}
        }

		TraceLog.println(TraceLog.INFORMATION, "FINISH delete infoFILE.", this);
	}

	// 自ホストeGroupId取得
	public String getEGrpId(String termId) {
		// A null or empty terminal ID returns null without a query; a terminal that is not found
		// also gives null.
		if (termId == null || termId.length() == 0) {
			return null;
		}
        String eGrpId = null;
        FdJFTTermHulView view = null;
        try {
        	view = new FdJFTTermHulView(conn);
        	FdiViewTermHulInfo infoTERM = (FdiViewTermHulInfo)view.selectByPk(termId);
        	if (infoTERM != null) {
        		eGrpId = infoTERM.getEGrpId();
        	}
        } catch (Exception e) {
        	TraceLog.println(TraceLog.WARNER, "SELECT TERMHULVIEW failed.", this, e);
        	throw new RuntimeException("SELECT TERMHULVIEW failed.", e);
        } finally {
        	if (view != null) try { view.close(); } catch (Exception ex) { }
        }
        return eGrpId;
	}

	// termIdから端末情報取得
	private FdiViewTermHulInfo selectTermInfo(String termId) {
		FdiViewTermHulInfo infoTERM = null;
		if (termId == null || termId.length() == 0) {
			return infoTERM;
		}
        FdJFTTermHulView view = null;
        try {
        	view = new FdJFTTermHulView(conn);
        	infoTERM = (FdiViewTermHulInfo)view.selectByPk(termId);
        } catch (Exception e) {
        	TraceLog.println(TraceLog.WARNER, "SELECT TERMHULVIEW failed.", this, e);
        	throw new RuntimeException("SELECT TERMHULVIEW failed.", e);
        } finally {
        	if (view != null) try { view.close(); } catch (Exception ex) { }
        }
        return infoTERM;
	}

	/**
	 * プラグインのコミット処理を行います。
	 * @exception Exception	例外が発生した場合
	 * @see AbstractPlugin#commit()
	 */
	@Override
	public void commit() throws Exception { }

	/**
	 * プラグインのロールバック処理を行います。
	 * @exception Exception	例外が発生した場合
	 * @see AbstractPlugin#rollback()
	 */
	@Override
	public void rollback() throws Exception { }

	// 送受信用ファイル作成
	private void makeHulFile(FdiViewFileHulInfo viewFILE, FdiViewTermHulInfo infoTERM) throws Exception {
		// The template properties supply values the records do not hold, such as CLEAR, OWNER,
		// GROUP, PERM, RCVTYPE, GENCTL and GENMNGNO.
		Properties property = new Properties();
		String propFileName;
		if (viewFILE.isHFile()) {
			propFileName = this.propSndFileName;
		} else {
			propFileName = this.propRcvFileName;
		}
		// The send or receive template is chosen by isHFile; a missing template file throws before
		// the output file is touched.
		FileInputStream in = new FileInputStream(propFileName);
		try {
			property.load(in);
		} finally {
			try { in.close(); } catch (Exception ex) { }
		}

		// FileWriter truncates any earlier contents, so each call leaves only this record's
		// definitions in the file.
		BufferedWriter bw = new BufferedWriter(new FileWriter(filename));
		String ls = System.getProperty("line.separator");	// 改行コード取得
		try {
           // The terminal section comes first, built by TermHulftHookup from the terminal record
           // and all of its extra rows.
           if (infoTERM != null) {
                FdJFTTermEtcTable termEtc = null;
                Vector<FdiTermEtcInfo> termEtcList = null;
                try {
                    termEtc = new FdJFTTermEtcTable(conn);
                    termEtcList = termEtc.selectAllByTermId(infoTERM.getTermId());
                } catch (Exception ex) {
                	throw ex;
                } finally {
                	if (termEtc != null) try { termEtc.close(); } catch (Exception ex) { }
                }

				// 端末情報編集
                TermHulftHookup termHulHookup = new TermHulftHookup();
                termHulHookup.setHulftVersion(this.hulftVersion);
                termHulHookup.editFile(bw, infoTERM, termEtcList);
            }

			// ファイル情報編集処理（最小世代から最大世代まで世代ごとに出力）
			int min = viewFILE.getCycNoMin(); // 世代の最小値
			int max = viewFILE.getCycNoMax(); // 世代の最大値
			// Writes one definition block per number from min to max, each ending with END; if min
			// is greater than max, no file block is written.
			for (int i=min;i<=max;i++) {
				StringBuffer sb = new StringBuffer();
				if (viewFILE.isHFile()) {
					// With CycMngKbn "1", the file ID and file name get the generation suffix, so
					// each block defines a separate generation.
					if ("1".equals(viewFILE.getCycMngKbn())) {
						sb.append("SNDFILE=").append(FSystemUtil.convEmp(viewFILE.getFileId())+SupportHulCycleNo.convertCycNo2String(i)).append(ls);
						sb.append("FILENAME=").append(FSystemUtil.convEmp(viewFILE.getFileName())+SupportHulCycleNo.convertCycNo2String(i)).append(ls);
					} else {
						sb.append("SNDFILE=").append(FSystemUtil.convEmp(viewFILE.getFileId())).append(ls);
						sb.append("FILENAME=").append(FSystemUtil.convEmp(viewFILE.getFileName())).append(ls);
					}
					sb.append("INTERVAL=").append(FSystemUtil.convEmp(viewFILE.getTransIntvalByString())).append(ls);
					sb.append("BLOCKLEN=").append(FSystemUtil.convEmp(viewFILE.getBlockLenByString())).append(ls);
					sb.append("BLOCKCNT=").append(FSystemUtil.convEmp(viewFILE.getBlockCntByString())).append(ls);
					sb.append("COMP=").append(FSystemUtil.convEmp(viewFILE.getComp())).append(ls);
					sb.append("COMPSIZE=").append(FSystemUtil.convEmp(viewFILE.getCompSizeByString())).append(ls);
					// DEFLATELEVEL is written only when the compression value equals the
					// COMP_DEFLATE constant and the HULFT version is unset or does not start with
					// "7".
					if ((hulftVersion == null || !hulftVersion.startsWith("7")) && (FdiFileHulInfo.getConstantValue("COMP_DEFLATE")).equals(viewFILE.getComp()))
						sb.append("DEFLATELEVEL=").append(FSystemUtil.convEmp(viewFILE.getDeflateLevel())).append(ls);
					sb.append("TRANSPRTY=").append(FSystemUtil.convEmp(viewFILE.getTransPrtyByString())).append(ls);
					sb.append("TRANSTYPE=").append(FSystemUtil.convEmp(viewFILE.getTransType())).append(ls);
					sb.append("CODESET=").append(FSystemUtil.convEmp(viewFILE.getCodeSet())).append(ls);
					sb.append("KJCHNGE=").append(FSystemUtil.convEmp(viewFILE.getKjChange())).append(ls);
					sb.append("SHIFTTRANSACT=").append(FSystemUtil.convEmp(viewFILE.getShiftTransact())).append(ls);
					// Template values are appended as they are, so a missing key writes the text
					// "null".
					sb.append("CLEAR=").append(property.getProperty("CLEAR")).append(ls);
					sb.append("PREJOBID=").append(FSystemUtil.convEmp(viewFILE.getPreJobId())).append(ls);
					sb.append("DBID=").append(FSystemUtil.convEmp(viewFILE.getDbId())).append(ls);
						// MAILID is written only when the system is not UNIX.
						if (!AOMOSType.isUNIX()) sb.append("MAILID=").append(FSystemUtil.convEmp(viewFILE.getMailId())).append(ls);
					sb.append("GRPID=").append(FSystemUtil.convEmp(viewFILE.getGrpId())).append(ls);
					sb.append("FMTID=").append(FSystemUtil.convEmp(viewFILE.getFmtId())).append(ls);
					sb.append("PASSWORD=").append(FSystemUtil.convEmp(viewFILE.getCryptPasswd())).append(ls);	// 暗号済のパスワード設定
					sb.append("COMMENT=").append(FSystemUtil.convEmp(viewFILE.getCommentStr())).append(ls);
				} else {
					if ("1".equals(viewFILE.getCycMngKbn())) {
						sb.append("RCVFILE=").append(FSystemUtil.convEmp(viewFILE.getFileId()) + SupportHulCycleNo.convertCycNo2String(i)).append(ls);
						sb.append("FILENAME=").append(FSystemUtil.convEmp(viewFILE.getFileName()) + SupportHulCycleNo.convertCycNo2String(i)).append(ls);
					} else {
						sb.append("RCVFILE=").append(FSystemUtil.convEmp(viewFILE.getFileId())).append(ls);
						sb.append("FILENAME=").append(FSystemUtil.convEmp(viewFILE.getFileName())).append(ls);
					}
					// Only on UNIX are OWNER, GROUP and PERM written, taken from the receive
					// template.
					if (AOMOSType.isUNIX()) {
						sb.append("OWNER=").append(property.getProperty("OWNER")).append(ls);	// オーナー、グループ、パーミッションはunixのみ出力
						sb.append("GROUP=").append(property.getProperty("GROUP")).append(ls);
						sb.append("PERM=").append(property.getProperty("PERM")).append(ls);
					}
					sb.append("CODESET=").append(FSystemUtil.convEmp(viewFILE.getCodeSet())).append(ls);
					sb.append("TRANSMODE=").append(FSystemUtil.convEmp(viewFILE.getTransMode())).append(ls);
					sb.append("ABNORMAL=").append(FSystemUtil.convEmp(viewFILE.getAbnormal())).append(ls);
					// On UNIX, an exchange value of "Y" replaces the template RCVTYPE with the
					// fixed value M.
					if (AOMOSType.isUNIX() && "Y".equals(viewFILE.getExchange())) {
						// unixの場合でexchange=Yの時は、RCVTYPE=Mを固定で出力する。
						sb.append("RCVTYPE=").append("M").append(ls);
					} else {
						sb.append("RCVTYPE=").append(property.getProperty("RCVTYPE")).append(ls);
					}
					sb.append("GENCTL=").append(property.getProperty("GENCTL")).append(ls);
					sb.append("GENMNGNO=").append(property.getProperty("GENMNGNO")).append(ls);
					sb.append("GRPID=").append(FSystemUtil.convEmp(viewFILE.getGrpId())).append(ls);
					sb.append("PASSWORD=").append(FSystemUtil.convEmp(viewFILE.getCryptPasswd())).append(ls);	// 暗号済のパスワード設定
					if (!AOMOSType.isUNIX()) sb.append("MAILID=").append(FSystemUtil.convEmp(viewFILE.getMailId())).append(ls);
					sb.append("JOBWAIT=").append(FSystemUtil.convEmp(viewFILE.getJobWait())).append(ls);
					sb.append("DATAVERIFY=").append(FSystemUtil.convEmp(viewFILE.getDataVerify())).append(ls);
					sb.append("COMMENT=").append(FSystemUtil.convEmp(viewFILE.getCommentStr())).append(ls);
				}
				sb.append("JOBID=").append(FSystemUtil.convEmp(viewFILE.getJobId())).append(ls);
				sb.append("EJOBID=").append(FSystemUtil.convEmp(viewFILE.getEJobId())).append(ls);
				// END is followed by "\n" rather than the system line separator used by the other
				// lines.
				sb.append("END\n");
				bw.write(sb.toString());
				// Each block is flushed as it is written; the finally block closes the writer even
				// when building a block throws.
				bw.flush();
			}
		} finally {
			try {bw.close(); }catch (Exception ex) { }
		}
	}
}
