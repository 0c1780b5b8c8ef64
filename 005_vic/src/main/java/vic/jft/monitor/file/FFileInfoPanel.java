/*
 * Builds a tabbed Swing panel that shows one managed file's information and a paged text dump of
 * its records. setInformation fills the common, result, file, save, preview and user tables from
 * one FMonitorFileMngInfo, sets the file labels and sizes the record spinners from the file's
 * record count and record length; clearInformation empties all of it. Paging is driven from
 * outside: every display and move button sends its action command to the ActionListener given to
 * the constructor, which can call getRecNo and getRecCnts to turn a command into a checked record
 * number and count, then pass the fetched records to setDumpData. Job chain rows and their details
 * arrive through setJobInformation, and selecting a chain row swaps the detail table to the
 * matching entry of the stored detail vector.
 */
package vic.jft.monitor.file;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.common.FItemNameColorRenderer;
import vic.jft.monitor.common.FStatusColorRenderer;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ObjectLabelPanel;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * All components are created once in createComponent, which the constructor runs before
 * clearInformation so that the models and labels exist when they are cleared; later calls only
 * refill models and labels.
 */
public class FFileInfoPanel extends FAbstractInfoPanel
{
	//タブパネル
	private JTabbedPane tabFileMng;
	/**
	 * Held as a field, unlike the other tab panels, because createAddInfo empties and rebuilds its
	 * contents for each file shown.
	 */
	private JPanel pnlAddInfo;
	private JPanel pnlPrev;
	private JPanel pnlUser;

	//テーブルパネル
	private ScrollTablePanel tblCom;
	private ScrollTablePanel tblComRst;
	private ScrollTablePanel tblFile;
	private ScrollTablePanel tblSave;
	private ScrollTablePanel tblPrev;
	private ScrollTablePanel tblUser;
	
	//テーブルモデル
	private FFileInfoComTableModel mdlCom;
	private FFileInfoComRstTableModel mdlComRst;
	private FFileInfoFileTableModel mdlFile;
	private FFileInfoSaveTableModel mdlSave;
	private FFileInfoPrevTableModel mdlPrev;
	private FFileInfoUserTableModel mdlUser;
	private FFileInfoJobChnTableModel mdlJobChn;
	private FFileInfoJobDetailTableModel mdlJobDel;

	//転送ｼﾞｮﾌﾞ情報リスト
	private ScrollTablePanel tblJobChnList;//転送ｼﾞｮﾌﾞﾁｪｲﾝ名一覧情報
	private ScrollTablePanel tblJobDtlList;//転送ｼﾞｮﾌﾞ詳細情報
	/**
	 * Detail entries kept for the selection adapter; entry i must belong to row i of the job chain
	 * table, since the adapter indexes this vector by the selected row number.
	 */
	private Vector jobChnDtl = null;
	
	//ラベルテキストフィールド
	private JLabel lblPhsFlNm;	//物理ファイル名
	private JLabel lblFxVrKbn;	//固定可変区分
	private JLabel lblRecLen;	//ﾚｺｰﾄﾞ長
	private JLabel lblPrtRecSum;//分割レコード数合計
	
	//レコード内容表示テキストフィールド
	private SpinTextField spnRecNo;		//レコード番号
	private SpinTextField spnRecCnts;	//連続表示レコード数
	
	/**
	 * Its action command is the localized BTN_DSP string, which getRecNo compares against to
	 * recognise a display request.
	 */
	private ButtonPanel recDispButton;	//表示ボタン(指定)
	private ButtonPanel recMoveButton;	//レコード移動ボタン
	
	/**
	 * Its selected string picks the dump layout: "HEX" switches _DumpTextArea to the hex ruler and
	 * halves the offsets it prints; getEncode hands the value to callers.
	 */
	private JComboBox codeCB;	//文字コード選択コンボボックス
	
	//データ表示テキストエリア
	private _DumpTextArea dumpArea;

	//定数宣言
	private static final int TABPANEL_CNT = 5;				//タブ数
	private static final int PANEL_MARGIN = 0;				//ﾊﾟﾈﾙのﾏｰｼﾞﾝ
	private static final int TBLPANEL_MARGIN = 0;			//ﾃｰﾌﾞﾙﾊﾟﾈﾙのﾏｰｼﾞﾝ
	/**
	 * Viewport width given to every item table in setTableSize; the height there comes from each
	 * table's own content.
	 */
	private static final int TABLE_WIDTH = 500;				//ﾃｰﾌﾞﾙの水平方向のｻｲｽﾞ
	/**
	 * Item-name and item-data column widths shared by the common, result, file, save and preview
	 * tables.
	 */
	private static final int [] COLUMN_WIDTH = {230,376 };	//各列の初期幅
	/**
	 * The user table turns auto-resize off, so its 2850-wide data column makes the table scroll
	 * sideways instead of being squeezed into the viewport.
	 */
	private static final int [] COLUMN_WIDTH_USER = {230,2850} ;	//各列の初期幅
	//==========================================================
	//コンストラクタ
	//==========================================================
	FFileInfoPanel(ActionListener actionListener)
	{
		//パネルの構築
		createComponent(actionListener);
		
		//情報のクリア
		clearInformation();

	}

	
	//==========================================================
	//コンポーネントの作成
	//==========================================================
	public void createComponent(ActionListener actionListener)
	{
		// Resource paths resolved by FSystemUtil.getImageIcon for the four move buttons.
		String ICON_TOTOP = "images/jft/toTop.gif";
		String ICON_TOLAST = "images/jft/toLast.gif";
		String ICON_TOBACK = "images/jft/toBack.gif";
		String ICON_TONEXT = "images/jft/toNext.gif";
		
		//ﾚｲｱｳﾄの設定
		setLayout( new BorderLayout() );
		
		//リソースの取得
		final FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );

		//情報表示用パネルの作成
		JPanel pnlComInfo = new JPanel();
		// Each information tab stacks its bordered tables vertically and sits in its own scroll
		// pane, so tall content scrolls at the tab level.
		pnlComInfo.setLayout(new BoxLayout(pnlComInfo,BoxLayout.Y_AXIS));
		pnlComInfo.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		
		JPanel pnlFileInfo = new JPanel();
		pnlFileInfo.setLayout(new BoxLayout(pnlFileInfo,BoxLayout.Y_AXIS));
		pnlFileInfo.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		
		pnlAddInfo = new JPanel();
		pnlAddInfo.setLayout(new BoxLayout(pnlAddInfo,BoxLayout.Y_AXIS));
		pnlAddInfo.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		JPanel pnlJobChnInfo = new JPanel();
		pnlJobChnInfo.setLayout(new BoxLayout(pnlJobChnInfo,BoxLayout.Y_AXIS));
		pnlJobChnInfo.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
		
		JPanel pnlDumpInfo = new JPanel( new BorderLayout() );
		pnlDumpInfo.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
	
		JScrollPane scrlComInfo = new JScrollPane(pnlComInfo);//共通情報
		JScrollPane scrlFileInfo = new JScrollPane(pnlFileInfo);//ﾌｧｲﾙ情報
		JScrollPane scrlAddInfo = new JScrollPane(pnlAddInfo);//付加情報、運用情報
		JScrollPane scrlJobChnInfo = new JScrollPane(pnlJobChnInfo);//ジョブ情報
		

		//管理ファイル情報用タブパネルの作成
		tabFileMng = new JTabbedPane();
		// Tab order matters: the dump tab is added last, and setDumpDataPanelEnabled and
		// requestFocusArea address it as getTabCount() - 1.
		tabFileMng.addTab( frMonitor.getValue( "LBL_COMINFO" ), scrlComInfo );
		tabFileMng.addTab( frMonitor.getValue( "LBL_FILEINFO" ), scrlFileInfo );
		tabFileMng.addTab( frMonitor.getValue( "LBL_ADDINFO" ), scrlAddInfo );
		tabFileMng.addTab( frMonitor.getValue( "LBL_JOBCHN"),scrlJobChnInfo );

		tabFileMng.addTab( frMonitor.getValue( "LBL_DATADUMP" ), pnlDumpInfo );

		

//共通情報パネルのテーブル設定-------------------------------------------
		mdlCom = new FFileInfoComTableModel();
		
		// One two-column header (item name, item data) is shared by all six item tables.
		String [] THD_DATAINF = {
									frMonitor.getValue( "LBL_ITMNM" ),
									frMonitor.getValue( "LBL_ITMDATA" )
								};
								
		mdlCom.setHeader( THD_DATAINF );
		
		//ﾃｰﾌﾞﾙの作成			
		tblCom = new ScrollTablePanel( mdlCom );
		// Only the last column absorbs extra width, so the name column stays at its preferred
		// width.
		tblCom.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		tblCom.setColumnPreferredWidth( COLUMN_WIDTH );
		tblCom.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //セル複数選択を許可しない
		// Each table here is configured first, then built with make(), and only then given its
		// cell renderers; new tables should follow the same order.
		tblCom.make(); 
		// Column 0 holds the item names and gets its own colouring renderer.
		tblCom.setCellRenderer( new FItemNameColorRenderer(), 0 );
		pnlComInfo.add(new ObjectMarginBorderPanel(null, tblCom));

		
//共通処理結果情報パネルのテーブル設定-------------------------------------------
		mdlComRst = new FFileInfoComRstTableModel();
		
		mdlComRst.setHeader( THD_DATAINF );
		
		//ﾃｰﾌﾞﾙの作成			
		tblComRst = new ScrollTablePanel( mdlComRst );
		tblComRst.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		tblComRst.setColumnPreferredWidth( COLUMN_WIDTH );
		tblComRst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //セル複数選択を許可しない
		tblComRst.make();
		tblComRst.setCellRenderer( new FItemNameColorRenderer(), 0 );
		pnlComInfo.add( new ObjectMarginBorderPanel( frMonitor.getValue( "LBL_COMRSTINFO" ), tblComRst ) );
	

//ﾌｧｲﾙ情報パネルのテーブル設定-----------------------------------------------
		mdlFile = new FFileInfoFileTableModel();

		mdlFile.setHeader( THD_DATAINF );
		
		//ﾃｰﾌﾞﾙの作成			
		tblFile = new ScrollTablePanel( mdlFile );
		tblFile.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		tblFile.setColumnPreferredWidth( COLUMN_WIDTH );
		tblFile.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //セル複数選択を許可しない
		tblFile.make();
		tblFile.setCellRenderer( new FItemNameColorRenderer(), 0 );
		pnlFileInfo.add( new ObjectMarginBorderPanel( null, tblFile ) );

//退避ﾌｧｲﾙ情報パネルのテーブル設定-----------------------------------------------
		mdlSave = new FFileInfoSaveTableModel();
		
		mdlSave.setHeader( THD_DATAINF );
		
		//ﾃｰﾌﾞﾙの作成			
		tblSave = new ScrollTablePanel( mdlSave );
		tblSave.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		tblSave.setColumnPreferredWidth( COLUMN_WIDTH );
		tblSave.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //セル複数選択を許可しない
		tblSave.make();
		tblSave.setCellRenderer( new FItemNameColorRenderer(), 0 );
		pnlFileInfo.add( new ObjectMarginBorderPanel( frMonitor.getValue( "LBL_SAVEINFO" ), tblSave ) );

//ﾌﾟﾚﾋﾞｭｰ情報パネルのテーブル設定-----------------------------------------------
		mdlPrev = new FFileInfoPrevTableModel();
		
		mdlPrev.setHeader( THD_DATAINF );
		
		//ﾃｰﾌﾞﾙの作成			
		tblPrev = new ScrollTablePanel( mdlPrev );
		tblPrev.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		tblPrev.setColumnPreferredWidth( COLUMN_WIDTH );
		tblPrev.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //セル複数選択を許可しない
		tblPrev.make();
		tblPrev.setCellRenderer( new FItemNameColorRenderer(), 0 );
		pnlAddInfo.add( new ObjectMarginBorderPanel( frMonitor.getValue( "LBL_PREVINFO" ), tblPrev ) );

//ﾕｰｻﾞ情報パネルのテーブル設定-----------------------------------------------
		mdlUser = new FFileInfoUserTableModel();
		
