/*
 * Shows a dialog listing keywords, which are the upper-cased names of public fields that are not
 * "public static final" in info classes loaded by reflection, filtered by a type combo box. The
 * chosen keyword is appended to the parameter text of the panel that opened it. The constructor
 * picks that panel and a length limit from the command. start() builds the components and then
 * fills the table. The combo box and the redisplay button refill the table through
 * setTableJobIdName, a table selection enables OK, and OK passes the combined text to setKeyString
 * before closing.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.db.info.FdiInfoItem;
import vic.jft.message.FmIdNameListMsg;
import vic.jft.monitor.common.FAbstractDialogControlPanel;
import vic.jft.monitor.common.FAbstractInfoPanel;
import vic.jft.monitor.info.FMonitorJobChnInfo;
import vic.jft.monitor.util.FCB;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ObjectBorderPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * 本クラスは、ジョブの登録/変更画面において、本フレームワークの定義されているキーワードのリストをリスト表示し、
 * フレームワークの新規実行ジョブの送信パラメータ欄にキーワードを設定するダイアログパネルです。
 * 
 */
public class FMstPrmSelectDialogControlPanel extends FAbstractDialogControlPanel {

  /**
   * 新規実行ジョブを押下した時のコマンド
   *
   */
  public static final String PARAM_LIST = "PARAM_LIST";
  
  /**
   * JCM登録ジョブを押下した時のコマンド
   *
   */
  public static final String BAT_PARAM_LIST = "BAT_PARAM_LIST";
  
  /** コマンド名 */
  private String command;
  
  /** ボタンパネル */
  private ButtonPanel  buttonPanel;
  /** キーワードリストテーブル */
  private ScrollTablePanel tblJobIdName;
  /** キーワードリストテーブルモデル */
  private FMstPrmSelectDialogTableModel mdlJobIdName;

  /** 種別コンボボックス */
  private JComboBox jobKbnCB;
  
  /** JOB情報のIDと名前のリストを取得するメッセージ */
  private FmIdNameListMsg fmIdNameListMsg;
  /** JOB種類情報 */
  private static Vector jobInfo;
  /** JOB種類タイムスタンフ゜ */
  private static String jobTimeStamp;

  /** JCM情報 */
  private Vector infoData;
  /** JCMタイムスタンフ゜ */
  private static String timeStamp;
  
  /** テーブルの各カラムの初期幅の配列 */
  private static final int[] COLUMN_WIDTH = {140, 100};
  
  /** ヘルプファイルの社内用メインID */
  private static final String DOC_HELP = "common/idnmdialog.html"; 
  
  /** JobParamterの文字数 */
  private int limitLen;
  
  /**
   * JOBプロパティパネル
   */
  public FMstJobPrmPanel prmPanel;
  
  
  /**
   * JCMプロパティパネル
   */
  public FMstJobBatCdPanel batCdPanel;
  /**
   * コンストラクタ
   *
   */
  public FMstPrmSelectDialogControlPanel(String command,FAbstractInfoPanel orgPanel) {
    super();
    this.command = command;
    // The command decides both the character limit and which caller panel the existing parameter
    // text is read from: PARAM_LIST gives 128 and BAT_PARAM_LIST gives 256. Any other command
    // leaves the limit at 0 and both panels unset.
    if(command.equals(PARAM_LIST)) {
    	limitLen =128;
    	prmPanel = (FMstJobPrmPanel) orgPanel;
    } else if(command.equals(BAT_PARAM_LIST)) {
    	limitLen = 256;
    	batCdPanel = (FMstJobBatCdPanel) orgPanel;
    }
    // jobInfo is static, so it is created only by the first instance and then shared by all later
    // dialogs.
    if(jobInfo == null) {
      jobInfo = new Vector();
    }
    helpDocument = DOC_HELP;
  }

  /**
   * 画面を開始する為のメソッド。
   * 
   */
  public void start() {
    super.start();
    // The order matters because setTableJobIdName uses buttonPanel, mdlJobIdName and jobKbnCB,
    // which are only created in addPanelComponent.
    addPanelComponent();
    setTableJobIdName();
  }
  
