/*
 * Runs the job-selection dialog: it fetches the job ID and name list from the servlet with the
 * JOB_LIST command, shows it in a sortable single-selection table that can be filtered by job
 * kind, and returns the chosen job ID. The fetched list and its timestamp are kept in static
 * fields shared by every instance, so start reuses a non-empty cached list and otherwise sends a
 * request. The response handlers store the result both in the instance list and in the static
 * cache. While a request is outstanding, the buttons and table are disabled. OK is enabled only
 * while a row is selected, and it returns that row's job ID through setKeyString. Cancel returns
 * null, and redisplay resets the filter and fetches again.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.message.FmIdNameListMsg;
import vic.jft.monitor.common.FAbstractDialogControlPanel;
import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.monitor.info.FMonitorJobRequestInfo;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * ジョブの選択ダイアログ表示を行うクラスです。<br>
 *
 */
public class FMstJobSelectDialogControlPanel extends FAbstractDialogControlPanel
{
	/**
	 * ジョブ一覧取得コマンド
	 */
	public static final String JOB_LIST = "JOB_LIST";

	private String command;
	private ButtonPanel buttonPanel;
	private  ScrollTablePanel tblJobIdName;
	private FMstJobSelectDialogTableModel mdlJobIdName;
	private JComboBox jobKbnCB;		// ジョブ区分

	private FmIdNameListMsg fmIdNameListMsg;
	/**
	 * This is a static cache shared by every dialog instance. An empty Vector means that nothing
	 * has been fetched, so start will send a request.
	 */
	private static Vector jobInfo;
	private static String  jobTimeStamp;
	/**
	 * This is the list the table and the filter work on. It is null until start or a response sets
	 * it, and the methods that read it return early in that case.
	 */
	private Vector infoData;
	/**
	 * This is static, so it is shared across instances like the cache.
	 */
	private static String timeStamp;

	/**
	 * These are the preferred widths of the ID and name columns, in the order of the header array.
	 */
	private static final int[] COLUMN_WIDTH = {140, 100};

	private static final String DOC_HELP = "common/idnmdialog.html";

	/**
	 * Creates a new FMstJobSelectDialogControlPanel object.<br>
	 */
	public FMstJobSelectDialogControlPanel()
	{
		// Lazy initialisation means checkIdNameInfoData can call size() on the first start without
		// a null check.
		if (jobInfo == null) { jobInfo = new Vector(); }

		helpDocument = DOC_HELP;

	}

  /**
   * スタートメソッド<br>
   */
  public void start()
	{
		// addPanelComponent must come before setTableJobIdName or reqIdNameListMsg, because it
		// creates mdlJobIdName and the buttons that they use.
		super.start();

		addPanelComponent();

		if (checkIdNameInfoData())
		{
			setTableJobIdName();
			setTimeStamp( timeStamp);

	        FrRes frM = FrRes.get("monitor.LocalStrings");
			// OK stays disabled until the table selection listener sees a selected row.
			buttonPanel.setButtonEnabled( frM.getValue( "BTN_OK"), false);
		}
		else
		{
			reqIdNameListMsg();
		}
	}

	/**
	 * 正常応答受信時の処理<br>
	 */
	protected void successResReceived( ServletConnectionEvent e)
	{
		// After the list is stored, setComponentEnabled(true) re-enables everything that
		// viewConnect disabled. Because that also enables OK, OK is disabled again at the end,
		// since no row is selected yet.
		fmIdNameListMsg = (FmIdNameListMsg)e.getResponse();
		setIdNameListMsg();
		setComponentEnabled( true);

		buttonPanel.setButtonEnabled( FrRes.getValue( "monitor.LocalStrings", "BTN_OK"), false);
	}

	/**
	 * エラー応答受信時の処理<br>
	 *
	 * @param e ServletConnectionEvent
	 */
	protected void errorResReceived( ServletConnectionEvent e)
	{
		// An empty list and an empty timestamp are written into the static cache. The next start
		// then finds size 0 and requests again instead of reusing the failure.
		infoData = new Vector();
		timeStamp = "";
		setMonitorIdNameInfo();
		setComponentEnabled( true);

		buttonPanel.setButtonEnabled( FrRes.getValue( "monitor.LocalStrings", "BTN_OK"), false);
	}

	/**
	 * ViewConnect
	 */
	protected void viewConnect()
	{
		super.viewConnect();
		// The buttons and table stay disabled while the servlet request is outstanding.
		setComponentEnabled( false);
	}

	protected void viewDisconnect()
	{
		super.viewDisconnect();
		setComponentEnabled( true);

		buttonPanel.setButtonEnabled( FrRes.getValue( "monitor.LocalStrings", "BTN_OK"), false);
	}

