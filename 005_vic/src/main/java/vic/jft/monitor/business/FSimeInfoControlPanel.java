/*
 * Shows one group's transmitter information in two read-only key/value tables and a list of
 * send-management rows, and lets the user issue send and resend commands or open related
 * sub-frames. start builds the widgets and then posts a SIME_INFO request to the servlet.
 * successResReceived looks at the response type: it either fills the tables or shows the result of
 * a command request. While any request is in flight, viewConnect disables the menus, tool buttons,
 * tables and buttons. When a response arrives they are re-enabled, and which menu items and tool
 * buttons come back depends on whether a list row is selected and on that row's status.
 */
package vic.jft.monitor.business;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmSimeInfoMsg;
import vic.jft.message.FmSimeRequestMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FItemNameColorRenderer;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorDaySchRequestInfo;
import vic.jft.monitor.schedule.FDaySchControlPanel;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 送信機情報コントロールパネル
 */
public class FSimeInfoControlPanel extends FAbstractControlPanel
{
	// Local Variables----------------------------------------------------------

	// 送信詳細状況コントロールパネル
	private FSimeJobControlPanel fSimeJobControlPanel;

	//	グループ識別呼出名称ラベル
	private JLabel lblGmIdNm;

	// 送信機情報テーブルパネル
	private ScrollTablePanel tblSimeSmInfo;

	//	送信機仕様テーブルパネル
	private ScrollTablePanel tblSimeSInfo;

	// 送信機情報一覧テーブルパネル
	private SplitTablePanel tblSimeInfoList;

	// 送信機情報テーブルモデル
	private FSimeSmInfoTableModel mdlSimeSmInfo;

	//	送信機仕様テーブルモデル
	private FSimeSInfoTableModel mdlSimeSInfo;

	// 送信機情報一覧テーブルモデル
	private FSimeInfoListTableModel mdlSimeInfoList;

	// ボタンパネル
	private ButtonPanel buttonPanel;

	// ダイアログタイトル
	private String dialogTitle;

	//	ダイアログメッセージ
	private MultiLineLabel lblDialogMsg;

	// ダイアログ用パネル
	private JPanel dialogPanel;

	//	抽出ラジオパネル
	private RadioPanel selectRPanel;

	//	送信時間（時間）値
	private SpinTextField spnSmGmHCnt;

	// 受信メッセージ(FmSimeInfoMsg)
	private FmSimeInfoMsg simeInfoMsg;

	// 受信メッセージ(FmSimeRequestMsg)
	private FmSimeRequestMsg simeRequestMsg;

	// グループ業務情報
	private FdiBusiStatusInfo busiStatusInfo;

	// ヘルプファイル名
	private static final String DOC_HELP = "busi/simeinfo.html";

	// GMAT規格フラグ
	private boolean isGMAT;
    // Constructors-------------------------------------------------------------

	/**
	 * コンストラクタ
	 */
	FSimeInfoControlPanel(FdiBusiStatusInfo busiStatusInfo)
	{
		// busiStatusInfo supplies the group id for the label, the requests and the day schedule.
		// isGMAT is read once here from purchase bit 8 and decides whether the day-schedule menu
		// item and tool button are created and toggled at all.
		this.busiStatusInfo = busiStatusInfo;
		helpDocument = DOC_HELP;
		isGMAT = FPurchaseBit.isPurchase(8);
	}

	// Public Methods-----------------------------------------------------------

	/**
	 * 初期化処理を行う。
	 */
	public void start()
	{
		super.start();
		// The components must exist before reqSimeInfoMsg runs, because it clears the table models
		// that addPanelComponent creates.
		addPanelComponent();
		reqSimeInfoMsg();
	}

