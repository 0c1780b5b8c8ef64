/*
 * Control panel for the cycle-management request screen. It holds the condition form and a button
 * row with "list" and "clear". List reads the conditions and opens a sub-frame that shows the
 * matching list. Clear empties the form. Its components are built in start, not in the
 * constructor.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

public class FCycMngReqControlPanel
	extends	FAbstractControlPanel
{
	/** 周期管理情報(要求) */
	private FCycMngReqPanel			fCycMngReqPanel;

	/** ボタン */
	private ButtonPanel					buttonPanel;	

	/** ヘルプドキュメント*/
	private static final String		DOC_HELP		= "file/cycmnglist.html";

	/**
	 * 周期管理情報一覧の要求画面のコントロールパネルを構築します。
	 */
	public FCycMngReqControlPanel()
	{
		// The help page is set in the constructor; the inherited panel machinery uses it.
		helpDocument = DOC_HELP;
	}

	@Override
	public void start()
	{
		super.start();
		// Runs after super.start(), so fCycMngReqPanel and buttonPanel stay null until start is
		// called.
		addPanelComponent();
	}

	private void addPanelComponent()
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		JPanel basePanel = new JPanel(new BorderLayout());

		fCycMngReqPanel = new FCycMngReqPanel();
		basePanel.add(fCycMngReqPanel, BorderLayout.CENTER);

		String[]	BTP_COM_LISTDSP_CLR	= {
					frMonitor.getValue("BTN_LISTDSP"),
					frMonitor.getValue("BTN_JFTCLR")
		};

		buttonPanel = new ButtonPanel(BTP_COM_LISTDSP_CLR);
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());

		basePanel.add(buttonPanel, BorderLayout.SOUTH);

		centerPanel.add(basePanel, BorderLayout.CENTER);

		statusPanel.setMessageText(frMonitor.getValue("STS_INPUT_COND"));

	}

	/*
		一覧表示ボタン押下処理
	*/
	private void performDspList()
	{
		// 選択内容の取得
		FMonitorRequestInfo fMonitorRequestInfo;
		try{
			// getInformation throws OutOfRangeException on invalid input; the area name it carries
			// picks both the dialog text and the field that gets focus.
			fMonitorRequestInfo = (FMonitorRequestInfo)fCycMngReqPanel.getInformation();
		}catch(OutOfRangeException e){

			//入力チェックエラーダイアログを表示し、フォーカスを設定します。
			showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
			fCycMngReqPanel.requestFocusArea(e.getAreaName());
			// No list window is opened while the input is invalid.
			return;
		}

		// Each press opens a new sub-frame with its own list panel, built from the validated
		// request.
		new FJftSubFrame(
			FrRes.getValue("monitor.LocalStrings", "LBL_MNGTHEDAYINF"),
			new FCycMngListControlPanel(fMonitorRequestInfo),
			getParentFrame());

	}

	/*
		ボタン押下処理
	*/
	class _ButtonActionListenerAdapter
		implements	ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");

			// Buttons are matched by their localized label text, the same resource keys used to
			// create them.
			if(e.getActionCommand().equals(frMonitor.getValue("BTN_LISTDSP"))){
				performDspList();
			} else if(e.getActionCommand().equals(frMonitor.getValue("BTN_JFTCLR"))){
				fCycMngReqPanel.clearInformation();
			}

		}
	}
}
