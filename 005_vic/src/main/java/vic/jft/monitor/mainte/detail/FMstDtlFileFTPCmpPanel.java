/*
 * Swing detail panel that edits a file FTP record's compression mode: four exclusive radio buttons
 * (not do, rename, move directory, delete), with the rename inputs (directory, name pattern plus
 * id, append string) and the move-directory input. start() must run first: it builds the combo
 * item arrays from the FdiFileFtpInfo constant tables and then lays out every widget, so all
 * fields stay null until it returns. setInformation copies an FdiViewFileFtpInfo into the widgets
 * and getInformation writes them back, both depending on whether the parent control panel reports
 * center or term mode. Selecting a radio button calls setStrDrcKbn, which enables the buttons
 * allowed in that mode, and cmpModeControl then enables only the input group of the chosen mode.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiInfoItem;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.util.FCB;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
 * テーブル： cfg_file_ftpのID２からファイル圧縮処理情報画面
 *
 */
public class FMstDtlFileFTPCmpPanel extends FAbstractFileFTPDtlPanel{

    /** ファイル圧縮モード情報：何もしない              */
    private JRadioButton notDoRBtn;
    /** ファイル圧縮モード情報：ファイル名を変更する    */
    private JRadioButton reNameRBtn;
    /** ファイル圧縮モード情報：ディレクトリを移動する　*/
    private JRadioButton mvDirRBtn;
    /** ファイル圧縮モード情報：ファイルを削除する      */
    private JRadioButton deleteRBtn;

    /** ファイル圧縮モード情報：ファイル名を変更する　情報の表示ラベル */
    private JLabel cmpFlNmPtnLbl;
    /** ファイル圧縮モード情報：ディレクトリを移動する　情報の表示ラベル */
    private JLabel cmpMvDirLbl;
    /** ファイル圧縮モード情報：ファイル名を変更する　ディレクトリの表示ラベル */
    private JLabel cmpDirLbl;
    /** ファイル圧縮モード情報：ファイル名追加文字列　情報の表示ラベル */
    private JLabel cmpFlNmApdLbl;

    /** ファイル圧縮モード情報：ファイル名を変更　情報の選択コンポーネント */
    private JComboBox cmpFlNmPtn;
    /** ファイル圧縮モード情報：ファイル名追加文字列　情報の選択コンポーネント */
    private JComboBox cmpFlNmApd;

    /** ファイル圧縮モード情報：ファイル名を変更　情報の入力コンポーネント */
    private LimitedTextField cmpFlNmId;
    /** ファイル圧縮モード情報：ファイルを移動する　情報の入力コンポーネント */
    private LimitedTextField cmpMvDir;
    /** ファイル圧縮モード情報：ファイル名を変更する　ディレクトリの入力コンポーネント */
    private LimitedTextField cmpDir;

    /**  ファイル圧縮モード情報：ファイル名を変更する　コンボボックスの選択項目　*/
    private FdiInfoItem[] cmpFlNmPtnSelectItem;
    /**  ファイル圧縮モード情報：ファイル名を追加する　コンボボックスの選択項目　*/
    private FdiInfoItem[] cmpFlNmApdSelectItem;

    /** 親コントロールパネル **/
    private FAbstractDtlControlPanel parentCp;

    /**
    *
    * コンストラクタ
    */
    public FMstDtlFileFTPCmpPanel(FAbstractDtlControlPanel cp) {
        // Only the parent is stored here; the layout builders, setStrDrcKbn and getInformation all
        // query its isCenterAct, isTermAct and isSend flags.
        this.parentCp = cp;
    }

