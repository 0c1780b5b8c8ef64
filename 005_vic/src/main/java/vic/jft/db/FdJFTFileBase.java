/*
 * Gives typed lookups on the JFTFILE table by handing each query to the inherited getRec,
 * getRecNext, getCnt and getRecResultSet helpers. Each call names a query key and passes a HashMap
 * of column-name keys to their values. A single-row select returns one info object, and its Next
 * method reads further rows; that method takes no keys, so it depends on the query this object
 * last ran. The isEmpty methods turn a count into a boolean. The two selectAll methods read a raw
 * ResultSet themselves and copy each row into a new FdiFileInfo.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * JFTファイル(JFTFILE)に対するCRUDインタフェース。
 */
public class FdJFTFileBase extends FdJFTBasicTable {
    /**
     * JFTファイル用コンストラクタ
     */
    public FdJFTFileBase(DBConnection dbConn) throws DBException {
        // Fixes the table name to JFTFILE and the info class name to FdiFileInfo, and passes both
        // to the three-argument constructor.
        this(dbConn, "JFTFILE", "vic.jft.db.info.FdiFileInfo");
    }
    
    /**
     * テーブル名およびinfoクラス名を指定するコンストラクタ
     */
    public FdJFTFileBase(DBConnection dbConn, String tblName, String mapClassName) throws DBException {
        // Lets a caller run these same queries against another table name and info class; both
        // names go unchanged to the base class.
        super(dbConn, tblName, mapClassName);
    }

    /**
     * Looks up by the pair UNYOID and TERMID, the same two keys used by selectByPk4Update,
     * isEmptyByPk and the status-info lookups; the cast requires the returned record to be an
     * FdiFileInfo.
     */
    public FdiFileInfo selectByPk(String unyoId, String termId)
    throws JFTTableException {
   		HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);
 
