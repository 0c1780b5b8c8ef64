/*
 * Shows one DefaultTableModel as two side-by-side JTables in a JSplitPane, with the first fixCount
 * columns on the left and the rest on the right, so the left columns stay in view while the right
 * ones scroll sideways. The setters mostly store settings in fields, and make() then copies the
 * source rows into two child models, wires listeners and builds the split pane, so configuration
 * must come before make(). Both tables are kept in step: vertical scroll values, row selections,
 * and inserts or deletes in the source model are mirrored. Optional header-click sorting goes
 * through TableSorterModel. Per-row colours are kept against source-model rows and, when sorting,
 * copied into a second renderer keyed by display rows.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

/**
 * <p>
 * DefaultTableModelを内部で二分割したテーブルを実装したJPanelです。
 * このクラスはDefaultTableModelを利用します。
 */
public class SplitTablePanel extends JPanel {

    // 列幅調節属性
    public static final int AUTO_RESIZE_OFF = JTable.AUTO_RESIZE_OFF;
    public static final int AUTO_RESIZE_LAST_COLUMN
        = JTable.AUTO_RESIZE_LAST_COLUMN;
    public static final int AUTO_RESIZE_ALL_COLUMNS
        = JTable.AUTO_RESIZE_ALL_COLUMNS;
    // テーブル選択属性
    public static final int SINGLE_SELECTION
        = ListSelectionModel.SINGLE_SELECTION;
    public static final int MULTIPLE_INTERVAL_SELECTION
        = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

    /**
     * Passed as the sort column to mean "do not call sortByColumn"; setupTableOfSortModel tests
     * column > SORT_OFF.
     */
    private static final int SORT_OFF = -1;

    // 指定された列分、列番号フィールドが左テーブルに移動
    private int fixCount;
    // 初期ソート列位置
    private int defaultSortPos;

    /**
     * Indexed by source-model column; null leaves the JTable default widths in place.
     */
    private int[] columnMinWidth = null;
    private int[] columnPreWidth = null;

    /**
     * table1 shows source columns 0..fixCount-1 and table2 shows the rest; both always hold the
     * same number of rows.
     */
    private JTable table1;
    private JTable table2;

    /**
     * Scratch rows filled by separateVectorToObject and read at once by its caller, so each fill
     * must be consumed before the next row is split.
     */
    private Object[] objectData1;
    private Object[] objectData2;

    private JScrollPane scrollPane1;
    private JScrollPane scrollPane2;

    /**
     * Vertical bars of both panes; _AdjustmentAdapter copies the value of one to the other.
     */
    private JScrollBar scrollBar1;
    private JScrollBar scrollBar2;

    /**
     * Per-table halves of defaultModel, created in make() and filled row by row from its data
     * vector.
     */
    private DefaultTableModel model1;
    private DefaultTableModel model2;

    /**
     * Only stored here; setupSelectionMode applies it to both tables in make().
     */
    private int selectionMode;
    // 領域X軸の配分重み
    private int tableWeightX1;
    /**
     * The two weights must not sum to zero, because make() divides by their sum.
     */
    private int tableWeightX2;
    // ソート用モデル変数
    private TableSorterModel sorterModel;

    /**
     * Read in make() and by many later calls; it decides whether sorterModel and sortRenderer
     * exist.
     */
    private boolean sortMode;
    // 分割前のデフォルトテーブルモデル
    private DefaultTableModel defaultModel;
    // 初期化(色情報保持変数)
    private RowColorCellRenderer cellRenderer = null;
    // 色保持変数(ソート用)
    private RowColorCellRenderer sortRenderer;
    /**
     * Like dividerSize, this is only applied to the JSplitPane that make() creates.
     */
    private boolean oneTouchExpandable;
    private int dividerSize;

    /**
     * SplitTablePannelクラスの新しいインスタンスを構築します。         <br>
     * （空のdefaultモデルを使用します）
     * @param       fixcnt      固定領域Index数
     */   
    public SplitTablePanel(int fixcnt) {

        // Delegates with an empty model; columns and rows must be added to getModel() before
        // make() so the split has something to divide.
        this(new DefaultTableModel(),fixcnt);

    }

    /**
     * SplitTablePannelクラスの新しいインスタンスを構築します。
     * @param       model       Tableモデル
     * @param       fixcnt      固定領域Index数
     */
    public SplitTablePanel(DefaultTableModel model, int fixcnt) {

        // fixCount must not exceed the source column count, or separateVectorToObject asks for a
        // negative array size.
        fixCount = fixcnt;
        setModel(model);

        // The tables must exist before setAutoResizeMode below, which calls into them directly.
        table1 = new JTable();
        table2 = new JTable();

        // Defaults are both tables with no auto-resize, an even 5:5 divider split, sorting on, a
        // 3-pixel divider, no one-touch buttons, no initial sort and multi-interval selection.
        setAutoResizeMode(AUTO_RESIZE_OFF,AUTO_RESIZE_OFF);
        setTableWeightX(5,5);
        setSortEnabled(true);
        setDividerSize(3);
        setOneTouchExpandable(false);
        setDefaultSortPosition(SORT_OFF);
        setSelectionMode(MULTIPLE_INTERVAL_SELECTION);
        // 色保持変数インスタンス生成
        cellRenderer = new RowColorCellRenderer();

    }
    /**
     * このTablePanelで利用するモデルを設定します。
     * @param       model       Tableモデル
     */
    public void setModel(DefaultTableModel model) {

        // Takes effect only if called before make(), which registers its listener on and copies
        // rows from whatever model is set then.
        defaultModel = model;

    }

