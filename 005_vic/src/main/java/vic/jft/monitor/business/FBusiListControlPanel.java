/*
 * Shows a table of business entries and lets the user send start/stop or day-change instructions
 * for the selected rows, or open a detail window for them. start builds the menus, tool buttons
 * and table, then asks the servlet for the list. successResReceived fills the table from a list
 * response; for a status-change or day-change response it shows a result dialog and then asks for
 * the list again. The fields infoData and gmIdData are shared scratch state: getSelectedRowData
 * refills them from the current selection, and setBusiListMsg and setMonitorReturnInfo overwrite
 * infoData with response data, so each reader must refill it right before use. viewConnect
 * disables the components while a request is out, and the list response or the error handlers
 * enable them again.
 */
package vic.jft.monitor.business;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableCellRenderer;

import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiInfoItems;
import vic.jft.message.FmBusiDayChgMsg;
import vic.jft.message.FmBusiListMsg;
import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.monitor.common.FAbstractControlPanel;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.common.FMonitorReturnTableModel;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.MultiLineLabel;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SplitTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 業務一覧画面制御クラス<br>
 */
public class FBusiListControlPanel extends FAbstractControlPanel
{

/**
 * 業務一覧画面<br>
 */
  private SplitTablePanel          tblBusiList;
  /**
   * Table model behind tblBusiList; reqBusiListMsg clears it and setBusiListMsg refills it from
   * each list response.
   */
  private FBusiListTableModel      mdlBusiList;
  /**
   * Holds the list request that was sent, then the list response once successResReceived replaces
   * it.
   */
  private FmBusiListMsg            fmBusiListMsg;
  /**
   * Holds the start/stop request, then its response, whose result rows setMonitorReturnInfo reads.
   */
  private FmBusiStatusChangeMsg    fmBusiStatusChangeMsg;
  /**
   * Holds the day-change request, then its response, whose result rows setMonitorReturnInfo reads.
   */
  private FmBusiDayChgMsg          fmBusiDayChgMsg;

