/*
 * Abstract Swing panel that supplies the shared frame for the maintenance detail screens:
 * startControl builds a menu bar (operation, toolbar-mode and help menus) and a toolbar, calls the
 * subclass's start() between those steps, then registers this object as action and menu listener.
 * actionPerformed routes menu and toolbar commands by comparing them with the same resource labels
 * used to build the menus, and menuSelected keeps the toolbar-mode check items in step with
 * toolBarPanel. Subclasses fill the shared fields (term and file info, the classification codes,
 * the tab pane and the error-name list), and the is... predicates and tab helpers read them.
 * Dialog helpers show error lists, version and license details, and option dialogs, with option
 * and direct error dialogs serialized on LOCK. stopControl undoes the toolbar listener
 * registration and removes all children, so it belongs after the base startControl has run.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.monitor.common.FMessageDialog;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.MenuBarPanel;
import vic.jplan.swing.OptPane;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.ToolBarPanel;

/**
 * 詳細画面のメインパネルクラス（規約）
 */
public abstract class FAbstractDtlControlPanel extends JPanel
				implements ActionListener, MenuListener
{

	/**
	 * Created by startControl; menuSelected searches it for check items, so it is null until
	 * startControl has run.
	 */
	protected MenuBarPanel menuBarPanel;

	// 運用・ツールバー・ヘルプのメニュー、メニューアイテム
	private static String MENU_UNYO = FrRes.getValue("monitor.LocalStrings", "MENU_UNYO");
	/**
	 * These labels are read once when the class loads, and actionPerformed matches event commands
	 * against them, so menu item text and command matching stay in step.
	 */
	private static String MENU_TOOL = FrRes.getValue("monitor.LocalStrings", "MENU_TOOL");
	private static String ITEM_END = FrRes.getValue("monitor.LocalStrings", "ITEM_END");
	private static String ITEM_ICON = FrRes.getValue("monitor.LocalStrings", "ITEM_ICON");
	private static String ITEM_TEXT = FrRes.getValue("monitor.LocalStrings", "ITEM_TEXT");
	private static String ITEM_ALL = FrRes.getValue("monitor.LocalStrings", "ITEM_ALL");
	/**
	 * The operation menu holds a separator followed by the end item.
	 */
	private static String[] ITEMS_UNYO = {MenuBarPanel.SEPARATOR_STRING, ITEM_END};
	/**
	 * The three toolbar modes correspond to toolBarChange arguments 1, 2 and 3 in actionPerformed
	 * and to getState values in menuSelected.
	 */
	private static String[] ITEMS_TOOL = {ITEM_ICON, ITEM_TEXT, ITEM_ALL};
	private static String MENU_HELP = FrRes.getValue("monitor.LocalStrings", "MENU_HELP");
	private static String ITEM_HELP = FrRes.getValue("monitor.LocalStrings", "ITEM_HELP");
	private static String ITEM_INFO = FrRes.getValue(
		"monitor.LocalStrings", "ITEM_INFO");

	// ツールバーコンポーネント
	protected ToolBarPanel toolBarPanel;

	// アイコン
	private ImageIcon endIcon = null;
	/**
	 * Loaded by makeIcon; stays null if loading throws, and is then passed as null to
	 * addToolButton.
	 */
	private ImageIcon helpIcon = null;

	/**  ヘルプドキュメントURL（root起算） */
	protected String helpDocument;

	/**  シンクロナイズドオブジェクト */
	private final Object LOCK = new Object();

	/**
	 * Kept in a field so the anonymous button listener in showDialog can dispose it; each
	 * showDialog call replaces it.
	 */
	private JDialog dialog;

	/**  相手機器：SNDRCV_KBN */
	protected String sndRcvKbn;

	/**  送受信区分：SH_FL_KBN */
	protected String shFlKbn;

	/**  ドライブ区分：DRC_KBN */
	protected String strDrcKbn;

	/**  ホスト待見合区分：H_MRG_KBN */
	protected String hMrgKbn;

	/**
	 * Assigned through setFdiTermInfo and setFdiFileInfo, whose casts throw ClassCastException
	 * when given any other type.
	 */
	protected FdiTermInfo termInfo;
	protected FdiFileInfo fileInfo;

	/**
	 * Never assigned in this class; setTabEnable, isEnableSelectedTabIndex and setSelectedTabIndex
	 * dereference it, so a subclass must set it before these calls.
	 */
	protected JTabbedPane tab;
	/**
	 * Filled by setErrMsg and shown by showErrDlg() at the end of startControl; nothing here
	 * removes entries.
	 */
	protected Vector errCmpNmList = new Vector();

	/**
	 * Kept in a field so the OK button listener can dispose the error-list dialog.
	 */
	private JDialog eDlg;

	/**  連携モード フラグ：MON_MODE */
	protected int monModeFlg;

	/**  サイクル管理値：CYCNO_MNG_VAL */
	protected int cycMngVal;

	/**  転送モード値：TRANS_MODE_VAL */
	protected String transModeVal;

	/**
	 * 初期化処理
	 *
	 * 次の処理をし、start()を呼び出す
	 *
	 * <UL>
	 *  <LI>・運用メニュをつけ、アタッチする</LI>
	 *  <LI>・ツールバーを作成し、アタッチする</LI>
	 * </UL>
	 *
	 * @return	error if true, else false
	 */
	public boolean startControl()
	{
		// An InvalidResourceException from any lookup skips the rest of the layout and makes the
		// method return true.
		try
		{
			String TOOL_END = FrRes.getValue("monitor.LocalStrings",
				"TOOL_END");
			String TOOL_HELP = FrRes.getValue("monitor.LocalStrings",
				"TOOL_HELP");

			// アイコンを生成
			makeIcon();

			// メニューバーを追加
			setLayout(new BorderLayout(0, 10));

			// 運用メニュを作成
			menuBarPanel = new MenuBarPanel();
			// Local copy read from the same key as the static field; insert below uses it to find
			// the operation menu, and the tool menu goes in at position 0.
			String MENU_UNYO = FrRes.getValue("monitor.LocalStrings",
				"MENU_UNYO");
			menuBarPanel
				.addMenu(menuBarPanel.createMenu(MENU_UNYO, ITEMS_UNYO));
			menuBarPanel.setMenuItemEnabled(new String[]{MENU_UNYO}, true);

			// ツールバーメニュをセット
			menuBarPanel.insert(MENU_UNYO, 0, menuBarPanel
				.createCheckBoxMenu(MENU_TOOL, ITEMS_TOOL));

			// ツールバーを作成
			toolBarPanel = new ToolBarPanel();
			// ITEM_END given here is the command that actionPerformed matches to close the parent
			// dialog.
			toolBarPanel.addToolButton(endIcon, ITEM_END, TOOL_END);

			JPanel panel = new JPanel(new BorderLayout());
			panel.add(menuBarPanel, BorderLayout.NORTH);
			panel.add(toolBarPanel, BorderLayout.CENTER);
			// Menu bar and toolbar are stacked in one panel placed NORTH, leaving the other
			// BorderLayout regions for content that start() adds.
			add(panel, BorderLayout.NORTH);

			// 個別処理開始
			start();

			// ヘルプメニュをセット
			String[] ITEMS_HELP = null;
			// The help menu is built after start(), so it is added after anything start() adds;
			// without help support it holds only the version-info item.
			if (FSystemUtil.isHelpSupported())
			{
				ITEMS_HELP = new String[2];
				ITEMS_HELP[0] = ITEM_HELP;
				ITEMS_HELP[1] = ITEM_INFO;
			} else
			{
				ITEMS_HELP = new String[1];
				ITEMS_HELP[0] = ITEM_INFO;
			}
			menuBarPanel
				.addMenu(menuBarPanel.createMenu(MENU_HELP, ITEMS_HELP));

			// ActionListener,MenuListenerをセット
			menuBarPanel.addActionListener(this);
			// Item actions arrive at actionPerformed, and menu opening arrives at menuSelected,
			// which syncs the toolbar-mode check items.
			menuBarPanel.addMenuListener(this);

			// ツールバーにヘルプボタンとリスナーをセットする
			if (FSystemUtil.isHelpSupported())
			{
				toolBarPanel.addSeparator();
				toolBarPanel.addToolButton(helpIcon, ITEM_HELP, TOOL_HELP);
			}
			// stopControl removes this registration, so startControl and stopControl act as a
			// pair.
			toolBarPanel.addToolBarChangeListenerList();
			toolBarPanel.addActionListener(this);

			// Names collected by setErrMsg, including any added during start(), appear in one
			// modal dialog; startControl does not return until it is closed.
			if (errCmpNmList.size() > 0)
			{
				showErrDlg();
			}
		} catch (InvalidResourceException e)
		{
			// メッセージ表示をし、メインコントロールで中止する
			showErrDlg(getResourceErrMsg(e));
			// true tells the caller to stop; the menu bar and toolbar may be only partly built at
			// this point.
			return true;
		}

		return false;
	}

	/**
	 * アイコン生成処理
	 *
	 * ツールバーのアイコンを生成する
	 */
	private void makeIcon()
	{
		// Relative paths resolved by FSystemUtil.getImageIcon.
		String ICON_END = "images/jft/end.gif";
		String ICON_HELP = "images/jft/help.gif";

		try
		{
			endIcon = FSystemUtil.getImageIcon(ICON_END);
			helpIcon = FSystemUtil.getImageIcon(ICON_HELP);
		} catch (MalformedURLException e)
		{
			// If the first load throws, the help icon load is not attempted either, and both icons
			// keep their previous values.
			System.out.println("Class:TAbstractControlPanel Method:makeIcon Exception:"
				+ e);
		}
	}

	/**
	 * バージョン情報表示
	 *
	 * 製品名・バージョン・ライセンス情報をダイアログ表示する
	 */
	private void showVersion()
	{
		// An unreadable or missing pkginfo leaves prop empty, so the fallbacks below apply.
		Properties prop = new Properties();
		URL url = null;
		InputStream is = null;

		try
		{
			url = FSystemUtil.getURL("pkginfo");
			is = url.openStream();
			prop.load(is);
		} catch (Exception e)
		{
			// メッセージ表示しなくてもいいでしょう。
		} finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				} catch (Exception e) {}
			}
		}

		String TITLE = FrRes.getValue("monitor.LocalStrings", "TITLE");
		String MESSAGE = prop.getProperty("NAME");
		// Uses a fixed product name when NAME is missing or empty.
		if (MESSAGE == null || MESSAGE.length() == 0)
		{
			MESSAGE = "Java File Transfer";
		}

		String v = prop.getProperty("VERSION");
		// A VERSION of null, empty or "MAIN" is replaced by FSystemUtil.getVersion().
		if (v == null || v.length() == 0 || v.equals("MAIN"))
		{
			v = FSystemUtil.getVersion();
		}
		String VERSION = "Version : " + v;

		String LICENSE = "";
		// A regular license shows its key; otherwise the label starts the trial line and remaining
		// days are appended below.
		if (FSystemUtil.getLicenseInfo().isRegularLicense())
		{
			LICENSE = "License Key : "
				+ FSystemUtil.getLicenseInfo().getLicenseKey();
		} else
		{
			LICENSE = "Trial License : ";

			Properties p = new Properties();

			FrRes frM = FrRes.get("monitor.LocalStrings");

			URLConnection urlc;
			try
			{
				// trial.properties is read relative to the applet code base, with caching disabled
				// so a fresh copy is fetched.
				urlc = new URL(FSystemUtil.getApplet().getCodeBase(),
					"resource/trial.properties").openConnection();

				urlc.setUseCaches(false);
				is = urlc.getInputStream();
				p.load(is);
			} catch (IOException ex)
			{
				// ひとつ目のステータスファイルの読み込みに失敗した場合
				// 3000msecスリープの後、もう一度読み込みにいく
				try
				{
					// An IOException on the first read causes one retry after 3000 ms; if that
					// also fails, p stays empty.
					Thread.sleep(3000);
					urlc = new URL(FSystemUtil.getApplet().getCodeBase(),
						"resource/trial.properties").openConnection();

					urlc.setUseCaches(false);
					is = urlc.getInputStream();
					p.load(is);
				} catch (Exception e)
				{
					// メッセージ表示しなくてもいいでしょう。
				}
			} catch (Exception e)
			{
				// メッセージ表示しなくてもいいでしょう。
			} finally
			{
				// Closes whichever stream was opened last.
				if (is != null)
				{
					try
					{
						is.close();
					} catch (Exception e) {}
				}
			}

			try
			{
				// Example: PERIOD=30 and PAST_DAYS=12 give 18 days; PAST_DAYS=40 gives -10,
				// clamped to 0. A missing key makes parseInt throw, and the catch leaves only the
				// "Trial License : " prefix.
				int period = Integer.parseInt(p.getProperty("PERIOD"));
				int pastDays = Integer.parseInt(p.getProperty("PAST_DAYS"));
				int remainDays = period - pastDays;
				if (remainDays < 0)
					remainDays = 0;
				LICENSE += frM.getValue("LBL_TRIAL_PFX")
					+ Integer.toString(remainDays)
					+ frM.getValue("LBL_TRIAL_SFX");
			} catch (Exception e) {}
		}

		String BUTTON = FrRes.getValue("monitor.LocalStrings", "BUTTON");

		// A JLabel message is not a ScrollTablePanel, so this goes through the OptPane path under
		// LOCK, with one button as default.
		showObject(
			new JLabel(MESSAGE),
			new JLabel("<HTML>" + VERSION + "<BR>" + LICENSE + "</HTML>"),
			TITLE,
			JOptionPane.INFORMATION_MESSAGE,
			null,
			new String[]{BUTTON},
			0);
	}

	/**
	 * メインコントロールから呼ばれる開始メソッド（規約）
	 */
	public abstract void start();


	/**
	 * 終了時のクリーンナップ処理
	 *
	 * 次の処理をする
	 *
	 * <UL>
	 *  <LI>ツールバーのリスナーを削除</LI>
	 *  <LI>全コンポーネントを削除</LI>
	 *  <LI>gcを要求する</LI>
	 * </UL>
	 *
	 * @return	なし
	 */
	public void stopControl()
	{
		// Needs toolBarPanel, which only this class's startControl creates.
		toolBarPanel.removeToolBarChangeListenerList();
		removeAll();
		System.gc();
	}


	/**
	 * ダイアログ表示処理
	 *
	 * エラープロパティから名称リストを取得し、ダイアログ表示する
	 *
	 * @return なし
	 */
	private void showErrDlg()
	{
		eDlg = new JDialog();

		int listSiz = errCmpNmList.size();
		int d = 0;
		// One row for the header label plus one per name; for example, two names give a 3-row
		// grid.
		JPanel msgPanel = new JPanel(new GridLayout(listSiz + 1, 1));
		msgPanel.add(
			new JLabel(
				FrRes.getValue("monitor.LocalStrings", "LBL_DBINFO_ERR")));

		for (d = 0; d < listSiz; d++)
		{
			msgPanel.add(new JLabel((String)errCmpNmList.get(d)));
		}
		msgPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));

		String[] btnLbl = new String[1];
		btnLbl[0] = FrRes.getValue("monitor.LocalStrings", "BTN_OK");
		ButtonPanel bPanel = new ButtonPanel(btnLbl);
		bPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 30, 5));

		bPanel.addAllButtonsActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				eDlg.dispose();
			}
		});

		eDlg.setTitle(FrRes.getValue("monitor.LocalStrings", "ERR"));
		eDlg.setModal(true);

		JPanel dlgPanel = new JPanel(new BorderLayout());
		dlgPanel.add(msgPanel, BorderLayout.NORTH);
		dlgPanel.add(bPanel, BorderLayout.CENTER);

		eDlg.getContentPane().add(dlgPanel);

		eDlg.pack();

		// The packed size is kept and used to centre the dialog; for example, a 1920-wide screen
		// and a 300-wide dialog give x = 810.
		Dimension dialogsize = eDlg.getSize();
		eDlg.setSize(dialogsize);

		Dimension screensize = eDlg.getToolkit().getScreenSize();
		eDlg.setBounds(
			(screensize.width - dialogsize.width) / 2,
			(screensize.height - dialogsize.height) / 2,
			dialogsize.width,
			dialogsize.height);

		eDlg.setVisible(true);
	}

	/**
	 * エラーダイアログ表示
	 *
	 * エラーダイアログを表示する
	 *
	 * @param	msg: ダイアログメッセージ
	 *
	 * @return
	 */
	protected void showErrDlg(String msg)
	{
		// Shows the finished message text directly, without formatting.
		new FMessageDialog(this).showErrorDialog(msg);
	}

	/**
	 * エラーダイアログ表示
	 *
	 * エラーダイアログを表示する
	 *
	 * @param	code: メッセージ書式のリソースキー
	 *
	 * @param	msg: 書式に埋め込むメッセージ
	 *
	 * @return
	 */
	protected void showErrDlg(String code, String msg)
	{
		// The resource pattern's {0} is replaced by msg; MessageFormat quoting rules apply to
		// apostrophes in the pattern.
		MessageFormat fmt = new MessageFormat(
			FrRes.getValue("monitor.LocalStrings", code));
		Object[] embed = new Object[1];
		embed[0] = msg;

		new FMessageDialog(this).showErrorDialog(fmt.format(embed));
	}


	/**
	 * 親(JDialog)クローズ
	 *
	 * 次の処理をする
	 *
	 * <UL>
	 *  <LI>親のクローズ</LI>
	 * </UL>
	 *
	 * @return
	 */
	public void closeParentFrame()
	{
		Container parent;
		parent = getParentFrame();
		// Disposes only a JDialog ancestor; other results are ignored.
		if (parent instanceof JDialog)
			((JDialog)parent).dispose();
	}

	/**
	 * 親(JDialog)取得
	 *
	 * 次の処理をする
	 *
	 * <UL>
	 *  <LI>親のコンテナを取得する</LI>
	 * </UL>
	 *
	 * @return 親のコンテナ
	 */
	public Container getParentFrame()
	{
		Container parent = getParent();

		// Climbs ancestors until a JDialog is found; with no JDialog above, parent becomes null
		// and the next getParent call throws NullPointerException.
		while (!(parent instanceof JDialog))
		{
			parent = parent.getParent();
		}

		return parent;
	}

	/**
	 * 情報取得（規約）
	 */
	public void getInformation()
	{
	}


	/**
	 * 情報設定（規約）
	 *
	 * @param	info: サブクラス毎の情報オブジェクト
	 *
	 * @return なし
	 */
	public void setInformation(Object info)
	{
	}

	/**
	 * FdiTermInfo 取得（規約）
	 *
	 * termInfoを返す
	 *
	 * @param	なし
	 *
	 * @return	端末情報テーブルオブジェクトの取得
	 */
	public Object getFdiTermInfo()
	{
		return termInfo;
	}

	/**
	 * FdiFileInfo 取得（規約）
	 *
	 * fileInfoを返す
	 *
	 * @param	なし
	 *
	 * @return	ファイル情報テーブルオブジェクトの取得
	 */
	public Object getFdiFileInfo()
	{
		return fileInfo;
	}

	/**
	 * FdiTermInfo 設定（規約）
	 *
	 * termInfoを設定する
	 *
	 * @param	o: FdiTermInfoオブジェクト
	 *
	 * @return なし
	 */
	public void setFdiTermInfo(Object o)
	{
		termInfo = (FdiTermInfo)o;
	}

	/**
	 * FdiFileInfo 設定（規約）
	 *
	 * fileInfoを設定する
	 *
	 * @param	o: FdiFileInfoオブジェクト
	 *
	 * @return なし
	 */
	public void setFdiFileInfo(Object o)
	{
		fileInfo = (FdiFileInfo)o;
	}

	/**
	 * エラー表示コンポーネント名称設定
	 *
	 * 表示用コンポーネント名称をリストに追加する
	 *
	 * @param	cmpName: コンポーネント名称
	 *
	 * @return なし
	 */
	public void setErrMsg(String cmpName)
	{
		// Duplicates are kept, so the same name appears twice in the dialog.
		errCmpNmList.add(cmpName);
	}

	/**
	 * タブエネーブル設定
	 *
	 * 指定のタブインデックスの有効状態をセットする
	 *
	 * @param	tabIndex: タブインデックス
	 *
	 * @param	enable: エネーブル
	 *
	 * @return	なし
	 */
	public void setTabEnable(int tabIndex, boolean enable)
	{
		// An index outside the tab count makes JTabbedPane throw IndexOutOfBoundsException.
		tab.setEnabledAt(tabIndex, enable);
	}

	/**
	 * 情報クリア
	 *
	 * コンポーネントの値をクリアする
	 * @return なし
	 */
	public abstract void clearInformation();

	/**
	 * オプションダイアログ表示
	 *
	 * ダイアログを表示する（表示はLOCKでシンクロナイズする）
	 *
	 * @param	labelMessage: ラベルメッセージ
	 *
	 * @param	message: メッセージ
	 *
	 * @param	dialogTitle: ダイアログのタイトル
	 *
	 * @param	messageType: メッセージタイプ
	 *
	 * @param	icon: アイコン
	 *
	 * @param	userButtons: ボタン
	 *
	 * @param	defaultIndex: デフォルトボタンインデックス
	 *
	 * @return	押したボタンインデックス
	 */
	public int showObject(
		JComponent labelMessage,
		Object message,
		String dialogTitle,
		int messageType,
		Icon icon,
		String[] userButtons,
		int defaultIndex)
	{
		// Table panels skip OptPane and LOCK and use showDialog's fixed-size dialog; 0 is returned
		// whichever button closes it.
		if (message instanceof ScrollTablePanel)
		{
			showDialog(
				labelMessage,
				(JComponent)message,
				dialogTitle,
				userButtons);
			return 0;
		}

		// Calls from different threads, here and in showErrorDialogDirect, enter the OptPane and
		// error dialogs one at a time.
		synchronized (LOCK)
		{
			return OptPane.showObject(
				this,
				labelMessage,
				message,
				dialogTitle,
				JOptionPane.DEFAULT_OPTION,
				messageType,
				icon,
				userButtons,
				defaultIndex);
		}
	}

	/**
	 * オプションダイアログ表示
	 *
	 * ダイアログを表示する
	 *
	 * @param	labelMessage: ラベルメッセージ
	 *
	 * @param	scrollTablePanel: スクロールテーブルパネル
	 *
	 * @param	dialogTitle: ダイアログのタイトル
	 *
	 * @param	userButtons: ボタン
	 *
	 * @return	なし
	 */
	public void showDialog(
		JComponent labelMessage,
		JComponent scrollTablePanel,
		String dialogTitle,
		String[] userButtons)
	{
		// Walks up to the first Frame ancestor to own the modal dialog; with no Frame above, c
		// becomes null and the loop throws NullPointerException.
		Component c = this;
		// 親のFrameを探す
		while (!((c = c.getParent()) instanceof Frame))
		{
		}
		dialog = new JDialog((Frame)c, dialogTitle, true);

		// Fixed 350x380 size centred on the screen, using the same arithmetic as showErrDlg().
		Dimension dialogsize = new Dimension(350, 380);

		dialog.setSize(dialogsize);

		Dimension screensize = dialog.getToolkit().getScreenSize();

		dialog.setBounds(
			(screensize.width - dialogsize.width) / 2,
			(screensize.height - dialogsize.height) / 2,
			dialogsize.width,
			dialogsize.height);

		ButtonPanel bPanel = new ButtonPanel(userButtons);

		bPanel.addAllButtonsActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		});

		JPanel kekkaDialog = new JPanel(new BorderLayout());

		kekkaDialog.add(labelMessage, BorderLayout.NORTH);
		kekkaDialog.add(scrollTablePanel, BorderLayout.CENTER);
		kekkaDialog.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		kekkaDialog.add(bPanel, BorderLayout.SOUTH);

		dialog.getContentPane().add(kekkaDialog);

		// The dialog is modal, so this blocks until any button disposes it.
		dialog.setVisible(true);
	}

	/**
	 * エラーメッセージ直接設定
	 *
	 * エラーダイアログを表示する
	 *
	 * @param	message: ダイアログメッセージ
	 */
	public void showErrorDialogDirect(String message)
	{
		// Shares LOCK with showObject, so this error dialog does not run at the same time as an
		// option dialog from another thread.
		synchronized (LOCK)
		{
			FMessageDialog dialog = new FMessageDialog(this);
			dialog.showErrorDialog(message);
		}
	}

	/**
	 * プロパティエラーメッセージ取得
	 *
	 * 例外のキーから項目名を取得し、エラーメッセージを組み立てる
	 *
	 * @param	e: リソース例外
	 *
	 * @return	エラーメッセージ
	 */
	protected String getResourceErrMsg(InvalidResourceException e)
	{
		// 項目名を取得
		String key = getResourceErrName(e.getKey());

		// The subclass-supplied item name (empty in this class) fills {0} of the LBL_LISTITEM
		// pattern.
		Object[] embed = new Object[1];
		embed[0] = key;
		MessageFormat fmt = new MessageFormat(
		    FrRes.getValue("monitor.LocalStrings", "LBL_LISTITEM"));

		return fmt.format(embed);
	}

	/**
	 * リソースエラー項目名取得
	 *
	 * プロパティキーから項目名を取得する（各クラスで変わるので継承クラスでオーバーライドすること）
	 *
	 * @param	key: 取得するキー名
	 *
	 * @return	プロパティの項目名（このクラスでは空文字）
	 */
	protected String getResourceErrName(String key)
	{
		// Subclasses map a resource key to the item name shown in startup error messages.
		return "";
	}

	// ******************************************************
	// START ACTIONLISTENER NAVIGATE
	// ******************************************************
	/**
	 * アクションパフォーマンス
	 *
	 * アクションパフォーマンスを実行する
	 *
	 * 運用メニュアクションPerform
	 * ツールバーアクションPerform
	 *
	 * @param	アクションイベント
	 *
	 * @return	なし
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		// Exact string comparison with the resource labels; commands matching none of them are
		// ignored.
		if (command.equals(ITEM_END))
		{ // 終了ボタンが押されたら、自分画面クローズ
			closeParentFrame();
		} else if (command.equals(ITEM_ICON))
		{
			// The mode numbers 1 to 3 match the states that menuSelected reads back from getState.
			toolBarPanel.toolBarChange(1);
		} else if (command.equals(ITEM_TEXT))
		{
			toolBarPanel.toolBarChange(2);
		} else if (command.equals(ITEM_ALL))
		{
			toolBarPanel.toolBarChange(3);
		} else if (command.equals(ITEM_HELP))
		{
			// Rechecked here; getHelpDocument returns null when the URL cannot be built.
			if (FSystemUtil.isHelpSupported())
			{
				// Opens the help page through the applet context in a target window named "JFT
				// HELP".
				FSystemUtil.getApplet().getAppletContext().showDocument(
					getHelpDocument(),
					"JFT HELP");
			}
		} else if (command.equals(ITEM_INFO))
		{
			showVersion();
		}
	}

	// ******************************************************
	// END ACTIONLISTENER NAVIGATE
	// ******************************************************


	// ******************************************************
	// START MENULISTENER NAVIGATE
	// ******************************************************
	/**
	 * メニュセレクト
	 *
	 * ツールメニューの時、現在のツールバー状態のアイテムを選択状態にする
	 *
	 * @param	メニューイベント
	 *
	 * @return	なし
	 */
	@Override
	public void menuSelected(MenuEvent e)
	{
		JMenu menu = (JMenu)e.getSource();

		// Reacts only to the toolbar-mode menu, identified by its text.
		if (menu.getText().equals(MENU_TOOL))
		{
			// Any state other than 1, 2 or 3 leaves the check items unchanged.
			int state = toolBarPanel.getState();

			if (state == 1)
			{
				menuBarPanel.searchMenuItem(
					menu,
					ITEM_ICON)
					.setSelected(true);
			} else if (state == 2)
			{
				menuBarPanel.searchMenuItem(
					menu,
					ITEM_TEXT)
					.setSelected(true);
			} else if (state == 3)
			{
				menuBarPanel.searchMenuItem(
					menu,
					ITEM_ALL)
					.setSelected(true);
			}
		}
	}

	/**
	 * メニューキャンセルイベント（規約）
	 *
	 * なにもしない
	 *
	 * @param	メニューイベント
	 *
	 * @return	なし
	 */
	@Override
	public void menuCanceled(MenuEvent e)
	{
	}

	/**
	 * メニューディセレクトイベント（規約）
	 *
	 * なにもしない
	 *
	 * @param	メニューイベント
	 *
	 * @return	なし
	 */
	@Override
	public void menuDeselected(MenuEvent e)
	{
	}

	// ******************************************************
	// END MENULISTENER NAVIGATE
	// ******************************************************

	// ******************************************************
	// START HELPMANUAL NAVIGATE
	// ******************************************************
	/**
	 * ヘルプドキュメントURL取得
	 *
	 * ヘルプドキュメントURLを取得する
	 *
	 * @return	URL
	 */
	private URL getHelpDocument()
	{
		String DOCUMENT_ROOT = "manual/jft/mainte/";

		try
		{
			// A null helpDocument yields the path "manual/jft/mainte/null" through string
			// concatenation.
			return FSystemUtil.getURL(DOCUMENT_ROOT + helpDocument);
		} catch (MalformedURLException e)
		{
			System.out.println(
				"Class:FAbstractControlPanel Method:setHelpDocument Exception:"
					+ e);
		}
		// Reached only after a MalformedURLException.
		return null;
	}

	// ******************************************************
	// END HELPMANUAL NAVIGATE
	// ******************************************************

	/**
	 * T端末(FTP)確認
	 *
	 * T端末かどうかを確認し返す
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	T端末の場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isTermAct()
	{
		// The constant is on the left, so a null code field gives false instead of throwing; the
		// predicates below follow the same pattern.
		if ("T".equals(strDrcKbn))
			return true;
		else
			return false;
	}

	/**
	 * C端末確認
	 *
	 * C端末かどうかを確認し返す
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	C端末の場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isCenterAct()
	{
		if ("C".equals(strDrcKbn))
			return true;
		else
			return false;
	}

	/**
	 * 送受信区分確認
	 *
	 * 送信ならTrueを返す
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	送信の場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isSend()
	{
		if ("H".equals(shFlKbn))
			return true;
		else
			return false;
	}

	/**
	 * 送受信区分確認
	 *
	 * 受信ならTrueを返す
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	受信の場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isReceive()
	{
		if ("S".equals(shFlKbn))
			return true;
		else
			return false;
	}

	/**
	 * ホスト待ち見合せ区分確認
	 *
	 * ホスト待ち可能ならTrueを返す
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	ホスト待ち可能の場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isSendPossible()
	{
		// Values other than "1" and "0" make both isSendPossible and isNotSendPossible return
		// false.
		if ("1".equals(hMrgKbn))
			return true;
		else
			return false;
	}

	/**
	 * ホスト待ち見合せ区分確認
	 *
	 * ホスト待ち可能でないならTrueを返す
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	ホスト待ち不許可ならtrue,
	 *
	 *			それ以外ならfalse
	 */
	public boolean isNotSendPossible()
	{
		if ("0".equals(hMrgKbn))
			return true;
		else
			return false;
	}

	/**
	 * 相手機器送受信可否区分確認
	 *
	 * 受信できない場合、true
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	受信できないの場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isCantReceive()
	{
		// Only the codes "1", "2" and "3" are recognized; any other value makes all three
		// predicates return false.
		if ("1".equals(sndRcvKbn))
			return true;
		else
			return false;
	}

	/**
	 * 相手機器送受信可否区分確認
	 *
	 * 送信できない場合、true
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	送信できないの場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isCantSend()
	{
		if ("2".equals(sndRcvKbn))
			return true;
		else
			return false;
	}

	/**
	 * 相手機器送受信可否区分確認
	 *
	 * 送受信可能の場合、true
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	送信・受信できるの場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isSendReceive()
	{
		if ("3".equals(sndRcvKbn))
			return true;
		else
			return false;
	}

	/**
	 * Empty hooks that subclasses may override; this class never calls them.
	 */
	protected void setMonModeEnab()
	{
	}

	protected void setCycMngFileHULBaseEnab()
	{
	}

	protected void setTransModeFileHULExtEnab()
	{
	}

	/**
	 * Empty here; no strDrcKbn value is set by this version.
	 */
	public void setStrDrcKbn()
	{
	}

	/**
	 * 選択タブ有効確認
	 *
	 * 選択中のタブが利用可能かを返す
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @return	利用可能の場合、true
	 *
	 *			それ以外ならFalse
	 */
	public boolean isEnableSelectedTabIndex()
	{
		// With no tab selected, getSelectedIndex returns -1 and isEnabledAt throws
		// IndexOutOfBoundsException.
		return tab.isEnabledAt(tab.getSelectedIndex());
	}

	/**
	 * 選択タブインデックス指定
	 *
	 * 選択タブのインデックスを指定する
	 * （OPEN/CLOSE機能に必要）
	 *
	 * @param	idx：選択するタブのインデックス
	 *
	 * @return	なし
	 */
	public void setSelectedTabIndex(int idx)
	{
		// JTabbedPane throws IndexOutOfBoundsException for an index outside -1 to tab count minus
		// one.
		tab.setSelectedIndex(idx);
	}
}
