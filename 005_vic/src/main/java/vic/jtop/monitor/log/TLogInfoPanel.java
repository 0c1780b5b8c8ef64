/*
 * Shows one AOMLog record in detail: its date and time, AO name, container number and log code in
 * a two-by-two grid of bordered labels, and the full message text in a read-only scrolling text
 * pane. An OK button closes the enclosing frame. A caller fills the panel with setInformation and,
 * once the panel sits inside its frame, calls adjustView to put the text pane into the scroll
 * pane. The message pane takes the record's foreground and background colours through TMsgColor.
 */
package vic.jtop.monitor.log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextPane;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.sys.AOMLog;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractInfoPanel;
import vic.jtop.monitor.util.TMsgColor;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

public class TLogInfoPanel extends TAbstractInfoPanel {

	private JLabel dateLbl;
	private JLabel aoNameLbl;
	private JLabel containerLbl;
	private JLabel codeLbl;
	private LimitedTextPane textPane;
	private ButtonPanel button;
	
	/**
	 * Created empty in make; the text pane only becomes its view when adjustView runs.
	 */
	private JScrollPane scrlpane = null;

	TLogInfoPanel() {
		super();
		make();
	}

	private void make() {
		dateLbl = new JLabel(" ");
		aoNameLbl = new JLabel(" ");
		containerLbl = new JLabel(" ");
		codeLbl = new JLabel(" ");
		textPane = new LimitedTextPane(-1);
		// Until setInformation runs, the pane holds 256 spaces rather than being empty.
		textPane.setText(StringObject.concatString(" ", 256));
		textPane.setEditable(false);

		scrlpane = new JScrollPane();
		scrlpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// _ButtonActionAdapter compares the action command with this same resource string, so the
		// label and the handler must stay in step.
		String[] BTP_OK = {FrRes.getValue("monitor", "BTN_OK")};
		button = new ButtonPanel(BTP_OK);
		button.setAllButtonsEnabled(true);
		button.addButtonActionListener(new _ButtonActionAdapter());

		// Two rows by two columns with 10-pixel gaps, filled row by row: date and AO name on top,
		// container and log code below.
		JPanel panel2 = new JPanel(new GridLayout(2, 2, 10, 10));
		panel2.add(new ObjectBorderPanel(FrRes.getValue("monitor", "LBL_DATE_TIME"), dateLbl));
		panel2.add(new ObjectBorderPanel(FrRes.getValue("monitor", "LBL_AO_NAME"), aoNameLbl));
		panel2.add(new ObjectBorderPanel(FrRes.getValue("monitor", "LBL_CONTAINER"), containerLbl));
		panel2.add(new ObjectBorderPanel(FrRes.getValue("monitor", "LBL_LOGCODE"), codeLbl));

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout(0, 10));
		add(panel2, BorderLayout.NORTH);
		add(new ObjectMarginBorderPanel(
			FrRes.getValue("monitor", "LBL_LOGMSG"),
			scrlpane,
			BorderLayout.CENTER
		), BorderLayout.CENTER);
		add(button, BorderLayout.SOUTH);
	}

	/**
	 * obj must be an AOMLog; any other type fails the cast with ClassCastException. Every field is
	 * overwritten on each call, so the same panel can be refilled.
	 */
	public void setInformation(Object obj) {
		AOMLog aomLog = (AOMLog) obj;

		long time = aomLog.getTime();
		Date date=new Date();
		date.setTime(time);
		// The date pattern comes from the monitor resources and is applied in DateTimeObject's
		// default time zone. The formatted text then passes through TSystemUtil.changeFormatDate
		// before display.
		SimpleDateFormat sdf = new SimpleDateFormat(FrRes.getValue("monitor", "FORM_YMDHMS"));
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		String strdate= sdf.format(date);
		
		dateLbl.setText(TSystemUtil.changeFormatDate(strdate));
		aoNameLbl.setText(TSystemUtil.convEmp(aomLog.getAOName()));
		// The int container number is turned into text first so that convEmp receives a string.
		containerLbl.setText(TSystemUtil.convEmp(Integer.toString(aomLog.getContainerNumber())));
		codeLbl.setText(TSystemUtil.convEmp(aomLog.getLogCode()));
		
		String strMsg =  aomLog.getMessageText();
		textPane.setText(strMsg);

		// Colour types are mapped with TMsgColor, the same mapping TLogListTablePanel.setLogColor
		// uses for the list rows.
		Color back = TMsgColor.getColor(aomLog.getBackgroundColorType());
		Color fore = TMsgColor.getColor(aomLog.getColorType());

		textPane.setBackground(back);
		textPane.setForeground(fore);

		
	}

	public Object getInformation() throws TOutOfRangeException {
		return null;
	}

	public void clearInformation() {

	}

	/**
	 * Call after setInformation. TLogListTablePanel.showDetailLog calls it right after building
	 * the TInfoFrame; until then the scroll pane has no view and the message cannot be seen.
	 */
	public void adjustView() {
		scrlpane.setViewportView(textPane);
	}
	
	private class _ButtonActionAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Only the OK command is handled; closeParentFrame comes from TAbstractInfoPanel.
			if (command.equals(FrRes.getValue("monitor", "BTN_OK"))) {
				closeParentFrame();
			}
		}
	}

}