    /**
     * Holds, depending on which method ran last, the list response rows, the selected rows, or the
     * instruction result rows.
     */
    private Vector                 infoData;
    /**
     * IDs of the selected rows; filled only when getSelectedRowData is called with false, and read
     * by reqDayChgReq.
     */
    private Vector                 gmIdData;

/**
 * ヘルプコメント<br>
 */
  private static final  String     DOC_HELP            = "busi/busilist.html";

/**
 * コンストラクタ<br>
 * <br>ヘルプファイルの設定を行います<br>
 */
  public FBusiListControlPanel()
  {
    super();
    // Stores the help page path in the inherited helpDocument field.
    helpDocument = DOC_HELP;

  }

/**
 * 初期画面表示処理<br>
 * <br>パネルの生成、画面遷移メッセージの送信を行います<br>
 */
  public void start() {
    super.start();
      // The table model is created here, so this must run before reqBusiListMsg, which starts by
      // clearing mdlBusiList.
      addPanelComponent();
    reqBusiListMsg();
  }

/**
 * [業務一覧]画面追加処理<br>
 * <br>画面に[業務一覧]テーブルを追加します<br>
 */
  private void addPanelComponent() {
      // Preferred widths for the six columns, in header order.
      int[]          COLUMN_WIDTH        = { 100, 140, 65, 90, 90, 90 } ;
      String TEXT_CHGGMSTS     = "TEXT_CHGGMSTS";
      String ICON_CHGGMSTS     = "images/jft/onoff.gif";
      String ICON_DETAIL       = "images/jft/detail.gif";
      String TEXT_DAYCHGREQ    = "TEXT_DAYCHGREQ";
      String ICON_DAYCHGREQ    = "images/jft/chgdate.gif";

      JPanel   basePanel      = new JPanel( new BorderLayout() );
      JPanel   lswAndBtn      = new JPanel( new GridLayout(1,2) );

      FrRes    frMonitor       = FrRes.get( "monitor.LocalStrings" );

    // The same localized strings are compared with action commands in actionPerformed and used as
    // button names in setToolButtonEnabled, so menu texts and tool button names must stay
    // identical.
    String[] MNU_FBUSILIST_SIJI = { 
      frMonitor.getValue( "NIM_GMSTRTSTP" ),
      frMonitor.getValue( "NIM_DAYCHGSJ" )
    };
    menuBarPanel.addMenu( menuBarPanel.createMenu( frMonitor.getValue( "NIM_MENUSJ" ) , MNU_FBUSILIST_SIJI ) );


    String[] MNU_COM_REFERE = {
       frMonitor.getValue("NIM_DTAILINF")
    };
    menuBarPanel.addMenu( menuBarPanel.createMenu( frMonitor.getValue("NIM_REFERE") , MNU_COM_REFERE ) );

      // If loading an icon throws, the exception is only printed, and the buttons after the
      // failing one are not added.
      try
    {
      toolBarPanel.addSeparator();
      toolBarPanel.addToolButton(
        FSystemUtil.getImageIcon( ICON_CHGGMSTS ) ,
        frMonitor.getValue( "NIM_GMSTRTSTP" ) ,
        frMonitor.getValue( TEXT_CHGGMSTS ) );
      toolBarPanel.addToolButton(
        FSystemUtil.getImageIcon( ICON_DAYCHGREQ ) ,
        frMonitor.getValue( "NIM_DAYCHGSJ" ) ,
        frMonitor.getValue( TEXT_DAYCHGREQ ) );

      toolBarPanel.addToolButton(
        FSystemUtil.getImageIcon( ICON_DETAIL ) , frMonitor.getValue("NIM_DTAILINF"));
    }
    catch( MalformedURLException e )
    {
      System.out.println( "Class:FBusiListControlPanel Method:addPanelComponent Exception:" + e );
    }

      FrRes frDbBusi = FrRes.get( "db.FdJFTBusinessTable" );
      //テーブルヘッダ(業務一覧)

      mdlBusiList = new FBusiListTableModel();
      // This header order fixes the column indexes used below: 2 and 5 are centered, 3 and 4 get
      // the status color renderer.
      String THD_SKBN[] = {
          frDbBusi.getValue( "GMNM" ),     	//業務名称
          frDbBusi.getValue( "GMID" ),     	//業務ID
          frMonitor.getValue( "LBL_SYUHAIKBN" ),//集配信区分
          frDbBusi.getValue( "GMSTS" ),    	//業務状態
          frDbBusi.getValue( "TRNSTS" ),   	//業務送受信可否状態
          frDbBusi.getValue( "DAYCHGSTS" ) 	//日替処理状態
      };
      mdlBusiList.setHeader( THD_SKBN );

      tblBusiList = new SplitTablePanel( mdlBusiList , 2 ) ;
      tblBusiList.setAutoResizeMode( JTable.AUTO_RESIZE_OFF,
                                     0 );
      tblBusiList.setColumnPreferredWidth( COLUMN_WIDTH );
      // Several rows can be selected; performSijiMenu then shows a generic all-businesses label
      // instead of one ID and name.
      tblBusiList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
      tblBusiList.setPreferredScrollableViewportSize( 200, 40, 200, 60 );
      tblBusiList.setTableWeightX( 5, 11 );
      // The listener enables or disables the tool buttons each time the selection changes.
      tblBusiList.addModelSelectionListener( new _TableModelSelectionAdapter() );
      tblBusiList.make();

      FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
      colorRenderer.setHorizontalAlignment( JLabel.CENTER );
      tblBusiList.setCellRenderer( colorRenderer, 3 ); // レンダラの設定
      tblBusiList.setCellRenderer( colorRenderer, 4 ); // レンダラの設定

      DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
      centerRenderer.setHorizontalAlignment( JLabel.CENTER );
      tblBusiList.setCellRenderer( centerRenderer, 2 );
      tblBusiList.setCellRenderer( centerRenderer, 5 );

      // The table starts disabled; setBusiListMsg enables it once list data arrives.
      tblBusiList.setTableEnabled( false );

      basePanel.add( tblBusiList , BorderLayout.CENTER );

      centerPanel.add( basePanel , BorderLayout.CENTER );

  }

/**
 * アクションイベント処理<br>
 * <br>メニューまたはツールバーのボタンを押すとこのメソッドが呼びれます<br>
 * @param e ActionEvent
 */
  public void actionPerformed( ActionEvent e )
  {
    super.actionPerformed( e );

    String actCmd = e.getActionCommand();
    FrRes  frMonitor = FrRes.get( "monitor.LocalStrings" );

    // Start/stop and day change share performSijiMenu, which tells them apart by this same command
    // text.
    if( actCmd.equals( frMonitor.getValue( "NIM_GMSTRTSTP" ) ) ||
        actCmd.equals( frMonitor.getValue( "NIM_DAYCHGSJ" ) ) )
    {
      performSijiMenu( actCmd ) ;
    }
    else  if( actCmd.equals( frMonitor.getValue( "NIM_DTAILINF" ) ) )
    {
      performDetailMenu();
    }

  }

/**
 * メニュークリックイベント処理
 * @param e MenuEvent
 */
  public void menuSelected( MenuEvent e )
  {
    super.menuSelected( e );

    JMenu menu     = (JMenu)e.getSource();
    FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );

