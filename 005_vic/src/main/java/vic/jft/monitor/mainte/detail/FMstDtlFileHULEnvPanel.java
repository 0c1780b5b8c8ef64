/*
 * Builds and drives a Swing detail panel for HULFT-related file settings: a process mode choice,
 * an upstream sync-wait time, a resend class, cycle-number management with its range, sequence
 * check and encryption method. start() loads the resource bundles, fills the choice arrays, lays
 * out the components and then applies the role-based enabling, in that order. setInformation
 * copies a FdiViewFileHulInfo into the controls and getInformation copies the controls back into
 * one, while clearInformation restores defaults. The owning control panel is shared state: its
 * role checks (center, terminal, send, receive) decide which controls are enabled, and setCycCtrls
 * writes its cycMngVal.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.SpinTextField;

/**
 * 共通設定(FileHUL)詳細パネルクラスです。<br>
 *
 */
public class FMstDtlFileHULEnvPanel extends FAbstractFileHULDtlPanel {
    
    /** PLCモード */
    public static final String PLCMODE = "PLCMODE";

    /** 上り同期待ち【無効／有効】 */
    public static final String LBL_SYNCWAIT_ENABLED = "LBL_SYNCWAIT_ENABLED";
    
    /** 再送区分 */
    public static final String HULRSNDKBN = "HULRSNDKBN";
    
    /** サイクル番号管理*/
    public static final String CYCMNGKBN = "CYCMNGKBN";
    
    /** 順序監視区分*/
    public static final String SEQCHKKBN = "SEQCHKKBN";
    
    /** 暗号化方式（暗号制御方式）*/
    public static final String CNOCRYMTH = "CNOCRYMTH";
    
    /** ファイル配置先を設定*/
    public static final String LBL_FILEPLACE = "LBL_FILEPLACE";
    
    /** Hulftに渡す項目*/
    public static final String LBL_HULFT_ITEMS = "LBL_HULFT_ITEMS";
    
    /** 秒*/
    public static final String LBL_TIME_SEC = "LBL_TIME_SEC";
    
    /** サイクル番号制御*/
    public static final String LBL_CYCNOMNG = "LBL_CYCNOMNG";
    
    /** サイクル番号管理範囲*/
    public static final String LBL_CYCNOMNGRNG = "LBL_CYCNOMNGRNG";
    
    /** 選択項目 */
    private FdiInfoItem[] plcModeSelItem     = null;
    /**
     * Like plcModeSelItem, each of these arrays is filled by its set...SelItem method from a
     * static code table and then copied into the matching combo box.
     */
    private FdiInfoItem[] cycMngSelItem      = null;
    private FdiInfoItem[] seqChkSelItem      = null;
    private FdiInfoItem[] cnoCryMthItem      = null;
    
    private FdiInfoItem[] hulRsndSelItem     = null;
    
    /**
     * Owning control panel; its isCenterAct, isTermAct, isSend and isReceive answers gate the
     * enabling, and setCycCtrls stores the cycle-management state in its cycMngVal field.
     */
    private FAbstractDtlControlPanel parentCp;
    /* リソース */
    private FrRes frResFileHul;
    /**
     * Bundle for the panel's own labels, such as the group titles and the seconds suffix.
     */
    private FrRes frResMoni;
    /**
     * Bundle for the file-table column labels of the cycle-management, sequence-check and
     * encryption combos.
     */
    private FrRes frResFile;
    
    /* 項目  */
    private JComboBox plcModeCB;
    private JCheckBox syncWaitChk;
    /**
     * Sync-wait time in seconds, enabled only for the center role by setStrDrcKbn.
     */
    private SpinTextField syncWaitSTF;
    
    private JComboBox hulRsndCB;
    
    private JComboBox cycMngKbnCB;
    /**
     * Lower and upper bounds of the cycle-number range; setCycCtrls enables them only while cycle
     * management is not "0".
     */
    private SpinTextField cycNoMinSTF;
    private SpinTextField cycNoMaxSTF;
    
    private JComboBox seqChkKbnCB;
    private JComboBox cnoCryMthCB;
    
    /**
     * Bordered group panels kept as fields, built in makeBasePanel.
     */
    private JPanel pnlFilePlc;
    private JPanel pnlHulItems;
    private JPanel pnlCycMng;
    /**
     * コンストラクタです。<br>
     */
    public FMstDtlFileHULEnvPanel(FAbstractDtlControlPanel cp) {
        super();
        // Only stores the owner; the components are created later in start(), so no other method
        // may be called before start().
        parentCp = cp;
    }

