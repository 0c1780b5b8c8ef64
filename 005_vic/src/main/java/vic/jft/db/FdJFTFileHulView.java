/*
 * Reads rows of the JFTFILEHUL_VIEW view through the query helpers inherited from FdJFTFileBase.
 * Each method copies the fields it needs from an info object into a HashMap keyed by column names.
 * It then hands that map, with a statement name equal to its own method name, to getRec, getCnt or
 * getRecResultSet. The isEmpty checks turn a row count into a boolean, and the single-row selects
 * return one cast info object. The two selectAll methods walk a raw ResultSet column by column
 * into a Vector of FdiViewFileHulInfo. The class has no fields of its own, so nothing is carried
 * from one call to the next here.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.monitor.info.FMonitorFileInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTFileHulView extends FdJFTFileBase
{
    public FdJFTFileHulView (final DBConnection dbConn)
        throws DBException
    {
        // Passes the view name and the fully qualified row class name up to FdJFTFileBase; a
        // DBException raised there reaches the caller unchanged.
        super (dbConn, "JFTFILEHUL_VIEW", "vic.jft.db.info.FdiViewFileHulInfo");
    }
//********************************************************************
//Override method
//********************************************************************
/*********************************************************************
 * ファイル情報取得
 *
 * @param   obj     表示用ファイル情報
 *
 * @return          表示用ファイル情報
 *
 * @throws  JFTTableException
 *
 */
    @Override
    public FMonitorFileInfo selectMonitorFileInfoByUnyoIdPlus(final FdiFileStatusInfo obj)
            throws JFTTableException
    {
        // Unlike every other method here, the keys carry an "f." prefix, and only unyoId, termId
        // and flShPrt are read from the status object.
        HashMap data = new HashMap();
        data.put("f.UNYOID", obj.getUnyoId());
        data.put("f.TERMID", obj.getTermId());
        data.put("f.FLSHPRT", obj.getFlShPrt());

        // The third argument passes the FMonitorFileHulInfo class name rather than the row class
        // given in the constructor. The result is cast to FMonitorFileInfo for the override's
        // signature, and a null from getRec passes through the cast as null.
        return (FMonitorFileInfo)getRec("selectMonitorFileInfoByUnyoIdPlus", data, "vic.jft.monitor.info.FMonitorFileHulInfo");
    }
//********************************************************************
//End of override method
//********************************************************************
//********************************************************************
//MidPackage/Category isEmptyByFileIdInUnyoId method
//********************************************************************
/**
 * 運用ID内の該当ファイルID存在チェック
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ture/false
 *
 * @throws  JFTTableException
 *
 */
    public boolean isEmptyByFileIdInUnyoId(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        // Returns true when getCnt reports zero rows, or a negative count, for the unyoId, termId
        // and fileId values. One or more matching rows gives false.
        HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("TERMID", obj.getTermId());
        data.put("FILEID", obj.getFileId());
        return (getCnt("isEmptyByFileIdInUnyoId", data) <= 0);
    }
//********************************************************************
//End of MidPackage/Category isEmptyByFileIdInUnyoId method
//********************************************************************
//********************************************************************
//MidPackage/Category isEmptyByUnyoIdInFileIdPlus method
//********************************************************************
/**
 * 運用ID内ファイルID他存在チェック
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ture/false
 *
 * @throws  JFTTableException
 *
 */
    public boolean isEmptyByUnyoIdInFileIdPlus(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        // termId is not put in the map here; shFlKbn takes its place beside unyoId and fileId. As
        // in the other checks, a count of zero or less gives true.
        HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("SHFLKBN",obj.getShFlKbn());
        data.put("FILEID", obj.getFileId());
        return (getCnt("isEmptyByUnyoIdInFileIdPlus", data) <= 0);
    }
//********************************************************************
//End of MidPackage/Category isEmptyByUnyoIdInFileIdPlus method
//********************************************************************
//********************************************************************
//MidPackage/Category isEmptyByFileIdPlusEGrpId method
//********************************************************************
/**
 * パケットＩＤ＋送信ファイルＩＤ存在チェック
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ture/false
 *
 * @throws  JFTTableException
 *
 */
    public boolean isEmptyByFileIdPlusEGrpId(final FdiViewFileHulInfo obj, final String egid)
            throws JFTTableException
    {
        // The caller's egid is added as EGRPID to the same five keys that isEmptyByFileIdPlus
        // builds; it is a separate parameter because it is not read from obj.
        HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN",obj.getShFlKbn());
        data.put("FILEID", obj.getFileId());
        data.put("CYCMNGKBN", obj.getCycMngKbn());
        data.put("EGRPID", egid);
        return (getCnt("isEmptyByFileIdPlusEGrpId", data) <= 0);
    }
