/*
 * Lists file management records in a table and lets the user open a record or a blank entry in a
 * sub frame. start builds a 56-column table over FFileMngListTableModel and a four-button row. It
 * then sends a FILEMNG_LIST request through the inherited servlet connection. While the request is
 * outstanding, viewConnect disables every button. successResReceived fills the model and
 * re-enables three buttons, and errorResReceived and viewDisconnect re-enable the same three. The
 * fourth button follows the table selection through _ModelSelectionAdapter. Closing a sub frame
 * whose panel reports an update sends a new list request.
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
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.message.FmFileMngListMsg;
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
 * ファイル管理コントロールパネルクラス
 *
 */
public class FFileMngListControlPanel extends FAbstractControlPanel {

    /**
     * Help page path, stored into the inherited helpDocument field by the constructor.
     */
    private static final String DOC_HELP = "tool/filemng.html";

    /**
     * Holds the displayed rows; cleared before each request and refilled from the response.
     */
    private FFileMngListTableModel model;
    private ScrollTablePanel table;
    private ButtonPanel button;

    private FdiFileMngInfo fileMngInfo;
    /**
     * Supplied once at construction and attached to every list request, including refreshes.
     */
    private FMonitorToolComRequestInfo requestInfo;

    /**
     * コンストラクタ
     */
    public FFileMngListControlPanel(FMonitorToolComRequestInfo requestInfo) {
        super();
        // Kept so that the refresh paths (BTN_RDSP and sub frame close) send the same request info
        // as the first load.
        this.requestInfo = requestInfo;
        helpDocument = DOC_HELP;
    }

    /**
     * 開始
     */
    @Override
    public void start() {
        super.start();
        // make must run first, because getFileMngList uses model and button (removeInformation,
        // setButtonEnabled), which are null until make creates them.
        make();
        getFileMngList();
    }

    /**
     * サーブレット接続表示
     */
    @Override
    protected void viewConnect() {
        super.viewConnect();
        // Disables every button, including BTN_REFUDDEL, until a response, an error or a
        // disconnect re-enables them.
        button.setButtonEnabled(false);
    }

    /**
     * サーブレット切断表示
     */
    @Override
    protected void viewDisconnect() {
        super.viewDisconnect();
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // Buttons are addressed by their localized label text; BTN_REFUDDEL is left alone because
        // only the selection adapter turns it on.
        button.setButtonEnabled(fr.getValue("BTN_REG"), true);
        button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
        button.setButtonEnabled(fr.getValue("BTN_OK"), true);
    }

