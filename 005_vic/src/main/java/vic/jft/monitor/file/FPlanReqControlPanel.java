package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorPlanRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 * <br>[機 能] 定義一覧要求パネルクラス
 * <br>[解 説] 
 * <br>[備 考] 
 */
public class FPlanReqControlPanel extends FAbstractControlPanel
{

//  ヘルプファイル名
    private static final String DOC_HELP = "file/planlist.html";

//  メンバー
    private FPlanReqPanel    planReqPanel;
    private ButtonPanel      buttonPanel;

    /**
     * <br>[機 能] コンストラクタ
     * <br>[解 説]
     * <br>[備 考]
     */
    public FPlanReqControlPanel()
    {
        // Assigned in the constructor, so the help path is already set by the time start() runs.
        helpDocument  = DOC_HELP;
    }

    /**
     * <br>[機 能] 初期化
     * <br>[解 説] 
     * <br>[備 考] 
     */
    public void start()
    {
        // The base class start runs first. addPanelComponent then adds into the inherited
        // centerPanel and writes to statusPanel.
        super.start();

        //コンポーネント追加
        addPanelComponent();
    }

    /**
     * <br>[機 能] GUIコンポーネントの配置
     * <br>[解 説] 
     * <br>[備 考] 
     */
    private void addPanelComponent()
    {
        JPanel basePanel = new JPanel(new BorderLayout());

//      入力フィールドパネル
        planReqPanel = new FPlanReqPanel();
        basePanel.add(planReqPanel, BorderLayout.CENTER);

//      ボタンパネル
        FrRes frM = FrRes.get("monitor.LocalStrings");

        // These labels also serve as the action commands that _ButtonActionListenerAdapter
        // compares against. A key changed here must be changed there too, and the array order sets
        // the button order.
        final String[] BTP_COM_LISTDSP_CLR
            = {frM.getValue("BTN_LISTDSP"),       //「表示」ボタン
               frM.getValue("BTN_JFTCLR"),        //「クリア」ボタン
        };

        buttonPanel = new ButtonPanel(BTP_COM_LISTDSP_CLR);
        buttonPanel.addAllButtonsActionListener(
            new _ButtonActionListenerAdapter());
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

//      フレームに貼り付け
        centerPanel.add(basePanel, BorderLayout.CENTER);

        statusPanel.setMessageText(frM.getValue("STS_INPUT_COND"));
    }

    /**
     * <br>[機 能] 定義一覧の表示サブフレームの表示
     * <br>[解 説] 定義一覧の表示ボタンの処理
     * <br>[備 考]
     */
    private void performDspList()
    {
//      入力情報のチェック
        FMonitorPlanRequestInfo planReqInfo = null;

        try {
            // getInformation returns Object, so the cast relies on FPlanReqPanel always building
            // an FMonitorPlanRequestInfo.
            planReqInfo
                = (FMonitorPlanRequestInfo)planReqPanel.getInformation();

        } catch (OutOfRangeException e) {
//          入力範囲外エラー
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            // The area name is the same label text used in the error dialog. The panel maps it
            // back to a field, and a name it does not know focuses nothing.
            planReqPanel.requestFocusArea(e.getAreaName());
            // On invalid input no sub-frame is opened.
            return;
        }

//      定義一覧サブフレームの表示
        new FJftSubFrame(
            FrRes.getValue("monitor.LocalStrings", "LBL_SYOJI"),
            new FPlanListControlPanel(planReqInfo),
            getParentFrame());
    }

    /**
     * <br>[機 能] ボタン用ActionListener
     * <br>[解 説] 
     * <br>[備 考] 
     */
    class _ButtonActionListenerAdapter implements ActionListener
    {
        /**
         * <br>[機 能] ボタンが押されたときのディスパッチャ
         * <br>[解 説] 
         * <br>[備 考] 
         * @param  e
         */
        public void actionPerformed(ActionEvent e)
        {
//          リソース
            FrRes frM = FrRes.get("monitor.LocalStrings");

//          「表示」ボタン押下
            if (e.getActionCommand().equals(frM.getValue("BTN_LISTDSP"))) {
                // Dispatch is by localized label text, so the two buttons must never share a
                // label; if they did, only the first branch would ever run.
                performDspList();

//          「クリア」ボタン押下
            } else if (e.getActionCommand().equals(frM.getValue("BTN_JFTCLR"))) {
                // Clear resets only the input fields; the status message set at start stays as it
                // is.
                planReqPanel.clearInformation();
            }
            return;
        }
    }
}
