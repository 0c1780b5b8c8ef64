/*
 * Holds session management rows that are handled as one group. Most setters change every row, the
 * two timestamp setters change one row by index, and isSGyom reads the first row. updateByPk
 * writes each row by primary key and returns the total count.
 */
package vic.jft.ao.main.com;

import java.util.Vector;

import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiSesMngInfo;

/**
 * 通信管理テーブルのマネージクラスです。
 */

public class FamMultiSesMng {
	private Vector info = new Vector();

	public FamMultiSesMng() {
	}

	public void addSesMng(FdiSesMngInfo infoSESMNG) {
		this.info.addElement(infoSESMNG);
	}

	/**
	 * Returns null for an index at or past the end; a negative index still throws.
	 */
	public FdiSesMngInfo getSesMngAt(int index) {
		if(getCount() == 0 || index >= getCount()) {
			return null;
		}

		return (FdiSesMngInfo)this.info.elementAt(index);
	}

	public int getCount() {
		return this.info.size();
	}

	public void clear() {
		this.info.clear();
	}

	/**
	 * Throws on the first row that updates nothing, or when the total differs from the row count,
	 * for example 2 rows returning 1 and 2. On success the result equals getCount().
	 */
	public int updateByPk(FdJFTSesMngTable tableSESMNG) throws JFTTableException {
		int result;
		int count = 0;
		for(int i=0;i<getCount();i++) {
			result = tableSESMNG.updateByPk(getSesMngAt(i));
			if(result<1) {
				throw new JFTTableException("updated record is zero");
			}
			count = count+result;
		}

		if(count!=getCount())
			throw new JFTTableException("invalid update count "+count+":"+getCount());

		return count;
	}

	public void setCmLTxtSum(int cmTxtSum) {
		for(int i=0;i<getCount();i++) {
			((FdiSesMngInfo)this.info.elementAt(i)).setCmLTxtSum(cmTxtSum);
		}
	}

	public void setComCnt(String comCnt) {
		for(int i=0;i<getCount();i++) {
			((FdiSesMngInfo)this.info.elementAt(i)).setComCnt(comCnt);
		}
	}

	public void setComSts(String comSts) {
		for(int i=0;i<getCount();i++) {
			((FdiSesMngInfo)this.info.elementAt(i)).setComSts(comSts);
		}
	}

	/**
	 * Unlike getSesMngAt, these indexed setters throw for an index that is out of range.
	 */
	public void setCStrYmdhmsm(int index, String dateTime) {
		((FdiSesMngInfo)this.info.elementAt(index)).setCStrYmdhmsm(dateTime);
	}

	public void setCEndYmdhmsm(int index, String dateTime) {
		((FdiSesMngInfo)this.info.elementAt(index)).setCEndYmdhmsm(dateTime);
	}

	public void setEndCd(String endCd) {
		for(int i=0;i<getCount();i++) {
			((FdiSesMngInfo)this.info.elementAt(i)).setEndCd(endCd);
		}
	}

	public void setEndCdDtl(String endCdDtl) {
		for(int i=0;i<getCount();i++) {
			((FdiSesMngInfo)this.info.elementAt(i)).setEndCdDtl(endCdDtl);
		}
	}

	public void setRslt(String rslt) {
		for(int i=0;i<getCount();i++) {
			((FdiSesMngInfo)this.info.elementAt(i)).setRslt(rslt);
		}
	}

	public void setRsndKbn(String rsndKbn) {
		for(int i=0;i<getCount();i++) {
			((FdiSesMngInfo)this.info.elementAt(i)).setRsndKbn(rsndKbn);
		}
	}

	public void setReSchKbn(String reSchKbn) {
		for(int i=0;i<getCount();i++) {
			((FdiSesMngInfo)this.info.elementAt(i)).setReSchKbn(reSchKbn);
		}
	}


	/**
	 * Reads only row 0 and throws when the list is empty.
	 */
	public boolean isSGyom() {
		return ((FdiSesMngInfo)this.info.elementAt(0)).isSGyom();
	}

}
