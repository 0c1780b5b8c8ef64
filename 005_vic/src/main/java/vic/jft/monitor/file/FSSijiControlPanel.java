/*
 * Drives the file send instruction screen: start builds an FSSijiPanel form and a two-button bar,
 * then asks the servlet for the terminal list and, when FPurchaseBit.isPurchase(1) holds, chains a
 * terminal group list request after that reply. The send button validates the form, asks for
 * confirmation and posts an SSIJI_REQ message. The reply comes back through successResReceived and
 * is shown as a result table. Each request is handed to servletConn and followed by viewConnect,
 * which disables the buttons until a response or error handler enables them again.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmIdNameListMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmSSijiRequestMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.info.FMonitorSSijiRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.ScrollTablePanel;

/**
 * ファイル送信指示制御クラス
 */
public class FSSijiControlPanel extends FAbstractControlPanel {
    private static final String DOC_HELP = "file/filesiji.html";

    /**
     * Form holding the entries; its term and group lists are filled from servlet replies in
     * setList.
     */
    private FSSijiPanel sSiji;
    private ButtonPanel button;
    /**
     * True only from init until the first list reply that carries data, and only when
     * isPurchase(1) holds; it marks that the terminal group list still has to be requested.
     */
    private boolean firstFlag = false;

    public FSSijiControlPanel() {
        super();
        helpDocument = DOC_HELP;
    }

    /**
     * Applet実行メソッド.
     */
    public void start() {
        super.start();

        // make must run before init, because init's request leads to setList and the button
        // handlers, which use sSiji and button.
        make();
        init();
    }

    /**
     * サーブレット通信開始時処理.
     */
    protected void viewConnect() {
        super.viewConnect();
        // Buttons stay disabled while a request is pending, so no second send or clear can be
        // issued mid-request.
        button.setButtonEnabled(false);
    }

    /**
     * サーブレット通信中断時処理.
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
        button.setButtonEnabled(true);
    }

    /**
     * 画面作成メソッド.
     */
    private void make() {
        // 表示文字列など
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        sSiji = new FSSijiPanel();

        String[] BTP_SSIJI_CLR = {
                frMonitor.getValue("LBL_SSIJI"),  // 0 ファイル送信指示
                frMonitor.getValue("BTN_JFTCLR")  // 1 クリア
        };
        button = new ButtonPanel(BTP_SSIJI_CLR);
        // Disabled from the start; successResReceived or errorResReceived enables it once the
        // initial list request has completed.
        button.setButtonEnabled(false);

        button.addButtonActionListener(
                new _ButtonActionAdapter());

        centerPanel.add(sSiji, BorderLayout.CENTER);
        centerPanel.add(button, BorderLayout.SOUTH);
    }

    /**
     * 端末一覧の取得を開始します.
     */
    private void init() {
        // The term list is always requested first; the group list is requested later from setList,
        // after the term list has arrived, and only when firstFlag is set here.
        getList("TERM_LIST");

        if (FPurchaseBit.isPurchase(1)) {
            firstFlag = true;
        }
    }

