/*
 * Builds and runs a Swing editor for one weekly schedule: a management tab holds a header record
 * (FdiNameInfo), and a schedule tab holds seven per-day tables of FdiBusiSchInfo rows with input
 * fields and five buttons underneath. A caller loads data through setInformation and
 * setSchInformation, reads it back through getInformation and getSchInformation, and can pass an
 * error's area name to requestFocusArea to bring the matching field forward. The model and table
 * arrays share the day-tab index of tbpane, so every row operation first reads the selected tab
 * and then works on that slot. The button listener routes clicks to insertRowInfo, updateRowInfo,
 * deleteRowInfo and clearRowInfo, which validate input through createRowInfo before they touch a
 * model. The shime flag, read once when the object is built, decides whether the SMTM kind and its
 * three count fields and columns exist at all.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Extends FAbstractInfoPanel, whose setInformation, getInformation and clearInformation this class
 * overrides; the schedule rows travel separately through the Vector[] methods, one Vector per day.
 */
public class FBusiSchMaintePanel extends FAbstractInfoPanel {
    /**
     * Header record currently shown, replaced by setInformation and clearInformation and filled in
     * place by getInformation, which returns this same object.
     */
    private FdiNameInfo nameInfo;

    private JLabel newYmdhmLbl;
    private JLabel lstYmdhmLbl;
    private JLabel updCntLbl;
    private LimitedTextField schIdLTF;
    private LimitedTextField schSNmLTF;
    private LimitedTextField schNmLTF;
    private SpinDatePanel aplStrYmdSDP;
    private JComboBox tmKbnCB;
    private FdiInfoItem[] tmKbnList;
    private SpinDatePanel strHmSDP;
    private SpinTextField kSmTrnIntSTF;
    private SpinTextField kSmTrnCntSTF;
    private SpinTextField smGmHCntSTF;
    /**
     * Tab index 0..6 doubles as the index into model and table, because tabs are added in the same
     * loop that fills those arrays.
     */
    private JTabbedPane tbpane;         // one tab per day of the week
    private JTabbedPane gmTbpane;

    /**
     * Seven per-day row models; each holds FdiBusiSchInfo records for one day.
     */
    private FBusiSchTableModel[] model;
    /**
     * Views over the models at the same index; selection is read from here and records are fetched
     * from the model by the selected row number.
     */
    private ScrollTablePanel[] table;

    private ButtonPanel button;

    // true when purchase bit 4 is set; enables the SMTM-specific fields
    private boolean shime = FPurchaseBit.isPurchase(4);
    // set while the combo box selection is changed from code, not by the user
    private boolean isChgByCode = false;


    /**
     * The event kind picks the start state: "ADD" resets everything through clearInformation,
     * "REFER" locks the ID field and primes the schedule inputs, and any other value only builds
     * the panel.
     */
    FBusiSchMaintePanel(String eventkbn)
    {
        make(eventkbn);
    }

