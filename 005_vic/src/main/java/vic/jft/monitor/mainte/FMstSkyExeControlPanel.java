/*
 * Shows the distributed-file master list fetched from the servlet and lets the user register,
 * update or delete one record through the maintenance sub-panel. start builds the components and
 * sends a list request. successResReceived routes list responses into the table model and
 * maintenance responses into a result dialog, which is followed by a fresh list request. The
 * procMode field is the shared state: table selection and button clicks set it, request building
 * and button enabling read it, and setProcMode mirrors it into the maintenance panel. Both servlet
 * requests are followed by viewConnect, which keeps the components disabled until a response or an
 * error arrives.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmSkyExeListMsg;
import vic.jft.message.FmSkyExeMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 配信ファイル情報マスタパネルクラス。<br>
 * 配信ファイル情報の登録・更新・削除・参照を行う。
 *
 */
public class FMstSkyExeControlPanel extends FAbstractControlPanel {

    /** ヘルプ文書ファイル名 */
    private static final String DOC_HELP_LIST = "mainte/task_list.html";

    /* データ情報 */
    /** 配信ファイル情報 */
    private FdiSkyExeInfo skyExeInfo;

    /** 処理モード */
    private String procMode;

    /* コンポーネント */
    /** 配信ファイル一覧テーブルモデル */
    private FMstSkyExeTableModel mdlSkyExeList;
    /** 一覧表示パネル */
    private ScrollTablePanel tblSkyExeList;
    /** メンテナンスパネル */
    private FMstSkyExeMaintePanel skyExeMaintePanel;
    /** ボタンパネル */
    private ButtonPanel buttonPanel;

    /* メッセージ */
    /** 更新マスタ：一覧表示メッセージ */
    private FmSkyExeListMsg skyExeListMsg;
    /** 更新マスタ：個別マスタメンテ */
    private FmSkyExeMainteMsg skyExeMsg;

    /**
     * コンストラクタ。パネルを生成する。
     *
     */
    public FMstSkyExeControlPanel() {
        super();
        // Sets the inherited help document path when the panel is constructed, before start runs.
        helpDocument = DOC_HELP_LIST;  // ヘルプ文書ファイル設定
    }

    /**
     * メインタスク処理。
     *
     */
    @Override
    public void start() {
        super.start();
        // make must run before the list request, because reqSkyExeListMsg and setProcMode use
        // mdlSkyExeList and skyExeMaintePanel, which make creates; in the other order they would
        // still be null.
        make();                 // 画面部品生成
        reqSkyExeListMsg(null);     // マスタ一覧表示
    }

    /**
     * サーブレット接続時状態設定。<br>
     * コンポーネントを使用不可にする。
     *
     */
    @Override
    protected void viewConnect() {
        System.out.println(getClass().getName() + " /viewConnect ");
        super.viewConnect();
        // Disables every button, the table and the maintenance fields while a request is
        // outstanding, so a second request cannot be sent from this panel before the first one
        // answers.
        setComponentEnabled(false);
    }

    /**
     * サーブレット接続解除時状態設定。<br>
     * 前回の状態に戻す。
     *
     */
    @Override
    protected void viewDisconnect() {
        super.viewDisconnect();
        System.out.println(getClass().getName() + " /viewDisconnect ");
        // Re-enables the components for the current procMode and picks the status text from the
        // table's row count, as after an error.
        setComponentEnabledOnError();
    }