	/**
	 * ActionCommandによるメニュー、ツールバーの処理を行う。
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The superclass handles common commands first; commands are matched by comparing against
		// localized resource values, so menu text and tool button commands must use the same keys.
		super.actionPerformed(e);
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		String actCmd = e.getActionCommand();
		if ( actCmd.equals(frMonitor.getValue("NIM_SMSJ")) || actCmd.equals(frMonitor.getValue("NIM_RSNDSJ")) )
		{
			// Both send and resend go through one method, which picks the dialog by the command
			// text.
			performSijiMenu(actCmd);
		}
		else if ( actCmd.equals(frMonitor.getValue("NIM_DAYSCH")) || actCmd.equals(frMonitor.getValue("NIM_SMRGINFO")) )
		{
			performReferMenu(actCmd);
		}
		// This is a separate if, not part of the chain above. It calls getSelectedRowInfo()
		// without a null check and relies on the TEXT_JOB tool button being enabled only while a
		// row is selected.
		if ( actCmd.equals(frMonitor.getValue("TEXT_JOB")) )
		{
			fSimeJobControlPanel = new FSimeJobControlPanel(getSelectedRowInfo().getSmMngKeyInfo());
			new FJftSubFrame(frMonitor.getValue("LBL_JOBCHNDTL"), fSimeJobControlPanel, getParentFrame());
		}
	}

	/**
	 * Selectedイベント処理を行う。
	 */
	public void menuSelected(MenuEvent e)
	{
		super.menuSelected(e);
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		// The cast assumes every menu this listener receives is a JMenu.
		JMenu menu = (JMenu)e.getSource();
		String menuText = menu.getText();
		if (menuText.equals(frMonitor.getValue("NIM_MENUSJ")) 
			|| menuText.equals(frMonitor.getValue("NIM_REFERE")) ){
			// Only this panel's two menus get their items recomputed each time they open, so their
			// enablement always reflects the current selection.
			setValidMenuItemEnabled(menu);
		}
	}

	// Protected Methods--------------------------------------------------------

	/**
	 * 受信結果を表示する。
	 */
	protected void successResReceived(ServletConnectionEvent e)
	{
		// Any response that is not an FmSimeInfoMsg is cast to FmSimeRequestMsg; a third response
		// type would throw ClassCastException here.
		if ( e.getResponse() instanceof FmSimeInfoMsg )
		{
			simeInfoMsg = (FmSimeInfoMsg)e.getResponse();
			setSimeInfoMsg();
		}
		else
		{
			simeRequestMsg = (FmSimeRequestMsg)e.getResponse();
			setSimeRequestMsg();
		}
	}

	/**
	 * 受信エラー時処理を行う。
	 */
	protected void errorResReceived(ServletConnectionEvent e)
	{
		// If the initial information request fails, the whole frame closes. A failed command
		// request only restores the components.
		if ( e.getResponse() instanceof FmSimeInfoMsg )
		{
			closeParentFrame();
		}
		setComponentEnabledOnError();
	}

	/**
	 * 接続中の表示に切り替え、コンポーネントを使用不可にする。
	 */
	protected void viewConnect()
	{
		super.viewConnect();
		// Locks every control so the user cannot start a second request while one is running.
		setComponentEnabled(false);
	}

	/**
	 * 切断時の表示に切り替え、コンポーネントの使用可/不可を戻す。
	 */
	protected void viewDisconnect()
	{
		super.viewDisconnect();
		// On disconnect, controls are restored with the same rules as after an error.
		setComponentEnabledOnError();
	}

	// Private Methods----------------------------------------------------------

