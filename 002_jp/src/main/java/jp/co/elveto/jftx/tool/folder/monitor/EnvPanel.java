/*
 * Shows a settings dialog for the values kept in SkyProperties: the SKY host, OS type, database
 * connection, three Ant script ids, three action patterns and a watch interval in seconds. The
 * constructor builds the widgets and copies the current properties into fields and then into the
 * widgets. It then adds the buttons and opens the dialog; open runs a modal event loop until the
 * dialog is disposed. The set button validates the three script ids, writes every widget value
 * into SkyProperties and saves it to the file. Clear restores the widgets from the fields, cancel
 * closes, and the chosen button's SWT code ends up in returnFlg_.
 */
package jp.co.elveto.jftx.tool.folder.monitor;

import jp.co.elveto.jftx.tool.folder.mnt.SkyProperties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import vic.jplan.util.StringObject;

/**
 * One instance serves one dialog. Every widget field is created in the constructor before any
 * other method reads it, and the parent shell is disabled only while open runs its loop.
 */
public class EnvPanel {
    /** 親Shell */
    private Shell shell;
    
    /** 追加か編集フラグ */
    private String mode;
    
    /** ダイアログ用Shell */
    private Shell shell_;
    
    /** SKY URL */
    private Text skyUrlTXT;
    
    /** OSのタイプ */
    private Combo OSTypeCMB;
    
    /** JFT DB URL */
    private Text dbUrlTXT;
    
    /** DB ユーザー */
    private Text dbUserTXT;
    
    /** DB パスワード */
    private Text dbPwdTXT;
    
    /** 端末起動配信用 Antスクリプト */
    private Text antTHTXT;
    
    /** 端末起動集信用 Antスクリプト */
    private Text antTSTXT;
    
    /** デフォルト Antスクリプト */
    private Text antDummyTXT;
    
    /** 端末起動配信用 アクションパターン */
    private Combo actionCMBTH;
    
    /** 端末起動集信用 アクションパターン */
    private Combo actionCMBTS;
    
    /** 新規登録用 アクションパターン */
    private Combo actionCMBNW;
    
    /** 監視時間 */
    private Combo itvcombo;
    
    /** SKY URL */
    private String skyUrl;
    
    /** OSのタイプ */
    private String OSType;
    
    /** JFT DB URL */
    private String dbUrl;
    
    /** DB ユーザー */
    private String dbUser;
    
    /** DB パスワード */
    private String dbPwd;
    
    /** 端末起動配信用 Antスクリプト */
    private String scriptIdTH;
    
    /** 端末起動集信用 Antスクリプト */
    private String scriptIdTS;
    
    /** デフォルト Antスクリプト */
    private String scriptIdDummy;
    
    /** 端末起動配信用 アクションパターン */
    private String ActionTH;
    
    /** 端末起動集信用 アクションパターン */
    private String ActionTS;
    
    /** 新規登録用 アクションパターン */
    private String ActionNW;
    
    /** 監視時間 */
    private String Interval;
    
