/*
 * Shows an SWT form for one monitored folder's settings and its table of monitor patterns, and
 * registers the result into a FolderTypeMap and the folder tree. make() builds every widget on the
 * static shell, and setListener must run after it because it attaches handlers to the buttons
 * make() creates. Either setInformation overload loads the form: the String form starts a new
 * entry, and the FolderTypeInfo form edits a loaded one and keeps a backup for the clear button.
 * Pattern rows live in infoList and change through MntPatternPanel dialogs or removeItem, and
 * refresh redraws the table from that list. getInformation reads the fields back into a
 * FolderTypeInfo, and the OK handler validates that object before adding it to the map.
 */
package jp.co.elveto.jftx.tool.folder.monitor;

import jp.co.elveto.jftx.tool.folder.info.FolderMapItem;
import jp.co.elveto.jftx.tool.folder.info.FolderTypeInfo;
import jp.co.elveto.jftx.tool.folder.info.FolderTypeMap;
import jp.co.elveto.jftx.tool.folder.info.MonitorPtnInfo;
import jp.co.elveto.jftx.tool.folder.info.MonitorPtnList;
import jp.co.elveto.jftx.tool.folder.mnt.RegistSKYInformation;
import jp.co.elveto.jftx.tool.folder.mnt.SkyProperties;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import vic.jplan.util.StringObject;

public class PatternTablePanel {
	/**
	 * Pattern array taken from the last FolderTypeInfo passed to setInformation; infoList is built
	 * from it, and later edits go to infoList.
	 */
	private MonitorPtnInfo[] ptnInfo;
	private FolderTreePanel treePanel;
	private FolderTypeInfo folder;
	private boolean isModified_;
	/**
	 * Chooses the getInformation path: true builds a fresh FolderTypeInfo and flags the map "new",
	 * false writes into the loaded object and flags "renew".
	 */
	private boolean  isNew = false ;
	/**
	 * Static, so every instance shares one shell, and each constructor call replaces it; dialogs,
	 * menus and message boxes all use this shell as their parent.
	 */
	private static Shell   shell_;
	private Table     ptnTable;
	/**
	 * Working pattern list whose order matches the table rows, so a table selection index is used
	 * directly as a list index.
	 */
	private MonitorPtnList infoList = new MonitorPtnList();
	/**
	 * Backup built by backUp from the loaded entry; it is null after clearInformationNew, and the
	 * clear action chooses restore or reset based on that.
	 */
	private FolderTypeInfo 	bkInfoList ;

	private Combo    itvcombo;
	private Text     folderIdTXT ;
	private Text     folderPathTXT ;
	private FolderTypeMap map;
	private Text     scriptTXT;
	private Button   usableCHK;
	private Button   usableCHK2;
	private Text     descriptionTXT;
	private Button   okbutton ;
	private Button   delbutton ;
	private Button   clearbutton ;
	private Button   upbutton ;
	private Button   addbutton ;
	public  static final String[] ACTION_LIST =
	{ "exist" ,"created"  ,"updated" ,"deleted" ,"created_deleted",
	  "deleted_updated" ,"created_updated"  ,"before" ,"after","*" } ;



  /**
   * Only stores the shell and map; no widget exists until make() runs, so the other methods need
   * make() first.
   */
  public PatternTablePanel(Shell parent, FolderTypeMap map) {
	  super() ;
	  folder = new FolderTypeInfo() ;
	  shell_ = parent ;
        // A null map becomes an empty FolderTypeMap, so getInformation and the OK handler can
        // always call setFolderIdFlg and addItem on it.
        if(map == null){
          map = new FolderTypeMap();
        }
	  this.map = map ;
  }