    /**
     * テーブル作成
     */
    private void make() {
        FrRes flmng = FrRes.get("db.FdJFTFileMngTable");
        // Header order must match the element order built in
        // FFileMngListTableModel.addTableRecord: 56 labels from the db.FdJFTFileMngTable bundle,
        // index 0 UPDCNT through index 55 DETAIL. A column added in one place needs the other
        // changed too.
        String[] THD_FILEMNG = {
            flmng.getValue("UPDCNT"),   
            flmng.getValue("FLKBN"),        
            flmng.getValue("TERMID"),        
            flmng.getValue("UNYOID"),     
            flmng.getValue("REGYMD"),    
            flmng.getValue("REGHM"),     
            flmng.getValue("LOADNO"),       
            flmng.getValue("GMID"),     
            flmng.getValue("SHGMKBN"),       
            flmng.getValue("FLSTS"),         
            flmng.getValue("HDSTS"),  
            flmng.getValue("DLTYMDHM"),    
            flmng.getValue("SVYMDH"),       
                flmng.getValue("WRNYMD"),        
            flmng.getValue("STRYMDHM"),      
            flmng.getValue("STRPRRT"),       
            flmng.getValue("STRDRCKBN"), 
            flmng.getValue("SNDKBN"),        
            flmng.getValue("MAXRETRYCNT"),   
            flmng.getValue("FLPRTKBN"),      
            flmng.getValue("FLEXPKBN"),      
            flmng.getValue("HMRGKBN"),    
            flmng.getValue("HMRGMTH"),  
            flmng.getValue("PHSFLNM"),      
            flmng.getValue("MRGFLCNT"),      
            flmng.getValue("PHSRECCNT"),  
            flmng.getValue("DRECCNT"),       
            flmng.getValue("PRTRECSUM"), 
            flmng.getValue("FLSIZE"),        
            flmng.getValue("HCNT"),    
            flmng.getValue("RETRYLCNT"), 
            flmng.getValue("CMLTXTSUM"),   
            flmng.getValue("STRYMDHMS"),   
            flmng.getValue("ENDYMDHMS"),  
            flmng.getValue("GMYMD"),  
            flmng.getValue("SMNO"),   
            flmng.getValue("ENDCD"),        
            flmng.getValue("STERMID"),      
            flmng.getValue("SUNYOID"),     
            flmng.getValue("SREGYMD"),      
            flmng.getValue("SLOADNO"),     
            flmng.getValue("USRTERMID"),   
            flmng.getValue("USRSPHSFLNM"),
            flmng.getValue("USRINFO"),      
            flmng.getValue("ERRINFO"),      
            flmng.getValue("CYCNO"),        
            flmng.getValue("CYCMNGYMD"),    
            flmng.getValue("STRTXTNO"),     
            flmng.getValue("ENDTXTNO"),     
            flmng.getValue("FROMTXTNO"),
            flmng.getValue("TOTXTNO"),    
            flmng.getValue("MINFROM"),      
            flmng.getValue("JOBCHNSTS"),
            flmng.getValue("FILENAME"),      
            flmng.getValue("RSLT"),         
            flmng.getValue("DETAIL")
        };


        // The model is created before the ScrollTablePanel, which takes it in its constructor.
        model = new FFileMngListTableModel();
        model.setHeader(THD_FILEMNG);

        table = new ScrollTablePanel(model);

        int[] width = {
            8,  
            FdiInfoItems.getValueLength(FdiFileMngInfo.FLKBN),   
            12,  
            12, 
            8,  
            4,  
            8,  
            12,  
            FdiInfoItems.getValueLength(FdiFileMngInfo.SHGMKBN),
            FdiInfoItems.getValueLength(FdiFileMngInfo.FLSTS),   
            FdiInfoItems.getValueLength(FdiFileMngInfo.HDSTS),
            12,
            10,  
            8,  
            12, 
            2,  
            FdiInfoItems.getValueLength(FdiFileMngInfo.STRDRCKBN), 
            FdiInfoItems.getValueLength(FdiFileMngInfo.SNDKBN), 
            2,  
            FdiInfoItems.getValueLength(FdiFileMngInfo.FLPRTKBN),
            FdiInfoItems.getValueLength(FdiFileMngInfo.FLEXPKBN),
            FdiInfoItems.getValueLength(FdiFileMngInfo.HMRGKBN), 
            FdiInfoItems.getValueLength(FdiFileMngInfo.HMRGMTH),
            256,
            4,  
            8,  
            8,  
            8,  
            10,  
            2,  
            2,   
            8,  
            14,  
            14,  
            8, 
            2,
            FdiInfoItems.getValueLength(FdiFileMngInfo.ENDCD), 
            12,  
            12,  
            8,  
            8,  
            12, 
            256, 
            256, 
            256,  
            2,  
            8, 
            7, 
            7, 
            7, 
            7, 
            7, 
            FdiInfoItems.getValueLength(FdiFileMngInfo.JOBCHNSTS), 
            256, 
            2,
            3
        };
        // Single selection lets the BTN_REFUDDEL handler read only the first selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(200, 100);
        // With AUTO_RESIZE_OFF, JTable keeps each column at its own width instead of fitting all
        // 56 columns into the viewport width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.make();
        // The table stays disabled until setFileMngList receives a non-null list.
        table.setTableEnabled(false);
        table.addModelSelectionListener(new _ModelSelectionAdapter());
        
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // These labels serve both as button text and as the action commands that
        // _ButtonActionAdapter compares, so the four values must differ.
        String[] BTP_TOOL_LIST = {
            fr.getValue("BTN_REG"), 
            fr.getValue("BTN_REFUDDEL"),
            fr.getValue("BTN_RDSP"), 
            fr.getValue("BTN_OK")
        };
        button = new ButtonPanel(BTP_TOOL_LIST);
        // All buttons start disabled; viewConnect keeps them so until the first reply.
        button.setButtonEnabled(false);
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(table,  BorderLayout.CENTER);
        panel.add(button, BorderLayout.SOUTH);
        // centerPanel comes from FAbstractControlPanel.
        centerPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * ＪＦＴファイル管理情報リスト要求
     */
    private void getFileMngList() {
        // Any outstanding request is dropped before a new one starts. viewDisconnect briefly
        // re-enables three buttons, and viewConnect below disables them again.
        if (servletConn.isRunning()) {
            servletConn.disconnectServlet();
            viewDisconnect();
        }
        // Old rows are removed so that stale data is not shown while the new reply is pending.
        model.removeInformation();

        FmFileMngListMsg msg = new FmFileMngListMsg();
        msg.setCommand("FILEMNG_LIST");
        msg.setMonitorToolComRequestInfo(requestInfo);
        // The reply is handled by successResReceived, which casts the response back to
        // FmFileMngListMsg.
        servletConn.connectServlet(FSystemUtil.getServletURL(), msg);
        
        viewConnect();
        // The count is reset here and set again by setFileMngList once rows arrive.
        clearGetCount();
    }

    /**
     * ＪＦＴファイル管理情報リスト設定
     * @param msg ＪＦＴファイル管理情報リストメッセージ
     */
    private void setFileMngList(FmFileMngListMsg msg) {
        Vector info = msg.getFileMngInfo();

        // Rows are replaced, not appended, so each reply shows only its own list.
        model.removeInformation();

        FrRes fr = FrRes.get("monitor.LocalStrings");
        // A null list is the failure case: an error dialog, the STS_SELECT_INSERT prompt and a
        // count of 0. Every caller shown disables the table before the request, so it stays
        // disabled.
        if (info == null) {
            showDialog(msg.getError());
            statusPanel.setMessageText(fr.getValue("STS_SELECT_INSERT"));
            setGetCount(0);
        } else {
            model.addInformation(info);
            // A list and an error can come together. For example, 3 records plus an error message
            // show 3 rows, the dialog, and a count of 3.
            if (msg.getError() != null) {
                showDialog(msg.getError());
            }
            table.setTableEnabled(true);
            // The single-select prompt is set only when the list has at least one row.
            if (info.size() != 0)  {
               statusPanel.setMessageText(fr.getValue("STS_SINGLESELECT"));
            }
            // An empty but non-null list enables the table, leaves the status text unchanged and
            // sets the count to 0.
            setGetCount(info.size());
        }
    }

    /**
     * 送信成功
     * @param e サーブレット接続イベント
     */
    @Override
    public void successResReceived(ServletConnectionEvent e) {
        FmFileMngListMsg msg = (FmFileMngListMsg) e.getResponse();
        setFileMngList(msg);

        FrRes fr = FrRes.get("monitor.LocalStrings");
        // BTN_REFUDDEL is not re-enabled here; it stays off from viewConnect until a row is
        // selected.
        button.setButtonEnabled(fr.getValue("BTN_REG"), true);
        button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
        button.setButtonEnabled(fr.getValue("BTN_OK"), true);
    }

    /**
     * 送信エラー
     * @param e サーブレット接続イベント
     */
    @Override
    protected void errorResReceived(ServletConnectionEvent e) {
        // On error the model is not touched, so the table stays as getFileMngList left it:
        // cleared, and disabled by every caller shown.
        FrRes fr = FrRes.get("monitor.LocalStrings");
        button.setButtonEnabled(fr.getValue("BTN_REG"), true);
        button.setButtonEnabled(fr.getValue("BTN_RDSP"), true);
        button.setButtonEnabled(fr.getValue("BTN_OK"), true);
    }

    /**
     *　ボタンアクションリスナアダプタクラス
     */
    class _ButtonActionAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            FrRes fr = FrRes.get("monitor.LocalStrings");
            // The action command is the button label, so it is matched against the same bundle
            // values used in make.
            if (command.equals(fr.getValue("BTN_REFUDDEL"))) {
                // rows[0] relies on BTN_REFUDDEL being enabled only while a row is selected. With
                // no selection the array is empty and this line throws.
                int[] rows = table.getSelectedRows();
                FdiFileKeyInfo info = (FdiFileKeyInfo) model.getRecord(rows[0]);
                // The selected row's record is handed to the detail panel, which opens in its own
                // sub frame owned by the parent frame.
                FFileMngControlPanel fileMng = new FFileMngControlPanel(info);
                FJftSubFrame frame = new FJftSubFrame(
                    fr.getValue("LBL_JFTFLMNG"), fileMng, getParentFrame());
                // Each sub frame gets its own adapter, so closing it can trigger a list refresh.
                frame.addWindowListener(new _FrameWindowAdapter(fileMng));
            } 
            else if (command.equals(fr.getValue("BTN_REG"))) {
                // The same detail panel is built here without a record.
                FFileMngControlPanel fileMng = new FFileMngControlPanel();
                FJftSubFrame frame = new FJftSubFrame(
                    fr.getValue("LBL_JFTFLMNG"), fileMng, getParentFrame());
                frame.addWindowListener(new _FrameWindowAdapter(fileMng));
            } 
            else if (command.equals(fr.getValue("BTN_RDSP"))) {
                // The table is disabled and cleared before the refresh; getFileMngList clears the
                // model again before sending.
                table.setTableEnabled(false);
                model.removeInformation();
                getFileMngList();
            } 
            else if (command.equals(fr.getValue("BTN_OK"))) {
                // closeParentFrame is inherited and closes the frame that hosts this panel.
                closeParentFrame();
            }
        }
    }

    /**
     * モデル選択アダプタークラス
     */
    class _ModelSelectionAdapter implements ModelSelectionListener {
       @Override
       public void modelSelected(ModelSelectionEvent e) {
            FrRes fr = FrRes.get("monitor.LocalStrings");
            // BTN_REFUDDEL follows the selection: off when no row is selected, on when one is.
            if (table.getSelectedRowCount() == 0) {
                button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), false);
            } else {
                button.setButtonEnabled(fr.getValue("BTN_REFUDDEL"), true);
            }    
        }
    }

    /**
     * フレームウィンドウイベントアダプタクラス
     */
    class _FrameWindowAdapter extends WindowAdapter {
        /**
         * Holds the panel shown in the sub frame this adapter listens to.
         */
        private FFileMngControlPanel panel;

        _FrameWindowAdapter(FFileMngControlPanel panel) {
            this.panel = panel;
        }

        @Override
        public void windowClosed(WindowEvent e) {
            // Uses the panel of this sub frame, not the panel opened last.
            if (panel.getUpdateFlag()) {
                // The list is requested again only when the closed panel reports an update;
                // otherwise the current rows stay as they are.
                table.setTableEnabled(false);
                getFileMngList();
            }
        }
    }
}