		mdlUser.setHeader( THD_DATAINF );
		
		//ﾃｰﾌﾞﾙの作成			
		tblUser = new ScrollTablePanel( mdlUser );
		// Auto-resize is off here, unlike the other item tables, so COLUMN_WIDTH_USER is kept as
		// given.
		tblUser.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		tblUser.setColumnPreferredWidth( COLUMN_WIDTH_USER );
		tblUser.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //セル複数選択を許可しない
		tblUser.make();
		tblUser.setCellRenderer( new FItemNameColorRenderer(), 0 );
		pnlAddInfo.add( new ObjectMarginBorderPanel( frMonitor.getValue( "LBL_USERINFO" ), tblUser ) );

		
		
//ﾁｪｲﾝ情報パネルのテーブル設定
		final int [] WIDTH = {120, 120, 120, 200, 200};
		mdlJobChn = new FFileInfoJobChnTableModel();
		
		String [] THD_JOBCHNINF= {
									frMonitor.getValue("TXT_JOBCHNNAME"),
									frMonitor.getValue("TXT_JOBCHNID"),
									frMonitor.getValue("TXT_STRINFO"),
									frMonitor.getValue("TXT_STRYMDHMS"),
									frMonitor.getValue("TXT_ENDYMDHMS")
								};
		mdlJobChn.setHeader( THD_JOBCHNINF );

		//ﾃｰﾌﾞﾙの作成
		tblJobChnList = new ScrollTablePanel( mdlJobChn );
		tblJobChnList.setColumnPreferredWidth( WIDTH );
		tblJobChnList.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		tblJobChnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //セル複数選択を許可しない
		tblJobChnList.make();
		
		// Column 2 of the chain table, the status column, is centred and coloured by
		// FStatusColorRenderer.
		FStatusColorRenderer colorRenderer = new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(JLabel.CENTER);
		tblJobChnList.setCellRenderer( colorRenderer, 2 );

		//ﾊﾟﾈﾙの作成
		pnlJobChnInfo.add( new ObjectMarginBorderPanel( frMonitor.getValue( "LBL_JOBCHN"), tblJobChnList, BorderLayout.CENTER ) );

		//ModelSelectionListener の登録
		tblJobChnList.addModelSelectionListener( new _ModelSelectionAdapter() );



//ジョブ詳細パネルのテーブル設定
		final int [] WIDTHJOB = {100, 100, 100, 150, 150, 100};
		mdlJobDel = new FFileInfoJobDetailTableModel();
		
		String [] THD_JOBINF= {
									frMonitor.getValue("LBL_JOBNM"),
									frMonitor.getValue("LBL_JOBID"),
									frMonitor.getValue("TXT_JOBSTS"),
									frMonitor.getValue("TXT_SYMDHMSM"),							
									frMonitor.getValue("TXT_EYMDHMSM"),
									frMonitor.getValue("TXT_JOBTYPE")
								};
		
		mdlJobDel.setHeader( THD_JOBINF );

		//ﾃｰﾌﾞﾙの作成			
		tblJobDtlList = new ScrollTablePanel( mdlJobDel );
		tblJobDtlList.setColumnPreferredWidth( WIDTHJOB );
		tblJobDtlList.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		tblJobDtlList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //セル複数選択を許可しない
		tblJobDtlList.make();

		// One renderer instance serves both the status column (2) and the job type column (5) of
		// the detail table.
		colorRenderer = new FStatusColorRenderer();
		colorRenderer.setHorizontalAlignment(JLabel.CENTER);
		tblJobDtlList.setCellRenderer( colorRenderer, 2 );
		tblJobDtlList.setCellRenderer( colorRenderer, 5 );

		//ﾊﾟﾈﾙの作成
		pnlJobChnInfo.add( new ObjectMarginBorderPanel( frMonitor.getValue( "LBL_JOBTDETAIL"), tblJobDtlList, BorderLayout.CENTER ) );

//各種表示ユーザインタフェースの設定	

		Border lblBorder = new BevelBorder( BevelBorder.LOWERED );//ﾗﾍﾞﾙのﾎﾞｰﾀﾞｰ定義

		//各種情報ラベルの作成
		lblPhsFlNm = new JLabel(" ");
		// A single space keeps the bevelled label at text height while it has no value;
		// setInformation and clearInformation keep that rule.
		lblPhsFlNm.setBorder( lblBorder );

		lblFxVrKbn = new JLabel(" ");
		lblFxVrKbn.setBorder( lblBorder );
		
		lblRecLen = new JLabel(" ");
		lblRecLen.setHorizontalAlignment( JLabel.RIGHT );
		lblRecLen.setBorder( lblBorder );
		
		lblPrtRecSum = new JLabel(" ");
		lblPrtRecSum.setHorizontalAlignment( JLabel.RIGHT );
		lblPrtRecSum.setBorder( lblBorder );

		//各種情報テキストフィールドの作成
		spnRecNo = new SpinTextField(1, 99999,0);
		spnRecNo.setColumns(5);

		// Its upper bound is replaced per file by setMinMaxRecCnts, according to record length.
		spnRecCnts = new SpinTextField(1, 99,1);
		spnRecCnts.setColumns(2);
		
		//各種表示ボタンパネルの作成
		String [] dispBtnText = {frMonitor.getValue( "BTN_DSP" )};
		recDispButton = new ButtonPanel( dispBtnText, 10, 0, false );
			
		recDispButton.getButton(0).setActionCommand( frMonitor.getValue( "BTN_DSP" ) );

		//ｺﾏﾝﾄﾞﾎﾞﾀﾝ用アイコンの取得
		ImageIcon iconToTop  = null;
		ImageIcon iconToBack = null;
		ImageIcon iconToNext = null;
		ImageIcon iconToLast = null;
		// A bad icon URL is only logged; the icons stay null and panel construction carries on.
		try {
			iconToTop  = FSystemUtil.getImageIcon( ICON_TOTOP );
			iconToBack = FSystemUtil.getImageIcon( ICON_TOBACK );
			iconToNext = FSystemUtil.getImageIcon( ICON_TONEXT );
			iconToLast = FSystemUtil.getImageIcon( ICON_TOLAST );
		} catch( MalformedURLException e ) {
			System.out.println( "Class:FFileInfoPanel Method:createComponent Exception:" + e);
		}
		
