/*
 * Shows a separate SWT window for entering or editing one monitoring pattern record: terminal ID,
 * operation file ID, script ID, pattern name, pattern ID, a "do not synchronise" checkbox and an
 * action picked from PatternTablePanel.ACTION_LIST. A caller constructs it with a mode, may fill
 * the fields with setInformation, and then calls open, which disables the parent shell and runs
 * the event loop until the window is disposed. The DialogListener instances on the three buttons
 * share returnFlg_ and rtnPtnInfo with the caller. OK validates the fields, asks for confirmation,
 * stores the result of getInformation and closes the window. Clear resets the fields from the mode
 * or from backInfo, and cancel only closes. The caller reads the flag returned by open and, when
 * it is SWT.OK, reads rtnPtnInfo.
 */
package jp.co.elveto.jftx.tool.folder.monitor;

import jp.co.elveto.jftx.tool.folder.info.MonitorPtnInfo;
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
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import vic.jplan.util.StringObject;

/**
 * 機能：パターン情報入力パネルクラス<br>
 * 説明：パターンの追加や更新の時に使用るす<br>
 */
public class MntPatternPanel {

    private Display display;
    /**
     * Only the literal "挿入" (insert) is tested. In that mode the action combo gets its default
     * from the Action.NW property and clear empties the fields. Any other value makes clear
     * restore backInfo instead.
     */
    private String mode;
    /**
     * Holds the SWT constant of the last button handled: SWT.OK after a confirmed OK, SWT.CANCEL
     * after clear, SWT.YES after cancel. It is public so the caller can read it.
     */
    public int returnFlg_;
    /**
     * Record last passed to setInformation; the clear button in non-insert mode writes it back
     * into the fields.
     */
    private MonitorPtnInfo backInfo;
    /**
     * Assigned only when OK is confirmed, so after cancel or clear it keeps whatever it held
     * before (null on a new panel).
     */
    public MonitorPtnInfo rtnPtnInfo;

    private Shell shell_;
    private Text termIdTXT;
    private Text unyoIdTXT;
    private Text scriptIdTXT;
    private Text intervalTXT;
    private Button usableCHK;
    private Text ptnTXT;
    private Text ptnIdTXT;
    private Button syncCHK;
    private Combo actionCMB;

