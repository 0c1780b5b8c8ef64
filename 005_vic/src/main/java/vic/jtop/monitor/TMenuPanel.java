/*
 * Builds the system management window's menu panel from the logged-in user's rights. It has a
 * system column (domain, operation, message and user buttons) and, when TSystemUtil.isJFT() and
 * canUser(0) both hold, an operations column whose actions are forwarded by reflection to a
 * manager object loaded at run time. make() builds whichever columns apply, then the isOnly/isAll
 * predicates choose how they and the logout button are laid out, and finally default focus is set.
 * Each button's label text is also its identity: loadImageIconButton picks the icon,
 * _ButtonActionAdapter picks the action and requestFocusArea picks the target, each by comparing
 * that text to resource values.
 */
package vic.jtop.monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.EventPanel;
import vic.jplan.swing.event.EventPanelEvent;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.common.TControlFrame;
import vic.jtop.monitor.common.TMessageDialog;
import vic.jtop.monitor.domain.TDomainControlPanel;
import vic.jtop.monitor.msg.TMsgListControlPanel;
import vic.jtop.monitor.syscon.TSysControlPanel;
import vic.jtop.monitor.user.TUserControlPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * システム管理ウィンドウにおけるメニューパネル
 */
public class TMenuPanel extends EventPanel {

    /**
     * Button fields stay null when their menu column is not built; only logoutBtn is created in
     * every case, so code touching the others must match the layout branch chosen in make().
     */
    private JButton domainBtn   = null;     // 振替情報ボタン
    private JButton systemBtn    = null;    // 稼働情報ボタン
    private JButton messageBtn = null;      // メッセージ管理ボタン
    private JButton userBtn    = null;      // ユーザー管理ボタン
    private JButton unyoBtn     = null;     // 運用管理ボタン
    private JButton toolBtn     = null;     // ツールボタン
    private JButton logoutBtn  = null;      // ログアウトボタン

    /**
     * Static, so one frame of each kind is shared by every TMenuPanel instance and handed to
     * TControlFrame each time its button is pressed; logout() disposes all four.
     */
    private static ChainFrame domainFrame
            = new ChainFrame();         // 振替ウィンドウ
    private static ChainFrame systemFrame
            = new ChainFrame();         // システム設定ウィンドウ
    private static ChainFrame messageFrame
            = new ChainFrame();         // メッセージ管理ウィンドウ
    private static ChainFrame userFrame
            = new ChainFrame();         // ユーザー管理ウィンドウ


    private TUserInfo user        = null;       // ユーザー情報
    /**
     * Created by reflection in makeUser0Menu; it stays null if the class cannot be loaded or
     * instantiated, and later reflective calls then end in their empty catch blocks.
     */
    private Object jftMonitorManager            // JFTMonitorManagerオブジェクト
            = null;
    private Class jftMMClass        = null;     // JFTMonitorManagerクラス

    /**
     * コンストラクタ
     */
    TMenuPanel(){
        make();
    }

