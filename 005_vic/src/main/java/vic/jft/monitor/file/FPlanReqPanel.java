/*
 * Builds the plan-list request form: a date spinner, three ID fields that can each open a
 * selection dialog, and a maximum-count spinner, laid out as a grid of labels and fields.
 * getInformation reads the fields into an FMonitorPlanRequestInfo and runs its range check. It
 * turns a bad date into an OutOfRangeException that carries the date's resource label.
 * requestFocusArea maps such a label back to its field, so the caller can focus the field that
 * failed. clearInformation returns every field to its starting value, and the constructor also
 * runs it once after the fields exist.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorPlanRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.DateValueException;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinDatePanel;
import vic.jplan.swing.SpinTextField;

/**
 * <br>[機 能] 定義一覧要求パネルクラス
 * <br>[解 説] 
 * <br>[備 考] 
 */
public class FPlanReqPanel extends FAbstractInfoPanel
{
//  ラベルのパーセンテージ
    private static final int TITLE_PERCENTAGE = 1;
    /**
     * Label cells get weight 1 and field cells weight 2, so extra width is shared one to two
     * between the two columns.
     */
    private static final int DATA_PERCENTAGE = 2;

//  文字列
    private final static String STR_EMPTY = "";

//  メンバー
    private SpinDatePanel      mngYmdPanel;       //管理日付
    private FSelectTextPanel termIdSelectPanel;   //端末ＩＤ選択
    private FSelectTextPanel unyoIdSelectPanel;   //運用形態ＩＤ選択
    private FSelectTextPanel groupIdSelectPanel;  //端末グループＩＤ選択
    private SpinTextField  spnDspCnt;          //最大表示件数

    /**
     * A single Insets object is kept and given to every grid cell, which leaves a 10-pixel gap
     * under each row.
     */
    private Insets insets;

    /**
     * <br>[機 能] コンストラクタ
     * <br>[解 説] 
     * <br>[備 考] 
     */
    public FPlanReqPanel()
    {
        // This must run before clearInformation, because clearInformation writes into the fields
        // created here.
        addPanelComponent();

        // This resets the count field to the file.list.count value as soon as the panel is built.
        clearInformation();
    }

