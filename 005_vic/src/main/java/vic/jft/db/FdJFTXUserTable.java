/*
 * Data access for the JFTXUSER table: each method fills a HashMap of column-named parameters and
 * passes it, with a statement key, to the inherited getRec, getRecNext, addRec, setRec, removeRec,
 * getCnt or getRecResultSet calls. Reads return either the user record or a status record, whose
 * class name is passed to getRec. The 4MM updates and deletes first re-read the current row
 * through a 4Update query and throw if it is gone. They then compare the caller's update counter
 * with the re-read one and refuse the change with a CounterCheckException-wrapped error when
 * another operator saved in between. The 4MM updates and updatePwdPlusByPk bump that counter and
 * stamp the change time before writing.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.FdiJftxUserStatusInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTXUserTable extends FdJFTBasicTable{

    /**
     * Binds this object to JFTXUSER with FdiJftxUserInfo as the class the base builds records
     * from; the three-argument getRec calls below name a different class instead.
     */
    public FdJFTXUserTable(DBConnection dbConn) throws DBException {
        super(dbConn, "JFTXUSER", "vic.jft.db.info.FdiJftxUserInfo");
    }

    public FdiJftxUserInfo selectByPk(String userId)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("USERID", userId);

        FdiJftxUserInfo obj = (FdiJftxUserInfo)getRec("selectByPk", data);

        // A null from getRec is passed straight back to the caller; the 4MM methods treat that
        // null as a missing row and throw.
        if (null == obj){
            return null;
        }else{
            return obj;
        }
    }

    /**
     * Same user-id lookup through the separate selectByPk4Update statement; the update and delete
     * paths re-read the row through it before their counter check.
     */
    public FdiJftxUserInfo selectByPk4Update(String userId)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("USERID", userId);

        FdiJftxUserInfo obj = (FdiJftxUserInfo)getRec("selectByPk4Update", data);

        if (null == obj){
            return null;
        }else{
            return obj;
        }
    }

    public FdiJftxUserStatusInfo selectFdiJftxUserStatusInfoByPk(String userId)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("USERID", userId);

        // Passing the status info class name makes getRec build that type instead of the table's
        // default user info class.
        FdiJftxUserStatusInfo obj = (FdiJftxUserStatusInfo)getRec(
               "selectFdiJftxUserStatusInfoByPk", data, "vic.jft.db.info.FdiJftxUserStatusInfo");

        if (null == obj){
            return null;
        }else{
            return obj;
        }
    }

    public FdiJftxUserStatusInfo selectFdiJftxUserStatusInfoByPk4Update(String userId)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("USERID", userId);

        FdiJftxUserStatusInfo obj = (FdiJftxUserStatusInfo)getRec(
               "selectFdiJftxUserStatusInfoByPk4Update", data, "vic.jft.db.info.FdiJftxUserStatusInfo");

        if (null == obj){
            return null;
        }else{
            return obj;
        }
    }

    public FdiJftxUserInfo select()
        throws JFTTableException{

        HashMap data = new HashMap();

        return (FdiJftxUserInfo)getRec("select", data);
    }

    /**
     * getRecNext takes no statement key or parameters, so this depends on state left by an earlier
     * select call on this table.
     */
    public FdiJftxUserInfo selectNext()
        throws JFTTableException{

        return (FdiJftxUserInfo)getRecNext();
    }

    public FdiJftxUserStatusInfo selectFdiJftxUserStatusInfo()
        throws JFTTableException{

        HashMap data = new HashMap();

        return (FdiJftxUserStatusInfo)getRec(
               "selectFdiJftxUserStatusInfo", data, "vic.jft.db.info.FdiJftxUserStatusInfo");
    }

    public FdiJftxUserStatusInfo selectFdiJftxUserStatusInfoNext()
        throws JFTTableException{

        // Also relies on a prior call, here selectFdiJftxUserStatusInfo, and casts whatever
        // getRecNext returns to the status type.
        return (FdiJftxUserStatusInfo)getRecNext();
    }

    public int insert(FdiJftxUserInfo obj)
        throws JFTTableException{

        HashMap data = new HashMap();

        // Both timestamps come from their own getSysDate calls, so any times already set on obj
        // are ignored on insert.
        data.put("LSTYMDHM", getSysDate());
        data.put("USERID", obj.getUserId());
        data.put("USERNM", obj.getUserNm());
        data.put("TERMID", obj.getTermId());
        data.put("NEWYMDHM", getSysDate());
        data.put("PASSWD", obj.getPassword());
        // VIEWCNT is bound only when the caller set it; every other column is bound even when its
        // value is null.
        if(!obj.isNull("viewCnt")){
            data.put("VIEWCNT", obj.getViewCnt());
        }
        data.put("PERM", obj.getPerm());
        return addRec("insert", data);
    }

    public void updateByPk4MM(FdiJftxUserInfo obj)
        throws JFTTableException{

        FdiJftxUserInfo orgObj =
            selectByPk4Update(obj.getUserId());
        if(null == orgObj){
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }
        updateByPk4MM(obj, orgObj);
    }

    /**
     * Re-reads the row, checks the counter, bumps it on obj, then writes the user columns.
     */
    public void updateFdiJftxUserStatusInfoByPk4MM(FdiJftxUserStatusInfo obj)
        throws JFTTableException{

        FdiJftxUserStatusInfo orgObj =
            selectFdiJftxUserStatusInfoByPk4Update(obj.getUserId());
        if(null == orgObj){
            throw new JFTTableException("NO OBJECT IS RETURNED.",this);
        }
        // CounterCheck
        int updCnt = obj.getUpdCnt();
        // The caller's counter must equal the one just re-read. With caller 7 and row 7 the check
        // passes and the new counter is 8; with caller 7 and row 8 someone else saved first, so it
        // throws.
        if(updCnt == orgObj.getUpdCnt()){
            updCnt ++;
            // Counter wraps before reaching 100000000: 99999999 plus one becomes 1, so it stays
            // within eight digits.
            if(updCnt == 100000000){
                updCnt = 1;
            }
            // obj is changed in place before the write, so if setRec then fails, the caller's
            // object already holds the new counter and time.
            obj.setLstYmdhm(getSysDate());
            obj.setUpdCnt(updCnt);
        }else{
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
                                   "UPDATED BY ANOTHER OPERATOR.", this);
        }
        //update
        FdiJftxUserInfo r = (FdiJftxUserInfo)obj;
        HashMap data = new HashMap();

        // Password, view count and creation time are read through the FdiJftxUserInfo cast above,
        // so obj must be an instance of that type at run time or the cast throws.
        data.put("SLSTYMDHM", r.getLstYmdhm());
        if(!r.isNull("updCnt")){
            data.put("SUPDCNT", r.getUpdCnt());
        }
        data.put("SUSERID", r.getUserId());
        data.put("SUSERNM", r.getUserNm());
        data.put("STERMID", r.getTermId());
        // Unlike updateByPk4MM, which keeps obj's creation time, this path binds a fresh
        // getSysDate value to SNEWYMDHM.
        data.put("SNEWYMDHM", getSysDate());
        data.put("SPASSWD", r.getPassword());
        if(!r.isNull("viewCnt")){
            data.put("SVIEWCNT", r.getViewCnt());
        }
        data.put("WUSERID", r.getUserId());
        data.put("SPERM", r.getPerm());
        setRec("updateFdiJftxUserStatusInfoByPk4MM", data);
    }

    /**
     * Re-reads the row and throws if it is gone, then lets the two-argument overload do the
     * counter check and delete.
     */
    public void deleteByPk4MM(FdiJftxUserInfo obj)
        throws JFTTableException{

        FdiJftxUserInfo orgObj =
            selectByPk4Update(obj.getUserId());
        if(null == orgObj){
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }
        deleteByPk4MM(obj, orgObj);
    }

    public void deleteFdiJftxUserStatusInfoByPk4MM(FdiJftxUserStatusInfo obj)
        throws JFTTableException{

        HashMap data = new HashMap();

        FdiJftxUserStatusInfo orgObj =
            selectFdiJftxUserStatusInfoByPk4Update(obj.getUserId());

        if(null == orgObj){
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        // counter Check
        int updCnt = obj.getUpdCnt();
        // Deletes only when the counters match; nothing is incremented because the row is being
        // removed.
        if(updCnt == orgObj.getUpdCnt()){

            data.put("USERID", obj.getUserId());
            removeRec("deleteFdiJftxUserStatusInfoByPk4MM", data);
        }else{//カウンタチェック
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
                                   "UPDATED BY ANOTHER OPERATOR.", this);
        }

    }

    /**
     * Deletes with no re-read and no counter check; the int from removeRec is returned unchanged.
     */
    public int deleteByPk(String userId)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("USERID", userId);

        return removeRec("deleteByPk", data);
    }

    /**
     * No re-read and no counter check: updCnt is written as the caller holds it and only the
     * change time is refreshed. Password, view count and creation time are not bound.
     */
    public void updateFdiJftxUserStatusInfoByRowid(FdiJftxUserStatusInfo obj)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("SLSTYMDHM", getSysDate());
        if(!obj.isNull("updCnt")){
            data.put("SUPDCNT", obj.getUpdCnt());
        }
        data.put("SUSERID", obj.getUserId());
        data.put("SUSERNM", obj.getUserNm());
        data.put("STERMID", obj.getTermId());
        data.put("WUSERID", obj.getUserId());
        data.put("SPERM", obj.getPerm());

        setRec("updateFdiJftxUserStatusInfoByRowid", data);
    }

    /**
     * The one-argument overload passes the row it just re-read as orgObj.
     */
    public void updateByPk4MM(FdiJftxUserInfo obj, FdiJftxUserInfo orgObj)
        throws JFTTableException{

        HashMap data = new HashMap();

        // The row is matched by the original's user id, while SUSERID takes obj's id, so a changed
        // id on obj becomes the new value.
        data.put("WUSERID", orgObj.getUserId());
        // counter Check
        int updCnt = obj.getUpdCnt();
        if(updCnt == orgObj.getUpdCnt()){
            updCnt ++;
            if(updCnt == 100000000){
                updCnt = 1;
            }
            obj.setLstYmdhm(getSysDate());
            obj.setUpdCnt(updCnt);

            // SLSTYMDHM comes from a second getSysDate call, not from the value just set on obj.
            data.put("SLSTYMDHM", getSysDate());
            if(!obj.isNull("updCnt")){
                data.put("SUPDCNT", obj.getUpdCnt());
            }
            data.put("SUSERID", obj.getUserId());
            data.put("SUSERNM", obj.getUserNm());
            data.put("STERMID", obj.getTermId());
            data.put("SNEWYMDHM", obj.getNewYmdhm());
            data.put("SPASSWD", obj.getPassword());
            if(!obj.isNull("viewCnt")){
                data.put("SVIEWCNT", obj.getViewCnt());
            }
            data.put("SPERM", obj.getPerm());

            setRec("updateByPk4MM", data);
        }else{
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
                                   "UPDATED BY ANOTHER OPERATOR.", this);
        }
    }

    /**
     * Counter-checked update that returns setRec's int. Unlike updateByPk4MM, it binds SUPDCNT and
     * SVIEWCNT without isNull checks and leaves USERID and the creation time out.
     */
    public int updatePwdPlusByPk(FdiJftxUserInfo obj, FdiJftxUserInfo orgObj)
        throws JFTTableException{

        //counter Check
        int updCnt = obj.getUpdCnt();
        if(updCnt == orgObj.getUpdCnt()){
            updCnt ++;
            if(updCnt == 100000000){
                updCnt = 1;
            }
            obj.setLstYmdhm(getSysDate());
            obj.setUpdCnt(updCnt);

            HashMap data = new HashMap();

            data.put("SLSTYMDHM", obj.getLstYmdhm());
            data.put("SUPDCNT", obj.getUpdCnt());
            data.put("SUSERNM", obj.getUserNm());
            data.put("STERMID", obj.getTermId());
            data.put("SVIEWCNT", obj.getViewCnt());
            data.put("SPASSWD", obj.getPassword());
            data.put("SPERM", obj.getPerm());
            data.put("WUSERID", orgObj.getUserId());

            return setRec("updatePwdPlusByPk", data);
        }else{
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
                                   "UPDATED BY ANOTHER OPERATOR.", this);
        }
    }

    /**
     * The delete key is the original's user id; obj supplies only the counter to compare.
     */
    public void deleteByPk4MM(FdiJftxUserInfo obj,
                                        FdiJftxUserInfo orgObj)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("USERID", orgObj.getUserId());
        /*counter Check*/
        int updCnt = obj.getUpdCnt();
        if(updCnt == orgObj.getUpdCnt()){
            removeRec("deleteByPk4MM", data);
        }else{
            throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),
                                   "UPDATED BY ANOTHER OPERATOR.", this);
        }
    }

    /**
     * Reads every status row by hand from a ResultSet rather than through getRec; a null ResultSet
     * and an empty result both yield null, never an empty Vector.
     */
    public Vector selectFdiJftxUserStatusInfoAll()
        throws JFTTableException{

        HashMap data = new HashMap();

        ResultSet rs = getRecResultSet("selectFdiJftxUserStatusInfoAll", data);

        if (null == rs) {
            return null;
        }

        Vector v = new Vector();

        try{
            while(rs.next()){
                FdiJftxUserStatusInfo sInfo = new FdiJftxUserStatusInfo();
                sInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
                // UPDCNT is read as text and handed to the String overload of setUpdCnt.
                sInfo.setUpdCnt(rs.getString("UPDCNT"));
                sInfo.setUserId(rs.getString("USERID"));
                // Only the user name goes through getConvertString; the other columns are stored
                // as read.
                sInfo.setUserNm(getConvertString(rs.getString("USERNM")));
                sInfo.setTermId(rs.getString("TERMID"));
                v.add(sInfo);
            }
        }catch(SQLException se){
            throw new JFTTableException(se, "SELECT FAILED.", this);
        }finally{
            // The ResultSet is closed on every path, and an error while closing is dropped so it
            // cannot replace the SQLException being thrown.
            if (null != rs){
                try{
                    rs.close();
                }catch(SQLException e){
                    ;
                }
                rs = null;
            }
        }
        if(v.size()==0){
            return null;
        }

        return v;
    }

    /**
     * True when the count query returns zero or less, meaning no row for that user id.
     */
    public boolean isEmptyByPk(String userId)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("USERID", userId);

        int cnt = getCnt("isEmptyByPk", data);
        if(cnt<=0){
            return true;
        }else{
            return false;
        }
    }

    public boolean isEmptyByTermId(String termId)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("TERMID", termId);

        int cnt = getCnt("isEmptyByTermId", data);
        if(cnt<=0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * getRec builds the object from the monitor info class named here and the result is cast to
     * FdiJftxUserStatusInfo, so that class must be assignable to it.
     */
    public FdiJftxUserStatusInfo selectFdiJftxUserStatusInfoByUserIdPlus(
              String fromUserId, String toUserId, String fromTermId, String toTermId)
        throws JFTTableException{

        HashMap data = new HashMap();

        data.put("FROMUSERID", fromUserId);
        data.put("TOUSERID", toUserId);
        data.put("FROMTERMID", fromTermId);
        data.put("TOTERMID", toTermId);

        return (FdiJftxUserStatusInfo)getRec(
               "selectFdiJftxUserStatusInfoByUserIdPlus", data, "vic.jft.monitor.info.FMonitorJftxUserInfo");
    }

}
