/*
 * Displays a job chain as a table whose first column draws a JTree and whose other columns show
 * job cells. A single JTree serves as the renderer, the editor and the row source: an adapter
 * exposes the tree's visible rows as table rows, and the tree and table share one row selection
 * model. Each edit operation commits any open cell edit, hands the change to the model's node
 * controller, then fires an expansion event for the node's path and reselects its row through the
 * tree. Rebuilding with setup replaces the table model, so the public rebuild methods save column
 * widths before and restore them after. The single listener is told when the selected row changes,
 * or when the same row's status changes.
 */
package vic.jft.monitor.mainte;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import vic.jft.monitor.util.FSystemUtil;

public class FMstJobTreeTable extends JTable {
	
	private static final long serialVersionUID = -4801962907707402377L;
	/** キャッシュした列幅*/
	private int[] cwidth;
	/** キャッシュした推奨列幅*/
	private int[] cpwidth;
	
	/** ツリー描画*/
	protected JobTreeTableCellRenderer tree;
	
	/** モデル*/
	private FMstJftJobChainModel model;
	
	/** error*/
	private FMstJobTreeErrorInfo error = null;
	
	/** listener*/
	private FMstJobTreeTableListener lst = null;
	
	/**
	 * Row last reported to the listener, where -1 means none, so the first selection after
	 * construction or a rebuild always fires.
	 */
	private int  selectedRowCash = -1;
	/**
	 * Status of that row when it was last reported; valueChanged compares it to decide whether the
	 * same row fires again.
	 */
	private String selectedRowStatusCash = "";
	
	/** ColumnInfo*/
	FMstJobTreeColumnInfo columnInfo = FMstJobTreeColumnInfo.getDefault();
	/**
	 * Selects the row of any path the user expands or collapses, unless the event came from
	 * expandTree.
	 */
	private TreeExpansionListener	tlst = null;
	/**
	 * Set by expandTree just before it fires its own event; the listener clears it on the next
	 * event and skips reselection that one time.
	 */
	private	boolean			selfTreeExpansion = false;
	/**
	 * Number of rows the preferred viewport height is sized for; constructors without maxRow keep
	 * 10.
	 */
	private int maxRow = 10;

	/**
	 * コンストラクタ
	 */
	public FMstJobTreeTable(FMstJobTreeColumnInfo columnInfo, int maxRow) {
		super();
		this.maxRow = maxRow;
		// A null column info keeps the default from getDefault, which the model below is then
		// built from.
		if(null != columnInfo){
			this.columnInfo = columnInfo;
		}
		model = new FMstJftJobChainModel(this.columnInfo);
		setup(model);
	}
	
	/**
	 * コンストラクタ
	 */
	public FMstJobTreeTable(FMstJobTreeColumnInfo columnInfo) {
		super();
		if(null != columnInfo){
			this.columnInfo = columnInfo;
		}
		model = new FMstJftJobChainModel(this.columnInfo);
		setup(model);
	}
	
	/**
	 * コンストラクタ
	 */
	public FMstJobTreeTable(FMstJobTreeColumnInfo columnInfo, FMstJobChainBean jobchn) {
		super();
		if(null != columnInfo){
			this.columnInfo = columnInfo;
		}
		// Same as above, but the model starts with the given job chain.
		model = new FMstJftJobChainModel(this.columnInfo, jobchn);
		setup(model);
	}
	
	public FMstJobTreeTable(FMstJobTreeColumnInfo columnInfo, FMstJobChainBean jobchn, int maxRow) {
		super();
		this.maxRow = maxRow;
		if(null != columnInfo){
			this.columnInfo = columnInfo;
		}
		model = new FMstJftJobChainModel(this.columnInfo, jobchn);
		setup(model);
	}