//********************************************************************
//End of MidPackage/Category isEmptyByFileIdPlusEGrpId method
//********************************************************************
//********************************************************************
//MidPackage/Category isEmptyByFileIdPlus method
//********************************************************************
/**
 * パケットＩＤ＋送信ファイルＩＤ存在チェック
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ture/false
 *
 * @throws  JFTTableException
 *
 */
    public boolean isEmptyByFileIdPlus(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        // Counts on unyoId, termId, shFlKbn, fileId and cycMngKbn together; for example a count of
        // 0 gives true and a count of 3 gives false.
        HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN",obj.getShFlKbn());
        data.put("FILEID", obj.getFileId());
        data.put("CYCMNGKBN", obj.getCycMngKbn());
        return (getCnt("isEmptyByFileIdPlus", data) <= 0);
    }
//********************************************************************
//End of MidPackage/Category isEmptyByFileIdPlus method
//********************************************************************
//********************************************************************
//MidPackage/Category isEmptyByUseRsndInFileIdPlus method
//********************************************************************
/**
 * パケットＩＤ＋送信ファイルＩＤ存在チェック(送信再開情報利用時)
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ture/false
 *
 * @throws  JFTTableException
 *
 */
    public boolean isEmptyByUseRsndInFileIdPlus(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        HashMap data = new HashMap();

        // The direction code is flipped before the count. A stored "C" is sent as "T", while "T",
        // any other value or null is sent as "C". Calling equals on the literal lets a null code
        // pass without a NullPointerException. Example: obj.getStrDrcKbn() returning "C" puts
        // STRDRCKBN "T" in the map.
        String strDrcKbn = null;
        if ("C".equals(obj.getStrDrcKbn()))
            strDrcKbn = "T";
        else
            strDrcKbn = "C";

        data.put("UNYOID", obj.getUnyoId());
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN",obj.getShFlKbn());
        data.put("FILEID", obj.getFileId());
        data.put("CYCMNGKBN", obj.getCycMngKbn());
        data.put("STRDRCKBN", strDrcKbn);
        return (getCnt("isEmptyByUseRsndInFileIdPlus", data) <= 0);
    }
//********************************************************************
//End of MidPackage/Category isEmptyByUseRsndInFileIdPlus method
//********************************************************************
//********************************************************************
//MidPackage/Category isEmptyByTHInFileIdPlus method
//********************************************************************
/**
 * 送受信転送ファイルＴＢＬ(H層)存在チェック
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ture/false
 *
 * @throws  JFTTableException
 *
 */
    public boolean isEmptyByTHInFileIdPlus(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        // Builds exactly the same five keys as isEmptyByFileIdPlus; only the statement name
        // differs, so any difference in the answer comes from that statement.
        HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN",obj.getShFlKbn());
        data.put("FILEID", obj.getFileId());
        data.put("CYCMNGKBN", obj.getCycMngKbn());
        return (getCnt("isEmptyByTHInFileIdPlus", data) <= 0);
    }
//********************************************************************
//End of MidPackage/Category isEmptyByTHInFileIdPlus method
//********************************************************************
//********************************************************************
//MidPackage/Category isEmptyByGrpIdInFileIdPlus method
//********************************************************************
/**
 * 送関係者ＩＤ＋送信ファイルＩＤ存在チェック
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ture/false
 *
 * @throws  JFTTableException
 *
 */
    public boolean isEmptyByGrpIdInFileIdPlus(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        // Same five keys as isEmptyByFileIdPlus with grpId added under GRPID; zero or fewer rows
        // gives true.
        HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("TERMID", obj.getTermId());
        data.put("SHFLKBN",obj.getShFlKbn());
        data.put("FILEID", obj.getFileId());
        data.put("GRPID", obj.getGrpId());
        data.put("CYCMNGKBN", obj.getCycMngKbn());
        return (getCnt("isEmptyByGrpIdInFileIdPlus", data) <= 0);
    }
