/*
 * Shows a single-selection table of ID/name pairs for one of three list kinds, chosen by the
 * command string, and on OK writes the chosen key into the key string. Each kind's list and
 * timestamp are held in static fields, so they outlive the dialog and are shared by every
 * instance. start builds the table and button panel, then either fills the table from that static
 * cache or sends an FmIdNameListMsg request. successResReceived and errorResReceived store the
 * response, or an empty list, back into the cache and re-enable the components. Redisplay sends
 * the request again.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.message.FmIdNameListMsg;
import vic.jft.monitor.common.FAbstractDialogControlPanel;
import vic.jft.monitor.common.FSelectDialogTableModel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * ID/名称選択ダイアログコントロールパネルです。
 */
public class FMstTermSelectDialogControlPanel extends FAbstractDialogControlPanel {
	
	/** 業態グループの場合の引数 */
    public static final String BUSI_LIST = "BUSI_LIST";
    /** 端末の場合の引数 */
    public static final String TERM_LIST = "TERM_LIST";
    /** グループの場合の引数 */
    public static final String TERMGRP_LIST = "TERMGRP_LIST";
	
    /** 引数 */
	private String command;

    /** ボタンパネル */
    private ButtonPanel buttonPanel;	
	
    /** テーブルパネル */
    private ScrollTablePanel tblMonitorIdName;
    /** テーブルモデル */
    private FSelectDialogTableModel mdlMonitorIdName;
	
    /** 結果メッセージ */
    private FmIdNameListMsg fmIdNameListMsg;
	
    /** 取得した業態グループID/名称一覧 */
    private static Vector gmIdNameInfo;
    /** 取得した端末ID/名称一覧 */
    private static Vector termIdNameInfo;
    /** 取得したグループID/名称一覧 */
    private static Vector termGrpIdNameInfo;
    
    /** 業態グループ一覧のタイムスタンプ */
    private static String gmTimeStamp;
    /** 端末一覧のタイムスタンプ */
    private static String termTimeStamp;
    /** グループ一覧のタイムスタンプ */
    private static String termGrpTimeStamp;
    
    
    /** 表示中のID/名称一覧 */
    private Vector infoData;
    /** 表示中の一覧のタイムスタンプ */
    private static String timeStamp;      
    
    /** テーブル幅 */
    private static final int[] COLUMN_WIDTH = {140, 100};
    /** ドキュメントヘルプ */
    private static final String DOC_HELP = "common/idnmdialog.html";
    

    /** ノード表示パネルテキスト */
    public FSelectTextPanel txtPanel;

    /**
     * 引数の情報をセットします。
     * @param command 引数
     * @param orgPanel 元のテキストパネル
     */
    public FMstTermSelectDialogControlPanel(String command , FSelectTextPanel orgPanel) {
        // The command picks which static cache the later methods read and write. It is expected to
        // be one of BUSI_LIST, TERM_LIST or TERMGRP_LIST.
        this.command = command;

        // 業態ID/名称 or 端末ID/名称 or グループ/名称情報がまだ無い時
        if ( command.equals(BUSI_LIST) ) {
            // Only the matching cache is created, and only if it is still null. An existing list
            // from an earlier dialog is kept, so checkIdNameInfoData can later reuse it.
            if ( gmIdNameInfo == null ) {
                gmIdNameInfo = new Vector();
            }
        } else if ( command.equals(TERM_LIST) ) {
            if ( termIdNameInfo == null ) {
                termIdNameInfo = new Vector();
            }
        } else if ( command.equals(TERMGRP_LIST) ) {
            if ( termGrpIdNameInfo == null ) {
                termGrpIdNameInfo = new Vector();
            }
        }

        // The panel's current text is kept so that OK can append to it rather than replace it.
        txtPanel = orgPanel;

        helpDocument = DOC_HELP;
    }

    /** 開始処理
     * @exception RuntimeException 例外発生時
     */
    public void start() {
        super.start();

        // The table and button panel must exist before either branch below, because both fill
        // mdlMonitorIdName and switch buttonPanel.
        addPanelComponent();

        // A non-empty cache is used without any server call. An empty one, including one left
        // empty by an earlier error, causes a fresh request.
        if ( checkIdNameInfoData() ) {
            // 取得済みの情報がある場合
            setTableMonitorIdName();

            // timeStamp was set from the cache by checkIdNameInfoData just above.
            setTimeStamp(timeStamp);
            FrRes resmon = FrRes.get("monitor.LocalStrings");
            // OK stays disabled until the selection listener sees a selected row, because the
            // button action reads the first selected row.
            buttonPanel.setButtonEnabled(resmon.getValue("BTN_OK"),false);
        } else {
            // 取得済みの情報が無い場合には、メッセージ送信
            reqIdNameListMsg();
        }
    }