    private MenuItem tableLineItem_;
    /**
     * Parent window; open disables it while this window runs and re-enables and reopens it
     * afterwards.
     */
    Shell shell;
    /**
     * パターン入力ウィンドウを作成して表示する
     */
    public MntPatternPanel(Shell parent,String mode ) {

        shell = parent;
        shell_ = new Shell(display);
        this.mode = mode;
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        shell_.setLayout(layout);
        shell_.setSize(300, 320);
        shell_.setText("Sky");

        // The same layout object is already on shell_, so the shell grid becomes three columns
        // wide. Every later row fills exactly three cells, e.g. the script ID label (1) plus its
        // text spanning 2.
        layout.numColumns = 3;//基本情報行の項目数
        //基本情報行
        Group group = new Group(shell_, SWT.NONE);
        // The group has its own two-column grid, so the terminal and operation file IDs sit as
        // label/text pairs inside it.
        GridLayout gLayout = new GridLayout();
        gLayout.numColumns = 2;
        group.setLayout(gLayout);
        group.setText("基本情報");
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gridData.widthHint = 250;
        gridData.horizontalSpan = 3;
        group.setLayoutData(gridData);
        
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        Label termIdLBL = new Label(group,SWT.NONE);
        termIdLBL.setText("端末ID");
        termIdTXT = new Text(group,SWT.SINGLE|SWT.BORDER);
        termIdTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label unyoIdLBL = new Label(group,SWT.NONE);
        unyoIdLBL.setText("運用ファイルID");
        unyoIdTXT = new Text(group,SWT.BORDER);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        unyoIdTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Three empty labels fill one whole row of the three-column grid and act as a spacer.
        new Label(shell_, SWT.NONE);//何も表示しない
        new Label(shell_, SWT.NONE);//何も表示しない
        new Label(shell_, SWT.NONE);//何も表示しない

        Label scriptIdLBL = new Label(shell_,SWT.NONE);
        scriptIdLBL.setText("スクリプトID");
        scriptIdTXT = new Text(shell_,SWT.BORDER);
        // The widget itself stops input at 26 characters, so the script ID can never be longer.
        scriptIdTXT.setTextLimit(26);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 2;
        scriptIdTXT.setLayoutData(gridData);

        Label ptnLBL = new Label(shell_,SWT.NONE);
        ptnLBL.setText("監視パターン");
        ptnTXT = new Text(shell_,SWT.BORDER);
        ptnTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // This second setLayoutData replaces the one just above, so the field spans two columns
        // like the other rows.
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 2;
        ptnTXT.setLayoutData(gridData);

        Label ptnIdLBL = new Label(shell_,SWT.NONE);
        ptnIdLBL.setText("パターンID");
        ptnIdTXT = new Text(shell_,SWT.BORDER);
        ptnIdTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 2;
        ptnIdTXT.setLayoutData(gridData);
        
        Label syncLBL = new Label(shell_,SWT.NONE);
        syncLBL.setText("非同期モード");

        //同期しない
        Composite syncPanel  = new Composite(shell_, SWT.NONE);
        GridLayout syncLayout = new GridLayout();//行の項目層を設定する
        syncLayout.numColumns = 2;
        syncPanel.setLayout(syncLayout);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.horizontalIndent = 10;
        syncPanel.setLayoutData(gridData);
        // The checkbox sits in a nested two-column composite so its caption stays beside it inside
        // the single middle cell of this row.
        syncCHK = new Button(syncPanel, SWT.CHECK);
        // Starts checked, but setInformation copies the record's value and clearInformation
        // unchecks it.
        syncCHK.setSelection(true);
        syncCHK.setLayoutData(new GridData());
        Label labelSync = new Label(syncPanel, SWT.NONE);
        labelSync.setText("同期しない");

        // Fills the third cell of the sync row so the action label starts a new row.
        new Label(shell_, SWT.NONE);//何も表示しない
        Label actionLBL = new Label(shell_,SWT.NONE);
        actionLBL.setText("アクションパターン");

        // READ_ONLY means the user can only pick one of the entries added below, not type free
        // text.
        actionCMB = new Combo(shell_,SWT.READ_ONLY);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gridData.widthHint = 95;
        actionCMB.setLayoutData(gridData);
        for(int i=0; i<PatternTablePanel.ACTION_LIST.length; i++){
            actionCMB.add(PatternTablePanel.ACTION_LIST[i]);
        }

        //挿入の場合は既定のアクションを設定
        if ("挿入".equals(mode)) {
            actionCMB.setText(SkyProperties.getProperty("Action.NW"));
        }
        //表示しない
        new Label(shell_, SWT.NONE);

        createButtons();//ボタンの作成
        // The window is already shown here; open shows it again and then runs the loop.
        shell_.open();
    }


    /**
     * Each button's DialogListener carries an SWT constant, and the listener branches on it: OK
     * uses SWT.OK, clear uses SWT.CANCEL and cancel uses SWT.YES. That mapping is also the value
     * the caller sees in returnFlg_.
     */
    private void createButtons() {

        Composite buttonBar = new Composite(shell_, SWT.NONE);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        data.horizontalSpan = 6;
        buttonBar.setLayoutData(data);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        buttonBar.setLayout(layout);
        Button button = new Button(buttonBar, SWT.NONE);
        button.setText("OK");
        button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        button.addSelectionListener(new DialogListener(SWT.OK));

        // Pressing Enter in any text field triggers OK, and with it the validation.
        shell_.setDefaultButton(button);

        button = new Button(buttonBar, SWT.NONE);
        button.setText("クリア");
        button.addSelectionListener(new DialogListener(SWT.CANCEL));

        button = new Button(buttonBar, SWT.NONE);
        button.setText("キャンセル");
        button.addSelectionListener(new DialogListener(SWT.YES));
    }