    /**
     * Builds every widget and both tabs in one pass; shime must already be set because it decides
     * the columns, the combo items and the input grid.
     */
    private void make(String eventkbn)
    {
        // Column widths for the two table layouts; WIDTH_S has five entries to match the five SMTM
        // headers and WIDTH_N two to match the two basic headers.
        int[] WIDTH_S = {90, 140, 100, 100, 100};
        int[] WIDTH_N = {100, 140};

        newYmdhmLbl = new JLabel(" ");
        lstYmdhmLbl = new JLabel(" ");
        updCntLbl   = new JLabel(" ");
        schIdLTF    = new LimitedTextField(
                                 12,
                                 12,
                                 LimitedTextField.ENGLISH_NUMBER);
        schSNmLTF   = new LimitedTextField(
                                 16,
                                 12,
                                 LimitedTextField.NOT_CHECK);
        schNmLTF    = new LimitedTextField(
                                 32,
                                 12,
                                 LimitedTextField.NOT_CHECK);
        // A DateValueException here is only printed, so aplStrYmdSDP would stay null and later
        // calls on it would fail.
        try {
            aplStrYmdSDP =
                new SpinDatePanel(3,
                                  SpinDatePanel.DEFAULT_NULL);
        }
        catch (DateValueException e) { System.out.println("Class:FBusiSchMaintePanel Method:make Exception:"+e); }

        FrRes fr = FrRes.get("db.info.FdiBusiSchInfo");
        tmKbnCB = new JComboBox();
        {
            // Each TMKBN entry becomes a combo item carrying its code string and its localized
            // label; the entry whose message is "SMTM" is skipped unless shime is true, so without
            // the purchase bit that kind cannot be chosen.
            int dataCnt = FdiBusiSchInfo.TMKBN.length;
            for(int i=0; i < dataCnt; i++) {
                if(shime || !FdiBusiSchInfo.TMKBN[i].getMessage().equals("SMTM")){
                    String str1 = FdiBusiSchInfo.TMKBN[i].getStringCode();
                    String str2 = fr.getValue(FdiBusiSchInfo.TMKBN[i].getMessage());
                    FdiInfoItem comboItem = new FdiInfoItem(str1, str2);
                    tmKbnCB.addItem(comboItem);
                }
            }
        }
        // The listener is attached after the items are added.
        tmKbnCB.addItemListener(new _ComboItemListenerAdapter());

        try {
            strHmSDP =
                new SpinDatePanel(2,
                                  SpinDatePanel.DEFAULT_NULL);
        }
        catch (DateValueException e) { System.out.println("Class:FBusiSchMaintePanel Method:make Exception:"+e); }

        // Math.pow(10, 3) gives 1000.0, so the cast and minus one give 999 as the upper bound,
        // with 0 as both minimum and starting value.
        int max = (int)Math.pow(10.0, 3.0)-1; // 最大値3桁
        smGmHCntSTF =
         new SpinTextField(0, max,
                           0);
        smGmHCntSTF.setDefaultValue(0);

        max = (int)Math.pow(10.0, 3.0)-1; // 最大値3桁
        kSmTrnIntSTF =
         new SpinTextField(0,
                           max,
                           0);
        kSmTrnIntSTF.setDefaultValue(0);

        // 10^2 - 1 gives 99; the repetition count starts at 1, so at least one repetition is
        // always entered.
        max = (int)Math.pow(10.0, 2.0)-1; // 最大値2桁
        kSmTrnCntSTF =
         new SpinTextField(1,
                           max,
                           1);
        kSmTrnCntSTF.setDefaultValue(1);

        // Three resource bundles: monitor labels and button captions, business table column names,
        // and schedule table column names.
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbBusi = FrRes.get("db.FdJFTBusinessTable");
        FrRes frDbBusisch = FrRes.get("db.FdJFTBusiSchTable");

        //////////////////////////////////////////////////////////////////////
        // management tab
        //////////////////////////////////////////////////////////////////////

        JPanel panel10 = new JPanel(new GridLayout(2, 4, 10, 10));

        // Blank JPanels fill grid cells so the labelled fields land in chosen positions of the 2
        // by 4 grid.
        panel10.add( new JPanel() );

        panel10.add( new ObjectBorderPanel(frDbBusi.getValue("NEWYMDHM")
                                           , newYmdhmLbl) );
        panel10.add( new ObjectBorderPanel(frDbBusi.getValue("LSTYMDHM")
                                           , lstYmdhmLbl ) );
        panel10.add( new ObjectBorderPanel(frDbBusi.getValue("UPDCNT")
                                           , updCntLbl) );
        panel10.add( new ObjectLabelPanel(frDbBusi.getValue("GMSCHID")
                                          , schIdLTF
                                          , true) );
        panel10.add( new ObjectLabelPanel(frMonitor.getValue("LBL_GMSCHNM")
                                          , schNmLTF
                                          , false) );
        panel10.add( new ObjectLabelPanel(frMonitor.getValue("LBL_GMSCHSNM")
                                          , schSNmLTF
                                          , false) );

        panel10.add( new JPanel() );

        JPanel panel11 = new JPanel(new GridLayout(1, 3, 10, 10));

        panel11.add( new ObjectLabelPanel(frMonitor.getValue("LBL_APLSTRD")
                                          , aplStrYmdSDP 
                                          , true) );
        panel11.add( new JPanel() );
        panel11.add( new JPanel() );

        // Management tab body: the header grid on top and the application start date row below.
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(panel10, BorderLayout.NORTH);
        panel1.add(panel11, BorderLayout.CENTER);


        //////////////////////////////////////////////////////////////////////
        // schedule tab
        //////////////////////////////////////////////////////////////////////

        JPanel tab[] = new JPanel[7];
        JPanel mar[] = new JPanel[7];

        model = new FBusiSchTableModel[7];
        table = new ScrollTablePanel[7];

        tbpane = new JTabbedPane();
        tbpane.setBorder(BorderFactory.createEmptyBorder(
                            10, 10,
                            10, 10));

        // Headers follow the table column order; column 1 is the start time, which is why every
        // sort in this class uses column index 1.
        String[] THD_GMSCH_SIME =
                    {
                     frDbBusisch.getValue("TMKBN"),
                     frDbBusisch.getValue("STRHM"),
                     frDbBusisch.getValue("SMGMHCNT"),
                     frDbBusisch.getValue("KSMTRNINT"),
                     frDbBusisch.getValue("KSMTRNCNT")
                    };
        String[] THD_GMSCH_NONE =
                    {
                     frDbBusisch.getValue("TMKBN"),
                     frDbBusisch.getValue("STRHM")
                    };

        String[] theader;
        int[]    width;

        // The header set and width set are chosen together, so column counts and widths stay in
        // step.
        if(shime){
            theader = THD_GMSCH_SIME;
            width   = WIDTH_S;
        }else{
            theader = THD_GMSCH_NONE;
            width   = WIDTH_N;
        }
        // Start times are centred and the three SMTM count columns are right-aligned; the count
        // renderers are set only when those columns exist.
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(JLabel.CENTER);
        DefaultTableCellRenderer rightRenderer  = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(JLabel.RIGHT);

        FrRes frInfoBusisch = FrRes.get("db.info.FdiBusiSchInfo");
        // Per day: build the model, wrap it in a sortable single-selection table, attach the
        // selection listener, and add a tab titled with the localized name of STRKBN[i].
        for (int i = 0; i < 7; i++) {

            model[i] = new FBusiSchTableModel();

            model[i].setHeader(theader);

            table[i] = new ScrollTablePanel(model[i]);
            table[i].setColumnPreferredWidth(width);
            table[i].setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
            table[i].setPreferredScrollableViewportSize( 200,
                                                         100 );
            table[i].setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_LAST_COLUMN);
            table[i].setSortEnabled(true);
            // make() runs after the sizing and sort settings, and before the renderers are set on
            // columns.
            table[i].make();
            table[i].setCellRenderer(centerRenderer, 1);
            if(shime){
                table[i].setCellRenderer(rightRenderer, 2);
                table[i].setCellRenderer(rightRenderer, 3);
                table[i].setCellRenderer(rightRenderer, 4);
            }

            // Every day table shares the same listener class, which reads the current tab to learn
            // which table fired.
            table[i].addModelSelectionListener(new _ModelSelectionAdapter());
            tab[i] = new JPanel(new BorderLayout(10, 10));
            tab[i].add(table[i], BorderLayout.CENTER);
            mar[i] = new JPanel(new BorderLayout());
            mar[i].add(new JPanel(), BorderLayout.EAST);
            mar[i].add(new JPanel(), BorderLayout.WEST);
            mar[i].add(new JPanel(), BorderLayout.SOUTH);
            mar[i].add(new JPanel(), BorderLayout.NORTH);
            mar[i].add(tab[i], BorderLayout.CENTER);
            String week = frInfoBusisch.getValue(
                                FdiBusiSchInfo.STRKBN[i].getMessage());
            // Tab titles are later mapped back to day keys in createRowInfo by string comparison,
            // so each localized day name must match one of SUN..SAT.
            tbpane.addTab(week, table[i]);
        }
        tbpane.setSelectedIndex(0);

        // The change listener is added after the first selection so building the panel does not
        // run it.
        tbpane.addChangeListener(new _TabChangeAdapter());


        JPanel panel21;


