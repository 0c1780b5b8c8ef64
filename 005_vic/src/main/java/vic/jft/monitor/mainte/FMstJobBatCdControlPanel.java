/*
 * Builds and drives a dialog for editing a job's batch return-code entries: an input form, a
 * single-selection table backed by FMstJobBatCdListTableModel, a register/update/delete button row
 * and an OK/Cancel row. start must run first, because it builds every component and sets the first
 * button state. setCdInformation also needs start to have run, since the model only exists after
 * that. Selecting a row loads it into the form and enables update and delete. Register and update
 * validate the form and reject any return code already covered by another row before they change
 * the model. OK hands the model's entries to the owning FMstJobBatPanel through setCdList and
 * closes the frame, while Cancel only closes it.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.db.info.ValidationCheckException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * コントロールパネルに配置するバッチ終了コード情報設定パネルです。
 */
public class FMstJobBatCdControlPanel extends FAbstractControlPanel
{

    /**
     * Help page that the constructor assigns to the inherited helpDocument field.
     */
    private static final String DOC_HELP_REG = "mainte/job_reg.html";

    /**
     * Labels of the lower OK and Cancel buttons; the action handler treats element 0 as OK and
     * element 1 as Cancel by comparing the action command to these strings, so reordering them
     * swaps their behaviour.
     */
    private String[] BTN = {
            FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
            FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL")
    };

    /**
     * Labels of the register, update and delete buttons; the handler matches action commands
     * against the same BTN_REG, BTN_UPDATE and BTN_DELETE resource values, so the labels and the
     * checks must come from the same entries.
     */
    private String[] BTP_BATCD_MAINTE = {
            FrRes.getValue("monitor.LocalStrings", "BTN_REG"),
            FrRes.getValue("monitor.LocalStrings", "BTN_UPDATE"),
            FrRes.getValue("monitor.LocalStrings", "BTN_DELETE")
    };

    /**
     * 下段ボタンエリア
     */
    private ButtonPanel button;

    /**
     * 中断ボタンエリア
     */
    private ButtonPanel buttonNorth;

    /**
     * Model holding the FdiJobBatCdInfo entries; the selected table row index is used directly as
     * an index into it and into its information list.
     */
    private FMstJobBatCdListTableModel batCdList;

    private ScrollTablePanel table;

    /**
     * Input form that builds a new record through createRowInfo and shows the selected record
     * through setInformation.
     */
    private FMstJobBatCdPanel batCdPanel;

    /**
     * Owning panel that receives the finished entry list when OK is pressed.
     */
    private FMstJobBatPanel jobPanel;

    /**
     * コンストラクタ
     * @param panel JOBBAT情報設定画面(FMstJobBatPanel参照)
     */
    FMstJobBatCdControlPanel(FMstJobBatPanel panel)
    {
        helpDocument = DOC_HELP_REG;
        jobPanel = panel;
    }

    /**
     * 画面の作成を行います。
     */
    public void start()
    {
        // make must come first, because buttonNorth, whose states are set below, is created inside
        // it.
        make();
        FrRes frM = FrRes.get("monitor.LocalStrings");
        // With nothing selected only registration is possible, since update and delete both act on
        // the selected row.
        buttonNorth.setButtonEnabled(frM.getValue("BTN_REG"), true);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
    }

    /**
     * パネルを作成します。
     */
    public void make()
    {
        // makeBatCdPanel fills and returns the inherited centerPanel, so the table and form end up
        // in the center of makePanel with the OK/Cancel row below them.
        JPanel codePanel = makeBatCdPanel();
        JPanel btnPanel = makeBtnPanel();

        JPanel makePanel = new JPanel(new BorderLayout());
        makePanel.add(codePanel, BorderLayout.CENTER);
        makePanel.add(btnPanel, BorderLayout.SOUTH);
        makePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        add(makePanel);
    }