	/**
	 * セットアップ
	 */
	private void setup(FMstTreeTableModel treeTableModel) {
		
		/** ツリー描画とエディタ */
		// ツリーを描画
		tree = new JobTreeTableCellRenderer(treeTableModel);
		
		// アイコン
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		// If loading the icon throws, the trace is printed and the renderer keeps its default
		// icons.
		try {
			ImageIcon icon = FSystemUtil.getImageIcon("images/jft/job_tree_ico.gif"); 
			renderer.setClosedIcon(icon);
			renderer.setOpenIcon(icon);
			renderer.setLeafIcon(icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tree.setCellRenderer(renderer);
		
		tlst = new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				// A user expand selects the toggled row so the table selection follows the tree.
				if (selfTreeExpansion){
					selfTreeExpansion = false;
				}
				else {
					int row = tree.getRowForPath(event.getPath());
					tree.setSelectionInterval(row, row);
				}				
			}
			// Same handling as treeExpanded, for collapses.
			public void treeCollapsed(TreeExpansionEvent event) {
				if (selfTreeExpansion){
					selfTreeExpansion = false;
				}
				else {
					int row = tree.getRowForPath(event.getPath());
					tree.setSelectionInterval(row, row);
				}
			}
		};
		tree.addTreeExpansionListener(tlst);
		
		// Install a tableModel representing the visible rows in the tree.
		super.setModel(new FMstTreeTableModelAdapter(treeTableModel, tree));
		
		// The instance initializer gives the table this model's listSelectionModel, so selecting a
		// tree row also selects the table row; the methods below rely on this when they call
		// tree.setSelectionInterval.
		tree.setSelectionModel(new DefaultTreeSelectionModel() {
			private static final long serialVersionUID = -3608040664393981481L;
			// Share the tree's list selection model with the table.
			{
				FMstJobTreeTable.this.setSelectionModel(listSelectionModel);
			}
		});
		
		// Make the tree and table row heights the same.
		int columnCnt = columnInfo.getColumncnt();
		// Tree rows must be as tall as table rows, because the renderer's paint shifts by
		// visibleRow times the row height.
		tree.setRowHeight(getRowHeight());		
		
		tree.scrollRowToVisible(columnCnt);
        
		// Install the tree editor renderer and editor. Ｊtableにツリーを描画する
		setDefaultRenderer(FMstTreeTableModel.class, tree);
		// Columns whose class is FMstTreeTableModel are both drawn and edited by the tree itself.
		setDefaultEditor(FMstTreeTableModel.class,
				new JobTreeTableCellEditor());

		/** テーブルセルエディタとレンダラ */
		FMstJobTreeCellEditor rbce = new FMstJobTreeCellEditor();
		FMstJobTreeCellRenderer rbcr = new FMstJobTreeCellRenderer();
		
		/** テーブル設定 */
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();
		JobTreeTableHeaderRenderer hdrenderer = new JobTreeTableHeaderRenderer();
		int tblPreferredWidth = 0;
		// Every column gets the multi-line header renderer; a width or preferred width is applied
		// only when positive, and only positive preferred widths are added up, e.g. 200, 80 and 0
		// give a table width of 280.
		for(int i = 0; i < columnCnt; i++){
			TableColumn tc = cmodel.getColumn(i);
			tc.setHeaderRenderer(hdrenderer);
			// 先頭以外は専用のエディタとレンダラ
			if(i != 0){
				tc.setCellEditor(rbce);
				tc.setCellRenderer(rbcr);
			}
			// 初期表示幅
			int width = columnInfo.getColumnwidth(i);
			int pwidth = columnInfo.getColumnPreferredWidth(i);
			
			if(width > 0){
				tc.setWidth(width);
			}
			if(pwidth > 0){
				tc.setPreferredWidth(pwidth);
				tblPreferredWidth += pwidth;
			}
			
		}
		/** テーブル設定 */
		this.setIntercellSpacing(new Dimension(1,1));
		this.setShowVerticalLines(true);
		this.setShowHorizontalLines(false);
		// Viewport height is the row height times maxRow, e.g. 16-pixel rows and maxRow 10 give
		// 160 pixels.
		this.setPreferredScrollableViewportSize(new Dimension(tblPreferredWidth,this.getRowHeight()*maxRow));
		// Clearing the caches makes the first selection after a rebuild reach the listener even if
		// it is the same row as before.
		selectedRowCash = -1;
		selectedRowStatusCash = "";
		
	}
	
