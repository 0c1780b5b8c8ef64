/*
 * Reads file-transfer definitions from the database view JFTFILEAS2_VIEW through the query helpers
 * of FdJFTFileBase. Each method packs its arguments into a HashMap of column keys and hands it to
 * a named statement. Single-row lookups go through getRec, existence checks through getCnt, and
 * list queries through getRecResultSet, which the class walks itself to copy each column into an
 * info object. The list methods return null rather than an empty Vector, so every caller must
 * check for null before iterating.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jft.monitor.info.FMonitorFileMdnPlusInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * Each method is stateless apart from the connection and view name held by the base class, and
 * builds a fresh key map per call, so a call depends on no earlier one.
 */
public class FdJFTFileAs2View extends FdJFTFileBase {

	/**
	 * The given connection is handed straight to the base class; any DBException from that setup
	 * propagates unchanged.
	 */
	public FdJFTFileAs2View(DBConnection dbConn) throws DBException {
		// The view name and the info class name are fixed here, so every getRec call below that
		// passes no class name returns that base-configured type.
		super(dbConn,"JFTFILEAS2_VIEW","vic.jft.db.info.FdiViewFileAs2Info");
	}


	/**
	 * Looks up one monitor record by operation id, terminal id and partner. The status object only
	 * supplies the three keys; none of its other fields are read.
	 */
	@Override
	public FMonitorFileInfo selectMonitorFileInfoByUnyoIdPlus(FdiFileStatusInfo obj) throws JFTTableException{

		HashMap data = new HashMap();

		// These keys carry an "f." prefix, unlike the other methods here, so they must match the
		// parameter names of the selectMonitorFileInfoByUnyoIdPlus statement exactly.
		data.put("f.UNYOID", obj.getUnyoId());
		data.put("f.TERMID", obj.getTermId());
		data.put("f.FLSHPRT", obj.getFlShPrt());

		// The class name passed here overrides the base-configured info type for this one lookup,
		// and the result is cast to the wider FMonitorFileInfo return type.
		return (FMonitorFileInfo) getRec("selectMonitorFileInfoByUnyoIdPlus", data, "vic.jft.monitor.info.FMonitorFileAs2Info");
	}



