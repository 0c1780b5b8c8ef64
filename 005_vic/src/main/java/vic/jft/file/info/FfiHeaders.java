/*
 * Groups the service header with the lists of individual and group broadcast records for one
 * transfer, and derives totals from them. Long destination lists are split into records of at most
 * FfiDohoRecord.MAX_COUNT IDs each. Whether any broadcast record exists decides where destinations
 * come from: the broadcast records, or otherwise the service header's destination name.
 */
package vic.jft.file.info;

import java.io.Serializable;
import java.util.Vector;

import vic.jft.file.WrongFormatException;

/**
 * FfiHeadersクラス
 *
 *
 * FfiHeadersクラスを定義します。<BR>
 * FfiServiceHeader,同報ヘッダ,グループ同報ヘッダをまとめて管理します。
 * 
 */
public class FfiHeaders implements Serializable {

	/**
	 * Holds at most one service header; adding another replaces it.
	 */
	private FfiServiceHeader sh = null;

	private Vector dh = new Vector();

	private Vector gh = new Vector();

	/**
	 * インスタンスを作成します。
	 */
	public FfiHeaders() {
	}

	/**
	 * FfiServiceHeader を追加します。
	 */
	public void addServiceHeader(FfiServiceHeader sh) {
		this.sh = sh;
	}

	/**
	 * FfiDohoHeaderを追加します。
	 */
	public void addDohoHeader(FfiDohoHeader dh) {
		this.dh.addElement(dh);
	}

	/**
	 * 先方IDの配列からFfiDohoHeaderを作成し追加します。
	 */
	public void addDohoHeader(String[] atesaki) throws WrongFormatException {
		// Index into atesaki, advanced across all records so each ID is used once and in order.
		int j = 0;

		if (atesaki != null) {
			int reccnt = atesaki.length; // 展開先総数

			// Splits the list in chunks. For 12 IDs, reccnt goes 12→7, 7→2 and 2→−3, giving
			// records of 5, 5 and 2. For exactly 10 IDs it stops at 0 after two full records. An
			// empty array gives count 0, which setAtesakiId rejects with WrongFormatException; a
			// null array adds nothing.
			do {
				reccnt -= FfiDohoRecord.MAX_COUNT;

				int count = 0;
				if (reccnt < 0)
					count = FfiDohoRecord.MAX_COUNT + reccnt; // 最後のレコードの展開先数
				else
					count = FfiDohoRecord.MAX_COUNT; // 通常の展開先数

				String[] atesakiIds = new String[count];
				for (int i = 0; i < count; i++) {
					atesakiIds[i] = atesaki[j];
					j++;
				}

				FfiDohoHeader dh = new FfiDohoHeader();
				dh.setAtesakiId(atesakiIds);
				this.dh.addElement(dh);

			} while (reccnt > 0);
		}
	}

	/**
	 * FfiGroupDohoHeaderを追加します。
	 */
	public void addGroupDohoHeader(FfiGroupDohoHeader gh) {
		this.gh.addElement(gh);
	}

	/**
	 * 事前グループIDの配列からFfiGroupDohoHeaderを作成し追加します。
	 */
	public void addGroupDohoHeader(String[] atesaki) throws WrongFormatException {
		int j = 0;

		if (atesaki != null) {
			int reccnt = atesaki.length; // 展開先総数

			// Uses the same chunking as addDohoHeader, but builds group records into the group
			// list.
			do {
				reccnt -= FfiDohoRecord.MAX_COUNT;

				int count = 0;
				if (reccnt < 0)
					count = FfiDohoRecord.MAX_COUNT + reccnt; // 最後のレコードの展開先数
				else
					count = FfiDohoRecord.MAX_COUNT; // 通常の展開先数

				String[] atesakiIds = new String[count];
				for (int i = 0; i < count; i++) {
					atesakiIds[i] = atesaki[j];
					j++;
				}

				FfiGroupDohoHeader gh = new FfiGroupDohoHeader();
				gh.setAtesakiId(atesakiIds);
				this.gh.addElement(gh);

			} while (reccnt > 0);
		}
	}

	/**
	 * FfiServiceHeaderを返します。
	 */
	public FfiServiceHeader getServiceHeader() {
		return sh;
	}

	/**
	 * FfiDohoHeaderのVectorを返します。
	 */
	public Vector getDohoHeaders() {
		return dh;
	}

	/**
	 * FfiGroupDohoHeaderのVectorを返します。
	 */
	public Vector getGroupDohoHeaders() {
		return gh;
	}

	/**
	 * 総レコード数を返します。
	 */
	public int countRecords() {
		// Counts records, not destinations: the service header only when set, plus one per
		// broadcast and group broadcast record.
		int recCnt = 0;

		if (sh != null)
			recCnt++;

		recCnt += dh.size();
		recCnt += gh.size();

		return recCnt;
	}

	/**
	 * 同報有りファイルの場合は true、無ければ false を返します。
	 */
	public boolean isDoho() {
		if (dh.size() + gh.size() == 0)
			return false;
		else
			return true;
	}

	/**
	 * 展開先数を返します。
	 */
	public int getAtesakiCount() {
		int atesakiCount = 0;

		// Without broadcast records, the single destination is the service header's, counted as 1
		// when that header exists; otherwise the per-record counts of both lists are summed.
		if (isDoho() == false) {
			if (sh != null)
				atesakiCount = 1;
		} else {
			for (int i = 0; i < dh.size(); i++)
				atesakiCount += ((FfiDohoHeader) dh.elementAt(i)).getCount();

			for (int i = 0; i < gh.size(); i++)
				atesakiCount += ((FfiGroupDohoHeader) gh.elementAt(i)).getCount();
		}
		return atesakiCount;
	}

	/**
	 * 展開先の配列を返します。
	 */
	public Vector getAtesaki() {
		Vector ids = new Vector();

		// Only individual broadcast records feed this list, and getGroup returns the group IDs.
		// With no broadcast records at all, the single entry is the service header's trimmed
		// destination name, or null if that name is blank.
		if (isDoho() == true) {
			for (int i = 0; i < dh.size(); i++) {
				FfiDohoHeader doho = ((FfiDohoHeader) dh.elementAt(i));
				for (int j = 0; j < doho.getCount(); j++) {
					ids.addElement(doho.getAtesakiId()[j]);
				}
			}
		} else {
			ids.addElement(sh.getAtesakiName());
		}
		return ids;
	}

	/**
	 * グループIDの配列を返します。
	 */
	public Vector getGroup() {
		Vector ids = new Vector();

		for (int i = 0; i < gh.size(); i++) {
			FfiGroupDohoHeader gDoho = ((FfiGroupDohoHeader) gh.elementAt(i));
			for (int j = 0; j < gDoho.getCount(); j++) {
				ids.addElement(gDoho.getAtesakiId()[j]);
			}
		}
		return ids;
	}
}