  /**
   * パネルにコンポーネントを追加するメソッド。
   * 
   */
  private void addPanelComponent() {
    JPanel basePanel = new JPanel(new BorderLayout());

    FrRes frM = FrRes.get("monitor.LocalStrings");
    
    JPanel panelIn = new JPanel(new FlowLayout(FlowLayout.LEFT,10,2));
    JLabel ttlJobKbn = new JLabel(frM.getValue("LBL_INFOKBN"));
    // The values of these combo items are the codes that setTableJobIdName compares against ("1"
    // to "9", "A", "B").
    FdiInfoItem[] jobKbnItemList = FCB.makeItemList(frM,FMonitorJobChnInfo.JOBKBN);
    jobKbnCB = new JComboBox(jobKbnItemList);

    panelIn.add(ttlJobKbn);
    panelIn.add(jobKbnCB);

    JPanel panelOut = new JPanel(new BorderLayout());
    panelOut.add(new ObjectBorderPanel(frM.getValue("LBL_JOBCHOISE"),panelIn),BorderLayout.NORTH);
    basePanel.add(panelOut,BorderLayout.NORTH);
    

    mdlJobIdName = new FMstPrmSelectDialogTableModel();
    tblJobIdName = new ScrollTablePanel(mdlJobIdName);


    String[] THD_IDNAME = {frM.getValue("LBL_ID"),frM.getValue("LBL_GROUPNM")};
    mdlJobIdName.setHeader(THD_IDNAME);

    // The widths follow the header order: 140 for the keyword column and 100 for the name column.
    tblJobIdName.setColumnPreferredWidth(COLUMN_WIDTH);

    
    /* テーブルの設定 */
    tblJobIdName.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	tblJobIdName.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tblJobIdName.setPreferredScrollableViewportSize(100,100);

    tblJobIdName.addModelSelectionListener(new _TableModelSelectionAdapter());

    tblJobIdName.make();

    basePanel.add(tblJobIdName,BorderLayout.CENTER);
    /* ボタンパネル */
    String[] BTP_COM_OK_CNL_RDSP = {FrRes.getValue("monitor.LocalStrings","BTN_OK"),
                                    FrRes.getValue("monitor.LocalStrings","BTN_CANCEL"),
                                    FrRes.getValue("monitor.LocalStrings","BTN_RDSP")
                                    };
    // ボタンパネルを生成
    buttonPanel = new ButtonPanel(BTP_COM_OK_CNL_RDSP);
    // A single listener serves all three buttons and tells them apart by comparing the action
    // command with the localized labels. Those labels must therefore be read from the same
    // resource keys used here.
    buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());

    basePanel.add(buttonPanel,BorderLayout.SOUTH);
    
    centerPanel.add(basePanel,BorderLayout.CENTER);

