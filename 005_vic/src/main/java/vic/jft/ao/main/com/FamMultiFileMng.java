/*
 * Holds file management rows that are handled as one group. The setters change every row, getGmId,
 * getUnyoId and getShFlKbn read only the first row, and the update writes each row by primary key.
 */
package vic.jft.ao.main.com;

import java.util.Vector;

import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileMngInfo;

/**
 * ファイル管理テーブルのマネージクラスです。
 */

public class FamMultiFileMng {

	private Vector info = new Vector();

	public FamMultiFileMng() {
	}

	public void addFileMng(FdiFileMngInfo infoFILEMNG) {
		this.info.addElement(infoFILEMNG);
	}

	/**
	 * Returns null for an index at or past the end; a negative index still throws from elementAt.
	 */
	public FdiFileMngInfo getFileMngAt(int index) {
		if(getCount() == 0 || index >= getCount())
			return null;

		return (FdiFileMngInfo)this.info.elementAt(index);
	}

	public int getCount() {
		return this.info.size();
	}

	public void clear() {
		this.info.clear();
	}

	/**
	 * A row that updates no record throws at once, and rows written earlier are not undone here.
	 * The final check also fails if a row updates several records: rows returning 1, 2 and 1 give
	 * 4, which is not equal to 3.
	 */
	public void updateStartFileTransferByPk(FdJFTFileMngTable tableFILEMNG) throws JFTTableException {
		int result;
		int count = 0;
		for(int i=0;i<getCount();i++) {
			result = tableFILEMNG.updateStartFileTransferByPk(getFileMngAt(i));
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
			((FdiFileMngInfo)this.info.elementAt(i)).setFlSts(flSts);
		}
	}

	/**
	 * Reads row 0 only and throws ArrayIndexOutOfBoundsException when the list is empty.
	 */
	public String getGmId() {
		return ((FdiFileMngInfo)this.info.elementAt(0)).getGmId();
	}

	public String getUnyoId() {
		return ((FdiFileMngInfo)this.info.elementAt(0)).getUnyoId();
	}

	/**
	 * Returns the first row's getShGmKbn value.
	 */
	public String getShFlKbn() {
		return ((FdiFileMngInfo)this.info.elementAt(0)).getShGmKbn();
	}

	/**
	 * Sums the record counts of every row; an empty list gives 0.
	 */
	public int getPrtRecSum() {
		int total = 0;
		for(int i=0;i<getCount();i++) {
			total += ((FdiFileMngInfo)this.info.elementAt(i)).getPrtRecSum();
		}

		return total;
	}

}
