/*
 * Control panel for entering search conditions for the file list: it puts a condition panel and a
 * two-button bar into the base class's center panel and sets a status prompt. The list button
 * reads the conditions and opens the file list in a sub frame, and the clear button empties the
 * conditions. Input errors are shown in a dialog and the focus moves to the field in error.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 *  抽出条件入力画面コントロール パネル
 */
public class FMstFileReqControlPanel
         extends FAbstractControlPanel {
  /**
   *  抽出条件入力画面ドキュメントパス
   */
  private final static String DOC_HELP_LIST =
            "mainte/file_list.html";
  /**
   *  抽出条件パネル
   */
  private FMstFileReqPanel mstFileReqPanel;
  /**
   *  ボタンパネル
   */
  private ButtonPanel buttonPanel;
  /**
   *  モニター情報リクエスト
   */
  private FMonitorRequestInfo fMonitorRequestInfo;
  //
  //  【制御系メソッド】
  //
  /**
   *  インスタンス生成
   */
  public FMstFileReqControlPanel() {
    // ドキュメントパス設定
    helpDocument = DOC_HELP_LIST;
  }
  /**
   *  インスタンス表示
   */
  public void start() {
    // スーパークラスのメソッド実行
    super.start();
    // 中央管理部にコンポーネントを追加する。
    addPanelComponent();
  }
  //
  //  【プライベート メソッド】
  //
  /**
   *  中央管理部にコンポーネントを追加する。
   */
  private void addPanelComponent() {
    // 抽出条件パネル
    mstFileReqPanel = new FMstFileReqPanel();
    // 中央部に追加
    centerPanel.add(mstFileReqPanel, BorderLayout.CENTER);
    // ボタンラベル配列
    FrRes fr = FrRes.get("monitor.LocalStrings");
    // Labels come from monitor.LocalStrings and are compared again in the listener, so each button
    // is identified by its localized text.
    String[] buttonLabels = {fr.getValue("BTN_LISTDSP"),
        fr.getValue("BTN_JFTCLR")};
    // ボタンパネル
    buttonPanel = new ButtonPanel(buttonLabels);
    // イベントリスナ追加
    buttonPanel.addAllButtonsActionListener(
        new _ButtonActionListenerAdapter());
    // 中央　南に追加
    centerPanel.add(buttonPanel, BorderLayout.SOUTH);
    // ステータスメッセージ
    statusPanel.setMessageText(fr.getValue("STS_INPUT_COND"));
  }
  /**
   * 一覧表示を行う。
   */
  private void performDspList() {
    // On OutOfRangeException the error dialog names the area from the exception, focus moves
    // there, and no list frame opens.
    try {
      // モニタリクエスト情報取得
      fMonitorRequestInfo = (FMonitorRequestInfo)
              mstFileReqPanel.getInformation();
    } catch (OutOfRangeException e) {
      // エラーメッセージ表示
      showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
      // フォーカス取得
      mstFileReqPanel.requestFocusArea(e.getAreaName());
      return;
    }
    // サブフレーム表示
    new FJftSubFrame(FrRes.getValue("monitor.LocalStrings","LBL_FILELIST"),
         new FMstFileListControlPanel (fMonitorRequestInfo),
         getParentFrame());
  }
  //
  //  【イベントリスナ】
  //
  /**
   *  ボタンイベントリスナーアダプタ
   */
  class _ButtonActionListenerAdapter
          implements ActionListener {
    /**
     *  イベント発生時の処理
     *
     * @param  e アクションイベント
     */
    public void actionPerformed(ActionEvent e) {
      // The action command is compared with the same labels used to build the buttons; any other
      // command does nothing.
      FrRes fr = FrRes.get("monitor.LocalStrings");
      if (e.getActionCommand()
            .equals(fr.getValue("BTN_LISTDSP")))
        // 一覧表示
        performDspList();
      else if (e.getActionCommand()
            .equals(fr.getValue("BTN_JFTCLR")))
        // 抽出条件クリア
        mstFileReqPanel.clearInformation();
    }
  }
}
