/*
 * Builds a Swing form for entering search conditions on daily schedule records and turns its input
 * into an FMonitorDaySchRequestInfo request. addPanelComponent creates the ID pickers, the from/to
 * start-time spinners, the schedule-category combo and the max-count spinner, and clearInformation
 * then resets them with category "1" selected. The combo's listener calls setSchKbn, which enables
 * only the ID fields that category uses; getInformation copies the same fields into the request,
 * checks the time range and throws OutOfRangeException carrying a localized field label.
 * requestFocusArea maps such a label back to the field to focus.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorDaySchRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Concrete info panel whose constructor is package-private, so only classes in this package create
 * it.
 */
public class FDaySchReqPanel extends FAbstractInfoPanel {
    private SpinTextField spnDspCnt;

    private Insets insets;

    private static final int TITLE_PERCENTAGE = 1;
    private static final int DATA_PERCENTAGE = 2;

    private FSelectTextPanel gmIdSelectPanel;
    private FSelectTextPanel unyoIdSelectPanel;
    private FSelectTextPanel termIdSelectPanel;

    private SpinDatePanel strYmdhmFromPanel;
    private SpinDatePanel strYmdhmToPanel;

    private JLabel termLb;
    private JLabel gmIdLb;
    private JLabel unyoLb;

    private JLabel strDLv;

    private JLabel schKLb;
    private JLabel maxDLb;

    /**
     * Holds FdiInfoItem entries; their string code ("1" to "8") decides which ID fields are
     * enabled and which are copied into the request.
     */
    private JComboBox schKbnCombo;


    //コンストラクタ
    FDaySchReqPanel() {
        //画面ＧＵＩを構成する
        addPanelComponent();
        // Must run after addPanelComponent, because it touches every field that method creates.
        clearInformation();
    }

    //表１件検索のためのメソッドで実装の必要なし
    @Override
    public void setInformation(Object info) {
    }