    private void  expandTree(TreePath path){
    		// fireTreeExpanded only notifies the tree's expansion listeners, including the one set
    		// up in setup; the flag stops that listener from overriding the selection the caller
    		// sets next.
    		selfTreeExpansion = true;
    		tree.fireTreeExpanded(path);
    }
	
	/**
	 * カラム情報のキャッシュ
	 */
	private void cashColumnInfo(){
		// Arrays are sized to the current column count; resetColumnInfo indexes them by the column
		// count at restore time, so the count must not grow in between.
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();
		int ccnt = cmodel.getColumnCount();
		cwidth = new int[ccnt];
		cpwidth = new int[ccnt];
		for(int i=0; i < ccnt; i++){
			TableColumn tc = cmodel.getColumn(i);
			cwidth[i] = tc.getWidth();
			cpwidth[i] = tc.getPreferredWidth();					
		}
	}
	
	/**
	 * キャッシュしたカラム情報の設定
	 */
	private void resetColumnInfo(){
		// Has to follow cashColumnInfo, since it restores both widths by column index from those
		// arrays.
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();
		int ccnt = cmodel.getColumnCount();
		for(int i=0; i < ccnt; i++){
			TableColumn tc = cmodel.getColumn(i);
			tc.setWidth(cwidth[i]);
			tc.setPreferredWidth(cpwidth[i]);
		}
	}
	
	/**
	 * カラム情報のトレース
	 */
	public void printColumnInfo(){
		// Prints each column's width settings to standard output.
		DefaultTableColumnModel cmodel = (DefaultTableColumnModel)this.getColumnModel();
		int ccnt = cmodel.getColumnCount();
		for(int i=0; i < ccnt; i++){
			TableColumn tc = cmodel.getColumn(i);
			System.out.println(
					"Col["+ i + "]: " +
					"Width=" + tc.getWidth() 
					+ ",PreferredWidth=" + tc.getPreferredWidth() 
					+ ",MaxWidth=" + tc.getMaxWidth() 
					+ ",MinWidth=" + tc.getMinWidth() 
					+ ",Resizable=" + tc.getResizable()
				);
		}

	}
	
	/**
	 * ジョブチェーン情報のクリア
	 */
	public void clear(){
		// Replacing the table model recreates its columns with the configured widths, so the
		// current widths are saved before the rebuild and put back after it.
		printColumnInfo();
		cashColumnInfo();
		model.getJobTreeNodeCtrl().setRoot(null, null, null);
		setup(model);
		resetColumnInfo();
	}
	
	/**
	 * ジョブチェーン情報を再表示する
	 */
	public void setup(FMstJobChainBean jobchn){
		// Loads the new chain into the same model, then rebuilds with the saved widths as in
		// clear.
		cashColumnInfo();
		model.setup(jobchn);
		setup(model);
		resetColumnInfo();
	}
	
