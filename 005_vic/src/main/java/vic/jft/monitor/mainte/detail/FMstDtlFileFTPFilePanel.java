/*
 * Builds a Swing detail form for one file-FTP setting and moves values between its controls and a
 * FdiViewFileFtpInfo. The layout depends on the parent control panel's flags: terminal or center
 * action, and send or receive. start() loads the choice lists and then builds the controls, so it
 * must run before the other methods, which rely on the controls it creates. Item listeners on the
 * radio buttons re-run the enable-control methods, which pass changes along from treat to target
 * to monitor mode and write monModeFlg and tab enablement on the parent. setInformation fills the
 * controls from a record, and getInformation writes them back into a record.
 */
package vic.jft.monitor.mainte.detail;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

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
import vic.jft.monitor.util.FCB;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectBorderPanel;

/**
 * Nearly every build and enable step asks parentCp for its mode, so the same class renders a
 * different set of controls per mode. Controls that a mode's layout never builds stay null, and
 * every use of them is guarded by the same mode checks.
 */
public class FMstDtlFileFTPFilePanel extends FAbstractFileFTPDtlPanel {


  /**
   * Name-choice buttons (giving, info, flnm), target buttons (object, compare) and treat buttons.
   * The target buttons are created only in the terminal layout, and the treat buttons only when a
   * terminal receives.
   */
  private JRadioButton givingRBtn;           private JRadioButton nameInfoRBtn;
  private JRadioButton flnmInfoRBtn;         private JRadioButton tarObjRBtn;
  private JRadioButton tarCmpRBtn;           private JRadioButton treObjRBtn;
  private JRadioButton treCmpRBtn;

  /**
   * Built only in the terminal layout. deleteRBtn is always constructed there but is added to the
   * screen only when sending.
   */
  private JRadioButton generateRBtn;
  private JRadioButton updateRBtn;
  private JRadioButton deleteRBtn;

  /**
   * flNmPtn starts empty and is filled by setFlNmPtnCb. relMode and trnMd exist only in the center
   * layout, and relFlNmPtn only in the terminal layout.
   */
  private JComboBox flNmPtn;                 private JComboBox relFlNmPtn;
  private JComboBox relMode;                 private JComboBox trnMd;

  private LimitedTextField flNmPfx;          private LimitedTextField relFlNmPfx;
  private LimitedTextField filePath;         private LimitedTextField relFlNmExt;
  private LimitedTextField flNmExt;

  private JLabel flNmPtnLbl;                 private JLabel relModeLbl;

  private JLabel trNMdLbl;                   private JLabel filePathLbl;
  private JLabel relFlNmPtnLbl;

  /**
   * Created only for a center that receives, inside makeMltModePanel.
   */
  private JComboBox mltModeCmb;              private JLabel mltModeLbl;
  private JComboBox mltDupCmb;               private JLabel mltDupLbl;
  private LimitedTextField trnsDirFld;       private JLabel trnsDirLbl;

  /**
   * Filled in start() from the FdiFileFtpInfo resources. The combo boxes hold these same
   * instances, so setSelectedItem with an array element matches by identity.
   */
  private FdiInfoItem flNmPtnSelectItem[];
  private FdiInfoItem relFlNmPtnSelectItem[];
  private FdiInfoItem relModeSelectItem[];
  private FdiInfoItem trNMdSelectItem[];

  private FdiInfoItem mltModeSelectItem[];
  private FdiInfoItem mltDupSelectItem[];

  private FAbstractDtlControlPanel parentCp;

  /**
   * The record last passed to setInformation or getInformation. setFlNmPtnCb reads it to reselect
   * the stored pattern after it rebuilds the list, and it stays null until one of those two calls.
   */
  private FdiViewFileFtpInfo fileInfo;


  public FMstDtlFileFTPFilePanel(FAbstractDtlControlPanel cp){
    parentCp = cp;
  }

  /**
   * The item arrays must be loaded before make(), because the relMode, trnMd, mltMode and
   * relFlNmPtn combo constructors take them. nameEnabControl must come after make(), because it
   * uses the name buttons and flNmPtn.
   */
  public void start(){
    FrRes fr = FrRes.get("db.info.FdiFileFtpInfo");

    flNmPtnSelectItem   = FCB.makeItemList(fr,FdiFileFtpInfo.FLNMPTN);
    relFlNmPtnSelectItem= FCB.makeItemList(fr,FdiFileFtpInfo.RELFLNMPTN);
    relModeSelectItem   = FCB.makeItemList(fr,FdiFileFtpInfo.RELMODE);
    trNMdSelectItem     = FCB.makeItemList(fr,FdiFileFtpInfo.TRNMD);
    mltModeSelectItem   = FCB.makeItemList(fr,FdiFileFtpInfo.MLTMODE);
    mltDupSelectItem    = FCB.makeItemList(fr,FdiFileFtpInfo.MLTDUP);

    make();
    // No name button is selected yet, so sending or center receiving reaches
    // flNmEnabControl(false, null) and flNmPtn stays empty. When a terminal receives, the list is
    // filled directly with a null name.
    nameEnabControl();
  }

