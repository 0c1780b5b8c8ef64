/*
 * Moves rows of the JFTBUSISCH table to and from FdiBusiSchInfo objects. Each method fills a
 * HashMap of named parameters and passes it, with a query name, to the base class's getRec,
 * addRec, setRec, removeRec or getRecResultSet wrappers, which log the call and record the last
 * query and data. Single-row reads use getRec and can be continued with selectNext, which reuses
 * the query name the latest getRec stored, so a select must come first on the same instance.
 * Multi-row reads walk a ResultSet, copy each row into a new info object (or only GMSCHID), close
 * the set in finally, and return null rather than an empty Vector.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiBusiSchInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import vic.jplan.db.DeadlockException;

public class FdJFTBusiSchTable extends FdJFTBasicTable {

	public FdJFTBusiSchTable(DBConnection dbConn)
	throws DBException {
		// The table name is kept by FdJFTBasicTable; the mapping class name goes to DBTable, which
		// getRec uses to build the FdiBusiSchInfo it returns.
		super(dbConn, "JFTBUSISCH", "vic.jft.db.info.FdiBusiSchInfo");
	}
	
	public FdiBusiSchInfo selectByPk(int seqNo)
	throws JFTTableException{
		HashMap data = new HashMap();
		// The int is autoboxed to an Integer under the key the named query expects.
		data.put("SEQNO", seqNo);
		return (FdiBusiSchInfo)getRec("selectByPk", data);
	}
	
	/**
	 * Sends the same SEQNO parameter as selectByPk; only the query name differs.
	 */
	public FdiBusiSchInfo selectByPk4Update(int seqNo)
	throws JFTTableException{
		HashMap data = new HashMap();
		data.put("SEQNO", seqNo);
		return (FdiBusiSchInfo)getRec("selectByPk4Update", data);
	}
	
	/**
	 * No parameters; the query name "select" is stored, so later selectNext calls continue this
	 * result.
	 */
	public FdiBusiSchInfo select()
	throws JFTTableException{
		HashMap data = new HashMap();
		return (FdiBusiSchInfo)getRec("select", data);
	}
	
	public FdiBusiSchInfo selectNext()
	throws JFTTableException{
		// Continues whichever query the most recent getRec on this instance ran, not only select;
		// before any getRec the stored name is still null.
		return (FdiBusiSchInfo)getRecNext();
	}
	
	public int insert(FdiBusiSchInfo obj)
	throws JFTTableException{
		HashMap data = new HashMap();
		data.put("GMSCHID", obj.getGmSchId());
		data.put("TMKBN", obj.getTmKbn());
		data.put("STRKBN", obj.getStrKbn());
		data.put("STRHM", obj.getStrHm());

		// Optional columns are left out of the map when isNull reports them unset, rather than
		// being put with a null value.
		if(!obj.isNull("smGmHCnt")){
			data.put("SMGMHCNT", obj.getSmGmHCnt());
		}

		if(!obj.isNull("kSmTrnInt")){
			data.put("KSMTRNINT", obj.getKSmTrnInt());
		}

		if(!obj.isNull("kSmTrnCnt")){
			data.put("KSMTRNCNT", obj.getKSmTrnCnt());
		}
		
		data.put("EXEYMD", obj.getExeYmd());
		data.put("NXTEXEYMD", obj.getNxtExeYmd());
		
		// Returns the insert count from the base addRec.
		return addRec("insert", data);
	}
	
	public void updateByRowid(FdiBusiSchInfo obj)
	throws JFTTableException{
		HashMap data = new HashMap();
		// SET values carry an S prefix and WHERE values a W prefix, so SEQNO appears twice: as
		// SSEQNO and as WSEQNO.
		data.put("SSEQNO", obj.getSeqNo());
		data.put("SGMSCHID", obj.getGmSchId());
		data.put("STMKBN", obj.getTmKbn());
		data.put("SSTRKBN", obj.getStrKbn());
		data.put("SSTRHM", obj.getStrHm());
		
		if(!obj.isNull("smGmHCnt")){
			data.put("SSMGMHCNT", obj.getSmGmHCnt());
		}

		if(!obj.isNull("kSmTrnInt")){
			data.put("SKSMTRNINT", obj.getKSmTrnInt());
		}

		if(!obj.isNull("kSmTrnCnt")){
			data.put("SKSMTRNCNT", obj.getKSmTrnCnt());
		}
		
		data.put("SEXEYMD", obj.getExeYmd());
		data.put("SNXTEXEYMD", obj.getNxtExeYmd());
			
		data.put("WSEQNO", obj.getSeqNo());
		// The update count that setRec returns is discarded.
		setRec("updateByRowid", data);
	}

	public void deleteByRowid(FdiBusiSchInfo obj)
	throws JFTTableException{
		HashMap data = new HashMap();
		// Only SEQNO is sent, so the delete is keyed on the sequence number.
		data.put("SEQNO", obj.getSeqNo());
		
		removeRec("deleteByRowid", data);
	}
	
	public Vector selectAllByGmSchIdPlus(String gmSchId, String strKbn)
	throws JFTTableException {
		HashMap data = new HashMap();
		data.put("GMSCHID", gmSchId);
		data.put("STRKBN", strKbn);

		//select実行
		ResultSet rs = getRecResultSet("selectAllByGmSchIdPlus", data);
		// A null ResultSet from the base class is treated as no matching rows.
		if(rs == null){
			// 該当データなし
			return null;
		}

		// 該当データあり
		// select結果より、獲得情報に取得したデータを代入
		Vector vec = new Vector();
		try{
			while(rs.next()){
				FdiBusiSchInfo bInfo = new FdiBusiSchInfo();
				// Every column, SEQNO included, is read with getString and passed to setters that
				// take strings.
				bInfo.setSeqNo(rs.getString("SEQNO"));
				bInfo.setGmSchId(rs.getString("GMSCHID"));
				bInfo.setTmKbn(rs.getString("TMKBN"));
				bInfo.setStrKbn(rs.getString("STRKBN"));
				bInfo.setStrHm(rs.getString("STRHM"));
				// These optional columns are copied as returned; getString gives null for an SQL
				// NULL.
				bInfo.setSmGmHCnt(rs.getString("SMGMHCNT"));
				bInfo.setKSmTrnInt(rs.getString("KSMTRNINT"));
				bInfo.setKSmTrnCnt(rs.getString("KSMTRNCNT"));
				bInfo.setExeYmd(rs.getString("EXEYMD"));
				bInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));

				vec.add(bInfo);
			}
		}catch(SQLException e){
			// SQL errors while reading are wrapped with the SELECT failure message; the finally
			// block still closes the ResultSet.
			throw new JFTTableException(e, SELECT_ERR_MSG, this);
		}finally{
			if(rs != null){
				try{
					// An error while closing is swallowed, so it cannot replace the rows already
					// read or the exception already thrown.
					rs.close();
				}catch(SQLException e){
				}
			}
		}
		
		// An empty result also becomes null, so callers test for null instead of size.
		if(vec.size() == 0){
			// 該当データなし
			return null;
		}else{
			return vec;
		}
	}

	public Vector selectAllByGmSchId4Update(String gmSchId)
	throws JFTTableException {
		HashMap data = new HashMap();
		// Same row mapping as selectAllByGmSchIdPlus, filtered only by GMSCHID through a different
		// named query.
		data.put("GMSCHID", gmSchId);

		//select実行
		ResultSet rs = getRecResultSet("selectAllByGmSchId4Update", data);
		if(rs == null){
			// 該当データなし
			return null;
		}

		// 該当データあり
		// select結果より、獲得情報に取得したデータを代入
		Vector vec = new Vector();
		try{
			while(rs.next()){
				FdiBusiSchInfo bInfo = new FdiBusiSchInfo();
				bInfo.setSeqNo(rs.getString("SEQNO"));
				bInfo.setGmSchId(rs.getString("GMSCHID"));
				bInfo.setTmKbn(rs.getString("TMKBN"));
				bInfo.setStrKbn(rs.getString("STRKBN"));
				bInfo.setStrHm(rs.getString("STRHM"));
				bInfo.setSmGmHCnt(rs.getString("SMGMHCNT"));
				bInfo.setKSmTrnInt(rs.getString("KSMTRNINT"));
				bInfo.setKSmTrnCnt(rs.getString("KSMTRNCNT"));
				bInfo.setExeYmd(rs.getString("EXEYMD"));
				bInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));

				vec.add(bInfo);
			}
		}catch(SQLException e){
			throw new JFTTableException(e, SELECT_ERR_MSG, this);
		}finally{
			if(rs != null){
				try{
					rs.close();
				}catch(SQLException e){
				}
			}
		}
		
		if(vec.size() == 0){
			// 該当データなし
			return null;
		}else{
			return vec;
		}
	}
	
	public int deleteByGmSchId(String gmSchId)
	throws JFTTableException {
		HashMap data = new HashMap();
		data.put("GMSCHID", gmSchId);
		
		// Returns the count of rows removed for the given GMSCHID.
		return removeRec("deleteByGmSchId", data);
	}

	public Vector selectAllPastByNxtYmdPlus(String ymdhm)
	throws JFTTableException {
		HashMap data = new HashMap();
		// ymdhm must hold at least 12 characters in the yyyyMMddHHmm layout that getSysDate
		// produces; characters 0 to 7 become NXTEXEYMD and 8 to 11 become STRHM. A shorter string
		// throws StringIndexOutOfBoundsException before any query runs.
		data.put("NXTEXEYMD", ymdhm.substring(0, 8));
		data.put("STRHM", ymdhm.substring(8, 12));

		//select実行
		ResultSet rs = getRecResultSet("selectAllPastByNxtYmdPlus", data);
		if(rs == null){
			// 該当データなし
			return null;
		}

		// 該当データあり
		// select結果より、獲得情報に取得したデータを代入
		Vector vec = new Vector();
		try{
			while(rs.next()){
				FdiBusiSchInfo bInfo = new FdiBusiSchInfo();
				bInfo.setSeqNo(rs.getString("SEQNO"));
				bInfo.setGmSchId(rs.getString("GMSCHID"));
				bInfo.setTmKbn(rs.getString("TMKBN"));
				bInfo.setStrKbn(rs.getString("STRKBN"));
				bInfo.setStrHm(rs.getString("STRHM"));
				bInfo.setSmGmHCnt(rs.getString("SMGMHCNT"));
				bInfo.setKSmTrnInt(rs.getString("KSMTRNINT"));
				bInfo.setKSmTrnCnt(rs.getString("KSMTRNCNT"));
				bInfo.setExeYmd(rs.getString("EXEYMD"));
				bInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));

				vec.add(bInfo);
			}
		}catch(SQLException e){
			throw new JFTTableException(e, SELECT_ERR_MSG, this);
		}finally{
			if(rs != null){
				try{
					rs.close();
				}catch(SQLException e){
				}
			}
		}
		
		if(vec.size() == 0){
			// 該当データなし
			return null;
		}else{
			return vec;
		}
	}

	public Vector selectAllFutureByNxtExeYmdPlus(String ymdhm)
	throws JFTTableException {
		HashMap data = new HashMap();
		// Same date and time split as selectAllPastByNxtYmdPlus; only the named query differs.
		data.put("NXTEXEYMD", ymdhm.substring(0, 8));
		data.put("STRHM", ymdhm.substring(8, 12));

		//select実行
		ResultSet rs = getRecResultSet("selectAllFutureByNxtExeYmdPlus", data);
		if(rs == null){
			// 該当データなし
			return null;
		}

		// 該当データあり
		// select結果より、獲得情報に取得したデータを代入
		Vector vec = new Vector();
		try{
			while(rs.next()){
				FdiBusiSchInfo bInfo = new FdiBusiSchInfo();
				bInfo.setSeqNo(rs.getString("SEQNO"));
				bInfo.setGmSchId(rs.getString("GMSCHID"));
				bInfo.setTmKbn(rs.getString("TMKBN"));
				bInfo.setStrKbn(rs.getString("STRKBN"));
				bInfo.setStrHm(rs.getString("STRHM"));
				bInfo.setSmGmHCnt(rs.getString("SMGMHCNT"));
				bInfo.setKSmTrnInt(rs.getString("KSMTRNINT"));
				bInfo.setKSmTrnCnt(rs.getString("KSMTRNCNT"));
				bInfo.setExeYmd(rs.getString("EXEYMD"));
				bInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));

				vec.add(bInfo);
			}
		}catch(SQLException e){
			throw new JFTTableException(e, SELECT_ERR_MSG, this);
		}finally{
			if(rs != null){
				try{
					rs.close();
				}catch(SQLException e){
				}
			}
		}
		
		if(vec.size() == 0){
			// 該当データなし
			return null;
		}else{
			return vec;
		}
	}
	
	public Vector selectAllByNxtExeYmd(String nxtExeYmd)
	throws JFTTableException{
		HashMap data = new HashMap();
		// The value is passed whole, with no splitting.
		data.put("NXTEXEYMD", nxtExeYmd);

		//select実行
		ResultSet rs = getRecResultSet("selectAllByNxtExeYmd", data);
		if(rs == null){
			// 該当データなし
			return null;
		}

		// 該当データあり
		// select結果より、獲得情報に取得したデータを代入
		Vector vec = new Vector();
		try{
			while(rs.next()){
				FdiBusiSchInfo bInfo = new FdiBusiSchInfo();
				bInfo.setSeqNo(rs.getString("SEQNO"));
				bInfo.setGmSchId(rs.getString("GMSCHID"));
				bInfo.setTmKbn(rs.getString("TMKBN"));
				bInfo.setStrKbn(rs.getString("STRKBN"));
				bInfo.setStrHm(rs.getString("STRHM"));
				bInfo.setSmGmHCnt(rs.getString("SMGMHCNT"));
				bInfo.setKSmTrnInt(rs.getString("KSMTRNINT"));
				bInfo.setKSmTrnCnt(rs.getString("KSMTRNCNT"));
				bInfo.setExeYmd(rs.getString("EXEYMD"));
				bInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));

				vec.add(bInfo);
			}
		}catch(SQLException e){
			throw new JFTTableException(e, SELECT_ERR_MSG, this);
		}finally{
			if(rs != null){
				try{
					rs.close();
				}catch(SQLException e){
				}
			}
		}
		
		if(vec.size() == 0){
			// 該当データなし
			return null;
		}else{
			return vec;
		}
	}
	
	public int updateNxtExeYmdPlusByPk(FdiBusiSchInfo info)
	throws JFTTableException{
		HashMap data = new HashMap();
		// Only NXTEXEYMD and EXEYMD are set; the row is chosen by WSEQNO, and the update count is
		// returned.
		data.put("SNXTEXEYMD", info.getNxtExeYmd());
	
		data.put("SEXEYMD", info.getExeYmd());
		data.put("WSEQNO", info.getSeqNo());
	
		return setRec("updateNxtExeYmdPlusByPk", data);
	}
	
	public Vector selectDistinctAllPastByTmKbn(String tmKbn, String ymdhm)
	throws JFTTableException, DeadlockException {
		HashMap data = new HashMap();
		data.put("NXTEXEYMD", ymdhm.substring(0, 8));
		data.put("STRHM", ymdhm.substring(8, 12));
		// TMKBN is sent alongside the split date and time parameters.
		data.put("TMKBN", tmKbn);

		//select実行
		ResultSet rs = getRecResultSet("selectDistinctAllPastByTmKbn", data);
		if(rs == null){
			// 該当データなし
			return null;
		}

		// 該当データあり
		// select結果より、獲得情報に取得したデータを代入
		Vector vec = new Vector();
		try{
			while(rs.next()){
				// Only the GMSCHID column is read, so this Vector holds Strings, not
				// FdiBusiSchInfo objects.
				vec.add(rs.getString("GMSCHID"));
			}
		}catch(SQLException e){
			throw new JFTTableException(e, SELECT_ERR_MSG, this);
		}finally{
			if(rs != null){
				try{
					rs.close();
				}catch(SQLException e){
				}
			}
		}
		
		if(vec.size() == 0){
			// 該当データなし
			return null;
		}else{
			return vec;
		}
	}

	public Vector selectDistinctAllPastByDaySchSch(String ymdhm)
	throws JFTTableException, DeadlockException {
		// Delegates with TMKBN fixed to "4", the same value selectAllPastByGmSchIdPlus puts in its
		// map.
		return selectDistinctAllPastByTmKbn("4", ymdhm);
	}
	
	public Vector selectAllPastByGmSchIdPlus(String gmSchId, String ymdhm)
	throws JFTTableException {
		HashMap data = new HashMap();
		data.put("NXTEXEYMD", ymdhm.substring(0, 8));
		data.put("STRHM", ymdhm.substring(8, 12));

		// TMKBN is fixed to "4" here, and GMSCHID narrows the rows further.
		data.put("TMKBN", "4");
		data.put("GMSCHID", gmSchId);

		//select実行
		ResultSet rs = getRecResultSet("selectAllPastByGmSchIdPlus", data);
		if(rs == null){
			// 該当データなし
			return null;
		}

		// 該当データあり
		// select結果より、獲得情報に取得したデータを代入
		Vector vec = new Vector();
		try{
			while(rs.next()){
				FdiBusiSchInfo bInfo = new FdiBusiSchInfo();
				bInfo.setSeqNo(rs.getString("SEQNO"));
				bInfo.setGmSchId(rs.getString("GMSCHID"));
				bInfo.setTmKbn(rs.getString("TMKBN"));
				bInfo.setStrKbn(rs.getString("STRKBN"));
				bInfo.setStrHm(rs.getString("STRHM"));
				bInfo.setSmGmHCnt(rs.getString("SMGMHCNT"));
				bInfo.setKSmTrnInt(rs.getString("KSMTRNINT"));
				bInfo.setKSmTrnCnt(rs.getString("KSMTRNCNT"));
				bInfo.setExeYmd(rs.getString("EXEYMD"));
				bInfo.setNxtExeYmd(rs.getString("NXTEXEYMD"));

				vec.add(bInfo);
			}
		}catch(SQLException e){
			throw new JFTTableException(e, SELECT_ERR_MSG, this);
		}finally{
			if(rs != null){
				try{
					rs.close();
				}catch(SQLException e){
				}
			}
		}
		
		if(vec.size() == 0){
			// 該当データなし
			return null;
		}else{
			return vec;
		}
	}
}
