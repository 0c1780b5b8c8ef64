/*
 * Maintains group master records: a table lists the registered groups, and a detail panel edits
 * one group and the terminals assigned to it. Every step sends a request through the shared
 * servletConn, and successResReceived chains the next step from each response. On start the full
 * terminal list is fetched first, then the group list. Selecting a row fetches that group's detail
 * (REFER), and the buttons send ADD, UPDATE or DELETE. The field command holds the last request
 * sent; the button enabling after a disconnect or an error depends on it.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmIdNameListMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermGrpMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FMonitorIdNameListTableModel;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * グループIDマスタ保守画面のコントロールパネルクラスです。<br>
 * JFTシステムで使用されるグループIDの保守を行います。<br>
 *
 * @see     vic.jft.monitor.common.FAbstractControlPanel
 */
public class FMstTermGrpControlPanel extends FAbstractControlPanel {
    /** テーブルモデルオブジェクト */
    private FMonitorIdNameListTableModel mdlTermGrp;
    /** テーブルクラスオブジェクト */
    private ScrollTablePanel             tblTermGrp;
    /** 明細保守パネルクラスオブジェクト */
    private FMstTermGrpMaintePanel       mstTermGrpMainte;
    /** ボタンパネル */
    private ButtonPanel                  buttonPanel;
    /** 本クラスのヘルプ文書 */
    private static final String DOC_HELP = "mainte/termgrp_list.html";
    /** サーブレットに発行するコマンド */
    private String                       command;
    /** メッセージ識別パケット DBのグループ系統情報 */
    private FdiNameInfo                  termGrpInfo;
    /** メッセージ識別パケット DBの選択グループ系統端末情報 */
    private Vector                       selTermIdNameInfo;
    /** メッセージ識別パケット DBの全グループ系統端末情報 */
    private Vector                       allTermIdNameInfo;

    /**
     * クラス初期化
     */
    FMstTermGrpControlPanel() {
        super();
        // helpDocument is inherited from FAbstractControlPanel; setting it in the constructor ties
        // this screen's help to the group list page.
        helpDocument = DOC_HELP;
    }

    /**
     * 動作開始時に呼び出されます。
     */
    public void start() {
        super.start();
        // make must run before getTermIdNameList, because that call uses mstTermGrpMainte, which
        // make creates; in the other order it would throw NullPointerException. Only the terminal
        // list is requested here; the group list is requested when the terminal list response
        // arrives.
        make();
        getTermIdNameList();
    }

    /**
     * サーブレット接続時の画面表示処理を行います。
     */
    protected void viewConnect() {
        super.viewConnect();
        // All buttons are disabled while a request is outstanding, so a second request cannot be
        // started before the response comes back.
        buttonPanel.setButtonEnabled(false);
    }

    /**
     * サーブレット非接続時の画面表示処理を行います。
     */
    protected void viewDisconnect() {
        FrRes frM = FrRes.get("monitor.LocalStrings");
        super.viewDisconnect();
        // The enabled set depends on the last request sent. After UPDATE or DELETE a group is
        // still shown, so update, delete, clear and cancel come back. After any other command
        // (TERM_LIST, TERMGRP_LIST, REFER, ADD) register, clear and cancel come back.
        if (command.equals("UPDATE") || command.equals("DELETE")) {
            buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
        } else {
            buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
        }
    }