	public void make(){
	// 全体のパネルを作成
    Composite compbase = new Composite(shell_, SWT.NONE);
    GridLayout layout  = new GridLayout()   ;
    layout.numColumns  = 1                  ;
    compbase.setLayout(layout)              ;

    // 画面作成
	createBases(compbase) ;
    // Empty label used as a spacer row in the single-column grid.
    new Label(compbase,SWT.NONE) ;
    Label ptnTxt =new Label(compbase,SWT.NONE) ;
    ptnTxt.setText("パターン一覧") ;
    Composite comp = new Composite(compbase,SWT.NONE) ;
    ptnTable =  new Table(comp,SWT.BORDER |
    	SWT.SINGLE | SWT.FULL_SELECTION ) ;
    ptnTable.setSize(410,300) ;
    ptnTable.setHeaderVisible(true) ;
    ptnTable.setLinesVisible(true) ;
    // Clicking a row enables edit and delete; double-clicking opens the update dialog for the
    // selected row.
    ptnTable.addMouseListener(new MouseAdapter(){
      public void mouseDown(MouseEvent e) {
        int index = ptnTable.getSelectionIndex();
        int colNumber = ptnTable.getItemCount();
        // Confirms a row is really selected, so a click on empty table space leaves edit and
        // delete unchanged.
        if(index != -1 && index < colNumber){
          buttonEnableTrue2();
        }
      }
      public void mouseDoubleClick(MouseEvent e) {
    	  showMonitorPtnDialog("更新")   ;
      }
    } ) ;
    ptnTable.removeAll();
    // The popup menu enables its items on its own each time it opens; see createPopUpMenu.
    ptnTable.setMenu(createPopUpMenu());

    String[] cols = {  "端末ID", "運用ファイルID","監視パターンファイル名"
		,"AntスクリプトID","アクションパターン" };
    // 各列の設定
    for (int i=0; i<cols.length; i++) {
      TableColumn col = new TableColumn(ptnTable,SWT.LEFT);
      col.setText(cols[i]);
      if(i == 0){
    	  col.setWidth(80) ;
      }
      else{
          col.setWidth(80) ;
      }
    }
    // Built after the table, so the button bar is the last row of the one-column grid.
    createButtons(compbase)     ;

    // ダイアログをオープン
    shell_.open () ;
	}
	/**
	 * 上部パネルの作成
	 * 引数：base      ベースコンポジット
	 */
	private Composite createBases(Composite base){
	  //コンポジットを作成し、FillLayoutを適用し、細かいレイアウトはGroup内でさせる形にする
	  Composite comp = new Composite(base, SWT.NONE);
	  // A vertical FillLayout stretches the single group across the composite; the group's
	  // two-column grid pairs each label with its control.
	  FillLayout layout = new FillLayout();
	  layout.type = SWT.VERTICAL;
	  comp.setLayout(layout);

	  GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
	  data.horizontalSpan = 6;
	  data.widthHint = 300;
	  data.horizontalAlignment = GridData.FILL;
	  comp.setLayoutData(data);

	  //グループを作成し、個別のレイアウトを設定する
	  Group group = new Group(comp, SWT.NONE);
	  // グループのレイアウトを設定
	  GridLayout gLayout = new GridLayout();
	  gLayout.numColumns = 2                ;
	  group.setLayout(gLayout)              ;
	  group.setText("基本情報") ;

	  // FolderID
	  Label folderIdLBL = new Label(group, SWT.NONE) ;
	  folderIdLBL.setText("フォルダID") ;
	  folderIdTXT = new Text(group, SWT.BORDER);
	  folderIdTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;


	  // FolderPath
	  Label folderPathLBL = new Label(group, SWT.NONE) ;
	  folderPathLBL.setText("フォルダパス") ;
	  folderPathTXT = new Text(group, SWT.BORDER);
	  folderPathTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;

	  // AntScript
	  Label scriptIdLBL = new Label(group, SWT.NONE) ;
	  scriptIdLBL.setText("AntスクリプトID") ;
	  scriptTXT = new Text(group, SWT.BORDER);
	  scriptTXT.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;

	  // Usable 監視有無
	  Label usableLBL = new Label(group, SWT.NONE) ;
	  usableLBL.setText("監視有無") ;

	  Composite usablePanel =new Composite(group, SWT.NONE);
	  GridLayout usableLayout = new GridLayout();
	  usableLayout.numColumns = 4;
	  usablePanel.setLayout(usableLayout)    ;
	  // Both radio buttons share one parent, so SWT makes them mutually exclusive; "監視する" starts
	  // selected.
	  usableCHK = new Button(usablePanel,SWT.RADIO)  ;
	  usableCHK.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;
	  usableCHK.setSelection(true)           ;
	  new Label(usablePanel, SWT.NONE).setText("監視する")  ;
	  usableCHK2 = new Button(usablePanel,SWT.RADIO)  ;
	  usableCHK2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;
	  new Label(usablePanel, SWT.NONE).setText("監視しない")  ;

	  // 監視時間
	  Label intervalLBL = new Label(group, SWT.NONE);
	  intervalLBL.setText("監視時間");
	  Composite intervalPanel = new Composite(group, SWT.NONE) ;

	  GridLayout itvLayout = new GridLayout();
	  itvLayout.numColumns = 2;
	  intervalPanel.setLayout(itvLayout) ;

	  itvcombo = new Combo(intervalPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
	  data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING) ;
	  data.widthHint = 30 ;
	  itvcombo.setLayoutData(data) ;
	  // The read-only combo offers 0 to 999 seconds, so getInformation can parse the chosen text
	  // as an int.
	  for(int i = 0 ; i < 1000 ; i++){
		  itvcombo.add("" + i);
	  }
	  // The starting interval comes from the "Interval" property; both setInformation(String) and
	  // clearInformationNew reset to it again.
	  itvcombo.setText(SkyProperties.getProperty("Interval")) ;
	  new Label(intervalPanel, SWT.NONE).setText("秒") ;

	  // 説明文
	  Label descriptionLBL = new Label(group, SWT.NONE) ;
	  descriptionLBL.setText("説明文") ;
	  descriptionTXT = new Text(group, SWT.BORDER);
	  data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING) ;
	  data.widthHint = 310 ;
	  descriptionTXT.setLayoutData(data) ;

