/*
 * Maintains NAME table entries identified by name kind and id, with list, insert, update and
 * delete driven by the monitor message. For kind "1", insert first looks up a BUSINESS row by the
 * entry's GmId and uses the shared fileInfo object as criteria against the FILE table, refusing
 * the insert when conflicting file rows exist; delete for kind "1" is refused while RESULT still
 * has rows for the id. Update and delete read the stored row first and pass both versions to the
 * table, where a CounterCheckException becomes JFTUX006W or JFTUX007W. Writes commit only while
 * the message result stays true.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.message.FmNameListMsg;
import vic.jft.message.FmNameMainteMsg;
import vic.jft.ao.FaAOBase;

/**
 * 運用管理情報の登録・更新・削除を行うＡＯクラスです。 
 */
public class FamMoniMstName extends FamMoniMainBase{

	private FdJFTBusinessTable tableBUSINESS;
	private FdJFTFileTable tableFILE;
	private FdJFTNameTable tableNAME;
	private FdJFTResultTable tableRESULT;
	/**
	 * Criteria object taken from the base class and reused across insert calls; fields set by one
	 * call stay on it for later calls.
	 */
	private FdiFileInfo fileInfo;
	
	/**
	 * 親クラスのコンストラクタを呼び出し、初期化処理を行います。
	 */
	public FamMoniMstName(FaMoniMstAo ao){
		super(ao);
		aoMainInit();
	}
	
	/**
	 * 初期化処理。使用するテーブルを作成し、取得します。
	 */
	private void aoMainInit(){
		// BUSINESS | FILE | NAME | RESULT
		setTableMask(FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME | FaAOBase.DB_RESULT);
		createTable();
		tableBUSINESS = (FdJFTBusinessTable) getTable(FaAOBase.DB_BUSINESS);
		tableFILE = (FdJFTFileTable) getTable(FaAOBase.DB_FILE);
		tableNAME = (FdJFTNameTable) getTable(FaAOBase.DB_NAME);
		tableRESULT = (FdJFTResultTable)getTable(FaAOBase.DB_RESULT);
		fileInfo = (FdiFileInfo)getInfo(FaAOBase.DB_FILE);
	}
	
	public void selectList(){
		FmNameListMsg msg = (FmNameListMsg) getMoniMsg();
		String key = KEY_NAMEKBN + msg.getNameKbn();
		while(true) {
			try {
				Vector nameList = tableNAME.selectAllByNameKbn(msg.getNameKbn());
				// A null list is reported as RST_JFTUX003I without setting result false.
				if(nameList == null) {
					writeMDLog("JFTUX003I",key,tableNAME);
					msg.setError("RST_JFTUX003I");
				} else {
					msg.setNameInfo(nameList);
				}
				break;
			} catch(JFTTableException je) {
				writeMULog("JFTUX001E",key, je);
				destroyAO(je);
			}
		}
		setMoniMsg(msg);
	}
	
