/*
 * Drives the job-master maintenance screen: it builds an input panel plus a five-button bar, sends
 * add, refer, update and delete requests to the server, and reacts to the replies. There are three
 * modes. Plain registration starts empty. Change mode (REFER) and copy-registration (ADD with
 * isCpyReg) first fetch the job named by the monitor screen's info. The command field records
 * which request is in flight, so the success and error callbacks can route each reply and
 * re-enable the right buttons. viewConnect disables every button before each request goes out.
 * updateFlag tells the caller whether the monitor screen needs refreshing.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.db.info.ValidationCheckException;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

/**
 * ジョブマスタのメンテナンス画面を制御するクラス。
 */
public class FMstJobControlPanel extends FAbstractControlPanel {
    private static final String DOC_HELP_REG = "mainte/job_reg.html"; // ヘルプ画面(登録)
    private static final String DOC_HELP_CHG = "mainte/job_chg.html"; // ヘルプ画面(更新)

    private String eventKbn; // イベント区分(ADD：追加 REFER：参照)
    /**
     * Set just before each request is built and read again when the reply arrives. A later request
     * therefore overwrites it, and a declined confirmation still leaves it changed.
     */
    private String command; // コマンド("ADD","UPDATE","DELETE","REFER")

    private FMstJobMaintePanel mstJobMainte; // ジョブマスタを入力するためのパネル
    private ButtonPanel button;

    private FMonitorJobInfo monitorJobInfo; // モニタ画面からきたinfo

    private FdiJobBatInfo    batInfo; // バッチ系のインフォームーション
    private FdiJobBatCdInfo  batCdInfo; // バッチ系のブレークのインフォームーション
    private FdiJobFileInfo   fileInfo; // ファイル系のインフォームーション
    private FdiJobRegistInfo registInfo; // レジスト系のインフォームーション
    private FdiJobSndMsgInfo sndMsgInfo; // メッセージ系のインフォームーション
    private FdiJobClassInfo  classInfo; // Java系のインフォームーション

    /**
     * Becomes true after any successful ADD, UPDATE or DELETE and is never reset.
     */
    private boolean updateFlag = false; // カレントの画面を更新することが必要かどうかフラグ。

    private boolean isHex = true;

    private boolean isCpyReg = false; // コピーして登録する場合「true」

    private String flShPrt;

    private String jobKbn; // 「1」(バッチ系)、「2」(ファイル系)「3」(メッセージ系)「4」(JAR固定)「5」(JAR変動)

    /**
     * Holds whichever successful reply arrived last. In change and copy modes the clear button
     * restores the screen from it.
     */
    private FmJobMainteMsg backUpMsg; // サーバーからの情報保持用

    /**
     * コンストラクター。<BR>
     * 
     * @param jobKbn
     *            ジョブ区分
     */
    FMstJobControlPanel(String jobKbn) {
        // Only this constructor sets the jobKbn field. The other constructors leave it null when
        // make() passes it to the input panel, and monitorJobInfo stays null here.
        this.jobKbn = jobKbn;
        eventKbn = "ADD";
        helpDocument = DOC_HELP_REG;
    }

    /**
     * コンストラクター。<BR>
     * 
     * @param info
     *            モニター画面から来た情報
     */
    FMstJobControlPanel(FMonitorJobInfo info) {
        // Delegating with false selects change mode, eventKbn REFER, with the change help page.
        this(info, false);
    }

    /**
     * ジョブ登録コンストラクター。<BR>
     * 
     * @param info
     *            モニター画面から来た情報
     * @param isCpyReg
     *            コピーして登録する場合「true」
     */
    FMstJobControlPanel(FMonitorJobInfo info, boolean isCpyReg) {
        // 初期化
        if (isCpyReg) {
            // コピーして登録の場合、JOB定義登録から
            eventKbn = "ADD";
            // Copy-registration uses the registration mode and help page, but isCpyReg still makes
            // start() and the clear button load and restore the source job.
            helpDocument = DOC_HELP_REG;
        } else {
            // JOB定義変更から
            eventKbn = "REFER";
            helpDocument = DOC_HELP_CHG;
        }
        this.isCpyReg = isCpyReg;

        monitorJobInfo = info;

    }

