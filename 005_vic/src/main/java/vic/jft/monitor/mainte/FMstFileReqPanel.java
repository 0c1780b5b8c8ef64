/*
 * Builds the search-condition form for a monitor request and turns the user's entries into an
 * FMonitorRequestInfo. The constructor lays out the widgets first and then resets them to their
 * defaults. getInformation reads the operation ID, terminal ID, display count and protocol choice,
 * and maps the protocol's display name back to its code. requestFocusArea moves focus to a field
 * when given the same localized label text that the layout uses for that field's title.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FSelectDialogControlPanel;
import vic.jft.monitor.common.FSelectTextPanel;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;

/**
 * Swing panel that only produces request data; setInformation ignores its argument, so the form is
 * filled only by the user and by clearInformation.
 */
public class FMstFileReqPanel extends FAbstractInfoPanel
{
  /**
   * Operation ID field, 12 characters of letters and digits, with a selection dialog; it is null
   * until addPanelComponent runs.
   */
  private FSelectTextPanel unyoIdSelectPanel = null;
  /**
   * Terminal ID field, set up like the operation ID field but also accepting '_' and '-'.
   */
  private FSelectTextPanel termIdSelectPanel = null;
  /**
   * Display-count spinner, started at DEFAULT_DSPCNT; its label shows a maximum of 10000.
   */
  private SpinTextField spnDspCnt = null;
  /**
   * Protocol filter; its items are localized display names, not protocol codes.
   */
  private JComboBox flShPrtCB = null;

  private static final int DEFAULT_DSPCNT = 100;
  private static final String STR_EMPTY   = "";
  private static final String STR_SPACE   = " ";

