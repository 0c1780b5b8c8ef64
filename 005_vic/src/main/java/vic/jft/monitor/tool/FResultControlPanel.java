/*
 * Drives creation, lookup, update and deletion of a transmission result record through servlet
 * requests. The constructor fixes the mode: "ADD" with no key, or "REFER" with a file key. start
 * builds the maintenance panel and button bar, then either enables the ADD buttons or sends a
 * REFER request. Each button builds an FmResultMainteMsg, records the request in command, asks for
 * confirmation where needed, sends it and disables all buttons. The success and error handlers
 * branch on command to fill the panel, re-enable the buttons for the mode, or close the frame. A
 * successful ADD, UPDATE or DELETE sets updateFlag, which getUpdateFlag exposes.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmResultMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

/**
 * 伝送結果情報コントロールパネル
 */
public class FResultControlPanel extends FAbstractControlPanel {
    /**
     * ヘルプドキュメント名
     */
    private static final String DOC_HELP = "tool/result.html";

    /**
     * イベント
     */
    private String eventKbn;

    /**
     * サーブレット接続時のコマンド
     */
    private String command;

    /**
     * 伝送結果情報メンテナンスコンテナ
     */
    private FResultMaintePanel resultMainte;

    /**
     * ボタンのコンテナ
     */
    private ButtonPanel button;

    /**
     * 伝送結果メンテナンスメッセージ
     */
    private FmResultMainteMsg resultMainteMsg;

    /**
     * 伝送結果情報
     */
    private FdiResultInfo resultInfo;

    /**
     * ファイルキー情報
     */
    private FdiFileKeyInfo fileKeyInfo;

    /**
     * 更新処理を行ったかどうか
     * true: 更新したことあり, false: なし
     */
    private boolean updateFlag = false;

    /**
     * FResultControlPanel オブジェクトを構築します(新規登録モード)
     */
    public FResultControlPanel() {
        // fileKeyInfo stays null in this mode; the update and delete buttons are never enabled in
        // ADD mode, so the null key is not sent.
        eventKbn = "ADD";
        // ヘルプドキュメントを設定
        helpDocument = DOC_HELP;
    }

    /**
     * FResultControlPanel オブジェクトを構築します(参照，更新モード)
     *
     * @param info I  ファイルキー情報
     */
    public FResultControlPanel(FdiFileKeyInfo info) {
        // The key is used twice: by the initial REFER request and later by the delete message.
        eventKbn = "REFER";
        fileKeyInfo = info;
        // ヘルプドキュメントを設定
        helpDocument = DOC_HELP;
    }

    /**
     * 伝送結果情報メンテナンスパネルを起動します。
     *
     * @see  vic.jft.monitor.common.FAbstractControlPanel#start
     */
    public void start() {
        // make must run before the mode branch, because getResultInfo and the enabling calls use
        // button, which make creates.
        super.start();
        make();
        // In REFER mode nothing is enabled here; the buttons stay disabled until
        // successResReceived handles the reply.
        if (eventKbn.equals("ADD")) {
            FrRes fr = FrRes.get("monitor.LocalStrings");
            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        } else if (eventKbn.equals("REFER")) {
            getResultInfo();
        }
    }

    /**
     * データ接続を行い、パネルに対して接続状態が視覚的に変化していることを分からせます。
     */
    protected void viewConnect() {
        super.viewConnect();
        // Disables every button while a request is outstanding, so no second request can be
        // started from this panel.
        button.setButtonEnabled(false);
    }

