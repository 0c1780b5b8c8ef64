package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiDeviceInfo;
import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.monitor.info.FMonitorDeviceInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * FdJFTDeviceTable - JFTDEVICE Table access class.<br>
 *<br>
 * Subclass of FdJFTBasicTable.
 */
public class FdJFTDeviceTable extends FdJFTBasicTable
{
	/**
	 * Constructor.
	 *
	 * @param dbConn The Database Connection.
	 * @exception DBException.
	 */
	public FdJFTDeviceTable(DBConnection dbConn)
		throws DBException
	{
		// The two-argument getRec calls build rows from this class name, so their casts to
		// FdiDeviceInfo depend on it.
		super(dbConn, "JFTDEVICE", "vic.jft.db.info.FdiDeviceInfo");
	}

	/**
	 * Select JFTDEVICE.
	 *
	 * @param equipId Primary Key.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceInfo selectByPk(String equipId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("EQUIPID", equipId);
		return((FdiDeviceInfo)getRec("selectByPk", data));
	}

	/**
	 * Select JFTDEVICESTATUS.
	 *
	 * @param equipId Primary Key.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceStatusInfo selectFdiDeviceStatusInfoByPk(String equipId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
	    data.put("EQUIPID", equipId);
	    // The extra class name makes this read return the status class rather than FdiDeviceInfo.
	    return((FdiDeviceStatusInfo)getRec("selectFdiDeviceStatusInfoByPk",
	        data, "vic.jft.db.info.FdiDeviceStatusInfo"));
	}


	/**
	 * Select JFTDEVICE.
	 *
	 * @param equipId Primary Key.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceInfo selectByPk4Update(String equipId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("EQUIPID", equipId);
		return((FdiDeviceInfo)getRec("selectByPk4Update", data));
	}

	/**
	 * Select JFTDEVICESTATUS.
	 *
	 * @param equipId Primary Key.
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceStatusInfo selectFdiDeviceStatusInfoByPk4Update(String equipId)
	throws JFTTableException
	{
		HashMap data = new HashMap();
	    data.put("EQUIPID", equipId);
	    return((FdiDeviceStatusInfo)getRec("selectFdiDeviceStatusInfoByPk4Update",
	        data, "vic.jft.db.info.FdiDeviceStatusInfo"));
	}

	/**
	 * Select JFTDEVICE.
	 *
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceInfo select()
		throws JFTTableException
	{
		return((FdiDeviceInfo)getRec("select", new HashMap()));
	}

	/**
	 * Select JFTDEVICE from cursor.
	 *
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceInfo selectNext()
		throws JFTTableException
	{
		// Reads the next row of the cursor from the last getRec call, so the cast only holds after
		// select().
		return((FdiDeviceInfo)getRecNext());
	}

	/**
	 * Select JFTDEVICESTATUS .
	 *
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceStatusInfo selectFdiDeviceStatusInfo()
		throws JFTTableException
	{
		HashMap data = new HashMap();
	    return((FdiDeviceStatusInfo)getRec("selectFdiDeviceStatusInfo",
	        data, "vic.jft.db.info.FdiDeviceStatusInfo"));
	}

	/**
	 * Select JFTDEVICESTATUS as monitor info.
	 *
	 * @return FMonitorDeviceInfo.
	 * @exception JFTTableException.
	 */
	public FMonitorDeviceInfo selectFMonitorDeviceInfo()
		throws JFTTableException
	{
		HashMap data = new HashMap();
	    // This reuses the selectFdiDeviceStatusInfo statement and only changes the class each row
	    // is built as.
	    return((FMonitorDeviceInfo)getRec("selectFdiDeviceStatusInfo",
	        data, "vic.jft.monitor.info.FMonitorDeviceInfo"));
	}
	/**
	 * Select JFTDEVICESTATUS from cursor.
	 *
	 * @return Info class instance.
	 * @exception JFTTableException.
	 */
	public FdiDeviceStatusInfo selectFdiDeviceStatusInfoNext()
		throws JFTTableException
	{
		// Pairs with selectFdiDeviceStatusInfo(). After selectFMonitorDeviceInfo() the rows are
		// monitor objects.
		return((FdiDeviceStatusInfo)getRecNext());
	}

	public FMonitorDeviceInfo selectFMonitorDeviceInfoNext()
	throws JFTTableException
	{
		// Pairs with selectFMonitorDeviceInfo(). Both read the cursor left by the last getRec
		// call.
		return((FMonitorDeviceInfo)getRecNext());
	}