        // The shime layout uses a 2 by 4 grid for kind, start time and the three counts; the basic
        // layout places kind and start time between two blank cells.
        if(shime){
            panel21 = new JPanel(new GridLayout(2, 4, 10, 10));

            panel21.add( new ObjectLabelPanel(frDbBusisch.getValue("TMKBN"),
                                              tmKbnCB,
                                              true) );
            panel21.add( new ObjectLabelPanel(frDbBusisch.getValue("STRHM")
                                             ,strHmSDP
                                             ,true) );
            panel21.add( new ObjectLabelPanel(frDbBusisch.getValue("SMGMHCNT"),
                                              smGmHCntSTF,
                                              frMonitor.getValue("LBL_DATEMI"),
                                              true) );
            panel21.add( new ObjectLabelPanel(frDbBusisch.getValue("KSMTRNINT"),
                                              kSmTrnIntSTF,
                                              frMonitor.getValue("LBL_DATEMI"),
                                              true) );
            panel21.add( new JPanel() );
            panel21.add( new JPanel() );

            panel21.add( new ObjectLabelPanel(frDbBusisch.getValue("KSMTRNCNT"),
                                              kSmTrnCntSTF,
                                              frMonitor.getValue("LBL_CNT"),
                                              true) );
        }else{
            panel21 = new JPanel(new GridLayout(1, 4, 10, 10));

            panel21.add( new JPanel() );
            panel21.add( new ObjectLabelPanel(frDbBusisch.getValue("LBL_TMKBN"),
                                              tmKbnCB,
                                              true) );
            panel21.add( new ObjectLabelPanel(frDbBusisch.getValue("STRHM")
                                             ,strHmSDP
                                             ,true) );
            panel21.add( new JPanel() );

        }
        

        JPanel mar1 = new JPanel(new BorderLayout(50, 0));
        mar1.add(new JPanel(), BorderLayout.NORTH);
        mar1.add(new JPanel(), BorderLayout.SOUTH);
        mar1.add(new JPanel(), BorderLayout.EAST);
        mar1.add(new JPanel(), BorderLayout.WEST);
        mar1.add(panel21, BorderLayout.CENTER);

        // Button captions also act as keys: setButtonEnabled and the action listener both look
        // buttons up by these localized strings.
        String[] BTP_SCHEDULE_LIST =
                 {
                  frMonitor.getValue("BTN_EVRDAYADD"),
                  frMonitor.getValue("BTN_ONEDAYADD"),
                  frMonitor.getValue("BTN_DATAUPD"),
                  frMonitor.getValue("BTN_DATADEL"),
                  frMonitor.getValue("BTN_LISTCLR")
                 };

        button = new ButtonPanel(BTP_SCHEDULE_LIST);
        // All five buttons start disabled; the constructor branch or clearInputField enables the
        // ones that apply.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());


        // Schedule tab: day tabs on top, with the input grid and buttons below.
        JPanel panel9 = new JPanel(new BorderLayout());
        panel9.add(mar1, BorderLayout.NORTH);
        panel9.add(button, BorderLayout.CENTER);

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(tbpane, BorderLayout.CENTER);
        panel2.add(panel9, BorderLayout.SOUTH);


        JPanel mar2 = new JPanel(new BorderLayout());
        mar2.add(new JPanel(), BorderLayout.EAST);
        mar2.add(new JPanel(), BorderLayout.WEST);
        mar2.add(new JPanel(), BorderLayout.SOUTH);
        mar2.add(new JPanel(), BorderLayout.NORTH);
        mar2.add(panel2, BorderLayout.CENTER);


        JPanel mar3 = new JPanel(new BorderLayout());
        mar3.add(new JPanel(), BorderLayout.EAST);
        mar3.add(new JPanel(), BorderLayout.WEST);
        mar3.add(new JPanel(), BorderLayout.SOUTH);
        mar3.add(new JPanel(), BorderLayout.NORTH);
        mar3.add(panel1, BorderLayout.CENTER);

        gmTbpane = new JTabbedPane();
        gmTbpane.setBorder(BorderFactory.createEmptyBorder(
                            10, 10,
                            10, 10));
        
        // Tab 0 is the management tab and tab 1 the schedule tab; requestFocusArea relies on these
        // two indexes.
        gmTbpane.addTab(frMonitor.getValue("LBL_MNG"), mar3);

        gmTbpane.addTab(frMonitor.getValue("LBL_SCHDLINF"), panel2);

        gmTbpane.setSelectedIndex(0);

        setLayout(new BorderLayout());
        add(gmTbpane, BorderLayout.CENTER);


        // "ADD" fills in fresh defaults; "REFER" makes the ID read-only and selects kind code "1"
        // so the input fields and add buttons are ready.
        if (eventkbn.equals("ADD")) {
            clearInformation();
        }else if (eventkbn.equals("REFER")) {

            schIdLTF.setEnabled(false);
            schIdLTF.setEditable(false);

            FCB.setSelectedCBItem(tmKbnCB, "1");

            String tmKbnNm = FCB.getSelectedCBValue(tmKbnCB);
            // Applies the enable rules for the kind just selected, since the item listener's work
            // cannot be assumed done here.
            chgCtrlEnabled(tmKbnNm);

            button.setButtonEnabled(frMonitor.getValue("BTN_EVRDAYADD"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_ONEDAYADD"), true);
            button.setButtonEnabled(frMonitor.getValue("BTN_DATAUPD"), false);
            button.setButtonEnabled(frMonitor.getValue("BTN_DATADEL"), false);
        }
    }

    /**
     * A null argument is ignored and leaves the panel as it was; otherwise the argument must be an
     * FdiNameInfo, or the cast throws.
     */
    @Override
    public void setInformation(Object obj)
    {
        if (obj == null) {
            return;
        }

        nameInfo = (FdiNameInfo)obj;
        // Reads happen between onCheck and offCheck, the same pairing every method here uses
        // around FdiNameInfo and FdiBusiSchInfo access.
        nameInfo.onCheck();

        newYmdhmLbl.setText(FSystemUtil.changeFormatDate(nameInfo.getNewYmdhm()));
        lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(nameInfo.getLstYmdhm()));
        updCntLbl.setText(FSystemUtil.convEmp(nameInfo.getUpdCntByString()));
        schIdLTF.setText(FSystemUtil.convEmp(nameInfo.getId()));
        schNmLTF.setText(FSystemUtil.convEmp(nameInfo.getGroupNm()));
        schSNmLTF.setText(FSystemUtil.convEmp(nameInfo.getSNm()));
        // A null application date clears the date panel instead of going through convEmp and
        // setDateValue.
        if (nameInfo.getAplYmd() != null) {
            try {
                aplStrYmdSDP.setDateValue(FSystemUtil.convEmp(nameInfo.getAplYmd()));
            }
            catch (DateValueException e) { System.out.println("Class:FBusiSchMaintePanel Method:setInformation Exception:"+e); }
        } else {
            aplStrYmdSDP.clearDateValue();
        }

        nameInfo.offCheck();
        // Loading a record always shows the management tab first.
        gmTbpane.setSelectedIndex(0);
    }

