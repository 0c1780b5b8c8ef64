/*
 * Holds terminal activity rows that are handled as one group. setFlSts changes every row, and the
 * update writes each row by primary key with a count check.
 */
package vic.jft.ao.main.com;

import java.util.Vector;

import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiTermActInfo;

/**
 * 端末稼動テーブルのマネージクラスです。
 */

public class FamMultiTermAct {

	private Vector info = new Vector();

	public FamMultiTermAct() {
	}

	public void addTermAct(FdiTermActInfo infoTERMACT) {
		this.info.addElement(infoTERMACT);
	}

	/**
	 * Returns null for an index at or past the end; a negative index still throws.
	 */
	public FdiTermActInfo getTermActAt(int index) {
		if(getCount() == 0 || index >= getCount())
			return null;

		return (FdiTermActInfo)this.info.elementAt(index);
	}

	public int getCount() {
		return this.info.size();
	}

	public void clear() {
		this.info.clear();
	}

	/**
	 * Throws on the first row that updates nothing, or when the total count differs from the row
	 * count; rows written earlier are not undone here.
	 */
	public void updateStrYmdhmPlusByPk(FdJFTTermActTable tableTERMACT) throws JFTTableException {
		int result;
		int count = 0;
		for(int i=0;i<getCount();i++) {
			result = tableTERMACT.updateStrYmdhmPlusByPk(getTermActAt(i));
			if(result<1) {
				throw new JFTTableException("updated record is zero");
			}
			count = count+result;
		}

		if(count!=getCount())
			throw new JFTTableException("invalid update count "+count+":"+getCount());

	}

	public void setFlSts(String flSts) {
		for(int i=0;i<getCount();i++) {
			((FdiTermActInfo)this.info.elementAt(i)).setFlSts(flSts);
		}
	}


}