    /**
     * データ接続を終了した後、パネルの状態を元に戻します。
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
        // Registration is enabled only in ADD mode, and update and delete only in REFER mode.
        FrRes fr = FrRes.get("monitor.LocalStrings");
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
     * GUIのローディングを行います。
     */
    private void make() {
        // 伝送結果情報
        resultMainte = new FResultMaintePanel(eventKbn);

        // ボタン名
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // These captions double as action commands; _ButtonActionAdapter compares getActionCommand
        // against the same resource values.
        String[] BTP_MSTMAINTE_CLR_CNL = {
            fr.getValue("BTN_REG"),
            fr.getValue("BTN_UPDATE"),
            fr.getValue("BTN_DELETE"),
            fr.getValue("BTN_JFTCLR"),
            fr.getValue("BTN_CANCEL")
        };

        //　ボタンコンテナ
        button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
        // All buttons start disabled; start or a response handler enables the subset that fits the
        // mode.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        // 作業用パネル
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(resultMainte, BorderLayout.CENTER);
        panel.add(button, BorderLayout.SOUTH);
        centerPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * 伝送結果情報を取得します。
     */
    private void getResultInfo() {
        resultMainteMsg = new FmResultMainteMsg();
        // サーブレット接続
        command = "REFER";
        resultMainteMsg.setCommand("REFER");
        resultMainteMsg.setFileKeyInfo(fileKeyInfo);
        servletConn.connectServlet(FSystemUtil.getServletURL(), resultMainteMsg);
        viewConnect();
    }

    /**
     * 伝送結果情報の新規登録を行います。
     */
    private void insResultInfo() {
        // データの取得をする
        FdiResultInfo info;
        try {
            // When a field is out of range, an error dialog names the area and focus moves there;
            // no message is built or sent.
            info = (FdiResultInfo) resultMainte.getInformation();
        } catch(OutOfRangeException e) {
            // 入力範囲エラー
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            resultMainte.requestFocusArea(e.getAreaName());
            return;
        }
        resultMainteMsg = new FmResultMainteMsg();
        // 登録していいか
        command = "ADD";
        resultMainteMsg.setCommand("ADD");
        resultMainteMsg.setResultInfo(info);
        int choose = showConfirmDialog("CON_INSERT");
        if (choose != JOptionPane.YES_OPTION) return;
        // サーブレット接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), resultMainteMsg);
        viewConnect();
    }

    /**
     * 伝送結果情報の更新を行います。
     */
    private void updResultInfo() {
        // 表示に従って更新するか同意を求める。
        FdiResultInfo info;
        try {
            // Unlike delete, update sends the record read from the panel, so range errors are
            // checked first.
            info = (FdiResultInfo) resultMainte.getInformation();
        } catch(OutOfRangeException e) {
            // 入力範囲エラー
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            resultMainte.requestFocusArea(e.getAreaName());
            return;
        }
        resultMainteMsg = new FmResultMainteMsg();

        // 更新していいか
        command = "UPDATE";
        resultMainteMsg.setCommand("UPDATE");
        resultMainteMsg.setResultInfo(info);
        int choose = showConfirmDialog("CON_UPDATE");
        if (choose != JOptionPane.YES_OPTION) return;
        // サーブレット接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), resultMainteMsg);
        viewConnect();
    }

    /**
     * 伝送結果情報の削除を行います。
     */
    private void delResultInfo() {
        // 削除メッセージを取得
        resultMainteMsg = new FmResultMainteMsg();
        // 削除していいかどうか
        command = "DELETE";
        resultMainteMsg.setCommand("DELETE");
        // Delete sends only the file key, so any edits in the panel are ignored.
        resultMainteMsg.setFileKeyInfo(fileKeyInfo);
        int choose = showConfirmDialog("CON_DELETE");
        if (choose != JOptionPane.YES_OPTION) return;
        // サーブレット接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), resultMainteMsg);
        viewConnect();
    }

    /**
     * 伝送結果情報をクリアします。
     */
    private void clrResultMainte() {
        // In ADD mode clearing empties the inputs; in REFER mode it restores resultInfo from the
        // last REFER reply, discarding edits.
        if (eventKbn.equals("ADD")) {
            resultMainte.clearInformation();
        } else if (eventKbn.equals("REFER")) {
            resultMainte.setInformation(resultInfo);
        }
    }

    /**
     * サーバからの応答を受け取ります(成功)
     * 
     * @param e サーブレット接続イベント
     */
    protected void successResReceived(ServletConnectionEvent e) {

        // レスポンスを解析する
        resultMainteMsg = (FmResultMainteMsg)e.getResponse();
        FrRes fr = FrRes.get("monitor.LocalStrings");

        // The reply type is cast unconditionally to FmResultMainteMsg, then handled by the request
        // that was sent: REFER stores and shows the record; ADD keeps the panel open with its
        // contents for another registration; UPDATE and DELETE close the frame after the result
        // dialog.
        if (command.equals("REFER")) {
            resultInfo = resultMainteMsg.getResultInfo();
            resultMainte.setInformation(resultInfo);
            button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
            button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        } else if (command.equals("ADD")) {
            showDialog("RST_INSERT");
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
     * サーバからの応答を受け取ります(異常)
     * 
     * <p>
     * 参照時はパネルを閉じ、それ以外の場合はボタンの状態を元に戻します。
     * 
     * @param e サーブレット接続イベント
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // A failed REFER closes the frame because there is no record to show; other failures only
        // restore the buttons for the mode.
        if (command.equals("REFER")) {
            // パネル閉じる
            closeParentFrame();
        } else if (command.equals("ADD")) {
            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        } else if (command.equals("UPDATE") ||
            command.equals("DELETE")) {
            button.setButtonEnabled(fr.getValue("BTN_UPDATE"), true);
            button.setButtonEnabled(fr.getValue("BTN_DELETE"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"), true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"), true);
        }

    }

    /**
     *
     * 伝送結果情報メンテナンスパネルのボタン画像のアクションリスナクラスです。
     * <p>
     * 登録したコンポーネントで何が起こったかを受け取り、処理を行います。<br>
     * ここでは各ボタン画像が押された時の処理を行います。
     * 
     */
    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // This local command is the pressed button's caption and shadows the servlet command
            // field.
            String command = e.getActionCommand();
            FrRes fr = FrRes.get("monitor.LocalStrings");
            if (command.equals(fr.getValue("BTN_REG"))) {
                insResultInfo();
            } else if (command.equals(fr.getValue("BTN_UPDATE"))) {
                updResultInfo();
            } else if (command.equals(fr.getValue("BTN_DELETE"))) {
                delResultInfo();
            } else if (command.equals(fr.getValue("BTN_JFTCLR"))) {
                clrResultMainte();
            } else if (command.equals(fr.getValue("BTN_CANCEL"))) {
                // Cancel closes the frame without sending anything.
                closeParentFrame();
            }
        }
    }

    /***************************** アクセスメソッド *******************************/
    boolean getUpdateFlag() {
        // True once any ADD, UPDATE or DELETE reply has succeeded; nothing in this class resets
        // it.
        return updateFlag;
    }

}