    // The listener is added after the table exists. It reacts only to SELECTED, because a change
    // also fires DESELECTED for the old item, and reacting to both would refill the table twice.
    jobKbnCB.addItemListener(new ItemListener(){
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
          setTableJobIdName();
        }
      }
    });
  }



  /**
   * 選択された種別の情報クラスの公開フィールド名(定数を除く)をキーワードとしてテーブルに設定する。
   */
  private void setTableJobIdName() {


    // OK is disabled on every refill because the rows, and with them any selection, are removed.
    buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings","BTN_OK"),false);
    mdlJobIdName.removeInformation();

    Field[] field = null;
    String[][] tableData = null;
    String jobKbnItem = FCB.getSelectedCBValue(jobKbnCB);
    Vector vec = new Vector();
    // If any of these class names fails to load, the empty catch below leaves the table empty and
    // no status message is set.
    try {
    	Class termCls = Class.forName("vic.jft.db.info.FdiTermInfo");
	    Class fileCls = Class.forName("vic.jft.db.info.FdiFileInfo");
	    Class fileMngCls = Class.forName("vic.jft.db.info.FdiFileMngInfo");
	    Class batJobCls = Class.forName("vic.jft.db.info.FdiJobBatInfo");
	    Class fileJobCls = Class.forName("vic.jft.db.info.FdiJobFileInfo");
	    Class msgCls = Class.forName("vic.jft.db.info.FdiJobSndMsgInfo");
	    Class regCls = Class.forName("vic.jft.db.info.FdiJobRegistInfo");
	    Class clsCls = Class.forName("vic.jft.db.info.FdiJobClassInfo");
	    Class flnmCls = Class.forName("vic.jft.db.info.FdiFlNmMngInfo");
	    Class as2SesCls = Class.forName("vic.jft.db.info.FdiAs2SesMngInfo");
      // Code "1" merges all ten classes. Names are upper-cased and duplicates are skipped, so a
      // field name present in several classes appears only once. The single-class codes below add
      // names without this check.
      if(jobKbnItem.equals("1")) {
    	  Class[] fieldList = {termCls,fileCls,fileMngCls,batJobCls,fileJobCls,msgCls,regCls,clsCls,flnmCls,as2SesCls};
    	  for (int i=0;i<fieldList.length;i++) {
    		  field = fieldList[i].getFields();
    		  for(int j=0;j<field.length;j++) { 
    			// getFields returns only public fields, including inherited ones.
    			// Modifier.toString lists modifiers in a fixed order, so only fields that are
    			// exactly "public static final" are dropped; a public static field that is not
    			// final, for example, is kept.
    			if(!Modifier.toString(field[j].getModifiers()).equals("public static final")) {
   	              String name = field[j].getName().toUpperCase();
     	          if(!vec.contains(name)) {
                    vec.addElement(name);
                  }
   	           }
    		  }
    	  }
      } else {
    	  if(jobKbnItem.equals("2")) field = termCls.getFields();
          else if(jobKbnItem.equals("3")) field = fileCls.getFields();
          else if(jobKbnItem.equals("4")) field = fileMngCls.getFields();
          else if(jobKbnItem.equals("5")) field = batJobCls.getFields();
          else if(jobKbnItem.equals("6")) field = fileJobCls.getFields();
          else if(jobKbnItem.equals("7")) field = msgCls.getFields();
          else if(jobKbnItem.equals("8")) field = regCls.getFields();
          else if(jobKbnItem.equals("9")) field = clsCls.getFields();
          else if(jobKbnItem.equals("A")) field = flnmCls.getFields();
          else if(jobKbnItem.equals("B")) field = as2SesCls.getFields();
          // A code matching no branch leaves field null. The method then returns with the table
          // already cleared, OK disabled and no message.
          if(field == null) return;
          for(int i=0;i<field.length;i++) {
	        Field fld = field[i];
	        if(!Modifier.toString(fld.getModifiers()).equals("public static final")) {
	          String name = fld.getName().toUpperCase();
	          vec.addElement(name);
	        }
	      }
      }
      mdlJobIdName.addInformation(vec);
    } catch(Exception e) { }
    
    // The hint to pick from the list is shown only when at least one keyword was found.
    if(vec.size() > 0) {
      statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings","STS_SELECT_FROM_LIST"));
    }
  }

  /**
   * ボタンなどを制御可能にするか設定する。
   * @param enabled 制御可否(true:制御可能、false:制御不可能)
   */
  private void setComponentEnabled(boolean enabled) {
    buttonPanel.setAllButtonsEnabled(enabled);
    tblJobIdName.setEnabled(enabled);
  }

  public void setKeyInformation(){
    setKeyString(null);
  }
  /**
   * ボタンパネルのイベントを処理するクラス
   */
  class _ButtonActionListenerAdapter implements ActionListener {
    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
      if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings","BTN_OK"))) {
        int[] selectedRow = tblJobIdName.getSelectedRows();
        String beforeKey = ""; 
        String afterKey = ""; 
        if(command.equals(PARAM_LIST)) {
        	beforeKey = prmPanel.getPrmTxt();
        }else if(command.equals(BAT_PARAM_LIST)) {
        	beforeKey = batCdPanel.getPrmTxt();
        }
        if(beforeKey == null || beforeKey.equals("")){
        	// Index 0 is valid here because OK is enabled only while a row is selected, and the
        	// table allows a single selection.
        	setKeyString(mdlJobIdName.getKeyString(selectedRow[0]));
        }else{
        	// Example: with existing text "%A%" and selected key "%B%", afterKey is "%A%,%B%". If
        	// this exceeds limitLen (128 or 256), the existing text is passed back unchanged and
        	// the keyword is silently dropped.
        	afterKey = beforeKey + ","+mdlJobIdName.getKeyString(selectedRow[0]);
        	// 上限文字数を超える場合は追加しない
        	if (afterKey.length() > limitLen) {
        		setKeyString(beforeKey);
        	} else {
        		setKeyString(afterKey);
        	}
        }
        
        closeParentFrame();
      }
      else if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings","BTN_CANCEL"))) {
        // Cancel passes null rather than the existing text.
        setKeyString(null);
        closeParentFrame();
      }      
      else if (e.getActionCommand().equals(FrRes.getValue("monitor.LocalStrings","BTN_RDSP"))) {
        // Moving to index 0 fires the item listener only if the selection actually changes. The
        // explicit call that follows covers the case where index 0 was already selected, so in the
        // other case the table is filled twice.
        jobKbnCB.setSelectedIndex(0);
        setTableJobIdName();
      }


    }
  }
  /**
   * テーブルの一覧を選択した時にOKボタンの活性制御をするリスナー
   */
  class _TableModelSelectionAdapter implements ModelSelectionListener {
    public void modelSelected(ModelSelectionEvent e) {
      // OK is enabled exactly when at least one row is selected and disabled when the selection
      // becomes empty.
      if(tblJobIdName.getSelectedRowCount() == 0) {
        buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings","BTN_OK"),false);
      } else {
        buttonPanel.setButtonEnabled(FrRes.getValue("monitor.LocalStrings","BTN_OK"),true);
      }
    }
  }
}
