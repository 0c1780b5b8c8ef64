/*
 * Shows the device master list in a table and opens maintenance frames for the devices in it.
 * start builds the table and buttons, then sends a DEVICE_LIST request through the inherited
 * servlet connection. The success callback fills the model from the reply, and row selection turns
 * the copy-register and refer/update/delete buttons on or off. Those buttons, and register, open a
 * device frame whose window listener reloads the list after an update. The group button opens a
 * group maintenance frame that has no such listener.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.message.FmDeviceListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorDeviceInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FMstDeviceListControlPanel extends FAbstractControlPanel
{
	private static final String DOC_HELP_LIST = "mainte/dev_list.html";
	
	private FMstDeviceListTableModel model;
	private ScrollTablePanel table;
	private ButtonPanel button;
	private FMstDeviceControlPanel mstDevice;

	/**
	 * helpDocument is an inherited field; setting it here makes the list's help page the one in
	 * effect from construction.
	 */
	public FMstDeviceListControlPanel()
	{
		helpDocument = DOC_HELP_LIST;
	}

	/**
	 * make must run before getMstDeviceList, because the request path touches model, and
	 * viewConnect touches button, and both are null until make runs.
	 */
	public void start()
	{
		super.start();
		make();
		getMstDeviceList();
	}

	/**
	 * Every button stays off while a request is outstanding, so no sub-frame can be opened against
	 * a list that is being replaced.
	 */
	protected void viewConnect()
	{
		super.viewConnect();
		button.setButtonEnabled(false);
	}

	/**
	 * Only register and group maintenance come back here; copy-register and refer/update/delete
	 * wait for a row selection in _ModelSelectionAdapter.
	 */
	protected void viewDisconnect()
	{
		super.viewDisconnect();
		
		FrRes frM = FrRes.get("monitor.LocalStrings");
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_EQPGRP"), true);
	}

	private void make()
	{
		// One width per column, in header order: id 140, name 100, group 240.
		int WIDTH[] = { 140, 100, 240 };
		
		model = new FMstDeviceListTableModel();
		
		FrRes frD = FrRes.get("db.FdJFTDeviceTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");
		String THD_DEVICEMNT[] = { frD.getValue("EQUIPID"), frD.getValue("EQUIPNM"), frM.getValue("LBL_EGRPIDNM") };
		model.setHeader(THD_DEVICEMNT);
		table = new ScrollTablePanel(model);
		table.setColumnPreferredWidth(WIDTH);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setPreferredScrollableViewportSize(200, 100);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.make();
		// The table stays disabled until setMstDeviceList receives a non-null device list.
		table.setTableEnabled(false);
		table.addModelSelectionListener(new _ModelSelectionAdapter());

		// These localized labels double as action commands: _ButtonActionAdapter compares
		// getActionCommand against the same FrRes values.
		String BTP_MSTMAINTE_LIST_EQPGRP[] = { frM.getValue("BTN_REG"), frM.getValue("BTN_CPYREG"), frM.getValue("BTN_REFUDDEL"), frM.getValue("BTN_EQPGRP") };
		button = new ButtonPanel(BTP_MSTMAINTE_LIST_EQPGRP);
		button.setButtonEnabled(false);
		button.addButtonActionListener(new _ButtonActionAdapter());

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(table, BorderLayout.CENTER);
		panel.add(button, BorderLayout.SOUTH);

		centerPanel.add(panel, BorderLayout.CENTER );
	}

	/**
	 * Any running request is cut off first, so only one DEVICE_LIST reply can arrive. The rows are
	 * then cleared, and the new request is sent before clearGetCount resets the count display.
	 */
	private void getMstDeviceList()
	{
		if ( servletConn.isRunning() )
		{
			servletConn.disconnectServlet();
			viewDisconnect();
		}

		model.removeInformation();

		FmDeviceListMsg message = new FmDeviceListMsg();
		message.setCommand("DEVICE_LIST");
		servletConn.connectServlet(FSystemUtil.getServletURL(), message);
		viewConnect();
		clearGetCount();
	}

	/**
	 * A null device vector is the failure case: the error shows in a dialog, with detail when the
	 * reply has one, the status prompts for insert, and the count is 0. Otherwise every record
	 * becomes a row, the table is enabled and the count is the vector size.
	 */
	private void setMstDeviceList(FmDeviceListMsg message)
	{
		Vector info = message.getMonitorDeviceInfo();

		model.removeInformation();

		FrRes frM = FrRes.get("monitor.LocalStrings");
		if ( info == null )
		{
			String detail = message.getDetail();
			if ( detail != null )
				showDialog(message.getError(), detail);
			else
				showDialog(message.getError());

			statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT"));
			setGetCount(0);
		}
		else
		{
			model.addInformation(info);
			table.setTableEnabled(true);
			statusPanel.setMessageText(frM.getValue("STS_SINGLESELECT"));
			setGetCount(info.size());
		}
	}

	/**
	 * The response is cast to FmDeviceListMsg, because this panel only ever sends that message
	 * type.
	 */
	protected void successResReceived(ServletConnectionEvent e)
	{
		setMstDeviceList((FmDeviceListMsg)e.getResponse());

		FrRes frM = FrRes.get("monitor.LocalStrings");
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_EQPGRP"), true);
	}

	/**
	 * On error the model keeps the empty state from getMstDeviceList and the table stays disabled;
	 * only the two buttons that need no selection come back.
	 */
	protected void errorResReceived(ServletConnectionEvent e)
	{
		FrRes frM = FrRes.get("monitor.LocalStrings");
		button.setButtonEnabled(frM.getValue("BTN_REG"), true);
		button.setButtonEnabled(frM.getValue("BTN_EQPGRP"), true);
	}
	
	/**
	 * With SINGLE_SELECTION the count is 0 or 1, so the two row buttons are on exactly when one
	 * row is selected.
	 */
	class _ModelSelectionAdapter implements ModelSelectionListener
	{
		public void modelSelected(ModelSelectionEvent e)
		{
			FrRes frM = FrRes.get("monitor.LocalStrings");
			if (table.getSelectedRowCount() == 0)
			{
				button.setButtonEnabled(frM.getValue("BTN_CPYREG"), false);
				button.setButtonEnabled(frM.getValue("BTN_REFUDDEL"), false);
			}
			else
			{
				button.setButtonEnabled(frM.getValue("BTN_CPYREG"), true);
				button.setButtonEnabled(frM.getValue("BTN_REFUDDEL"), true);
			}
		}
	}

	class _ButtonActionAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();

			FrRes frM = FrRes.get("monitor.LocalStrings");
			if ( command.equals(frM.getValue("BTN_REFUDDEL")) || command.equals(frM.getValue("BTN_CPYREG")) )
			{
				// selectedRow[0] exists because these two buttons are enabled only while a row is
				// selected.
				int selectedRow[] = table.getSelectedRows();

				// The second argument is true only for copy-register, so refer/update/delete
				// passes false.
				mstDevice = new FMstDeviceControlPanel((FMonitorDeviceInfo)model.getRecord(selectedRow[0]), command.equals(frM.getValue("BTN_CPYREG")));

				FJftSubFrame frame = new FJftSubFrame(frM.getValue("LBL_DEVICEMNT"), mstDevice, getParentFrame());
				// mstDevice must be assigned before the adapter is created, since the adapter's
				// field reads mstDevice at construction.
				frame.addWindowListener(new _FrameWindowAdapter());
			}
			else if ( command.equals(frM.getValue("BTN_REG")) )
			{
				mstDevice = new FMstDeviceControlPanel();

				FJftSubFrame frame = new FJftSubFrame(frM.getValue("LBL_DEVICEMNT"), mstDevice, getParentFrame());
				frame.addWindowListener(new _FrameWindowAdapter());
			}
			else if ( command.equals(frM.getValue("BTN_EQPGRP")) )
			{
				// No window listener is attached, so closing the group frame never reloads this
				// list.
				new FJftSubFrame(frM.getValue("LBL_DEVICEGRPMNT"), new FMstDeviceGrpControlPanel(), getParentFrame());
			}
		}
	}

	class _FrameWindowAdapter extends WindowAdapter
	{
		// Taken when the adapter is created, so it is the panel of the frame this adapter listens to.
		private final FMstDeviceControlPanel panel = mstDevice;

		public void windowClosed(WindowEvent e)
		{
			// panel holds the panel of the frame being closed, and the list is
			// reloaded only when that panel reports an update.
			if ( panel.isUpdateFlag() )
			{
				// Disabling first keeps the stale rows unclickable until the reload reply arrives.
				table.setTableEnabled(false);
				getMstDeviceList();
			}
		}
	}
}
