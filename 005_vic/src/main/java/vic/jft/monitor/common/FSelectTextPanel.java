package vic.jft.monitor.common;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;

/**
 * Title:       F Monitor
 * Description: 選択ダイアログ入り入力フィールドです。
 */

public class FSelectTextPanel
  extends JPanel
  implements ActionListener {

  /**
   * These check modes are passed unchanged to LimitedTextField.
   */
  public static final int ENGLISH_NUMBER = 0;
  public static final int ENGLISH        = 1;
  public static final int NUMBER         = 2;
  public static final int NOT_CHECK      = -1;

  private LimitedTextField textField;
  private JButton btn;
  private String dialogTitle;
  private FAbstractDialogControlPanel ctrlPanel;

  /**
   * コンストラクタです。
   * 文字数制限なし、Check指定なしです。
   * 呼び出した後、setDialogTitle(String title)と、setControlPanel(FAbstractDialogControlPanel ctrlPanel);を実行する必要があります。
   * @param column カラム数
   */
  public FSelectTextPanel(int column){
    // A length of 0 means no character limit.
    this(0, column, NOT_CHECK, null);
  }

  /**
   * コンストラクタです。
   * カラム幅自動、文字数制限なし、Check指定なしです。
   * 呼び出した後、setDialogTitle(String title)と、setControlPanel(FAbstractDialogControlPanel ctrlPanel);を実行する必要があります。
   */
  public FSelectTextPanel(){
    // A column count of 0 leaves the width to the layout.
    this(0, 0, NOT_CHECK, null);
  }

  /**
   * コンストラクタです。
   * カラム幅自動、文字数制限なし、Check指定なしです。
   * 呼び出した後、setDialogTitle(String title)と、setControlPanel(FAbstractDialogControlPanel ctrlPanel);を実行する必要があります。
   */
  public FSelectTextPanel(String txt){
    this(0, 0, NOT_CHECK, txt);
  }

  /**
   * コンストラクタです。
   * 文字数制限なし、Check指定なしです。
   * 呼び出した後、setDialogTitle(String title)と、setControlPanel(FAbstractDialogControlPanel ctrlPanel);を実行する必要があります。
   * @param txt 入力されている文字列
   * @param column カラム数
   */
  public FSelectTextPanel(String txt, int column){
    this(0, column, NOT_CHECK, txt);
  }

  /**
   * コンストラクタです。
   * 呼び出した後、setDialogTitle(String title)と、setControlPanel(FAbstractDialogControlPanel ctrlPanel);を実行する必要があります。
   * @param length 文字数制限
   * @param column カラム数
   * @param checkMode チェックモード ENGLISH_NUMBER : 英数字のみ入力可、0は無制限
   *                                 ENGLISH        : 英字のみ入力可、0は無制限
   *                                 NUMBER         : 数字のみ入力可、0は無制限
   *                                 NOT_CHECK      : チェックしない、0は無制限、デフォルトNOT_CHECK
   */
  public FSelectTextPanel(int length, int column, int checkMode){
    this(length, column, checkMode, null);
  }

  /**
   * コンストラクタです。
   * 呼び出した後、setDialogTitle(String title)と、setControlPanel(FAbstractDialogControlPanel ctrlPanel);を実行する必要があります。
   * @param length 文字数制限
   * @param column カラム数
   * @param checkMode チェックモード ENGLISH_NUMBER : 英数字のみ入力可、0は無制限
   *                                 ENGLISH        : 英字のみ入力可、0は無制限
   *                                 NUMBER         : 数字のみ入力可、0は無制限
   *                                 NOT_CHECK      : チェックしない、0は無制限、デフォルトNOT_CHECK
   * @param txt 入力されている文字列
   */
  public FSelectTextPanel(int length, int column, int checkMode, String txt){
    // Until setDialogTitle and setControlPanel are called, dialogTitle and ctrlPanel are null, and
    // the Refer button would open a dialog without a title or control panel.
    textField = new LimitedTextField(length, column, checkMode, txt);
    btn = new JButton(FrRes.getValue("monitor.LocalStrings", "BTN_REFER"));
    btn.addActionListener(this);
    // Zero margins keep the Refer button as small as its label.
    btn.setMargin(new Insets(0, 0, 0, 0));
    make();
  }

  private void make(){
    this.setLayout(new BorderLayout());
    // The text field takes the stretchable centre area and the button keeps its preferred width on
    // the right.
    this.add(textField, BorderLayout.CENTER);
    this.add(btn, BorderLayout.EAST);
  }

  /**
   * 入力チェックをする文字列を追加します。
   * @param checkPattern チェックをする文字列
   */
  public void addCheckElement(String checkPattern){
    textField.addCheckElement(checkPattern);
  }

  /**
   * 既にセットされている入力チェックをする文字列を削除します。
   * @param remove 削除する文字列
   */
  public void removeCheckElement(String remove){
    textField.removeCheckElement(remove);
  }

  /**
   * 文字列をセットします。
   * @param txt 文字列
   */
  public void setText(String txt){
    textField.setText(txt);
  }

  /**
   * 文字列を取得します。
   * @return 文字列
   */
  public String getText(){
    return textField.getText();
  }

  /**
   * 使用 / 使用不可を切り替えます。
   * @param flg true--使用可 / false--使用不可
   */
  public void setEnabled(boolean flg){
    // Switches the button along with the field, so a disabled panel cannot open the dialog.
    textField.setEnabled(flg);
    btn.setEnabled(flg);
  }

  /**
   * 編集状態・参照状態を切り替えます。
   * @param flg true--編集状態 / false--参照状態
   */
  public void setEditable(boolean flg){
    // Only the text field changes. The Refer button can still set the text in read-only mode.
    textField.setEditable(flg);
  }

  /**
   * コンポーネントのフォーカスを取得します。
   */
  public void requestFocus(){
    textField.requestFocus();
  }

  /**
   * 呼び出すダイアログのタイトルをセットします。
   * 必ずセットしてください。
   * @param title ダイアログのタイトル
   */
  public void setDialogTitle(String title){
    // The argument is a resource key, not the title text itself.
    dialogTitle = FrRes.getValue("monitor.LocalStrings", title);
  }

  /**
   * アプリケーションのコントロールパネルをセットします。
   * 必ずセットしてください。
   * @param ctrlPanel アプリケーションのコントロールパネル
   */
  public void setControlPanel(FAbstractDialogControlPanel ctrlPanel){
    this.ctrlPanel = ctrlPanel;
  }

  /**
   * 「参照」ボタンが押された時のイベントリスナです。
   */
  public void actionPerformed(ActionEvent evt){
    FItemSelectDialog dialog = new FItemSelectDialog(dialogTitle, ctrlPanel, this);
    dialog.showDialog();
    // The key is read as soon as showDialog returns.
    String str = ctrlPanel.getKeyString();
    // A null or empty key, for example after Cancel, leaves the current text unchanged.
    if(str != null && str.length() != 0)
      setText(str);
    requestFocus();
  }

}
