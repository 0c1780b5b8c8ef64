/*
 * Builds and runs a Swing form for editing a batch-job record, with three titled groups stacked in
 * one column: the command fields, the log-output options and the wait/timeout settings.
 * setInformation copies an FdiJobBatInfo and its end-code list from an FmJobMainteMsg into the
 * widgets. getInformation writes the widget values back into that same record object and puts a
 * rebuilt code list into the message. Two checkboxes gate other fields: a ticked log box disables
 * the log fields and a ticked wait box disables the timer fields, and getInformation skips copying
 * any gated field whose box is ticked. The end-code button opens at most one sub-window at a time,
 * which edits the shared cdList. make() creates every widget, so it must run before any other
 * method.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SpinTextField;

/**
 * The widget fields stay null until make() builds them, so setInformation, getInformation,
 * clearInformation and requestFocusArea all depend on make() having run.
 */
public class FMstJobBatPanel extends FAbstractJobPanel{
	private String eventKbn;
	private LimitedTextField	batNm;
	private LimitedTextField	batPrm;
	private LimitedTextField	batDir;
	private LimitedTextField	exeDir;
	private JButton	    sBtn;
	private JCheckBox	logKbn;
	private LimitedTextField	logDir;
	private LimitedTextField	stdOut;
	private LimitedTextField	stdErr;
	private JCheckBox	waitKbn;
	private SpinTextField	timerSecSTF;
	private SpinTextField	timerCntSTF;
	private JComboBox       timeOutKbnCB;
	private JCheckBox		prsKbn;
	private JLabel lblBatNm,lblBatPrm,lblBatDir,lblExeDir;
	private JLabel lblSBtn;
	private JLabel lblNoLog,lblLogDir;
	private JLabel lblStdOut,lblStdErr,lblExt;
	private JLabel lblWait,lblbatTimer,lblTimeOut,lblPrs;
	/**
	 * Display widths passed as the second LimitedTextField argument: small for the file-prefix and
	 * name fields, medium for the log directory, large for the path and parameter fields.
	 */
	private final int COMP_SIZE_S =  20,COMP_SIZE_M =  35,COMP_SIZE_L =  50;
	
	/**
	 * The record being edited. setInformation takes it from the message, or createInfo creates it.
	 * getInformation mutates this same object in place, so it relies on one of those two having
	 * run first.
	 */
	private FdiJobBatInfo batInfo = null;
	private FdiInfoItem []timeOutKbnItemList;
	/**
	 * Non-null only while the end-code sub-window is open. The window-closed handler resets it,
	 * and the button handler checks it to decide whether to build a new window or focus the open
	 * one.
	 */
	private FMstJobBatCdControlPanel batCdPanel;
	private FmJobMainteMsg msg;
	/**
	 * End-code rows for this job. setInformation or setCdList replaces it, the sub-panel receives
	 * it when opened, and makeInfo converts it on save.
	 */
	private Vector cdList = new Vector();

	/**
	 * Only stores the argument; no widgets exist until make() is called.
	 */
	public FMstJobBatPanel(String eventKbn){
		super();
		this.eventKbn=eventKbn;
	}
	/**
	 * GridBagLayout.setConstraints stores a copy, so one constraints object is reused for all
	 * three groups and only gridy changes (0, 1, 2). The horizontal fill with weightx 1 makes each
	 * group span the panel width.
	 */
	public void make(){
		FrRes frRes = FrRes.get("monitor.LocalStrings");
		
		//############ ﾊﾞｯﾁ処理情報項目 ############
			GridBagLayout	layout	= new GridBagLayout();
			GridBagConstraints con	= new GridBagConstraints();
			con.anchor	= GridBagConstraints.NORTHWEST;
			con.fill 	= GridBagConstraints.HORIZONTAL;
			setLayout(layout);
		JPanel batPanel = makeBatPanel();
			con.gridy		= 0;
			con.gridx		= 0;
			con.gridwidth = 1;
			con.weightx	= 1;
			con.ipady = 0;
			layout.setConstraints(batPanel, con);
			add(batPanel);
		//############ end of ﾊﾞｯﾁ処理情報項目 ############

		//############ ﾛｸﾞ処理情報項目 ############
		JPanel logPanel = makeLogPanel();
			con.gridy = 1;
			layout.setConstraints(logPanel, con);
			add(logPanel);
		//############ end of ﾛｸﾞ処理情報項目 ############

		//############ ﾀｲﾑｱｳﾄｺｰﾄﾞ項目 ############
		JPanel timerPanel = makeTimerPanel();
				con.gridy = 2;
				layout.setConstraints(timerPanel, con);
				add(timerPanel);
		//########### end of  ﾀｲﾑｱｳﾄｺｰﾄﾞ項目 ############
	}
		
