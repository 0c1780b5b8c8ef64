/*
 * Collects the search conditions for the user list: a user ID range, a terminal ID range and a
 * maximum record count. Each range is two FSelectTextPanel fields with a selection dialog
 * (XUSER_LIST or TERM_LIST) and a dash label between them. getInformation copies the field texts
 * into a new FMonitorJftxUserRequestInfo with checking on, so a bad value surfaces as
 * OutOfRangeException. requestFocusArea maps that exception's area name back to a field.
 * setInformation does nothing, and the constructor clears the fields so the count starts at 100.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorJftxUserRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;

/**
 * ウェブ権限 リクエスト情報パネルクラスです。
 */
public class FMstJftxUserReqPanel extends FAbstractInfoPanel {

    /** 入力欄領域:利用者ID From */
    private FSelectTextPanel fromUserIdSTP;
    /** 入力欄領域:利用者ID To */
    private FSelectTextPanel toUserIdSTP;
    /** 入力欄領域:端末ID From */
    private FSelectTextPanel fromTermIdSTP;
    /** 入力欄領域:端末ID To */
    private FSelectTextPanel toTermIdSTP;
    /** 入力欄領域:表示カウント */
    private SpinTextField spnDspCnt;

    /** インセット */
    private Insets insets;

    /** DSPCNT */
    private static final int DEFAULT_DSPCNT = 100;

    /** 空文字 */
    private static final String STR_EMPTY = "";

    /** タイトル幅 */
    private static final int TITLE_PERCENTAGE = 1;
    /** データ幅 */
    private static final int DATA_PERCENTAGE = 2;

    /**
     * コンストラクタ
     */
    public FMstJftxUserReqPanel() {
        addPanelComponent();
        // Clearing runs after addPanelComponent because it writes into the fields created there.
        clearInformation();
    }

