/*
 * Builds a Swing maintenance screen for one schedule record: a single-selection table on top and,
 * in a scroll pane below, an editor for that record's date rule, start time, target selection and
 * UNYOID. The constructor's kind code (infoKbn) decides which optional widgets and table columns
 * exist, and the purchase check (doho) decides whether group targeting is offered. setInformation
 * copies an FdiSjSchInfo into the widgets, getInformation validates the widgets and writes them
 * back into that same object, and clearInformation replaces it with a fresh one. getInformation
 * needs one of those two to have run first so that info is set. Validation failures carry a
 * resource label that requestFocusArea maps back to the matching widget.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.AbstractInfoTableModel;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinDatePanel;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * FdJFTSjSchTableの動作スケジュールを保守するパネル部
 */
@SuppressWarnings("serial")
public class FSjSchMaintePanel extends FAbstractInfoPanel {

    /**
     * Built in makeTable; its header count depends on infoKbn, and getTableModel returns it.
     */
    private FSjSchTableModel model;

    /**
     * Scroll table over model, placed in the split pane's top half; its column widths are set per
     * infoKbn to match the header count.
     */
    private ScrollTablePanel table;

    /**
     * Read-only labels for creation time, last update time and update count; getInformation reads
     * their text back into info, so they carry data as well as display it.
     */
    private JLabel newYmdhmLbl, lstYmdhmLbl, updCntLbl;

    /**
     * Holds one FdiInfoItem per FdiSjSchInfo.DAYKBN entry; the selected item's string code (1 to 4
     * are handled) decides which of week, month and the period fields are editable.
     */
    private JComboBox dayKbnCombo;

    /**
     * Application start date; clearInformation resets it with setDefaultDateValue instead of
     * emptying it.
     */
    private SpinDatePanel aplYmdPanel;

    /**
     * Seven weekday toggles, editable only while day code 2 is selected; its status string is
     * stored as WKbn.
     */
    private _WeekPanel week;

    /**
     * Day-of-month toggles 1 to 31, editable only under day code 3; its status string is stored as
     * DKbn.
     */
    private _CalendarPanel month;

    /**
     * Start time; getInformation requires it for every kind.
     */
    private SpinDatePanel strHmPanel;

    /**
     * Plan time; created only when infoKbn is 3 and null for any other kind.
     */
    private SpinDatePanel plnHmPanel;

    /**
     * Period start date, enabled only under day code 4 and required then.
     */
    private SpinDatePanel strHmFromPanel;

    /**
     * Period end date, enabled only under day code 4; getInformation rejects it when empty or
     * earlier than checkDate.
     */
    private SpinDatePanel strHmToPanel;

    /**
     * UNYOID picker, built only for infoKbn 1, 2 or 3 and null for any other kind.
     */
    private FSelectTextPanel unyoIdSelectPanel;

    /**
     * Target ID picker, enabled only while the second radio label is selected.
     */
    private FSelectTextPanel termSelectPanel;

    /**
     * Group picker, built only when doho is true and null otherwise, which is why the code tests
     * doho or null before touching it.
     */
    private FSelectTextPanel termGrpSelectPanel;

    /**
     * Target-mode radio buttons with the two or three labels from getRadioString; the selected
     * label text, not an index, identifies the mode.
     */
    private RadioPanel radioPanel;

    /**
     * Result of FPurchaseBit.isPurchase(1), fixed at construction; true adds the group radio
     * label, the group picker and a third row in the picker column.
     */
    private boolean doho;

    /**
     * The record being edited; setInformation and clearInformation replace it, and getInformation
     * mutates and returns this same instance.
     */
    private FdiSjSchInfo info;

    /**
     * Resource keys for the weekday labels, in the order that fixes each position of the week
     * status string.
     */
    private final static String[] DAYOFWEEK = {"SUN_1", "MON_1",
            "TUE_1", "WED_1", "THU_1", "FRI_1", "SAT_1"};

    /**
     * Kind code passed to the constructor; it must be non-null because make and makeTable call
     * equals on it.
     */
    private String infoKbn = null;
    /**
     * Starts true, set false by setInformation and back to true by clearInformation; other code
     * reads and changes it through getEventKbn and setEventKbn.
     */
    private boolean eventKbn = true;
    /**
     * yyyyMMdd string set once while the panel is built, one day after DateTimeObject's starting
     * value. getInformation compares the period end date against it as a string, which orders like
     * the dates because both are fixed-width digit strings. It is never recomputed, so the
     * threshold stays as built for the panel's lifetime.
     */
    private String checkDate = null;

    /**
     * コンストラクタ
     */
    FSjSchMaintePanel(String kbn) {
        // infoKbn and doho must be set before make(), because make and makeTable branch on both.
        infoKbn = kbn;
        doho = FPurchaseBit.isPurchase(1);
        make();
    }

    //ラジオボタンのラベル文字列を設定
    private String[] getRadioString() {
        // Label order matters: setInformation and getInformation match the selected radio text
        // against these same resource values, and the third label, present only with doho, is the
        // one both treat as group mode.
        FrRes frInfoSjsche = FrRes.get("db.info.FdiSjSchInfo");
        String[] dohoString = {frInfoSjsche
                .getValue("ALL_TERM"), frInfoSjsche
                .getValue("TERM_SPCFY"), frInfoSjsche
                .getValue("GRP_SPCFY")};
        String[] nodohoString = {frInfoSjsche
                .getValue("ALL_TERM"), frInfoSjsche
                .getValue("TERM_SPCFY")};

        if (doho) {
            return (dohoString);
        } else {
            return (nodohoString);
        }
    }