    /**
     * コンストラクタ
     */
    public EnvPanel(Shell parent) {
        // The parent is kept so that open can disable it while the dialog runs and enable it again
        // afterwards.
        shell = parent;
        
        // //ダミー
        shell_ = new Shell(parent, SWT.TITLE | SWT.CLOSE);
        
        // The dialog is a two-column grid at a fixed 500 by 440 size. The environment group, the
        // spacer labels, the defaults group and the button bar are placed in it in creation order.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        shell_.setLayout(layout);
        shell_.setSize(500, 440);
        shell_.setText("環境設定");
        
        // ============
        // // グループボックス
        // ============
        // // // テーブルグループ1
        Group envGroup = new Group(shell_, SWT.NONE);
        // Inside each group, labels and inputs alternate in a two-column grid, so each label must
        // be created just before its input or every following row shifts.
        GridLayout gLayout = new GridLayout();
        gLayout.numColumns = 2;
        envGroup.setLayout(gLayout);
        envGroup.setText("環境変数");
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gridData.horizontalSpan = 3;
        gridData.widthHint = 450;
        envGroup.setLayoutData(gridData);
        
        // // // ラベル
        Label skyUrlLBL = new Label(envGroup, SWT.NONE);
        skyUrlLBL.setText("SKY URL");
        
        // // テキスト
        skyUrlTXT = new Text(envGroup, SWT.BORDER);
        skyUrlTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // // ラベル
        Label OSTypeLBL = new Label(envGroup, SWT.NONE);
        OSTypeLBL.setText("OSの種類");
        
        // // コンボボックス
        OSTypeCMB = new Combo(envGroup, SWT.READ_ONLY);
        // The OS combo is read-only with two entries and starts on the first one; setPropertyFile
        // later replaces this with the saved "OS.type" value.
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.widthHint = 65;
        OSTypeCMB.setLayoutData(gridData);
        OSTypeCMB.add("windows系");
        OSTypeCMB.add("UNIX系");
        OSTypeCMB.setText("windows系");
        
        // // // ラベル
        Label dbUrlLBL = new Label(envGroup, SWT.NONE);
        dbUrlLBL.setText("JFT DB URL");
        
        // // テキスト
        dbUrlTXT = new Text(envGroup, SWT.BORDER);
        dbUrlTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // // ラベル
        Label dbUserLBL = new Label(envGroup, SWT.NONE);
        dbUserLBL.setText("DB ユーザ名");
        
        // // テキスト
        dbUserTXT = new Text(envGroup, SWT.BORDER);
        dbUserTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // // ラベル
        Label dbPwdLBL = new Label(envGroup, SWT.NONE);
        dbPwdLBL.setText("DB パスワード");
        
        // // テキスト
        dbPwdTXT = new Text(envGroup, SWT.BORDER);
        dbPwdTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // // // // 空行
        new Label(shell_, SWT.NONE);
        // The two empty labels fill both columns of the shell's grid, leaving one blank row
        // between the environment group and the defaults group.
        new Label(shell_, SWT.NONE);
        
        // // // // グループ化
        Group defGroup = new Group(shell_, SWT.NONE);
        gLayout = new GridLayout();
        gLayout.numColumns = 2;
        defGroup.setLayout(gLayout);
        defGroup.setText("デフォルト値");
        GridData defGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        defGridData.horizontalSpan = 3;
        defGroup.setLayoutData(defGridData);
        
        // // // ラベル
        Label antTHLBL = new Label(defGroup, SWT.NONE);
        antTHLBL.setText("端末起動配信用 AntスクリプトID");
        
        // // テキスト
        antTHTXT = new Text(defGroup, SWT.BORDER);
        antTHTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // // ラベル
        Label antTSLBL = new Label(defGroup, SWT.NONE);
        antTSLBL.setText("端末起動集信用 AntスクリプトID");
        
        // // テキスト
        antTSTXT = new Text(defGroup, SWT.BORDER);
        antTSTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // // ラベル
        Label antDummyLBL = new Label(defGroup, SWT.NONE);
        antDummyLBL.setText("デフォルト AntスクリプトID");
        
        // // テキスト
        antDummyTXT = new Text(defGroup, SWT.BORDER);
        antDummyTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // // ラベル
        Label actionTHLBL = new Label(defGroup, SWT.NONE);
        actionTHLBL.setText("端末起動配信用 アクションパターン");
        
        // // コンボボックス
        actionCMBTH = new Combo(defGroup, SWT.READ_ONLY);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.widthHint = 95;
        actionCMBTH.setLayoutData(gridData);
        // All three action combos get the same entries, copied in order from
        // PatternTablePanel.ACTION_LIST; their saved values are applied later by setPropertyFile.
        for (int i = 0; i < PatternTablePanel.ACTION_LIST.length; i++) {
            actionCMBTH.add(PatternTablePanel.ACTION_LIST[i]);
        }
        
        // // ラベル
        Label actionTSLBL = new Label(defGroup, SWT.NONE);
        actionTSLBL.setText("端末起動集信用 アクションパターン");
        
        // // コンボボックス
        actionCMBTS = new Combo(defGroup, SWT.READ_ONLY);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.widthHint = 95;
        actionCMBTS.setLayoutData(gridData);
        for (int i = 0; i < PatternTablePanel.ACTION_LIST.length; i++) {
            actionCMBTS.add(PatternTablePanel.ACTION_LIST[i]);
        }
        
        // // ラベル
        Label actionNWLBL = new Label(defGroup, SWT.NONE);
        actionNWLBL.setText("新規登録用 アクションパターン");
        
        // // コンボボックス
        actionCMBNW = new Combo(defGroup, SWT.READ_ONLY);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.widthHint = 95;
        actionCMBNW.setLayoutData(gridData);
        for (int i = 0; i < PatternTablePanel.ACTION_LIST.length; i++) {
            actionCMBNW.add(PatternTablePanel.ACTION_LIST[i]);
        }
        
        // // ラベル
        Label intervalLBL = new Label(defGroup, SWT.NONE);
        intervalLBL.setText("監視時間");
        
        // // パネル
        Composite intervalPanel = new Composite(defGroup, SWT.NONE);
        // The interval combo and its seconds label share a nested two-column composite, so
        // together they fill the input column of the defaults group.
        GridLayout itvLayout = new GridLayout();
        itvLayout.numColumns = 2;
        intervalPanel.setLayout(itvLayout);
        
        // // コンボボックス
        itvcombo = new Combo(intervalPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.widthHint = 30;
        itvcombo.setLayoutData(gridData);
        
        // The entries are the whole numbers 0 to 999 as text, so a saved interval outside that
        // range, or with any other characters, matches no entry.
        for (int i = 0; i < 1000; i++) {
            itvcombo.add("" + i);
        }
        
        // // // ラベル
        Label dammyLBL = new Label(intervalPanel, SWT.NONE);
        dammyLBL.setText("秒");
        
        // プロパティファイル取得
        getPropertyFile();
        // プロパティファイル設定
        setPropertyFile();
        // ボタン作成
        createButtons();
        
        // ダイアログを開く
        shell_.open();
        
    }
    
    /**
     * プロパティファイル取得
     */
    private void getPropertyFile() {
        
        // URL情報取得
        skyUrl = SkyProperties.getProperty("SKY.URL");
        
        // OSの種類情報取得
        OSType = SkyProperties.getProperty("OS.type");
        
        // JFT DB URL情報取得
        dbUrl = SkyProperties.getProperty("DB.URL");
        
        // DB ユーザー名情報取得
        dbUser = SkyProperties.getProperty("DB.user");
        
        // DB パスワード情報取得
        dbPwd = SkyProperties.getProperty("DB.passwd");
        
        // // 端末起動配信用 AntスクリプトID
        scriptIdTH = SkyProperties.getProperty("ANT.script.TH");
        
        // // 端末起動集信用 AntスクリプトID
        scriptIdTS = SkyProperties.getProperty("ANT.script.TS");
        
        // // デフォルト AntスクリプトID
        scriptIdDummy = SkyProperties.getProperty("ANT.script.dummy");
        
        // // アクションパターン指定
        ActionTH = SkyProperties.getProperty("Action.TH");
        // Every value read here is later passed to setText, and SWT's setText rejects null. So any
        // missing key except Interval is shown as empty text. Interval goes through
        // String.valueOf, which turns a missing value into the text "null", and that matches no
        // combo entry.
        ActionTS = SkyProperties.getProperty("Action.TS");
        ActionNW = SkyProperties.getProperty("Action.NW");
        
        // // 監視時間指定
        Interval = String.valueOf(SkyProperties.getProperty("Interval"));
        
    }
    
    /**
     * プロパティファイル設定
     */
    private void setPropertyFile() {
        
        // URL情報セット
        skyUrlTXT.setText(emptyIfNull(skyUrl));
        // OSの種類情報セット
        OSTypeCMB.setText(emptyIfNull(OSType));
        // JFT DB URL情報セット
        dbUrlTXT.setText(emptyIfNull(dbUrl));
        // DB ユーザー名情報セット
        dbUserTXT.setText(emptyIfNull(dbUser));
        // DB パスワード情報セット
        dbPwdTXT.setText(emptyIfNull(dbPwd));
        // // 端末起動配信用 Antスクリプトテキストセット
        antTHTXT.setText(emptyIfNull(scriptIdTH));
        // // 端末起動集信用 Antスクリプトテキストセット
        antTSTXT.setText(emptyIfNull(scriptIdTS));
        // // デフォルト Antスクリプトテキストセット
        antDummyTXT.setText(emptyIfNull(scriptIdDummy));
        // アクションパターン指定コンボボックスセット
        actionCMBTH.setText(emptyIfNull(ActionTH));
        actionCMBTS.setText(emptyIfNull(ActionTS));
        actionCMBNW.setText(emptyIfNull(ActionNW));
        // 監視時間指定コンボボックス
        itvcombo.setText(Interval);
        
    }
    
    /**
     * Turns a missing property into empty text before it reaches setText; setPropertyFile uses it
     * for every field except the interval.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
    
    /**
     * 入力値をインスタンス変数に格納
     */
    private void setProperty() {
        
        // After a save, the widget contents are copied back into the fields, so a later clear
        // restores the values just saved rather than the ones read when the dialog opened.
        skyUrl = skyUrlTXT.getText();
        OSType = OSTypeCMB.getText();
        dbUrl = dbUrlTXT.getText();
        dbUser = dbUserTXT.getText();
        dbPwd = dbPwdTXT.getText();
        scriptIdTH = antTHTXT.getText();
        scriptIdTS = antTSTXT.getText();
        scriptIdDummy = antDummyTXT.getText();
        ActionTH = actionCMBTH.getText();
        ActionTS = actionCMBTS.getText();
        ActionNW = actionCMBNW.getText();
        Interval = itvcombo.getText();
    }
    
    /**
     * プロパティファイル設定
     */
    private void setSkyProperties() {
        
        // Each widget's text goes straight into the shared SkyProperties table under the same keys
        // getPropertyFile reads; nothing reaches the file until store runs.
        SkyProperties.setProperty("SKY.URL", skyUrlTXT.getText());
        SkyProperties.setProperty("OS.type", OSTypeCMB.getText());
        SkyProperties.setProperty("DB.URL", dbUrlTXT.getText());
        SkyProperties.setProperty("DB.user", dbUserTXT.getText());
        SkyProperties.setProperty("DB.passwd", dbPwdTXT.getText());
        SkyProperties.setProperty("ANT.script.TH", antTHTXT.getText());
        SkyProperties.setProperty("ANT.script.TS", antTSTXT.getText());
        SkyProperties.setProperty("ANT.script.dummy", antDummyTXT.getText());
        SkyProperties.setProperty("Action.TH", actionCMBTH.getText());
        SkyProperties.setProperty("Action.TS", actionCMBTS.getText());
        SkyProperties.setProperty("Action.NW", actionCMBNW.getText());
        SkyProperties.setProperty("Interval", itvcombo.getText());
        
    }
    
    /**
     * ボタン作成(setButton)
     */
    private void createButtons() {
        
        // // 設定パネル
        Composite buttonBar = new Composite(shell_, SWT.NONE);
        // The bar's three columns hold the set, clear and cancel buttons in that order, aligned to
        // the right edge of the dialog.
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        data.horizontalSpan = 6;
        buttonBar.setLayoutData(data);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        buttonBar.setLayout(layout);
        
        // // 設定ボタン
        Button button = new Button(buttonBar, SWT.NONE);
        button.setText("設定");
        button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        // Each button gets its own listener carrying an SWT code: OK for set, CANCEL for clear and
        // CLOSE for cancel. widgetSelected branches on that code, and the same code is what open
        // returns.
        button.addSelectionListener(new ButtonListener(SWT.OK));
        // As the default button, set is the one the Enter key activates in this dialog.
        shell_.setDefaultButton(button);
        
        // // クリア
        button = new Button(buttonBar, SWT.NONE);
        button.setText("クリア");
        button.addSelectionListener(new ButtonListener(SWT.CANCEL));
        
        // // キャンセル
        button = new Button(buttonBar, SWT.NONE);
        button.setText("キャンセル");
        button.addSelectionListener(new ButtonListener(SWT.CLOSE));
        
    }
    
    /** 押されたボタンの種別 */
    public int returnFlg_;
    
    /**
     * ダイアログ表示
     * 
     * @return 返り値
     */
    public int open() {
        
        // 戻り値更新
        returnFlg_ = SWT.CANCEL;
        // //親ダイアログを参照
        Display display = shell_.getDisplay();
        
        // The constructor has already opened the dialog, so this call shows and activates it
        // again. The parent stays disabled until the loop below ends.
        shell_.open();
        shell.setEnabled(false);
        // // ダミーShell生成
        new Shell(shell_, SWT.TITLE);
        
        // Events are dispatched until the dialog is disposed, and the thread sleeps whenever the
        // queue is empty. open therefore blocks its caller until set, cancel or the title-bar
        // close ends the dialog.
        while (!shell_.isDisposed()) {
            
            if (!display.readAndDispatch()) {
                
                display.sleep();
                
            }
        }
        
        // // Dispose時解放
        shell_.dispose();
        // Once the dialog is gone, the parent is enabled and brought back to the front.
        shell.setEnabled(true);
        shell.open();
        
        // Closing by the title bar leaves the SWT.CANCEL set at the start, which is also the code
        // the clear button records. The caller sees SWT.OK only after a completed save, and
        // SWT.CLOSE after the cancel button.
        System.out.println("returnFlg=" + returnFlg_);
        return returnFlg_;
    }
    
    /**
     * ボタンリスナー(SelectionListener内部クラス)
     */
    class ButtonListener extends SelectionAdapter {
        /** アクション */
        private int action;
        
        /** 入力ミス確認フラグ */
        private int flg = SWT.OK;
        
        /**
         * コンストラクタ
         * 
         * @param action
         */
        public ButtonListener(int action) {
            
            // action is one of SWT.OK, SWT.CANCEL or SWT.CLOSE and decides which branch
            // widgetSelected takes.
            this.action = action;
            
        }
        
        /*
         * (非 Javadoc)
         * 
         * @see
         * org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
         * .swt.events.SelectionEvent)
         */
        public void widgetSelected(SelectionEvent e) {
            
            try {
                
                // // 設定ボタンの場合
                if (action == SWT.OK) {
                    
                    // // 端末起動配信用
                    check(antTHTXT.getText(), "端末起動配信用 AntスクリプトID");
                    
                    // // 端末起動集信用
                    check(antTSTXT.getText(), "端末起動集信用 AntスクリプトID");
                    
                    // // デフォルト
                    check(antDummyTXT.getText(), "デフォルト AntスクリプトID");
                    
                    // check sets flg to 1 for each bad script id and shows one message per bad
                    // field, so two bad ids give two boxes and nothing is saved. flg starts as
                    // SWT.OK and is reset after every click, so one rejected attempt does not
                    // block the next.
                    if (flg != 1) {
                        
                        // 問題なければ確認ダイアログを表示
                        MessageBox mesBox = new MessageBox(shell_, SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
                        mesBox.setText("メッセージ");
                        mesBox.setMessage("これでよろしいですか？");
                        // Only OK in this confirmation box saves; choosing cancel leaves the
                        // properties, the fields and the file unchanged and keeps the dialog open.
                        int rtn = mesBox.open();
                        
                        // OK の場合
                        if (rtn == SWT.OK) {
                            // // 各種プロパティ値を保存
                            setSkyProperties();
                            
                            // // プロパティ値をインスタンスに格納
                            setProperty();
                            
                            // store is an instance method, so a throwaway SkyProperties object is
                            // made; it writes the shared static table to the file named in the
                            // last load. setSkyProperties must run first, or the old values would
                            // be written.
                            SkyProperties propFile = new SkyProperties();
                            propFile.store();
                            // returnFlg_ becomes SWT.OK only after store returns; if store throws,
                            // the catch below runs and the flag keeps its earlier value.
                            returnFlg_ = action;
                            
                            // // ツール再起動確認ダイアログ表示
                            // ダイアログ生成 | 表示
                            MessageBox mesBox1 = new MessageBox(shell_, SWT.OK | SWT.ICON_INFORMATION);
                            mesBox1.setText("メッセージ");
                            mesBox1.setMessage("設定が変更されるのは、ツール再起動後です");
                            mesBox1.open();
                            
                            // // 環境設定を閉じる
                            shell_.dispose();
                        }
                    }
                    
                } else if (action == SWT.CANCEL) {
                    // Clear keeps the dialog open and records SWT.CANCEL. setPropertyFile reloads
                    // the widgets from the fields, which hold the values last read or last saved,
                    // not the file's current contents.
                    returnFlg_ = action;
                    
                    // クリアボタンの処理
                    // //テキストボックスの中を最初の状態に戻す
                    setPropertyFile();
                    
                } else if (action == SWT.CLOSE) {
                    // The cancel button drops any widget edits: neither SkyProperties nor the file
                    // is touched before the dialog is disposed.
                    returnFlg_ = action;
                    
                    // // 設定を閉じる
                    shell_.dispose();
                    
                }
                
            } catch (Exception ex) {
                
                // Any failure is printed and shown, and the dialog stays open. If store() fails, the
                // in-memory properties already hold the new values.
                ex.printStackTrace();
                MessageBox errBox = new MessageBox(shell_, SWT.OK | SWT.ICON_ERROR);
                errBox.setText("エラー");
                errBox.setMessage("設定に失敗しました");
                errBox.open();
                
            }
            
            // 入力ミス確認フラグを戻す
            flg = SWT.OK;
        }
        
        /**
         * 文字列チェック処理
         * 
         * @param text 文字列
         * @param message エラー時に表示する項目名
         */
        private void check(String text, String message) {
            
            // 「.」 と 「_」 と 「-」 を除く
            String text_ = StringObject.removeCheckElement(".", text);
            text_ = StringObject.removeCheckElement("_", text_);
            text_ = StringObject.removeCheckElement("-", text_);
            
            // Each id is judged by StringObject.isEnglishNumber on the text left after the three
            // removeCheckElement calls. A false result shows a box naming the field and sets flg
            // to 1, which blocks the save in widgetSelected.
            if (!StringObject.isEnglishNumber(text_)) {
                // //ダイアログ生成&&表示
                MessageBox mesBox = new MessageBox(shell_, SWT.OK | SWT.ICON_INFORMATION);
                mesBox.setText("エラー");
                mesBox.setMessage(message + "入力ミス");
                // flg is set before the box opens, so the failure is already recorded while the
                // message is on screen.
                flg = 1;
                mesBox.open();
            }
            
        }
        
    }
}
