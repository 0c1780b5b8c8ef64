/*
 * Edits the job parameter list (key, value, comment) shown in a table and mirrors every change
 * into the tree held by the parent maintenance panel. The constructor builds the table, three
 * input fields and a button bar for add, update, delete and list clear. Each button press goes
 * through _ButtonActionAdapter to insertRowInfo, updateRowInfo, deleteRowInfo or clearRowInfo.
 * These validate the field texts, change the table model and call the parent's setPrmToTree,
 * delPrmInTree or clrPrmInTree. Selecting a row copies it into the fields and enables update and
 * delete, and most operations end with clearInputField, which empties the fields and leaves add as
 * the only edit button enabled.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.db.info.ValidationCheckException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 *  システムマスタメンテナンスの子パネルクラスです。<br />
 *
 */
public class FMstJobPrmPanel extends FAbstractInfoPanel {


    private LimitedTextField keyLTF;
    private FSelectTextPanel valueLTF;
    private LimitedTextField commentLTF;
    private FMstJobPrmTableModel model;
    private ScrollTablePanel table;
    private ButtonPanel button;

    /**
     * Parent panel owning the tree; insert, update, delete and list clear all report their change
     * to it so tree and table stay in step.
     */
    private FMstJobChnMaintePanel mPanel;
    private Vector backUpInfo;

    /**
     * Control panel for the value field's selection dialog; it is given this panel, whose
     * getPrmTxt exposes the value field's current text.
     */
    private FMstPrmSelectDialogControlPanel prmCtrl;

    /**
     * コンストラクタです。<br />
     *
     */
    public FMstJobPrmPanel(final FMstJobChnMaintePanel mpanel) {
        mPanel = mpanel;
        make();
    }

