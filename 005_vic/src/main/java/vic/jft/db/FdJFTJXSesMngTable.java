/*
 * Stores and looks up per-message session records in JFTJXSESMNG. Each record is identified by URI
 * plus MSGID and also carries a file key of TERMID, UNYOID, REGYMD and LOADNO. Reads and deletes
 * work either by that primary key or by the file key, isExist counts matches, and deleteByDate
 * removes rows by SVYMDH. Most methods build a HashMap of upper-case column names for a named
 * query on FdJFTBasicTable. selectByWaitingRecv instead reads a raw result set and maps only its
 * first row.
 */
package vic.jft.db;

import java.io.Closeable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiJXSesMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

// JXMLメッセージを送受信する際のセッション管理データ用

public class FdJFTJXSesMngTable extends FdJFTBasicTable implements Closeable{

	public FdJFTJXSesMngTable(DBConnection dbC) throws DBException{
		super(dbC, "JFTJXSESMNG", "vic.jft.db.info.FdiJXSesMngInfo");
	}

	/**
	 * JFTJXSESMNGから内容を選択
	 * 
	 * @param keyObj vic.jft.db.info.FdiJXSesMngInfo
	 * @return
	 * @throws JFTTableException
	 */
	public FdiJXSesMngInfo selectByFileKeyInfo(FdiJXSesMngInfo keyObj) throws JFTTableException{
		HashMap data = new HashMap();
		// All four file-key parts are passed, and LOADNO is included even when unset, unlike
		// insert, which leaves it out.
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());
		return (FdiJXSesMngInfo)getRec("selectByFileKeyInfo", data);
	}

	/**
	 * JFTJXSESMNGから該当データを取得
	 * 
	 * @param keyObj vic.jft.db.info.FdiJXSesMngInfo
	 * @return
	 * @throws JFTTableException
	 */
	public FdiJXSesMngInfo selectByPk(FdiJXSesMngInfo keyObj) throws JFTTableException{
		HashMap data = new HashMap();
		// URI and MSGID together form the key used by selectByPk, selectByPk4Update, isExist and
		// deleteByPk.
		data.put("URI", keyObj.getUri());
		data.put("MSGID", keyObj.getMsgId());
		return (FdiJXSesMngInfo)getRec("selectByPk", data);
	}

	/**
	 * JFTJXSESMNGから該当データを取得
	 * FOR UPDATE 排他込みでSELECT
	 * 
	 * @param keyObj vic.jft.db.info.FdiJXSesMngInfo
	 * @return
	 * @throws JFTTableException
	 */
	public FdiJXSesMngInfo selectByPk4Update(FdiJXSesMngInfo keyObj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("URI", keyObj.getUri());
		data.put("MSGID", keyObj.getMsgId());
		return (FdiJXSesMngInfo)getRec("selectByPk4Update", data);
	}

	/**
	 * JFTJXSESMNGにデータをINSERT
	 * 
	 * @param obj vic.jft.db.info.FdiJXSesMngInfo
	 * @return
	 * @throws JFTTableException
	 */
	public int insert(FdiJXSesMngInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		getTimeStamp();
		
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		// LOADNO is omitted from the map when null instead of being sent as a null value.
		if(!obj.isNull("loadNo"))
			data.put("LOADNO", obj.getLoadNo());
		data.put("MSGID", obj.getMsgId());
		data.put("URI", obj.getUri());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("DOCTYPE", obj.getDocType());
		data.put("FMTTYPE", obj.getFmtType());
		data.put("SVYMDH", obj.getSvYmdh());
		data.put("FLSTS", obj.getFlSts());
		
		return addRec("insert", data);
	}


	/**
	 * JFTJXSESMNGのデータをUPDATE
	 * 
	 * @param obj vic.jft.db.info.FdiJXSesMngInfo
	 * @throws JFTTableException
	 */
	public int updateByPk(FdiJXSesMngInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		getTimeStamp();

		// URI and MSGID pick the row. Every other column is taken from obj as it is, so obj should
		// carry the whole record and not just the fields being changed.
		data.put("URI", obj.getUri());
		data.put("MSGID", obj.getMsgId());
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		if(!obj.isNull("loadNo"))
			data.put("LOADNO", obj.getLoadNo());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("DOCTYPE", obj.getDocType());
		data.put("FMTTYPE", obj.getFmtType());
		data.put("SVYMDH", obj.getSvYmdh());
		data.put("FLSTS", obj.getFlSts());

		return setRec("updateByPk", data);
	}

	/**
	 * JFTJXSESMNGから該当データを削除
	 * 
	 * @param keyObj vic.jft.db.info.FdiFileKeyInfo
	 * @throws JFTTableException
	 */
	public int deleteByFileKeyInfo(FdiFileKeyInfo keyObj) throws JFTTableException{
		// Takes an FdiFileKeyInfo rather than a session info, and deletes by the same four
		// file-key columns that selectByFileKeyInfo reads.
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());
		return removeRec("deleteByFileKeyInfo", data);
	}

	/**
	 * JFTJXSESMNGから主キー指定でデータを削除
	 * 
	 * @param info vic.jft.db.info.FdiJXSesMngInfo
	 * @throws JFTTableException
	 */
	public int deleteByPk(FdiJXSesMngInfo info) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("URI", info.getUri());
		data.put("MSGID", info.getMsgId());
		return removeRec("deleteByPk", data);
	}

	/**
	 * JFTJXSESMNGから指定年月日のデータをDELETE
	 * 
	 * @param delYMDH ＤＢ削除基準時間 指定
	 * @throws JFTTableException
	 */
	public int deleteByDate(String delYMDH) throws JFTTableException{
		HashMap data = new HashMap();
		// delYMDH is compared with the SVYMDH column; the named query decides which side of the
		// boundary gets deleted.
		data.put("SVYMDH", delYMDH);
		return removeRec("deleteByDate", data);
	}

	/**
	 * JFTJXSESMNGの該当データを取得
	 * 存在チェック込み
	 * 
	 * @param keyObj vic.jft.db.info.FdiJXSesMngInfo
	 * @return
	 * @throws JFTTableException
	 */
	public boolean isExist(FdiJXSesMngInfo keyObj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("URI", keyObj.getUri());
		data.put("MSGID", keyObj.getMsgId());
		// Any positive count gives true, and zero means no record with this URI and MSGID.
		return(getCnt("isExist", data)>0);
	}

	/**
	 * 受信待ち状態のレコードから１件のみ取得
	 * 
	 * @param termId 端末ID
	 * @param unyoId 運用ID
	 * @return
	 * @throws JFTTableException
	 */
	public FdiJXSesMngInfo selectByWaitingRecv(String termId, String unyoId) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", termId);
		data.put("UNYOID", unyoId);
		ResultSet resultSet = getRecResultSet("selectByWaitingRecv", data);
		// A missing result set is treated like no waiting record.
		if(resultSet == null){
			return null;
		}
		try{
			// Only the first row is mapped even when several are waiting, and which one comes
			// first depends on the named query's ordering.
			if(!resultSet.next())
				return null;
			FdiJXSesMngInfo fdiInfo= new FdiJXSesMngInfo();
			// FMTTYPE and FLSTS are not copied, so those fields stay unset on the returned object.
			fdiInfo.setTermId(resultSet.getString("TERMID"));
			fdiInfo.setUnyoId(resultSet.getString("UNYOID"));
			fdiInfo.setRegYmd(resultSet.getString("REGYMD"));
			fdiInfo.setLoadNo(resultSet.getString("LOADNO"));
			fdiInfo.setUri(resultSet.getString("URI"));
			fdiInfo.setMsgId(resultSet.getString("MSGID"));
			fdiInfo.setShFlKbn(resultSet.getString("SHFLKBN"));
			fdiInfo.setDocType(resultSet.getString("DOCTYPE"));
			fdiInfo.setSvYmdh(resultSet.getString("SVYMDH"));
			return fdiInfo;
		}catch(SQLException se){
			throw new JFTTableException(se, "SELECT FAILED.", this);
		}finally{
			// resultSet cannot be null here because of the earlier check, and the finally block
			// closes it on every return path.
			try{
				resultSet.close();
			}catch(SQLException ignore){
			}
		}
		
	}

}
