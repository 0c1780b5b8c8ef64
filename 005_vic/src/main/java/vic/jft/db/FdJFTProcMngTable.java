/*
 * Maps rows of the JFTPROCESS table to and from FdiJFTProcMngInfo objects. Most methods copy the
 * fields they need into a HashMap keyed by upper-case column name and pass it, together with a
 * statement key such as "selectByPk" or "update", to an inherited helper (getRec, addRec, setRec,
 * removeRec or getCnt). The two list queries and the detail query instead take a raw ResultSet
 * from the base class, walk it themselves and close it in a finally block. The numeric count and
 * size columns are optional in both directions: they are added to the map only when set, and
 * parsed only when the column is non-null.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.jftweb.ProcRequest;

import vic.jft.db.info.FdiJFTProcMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * JFTPROCESSにアクセスするメソッドを提供します。
 */
public class FdJFTProcMngTable extends FdJFTBasicTable {

	/**
	 * コンストラクタ
	 */
	public FdJFTProcMngTable(DBConnection dbConn)  throws DBException {
		// The info class is given to FdJFTBasicTable as a fully qualified string, so this literal
		// must change if FdiJFTProcMngInfo is renamed or moved.
		super(dbConn, "JFTPROCESS", "vic.jft.db.info.FdiJFTProcMngInfo");
	}
	
	/**
	 * プロセス情報テーブルより単一行取得します。
	 * @return FdiJFTProcMngInfo
	 * @throws JFTTableException 
	 */
	public FdiJFTProcMngInfo select() throws JFTTableException {
		HashMap data = new HashMap();
		// The empty map gives the "select" statement no bind values, and the cast fails unless
		// getRec returns an FdiJFTProcMngInfo.
		return (FdiJFTProcMngInfo) getRec("select", data);
	}

