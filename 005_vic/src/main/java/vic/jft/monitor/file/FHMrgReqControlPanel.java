/*
 * Reads an HMRG file key from a condition input panel and opens the list screen for it. The list
 * button reads the key. If a field is out of range, it shows an error naming that field and moves
 * focus there; otherwise it opens a sub-frame holding an FHMrgInfoControlPanel built with that
 * key, which sends its own request. The clear button resets the inputs.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 * HMRGファイル管理の検索条件画面のコントロールパネルクラスです。 <BR>
 * FHMrgInfoControlPanelで一覧を表示します。<BR>
 */
public class FHMrgReqControlPanel
    extends FAbstractControlPanel {

  //=== 定数定義 ===
  private static final String DOC_HELP = "file/hmrgreq.html"; // ヘルプドキュメント名

  //=== ロジック ===
  private FHMrgReqPanel hMrgReqPanel; // HMRGファイル管理の条件入力パネル
  private ButtonPanel buttonPanel; // ボタンパネル

  /**
   * Only sets the help document. The components are built later, when start runs.
   */
  public FHMrgReqControlPanel() {
    // 親クラスデータメンバ設定
    helpDocument = DOC_HELP;
  }

  /**
   * レイアウト構成を行ないます。 <BR>
   * <BR>
   */
  public void start() {
    super.start();

    // コンポーネント作成
    addPanelComponent();
  }

  /**
   * パネルコンポーネント作成を行ないます。 <BR>
   * <BR>
   */
  private void addPanelComponent() {

    // 言語リソース取得
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");

    // 基準パネル作成
    JPanel basePanel = new JPanel(new BorderLayout());

    // HMRGファイル管理の条件入力パネル生成(固定のパネルです)
    hMrgReqPanel = new FHMrgReqPanel();
    // パネル組込み
    basePanel.add(hMrgReqPanel,  BorderLayout.CENTER);

    // The labels here are the same resource values the button listener compares action commands
    // against.
    String[] BTP_COM_LISTDSP_CLR = {
      frMonitor.getValue("BTN_LISTDSP"), frMonitor.getValue("BTN_JFTCLR")
    };
    buttonPanel = new ButtonPanel(BTP_COM_LISTDSP_CLR);
    buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
    // パネル組込み
    basePanel.add(buttonPanel, BorderLayout.SOUTH);

    // キーパネル組込み
    centerPanel.add(basePanel, BorderLayout.CENTER);

    //メッセージを設定
    statusPanel.
        setMessageText(frMonitor.getValue("STS_INPUT_COND"));
  }

  /**
   * HMRGファイル詳細表示一覧画面を表示します。<BR>
   */
  private void performDspList() {

    // 入力データ取得
    FdiFileKeyInfo fileKeyInfo;
    // Reading the inputs may throw OutOfRangeException. In that case nothing is opened.
    try {
      fileKeyInfo = (FdiFileKeyInfo)hMrgReqPanel.getInformation();
    }
    catch (OutOfRangeException e) {
      // データエラー時以降の処理を行なわない
      showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
      // Focus moves to the input area that the exception names, the same one shown in the error
      // dialog.
      hMrgReqPanel.requestFocusArea(e.getAreaName());
      return;
    }

    // 言語リソース取得
    FrRes frMonitor = FrRes.get("monitor.LocalStrings");
    // Each press builds a new frame and a new list panel for the key just read. This panel keeps
    // no reference to either.
    new FJftSubFrame(frMonitor.getValue("LBL_HMRG"),
           new FHMrgInfoControlPanel(fileKeyInfo), getParentFrame());

  }

  /**
   * ボタンが押されたときの動作です。 <BR>
   */
  class _ButtonActionListenerAdapter
      implements ActionListener {

    /**
     * Buttons are told apart by their localized labels, looked up with the same keys used to
     * create them.
     */
    public void actionPerformed(ActionEvent e) {

      // 言語リソース取得
      FrRes frMonitor = FrRes.get("monitor.LocalStrings");

      if (e.getActionCommand().equals(frMonitor.getValue("BTN_LISTDSP"))) {
        // 一覧表示ボタン
        performDspList();
      }
      else if (e.getActionCommand().
               equals(frMonitor.getValue("BTN_JFTCLR"))) {
        // クリアボタン
        hMrgReqPanel.clearInformation();
      }
    }
  }

}