    /**
     * Expects at least seven Vectors, index matching the day tab; each day's rows are replaced,
     * not merged, and sorted on the start time column when not empty.
     */
    public void setSchInformation(Vector[] obj)
    {
        for(int i=0; i < 7; i++){
            model[i].removeInformation();
            model[i].addInformation(obj[i]);
            if(model[i].getInformation().size() > 0) {
                table[i].sort(1, true);
            }
        }

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // Day 0 is selected here, so the list-clear button is judged from day 0's rows only.
        tbpane.setSelectedIndex(0);

        if(model[0].getInformation().size() > 0) {
            button.setButtonEnabled(
                            frMonitor.getValue("BTN_LISTCLR"), true);
        }else{
            button.setButtonEnabled(
                            frMonitor.getValue("BTN_LISTCLR"), false);
        }

    }

    /**
     * Copies the management fields back into nameInfo and returns it; a missing or invalid
     * application start date throws OutOfRangeException named after the LBL_APLSTRD label, which
     * requestFocusArea turns into focus on the date field.
     */
    @Override
    public Object getInformation() throws OutOfRangeException
    {
        // nameInfo must already be set by setInformation or clearInformation, since it is used
        // without a null check.
        nameInfo.onCheck();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        try {
            nameInfo.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));
            nameInfo.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
            nameInfo.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
            // The name kind is fixed to "4" for every record saved through this panel.
            nameInfo.setNameKbn("4");
            nameInfo.setId(FSystemUtil.convNull(schIdLTF.getText()));
            nameInfo.setGroupNm(FSystemUtil.convNull(schNmLTF.getText()));
            nameInfo.setSNm(FSystemUtil.convNull(schSNmLTF.getText()));
            String date = null;

