/*
 * Sets up the job request screen as an FMstJobReqPanel of search conditions in the center with a
 * two-button bar below it. The list button reads the conditions and opens a sub-frame:
 * FMstJobListControlPanel when the search kind is "JOBSRCH", and FMstJobChnControlPanel otherwise.
 * The clear button resets the conditions. Input errors are shown in a dialog, and focus moves to
 * the field named by the exception.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorJobRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 * このクラスはジョブ管理画面のジョブ一覧を表示するメイン画面と
 * そのメイン画面のコントロールパネルを担当します。
 */
public class FMstJobReqControlPanel extends FAbstractControlPanel {
	/** ヘルプドキュメントファイル
	  */
	private static final String DOC_HELP_LIST = "mainte/job_list.html";
	
	/** 送受信したデータの編集・表示を行うパネルクラスのインスタンス
	  * @serial
	  */
	private FMstJobReqPanel mstJobReqPanel;

	/**ボタンが登録されインスタンス
	  * @serial	
	  */
	private ButtonPanel buttonPanel;
	
	/** サーバとのジョブリクエスト情報
	  * @serial
	  */
	private FMonitorJobRequestInfo fMonitorJobRequestInfo;
	
	/** ジョブ一覧画面の管理コントロールパネルのデフォルトコンストラクタ
	  * ヘルプドキュメントの設定
	  */
	public FMstJobReqControlPanel() {
		// helpDocument is an inherited field that names the help page for this screen.
		helpDocument = DOC_HELP_LIST;
	}
	
	/** 画面の生成
	  */
	@Override
	public void start() {
		super.start();
		// Components are added after super.start() and are placed into the inherited centerPanel
		// and statusPanel.
		addPanelComponent();
	}
	/** 送受信したデータの編集・表示を行うパネルクラスのインスタンス(多言語表示)
	  * ボタンが登録されインスタンス
	  */
	private void addPanelComponent() {
		mstJobReqPanel = new FMstJobReqPanel();
		centerPanel.add(mstJobReqPanel, BorderLayout.CENTER);
		
	
		FrRes fr = FrRes.get("monitor.LocalStrings");
		// Button labels come from resources, and actionPerformed compares action commands with the
		// same resource values, so both places must use the same keys.
		final String[] BTP_COM_LISTDSP_CLR = { fr.getValue("BTN_LISTDSP"), fr.getValue("BTN_JFTCLR") };

		buttonPanel = new ButtonPanel(BTP_COM_LISTDSP_CLR);
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
		
		centerPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		statusPanel.setMessageText(fr.getValue("STS_INPUT_COND"));
	}
	
	/** 画面よりジョブ一覧検索情報を取得してクライアント側表示用のクラスに設定
	  * 一覧表示ボタン
	  */
	private void performDspList() {
		try {
			// On invalid input, an error dialog names the area, that field gets focus, and no
			// sub-frame opens.
			fMonitorJobRequestInfo = (FMonitorJobRequestInfo) mstJobReqPanel.getInformation();
		} catch (OutOfRangeException e) {
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			mstJobReqPanel.requestFocusArea(e.getAreaName());
			return;
		}
		
		//選択された検索条件をFJftSubFrame渡す。
		String sKbn = fMonitorJobRequestInfo.getSearchKbn();
		if (sKbn.equals("JOBSRCH")) {
			new FJftSubFrame(FrRes.getValue("monitor.LocalStrings",
				"LBL_JOBLIST"), new FMstJobListControlPanel(fMonitorJobRequestInfo), getParentFrame());
		} else {
			new FJftSubFrame(FrRes.getValue("monitor.LocalStrings",
				"LBL_JOBCHNLIST"), new FMstJobChnControlPanel(fMonitorJobRequestInfo), getParentFrame());
		}
	}
	
	/** ボタン共通のアクションアダプタ
	  */
	class _ButtonActionListenerAdapter implements ActionListener{
		//表示メッセージによって動作
		@Override
		public void actionPerformed(ActionEvent e) {
			FrRes fr = FrRes.get("monitor.LocalStrings");
			// A command matching neither resource label is ignored.
			if (e.getActionCommand().equals(fr.getValue("BTN_LISTDSP"))) {
				performDspList();
			} else if (e.getActionCommand().equals(fr.getValue("BTN_JFTCLR"))) {
				mstJobReqPanel.clearInformation();
			}
		}
	}
}