    /**
     * 画面の構築を行います。
     */
    private void make() {
        // Preferred pixel widths for the two columns, in header order: group name 100, group ID
        // 140.
        final int[] WIDTH = {100, 140};
        mdlTermGrp = new FMonitorIdNameListTableModel();
        FrRes frN  = FrRes.get("db.FdJFTNameTable");
        FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");
        final String[] THD_GROUPNMID =
            {
                frN.getValue("GROUPNM"), frTG.getValue("GROUPID")
            };
        mdlTermGrp.setHeader(THD_GROUPNMID);
        tblTermGrp = new ScrollTablePanel(mdlTermGrp);
        tblTermGrp.setColumnPreferredWidth(WIDTH);
        tblTermGrp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblTermGrp.setPreferredScrollableViewportSize(200, 100);
        tblTermGrp.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblTermGrp.make();
        // The table stays disabled until setTermGrpList receives a non-null list, so no row can be
        // selected before the data has loaded.
        tblTermGrp.setTableEnabled(false);
        tblTermGrp.addModelSelectionListener(new _TableModelSelectionAdapter());
        mstTermGrpMainte = new FMstTermGrpMaintePanel();
        FrRes frM = FrRes.get("monitor.LocalStrings");
        // Each label is both the button text and the action command. _ButtonActionAdapter and
        // every setButtonEnabled call match buttons by these same localized strings.
        final String[] BTP_MSTMAINTE_CLR_CNL =
            {
                frM.getValue("BTN_REG"), frM.getValue("BTN_UPDATE"), frM.getValue("BTN_DELETE"), frM.getValue("BTN_JFTCLR"), frM.getValue("BTN_CANCEL")
            };
        buttonPanel = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
        // Every button starts disabled; the TERMGRP_LIST response enables register, clear and
        // cancel.
        buttonPanel.setButtonEnabled(false);
        buttonPanel.addButtonActionListener(new _ButtonActionAdapter());
        // One row and two columns with 10 pixel gaps: the group table on the left and the detail
        // panel on the right.
        JPanel panel1 = new JPanel(new GridLayout(1, 2, 10, 10));
        panel1.add(tblTermGrp);
        panel1.add(mstTermGrpMainte);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(panel1, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        centerPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * メッセージ識別パケットの登録済グループ系統一覧を要求します。
     */
    private void getTermGrpList() {
        // Old rows are removed first because setTermGrpList adds to the model; a reload without
        // this would show each group twice.
        mdlTermGrp.removeInformation();
        FmIdNameListMsg msg = new FmIdNameListMsg();
        command = "TERMGRP_LIST";
        msg.setCommand(command);
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
        // The displayed count is reset until setTermGrpList sets it from the response.
        clearGetCount();
    }

    /**
     * サーブレットから受け取ったメッセージ識別パケットの中身、登録済グループ系統一覧を表示します。
     * @param msg FmIdNameListMsg
     */
    private void setTermGrpList(FmIdNameListMsg msg) {
        Vector  info = msg.getMonitorIdNameInfo();
        FrRes   frM  = FrRes.get("monitor.LocalStrings");
        // A null list is treated as an empty or failed fetch. The message's error is shown, the
        // status asks for a new entry, the count is 0 and the table stays disabled.
        if (info == null) {
            showDialog(msg.getError());
            statusPanel.setMessageText(frM.getValue("STS_SELECT_INSERT"));
            setGetCount(0);
        } else {
            // The rows are appended to the model just emptied by getTermGrpList. For example, 3
            // records give a count of 3 and enable selection.
            mdlTermGrp.addInformation(info);
            tblTermGrp.setTableEnabled(true);
            statusPanel.setMessageText(frM.getValue("STS_SELECT_LIST_UPDDEL"));
            setGetCount(info.size());
        }
    }

    /**
     * メッセージ識別パケットの端末ID名称一覧取得を要求します。
     */
    private void getTermIdNameList() {
        // The panel's previous terminal list is dropped before the new one is fetched.
        mstTermGrpMainte.clearAllTermIdNameInfo();
        FmIdNameListMsg msg = new FmIdNameListMsg();
        command = "TERM_LIST";
        msg.setCommand(command);
        // The ascending flag is set on the request before it is sent.
        msg.setAscFlg(true);
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * サーブレットから受け取った端末ID名称一覧を保守パネルに設定し、グループ系統一覧を要求します。
     * @param msg FmIdNameListMsg
     */
    private void setTermIdNameList(FmIdNameListMsg msg) {
        // The full list is kept in a field because every reset of the detail panel passes it to
        // clearSelTermIdNameInfo.
        allTermIdNameInfo = msg.getMonitorIdNameInfo();
        mstTermGrpMainte.setAllTermIdNameInfo(allTermIdNameInfo);
        // The group list is requested only after the terminal list has arrived, so the two
        // requests never overlap on the single servletConn.
        getTermGrpList();
    }

    /**
     * メッセージ識別パケットのグループ系統情報取得要求を行います。
     */
    private void getTermGrpInfo(FMonitorIdNameInfo info) {
        // If an earlier request is still running, for example after a quick change of row, it is
        // cut off and the buttons are restored before the REFER is sent.
        if (servletConn.isRunning()) {
            servletConn.disconnectServlet();
            viewDisconnect();
        }
        mstTermGrpMainte.clearInformation();
        // The panel is emptied before the request, so a REFER that never arrives leaves no stale
        // group on screen.
        mstTermGrpMainte.clearSelTermIdNameInfo(allTermIdNameInfo);
        FmTermGrpMainteMsg msg = new FmTermGrpMainteMsg();
        command = "REFER";
        msg.setCommand(command);
        // If setGroupId throws OutOfRangeException, the error is logged and shown, and nothing is
        // sent.
        try {
            msg.setGroupId(info.getId());
        } catch (OutOfRangeException e) {
            System.out.println("Class:FMstTermGrpControlPanel Method:getTermGrpInfo Exception:" + e);
            showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
            return;
        }
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * メッセージ識別パケットのグループ系統情報追加要求を行います。
     */
    private void insTermGrpInfo() {
        FdiNameInfo info;
        try {
            // getInformation validates the input. On OutOfRangeException the dialog names the
            // failing area and focus moves to it.
            info = (FdiNameInfo)mstTermGrpMainte.getInformation();
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            mstTermGrpMainte.requestFocusArea(e.getAreaName());
            return;
        }
        FmTermGrpMainteMsg msg = new FmTermGrpMainteMsg();
        command = "ADD";
        msg.setCommand(command);
        msg.setNameInfo(info);
        // The terminals chosen in the panel travel with the name info, so the group and its
        // terminals are sent in one request.
        msg.setTermIdNameInfo(mstTermGrpMainte.getSelTermIdNameInfo());
        // The confirmation comes after the message is built. Any answer except Yes returns without
        // connecting.
        if (showConfirmDialog("CON_INSERT") != JOptionPane.YES_OPTION) {
            return;
        }
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * メッセージ識別パケットのグループ系統情報更新要求を行います。
     */
    private void updTermGrpInfo() {
        FdiNameInfo info;
        try {
            // Same validation as insTermGrpInfo; an invalid field stops the update before any
            // confirmation.
            info = (FdiNameInfo) mstTermGrpMainte.getInformation();
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            mstTermGrpMainte.requestFocusArea(e.getAreaName());
            return;
        }
        FmTermGrpMainteMsg msg = new FmTermGrpMainteMsg();
        command = "UPDATE";
        msg.setCommand(command);
        msg.setNameInfo(info);
        msg.setTermIdNameInfo(mstTermGrpMainte.getSelTermIdNameInfo());
        if (showConfirmDialog("CON_UPDATE") != JOptionPane.YES_OPTION) {
            return;
        }
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * メッセージ識別パケットのグループ系統情報削除要求を行います。
     */
    private void delTermGrpInfo() {
        // The delete request carries termGrpInfo from the last REFER response, not the panel's
        // edited values, so no input validation is needed.
        FmTermGrpMainteMsg msg = new FmTermGrpMainteMsg();
        command = "DELETE";
        msg.setCommand(command);
        msg.setNameInfo(termGrpInfo);
        if (showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION) {
            return;
        }
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * 明細保守パネルを初期化します。
     */
    private void clrMstTermGrpMainte() {
        FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");
        FrRes frM  = FrRes.get("monitor.LocalStrings");
        // A null termGrpInfo means no group is loaded, so only the inputs are reset. Otherwise the
        // row is also deselected and the buttons go back to register mode.
        if (termGrpInfo == null) {
            mstTermGrpMainte.clearInformation();
            mstTermGrpMainte.clearSelTermIdNameInfo(allTermIdNameInfo);
            mstTermGrpMainte.requestFocusArea(frTG.getValue("GROUPID"));
        } else {
            tblTermGrp.clearSelection();
            mstTermGrpMainte.clearInformation();
            mstTermGrpMainte.clearSelTermIdNameInfo(allTermIdNameInfo);
            mstTermGrpMainte.requestFocusArea(frTG.getValue("GROUPID"));
            buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"),    true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
        }
    }

    /**
     * サーブレットからのレスポンスを受け取ります。
     * @param e ServletConnectionEvent
     */
    protected void successResReceived(ServletConnectionEvent e) {
        FrRes frM = FrRes.get("monitor.LocalStrings");
        FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");
        FmJftMonitorMsg msg = (FmJftMonitorMsg) e.getResponse();
        // This local variable shadows the field, so dispatch follows the command carried by the
        // response rather than the last one sent.
        String command = msg.getCommand();
        if (msg instanceof FmIdNameListMsg) {
            if (command.equals("TERMGRP_LIST")) {
                setTermGrpList((FmIdNameListMsg) e.getResponse());
                // Register, clear and cancel become available only once the group list is shown;
                // update and delete wait for a REFER.
                buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"),    true);
                buttonPanel.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
                buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
            } else if (command.equals("TERM_LIST")) {
                setTermIdNameList((FmIdNameListMsg) e.getResponse());
            }
        } else if (msg instanceof FmTermGrpMainteMsg) {
            if (command.equals("REFER")) {
                // The loaded group is kept so that delete can send it and clear can tell that a
                // group is on screen.
                termGrpInfo = ((FmTermGrpMainteMsg)msg).getNameInfo();
                selTermIdNameInfo = ((FmTermGrpMainteMsg)msg).getTermIdNameInfo();
                mstTermGrpMainte.setInformation(termGrpInfo);
                mstTermGrpMainte.setSelTermIdNameInfo(selTermIdNameInfo);
                buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
                buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
                buttonPanel.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
                buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
                statusPanel.setMessageText(frM.getValue("STS_SELECT_LIST_UPDDEL"));
                // REFER returns early, so focus is not pulled to the group ID field as it is after
                // the three edit commands.
                return;
            } else if (command.equals("ADD")) {
                tblTermGrp.setTableEnabled(false);
                showDialog("RST_INSERT");
                // After an add only the group list is reloaded; the terminal list kept in
                // allTermIdNameInfo is reused.
                getTermGrpList();
            } else if (command.equals("UPDATE")) {
                tblTermGrp.setTableEnabled(false);
                showDialog("RST_UPDATE");
                termGrpInfo = null;
                selTermIdNameInfo = null;
                mstTermGrpMainte.clearInformation();
                mstTermGrpMainte.clearSelTermIdNameInfo(allTermIdNameInfo);
                // After an update the selection state is cleared and the whole chain restarts from
                // the terminal list, which then reloads the group list.
                getTermIdNameList();
            } else if (command.equals("DELETE")) {
                tblTermGrp.setTableEnabled(false);
                showDialog("RST_DELETE");
                termGrpInfo = null;
                selTermIdNameInfo = null;
                mstTermGrpMainte.clearInformation();
                mstTermGrpMainte.clearSelTermIdNameInfo(allTermIdNameInfo);
                getTermIdNameList();
            }
            // Reached after ADD, UPDATE or DELETE; focus goes back to the group ID field for the
            // next entry.
            mstTermGrpMainte.requestFocusArea(frTG.getValue("GROUPID"));
        }
    }

    /**
     * サーブレットからのエラーレスポンスを受け取ります。
     * @param e ServletConnectionEvent
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        FrRes frM = FrRes.get("monitor.LocalStrings");
        // Uses the same command-based choice of buttons as viewDisconnect, so a failed update or
        // delete keeps the loaded group editable.
        if (command.equals("UPDATE") || command.equals("DELETE")) {
            buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
        } else {
            buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"),    true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
            buttonPanel.setButtonEnabled(frM.getValue("BTN_CANCEL"), true);
        }
    }

    /**
     * サーブレット接続中かチェックします。
     * @return boolean true:接続中 false:非接続
     */
    private boolean isRunning() {
        return servletConn.isRunning();
    }

    /**
     * 一覧テーブルのセレクションリスナークラスです。
     */
    class _TableModelSelectionAdapter implements ModelSelectionListener {
        public void modelSelected(ModelSelectionEvent e) {
            FrRes frM = FrRes.get("monitor.LocalStrings");
            FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");
            // No selected row (for example after clearSelection) resets everything to register
            // mode: update and delete off, register on.
            if (tblTermGrp.getSelectedRowCount() == 0) {
                termGrpInfo = null;
                selTermIdNameInfo = null;
                mstTermGrpMainte.clearInformation();
                mstTermGrpMainte.clearSelTermIdNameInfo(allTermIdNameInfo);
                mstTermGrpMainte.requestFocusArea(frTG.getValue("GROUPID"));
                buttonPanel.setButtonEnabled(frM.getValue("BTN_REG"),    true);
                buttonPanel.setButtonEnabled(frM.getValue("BTN_UPDATE"), false);
                buttonPanel.setButtonEnabled(frM.getValue("BTN_DELETE"), false);
            } else {
                // The table uses single selection, so the first index is the only one. The row
                // supplies just the ID, and the group's details and terminals come from the REFER
                // request.
                int[] rows = tblTermGrp.getSelectedRows();
                FMonitorIdNameInfo info = (FMonitorIdNameInfo)mdlTermGrp.getRecord(rows[0]);
                getTermGrpInfo(info);
            }
        }
    }

    /**
     * ボタンアクションのリスナークラスです。
     */
    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            FrRes frM = FrRes.get("monitor.LocalStrings");
            // This local variable is the clicked button's label and shadows the field; it is
            // compared with the same localized strings used to build the buttons.
            String command = e.getActionCommand();
            if (command.equals(frM.getValue("BTN_REG"))) {
                insTermGrpInfo();
            } else if (command.equals(frM.getValue("BTN_UPDATE"))) {
                updTermGrpInfo();
            } else if (command.equals(frM.getValue("BTN_DELETE"))) {
                delTermGrpInfo();
            } else if (command.equals(frM.getValue("BTN_JFTCLR"))) {
                clrMstTermGrpMainte();
            } else if (command.equals(frM.getValue("BTN_CANCEL"))) {
                // Cancel closes the enclosing frame without sending anything.
                closeParentFrame();
            }
        }
    }
}