		//各種移動ボタンパネルの作成	
		ImageIcon [] moveBtnIcon = { iconToTop
									,iconToBack
									,iconToNext
									,iconToLast };
									
		String [] moveBtnText = {"","","",""};
		
		String [] moveBtnACmd = {frMonitor.getValue( "BTN_TOTOP" )
								,frMonitor.getValue( "BTN_TOBACK" )
								,frMonitor.getValue( "BTN_TONEXT" )
								,frMonitor.getValue( "BTN_TOLAST" )};

		// Move buttons carry icons and empty text; their localized command strings become both
		// action command and tooltip, and getRecNo matches those strings.
		recMoveButton = new ButtonPanel( moveBtnText, moveBtnIcon, 10, 1, false );
		// Each move button is made square with the display button's height as its side.
		int btnSize =  recDispButton.getButton(0).getPreferredSize().height;
		for (int i=0; i<moveBtnACmd.length; ++i) {
			recMoveButton.getButton(i).setPreferredSize( new Dimension( btnSize, btnSize ) );
			recMoveButton.getButton(i).setActionCommand( moveBtnACmd[i] );
			recMoveButton.getButton(i).setToolTipText( moveBtnACmd[i] );
		}

		//文字ｺｰﾄﾞｺﾝﾎﾞﾎﾞｯｸｽの作成
		String [] rBtnText = { "SJIS"
								, "EUC"
								, "UTF-8"
								, "UTF-16"
								, "Big5"
								, "GBK"
								, "EBCDIC"
								, "HITACHI_EBCDIK"
								, "FUJITSU_EBCDIC"
								, "NEC_EBCDIC"
								, "ASCII"
								, "HEX"};
		codeCB = new JComboBox( rBtnText );

		//表示用テキストエリアの作成
		dumpArea = new _DumpTextArea( 100 );
		// The dump area wraps at 100 display columns, which matches the 1 to 100 ruler in
		// STR_HEADER.
		dumpArea.setEditable( false );
		
		JScrollPane scpane = new JScrollPane( dumpArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );

		//イベントリスナーの登録
		//ActionListenerの追加
		recDispButton.addAllButtonsActionListener( actionListener );
		// Both button panels report to the same external listener, which tells the buttons apart
		// by action command.
		recMoveButton.addAllButtonsActionListener( actionListener );
		
		//各種情報用ﾊﾟﾈﾙの作成
		FrRes frDbFilemng = FrRes.get( "db.FdJFTFileMngTable" );
		// The trailing spaces widen the file-name caption.
		ObjectLabelPanel olpPhsFlnm = new ObjectLabelPanel(
															frDbFilemng.getValue( "PHSFLNM" )+"                                    "
															, lblPhsFlNm
															, false
														  );
		ObjectLabelPanel olpFxVrKbn = new ObjectLabelPanel( frMonitor.getValue( "LBL_FVLENKBN" ),
													 	    lblFxVrKbn,
														    false );
														    
		ObjectLabelPanel olpRecLen = new ObjectLabelPanel(frMonitor.getValue( "LBL_RECLEN" )+"  ",
														  lblRecLen,
														  false);
		
		
		ObjectLabelPanel olpPrtRecSum = new ObjectLabelPanel( "" + frMonitor.getValue( "LBL_RECNUM" ),
														  lblPrtRecSum,
														  false );

		//GridBagLayoutの作成
		GridBagLayout gbLayout = new GridBagLayout();
		// One constraints object is reused for every cell; only gridx, gridwidth and weightx
		// change, and insets, anchor and fill carry over.
		GridBagConstraints gbCon = new GridBagConstraints();
		gbCon.anchor = GridBagConstraints.WEST;
		gbCon.ipadx = 20;
		Insets insets = new Insets( 5, 5, 5, 5 );
		gbCon.insets = insets;
		gbCon.fill = GridBagConstraints.BOTH;

		JPanel pnlFile = new JPanel( gbLayout );
		gbCon.gridx = 0;
		gbCon.gridy = 0;		
		gbCon.gridwidth = 3;
		// The file name spans three grid columns and gets weight 3, so it takes three times the
		// extra width of each other label.
		gbCon.weightx = 3.0;
		gbLayout.setConstraints( olpPhsFlnm, gbCon );
		pnlFile.add( olpPhsFlnm );

		gbCon.gridx = 3;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( olpFxVrKbn, gbCon );
		pnlFile.add( olpFxVrKbn );
		
		gbCon.gridx = 4;
		gbCon.gridwidth = 1;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( olpRecLen, gbCon );
		pnlFile.add( olpRecLen );
		
		gbCon.gridx = 5;
		// This label takes the rest of the row.
		gbCon.gridwidth = GridBagConstraints.REMAINDER;
		gbCon.weightx = 1.0;
		gbLayout.setConstraints( olpPrtRecSum, gbCon );
		pnlFile.add( olpPrtRecSum );
		
		//表示条件設定用ﾊﾟﾈﾙの作成
		JPanel pnlDsp = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		pnlDsp.add( new JLabel( frMonitor.getValue( "LBL_RECNO" ) ) );
		pnlDsp.add( spnRecNo );
		pnlDsp.add( new JLabel( frMonitor.getValue( "LBL_RECCNTS" ) ) );
		pnlDsp.add( spnRecCnts );
		pnlDsp.add( recDispButton );
		pnlDsp.add( recMoveButton );
		// Two empty panels add space between the paging controls and the encoding selector.
		pnlDsp.add( new JPanel() );
		pnlDsp.add( new JPanel() );
		pnlDsp.add( new JLabel( frMonitor.getValue( "LBL_ENCODE" ) ) );
		pnlDsp.add( codeCB );
		
