/*
 * Builds the choice between a first AS2 send and a resend, and reports that choice to the caller.
 * A first send uses either a generated message ID or one the user types, and a resend reuses the
 * ID of a session record picked from a table. One shared radio listener turns the ID controls, the
 * text field and the table on or off to match the mode. setInformation fills the table and, when
 * records arrive, preselects the last one and switches to resend. Callers then read getRsndKbn,
 * getMessageIdText and isMessageId, and run checkInput to validate.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FItemNameColorRenderer;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class FAs2ResendSelectPanel
	extends	JPanel
{
	private final static String INITIAL				= "INITIAL";
	private final static String RESEND				= "RESEND";
	private final static String MSGID_JFT			= "LBL_MSGID_JFT";
	private final static String MSGID_INPUT			= "LBL_MSGID_INPUT";

	// Characters allowed in a message ID besides letters and digits
	private final static String CHECKPATTERN	    = "!#$%&'*+-/=?^_`{|}~.@";

	private RadioPanel		radioPanel;			// Initial send / resend radio buttons
	private RadioPanel		msgIdRadioPanel;	// Message ID source radio buttons
	private LimitedTextField   messageId;
	private JRadioButton 	iniRadio;
	private JRadioButton 	reSendRadio;
	/**
	 * Holds the session records shown in the resend table; getRecord returns the object stored for
	 * a row.
	 */
	private FFileInfoAs2ResendTableModel mdlMdnInfo;
	private ScrollTablePanel tblMdnInfo;

	/**
	 * Vector last given to setInformation; its size gives the index of the last row, which is
	 * preselected.
	 */
	private Vector			 as2SesMngDtlInfo;
	/**
	 * Record whose message ID a resend uses; set by a table selection or by
	 * setComponentEnabled(true), and null until one of those runs.
	 */
	private FdiAs2SesMngInfo sesMngInfo;

	FAs2ResendSelectPanel()
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		
		String[]      SELECT_STRINGS = {
			frMonitor.getValue(INITIAL),
			frMonitor.getValue(RESEND)
		};

		radioPanel = new RadioPanel(SELECT_STRINGS);

		JPanel        basePanel		= new JPanel(new BorderLayout());
		JPanel        iPanel 			= new JPanel(new BorderLayout());

		// One listener class serves both radio groups and tells the events apart by action
		// command, which is the localized label, so all four labels must differ.
		radioPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());

		iniRadio = radioPanel.getRButton(0);
		reSendRadio = radioPanel.getRButton(1);

		//Initial send
		iPanel.add(iniRadio,"North");
		iPanel.add(msgIdPl(),"Center");

		JPanel  sPanel			= new JPanel(new BorderLayout());
		//Resend
		sPanel.add(reSendRadio,"North");
		sPanel.add(getSendPanel(),"Center");

		basePanel.add(iPanel,"North");
		basePanel.add(sPanel,"Center");

		add(basePanel,"North");
	}

	private JPanel msgIdPl()
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		String[]      SELECT_STRINGSID = {
					frMonitor.getValue(MSGID_JFT),
					frMonitor.getValue(MSGID_INPUT)
				};
		JPanel        iPanel 			= new JPanel(new BorderLayout());

		JPanel        msPanel 			= new JPanel(new BorderLayout());

		msgIdRadioPanel = new RadioPanel(SELECT_STRINGSID);

		msgIdRadioPanel.addAllRButtonsActionListener(new _RButtonActionListenerAdapter());

		msPanel.add(msgIdRadioPanel,"North");

		// The field starts disabled and is enabled only when the typed-ID option is chosen during
		// a first send; checkInput skips it while it is disabled.
		messageId = new LimitedTextField(998, 50, LimitedTextField.ENGLISH_NUMBER);
		messageId.addCheckElement(CHECKPATTERN);
		messageId.setEnabled(false);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		JPanel pp = new JPanel(layout);

		con.anchor = GridBagConstraints.WEST;
		con.insets = new Insets(0,0,0,0);

		// A blank label with zero x-weight indents the text field under the radio buttons.
		JLabel label = new JLabel("       ");//Margin
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.fill = GridBagConstraints.BOTH;
		con.weightx = 0.0;
		con.weighty = 1.0;

		layout.setConstraints(label,con);
		pp.add(label);

		con.gridx = 1;
		con.gridy = 0;
		con.gridwidth = 1;
		con.gridheight = 1;
		con.fill = GridBagConstraints.BOTH;
		// The only column with x-weight, so the field takes any extra width.
		con.weightx = 0.1;
		con.weighty = 1.0;

		layout.setConstraints(messageId, con);
		pp.add(messageId);

		msPanel.add(pp,"Center");

		iPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue("LBL_MSGID"), msPanel) , "North");

		return iPanel;
	}

	private JPanel getSendPanel()
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		JPanel        pnlMsgInfo 		= new JPanel();

		pnlMsgInfo.setLayout(new BoxLayout(pnlMsgInfo, BoxLayout.Y_AXIS));
		pnlMsgInfo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		int[]         WIDTHDATA			= {
			                        220, 120, 120
		                        };

		String[]      THD_DATAINF			= {
				frMonitor.getValue("LBL_MSGID"),
				frMonitor.getValue("LBL_AS2STIME"),
				frMonitor.getValue("LBL_AS2ETIME")
		      };

		mdlMdnInfo  = new FFileInfoAs2ResendTableModel();
		mdlMdnInfo.setHeader(THD_DATAINF);
		tblMdnInfo	  = new ScrollTablePanel(mdlMdnInfo);
		tblMdnInfo.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblMdnInfo.setColumnPreferredWidth(WIDTHDATA);
		tblMdnInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblMdnInfo.make();
		tblMdnInfo.setPreferredScrollableViewportSize(150,20);
		tblMdnInfo.setPreferredScrollableViewportSize(150, 85);
		tblMdnInfo.addModelSelectionListener(new _ModelMdnSelectionAdapter());

		pnlMsgInfo.add(new ObjectMarginBorderPanel("", tblMdnInfo, 10, 10, 10, 10));

		return  pnlMsgInfo;
	}



	class _ModelMdnSelectionAdapter
		implements ModelSelectionListener
	{
		@Override
		public void modelSelected(ModelSelectionEvent e)
		{
			int[] rows=tblMdnInfo.getSelectedRows();
			// Single selection mode leaves at most one selected row, so the first index is the
			// chosen record.
			sesMngInfo = (FdiAs2SesMngInfo)mdlMdnInfo.getRecord(rows[0]);

		}
	}
	class _RButtonActionListenerAdapter
		implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			// A first send disables the table and puts FItemNameColorRenderer on all three
			// columns; the message-ID options are enabled again.
			if(e.getActionCommand().equals(frMonitor.getValue(INITIAL))){
				msgIdRadioPanel.getRButton(0).setEnabled(true);
				msgIdRadioPanel.getRButton(1).setEnabled(true);

				// The field is enabled only if the typed-ID option is still selected from before,
				// so a choice made earlier is kept.
				if(msgIdRadioPanel.getRButton(1).isSelected()){
					messageId.setEnabled(true);
					messageId.requestFocus();
				}else{
					messageId.setEnabled(false);
					}
				tblMdnInfo.setCellRenderer(new FItemNameColorRenderer(),0);
				tblMdnInfo.setCellRenderer(new FItemNameColorRenderer(),1);
				tblMdnInfo.setCellRenderer(new FItemNameColorRenderer(),2);
				tblMdnInfo.setTableEnabled(false);

				tblMdnInfo.repaint();

			}else if(e.getActionCommand().equals(frMonitor.getValue(RESEND))){

//				Reset the table shape.
				tblMdnInfo.setCellRenderer(null,0);
				// A null renderer brings back the table's default rendering for each column.
				tblMdnInfo.setCellRenderer(null,1);
				tblMdnInfo.setCellRenderer(null,2);
				tblMdnInfo.setTableEnabled(true);
				tblMdnInfo.repaint();

				// Resend takes the ID from the selected record, so every message-ID control is
				// disabled.
				messageId.setEnabled(false);
				msgIdRadioPanel.getRButton(0).setEnabled(false);
				msgIdRadioPanel.getRButton(1).setEnabled(false);

			}
			// Events from the message-ID group act only while a first send is selected.
			if(iniRadio.isSelected()){
				if(e.getActionCommand().equals(frMonitor.getValue(MSGID_JFT))){
					messageId.setEnabled(false);
					msgIdRadioPanel.getRButton(0).setEnabled(true);
				}
				if(e.getActionCommand().equals(frMonitor.getValue(MSGID_INPUT))){
					msgIdRadioPanel.getRButton(1).setEnabled(true);
					messageId.setEnabled(true);
					messageId.requestFocus();
				}

			}

		}
	}
	/**
	 * Throws OutOfRangeException with the message-ID label as area name when the typed-ID field is
	 * enabled but empty; a generated ID or a resend passes.
	 */
	public void checkInput()
		   throws vic.jft.db.info.OutOfRangeException
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if(messageId.isEnabled()){
			String s_messageId = messageId.getText();
			if(s_messageId == null || s_messageId.length() == 0) {
				throw new vic.jft.db.info.OutOfRangeException(frMonitor.getValue("LBL_MSGID"));
			}
		}

	}

	/**
	 * Null disables resend and forces a first send with a generated ID. A non-empty vector selects
	 * the last record and resend. An empty, non-null vector adds no rows and changes no mode.
	 */
	public void setInformation(Vector as2SesDtl)
	{
		as2SesMngDtlInfo = as2SesDtl;
		if(as2SesMngDtlInfo != null){
			mdlMdnInfo.addInformation(as2SesMngDtlInfo);
			if(as2SesMngDtlInfo.size() != 0){
				setComponentEnabled(true);
				}
		}else{
			setComponentEnabled(false);
		}
	}

	private void setComponentEnabled(boolean count)
	{
		if(!count){
			reSendRadio.setEnabled(false);
			iniRadio.setSelected(true);
			msgIdRadioPanel.getRButton(0).setSelected(true);
			msgIdRadioPanel.getRButton(0).setEnabled(true);
			msgIdRadioPanel.getRButton(1).setEnabled(true);
		}else{
			// Selects the newest row, e.g. three records give index 2; it is also stored as
			// sesMngInfo so a resend works without a click.
			tblMdnInfo.setRowSelectionInterval(as2SesMngDtlInfo.size()-1,as2SesMngDtlInfo.size()-1);
			sesMngInfo = (FdiAs2SesMngInfo)mdlMdnInfo.getRecord(as2SesMngDtlInfo.size()-1);
			reSendRadio.setEnabled(true);
			reSendRadio.setSelected(true);
			msgIdRadioPanel.getRButton(0).setEnabled(false);
			msgIdRadioPanel.getRButton(1).setEnabled(false);
			messageId.setEnabled(false);
		}
	}

	/**
	 * Only empties the table; the radio choices and sesMngInfo keep their values.
	 */
	public void clearInformation()
	{
		if( mdlMdnInfo != null){
			mdlMdnInfo.removeInformation();
		}
	}

    /**
     * True whenever the typed-ID option is selected, even in resend mode.
     */
    public boolean isMessageId()
    {
		if(msgIdRadioPanel.getRButton(1).isSelected()){
			return true;
		}else{
			return false;
		}
	}
    /**
     * Returns null for a generated ID, the typed text for a typed ID, or the ID of the selected
     * record for a resend.
     */
    public String getMessageIdText()
    {
		String msgId = "";
		if(iniRadio.isSelected()){
			if(msgIdRadioPanel.getRButton(0).isSelected()){
				return null;
			}else{
				msgId = messageId.getText();
			}
		}else{
			msgId = sesMngInfo.getMsgId();
		}

		return msgId;
	}
	/**
	 * "0" stands for a first send and "R" for a resend.
	 */
	public String getRsndKbn()
	{
		if(iniRadio.isSelected()){
			return "0";
		}else{
			return "R";
		}

	}

}
