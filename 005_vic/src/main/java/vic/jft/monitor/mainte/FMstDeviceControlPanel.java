/*
 * Edits one device master record in one of three modes chosen by the constructor: plain
 * registration, copy registration seeded from an existing device, or refer, which allows update
 * and delete. Except in plain registration, start first sends a REFER request for the device's
 * equipment ID and fills the form from the reply. Each request method stores its kind in command
 * before sending, and successResReceived and errorResReceived branch on that value. viewConnect
 * disables the buttons while a request runs. updateFlag becomes true after a successful add,
 * update or delete and is read through isUpdateFlag.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.FdiDeviceInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmDeviceMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.info.FMonitorDeviceInfo;
import vic.jft.monitor.util.FCopyInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

/**
  * JFT監視マネージャ・装置情報マスタコントロールパネル
  */
public class FMstDeviceControlPanel extends FAbstractControlPanel {
    private static final String DOC_HELP_REG = "mainte/dev_reg.html";
    private static final String DOC_HELP_CHG = "mainte/dev_chg.html";

    private String   eventKbn;   // REFER:参照 ADD:追加
    /**
     * Kind of the last request built: REFER, ADD, UPDATE or DELETE. The response handlers decide
     * what a reply means from it. Only the request methods set it; the button listener has a local
     * variable with the same name.
     */
    private String   command;

    private FMstDeviceMaintePanel mstDeviceMainte;
    private ButtonPanel           button;

    /**
     * True for copy registration. eventKbn is then ADD, but the form is seeded from a fetched
     * record, and the clear button restores that record.
     */
    private boolean isCpyReg;

    private FMonitorDeviceInfo monitorDeviceInfo;
    /**
     * Record returned by the last successful REFER; delete sends it, and clear rebuilds the form
     * from it.
     */
    private FdiDeviceInfo      deviceInfo;

    /**
     * Set after a successful write and never reset, so it stays true even if later requests fail.
     */
    private boolean updateFlag = false;

    // ============================================================
    // Constructor
    // ============================================================
    FMstDeviceControlPanel() {
        super();
        // Plain registration has no source device, so start enables its buttons directly without
        // any request.
        eventKbn = "ADD";
        isCpyReg = false;
        helpDocument = DOC_HELP_REG;
    }

    //*** FMstDeviceControlPanelが参照されるとき／追加の場合分け
    FMstDeviceControlPanel(FMonitorDeviceInfo info) {
        // Opens an existing device in refer mode.
        this(info,false);
    }

