/*
 * Hands out per-member numbers kept in the JFTLOAD table: a load count and a file number, each
 * restarting at 1 when its stored date differs from the first eight characters of getSysDate. Each
 * of the three numbering methods follows the same steps. It reads the row for a GMID and changes
 * the counters and update count on the returned object. It then writes them back with S-prefixed
 * values and a W-prefixed key, and commits on the connection kept in conn, rolling back if the
 * write fails. Most other methods are plain row access that throw until setToolValid is called,
 * and setToolInValid closes that gate again.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiLoadInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTLoadTable extends FdJFTBasicTable {

	/**
	 * False at construction, so deleteByPk, updateByRowid, the select methods, insert and the
	 * public rollback throw PROHIBITED USEFOR APPLICATION until setToolValid sets it. The three
	 * numbering methods and deleteByRowid never read it.
	 */
	private boolean toolValid = false;

	/**
	 * Same connection handed to the superclass, kept here because commit and rollback are issued
	 * directly on it after each write.
	 */
	private DBConnection conn = null;

	/**
	 * コンストラクタ。
	 * @param DBConnection
	 * @exception DBException
	 */
	public FdJFTLoadTable(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTLOAD", "vic.jft.db.info.FdiLoadInfo");
		conn = dbConn;
	}


	/**
	 * load numberを取得する。
	 * @return FdiLoadInfo
	 * @exception JFTTableException
	 */
	public synchronized FdiLoadInfo getLoadNo(String gmId) throws JFTTableException {
		// synchronized makes the read, increment and write run one at a time on this instance, so
		// two threads sharing it cannot both read the same count. It has no effect across separate
		// instances.
		HashMap data = new HashMap();
		data.put("GMID", gmId);
		//読み込み
		FdiLoadInfo obj = (FdiLoadInfo)getRec("getLoadNo_forSelect", data);
		// No row for this GMID: returns null without writing or committing anything.
		if (obj == null) {
			return null;
		}
		//変更情報をセット
		int updCnt = obj.getUpdCnt();
		// The update count wraps instead of reaching nine digits: 99999999 becomes 1, so stored
		// values stay in 1..99999999.
		if (++updCnt == 100000000) {
			updCnt = 1;
		}
		String sysDateTime = getSysDate();
		// Only the first eight characters are compared with the stored date, while the full string
		// becomes the last-update stamp.
		String sysDate = sysDateTime.substring(0, 8);
		obj.setLstYmdhm(sysDateTime);
		obj.setUpdCnt(updCnt);
		// Same date as the last load means the count goes up by one, and any other date restarts
		// it at 1 and stores today's date. Example: stored date equal to today with count 7 gives
		// 8, and a stored date from another day gives 1.
		if (obj.getLstLoadYmd().equals(sysDate)) {
			int no = obj.getLoadCnt();
			if (++no == 100000000) {
				// Unlike the update count, the load count does not wrap. Reaching 100000000 on one
				// day throws before setRec, so nothing is written for this call, though obj has
				// already been changed.
				throw new JFTTableException("LOADNO EXCEEDSLIMIT.", this);
			}
			obj.setLoadCnt(no);
		} else {
			obj.setLoadCnt(1);
			obj.setLstLoadYmd(sysDate);
		}
		data.put("SNEWYMDHM", obj.getNewYmdhm());
		data.put("SLSTYMDHM", obj.getLstYmdhm());
		// Counters that isNull reports as null are left out of the map rather than put.
		if (!obj.isNull("updCnt")) {
			data.put("SUPDCNT", obj.getUpdCnt());
		}
		if (!obj.isNull("loadCnt")) {
			data.put("SLOADCNT", obj.getLoadCnt());
		}
		if (!obj.isNull("phsFlNo")) {
			data.put("SPHSFLNO", obj.getPhsFlNo());
		}
		data.put("SLSTMODYMD", obj.getLstModYmd());
		data.put("SLSTLOADYMD", obj.getLstLoadYmd());

		// The W entry names the row to update, and the S entries are its new column values.
		data.put("WGMID", obj.getGmId());
		//更新
		try {
			setRec("getLoadNo_forUpdate", data);
		} catch (JFTTableException je) {
			// rollback runs before je is rethrown. If rollback itself fails, its ROLLBACK FAILED
			// exception propagates instead of je.
			rollback(true);
			throw je;
		}
		// Commit only follows a successful write, so the number is committed before the caller
		// sees it.
		commit();
		return obj;
	}


	/**
	 * file numberを取得する。
	 * @return FdiLoadInfo
	 * @exception JFTTableException
	 */
	public synchronized FdiLoadInfo getFileNo(String gmId) throws JFTTableException {
		// Same steps as getLoadNo, but only phsFlNo and lstModYmd change. The load count and load
		// date are sent back as read.
		HashMap data = new HashMap();
		data.put("GMID", gmId);
		//読み込み
		FdiLoadInfo obj = (FdiLoadInfo)getRec("getFileNo_forSelect", data);
		if (obj == null) {
			return null;
		}
		//変更情報をセット
		int updCnt = obj.getUpdCnt();
		if (++updCnt == 100000000) {
			updCnt = 1;
		}
		String sysDateTime = getSysDate();
		String sysDate = sysDateTime.substring(0, 8);
		obj.setLstYmdhm(sysDateTime);
		obj.setUpdCnt(updCnt);
		if (obj.getLstModYmd().equals(sysDate)) {
			int no = obj.getPhsFlNo();
			if (++no == 100000000) {
				throw new JFTTableException("LOADNO EXCEEDSLIMIT.", this);
			}
			obj.setPhsFlNo(no);
		} else {
			obj.setPhsFlNo(1);
			obj.setLstModYmd(sysDate);
		}

		data.put("SNEWYMDHM", obj.getNewYmdhm());
		data.put("SLSTYMDHM", obj.getLstYmdhm());
		if (!obj.isNull("updCnt")) {
			data.put("SUPDCNT", obj.getUpdCnt());
		}
		if (!obj.isNull("loadCnt")) {
			data.put("SLOADCNT", obj.getLoadCnt());
		}
		if (!obj.isNull("phsFlNo")) {
			data.put("SPHSFLNO", obj.getPhsFlNo());
		}
		data.put("SLSTMODYMD", obj.getLstModYmd());
		data.put("SLSTLOADYMD", obj.getLstLoadYmd());

		data.put("WGMID", obj.getGmId());
		//更新
		try {
			setRec("getFileNo_forUpdate", data);
		} catch (JFTTableException je) {
			rollback(true);
			throw je;
		}
		commit();
		return obj;
	}


	/**
	 * load numberとfile numberを取得する。
	 * @return FdiLoadInfo
	 * @exception JFTTableException
	 */
	public synchronized FdiLoadInfo getLoadNoFileNo(String gmId) throws JFTTableException {
		// Advances both counters in one read and one write. Each has its own date, so one can
		// restart at 1 while the other keeps counting.
		HashMap data = new HashMap();
		data.put("GMID", gmId);
		//読み込み
		FdiLoadInfo obj = (FdiLoadInfo)getRec("getLoadNoFileNo_forSelect", data);
		if (obj == null) {
			return null;
		}
		//変更情報をセット
		int updCnt = obj.getUpdCnt();
		if (++updCnt == 100000000) {
			updCnt = 1;
		}
		String sysDateTime = getSysDate();
		String sysDate = sysDateTime.substring(0, 8);
		obj.setLstYmdhm(sysDateTime);
		obj.setUpdCnt(updCnt);
		if (obj.getLstLoadYmd().equals(sysDate)) {
			int no = obj.getLoadCnt();
			if (++no == 100000000) {
				throw new JFTTableException("LOADNO EXCEEDSLIMIT.", this);
			}
			obj.setLoadCnt(no);
		} else {
			obj.setLoadCnt(1);
			obj.setLstLoadYmd(sysDate);
		}
		// Reached only if the load count did not overflow. An overflow here also throws before any
		// write.
		if (obj.getLstModYmd().equals(sysDate)) {
			int no = obj.getPhsFlNo();
			if (++no == 100000000) {
				throw new JFTTableException("LOADNO EXCEEDSLIMIT.", this);
			}
			obj.setPhsFlNo(no);
		} else {
			obj.setPhsFlNo(1);
			obj.setLstModYmd(sysDate);
		}
		data.put("SNEWYMDHM", obj.getNewYmdhm());
		data.put("SLSTYMDHM", obj.getLstYmdhm());
		if (!obj.isNull("updCnt")) {
			data.put("SUPDCNT", obj.getUpdCnt());
		}
		if (!obj.isNull("loadCnt")) {
			data.put("SLOADCNT", obj.getLoadCnt());
		}
		if (!obj.isNull("phsFlNo")) {
			data.put("SPHSFLNO", obj.getPhsFlNo());
		}
		data.put("SLSTMODYMD", obj.getLstModYmd());
		data.put("SLSTLOADYMD", obj.getLstLoadYmd());

		data.put("WGMID", obj.getGmId());
		//更新
		try {
			setRec("getLoadNoFileNo_forUpdate", data);
		} catch (JFTTableException je) {
			rollback(true);
			throw je;
		}
		commit();
		return obj;
	}


	/**
	 * 行を削除する。（親業務にて使用を禁止する）
	 * @param String:gmId メンバ情報ＩＤ
	 * @return int:削除件数
	 * @exception JFTTableException
	 */
	public int deleteByPk(String gmId) throws JFTTableException {
		// Commits the delete itself and returns the count that removeRec reports.
		int lcnt = 0;
		if (!toolValid) {
			throw new JFTTableException("PROHIBITED USEFOR APPLICATION.", this);
		}
		//検索キー情報
		HashMap data = new HashMap();
		data.put("GMID", gmId);
		//削除
		try {
			lcnt = removeRec("deleteByPk", data);
		} catch (JFTTableException je) {
			rollback(true);
			throw je;
		}
		commit();
		return lcnt;
	}


	/**
	 * 行を削除する。
	 * @param FdiLoadInfo
	 * @exception JFTTableException
	 */
	public void deleteByRowid(FdiLoadInfo obj) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		// Deletes by GMID with no toolValid check, commit or rollback, leaving the commit to
		// whoever holds the connection.
		data.put("GMID", obj.getGmId());
		//削除
		removeRec("deleteByRowid", data);
	}


	/**
	 * Load情報より情報を更新する。（親業務にて使用を禁止する）
	 * @param FdiLoadInfo
	 * @exception JFTTableException
	 */
	public void updateByRowid(FdiLoadInfo obj) throws JFTTableException {
		if (!toolValid) {
			throw new JFTTableException("PROHIBITED USEFOR APPLICATION.", this);
		}
		// The last-update stamp is refreshed, but the update count is sent exactly as the caller
		// left it.
		obj.setLstYmdhm(getSysDate());
		//データ更新用マップ
		HashMap data = new HashMap();
		data.put("GMID", obj.getGmId());
		data.put("SNEWYMDHM", obj.getNewYmdhm());
		data.put("SLSTYMDHM", obj.getLstYmdhm());
		if (!obj.isNull("updCnt")) {
			data.put("SUPDCNT", obj.getUpdCnt());
		}
		if (!obj.isNull("loadCnt")) {
			data.put("SLOADCNT", obj.getLoadCnt());
		}
		if (!obj.isNull("phsFlNo")) {
			data.put("SPHSFLNO", obj.getPhsFlNo());
		}
		data.put("SLSTMODYMD", obj.getLstModYmd());
		data.put("SLSTLOADYMD", obj.getLstLoadYmd());

		data.put("WGMID", obj.getGmId());
		//更新
		try {
			setRec("updateByRowid", data);
		} catch (JFTTableException je) {
			rollback(true);
			throw je;
		}
		commit();
	}


	/**
	 * Load情報を読み込む。（親業務にて使用を禁止する）
	 * @param String:gmId メンバ情報ＩＤ
	 * @return FdiLoadInfo
	 * @exception JFTTableException
	 */
	public FdiLoadInfo selectByPk(String gmId) throws JFTTableException {
		if (!toolValid) {
			throw new JFTTableException("PROHIBITED USEFOR APPLICATION.", this);
		}
		//検索キー情報
		HashMap data = new HashMap();
		data.put("GMID", gmId);
		//読み込み
		FdiLoadInfo obj = (FdiLoadInfo)getRec("selectByPk", data);
		if (obj == null) {
			return null;
		}
		return obj;
	}


	/**
	 * Load情報を読み込む。（親業務にて使用を禁止する）
	 * @param String:gmId メンバ情報ＩＤ
	 * @return FdiLoadInfo
	 * @exception JFTTableException
	 */
	public FdiLoadInfo selectByPk4Update(String gmId) throws JFTTableException {
		if (!toolValid) {
			throw new JFTTableException("PROHIBITED USEFOR APPLICATION.", this);
		}
		//検索キー情報
		HashMap data = new HashMap();
		data.put("GMID", gmId);
		//読み込み
		FdiLoadInfo obj = (FdiLoadInfo)getRec("selectByPk4Update", data);
		if (obj == null) {
			return null;
		}
		return obj;
	}


	/**
	 * Load情報を読み込む。（親業務にて使用を禁止する）
	 * @return FdiLoadInfo
	 * @exception JFTTableException
	 */
	public FdiLoadInfo select() throws JFTTableException {
		if (!toolValid) {
			throw new JFTTableException("PROHIBITED USEFOR APPLICATION.", this);
		}
		//検索キー情報
		HashMap data = new HashMap();

		//読み込み
		FdiLoadInfo obj = (FdiLoadInfo)getRec("select", data, "vic.jft.monitor.info.FMonitorLoadInfo");
		if (obj == null) {
			return null;
		}
		return obj;
	}


	/**
	 * Load情報を読み込む。（親業務にて使用を禁止する）
	 * @return FdiLoadInfo
	 * @exception JFTTableException
	 */
	public FdiLoadInfo selectNext() throws JFTTableException {
		if (!toolValid) {
			throw new JFTTableException("PROHIBITED USEFOR APPLICATION.", this);
		}
		//検索キー情報
		HashMap data = new HashMap();

		//読み込み
		FdiLoadInfo obj = (FdiLoadInfo)getRecNext();
		if (obj == null) {
			return null;
		}
		return obj;
	}


	/**
	 * Load情報を行追加する。（親業務にて使用を禁止する）
	 * @param FdiLoadInfo
	 * @return int:処理件数
	 * @exception JFTTableException
	 */
	public int insert(FdiLoadInfo obj) throws JFTTableException {
		int lcnt = 0;
		if (!toolValid) {
			throw new JFTTableException("PROHIBITED USEFOR APPLICATION.", this);
		}
		//データ更新用マップ
		HashMap data = new HashMap();
		// Creation and last-update stamps and an update count of 1 overwrite whatever the caller
		// set. The map uses unprefixed column names, unlike the updates.
		obj.setNewYmdhm(getSysDate());
		obj.setLstYmdhm(getSysDate());
		obj.setUpdCnt(1);
		data.put("NEWYMDHM", obj.getNewYmdhm());
		data.put("LSTYMDHM", obj.getLstYmdhm());
		if (!obj.isNull("updCnt")) {
			data.put("UPDCNT", obj.getUpdCnt());
		}
		data.put("GMID", obj.getGmId());
		data.put("LOADCNT", obj.getLoadCnt());
		if (!obj.isNull("phsFlNo")) {
			data.put("PHSFLNO", obj.getPhsFlNo());
		}
		data.put("LSTMODYMD", obj.getLstModYmd());
		data.put("LSTLOADYMD", obj.getLstLoadYmd());

		//挿入
		try {
			lcnt = addRec("insert", data);
		} catch (JFTTableException je) {
			rollback(true);
			throw je;
		}
		commit();
		return lcnt;
	}


	/*
	 * DBConnectionをコミットする。
	 * @exception JFTTableException
	 */
	private void commit() throws JFTTableException {
		try {
			// A DBException from the connection is rethrown as JFTTableException with COMMIT
			// FAILED.
			conn.commit();
		} catch (DBException se) {
			throw new JFTTableException(se, "COMMIT FAILED.", this);
		}
	}


	/*
	 * DBConnectionをロールバックする。
	 * @param boolean 内部処理フラグ（未使用）
	 * @exception JFTTableException
	 */
	private void rollback(boolean ok) throws JFTTableException {
		try {
			conn.rollback();
		} catch (DBException se) {
			throw new JFTTableException(se, "ROLLBACK FAILED.", this);
		}
	}


	/**
	 * DBConnectionをロールバックする。
	 * @exception JFTTableException
	 */
	public void rollback() throws JFTTableException {
		// Lets gated callers roll back the shared connection, subject to the same toolValid check.
		if (!toolValid) {
			throw new JFTTableException("PROHIBITED USEFOR APPLICATION.", this);
		}
		rollback(true);
	}


	/**
	 * 親業務ツールが有効に動作する状態にする
	 */
	public void setToolValid() {
		toolValid = true;
	}


	/**
	 * 親業務ツールが動作しない状態にする
	 */
	public void setToolInValid() {
		toolValid = false;
	}
}
