/*
 * Reads and writes JFTXSKYEXE rows as FdiSkyExeInfo objects through named statements run by
 * FdJFTBasicTable helpers. Updates and deletes use optimistic locking: the caller's copy must
 * carry the same update counter as the row fetched by selectByPk4Update. If the counters differ, a
 * CounterCheckException is thrown wrapped in a JFTTableException.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiSkyExeInfo;
import vic.jplan.db.DBConnection;

public class FdJFTXSkyExeTable extends FdJFTBasicTable {
	
	public FdJFTXSkyExeTable(DBConnection dbConn) throws vic.jplan.db.DBException {
		super(dbConn, "JFTXSKYEXE", "vic.jft.db.info.FdiSkyExeInfo");
	}

	public FdiSkyExeInfo select() throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiSkyExeInfo)getRec("select",data);
	}

	public FdiSkyExeInfo selectNext() throws JFTTableException {
		return (FdiSkyExeInfo)getRecNext();
	}

	public FdiSkyExeInfo selectByPk(String exeId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("EXEID",exeId);
		return (FdiSkyExeInfo)getRec("selectByPk",data);
	}

	public FdiSkyExeInfo selectByPk4Update(String exeId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("EXEID",exeId);
		return (FdiSkyExeInfo)getRec("selectByPk4Update",data);
	}

	public int insert(FdiSkyExeInfo info) throws JFTTableException {
		HashMap data = new HashMap();
		// A new row gets its creation and last-update times from getSysDate and starts with an
		// update counter of 1.
		data.put("NEWYMDHM",getSysDate());
		data.put("LSTYMDHM",getSysDate());
		data.put("UPDCNT",Integer.valueOf("1"));
		data.put("EXEID", info.getExeId());
		data.put("EXENM", info.getExeNm());
		data.put("EXESNM", info.getExeSNm());
		data.put("SCRIPTID", info.getScriptId());
		data.put("TARGETID", info.getTargetId());
		return(addRec("insert", data));
	}

	public void updateByPk4MM(FdiSkyExeInfo info) throws JFTTableException {
		// The stored row is fetched first so its counter can be compared. A missing row is an
		// error, not a no-op.
		FdiSkyExeInfo orgInfo = selectByPk4Update(info.getExeId());
		if ( orgInfo == null ) {
			throw new JFTTableException("NO OBJECT IS RETURNED." , this);
		}
		updateByPk4MM(info,orgInfo);
	}

	public void updateByPk4MM(FdiSkyExeInfo info,FdiSkyExeInfo orgInfo) throws JFTTableException {
		int updCnt = info.getUpdCnt();
		if ( updCnt != orgInfo.getUpdCnt() ) {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR.") , "UPDATED BY ANOTHER OPERATOR." , this);
		}
		// The counter stays below nine digits: 99999999 plus one gives 100000000, which is reset
		// to 1.
		updCnt++;
		if ( updCnt == 100000000 ) {
			updCnt = 1;
		}
		// info is changed in place before the write, so after a failed write it already holds the
		// new time and counter.
		info.setLstYmdhm(getSysDate());
		info.setUpdCnt(updCnt);
		HashMap data = new HashMap();
		data.put("SNEWYMDHM",info.getNewYmdhm());
		data.put("SLSTYMDHM",info.getLstYmdhm());
		data.put("SUPDCNT",info.getUpdCnt());
		data.put("SEXEID", info.getExeId());
		data.put("SEXENM", info.getExeNm());
		data.put("SEXESNM", info.getExeSNm());
		data.put("SSCRIPTID", info.getScriptId());
		data.put("STARGETID", info.getTargetId());
		// The WHERE key comes from the stored row, while the S-prefixed entries are the new column
		// values.
		data.put("WEXEID", orgInfo.getExeId());
		setRec("updateByPk4MM",data);
	}

	public void deleteByPk4MM(FdiSkyExeInfo info) throws JFTTableException {
		FdiSkyExeInfo orgInfo = selectByPk4Update(info.getExeId());
		if ( orgInfo == null ) {
			throw new JFTTableException("NO OBJECT IS RETURNED." , this);
		}
		deleteByPk4MM(info,orgInfo);
	}

	/**
	 * Deletes check the counter the same way as updates but do not change it.
	 */
	public void deleteByPk4MM(FdiSkyExeInfo info,FdiSkyExeInfo orgInfo) throws JFTTableException {
		int updCnt = info.getUpdCnt();
		if ( updCnt != orgInfo.getUpdCnt() ) {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR.") , "UPDATED BY ANOTHER OPERATOR." , this);
		}
		HashMap data = new HashMap();
		data.put("EXEID",info.getExeId());
		removeRec("deleteByPk4MM",data);
	}

	/**
	 * Runs the same selectByPk statement as selectByPk.
	 */
	public FdiSkyExeInfo selectForSkyRegister(String exeId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("EXEID",exeId);
		return (FdiSkyExeInfo)getRec("selectByPk",data);
	}
}
