/*
 * Drives the window for adding, viewing, updating and deleting one terminal access management
 * record through a servlet. The no-argument constructor opens it in ADD mode with an empty form;
 * the FdiFileKeyInfo constructor opens REFER mode, which on start sends a REFER request and fills
 * the form from the reply. Each request stores its kind in command, and successResReceived and
 * errorResReceived branch on that field to decide what to show and which buttons to re-enable.
 * While a request is pending, viewConnect disables every button. start must run before any of
 * this, because it builds the form and the button bar.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmTermActMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FTermActControlPanel extends FAbstractControlPanel {

    private static final String DOC_HELP = "tool/termact.html";
    /**
     * "ADD" or "REFER", fixed by the constructor; it decides which buttons each state enables and
     * what the clear button restores.
     */
    private String eventKbn; // 画面表示区分
    /**
     * Kind of the last request built (REFER, ADD, UPDATE or DELETE); the response handlers read
     * it, so it must be set before connectServlet is called.
     */
    private String command; // 内部処理区分

    private FTermActMaintePanel termActMainte;
    private ButtonPanel button;

    private FmTermActMainteMsg termMainteMsg;

    private FdiFileKeyInfo fileKeyInfo; // ファイルキー情報

    /**
     * Record from the last successful REFER reply; in REFER mode the clear button puts it back
     * into the form.
     */
    private FdiTermActInfo termInfo; // 端末アクセス管理情報

    /**
     * Becomes true after a successful add, update or delete and is never reset, so it reports
     * whether any change was stored while the window was open.
     */
    private boolean updateFlag = false; // 登録・更新・削除が行われたか

    /**
     * 新規登録コンストラクタ
     */
    public FTermActControlPanel() {
        eventKbn = "ADD";
        helpDocument = DOC_HELP;
    }

    /**
     * 照会・更新・削除コンストラクタ FdiFileKeyInfo:端末アクセス管理ファイルキー情報
     */
    public FTermActControlPanel(FdiFileKeyInfo info) {
        eventKbn = "REFER";
        fileKeyInfo = info;
        helpDocument = DOC_HELP;
    }

    /**
     * 画面コントロール開始メソッド このクラスがインスタンス化された後に呼び出す
     */
    public void start() {
        // The base start runs before make, and the REFER request goes out only after make has
        // created the form that the reply will fill.
        super.start();
        make();
        FrRes fr = FrRes.get("monitor.LocalStrings");
        if (eventKbn.equals("ADD")) {
            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        } else if (eventKbn.equals("REFER")) {
            // 端末アクセス管理情報を取得する
            getTermActInfo();
        }
    }

    /**
     * サーバーとの接続処理時に呼ばれるメソッド
     */
    protected void viewConnect() {
        super.viewConnect();
        // Every button goes off for the whole request so no button can start a second request
        // before the reply; the response handlers or viewDisconnect turn the right ones back on.
        button.setButtonEnabled(false);
    }

    /**
     * サーバーとの切断時に呼ばれるメソッド
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // Buttons re-enabled here follow the mode: ADD mode never gets update or delete, since it
        // has no record key.
        if (eventKbn.equals("ADD")) {
            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        } else if (eventKbn.equals("REFER")) {
            button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
            button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        }
    }

    /**
     * 各パネルを構築する
     */
    private void make() {
        termActMainte = new FTermActMaintePanel(eventKbn);
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // The listener compares action commands with these same resource labels, so the labels and
        // the listener must use the same keys.
        String[] BTP_MSTMAINTE_CLR_CNL = { fr.getValue("BTN_REG"), fr.getValue("BTN_UPDATE"),
                fr.getValue("BTN_DELETE"), fr.getValue("BTN_JFTCLR"), fr.getValue("BTN_CANCEL") };
        button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
        // Everything starts disabled; start or the REFER reply then enables the set that fits the
        // mode.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(termActMainte, BorderLayout.CENTER);
        panel.add(button, BorderLayout.SOUTH);
        centerPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * 端末アクセス管理ファイル情報を取得する
     */
    private void getTermActInfo() {
        FmTermActMainteMsg msg = new FmTermActMainteMsg();

        // Only the key is sent; the record in the reply is handled in successResReceived.
        command = "REFER";
        msg.setCommand(command);
        msg.setFileKeyInfo(fileKeyInfo);
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        viewConnect();
    }

    /**
     * 端末アクセス管理テーブルを登録する
     */
    private void insTermActInfo() {
        FdiTermActInfo info;
        try {
            // Input is validated before anything is sent: an out-of-range field shows an error
            // naming the area and moves focus there, and no request is made.
            info = (FdiTermActInfo) termActMainte.getInformation();
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            termActMainte.requestForcusArea(e.getAreaName());
            return;
        }
        termMainteMsg = new FmTermActMainteMsg();

        command = "ADD";
        termMainteMsg.setCommand(command);
        termMainteMsg.setTermActInfo(info);

        // Only choice 0 of the confirm dialog proceeds; any other answer returns with command
        // already set to ADD but with no request sent, so no reply arrives for it.
        int choose = showConfirmDialog("CON_INSERT");
        if (choose != 0) {
            return;
        }
        servletConn.connectServlet(FSystemUtil.getServletURL(), termMainteMsg);
        viewConnect();
    }

    /**
     * 端末アクセス管理テーブルを更新する
     */
    private void updTermActInfo() {
        FdiTermActInfo info;
        try {
            // Same validation and focus handling as insTermActInfo.
            info = (FdiTermActInfo) termActMainte.getInformation();
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            termActMainte.requestForcusArea(e.getAreaName());
            return;
        }
        termMainteMsg = new FmTermActMainteMsg();

        command = "UPDATE";
        termMainteMsg.setCommand(command);
        termMainteMsg.setTermActInfo(info);

        int choose = showConfirmDialog("CON_UPDATE");
        if (choose != 0) {
            return;
        }

        servletConn.connectServlet(FSystemUtil.getServletURL(), termMainteMsg);
        viewConnect();
    }

    /**
     * 端末アクセス管理テーブルを削除する
     */
    private void delTermActInfo() {
        termMainteMsg = new FmTermActMainteMsg();

        command = "DELETE";
        termMainteMsg.setCommand(command);
        // Delete sends only the key given to the REFER constructor, not the form contents; the
        // delete button is enabled only in REFER mode.
        termMainteMsg.setFileKeyInfo(fileKeyInfo);

        int choose = showConfirmDialog("CON_DELETE");
        if (choose != 0) {
            return;
        }

        servletConn.connectServlet(FSystemUtil.getServletURL(), termMainteMsg);
        viewConnect();
    }

    /**
     * 表示項目をクリアする
     */
    private void clrTermActMainte() {
        // In ADD mode the form is emptied; in REFER mode it is reset to the record last received,
        // discarding any edits.
        if (eventKbn.equals("ADD"))
            termActMainte.clearInformation();
        else if (eventKbn.equals("REFER"))
            termActMainte.setInformation(termInfo);
    }

    /**
     * 正常リスポンス受信時に呼び出されるメソッド
     */
    protected void successResReceived(ServletConnectionEvent e) {
        // The reply replaces termMainteMsg, which held the request just sent.
        termMainteMsg = (FmTermActMainteMsg) e.getResponse();
        FrRes fr = FrRes.get("monitor.LocalStrings");
        if (command.equals("REFER")) {
            // Keeping the record lets the clear button restore it later.
            termInfo = termMainteMsg.getTermActInfo();
            termActMainte.setInformation(termInfo);

            button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
            button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        } else if (command.equals("ADD")) {
            showDialog("RST_INSERT");
            // After an add the window stays open with register enabled, so several records can be
            // entered in a row; update and delete instead close the window.
            updateFlag = true;

            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        } else if (command.equals("UPDATE")) {
            showDialog("RST_UPDATE");
            updateFlag = true;
            closeParentFrame();
        } else if (command.equals("DELETE")) {
            showDialog("RST_DELETE");
            updateFlag = true;
            closeParentFrame();
        }
    }

    /**
     * エラーリスポンス受信時に呼び出されるメソッド
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // A failed REFER leaves nothing to show, so the window closes; for the other commands the
        // buttons of the current mode come back so the user can retry.
        if (command.equals("REFER")) {
            closeParentFrame();
        } else if (command.equals("ADD")) {
            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        } else if (command.equals("UPDATE") || command.equals("DELETE")) {
            button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
            button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        }
    }

    /**
     * キー操作用ボタンツールバーのイベントリスナ
     */
    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // This local command shadows the field of the same name; it holds the clicked button's
            // action command, which is compared with the localized labels used in make.
            String command = e.getActionCommand();
            FrRes fr = FrRes.get("monitor.LocalStrings");
            if (command.equals(fr.getValue("BTN_REG"))) { // 登録
                insTermActInfo();
            } else if (command.equals(fr.getValue("BTN_UPDATE"))) { // 更新
                updTermActInfo();
            } else if (command.equals(fr.getValue("BTN_DELETE"))) { // 削除
                delTermActInfo();
            } else if (command.equals(fr.getValue("BTN_JFTCLR"))) { // クリア（表示項目）
                clrTermActMainte();
            } else if (command.equals(fr.getValue("BTN_CANCEL"))) { // キャンセル
                closeParentFrame();
            }
        }
    }

    /**
     * Package-private; lets code in this package learn whether any change was stored.
     */
    boolean getUpdateFlag() {
        return updateFlag;
    }

}
