/*
 * Condition screen for retransmission: it reads the request from FRetransReqPanel and opens an
 * FRetransListControlPanel for it in a new sub frame. The list button calls checkInfo. If reading
 * the input throws OutOfRangeException, an error dialog is shown, focus moves to the named field,
 * and no list opens. The clear button resets the input panel, and the servlet callbacks are empty
 * because the shown code sends no request from this screen.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorRetransRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

/**
 * <p>Title: FRetransReqControlPanelクラス </p>
 *
 * <p>Description: 再送条件画面 </p>
 *
 *
 */


public class FRetransReqControlPanel extends FAbstractControlPanel {

    private static final String DOC_HELP = "tool/retrans.html";
    private ButtonPanel button;

    private FRetransReqPanel retransReqPanel;
    private FMonitorRetransRequestInfo requestInfo;

    public FRetransReqControlPanel(){
        helpDocument = DOC_HELP;
    }


    /**
     * start
     */
    public void start() {
        super.start();
        make();         //画面生成
    }

    /**
     *画面生成
     */
    private void make(){

        // Created in make, which start calls, so the buttons and panel exist only after start.
        retransReqPanel = new FRetransReqPanel();
        FrRes fr = FrRes.get("monitor.LocalStrings");
        // ボタンパネル
        String[] BTP_COM_LISTDSP_CLR = {
            fr.getValue("BTN_LISTDSP"),
            fr.getValue("BTN_JFTCLR")
        };
        button = new ButtonPanel( BTP_COM_LISTDSP_CLR );
        // Enabled from the start, since this screen has no servlet round trip that would disable
        // them.
        button.setButtonEnabled( true );
        button.addButtonActionListener( new _ButtonActionListener() );

        JPanel panel = new JPanel( new BorderLayout() );
        //BasePanel
        panel.add( retransReqPanel, BorderLayout.CENTER );

        panel.add( button, BorderLayout.SOUTH );
        centerPanel.add( panel, BorderLayout.CENTER );
    }


    /**
     * ボタンクリックの処理
     */
    class _ButtonActionListener implements ActionListener {
        /**
         * @param e ActionEvent
         */
        public void actionPerformed( ActionEvent e ) {
            String command = e.getActionCommand();
            FrRes fr = FrRes.get("monitor.LocalStrings");

            // The action command is the button label, so it is matched against the same resource
            // values used in make.
            if( command.equals( fr.getValue("BTN_LISTDSP") ) ) { // 再送リスト
                checkInfo();
            } else if( command.equals( fr.getValue("BTN_JFTCLR") ) ) { // 自ｼｽﾃﾑ指定ﾘｾｯﾄ
                clearInfo();
            }
        }
    }

    /*
     * 再送条件一覧表示
     */
    private void checkInfo(){
        FrRes fr = FrRes.get("monitor.LocalStrings");
        try {
            // Each successful click opens another sub frame with a new list panel built from a
            // freshly read request.
            requestInfo = (FMonitorRetransRequestInfo) retransReqPanel.getInformation();
            new FJftSubFrame(fr.getValue("LBL_RESNDLST"),new FRetransListControlPanel(requestInfo),getParentFrame());
        } catch (OutOfRangeException e) {
            // The area name serves as both the dialog argument and the focus target; only a match
            // with the LBL_STRCOMDA label selects the range error message.
            String  message = e.getAreaName();
            if( message.equals(fr.getValue("LBL_STRCOMDA"))){
                showErrorDialog("ERR_INVALIDRANGE_DATA", message);
            }else{
                showErrorDialog("ERR_INPUT_DATA", message);
            }
            retransReqPanel.requestFocusArea(message);
        }
    }

    private void clearInfo(){
        retransReqPanel.clearInformation();
    }



    /**
     * サーブレット応答正常終了時の処理
     */
    protected void successResReceived(ServletConnectionEvent e ) {
    }
    /**
     * Nothing to undo here, because no request from this screen disables any control.
     */
    protected void errorResReceived( ServletConnectionEvent e ){
    }

}