	/**
	 * Lists every row matching a partner and file type, copying each row column by column instead
	 * of going through getRec.
	 */
	public Vector selectByFlShPrtFileType(String flShPrt, String fileType) throws JFTTableException{

		HashMap data = new HashMap();

		data.put("FLSHPRT", flShPrt);
		data.put("FILETYPE", fileType);

		// A null result set is treated like no rows and returned as null before any iteration or
		// close is attempted.
		ResultSet rs = getRecResultSet("selectByFlShPrtFileType", data);
		if (rs == null) {
			return null;
		}

		// Rows are collected in order of the result set, so the Vector keeps whatever ordering the
		// named statement applies.
		Vector v = new Vector();

		try {
			// This column list is repeated in selectByFlShPrtFileTypePlus and
			// selectAllByIdentifier; a column added to the view must be mapped in each copy.
			while (rs.next()) {

				FdiViewFileAs2Info info = new FdiViewFileAs2Info();

				info.setLstYmdhm(rs.getString("LSTYMDHM"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setUnyoId(rs.getString("UNYOID"));
				info.setTermId(rs.getString("TERMID"));
				info.setShFlKbn(rs.getString("SHFLKBN"));
				info.setFlShPrt(rs.getString("FLSHPRT"));
				info.setZtPrtFlNm(rs.getString("ZTPRTFLNM"));
				info.setJcaCd(rs.getString("JCACD"));
				info.setNtlaDCd(rs.getString("NTLADCD"));
				info.setNewYmdhm(rs.getString("NEWYMDHM"));
				// PRIORITY is parsed only when it is non-null and non-empty; otherwise the info
				// object keeps its default. A value outside the byte range, for example "200",
				// makes Byte.parseByte throw NumberFormatException, which is not caught here,
				// though the finally block still closes the result set.
				if (rs.getString("PRIORITY") != null && rs.getString("PRIORITY").length() > 0)
		            info.setPriority(Byte.parseByte(rs.getString("PRIORITY")));
				info.setFlPrtKbn(rs.getString("FLPRTKBN"));
				info.setBfrSvDCnt(rs.getString("BFRSVDCNT"));
				info.setAftSvDCnt(rs.getString("AFTSVDCNT"));
				info.setStrDrcKbn(rs.getString("STRDRCKBN"));
				info.setFxVrKbn(rs.getString("FXVRKBN"));
				info.setRecLen(rs.getString("RECLEN"));
				info.setTextLen(rs.getString("TEXTLEN"));
				info.setSBlkKbn(rs.getString("SBLKKBN"));
				info.setFlAccKbn(rs.getString("FLACCKBN"));
				info.setFlAccKey(rs.getString("FLACCKEY"));
				info.setPrtInfo(rs.getString("PRTINFO"));
				info.setCmpKbn(rs.getString("CMPKBN"));
				info.setHMrgMth(rs.getString("HMRGMTH"));
				info.setHMrgKbn(rs.getString("HMRGKBN"));
				info.setHMrgMd(rs.getString("HMRGMD"));
				info.setSSjKbn(rs.getString("SSJKBN"));
				info.setZeroSKbn(rs.getString("ZEROSKBN"));
				info.setFlNoKbn(rs.getString("FLNOKBN"));
				info.setClnWrnKbn(rs.getString("CLNWRNKBN"));
				info.setWrnDCnt(rs.getString("WRNDCNT"));
				info.setZeroHKbn(rs.getString("ZEROHKBN"));
				info.setCycMngKbn(rs.getString("CYCMNGKBN"));
				info.setSeqChkKbn(rs.getString("SEQCHKKBN"));
				info.setCycNoMin(rs.getString("CYCNOMIN"));
				info.setCycNoMax(rs.getString("CYCNOMAX"));
				info.setCNoCryMth(rs.getString("CNOCRYMTH"));
				info.setFNoCNoKbn(rs.getString("FNOCNOKBN"));
				info.setExeId(rs.getString("EXEID"));
				info.setFileType(rs.getString("FILETYPE"));
				info.setMediaType(rs.getString("MEDIATYPE"));
				info.setSubject(rs.getString("SUBJECT"));
				info.setFlNmPfx(rs.getString("FLNMPFX"));
				info.setFlNmPtn(rs.getString("FLNMPTN"));
				info.setFlNmExt(rs.getString("FLNMEXT"));
				info.setIdentifier(rs.getString("IDENTIFIER"));
				info.setMdnUnyoId(rs.getString("MDNUNYOID"));
				info.setMsAplType(rs.getString("MSAPLTYPE"));
				info.setMsAplName(rs.getString("MSAPLNAME"));
				info.setMsAplParam(rs.getString("MSAPLPARAM"));

				v.add(info);
			}
		} catch (SQLException e) {
			// Only SQLException is wrapped, with this table object attached; the loop stops at the
			// first failing row and the rows already collected are discarded.
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			// Closing happens on every exit path, and a failure while closing is swallowed so it
			// cannot hide the original exception or the result.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
		}

		// An empty Vector is turned into null, so callers see the same value for "no rows" and for
		// "no result set".
		if (v.size() < 1) {
			return null;
		}
		return v;

	}



	/**
	 * Fetches the MDN view of one definition by its key pair of operation id and terminal id.
	 */
	public FMonitorFileMdnPlusInfo selectMdnByPk(String unYoId, String termId) throws JFTTableException{

		HashMap data = new HashMap();

		data.put("UNYOID", unYoId);
		data.put("TERMID", termId);


		// As in selectMonitorFileInfoByUnyoIdPlus, the explicit class name replaces the
		// base-configured info type for this lookup only.
		return (FMonitorFileMdnPlusInfo) getRec("selectMdnByPk", data, "vic.jft.monitor.info.FMonitorFileMdnPlusInfo");
	}



	/**
	 * Lists MDN monitor rows for a partner, file type, send/receive kind and terminal. Each row
	 * gets the shared definition columns plus the name columns.
	 */
	public Vector selectMonitorFileMdnList(String flShPrt, String fileType, String shFlKbn, String termId) throws JFTTableException{

		HashMap data = new HashMap();

		data.put("FLSHPRT", flShPrt);
		data.put("FILETYPE", fileType);
		data.put("SHFLKBN", shFlKbn);
		data.put("TERMID", termId);

		// A null result set returns null before the Vector is created.
		ResultSet rs = getRecResultSet("selectMonitorFileMdnList", data);
		if (rs == null) {
			return null;
		}

		Vector v = new Vector();

		try {
			while (rs.next()) {
				// FMonitorFileMdnPlusInfo is filled here with the same setter list as the
				// definition rows, so it must offer every setter used below.
				FMonitorFileMdnPlusInfo info = new FMonitorFileMdnPlusInfo();

				info.setLstYmdhm(rs.getString("LSTYMDHM"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setUnyoId(rs.getString("UNYOID"));
				info.setTermId(rs.getString("TERMID"));
				info.setShFlKbn(rs.getString("SHFLKBN"));
				info.setFlShPrt(rs.getString("FLSHPRT"));
				info.setZtPrtFlNm(rs.getString("ZTPRTFLNM"));
				info.setJcaCd(rs.getString("JCACD"));
				info.setNtlaDCd(rs.getString("NTLADCD"));
				info.setNewYmdhm(rs.getString("NEWYMDHM"));
				if (rs.getString("PRIORITY") != null && rs.getString("PRIORITY").length() > 0)
		            info.setPriority(Byte.parseByte(rs.getString("PRIORITY")));
				info.setFlPrtKbn(rs.getString("FLPRTKBN"));
				info.setBfrSvDCnt(rs.getString("BFRSVDCNT"));
				info.setAftSvDCnt(rs.getString("AFTSVDCNT"));
				info.setStrDrcKbn(rs.getString("STRDRCKBN"));
				info.setFxVrKbn(rs.getString("FXVRKBN"));
				info.setRecLen(rs.getString("RECLEN"));
				info.setTextLen(rs.getString("TEXTLEN"));
				info.setSBlkKbn(rs.getString("SBLKKBN"));
				info.setFlAccKbn(rs.getString("FLACCKBN"));
				info.setFlAccKey(rs.getString("FLACCKEY"));
				info.setPrtInfo(rs.getString("PRTINFO"));
				info.setCmpKbn(rs.getString("CMPKBN"));
				info.setHMrgMth(rs.getString("HMRGMTH"));
				info.setHMrgKbn(rs.getString("HMRGKBN"));
				info.setHMrgMd(rs.getString("HMRGMD"));
				info.setSSjKbn(rs.getString("SSJKBN"));
				info.setZeroSKbn(rs.getString("ZEROSKBN"));
				info.setFlNoKbn(rs.getString("FLNOKBN"));
				info.setClnWrnKbn(rs.getString("CLNWRNKBN"));
				info.setWrnDCnt(rs.getString("WRNDCNT"));
				info.setZeroHKbn(rs.getString("ZEROHKBN"));
				info.setCycMngKbn(rs.getString("CYCMNGKBN"));
				info.setSeqChkKbn(rs.getString("SEQCHKKBN"));
				info.setCycNoMin(rs.getString("CYCNOMIN"));
				info.setCycNoMax(rs.getString("CYCNOMAX"));
				info.setCNoCryMth(rs.getString("CNOCRYMTH"));
				info.setFNoCNoKbn(rs.getString("FNOCNOKBN"));
				info.setExeId(rs.getString("EXEID"));
				info.setFileType(rs.getString("FILETYPE"));
				info.setMediaType(rs.getString("MEDIATYPE"));
				info.setSubject(rs.getString("SUBJECT"));
				info.setFlNmPfx(rs.getString("FLNMPFX"));
				info.setFlNmPtn(rs.getString("FLNMPTN"));
				info.setFlNmExt(rs.getString("FLNMEXT"));
				info.setIdentifier(rs.getString("IDENTIFIER"));
				info.setMdnUnyoId(rs.getString("MDNUNYOID"));
				info.setMsAplType(rs.getString("MSAPLTYPE"));
				info.setMsAplName(rs.getString("MSAPLNAME"));
				info.setMsAplParam(rs.getString("MSAPLPARAM"));
				// These five columns appear only in this method's mapping, so the
				// selectMonitorFileMdnList statement must select them or getString fails with an
				// SQLException.
				info.setNameLstYmdhm(rs.getString("NAMELSTYMDHM"));
				info.setNameUpdCnt(rs.getString("NAMEUPDCNT"));
				info.setSNm(rs.getString("SNM"));
				info.setGroupNm(rs.getString("GROUPNM"));
				info.setGmId(rs.getString("GMID"));

				v.add(info);
			}
		} catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
		}

		// No matching rows gives null here too, never an empty list.
		if (v.size() < 1) {
			return null;
		}
		return v;

	}


	/**
	 * Same row mapping as selectByFlShPrtFileType, but narrowed further by terminal and
	 * send/receive kind; argument order differs from the key order, which does not matter for the
	 * map.
	 */
	public Vector selectByFlShPrtFileTypePlus(String termId, String flShPrt, String shFlKbn, String fileType) throws JFTTableException{

		HashMap data = new HashMap();

		data.put("TERMID", termId);
		data.put("FLSHPRT", flShPrt);
		data.put("SHFLKBN", shFlKbn);
		data.put("FILETYPE", fileType);



		// The statement name selects the SQL, so the four keys above must be exactly the
		// parameters it expects.
		ResultSet rs = getRecResultSet("selectByFlShPrtFileTypePlus", data);
		if (rs == null) {
			return null;
		}

		Vector v = new Vector();

		try {
			while (rs.next()) {

				FdiViewFileAs2Info info = new FdiViewFileAs2Info();

				info.setLstYmdhm(rs.getString("LSTYMDHM"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setUnyoId(rs.getString("UNYOID"));
				info.setTermId(rs.getString("TERMID"));
				info.setShFlKbn(rs.getString("SHFLKBN"));
				info.setFlShPrt(rs.getString("FLSHPRT"));
				info.setZtPrtFlNm(rs.getString("ZTPRTFLNM"));
				info.setJcaCd(rs.getString("JCACD"));
				info.setNtlaDCd(rs.getString("NTLADCD"));
				info.setNewYmdhm(rs.getString("NEWYMDHM"));
				// Same PRIORITY rule as the other lists: blank or null is skipped, and a
				// non-numeric or out-of-range value throws NumberFormatException past the
				// SQLException handler.
				if (rs.getString("PRIORITY") != null && rs.getString("PRIORITY").length() > 0)
		            info.setPriority(Byte.parseByte(rs.getString("PRIORITY")));
				info.setFlPrtKbn(rs.getString("FLPRTKBN"));
				info.setBfrSvDCnt(rs.getString("BFRSVDCNT"));
				info.setAftSvDCnt(rs.getString("AFTSVDCNT"));
				info.setStrDrcKbn(rs.getString("STRDRCKBN"));
				info.setFxVrKbn(rs.getString("FXVRKBN"));
				info.setRecLen(rs.getString("RECLEN"));
				info.setTextLen(rs.getString("TEXTLEN"));
				info.setSBlkKbn(rs.getString("SBLKKBN"));
				info.setFlAccKbn(rs.getString("FLACCKBN"));
				info.setFlAccKey(rs.getString("FLACCKEY"));
				info.setPrtInfo(rs.getString("PRTINFO"));
				info.setCmpKbn(rs.getString("CMPKBN"));
				info.setHMrgMth(rs.getString("HMRGMTH"));
				info.setHMrgKbn(rs.getString("HMRGKBN"));
				info.setHMrgMd(rs.getString("HMRGMD"));
				info.setSSjKbn(rs.getString("SSJKBN"));
				info.setZeroSKbn(rs.getString("ZEROSKBN"));
				info.setFlNoKbn(rs.getString("FLNOKBN"));
				info.setClnWrnKbn(rs.getString("CLNWRNKBN"));
				info.setWrnDCnt(rs.getString("WRNDCNT"));
				info.setZeroHKbn(rs.getString("ZEROHKBN"));
				info.setCycMngKbn(rs.getString("CYCMNGKBN"));
				info.setSeqChkKbn(rs.getString("SEQCHKKBN"));
				info.setCycNoMin(rs.getString("CYCNOMIN"));
				info.setCycNoMax(rs.getString("CYCNOMAX"));
				info.setCNoCryMth(rs.getString("CNOCRYMTH"));
				info.setFNoCNoKbn(rs.getString("FNOCNOKBN"));
				info.setExeId(rs.getString("EXEID"));
				info.setFileType(rs.getString("FILETYPE"));
				info.setMediaType(rs.getString("MEDIATYPE"));
				info.setSubject(rs.getString("SUBJECT"));
				info.setFlNmPfx(rs.getString("FLNMPFX"));
				info.setFlNmPtn(rs.getString("FLNMPTN"));
				info.setFlNmExt(rs.getString("FLNMEXT"));
				info.setIdentifier(rs.getString("IDENTIFIER"));
				info.setMdnUnyoId(rs.getString("MDNUNYOID"));
				info.setMsAplType(rs.getString("MSAPLTYPE"));
				info.setMsAplName(rs.getString("MSAPLNAME"));
				info.setMsAplParam(rs.getString("MSAPLPARAM"));

				v.add(info);
			}
		} catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
		}

		if (v.size() < 1) {
			return null;
		}
		return v;

	}


	/**
	 * Returns a single definition matched by terminal, identifier, direction kind and send/receive
	 * kind, typed by the class name configured in the constructor.
	 */
	public FdiViewFileAs2Info selectByIdentifier(String termId, String identifier, String strDrcKbn, String shFlKbn) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID",termId);
		data.put("IDENTIFIER",identifier);
		data.put("STRDRCKBN",strDrcKbn);
		data.put("SHFLKBN",shFlKbn);

		// Unlike selectAllByIdentifier, this goes through getRec, so how more than one match is
		// handled is decided by the base class.
		return (FdiViewFileAs2Info)getRec("selectByIdentifier",data);
	}


	/**
	 * Returns every definition sharing the identifier instead of one, using the same four keys as
	 * selectByIdentifier.
	 */
	public Vector selectAllByIdentifier(String termId, String identifier, String strDrcKbn, String shFlKbn) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID",termId);
		data.put("IDENTIFIER",identifier);
		data.put("STRDRCKBN",strDrcKbn);
		data.put("SHFLKBN",shFlKbn);

		// The null check below guards against getRecResultSet returning no result set, which is
		// passed on to the caller as null.
		ResultSet rs = getRecResultSet("selectAllByIdentifier",data);

		if (rs == null) {
			return null;
		}

		Vector v = new Vector();

		try {
			while (rs.next()) {
				FdiViewFileAs2Info info = new FdiViewFileAs2Info();

				info.setLstYmdhm(rs.getString("LSTYMDHM"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setUnyoId(rs.getString("UNYOID"));
				info.setTermId(rs.getString("TERMID"));
				info.setShFlKbn(rs.getString("SHFLKBN"));
				info.setFlShPrt(rs.getString("FLSHPRT"));
				info.setZtPrtFlNm(rs.getString("ZTPRTFLNM"));
				info.setJcaCd(rs.getString("JCACD"));
				info.setNtlaDCd(rs.getString("NTLADCD"));
				info.setNewYmdhm(rs.getString("NEWYMDHM"));
				// Empty or null PRIORITY leaves the default priority on the info object.
				if (rs.getString("PRIORITY") != null && rs.getString("PRIORITY").length() > 0)
		            info.setPriority(Byte.parseByte(rs.getString("PRIORITY")));
				info.setFlPrtKbn(rs.getString("FLPRTKBN"));
				info.setBfrSvDCnt(rs.getString("BFRSVDCNT"));
				info.setAftSvDCnt(rs.getString("AFTSVDCNT"));
				info.setStrDrcKbn(rs.getString("STRDRCKBN"));
				info.setFxVrKbn(rs.getString("FXVRKBN"));
				info.setRecLen(rs.getString("RECLEN"));
				info.setTextLen(rs.getString("TEXTLEN"));
				info.setSBlkKbn(rs.getString("SBLKKBN"));
				info.setFlAccKbn(rs.getString("FLACCKBN"));
				info.setFlAccKey(rs.getString("FLACCKEY"));
				info.setPrtInfo(rs.getString("PRTINFO"));
				info.setCmpKbn(rs.getString("CMPKBN"));
				info.setHMrgMth(rs.getString("HMRGMTH"));
				info.setHMrgKbn(rs.getString("HMRGKBN"));
				info.setHMrgMd(rs.getString("HMRGMD"));
				info.setSSjKbn(rs.getString("SSJKBN"));
				info.setZeroSKbn(rs.getString("ZEROSKBN"));
				info.setFlNoKbn(rs.getString("FLNOKBN"));
				info.setClnWrnKbn(rs.getString("CLNWRNKBN"));
				info.setWrnDCnt(rs.getString("WRNDCNT"));
				info.setZeroHKbn(rs.getString("ZEROHKBN"));
				info.setCycMngKbn(rs.getString("CYCMNGKBN"));
				info.setSeqChkKbn(rs.getString("SEQCHKKBN"));
				info.setCycNoMin(rs.getString("CYCNOMIN"));
				info.setCycNoMax(rs.getString("CYCNOMAX"));
				info.setCNoCryMth(rs.getString("CNOCRYMTH"));
				info.setFNoCNoKbn(rs.getString("FNOCNOKBN"));
				info.setExeId(rs.getString("EXEID"));
				info.setFileType(rs.getString("FILETYPE"));
				info.setMediaType(rs.getString("MEDIATYPE"));
				info.setSubject(rs.getString("SUBJECT"));
				info.setFlNmPfx(rs.getString("FLNMPFX"));
				info.setFlNmPtn(rs.getString("FLNMPTN"));
				info.setFlNmExt(rs.getString("FLNMEXT"));
				info.setIdentifier(rs.getString("IDENTIFIER"));
				info.setMdnUnyoId(rs.getString("MDNUNYOID"));
				info.setMsAplType(rs.getString("MSAPLTYPE"));
				info.setMsAplName(rs.getString("MSAPLNAME"));
				info.setMsAplParam(rs.getString("MSAPLPARAM"));

				v.add(info);
			}
		} catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) {
			}
		}

		// An identifier with no matching rows yields null, not an empty Vector.
		if (v.size() < 1) {
			return null;
		}
		return v;
	}


	/**
	 * Single-row lookup by media type in place of identifier; the other three keys match
	 * selectByIdentifier.
	 */
	public FdiViewFileAs2Info selectByMediaType(String termId, String mediaType, String strDrcKbn, String shFlKbn) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID",termId);
		data.put("MEDIATYPE",mediaType);
		data.put("STRDRCKBN",strDrcKbn);
		data.put("SHFLKBN",shFlKbn);

		return (FdiViewFileAs2Info)getRec("selectByMediaType",data);
	}



	/**
	 * Looks up one definition by operation id, terminal and file type; the result is typed by the
	 * base-configured info class.
	 */
	public FdiViewFileAs2Info selectByPkPlus(String termId,String UnyoId, String fileType) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("UNYOID",UnyoId);
		data.put("TERMID",termId);
		data.put("FILETYPE",fileType);
		return (FdiViewFileAs2Info)getRec("selectByPkPlus",data);
	}