    /**
     * このTablePanelで利用しているモデルを戻します。
     * @return      Tableモデル
     */
    public DefaultTableModel getModel() {

        return defaultModel;

    }

    /**
     * このTablePanelのソートモードを設定します。
     * @param       b       ソートモード
     */
    public void setSortEnabled(boolean b) {

        // Must be set before make(); changing it afterwards makes getSelectedRows and the colour
        // methods disagree with how the tables were built.
        sortMode = b;

    }

    /**
     * このTablePanelのソートモードを戻します。
     * @return      ソートモード
     */
    public boolean isSortEnabled() {

        return sortMode;

    }

    /**
     * このTablePanelに利用可能なEnabledを設定します。<br>
     * 分割テーブルのEnabledを設定します。
     * @param       b       利用可能モード
     */
    public void setTableEnabled(boolean b) {

        // Needs make() to have run, since the scroll panes are created there.
        table1.setEnabled(b);
        scrollPane1.setEnabled(b);
        table2.setEnabled(b);
        scrollPane2.setEnabled(b);

    }

    /**
     * 表の左テーブルと右テーブルの領域X軸の配分重みを設定します。<br>
     * 区切り位置の計算方法<br><br>
     * <i>列幅合計×Table1の重み÷重み合計</i>
     * @param       x1      Table1のx軸重み
     * @param       x2      Table2のx軸重み
     */
    public void setTableWeightX(int x1, int x2) {

        // Example: weights 1 and 3 with 800 pixels of preferred column width put the divider at
        // 800*1/4 = 200.
        tableWeightX1 = x1;
        tableWeightX2 = x2;

    }

    /**
     * 表の左テーブルと右テーブルの大きさを個別に設定します。
     * @param       x1      Table1のxサイズ
     * @param       y1      Table1のyサイズ
     * @param       x2      Table2のxサイズ
     * @param       y2      Table2のyサイズ
     */
    public void setPreferredScrollableViewportSize(
        int x1, int y1, int x2, int y2) {

        // Unlike most setters, this applies at once to the existing tables.
        table1.setPreferredScrollableViewportSize(new Dimension(x1, y1));
        table2.setPreferredScrollableViewportSize(new Dimension(x2, y2));

    }
    /**
     * Default ソート用フィールド位置設定
     * @param       defaultSortPos      フィールド位置
     */
    private void setDefaultSortPosition(int defaultSortPos) {

        // Private, so the constructor's SORT_OFF is the only value ever set and make() starts
        // unsorted.
        this.defaultSortPos = defaultSortPos;

    }
    /**
     * ボタンのワンタッチモードを設定します。
     * @param       oneTouchExpandable      ワンタッチモード
     */
    public void setOneTouchExpandable(boolean oneTouchExpandable) {

        this.oneTouchExpandable = oneTouchExpandable;

    }
    /**
     * 区切り線の幅を設定します。
     * @param       dividerSize    区切り線の幅
     */
    public void setDividerSize(int dividerSize) {

        this.dividerSize = dividerSize;

    }

    /**
     * 列幅調節属性を設定します。
     * @param       mode1   Table1の属性
     * @param       mode2   Table2の属性
     */
    public void setAutoResizeMode(int mode1, int mode2) {

        table1.setAutoResizeMode(mode1);
        table2.setAutoResizeMode(mode2);

    }

    /**
     * 列の最小幅を設定します。（列番号、列幅）
     * @param       columnMinWidth    最小幅
     */
    public void setColumnMinWidth(int columnMinWidth[]) {

        // Element i is the minimum width of source column i; the array must not be longer than the
        // column count.
        this.columnMinWidth = columnMinWidth;

    }