    String menuText = menu.getText();

    // Items in the instruction menu are enabled one by one by setMenuItemEnabled, depending on the
    // selection and the day-change state.
    if( menuText.equals( frMonitor.getValue( "NIM_MENUSJ" ) ) )
    {
      setMenuItemEnabled( menu );
    }
    else if( menuText.equals( frMonitor.getValue( "NIM_REFERE" ) ) )
    {
      // All items of the reference menu are disabled first and enabled again only when at least
      // one row is selected.
      menuBarPanel.setMenuItemsEnabled( menu, false );

      if( tblBusiList.getSelectedRowCount() > 0 )
      {
        menuBarPanel.setMenuItemsEnabled( menu, true );
      }
    }
  }

/**
 * 成功電文受信時の処理<br>
 * <br>受信電文によって異なる処理が実行されます<br>
 * @param e ServletConnectionEvent
 */
  protected void successResReceived( ServletConnectionEvent e ) {
    //成功レスポンス

        if( e.getResponse() instanceof FmBusiListMsg )
      {
        // A list response replaces the sent request object and is then applied to the table.
        fmBusiListMsg=(FmBusiListMsg)e.getResponse();
        setBusiListMsg();
      }
      else
      {
        // Only three response types are expected here; any response that is neither a list nor a
        // status change is cast to the day-change type.
        boolean isBusiStsChg = ( e.getResponse() instanceof FmBusiStatusChangeMsg );
        if( isBusiStsChg )
        {
          fmBusiStatusChangeMsg = (FmBusiStatusChangeMsg)e.getResponse();
        }else{
          fmBusiDayChgMsg = (FmBusiDayChgMsg)e.getResponse();
        }
        setMonitorReturnInfo( isBusiStsChg );
        // After the result dialog, the list is requested again so the table shows the states after
        // the instruction.
        reqBusiListMsg();
      }

  }

