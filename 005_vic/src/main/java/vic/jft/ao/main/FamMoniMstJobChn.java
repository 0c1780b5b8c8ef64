/*
 * Maintains job chain definitions held in the JOBCHN table together with their parameter rows in
 * JOBPRM, reading each request from the monitor message and writing lists, result flag and error
 * codes back into it. Every public operation takes the message from getMoniMsg, runs its table
 * calls inside a while(true) loop that ends on success or on a business error, and returns the
 * message through setMoniMsg. Write operations open a transaction with begin and finish with
 * commit while the message result is still true, otherwise rollback. Deletion also consults
 * JOBCHNMNG and SMJOBCHN, and leaves a chain in place while either still has rows for it.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTJobChnMngTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobPrmTable;
import vic.jft.db.FdJFTSmJobChnMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.message.FmJobChnMainteMsg;
import vic.jft.message.FmJobListMsg;
import vic.jft.monitor.info.FMonitorJobRequestInfo;
import vic.jft.ao.FaAOBase;

/**
 * ジョブチェーン情報の検索・登録・更新・削除を行うＡＯクラスです。 
 */
public class FamMoniMstJobChn extends FamMoniMainBase{

	/**
	 * Assigned once in aoMainInit and shared by every operation of this instance.
	 */
	private FdJFTJobChnTable tableJOBCHN;
	private FdJFTJobPrmTable tableJOBPRM;
	private FdJFTJobChnMngTable tableJOBCHNMNG;
	private FdJFTSmJobChnMngTable tableSMJOBCHN;
	
	/**
	 * 親クラスのコンストラクタを呼び出し、初期化処理を行います。
	 */
	public FamMoniMstJobChn(FaMoniMstAo ao){
		super(ao);
		aoMainInit();
	}
	
	private void aoMainInit(){
		// JOBCHN | JOBPRM | JOBCHNMNG | SMJOBCHN
		setTableMask(FaAOBase.DB_JOBCHN | FaAOBase.DB_JOBPRM | FaAOBase.DB_JOBCHNMNG | FaAOBase.DB_SMJOBCHN);
		// Runs after setTableMask so createTable sees the four table bits; the getTable results
		// below are cast to their concrete table types.
		createTable();
		tableJOBCHN = (FdJFTJobChnTable) getTable(FaAOBase.DB_JOBCHN);
		tableJOBPRM = (FdJFTJobPrmTable) getTable(FaAOBase.DB_JOBPRM);
		tableJOBCHNMNG = (FdJFTJobChnMngTable) getTable(FaAOBase.DB_JOBCHNMNG);
		tableSMJOBCHN = (FdJFTSmJobChnMngTable) getTable(FaAOBase.DB_SMJOBCHN);
	}
	
	/**
	 * 検索処理。JOBCHNIDをキーに検索します。
	 */
	public void selectRecord(){
		FmJobChnMainteMsg msg = (FmJobChnMainteMsg) getMoniMsg();
		// Used only as the key text in log messages.
		String key = KEY_JOBCHNID + msg.getJobChnId();
		String jobChnId = msg.getJobChnId();		
		Vector chnInfo=new Vector();
		Vector prmInfo=new Vector();

		while (true) {
			try {
				chnInfo = tableJOBCHN.selectByJobChnId(jobChnId);
				prmInfo = tableJOBPRM.selectByJobChnId(jobChnId);
				// A null chain result means the id is unknown and is reported as JFTUX003W with
				// result false; the parameter result is not checked and is only stored when the
				// chain exists.
				if (chnInfo == null) {
					writeMDLog("JFTUX003W", key, (Exception) null);
					msg.setError("ERR_JFTUX003W");
					msg.setResult(false);
				} else {
					msg.setJobChnList(chnInfo);
					msg.setJobPrmList(prmInfo);
				}
				break;
			} catch (JFTTableException je) {
				writeMULog("JFTUX001E", key, je);
				// If destroyAO returns, the loop runs both selects again.
				destroyAO(je);
			}
		}
		setMoniMsg(msg);
	}
	
