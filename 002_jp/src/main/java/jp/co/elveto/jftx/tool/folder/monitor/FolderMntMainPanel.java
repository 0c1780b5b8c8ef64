/*
 * Builds and runs the SWT main window of a folder maintenance tool. execute loads the property
 * file, creates the SKY and JFT access objects, and opens a shell holding a folder tree panel and
 * a pattern table panel, each set as the other's listener. It then dispatches events until the
 * shell is disposed. A File menu and an Edit menu route each item through MenuSelectionListener to
 * one handler per action code. The import, register and delete handlers confirm with an OK/Cancel
 * box, disable the main shell, show a small progress shell, read or write folder types through
 * JFTDBAccesser or RegistSKYInformation, store them in the shared FolderTypeMap, refresh the tree
 * panel from it and re-enable the shell.
 */
package jp.co.elveto.jftx.tool.folder.monitor;

import java.io.IOException;
import java.util.TreeMap;

import jp.co.elveto.jftx.tool.folder.info.FolderMapItem;
import jp.co.elveto.jftx.tool.folder.info.FolderTypeMap;
import jp.co.elveto.jftx.tool.folder.info.MntReqInfo;
import jp.co.elveto.jftx.tool.folder.mnt.Constants;
import jp.co.elveto.jftx.tool.folder.mnt.JFTDBAccesser;
import jp.co.elveto.jftx.tool.folder.mnt.RegistSKYInformation;
import jp.co.elveto.jftx.tool.folder.mnt.SkyProperties;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

import vic.jplan.db.DBException;

/**
 * The display is created with the object and disposed at the end of execute, so each instance runs
 * a single session of the main window.
 */
public class FolderMntMainPanel {
    /** SHELL */
    private Shell shell_               = null;
    /** SKY登録情報取得・登録クラス */
    private RegistSKYInformation registSKYInformation = null;
    /** JFT情報取得クラス */
    private JFTDBAccesser jFTDBAccesser = null;
    /** ツリーパネル */
    private FolderTreePanel treePanel = null;
    /** テーブルパネル */
    private PatternTablePanel tabPanel = null;
    /** フォルダータイプマップ */
    private FolderTypeMap typeMap = null;

    /** ディスプレイ */
    Display display = new Display();