  /**
   * A single GridBag cell with weightx 1 and horizontal fill, so the one child panel stretches
   * across the full width.
   */
  private void make(){
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints con = new GridBagConstraints();
    con.anchor = GridBagConstraints.NORTHWEST;
    con.fill = GridBagConstraints.HORIZONTAL;

    setLayout(layout);

    con.gridy = 0; con.gridx=0;
    con.gridwidth = 1;
    con.weightx = 1;
    if(parentCp.isTermAct()){
      JPanel sub3 = makeTerminalPanel();
      layout.setConstraints(sub3,con);
      add(sub3);
    }else{
      JPanel sub1 = makeCenterPanel();
      layout.setConstraints(sub1,con);
      add(sub1);
    }
    setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  }

  /**
   * When receiving, path and name fill the two rows of the grid sub1 in the order they are added,
   * and the treat group sits above the target group. When sending, path goes at the top and name
   * goes above target. The monitor-mode group is always at the bottom.
   */
  private JPanel makeTerminalPanel(){
    JPanel sub1 = new JPanel(new GridLayout(2,0));
    JPanel sub2 = new JPanel(new BorderLayout());
    JPanel sub3 = new JPanel(new BorderLayout());
    // 場所と名前
    JPanel pathPanel   = makeFilePathPanel();
    JPanel namePanel   = makeNamePanel();
    if(parentCp.isReceive()){
      sub1.add(pathPanel,BorderLayout.NORTH);
      sub1.add(namePanel,BorderLayout.CENTER);
      JPanel treatPanel = makeTreatPanel();
      sub2.add(treatPanel,BorderLayout.NORTH);
      sub3.add(sub1,BorderLayout.NORTH);
    }else{
      sub2.add(namePanel,BorderLayout.NORTH);
      sub3.add(pathPanel,BorderLayout.NORTH);
    }
    JPanel targetPanel = makeTargetPanel();
    sub2.add(targetPanel,BorderLayout.CENTER);
    JPanel monModePanel = makeMonModePanel();
    sub2.add(monModePanel,BorderLayout.SOUTH);
    sub3.add(sub2,BorderLayout.CENTER);

    return sub3;
  }
  /**
   * Path sits above name, with the release/transfer-mode row below. When receiving, a titled
   * multiple-mode group is added beneath that row.
   */
  private JPanel makeCenterPanel(){
    JPanel sub1 = new JPanel(new BorderLayout());
    JPanel pathPanel = makeFilePathPanel();
    sub1.add(pathPanel,BorderLayout.NORTH);
    JPanel namePanel = makeNamePanel();
    sub1.add(namePanel,BorderLayout.CENTER);

    JPanel sub2 = new JPanel(new BorderLayout());
    JPanel relModePanel = makeRelModePanel();
    sub2.add(relModePanel, BorderLayout.NORTH);
    if(parentCp.isReceive()){
      JPanel mltModePanel = makeMltModePanel();
      FrRes fr = FrRes.get("db.FdJFTFileFtpTable");
      sub2.add(new ObjectBorderPanel(fr.getValue("MLTMODE"), mltModePanel), BorderLayout.CENTER);
    }
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(sub1,BorderLayout.NORTH);
    mainPanel.add(sub2,BorderLayout.CENTER);

    return mainPanel;
  }