    /** {@inheritDoc} */
    public AbstractInfoTableModel getTableModel() {
        return (model);
    }

    /** {@inheritDoc} */
    public ScrollTablePanel getTable() {
        return (table);
    }

    /* パネルを構成する */
    private void make() {
        // One GridBagConstraints object is shared by every add below, with gridwidth and
        // gridheight changed between calls, so the order of the add calls defines the rows and
        // columns of the detail grid.
        setLayout(new BorderLayout());

        //スクロールテーブルを生成//
        makeTable();

        //詳細表示パネルを生成//
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        panel.setLayout(layout);

        //ラベルパネル//
        JPanel labelPanel = new JPanel(new GridLayout(1, 4, 10, 10));
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbSjsche = FrRes
                .get("db.FdJFTSjSchTable");
        FrRes frInfoSjsche = FrRes.get("db.info.FdiSjSchInfo");
        //ラベル(新規日時)//
        DateTimeObject dto1 = new DateTimeObject("yyyy/MM/dd HH:mm");
        // The two time labels start with the DateTimeObject string in yyyy/MM/dd HH:mm form and
        // the count with 1, the same values clearInformation restores.
        newYmdhmLbl = new JLabel(dto1.getDateString());
        ObjectBorderPanel newYmdhmOBP = new ObjectBorderPanel(frDbSjsche
                .getValue("NEWYMDHM"), newYmdhmLbl);
        //ラベル(最終更新日時)//
        lstYmdhmLbl = new JLabel(dto1.getDateString());

        ObjectBorderPanel lstYmdhmOBP = new ObjectBorderPanel(frDbSjsche
                .getValue("LSTYMDHM"), lstYmdhmLbl);
        //ラベル(更新回数)//
        updCntLbl = new JLabel("1");
        ObjectBorderPanel updCntOBP = new ObjectBorderPanel(frDbSjsche
                .getValue("UPDCNT"), updCntLbl);

        //設定ラベルパネルに値を配置//
        labelPanel.add(new JLabel(""));
        labelPanel.add(newYmdhmOBP);
        labelPanel.add(lstYmdhmOBP);
        labelPanel.add(updCntOBP);

        // REMAINDER makes the label row take a whole grid row by itself.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 10, 10);
        layout.setConstraints(labelPanel, c);
        panel.add(labelPanel);

        //日付区分//
        dayKbnCombo = new JComboBox<>();
        // Each item pairs a DAYKBN code with its message text looked up in the FdiSjSchInfo
        // resource, so the combo shows that text while getStringCode yields the code.
        for (int i = 0; i < FdiSjSchInfo.DAYKBN.length; i++) {
            String str1 = FdiSjSchInfo.DAYKBN[i]
                    .getStringCode();
            String str2 = FdiSjSchInfo.DAYKBN[i].getMessage();
            str2 = frInfoSjsche.getValue(str2);
            FdiInfoItem conboItem = new FdiInfoItem(str1, str2);
            dayKbnCombo.addItem(conboItem);
        }
        // Runs on every selection change, including setSelectedItem calls made by setInformation
        // and clearInformation; it wipes both calendars first so a record never keeps weekday or
        // day-of-month choices from a different code.
        dayKbnCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //コンボボックスアイテムの取得
                String item = ((FdiInfoItem) (dayKbnCombo
                        .getSelectedItem())).getStringCode();
                dayKbnCombo.setSelectedItem(item);
                //設定項目のクリア
                week.setAllFalse();
                month.setAllFalse();

                //日付区分に応じてボタンの有効/無効を切り替え
                if (item.equals("1")) {
                    week.setButtonEnabled(false);
                    month.setButtonEnabled(false);
                } else if (item.equals("2")) {
                    week.setButtonEnabled(true);
                    month.setButtonEnabled(false);
                } else if (item.equals("3")) {
                    week.setButtonEnabled(false);
                    month.setButtonEnabled(true);
                }
                // 日付区分４が選択されたときのみ、開始年月日・終了年月日を設定できるようにする
                if (item.equals("4")) {
                    week.setButtonEnabled(false);
                    month.setButtonEnabled(false);
                    strHmFromPanel.setDatePanelEnabled(true);
                    strHmToPanel.setDatePanelEnabled(true);
                } else {
                    // Leaving code 4 empties the period fields as well as disabling them, so no
                    // earlier period dates stay visible.
                    strHmFromPanel.clearDateValue();
                    strHmToPanel.clearDateValue();
                    strHmFromPanel.setDatePanelEnabled(false);
                    strHmToPanel.setDatePanelEnabled(false);
                }

            } // actionPerformed()
        });
        ObjectLabelPanel dayKbnOLP = new ObjectLabelPanel(frMonitor
                .getValue("LBL_APTKBN"), dayKbnCombo, true);
        // Exceptions in this block are only printed, so a failure part way leaves the later
        // widgets null.
        try {
            // checkDate is derived here: the DateTimeObject value in yyyyMMdd form, moved forward
            // by one day.
            DateTimeObject dateTime = new DateTimeObject("yyyyMMdd");
            dateTime.addDay(1);
            checkDate = dateTime.getDateString();
            //ラベル(適用開始日付)
            aplYmdPanel = new SpinDatePanel(3,
                    "SYSTEM_YYYYMMDD");
            ObjectLabelPanel aplYmdOLP = new ObjectLabelPanel(frMonitor
                    .getValue("LBL_APLSTRD"), aplYmdPanel, frMonitor
                    .getValue("LBL_FROM"), true);

            //レイアウトマネージャーにより座標の指定//

            c.gridwidth = 1;
            layout.setConstraints(dayKbnOLP, c);
            panel.add(dayKbnOLP);

            layout.setConstraints(aplYmdOLP, c);
            panel.add(aplYmdOLP);

            //曜日
            String[] dayOfWeek = new String[DAYOFWEEK.length];
            // Labels are looked up in DAYOFWEEK order, so button i of the week panel maps to
            // character i of its status string.
            for (int i = 0; i < DAYOFWEEK.length; i++) {
                dayOfWeek[i] = frMonitor.getValue(DAYOFWEEK[i]);
            }
            week = new _WeekPanel(dayOfWeek);
            week.setButtonEnabled(false);
            ObjectLabelPanel weekOLP = new ObjectLabelPanel(frDbSjsche
                    .getValue("WKBN"), week, true);

            //ラベル(開始時間)//
            strHmPanel = new SpinDatePanel(2,
                    SpinDatePanel.DEFAULT_NULL);
            ObjectLabelPanel strHmPanelOLP = new ObjectLabelPanel(frDbSjsche
                    .getValue("STRHM"), strHmPanel, true);

            c.gridwidth = GridBagConstraints.REMAINDER;
            layout.setConstraints(strHmPanelOLP, c);
            panel.add(strHmPanelOLP);
            c.gridwidth = 1;
            // The weekday box spans two rows so that the period start row and the period end row
            // sit to its right.
            c.gridheight = 2;
            layout.setConstraints(weekOLP, c);
            panel.add(weekOLP);

            //月
            month = new _CalendarPanel();
            month.setButtonEnabled(false);
            ObjectLabelPanel monthOLP = new ObjectLabelPanel(frMonitor
                    .getValue("LBL_SPCFY_MONTH"), month,
                    true);

            // 日付区分４の期間指定（開始年月日～終了年月日）
            //ラベル（スケジュール期間開始）
            strHmFromPanel = new SpinDatePanel(3,
                    SpinDatePanel.DEFAULT_NULL);
            ObjectLabelPanel strHmFromOLP = new ObjectLabelPanel(frInfoSjsche
                    .getValue("SPCFY_DAY"), strHmFromPanel, frMonitor
                    .getValue("LBL_FROM"), true);
            //ラベル（スケジュール期間終了）
            strHmToPanel = new SpinDatePanel(3,
                    SpinDatePanel.DEFAULT_NULL);
            ObjectLabelPanel strHmToOLP = new ObjectLabelPanel("", strHmToPanel,
                    frMonitor.getValue("LBL_TO"), true);

            // For kinds other than 3 the period start closes its row; for kind 3 it stays one cell
            // wide so the plan time can close the row after it.
            if (!infoKbn.equals("3")) {
                c.gridwidth = GridBagConstraints.REMAINDER;
            }
            // Reset to one row so later widgets do not inherit the weekday box's two-row span.
            c.gridheight = 1;
            layout.setConstraints(strHmFromOLP, c);
            panel.add(strHmFromOLP);
            if (infoKbn.equals("3")) {
                //ラベル(計画時間)//
                plnHmPanel = new SpinDatePanel(2,
                        SpinDatePanel.DEFAULT_NULL);
                ObjectLabelPanel plnHmPanelOLP = new ObjectLabelPanel(frDbSjsche
                        .getValue("PLNHM"), plnHmPanel, true);

                c.gridwidth = GridBagConstraints.REMAINDER;
                layout.setConstraints(plnHmPanelOLP, c);
                panel.add(plnHmPanelOLP);

            }

            // The period end date closes the second of the two rows beside the weekday box.
            c.gridwidth = GridBagConstraints.REMAINDER;
            layout.setConstraints(strHmToOLP, c);
            panel.add(strHmToOLP);
            // The month box is one cell wide, so the target box added next with the same
            // constraints lands in the same row.
            c.gridwidth = 1;
            layout.setConstraints(monthOLP, c);
            panel.add(monthOLP);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //対象ENT指定グループ//
        String[] radioString = getRadioString();
        radioPanel = new RadioPanel(radioString);
        // Enables only the picker that belongs to the chosen mode; in the first two branches the
        // group picker is touched only when doho is true because it is null otherwise.
        radioPanel.addAllRButtonsActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String command = e.getActionCommand();

                FrRes frInfoSjsche = FrRes.get("db.info.FdiSjSchInfo");
                if (command.equals(frInfoSjsche
                        .getValue("ALL_TERM"))) {
                    //全ENT選択時//
                    termSelectPanel.setEnabled(false);
                    if (doho) {
                        termGrpSelectPanel.setEnabled(false);
                    }
                } else if (command.equals(frInfoSjsche
                        .getValue("TERM_SPCFY"))) {
                    //ENT指定選択時//
                    termSelectPanel.setEnabled(true);
                    if (doho) {
                        termGrpSelectPanel.setEnabled(false);
                    }
                } else {
                    //グループ指定ボタン押下時//
                    termSelectPanel.setEnabled(false);
                    termGrpSelectPanel.setEnabled(true);
                }
            }
        });

        JPanel textPanel = new JPanel();

        // One empty spacer row plus one row per picker: three rows with the group picker, two
        // without.
        if (doho) {
            textPanel.setLayout(new GridLayout(3, 1, 2, 2));
        } else {
            textPanel.setLayout(new GridLayout(2, 1, 2, 2));
        }
        textPanel.add(new JLabel(""));

        //ENT選択//
        termSelectPanel = new FSelectTextPanel(12,
                12,
                FSelectTextPanel.ENGLISH_NUMBER);
        // Only the target picker gets the extra check element; the group and UNYOID pickers are
        // built without it.
        termSelectPanel.addCheckElement("_-");
        termSelectPanel.setDialogTitle("TERM_LIST");
        termSelectPanel
                .setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));
        textPanel.add(termSelectPanel);

        if (doho) {
            //グループ選択//
            termGrpSelectPanel = new FSelectTextPanel(12,
                    12,
                    FSelectTextPanel.ENGLISH_NUMBER);

            termGrpSelectPanel.setDialogTitle("TERMGRP_LIST");
            termGrpSelectPanel
                    .setControlPanel(new FSelectDialogControlPanel("TERMGRP_LIST"));
            textPanel.add(termGrpSelectPanel);
        }
        JPanel termSpcPanel = new JPanel();
        termSpcPanel.add(radioPanel);
        termSpcPanel.add(textPanel);
        ObjectBorderPanel termSpcOBP = new ObjectBorderPanel(frMonitor
                .getValue("LBL_TERMSPCFY"), termSpcPanel);

        // c still holds gridwidth 1 from the month box here, placing the target box beside it.
        layout.setConstraints(termSpcOBP, c);
        panel.add(termSpcOBP);

        // The same infoKbn test guards the reads and writes of unyoIdSelectPanel in setInformation
        // and getInformation.
        if (infoKbn.equals("1") || infoKbn.equals("2") || infoKbn.equals("3")) {
            //運用ID選択//
            unyoIdSelectPanel = new FSelectTextPanel(12,
                    12,
                    FSelectTextPanel.ENGLISH_NUMBER);
            unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
            unyoIdSelectPanel
                    .setControlPanel(new FSelectDialogControlPanel("UNYOF_LIST"));
            ObjectLabelPanel unyoIdSelectOLP = new ObjectLabelPanel(frDbSjsche
                    .getValue("UNYOID"), unyoIdSelectPanel, true);

            c.gridwidth = GridBagConstraints.REMAINDER;
            layout.setConstraints(unyoIdSelectOLP, c);

            panel.add(unyoIdSelectOLP);
        }

        //スクロールパネル//
        JScrollPane panel2 = new JScrollPane();
        panel2.setViewportView(panel);

        //スプリットパネル//
        JSplitPane splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBottomComponent(panel2);
        splitPane.setTopComponent(table);
        // Table on top, details below; the divider starts 130 pixels from the top.
        splitPane.setDividerLocation(130);
        add(splitPane, BorderLayout.CENTER);

    }

    /* 情報表テーブルを構成する */
    private void makeTable() {
        //テーブルモデルを構成//
        model = new FSjSchTableModel();

        //テーブルヘッダ//
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbSjsche = FrRes
                .get("db.FdJFTSjSchTable");

        // Header count depends on infoKbn: five columns for 1 or 2 (ending with UNYOID), six for 3
        // (plan time and LBL_UNYONMID added), four for any other kind.
        if (infoKbn.equals("1") || infoKbn.equals("2")) {
            String[] s = {frMonitor.getValue("LBL_KBN"),
                    frMonitor.getValue("LBL_DATE"),
                    frMonitor.getValue("LBL_STRTTIME"),
                    frMonitor.getValue("LBL_TERMSPCFY"),
                    frDbSjsche.getValue("UNYOID")}; // 運用ID
            model.setHeader(s);
        } else if (infoKbn.equals("3")) {
            String[] s = {frMonitor.getValue("LBL_KBN"),
                    frMonitor.getValue("LBL_DATE"),
                    frMonitor.getValue("LBL_STRTTIME"),
                    frDbSjsche.getValue("PLNHM"),
                    frMonitor.getValue("LBL_TERMSPCFY"),
                    frMonitor.getValue("LBL_UNYONMID")}; // 変数名
            model.setHeader(s);
        } else {

            String[] s = {frMonitor.getValue("LBL_KBN"),
                    frMonitor.getValue("LBL_DATE"),
                    frMonitor.getValue("LBL_STRTTIME"),
                    frMonitor.getValue("LBL_TERMSPCFY")};
            model.setHeader(s);
        }
        table = new ScrollTablePanel(model);
        // Each width array has the same length as the header chosen above (5, 6 or 4); changing a
        // header means changing its widths to match.
        if (infoKbn.equals("1") || infoKbn.equals("2")) {
            int[] width = {40, 160, 60, 160, 160};
            table.setColumnPreferredWidth(width);
        } else if (infoKbn.equals("3")) {
            int[] width = {40, 160, 60, 60, 130, 130};
            table.setColumnPreferredWidth(width);
        } else {
            int[] width = {40, 250, 60, 250};
            table.setColumnPreferredWidth(width);
        }

        // Only one row can be selected at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setPreferredScrollableViewportSize(600, 100);
        table.make();
    }

    /** {@inheritDoc} */
    public void setInformation(Object obj) {
        // A null argument leaves every widget and info unchanged.
        if (obj == null)
            return;

        // Marks that the widgets now hold a loaded record; clearInformation sets it back to true.
        eventKbn = false;

        info = (FdiSjSchInfo) obj;
        FrRes frInfoSjsche = FrRes.get("db.info.FdiSjSchInfo");
        String dayKbn = info.getDayKbn();
        // Paired with offCheck at the end; the try below only prints widget exceptions, so
        // offCheck is still reached after them.
        info.onCheck();

        //(1)新規日時//
        newYmdhmLbl.setText(FSystemUtil.changeFormatDate(info.getNewYmdhm()));

        //(2)最終更新日時//
        lstYmdhmLbl.setText(FSystemUtil.changeFormatDate(info.getLstYmdhm()));

        //(3)更新回数//
        updCntLbl.setText(FSystemUtil.convEmp(info.getUpdCntByString()));

        //(8)開始時間//
        try {
            strHmPanel.setDateValue(info.getStrHm());
            if (infoKbn.equals("3")) {
                //(9)計画時間//
                plnHmPanel.setDateValue(info.getPlnHm());
            }
            //(5)日付区分//
            int countdayKbn = dayKbnCombo.getItemCount();
            String setdayKbn = info.getDayKbn();
            String daykbn = null;
            FdiInfoItem itemdayKbn = null;
            for (int i = 0; i < countdayKbn; i++) {
                itemdayKbn = (FdiInfoItem) (dayKbnCombo.getItemAt(i));
                daykbn = itemdayKbn.getStringCode();
                if (daykbn.equals(setdayKbn)) {
                    break;
                }
            } // for
            dayKbnCombo.setSelectedItem(itemdayKbn);

            // Example: day code 2 with WKbn 0100010 selects the second and sixth weekday buttons
            // and leaves the month buttons disabled.
            if (dayKbn.equals("1")) {
                week.setButtonEnabled(false);
                month.setButtonEnabled(false);
            } else if (dayKbn.equals("2")) {
                //(6)曜日//
                week.setButtonEnabled(true);
                week.setStatus(info.getWKbn());
                month.setButtonEnabled(false);
            } else if (dayKbn.equals("3")) {
                //(7)日付//
                week.setButtonEnabled(false);
                month.setButtonEnabled(true);
                month.setStatus(info.getDKbn());
            }

            // 日付区分４のときのみ、開始年月日・終了年月日を設定できるようにする
            if (dayKbn.equals("4")) {
                week.setButtonEnabled(false);
                month.setButtonEnabled(false);
                strHmFromPanel.setDatePanelEnabled(true);
                strHmToPanel.setDatePanelEnabled(true);
                // Period dates are loaded only under code 4; for other codes the listener has
                // already emptied them.
                strHmFromPanel.setDateValue(info.getSpcFrYmd());
                strHmToPanel.setDateValue(info.getSpcToYmd());
            } else {
                strHmFromPanel.setDatePanelEnabled(false);
                strHmToPanel.setDatePanelEnabled(false);
            }

            //(4)適用開始日付//
            aplYmdPanel.setDateValue(info.getAplYmd());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //(10)変数名//
        if (infoKbn.equals("1") || infoKbn.equals("2") || infoKbn.equals("3")) {
            unyoIdSelectPanel.setText(info.getUnyoId());
        }
        //(11)ENT区分//
        String termKbn = info.getTermKbn();

        // Target codes 1, 2 and 3 select the matching radio label; code 3 is honoured only when
        // doho is true, and any other code leaves the radio selection as it was.
        if (termKbn.equals("1")) {
            //全ENT選択時//
            radioPanel.setRButtonValueOn(frInfoSjsche
                    .getValue("ALL_TERM"));
            termSelectPanel.setEnabled(false);
            if (termGrpSelectPanel != null) {
                termGrpSelectPanel.setEnabled(false);
            }
            termSelectPanel.setEnabled(false);
        } else if (termKbn.equals("2")) {
            //ENT指定選択時//
            radioPanel.setRButtonValueOn(frInfoSjsche
                    .getValue("TERM_SPCFY"));
            termSelectPanel.setEnabled(true);
            if (termGrpSelectPanel != null) {
                termGrpSelectPanel.setEnabled(false);
            }
            termSelectPanel.setText(info.getTermId());
        } else if (termKbn.equals("3") && doho) {
            //グループ指定ボタン押下時//
            radioPanel.setRButtonValueOn(frInfoSjsche
                    .getValue("GRP_SPCFY"));
            termSelectPanel.setEnabled(false);
            termGrpSelectPanel.setEnabled(true);
            //(12)ENT指定・グループ指定//
            termGrpSelectPanel.setText(info.getGroupId());
        }

        //(12)グループ非選択時の処理//
        if (termKbn.equals("3") == false
                && doho) {
            termGrpSelectPanel.setEnabled(false);
        }

        info.offCheck();
    }

    /** {@inheritDoc} */
    public Object getInformation() throws OutOfRangeException {
        // Fills the same info instance in place, field by field in screen order. The first invalid
        // field throws OutOfRangeException carrying that field's resource label after offCheck has
        // run, and fields set before the failure keep their new values in info.
        info.onCheck();
        FrRes frDbSjsche = FrRes
                .get("db.FdJFTSjSchTable");
        FrRes frInfoSjsche = FrRes.get("db.info.FdiSjSchInfo");

        try {
            //情報区分//
            info.setInfoKbn(infoKbn);

            //(1)新規日時//
            info.setNewYmdhm(FSystemUtil.changeDate(newYmdhmLbl.getText()));

            //(2)最終更新日時//
            info.setLstYmdhm(FSystemUtil.changeDate(lstYmdhmLbl.getText()));
            //(3)更新回数//
            info.setUpdCnt(FSystemUtil.convNull(updCntLbl.getText()));
            //(4)適用開始日付//
            try {
                // The application date has no emptiness test; only a DateValueException from the
                // panel becomes an error, with focus moved to the panel.
                info.setAplYmd(FSystemUtil.convNull(aplYmdPanel.getDateValue()));

            } catch (DateValueException e) {
                aplYmdPanel.requestFocus();
                throw new OutOfRangeException(frDbSjsche
                        .getValue("APLYMD"));
            }

            //(8)開始時間//
            try {
                String time = strHmPanel.getDateValue();
                // An empty start time and an unparseable one raise the same OutOfRangeException,
                // but only the unparseable case moves the focus.
                if (time.length() == 0) {
                    throw new OutOfRangeException(frDbSjsche
                            .getValue("STRHM"));
                }
                info.setStrHm(FSystemUtil.convNull(time));
            } catch (DateValueException e) {
                strHmPanel.requestFocus();
                throw new OutOfRangeException(frDbSjsche
                        .getValue("STRHM"));
            }

            //(9)計画時間//
            try {
                // Plan time is checked only for kind 3, the only kind that has plnHmPanel.
                if (infoKbn.equals("3")) {
                    String time = plnHmPanel.getDateValue();
                    if (time.length() == 0) {
                        throw new OutOfRangeException(frDbSjsche
                                .getValue("PLNHM"));
                    }
                    info.setPlnHm(FSystemUtil.convNull(time));
                }
            } catch (DateValueException e) {
                plnHmPanel.requestFocus();
                throw new OutOfRangeException(frDbSjsche
                        .getValue("PLNHM"));
            }

            //(5)日付区分//
            String dayKbn = ((FdiInfoItem) (dayKbnCombo.getSelectedItem()))
                    .getStringCode();
            info.setDayKbn(dayKbn);

            // Each day code stores only its own fields and nulls the rest: code 1 keeps none, 2
            // keeps WKbn, 3 keeps DKbn and 4 keeps the period dates, so switching codes leaves no
            // stale values in info.
            if (dayKbn.equals("1")) {
                //毎日//
                info.setWKbn(null);
                info.setDKbn(null);
                info.setSpcFrYmd(null);
                info.setSpcToYmd(null);
            } else if (dayKbn.equals("2")) {
                //(6)曜日//
                info.setWKbn(week.getStatus());
                info.setDKbn(null);
                info.setSpcFrYmd(null);
                info.setSpcToYmd(null);
            } else if (dayKbn.equals("3")) {
                //(7)日付//
                info.setWKbn(null);
                info.setDKbn(month.getStatus());
                info.setSpcFrYmd(null);
                info.setSpcToYmd(null);
            } else if (dayKbn.equals("4")) {
                //日付区分４選択時、期間を指定する
                info.setWKbn(null);
                info.setDKbn(null);
                try {
                    String s = strHmFromPanel.getDateValue();
                    if (s.length() == 0) {
                        throw new OutOfRangeException(frDbSjsche
                                .getValue("SPCFRYMD"));

                    }
                    info.setSpcFrYmd(FSystemUtil.convNull(s));

                } catch (DateValueException e) {
                    throw new OutOfRangeException(frDbSjsche
                            .getValue("SPCFRYMD"));
                }

                try {
                    String s = strHmToPanel.getDateValue();
                    if (s.length() == 0) {
                        throw new OutOfRangeException(frDbSjsche
                                .getValue("SPCTOYMD"));
                    }
                    // String comparison of two yyyyMMdd values: an end date that sorts before
                    // checkDate is rejected, while one equal to it passes.
                    if (s.compareTo(checkDate) < 0) {
                        throw new OutOfRangeException(frDbSjsche
                                .getValue("SPCTOYMD"));
                    }

                    info.setSpcToYmd(FSystemUtil.convNull(s));

                } catch (DateValueException e) {
                    throw new OutOfRangeException(frDbSjsche
                            .getValue("SPCTOYMD"));
                }
            }

            //(11)ENT区分//
            //対象ENT//
            String termKbn = radioPanel.getSelectedRButtonText();

            // Radio text is compared with resource labels; anything other than the first two
            // labels is treated as group mode, which needs termGrpSelectPanel to exist.
            if (termKbn.equals(frInfoSjsche.getValue("ALL_TERM"))) {
                //全ENT選択時の処理//
                info.setTermKbn("1");
                info.setTermId(null);
                info.setGroupId(null);
            } else if (termKbn.equals(frInfoSjsche
                    .getValue("TERM_SPCFY"))) {
                //ENT指定選択時の処理//
                info.setTermKbn("2");
                String id = termSelectPanel.getText();
                if (id.length() == 0) {
                    throw new OutOfRangeException(frDbSjsche
                            .getValue("TERMID"));
                }
                info.setTermId(FSystemUtil.convNull(id));
                info.setGroupId(null);
            } else {
                //グループ指定ボタン押下時の処理//
                //(12)ENT指定・グループ指定//
                info.setTermKbn("3");
                String id = termGrpSelectPanel.getText();
                if (id.length() == 0) {
                    throw new OutOfRangeException(frDbSjsche
                            .getValue("GROUPID"));
                }
                info.setTermId(null);
                info.setGroupId(FSystemUtil.convNull(id));
            }

            //変数名//
            if (infoKbn.equals("1") || infoKbn.equals("2")
                    || infoKbn.equals("3")) {
                String id = unyoIdSelectPanel.getText();
                if (id.length() == 0) {
                    throw new OutOfRangeException(frDbSjsche
                            .getValue("UNYOID"));
                }
                info.setUnyoId(FSystemUtil.convNull(id));
            } else {
                info.setUnyoId(null);
            }
        } catch (OutOfRangeException e) {
            // Only OutOfRangeException is caught here, to call offCheck before rethrowing; the
            // successful path calls offCheck below.
            info.offCheck();
            throw e;
        }
        info.offCheck();

        return (info);
    }

    /**
     * イベント区分を設定する
     */
    void setEventKbn(boolean flag) {
        eventKbn = flag;
    }

    /**
     * イベント区分を取得する
     */
    boolean getEventKbn() {
        return (eventKbn);
    }

    /* 情報を表すコンポーネントをクリアーする */
    public void clearInformation() {

        // クリア時にイベント区分を初期値に戻しておく
        eventKbn = true;
        // 対象レコード種別情報を生成
        info = new FdiSjSchInfo();

        // Replaces info with a new FdiSjSchInfo and restores the widgets to the state make()
        // starts with: DateTimeObject strings in both time labels, update count 1, day code 1,
        // empty times and pickers, and the all-targets radio.
        FrRes frInfoSjsche = FrRes.get("db.info.FdiSjSchInfo");

        //(1)新規日時
        DateTimeObject dto1 = new DateTimeObject("yyyy/MM/dd HH:mm");
        newYmdhmLbl.setText(dto1.getDateString());
        //(2)最終更新日時//
        lstYmdhmLbl.setText(dto1.getDateString());
        //(3)更新回数//
        updCntLbl.setText("1");

        //(5)日付区分//
        dayKbnCombo.setEnabled(true);
        // Selects the item with day code 1; the combo listener then disables both calendars, and
        // the explicit calls below repeat that clearing.
        int countdayKbn = dayKbnCombo.getItemCount();
        String dayKbn = "1";
        String daykbn = null;
        FdiInfoItem itemdayKbn = null;
        for (int i = 0; i < countdayKbn; i++) {
            itemdayKbn = (FdiInfoItem) (dayKbnCombo.getItemAt(i));
            daykbn = itemdayKbn.getStringCode();
            if (daykbn.equals(dayKbn)) {
                break;
            }
        } // for
        dayKbnCombo.setSelectedItem(itemdayKbn);

        week.setAllFalse();
        month.setAllFalse();
        week.setButtonEnabled(false);
        month.setButtonEnabled(false);
        //(4)適用開始日付//
        //(8)開始時間//
        //(9)計画時間//
        try {
            // Unlike the time and period fields, the application date gets its default value;
            // exceptions here are only printed, so the steps after the block still run.
            aplYmdPanel.setDefaultDateValue();
            strHmPanel.clearDateValue();
            // plnHmPanel exists only for kind 3, hence the null test.
            if (plnHmPanel != null)
                plnHmPanel.clearDateValue();
            strHmFromPanel.clearDateValue();
            strHmFromPanel.setDatePanelEnabled(false);
            strHmToPanel.clearDateValue();
            strHmToPanel.setDatePanelEnabled(false);
        } catch (Exception e) {
            System.out.println(e);
        }

        //(10)変数名//
        if (unyoIdSelectPanel != null) {
            // The null test covers kinds other than 1, 2 and 3, which have no UNYOID picker.
            unyoIdSelectPanel.setText("");
        }
        //(11)ENT区分//
        //(12)対象ENT//
        radioPanel.setRButtonValueOn(frInfoSjsche.getValue("ALL_TERM"));
        //(13)ENT指定・グループ指定//
        termSelectPanel.setText("");
        termSelectPanel.setEnabled(false);
        if (doho) {
            termGrpSelectPanel.setText("");
            termGrpSelectPanel.setEnabled(false);
        }
    }

    void requestFocusArea(String area) {
        // Matches area against the same resource labels that getInformation puts into its
        // OutOfRangeException and moves focus to that widget; an unknown label does nothing.
        FrRes frDbSjsche = FrRes
                .get("db.FdJFTSjSchTable");

        if (area.equals(frDbSjsche.getValue("NEWYMDHM"))) {
            //(1)新規日時
            newYmdhmLbl.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("LSTYMDHM"))) {
            //(2)最終更新日時//
            lstYmdhmLbl.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("UPDCNT"))) {
            //(3)更新回数//
            updCntLbl.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("DAYKBN"))) {
            //(5)日付区分//
            dayKbnCombo.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("APLYMD"))) {
            //(4)適用開始日付//
            aplYmdPanel.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("STRHM"))) {
            //(8)開始時間//
            strHmPanel.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("PLNHM"))) {
            //(9)計画時間//
            plnHmPanel.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("SPCFRYMD"))) {
            //期間開始年月日//
            strHmFromPanel.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("SPCTOYMD"))) {
            //期間終了年月日//
            strHmToPanel.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("UNYOID"))) {
            //(10)変数名//
            unyoIdSelectPanel.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("TERMID"))) {
            termSelectPanel.requestFocus();
        } else if (area.equals(frDbSjsche.getValue("GROUPID"))) {
            termGrpSelectPanel.requestFocus();
        }
    }

    // 月用カレンダー
    class _CalendarPanel extends JPanel implements ActionListener {

        /**
         * Index i holds the button labelled i+1, so status position i stands for day i+1.
         */
        private JToggleButton[] button = new JToggleButton[31];

        private Color defaultColor;

        //コンストラクタ
        _CalendarPanel() {
            // Five rows of seven cells hold the 31 buttons, leaving four cells empty.
            setLayout(new GridLayout(5, 7));
            for (int i = 0; i < 31; i++) {
                button[i] = new JToggleButton(String.valueOf(i + 1));
                button[i].setMargin(new Insets(0, 4, 0, 4));
                button[i].addActionListener(this);
                add(button[i]);
            }
            // Background captured after the buttons are built, used to restore unselected buttons.
            defaultColor = button[0].getBackground();
        }

        //ステータス(状態)を取得
        //日付指定では1~31の順に
        String getStatus() {
            // Builds a 31-character string of 1s and 0s; for example, with days 1 and 3 selected
            // it gives 101 followed by 28 zeros.
            String s = "";
            for (int i = 0; i < 31; i++) {
                if (button[i].isSelected()) {
                    s = s + "1";
                } else {
                    s = s + "0";
                }
            }
            return (s);
        }

        //ステータスをセット
        void setStatus(String status) {
            // Reads characters 0 to 30, so status must be at least 31 characters long or substring
            // throws StringIndexOutOfBoundsException; only the character 1 selects and any other
            // clears. setSelected fires no ActionEvent, so the colours are set here as well.
            for (int i = 0; i < 31; i++) {
                if (status.substring(i, i + 1).equals("1")) {
                    button[i].setSelected(true);
                    button[i].setForeground(Color.white);
                    button[i].setBackground(new Color(0, 0, 128));
                } else {
                    button[i].setSelected(false);
                    button[i].setBackground(defaultColor);
                    button[i].setForeground(Color.black);
                }
            }
        }

        //選択状態を解除
        void setAllFalse() {
            setStatus("0000000000000000000000000000000");
        }

        //ボタンの状態をセット
        void setButtonEnabled(boolean b) {
            // Disabling does not change selection; callers clear with setAllFalse separately.
            for (int i = 0; i < 31; i++) {
                button[i].setEnabled(b);
            }
        }

        public void actionPerformed(ActionEvent e) {
            // Keeps a clicked button's colours in step with its new selected state, using the same
            // navy and white that setStatus uses.
            JToggleButton b = (JToggleButton) e.getSource();
            if (b.isSelected()) {
                b.setBackground(new Color(0, 0, 128));
                b.setForeground(Color.white);
            } else {
                b.setBackground(defaultColor);
                b.setForeground(Color.black);
            }
        }
    }

    //曜日用カレンダー
    class _WeekPanel extends ButtonPanel implements ActionListener {

        private Color defaultColor;

        _WeekPanel(String[] DAYOFWEEK) {
            super(DAYOFWEEK, 30, 1, false);
            // Assumes ButtonPanel built at least seven buttons from the label array; button i
            // follows DAYOFWEEK order.
            for (int i = 0; i < 7; i++) {
                getButton(i).setMargin(new Insets(0, 4, 0, 4));
            }
            defaultColor = getButton(0).getBackground();
            // This panel listens to its own buttons, so user clicks recolour them through
            // actionPerformed below.
            addAllButtonsActionListener(this);
        }

        //ステータス取得
        //曜日指定では日曜日から順に//
        String getStatus() {
            // Seven characters of 1s and 0s in label order; with the second and sixth buttons
            // selected it gives 0100010.
            String s = "";
            for (int i = 0; i < 7; i++) {
                if (getButton(i).isSelected()) {
                    s = s + "1";
                } else {
                    s = s + "0";
                }
            }
            return (s);
        }

        //ステータス設定
        void setStatus(String status) {
            // Same rule as the month panel: status needs at least seven characters and only the
            // character 1 selects.
            for (int i = 0; i < 7; i++) {
                if (status.substring(i, i + 1).equals("1")) {
                    getButton(i).setSelected(true);
                    getButton(i).setBackground(new Color(0, 0, 128));
                    getButton(i).setForeground(Color.white);

                } else {
                    getButton(i).setSelected(false);
                    getButton(i).setBackground(defaultColor);
                    getButton(i).setForeground(Color.black);
                }
            }
        }

        //選択状態の解除//
        void setAllFalse() {
            setStatus("0000000");
        }

        public void actionPerformed(ActionEvent e) {
            // Casts the event source to JToggleButton, so ButtonPanel's buttons must be toggle
            // buttons for this listener to work.
            JToggleButton b = (JToggleButton) e.getSource();
            if (b.isSelected()) {
                b.setBackground(new Color(0, 0, 128));
                b.setForeground(Color.white);
            } else {
                b.setBackground(defaultColor);
                b.setForeground(Color.black);
            }
        }
    }
}