	private void addPanelComponent()
	{
		JPanel basePanel = new JPanel( new BorderLayout());

		FrRes frM = FrRes.get("monitor.LocalStrings");

		JPanel panelIn = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 2));
		JLabel ttlJobKbn = new JLabel( frM.getValue( "LBL_JOBKBN"));
		// The job kind choices are built the same way as in the request panel.
		FdiInfoItem[] jobKbnItemList = FCB.makeItemList( frM, FMonitorJobRequestInfo.JOBKBN);
		jobKbnCB = new JComboBox( jobKbnItemList);
		panelIn.add( ttlJobKbn);
		panelIn.add( jobKbnCB);

		JPanel panelOut = new JPanel( new BorderLayout());
		panelOut.add( new ObjectBorderPanel( frM.getValue( "LBL_JOBCHOISE"), panelIn), BorderLayout.NORTH);

		basePanel.add( panelOut, BorderLayout.NORTH);

		//---- ジョブID/名称一覧 表示パネル ---------------------------------------------------------------
		mdlJobIdName = new FMstJobSelectDialogTableModel();

		// There are two headers, matching the two values addTableRecord puts in each row and the
		// two entries of COLUMN_WIDTH.
		String[] THD_IDNAME = {
			frM.getValue( "LBL_ID"),
			frM.getValue( "LBL_GROUPNM")
		};

		mdlJobIdName.setHeader( THD_IDNAME);

		tblJobIdName = new ScrollTablePanel( mdlJobIdName);
		tblJobIdName.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);
		tblJobIdName.setColumnPreferredWidth( COLUMN_WIDTH);
		tblJobIdName.setSortEnabled( true);
		tblJobIdName.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
		tblJobIdName.setPreferredScrollableViewportSize( 100, 100);
		tblJobIdName.addModelSelectionListener( new _TableModelSelectionAdapter());
		tblJobIdName.make();
		basePanel.add( tblJobIdName, BorderLayout.CENTER);

		//---- ボタン表示パネル ---------------------------------------------------------------------------------
		String[] BTP_COM_OK_CNL_RDSP = {
			FrRes.getValue( "monitor.LocalStrings", "BTN_OK"),
			FrRes.getValue( "monitor.LocalStrings", "BTN_CANCEL"),
			FrRes.getValue( "monitor.LocalStrings", "BTN_RDSP")
		};

		buttonPanel = new ButtonPanel( BTP_COM_OK_CNL_RDSP);
		buttonPanel.addAllButtonsActionListener( new _ButtonActionListenerAdapter());
		basePanel.add( buttonPanel, BorderLayout.SOUTH);

		centerPanel.add( basePanel, BorderLayout.CENTER);

		// A selection change fires DESELECTED for the old item and SELECTED for the new one.
		// Filtering only on SELECTED rebuilds the table once per change.
		jobKbnCB.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					setJobKbnCtrls();
				}
			}
		});
	}

	/**
	 * Returns false when the static cache is empty. Otherwise it points infoData at the same
	 * Vector as jobInfo (no copy) and takes the cached timestamp.
	 */
	private boolean checkIdNameInfoData()
	{
		boolean dataFlg = true;
		if (jobInfo.size() == 0)
		{
			dataFlg = false;
		}
		else {
			infoData = jobInfo;
			timeStamp = jobTimeStamp;
		}

		return dataFlg;
	}

	private void reqIdNameListMsg()
	{
		// The table is cleared first because addInformation appends, and the new list must not
		// follow the old rows.
		mdlJobIdName.removeInformation();

		fmIdNameListMsg = new FmIdNameListMsg();

        fmIdNameListMsg.setCommand( JOB_LIST);

        System.out.println( FSystemUtil.getServletURL());
		servletConn.connectServlet( FSystemUtil.getServletURL(), fmIdNameListMsg);
		viewConnect();
	}

	private void setIdNameListMsg()
	{
        // A null list is replaced by an empty Vector so the size check below cannot fail. An empty
        // result shows the message's error text.
        infoData = (fmIdNameListMsg.getMonitorIdNameInfo() == null ? new Vector() : fmIdNameListMsg.getMonitorIdNameInfo());
        timeStamp = fmIdNameListMsg.getTimeStamp();
        // The result is cached even when empty, so an empty fetch does not block a later refetch.
        setMonitorIdNameInfo();
        if (infoData.size() == 0)
        {
	        showDialog( fmIdNameListMsg.getError());
        }

        setTableJobIdName();
	}

	private void setMonitorIdNameInfo()
	{
		jobInfo = infoData;
		jobTimeStamp = timeStamp;
	}

	private void setTableJobIdName()
	{
        System.out.println( "[mdlJobIdName]" + mdlJobIdName);
        System.out.println( "[infoData]" + infoData);
		// In the start path the model is newly created, and in the request path it was cleared
		// before the request, so the rows are not duplicated.
		mdlJobIdName.addInformation( infoData);
		System.out.println( infoData);
		if (infoData.size() > 0)
		{
			statusPanel.setMessageText( FrRes.getValue( "monitor.LocalStrings", "STS_SELECT_FROM_LIST"));
		}
	}

	/**
	 * The value "1" shows the whole list. Any other value rebuilds the table from only the records
	 * whose raw job kind equals it. For example, with kinds "2", "3" and "3" and value "3"
	 * selected, two rows remain.
	 */
	private void setJobKbnCtrls()
	{
		if (infoData == null) return;

		String jobKbnItem = FCB.getSelectedCBValue( jobKbnCB);
		if (jobKbnItem.equals( "1"))
		{
			mdlJobIdName.removeInformation();
			mdlJobIdName.addInformation( infoData);
			return;
		}
		mdlJobIdName.removeInformation();
		for (int i=0; i<infoData.size(); i++)
		{
			// Each match is wrapped in its own one-element Vector because addInformation takes a
			// list.
			Vector newVec = new Vector();
			FMonitorJobInfo info = (FMonitorJobInfo)infoData.elementAt( i);
			String jobKbn = info.getJobKbn();
			newVec.addElement( info);
			if (jobKbnItem.equals( jobKbn))
			{
				mdlJobIdName.addInformation( newVec);
			}
		}
	}

	/**
	 *  指定ジョブIDのジョブ情報を、ジョブ区分を変換した新しいオブジェクトで返します。
	 *  @param jobId String
	 */
	public FMonitorJobInfo getJobInformation(String jobId)
	{
		// Searches the full infoData, not the filtered table, so the current filter does not
		// affect the result. It returns null when there is no data or no ID matches.
		if (infoData == null) return null;

		for (int i=0; i<infoData.size(); i++)
		{
			FMonitorJobInfo info = (FMonitorJobInfo)infoData.elementAt( i);
			String id = info.getJobId();
			if (jobId.equals( id))
			{
				FMonitorJobInfo newInfo = new FMonitorJobInfo();
				newInfo.setJobId( id);
				newInfo.setJobNm( info.getJobNm());
				// The copy's job kind is shifted down by one for raw values "2" to "6", for
				// example "4" becomes "3". For any other raw value, setJobKbn is not called on the
				// copy.
				if ("2".equals(info.getJobKbn()))
				{
					newInfo.setJobKbn("1");
				}
				else
					if ("3".equals(info.getJobKbn()))
				{
					newInfo.setJobKbn("2");
				}
				else
					if ("4".equals(info.getJobKbn()))
				{
					newInfo.setJobKbn("3");
				}
				else
					if ("5".equals(info.getJobKbn()))
				{
					newInfo.setJobKbn("4");
				}
				else
					if ("6".equals(info.getJobKbn()))
				{
					newInfo.setJobKbn("5");
				}
				return newInfo;
			}
		}
		return null;
	}

	private void setComponentEnabled( boolean enabled)
	{
		// This toggles every button, OK included, which is why callers disable OK again
		// afterwards.
		buttonPanel.setAllButtonsEnabled( enabled);
		tblJobIdName.setEnabled( enabled);
	}

	/**
	 * ボタンでの処理を通知するAdapter<br>
	 *
	 */
	class _ButtonActionListenerAdapter implements ActionListener
	{
		public void actionPerformed( ActionEvent e)
		{
			// The action command is compared with the same resource labels the buttons were built
			// from.
			if (e.getActionCommand().equals( FrRes.getValue( "monitor.LocalStrings", "BTN_OK")))
			{
				// OK is enabled only while at least one row is selected, and selection is single,
				// so index 0 exists.
				int[] selectedRow = tblJobIdName.getSelectedRows();
				setKeyString( mdlJobIdName.getKeyString( selectedRow[0]));
				closeParentFrame();
			}
			else if (e.getActionCommand().equals( FrRes.getValue( "monitor.LocalStrings", "BTN_CANCEL")))
			{
				setKeyString( null);
				closeParentFrame();
			}
			else if (e.getActionCommand().equals( FrRes.getValue( "monitor.LocalStrings", "BTN_RDSP")))
			{
				// Resetting the index fires the item listener, which re-filters the old data
				// before reqIdNameListMsg clears the table and fetches again.
				jobKbnCB.setSelectedIndex(0);
				reqIdNameListMsg();
			}
		}
	}

	/**
	 * テーブル上の選択イベントアダプタ
	 *
	 */
	class _TableModelSelectionAdapter implements ModelSelectionListener
	{
		public void modelSelected( ModelSelectionEvent e)
		{
			// OK is enabled exactly while the table has a selected row.
			if (tblJobIdName.getSelectedRowCount() == 0)
			{
				buttonPanel.setButtonEnabled( FrRes.getValue( "monitor.LocalStrings", "BTN_OK"), false);
			}
			else
			{
				buttonPanel.setButtonEnabled( FrRes.getValue( "monitor.LocalStrings", "BTN_OK"), true);
			}
		}
	}
}
