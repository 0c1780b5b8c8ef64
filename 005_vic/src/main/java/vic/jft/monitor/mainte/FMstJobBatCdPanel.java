/*
 * Builds and drives a Swing form that edits one batch control entry: a return-code range with two
 * spin fields, a batch status combo box, a comment, a "no log" check box, a message code and a
 * parameter field with a selection dialog. make() must run first, because it creates every field
 * through makeEndCdPanel and makeLogPanel and then resets them with clearInformation.
 * setInformation copies an FdiJobBatCdInfo into the fields, createRowInfo reads the fields back
 * into a new FdiJobBatCdInfo, and requestFocusArea moves focus to the field whose resource label
 * matches. setByLogKbn keeps the message code and parameter fields enabled only while the check
 * box is clear.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.SpinTextField;

/**
 *バッチコントロール情報定義  項目表示パネルクラス
 */
public class FMstJobBatCdPanel extends FAbstractJobPanel
{

    private SpinTextField rtnFrom;
    private SpinTextField rtnTo;
    private JComboBox batStsCB;
    private JCheckBox logKbn;
    private LimitedTextField logCd;
    private FSelectTextPanel param;
    private LimitedTextField comment;
    private JLabel lblRtnCd;
    private JLabel lblBatSts;
    private JLabel lblNoLog;
    private JLabel lblLogCd;
    private JLabel lblParam;
    private JLabel lblComment;

    /**
     * Column widths for the text fields: the small size is used by the message code and parameter
     * fields, the large size by the comment field.
     */
    private final int COMP_SIZE_S = 20;
    private final int COMP_SIZE_L = 35;

    /**
     * Set by setInformation and createInfo and set to null by clearInformation; createRowInfo
     * builds its own new object and never reads this one.
     */
    private FdiJobBatCdInfo batCdInfo;
    /**
     * Items for batStsCB, built once in makeEndCdPanel; FCB.setSelectedCBItem selects among these
     * by status value.
     */
    private FdiInfoItem[] batStsItemList;

    //プロンプト
    private FMstPrmSelectDialogControlPanel prmCtrl;


    /**
     *　自身を作成する。
     */
    @Override
    public void make()
    {
        // Both sub-panels are built here, before anything else, because they create every field
        // that clearInformation and the other methods use.
        JPanel endCdPanel = makeEndCdPanel();
        JPanel logPanel = makeLogPanel();

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;

        setLayout(layout);

        // The two rows share one column and weightx 1, so both bordered groups stretch to the
        // panel's full width.
        con.weightx = 1;
        con.ipadx = 10;
        con.gridy = 0;
        con.ipady = 5;
        layout.setConstraints(endCdPanel, con);
        add(endCdPanel);

        con.weightx = 1;
        con.ipadx = 10;
        con.gridy = 1;
        con.ipady = 5;
        layout.setConstraints(logPanel, con);
        add(logPanel);

        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

        // Resets the new fields so the form starts out as a blank entry.
        clearInformation();
    }

    /**
     *情報の設定をする。
     *@param obj 情報
     */
    @Override
    public void setInformation(Object obj)
    {
        // The cast throws ClassCastException for any object that is not an FdiJobBatCdInfo; the
        // object is kept in batCdInfo.
        batCdInfo = (FdiJobBatCdInfo)obj;
        // All the field updates below run between this onCheck call and the offCheck call on the
        // same object.
        batCdInfo.onCheck();

        // FSystemUtil.convEmp wraps each value read from the info object before it is shown in a
        // field.
        rtnFrom.setTextStringValue(
            FSystemUtil.convEmp(batCdInfo.getRtnFromByString()));
        rtnTo.setTextStringValue(
            FSystemUtil.convEmp(batCdInfo.getRtnToByString()));

        FCB.setSelectedCBItem(batStsCB, batCdInfo.getBatSts());

        // The check box is set in code here, which fires no ActionEvent, so setByLogKbn must be
        // called directly to disable or enable the message code and parameter fields.
        if (batCdInfo.isNoOutMsgCd())
        {
            logKbn.setSelected(true);
            setByLogKbn(false);
        }
        else
        {
            logKbn.setSelected(false);
            setByLogKbn(true);
        }
        // The message code and parameter are filled even when those fields have just been
        // disabled.
        logCd.setText(FSystemUtil.convEmp(batCdInfo.getMsgCd()));
        param.setText(FSystemUtil.convEmp(batCdInfo.getParam()));
        comment.setText(FSystemUtil.convEmp(batCdInfo.getCome()));

        batCdInfo.offCheck();
    }