    /**
     * 本画面のGUI生成を行う。
     */
    private void make(){
        setLayout(new BorderLayout());

        // ユーザー情報取得
        user = TSystemUtil.getUserInfo();

        FrRes fr = FrRes.get("monitor");

        // ログアウトボタン作成
        logoutBtn = loadImageIconButton(fr.getValue("BTN_LOGOUT"));
        // Built before either menu so it exists for every layout branch, including the no-menu
        // case.
        logoutBtn.addActionListener(new _ButtonActionAdapter());

        // 各ボタンのサイズを合わせるためのDimensionを予め取得する
        Dimension buttonsize = logoutBtn.getPreferredSize();

        // Bold font at the panel's current size, used for both column headings.
        Font fnt = new Font("Dialog", Font.BOLD, getFont().getSize());

        JPanel panel2 = null;
        JPanel panel3 = null;

        // デフォルトのフォーカスエリアとして用いる
        // リソースキーを保持しておく
        String defFocus = fr.getValue("BTN_LOGOUT");

        if (user.canSystem()) { // システム用メニューを表示する場合

            // Five rows with 5 px vertical gaps: makeSystemMenu adds one heading and four buttons,
            // filling it exactly.
            panel2 = new JPanel(new GridLayout(5, 1, 0, 5));

            makeSystemMenu(panel2, fnt);
        }

        // The same pair of checks drives isOnlyUser0Menu and isAllMenu, so panel3 is non-null
        // whenever either of them can choose it; likewise panel2 exists whenever a branch using it
        // is taken.
        if (TSystemUtil.isJFT() && user.canUser(0)) {
        // 運用管理メニューを表示する場合

            panel3 = new JPanel(new GridLayout(5, 1, 0, 5));

            makeUser0Menu(panel3, fnt);
        }

        JPanel panel1 = new JPanel();
        panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel btnpanel = new JPanel();

        // Branches are tested in this order; for example a JFT user with both rights fails the
        // first two and reaches isAllMenu, while a non-JFT user with canSystem takes this first
        // branch whatever canUser(0) returns.
        if (isOnlySystemMenu()) { // システム用メニューのみを表示する場合

            panel1.setLayout(new BorderLayout());
            panel1.add(panel2, BorderLayout.CENTER);

            // ログアウトボタンのサイズをあわせる
            buttonsize = messageBtn.getPreferredSize();
            // The logout button takes a menu button's preferred size so it lines up with the
            // column above it.
            logoutBtn.setPreferredSize(buttonsize);

            btnpanel.setLayout(new BorderLayout());
            btnpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            btnpanel.add(logoutBtn, BorderLayout.CENTER);

            // Focus starts on the first system button when that column is shown alone.
            defFocus = fr.getValue("BTN_DOMAIN");

        } else if (isOnlyUser0Menu()) { // 運用管理メニューのみを表示する場合

            panel1.setLayout(new BorderLayout());
            panel1.add(panel3, BorderLayout.CENTER);

            // ログアウトボタンのサイズをあわせる
            buttonsize = unyoBtn.getPreferredSize();
            logoutBtn.setPreferredSize(buttonsize);

            btnpanel.setLayout(new BorderLayout());
            btnpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            btnpanel.add(logoutBtn,BorderLayout.CENTER);

            defFocus = fr.getValue("BTN_UNYO");

        } else if (isAllMenu()) { // システム用と運用管理用メニューをともに
        // 表示する場合

            panel1.setLayout(new GridLayout(1, 2, 10, 0));
            panel1.add(panel2);
            panel1.add(panel3);

            // ログアウトボタンのサイズをあわせる
            buttonsize = messageBtn.getPreferredSize();
            logoutBtn.setPreferredSize(buttonsize);

            btnpanel.setLayout(new GridLayout(1, 2, 10, 0));
            btnpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            // Empty placeholder fills the left cell so the logout button sits under the right-hand
            // operations column.
            btnpanel.add(new JPanel());
            btnpanel.add(logoutBtn);

            defFocus = fr.getValue("BTN_DOMAIN");

        } else { // 表示するメニューなし

            // Reached when no predicate holds, for example a non-JFT user without canSystem;
            // defFocus keeps the logout key set earlier.
            panel1.add(new JLabel(" *** NO MENU *** "),BorderLayout.CENTER);

            btnpanel.setLayout(new BorderLayout());
            btnpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            btnpanel.add(logoutBtn, BorderLayout.CENTER);
        }

        JPanel mar2 = new JPanel(new BorderLayout());

        mar2.add(new JSeparator(), BorderLayout.NORTH);
        mar2.add(btnpanel, BorderLayout.CENTER);

        if (TSystemUtil.getDestinationName().length() != 0) {
        // 接続先宛名が存在する場合

            // 接続先の宛名を表示する
            add(new JLabel(fr.getValue("CONNECT_TO")
                           + TSystemUtil.getDestinationName(),
                           JLabel.CENTER),
                BorderLayout.NORTH);
        }

        add(panel1, BorderLayout.CENTER);
        add(mar2, BorderLayout.SOUTH);

        // Runs after all buttons are built; the key chosen above always names a button created in
        // the branch that was taken.
        requestFocusArea(defFocus);
    }

