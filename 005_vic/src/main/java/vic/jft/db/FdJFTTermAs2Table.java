/*
 * Maps rows of the JFTTERM_AS2 table to FdiTermAs2Info objects. Key lookups, row reads, the empty
 * check and delete by key are passed to the prtBase helpers of FdJFTTermPrtBase, and each typed
 * result is cast to FdiTermAs2Info. Insert and update build HashMaps keyed by column name and run
 * the named queries through addRec and setRec. An update first loads the row by key with a
 * for-update query and stops if nothing comes back. isEmptyByAs2FromAs2To counts rows for an
 * AS2FROM/AS2TO pair.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiTermPrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTTermAs2Table extends FdJFTTermPrtBase  {

	public FdJFTTermAs2Table( DBConnection dbConn )  throws DBException {
		// The info class name must name FdiTermAs2Info, because every typed select in this class
		// casts its result to that type.
		super( dbConn, "JFTTERM_AS2","vic.jft.db.info.FdiTermAs2Info" );
	}

	public FdiTermAs2Info selectByPk( String termId )  throws JFTTableException {
    	return (FdiTermAs2Info) super.selectByPk_prtBase( termId );
	}

	public FdiTermAs2Info select()  throws JFTTableException {
		return (FdiTermAs2Info) super.select_prtBase();
	}

	public FdiTermAs2Info selectNext()  throws JFTTableException {
		return (FdiTermAs2Info) super.selectNext_prtBase();
	}

	/**
	 * This is the same key lookup as selectByPk, but it goes through the base's for-update query.
	 */
	public FdiTermAs2Info selectByPk4Update( String termId )  throws JFTTableException {
		return (FdiTermAs2Info) super.selectByPk4Update_prtBase( termId );
	}

    public boolean isEmptyByPk( String termId )  throws JFTTableException {
		return super.isEmptyByPk( termId );
	}

    public int insert( FdiTermAs2Info obj  )  throws JFTTableException {
		// There is one entry per FdiTermAs2Info property, 28 in all counting TERMID. The keys are
		// the column names the "insert" query expects. The int from addRec is returned as it is.
		HashMap data	= new HashMap();
           data.put("TERMID",      obj.getTermId());
           data.put("AS2FROM",     obj.getAs2From());
           data.put("AS2TO",       obj.getAs2To());
           data.put("URL",         obj.getUrl());
           data.put("CMP",         obj.getCmp());
           data.put("CRYPT",       obj.getCrypt());
           data.put("CRYPTALG",    obj.getCryptAlg());
           data.put("SIGN",        obj.getSign());
           data.put("SIGNALG",     obj.getSignAlg());
           data.put("MICCHKKBN",   obj.getMicChkKbn());
           data.put("SIGNCHKKBN",  obj.getSignChkKbn());
           data.put("MDNREQ",      obj.getMdnReq());
           data.put("MDNMTHD",     obj.getMdnMthd());
           data.put("MDNSIGNREQ",  obj.getMdnSignReq());
           data.put("MDNSIGNALG",  obj.getMdnSignAlg());
           data.put("MD5CALC",     obj.getMd5Calc());
           data.put("AUTHUSERID",  obj.getAuthUserId());
           data.put("AUTHPASSWD",  obj.getAuthPasswd());
           data.put("TSCHTTPS",    obj.getTsCHttps());
           data.put("KSCHTTPS",    obj.getKsCHttps());
           data.put("KSCPWHTTPS",  obj.getKsCPwHttps());
           data.put("KSCSMIME",    obj.getKsCSmime());
           data.put("KSCPWSMIME",  obj.getKsCPwSmime());
           data.put("KSSSMIME",    obj.getKsSSmime());
           data.put("KSSPWSMIME",  obj.getKsSPwSmime());
           data.put("SECPROT",	   obj.getSecProt());
           data.put("SSLCHKVLD",   obj.getSslChkVld());
           data.put("SSLVLDHST",   obj.getSslVldHst());
		return addRec( "insert",data );
    }

	public void updateByPk4MM(FdiTermAs2Info obj )  throws JFTTableException {
		// The existence check runs before any update. When no row exists for the term id, a
		// JFTTableException is thrown and setRec is never reached.
		FdiTermPrtBaseInfo orgObj = selectByPk4Update_prtBase( obj.getTermId() );
		if( orgObj == null ) {
            throw new JFTTableException("NO OBJECT IS RETURNED.",this);
		}

		HashMap	data = new HashMap();
           // The term id is bound twice: as STERMID here and as WTERMID at the end. The
           // updateByPk4MM query is given both keys. Apart from that, the keys match insert,
           // except that TERMID itself is not used.
           data.put("STERMID",     obj.getTermId());
           data.put("AS2FROM",     obj.getAs2From());
           data.put("AS2TO",       obj.getAs2To());
           data.put("URL",         obj.getUrl());
           data.put("CMP",         obj.getCmp());
           data.put("CRYPT",       obj.getCrypt());
           data.put("CRYPTALG",    obj.getCryptAlg());
           data.put("SIGN",        obj.getSign());
           data.put("SIGNALG",     obj.getSignAlg());
           data.put("MICCHKKBN",   obj.getMicChkKbn());
           data.put("SIGNCHKKBN",  obj.getSignChkKbn());
           data.put("MDNREQ",      obj.getMdnReq());
           data.put("MDNMTHD",     obj.getMdnMthd());
           data.put("MDNSIGNREQ",  obj.getMdnSignReq());
           data.put("MDNSIGNALG",  obj.getMdnSignAlg());
           data.put("MD5CALC",     obj.getMd5Calc());
           data.put("AUTHUSERID",  obj.getAuthUserId());
           data.put("AUTHPASSWD",  obj.getAuthPasswd());
           data.put("TSCHTTPS",    obj.getTsCHttps());
           data.put("KSCHTTPS",    obj.getKsCHttps());
           data.put("KSCPWHTTPS",  obj.getKsCPwHttps());
           data.put("KSCSMIME",    obj.getKsCSmime());
           data.put("KSCPWSMIME",  obj.getKsCPwSmime());
           data.put("KSSSMIME",    obj.getKsSSmime());
           data.put("KSSPWSMIME",  obj.getKsSPwSmime());
           data.put("SECPROT",	   obj.getSecProt());
           data.put("SSLCHKVLD",   obj.getSslChkVld());
           data.put("SSLVLDHST",   obj.getSslVldHst());
           data.put("WTERMID",     obj.getTermId());
		setRec( "updateByPk4MM",	data );
    }

	public int deleteByPk( String termId )  throws JFTTableException {
		return super.deleteByPk( termId );
	}

	public void deleteByPk4MM( FdiTermAs2Info obj )  throws JFTTableException {
		// Deleting by object is left entirely to the inherited deleteByPk4MM.
		super.deleteByPk4MM(obj);
	}

    public boolean isEmptyByAs2FromAs2To( String as2From,String as2To  )
	  throws JFTTableException {
		HashMap data = new HashMap();
		data.put("AS2FROM",		as2From);
		data.put("AS2TO",		as2To);
		// A count of zero or less counts as empty. So true means getCnt found no row for this
		// AS2FROM and AS2TO pair.
		if( getCnt("isEmptyByAs2FromAs2To",data) <= 0  ) {
			return true;
		}
		return false;
	}
}
