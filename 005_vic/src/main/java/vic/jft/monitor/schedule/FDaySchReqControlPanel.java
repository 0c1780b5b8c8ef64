/*
 * A request screen that collects a daily-schedule request and opens a result window for it. start
 * adds an FDaySchReqPanel and a two-button bar to the inherited center panel. The list button
 * reads the request, shows an error dialog and focuses the failing area on OutOfRangeException,
 * and otherwise opens a sub frame titled with the schedule kind. The clear button empties the
 * request panel. Both servlet response handlers are empty.
 */
package vic.jft.monitor.schedule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorDaySchRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ButtonPanel;

public class FDaySchReqControlPanel extends FAbstractControlPanel {

  private final static String DOC_HELP_LIST = "sch/day_list.html";

  // パネル
  private FDaySchReqPanel daySchReqPanel;
  private ButtonPanel     buttonPanel;

  private FMonitorDaySchRequestInfo daySchRequestInfo;


  /** コンストラクタ **/
  public FDaySchReqControlPanel() {
    // Help document path is set in the constructor, before start runs.
    helpDocument = DOC_HELP_LIST;
  }


  //+++ (抽象メソッドの実装) +++//




  /** パネルの初期化 **/
  public void start() {
    // The base start runs first, then addPanelComponent adds components to the inherited
    // centerPanel and statusPanel.
    super.start();
    addPanelComponent();
  }




  //+++ (private メソッド) +++//




  /** パネル上のコンポーネントをレイアウトします。 **/
  private void addPanelComponent() {

    // リソース
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");

    // パネルを生成
    daySchReqPanel = new FDaySchReqPanel();
    centerPanel.add(daySchReqPanel, BorderLayout.CENTER);

    // ボタンパネル生成
    String [] BTP_COM_LISTDSP_CLR = new String [] { frMonitor.getValue("BTN_LISTDSP"), frMonitor.getValue("BTN_JFTCLR") };
    // Button labels come from resources, and the listener dispatches by comparing the action
    // command with the same resource values, so labels and dispatch stay matched.
    buttonPanel = new ButtonPanel(BTP_COM_LISTDSP_CLR);
    buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
    centerPanel.add(buttonPanel, BorderLayout.SOUTH);

    // ステータスメッセージを設定します
    statusPanel.setMessageText(frMonitor.getValue("STS_INPUT_COND"));

    return;
  }


  /**
   * リスト表示ボタンの動作
  **/
  private void performDspList() {

    try {
      // On invalid input the dialog and focus use the exception's area name, and the method
      // returns without opening a window.
      daySchRequestInfo = (FMonitorDaySchRequestInfo) daySchReqPanel.getInformation();
    } catch (OutOfRangeException e) {
      showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
      daySchReqPanel.requestFocusArea(e.getAreaName());
      return;
    }

    // スケジューリング区分から画面タイトル作成
    daySchRequestInfo.onCheck();
    // Title is LBL_DAY_SCHD followed by the localized kind in parentheses.
    String title = FrRes.getValue("monitor.LocalStrings", "LBL_DAY_SCHD") + "(" + FrRes.getValue("db.info.FdiDaySchInfo", daySchRequestInfo.getSchKbnByName()) + ")";
    daySchRequestInfo.offCheck();
    // Each press opens a new sub frame given the request just read.
    new FJftSubFrame(title, new FDaySchControlPanel(daySchRequestInfo), getParentFrame());
  }




  //+++ (抽象メソッドの実装) +++//




  /** [成功] を受信します。 **/
  protected void successResReceived(ServletConnectionEvent e) {
  }

  /** [失敗] を受信します。 **/
  protected void errorResReceived(ServletConnectionEvent e) {
  }




  //+++ (イベントリスナ) +++//




  /** ボタンがクリックされたときの処理を行います。 **/
  class _ButtonActionListenerAdapter implements ActionListener {
    public void actionPerformed(ActionEvent e) {

      // リソース
      FrRes frMonitor = FrRes.get("monitor.LocalStrings");

      // A command matching neither label is ignored.
      if (e.getActionCommand().equals(frMonitor.getValue("BTN_LISTDSP"))) {
        // リスト表示
        performDspList();
      } else if (e.getActionCommand().equals(frMonitor.getValue("BTN_JFTCLR"))) {
        // 入力情報をクリア
        daySchReqPanel.clearInformation();
      }

      return;
    }
  }
}
