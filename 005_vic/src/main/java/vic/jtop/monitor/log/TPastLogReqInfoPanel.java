package vic.jtop.monitor.log;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.swing.DateValueException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.sys.AOMLogRequest;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.monitor.common.TAbstractInfoPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * Panel for viewing information about the request for past logs.
 *
 */

public class TPastLogReqInfoPanel extends TAbstractInfoPanel {

	/** Radio button panel */
    private RadioPanel radioPanel;

    /** Date select for search date panel */
    private SpinDatePanel searchYmdSDP;
    /** Request count panel */
    private SpinTextField countSTF;

    /** Date select for start time panel */
    private SpinDatePanel strTimeSDP;
    /** Date select for stop time panel */
    private SpinDatePanel endTimeSDP;

    /** LogCodes panel */
    private LimitedTextField codeLTF;
    /** Messages panel */
    private LimitedTextField messageLTF;

    /** Constructor. */
    TPastLogReqInfoPanel() {
        make();
    }

    /** Generates components for display on the GUI. */
    private void make() {

        FrRes fr = FrRes.get("monitor");
        
        // Log day choices: today or a selected date
        String[] ARR_LOG_REQ = {
            fr.getValue("LBL_LOG_TODAY"),
            fr.getValue("LBL_SEL_DATE")
        };

        radioPanel = new RadioPanel(ARR_LOG_REQ);
        radioPanel.addAllRButtonsActionListener(new _RadioButtonActionAdapter());

        // Select search date
        try {
            searchYmdSDP = new SpinDatePanel(3, "SYSTEM_YYYYMMDD");
        } catch (DateValueException e) {
            System.out.println("Class:TPastLogReqInfoPanel Method:make Exception:" + e);
        }

		// Number of log entries to request
        countSTF = new SpinTextField(TSystemUtil.getMonitorProp().getIntValue("log.past.count", 100), 1, 999);

        try {

            // Select start Time
            strTimeSDP = new SpinDatePanel(2, "SYSTEM_YYYYMMDD_BEGINNING");

        } catch (DateValueException e) {
            System.out.println("Class:TPastLogReqInfoPanel Method:make Exception:" + e);
        }

        try {

            // Select stop Time
            endTimeSDP = new SpinDatePanel(2, "SYSTEM_YYYYMMDD_END");

        } catch (DateValueException e) {
            System.out.println("Class:TPastLogReqInfoPanel Method:make Exception:" + e);
        }

        // LogCode and Message input fields
        codeLTF = new LimitedTextField(-1, 20, LimitedTextField.NOT_CHECK);
        messageLTF = new LimitedTextField(-1, 20, LimitedTextField.NOT_CHECK);

        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbCon = new GridBagConstraints();

        gbCon.anchor = GridBagConstraints.WEST;
        gbCon.ipadx = 30; // Adjust space and ipad
        gbCon.fill = java.awt.GridBagConstraints.HORIZONTAL;

        // Search date and request count
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        panel7.add(searchYmdSDP);
        // An empty panel adds space between the date selector and the count field.
        panel7.add(new JPanel());
        panel7.add(countSTF);
        panel7.add(new JLabel(fr.getValue("LBL_COUNT"), JLabel.LEFT));

        JPanel panel1 = new JPanel(gbLayout);

        // Radio Button
        gbCon.weightx = 1.0; // Extend toward the right
        gbCon.weighty = 1.0; // Extend toward the down
        // The radio panel spans two columns and two rows, so the filler and the date row below
        // must end their rows with REMAINDER.
        gbCon.gridwidth = 2; // Spans two columns
        gbCon.gridheight = 2; // Twice the normal height
        gbLayout.setConstraints(radioPanel, gbCon);
        panel1.add(radioPanel);

        // Alignment
        JPanel dmpane1 = new JPanel();

        gbCon.weighty = 0.0; // Returns to the normal
        // REMAINDER ends the radio row, so panel7 starts a new row.
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbCon.gridheight = 1; // Returns to the normal height
        gbLayout.setConstraints (dmpane1, gbCon);
        panel1.add (dmpane1);

        // Search date and count part
        gbCon.weightx = 0.0;
        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbLayout.setConstraints(panel7, gbCon);
        panel1.add(panel7);

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        panel2.add(new JLabel(fr.getValue("LBL_SEL_START"), JLabel.LEFT));
        panel2.add(strTimeSDP);
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
        panel3.add(new JLabel(fr.getValue("LBL_SEL_STOP"), JLabel.LEFT));
        panel3.add(endTimeSDP);

        // A GridBagLayout serves only one container, so panel4 gets its own layout. The
        // constraints are also reset so values set for panel1 do not carry over.
        gbLayout = new GridBagLayout();
        gbCon = new GridBagConstraints();

        gbCon.anchor = GridBagConstraints.WEST;
        gbCon.ipadx = 30; // Adjust space and ipad
        gbCon.fill = java.awt.GridBagConstraints.HORIZONTAL;

        // Time, LogCode and Message related part
        JPanel panel4 = new JPanel(gbLayout);

        // Start time related part
        gbCon.weightx = 1.0;
        // Time panels span three columns, and the code and message labels reuse that width, so the
        // start row and the stop row line up.
        gbCon.gridwidth = 3;

        gbLayout.setConstraints(panel2, gbCon);
        panel4.add(panel2);

        JLabel codeLbl = new JLabel(fr.getValue("LBL_SEL_CODE"), JLabel.LEFT);
        // weightx 0 means extra width goes only to the time panel column.
        gbCon.weightx = 0.0;
        gbLayout.setConstraints(codeLbl, gbCon);
        panel4.add(codeLbl);

        // REMAINDER ends the row, so panel3 starts the next one.
        gbCon.gridwidth = GridBagConstraints.REMAINDER; // Last in the row
        gbLayout.setConstraints(codeLTF, gbCon);
        panel4.add(codeLTF);

        // Stop time related part
        gbCon.gridwidth = 3;

        // weightx is still 0.0 from the code label, so the stop row does not take any extra width.
        gbLayout.setConstraints(panel3, gbCon);
        panel4.add(panel3);

        JLabel messageLbl = new JLabel(fr.getValue("LBL_SEL_TEXT"), JLabel.LEFT);
        gbLayout.setConstraints(messageLbl, gbCon);
        panel4.add(messageLbl);

        gbCon.gridwidth = GridBagConstraints.REMAINDER;
        gbLayout.setConstraints(messageLTF, gbCon);
        panel4.add(messageLTF);

        // Entire
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(panel1, BorderLayout.NORTH);
        add(new ObjectMarginBorderPanel(fr.getValue("LBL_REQ_DETAIL"), panel4, 0, 10, 0, 10), BorderLayout.CENTER);

        // Search date is disabled while "today" is selected
        searchYmdSDP.setDatePanelEnabled(false);

    }