    /**
     * コントロールパネルのListenerを起動します。<BR>
     */
    @Override
    public void start() {
        // make() must run after the base start and before any button call, because button is only
        // created there.
        super.start();

        make(); // パネルの作成

        // モードによる制御
        if (eventKbn.equals("ADD") && !this.isCpyReg) {
            // 追加の場合(コピーではない)

            // ボタンの初期化
            FrRes fr = FrRes.get("monitor.LocalStrings");
            // In plain registration mode no server request is made at start, so the buttons make()
            // disabled are enabled here directly: register, clear and cancel.
            button.setButtonEnabled(fr.getValue("BTN_REG"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"),
                    true);

        } else if (eventKbn.equals("REFER") || this.isCpyReg) {
            // 参照またはコピーして登録の場合
            getJobInfo(); // jobマスタメインテナンス情報の取得
        }

    }

    /**
     * サーバー接続中の処理。<BR>
     */
    @Override
    protected void viewConnect() {
        // Disabling every button during the round trip keeps a second request from replacing
        // command before the first reply is handled.
        super.viewConnect();

        // ボタン系をコントロールする
        button.setButtonEnabled(false);
    }

    /**
     * サーバー切断中の処理。<BR>
     */
    @Override
    protected void viewDisconnect() {
        super.viewDisconnect();

        // ボタン系をコントロールする
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // Copy-registration also has eventKbn ADD, so it gets the registration set here. REFER
        // gets update, delete, clear and cancel instead.
        if (eventKbn.equals("ADD")) {
            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"),
                    true);
        } else if (eventKbn.equals("REFER")) {
            button.setButtonEnabled(fr.getValue("BTN_UPDATE"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_DELETE"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"),
                    true);
        }
    }