	/**
	 * 追加処理。JOBCHN,JOBPRMテーブルに指定のレコードを追加します。
	 */
	public void insertRecord(){
		FmJobChnMainteMsg msg = (FmJobChnMainteMsg) getMoniMsg();
		Vector chnList = msg.getJobChnList();
		Vector prmList = msg.getJobPrmList();
		String key = null;
		begin();

		while (true){
			try {
				// With a null or empty chain list nothing is inserted and the parameter list is
				// not touched, so the result flag stays as received.
				if((chnList != null) && (chnList.size() != 0))	{
					for (int i = 0; i < chnList.size(); i++) {
						FdiJobChnInfo cInfo = (FdiJobChnInfo)chnList.elementAt(i);
						key = KEY_JOBCHNID + cInfo.getJobChnId();
						int cRtn = tableJOBCHN.insert(cInfo);
						// A return of 0 from insert counts as a failed insert; result false later
						// makes the whole transaction roll back.
						if (cRtn == 0) {
							writeMULog("JFTUX011W",key,tableJOBCHN);
							msg.setResult(false);
							msg.setError("ERR_JFTUX011W");
							break;
						}
					}
					for (int i = 0; i < prmList.size(); i++) {
						FdiJobPrmInfo pInfo = (FdiJobPrmInfo)prmList.elementAt(i);
						key = KEY_JOBCHNID + pInfo.getJobChnId();
						int pRtn = tableJOBPRM.insert(pInfo);
						if (pRtn == 0) {
							writeMULog("JFTUX011W",key,tableJOBPRM);
							msg.setResult(false);
							msg.setError("ERR_JFTUX011W");
							break;
						}
					}
				}
				break;
			}catch (JFTTableException je) {
				writeMULog("JFTUX001E", key, je);
				rollback();
				destroyAO(je);
			}
		}

		// Commit or rollback is chosen only from the result flag, so one failed insert undoes
		// every row written in this call.
		if (msg.getResult()) {
			commit();
		} else {
			rollback();
		}
		setMoniMsg(msg);
	}

	/**
	 * 更新処理。JOBCHN,JOBPRMテーブルの指定のレコードを削除し、再登録します。
	 * 指定のレコードが未存在の場合はエラーを設定します。
	 */
	public void updateRecord(){
		FmJobChnMainteMsg msg = (FmJobChnMainteMsg) getMoniMsg();
		String jobChnId = msg.getJobChnId();
		Vector chnList = msg.getJobChnList();	
		Vector prmList = msg.getJobPrmList();
		String key = null;
		begin();

		while (true){
			try {
				// Reads the current chain rows first; the update count of the first row is later
				// handed to insert so the new rows carry it.
				Vector orgInfo = tableJOBCHN.selectByJobChnId4Update(jobChnId);
				if (orgInfo == null) {
					// key is still null at this point, so the log entry carries no chain id.
					writeMULog("JFTUX003W", key, tableJOBCHN);
					msg.setResult(false);
					msg.setError("ERR_JFTUX003W");
				} else {
					FdiJobChnInfo cnt = (FdiJobChnInfo)orgInfo.elementAt(0);
					int updCnt = cnt.getUpdCnt();
					// The update is done as delete then re-insert of both chain and parameter
					// rows; the JOBPRM select result is not used.
					tableJOBCHN.deleteByJobChnId(jobChnId);
					tableJOBPRM.selectByJobChnId4Update(jobChnId);
					tableJOBPRM.deleteByJobChnId(jobChnId);
					if((chnList != null)&&(chnList.size() != 0)){
						for (int i = 0; i < chnList.size(); i++) {
							FdiJobChnInfo cInfo = (FdiJobChnInfo)chnList.elementAt(i);
							key = KEY_JOBCHNID + cInfo.getJobChnId();
							int cRtn = tableJOBCHN.insert(cInfo, updCnt);
							if(cRtn == 0){
								writeMULog("JFTUX011W",key,tableJOBCHN);
								msg.setResult(false);
								msg.setError("ERR_JFTUX011W");
								break;
							}
						}
						for( int i = 0 ; i < prmList.size(); i++) {
							FdiJobPrmInfo pInfo = (FdiJobPrmInfo)prmList.elementAt(i);
							key = KEY_JOBCHNID + pInfo.getJobChnId();
							int pRtn = tableJOBPRM.insert(pInfo);
							if (pRtn == 0){
								writeMULog("JFTUX011W", key, tableJOBPRM);
								msg.setResult(false);
								msg.setError("ERR_JFTUX011W");
								break;
							}
						}
					}
				}
				break;
			} catch (JFTTableException je ) {
				// A CounterCheckException detail is reported as JFTUX006W and ends the loop
				// without destroyAO; any other table error rolls back and retries after destroyAO.
				if (je.getDetail() instanceof CounterCheckException) {
					writeMULog("JFTUX006W", key, je);
					msg.setResult(false);
					msg.setError("ERR_JFTUX006W");
					break;
				} else {
					writeMULog("JFTUX001E", key, je);
					rollback();
					destroyAO(je);
				}
			}
		}

		if (msg.getResult()) {
			commit();
		} else {
			rollback();
		}
		setMoniMsg(msg);
	}
	
