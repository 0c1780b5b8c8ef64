/*
 * Controls the SM job chain detail screen. start() builds the detail panel and an OK/redisplay
 * button row, then requests "SIME_JOBCHN" data for the SM key given to the constructor. A success
 * response fills the panel through setSHFileInfoMsg. Buttons are disabled while a request is
 * outstanding and after an error. OK closes the parent frame, and redisplay repeats the same
 * request.
 */
package vic.jft.monitor.business;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.FmSimeJobChnMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

/**
  * SM JOBチェーン詳細画面のコントロールパネル
  */
public class FSimeJobControlPanel extends FAbstractControlPanel {

    //--------------------------------------------------------------------------
    // Constant
    //--------------------------------------------------------------------------
    private static final String DOC_HELP_CHG = "busi/sime_jobDtl.html";    

    //--------------------------------------------------------------------------
    // Member
    //--------------------------------------------------------------------------
    /** SM JOBチェーン詳細表 */
    private FSimeJobInfoPanel simeJobInfoPanel;

    /** ボタン */
    private ButtonPanel button;

    /** SM情報Info (メッセージ) */
    private FmSimeJobChnMsg fmSimeInfoMsg;

    /** FdiSmMngKeyInfo SMキー管理情報 */
    private FdiSmMngKeyInfo smMngKeyInfo;


    //--------------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------------
    /**
     * コンストラクタ。
     * @param smMngKeyInfo SMキー管理情報
     */
    FSimeJobControlPanel(FdiSmMngKeyInfo smMngKeyInfo) {
        // The key is kept and reused for the first request and for every redisplay.
        this.smMngKeyInfo = smMngKeyInfo;
        // The help page path is stored in the inherited helpDocument field.
        helpDocument = DOC_HELP_CHG;
    }


    //--------------------------------------------------------------------------
    // Method
    //--------------------------------------------------------------------------
    /**
     * Frameを表示します。
     */
    public void start() {
        super.start();
        // make() must run before the request because reqJobChnInfoMsg clears simeJobInfoPanel and
        // viewConnect disables button; both would be null otherwise.
        make();
        reqJobChnInfoMsg();
    }


    /**
      * 画面部品を作成します。
      */
    private void make() {
        FrRes fr = FrRes.get("monitor.LocalStrings");

        // SM JOBチェーン別詳細情報表
        simeJobInfoPanel = new FSimeJobInfoPanel();
        
        // These localized labels are also the action commands that _ButtonActionAdapter compares
        // against, so the two must come from the same resource keys.
        String [] BTN_OK_RDSP = {fr.getValue("BTN_OK"),
                                 fr.getValue("BTN_RDSP")};

        // ボタンパネル作成
        button = new ButtonPanel(BTN_OK_RDSP);
        // ボタン押下無効化
        button.setButtonEnabled(false);
        // Clicks are routed by label text: OK closes the frame and the redisplay button sends a
        // new request.
        button.addButtonActionListener(new _ButtonActionAdapter());
       
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(simeJobInfoPanel, BorderLayout.CENTER);
        panel.add(button, BorderLayout.SOUTH);
        
        centerPanel.add(panel, BorderLayout.CENTER);
    }
    

    //--------------------------------------------------------------------------
    // ButtonPanelのクリックリスナー定義
    //--------------------------------------------------------------------------
    /**
     * ButtonPanelのクリックリスナー定義<br>
     */
    class _ButtonActionAdapter implements ActionListener {
        /** クリック時 */
        public void actionPerformed(ActionEvent e) {
            FrRes frMonitor = FrRes.get("monitor.LocalStrings");
            if (e.getActionCommand().equals(
                frMonitor.getValue("BTN_OK"))) {
                // OK
                closeParentFrame();
            } else if (e.getActionCommand().equals(
                frMonitor.getValue("BTN_RDSP"))) {
                // 再表示
                reqJobChnInfoMsg();
            }
        }
    }
    
    //--------------------------------------------------------------------------
    // ServletConnector
    //--------------------------------------------------------------------------
    /** 
     * サーブレットからの応答を処理します。<br>
     *
     */
    protected void successResReceived(ServletConnectionEvent e) {
        // A response of any other type leaves the panel unchanged, but the buttons are still
        // enabled below.
        if (e.getResponse() instanceof FmSimeJobChnMsg) {
            fmSimeInfoMsg = (FmSimeJobChnMsg) e.getResponse();
            setSHFileInfoMsg();
        }
        button.setButtonEnabled(true);
    }

    /**
     * サーバからエラーが返された場合のメソッド<br>
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        // After a server error the buttons stay disabled, so neither OK nor redisplay can be
        // pressed.
        button.setButtonEnabled(false);
    }

    /**
     * ジョブチェーン情報をセットします。<br>
     */
    private void setSHFileInfoMsg() {
        // The panel is cleared first so that old rows never mix with new ones.
        simeJobInfoPanel.clearInformation();
        // 情報がない時はnullが返される
        Vector infoData = fmSimeInfoMsg.getSmJobChnInfo();
        // A null chain list means the server found nothing. Its error text is shown, and the
        // buttons are disabled instead of filling the tables.
        if (infoData == null) {
            // エラーダイアログ表示
            this.showDialog(fmSimeInfoMsg.getError());
            button.setAllButtonsEnabled(false);
            return;
        }
        // FSimeJobInfoPanel.setInformation ignores its argument and only resets the table sizes.
        simeJobInfoPanel.setInformation(fmSimeInfoMsg.getSmMngKeyInfo());
        // Detail entry i must belong to chain row i, because the panel picks the detail entry by
        // the index of the selected chain row.
        simeJobInfoPanel.setJobInformation(
                fmSimeInfoMsg.getSmJobChnInfo(), fmSimeInfoMsg.getJobChnDtlInfo());
        button.setAllButtonsEnabled(true);
    }

    /**
     * ジョブチェーン情報をサーブレットに要求します。
     */
    private void reqJobChnInfoMsg() {
        // A new message is built for each request. The field is later replaced by the response
        // object.
        fmSimeInfoMsg = new FmSimeJobChnMsg();
        fmSimeInfoMsg.setCommand("SIME_JOBCHN");
        fmSimeInfoMsg.setSmMngKeyInfo(smMngKeyInfo);

        // Clearing here keeps stale rows from showing while the response is pending.
        simeJobInfoPanel.clearInformation();

        // サーブレット接続
        servletConn.connectServlet(FSystemUtil.getServletURL(), fmSimeInfoMsg);
        viewConnect();
    }


    /**
     * サーブレットに接続した時の画面状態をセットします。<br>
     */
    protected void viewConnect() {
        super.viewConnect();
        // Disabling the buttons while connected stops a second request or a close from starting
        // before the response arrives.
        button.setButtonEnabled(false);
    }

    /** 
     * サーブレットとの接続を切断した時の画面状態をセットします。<br>
     * 
     */
    protected void viewDisconnect() {
        super.viewDisconnect();
    }
}