    /**
     * パネルを開始します。<br>
     */
    @Override
    public void start() {
        // The bundles must be loaded before make(), because the layout methods read their labels
        // from them.
        frResFileHul = FrRes.get("db.FdJFTFileHulTable");
        frResMoni = FrRes.get("monitor.LocalStrings");
        frResFile = FrRes.get("db.FdJFTFileTable");
        
        setPlcModeSelItem();
        setHulRsndSelItem();
        setCycMngSelItem();
        setSeqChkKbnSelItem();
        setCnoCryMthSelItem();
        // make() also rebuilds each choice array just before filling its combo, so the calls above
        // only give them a first value.
        make();
        // Runs after make() because it enables or disables combos that make() creates.
        setStrDrcKbn();
    }

    /**
     * PLCモードの選択リストをセットします。<br>
     */
    private void setPlcModeSelItem() {
        // Each entry pairs a code with its display text, which is looked up in the FdiFileHulInfo
        // message bundle under the entry's message key.
        Vector selItem = new Vector();
        for (int idx = 0; idx < FdiFileHulInfo.PLCMODE.length; idx++) {
            selItem.add(new FdiInfoItem(FdiFileHulInfo.PLCMODE[idx]
                    .getStringCode(), FrRes.getValue(
                    "db.info.FdiFileHulInfo", FdiFileHulInfo.PLCMODE[idx]
                            .getMessage())));
        }
        // An empty code table gives an empty array, which leaves the combo with no items;
        // setInformation checks for that case.
        plcModeSelItem = (FdiInfoItem[]) selItem.toArray(new FdiInfoItem[0]);
    }
    
    /**
     * 再送区分の選択リストをセットします。<br>
     */
    private void setHulRsndSelItem() {
        Vector selItem = new Vector();
        for (int idx = 0; idx < FdiFileHulInfo.HULRSNDKBN.length; idx++) {
            selItem.add(new FdiInfoItem(FdiFileHulInfo.HULRSNDKBN[idx]
                    .getStringCode(), FrRes.getValue(
                    "db.info.FdiFileHulInfo", FdiFileHulInfo.HULRSNDKBN[idx]
                            .getMessage())));
        }
        // Same pattern as the process-mode list, read from FdiFileHulInfo.HULRSNDKBN.
        hulRsndSelItem = (FdiInfoItem[]) selItem.toArray(new FdiInfoItem[0]);
    }
    
    /**
     * サイクル番号管理区分の選択リストをセットします。<br>
     */
    private void setCycMngSelItem() {
        // Unlike the two lists above, these entries come from FdiFileInfo and use that class's
        // message bundle.
        Vector selItem = new Vector();
        for (int idx = 0; idx < FdiFileInfo.CYCMNGKBN.length; idx++) {
            selItem.add(new FdiInfoItem(FdiFileInfo.CYCMNGKBN[idx]
                    .getStringCode(), FrRes.getValue(
                    "db.info.FdiFileInfo", FdiFileInfo.CYCMNGKBN[idx]
                            .getMessage())));
        }
        cycMngSelItem = (FdiInfoItem[]) selItem.toArray(new FdiInfoItem[0]);
    }
    