/**
 * 障害電文受信時の処理<br>
 * <br>画面部品の有効状態を再設定します<br>
 * @param e ServletConnectionEvent
 */
  protected void errorResReceived( ServletConnectionEvent e )
  {
    //失敗レスポンス
    setComponentEnabledOnError();
  }

  /**
   * Disables the menus, tool buttons and table while a request is running.
   */
  protected void viewConnect()
  {
    super.viewConnect();
    setComponentEnabled( false );
  }

  /**
   * Re-enables components using the same rules as an error response, based on how many rows the
   * table holds.
   */
  protected void viewDisconnect()
  {
    super.viewDisconnect();
    setComponentEnabledOnError();

  }

  private void reqBusiListMsg()
  {
    // The old rows are removed before the request, so the table stays empty until the response
    // arrives.
    mdlBusiList.removeInformation();

    fmBusiListMsg=new FmBusiListMsg();
    fmBusiListMsg.setCommand( "BUSI_LIST" );
        servletConn.connectServlet( FSystemUtil.getServletURL(), fmBusiListMsg );

    // The request is sent first, then the components are disabled.
    viewConnect();
    clearGetCount();
  }

  private void reqBusiStatusChangeMsg( String status )
  {
    // Sends the rows that getSelectedRowData last stored in infoData; the same command is used for
    // start and stop, and the target state comes from setGmSts.
    fmBusiStatusChangeMsg = new FmBusiStatusChangeMsg();
    fmBusiStatusChangeMsg.setCommand( "BUSI_START_REQ" );
    fmBusiStatusChangeMsg.setBusiStatusInfo( infoData );

    fmBusiStatusChangeMsg.setGmSts( FSystemUtil.convNull( status ) );
    servletConn.connectServlet( FSystemUtil.getServletURL(), fmBusiStatusChangeMsg );

    viewConnect();
  }

    private void reqDayChgReq(boolean forceFlg)
    {
        // day change
        fmBusiDayChgMsg = new FmBusiDayChgMsg();
        // Sends gmIdData, which is filled only because performSijiMenu calls getSelectedRowData
        // with false for a day change.
        fmBusiDayChgMsg.setCommand( "DAYCHG_REQ_SIJI" );
        fmBusiDayChgMsg.setGmId( gmIdData );
        fmBusiDayChgMsg.setForceFlag( forceFlg );
        servletConn.connectServlet( FSystemUtil.getServletURL(), fmBusiDayChgMsg );

        viewConnect();

    }

  private void setBusiListMsg()
  {
      //取得件数
      infoData = fmBusiListMsg.getBusiStatusInfo();
      // A null result is treated as an error: the error text is shown, the count is set to 0, and
      // the components stay disabled from viewConnect.
      if( infoData == null )
      {
        showDialog( fmBusiListMsg.getError() );
        setGetCount( 0 );
        return;
      }

    mdlBusiList.addInformation( infoData );

        // With more than one business listed, the status bar shows the multi-select hint.
        if( infoData.size() > 1 )
        {
            statusPanel.setMessageText( FrRes.getValue( "monitor.LocalStrings",
            "STS_MULTISELECT" ) );
        }
      setComponentEnabled( true );
    setGetCount( infoData.size() );
  }

