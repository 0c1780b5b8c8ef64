/*
 * Data access for the port master table JFTPORT and its port status view, reached through the
 * inherited FdJFTBasicTable helpers. Each method puts column values into a HashMap keyed by
 * upper-case column names and passes it to getRec, getCnt, addRec, setRec, removeRec or
 * getRecResultSet together with a statement name. Updates and deletes ending in 4MM use a counter
 * check: they read the row with a locking select, compare update counters, and throw a
 * CounterCheckException-wrapped JFTTableException when they differ. The cursor-style selects pair
 * with their Next methods, which read on from the most recent search. The methods under the
 * uninstall marker take pattern strings built with a leading % for bulk removal and renaming.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiPortInfo;
import vic.jft.db.info.FdiPortStatusInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * ポートマスタ Data Access Object
 *
 */
public class FdJFTPortTable extends FdJFTBasicTable{

	/**
	 * コンストラクタ
	 */
	public FdJFTPortTable(DBConnection dbConn)
		throws DBException{
		// Binds this DAO to table JFTPORT and names FdiPortInfo as the default row class for
		// getRec results that do not name their own class.
		super(dbConn, "JFTPORT", "vic.jft.db.info.FdiPortInfo");
	}

	/**
	 * ポートマスターテーブルをプライマリーキーで検索
	 * info.comAoNm
	 * @param comAoNm
	 * @return FdiPortInfo
	 */
	public FdiPortInfo selectByPk(String comAoNm)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("COMAONM", comAoNm);
		// The key passed is only COMAONM, so a lookup by any other column needs its own method.
		return (FdiPortInfo)getRec("selectByPk", data);
		}

	/**
	 * ポートマスターテーブルをプライマリーキーで検索(行に更新ロック)
	 * * info.comAoNm
	 * @param comAoNm
	 * @return FdiPortInfo
	 */
	public FdiPortInfo selectByPk4Update(String comAoNm)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("COMAONM", comAoNm);
		return (FdiPortInfo)getRec("selectByPk4Update", data);
		}

	/**
	 * ポートマスターステータスビューをプライマリーキーで検索
	 * * info.comAoNm
	 * @param comAoNm
	 * @return FdiPortStatusInfo
	 */
	public FdiPortStatusInfo selectFdiPortStatusInfoByPk(String comAoNm)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("COMAONM", comAoNm);
		// The third argument overrides the default FdiPortInfo row class with FdiPortStatusInfo
		// for this view query.
		return (FdiPortStatusInfo)getRec("selectFdiPortStatusInfoByPk",
				data, "vic.jft.db.info.FdiPortStatusInfo");
		}

	/**
	 * ポートマスターステータスビューをプライマリーキーで検索(行に更新ロック)
	 * * info.comAoNm
	 * @param comAoNm
	 * @return FdiPortStatusInfo
	 */
	public FdiPortStatusInfo selectFdiPortStatusInfoByPk4Update(
			String comAoNm)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("COMAONM", comAoNm);
		return (FdiPortStatusInfo)getRec(
				"selectFdiPortStatusInfoByPk4Update",
				data, "vic.jft.db.info.FdiPortStatusInfo");
		}

	/**
	 * ポートマスターテーブルより検索(アシスト対応)
	 *
	 */
	public FdiPortInfo select()
		throws JFTTableException{
		// Opens a full search with an empty parameter map; later rows come from selectNext, which
		// takes no key and so continues this search.
		return (FdiPortInfo)getRec("select", new HashMap(),
			"vic.jft.monitor.info.FMonitorPortInfo");
	}

	/**
	 * 次レコードの検索(アシスト対応）
	 *
	 */
	public FdiPortInfo selectNext()
		throws JFTTableException{
		// getRecNext takes no arguments, so it depends on the cursor left by the last getRec
		// search (select, selectFdiPortStatusInfo or selectFdiPortStatusInfoByEquipId); call one
		// of those first.
		return (FdiPortInfo)getRecNext();
	}

	/**
	 * ポートマスターテーブルより検索(ポートステータスアシスト対応)
	 *
	 */
	public FdiPortStatusInfo selectFdiPortStatusInfo()
		throws JFTTableException{
		return (FdiPortStatusInfo)getRec("selectFdiPortStatusInfo",
			new HashMap(), "vic.jft.monitor.info.FMonitorPortStatusInfo");
	}

	/**
	 * 次レコードの検索(ポートステータスアシスト対応）
	 *
	 */
	public FdiPortStatusInfo selectFdiPortStatusInfoNext()
		throws JFTTableException{
		return (FdiPortStatusInfo)getRecNext();
	}


	/**
	 * ポートマスタテーブルへの挿入
	 * @param obj ポート情報
	 * @return 挿入数
	 */
	public int insert(FdiPortInfo obj)
		throws JFTTableException{
		HashMap data = new HashMap();
		// A new row starts with counter 1 and the current system time, and NEWYMDHM takes a fresh
		// time as well, so timestamps in obj are ignored on insert.
		data.put("LSTYMDHM", getSysDate());
		data.put("UPDCNT", Integer.valueOf("1"));
		data.put("COMAONM", obj.getComAoNm());
		data.put("PRTID", obj.getPrtId());
		data.put("PRTSNM", obj.getPrtSNm());
		data.put("SNDRCVKBN", obj.getSndRcvKbn());
		data.put("EQUIPID", obj.getEquipId());
		data.put("PRTSTS", obj.getPrtSts());
		data.put("PRTUSESTS", obj.getPrtUseSts());
		data.put("NEWYMDHM", getSysDate());
		data.put("PRTNM", obj.getPrtNm());
		// Optional numeric fields are put into the map only when set in obj; an unset field leaves
		// its key out of the map instead of passing a null value.
		if ( ! obj.isNull("sesConTmr"))
			data.put("SESCONTMR", obj.getSesConTmr());
		if ( ! obj.isNull("sesRelTmr"))
			data.put("SESRELTMR", obj.getSesRelTmr());
		if ( ! obj.isNull("nonComTmr"))
			data.put("NONCOMTMR", obj.getNonComTmr());
		data.put("EXPFNCKBN", obj.getExpFncKbn());
		if ( ! obj.isNull("cntRcvCnt"))
			data.put("CNTRCVCNT", obj.getCntRcvCnt());
		data.put("GMID",obj.getGmId());
		data.put("TERMID",obj.getTermId());
		data.put("UNYOID",obj.getUnyoId());
		data.put("SHFLKBN",obj.getShFlKbn());
		if ( ! obj.isNull("prtTxtSum"))
			data.put("PRTTXTSUM", obj.getPrtTxtSum());

		return addRec("insert", data);
	}

	/**
	 * ポートマスタテーブルの更新(カウンタチェック遅延更新付)
	 * @param obj トランザクションカウンタ
	 */
	public void updateByPk4MM(FdiPortInfo obj)
		throws JFTTableException{

		// Reads the stored row under the update lock before the counter check, so the comparison
		// and the write that follows see the same row version.
		FdiPortInfo orgObj = selectByPk4Update(obj.getComAoNm());
		if( orgObj == null ){
			throw new JFTTableException("NO OBJECT IS RETURNED.",this);
		}
		updateByPk4MM(obj,orgObj);
	}


	/**
	 * ポートマスタテーブルの更新(カウンタチェック付)
	 * @param obj トランザクションカウンタ(ポートマストラン)
	 * @param orgObj トランザクションカウンタ(ポートマスター)
	 */
	public void updateByPk4MM(FdiPortInfo obj,
							FdiPortInfo orgObj)
		throws JFTTableException{

		int updCnt = obj.getUpdCnt();
		// The counter in obj must equal the stored one; a mismatch means the row changed after obj
		// was read, and the update is refused.
		if (updCnt == orgObj.getUpdCnt()){
			// カウンタチェックOKはカウンタインクリメント後保存

			if ( ++updCnt == 100000000 ) {
				updCnt = 1 ;
			}

			// obj itself receives the new counter and timestamp before the write, so the caller's
			// object matches what is saved.
			obj.setUpdCnt(updCnt);
			obj.setLstYmdhm(getSysDate());

			HashMap data = new HashMap();
			data.put("SLSTYMDHM", obj.getLstYmdhm());
			data.put("SUPDCNT", obj.getUpdCnt());
			data.put("SCOMAONM", obj.getComAoNm());
			data.put("SPRTID", obj.getPrtId());
			data.put("SPRTSNM", obj.getPrtSNm());
			data.put("SSNDRCVKBN", obj.getSndRcvKbn());
			data.put("SEQUIPID", obj.getEquipId());
			data.put("SPRTSTS", obj.getPrtSts());
			data.put("SPRTUSESTS", obj.getPrtUseSts());
			data.put("SNEWYMDHM", obj.getNewYmdhm());
			data.put("SPRTNM", obj.getPrtNm());
			if ( ! obj.isNull("sesConTmr"))
				data.put("SSESCONTMR", obj.getSesConTmr());
			if ( ! obj.isNull("sesRelTmr"))
				data.put("SSESRELTMR", obj.getSesRelTmr());
			if ( ! obj.isNull("nonComTmr"))
				data.put("SNONCOMTMR", obj.getNonComTmr());
			data.put("SEXPFNCKBN", obj.getExpFncKbn());
			if ( ! obj.isNull("cntRcvCnt"))
				data.put("SCNTRCVCNT", obj.getCntRcvCnt());
			data.put("SGMID",obj.getGmId());
			data.put("STERMID",obj.getTermId());
			data.put("SUNYOID",obj.getUnyoId());
			data.put("SSHFLKBN",obj.getShFlKbn());
			if ( ! obj.isNull("prtTxtSum"))
				data.put("SPRTTXTSUM", obj.getPrtTxtSum());
			// WCOMAONM carries the key of the row to change, while SCOMAONM carries the value
			// written to that column.
			data.put("WCOMAONM", obj.getComAoNm());

			setRec("updateByPk4MM", data);
		}else{
			throw new JFTTableException(
							new CounterCheckException("COUNTER CHECK ERROR."),
							"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * ポートマスターステータスビューの更新(カウンタチェック遅延更新付)
	 * @param obj トランザクションカウンタ
	 */
	public void updateFdiPortStatusInfoByPk4MM(FdiPortStatusInfo obj)
		throws JFTTableException{

		// Same counter-checked flow as updateByPk4MM, but against the status view and with only
		// the status columns put in the map.
		FdiPortStatusInfo orgObj =
				selectFdiPortStatusInfoByPk4Update(obj.getComAoNm());

		if( orgObj == null ){
			throw new JFTTableException("NO OBJECT IS RETURNED.",this);
		}

		int updCnt = obj.getUpdCnt();
		if (updCnt == orgObj.getUpdCnt()){
			// カウンタチェックOKはカウンタインクリメント後保存

			if ( ++updCnt == 100000000 ) {
				updCnt = 1 ;
			}

			obj.setUpdCnt(updCnt);
			obj.setLstYmdhm(getSysDate());

			HashMap data = new HashMap();
			data.put("SLSTYMDHM", obj.getLstYmdhm());
			data.put("SUPDCNT", obj.getUpdCnt());
			data.put("SCOMAONM", obj.getComAoNm());
			data.put("SPRTID", obj.getPrtId());
			data.put("SPRTSNM", obj.getPrtSNm());
			data.put("SSNDRCVKBN", obj.getSndRcvKbn());
			data.put("SEQUIPID", obj.getEquipId());
			data.put("SPRTSTS", obj.getPrtSts());
			data.put("SPRTUSESTS", obj.getPrtUseSts());
			// The key comes from the locked row orgObj, which was itself found by obj's COMAONM.
			data.put("WCOMAONM", orgObj.getComAoNm());

			setRec("updateFdiPortStatusInfoByPk4MM", data);
		}else{
			throw new JFTTableException(
							new CounterCheckException("COUNTER CHECK ERROR."),
							"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}


	/**
	 * ポートマスタテーブルの削除(カウンタチェック遅延更新付)
	 * @param obj トランザクションカウンタ
	 */
	public void deleteByPk4MM(FdiPortInfo obj)
		throws JFTTableException{

		// Locks and reads the current row so the two-argument delete can compare counters.
		FdiPortInfo orgObj = selectByPk4Update(obj.getComAoNm());
		if( orgObj == null ){
			throw new JFTTableException("NO OBJECT IS RETURNED.",this);
		}
		deleteByPk4MM(obj,orgObj);
	}

	/**
	 * ポートマスタテーブルの削除(カウンタチェック付)
	 * @param info トランザクションカウンタ(ポートマストラン)
	 * @param orgInfo トランザクションカウンタ(ポートマスター)
	 */
	public void deleteByPk4MM(FdiPortInfo info,
							FdiPortInfo orgInfo)
		throws JFTTableException{

		int updCnt = info.getUpdCnt();
		// Deletion keeps the counter unchanged; it only requires that info was read from the
		// current row version.
		if (updCnt == orgInfo.getUpdCnt()){

			HashMap data = new HashMap();
			data.put("COMAONM", info.getComAoNm());

			removeRec("deleteByPk4MM", data);
		}else{
			throw new JFTTableException(
							new CounterCheckException("COUNTER CHECK ERROR."),
							"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * ポートマスターステータスビューの削除(カウンタチェック遅延更新付)
	 * @param obj トランザクションカウンタ
	 */
	public void deleteFdiPortStatusInfoByPk4MM(FdiPortStatusInfo obj)
		throws JFTTableException{

		FdiPortStatusInfo orgObj =
				selectFdiPortStatusInfoByPk4Update(obj.getComAoNm());

		if( orgObj == null ){
			throw new JFTTableException("NO OBJECT IS RETURNED.",this);
		}

		int updCnt = obj.getUpdCnt();
		if (updCnt == orgObj.getUpdCnt()){

			HashMap data = new HashMap();
			data.put("COMAONM", obj.getComAoNm());

			removeRec("deleteFdiPortStatusInfoByPk4MM", data);
		}else{
			throw new JFTTableException(
							new CounterCheckException("COUNTER CHECK ERROR."),
							"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}

	/**
	 * ポートマスタテーブルより削除
	 * @param comAoNm
	 * @return 削除件数
	**/
	public int deleteByPk(String comAoNm)
		throws JFTTableException{
			HashMap data = new HashMap();
			data.put("COMAONM", comAoNm);

			// Deletes by key with no counter check; the returned count is 0 when no row has this
			// COMAONM.
			return removeRec("deleteByPk", data);
	}

	/**
	 * ポートマスターステータスビューの更新(ROWID指定)
	 */
	public void updateFdiPortStatusInfoByRowid(FdiPortStatusInfo obj)
		throws JFTTableException{

		// Writes obj's counter as it is and stamps the current time, with no lock, no counter
		// comparison and no increment.
		HashMap data = new HashMap();
		data.put("SLSTYMDHM", getSysDate());
		data.put("SUPDCNT", obj.getUpdCnt());
		data.put("SCOMAONM", obj.getComAoNm());
		data.put("SPRTID", obj.getPrtId());
		data.put("SPRTSNM", obj.getPrtSNm());
		data.put("SSNDRCVKBN", obj.getSndRcvKbn());
		data.put("SEQUIPID", obj.getEquipId());
		data.put("SPRTSTS", obj.getPrtSts());
		data.put("SPRTUSESTS", obj.getPrtUseSts());
		data.put("WCOMAONM", obj.getComAoNm());

		setRec("updateFdiPortStatusInfoByRowid", data);
	}

	/**
	 * ポートマスターステータスビューを装置ID（保守端子番号）をキーで検索
	 * @param equipId 装置ID
	 * @return FdiPortStatusInfo 装置毎の端子状態
	 */
	public FdiPortStatusInfo selectFdiPortStatusInfoByEquipId(String equipId)
		throws JFTTableException{
			HashMap data = new HashMap();
			data.put("EQUIPID", equipId);
			// The search key is EQUIPID instead of COMAONM; further matches are read with
			// selectFdiPortStatusInfoNextByEquipId.
			return (FdiPortStatusInfo)getRec(
					"selectFdiPortStatusInfoByEquipId",
					data, "vic.jft.db.info.FdiPortStatusInfo");
	}

	/**
	 * 次レコードの検索(ポートマスターステータスビューを装置ID（保守端子番号）をキーで検索アシスト対応）
	 *
	 */
	public FdiPortStatusInfo selectFdiPortStatusInfoNextByEquipId()
		throws JFTTableException{
		return (FdiPortStatusInfo)getRecNext();
	}

	/**
	 * ポートマスターテーブルをプライマリーキーで検索(重複チェック用）
	 *
	 */
	public boolean isEmptyByPk(String comAoNm)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("COMAONM", comAoNm);
		// Returns true when the count is zero, so a true result means the key is still free for
		// insert.
		if (getCnt("isEmptyByPk",data) > 0){
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 拠点ID（回線識別子）で拠点間接続のポートマスターテーブルの検索(重複チェック用）
	 *
	 */
	public boolean isEmptyByPrtId(String prtId)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("PRTID", prtId);
		// Same duplicate test as isEmptyByPk, keyed on PRTID.
		if (getCnt("isEmptyByPrtId",data) > 0){
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 装置IDで拠点間接続のポートマスターテーブルの検索(障害発生発行通報重複チェック用）
	 * info.equipId info.prtUseSts
	 * @param info
	 * @return 該当レコードが無ければtrue
	 * @throws JFTTableException
	 */
	public boolean isEmptyByEquipIdPlus(FdiPortInfo info)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("EQUIPID", info.getEquipId());
		// Both EQUIPID and PRTUSESTS go into the map, so the count is narrowed by port usage
		// status as well as equipment.
		data.put("PRTUSESTS", info.getPrtUseSts());

		if (getCnt("isEmptyByEquipIdPlus",data) > 0){
			return false;
		} else {
			return true;
		}
	}

	/**
	 * ポートマスター検索（同一装置ID取得）
	 *
	 */
	public Vector selectAllByEquipId(String equipId)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("EQUIPID", equipId);
		// A null result set is returned to the caller as null, the same as a search with no rows.
		ResultSet rs = getRecResultSet("selectAllByEquipId", data);
		if (rs == null) {
			return null;
		}

		Vector v = new Vector();
		FdiPortInfo obj;

		try {
			while (rs.next()) {
				obj = new FdiPortInfo();
				obj.setLstYmdhm(rs.getString("LSTYMDHM"));
				obj.setUpdCnt(rs.getString("UPDCNT"));
				// getConvertString is applied only to COMAONM, PRTSNM and PRTNM; every other
				// column is copied as read.
				obj.setComAoNm(getConvertString(rs.getString("COMAONM")));
				obj.setPrtId(rs.getString("PRTID"));
				obj.setPrtSNm(getConvertString(rs.getString("PRTSNM")));
				obj.setSndRcvKbn(rs.getString("SNDRCVKBN"));
				obj.setEquipId(rs.getString("EQUIPID"));
				obj.setPrtSts(rs.getString("PRTSTS"));
				obj.setPrtUseSts(rs.getString("PRTUSESTS"));
				obj.setNewYmdhm(rs.getString("NEWYMDHM"));
				obj.setPrtNm(getConvertString(rs.getString("PRTNM")));
				obj.setSesConTmr(rs.getString("SESCONTMR"));
				obj.setSesRelTmr(rs.getString("SESRELTMR"));
				obj.setNonComTmr(rs.getString("NONCOMTMR"));
				obj.setExpFncKbn(rs.getString("EXPFNCKBN"));
				obj.setCntRcvCnt(rs.getString("CNTRCVCNT"));
				obj.setGmId(rs.getString("GMID"));
				obj.setTermId(rs.getString("TERMID"));
				obj.setUnyoId(rs.getString("UNYOID"));
				obj.setShFlKbn(rs.getString("SHFLKBN"));
				obj.setPrtTxtSum(rs.getString("PRTTXTSUM"));
				v.add(obj);
			}
		}catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			// The result set is closed whether the loop ends normally or throws, and any error
			// from close is ignored so it does not hide the SQLException being rethrown.
			if (rs != null) {
				try {
					rs.close();
				} catch(Exception ex) {}
			}
		}

		// An empty result yields null instead of an empty Vector, so callers test for null, not
		// size.
		if (v.size() == 0) {
			return null;
		}
		else {
			return v;
		}
	}

	/**
	 * ポートマスター更新（現用予備対応用）
	 * info.comAoNm
	 * @param info
	 * @return 更新件数
	 */
	public int updateGmIdPlusByComAoNm(FdiPortInfo info)
		throws JFTTableException{

		HashMap data = new HashMap();
		// Only the group, terminal, operation and flag columns plus the timestamp are set; there
		// is no counter check and UPDCNT is not in the map.
		data.put("SGMID", info.getGmId());
		data.put("STERMID", info.getTermId());
		data.put("SUNYOID", info.getUnyoId());
		data.put("SSHFLKBN", info.getShFlKbn());
		if ( ! info.isNull("prtTxtSum"))
			data.put("SPRTTXTSUM", info.getPrtTxtSum());
		data.put("SLSTYMDHM", getSysDate());
		data.put("WCOMAONM", info.getComAoNm());

		// Returns the row count from setRec; 0 means no row had this COMAONM.
		return setRec("updateGmIdPlusByComAoNm", data);
	}

	/**
	 * ポートマスター更新
	 * @param obj
	 * @return int
	 */
	public int updatePrtUseStsPlusByComAoNm(FdiPortInfo obj)
		throws JFTTableException{

		HashMap data = new HashMap();
		// Like updateGmIdPlusByComAoNm, but PRTUSESTS is updated as well.
		data.put("SPRTUSESTS", obj.getPrtUseSts());
		data.put("SGMID", obj.getGmId());
		data.put("STERMID", obj.getTermId());
		data.put("SUNYOID", obj.getUnyoId());
		data.put("SSHFLKBN", obj.getShFlKbn());
		if ( ! obj.isNull("prtTxtSum"))
			data.put("SPRTTXTSUM", obj.getPrtTxtSum());
		data.put("SLSTYMDHM", getSysDate());
		data.put("WCOMAONM", obj.getComAoNm());

		return setRec("updatePrtUseStsPlusByComAoNm", data);
	}

	/**
	 * ポートマスタービューの検索(全件)
	 *
	 */
	public Vector selectFdiPortStatusInfoAll()
		throws JFTTableException{
		ResultSet rs = getRecResultSet(
				"selectFdiPortStatusInfoAll",
				new HashMap());
		if (rs == null) {
			return null;
		}
		Vector v = new Vector();
		FdiPortInfo obj;
		try {
			while (rs.next()) {
				// Fills FdiPortInfo objects with only the status-view columns; the timer and group
				// fields stay unset.
				obj = new FdiPortInfo();
				obj.setLstYmdhm(rs.getString("LSTYMDHM"));
				obj.setUpdCnt(rs.getString("UPDCNT"));
				obj.setComAoNm(getConvertString(rs.getString("COMAONM")));
				obj.setPrtId(rs.getString("PRTID"));
				obj.setPrtSNm(getConvertString(rs.getString("PRTSNM")));
				obj.setSndRcvKbn(rs.getString("SNDRCVKBN"));
				obj.setEquipId(rs.getString("EQUIPID"));
				obj.setPrtSts(rs.getString("PRTSTS"));
				obj.setPrtUseSts(rs.getString("PRTUSESTS"));
				v.add(obj);
			}
		}catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			if (rs != null) {
				try {
					rs.close();
				} catch(Exception ex) {}
			}
		}
		if (v.size() == 0) {
			return null;
		}
		else {
			return v;
		}
	}

	/**
	 * ポートマスタービューの検索(IL/拠点間接続回線使用状態別)
	 *
	 */
	public Vector selectAllComAoNmByPrtUseSts(FdiPortInfo obj)
		throws JFTTableException{
		HashMap data = new HashMap();
		// All five values from obj are passed as search parameters, including null ones.
		data.put("PRTUSESTS",obj.getPrtUseSts());
		data.put("GMID",obj.getGmId());
		data.put("TERMID",obj.getTermId());
		data.put("UNYOID",obj.getUnyoId());
		data.put("COMAONM",obj.getComAoNm());

		ResultSet rs =
				getRecResultSet("selectAllComAoNmByPrtUseSts", data);
		if (rs == null) {
			return null;
		}
		Vector v = new Vector();
		FdiPortInfo portInfo;
		try {
			while (rs.next()) {
				portInfo = new FdiPortInfo();
				// Each result holds only COMAONM, TERMID and UNYOID, each passed through
				// getConvertString.
				portInfo.setComAoNm(
						getConvertString(rs.getString("COMAONM")));
				portInfo.setTermId(
						getConvertString(rs.getString("TERMID")));
				portInfo.setUnyoId(
						getConvertString(rs.getString("UNYOID")));
				v.add(portInfo);
			}
		}catch (SQLException e){
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			if (rs != null) {
				try {
					rs.close();
				} catch(Exception ex) {}
			}
		}
		// Returns null for no rows, matching the other Vector-returning searches.
		if (v.size() == 0) {
			return null;
		}
		else {
			return v;
		}
	}

//-----[アンインストール用]---------
	/**
	 * ポートマスター削除 参照テーブル
	 *
	 */
	public int deleteRef(Vector ao,
						String outFile,
						String outFileTaskComp)
		throws JFTTableException{
		HashMap data = new HashMap();
		// The whole Vector ao is passed as one parameter value under COMAONM rather than one call
		// per element.
		data.put("COMAONM", ao);
		// The leading % makes a LIKE pattern that matches any value ending in outFile; for outFile
		// "a.txt" the pattern is "%a.txt", and a null outFile becomes "%null" through string
		// concatenation.
		data.put("OUTFILE", "%" + outFile);
		data.put("OUTFILE_TASK_COMP",
				"%" + outFileTaskComp);
		return removeRec("deleteRef_installation", data);
	}

	/**
	 * ポートマスター削除 非参照テーブル
	 *
	 */
	public int deleteNotRef(Vector ao,
							String outFile,
							String outFileTaskComp,
							String outFileZgn,
							String outFileTaskStat)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("COMAONM", ao);
		data.put("OUTFILE", "%" + outFile);
		data.put("OUTFILE_TASK_COMP",
				"%" + outFileTaskComp);
		// These two values are wrapped in % on both sides, so as LIKE patterns they match anywhere
		// in the value, unlike the suffix-only OUTFILE patterns.
		data.put("OUTFILE_ZGN", "%" + outFileZgn + "%");
		data.put("OUTFILE_TASK_STAT",
				"%" + outFileTaskStat + "%");
		return removeRec("deleteNotRef_installation", data);
	}

	/**
	 * ポートマスターセットドメイン更新
	 *
	 */
	public int updateSetDomainName(String domain,
									String aoName)
		throws JFTTableException{
		HashMap data = new HashMap();
		// The new value is domain and aoName joined with no separator; for domain "d." and aoName
		// "ao1" it is "d.ao1", and rows whose name ends in "ao1" are matched.
		data.put("SAONAME", domain + aoName);
		data.put("WAONAME", "%" + aoName);

		return setRec("updateSetDomainName_installation", data);
	}

	/**
	 * ポートマスターセットドメイン削除
	 *
	 */
	public int deleteSetDomainName(String aoName)
		throws JFTTableException{
		HashMap data = new HashMap();
		// Deletes every row whose name ends with aoName, so a short aoName can match more rows
		// than the exact name.
		data.put("AONAME", "%" + aoName);
		return removeRec("deleteSetDomainName_installation", data);
	}

	/**
	 * ポートマスター削除
	 *
	 */
	public int deleteInstallation(Vector ao,
									String outFile)
		throws JFTTableException{
		HashMap data = new HashMap();
		data.put("COMAONM", ao);
		// Combines the Vector of COMAONM values with the suffix pattern for outFile; the returned
		// count is whatever removeRec reports.
		data.put("OUTFILE", "%" + outFile);
		return removeRec("delete_installation", data);
	}
}