    //画面上の入力値を取得する
    @Override
    public Object getInformation() throws OutOfRangeException {
        // -1 marks "no value parsed", so the from/to order check below runs only when both ends
        // were parsed.
        long dateNumFrom = -1;
        long dateNumTo = -1;

        // Its date string is prefixed to each spinner value, so both ends share the same leading
        // part and their numeric order follows the spinner values.
        DateTimeObject dtm = new DateTimeObject("yyyyMMdd");
        FMonitorDaySchRequestInfo fMonitorDaySchRequestInfo = new FMonitorDaySchRequestInfo();

        //引数セット処理前の初期化処理
        fMonitorDaySchRequestInfo.onCheck();

        // OutOfRangeException is caught only to call offCheck before rethrowing, so the
        // onCheck/offCheck bracket is closed on both the error path and the normal path below.
        try {
            //スケジュール区分
            String schKbn = ((FdiInfoItem) schKbnCombo.getSelectedItem()).getStringCode();
            fMonitorDaySchRequestInfo.setSchKbn(FSystemUtil.convNull(schKbn));

            // The same category-to-field grouping as setSchKbn: "1"/"2" send operation-room and
            // terminal IDs, "3"/"4" only the terminal ID, "5" to "8" only the GMID; any other code
            // sends no ID.
            if (schKbn.equals("1") || schKbn.equals("2")) {
                //運用室ＩＤ/端末ＩＤ
                fMonitorDaySchRequestInfo.setUnyoId(FSystemUtil.convNull(unyoIdSelectPanel.getText()));
                fMonitorDaySchRequestInfo.setTermId(FSystemUtil.convNull(termIdSelectPanel.getText()));
                //自動監視スケジュール
            } else if (schKbn.equals("3") || schKbn.equals("4")) {
                //端末ＩＤ
                fMonitorDaySchRequestInfo.setTermId(FSystemUtil.convNull(termIdSelectPanel.getText()));
                //静的スケジュール、動的スケジュール、ＭＰ実行リスト、閲覧操作リスト、監視情報
            } else if (schKbn.equals("5") || schKbn.equals("6") || schKbn.equals("8") || schKbn.equals("7")) {
                fMonitorDaySchRequestInfo.setGmId(FSystemUtil.convNull(gmIdSelectPanel.getText()));
            }

            //ＭＰ起動日時
            String dateValue;
            try {
                dateValue = strYmdhmFromPanel.getDateValue();
                // The value is parsed as a long below, so the combined string is expected to be
                // all digits.
                dateValue = dtm.getDateString() + dateValue;
            } catch (DateValueException e) {
                throw new OutOfRangeException(
                        FrRes.getValue("monitor.LocalStrings", "LBL_STRTDATE") +
                        " (" + FrRes.getValue("monitor.LocalStrings", "LBL_FROM") + ") ");
            }
            // Parsing only non-empty strings keeps the -1 sentinel when nothing was produced, and
            // the empty value is still passed on through convNull.
            if (dateValue.length() != 0) {
                dateNumFrom = Long.parseLong(dateValue);
            }
            fMonitorDaySchRequestInfo.setFromKidouDate(FSystemUtil.convNull(dateValue));

            //ＭＰ起動日時
            try {
                dateValue = strYmdhmToPanel.getDateValue();
                dateValue = dtm.getDateString() + dateValue;
            } catch (DateValueException e) {
                throw new OutOfRangeException(
                        FrRes.getValue("monitor.LocalStrings", "LBL_STRTDATE") +
                        " (" + FrRes.getValue("monitor.LocalStrings", "LBL_TO") + ") ");
            }
            if (dateValue.length() != 0) {
                dateNumTo = Long.parseLong(dateValue);
            }
            fMonitorDaySchRequestInfo.setToKidouDate(FSystemUtil.convNull(dateValue));
            // For example, with equal-length spinner values 1200 (from) and 0900 (to) under the
            // same prefix, dateNumFrom is greater than dateNumTo and the request is rejected.
            if (dateNumFrom != -1 && dateNumTo != -1) {
                if (dateNumFrom > dateNumTo) {
                    // The message is the STRYMDHM label, which requestFocusArea maps to the From
                    // spinner.
                    throw new OutOfRangeException(
                            FrRes.getValue("db.FdJFTDaySchTable", "STRYMDHM"));
                }
            }

            //最大表示数
            fMonitorDaySchRequestInfo.setLimit(FSystemUtil.convNull(spnDspCnt.getTextStringValue()));
        } catch (OutOfRangeException exception) {
            //引数セット後処理(エラー時)
            fMonitorDaySchRequestInfo.offCheck();
            //エラーを返す
            throw exception;
        }
        //引数セット後処理
        fMonitorDaySchRequestInfo.offCheck();

        // Reached only when every check passed; the caller receives a request filled only with the
        // fields that apply to the chosen category.
        return fMonitorDaySchRequestInfo;
    }

    //クリア処理
    @Override
    public void clearInformation() {
        //自動監視スケジュール
        gmIdSelectPanel.setText("");
        //スケジュール区分の初期値が1のため無効にする
        gmIdSelectPanel.setEnabled(false);
        //運用室ＩＤ
        unyoIdSelectPanel.setText("");
        //端末ＩＤ
        termIdSelectPanel.setText("");
        //ＭＰ起動日時
        strYmdhmFromPanel.setDefaultDateValue();
        strYmdhmToPanel.setDefaultDateValue();
        //スケジュール区分
        int countschKbn = schKbnCombo.getItemCount();
        // The loop stops at the first item whose code is "1"; if none matches, itemschKbn is left
        // at the last item, and it stays null when the combo is empty.
        String schKBN = "1";
        FdiInfoItem itemschKbn = null;
        for (int i = 0; i < countschKbn; i++) {
            itemschKbn = (FdiInfoItem) schKbnCombo.getItemAt(i);
            String schkbn = itemschKbn.getStringCode();
            if (schkbn.equals(schKBN)) {
                break;
            }
        }
        // If this item is already selected, no ItemEvent fires and setSchKbn does not run, which
        // is why the GMID picker is disabled explicitly above.
        schKbnCombo.setSelectedItem(itemschKbn);
        //最大表示数
        spnDspCnt.setTextValue(100);

    }

