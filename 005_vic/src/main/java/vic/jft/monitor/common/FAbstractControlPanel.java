/*
 * Abstract Swing panel for a file-transfer monitor. It builds the shared frame around a monitor
 * view: an operation menu and tool bar, a status bar, and a centre panel that starts with a
 * fetch-count and timestamp row. Subclasses add their own view in start() and react to results
 * through successResReceived and errorResReceived. Servlet responses reach servletResReceived, are
 * queued, and are handled later on the Swing event thread, where the connection controls are reset
 * and errors are reported. The dialog helpers read localized text by code from
 * "monitor.LocalStrings", may fill it in with MessageFormat, and all run under one lock.
 * startControl must run before any other method, and stopControl releases what it built.
 */
package vic.jft.monitor.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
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
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.servlet.event.ServletConnectionListener;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.MenuBarPanel;
import vic.jplan.swing.OptPane;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.StatusPanel;
import vic.jplan.swing.ToolBarPanel;
import vic.jplan.util.Queueing;

/**
 * Listens to its own menu bar and tool bar (ActionListener, MenuListener) and to the servlet
 * connection it creates, so one instance holds all the UI and connection state.
 */
public abstract class FAbstractControlPanel extends JPanel implements ActionListener, MenuListener, ServletConnectionListener {
    /**
     * Relative name that getHelpDocument resolves under "manual/jft/". It is protected, so a
     * subclass can point Help at another page before the Help item is used.
     */
    protected String helpDocument = "jftmoni.html";
    protected ServletConnection servletConn;
    protected MenuBarPanel menuBarPanel;
    protected ToolBarPanel toolBarPanel;
    protected StatusPanel statusPanel;
    protected JPanel centerPanel;
    private JLabel lblTimeStamp, lblGetCount;
    private ImageIcon discIcon = null;
    private ImageIcon endIcon = null;
    private ImageIcon helpIcon = null;
    private ImageIcon connIcon = null;
    private ImageIcon disconnIcon = null;
    /**
     * Monitor shared by the dialog helpers, so only one of them builds and shows a dialog at a
     * time. Java monitors are reentrant, so the overloads that call each other while holding it do
     * not block themselves.
     */
    private final Object LOCK = new Object();
    /**
     * Holds the table dialog built by showDialog(JComponent, ...), so that
     * _ButtonActionListenerAdapter can dispose it later. A new call replaces the reference.
     */
    private JDialog dialog;
    /**
     * Carries connection events from the listener callback to the Runnable that runs later on the
     * event thread. Each callback pushes exactly one event and schedules exactly one pop.
     */
    protected Queueing eventQue = new Queueing();

    /**
     * Builds the help page URL from the root folder and helpDocument. A malformed URL is logged
     * and gives null, and that null is then passed on to showDocument.
     */
    private URL getHelpDocument() {
        final String DOCUMENT_ROOT = "manual/jft/";
        try {
            return FSystemUtil.getURL(DOCUMENT_ROOT + helpDocument);
        } catch (MalformedURLException e) {
            System.out.println("Class:FAbstractControlPanel Method:setHelpDocument Exception:" + e);
            return null;
        }
    }

