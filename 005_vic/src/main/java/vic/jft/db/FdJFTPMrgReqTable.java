/*
 * Maps merge request rows in JFTPMRGREQ to and from FdiPMrgReqInfo objects. Each method copies the
 * fields it needs into a HashMap keyed by column name and passes that map to a named statement on
 * the base table. Reads go through getRec, and writes go through setRec, addRec or removeRec,
 * which return a row count. The four "Pk" methods key on TERMID, UNYOID, REGYMD and LOADNO, and
 * REQSEQ gives a second lookup path.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiPMrgReqInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTPMrgReqTable extends FdJFTBasicTable
{
    public FdJFTPMrgReqTable(DBConnection dbConn) throws DBException
    {
        super(dbConn, "JFTPMRGREQ", "vic.jft.db.info.FdiPMrgReqInfo");
    }

    /**
     * Keys on TERMID and UNYOID only and always filters MRGREQSTS to the literal "1"; keyObj's
     * REGYMD, LOADNO and its own status are ignored.
     */
    public FdiPMrgReqInfo selectByMrgKey(FdiPMrgReqInfo keyObj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", keyObj.getTermId());
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("MRGREQSTS", "1");
        return (FdiPMrgReqInfo)this.getRec("selectByMrgKey", data);
    }

    /**
     * Takes no key of its own, so what it returns depends on state held in the base table.
     */
    public FdiPMrgReqInfo selectNext() throws JFTTableException
    {
        return (FdiPMrgReqInfo)this.getRecNext();
    }

    public FdiPMrgReqInfo selectByPk(FdiPMrgReqInfo keyObj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", keyObj.getTermId());
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("REGYMD", keyObj.getRegYmd());
        data.put("LOADNO", keyObj.getLoadNo());
        return (FdiPMrgReqInfo)this.getRec("selectByPk", data);
    }

    /**
     * Sends the same four key columns as selectByPk; only the statement name differs.
     */
    public FdiPMrgReqInfo selectByPk4Update(FdiPMrgReqInfo keyObj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", keyObj.getTermId());
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("REGYMD", keyObj.getRegYmd());
        data.put("LOADNO", keyObj.getLoadNo());
        return (FdiPMrgReqInfo)this.getRec("selectByPk4Update", data);
    }

    /**
     * Only REQSEQ is sent.
     */
    public FdiPMrgReqInfo selectByReqSeq4Update(FdiPMrgReqInfo keyObj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("REQSEQ", keyObj.getReqSeq());
        return (FdiPMrgReqInfo)this.getRec("selectByReqSeq4Update", data);
    }

    public FdiPMrgReqInfo selectByReqSeq(FdiPMrgReqInfo keyObj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("REQSEQ", keyObj.getReqSeq());
        return (FdiPMrgReqInfo)this.getRec("selectByReqSeq", data);
    }

    /**
     * Changes MRGREQSTS for the row with the given REQSEQ and returns setRec's count unchecked,
     * unlike FdJFTPMrgReqNoTable.selectNextVal, which throws on 0.
     */
    public int updateMrgReqStsByReqSeq(FdiPMrgReqInfo mrgReqInfo) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("REQSEQ", mrgReqInfo.getReqSeq());
        data.put("MRGREQSTS", mrgReqInfo.getMrgReqSts());
        return setRec("updateMrgReqStsByReqSeq", data);
    }

    /**
     * Sends every column, key included, so the statement can find the row by its four key columns
     * and overwrite REQKBN, MRGREQSTS, REQSEQ and MRGNO.
     */
    public int updateByPk(FdiPMrgReqInfo obj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("REGYMD", obj.getRegYmd());
        data.put("LOADNO", obj.getLoadNo());
        data.put("REQKBN", obj.getReqKbn());
        data.put("MRGREQSTS", obj.getMrgReqSts());
        data.put("REQSEQ", obj.getReqSeq());
        data.put("MRGNO", obj.getMrgNo());
        return setRec("updateByPk", data);
    }

    /**
     * All eight columns are always put, with no isNull check, unlike the optional columns in the
     * wait and plan inserts.
     */
    public int insert(FdiPMrgReqInfo obj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("REGYMD", obj.getRegYmd());
        data.put("LOADNO", obj.getLoadNo());
        data.put("REQKBN", obj.getReqKbn());
        data.put("MRGREQSTS", obj.getMrgReqSts());
        data.put("REQSEQ", obj.getReqSeq());
        data.put("MRGNO", obj.getMrgNo());
        return addRec("insert", data);
    }

    public int deleteByPk(FdiPMrgReqInfo obj) throws JFTTableException
    {
        HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("REGYMD", obj.getRegYmd());
        data.put("LOADNO", obj.getLoadNo());
        return removeRec("deleteByPk", data);
    }
}
