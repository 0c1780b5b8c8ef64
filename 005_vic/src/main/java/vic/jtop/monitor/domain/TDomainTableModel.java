/*
 * Turns each TDomainInfo record into a table row of two cells: a name picked by the record's
 * getName key, and its status name. Both cells pass through TSystemUtil.convEmp. The mode in force
 * when a record is added decides whether group and ao names get the aom and a dot as a prefix. For
 * example, aom "A1" with ao "X" becomes "A1.X" in MODE_AOM_AO and "X" otherwise.
 */
package vic.jtop.monitor.domain;

import java.util.Vector;

import vic.jplan.swing.AbstractInfoTableModel;
import vic.jtop.message.info.TDomainInfo;
import vic.jtop.monitor.util.TSystemUtil;

public class TDomainTableModel extends AbstractInfoTableModel
{
	/**
	 * The mode is read only while rows are added, so changing it leaves existing rows as they are.
	 * TDomainListPanel sets it between removeInformation and addInformation.
	 */
	private int mode = 0;

	public static final int MODE_DEFAULT = 0;

	public static final int MODE_AOM_GRP = 1;

	public static final int MODE_AOM_AO = 2;

	/* AbstractInfoTableModel */
	@Override
	public void addTableRecord(Object record)
	{
		final String SEPARATOR = ".";

		TDomainInfo info = (TDomainInfo)record;

		Vector v = new Vector();
		// A record whose key matches none of the four adds only the status cell, so its row has
		// one value instead of two.
		if(info.getName().equals("NAME_AOM"))
		{
			v.addElement(TSystemUtil.convEmp(info.getAom()));
		}
		else if(info.getName().equals("NAME_GROUP"))
		{
			if(mode == MODE_AOM_GRP)
			{
				v.addElement(TSystemUtil.convEmp(info.getAom()) + SEPARATOR
						+ TSystemUtil.convEmp(info.getGroup()));
			}
			else
			{
				v.addElement(TSystemUtil.convEmp(info.getGroup()));
			}
		}
		else if(info.getName().equals("NAME_CONTAINER"))
		{
			v.addElement(TSystemUtil.convEmp(info.getContainer()));
		}
		else if(info.getName().equals("NAME_AO"))
		{
			if(mode == MODE_AOM_AO)
			{
				v.addElement(TSystemUtil.convEmp(info.getAom()) + SEPARATOR
						+ TSystemUtil.convEmp(info.getAo()));
			}
			else
			{
				v.addElement(TSystemUtil.convEmp(info.getAo()));
			}
		}
		v.addElement(TSystemUtil.convEmp(info.getStatusName()));

		addRow(v);
	}

	/* public method */
	public void setMode(int mode)
	{
		this.mode = mode;
	}
}