    /**
     * Builds the About dialog text from package info, the version and the license state. A read
     * failure at any step falls back to default text and never aborts the dialog.
     */
    private void showVersion () {
        Properties prop = new Properties();
        URL url = null;
        InputStream is = null;
        try {
            // Any failure while loading "pkginfo" is swallowed and leaves prop empty, so the
            // defaults below take over.
            url = FSystemUtil.getURL("pkginfo");
            is = url.openStream();
            prop.load(is);
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ecl) {
                }
            }
        }
        String TITLE = FrRes.getValue("monitor.LocalStrings", "TITLE");
        String MESSAGE = prop.getProperty("NAME");
        if (MESSAGE == null || MESSAGE.length() == 0) {
            MESSAGE = "Java File Transfer";
        }
        String v = prop.getProperty("VERSION");
        // A missing or empty VERSION, or the value "MAIN", falls back to FSystemUtil.getVersion().
        if (v == null || v.length() == 0 || v.equals("MAIN")) {
            v = FSystemUtil.getVersion();
        }
        String VERSION = "Version : " + v;

        String LICENSE = "";
        // A regular license shows its key. Otherwise the remaining trial days are read from a
        // properties file next to the applet code base.
        if (FSystemUtil.getLicenseInfo().isRegularLicense()) {
            LICENSE = "License Key : " + FSystemUtil.getLicenseInfo().getLicenseKey();
        } else {
            LICENSE = "Trial License : ";
            Properties p = new Properties();
            FrRes frM = FrRes.get("monitor.LocalStrings");
            try {
                // setUseCaches(false) makes each About dialog fetch the trial file again instead
                // of reusing a cached copy, so the day count stays current.
                URLConnection urlc = new URL(FSystemUtil.getApplet().getCodeBase(), "resource/trial.properties").openConnection();
                urlc.setUseCaches(false);
                is = urlc.getInputStream();
                p.load(is);
            } catch (IOException ex) {
                try {
                    // An IOException on the first attempt gets exactly one retry, after a
                    // three-second sleep on the calling thread. A failure on the retry leaves p
                    // empty.
                    java.lang.Thread.sleep(3000);
                    URLConnection urlc = new URL(FSystemUtil.getApplet().getCodeBase(), "resource/trial.properties").openConnection();
                    urlc.setUseCaches(false);
                    is = urlc.getInputStream();
                    p.load(is);
                } catch (Exception ecl) {
                }
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ecl) {
                    }
                }
            }
            try {
                // If PERIOD or PAST_DAYS is missing, parseInt(null) throws, the catch below
                // swallows it, and LICENSE stays as the bare "Trial License : " prefix.
                int period = Integer.parseInt(p.getProperty("PERIOD"));
                int pastDays = Integer.parseInt(p.getProperty("PAST_DAYS"));
                int remainDays = period - pastDays;
                // The result is clamped at zero. For example, PERIOD 30 with PAST_DAYS 12 shows
                // 18, but PAST_DAYS 40 gives -10, which is shown as 0.
                if (remainDays < 0) {
                    remainDays = 0;
                }
                LICENSE = LICENSE + frM.getValue("LBL_TRIAL_PFX") + Integer.toString(remainDays) + frM.getValue("LBL_TRIAL_SFX");
            } catch (Exception e) {
            }
        }

        String BUTTON = FrRes.getValue("monitor.LocalStrings", "BUTTON");
        // Goes through showObject with a single button, so the dialog returns once the user closes
        // it. HTML lets the version and license lines share one label on two lines.
        showObject(new JLabel(MESSAGE), new JLabel("<HTML>" + VERSION + "<BR>" + LICENSE + "</HTML>"), TITLE, JOptionPane.INFORMATION_MESSAGE, (Icon) null, new String[]{BUTTON}, 0);
    }

    /**
     * Loads every toolbar and status icon into fields. A malformed URL is only logged, which
     * leaves the remaining icons null.
     */
    private void makeIcon () {
        final String ICON_DISC = "images/jft/disc.gif";
        final String ICON_END = "images/jft/end.gif";
        final String ICON_HELP = "images/jft/help.gif";
        final String ICON_CONN = "images/jft/conn.gif";
        final String ICON_DISCONN = "images/jft/disconn.gif";

        // The loads are in one try block, so the first failure skips every later icon.
        try {
            discIcon = FSystemUtil.getImageIcon(ICON_DISC);			//接続解除
            endIcon = FSystemUtil.getImageIcon(ICON_END);				//モニターの終了
            helpIcon = FSystemUtil.getImageIcon(ICON_HELP);			//ヘルプ
            connIcon = FSystemUtil.getImageIcon(ICON_CONN);			//ステータス（接続）
            disconnIcon = FSystemUtil.getImageIcon(ICON_DISCONN);	//ステータス（接続解除）
        } catch (MalformedURLException e) {
            System.out.println("Class:TAbstractControlPanel Method:makeIcon Exception:" + e);
        }
    }

    /**
     * Builds the whole panel. The order matters: icons first, because the status panel and tool
     * buttons use them, and centerPanel before addTimeStampPanel, which adds to it. Listeners are
     * attached last.
     */
    public void startControl () {
        FrRes fr = FrRes.get("monitor.LocalStrings");
        final String TOOL_END = fr.getValue("TOOL_END");
        final String TOOL_HELP = fr.getValue("TOOL_HELP");

        //***************アイコン作成開始******************
        makeIcon();
        //***************アイコン作成終了******************

        //***************サーブレット作成******************
        servletConn = new ServletConnection();
        // Registers this panel for connection results, which arrive in servletResReceived.
        servletConn.addServletConnectionListener((ServletConnectionListener) this);
        //***************サーブレット作成******************

        //******************レイアウト開始*****************
        //パネルのレイアウトを設定
        setLayout(new BorderLayout(0, 10));

        //センターパネル
        centerPanel = new JPanel(new BorderLayout());
        // Adds ten pixels of padding left and right only, so subclass content does not touch the
        // panel edges.
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        add(centerPanel, BorderLayout.CENTER);

        // The count and timestamp row takes the NORTH slot of centerPanel, so subclasses should
        // place their view elsewhere in it, for example CENTER.
        addTimeStampPanel();

        //ステータスパネルの作成
        statusPanel = new StatusPanel();
        statusPanel.create();
        // The panel starts in the disconnected state. viewConnect later switches the icon.
        statusPanel.setStatusIcon(disconnIcon);

        //メニューバーパネル
        menuBarPanel = new MenuBarPanel();

        String[] ITEMS_UNYO = {fr.getValue("ITEM_DISC"), MenuBarPanel.SEPARATOR_STRING, fr.getValue("ITEM_END"),};
        menuBarPanel.addMenu(menuBarPanel.createMenu(fr.getValue("MENU_UNYO"), ITEMS_UNYO));
        // The disconnect item is disabled until viewConnect enables it, so the user can only
        // disconnect an open connection.
        menuBarPanel.setMenuItemEnabled(new String[]{fr.getValue("MENU_UNYO"), fr.getValue("ITEM_DISC")}, false);
        String[] ITEMS_TOOL = {fr.getValue("ITEM_ICON"), fr.getValue("ITEM_TEXT"), fr.getValue("ITEM_ALL")};
        // Inserts the Tool check-box menu, which holds the three display-mode choices that
        // actionPerformed and menuSelected map to toolbar states 1 to 3.
        menuBarPanel.insert(fr.getValue("MENU_UNYO"), 1, menuBarPanel.createCheckBoxMenu(fr.getValue("MENU_TOOL"), ITEMS_TOOL));

        //ツールバーパネル
        toolBarPanel = new ToolBarPanel();

        //ボタンセット
        toolBarPanel.addToolButton(discIcon, fr.getValue("ITEM_DISC"));
        // The disconnect button starts disabled, matching the menu item. viewConnect and
        // viewDisconnect keep both in step.
        toolBarPanel.setToolButtonEnabled(fr.getValue("ITEM_DISC"), false);
        toolBarPanel.addToolButton(endIcon, fr.getValue("ITEM_END"), TOOL_END);

        //ノースパネル
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(menuBarPanel, BorderLayout.NORTH);
        panel.add(toolBarPanel, BorderLayout.CENTER);

        //画面のレイアウト
        add(panel, BorderLayout.NORTH);
        add(statusPanel, BorderLayout.SOUTH);

        // Subclass hook. It runs after the layout and the Operation menu exist, but before the
        // Help menu, the help button and the action and menu listeners are added.
        start();

        String[] ITEMS_HELP = null;
        // The Help item and help button appear only when help is supported. About (ITEM_INFO) is
        // always present.
        if (FSystemUtil.isHelpSupported()) {
            ITEMS_HELP = new String[2];
            ITEMS_HELP[0] = fr.getValue("ITEM_HELP");
            ITEMS_HELP[1] = fr.getValue("ITEM_INFO");
        } else {
            ITEMS_HELP = new String[1];
            ITEMS_HELP[0] = fr.getValue("ITEM_INFO");
        }
        menuBarPanel.addMenu(menuBarPanel.createMenu(fr.getValue("MENU_HELP"), ITEMS_HELP));
        // Both the menu bar and the tool bar send their commands to actionPerformed, which tells
        // them apart only by the localized command text.
        menuBarPanel.addActionListener(this);
        menuBarPanel.addMenuListener(this);

        //ボタンセット
        if (FSystemUtil.isHelpSupported()) {
            toolBarPanel.addSeparator();
            toolBarPanel.addToolButton(helpIcon, fr.getValue("ITEM_HELP"), TOOL_HELP);
        }

        // Pairs with removeToolBarChangeListenerList in stopControl.
        toolBarPanel.addToolBarChangeListenerList();
        toolBarPanel.addActionListener(this);
    }

    // 子クラスでオーバライドされることを想定している
    public void start () {}

    /**
     * Tears down what startControl built. It must only be called after startControl, because
     * servletConn and toolBarPanel are created there.
     */
    public void stopControl () {
        //サーブレット解放
        servletConn.disconnectServlet();
        //ツールバーパネルのリスナー解除
        toolBarPanel.removeToolBarChangeListenerList();
        //メモリ解放
        removeAll();
        // Only asks the JVM for a collection after the children are detached. The collection is
        // not guaranteed.
        System.gc();
    }

    /**
     * Puts the UI in the connected state: it clears any message, shows the connect icon and
     * enables both disconnect controls.
     */
    protected void viewConnect () {
        //メッセージ部分を空にする
        statusPanel.setMessageText("");
        statusPanel.setMessageIcon(null);
        //ステータス部分を接続状態にする
        statusPanel.setStatusText("");
        statusPanel.setStatusIcon(connIcon);
        FrRes fr = FrRes.get("monitor.LocalStrings");
        //接続解除のメニューを使用可能にする
        menuBarPanel.setMenuItemEnabled(new String[]{fr.getValue("MENU_UNYO"), fr.getValue("ITEM_DISC")}, true);
        //ツールバーの接続解除のボタンを押可能にする
        toolBarPanel.setToolButtonEnabled(fr.getValue("ITEM_DISC"), true);
    }

    /**
     * Unlike viewConnect, this leaves the message area as it is, so an error message shown with
     * the disconnect stays visible.
     */
    protected void viewDisconnect () {
        //ステータス部分をリセットする
        statusPanel.setStatusText("");
        statusPanel.setStatusIcon(disconnIcon);

        FrRes fr = FrRes.get("monitor.LocalStrings");
        //接続解除のメニューを使用不可にする
        menuBarPanel.setMenuItemEnabled(new String[]{fr.getValue("MENU_UNYO"), fr.getValue("ITEM_DISC")}, false);
        //ツールバーの接続解除のボタンを押不可にする
        toolBarPanel.setToolButtonEnabled(fr.getValue("ITEM_DISC"), false);
    }