    @Override
    public Object getInformation(Object obj, String tblNo) { return null; }

    /**
     *情報をクリアする。
     */
    @Override
    public void clearInformation()
        throws OutOfRangeException
    {
        // Clearing drops the held info, so the form now stands for no stored entry.
        batCdInfo = null;

        // Both bounds are reset to 1, so a cleared form gives the range 1 - 1.
        rtnFrom.setTextStringValue(
            Integer.toString(1)); //下限範囲 更新
        rtnTo.setTextStringValue(
            Integer.toString(1)); //上限範囲 更新
        // Selects the status item whose value is "1".
        FCB.setSelectedCBItem(batStsCB, "1"); //バッチ状態 更新
        logCd.setText("");
        param.setText("");
        comment.setText("");

        // Clear state means logging on: the box is unticked and the two log fields are enabled
        // again, and then the prompt control is reset.
        logKbn.setSelected(false);
        setByLogKbn(true);

        //プロンプトフィールド設定を解除
        prmCtrl.setKeyInformation();
    }

    /**
     *バッチコントロール情報を作成する。
     *@return 作成した情報
     */
    public FdiJobBatCdInfo createRowInfo()
        throws OutOfRangeException
    {
        // The same table resource supplies the labels used as exception messages here and matched
        // in requestFocusArea.
        FrRes frBC = FrRes.get("db.FdJFTJobBatCdTable");

        //行情報を作成
        FdiJobBatCdInfo info = new FdiJobBatCdInfo();
        try
        {
            // A NumberFormatException from the setter becomes an OutOfRangeException whose message
            // is the RTNFROM label, the same string requestFocusArea compares against to focus
            // rtnFrom.
            info.setRtnFrom(rtnFrom.getTextStringValue()); //[画面項目 戻り値(from)]

        }
        catch (NumberFormatException e)
        {
            //範囲外の文字種の場合は、OutOfRangeExceptionを発生させる。
            throw new OutOfRangeException(frBC.getValue("RTNFROM"));
        }

        try
        {
            // The lower bound is checked first, so when both bounds are bad only the RTNFROM error
            // is reported.
            info.setRtnTo(rtnTo.getTextStringValue()); //[画面項目 戻り値(to)]
        }
        catch (NumberFormatException e)
        {
            //範囲外の文字種の場合は、OutOfRangeExceptionを発生させる。
            throw new OutOfRangeException(frBC.getValue("RTNTO"));
        }
        // Stores the selected item's value, not its displayed text.
        info.setBatSts(FCB.getSelectedCBValue(batStsCB)); //[画面項目 バッチ状態]
        info.setCome(comment.getText());  //[画面項目 コメント]
        // With "no log" ticked, the message code is set to nine asterisks and setParam is never
        // called, so any text in the parameter field is not copied.
        if (logKbn.isSelected())
        {
            info.setMsgCd("*********"); //ログなし
        }
        else
        {
            info.setMsgCd(logCd.getText());    //[画面項目 バッチメッ．コード]
            info.setParam(param.getText());     //[画面項目 パラメータ]
        }

        return info;
    }

    /**
     *指定の項目にフォーカスを設定する。
     *@param area 領域文字列(項目名)
     */
    @Override
    public void requestFocusArea(String area)
    {
        // area must not be null, since equals is called on it; a string that matches none of the
        // six labels leaves focus unchanged.
        FrRes frBC = FrRes.get("db.FdJFTJobBatCdTable");
        if (area.equals(frBC.getValue("RTNFROM")))
        {
            rtnFrom.requestFocus();
        }
        else if (area.equals(frBC.getValue("RTNTO")))
        {
            rtnTo.requestFocus();
        }
        else if (area.equals(frBC.getValue("BATSTS")))
        {
            batStsCB.requestFocus();
        }
        else if (area.equals(frBC.getValue("MSGCD")))
        {
            logCd.requestFocus();
        }
        else if (area.equals(frBC.getValue("PARAM")))
        {
            param.requestFocus();
        }
        else if (area.equals(frBC.getValue("COME")))
        {
            comment.requestFocus();
        }
    }

    /**
     *情報を作成して返す。
     *@return 情報
     */
    @Override
    public Object createInfo()
    {
        // A new empty object replaces batCdInfo, and the same instance is returned, so the caller
        // and this panel share it.
        batCdInfo = new FdiJobBatCdInfo();
        return batCdInfo;
    }

    //プロンプト文字列
    public String getPrmTxt()
    {
        // Returns the parameter text as typed, whether or not the field is enabled.
        return param.getText();
    }