//********************************************************************
//End of MidPackage/Category isEmptyByGrpIdInFileIdPlus method
//********************************************************************
//********************************************************************
//MidPackage/Category selectAllByHulFileIdPlus4YesMng method
//********************************************************************
/**
 * 送受信ファイルＴＢＬ条件取得(世代管理有)
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ビュー用転送ファイルテーブル情報
 *
 * @throws  JFTTableException
 *
 */
    public Vector selectAllByHulFileIdPlus4YesMng(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        HashMap data = new HashMap();
        String fileId = obj.getFileId();
        // The file ID becomes a prefix pattern ending in %: fileId "ABC" is sent as "ABC%".
        data.put("FILEID", fileId + "%");
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        // FILEIDLEN is one more than the ID's length, boxed as an Integer, so "ABC" gives 4. A
        // null fileId has already been turned into "null%" above and then fails here with
        // NullPointerException.
        data.put("FILEIDLEN", fileId.length() + 1);
        data.put("SHFLKBN", obj.getShFlKbn());

        // A null ResultSet from the base class is handed back as null without building a Vector.
        final ResultSet rs = getRecResultSet("selectAllByHulFileIdPlus4YesMng", data);
        if (rs == null) {
            return null;
        }

        Vector v = new Vector();
        try {
            // Each row becomes a new FdiViewFileHulInfo filled by getString per column. Every
            // column is copied as text except PRIORITY, which is parsed into a byte.
            while (rs.next()) {
                final FdiViewFileHulInfo i = new FdiViewFileHulInfo();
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
                // PRIORITY is parsed only when the column is not null, so a null leaves the
                // object's default priority. Text that is not an integer from -128 to 127 throws
                // NumberFormatException, which the SQLException handler below does not catch.
                if (rs.getString("PRIORITY") != null) {
                    i.setPriority( Byte.parseByte(rs.getString("PRIORITY")));
                }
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
                i.setHMrgKbn(rs.getString("HMRGKBN"));
                i.setHMrgMd(rs.getString("HMRGMD"));
                i.setSSjKbn(rs.getString("SSJKBN"));
                i.setZeroSKbn(rs.getString("ZEROSKBN"));
                i.setFlNoKbn(rs.getString("FLNOKBN"));
                i.setClnWrnKbn(rs.getString("CLNWRNKBN"));
                i.setWrnDCnt(rs.getString("WRNDCNT"));
                i.setZeroHKbn(rs.getString("ZEROHKBN"));
                i.setCycMngKbn(rs.getString("CYCMNGKBN"));
                i.setSeqChkKbn(rs.getString("SEQCHKKBN"));
                i.setCycNoMin(rs.getString("CYCNOMIN"));
                i.setCycNoMax(rs.getString("CYCNOMAX"));
                i.setCNoCryMth(rs.getString("CNOCRYMTH"));
                i.setFNoCNoKbn(rs.getString("FNOCNOKBN"));
                i.setExeId(rs.getString("EXEID"));
                i.setPlcExeId(rs.getString("PLCEXEID"));
                i.setPlcMode(rs.getString("PLCMODE"));
                i.setHulRsndKbn(rs.getString("HULRSNDKBN"));
                i.setSyncWait(rs.getString("SYNCWAIT"));
                i.setFileId(rs.getString("FILEID"));
                i.setFileName(rs.getString("FILENAME"));
                i.setCommentStr(rs.getString("COMMENTSTR"));
                i.setJobId(rs.getString("JOBID"));
                i.setEJobId(rs.getString("EJOBID"));
                i.setGrpId(rs.getString("GRPID"));
                i.setCodeSet(rs.getString("CODESET"));
                i.setMailId(rs.getString("MAILID"));
                i.setCryptPasswd(rs.getString("CRYPTPASSWD"));
                i.setExchange(rs.getString("EXCHANGE"));
                i.setTransType(rs.getString("TRANSTYPE"));
                i.setComp(rs.getString("COMP"));
                i.setKjChange(rs.getString("KJCHANGE"));
                i.setCompSize(rs.getString("COMPSIZE"));
                i.setPreJobId(rs.getString("PREJOBID"));
                i.setDbId(rs.getString("DBID"));
                i.setFmtId(rs.getString("FMTID"));
                i.setTransIntval(rs.getString("TRANSINTVAL"));
                
                i.setBlockLen(rs.getString("BLOCKLEN"));
                i.setBlockCnt(rs.getString("BLOCKCNT"));
                i.setTransPrty(rs.getString("TRANSPRTY"));
                i.setShiftTransact(rs.getString("SHIFTTRANSACT"));
                i.setTransMode(rs.getString("TRANSMODE"));
                i.setAbnormal(rs.getString("ABNORMAL"));
                i.setJobWait(rs.getString("JOBWAIT"));
                i.setDeflateLevel(rs.getString("DEFLATELEVEL"));
                i.setDataVerify(rs.getString("DATAVERIFY"));
                // Rows are appended in the order the ResultSet delivers them; the raw Vector holds
                // them as plain Object elements.
                v.add(i);
            }
        } catch (SQLException e) {
            // A failed read is wrapped in JFTTableException. The finally block then closes the
            // ResultSet and drops any error from close, so that error cannot replace the one
            // already thrown.
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            if (rs != null) { try { rs.close(); } catch (SQLException e) {} }
        }

        // An empty result is reported as null, the same as a null ResultSet, so callers check for
        // null rather than for size zero.
        if (v.size() == 0) {
            return null;
        }
        return v;
    }