	/**
	 * 削除処理。JOBCHN,JOBPRMテーブルの指定のレコードを削除します。
	 */
	public void deleteRecord() {
		FmJobChnMainteMsg msg = (FmJobChnMainteMsg) getMoniMsg();
		String jobChnId = msg.getJobChnId();
		Vector chnList = msg.getJobChnList();
		String key = null;

		while (true) {
			// begin is inside the loop, so each retry opens the transaction again.
			begin();
			try {	
				key = KEY_JOBCHNID + jobChnId;
				// A chain still having rows in JOBCHNMNG, or else in SMJOBCHN, is refused with
				// JFTUX009W and nothing is deleted.
				if(!(tableJOBCHNMNG.isEmptyByJobChnId(jobChnId))){
					writeMULog("JFTUX009W",key,tableJOBCHNMNG);
					msg.setResult(false);
					msg.setError("ERR_JFTUX009W");
				} else if(!(tableSMJOBCHN.isEmptyByJobChnId(jobChnId))){
					writeMULog("JFTUX009W",key,tableSMJOBCHN);
					msg.setResult(false);
					msg.setError("ERR_JFTUX009W");
				} else {
					Vector orgInfo =  tableJOBCHN.selectByJobChnId4Update(jobChnId);
					if(orgInfo == null) {
						writeMULog("JFTUX003W",key,tableJOBCHN);
						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");
					} else {
						FdiJobChnInfo orgCnt = (FdiJobChnInfo)orgInfo.elementAt(0);
						int updCnt = orgCnt.getUpdCnt();
						// The row to delete comes from the first entry of the message's chain
						// list, so that list must hold at least one element; its id, not jobChnId,
						// drives the JOBPRM delete.
						FdiJobChnInfo chnInfo = (FdiJobChnInfo)chnList.elementAt(0);
						tableJOBCHN.deleteByJobChnId(chnInfo,updCnt);
						tableJOBPRM.deleteByJobChnId(chnInfo.getJobChnId());
					}
				}
				break;
			} catch (JFTTableException je) {
				// A counter mismatch maps to JFTUX007W here, the delete counterpart of JFTUX006W
				// in updateRecord.
				if (je.getDetail() instanceof CounterCheckException)
				{
					writeMULog("JFTUX007W", key, je);
					msg.setResult(false);
					msg.setError("ERR_JFTUX007W");
					break;
				} else {
					writeMULog("JFTUX001E", key, je);
					rollback();
					destroyAO(je);
				}
			}
		}
		if (msg.getResult()) {
			commit();
		} else {
			rollback();
		}
		setMoniMsg(msg);
	}

	/**
	 * 一覧情報の取得を行います。
	 */
	
	public void selectList(){
		FmJobListMsg msg = (FmJobListMsg) getMoniMsg();
		FMonitorJobRequestInfo reqInfo = msg.getMonitorJobRequestInfo();
		String jobChnId = reqInfo.getJobChnId();
		// Upper bound on rows collected into the returned list.
		int limit = reqInfo.getLimit();
		String key = KEY_JOBCHNID + jobChnId;
		Vector jobChnList = new Vector();

		while (true) {
			try {
				FdiJobChnInfo chnInfo = tableJOBCHN.selectDistinctJobChnId(jobChnId);
				if (chnInfo != null){
					int i = 0;
					while (chnInfo != null) {
						// With limit 2 and three matching rows, i=0 and i=1 add rows, i=2 sets
						// RST_DATA_OVER and stops, and the two rows are still returned; a limit of
						// 0 returns an empty list with that code.
						if(i >= limit) {
							msg.setError("RST_DATA_OVER");
							break;
						}
						jobChnList.addElement(chnInfo);
						// Continues the cursor opened by selectDistinctJobChnId; null ends the
						// list.
						chnInfo = tableJOBCHN.selectNext();
						i++;
					}
					msg.setMonitorJobInfo(jobChnList);					
					break;
				} else {
					// No match is only informational: result is not set to false.
					writeMDLog("JFTUX003I", key, tableJOBCHN);
					msg.setError("RST_JFTUX003I");
					setMoniMsg(msg);
					break;
				}
			}catch (JFTTableException je){
				writeMULog("JFTUX001E",key, je);
				destroyAO(je);
			}
		}
		setMoniMsg(msg);
	}


}