            try {
                date = FSystemUtil.convNull(aplStrYmdSDP.getDateValue());
                if(date == null){
                    throw new OutOfRangeException(frMonitor.getValue("LBL_APLSTRD"));
                }

                nameInfo.setAplYmd(
                            FSystemUtil.convNull(aplStrYmdSDP.getDateValue()));
            }
            catch (DateValueException e) {
                throw new OutOfRangeException(frMonitor.getValue("LBL_APLSTRD"));
            }
        }
        catch (OutOfRangeException e) {
            nameInfo.offCheck();
            throw e;
        }

        nameInfo.offCheck();
        return nameInfo;
    }

    /**
     * Returns seven slots, one per day tab; each ends up holding whatever the day's model returns
     * from getInformation, and the freshly made Vector is replaced by it.
     */
    public Vector[] getSchInformation()
    {
        Vector vec[] = new Vector[7];

        for(int i=0; i < 7; i++){
            vec[i] = new Vector();
            vec[i] = model[i].getInformation();
        }
        return vec;
    }

    /**
     * Starts a new header record: both timestamp labels get the same string from one
     * DateTimeObject, the update count starts at "1", and the name fields are blanked.
     */
    @Override
    public void clearInformation()
    {
        nameInfo = new FdiNameInfo();
        DateTimeObject dto = new DateTimeObject("yyyy/MM/dd HH:mm");
        newYmdhmLbl.setText(dto.getDateString());
        lstYmdhmLbl.setText(dto.getDateString());
        updCntLbl.setText("1");
        schIdLTF.setText("");
        schNmLTF.setText("");
        schSNmLTF.setText("");

        try {
            // The same DateTimeObject is reformatted as yyyyMMdd to preset the application start
            // date.
            dto.setFormat("yyyyMMdd");
            aplStrYmdSDP.setDateValue(dto.getDateString());
        }
        catch (DateValueException e) { System.out.println("Class:FBusiSchMaintePanel Method:clearInformation Exception:"+e); }
        // Also empties all seven day tables and resets the inputs, then returns to the management
        // tab.
        clearSchInformation();
        gmTbpane.setSelectedIndex(0);
    }

    /**
     * Empties every day, resets the input fields and disables list-clear since no rows remain.
     */
    public void clearSchInformation()
    {
        for(int i=0; i < 7; i++){
            model[i].removeInformation();
        }
        tbpane.setSelectedIndex(0);
        clearInputField();
        button.setButtonEnabled(
                        FrRes.getValue("monitor.LocalStrings", "BTN_LISTCLR"), false);
    }

    //////////////////////////////////////////////////////////////////////////
    // moves the focus to the field named by an error's area name
    //////////////////////////////////////////////////////////////////////////
    void requestFocusArea(String area)
    {
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frName = FrRes.get("db.FdJFTNameTable");
        FrRes frDbBusisch = FrRes.get("db.FdJFTBusiSchTable");

        if     (area.equals(frName.getValue("NEWYMDHM"))) {
            gmTbpane.setSelectedIndex(0);
            newYmdhmLbl.requestFocus();
        }else if (area.equals(frName.getValue("LSTYMDHM"))) {
            gmTbpane.setSelectedIndex(0);
            lstYmdhmLbl.requestFocus();
        }else if (area.equals(frName.getValue("UPDCNT"))) {
            gmTbpane.setSelectedIndex(0);
            updCntLbl.requestFocus();
        }
        else if (area.equals(frName.getValue("ID"))) {
            gmTbpane.setSelectedIndex(0);
            schIdLTF.requestFocus();
        }else if (area.equals(frDbBusisch.getValue("GMSCHID"))) {
            gmTbpane.setSelectedIndex(0);
            schIdLTF.requestFocus();
        }else if (area.equals(frName.getValue("GROUPNM"))) {
            gmTbpane.setSelectedIndex(0);
            schNmLTF.requestFocus();
        }else if (area.equals(frMonitor.getValue("LBL_GMSCHNM"))) {
            gmTbpane.setSelectedIndex(0);
            schNmLTF.requestFocus();
        }else if (area.equals(frName.getValue("SNM"))) {
            gmTbpane.setSelectedIndex(0);
            schSNmLTF.requestFocus();
        }else if (area.equals(frMonitor.getValue("LBL_GMSCHSNM"))) {
            gmTbpane.setSelectedIndex(0);
            schSNmLTF.requestFocus();
        }else if (area.equals(frMonitor.getValue("LBL_APLSTRD"))) {
            gmTbpane.setSelectedIndex(0);
            aplStrYmdSDP.requestFocus();
        }else if (area.equals(frDbBusisch.getValue("TMKBN"))) {
            gmTbpane.setSelectedIndex(1);
            tmKbnCB.requestFocus();
        }else if (    (    area.equals(frDbBusisch.getValue("STRHM"))
                        || area.equals("GMSTR")
                        || area.equals("GMSTR" + frMonitor.getValue("LBL_STRTTIME"))
                        || area.equals("GMEND")
                        || area.equals("GMEND" + frMonitor.getValue("LBL_STRTTIME"))
                        || area.equals("CYCDAYCHG")
                        || area.equals("CYCDAYCHG" + frMonitor.getValue("LBL_STRTTIME"))
                        || area.equals("SMTM")
                        || area.equals("SMTM" + frMonitor.getValue("LBL_STRTTIME"))
                     )
                 )
        {
            gmTbpane.setSelectedIndex(1);
            strHmSDP.requestFocus();
        }else if (area.equals(frDbBusisch.getValue("SMGMHCNT"))) {
            gmTbpane.setSelectedIndex(1);
            smGmHCntSTF.requestFocus();
        }else if (area.equals(frDbBusisch.getValue("KSMTRNINT"))) {
            gmTbpane.setSelectedIndex(1);
            kSmTrnIntSTF.requestFocus();
        }else if (area.equals(frDbBusisch.getValue("KSMTRNCNT"))) {
            gmTbpane.setSelectedIndex(1);
            kSmTrnCntSTF.requestFocus();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // adds a row to every day (isAll) or to the selected day only
    //////////////////////////////////////////////////////////////////////////
    public void insertRowInfo(boolean isAll)
    {
        Vector infoData = new Vector();
        FdiBusiSchInfo info = null;
        int weekIdx = 0;

        String tmKbnNm = FCB.getSelectedCBValue(tmKbnCB);
        // Without a selected kind there is nothing to build, so the call returns silently.
        if (tmKbnNm == null) return;

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        try{
            if(isAll){
                for (weekIdx = 0; weekIdx < 7; weekIdx++)
                {
                    info = new FdiBusiSchInfo();
                    createRowInfo(weekIdx, info, true);
                    // The CYCDAYCHG check is made against rows already stored for that day, not
                    // against rows built in this same call.
                    if(isCycDayChg(info)){
                        // only one CYCDAYCHG row is allowed per day
                        chkCycDayChgData(weekIdx);
                    }
                    infoData.addElement(info);
                }
            }else{
                weekIdx = tbpane.getSelectedIndex();
                info = new FdiBusiSchInfo();
                createRowInfo(weekIdx, info, true);
                if(isCycDayChg(info)){
                    // only one CYCDAYCHG row is allowed per day
                    chkCycDayChgData(weekIdx);
                }
                infoData.addElement(info);
            }
        }
        catch (OutOfRangeException ex) {
            // offCheck closes the check begun inside createRowInfo or isCycDayChg on the record
            // that failed.
            info.offCheck();
            if(isAll){
                // For the all-days case the tab moves to the day that failed so the user sees
                // where.
                tbpane.setSelectedIndex(weekIdx);
            }

            // A duplicate CYCDAYCHG gets its own message and is then renamed to the TMKBN column
            // name so requestFocusArea sends focus to the kind combo.
            if (ex.getAreaName().equals("CYCDAYCHG")) {

                showErrorDialog("ERR_CYCDAYCHG_CNTOVER"
                                );
                ex.setAreaName(FrRes.getValue("db.FdJFTBusiSchTable", "TMKBN"));

            }else{
                // A bare start-time label is prefixed with the localized kind text so the dialog
                // says which kind's time was rejected.
                if (ex.getAreaName().equals(frMonitor.getValue("LBL_STRTTIME"))) {
                    FrRes fr = FrRes.get("db.info.FdiBusiSchInfo");
                    ex.setAreaName(fr.getValue(tmKbnNm) + " "
                                   + ex.getAreaName());
                }
                showErrorDialog("ERR_INPUT_DATA"
                                ,ex.getAreaName()
                                );
            }
            requestFocusArea(ex.getAreaName());
            return;
        }

        // infoData holds seven records in day order for isAll, or one record at index 0 otherwise,
        // matching how it was filled above.
        if(isAll){
            for (weekIdx = 0; weekIdx < 7; weekIdx++)
            {
                model[weekIdx].addRecord( infoData.elementAt(weekIdx) );
                table[weekIdx].sort(1, true);
                table[weekIdx].clearSelection();
            }
        }else{
            model[weekIdx].addRecord( infoData.elementAt(0) );
            table[weekIdx].sort(1, true);
            table[weekIdx].clearSelection();
        }

        // At least one row now exists, so list-clear is turned on; update and delete are turned
        // off because the selection is cleared.
        if (!button.isButtonEnabled(
                        frMonitor.getValue("BTN_LISTCLR"))) {
            button.setButtonEnabled(
                            frMonitor.getValue("BTN_LISTCLR"), true);
        }
        button.setButtonEnabled(
                        frMonitor.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(
                        frMonitor.getValue("BTN_DATADEL"), false);
    }

    /**
     * Throws OutOfRangeException with area "CYCDAYCHG" when the given day already has a CYCDAYCHG
     * row; an empty day passes at once.
     */
    private void chkCycDayChgData(int weekIdx) throws OutOfRangeException{

        Vector infoData = model[weekIdx].getInformation();
        int dataCnt = infoData.size();

        if(dataCnt == 0){
            return;
        }
        for(int idx=0; idx < dataCnt; idx++){
            FdiBusiSchInfo info = (FdiBusiSchInfo)infoData.elementAt(idx);
            if( isCycDayChg(info) ){
                throw new OutOfRangeException("CYCDAYCHG");
            }
        }
    }

    /**
     * Reads the kind name inside an onCheck/offCheck pair; the equals call is on tmKbnNm, so a
     * null kind name would throw here.
     */
    private boolean isCycDayChg(FdiBusiSchInfo info){

        info.onCheck();
        String tmKbnNm = info.getTmKbnByName();
        info.offCheck();

        return tmKbnNm.equals("CYCDAYCHG");

    }

    //////////////////////////////////////////////////////////////////////////
    // replaces the selected row of the current day with the input values
    //////////////////////////////////////////////////////////////////////////
    public void updateRowInfo() {

        FrRes frInfoBusisch = FrRes.get("db.info.FdiBusiSchInfo");

        String selkbn = FCB.getSelectedCBValue( tmKbnCB );

        String sel = null;
        // Maps combo codes "1" to "4" to the localized kind label used to prefix start-time
        // errors; any other code leaves sel null and the method returns without changes.
        if (selkbn.equals("1")) {
            sel = frInfoBusisch.getValue("GMSTR");
        } else if (selkbn.equals("2")) {
            sel = frInfoBusisch.getValue("GMEND");
        } else if (selkbn.equals("3")) {
            sel = frInfoBusisch.getValue("SMTM");
        } else if (selkbn.equals("4")) {
            sel = frInfoBusisch.getValue("CYCDAYCHG");
        }

        if (sel == null) return;

        int selWeekIdx = tbpane.getSelectedIndex();
        int[] rows = table[selWeekIdx].getSelectedRows();

        FdiBusiSchInfo info = (FdiBusiSchInfo)model[selWeekIdx].getRecord(rows[0]);

        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        // The input is first checked on a scratch record so a rejected update leaves the row as
        // it was.
        FdiBusiSchInfo chk = new FdiBusiSchInfo();
        try {
            // The same inputs are then written into the stored record with isAdd false, so its day
            // and kind stay as stored, except that the SMTM branch sets kind code 3.
            createRowInfo(selWeekIdx, chk, true);
            // chk now points at whichever record is being written, so the catch block calls
            // offCheck on the record that actually failed.
            chk = info;
            createRowInfo(selWeekIdx, info, false);
        }
        catch (OutOfRangeException ex) {
            chk.offCheck();
            if (ex.getAreaName().equals(frMonitor.getValue("LBL_STRTTIME"))) {
                ex.setAreaName( sel + ex.getAreaName());
            }

            showErrorDialog("ERR_INPUT_DATA"
                            ,ex.getAreaName() 
                            );
            
            requestFocusArea(ex.getAreaName());
            return;
        }

        // Removing and re-adding the edited record, then sorting, puts the row back where its new
        // start time belongs.
        model[selWeekIdx].removeRecord(rows[0]);
        model[selWeekIdx].addRecord(info);
        table[selWeekIdx].sort(1, true);
        table[selWeekIdx].clearSelection();

        button.setButtonEnabled(
                        frMonitor.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(
                        frMonitor.getValue("BTN_DATADEL"), false);
    }

    //////////////////////////////////////////////////////////////////////////
    // fills info from the input fields; sets day and kind only when adding
    //////////////////////////////////////////////////////////////////////////
    private void createRowInfo(int weekIdx, FdiBusiSchInfo info,boolean isAdd)throws OutOfRangeException
    {
        String tmKbn   = FCB.getSelectedCBValue( tmKbnCB );

        String tmKbnNm = null;
        FrRes fr = FrRes.get("db.info.FdiBusiSchInfo");
        String msg = "";
        // Combo codes map to kind keys and localized messages: "1" GMSTR, "2" GMEND, "3" SMTM, "4"
        // CYCDAYCHG; any other code leaves tmKbnNm null and the later equals call throws.
        if (tmKbn.equals("1")) {
            tmKbnNm = "GMSTR";
            msg = fr.getValue("STR_GMSTR");
        } else if (tmKbn.equals("2")) {
            tmKbnNm = "GMEND";
            msg = fr.getValue("STR_GMEND");
        } else if (tmKbn.equals("3")) {
            tmKbnNm = "SMTM";
            msg = fr.getValue("STR_SMTM");
        } else if (tmKbn.equals("4")) {
            tmKbnNm = "CYCDAYCHG";
            msg = fr.getValue("STR_CYCDAYCHG");
        }

        // map the tab title back to its day key
        FrRes frInfoBusisch = FrRes.get("db.info.FdiBusiSchInfo");
        String weekkbn = tbpane.getTitleAt(weekIdx);
        String weekkey = null;

        // Compares the tab title with each localized day name to recover its key; a title that
        // matches none leaves weekkey null.
        if(weekkbn.equals(frInfoBusisch.getValue("SUN"))){
            weekkey = "SUN";
        }else if(weekkbn.equals(frInfoBusisch.getValue("MON"))){
            weekkey = "MON";
        }else if(weekkbn.equals(frInfoBusisch.getValue("THE"))){
            weekkey = "THE";
        }else if(weekkbn.equals(frInfoBusisch.getValue("WED"))){
            weekkey = "WED";
        }else if(weekkbn.equals(frInfoBusisch.getValue("THU"))){
            weekkey = "THU";
        }else if(weekkbn.equals(frInfoBusisch.getValue("FRI"))){
            weekkey = "FRI";
        }else if(weekkbn.equals(frInfoBusisch.getValue("SAT"))){
            weekkey = "SAT";
        }

        info.onCheck();
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbBusisch = FrRes.get("db.FdJFTBusiSchTable");

        // Day and kind are written only for new rows; updates keep the stored values.
        if(isAdd){
            info.setStrKbnByName(weekkey);
            info.setTmKbnByName(tmKbnNm);
        }

        try {
            // A start time rejected by the date panel becomes an error named with the kind message
            // and the start-time label, for example the GMSTR message followed by the label.
            info.setStrHm(FSystemUtil.convNull(strHmSDP.getDateValue()));
        }
        catch (DateValueException e) {
            throw new OutOfRangeException(msg + " "
                                            + frMonitor.getValue("LBL_STRTTIME"));
        }

        // SMTM rows need all three counts: each must be non-empty and within its spinner range,
        // and the first failing field names the error.
        if(tmKbnNm.equals("SMTM")){

            info.setTmKbn("3");

            String gmHCnt = FSystemUtil.convNull( smGmHCntSTF.getTextStringValue() );
            if (gmHCnt == null) {
                FrRes fr2 = FrRes.get("db.FdJFTBusiSchTable");
                throw new OutOfRangeException(fr2.getValue("SMGMHCNT"));
            }
            if ( !smGmHCntSTF.isValidRange() ) {

                throw new OutOfRangeException(frDbBusisch.getValue("SMGMHCNT"));

            }
            int smGmHCntInt = smGmHCntSTF.getTextValue();
            String kSmTrnInt = FSystemUtil.convNull( kSmTrnIntSTF.getTextStringValue() );
            if (kSmTrnInt == null) {

                throw new OutOfRangeException(frDbBusisch.getValue("KSMTRNINT"));
            }
            if ( !kSmTrnIntSTF.isValidRange() ) {

                throw new OutOfRangeException(frDbBusisch.getValue("KSMTRNINT"));
            }
            int kSmTrnIntInt = kSmTrnIntSTF.getTextValue();
            String kSmTrnCnt = FSystemUtil.convNull( kSmTrnCntSTF.getTextStringValue() );
            if (kSmTrnCnt == null) {
                FrRes fr3 = FrRes.get("db.FdJFTBusiSchTable");
                throw new OutOfRangeException(fr3.getValue("KSMTRNCNT"));
            }
            if ( !kSmTrnCntSTF.isValidRange() ) {

                throw new OutOfRangeException(frDbBusisch.getValue("KSMTRNCNT"));
            }
            int kSmTrnCntInt = kSmTrnCntSTF.getTextValue();
            // The count is stored before the cross checks, so a failure can leave info partly
            // written; updateRowInfo avoids that by validating on a scratch record first.
            info.setKSmTrnCnt(kSmTrnCntInt);
            // more than one repetition needs a non-zero interval
            if(kSmTrnCntInt > 1 && kSmTrnIntInt == 0){
                FrRes fr5 = FrRes.get("db.FdJFTBusiSchTable");
                throw new OutOfRangeException(fr5.getValue("KSMTRNINT"));
            }

            info.setKSmTrnInt(kSmTrnIntInt);

            // with repetitions the interval must exceed SMGMHCNT
            if(kSmTrnCntInt > 1 && kSmTrnIntInt <= smGmHCntInt){
                throw new OutOfRangeException(frDbBusisch.getValue("SMGMHCNT"));
            }
            info.setSmGmHCnt(smGmHCntInt);
        }

        info.offCheck();
    }

    /**
     * Removes the first selected row of the current day; relies on the delete button being enabled
     * only while a row is selected.
     */
    public void deleteRowInfo()
    {
        int index = tbpane.getSelectedIndex();

        int[] rows = table[index].getSelectedRows();

        model[index].removeRecord( rows[0] );
        table[index].sort(1, true);
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        button.setButtonEnabled(
                        frMonitor.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(
                        frMonitor.getValue("BTN_DATADEL"), false);
        
        // List-clear stays available only while the current day still has rows.
        if(model[index].getInformation().size() > 0) {
            button.setButtonEnabled(frMonitor.getValue("BTN_LISTCLR"), true);
        }else{
            button.setButtonEnabled(frMonitor.getValue("BTN_LISTCLR"), false);
        }
    }

    /**
     * Clears only the day on the current tab, then resets the input fields.
     */
    public void clearRowInfo()
    {
        int index = tbpane.getSelectedIndex();
        model[index].removeInformation();

        clearInputField();

        button.setButtonEnabled(
                        FrRes.getValue("monitor.LocalStrings", "BTN_LISTCLR"), false);
    }

    /**
     * Resets the inputs to kind code "1", the default start time and, with shime, the spinner
     * defaults (0, 1 and 0); add buttons are enabled, update and delete disabled.
     */
    public void clearInputField()
    {
        FCB.setSelectedCBItem(tmKbnCB, "1");
        String tmKbnNm = FCB.getSelectedCBValue(tmKbnCB);
        chgCtrlEnabled(tmKbnNm);
        strHmSDP.setDefaultDateValue();
        if (shime) {
            kSmTrnIntSTF.setTextStringValue(kSmTrnIntSTF.getDefaultValueByString());

            kSmTrnCntSTF.setTextStringValue(kSmTrnCntSTF.getDefaultValueByString());

            smGmHCntSTF.setTextStringValue(smGmHCntSTF.getDefaultValueByString());
        }
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        button.setButtonEnabled(frMonitor.getValue("BTN_EVRDAYADD"), true);
        button.setButtonEnabled(frMonitor.getValue("BTN_ONEDAYADD"), true);
        button.setButtonEnabled(frMonitor.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(frMonitor.getValue("BTN_DATADEL"), false);
    }

    /**
     * Returns the kind code of the first selected row on the given day, or "" when nothing is
     * selected.
     */
    protected String getSelectedTableTmKbn(int index)
    {
        if (table[index].getSelectedRowCount() > 0) {
            int[] rows = table[index].getSelectedRows();
            FdiBusiSchInfo info = (FdiBusiSchInfo)model[index].getRecord(rows[0]);

            return info.getTmKbn();
        }
        return "";
    }

    /**
     * The start time is usable whenever any kind is selected; the three SMTM count fields are
     * enabled only for code "3", and only when shime created them.
     */
    private void chgCtrlEnabled(String tmKbnNm)
    {
        boolean txtEnabled = ( tmKbnNm.length() > 0 );
        strHmSDP.setDatePanelEnabled(txtEnabled);
        strHmSDP.setDatePanelEditable(txtEnabled);

        if(shime){
            smGmHCntSTF.setEnabled( tmKbnNm.equals("3") );

            kSmTrnIntSTF.setEnabled( tmKbnNm.equals("3") );

            kSmTrnCntSTF.setEnabled( tmKbnNm.equals("3") );
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // copies the selected row into the input fields
    //////////////////////////////////////////////////////////////////////////
    protected void scheduleListSelected(int index) {

        String kbn = getSelectedTableTmKbn(index);
        if (kbn == null) {
            return;
        }

        int[] rows = table[index].getSelectedRows();
        FdiBusiSchInfo info = (FdiBusiSchInfo)model[index].getRecord(rows[0]);

        // isChgByCode keeps the combo listener from clearing the table selection while the row
        // being loaded is still selected.
        isChgByCode = true;
        FCB.setSelectedCBItem(tmKbnCB, kbn);
        isChgByCode = false;
        String tmKbnNm = FCB.getSelectedCBValue( tmKbnCB );
        chgCtrlEnabled(tmKbnNm);

        // A row without a start time clears the time panel instead of keeping the previous value.
        String hm = info.getStrHm();
        if(hm != null){
            try {
                strHmSDP.setDateValue(FSystemUtil.convEmp(hm));
            }
            catch (DateValueException e) { System.out.println("Class:FBusiSchMaintePanel Method:scheduleListSelected Exception:"+e); }
        }else{
            strHmSDP.clearDateValue();
        }
        // The count fields are filled only for SMTM rows, so other kinds leave the spinners as
        // they were.
        if(shime && kbn.equals("3")){
            smGmHCntSTF.setTextStringValue(FSystemUtil.convEmp(info.getSmGmHCntByString()));
            kSmTrnIntSTF.setTextStringValue(FSystemUtil.convEmp(info.getKSmTrnIntByString()));
            kSmTrnCntSTF.setTextStringValue(FSystemUtil.convEmp(info.getKSmTrnCntByString()));
        }
    }

    /**
     * On a tab switch, clears the new day's selection and sets list-clear from that day's row
     * count; update and delete need a fresh selection.
     */
    class _TabChangeAdapter implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {

            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            int index = tbpane.getSelectedIndex();

            table[index].clearSelection();
            if(model[index].getInformation().size() > 0) {
                button.setButtonEnabled(
                                frMonitor.getValue("BTN_LISTCLR"), true);
            }else{
                button.setButtonEnabled(
                                frMonitor.getValue("BTN_LISTCLR"), false);
            }

            button.setButtonEnabled(frMonitor.getValue("BTN_DATAUPD"), false);
            button.setButtonEnabled(frMonitor.getValue("BTN_DATADEL"), false);
        }
    }

    /**
     * Keeps the buttons in step with selection: with no row selected, only the add buttons stay
     * on, and only if a kind is chosen; selecting a row loads it into the inputs and enables
     * update and delete.
     */
    class _ModelSelectionAdapter implements ModelSelectionListener {
        @Override
        public void modelSelected(ModelSelectionEvent e) {

            int index = tbpane.getSelectedIndex();

            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            if (table[index].getSelectedRowCount() == 0) {
                boolean btnEnabled = FCB.getSelectedCBValue(
                                        tmKbnCB).length() > 0;
                button.setButtonEnabled(
                                frMonitor.getValue("BTN_EVRDAYADD"), btnEnabled);
                button.setButtonEnabled(
                                frMonitor.getValue("BTN_ONEDAYADD"), btnEnabled);
                button.setButtonEnabled(
                                frMonitor.getValue("BTN_DATAUPD"), false);
                button.setButtonEnabled(
                                frMonitor.getValue("BTN_DATADEL"), false);
            }
            else {

                // The row is loaded first, so the kind check below sees the kind copied from that
                // row.
                scheduleListSelected(index);
            boolean btnEnabled = FCB.getSelectedCBValue(
                                                tmKbnCB).length() > 0;
                        button.setButtonEnabled(
                                                frMonitor.getValue("BTN_EVRDAYADD"),
                                                btnEnabled);
                        button.setButtonEnabled(
                                                frMonitor.getValue("BTN_ONEDAYADD"),
                                                btnEnabled);
                        button.setButtonEnabled(frMonitor.getValue("BTN_DATAUPD"),
                                                true);
                        button.setButtonEnabled(frMonitor.getValue("BTN_DATADEL"),
                                                true);

            }
        }
    }

    /**
     * Dispatches on the action command, which is compared with the localized button captions used
     * to build the ButtonPanel.
     */
    class _ButtonActionAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            tbpane.getSelectedIndex();

            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            if (command.equals(frMonitor.getValue("BTN_EVRDAYADD"))) {
                insertRowInfo(true);
            }
            else if (command.equals(frMonitor.getValue("BTN_ONEDAYADD"))) {
                insertRowInfo(false);
            } 
            else if (command.equals(frMonitor.getValue("BTN_DATAUPD"))) {
                updateRowInfo();
            }
            else if (command.equals(frMonitor.getValue("BTN_DATADEL"))) {
                deleteRowInfo();
            }
            else if (command.equals(frMonitor.getValue("BTN_LISTCLR"))) {
                clearRowInfo();
            }
        }
    }

    /**
     * JComboBox reports both DESELECTED and SELECTED for one change; only SELECTED is handled, so
     * the work runs once per change.
     */
    class _ComboItemListenerAdapter implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            if (e.getStateChange() == ItemEvent.SELECTED) {

                String tmKbnNm = FCB.getSelectedCBValue( tmKbnCB );
                chgCtrlEnabled(tmKbnNm);

                // a user change drops the table selection
                if(!isChgByCode){
                    // A change made by the user means the inputs no longer match the selected row,
                    // so the selection is dropped and update and delete turn off.
                    table[ tbpane.getSelectedIndex() ].clearSelection();
                }

                boolean btnEnabled = ( tmKbnNm.length() > 0 );

                button.setButtonEnabled(frMonitor.getValue("BTN_EVRDAYADD"), btnEnabled);
                button.setButtonEnabled(frMonitor.getValue("BTN_ONEDAYADD"), btnEnabled);
                button.setButtonEnabled(frMonitor.getValue("BTN_DATAUPD"), false);
                button.setButtonEnabled(frMonitor.getValue("BTN_DATADEL"), false);
                
            }
        }
    }
}