	/**
	 * パネルにコンポーネントを追加する。
	 */
	private void addPanelComponent()
	{
		// The width arrays must match the header counts: 2 columns for each info table and 11 for
		// the list, one per entry of THD_SMDTLLIST.
		final int[] COLUMN_WIDTH_SMINFO = { 120, 195 };
		final int[] COLUMN_WIDTH_SINFO = { 150, 218 };
		final int[] COLUMN_WIDTH = { 120, 120, 110, 80, 80, 120, 120, 160, 120, 120, 120 };

		final String TTL_GMIDNM = "TTL_GMIDNM";

		final String TEXT_SMSJ = "TEXT_SMSJ";
		final String TEXT_RETRANS = "TEXT_RETRANS";
		final String TEXT_DAYSCH = "TEXT_DAYSCH";
		final String TEXT_SMRGINFO = "TEXT_SMRGINFO";
		final String TEXT_JOB = "TEXT_JOB";
		
		final String ICON_JOB = "images/jft/detail.gif";
		final String ICON_SMSJ = "images/jft/smsj.gif";
		final String ICON_RSNDSJ = "images/jft/resend.gif";
		final String ICON_DAYSCH = "images/jft/chgdate.gif";
		final String ICON_SMRGINFO = "images/jft/detail.gif";

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		// create panel
		JPanel basePanel = new JPanel(new BorderLayout(0,5));
		JPanel infoGridPanel = new JPanel(new GridLayout(1,2,8,0));
		JPanel tblGridPanel = new JPanel(new GridLayout(2,1,0,5));

		// メニュー
		final String[] NIM_SMLIST_SJ = { frMonitor.getValue("NIM_SMSJ"), frMonitor.getValue("NIM_RSNDSJ") };
		// The item texts here are the same resource values that actionPerformed compares against.
		menuBarPanel.addMenu(menuBarPanel.createMenu(frMonitor.getValue("NIM_MENUSJ"), NIM_SMLIST_SJ));

		// 参照メニュー(GMAの場合は表示しない)
		final String[] NIM_SMDTLLIST_REFERE_GMAT = { frMonitor.getValue("NIM_DAYSCH"), frMonitor.getValue("NIM_SMRGINFO") };
		final String[] NIM_SMDTLLIST_REFERE_NOTGMAT = { frMonitor.getValue("NIM_SMRGINFO") };
		// Without isGMAT, the reference menu contains only the receive-info item, so the
		// day-schedule branch in performReferMenu cannot be reached from it.
		menuBarPanel.addMenu( menuBarPanel.createMenu(frMonitor.getValue("NIM_REFERE"), (isGMAT ? NIM_SMDTLLIST_REFERE_GMAT : NIM_SMDTLLIST_REFERE_NOTGMAT )));


		// ツールバーボタン
		try
		{
			toolBarPanel.addSeparator();
			// The second argument is the string that identifies the button later in
			// setToolButtonEnabled and in actionPerformed.
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_SMSJ), frMonitor.getValue("NIM_SMSJ"), frMonitor.getValue(TEXT_SMSJ));
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_RSNDSJ), frMonitor.getValue("NIM_RSNDSJ"), frMonitor.getValue(TEXT_RETRANS));

			// 参照メニュー(GMAの場合は表示しない)
			if (isGMAT){
				toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_DAYSCH), frMonitor.getValue("NIM_DAYSCH"), frMonitor.getValue(TEXT_DAYSCH));
			}
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_SMRGINFO), frMonitor.getValue("NIM_SMRGINFO"), frMonitor.getValue(TEXT_SMRGINFO));
			toolBarPanel.addToolButton(FSystemUtil.getImageIcon(ICON_JOB), frMonitor.getValue(TEXT_JOB));
		}
		catch (MalformedURLException e)
		{
			// The exception leaves the try block, so any tool buttons after the failing icon are
			// not added.
			System.out.println("Class:FSimeInfoControlPanel Method:addPanelComponent Exception:" + e);
		}

		// ラベル
		lblGmIdNm = new JLabel(frMonitor.getValue( TTL_GMIDNM ) + busiStatusInfo.getGmId() + " (" + busiStatusInfo.getGmSNm() + ")");

		// テーブルセルレンダラー
		FItemNameColorRenderer itemNameColorRenderer = new FItemNameColorRenderer();

		// 送信機情報テーブルパネル
		mdlSimeSmInfo = new FSimeSmInfoTableModel();
		final String[] THD_DATAINF =
			{ frMonitor.getValue("LBL_ITMNM"), frMonitor.getValue("LBL_ITMDATA") };
		mdlSimeSmInfo.setHeader(THD_DATAINF);
		tblSimeSmInfo = new ScrollTablePanel(mdlSimeSmInfo);
		tblSimeSmInfo.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblSimeSmInfo.setColumnPreferredWidth(COLUMN_WIDTH_SMINFO);
		tblSimeSmInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblSimeSmInfo.setPreferredScrollableViewportSize(200, 100);
		tblSimeSmInfo.make();
		// セルレンダラー設定
		tblSimeSmInfo.setCellRenderer(itemNameColorRenderer, 0);
		tblSimeSmInfo.setTableEnabled(false);

		//	送信機仕様テーブルパネル
		mdlSimeSInfo = new FSimeSInfoTableModel();
		// Both info tables share the same two-column header array.
		mdlSimeSInfo.setHeader(THD_DATAINF);
		tblSimeSInfo = new ScrollTablePanel(mdlSimeSInfo);
		tblSimeSInfo.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblSimeSInfo.setColumnPreferredWidth(COLUMN_WIDTH_SINFO);
		tblSimeSInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblSimeSInfo.setPreferredScrollableViewportSize(200, 100);
		tblSimeSInfo.make();
		// セルレンダラー設定
		tblSimeSInfo.setCellRenderer(itemNameColorRenderer, 0);
		tblSimeSInfo.setTableEnabled(false);

		// 送信機情報一覧テーブルパネル
		FrRes frDbMng = FrRes.get("db.FdJFTSmMngTable");
		mdlSimeInfoList = new FSimeInfoListTableModel();

		final String[] THD_SMDTLLIST =
		{
			frDbMng.getValue("SMJYMDHM"),
			frDbMng.getValue("SJKBN"), 
			frDbMng.getValue("SFLCNT"),
			frDbMng.getValue("GMYMD"),
			frDbMng.getValue("SMNO"), 
			frDbMng.getValue("SMSTS"),
			frDbMng.getValue("SVYMDH"),
			frDbMng.getValue("SMRGPHSFLNM"),
			frDbMng.getValue("PHSRECCNT"),
			frDbMng.getValue("DRECCNT"),
			frMonitor.getValue( "LBL_PRTRECCNT" )
		};

		mdlSimeInfoList.setHeader(THD_SMDTLLIST);
		tblSimeInfoList = new SplitTablePanel(mdlSimeInfoList, 1);
		tblSimeInfoList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF, JTable.AUTO_RESIZE_OFF);
		tblSimeInfoList.setColumnPreferredWidth(COLUMN_WIDTH);
		tblSimeInfoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblSimeInfoList.setPreferredScrollableViewportSize(200, 120, 200, 500);
		tblSimeInfoList.setTableWeightX(1, 9);
		// Selection changes in the list drive tool button enablement through
		// _TableModelSelectionAdapter.
		tblSimeInfoList.addModelSelectionListener(new _TableModelSelectionAdapter());
		tblSimeInfoList.make();
		FStatusColorRenderer statusColorRenderer = new FStatusColorRenderer();
		statusColorRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		// The renderer indexes follow THD_SMDTLLIST order. Index 5 is the SMSTS column, centered
		// and status-colored. Indexes 2, 4, 8, 9 and 10 (SFLCNT, SMNO, PHSRECCNT, DRECCNT and the
		// LBL_PRTRECCNT column) are right-aligned, so reordering the headers requires changing
		// these numbers.
		tblSimeInfoList.setCellRenderer(statusColorRenderer, 5);
		DefaultTableCellRenderer rightAlignment = new DefaultTableCellRenderer();
		rightAlignment.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		tblSimeInfoList.setCellRenderer(rightAlignment, 2);
		tblSimeInfoList.setCellRenderer(rightAlignment, 4);
		tblSimeInfoList.setCellRenderer(rightAlignment, 8);
		tblSimeInfoList.setCellRenderer(rightAlignment, 9);
		tblSimeInfoList.setCellRenderer(rightAlignment, 10);
		tblSimeInfoList.setTableEnabled(false);

		// 指定時間ラジオボタンパネル
		selectRPanel = new RadioPanel(new String[] { frMonitor.getValue("LBL_NOTSPCFYED"),
												  	 frMonitor.getValue("LBL_SPCFYED") });

		// The spinner accepts 0 to 999 and starts at 0; performSijiMenu checks isValidRange before
		// accepting OK.
		spnSmGmHCnt = new SpinTextField(0, 999, 0);

		selectRPanel.addAllRButtonsActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The spinner is enabled only while the LBL_SPCFYED radio button is the chosen
				// one.
				spnSmGmHCnt.setEnabled(e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings", "LBL_SPCFYED")));
			}
		});

		JLabel lblMinute = new JLabel("  " + frMonitor.getValue( "LBL_DATEMI" ));

		// 送信時間用パネル
		JPanel selectBdrPanel = new JPanel(new BorderLayout(5,0));
		JPanel spnNorthPanel = new JPanel(new BorderLayout());
		JPanel spnWestPanel = new JPanel(new BorderLayout());
		JPanel spnBdrPanel = new JPanel(new BorderLayout(25,0));
		JPanel dialogBdrPanel = new JPanel(new BorderLayout());
		// ダイアログ用パネル
		dialogPanel = new JPanel(new BorderLayout());

		selectBdrPanel.add(new JPanel(), BorderLayout.WEST);
		selectBdrPanel.add(selectRPanel, BorderLayout.CENTER);

		spnNorthPanel.add(spnSmGmHCnt, BorderLayout.NORTH);
		spnWestPanel.add(spnNorthPanel, BorderLayout.WEST);
		spnWestPanel.add(lblMinute, BorderLayout.CENTER);
		spnBdrPanel.add(new JPanel(), BorderLayout.WEST);
		spnBdrPanel.add(spnWestPanel, BorderLayout.CENTER);
		dialogBdrPanel.add(selectBdrPanel, BorderLayout.NORTH);
		dialogBdrPanel.add(spnBdrPanel, BorderLayout.CENTER);

		dialogPanel.add(dialogBdrPanel, BorderLayout.NORTH);
		
		// ボタン
		final String[] BTP_COM_OK_RDSP = { frMonitor.getValue("BTN_OK"), frMonitor.getValue("BTN_RDSP") };
		buttonPanel = new ButtonPanel(BTP_COM_OK_RDSP);
		// OK closes the frame, and the re-display button clears the tables and fetches the
		// information again.
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());

		// テーブルパネルを追加
		infoGridPanel.add(tblSimeSmInfo);
		infoGridPanel.add(tblSimeSInfo);
		tblGridPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue( "LBL_SMSPCFYINFO" ), infoGridPanel, 5,5,5,5, BorderLayout.CENTER));
		tblGridPanel.add(new ObjectMarginBorderPanel(frMonitor.getValue( "LBL_SMDTLINFO" ), tblSimeInfoList, 5,5,5,5, BorderLayout.CENTER));

		// パネルにコンポーネントを追加
		basePanel.add(lblGmIdNm, BorderLayout.NORTH);
		basePanel.add(tblGridPanel, BorderLayout.CENTER);
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		centerPanel.add(basePanel, BorderLayout.CENTER);
	}

	/**
	 * 送信メニューの処理を行う。
	 */
	private void performSijiMenu(String menuText)
	{
		// 選択ダイアログの結果
		final int BTNIDX_CNL = 1;
		// Defaulting to cancel means a command text that matches neither branch ends at the cancel
		// check without sending anything.
		int btnIdx = BTNIDX_CNL;

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		// メッセージダイアログのボタンテキスト
		final String[] BTP_COM_EXE_CNL = { frMonitor.getValue("BTN_OK"), frMonitor.getValue("BTN_CANCEL") };

		if (menuText.equals(frMonitor.getValue("NIM_SMSJ")))
		{
			// ダイアログメッセージ設定
			MultiLineLabel lblDialogMsg = new MultiLineLabel(
				lblGmIdNm.getText() + "\n" +
				frMonitor.getValue("CON_SIJI_SM") + "\n" + " " + "\n" +
				FrRes.getValue("db.FdJFTBusiSchTable", "SMGMHCNT") );
			// ダイアログタイトル設定
			String dialogTitle = frMonitor.getValue("LBL_SMSJ");
			// ダイアログの初期値設定
			selectRPanel.doClickRButton(frMonitor.getValue("LBL_NOTSPCFYED"));
			// The shared dialog inputs are reset to "not specified" and 0 before each send dialog.
			spnSmGmHCnt.setTextValue(0);
			// ダイアログ表示
			while(true)
			{
				// The dialog reappears after an error message whenever OK is pressed with an
				// out-of-range spinner value. A negative index (dialog closed) or Cancel leaves
				// the loop.
				btnIdx = showObject(lblDialogMsg, dialogPanel, dialogTitle, JOptionPane.INFORMATION_MESSAGE, null, BTP_COM_EXE_CNL, 0);
				if(btnIdx < 0)
					break;
				// キャンセルボタンorOKかつ有効な範囲
				if(BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL")) || spnSmGmHCnt.isValidRange()){
					break;
				}
				showErrorDialog("ERR_INPUT_DATA", FrRes.getValue("db.FdJFTBusiSchTable", "SMGMHCNT"));
			} 
		}
		else if (menuText.equals(frMonitor.getValue("NIM_RSNDSJ")))
		{
			// ダイアログメッセージ設定
			MultiLineLabel lblDialogMsg = new MultiLineLabel(lblGmIdNm.getText() + "\n" + frMonitor.getValue("CON_SIJI_SMRSND"));
			// ダイアログタイトル設定
			String dialogTitle = frMonitor.getValue("LBL_RSNDSJ");
			// ダイアログ表示
			btnIdx = showObject(new JLabel(" "), lblDialogMsg, dialogTitle, JOptionPane.INFORMATION_MESSAGE, null, BTP_COM_EXE_CNL, 0);
		}

		// ダイアログ結果をチェック
		if (btnIdx < 0)
		{
			// A closed dialog returns a negative index, which is mapped to Cancel so the array
			// lookup below stays in bounds.
			btnIdx = BTNIDX_CNL;
		}

		if (BTP_COM_EXE_CNL[btnIdx].equals(frMonitor.getValue("BTN_CANCEL")))
		{
			return;
		}
		reqSimeRequestMsg(menuText);
	}


	/**
	 * 参照メニューの処理を行う。
	 */
	private void performReferMenu(String menuText)
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if (menuText.equals(frMonitor.getValue("NIM_DAYSCH")))
		{
			// 日付操作
			DateTimeObject dateTime = new DateTimeObject("yyyyMMdd");
			String sysDate = dateTime.getDateString();

			FMonitorDaySchRequestInfo info = new FMonitorDaySchRequestInfo();
			try
			{
				// Values are set between onCheck and offCheck. An OutOfRangeException from any
				// setter shows the failing area name and opens no sub-frame.
				info.onCheck();
				info.setGmId(busiStatusInfo.getGmId());
				info.setSchKbn("7");
				info.setFromKidouDate(sysDate + "0000");
				info.setToKidouDate(sysDate + "2359");
				info.setLimit(10000);
				info.offCheck();
			}
			catch (OutOfRangeException e)
			{
				showErrorDialog("ERR_SETUPFAIL", e.getAreaName());
				return;
			}

			new FJftSubFrame(frMonitor.getValue("LBL_DAY_SCHD"),
							 new FDaySchControlPanel(info), getParentFrame());
		}
		else if (menuText.equals(frMonitor.getValue("NIM_SMRGINFO")))
		{
			// This needs a selected row; setValidMenuItemEnabled enables this item only when one
			// exists.
			new FJftSubFrame(frMonitor.getValue("LBL_SMRGINFO"),
							 new FSimeSMrgListControlPanel(getSelectedRowInfo().getSmMngKeyInfo()), getParentFrame());
		}
	}

	/**
	 * 送信機情報要求メッセージ(FmSimeInfoMsg)を送信する。
	 */
	private void reqSimeInfoMsg()
	{
		// The tables are emptied before the request so old rows are not shown while the new data
		// loads.
		mdlSimeSmInfo.removeInformation();
		mdlSimeSInfo.removeInformation();
		mdlSimeInfoList.removeInformation();
		simeInfoMsg = new FmSimeInfoMsg();
		simeInfoMsg.setCommand("SIME_INFO");
		simeInfoMsg.setBusiStatusInfo(busiStatusInfo);
		servletConn.connectServlet(FSystemUtil.getServletURL(), simeInfoMsg);
		// Controls are disabled until successResReceived or errorResReceived restores them.
		viewConnect();
	}

	/**
	 * 送信機コマンド要求メッセージ(FmSimeRequestMsg)を送信する。
	 */
	private void reqSimeRequestMsg(String menuText)
	{
		// This replaces the simeRequestMsg field; successResReceived later overwrites the same
		// field with the servlet's response.
		createSimeRequestMsg(menuText);
		servletConn.connectServlet(FSystemUtil.getServletURL(), simeRequestMsg);
		viewConnect();
	}


	/**
	 * FmSimeRequestMsgを生成する。
	 */
	private void createSimeRequestMsg(String menuText)
	{
		simeRequestMsg = new FmSimeRequestMsg();

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if (menuText.equals(frMonitor.getValue("NIM_SMSJ")))
		{
			simeRequestMsg.setCommand("SIME_REQ");
			// The hour count is 0 when "not specified" is chosen; otherwise it is the spinner
			// value. For example, picking "specified" with 12 sends 12.
			simeRequestMsg.setSmGmHCnt(
				selectRPanel.getSelectedRButtonText().equals(frMonitor.getValue("LBL_NOTSPCFYED")) ? 
				0 : spnSmGmHCnt.getTextValue());
		}
		else if (menuText.equals(frMonitor.getValue("NIM_RSNDSJ")))
		{
			simeRequestMsg.setCommand("SIME_RESEND");
		}

		// With no selected row, send is still allowed (checkMenuItemSMSJ returns true for null),
		// and the key carries only the group id. Otherwise the row's own key is sent.
		FdiSmMngInfo info = getSelectedRowInfo();
		if (info == null)
		{
			FdiSmMngKeyInfo keyInfo = new FdiSmMngKeyInfo();
			keyInfo.setGmId(busiStatusInfo.getGmId());
			simeRequestMsg.setSmMngKeyInfo(keyInfo);
		}
		else
		{
			simeRequestMsg.setSmMngKeyInfo(info.getSmMngKeyInfo());
		}
	}

	/**
	 * 送信機情報をテーブルに設定する。
	 */
	private void setSimeInfoMsg()
	{
		mdlSimeSmInfo.removeInformation();
		mdlSimeSInfo.removeInformation();
		mdlSimeInfoList.removeInformation();
		// Both info tables receive the same business info record and show different parts of it.
		mdlSimeSmInfo.addRecord(simeInfoMsg.getBusinessInfo());
		mdlSimeSInfo.addRecord(simeInfoMsg.getBusinessInfo());
		Vector infoData = simeInfoMsg.getSmMngInfo();
		// A null list leaves the list table empty and skips the selection hint in the status bar.
		if ( infoData != null )
		{
			mdlSimeInfoList.addInformation(infoData);
			statusPanel.setMessageText (FrRes.getValue( "monitor.LocalStrings", "STS_SINGLESELECT" ));
		}
		setComponentEnabled(true);
	}

	/**
	 * 送信機メッセージをダイアログ表示する。
	 */
	private void setSimeRequestMsg()
	{
		// The error text is normalized by convEmp; an empty result is replaced by
		// RST_SIJI_ACCEPTED before the dialog is shown.
		String error = FSystemUtil.convEmp(simeRequestMsg.getError());
		error = error.length() == 0 ?  "RST_SIJI_ACCEPTED" : error;
		showDialog(error);
		setComponentEnabled(true);
	}

	/**
	 * 有効なツールバーの使用可/不可を切り替える。
	 */
	private void setValidToolButtonEnabled()
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		
		// Every button is first switched off, then re-enabled by rule: day schedule whenever it
		// exists, send by checkMenuItemSMSJ, and the rest only when a row is selected.
		setToolButtonEnabled(false);
		if (isGMAT){
			toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_DAYSCH"), true);
		}

		FdiSmMngInfo info = getSelectedRowInfo();

		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_SMSJ"),
										  checkMenuItemSMSJ(info));

		if (info == null)
		{
			// Resend, receive-info and job detail stay disabled without a selection, because each
			// needs a row's key or status.
			return;
		}
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_RSNDSJ"),
										  checkMenuItemRSNDSJ(info));
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_SMRGINFO"), true);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("TEXT_JOB"), true);
		
		
	}

	/**
	 * メニューまたはツールバーの使用可/不可を切り替える。
	 */
	private void setValidMenuItemEnabled(JMenu menu)
	{
		// Mirrors setValidToolButtonEnabled for whichever of the two menus is opening. All of its
		// items are disabled first, then enabled by the same selection and status rules.
		menuBarPanel.setMenuItemsEnabled(menu, false);

		FdiSmMngInfo info = getSelectedRowInfo();

		FrRes frMonitor = FrRes.get("monitor.LocalStrings");
		if (menu.getText().equals(frMonitor.getValue("NIM_MENUSJ")))
		{
			menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_SMSJ"),
											checkMenuItemSMSJ(info));
			if (info == null)
			{
				return;
			}
			menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_RSNDSJ"),
											checkMenuItemRSNDSJ(info));
		} else {
			// 参照メニュー(GMAの場合は表示しない)
			if (isGMAT){
				menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_DAYSCH"), true);
			}
			if (info == null)
			{
				return;
			}
			menuBarPanel.setMenuItemEnabled(menu, frMonitor.getValue("NIM_SMRGINFO"), true);
		}
	}

	/**
	 * 送信管理情報(FdiSmMngInfo)を元にメニューの使用可/不可を決める。
	 */
	private boolean checkMenuItemSMSJ(FdiSmMngInfo info)
	{
		// Null means no row is selected, which allows a group-level send. With a row, only status
		// "1" allows it.
		if (info == null)
		{
			return true;
		}

		return info.getSmSts().equals("1");
	}

	/**
	 * 送信管理情報(FdiSmMngInfo)を元にメニューの使用可/不可を決める。
	 */
	private boolean checkMenuItemRSNDSJ(FdiSmMngInfo info)
	{
		// Callers return early on a null row before reaching this method, so info is never null
		// here. Status "2" or "3" allows resend.
		return info.getSmSts().equals("2") || info.getSmSts().equals("3");
	}

	/**
	 * 選択中の行の送信管理情報を取得する。
	 * 未選択の場合は null を返す。
	 */
	private FdiSmMngInfo getSelectedRowInfo()
	{
		// The list uses single selection, so only the first selected index matters.
		int[] selectedRow = tblSimeInfoList.getSelectedRows();
		if (selectedRow.length == 0)
		{
			return null;
		}
		return (FdiSmMngInfo)mdlSimeInfoList.getRecord(selectedRow[0]);
	}

	/**
	 * エラー受信時のコンポーネントを使用可/不可を切り替える。
	 */
	private void setComponentEnabledOnError()
	{
		// 送信機情報が表示されていない場合、ボタンのみ有効とする
		if (mdlSimeSmInfo.getRowCount() == 0)
		{
			buttonPanel.setAllButtonsEnabled(true);
		}
		else
		{
			setComponentEnabled(true);
			statusPanel.setMessageText (FrRes.getValue( "monitor.LocalStrings", "STS_SINGLESELECT" ));
		}
	}

	/**
	 * コンポーネントの使用可/不可を切り替える。
	 */
	private void setComponentEnabled(boolean enabled)
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		// メインメニューの制御
		menuBarPanel.setMenuEnabled(
			menuBarPanel.searchMenu(frMonitor.getValue("NIM_MENUSJ")), enabled);
		menuBarPanel.setMenuEnabled(
			menuBarPanel.searchMenu(frMonitor.getValue("NIM_REFERE")), enabled);

		// ツールバーの制御
		if (enabled)
		{
			// Enabling goes through the selection-aware rules, while disabling switches off every
			// tool button at once.
			setValidToolButtonEnabled();
		}
		else
		{
			setToolButtonEnabled(enabled);
		}

		tblSimeSmInfo.setTableEnabled(enabled);
		tblSimeSInfo.setTableEnabled(enabled);
		tblSimeInfoList.setTableEnabled(enabled);
		buttonPanel.setAllButtonsEnabled(enabled);
	}


	/**
	 * ツールバーの使用可/不可を切り替える。
	 */
	private void setToolButtonEnabled(boolean enabled)
	{
		FrRes frMonitor = FrRes.get("monitor.LocalStrings");

		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_SMSJ"), enabled);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_RSNDSJ"), enabled);
		// The day-schedule button exists only when isGMAT, matching how it was added in
		// addPanelComponent.
		if (isGMAT){
			toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_DAYSCH"), enabled);
		}
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("NIM_SMRGINFO"), enabled);
		toolBarPanel.setToolButtonEnabled(frMonitor.getValue("TEXT_JOB"), enabled);
	}

   /**
	* 接続中かどうかチェックする.
	* @return 接続中の場合、true を返す。
	*/
	private boolean isRunning()
	{
		return servletConn.isRunning();
	}


	// Special Classes
	/**
	 * ボタン処理アクションリスナークラス
	 */
	class _ButtonActionListenerAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			FrRes frMonitor = FrRes.get("monitor.LocalStrings");
			if (e.getActionCommand().equals(frMonitor.getValue("BTN_OK")))
			{
				// OK closes the frame without sending anything.
				closeParentFrame();
			}
			else if (e.getActionCommand().equals(frMonitor.getValue("BTN_RDSP")))
			{
				// Re-display clears all three tables and requests the information again.
				reqSimeInfoMsg();
			}
		}
	}

	/**
	 * テーブルモデル選択アクションリスナークラス
	 */
	class _TableModelSelectionAdapter implements ModelSelectionListener
	{
		public void modelSelected(ModelSelectionEvent e)
		{
			// Selection changes during a request are ignored, so the tool buttons stay disabled
			// until the response re-enables them.
			if (isRunning())
			{
				return;
			}
			setValidToolButtonEnabled();
		}
	}
}