    /**
     * 初期化と画面起動を行う。
     */
    public void start(){
        // Each constant yields one FdiInfoItem holding its string code and the FrRes text looked
        // up by the constant's message key; the Vector is cleared and reused for the second table.
        Vector v = new Vector();
        for(int i = 0 ; i < FdiFileFtpInfo.CMPFLNMPTN.length ; i++){
            v.add(new FdiInfoItem(
                  FdiFileFtpInfo.CMPFLNMPTN[i].getStringCode(),
                  FrRes.getValue("db.info.FdiFileFtpInfo",FdiFileFtpInfo.CMPFLNMPTN[i].getMessage())));
        }
        // Array order follows the constant table, so it is both the combo's item order and the
        // lookup list that setInformation searches by code.
        cmpFlNmPtnSelectItem = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
        v.clear();

        for(int i=0;i<FdiFileFtpInfo.CMPFLNMAPD.length;i++){
            v.add(new FdiInfoItem(
                  FdiFileFtpInfo.CMPFLNMAPD[i].getStringCode(),
                  FrRes.getValue("db.info.FdiFileFtpInfo",FdiFileFtpInfo.CMPFLNMAPD[i].getMessage())));
        }
        cmpFlNmApdSelectItem = (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
        v.clear();

      // make must come after both arrays are filled, because makeReNamePanel passes them straight
      // to the JComboBox constructors.
      make();
    }


    /**
     * このパネルを画面に構成する。
     */
    private void make(){
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints con = new GridBagConstraints();
        // One column and one row: the mode panel sits at cell 0,0 with weightx 1.0, so it takes
        // the full panel width.
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;

        this.setLayout(layout);

        JPanel modePane = makeCmpModePanel();

    con.gridy=0;
    con.gridx=0;
    con.gridwidth=1;
    con.weightx=1.0;
    layout.setConstraints(modePane,con);
    this.add(modePane);

    this.setBorder(BorderFactory.createEmptyBorder(15,5,5,5));
  }

  /**
   * ファイル圧縮モード情報画面
   * @return　JPanel ファイル圧縮モードパネル
   */
  private JPanel makeCmpModePanel(){
      // The radio buttons must exist before the sub-panels below add them, so cmpRadioSet runs
      // first.
      cmpRadioSet();

      JPanel sub1 = new JPanel(new BorderLayout());
      sub1.add(notDoRBtn,BorderLayout.WEST);

      JPanel sub2 = new JPanel(new BorderLayout());
      sub2.add(reNameRBtn,BorderLayout.NORTH);
      sub2.add(makeReNamePanel(),BorderLayout.CENTER);
      // Empty panels on the west and east sides act as spacers, indenting the rename inputs under
      // their radio button.
      sub2.add(new JPanel(),BorderLayout.WEST);
      sub2.add(new JPanel(),BorderLayout.EAST);

      JPanel sub3 = new JPanel(new BorderLayout());
      sub3.add(mvDirRBtn,BorderLayout.NORTH);
      sub3.add(makeMovePanel(),BorderLayout.CENTER);

      JPanel sub4 = new JPanel(new BorderLayout());
      sub4.add(deleteRBtn,BorderLayout.WEST);


      JPanel mainPanel = new JPanel(new BorderLayout());
      // Vertical order is not do (sub1), then rename, move and delete; the 10 pixel vertical gap
      // of panel1 separates those three rows.
      JPanel panel1 = new JPanel(new BorderLayout(5,10));
      panel1.add(sub2,BorderLayout.NORTH);
      panel1.add(sub3,BorderLayout.WEST);
      panel1.add(sub4,BorderLayout.SOUTH);

    mainPanel.add(sub1,BorderLayout.NORTH);
    mainPanel.add(panel1,BorderLayout.CENTER);

      JPanel base = new JPanel(new BorderLayout());
      base.add(
          new ObjectBorderPanel(
          FrRes.getValue("monitor.LocalStrings","LBL_CMPMODE"),
          mainPanel));

      return base;
  }


  /**
   * ファイル圧縮モード情報画面のラジオボタン設定
   */
  private void cmpRadioSet(){
      notDoRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo","CMP_NOT_DO"));
      reNameRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_CMPRENAME"));
      mvDirRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_CMPMOVE"));
      deleteRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_CMPDELETE"));

    // All four listeners act only on SELECTED; a ButtonGroup switch fires DESELECTED on the old
    // button and SELECTED on the new one, so setStrDrcKbn runs once per change. The setSelected
    // calls in setInformation and clearInformation fire it too, but only when the selection
    // actually changes.
    notDoRBtn.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                setStrDrcKbn();
            }
        }
    });

    reNameRBtn.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                setStrDrcKbn();
            }
        }
    });

    mvDirRBtn.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                setStrDrcKbn();
            }
        }
    });

    deleteRBtn.addItemListener(new ItemListener(){
        public void itemStateChanged(ItemEvent e){
            if(e.getStateChange() == ItemEvent.SELECTED){
                setStrDrcKbn();
            }
        }
    });

      // The group keeps at most one button selected; none is selected until setInformation or
      // clearInformation chooses one.
      ButtonGroup bg = new ButtonGroup();
      bg.add(notDoRBtn);
      bg.add(reNameRBtn);
      bg.add(mvDirRBtn);
      bg.add(deleteRBtn);

  }

  /**
   * ファイル圧縮モード情報　ファイル名を変更パネルを返す。
   * @return　 JPanel   　 ファイル名を変更パネル
   */
  private JPanel makeReNamePanel(){
      GridBagLayout layout = new GridBagLayout();
      GridBagConstraints con = new GridBagConstraints();
      con.anchor = GridBagConstraints.WEST;

      JPanel panel1 = new JPanel(layout);

      con.gridy=0;
      con.gridx=0;
      con.insets = new Insets(5,10,5,3);
      con.weightx=1.0;
      con.weighty=1.0;
      con.gridwidth=1;
      con.gridheight=1;

      // The directory label text depends on the parent mode; term mode shows the same
      // LBL_CMPMVDIR_T text that the move panel uses.
      if(this.parentCp.isCenterAct()){
          cmpDirLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_CMPDIR"));
      }else if(this.parentCp.isTermAct()){
          cmpDirLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_CMPMVDIR_T"));
      }
      layout.setConstraints(cmpDirLbl,con);
      panel1.add(cmpDirLbl);

      // The name-pattern label uses LBL_CMPNAME_CH only when the parent is both in center mode and
      // isSend; otherwise it uses LBL_CMPNAME.
      if(this.parentCp.isCenterAct() && this.parentCp.isSend() ){
          cmpFlNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_CMPNAME_CH"));
      }else{
          cmpFlNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_CMPNAME"));
      }
      con.gridy=1;
      con.gridwidth=3;
      layout.setConstraints(cmpFlNmPtnLbl,con);
      panel1.add(cmpFlNmPtnLbl);

      cmpFlNmApdLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_CMPFLNMAPD"));
      // The same constraints object is reused throughout, so gridwidth 3 from the previous row
      // still applies here.
      con.gridy=2;
      layout.setConstraints(cmpFlNmApdLbl,con);
      panel1.add(cmpFlNmApdLbl,con);

      cmpDir = new LimitedTextField(192,40,LimitedTextField.NOT_CHECK);
      JPanel sub4 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,3));

      // Column 0 holds the three labels; from here on the inputs are placed to their right,
      // anchored EAST.
      con.anchor = GridBagConstraints.EAST;
      con.gridy=0;
      con.gridx=1;
      con.gridwidth=2;
      layout.setConstraints(cmpDir,con);
      panel1.add(cmpDir);

      cmpFlNmPtn = new JComboBox(cmpFlNmPtnSelectItem);
      // The id field accepts the ENGLISH_NUMBER check class, with the characters -, _ and . added
      // as extra check elements.
      cmpFlNmId = new LimitedTextField(16,10,LimitedTextField.ENGLISH_NUMBER);
      cmpFlNmId.addCheckElement("-_.");

      JPanel sub2 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,3));
      sub2.add(cmpFlNmPtn);
      sub2.add(cmpFlNmId);
      con.gridy=1;
      con.gridx=2;
      con.gridwidth=3;
      layout.setConstraints(sub2,con);
      panel1.add(sub2);

      JPanel sub3 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,3));
      cmpFlNmApd = new JComboBox(cmpFlNmApdSelectItem);
      // When FCB.withoutCBValue returns false for CMP_NOT_GIVING, that item is removed from the
      // append combo; getInformation writes that constant itself only in move mode.
      if(!FCB.withoutCBValue(cmpFlNmApd,FdiFileFtpInfo.getConstantValue("CMP_NOT_GIVING"))){
        FCB.removeCBItem(cmpFlNmApd,FdiFileFtpInfo.getConstantValue("CMP_NOT_GIVING"));
      }
      sub3.add(cmpFlNmApd);

      con.gridy=2;
      layout.setConstraints(sub3,con);
      panel1.add(sub3);


    panel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));


    JPanel mainPanel = new JPanel(new BorderLayout());
    // A lowered etched border frames the rename inputs. Because base puts them in its WEST slot,
    // they keep their preferred width and are not stretched.
    mainPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    mainPanel.add(panel1, BorderLayout.CENTER);
    mainPanel.add(new JPanel(),BorderLayout.EAST);

    JPanel base = new JPanel(new BorderLayout());
    base.add(mainPanel,BorderLayout.WEST);
    return base;
  }

    /**
     * ファイル圧縮モード情報　ディレクトリを移動パネルを返す。
     * @return　JPanel ディレクトリを移動パネル
     */
    private JPanel makeMovePanel(){
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        String lblCmpMvDir = null;
        // The label key is LBL_CMPMVDIR_C for center mode and LBL_CMPMVDIR_T for term mode.
        if(this.parentCp.isCenterAct()){
            lblCmpMvDir = "LBL_CMPMVDIR_C";
        }else if(this.parentCp.isTermAct()){
            lblCmpMvDir = "LBL_CMPMVDIR_T";
        }
       this.cmpMvDirLbl = new JLabel(FrRes.getValue("monitor.LocalStrings",lblCmpMvDir));
       cmpMvDir = new LimitedTextField(192,20,LimitedTextField.NOT_CHECK);
       panel1.add(cmpMvDirLbl);
       panel1.add(cmpMvDir);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(new JPanel(),BorderLayout.WEST);
        mainPanel.add(panel1,BorderLayout.CENTER);

        return mainPanel;
    }

    /* (非 Javadoc)
     * @see vic.jft.monitor.mainte.detail.FAbstractFileFTPDtlPanel#setInformation(java.lang.Object)
     */
    public void setInformation(Object obj) throws OutOfRangeException {
        // An object of another type throws ClassCastException; null returns without touching any
        // widget.
        FdiViewFileFtpInfo fileInfo = (FdiViewFileFtpInfo) obj;
        if(fileInfo == null)
            return;

        String cmpFlNmPtn = fileInfo.getCmpFlNmPtn();
        // If no item has the record's code, no selection is made and the combo keeps its previous
        // choice.
        for(int i = 0;i < cmpFlNmPtnSelectItem.length;i++){
            if(cmpFlNmPtnSelectItem[i].getStringCode().equals(cmpFlNmPtn)){
                this.cmpFlNmPtn.setSelectedItem(cmpFlNmPtnSelectItem[i]);
                break;
            }
        }

        // The rename directory field and the move directory field are both loaded from the single
        // getCmpMvDir value; getInformation saves only the field of the selected mode back into
        // it.
        cmpDir.setText(fileInfo.getCmpMvDir());
        cmpFlNmId.setText(fileInfo.getCmpFlNmId());

        cmpMvDir.setText(fileInfo.getCmpMvDir());

        String cmpFlNmApd = fileInfo.getCmpFlNmApd();
        for(int i = 0;i < cmpFlNmApdSelectItem.length;i++)
        {
            if(cmpFlNmApdSelectItem[i].getStringCode().equals(cmpFlNmApd)){
                // The append array still holds any item that was removed from the combo. Selecting
                // such an item is rejected by the non-editable JComboBox, so the earlier selection
                // stays.
                this.cmpFlNmApd.setSelectedItem(cmpFlNmApdSelectItem[i]);
                break;
            }

        }
        // onCheck is called on the record before its mode is read; getInformation calls it the
        // same way.
        fileInfo.onCheck();

        // CMP_MOVE, CMP_DELETE and CMP_NOT_DO select their buttons, and any other value selects
        // rename. For example, a CMP_NOT_DO record loaded in term mode ends with notDoRBtn
        // selected but disabled by setStrDrcKbn.
        String cmpMode = fileInfo.getCmpMode();
        if(getRVal("CMP_MOVE").equals(cmpMode)){
            mvDirRBtn.setSelected(true);
        }else if(getRVal("CMP_DELETE").equals(cmpMode)){
            deleteRBtn.setSelected(true);
        }else if(getRVal("CMP_NOT_DO").equals(cmpMode)){
            notDoRBtn.setSelected(true);
        }else{
            //CMP_RENAME
            reNameRBtn.setSelected(true);
        }

    }

    /* (非 Javadoc)
     * @see vic.jft.monitor.mainte.detail.FAbstractFileFTPDtlPanel#getInformation(java.lang.Object)
     */
    public Object getInformation(Object obj) throws OutOfRangeException {
        // Null input yields null; otherwise the same object is changed in place and returned.
        FdiViewFileFtpInfo fileInfo = (FdiViewFileFtpInfo) obj;
        if(fileInfo == null)
            return null;

        fileInfo.onCheck();
        // The record is returned unchanged in term mode unless its target is TAR_CMP_FILE, and in
        // center mode unless its pstMode is PST_FILE_SEND. If the parent reports neither mode, the
        // widgets are always written.
        if(this.parentCp.isTermAct()){
            if(!this.getRVal("TAR_CMP_FILE").equals(fileInfo.getTarget())){
                return fileInfo;
            }
        }else if(this.parentCp.isCenterAct()){
            if(!this.getRVal("PST_FILE_SEND").equals(fileInfo.getPstMode()))
                return fileInfo;
        }

        // The mode is written only when the button is enabled, but the rename fields are copied
        // whenever it is selected. With rename selected, cmpDir's text becomes the record's
        // CmpMvDir.
        if(reNameRBtn.isSelected()){
            if(reNameRBtn.isEnabled()){
                fileInfo.setCmpMode(getRVal("CMP_RENAME"));
            }
            fileInfo.setCmpMvDir(cmpDir.getText());
            FdiInfoItem cmpFlNmPtnItem = (FdiInfoItem) cmpFlNmPtn.getSelectedItem();
            fileInfo.setCmpFlNmPtn(cmpFlNmPtnItem.getStringCode());
            fileInfo.setCmpFlNmId(cmpFlNmId.getText());

            FdiInfoItem cmpFlNmApdItem = (FdiInfoItem) cmpFlNmApd.getSelectedItem();
            fileInfo.setCmpFlNmApd(cmpFlNmApdItem.getStringCode());
        }

        // In move mode the record's name pattern and id are left as they were, and the append
        // string is forced to CMP_NOT_GIVING.
        if(mvDirRBtn.isSelected()){
            if(mvDirRBtn.isEnabled()){
                fileInfo.setCmpMode(getRVal("CMP_MOVE"));
            }
            fileInfo.setCmpMvDir(cmpMvDir.getText());
            fileInfo.setCmpFlNmApd(FdiFileFtpInfo.getConstantValue("CMP_NOT_GIVING"));
        }

        // Delete is stored only in term mode and not-do only outside it, which matches
        // setStrDrcKbn disabling deleteRBtn in center mode and notDoRBtn in term mode. A button
        // that is selected but disabled leaves the record's mode unchanged.
        if(this.parentCp.isTermAct()){
            if(deleteRBtn.isSelected() && deleteRBtn.isEnabled()){
                fileInfo.setCmpMode(getRVal("CMP_DELETE"));
            }
        }else{
            if(notDoRBtn.isSelected() && notDoRBtn.isEnabled()){
                fileInfo.setCmpMode(getRVal("CMP_NOT_DO"));
            }
        }

        return fileInfo;

    }

    /* (非 Javadoc)
     * @see vic.jft.monitor.mainte.detail.FAbstractFileFTPDtlPanel#setStrDrcKbn()
     */
    public void setStrDrcKbn() {

        // In center mode every button except delete is enabled, and in term mode every button
        // except not do. If the parent reports neither mode, nothing changes.
        if(parentCp.isCenterAct()){
            notDoRBtn.setEnabled(true);
            reNameRBtn.setEnabled(true);
            mvDirRBtn.setEnabled(true);
            deleteRBtn.setEnabled(false);

            setEnabControl(1,true);
            setEnabControl(2,true);

            cmpModeControl();
        }else if(parentCp.isTermAct()){
            notDoRBtn.setEnabled(false);
            reNameRBtn.setEnabled(true);
            mvDirRBtn.setEnabled(true);
            deleteRBtn.setEnabled(true);

            cmpModeControl();
        }

    }

    /**
     * 選択中の圧縮モードに応じて入力項目の有効・無効を切り替える。
     */
    private void cmpModeControl(){
        // Rename enables group 1 only and move enables group 2 only. Not do, delete or no
        // selection disables both groups.
        if(reNameRBtn.isSelected()){
            setEnabControl(1,true);
            setEnabControl(2,false);
        }else if(mvDirRBtn.isSelected()){
            setEnabControl(1,false);
            setEnabControl(2,true);
        }else{
            setEnabControl(1,false);
            setEnabControl(2,false);
        }
    }

    /**
     * コンポーネントのイネーブルを設定する。
     *
     * @param enabNum			イネーブルを設定したい番号を指定
     * @param enable			設定したいイネーブル
     */
    private void setEnabControl(int enabNum,boolean enable){
        // Group 1 covers the rename directory, name pattern, id and append widgets with their
        // labels, and group 2 covers the move directory field and its label. Any other number does
        // nothing, and the text fields get both their editable and their enabled state set.
        if(enabNum == 1){
            cmpDirLbl.setEnabled(enable);
            cmpDir.setEditable(enable);
            cmpDir.setEnabled(enable);

            cmpFlNmPtnLbl.setEnabled(enable);
            cmpFlNmPtn.setEnabled(enable);

            cmpFlNmId.setEditable(enable);
            cmpFlNmId.setEnabled(enable);

            cmpFlNmApdLbl.setEnabled(enable);
            cmpFlNmApd.setEnabled(enable);

        }else if(enabNum == 2){
            cmpMvDir.setEditable(enable);
            cmpMvDir.setEnabled(enable);
            cmpMvDirLbl.setEnabled(enable);
        }
    }

    /* (非 Javadoc)
     * @see vic.jft.monitor.mainte.detail.FAbstractFileFTPDtlPanel#clearInformation()
     */
    public void clearInformation() {
        // Selecting rename fires the listener and refreshes the enabled states, but only if rename
        // was not already selected.
        reNameRBtn.setSelected(true);

        // Index 0 is the first item in table order; for the append combo it is the first item
        // still present after the CMP_NOT_GIVING removal.
        cmpFlNmPtn.setSelectedIndex(0);
        cmpFlNmApd.setSelectedIndex(0);

        cmpFlNmId.setText("");
        cmpMvDir.setText("");
        cmpDir.setText("");
    }

}