	private JPanel makeTimerPanel(){
		FrRes	frM = FrRes.get("monitor.LocalStrings");
		FrRes frB = FrRes.get("db.info.FdiJobBatInfo");
		lblWait = new JLabel(frM.getValue("LBL_WAIT"));
		lblbatTimer = new JLabel(frM.getValue("LBL_BATTIMER"));
		lblTimeOut = new JLabel(frM.getValue("LBL_TIMEOUTKBN"));
		lblPrs = new JLabel(frM.getValue("LBL_PRCKBN"));
		waitKbn=new JCheckBox();
		// Ticking the wait box disables the timer, count, timeout-kind and process controls;
		// unticking enables them again.
		waitKbn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(waitKbn.isSelected()){
					setByWaitKbn(false);
				}else{
					setByWaitKbn(true);
				}
			}
		});
		// 5 and 12 are the same values clearInformation restores into the seconds and count
		// spinners.
		timerSecSTF=new SpinTextField(5, 99, 1);
		timerSecSTF.setColumns(2);
		timerCntSTF = new SpinTextField(12, 99, 1);
		timerCntSTF.setColumns(2);
		// The combo's items come from FCB.makeItemList over the FdiJobBatInfo resource and its
		// TIMEOUTKBN key. The array is kept in a field alongside the combo.
		timeOutKbnItemList = FCB.makeItemList(frB, FdiJobBatInfo.TIMEOUTKBN);
		timeOutKbnCB = new JComboBox(timeOutKbnItemList);
		prsKbn=new JCheckBox();
		GridBagLayout	layout	= new GridBagLayout();
		GridBagConstraints con	= new GridBagConstraints();
		con.anchor	= GridBagConstraints.NORTHWEST;
		con.insets = new Insets(0, 0, 3, 0);
		JPanel layoutPanel = new JPanel(layout);
		JPanel paneWait = new JPanel(new BorderLayout());
		paneWait.add(waitKbn, BorderLayout.WEST);
		paneWait.add(lblWait, BorderLayout.CENTER);
		// The wait checkbox sits in column 0 and spans three rows, so it stays at the left of both
		// the timer row and the process row.
		con.gridx = 0;
		con.gridy = 0;
		con.ipadx = 15;
		con.gridheight = 3;
		layout.setConstraints(paneWait, con);
		layoutPanel.add(paneWait);
		// Zero-gap flow layout; the blank label and empty JPanels act as spacers between the timer
		// pieces.
		JPanel paneTimer = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		paneTimer.add(new JLabel(" "));
		paneTimer.add(new JPanel());
		paneTimer.add(lblbatTimer);
		paneTimer.add(new JPanel());
		paneTimer.add(timerSecSTF);
		paneTimer.add(new JLabel(frM.getValue("LBL_TIME_SEC")+" x "));
		paneTimer.add(timerCntSTF);
		paneTimer.add(new JLabel(frM.getValue("LBL_CNT")));
		paneTimer.add(new JPanel());
		JPanel paneTimeOut = new JPanel(new GridLayout(0, 2, 5, 5));
		paneTimeOut.add(lblTimeOut);
		paneTimeOut.add(timeOutKbnCB);
		paneTimer.add(paneTimeOut);
		// The shared constraints still carry ipadx 15 and gridheight 3 from the wait pane, so
		// these are reset before the timer row is placed.
		con.gridx = 1;
		con.ipadx = 0; 
		con.ipady = 0;
		con.weightx = 1.0;
		con.gridheight = 1;
		layout.setConstraints(paneTimer, con);
		layoutPanel.add(paneTimer);
		JPanel paneProc = new JPanel(new BorderLayout());
		paneProc.add(new JPanel(), BorderLayout.WEST);
		paneProc.add(prsKbn, BorderLayout.CENTER);
		paneProc.add(lblPrs, BorderLayout.EAST);
		// The process checkbox row goes directly under the timer row in column 1.
		con.gridx = 1;
		con.gridy = 1;
		con.gridwidth = 1;
		layout.setConstraints(paneProc, con);
		layoutPanel.add(paneProc);
		JPanel timerPanel = new JPanel(new BorderLayout());
		timerPanel.add(new ObjectBorderPanel(
				FrRes.getValue("monitor.LocalStrings", "LBL_TIMER"), layoutPanel));
		timerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		return timerPanel;
	}
	
	private JPanel makeLogPanel(){
		FrRes	frM = FrRes.get("monitor.LocalStrings");
		lblNoLog = new JLabel(frM.getValue("LBL_NOLOG"));
		lblLogDir = new JLabel(frM.getValue("LBL_LOGDIR"));
		lblStdOut = new JLabel(frM.getValue("LBL_STDOUT"));
		lblStdErr = new JLabel(frM.getValue("LBL_STDERR"));
		logKbn=new JCheckBox();
		// A ticked box means no log output, so the directory and both prefix fields are disabled.
		logKbn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(logKbn.isSelected()){
					setByLogKbn(false);
				}else{
					setByLogKbn(true);
				}
			}
		});
		logDir=new LimitedTextField(256,COMP_SIZE_M,LimitedTextField.NOT_CHECK);
		// Prefix fields accept at most 12 characters of the ENGLISH_NUMBER class, widened by
		// addCheckElement to also allow %, - and _.
		stdOut=new LimitedTextField(12,COMP_SIZE_S,LimitedTextField.ENGLISH_NUMBER);
		stdOut.addCheckElement("%-_");
		stdErr=new LimitedTextField(12,COMP_SIZE_S,LimitedTextField.ENGLISH_NUMBER);
		stdErr.addCheckElement("%-_");
		GridBagLayout	layout	= new GridBagLayout();
		GridBagConstraints con	= new GridBagConstraints();
		con.anchor	= GridBagConstraints.NORTHWEST;
		con.insets = new Insets(0, 0, 3, 0);
		JPanel layoutPanel = new JPanel(layout);
		JPanel paneChk = new JPanel(new BorderLayout());
		paneChk.add(logKbn, BorderLayout.WEST);
		paneChk.add(lblNoLog, BorderLayout.CENTER);
		con.gridx = 0;
		con.gridy = 0;
		con.ipadx = 5;
		// As in the timer group, the checkbox spans the three label/field rows to its right.
		con.gridheight = 3;
		layout.setConstraints(paneChk, con);
		layoutPanel.add(paneChk);
		con.gridx = 1;
		con.ipadx = 20;
		con.ipady = 5;
		con.gridheight = 1;
		layout.setConstraints(lblLogDir, con);
		layoutPanel.add(lblLogDir);
		JPanel panelogDir = new JPanel(new BorderLayout());
		panelogDir.add(new JLabel(" "), BorderLayout.WEST);
		panelogDir.add(logDir, BorderLayout.CENTER);
		con.gridx = 2;
		con.ipady = 0;
		// gridwidth 2 and weightx 1 set here carry over to the stdout and stderr field rows,
		// because the constraints object is reused.
		con.gridwidth = 2;
		con.weightx = 1.0;
		con.weighty = 0.0;
		layout.setConstraints(panelogDir, con);
		layoutPanel.add(panelogDir);
		con.gridx = 1;
		con.gridy = 1;
		con.ipady = 5;
		layout.setConstraints(lblStdOut, con);
		layoutPanel.add(lblStdOut);
		// Each row gets its own extension label because a Swing component can belong to only one
		// container. The field ends up holding the second label.
		lblExt = new JLabel(frM.getValue("LBL_FILEEXT"));
		JPanel paneStdOut = new JPanel(new BorderLayout());
		paneStdOut.add(new JLabel(" "), BorderLayout.WEST);
		paneStdOut.add(stdOut, BorderLayout.CENTER);
		paneStdOut.add(lblExt, BorderLayout.EAST);
		con.gridx = 2;
		con.ipady = 0;
		con.gridwidth = 2;
		layout.setConstraints(paneStdOut, con);
		layoutPanel.add(paneStdOut);
		con.gridx = 1;
		con.gridy = 2;
		con.ipady = 5;
		layout.setConstraints(lblStdErr, con);
		layoutPanel.add(lblStdErr);
		lblExt = new JLabel(frM.getValue("LBL_FILEEXT"));
		JPanel paneStdErr = new JPanel(new BorderLayout());
		paneStdErr.add(new JLabel(" "), BorderLayout.WEST);
		paneStdErr.add(stdErr, BorderLayout.CENTER);
		paneStdErr.add(lblExt, BorderLayout.EAST);
		con.gridx = 2;
		con.ipady = 0;
		layout.setConstraints(paneStdErr, con);
		layoutPanel.add(paneStdErr);
		JPanel logPanel = new JPanel(new BorderLayout());
		logPanel.add(new ObjectBorderPanel(
				FrRes.getValue("monitor.LocalStrings", "LBL_LOG"), layoutPanel));
		logPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		return logPanel;
	}
	
	/**
	 * Five rows, each with its label in column 0 and its control in column 1. Labels get ipady 5
	 * and controls ipady 0, so this setting is switched on every row.
	 */
	private JPanel makeBatPanel(){
		FrRes	frM = FrRes.get("monitor.LocalStrings");
		lblBatNm = new JLabel(frM.getValue("LBL_BATNM"));
		lblBatPrm = new JLabel(frM.getValue("LBL_BATPRM"));
		lblBatDir = new JLabel(frM.getValue("LBL_BATDIR"));
		lblExeDir = new JLabel(frM.getValue("LBL_EXEDIR"));
		lblSBtn = new JLabel(frM.getValue("LBL_SETENDCD"));
		batNm=new LimitedTextField(32, COMP_SIZE_S, LimitedTextField.ENGLISH_NUMBER);
		batNm.addCheckElement("%-_.");
		batPrm=new LimitedTextField(256, COMP_SIZE_L, LimitedTextField.ENGLISH_NUMBER);
		// Parameters allow far more characters than the name: most punctuation, brackets,
		// backslash and space are added to the base class.
		batPrm.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:; ");
		batDir=new LimitedTextField(256, COMP_SIZE_L, LimitedTextField.NOT_CHECK);
		exeDir=new LimitedTextField(256, COMP_SIZE_L, LimitedTextField.NOT_CHECK);
		sBtn   =new JButton(frM.getValue("BTN_SETENDCD"));
		GridBagLayout	layout	= new GridBagLayout();
		GridBagConstraints con	= new GridBagConstraints();
		con.anchor	= GridBagConstraints.NORTHWEST;
		con.insets = new Insets(0, 3, 3, 0);
		JPanel layoutPanel = new JPanel(layout);
		con.gridx = 0;
		con.gridy = 0;
		con.gridheight = 1;
		con.ipady = 5;
		layout.setConstraints(lblBatNm, con);
		layoutPanel.add(lblBatNm);
		con.gridx = 1;
		con.gridy = 0;
		con.ipady = 0;
		layout.setConstraints(batNm, con);
		layoutPanel.add(batNm);
		con.gridx = 0;
		con.gridy = 1;
		con.ipady = 5;
		layout.setConstraints(lblBatPrm, con);
		layoutPanel.add(lblBatPrm);
		con.gridx = 1;
		con.gridy = 1;
		con.ipady = 0;
		layout.setConstraints(batPrm, con);
		layoutPanel.add(batPrm);
		con.gridx = 0;
		con.gridy = 2;
		con.ipady = 5;
		layout.setConstraints(lblBatDir, con);
		layoutPanel.add(lblBatDir);
		con.gridx = 1;
		con.gridy = 2;
		con.ipady = 0;
		layout.setConstraints(batDir, con);
		layoutPanel.add(batDir);
		con.gridx = 0;
		con.gridy = 3;
		con.ipady = 5;
		layout.setConstraints(lblExeDir, con);
		layoutPanel.add(lblExeDir);
		con.gridx = 1;
		con.gridy = 3;
		con.ipady = 0;
		layout.setConstraints(exeDir, con);
		layoutPanel.add(exeDir);
		con.gridx = 0;
		con.gridy = 4;
		con.ipady = 5;
		layout.setConstraints(lblSBtn, con);
		layoutPanel.add(lblSBtn);
		con.gridx = 1;
		con.gridy = 4;
		con.ipady = 0;
		layout.setConstraints(sBtn, con);
		layoutPanel.add(sBtn);
		// Placing the grid at WEST of a BorderLayout keeps it at its natural width on the left
		// instead of stretching it across the border panel.
		JPanel batPanel0 = new JPanel(new BorderLayout());
		batPanel0.add(layoutPanel, BorderLayout.WEST);
		JPanel batPanel = new JPanel(new BorderLayout());
		batPanel.add(new ObjectBorderPanel(
				FrRes.getValue("monitor.LocalStrings", "LBL_BAT"), batPanel0));
		batPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		// The listener gets this panel so the sub-panel it builds can refer back to it.
		sBtn.addActionListener(new _EndCdAction(this));
		return batPanel;
	}
	