    /**
     * 成功時
     * @param e 結果
     */
    protected void successResReceived(ServletConnectionEvent e) {
        // The response is expected to be an FmIdNameListMsg.
        fmIdNameListMsg = (FmIdNameListMsg)e.getResponse();

        setIdNameListMsg();
        setComponentEnabled(true);

        // The components were re-enabled as a group just above, so OK is switched off again until
        // a row is selected.
        buttonPanel.setButtonEnabled( FrRes.getValue("monitor.LocalStrings" , "BTN_OK" ) , false);
    }

    /**
     * エラー時
     * @param e エラー
     */
    protected void errorResReceived(ServletConnectionEvent e) {
        // An error is cached as an empty list with an empty timestamp. Because the list has size
        // 0, the next start treats the cache as missing and requests again.
        infoData = new Vector();
        timeStamp = "";
        setMonitorIdNameInfo();
        setComponentEnabled(true);

        buttonPanel.setButtonEnabled( FrRes.getValue("monitor.LocalStrings" , "BTN_OK" ) , false);
    }

    /**
     * 接続中処理
     */
    protected void viewConnect() {
        super.viewConnect();
        // The buttons and table stay disabled while a request is in progress.
        setComponentEnabled(false);
    }

    protected void viewDisconnect() {
        super.viewDisconnect();
        setComponentEnabled(true);

        buttonPanel.setButtonEnabled( FrRes.getValue("monitor.LocalStrings" , "BTN_OK" ) , false);
    }

    /**
     * MonitorIdName選択のテーブルを作成します。
     * @exception RuntimeException 例外発生時
     */
    private void addPanelComponent() {
        JPanel basePanel = new JPanel(new BorderLayout());
		
        // ID/名称のテーブル用のデータモデル
        mdlMonitorIdName = new FSelectDialogTableModel();
				
				// ヘッダの獲得
        String[] THD_IDNAME = { 
					FrRes.getValue("monitor.LocalStrings" , "LBL_ID") , 
					FrRes.getValue("monitor.LocalStrings" , "LBL_GROUPNM") };
        mdlMonitorIdName.setHeader(THD_IDNAME);
				
				// テーブルパネルの作成
        tblMonitorIdName = new ScrollTablePanel(mdlMonitorIdName);
        tblMonitorIdName.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblMonitorIdName.setColumnPreferredWidth(COLUMN_WIDTH);
        tblMonitorIdName.setSortEnabled(true);
        tblMonitorIdName.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblMonitorIdName.setPreferredScrollableViewportSize(100,100);
        tblMonitorIdName.addModelSelectionListener(new _TableModelSelectionAdapter());
        tblMonitorIdName.make();
		
        basePanel.add(tblMonitorIdName , BorderLayout.CENTER);

        // ボタンパネルの作成
        String[] BTP_COM_OK_CNL_RDSP = { 
					FrRes.getValue("monitor.LocalStrings" , "BTN_OK") , 
					FrRes.getValue("monitor.LocalStrings" , "BTN_CANCEL") , 
					FrRes.getValue("monitor.LocalStrings" , "BTN_RDSP") };
        buttonPanel = new ButtonPanel(BTP_COM_OK_CNL_RDSP);
        buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
		
        // ボタンパネルを下部に加える
        basePanel.add(buttonPanel,BorderLayout.SOUTH);

        // The result is placed in the center of centerPanel, which is not declared in this class.
        centerPanel.add(basePanel,BorderLayout.CENTER);
    }

    /**
     * ID/名称情報が既存のものか判断します。
     * @return true:既存のもの false:既存では無い
     */
    private boolean checkIdNameInfoData(){
        // The flag stays true when the command matches none of the three constants.
        boolean dataFlg = true;

        // 既にデータが取得済みかどうかを判断
        if ( command.equals(BUSI_LIST) ) {
            if ( gmIdNameInfo.size() == 0 ) {
                dataFlg = false;
            } else {
                // infoData refers to the cached Vector itself, not a copy.
                infoData = gmIdNameInfo;
                timeStamp = gmTimeStamp;
            }
        } else if ( command.equals(TERM_LIST) ) {
            if ( termIdNameInfo.size() == 0 ) {
                dataFlg = false;
            } else {
                infoData = termIdNameInfo;
                timeStamp = termTimeStamp;
            }
        } else if ( command.equals(TERMGRP_LIST) ) {
            if ( termGrpIdNameInfo.size() == 0 ) {
                dataFlg = false;
            } else {
                infoData = termGrpIdNameInfo;
                timeStamp = termGrpTimeStamp;
            }
        }

        return dataFlg;
    }

    /**
    * ID/名称情報取得メッセージを送信します。
    * @exception RuntimeException 例外発生時
    */
    private void reqIdNameListMsg() {
        // The old rows are removed first, so the table is empty while the request is in progress.
        mdlMonitorIdName.removeInformation();

        fmIdNameListMsg = new FmIdNameListMsg();
        fmIdNameListMsg.setCommand(this.command);
        servletConn.connectServlet( FSystemUtil.getServletURL() , fmIdNameListMsg );
        // Disables the components until viewDisconnect or one of the response handlers enables
        // them again.
        viewConnect();               
    }

