/*
 * Shows the schedule list fetched from the server in a single-selection table, and opens
 * sub-windows that register or change a schedule. start builds the table and buttons with make,
 * then getScheduleList stops any running request, clears the model and sends a SCHEDULE_LIST
 * message. The reply comes back through successResReceived or errorResReceived. Buttons are found
 * by their localized label text, and all of them are disabled while a request runs. BTN_REG,
 * BTN_RDSP and BTN_OK come back after any reply, while BTN_REFUDDEL follows the table selection.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.message.FmScheduleListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * スケジュールリストコントロールパネルクラス
 * @see vic.jft.monitor.tool.FScheduleControlPanel
 *      vic.jft.monitor.tool.FScheduleListTableModel
 */
public class FScheduleListControlPanel extends FAbstractControlPanel
{
    /** ヘルプファイル */
    private static final String DOC_HELP = "tool/schedule.html";

    /** スケジュールリストテーブルモデル */
    private FScheduleListTableModel model;

    /** スケジュールリストテーブルパネル */
    private ScrollTablePanel table;

    /** ボタンパネル */
    private ButtonPanel button;

    /** スケジュール情報 */
    private FdiScheduleInfo scheInfo;

    /** モニタツール共通要求情報 */
    private FMonitorToolComRequestInfo requestInfo;

    /**
     * コンストラクタ
     * @param tinfo モニタツール共通要求情報
     */
    FScheduleListControlPanel(FMonitorToolComRequestInfo tinfo) {
        // 親クラスのコンストラクタを実行
        super();
        // 共通要求情報の保存
        requestInfo = tinfo;
        // ヘルプファイル
        helpDocument = DOC_HELP;
    }

    /**
     * スケジュールリスト情報の読み込み
     */
    public void start() {
        // make must run before getScheduleList, because getScheduleList uses model and, through
        // viewConnect, button; both are null until make creates them.
        super.start();

        // 画面作成
        make();

        // スケジュールリスト情報取得
        getScheduleList();
    }

    /**
     * サーバ接続が開始されたときに呼び出される
     */
    protected void viewConnect() {
        // Disabling every button, BTN_REFUDDEL included, means no action can start while a request
        // is outstanding.
        super.viewConnect();
        // ボタンを無効にする
        button.setButtonEnabled(false);
    }

    /**
     * サーバ接続が終了したときに呼び出される
     */
    protected void viewDisconnect() {
        // Only three buttons are restored here; BTN_REFUDDEL stays disabled until the selection
        // listener sees a selected row again.
        super.viewDisconnect();
        // ボタンを有効にする
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // Buttons are addressed by their localized label, so these keys must match those used to
        // build BTP_TOOL_LIST in make.
        button.setButtonEnabled(fr.getValue("BTN_REG"), true);
        button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
        button.setButtonEnabled(fr.getValue("BTN_OK"), true);
    }

