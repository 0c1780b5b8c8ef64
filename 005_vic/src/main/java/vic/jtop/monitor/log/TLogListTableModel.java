/*
 * Turns each AOMLog into two table rows. The first row holds a month/day time stamp without the
 * year, plus a line of log code, AO name and container number. The second row has an empty first
 * cell and the message text flattened to one line.
 */
package vic.jtop.monitor.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import vic.jplan.swing.AbstractInfoTableModel;
import vic.jplan.sys.AOMLog;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.monitor.util.TSystemUtil;

public class TLogListTableModel extends AbstractInfoTableModel {

	public void addTableRecord(Object rec) {
		AOMLog aomLog = (AOMLog) rec;

		Vector v1 = new Vector();
		Vector v2 = new Vector();

		long time = aomLog.getTime();
		Date date=new Date();
		date.setTime(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		String strdate= sdf.format(date);
		
		v1.addElement(TSystemUtil.convEmp(strdate));

		
		// For log code E100, AO name ao1 and container 3 this gives "E100 ao1 (3)".
		String msg1 = 
			TSystemUtil.convEmp(aomLog.getLogCode()) + " " + 
			TSystemUtil.convEmp(aomLog.getAOName()) + " (" + 
			TSystemUtil.convEmp(Integer.toString(aomLog.getContainerNumber()) + ")");

		v1.addElement(msg1);

		// null leaves the date column blank on the message row.
		v2.addElement(null);

		String msg2 = TSystemUtil.convEmp(aomLog.getMessageText());

		// Carriage returns, line feeds and tabs become spaces so the message fits one table row;
		// TLogInfoPanel shows the text unflattened.
		msg2 = msg2.replace('\r', ' ');
		msg2 = msg2.replace('\n', ' ');
		msg2 = msg2.replace('\t', ' ');

		v2.addElement(msg2);

		addRow(v1);
		addRow(v2);
	}

}