    /**
     * コンポーネントを追加します。
     */
    private void addPanelComponent() {

        setLayout(new BorderLayout());

        // One GridBagConstraints object is reused, and its values are applied with setConstraints
        // just before each add. anchor, ipadx and insets are never reassigned, so they hold for
        // every cell.
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbCon = new GridBagConstraints();

        gbCon.anchor = GridBagConstraints.WEST;
        gbCon.ipadx = 20;
        // The bottom inset of 10 puts a gap under each of the three rows.
        insets = new Insets(0, 0, 10, 0);
        gbCon.insets = insets;

        JPanel layoutPanel = new JPanel(gbLayout);
        JPanel layoutUserPanel = new JPanel(new BorderLayout());
        JPanel layoutTermPanel = new JPanel(new BorderLayout());
        JPanel layoutSpnDspCntPanel = new JPanel(new BorderLayout());

        FrRes fr = FrRes.get("monitor.LocalStrings");

        //　入力欄作成
        // 利用者ID
        fromUserIdSTP = new FSelectTextPanel(16, 12, FSelectTextPanel.ENGLISH_NUMBER);
        // Each ID field allows underscore and hyphen on top of the ENGLISH_NUMBER check mode.
        fromUserIdSTP.addCheckElement("_-");
        fromUserIdSTP.setDialogTitle("XUSER_LIST");
        fromUserIdSTP.setControlPanel(new FSelectDialogControlPanel("XUSER_LIST"));

        toUserIdSTP = new FSelectTextPanel(16, 12, FSelectTextPanel.ENGLISH_NUMBER);
        toUserIdSTP.addCheckElement("_-");
        toUserIdSTP.setDialogTitle("XUSER_LIST");
        toUserIdSTP.setControlPanel(new FSelectDialogControlPanel("XUSER_LIST"));

        // WEST, CENTER and EAST place the from field, the dash and the to field left to right.
        layoutUserPanel.add(fromUserIdSTP, BorderLayout.WEST);
        layoutUserPanel.add(new JLabel("     -"), BorderLayout.CENTER);
        layoutUserPanel.add(toUserIdSTP, BorderLayout.EAST);

        // 端末ID
        fromTermIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        fromTermIdSTP.addCheckElement("_-");
        fromTermIdSTP.setDialogTitle("TERM_LIST");
        fromTermIdSTP.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));

        toTermIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
        toTermIdSTP.addCheckElement("_-");
        toTermIdSTP.setDialogTitle("TERM_LIST");
        toTermIdSTP.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));

        layoutTermPanel.add(fromTermIdSTP, BorderLayout.WEST);
        layoutTermPanel.add(new JLabel("     -"), BorderLayout.CENTER);
        layoutTermPanel.add(toTermIdSTP, BorderLayout.EAST);

        // 表示カウント
        spnDspCnt = new SpinTextField(
            100,
            10000,  // 最大値
            1);
        // The spinner is built with 100, 10000 (marked as the maximum) and 1, and the label beside
        // it repeats the 10000 maximum.
        layoutSpnDspCntPanel.add(spnDspCnt, BorderLayout.WEST);
        layoutSpnDspCntPanel.add(new JLabel(fr.getValue("LBL_RECCNT") + "    (MAX    10000)"), BorderLayout.CENTER);

        // ラベル作成
        JLabel userId = new JLabel(fr.getValue("LBL_USERID"));
        // Each row has a label in column 0 with weight 1.0 and a field panel in column 1 spanning
        // two columns with weight 2.0. Rows 0, 1 and 2 hold user ID, terminal ID and count.
        gbCon.gridx = 0;
        gbCon.gridy = 0;
        gbCon.gridwidth = 1;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(userId, gbCon);
        layoutPanel.add(userId);

        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(layoutUserPanel, gbCon);
        layoutPanel.add(layoutUserPanel);

        JLabel termId = new JLabel(fr.getValue("LBL_TERMID"));
        gbCon.gridx = 0;
        gbCon.gridy = 1;
        gbCon.gridwidth = 1;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(termId, gbCon);
        layoutPanel.add(termId);

        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(layoutTermPanel, gbCon);
        layoutPanel.add(layoutTermPanel);

        JLabel ttlDspCnt = new JLabel(fr.getValue("LBL_MAXDCNT"));
        gbCon.gridx = 0;
        gbCon.gridy = 2;
        gbCon.gridwidth = 1;
        gbCon.weightx = 1.0;
        gbLayout.setConstraints(ttlDspCnt, gbCon);
        layoutPanel.add(ttlDspCnt);

        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx = 2.0;
        gbLayout.setConstraints(layoutSpnDspCntPanel, gbCon);
        layoutPanel.add(layoutSpnDspCntPanel);

        // The grid is wrapped in a margin border panel with an empty title.
        add(new ObjectMarginBorderPanel("", layoutPanel), BorderLayout.CENTER);

    }

    /**
     * 画面項目の設定します。
     * @param info このパネル上で設定したい情報
     */
    public void setInformation(Object info) {
    }

    /**
     * 画面項目の入力・表示項目を取得します。
     * @throws OutOfRangeException
     * @return Object 画面項目の入力・表示項目
     */
    public Object getInformation() throws OutOfRangeException {

        // Each call builds a new request object, so earlier results are never changed.
        FMonitorJftxUserRequestInfo info = new FMonitorJftxUserRequestInfo();

        //入力チェック強制走査を有効にします。
        info.onCheck();

        // Each setter receives convNull of the field text. Any OutOfRangeException raised while
        // filling is caught below.
        try {
            //入力データをFMonitorJftxUserRequestInfoインスタンスにセットします。
            info.setFromUserId(FSystemUtil.convNull(fromUserIdSTP.getText()));
            info.setToUserId(FSystemUtil.convNull(toUserIdSTP.getText()));
            info.setFromTermId(FSystemUtil.convNull(fromTermIdSTP.getText()));
            info.setToTermId(FSystemUtil.convNull(toTermIdSTP.getText()));
            // The limit is passed as the spinner's text value, not as a number.
            info.setLimit(FSystemUtil.convNull(spnDspCnt.getTextStringValue()));

        } catch (OutOfRangeException e) {
            // Check mode is switched off before rethrowing, which matches the success path below.
            info.offCheck();
            throw e;
        }

        //入力チェック強制走査を無効にします。
        info.offCheck();

        return info;
    }

    /**
     * 情報をクリアします。
     */
    public void clearInformation() {
        // Every text field is emptied and the count is reset to DEFAULT_DSPCNT, which is 100.
        fromUserIdSTP.setText(STR_EMPTY);
        toUserIdSTP.setText(STR_EMPTY);
        fromTermIdSTP.setText(STR_EMPTY);
        toTermIdSTP.setText(STR_EMPTY);
        spnDspCnt.setTextValue(DEFAULT_DSPCNT);
    }

    /**
     * 領域を指定し、フォーカスの移動を行います。
     * @param areaName 領域名
     */
    public void requestFocusArea(String areaName) {
        FrRes fr = FrRes.get("monitor.LocalStrings");

        // Area names are resource strings, and a name that matches nothing leaves focus unchanged.
        // This first chain covers the user ID range.
        if (areaName.equals(fr.getValue("USERID_FROM_MSG"))) {
            fromUserIdSTP.requestFocus();

        } else if (areaName.equals(fr.getValue("USERID_TO_MSG"))) {
            toUserIdSTP.requestFocus();
        }

        // This second chain covers the terminal ID range and LBL_MAXDCNT, the same text shown as
        // the count row's label.
        if (areaName.equals(fr.getValue("TERMID_FROM_MSG"))) {
            fromTermIdSTP.requestFocus();

        } else if (areaName.equals(fr.getValue("TERMID_TO_MSG"))) {
            toTermIdSTP.requestFocus();

        } else if (areaName.equals(FrRes.getValue("monitor.LocalStrings", "LBL_MAXDCNT"))) {
            spnDspCnt.requestFocus();
        }
    }
}
