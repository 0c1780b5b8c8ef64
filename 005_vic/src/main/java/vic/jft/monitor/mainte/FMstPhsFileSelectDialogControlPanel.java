/*
 * Builds the phase file selection dialog: a single-selection table of phase file keys above OK,
 * Cancel and Redisplay buttons. start lays the components out first and only then fills the table,
 * because filling uses the table model and the button panel that layout creates. The entries come
 * by reflection from the public fields of FdiJobRegistInfo, not from a server. OK hands the key
 * string of the selected row to setKeyString and closes, Cancel hands over null, and Redisplay
 * rebuilds the list. The selection listener keeps the OK button enabled only while a row is
 * selected.
 */
package vic.jft.monitor.mainte;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jft.monitor.common.FAbstractDialogControlPanel;
import vic.jft.resource.FrRes;
import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * フェーズファイル選択ダイアログのコントロールパネルのクラスです。
 */
public class FMstPhsFileSelectDialogControlPanel 
	extends		FAbstractDialogControlPanel {
	
	/** パラメータ用定数で、フェーズファイルのリストを表します。 */
	public static final String PHSFILE_LIST = "PHSFILE_LIST";
	
	private ButtonPanel buttonPanel;
	private ScrollTablePanel tblPhsFileName;
	private FMstPhsFileSelectDialogTableModel mdlPhsFileName;
	/**
	 * Static, so every instance shares it; the constructor creates it only when it does not yet
	 * exist.
	 */
	private static Vector phsFileInfo;
	/**
	 * Preferred column widths, in order: the key column, then the name column.
	 */
	private static final int[] COLUMN_WIDTH = {140,100};
	private static final String DOC_HELP = "common/idnmdialog.html";

	/**
	*コンストラクタです。
	*/
	public FMstPhsFileSelectDialogControlPanel() {
		
		if (phsFileInfo == null) {
			phsFileInfo = new Vector();
		}
		// Points the inherited help document at the common dialog help page.
		helpDocument = DOC_HELP;
	}
	
	/**
	*このアプレット/アプリケーションをビューア上で開始する時に呼び出されます。
	*/
	public void start() {
		
		super.start();
		// Must run before setTablePhsFileName, which uses mdlPhsFileName and buttonPanel, both
		// created here.
		addPanelComponent();
		
		// フェーズファイルの一覧表をセットする
		setTablePhsFileName();
	}
	

// Panel生成 //
	/**
	*Panelを生成し、イベントリスナーを設定します。
	*/
	private void addPanelComponent() {
		
		JPanel basePanel = new JPanel(new BorderLayout());
		FrRes frM = FrRes.get("monitor.LocalStrings");
		
		// ScrollTablePanel //
		mdlPhsFileName = new FMstPhsFileSelectDialogTableModel();
		tblPhsFileName = new ScrollTablePanel(mdlPhsFileName);
		
		// ヘッダー名を設定
		String[] THD_IDNAME = {
			frM.getValue("LBL_KEY"),
			frM.getValue("LBL_PHSFILENM")
		};
		mdlPhsFileName.setHeader(THD_IDNAME);
		
		tblPhsFileName.setColumnPreferredWidth(COLUMN_WIDTH);
		tblPhsFileName.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Single selection means the OK handler can take the first selected row as the only one.
		tblPhsFileName.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// サイズ指定
		tblPhsFileName.setPreferredScrollableViewportSize(100,100);
		
		// イベント設定
		tblPhsFileName.addModelSelectionListener(new _TableModelSelectionAdapter());
		
		// 組み立て
		tblPhsFileName.make();
		basePanel.add(tblPhsFileName, BorderLayout.CENTER);
		
		
		// 各ボタンの作成
		String[] BTP_COM_OK_CNL_RDSP = {
			FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
			FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL"),
			FrRes.getValue("monitor.LocalStrings", "BTN_RDSP")
		};
		this.buttonPanel = new ButtonPanel(BTP_COM_OK_CNL_RDSP);
		// One listener serves all three buttons and tells them apart by their localized labels,
		// which are the action commands.
		buttonPanel.addAllButtonsActionListener(new _ButtonActionListenerAdapter());
		
		basePanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// centerPanel is inherited from the dialog base class and receives the whole table and
		// button layout.
		centerPanel.add(basePanel, BorderLayout.CENTER);
	}
	
	
	
// 設定処理 //
	/**
	*フェーズファイルの一覧表を設定します。
	*/
	private void setTablePhsFileName() {
		
		FrRes frM = FrRes.get("monitor.LocalStrings");
		
		// [OK]ボタンを使用不可にする
		this.buttonPanel.setButtonEnabled(
			FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
			false);
		
		// フェーズファイルのリストを表に表示する
		mdlPhsFileName.removeInformation();
		
		// Collects the matching field names; it stays empty if the lookup throws, because the
		// catch below does nothing.
		Vector vec = new Vector();
		try {
			Class regCls = Class.forName("vic.jft.db.info.FdiJobRegistInfo");
			Field[] field = null;
			field = regCls.getFields(); 
			if (field == null) return;
			
			for(int i=0;i<field.length;i++)
			{
				Field fld = field[i];
				
				// Modifier.toString lists modifiers in a fixed order, so this skips only fields
				// declared exactly public static final; a plain public field gives "public" and
				// passes.
				if( !("public static final".equals(Modifier.toString(fld.getModifiers()))) )
				{
					String name = fld.getName().toUpperCase();

					// The name is already upper-cased, so a field named phsFlNm or PHSFLNM is
					// kept, and it is stored as "PHSFLNM".
					if("PHSFLNM".equalsIgnoreCase(name))
					{
						vec.addElement(name);
					}
				}
			}
			mdlPhsFileName.addInformation(vec);
		} catch(Exception e){}
		// The selection hint is shown only when at least one entry was found; otherwise this
		// method leaves the status text unchanged.
		if (vec.size() > 0) {
			statusPanel.setMessageText(FrRes.getValue("monitor.LocalStrings", "STS_SELECT_FROM_LIST"));
		}
	}
	
	
// inner class for event handling //
	/**
	*ボタンがクリックされた時の処理を行う
	*/
	class _ButtonActionListenerAdapter 
		implements	ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			
			// [OK]ボタンをクリックした時の処理
			if (e.getActionCommand().equals(
				FrRes.getValue("monitor.LocalStrings", "BTN_OK"))) {
				
				// OK is enabled only while a row is selected, so index 0 is the single selected
				// row.
				int[] selectedRow = tblPhsFileName.getSelectedRows();
				// For a row holding "PHSFLNM" this gives "%PHSFLNM%".
				String temp = mdlPhsFileName.getKeyString(selectedRow[0]);
				setKeyString(temp);
				closeParentFrame();
				
				// [キャンセル]ボタンをクリックした時の処理
			} else if (e.getActionCommand().equals(
				FrRes.getValue("monitor.LocalStrings", "BTN_CANCEL"))) {
				
				// Passing null instead of a key marks the dialog as cancelled.
				setKeyString(null);
				closeParentFrame();
				
				// [表示更新]ボタンをクリックした時の処理
			} else if (e.getActionCommand().equals(
				FrRes.getValue("monitor.LocalStrings", "BTN_RDSP"))) {
				
				setTablePhsFileName();
			}
		}
	}
	
	/**
	*[表]の選択内容が変化した時の処理を行う
	*/
	class _TableModelSelectionAdapter 
		implements	ModelSelectionListener {
		
		public void modelSelected(ModelSelectionEvent e) {
			
			// Runs on every selection change, so clearing the selection disables OK again.
			if (tblPhsFileName.getSelectedRowCount() == 0) {
				buttonPanel.setButtonEnabled(
					FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
					false);
			} else {
				buttonPanel.setButtonEnabled(
					FrRes.getValue("monitor.LocalStrings", "BTN_OK"),
					true);
			}
		}
	}
}