		JPanel pnlHead = new JPanel();
		pnlHead.setLayout(new BoxLayout(pnlHead,BoxLayout.Y_AXIS));
		pnlHead.add(new ObjectBorderPanel(frMonitor.getValue( "LBL_FILEINFO" ),pnlFile));
		pnlHead.add(pnlDsp);
		// Dump tab layout: file labels and paging controls at the top, the scrolling dump in the
		// centre and a message line at the bottom.
		pnlDumpInfo.add( pnlHead,BorderLayout.NORTH);
		pnlDumpInfo.add( new JScrollPane(dumpArea),BorderLayout.CENTER );
		pnlDumpInfo.add( new JLabel( frMonitor.getValue( "LBL_DATADUMP_MESSAGE" )),BorderLayout.SOUTH );

		//ﾀﾌﾞﾊﾟﾈﾙの設定
		tabFileMng.setSelectedIndex( 0 );
		// The tabbed pane fills the whole panel, and the first tab starts selected.
		add( tabFileMng, BorderLayout.CENTER);

	}
		//==========================================================
	//ｼﾞｮﾌﾞ情報の設定
	//==========================================================
	public void setJobInformation(Vector jobChnMng,Vector jobChnDtl){
		//ｼﾞｮﾌﾞ詳細情報の保存
		this.jobChnDtl = jobChnDtl;
		
		// Chain rows are only added here, never removed; clearInformation is what empties this
		// table.
		if(jobChnMng != null) mdlJobChn.addRecord(jobChnMng);

		// Only the first detail entry is shown at first; a non-null but empty vector would make
		// get(0) throw.
		if(jobChnDtl != null) mdlJobDel.addRecord(jobChnDtl.get(0));
	}
	
	//==========================================================
	//パネルの情報設定
	//==========================================================
	@Override
	public void setInformation( Object data )
	{
		// Any object that is not an FMonitorFileMngInfo fails here with a ClassCastException
		// before anything changes.
		FMonitorFileMngInfo info = ( FMonitorFileMngInfo )data;

		// The four fixed item tables all take the same info object; each model picks its own
		// fields from it.
		mdlCom.addRecord( info );
		mdlComRst.addRecord( info );
		mdlFile.addRecord( info );
		mdlSave.addRecord( info );
		
		// The preview and user tables are filled inside createAddInfo, because which of them are
		// shown depends on the file kind.
		createAddInfo( info );

		// Runs after the models are filled, so each viewport takes the height of the new row
		// count.
		setTableSize();

		//情報チェック
		info.onCheck();
				
		//物理ファイル名
		String strData = FSystemUtil.convEmp( info.getPhsFlNm() );
		// Values pass through FSystemUtil.convEmp before the empty-string test; an empty result
		// shows as one space.
		lblPhsFlNm.setText( strData.equals("") ? " " : strData );
		
		//固定可変区分
		strData = FrRes.getValue( "db.info.FdiFileInfo"
								 , FSystemUtil.convEmp( info.getFxVrKbnByName() ) );
		lblFxVrKbn.setText( strData.equals("") ? " " : strData );

		//レコード長
		strData = FSystemUtil.convEmp( info.getRecLenByString() );
		lblRecLen.setText( strData.equals("") ? " " : strData );

		//出力レコード数合計
		strData = FSystemUtil.convEmp( info.getDRecCntByString() );
		lblPrtRecSum.setText( strData.equals("") ? " " : strData );
		
		//スピンボタンの最大・最小値の設定
		int dRecCnt = info.getDRecCnt();
		// With no records the spinner is limited to 0..0; otherwise it runs 1..count, e.g. 120
		// records gives 1..120 starting at 1.
		int minValue = ( dRecCnt == 0 ) ? 0 : 1;
		spnRecNo.setRangeValue( minValue, dRecCnt );
		spnRecNo.setTextValue( minValue );
		// The count spinner's upper bound depends on record length; see setMinMaxRecCnts.
		setMinMaxRecCnts( info );

		//ﾃﾞｰﾀﾀﾞﾝﾌﾟｴﾘｱのｸﾘｱ
		clearDumpData();
		
		//情報チェックOFF
		info.offCheck();
	}
	//==========================================================
	//レコード書込最大件数設定処理
	//引数	：FMonitorFileMngInfo info 管理ファイル情報
	//==========================================================
	private void setMinMaxRecCnts( FMonitorFileMngInfo info )
	{
		// Longer records allow fewer records per request: 300 bytes falls in the 512 band, giving
		// 1..50, while anything above 8192 allows just one record.
		int reclen = info.getRecLen();
		if ( reclen <= 256 )
		{
			spnRecCnts.setRangeValue( 1, 99 );
		}
		else if ( reclen <= 512 )
		{
			spnRecCnts.setRangeValue( 1, 50 );
		}
		else if ( reclen <= 1024 )
		{
			spnRecCnts.setRangeValue( 1, 25 );
		}
		else if ( reclen <= 2048 )
		{
			spnRecCnts.setRangeValue( 1, 10 );
		}
		else if ( reclen <= 4096 )
		{
			spnRecCnts.setRangeValue( 1, 5 );
		}
		else if ( reclen <= 8192 )
		{
			spnRecCnts.setRangeValue( 1, 3 );
		}
		else
		{
			spnRecCnts.setRangeValue( 1, 1 );
		}
		// The count is reset to 1 each time a new file is shown.
		spnRecCnts.setTextValue( 1 );
	}
	
	//==========================================================
	//パネルの情報取得
	//==========================================================
	@Override
	public Object getInformation() throws OutOfRangeException
	{
		// Nothing is read back from this panel; the result is always null.
		return null;
	}
	
	//==========================================================
	//パネルの情報削除
	//==========================================================
	@Override
	public void clearInformation()
	{
		// All eight models are emptied, including the job chain and detail tables that
		// setJobInformation fills.
		mdlCom.removeInformation();
		mdlComRst.removeInformation();
		mdlFile.removeInformation();
		mdlSave.removeInformation();
		mdlPrev.removeInformation();
		mdlUser.removeInformation();
		mdlJobChn.removeInformation();
		mdlJobDel.removeInformation();
		
		// Viewports are resized after emptying, so empty tables shrink to their header height.
		setTableSize();
		
		//物理ファイル名
		lblPhsFlNm.setText( " " );
		
		//固定可変区分
		lblFxVrKbn.setText( " " );

		//レコード長
		lblRecLen.setText( " " );

		//出力レコード数合計
		lblPrtRecSum.setText( " " );

		//スピンボタンの最大・最小値の設定
		spnRecNo.setRangeValue( 99999, 0 );
		spnRecNo.setTextValue( 0 );
		spnRecCnts.setRangeValue( 99, 1 );
		spnRecCnts.setTextValue( 1 );

		//ﾃﾞｰﾀﾀﾞﾝﾌﾟｴﾘｱのｸﾘｱ
		clearDumpData();
		
		//タブのフォーカス設定
		tabFileMng.setSelectedIndex( 0 );
	}

	//==========================================================
	//ﾃﾞｰﾀｾｸｼｮﾝﾊﾟﾈﾙの活性状態の設定
	//==========================================================
	void setDumpDataPanelEnabled( boolean enabled )
	{
		// Relies on the dump tab being the last tab; both createComponent and createAddInfo keep
		// it there.
		tabFileMng.setEnabledAt( tabFileMng.getTabCount() -1, enabled );
	}
	
	
	//==========================================================
	//ﾃﾞｰﾀﾀﾞﾝﾌﾟｴﾘｱにﾃﾞｰﾀを設定
	// データ配列(data)からクラス_DumpTextArea内の関数を呼び出してダンプする
	// レコード番号(recno)も渡す
	//==========================================================
	void setDumpData( String [] data, int recno )
	{
		// Records are written starting at recno, with one more for each later element; the area
		// clears itself first.
		dumpArea.setDumpData( data, recno );
	}

	/**
	 * Instance field read by getRecNo, requestFocusArea and createAddInfo; commands and focus
	 * names are compared against the same localized strings that createComponent used for action
	 * commands and labels.
	 */
	FrRes frMonitor = FrRes.get( "monitor.LocalStrings" );
	
	//==========================================================
	//指定ﾚｺｰﾄﾞNOの取得
	//==========================================================
	int getRecNo( String command ) throws OutOfRangeException
	{
		// Stays -1 if the command matches none of the five button strings.
		int recNo = -1;
		
		// 「表示」ボタン
		if ( command.equals( frMonitor.getValue( "BTN_DSP" ) ) )
		{
			// 表示条件のレコード番号が未指定、または範囲外の場合
			if (    spnRecNo.getText().length() == 0 
				 || spnRecNo.isValidRange() == false )
			{
				// レコード番号の入力異常
				throw new OutOfRangeException( frMonitor.getValue( "LBL_RECNO" ) );
			}
			// 指定レコード値の取得
			recNo = spnRecNo.getTextValue();
		}
		
		// 「より前を表示」ボタン
		else if ( command.equals(frMonitor.getValue( "BTN_TOBACK" )))
		{
			// 表示条件のレコード番号が未指定の場合
			if ( spnRecNo.getText().length() == 0 )
			{
				// レコード番号の入力異常
				throw new OutOfRangeException( frMonitor.getValue( "LBL_RECNO" ) );
			}
			// 指定レコード値の取得
			recNo = spnRecNo.getTextValue();

			// 表示するレコード値の設定
			// 1より小さい場合は1に設定
			recNo -= spnRecCnts.getTextValue();
			// Going back clamps at 1: at record 10 with a count of 25, 10 - 25 = -15 becomes 1.
			if ( recNo < 1 )
			{
				recNo = 1;
			}
			// 直接レコード番号にセットする
			spnRecNo.setTextValue( recNo );
		
			// 表示レコード番号が範囲外の場合
			if ( spnRecNo.isValidRange() == false )
			{
				// レコード番号の入力異常
				throw new OutOfRangeException( frMonitor.getValue( "LBL_RECNO" ) );
			}

		}

		// 「より後を表示」ボタン
		else if ( command.equals( frMonitor.getValue( "BTN_TONEXT" )) )
		{
			// 表示条件のレコード番号が未指定の場合
			if ( spnRecNo.getText().length() == 0 )
			{
				// レコード番号の入力異常
				throw new OutOfRangeException( frMonitor.getValue( "LBL_RECNO" ) );
			}
			// 指定レコード値の取得
			recNo = spnRecNo.getTextValue();

			// 表示するレコード値の設定
			recNo += spnRecCnts.getTextValue();
			// 直接レコード番号にセットする
			spnRecNo.setTextValue( recNo );
		
			// 表示レコード番号が範囲外の場合
			if ( spnRecNo.isValidRange() == false )
			{
				// 元の表示レコード番号に戻す
				spnRecNo.setTextValue( recNo - spnRecCnts.getTextValue() );
				// レコード番号の入力異常
				throw new OutOfRangeException( frMonitor.getValue( "LBL_RECNO" ) );
			}
		}
		
		// 「先頭を表示」ボタン
		else if ( command.equals( frMonitor.getValue( "BTN_TOTOP" )) )
		{
			// 指定レコード値の取得
			recNo = spnRecNo.getRangeValue().width;
			// 直接レコード番号にセットする
			spnRecNo.setTextValue( recNo );
		}
	
		// 「末尾を表示」ボタン
		else if ( command.equals( frMonitor.getValue( "BTN_TOLAST" )))
		{
			// 指定レコード値の取得←表示セクションの最大値を取得
			recNo = spnRecNo.getRangeValue().height - spnRecCnts.getTextValue() + 1;
			// 指定レコード番号が1未満の場合は強制的に1にする
			if ( recNo < 1 )
			{
				// The code reads the range's width as the lowest record number and its height as
				// the highest; with 120 records and a count of 25 this gives 120 - 25 + 1 = 96, so
				// the last page ends at record 120.
				recNo = 1;
			}
			// 直接レコード番号にセットする
			spnRecNo.setTextValue( recNo );
		
			// 表示レコード番号が範囲外の場合
			if ( spnRecNo.isValidRange() == false )
			{
				// レコード番号の入力異常
				throw new OutOfRangeException( frMonitor.getValue( "LBL_RECNO" ) );
			}
		}
		// For the back, next and last commands the spinner already holds the returned value, so
		// the screen matches what is fetched.
		return recNo;
	}
	//==========================================================
	//表示件数の取得
	//==========================================================
	int getRecCnts( String command ) throws OutOfRangeException
	{
		// The command argument is not read; only the count spinner is checked, and its message
		// label can be passed to requestFocusArea.
		int recCnts = 1;	
		// 表示レコード数が未指定、または範囲外の場合
		if(    spnRecCnts.getText().length() == 0 
			 ||spnRecCnts.isValidRange() == false )
		{
			// 表示件数の入力異常
			throw new OutOfRangeException( frMonitor.getValue( "LBL_RECCNTS" ) );
		}
		
		// 指定レコード値の取得
		recCnts = spnRecCnts.getTextValue();
		return recCnts;
	}
	//==========================================================
	//指定ﾚｺｰﾄﾞNOの取得
	//==========================================================
	public int getIndicatedRecNo() {
		// Returns the spinner's current value without the checks getRecNo applies.
		return spnRecNo.getTextValue();
	}

	//==========================================================
	//指定件数の取得
	//==========================================================
	public int getIndicatedRecCnts() {
		return spnRecCnts.getTextValue();
	}

	public String getEncode()
	{
		// One of the fixed strings given to the combo box in createComponent.
		return (String)codeCB.getSelectedItem();
	}
	//==========================================================
	//ﾃﾞｰﾀﾀﾞﾝﾌﾟｴﾘｱのｸﾘｱ
	//==========================================================
	public void clearDumpData()
	{
		dumpArea.clear();
	}
	
	//==========================================================
	//指定領域(主にtext)にﾌｫｰｶｽを設定する
	//==========================================================
	void requestFocusArea( String area )
	{
		// The names match the labels carried by the OutOfRangeException from getRecNo and
		// getRecCnts; both branches switch to the dump tab first so the field can take focus.
		if ( area.equals( frMonitor.getValue( "LBL_RECNO" ) ) )
		{
			tabFileMng.setSelectedIndex( tabFileMng.getTabCount() -1 );
			spnRecNo.requestFocus();
		}
		else if ( area.equals( frMonitor.getValue( "LBL_RECCNTS" ) ) )
		{
			tabFileMng.setSelectedIndex( tabFileMng.getTabCount() -1 );
			spnRecCnts.requestFocus();
		}
	}

	//==========================================================
	//表示条件コンポーネントの活性状態を設定する
	//==========================================================
	void setComponentEnabled( boolean enabled )
	{
		// Both enabled and editable are switched for the spinners, so a disabled spinner cannot be
		// typed into either.
		spnRecNo.setEnabled( enabled );
		spnRecNo.setEditable( enabled );

		spnRecCnts.setEnabled( enabled );
		spnRecCnts.setEditable( enabled );

		recDispButton.setAllButtonsEnabled( enabled );
		
		recMoveButton.setAllButtonsEnabled( enabled );

		codeCB.setEnabled( enabled );
	}
	//==========================================================
	//付加情報の設定
	//==========================================================
	private void createAddInfo( FMonitorFileMngInfo info )
	{
		// The kind code goes through convEmp before the string comparisons below.
		String flKbn = FSystemUtil.convEmp( info.getFlKbn() );
		
		// When the tab count is not TABPANEL_CNT (5), the add-info tab is put back at index 3,
		// which leaves the dump tab last.
		if ( tabFileMng.getTabCount() != TABPANEL_CNT )
		{
			tabFileMng.insertTab( frMonitor.getValue( "LBL_ADDINFO" ), null, pnlAddInfo, "", 3 );
		}
		
		// The panel is rebuilt on every call, so the preview section appears only for the listed
		// file kinds and never carries over from a previous file.
		pnlAddInfo.removeAll();
		
		// Only these five kind codes get a preview section; every other kind shows just the user
		// table.
		if ( flKbn.equals( "HK" ) || flKbn.equals( "HF" ) || flKbn.equals( "HD" ) || flKbn.equals( "SJ" ) || flKbn.equals( "SC" ) )
		{
			//プレビュー情報を付加
			mdlPrev.addRecord( info );
			mdlUser.addRecord( info );
			pnlAddInfo.add( new ObjectMarginBorderPanel( frMonitor.getValue( "LBL_PREVINFO" ), tblPrev ) );
		}
		else
		{
			// ﾕｰｻﾞﾌﾟﾛﾌｧｲﾙﾊﾟﾈﾙのみに設定する
			mdlUser.addRecord( info );
		}
		// The user section is always added, below the preview section when that one is present.
		pnlAddInfo.add( new ObjectMarginBorderPanel( frMonitor.getValue( "LBL_USERINFO" ), tblUser ) );
	}
	//==========================================================
	//テーブルパネルのサイズ設定
	//==========================================================
	private void setTableSize()
	{
		// Each viewport takes its table's full content height, so the table shows every row and
		// the tab's scroll pane handles overflow.
		tblCom.setPreferredScrollableViewportSize( TABLE_WIDTH, tblCom.getTableSize().height );
		tblComRst.setPreferredScrollableViewportSize( TABLE_WIDTH, tblComRst.getTableSize().height );
		tblFile.setPreferredScrollableViewportSize( TABLE_WIDTH, tblFile.getTableSize().height );
		tblSave.setPreferredScrollableViewportSize( TABLE_WIDTH, tblSave.getTableSize().height );
		tblPrev.setPreferredScrollableViewportSize( TABLE_WIDTH, tblPrev.getTableSize().height );
		tblUser.setPreferredScrollableViewportSize( TABLE_WIDTH, tblUser.getTableSize().height );
		// The job tables get a fixed small viewport and scroll inside their own panels instead.
		tblJobChnList.setPreferredScrollableViewportSize( 150, 90 );
		tblJobDtlList.setPreferredScrollableViewportSize( 150, 90 );
	}
	/**
	 * Read-only text area that prints each record as numbered lines of lineSize display columns,
	 * giving the record number and the start offset of every line.
	 */
	class _DumpTextArea extends JTextArea
	{
		static final int ROWSIZE_MAX = 32767; //文字制限値
		static final int CODE_SJIS = 0;
		static final int CODE_EUC = 1;

		static final char CHR_CTRL = '.'; //制御文字代替文字
		/**
		 * Ruler for text mode, numbered 1 to 100; the HEX header marks only 50 positions across
		 * the same width, matching the halved offsets printed in HEX mode.
		 */
		static final String STR_HEADER = " NO OFFSET  1        10        20        30        40        50        60        70        80        90       100";
		static final String STR_HEADER_HEX = " NO OFFSET  1                  10                  20                  30                  40                  50";
		static final String STR_LINE = "            |---+----|----+----|----+----|----+----|----+----|----+----|----+----|----+----|----+----|----+----|";

		/**
		 * lineSize is the wrap width in display columns; the panel creates this area with 100.
		 */
		int codeKnd,lineSize;
		String lineSepa = null; //改行文字
		DecimalFormat decFmt = null;
		DecimalFormat noFmt = null;
		
		_DumpTextArea( int lineSize )
		{
			this( lineSize, CODE_SJIS );
		}
	
		_DumpTextArea( int lineSize, int codeKnd )
		{
			super();
			this.lineSize = lineSize;
			setCodeKnd( codeKnd );
			// Lines end with the platform separator so the text copies out correctly on the host
			// system.
			lineSepa = System.getProperty( "line.separator" );
			
			// Offsets are padded to six digits and record numbers to three, e.g. record 7 at
			// offset 200 prints as "007 000200".
			decFmt = new DecimalFormat( "000000" );
			noFmt = new DecimalFormat( "000" );
		}
	
		void setCodeKnd( int codeKnd )
		{
			this.codeKnd = codeKnd;
		}
	
		void clear()
		{
			setText( "" );
		}
		
		void setDumpData( String[] data ,int recno )
		{
			
			//テキストエリアの内容をｸﾘｱ
			clear();
			// A null or empty array leaves the area empty, without even the header.
			if( ( data == null ) || ( data.length == 0 ) )
			{
				return;
			}
			// getEncode is the outer panel's combo value, read again on every call, so the header
			// follows the current selection.
			if("HEX".equals(getEncode())){
				append( STR_HEADER_HEX + lineSepa );
				append( STR_LINE + lineSepa );
			
			}else{
				append( STR_HEADER + lineSepa );
				append( STR_LINE + lineSepa );
			
			}
			// Records are numbered in sequence from recno; recno is only a local copy, so the
			// caller's value does not change.
			for( int i = 0 ; i < data.length; i++ )
			{
				setDumpData( data[i],recno++ );
			}
	
			// The caret goes back to the start so the view shows the header rather than the last
			// line appended.
			setSelectionStart( 0 );
			setSelectionEnd( 0 );
		}
		
		void setDumpData( String data,int recno )
		{
			if ( ( data == null ) || ( data.length() == 0 ) )
			{
				return;
			}
			// Tabs and line breaks become '.' so each record keeps to its own lines and the column
			// count stays right.
			String strData = new String( data );
			strData = strData.replace( '\t', CHR_CTRL );
			strData = strData.replace( '\n', CHR_CTRL );
			strData = strData.replace( '\r', CHR_CTRL );
	
			char [] chrData = strData.toCharArray();
			int chrMax = chrData.length;
			int chrIdx = 0;
			int strCnt = 0;
			int lineCnt = 0;
			// Room for a full line plus the one-column pad that can start the next line.
			int bufSize = lineSize+1;
			StringBuffer lineData = new StringBuffer( bufSize );
			
			while( chrIdx < chrMax )
			{
				// Fills one output line until lineSize display columns are used or the record
				// ends.
				while ( strCnt < lineSize && chrIdx < chrMax )
				{
					Character cc = new Character( chrData[chrIdx] );
					String p = cc.toString();
					
					lineData.append( new Character( chrData[chrIdx] ).toString() );
	
					// Everything up to '~', control characters included, counts as one column.
					if ( chrData[chrIdx] <= '~' )
					{
						chrIdx++;
						strCnt++;
					}
					else if ( chrData[chrIdx] >= '｡' && chrData[chrIdx] <= 'ﾟ' )
					{
						// Characters from '｡' to 'ﾟ', the half-width katakana block, also count as
						// one column.
						chrIdx++;
						strCnt++;
					}
					else
					{
						// Any other character counts as two columns, so a wide character at column
						// 100 brings the line to 101.
						chrIdx++;
						strCnt += 2;
					}
				} 
		
				// The record number goes only on a record's first line; later lines get four
				// spaces in its place so the offsets line up.
				lineCnt++;
				if("HEX".equals(getEncode())){
					if(lineCnt == 1){
						// In HEX mode the offset step is lineSize/2: the second line shows 000050
						// instead of 000100.
						append( noFmt.format( recno ) +  " " + decFmt.format( (lineCnt -1 ) * lineSize/2 ));
					}else{
						append( "    " + decFmt.format( (lineCnt -1 ) * lineSize/2 ));
					}
					 
				}else{
					if(lineCnt == 1){
						append( noFmt.format( recno ) +  " " + decFmt.format( (lineCnt -1 ) * lineSize ));
					}else{
						append( "    " + decFmt.format( (lineCnt -1 ) * lineSize ));
					}
				}
				// Each line is offset, two spaces, then the collected characters.
				append("  " + new String( lineData ) + lineSepa);
				lineData = new StringBuffer( bufSize );
				
				// When a wide character spilled past the wrap width, the next line starts with a
				// space in the column it used, so the text below stays aligned with the ruler.
				if ( strCnt == lineSize )
				{
					strCnt = 0;
				}
				else
				{
					lineData.append( " " );
					strCnt = 1;
				}
			}
			// A blank line separates one record from the next.
			append( lineSepa );
		} 
	}
	
	
	/**
	 * Keeps the detail table in step with the selected job chain row.
	 */
	class _ModelSelectionAdapter implements ModelSelectionListener{
		@Override
		public void modelSelected(ModelSelectionEvent e){
			// The chain table allows single selection only, so the first selected row is the only
			// one.
			int [] rows = tblJobChnList.getSelectedRows();
			mdlJobDel.removeInformation();
			// The detail entry at the same index as the selected row replaces the previous
			// contents.
			mdlJobDel.addRecord(jobChnDtl.elementAt(rows[0]));
		}
		
	}
}