/**
 * 指示結果ダイヤログ表示処理<br>
 * <br>指示結果一覧ダイヤログを表示します<br>
 */
  private void setMonitorReturnInfo( boolean isBusiStsChg )
  {
      // Widths for the result, ID and detail columns of the result dialog.
      int[] COLUMN_WIDTH_RST = { 40, 140, 1200 } ;

      // return message dialog
      FrRes  frMonitor = FrRes.get( "monitor.LocalStrings" );
      FrRes  frDbBusi  = FrRes.get( "db.FdJFTBusinessTable" );
      FMonitorReturnTableModel mdlMonitorReturn = new FMonitorReturnTableModel();

      String THD_SJRST_GM [] = {
          frMonitor.getValue( "LBL_RST" ),      	//結果
          frDbBusi.getValue( "GMID" ),        		//業務ＩＤ
          frMonitor.getValue( "LBL_RSTDTL" )      //結果詳細
      };

      mdlMonitorReturn.setHeader( THD_SJRST_GM );
      ScrollTablePanel tblMonitorReturn = new ScrollTablePanel( mdlMonitorReturn );
      tblMonitorReturn.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
      tblMonitorReturn.setColumnPreferredWidth( COLUMN_WIDTH_RST );
      tblMonitorReturn.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
      tblMonitorReturn.setPreferredScrollableViewportSize( 300, 200 );
      tblMonitorReturn.make();

      DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
      centerRenderer.setHorizontalAlignment( JLabel.CENTER );
      tblMonitorReturn.setCellRenderer( centerRenderer, 0 );// RENDERERを追加する。

      String dialogTitle;
      if( isBusiStsChg )
      {
          dialogTitle  = frMonitor.getValue("LBL_GMSTRTSTP");
      }
      else
      {
          dialogTitle  = frMonitor.getValue("LBL_DAYCHGSJ");
      }

      if( isBusiStsChg )
      {
        // This overwrites infoData with the result rows, replacing the selection stored by
        // performSijiMenu; the list request that follows replaces it again.
        infoData=fmBusiStatusChangeMsg.getMonitorReturnInfo();
      }
      else
      {
        infoData=fmBusiDayChgMsg.getMonitorReturnInfo();

      }
      mdlMonitorReturn.addInformation( infoData );

      String[] BTP_COM_OK = {
          frMonitor.getValue("BTN_OK") };

      // Shows the result table in a dialog whose only button is OK.
      showObject( new JLabel( frMonitor.getValue("LBL_SJRSTLIST") ),
                           tblMonitorReturn,
          dialogTitle,
                           JOptionPane.PLAIN_MESSAGE,
                           null,
                           BTP_COM_OK,
                           0 );

  }

    private void performSijiMenu( String menuText )
    {

        // Used to wrap the short name after the ID, for example ID G01 with short name Sales gives
        // G01(Sales).
        final String  PARENTHESIS_BEF     = "(";
        final String  PARENTHESIS_AFT     = ")";

        FrRes frMonitor         = FrRes.get( "monitor.LocalStrings" );
        FrRes frInfoBusi        = FrRes.get( "db.info.FdiBusinessInfo" );
        String       dialogTitle;
        String[]     sts;

        boolean isBusiStsChg;
        // For start/stop there is one radio choice per entry in FdiBusiStatusInfo.GMSTS, with
        // localized text; for day change there are two, normal and forced.
        if( menuText.equals( frMonitor.getValue( "NIM_GMSTRTSTP" ) ) )
        {
            isBusiStsChg = true;
            int dataCnt = FdiBusiStatusInfo.GMSTS.length;
            sts = new String[ dataCnt ];
            for( int i = 0; i < dataCnt; i++ )
            {
                sts[ i ] = frInfoBusi.getValue( FdiBusiStatusInfo.GMSTS[i].getMessage() );
            }
            dialogTitle = frMonitor.getValue( "LBL_GMSTRTSTP" );
        }
        else
        {
            isBusiStsChg = false;
            sts = new String[ 2 ];
            sts[ 0 ]           = frMonitor.getValue( "LBL_DAYCHGSTS_NML" );
            sts[ 1 ]         = frMonitor.getValue( "LBL_DAYCHGSTS_FRC" );
            dialogTitle= frMonitor.getValue( "LBL_DAYCHGSJ" );
        }
        RadioPanel stsSelectPanel = new RadioPanel( sts );

        // get selected, set name
        String gmName;
        // Only when exactly one row is selected does the dialog name that business and preselect a
        // choice; zero or several rows fall through to the generic label.
        if( getSelectedRowData( isBusiStsChg ) == 1 )
        {
          ((FdiBusiStatusInfo)infoData.elementAt( 0 )).onCheck();
            gmName =  FSystemUtil.convEmp( ( (FdiBusiStatusInfo)infoData.elementAt( 0 ) ).getGmId() )  +
                      PARENTHESIS_BEF +
                      FSystemUtil.convEmp( ( (FdiBusiStatusInfo)infoData.elementAt( 0 ) ).getGmSNm() ) + PARENTHESIS_AFT ;
            if( isBusiStsChg ) // set current status
            {
                String selectedGmSts =  FSystemUtil.convEmp( ((FdiBusiStatusInfo)infoData.elementAt( 0 )).getGmStsByName() );
                // The radio button for the current state is disabled, and the opposite one is
                // preselected: a current START preselects STOP, and any other value, including
                // empty, preselects START.
                if( !selectedGmSts.equals( "" ) )
                {
                    stsSelectPanel.setRButtonEnabled( frInfoBusi.getValue( selectedGmSts ),false );
                }
                // set reverse
                String validGmSts;
                if( selectedGmSts.equals( "START" ) )
                {
                    validGmSts = "STOP";
                }
                else
                {
                    validGmSts = "START";
                }
                stsSelectPanel.setRButtonValueOn( frInfoBusi.getValue( validGmSts ) );
            }
            else
            {
                // A day change defaults to the normal option.
                stsSelectPanel.setRButtonValueOn( frMonitor.getValue( "LBL_DAYCHGSTS_NML" ) );

            }
          ((FdiBusiStatusInfo)infoData.elementAt( 0 )).offCheck();
        }
        else  // 2 rows or more or not selected
        {
            gmName = frMonitor.getValue( "CON_SIJI_ALL_GM" ) ;
        }

        String[] BTP_COM_EXE_CNL = {
            frMonitor.getValue( "BTN_OK" ),
            frMonitor.getValue( "BTN_CANCEL" )
        };

        int btnIdx = showObject( new MultiLineLabel( gmName +"\n"+ frMonitor.getValue( "CON_SIJI" ) ),
                                 stsSelectPanel,
                                 dialogTitle,
                                 JOptionPane.INFORMATION_MESSAGE,
                                 null,
                                 BTP_COM_EXE_CNL,
                                 0 );

        // A negative index means the dialog was closed without pressing a button.
        if( btnIdx < 0 )
        {
            //「×」ボタンが押された場合
            return;
        }

        // The pressed button is found by comparing its text with the localized Cancel label.
        if( BTP_COM_EXE_CNL[btnIdx].equals( frMonitor.getValue("BTN_CANCEL") ) )
        {
            return;
        }

        // set change data
        if(isBusiStsChg)
        {
            String selectkey = null;
            // The chosen radio text is mapped back to a key; any choice other than the localized
            // STOP text becomes START.
            if (stsSelectPanel.getSelectedRButtonText().equals (frInfoBusi.getValue("STOP")))
            {
                selectkey = "STOP";
            }else {
                selectkey = "START";
            }
            // The key and FdiBusiStatusInfo.GMSTS are passed to FdiInfoItems.getStringCode, and
            // its result is the state sent in the request.
            reqBusiStatusChangeMsg(FdiInfoItems.getStringCode(selectkey, FdiBusiStatusInfo.GMSTS));
        }
        else{
            // The force flag is true only when the forced radio button was chosen.
            reqDayChgReq( stsSelectPanel.getSelectedRButtonText().equals( frMonitor.getValue( "LBL_DAYCHGSTS_FRC" ) ) );
        }

    }

    private void performDetailMenu()
    {
        // Called with true, so only infoData is refilled; the selected records are handed to the
        // detail panel.
        getSelectedRowData(true);
    new FJftSubFrame( FrRes.getValue( "monitor.LocalStrings", "LBL_GMDTINF" ),
                      new FBusiInfoControlPanel( infoData ), getParentFrame() );
  }

    /**
     * Rebuilds both vectors from the current selection each time it is called and returns the
     * number of selected rows. For example, with rows 0 and 3 selected and false passed, infoData
     * gets both records, gmIdData gets their two IDs, and the result is 2.
     */
    private int getSelectedRowData( boolean isBusiStsChg )
    {
        int rowCnt = tblBusiList.getSelectedRowCount();
        int[] selectedRow = tblBusiList.getSelectedRows();
        infoData   = new Vector();
        gmIdData   = new Vector();

        for( int i = 0; i < rowCnt; i++ )
        {
            infoData.addElement( (FdiBusiStatusInfo) mdlBusiList.getRecord( selectedRow[i]) );
            if( !isBusiStsChg )
            {
                gmIdData.addElement( ( (FdiBusiStatusInfo) mdlBusiList.getRecord( selectedRow[i]))
                                             .getGmId() );
            }
        }
        return rowCnt;
    }

    /**
     * Enables everything, then disables it again when the table is empty; with more than one row
     * it shows the multi-select hint.
     */
    private void setComponentEnabledOnError()
    {
        setComponentEnabled( true );
        if( mdlBusiList.getRowCount() == 0 )
        {
            setComponentEnabled( false );
        }
        else if( mdlBusiList.getRowCount() > 1 )
        {
            statusPanel.setMessageText( FrRes.getValue( "monitor.LocalStrings", "STS_MULTISELECT" ) );
        }
    }


    /**
     * Enables or disables both menus and the table.
     */
    private void setComponentEnabled( boolean enabled )
    {
        FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );

        menuBarPanel.setMenuEnabled( menuBarPanel.searchMenu( frMonitor.getValue(
          "NIM_MENUSJ" ) ), enabled );
        menuBarPanel.setMenuEnabled( menuBarPanel.searchMenu( frMonitor.getValue(
          "NIM_REFERE" ) ), enabled );

        //BtnPanel
        if( !enabled )
        {
            // Disabling always applies to the tool buttons; enabling them needs at least one
            // selected row.
            setToolButtonEnabled( enabled );
        }
        else if( tblBusiList.getSelectedRowCount() > 0 )
        {
            setToolButtonEnabled( enabled );
        }

        //table
        tblBusiList.setTableEnabled( enabled );

    }

    /**
     * The start/stop and detail buttons follow the flag, but the day-change button is enabled only
     * if checkMenuItemDAYCHGSJ also allows it.
     */
    private void setToolButtonEnabled( boolean enabled )
    {
        FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );
        toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_GMSTRTSTP" ), enabled );
        if( enabled )
        {
            toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_DAYCHGSJ" ),
                                               checkMenuItemDAYCHGSJ() );
        }
        else
        {
            toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_DAYCHGSJ" ),
                                                enabled );
        }
        toolBarPanel.setToolButtonEnabled( frMonitor.getValue( "NIM_DTAILINF" ),
          enabled );
    }

    /**
     * With no row selected, every item in this menu stays disabled.
     */
    private void setMenuItemEnabled( JMenu menu )
    {
        menuBarPanel.setMenuItemsEnabled( menu, false );

        if( tblBusiList.getSelectedRowCount() == 0 )
        {
            return;
        }

        FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );
        menuBarPanel.setMenuItemEnabled ( menu, frMonitor.getValue( "NIM_GMSTRTSTP" ), true );
        menuBarPanel.setMenuItemEnabled ( menu, frMonitor.getValue( "NIM_DAYCHGSJ" ), checkMenuItemDAYCHGSJ() );


    }

    /**
     * Calls getSelectedRowData first, so infoData and gmIdData are refilled from the selection.
     * Day change is refused if any selected row has a day-change state of "1"; for example, states
     * "0" and "1" give false. An empty selection gives true.
     */
    private boolean checkMenuItemDAYCHGSJ()
    {
        // get enabled status for DAYCHGSJ
        getSelectedRowData( false );
        int dataCnt = infoData.size();
        boolean dayChgEnabled = true;

        for( int idx=0; idx < dataCnt; idx++ )
        {
            String dayChgSts =  FSystemUtil.convEmp( ((FdiBusiStatusInfo)infoData.elementAt( idx )).getDayChgSts() );
            if( dayChgSts.equals( "1" ) )
            {
                dayChgEnabled = false;
                break;
            }
        }

        return dayChgEnabled;
    }

    private boolean isRunning()
    {
        // While a request is running, the selection listener leaves the tool buttons as
        // viewConnect set them.
        return servletConn.isRunning();
    }

/**
 * テーブルイベントリスナ<br>
 * <br>テーブルのアイテムを選択したときに呼び出されます<br>
 */
  class _TableModelSelectionAdapter implements ModelSelectionListener
  {
    public void modelSelected( ModelSelectionEvent e )
    {
      // Selection changes during a request are ignored, so the buttons stay disabled until the
      // response.
      if( isRunning() )
      {
        return;
      }
      /*ツールボタンの　enabledを切替*/
      if( tblBusiList.getSelectedRowCount() == 0 )
      {
        setToolButtonEnabled( false );
      }
      else
      {
        setToolButtonEnabled( true );
      }
    }
  }

}
