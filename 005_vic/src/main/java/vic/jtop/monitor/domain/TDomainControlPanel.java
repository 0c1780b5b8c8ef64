/*
 * Builds a Swing control panel that shows a tree of domains, AOMs, groups, containers and AOs in
 * tabs, one tab per domain, and lets the user query and change them through a servlet. start()
 * builds the menus and toolbar, then sends a domain list request. The reply creates the shared
 * TDomainListPanel and the tabs. Later replies are routed by message class and command string into
 * that panel. Row selections coming back from the panel decide which menu items and tool buttons
 * are enabled. A static flag array, indexed by tab number, blocks a second real log window for the
 * same tab.
 */
package vic.jtop.monitor.domain;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.MenuBarPanel;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.RadioPanel;
import vic.jtop.message.TAoListMsg;
import vic.jtop.message.TAomListMsg;
import vic.jtop.message.TContainerListMsg;
import vic.jtop.message.TDomainListMsg;
import vic.jtop.message.TGroupListMsg;
import vic.jtop.message.TMonitorMsg;
import vic.jtop.message.TStatusMsg;
import vic.jtop.message.info.TDomainInfo;
import vic.jtop.monitor.common.TAbstractControlPanel;
import vic.jtop.monitor.common.TControlFrame;
import vic.jtop.monitor.domain.event.TDomainListEvent;
import vic.jtop.monitor.domain.event.TDomainListListener;
import vic.jtop.monitor.log.TPastLogControlPanel;
import vic.jtop.monitor.log.TRealLogControlPanel;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * Listens to its own TDomainListPanel, which setDomainList registers. That panel calls back into
 * selected, canceled and referDirect, so every selection change flows through setEnabled here.
 */