    /**
     * <br>[機 能] パネルの各コンポーネントの配置
     * <br>[解 説] 
     * <br>[備 考] 
     */
    private void addPanelComponent()
    {
//      リソース
        FrRes frM = FrRes.get("monitor.LocalStrings");
        FrRes frP = FrRes.get("db.FdJFTPlanTable");
        FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");

        setLayout(new BorderLayout());

//      layout
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbCon = new GridBagConstraints();
        gbCon.anchor = GridBagConstraints.WEST;
        gbCon.ipadx = 20;
        insets = new Insets(0, 0, 10, 0);
        gbCon.insets = insets;  //下方向へのInsets指定
        JPanel layoutPanel = new JPanel(gbLayout);
//      left panel
        JPanel layoutLeftPanel = new JPanel(new GridLayout(4, 1));
//      right panel
        JPanel layoutRightPanel = new JPanel(new GridLayout(4, 1));
//      center panel
        JPanel layoutCenterPanel = new JPanel(new BorderLayout());
//      layoutSpnDspCntPanel
        JPanel layoutSpnDspCntPanel = new JPanel(new BorderLayout());

        try {
            mngYmdPanel = new SpinDatePanel(3, SpinDatePanel.DEFAULT_NULL);
        } catch (DateValueException e) {
            System.out.println("* FPlanReqPanel SpinDatePanel constructor Exception errorCode:" + e.getErrorCode() + " *");
        }

        //選択
        termIdSelectPanel  = new FSelectTextPanel(12,12, FSelectTextPanel.ENGLISH_NUMBER);
        // Only the terminal ID field gets the extra "_-" characters added to its check; the other
        // two ID fields are otherwise built the same way.
        termIdSelectPanel.addCheckElement("_-");
        termIdSelectPanel.setDialogTitle("TERM_LIST");
        // Each ID field gets its own dialog control panel, keyed by the same list name that it
        // uses as its dialog title.
        termIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));

        unyoIdSelectPanel  = new FSelectTextPanel(12,12, FSelectTextPanel.ENGLISH_NUMBER);
        unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
        unyoIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("UNYOF_LIST"));

        groupIdSelectPanel = new FSelectTextPanel(12,12, FSelectTextPanel.ENGLISH_NUMBER);
        groupIdSelectPanel.setDialogTitle("TERMGRP_LIST");
        groupIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("TERMGRP_LIST"));

        //スピンボタン(表示件数)
        spnDspCnt = new SpinTextField(
            FSystemUtil.getMonitorProp().getIntValue("file.list.count", 100), 10000, 1);
        // The label text hard-codes MAX 10000, so keep it in step with the 10000 passed to the
        // spin field if that limit changes.
        layoutSpnDspCntPanel.add(spnDspCnt, BorderLayout.WEST);
        layoutSpnDspCntPanel.add(new JLabel(frM.getValue("LBL_RECCNT")+"    (MAX    10000)"), BorderLayout.CENTER);

        //   管理日付
        JLabel ttlRegYmd = new JLabel(frP.getValue("MNGYMD"));
        // Every row reuses gbCon, which works because GridBagLayout.setConstraints stores a copy,
        // so later changes to gbCon do not alter rows already set. Each row puts its label in
        // column 0 and its field at column 1, spanning two columns.
        gbCon.gridx = 0; gbCon.gridy = 0;
        gbCon.gridwidth    = 1;
        gbCon.weightx      = TITLE_PERCENTAGE;
        gbLayout.setConstraints(ttlRegYmd, gbCon);
        layoutPanel.add(ttlRegYmd);
        gbCon.gridx = 1;
        gbCon.gridwidth    = 2;
        gbCon.weightx      = DATA_PERCENTAGE;
        gbLayout.setConstraints(mngYmdPanel, gbCon);
        layoutPanel.add(mngYmdPanel);

        //   運用形態ＩＤ
        JLabel ttlUnyoId = new JLabel(frP.getValue("UNYOID"));
        // Screen order is date, unyoIdSelectPanel, termIdSelectPanel, groupIdSelectPanel, which
        // differs from the order in which the three select panels were created above.
        gbCon.gridx = 0; gbCon.gridy = 1;
        gbCon.gridwidth    = 1;
        gbCon.weightx      = TITLE_PERCENTAGE;
        gbLayout.setConstraints(ttlUnyoId, gbCon);
        layoutPanel.add(ttlUnyoId);
        gbCon.gridx = 1;
        gbCon.gridwidth    = 2;
        gbCon.weightx      = DATA_PERCENTAGE;
        gbLayout.setConstraints(unyoIdSelectPanel, gbCon);
        layoutPanel.add(unyoIdSelectPanel);

        //   端末ＩＤ
        JLabel ttlTermId = new JLabel(frP.getValue("TERMID"));
        gbCon.gridx = 0; gbCon.gridy = 2;
        gbCon.gridwidth    = 1;
        gbCon.weightx      = TITLE_PERCENTAGE;
        gbLayout.setConstraints(ttlTermId, gbCon);
        layoutPanel.add(ttlTermId);
        gbCon.gridx = 1;
        gbCon.gridwidth    = 2;
        gbCon.weightx      = DATA_PERCENTAGE;
        gbLayout.setConstraints(termIdSelectPanel, gbCon);
        layoutPanel.add(termIdSelectPanel);

        //   端末グループＩＤ
        JLabel ttlGroupId = new JLabel(frTG.getValue("GROUPID"));
        gbCon.gridx = 0; gbCon.gridy = 3;
        gbCon.gridwidth    = 1;
        gbCon.weightx      = TITLE_PERCENTAGE;
        gbLayout.setConstraints(ttlGroupId, gbCon);
        layoutPanel.add(ttlGroupId);
        gbCon.gridx = 1;
        gbCon.gridwidth    = 2;
        gbCon.weightx      = DATA_PERCENTAGE;
        gbLayout.setConstraints(groupIdSelectPanel, gbCon);
        layoutPanel.add(groupIdSelectPanel);

        //   表示最大件数
        JLabel ttlDspCnt = new JLabel(frM.getValue("LBL_MAXDCNT"));
        // The count row is placed at gridy 7 while rows 4 to 6 hold nothing; GridBagLayout gives
        // empty rows no height, so this row still appears directly under the group ID row.
        gbCon.gridx = 0; gbCon.gridy = 7;
        gbCon.gridwidth = 1;
        gbCon.weightx   = TITLE_PERCENTAGE;
        gbLayout.setConstraints(ttlDspCnt, gbCon);
        layoutPanel.add(ttlDspCnt);
        gbCon.gridx = 1;
        gbCon.gridwidth = 2;
        gbCon.weightx   = DATA_PERCENTAGE;
        gbLayout.setConstraints(layoutSpnDspCntPanel, gbCon);
        layoutPanel.add(layoutSpnDspCntPanel);

        add(new ObjectMarginBorderPanel(STR_EMPTY, layoutPanel), BorderLayout.CENTER);

        return;
    }

    /**
     * <br>[機 能] 入力エラーがあった入力フィールドへのフォーカス要求
     * <br>[解 説] エラーがあったフィールドの名前から入力フィールドを導きに出し、
     * <br>      フォーカス要求を発行する
     * <br>[備 考] 
     * @param areaName エラーがあったフィールドの名前 (定義ファイルより
     *                 fdjftplantable.propertiesの該当フィールドを抜き出した文字列)
     */
    void requestFocusArea(String areaName)
    {
//      リソース
        FrRes frM = FrRes.get("monitor.LocalStrings");
        FrRes frP = FrRes.get("db.FdJFTPlanTable");
        FrRes frTG = FrRes.get("db.FdJFTTermGrpTable");

        // Names are compared with the same resource labels shown beside each field, so the MNGYMD
        // name thrown by getInformation for a bad date lands on the first branch. A name that
        // matches none of them focuses nothing.
        if (areaName.equals(frP.getValue("MNGYMD"))) {   //管理日付
            mngYmdPanel.requestFocus();
        } else if (areaName.equals(frP.getValue("UNYOID"))) {   //運用形態ＩＤ
            unyoIdSelectPanel.requestFocus();
        } else if (areaName.equals(frP.getValue("TERMID"))) {   //端末ＩＤ
            termIdSelectPanel.requestFocus();
        } else if (areaName.equals(frTG.getValue("GROUPID"))) {   //端末グループＩＤ
            groupIdSelectPanel.requestFocus();
        } else if (areaName.equals(frM.getValue("LBL_MAXDCNT"))) {  //表示最大件数
            spnDspCnt.requestFocus();
        }

        return;
    }

    /**
     * <br>[機 能] 定義一覧要求情報の表示
     * <br>[解 説] 
     * <br>[備 考]
     * @param object  定義一覧要求情報
     */
    public void setInformation(Object object)
    {
        return;
    }

    /**
     * <br>[機 能] 定義一覧要求情報の入手
     * <br>[解 説] 入力欄の内容は制限値内に収まっているかのみを判断する
     * <br>[備 考]
     * @return 定義一覧要求情報
     * @throws OutOfRangeException 入力が範囲外だった場合
     */
    public Object getInformation() throws OutOfRangeException
    {
        // A fresh info object is built on each call, so objects returned by earlier calls are not
        // changed.
        FMonitorPlanRequestInfo planReqInfo = new FMonitorPlanRequestInfo();

        // The three ID setters run before onCheck and setLimit runs after it. The catch only
        // rethrows the exception unchanged, and the finally block calls offCheck whether the
        // method returns or throws.
        try {
            //管理日付取得
            try {
            // A DateValueException from the date spinner moves focus to the date field and is
            // rethrown as an OutOfRangeException named with the MNGYMD label. Callers therefore
            // handle only the one exception type.
            planReqInfo.setMngYmd(FSystemUtil.convNull(mngYmdPanel.getDateValue()));
            } catch (DateValueException e) {
            //Spinner入力ではありえない
                mngYmdPanel.requestFocus();
                FrRes frP = FrRes.get("db.FdJFTPlanTable");
                throw new OutOfRangeException(frP.getValue("MNGYMD"));
            }

            //運用形態ＩＤを取得
            planReqInfo.setUnyoId(FSystemUtil.convNull(unyoIdSelectPanel.getText()));

            //端末ＩＤを取得
            planReqInfo.setTermId(FSystemUtil.convNull(termIdSelectPanel.getText()));

            //端末グループＩＤを取得
            planReqInfo.setTermGrpId(FSystemUtil.convNull(groupIdSelectPanel.getText()));

            //各情報の範囲チェック
            planReqInfo.onCheck();

            //レコード制限を取得
            planReqInfo.setLimit(FSystemUtil.convNull(spnDspCnt.getTextStringValue()));

        } catch (OutOfRangeException e) {
//          入力値に問題あり
            throw e;

        } finally {

//          情報範囲チェック解除
            planReqInfo.offCheck();
        }

        return planReqInfo;

    }

    /**
     * <br>[機 能] 情報のクリア
     * <br>[解 説] 各入力欄の入力内容を初期状態に戻す。
     * <br>[備 考]
     */
    public void clearInformation()
    {
        // The limit is reset to the file.list.count property value, 100 when it is not set.
        mngYmdPanel.setDefaultDateValue();
        // Empty strings clear the three ID fields, and the date goes back to the spinner's own
        // default value.
        unyoIdSelectPanel.setText(STR_EMPTY);
        termIdSelectPanel.setText(STR_EMPTY);
        groupIdSelectPanel.setText(STR_EMPTY);
        spnDspCnt.setTextValue(FSystemUtil.getMonitorProp().getIntValue("file.list.count", 100));  //表示件数
        
        return;
    }

}