    /**
     * メイン画面を表示し、終了するまでイベントを処理する。
     * @param filepath property file path
     */
    public int execute(String filepath) {
        // The main shell is created before the properties are loaded and the access objects are
        // built, so the error box in the catch below always has a parent.
        shell_ = new Shell( display );

        try {
            // A failed load is only printed and execution continues; later SkyProperties lookups,
            // such as the URL shown in the title, depend on what was loaded.
            SkyProperties.load(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        registSKYInformation = new RegistSKYInformation();
        // If the JFT accessor cannot be built, the field stays null. The JFT import then fails
        // inside its try around getTermIdList and shows its retrieval-failure box instead of
        // stopping here.
        try {
            jFTDBAccesser = new JFTDBAccesser();
        } catch (DBException e1) {
            e1.printStackTrace();
        }

        try {
            /**Shell*/
            Shell shell = open();

            // Standard SWT event loop: readAndDispatch returns false when the queue is empty and
            // sleep blocks until the next event arrives, so the loop ends only once the main shell
            // is disposed.
            while( ! shell.isDisposed() ){
                if( ! display.readAndDispatch() ) {
                    display.sleep();
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("予期せぬエラー発生");
            MessageBox mesBox = new MessageBox(shell_, SWT.ERROR);
            mesBox.setText("エラーメッセージ");
            mesBox.setMessage("予期せぬエラーが発生しました。\n処理を終了します。");
            mesBox.open();
            return -1;
        }finally {
            // Runs on both the normal and the error return, releasing the display and every widget
            // created on it.
            display.dispose();
        }
        return 0;
    }

    /**
     * メイン画面を開く
     */
    private Shell open(){
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        shell_.setLayout(layout);
        shell_.setLayout(new FillLayout(SWT.HORIZONTAL));
        // The size has to be set before positioning because the centring below reads it back
        // through getSize. For example, on a 1920 x 1080 screen the shell is placed at x = (1920 -
        // 850) / 2 = 535 and y = (1080 - 605) / 2 = 237.
        shell_.setSize(850, 605);

        //接続先URL表示
        shell_.setText("メインフレーム  <接続先 : http://" + SkyProperties.getProperty("SKY.URL") + ">");

        //表示位置を設定
        shell_.setLocation((display.getBounds().width - shell_.getSize().x) / 2,
                (display.getBounds().height - shell_.getSize().y) / 2);

        //メニューバー作成
        createMenuBar();

        //ツリーパネル作成
        treePanel = new FolderTreePanel(shell_);
        // The tree panel is made before the type map exists; the map reaches the tree only later,
        // through setInformation in the import, status, register and delete handlers.
        treePanel.make();

        //フォルダータイプマップ
        typeMap = new FolderTypeMap();

        //テーブルパネル作成
        tabPanel = new PatternTablePanel(shell_, typeMap);
        // The table panel is given the FolderTypeMap instance that typeMap refers to at this
        // moment.
        tabPanel.make();

        //リスナーセット
        treePanel.setListener(tabPanel);
        // Each panel receives the other as its listener, which is the only link between the two
        // that this class sets up.
        tabPanel.setListener(treePanel);

        //Shell 表示
        shell_.open();

        // Returned so that execute loops on the same shell it stored in shell_.
        return shell_;
    }

    /**
     * メニューバーを作成する。
     * @return Menu
     */
    private Menu createMenuBar() {
        MenuItem item = null;

        // A SWT.BAR menu installed with setMenuBar becomes the window's menu bar.
        Menu bar = new Menu(shell_, SWT.BAR);
        shell_.setMenuBar(bar);

        // Each top-level menu is a drop-down Menu created on the bar and attached to a CASCADE
        // item on the bar, whose text carries the & mnemonic.
        Menu fileMenu = new Menu(bar);
        item = new MenuItem(bar, SWT.CASCADE);
        item.setText("ファイル(&F)");
        item.setMenu(fileMenu);

        item = new MenuItem(fileMenu, SWT.CASCADE);
        item.setText("新規作成(&N)\tCtrl+N");
        // SWT.CTRL + 'N' combines the Ctrl modifier bit with the key character. The tab-separated
        // part of the text only displays the shortcut, while setAccelerator makes the key fire the
        // same selection listener as a click.
        item.setAccelerator( SWT.CTRL + 'N' );
        item.addSelectionListener(
                new MenuSelectionListener( Constants.ACTION_NEW ));

        // Separator items raise no selection events, so they get no listener.
        item = new MenuItem(fileMenu, SWT.SEPARATOR);

        item = new MenuItem(fileMenu, SWT.NONE);
        item.setText("インポート(&J)\tCtrl+J");
        item.setAccelerator( SWT.CTRL + 'J' );
        item.addSelectionListener(
                new MenuSelectionListener( Constants.ACTION_IMPORT_JFT ));

        item = new MenuItem(fileMenu, SWT.NONE);
        item.setText("SKY登録状況(&L)\tCtrl+L");
        item.setAccelerator( SWT.CTRL + 'L' );
        item.addSelectionListener(
                new MenuSelectionListener( Constants.ACTION_IMPORT_SKY ));

        item = new MenuItem(fileMenu, SWT.SEPARATOR);

        item = new MenuItem(fileMenu, SWT.NONE);
        item.setText("終了(&X)\tCtrl+X");
        item.setAccelerator( SWT.CTRL + 'X' );
        // Choosing this item or pressing its accelerator ends the process through the ACTION_END
        // case.
        item.addSelectionListener(
                new MenuSelectionListener( Constants.ACTION_END ));


        // The Edit menu holds the two actions that write to SKY, bulk register and bulk delete,
        // plus the settings dialog.
        Menu editMenu = new Menu(bar);
        item = new MenuItem(bar, SWT.CASCADE);
        item.setText("編集(&E)");
        item.setMenu(editMenu);

        item = new MenuItem(editMenu, SWT.CASCADE);
        item.setText("SKYに一括登録(&S)\tCtrl+S");
        item.setAccelerator( SWT.CTRL + 'S' );
        item.addSelectionListener(
                new MenuSelectionListener( Constants.ACTION_ADD_ALL ));

        item = new MenuItem(editMenu, SWT.SEPARATOR);

        item = new MenuItem(editMenu, SWT.CASCADE);
        item.setText("一括削除(&D)\tCtrl+D");
        item.setAccelerator( SWT.CTRL + 'D' );
        item.addSelectionListener(
                new MenuSelectionListener( Constants.ACTION_DEL_ALL ));

        item = new MenuItem(editMenu, SWT.SEPARATOR);

        item = new MenuItem(editMenu, SWT.CASCADE);
        item.setText("環境設定(&O)\tCtrl+O");
        item.setAccelerator( SWT.CTRL + 'O' );
        item.addSelectionListener(
                new MenuSelectionListener( Constants.ACTION_MNT_ENV ));

        return bar;
    }

    /**
     * メニューイベントリスナ
     */
    class MenuSelectionListener extends SelectionAdapter {
        /**
         * The action codes are the Constants.ACTION_* passed in createMenuBar. A code with no case
         * does nothing.
         */
        private int action;
        /**
         * One listener is created per menu item, and each is fixed to the action code it was built
         * with.
         */
        public MenuSelectionListener(int action) {
            this.action = action;
        }

        /**
         * Called on the UI thread from readAndDispatch, so each handler runs to completion before
         * the outer event loop continues. An exception a handler throws propagates to the catch in
         * execute.
         */
        public void widgetSelected( SelectionEvent e ) {
            switch( action ) {
                case Constants.ACTION_NEW:
                    showActionNewDialog();
                    break;

               case Constants.ACTION_IMPORT_JFT:
                    showSelectJFTDialog();
                    break;

                case Constants.ACTION_IMPORT_SKY:
                    showProgress();
                    break;

                case Constants.ACTION_END:
                    showActionEndDialog();
                    // System.exit(0) terminates the JVM immediately, so on this path neither the
                    // break below nor the finally block in execute that disposes the display runs.
                    System.exit(0);
                    break;

                case Constants.ACTION_ADD_ALL:
                    showAddAllDialog();
                    break;

                case Constants.ACTION_DEL_ALL:
                    showDelAllDialog();
                    break;

                case Constants.ACTION_MNT_ENV:
                    showEnvDialog();
                    break;
            }
        }
    }

    /**
     * アクション新規ダイアログを表示する。
     */
    private void showActionNewDialog(){
        MessageBox msgBox = new MessageBox(shell_, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
        msgBox.setText("メッセージ");
        msgBox.setMessage(
                  "画面を新規作成しますか？"
                + "\n"
                + "この処理を行うと"
                + "\n"
                + "現在画面に表示されている情報は情報はすべて破棄されます。"
        );

        int rtn = msgBox.open();

        // Only SWT.OK continues. Cancel and any other result return without touching the panels.
        // The other confirming handlers use the same pattern.
        switch(rtn) {
            case(SWT.OK):
                break;
            case(SWT.CANCEL):
            default:
                return;
        }

        // Clears the tree and the table and disables the table's buttons, so the screen starts
        // empty.
        treePanel.clearInformation();
        tabPanel.clearInformationNew();
        tabPanel.buttonEnableFalse();

        return;
    }

    /**
     * インポートダイアログ　表示(JFT選択)
     */
    private void showSelectJFTDialog(){
        MessageBox msgBox = new MessageBox(shell_, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
        msgBox.setText("メッセージ");
        msgBox.setMessage(
                  "JFTから情報をインポートしますか？"
                + "\n"
                + "この処理を行うと"
                + "\n"
                + "SKYに反映されていない情報はすべて破棄します。"
        );

        int rtn = msgBox.open();

        switch(rtn) {
            case(SWT.OK):
                break;
            case(SWT.CANCEL):
            default:
                return;
        }
        // From here the main shell is disabled so that no menu action can start while the import
        // runs. Each early return below re-enables and re-activates it.
        shell_.setEnabled(false);

        TreeMap termId = null;
        TreeMap unyoId = null;

        try {
            // Both ID lists are fetched before the selection panel opens. A failure in either,
            // including a call on a null accessor, ends the import with a warning.
            termId = jFTDBAccesser.getTermIdList();
            unyoId = jFTDBAccesser.getUnyoIdList();
        }catch (Exception e1) {
            MessageBox mesBox = new MessageBox(shell_, SWT.ICON_WARNING);
            mesBox.setText("エラーメッセージ");
            mesBox.setMessage("情報の取得に失敗しました。\n処理を終了します。");
            mesBox.open();
            shell_.setEnabled(true);
            shell_.setActive();
            return;
        }

        //JFT選択画面
        MntReqPanel reqPanel = new MntReqPanel(shell_);
        // setInformation can fail in two ways: a NullPointerException, reported as missing IDs,
        // and a FolderMntException, reported as failure to build the two ID maps.
        try {
            reqPanel.setInformation(termId, unyoId);
        }catch(NullPointerException npe){
            MessageBox mesBox = new MessageBox(shell_, SWT.ICON_WARNING);
            mesBox.setText("エラーメッセージ");
            mesBox.setMessage("端末IDもしくは運用ファイルIDが存在しません。\n処理を終了します。");
            mesBox.open();
            npe.getMessage();
            shell_.setEnabled(true);
            shell_.setActive();
            return;
        }catch(FolderMntException fme) {
            MessageBox mesBox = new MessageBox(shell_, SWT.ICON_WARNING);
            mesBox.setText("エラーメッセージ");
            mesBox.setMessage("端末IDマップ､運用ファイルIDマップの取得に失敗しました。\n処理を終了します。");
            mesBox.open();
            fme.getMessage();
            shell_.setEnabled(true);
            shell_.setActive();
            return;
        }
        // Only an SWT.OK result from the selection panel leads to the import below.
        int res = reqPanel.open();

        MntReqInfo reqInfo = null;

        if( res == SWT.OK ) {
            //画面情報取得
            reqInfo = reqPanel.getInformation();

            //sleep用プログレスバー
            final Shell pShell = new  Shell(shell_, SWT.TITLE);
            // The progress shell is a title-only child of the main shell with a single label. It
            // is placed one third into the free screen space, for example x = (1920 - 400) / 3 =
            // 506 on a 1920-wide screen.
            pShell.setText("インポート");
            pShell.setLayout(new FillLayout());
            pShell.setSize(400,80);

            //レイアウトセット
            GridLayout gLayout = new GridLayout();
            gLayout.numColumns = 1;
            pShell.setLayout(gLayout);

            //ラベル
            Label lbl = new Label(pShell, SWT.CENTER);
            lbl.setText("処理をしています。。。");
            lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            //場所指定
            pShell.setLocation((display.getBounds().width - pShell.getSize().x) / 3,
                    (display.getBounds().height - pShell.getSize().y) / 3);

            pShell.open();

            //フォルダータイプ情報
            FolderType[] foldertype = null;
            // Mode "2" imports only the folder types matching the two ID arrays chosen in the
            // panel. Any other value fetches the full list, and that includes null, because
            // "2".equals(null) is false.
            String mode = reqInfo.getMode();

            try {
                //インポートDB
                if("2".equals(mode)){
                    System.out.println("'2'のとき条件を指定して取得");
                    String[] termIds = reqInfo.getTermIdList();
                    String[] unyoIds = reqInfo.getUnyoIdList();
                    foldertype = jFTDBAccesser.getFolderType(termIds, unyoIds);
                }else{
                    System.out.println("'1'のとき一覧で取得");
                    foldertype = jFTDBAccesser.getFolderType();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a retrieval error, the progress shell is disposed and the main shell is
                // restored before the warning is shown; typeMap and the tree are left unchanged.
                pShell.dispose();
                shell_.setEnabled(true);
                shell_.setActive();
                MessageBox mesBox = new MessageBox(shell_, SWT.ICON_WARNING);
                mesBox.setText("メッセージ");
                mesBox.setMessage("情報の取得に失敗しました。");
                rtn = mesBox.open();
                return;
            }

            //ＮＵＬＬ判断
            if(foldertype == null || foldertype.length == 0) {
                // A null or empty result counts as no information, so neither typeMap nor the tree
                // is changed.
                System.out.println("フォルダータイプ0件またはNull");
                pShell.dispose();
                shell_.setEnabled(true);
                shell_.setActive();
                MessageBox mesBox = new MessageBox(shell_);
                mesBox.setText("メッセージ");
                mesBox.setMessage("情報が存在しません。");
                rtn = mesBox.open();
                return;
            }


            //フォルダータイプマップに格納
            for(int i=0; i<foldertype.length; i++){
                new FolderMapItem(foldertype[i]);
                //フォルダーIDが存在しない場合
                if(foldertype[i].getFolderId() == null || foldertype[i].getFolderId().length() == 0){
                    typeMap.setFolderIdFlg("new");
                }else{
                    typeMap.setFolderIdFlg("default");
                }
            }

            //ユーザーインターフェースへリフレッシュ
            typeMap.setFolderType(foldertype);
            // The imported array is loaded into typeMap first, and then the tree panel is
            // refreshed from that same map.
            treePanel.setInformation(typeMap);

            //プログレスバー終了
            pShell.dispose();

            // The main shell is usable again before the success box opens.
            shell_.setEnabled(true);
            shell_.setActive();
            //正常終了
            MessageBox mesBox = new MessageBox(shell_);
            mesBox.setText("メッセージ");
            mesBox.setMessage("正常に終了しました。");
            rtn = mesBox.open();
        }
    }

    /**
     * プログレスダイアログ　表示(SKY登録状況)
     *
     */
    private void showProgress() {
        MessageBox msgBox = new MessageBox(shell_, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
        msgBox.setText("メッセージ");
        msgBox.setMessage(
                  "SKY登録情報を取得しますか？" + "\n"
                + "この処理を行うと" + "\n"
                + "SKYに反映されていない情報はすべて破棄します。"
        );

        int rtn = msgBox.open();

        switch(rtn) {
            case(SWT.OK):
                break;
            case(SWT.CANCEL):
            default:
                return;
        }

        // Disables the main shell for the duration of the SKY read. Both early returns and the
        // normal end re-enable it.
        shell_.setEnabled(false);

        //sleep用プログレスバー
        Shell pShell = new  Shell(shell_, SWT.TITLE);
        pShell.setText("SKY登録状況取得");
        pShell.setLayout(new FillLayout());
        pShell.setSize(400,80);

        //レイアウトセット
        GridLayout gLayout = new GridLayout();
        gLayout.numColumns = 1;
        pShell.setLayout(gLayout);

        //ラベル
        Label lbl = new Label(pShell, SWT.CENTER);
        lbl.setText("処理をしています。。。");
        lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        //場所指定
        pShell.setLocation((display.getBounds().width - pShell.getSize().x) / 3,
                (display.getBounds().height - pShell.getSize().y) / 3);

        pShell.open();

        //フォルダータイプ情報
        FolderType[] folderType = null;

        //SKY登録情報取得
        try {
            // This handler uses the lookup without arguments, whereas the register and delete
            // handlers also query by folder path.
            folderType = RegistSKYInformation.getFolderType();

            //ＮＵＬＬ判断
            if(folderType == null || folderType.length == 0) {
                System.out.println("フォルダータイプ0件またはNull");
                pShell.dispose();
                shell_.setEnabled(true);
                shell_.setActive();
                MessageBox mesBox = new MessageBox(shell_);
                mesBox.setText("メッセージ");
                mesBox.setMessage("ファイルが存在しません。\n登録状況の取得に失敗しました。");
                rtn = mesBox.open();
                return;
            }
        } catch (Exception e) {
            // In this path the error box is shown first, and the main shell is re-enabled and the
            // progress shell disposed only after the box is closed.
            e.printStackTrace();
            MessageBox mesBox = new MessageBox(shell_, SWT.ICON_WARNING);
            mesBox.setText("エラーメッセージ");
            mesBox.setMessage("情報の取得に失敗しました。\n処理を終了します。");
            mesBox.open();
            shell_.setEnabled(true);
            shell_.setActive();
            pShell.dispose();
            return;
        }

        //フォルダータイプマップに格納
        typeMap.setFolderType(folderType);
        //ユーザーインターフェースへリフレッシュ
        treePanel.setInformation(typeMap);

        //プログレスバー終了
        pShell.dispose();

        shell_.setEnabled(true);
        shell_.setActive();
        //正常終了
        MessageBox mesBox = new MessageBox(shell_);
        mesBox.setText("メッセージ");
        mesBox.setMessage("正常に終了しました。");
        rtn = mesBox.open();

    }

    /**
     * アクション終了ダイアログを表示する。
     */
    private int showActionEndDialog(){
        return 0;
    }

    /**
     * 一括登録ダイアログを表示する。
     *
     */
    private void showAddAllDialog(){

        MessageBox msgBox = new MessageBox(shell_, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
        msgBox.setText("メッセージ");
        msgBox.setMessage(
                "SKYに一括登録しますか？"
        );

        int rtn = msgBox.open();

        switch(rtn) {
            case(SWT.OK):
                break;
            case(SWT.CANCEL):
            default:
                return;
        }

        shell_.setEnabled(false);

        //sleep用プログレスバー
        Shell aShell = new  Shell(shell_, SWT.TITLE);
        aShell.setText("SKY一括登録");
        aShell.setLayout(new FillLayout());
        aShell.setSize(400,80);

        //レイアウトセット
        GridLayout gLayout = new GridLayout();
        gLayout.numColumns = 1;
        aShell.setLayout(gLayout);

        //プログレスバー・ラベル
        Label lbl = new Label(aShell, SWT.CENTER);
        lbl.setText("処理をしています。。。");
        lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // The bar runs from 0 to 99999 and is set after each item to 99999 * i / items.length.
        // With 4 items it shows 0, 24999, 49999 and 74999, and it is never set to the maximum
        // before the shell is disposed.
        ProgressBar progbar = new ProgressBar(aShell, SWT.NONE);
        progbar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        progbar.setMinimum(0);
        progbar.setMaximum(99999);

        //場所指定
        aShell.setLocation((display.getBounds().width - aShell.getSize().x) / 3,
                (display.getBounds().height - aShell.getSize().y) / 3);

        aShell.open();

        // The field is replaced by the map the tree panel currently holds, so bulk registration
        // works on what the tree displays, and typeMap refers to that map afterwards.
        typeMap = treePanel.getInformation();
        FolderMapItem[] items = typeMap.getFolderMapItemList();

        // With nothing to register, the progress shell closes and a message is shown; SKY is not
        // contacted.
        if(items == null || items.length == 0) {
            System.out.println("フォルダーマップアイテム0件またはNull");
            aShell.dispose();
            shell_.setEnabled(true);
            shell_.setActive();
            MessageBox mesBox = new MessageBox(shell_);
            mesBox.setText("メッセージ");
            mesBox.setMessage("登録する情報が存在しません。");
            rtn = mesBox.open();
            return;
        }

        // Items are registered one at a time, in order. After each success the item is marked
        // デフォルト, its folder ID and path are taken from the first SKY match for its path, the bar
        // advances, and the item is added back to typeMap.
        for(int i=0; i<items.length; i++){

            if(items[i].getEditMode() == "新規"){
                typeMap.setFolderIdFlg("new");
            }else if(items[i].getEditMode() == "更新"){
                typeMap.setFolderIdFlg("renew");
            }else{
                typeMap.setFolderIdFlg("default");
            }

            try {
                RegistSKYInformation.registFolderType(items[i]);
            } catch (Exception e) {
                // The first failure stops registration of the remaining items. Every item,
                // including those already registered, is then looked up in SKY by folder path.
                // With no match it becomes 新規 with flag "new"; otherwise it becomes デフォルト with
                // flag "default" and takes the ID and path of the first match. Each item is added
                // to typeMap, and a lookup error for one item is printed and that item skipped.
                aShell.dispose();
                shell_.setActive();
                MessageBox mesBox = new MessageBox(shell_);
                mesBox.setText("メッセージ");
                mesBox.setMessage("登録処理に失敗しました。");
                rtn = mesBox.open();
                System.out.println("例外情報");
                e.printStackTrace();
                //失敗したら
                for(int k=0; k<items.length; k++){
                    //Folderが存在するかを調べる
                    try {
                        FolderType[] folderType
                            = RegistSKYInformation.getFolderType(items[k].getFolderType().getFolderPath());

                        if(folderType == null || folderType.length == 0) {
                            items[k].setEditMode("新規");
                            typeMap.setFolderIdFlg("new");
                        }else{
                            items[k].setEditMode("デフォルト");
                            typeMap.setFolderIdFlg("default");
                            items[k].getFolderType().setFolderPath(folderType[0].getFolderPath());
                            items[k].getFolderType().setFolderId(folderType[0].getFolderId());
                        }
                        typeMap.addItem(items[k]);

                    } catch (Exception e2) {
                        shell_.setActive();
                        System.out.println("SKYアクセスに失敗しました｡");
                        e2.printStackTrace();
                    }
                }
                // The main shell is re-enabled only after the recovery loop; the tree panel is not
                // refreshed on this path.
                shell_.setEnabled(true);
                return;
            }
            items[i].setEditMode("デフォルト");
            typeMap.setFolderIdFlg("default");
            FolderType[] types = null;
            // A lookup error here is fatal: an error box is shown and the process exits with
            // status -1, so the display disposal in execute does not run.
            try {
                types = RegistSKYInformation.getFolderType(items[i].getFolderType().getFolderPath());
            } catch (Exception e1) {
                System.out.println("予期せぬエラー発生");
                e1.printStackTrace();
                MessageBox mesBox = new MessageBox(shell_, SWT.ERROR);
                mesBox.setText("エラーメッセージ");
                mesBox.setMessage("予期せぬエラーが発生しました。\n処理を終了します。");
                mesBox.open();
                System.exit(-1);
            }
            // Only the first returned folder type supplies the item's new ID and path.
            items[i].getFolderType().setFolderId(types[0].getFolderId());
            items[i].getFolderType().setFolderPath(types[0].getFolderPath());

            progbar.setSelection(99999 * i / items.length);
            typeMap.addItem(items[i]);
        }
        // Once every item has succeeded, the table is cleared and the tree is redrawn from
        // typeMap.
        tabPanel.clearInformationNew();
        treePanel.setInformation(typeMap);
        aShell.dispose();
        shell_.setEnabled(true);
        shell_.setActive();

        //正常終了
        MessageBox mesBox = new MessageBox(shell_);
        mesBox.setText("メッセージ");
        mesBox.setMessage("正常に終了しました。");
        rtn = mesBox.open();
    }

    /**
     * 一括削除ダイアログを表示する。
     */
    private void showDelAllDialog(){
        //確認ダイアログ
        MessageBox msgBox = new MessageBox(shell_, SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
        msgBox.setText("メッセージ");
        msgBox.setMessage(
                "一括削除を行いますか？"
                + "\n"
                + "この処理を行うと"
                + "\n"
                + "SKYに反映されているデータも削除されます｡"
        );

        int rtn = msgBox.open();

        switch(rtn) {
            case(SWT.OK):
                break;
            case(SWT.CANCEL):
            default:
                return;
        }

        // The main shell stays disabled until one of the three exits below re-enables it.
        shell_.setEnabled(false);

        //sleep用プログレスバー
        Shell aShell = new  Shell(shell_, SWT.TITLE);
        aShell.setText("一括削除");
        aShell.setLayout(new FillLayout());
        aShell.setSize(400,80);

        //レイアウトセット
        GridLayout gLayout = new GridLayout();
        gLayout.numColumns = 1;
        aShell.setLayout(gLayout);

        //プログレスバー・ラベル
        Label lbl = new Label(aShell, SWT.CENTER);
        lbl.setText("処理をしています。。。");
        lbl.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ProgressBar progbar = new ProgressBar(aShell, SWT.NONE);
        progbar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        progbar.setMinimum(0);
        progbar.setMaximum(99999);

        //場所指定
        aShell.setLocation((display.getBounds().width - aShell.getSize().x) / 3,
                (display.getBounds().height - aShell.getSize().y) / 3);

        aShell.open();

        //登録されている情報取得
        typeMap = treePanel.getInformation();
        // Deletion covers every item of the map the tree panel returns, and that map also becomes
        // typeMap.
        FolderMapItem[] items = typeMap.getFolderMapItemList();

        if(items == null || items.length == 0) {
            aShell.dispose();
            shell_.setEnabled(true);
            shell_.setActive();
            MessageBox mesBox = new MessageBox(shell_);
            mesBox.setText("メッセージ");
            mesBox.setMessage("削除する情報が存在しません。");
            rtn = mesBox.open();
            return;
        }

        // Each item is deleted from SKY first and only then removed from typeMap, so an item whose
        // SKY deletion throws is still in the map.
        for(int i=0; i<items.length; i++){
            //SKYから削除
            try {
                RegistSKYInformation.deleteFolderType(items[i]);
            } catch (Exception e) {
                e.printStackTrace();
                aShell.dispose();
                shell_.setEnabled(true);
                shell_.setActive();
                MessageBox mesBox = new MessageBox(shell_);
                mesBox.setText("メッセージ");
                mesBox.setMessage("削除処理に失敗しました。");
                rtn = mesBox.open();
                // After a failed deletion the screen is rebuilt from SKY: the table is cleared,
                // and typeMap is loaded with the full folder-type list and pushed to the tree. If
                // that read also fails, the map keeps the items not yet removed and the tree is
                // not refreshed.
                try {
                    FolderType[] folderTypes = RegistSKYInformation.getFolderType();

                    tabPanel.clearInformationNew();
                    typeMap.setFolderType(folderTypes);
                    treePanel.setInformation(typeMap);

                } catch (Exception e1) {
                    System.out.println("SKYサーバアクセスに失敗しました｡");
                    e1.printStackTrace();
                }
                return;
            }
            // The progress bar uses the same scale as bulk registration, so with 4 items it stops
            // at 74999.
            progbar.setSelection(99999 * i / items.length);
            typeMap.removeFolderType(items[i]);
        }
        // Once every deletion has succeeded, the table is cleared and the tree is redrawn from the
        // reduced map.
        tabPanel.clearInformationNew();
        treePanel.setInformation(typeMap);
        aShell.dispose();
        shell_.setEnabled(true);
        shell_.setActive();

        //正常終了
        MessageBox mesBox = new MessageBox(shell_);
        mesBox.setText("メッセージ");
        mesBox.setMessage("正常に終了しました。");
        rtn = mesBox.open();

    }

    /**
     * 環境設定ダイアログを表示する。
     */
    public void showEnvDialog(){

        // Opens the settings panel as a child of the main shell. Unlike the other actions, the
        // main shell is not disabled here and no map or panel is refreshed afterwards.
        EnvPanel envPanel = new EnvPanel(shell_);

        envPanel.open();
    }
}