    /**
     * 画面作成
     */
    private void make() {
        // テーブルヘッダ
        FrRes sch = FrRes.get("db.FdJFTScheduleTable");
        // The order of these 19 headers must match the 19 values that
        // FScheduleListTableModel.addTableRecord adds to each row, or the columns show under the
        // wrong titles.
        String[] THD_SCHEDULE = new String[] {
                sch.getValue("UPDCNT"),
                sch.getValue("STRYMDHM"),
                sch.getValue("RSNDYMDHM"),
                sch.getValue("STRPRRT"),
                sch.getValue("STRDRCKBN"),
                sch.getValue("TERMID"),
                sch.getValue("UNYOID"),
                sch.getValue("REGYMD"),
                sch.getValue("LOADNO"),
                sch.getValue("FLKBN"),
                sch.getValue("GMID"),
                sch.getValue("SHGMKBN"),
                sch.getValue("HDSTS"),
                sch.getValue("PHSFLNM"),
                sch.getValue("RETRYLCNT"),
                sch.getValue("RESCHKBN"),
                sch.getValue("RSNDKBN"),
                sch.getValue("PRSSTS"),
                sch.getValue("COMENDRSNDKBN")};

        // スケジュールテーブルモデル
        model = new FScheduleListTableModel();

        // ヘッダ設定
        model.setHeader(THD_SCHEDULE);

        // テーブルパネル（スクロール付き）
        table = new ScrollTablePanel(model);

        // テーブルの幅
        int[] width = new int[] {
                8,
                12,
                12,
                2,
                FdiInfoItems.getValueLength(FdiScheduleInfo.STRDRCKBN),
                12,
                12,
                8,
                8,
                FdiInfoItems.getValueLength(FdiScheduleInfo.FLKBN),
                12,
                FdiInfoItems.getValueLength(FdiScheduleInfo.SHGMKBN),
                FdiInfoItems.getValueLength(FdiScheduleInfo.HDSTS),
                256,
                2,
                FdiInfoItems.getValueLength(FdiScheduleInfo.RESCHKBN),
                FdiInfoItems.getValueLength(FdiScheduleInfo.RSNDKBN),
                FdiInfoItems.getValueLength(FdiScheduleInfo.PRSSTS),
                FdiInfoItems.getValueLength(FdiScheduleInfo.COMENDRSNDKBN)
        };

        // テーブルの設定
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The width array above has 19 entries, one per header in the same order; with
        // AUTO_RESIZE_OFF set next, columns are not squeezed to the viewport, so wide columns
        // scroll horizontally.
        table.setPreferredScrollableViewportSize(200, 100);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.make();
        // The table stays disabled until setScheduleList receives a non-null list; both reload
        // paths disable it again before fetching.
        table.setTableEnabled(false);
        // The listener is what enables BTN_REFUDDEL, which keeps that button from firing without a
        // selected row.
        table.addModelSelectionListener(new _ModelSelectionAdapter());

        // ボタンの設定
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // _ButtonActionAdapter tells clicks apart by comparing the action command with these same
        // label strings, so a label change must stay in step on both sides.
        String[] BTP_TOOL_LIST = new String[] {
                fr.getValue("BTN_REG"),
                fr.getValue("BTN_REFUDDEL"),
                fr.getValue("BTN_RDSP"),
                fr.getValue("BTN_OK")};
        button = new ButtonPanel(BTP_TOOL_LIST);
        // Every button starts disabled; successResReceived or errorResReceived enables them once
        // the first reply arrives.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        // パネルの作成
        JPanel panel = new JPanel(new BorderLayout());
        // Buttons sit below the table and the table fills the rest of the panel.
        panel.add(button, BorderLayout.SOUTH);
        panel.add(table, BorderLayout.CENTER);

        // パネルの追加
        centerPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * スケジュールリスト情報取得
     */
    private void getScheduleList() {
        // サーバ接続が実行中の場合
        if (servletConn.isRunning()) {
            // サーバとの通信を終了する
            servletConn.disconnectServlet();
            // サーバとの接続が終了したことを表示する
            viewDisconnect();
        }

        // テーブルの内容を消去
        model.removeInformation();

        // メッセージ生成
        FmScheduleListMsg msg = new FmScheduleListMsg();
        // The command picks the server operation; requestInfo is the one passed to the constructor
        // and is sent unchanged on every reload.
        msg.setCommand("SCHEDULE_LIST");
        msg.setMonitorToolComRequestInfo(requestInfo);

        // サーバに接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

        // viewConnect runs after connectServlet so the buttons are locked for exactly the time the
        // new request is pending.
        viewConnect();
        clearGetCount();
    }

    /**
     * スケジュールリスト情報設定
     */
    private void setScheduleList(FmScheduleListMsg msg) {
        // 情報取得
        Vector info = msg.getScheduleInfo();

        // テーブルの内容を消去
        model.removeInformation();

        // The resource bundle is looked up once here and serves both branches below.
        FrRes fr = FrRes.get("monitor.LocalStrings");

        // infoがnullの場合はエラー
        if (info == null) {

            // エラーダイアログを表示
            showErrorDialog(msg.getError());

            // When the list is null the table is left cleared and disabled, and the count is set
            // to 0; the error text goes through showErrorDialog.
            statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));

            // 件数表示
            setGetCount(0);
        } else {
            // テーブルに設定
            model.addInformation(info);

            // エラーダイアログを表示
            if (msg.getError() != null) {
                // エラーダイアログを表示
                showDialog(msg.getError());
            }

            // The table is enabled whenever a list arrived, even alongside an error, which is then
            // shown with showDialog instead of showErrorDialog.
            table.setTableEnabled(true);

            // The selection prompt is set only when the list has at least one row.
            if (info.size() != 0) {
                statusPanel.setMessageText(fr.getValue("STS_SINGLESELECT"));
            }

            // 件数表示
            setGetCount(info.size());
        }
    }

    /**
     * メッセージを受信した際の処理
     * @param e メッセージ受信イベント
     */
    protected void successResReceived(ServletConnectionEvent e) {
        // 設定
        setScheduleList((FmScheduleListMsg) e.getResponse());
        // Runs after setScheduleList has filled the model; BTN_REFUDDEL is not touched and still
        // needs a new selection.
        FrRes fr = FrRes.get("monitor.LocalStrings");
        button.setButtonEnabled(fr.getValue("BTN_REG"), true);
        button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
        button.setButtonEnabled(fr.getValue("BTN_OK"), true);
    }

    /**
     * エラーメッセージを受信した際に呼び出される
     * @param e メッセージ受信イベント
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        // The model was already cleared when the request was sent, so after an error the table
        // stays empty; enabling BTN_RDSP lets the user retry.
        FrRes fr = FrRes.get("monitor.LocalStrings");
        button.setButtonEnabled(fr.getValue("BTN_REG"), true);
        button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
        button.setButtonEnabled(fr.getValue("BTN_OK"), true);
    }

    /**
     * ボタンのアクション処理
     */
    class _ButtonActionAdapter implements ActionListener
    {
        /**
         * Exactly one branch runs per click, chosen by matching the command against the localized
         * labels.
         */
        public void actionPerformed(ActionEvent e) {
            // アクションコマンドを取得
            String command = e.getActionCommand();

            FrRes fr = FrRes.get("monitor.LocalStrings");

            // Only BTN_REFUDDEL uses row[0], and the selection listener enables it only when at
            // least one row is selected; single selection makes that row the only one.
            if (command.equals(fr.getValue("BTN_REFUDDEL"))) {
                // 選択されている行取得
                int[] row = table.getSelectedRows();

                // FScheduleListTableModelからレコードを取得
                FdiFileKeyInfo info = (FdiFileKeyInfo) model.getRecord(row[0]);

                // スケジュールコントロールパネルの生成
                FScheduleControlPanel schedule = new FScheduleControlPanel(info);

                // フレームの生成
                FJftSubFrame frame = new FJftSubFrame(fr.getValue("LBL_SCHDLINF"), schedule, getParentFrame());
                // The adapter keeps the sub-window's panel so that closing the window can decide
                // whether the list must be reloaded.
                frame.addWindowListener(new _FrameWindowAdapter(schedule));                

            } else if (command.equals(fr.getValue("BTN_REG"))) {
                
                // スケジュールコントロールパネルの生成
                FScheduleControlPanel schedule = new FScheduleControlPanel();

                // フレームの生成
                FJftSubFrame frame = new FJftSubFrame(fr.getValue("LBL_SCHDLINF"), schedule, getParentFrame());
                // BTN_REG opens the same sub-window with a panel built without a record, with the
                // same reload-on-close handling.
                frame.addWindowListener(new _FrameWindowAdapter(schedule));                

            } else if (command.equals(fr.getValue("BTN_RDSP"))) {
                // リスト情報取得
                table.setTableEnabled(false);
                // Clearing and disabling here gives immediate feedback; getScheduleList clears the
                // model again and stops any request already running before it sends a new one.
                model.removeInformation();
                getScheduleList();
            } else if (command.equals(fr.getValue("BTN_OK"))) {
                // 画面を閉じる
                closeParentFrame();
            }
        }
    }

    /**
     * テーブルの選択イベントを感知して処理する
     */
    class _ModelSelectionAdapter implements ModelSelectionListener
    {
        /**
         * Runs on every selection change; with single selection the count is 0 or 1, which maps
         * straight to BTN_REFUDDEL being disabled or enabled.
         */
        public void modelSelected(ModelSelectionEvent e) {
            FrRes fr = FrRes.get("monitor.LocalStrings");

            // 選択行数を確認
            if (table.getSelectedRowCount() == 0) {
                // 0件ならボタンを無効にする
                button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), false);
            }
            else {
                // 1件以上ならボタンを有効にする
                button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), true);
            }
        }
    }

    /**
     * 画面を閉じるときの処理を行う
     *
     */
    class _FrameWindowAdapter extends WindowAdapter
    {
        /**
         * The panel shown in the sub-window this adapter watches; its update flag is read when the
         * window closes.
         */
        private FScheduleControlPanel panel;

        /**
         * One adapter is created per opened sub-window, so each close event checks only its own
         * panel.
         */
        _FrameWindowAdapter(FScheduleControlPanel panel) {
            this.panel = panel;
        }

        /**
         * Each adapter keeps the panel of its own sub-window and checks that panel's flag.
         */
        public void windowClosed(WindowEvent e) {
            // 更新が行われているときのみ再取得する
            if (panel.getUpdateFlag()) {
                // リスト情報取得
                table.setTableEnabled(false);
                // getScheduleList stops any request still running, so closing several updated
                // sub-windows in a row restarts the fetch each time and does not queue requests.
                getScheduleList();
            }
        }
    }

}