    /**
     *
     * ウィンドウオープン処理を実行メソッド
     *
     */
    public int open() {
        // The value stays CANCEL if the window is closed from its title bar before any button is
        // pressed. Clear and cancel overwrite it; OK sets it only once the pattern is confirmed.
        returnFlg_ = SWT.CANCEL; //未入力の場合
        Display display = shell_.getDisplay();
        shell_.open();
        // Disabling the parent makes this window behave modally until its loop ends.
        shell.setEnabled(false);
        new Shell(shell_, SWT.TITLE);
        // Runs until a listener disposes shell_ or the user closes the window from its title bar.
        while (!shell_.isDisposed()) {
            if (!display.readAndDispatch()) {
              display.sleep();
            }
          }

      shell_.dispose();
      // Gives control back to the parent once the panel is gone.
      shell.setEnabled(true);
      shell.open();

      System.out.println("returnFlg=" + returnFlg_);
        return returnFlg_;
    }
    /**
      * 画面項目にパターン情報を設定する
      * @param info : パターン情報
      */
    public void setInformation(MonitorPtnInfo info) {
        // Kept so that clear in non-insert mode can restore these values. Each getter must return
        // non-null, because SWT's setText rejects null.
        backInfo = info;
        termIdTXT.setText(info.getTermId());
        unyoIdTXT.setText(info.getUnyoId());
        scriptIdTXT.setText(info.getScriptId());
        ptnTXT.setText(info.getPtnName());
        ptnIdTXT.setText(info.getPtnId());
        syncCHK.setSelection(info.getSync());
        actionCMB.setText(info.getAction());
        System.out.println(info.getAction());
        
    }
    /**
      * 画面の入力内容からパターン情報を作成する
      *
      */
    public MonitorPtnInfo getInformation() {

        // A new record is built from the current widget contents on each call, so it shares
        // nothing with backInfo.
        MonitorPtnInfo ptnInfo = new MonitorPtnInfo();

        ptnInfo.setTermId(termIdTXT.getText());

        ptnInfo.setUnyoId(unyoIdTXT.getText());

        ptnInfo.setScriptId(scriptIdTXT.getText());
        ptnInfo.setPtnName(ptnTXT.getText());
        ptnInfo.setPtnId(ptnIdTXT.getText());
        
        if(syncCHK.getSelection()){
            ptnInfo.setSync(true);
        }else{
            ptnInfo.setSync(false);
        }

        ptnInfo.setAction(actionCMB.getText());
        System.out.println(ptnInfo.toString());
        return ptnInfo;
    }

    /**
      * 画面項目を初期化する
      */
     public void clearInformation() {
         // Unlike the constructor, clearing leaves the checkbox unchecked. Outside insert mode the
         // action combo keeps its current choice.
         termIdTXT.setText("");
         unyoIdTXT.setText("");
         scriptIdTXT.setText("");
         ptnTXT.setText("");
         ptnIdTXT.setText("");
         syncCHK.setSelection(false);
         if ("挿入".equals(mode)) {
             actionCMB.setText(SkyProperties.getProperty("Action.NW"));
         }
     }

    /**
     *
     * ボタン押下処理を実行するクラス
     *
     */

    class DialogListener extends SelectionAdapter {

        /**
         * The SWT constant that identifies which button this listener serves.
         */
        private int action;

        public DialogListener(int action) {
            this.action = action;
        }