        return (FdiFileInfo)getRec("selectByPk", data);
    }

    /**
     * Runs the select query with an empty key map, so no column values are bound; further rows
     * come from selectNext.
     */
    public FdiFileInfo select()
    throws JFTTableException {
    	return (FdiFileInfo)getRec("select", new HashMap());
    }
    
    public FdiFileInfo selectByUnyoId(String unyoId)
    throws JFTTableException {
        HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
 
        return (FdiFileInfo)getRec("selectByUnyoId", data);
    }

    public FdiFileInfo selectByShFlKbn(String shFlKbn)
    throws JFTTableException {
        HashMap data = new HashMap();
        data.put("SHFLKBN", shFlKbn);
 
        return (FdiFileInfo)getRec("selectByShFlKbn", data);
    }

    public FdiFileInfo selectByTermId(String termId)
    throws JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID", termId);
 
        return (FdiFileInfo)getRec("selectByTermId", data);
    }
    
    /**
     * Takes no query or keys, so it continues whatever query this object last ran through getRec;
     * the cast throws ClassCastException if that query mapped its rows to another class, such as
     * the status-info or monitor queries.
     */
    public FdiFileInfo selectNext() throws JFTTableException {
    	return (FdiFileInfo)getRecNext();
    }

    /**
     * Passes the FdiFileStatusInfo class name as a third argument, so the rows of this query are
     * cast to the status type rather than FdiFileInfo; read further rows with
     * selectFdiFileStatusInfoNext.
     */
    public FdiFileStatusInfo selectFdiFileStatusInfoByPk(String unyoId, String termId)
    throws JFTTableException {
   		HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);
 
        return (FdiFileStatusInfo)getRec("selectFdiFileStatusInfoByPk", data, "vic.jft.db.info.FdiFileStatusInfo");
    }

    public FdiFileStatusInfo selectFdiFileStatusInfo()
    throws JFTTableException {
    	// Binds no keys, as select does, but maps the rows to FdiFileStatusInfo.
    	return (FdiFileStatusInfo)getRec("selectFdiFileStatusInfo", new HashMap(), "vic.jft.db.info.FdiFileStatusInfo");
    }
    
    /**
     * Binds UNYOID, TERMID and FLSHPRT from the given object; unlike the other status-info
     * selects, it passes no class name to getRec.
     */
    public FdiFileStatusInfo selectFdiFileStatusInfoByPkPlus(FdiFileStatusInfo obj)
    throws JFTTableException {
    	HashMap data = new HashMap();
        data.put("UNYOID",	obj.getUnyoId());
        data.put("TERMID",	obj.getTermId());
        data.put("FLSHPRT",	obj.getFlShPrt());
 
		return (FdiFileStatusInfo)getRec("selectFdiFileStatusInfoByPkPlus", data);
	}

	/**
	 * Like selectNext, it continues the last query run on this object, so call it only after one
	 * of the FdiFileStatusInfo selects.
	 */
	public FdiFileStatusInfo selectFdiFileStatusInfoNext() throws JFTTableException {
		return (FdiFileStatusInfo)getRecNext();
	}    

    public FdiFileInfo selectByPk4Update(String unyoId, String termId)
    throws JFTTableException {
        HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);
 
        return (FdiFileInfo)getRec("selectByPk4Update", data);
    }


    public FdiFileStatusInfo selectFdiFileStatusInfoByPk4Update(String unyoId, String termId)
    throws JFTTableException {
        HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);
 
        return (FdiFileStatusInfo)getRec("selectFdiFileStatusInfoByPk4Update", data, "vic.jft.db.info.FdiFileStatusInfo");
    }

	/**
	 * Returns true when the count is zero or less and false for any positive count; every other
	 * isEmpty method follows the same rule.
	 */
	public boolean isEmptyByPk(String unyoId, String termId)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);
		if ( getCnt("isEmptyByPk", data)> 0 )
			return false;
		return true;
	}
    /**
     * Binds the same keys as isEmptyByPk but counts through the separate query isEmptyByPkAllAst,
     * so the two methods can answer differently for the same pair.
     */
    public boolean isEmptyByPkAllAst(String unyoId, String termId)
            throws JFTTableException {
        HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
        data.put("TERMID", termId);

        if ( getCnt("isEmptyByPkAllAst", data)> 0 )
           return false;
        return true;
    }
	
	public boolean isEmptyByUnyoId(String unyoId)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
		if ( getCnt("isEmptyByUnyoId", data)> 0 )
			return false;
		return true;
	}

	public boolean isEmptyByUnyoIdPlus(String unyoId, String shFlKbn)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("UNYOID", unyoId);
        data.put("SHFLKBN", shFlKbn);
		if ( getCnt("isEmptyByUnyoIdPlus", data)> 0 )
			return false;
		return true;
	}

	/**
	 * Binds the same UNYOID and SHFLKBN keys as the two-string overload but runs the query
	 * isEmptyByUnyoIdPlus_byNotShFlKbn, so the two overloads are not interchangeable.
	 */
	public boolean isEmptyByUnyoIdPlus(FdiFileInfo obj)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("SHFLKBN", obj.getShFlKbn());
		if ( getCnt("isEmptyByUnyoIdPlus_byNotShFlKbn", data)> 0 )
			return false;
		return true;
	}

	public boolean isEmptyByShFlKbn(String shFlKbn)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("SHFLKBN", shFlKbn);
		if ( getCnt("isEmptyByShFlKbn", data)> 0 )
			return false;
		return true;
	}

	public boolean isEmptyByFxVrKbnPlus(FdiFileInfo obj)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("FXVRKBN", obj.getFxVrKbn());
		// RECLEN is bound only when the object's recLen is not null, so the count query receives
		// either two or three keys.
		if (!obj.isNull("recLen"))
        	data.put("RECLEN", obj.getRecLen());
		if ( getCnt("isEmptyByFxVrKbnPlus", data)> 0 )
			return false;
		return true;
	}

    /**
     * Looks up by TERMID, SHFLKBN and the whole ZTPRTFLNM; isEmptyByZtPrtFlNmPlus counts with the
     * same three keys.
     */
    public FdiFileInfo selectByZtPrtFlNmPlus(FdiFileInfo obj) throws JFTTableException {
    	HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN", obj.getShFlKbn());
        data.put("ZTPRTFLNM", obj.getZtPrtFlNm());
 
        return (FdiFileInfo)getRec("selectByZtPrtFlNmPlus", data);
    }

    public Vector selectAllByZtPrtFlNmPlus4NoMng(FdiFileInfo info) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID", info.getTermId());
        data.put("UNYOID", info.getUnyoId());
       	// A null name throws NullPointerException at the length check below.
       	String ztPrtFlNm = info.getZtPrtFlNm();

        ResultSet rs = null;
        // Names shorter than 20 characters are matched whole. From 20 characters up, only the
        // first 16 are kept and a % is appended. For the 25-character name
        // ABCDEFGHIJKLMNOPQRSTUVWXY the bound value is ABCDEFGHIJKLMNOP%, while a 19-character
        // name is bound unchanged.
        if ( ztPrtFlNm.length() < 20 ) {
        	data.put("ZTPRTFLNM", ztPrtFlNm);
        	rs = getRecResultSet("selectAllByZtPrtFlNmPlus4NoMng_byZT", data);
        } else {
        	// 長い名前は先頭16文字の前方一致で検索する
        	data.put("ZTPRTFLNM", ztPrtFlNm.substring(0,16) + "%");
        	rs = getRecResultSet("selectAllByZtPrtFlNmPlus4NoMng_byLikeZT", data);
        }
        
        // A null result set returns null before any row is read, the same value that an empty
        // result gives below.
        if (rs == null)
        	return null;
        
        Vector v = new Vector();
        try{
            while (rs.next()) {
                FdiFileInfo i = new FdiFileInfo();
                i.setLstYmdhm(rs.getString("LSTYMDHM"));
                i.setUpdCnt(rs.getString("UPDCNT"));
                i.setUnyoId(rs.getString("UNYOID"));
                i.setTermId(rs.getString("TERMID"));
                i.setShFlKbn(rs.getString("SHFLKBN"));
                i.setFlShPrt(rs.getString("FLSHPRT"));
                i.setZtPrtFlNm(rs.getString("ZTPRTFLNM"));
                i.setJcaCd(rs.getString("JCACD"));
                i.setNtlaDCd(rs.getString("NTLADCD"));
                i.setNewYmdhm(rs.getString("NEWYMDHM"));
                // PRIORITY is parsed only when it is not null, so otherwise the object's priority
                // is left as it was. A value that is not a whole number from -128 to 127 makes
                // Byte.parseByte throw NumberFormatException, which the SQLException handler does
                // not catch.
                if ( rs.getString("PRIORITY") != null )
                	i.setPriority(Byte.parseByte(rs.getString("PRIORITY")));
                i.setFlPrtKbn(rs.getString("FLPRTKBN"));
                i.setBfrSvDCnt(rs.getString("BFRSVDCNT"));
                i.setAftSvDCnt(rs.getString("AFTSVDCNT"));
                i.setStrDrcKbn(rs.getString("STRDRCKBN"));
                i.setFxVrKbn(rs.getString("FXVRKBN"));
                i.setRecLen(rs.getString("RECLEN"));
                i.setTextLen(rs.getString("TEXTLEN"));
                i.setSBlkKbn(rs.getString("SBLKKBN"));
                i.setFlAccKbn(rs.getString("FLACCKBN"));
                i.setFlAccKey(rs.getString("FLACCKEY"));
                i.setPrtInfo(rs.getString("PRTINFO"));
                i.setCmpKbn(rs.getString("CMPKBN"));
                i.setHMrgMth(rs.getString("HMRGMTH"));
                i.setHPMrgMth(rs.getString("HPMRGMTH"));
                i.setHMrgKbn(rs.getString("HMRGKBN"));
                i.setHMrgMd(rs.getString("HMRGMD"));
                i.setSSjKbn(rs.getString("SSJKBN"));
                i.setZeroSKbn(rs.getString("ZEROSKBN"));
                i.setFlNoKbn(rs.getString("FLNOKBN"));
                i.setClnWrnKbn(rs.getString("CLNWRNKBN"));
                i.setWrnDCnt(rs.getString("WRNDCNT"));
                i.setZeroHKbn(rs.getString("ZEROHKBN"));
                i.setWStrSjKbn(rs.getString("WSTRSJKBN"));
                i.setCycMngKbn(rs.getString("CYCMNGKBN"));
                i.setSeqChkKbn(rs.getString("SEQCHKKBN"));
                i.setCycNoMin(rs.getString("CYCNOMIN"));
                i.setCycNoMax(rs.getString("CYCNOMAX"));
                i.setCNoCryMth(rs.getString("CNOCRYMTH"));
                i.setFNoCNoKbn(rs.getString("FNOCNOKBN"));
                
               	v.add(i);
            }
        }
        catch (SQLException e) {
            // Wraps the SQLException in a JFTTableException; the finally block still closes the
            // result set before the exception leaves the method.
            throw new JFTTableException(e, "SELECT FAILED.", this);
        }
        finally {
            if (rs != null) {
                // An error while closing is swallowed, so it cannot replace the returned Vector or
                // an exception already being thrown.
                try { rs.close(); } catch (SQLException e) {}
            }
        }
        // No matching rows yields null rather than an empty Vector, so callers must test for null
        // before they iterate.
        if (v.size() ==0)
            return null;
        
        return v;
    }    

    public Vector selectAllByZtPrtFlNmPlus4YesMng(FdiFileInfo info) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID", info.getTermId());
        data.put("UNYOID", info.getUnyoId());
        // Always binds the first 16 characters plus %, whatever the length of the name. The name
        // must therefore have at least 16 characters, or substring throws
        // StringIndexOutOfBoundsException; a null name throws NullPointerException.
        data.put("ZTPRTFLNM", info.getZtPrtFlNm().substring(0,16)+"%");
 
        ResultSet rs = getRecResultSet("selectAllByZtPrtFlNmPlus4YesMng", data);
        
        if (rs == null)
        	return null;
        
        Vector v = new Vector();
        try{
            // Copies the same columns in the same order as selectAllByZtPrtFlNmPlus4NoMng, with
            // the same rules for PRIORITY parsing, closing and returning null on an empty result.
            while (rs.next()) {
                FdiFileInfo i = new FdiFileInfo();
                i.setLstYmdhm(rs.getString("LSTYMDHM"));
                i.setUpdCnt(rs.getString("UPDCNT"));
                i.setUnyoId(rs.getString("UNYOID"));
                i.setTermId(rs.getString("TERMID"));
                i.setShFlKbn(rs.getString("SHFLKBN"));
                i.setFlShPrt(rs.getString("FLSHPRT"));
                i.setZtPrtFlNm(rs.getString("ZTPRTFLNM"));
                i.setJcaCd(rs.getString("JCACD"));
                i.setNtlaDCd(rs.getString("NTLADCD"));
                i.setNewYmdhm(rs.getString("NEWYMDHM"));
                if ( rs.getString("PRIORITY") != null )
                	i.setPriority(Byte.parseByte(rs.getString("PRIORITY")));
                i.setFlPrtKbn(rs.getString("FLPRTKBN"));
                i.setBfrSvDCnt(rs.getString("BFRSVDCNT"));
                i.setAftSvDCnt(rs.getString("AFTSVDCNT"));
                i.setStrDrcKbn(rs.getString("STRDRCKBN"));
                i.setFxVrKbn(rs.getString("FXVRKBN"));
                i.setRecLen(rs.getString("RECLEN"));
                i.setTextLen(rs.getString("TEXTLEN"));
                i.setSBlkKbn(rs.getString("SBLKKBN"));
                i.setFlAccKbn(rs.getString("FLACCKBN"));
                i.setFlAccKey(rs.getString("FLACCKEY"));
                i.setPrtInfo(rs.getString("PRTINFO"));
                i.setCmpKbn(rs.getString("CMPKBN"));
                i.setHMrgMth(rs.getString("HMRGMTH"));
                i.setHPMrgMth(rs.getString("HPMRGMTH"));
                i.setHMrgKbn(rs.getString("HMRGKBN"));
                i.setHMrgMd(rs.getString("HMRGMD"));
                i.setSSjKbn(rs.getString("SSJKBN"));
                i.setZeroSKbn(rs.getString("ZEROSKBN"));
                i.setFlNoKbn(rs.getString("FLNOKBN"));
                i.setClnWrnKbn(rs.getString("CLNWRNKBN"));
                i.setWrnDCnt(rs.getString("WRNDCNT"));
                i.setZeroHKbn(rs.getString("ZEROHKBN"));
                i.setWStrSjKbn(rs.getString("WSTRSJKBN"));
                i.setCycMngKbn(rs.getString("CYCMNGKBN"));
                i.setSeqChkKbn(rs.getString("SEQCHKKBN"));
                i.setCycNoMin(rs.getString("CYCNOMIN"));
                i.setCycNoMax(rs.getString("CYCNOMAX"));
                i.setCNoCryMth(rs.getString("CNOCRYMTH"));
                i.setFNoCNoKbn(rs.getString("FNOCNOKBN"));
                
               	v.add(i);
            }
        }
        catch (SQLException e) {
            throw new JFTTableException(e, "SELECT FAILED.", this);
        }
        finally {
            if (rs != null) {
                try { rs.close(); } catch (SQLException e) {}
            }
        }
        if (v.size() ==0)
            return null;
        
        return v;
    }    
    
	public boolean isEmptyByZtPrtFlNmPlus(FdiFileInfo obj)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN", obj.getShFlKbn());
        data.put("ZTPRTFLNM", obj.getZtPrtFlNm());
		if ( getCnt("isEmptyByZtPrtFlNmPlus", data)> 0 )
			return false;
		return true;
	}    

    /**
     * Looks up by TERMID, SHFLKBN and JCACD; isEmptyByJcaCdPlus counts with the same keys.
     */
    public FdiFileInfo selectByJcaCdPlus(FdiFileInfo obj) throws JFTTableException {
    	HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN", obj.getShFlKbn());
        data.put("JCACD", obj.getJcaCd());
 
        return (FdiFileInfo)getRec("selectByJcaCdPlus", data);
    }

	public boolean isEmptyByJcaCdPlus(FdiFileInfo obj)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN", obj.getShFlKbn());
        data.put("JCACD", obj.getJcaCd());
		if ( getCnt("isEmptyByJcaCdPlus", data)> 0 )
			return false;
		return true;
	}   
	
	/**
	 * Counts with TERMID, SHFLKBN and NTLADCD, the same keys that selectByNtlaDCdPlus uses to
	 * fetch the row.
	 */
	public boolean isEmptyByNtlaDCdPlus(FdiFileInfo obj)
		throws JFTTableException {
		HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN", obj.getShFlKbn());
        data.put("NTLADCD", obj.getNtlaDCd());
		if ( getCnt("isEmptyByNtlaDCdPlus", data)> 0 )
			return false;
		return true;
	}  

	public FdiFileInfo selectByNtlaDCdPlus(FdiFileInfo obj)
	throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("NTLADCD", obj.getNtlaDCd());

		return (FdiFileInfo) getRec("selectByNtlaDCdPlus", data);
	}
	
    /**
     * The keys here carry an f. prefix, unlike the plain column names used elsewhere, and the rows
     * are cast to FMonitorFileInfo; selectMonitorFileInfoNext reads the rows that follow.
     */
    public FMonitorFileInfo selectMonitorFileInfoByUnyoIdPlus(FdiFileStatusInfo obj)
	throws JFTTableException {
    	HashMap data = new HashMap();
    	data.put("f.UNYOID",	obj.getUnyoId());
    	data.put("f.TERMID",	obj.getTermId());
    	data.put("f.FLSHPRT",	obj.getFlShPrt());
    
    	return (FMonitorFileInfo)getRec("selectMonitorFileInfoByUnyoIdPlus", data, "vic.jft.monitor.info.FMonitorFileInfo");
    }     
    /**
     * Continues the last query on this object, so it should follow
     * selectMonitorFileInfoByUnyoIdPlus, or the cast fails.
     */
    public FMonitorFileInfo selectMonitorFileInfoNext() throws JFTTableException {
		return (FMonitorFileInfo)getRecNext();
    }
    
    public FdiFileInfo selectByFlShPrt(String flShPrt)
    throws JFTTableException {
    	HashMap data = new HashMap();

    	// カンマ区切りの値をリストにして渡す
    	if (flShPrt != null) {
    		// A non-null string needs at least one token, because an empty string or one made only
    		// of commas makes the first nextToken throw NoSuchElementException. For A,,B the list
    		// is [A, B], since StringTokenizer skips empty fields. A null flShPrt is bound as a
    		// plain null instead of a list.
    		Vector v = new Vector();
    		StringTokenizer st = new StringTokenizer(flShPrt, ",");
    		v.add(st.nextToken());
    		while(st.hasMoreTokens())
    			v.add(st.nextToken());
        	data.put("FLSHPRT", v);
    	}
    	else
        	data.put("FLSHPRT", flShPrt);
 
        // Read further rows of this query through selectByFlShPrtNext.
        return (FdiFileInfo)getRec("selectByFlShPrt", data);
    }

    // 引数は使用せず、selectByFlShPrtの次のレコードを返す
    public FdiFileInfo selectByFlShPrtNext(String flShPrt) throws JFTTableException {
    	return (FdiFileInfo)getRecNext();
    }
}
