/*
 * Search-condition form for terminal inquiry, which also converts its fields into an
 * FMonitorTermRequestInfo. The constructor lays out five label/field rows in a GridBagLayout, then
 * calls clearInformation to set defaults. The protocol combo starts with a localized all-protocols
 * entry, followed only by the protocols whose purchase checks pass. getInformation maps the
 * selected localized text back to a protocol code and wraps the setters in onCheck/offCheck.
 * requestFocusArea maps a field label carried by an OutOfRangeException back to its component.
 * setInformation has an empty body.
 */
package vic.jft.monitor.env;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorTermRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;

/**
 * 端末情報照会のパネルクラスです。<br>
 * 
 * FMonitorTermRequestInfo の取得も行います。<br>
 * 
 */
public class FTermReqPanel extends FAbstractInfoPanel {
  
  private FSelectTextPanel fromTermIdSTP;   //!< 端末ＩＤ(開始)選択＆入力パネルオブジェクト
  private FSelectTextPanel toTermIdSTP;     //!< 端末ＩＤ(終了)選択＆入力パネルオブジェクト
  private LimitedTextField companyCdLTF;    //!< 企業コード入力フィールドオブジェクト
  private FSelectTextPanel groupIdSTP;      //!< 端末グループＩＤ選択＆入力パネルオブジェクト
  private SpinTextField spnDspCnt;          //!< 最大表示件数スピンフィールドオブジェクト
  private JComboBox flShPrtCB;              //!< 転送手順コンボボックス
  /**
   * A single Insets object is assigned to the shared constraints, so every cell gets the same
   * margins.
   */
  private Insets insets;                    //!< マージン情報保持用インセットオブジェクト
  
  /**
   * Initial spinner value and the value clearInformation restores.
   */
  private static final int DEFAULT_DSPCNT = 100;  // 最大件数フィールド用デフォルト値
  private static final String STR_EMPTY = "";   // 選択部用空文字列
  private static final int TITLE_PERCENTAGE = 1;   // タイトルの割合
  private static final int DATA_PERCENTAGE = 2;   // データの割合
  
  /**
   * 端末情報照会のインフォメーションパネルを作成します。<br>
   */
  public FTermReqPanel(){
    super();
    addPanelComponent();
    clearInformation();
  }
  
