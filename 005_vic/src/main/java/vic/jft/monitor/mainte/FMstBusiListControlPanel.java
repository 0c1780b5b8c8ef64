/*
 * Shows the business master records in a single-selection table and opens maintenance windows for
 * them. start builds the table and buttons, then sends a BUSI_LIST request. The response fills the
 * model through setMstBusiList and enables registration. Selecting a row enables copy registration
 * and refer/update/delete, which open an FMstBusiControlPanel in a sub-frame seeded with the
 * selected record; registration opens an empty one. When such a window closes and its panel
 * reports an update, the table is disabled and the list is fetched again.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.message.FmBusiListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
  * JFT監視マネージャ・業務情報一覧コントロールパネル
  */
public class FMstBusiListControlPanel extends FAbstractControlPanel {
    private static final String DOC_HELP_LIST = "mainte/busi_list.html";

    private FMstBusiListTableModel model;
    private ScrollTablePanel       table;
    private ButtonPanel            button;

    /**
     * Holds the maintenance panel opened most recently. Each _FrameWindowAdapter keeps its own
     * reference, so closing an older window checks that window's panel and not this field.
     */
    private FMstBusiControlPanel mstBusi;

    // ============================================================
    // Constructor
    // ============================================================
    public FMstBusiListControlPanel() {
        super();
        helpDocument = DOC_HELP_LIST;
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** コントロールパネルを開始します。 */
    public void start() {
        super.start();
        // make must run before getMstBusiList, because the fetch clears the model and toggles the
        // button panel that make creates.
        make();
        getMstBusiList();
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** サーブレットと接続を行い画面を変更します。 */
    protected void viewConnect() {
        super.viewConnect();

        // Turns the buttons off while a request is pending, so no maintenance window can be opened
        // from a list that is being reloaded.
        button.setButtonEnabled(false);
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** サーブレットとの接続を切り、画面を変更します。 */
    protected void viewDisconnect() {
        super.viewDisconnect();

        // Only registration is re-enabled here; copy and refer stay off until the selection
        // listener sees a selected row.
        button.setButtonEnabled(FrRes.getValue("monitor.LocalStrings","BTN_REG"),true);
    }

    // ==========================================================
    // 画面項目の作成
    // ==========================================================
    private void make() {
        // Preferred widths for the three columns, in header order.
        final int[] WIDTH = { 100,140,90 };

        model = new FMstBusiListTableModel();
        String[] THD_BUSIMNT = {
            FrRes.getValue("db.FdJFTBusinessTable","GMNM"),
            FrRes.getValue("db.FdJFTBusinessTable","GMID"),
            FrRes.getValue("db.FdJFTBusinessTable","SHGMKBN")
        };
        model.setHeader(THD_BUSIMNT);
        table = new ScrollTablePanel(model);
        table.setColumnPreferredWidth(WIDTH);
        // Single selection means the selected-rows array holds at most one index, so the button
        // handler reads only rows[0].
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(200,100);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.make();
        // The table stays disabled until a successful response fills it, so no row can be picked
        // from an empty or stale list.
        table.setTableEnabled(false);
        table.addModelSelectionListener(new _ModelSelectionAdapter());

        // These labels also serve as action commands: _ButtonActionAdapter and setButtonEnabled
        // identify each button by the same localized string.
        final String[] BTP_MSTMAINTE_LIST = {
            FrRes.getValue("monitor.LocalStrings","BTN_REG"),
            FrRes.getValue("monitor.LocalStrings","BTN_CPYREG"),
            FrRes.getValue("monitor.LocalStrings","BTN_REFUDDEL")
        };
        button = new ButtonPanel(BTP_MSTMAINTE_LIST);
        // All buttons start off; the response handlers and the selection listener turn on the ones
        // that apply.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(table,BorderLayout.CENTER);
        panel.add(button,BorderLayout.SOUTH);
        centerPanel.add(panel,BorderLayout.CENTER);
    }

    // ==========================================================
    // サーバ処理の実行
    // ==========================================================
    private void getMstBusiList() {
        // A reload can start while an earlier request is still running, for example when a
        // maintenance window closes. That connection is dropped and the screen reset before the
        // new request is sent.
        if (servletConn.isRunning()) {
            servletConn.disconnectServlet();
            viewDisconnect();
        }

        // Rows are cleared before sending, so the table is empty while waiting; setMstBusiList
        // clears them again when the reply arrives.
        model.removeInformation();

        FmBusiListMsg msg = new FmBusiListMsg();
        msg.setCommand("BUSI_LIST");
        servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
        viewConnect();
        clearGetCount();
    }

    private void setMstBusiList(FmBusiListMsg msg) {
        Vector info = msg.getBusiStatusInfo();
        model.removeInformation();

        // A null vector marks a failed lookup: the error is shown, with its detail text when
        // present, and the count is set to 0. An empty, non-null vector takes the other branch
        // instead: the table is enabled and the count shows 0.
        if (info == null) {
            String detail = msg.getDetail();

            if (detail != null) {
                showDialog(msg.getError(),detail);
            } else {
                showDialog(msg.getError());
            }
            statusPanel.setMessageText(
                FrRes.getValue("monitor.LocalStrings","STS_SELECT_INSERT"));
            setGetCount(0);
        } else {
            model.addInformation(info);
            table.setTableEnabled(true);
            statusPanel.setMessageText(
                FrRes.getValue("monitor.LocalStrings","STS_SINGLESELECT"));
            setGetCount(info.size());
        }
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** サーブレットからの応答を受け取ります。 */
    protected void successResReceived(ServletConnectionEvent e) {
        setMstBusiList((FmBusiListMsg)e.getResponse());
        // Registration is enabled whether or not rows came back, so a first record can be added to
        // an empty list.
        button.setButtonEnabled(FrRes.getValue("monitor.LocalStrings","BTN_REG"),true);
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** サーブレットからのエラーを受け取ります。 */
    protected void errorResReceived(ServletConnectionEvent e) {
        // On a connection error the table stays disabled and only registration is offered.
        button.setButtonEnabled(FrRes.getValue("monitor.LocalStrings","BTN_REG"),true);
    }

    // ----------------------------------------------------------
    // 選択リスナクラス
    // ----------------------------------------------------------
    class _ModelSelectionAdapter implements ModelSelectionListener {
        public void modelSelected(ModelSelectionEvent e) {
            // Copy and refer/update/delete need a record, so they follow the selection; with
            // single selection the count is 0 or 1.
            if (table.getSelectedRowCount() == 0) {
                button.setButtonEnabled(
                    FrRes.getValue("monitor.LocalStrings","BTN_CPYREG"),false);
                button.setButtonEnabled(
                    FrRes.getValue("monitor.LocalStrings","BTN_REFUDDEL"),false);
            } else {
                button.setButtonEnabled(
                    FrRes.getValue("monitor.LocalStrings","BTN_CPYREG"),true);
                button.setButtonEnabled(
                    FrRes.getValue("monitor.LocalStrings","BTN_REFUDDEL"),true);
            }
        }
    }

    // -----------------------------------------------------------
    // ボタンのイベント処理
    // -----------------------------------------------------------
    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed (ActionEvent e) {
            String command = e.getActionCommand();
            // Copy registration and refer share one path: both open the maintenance panel with the
            // selected record, and the boolean is true only for the copy label.
            if (command.equals(FrRes.getValue("monitor.LocalStrings","BTN_REFUDDEL"))
            ||  command.equals(FrRes.getValue("monitor.LocalStrings","BTN_CPYREG"))) {
                // These two buttons are enabled only while the selection listener sees a selected
                // row, which is what rows[0] reads.
                int[] rows = table.getSelectedRows();
                mstBusi = new FMstBusiControlPanel(
                    (FdiBusiStatusInfo)model.getRecord(rows[0]),
                    command.equals(FrRes.getValue("monitor.LocalStrings","BTN_CPYREG")));
                FJftSubFrame frame = new FJftSubFrame(
                    FrRes.getValue("monitor.LocalStrings","LBL_BUSIMNT"),
                    mstBusi,getParentFrame());
                // The adapter gets this exact panel, so the reload decision reads that window's
                // own update flag.
                frame.addWindowListener(new _FrameWindowAdapter(mstBusi));
            } else if (command.equals(FrRes.getValue("monitor.LocalStrings","BTN_REG"))) {
                mstBusi = new FMstBusiControlPanel();
                FJftSubFrame frame = new FJftSubFrame(
                    FrRes.getValue("monitor.LocalStrings","LBL_BUSIMNT"),
                    mstBusi,getParentFrame());
                frame.addWindowListener(new _FrameWindowAdapter(mstBusi));
            }
        }
    }

    // -----------------------------------------------------------
    // フレームリスナクラス
    // -----------------------------------------------------------
    class _FrameWindowAdapter extends WindowAdapter {
        private final FMstBusiControlPanel panel;

        _FrameWindowAdapter(FMstBusiControlPanel panel) {
            this.panel = panel;
        }

        public void windowClosed(WindowEvent e) {
            // windowClosed runs after the sub-frame is disposed. The list is fetched again only if
            // the panel recorded a change, and the table is disabled until the new reply arrives.
            if (panel.isUpdateFlag()) {
                table.setTableEnabled(false);
                getMstBusiList();
            }
        }
    }
}