	/**
	 * Reports whether no row has the same terminal, operation id, direction, send/receive kind,
	 * filename prefix and extension as the given object.
	 */
	public boolean isEmptyByName(FdiViewFileAs2Info obj) throws JFTTableException {
		HashMap data = new HashMap();
		//チェック条件を設定
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FLNMPFX", obj.getFlNmPfx());
		// A count of zero or below means empty; any positive count, even 1, makes the method
		// return false.
		data.put("FLNMEXT", obj.getFlNmExt());
		//件数取得
		if (getCnt("isEmptyByName", data) <= 0)
			return true;
		else
			return false;
	}



	/**
	 * Same check as isEmptyByName with the identifier added as a seventh key.
	 */
	public boolean isEmptyByNamePlus(FdiViewFileAs2Info obj) throws JFTTableException {
		HashMap data = new HashMap();
		//チェック条件を設定
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		// isEmptyByNamePfxPlus sends these same seven keys, so the two checks differ only in the
		// statement name they run.
		data.put("IDENTIFIER", obj.getIdentifier());
		data.put("FLNMPFX", obj.getFlNmPfx());
		data.put("FLNMEXT", obj.getFlNmExt());
		//件数取得
		if (getCnt("isEmptyByNamePlus", data) <= 0)
			return true;
		else
			return false;
	}



