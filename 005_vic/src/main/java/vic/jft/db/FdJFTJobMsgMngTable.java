package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiJobMsgMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * This class is data access module of table named 'JFTJOBMSGMNG'.
 */
public class FdJFTJobMsgMngTable extends FdJFTBasicTable {
	/**
	 * Constructor.
	 * @param	dbConn	JDBC Driver Wrapper.
	 */
	public FdJFTJobMsgMngTable(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTJOBMSGMNG", "vic.jft.db.info.FdiJobMsgMngInfo");
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobMsgMngInfo' class.
	 * @param	seqno		SEQNO
	 * @param	chnId		JOBCHNID
	 * @return	Target record. One record is mapped to the object of FdiJobMsgMngInfo.
	 */
	public FdiJobMsgMngInfo selectByPk(int seqno, String chnId) throws JFTTableException {
		HashMap data = new HashMap<>();
		// The int is passed as text, for example 42 becomes "42".
		data.put("SEQNO", String.valueOf(seqno));
		data.put("JOBCHNID", chnId);
		return (FdiJobMsgMngInfo) getRec("selectByPk", data);
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobMsgMngInfo' class.
	 * @param	seqno		SEQNO
	 * @param	chnId		JOBCHNID
	 * @return	Target record. One record is mapped to the object of FdiJobMsgMngInfo.
	 */
	public FdiJobMsgMngInfo selectByPk4Update(int seqno, String chnId) throws JFTTableException {
		HashMap data = new HashMap<>();
		data.put("SEQNO", String.valueOf(seqno));
		data.put("JOBCHNID", chnId);
		return (FdiJobMsgMngInfo) getRec("selectByPk4Update", data);
	}
	/**
	 * This method returns not a array but one record.<BR>
	 * One record is mapped to a object of 'FdiJobMsgMngInfo' class.
	 * @param	fileKeyInfo	File管理情報Key.
	 * @return	Target record. One record is mapped to the object of FdiJobMsgMngInfo,
	 * 			or null if fileKeyInfo is null.
	 */
	public FdiJobMsgMngInfo selectByFileMngKey(FdiFileKeyInfo fileKeyInfo) throws JFTTableException {
		// A null key returns null without querying, which is the same result as no match.
		if (fileKeyInfo == null) return null;
		HashMap data = new HashMap<>();
		data.put("TERMID", fileKeyInfo.getTermId());
		data.put("UNYOID", fileKeyInfo.getUnyoId());
		data.put("REGYMD", fileKeyInfo.getRegYmd());
		data.put("LOADNO", fileKeyInfo.getLoadNoByString());
		return (FdiJobMsgMngInfo) getRec("selectByFileMngKey", data);
	}

	/**
	 * This method is invoked when want to call, one after another,
	 * the array of the records which are already got by a select sentence.
	 * @return	One record is mapped to the object of FdiJobMsgMngInfo.
	 */
	public FdiJobMsgMngInfo selectNext() throws JFTTableException {
		// This class has no select(), so this continues a query started by one of the select
		// methods above on this instance.
		return (FdiJobMsgMngInfo) getRecNext();
	}

	/**
	 * This method inserts a object into one record of relevant table.
	 * @param	obj	Object to be inserted.
	 */
	public int insert(FdiJobMsgMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap<>();
		// ************************************************
		// It parses the object, and creates data to be
		// passed to table class.
		// ************************************************
		data.put("SEQNO", obj.getSeqNoByString());
		data.put("JOBCHNID", obj.getJobChnId());
		data.put("JOBNO", obj.getJobNoByString());
		data.put("MSGPATH", obj.getMsgPath());
		data.put("GMID", obj.getGmId());
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNoByString());
		data.put("SSTRYMDHMSM", obj.getSStrYmdhmsm());
		return addRec("insert", data);
	}

	/**
	 * This method deletes a object to one record of relevant table.
	 * @param	obj	A Object to be deleted.
	 */
	public void deleteByPk(FdiJobMsgMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap<>();
		// Only SEQNO and JOBCHNID identify the row, and there is no counter check.
		data.put("SEQNO", obj.getSeqNoByString());
		data.put("JOBCHNID", obj.getJobChnId());
		removeRec("deleteByPk", data);
	}
}