public class TDomainControlPanel
        extends TAbstractControlPanel
        implements TDomainListListener {

    //HELPドキュメントファイル名
    private final static String DOC_HELP = "domain/domain.html";

    //モード名
    private String mode;

    //メニュー
    private JMenu modeMenu = null;

    //タブ
    private JTabbedPane tab = null;

    //ドメインリストパネル
    private TDomainListPanel domainList = null;

    //ドメイン情報リスト
    private Vector domainInfoList = new Vector();

    //実行ログリスト（二重起動チェック用）
    private static boolean[] realLogFlags = null;


    ///////////////////////////////////////////////////////////////////////
    //           コンストラクタ
    ///////////////////////////////////////////////////////////////////////
    public TDomainControlPanel() {

        // Runs the superclass set-up first. The menu bar, toolbar, status panel and servlet
        // connection used throughout this class come from the superclass.
        super();
        // mode holds the localized menu text itself, not a resource key. make compares it with
        // menu labels to check the right mode item, and referDirect compares it with the same
        // texts, so group mode is the starting mode.
        mode = FrRes.getValue("monitor",
            "ITEM_GRPMODE");
        // Sets the inherited help document path to the page kept in DOC_HELP.
        helpDocument = DOC_HELP; 

    }


    ///////////////////////////////////////////////////////////////////////
    //           開始処理
    ///////////////////////////////////////////////////////////////////////
    public void start() {

        // make must run first: getDomainList disables items that it finds by their label text, and
        // make is what creates those items and buttons.
        make();
        // Only sends the request. The tabs and domainList appear later, when successResReceived
        // gets the TDomainListMsg reply.
        getDomainList();

    }


    ///////////////////////////////////////////////////////////////////////
    //           切断時処理
    ///////////////////////////////////////////////////////////////////////
    protected void viewDisconnect() {

        // domainList stays null until the first domain list reply arrives, so a disconnect before
        // that point skips re-enabling the buttons.
        super.viewDisconnect();

        //ドメイン情報に基づきボタンを有効／無効とする
        if (domainList != null) {
            setEnabled(domainList.getDomainInfo());
        }

    }


    ///////////////////////////////////////////////////////////////////////
    //           ビューの作成
    ///////////////////////////////////////////////////////////////////////
    private void make() {

        // menu2 stays null for users without system update rights. The same canSystemUpdate check
        // is repeated before addMenu, so a null menu is never added.
        JMenu menu1 = null;
        JMenu menu2 = null;

        //メニュー、ツールボタンアイコンファイル名
        String ICON_GRPLIST = "images/jtop/grplist.gif";
        // These are relative resource paths. TSystemUtil.getImageIcon turns them into icons and
        // can throw MalformedURLException, which the try block below catches.
        String ICON_CNTLIST = "images/jtop/conlist.gif";
        String ICON_AOLIST = "images/jtop/aolist.gif";
        String ICON_PROPS = "images/jtop/props.gif";
        String ICON_PROPD = "images/jtop/propd.gif";
        String ICON_REALLOG = "images/jtop/reallog.gif";
        String ICON_PASTLOG = "images/jtop/pastlog.gif";
        String ICON_CHGSTS = "images/jtop/chgsts.gif";

        //メニューアイテム文字列
        String[] ITEMS_INQUIRE = {
            FrRes.getValue("monitor", "ITEM_GRPLIST"),
            FrRes.getValue("monitor", "ITEM_CNTLIST"),
            FrRes.getValue("monitor", "ITEM_AOLIST"),
            MenuBarPanel.SEPARATOR_STRING,
            FrRes.getValue("monitor", "ITEM_REAL"),
            FrRes.getValue("monitor", "ITEM_PAST"),
            MenuBarPanel.SEPARATOR_STRING,
            FrRes.getValue("monitor", "ITEM_STATIC"),
            FrRes.getValue("monitor", "ITEM_DYNAMIC")
        };

        FrRes fr = FrRes.get("monitor");

        //メニューバーの中身を作成
        menu1 = menuBarPanel.createMenu(
            fr.getValue("MENU_INQUIRE"), ITEMS_INQUIRE);

        // The instruction menu has a single item, the status change. It is built only when the
        // user may update the system.
        String[] ITEMS_SIJI = {
            fr.getValue("ITEM_STATUS")};

        // Whether the user may update the system decides three things: whether the instruction
        // menu exists, whether the status tool button exists, and which menu path
        // setStatusChgEnabled uses.
        if (TSystemUtil.getUserInfo().canSystemUpdate()) {
            menu2 = menuBarPanel.createMenu(
                fr.getValue("MENU_SIJI"), ITEMS_SIJI);
        }

        // The three mode labels become check box items. Their text is also the action command that
        // actionPerformed compares when storing the new mode.
        String[] ITEMS_MODE = {
            fr.getValue("ITEM_GRPMODE"),
            fr.getValue("ITEM_CNTMODE"),
            fr.getValue("ITEM_AOMODE")};

        //モードメニューの作成
        modeMenu = menuBarPanel.createCheckBoxMenu(
            fr.getValue("MENU_MODE"), ITEMS_MODE);

        // The inquiry menu is always added. The mode menu is inserted into it afterwards, at
        // position 3, which is why setModeEnabled addresses the mode menu under MENU_INQUIRE.
        menuBarPanel.addMenu(menu1);
        if (TSystemUtil.getUserInfo().canSystemUpdate()) {
            menuBarPanel.addMenu(menu2);
        }

        //モードメニューを挿入
        menuBarPanel.insert(
            fr.getValue("MENU_INQUIRE"), 3, modeMenu);

        // Checks the mode item whose text equals the current mode, so the menu reflects the group
        // mode set in the constructor.
        menuBarPanel.searchMenuItem(
            modeMenu, mode).setSelected(true);

        // All tool buttons are added in this try block. If one icon fails, the buttons after it
        // are skipped, while the ones already added stay.
        try {

            //ツールバーのコンポーネントを作成
            toolBarPanel.addSeparator();

            // The second argument is the same ITEM_ text that the setXxxEnabled helpers pass to
            // setToolButtonEnabled and that actionPerformed compares with the action command.
            toolBarPanel.addToolButton(
                TSystemUtil.getImageIcon(ICON_GRPLIST),
                fr.getValue("ITEM_GRPLIST"),
                fr.getValue("TOOL_GRPLIST"));

            toolBarPanel.addToolButton(
                TSystemUtil.getImageIcon(ICON_CNTLIST),
                fr.getValue("ITEM_CNTLIST"),
                fr.getValue("TOOL_CNTLIST"));

            toolBarPanel.addToolButton(
                TSystemUtil.getImageIcon(ICON_AOLIST),
                fr.getValue("ITEM_AOLIST"),
                fr.getValue("TOOL_AOLIST"));

            toolBarPanel.addToolButton(
                TSystemUtil.getImageIcon(ICON_PROPS),
                fr.getValue("ITEM_STATIC"),
                fr.getValue("TOOL_STATIC"));

            toolBarPanel.addToolButton(
                TSystemUtil.getImageIcon(ICON_PROPD),
                fr.getValue("ITEM_DYNAMIC"),
                fr.getValue("TOOL_DYNAMIC"));

            // The real log button is enabled only when a domain row is selected; setDomainEnabled
            // is the only place that turns it on.
            toolBarPanel.addToolButton(
                TSystemUtil.getImageIcon(ICON_REALLOG),
                fr.getValue("ITEM_REAL"), 
                fr.getValue("TOOL_REAL"));

            toolBarPanel.addToolButton(
                TSystemUtil.getImageIcon(ICON_PASTLOG), fr.getValue("ITEM_PAST"), 
                fr.getValue("TOOL_PAST"));

            // The separator sets the status change button apart; that button follows only for
            // users with update rights.
            toolBarPanel.addSeparator();

            // Without update rights no status tool button is created. setStatusChgEnabled still
            // names it, together with a one-item menu path.
            if (TSystemUtil.getUserInfo().canSystemUpdate()) {
                toolBarPanel.addToolButton(
                    TSystemUtil.getImageIcon(ICON_CHGSTS),
                    fr.getValue("ITEM_STATUS"),
                    fr.getValue("TOOL_STATUS"));
            }

        } catch (MalformedURLException e) {

            // The failure is only printed. The panel goes on without the remaining buttons, and
            // setInitEnabled still runs after the catch.
            System.out.println(
                "Class:TDomainControlPanel Method:start Exception:" + e);

        }

        //ボタンを無効とする
        setInitEnabled();

    }


    ///////////////////////////////////////////////////////////////////////
    //           Press Button
    ///////////////////////////////////////////////////////////////////////
    public void actionPerformed(ActionEvent e) {

        //親クラスの処理
        super.actionPerformed(e);

        // Commands are localized strings, so each branch looks up the same resource text that
        // labelled the menu item or tool button.
        FrRes fr = FrRes.get("monitor");

        // super.actionPerformed has already seen this event. A command that matches none of the
        // branches below does nothing here.
        String command = e.getActionCommand();

        // Every branch that acts on a row passes the current selection from domainList. Those
        // actions are reachable only after the domain list reply, because all of these items are
        // disabled until then.
        if (command.equals(fr.getValue("ITEM_GRPLIST"))) {

            getGroupList(domainList.getDomainInfo());

        } else if (command.equals(fr.getValue("ITEM_CNTLIST"))) {

            getContainerList(domainList.getDomainInfo());

        } else if (command.equals(fr.getValue("ITEM_AOLIST"))) {

            getAoList(domainList.getDomainInfo());

        } else if (command.equals(fr.getValue("ITEM_STATIC"))) {

            showStaticProperty(domainList.getDomainInfo());

        } else if (command.equals(fr.getValue("ITEM_DYNAMIC"))) {

            showDynamicProperty(domainList.getDomainInfo());

        } else if (command.equals(fr.getValue("ITEM_REAL"))) {

            showRealLog(domainList.getDomainInfo());

        } else if (command.equals(fr.getValue("ITEM_PAST"))) {

            showPastLog(domainList.getDomainInfo());

        } else if (command.equals(fr.getValue("ITEM_STATUS"))) {

            changeStatus(domainList.getDomainInfo());

        //モード変更
        } else if (command.equals(fr.getValue("ITEM_GRPMODE"))) {

            // Changing the mode sends no request. It only decides what the next referDirect on an
            // AOM row asks for: groups, containers or AOs.
            mode = fr.getValue("ITEM_GRPMODE");

        } else if (command.equals(fr.getValue("ITEM_CNTMODE"))) {

            mode = fr.getValue("ITEM_CNTMODE");

        } else if (command.equals(fr.getValue("ITEM_AOMODE"))) {

            mode = fr.getValue("ITEM_AOMODE");

        }

    }


    ///////////////////////////////////////////////////////////////////////
    //           サーバ処理結果の受信
    ///////////////////////////////////////////////////////////////////////
    protected void successResReceived(ServletConnectionEvent e) {

        //レスポンスを受け取る
        TMonitorMsg msg = (TMonitorMsg)e.getResponse();

        //ドメイン情報リストの取得かどうか
        if (msg instanceof TDomainListMsg) {

            // The domain list reply builds domainList and the tabs. After any reply, setEnabled
            // runs on domainList's current selection, so this reply has to arrive before any other
            // kind.
            setDomainList((TDomainListMsg)msg);

        //ＡＯＭ情報リストの取得かどうか
        } else if (msg instanceof TAomListMsg) {

            setAomList((TAomListMsg)msg);

        //コンテナ情報リストの取得かどうか
        } else if (msg instanceof TContainerListMsg) {

            setContainerList((TContainerListMsg)msg);

        //グループ情報リストの取得かどうか
        } else if (msg instanceof TGroupListMsg) {

            // The command was set by getGroupList from the selected row: IN_DOMAIN_GRP for a
            // domain row, IN_AOM_GRP for an AOM row. Any other command shows no group data, though
            // the buttons are still refreshed.
            if (msg.getCommand().equals(
                "IN_DOMAIN_GRP")) {

                setGroupListInDomain((TGroupListMsg)msg);

            } else if (msg.getCommand().equals(
                "IN_AOM_GRP")) {

                setGroupList((TGroupListMsg)msg);

            }

        //ＡＯ情報リストの取得かどうか
        } else if (msg instanceof TAoListMsg) {

            // IN_DOMAIN fills the whole domain view. IN_AOM, IN_GROUP and IN_CONTAINER replies all
            // go through setAoList, and the panel is given the info that was sent with the
            // request.
            if (msg.getCommand().equals(
                "IN_DOMAIN")) {

                setAoListInDomain((TAoListMsg)msg);

            } else if (msg.getCommand().equals(
                "IN_AOM")) {

                setAoList((TAoListMsg)msg);

            } else if (msg.getCommand().equals(
                "IN_GROUP")) {

                setAoList((TAoListMsg)msg);

            } else if (msg.getCommand().equals(
                "IN_CONTAINER")) {

                setAoList((TAoListMsg)msg);

            }

        //ステータスメッセージかどうか
        } else if (msg instanceof TStatusMsg) {

            // A status reply only shows a confirmation dialog. The tree is not reloaded here.
            showStatusResult(((TStatusMsg)msg).getInfo());

        }

        //ドメイン情報に基づきボタンを有効とする
        setEnabled(domainList.getDomainInfo());

    }


    ///////////////////////////////////////////////////////////////////////
    //           サーバ処理状態の受信
    ///////////////////////////////////////////////////////////////////////
    protected void errorResReceived(ServletConnectionEvent e) {

        //ドメイン情報に基づきボタンを有効とする
        if (domainList != null) {
            // An error can answer the very first request, before domainList exists, hence the null
            // check.
            setEnabled(domainList.getDomainInfo());
        }

    }


    ///////////////////////////////////////////////////////////////////////
    //           ドメイン情報リストの取得
    ///////////////////////////////////////////////////////////////////////
    private void getDomainList() {

        //ドメインリストメッセージの作成
        TDomainListMsg msg = new TDomainListMsg();

        //サーブレットにメッセージを送信
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TDomain"), msg);

        //結果受信処理を開始
        viewConnect();

        //ボタンを無効とする
        setGroupListEnabled(false);
        // Repeats setInitEnabled for every item except the mode menu. make has already disabled
        // that menu, and the buttons stay off until the reply arrives and setEnabled runs.
        setContainerListEnabled(false);
        setAoListEnabled(false);
        setStaticPropEnabled(false);
        setDynamicPropEnabled(false);
        setRealLogEnabled(false);
        setPastLogEnabled(false);
        setStatusChgEnabled(false);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ＡＯＭ情報リストの取得
    ///////////////////////////////////////////////////////////////////////
    private void getAomList(TDomainInfo info) {

        //パネルを初期化する
        domainList.clearInfo(info);

        //ＡＯＭリストメッセージの作成
        TAomListMsg msg = new TAomListMsg();
        // Unlike the other list requests, this one has no AOM type or status checks. It is reached
        // from referDirect on a domain row and from a tab change, and setAomList handles the
        // reply.
        msg.setDomainInfo(info);

        //サーブレットにメッセージを送信
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TDomain"), msg);

        //結果受信処理を開始
        viewConnect();

    }


    ///////////////////////////////////////////////////////////////////////
    //           グループ情報リストの取得
    ///////////////////////////////////////////////////////////////////////
    private void getGroupList(TDomainInfo info) {

        //通常のＡＯＭかどうかチェックする
        if (!isNormalAom(info)) {
            // Stops with a warning when the selected AOM is not the normal type. Domain rows
            // always pass this check.
            return;
        }

        //起動中のＡＯＭかどうかチェックする
        if (!isActiveAom(info)) {
            // An AOM row needs status 0. Any other status shows the stopped AOM warning, and no
            // request is sent.
            return;
        }

        //パネルを初期化する
        domainList.clearInfo(info);

        //グループリストメッセージの作成
        TGroupListMsg msg = new TGroupListMsg();
        //ドメイン下かＡＯＭ下かセット
        if (info.getName().equals("NAME_DOMAIN")) {
            // The command tells the reply handler whether the list covers the whole domain or one
            // AOM. For any other row name no command is set here.
            msg.setCommand("IN_DOMAIN_GRP");
        } else if (info.getName().equals("NAME_AOM")) {
            msg.setCommand("IN_AOM_GRP");
        }
        // The selected info travels with the request and comes back in the reply, where
        // setGroupList or setGroupListInDomain hands it to the panel.
        msg.setInfo(info);

        //サーブレットにメッセージを送信
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TDomain"), msg);

        //結果受信処理を開始
        viewConnect();

    }


    ///////////////////////////////////////////////////////////////////////
    //           コンテナ情報リストの取得
    ///////////////////////////////////////////////////////////////////////
    private void getContainerList(TDomainInfo info) {

        //通常のＡＯＭかどうかチェックする
        if (!isNormalAom(info)) {
            // The container list button is enabled only for AOM rows of type 2. These checks also
            // cover referDirect in container mode, which can reach here with any AOM row.
            return;
        }

        //起動中のＡＯＭかどうかチェックする
        if (!isActiveAom(info)) {
            return;
        }

        //パネルを初期化する
        domainList.clearInfo(info);

        //コンテナリストメッセージの作成
        TContainerListMsg msg = new TContainerListMsg();
        // The AOM info is sent as is, and setContainerList gets it back from the reply.
        msg.setAomInfo(info);

        //サーブレットにメッセージを送信
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TDomain"), msg);

        //結果受信処理を開始
        viewConnect();

    }


    ///////////////////////////////////////////////////////////////////////
    //           ＡＯ情報リストの取得
    ///////////////////////////////////////////////////////////////////////
    private void getAoList(TDomainInfo info) {

        //通常のＡＯＭかどうかチェックする
        if (!isNormalAom(info)) {
            // Group, container and domain rows skip both checks, because the checks only look at
            // AOM rows.
            return;
        }

        //起動中のＡＯＭかどうかチェックする
        if (!isActiveAom(info)) {
            return;
        }

        //パネルを初期化する
        domainList.clearInfo(info);

        //ＡＯリストメッセージの作成
        TAoListMsg msg = new TAoListMsg();
        //ドメイン下，ＡＯＭ下，グループ下，コンテナ下かセット
        if (info.getName().equals("NAME_DOMAIN")) {
            // Maps the row kind to a command: domain → IN_DOMAIN, AOM → IN_AOM, group → IN_GROUP,
            // container → IN_CONTAINER. successResReceived uses the same command to choose the
            // reply handler.
            msg.setCommand("IN_DOMAIN");
        } else if (info.getName().equals("NAME_AOM")) {
            msg.setCommand("IN_AOM");
        } else if (info.getName().equals("NAME_GROUP")) {
            msg.setCommand("IN_GROUP");
        } else if (info.getName().equals("NAME_CONTAINER")) {
            msg.setCommand("IN_CONTAINER");
        }
        // The info sent here comes back in the reply's getInfo, and setAoList or setAoListInDomain
        // uses it to place the AOs.
        msg.setInfo(info);

        //サーブレットにメッセージを送信
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TDomain"), msg);

        //結果受信処理を開始
        viewConnect();

    }


    ///////////////////////////////////////////////////////////////////////
    //           静的プロパティの表示
    ///////////////////////////////////////////////////////////////////////
    private void showStaticProperty(TDomainInfo info) {

        //起動中のＡＯＭかどうかチェックする
        if (!isActiveAom(info)) {
            // Only an AOM row is status-checked. A domain row opens the static property frame
            // without a check.
            return;
        }

        //ＧＵＩの作成（プロパティのＣｏｎＦｒａｍｅを起動する）
        new TControlFrame(
            FrRes.getValue("monitor", "TITLE_STATIC"),
            new TPropertyControlPanel(info), 
            getParentFrame(), 550, 600);

    }


    ///////////////////////////////////////////////////////////////////////
    //           動的プロパティの表示
    ///////////////////////////////////////////////////////////////////////
    private void showDynamicProperty(TDomainInfo info) {

        //起動中のＡＯかどうかチェックする
        if (!isActiveAo(info)) {
            // The dynamic property button is enabled only for AO rows, and that AO must have
            // status 0 to open the frame.
            return;
        }

        //ＧＵＩの作成（プロパティのＣｏｎＦｒａｍｅを起動する）
        new TControlFrame(
            FrRes.getValue("monitor", "TITLE_DYNAMIC"), 
            new TPropertyControlPanel(info), getParentFrame(), 550, 400);

    }


    ///////////////////////////////////////////////////////////////////////
    //           リアルログの表示
    ///////////////////////////////////////////////////////////////////////
    private void showRealLog(TDomainInfo info) {

        final String KEY_DOMAIN = "domain";
        final String KEY_AOM = "aom";
        final String KEY_NUMBER = "number";

        final String MARK_PAR = "?";
        final String MARK_AND = "&";
        final String MARK_SET = "=";
        final String MARK_AOM = ".";

        //アクティブなタブのインデックス（ドメイン数）を取得する
        int number = tab.getSelectedIndex() + 1;

        //ドメイン名を取得する
        String domain = info.getDomain();

        //ＭＡＳＴＥＲ下のＡＯＭ名を取得する
        String aom = domainList.getMasterDomainAom();

        //二重起動のチェック
        if (getRealLogFlag(number)) {
            //警告メッセージの表示
            showErrorDialog(FrRes.getValue("monitor",
                "DOMAIN_REALLOG_WM"));
            // number is the selected tab index plus one, so the third tab gives number 3 and
            // checks realLogFlags[2]. While that flag is set, a second window for the same tab is
            // refused. Only setRealLogClose clears it.
            return;
        }

        //ＭＡＳＴＥＲ下のＡＯＭ名が取得できない場合
        if (aom == null) {
            // When the panel reports no master AOM name, the domain name is used in its place. The
            // panel is then built, its frame opened, the flag marked with setRealLogOpen, and only
            // after that is initLog called.
            aom = domain;
        }

        //リアルログパネルの作成，フレームの起動
        //パネルを取得する
        TRealLogControlPanel panel = 
                    new TRealLogControlPanel(domain, aom, number);
        //フレームを起動する
        new TControlFrame(FrRes.getValue("monitor",
                "TITLE_REAL"), panel, getParentFrame());
        //起動を通知する
        setRealLogOpen(number);
        //ログを初期化する
        panel.initLog();

    }


    ///////////////////////////////////////////////////////////////////////
    //           蓄積ログの表示
    ///////////////////////////////////////////////////////////////////////
    private void showPastLog(TDomainInfo info) {

        //起動中のＡＯＭかどうかチェックする
        if (!isActiveAom(info)) {
            // Only an AOM row is checked for status 0. The past log button is enabled only for
            // domain and AOM rows.
            return;
        }

        //ドメイン名を取得する
        String domain = info.getDomain();

        //ＡＯＭ名を取得する
        String aom = null;
        //ＭＡＳＴＥＲ下のＡＯＭ名を取得する
        if (info.getName().equals("NAME_DOMAIN")) {
            // A domain row uses the AOM under the master domain, which can be null. An AOM row
            // uses its own name, and any other row leaves aom null.
            aom = domainList.getMasterDomainAom();
        //選択されたＡＯＭの名前を取得する
        } else if (info.getName().equals("NAME_AOM")) {
            aom = info.getAom();
        }

        //ＧＵＩの作成（蓄積ログの画面を表示する）
        new TControlFrame(
            FrRes.getValue("monitor", "TITLE_PAST"), 
            new TPastLogControlPanel(domain, aom), getParentFrame());

    }


    ///////////////////////////////////////////////////////////////////////
    //           ステータス変更のチェック
    ///////////////////////////////////////////////////////////////////////
    private void changeStatus(TDomainInfo info) {

        // The message reads: kind label, "(", the row's name, ")", a line break, then the
        // confirmation prompt.
        final String LEFT = "(";
        final String RIGHT = ")";

        int status;

        String[] statusNames = null;
        int index = 0;
        boolean[] enabled = null;

        //種別を取得する
        String name = info.getName();

        // The row's own status drives the AOM and AO cases. The domain case replaces it with the
        // panel's domain status.
        status = info.getStatus();

        //表示文字列
        String message = FrRes.getValue("message", info.getName()) + LEFT;

        FrRes fr = FrRes.get("monitor");

        //ドメイン，ＡＯＭの場合
        if (name.equals("NAME_DOMAIN") || 
            name.equals("NAME_AOM")) {

            //ラジオボタン名の作成
            statusNames = new String[2];
            // Domain and AOM rows get two radio buttons: index 0 = stop, index 1 = run. enabled
            // and index decide which buttons can be chosen and which one starts selected.
            enabled = new boolean[2];

            statusNames[0] = fr.getValue("STR_STATUS_STOP");
            statusNames[1] = fr.getValue("STR_STATUS_RUN");

            //ドメインの場合
            if (name.equals("NAME_DOMAIN")) {

                // A domain's status comes from domainList, not from the row info. The switch below
                // also handles -1, a value that the AOM case does not.
                status = domainList.getDomainStatus();

                //ステータスがコンフリクト
                switch (status) {

                // With status -1 both choices are open and stop is preselected. With 0 only stop
                // is open; with 1 only run is open and preselected. Any other value leaves both
                // disabled, with index 0.
                case -1:
                    enabled[0] = true;
                    enabled[1] = true;
                    index = 0;
                    break;

                //ステータスが動作中
                case 0:
                    enabled[0] = true;
                    enabled[1] = false;
                    index = 0;
                    break;

                //ステータスが停止
                case 1:
                    enabled[0] = false;
                    enabled[1] = true;
                    index = 1;
                    break;

                //それ以外
                default:
                    break;

                }

                // A domain row shows its domain name inside the parentheses.
                message = message.concat(info.getDomain());

            //ＡＯＭの場合
            } else if (name.equals("NAME_AOM")) {

                //ステータスが動作中
                switch (status) {

                // Status 2 is treated like 1: only run is offered. For example, status 2 → enabled
                // {false, true} and index 1, so run starts selected.
                case 0:
                    enabled[0] = true;
                    enabled[1] = false;
                    index = 0;
                    break;

                //ステータスが停止
                case 1:
                    enabled[0] = false;
                    enabled[1] = true;
                    index = 1;
                    break;

                //ステータスが強制停止中
                case 2:
                    enabled[0] = false;
                    enabled[1] = true;
                    index = 1;
                    break;

                //それ以外
                default:
                    break;

                }

                // An AOM row shows its AOM name inside the parentheses.
                message = message.concat(info.getAom());

            }

        //グループ，ＡＯの場合
        } else if (name.equals("NAME_GROUP") || 
                name.equals("NAME_AO")) {

            //ラジオボタン名の作成
            statusNames = new String[3];
            // Group and AO rows get three buttons: index 0 = stop, 1 = forced stop, 2 = run. So
            // run is index 2 here but index 1 in the two-button case.
            enabled = new boolean[3];

            statusNames[0] = fr.getValue("STR_STATUS_STOP");
            statusNames[1] = fr.getValue("STR_STATUS_STOP_FORCE");
            statusNames[2] = fr.getValue("STR_STATUS_RUN");

            //グループの場合
            if (name.equals("NAME_GROUP")) {

                //ステータス変更ボタンはすべて有効
                enabled[0] = true;
                // A group's status is not looked at. All three choices are open and stop is
                // preselected.
                enabled[1] = true;
                enabled[2] = true;
                index = 0;

                message = message.concat(info.getGroup());

            //ＡＯの場合
            } else if (name.equals("NAME_AO")) {

                switch (status) {

                //ステータスが動作中
                case 0:
                    // A running AO (status 0) may be stopped or force stopped. A stopped or
                    // force-stopped AO (1 or 2) may only be run, preselected at index 2.
                    enabled[0] = true;
                    enabled[1] = true;
                    enabled[2] = false;
                    index = 0;
                    break;

                //ステータスが停止中
                case 1:
                    enabled[0] = false;
                    enabled[1] = false;
                    enabled[2] = true;
                    index = 2;
                    break;

                //ステータスが強制停止中
                case 2:
                    enabled[0] = false;
                    enabled[1] = false;
                    enabled[2] = true;
                    index = 2;
                    break;

                //それ以外
                default:
                    break;

                }

                // An AO row shows its AO name inside the parentheses.
                message = message.concat(info.getAo());

            }

        }

        // Container rows leave statusNames and enabled null. setContainerEnabled keeps the status
        // button off for them, so this method is not reached from a container row.
        message = message.concat(RIGHT 
            + "\n" + fr.getValue("DOMAIN_STATUS_CM"));

        //ラジオパネルの作成
        RadioPanel radioPanel = 
                    new RadioPanel(statusNames, index, enabled);

        // OK is at position 0 and Cancel at position 1, and showObject is given 0 as its last
        // argument.
        String[] BTNS_STATUS = {
            fr.getValue("BTN_OK"),
            fr.getValue("BTN_CANCEL")
        };

        //ステータス選択パネルの表示
        int rtn = showObject(new MultiLineLabel(message), radioPanel, 
            fr.getValue("TITLE_STATUS"), 1, null, BTNS_STATUS, 0);
        // Only a return of 0, the position of OK, goes on to send a request. Any other value ends
        // the method with nothing sent.
        if (rtn != 0) {
            return;
        }

        //コマンドをセットする
        TStatusMsg msg = new TStatusMsg();

        //コピー情報の作成
        TDomainInfo newInfo = getCopyInfo(info);

        //コマンドを変更する
        if (info.getName().equals("NAME_DOMAIN")) {
            // The status chosen below is set on the copy from getCopyInfo, so the row's own info
            // object keeps its old status. The command names the row kind for the servlet.
            msg.setCommand("STS_DOMAIN");
        } else if (info.getName().equals("NAME_AOM")) {
            msg.setCommand("STS_AOM");
        } else if (info.getName().equals("NAME_GROUP")) {
            msg.setCommand("STS_GROUP");
        } else if (info.getName().equals("NAME_AO")) {
            msg.setCommand("STS_AO");
        }

        //選択されたステータスを取得する
        String text = radioPanel.getSelectedRButtonText();

        //ステータス変更
        if (text.equals(fr.getValue("STR_STATUS_STOP"))) {
            // If the text matches none of them, the copy keeps its current status.
            newInfo.setStatus(TDomainInfo.STATUS_STOP);
        } else if (text.equals(fr.getValue("STR_STATUS_STOP_FORCE"))) {
            // The selected button's text is matched against the same resource strings that
            // labelled the radio buttons.
            newInfo.setStatus(TDomainInfo.STATUS_STOP_FORCE);
        } else if (text.equals(fr.getValue("STR_STATUS_RUN"))) {
            // The copy is sent to /TDomain, and showStatusResult later reports the reply.
            newInfo.setStatus(TDomainInfo.STATUS_RUN);
        }

        //ドメイン情報を変更する
        msg.setInfo(newInfo);

        //サーブレットにメッセージを送信
        servletConn.connectServlet(
            TSystemUtil.getServletURL("/TDomain"), msg);

        //結果受信処理を開始
        viewConnect();

    }


    ///////////////////////////////////////////////////////////////////////
    //           通常のＡＯＭかどうかチェックする
    ///////////////////////////////////////////////////////////////////////
    private boolean isNormalAom(TDomainInfo info) {

        //ＡＯＭを選択している場合，通常のＡＯＭかどうかチェック
        if (info.getName().equals("NAME_AOM")) {

            // A type other than NORMAL_AOM_SERVER is the batch AOM of setAomEnabled and gets a
            // warning. Selections that are not NAME_AOM always pass.
            if (info.getType() != TDomainInfo.NORMAL_AOM_SERVER) {

                //警告メッセージの表示
                showErrorDialog(FrRes.getValue("monitor",
                    "DOMAIN_BATAOM_WM"));
                return false;

            }

        }

        return true;

    }


    ///////////////////////////////////////////////////////////////////////
    //           起動中のＡＯＭかどうかチェックする
    ///////////////////////////////////////////////////////////////////////
    private boolean isActiveAom(TDomainInfo info) {

        //ＡＯＭを選択している場合，起動中のＡＯＭかどうかチェック
        if (info.getName().equals("NAME_AOM")) {

            // Status 0 counts as a running AOM. Any other value shows a warning and returns false,
            // while rows that are not AOMs return true.
            if (info.getStatus() != 0) {

                //警告メッセージの表示
                showErrorDialog(FrRes.getValue("monitor",
                    "DOMAIN_STOPAOM_WM"));
                return false;

            }

        }

        return true;

    }


    ///////////////////////////////////////////////////////////////////////
    //           起動中のＡＯかどうかチェックする
    ///////////////////////////////////////////////////////////////////////
    private boolean isActiveAo(TDomainInfo info) {

        //ＡＯを選択している場合，起動中のＡＯかどうかチェック
        if (info.getName().equals("NAME_AO")) {

            // Same rule for AO rows: only status 0 passes, and every other row kind passes
            // unchecked.
            if (info.getStatus() != 0) {

                //警告メッセージの表示
                showErrorDialog(FrRes.getValue("monitor",
                    "DOMAIN_STOPAO_WM"));
                return false;

            }

        }

        return true;

    }


    ///////////////////////////////////////////////////////////////////////
    //           ドメイン情報のコピーを作成する
    ///////////////////////////////////////////////////////////////////////
    private TDomainInfo getCopyInfo(TDomainInfo info) {

        TDomainInfo newInfo;

        // Copies eight properties — name, domain, aom, type, group, container, ao and status —
        // into a new TDomainInfo, so changeStatus can change the status of the copy alone.
        newInfo = new TDomainInfo();

        newInfo.setName(info.getName());
        newInfo.setDomain(info.getDomain());
        newInfo.setAom(info.getAom());
        newInfo.setType(info.getType());
        newInfo.setGroup(info.getGroup());
        newInfo.setContainer(info.getContainer());
        newInfo.setAo(info.getAo());
        newInfo.setStatus(info.getStatus());

        return newInfo;

    }


    ///////////////////////////////////////////////////////////////////////
    //           ステータス変更結果の表示
    ///////////////////////////////////////////////////////////////////////
    private void showStatusResult(TDomainInfo info) {

        // Builds text such as kind label + " (" + name + ") " + done message + a line break + a
        // prompt to look again. A row of any other kind shows no dialog.
        final String LEFT = " (";
        final String RIGHT = ") ";

        FrRes fr = FrRes.get("monitor");

        // The name used inside the parentheses depends on the kind: domain, AOM, group or AO name.
        if (info.getName().equals("NAME_DOMAIN")) {

            showDialog(FrRes.getValue("message",
                "NAME_DOMAIN") + LEFT + info.getDomain() 
                + RIGHT + fr.getValue("DOMAIN_STATUS_IM")
                + "\n" + fr.getValue("DOMAIN_REREFER_IM"));

        } else if (info.getName().equals("NAME_AOM")) {

            showDialog(FrRes.getValue("message",
                "NAME_AOM") + LEFT + info.getAom() 
                + RIGHT + fr.getValue("DOMAIN_STATUS_IM")
                + "\n" + fr.getValue("DOMAIN_REREFER_IM"));

        } else if (info.getName().equals("NAME_GROUP")) {

            showDialog(FrRes.getValue("message",
                "NAME_GROUP") + LEFT + info.getGroup() 
                + RIGHT + fr.getValue("DOMAIN_STATUS_IM")
                + "\n" + fr.getValue("DOMAIN_REREFER_IM"));

        } else if (info.getName().equals("NAME_AO")) {

            showDialog(FrRes.getValue("message",
                "NAME_AO") + LEFT + info.getAo() 
                + RIGHT + fr.getValue("DOMAIN_STATUS_IM")
                + "\n" + fr.getValue("DOMAIN_REREFER_IM"));

        }

    }


    ///////////////////////////////////////////////////////////////////////
    //           ドメイン情報リストの設定
    ///////////////////////////////////////////////////////////////////////
    private void setDomainList(TDomainListMsg msg) {

        // The first element of the domain list fills the first tab, so an empty list makes
        // elementAt(0) throw ArrayIndexOutOfBoundsException. The flag array is sized to the list
        // before any real log can be opened.
        TDomainInfo info;

        //メッセージデータからドメイン情報リストを取得する
        domainInfoList = msg.getDomainInfoList();

        //ＡＯＭ情報リスト
        Vector aomInfoList = msg.getAomInfoList();

        //第一要素からドメイン情報を取得する
        info = (TDomainInfo)domainInfoList.elementAt(0);

        //実行ログフラグの初期化
        initRealLogFlags(domainInfoList.size());

        //ドメインリストパネルを生成する
        domainList =  new TDomainListPanel(info, aomInfoList);
        // From here on, row events from the panel arrive at selected, canceled and referDirect.
        domainList.addDomainListListener(this);

        //タブを生成する
        tab = new JTabbedPane();

        //第一要素でタブを追加する
        {

            // There is only one TDomainListPanel. It starts in the first tab, and the other tabs
            // hold empty placeholders until _TabChangeAdapter moves the panel into whichever tab
            // is selected.
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(domainList);
            tab.addTab(info.getDomain(), panel);

        }

        //第二要素以降でタブを追加する
        for (int i = 1; i < domainInfoList.size(); i++) {

            // Tabs are added in list order, so a tab index is also the index into domainInfoList.
            // _TabChangeAdapter and the real log numbering both rely on this.
            info = (TDomainInfo)domainInfoList.elementAt(i);

            tab.addTab(info.getDomain(), new JPanel());

        }

        // Selecting index 0 before the change listener is attached means building the tabs does
        // not send an AOM list request.
        tab.setSelectedIndex(0);
        // Each later tab switch reloads the AOM list for that tab's domain.
        tab.addChangeListener(new _TabChangeAdapter());
        // Whenever the tab strip gets focus, the table selection is cleared and the buttons fall
        // back to the domain row.
        tab.addFocusListener(new _TabFocusAdapter());

        //センターにリストを表示する
        centerPanel.add(tab, "Center");
        // If the tab strip gains focus here, _TabFocusAdapter clears the selection and refreshes
        // the buttons.
        tab.requestFocus();

    }


    ///////////////////////////////////////////////////////////////////////
    //           ＡＯＭ情報リストの設定
    ///////////////////////////////////////////////////////////////////////
    private void setAomList(TAomListMsg msg) {

        //ドメイン情報を取得
        TDomainInfo domainInfo = msg.getDomainInfo();

        //ＡＯＭ情報リストを取得
        Vector aomInfoList = msg.getAomInfoList();

        //パネルにＡＯＭ情報をセットする
        domainList.setAomInfo(domainInfo, aomInfoList);

    }


    ///////////////////////////////////////////////////////////////////////
    //           グループ情報リストの設定（ドメイン下全体）
    ///////////////////////////////////////////////////////////////////////
    private void setGroupListInDomain(TGroupListMsg msg) {

        //ドメイン情報を取得
        TDomainInfo info = msg.getInfo();

        //グループ情報リストを取得
        Vector groupInfoList = msg.getGroupInfoList();

        //パネルにグループ情報をセットする
        domainList.setGroupInfoInDomain(info, groupInfoList);

    }


    ///////////////////////////////////////////////////////////////////////
    //           グループ情報リストの設定（単一ＡＯＭ下）
    ///////////////////////////////////////////////////////////////////////
    private void setGroupList(TGroupListMsg msg) {

        //ＡＯＭ情報を取得
        TDomainInfo info = msg.getInfo();

        //グループ情報リストを取得
        Vector groupInfoList = msg.getGroupInfoList();

        //パネルにグループ情報をセットする
        domainList.setGroupInfo(info, groupInfoList);

    }


    ///////////////////////////////////////////////////////////////////////
    //           コンテナ情報リストの設定
    ///////////////////////////////////////////////////////////////////////
    private void setContainerList(TContainerListMsg msg) {

        //ＡＯＭ情報を取得
        TDomainInfo aomInfo = msg.getAomInfo();

        //コンテナ情報リストを取得する
        Vector containerInfoList = msg.getContainerInfoList();

        //パネルにコンテナ情報をセットする
        domainList.setContainerInfo(aomInfo, containerInfoList);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ＡＯ情報リストの設定（ドメイン下全体）
    ///////////////////////////////////////////////////////////////////////
    private void setAoListInDomain(TAoListMsg msg) {

        //ドメイン情報を取得する
        TDomainInfo info = msg.getInfo();

        //ＡＯ情報リストを取得する
        Vector aoInfoList = msg.getAoInfoList();

        //パネルにＡＯ情報をセットする
        domainList.setAoInfoInDomain(info, aoInfoList);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ＡＯ情報リストの設定
    ///////////////////////////////////////////////////////////////////////
    private void setAoList(TAoListMsg msg) {

        //ドメイン情報を取得する
        TDomainInfo info = msg.getInfo();

        //ＡＯ情報リストを取得する
        Vector aoInfoList = msg.getAoInfoList();

        //パネルにＡＯ情報をセットする
        domainList.setAoInfo(info, aoInfoList);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setEnabled(TDomainInfo info) {

        // Each known row kind enables its own button set and writes a status message such as kind
        // label + " (A1) " + enabled text. A name that matches none of the kinds disables
        // everything.
        final String LEFT = " (";
        final String RIGHT = ") ";

        //ドメインを選択している場合
        if (info.getName().equals("NAME_DOMAIN")) {

            //ボタンを有効とする
            setDomainEnabled();
            //ＩＭメッセージを作る
            statusPanel.setMessageText(
                FrRes.getValue("message", "NAME_DOMAIN") 
                + LEFT + info.getDomain() + RIGHT 
                + FrRes.getValue("monitor", "DOMAIN_ENABLED_IM"));

        //ＡＯＭを選択している場合
        } else if (info.getName().equals("NAME_AOM")) {

            //ボタンを有効とする
            setAomEnabled(info.getType());
            //ＩＭメッセージを作る
            statusPanel.setMessageText(
                FrRes.getValue("message", "NAME_AOM") 
                + LEFT + info.getAom() + RIGHT 
                + FrRes.getValue("monitor", "DOMAIN_ENABLED_IM"));

        //グループを選択している場合
        } else if (info.getName().equals("NAME_GROUP")) {

            //ボタンを有効とする
            setGroupEnabled();
            //ＩＭメッセージを作る
            statusPanel.setMessageText(
                FrRes.getValue("message", "NAME_GROUP") 
                + LEFT + info.getGroup() + RIGHT 
                + FrRes.getValue("monitor", "DOMAIN_ENABLED_IM"));

        //コンテナを選択している場合
        } else if (info.getName().equals("NAME_CONTAINER")) {

            //ボタンを有効とする
            setContainerEnabled();
            //ＩＭメッセージを作る
            statusPanel.setMessageText(
                FrRes.getValue("message", "NAME_CONTAINER") 
                + LEFT + info.getContainer() + RIGHT 
                + FrRes.getValue("monitor", "DOMAIN_ENABLED_IM"));

        //ＡＯを選択している場合
        } else if (info.getName().equals("NAME_AO")) {

            //ボタンを有効とする
            setAoEnabled();
            //ＩＭメッセージを作る
            statusPanel.setMessageText(
                FrRes.getValue("message", "NAME_AO") 
                + LEFT + info.getAo() + RIGHT 
                + FrRes.getValue("monitor", "DOMAIN_ENABLED_IM"));

        //その他
        } else {

            //ボタンを無効とする
            setInitEnabled();

        }

    }


    ///////////////////////////////////////////////////////////////////////
    //           ボタンの無効化
    ///////////////////////////////////////////////////////////////////////
    private void setInitEnabled() {

        // Turns off all nine items, the mode menu included. It runs from make, and from setEnabled
        // when the row kind is unknown.
        setGroupListEnabled(false);
        setContainerListEnabled(false);
        setAoListEnabled(false);
        setModeEnabled(false);
        setStaticPropEnabled(false);
        setDynamicPropEnabled(false);
        setRealLogEnabled(false);
        setPastLogEnabled(false);
        setStatusChgEnabled(false);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ボタンの有効化（ドメイン選択時）
    ///////////////////////////////////////////////////////////////////////
    private void setDomainEnabled() {

        //正常のドメインか
        if (domainList.isNormalServer()) {

            // Whether the group list, AO list and static property items are open depends on the
            // panel's isNormalServer result.
            setGroupListEnabled(true);
            setAoListEnabled(true);
            setStaticPropEnabled(true);

        } else  {

            setGroupListEnabled(false);
            setAoListEnabled(false);
            setStaticPropEnabled(false);

        }

        // For a domain row the container list and dynamic property items are always off. Real log
        // is turned on only here, so only domain rows can open a real log.
        setContainerListEnabled(false);
        setModeEnabled(true);
        setDynamicPropEnabled(false);
        setRealLogEnabled(true);
        setPastLogEnabled(true);
        setStatusChgEnabled(true);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ボタンの有効化（ＡＯＭ選択時）
    ///////////////////////////////////////////////////////////////////////
    private void setAomEnabled(int type) {

        //通常のＡＯＭ
        if (type == 2) {

            // Type 2 opens the group, container and AO lists and static properties. Any other type
            // closes all four.
            setGroupListEnabled(true);
            setContainerListEnabled(true);
            setAoListEnabled(true);
            setStaticPropEnabled(true);

        //バッチＡＯＭ
        } else {

            setGroupListEnabled(false);
            setContainerListEnabled(false);
            setAoListEnabled(false);
            setStaticPropEnabled(false);

        }

        // Mode, past log and status change are open for AOMs of every type. Status change is still
        // subject to the domain check in setStatusChgEnabled.
        setModeEnabled(true);
        setDynamicPropEnabled(false);
        setRealLogEnabled(false);
        setPastLogEnabled(true);
        setStatusChgEnabled(true);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ボタンの有効化（グループ選択時）
    ///////////////////////////////////////////////////////////////////////
    private void setGroupEnabled() {

        // A group row allows only the AO list, the mode menu and status change.
        setGroupListEnabled(false);
        setContainerListEnabled(false);
        setAoListEnabled(true);
        setModeEnabled(true);
        setStaticPropEnabled(false);
        setDynamicPropEnabled(false);
        setRealLogEnabled(false);
        setPastLogEnabled(false);
        setStatusChgEnabled(true);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ボタンの有効化（コンテナ選択時）
    ///////////////////////////////////////////////////////////////////////
    private void setContainerEnabled() {

        // A container row allows only the AO list and the mode menu. Status change stays off, and
        // changeStatus relies on that.
        setGroupListEnabled(false);
        setContainerListEnabled(false);
        setAoListEnabled(true);
        setModeEnabled(true);
        setStaticPropEnabled(false);
        setDynamicPropEnabled(false);
        setRealLogEnabled(false);
        setPastLogEnabled(false);
        setStatusChgEnabled(false);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ボタンの有効化（ＡＯ選択時）
    ///////////////////////////////////////////////////////////////////////
    private void setAoEnabled() {

        // An AO row is the only kind that opens dynamic properties. It also allows the mode menu
        // and status change.
        setGroupListEnabled(false);
        setContainerListEnabled(false);
        setAoListEnabled(false);
        setModeEnabled(true);
        setStaticPropEnabled(false);
        setDynamicPropEnabled(true);
        setRealLogEnabled(false);
        setPastLogEnabled(false);
        setStatusChgEnabled(true);

    }


    ///////////////////////////////////////////////////////////////////////
    //           グループリストボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setGroupListEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        // The menu item is found by its path, menu label then item label. The tool button is found
        // by the item label alone, the same text given to addToolButton in make.
        String [] items = {fr.getValue("MENU_INQUIRE"),
            fr.getValue("ITEM_GRPLIST")};
        menuBarPanel.setMenuItemEnabled(items, enabled);
        toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_GRPLIST"), enabled);

    }


    ///////////////////////////////////////////////////////////////////////
    //           コンテナリストボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setContainerListEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        // Same path pattern for the container list item and its tool button.
        String [] items = {fr.getValue("MENU_INQUIRE"),
            fr.getValue("ITEM_CNTLIST")};
        menuBarPanel.setMenuItemEnabled(items, enabled);
        toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_CNTLIST"), enabled);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ＡＯリストボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setAoListEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        // Same path pattern for the AO list item and its tool button.
        String [] items = {fr.getValue("MENU_INQUIRE"),
            fr.getValue("ITEM_AOLIST")};
        menuBarPanel.setMenuItemEnabled(items, enabled);
        toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_AOLIST"), enabled);

    }


    ///////////////////////////////////////////////////////////////////////
    //           モードの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setModeEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        // The path names the mode menu under the inquiry menu, because make inserted it there. The
        // mode menu has no tool button.
        String [] items = {fr.getValue("MENU_INQUIRE"),
            fr.getValue("MENU_MODE")};
        menuBarPanel.setMenuItemEnabled(items, enabled);

    }


    ///////////////////////////////////////////////////////////////////////
    //           静的プロパティボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setStaticPropEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        // Same path pattern for the static property item and its tool button.
        String [] items = {fr.getValue("MENU_INQUIRE"),
            fr.getValue("ITEM_STATIC")};
        menuBarPanel.setMenuItemEnabled(items, enabled);
        toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_STATIC"), enabled);

    }


    ///////////////////////////////////////////////////////////////////////
    //           動的プロパティボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setDynamicPropEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        // Same path pattern for the dynamic property item and its tool button.
        String [] items = {fr.getValue("MENU_INQUIRE"),
            fr.getValue("ITEM_DYNAMIC")};
        menuBarPanel.setMenuItemEnabled(items, enabled);
        toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_DYNAMIC"), enabled);

    }


    ///////////////////////////////////////////////////////////////////////
    //           リアルログボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setRealLogEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        // Same path pattern for the real log item and its tool button.
        String [] items = {fr.getValue("MENU_INQUIRE"),
            fr.getValue("ITEM_REAL")};
        menuBarPanel.setMenuItemEnabled(items, enabled);
        toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_REAL"), enabled);

    }


    ///////////////////////////////////////////////////////////////////////
    //           蓄積ログボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setPastLogEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        // Same path pattern for the past log item and its tool button.
        String [] items = {fr.getValue("MENU_INQUIRE"),
            fr.getValue("ITEM_PAST")};
        menuBarPanel.setMenuItemEnabled(items, enabled);
        toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_PAST"), enabled);

    }


    ///////////////////////////////////////////////////////////////////////
    //           ステータス変更ボタンの有効化／無効化
    ///////////////////////////////////////////////////////////////////////
    private void setStatusChgEnabled(boolean enabled) {

        FrRes fr = FrRes.get("monitor");

        String[] items;

        // Users with update rights have the item under the instruction menu, and a status tool
        // button.
        if (TSystemUtil.getUserInfo().canSystemUpdate()) {
            items = new String[2];
            items[0] = fr.getValue("MENU_SIJI");
            items[1] = fr.getValue("ITEM_STATUS");
            // Because of &&, isEnabledDomain runs only when enabling. Disabling calls, such as the
            // ones from getDomainList before domainList exists, never reach it.
            enabled = enabled && isEnabledDomain();
        } else {
            // For other users make created neither the instruction menu nor the status tool
            // button, so the one-item path names just the item text.
            items = new String[1];
            items[0] = fr.getValue("ITEM_STATUS");
        }

        menuBarPanel.setMenuItemEnabled(items, enabled);
        toolBarPanel.setToolButtonEnabled(
            fr.getValue("ITEM_STATUS"), enabled);

    }


   ///////////////////////////////////////////////////////////////////////
   //           ステータス変更が可能なドメインかどうか
   ///////////////////////////////////////////////////////////////////////
   private boolean isEnabledDomain() {

      // When no login domain is set, or it is empty, every domain allows status change. Otherwise,
      // with login domain "D1" and a row in domain "D2", the result is false and the button stays
      // off.
      if (TSystemUtil.getDomainName() != null &&
          TSystemUtil.getDomainName().length() != 0) {
          // Uses the domain of the current selection, which matches the domain of the tab the
          // panel sits in.
          String domain = domainList.getDomainInfo().getDomain();

          //ログイン中のドメインかMasterDomainの場合のみ可能とする
          return (TSystemUtil.getDomainName().equals(domain) ||
             "MasterDomain".equals(domain));
      }

      return true;

   }


    ///////////////////////////////////////////////////////////////////////
    //           実行ログフラグの初期化
    ///////////////////////////////////////////////////////////////////////
    private void initRealLogFlags(int size) {

        // The flags are static and shared by every instance. The array grows when a longer domain
        // list arrives and keeps the flags already set, so real log numbers run from 1 to the
        // largest domain count received.
        if (realLogFlags == null) {

            realLogFlags = new boolean[size];

        } else if (realLogFlags.length < size) {

            // Arrays.copyOf keeps the existing entries and fills the new tail with false, so new
            // tabs start with no real log open.
            realLogFlags = Arrays.copyOf(realLogFlags, size);

        }

    }


    ///////////////////////////////////////////////////////////////////////
    //           実行ログフラグの取得
    ///////////////////////////////////////////////////////////////////////
    private boolean getRealLogFlag(int index) {

        // index is one-based, the tab index plus one. It stays in range because the array is at
        // least as long as the domain list the tabs came from.
        return realLogFlags[index - 1];

    }


    ///////////////////////////////////////////////////////////////////////
    //           実行ログフラグの設定
    ///////////////////////////////////////////////////////////////////////
    public static void setRealLogOpen(int index) {

        // Static, so it needs no instance, but initRealLogFlags must have created the array first.
        // Otherwise realLogFlags is null.
        realLogFlags[index - 1] = true;

    }


    ///////////////////////////////////////////////////////////////////////
    //           実行ログフラグの設定
    ///////////////////////////////////////////////////////////////////////
    public static void setRealLogClose(int index) {

        // Clearing the flag lets showRealLog open a new real log window for that tab number.
        realLogFlags[index - 1] = false;

    }


    ///////////////////////////////////////////////////////////////////////
    //           リスナーからのコールバック
    ///////////////////////////////////////////////////////////////////////
    public void selected(TDomainListEvent e) {

        // A newly selected row sets the buttons and status message from that row's info.
        setEnabled(e.getDomainInfo());

    }


    ///////////////////////////////////////////////////////////////////////
    //           リスナーからのコールバック
    ///////////////////////////////////////////////////////////////////////
    public void canceled(TDomainListEvent e) {

        // After a cancel, the buttons follow whatever the panel reports as its current info.
        setEnabled(domainList.getDomainInfo());

    }


    ///////////////////////////////////////////////////////////////////////
    //           リスナーからのコールバック
    ///////////////////////////////////////////////////////////////////////
    public void referDirect(TDomainListEvent e) {

        // A domain row loads its AOMs. An AOM row loads groups, containers or AOs, depending on
        // mode. Group and container rows load their AOs, and AO rows do nothing.
        TDomainInfo info = e.getDomainInfo();

        //ドメインの場合
        if (info.getName().equals("NAME_DOMAIN")) {

            //ＡＯＭリストメッセージの作成
            getAomList(info);

        //ＡＯＭの場合
        } else if (info.getName().equals("NAME_AOM")) {

            //現在のモード
            FrRes fr = FrRes.get("monitor");

            //グループリストモードの場合
            if (mode.equals(fr.getValue("ITEM_GRPMODE"))) {

                //グループリストメッセージを作成する
                getGroupList(info);

            //コンテナリストモードの場合
            } else if (mode.equals(fr.getValue("ITEM_CNTMODE"))) {

                //コンテナリストメッセージを作成する
                getContainerList(info);

            //ＡＯリストモードの場合
            } else if (mode.equals(fr.getValue("ITEM_AOMODE"))) {

                //ＡＯリストメッセージを作成する
                getAoList(info);

            }

        //グループの場合
        } else if (info.getName().equals("NAME_GROUP")) {

            //ＡＯリストメッセージを作成する
            getAoList(info);

        //コンテナの場合
        } else if (info.getName().equals("NAME_CONTAINER")) {

            //ＡＯリストメッセージを作成する
            getAoList(info);

        }

    }


    /////////////////////////////////////////////////////////////////////
    //     タブを選択した時の処理
    /////////////////////////////////////////////////////////////////////
    private class _TabChangeAdapter implements ChangeListener {

        /**
         * Runs on every tab switch after setDomainList has attached it.
         */
        public void stateChanged(ChangeEvent e) {

            // This local tab hides the field of the same name; both refer to the same JTabbedPane.
            JTabbedPane tab = (JTabbedPane)e.getSource();

            //インデックスが指すドメイン情報を取得する
            TDomainInfo info = (TDomainInfo)domainInfoList.elementAt(
               tab.getSelectedIndex());

            //ドメインリストパネルにセットする
            domainList.setDomainInfo(info);

            //表示する
            JPanel panel = new JPanel(new BorderLayout());
            // Adding the shared panel to the new JPanel takes it out of the previous tab's
            // container, so the old tab is left with an empty panel.
            panel.add(domainList);
            // The selected tab now shows the shared panel, which has been set to that tab's
            // domain. The AOM list request and the button refresh that follow both use this
            // domain.
            tab.setComponentAt(tab.getSelectedIndex(), panel);

            //タブのドメイン情報からＡＯＭ情報リストを取得する
            getAomList(info);

            //ドメイン情報に基づきボタンを有効とする
            setEnabled(domainList.getDomainInfo());

        }

    }


    /////////////////////////////////////////////////////////////////////
    //     タブがフォーカスを得た時の処理
    /////////////////////////////////////////////////////////////////////
    private class _TabFocusAdapter implements FocusListener {

        /**
         * Focus on the tab strip clears any table selection, so the buttons go back to the state
         * for the panel's domain.
         */
        public void focusGained(FocusEvent e) {
            clearSelection();
        }

        /**
         * Losing focus needs no action.
         */
        public void focusLost(FocusEvent e) {
        }

    }


    ///////////////////////////////////////////////////////////////////////
    //           リストの選択解除
    ///////////////////////////////////////////////////////////////////////
    private void clearSelection() {

        //テーブルで選択されているものを全て解除する
        domainList.clearSelection();

        //ドメイン情報に基づきボタンを有効とする
        setEnabled(domainList.getDomainInfo());

    }


}
