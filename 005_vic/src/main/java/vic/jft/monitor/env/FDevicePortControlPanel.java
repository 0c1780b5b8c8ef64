package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;

import javax.swing.tree.DefaultMutableTreeNode;

import vic.jft.message.FmDevicePortListMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;

/**
 * This class is a control panel's class to Show table tree information
 * like to device group - device and device - port.
 * <br>このクラスは、Device group（装置称呼）と装置、装置と物理ポートの
 * ようなツリーテーブルを表示します。
 */
public class FDevicePortControlPanel extends FAbstractControlPanel {

	private FDevicePortTreePanel fDevicePortTreePanel;	// Tree Table of device and port
														// 装置物理ポートTreeTablePanel

	private FmDevicePortListMsg fmDevicePortListMsg;	// Device port list message
														// 物理ポートリストメッセージ

	/**
	 * Help document's name.
	 * ヘルプドキュメント名。
	 */
	private static final String DOC_HELP = "env/devport.html";

	/**
	 * Constructs a FDEVICEPORT
	 */
	public FDevicePortControlPanel() {
		helpDocument = DOC_HELP;
	}

	/**
	 * Start the control of FDEVICEPORT.
	 * ( FDEVICEPORT window display after menu. )
	 * <br>FDEVICEPORTの処理を開始します。
	 */
	public void start() {
		super.start();
		addPanelComponent();
		// The components must exist first, because viewConnect calls setComponentEnabled, which
		// looks up the menu and tool buttons created in addPanelComponent.
		reqDevicePortListMsg();
	}