    /**
     * 列の推奨幅を設定します。（列番号、列幅）
     * @param       columnPreWidth    テーブル列幅
     */
    public void setColumnPreferredWidth(int columnPreWidth[]) {

        // Same indexing as setColumnMinWidth; these preferred widths also feed the divider
        // position in make().
        this.columnPreWidth = columnPreWidth;

    }
    /**
     * 実際に表を作成します。<br>
     * 設定項目を行い最後にこのメソッドを実行します。
     */
    public void make() {

        // Child models are built reflectively from the source model's class, which needs an
        // accessible no-argument constructor; any failure falls back to plain DefaultTableModel.
        Class<?> modelClass = defaultModel.getClass();
        try {
            model1 = (DefaultTableModel)
                modelClass.getDeclaredConstructor().newInstance();
            model2 = (DefaultTableModel)
                modelClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            model1 = new DefaultTableModel();
            model2 = new DefaultTableModel();
        }

        // make() adds columns and listeners on every call, so it should run once; a second call
        // would duplicate both.
        defaultModel.addTableModelListener(new _DefaultModelAdapter());

        // Example: five columns with fixCount 2 put columns 0 and 1 in model1 and columns 2, 3 and
        // 4 in model2.
        for (int i = 0; i < defaultModel.getColumnCount(); i++) {
            if (i < fixCount) {
                model1.addColumn(defaultModel.getColumnName(i));
            } else {
                model2.addColumn(defaultModel.getColumnName(i));
            }
        }

        // Models are set before rows are added so that the JTables create their columns now, which
        // the renderer and width steps below look up.
        table1.setModel(model1);
        table2.setModel(model2);

        // With sorting on, the tables are filled in the order sorterModel maps; otherwise they
        // follow the source model row for row.
        if (sortMode) {
            // ソート用モデルの作成
            sorterModel = new TableSorterModel(defaultModel);
            // 色保持変数インスタンス生成
            sortRenderer = new RowColorCellRenderer();
            // ソート用ヘッダリスナ設定
            JTableHeader th1 = table1.getTableHeader();
            // The same listener class serves both headers; it tells them apart by event source.
            th1.addMouseListener(new _ListMouseAdapter());
            JTableHeader th2 = table2.getTableHeader();
            th2.addMouseListener(new _ListMouseAdapter());
            // ソート用テーブル初期化
            setupTableOfSortModel(defaultSortPos,true);
            // セルレンダラー設定
            setCellRenderer(sortRenderer);
        } else {
            // デフォルトテーブル初期化
            setupTableOfDefaultModel(0,defaultModel.getRowCount());
            // セルレンダラー設定
            setCellRenderer(cellRenderer);
        }
        // 選択モード設定
        setupSelectionMode(table1);
        // setupColumnSize runs after the columns exist and before the width total below, so the
        // divider reflects the configured preferred widths.
        setupSelectionMode(table2);
        // 列サイズ設定
        setupColumnSize();
        // スクロールバー
        scrollPane1 = new JScrollPane(table1,
            JScrollPane.VERTICAL_SCROLLBAR_NEVER,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The left pane never shows a vertical bar, but its viewport still follows its scrollbar
        // value, which the adjustment listener keeps equal to the right one. Both panes always
        // show horizontal bars, which keeps their viewports the same height.
        scrollPane2 = new JScrollPane(table2,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // 縦スクロールバー連携用インスタンス取得
        scrollBar1 = scrollPane1.getVerticalScrollBar();
        scrollBar2 = scrollPane2.getVerticalScrollBar();
        // スクロールバー連携用リスナ設定
        scrollBar1.addAdjustmentListener(new _AdjustmentAdapter());
        scrollBar2.addAdjustmentListener(new _AdjustmentAdapter());
        // 分割テーブルのクリック
        table1.addMouseListener(new _TableMouseAdapter());
        table2.addMouseListener(new _TableMouseAdapter());
        // 分割テーブルのキー操作
        table1.addKeyListener(new _TableKeyAdapter());
        table2.addKeyListener(new _TableKeyAdapter());
        // 分割テーブルのフォーカス
        table1.addFocusListener(new _TableFocusAdapter());
        table2.addFocusListener(new _TableFocusAdapter());
        // Listeners go on the inner tables because the panel's own add*Listener methods only
        // record listeners for re-firing.
        setLayout(new BorderLayout());
        JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            scrollPane1, scrollPane2);
        // 区切り線の幅指定
        splitPanel.setDividerSize(dividerSize);
        // 分割テーブルの総Widthを計算
        int total = 0;
        // Each source column is looked up in whichever table holds it, using the same index shift
        // as the split above.
        TableColumn column = null;
        for (int i = 0; i < defaultModel.getColumnCount(); i++) {
            if (i < fixCount) {
                column = table1.getColumnModel().getColumn(i);
            } else {
                column = table2.getColumnModel().getColumn(i - fixCount);
            }
            total = total + column.getPreferredWidth();
        }
        // 区切り位置を重みから計算
        int pos = (total * tableWeightX1) / (tableWeightX1 + tableWeightX2);
        // Integer division, so the position is rounded down; with 5:5 weights and widths totalling
        // 601 it lands at 300.
        splitPanel.setDividerLocation(pos);
        // ボタンのワンタッチモード設定
        splitPanel.setOneTouchExpandable(oneTouchExpandable);
        add(splitPanel, BorderLayout.CENTER);

    }

    /**
     * 選択行のIndex配列を戻します。
     * @return      選択したIndexの配列
     */
    public int[] getSelectedRows() {

        // The table with more selected rows wins, and a tie goes to table1, so a selection only
        // partly mirrored still reports the fuller one.
        JTable table;
        // 選択行数の比較
        if (table1.getSelectedRowCount() >= table2.getSelectedRowCount()) {
            table = table1;
        } else {
            table = table2;
        }
        // In sort mode display rows are turned back into source-model rows through getMoveIndex,
        // so callers always get defaultModel indices.
        if (sortMode) {
            int[] sortRows = table.getSelectedRows();
            if (table.getSelectedRowCount() == 0) {
                return sortRows;
            }
            // An empty selection returns early above, so this mapping only runs on a non-empty
            // array.
            int[] rows = new int[sortRows.length];
            for (int i = 0; i < rows.length; i++){
                rows[i] = sorterModel.getMoveIndex(sortRows[i]);
            }
            return rows;
        }
        return table.getSelectedRows();

    }

    /**
     * 選択範囲をクリアします。
     */
    public void clearSelection() {

        table1.clearSelection();
        table2.clearSelection();

    }

    /**
     * 指定された範囲のインデックスをすべて選択します。
     * @param       index0      始点
     * @param       index1      終点
     */
    public void addRowSelectionInterval(int index0, int index1) {

        // Indices are display rows and are applied to both tables so the two halves stay selected
        // alike.
        table1.addRowSelectionInterval(index0, index1);
        table2.addRowSelectionInterval(index0, index1);

    }

    /**
     * 選択されたテーブル行の数を戻します。
     * @return      選択されたテーブルの行数
     */
    public int getSelectedRowCount() {

        // The larger count is returned, because the mirrored table can briefly lag until
        // sameSelectedRows runs.
        return Math.max(table1.getSelectedRowCount(), table2.getSelectedRowCount());

    }

    /**
     * このテーブルで選択可能な行の選択範囲のモデルを設定します。
     * @param       select      選択可能モード
     * @see SplitTablePanel#SINGLE_SELECTION
     * @see SplitTablePanel#MULTIPLE_INTERVAL_SELECTION
     */
    public void setSelectionMode(int select) {

        // Stored only; it reaches the tables during make().
        selectionMode = select;

    }

    /**
     * MouseListenerを追加します。
     * @param   l           MouseListener
     */
    @Override
    public synchronized void addMouseListener(MouseListener l) {

        // The listener is kept in listenerList instead of being registered with AWT, so it hears
        // only what the fire methods forward from the inner tables, not events on the panel
        // itself.
        listenerList.add(MouseListener.class, l);

    }

    /**
     * MouseListenerを削除します。
     * @param   l           MouseListener
     */
    @Override
    public synchronized void removeMouseListener(MouseListener l) {

        listenerList.remove(MouseListener.class, l);

    }

    /**
     * KeyListenerを追加します。
     * @param   l           KeyListener
     */
    @Override
    public synchronized void addKeyListener(KeyListener l) {

        listenerList.add(KeyListener.class, l);

    }

    /**
     * KeyListenerを削除します。
     * @param   l           KeyListener
     */
    @Override
    public synchronized void removeKeyListener(KeyListener l) {

        listenerList.remove(KeyListener.class, l);

    }

    /**
     * FocusListenerを追加します。
     * @param   l           FocusListener
     */
    @Override
    public synchronized void addFocusListener(FocusListener l) {

        listenerList.add(FocusListener.class, l);

    }

    /**
     * FocusListenerを削除します。
     * @param   l           FocusListener
     */
    @Override
    public synchronized void removeFocusListener(FocusListener l) {

        listenerList.remove(FocusListener.class, l);

    }

    /*********************************************************************************************/
    /***   ModelSelectionListenerを取り扱うメソッド                                             ***/
    /*********************************************************************************************/

    /**
     * ModelSelectionListenerを追加します。<br>
     * このリスナは矢印キーによる選択と、テーブル領域内のマウス選択を通知されます。
     * @param   l           ModelSelectionListener
     */
    public synchronized void addModelSelectionListener(ModelSelectionListener l) {

        // Notified only from mouse releases inside a cell and arrow-key releases on either table.
        listenerList.add(ModelSelectionListener.class, l);

    }

    /**
     * ModelSelectionListenerを削除します。
     * @param   l           ModelSelectionListener
     */
    public synchronized void removeModelSelectionListener(ModelSelectionListener l){

        listenerList.remove(ModelSelectionListener.class, l);

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     * @param   row         Index
     * @return     選択した行の背景色
     */
    public Color getBackColor(int row) {

        // Row numbers for all colour methods are source-model rows; sortRenderer holds the
        // display-row copy.
        return cellRenderer.getBackColor(row);

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     * @param row       Index
     * @return          選択した行の文字色
     */
    public Color getForeColor(int row) {

        return cellRenderer.getForeColor(row);

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     * @param row       Index
     * @param color     背景色
     */
    public void setBackColor(int row, Color color) {

        cellRenderer.setBackColor(row, color);
        // Each change rebuilds sortRenderer in full; in sort mode that needs make() to have
        // created sortRenderer and sorterModel.
        setupRendererForSort();

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     * @param row       Index
     * @param color     文字色
     */
    public void setForeColor(int row, Color color) {

        cellRenderer.setForeColor(row, color);
        setupRendererForSort();

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     * @param row       Index
     */
    public void removeBackColor(int row) {

        cellRenderer.removeBackColor(row);
        setupRendererForSort();

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     * @param row       Index
     */
    public void removeForeColor(int row) {

        cellRenderer.removeForeColor(row);
        setupRendererForSort();

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     * @param row       Index
     */
    public void removeColor(int row) {

        cellRenderer.removeColor(row);
        setupRendererForSort();

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     */
    public void clearBackColor() {

        // The clear methods empty both renderers directly instead of rebuilding, since an empty
        // source gives an empty copy.
        cellRenderer.clearBackColor();
        if (sortMode) {
            sortRenderer.clearBackColor();
        }

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     */
    public void clearForeColor() {

        cellRenderer.clearForeColor();
        if (sortMode) {
            sortRenderer.clearForeColor();
        }

    }

    /**
     * コントロール情報の取得・更新を行うメソッド
     */
    public void clearColor() {

        cellRenderer.clearColor();
        if (sortMode) {
            sortRenderer.clearColor();
        }

    }

    /*********************************************************************************************/
    /***   内部メソッド                                                                        ***/
    /*********************************************************************************************/

    /**
     * テーブルオブジェクトに選択モデルを設定します
     * @param       table       テーブル
     */
    private void setupSelectionMode(JTable table) {

        // Called from make() with the value of selectionMode at that time.
        table.getSelectionModel().setSelectionMode(selectionMode);

    }
    /**
     * テーブルの全列にレンダラーを設定します。
     * @param       table       テーブル
     * @param       renderer    レンダラー
     */
    private void setupRenderer(JTable table, TableCellRenderer renderer) {

        for (int i = 0; i < table.getColumnCount(); i++) {
            // Columns are found by their name, so with duplicate names the lookup returns the
            // first matching column each time.
            table.getColumn(table.getColumnName(i)).setCellRenderer(renderer);
        }

    }

    /**
     * 両テーブルの全列にレンダラーを設定します。
     * @param       renderer    レンダラー
     */
    public void setCellRenderer(TableCellRenderer renderer) {

        setupRenderer(table1, renderer);
        setupRenderer(table2, renderer);

    }
    /**
     * 指定された列にレンダラーを設定します。
     * @param       renderer    レンダラー
     * @param       col         列
     */
    public void setCellRenderer(TableCellRenderer renderer, int col) {

        // col is a source-model column, shifted by fixCount when it belongs to the right table;
        // example: fixCount 2 and col 3 means table2 column 1.
        if (col < fixCount) {
            table1.getColumn(table1.getColumnName(col)).setCellRenderer(renderer);
        } else {
            table2.getColumn(table2.getColumnName(col - fixCount)).setCellRenderer(renderer);
        }

    }

    /**
     * 指定された列のレンダラを返します。
     * @param       col         列
     * @return      レンダラ
     */
    public TableCellRenderer getCellRenderer(int col) {

        // Same source-to-table column mapping as setCellRenderer(renderer, col).
        if (col < fixCount) {
            return table1.getColumn(table1.getColumnName(col)).getCellRenderer();
        }
        return table2.getColumn(table2.getColumnName(col - fixCount)).getCellRenderer();

    }

    /**
     * ソートを行います。<br><br>
     * ソート用テーブルの設定
     * @param column    ソートする列番号
     * @param ascending ソートの昇順/降順
     */
    private void setupTableOfSortModel(int column, boolean ascending) {

        // With SORT_OFF the sorter is left as is, and rows come in whatever order getMoveIndex
        // already gives.
        if (column > SORT_OFF) {
            sorterModel.sortByColumn(column, ascending);
        }
        // Rows are appended with addRow, so the callers must clear model1 and model2 first, as
        // sort does; in make() they start empty.
        for (int i = 0; i < defaultModel.getRowCount(); i++) {
            Vector<?> defaultVector = (Vector<?>)
                defaultModel.getDataVector().elementAt(sorterModel.getMoveIndex(i));
            separateVectorToObject(defaultVector);
            model1.addRow(objectData1);
            model2.addRow(objectData2);
        }
        // 色情報更新（テーブル設定時に実行する）
        setupRendererForSort();
        // ペイント実行
        table1.repaint();
        table2.repaint();

    }
    // 色情報更新（テーブル設定時に実行する）
    private void setupRendererForSort() {

        // With sorting off, cellRenderer is installed on the tables directly, so no copy is
        // needed.
        if ( ! sortMode) return;
        Color c = null;
        // Cleared first so colours of rows that moved away do not linger at their old display
        // rows.
        sortRenderer.clearColor();
        for (int i = 0; i < defaultModel.getRowCount(); i++) {
            // Display row i takes the colours of the source row shown there; example: if display
            // row 0 shows source row 4, the colour of row 4 is copied to row 0.
            if ((c = getBackColor(sorterModel.getMoveIndex(i))) != null) {
                sortRenderer.setBackColor(i, c);
            }
            if ((c = getForeColor(sorterModel.getMoveIndex(i))) != null) {
                sortRenderer.setForeColor(i, c);
            }
        }

    }

    /**
     * テーブルを初期化します（defaultテーブル）
     * @param start     start
     * @param end       end
     */
    private void setupTableOfDefaultModel(int start, int end) {

        // Rows are inserted at their source indices, so this works both for the full fill (0 to
        // row count) and for an insert event's range.
        for (int i = start; i < end; i++) {
            Vector<?> defaultVector = (Vector<?>) defaultModel.getDataVector().elementAt(i);
            separateVectorToObject(defaultVector);
            // The same index is used in both models, keeping a row's left and right halves on one
            // line.
            model1.insertRow(i, objectData1);
            model2.insertRow(i, objectData2);
        }

    }

    /**
     * テーブルの列サイズを設定します
     */
    private void setupColumnSize() {

        TableColumn column = null;

        // For each configured column, index i selects table1 column i or table2 column i -
        // fixCount.
        if (columnMinWidth != null) {
            for (int i = 0; i < columnMinWidth.length; i++) {
                if (i < fixCount) {
                    column = table1.getColumnModel().getColumn(i);
                } else {
                    column = table2.getColumnModel().getColumn(i - fixCount);
                }
                column.setMinWidth(columnMinWidth[i]);
            }
        }

        // Preferred widths are set after minimum widths, in the same column order.
        if (columnPreWidth != null) {
            for (int i = 0; i < columnPreWidth.length; i++) {
                if (i < fixCount) {
                    column = table1.getColumnModel().getColumn(i);
                } else {
                    column = table2.getColumnModel().getColumn(i - fixCount);
                }
                column.setPreferredWidth(columnPreWidth[i]);
            }
        }

    }
    /**
     * 指定されたDefaultTableModelのデータを削除します。
     * @param       model       Tableモデル
     */
    private void clearTable(DefaultTableModel model) {

        // The count is read once because removing row 0 shrinks the model on each pass.
        int wkMax = model.getRowCount();
        if (wkMax > 0) {
            for (int i = 0; i < wkMax; i++) {
                model.removeRow(0);
            }
        }

    }

    /**
     * スクロールバーの連携を取ります。
     */
    private class _AdjustmentAdapter implements AdjustmentListener {

        @Override
        public void adjustmentValueChanged(AdjustmentEvent e) {

            // Setting an equal value fires no further change, so the two listeners stop after one
            // round trip.
            if (e.getSource() == scrollBar1) {
                scrollBar2.setValue(scrollBar1.getValue());
            } else if (e.getSource() == scrollBar2) {
                scrollBar1.setValue(scrollBar2.getValue());
            }

        }

    }
    /**
     * 分割テーブルのクリックイベントをイベントを分配します<br>
     * ModelSelectionEventは発行
     */
    private class _TableMouseAdapter extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent e) {

            // Selection is mirrored before anyone is notified, so listeners calling
            // getSelectedRows see both tables agree.
            sameSelectedRows((JTable) e.getSource());
            if (isRangeAtModel(e)) {
                // The event is built with this adapter object as its source, not with the panel.
                fireModelSelected(new ModelSelectionEvent(this, e));
            }
            // Every release is forwarded to the panel's mouse listeners, whether or not it was
            // inside a cell.
            fireMouseReleased(e);

        }

    }
    /**
     * テーブル領域内チェックを行います。
     * @param       e           MouseEvent
     * @return      True：領域内
     */
    public boolean isRangeAtModel(MouseEvent e) {

        JTable o = (JTable) e.getSource();
        // rowAtPoint gives -1 for a point below the last row or in an empty table, so such clicks
        // are not reported as selections.
        if (o.rowAtPoint(e.getPoint()) == -1) {
            return false;
        }
        if (o.columnAtPoint(e.getPoint()) == -1) {
            return false;
        }
        return true;

    }
    /**
     * 有効なキーチェックを行います。
     * @param       e           KeyEvent
     * @return      True：有効なキー（"↑↓←→"）
     */
    public boolean isValidKey(KeyEvent e) {

        // Left and right arrows count too, though they move between columns and not rows.
        if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN
            || e.getKeyCode() == KeyEvent.VK_RIGHT
            || e.getKeyCode() == KeyEvent.VK_LEFT) {
            return true;
        }
        return false;

    }
    /**
     * 分割テーブルのキーイベントをイベントを分配します<br>
     * ModelSelectionEventは発行
     */
    private class _TableKeyAdapter extends KeyAdapter {

        /**
         * キー押下
         */
        @Override
        public void keyPressed(KeyEvent e) {

            // Presses are only forwarded; selection is mirrored on release, after the table has
            // moved its selection.
            fireKeyPressed(e);

        }

        /**
         * キーを離す
         */
        @Override
        public void keyReleased(KeyEvent e) {

            // The mirroring happens on every key release, while only arrow keys produce a
            // ModelSelectionEvent.
            sameSelectedRows((JTable) e.getSource());
            if (isValidKey(e)) {
                fireModelSelected(new ModelSelectionEvent(this, e));
            }
            fireKeyReleased(e);

        }

    }
    /**
     * 分割テーブルのフォーカスイベントをイベントを分配します<br>
     */
    private class _TableFocusAdapter extends FocusAdapter {

        /**
         * フォーカスを得た
         */
        @Override
        public void focusGained(FocusEvent e) {
            // Mirroring on focus gain covers selection changes that reached the table without a
            // mouse or key release.
            sameSelectedRows((JTable) e.getSource());
            fireFocusGained(e);

        }

    }

    /**
     * Tableの選択整合性保持<br>
     */
    private void sameSelectedRows(JTable table) {

        // 左分割テーブル
        if (table == table1) {
            // The other table is cleared and then given each selected row as a one-row interval,
            // which copies disjoint selections exactly; example: rows 1 and 4 become intervals 1-1
            // and 4-4.
            int[] numRows1 = table1.getSelectedRows();
            // 選択クリアと再選択
            table2.clearSelection();
            for (int i = 0; i < numRows1.length; i++) {
                table2.addRowSelectionInterval(numRows1[i], numRows1[i]);
            }
            // 右分割テーブル
        } else if (table == table2) {
            int[] numRows2 = table2.getSelectedRows();
            // 選択クリアと再選択
            table1.clearSelection();
            for (int i = 0; i < numRows2.length; i++) {
                table1.addRowSelectionInterval(numRows2[i], numRows2[i]);
            }
        }

    }

    /********************************************************************************************/
    /****   各種イベント発生処理                                                              ****/
    /********************************************************************************************/

    /**
     * 選択イベントが発行されたことを登録されたリスナに伝えます。
     * @param e     ModelSelectionEvent
     */
    protected void fireModelSelected(ModelSelectionEvent e) {

        // listenerList stores class and listener in pairs, so the loop steps by two from the end
        // and the most recently added listener is called first.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ModelSelectionListener.class) {
                (
                    (ModelSelectionListener) listeners[i + 1]).modelSelected(e);
            }
        }

    }

    /**
     * 登録されたMouseListnerにマウス離したイベントを伝えます。
     * @param e     MouseEvent
     */
    protected void fireMouseReleased(MouseEvent e) {

        // Same pair walk as fireModelSelected, filtered to MouseListener entries.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == MouseListener.class) {
                ((MouseListener) listeners[i + 1]).mouseReleased(e);
            }
        }

    }

    /**
     * 登録されたFocusListnerにフォーカス獲得イベントを伝えます。
     * @param e     FocusEvent
     */
    protected void fireFocusGained(FocusEvent e) {

        // Same pair walk, filtered to FocusListener entries.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == FocusListener.class) {
                ((FocusListener) listeners[i + 1]).focusGained(e);
            }
        }

    }

    /**
     * 登録されたKeyListnerにキー押下イベントを伝えます。
     * @param e     KeyEvent
     */
    protected void fireKeyPressed(KeyEvent e) {

        // Same pair walk, filtered to KeyListener entries; fireKeyReleased below differs only in
        // the method it calls.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == KeyListener.class) {
                ((KeyListener) listeners[i + 1]).keyPressed(e);
            }
        }

    }

    /**
     * 登録されたKeyListnerにキー離したイベントを伝えます。
     *
     * @param e     KeyEvent
     */
    protected void fireKeyReleased(KeyEvent e) {

        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == KeyListener.class) {
                ((KeyListener) listeners[i + 1]).keyReleased(e);
            }
        }

    }

    /**
     * デフォルトモデルの行追加・削除を分割テーブルに反映します<br>
     * TableModelEventは発行しない
     */
    private class _DefaultModelAdapter implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {

            // Colours are shifted before rows are copied, because both use the source model's new
            // row numbering; UPDATE events are not handled here.
            if (e.getType() == TableModelEvent.INSERT) {
                // 色情報変更（Insertの時）
                changeColorByInsert(e);
                // インサート時テーブルを初期化
                setupTableOfDefaultModel(e.getFirstRow(), e.getLastRow() + 1);
            } else if (e.getType() == TableModelEvent.DELETE) {
                // 色情報変更（Deleteの時）
                changeColorByDelete(e);
                // 選択クリア
                clearSelection();
                // テーブル初期化
                clearTable(model1);
                // After a delete both halves are emptied and refilled from the source model in its
                // own row order.
                clearTable(model2);
                // テーブル初期化
                setupTableOfDefaultModel(0,defaultModel.getRowCount());
            }

        }

    }
    /**
     * Called after the source model has grown, so max is the new row count; j runs downward so
     * each colour moves to j + 1 before that slot is read. For a range of inserted rows each pass
     * i shifts again; example: inserting rows 2 and 3 moves a colour at old row 2 to 3 and then to
     * 4.
     */
    private void changeColorByInsert(TableModelEvent e) {

        Color c = null;
        int max = defaultModel.getRowCount();
        for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
            // The condition i <= j leaves colours above the insertion point where they are.
            for (int j = max ; j >= 0; j--) {
                if (i <= j) {
                    if ((c = getBackColor(j)) != null) {
                        removeBackColor(j);
                        setBackColor(j + 1, c);
                    }
                }
            }
            for (int j = max ; j >= 0; j--) {
                if (i <= j) {
                    if ((c = getForeColor(j)) != null) {
                        removeForeColor(j);
                        setForeColor(j + 1, c);
                    }
                }
            }
        }

    }
    /**
     * Moves colours after each deleted row up by one. Going in ascending order moves each
     * colour once. The deleted row's own colour is dropped.
     */
    private void changeColorByDelete(TableModelEvent e) {

        Color c = null;
        // max is the row count after the delete, so j runs through the last index of a single
        // deleted row's old numbering.
        int max = defaultModel.getRowCount();
        for (int i = e.getFirstRow(); i <= e.getLastRow(); i++) {
                for (int j = 0; j < max + 1; j++) {
                    // The test uses the first deleted row, not i, because after each pass the
                    // following rows have already moved down into that slot; example: deleting row
                    // 1 with colours on rows 1 and 3 drops row 1's colour and moves row 3's to row
                    // 2.
                    if (e.getFirstRow() <= j) {
                        if ((c = getBackColor(j)) != null) {
                            removeBackColor(j);
                            if (j > e.getFirstRow()) {
                                setBackColor(j - 1, c);
                            }
                        }
                    }
                }
                for (int j = 0; j < max + 1; j++) {
                    if (e.getFirstRow() <= j) {
                        if ((c = getForeColor(j)) != null) {
                            removeForeColor(j);
                            if (j > e.getFirstRow()) {
                                setForeColor(j - 1, c);
                            }
                        }
                    }
                }
        }

    }

    /**
     * テーブルヘッダのマウスクリックイベントを受け取ります。<br>
     * 受け取ったイベントを処理します。<br>
     */
    private class _ListMouseAdapter extends MouseAdapter {

        /**
         * マウスクリックイベント。
         * @param       e           受け取ったイベント。
         */
        @Override
        public void mouseClicked(MouseEvent e) {

            // This listener is only added to the two table headers, so one of the branches always
            // matches.
            JTable table = null;
            if (e.getSource() == table1.getTableHeader()) {
                table = table1;
            } else if (e.getSource() == table2.getTableHeader()) {
                table = table2;
            }
            // The click's x position gives a view column, which is then turned into this table's
            // model column.
            TableColumnModel  columnModel = table.getColumnModel();
            // クリックされたx位置からviewでの列番号取得
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            // viewでの列番号からmodelでの列番号を取得
            int column = table.convertColumnIndexToModel(viewColumn);
            // 列番号のチェック処理
            if (e.getClickCount() == 1 && column != -1) {

                // A plain click sorts ascending and a Shift+click sorts descending.
                int shiftPressed = e.getModifiers()&InputEvent.SHIFT_MASK;
                boolean ascending = (shiftPressed == 0);
                // Right-table columns are shifted by fixCount so that sort receives a source-model
                // column.
                if (e.getSource() == table2.getTableHeader()) {
                    column = column + fixCount;
                }
                // Only single clicks on a real column reach here; a click past the last column
                // gives -1 and is ignored.
                sort(column, ascending);

            }

        }

    }

    /**
     * テーブルのカラムでソートを行います。
     * @param       column  カラム
     * @param       ascending   順方向指定
     */
    public void sort(int column,boolean ascending) {

        // 選択情報退避
        int[] selectPos = getSelectedRows();
        // 選択クリア
        clearSelection();
        // テーブル初期化
        clearTable(model1);
        // Selected source rows are saved before the rebuild; this needs sort mode, since
        // sorterModel exists only then.
        clearTable(model2);
        // ソート用テーブル初期化
        setupTableOfSortModel(column,ascending);
        // 選択情報の再設定
        for (int i = 0; i < selectPos.length; i++) {
            // Each saved source row is found again by scanning display rows for the one that maps
            // back to it, so the same records stay selected after reordering.
            for (int j = 0; j < defaultModel.getRowCount(); j++) {
                if (selectPos[i] == sorterModel.getMoveIndex(j)) {
                    addRowSelectionInterval(j,j);
                }
            }
        }

    }

    /**
     * ベクタを構造に分割し各変数にセットします。
     * @param v     ベクター
     */
    private void separateVectorToObject(Vector<?> v) {

        // Fresh arrays are made for each row; example: a five-column row with fixCount 2 gives a
        // left part of length 2 and a right part of length 3.
        objectData1 = new Object[fixCount];
        objectData2 = new Object[v.size() - fixCount];

        // Values keep their order, with the right part's indices shifted down by fixCount.
        for (int i = 0; i < v.size(); i++) {
            if (i < fixCount) {
                objectData1[i] = v.elementAt(i);
            } else {
                objectData2[i - fixCount] = v.elementAt(i);
            }
        }

    }

}