    // ============================================================
    // Constructor
    // 【引数２】trueの場合には「複写登録」   falseなら通常
    // ============================================================
    FMstDeviceControlPanel(FMonitorDeviceInfo info,boolean isCpyReg) {
        super();

        // Copy registration takes the registration mode and help page, but keeps info so that
        // start can fetch the source record.
        if (isCpyReg) {
            this.eventKbn = "ADD";
            helpDocument = DOC_HELP_REG;
        } else {
            this.eventKbn = "REFER";
            helpDocument = DOC_HELP_CHG;
        }
        this.isCpyReg     = isCpyReg;
        this.monitorDeviceInfo  = info;
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** コントロールパネルを開始します。 */
    public void start() {
        super.start();
        make();

        final FrRes frM = FrRes.get("monitor.LocalStrings");

        // Only plain registration skips the fetch. Copy and refer need the stored device first, so
        // their buttons stay disabled, as make left them, until the REFER reply arrives.
        if (eventKbn.equals("ADD") && !isCpyReg) {
            button.setButtonEnabled(frM.getValue("BTN_REG"),true);
            button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
            button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
        } else if(eventKbn.equals("REFER") || isCpyReg) {
            getDeviceInfo();
        }
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** サーブレットと接続を行い画面を変更します。 */
    protected void viewConnect() {
        super.viewConnect();

        button.setButtonEnabled(false);
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** サーブレットとの接続を切り、画面を変更します。 */
    protected void viewDisconnect() {
        super.viewDisconnect();

        final FrRes frM = FrRes.get("monitor.LocalStrings");

        // Copy registration also has eventKbn ADD, so it gets the registration button set here,
        // like plain registration.
        if (eventKbn.equals("ADD")) {
            button.setButtonEnabled(frM.getValue("BTN_REG"),true);
            button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
            button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
        } else if(eventKbn.equals("REFER")) {
            button.setButtonEnabled(frM.getValue("BTN_UPDATE"),true);
            button.setButtonEnabled(frM.getValue("BTN_DELETE"),true);
            button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
            button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
        }
    }

    // ==========================================================
    // 画面項目の作成
    // ==========================================================
    private void make() {
        // The form is built from eventKbn alone, so copy registration gets the same form as plain
        // registration.
        this.mstDeviceMainte = new FMstDeviceMaintePanel(eventKbn);
        final FrRes frM = FrRes.get("monitor.LocalStrings");

        final String[] BTP_MSTMAINTE_CLR_CNL = {
            frM.getValue("BTN_REG"),
            frM.getValue("BTN_UPDATE"),
            frM.getValue("BTN_DELETE"),
            frM.getValue("BTN_JFTCLR"),
            frM.getValue("BTN_CANCEL")
        };
        button = new ButtonPanel(BTP_MSTMAINTE_CLR_CNL);
        // All five buttons start disabled. start, viewDisconnect and the response handlers then
        // turn on the subset that fits the mode.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(mstDeviceMainte,BorderLayout.CENTER);
        panel.add(button,BorderLayout.SOUTH);
        centerPanel.add(panel,BorderLayout.CENTER);
    }

    // ==========================================================
    // サーバ処理の実行
    // ==========================================================
    private void getDeviceInfo() {
        FmDeviceMainteMsg msg = new FmDeviceMainteMsg();
        command = "REFER";
        msg.setCommand(command);
        try {
            // If the equipment ID is out of range, the error dialog names the offending area and
            // the method returns without connecting.
            msg.setEquipId(monitorDeviceInfo.getEquipId());
        } catch (OutOfRangeException e) {
            System.out.println("Class:FMstDeviceControlPanel Method:getDeviceInfo Exception:" + e);
            showErrorDialog("ERR_EXCEPTION_DATA",e.getAreaName());
            return;
        }
        servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
        viewConnect();
    }

    private void insDeviceInfo() {
    	FdiDeviceInfo info;

    	try {
    		// getInformation reads and checks the form. On OutOfRangeException the dialog names
    		// the bad area, focus moves to it, and nothing is sent.
    		info = (FdiDeviceInfo)mstDeviceMainte.getInformation();
    	}
		catch(OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA",e.getAreaName());
			mstDeviceMainte.requestFocusArea(e.getAreaName());
			return;
		}

    	FmDeviceMainteMsg msg = new FmDeviceMainteMsg();
    	command = "ADD";
        msg.setCommand(command);
        msg.setDeviceInfo(info);
        // The request goes out only after the user confirms; if the user cancels, no connection is
        // made and the buttons keep their state.
        if (showConfirmDialog("CON_INSERT") != javax.swing.JOptionPane.OK_OPTION) {
			return;
		}
        servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
        viewConnect();
    }

    private void updDeviceInfo() {
        FdiDeviceInfo info;

        try {
            info = (FdiDeviceInfo)mstDeviceMainte.getInformation();
        }
        catch(OutOfRangeException e) {
            showErrorDialog("ERR_INPUT_DATA",e.getAreaName());
            mstDeviceMainte.requestFocusArea(e.getAreaName());
            return;
        }

        FmDeviceMainteMsg msg = new FmDeviceMainteMsg();
        command = "UPDATE";
        msg.setCommand(command);
        msg.setDeviceInfo(info);
        if (showConfirmDialog("CON_UPDATE") != javax.swing.JOptionPane.OK_OPTION) {
            return;
        }
        servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
        viewConnect();
    }

    private void delDeviceInfo() {
        FmDeviceMainteMsg msg = new FmDeviceMainteMsg();
        command = "DELETE";
        msg.setCommand(command);

        // Delete sends the record from the REFER reply, not the form contents, so edits on screen
        // do not change which record is targeted.
        msg.setDeviceInfo(deviceInfo);
        if (showConfirmDialog("CON_DELETE") != javax.swing.JOptionPane.OK_OPTION) {
            return;
        }
        servletConn.connectServlet(FSystemUtil.getServletURL(),msg);
        viewConnect();
    }

    /** データエリアをクリアします。 */
    private void clrMstDeviceMainte() {
        // Plain registration empties the form and focuses the area named by the EQUIPID resource
        // text. Refer and copy modes put back the record fetched by REFER, which discards any
        // edits.
        if (eventKbn.equals("ADD") && !isCpyReg) {
            mstDeviceMainte.clearInformation();

            final FrRes frD = FrRes.get("db.FdJFTDeviceTable");
            mstDeviceMainte.requestFocusArea(frD.getValue("EQUIPID"));
        } else if (eventKbn.equals("REFER") || isCpyReg) {
            mstDeviceMainte.setInformation(FCopyInfo.copyDevice(deviceInfo));
        }
     }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** サーブレットからの応答を受け取ります。 */
    protected void successResReceived(ServletConnectionEvent e) {
        FmDeviceMainteMsg msg = (FmDeviceMainteMsg)e.getResponse();

        final FrRes frM = FrRes.get("monitor.LocalStrings");

        // On a REFER reply the record is stored and shown in the form. Copy mode then offers
        // registration, and refer mode offers update and delete.
        if (command.equals("REFER")) {
            deviceInfo = msg.getDeviceInfo();
            mstDeviceMainte.setInformation(FCopyInfo.copyDevice(deviceInfo));
            if (isCpyReg) {
                button.setButtonEnabled(frM.getValue("BTN_REG"),true);
            } else {
                button.setButtonEnabled(frM.getValue("BTN_UPDATE"),true);
                button.setButtonEnabled(frM.getValue("BTN_DELETE"),true);
            }
            button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
            button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
        }
        else if ( command.equals("ADD") ) {
            // After a registration the window stays open with registration re-enabled, so more
            // devices can be added; update and delete close the window instead.
            showDialog("RST_INSERT");
            updateFlag = true;

            button.setButtonEnabled(frM.getValue("BTN_REG"),true);
            button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
            button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
        }
        else if ( command.equals("UPDATE") ) {
            showDialog("RST_UPDATE");
            updateFlag = true;
            closeParentFrame();
        }
        else if ( command.equals("DELETE") ) {
            showDialog("RST_DELETE");
            updateFlag = true;
            closeParentFrame();
        }
    }

    // ==========================================================
    // Overwrite
    // ==========================================================
    /** サーブレットからのエラーを受け取ります。 */
    protected void errorResReceived(ServletConnectionEvent e) {
        final FrRes frM = FrRes.get("monitor.LocalStrings");

        // A failed fetch leaves nothing to edit, so the window closes in both refer and copy
        // modes.
        if (command.equals("REFER")) {
            closeParentFrame();
        }
        else if (command.equals("ADD")) {
            button.setButtonEnabled(frM.getValue("BTN_REG"),true);
            button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
            button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
        }
        else if (command.equals("UPDATE") || command.equals("DELETE")) {
            button.setButtonEnabled(frM.getValue("BTN_UPDATE"),true);
            button.setButtonEnabled(frM.getValue("BTN_DELETE"),true);
            button.setButtonEnabled(frM.getValue("BTN_JFTCLR"),true);
            button.setButtonEnabled(frM.getValue("BTN_CANCEL"),true);
        }
    }

    // -----------------------------------------------------------
    // ボタンのイベント処理
    // -----------------------------------------------------------
    class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed (ActionEvent e) {
            // This local variable shadows the field. The action command is compared with the
            // localized labels that make gave the buttons.
            String command = e.getActionCommand();

            final FrRes frM = FrRes.get("monitor.LocalStrings");

            if (command.equals(frM.getValue("BTN_REG"))) {
                insDeviceInfo();
            } else if (command.equals(frM.getValue("BTN_UPDATE"))) {
                updDeviceInfo();
            } else if (command.equals(frM.getValue("BTN_DELETE"))) {
                delDeviceInfo();
            } else if (command.equals(frM.getValue("BTN_JFTCLR"))) {
                clrMstDeviceMainte();
            } else if (command.equals(frM.getValue("BTN_CANCEL"))) {
                closeParentFrame();
            }
        }
    }

    /**
     * Lets callers in the package check whether an add, update or delete succeeded in this panel.
     */
    boolean isUpdateFlag() { return updateFlag; }
}