    /**
     * 端末一覧/端末グループ一覧リスト取得
     */
    private void getList(String command) {
        FmIdNameListMsg msg = new FmIdNameListMsg();
        msg.setCommand(command);
        msg.setAscFlg(true);

        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * 端末一覧/端末グループ一覧セット
     */
    private synchronized void setList(FmIdNameListMsg msg) {
        // A missing id/name list is treated as a failure: the message's error text is shown and
        // firstFlag is left untouched, so the group list is not requested in that case.
        if (msg.getMonitorIdNameInfo() == null) {
            showDialog(msg.getError());
            return;
        }

        // The command echoed in the reply picks which list on the form is filled; any other
        // command fills nothing.
        if (msg.getCommand().equals("TERM_LIST")) {
            sSiji.setTermList(msg.getMonitorIdNameInfo());
        } else if (msg.getCommand().equals("TERMGRP_LIST")) {
            sSiji.setTermGrpList(msg.getMonitorIdNameInfo());
        }

        // 初回のみ続けて端末グループ一覧を取得
        if (firstFlag) {
            // Requested from inside the reply handler; clearing firstFlag afterwards keeps this to
            // one chained request, and successResReceived compares firstFlag before and after this
            // call to keep the buttons disabled.
            getList("TERMGRP_LIST");
            firstFlag = false;
        }
    }

    /**
     * ファイル送信指示.
     */
    private void sSiji() {
        FMonitorSSijiRequestInfo info;
        try {
            // getInformation validates the form and throws OutOfRangeException carrying the
            // localized name of the bad entry, used both for the error message and to move focus
            // there.
            info = (FMonitorSSijiRequestInfo) sSiji.getInformation();
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            sSiji.requestFocusArea(e.getAreaName());
            return;
        }

        // 表示文字列など
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");

        String[] BTP_COM_EXE_CNL = {
                frMonitor.getValue("BTN_OK"),       // 0 OK
                frMonitor.getValue("BTN_CANCEL")    // 1 取消
        };

        // 確認ダイアログを表示
        MessageFormat fmt =
                new MessageFormat(frMonitor.getValue("CON_SIJI_PUBLISH"));
        // The operation ID is the only argument, so the confirmation pattern refers to it as {0}.
        Object[] args = {
                info.getUnyoId()
        };
        String message = fmt.format(args);

        // Button index 0 (OK) is the default; showObject returns the chosen index, and anything
        // other than 0, the value of JOptionPane.OK_OPTION, returns without sending.
        int choose = showObject(null,
                new MultiLineLabel(message),
                frMonitor.getValue("LBL_SSIJI"),
                1,
                null,
                BTP_COM_EXE_CNL,
                0);
        if (choose != JOptionPane.OK_OPTION) {
            return;
        }

        FmSSijiRequestMsg msg = new FmSSijiRequestMsg();
        msg.setCommand("SSIJI_REQ");
        msg.setMonitorSSijiRequestInfo(info);

        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * 結果情報リスト表示.
     *
     * @param ssijiReq 運用ＩＤ/端末ＩＤ別結果リスト情報
     */
    private void showResultDialog(FmSSijiRequestMsg ssijiReq) {
        // Preferred widths for the result, operation ID/terminal ID and result detail columns;
        // with auto-resize off, the wide detail column makes the table scroll horizontally instead
        // of being squeezed.
        final int[] WIDTH = {
                40,
                140,
                1200
        };

        // テーブル共通文字列など
        FrRes frMonitor = FrRes.get("monitor.LocalStrings");
        FrRes frDbSjsche = FrRes.get("db.FdJFTSjSchTable");

        FMonitorReturnTableModel model =
                new FMonitorReturnTableModel();

        String[] THD_SJRST_UNYO_TERM = {
                frMonitor.getValue("LBL_RST"),  // 結果
                frDbSjsche.getValue("UNYOID") // 運用ＩＤ
                        + "/"
                        + frDbSjsche.getValue("TERMID"),  // 端末ＩＤ
                frMonitor.getValue("LBL_RSTDTL"),  // 結果詳細
        };
        model.setHeader(THD_SJRST_UNYO_TERM);

        ScrollTablePanel table = new ScrollTablePanel(model);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setColumnPreferredWidth(WIDTH);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(300, 200);
        table.make();

        // カラムのセンタリング
        DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        // Only column 0, the result, is centered.
        table.setCellRenderer(renderer, 0);

        Vector result = ssijiReq.getMonitorReturnInfo();
        // Rows are taken as they are from the reply's return info vector.
        model.addInformation(result);

        // 結果リスト表示
        String[] BTP_COM_OK = {
                frMonitor.getValue("BTN_OK")  // 0 OK
        };

        showObject(
                new JLabel(frMonitor.getValue("LBL_SJRSTLIST")),  // 送信結果一覧
                table,
                frMonitor.getValue("LBL_SSIJI"),  // ファイル送信指示
                -1,
                null,
                BTP_COM_OK,
                0);
    }

    /**
     * サーバーから応答を受け取った時の処理.
     *
     * @param e サーブレット通信イベント
     */
    protected void successResReceived(ServletConnectionEvent e) {
        FmJftMonitorMsg msg = (FmJftMonitorMsg) e.getResponse();
        // firstFlag is sampled before dispatch because setList may clear it while chaining the
        // group list request.
        boolean pending = firstFlag;
        if (msg instanceof FmIdNameListMsg) {  // 端末一覧/端末グループ一覧
            setList((FmIdNameListMsg) msg);
        } else if (msg instanceof FmSSijiRequestMsg) {  // ファイル送信指示
            showResultDialog((FmSSijiRequestMsg) msg);
        }
        // 端末グループ一覧の取得を続けて開始した場合は、その応答まで無効のまま
        if (!pending || firstFlag) {
            // Trace: with firstFlag true, a term list reply with data sets it false and starts the
            // group request, giving pending=true and firstFlag=false, so the buttons stay off
            // until that second reply; if the list was missing, firstFlag stays true and the
            // buttons come back on; any reply while firstFlag was already false re-enables them.
            button.setButtonEnabled(true);
        }
    }

    /**
     * サーバーからエラーを受け取った時の処理.
     *
     * @param e サーブレット通信イベント
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        // Any servlet error re-enables the buttons, including an error on the chained group list
        // request.
        button.setButtonEnabled(true);
    }


    /**
     * ボタン押下イベントアダプタ
     */
    class _ButtonActionAdapter implements ActionListener {

        /**
         * ボタン押下イベント処理
         *
         * @param e アクションイベント
         */
        public void actionPerformed(ActionEvent e) {
            // Buttons are told apart by comparing the action command with the same resource
            // strings used as button labels in make, so both places have to use the same keys.
            String command = e.getActionCommand();

            // 表示文字列など
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");

            if (command.equals(frMonitor.getValue("LBL_SSIJI"))) {
                sSiji();
            } else if (command.equals(frMonitor.getValue("BTN_JFTCLR"))) {
                // Clear only resets the form; no request is sent and the buttons keep their state.
                sSiji.clearInformation();
            }
        }
    }
}