  private static final int TITLE_PERCENTAGE = 1;
  private static final int DATA_PERCENTAGE  = 2;

/**********************************************************************/
/*           コンストラクタ                                           */
/**********************************************************************/
  FMstFileReqPanel()
  {
    // Must run before clearInformation, because the fields stay null until they are built here.
    addPanelComponent();
    clearInformation();
  }

/**********************************************************************/
/*           設定情報設定（処理なし）                                 */
/**********************************************************************/
  public void setInformation( Object info )
  {
  }

/**********************************************************************/
/*           設定情報取り出し                                         */
/**********************************************************************/
  public Object getInformation() throws OutOfRangeException
  {
    FMonitorRequestInfo fMonitorRequestInfo = new FMonitorRequestInfo();
    // Check mode is switched on before the setters run and switched off on both the normal and the
    // exception path, so the object never leaves this method still in check mode.
    fMonitorRequestInfo.onCheck(); // ON Check

    try
    {
      // Each value goes through FSystemUtil.convNull before its setter; an OutOfRangeException
      // from any step in this block is rethrown after check mode is turned off.
      fMonitorRequestInfo.setUnyoId( FSystemUtil.convNull(unyoIdSelectPanel.getText())  );
      fMonitorRequestInfo.setTermId( FSystemUtil.convNull(termIdSelectPanel.getText())  );
      fMonitorRequestInfo.setLimit( FSystemUtil.convNull(spnDspCnt.getTextStringValue()));
         FrRes frM = FrRes.get("monitor.LocalStrings");
        // Same bundle that supplied the protocol items in addPanelComponent, so a selected name
        // can be matched back to the key it came from.
        FrRes frF = FrRes.get("db.info.FdiFileInfo");
      String flShPrtName = (String)flShPrtCB.getSelectedItem();
      String flShPrt = null;

      // Reverse lookup from display name to code, for example the item built from
      // frI.getValue("FTP") gives "FTP"; "all protocols" and any name that matches no key both
      // give the empty string.
      if(flShPrtName.equals(frM.getValue("ALL_PROTOCOLS")))
        flShPrt = STR_EMPTY;
      else if(flShPrtName.equals(frF.getValue("ZGN")))
        flShPrt = "ZGN";
      else if(flShPrtName.equals(frF.getValue("JCA")))
        flShPrt = "JCA";
      else if(flShPrtName.equals(frF.getValue("NTH")))
        flShPrt = "NTH";
      else if(flShPrtName.equals(frF.getValue("FTP")))
        flShPrt = "FTP";
      else if(flShPrtName.equals(frF.getValue("WEB")))
        flShPrt = "WEB";
      else if(flShPrtName.equals(frF.getValue("HUL")))
        flShPrt = "HUL";
      else if(flShPrtName.equals(frF.getValue("AS2")))
        flShPrt = "AS2";
      else
        flShPrt = STR_EMPTY;

      fMonitorRequestInfo.setFlShPrt( FSystemUtil.convNull(flShPrt)  );
    }
    catch( OutOfRangeException e)
    {
      fMonitorRequestInfo.offCheck(); // OFF Check
      throw e;
    }
    fMonitorRequestInfo.offCheck(); // OFF Check

    return fMonitorRequestInfo;
  }

/**********************************************************************/
/*           情報クリア                                               */
/**********************************************************************/
  public void clearInformation()
  {
    unyoIdSelectPanel.setText( STR_EMPTY );
    termIdSelectPanel.setText( STR_EMPTY );
    // Count goes back to 100; the combo goes to index 0, which is always the "all protocols" entry
    // because it is added first.
    spnDspCnt.setTextValue( DEFAULT_DSPCNT );
    flShPrtCB.setSelectedIndex( 0 );
  }

/**********************************************************************/
/*           バリデーションエラー・エリアへフォーカス請求             */
/**********************************************************************/
  void requestFocusArea(String areaName)
  {
        // Same bundle keys as the row titles built in addPanelComponent, so a label string from a
        // validation error identifies its field; a name that matches no label changes nothing.
        FrRes frF = FrRes.get("db.FdJFTFileTable"  );
        FrRes frM = FrRes.get("monitor.LocalStrings"  );
    if( areaName.equals(frF.getValue("UNYOID") ) )  unyoIdSelectPanel.requestFocus();
    else if( areaName.equals(frF.getValue("TERMID") ) )  termIdSelectPanel.requestFocus();
    else if( areaName.equals(frM.getValue("LBL_MAXDCNT") ) )   spnDspCnt.requestFocus();
    else if( areaName.equals(frM.getValue("LBL_SRC_FLSHPRT") ) )   flShPrtCB.requestFocus();
  }

/**********************************************************************/
/*           パネルコンポーネント編集                                 */
/**********************************************************************/
  private void addPanelComponent()
  {
        FrRes frF = FrRes.get("db.FdJFTFileTable"  );
        FrRes frI = FrRes.get("db.info.FdiFileInfo"  );
        FrRes frM = FrRes.get("monitor.LocalStrings"  );
    setLayout( new BorderLayout() );

    GridBagLayout    gbLayout = new GridBagLayout();
    GridBagConstraints gbCon  = new GridBagConstraints();

    gbCon.anchor = GridBagConstraints.WEST;
    gbCon.ipadx  = 20;
    // Leaves 10 pixels below each row; the constraint object is reused for every cell, so each
    // value stays in force until it is reassigned.
    Insets insets = new Insets( 0, 0, 10, 0 );
    gbCon.insets = insets;

    JPanel layoutPanel = new JPanel( gbLayout );
    // Holds the spinner and its caption; GridLayout ignores the BorderLayout constraints passed to
    // add and fills its cells in the order components are added.
    JPanel layoutSpnDspCntPanel = new JPanel( new GridLayout( 1, 4 ) );

    unyoIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    unyoIdSelectPanel.setDialogTitle("UNYOF_LIST");
    unyoIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("UNYOF_LIST"));

    termIdSelectPanel = new FSelectTextPanel(12, 12, FSelectTextPanel.ENGLISH_NUMBER);
    termIdSelectPanel.addCheckElement("_-");
    termIdSelectPanel.setDialogTitle("TERM_LIST");
    termIdSelectPanel.setControlPanel(new FSelectDialogControlPanel("TERM_LIST"));