	public void insertRecord(){
		FmNameMainteMsg msg = (FmNameMainteMsg) getMoniMsg();
		FdiNameInfo newInfo = msg.getNameInfo();
		String key = KEY_NAMEKBN + newInfo.getNameKbn() + 
			" ID=" + newInfo.getId();
		begin();

		while (true) {
			try {
				// Only kind "1" entries get the BUSINESS and FILE checks; a missing BUSINESS row
				// skips them and the insert proceeds.
				if (newInfo.getNameKbn().equals("1")) {
					FdiBusinessInfo busiInfo = 
						tableBUSINESS.selectByPk(newInfo.getGmId());
					if (busiInfo != null) {
						fileInfo.setUnyoId(newInfo.getId());
						fileInfo.setShFlKbn(busiInfo.getShGmKbn());
						// Existing FILE rows for this id and kind block the insert with JFTUX012W.
						if (!tableFILE.isEmptyByUnyoIdPlus(fileInfo)) {
							writeMULog("JFTUX012W", key, tableFILE);
							msg.setResult(false);
							msg.setError("ERR_JFTUX012W");
							// Leaving the loop here skips the NAME insert, and result false then
							// forces rollback.
							break;
						}
						// The record length check applies only when the business row needs it and
						// is not header, variable access or binary.
						if (busiInfo.isSimeNeeded() &&
							!busiInfo.isHeader() && 
							!busiInfo.isVarAccess() && 
							!busiInfo.isBin()){
							fileInfo.setFxVrKbn(busiInfo.getFxVrKbn());
							fileInfo.setRecLen(busiInfo.getRecLenByString());
							if (!tableFILE.isEmptyByFxVrKbnPlus(fileInfo)) {
								writeMULog("JFTUX016W", key, tableFILE);
								msg.setResult(false);
								msg.setError("ERR_JFTUX016W");
								break;
							}
						}
					}
				}
				// makeInsertInfo returns its argument unchanged.
				newInfo = makeInsertInfo(newInfo);
				if (tableNAME.insert(newInfo) == 0) {
					writeMULog("JFTUX011W", key, tableNAME);
					msg.setResult(false);
					msg.setError("ERR_JFTUX011W");
				}
				break;
			} catch (JFTTableException je) {
				writeMULog("JFTUX001E", key, je);
				rollback();
				destroyAO(je);
			}
		}
		if (msg.getResult()) {
			commit();
		} else {
			rollback();
		}
		setMoniMsg(msg);
	}
	
	public void updateRecord(){
		FmNameMainteMsg msg = (FmNameMainteMsg) getMoniMsg();
		FdiNameInfo newInfo = msg.getNameInfo();
		String key = KEY_NAMEKBN + newInfo.getNameKbn() + 
			" ID=" + newInfo.getId();
		begin();

		while (true) {
			try {
				FdiNameInfo orgInfo = tableNAME.selectByPk4Update(
					newInfo.getNameKbn(),newInfo.getId());
				if (orgInfo == null) {
					writeMULog("JFTUX003W", key, tableNAME);
					msg.setResult(false);
					msg.setError("ERR_JFTUX003W");
				} else {
					// The stored row supplies NewYmdhm and GmId, so an update never changes them
					// whatever the message holds.
					newInfo = makeUpdateInfo(newInfo,orgInfo);
					tableNAME.updateByPk4MM(newInfo,orgInfo);
				}
				break;
			} catch (JFTTableException je) {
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
	
	public void deleteRecord(){
		FmNameMainteMsg msg = (FmNameMainteMsg) getMoniMsg();
		FdiNameInfo newInfo = msg.getNameInfo();
		String key = KEY_NAMEKBN + newInfo.getNameKbn() + 
			" ID=" + newInfo.getId();
		begin();

		while (true) {
			try {
				FdiNameInfo orgInfo = tableNAME.selectByPk4Update(
					newInfo.getNameKbn(),newInfo.getId());
				if (orgInfo == null) {
					writeMULog("JFTUX003W", key, tableNAME);
					msg.setResult(false);
					msg.setError("ERR_JFTUX003W");
				} else {
					// Kind "1" entries are kept while RESULT has rows for the id, reported as
					// JFTUX009W; other kinds are deleted without that check.
					if(newInfo.getNameKbn().equals("1")) {
						if(!tableRESULT.isEmptyByUnyoIdPlus
								(newInfo.getId())){
							writeMULog("JFTUX009W", key, tableRESULT);
							msg.setResult(false);
							msg.setError("ERR_JFTUX009W");
						} else {
							tableNAME.deleteByPk4MM(newInfo,orgInfo);
						}
					} else {
						tableNAME.deleteByPk4MM(newInfo,orgInfo);
					}
				}
				break;
			} catch (JFTTableException je) {
				if (je.getDetail() instanceof CounterCheckException) {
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
	
	private FdiNameInfo makeInsertInfo(FdiNameInfo newInfo) {
		return newInfo;
	}
	/**
	 * Copies the two fields from orgInfo into newInfo in place and returns the same object.
	 */
	private FdiNameInfo makeUpdateInfo(FdiNameInfo newInfo,
		FdiNameInfo orgInfo) {
		newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
		newInfo.setGmId(orgInfo.getGmId());
		return newInfo;
	}
	
}