    /**
     * Conditions are tested in order and the first match wins, so the STRYMDHM label or
     * KIDOU_FROM_MSG focuses the From spinner, KIDOU_TO_MSG the To spinner, and an unknown name
     * focuses nothing.
     */
    void requestFocusArea(String areaName) {
        FrRes frDbDaysch = FrRes.get("db.FdJFTDaySchTable");
        //自動監視スケジュール
        if (areaName.equals(frDbDaysch.getValue("GMID")))
            gmIdSelectPanel.requestFocus();
            //運用室ＩＤ
        else if (areaName.equals(frDbDaysch.getValue("UNYOID")))
            unyoIdSelectPanel.requestFocus();
            //端末ＩＤ
        else if (areaName.equals(frDbDaysch.getValue("TERMID")))
            termIdSelectPanel.requestFocus();
            //ＭＰ起動日時（自）
        else if (areaName.equals(frDbDaysch.getValue("STRYMDHM")) || areaName.equals("KIDOU_FROM_MSG"))
            strYmdhmFromPanel.requestFocus();
            //ＭＰ起動日時（至）
        else if (areaName.equals(frDbDaysch.getValue("STRYMDHM")) || areaName.equals("KIDOU_TO_MSG"))
            strYmdhmToPanel.requestFocus();
            //スケジュール区分
        else if (areaName.equals(frDbDaysch.getValue("SCHKBN")))
            schKbnCombo.requestFocus();
            //最大表示数
        else if (areaName.equals(FrRes.getValue("monitor.LocalStrings", "LBL_MAXDCNT")))
            spnDspCnt.requestFocus();
    }