  /**
   * コンポーネントの追加を行います。<br>
   */
  private void addPanelComponent(){
    
    setLayout(new BorderLayout());
    
    // レイアウトの設定
    GridBagLayout gbLayout = new GridBagLayout();
    GridBagConstraints gbCon = new GridBagConstraints();
    // These constraint settings carry over to every cell because gbCon is reused: left-aligned, 20
    // pixels of extra internal width, and a 10-pixel gap below.
    gbCon.anchor = GridBagConstraints.WEST;
    gbCon.ipadx = 20;
    insets = new Insets(0,0,10,0);
    gbCon.insets = insets;
    
    JPanel layoutPanel = new JPanel(gbLayout);
    JPanel layoutTermPanel = new JPanel(new BorderLayout());
    JPanel layoutSpnDspCntPanel = new JPanel(new BorderLayout());
    
    // 端末ＩＤ
    fromTermIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    fromTermIdSTP.addCheckElement("_-");
    fromTermIdSTP.setDialogTitle("TERM_LIST");
    fromTermIdSTP.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));
    
    // The end-of-range field is configured exactly like the start field, including the TERM_LIST
    // selection dialog.
    toTermIdSTP = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    toTermIdSTP.addCheckElement("_-");
    toTermIdSTP.setDialogTitle("TERM_LIST");
    toTermIdSTP.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));
    layoutTermPanel.add(fromTermIdSTP, BorderLayout.WEST);
    layoutTermPanel.add(new JLabel("     - "), BorderLayout.CENTER);
    layoutTermPanel.add(toTermIdSTP, BorderLayout.EAST);
    
    // 企業コード
    companyCdLTF = new LimitedTextField(3, 3, LimitedTextField.ENGLISH_NUMBER);
    
    // 端末グループＩＤ
    groupIdSTP = new FSelectTextPanel( 12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    groupIdSTP.setDialogTitle("TERMGRP_LIST");
    groupIdSTP.setControlPanel(new FSelectDialogControlPanel("TERMGRP_LIST"));
    
    // 最大件数
    spnDspCnt = new SpinTextField(DEFAULT_DSPCNT, 10000, 1);
    layoutSpnDspCntPanel.add(spnDspCnt, BorderLayout.WEST);
    FrRes fr = FrRes.get("monitor.LocalStrings");
    layoutSpnDspCntPanel.add(new JLabel(fr.getValue("LBL_RECCNT") + "    (MAX    10000)"),
        BorderLayout.CENTER);
    
    // 転送手順
    flShPrtCB = new JComboBox();
    // Index 0 is always the all-protocols entry. clearInformation selects it, and getInformation
    // turns it into a null protocol.
    flShPrtCB.addItem(fr.getValue("ALL_PROTOCOLS"));
    FrRes frFILEINFO = FrRes.get("db.info.FdiFileInfo");
    // Each protocol is listed only when its FPurchaseBit check passes, and ZGN and JCA each accept
    // either of two bits. The item text is the localized value, which getInformation later
    // compares against the same keys.
    if(FPurchaseBit.isPurchase(16384) || FPurchaseBit.isPurchase(32)){
      flShPrtCB.addItem(frFILEINFO.getValue("ZGN"));
    }
    if(FPurchaseBit.isPurchase(16) || FPurchaseBit.isPurchase(512)){
      flShPrtCB.addItem(frFILEINFO.getValue("JCA"));
    }
    if(FPurchaseBit.isPurchase(256)){
      flShPrtCB.addItem(frFILEINFO.getValue("NTH"));
    }
    if(FPurchaseBit.isPurchase(2048)){
      flShPrtCB.addItem(frFILEINFO.getValue("FTP"));
    }
    if(FPurchaseBit.isPurchase(1024)){
      flShPrtCB.addItem(frFILEINFO.getValue("WEB"));
    }
    if(FPurchaseBit.isPurchase(32768)){
      flShPrtCB.addItem(frFILEINFO.getValue("HUL"));
    }
    if(FPurchaseBit.isPurchase(131072)){
      flShPrtCB.addItem(frFILEINFO.getValue("AS2"));
    }
    
    FrRes frTERM = FrRes.get("db.FdJFTTermTable");
    JLabel termId = new JLabel(frTERM.getValue("TERMID"));
    // Each row uses the same pattern: label in column 0 with width 1 and weight 1, field in column
    // 1 with width 2 and weight 2, so fields take twice the spare width. gridy is set only for
    // labels and carries over to the field on the same row.
    gbCon.gridx = 0;
    gbCon.gridy = 0;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1.0;
    gbLayout.setConstraints(termId, gbCon);
    layoutPanel.add(termId);
    
    // gridx, gridwidth and weightx must be reset here because the label's values are still in the
    // shared constraints.
    gbCon.gridx = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2.0;
    gbLayout.setConstraints(layoutTermPanel, gbCon);
    layoutPanel.add(layoutTermPanel);
    
    JLabel companyCd = new JLabel(frTERM.getValue("COMPANYCD"));
    gbCon.gridx = 0;
    gbCon.gridy = 1;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1.0;
    gbLayout.setConstraints(companyCd, gbCon);
    layoutPanel.add(companyCd);
    
    gbCon.gridx = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2.0;
    gbLayout.setConstraints(companyCdLTF, gbCon);
    layoutPanel.add(companyCdLTF);
	
	FrRes frTERMGRP = FrRes.get("db.FdJFTTermGrpTable");
    JLabel groupId = new JLabel(frTERMGRP.getValue("GROUPID"));
    gbCon.gridx = 0;
    gbCon.gridy = 2;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1.0;
    gbLayout.setConstraints(groupId, gbCon);
    layoutPanel.add(groupId);
    
    gbCon.gridx = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2.0;
    gbLayout.setConstraints(groupIdSTP, gbCon);
    layoutPanel.add(groupIdSTP);
    
    JLabel flShPrt = new JLabel(fr.getValue("LBL_SRC_FLSHPRT"));
    gbCon.gridx = 0;
    gbCon.gridy = 3;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1.0;
    gbLayout.setConstraints(flShPrt, gbCon);
    layoutPanel.add(flShPrt);
    gbCon.gridx = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2.0;
    gbLayout.setConstraints(flShPrtCB, gbCon);
    layoutPanel.add(flShPrtCB);
    
    JLabel ttlDspCnt = new JLabel(fr.getValue("LBL_MAXDCNT"));
    gbCon.gridx = 0;
    gbCon.gridy = 4;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1.0;
    gbLayout.setConstraints(ttlDspCnt, gbCon);
    layoutPanel.add(ttlDspCnt);
    
    gbCon.gridx = 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2.0;
    gbLayout.setConstraints(layoutSpnDspCntPanel, gbCon);
    layoutPanel.add(layoutSpnDspCntPanel);
    
    // The form is wrapped in a margin border panel with an empty title.
    add(new ObjectMarginBorderPanel("", layoutPanel), BorderLayout.CENTER);
    
  }
  
  /**
   * 情報を表示します。<br>
   * 例外はありません。<br>
   */
  public void setInformation(Object information){
    
  }
  
  /**
   * 情報を取得します。<br>
   */
  public Object getInformation() throws OutOfRangeException {
    
    FMonitorTermRequestInfo requestInfo = new FMonitorTermRequestInfo();
    // Check mode is switched on before any setter runs and switched off on both the success path
    // and the exception path.
    requestInfo.onCheck();
    
    try{  //エラーが発生する可能性あり
      // 端末ID・企業コード・端末グループID
      requestInfo.setFromTermId(FSystemUtil.convNull(fromTermIdSTP.getText()));
      requestInfo.setToTermId(FSystemUtil.convNull(toTermIdSTP.getText()));
      requestInfo.setCompanyCd(FSystemUtil.convNull(companyCdLTF.getText()));
      requestInfo.setGroupId(FSystemUtil.convNull(groupIdSTP.getText()));
      // The cast to String holds because every combo item added in addPanelComponent is a resource
      // string.
      String flShPrt = (String)flShPrtCB.getSelectedItem();
      // The all-protocols text is looked up through the static FrRes.getValue, using the same
      // bundle and key as the first combo item. On a match the protocol is set to null rather than
      // to a code.
      if(flShPrt.equals(FrRes.getValue("monitor.LocalStrings", "ALL_PROTOCOLS"))){
        requestInfo.setFlShPrt(null);
      }
      else{
        FrRes frFI = FrRes.get("db.info.FdiFileInfo");
        // Reverse lookup from display text to code. For example, if the selected text equals the
        // FdiFileInfo value for FTP, the code "FTP" is stored. If no label matches, setFlShPrt is
        // not called at all.
        if(flShPrt.equals(frFI.getValue("ZGN"))){
          requestInfo.setFlShPrt("ZGN");
        }
        else if(flShPrt.equals(frFI.getValue("JCA"))){
          requestInfo.setFlShPrt("JCA");
        }
        else if(flShPrt.equals(frFI.getValue("NTH"))){
          requestInfo.setFlShPrt("NTH");
        }
        else if(flShPrt.equals(frFI.getValue("FTP"))){
          requestInfo.setFlShPrt("FTP");
        }
        else if(flShPrt.equals(frFI.getValue("WEB"))){
          requestInfo.setFlShPrt("WEB");
        }
        else if(flShPrt.equals(frFI.getValue("HUL"))){
          requestInfo.setFlShPrt("HUL");
        }
        else if(flShPrt.equals(frFI.getValue("AS2"))){
          requestInfo.setFlShPrt("AS2");
        }
      }
      // 最大表示件数
      requestInfo.setLimit(FSystemUtil.convNull(spnDspCnt.getTextStringValue()));
      
    }
    catch(OutOfRangeException ooRE){
      // Check mode is reset before rethrowing, so the caller receives the same exception with the
      // object's state restored.
      requestInfo.offCheck();
      throw ooRE;
    }
    requestInfo.offCheck();
    return requestInfo;
  }
  
  /**
   * 端末情報照会用インフォメーションパネルを初期化します。<br>
   */
  public void clearInformation(){
    
    // Depends on addPanelComponent having created every field, which the constructor guarantees by
    // calling it first.
    fromTermIdSTP.setText(STR_EMPTY);
    toTermIdSTP.setText(STR_EMPTY);
    companyCdLTF.setText(STR_EMPTY);
    groupIdSTP.setText(STR_EMPTY);
    spnDspCnt.setTextValue(DEFAULT_DSPCNT);
    flShPrtCB.setSelectedIndex(0);
    
  }
  
  /**
   * 領域指定文字列に対してフォーカスを設定します。<br>
   */
  public void requestFocusArea(String areaName){
    
    FrRes fr = FrRes.get("monitor.LocalStrings");
    
    FrRes frTERM = FrRes.get("db.FdJFTTermTable");
    FrRes frTERMGRP = FrRes.get("db.FdJFTTermGrpTable");
    
    // The area name must match these strings exactly, including the spaces around the
    // parenthesized from/to label.
    String TERMID_FROM_MSG = frTERM.getValue("TERMID") + " (" + fr.getValue("LBL_FROM") + ") ";
    String TERMID_TO_MSG = frTERM.getValue("TERMID") + " (" + fr.getValue("LBL_TO") + ") ";
    
    // If no branch matches, the focus is left unchanged.
    if(areaName.equals(TERMID_FROM_MSG)){  // 始端末ＩＤ
      fromTermIdSTP.requestFocus();
    }
    else if(areaName.equals(TERMID_TO_MSG)){  // 終端末ＩＤ
      toTermIdSTP.requestFocus();
    }
    else if(areaName.equals(frTERM.getValue("COMPANYCD"))){  // 企業コード
      companyCdLTF.requestFocus();
    }
    else if(areaName.equals(frTERMGRP.getValue("GROUPID"))){  // 端末グループＩＤ
      groupIdSTP.requestFocus();
    }
    else if(areaName.equals(fr.getValue("LBL_MAXDCNT"))){  // 最大表示件数
      spnDspCnt.requestFocus();
    }
    else if(areaName.equals(frTERM.getValue("FLSHPRT"))){  // 転送手順
      flShPrtCB.requestFocus();
    }
  }
}   // FTermReqPanel
