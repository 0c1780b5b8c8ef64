/*
 * Records one arrival row per import in the SARRIVAL table and steps through selected arrival rows
 * for deletion. importData copies the import properties into the shared dbInfo, adds the count
 * stored earlier by setRecCnt and status "00", and fails if no row is inserted.
 * selectNextRemoveData returns the row it holds and loads the next one in its place, and
 * removeData deletes each returned row by its key and status.
 */
package vic.jft.dbhandler.extend;

import vic.jft.db.FdJFTSArrivalTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiSArrivalInfo;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jft.dbhandler.FdhDBTable;
import vic.jft.dbhandler.FdhFileInfo;
import vic.jft.dbhandler.FdhImportProperties;
import vic.jft.dbhandler.FdhImporter;
import vic.jft.dbhandler.JFTDBHandlerException;
import vic.jft.file.JftFileException;
import vic.jplan.db.DBConnection;

/**
 * An instance of class per data type.
 * Control an insert of the SARRIVAL table.
 */
public class FdhExSArrivalImporter extends FdhExAbstractPorter implements FdhImporter
{
	/**
	 * Stays 0 until setRecCnt is called; importData stores it as the row's DRecCnt.
	 */
	private int recCnt = 0;

	public FdhDBInfo createDBInfo(){ return new FdiSArrivalInfo(); }

	public FdhDBTable createDBTable(DBConnection conn)
		throws JFTTableException
	{
		try{
			return new FdJFTSArrivalTable(conn);
		}
		catch(Exception ex){
			throw new JFTTableException(ex,ex.getMessage());
		}
	}

	public FdhFileInfo createFileInfo() throws JftFileException{ return null; }

	/**
	 * Set the record count.
	 * @param recCnt record count
	 */
	protected void setRecCnt(int recCnt){ this.recCnt = recCnt; }

	/**
	 * Insert the arrival information into the SARRIVAL table.
	 * @param record import data
	 * @param properties user's parameters
	 * @exception JFTTableException
	 * @exception JftFileException
	 * @exception JFTDBHandlerException
	 */
	public void importData(byte[] record,Object properties)
		throws JFTTableException,JftFileException,JFTDBHandlerException
	{
		// The record argument is not read; every column comes from the properties and recCnt.
		FdiSArrivalInfo info = (FdiSArrivalInfo)dbInfo;
		FdhImportProperties prop = (FdhImportProperties)properties;
		String dbKey = prop.getDBKey();
		info.setFlTyp(prop.getFlTyp());
		info.setFlId(prop.getFlId());
		info.setPhsFullNm(prop.getPhsFullNm());
		info.setImpYmdhm(prop.getImpYmdhm());
		info.setExeYmd(prop.getExeYmd());
		info.setExeNo(prop.getExeNo());
		info.setUsrInfo(prop.getUsrInfo());
		info.setTermId(prop.getTermId());
		info.setSmJYmdhm(prop.getSmJYmdhm());
		info.setImpKey(dbKey);
		info.setDRecCnt(recCnt);
		info.setSts("00");
		if(((FdJFTSArrivalTable)dbTable).insert(info) < 1){
			throw new JFTTableException("Insert failed. ImpKey="+dbKey);
		}
	}

	/**
	 * @exception JFTTableException
	 */
	public FdhDBInfo selectNextRemoveData()
		throws JFTTableException
	{
		// The held row is returned while the next one is fetched into dbInfo; once selectNext
		// yields null, the following call rebuilds dbInfo with createDBInfo, so importData has an
		// object again, and returns null to end the caller's loop.
		FdhDBInfo info = dbInfo;
		if(info == null){
			dbInfo = createDBInfo();
			return null;
		}
		dbInfo = ((FdJFTSArrivalTable)dbTable).selectNext();
		return info;
	}

	/**
	 * Delete information of the SARRIVAL table.
	 * @param info
	 * @exception JFTTableException
	 */
	public void removeData(Object info)
		throws JFTTableException
	{
		FdiSArrivalInfo dInfo = (FdiSArrivalInfo)info;
		StringBuffer where = new StringBuffer();
		where.append("IMPKEY='");
		where.append(quoteLiteral(dInfo.getImpKey()));
		where.append("' and STS='");
		where.append(quoteLiteral(dInfo.getSts()));
		where.append("'");
		// Zero deleted rows is an error here, since the row was just selected.
		if(dbTable.delete(where) < 1){
			throw new JFTTableException("delete failed."+where.toString());
		}
	}

	/**
	 * Doubles each quote so the value stays one SQL literal: O'K becomes O''K; null passes through
	 * unchanged.
	 */
	private static String quoteLiteral(String value)
	{
		return value == null ? null : value.replace("'","''");
	}
}