    /**
     * 終了コード周辺のコンポーネントの作成
     */
    private JPanel makeEndCdPanel()
    {
        // Labels come from two resources: monitor strings for the group and range captions, and
        // table column names for the field labels.
        FrRes frM = FrRes.get("monitor.LocalStrings");
        FrRes frBC = FrRes.get("db.FdJFTJobBatCdTable");
        FrRes frBCI = FrRes.get("db.info.FdiJobBatCdInfo");

        lblRtnCd = new JLabel(frM.getValue("LBL_RTNCD"));
        lblBatSts = new JLabel(frBC.getValue("BATSTS"));
        lblComment = new JLabel(frBC.getValue("COME"));

        //スピンボタンを付加したテキストフィールド(戻り値の下限)を作成します
        rtnFrom = new SpinTextField(1, 255, -128);
        // Both bounds get the same construction arguments and the same "-" check element, so they
        // accept the same input.
        rtnFrom.addCheckElement("-");
        rtnFrom.setColumns(4);

        //スピンボタンを付加したテキストフィールド(戻り値の上限)を作成します
        rtnTo = new SpinTextField(1, 255, -128);
        rtnTo.addCheckElement("-");
        rtnTo.setColumns(4);

        //レイアウト
        JPanel paneRtnCd = new JPanel(new BorderLayout());
        // paneOut places the range caption label to the right of the two bounds, which are
        // separated by " - ".
        JPanel paneOut = new JPanel(new BorderLayout());
        paneRtnCd.add(rtnFrom, BorderLayout.WEST);
        paneRtnCd.add(new JLabel(" - "), BorderLayout.CENTER);
        paneRtnCd.add(rtnTo, BorderLayout.EAST);
        paneOut.add(paneRtnCd, BorderLayout.WEST);
        paneOut.add(new JLabel(frM.getValue("LBL_RTNCD_RANGE")),
            BorderLayout.CENTER);

        batStsItemList = FCB.makeItemList(frBCI, FdiJobBatCdInfo.BATSTS);
        batStsCB = new JComboBox(batStsItemList);

        // The first argument is 128, and NOT_CHECK is passed as the input check mode.
        comment = new LimitedTextField(128, COMP_SIZE_L, LimitedTextField.NOT_CHECK);

        // コンポーネントのアライメント
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        // A single constraints object is reused, so each later add keeps any setting it does not
        // override.
        con.insets = new Insets(0, 3, 3, 0);

        JPanel layoutPanel = new JPanel(layout);

        con.gridy = 0;
        con.gridx = 0;
        // Label cells in column 0 get vertical padding (5, 7, 5) while the input cells in column 1
        // set ipady back to 0.
        con.ipadx = 5;
        con.ipady = 5;
        layout.setConstraints(lblRtnCd, con);
        layoutPanel.add(lblRtnCd);

        con.gridx = 1;
        con.ipady = 0;
        layout.setConstraints(paneOut, con);
        layoutPanel.add(paneOut);

        con.gridy = 1;
        con.gridx = 0;
        con.ipady = 7;
        layout.setConstraints(lblBatSts, con);
        layoutPanel.add(lblBatSts);

        con.gridx = 1;
        con.ipady = 0;
        layout.setConstraints(batStsCB, con);
        layoutPanel.add(batStsCB);

        con.gridy = 2;
        con.gridx = 0;
        con.ipady = 5;
        layout.setConstraints(lblComment, con);
        layoutPanel.add(lblComment);

        con.gridx = 1;
        con.ipady = 0;
        layout.setConstraints(comment, con);
        layoutPanel.add(comment);

        JPanel logPanel0 = new JPanel(new BorderLayout());
        // Placing the grid at WEST keeps it left-aligned at its preferred width instead of
        // stretching.
        logPanel0.add(layoutPanel, BorderLayout.WEST);

        JPanel logPanel = new JPanel(new BorderLayout());
        // The grid is wrapped in an ObjectBorderPanel captioned with the LBL_SETRTNCD text.
        logPanel.add(new ObjectBorderPanel(frM.getValue("LBL_SETRTNCD"),
            logPanel0));

        logPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        return logPanel;
    }

