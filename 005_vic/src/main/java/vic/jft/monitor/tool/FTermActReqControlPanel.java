/*
 * Lets the operator enter terminal-action list request conditions and open the list in a
 * sub-frame. start builds the request form and a two-button bar; the list button reads the form
 * into an FMonitorToolComRequestInfo and hands it to a new FTermActListControlPanel, and the clear
 * button empties the form. Input errors are shown in a dialog and focus moves to the named field.
 */
package vic.jft.monitor.tool;

import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;

/**
 * 端末動作リスト取得要求コントロールパネル
 * 
 */
public class FTermActReqControlPanel extends FAbstractControlPanel{

    /**
     * ヘルプドキュメント
     */
    private static final String DOC_HELP = "tool/termact.html";

    /**
     * ボタンクラス
     */
    private vic.jplan.swing.ButtonPanel button;

    /**
     * 端末動作リスト要求
     * FToolComReqPanelオブジェクト
     */
    private FToolComReqPanel toolComReqPanel;

    /**
     * 端末モデム動作情報保存クラス
     */
    private FMonitorToolComRequestInfo requestInfo;

    /**
     * コンストラクタ
     */
    public FTermActReqControlPanel(){
	super();
	helpDocument = DOC_HELP;
    }


    /**
     * Widgets are created here rather than in the constructor, so button handling works only after
     * start has run.
     */
    public void start(){

	super.start();

	make();
    }


    private void make(){
	toolComReqPanel = new FToolComReqPanel();

	vic.jft.resource.FrRes fr = vic.jft.resource.FrRes.get("monitor.LocalStrings");
	statusPanel.setMessageText(fr.getValue("LBL_TERMACTLST") + fr.getValue("EDIT_INFO"));
	String[] BTP_COM_LISTDSP_CLR = {
	    fr.getValue("BTN_LISTDSP"),
	    fr.getValue("BTN_JFTCLR")
	};
	button = new vic.jplan.swing.ButtonPanel(BTP_COM_LISTDSP_CLR);
	button.setButtonEnabled(true);
	button.addButtonActionListener(new _ButtonActionListener());

	javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
	panel.add(toolComReqPanel, java.awt.BorderLayout.CENTER);
	panel.add(button, java.awt.BorderLayout.SOUTH);
	
	centerPanel.add(panel, java.awt.BorderLayout.CENTER); 
    }

    /**
     * 画面表示情報をクリアする
     */
    private void clearInfo(){
	toolComReqPanel.clearInformation();
    }

    protected void successResReceived(vic.jplan.servlet.event.ServletConnectionEvent e){
    }

    
    protected void errorResReceived(vic.jplan.servlet.event.ServletConnectionEvent e){
    }


    class _ButtonActionListener implements java.awt.event.ActionListener{ 
	/**
	 * The action command is compared with the localized button captions, so dispatch relies on
	 * each button's command equalling its caption text.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e){
	    String command = e.getActionCommand();
	    vic.jft.resource.FrRes fr = vic.jft.resource.FrRes.get("monitor.LocalStrings");
	    if(command.equals(fr.getValue("BTN_LISTDSP"))){
		checkInfo();
		return;
	    }
	    if(command.equals(fr.getValue("BTN_JFTCLR"))){
		clearInfo();
		return;
	    }
	}
    }

    /**
     * 入力された情報をチェックし、端末動作リスト取得コントロールパネルを開く。
     */
    private void checkInfo(){
        vic.jft.resource.FrRes fr = vic.jft.resource.FrRes.get("monitor.LocalStrings");
	try{
	    // requestInfo is kept in a field, and the new FTermActListControlPanel receives that same
	    // object.
	    requestInfo = (FMonitorToolComRequestInfo) toolComReqPanel.getInformation();
	    FJftSubFrame f = new FJftSubFrame(fr.getValue("LBL_TERMACTLST"),
		new FTermActListControlPanel(requestInfo), getParentFrame());
	}catch(vic.jft.db.info.OutOfRangeException ex){
	    String message = ex.getAreaName();
	    // Only an error named by the STRYMDHM caption is reported as out-of-range data; any other
	    // area gets the generic input-data message. Either way focus then moves to that area.
	    if(message.equals(vic.jft.resource.FrRes.getValue("db.FdJFTTermActTable", "STRYMDHM"))){
	        showErrorDialog("ERR_INVALIDRANGE_DATA", message);
	    }else{
		showErrorDialog("ERR_INPUT_DATA", message);
	    }
	    toolComReqPanel.requestFocusArea(message);
	    return;
	}
    }
}
