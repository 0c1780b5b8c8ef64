/*
 * Builds the search-condition form for job requests and turns it into an FMonitorJobRequestInfo.
 * Two radio buttons pick the search mode: job chain ID, or job ID plus job kind. Listeners enable
 * only the fields that belong to the selected mode. The constructor builds the components before
 * clearInformation resets them to the chain-ID defaults. getInformation reads whichever mode is
 * selected, together with the display-count limit, and brackets every setter call with onCheck and
 * offCheck. requestFocusArea moves focus to a field, chosen by the same resource label text that
 * the field's title shows.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorJobRequestInfo;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;

public class FMstJobReqPanel extends FAbstractInfoPanel
{
	/**
	 * Both radio buttons join one ButtonGroup in addPanelComponent, so selecting one deselects the
	 * other.
	 */
	private JRadioButton jobChnIdRb;
	private JRadioButton jobIdRb;
	/**
	 * Its items come from FCB.makeItemList over FMonitorJobRequestInfo.JOBKBN, and it is enabled
	 * only in job-ID mode.
	 */
	private JComboBox jobKbnCB;	// ジョブ区分名称リスト
	private FSelectTextPanel jobChnIdSelectPanel;
	private FSelectTextPanel jobIdSelectPanel;
	/**
	 * The label placed beside this field tells the user the maximum is 10000.
	 */
	private SpinTextField spnDspCnt = null;
	private static final int DEFAULT_DSPCNT = 100;

	private JLabel ttlChnId;
	private JLabel ttlJobId;
	private JLabel ttlJobKbn;

	private static final String STR_EMPTY = "";
	private static final String STR_SPACE = " ";

	private static final int TITLE_PERCENTAGE = 1;
	private static final int DATA_PERCENTAGE  = 2;

	private FdiInfoItem[] jobKbnItemList;


	/**
	 * addPanelComponent must run first because clearInformation dereferences the fields it
	 * creates; reversing the calls would throw NullPointerException.
	 */
	FMstJobReqPanel()
	{
		addPanelComponent();
		clearInformation();
	}

  public void setInformation(Object info)
  {
	}

	/**
	 * Throws OutOfRangeException if a setter rejects a value, after offCheck has still been
	 * called.
	 */
	public Object getInformation() throws OutOfRangeException
	{
		FMonitorJobRequestInfo jobRequestInfo = new FMonitorJobRequestInfo();
		jobRequestInfo.onCheck();

		FrRes frJ = FrRes.get("db.FdJFTJobChnTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");

		try
		{
			// The two branches test separate buttons, but the ButtonGroup lets only one be
			// selected, so in practice only one branch runs. In chain mode the job ID and job kind
			// stay unset on the result.
			if (jobChnIdRb.isSelected())
			{
				jobRequestInfo.setSearchKbn("JOBCHNSRCH");
				jobRequestInfo.setJobChnId( FSystemUtil.convNull(jobChnIdSelectPanel.getText()));
			}

			if (jobIdRb.isSelected())
			{
				jobRequestInfo.setSearchKbn("JOBSRCH");
				jobRequestInfo.setJobId( FSystemUtil.convNull( jobIdSelectPanel.getText()));
				String jKbnName = FCB.getSelectedCBValue( jobKbnCB);
				jobRequestInfo.setJobKbn( FSystemUtil.convNull( jKbnName));
			}

			// The limit is set in both modes.
			jobRequestInfo.setLimit( FSystemUtil.convNull( spnDspCnt.getTextStringValue()));
		}
		catch (OutOfRangeException e)
		{
			// offCheck runs here before rethrowing so that every onCheck is paired with an
			// offCheck, on the error path too.
			jobRequestInfo.offCheck();
			throw e;
		}

		jobRequestInfo.offCheck();
		return jobRequestInfo;
	}

 	/**
 	 * Restores chain-ID mode with empty fields and the default limit.
 	 */
 	public void clearInformation()
	{
		// バーストジョブ
		jobChnIdRb.setSelected(true);
		jobChnIdSelectPanel.setText("");
		// The enabled states are set explicitly because jobChnIdRb is already selected at
		// construction, so setSelected(true) may cause no state change for the listeners to react
		// to.
		jobChnIdSelectPanel.setEnabled( true);

		// ジョブID
		jobIdSelectPanel.setText("");
		jobIdSelectPanel.setEnabled( false);

		// ジョブ区分
		jobKbnCB.setSelectedIndex(0);
		jobKbnCB.setEnabled( false);

		// 表示件数リミット
		spnDspCnt.setTextValue( DEFAULT_DSPCNT);
	}

	/**
	 * Compares areaName with the resource strings used as field titles, for example the value of
	 * "LBL_MAXDCNT" focuses the display-count spinner. A name that matches none of them does
	 * nothing, and a null areaName throws NullPointerException.
	 */
	void requestFocusArea(String areaName)
	{
		FrRes frJ = FrRes.get("db.FdJFTJobChnTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");
		if (areaName.equals( frJ.getValue( "JOBCHNID")))
		{
			jobChnIdSelectPanel.requestFocus();
		}
		else if (areaName.equals( frJ.getValue( "JOBID")))
		{
			jobIdSelectPanel.requestFocus();
		}
		else if (areaName.equals( frM.getValue( "LBL_JOBKBN")))
		{
		  jobKbnCB.requestFocus();
		}
		else if (areaName.equals( frM.getValue( "LBL_MAXDCNT")))
		{
		  spnDspCnt.requestFocus();
		}
	}

	/**
	 * Lays out five rows in a GridBag grid. Column 0 holds a title with weight 1, and column 1
	 * holds the field, spanning two cells with weight 2. Then it wires the radio listeners.
	 */
	private void addPanelComponent()
	{
		FrRes frJ = FrRes.get("db.FdJFTJobChnTable");
		FrRes frM = FrRes.get("monitor.LocalStrings");

		this.setLayout( new BorderLayout());
		GridBagLayout gbLayout = new GridBagLayout();
		// This one constraints object is reused for every cell, so each row resets gridx, gridy,
		// gridwidth and weightx. setConstraints stores a copy, so later changes do not affect
		// cells already placed.
		GridBagConstraints gbCon = new GridBagConstraints();
		gbCon.anchor = GridBagConstraints.WEST;
		gbCon.ipadx = 20;
		Insets insets = new Insets( 0, 0, 10, 0);
		// A bottom inset of 10 pixels separates the rows.
		gbCon.insets = insets;


		JPanel layoutPanel = new JPanel( gbLayout);

		// GridLayout ignores the "West" and "Center" strings passed to add, so the spinner and
		// label fill the first two of four equal cells in add order.
		JPanel layoutSpnDspCntPanel = new JPanel( new GridLayout( 1, 4));

		// 1 行目 (バーストジョブ[RADIO])
		// ・管理ジョブ
		jobChnIdSelectPanel = new FSelectTextPanel( 12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		jobChnIdSelectPanel.setDialogTitle( "JOBCHN_LIST");
		jobChnIdSelectPanel.setControlPanel( new FSelectDialogControlPanel( "JOBCHN_LIST"));

		jobChnIdSelectPanel.addCheckElement( "_-");

		// 2 行目 (ジョブRADIO) ・ジョブID
		jobIdSelectPanel = new FSelectTextPanel( 12, 12, FSelectTextPanel.ENGLISH_NUMBER);
		jobIdSelectPanel.addCheckElement( "_-");
		// The dialog title and the control panel both use the JOB_LIST command, which the control
		// panel sends to the servlet to fetch the job list.
		jobIdSelectPanel.setDialogTitle( FMstJobSelectDialogControlPanel.JOB_LIST);
		jobIdSelectPanel.setControlPanel( new FMstJobSelectDialogControlPanel());


		// ・区分
		jobKbnItemList = FCB.makeItemList( frM, FMonitorJobRequestInfo.JOBKBN);
		jobKbnCB = new JComboBox( jobKbnItemList);

		// 3 行目
		// ・表示件数

		spnDspCnt = new SpinTextField(DEFAULT_DSPCNT, 10000, 1);

		layoutSpnDspCntPanel.add( spnDspCnt, "West");
		layoutSpnDspCntPanel.add( new JLabel( frM.getValue( "LBL_RECCNT") + "    (MAX    10000)"), "Center");

		// 定義
		jobChnIdRb = new JRadioButton( frM.getValue( "LBL_JOBCHN"), true);
		jobIdRb = new JRadioButton( frM.getValue( "LBL_JOB"));

		ButtonGroup bg = new ButtonGroup();
		bg.add( jobChnIdRb);
		bg.add( jobIdRb);

		JPanel btPanel = new JPanel( new BorderLayout());
		btPanel.add( jobChnIdRb, "West");
		btPanel.add( jobIdRb, "East");

		// 1
		// バーストジョブ (RadioButton)
		JLabel ttlSrch = new JLabel( frM.getValue( "LBL_SRCHKBN"));
		gbCon.gridx = 0;
		gbCon.gridy = 0;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlSrch, gbCon);
		layoutPanel.add( ttlSrch);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints( btPanel, gbCon);
		layoutPanel.add( btPanel);

		// 2
		// ・管理ジョブ
		ttlChnId = new JLabel( frJ.getValue( "JOBCHNID"));
		gbCon.gridx = 0;
		gbCon.gridy = 1;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlChnId, gbCon);
		layoutPanel.add( ttlChnId);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints( jobChnIdSelectPanel, gbCon);
		layoutPanel.add( jobChnIdSelectPanel);

		// ジョブ (RadioButton)
		//  ・ジョブID
		ttlJobId = new JLabel( frJ.getValue( "JOBID"));
		gbCon.gridx = 0;
		gbCon.gridy = 2;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlJobId, gbCon);
		layoutPanel.add( ttlJobId);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints( jobIdSelectPanel, gbCon);
		layoutPanel.add( jobIdSelectPanel);