//********************************************************************
//End of MidPackage/Category selectAllByHulFileIdPlus4YesMng method
//********************************************************************
//********************************************************************
//MidPackage/Category selectAllByHulFileIdPlus4NoMng method
//********************************************************************
/**
 * 送受信ファイルＴＢＬ条件取得(世代管理無)
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ビュー用転送ファイルテーブル情報
 *
 * @throws  JFTTableException
 *
 */
    public Vector selectAllByHulFileIdPlus4NoMng(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        HashMap data = new HashMap();
        String fileId = obj.getFileId();
        // The last character of fileId is dropped rather than a wildcard being added: "ABC1" is
        // sent as "ABC". A one-character ID gives "", an empty ID throws
        // StringIndexOutOfBoundsException, and null throws NullPointerException. No FILEIDLEN key
        // is sent here.
        data.put("FILEID", fileId.substring(0, fileId.length() - 1));
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("SHFLKBN", obj.getShFlKbn());

        // From here the row mapping matches selectAllByHulFileIdPlus4YesMng column for column.
        // That includes the null handling of the ResultSet, the guarded PRIORITY parse, closing in
        // finally, and null for an empty result.
        final ResultSet rs = getRecResultSet("selectAllByHulFileIdPlus4NoMng", data);
        if (rs == null) {
            return null;
        }

        Vector v = new Vector();
        try {
            while (rs.next()) {
                final FdiViewFileHulInfo i = new FdiViewFileHulInfo();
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
                if (rs.getString("PRIORITY") != null) {
                    i.setPriority( Byte.parseByte(rs.getString("PRIORITY")));
                }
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
                i.setHMrgKbn(rs.getString("HMRGKBN"));
                i.setHMrgMd(rs.getString("HMRGMD"));
                i.setSSjKbn(rs.getString("SSJKBN"));
                i.setZeroSKbn(rs.getString("ZEROSKBN"));
                i.setFlNoKbn(rs.getString("FLNOKBN"));
                i.setClnWrnKbn(rs.getString("CLNWRNKBN"));
                i.setWrnDCnt(rs.getString("WRNDCNT"));
                i.setZeroHKbn(rs.getString("ZEROHKBN"));
                i.setCycMngKbn(rs.getString("CYCMNGKBN"));
                i.setSeqChkKbn(rs.getString("SEQCHKKBN"));
                i.setCycNoMin(rs.getString("CYCNOMIN"));
                i.setCycNoMax(rs.getString("CYCNOMAX"));
                i.setCNoCryMth(rs.getString("CNOCRYMTH"));
                i.setFNoCNoKbn(rs.getString("FNOCNOKBN"));
                i.setExeId(rs.getString("EXEID"));
                i.setPlcExeId(rs.getString("PLCEXEID"));
                i.setPlcMode(rs.getString("PLCMODE"));
                i.setHulRsndKbn(rs.getString("HULRSNDKBN"));
                i.setSyncWait(rs.getString("SYNCWAIT"));
                i.setFileId(rs.getString("FILEID"));
                i.setFileName(rs.getString("FILENAME"));
                i.setCommentStr(rs.getString("COMMENTSTR"));
                i.setJobId(rs.getString("JOBID"));
                i.setEJobId(rs.getString("EJOBID"));
                i.setGrpId(rs.getString("GRPID"));
                i.setCodeSet(rs.getString("CODESET"));
                i.setMailId(rs.getString("MAILID"));
                i.setCryptPasswd(rs.getString("CRYPTPASSWD"));
                i.setExchange(rs.getString("EXCHANGE"));
                i.setTransType(rs.getString("TRANSTYPE"));
                i.setComp(rs.getString("COMP"));
                i.setKjChange(rs.getString("KJCHANGE"));
                i.setCompSize(rs.getString("COMPSIZE"));
                i.setPreJobId(rs.getString("PREJOBID"));
                i.setDbId(rs.getString("DBID"));
                i.setFmtId(rs.getString("FMTID"));
                i.setTransIntval(rs.getString("TRANSINTVAL"));
                
                i.setBlockLen(rs.getString("BLOCKLEN"));
                i.setBlockCnt(rs.getString("BLOCKCNT"));
                i.setTransPrty(rs.getString("TRANSPRTY"));
                i.setShiftTransact(rs.getString("SHIFTTRANSACT"));
                i.setTransMode(rs.getString("TRANSMODE"));
                i.setAbnormal(rs.getString("ABNORMAL"));
                i.setJobWait(rs.getString("JOBWAIT"));
                i.setDeflateLevel(rs.getString("DEFLATELEVEL"));
                i.setDataVerify(rs.getString("DATAVERIFY"));
                v.add(i);
            }
        } catch (SQLException e) {
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            if (rs != null) { try { rs.close(); } catch (SQLException e) {} }
        }

        // No rows maps to null, as in the managed variant above.
        if (v.size() == 0) {
            return null;
        }
        return v;
    }
