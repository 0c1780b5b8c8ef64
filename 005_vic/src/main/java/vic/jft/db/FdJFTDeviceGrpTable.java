package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiDeviceGrpInfo;
import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * FdJFTDeviceGrpTable - JFTDEVICEGRP Table access class.<br>
 *<br>
 * Subclass of FdJFTBasicTable.
 */
public class FdJFTDeviceGrpTable extends FdJFTBasicTable
{
	/**
	 * Constructor.
	 *
	 * @param dbConn The Database Connection.
	 *
	 * @exception DBException.
	 */
	public FdJFTDeviceGrpTable(DBConnection dbConn)
		throws DBException
	{
		// The two-argument getRec calls below build rows from this class name, so their casts to
		// FdiDeviceGrpInfo depend on it.
		super(dbConn, "JFTDEVICEGRP", "vic.jft.db.info.FdiDeviceGrpInfo");
	}

	/**
	 * Select JFTDEVICEGRP.
	 *
	 * @param eGrpId Primary Key.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpInfo selectByPk(String eGrpId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("EGRPID", eGrpId);
		return((FdiDeviceGrpInfo)getRec("selectByPk", data));
	}

	/**
	 * Select JFTDEVICEGRP.
	 *
	 * @param EGrpId Primary Key.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpInfo selectByPk4Update(String EGrpId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("EGRPID", EGrpId);
		return((FdiDeviceGrpInfo)getRec("selectByPk4Update", data));
	}

	/**
	 * Select JFTDEVICEGRPSTATUS.
	 *
	 * @param eGrpId Primary Key.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpStatusInfo selectFdiDeviceGrpStatusInfoByPk(String eGrpId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
	    data.put("EGRPID", eGrpId);
	    // The third argument names the status info class for this read instead of the
	    // FdiDeviceGrpInfo given to the constructor, and the cast relies on it.
	    return((FdiDeviceGrpStatusInfo)getRec("selectFdiDeviceGrpStatusInfoByPk",
	        data, "vic.jft.db.info.FdiDeviceGrpStatusInfo"));
	}

	/**
	 * Select JFTDEVICEGRPSTATUS.
	 *
	 * @param eGrpId Primary Key.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpStatusInfo selectFdiDeviceGrpStatusInfoByPk4Update(String eGrpId)
	throws JFTTableException
	{
		HashMap data = new HashMap();
	    data.put("EGRPID", eGrpId);
	    return((FdiDeviceGrpStatusInfo)getRec("selectFdiDeviceGrpStatusInfoByPk4Update",
	        data, "vic.jft.db.info.FdiDeviceGrpStatusInfo"));
	}

	/**
	 * Select JFTDEVICEGRP.
	 *
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpInfo select()
		throws JFTTableException
	{
		return((FdiDeviceGrpInfo)getRec("select", new HashMap()));
	}

	/**
	 * Select JFTDEVICEGRP from cursor.
	 *
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpInfo selectNext()
		throws JFTTableException
	{
		// Reads the next row of the cursor from the last getRec call, so the cast only holds when
		// that call was select().
		return((FdiDeviceGrpInfo)getRecNext());
	}

	/**
	 * Select JFTDEVICEGRPSTATUS.
	 *
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpStatusInfo selectFdiDeviceGrpStatusInfo()
		throws JFTTableException
	{
		HashMap data = new HashMap();
	    return((FdiDeviceGrpStatusInfo)getRec("selectFdiDeviceGrpStatusInfo",
	        data, "vic.jft.db.info.FdiDeviceGrpStatusInfo"));
	}

	/**
	 * Select JFTDEVICEGRPSTATUS from cursor.
	 *
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpStatusInfo selectFdiDeviceGrpStatusInfoNext()
		throws JFTTableException
	{
		// Pairs with selectFdiDeviceGrpStatusInfo(); after a plain select() the row would not be a
		// status object.
		return((FdiDeviceGrpStatusInfo)getRecNext());
	}

	/**
	 * Insert into JFTDEVICEGRP.
	 *
	 * @param obj Info class instance.
	 * @return Number of record inserted.
	 * @exception JFTTableException.
	 */
	public int insert(FdiDeviceGrpInfo obj)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("LSTYMDHM",getSysDate());
		// A new row starts its counter at 1, the same value updateByPk4MM wraps back to.
		data.put("UPDCNT", Integer.valueOf("1"));
		data.put("EGRPID", obj.getEGrpId());
		data.put("EGRPSNM", obj.getEGrpSNm());
		data.put("EGRPSTS", obj.getEGrpSts());
		data.put("ALTEGRPID", obj.getAltEGrpId());
		data.put("NEWYMDHM",getSysDate());
		data.put("EGRPNM", obj.getEGrpNm());
		return(addRec("insert",data));
	}

	/**
	 * Update JFTDEVICEGRP with JFT Counter check.
	 *
	 * @param obj Info class instance.
	 * @exception JFTTableException.
	 */
	public void updateByPk4MM(FdiDeviceGrpInfo obj)
		throws JFTTableException
	{
		// A missing row is reported as its own error, apart from a counter mismatch.
		FdiDeviceGrpInfo orgobj = selectByPk4Update(obj.getEGrpId());
		if (orgobj == null)
		{
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		updateByPk4MM(obj, orgobj);
	}

	/**
	 * Optimistic check: obj must carry the same UPDCNT as orgObj, else the row changed after obj
	 * was read. A caller passing its own orgObj must make sure it is current.
	 */
	public void updateByPk4MM(FdiDeviceGrpInfo obj, FdiDeviceGrpInfo orgObj)
		throws JFTTableException
	{
		int updCnt = obj.getUpdCnt();
		if(updCnt == orgObj.getUpdCnt())
		{
			// Keeps the counter within eight digits: 99999999 steps to 100000000, which becomes 1.
			// Zero is never produced here.
			if(++updCnt == 100000000)
				updCnt = 1;

			// obj is changed before setRec runs, so if the write fails obj already holds the new
			// counter and fails the next check unless reloaded.
			obj.setLstYmdhm(getSysDate());
			obj.setUpdCnt(updCnt);

			HashMap data = new HashMap();
			// The S keys carry the new values and WEGRPID picks the row, so EGRPID is passed
			// twice.
			data.put("SLSTYMDHM", obj.getLstYmdhm());
			data.put("SUPDCNT", obj.getUpdCnt());
			data.put("SEGRPID", obj.getEGrpId());
			data.put("SEGRPSNM", obj.getEGrpSNm());
			data.put("SEGRPSTS", obj.getEGrpSts());
			data.put("SALTEGRPID", obj.getAltEGrpId());
			data.put("SNEWYMDHM", obj.getNewYmdhm());
			data.put("SEGRPNM", obj.getEGrpNm());
			data.put("WEGRPID", obj.getEGrpId());

			setRec("updateByPk4MM", data);
		}else{
			// Callers tell a counter mismatch from other failures by the CounterCheckException
			// cause.
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
					"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * Update JFTDEVICEGRPSTATUS.
	 *
	 * @param obj Info class instance.
	 * @exception JFTTableException.
	 */
	public void updateFdiDeviceGrpStatusInfoByPk4MM(FdiDeviceGrpStatusInfo obj)
		throws JFTTableException
	{
		// The counter to match comes from the status read, not from JFTDEVICEGRP.
		FdiDeviceGrpStatusInfo orgObj = selectFdiDeviceGrpStatusInfoByPk4Update(obj.getEGrpId());
		if (orgObj == null)
		{
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}

		int updCnt = obj.getUpdCnt();
		if(updCnt == orgObj.getUpdCnt())
		{
			if(++updCnt == 100000000)
				updCnt = 1;

			obj.setUpdCnt(updCnt);
			obj.setLstYmdhm(getSysDate());

			// Unlike updateByPk4MM, NEWYMDHM and EGRPNM are not passed here.
			HashMap data = new HashMap();
			data.put("SLSTYMDHM", obj.getLstYmdhm());
			data.put("SUPDCNT", obj.getUpdCnt());
			data.put("SEGRPID", obj.getEGrpId());
			data.put("SEGRPSNM", obj.getEGrpSNm());
			data.put("SEGRPSTS", obj.getEGrpSts());
			data.put("SALTEGRPID", obj.getAltEGrpId());
			data.put("WEGRPID", obj.getEGrpId());

			setRec("updateFdiDeviceGrpStatusInfoByPk4MM", data);
		}
		else
		{
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
					"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * Delete from JFTDEVICEGRP.
	 *
	 * @param obj Info class instance.
	 * @exception JFTTableException.
	 */
	public void deleteByPk4MM(FdiDeviceGrpInfo obj)
		throws JFTTableException
	{
		FdiDeviceGrpInfo orgObj = selectByPk4Update(obj.getEGrpId());
		if (orgObj == null)
		{
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		deleteByPk4MM(obj, orgObj);
	}

	public void deleteByPk4MM(FdiDeviceGrpInfo obj, FdiDeviceGrpInfo orgObj)
		throws JFTTableException
	{
		// Delete only compares the counter and does not increment it.
		int updCnt = obj.getUpdCnt();
		if (updCnt == orgObj.getUpdCnt())
		{
			HashMap data = new HashMap();
			data.put("EGRPID", obj.getEGrpId());
			removeRec("deleteByPk4MM", data);
		}
		else
		{
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
					"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * Delete JFTDEVICEGRPSTATUS.
	 *
	 * @param obj Info class instance.
	 * @exception JFTTableException.
	 */
	public void deleteFdiDeviceGrpStatusInfoByPk4MM(FdiDeviceGrpStatusInfo obj)
		throws JFTTableException
	{
		FdiDeviceGrpStatusInfo orgobj = selectFdiDeviceGrpStatusInfoByPk4Update(obj.getEGrpId());
		if (orgobj == null)
		{
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}

		int updCnt = obj.getUpdCnt();
		if (updCnt == orgobj.getUpdCnt())
		{
			HashMap data = new HashMap();
			data.put("EGRPID", obj.getEGrpId());

			removeRec("deleteFdiDeviceGrpStatusInfoByPk4MM", data);
		}
		else
		{
			// A mismatch here carries the same CounterCheckException cause the other methods
			// attach.
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
					"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * Delete from JFTDEVICEGRP.
	 *
	 * @param eGrpId Primary Key.
	 * @return Number of record removed.
	 * @exception JFTTableException.
	 */
	public int deleteByPk(String eGrpId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("EGRPID", eGrpId);
		return(removeRec("deleteByPk", data));
	}

	/**
	 * Update JFTDEVICEGRPSTATUS by Rowid.
	 *
	 * @param obj Info class instance.
	 * @exception JFTTableException.
	 */
	public void updateFdiDeviceGrpStatusInfoByRowid(FdiDeviceGrpStatusInfo obj)
		throws JFTTableException
	{
		// There is no counter check or increment: UPDCNT is written as obj holds it, so a change
		// by another writer goes unnoticed.
		HashMap data = new HashMap();
		data.put("SLSTYMDHM", getSysDate());
		data.put("SUPDCNT", obj.getUpdCnt());
		data.put("SEGRPID", obj.getEGrpId());
		data.put("SEGRPSNM", obj.getEGrpSNm());
		data.put("SEGRPSTS", obj.getEGrpSts());
		data.put("SALTEGRPID", obj.getAltEGrpId());
		data.put("WEGRPID", obj.getEGrpId());

		setRec("updateFdiDeviceGrpStatusInfoByRowid", data);
	}

	/**
	 * Select JFTDeviceGrpStatus All.
	 *
	 * @return Vector of FdiDeviceGrpInfo.
	 * @exception JFTTableException.
	 */
	public Vector selectFdiDeviceGrpStatusInfoAll()
		throws JFTTableException
	{
		HashMap data = new HashMap();
		ResultSet rs = getRecResultSet("selectFdiDeviceGrpStatusInfoAll", data);
		// A null cursor and an empty result both give null, so callers never get an empty Vector.
		if (rs == null)
			return(null);

		Vector v = new Vector();
		try
		{
			while(rs.next())
			{
				// Rows are built as FdiDeviceGrpInfo, not the status class, and NEWYMDHM and
				// EGRPNM stay unset.
				FdiDeviceGrpInfo info = new FdiDeviceGrpInfo();
				info.setLstYmdhm(rs.getString("LSTYMDHM"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setEGrpId(rs.getString("EGRPID"));
				// Only the short name goes through getConvertString. The other columns are kept as
				// read.
				info.setEGrpSNm(getConvertString(rs.getString("EGRPSNM")));
				info.setEGrpSts(rs.getString("EGRPSTS"));
				info.setAltEGrpId(rs.getString("ALTEGRPID"));
				v.add(info);
			}
		}
		catch(SQLException e)
		{
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}
		finally
		{
			// Close errors are dropped so they cannot replace the SELECT FAILED exception or lose
			// the rows already read.
			if(rs != null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e){}
			}
		}
		if(v.size() == 0)
			return(null);

		return(v);
	}

	/**
	 * Select JFTDeviceGrpStatusInfo By AltEGrpId.
	 *
	 * @param altEGrpId Alternative EGroupID.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceGrpStatusInfo selectFdiDeviceGrpStatusInfoByAltEGrpId(String altEGrpId)
	throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("ALTEGRPID", altEGrpId);
		return((FdiDeviceGrpStatusInfo)getRec("selectFdiDeviceGrpStatusInfoByAltEGrpId",
				data, "vic.jft.db.info.FdiDeviceGrpStatusInfo"));
	}

	/**
	 * Select JFTDeviceGrp By AltEGrpId.
	 *
	 * @param altEGrpId Alternative EGroupID.
	 * @return boolean true : if no record is found.
	 * @exception JFTTableException.
	 */
	public boolean isEmptyByAltEGrpId(String altEGrpId)
	throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("ALTEGRPID", altEGrpId);
		// Any count above zero means at least one group uses altEGrpId.
		if(getCnt("isEmptyByAltEGrpId", data) > 0)
			return(false);

		return(true);
	}

	/**
	 * Select JFTDeviceGrp All From AltEGrpId.
	 *
	 * @param altEGrpId Alternative EGroupID.
	 * @return Vector of EGrpId; if not found record, then return null.
	 * @exception JFTTableException.
	 */
	public Vector selectEGrpIdAllByAltEGrpId(String altEGrpId)
	throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("ALTEGRPID", altEGrpId);

		ResultSet rs = getRecResultSet("selectEGrpIdAllByAltEGrpId", data);
		if(rs == null)
			return(null);

		Vector v = new Vector();
		try
		{
			while(rs.next())
			{
				// Elements are EGRPID strings, not info objects.
				v.add(rs.getString("EGRPID"));
			}
		}
		catch(SQLException e)
		{
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}
		finally
		{
			if(rs != null)
			{
				try
				{
					rs.close();
				}
				catch(Exception e){}
			}
		}
		// Returns null when nothing matched, as it does for a null cursor.
		if(v.size() == 0)
			return(null);

		return(v);
	}

}