/**
 * Walks up the container chain to the nearest JFrame, which the end-code action uses as the owner
 * of its sub-window.
 */
public Container getParentFrame(){
		Container p = getParent();
		while( !(p instanceof JFrame) ){
			p = p.getParent();
		}
		return p;
	}
	
	private void setMessage(Object msg){
		this.msg = (FmJobMainteMsg)msg;
	}
	/**
	 * The message's record becomes this panel's batInfo, the same object getInformation later
	 * fills. All reads from it happen between onCheck and offCheck.
	 */
	public void setInformation(Object obj){
		FmJobMainteMsg msg = (FmJobMainteMsg)obj;
		batInfo = msg.getJobBatInfo();
		setMessage(obj);
		//======== ﾊﾞｯﾁ処理フィールド ========
			batInfo.onCheck();
			batNm.setText(FSystemUtil.convEmp(batInfo.getBatNm()));
			batPrm.setText(FSystemUtil.convEmp(batInfo.getParam()));
			batDir.setText(FSystemUtil.convEmp(batInfo.getBatDir()));
			exeDir.setText(FSystemUtil.convEmp(batInfo.getRunDir()));
		//======== ﾊﾞｯﾁ処理ｺｰﾄﾞﾌｨｰﾙﾄﾞ ========
		cdList = msg.getCdInfo();
		if(cdList == null){
			cdList = new Vector();
		}
		//######## ﾛｸﾞ処理情報ﾌｨｰﾙﾄﾞ ########
			if("0".equals(batInfo.getLogKbn())){
				logKbn.setSelected(true);
				setByLogKbn(false);
			}else{
				logKbn.setSelected(false);
				setByLogKbn(true);
			}
			logDir.setText(FSystemUtil.convEmp(batInfo.getLogDir()));
			stdOut.setText(FSystemUtil.convEmp(batInfo.getOutFlNmPfx()));
			stdErr.setText(FSystemUtil.convEmp(batInfo.getErrFlNmPfx()));
		//######## timer情報ﾌｨｰﾙﾄﾞ ##########
			if("1".equals(batInfo.getWaitKbn())){
				waitKbn.setSelected(true);
				setByWaitKbn(false);
			}else{
				waitKbn.setSelected(false);
				setByWaitKbn(true);
			}
			timerSecSTF.setTextStringValue(FSystemUtil.convEmp(batInfo.getTimeOutValByString()));
			timerCntSTF.setTextStringValue(FSystemUtil.convEmp(batInfo.getTimeOutCntByString()));
	  		FCB.setSelectedCBItem(timeOutKbnCB, batInfo.getTimeOutKbn());
			// The process box is ticked when the stored value is "0"; getInformation writes the
			// same mapping back.
			prsKbn.setSelected(FSystemUtil.convEmp(batInfo.getPrsKbn()).equals("0"));
	    batInfo.offCheck();
	}
		/**
		 * Example: log box ticked and wait box unticked. logKbn becomes "0" and the record's log
		 * directory and prefixes keep their previous values. waitKbn becomes "0" and the timer
		 * values are copied. If convNull yields null for the seconds text, OutOfRangeException
		 * names TIMEOUTVAL before the count is read.
		 */
		public Object getInformation(Object obj, String jobId)throws OutOfRangeException{
			FmJobMainteMsg msg = (FmJobMainteMsg)obj;
			batInfo.onCheck();
			// Only the name passes through convNull; the parameter and directory texts are stored
			// exactly as typed.
			batInfo.setBatNm(FSystemUtil.convNull(batNm.getText()));
			batInfo.setParam(batPrm.getText());
			batInfo.setBatDir(batDir.getText());
			batInfo.setRunDir(exeDir.getText());
			if(logKbn.isSelected()){
				batInfo.setLogKbn("0");
			}else {
				batInfo.setLogKbn("1");
				batInfo.setLogDir(logDir.getText());
				batInfo.setOutFlNmPfx(stdOut.getText());
				batInfo.setErrFlNmPfx(stdErr.getText());
			}
			if(waitKbn.isSelected()){
				batInfo.setWaitKbn("1");
			}else {
				batInfo.setWaitKbn("0") ;
				String timerSecStr = FSystemUtil.convNull(timerSecSTF.getTextStringValue());
				if(timerSecStr == null)
				    throw new OutOfRangeException(batInfo,"TIMEOUTVAL");
				batInfo.setTimeOutVal(timerSecStr);
				String timeOutCntStr = FSystemUtil.convNull(timerCntSTF.getTextStringValue());
				if(timeOutCntStr == null)
					throw new OutOfRangeException(batInfo,"TIMEOUTCNT");
				batInfo.setTimeOutCnt(timeOutCntStr);
				batInfo.setTimeOutKbn(FCB.getSelectedCBValue(timeOutKbnCB));
				if(prsKbn.isSelected())
					batInfo.setPrsKbn("0");
				else
					batInfo.setPrsKbn("1");
			}
			// The code list is rebuilt with the given job id stamped on every row before the
			// record is attached to the message.
			msg.setCdInfo(makeInfo(jobId));
			msg.setJobBatInfo(batInfo);
			batInfo.offCheck();
			return msg;
		}

	/**
	 * Resets only the widgets: batInfo, msg and cdList keep their current contents, so a later
	 * getInformation still writes into the last loaded record.
	 */
	public void clearInformation() throws OutOfRangeException{
		batNm.setText("");
		batPrm.setText("");
		batDir.setText("");
		exeDir.setText("");
		logKbn.setSelected(false);
		setByLogKbn(true);
		logDir.setText("");
		stdOut.setText("");
		stdErr.setText("");
		waitKbn.setSelected(false);
		setByWaitKbn(true);
		// 5 and 12 match the spinners' construction values in makeTimerPanel.
		timerSecSTF.setTextStringValue(Integer.toString(5));
		timerCntSTF.setTextStringValue(Integer.toString(12));
		// The log and timer fields are enabled again to match the unticked boxes.
		FCB.setSelectedCBItem(timeOutKbnCB, "0");
		prsKbn.setSelected(false);
	}
	
	/**
	 * true enables and makes editable all four timer controls plus the process checkbox; false
	 * disables them. The wait checkbox itself is never touched.
	 */
	private void setByWaitKbn(boolean b){
		timerSecSTF.setEnabled(b);
		timerSecSTF.setEditable(b);
		timerCntSTF.setEnabled(b);
		timerCntSTF.setEditable(b);
		timeOutKbnCB.setEnabled(b);
		prsKbn.setEnabled(b);
	}
	/**
	 * Same pattern for the three log fields; the log checkbox stays enabled either way.
	 */
	private void setByLogKbn(boolean b){
		logDir.setEnabled(b);
		logDir.setEditable(b);
		stdOut.setEnabled(b);
		stdOut.setEditable(b);
		stdErr.setEnabled(b);
		stdErr.setEditable(b);
	}
	/**
	 * area is compared with the column captions from the db.FdJFTJobBatTable resource. The first
	 * match gets focus, and an unmatched name focuses nothing.
	 */
	public void requestFocusArea(String area) {
		FrRes	frBAT = FrRes.get("db.FdJFTJobBatTable");
		if (area.equals(frBAT.getValue("BATNM"))){
			batNm.requestFocus();
		} else
		if (area.equals(frBAT.getValue("PARAM"))){
			batPrm.requestFocus();
		} else
		if (area.equals(frBAT.getValue("BATDIR"))){
			batDir.requestFocus();
		} else
		if(area.equals(frBAT.getValue("RUNDIR"))){
			exeDir.requestFocus();
		} else
		if(area.equals(frBAT.getValue("LOGKBN"))){
			logKbn.requestFocus();
		} else
		if(area.equals(frBAT.getValue("LOGDIR"))){
			logDir.requestFocus();
		} else
		if(area.equals(frBAT.getValue("OUTFLNMPFX"))){
			stdOut.requestFocus();
		} else
		if(area.equals(frBAT.getValue("ERRFLNMPFX"))){
			stdErr.requestFocus();
		} else
		if(area.equals(frBAT.getValue("WAITKBN"))){
			waitKbn.requestFocus();
		} else
		if (area.equals(frBAT.getValue("TIMEOUTVAL"))) {
			timerSecSTF.requestFocus();
		} else
		if(area.equals(frBAT.getValue("TIMEOUTCNT"))){
			timerCntSTF.requestFocus();
		} else
		if (area.equals(frBAT.getValue("TIMEOUTKBN"))) {
			timeOutKbnCB.requestFocus();
		} else
		if(area.equals(frBAT.getValue("PRSKBN"))){
			prsKbn.requestFocus();
		}
	}
	/**
	 * Creates the record lazily on first call and returns that same instance on every later call
	 * until setInformation replaces it.
	 */
	public Object createInfo(){
		if(batInfo == null){
			batInfo = new FdiJobBatInfo();
		}
		return batInfo;
	}
	/**
	 * Each row first gets the job id, then is replaced by what getCheckFinishedInfo returns, so
	 * the id is set before that step runs. An empty cdList gives an empty Vector, and the declared
	 * OutOfRangeException propagates to getInformation.
	 */
	private Vector makeInfo(String jobId) throws OutOfRangeException {
		Vector newVec = new Vector();
		for (int i = 0; i < cdList.size(); i++) {
			FdiJobBatCdInfo batCdInfo =
				(FdiJobBatCdInfo) cdList.elementAt(i);

			batCdInfo.setJobId(jobId);
			batCdInfo = batCdInfo.getCheckFinishedInfo();
			newVec.addElement(batCdInfo);
		} //for
		//============== END FOR =================
		return newVec;
	}
	/**
	 * Replaces the list by reference; the next getInformation converts whatever this holds.
	 */
	public void setCdList(Vector v){
		cdList = v;
	}

	/**
	 * Serves as both the end-code button's action listener and the sub-frame's window listener, so
	 * closing the frame can clear the state it created.
	 */
	class _EndCdAction extends WindowAdapter implements ActionListener{
		private FMstJobBatPanel panel;
		private FJftSubFrame frame;
			
		public _EndCdAction(FMstJobBatPanel panel){
			this.panel = panel;
		}
			
		/**
		 * First click builds the sub-panel and a 600x550 frame owned by the enclosing JFrame,
		 * registers for its close event and loads the current cdList. Clicks while it is open only
		 * bring the existing frame to focus.
		 */
		public void actionPerformed(ActionEvent e){		
			if(batCdPanel == null) {
				batCdPanel = new FMstJobBatCdControlPanel(panel);
				FrRes	frM = FrRes.get("monitor.LocalStrings");
				frame = new FJftSubFrame(frM.getValue("LBL_BATCD"), batCdPanel,
			            getParentFrame(), 600, 550);
				frame.addWindowListener(this);
				batCdPanel.setCdInformation(cdList);
			} else {
				frame.requestFocus();
			}
		}
		/**
		 * Clearing both references lets the next click build a fresh window loaded with the
		 * then-current cdList.
		 */
		public void windowClosed(WindowEvent e){
			batCdPanel = null;
			frame = null;
		}
	}
}
