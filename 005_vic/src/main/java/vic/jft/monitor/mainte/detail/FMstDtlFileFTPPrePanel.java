/*
 * Swing panel that edits the FTP pre-processing setting of a transfer detail: one choice among
 * not-do, rename, move, delete and error, plus a rename pattern and suffix and a move directory.
 * start() must run first, because it builds the pattern items from FdiFileFtpInfo.PREFLNMPTN and
 * then creates every widget that the later methods use. setInformation copies a FdiViewFileFtpInfo
 * into the widgets, getInformation writes them back into the same object, and clearInformation
 * resets them. Button labels depend on the parent panel's strDrcKbn. Which choices are enabled
 * depends on the parent's action side, direction and monModeFlg; setStrDrcKbn recomputes this on
 * every selection and then calls preModeControl to switch the dependent inputs.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
 * ＦＴＰの前処理設定パネル<br>
 *
 */
public class FMstDtlFileFTPPrePanel extends FAbstractFileFTPDtlPanel
{
    /**
     * Pre-processing choices. makePreMtdPanel puts all five in one ButtonGroup, so at most one is
     * selected at a time, and that selection maps to and from the pre-mode code.
     */
    private JRadioButton notDoRBtn;
    private JRadioButton reNameRBtn;
    private JRadioButton mvDirRBtn;

    private JRadioButton deleteRBtn;
    private JRadioButton errorRBtn;

    private JLabel preFlNmPtnLbl;
    private JLabel preMvDirLbl;
    private JComboBox preFlNmPtn;
    /**
     * Items for the pattern combo, built in start in PREFLNMPTN order. Each item pairs a pattern's
     * string code with its localized message, and setInformation matches stored codes against this
     * array.
     */
    private FdiInfoItem[] preFlNmPtnSelectItem;

    private LimitedTextField preFlNmExt;
    private LimitedTextField preMvDir;

    /**
     * Parent control panel. Its strDrcKbn picks the button labels; its action side, send/receive
     * direction and monModeFlg decide which choices are enabled.
     */
    private FAbstractDtlControlPanel parentCp;

    /**
     *
     * @param cp 親コントロールパネル
     */
    public FMstDtlFileFTPPrePanel(FAbstractDtlControlPanel cp)
    {
        parentCp = cp;
    }

    /**
     * 選択肢の準備とパネル生成
     *
     */
    public void start()
    {
        // Collects one FdiInfoItem per PREFLNMPTN entry. This must finish before make(), because
        // makeReNamePanel hands the array to the combo box constructor.
        Vector v = new Vector();
        for(int i = 0; i < FdiFileFtpInfo.PREFLNMPTN.length; i++)
            v.add(new FdiInfoItem(FdiFileFtpInfo.PREFLNMPTN[i].getStringCode(),
                    FrRes.getValue("db.info.FdiFileFtpInfo",
                            FdiFileFtpInfo.PREFLNMPTN[i].getMessage())));

        preFlNmPtnSelectItem = (FdiInfoItem[])v.toArray(new FdiInfoItem[0]);
        v.clear();
        make();
    }

    private void make()
    {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();

        // A single grid-bag cell, anchored top-left and stretched horizontally, holds the method
        // panel so it widens with this panel. The empty border adds 15 pixels above it.
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill   = GridBagConstraints.HORIZONTAL;

        setLayout(layout);

        JPanel mtdPane = makePreMtdPanel();
        con.gridy = 0;
        con.gridx = 0;
        con.gridwidth = 1;
        con.weightx = 1.0;
        layout.setConstraints(mtdPane, con);
        add(mtdPane);

        setBorder(BorderFactory.createEmptyBorder(15, 5, 5, 5));
    }

