/*
 * Maps FdiPMrgReqMngInfo objects to column maps for the JFTPMRGREQMNG table, whose primary key is
 * TERMID plus UNYOID. Reads return the object from getRec, while insert, update and delete return
 * the count from the base-class call. Nothing here commits or rolls back.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiPMrgReqMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTPMrgReqMngTable extends FdJFTBasicTable {

	/**
	 * コンストラクタ。
	 * @param DBConnection
	 * @exception DBException
	 */
	public FdJFTPMrgReqMngTable(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTPMRGREQMNG", "vic.jft.db.info.FdiPMrgReqMngInfo");
	}


	/**
	 * Key指定で情報読み込み。
	 * @return FdiPMrgReqMngInfo
	 * @exception JFTTableException
	 */
	public FdiPMrgReqMngInfo selectByPk(FdiPMrgReqMngInfo keyObj) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		//読み込み
		return (FdiPMrgReqMngInfo)getRec("selectByPk", data);
	}


	/**
	 * ファイルキー指定で情報読み込み。
	 * @return FdiPMrgReqMngInfo
	 * @exception JFTTableException
	 */
	public FdiPMrgReqMngInfo selectByFileKey4Update(FdiPMrgReqMngInfo keyObj) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		// The file key adds REGYMD and LOADNO to the two primary-key columns.
		data.put("LOADNO", keyObj.getLoadNo());
		//読み込み
		return (FdiPMrgReqMngInfo)getRec("selectByFileKey4Update", data);
	}


	/**
	 * Key指定で情報読み込み。（排他あり）
	 * @return FdiPMrgReqMngInfo
	 * @exception JFTTableException
	 */
	public FdiPMrgReqMngInfo selectByPk4Update(FdiPMrgReqMngInfo keyObj) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		//読み込み
		return (FdiPMrgReqMngInfo)getRec("selectByPk4Update", data);
	}


	/**
	 * ＡＯ名より情報読み込み。
	 * @return FdiPMrgReqMngInfo
	 * @exception JFTTableException
	 */
	public FdiPMrgReqMngInfo selectByMrgAoName(FdiPMrgReqMngInfo keyObj) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		// Only MRGAONAME is used. The key fields of keyObj play no part in this lookup.
		data.put("MRGAONAME", keyObj.getMrgAoName());
		//読み込み
		return (FdiPMrgReqMngInfo)getRec("selectByMrgAoName", data);
	}


	/**
	 * 統合要求管理情報を更新。
	 * @param FdiPMrgReqMngInfo 更新情報。
	 * @return int 件数
	 * @exception JFTTableException
	 */
	public int updateByPk(FdiPMrgReqMngInfo keyObj) throws JFTTableException {
		//データ更新用マップ
		HashMap data = new HashMap();
		// All eight columns go in one unprefixed map, key included, so key and new values share
		// entries rather than using the S and W split of the other tables.
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());
		data.put("HMFLSTS", keyObj.getHmFlSts());
		data.put("MRGREQSTS", keyObj.getMrgReqSts());
		data.put("MRGSTRKBN", keyObj.getMrgStrKbn());
		data.put("MRGAONAME", keyObj.getMrgAoName());

		//更新
		return setRec("updateByPk", data);
	}


	/**
	 * 統合要求管理情報を追加。
	 * @param FdiPMrgReqMngInfo 追加情報。
	 * @return int 件数
	 * @exception JFTTableException
	 */
	public int insert(FdiPMrgReqMngInfo obj) throws JFTTableException {
		//データ更新用マップ
		HashMap data = new HashMap();
		// Same eight columns as updateByPk, with no stamps or update count added for this table.
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		data.put("HMFLSTS", obj.getHmFlSts());
		data.put("MRGREQSTS", obj.getMrgReqSts());
		data.put("MRGSTRKBN", obj.getMrgStrKbn());
		data.put("MRGAONAME", obj.getMrgAoName());

		//挿入
		return addRec("insert", data);
	}


	/**
	 * 統合要求管理情報を削除。
	 * @param FdiPMrgReqMngInfo 削除情報。
	 * @return int 件数
	 * @exception JFTTableException
	 */
	public int deleteByPk(FdiPMrgReqMngInfo keyObj) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		// Deletes by the two primary-key columns only, ignoring the other fields of keyObj.
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		//削除
		return removeRec("deleteByPk", data);
	}
}