    /**
     * 画面部品生成。
     *
     */
    private void make() {

        // 定数
        final int WIDTH[] = {100,100,100,100};

        // 各パネル生成
        skyExeMaintePanel = new FMstSkyExeMaintePanel();

        // リソースファイルの取得
        FrRes frSKY = FrRes.get("db.FdJFTXSkyExeTable");

        // Four header labels, matching the four entries of WIDTH and the four values
        // addTableRecord puts in each row.
        String[] THD_SKYEXEMNT = {
            frSKY.getValue("EXEID")
            , frSKY.getValue("EXENM")
            , frSKY.getValue("SCRIPTID")
            , frSKY.getValue("TARGETID")
        };

        // テーブル生成
        mdlSkyExeList = new FMstSkyExeTableModel();
        mdlSkyExeList.setHeader(THD_SKYEXEMNT);
        tblSkyExeList = new ScrollTablePanel(mdlSkyExeList);
        tblSkyExeList.setColumnPreferredWidth(WIDTH);
        // Single selection guarantees that getSelectedRowData's read of index 0 is the only chosen
        // row.
        tblSkyExeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblSkyExeList.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblSkyExeList.setPreferredScrollableViewportSize(200, 100);
        // The selection listener switches procMode between ADD (nothing selected) and REFER (one
        // row selected).
        tblSkyExeList.addModelSelectionListener(new _ModelSelectionAdapter());
        tblSkyExeList.make();

        // メインパネル
        JPanel mainPanel = new JPanel(new BorderLayout(10,10));
        mainPanel.add(tblSkyExeList, BorderLayout.CENTER);
        mainPanel.add(skyExeMaintePanel, BorderLayout.SOUTH);

        // センターパネルへ配置
        centerPanel.add(mainPanel, BorderLayout.CENTER);

        // リソースファイルの取得
        FrRes fr = FrRes.get("monitor.LocalStrings");

        String[] BTP_MSTMAINTE_CLR = {
            fr.getValue("BTN_REG")
            , fr.getValue("BTN_UPDATE")
            , fr.getValue("BTN_DELETE")
            , fr.getValue("BTN_JFTCLR")
        };

        // ボタンパネル
        buttonPanel = new ButtonPanel(BTP_MSTMAINTE_CLR);
        // All buttons start disabled; registration is switched on once the first list response
        // arrives.
        buttonPanel.setButtonEnabled(false);
        buttonPanel.addButtonActionListener(new _ButtonActionAdapter());

        // ボタンパネルをセンターパネルへ配置
        centerPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * 配信ファイル情報マスタ・テーブル更新要求メッセージ送信。
     *
     * @param command 更新モード
     */
    private void reqSkyExeListMsg(String command){

        // 処理モード設定
        setProcMode("SKYEXE_LIST");

        // マスタ一覧取得要求メッセージ生成
        skyExeListMsg = new FmSkyExeListMsg();
        // The list request always carries the command "SKYEXE_LIST", set by setProcMode just
        // above.
        skyExeListMsg.setCommand(procMode);

        // テーブルクリア
        mdlSkyExeList.removeInformation();

        // After an ADD result the entered values stay in the form; any other command, including
        // null from start, clears it.
        if ( !"ADD".equals(command) )
            skyExeMaintePanel.clearInformation();

        // サーブレット接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), skyExeListMsg);

        // 表示状態の変更
        viewConnect();

        // The count is set again in setMstSkyExeList: 0 when no list comes back, otherwise the
        // list size.
        clearGetCount();

        System.out.println(getClass().getName() + " /reqSkyExeListMsg OK");
    }

    /**
     * 処理結果表示。
     *
     */
    private void setMstSkyExeList() {

        System.out.println(getClass().getName() + " /setMsgSkyExeList start.");

        // テーブルクリア
        mdlSkyExeList.removeInformation();

        // マスタ一覧の取得
        Vector skyExeInfoList = skyExeListMsg.getSkyExeInfo();

        // リソースファイルの取得
        FrRes fr = FrRes.get("monitor.LocalStrings");

        // A null list means no rows. procMode stays "SKYEXE_LIST", so setComponentEnabled treats
        // the panel as registration mode and leaves update and delete off, and the count is 0.
        if ( skyExeInfoList == null ) {

            System.out.println(getClass().getName() + " /setMsgSkyExeList no data.");

            showDialog(skyExeListMsg.getError());
            statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));

            setComponentEnabled(true);
            skyExeMaintePanel.requestFocusArea();

            // 件数0
            setGetCount(0);

            return;
        }

        // エラーメッセージ
        String error = null;
        // An error text is shown even when a list arrived, and the rows are still displayed.
        if ((error = skyExeListMsg.getError()) != null)
            showDialog(error);

        // 処理モードをクリア
        setProcMode("ADD");

        // テーブルに表示
        mdlSkyExeList.addInformation(skyExeInfoList);

        // ステータスバー メッセージ表示
        statusPanel.setMessageText(fr.getValue("STS_SELECT_LIST_UPDDEL"));

