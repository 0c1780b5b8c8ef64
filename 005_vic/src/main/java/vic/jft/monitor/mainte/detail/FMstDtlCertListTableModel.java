/*
 * Table model whose addTableRecord turns one certificate record into a three-column row: alias,
 * subject and validity status name.
 */
package vic.jft.monitor.mainte.detail;

import java.util.Vector;

import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.security.cert.CertificateInfo;
import vic.jplan.swing.AbstractInfoTableModel;

/**
 * 証明書詳細表のModelデータ<br>
 * 証明書詳細表にセットするデータ。
 * 
 */

public class FMstDtlCertListTableModel extends AbstractInfoTableModel {
	/**
	 * 
	 * コンストラクタを生成します。
	 */
	public FMstDtlCertListTableModel() {
		super();
	}

	/**
	 * addTableRecord メソッド。
	 * 
	 * @param rec 証明書情報。
	 * @see vic.jplan.swing.AbstractInfoTableModel#addTableRecord(java.lang.Object)
	 */
	public void addTableRecord(Object rec) {

		// Any record that is not a CertificateInfo fails this cast with a ClassCastException
		// before a row is added.
		CertificateInfo certInfo = (CertificateInfo) rec;

		Vector v = new Vector();
		 
		// The order of these addElement calls fixes the column order, so it must match the table's
		// columns; each value goes through FSystemUtil.convEmp first.
		v.addElement(FSystemUtil.convEmp(certInfo.getAlias())); // 別名
		v.addElement(FSystemUtil.convEmp(certInfo.getSubject())); // 証明書SUBJECT
		v.addElement(FSystemUtil.convEmp(certInfo.getValidityStsByName())); //証明書有効性
		
		addRow(v);
	}
}