    /**
     * 作成します。<br />
     *
     */
    private void make() {

        // The PRMKEY, PRMVAL and COME strings from this bundle serve as column headers, field
        // labels and the area names that requestFocus matches against.
        final FrRes frJP = FrRes.get("db.FdJFTJobPrmTable");
        final FrRes frM = FrRes.get("monitor.LocalStrings");

        // FUNCTIONパラメータテーブルモデルです。
        final int WIDTH[] = {90, 150, 200};
        model = new FMstJobPrmTableModel();
        final String THD_FILEETC[] = {frJP.getValue("PRMKEY"),
                frJP.getValue("PRMVAL"),
                frJP.getValue("COME")};
        model.setHeader(THD_FILEETC);
        table = new ScrollTablePanel(model);
        // Widths follow the header order: key 90, value 150, comment 200.
        table.setColumnPreferredWidth(WIDTH);
        // Single selection matters because update, delete and row display read only the first
        // selected row, rows[0].
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(200, 200);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.addModelSelectionListener(new _ModelSelectionAdapter());
        table.make();
        table.setTableEnabled(true);

        // キーフィールドです。
        keyLTF = new LimitedTextField(20, 20, LimitedTextField.ENGLISH_NUMBER);
        // The key field is built as a 20-character ENGLISH_NUMBER field, and the string "_-" is
        // passed to addCheckElement.
        keyLTF.addCheckElement("_-");

        // 設定値フィールドです。
        valueLTF = new FSelectTextPanel(128, 128, FSelectTextPanel.NOT_CHECK);
        valueLTF.setDialogTitle("PARAM_LIST");
        prmCtrl = new FMstPrmSelectDialogControlPanel("PARAM_LIST", this);
        valueLTF.setControlPanel(prmCtrl);

        // 備考フィールドです。
        commentLTF = new LimitedTextField(128, 128, LimitedTextField.NOT_CHECK);

        // サイドパネルを作成します。
        final JPanel sidePanel = new JPanel(new GridLayout(1, 3, 3, 3));
        sidePanel.add(new ObjectLabelPanel(frJP.getValue("PRMKEY"), keyLTF, false));
        sidePanel.add(new ObjectLabelPanel(frJP.getValue("PRMVAL"), valueLTF, false));
        sidePanel.add(new ObjectLabelPanel(frJP.getValue("COME"), commentLTF, false));

        // ボタンパネルを作成します。
        final String BTP_JOBPRM[] = {frM.getValue("BTN_DATAADD"), frM.getValue("BTN_DATAUPD"),
                frM.getValue("BTN_DATADEL"), frM.getValue("BTN_LISTCLR")};
        button = new ButtonPanel(BTP_JOBPRM);
        // Every button starts disabled; the clearInformation call at the end of make re-enables
        // add through clearInputField, so after construction add is the only enabled button.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        // サブボタンパネルを作成する。
        final JPanel subPanel = new JPanel(new BorderLayout(0, 0));
        subPanel.add(sidePanel, BorderLayout.NORTH);
        subPanel.add(button, BorderLayout.CENTER);

        final JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.add(table, BorderLayout.CENTER);
        panel.add(subPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

        clearInformation();
    }


    public String getPrmTxt() {
        return valueLTF.getText();
    }

    // From AbstractInfoPanel
    @Override
    public void setInformation(Object obj) {
        // do nothing.
    }


    /**
     * FdiJobPrmInfoをセットします。<br />
     *
     * @param vec  ：ベクタ
     */
    public void setInformation(Vector vec) {

        // Replaces the table contents with vec without touching the parent's tree; list clear is
        // enabled only when vec holds at least one element, e.g. three entries enable it and an
        // empty vector disables it.
        model.removeInformation();
        model.addInformation(vec);
        if (vec.size() > 0) {
            button.setButtonEnabled(FrRes.getValue("monitor.LocalStrings", "BTN_LISTCLR"), true);
        } else {
            button.setButtonEnabled(FrRes.getValue("monitor.LocalStrings", "BTN_LISTCLR"), false);
        }
        clearInputField();
    }

    // From AbstractInfoPanel
    @Override
    public Object getInformation() throws OutOfRangeException {
        // The rows are not returned here; callers read them through the table model instead.
        return null;
    }

    // From AbstractInfoPanel
    @Override
    public void clearInformation() {
        // Unlike clearRowInfo, this empties only the table and fields and leaves the parent's tree
        // as it is.
        clearPrmInformation();
    }

    /**
     * FUNCTION調整パラメータの情報をクリアします。<br />
     *
     */
    public void clearPrmInformation() {

        final FrRes frM = FrRes.get("monitor.LocalStrings");

        model.removeInformation();
        clearInputField();
        button.setButtonEnabled(frM.getValue("BTN_LISTCLR"), false);
    }

    // 指定されたエリアへフォーカスを移動させる。
    public void requestFocus(final String area) {

        final FrRes frFE = FrRes.get("db.FdJFTJobPrmTable");

        // Matching uses the localized area names, so an exception's area name moves focus to the
        // matching field; an unmatched name moves focus nowhere.
        if (area.equals(frFE.getValue("PRMKEY"))) {
            keyLTF.requestFocus();
        } else if (area.equals(frFE.getValue("PRMVAL"))) {
            valueLTF.requestFocus();
        } else if (area.equals(frFE.getValue("COME"))) {
            commentLTF.requestFocus();
        }
    }

    /**
     * 指定されたJOBPRMINFOをリストに挿入します。<br />
     *
     * @exception OutOfRangeException
     */
    public void insertRowInfo() throws OutOfRangeException {

        final FrRes frM = FrRes.get("monitor.LocalStrings");
        final FrRes frJP = FrRes.get("db.FdJFTJobPrmTable");
        final Vector infoData = new Vector();
        // Declared outside the try so the validated record can be passed to the tree after the
        // checks.
        FdiJobPrmInfo info = null;
        try {
            // JOBPRMINFOを作成します。
            info = new FdiJobPrmInfo();
            createRowInfo(info, true);
            // PRMKEYのチェックをします。
            final String prmKey = info.getPrmKey();
            // An empty key or value stops the insert with ERR_INPUT_DATA before anything is
            // changed in table or tree.
            if (prmKey == null || prmKey.length() == 0) {
                throw new ValidationCheckException(frJP.getValue("PRMKEY"), "ERR_INPUT_DATA");
            }
            // PRMVALのチェックをします。
            final String prmVal = info.getPrmVal();
            if (prmVal == null || prmVal.length() == 0) {
                throw new ValidationCheckException(frJP.getValue("PRMVAL"), "ERR_INPUT_DATA");
            }
            // PRMKEYの重複チェックをします。
            final Vector list = model.getInformation();
            // Keys are compared with String.equals, so the match is exact and case-sensitive: with
            // a row keyed "A", adding "A" fails with ERR_EXIST_SAME_PRMKEY while "a" is accepted.
            for (int i = 0 ; i < list.size(); i++) {
                final FdiJobPrmInfo exInfo = (FdiJobPrmInfo) list.elementAt(i);
                if (prmKey.equals(exInfo.getPrmKey())) {
                    throw new ValidationCheckException(frJP.getValue("PRMKEY"), "ERR_EXIST_SAME_PRMKEY");
                }
            }
            infoData.addElement(info);
        } catch (final OutOfRangeException ex) {
            throw ex;
        }
        // The row is added to the table only when setPrmToTree returns true; otherwise the table
        // is left unchanged and list clear is disabled.
        if (mPanel.setPrmToTree(info)) {
            model.addRecord(infoData.elementAt(0));
            // リストクリアボタンを有効化します。
            button.setButtonEnabled(frM.getValue("BTN_LISTCLR"), true);
        } else {
            button.setButtonEnabled(frM.getValue("BTN_LISTCLR"), false);
        }
        // Keeps the table ordered by key, ascending, after the new row is appended.
        table.sort(0, true);
        table.clearSelection();

        button.setButtonEnabled(frM.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(frM.getValue("BTN_DATADEL"), false);
        clearInputField();
    }

    /**
     * 指定されたJOBPRMINFOでリストを更新します。<br />
     *
     * @exception OutOfRangeException
     */
    public void updateRowInfo() throws OutOfRangeException {

        final FrRes frM = FrRes.get("monitor.LocalStrings");
        final FrRes frJP = FrRes.get("db.FdJFTJobPrmTable");
        // Relies on a selected row; the update button is enabled only by the selection listener
        // when at least one row is selected.
        final int [] rows = table.getSelectedRows();
        final FdiJobPrmInfo selectInfo = (FdiJobPrmInfo) model.getRecord(rows[0]);
        final FdiJobPrmInfo info = new FdiJobPrmInfo();

        // 調整パラメータの設定をします。
        info.setPrmKey(keyLTF.getText());
        info.setPrmVal(valueLTF.getText());
        info.setCome(commentLTF.getText());

        try {
            // JOBPRMINFOを作成します。
            createRowInfo(info, false);
            // PRMKEYチェックをします。
            if (info.getPrmKey() == null || info.getPrmKey().length() == 0) {
                throw new ValidationCheckException(frJP.getValue("PRMKEY"), "ERR_INPUT_DATA");
            }
            // PRMVALチェックをします。
            if (info.getPrmVal() == null || info.getPrmVal().length() == 0) {
                throw new ValidationCheckException(frJP.getValue("PRMVAL"), "ERR_INPUT_DATA");
            }
            // PRMKEYの重複チェックをします。
            final Vector list = model.getInformation();
            final String prmKey = info.getPrmKey();
            for (int i = 0 ; i < list.size(); i++) {
                final FdiJobPrmInfo exInfo = (FdiJobPrmInfo) list.elementAt(i);
                // Only a clash with a different row's key is an error: with rows "A" and "B" and
                // "A" selected, keeping "A" passes but changing to "B" fails.
                if (prmKey.equals(exInfo.getPrmKey()) && !prmKey.equals(selectInfo.getPrmKey())) {
                    throw new ValidationCheckException(frJP.getValue("PRMKEY"), "ERR_EXIST_SAME_PRMKEY");
                }
            }
        } catch (final OutOfRangeException ex) {
            throw ex;
        }
        // The edit is done as remove then add, in the tree and in the table; the new row lands at
        // the end and the sort below restores key order.
        mPanel.delPrmInTree(selectInfo);
        model.removeRecord(rows[0]);
        model.addRecord(info);
        mPanel.setPrmToTree(info);
        table.sort(0, true);
        table.clearSelection();

        button.setButtonEnabled(frM.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(frM.getValue("BTN_DATADEL"), false);
        clearInputField();
    }

    /**
     * テキストエリアから情報を取得します。<br />
     *
     * @param info  ：ＧＵＩ情報インスタンス
     * @param isAdd   ：追加の場合は true
     * @exception OutOfRangeException
     */
    private void createRowInfo(final FdiJobPrmInfo info, final boolean isAdd) throws OutOfRangeException {

        // Copies the three field texts into info without any checks; insertRowInfo and
        // updateRowInfo do the validation afterwards.
        info.setPrmKey(keyLTF.getText());
        info.setPrmVal(valueLTF.getText());
        info.setCome(commentLTF.getText());
    }

    /**
     * 指定されたJOBPRMINFOをリストから削除します。<br />
     *
     * @exception OutOfRangeException
     */
    public void deleteRowInfo() throws OutOfRangeException {

        final FrRes frM = FrRes.get("monitor.LocalStrings");
        final int [] rows = table.getSelectedRows();
        // The record is read before removal so the tree can be told which entry to delete.
        final FdiJobPrmInfo info = (FdiJobPrmInfo) model.getRecord(rows[0]);

        mPanel.delPrmInTree(info);
        model.removeRecord(rows[0]);

        table.sort(0, true);

        button.setButtonEnabled(frM.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(frM.getValue("BTN_DATADEL"), false);
        // List clear stays enabled only while at least one row remains, e.g. deleting the last row
        // disables it.
        if (model.getInformation().size() > 0) {
            // リストクリアボタンを有効化します。
            button.setButtonEnabled(frM.getValue("BTN_LISTCLR"), true);
        } else {
            // リストクリアボタンを無効化します。
            button.setButtonEnabled(frM.getValue("BTN_LISTCLR"), false);
        }

        clearInputField();
    }

    /**
     * リストの情報をクリアします。<br />
     *
     */
    public void clearRowInfo() {

        final FrRes frM = FrRes.get("monitor.LocalStrings");

        // リストを全削除します。
        model.removeInformation();
        // Unlike clearInformation, this also clears the parent's tree.
        mPanel.clrPrmInTree();
        clearInputField();
        // リストクリアボタンを無効化します。
        button.setButtonEnabled(frM.getValue("BTN_LISTCLR"), false);
    }

    /**
     * テキストエリアをクリアします。<br />
     *
     */
    public void clearInputField() throws OutOfRangeException {

        final FrRes frM = FrRes.get("monitor.LocalStrings");

        keyLTF.setText("");
        valueLTF.setText("");
        commentLTF.setText("");

        // Resets the buttons to the no-selection state: add enabled, update and delete disabled;
        // list clear is left to the caller.
        button.setButtonEnabled(frM.getValue("BTN_DATAADD"), true);
        button.setButtonEnabled(frM.getValue("BTN_DATAUPD"), false);
        button.setButtonEnabled(frM.getValue("BTN_DATADEL"), false);
    }

    /**
     * 表の行が選択された時に呼び出されます。<br />
     *
     */
    protected void jobPrmListSelected() {

        // Called only from the selection listener when a row is selected, so rows[0] exists.
        final int [] rows = table.getSelectedRows();
        final FdiJobPrmInfo info = (FdiJobPrmInfo) model.getRecord(rows[0]);
        keyLTF.setText(FSystemUtil.convEmp(info.getPrmKey()));
        valueLTF.setText(FSystemUtil.convEmp(info.getPrmVal()));
        commentLTF.setText(FSystemUtil.convEmp(info.getCome()));
    }

    /** ModelSelectionListenerアダプタークラス */
    class _ModelSelectionAdapter implements ModelSelectionListener {
        @Override
        public void modelSelected(final ModelSelectionEvent e) {

            final FrRes frM = FrRes.get("monitor.LocalStrings");

            // With nothing selected only add stays enabled among the edit buttons; with a
            // selection the row is copied into the fields first and add, update and delete are all
            // enabled.
            if (table.getSelectedRowCount() == 0) {
                button.setButtonEnabled(frM.getValue("BTN_DATAADD"), true);
                button.setButtonEnabled(frM.getValue("BTN_DATAUPD"), false);
                button.setButtonEnabled(frM.getValue("BTN_DATADEL"), false);
            } else {
                jobPrmListSelected();
                button.setButtonEnabled(frM.getValue("BTN_DATAADD"), true);
                button.setButtonEnabled(frM.getValue("BTN_DATAUPD"), true);
                button.setButtonEnabled(frM.getValue("BTN_DATADEL"), true);
            }
        }
    }

    /** ActionListenerアダプタークラス */
    class _ButtonActionAdapter implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent e) {

            final FrRes frM = FrRes.get("monitor.LocalStrings");
            final FrRes frJP = FrRes.get("db.FdJFTJobPrmTable");

            try {
                // Commands are matched against the localized button labels, so the label text is
                // what identifies each action.
                final String command = e.getActionCommand();
                if (command.equals(frM.getValue("BTN_DATAADD"))) {
                    // 表にレコードを追加します。
                    insertRowInfo();
                } else if (command.equals(frM.getValue("BTN_DATAUPD"))) {
                    // 表のレコードを更新します。
                    updateRowInfo();
                } else if (command.equals(frM.getValue("BTN_DATADEL"))) {
                    // 表からレコードを削除します。
                    deleteRowInfo();
                } else if (command.equals(frM.getValue("BTN_LISTCLR"))) {
                    // リストをクリアにします。
                    clearRowInfo();
                }
            } catch (final ValidationCheckException vex) {
                // The dialog names the failing field, and focus then moves to that field so it can
                // be corrected.
                showErrorDialog(vex.getDetailMessage(), vex.getAreaName());
                // エラーメッセージを表示しフォーカスを移動します
                requestFocus(vex.getAreaName());
            } catch (final OutOfRangeException ex) {
                // Any other OutOfRangeException shows ERR_INPUT_DATA when its area is the value
                // field and ERR_EXIST_SAME_PRMKEY for any other area, then focuses that area.
                if (ex.getAreaName().equals(frJP.getValue("PRMVAL"))) {
                    showErrorDialog("ERR_INPUT_DATA", ex.getAreaName());
                    // エラーメッセージを表示しフォーカスを移動します
                    requestFocus(ex.getAreaName());
                } else {
                    showErrorDialog("ERR_EXIST_SAME_PRMKEY");
                    // エラーメッセージを表示しフォーカスを移動します
                    requestFocus(ex.getAreaName());
                }
            }
        }
    }
}