    /**
     * システム用メニューの生成を行う。
     * 
     * @param panel JPanel システム用メニューボタンを配置するJPanel
     * @param fnt Font システム用メニューラベルのフォント
     */
    private void makeSystemMenu(JPanel panel, Font fnt){
        FrRes fr = FrRes.get("monitor");

        // 「システム管理」ラベルを貼付
        JLabel sysLbl = new JLabel(fr.getValue("LBL_MENU_SYSTEM"),JLabel.CENTER);
        sysLbl.setFont(fnt);

        panel.add(sysLbl);

        // 振替情報ボタン作成
        domainBtn = loadImageIconButton(fr.getValue("BTN_DOMAIN"));
        domainBtn.addActionListener(new _ButtonActionAdapter());
        panel.add(domainBtn);

        // 稼働情報ボタン作成
        systemBtn = loadImageIconButton(fr.getValue("BTN_SYSCON"));
        systemBtn.addActionListener(new _ButtonActionAdapter());
        panel.add(systemBtn);

        // メッセージ管理ボタン作成
        messageBtn = loadImageIconButton(fr.getValue("BTN_MESSAGE"));
        messageBtn.addActionListener(new _ButtonActionAdapter());
        panel.add(messageBtn);

        // View-only system rights disable the operation and message buttons but leave the domain
        // and user buttons active.
        if (!user.canSystemUpdate()) {
        // システム用メニューの参照権限のみの場合

            systemBtn.setEnabled(false);
            messageBtn.setEnabled(false);
        }

        // ユーザー管理ボタン作成
        userBtn = loadImageIconButton(fr.getValue("BTN_USER"));
        userBtn.addActionListener(new _ButtonActionAdapter());
        panel.add(userBtn);
    }

    /**
     * 運用管理メニューの生成を行う。<br>
     * 本メソッドにおいて、JFTMonitorManagerのインスタンス化が行われる。
     * 
     * @param panel JPanel 運用管理用メニューボタンを配置するJPanel
     * @param fnt Font 運用管理用メニューラベルのフォント
     */
    private void makeUser0Menu(JPanel panel, Font fnt){

        // リフレクション処理を行う。
        // リフレクションに伴う例外処理は行わない。
        try {
            // Loaded by name at run time, so no compile-time reference to this class is needed;
            // any failure leaves jftMMClass or jftMonitorManager null and the menu is still built.
            jftMMClass = Class.forName("vic.jft.monitor.FJftMonitorManager");
            jftMonitorManager = jftMMClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) { }

        FrRes fr = FrRes.get("monitor");

        // 「業務管理」ラベルを貼付
        JLabel gmLbl = new JLabel(fr.getValue("LBL_MENU_BUSINESS"), JLabel.CENTER);
        gmLbl.setFont(fnt);

        panel.add(gmLbl);

        // 運用管理ボタン作成
        unyoBtn = loadImageIconButton(fr.getValue("BTN_UNYO"));
        unyoBtn.addActionListener(new _ButtonActionAdapter());
        panel.add(unyoBtn);

        // ユーザー情報のツール利用の可不可により、表示に違いが生じる。
        if (user.isToolEnabled()) { // ツール利用可能

            // ツールボタン作成
            toolBtn = loadImageIconButton(fr.getValue("BTN_TOOL"));
            toolBtn.addActionListener(new _ButtonActionAdapter());
            panel.add(toolBtn);

        } else { // ツール利用不可能

            // Placeholder keeps the tool slot so the rows stay aligned with the system column.
            JPanel dmpane = new JPanel(); // ダミー
            panel.add(dmpane);
        }

        // These two placeholders bring the column to five components (heading, operations, tool or
        // placeholder, two placeholders), matching the five-row grid.
        panel.add(new JPanel()); // ダミー
        panel.add(new JPanel()); // ダミー

        // JFTmonitorManagerの初期化を行う
        callJFTmmInitialize();
    }

    /**
     * システムメニューのみの表示を行う場合はtrueを返す。
     * 
     * @return boolean true…システムメニュー表示のみ false…他
     */
    private boolean isOnlySystemMenu(){
        // Outside JFT mode the operations column is never built, so canSystem alone decides.
        if(TSystemUtil.isJFT()) {
            if (!user.canUser(0) && user.canSystem()) {
                    return true;
            }
            return false;
        } else {
            return user.canSystem();
        }
    }