//******************************************
//************取得回数・時刻領域************
//******************************************

    /**
     * 取得回数と時刻領域のパネルを生成してセンターパネルに配置する。
     *
     */
    private void addTimeStampPanel () {
        //取得回数と時刻領域のパネルを組み立てる
        JPanel layoutPanel = new JPanel(new BorderLayout());
        // A single space instead of an empty string keeps the labels at one line of height, so the
        // row does not collapse before the first update.
        lblGetCount = new JLabel(" ");
        lblTimeStamp = new JLabel(" ");
        layoutPanel.add(lblGetCount, BorderLayout.WEST);
        layoutPanel.add(lblTimeStamp, BorderLayout.EAST);

        //ＧＵＩ配置
        centerPanel.add(layoutPanel, BorderLayout.NORTH);
    }

    /**
     * 取得時刻をクリアする。
     *
     */
    private void clearTimeStamp () {
        // Puts back the same placeholder space used at creation.
        lblTimeStamp.setText(" ");
    }

    /**
     * 取得時刻をセットする。
     *
     * @param timeStamp 全ファイルの取得時刻
     */
    protected void setTimeStamp (String timeStamp) {
        String STR_SUFFIX = FrRes.getValue("monitor.LocalStrings", "STR_SUFFIX");

        // A null timestamp leaves the previous value on screen. A non-null one is reformatted and
        // followed by the localized suffix.
        if (timeStamp != null) {
            lblTimeStamp.setText(FSystemUtil.changeFormatDate(timeStamp) + STR_SUFFIX);
        }
    }

    /**
     * 取得個数をクリアする。
     *
     */
    protected void clearGetCount () {
        lblGetCount.setText(" ");
    }

    /**
     * 取得個数をセットする。
     *
     * @param getCount 全ファイル
     */
    protected void setGetCount (int getCount) {
        String STR_COUNT = FrRes.getValue("monitor.LocalStrings", "STR_COUNT");
        // The label is the localized prefix followed by the number. For example, 5 gives STR_COUNT
        // followed by "5".
        lblGetCount.setText(STR_COUNT + Integer.toString(getCount));
    }

    /**
     * 取得個数をセットする。
     *
     * @param getCount 全ファイル
     */
    protected void setGetCount (int getCount, int allCount) {
        // The label has the form prefix, fetched count, "all" text, total, closing text. For
        // example, 3 of 10 gives STR_COUNT "3" STR_ALL "10" STR_EXST.
        FrRes fr = FrRes.get("monitor.LocalStrings");
        lblGetCount.setText(fr.getValue("STR_COUNT") + Integer.toString(getCount)
                + fr.getValue("STR_ALL") + allCount + fr.getValue("STR_EXST"));
    }


