/*
 * Request screen for the schedule list. Once start runs, it shows an FToolComReqPanel for the
 * search conditions above a row with list-display and clear buttons. List-display reads the
 * conditions into an FMonitorToolComRequestInfo and opens FScheduleListControlPanel with it in a
 * sub-frame. An input error shows a dialog and moves focus to the field named in the exception.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorToolComRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FScheduleReqControlPanel extends FAbstractControlPanel {

	/**
	 * ヘルプドキュメント
	 */
	private static final String DOC_HELP = "tool/schedule.html";

	//////////////////////////////////////////////////////////////////////////

	private ButtonPanel button;

	/**
	 * Created in make, so it stays null until start has run; the button listener reads it.
	 */
	private FToolComReqPanel toolComReqPanel;

	/**
	 * Holds the last request that was read successfully; a failed read keeps the previous value
	 * because the assignment never happens.
	 */
	private FMonitorToolComRequestInfo requestInfo;

	//////////////////////////////////////////////////////////////////////////

	/**
	 * コンストラクタ
	 * <p>ヘルプドキュメントの設定を行う。
	 */
	public FScheduleReqControlPanel(){
		super();
		// helpDocument is an inherited field; setting it here ties this screen to the schedule
		// help page.
		helpDocument = DOC_HELP;
	}

	public void start() {
		super.start();
		// Components are built only after super.start, not in the constructor, so start must run
		// before any button action.
		make();
	}	

	private void make(){
		toolComReqPanel = new FToolComReqPanel();

		FrRes fr = FrRes.get("monitor.LocalStrings");
		statusPanel.setMessageText(fr.getValue("LBL_SCHEDULELST") + fr.getValue("EDIT_INFO"));

		//ボタンのアクチベート
		String[] BTP_COM_LISTDSP_CLR = {
				//一覧表示ボタン
				fr.getValue("BTN_LISTDSP"),
				//クリアボタン
				fr.getValue("BTN_JFTCLR"),
		};
		button = new ButtonPanel(BTP_COM_LISTDSP_CLR);
		//ボタンをつける
		button.setButtonEnabled(true);
		// The listener compares each action command with the localized labels built above, and
		// both sides read the same resource keys.
		button.addButtonActionListener(new _ButtonActionListener());

		// パネルの追加
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolComReqPanel,	BorderLayout.CENTER);
		panel.add(button,			BorderLayout.SOUTH);

		centerPanel.add(panel, BorderLayout.CENTER);
	}

	//ボタンの登録
	class _ButtonActionListener implements ActionListener


	{
		public void actionPerformed(ActionEvent e){
			String command;
			command = e.getActionCommand();

			FrRes fr = FrRes.get("monitor.LocalStrings");
			//一覧表示の場合
			if(command.equals(fr.getValue("BTN_LISTDSP"))){
				//表示
				checkInfo();
			// 入力内容のクリア
			}else if(command.equals(fr.getValue("BTN_JFTCLR"))){
				// Clearing is delegated to the input panel; requestInfo and any list frame already
				// open are left as they are.
				clearInfo();
			}
		}
	}
	
	private void clearInfo() {
		toolComReqPanel.clearInformation();
	}
	
	/**************************************************************************
	 * 入力内容をチェックし、一覧画面を表示する
	 **************************************************************************/
	private void checkInfo(){
        // getInformation throws OutOfRangeException on bad input before the sub-frame is created,
        // so no list opens for invalid conditions.
        try {
            // 画面情報を取得する（入力エラー時は例外が発生する）
        	requestInfo =
				(FMonitorToolComRequestInfo)toolComReqPanel.getInformation();
        	
            // 子画面の生成
        	new FJftSubFrame(FrRes.getValue("monitor.LocalStrings", "LBL_SCHEDULELST"),
        			new FScheduleListControlPanel(requestInfo),getParentFrame());
        // 例外処理   
        }catch(OutOfRangeException e){
        	String message = e.getAreaName();

            // Only an area name equal to the STRYMDHM label in db.FdJFTFileMngTable gets the
            // range-error message; every other name gets the general input error.
            if(message.equals(FrRes.getValue("db.FdJFTFileMngTable","STRYMDHM"))){
                showErrorDialog("ERR_INVALIDRANGE_DATA",message);
            }else{
                showErrorDialog("ERR_INPUT_DATA",message);
            }

            // フォーカス移動
            toolComReqPanel.requestFocusArea(message);
        }
	}
	
	//////////////////////////////////////////////////////////////////////////
	
	protected void successResReceived(ServletConnectionEvent sce) {
	}

	protected void errorResReceived(ServletConnectionEvent sce) {
	}
}