    /**
     * ID/名称情報取得結果から既存の情報を更新します。
     * @exception RuntimeException 例外発生時
     */
    private void setIdNameListMsg() {

        // A null list in the response is treated as an empty list.
        infoData = ( fmIdNameListMsg.getMonitorIdNameInfo() == null )?
                         new Vector() : fmIdNameListMsg.getMonitorIdNameInfo();
        timeStamp = fmIdNameListMsg.getTimeStamp();
		
        // Stores the received list and timestamp in the static cache for the current command.
        setMonitorIdNameInfo();

        // 取得件数が0件の場合のみエラーメッセージ表示
        if( infoData.size()== 0 ) {
            // The dialog shows the message's error text only when no rows were received.
            showDialog(fmIdNameListMsg.getError());
        }

        setTableMonitorIdName();
    }

    /**
     * Serverから取得した情報をstaticなpoolに格納します。
     * @exception RuntimeException 例外発生時
     */
    private void setMonitorIdNameInfo() {
        if ( command.equals(BUSI_LIST) ) {
                gmIdNameInfo = infoData;
                gmTimeStamp = timeStamp;
        } else if ( command.equals(TERM_LIST) ) {
                termIdNameInfo = infoData;
                termTimeStamp = timeStamp;
        } else if ( command.equals(TERMGRP_LIST) ) {
                termGrpIdNameInfo = infoData;
                termGrpTimeStamp = timeStamp;
        }
    }

    /**
     * ID/名称のテーブルを更新します。
     * @exception RuntimeException 例外発生時
     */
    private void setTableMonitorIdName() {
        // 画面のテーブルに取得した情報を表示
        mdlMonitorIdName.addInformation( infoData );

        // The prompt to choose from the list is shown only when there is at least one row.
        if ( infoData.size() > 0 ) {
            statusPanel.setMessageText( FrRes.getValue("monitor.LocalStrings" , "STS_SELECT_FROM_LIST") );
        }
    }

    /**
     * コンポーネントを有効にするかセットします。
     * @param flg 引数
     * @exception RuntimeException 例外発生時
     */
    private void setComponentEnabled(boolean flg) {
        // All buttons and the table change together. OK is then disabled again separately where
        // needed.
        buttonPanel.setAllButtonsEnabled(flg);
        tblMonitorIdName.setEnabled(flg);
    }

    /**
     * Handles the OK, Cancel and Redisplay buttons, matching each by its label from
     * monitor.LocalStrings.
     */
    class _ButtonActionListenerAdapter implements ActionListener {
        /**
         *  ボタンのアクションです。
         * @param e 選択ボタン
         * @exception RuntimeException 例外発生時
         */
        public void actionPerformed(ActionEvent e) {

            String befKey = null;
			
            // OK is enabled only while a row is selected, so selectCount[0] is expected to exist.
            if ( e.getActionCommand().equals( FrRes.getValue("monitor.LocalStrings" , "BTN_OK" ) ) ) {
                int[] selectCount = tblMonitorIdName.getSelectedRows();
                befKey = "";

                befKey = txtPanel.getText();
				
                // An empty or null text takes only the selected key. Otherwise the key is appended
                // after a comma. For example, text "A1" and selected key "B2" give "A1,B2".
                if( befKey==null || befKey.equals("") ){
                    setKeyString( mdlMonitorIdName.getKeyString(selectCount[0]) );
                } else {
                    setKeyString( befKey + "," + mdlMonitorIdName.getKeyString(selectCount[0]) );
                }
                closeParentFrame();
            } else if ( e.getActionCommand().equals( FrRes.getValue("monitor.LocalStrings" , "BTN_CANCEL") ) ) {
                // Cancel sets the key string to null before closing.
                setKeyString(null);
                closeParentFrame();
            } else if ( e.getActionCommand().equals( FrRes.getValue("monitor.LocalStrings" , "BTN_RDSP") ) ) {
                // Redisplay ignores the cache and requests the list from the server again.
                reqIdNameListMsg();
            }
        }
    }

    /**
     * Enables OK only while at least one table row is selected.
     */
    class _TableModelSelectionAdapter implements ModelSelectionListener {
        public void modelSelected(ModelSelectionEvent e) {
            if ( tblMonitorIdName.getSelectedRowCount() == 0 ) {
                buttonPanel.setButtonEnabled( FrRes.getValue("monitor.LocalStrings" , "BTN_OK" ) , false );
            } else {
                buttonPanel.setButtonEnabled( FrRes.getValue("monitor.LocalStrings" , "BTN_OK" ) , true );
            }
        }
    }
}