//********************************************************************
//End of MidPackage/Category selectAllByHulFileIdPlus4NoMng method
//********************************************************************
//********************************************************************
//MidPackage/Category selectByHulFileIdPlusEGrpId method
//********************************************************************
/**
 * 送受信転送ファイルＴＢＬの条件指定取得
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ビュー用転送ファイルテーブル情報
 *
 * @throws  JFTTableException
 *
 */
    public FdiViewFileHulInfo selectByHulFileIdPlusEGrpId(final FdiViewFileHulInfo obj, final String egid)
            throws JFTTableException
    {
        // Keys are unyoId, shFlKbn, fileId and the caller's egid; termId and cycMngKbn are not
        // sent. getRec is called without a class name, and its result is cast to
        // FdiViewFileHulInfo, with null passing through.
        HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("SHFLKBN", obj.getShFlKbn());
        data.put("FILEID", obj.getFileId());
        data.put("EGRPID", egid);
        return (FdiViewFileHulInfo)getRec("selectByHulFileIdPlusEGrpId", data);
    }
//********************************************************************
//End of MidPackage/Category selectByHulFileIdPlusEGrpId method
//********************************************************************
//********************************************************************
//MidPackage/Category selectByHulFileIdPlus method
//********************************************************************
/**
 * 送受信転送ファイルＴＢＬの条件指定取得
 *
 * @param   obj     ビュー用転送ファイルテーブル情報
 *
 * @return          ビュー用転送ファイルテーブル情報
 *
 * @throws  JFTTableException
 *
 */
    public FdiViewFileHulInfo selectByHulFileIdPlus(final FdiViewFileHulInfo obj)
            throws JFTTableException
    {
        // Same three keys as selectByHulFileIdPlusEGrpId without EGRPID, under its own statement
        // name; the result is cast the same way.
        HashMap data = new HashMap();
        data.put("UNYOID", obj.getUnyoId());
        data.put("SHFLKBN", obj.getShFlKbn());
        data.put("FILEID", obj.getFileId());
        return (FdiViewFileHulInfo)getRec("selectByHulFileIdPlus", data);
    }
//********************************************************************
//End of MidPackage/Category selectByHulFileIdPlus method
//********************************************************************
}