	/**
	 * プロセス情報テーブルより単一行取得します。(プロセスID,サブ番号指定)
	 * @return FdiJFTProcMngInfo
	 * @throws JFTTableException 
	 */
	public FdiJFTProcMngInfo selectByPk(String procId,String subNo) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("PROCID", procId);
		data.put("SUBNO", subNo);
		// PROCID and SUBNO together name one process row, so both values are placed in the map.
		return (FdiJFTProcMngInfo) getRec("selectByPk", data);
	}

	/**
	 * プロセス情報テーブルより単一行取得します。(プロセスID,サブ番号指定 for update)
	 * @return FdiJFTProcMngInfo
	 * @throws JFTTableException 
	 */
	public FdiJFTProcMngInfo selectByPk4Update(String procId,String subNo) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("PROCID", procId);
		data.put("SUBNO", subNo);
		// Takes the same PROCID/SUBNO pair as selectByPk and differs only in the statement key
		// passed to getRec.
		return (FdiJFTProcMngInfo) getRec("selectByPk4Update", data);
	}

	/**
	 * プロセス情報テーブルより単一行取得します。(ステータス指定)
	 * @return FdiJFTProcMngInfo
	 * @throws JFTTableException 
	 */
	public FdiJFTProcMngInfo selectByStatus(String status) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("STATUS", status);
		return (FdiJFTProcMngInfo) getRec("selectByStatus", data);
	}

	/**
	 * プロセス情報テーブルより複数行取得します。(ステータスリスト指定)
	 */
	public Vector selectAllByStatusPlus(ArrayList status, String unyoid) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("STATUS", status);
		data.put("SENDUNYOID", unyoid);
		// STATUS is put as a whole ArrayList rather than a single string, so the
		// "selectAllByStatusPlus" statement receives every wanted status at once, along with
		// SENDUNYOID taken from unyoid.
		ResultSet rs = getRecResultSet("selectAllByStatusPlus", data);
		// A null result set from the base class is passed straight back as null, which is also
		// what an empty result returns below.
		if (rs == null) return null;
		Vector vec = new Vector();
		try{
			while (rs.next()) {
				FdiJFTProcMngInfo dInfo;
				dInfo = new FdiJFTProcMngInfo();
				dInfo.setProcId(rs.getString("PROCID"));
				dInfo.setSubNo(rs.getString("SUBNO"));
				dInfo.setRecvtermId(rs.getString("RECVTERMID"));
				dInfo.setRecvunyoId(rs.getString("RECVUNYOID"));
				dInfo.setRecvYmdhm(rs.getString("RECVYMDHM"));
				// Count and size columns are read as text and parsed only when non-null, so a NULL
				// column leaves the info field unset; for example, RECVRECSUM "120" becomes the
				// int 120 and RECVSIZE "2048" becomes the long 2048.
				if (rs.getString("RECVRECSUM") != null) {
					dInfo.setRecvrecSum(Integer.parseInt(rs.getString("RECVRECSUM")));
				}
				if (rs.getString("RECVSIZE") != null) {
					dInfo.setRecvSize(Long.parseLong(rs.getString("RECVSIZE")));
				}
				dInfo.setStatus(rs.getString("STATUS"));
				dInfo.setDtlSts(rs.getString("DTLSTS"));
				dInfo.setStrYmdhm(rs.getString("STRYMDHM"));
				dInfo.setEndYmdhm(rs.getString("ENDYMDHM"));
				dInfo.setSendtermId(rs.getString("SENDTERMID"));
				dInfo.setSendunyoId(rs.getString("SENDUNYOID"));
				dInfo.setSendstrYmdhm(rs.getString("SENDSTRYMDHM"));
				dInfo.setSendYmdhm(rs.getString("SENDYMDHM"));
				if (rs.getString("SENDRECSUM") != null) {
					dInfo.setSendrecSum(Integer.parseInt(rs.getString("SENDRECSUM")));
				}
				if (rs.getString("SENDSIZE") != null) {
					dInfo.setSendSize(Long.parseLong(rs.getString("SENDSIZE")));
				}
				dInfo.setSvYmdh(rs.getString("SVYMDH"));
				dInfo.setUpdDate(rs.getString("UPDDATE"));
				dInfo.setUpdUser(rs.getString("UPDUSER"));
				vec.add(dInfo);
			}
		} catch (SQLException se) {
				// A SQL failure while iterating is wrapped with this table as context, and any
				// rows already collected are discarded.
				throw new JFTTableException(se, "SELECT FAILED.", this);
		} finally {
			if (rs != null) {
				try {
					// Closing runs on both the normal and the failing path, and an error from
					// close is ignored so it cannot replace the real outcome.
					rs.close();
				} catch (SQLException se) {
				}
			}
		}
		// Callers get null, never an empty Vector, when no row matched, so they must null-check
		// rather than test the size.
		if (vec.size() == 0) return null;
		return vec;
	}

	/**
	 * プロセス情報テーブルに単一行追加します。
	 * @param obj
	 * @return  更新行数
	 * @throws JFTTableException 
	 */
	public int insert(FdiJFTProcMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("PROCID", obj.getProcId());
		data.put("SUBNO", obj.getSubNo());
		data.put("RECVTERMID", obj.getRecvtermId());
		data.put("RECVUNYOID", obj.getRecvunyoId());
		data.put("RECVYMDHM", obj.getRecvYmdhm());
		// When obj reports that recvrecSum was never set, RECVRECSUM is left out of the map rather
		// than put as 0; RECVSIZE is handled the same way.
		if (obj.isNull("recvrecSum") == false) {
			data.put("RECVRECSUM", obj.getRecvrecSum());
		}
		if (obj.isNull("recvSize") == false) {
			data.put("RECVSIZE", obj.getRecvSize());
		}
		data.put("STATUS", obj.getStatus());
		data.put("SENDTERMID", obj.getSendtermId());
		data.put("SENDUNYOID", obj.getSendunyoId());
		data.put("SVYMDH", obj.getSvYmdh());
		data.put("UPDDATE", obj.getUpdDate());
		data.put("UPDUSER", obj.getUpdUser());
		// DTLSTS, STRYMDHM, ENDYMDHM, SENDSTRYMDHM, SENDYMDHM and the send counts are not part of
		// the insert map; the row count from addRec is returned.
		return addRec("insert", data);
	}

	/**
	 * プロセス情報テーブルを更新します。(プロセスID、サブ番号指定)
	 * @param obj
	 * @return  更新行数
	 * @throws JFTTableException
	 */
	public int updateEndReq(FdiJFTProcMngInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// Passes STATUS, SENDYMDHM, SVYMDH and the UPDDATE/UPDUSER pair, with PROCID and SUBNO
		// naming the row.
		data.put("STATUS", obj.getStatus());
		data.put("SENDYMDHM", obj.getSendYmdhm());
		data.put("SVYMDH", obj.getSvYmdh());
		data.put("UPDDATE", obj.getUpdDate());
		data.put("UPDUSER", obj.getUpdUser());
		data.put("PROCID", obj.getProcId());
		data.put("SUBNO", obj.getSubNo());
		return setRec("updateEndReq", data);
	}

	/**
	 * プロセス情報テーブルを更新します。(プロセスID、サブ番号指定)
	 * @param obj
	 * @return  更新行数
	 * @throws JFTTableException
	 */
	public int update(FdiJFTProcMngInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// Covers the send-start columns: status, SENDTERMID, SENDUNYOID, SENDSTRYMDHM, and the
		// optional SENDRECSUM/SENDSIZE, which are added only when set on obj.
		data.put("STATUS", obj.getStatus());
		data.put("SENDTERMID", obj.getSendtermId());
		data.put("SENDUNYOID", obj.getSendunyoId());
		data.put("SENDSTRYMDHM", obj.getSendstrYmdhm());
		if (obj.isNull("sendrecSum") == false) {
			data.put("SENDRECSUM", obj.getSendrecSum());
		}
		if (obj.isNull("sendSize") == false) {
			data.put("SENDSIZE", obj.getSendSize());
		}
		data.put("UPDDATE", obj.getUpdDate());
		data.put("UPDUSER", obj.getUpdUser());
		data.put("PROCID", obj.getProcId());
		data.put("SUBNO", obj.getSubNo());
		return setRec("update", data);
	}

	/**
	 * プロセス情報テーブルのステータスを更新します。(プロセスID、サブ番号指定)
	 * @param obj
	 * @return  更新行数
	 * @throws JFTTableException
	 */
	public int updateClear(FdiJFTProcMngInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// Besides the row key, only STATUS and the UPDDATE/UPDUSER pair are passed.
		data.put("STATUS", obj.getStatus());
		data.put("UPDDATE", obj.getUpdDate());
		data.put("UPDUSER", obj.getUpdUser());
		data.put("PROCID", obj.getProcId());
		data.put("SUBNO", obj.getSubNo());
		return setRec("updateClear", data);
	}

	/**
	 * プロセス情報テーブルより単一行削除します。
	 * @param obj
	 * @return  更新行数
	 * @throws JFTTableException
	 */
	public int delete(FdiJFTProcMngInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("PROCID", obj.getProcId());
		data.put("SUBNO", obj.getSubNo());
		return removeRec("delete", data);
	}

	/**
	 * プロセス情報テーブルより期限切れレコード削除します。
	 * @param obj
	 * @return  更新行数
	 * @throws JFTTableException
	 */
	public int deleteBySvymdhm(FdiJFTProcMngInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("PROCID", obj.getProcId());
		data.put("SUBNO", obj.getSubNo());
		// Passes exactly the same PROCID/SUBNO parameters as delete; only the statement key
		// differs, and no SVYMDH value is sent.
		return removeRec("deleteBySvymdhm", data);
	}

	/**
	 * プロセス情報テーブルより複数行取得します。(保存日時指定)
	 */
	public Vector selectBySvymdhm(String saveYmd) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("SVYMDH", saveYmd);
		// Uses the same row mapping as selectAllByStatusPlus, filtered by the single SVYMDH value
		// from saveYmd; a null result set and an empty result both come back as null.
		ResultSet rs = getRecResultSet("selectBySvymdhm", data);
		if (rs == null) return null;
		Vector vec = new Vector();
		try{
			while (rs.next()) {
				FdiJFTProcMngInfo dInfo;
				dInfo = new FdiJFTProcMngInfo();
				dInfo.setProcId(rs.getString("PROCID"));
				dInfo.setSubNo(rs.getString("SUBNO"));
				dInfo.setRecvtermId(rs.getString("RECVTERMID"));
				dInfo.setRecvunyoId(rs.getString("RECVUNYOID"));
				dInfo.setRecvYmdhm(rs.getString("RECVYMDHM"));
				if (rs.getString("RECVRECSUM") != null) {
					dInfo.setRecvrecSum(Integer.parseInt(rs.getString("RECVRECSUM")));
				}
				if (rs.getString("RECVSIZE") != null) {
					dInfo.setRecvSize(Long.parseLong(rs.getString("RECVSIZE")));
				}
				dInfo.setStatus(rs.getString("STATUS"));
				dInfo.setDtlSts(rs.getString("DTLSTS"));
				dInfo.setStrYmdhm(rs.getString("STRYMDHM"));
				dInfo.setEndYmdhm(rs.getString("ENDYMDHM"));
				dInfo.setSendtermId(rs.getString("SENDTERMID"));
				dInfo.setSendunyoId(rs.getString("SENDUNYOID"));
				dInfo.setSendstrYmdhm(rs.getString("SENDSTRYMDHM"));
				dInfo.setSendYmdhm(rs.getString("SENDYMDHM"));
				if (rs.getString("SENDRECSUM") != null) {
					dInfo.setSendrecSum(Integer.parseInt(rs.getString("SENDRECSUM")));
				}
				if (rs.getString("SENDSIZE") != null) {
					dInfo.setSendSize(Long.parseLong(rs.getString("SENDSIZE")));
				}
				dInfo.setSvYmdh(rs.getString("SVYMDH"));
				dInfo.setUpdDate(rs.getString("UPDDATE"));
				dInfo.setUpdUser(rs.getString("UPDUSER"));
				vec.add(dInfo);
			}
		} catch (SQLException se) {
				throw new JFTTableException(se, "SELECT FAILED.", this);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException se) {
				}
			}
		}
		if (vec.size() == 0) return null;
		return vec;
	}
	
	public int getProcMngCount(ProcRequest request) throws JFTTableException
	{
		
		// TERMID, CUSTOMTERMID and UNYOID are copied from the request unchanged, including nulls.
		HashMap data = new HashMap();
        data.put("TERMID", request.getTermId());
        data.put("CUSTOMTERMID", request.getCustomTermId());
        data.put("UNYOID", request.getUnyoId());
        
        ArrayList al = null;
        if (request.getStatus() != null && request.getStatus().length() != 0) {
        	// A comma-separated status string is split into a list, so "10,30" becomes
        	// ["10","30"]; StringTokenizer skips empty pieces, so "10,,30" gives the same two
        	// entries.
        	StringTokenizer st = new StringTokenizer(request.getStatus(), ",");
        	al = new ArrayList();
        	while (st.hasMoreTokens()) {
        		al.add(st.nextToken());
        	}
        }
        // STATUS is null when the request status is null or empty, so the statement gets no list
        // rather than an empty one.
        data.put("STATUS", al);
        
        data.put("STRYMDHM", request.getRegFrom());
        data.put("ENDYMDHM", request.getRegTo());
        
        int procMngCount = 0;
        // The count statement is chosen by whether customTermId is null; an empty string still
        // takes the not_null branch.
        if (request.getCustomTermId() == null){
            procMngCount = getCnt("getProcMngCount_CustomTermid_is_null", data);
        } else{
            procMngCount = getCnt("getProcMngCount_CustomTermid_not_null", data);
        }
                                                       
        return procMngCount;
	}
	    
	public String getProcMngDetail(String procId, String subNo, String termId) throws JFTTableException 
	{
        HashMap data = new HashMap();
        // A null for any key argument returns null without a query, the same value returned when
        // no row matches.
        if (procId == null || subNo == null || termId == null)
            return null;

        data.put("PROCID", procId);
        data.put("SUBNO", subNo);
        data.put("TERMID", termId);
        
        //最後に取得した行の詳細ステータスを返す
        String procMngDetail = null;
        ResultSet resultSet = null;
    	try
    	{
    		resultSet = getRecordResultSet("getProcMngDetail", data);
    		// Every matching row is read in turn, so with two rows the second DTLSTS overwrites
    		// the first; with no rows the result stays null.
    		while (resultSet.next())
    			procMngDetail = resultSet.getString("DTLSTS");
    		
    		return procMngDetail;
    	}
        catch (Exception se)
        {
            // Catches Exception, not only SQLException, so any failure during the query or the
            // loop also surfaces as JFTTableException.
            throw new JFTTableException(se, "SELECT FAILED.", this);
        }
        finally
        {
            if (resultSet != null) {
                try {
                    // The finally block runs after the return value has been read, so the result
                    // set is closed before the caller receives the string.
                    resultSet.close();
                } catch (SQLException se) {
                }
            }
        }
    }

	/**
	 * プロセス情報テーブルを更新します。(プロセスID、サブ番号指定)
	 * @param obj
	 * @return  更新行数
	 * @throws JFTTableException
	 */
	public int updateSendYmdhmPlus(FdiJFTProcMngInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// Combines the fields of update and updateEndReq: the send-start fields and optional
		// counts, plus SENDYMDHM and SVYMDH, for the PROCID/SUBNO row in a single setRec call.
		data.put("STATUS", obj.getStatus());
		data.put("SENDTERMID", obj.getSendtermId());
		data.put("SENDUNYOID", obj.getSendunyoId());
		data.put("SENDSTRYMDHM", obj.getSendstrYmdhm());
		if (obj.isNull("sendrecSum") == false) {
			data.put("SENDRECSUM", obj.getSendrecSum());
		}
		if (obj.isNull("sendSize") == false) {
			data.put("SENDSIZE", obj.getSendSize());
		}
		data.put("SENDYMDHM", obj.getSendYmdhm());
		data.put("SVYMDH", obj.getSvYmdh());
		data.put("UPDDATE", obj.getUpdDate());
		data.put("UPDUSER", obj.getUpdUser());
		data.put("PROCID", obj.getProcId());
		data.put("SUBNO", obj.getSubNo());
		return setRec("updateSendYmdhmPlus", data);
	}


}