	/**
	 * Insert into JFTDEVICE.
	 *
	 * @param obj Info class instance.
	 * @return Number of record inserted.
	 * @exception JFTTableException.
	 */
	public int insert(FdiDeviceInfo obj)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("LSTYMDHM",getSysDate());
		// A new device starts its counter at 1, the value updateByPk4MM wraps back to.
		data.put("UPDCNT", Integer.valueOf("1"));
		data.put("EQUIPID", obj.getEquipId());
		data.put("EQUIPSNM", obj.getEquipSNm());
		data.put("EQUIPKND", obj.getEquipKnd());
		data.put("EGRPID", obj.getEGrpId());
		data.put("EQUIPSTS", obj.getEquipSts());
		data.put("NEWYMDHM",getSysDate());
		data.put("EQUIPNM", obj.getEquipNm());
		return(addRec("insert",data));
	}

	/**
	 * Update JFTDEVICE with JFT Counter check.
	 *
	 * @param obj Info class instance.
	 *
	 * @exception JFTTableException.
	 */
	public void updateByPk4MM(FdiDeviceInfo obj)
		throws JFTTableException
	{
		// A missing row is reported as its own error, apart from a counter mismatch.
		FdiDeviceInfo orgObj = selectByPk4Update(obj.getEquipId());
		if (orgObj == null)
		{
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		updateByPk4MM(obj, orgObj);
	}

	/**
	 * Optimistic check: obj must carry the same UPDCNT as orgObj. A caller passing its own orgObj
	 * must make sure it is current.
	 */
	public void updateByPk4MM(FdiDeviceInfo obj, FdiDeviceInfo orgObj)
		throws JFTTableException
	{
		int updCnt = obj.getUpdCnt();
		if(updCnt == orgObj.getUpdCnt())
		{
			// 99999999 steps to 100000000, which becomes 1, so the counter stays within eight
			// digits and never reaches 0.
			if(++updCnt == 100000000)
				updCnt = 1;

			// obj is changed before setRec, so after a failed write it holds the new counter and
			// must be reloaded before retrying.
			obj.setLstYmdhm(getSysDate());
			obj.setUpdCnt(updCnt);

			HashMap data = new HashMap();
			data.put("SLSTYMDHM", obj.getLstYmdhm());
			data.put("SUPDCNT", obj.getUpdCnt());
			data.put("SEQUIPID", obj.getEquipId());
			data.put("SEQUIPSNM", obj.getEquipSNm());
			data.put("SEQUIPKND", obj.getEquipKnd());
			// SEGRPID lets an update move the device to another group.
			data.put("SEGRPID", obj.getEGrpId());
			data.put("SEQUIPSTS", obj.getEquipSts());
			data.put("SNEWYMDHM", obj.getNewYmdhm());
			data.put("SEQUIPNM", obj.getEquipNm());
			// WEQUIPID picks the row, while SEQUIPID carries the new value, so the key is passed
			// twice.
			data.put("WEQUIPID", obj.getEquipId());

			setRec("updateByPk4MM", data);
		}
		else
		{
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
					"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * Delete from JFTDEVICE.
	 *
	 * @param obj Info class instance.
	 * @exception JFTTableException.
	 */
	public void deleteByPk4MM(FdiDeviceInfo obj)
		throws JFTTableException
	{
		FdiDeviceInfo orgObj = selectByPk4Update(obj.getEquipId());
		if (orgObj == null)
		{
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		deleteByPk4MM(obj, orgObj);
	}

	public void deleteByPk4MM(FdiDeviceInfo obj, FdiDeviceInfo orgObj)
	throws JFTTableException
	{
		// Delete only compares the counter. Nothing is incremented.
		int updCnt = obj.getUpdCnt();
		if (updCnt == orgObj.getUpdCnt())
		{
			HashMap data = new HashMap();
			data.put("EQUIPID", obj.getEquipId());
			removeRec("deleteByPk4MM", data);
		}
		else
		{
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
					"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * Delete from JFTDEVICE
	 *
	 * @param equipId Primary Key.
	 * @return Number of record removed.
	 * @exception JFTTableException.
	 */
	public int deleteByPk(String equipId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("EQUIPID", equipId);
		return(removeRec("deleteByPk", data));
	}

	/**
	 * Update JFTDEVICESTATUS by Rowid.
	 *
	 * @param obj Info class instance.
	 * @exception JFTTableException.
	 */
	public void updateFdiDeviceStatusInfoByRowid(FdiDeviceStatusInfo obj)
		throws JFTTableException
	{
		// There is no counter check or increment: UPDCNT is written as obj holds it, so a change
		// by another writer goes unnoticed.
		HashMap data = new HashMap();
		data.put("SLSTYMDHM", getSysDate());
		data.put("SUPDCNT", obj.getUpdCnt());
		data.put("SEQUIPID",  obj.getEquipId());
		data.put("SEQUIPSNM", obj.getEquipSNm());
		data.put("SEQUIPKND", obj.getEquipKnd());
		data.put("SEGRPID", obj.getEGrpId());
		data.put("SEQUIPSTS", obj.getEquipSts());
		data.put("WEQUIPID", obj.getEquipId());

		setRec("updateFdiDeviceStatusInfoByRowid", data);
	}

	/**
	 * Select FdiDeviceInfo By EGrpId.
	 *
	 * @param eGrpId Device group ID.
	 * @return Vector of FdiDeviceInfo; if not found record, then return null.
	 * @exception JFTTableException.
	 */
	public Vector selectAllByEGrpId(String eGrpId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("EGRPID", eGrpId);

		ResultSet rs = getRecResultSet("selectAllByEGrpId", data);
		// A null cursor and an empty result both give null, never an empty Vector.
		if(rs == null)
			return(null);

		Vector v = new Vector();
		try
		{
			while(rs.next())
			{
				FdiDeviceInfo info = new FdiDeviceInfo();
				info.setLstYmdhm(rs.getString("LSTYMDHM"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setEquipId(rs.getString("EQUIPID"));
				// Both name columns go through getConvertString. The other columns are kept as
				// read.
				info.setEquipSNm(getConvertString(rs.getString("EQUIPSNM")));
				info.setEquipKnd(rs.getString("EQUIPKND"));
				info.setEGrpId(rs.getString("EGRPID"));
				info.setEquipSts(rs.getString("EQUIPSTS"));
				info.setNewYmdhm(rs.getString("NEWYMDHM"));
				info.setEquipNm(getConvertString(rs.getString("EQUIPNM")));
				v.add(info);
			}
		}
		catch(SQLException e)
		{
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}
		finally
		{
			// Close errors are dropped so they cannot hide the SELECT FAILED exception or the rows
			// already read.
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
	 * Select JFTDeviceStatus By EGrpId.
	 *
	 * @param eGrpId Device group ID.
	 * @return Value of JFTDEVICESTATUS.
	 * @exception JFTTableException.
	 */
	public FdiDeviceStatusInfo selectFdiDeviceStatusInfoByEGrpId(String eGrpId)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put("EGRPID", eGrpId);
		return((FdiDeviceStatusInfo)getRec("selectFdiDeviceStatusInfoByEGrpId",
				data, "vic.jft.db.info.FdiDeviceStatusInfo"));
	}

	/**
	 * Select JFTDeviceStatus All.
	 *
	 * @return Vector of FdiDeviceInfo; if not found record, then return null.
	 * @exception JFTTableException.
	 */
	public Vector selectFdiDeviceStatusInfoAll()
		throws JFTTableException
	{
		HashMap data = new HashMap();
		ResultSet rs = getRecResultSet("selectFdiDeviceStatusInfoAll", data);
		if (rs == null)
			return(null);

		Vector v = new Vector();
		try
		{
			while(rs.next())
			{
				// Rows are built as FdiDeviceInfo, and unlike selectAllByEGrpId, NEWYMDHM and
				// EQUIPNM stay unset.
				FdiDeviceInfo info = new FdiDeviceInfo();
				info.setLstYmdhm(rs.getString("LSTYMDHM"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setEquipId(rs.getString("EQUIPID"));
				info.setEquipSNm(getConvertString(rs.getString("EQUIPSNM")));
				info.setEquipKnd(rs.getString("EQUIPKND"));
				info.setEGrpId(rs.getString("EGRPID"));
				info.setEquipSts(rs.getString("EQUIPSTS"));
				v.add(info);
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
		// Returns null when nothing was found, as it does for a null cursor.
		if(v.size() == 0)
			return(null);

		return(v);
	}

	/**
	 * Select JFTDEVICESTATUS from cursor.
	 *
	 * @return FdiDeviceStatusInfo.
	 * @exception JFTTableException.
	 */
	public FdiDeviceStatusInfo selectFdiDeviceStatusInfoNextByEGrpId()
	throws JFTTableException
	{
		// Pairs with selectFdiDeviceStatusInfoByEGrpId, whose cursor it continues.
		return((FdiDeviceStatusInfo)getRecNext());
	}
}
