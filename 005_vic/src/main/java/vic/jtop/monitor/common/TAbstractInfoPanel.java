package vic.jtop.monitor.common;

import java.awt.Container;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.OptPane;
import vic.jtop.message.info.TOutOfRangeException;
import vic.jtop.resource.FrRes;

/**
 * 情報画面の基底クラスです。 このクラスを継承します。<br>
 * また、<code>JPanel</code>を拡張していています。<br>
 */
public abstract class TAbstractInfoPanel extends JPanel {

  /**
   * 情報をセットします。 継承先で実装します。
   *
   * @param information
   *            情報
   */
  public abstract void setInformation(
    Object information);

  /**
   * 情報を取得します。 継承先で実装します。
   *
   * @return 情報
   * @throws TOutOfRangeException
   */
  public abstract Object getInformation() throws TOutOfRangeException;

  /**
   * 情報を初期化します。 継承先で実装します。
   */
  public abstract void clearInformation();

  /**
   * 親フレームを取得します。 親階層をたどり、最初に見つかった
   * <code>JFrame</code>を返します。
   *
   * @return 親フレーム
   * @see ChainFrame
   */
  public Container getParentFrame() {
    // Walks up to the first JFrame ancestor; the loop has no other exit, so the panel must sit
    // inside a JFrame when called.
    Container parent = getParent();

    for (; !(parent instanceof JFrame); parent = parent.getParent()) {

    }
    return parent;
  }

  /**
   * 親フレームを閉じます。 親フレームが<code>ChainFrame</code>
   * を継承したものである場合、そのフレームを破棄します。
   */
  public void closeParentFrame() {
    Container parent = getParentFrame();

    // Only ChainFrame parents are disposed; any other frame stays open.
    if (parent instanceof ChainFrame) {
      ((ChainFrame) parent).dispose();
    }
  }

  /**
   * 確認(はい／いいえ)ダイアログを表示します。 内部で<code>TMessageDialog</code>を使用しています。
   *
   * @param message
   *            表示メッセージ
   */
  public int showConfirmDialog(String message) {
    // Unlike TAbstractControlPanel, these helpers hold no lock, so calls from separate threads are
    // not serialized.
    TMessageDialog dialog = new TMessageDialog(this);
    return dialog.showConfirmDialog(message);
  }

  /**
   * エラーダイアログを表示します。 内部で<code>TMessageDialog</code>を使用しています。
   *
   * @param message
   *            表示メッセージ
   */
  public void showErrorDialog(String message) {
    TMessageDialog dialog = new TMessageDialog(this);
    dialog.showErrorDialog(message);
  }

  /**
   * パターンありエラーメッセージ表示ダイアログを表示します。 内部で<code>TMessageDialog</code>を使用しています。
   *
   * @param message
   *            表示メッセージ
   */
  public void showErrorDialog(String code, String message) {
    if (message == null) {
      // A null message shows the code itself as text, without a resource lookup.
      showErrorDialog(code);
    }
    else {
      Object[] embed = {message};
      // The resource for code is a MessageFormat pattern whose {0} receives message.
      MessageFormat fmt = new MessageFormat(FrRes.getValue("monitor", code));
      TMessageDialog dialog = new TMessageDialog(this);
      dialog.showErrorDialog(fmt.format(embed));
    }
  }

  /**
   * ダイアログを表示します。 内部で<code>TMessageDialog</code>を使用しています。
   *
   * @param message
   *            表示メッセージ
   */
  public void showDialog(String message) {
    TMessageDialog dialog = new TMessageDialog(this);
    dialog.showDialog(message);
  }

  /**
   * ダイアログ表示
   * @param labelMessage ダイアログ内コンポーネントメッセージ定義
   * @param message メッセージ
   * @param dialogTitle ダイアログタイトル
   * @param messageType メッセージ種別(ERROR_MESSAGE, INFORMATION_MESSAGE,
   *        WARNING_MESSAGE, QUESTION_MESSAGE, PLAIN_MESSAGE)
   * @param icon アイコン
   * @param userButtons ユーザボタン
   * @param defaultIndex デフォルトインデックス
   * @return 選択ボタンインデックス
   */
  public int showObject(JComponent labelMessage, Object message,
    String dialogTitle, int messageType, Icon icon, String[] userButtons,
    int defaultIndex) {
    return OptPane.showObject(this, labelMessage, message, dialogTitle, JOptionPane.DEFAULT_OPTION,
      messageType, icon, userButtons, defaultIndex);
  }

}