    /**
     * ボタンパネルの作成をします。<br>
     */
    private JPanel makeBtnPanel()
    {
        // ボタンパネルの配置 ====================================
        button = new ButtonPanel(BTN);
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel layoutPanel = new JPanel(new BorderLayout());
        layoutPanel.add(button, BorderLayout.CENTER);
        layoutPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 8, 5));

        // This adds layoutPanel to the control panel, but make then adds it to makePanel; a Swing
        // component has only one parent, so it ends up inside makePanel.
        add(layoutPanel);

        return layoutPanel;
    }


    /**
     * リターンコード一覧画面を作成します。
     */
    private JPanel makeBatCdPanel()
    {
        FrRes frBC = FrRes.get("db.FdJFTJobBatCdTable");
        FrRes frM  = FrRes.get("monitor.LocalStrings");

        // リターンコード登録パネルの作成 ===============================
        batCdPanel = new FMstJobBatCdPanel();
        JPanel pane0 = new JPanel(new BorderLayout());
        pane0.add(batCdPanel, BorderLayout.WEST);

        // リターンコード登録テーブルの作成 ===============================
        batCdList = new FMstJobBatCdListTableModel();
        table = new ScrollTablePanel(batCdList);

        // Five widths, one per header entry below, in the same column order as the cells the model
        // builds for each row.
        int[] WIDTH   = {80, 100, 100, 120, 100};          // 列の幅

        // The return-code header comes from the monitor strings and the other four from the
        // db.FdJFTJobBatCdTable bundle.
        String[] THD_JOBBATCD = { frM.getValue("LBL_RTNCD"),
                                  frBC.getValue("BATSTS"),
                                  frBC.getValue("MSGCD"),
                                  frBC.getValue("PARAM"),
                                  frBC.getValue("COME")};      // ﾍｯﾀﾞ部

        // batCdListの値をセットする
        batCdList.setHeader(THD_JOBBATCD);

        table.setColumnPreferredWidth(WIDTH);
        // Single selection means the update and delete paths only ever act on rows[0].
        table.setSelectionMode(ScrollTablePanel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(200, 100);
        table.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_LAST_COLUMN);
        table.make();

        // リストテーブルを選択したら
        table.addModelSelectionListener(new _ModelSelectionAdapter());

        table.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        // ボタンパネルの作成 ===================================
        // <登録><更新><削除>ボタンを配置
        buttonNorth = new ButtonPanel(BTP_BATCD_MAINTE);
        // A second adapter instance; its actionPerformed also runs the OK/Cancel comparison, which
        // matches none of these three labels as long as they differ from OK and Cancel.
        buttonNorth.addButtonActionListener(new _ButtonActionAdapter());

        JPanel pane1 = new JPanel(new BorderLayout());
        pane1.add(pane0,  BorderLayout.CENTER);
        pane1.add(buttonNorth, BorderLayout.SOUTH);

        // The table fills the center of the inherited centerPanel, and the form with its buttons
        // sits below it.
        centerPanel.add(table, BorderLayout.CENTER);

        JPanel pane2 = new JPanel(new BorderLayout());
        pane2.add(pane1,  BorderLayout.SOUTH);
        pane2.setBorder(BorderFactory.createRaisedBevelBorder());

        centerPanel.add(pane2, BorderLayout.SOUTH);
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        return centerPanel;
    }

    /**
     * Replaces the whole table contents with vec; removing first makes this a replacement rather
     * than an append.
     */
    public void setCdInformation(java.util.Vector vec)
    {
        batCdList.removeInformation();
        batCdList.addInformation(vec);
    }

    /**
     * Returns the model's entries, or an empty Vector when the model or its list is null, so the
     * OK path always passes a non-null list to the owning panel.
     */
    private java.util.Vector getCdInformation()
        throws OutOfRangeException
    {
        java.util.Vector vc = null;
        if (batCdList != null) {
            vc = batCdList.getInformation();
        }
        if (vc == null) { vc = new Vector(); }
        return vc;
    }

    /**
     * Validates the form as a new entry and appends it to the model; a failed check throws before
     * the model changes, and the form and selection are left as they were.
     */
    public void insertRowInfo() throws OutOfRangeException
    {
        FrRes frM = FrRes.get("monitor.LocalStrings");
        FrRes frBC = FrRes.get("db.FdJFTJobBatCdTable");
        Vector infoData = new Vector();
        FdiJobBatCdInfo info = null;
        try {
            info = new FdiJobBatCdInfo();
            info = batCdPanel.createRowInfo();

            int inputFrom       = info.getRtnFrom();                 // 開始リターンコード
            int inputTo         = info.getRtnTo();                   // 終了リターンコード

            // The string forms tell an empty field apart from a typed value, which the int getters
            // alone cannot show.
            String inputFromStr = info.getRtnFromByString();
            String inputToStr = info.getRtnToByString();
            // 開始リターンコードが未入力の場合のチェック =============================
            if (inputFromStr == null || inputFromStr.length() == 0) {
                throw new OutOfRangeException(frBC.getValue("RTNFROM"));
            }
            // 値の範囲チェック ==========================
            if (inputFrom < -128 || inputFrom > 255) {
                // The start code must lie in -128 to 255 inclusive; 256, for example, is rejected
                // with ERR_OUT_OF_RANGE filled with the field name and both bounds.
                MessageFormat fmt = new MessageFormat(frM.getValue("ERR_OUT_OF_RANGE"));
                Object[] embed = new String[] {frBC.getValue("RTNFROM"), Integer.toString(-128), Integer.toString(255)};
                throw new ValidationCheckException(frBC.getValue("RTNFROM"), fmt.format(embed));
            }

            // 範囲入力チェック
            if (inputToStr == null || inputToStr.length() == 0) {
            } else {
                // 範囲が逆転している場合 ============================
                if (inputFrom > inputTo) {
                    // A reversed range such as 20 to 10 is reported as an input error on the end
                    // field.
                    throw new OutOfRangeException(frBC.getValue("RTNTO"));
                } else if (inputFrom == inputTo) {
                    // Equal ends such as 5 to 5 become the single code 5: the end is cleared on
                    // the record, and inputToStr is nulled so the duplicate check below takes the
                    // single-code path.
                    info.setRtnTo(null);
                    inputToStr = null;
                }

                // 値の範囲チェック ==========================
                if (inputTo < -128 || inputTo > 255) {
                    // The end bound is checked only when an end value was given; when it equals
                    // the start, it has already passed the start's check.
                    MessageFormat fmt = new MessageFormat(frM.getValue("ERR_OUT_OF_RANGE"));
                    Object[] embed = new String[] {frBC.getValue("RTNTO"), Integer.toString(-128), Integer.toString(255)};
                    throw new ValidationCheckException(frBC.getValue("RTNTO"), fmt.format(embed));
                }
            }

            // メッセージコードが未入力の場合のチェック ==========================
            String inputMsgCdStr = info.getMsgCd();
            if (inputMsgCdStr == null || inputMsgCdStr.length() == 0) {
                // A missing message code is an input error even when the return codes are valid.
                throw new OutOfRangeException(frBC.getValue("MSGCD"));
            }

            // 同一リターンコード登録のチェック =========================
            java.util.Vector vc = batCdList.getInformation();

            if (vc != null) {
                int[] inputRange;
                // Single-code path: each stored range row is walked value by value and each stored
                // single row is compared by its start; with rows 10 - 12 and 20, input 11 fails on
                // the first row and 15 passes.
                if (inputToStr == null) {
                    for (int l=0; l < vc.size(); l++) {
                        FdiJobBatCdInfo batCdInfo  = (FdiJobBatCdInfo)vc.elementAt(l);
                        int tblFrom     = batCdInfo.getRtnFrom();
                        int tblTo       = batCdInfo.getRtnTo();
                        String tblToStr = batCdInfo.getRtnToByString();

                        if (tblToStr != null) {
                            // Walks every value from tblFrom to tblTo, so a stored 10 - 12 row
                            // gives 10, 11 and 12 to compare with the input start.
                            int[] tblRange = new int[tblTo - tblFrom + 1];
                            int m = 0;
                            for (int n = tblFrom; n <= tblTo; n++) {
                                tblRange[m] = n;
                                if (inputFrom == tblRange[m]) {
                                    throw new ValidationCheckException(frBC.getValue("RTNFROM"), frM.getValue("ERR_EXIST_SAME_BATCD"));
                                }
                                m++;
                            }
                        } else {
                            if (inputFrom == tblFrom) {
                                throw new ValidationCheckException(frBC.getValue("RTNFROM"), frM.getValue("ERR_EXIST_SAME_BATCD"));
                            }
                        }
                    }
                } else {
                    // Range path: every value from start to end is tested against every row, and
                    // the error names the RTNCD area. With rows 10 - 12 and 20, input 18 - 20
                    // passes 18 and 19 and fails at 20.
                    inputRange = new int[inputTo - inputFrom + 1];
                    int i = 0;
                    for (int j=inputFrom; j <= inputTo; j++) {
                        inputRange[i] = j;

                        for (int l=0; l < vc.size(); l++) {
                            FdiJobBatCdInfo batCdInfo  = (FdiJobBatCdInfo)vc.elementAt(l);
                            int tblFrom     = batCdInfo.getRtnFrom();
                            int tblTo       = batCdInfo.getRtnTo();
                            String tblToStr = batCdInfo.getRtnToByString();

                            if (tblToStr != null) {
                                int[] tblRange = new int[tblTo - tblFrom + 1];
                                int m = 0;
                                for (int n = tblFrom; n <= tblTo; n++) {
                                    tblRange[m] = n;
                                    if (inputRange[i] == tblRange[m]) {
                                        throw new ValidationCheckException(frBC.getValue("RTNCD"), frM.getValue("ERR_EXIST_SAME_BATCD"));
                                    }
                                    m++;
                                }
                            } else {
                                if (inputRange[i] == tblFrom) {
                                    throw new ValidationCheckException(frBC.getValue("RTNCD"), frM.getValue("ERR_EXIST_SAME_BATCD"));
                                }
                            }
                        }
                        i++;
                    }
                }
            }
            infoData.addElement(info);
        } catch (OutOfRangeException ex) {
            throw ex;
        }
        // infoData holds only this record; it is appended unsorted and the form keeps its
        // contents, whereas update and delete re-sort and clear.
        batCdList.addRecord(infoData.elementAt(0));
    }

    /**
     * Runs the same checks as insertRowInfo, but as a replacement for the selected row. It needs a
     * selection for rows[0], which holds because only the selection listener enables update, and
     * only when a row is selected.
     */
    public void updateRowInfo() throws OutOfRangeException
    {
        FrRes frM = FrRes.get("monitor.LocalStrings");
        FrRes frBC = FrRes.get("db.FdJFTJobBatCdTable");
        int[] rows = table.getSelectedRows();
        FdiJobBatCdInfo info = (FdiJobBatCdInfo)batCdList.getRecord(rows[0]);

        try {
            info = batCdPanel.createRowInfo();
            int inputFrom   = info.getRtnFrom();                 // 開始リターンコード
            int inputTo     = info.getRtnTo();                   // 終了リターンコード

            String inputFromStr = info.getRtnFromByString();
            String inputToStr = info.getRtnToByString();
            if (inputFromStr == null || inputFromStr.length() == 0) {
                throw new OutOfRangeException(frBC.getValue("RTNFROM"));
            }
            // 値の範囲チェック ==========================
            if (inputFrom < -128 || inputFrom > 255) {
                MessageFormat fmt = new MessageFormat(frM.getValue("ERR_OUT_OF_RANGE"));
                Object[] embed = new String[] {frBC.getValue("RTNFROM"), Integer.toString(-128), Integer.toString(255)};
                throw new ValidationCheckException(frBC.getValue("RTNFROM"), fmt.format(embed));
            }

            // 範囲入力チェック
            if (inputToStr == null || inputToStr.length() == 0) {
            } else {
                // 範囲が逆転している場合 ============================
                if (inputFrom > inputTo) {
                    throw new OutOfRangeException(frBC.getValue("RTNTO"));
                } else if (inputFrom == inputTo) {
                    info.setRtnTo(null);
                    inputToStr = null;
                }

                // 値の範囲チェック ==========================
                if (inputTo < -128 || inputTo > 255) {
                    MessageFormat fmt = new MessageFormat(frM.getValue("ERR_OUT_OF_RANGE"));
                    Object[] embed = new String[] {frBC.getValue("RTNTO"), Integer.toString(-128), Integer.toString(255)};
                    throw new ValidationCheckException(frBC.getValue("RTNTO"), fmt.format(embed));
                }
            }

            // メッセージコードが未入力の場合のチェック ==========================
            String inputMsgCdStr = info.getMsgCd();
            if (inputMsgCdStr == null || inputMsgCdStr.length() == 0) {
                throw new OutOfRangeException(frBC.getValue("MSGCD"));
            }

            java.util.Vector vc = batCdList.getInformation();
            if (vc != null) {
                int[] inputRange;
                if (inputToStr == null) {
                    for (int l=0; l < vc.size(); l++) {
                        FdiJobBatCdInfo batCdInfo  = (FdiJobBatCdInfo)vc.elementAt(l);
                        // The selected row is skipped, so editing an entry does not collide with
                        // its own codes; changing only the message code of row 10 - 12 passes.
                        if (l != rows[0]) {
                            int tblFrom     = batCdInfo.getRtnFrom();
                            int tblTo       = batCdInfo.getRtnTo();
                            String tblToStr = batCdInfo.getRtnToByString();

                            if (tblToStr != null) {
                                int[] tblRange = new int[tblTo - tblFrom + 1];
                                int m = 0;
                                for (int n = tblFrom; n <= tblTo; n++) {
                                    tblRange[m] = n;
                                    if (inputFrom == tblRange[m]) {
                                        throw new ValidationCheckException(frBC.getValue("RTNFROM"), frM.getValue("ERR_EXIST_SAME_BATCD"));
                                    }
                                    m++;
                                }
                            } else {
                                if (inputFrom == tblFrom) {
                                    throw new ValidationCheckException(frBC.getValue("RTNFROM"), frM.getValue("ERR_EXIST_SAME_BATCD"));
                                }
                            }
                        }
                    }
                } else {
                    // Range path of the same check, again skipping the selected row's position.
                    inputRange = new int[inputTo - inputFrom + 1];
                    int i = 0;
                    for (int j=inputFrom; j <= inputTo; j++) {

                        inputRange[i] = j;

                        for (int l=0; l < vc.size(); l++) {
                            FdiJobBatCdInfo batCdInfo  = (FdiJobBatCdInfo)vc.elementAt(l);
                            if (l != rows[0]) {

                                int tblFrom     = batCdInfo.getRtnFrom();
                                int tblTo       = batCdInfo.getRtnTo();
                                String tblToStr = batCdInfo.getRtnToByString();

                                if (tblToStr != null) {
                                    int[] tblRange = new int[tblTo - tblFrom + 1];
                                    int m = 0;
                                    for (int n = tblFrom; n <= tblTo; n++) {
                                        tblRange[m] = n;
                                        if (inputRange[i] == tblRange[m]) {
                                            throw new ValidationCheckException(frBC.getValue("RTNCD"), frM.getValue("ERR_EXIST_SAME_BATCD"));
                                        }
                                        m++;
                                    }
                                } else {
                                    if (inputRange[i] == tblFrom) {
                                        throw new ValidationCheckException(frBC.getValue("RTNCD"), frM.getValue("ERR_EXIST_SAME_BATCD"));
                                    }
                                }
                            }
                        }
                        i++;
                    }
                }
            }
        } catch (OutOfRangeException ex) {
            throw ex;
        }

        // Removing and re-adding puts the new record at the end of the model; the sort on the
        // first column then reorders the rows.
        batCdList.removeRecord(rows[0]);
        batCdList.addRecord(info);

        table.sort(0, true);

        // After a successful update, the selection, button states and form return to the same
        // no-selection state the selection listener sets.
        table.clearSelection();
        buttonNorth.setButtonEnabled(frM.getValue("BTN_REG"),     true);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_UPDATE"),  false);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
        batCdPanel.clearInformation();
    }

    /**
     * Removes the selected row with no validation or confirmation and then resets to the
     * no-selection state; like update, it relies on a selected row for rows[0].
     */
    public void deleteRowInfo() throws OutOfRangeException
    {
        FrRes frM = FrRes.get("monitor.LocalStrings");
        int[] rows = table.getSelectedRows();
        batCdList.removeRecord(rows[0]);

        table.sort(0, true);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_REG"),     true);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_UPDATE"),  false);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
        batCdPanel.clearInformation();
    }

    /**
     * Clears the selection and form, resets the buttons, and puts focus on the start return-code
     * field, ready for a new entry.
     */
    public void clearRowInfo()
    {
        FrRes frM = FrRes.get("monitor.LocalStrings");
        FrRes frBC = FrRes.get("db.FdJFTJobBatCdTable");
        table.clearSelection();
        batCdPanel.clearInformation();
        batCdPanel.requestFocusArea(frBC.getValue("RTNFROM"));// 開始リターンコード
        buttonNorth.setButtonEnabled(frM.getValue("BTN_REG"),     true);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_UPDATE"),  false);
        buttonNorth.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
    }

    /**
     * アダプタークラス
     */
    class _ModelSelectionAdapter implements ModelSelectionListener {
        /**
         * リストを選択した場合の処理
         * @param e 選択イベント
         */
        public void modelSelected(ModelSelectionEvent e) {
            FrRes frM = FrRes.get("monitor.LocalStrings");
            // With no selection, the form is cleared and only register stays enabled.
            if (table.getSelectedRowCount() == 0) {
                batCdPanel.clearInformation();
                buttonNorth.setButtonEnabled(frM.getValue("BTN_REG"), true);
                buttonNorth.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
                buttonNorth.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
            } else {
                int[] rows = table.getSelectedRows();
                // The selected record is loaded into the form, so a following update starts from
                // its current values.
                FdiJobBatCdInfo info = (FdiJobBatCdInfo) batCdList.getRecord(rows[0]);
                batCdPanel.setInformation(info);
                // Register stays enabled while a row is selected, so the loaded values can be
                // added as a new entry; insertRowInfo's duplicate check rejects them unless the
                // codes are changed.
                buttonNorth.setButtonEnabled(frM.getValue("BTN_REG"), true);
                buttonNorth.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
                buttonNorth.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
            }
        }
    }

    /**
     * アクションリスナー<br>
     * ボタンを押した時の処理を記述します。
     */
    class _ButtonActionAdapter implements java.awt.event.ActionListener {
        /**
         * ボタンを押した時の処理
         * @param e アクションイベント
         */
        public void actionPerformed(ActionEvent e) {
            // The action command is the button's label, so dispatch relies on all five localized
            // labels being distinct.
            String command = e.getActionCommand();
            // 登録・更新・削除 ボタンの場合 ============================
            FrRes frM = FrRes.get("monitor.LocalStrings");
            try {
                if (command.equals(frM.getValue("BTN_REG"))) {
                    insertRowInfo();
                } else if (command.equals(frM.getValue("BTN_UPDATE"))) {
                    updateRowInfo();
                } else if (command.equals(frM.getValue("BTN_DELETE"))) {
                    deleteRowInfo();
                }
            } catch (ValidationCheckException vex) {
                // A ValidationCheckException carries a ready message that is shown as is, and
                // focus moves to the field it names.
                showErrorDialogDirect(vex.getDetailMessage());
                batCdPanel.requestFocusArea(vex.getAreaName());
            } catch (OutOfRangeException ex) {
                // An OutOfRangeException only names the field, so the generic ERR_INPUT_DATA
                // message is shown for it.
                showErrorDialog("ERR_INPUT_DATA", ex.getAreaName());
                batCdPanel.requestFocusArea(ex.getAreaName());
            }
            // OK・CANCELボタンの場合 =====================================
            if (command.equals(BTN[0])) {
                // OKボタンの場合
                jobPanel.setCdList(getCdInformation());
                // These checks run after the try block for every command, including after a failed
                // validation, but only the OK and Cancel labels match. OK passes the table's
                // entries to the owning panel before closing, and Cancel closes without calling
                // setCdList.
                closeParentFrame();

            } else if (command.equals(BTN[1])) {
                // Cancelボタンの場合
                closeParentFrame();
            }
        }
    }
}