    private void addPanelComponent() {
        setLayout(new BorderLayout());
        gmIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        gmIdSelectPanel.setDialogTitle("BUSI_LIST");
        gmIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("BUSI_LIST"));
        unyoIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
        unyoIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("UNYOF_LIST"));
        termIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        // Only the terminal ID picker registers "_-" as an extra check element on top of
        // ENGLISH_NUMBER.
        termIdSelectPanel.addCheckElement("_-");
        termIdSelectPanel.setDialogTitle("TERM_LIST");
        termIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));

        try {
            strYmdhmFromPanel = new SpinDatePanel(2,
                                                  "SYSTEM_YYYYMMDD_BEGINNING");
            strYmdhmToPanel = new SpinDatePanel(2,
                                                "SYSTEM_YYYYMMDD_END");

        } catch (DateValueException e) {
            strYmdhmFromPanel.requestFocus();
            System.out.println("* FDaySchReqPanel SpinDatePanel constructor Exception errorCode : " +
                               e.getErrorCode() + " *");
        }

        //スケジュール区分
        schKbnCombo = new JComboBox();
        int dataCnt = FMonitorDaySchRequestInfo.SCHKBN.length;
        FrRes frDaySchInfo = FrRes.get("db.info.FdiDaySchInfo");
        for (int i = 0; i < dataCnt; i++) {
            //購入ビット4が無いとき、SM_TM_INFOは表示しない
            if (!FPurchaseBit.isPurchase(4) && FMonitorDaySchRequestInfo.SCHKBN[i].getMessage().equals("SM_TM_INFO")) {
                continue;
            }
            String stringCode = FMonitorDaySchRequestInfo.SCHKBN[i].getStringCode();
            String label = frDaySchInfo.getValue(FMonitorDaySchRequestInfo.SCHKBN[i].getMessage());
            FdiInfoItem comboItem = new FdiInfoItem(stringCode, label);
            schKbnCombo.addItem(comboItem);
        }
        // The listener is added after the items, so filling the combo triggers no setSchKbn call;
        // the first change of state comes from clearInformation.
        schKbnCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires a DESELECTED event for the old item and a SELECTED
                // event for the new one, and only the new item's code is acted on.
                if (e.getStateChange() == ItemEvent.SELECTED)
                    setSchKbn(((FdiInfoItem) e.getItem()).getStringCode());
            }
        });

        //初期化
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbDaysch = FrRes.get("db.FdJFTDaySchTable");
        //国際化
        spnDspCnt = new SpinTextField(100, 10000, 1);
        ObjectLabelPanel maxCnt =
                new ObjectLabelPanel("", spnDspCnt,
                                     frMonitor.getValue("LBL_RECCNT") + " (MAX 10000)");
        //ＭＰ起動日時
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbCon = new GridBagConstraints();
        //インセット
        Insets insets = new Insets(0, 0, 3, 10);
        // GridBagLayout.setConstraints stores a clone of gbCon including its Insets, so later
        // edits to insets affect only components registered after the edit.
        gbCon.insets = insets;

        // The one GridBagLayout instance also serves layoutPanel below; this works because the
        // constraints are stored per component.
        JPanel strYmdhmPanel = new JPanel(gbLayout);
        //年月日表示
        DateTimeObject dtm = new DateTimeObject(frMonitor.getValue("LBL_DATEFORMAT"));
        //国際化
        JLabel StrYmdhm = new JLabel(dtm.getDateString());
        gbCon.gridx = 0;
        gbCon.gridy = 0;
        gbCon.anchor = GridBagConstraints.NORTHWEST;
        gbLayout.setConstraints(StrYmdhm, gbCon);
        strYmdhmPanel.add(StrYmdhm);

        //「（自）」を表示
        JLabel fromLblL = new JLabel(frMonitor.getValue("LBL_FROM_L"));
        gbCon.gridx = 1;
        gbCon.anchor = GridBagConstraints.WEST;
        gbLayout.setConstraints(fromLblL, gbCon);
        strYmdhmPanel.add(fromLblL);

        //StrYmdhm開始時,終了日表示パネル
        gbCon.gridx = 2;
        gbLayout.setConstraints(strYmdhmFromPanel, gbCon);
        strYmdhmPanel.add(strYmdhmFromPanel);

        //「（自）」の右
        JLabel fromLblR = new JLabel(frMonitor.getValue("LBL_FROM_R"));
        gbCon.gridx = 3;
        gbCon.anchor = GridBagConstraints.EAST;
        gbLayout.setConstraints(fromLblR, gbCon);
        strYmdhmPanel.add(fromLblR);

        //「（至）」を表示
        JLabel toLblL = new JLabel(frMonitor.getValue("LBL_TO_L"));
        gbCon.gridx = 1;
        // Row 1 stays empty and collapses, so the To row sits directly under the From row.
        gbCon.gridy = 2;
        gbCon.anchor = GridBagConstraints.SOUTHWEST;
        gbLayout.setConstraints(toLblL, gbCon);
        strYmdhmPanel.add(toLblL);

        //StrYmdhm開始時,終了日表示パネル
        gbCon.gridx = 2;
        gbLayout.setConstraints(strYmdhmToPanel, gbCon);
        strYmdhmPanel.add(strYmdhmToPanel);

        //「（至）」の右
        JLabel toLblR = new JLabel(frMonitor.getValue("LBL_TO_R"));
        gbCon.gridx = 3;
        gbCon.anchor = GridBagConstraints.EAST;
        gbLayout.setConstraints(toLblR, gbCon);
        strYmdhmPanel.add(toLblR);

        //メインパネル
        JPanel layoutPanel = new JPanel(gbLayout);
        //アンカー設定
        gbCon.anchor = GridBagConstraints.NORTHWEST;
        // ipadx and the NORTHWEST anchor, like the insets, carry over to every component
        // registered after this point.
        gbCon.ipadx = 15;
        //インセット設定
        insets.bottom = 10;
        insets.left = 0;
        JLabel ttlGmId = new JLabel(frDbDaysch.getValue("GMID"));
        gbCon.gridx = 0;
        gbCon.gridy = 0;
        gbCon.gridwidth = 1;
        // Each row gives the title weight 1.0 across one column and the data weight 2.0 across two
        // columns, so extra width is shared 1:2 between them.
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(ttlGmId, gbCon);
        layoutPanel.add(ttlGmId);
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(gmIdSelectPanel, gbCon);
        layoutPanel.add(gmIdSelectPanel);

        JLabel ttlUnyoId = new JLabel(frDbDaysch.getValue("UNYOID"));
        gbCon.gridx = 0;
        gbCon.gridy = 1;
        gbCon.gridwidth = 1;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(ttlUnyoId, gbCon);
        layoutPanel.add(ttlUnyoId);
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(unyoIdSelectPanel, gbCon);
        layoutPanel.add(unyoIdSelectPanel);

        JLabel ttlTermId = new JLabel(frDbDaysch.getValue("TERMID"));
        // Each insets.bottom change sets the gap below the rows that follow it: 10 for GMID and
        // UNYOID, 12 for TERMID, 8 for the time range, and 10 again for the last two rows.
        insets.bottom = 12;
        gbCon.gridx = 0;
        gbCon.gridy = 2;
        gbCon.gridwidth = 1;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(ttlTermId, gbCon);
        layoutPanel.add(ttlTermId);
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(termIdSelectPanel, gbCon);
        layoutPanel.add(termIdSelectPanel);

        JLabel ttlStrYmdhm = new JLabel(frDbDaysch.getValue("STRYMDHM"));
        insets.bottom = 8;
        gbCon.gridx = 0;
        gbCon.gridy = 3;
        gbCon.gridwidth = 1;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(ttlStrYmdhm, gbCon);
        layoutPanel.add(ttlStrYmdhm);
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(strYmdhmPanel, gbCon);
        layoutPanel.add(strYmdhmPanel);

        JLabel ttlSchKbn = new JLabel(frDbDaysch.getValue("SCHKBN"));
        insets.bottom = 10;
        gbCon.gridx = 0;
        gbCon.gridy = 4;
        gbCon.gridwidth = 1;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(ttlSchKbn, gbCon);
        layoutPanel.add(ttlSchKbn);
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(schKbnCombo, gbCon);
        layoutPanel.add(schKbnCombo);

        JLabel ttlMaxCnt = new JLabel(frMonitor.getValue("LBL_MAXDCNT"));
        gbCon.gridx = 0;
        gbCon.gridy = 5;
        gbCon.gridwidth = 1;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(ttlMaxCnt, gbCon);
        layoutPanel.add(ttlMaxCnt);
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(maxCnt, gbCon);
        layoutPanel.add(maxCnt);

        // The whole form sits in the centre of this panel's BorderLayout inside a margin border
        // panel.
        add(new ObjectMarginBorderPanel(null, layoutPanel), "Center");
    }


    /**
     * Runs only from the combo listener when an item becomes selected, and enables just the ID
     * fields that getInformation reads for that code; any other code leaves the enabled states as
     * they were.
     */
    private void setSchKbn(String item) {
        //最新

        if (item.equals("1") || item.equals("2")) {
            //有効
            //運用室ＩＤ
            unyoIdSelectPanel.setEnabled(true);
            //端末ＩＤ
            termIdSelectPanel.setEnabled(true);
            //無効
            //自動監視スケジュール
            gmIdSelectPanel.setEnabled(false);
        }
            //自動監視
        else if (item.equals("3") || item.equals("4")) {
            //無効
            //運用室ＩＤ
            unyoIdSelectPanel.setEnabled(false);
            //有効
            //端末ＩＤ
            termIdSelectPanel.setEnabled(true);
            //無効
            //自動監視スケジュール
            gmIdSelectPanel.setEnabled(false);
        }
            //静的スケジュール、動的スケジュール、ＭＰ実行リスト、閲覧操作リスト、監視情報
        else if (item.equals("5") || item.equals("6") || item.equals("8") || item.equals("7")) {
            //無効
            //運用室ＩＤ
            unyoIdSelectPanel.setEnabled(false);
            //端末ＩＤ
            termIdSelectPanel.setEnabled(false);
            //有効
            //自動監視スケジュール
            gmIdSelectPanel.setEnabled(true);
        }
    }
}