	  return comp;
	}
	/**
	 * ボタン作成
	 * 引数      comp
	 */
	private void createButtons(Composite comp){
	  Composite buttonBar = new Composite(comp, SWT.NONE);
	  GridData data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
	  data.horizontalSpan = 6;
	  buttonBar.setLayoutData(data);

	  GridLayout layout = new GridLayout();
	  layout.numColumns = 6;
	  buttonBar.setLayout(layout);

	  // Every button starts disabled; the buttonEnable methods turn on the form-level group (OK,
	  // add, clear) or the row-level pair (edit, delete).
	  okbutton = new Button(buttonBar,SWT.NONE)  ;
	  okbutton.setText("OK")		                   ;
	  okbutton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END)) ;
	  okbutton.setEnabled(false) ;
	  // As the shell's default button, OK receives the Enter key.
	  shell_.setDefaultButton(okbutton)  ;


	  addbutton = new Button(buttonBar,SWT.NONE) ;
	  addbutton.setText("追加") ;
	  addbutton.setEnabled(false) ;

	  upbutton = new Button(buttonBar,SWT.NONE);
	  upbutton.setText("編集");
	  upbutton.setEnabled(false) ;

	  delbutton = new Button(buttonBar,SWT.NONE);
	  delbutton.setText("削除");
	  delbutton.setEnabled(false) ;

	  clearbutton = new Button(buttonBar,SWT.NONE);
	  clearbutton.setText("クリア");
	  clearbutton.setEnabled(false) ;

	}
	/**
	 * 右クリックメニュー 作成処理
	 */
	private Menu createPopUpMenu()
	{
		MenuItem item  = null ;
		Menu popUpMenu = new Menu(shell_ , SWT.POP_UP);

		// The codes 4 and 10 are the cases in MenuSelectionListener that select edit and delete.
		item = new MenuItem(popUpMenu,SWT.CASCADE);
		item.setText("編集(&E)");
		item.addSelectionListener(new MenuSelectionListener(4)) ;

		item = new MenuItem(popUpMenu,SWT.CASCADE);
		item.setText("削除(&D)");
		item.addSelectionListener(new MenuSelectionListener(10)) ;

		popUpMenu.addMenuListener(new MenuAdapter(){
			public void menuShown(MenuEvent e){
				Menu  menu         = (Menu)e.widget 		 ;
				MenuItem[] items   = menu.getItems()		 ;
				int   index        = ptnTable.getSelectionIndex() ;

				// Items are indexed in creation order, 0 for edit and 1 for delete, and both are
				// enabled only while a row is selected.
				items[0].setEnabled(index != -1);
				items[1].setEnabled(index != -1);
				}
			}
		) ;
		return popUpMenu ;
	}
	/**
	 * 新規用の情報設定
	 * 引数  folderPath （String）
	 */
	public void setInformation(String folderPath){
		// Setting isNew makes the next getInformation build a new FolderTypeInfo and flag the map
		// "new".
		isNew 					  = true 	  ;
		folder = new FolderTypeInfo() ;
		folder.setFolderPath(folderPath)     ;
		ptnTable.removeAll()	                        ;
		folderIdTXT.setText("");                      ;
		folderPathTXT.setText(folderPath)             ;
		folderPathTXT.setEnabled(true)             ;
		// The script ID starts from the "ANT.script.dummy" property, not blank.
		scriptTXT.setText(SkyProperties.getProperty("ANT.script.dummy")) ;
		usableCHK.setSelection(true);                     ;
		usableCHK2.setSelection(false);                     ;

		itvcombo.setText(SkyProperties.getProperty("Interval")) ;
	}
  /**
   * 情報設定
   * 引数      info （FolderTypeInfoオブジェクト）
   */
  	public void setInformation(FolderTypeInfo info){
  		// Edit mode: getInformation will write back into this same info object instead of making a
  		// new one.
  		isNew = false ;
  		folder  				  = info 		  	  ;
		//テーブルに設定されているデータを削除、infoのデータを設定
  		ptnInfo = info.getMonitorPtnInfo() ;
  		// The table and infoList are both built from one array, so row i and list entry i refer to
  		// the same pattern.
  		infoList = new MonitorPtnList(ptnInfo) ;
  		// Replaced on every load, including the reload after OK, so clear always goes back to the
  		// last loaded state.
  		bkInfoList = backUp(info) ;
		ptnTable.removeAll()	                          ;
  		for(int i = 0 ; i < ptnInfo.length ; i++){
  			TableItem item = new TableItem(ptnTable,SWT.NONE) ;
  			String[] data =  { ptnInfo[i].getTermId()
  					, ptnInfo[i].getUnyoId()
  					, ptnInfo[i].getPtnName()
  					, ptnInfo[i].getScriptId()
  	  				, ptnInfo[i].getAction()
  					};
  			item.setText(data)     ;
  		}
  		// A null folder ID shows as an empty field rather than failing in setText.
  		if(info.getFolderType().getFolderId() !=null){
  			folderIdTXT.setText(info.getFolderType().getFolderId());
  		}else{
  			folderIdTXT.setText("") ;
  		}
  		folderPathTXT.setText(info.getFolderPath()) ;
  		scriptTXT.setText(info.getScriptId())           ;
  		if(info.getUsage()){
  			usableCHK.setSelection(true); ;
  			usableCHK2.setSelection(false); ;
  		}else{
  			usableCHK.setSelection(false);
  			usableCHK2.setSelection(true);
  		}
  		itvcombo.setText(String.valueOf(info.getInterval()))    ;
  			if(info.getDescription() != null){
  			descriptionTXT.setText(info.getDescription())       ;
  		}else{
  			descriptionTXT.setText("")       ;
  		}
  			FolderType folderType = info.getFolderType();
  			System.out.println("フォルダID = " + info.getFolderType().getFolderId());
  			// Once the folder has a non-empty ID, its ID and path fields are locked; with no ID,
  			// both stay editable.
  			if (folderType.getFolderId() != null &&
  					info.getFolderType().getFolderId() != null &&
  					!info.getFolderType().getFolderId().equals("")) {
  				folderPathTXT.setEnabled(false);
  				folderIdTXT.setEnabled(false);
  			} else {
  				folderPathTXT.setEnabled(true);
				folderIdTXT.setEnabled(true);
  			}
	}
	/**
	 * 情報クリア
	 */
	public void clearInformation(){
      		// The backup is copied to a local first because clearInformationNew sets bkInfoList to
      		// null; if one existed, it is loaded again, which also builds a new backup.
      		FolderTypeInfo bk = bkInfoList ;
      		clearInformationNew() ;
      		if(bk !=null){
          		setInformation(bk) ;

      		}
	}
	/**
	 * 情報クリア
	 */
	public void clearInformationNew(){
  			//テーブルと入力欄をクリア
      		ptnTable.removeAll()	                          ;
      		folderIdTXT.setText("")              ;
      		folderIdTXT.setEnabled(true)         ;
      		folderPathTXT.setText("")            ;
      		folderPathTXT.setEnabled(true)       ;
      		scriptTXT.setText("")          ;
      		usableCHK.setSelection(true);                     ;
      		usableCHK2.setSelection(false);                     ;
      		itvcombo.setText(SkyProperties.getProperty("Interval"))    ;
      		descriptionTXT.setText("")       ;
      		// A fresh empty list, so patterns from the previous entry cannot carry over.
      		infoList = new MonitorPtnList() ;
      		buttonEnableFalse2() ;
      		bkInfoList =null ;
	}

	/**
	 * 情報取得
	 * 返却値    FolderTypeInfoオブジェクト
	 */
	public FolderTypeInfo getInformation(){

		// A new object is built on each call in new mode, so the only folder data kept is what the
		// fields hold now.
		if(isNew){
			folder 						 = new FolderTypeInfo() ;
			folder.setFolderId(folderIdTXT.getText());
			map.setFolderIdFlg("new");
		}
		else{
			folder.getFolderType().setFolderId(folderIdTXT.getText());
			map.setFolderIdFlg("renew");
		}
		System.out.println("フォルダID = " + folderIdTXT.getText());

		// Backslashes become forward slashes, so "C:\data\in" is stored as "C:/data/in".
		folder.setFolderPath(folderPathTXT.getText().replace('\\','/')) ;
		folder.setScriptId(scriptTXT.getText())     ;


  		if(usableCHK.getSelection()){
   			folder.setUsage(true) ;
  		}else{
  			folder.setUsage(false) ;
  		}

		// Integer.parseInt throws NumberFormatException if the combo text is not a number; the
		// listener's catch block reports it as a general failure.
		folder.setInterval(Integer.parseInt(itvcombo.getText()))    ;
  		// An empty description falls back to the raw path text, which has not had its backslashes
  		// converted.
  		if(descriptionTXT.getText() == null || descriptionTXT.getText().length() == 0 ){
   			folder.setDescription(folderPathTXT.getText()) ;
  		}else{
  			folder.setDescription(descriptionTXT.getText()) ;
  		}

  		// Patterns always come from infoList, so unsaved dialog edits are included.
  		folder.setMonitorPtnInfo(infoList.getPatternInfo()) ;
		return folder ;
  	}
	/**
	 * リスナー設定
	 */
   public void setListener(FolderTreePanel treePanel){
	  this.treePanel = treePanel ;
	  // ボタンリスナ追加
	  okbutton.addSelectionListener(new DialogListener(SWT.OK)) ;
	  addbutton.addSelectionListener(new DialogListener(SWT.INSERT)) ;
	  upbutton.addSelectionListener(new DialogListener(128)) ;
	  delbutton.addSelectionListener(new DialogListener(SWT.DEL)) ;
	  clearbutton.addSelectionListener(new DialogListener(256)) ;
   }
   /**
    * 引数 		before
    * 返却値   			after
    */
   private FolderTypeInfo backUp(FolderTypeInfo before){
   		// Only the FolderType of the given info is passed on, so what the backup keeps depends on
   		// that FolderTypeInfo constructor.
   		FolderTypeInfo after = new FolderTypeInfo(before.getFolderType()) ;
   		return after ;
   }

	/************************************************************************
	 * モニタパターンファイルダイアログ表示処理
	 * 引数      mode （String）
	 ************************************************************************/
	private void showMonitorPtnDialog(String mode){
		int index      = ptnTable.getSelectionIndex() ;
		// In the update mode "更新", no selection means no target row, so the dialog is not shown.
		if("更新".equals(mode) && index == -1){
			return ;
		}
		MntPatternPanel main = new MntPatternPanel(shell_,mode) ;

		if("更新".equals(mode)){
			main.setInformation(infoList.getPatternInfo(index)) ;
		}


		int result = main.open() ;
		// Any result except SWT.OK leaves infoList untouched; on OK the returned pattern replaces
		// the selected row in "更新" or is appended in "挿入".
		if(result == SWT.OK){
			MonitorPtnInfo info = main.rtnPtnInfo ;
			if("更新".equals(mode)){
				infoList.setPatternInfo(index,info) ;
			}else if("挿入".equals(mode)){
				infoList.addPatternInfo(info) ;
			}
			isModified_ = true ;
			refresh() ;
		}
	}
	/************************************************************************
	 * 選択中のパターンを削除する処理
	 ***********************************************************************/
	private void removeItem(){
			// With no selection, nothing is removed and the table is not redrawn.
			int index          = ptnTable.getSelectionIndex() ;
			if(index == -1)
				return ;
			infoList.removePatternInfo(index) ;
			isModified_ = true ;
			refresh() ;
	}
	/**
	 * 表示更新
	 */
	private void refresh(){
		// The selection index is saved before removeAll clears it and is set again after the rows
		// are rebuilt.
		int index = ptnTable.getSelectionIndex() ;
		ptnTable.removeAll() ;
		MonitorPtnInfo[] infos = new MonitorPtnInfo[5] ;
		infos = infoList.getPatternInfo() ;
		for(int i = 0 ; i < infos.length ; i++){
  			TableItem item = new TableItem(ptnTable,SWT.NONE) ;
  			String[] data =  { infos[i].getTermId()
  					, infos[i].getUnyoId()
  					, infos[i].getPtnName()
  					, infos[i].getScriptId()
  	  				, infos[i].getAction()
  					};
  			item.setText(data)     ;
		}
		if(index != -1)
			ptnTable.setSelection(index) ;
		// Edit and delete are disabled after each redraw, so a row must be chosen again;
		// MenuSelectionListener turns them back on where that is fine.
		buttonEnableFalse2() ;
	}
	/**
	 * ダイアログ 内部クラス
	 */
	class DialogListener extends SelectionAdapter{
		private int   action ;

		/************************************************************************
         * コンストラクタ
         * 引数      action 　（int）
	     ***********************************************************************/
		public DialogListener(int action){
			super() ;
			this.action = action ;
		}
		/************************************************************************
         * リスナ処理
         * 引数      e （SelectionEvent）
	     ***********************************************************************/
		public void widgetSelected(SelectionEvent e){
		boolean err_flg = false ;

		try{
			// getInformation runs before every action, not only OK, so each button press writes
			// the form into folder and sets the map flag, and a bad interval sends any action to
			// the catch block.
			FolderTypeInfo info = getInformation() ;
			if(action == SWT.OK){
				String scriptIdstr = "";

				// Dots, hyphens and underscores are removed before the check, so they are allowed
				// in the script ID, and the remaining characters must pass isEnglishNumber.
				scriptIdstr = StringObject.removeCheckElement("_",StringObject.removeCheckElement("-",StringObject.removeCheckElement(".",scriptTXT.getText())));

		    	// The folder ID is checked only when filled in; an empty ID is accepted.
		    	if(!folderIdTXT.getText().equals("")){
		    		if(!StringObject.isEnglishNumber(folderIdTXT.getText())){
		    			err_flg = true ;
						// ダイアログを設定
		    			MessageBox mesBox = new MessageBox(shell_,SWT.ICON_ERROR | SWT.OK);
		    			mesBox.setText("エラー")       ;
						mesBox.setMessage("フォルダID入力ミス")             ;
						mesBox.open ();
		        	}
					info.setFolderId(folderIdTXT.getText());
		    	}
		    	// The script ID is checked only when a folder path exists, so each press shows at
		    	// most one of these two errors.
		    	if(folderPathTXT.getText().equals("")){
		    			err_flg = true ;
						// ダイアログを設定
		    			MessageBox mesBox = new MessageBox(shell_,SWT.ICON_ERROR | SWT.OK);
		    			mesBox.setText("エラー")       ;
						mesBox.setMessage("フォルダパスを入力してください")             ;
						mesBox.open ();
		    	}else{
		    		if(!StringObject.isEnglishNumber(scriptIdstr)){
		    			err_flg = true ;
						// ダイアログを設定
		    			MessageBox mesBox = new MessageBox(shell_,SWT.ICON_ERROR | SWT.OK);
		    			mesBox.setText("エラー")       ;
						mesBox.setMessage("AntスクリプトID入力ミス")             ;
						mesBox.open ();
		    		}
		    	}
		    	// Every error has already been shown in a message box, so this branch only logs
		    	// and registers nothing.
		    	if(err_flg){
		    		System.out.println("入力エラーがあります");
		    	}else{

		    	if(scriptTXT.getText().equals("")){
		    		System.out.println("スクリプトIDが入力されていません");
	    			// ダイアログを設定
	    			MessageBox mesBox = new MessageBox(shell_,SWT.ICON_ERROR | SWT.OK);
	    			mesBox.setText("エラー")       ;
					mesBox.setMessage("スクリプトIDが入力されていません")             ;
					mesBox.open ();
	      	    	return ;
	        	}
		    	System.out.println("テーブル情報 = "+info.getMonitorPtnInfo());
		    	// At least one monitor pattern is required before registration.
		    	if (info.getMonitorPtnInfo().length == 0 || info.getMonitorPtnInfo() == null) {
		    		System.out.println("監視パターンが登録されていません");
					 // ダイアログを設定
					MessageBox mesBox = new MessageBox(shell_,SWT.ICON_ERROR | SWT.OK);
					mesBox.setText("エラー")       ;
					mesBox.setMessage("監視パターンが登録されていません") ;
					mesBox.open ();
					System.out.println("バックアップ = "+bkInfoList);
		    	  	return ;
		    	}
  				//SKYDBのデータ採取
  				FolderType type = info.getFolderType()     ;

  				FolderMapItem mapItem = new FolderMapItem(type) ;
  		        FolderType[] rtn = null  ;
		        try {
		          // Looks up the folder path in the SKY registration data; the exception is
		          // rethrown to the outer catch, which shows the general failure message.
		          rtn = RegistSKYInformation.getFolderType(type.getFolderPath());
		        }catch(Exception e1) {
		          e1.printStackTrace();
		          throw(e1);
		        }
		        // No registered rows for this path means a new entry ("新規"); otherwise it is an
		        // update ("更新").
		        if(rtn == null ||  rtn.length == 0 ){
		        	// 新規時
		        	if(folderPathTXT.getText().equals(treePanel.getFolderPathCp())){
		        		System.out.println("フォルダパスが重複しています");
						 // ダイアログを設定
						MessageBox mesBox = new MessageBox(shell_,SWT.ICON_ERROR | SWT.OK);
						mesBox.setText("エラー")       ;
						mesBox.setMessage("フォルダパスを変更してください｡") ;
						mesBox.open ();
			    		return ;
		        	}
		        	else{
			        	mapItem.setEditMode("新規") ;
			        	map.setFolderIdFlg("new");
			        	map.addItem(mapItem) ;
			        	// Reloads the form from the saved info, which also makes it the new
			        	// clear-button backup, before the tree is updated from the map.
			        	setInformation(info) ;
			        	treePanel.setInformation(map) ;
			        	folderIdTXT.setEnabled(true);
			        	folderPathTXT.setEnabled(true);
		        	}
		        }else{
		        	// 更新時
		        	if(folderPathTXT.getText().equals(treePanel.getFolderPathCp())){
		        		System.out.println("フォルダパスが重複しています");
						 // ダイアログを設定
						MessageBox mesBox = new MessageBox(shell_,SWT.ICON_ERROR | SWT.OK);
						mesBox.setText("エラー")       ;
						mesBox.setMessage("フォルダパスを変更してください｡") ;
						mesBox.open ();
			    		return ;
		        	}
		        	else{
			        	mapItem.setEditMode("更新") ;
			        	map.setFolderIdFlg("renew");
			        	map.addItem(mapItem) ;
			        	setInformation(info) ;
			        	treePanel.setInformation(map) ;
		        	}
		        }
		    	}
			}else if(action == SWT.INSERT){
		    	showMonitorPtnDialog("挿入")   ;
			}else if(action == 128){
		    	showMonitorPtnDialog("更新")   ;
			}else if(action == SWT.DEL){
		    	removeItem() ;
			}else{
			  // Clear action: with a backup the loaded entry is restored; otherwise the form
			  // restarts as a new entry with the current path.
			  if(bkInfoList == null){
				  setInformation(info.getFolderPath());
			  }else{
				  setInformation(bkInfoList) ;
			  }
			  buttonEnableFalse2() ;
			}
		}catch(Exception ex){
			ex.printStackTrace() ;
			MessageBox mesBox = new MessageBox(shell_,SWT.ICON_ERROR | SWT.OK);
			mesBox.setText("エラー")       ;
			mesBox.setMessage("処理に失敗しました")             ;
			mesBox.open ();
		}
		}
	}

	/**
	 * 右クリックメニュー 内部クラス
	 */

	class MenuSelectionListener extends SelectionAdapter{

		private int action;

		/**
		 * コンストラクタ
		 * 引数      action （int）
		 */
		MenuSelectionListener(int action){
			super();
			this.action = action;
		}

		/**
		 * リスナ処理
		 * 引数      e （SelectionEvent）
		 */

		public void widgetSelected(SelectionEvent e){
			switch(action){
				// Re-enables edit and delete after the update dialog, because refresh disables
				// them if the dialog returns OK.
				case 4:
		    		showMonitorPtnDialog("更新")   ;
					buttonEnableTrue2() ;
					break;
				case 10:
					// Both values are read before removal. If the removed row was not the last,
					// the restored selection lands on the row that moved up, so the buttons are
					// enabled again. Example: 3 rows with index 2 selected gives 3 == 2+1, so they
					// stay disabled.
					int number = ptnTable.getItemCount() ;
					int index = ptnTable.getSelectionIndex() ;
					removeItem() ;
    				if(number != index + 1)
    					buttonEnableTrue2() ;
		    		break;
				default:
		    		break;
			}
		}
	}
	/**
	 * ボタン無効化処理 addbutton , okbutton , clearbutton
	 */
	public void buttonEnableFalse(){
		// Form-level group: OK, add and clear are switched together, apart from the row-level edit
		// and delete pair.
		okbutton.setEnabled(false) ;
		addbutton.setEnabled(false) ;
		clearbutton.setEnabled(false) ;
	}
	/**
	 * ボタン有効化処理 addbutton , okbutton , clearbutton
	 */
	public void buttonEnableTrue(){
	    okbutton.setEnabled(true) ;
	    addbutton.setEnabled(true) ;
	    clearbutton.setEnabled(true) ;
	  }
	/**
	 *  ボタン無効化処理 upbutton , delbutton
	 */
	public void buttonEnableFalse2(){
		// Row-level pair: used after each refresh and clear, when no row may be selected.
		upbutton.setEnabled(false) ;
		delbutton.setEnabled(false) ;
	}
	/**
	 * ボタン有効化処理 upbutton , delbutton
	 */
	public void buttonEnableTrue2(){
	    // Turns on edit and delete; callers in this class do this only after a row has been
	    // selected.
	    upbutton.setEnabled(true) ;
	    delbutton.setEnabled(true) ;
	   }
}