    private JPanel makePreMtdPanel()
    {
        FrRes frM = FrRes.get("monitor.LocalStrings");

        notDoRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo", "PRE_NOT_DO"));

        String lblPreRename = null;

        // Rename, move and delete labels come in a C and a T variant chosen by strDrcKbn; the
        // not-do and error labels are shared by both.
        if("C".equals(parentCp.strDrcKbn))
        {
            reNameRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PRERENAME_CH"));
            mvDirRBtn  = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PREMOVE_CH"));
            deleteRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PREDELETE_CH"));
        }
        else if("T".equals(parentCp.strDrcKbn))
        {
            reNameRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PRERENAME_TS"));
            mvDirRBtn  = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PREMOVE_TS"));
            deleteRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PREDELETE_TS"));
        }

        errorRBtn  = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_PREERROR"));

        // Each listener reacts only to SELECTED, so the button losing its selection triggers no
        // second pass. Every new selection re-runs setStrDrcKbn, which refreshes enabled states
        // and the dependent inputs.
        notDoRBtn.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                if(e.getStateChange() == ItemEvent.SELECTED)
                    setStrDrcKbn();
            }
        });

        reNameRBtn.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                if(e.getStateChange() == ItemEvent.SELECTED)
                    setStrDrcKbn();
            }
        });

        mvDirRBtn.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                if(e.getStateChange() == ItemEvent.SELECTED)
                    setStrDrcKbn();
            }
        });

        deleteRBtn.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                if(e.getStateChange() == ItemEvent.SELECTED)
                    setStrDrcKbn();
            }
        });

        errorRBtn.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                if(e.getStateChange() == ItemEvent.SELECTED)
                    setStrDrcKbn();
            }
        });

        ButtonGroup bg = new ButtonGroup();
        bg.add(notDoRBtn);
        bg.add(reNameRBtn);
        bg.add(mvDirRBtn);
        bg.add(deleteRBtn);
        bg.add(errorRBtn);

        // Seven rows, one per added component: not-do, rename, rename inputs, move, move inputs,
        // delete, error.
        JPanel panel1 = new JPanel(new GridLayout(7, 0));
        panel1.add(notDoRBtn);
        panel1.add(reNameRBtn);

        JPanel sub1 = new JPanel(new BorderLayout());
        sub1.add(makeReNamePanel(), BorderLayout.CENTER);
        // The blank WEST panel indents the rename inputs under their button; the move inputs below
        // use the same layout.
        sub1.add(new JPanel(), BorderLayout.WEST);

        panel1.add(sub1);

        panel1.add(mvDirRBtn);

        JPanel sub2 = new JPanel(new BorderLayout());
        sub2.add(makeMovePanel(), BorderLayout.CENTER);
        sub2.add(new JPanel(), BorderLayout.WEST);

        panel1.add(sub2);
        panel1.add(deleteRBtn);
        panel1.add(errorRBtn);

        JPanel mainPanel = new JPanel(new GridLayout(0, 1));
        mainPanel.add(panel1);

        // The frame title follows the same C/T choice; any other strDrcKbn leaves it empty.
        String lblpreMode = "";
        if("C".equals(parentCp.strDrcKbn))
            lblpreMode = frM.getValue("LBL_PREMODE_CH");
        else if("T".equals(parentCp.strDrcKbn))
            lblpreMode = frM.getValue("LBL_PREMODE_TS");

        JPanel base = new JPanel(new BorderLayout());
        base.add(new ObjectBorderPanel(lblpreMode, mainPanel));
        return base;
    }

    private JPanel makeReNamePanel()
    {
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
        preFlNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_PREFLNMPTN"));  //ファイル名変換パターン：
        preFlNmPtn    = new JComboBox(preFlNmPtnSelectItem);         //ファイル名変換パターンＣＢＢ
        // The suffix field uses the ENGLISH_NUMBER check, with the characters -_. registered
        // through addCheckElement.
        preFlNmExt    = new LimitedTextField(16, 15, LimitedTextField.ENGLISH_NUMBER);
        preFlNmExt.addCheckElement("-_.");

        panel1.add(preFlNmPtnLbl);
        panel1.add(preFlNmPtn);
        panel1.add(preFlNmExt);

        return panel1;
    }

    private JPanel makeMovePanel()
    {
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
        preMvDirLbl = new JLabel(FrRes.getValue("monitor.LocalStrings", "LBL_PREMVDIR"));  //移動先ディレクトリ：
        // The move directory field uses NOT_CHECK. getInformation stores its text for rename as
        // well as for move.
        preMvDir    = new LimitedTextField(192, 20, LimitedTextField.NOT_CHECK);

        panel1.add(preMvDirLbl);
        panel1.add(preMvDir);

        return panel1;
    }

    public void setInformation(Object obj)  throws OutOfRangeException
    {
        FdiViewFileFtpInfo viewInfo = (FdiViewFileFtpInfo)obj;

        // A null object leaves the widgets unchanged.
        if(viewInfo == null)
            return;

        //チェックは情報のセットとほぼ同時でいいのか
        viewInfo.onCheck();

        String mtd = viewInfo.getPreMode();

        // Modes are compared with getRVal codes, and an unknown or null mode falls through to
        // not-do. Selecting a button that was not already selected fires its listener.
        // setStrDrcKbn may then change the enabled inputs or, on a terminal that is not receiving
        // in create mode, force not-do back on.
        if(getRVal("PRE_RENAME").equals(mtd))
            reNameRBtn.setSelected(true);
        else if(getRVal("PRE_MOVE").equals(mtd))
            mvDirRBtn.setSelected(true);
        else if(getRVal("PRE_DELETE").equals(mtd))
            deleteRBtn.setSelected(true);
        else if(getRVal("PRE_ERROR").equals(mtd))
            errorRBtn.setSelected(true);
        else
            notDoRBtn.setSelected(true);

        String ptn = viewInfo.getPreFlNmPtn();
        // Selects the first item whose code equals the stored pattern. If nothing matches, or the
        // pattern is null, the combo keeps its current selection.
        for(int i=0; i < preFlNmPtnSelectItem.length; i++)
        {
            if( preFlNmPtnSelectItem[i].getStringCode().equals(ptn) )
            {
                preFlNmPtn.setSelectedItem( preFlNmPtnSelectItem[i] );
                break;
            }
        }

        // Both texts are set whatever the mode, so disabled inputs still show the stored values.
        preFlNmExt.setText(viewInfo.getPreFlNmExt());
        preMvDir.setText(viewInfo.getPreMvDir());
    }

    public Object getInformation(Object obj)  throws OutOfRangeException
    {
        FdiViewFileFtpInfo fileInfo = (FdiViewFileFtpInfo)obj;

        if(fileInfo == null)
            return null;

        //チェックは情報のセットとほぼ同時でいいのか
        fileInfo.onCheck();

        // A mode code is written only when the selected button is enabled; a disabled selection
        // leaves the object's existing mode as it is. Example: on a centre receive setting every
        // button is disabled, so no mode is written. Only the rename or move fields are copied if
        // one of those buttons is selected.
        if(notDoRBtn.isSelected())
        {
            if(notDoRBtn.isEnabled())
                fileInfo.setPreMode(getRVal("PRE_NOT_DO"));
        }
        else if(reNameRBtn.isSelected())
        {
            if(reNameRBtn.isEnabled())
                fileInfo.setPreMode(getRVal("PRE_RENAME"));

            // Rename also stores the move directory, matching preModeControl, which enables the
            // directory field together with the rename inputs.
            FdiInfoItem preFlNmPtnItem = (FdiInfoItem)(preFlNmPtn.getSelectedItem());
            fileInfo.setPreFlNmPtn(preFlNmPtnItem.getStringCode());
            fileInfo.setPreFlNmExt(preFlNmExt.getText());
            fileInfo.setPreMvDir(preMvDir.getText());
        }
        else if(mvDirRBtn.isSelected())
        {
            if(mvDirRBtn.isEnabled())
                fileInfo.setPreMode(getRVal("PRE_MOVE"));

            // Move stores only the directory; pattern and suffix keep whatever values the object
            // already had.
            fileInfo.setPreMvDir(preMvDir.getText());
        }
        else if(deleteRBtn.isSelected())
        {
            if(deleteRBtn.isEnabled())
                fileInfo.setPreMode(getRVal("PRE_DELETE"));
        }
        else if(errorRBtn.isSelected())
        {
            if(errorRBtn.isEnabled())
                fileInfo.setPreMode(getRVal("PRE_ERROR"));
        }

        // Returns the object that was passed in, now updated.
        return fileInfo;
    }

    /**
     * 送受区分のセット
     *
     */
    public void setStrDrcKbn()
    {
        // Terminal side: not-do is always enabled, rename and move only when receiving in
        // MON_CREATE mode, and delete and error never.
        if(parentCp.isTermAct())
        {
            notDoRBtn.setEnabled(true);

            if(parentCp.isReceive() && (parentCp.monModeFlg == MON_CREATE))
            {
                reNameRBtn.setEnabled(true);
                mvDirRBtn.setEnabled(true);
            }
            else
            {
                reNameRBtn.setEnabled(false);
                mvDirRBtn.setEnabled(false);
                // Forcing not-do fires its listener, which re-enters this method once. The nested
                // call selects the already-selected button, which fires nothing further, so the
                // recursion stops there.
                notDoRBtn.setSelected(true);
            }

            deleteRBtn.setEnabled(false);
            errorRBtn.setEnabled(false);
        }
        else if(parentCp.isCenterAct())
        {
            // Centre side: sending enables every choice; receiving disables every choice without
            // changing the selection. If neither side applies, enabled states stay as they were.
            if(parentCp.isSend())
            {
                notDoRBtn.setEnabled(true);
                reNameRBtn.setEnabled(true);
                mvDirRBtn.setEnabled(true);
                deleteRBtn.setEnabled(true);
                errorRBtn.setEnabled(true);
            }
            else if(parentCp.isReceive())
            {
                notDoRBtn.setEnabled(false);
                reNameRBtn.setEnabled(false);
                mvDirRBtn.setEnabled(false);
                deleteRBtn.setEnabled(false);
                errorRBtn.setEnabled(false);
            }
        }
        // Runs after the enabled states change, because preModeControl reads isEnabled.
        preModeControl();
    }

    /**
     * 前処理種類に応じてラベル／ＣＯＭＢＯ、入力欄の有効状態を切り替える
     *
     */
    private void preModeControl()
    {
        // In setEnabControl, group 1 is the rename inputs and group 2 the directory inputs. With
        // rename chosen, the directory is enabled for centre send or terminal receive in create
        // mode, the same cases in which setStrDrcKbn enables the rename button.
        if(reNameRBtn.isSelected() && reNameRBtn.isEnabled())
        {
            setEnabControl(1, true);
            if((parentCp.isCenterAct() && parentCp.isSend()) ||
               (parentCp.isTermAct() && parentCp.isReceive() && (parentCp.monModeFlg == MON_CREATE)))
                setEnabControl(2, true);
            else
                setEnabControl(2, false);
        }
        else if(mvDirRBtn.isSelected() && reNameRBtn.isEnabled())
        {
            // The move case tests the rename button's enabled state; setStrDrcKbn always enables
            // or disables rename and move together.
            setEnabControl(1, false);
            setEnabControl(2, true);
        }
        else
        {
            // Not-do, delete, error, or a disabled choice turns both groups off.
            setEnabControl(1, false);
            setEnabControl(2, false);
        }
    }

    private void setEnabControl(int enabNum, boolean enable)
    {
        // Any enabNum other than 1 or 2 changes nothing. Text fields have editable and enabled set
        // to the same flag.
        if(enabNum == 1)
        {
            preFlNmPtnLbl.setEnabled(enable);
            preFlNmPtn.setEnabled(enable);
            preFlNmExt.setEditable(enable);
            preFlNmExt.setEnabled(enable);
        }
        else if(enabNum == 2)
        {
            preMvDir.setEditable(enable);
            preMvDir.setEnabled(enable);
            preMvDirLbl.setEnabled(enable);
        }
    }

    /**
     * 情報エリアの内容を初期化する
     *
     */
    public void clearInformation()
    {
        // Selecting not-do runs setStrDrcKbn only if not-do was not already selected.
        // setSelectedIndex(0) needs at least one pattern item, so start must have run with a
        // non-empty PREFLNMPTN.
        notDoRBtn.setSelected(true);
        preFlNmPtn.setSelectedIndex(0);
        preFlNmExt.setText("");
        preMvDir.setText("");
    }
}
