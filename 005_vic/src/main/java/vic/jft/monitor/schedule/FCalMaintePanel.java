/*
 * Builds and runs a Swing panel for editing one yearly work calendar. A basic-info tab shows
 * timestamps, update count, calendar id, name and year. A calendar tab holds twelve month
 * calendars and a column of seven weekday buttons. setInformation loads an FdiCalInfo into these
 * widgets, and getInformation packs them into a new FdiCalInfo, including each month's per-day
 * status string and work times. workTimeData keeps one _WorkTimeData array per month, filled in
 * month order by setCalComponents and read by setMonthlyData. updateFlag records edits so that a
 * year change can ask before rebuilding. A radio choice decides whether clicks toggle day labels
 * or open a work-time dialog.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.CalendarDayPanel;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.MonthlyCalendar;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.OptionCalendarPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.event.CalendarEvent;
import vic.jplan.swing.event.CalendarListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

/**
 * カレンダー管理操作パネルです。<br>
 *
 */
public class FCalMaintePanel extends FAbstractInfoPanel{
    /** 処理区分(登録:"ADD"、照会:"REFER") */
    private String eventKbn;
    /** 年コンボボックスの選択値 */
    private String cboSelItem;
    /** 選択されているタブのインデックス */
    private int tabSelIndex;
    /** カレンダー情報が更新された場合true */
    private boolean updateFlag = false;
    /** 新規日付時刻 */
    private JLabel lblNewYmdhm;
    /** 最終更新日時 */
    private JLabel lblLstYmdhm;
    /** 更新回数 */
    private JLabel lblUpdCnt;
    /** カレンダ名称 */
    private JLabel lblCalSNm;
    /** カレンダID選択パネル */
    private FSelectTextPanel calIdSelectPanel;
    /** 年コンボボックス */
    private JComboBox cboYYYY;
    /** コンボボックスアイテムリスナアダプタ */
    private _ComboItemListenerAdapter cboItemListener;
    /** モード選択パネル */
    private RadioPanel modeSelectPanel;
    /** カレンダータブペイン */
    private JTabbedPane tabCalMainte;
    /** 月毎のカレンダータブペイン */
    private JTabbedPane tabCalendar;
    /** 月毎のカレンダータブペインに表示するパネル */
    private JPanel[] pnlCalendar;
    /** 週毎の休業日ボタンパネル */
    private ButtonPanel weekButtonPanel;
    /** 月毎のカレンダー */
    private OptionCalendarPanel[] optCalMonth;
    /** カレンダーリスナアダプタ*/
    private _OptCalCalendarListenerAdapter optCalCalendarListener;
    /** ボタンパネルアクションリスナアダプタ*/
    private _OptCalActionListenerAdapter optCalActionListener;
    /** 勤務時間設定データ */
    private Vector workTimeData;
    /** 勤務時刻設定ダイアログパネル */
    private _WorkTimePanel workTimePanel;

    /***** コンスタント *****/
    /** 年の表示形式(グレゴリオ暦) */
    private static final String FORMAT_YYYY = "yyyy";
    /** 月の数 */
    private static final int CNT_MONTH = 12;
    /** 週の数 */
    private static final int CNT_WEEK = 7;
    /** 時刻フィールド長 */
    private static final int LEN_TIME = 4;
    /** ボタンパネルの余白(横) */
    private static final int BTNPANEL_MARGIN_X = 10;
    /** ボタンパネルの余白(縦) */
    private static final int BTNPANEL_MARGIN_Y = 5;
    /** 開始時刻 */
    private static final String TIME_MIN = "0000";
    /** 終了時刻 */
    private static final String TIME_MAX = "2359";
    /** すべての月が対象 */
    private static final int IDX_YEARSPCFY = -1;
    /** (前表示 */
    private static final String PARENTHESIS_BEF = "(";
    /** )後表示 */
    private static final String PARENTHESIS_AFT = ")";
    /** ブランク */
    private static final String STR_EMPTY = "";
    /** スペース */
    private static final String STR_SPACE = " ";

    /**
     * カレンダー管理操作パネルを構築します。
     * @param eventKbn 処理区分(登録:"ADD"、照会:"REFER")
     */
    FCalMaintePanel(String eventKbn){
        // eventKbn must be stored before addPanelComponent runs, because that method reads it to
        // choose between ADD behaviour (year listener attached) and REFER behaviour (id and year
        // disabled).
        this.eventKbn = eventKbn;
        addPanelComponent();
    }

