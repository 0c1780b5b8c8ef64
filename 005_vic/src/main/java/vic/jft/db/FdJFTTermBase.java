/*
 * Reads the JFTTERM table, or another table a subclass names, through named queries. Each query
 * gets its parameters in a HashMap keyed by column name, and a result comes back as a single
 * record from getRec. The next record comes from getRecNext, a row count from getCnt, or a raw
 * ResultSet. Status reads ask getRec to map rows to FdiTermStatusInfo instead of the info class
 * given at construction. The isEmpty methods turn a count into a boolean. Code arguments pick
 * between query variants, and some are bound as prefix patterns or comma lists.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTTermBase extends FdJFTBasicTable {

    public FdJFTTermBase( DBConnection dbConn ) throws DBException {
	   // By default the table is JFTTERM mapped to FdiTermInfo. Subclasses such as
	   // FdJFTTermAs2View pass their own table and class through the other constructor.
	   this(dbConn,"JFTTERM","vic.jft.db.info.FdiTermInfo");
    }

    public FdJFTTermBase( DBConnection dbConn
						,String tbl
						,String infoClass ) throws DBException {
		super(dbConn,tbl,infoClass);
    }

    public FdiTermInfo selectByPk( String termId )  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",termId);
		return (FdiTermInfo) getRec("selectByPk",data);
	}

	/**
	 * An empty parameter map starts an unfiltered read. Later rows come from selectNext, which
	 * calls getRecNext.
	 */
	public FdiTermInfo select()  throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiTermInfo) getRec("select",data);
	}

	public FdiTermInfo selectNext()  throws JFTTableException {
		return (FdiTermInfo) getRecNext();
	}

	public FdiTermStatusInfo selectFdiTermStatusInfoByPk( String termId )
	  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",termId);
		// The third argument names FdiTermStatusInfo as the class the row is mapped to, instead of
		// the class given to the constructor.
		return (FdiTermStatusInfo) getRec("selectFdiTermStatusInfoByPk",data,
									"vic.jft.db.info.FdiTermStatusInfo");
	}

	public FdiTermStatusInfo selectFdiTermStatusInfo()  throws JFTTableException {
		return selectFdiTermStatusInfo( false );
	}

	public FdiTermStatusInfo selectFdiTermStatusInfo( boolean ascFlg )
	  throws JFTTableException {
		// ascFlg picks the query name. false keeps selectFdiTermStatusInfo, and true appends
		// "_Asc". The no-argument overload passes false.
		String qName = "selectFdiTermStatusInfo";
		if( ascFlg ) {
			qName += "_Asc";
		}
		return (FdiTermStatusInfo) getRec(qName,new HashMap(),
										"vic.jft.db.info.FdiTermStatusInfo");
	}

	public FdiTermStatusInfo selectFdiTermStatusInfoByTermIdPlus(
								String fromTermId,
								String toTermId,
								String companyCd,
								String groupId,
								String flShPrt,
								String termStsCng )
	  throws JFTTableException
	{
		HashMap data = new HashMap();
		data.put( "FTERMID"	,fromTermId );
		data.put( "TTERMID"	,toTermId );
		data.put( "COMPANYCD",companyCd );
		data.put( "OFFKBN"	,termStsCng );
		// groupId and flShPrt together choose one of eight queries. For example, groupId "G1" with
		// flShPrt null gives _1, and groupId null with flShPrt "XYZ" gives _8 with FLSHPRT bound
		// to "XYZ". GROUPID is bound only when groupId is non-null.
		String qName = "";
		if( groupId != null ) {
			data.put("GROUPID",groupId);
			if(		 flShPrt != null ) {
				// The match is exact and case-sensitive. "ZGN" and "JCA" each get their own query
				// and FLSHPRT is not bound; any other non-null value, including "zgn", is bound as
				// FLSHPRT.
				if( flShPrt.equals("ZGN") ) {
					qName = "selectFdiTermStatusInfoByTermIdPlus_2";
				} else if( flShPrt.equals("JCA") ) {
					qName = "selectFdiTermStatusInfoByTermIdPlus_3";
				} else {
					data.put( "FLSHPRT" ,flShPrt );
					qName = "selectFdiTermStatusInfoByTermIdPlus_4";
				}
			} else {
				qName = "selectFdiTermStatusInfoByTermIdPlus_1";
			}
		} else {
			if( flShPrt != null ) {
				if( flShPrt.equals("ZGN") ) {
					qName = "selectFdiTermStatusInfoByTermIdPlus_6";
				} else if( flShPrt.equals("JCA") ) {
					qName = "selectFdiTermStatusInfoByTermIdPlus_7";
				} else {
					data.put( "FLSHPRT" ,flShPrt );
					qName = "selectFdiTermStatusInfoByTermIdPlus_8";
				}
			} else {
				qName = "selectFdiTermStatusInfoByTermIdPlus_5";
			}
		}

		return (FdiTermStatusInfo) getRec(qName,data,
										"vic.jft.db.info.FdiTermStatusInfo");
	}

	public FdiTermStatusInfo selectFdiTermStatusInfoNext()
	  throws JFTTableException
	{
		return (FdiTermStatusInfo) getRecNext();
	}

	public java.util.Vector selectFdiTermStatusInfoAll( ) throws JFTTableException {
  		// The rows are read here, not mapped through getRec. So the column names read below must
  		// match the columns the selectFdiTermStatusInfoAll query returns, or rs.getString fails
  		// with an SQLException.
  		ResultSet rs = getRecResultSet(
							"selectFdiTermStatusInfoAll",new HashMap() );
		if( rs == null ) {
			return null;
		}	
		Vector v = new Vector();
		try{
			while( rs.next() ) {
				FdiTermStatusInfo info = new FdiTermStatusInfo();
				info.setLstYmdhm(rs.getString( "LSTYMDHM" ) );
				info.setUpdCnt(	rs.getString( "UPDCNT"   ) );
				info.setTermId(	rs.getString( "TERMID"   ) );
				// Only TERMSNM goes through getConvertString; the other columns are stored exactly
				// as read.
				info.setTermSNm(getConvertString( rs.getString( "TERMSNM" ) ) );
				info.setCompanyCd(		rs.getString( "COMPANYCD" ) );
				info.setOffKbn( 		rs.getString( "OFFKBN"	  ) );
				info.setCnctKbn(		rs.getString( "CNCTKBN"   ) );
				info.setSndRcvKbn(		rs.getString( "SNDRCVKBN" ) );
				info.setShGmSts(		rs.getString( "SHGMSTS"   ) );
				info.setFlShPrt(		rs.getString( "FLSHPRT"   ) );
				info.setAplStrYmd(		rs.getString( "APLSTRYMD" ) );
				info.setAplEndYmd(		rs.getString( "APLENDYMD" ) );
				info.setCntpCntrCd(		rs.getString( "CNTPCNTRCD" ) );
				info.setThisCntrCd(		rs.getString( "THISCNTRCD" ) );
				info.setCntrCd(			rs.getString( "CNTRCD" ) );
				info.setCntpCd(			rs.getString( "CNTPCD" ) );
				info.setNtlaCd(			rs.getString( "NTLACD" ) );
				v.add(info);
			}
		} catch( SQLException e) {
            throw new JFTTableException(e,"SELECT FAILED.",this);
		} finally {
			if( rs != null ) {
				// A failure while closing is ignored, so it cannot replace the result or the
				// exception already thrown.
				try{rs.close();}catch( SQLException e){}
			}
		}

		// When there are no rows, the caller gets null, the same as when there is no ResultSet. An
		// empty Vector is never returned, so callers must test for null.
		if( v.size() == 0 ) {
			v = null;
		}
		return v;
	}

	public FdiTermInfo selectByPk4Update( String termId )  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",termId);
		return (FdiTermInfo) getRec("selectByPk4Update",data);
	}

	public FdiTermStatusInfo selectFdiTermStatusInfoByPk4Update( String termId )
	  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",termId);
		return (FdiTermStatusInfo) getRec("selectFdiTermStatusInfoByPk4Update",data,
									"vic.jft.db.info.FdiTermStatusInfo");
	}

    public boolean isEmptyByPk( String termId )  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",termId);
		if( getCnt("isEmptyByPk",data) > 0 ) {
			return false;
		}
		return true;
	}

    public FdiTermInfo selectByCntpCntrCd4Update(
		String cntpCntrCd
	)  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("CNTPCNTRCD",cntpCntrCd);
		// With only the counterpart code, the byCntp query is used. The overload that also takes
		// thisCntrCd uses byCntpThis instead.
		return (FdiTermInfo) getRec("selectByCntpCntrCd4Update_byCntp",data);
    }

    public FdiTermInfo selectByCntpCntrCd4Update(
		String cntpCntrCd,
		String thisCntrCd
	)  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("CNTPCNTRCD",cntpCntrCd);
		data.put("THISCNTRCD",thisCntrCd);
		return (FdiTermInfo) getRec("selectByCntpCntrCd4Update_byCntpThis",data);
    }

    public boolean isEmptyByCntpCntrCd( String cntpCntrCd )  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("CNTPCNTRCD",cntpCntrCd);
        if( getCnt("isEmptyByCntpCntrCd_byCntp",data) > 0 ) {
			return false;
		}
		return true;
    }

    public boolean isEmptyByCntpCntrCd(
	  String cntpCntrCd ,
	  String thisCntrCd
	)  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("CNTPCNTRCD",cntpCntrCd);
		data.put("THISCNTRCD",thisCntrCd);
        if( getCnt("isEmptyByCntpCntrCd_byCntpThis",data) > 0 ) {
			return false;
		}
		return true;
    }

    public FdiTermInfo selectByCntpCd4Update(
		String cntpCd
	)  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("CNTPCD",cntpCd);
		return (FdiTermInfo) getRec("selectByCntpCd4Update_byCntp",data);
    }

    public FdiTermInfo selectByCntpCd4Update(
		String cntpCd,
		String cntrCd
	)  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("CNTPCD",cntpCd);
		// cntrCd becomes a prefix pattern by appending "%". For example, "12" binds "12%", and a
		// null cntrCd binds the text "null%".
		data.put("CNTRCD",(cntrCd + "%"));
		return (FdiTermInfo) getRec("selectByCntpCd4Update_byCntpCntr",data);
    }

    public boolean isEmptyByCntpCd( String cntpStr )  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("CNTPCD",cntpStr);
		// Any count above zero means a row exists, so the result is false.
		if( getCnt("isEmptyByCntpCd_byCntp",data) > 0 ) {
			return false;
		}
		return true;
    }

    public boolean isEmptyByCntpCd(
	  String cntpCd ,
	  String cntrCd
	)  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("CNTPCD",cntpCd);
		// The same prefix rule as selectByCntpCd4Update applies: cntrCd "12" is counted as "12%".
		data.put("CNTRCD",(cntrCd + "%"));
		if( getCnt("isEmptyByCntpCd_byCntpCntr",data) > 0 ) {
			return false;
		}
		return true;
    }

    public FdiTermInfo selectByNtlaCd4Update( String ntlaCd )
	  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("NTLACD",ntlaCd);
		return (FdiTermInfo) getRec("selectByNtlaCd4Update",data);
	}

    public boolean isEmptyByNtlaCd( String cntpStr )  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("NTLACD",cntpStr);
		if( getCnt("isEmptyByNtlaCd",data) > 0 ) {
			return false;
		}
		return true;
	}

	public FdiTermInfo selectByFlShPrt( String flShPrt )  throws JFTTableException {
		HashMap data = new HashMap();
		if( flShPrt != null ) {
			Vector v = new Vector();
			// The comma list becomes a Vector of its tokens: "A,B" gives [A, B] and "A" gives [A].
			// An empty string or a string of only commas throws NoSuchElementException from the
			// first nextToken.
			StringTokenizer st = new StringTokenizer( flShPrt, ",");
			v.add( st.nextToken() );
			while( st.hasMoreTokens() ) {
				v.add( st.nextToken() );
			}
			data.put("FLSHPRT",v);
		} else {
			// A null flShPrt is bound as null, not as an empty list.
			data.put("FLSHPRT",flShPrt);
		}
		return (FdiTermInfo) getRec("selectByFlShPrt",data);
	}

	public FdiTermInfo selectByFlShPrtNext( String flShPrt )  throws JFTTableException {
		// The next row is read through getRecNext, continuing the read opened by selectByFlShPrt.
		return (FdiTermInfo) getRecNext();
	}

}
