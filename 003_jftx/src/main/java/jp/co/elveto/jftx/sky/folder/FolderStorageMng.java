/*
 * Reserves folder IDs in memory and ties each one to an ".xml" file in a storage directory.
 * regFolderId reserves a generated ID, or a given ID once it is not already reserved, resolves
 * inside storage and has no file yet. fixFolderId releases the reservation, and cancelFolderId
 * also deletes the ID's file. These methods synchronize on the instance, so a check and its
 * reservation cannot interleave with another call.
 */
package jp.co.elveto.jftx.sky.folder;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.axis2.AxisFault;

/**
 * フォルダIDの予約と格納ファイルを管理する.
 */
public class FolderStorageMng {
	
	/** 予約中のフォルダIDを保持するハッシュ. ロックをかけ順次処理する. */
	private Hashtable ids = new Hashtable();
	/** Storage path. */
	private File storageDir = null;
	
	private FolderExplorer exp = null;
	
	/**
	 * コンストラクタ.
	 * @param exp フォルダエクスプローラ
	 * @param dir Storage
	 */
	FolderStorageMng(FolderExplorer exp, File dir) {
		this.exp = exp;
		this.storageDir = dir;
	}
	
	/**
	 * Clean up.
	 */
	void destroy() {
		this.exp = null;
		this.storageDir = null;
		this.ids.clear();
	}
	/**
	 * フォルダIDを予約する.
	 * 
	 * @param id ID
	 * @return 予約したフォルダIDを返す. 未指定の場合はフォルダIDを新規取得した値をかえす.
	 * @throws AxisFault フォルダID重複時.
	 */
	synchronized String regFolderId(String id) throws AxisFault {
		String folderId = null;
		if (id == null || id.equals("")) {
			folderId = SkyUtils.newFolderId();
		} else {
			// The table holds only IDs not yet fixed or cancelled, so a second caller cannot claim
			// an ID whose file is still being written.
			if (this.ids.get(id) != null) {
				AppBase.error("folderId [" + id + "]: already is reserved.");
				SkyUtils.throwAxisFault("SKYFM012W");
			}
			File fx = new File(this.storageDir, id + ".xml");
			// The canonical path check rejects an ID such as "../x" that would resolve outside the
			// storage directory.
			if (!isInStorage(fx)) {
				AppBase.error("folderId [" + id + "]: invalid.");
				SkyUtils.throwAxisFault("SKYFM012W");
			}
			if (fx.exists()) {
				AppBase.error("folderId [" + id + "]: already exist.");
				SkyUtils.throwAxisFault("SKYFM012W");
			}
			folderId = id;
		}
		// Generated IDs are reserved as well. Only the key's presence matters.
		this.ids.put(folderId, folderId);
		return folderId;
	}
	/**
	 * フォルダID処理を完了する.
	 * 
	 * @param id フォルダID
	 */
	synchronized void fixFolderId(String id) {
		if (id == null || id.equals("")) return;
		this.ids.remove(id);
	}
	/**
	 * フォルダID処理をキャンセルする.
	 * 
	 * @param id フォルダID
	 */
	synchronized void cancelFolderId(String id) {
		if (id == null || id.equals("")) return;
		this.fixFolderId(id);
		File fx = new File(this.storageDir, id + ".xml");
		if (!isInStorage(fx)) {
			AppBase.error("folderId [" + id + "]: invalid.");
			return;
		}
		if (fx.exists()) {
			fx.delete();
		}
	}
	/**
	 * ファイルが格納フォルダ配下にあるかを判定する.
	 * 
	 * @param f ファイル
	 * @return 格納フォルダ配下の場合true
	 */
	private boolean isInStorage(File f) {
		try {
			// A null storage directory falls back to the working directory.
			File baseDir = (this.storageDir != null) ? this.storageDir : new File("");
			String base = baseDir.getCanonicalPath();
			// The trailing separator stops a sibling such as "/data/store2" from matching the base
			// "/data/store".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside storage.
			return false;
		}
	}
}