	/**
	 * Prefix-only variant: the extension is left out of the keys, so the isEmptyByNamePfx
	 * statement can match names with any extension.
	 */
	public boolean isEmptyByNamePfx(FdiViewFileAs2Info obj) throws JFTTableException {
		HashMap data = new HashMap();
		//チェック条件を設定
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("IDENTIFIER", obj.getIdentifier());
		data.put("FLNMPFX", obj.getFlNmPfx());
		//件数取得
		if (getCnt("isEmptyByNamePfx", data) <= 0)
			return true;
		else
			return false;
	}



	/**
	 * Uses the same keys as isEmptyByNamePlus; the result comes from the isEmptyByNamePfxPlus
	 * statement.
	 */
	public boolean isEmptyByNamePfxPlus(FdiViewFileAs2Info obj) throws JFTTableException {
		HashMap data = new HashMap();
		//チェック条件を設定
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("IDENTIFIER", obj.getIdentifier());
		data.put("FLNMPFX", obj.getFlNmPfx());
		data.put("FLNMEXT", obj.getFlNmExt());
		//件数取得
		if (getCnt("isEmptyByNamePfxPlus", data) <= 0)
			return true;
		else
			return false;
	}

	/**
	 * Checks whether any row exists for the terminal with the object's MDN operation id.
	 */
	public boolean isEmptyByMdnUnyoId(FdiViewFileAs2Info obj) throws JFTTableException {
		HashMap data = new HashMap();
		//チェック条件を設定
		data.put("TERMID", obj.getTermId());
		// The MDN operation id is sent under the UNYOID key, so the statement compares it against
		// the ordinary operation id column, not MDNUNYOID.
		data.put("UNYOID", obj.getMdnUnyoId());
		//件数取得
		if (getCnt("isEmptyByMdnUnyoId", data) <= 0)
			return true;
		else
			return false;
	}

	/**
	 * Checks whether no row has the same operation id, direction and send/receive kind together
	 * with the given media type.
	 */
	public boolean isEmptyByMediaType(FdiViewFileAs2Info obj) throws JFTTableException {
		HashMap data = new HashMap();
		//チェック条件を設定
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		// As in the other checks, a null media type is still put into the map; how a null key
		// value is compared is decided by the statement.
		data.put("MEDIATYPE", obj.getMediaType());
		//件数取得
		if (getCnt("isEmptyByMediaType", data) <= 0)
			return true;
		else
			return false;
	}


}