    /** Sets information on the Panel. (dummy method) */
    public void setInformation(Object obj) {

    }

    /**
     * Retrieves information from the Panel.
     * @return java.lang.Object The entered information.
     * (AOMLogRequest object)
     * @exception vic.jtop.message.info.TOutOfRangeException Entered number out of range.
     */
    public Object getInformation() throws TOutOfRangeException {

        // "0000" and "2359" cover the whole day, so either value is sent as 0 to mean no bound on
        // that side.
        final String DEFAULT_START = "0000";
        final String DEFAULT_STOP = "2359";

        FrRes fr = FrRes.get("monitor");

        // Request count
        String cnt = TSystemUtil.convNull(countSTF.getTextStringValue());
        // A blank count is rejected here, before getTextValue is read.
        if (cnt == null) {
            throw new TOutOfRangeException(fr.getValue("LBL_COUNT"));
        }
        int count = countSTF.getTextValue();
        // The spin field allows at most 999, so only the lower limit is checked here.
        if (count < 1) {
            throw new TOutOfRangeException(fr.getValue("LBL_COUNT"));
        }

        // Search day [Year], [Month], [Day]
        // If no date is selected, today is used.
        int ymd[] = new int[3];

        DateTimeObject date;

        // Use today
        if (radioPanel.getSelectedRButtonIndex() == 0) {
            // The date is built from the format alone, and only its year, month and day are used
            // below.
            date = new DateTimeObject(fr.getValue("FORM_LOGYMD"));
            Date dt = new Date(date.getMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            ymd[0] = cal.get(Calendar.YEAR);
            // Calendar.MONTH starts at 0, so January gives 0 and is sent as 1.
            ymd[1] = cal.get(Calendar.MONTH) + 1;
            ymd[2] = cal.get(Calendar.DAY_OF_MONTH);
        // Use the selected date
        } else {
            // yyyymmdd
            String strYmd = null;
            try {
                strYmd = TSystemUtil.convNull(searchYmdSDP.getDateValue());
            } catch (DateValueException e) {
                throw new TOutOfRangeException(fr.getValue("LBL_LOG_DATE"));
            }
            if (strYmd == null) {
                throw new TOutOfRangeException(fr.getValue("LBL_LOG_DATE"));
            }
            // strYmd is "yyyymmdd": characters 0-3 are the year, 4-5 the month, and 6 onward the
            // day.
            ymd[0] = Integer.parseInt(strYmd.substring(0, 4));
            ymd[1] = Integer.parseInt(strYmd.substring(4, 6));
            ymd[2] = Integer.parseInt(strYmd.substring(6));
            // Time is set to 00:00:00, so the request's date holds only the day.
            date = new DateTimeObject(fr.getValue("FORM_LOGYMD"), ymd[0], ymd[1], ymd[2], 0, 0, 0);
        }

        // Log codes / error codes
        // (Comma separated, at most five)
        // Set to null if nothing is entered.
        String code = TSystemUtil.convNull(codeLTF.getText());
        String[] logcodes = null;
        if (code != null) {
            // getStrings returns null if the text holds only commas, so logcodes can still be null
            // here.
            logcodes = getStrings(code);
        }

        // Message
        // (Comma separated, at most five)
        // Set to null if nothing is entered.
        String msg = TSystemUtil.convNull(messageLTF.getText());
        String[] messages = null;
        if (msg != null) {
            messages = getStrings(msg);
        }

        // [From], acquired Time Stamp
        String strTm = null;
        try {
            strTm = TSystemUtil.convNull(strTimeSDP.getDateValue()); // Get "hhmm"
        } catch (DateValueException e) {
            throw new TOutOfRangeException(fr.getValue("LBL_STARTTIME"));
        }

        long from;
        if (strTm == null) {
            // A blank start time and "0000" both give 0, meaning no lower bound.
            from = 0L;
        } else if (strTm.equals(DEFAULT_START)) { // Start of day: no lower bound
            from = 0L;
        } else {
            int[] sttime = new int[2];
            // "0930" gives hour 9 and minute 30; the start becomes 09:30:00 on the search day.
            sttime[0] = Integer.parseInt(strTm.substring(0, 2)); // hh
            sttime[1] = Integer.parseInt(strTm.substring(2)); // mm
            // ymd comes from either branch above, so both bounds fall on the same day as date.
            DateTimeObject fromDate = new DateTimeObject(fr.getValue("FORM_YMDHMS"),
                                                         ymd[0], ymd[1], ymd[2], sttime[0], sttime[1], 0);
            from = fromDate.getMillis(); // Specified hh:mm00
        }

        // [Until] acquired Time Stamp
        String endTm = null;
        try {
            endTm = TSystemUtil.convNull(endTimeSDP.getDateValue()); // Get "hhmm"
        } catch (DateValueException e) {
            throw new TOutOfRangeException(fr.getValue("LBL_STOPTIME"));
        }

        long to;
        if (endTm == null) {
            // A blank stop time and "2359" both give 0, meaning no upper bound.
            to = 0L;
        } else if (endTm.equals(DEFAULT_STOP)) { // End of day: no upper bound
            to = 0L;
        } else {
            int[] edtime = new int[2];
            edtime[0] = Integer.parseInt(endTm.substring(0, 2)); // hh
            edtime[1] = Integer.parseInt(endTm.substring(2)); // mm
            // Seconds are set to 59 so the whole stop minute is included: "1745" gives 17:45:59.
            DateTimeObject toDate = new DateTimeObject(fr.getValue("FORM_YMDHMS"),
                                                       ymd[0], ymd[1], ymd[2], edtime[0], edtime[1], 59);
            to = toDate.getMillis(); // Specified hh:mm59
        }

        // Generated AOMLogRequest
        AOMLogRequest logRequest = new AOMLogRequest(
            logcodes,
            date,
            from,
            to,
            messages,
            count
        );

        return logRequest;
    }

    /** All the entered information in the Panel are Clear. (dummy method) */
    public void clearInformation() {}

    /**
     * Request focus to the specified area that makes information on the Panel contradiction.
     * @param area Focus request point. */
    public void requestFocusArea(String area) {
        FrRes fr = FrRes.get("monitor");

        // The area is compared with the same labels that getInformation passes to
        // TOutOfRangeException, so each error moves focus to its own field. Any other text is
        // ignored.
        if (area.equals(fr.getValue("LBL_LOG_TODAY"))) {
            radioPanel.requestFocus();
        } else if (area.equals(fr.getValue("LBL_LOG_DATE"))) {
            searchYmdSDP.requestFocus();
        } else if (area.equals(fr.getValue("LBL_STARTTIME"))) {
            strTimeSDP.requestFocus();
        } else if (area.equals(fr.getValue("LBL_STOPTIME"))) {
            endTimeSDP.requestFocus();
        } else if (area.equals(fr.getValue("LBL_COUNT"))) {
            countSTF.requestFocus();
        }
    }

    /**
     * Splits a comma separated string and returns at most five parts.
     * @param text Comma separated string.
     * @return java.lang.String[] Character string array, or null if there are no parts. */
    private String[] getStrings(String text) {

        // StringTokenizer skips empty tokens, so "a,,b" gives two parts. Tokens are not trimmed,
        // so "a, b" gives "a" and " b".
        final String CHR_DELIM = ",";

        // Tokenizer generated
        StringTokenizer tkn = new StringTokenizer(text, CHR_DELIM, false);

        // Maximum number of Tokens (maximum number 5)
        int max = tkn.countTokens();
        // Tokens after the fifth are dropped: seven entries send only the first five.
        if (max > 5) {
            max = 5;
        } else if (max < 1) { // No elements can be taken out
            // Returned for empty text or text made only of commas.
            return null;
        }

        // Taken out each Token and added to array
        String[] parts = new String[max];
        for (int cnt = 0; cnt < max; cnt++) {
            try {
                parts[cnt] = tkn.nextToken();

            // Not thrown, since max does not exceed the token count
            } catch (NoSuchElementException e) {
            }
        }
        return parts;
    }

    /**
     * It is a Listener to catch the radio button which is clicked.
     */
    private class _RadioButtonActionAdapter implements ActionListener {

        /**
         * Invoked when a radio button is clicked.
         */
        public void actionPerformed(ActionEvent e) {
            String button = radioPanel.getSelectedRButtonText();
            // This uses the same resource key as the first radio label, so the text comparison
            // matches only the "today" choice.
            if (button.equals(FrRes.getValue("monitor", "LBL_LOG_TODAY"))) {
                searchYmdSDP.setDatePanelEnabled(false);
            } else {
                searchYmdSDP.setDatePanelEnabled(true);
            }
        }
 	}

}