    /**
     * 運用管理メニューのみの表示を行う場合はtrueを返す。
     * 
     * @return boolean true…運用管理メニューのみ false…他
     */
    private boolean isOnlyUser0Menu(){
        if(TSystemUtil.isJFT()) {
            if (!user.canSystem() && user.canUser(0)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * システムメニュー、運用管理メニュー双方の表示を行う場合はtrueを返す。
     * 
     * @return boolean true…双方同時にメニュー表示 false…他
     */
    private boolean isAllMenu(){
        if(TSystemUtil.isJFT()) {
            if (user.canSystem() && user.canUser(0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ボタンの作成を行う。
     * 
     * @param title String ボタンのタイトル
     * @return JButton 生成されたボタンオブジェクト
     */
    private JButton loadImageIconButton(String title){
        // The icon is chosen by comparing the title with each button's resource label; a title
        // matching none leaves icon null and yields a text-only button.
        ImageIcon icon = null;

        try {
            FrRes fr = FrRes.get("monitor");

            if (title.equals(fr.getValue("BTN_LOGOUT"))) {

                final String FILE_LOGOUT = "images/jtop/logout.gif";

                icon = TSystemUtil.getImageIcon(FILE_LOGOUT);

            } else if (title.equals(fr.getValue("BTN_DOMAIN"))) {

                final String FILE_DOMAIN = "images/jtop/domain.gif";

                icon = TSystemUtil.getImageIcon(FILE_DOMAIN);

            } else if (title.equals(fr.getValue("BTN_SYSCON"))) {

                final String FILE_SYSCON = "images/jtop/system.gif";

                icon = TSystemUtil.getImageIcon(FILE_SYSCON);

            } else if (title.equals(fr.getValue("BTN_MESSAGE"))) {

                final String FILE_MESSAGE = "images/jtop/msgmng.gif";

                icon = TSystemUtil.getImageIcon(FILE_MESSAGE);

            } else if (title.equals(fr.getValue("BTN_USER"))) {

                final String FILE_USER = "images/jtop/user.gif";

                icon = TSystemUtil.getImageIcon(FILE_USER);

            } else if (title.equals(fr.getValue("BTN_UNYO"))) {

                final String FILE_UNYO = "images/jtop/jftmng.gif";

                icon = TSystemUtil.getImageIcon(FILE_UNYO);

            } else if (title.equals(fr.getValue("BTN_TOOL"))) {

                final String FILE_TOOL = "images/jtop/tool.gif";

                icon = TSystemUtil.getImageIcon(FILE_TOOL);
            }
        } catch (MalformedURLException e) {
            // A malformed image URL is logged to standard output and falls back to a text-only
            // button.
            icon = null;
            System.out.println("Class:TMenuPanel Method:loadImageIconButton "
                               + "Button:" + title + " Exception:" + e);
        }

        // 画像ファイルの読み込み失敗時
        if (icon == null) { 
            return new JButton(title);
        } else {
            // 画像ファイルの読み込み成功時
            JButton btn = new JButton(title, icon);
            // Icon on the left with text to its right, and content aligned left, so labels in a
            // column start at the same edge.
            btn.setVerticalTextPosition(AbstractButton.CENTER);
            btn.setHorizontalTextPosition(AbstractButton.RIGHT);
            btn.setHorizontalAlignment(SwingConstants.LEFT);
            return btn;
        }
    }

    /**
     * ログアウト処理を行う。
     */
    protected void logout(){
        FrRes fr = FrRes.get("monitor");

        TMessageDialog dialog = new TMessageDialog(this);

        int choose = dialog.showConfirmDialog(fr.getValue("LOGIN_LOGOUT_CM"));
        // Any answer other than OK_OPTION returns before anything is disposed.
        if (choose != JOptionPane.OK_OPTION) return;

        domainFrame.dispose();
        systemFrame.dispose();
        messageFrame.dispose();
        userFrame.dispose();

        // Operations windows are disposed only in JFT mode; if the manager was never created the
        // reflective call does nothing.
        if (TSystemUtil.isJFT()) {
            callJFTmmMethod("disposeAllJftMonitor");
        }

        // Listeners receive the logout label as the event command, only after every sub-window has
        // been disposed.
        EventPanelEvent pe = new EventPanelEvent(this,
                                                 fr.getValue("BTN_LOGOUT"));
        processEventPanelEvent(pe);
    }

    /**
     * フォーカスの要求を行う。
     * 
     * @param area String フォーカスが求められているという情報
     */
    public void requestFocusArea(String area){
        FrRes fr = FrRes.get("monitor");

        // Callers pass a key whose button exists in the current layout; any other string leaves
        // focus unchanged.
        if (area.equals(fr.getValue("BTN_DOMAIN"))) {
            domainBtn.requestFocus();
        } else if (area.equals(fr.getValue("BTN_UNYO"))) {
            unyoBtn.requestFocus();
        } else if (area.equals(fr.getValue("BTN_LOGOUT"))) {
            logoutBtn.requestFocus();
        }
    }

    /**
     * ボタンが押された際の動作を規定するイベントリスナー
     *
     */
    private class _ButtonActionAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            FrRes fr = FrRes.get("monitor");

            // A JButton's action command defaults to its label text, so the FrRes label strings
            // serve as the commands compared here.
            String command = e.getActionCommand();

            if (command.equals(fr.getValue("BTN_LOGOUT"))) {

                logout();

            } else if (command.equals(fr.getValue("BTN_DOMAIN"))) {

                // Each sub-window gets a new control panel plus the shared static frame for its
                // kind.
                new TControlFrame(fr.getValue("BTN_DOMAIN"),
                                  new TDomainControlPanel(), 
                                  domainFrame,
                                  650,
                                  550);

            } else if (command.equals(fr.getValue("BTN_SYSCON"))) {

                new TControlFrame(fr.getValue("BTN_SYSCON"),
                                  new TSysControlPanel(),
                                  systemFrame,
                                  500,
                                  400);

            } else if (command.equals(fr.getValue("BTN_MESSAGE"))) {
                new TControlFrame(fr.getValue("BTN_MESSAGE"),
                                  new TMsgListControlPanel(),
                                  messageFrame,
                                  700,
                                  600);

            } else if (command.equals(fr.getValue("BTN_USER"))) {

                new TControlFrame(fr.getValue("BTN_USER"),
                                  new TUserControlPanel(),
                                  userFrame);

            } else if (command.equals(fr.getValue("BTN_UNYO"))) {

                // The operations and tool buttons forward to no-argument methods on the manager
                // created in makeUser0Menu.
                callJFTmmMethod("makeJftMainFrame");

            } else if (command.equals(fr.getValue("BTN_TOOL"))) {

                callJFTmmMethod("makeJftToolFrame");
            }
        }
    }

    /**
     * JFTMonitorManagerクラスのinitializeメソッドを呼び出す。
     */
    private void callJFTmmInitialize(){

        // Looks up initialize(java.applet.Applet) and passes the applet from TSystemUtil; it must
        // run after jftMonitorManager is created in makeUser0Menu, and any reflective failure is
        // ignored.
        Class[] cs = new Class[1];
        Object[] os = new Object[1];

        Method m = null;

        try {
            cs[0] = Class.forName("java.applet.Applet"); 
            m = jftMMClass.getMethod("initialize", cs);
            os[0] = TSystemUtil.getApplet();
            m.invoke(jftMonitorManager, os);
        } catch (Exception e) {
        }
    }

    /**
     * JFTMonitorManagerクラスの指定された引数なしメソッドを呼び出す。
     * @param method String    メソッド名
     */
    private void callJFTmmMethod(String method){

        Method m = null;

        try {
            // Null parameter-type and argument arrays select and invoke a no-argument method;
            // lookup or invocation errors, including a null jftMMClass, end in the empty catch.
            m = jftMMClass.getMethod(method, (Class [])null);
            m.invoke(jftMonitorManager, (Object [])null);
        } catch (Exception e) {
        }
    }
}
