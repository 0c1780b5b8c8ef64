/*
 * Maintains rows of a file definition table. insert copies every field of an FdiFileInfo into a
 * column-keyed map, the update and delete paths guard the write with an update counter, and
 * selectAllByUnyoIdPlus and updateByPkSvdCnt deal with save-day counts. The one-argument update
 * and delete forms call selectByPk4Update to fetch the stored row and throw when it is missing.
 * They then pass that row as orgObj to the two-argument form, which compares obj's update counter
 * with the stored one. Optional numeric fields go into the map only when obj.isNull reports them
 * as set.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.db.info.FdiFileInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTFileTable extends FdJFTFileBase {

	public FdJFTFileTable( DBConnection dbConn ) throws DBException {
		super( dbConn );
	}

	public int insert( FdiFileInfo obj ) throws JFTTableException {
		HashMap data = new HashMap();
		// New rows start with UPDCNT "1" and take both LSTYMDHM and NEWYMDHM from getSysDate, each
		// through its own call.
		data.put( "LSTYMDHM", getSysDate() );
		data.put( "UPDCNT", "1" );
		data.put( "UNYOID", obj.getUnyoId() );
		data.put( "TERMID", obj.getTermId() );
		data.put( "SHFLKBN", obj.getShFlKbn() );
		data.put( "FLSHPRT", obj.getFlShPrt() );
		data.put( "ZTPRTFLNM", obj.getZtPrtFlNm() );
		data.put( "JCACD", obj.getJcaCd() );
		data.put( "NTLADCD", obj.getNtlaDCd() );
		data.put( "NEWYMDHM", getSysDate() );
		// When an optional field is absent, its key is left out of the map rather than mapped to
		// null, so the statement receives no value for it.
		if ( obj.isNull( "priority" ) == false )
			data.put( "PRIORITY", obj.getPriority() );
		data.put( "FLPRTKBN", obj.getFlPrtKbn() );
		if ( obj.isNull( "bfrSvDCnt" ) == false )
			data.put( "BFRSVDCNT", obj.getBfrSvDCnt() );
		if ( obj.isNull( "aftSvDCnt" ) == false )
			data.put( "AFTSVDCNT", obj.getAftSvDCnt() );
		data.put( "STRDRCKBN", obj.getStrDrcKbn() );
		data.put( "FXVRKBN", obj.getFxVrKbn() );
		if ( obj.isNull( "recLen" ) == false )
			data.put( "RECLEN", obj.getRecLen() );
		if ( obj.isNull( "textLen" ) == false )
			data.put( "TEXTLEN", obj.getTextLen() );
		data.put( "SBLKKBN", obj.getSBlkKbn() );
		data.put( "FLACCKBN", obj.getFlAccKbn() );
		data.put( "FLACCKEY", obj.getFlAccKey() );
		data.put( "PRTINFO", obj.getPrtInfo() );
		data.put( "CMPKBN", obj.getCmpKbn() );
		data.put( "HMRGMTH", obj.getHMrgMth() );
		data.put( "HMRGKBN", obj.getHMrgKbn() );
		data.put( "HMRGMD", obj.getHMrgMd() );
		data.put( "HPMRGMTH", obj.getHPMrgMth() );
		data.put( "SSJKBN", obj.getSSjKbn() );
		data.put( "ZEROSKBN", obj.getZeroSKbn() );
		data.put( "FLNOKBN", obj.getFlNoKbn() );
		data.put( "CLNWRNKBN", obj.getClnWrnKbn() );
		if ( obj.isNull( "wrnDCnt" ) == false )
			data.put( "WRNDCNT", obj.getWrnDCnt() );
		data.put( "ZEROHKBN", obj.getZeroHKbn() );
		data.put( "WSTRSJKBN", obj.getWStrSjKbn() );
		data.put( "CYCMNGKBN", obj.getCycMngKbn() );
		data.put( "SEQCHKKBN", obj.getSeqChkKbn() );
		if ( obj.isNull( "cycNoMin" ) == false )
			data.put( "CYCNOMIN", obj.getCycNoMin() );
		if ( obj.isNull( "cycNoMax" ) == false )
			data.put( "CYCNOMAX", obj.getCycNoMax() );
		data.put( "CNOCRYMTH", obj.getCNoCryMth() );
		data.put( "FNOCNOKBN", obj.getFNoCNoKbn() );
		return addRec( "insert", data );
	}

	public void updateByPk4MM( FdiFileInfo obj ) throws JFTTableException {
		FdiFileInfo orgObj = selectByPk4Update( obj.getUnyoId(), obj.getTermId() );
		if ( orgObj == null )
			throw new JFTTableException( "NO OBJECT IS RETURNED.",this );
		updateByPk4MM( obj, orgObj );
	}

	/**
	 * Delegates to updateByPk4MR and discards the returned row count.
	 */
	public void updateByPk4MM( FdiFileInfo obj, FdiFileInfo orgObj ) throws JFTTableException {
		updateByPk4MR( obj, orgObj );
	}

	public int updateByPk4MR( FdiFileInfo obj, FdiFileInfo orgObj ) throws JFTTableException {
		HashMap data = new HashMap();
		// Works as an optimistic lock: obj must still carry the counter it was read with. If both
		// are 7, the row is written with 8, and 99999999 wraps to 1 instead of reaching 100000000,
		// so the counter stays within eight digits. A mismatch, such as obj at 7 and the stored
		// row at 8, throws a CounterCheckException wrapped in JFTTableException.
		int updCnt = obj.getUpdCnt();
		if ( updCnt == orgObj.getUpdCnt() ) {
			if ( ++updCnt == 100000000 )
				updCnt = 1;
		} else {
			throw new JFTTableException( new CounterCheckException( "COUNTER CHECK ERROR." ),"UPDATED BY ANOTHER OPERATOR.",this );
		}
		// New values go under S-prefixed keys and the row key under the W-prefixed keys at the
		// end, so the updateByPk4MM statement must use these names.
		data.put( "SUPDCNT", updCnt );
		data.put( "SLSTYMDHM", getSysDate() );
		data.put( "SUNYOID", obj.getUnyoId() );
		data.put( "STERMID", obj.getTermId() );
		data.put( "SSHFLKBN", obj.getShFlKbn() );
		data.put( "SFLSHPRT", obj.getFlShPrt() );
		data.put( "SZTPRTFLNM", obj.getZtPrtFlNm() );
		data.put( "SJCACD", obj.getJcaCd() );
		data.put( "SNTLADCD", obj.getNtlaDCd() );
		// NEWYMDHM is copied from obj rather than taken from the clock, so the creation stamp
		// stays as read while LSTYMDHM is refreshed.
		data.put( "SNEWYMDHM", obj.getNewYmdhm() );
		if ( obj.isNull( "priority" ) == false )
			data.put( "SPRIORITY", obj.getPriority() );
		data.put( "SFLPRTKBN", obj.getFlPrtKbn() );
		if ( obj.isNull( "bfrSvDCnt" ) == false )
			data.put( "SBFRSVDCNT", obj.getBfrSvDCnt() );
		if ( obj.isNull( "aftSvDCnt" ) == false )
			data.put( "SAFTSVDCNT", obj.getAftSvDCnt() );
		data.put( "SSTRDRCKBN", obj.getStrDrcKbn() );
		data.put( "SFXVRKBN", obj.getFxVrKbn() );
		if ( obj.isNull( "recLen" ) == false )
			data.put( "SRECLEN", obj.getRecLen() );
		if ( obj.isNull( "textLen" ) == false )
			data.put( "STEXTLEN", obj.getTextLen() );
		data.put( "SSBLKKBN", obj.getSBlkKbn() );
		data.put( "SFLACCKBN", obj.getFlAccKbn() );
		data.put( "SFLACCKEY", obj.getFlAccKey() );
		data.put( "SPRTINFO", obj.getPrtInfo() );
		data.put( "SCMPKBN", obj.getCmpKbn() );
		data.put( "SHMRGMTH", obj.getHMrgMth() );
		data.put( "SHMRGKBN", obj.getHMrgKbn() );
		data.put( "SHMRGMD", obj.getHMrgMd() );
		data.put( "SHPMRGMTH", obj.getHPMrgMth() );
		data.put( "SSSJKBN", obj.getSSjKbn() );
		data.put( "SZEROSKBN", obj.getZeroSKbn() );
		data.put( "SFLNOKBN", obj.getFlNoKbn() );
		data.put( "SCLNWRNKBN", obj.getClnWrnKbn() );
		if ( obj.isNull( "wrnDCnt" ) == false )
			data.put( "SWRNDCNT", obj.getWrnDCnt() );
		data.put( "SZEROHKBN", obj.getZeroHKbn() );
		data.put( "SWSTRSJKBN", obj.getWStrSjKbn() );
		data.put( "SCYCMNGKBN", obj.getCycMngKbn() );
		data.put( "SSEQCHKKBN", obj.getSeqChkKbn() );
		if ( obj.isNull( "cycNoMin" ) == false )
			data.put( "SCYCNOMIN", obj.getCycNoMin() );
		if ( obj.isNull( "cycNoMax" ) == false )
			data.put( "SCYCNOMAX", obj.getCycNoMax() );
		data.put( "SCNOCRYMTH", obj.getCNoCryMth() );
		data.put( "SFNOCNOKBN", obj.getFNoCNoKbn() );
		data.put( "WUNYOID", obj.getUnyoId() );
		data.put( "WTERMID", obj.getTermId() );
		return setRec( "updateByPk4MM", data );
	}

	/**
	 * Removes the row without a counter check and returns removeRec's count.
	 */
	public int deleteByPk( String unyoId, String termId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		data.put( "TERMID", termId );
		return removeRec( "deleteByPk", data );
	}

	public void deleteByPk4MM( FdiFileInfo obj ) throws JFTTableException {
		FdiFileInfo orgObj = selectByPk4Update( obj.getUnyoId(), obj.getTermId() );
		if ( orgObj == null )
			throw new JFTTableException( "NO OBJECT IS RETURNED.",this );
		deleteByPk4MM( obj, orgObj );
	}

	public void deleteByPk4MM( FdiFileInfo obj, FdiFileInfo orgObj ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", obj.getUnyoId() );
		data.put( "TERMID", obj.getTermId() );
		// The same counter comparison as in updateByPk4MR guards the delete, but no counter is
		// incremented.
		int updCnt = obj.getUpdCnt();
		if ( updCnt == orgObj.getUpdCnt() ) {
			removeRec( "deleteByPk4MM", data );
		} else {
			throw new JFTTableException( new CounterCheckException( "COUNTER CHECK ERROR." ),"UPDATED BY ANOTHER OPERATOR.",this );
		}
	}

	/**
	 * Comma-separated flshPrt, termId and unyoId each become a Vector of values, so "A,B" gives
	 * [A, B]; a null or empty string leaves its key out. Each string must contain at least one
	 * non-comma character, because otherwise the first nextToken call throws
	 * NoSuchElementException.
	 */
	public Vector selectAllByUnyoIdPlus(String oldBfrSvdCnt, String oldAftSvdCnt, String shFlKbn, String strDrcKbn, String flshPrt, String termId, String unyoId ) throws JFTTableException {
		HashMap data = new HashMap();
	    // Save-day counts are parsed with Short.valueOf, so a non-numeric or out-of-range string
	    // throws NumberFormatException.
	    if (oldBfrSvdCnt != null)
	      data.put("BFRSVDCNT", Short.valueOf(oldBfrSvdCnt));
	    if (oldAftSvdCnt != null)
	      data.put("AFTSVDCNT", Short.valueOf(oldAftSvdCnt));
	    data.put("SHFLKBN", shFlKbn);
	    data.put("STRDRCKBN", strDrcKbn);
	    if ((flshPrt != null) && (flshPrt.length() != 0)) {
	      Vector v = new Vector();
	      StringTokenizer st = new StringTokenizer(flshPrt, ",");
	      v.add(st.nextToken());
	      while (st.hasMoreTokens())
	        v.add(st.nextToken());
	      data.put("FLSHPRT", v);
	    }
	    if ((termId != null) && (termId.length() != 0)) {
	      Vector v = new Vector();
	      StringTokenizer st = new StringTokenizer(termId, ",");
	      v.add(st.nextToken());
	      while (st.hasMoreTokens())
	        v.add(st.nextToken());
	      data.put("TERMID", v);
	    }
	    if ((unyoId != null) && (unyoId.length() != 0)) {
	      Vector v = new Vector();
	      StringTokenizer st = new StringTokenizer(unyoId, ",");
	      v.add(st.nextToken());
	      while (st.hasMoreTokens())
	        v.add(st.nextToken());
	      data.put("UNYOID", v);
	    }
	    // Only UNYOID and TERMID are copied from each row into the result.
	    Vector<FdiFileInfo> vec = null;
	    ResultSet rs = null;
	    try {
	      rs = getRecResultSet("selectAllByUnyoIdPlus", data);
	      // A null ResultSet from getRecResultSet yields null, the same result as an empty one
	      // gives below.
	      if (rs == null) {
	        return null;
	      }
	      vec = new Vector();
	      while (rs.next()) {
	        FdiFileInfo fileInfo = new FdiFileInfo();
	        fileInfo.setUnyoId(rs.getString("UNYOID"));
	        fileInfo.setTermId(rs.getString("TERMID"));
	        vec.add(fileInfo);
	      }
	    } catch (SQLException se) {
	      throw new JFTTableException(se, "SELECT FAILED.", this);
	    } finally {
	      if (rs != null) {
	        try {
	          rs.close();
	        } catch (SQLException e) {
	        }
	      }
	    }
	    // An empty result is returned as null, so callers must test for null rather than for an
	    // empty Vector.
	    if (vec.size() == 0) {
	      return null;
	    }
	    return vec;
	}

	public void updateByPkSvdCnt(FdiFileInfo obj) throws JFTTableException {
		FdiFileInfo orgObj = selectByPk4Update( obj.getUnyoId(), obj.getTermId());
		if (orgObj == null) {
			throw new JFTTableException(
					"NO OBJECT IS RETURNED.",
					this);
		}
		updateByPkSvdCnt( obj, orgObj );
	}

	/**
	 * Writes only the save-day counts, keyed by UNYOID and TERMID, and leaves a null count out of
	 * the map. No update counter is checked or incremented here.
	 */
	public void updateByPkSvdCnt(FdiFileInfo obj, FdiFileInfo orgObj) throws JFTTableException {
		HashMap data = new HashMap();

		if (obj.isNull("bfrSvDCnt") == false)
			data.put("BFRSVDCNT", obj.getBfrSvDCnt());
		if (obj.isNull("aftSvDCnt") == false)
			data.put("AFTSVDCNT", obj.getAftSvDCnt());

		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());

		setRec("updateByPkSvdCnt", data);
	}

}