    /**
     * パネルに部品を配置します。
     */
    private void addPanelComponent() {
        // Builds the whole widget tree once. The month calendars themselves are only created
        // later, by setCalComponents, so optCalMonth entries stay null until setInformation or
        // clearInformation has run.
        setLayout(new BorderLayout());
        JPanel pnlConpoBordrMagn;
        JScrollPane btmPane = new JScrollPane();
        JPanel textAddPanel;
        JPanel textPanel;
        JPanel modeTtlPanel;
        JPanel calPanel;
        JLabel ttlMode;

        /** ダイアログコンポーネント作成 */
        textAddPanel = new JPanel(new BorderLayout()); // テキストパネルを追加
        pnlConpoBordrMagn = new JPanel(new BorderLayout());

        /** テキストエリア - テキスト系 */
        textPanel = new JPanel(new GridLayout(2, 4,
                                                10,
                                                10)); // 各テキスト
        /** テキストエリア - モード選択ラジオボタン */
        pnlConpoBordrMagn = new JPanel(new BorderLayout());
        // A left-aligned flow with a 100-pixel horizontal gap separates the mode title from the
        // radio buttons.
        modeTtlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 100, 0));
        /** モード選択パネル設置 */
        calPanel = new JPanel(new BorderLayout());

        ///// カレンダー系 左 -> 右
        /** 最新日時 */
        lblNewYmdhm = new JLabel(STR_SPACE);
        /** 最終更新日時 */
        lblLstYmdhm = new JLabel(STR_SPACE);
        /** 更新回数 */
        lblUpdCnt = new JLabel(STR_SPACE);
        /** カレンダーID */
        calIdSelectPanel = new FSelectTextPanel(12,
                                                     12,
                                                     FSelectTextPanel.ENGLISH_NUMBER);

        // The id picker's dialog title and its control panel use the same "CAL_LIST" key.
        calIdSelectPanel.setDialogTitle("CAL_LIST");
        calIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("CAL_LIST"));
        /** カレンダー名称 */
        lblCalSNm = new JLabel(STR_SPACE);
        /** 年 */
        cboYYYY = new JComboBox();
        // Only ADD mode gets the item listener, so only ADD rebuilds the calendars when the year
        // changes. The listener is kept in a field so setDateComponents can detach it while
        // refilling the items. A kind other than ADD or REFER matches neither branch and leaves
        // the combo enabled without a listener.
        if (eventKbn.equals("ADD")) {
            cboItemListener = new _ComboItemListenerAdapter();
            cboYYYY.addItemListener(cboItemListener);
        }else if (eventKbn.equals("REFER")) {
            calIdSelectPanel.setEnabled(false);
            cboYYYY.setEnabled(false);
        }

        ///// モード選択パネル 左 -> 右
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        ttlMode = new JLabel(frMonitor.getValue("LBL_SPCFYMODE"));
        String[] modeText = {frMonitor.getValue("LBL_DAYATWORK"),
                            frMonitor.getValue("LBL_TIMEATWORK")};
        // The two mode labels are compared as text later (LBL_DAYATWORK versus the other), so the
        // resource value is what tells the modes apart.
        modeSelectPanel = new RadioPanel(modeText, 0, null, true);
        // Every radio action calls setCalendarMode, which re-applies the chosen mode to all twelve
        // months.
        modeSelectPanel.addAllRButtonsActionListener(new _RadioButtonActionListenerAdapter());

        /** カレンダーパネル、週ボタン作成 */
        String[] ARR_WEEK = {
            frMonitor.getValue("SUN_3"), // 日曜日
            frMonitor.getValue("MON_3"), // 月曜日
            frMonitor.getValue("TUE_3"), // 火曜日
            frMonitor.getValue("WED_3"), // 水曜日
            frMonitor.getValue("THU_3"), // 木曜日
            frMonitor.getValue("FRI_3"), // 金曜日
            frMonitor.getValue("SAT_3")  // 土曜日
        };
        // Buttons follow ARR_WEEK order, Sunday first. The listener turns a button's index into
        // weekNo by adding one, so Sunday is 1 and Saturday is 7.
        weekButtonPanel = new ButtonPanel(ARR_WEEK, 10, 1, true);
        /** GridLayoutの水平／垂直方向の間隔を設定 */
        GridLayout gridLayout = (GridLayout)weekButtonPanel.getLayout();
        gridLayout.setHgap(10);
        gridLayout.setVgap(40);
        // This column acts on all twelve months at once, unlike the week panel inside each month
        // calendar.
        weekButtonPanel.addAllButtonsActionListener(new _YearButtonActionListenerAdapter());

        /** 各種クラス初期化 */
        optCalMonth = new OptionCalendarPanel[CNT_MONTH];
        // All three arrays have one slot per month, indexed 0 to 11 for January to December,
        // matching the tab order below.
        pnlCalendar = new JPanel[CNT_MONTH];
        JPanel[] calMgnPanel = new JPanel[CNT_MONTH];
        // One listener instance of each kind is shared by every month calendar that
        // setCalComponents creates.
        optCalCalendarListener = new _OptCalCalendarListenerAdapter();
        optCalActionListener = new _OptCalActionListenerAdapter();
        // The initial capacity is twelve. setCalComponents clears the vector and appends one array
        // per month in order, so element i always belongs to month i.
        workTimeData = new Vector(CNT_MONTH);

        /** 月毎のカレンダータブペイン */
        String LBL_MONTH[] = new String[]{
            frMonitor.getValue("LBL_JAN"),
            frMonitor.getValue("LBL_FEB"),
            frMonitor.getValue("LBL_MAR"),
            frMonitor.getValue("LBL_APL"),
            frMonitor.getValue("LBL_MAY"),
            frMonitor.getValue("LBL_JUN"),
            frMonitor.getValue("LBL_JUL"),
            frMonitor.getValue("LBL_AUG"),
            frMonitor.getValue("LBL_SEP"),
            frMonitor.getValue("LBL_OCT"),
            frMonitor.getValue("LBL_NOV"),
            frMonitor.getValue("LBL_DEC")
        };
        // Each tab gets an empty holder panel. setCalComponents later swaps the month calendar
        // inside it, so the tab index equals the month index.
        tabCalendar = new JTabbedPane();
        for (int i = 0; i < CNT_MONTH; i++) {
            pnlCalendar[i] = new JPanel();
            tabCalendar.addTab(STR_SPACE+LBL_MONTH[i]+STR_SPACE, pnlCalendar[i]);
        }
        // The change listener keeps tabSelIndex in step with the visible month; the week-button
        // handler inside the month calendars relies on it.
        tabCalendar.addChangeListener(new _TabChangeListenerAdapter());

        /** カレンダータブペイン */
        tabCalMainte = new JTabbedPane();

        /** テキストエリア - テキスト系 - 貼付け */
        FrRes frDbCal = FrRes.get("db.FdJFTCalTable");
        // The 2x4 grid fills row by row, so this blank filler shifts the three timestamp/count
        // fields to the right end of the first row.
        textPanel.add(new JPanel());  // 段組み合わせる
        textPanel.add(new ObjectBorderPanel(
            frDbCal.getValue("NEWYMDHM"), // 新規日付時刻
            lblNewYmdhm));
        textPanel.add(new ObjectBorderPanel(
            frDbCal.getValue("LSTYMDHM"), // 最終更新日時
            lblLstYmdhm));
        textPanel.add(new ObjectBorderPanel(
            frDbCal.getValue("UPDCNT"), // 更新回数
            lblUpdCnt));

        // The second row holds calendar id, name and year, which leaves the eighth grid cell
        // empty.
        textPanel.add(new ObjectLabelPanel(
            frDbCal.getValue("CALID"), // カレンダID
            calIdSelectPanel, false));
        textPanel.add(new ObjectBorderPanel(
            frMonitor.getValue("LBL_CALNM"), // カレンダ名称
            lblCalSNm));
        textPanel.add(new ObjectLabelPanel(
            frDbCal.getValue("YYYY"), // 年
            cboYYYY, frMonitor.getValue("LBL_YEAR"), true)); // 年
        // Empty border only, for spacing.
        textPanel.setBorder(BorderFactory.createEmptyBorder(
                                      10, 10, 10, 10)); // 余白付ける

        /** テキストエリア - モード選択ラジオボタン - 貼付け */
        modeTtlPanel.add(ttlMode);
        modeTtlPanel.add(modeSelectPanel);
        // Mode selector on top, month tabs in the centre, weekday column on the east side of the
        // calendar tab.
        calPanel.add(modeTtlPanel, BorderLayout.NORTH);
        calPanel.add(new ObjectMarginBorderPanel(
                                frMonitor.getValue("LBL_MONTHSPCFY"), // 月
                                tabCalendar), BorderLayout.CENTER);
        calPanel.add(new ObjectMarginBorderPanel(
                                frMonitor.getValue("LBL_YEARSPCFY"), // 週単位
                                weekButtonPanel), BorderLayout.EAST);
        calPanel.setBorder(BorderFactory.createEmptyBorder(
                                     10, 10, 10, 10)); // 余白付ける
        // The calendar area sits in a scroll pane so it stays reachable when the dialog is smaller
        // than the twelve-tab calendar.
        btmPane.setViewportView(calPanel);

        /** タブペインの作成 */
        textAddPanel.add(textPanel, BorderLayout.NORTH);
        // First tab: basic information; second tab: the scrollable calendar information.
        tabCalMainte.addTab(frMonitor.getValue("LBL_BSCINFO"), // 基本情報
                            textAddPanel); // テキストパネルを追加
        tabCalMainte.addTab(frMonitor.getValue("LBL_CALINFO"), // カレンダ情報
                            btmPane); // スクロールペインを追加

        /** ダイアログに貼付け */
        add(tabCalMainte, BorderLayout.CENTER);
    }

    /**
     * 外枠付パネルを作成します。
     * @param title タイトル
     * @param marginx 余白ピッチ（横）
     * @param marginy 余白ピッチ（縦）
     * @return JPanel
     */
    private JPanel createBorderedPanel(String title, int marginx, int marginy) {

        // The BorderLayout gaps marginx/marginy set the spacing between the blank filler panels
        // and whatever the caller puts in CENTER.
        JPanel panel = new JPanel(new BorderLayout(marginx, marginy));

        // Only an empty title gets a blank filler on the north side; a null title throws
        // NullPointerException at equals.
        if (title.equals( // タイトルなし
                        STR_EMPTY)) {
            panel.add(new JPanel(), BorderLayout.NORTH);
        }
        panel.add(new JPanel(), BorderLayout.SOUTH);
        panel.add(new JPanel(), BorderLayout.WEST);
        panel.add(new JPanel(), BorderLayout.EAST);

        // The titled etched border is applied with whatever title was given, even when it is
        // empty.
        panel.setBorder(BorderFactory.createTitledBorder(
                                        BorderFactory.createEtchedBorder(), title));

        return panel;
    }

    /**
     * 余白付パネルを作成します。
     * @param marginx 余白ピッチ（横）
     * @param marginy 余白ピッチ（縦）
     * @return JPanel
     */
    private JPanel createMarginedPanel(int marginx, int marginy) {

        // All four sides get a blank filler panel, so content placed in CENTER is inset by the
        // filler sizes plus the marginx/marginy gaps.
        JPanel panel = new JPanel(new BorderLayout(marginx, marginy));

        panel.add(new JPanel(), BorderLayout.NORTH); // パネル上辺
        panel.add(new JPanel(), BorderLayout.SOUTH); // パネル下辺
        panel.add(new JPanel(), BorderLayout.WEST); // パネル左辺
        panel.add(new JPanel(), BorderLayout.EAST); // パネル右辺

        return panel;
    }

    /** ダイアログのコンポーネントに対して情報をセットします。
     * @param data 画面へセットする要素を持つインフォオブジェクト
     */
    @Override
    public void setInformation(Object data) {
        // A null argument returns at once and leaves every widget showing its previous values.
        if (data==null)
            return;
        String
            yyyy;
        String
            dateValue;
        FdiCalInfo
            info = (FdiCalInfo)data;
        // Every read from info lies between onCheck and the offCheck at the end of the method.
        info.onCheck();
        // The same converted year feeds both the combo box and the month calendars.
        // Integer.parseInt later throws NumberFormatException if it is not numeric.
        yyyy = FSystemUtil.convEmp(info.getYyyy());
        /** 新規日付時刻表示 */
        dateValue = info.getNewYmdhm();
        // Database timestamps are converted for display here. getInformation reverses this with
        // changeDate.
        dateValue = FSystemUtil.changeFormatDate(dateValue);
        lblNewYmdhm.setText(dateValue);
        /** 最終更新日時表示 */
        dateValue = info.getLstYmdhm();
        dateValue = FSystemUtil.changeFormatDate(dateValue);
        lblLstYmdhm.setText(dateValue);
        /** 更新回数表示 */
        lblUpdCnt.setText(FSystemUtil.convEmp(info.getUpdCntByString()));
        /** カレンダーID */
        calIdSelectPanel.setText(FSystemUtil.convEmp(info.getCalId()));
        /** 年 */
        setDateComponents(yyyy);
        /** 休業日、勤務時刻 */
        setCalComponents(yyyy, info);
        // By this point setCalComponents has set updateFlag to true, because data was supplied.
        info.offCheck();
    }

    /**
     * 選択されたコンポーネントのオブジェクトを返します。
     * @return Object
     * @exception OutOfRangeException
     */
    @Override
    public Object getInformation() throws OutOfRangeException {
        // Builds a fresh FdiCalInfo from what the widgets show, rather than updating the object
        // passed to setInformation.
        String
            dateValue;
        FdiCalInfo
            calInfo = new FdiCalInfo();
        calInfo.onCheck();
        try {
            /** 新規日付時刻 */
            dateValue = FSystemUtil.convEmp(lblNewYmdhm.getText());
            // The display form written by setInformation or clearInformation is turned back into
            // the stored date form.
            calInfo.setNewYmdhm(FSystemUtil.changeDate(dateValue));
            /** 最終更新日時 */
            dateValue = FSystemUtil.convEmp(lblLstYmdhm.getText());
            calInfo.setLstYmdhm(FSystemUtil.changeDate(dateValue));
            /** 更新回数 */
            calInfo.setUpdCnt(FSystemUtil.convNull(lblUpdCnt.getText()));
            /** カレンダーID */
            calInfo.setCalId(FSystemUtil.convNull(calIdSelectPanel.getText()));
            /** 年 */
            calInfo.setYyyy(FSystemUtil.convNull((String)cboYYYY.getSelectedItem()));
            /** 休業日、勤務時刻 */
            calInfo = setMonthlyData(calInfo);
        } catch (OutOfRangeException ore) {
            // offCheck is still called before the exception is rethrown, so the caller receives
            // the OutOfRangeException with its area name intact.
            calInfo.offCheck();
            throw ore;
        }
        // On success offCheck runs just before the filled object is returned.
        calInfo.offCheck();
        return calInfo;
    }

    /**
     * カレンダ名称を設定します。
     * @see #setInformation(Object)
     * @param calSNm カレンダ名称
     */
    void setCalSNm(String calSNm) {
        // The name is set separately from setInformation, so a caller that loads data also has to
        // call this to show the name.
        lblCalSNm.setText(FSystemUtil.convEmp(calSNm));
    }

    /**
     * コンポーネントに表示されている情報を空にします。<br>
     * 初期値を表示します。
     */
    @Override
    public void clearInformation() {
        // Resets the panel for a new entry: current time in both timestamp labels, update count 1,
        // empty id, and default calendars for the current year.
        String dateTime = null;
        /** 新規日付時刻/最終更新日時 */
        dateTime = DateTimeObject.getCurrentString("yyyy/MM/dd HH:mm");
        // The same "yyyy/MM/dd HH:mm" string goes into both timestamp labels.
        lblNewYmdhm.setText(dateTime);
        lblLstYmdhm.setText(dateTime);
        /** 更新回数 */
        lblUpdCnt.setText("1");
        /** カレンダーID */
        calIdSelectPanel.setText(STR_EMPTY);
        /** 年月  */
        setDateComponents(dateTime.substring(0, FORMAT_YYYY.length()));
        // FORMAT_YYYY.length() is 4, so substring(0, 4) takes the year part of the time string.
        // The null calInfo makes setCalComponents build default calendars and clear updateFlag.
        setCalComponents(dateTime.substring(0, FORMAT_YYYY.length()), null);
    }

    /**
     * エラーメッセージ表示時、フォーカスをセットします。<br>
     * エラーメッセージが出たコンポーネントにフォーカスをセットします。
     * @param areaName コンポーネント名称
     */
    void requestFocusArea(String areaName) {
        // Only the calendar id area is handled. Any other area name does nothing, and a null name
        // throws NullPointerException at equals.
        if (areaName.equals(FrRes.getValue("db.FdJFTCalTable", "CALID")))
          calIdSelectPanel.requestFocus(); // カレンダID
    }

    /**
     * コンポーネントの使用可／不可を設定します。<br>
     * 処理区分が照会の場合、使用不可のコンポーネントがあります。<br>
     * @param enabled 使用可の場合 true
     */
    void setComponentEnabled(boolean enabled) {
        // Radio buttons and weekday buttons simply follow the flag; the month calendars themselves
        // are not touched here.
        modeSelectPanel.setAllRButtonsEnabled(enabled); // モード選択用ラジオボタン
        weekButtonPanel.setAllButtonsEnabled(enabled); // 週毎の休業日ボタン
        // Enabling restores the id and year fields according to the processing kind, so in REFER
        // mode they stay disabled even when enabled is true. Disabling turns everything off.
        if (enabled) {
            if (eventKbn.equals("ADD")) {
                calIdSelectPanel.setEnabled(enabled); // カレンダID
                cboYYYY.setEnabled(enabled); // 年
            } else if (eventKbn.equals("REFER")) {
                calIdSelectPanel.setEnabled(false); // カレンダID
                cboYYYY.setEnabled(false); // 年
            }
        } else {
            calIdSelectPanel.setEnabled(enabled); // カレンダID
            cboYYYY.setEnabled(enabled); // 年
        }
    }

    /**
     * 月毎の休業日区分と勤務時刻をフィールドクラスに設定します。<br>
     * @param calInfo フイールドクラス
     * @return FDiCalInfo
     */
    private FdiCalInfo setMonthlyData(FdiCalInfo calInfo) {
        // For each month this reads the status string from the month calendar and concatenates the
        // days' HHMMHHMM strings. A 31-day month therefore yields a 248-character time string (31
        // x 8).
        for (int i = 0; i < CNT_MONTH; ++i) {
            MonthlyCalendar monthCal;
            String
                wrkTm;
            String
                hldKbn;
            _WorkTimeData[] workTime;
            int
                dayCnt;
            monthCal= optCalMonth[i].getCalendar(); // 当該月カレンダー参照
            // Relies on workTimeData holding one array per month in month order, as
            // setCalComponents builds it.
            workTime = (_WorkTimeData[])workTimeData.elementAt(i); // 当該月勤務時刻データ
            hldKbn = monthCal.getAllDaysStatus(); // 休業日フラグ
            dayCnt = monthCal.getDaysOfMonth();
            wrkTm = STR_EMPTY;
            // The array length equals the month's day count, so every day contributes exactly
            // eight characters.
            for (int j = 0; j < dayCnt; ++j)
                wrkTm += workTime[j].getTimeString(); // 作業日付毎の時刻文字列

            // Maps the zero-based month index onto the one-based setters, for example index 0 to
            // Hld1Kbn/WrkTm1.
            switch (i) {
            case 0:
                calInfo.setHld1Kbn(hldKbn);
                calInfo.setWrkTm1(wrkTm);
                break;
            case 1:
                calInfo.setHld2Kbn(hldKbn);
                calInfo.setWrkTm2(wrkTm);
                break;
            case 2:
                calInfo.setHld3Kbn(hldKbn);
                calInfo.setWrkTm3(wrkTm);
                break;
            case 3:
                calInfo.setHld4Kbn(hldKbn);
                calInfo.setWrkTm4(wrkTm);
                break;
            case 4:
                calInfo.setHld5Kbn(hldKbn);
                calInfo.setWrkTm5(wrkTm);
                break;
            case 5:
                calInfo.setHld6Kbn(hldKbn);
                calInfo.setWrkTm6(wrkTm);
                break;
            case 6:
                calInfo.setHld7Kbn(hldKbn);
                calInfo.setWrkTm7(wrkTm);
                break;
            case 7:
                calInfo.setHld8Kbn(hldKbn);
                calInfo.setWrkTm8(wrkTm);
                break;
            case 8:
                calInfo.setHld9Kbn(hldKbn);
                calInfo.setWrkTm9(wrkTm);
                break;
            case 9:
                calInfo.setHld10Kbn(hldKbn);
                calInfo.setWrkTm10(wrkTm);
                break;
            case 10:
                calInfo.setHld11Kbn(hldKbn);
                calInfo.setWrkTm11(wrkTm);
                break;
            case 11:
                calInfo.setHld12Kbn(hldKbn);
                calInfo.setWrkTm12(wrkTm);
                break;
            }
        }
        return calInfo;
    }

    /**
     * 年コンボボックスを設定します。<br>
     * @param yyyy データベースより取得した年
     */
    private void setDateComponents(String yyyy) {
        int
            addYYYY;
        // The listener is detached so that removeAllItems and addItem cannot fire
        // itemStateChanged, which would trigger a confirmation or a calendar rebuild halfway
        // through the refill.
        if (cboItemListener!=null)
            cboYYYY.removeItemListener(cboItemListener);
        //ｺﾝﾎﾞﾎﾞｯｸｽｸﾘｱ
        if (cboYYYY.getItemCount() != 0)
            cboYYYY.removeAllItems();
        // ADD offers the given year and the ten following years, eleven items in all. REFER offers
        // only the stored year. Adding to an empty combo selects the first item added.
        if (eventKbn.equals("ADD")) {
            addYYYY = Integer.parseInt(yyyy);
            int maxYYYY = addYYYY + 10;
            for (int i = addYYYY; i <= maxYYYY; ++i)
                cboYYYY.addItem(String.valueOf(i));
        }else if (eventKbn.equals("REFER"))
            cboYYYY.addItem(yyyy);
        // cboSelItem remembers the current year so the listener can put it back when a year change
        // is cancelled. It is null if nothing was added.
        cboSelItem = (String)cboYYYY.getSelectedItem();
        if (cboItemListener!=null)
            cboYYYY.addItemListener(cboItemListener);
    }

    /**
     * カレンダータブを設定します。<br>
     * @param yyyy データベースより取得した年
     * @param calInfo フイールドクラスオブジェクト
     */
    private void setCalComponents(String yyyy, FdiCalInfo calInfo) {
        // hldKbn and wrkTm live outside the month loop and are overwritten for each month before
        // use.
        String wrkTm = STR_EMPTY;
        String hldKbn = STR_EMPTY;
        // The vector is emptied so the appends below put month i at index i again.
        workTimeData.removeAllElements(); // 勤務日時初期化
        // Every rebuild returns to work-day mode and clears the seven weekday buttons, so the UI
        // state matches freshly built calendars.
        modeSelectPanel.setRButtonValueOn(FrRes.getValue("monitor.LocalStrings", "LBL_DAYATWORK")); // 作業日単位 選択
        for (int i = 0; i < CNT_WEEK; ++i)
            weekButtonPanel.getButton(i).setSelected(false); // 選択 解除
        for (int i = 0; i < CNT_MONTH; ++i) {
            /** マンスリーカレンダーパネル作成 */
            if (optCalMonth[i] != null)
                pnlCalendar[i].remove(optCalMonth[i]);
            // The previous month calendar is removed from its holder just before this, so each tab
            // shows only the new one. The month argument is zero-based, matching i.
            MonthlyCalendar monthCal = new MonthlyCalendar(Integer.parseInt(yyyy), i);
            int dayCnt = monthCal.getDaysOfMonth();
            _WorkTimeData[] workTime= new _WorkTimeData[dayCnt];
            /** カレンダー */
            if (calInfo == null) { // 初期値
                // Without data every day gets status "1" and an empty time string, which
                // _WorkTimeData turns into 0000 and 2359 with the labels shown.
                hldKbn = StringObject.concatString(STR_EMPTY, dayCnt, "1");
                for (int j = 0; j < dayCnt; ++j) // 作業日付毎の時刻文字列
                    workTime[j] = new _WorkTimeData(STR_EMPTY, true);
            }else { // 取得済みの情報
                switch (i) {
                case 0:
                    hldKbn = calInfo.getHld1Kbn();
                    wrkTm = calInfo.getWrkTm1();
                    break;
                case 1:
                    hldKbn = calInfo.getHld2Kbn();
                    wrkTm = calInfo.getWrkTm2();
                    break;
                case 2:
                    hldKbn = calInfo.getHld3Kbn();
                    wrkTm = calInfo.getWrkTm3();
                    break;
                case 3:
                    hldKbn = calInfo.getHld4Kbn();
                    wrkTm = calInfo.getWrkTm4();
                    break;
                case 4:
                    hldKbn = calInfo.getHld5Kbn();
                    wrkTm = calInfo.getWrkTm5();
                    break;
                case 5:
                    hldKbn = calInfo.getHld6Kbn();
                    wrkTm = calInfo.getWrkTm6();
                    break;
                case 6:
                    hldKbn = calInfo.getHld7Kbn();
                    wrkTm = calInfo.getWrkTm7();
                    break;
                case 7:
                    hldKbn = calInfo.getHld8Kbn();
                    wrkTm = calInfo.getWrkTm8();
                    break;
                case 8:
                    hldKbn = calInfo.getHld9Kbn();
                    wrkTm = calInfo.getWrkTm9();
                    break;
                case 9:
                    hldKbn = calInfo.getHld10Kbn();
                    wrkTm = calInfo.getWrkTm10();
                    break;
                case 10:
                    hldKbn = calInfo.getHld11Kbn();
                    wrkTm = calInfo.getWrkTm11();
                    break;
                case 11:
                    hldKbn = calInfo.getHld12Kbn();
                    wrkTm = calInfo.getWrkTm12();
                    break;
                }
                // index walks through wrkTm eight characters per day. The left operand is read
                // before index += 8 runs, so day 0 takes chars 0-8 and day 1 takes chars 8-16.
                // hldKbn must have at least dayCnt characters and wrkTm at least 8 x dayCnt, or
                // substring throws StringIndexOutOfBoundsException.
                int index = 0;
                for (int j = 0; j < dayCnt; ++j) { // 作業日付毎の時刻文字列
                    // A status character of "1" shows that day's time labels; any other character
                    // hides them.
                    boolean status = hldKbn.substring(j, j + 1).equals("1");
                    workTime[j] = new _WorkTimeData(wrkTm.substring(index, index += LEN_TIME * 2), // +=して保持
                    status);
                }
            }
            // 作成
            monthCal.setStatus(hldKbn);
            // Each day panel gets its _WorkTimeData as its component; the calendar listener and
            // week handlers later read it back through getComponent.
            monthCal.setComponent(workTime);
            // make builds the month calendar only after its status and components have been set.
            monthCal.make();
            // パネルをセット
            optCalMonth[i] = new OptionCalendarPanel(monthCal, OptionCalendarPanel.WEEK);
            // The shared listeners are attached to every new month calendar; the old calendar is
            // simply dropped with its listeners.
            optCalMonth[i].addCalendarListener(optCalCalendarListener);
            optCalMonth[i].addWeekPanelActionListener(optCalActionListener);
            optCalMonth[i].setHgap(10);
            optCalMonth[i].setVgap(5);
            // The gaps are set before make so the panel is built with them.
            optCalMonth[i].make();
            // 週選択パネルの間隔を設定
            GridLayout gridLayout = (GridLayout)optCalMonth[i].getWeekPanel().getLayout();
            // Casts the week panel's layout to GridLayout to set a 5-pixel vertical gap.
            gridLayout.setVgap(5);
            // タブに貼付け
            pnlCalendar[i].setBorder(BorderFactory.createEmptyBorder(
                                     10, 10, 10, 10)); // 余白付ける
            // The empty border is set again on each rebuild, and the new calendar is added to the
            // month's holder panel.
            pnlCalendar[i].add(optCalMonth[i]);
            // Appending here keeps workTimeData index i aligned with optCalMonth[i].
            workTimeData.addElement(workTime);
        }
        // Selecting January fires the tab change listener if another month was showing, which
        // resets tabSelIndex to 0.
        tabCalendar.setSelectedIndex(0);
        // Loaded data counts as something to protect, so after setInformation a year change asks
        // for confirmation even with no edits. Defaults do not.
        updateFlag = (calInfo != null) ? true : false;
    }

    /**
     * カレンダーパネルを選択可にします。<br>
     * 休業日を切替える場合、true<br>
     * 勤務時刻を切替える場合、false
     */
    private void setCalendarMode() {
        MonthlyCalendar monthCal = null;
        Vector dayCalData = null;
        int
            pnlCnt;
        // enabled is true in work-day mode and false in work-time mode.
        boolean enabled = modeSelectPanel.getSelectedRButtonText().equals(FrRes.getValue("monitor.LocalStrings", "LBL_DAYATWORK"));
        for (int i = 0; i < CNT_MONTH; ++i) {
            monthCal = optCalMonth[i].getCalendar();
            // Only the panels returned by getUnSelectedDaysPanel are switched, so those day
            // buttons can be pressed only in work-day mode.
            dayCalData = monthCal.getUnSelectedDaysPanel();
            pnlCnt = dayCalData.size();
            for (int j = 0; j < pnlCnt; ++j)
                ((CalendarDayPanel)dayCalData.elementAt(j)).setButtonEnabled(enabled);
            // The same flag is passed to each month's OptionCalendarPanel through setUpdateFlag.
            optCalMonth[i].setUpdateFlag(enabled);
        }
    }

    /**
     * 選択された週のコンポーネントの状態をすべて入れ替えます。<br>
     * @param weekNo 週番号
     */
    private void changeComponentVisible(int weekNo) {
        /** 週選択ボタンを取得する */
        JButton yearButton = (JButton)weekButtonPanel.getButton(weekNo - 1);
        // The weekday column button flips its own selection. Each month's matching week button is
        // then set to the opposite value before that month's updateWeek runs.
        boolean enabled = !yearButton.isSelected();
        yearButton.setSelected(enabled);
        for (int i = 0; i < CNT_MONTH; ++i) {
            /** カレンダ週選択ボタン状態 */
            optCalMonth[i].getWeekPanel().getButton(weekNo - 1).setSelected(!enabled);
            optCalMonth[i].updateWeek(weekNo);
            // After updateWeek, the per-month overload reads each month's week button state and
            // shows or hides that weekday's time labels.
            changeComponentVisible(weekNo, i);
        }
    }

    /**
     * 選択されたコンポーネントの状態を入れ替えます。<br>
     * @param weekNo 週番号
     * @param calIndex カレンダーインデックス
     */
    private void changeComponentVisible(int weekNo, int calIndex) {
        /** 選択された週選択ボタン */
        boolean enabled = optCalMonth[calIndex].getWeekPanel().getButton(weekNo - 1).isSelected();
        // Shows or hides the labels of every day in the given weekday of one month, using that
        // month's week-button state at the time of the call.
        _WorkTimeData workTime;
        CalendarDayPanel[] dayCal;
        /** 選択された週の日を取得する */
        dayCal = optCalMonth[calIndex].getCalendar().getWeekOfCalendarDayPanel(weekNo);
        // getWeekOfCalendarDayPanel returns that weekday's day panels; their count varies by
        // month.
        int dayCnt = dayCal.length;
        for (int i = 0; i < dayCnt; ++i) {
            /** 勤務時刻データの状態を変更する */
            workTime = (_WorkTimeData)dayCal[i].getComponent();
            // A selected week button shows the times, an unselected one blanks them.
            workTime.setLabelText(enabled);
        }
        // Any toggle counts as an edit for the year-change confirmation.
        updateFlag = true;
    }

    /**
     * 選択された週の勤務時刻を変更します。<br>
     * @param weekNo 週番号
     * @param calIndex カレンダーインデックス
     */
    private void changeWorkTime(int weekNo, int calIndex) {
        String
            dialogStartTime = STR_EMPTY,
            dialogEndTime = STR_EMPTY;
        // dayNo 0 asks for a weekday-wide dialog, which starts from 0000-2359 and ignores the
        // passed times. Cancel or close returns with nothing changed.
        if (!showWorkTimeDialog(weekNo, calIndex, 0, STR_EMPTY, STR_EMPTY))
            return;
        try {
            // The dialog loop has already validated both times. The catch only logs, and would
            // leave the empty defaults, which setTime maps to 0000 and 2359.
            dialogStartTime = workTimePanel.getStartTime();
            dialogEndTime = workTimePanel.getEndTime();
        } catch (OutOfRangeException oore) {
            System.out.println("* FCalMaintePanel._WorkTimeData getStartTime() or getEndTime() " +
                    "Exception areaName : " + oore.getAreaName() + " *");
        }
        int startIndex, endIndex;
        // IDX_YEARSPCFY (-1) from the weekday column means all months 0 to 11; otherwise only the
        // given month is changed.
        if (calIndex == IDX_YEARSPCFY) { // すべての月
            startIndex = 0;
            endIndex = CNT_MONTH - 1;
        } else {
            startIndex = calIndex; // 当該月
            endIndex = calIndex;
        }
        _WorkTimeData workTime;
        CalendarDayPanel[] dayCal;
        for (int i = startIndex; i <= endIndex; ++i) {
            /** 選択された週の日を取得する */
            dayCal = optCalMonth[i].getCalendar().getWeekOfCalendarDayPanel(weekNo);
            int dayCnt = dayCal.length;
            for (int j = 0; j < dayCnt; ++j) {
                /** 勤務時刻データを変更する */
                workTime = (_WorkTimeData)dayCal[j].getComponent();
                // Every day of that weekday gets the new range, but its labels are shown only if
                // the day panel is selected.
                workTime.setTime(dialogStartTime, dialogEndTime);
                workTime.setLabelText(dayCal[j].isSelected());
            }
        }
        // Marks the change for the year-change confirmation.
        updateFlag = true;
    }

    /**
     * 選択された日の勤務時刻を変更します。<br>
     * @param weekNo 週番号
     * @param calIndex カレンダーインデックス
     * @param day 日
     * @param startTime 開始時刻
     * @param endTime 終了時刻
     * @param workTime 勤務時刻データ
     * @param isSelected 表示にする場合、true
     */
    private void changeWorkTime(int weekNo, int calIndex, int day, String startTime, String endTime, _WorkTimeData workTime, boolean isSelected) {

        String
            dialogStartTime = STR_EMPTY,
            dialogEndTime = STR_EMPTY;
        // The dialog starts from this day's current times. Because dayNo is not 0 here, the weekNo
        // argument is not used inside the dialog.
        if (!showWorkTimeDialog(weekNo, calIndex, day, startTime, endTime))
            return;
        try {
            dialogStartTime = workTimePanel.getStartTime();
            dialogEndTime = workTimePanel.getEndTime();
        } catch (OutOfRangeException oore) {
            System.out.println("* FCalMaintePanel._WorkTimeData getStartTime() or getEndTime() " +
                    "Exception areaName : " + oore.getAreaName() + " *");
        }
        /** 勤務時刻データを変更 */
        workTime.setTime(dialogStartTime, dialogEndTime);
        // The day's labels are shown or blanked according to the calendar event's selection state.
        workTime.setLabelText(isSelected);
        updateFlag = true;
    }

    /**
     * 勤務時刻設定ダイアログを表示します。<br>
     * @param weekNo 週番号
     * @return boolean OKボタンを押下した場合、true<br>
     *                 キャンセルボタンを押下した場合、false
     */
    private boolean showWorkTimeDialog(int weekNo, int calIndex, int dayNo, String startTime, String endTime) {

        int
            year;
        int
            month, day;
        /** 選択された日付を取得する */
        year = Integer.parseInt((String)cboYYYY.getSelectedItem());
        // dateLen picks how much of the "yyyy/MM/dd" date string the message shows: 4 characters
        // for all months, 7 for one month, 10 for a single day.
        int dateLen = 0;
        // Day 1 is a placeholder that only makes a valid date when the message shows just the year
        // or the year and month.
        if (calIndex == IDX_YEARSPCFY) { // すべての月
            month = 0;
            day = 1; // ダミー
            dateLen = "yyyy".length();
        } else {
            if (dayNo == 0) {
                month = calIndex;
                day = 1; // ダミー
                dateLen = "yyyy/MM".length();
            } else {
                month = calIndex;
                day = dayNo;
                dateLen = "yyyy/MM/dd".length(); // 当該日
            }
        }
        // カレンダオブジェクト
        DateTimeObject dateTime = new DateTimeObject("yyyy/MM/dd");
        // The month index is zero-based, so one is added before setting the date.
        dateTime.set(year, month + 1, day, 0, 0, 0);
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        MessageFormat fmt = new MessageFormat(frMonitor.getValue("CON_CHGWORKTIME"));
        String dialogMsg;
        // For weekday-wide edits the message appends the weekday abbreviation in parentheses,
        // taken from ARR_WEEK[weekNo - 1], and the times start at 0000-2359. Single-day edits show
        // the full date and that day's current times.
        if (dayNo == 0) { // 週指定
            /** 設定ダイアログに表示する日付文字列(曜日付き) */
            String[] ARR_WEEK = {
                frMonitor.getValue("SUN_3"), // 日曜日
                frMonitor.getValue("MON_3"), // 月曜日
                frMonitor.getValue("TUE_3"), // 火曜日
                frMonitor.getValue("WED_3"), // 水曜日
                frMonitor.getValue("THU_3"), // 木曜日
                frMonitor.getValue("FRI_3"), // 金曜日
                frMonitor.getValue("SAT_3")  // 土曜日
            };
            Object[] embed = {
                dateTime.getDateString().substring(0, dateLen) + PARENTHESIS_BEF +
                ARR_WEEK[weekNo - 1] + PARENTHESIS_AFT
            };
            dialogMsg = fmt.format(embed);
            // A fresh _WorkTimePanel is stored in the field on each call; changeWorkTime reads the
            // chosen times from it after this method returns.
            workTimePanel = new _WorkTimePanel(TIME_MIN, TIME_MAX); // 00:00から23:59を表示
        } else { // 日指定
            /** 設定ダイアログに表示する日付文字列 */
            Object[] embed = {
                dateTime.getDateString().substring(0, dateLen)
            };
            dialogMsg = fmt.format(embed);
            workTimePanel = new _WorkTimePanel(startTime, endTime); // 勤務時刻ダイアログパネル作成
        }
        String[] BTP_COM_EXE_CNL = {
            frMonitor.getValue("BTN_OK"), // ＯＫ
            frMonitor.getValue("BTN_CANCEL")// キャンセル
        };
        int btnIndex;
        String dialogStartTime, dialogEndTime; // ダイアログ表示時の開始終了時刻
        // The dialog is shown again until OK is pressed with both times present and start not
        // after end. Returning true therefore guarantees valid values in workTimePanel.
        while (true) {
            btnIndex = showObject(new JLabel(dialogMsg), workTimePanel, frMonitor.getValue("LBL_TIMEATWORK") + frMonitor.getValue("LBL_SPCFY"), // 作業時刻設定
                    1, null, BTP_COM_EXE_CNL, 0);
            // A negative index, such as a closed dialog, counts as cancel.
            if (btnIndex < 0) {
                return false;
            }
            if (BTP_COM_EXE_CNL[btnIndex].equals(frMonitor.getValue("BTN_CANCEL"))) {
                return false;
            }
            try {
                dialogStartTime = workTimePanel.getStartTime();
                dialogEndTime = workTimePanel.getEndTime();
            } catch (OutOfRangeException oore) {
                // The same panel is shown again, so the user's entries stay in place.
                showErrorDialog("ERR_INPUT_DATA", oore.getAreaName()); // ...入力されていません。
                continue;
            }
            // Equal times pass. For example 0900-1800 is accepted, while 1800-0900 shows the range
            // error and loops.
            if (workTimePanel.compareTime(dialogStartTime, dialogEndTime))
                break; // 時刻範囲エラー無し
            showErrorDialog("ERR_INVALIDRANGE_DATA", frMonitor.getValue("LBL_TIMEATWORK")); // 誤った入力範囲...(作業時刻)
        }
        return true;
    }

    /**
     * コンボアイテムリスナアダプタ
     */
    class _ComboItemListenerAdapter implements ItemListener
    {
        /**
         * 選択アイテムが変更された場合に実行されます。<br>
         * @param e ItemEvent
         */
        public void itemStateChanged(ItemEvent e) {
            // Only the DESELECTED half of a year change is acted on, so each change rebuilds the
            // calendars once.
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                // Without edits or loaded data the calendars are rebuilt at once; otherwise the
                // user must confirm first.
                if (updateFlag) {
                    String[] BTP_COM_EXE_CNL = {
                        frMonitor.getValue("BTN_OK"), // ＯＫ
                        frMonitor.getValue("BTN_CANCEL")// キャンセル
                    };
                    int btnIndex = showObject(null, new MultiLineLabel(frMonitor.getValue("CON_CHGCALYEAR") + "\n" + // カレンダの年を変更すると、すべてのカレンダ、勤務時間の情報が失われます。
                                frMonitor.getValue("CON_ISOK")), // よろしいでしょうか。
                                frMonitor.getValue("LBL_CNFCHGCALYEAR"), // 年変更確認
                                3, null, BTP_COM_EXE_CNL, 1);
                    // A closed dialog is treated like pressing the default second button, which is
                    // cancel.
                    if (btnIndex < 0)
                        btnIndex = 1;
                    if (BTP_COM_EXE_CNL[btnIndex].equals(frMonitor.getValue("BTN_CANCEL"))) { // キャンセル
                        // This restores the previous year and leaves the calendars as they were.
                        // The data is only discarded after the user confirms. The model is set
                        // directly, because during DESELECTED the combo still counts the previous
                        // year as selected and its setSelectedItem would do nothing.
                        cboYYYY.getModel().setSelectedItem(cboSelItem);
                        return;
                    }
                }
                // At DESELECTED time the model already holds the new year, so this records the new
                // year before rebuilding default calendars for it.
                cboSelItem=(String)cboYYYY.getSelectedItem();
                setCalComponents(cboSelItem, null);
            }
        }
    }
    /**
     * RadioButtonパネルのアクションリスナアダプタ
     */
    class _RadioButtonActionListenerAdapter implements ActionListener {
        /**
         * Fires for any radio button, so switching modes or re-clicking the current one re-applies
         * the mode to every month.
         */
        public void actionPerformed(ActionEvent e) {
            setCalendarMode();
        }
    }

    /**
     * 月毎カレンダータブペインの変更リスナアダプタです。<br>
     */
    class _TabChangeListenerAdapter implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            // tabSelIndex equals the month index because tab order matches optCalMonth order.
            JTabbedPane pane = (JTabbedPane)e.getSource();
            tabSelIndex = pane.getSelectedIndex();
        }
    }

    /**
     * 週単位ボタンパネルのアクションリスナアダプタです。<br>
     * すべての月を対象とします。<br>
     */
    class _YearButtonActionListenerAdapter implements ActionListener {
        /**
         * Button index plus one gives weekNo 1 to 7. Work-day mode toggles that weekday's labels
         * in every month; work-time mode edits that weekday's times in all months.
         */
        public void actionPerformed(ActionEvent e) {
            /** 選択された週ボタン インデックス */
            int weekNo = weekButtonPanel.getButtonIndex((JButton)e.getSource()) + 1;
            // カレンダモード でも 勤務時刻モード でも処理可
            if (modeSelectPanel.getSelectedRButtonText().equals(FrRes.getValue("monitor.LocalStrings", "LBL_DAYATWORK")))
                changeComponentVisible(weekNo);
            else
                changeWorkTime(weekNo, IDX_YEARSPCFY);
        }
    }

    /**
     * カレンダーリスナアダプタです。<br>
     */
    class _OptCalCalendarListenerAdapter implements CalendarListener {
        /**
         * 選択アイテム状態が変更された場合に実行されます。<br>
         * @param e CalendarEvent
         */
        public void calendarSelected(CalendarEvent e) {
            // The component is the _WorkTimeData that setCalComponents attached to the clicked
            // day.
            _WorkTimeData workTime = (_WorkTimeData)e.getComponent();
            String date = e.getDate();
            // カレンダモード でも 勤務時刻モード でも処理可
            if (modeSelectPanel.getSelectedRButtonText().equals(FrRes.getValue("monitor.LocalStrings", "LBL_DAYATWORK"))) {
                // Work-day mode only shows or hides the clicked day's times and counts it as an
                // edit.
                workTime.setLabelText(e.isSelected());
                updateFlag = true;
            } else {
                // The date string holds the month at positions 4-6 and the day at 6-8. For example
                // month "03" and day "15" become calIndex 2 and dayNo 15. The nonzero day makes
                // the dialog and update apply to this day only.
                changeWorkTime(IDX_YEARSPCFY,
                               Integer.parseInt(date.substring(4, 6)) - 1, // ＤＢ月(01)をカレンダ配列(00)に
                               Integer.parseInt(date.substring(6, 8)), // ＤＢ日(01)をカレンダ配列(01)に
                               workTime.getStartTime(),
                               workTime.getEndTime(),
                               workTime,
                               e.isSelected());
            }
        }
    }

    /**
     * Weekボタンのアクションリスナアダプタです。<br>
     */
    class _OptCalActionListenerAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            /** 選択された週ボタン インデックス */
            JButton button = (JButton)e.getSource();
            // Assumes the clicked button belongs to the visible month; tabSelIndex selects which
            // month's week panel and calendar are used.
            ButtonPanel weekPanel = optCalMonth[tabSelIndex].getWeekPanel();
            // The weekNo numbering matches the weekday column, Sunday as 1, so the same per-month
            // handlers serve both.
            int weekNo = weekPanel.getButtonIndex(button) + 1; // 週番号(1始まり)
            // カレンダモード でも 勤務時刻モード でも処理可
            if (modeSelectPanel.getSelectedRButtonText().equals(FrRes.getValue("monitor.LocalStrings", "LBL_DAYATWORK")))
                changeComponentVisible(weekNo, tabSelIndex);
            else
                changeWorkTime(weekNo, tabSelIndex);
        }
    }

    /**
     * 勤務時刻を選択するダイアログの設定パネルです。<br>
     */
    class _WorkTimePanel extends JPanel {
        /**
         * Field initializers run before the constructor body, so the labels and area names are
         * ready when the panel is built.
         */
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        SpinDatePanel startHmPanel;
        SpinDatePanel endHmPanel;
        /**
         * NAME_START and NAME_END become the OutOfRangeException area names, so the error dialog
         * names the start or end field.
         */
        String
            SUFFIX_FROM = frMonitor.getValue("LBL_FROM"), // 開始側の接尾辞
            SUFFIX_TO = frMonitor.getValue("LBL_TO"), // 終了側の接尾辞
            NAME_START = frMonitor.getValue("LBL_TIMEATWORK") + PARENTHESIS_BEF + SUFFIX_FROM + PARENTHESIS_AFT, // 作業時刻(開始)
            NAME_END = frMonitor.getValue("LBL_TIMEATWORK") + PARENTHESIS_BEF + SUFFIX_TO + PARENTHESIS_AFT; // 作業時刻(終了)
        /**
         * 勤務時刻を選択するダイアログの設定パネルを構築します。<br>
         * @param startTime 変更開始時刻
         * @param endTime 変更終了時刻
         */
        _WorkTimePanel(String startTime, String endTime) {
            JPanel basePanel = new JPanel(new BorderLayout());
            JPanel layoutPanel = new JPanel(new GridLayout(2, 1));
            JPanel layoutSuffixPanel = new JPanel(new GridLayout(2, 1));
            try {
              // Both spinners are built from the HHMM strings passed in, 0000-2359 for weekday
              // edits or the day's stored times for single-day edits.
              startHmPanel = new SpinDatePanel(2, startTime); // 作業時刻(開始時刻)
              endHmPanel = new SpinDatePanel(2, endTime); // 作業時刻(終了時刻)
            } catch (DateValueException dve) {
              // A DateValueException from either spinner is only logged here.
              System.out.println("* FCalMaintePanel._WorkTimeData SpinDatePanel " +
                      "constructor Exception errorCode : " + dve.getErrorCode() + " *");
            }
            // Start and end spinners are stacked in one column, their suffix labels in a matching
            // column to the east.
            layoutPanel.add(startHmPanel);
            layoutPanel.add(endHmPanel);
            layoutSuffixPanel.add(new JLabel(SUFFIX_FROM));
            layoutSuffixPanel.add(new JLabel(SUFFIX_TO));
            basePanel.add(layoutPanel, BorderLayout.CENTER);
            basePanel.add(layoutSuffixPanel, BorderLayout.EAST);
            this.add(basePanel, BorderLayout.NORTH);
        }

        /**
         * 作業時刻（開始時刻）を返します。<br>
         * @return String
         */
        String getStartTime() throws OutOfRangeException {
            try {
                // An empty value and a DateValueException both become an OutOfRangeException named
                // for the start field; showWorkTimeDialog turns this into ERR_INPUT_DATA.
                String startTime = startHmPanel.getDateValue();
                if (startTime.equals(STR_EMPTY))
                    throw new OutOfRangeException(NAME_START);
                return startTime;
            } catch (DateValueException dve) {
                throw new OutOfRangeException(NAME_START);
            }
        }

        /**
         * 作業時刻（終了時刻）を返します。<br>
         * @return String
         */
        String getEndTime() throws OutOfRangeException {
            try {
                // Same rule as getStartTime, reported under the end field's name.
                String endTime = endHmPanel.getDateValue();
                if (endTime.equals(STR_EMPTY))
                    throw new OutOfRangeException(NAME_END);
                return endTime;
            } catch (DateValueException dve) {
                throw new OutOfRangeException(NAME_END);
            }
        }

        /**
         * 指定した開始時刻と終了時刻を数値に変換してから大小比較を行います。<br>
         * 開始時刻が終了時刻を上回っている場合、エラーとします。<br>
         */
        boolean compareTime(String startTime, String endTime) {
            // HHMM strings parse to numbers that sort like clock times, for example "0830" is 830
            // and "1700" is 1700. A non-numeric string throws NumberFormatException.
            int
                startTimeNum = Integer.parseInt(startTime),
                endTimeNum = Integer.parseInt(endTime);
            if (startTimeNum > endTimeNum) {
                return false;
            }
            return true;
        }
    }


    /**
     * 勤務時刻データクラスです。<br>
     */
    class _WorkTimeData extends JPanel {
        /**
         * A panel that both shows one day's work times as two stacked labels and holds those times
         * for saving.
         */
        JLabel
            lblStartTime, // 開始時刻
            lblEndTime; // 終了時刻
        String
            startTime, // 開始時刻
            endTime; // 終了時刻

        /**
         * 勤務時刻データクラスを構築します。<br>
         * @param timeString 示す時刻の文字列(HHMMHHMM)
         * @param isVisible 表示にする場合、true
         */
        _WorkTimeData(String timeString, boolean isVisible) {
            // The time fields are still null here, so the labels start empty until setLabelText
            // fills them below.
            lblStartTime = new JLabel(startTime, SwingConstants.CENTER);
            lblEndTime = new JLabel(endTime, SwingConstants.CENTER);
            setLayout(new GridLayout(2, 1));
            add(lblStartTime);
            add(lblEndTime);
            // setTime must run before setLabelText, because the labels are filled from the time
            // fields.
            setTime(timeString);
            setLabelText(isVisible);
        }

        /**
         * 時刻をセットします。<br>
         * @param timeString 時刻 HHMMHHMM
         */
        void setTime(String timeString) {
            // An empty string falls back to 0000 and 2359. Otherwise the first four characters are
            // the start and the next four the end, so "08301730" gives "0830" and "1730". A
            // non-empty string shorter than eight characters throws
            // StringIndexOutOfBoundsException.
            startTime = timeString.equals(STR_EMPTY) ? TIME_MIN : timeString.substring(0, LEN_TIME);
            endTime = timeString.equals(STR_EMPTY) ? TIME_MAX : timeString.substring(LEN_TIME, LEN_TIME * 2);
        }

        /**
         * 時刻をセットします。<br>
         * @param startTime 開始時刻
         * @param endTime 終了時刻
         */
        void setTime(String startTime, String endTime) {
            // Same fallback as the string form, applied to each time on its own.
            this.startTime = startTime.equals(STR_EMPTY) ? TIME_MIN : startTime;
            this.endTime = endTime.equals(STR_EMPTY) ? TIME_MAX : endTime;
        }

        /**
         * 開始時刻を返します。<br>
         * @return String
         */
        String getStartTime() {
            return startTime;
        }

        /**
         * 終了時刻を返します。<br>
         * @return String
         */
        String getEndTime() {
            return endTime;
        }

        /**
         * HHMMHHMM形式の時刻文字列を取得します。<br>
         * @return String
         */
        String getTimeString() {
            // Start followed by end makes the eight-character string that setMonthlyData
            // concatenates and setTime(String) splits again.
            return getStartTime() + getEndTime();
        }

        /**
         * ラベルの状態を表示・非表示にします。<br>
         * @param isVisible 表示にする場合、true
         */
        void setLabelText(boolean isVisible) {
            // Visible labels show the times through changeFormatDate. Hidden labels get a single
            // space rather than an empty string, while the stored times are kept.
            if (isVisible) {
                lblStartTime.setText(FSystemUtil.convEmp(FSystemUtil.changeFormatDate(startTime)));
                lblEndTime.setText(FSystemUtil.convEmp(FSystemUtil.changeFormatDate(endTime)));
            } else {
                lblStartTime.setText(STR_SPACE);
                lblEndTime.setText(STR_SPACE);
            }
        }
    }

}