    /**
     * ログ周辺のコンポーネントの作成
     */
    private JPanel makeLogPanel()
    {
        FrRes frM = FrRes.get("monitor.LocalStrings");
        FrRes frBC = FrRes.get("db.FdJFTJobBatCdTable");

        lblNoLog = new JLabel(frM.getValue("LBL_NOLOG"));
        lblLogCd = new JLabel(frBC.getValue("MSGCD"));
        lblParam = new JLabel(frBC.getValue("PARAM"));

        // 無効ｃｈｋ
        logKbn = new JCheckBox();
        // Keeps the message code and parameter fields in step when the user clicks the box:
        // ticking disables them, clearing enables them.
        logKbn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (logKbn.isSelected())
                {
                    setByLogKbn(false);
                }
                else
                {
                    setByLogKbn(true);
                }
            }
        });

        // The message code field is built with a limit argument of 9 and the ENGLISH_NUMBER check
        // mode.
        logCd = new LimitedTextField(9, COMP_SIZE_S, LimitedTextField.ENGLISH_NUMBER);

        //項目の作成（パラメータ）
        param = new FSelectTextPanel(256, COMP_SIZE_S, FSelectTextPanel.ENGLISH_NUMBER);
        // "%," is added as a check element on the parameter field, which also uses the
        // ENGLISH_NUMBER mode.
        param.addCheckElement("%,");
        param.setDialogTitle("PARAM_LIST");

        // The control panel gets a reference to this form and becomes the parameter field's dialog
        // control; clearInformation calls its setKeyInformation.
        prmCtrl = new FMstPrmSelectDialogControlPanel("BAT_PARAM_LIST", this);
        //コントロールパネルを設定
        param.setControlPanel(prmCtrl);

        JPanel paneParam = new JPanel(new BorderLayout());
        paneParam.add(param, BorderLayout.WEST);
        paneParam.add(new JLabel(frM.getValue("LBL_PARAM_DESC")),
            BorderLayout.CENTER);

        // コンポーネントのアライメント
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTHWEST;
        con.insets = new Insets(0, 3, 3, 0);

        JPanel layoutPanel = new JPanel(layout);

        JPanel paneChk = new JPanel(new BorderLayout());
        paneChk.add(logKbn, BorderLayout.WEST);
        paneChk.add(lblNoLog, BorderLayout.CENTER);

        con.gridx = 0;
        con.gridy = 0;
        con.ipadx = 5;
        // The check box cell spans rows 0 to 2 in column 0, beside the message code and parameter
        // rows.
        con.gridheight = 3;
        layout.setConstraints(paneChk, con);
        layoutPanel.add(paneChk);

        con.gridx = 1;
        con.gridy = 0;
        // ipadx is reset to 0 so the labels in column 1 do not inherit the check box cell's
        // padding.
        con.ipadx = 0;
        con.ipady = 5;
        con.gridheight = 1;
        layout.setConstraints(lblLogCd, con);
        layoutPanel.add(lblLogCd);

        JPanel panelogDir = new JPanel(new BorderLayout());
        panelogDir.add(new JLabel(" "), BorderLayout.WEST);
        panelogDir.add(logCd, BorderLayout.CENTER);

        con.gridx = 2;
        con.ipady = 0;
        // gridwidth 2 and weightx 1 let the input column take extra width; these values carry over
        // to the later cells, because con is reused.
        con.gridwidth = 2;
        con.weightx = 1;
        con.weighty = 0;
        layout.setConstraints(panelogDir, con);
        layoutPanel.add(panelogDir);

        con.gridx = 1;
        con.gridy = 1;
        con.ipady = 5;
        layout.setConstraints(lblParam, con);
        layoutPanel.add(lblParam);

        JPanel paneLogParam = new JPanel(new BorderLayout());
        // A blank label is placed to the left of the parameter row, as it is on the message code
        // row, so the two inputs line up.
        paneLogParam.add(new JLabel(" "), BorderLayout.WEST);
        paneLogParam.add(paneParam, BorderLayout.CENTER);

        con.gridx = 2;
        con.gridy = 1;
        con.ipady = 0;
        layout.setConstraints(paneLogParam, con);
        layoutPanel.add(paneLogParam);

        JPanel logPanel = new JPanel(new BorderLayout());
        // The grid is wrapped in an ObjectBorderPanel captioned with the LBL_UNYOLOG text.
        logPanel.add(new ObjectBorderPanel(frM.getValue("LBL_UNYOLOG"),
            layoutPanel));
        logPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        return logPanel;
    }

    /**
     *ログありなしの選択状態により、項目のコントロールをする。
     *@param rule ログなし選択時はfalse
     */
    private void setByLogKbn(boolean rule)
    {
        // Passing false makes both fields disabled and not editable; true restores both.
        logCd.setEnabled(rule);
        logCd.setEditable(rule);

        param.setEnabled(rule);
        param.setEditable(rule);
    }
}
