/*
 * Base panel for a monitoring screen that talks to a servlet and shows its state in menus, a
 * toolbar and a status bar. startControl builds the icons, the servlet connection and the layout.
 * Unless the kind is KIND_NOTHING, it also builds the bars, then runs the subclass hook start()
 * and finally adds the help menu and the listeners. Servlet responses arrive in
 * servletResReceived, are queued, and are handled on the event dispatch thread, which resets the
 * disconnect controls and then shows an error or calls successResReceived. setKind must be called
 * before startControl, and stopControl releases the connection and removes every component.
 */
package vic.jtop.monitor.common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.servlet.event.ServletConnectionListener;
import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.MenuBarPanel;
import vic.jplan.swing.OptPane;
import vic.jplan.swing.StatusPanel;
import vic.jplan.swing.ToolBarPanel;
import vic.jplan.util.Queueing;
import vic.jtop.message.TMonitorMsg;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * 監視画面の基底クラスです。 このクラスを継承して発生するイベントを処理します。<br>
 * また、<code>JPanel</code>を拡張していています。<br>
 */
public abstract class TAbstractControlPanel extends JPanel
  implements ActionListener, MenuListener, ServletConnectionListener {

  /** HELPドキュメント */
  protected String helpDocument = "jtopmoni.html";

  /** 監視の種類 */
  private int kind = KIND_ALL;

  /** すべて */
  public static final int KIND_ALL = 0;
  /** 何もなし */
  public static final int KIND_NOTHING = 1;

  /** サーブレット接続 */
  protected ServletConnection servletConn;

  /** メニューバー */
  protected MenuBarPanel menuBarPanel;
  /** ツールバー */
  protected ToolBarPanel toolBarPanel;
  /** ステータスバー */
  protected StatusPanel statusPanel;
  /**
   * Created in startControl before addTimeStampPanel runs, because that method adds the
   * count/timestamp row to this panel's NORTH.
   */
  protected JPanel centerPanel;

  // 表示項目の準備
  private JLabel lblTimeStamp;
  /**
   * Both labels exist only after addTimeStampPanel has run, so the clear and set methods for them
   * must be called after startControl.
   */
  private JLabel lblGetCount;

  // アイコン
  protected ImageIcon discIcon = null; // 切断
  protected ImageIcon endIcon = null; // 終了
  protected ImageIcon helpIcon = null; // ヘルプ
  protected ImageIcon connIcon = null; // 接続
  /**
   * The status bar shows disconnIcon while unconnected and connIcon after viewConnect; all five
   * icons stay null until makeIcon runs.
   */
  protected ImageIcon disconnIcon = null; // 切断

  /** 同期化用のオブジェクト */
  private final Object LOCK = new Object();

  /** レスポンスイベントのキュー */
  protected Queueing eventQue = new Queueing();

  /**
   * TopPanelの監視の種類を設定します。<br>
   * このクラスのコンストラクタはこのメソッドを<code>super</code>で
   * 呼び出すことがないため、<br> 監視の種類を変更する場合事前に呼び出す必要が
   * あります。
   * 
   * @param kind
   *            監視の種類
   * @see
   * #KIND_ALL
   * #KIND_NOTHING
   */
  public void setKind(int kind) {
    // Read by startControl, stopControl and the view/response methods to decide whether the bars
    // exist, so it only takes effect when set before startControl.
    this.kind = kind;
  }

  /** HELPドキュメントのURLを取得 */
  protected URL getHelpDocument() {

    // The help file name is appended to this relative root, giving for example
    // "manual/jtop/jtopmoni.html" with the default helpDocument.
    String DOCUMENT_ROOT = "manual/jtop/";

    try {
      return TSystemUtil.getURL(DOCUMENT_ROOT + helpDocument);
    }
    catch (MalformedURLException e) {
      // On a malformed URL the exception is only printed and null is returned to the caller.
      System.out.println("Class:TAbstractControlPanel Method:setHelpDocument "
        + "Exception:" + e);
    }
    return null;
  }

  /** バージョン情報を表示 */
  protected void showVersion() {

    // pkginfoプロパティをロード
    Properties prop = new Properties();

    URL url = null;
    InputStream is = null;

    // Any failure while loading pkginfo is swallowed, leaving prop empty so the NAME and VERSION
    // fallbacks below apply.
    try {
      url = TSystemUtil.getURL("pkginfo");
      is = url.openStream();
      prop.load(is);
    }
    catch (Exception e) {
    }
    finally {
      // The stream is closed even when loading failed part way.
      if (is != null) {
        try {
          is.close();
        }
        catch (Exception e) {
        }
      }
    }

    // バージョン情報ダイアログの各引数を設定

    String TITLE = FrRes.getValue("monitor", "VERSION_INFO");

    String MESSAGE = prop.getProperty("NAME");
    // A missing or empty NAME falls back to a fixed product name.
    if(MESSAGE == null || MESSAGE.length() == 0) {
      MESSAGE = "Java File Transfer";
    }

    String v = prop.getProperty("VERSION");

    // A missing, empty or "MAIN" VERSION is replaced by the version TSystemUtil reports.
    if (v == null || v.length() == 0 || v.equals("MAIN")) {
      v = TSystemUtil.getVersion();
    }
    String VERSION = "Version : " + v;

    String LICENSE = "";
    // A regular license shows its key; otherwise the remaining trial days are read from
    // trial.properties next to the applet code base.
    if(TSystemUtil.getLicenseInfo().isRegularLicense()) {
      LICENSE = "License Key : " + TSystemUtil.getLicenseInfo().getLicenseKey();
    }
    else {
      LICENSE = "Trial License : ";
      Properties p = new Properties();
      FrRes frM = FrRes.get("monitor");
      try {
        URLConnection urlc = new URL(TSystemUtil.getApplet().getCodeBase(),
          "resource/trial.properties").openConnection();
        // Caching is turned off so each dialog reads the current trial counters.
        urlc.setUseCaches(false);
        is = urlc.getInputStream();
        p.load(is);
      }
      catch(IOException ex) {
        // After an IOException the read is retried once after a 3 second pause; a second failure
        // is ignored and p stays empty.
        try {
          Thread.sleep(3000);
          URLConnection urlc = new URL(TSystemUtil.getApplet().getCodeBase(),
            "resource/trial.properties").openConnection();
          urlc.setUseCaches(false);
          is = urlc.getInputStream();
          p.load(is);
        }
        catch(Exception e) {}
      }
      catch(Exception e) {}
      finally {
        try {
          // is may hold the stream from either attempt; whichever was opened last is closed here.
          if(is != null) is.close();
        }
        catch(Exception e) {}
      }
      try {
        // If PERIOD or PAST_DAYS is missing or not a number, parsing throws, the catch below
        // swallows it and LICENSE stays "Trial License : ". With PERIOD 30 and PAST_DAYS 12 the
        // text shows 18 days; with PAST_DAYS 40 it is clamped to 0.
        int period = Integer.parseInt(p.getProperty("PERIOD"));
        int pastDays = Integer.parseInt(p.getProperty("PAST_DAYS"));
        int remainDays = period - pastDays;
        if(remainDays < 0) remainDays = 0;
        LICENSE += frM.getValue("LBL_TRIAL_PFX")
          + Integer.toString(remainDays) + frM.getValue("LBL_TRIAL_SFX");
      }
      catch(Exception e) {}
    }

    // The dialog has this single button, passed with default index 0.
    String BUTTON = " OK ";

    // バージョン情報ダイアログを表示

    showObject(new JLabel(MESSAGE), new JLabel("<HTML>" + VERSION + "<BR>"
      + LICENSE + "</HTML>"), TITLE, JOptionPane.INFORMATION_MESSAGE, null,
      new String[]{BUTTON}, 0);
  }

  /** アイコンを作成 */
  protected void makeIcon() {

    // Relative image paths, turned into URLs by TSystemUtil.getImageIcon.
    String ICON_DISC = "images/jtop/disc.gif";
    String ICON_END = "images/jtop/end.gif";
    String ICON_HELP = "images/jtop/help.gif";
    String ICON_CONN = "images/jtop/conn.gif";
    String ICON_DISCONN = "images/jtop/disconn.gif";

    // A MalformedURLException stops the remaining assignments, so icons after the failing one stay
    // null.
    try {
      discIcon = TSystemUtil.getImageIcon(ICON_DISC);
      endIcon = TSystemUtil.getImageIcon(ICON_END);
      helpIcon = TSystemUtil.getImageIcon(ICON_HELP);
      connIcon = TSystemUtil.getImageIcon(ICON_CONN);
      disconnIcon = TSystemUtil.getImageIcon(ICON_DISCONN);
    }
    catch (MalformedURLException e) {
      System.out.println("Class:TAbstractControlPanel Method:makeIcon "
        + "Exception:" + e);
    }
  }

  /** 監視の開始 */
  public void startControl() {

    FrRes fr = FrRes.get("monitor");

    String TOOL_END = fr.getValue("TOOL_END");
    String TOOL_HELP = fr.getValue("TOOL_HELP");

    // アイコン作成
    makeIcon();

    // サーブレット接続オブジェクト生成とリスナーの追加
    servletConn = new ServletConnection();
    // Registering this panel routes every servlet response to servletResReceived.
    servletConn.addServletConnectionListener(this);

    // レイアウトマネージャー設定
    setLayout(new BorderLayout(0, 10));

    // 中央ペインの設定
    centerPanel = new JPanel(new BorderLayout());
    // Leaves 10 pixel margins on the left and right of the central content.
    centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
    add(centerPanel, BorderLayout.CENTER);

    // submitTimeStampパネルの作成
    addTimeStampPanel();

    // With KIND_NOTHING no status, menu or tool bar is created; those fields stay null, which is
    // why every later use of them checks kind first.
    if (kind != KIND_NOTHING) {

      // ステータスバーの作成
      statusPanel = new StatusPanel();
      statusPanel.create();
      // The screen starts in the disconnected state.
      statusPanel.setStatusIcon(disconnIcon);

      // メニューバーの作成
      menuBarPanel = new MenuBarPanel();

      String[] ITEMS_UNYO = {fr.getValue("ITEM_DISC"),
        MenuBarPanel.SEPARATOR_STRING, fr.getValue("ITEM_END")};

      menuBarPanel.addMenu(menuBarPanel.createMenu(fr.getValue("MENU_UNYO"),
        ITEMS_UNYO));

      // The disconnect item stays disabled until viewConnect enables it.
      menuBarPanel.setMenuItemEnabled(new String[]{fr.getValue("MENU_UNYO"),
        fr.getValue("ITEM_DISC")}, false);

      String[] ITEMS_TOOL = {fr.getValue("ITEM_ICON"), fr.getValue("ITEM_TEXT"),
        fr.getValue("ITEM_ALL")};

      // The checkbox menu for the toolbar display mode is inserted at position 1 after the
      // operation menu; its three items map to toolBarChange(1), (2) and (3) in actionPerformed.
      menuBarPanel.insert(fr.getValue("MENU_UNYO"), 1,
        menuBarPanel.createCheckBoxMenu(fr.getValue("MENU_TOOL"), ITEMS_TOOL));

      // ツールバーの作成
      toolBarPanel = new ToolBarPanel();
      toolBarPanel.addToolButton(discIcon, fr.getValue("ITEM_DISC"));
      // Like the menu item, the disconnect button starts disabled.
      toolBarPanel.setToolButtonEnabled(fr.getValue("ITEM_DISC"), false);
      toolBarPanel.addToolButton(endIcon, fr.getValue("ITEM_END"), TOOL_END);

      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add(menuBarPanel, BorderLayout.NORTH);
      panel.add(toolBarPanel, BorderLayout.CENTER);
      add(panel, BorderLayout.NORTH);
      add(statusPanel, BorderLayout.SOUTH);

    }

    // The subclass hook runs once the layout, bars and connection exist, but before the help menu
    // is added and before any action or menu listener is attached.
    start();

    if (kind != KIND_NOTHING) {

      // ヘルプが可能かどうかでメニューの作成を変える
      String[] ITEMS_HELP = null;
      // The help item is offered only when TSystemUtil reports help support; the version info item
      // is always present.
      if(TSystemUtil.isHelpSupported()) {
        ITEMS_HELP = new String[2];
        ITEMS_HELP[0] = fr.getValue("ITEM_HELP");
        ITEMS_HELP[1] = fr.getValue("ITEM_INFO");
      }
      else {
        ITEMS_HELP = new String[1];
        ITEMS_HELP[0] = fr.getValue("ITEM_INFO");
      }

      // ヘルプメニューの作成
      menuBarPanel.addMenu(menuBarPanel.createMenu(fr.getValue("MENU_HELP"),
        ITEMS_HELP));

      // メニュー・ツールバー用アクションリスナの追加
      menuBarPanel.addActionListener(this);
      // The menu listener lets menuSelected tick the item matching the current toolbar mode.
      menuBarPanel.addMenuListener(this);

      // ヘルプが可能な場合はツールバーに項目を表示
      if(TSystemUtil.isHelpSupported()) {
        // The help button is added only under the same condition as the help menu item.
        toolBarPanel.addSeparator();
        toolBarPanel.addToolButton(helpIcon, fr.getValue("ITEM_HELP"),
          TOOL_HELP);
      }

      // ツールバーの表示状態変更リスナーを登録
      toolBarPanel.addToolBarChangeListenerList();
      // Toolbar button clicks go to the same actionPerformed as menu items, since both use the
      // same command labels.
      toolBarPanel.addActionListener(this);

    }
  }

  /**
   * 監視の開始で実行したい処理を実装させるための抽象メソッドです。<br> このメソッド
   * は<code>startControl()</code>のなかで実行されます。
   */
  public abstract void start();

  /** 監視の終了 */
  public void stopControl() {
    // サーブレット接続を解放
    servletConn.disconnectServlet();

    // The guard is needed because toolBarPanel is never created for KIND_NOTHING.
    if (kind != KIND_NOTHING) {
      toolBarPanel.removeToolBarChangeListenerList();
    }

    // Removes every child component; a later startControl rebuilds them all from scratch.
    removeAll();
    System.gc();
  }

  /** 接続成功時の表示処理 */
  protected void viewConnect() {

    // Clears any leftover message, shows the connected icon and enables disconnect in both the
    // menu and the toolbar.
    if (kind != KIND_NOTHING) {

      statusPanel.setMessageText("");
      statusPanel.setMessageIcon(null);
      statusPanel.setStatusText("");
      statusPanel.setStatusIcon(connIcon);

      FrRes fr = FrRes.get("monitor");

      menuBarPanel.setMenuItemEnabled(new String[]{fr.getValue("MENU_UNYO"),
        fr.getValue("ITEM_DISC")}, true);

      toolBarPanel.setToolButtonEnabled(fr.getValue("ITEM_DISC"), true);
    }
  }

  /** 接続切断時の表示処理 */
  protected void viewDisconnect() {
    // Mirrors viewConnect but leaves the message text and icon as they are.
    if (kind != KIND_NOTHING) {

      statusPanel.setStatusText("");
      statusPanel.setStatusIcon(disconnIcon);

      FrRes fr = FrRes.get("monitor");

      menuBarPanel.setMenuItemEnabled(new String[]{fr.getValue("MENU_UNYO"),
        fr.getValue("ITEM_DISC")}, false);

      toolBarPanel.setToolButtonEnabled(fr.getValue("ITEM_DISC"), false);

    }
  }

  /** submitTimeStampパネル追加 */
  protected void addTimeStampPanel() {
    // 表示項目の準備
    JPanel layoutPanel = new JPanel(new BorderLayout());
    // A single space rather than an empty string keeps the labels at normal text height before any
    // value is set.
    lblGetCount = new JLabel(" ");
    lblTimeStamp = new JLabel(" ");

    layoutPanel.add(lblGetCount, BorderLayout.WEST);
    layoutPanel.add(lblTimeStamp, BorderLayout.EAST);
    // 実際に貼り付ける
    centerPanel.add(layoutPanel, BorderLayout.NORTH);
  }

  /** submitTimeStampクリア */
  protected void clearTimeStamp() {
    lblTimeStamp.setText(" ");
  }

  /** submitTimeStampセット（タイムスタンプの形式変換をする） */
  protected void setTimeStamp(String timeStamp) {
    String STR_SUFFIX = FrRes.getValue("monitor", "STR_SUFFIX");
    // A null timestamp leaves the label unchanged.
    if(timeStamp != null) {
      lblTimeStamp.setText(
        TSystemUtil.changeFormatDate(timeStamp) + STR_SUFFIX);
    }
  }

  /** getCountクリア */
  protected void clearGetCount() {
    lblGetCount.setText(" ");
  }

  /** getCountセット */
  protected void setGetCount(int getCount) {
    String STR_COUNT = FrRes.getValue("monitor", "STR_COUNT");
    // The localized prefix is followed by the count, so a count of 5 shows the prefix followed by
    // "5".
    lblGetCount.setText(STR_COUNT + Integer.toString(getCount));
  }

  /** 親フレームを取得 */
  public Container getParentFrame() {
    Container parent = getParent();

    // Walks up the container hierarchy until it reaches the first JFrame ancestor.
    for (; !(parent instanceof JFrame); parent = parent.getParent()) {
      ;
    }
    return parent;
  }

  /** 親フレームを閉じる */
  public void closeParentFrame() {
    Container parent = getParentFrame();

    // Only a ChainFrame is disposed; any other frame type is left open.
    if (parent instanceof ChainFrame) {
      ((ChainFrame) parent).dispose();
    }
  }

  /** 確認ダイアログを表示 */
  public int showConfirmDialog(String message) {
    // All dialogs of this panel share LOCK, so dialogs requested from different threads are shown
    // one after another.
    synchronized (LOCK) {
      TMessageDialog dialog = new TMessageDialog(this);
      return dialog.showConfirmDialog(message);
    }
  }

  /** エラーメッセージ表示ダイアログを表示 */
  public void showErrorDialog(String message) {
    synchronized (LOCK) {
      TMessageDialog dialog = new TMessageDialog(this);
      dialog.showErrorDialog(message);
    }
  }

  /** パターンありエラーメッセージ表示ダイアログを表示 */
  public void showErrorDialog(String code, String message) {
    synchronized (LOCK) {
      // With no argument, the code itself is shown as the message text and is not looked up; the
      // nested call re-enters LOCK on the same thread.
      if (message == null) {
        showErrorDialog(code);
      }
      else {
        Object[] embed = {message};
        // The code is looked up as a MessageFormat pattern and the message fills its {0}
        // placeholder.
        MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor", code));
        TMessageDialog dialog = new TMessageDialog(this);
        dialog.showErrorDialog(fmt.format(embed));
      }
    }
  }

  /** メッセージ表示ダイアログを表示 */
  public void showDialog(String message) {
    synchronized (LOCK) {
      TMessageDialog dialog = new TMessageDialog(this);
      dialog.showDialog(message);
    }
  }

  /** ダイアログを表示 */
  public int showObject(JComponent labelMessage, Object message,
    String dialogTitle, int messageType, Icon icon, String[] userButtons,
    int defaultIndex) {
    synchronized (LOCK) {
      // Returns the index of the chosen entry in userButtons.
      return OptPane.showObject(this, labelMessage, message, dialogTitle, JOptionPane.DEFAULT_OPTION,
        messageType, icon, userButtons, defaultIndex);
    }
  }

  /**
   * ボタンによるアクションイベントを処理するリスナーです。<br>
   * <br>
   * <b>ツールバーボタン</b><br>
   * <ul> <li>切断<br>
   *          サーブレット接続を切断します。</li>
   *      <li>終了<br>
   *          監視画面を破棄します。</li>
   *      <li>ヘルプ<br>
   *          監視画面のヘルプを表示します。</li>
   * </ul>
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    FrRes fr = FrRes.get("monitor");

    // Commands are compared with localized labels, so a menu item and a toolbar button with the
    // same label take the same branch.
    String command = e.getActionCommand();

    // The controls are switched to the disconnected view before the connection is released.
    if (command.equals(fr.getValue("ITEM_DISC"))) {
      viewDisconnect();
      servletConn.disconnectServlet();
    }
    else if (command.equals(fr.getValue("ITEM_END"))) {
      closeParentFrame();
    }
    else if (command.equals(fr.getValue("ITEM_ICON"))) {
      // Modes 1, 2 and 3 are the same values that menuSelected reads back from getState.
      toolBarPanel.toolBarChange(1);
    }
    else if (command.equals(fr.getValue("ITEM_TEXT"))) {
      toolBarPanel.toolBarChange(2);
    }
    else if (command.equals(fr.getValue("ITEM_ALL"))) {
      toolBarPanel.toolBarChange(3);
    }
    else if (command.equals(fr.getValue("ITEM_HELP"))) {
      // ヘルプが可能な場合だけ表示する
      if(TSystemUtil.isHelpSupported()) {
        // Help opens through the applet context in a browser window named "JFT HELP".
        TSystemUtil.getApplet().getAppletContext().showDocument(
          getHelpDocument(), "JFT HELP");
      }
    }
    else if (command.equals(fr.getValue("ITEM_INFO"))) {
      showVersion();
    }
  }

  /**
   * メニューイベントを処理するリスナーです。<br>
   * <br>
   * <b>表示メニュー</b><br>
   * ツールバーの現在の表示状態に合わせて、該当する項目を選択状態にします。
   */
  @Override
  public void menuSelected(MenuEvent e) {
    FrRes fr = FrRes.get("monitor");

    JMenu menu = (JMenu) e.getSource();

    // Only the toolbar display menu is synchronised; the current state 1, 2 or 3 selects the icon,
    // text or all item.
    if (menu.getText().equals(fr.getValue("MENU_TOOL"))) {
      int state = toolBarPanel.getState();
      if (state == 1) {
        menuBarPanel.searchMenuItem(menu, fr.getValue("ITEM_ICON"))
          .setSelected(true);
      }
      else if (state == 2) {
        menuBarPanel.searchMenuItem(menu, fr.getValue("ITEM_TEXT"))
          .setSelected(true);
      }
      else if (state == 3) {
        menuBarPanel.searchMenuItem(menu, fr.getValue("ITEM_ALL"))
          .setSelected(true);
      }
    }
  }

  @Override
  public void menuDeselected(MenuEvent e) {
    // 実装しない
  }

  @Override
  public void menuCanceled(MenuEvent e) {
    // 実装しない
  }

  /**
   * {@inheritDoc} サーブレットの処理結果により、<br>
   * コントロールパネルのインターフェースを変更します。<br>
   * また、サーブレットのエラー処理と共通処理も実行します。
   */
  @Override
  public void servletResReceived(final ServletConnectionEvent e) {

    // イベントディスパッチスレッドで実行
    eventQue.push(e);

    // Runs on the event dispatch thread; each servletResReceived call pushes one event and
    // schedules one Runnable that pops one.
    Runnable monitorSetter = new Runnable() {
      @Override
      public void run() {

        // キューから取得
        ServletConnectionEvent event =
          (ServletConnectionEvent) eventQue.pop();

        FrRes fr = FrRes.get("monitor");

        // Every response, whether it succeeds or fails, returns the bars to the disconnected
        // state.
        if (kind != KIND_NOTHING) {

          statusPanel.setStatusText("");
          statusPanel.setStatusIcon(disconnIcon);

          menuBarPanel.setMenuItemEnabled(
            new String[]{fr.getValue("MENU_UNYO"),
            fr.getValue("ITEM_DISC")}, false);

          toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_DISC"), false);
        }

        // A transport failure is reported by exception type, and then the error hook runs.
        if (!event.isOk()) {
          Exception exception = event.getException();
          System.out.println(
            "Class:TAbstractControlPanel Method:servletResReceived "
            + "Exception:" + exception);
          // FileNotFoundException and EOFException are IOException subclasses, so they must be
          // tested before the IOException branch or their specific messages would never appear.
          if (exception instanceof FileNotFoundException) {
            showErrorDialog(fr.getValue("COMMON_NOTFOUND_SERVLET_EM"));
          }
          else if (exception instanceof EOFException) {
            showErrorDialog(fr.getValue("COMMON_EOF_CONNECT_EM"));
          }
          else if ((exception instanceof ConnectException) ||
            (exception instanceof IOException)) {
            showErrorDialog(fr.getValue("COMMON_FAIL_CONNECT_EM"));
          }
          else {
            showErrorDialog(fr.getValue("COMMON_ELSE_CONNECT_EM"));
          }
          errorResReceived(event);
          return;
        }

        // A transport success can still carry an application error; its error key is looked up as
        // the dialog message.
        TMonitorMsg msg = (TMonitorMsg) event.getResponse();
        if (!msg.getResult()) {
          showErrorDialog(fr.getValue(msg.getError()));
          errorResReceived(event);
          return;
        }

        // The success hook runs first, then the response timestamp is shown.
        successResReceived(event);
        setTimeStamp(msg.getTimeStamp());
      }
    };

    // Defers the UI updates to the event dispatch thread, because this listener may be called from
    // another thread.
    SwingUtilities.invokeLater(monitorSetter);
  }

  /** 成功時の処理 */
  protected void successResReceived(ServletConnectionEvent e) {
    // 実装しない
  }

  /** エラー時の処理 */
  protected void errorResReceived(ServletConnectionEvent e) {
    // 実装しない
  }

}
