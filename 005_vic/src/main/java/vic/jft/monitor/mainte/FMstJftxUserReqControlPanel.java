/*
 * Hosts the search-condition panel with a list-display button and a clear button below it. The
 * list button checks the conditions and opens a sub-frame holding FMstJftxUserControlPanel for the
 * resulting request. The clear button resets the condition fields. Components are built only in
 * start, after super.start() runs, because they are placed into centerPanel and statusPanel from
 * the base class.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.info.FMonitorJftxUserRequestInfo;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;

/**
 * ウェブ権限 リクエストコントロールパネルクラスです。
 */
public class FMstJftxUserReqControlPanel extends FAbstractControlPanel {

    /** ウェブ権限 リクエストパネル */
    private FMstJftxUserReqPanel fMstJftxUserReqPanel;

    /** ボタンパネル */
    private ButtonPanel buttonPanel;

    private static final String DOC_HELP = "mainte/webusr_list.html";

    /**
     * コンストラクタ
     */
    public FMstJftxUserReqControlPanel() {
        // The help document path is set at construction, before start builds the components.
        helpDocument = DOC_HELP;
    }

    /**
     * コントロールパネルのスタート処理を行います。
     */
    public void start() {
        super.start();
        addPanelComponent();
    }

    /**
     * コンポーネントを追加します。
     */
    private void addPanelComponent() {

        JPanel basePanel = new JPanel(new BorderLayout());

        fMstJftxUserReqPanel = new FMstJftxUserReqPanel();
        basePanel.add(fMstJftxUserReqPanel, BorderLayout.CENTER);

        FrRes fr = FrRes.get("monitor.LocalStrings");
        // The button labels come from resources, and the listener matches action commands against
        // the same resource strings, so the labels and the dispatch agree.
        String[] BTP_COM_LISTDSP_CLR = {
            fr.getValue("BTN_LISTDSP"),
            fr.getValue("BTN_JFTCLR")};
        buttonPanel = new ButtonPanel(BTP_COM_LISTDSP_CLR);
        buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
        basePanel.add(buttonPanel, BorderLayout.SOUTH);

        centerPanel.add(basePanel, BorderLayout.CENTER);
        statusPanel.setMessageText(fr.getValue("STS_INPUT_COND"));
    }

    /**
     * 一覧表示を行います。
     */
    private void performDspList() {
        //入力チェックと入力内容の取得
        FMonitorJftxUserRequestInfo info = null;
        try {
            info = (FMonitorJftxUserRequestInfo)fMstJftxUserReqPanel.getInformation();
        } catch (OutOfRangeException e) {
            // When the input is bad, an error dialog names the area and focus moves to that field,
            // and no frame is opened.
            showErrorDialog("ERR_INPUT_DATA", e.getAreaName());
            fMstJftxUserReqPanel.requestFocusArea(e.getAreaName());
            return;
        }
        // Each press opens a new sub-frame built from the request just read.
        new FJftSubFrame(FrRes.getValue("monitor.LocalStrings", "LBL_USERINFOMNT"),
            new FMstJftxUserControlPanel(info), getParentFrame());
    }

// == INNER CLASS
    /**
     * ボタンアクションリスナー アダプタークラスです。
     */
    class _ButtonActionListenerAdapter implements ActionListener {

        /**
         * アクションリスナーです。
         * ボタンが押された際に呼ばれます。
         */
        public void actionPerformed(ActionEvent e) {
            // Any action command that matches neither button label is ignored.
            FrRes fr = FrRes.get("monitor.LocalStrings");
            if (e.getActionCommand().equals(fr.getValue("BTN_LISTDSP"))) {
                performDspList();
            } else if ( e.getActionCommand().equals(fr.getValue("BTN_JFTCLR")) ) {
                fMstJftxUserReqPanel.clearInformation();
            }
        }
    }
}