  private JPanel makeFilePathPanel(){
    // The label text is the only thing that differs between center and terminal; the field is
    // built the same way.
    if(parentCp.isCenterAct())
      filePathLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_FILPATH"));
    else
      filePathLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_FILMONPATH"));
    filePath = new LimitedTextField(64,40,LimitedTextField.NOT_CHECK);

    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,10));
    panel1.add(filePathLbl);
    panel1.add(filePath);
    return panel1;
  }

  /**
   * The three buttons share one ButtonGroup. Each listener acts only on SELECTED, so switching
   * buttons runs nameEnabControl once, not again for the DESELECTED event of the old button.
   */
  private JPanel makeNamePanel(){
    givingRBtn   = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_NAMGIVING"));
    nameInfoRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_NAMINFO"));
    // The third button gets the receive (_S) or send (_H) label, matching the NAM_FLNM_S /
    // NAM_FLNM_H codes that getInformation writes for each direction.
    if(parentCp.isReceive())
      flnmInfoRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_NAMFLNM_S"));
    else
      flnmInfoRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_NAMFLNM_H"));

    ButtonGroup bg = new ButtonGroup();
    bg.add(givingRBtn);
    bg.add(nameInfoRBtn);
    bg.add(flnmInfoRBtn);

    givingRBtn.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if(e.getStateChange() == ItemEvent.SELECTED){
          nameEnabControl();
        }
      }
    });
    nameInfoRBtn.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if(e.getStateChange() == ItemEvent.SELECTED){
          nameEnabControl();
        }
      }
    });
    flnmInfoRBtn.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if(e.getStateChange() == ItemEvent.SELECTED){
          nameEnabControl();
        }
      }
    });

    JPanel mainPanel = new JPanel(new BorderLayout());

    JPanel flnmPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
    if(parentCp.isTermAct())
      flNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_FILMONNAME"));
    else
      flNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_FILNAME"));
    flNmPfx = new LimitedTextField(12,10,LimitedTextField.ENGLISH_NUMBER);
    flNmPfx.addCheckElement("-_.");
    flNmPtn = new JComboBox();
    flNmExt = new LimitedTextField(12,10,LimitedTextField.ENGLISH_NUMBER);
    flNmExt.addCheckElement("-_.");
    flnmPnl.add(flNmPtnLbl);
    flnmPnl.add(flNmPfx);
    flnmPnl.add(flNmPtn);
    flnmPnl.add(flNmExt);

    JPanel givingPnl = new JPanel(new BorderLayout());
    givingPnl.add(givingRBtn,BorderLayout.NORTH);
    // The empty panel in WEST indents the pattern row beneath the giving button.
    givingPnl.add(new JPanel(), BorderLayout.WEST);
    givingPnl.add(flnmPnl,BorderLayout.CENTER);

    JPanel nameInfoPnl = new JPanel(new BorderLayout());
    nameInfoPnl.add(nameInfoRBtn,BorderLayout.NORTH);
    JPanel flnmInfoPnl = new JPanel(new BorderLayout());
    flnmInfoPnl.add(flnmInfoRBtn,BorderLayout.NORTH);

    // A terminal that receives shows only the pattern row, with no name buttons. Adding flnmPnl to
    // panel1 moves it out of givingPnl, because a Swing component has only one parent.
    if(parentCp.isReceive()){
      if(parentCp.isCenterAct()){
        JPanel sub3 = new JPanel(new BorderLayout(20, 0));
        sub3.add(givingPnl,BorderLayout.NORTH);
        sub3.add(nameInfoPnl,BorderLayout.CENTER);
        sub3.add(flnmInfoPnl,BorderLayout.SOUTH);

        mainPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings","LBL_FILENAME"), sub3));
      }else{
        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(flnmPnl, BorderLayout.CENTER);
        mainPanel.add(panel1, BorderLayout.NORTH);
      }
    }else{
      JPanel sub3 = new JPanel(new BorderLayout(20, 0));
      sub3.add(givingPnl,BorderLayout.NORTH);
      sub3.add(nameInfoPnl,BorderLayout.CENTER);
      sub3.add(flnmInfoPnl,BorderLayout.SOUTH);

      mainPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings","LBL_FILENAME"), sub3));
    }

    return mainPanel;
  }


 /**
  * Both combos are built from arrays loaded in start(). The empty JPanel only spaces the two
  * label/combo pairs apart.
  */
 private JPanel makeRelModePanel(){
    JPanel mainPanel = new JPanel(new BorderLayout());

    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,25,10));
    relModeLbl = new JLabel(FrRes.getValue("db.FdJFTFileFtpTable","RELMODE"));
    trNMdLbl = new JLabel(FrRes.getValue("db.FdJFTFileFtpTable","TRNMD"));

    relMode = new JComboBox(relModeSelectItem);
    trnMd   = new JComboBox(trNMdSelectItem);

    panel1.add(relModeLbl);
    panel1.add(relMode);
    panel1.add(new JPanel());
    panel1.add(trNMdLbl);
    panel1.add(trnMd);

    mainPanel.add(panel1, BorderLayout.CENTER);
    return mainPanel;
  }

  /**
   * The listener passes the newly selected item's code to mltModeEnabControl. It fires only when
   * the selection changes, so setInformation sets the dup and transfer-dir enablement itself.
   */
  private JPanel makeMltModePanel(){
    FrRes fr = FrRes.get("db.FdJFTFileFtpTable");
    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,10));
    mltModeLbl = new JLabel(fr.getValue("MLTMODE"));
    mltModeCmb = new JComboBox(mltModeSelectItem);
    mltModeCmb.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if(e.getStateChange() == ItemEvent.SELECTED){
          mltModeEnabControl(((FdiInfoItem)e.getItem()).getStringCode());
        }
      }
    });
    mltDupLbl = new JLabel(fr.getValue("MLTDUP"));
    mltDupCmb = new JComboBox(mltDupSelectItem);
    panel1.add(mltModeLbl);
    panel1.add(mltModeCmb);
    panel1.add(new JPanel());
    panel1.add(mltDupLbl);
    panel1.add(mltDupCmb);

    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
    trnsDirLbl = new JLabel(fr.getValue("TRNSDIR"));
    trnsDirFld = new LimitedTextField(256, 40, LimitedTextField.NOT_CHECK);
    panel2.add(trnsDirLbl);
    panel2.add(trnsDirFld);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(panel1, BorderLayout.NORTH);
    mainPanel.add(panel2, BorderLayout.CENTER);
    return mainPanel;
  }

  /**
   * targetEnabControl runs only on SELECTED, but parentCp.setMonModeEnab runs on every state
   * change. A switch between the two buttons therefore calls it twice: once for the deselect and
   * once for the select.
   */
  private JPanel makeTargetPanel(){
    tarObjRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_TAROBJ"));
    tarCmpRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings","LBL_TARCMP"));

    tarObjRBtn.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if(e.getStateChange() == ItemEvent.SELECTED){
          targetEnabControl();
        }
        parentCp.setMonModeEnab();
      }
    });
    tarCmpRBtn.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if(e.getStateChange() == ItemEvent.SELECTED){
          targetEnabControl();
        }
        parentCp.setMonModeEnab();
      }
    });

    ButtonGroup bg = new ButtonGroup();
    bg.add(tarObjRBtn);
    bg.add(tarCmpRBtn);

    JPanel panel2 = new JPanel(new GridLayout(2,0));
    panel2.add(tarObjRBtn);
    panel2.add(tarCmpRBtn);

    JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT,10,10));
    relFlNmPtnLbl = new JLabel(FrRes.getValue("monitor.LocalStrings","LBL_FILRELNAME"));
    relFlNmPtn = new JComboBox(relFlNmPtnSelectItem);
    relFlNmExt = new LimitedTextField(12,10,LimitedTextField.ENGLISH_NUMBER);
    relFlNmExt.addCheckElement("-_.");
    relFlNmPfx = new LimitedTextField(12, 10, LimitedTextField.ENGLISH_NUMBER);
    relFlNmPfx.addCheckElement("-_.");
    panel1.add(relFlNmPtnLbl);
    panel1.add(relFlNmPfx);
    panel1.add(relFlNmPtn);
    panel1.add(relFlNmExt);

    JPanel panel3 = new JPanel(new BorderLayout());
    panel3.add(panel2,BorderLayout.NORTH);
    panel3.add(panel1,BorderLayout.CENTER);
    panel3.add(new JPanel(),BorderLayout.WEST);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(new ObjectBorderPanel(FrRes.getValue("db.FdJFTFileFtpTable","TARGET"), panel3));

    return mainPanel;
  }

  /**
   * ActionListeners fire on user clicks, not on setSelected. So programmatic selection in
   * setInformation or clearInformation leaves monModeFlg unchanged, and targetEnabControl writes
   * the flag itself when it switches buttons. The grid has four columns but holds at most three
   * buttons.
   */
  private JPanel makeMonModePanel(){
     generateRBtn = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_MON_GENERATE"));
     updateRBtn   = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_MON_UPDATE"));
     deleteRBtn  = new JRadioButton(FrRes.getValue("monitor.LocalStrings", "LBL_MON_DELETE"));
     generateRBtn.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
         parentCp.monModeFlg = FMstDtlFileFTPFilePanel.this.MON_CREATE;
         parentCp.setMonModeEnab();
       }
     });
     updateRBtn.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
         parentCp.monModeFlg = FMstDtlFileFTPFilePanel.this.MON_UPDATE;
         parentCp.setMonModeEnab();
       }
     });
     deleteRBtn.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e){
         parentCp.monModeFlg = FMstDtlFileFTPFilePanel.this.MON_DELETE;
         parentCp.setMonModeEnab();
       }
     });
     ButtonGroup bg = new ButtonGroup();
     bg.add(generateRBtn);
     bg.add(updateRBtn);
     bg.add(deleteRBtn);

     JPanel panel1 = new JPanel(new GridLayout(0,4));
     panel1.add(generateRBtn);
     panel1.add(updateRBtn);
     if (parentCp.isSend()) {
       panel1.add(deleteRBtn);
     }

     JPanel mainPanel = new JPanel(new BorderLayout());
     mainPanel.add(new ObjectBorderPanel(FrRes.getValue("monitor.LocalStrings","LBL_MONMODE"),panel1));
     return mainPanel;
  }

  /**
   * Called only for a terminal that receives. Each listener reacts to SELECTED only.
   */
  private JPanel makeTreatPanel(){
    treObjRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo","TRE_OBJ_FILE"));
    treCmpRBtn = new JRadioButton(FrRes.getValue("db.info.FdiFileFtpInfo","TRE_CMP_FILE"));

    treObjRBtn.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if(e.getStateChange() == ItemEvent.SELECTED){
          treatEnabControl();
        }
      }
    });
    treCmpRBtn.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e){
        if(e.getStateChange() == ItemEvent.SELECTED){
          treatEnabControl();
        }
      }
    });

    ButtonGroup bg = new ButtonGroup();
    bg.add(treObjRBtn);
    bg.add(treCmpRBtn);

    JPanel panel1 = new JPanel(new GridLayout(0,3,50,0));
    panel1.add(treObjRBtn);
    panel1.add(treCmpRBtn);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(new ObjectBorderPanel(FrRes.getValue("db.FdJFTFileFtpTable","TREATFILE"), panel1));

    return mainPanel;
  }

  /**
   * When sending, giving is always enabled, and info/flnm are disabled whenever isSendPossible is
   * true. A center that receives enables info and flnm without touching giving. A terminal that
   * receives has no visible name buttons, so only the pattern list is refilled, with a null name.
   * With neither flag set, nothing changes.
   */
  private void nameEnabControl(){
    if(parentCp.isSend()){
      givingRBtn.setEnabled(true);
      if(parentCp.isSendPossible()){
        nameInfoRBtn.setEnabled(false);
        flnmInfoRBtn.setEnabled(false);
      }else{
        nameInfoRBtn.setEnabled(true);
        flnmInfoRBtn.setEnabled(true);
      }
      nameRBControl();
    }else if(parentCp.isReceive()){
      if(parentCp.isCenterAct()){
        nameInfoRBtn.setEnabled(true);
        flnmInfoRBtn.setEnabled(true);
        nameRBControl();
      }else{
        setFlNmPtnCb(null);
      }
    }
  }
  /**
   * Rebuilds flNmPtn in array order, leaving out patterns that do not fit the current mode and
   * name code. A null name matches no name code, so only the mode-only exclusions apply. For
   * example, a terminal that sends with NAM_GIVING keeps FLN_NOTHING and FLN_DATE but drops
   * FLN_ASTERISK.
   */
  private void setFlNmPtnCb(String name){
    flNmPtn.removeAllItems();
    for (int i=0; i<flNmPtnSelectItem.length; i++) {
      String ptn = flNmPtnSelectItem[i].getStringCode();
      // FLN_NOTHING is left out only when a terminal sends with name NAM_FLNM_H.
      if(!getRVal("FLN_NOTHING").equals(ptn)
         || !(parentCp.isTermAct() && parentCp.isSend() && getRVal("NAM_FLNM_H").equals(name))){
        // FLN_DATE and FLN_TERM_ID_DATE are left out for a center that receives, with any name.
        // They are also left out for a terminal that sends with NAM_INFO or NAM_FLNM_H.
        if((!getRVal("FLN_DATE").equals(ptn)
            && !getRVal("FLN_TERM_ID_DATE").equals(ptn))
           || !((parentCp.isCenterAct() && parentCp.isReceive())
               || (parentCp.isTermAct() && parentCp.isSend()
                   && (getRVal("NAM_INFO").equals(name)
                       || getRVal("NAM_FLNM_H").equals(name)))
                   )){
          // The empty then-branch leaves out FLN_ASTERISK for a center that sends, or for a
          // terminal that sends with NAM_GIVING.
          if(getRVal("FLN_ASTERISK").equals(ptn)
             && ((parentCp.isCenterAct() && parentCp.isSend())
                 || (parentCp.isTermAct() && parentCp.isSend()
                     && getRVal("NAM_GIVING").equals(name)))){
          }else{
            flNmPtn.addItem(flNmPtnSelectItem[i]);
          }
        }
      }
    }

    // 拠点受信時は現在の設定値を選択しない
    if(parentCp.isReceive() && parentCp.isTermAct())return;

    // 現在の設定値を選択する
    for(int i=0; i<flNmPtn.getItemCount(); i++) {
      FdiInfoItem item = (FdiInfoItem) flNmPtn.getItemAt(i);
      // If fileInfo is null or its pattern was filtered out, nothing matches. The combo then keeps
      // the first item added, which a default JComboBox selects automatically.
      if(fileInfo != null && item.getStringCode().equals(fileInfo.getFlNmPtn())) {
        flNmPtn.setSelectedItem(item);
        break;
      }
    }
  }

  /**
   * Maps the selected name button to a name code and to whether the pattern row is editable.
   * Giving is always editable; info and flnm are editable only for terminal action. With no button
   * selected the result is null and false.
   */
  private void nameRBControl(){
    String nameVal = null;
    boolean enable = false;

    if(givingRBtn.isSelected()){
      nameVal = getRVal("NAM_GIVING");
      enable = true;
    }else if(nameInfoRBtn.isSelected()){
      nameVal = getRVal("NAM_INFO");
      if(parentCp.isTermAct()) enable = true;
    }else if(flnmInfoRBtn.isSelected()){
      if(parentCp.isSend())
        nameVal = getRVal("NAM_FLNM_H");
      else
        nameVal = getRVal("NAM_FLNM_S");
      if(parentCp.isTermAct()) enable = true;
    }
    flNmEnabControl(enable,nameVal);
  }

  /**
   * When enabled, the list is always rebuilt so that its filtering follows the new name. When
   * disabled, it is rebuilt only if it is empty and a name is known, so a read-only row still
   * shows a pattern, for example a center choosing NAM_INFO for the first time.
   */
  private void flNmEnabControl(boolean enable,String nameVal){
    flNmPtnLbl.setEnabled(enable);
    flNmExt.setEnabled(enable);
    flNmExt.setEditable(enable);

    flNmPtn.setEnabled(enable);
    if(enable){
      setFlNmPtnCb(nameVal);
    }else if(nameVal != null && flNmPtn.getItemCount() == 0){
      setFlNmPtnCb(nameVal);
    }

    flNmPfx.setEnabled(enable);
    flNmPfx.setEditable(enable);
  }


  /**
   * With the compare target, the related-name row is enabled. Sending forces generate (monModeFlg
   * MON_CREATE) and disables update, delete is always disabled, and tabs 4 and 5 are enabled. With
   * the object target, sending disables generate and moves a selected generate over to delete. Tab
   * 4 is then enabled only while update is selected.
   */
  private void targetEnabControl(){
    if(tarCmpRBtn.isSelected()){
      relFlNmEnabControl(true);
      generateRBtn.setEnabled(true);
      if(parentCp.isSend() && !generateRBtn.isSelected()){
        // setSelected does not fire the generate ActionListener, so monModeFlg is set explicitly
        // on the next line.
        generateRBtn.setSelected(true);
        parentCp.monModeFlg = this.MON_CREATE;
        setMonModeEnab();
      }
      if(parentCp.isSend()){
        updateRBtn.setEnabled(false);
      }else{
        updateRBtn.setEnabled(true);
      }
      deleteRBtn.setEnabled(false);
      parentCp.setTabEnable(4,true);
      parentCp.setTabEnable(5,true);
    }else if(tarObjRBtn.isSelected()){
      relFlNmEnabControl(false);
      if(parentCp.isSend()){
        generateRBtn.setEnabled(false);
        if(generateRBtn.isSelected()){
          deleteRBtn.setSelected(true);
          parentCp.monModeFlg = this.MON_DELETE;
          setMonModeEnab();
        }
      }else{
        generateRBtn.setEnabled(true);
      }
      updateRBtn.setEnabled(true);
      deleteRBtn.setEnabled(true);

      if(updateRBtn.isSelected()){
        parentCp.setTabEnable(4,true);
        parentCp.setTabEnable(5,false);
      }else{
        parentCp.setTabEnable(4,false);
        parentCp.setTabEnable(5,false);
      }
    }
  }
  /**
   * Enables or locks the related-name prefix, pattern and extension as one unit.
   */
  private void relFlNmEnabControl(boolean enable){
    relFlNmPtnLbl.setEnabled(enable);
    relFlNmExt.setEnabled(enable);
    relFlNmExt.setEditable(enable);
    relFlNmPtn.setEnabled(enable);
    relFlNmPfx.setEnabled(enable);
    relFlNmPfx.setEditable(enable);

  }


  /**
   * Choosing compare-treat locks out the object target and moves the selection to compare. That
   * setSelected fires the compare listener, and targetEnabControl is still called explicitly so it
   * also runs when the target did not change.
   */
  private void treatEnabControl(){
    if(treCmpRBtn.isSelected()){
      tarObjRBtn.setEnabled(false);
      tarCmpRBtn.setEnabled(true);
      if(tarObjRBtn.isSelected())
        tarCmpRBtn.setSelected(true);
      targetEnabControl();
    }else{
      tarObjRBtn.setEnabled(true);
      tarCmpRBtn.setEnabled(true);
      targetEnabControl();
    }
  }

  /**
   * The dup combo, the transfer-dir field and their labels are enabled only when the code equals
   * MLT_MULTIPLE.
   */
  private void mltModeEnabControl(String mltMode) {
    boolean isMultiSelected = getRVal("MLT_MULTIPLE").equals(mltMode);
    mltDupLbl.setEnabled(isMultiSelected);
    mltDupCmb.setEnabled(isMultiSelected);
    trnsDirLbl.setEnabled(isMultiSelected);
    trnsDirFld.setEnabled(isMultiSelected);
  }

  /**
   * Each branch resets only the controls that the current layout built. Selecting buttons fires
   * their item listeners, so enablement updates as values reset, while monModeFlg changes only
   * through targetEnabControl.
   */
  public void clearInformation(){
    filePath.setText("");
    flNmPfx.setText("");
    if(flNmPtn.getItemCount() > 0)
      flNmPtn.setSelectedIndex(0);
    flNmExt.setText("");

    if(parentCp.isTermAct()){
      if(parentCp.isSend()){
        givingRBtn.setSelected(true);
        tarObjRBtn.setSelected(true);
        relFlNmPfx.setText("");
        relFlNmPtn.setSelectedIndex(0);
        relFlNmExt.setText("");
        updateRBtn.setSelected(true);
      }else{
        // Treat is reset before target: selecting treObj runs treatEnabControl, which re-enables
        // tarObjRBtn before it is selected. getInformation writes the target only from an enabled
        // button.
        treObjRBtn.setSelected(true);
        tarObjRBtn.setSelected(true);
        relFlNmPfx.setText("");
        relFlNmPtn.setSelectedIndex(0);
        relFlNmExt.setText("");
        generateRBtn.setSelected(true);
      }
    }else{
      givingRBtn.setSelected(true);
      relMode.setSelectedIndex(0);
      trnMd.setSelectedIndex(0);
      if(parentCp.isReceive()){
        trnsDirFld.setText("");
        mltDupCmb.setSelectedIndex(0);
        mltModeCmb.setSelectedIndex(0);
      }
    }
  }

  public void setInformation(Object obj) throws OutOfRangeException{
    // fileInfo is stored before any button is selected. Selecting a name button triggers
    // nameEnabControl, and the rebuild of flNmPtn then reselects the stored pattern from this
    // record. A null record returns without changing any control.
    fileInfo = (FdiViewFileFtpInfo)obj;
    if(fileInfo == null) return;

    filePath.setText(fileInfo.getFilePath());
    flNmPfx.setText(fileInfo.getFlNmPfx());
    String ptn = fileInfo.getFlNmPtn();
    // If the stored code is not in the combo's current, filtered list, JComboBox leaves the
    // selection as it was. The same applies when no array item matches.
    for(int i=0; i<flNmPtnSelectItem.length; i++){
      if(flNmPtnSelectItem[i].getStringCode().equals(ptn)){
        flNmPtn.setSelectedItem(flNmPtnSelectItem[i]);
        break;
      }
    }
    flNmExt.setText(fileInfo.getFlNmExt());

    // The target is set before the name buttons. Its listener adjusts monitor-mode enablement
    // before that mode is chosen below.
    if(parentCp.isTermAct()){
      String target = fileInfo.getTarget();
      if(getRVal("TAR_CMP_FILE").equals(target))
        tarCmpRBtn.setSelected(true);
      else
        tarObjRBtn.setSelected(true);
      relFlNmPfx.setText(fileInfo.getRelFlNmPfx());
      String relptn = fileInfo.getRelFlNmPtn();
      for(int i=0; i<relFlNmPtnSelectItem.length; i++){
        if(relFlNmPtnSelectItem[i].getStringCode().equals(relptn)){
          relFlNmPtn.setSelectedItem(relFlNmPtnSelectItem[i]);
          break;
        }
      }
      relFlNmExt.setText(fileInfo.getRelFlNmExt());


      if(parentCp.isSend()){

        String nam = fileInfo.getName();
        if(getRVal("NAM_INFO").equals(nam))
          nameInfoRBtn.setSelected(true);
        else if(getRVal("NAM_FLNM_H").equals(nam))
          flnmInfoRBtn.setSelected(true);
        else
          givingRBtn.setSelected(true);

        String monMode = fileInfo.getMonMode();
        // Sending maps GENERATE and DELETE to their buttons and any other code to update.
        // Receiving maps only UPDATE to update and anything else to generate, since delete is not
        // shown when receiving.
        if(getRVal("MON_GENERATE").equals(monMode))
          generateRBtn.setSelected(true);
        else if(getRVal("MON_DELETE").equals(monMode))
          deleteRBtn.setSelected(true);
        else
          updateRBtn.setSelected(true);
      }else{
        String treat = fileInfo.getTreatFile();
        if(getRVal("TRE_CMP_FILE").equals(treat))
          treCmpRBtn.setSelected(true);
        else
          treObjRBtn.setSelected(true);

        String monMode = fileInfo.getMonMode();
        if(getRVal("MON_UPDATE").equals(monMode)){
          updateRBtn.setSelected(true);

        }else{
          generateRBtn.setSelected(true);

        }
      }
      // The terminal layout has no relMode or trnMd combos, so the release and transfer mode
      // mapping below is skipped.
      return;
    }else{
      String nam = fileInfo.getName();
      // For center action, either NAM_FLNM_H or NAM_FLNM_S selects the single flnm button.
      if(getRVal("NAM_INFO").equals(nam))
        nameInfoRBtn.setSelected(true);
      else if(getRVal("NAM_FLNM_H").equals(nam) || getRVal("NAM_FLNM_S").equals(nam))
        flnmInfoRBtn.setSelected(true);
      else
        givingRBtn.setSelected(true);

      if (parentCp.isReceive()) {
        String mltMode = fileInfo.getMltMode();
        FCB.setSelectedCBItem(mltModeCmb, mltMode);
        FCB.setSelectedCBItem(mltDupCmb, fileInfo.getMltDup());
        // The dup combo and transfer-dir field follow the same MLT_MULTIPLE rule as
        // mltModeEnabControl. A null or empty transfer dir leaves the field's current text in
        // place.
        boolean isMulti = getRVal("MLT_MULTIPLE").equals(mltMode);
        mltDupCmb.setEnabled(isMulti);
        trnsDirFld.setEnabled(isMulti);
        String trnsDir = fileInfo.getTrnsDir();
        if(trnsDir != null && trnsDir.length() > 0) {
          trnsDirFld.setText(trnsDir);
        }
      }

    }
    String relmode = fileInfo.getRelMode();
    for(int i=0; i<relModeSelectItem.length; i++){
      if(relModeSelectItem[i].getStringCode().equals(relmode)){
        relMode.setSelectedItem(relModeSelectItem[i]);
        break;
      }
    }
    String trnmd = fileInfo.getTrnMode();
    for(int i=0; i<trNMdSelectItem.length; i++){
      if(trNMdSelectItem[i].getStringCode().equals(trnmd)){
        trnMd.setSelectedItem(trNMdSelectItem[i]);
        break;
      }
    }
  }

  /**
   * Writes the controls into obj and returns that same object; a null obj returns null. Name,
   * target, treat and mode codes come only from buttons that are both selected and enabled, so a
   * choice that a mode disables is not written.
   */
  public Object getInformation(Object obj) throws OutOfRangeException{
    fileInfo = (FdiViewFileFtpInfo)obj;
    if(fileInfo == null) return null;

    fileInfo.setFilePath(filePath.getText());
    if(parentCp.isTermAct()){
      if(tarObjRBtn.isSelected() && tarObjRBtn.isEnabled())
        fileInfo.setTarget(getRVal("TAR_OBJ_FILE"));
      // The related-name fields are written only for the compare target. With the object target,
      // the record keeps whatever related values it already had.
      if(tarCmpRBtn.isSelected()){
        if(tarCmpRBtn.isEnabled())
          fileInfo.setTarget(getRVal("TAR_CMP_FILE"));
        fileInfo.setRelFlNmPfx(relFlNmPfx.getText());
        FdiInfoItem relFlNmPtnItem = (FdiInfoItem)relFlNmPtn.getSelectedItem();
        fileInfo.setRelFlNmPtn(relFlNmPtnItem.getStringCode());
        fileInfo.setRelFlNmExt(relFlNmExt.getText());
      }
      // Receiving has no delete mode. If neither enabled button is selected, the record's monitor
      // mode is left unchanged.
      if(parentCp.isReceive()){
        if(treObjRBtn.isSelected() && treObjRBtn.isEnabled())
          fileInfo.setTreatFile(getRVal("TRE_OBJ_FILE"));
        if(treCmpRBtn.isSelected() && treCmpRBtn.isEnabled())
          fileInfo.setTreatFile(getRVal("TRE_CMP_FILE"));
        if(generateRBtn.isSelected() && generateRBtn.isEnabled())
          fileInfo.setMonMode(getRVal("MON_GENERATE"));
        if(updateRBtn.isSelected() && updateRBtn.isEnabled())
          fileInfo.setMonMode(getRVal("MON_UPDATE"));
      }else if(parentCp.isSend()){
        if(generateRBtn.isSelected() && generateRBtn.isEnabled())
          fileInfo.setMonMode(getRVal("MON_GENERATE"));
        if(updateRBtn.isSelected() && updateRBtn.isEnabled())
          fileInfo.setMonMode(getRVal("MON_UPDATE"));
        if(deleteRBtn.isSelected() && deleteRBtn.isEnabled())
          fileInfo.setMonMode(getRVal("MON_DELETE"));
      }
    }
    if(parentCp.isSend()){
      if(givingRBtn.isSelected() && givingRBtn.isEnabled())
        fileInfo.setName(getRVal("NAM_GIVING"));
      else if(nameInfoRBtn.isSelected() && nameInfoRBtn.isEnabled())
        fileInfo.setName(getRVal("NAM_INFO"));
      else if(flnmInfoRBtn.isSelected() && flnmInfoRBtn.isEnabled())
        fileInfo.setName(getRVal("NAM_FLNM_H"));

      // Sending writes the pattern fields when giving is chosen or for terminal action. A center
      // that sends with info or flnm leaves the stored pattern untouched.
      if(givingRBtn.isSelected() || parentCp.isTermAct()){
        fileInfo.setFlNmPfx(flNmPfx.getText());
        FdiInfoItem flNmPtnItem = (FdiInfoItem)flNmPtn.getSelectedItem();
        fileInfo.setFlNmPtn(flNmPtnItem.getStringCode());
        fileInfo.setFlNmExt(flNmExt.getText());
      }

    } else if(parentCp.isReceive()){
      if(parentCp.isCenterAct()){
        if(givingRBtn.isSelected() && givingRBtn.isEnabled())
          fileInfo.setName(getRVal("NAM_GIVING"));
        else if(nameInfoRBtn.isSelected() && nameInfoRBtn.isEnabled())
          fileInfo.setName(getRVal("NAM_INFO"));
        else if(flnmInfoRBtn.isSelected() && flnmInfoRBtn.isEnabled())
          fileInfo.setName(getRVal("NAM_FLNM_S"));
      }
      // The empty then-branch skips the pattern fields for a center with info selected, or
      // whenever flnm is selected. All other receiving cases write them.
      if((parentCp.isCenterAct() && nameInfoRBtn.isSelected())
         || flnmInfoRBtn.isSelected()){
      }else{
        fileInfo.setFlNmPfx(flNmPfx.getText());
        FdiInfoItem flNmPtnItem = (FdiInfoItem)flNmPtn.getSelectedItem();
        fileInfo.setFlNmPtn(flNmPtnItem.getStringCode());
        fileInfo.setFlNmExt(flNmExt.getText());
      }
    }

    // relMode, trnMd and the multiple-mode controls exist only in the center layout, so only
    // center action writes them.
    if (parentCp.isCenterAct()) {
      FdiInfoItem relModeItem = (FdiInfoItem) relMode.getSelectedItem();
      fileInfo.setRelMode(relModeItem.getStringCode());
      FdiInfoItem trNMdItem = (FdiInfoItem) trnMd.getSelectedItem();
      fileInfo.setTrnMode(trNMdItem.getStringCode());
      if (parentCp.isReceive()) {
        String mltMode = FCB.getSelectedCBValue(mltModeCmb);
        fileInfo.setMltMode(mltMode);
        fileInfo.setMltDup(FCB.getSelectedCBValue(mltDupCmb));
        fileInfo.setTrnsDir(trnsDirFld.getText());
      }
    }
    return fileInfo;
  }
}