    // パネルの作成。<BR>
    // 各種パネルを配置します。<BR>
    private void make() {
        // The localized button labels fetched here are also the action commands that
        // _ButtonActionAdapter compares against, so both read the same resource keys.
        FrRes fr = FrRes.get("monitor.LocalStrings");

        // eventKbn and jobKbn are handed to the input panel, which decides how it lays itself out
        // and edits.
        mstJobMainte = new FMstJobMaintePanel(eventKbn, jobKbn); // ジョブマスタを入力するためのパネル

        // ボタン
        String[] BTP_MSTMAINTE_CLR_CNL = {
                fr.getValue("BTN_REG"),
                fr.getValue("BTN_UPDATE"),
                fr.getValue("BTN_DELETE"),
                fr.getValue("BTN_JFTCLR"),
                fr.getValue("BTN_CANCEL") };
        // 登録、変更、削除
        button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
        // All buttons start disabled. start() or the first reply enables the subset that fits the
        // mode.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        // メインパネルへの登録
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(mstJobMainte, BorderLayout.CENTER);
        panel.add(button, BorderLayout.SOUTH);

        centerPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * JOBマスタメインテナンス情報の取得。<BR>
     * 
     * 画面に設定する情報をサーバーから取得する。<BR>
     */
    private void getJobInfo() {
        // A REFER request carries only the job ID, name and kind taken from the monitor info. The
        // full definition comes back in successResReceived.
        FmJobMainteMsg msg = new FmJobMainteMsg();
        command = "REFER";
        msg.setCommand(command); // コマンドの設定

        // JOBマスタメインテナンス情報の設定

        try {
            msg.setJobId(monitorJobInfo.getJobId());
            msg.setJobNm(monitorJobInfo.getJobNm());
            msg.setJobKbn(monitorJobInfo.getJobKbn());
        } catch (OutOfRangeException e) {
            System.out.println("Class:FMstJobControlPanel"
                    + " Method:getJobInfo Exception:" + e);
            // Returning before connecting leaves every button disabled, as make() set them, so
            // only closing the window remains.
            showErrorDialog("ERR_EXCEPTION_DATA", e.getAreaName());
            return;
        }

        // サーバーに接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

        viewConnect();
    }

    // JOBマスタメインテナンス情報の登録。<BR>
    //
    // 画面の情報をサーバーに登録する。<BR>
    private void insJobInfo() {
        FmJobMainteMsg msg = null;
        try {
            // getInformation validates the form. A ValidationCheckException shows its own detail
            // text, while an OutOfRangeException shows a generic input error. In both cases focus
            // moves to the named field and nothing is sent.
            msg = (FmJobMainteMsg) mstJobMainte.getInformation();
        } catch (ValidationCheckException e) {
            showErrorDialogDirect(e.getDetailMessage()); // 個別のお知らせに依存
            mstJobMainte.requestFocusArea(e.getAreaName());
            return;
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            mstJobMainte.requestFocusArea(e.getAreaName());
            return;
        }
        // command is set before the confirmation. If the user answers anything but YES, nothing is
        // sent and the buttons stay as they were.
        command = "ADD";
        msg.setCommand(command); // コマンドの設定

        // 登録確認
        if (showConfirmDialog("CON_INSERT") != JOptionPane.YES_OPTION)
            return;

        // サーバーに接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

        viewConnect();
    }

    // JOBマスタメインテナンス情報の変更。<BR>
    //
    // 画面の情報をサーバーに変更登録する。<BR>
    private void updJobInfo() {
        FmJobMainteMsg msg;
        try {
            // Uses the same validation and focus handling as registration, followed by an UPDATE
            // request after confirmation.
            msg = (FmJobMainteMsg) mstJobMainte.getInformation();
        } catch (ValidationCheckException e) {
            showErrorDialogDirect(e.getDetailMessage()); // 個別のお知らせに依存
            mstJobMainte.requestFocusArea(e.getAreaName());
            return;
        } catch (OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            mstJobMainte.requestFocusArea(e.getAreaName());
            return;
        }
        command = "UPDATE";
        msg.setCommand(command); // コマンドの設定

        // 更新確認
        if (showConfirmDialog("CON_UPDATE") != JOptionPane.YES_OPTION)
            return;

        // サーバーに接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

        viewConnect();
    }

    // JOBマスタメインテナンス情報の削除。<BR>
    //
    // サーバーから削除する。<BR>
    private void delJobInfo() {

        // メッセージインスタンスの取得
        FmJobMainteMsg msg = new FmJobMainteMsg();
        // A delete request is not built from the form. It uses the job ID from the monitor info
        // and the per-kind info cached from the REFER reply.
        command = "DELETE";
        msg.setCommand(command); // コマンドの設定

        // JOB_IDの取得
        String jobId = monitorJobInfo.getJobId();
        // The local jobKbn below shadows the field and comes from the monitor info. For example,
        // "2" attaches fileInfo. A kind outside "1" to "5" sets no kind and no info. batCdInfo is
        // never attached.
        msg.setJobId(jobId);
        // JOB区分の取得
        String jobKbn = monitorJobInfo.getJobKbn();

        // とりあえずjobKbnでインスタンス毎にセットする
        // バッチ系の場合
        if ("1".equals(jobKbn)) {
            msg.setJobBatInfo(batInfo);
            msg.setJobKbn(monitorJobInfo.getJobKbn());
        }

        // ファイル系の場合
        if ("2".equals(jobKbn)) {
            msg.setJobFileInfo(fileInfo);
            msg.setJobKbn(monitorJobInfo.getJobKbn());
        }

        // JAR固定系の場合
        if ("4".equals(jobKbn)) {
            msg.setJobRegistInfo(registInfo);
            msg.setJobKbn(monitorJobInfo.getJobKbn());
        }

        // JAR変動系の場合
        if ("5".equals(jobKbn)) {
            msg.setJobClassInfo(classInfo);
            msg.setJobKbn(monitorJobInfo.getJobKbn());
        }

        // メッセージ送信系の場合
        if ("3".equals(jobKbn)) {
            msg.setJobSndMsgInfo(sndMsgInfo);
            msg.setJobKbn(monitorJobInfo.getJobKbn());
        }

        // 削除確認
        if (showConfirmDialog("CON_DELETE") != JOptionPane.YES_OPTION)
            return;

        // サーバーに接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);

        // As with registration, declining the confirmation above leaves command as DELETE without
        // sending anything.
        viewConnect();
    }

    // JOBマスタメインテナンス画面のクリア。<BR>
    private void clrMstJobMainte() {
        // Registration mode wipes the form and focuses the job ID field. Change and copy modes
        // reload backUpMsg, which after a successful copy-registration is the ADD reply rather
        // than the REFER one.
        if (eventKbn.equals("ADD") && !this.isCpyReg) {
            // 入力内容のクリア
            mstJobMainte.clearInformation();
            mstJobMainte.requestFocusArea(FrRes.getValue("monitor.LocalStrings",
                    "LBL_JOBID"));
        } else if (eventKbn.equals("REFER") || this.isCpyReg) {
            // 初期化
            mstJobMainte.setInformation(backUpMsg);
        }
    }

    /**
     *サーバーからの結果を受けた時の処理を記述。<BR>
     *@param e サーバーからのイベント
     */
    @Override
    protected void successResReceived(ServletConnectionEvent e) {
        // The reply is cast to FmJobMainteMsg because every request this class sends is of that
        // type.
        FmJobMainteMsg msg = (FmJobMainteMsg) e.getResponse();

        backUpMsg = msg; // 初期化用に保持する

        FrRes fr = FrRes.get("monitor.LocalStrings"); // 固定値取得用

        // A REFER reply caches every per-kind info, even ones that do not match the job's kind,
        // for delJobInfo to reuse. It then fills the form and enables register (copy) or update
        // and delete (change), plus clear and cancel.
        if (command.equals("REFER")) {
            // バッチの場合
            batInfo = msg.getJobBatInfo();
            batCdInfo = msg.getJobBatCdInfo();

            // ファイルの場合
            fileInfo = msg.getJobFileInfo();

            // JAR変動系の場合
            classInfo = msg.getJobClassInfo();

            // JAR固定系の場合
            registInfo = msg.getJobRegistInfo();

            // メッセージ系の場合
            sndMsgInfo = msg.getJobSndMsgInfo();

            // 画面への設定
            mstJobMainte.setInformation(msg);

            // ボタン系をコントロールする
            if (isCpyReg) {
                // コピーして登録の場合
                button.setButtonEnabled(fr.getValue("BTN_REG"),
                        true);
            } else {
                button.setButtonEnabled(
                        fr.getValue("BTN_UPDATE"), true);
                button.setButtonEnabled(
                        fr.getValue("BTN_DELETE"), true);
            }
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"),
                    true);
        } else if (command.equals("ADD")) {
            // エラーメッセージの確認
            if (msg.getError() != null) {
                // When the server returns an error text with a successful insert, it is passed as
                // a second code alongside RST_INSERT after FSystemUtil.convEmp converts it.
                String[] codes = { "RST_INSERT",
                        FSystemUtil.convEmp(msg.getError()) };
                showDialog(codes, null);
            } else {
                showDialog("RST_INSERT");
            }
            // The window stays open after registering, so register, clear and cancel are enabled
            // again for the next entry.
            updateFlag = true; // 監視画面も更新をする

            // ボタン系をコントロールする
            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"),
                    true);
        } else if (command.equals("UPDATE")) {
            // Update and delete end the session: once the result is shown, the frame closes and
            // isUpdateFlag reports true to the caller.
            showDialog("RST_UPDATE");
            updateFlag = true; // 監視画面も更新をする
            closeParentFrame();
        } else if (command.equals("DELETE")) {
            showDialog("RST_DELETE");
            updateFlag = true; // 監視画面も更新をする
            closeParentFrame(); // 終了
        }
    }

    /**
     *サーバーからエラーが返された時の処理を記述。<BR>
     *@param e サーバーからのイベント
     */
    @Override
    protected void errorResReceived(ServletConnectionEvent e) {
        FrRes fr = FrRes.get("monitor.LocalStrings"); // 固定値取得用

        // ボタンを表示させる
        if (command.equals("REFER")) {
            // If the REFER fetch fails there is nothing to show or edit, so the window closes.
            closeParentFrame();
        } else if (command.equals("ADD")) {
            button.setButtonEnabled(fr.getValue("BTN_REG"), true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"),
                    true);
        } else if (command.equals("UPDATE")
                || command.equals("DELETE")) {
            // After a failed update or delete, all four change-mode buttons are enabled again so
            // the user can retry or cancel.
            button.setButtonEnabled(fr.getValue("BTN_UPDATE"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_JFTCLR"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_CANCEL"),
                    true);
            button.setButtonEnabled(fr.getValue("BTN_DELETE"),
                    true);
        }
    }

    // ボタンイベントの処理
    class _ButtonActionAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // This local command is the pressed button's label, not the command field. Labels are
            // compared with the same resource values used in make(), and an unmatched label does
            // nothing.
            String command = e.getActionCommand();
            FrRes fr = FrRes.get("monitor.LocalStrings");

            if (command.equals(fr.getValue("BTN_REG"))) {
                // 登録（追加）
                insJobInfo();

            } else if (command.equals(fr.getValue("BTN_UPDATE"))) {
                // 更新
                updJobInfo();

            } else if (command.equals(fr.getValue("BTN_DELETE"))) {
                // 削除
                delJobInfo();

            } else if (command.equals(fr.getValue("BTN_JFTCLR"))) {
                // 初期化
                clrMstJobMainte();

            } else if (command.equals(fr.getValue("BTN_CANCEL"))) {
                // キャンセル
                closeParentFrame();
            }
        }
    }

    /**
     * カレントの画面を更新することが必要かどうか
     * 
     * @return 変更なし：false 変更あり：true
     */
    boolean isUpdateFlag() {
        // The caller reads this after the frame closes to decide whether the monitor screen must
        // be reloaded.
        return updateFlag;
    }
}