	/**
	 * Create the components on Panel.
	 * パネルにコンポーネントを配置します。
	 */
	private void addPanelComponent() {
		// リソースバンドル
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		// 指定項目
		String TEXT_DEVGRPLIST = frMonitor.getValue("TEXT_GRP");
		String TEXT_DEVLIST = frMonitor.getValue("TEXT_DEV");
		String TEXT_PORTLIST = frMonitor.getValue("TEXT_PRT");

		// アイコンファイル
		String ICON_DEVGRPLIST = "images/jft/devgrplist.gif";
		String ICON_DEVLIST = "images/jft/devlist.gif";
		String ICON_PORTLIST = "images/jft/portlist.gif";

		// 参照メニュ－
		String[] MNU_DEVICEPORT_REFERE = {
			frMonitor.getValue("NIM_EGRP_IFLST"),
			frMonitor.getValue("NIM_EQUIPLIST"),
			frMonitor.getValue("NIM_PORTIFLST")
		};
		// setComponentEnabled finds this menu by the NIM_REFERE text, so both places must use the
		// same key.
		menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_REFERE"), MNU_DEVICEPORT_REFERE));

		try {
			toolBarPanel.addSeparator();
			// Each tool button uses the same text as its menu item, so actionPerformed treats a
			// button click and a menu choice the same way.
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_DEVGRPLIST), frMonitor.getValue("NIM_EGRP_IFLST"), TEXT_DEVGRPLIST);
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_DEVLIST), frMonitor.getValue("NIM_EQUIPLIST"), TEXT_DEVLIST);
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_PORTLIST), frMonitor.getValue("NIM_PORTIFLST"), TEXT_PORTLIST);
		} catch (MalformedURLException e) {
			// If one icon URL is malformed, the buttons after it are not added. The menu items
			// still work.
			System.out.println("Class:FDevicePortControlPanel Method:addPanelComponent Exception:"+e);
		}

		fDevicePortTreePanel = new FDevicePortTreePanel();

		centerPanel.add(fDevicePortTreePanel, BorderLayout.CENTER);

	}
	/**
	 Processing of when button is pushed, menu or toolbar is selected.
	 ボタン押下、メニュー選択、ツールバー選択したときの処理。

	 @param e ActionEvent event.
	 */
	public void actionPerformed(ActionEvent e) {

		super.actionPerformed(e);

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		String actCmd = e.getActionCommand();

		if (actCmd.equals(frMonitor.getValue("NIM_EGRP_IFLST")) ||
			actCmd.equals(frMonitor.getValue("NIM_EQUIPLIST")) ||
			actCmd.equals(frMonitor.getValue("NIM_PORTIFLST"))) {
			performDetailMenu(actCmd);
		}

	}

	/**
	 * Processing of Normal response received.
	 * 成功応答受信時の処理。
	 */
	protected void successResReceived(ServletConnectionEvent e) {

		// Every success response is treated as a port list, since this panel sends only
		// DEVICE_PORT_LIST.
		fmDevicePortListMsg = (FmDevicePortListMsg)e.getResponse();
		setDevicePortListMsg();

	}

	/**
	 * Processing of error response received.
	 * 異常応答受信時の処理。
	 */
	protected void errorResReceived(ServletConnectionEvent e) {
	}

	/**
	 * Processing of servlet connection.
	 * サーブレット接続時の処理。
	 */
	protected void viewConnect() {

		super.viewConnect();
		setComponentEnabled(false);

	}

	/**
	 * Processing of servlet connecting finish.
	 * サーブレット切断時の処理。
	 */
	protected void viewDisconnect() {

		super.viewDisconnect();
		// Controls are re-enabled on disconnect whatever the outcome of the request.
		setComponentEnabled(true);

	}

	/**
	 * Sent device port list message.
	 * 装置ポートリスト応答要求を送信します。
	 */
	private void reqDevicePortListMsg(){

		fmDevicePortListMsg = new FmDevicePortListMsg();
		fmDevicePortListMsg.setCommand("DEVICE_PORT_LIST");
		servletConn.connectServlet(FSystemUtil.getServletURL(), fmDevicePortListMsg);
		viewConnect();

	}

	/**
	 * Set response device port information to tree panel.
	 * 装置ポートリスト応答の情報をツリーパネルへ設定する処理。
	 */
	private void setDevicePortListMsg(){

	  // 装置ポートメッセージを受信
	  DefaultMutableTreeNode nodeDevicePortList = fmDevicePortListMsg.getDevicePortList();

	  // Nullチェック
	  if(nodeDevicePortList == null) {
		  // When there is no tree, an error dialog is shown and the tree panel keeps its previous
		  // content.
		  showDialog(fmDevicePortListMsg.getError());
		  return;
	  }

	  // 装置ポート情報を表示
	  fDevicePortTreePanel.setInformation(nodeDevicePortList);

	  setComponentEnabled(true);

	}

	/**
	 Processing of reference menu selection.
	 参照メニューを選択された時の処理。

	 @param menuText A selected menu.
	 */
	private void performDetailMenu(String menuText) {

		FAbstractControlPanel fAbstractControlPanel;
		String frameTitle;

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		// 表示するパネルとフレームタイトルを設定
		if (menuText.equals(frMonitor.getValue("NIM_EGRP_IFLST"))) {
			// The last branch opens the port list for any other text. It is reached only with
			// NIM_PORTIFLST, because actionPerformed passes just the three reference commands.
			fAbstractControlPanel = new FDeviceGrpListControlPanel();
			frameTitle = frMonitor.getValue("LBL_EGRP_IFLST");
		} else if (menuText.equals(frMonitor.getValue("NIM_EQUIPLIST"))) {
			fAbstractControlPanel = new FDeviceListControlPanel();
			frameTitle = frMonitor.getValue("LBL_EQUIPLIST");
		} else {
			fAbstractControlPanel = new FPortListControlPanel();
			frameTitle = frMonitor.getValue("LBL_PORTIFLST");
		}
		// Show the selected list frame.
		new FJftSubFrame(frameTitle, fAbstractControlPanel, getParentFrame());

	}

	/**
	 * Change components enabled status.
	 * コンポーネント変更処理。
	 */
	private void setComponentEnabled(boolean enabled) {

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		// The menu and all three tool buttons are switched together, so no list can be opened
		// while a request is running.
		menuBarPanel.setMenuEnabled(menuBarPanel.searchMenu(frMonitor.getValue("NIM_REFERE")), enabled);

		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_EGRP_IFLST"), enabled);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_EQUIPLIST"), enabled);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_PORTIFLST"), enabled);

	}

}