//******************************************
//*******************共通********************
//******************************************

    /**
     * このパネルがコンテントされているフレームを返す。
     *
     * @return このパネルがコンテントされているフレーム
     */
    public java.awt.Container getParentFrame () {
        // Walks up the parent chain until it reaches a JFrame, so the panel must already be placed
        // under a JFrame when this is called.
        Container parent = getParent();
        while (!(parent instanceof JFrame))
            parent = parent.getParent();
        return parent;
    }

    /**
     * このパネルがコンテントされているフレームを閉じる。
     *
     */
    public void closeParentFrame () {
        Container parent = getParentFrame();
        // Only a ChainFrame is disposed. Any other JFrame parent stays open.
        if (parent instanceof ChainFrame) {
            ((ChainFrame) parent).dispose();
        }
    }

    /**
     * コード値のメッセージで確認ダイアログを出す。
     *
     * @param code コード値
     * @return 押されたボタンに対応した数値
     */
    public int showConfirmDialog (String code) {
        // The code is looked up as-is and shown without substitution. The return value is whatever
        // FMessageDialog.showConfirmDialog reports for the button pressed.
        synchronized (LOCK) {
            FMessageDialog dialog = new FMessageDialog(this);
            return dialog.showConfirmDialog(FrRes.getValue("monitor.LocalStrings", code));
        }
    }

    /**
     * コード値のメッセージで確認ダイアログを出す。
     *
     * @param code    コード値
     * @param message 置換文字列（nullだと置換せずに表示）
     * @return 押されたボタンに対応した数値
     */
    public int showConfirmDialog (String code, String message) {
        synchronized (LOCK) {
            // A null message delegates to the plain lookup, so any {0} placeholder in the text is
            // shown literally.
            if (message == null) {
                return showConfirmDialog(code);
            }
            Object[] embed = {message};
            return showConfirmDialog(code, embed);
        }
    }

    /**
     * コード値のメッセージで確認ダイアログを出す。
     *
     * @param code    コード値
     * @param message 置換文字列（nullだと置換せずに表示）
     * @return 押されたボタンに対応した数値
     */
    public int showConfirmDialog (String code, Object[] message) {
        synchronized (LOCK) {
            if (message == null) {
                return showConfirmDialog(code);
            }
            // The resource text is used as a MessageFormat pattern. For example, a pattern "Delete
            // {0}?" with {"a.txt"} gives "Delete a.txt?".
            MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", code));
            FMessageDialog dialog = new FMessageDialog(this);
            return dialog.showConfirmDialog(fmt.format(message));
        }
    }

    /**
     * 複数のコード値のメッセージを改行でつないで確認ダイアログを出す。
     *
     * @param codes    コード値
     * @param messages コード値ごとの置換文字列
     * @return 押されたボタンに対応した数値
     */
    public int showConfirmDialog (String[] codes, Hashtable messages) {
        // Joins the text for each code with newlines between entries but not after the last one.
        // Null codes give an empty message.
        synchronized (LOCK) {
            StringBuffer sb = new StringBuffer();
            if (codes != null) {
                FrRes fr = FrRes.get("monitor.LocalStrings");
                for (int i = 0; i < codes.length; i++) {
                    String msg = fr.getValue(codes[i]);
                    Object obj = null;
                    if (messages != null) {
                        obj = messages.get(codes[i]);
                    }
                    // Only an Object[] value is used for substitution. A missing entry or a value
                    // of any other type leaves the text for that code unformatted.
                    if (obj == null) {
                        sb.append(msg);
                    } else if (obj instanceof Object[]) {
                        Object[] embed = (Object[]) obj;
                        MessageFormat fmt = new MessageFormat(msg);
                        sb.append(fmt.format(embed));
                    } else {
                        sb.append(msg);
                    }
                    // For example, codes {"A","B"} with messages mapping "B" to {"x"} give A's
                    // text, a newline, then B's text formatted with "x".
                    if (i != (codes.length - 1)) {
                        sb.append("\n");
                    }
                }
            }
            // The dialog is created and shown while LOCK is held, so another helper call waits
            // until this one returns.
            FMessageDialog dialog = new FMessageDialog(this);
            return dialog.showConfirmDialog(new String(sb));
        }
    }

    /**
     * エラーダイアログを出す。
     *
     * @param code コード値
     */
    public void showErrorDialog (String code) {
        synchronized (LOCK) {
            FMessageDialog dialog = new FMessageDialog(this);
            dialog.showErrorDialog(FrRes.getValue("monitor.LocalStrings", code));
        }
    }

    /**
     * 渡された文字列をそのままエラーダイアログに出す。
     *
     * @param message 表示する文字列
     */
    public void showErrorDialogDirect (String message) {
        // Skips the resource lookup, so the caller's text is shown exactly as given, braces
        // included.
        synchronized (LOCK) {
            FMessageDialog dialog = new FMessageDialog(this);
            dialog.showErrorDialog(message);
        }
    }

    /**
     * エラーダイアログを出す。
     *
     * @param code    コード値
     * @param message 置換文字列（nullだと置換せずに表示）
     */
    public void showErrorDialog (String code, String message) {
        // Wraps a single string into a one-element array and re-enters the Object[] overload under
        // the same lock.
        synchronized (LOCK) {
            if (message == null) {
                showErrorDialog(code);
            } else {
                Object[] embed = {message};
                showErrorDialog(code, embed);
            }
        }
    }

    /**
     * エラーダイアログを出す。
     *
     * @param code    コード値
     * @param message 置換文字列（nullだと置換せずに表示）
     */
    public void showErrorDialog (String code, Object[] message) {
        synchronized (LOCK) {
            if (message == null) {
                showErrorDialog(code);
            } else {
                MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", code));
                FMessageDialog dialog = new FMessageDialog(this);
                dialog.showErrorDialog(fmt.format(message));
            }
        }
    }

    /**
     * 複数のコード値のメッセージを改行でつないでエラーダイアログを出す。
     *
     * @param codes    コード値
     * @param messages コード値ごとの置換文字列
     */
    public void showErrorDialog (String[] codes, Hashtable messages) {
        // Builds the text the same way as the multi-code confirm dialog, but shows it as an error
        // and returns nothing.
        synchronized (LOCK) {
            StringBuffer sb = new StringBuffer();
            if (codes != null) {
                FrRes fr = FrRes.get("monitor.LocalStrings");
                for (int i = 0; i < codes.length; i++) {
                    String msg = fr.getValue(codes[i]);
                    Object obj = null;
                    if (messages != null) {
                        obj = messages.get(codes[i]);
                    }
                    if (obj == null) {
                        sb.append(msg);
                    } else if (obj instanceof Object[]) {
                        Object[] embed = (Object[]) obj;
                        MessageFormat fmt = new MessageFormat(msg);
                        sb.append(fmt.format(embed));
                    } else {
                        sb.append(msg);
                    }
                    if (i != (codes.length - 1)) {
                        sb.append("\n");
                    }
                }
            }
            FMessageDialog dialog = new FMessageDialog(this);
            dialog.showErrorDialog(new String(sb));
        }
    }

    /**
     * コード値のメッセージでメッセージダイアログを出す。
     *
     * @param code コード値
     */
    public void showDialog (String code) {
        synchronized (LOCK) {
            FMessageDialog dialog = new FMessageDialog(this);
            dialog.showDialog(FrRes.getValue("monitor.LocalStrings", code));
        }
    }

    /**
     * コード値のメッセージでメッセージダイアログを出す。
     *
     * @param code    コード値
     * @param message 置換文字列（nullだと置換せずに表示）
     */
    public void showDialog (String code, String message) {
        // Same single-string wrapping as the error overload, for an information dialog.
        synchronized (LOCK) {
            if (message == null) {
                showDialog(code);
            } else {
                Object[] embed = {message};
                showDialog(code, embed);
            }
        }
    }

    /**
     * コード値のメッセージでメッセージダイアログを出す。
     *
     * @param code    コード値
     * @param message 置換文字列（nullだと置換せずに表示）
     */
    public void showDialog (String code, Object[] message) {
        synchronized (LOCK) {
            if (message == null) {
                showDialog(code);
            } else {
                MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor.LocalStrings", code));
                FMessageDialog dialog = new FMessageDialog(this);
                dialog.showDialog(fmt.format(message));
            }
        }
    }

    /**
     * 複数のコード値のメッセージを改行でつないでメッセージダイアログを出す。
     *
     * @param codes    コード値
     * @param messages コード値ごとの置換文字列
     */
    public void showDialog (String[] codes, Hashtable messages) {
        // Same joining rules as the other multi-code helpers: only Object[] values are
        // substituted, and newlines go between entries only.
        synchronized (LOCK) {
            StringBuffer sb = new StringBuffer();
            if (codes != null) {
                FrRes fr = FrRes.get("monitor.LocalStrings");
                for (int i = 0; i < codes.length; i++) {
                    String msg = fr.getValue(codes[i]);
                    Object obj = null;
                    if (messages != null) {
                        obj = messages.get(codes[i]);
                    }
                    if (obj == null) {
                        sb.append(msg);
                    } else if (obj instanceof Object[]) {
                        Object[] embed = (Object[]) obj;
                        MessageFormat fmt = new MessageFormat(msg);
                        sb.append(fmt.format(embed));
                    } else {
                        sb.append(msg);
                    }
                    if (i != (codes.length - 1)) {
                        sb.append("\n");
                    }
                }
            }
            FMessageDialog dialog = new FMessageDialog(this);
            dialog.showDialog(new String(sb));
        }
    }

    /**
     * オブジェクトを表示するダイアログを出す。ScrollTablePanelの場合は専用のダイアログで表示する。
     *
     * @param labelMessage 上部に表示するラベル
     * @param message      表示するオブジェクト
     * @return 押されたボタンに対応した数値（ScrollTablePanelの場合は0）
     */
    public int showObject (JComponent labelMessage, Object message, String dialogTitle, int messageType, Icon icon, String[] userButtons, int defaultIndex) {
        // A ScrollTablePanel goes to the custom table dialog, which runs outside LOCK and always
        // returns 0 whichever button closed it.
        if (message instanceof ScrollTablePanel) {
            showDialog(labelMessage, (JComponent) message, dialogTitle, userButtons);
            return 0;
        } else {
            synchronized (LOCK) {
                // Any other content goes to OptPane under LOCK with DEFAULT_OPTION, and the button
                // choice it reports is returned.
                return OptPane.showObject(this, labelMessage, message, dialogTitle, JOptionPane.DEFAULT_OPTION, messageType, icon, userButtons, defaultIndex);
            }
        }
    }

    /**
     * Dispatches by comparing the command text with localized labels, so a menu item and a tool
     * button with the same label run the same branch.
     */
    public void actionPerformed (ActionEvent e) {
        FrRes fr = FrRes.get("monitor.LocalStrings");
        String command = e.getActionCommand();
        // The controls switch to disconnected before the servlet is disconnected.
        if (command.equals(fr.getValue("ITEM_DISC"))) {
            viewDisconnect();
            servletConn.disconnectServlet();
        } else if (command.equals(fr.getValue("ITEM_END"))) {
            closeParentFrame();
        } else if (command.equals(fr.getValue("ITEM_ICON"))) {
            // Display modes 1, 2 and 3 (icon, text, both) match the states that menuSelected reads
            // back from getState.
            toolBarPanel.toolBarChange(1);
        } else if (command.equals(fr.getValue("ITEM_TEXT"))) {
            toolBarPanel.toolBarChange(2);
        } else if (command.equals(fr.getValue("ITEM_ALL"))) {
            toolBarPanel.toolBarChange(3);
        } else if (command.equals(fr.getValue("ITEM_HELP"))) {
            // Checked again here because ITEM_HELP is only added when help is supported. The page
            // opens in the browser window named "JFT HELP".
            if (FSystemUtil.isHelpSupported()) {
                FSystemUtil.getApplet().getAppletContext().showDocument(getHelpDocument(), "JFT HELP");
            }
        } else if (command.equals(fr.getValue("ITEM_INFO"))) {
            showVersion();
        }
    }

    /**
     * Each time the Tool menu opens, its check box is synced to the toolbar's current mode, so the
     * menu reflects changes made elsewhere.
     */
    public void menuSelected (MenuEvent e) {
        FrRes fr = FrRes.get("monitor.LocalStrings");
        JMenu menu = (JMenu) e.getSource();
        if (menu.getText().equals(fr.getValue("MENU_TOOL"))) {
            int state = toolBarPanel.getState();
            // A state other than 1 to 3 leaves every check box as it was.
            if (state == 1) {
                menuBarPanel.searchMenuItem(menu, fr.getValue("ITEM_ICON")).setSelected(true);
            } else if (state == 2) {
                menuBarPanel.searchMenuItem(menu, fr.getValue("ITEM_TEXT")).setSelected(true);
            } else if (state == 3) {
                menuBarPanel.searchMenuItem(menu, fr.getValue("ITEM_ALL")).setSelected(true);
            }
        }
    }

    public void menuDeselected (MenuEvent e) {
    }

    public void menuCanceled (MenuEvent e) {
    }

    /**
     * Called by the servlet connection, possibly off the event thread. All Swing work is therefore
     * deferred to invokeLater, with the event carried through eventQue.
     */
    public void servletResReceived (ServletConnectionEvent event) {
        eventQue.push(event);

        Runnable monitorSetter = new Runnable() {
            public void run() {
                ServletConnectionEvent e = (ServletConnectionEvent) eventQue.pop();

                // The controls are always reset to disconnected first, whether the response
                // succeeded or failed.
                statusPanel.setStatusText("");
                statusPanel.setStatusIcon(disconnIcon);

                FrRes fr = FrRes.get("monitor.LocalStrings");
                menuBarPanel.setMenuItemEnabled(new String[]{fr.getValue("MENU_UNYO"), fr.getValue("ITEM_DISC")}, false);
                toolBarPanel.setToolButtonEnabled(fr.getValue("ITEM_DISC"), false);

                if (!e.isOk()) {
                    // サーブレットでのエラー
                    Exception exception = e.getException();
                    System.out.println("Class:FAbstractControlPanel Method:servletResReceived Exception:" + exception);
                    // FileNotFoundException and EOFException are both IOExceptions, so they are
                    // tested before or excluded from the general IOException branch. Any non-IO
                    // exception gets ERR_CONNECT_ELSE.
                    if (exception instanceof FileNotFoundException) {
                        showErrorDialog("ERR_NOTFOUND_SERVLET");
                    } else if (exception instanceof ConnectException || (exception instanceof IOException && !(exception instanceof EOFException))) {
                        showErrorDialog("ERR_CONNECT_SERVLET");
                    } else if (exception instanceof EOFException) {
                        showErrorDialog("ERR_EOF_SERVLET");
                    } else {
                        showErrorDialog("ERR_CONNECT_ELSE");
                    }
                    // After a transport error the subclass hook runs, and the return skips the
                    // success hook and the timestamp update.
                    errorResReceived(e);
                    return;
                }

                // A successful transport response is assumed to be an FmJftMonitorMsg. getResult
                // false means the server reported a failure through an error code.
                FmJftMonitorMsg msg = (FmJftMonitorMsg) e.getResponse();
                if (!msg.getResult()) {
                    // エラーコードを使用してエラー通知
                    if (msg.getDetail() == null) {
                        showErrorDialog(msg.getError());
                    } else {
                        // The detail string fills placeholders in the error code text through the
                        // single-string showErrorDialog overload.
                        showErrorDialog(msg.getError(), msg.getDetail());
                    }
                    errorResReceived(e);
                    return;
                }
                // The subclass hook runs before the timestamp label is updated from the message.
                successResReceived(e);
                setTimeStamp(msg.getTimeStamp());
            }
        };
        // Each call schedules one Runnable, so the number of pops matches the number of pushes to
        // eventQue.
        SwingUtilities.invokeLater(monitorSetter);
    }

    /**
     * Subclass hook, run on the event thread for a successful response. It does nothing by
     * default.
     */
    protected void successResReceived (ServletConnectionEvent e) {
    }

    /**
     * Subclass hook, run on the event thread after the error dialog for a transport or server
     * error. It does nothing by default.
     */
    protected void errorResReceived (ServletConnectionEvent e) {
    }

    public void showDialog (JComponent labelMessage, JComponent scrollTablePanel, String dialogTitle, String[] userButtons) {
        // Walks up to the nearest Frame ancestor to own the modal dialog, so the panel must be
        // placed under a Frame.
        Component c = this;
        while (!((c = c.getParent()) instanceof Frame)) ;
        dialog = new JDialog((Frame) c, dialogTitle, true);
        Dimension dialogsize = new Dimension(350, 380);
        dialog.setSize(dialogsize);
        Dimension screensize = dialog.getToolkit().getScreenSize();
        // setBounds replaces the earlier setSize and centres the 350x380 dialog on the screen. For
        // example, on a 1024x768 screen it is placed at (337, 194).
        dialog.setBounds((screensize.width - dialogsize.width) / 2, (screensize.height - dialogsize.height) / 2, dialogsize.width, dialogsize.height);

        ButtonPanel bPanel = new ButtonPanel(userButtons);
        // Every button shares one listener, which closes the dialog only for the BTN_OK label.
        // Other buttons leave it open.
        bPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());

        JPanel kekkaDialog = new JPanel(new BorderLayout());
        kekkaDialog.add(labelMessage, BorderLayout.NORTH);
        kekkaDialog.add(scrollTablePanel, BorderLayout.CENTER);
        kekkaDialog.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        kekkaDialog.add(bPanel, BorderLayout.SOUTH);

        dialog.getContentPane().add(kekkaDialog);
        // The dialog is modal, so this call blocks until the dialog is disposed, which is why
        // showObject returns 0 only after it closes.
        dialog.setVisible(true);
    }

    /**
     * Inner listener for the table dialog buttons. It disposes whatever JDialog the dialog field
     * holds when a button is pressed.
     */
    class _ButtonActionListenerAdapter implements ActionListener {
        // ボタンが押された時の処理（メッセージダイアログ用）
        public void actionPerformed (java.awt.event.ActionEvent e) {
            FrRes fr = FrRes.get("monitor.LocalStrings");
            // Compares against the localized OK label, the same text that the ButtonPanel buttons
            // carry as their action command.
            if (e.getActionCommand().equals(fr.getValue("BTN_OK"))) {
                dialog.dispose();
            }
        }
    }

}
