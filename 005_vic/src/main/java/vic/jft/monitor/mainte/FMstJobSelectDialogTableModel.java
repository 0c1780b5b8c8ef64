/*
 * Turns each FMonitorJobInfo record into a two-column table row of job ID and name, and maps a row
 * back to its job ID.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.swing.AbstractInfoTableModel;

public class FMstJobSelectDialogTableModel extends AbstractInfoTableModel {

  /**
   * ジョブ情報1件をテーブル行として追加します。<br>
   *
   * @param data Object
   */
  public void addTableRecord( Object data)
	{
		FMonitorJobInfo info = (FMonitorJobInfo)data;
		Vector rowData = new Vector();

		rowData.addElement( FSystemUtil.convEmp( info.getJobId()));
		rowData.addElement( FSystemUtil.convEmp( info.getJobNm()));

		addRow( rowData);
	}

	public String getKeyString( int row)
	{
		// The record stored for the row is cast back to FMonitorJobInfo, and its raw job ID is
		// returned.
		return ((FMonitorJobInfo)getRecord( row)).getJobId();
	}
}
