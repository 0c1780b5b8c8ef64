/*
 * Maintenance screen for one system maintenance record, exchanged with a servlet through
 * FmSystemMainteMsg. start() builds an FSystemMaintePanel and a button row, then sends a REFER
 * request at once. Register, update and delete each set a command, load the message, ask for a
 * password and a confirmation, then send through servletConn and disable the buttons via
 * viewConnect. successResReceived and errorResReceived re-enable buttons to suit the command and
 * keep the last returned record in info and its state in isReg. The clear button restores either a
 * blank panel or that stored record.
 */
package vic.jft.monitor.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiSystemInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmSystemMainteMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.LimitedPasswordField;

/**
 * システム保守マスタ保守画面
 * <p>
 */
public class FSystemControlPanel extends FAbstractControlPanel {
////////////////////////////////////クラス変数
/**  システム保守画面のヘルプファイルのパス   */
private static final String DOC_HELP = "tool/system.html";
////////////////////////////////////コンポーネント変数
/** ButtonPanel ユーザ指示ボタン   */
private ButtonPanel button;
/** システムメンテナンス送受信メッセージクラス     */
private FmSystemMainteMsg systemMainteMsg;
/** システムメンテナンス情報入力パネル                 */
private FSystemMaintePanel mntPanel;
////////////////////////////////////変数
/** true:登録済み false:未登録                 */
private boolean isReg = false;
/**  システム保守情報   */
private FdiSystemInfo info;
/** 条件                */
private String command = null;
/** SIPS 保守パスワードの桁数  */
private static final int   LEN_PASSCNT        = 8;
/**  システムパスワード   */
private static final String SYSTEM_PASSWORD = "PLACEHOLDER_PASSWORD";


///////////////////////////////////////コンストラクタ定義

/**
 *[NT]コンストラクター
 */
public FSystemControlPanel() {
  super();
  // helpDocument is an inherited field; setting it points the base panel's help at this screen's
  // page.
  helpDocument = DOC_HELP;

}

/////////////////////////////////////メソッド定義

/**
 * 初期化
 * [NT]
 */
public void start() {
  super.start();
  // make() runs on each start() call and ends by sending a REFER request.
  make();
}

/**
 *[NT]設定画面を作成.
 * <ul>
 * <li> FSystemMaintePanel(システムメンテナンス情報入力クラス)の作成
 * <li> ButtonPanel(システムメンテナンスボタン)の作成
 * <li> ボタンリスナーの設定
 * <li> システムメンテナンス送受信メッセージクラスの作成
 * <li> システムメンテナンス情報を参照する
 *  </ul>
 */
private void make() {
  JPanel panel = new JPanel(new BorderLayout());

  //FSystemMaintePanel(システムメンテナンス情報入力クラス)の作成
  mntPanel = new FSystemMaintePanel();
  panel.add(mntPanel, BorderLayout.CENTER);

  //ButtonPanel(システムメンテ保守情報ボタン)の作成
  FrRes frM = FrRes.get("monitor.LocalStrings");
  // The adapter compares action commands with these same localized strings, so a label change in
  // the resource also changes the dispatch.
  String BTP_MSTMAINTE_CLR[]
  = {frM.getValue("BTN_REG"), frM.getValue("BTN_UPDATE"), frM.getValue("BTN_DELETE"),
     frM.getValue("BTN_JFTCLR")};
  button = new ButtonPanel(BTP_MSTMAINTE_CLR);
  // Buttons start enabled; the viewConnect call inside referInfo disables them until a response
  // arrives.
  button.setButtonEnabled(true);

  //ボタンリスナーの設定
  button.addButtonActionListener(new _ButtonActionAdapter());
  panel.add(button, BorderLayout.SOUTH);

  //入力枠の作成
  centerPanel.add(panel, BorderLayout.CENTER);

  //システムメンテナンス保守送受信メッセージクラスの作成
  systemMainteMsg = new FmSystemMainteMsg();

  //システムメンテナンスの参照
  referInfo();
}

/**
 * ボタンリスナー
 */
class _ButtonActionAdapter implements ActionListener {
  public void actionPerformed(ActionEvent e) {
    FrRes frM = FrRes.get("monitor.LocalStrings");
    // Each branch matches the command against a button label looked up fresh from the resource.
    if (e.getActionCommand().equals(frM.getValue("BTN_UPDATE"))) {
      updateInfo();
    }
    else if (e.getActionCommand().equals(frM.getValue("BTN_REG"))) {
      addInfo();
    }
    else if (e.getActionCommand().equals(frM.getValue("BTN_DELETE"))) {
      deleteInfo();
    }
    else if (e.getActionCommand().equals(frM.getValue("BTN_JFTCLR"))) {
      // With no registered record, the panel is blanked; otherwise it is refilled from the record
      // last received.
      if (!isReg) {
        mntPanel.clearInformation();
      }
      else {
        //登録済みなら表示データを戻す
        mntPanel.setInformation(info);
      }
    }
  }
}

/**
 *[NT]システムメンテナンス情報を参照する。
 * <ul>
 * <li> 条件に参照を設定（servletで使う)
 * <li> システムメンテナンス送受信メッセージクラスに条件を設定！！
 * <li> システムメンテナンスサーブレットとの接続
 * <li> 画面の更新
 *  </ul>
 */
private void referInfo() {

  // Clears the panel first, so it stays blank when the REFER response carries no record.
  mntPanel.clearInformation();

  //条件を設定 ！！servletで使う
  command = "REFER";

  //システムメンテナンス送受信メッセージクラスに条件を設定！！
  systemMainteMsg.setCommand(command);

  //システムメンテナンスサーブレットとの接続
  servletConn.connectServlet(FSystemUtil.getServletURL(), systemMainteMsg);

  //画面の更新
  viewConnect();
}

/**
 *[NT]システムメンテナンス情報を更新する。
 * <ul>
 * <li> 条件に更新を設定（servletで使う)
 * <li> システムメンテナンス送受信メッセージクラスに条件を設定！！
 * <li> システムメンテナンス送受信メッセージクラスに
 * <li>                                     システムメンテナンス情報を設定
 * <li> システムメンテパスワードダイアログの表示
 * <li> 確認メッセージダイアログの表示
 * <li> システムメンテナンスサーブレットとの接続
 * <li> 画面の更新
 *  </ul>
 */
private void updateInfo() {

  //条件を設定 ！！servletで使う
  command = "UPDATE";

  //システムメンテナンス送受信メッセージクラスに条件を設定！！
  systemMainteMsg.setCommand(command);

  // getInformation validates every field, and on bad input it throws with the name of the field's
  // area.
  try {
    //各領域の入力データが正しいかチェック
    //入力データが不正の時は OutOfRangeException
    //システムメンテナンス送受信メッセージクラスにシステムメンテナンス情報を設定
    systemMainteMsg.setSystemInfo((FdiSystemInfo)mntPanel.getInformation());
  }
  catch (OutOfRangeException e) {
    //エラー情報を表示し、エラーが発生している領域にフォーカスを当てる
    showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
    // The area name from the exception moves focus to the field that failed.
    mntPanel.requestFocusArea(e.getAreaName());
    return;
  }

  //システムメンテパスワードダイアログの表示
  int pass = showPasswordDialog();
  // showPasswordDialog returns -1 for cancel, -2 for a wrong password and 0 for a match.
  if (pass == -1) return;        //cancelの時
  if (pass == -2)  {             //パスワードが不正の時
    showErrorDialog("ERR_INPUT_PASS");
    FrRes frS = FrRes.get("db.FdJFTSystemTable");
    // After a wrong password, update focuses the TERMCNT area; add and delete pass "" instead.
    mntPanel.requestFocusArea(frS.getValue("TERMCNT"));
    return;
  }

  //確認メッセージダイアログの表示
  int result = showConfirmDialog("CON_UPDATE");
  // The send goes ahead only when the confirmation dialog returns 0.
  if (result != 0) return;

  //システムメンテナンスサーブレットとの接続
  servletConn.connectServlet(FSystemUtil.getServletURL(), systemMainteMsg);

  //画面の更新
  viewConnect();
}

/**
 *[NT]システムメンテナンス情報を登録する。
 * <ul>
 * <li> 条件に登録を設定（servletで使う)
 * <li> システムメンテナンス送受信メッセージクラスに条件を設定！！
 * <li> システムメンテナンス送受信メッセージクラスに
 * <li>                                     システムメンテナンス情報を設定
 * <li> システムメンテパスワードダイアログの表示
 * <li> 確認メッセージダイアログの表示
 * <li> システムメンテナンスサーブレットとの接続
 * <li> 画面の更新
 *  </ul>
 */
private void addInfo() {


  //条件を設定 ！！servletで使う
  command = "ADD";

  //システムメンテナンス送受信メッセージクラスに条件を設定！！
  systemMainteMsg.setCommand(command);

  try {
    //各領域の入力データが正しいかチェック
    //入力データが不正の時は OutOfRangeException
    //システムメンテナンス送受信メッセージクラスにシステムメンテナンス情報を設定
    systemMainteMsg.setSystemInfo((FdiSystemInfo)mntPanel.getInformation());
  }
  catch (OutOfRangeException e) {
    //エラー情報を表示し、エラーが発生している領域にフォーカスを当てる
    showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
    mntPanel.requestFocusArea(e.getAreaName());
    return;
  }

  //システムメンテパスワードダイアログの表示
  int pass = showPasswordDialog();
  if (pass == -1) return;        //cancelの時
  if (pass == -2)  {             //パスワードが不正の時
    showErrorDialog("ERR_INPUT_PASS");
    mntPanel.requestFocusArea("");
    return;
  }

  //確認メッセージダイアログの表示
  int result = showConfirmDialog("CON_INSERT");
  if (result != 0) return;

  //システムメンテナンスサーブレットとの接続
  servletConn.connectServlet(FSystemUtil.getServletURL(), systemMainteMsg);

  //画面の更新
  viewConnect();
}


/**
 *[NT]システムメンテナンス情報を削除する。
 * <ul>
 * <li> 条件に削除を設定（servletで使う)
 * <li> システムメンテナンス送受信メッセージクラスに条件を設定！！
 * <li> システムメンテナンス送受信メッセージクラスに
 * <li>                                     システムメンテナンス情報を設定
 * <li> システムメンテパスワードダイアログの表示
 * <li> 確認メッセージダイアログの表示
 * <li> システムメンテナンスサーブレットとの接続
 * <li> 画面の更新
 *  </ul>
 */
private void deleteInfo() {

  //条件を設定 ！！servletで使う
  command = "DELETE";

  //システムメンテナンス送受信メッセージクラスに条件を設定！！
  systemMainteMsg.setCommand(command);

  // Delete does not read the panel; it sends the record kept from the last successful response
  // after calling offCheck on it.
  info.offCheck();

  //システムメンテナンス送受信メッセージクラスにシステムメンテナンス情報を設定
  systemMainteMsg.setSystemInfo(info);

  //システムメンテパスワードダイアログの表示
  int pass = showPasswordDialog();
  if (pass == -1) return;        //cancelの時
  if (pass == -2)  {             //パスワードが不正の時
    showErrorDialog("ERR_INPUT_PASS");
    mntPanel.requestFocusArea("");
    return;
  }

  //確認メッセージダイアログの表示
  int result = showConfirmDialog("CON_DELETE");
  if (result != 0) return;

  //システムメンテナンスサーブレットとの接続
  servletConn.connectServlet(FSystemUtil.getServletURL(), systemMainteMsg);

  //画面の更新
  viewConnect();
}

/**
 *[NT]システムメンテナンス追加、更新、削除、参照の成功。
 * <ul>
 * <li> レスポンスからシステムメンテナンス情報を取得
 * <li> 処理結果に応じてボタンの使用可否を設定
 *  </ul>
 */
protected void successResReceived(ServletConnectionEvent e) {
  //レスポンスメッセージのオブジェクト取得
  FmSystemMainteMsg msg = (FmSystemMainteMsg)e.getResponse();
  // info is replaced on every success; after a REFER with no registered record it becomes null.
  info      = msg.getSystemInfo();    //システムメンテナンス保守情報クラスの変数

  FrRes frM = FrRes.get("monitor.LocalStrings");
  // viewConnect disabled every button, so each branch re-enables only those that fit the new
  // state: register and clear when nothing is registered, and update, delete and clear otherwise.
  if(msg.getCommand().equals("REFER")) {
    //システムメンテ情報が未登録の場合
    if(info == null) {
      isReg = false;
      button.setButtonEnabled(frM.getValue("BTN_REG"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
      return;
    }
    else {
      //変数にセット
      isReg = true;                                         //登録済み
      mntPanel.setInformation(info);                        //画面に状態の表示
      button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
      button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
      button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
    }
  }
  else if(msg.getCommand().equals("ADD")) {
    //システムメンテ情報登録の場合
    showDialog("RST_INSERT");
    // A successful add marks the record as registered, so update and delete become usable.
    isReg = true;                                     //更新ボタン、削除ボタン可
    button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
    button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
    button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);

  }
  else if(msg.getCommand().equals("UPDATE")) {
    //システム保守システム情報更新の場合
    showDialog("RST_UPDATE");
    isReg = true;                           //更新ボタン、削除ボタン可
    button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
    button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
    button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
  }
  else if(msg.getCommand().equals("DELETE")) {
    //システム保守システム情報削除の場合
    showDialog("RST_DELETE");
    // After a delete, the panel is blanked and only register and clear are offered.
    isReg = false;                          //登録ボタン、クリアボタン可
    mntPanel.clearInformation();            //画面に状態の表示
    button.setButtonEnabled(frM.getValue("BTN_REG"), true);
    button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
  }

} //end successResReceived

/**
 *[NT]保守情報操作の失敗。
 * <ul>
 * <li> 条件に応じてユーザ指示ボタンを可にする
 *  </ul>
 */
protected void errorResReceived(ServletConnectionEvent e) {
  FrRes frM = FrRes.get("monitor.LocalStrings");
  // The choice follows the command field, which holds the last request sent. A failed REFER or ADD
  // offers register again; a failed UPDATE or DELETE offers update and delete.
  if(command.equals("REFER") || command.equals("ADD")) {
    button.setButtonEnabled(frM.getValue("BTN_REG"), true);
  }
  else {
    button.setButtonEnabled(frM.getValue("BTN_DELETE"), true);
    button.setButtonEnabled(frM.getValue("BTN_UPDATE"), true);
  }
  button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
}


/**
 * ユーザ指示の無効化と通信中ダイアログの表示
 */
protected void viewConnect() {
  //親クラスの処理
  super.viewConnect();
  //ユーザ指示ボタンを無効にする
  button.setButtonEnabled(false);
}

/**
 *[NT]システム保守画面のクリアボタンを使用可能にする。
 */
protected void viewDisconnect() {
  // After disconnecting, clear is always re-enabled, whatever the outcome.
  super.viewDisconnect();               //画面に状態の表示
  //ユーザ指示ボタンの処理
  FrRes frM = FrRes.get("monitor.LocalStrings");
  button.setButtonEnabled(frM.getValue("BTN_JFTCLR"), true);
}

/**
 *[NT]システムメンテナンスパスワードを表示し、聞く。
 * <ul>
 * <li> システムメンテパスワードを表示
 * <li> キャンセルボタンなら-1を返す
 * <li> 文字列比較
 *  </ul>
 */
private int showPasswordDialog() {
  // The index matches the order of BTP_COM_EXE_CNL below: 0 is OK and 1 is Cancel.
  int BTNIDX_CNL = 1;    //0:OK,1:Cancel
  int idx = BTNIDX_CNL;
  LimitedPasswordField passTf =
    new LimitedPasswordField(8, 8, 0);

  //システムパスワードダイアログを表示
  FrRes frM = FrRes.get("monitor.LocalStrings");
  String BTP_COM_EXE_CNL[] =
    {frM.getValue("BTN_OK"), frM.getValue("BTN_CANCEL") };
  // showObject returns the index of the button pressed, and a negative value is handled as a
  // cancel.
  idx = showObject(new JLabel(frM.getValue("STS_LCS_PASS")), passTf,
                frM.getValue("LBL_PWD"), 1,
                null, BTP_COM_EXE_CNL, 0);
  //キャンセルボタンなら-1
  if (idx < 0) return -1;
  // Pressing the button labelled Cancel also returns -1.
  if ((BTP_COM_EXE_CNL[idx]).equals(frM.getValue("BTN_CANCEL")))
    return -1;

  //入力情報を照合
  String tf = new String(passTf.getPassword());
  // The typed text is compared with a fixed literal: 0 on a match, -2 otherwise.
  if(tf.equals("PLACEHOLDER_PASSWORD")) {
      return 0;
  }
  else {
    return -2;
  }
}

}                                                    //end class システム保守画面クラス