	/**
	 * 行選択のステータスを返す
	 * @return true 行が選択されている
	 */
	public boolean isSelectedRow(){
		int row = this.getSelectedRow();
		if(row < 0){
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * 選択中の行に表示されているジョブツリーノードを返す
	 * @return 選択されているジョブツリーノード ジョブツリーノードが選択されていない場合はnullが返される
	 */
	public FMstJobTreeNode nodeForSelectdRow(){
		if(isSelectedRow()){
			return nodeForRow(this.getSelectedRow());			
		}
		else {
			return null;
		}
	}
	
	/**
	 * 指定された行に表示されているジョブツリーノードを返す
	 * 
	 * @param  row  行インデックス
	 * @return 指定された行のジョブツリーノード
	 */
	public FMstJobTreeNode nodeForRow(int row){
		// Rows map to the tree's visible rows; getPathForRow gives null for a row outside them, so
		// callers pass a selected or otherwise valid row.
		TreePath treePath = tree.getPathForRow(row);
		return (FMstJobTreeNode)treePath.getLastPathComponent();			
	}
	
	/**
	 * ジョブ削除
	 * @return 処理の結果
	 *          true 正常
	 *          false 行が選択されていない、または処理に失敗
	 */
	public boolean delJobTreeNode(){

		// Without a selected row nothing is changed and false is returned.
		int row = this.getSelectedRow();
		if( row < 0 ){
			return false;
		}
		// Committing first lets a pending cell value reach the node before the controller changes
		// the tree.
		commitEditing();		
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();
		FMstJobTreeNode node = nodeForSelectdRow();
		// The path is taken before deletion, while the node is still linked into the tree; after a
		// successful delete, the row above the old one is selected.
		TreePath path = new TreePath(ctrl.getPathToRoot(node));
		
		if(ctrl.delJobTreeNode(node.getJobno())){
			expandTree(path);		
			tree.setSelectionInterval(row - 1,  row - 1); 
			return true;
		}
		
		return false;
	}
	
	/**
	 * ジョブ追加
	 * @return 処理の結果
	 *          true 正常
	 *          false 行が選択されていない、または処理に失敗
	 */
	public boolean addJobTreeNode( FMstJobTreeNode node){
		
		if(this.getSelectedRow() < 0 ){
			return false;
		}
		
		commitEditing();
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();
		
		// The new node is added relative to the selected node's job number; its path is built only
		// after the add, since it runs from the new node up to the root.
		if(ctrl.addJobTreeNode(nodeForSelectdRow().getJobno(), node)){
			TreePath path = new TreePath(ctrl.getPathToRoot(node));
			expandTree(path);		
			int row = tree.getRowForPath(path);
			tree.setSelectionInterval(row,  row);
			return true;
		}
		
		return false;
	}
	
	/**
	 * ジョブ修正
	 * @return 処理の結果
	 *          true 正常
	 *          false 行が選択されていない、または処理に失敗
	 */
	public boolean updJobTreeNode( FMstJobTreeNode node){
		
		if(this.getSelectedRow() < 0 ){
			return false;
		}
		
		commitEditing();
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();
		FMstJobTreeNode x = nodeForSelectdRow();
		// The row reselected is that of the node that was selected (x), not of the passed node,
		// and no expansion event is fired.
		if(ctrl.updJobTreeNode(x.getJobno(), node)){
			TreePath path = new TreePath(ctrl.getPathToRoot(x));		
			int row = tree.getRowForPath(path);
			tree.setSelectionInterval(row,  row);
			return true;
		}
		
		return false;
	}
	
	/**
	 * RootJob追加
	 * @return 処理の結果
	 *          true 正常
	 *          false 引数が不正
	 */
	public boolean addJobTreeRootNode( FMstJobTreeNode node, String jobchnid, String jobchnnm){
		
		// Null arguments are rejected, and so is an id or name that is empty after trimming, e.g.
		// "  ".
		if(null == node || null == jobchnid || null == jobchnnm){
			return false;
		}
		
		if(jobchnid.trim().equals("")){
			return false;
		}
		if(jobchnnm.trim().equals("")){
			return false;
		}
		
		// The node becomes a parentless root before the controller takes it; setup then rebuilds
		// the view without saving column widths, and row 0, the new root, is selected.
		node.setRoot(true);
		node.setParent(null);
		
		model.getJobTreeNodeCtrl().setRoot(node,jobchnid, jobchnnm);
		setup(model);
		setRowSelectionInterval(0, 0);		
		return true;
	}
	
	/**
	 * ジョブをツリー上で上に移動する
	 * @return 処理の結果
	 *          true 正常
	 *          false 行が選択されていない、または処理に失敗
	 */
	public boolean moveUpJobTreeNode(){

		if(this.getSelectedRow() < 0 ){
			return false;
		}
		commitEditing();
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();

		FMstJobTreeNode node = nodeForSelectdRow();
		// The controller decides whether the move is possible; on success the node's new path is
		// rebuilt, announced and selected.
		if(ctrl.moveUpJobTreeNode(node.getJobno())){
			TreePath path = new TreePath(ctrl.getPathToRoot(node));
			expandTree(path);		
			int row = tree.getRowForPath(path);
			tree.setSelectionInterval(row,  row);
			return true;
		}
		
		return false;
	}
	
	/**
	 * ジョブをツリー上で下に移動する
	 * @return 処理の結果
	 *          true 正常
	 *          false 行が選択されていない、または処理に失敗
	 */
	public boolean moveDownJobTreeNode(){

		if(this.getSelectedRow() < 0 ){
			return false;
		}
		
		commitEditing();
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();

		FMstJobTreeNode node = nodeForSelectdRow();
		// Same sequence as moveUpJobTreeNode, for a downward move.
		if(ctrl.moveDownJobTreeNode(node.getJobno())){
			TreePath path = new TreePath(ctrl.getPathToRoot(node));
			expandTree(path);		
			int row = tree.getRowForPath(path);
			tree.setSelectionInterval(row,  row);
			return true;
		}
		
		return false;
	}
		
	/**
	 * ジョブをツリー上で右に移動する
	 * @return 処理の結果
	 *          true 正常
	 *          false 行が選択されていない、または処理に失敗
	 */
	public boolean moveRightJobTreeNode(){

		if(this.getSelectedRow() < 0 ){
			return false;
		}

		commitEditing();
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();
		FMstJobTreeNode node = nodeForSelectdRow();
		
		// Same sequence as moveUpJobTreeNode; a move to the right changes the node's depth, so the
		// path is rebuilt after the move.
		if(ctrl.moveRightJobTreeNode(node.getJobno())){
			TreePath path = new TreePath(ctrl.getPathToRoot(node));
			
			expandTree(path);		
			int row = tree.getRowForPath(path);
			tree.setSelectionInterval(row,  row);
			tree.setSelectionInterval(row,  row);
			return true;
		}
		
		return false;
	}
	
	/**
	 * ジョブをツリー上で左に移動する
	 * @return 処理の結果
	 *          true 正常
	 *          false 行が選択されていない、または処理に失敗
	 */
	public boolean moveLeftJobTreeNode(){
		if(this.getSelectedRow() < 0 ){
			return false;
		}
		
		commitEditing();
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();
		FMstJobTreeNode node = nodeForSelectdRow();
		
		// Same sequence as moveRightJobTreeNode, for a move to the left.
		if(ctrl.moveLeftJobTreeNode(node.getJobno())){
			TreePath path = new TreePath(ctrl.getPathToRoot(node));
			expandTree(path);			
			int row = tree.getRowForPath(path);
			tree.setSelectionInterval(row,  row);
			return true;
		}
		
		return false;
	}
	
	/**
	 * 指定されたジョブツリーノードの行を選択する
	 * @return nodeがnullならfalse、それ以外はtrue
	 */
	public boolean updateJobTreeNode(FMstJobTreeNode node){
		
		// Only selects the node's row and does not change the tree; a null node returns false.
		if(null == node){
			return false;
		}

		commitEditing();
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();
		
		TreePath path = new TreePath(ctrl.getPathToRoot(node));		
		int row = tree.getRowForPath(path);
		tree.setSelectionInterval(row,  row);
		return true;
		
	}
	
	/**
	 * ジョブツリーのチェック<BR>
	 * エラーがあればエラーのノードを選択する
	 * @return エラーがなければtrue、エラーがあればfalse
	 */
	public boolean validateJobTree(){		

		// Cleared first so that after a successful check getErrorInfo returns null.
		error = null;
		
		commitEditing();
		
		FMstJobTreeNodeCtrl ctrl = model.getJobTreeNodeCtrl();
		
		error = ctrl.validate();
		if( error != null ){
			// The node named by the error is announced and selected, so the faulty job is the row
			// the user sees selected.
			TreePath path = new TreePath(ctrl.getPathToRoot(error.getSource()));		
			expandTree(path);		
			int row = tree.getRowForPath(path);
			tree.setSelectionInterval(row,  row);
			return false;
		}

		return true;
	}
	
	/**
	 * エラー情報を返す validateJobTree実行後に有効
	 */
	public FMstJobTreeErrorInfo getErrorInfo(){
		return error;
	}
	
	/**
	 * 追加・修正後の最新のジョブチェーン情報を返す <BR>
	 * @return 新規のジョブチェーンBean
	 */
	public FMstJobChainBean getNewJobChain(){
		// 内部のJobTreeチェック
		if(validateJobTree()){
			// The chain is returned only when validation passes; otherwise null is returned, the
			// error node is selected, and the details are in getErrorInfo.
			return model.getJobTreeNodeCtrl().getJobChainBean();
		}
		System.out.println("validateJobTree error.");
		return null;
	}
	
	/**
	 * 編集中のセルがあれば編集を確定する
	 */
	private void commitEditing(){
		// フォーカスをテーブルに移す
		this.requestFocusInWindow();
		// 編集中なら編集を確定する
		if(this.isEditing()){
			// Focus is requested first, then any active editor is stopped so that the value being
			// typed is not lost before a tree change.
			getCellEditor().stopCellEditing();	
		}			
	}
	
	// 新規作成用のJOBno
	public int getNewJobNo(){
		// Delegates to the node controller.
		return model.getJobTreeNodeCtrl().getNewJobNo();
	}

	/**
	 * ジョブツリーが空かどうかを返す <BR>
	 * @return ジョブツリーが空かどうか 
	 * 			true:持っていない、false:持っている。
	 */
	public boolean isEmpty(){
		// The tree is empty while the controller has no root, as after clear.
		return model.getJobTreeNodeCtrl().getRoot() == null;
	}
	
	// ツリー列の編集中は-1を返す
	public int getEditingRow() {
		// Reporting -1 for the tree column lets the table UI keep painting that cell with the
		// renderer, instead of treating it as the cell being edited.
		return (getColumnClass(editingColumn) == FMstTreeTableModel.class) ?
			-1 : editingRow;
	}
	
	/**
	 * Column 1 gets a one-by-two grid and column 2 a one-by-one grid; any other column leaves the
	 * layout null.
	 */
	public static JPanel getCellJPanel(int r, int c) {
            JPanel p = new JPanel();
            GridLayout layout = null;
    		if(c == 1){
    			layout = new GridLayout(1, 2);
    		}
    		if(c == 2){
    			layout = new GridLayout(1, 1);
    		}
            p.setLayout(layout);
		return p;
	}
	
	/**
	 * ジョブチェーンのIDと名前を設定する
	 */
	public void setJobChainInfo(String chnid, String chnnm){
		model.getJobTreeNodeCtrl().setJobChainInfo(chnid, chnnm);
	}

    /**
     * 選択行またはそのステータスが変わったときにリスナーに通知する
     */
    public void valueChanged(ListSelectionEvent e) {
        // super runs first so the table updates its selection. Deselecting leaves the caches
        // unchanged, so reselecting the same row with the same status fires nothing. Example: row
        // 3 with status "A" fires, a later event for row 3 still at "A" does not, and once its
        // status reads "B" it fires again.
        super.valueChanged(e);
    	int sr = this.getSelectedRow();
    	if(sr >= 0){
    		FMstJobTreeNode node = nodeForRow(sr);
    		if(selectedRowCash != sr){
    			selectedRowCash = sr;
    			selectedRowStatusCash = node.getStatus();
    			fireSelectedRow(selectedRowCash, node);
    		}
    		else{
    			if(selectedRowStatusCash.equals(node.getStatus())){
    				// 変化無し
    			}
    			else{
        			selectedRowStatusCash = node.getStatus();
        			fireSelectedRow(selectedRowCash, node);
    			}
    		}
    	}
	}
	
	/**
	 * 行選択の通知を送信する
	 */
	public void fireSelectedRow(int row, FMstJobTreeNode node){
		// Only one listener is held; setListener replaces it, and null turns notification off.
		if(lst != null){
			lst.selectedRow(row, node);
		}
	}
	
	/**
	 * リスナーを設定する
	 */
	public void setListener(FMstJobTreeTableListener lst){
		this.lst = lst;
	}
	
	/**
	 * テーブルセルでのRederer　・　ツリー階層を表現
	 */
	public class JobTreeTableCellRenderer extends JTree implements
			TableCellRenderer {
		private static final long serialVersionUID = 6217698214668010754L;

		/** Last table/tree row asked to renderer. */
		protected int visibleRow;

		// コンストラクタ
		public JobTreeTableCellRenderer(TreeModel model) {
			super(model);
		}

		// 高さは親コントローラの真の高さとする
		public void setBounds(int x, int y, int w, int h) {
			// The y position and height are forced to 0 and the table's full height, so the one
			// tree can draw every row; paint then shifts to the requested row.
			super.setBounds(x, 0, w, FMstJobTreeTable.this.getHeight());
		}

		// 表示行の位置まで移動して描画する
		public void paint(Graphics g) {
			// Example: with 16-pixel rows and visibleRow 3, the graphics shift up 48 pixels, so
			// tree row 3 lands inside this cell.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The same tree instance is returned for every row; only its background and visibleRow
			// change per call, and visibleRow must be set before paint runs.
			if (isSelected)
				setBackground(table.getSelectionBackground());
			else
				setBackground(table.getBackground());
			visibleRow = row;
			// 当該セルをリターンする
			return this;
		}
	}

	/**
	 * テーブルセルでのCellーEdit ・・・ツリー階層を表現
	 */
	public class JobTreeTableCellEditor extends FAbstractCellEditor implements
			TableCellEditor {
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int r, int c) {
			// The tree itself is the editing component, so mouse clicks reach it and toggle
			// expansion.
			return tree;
		}

		// マウスイベントで展開／ロック　・・・手動でマウスクリック処理を行う
		public boolean isCellEditable(EventObject e) {
			// Only mouse events can start editing. A click on a tree row is accepted; a click
			// beside every row is re-sent to the table at the centre of the nearest path and
			// refused. Example: path bounds x=40, y=32, w=60, h=16 give a click at (70, 40).
			if (e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				// 編集行を取得
				int r = tree.getRowForLocation(me.getX(), me.getY());
				if (r < 0) {
					// 最も近いツリーパスを取得
					TreePath path = tree.getClosestPathForLocation(me.getX(), me.getY());
					// 画面上の座標を取得
					Rectangle rect = tree.getPathBounds(path);
					int newX = (int) (rect.getX() + rect.getWidth() / 2.0);
					int newY = (int) (rect.getY() + rect.getHeight() / 2.0);
					// マウスクリック処理（Not Tree:There is blank space）
					MouseEvent newE = new MouseEvent(me.getComponent(), me
							.getID(), me.getWhen(), me.getModifiers(), newX,
							newY, me.getClickCount(), me.isPopupTrigger(), me
									.getButton());
					FMstJobTreeTable.this.processMouseEvent(newE);
					return false; // JOBツリー以外を編集しない
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * テーブルの列名表現
	 */
	public class JobTreeTableHeaderRenderer implements TableCellRenderer{
		/**
		 * getColumnname gives an array of header lines, each placed in its own label in a
		 * one-column grid, e.g. two names give a two-row grid. A new panel is built on each call,
		 * and labels are centred except in column 0.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int r, int c) {
			String[] cNames = columnInfo.getColumnname(c);			
			// 枠デザイン
			Border bd = new MetalBorders.TableHeaderBorder();			
			JPanel p = new JPanel();
			p.setBorder(bd);
			// GridLayoutにする
			GridLayout gl = new GridLayout(cNames.length,1);
			gl.setVgap(0);
			p.setLayout(gl);
			for(int i=0; i < cNames.length; i++){
				JLabel jlb = new JLabel();
				jlb.setText(cNames[i]);
				// 先頭以外は真ん中
				if(c != 0){
					jlb.setHorizontalAlignment(SwingConstants.CENTER);
				}
				p.add(jlb);
			}
			return p;
		}

	}

}