        public void widgetSelected(SelectionEvent e) {
            try {
                // The checks run in a fixed order and only the first failing one shows its
                // message. The window stays open with the input untouched, and returnFlg_ is not
                // changed.
                if (action == SWT.OK) {
                      //非検査字符串
                      String termIdstr=StringObject.removeCheckElement("-",StringObject.removeCheckElement( "_", StringObject.removeCheckElement( "*",termIdTXT.getText())))  ;
                      String scriptIdstr=StringObject.removeCheckElement("_", StringObject.removeCheckElement( "-", StringObject.removeCheckElement( ".", scriptIdTXT.getText()))) ;

                      //端末IDチェック
                      if ( !StringObject.isEnglishNumber(  termIdstr)   ) {
                        MessageBox mesBox = new MessageBox(shell_, SWT.OK|SWT.ICON_INFORMATION);
                        mesBox.setText("エラー");
                        mesBox.setMessage("端末ID入力ミス");
                        int rtn = mesBox.open();
                        System.out.println("rtn = " + rtn);

                        //運用IDチェック
                      }  else if ( !StringObject.isEnglishNumber(  unyoIdTXT.getText())) {
                        MessageBox mesBox = new MessageBox(shell_, SWT.OK|SWT.ICON_INFORMATION);
                        mesBox.setText("エラー");
                        mesBox.setMessage("運用ID入力ミス");
                        mesBox.open();
		       //スクリプトIDチェック
                      }  else if ( !StringObject.isEnglishNumber(  scriptIdstr)) {
	                        MessageBox mesBox = new MessageBox(shell_, SWT.OK|SWT.ICON_INFORMATION);
	                        mesBox.setText("エラー");
	                        mesBox.setMessage("AntスクリプトID入力ミス");
	                        mesBox.open();
		              //監視パターンフ名称チェック
                      }  else if (ptnTXT.getText().equals("")) {
                          MessageBox mesBox = new MessageBox(shell_, SWT.OK|SWT.ICON_INFORMATION);
                          mesBox.setText("エラー");
                          mesBox.setMessage("監視パターンファイル名を入力してください");
                          mesBox.open();
                          //パターンIDチェック
                      }  else if (ptnIdTXT.getText().equals("")) {
                          MessageBox mesBox = new MessageBox(shell_, SWT.OK|SWT.ICON_INFORMATION);
                          mesBox.setText("エラー");
                          mesBox.setMessage("パターンIDを入力してください");
                          mesBox.open();
                          //パターンIDチェック
                      }  else if (!StringObject.isEnglishNumber(ptnIdTXT.getText())) {
                          MessageBox mesBox = new MessageBox(shell_, SWT.OK|SWT.ICON_INFORMATION);
                          mesBox.setText("エラー");
                          mesBox.setMessage("パターンID入力ミス");
                          mesBox.open();
                      }else {
                         // 本当にこれで良いですかというメッセージの出力
                         // 違ったらメッセージ画面が終了して入力情報状態はそのまま
                         MessageBox mesBox = new MessageBox(shell_,SWT.OK | SWT.CANCEL | SWT.ICON_INFORMATION);
                         mesBox.setText("メッセージ");
                         mesBox.setMessage("これでよろしいですか？");
                         int rtn = mesBox.open();
                         // 「そう、これで良いです」という場合、ｒｔｎ＝ＯＫ
                         if (rtn == SWT.OK) {
                           // Must be read before dispose, because reading text from disposed SWT
                           // widgets throws an exception.
                           rtnPtnInfo = getInformation();
                           returnFlg_ = action;
                           shell_.dispose();
                         }
                      }

                } else if (action == SWT.CANCEL) {
                      // Clear records SWT.CANCEL but keeps the window open, so the flag only
                      // reaches the caller if the window is later closed without OK or cancel.
                      returnFlg_ = action;
                      if ("挿入".equals(mode)) {
                              clearInformation();
                      } else {
                          setInformation(backInfo);
                      }

	               } else if (action == SWT.YES) {

		            // Cancel leaves rtnPtnInfo untouched and ends open's loop by disposing the
		            // window.
		            returnFlg_ = action;
		            shell_.dispose();
		         }
            } catch (Exception ex) {
                // Any exception is only printed; the window stays in whatever state it reached.
                ex.printStackTrace();
            }
        }
    }

}