    spnDspCnt = new SpinTextField(DEFAULT_DSPCNT, 10000, 1);
    layoutSpnDspCntPanel.add( spnDspCnt, BorderLayout.WEST );
    layoutSpnDspCntPanel.add( new JLabel(frM.getValue("LBL_RECCNT") + "    (MAX    10000)"), BorderLayout.CENTER );

    // 購入済みプロトコルのみ選択肢に追加
    flShPrtCB = new JComboBox<String>();
    // Added before any purchase check so the list is never empty and clearInformation's index 0 is
    // always valid.
    flShPrtCB.addItem(frM.getValue("ALL_PROTOCOLS"));
    // A protocol is offered only when FPurchaseBit.isPurchase accepts one of its bit values; ZGN
    // and JCA each accept either of two values.
    if(FPurchaseBit.isPurchase(16384)           || FPurchaseBit.isPurchase(32)) flShPrtCB.addItem(frI.getValue("ZGN"));
    if(FPurchaseBit.isPurchase(16)           || FPurchaseBit.isPurchase(512)) flShPrtCB.addItem(frI.getValue("JCA"));
    if(FPurchaseBit.isPurchase(256)) flShPrtCB.addItem(frI.getValue("NTH"));
    if(FPurchaseBit.isPurchase(2048)) flShPrtCB.addItem(frI.getValue("FTP"));
    if(FPurchaseBit.isPurchase(1024)) flShPrtCB.addItem(frI.getValue("WEB"));
    if(FPurchaseBit.isPurchase(32768)) flShPrtCB.addItem(frI.getValue("HUL"));
    if(FPurchaseBit.isPurchase(131072)) flShPrtCB.addItem(frI.getValue("AS2"));

    JLabel ttlUnyoId = new JLabel( frF.getValue("UNYOID"  ) );
    // Every row puts its title in column 0 (width 1, weight 1) and its input in columns 1 to 2
    // (width 2, weight 2); gridy is set only on the title and carries over to the input of the
    // same row.
    gbCon.gridx= 0;
    gbCon.gridy= 0;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1;
    gbLayout.setConstraints( ttlUnyoId, gbCon );
    layoutPanel.add( ttlUnyoId );

    gbCon.gridx= 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2;
    gbLayout.setConstraints( unyoIdSelectPanel, gbCon );
    layoutPanel.add( unyoIdSelectPanel );

    JLabel ttlTermId= new JLabel(  frF.getValue("TERMID"  )     );
    gbCon.gridx= 0;
    gbCon.gridy= 1;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1;
    gbLayout.setConstraints( ttlTermId, gbCon );
    layoutPanel.add( ttlTermId );

    gbCon.gridx= 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2;
    gbLayout.setConstraints( termIdSelectPanel, gbCon );
    layoutPanel.add( termIdSelectPanel );


    JLabel flShPrt= new JLabel(  frM.getValue("LBL_SRC_FLSHPRT")     );
    gbCon.gridx= 0;
    gbCon.gridy= 2;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1;
    gbLayout.setConstraints( flShPrt, gbCon );
    layoutPanel.add( flShPrt );

    gbCon.gridx= 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2;
    gbLayout.setConstraints( flShPrtCB, gbCon );
    layoutPanel.add( flShPrtCB );

    JLabel ttlDspCnt= new JLabel( frM.getValue("LBL_MAXDCNT")        );
    gbCon.gridx= 0;
    gbCon.gridy= 3;
    gbCon.gridwidth = 1;
    gbCon.weightx = 1;
    gbLayout.setConstraints( ttlDspCnt, gbCon );
    layoutPanel.add( ttlDspCnt );

    gbCon.gridx= 1;
    gbCon.gridwidth = 2;
    gbCon.weightx = 2;
    gbLayout.setConstraints( layoutSpnDspCntPanel, gbCon );
    layoutPanel.add( layoutSpnDspCntPanel );

    // The grid goes inside a margin panel in the centre of this panel's BorderLayout.
    add( new ObjectMarginBorderPanel( null, layoutPanel ), BorderLayout.CENTER );
  }
}