        // コンポーネント変更
        setComponentEnabled(true);

        // 件数のセット
        setGetCount(skyExeInfoList.size());

        // procMode is ADD at this point, so focus goes to the ID field.
        skyExeMaintePanel.requestFocusArea();
    }

    /**
     * 配信ファイル情報マスタメンテナンスメッセージ送信。
     *
     */
    private void reqSkyExeMsg(){

        System.out.println(getClass().getName() + "/ reqSkyExeMsg Run.");

        // 配信ファイル情報マスタメンテナンス情報クラスの定義
        FdiSkyExeInfo fdiSkyExeInfo = null;

        // ダイアログメッセージ定義
        String dialogMsg = "";

        System.out.println(getClass().getName() + "/ procMode=" + procMode);

        // REFER sends an empty info object and skips both form validation and the confirmation
        // dialog.
        if ( procMode.equals("REFER") )
            fdiSkyExeInfo = new FdiSkyExeInfo();
        else {
            // getInformation throws OutOfRangeException with the name of the offending area. The
            // error dialog and the focus both use that name, and nothing is sent.
            try {
                // 配信ファイル情報マスタメンテナンス情報取得
                fdiSkyExeInfo = (FdiSkyExeInfo)skyExeMaintePanel.getInformation();
            } catch (OutOfRangeException e) {
                // 値の入力エラー

                // エラーメッセージ表示
                String areaName = e.getAreaName();
                showErrorDialog("ERR_INPUT_DATA", areaName);

                // 該当エリアにフォーカスをセット
                skyExeMaintePanel.requestFocusArea(e.getAreaName());
                // Nothing is sent, and procMode keeps the mode of the button that was pressed.
                return;
            }

            // 各ボタン処理
            if ( procMode.equals("ADD") ) {
                // Confirmation message keys per mode. If the user answers anything but YES, no
                // request is sent.
                dialogMsg = "CON_INSERT";           // 登録
            } else if ( procMode.equals("UPDATE") ) {
                dialogMsg = "CON_UPDATE";           // 更新
            } else if ( procMode.equals("DELETE") ) {
                dialogMsg = "CON_DELETE";           // 削除
            }

            // ボタン処理の確認ダイアログ表示
            if (showConfirmDialog(dialogMsg) != JOptionPane.YES_OPTION)
                return;
        }

        // 配信ファイル情報マスタメンテナンス要求メッセージ生成
        skyExeMsg = new FmSkyExeMainteMsg();
        // The request command equals procMode, for example "UPDATE" after the update button.
        skyExeMsg.setCommand(procMode);

        System.out.println(getClass().getName() + "/ setCommand=" + skyExeMsg.getCommand());

        // 配信ファイル情報マスタメンテナンス情報設定
        skyExeMsg.setSkyExeInfo(fdiSkyExeInfo);

        // サーブレット接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), skyExeMsg);

        // 表示状態の変更
        viewConnect();
    }

    /**
     * 配信ファイル情報マスタメンテナンス結果受信処理。
     *
     */
    private void setMstSkyExe() {

        // ダイアログメッセージ定義
        String dialogMsg = "";

        // A REFER result fills the form with the returned record and switches to UPDATE without
        // reloading the list.
        if ( procMode.equals("REFER") ) {

            // 配信ファイル情報取得
            skyExeInfo = skyExeMsg.getSkyExeInfo();

            // 各エリアに情報表示
            skyExeMaintePanel.setInformation(skyExeInfo);

            // コンポーネントの有効化
            setComponentEnabled(true);

            // 処理モードの変更
            setProcMode("UPDATE");

            return;
        }

        // Picks the result message key for the mode. After the dialog the list is reloaded with
        // procMode as the command, so after ADD the form keeps its contents.
        if ( procMode.equals("ADD") ) {
            dialogMsg = "RST_INSERT";
        } else if ( procMode.equals("UPDATE") ) {
            dialogMsg = "RST_UPDATE";
        } else if ( procMode.equals("DELETE") ) {
            dialogMsg = "RST_DELETE";
        }

        String errmsg = FSystemUtil.convEmp(skyExeMsg.getError());

        // When the response carries an error, the result key and the error text are passed
        // together to the two-argument showDialog.
        if ( errmsg != null ) {

            String dialogMsgs[] = {dialogMsg, errmsg};

            showDialog(dialogMsgs, null);
        } else {
            showDialog(dialogMsg);
        }

        // テーブル表示テーブルの再表示
        reqSkyExeListMsg(procMode);
    }

    /**
     * 処理結果受信
     *
     * @param e ServletConnectionEvent
     */
    @Override
    protected void successResReceived(ServletConnectionEvent e) {
        System.out.println(getClass().getName() + " /successResReceive msg=" + e.getResponse());
        // Routes by response type. Every response that is not a list message is cast to
        // FmSkyExeMainteMsg.
        if ( e.getResponse() instanceof FmSkyExeListMsg ) {
            // 一覧取得
            System.out.println(getClass().getName() + " /successResReceive list get!");
            skyExeListMsg = (FmSkyExeListMsg)e.getResponse();

            // マスタ一覧表示
            setMstSkyExeList();

            // リソースファイルの取得
            FrRes fr = FrRes.get("monitor.LocalStrings");

            // Turns on registration after every list response, including the no-data path.
            buttonPanel.setButtonEnabled(fr.getValue("BTN_REG"), true);
        } else {
            // 個別マスタメンテ取得
            System.out.println(getClass().getName() + " /successResReceive individual get!");
            skyExeMsg = (FmSkyExeMainteMsg)e.getResponse();
            // 配信ファイル情報マスタ処理による結果表示
            setMstSkyExe();
        }
    }

    /**
     * コンポーネントの制御用。
     *
     * @param enabled 制御用
     */
    private void setComponentEnabled(boolean enabled) {

        System.out.println(getClass().getName() + "/setComponentEnabled ");
        System.out.println(getClass().getName() + "/setComponentEnabled procMode=" + procMode);

        // 各ボタン制御
        if (enabled){

            // 各ボタン有効化
            buttonPanel.setAllButtonsEnabled(enabled);

            // リソースファイルの取得
            FrRes fr = FrRes.get("monitor.LocalStrings");

            // SKYEXE_LIST and ADD leave registration and clear on and turn update and delete off.
            // REFER, UPDATE and DELETE turn only registration off. For example, a row is selected
            // (REFER) and the request then fails: update, delete and clear come back on, and
            // registration stays off.
            if ( procMode.equals("SKYEXE_LIST") || procMode.equals("ADD") ) {
                // 登録モード
                buttonPanel.setButtonEnabled(fr.getValue("BTN_UPDATE"), false);
                buttonPanel.setButtonEnabled(fr.getValue("BTN_DELETE"), false);
            } else {
                buttonPanel.setButtonEnabled(fr.getValue("BTN_REG"), false);
            }
        } else {
            // Disabling applies to every button, with no mode distinction.
            buttonPanel.setAllButtonsEnabled(enabled);
        }

        // テーブル制御
        tblSkyExeList.setEnabled(enabled);

        // メンテエリア制御
        skyExeMaintePanel.setComponentEnabled(enabled);
    }

    /**
     * エラー時状態設定。<br>
     * 前回の状態に戻す。
     *
     */
    private void setComponentEnabledOnError() {

        setComponentEnabled(true);

        // リソースファイルの取得
        FrRes fr = FrRes.get("monitor.LocalStrings");

        // An empty table prompts for insertion; otherwise the prompt is to select a row for update
        // or delete.
        if ( mdlSkyExeList.getRowCount() == 0 ) {
            statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));
        } else {
            statusPanel.setMessageText(fr.getValue("STS_SELECT_LIST_UPDDEL"));
        }
    }

    /**
     * 通信エラー時処理。
     *
     */
    @Override
    protected void errorResReceived(ServletConnectionEvent e) {
        System.out.println(getClass().getName() + " /errorResReceive msg=" + e.getResponse());
        setComponentEnabledOnError();

        skyExeMaintePanel.requestFocusArea();
    }

    /**
     * テーブル選択行より配信ファイル情報マスタ情報を取得する。
     *
     * @return 配信ファイル情報マスタ情報
     */
    private FdiSkyExeInfo getSelectedRowData() {
        // 選択されている行の取得
        int selectedRow[] = tblSkyExeList.getSelectedRows();
        // 配信ファイル情報マスタ情報の取得
        return (FdiSkyExeInfo)(mdlSkyExeList.getRecord(selectedRow[0]));
    }

    /**
     * 処理モードを設定する。
     *
     */
    private void setProcMode(String procMode) {
        this.procMode = procMode;
        // The maintenance panel receives "ADD" in place of "SKYEXE_LIST", because its field
        // enabling and focus only test for "ADD". For example, in list mode its ID field is
        // editable.
        skyExeMaintePanel.setProcMode((procMode.equals("SKYEXE_LIST")?"ADD":procMode));

        System.out.println(getClass().getName() + " /setProcMode procMode=" + this.procMode);
    }

    /**
     * モデル選択リスナ。
     *
     */
    class _ModelSelectionAdapter implements ModelSelectionListener {

        /**
         * モデルが選択された場合の処理。
         *
         * @param e ModelSelectionEvent
         */
        public void modelSelected(ModelSelectionEvent e) {

            // リソースファイルの取得
            FrRes fr = FrRes.get("monitor.LocalStrings");

            // With no row selected the form resets to registration. With one row selected, the
            // record is read from the local model and shown, and no servlet request is made.
            if (tblSkyExeList.getSelectedRowCount() == 0) {
                // 行が選択されていない場合

                setProcMode("ADD");

                // パネルクリア
                skyExeMaintePanel.clearInformation();

                buttonPanel.setButtonEnabled(fr.getValue("BTN_REG"), true);
                buttonPanel.setButtonEnabled(fr.getValue("BTN_UPDATE"), false);
                buttonPanel.setButtonEnabled(fr.getValue("BTN_DELETE"), false);
            } else {
                // 単独行が選択されている場合

                setProcMode("REFER");

                // 配信ファイル情報マスタ情報を取得し表示する
                FdiSkyExeInfo fdiSkyExeInfo = getSelectedRowData();
                skyExeMaintePanel.setInformation(fdiSkyExeInfo);

                buttonPanel.setButtonEnabled(fr.getValue("BTN_REG"), false);
                buttonPanel.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
                buttonPanel.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
            }

            // In REFER mode the maintenance panel keeps the ID field disabled, because only ADD
            // makes it editable.
            skyExeMaintePanel.setComponentEnabled(true);
        }
    }

    /**
     * ボタンイベントを受け取るクラス。
     *
     */
    class _ButtonActionAdapter implements ActionListener {

        /**
         * アクションイベントを受け取る。
         *
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e) {

            // アクションコマンドの取得
            String actCmd = e.getActionCommand();

            // リソースファイルの取得
            FrRes fr = FrRes.get("monitor.LocalStrings");

            // Clear resets to registration locally and returns before any servlet request.
            if (actCmd.equals(fr.getValue("BTN_JFTCLR"))) {
                // JFT領域のclearボタンの場合

                setProcMode("ADD");

                // テーブル選択のクリア
                tblSkyExeList.clearSelection();

                // ボタンの制御
                buttonPanel.setButtonEnabled(fr.getValue("BTN_REG"), true);
                buttonPanel.setButtonEnabled(fr.getValue("BTN_UPDATE"), false);
                buttonPanel.setButtonEnabled(fr.getValue("BTN_DELETE"), false);

                // パネルクリア、コンポーネント有効化
                skyExeMaintePanel.clearInformation();
                skyExeMaintePanel.setComponentEnabled(true);
                skyExeMaintePanel.requestFocusArea();

                return;

            } else if ( actCmd.equals(fr.getValue("BTN_REG")) ) {
                // A command matching none of these leaves procMode unchanged and still reaches
                // reqSkyExeMsg.
                setProcMode("ADD");
            } else if ( actCmd.equals(fr.getValue("BTN_UPDATE")) ) {
                setProcMode("UPDATE");
            } else if ( actCmd.equals(fr.getValue("BTN_DELETE")) ) {
                setProcMode("DELETE");
            }

            // マスタメンテナンス要求送信
            reqSkyExeMsg();
        }
    }
}