// ・区分
		ttlJobKbn = new JLabel( frM.getValue( "LBL_JOBKBN"));
		gbCon.gridx = 0;
		gbCon.gridy = 3;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlJobKbn, gbCon);
		layoutPanel.add( ttlJobKbn);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints( jobKbnCB, gbCon);
		layoutPanel.add( jobKbnCB);

		// 表示件数リミット
		JLabel ttlDspCnt = new JLabel( frM.getValue( "LBL_MAXDCNT"));
		gbCon.gridx = 0;
		gbCon.gridy = 4;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( ttlDspCnt, gbCon);
		layoutPanel.add( ttlDspCnt);
		gbCon.gridx = 1;
		gbCon.gridwidth = 2;
		gbCon.weightx = 2.0;
		gbLayout.setConstraints( layoutSpnDspCntPanel, gbCon);
		layoutPanel.add( layoutSpnDspCntPanel);


		this.add( new ObjectMarginBorderPanel( null, layoutPanel), BorderLayout.CENTER);

		// A ChangeListener fires on any button-model change, such as rollover, press or arm, not
		// only on selection. Each handler recomputes from isSelected, so repeated calls are
		// harmless.
		jobChnIdRb.addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent e) {
				ttlChnId.setEnabled( jobChnIdRb.isSelected());
				jobChnIdSelectPanel.setEnabled( jobChnIdRb.isSelected());
			}
		});

		jobIdRb.addChangeListener( new ChangeListener() {
			public void stateChanged( ChangeEvent e) {
				// The job ID field and the job kind combo are enabled and disabled together as the
				// job-ID mode.
				ttlJobId.setEnabled( jobIdRb.isSelected());
				jobIdSelectPanel.setEnabled( jobIdRb.isSelected());
				jobKbnCB.setEnabled( jobIdRb.isSelected());
			}
		});

	}

}