    /**
     * 順序監視区分の選択リストをセットします。<br>
     */
    private void setSeqChkKbnSelItem() {
        // The sequence-check combo built from this list receives "1" whenever the loaded info has
        // no value.
        Vector selItem = new Vector();
        for (int idx = 0; idx < FdiFileInfo.SEQCHKKBN.length; idx++) {
            selItem.add(new FdiInfoItem(FdiFileInfo.SEQCHKKBN[idx]
                    .getStringCode(), FrRes.getValue(
                    "db.info.FdiFileInfo", FdiFileInfo.SEQCHKKBN[idx]
                                                                       .getMessage())));
        }
        seqChkSelItem = (FdiInfoItem[]) selItem.toArray(new FdiInfoItem[0]);
    }
    /**
     * 暗号化管理区分の選択リストをセットします。<br>
     */
    private void setCnoCryMthSelItem() {
        // The combo built from this list drops two of these codes after it is filled, in
        // makeItem3Panel.
        Vector selItem = new Vector();
        for (int idx = 0; idx < FdiFileInfo.CNOCRYMTH.length; idx++) {
            selItem.add(new FdiInfoItem(FdiFileInfo.CNOCRYMTH[idx]
                    .getStringCode(), FrRes.getValue(
                    "db.info.FdiFileInfo", FdiFileInfo.CNOCRYMTH[idx]
                                                                       .getMessage())));
        }
        cnoCryMthItem = (FdiInfoItem[]) selItem.toArray(new FdiInfoItem[0]);
    }
    /**
     * このパネルを作成します。<br>
     */
    private void make() {
        // The panel holds a single GridBag cell at column 0, row 0, so the constraints below
        // describe only that cell.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();

        /** パネル作成 */
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        setLayout(layout);

        /** 詳細項目のパネルを作成 */
        JPanel basePanel = makeBasePanel();

        /** パネルを配置 */
        con.gridy = 0;
        con.gridx = 0;
        con.gridwidth = 1;
        // weightx 1.0 with horizontal fill makes the detail panel stretch to the full width, and
        // ipady 10 adds 10 pixels to its height.
        con.weightx = 1.0;
        con.ipady = 10;
        layout.setConstraints(basePanel, con);

        // Empty border of 10 pixels top and bottom and 15 pixels left and right around the whole
        // panel.
        setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));

        add(basePanel);
    }

    /**
     * 詳細項目のパネルを作成します。<br>
     */
    private JPanel makeBasePanel() {
        // The outer BorderLayout stacks three groups: file placement at NORTH, HULFT items at
        // CENTER and cycle control at SOUTH.
        JPanel layoutPanel = new JPanel(new BorderLayout());
        JPanel layoutPanel2 = new JPanel(new BorderLayout());
        //1... ファイル配置先
        pnlFilePlc = new ObjectBorderPanel(frResMoni.getValue(LBL_FILEPLACE), makeItem1Panel());
        layoutPanel.add(pnlFilePlc, BorderLayout.NORTH);
        //2... Hulftに渡す項目
        pnlHulItems = new ObjectBorderPanel(frResMoni.getValue(LBL_HULFT_ITEMS), makeItem2Panel());
        layoutPanel.add(pnlHulItems, BorderLayout.CENTER);
        //3... サイクル番号制御
        pnlCycMng = new ObjectBorderPanel(frResMoni.getValue(LBL_CYCNOMNG), makeItem3Panel());
        // The cycle group sits at NORTH of its own wrapper, so it keeps its preferred height
        // inside the outer SOUTH slot.
        layoutPanel2.add(pnlCycMng, BorderLayout.NORTH);
        layoutPanel.add(layoutPanel2, BorderLayout.SOUTH);
        return layoutPanel;
    }

    /**
     * パネル１を作成します。<br>
     */
    private JPanel makeItem1Panel() {
        // GridLayout(0, 4, 20, 0) allows any number of rows, with four columns and a 20-pixel
        // horizontal gap.
        JPanel layoutPanel = new JPanel(new GridLayout(0, 4, 20, 0));

        setPlcModeSelItem();
        plcModeCB = new JComboBox();
        for (int idx = 0; idx < plcModeSelItem.length; idx++) {
            plcModeCB.addItem(plcModeSelItem[idx]);
        }
        layoutPanel.add(new ObjectLabelPanel(frResFileHul.getValue(PLCMODE), plcModeCB, false));
        // Three empty panels fill the rest of the row, so the mode combo gets a quarter of the
        // width instead of all of it.
        layoutPanel.add(new JPanel());
        layoutPanel.add(new JPanel());
        layoutPanel.add(new JPanel());

        return layoutPanel;
    }

    /**
     * パネル２を作成します。<br>
     */
    private JPanel makeItem2Panel() {
        // A single column that stacks the sync-wait row above the resend row.
        JPanel layoutPanel = new JPanel(new GridLayout(0, 1, 0, 0));
        JPanel hulRsndPanel = new JPanel(new GridLayout(0, 4, 0, 0));
        //1... 上り同期待ち【無効／有効】
        JPanel spinPanelIn = new JPanel(new BorderLayout(5, 0));
        JPanel spinPanelOut = new JPanel(new BorderLayout());
        JPanel chkPanel = new JPanel(new BorderLayout());
        JPanel timerPanel = new JPanel(new BorderLayout());
        
        // Fallback bounds used when the default resource values are missing or do not parse.
        int min = 10;
        int max = 259200;
        try {
            // The values are parsed one after the other, so if SYNCWAITMIN parses but SYNCWAITMAX
            // throws, min keeps the parsed value and max stays 259200.
            min = Integer.parseInt(FrRes.getValue("db.default.FileHulInfoDefault", "SYNCWAITMIN"));
            max = Integer.parseInt(FrRes.getValue("db.default.FileHulInfoDefault", "SYNCWAITMAX"));
        } catch (Exception e) {
            // 何もしない
        }
 
        // The spin field is built from the resolved bounds, with min passed again as its third
        // argument.
        syncWaitSTF = new SpinTextField(min, max, min);
        timerPanel.add(new JLabel(frResMoni.getValue(LBL_SYNCWAIT_ENABLED)), BorderLayout.WEST);
        timerPanel.add(new JPanel(), BorderLayout.SOUTH);
        chkPanel.add(timerPanel, BorderLayout.WEST);
        spinPanelIn.add(new JLabel(), BorderLayout.WEST);
        spinPanelIn.add(syncWaitSTF, BorderLayout.CENTER);
        // The BorderLayout(5, 0) of spinPanelIn leaves a 5-pixel gap between the field and this
        // seconds label.
        spinPanelIn.add(new JLabel(frResMoni.getValue(LBL_TIME_SEC)),
                BorderLayout.EAST);
        spinPanelOut.add(spinPanelIn, BorderLayout.WEST);
        spinPanelOut.add(new JPanel(), BorderLayout.SOUTH);
        chkPanel.add(spinPanelOut, BorderLayout.CENTER);
        layoutPanel.add(chkPanel);
        //2... 再送区分
        setHulRsndSelItem();
        hulRsndCB = new JComboBox();
        for (int idx = 0; idx < hulRsndSelItem.length; idx++) {
            hulRsndCB.addItem(hulRsndSelItem[idx]);
        }
        hulRsndPanel.add(new ObjectLabelPanel(frResFileHul
                .getValue(HULRSNDKBN), hulRsndCB, false));
        // Filler panels in three of the four columns, as in the process-mode row.
        hulRsndPanel.add(new JPanel());
        hulRsndPanel.add(new JPanel());
        hulRsndPanel.add(new JPanel());

        layoutPanel.add(hulRsndPanel);

        return layoutPanel;
    }
    /**
     * パネル３を作成します。<br>
     */
    private JPanel makeItem3Panel() {
        // Four columns, one for each of the cycle-management combo, the range, the sequence check
        // and the encryption method.
        JPanel layoutPanel = new JPanel(new GridLayout(0, 4, 20, 0));
        //1... サイクル番号管理区分
        JPanel spinPanelIn = new JPanel(new BorderLayout(5, 0));
        JPanel spinPanelOut = new JPanel(new BorderLayout(5, 0));
        setCycMngSelItem();
        cycMngKbnCB = new JComboBox();
        for (int idx = 0; idx < cycMngSelItem.length; idx++) {
            cycMngKbnCB.addItem(cycMngSelItem[idx]);
        }
        layoutPanel.add(new ObjectLabelPanel(frResFile
                .getValue(CYCMNGKBN), cycMngKbnCB, false));
        //2... サイクル番号管理下限値～上限値
        cycNoMinSTF = new SpinTextField(1, 35, 0);
        cycNoMinSTF.setColumns(2);
        cycNoMaxSTF = new SpinTextField(35, 35, 0);
        cycNoMaxSTF.setColumns(2);
        spinPanelIn.add(cycNoMinSTF, BorderLayout.WEST);
        spinPanelIn.add(new JLabel("-"), BorderLayout.CENTER);
        spinPanelIn.add(cycNoMaxSTF, BorderLayout.EAST);
        spinPanelOut.add(spinPanelIn, BorderLayout.WEST);
        layoutPanel.add(new ObjectLabelPanel(frResMoni
                .getValue(LBL_CYCNOMNGRNG), spinPanelOut, false));
        //3... 順序監視区分
        setSeqChkKbnSelItem();
        seqChkKbnCB = new JComboBox();
        for (int idx = 0; idx < seqChkSelItem.length; idx++) {
            seqChkKbnCB.addItem(seqChkSelItem[idx]);
        }
        layoutPanel.add(new ObjectLabelPanel(frResFile
                .getValue(SEQCHKKBN), seqChkKbnCB, false));
        //4... 暗号化方式
        setCnoCryMthSelItem();
        cnoCryMthCB = new JComboBox();
        for (int idx = 0; idx < cnoCryMthItem.length; idx++) {
            cnoCryMthCB.addItem(cnoCryMthItem[idx]);
        }
        //選択肢から"0"と"3"を除外する
        if(!FCB.withoutCBValue(cnoCryMthCB, "0")){
            FCB.removeCBItem(cnoCryMthCB, "0");
        }
        if(!FCB.withoutCBValue(cnoCryMthCB, "3")){
            FCB.removeCBItem(cnoCryMthCB, "3");
        }
        layoutPanel.add(new ObjectLabelPanel(frResFile
                .getValue(CNOCRYMTH), cnoCryMthCB, false));
        
        // Registered after all four combos exist, because the handler enables and disables the
        // range, sequence and encryption controls.
        cycMngKbnCB.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change also fires a DESELECTED event for the old item, so this check
                // makes the handler run once for each change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setCycCtrls();
                    setStrDrcKbn();
                }
            }
        });
        
        return layoutPanel;
    }
    
    /**
     * パネルの選択状態を設定します。<br>
     *
     * @param selec 選択されているか
     */
    @Override
    public void setPanelEnabled(boolean selec) {
        if (selec) {
            
        } else {
            // Disables every input control. Later calls to setCycCtrls or setStrDrcKbn enable some
            // of them again, based on the current selection and role.
            plcModeCB.setEnabled(selec);
            syncWaitSTF.setEnabled(selec);
            hulRsndCB.setEnabled(selec);
            cycMngKbnCB.setEnabled(selec);
            cycNoMinSTF.setEnabled(selec);
            cycNoMaxSTF.setEnabled(selec);
            seqChkKbnCB.setEnabled(selec);
            cnoCryMthCB.setEnabled(selec);
        }
    }
    
    /**
     * 系ファイル情報設定します。<br>
     * 
     * @param o 系ファイル情報
     */
    @Override
    public void setInformation(Object o) {
        // The argument must be a FdiViewFileHulInfo, or the cast throws ClassCastException.
        FdiViewFileHulInfo setFileInfo = (FdiViewFileHulInfo) o;
        
        // All values are read between onCheck and offCheck on the info object.
        setFileInfo.onCheck();
        // -- 基本情報設定
        if(plcModeCB.getItemCount() > 0){
            FCB.setSelectedCBItem(plcModeCB, FSystemUtil.convEmp(setFileInfo.getPlcMode()));
        }
        syncWaitSTF.setTextStringValue(FSystemUtil.convEmp(setFileInfo.getSyncWaitByString()));
        if(hulRsndCB.getItemCount() > 0){
            FCB.setSelectedCBItem(hulRsndCB, FSystemUtil.convEmp(setFileInfo.getHulRsndKbn()));
        }
        if(cycMngKbnCB.getItemCount() > 0){
            FCB.setSelectedCBItem(cycMngKbnCB, FSystemUtil.convEmp(setFileInfo.getCycMngKbn()));
        }
        cycNoMinSTF.setTextStringValue(FSystemUtil.convEmp(setFileInfo.getCycNoMinByString()));
        cycNoMaxSTF.setTextStringValue(FSystemUtil.convEmp(setFileInfo.getCycNoMaxByString()));
        if(seqChkKbnCB.getItemCount() > 0){
            String seqVal = setFileInfo.getSeqChkKbn();
            // A missing sequence-check value selects "1", the same default that clearInformation
            // uses.
            if(seqVal == null){
                FCB.setSelectedCBItem(seqChkKbnCB, "1");
            }else{
                FCB.setSelectedCBItem(seqChkKbnCB, seqVal);
            }
        }
        if(cnoCryMthCB.getItemCount() > 0){
            FCB.setSelectedCBItem(cnoCryMthCB, setFileInfo.getCNoCryMth());
        }
        setFileInfo.offCheck();
        // The enabling is worked out again from the values just loaded, because setting a combo
        // from code may not change its selection and fire the listener.
        setCycCtrls();
        setStrDrcKbn();
    }
    
    /**
     * 系ファイル情報返します。<br>
     * 
     * @param o
     *            系ファイル情報
     * @return Object 系ファイルデータクラス
     * @throws OutOfRangeException 値域外例外
     */
    @Override
    public Object getInformation(Object o) throws OutOfRangeException {
        // Writes into and returns the same object it was given, so the caller's object is changed
        // in place.
        FdiViewFileHulInfo getFileInfo = (FdiViewFileHulInfo) o;
        
        // -- 基本情報設定
        getFileInfo.setPlcMode(FSystemUtil.convNull(FCB.getSelectedCBValue(plcModeCB)));
        getFileInfo.setSyncWait(FSystemUtil.convNull(syncWaitSTF.getTextStringValue()));
        getFileInfo.setHulRsndKbn(FSystemUtil.convNull(FCB.getSelectedCBValue(hulRsndCB)));
        getFileInfo.setCycMngKbn(FSystemUtil.convNull(FCB.getSelectedCBValue(cycMngKbnCB)));
        getFileInfo.setCycNoMin(FSystemUtil.convNull(cycNoMinSTF.getTextStringValue()));
        getFileInfo.setCycNoMax(FSystemUtil.convNull(cycNoMaxSTF.getTextStringValue()));
        // Here the stored value ignores the combo. For example, a center role with cycle
        // management "1" always stores "1" for the sequence check, whatever the combo shows.
        if(parentCp.isCenterAct() && "1".equals(getFileInfo.getCycMngKbn())){
            //中央でサイクル番号管理が"1"のときは順序監視区分を"1"に固定する
            getFileInfo.setSeqChkKbn("1");
        }else{
            getFileInfo.setSeqChkKbn(FSystemUtil.convNull(FCB.getSelectedCBValue(seqChkKbnCB)));
        }
        getFileInfo.setCNoCryMth(FSystemUtil.convNull(FCB.getSelectedCBValue(cnoCryMthCB)));
        return getFileInfo;
    }
    
    /**
     * 関係ない情報にあるフィールド値を<br>
     * デフォルト値にします。<br>
     */
    @Override
    public void clearInformation() {
        // -- 基本情報設定
        plcModeCB.setSelectedIndex(0);
        // The sync-wait field is left blank, not set to its minimum.
        syncWaitSTF.setTextStringValue("");
        hulRsndCB.setSelectedIndex(0);
        FCB.setSelectedCBItem(cycMngKbnCB, "0"); //サイクル番号管理無効
        cycNoMinSTF.setTextStringValue(Integer.toString(1));
        cycNoMaxSTF.setTextStringValue(Integer.toString(35));
        FCB.setSelectedCBItem(seqChkKbnCB, "1"); //順序監視区分
        FCB.setSelectedCBItem(cnoCryMthCB, "1"); //暗号化方式
        
        // The enabling is recomputed as in setInformation, so the range and sequence controls
        // follow cycle management "0".
        setCycCtrls();
        setStrDrcKbn();
    }
    /**
     * サイクル番号管理コンポーネントenableを設定します。<br>
     */
    public void setCycCtrls(){
        // Only the code "0" turns cycle management off; any other selected code, including one not
        // in the list, takes the enabling branch.
        String cycMngKbn = FCB.getSelectedCBValue(cycMngKbnCB);
        if("0".equals(cycMngKbn)){
            cycNoMinSTF.setEnabled(false);
            cycNoMinSTF.setEditable(false);
            cycNoMaxSTF.setEnabled(false);
            cycNoMaxSTF.setEditable(false);
            seqChkKbnCB.setEnabled(false);
            cnoCryMthCB.setEnabled(false);
            // CYCNO_NO_MANAGE and CYCNO_YES_MANAGE come from the superclass and tell the owner
            // panel which mode is active.
            parentCp.cycMngVal = CYCNO_NO_MANAGE;
        }else{
            cycNoMinSTF.setEnabled(true);
            cycNoMinSTF.setEditable(true);
            cycNoMaxSTF.setEnabled(true);
            cycNoMaxSTF.setEditable(true);
            cnoCryMthCB.setEnabled(true);
            // While cycle management is on, the sequence-check combo is editable only for a
            // sending terminal. In other roles it stays disabled, and for the center with code "1"
            // getInformation stores "1" anyway.
            seqChkKbnCB.setEnabled(parentCp.isTermAct() && parentCp.isSend());
            parentCp.cycMngVal = CYCNO_YES_MANAGE;
            // Only the enabling branch asks the owner to update the enabling of its related file
            // controls.
            parentCp.setCycMngFileHULBaseEnab();
        }
    }
    /**
     * 業務機能区分プロセスごとで活性、非活性を決めるメソッドです
     */
    @Override
    public void setStrDrcKbn(){
        // For example, a receiving terminal gets this combo and the sync-wait field disabled, but
        // the resend combo enabled.
        plcModeCB.setEnabled(parentCp.isTermAct() && parentCp.isSend());
        
        // The sync-wait time applies only to the center role.
        syncWaitSTF.setEnabled(parentCp.isCenterAct());
        
        // The resend class is editable for the center role and for a receiving terminal.
        hulRsndCB.setEnabled(parentCp.isCenterAct() || (parentCp.isTermAct() && parentCp.isReceive()));
        
        FCB.getSelectedCBValue(cycMngKbnCB);
    }
}
