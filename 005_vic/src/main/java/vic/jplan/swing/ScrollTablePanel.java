/*
 * Wraps a JTable in a scroll pane that shows a copy of a caller-supplied DefaultTableModel,
 * optionally re-sorted by clicking column headers, with per-row foreground and background colours.
 * The caller's model holds the data. make() builds a second view model for the table to display
 * and listens to the caller's model so that inserts and deletes reach the view. Configuration
 * setters only store values that make() reads, so they must be called before it; methods that
 * touch the scroll pane, scroll bar or sorter need make() to have run. Mouse, key and focus events
 * on the inner table are forwarded to listeners registered on the panel, and a model-selection
 * event is raised when a release lands on a cell or an arrow key is released.
 */
package vic.jplan.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import vic.jplan.swing.event.ModelSelectionEvent;
import vic.jplan.swing.event.ModelSelectionListener;

public class ScrollTablePanel extends JPanel {
    
    /**
     * Same values as the JTable constants, so they can be passed straight to setAutoResizeMode.
     */
    public static final int AUTO_RESIZE_OFF = JTable.AUTO_RESIZE_OFF;
    public static final int AUTO_RESIZE_LAST_COLUMN = JTable.AUTO_RESIZE_LAST_COLUMN;
    public static final int AUTO_RESIZE_ALL_COLUMNS = JTable.AUTO_RESIZE_ALL_COLUMNS;

    public static final int SINGLE_SELECTION = ListSelectionModel.SINGLE_SELECTION;
    public static final int MULTIPLE_INTERVAL_SELECTION = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    
    public static final int VERTICAL_SCROLLBAR_AS_NEEDED = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED;
    public static final int VERTICAL_SCROLLBAR_NEVER = ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER;
    public static final int VERTICAL_SCROLLBAR_ALWAYS = ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS;
    public static final int HORIZONTAL_SCROLLBAR_AS_NEEDED = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED;
    public static final int HORIZONTAL_SCROLLBAR_NEVER = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER;
    public static final int HORIZONTAL_SCROLLBAR_ALWAYS = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS;

    /**
     * As a column index this means no sort: setupTableOfSortModel sorts only for indexes above -1.
     */
    private static final int SORT_OFF = -1;

    /**
     * Column sorted by when make() runs; only the constructor sets it, to SORT_OFF, so the first
     * view keeps the sorter model's starting order.
     */
    private int defaultSortPos;
    /**
     * Entry i is applied to column i by make(); null leaves the table's defaults.
     */
    private int[] columnMinWidth = null;
    private int[] columnPreWidth = null;

    private JTable table;
    private JScrollPane scrollPane;
    private JScrollBar scrollBar;
    private int selectionMode;
    private TableSorterModel sorterModel;
    private boolean sortMode;
    /**
     * The caller's data; colour row indexes and the rows returned by getSelectedRows refer to this
     * model.
     */
    private DefaultTableModel defaultModel;
    /**
     * What the table displays, filled from defaultModel's rows, in sorter order when sorting is
     * enabled.
     */
    private DefaultTableModel viewModel;
    /**
     * Colours keyed by caller-model row; drawn directly only when sorting is off.
     */
    private RowColorCellRenderer cellRenderer;
    /**
     * The same colours re-keyed by view row, rebuilt from cellRenderer after every change so they
     * follow rows through a sort.
     */
    private RowColorCellRenderer sortRenderer;
    private int vsbPolicy = ScrollTablePanel.VERTICAL_SCROLLBAR_AS_NEEDED;
    private int hsbPolicy = ScrollTablePanel.HORIZONTAL_SCROLLBAR_AS_NEEDED;

    public ScrollTablePanel() {
        this(new DefaultTableModel());
    }

    /**
     * Nothing is displayed until make() adds the scroll pane; the auto-resize mode is applied to
     * the table at once, while sorting and selection mode are only stored.
     */
    public ScrollTablePanel(DefaultTableModel model) {
        this.setModel(model);
        table = new JTable();
        this.setAutoResizeMode(ScrollTablePanel.AUTO_RESIZE_OFF);
        this.setSortEnabled(true);
        this.setDefaultSortPosition(SORT_OFF);
        this.setSelectionMode(ScrollTablePanel.MULTIPLE_INTERVAL_SELECTION);
        cellRenderer = new RowColorCellRenderer();
    }

    public void setModel(DefaultTableModel model) {
        defaultModel = model;
    }

    public DefaultTableModel getModel() {
        return defaultModel;
    }

    public void setSortEnabled(boolean b) {
        sortMode = b;
    }

    public boolean isSortEnabled() {
        return sortMode;
    }
    
    /**
     * Needs make() first, since the scroll pane is created there.
     */
    public void setTableEnabled(boolean b) {
    	table.setEnabled(b);
    	scrollPane.setEnabled(b);
    }
    
    /**
     * Width is the preferred viewport width plus one spacing per column plus the table's x; height
     * is rows times row height plus spacing. Example: width 450, spacing 1, 3 columns, x 0 gives
     * 453; 10 rows of height 16 give 170.
     */
    public Dimension getTableSize() {
        Dimension viewSize =
            table.getPreferredScrollableViewportSize();
        Dimension interSize =
            table.getIntercellSpacing();
        return new Dimension(
            viewSize.width + interSize.width*table.getColumnCount() + table.getX(),
            (table.getRowHeight() + interSize.height)*table.getRowCount());
    }

    public void setPreferredScrollableViewportSize(int x, int y) {
        table.setPreferredScrollableViewportSize(new Dimension(x, y));
    }
    
    private void setDefaultSortPosition(int pos) {
        defaultSortPos = pos;
    }

    public void setAutoResizeMode(int mode) {
        table.setAutoResizeMode(mode);
    }

    public void setColumnMinWidth(int[] minWidth) {
    	columnMinWidth = minWidth;
    }
    
    public void setColumnPreferredWidth(int[] preWidth) {
    	columnPreWidth = preWidth;
    }

    public void setVerticalScrollBarPolicy(int policy) {
        vsbPolicy = policy;
    }

    /**
     * Stored only; takes effect when make() creates the scroll pane.
     */
    public void setHorizontalScrollBar(int policy) {
        hsbPolicy = policy;
    }

    /**
     * Builds the view model, renderers, listeners and scroll pane from the current settings;
     * setters for sorting, selection mode, column widths and scroll-bar policies take effect only
     * if called before this.
     */
    public void make() {
        Class modelClass = defaultModel.getClass();
        // Instantiates the caller model's own class through its no-argument constructor; if that
        // throws, for example because no such constructor exists, a plain DefaultTableModel is
        // used.
        try {
            viewModel = (DefaultTableModel)modelClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            viewModel = new DefaultTableModel();
        }
        defaultModel.addTableModelListener(new _DefaultModelAdapter());
        // Only column names are copied here; rows are added by the branches below.
        for (int i=0; i < defaultModel.getColumnCount(); i++) {
            viewModel.addColumn(defaultModel.getColumnName(i));
        }
        table.setModel(viewModel);
        if (sortMode == true) {
	        sorterModel = new TableSorterModel(defaultModel);
	        sortRenderer = new RowColorCellRenderer();
	        JTableHeader th = table.getTableHeader();
	        th.addMouseListener(new _ListMouseAdapter());
            // With the default SORT_OFF no sort happens and rows are appended in the sorter's
            // current order; the header listener lets later clicks re-sort.
            setupTableOfSortModel(defaultSortPos, true);
            setupRenderer(table, sortRenderer);
        } else {
            // Without sorting view row i is model row i, so the model-keyed cellRenderer can draw
            // the rows directly.
            setupTableOfDefaultModel(0, defaultModel.getRowCount());
            setupRenderer(table, cellRenderer);
        }
        setupSelectionMode(table);
        setupColumnSize();
        table.addMouseListener(new _TableMouseAdapter());
        table.addKeyListener(new _TableKeyAdapter());
        table.addFocusListener(new _TableFocusAdapter());
        // Built last so it picks up the stored policies; the vertical bar is kept for setViewTop
        // and setViewBottom.
        scrollPane = new JScrollPane(table, vsbPolicy, hsbPolicy);
        scrollBar = scrollPane.getVerticalScrollBar();
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Returns caller-model row indexes, not view indexes. When sorting is on, each selected view
     * row is mapped through getMoveIndex; for example, if view row 0 shows model row 5, selecting
     * view row 0 returns [5].
     */
    public int[] getSelectedRows() {
        if (sortMode) {
	        int[] sortRows = table.getSelectedRows();
	        if(getSelectedRowCount() == 0) {
	        	return sortRows;
	        }
	        int[] rows = new int[sortRows.length];
	        for (int i = 0; i < rows.length; i++) {
	            rows[i] = sorterModel.getMoveIndex(sortRows[i]);
	        }
	        return rows;
        } else {
        	return table.getSelectedRows();
        }
    }
    
    public int getSelectedRowCount() {
        return table.getSelectedRowCount();
    }

    /**
     * Stored only; make() applies it to the table's selection model.
     */
    public void setSelectionMode(int select) {
        selectionMode = select;
    }

    public void clearSelection() {
        table.clearSelection();
    }

    public void setRowSelectionInterval(int index0, int index1) {
        table.setRowSelectionInterval(index0, index1);
    }

    public void setViewTop() {
        scrollBar.setValue(scrollBar.getMinimum());
    }

    /**
     * Maximum minus visible amount is the largest value the bar accepts, which brings the last
     * rows into view.
     */
    public void setViewBottom() {
        scrollBar.setValue(scrollBar.getMaximum() - scrollBar.getVisibleAmount());
    }
    
    /**
     * These register listeners in listenerList instead of on the panel itself. The fire methods
     * below then feed them events from the inner table, passing on only mouseReleased, keyPressed,
     * keyReleased and focusGained.
     */
    public synchronized void addMouseListener(MouseListener l) {
    	listenerList.add(MouseListener.class, l);
    }
    
    public synchronized void removeMouseListener(MouseListener l) {
    	listenerList.remove(MouseListener.class, l);
    }
    
    public synchronized void addKeyListener(KeyListener l) {
    	listenerList.add(KeyListener.class, l);
    }
    
    public synchronized void removeKeyListener(KeyListener l) {
    	listenerList.remove(KeyListener.class, l);
    }
    
    public synchronized void addFocusListener(FocusListener l) {
    	listenerList.add(FocusListener.class, l);
    }
    
    public synchronized void removeFocusListener(FocusListener l) {
    	listenerList.remove(FocusListener.class, l);
    }
    
    public synchronized void addModelSelectionListener(ModelSelectionListener l) {
    	listenerList.add(ModelSelectionListener.class, l);
    }
    
    public synchronized void removeModelSelectionListener(ModelSelectionListener l) {
    	listenerList.remove(ModelSelectionListener.class, l);
    }
    
    /**
     * Looked up by caller-model row, whatever order the view is in.
     */
    public Color getBackColor(int row) {
    	return cellRenderer.getBackColor(row);
    }
    
    public Color getForeColor(int row) {
    	return cellRenderer.getForeColor(row);
    }
    
    /**
     * Every change to cellRenderer is followed by a rebuild of sortRenderer so its view-ordered
     * copy matches.
     */
    public void setBackColor(int row, Color color) {
        cellRenderer.setBackColor(row,color);
        setupRendererForSort();
    }

    public void setForeColor(int row, Color color) {
        cellRenderer.setForeColor(row,color);
        setupRendererForSort();
    }
    
    public void removeBackColor(int row) {
    	cellRenderer.removeBackColor(row);
    	setupRendererForSort();
    }
    
    public void removeForeColor(int row) {
    	cellRenderer.removeForeColor(row);
    	setupRendererForSort();
    }
    
    public void removeColor(int row) {
    	cellRenderer.removeColor(row);
    	setupRendererForSort();
    }

    /**
     * Both renderers are emptied directly, so no rebuild is needed; sortRenderer exists only after
     * make() with sorting on, hence the guard.
     */
    public void clearBackColor() {
        cellRenderer.clearBackColor();
        if (sortMode == true) {
            sortRenderer.clearBackColor();
        }
    }

    public void clearForeColor() {
        cellRenderer.clearForeColor();
        if (sortMode == true) {
            sortRenderer.clearForeColor();
        }
    }

    public void clearColor() {
        cellRenderer.clearColor();
        if (sortMode == true) {
            sortRenderer.clearColor();
        }
    }

    private void setupSelectionMode(JTable table) {
        table.getSelectionModel().setSelectionMode(selectionMode);
    }

    /**
     * Columns are fetched by their name as identifier, so with duplicate names JTable.getColumn
     * resolves to the first matching column.
     */
    private void setupRenderer(JTable table, TableCellRenderer renderer) {
        for (int i=0; i < table.getColumnCount(); i++) {
            table.getColumn(table.getColumnName(i)).setCellRenderer(renderer);
        }
    }
    
    /**
     * Replaces the renderers installed by make(), which are the ones that draw the row colours.
     */
    public void setCellRenderer(TableCellRenderer renderer) {
        setupRenderer(table, renderer);
    }
    
    public void setCellRenderer(TableCellRenderer renderer, int col) {
        table.getColumn(table.getColumnName(col)).setCellRenderer(renderer);
    }
    
    public TableCellRenderer getCellRenderer(int col) {
        return table.getColumn(table.getColumnName(col)).getCellRenderer();
    }

    /**
     * Appends to the view without clearing it, so viewModel must be emptied first, as sort does.
     * cid -1 keeps the sorter's current order, and sign is passed to the sorter as the ascending
     * flag. sortRenderer is rebuilt afterwards because view positions have changed.
     */
    public void setupTableOfSortModel(int cid,boolean sign) {
        if (cid > -1) {
            sorterModel.sortByColumn(cid, sign);
        }
        for (int i = 0; i < defaultModel.getRowCount(); i++) {
            // getMoveIndex(i) gives the caller-model row shown at view position i.
            Vector defaultVector = defaultModel.getDataVector().elementAt(sorterModel.getMoveIndex(i));
            viewModel.addRow(defaultVector);
        }
        setupRendererForSort();
    }

    /**
     * Copies model rows start to end-1 into the same view positions, keeping view and model
     * indexes aligned when sorting is off.
     */
    private void setupTableOfDefaultModel(int start, int end) {
        for (int i = start; i < end; i++) {
            Vector defaultVector = defaultModel.getDataVector().elementAt(i);
            viewModel.insertRow(i, defaultVector);
        }
    }
    
    /**
     * The count is read once because each removal shrinks the model; removing index 0 that many
     * times empties it, and zero rows do nothing.
     */
    private void clearTable(DefaultTableModel model) {
        int wkMax = model.getRowCount();
        if (wkMax > 0) {
            for (int i = 0; i < wkMax; i++) {
                model.removeRow(0);
            }
        }
    }
    
    /**
     * View row i takes the colours of model row getMoveIndex(i): if model row 3 is red and now
     * shows at view row 0, sortRenderer marks row 0 red.
     */
    private void setupRendererForSort() {
        if (!sortMode) {
            return;
        }
        Color c = null;
        sortRenderer.clearColor();
        for (int i = 0; i < defaultModel.getRowCount(); i++) {
            if ((c=getBackColor(sorterModel.getMoveIndex(i))) != null) {
                sortRenderer.setBackColor(i,c);
            }
            if ((c=getForeColor(sorterModel.getMoveIndex(i))) != null) {
                sortRenderer.setForeColor(i,c);
            }
        }
    }
    
    /**
     * Entry i sets column i; an array longer than the column count makes getColumn throw, and a
     * shorter one leaves the remaining columns unchanged.
     */
    private void setupColumnSize() {
        TableColumn column =null;
        if (columnMinWidth != null) {
            for (int i=0; i < columnMinWidth.length; i++) {
            	column = table.getColumnModel().getColumn(i);
            	column.setMinWidth(columnMinWidth[i]);
            }
        }
        if (columnPreWidth != null) {
            for (int i=0; i < columnPreWidth.length; i++) {
            	column = table.getColumnModel().getColumn(i);
            	column.setPreferredWidth(columnPreWidth[i]);
            }
        }
    }
    
    /**
     * Model-selection listeners are told first, and only when the release is over a cell; plain
     * mouse listeners always get the release.
     */
    private class _TableMouseAdapter extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            if (isRangeAtModel(e)) {
                fireModelSelected(new ModelSelectionEvent(this, e));
            }
            fireMouseReleased(e);
        }
    }
    
    /**
     * The source must be a JTable or the cast throws; rowAtPoint and columnAtPoint return -1
     * outside the cells, for example in the empty area below the last row.
     */
    public boolean isRangeAtModel(MouseEvent e) {
        JTable o = (JTable)e.getSource();
        if (o.rowAtPoint(e.getPoint()) != -1
            && o.columnAtPoint(e.getPoint()) != -1) {
            return true;
        }
        return false;
    }
    
    /**
     * Only the four arrow keys count, since they can move the selection from the keyboard.
     */
    public boolean isValidKey(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_UP
            || e.getKeyCode() == KeyEvent.VK_DOWN
            || e.getKeyCode() == KeyEvent.VK_RIGHT
            || e.getKeyCode() == KeyEvent.VK_LEFT) {
            return true;
        }
        return false;
    }
    
    private class _TableKeyAdapter extends KeyAdapter {
    	public void keyPressed(KeyEvent e) {
    		fireKeyPressed(e);
    	}
    	public void keyReleased(KeyEvent e) {
    		if (isValidKey(e)) {
    			fireModelSelected(new ModelSelectionEvent(this, e));
    		}
    		fireKeyReleased(e);
    	}
    }
    
    private class _TableFocusAdapter extends FocusAdapter {
    	public void focusGained(FocusEvent e) {
    		fireFocusGained(e);
    	}
    }
    
    /**
     * EventListenerList keeps class and listener pairs in one flat array, so stepping by two from
     * the end visits the latest registration first, and the class check picks one kind.
     */
    protected void fireModelSelected(ModelSelectionEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ModelSelectionListener.class) {
                ((ModelSelectionListener)listeners[i+1]).modelSelected(e);
            }
        }
    }
    
    protected void fireMouseReleased(MouseEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
        	if (listeners[i]==MouseListener.class) {
        		((MouseListener)listeners[i+1]).mouseReleased(e);
        	}
        }
    }
    
    protected void fireFocusGained(FocusEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
        	if (listeners[i]==FocusListener.class) {
        		((FocusListener)listeners[i+1]).focusGained(e);
        	}
        }
    }
    
    protected void fireKeyPressed(KeyEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
        	if (listeners[i]==KeyListener.class) {
        		((KeyListener)listeners[i+1]).keyPressed(e);
        	}
        }
    }
    
    protected void fireKeyReleased(KeyEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
        	if (listeners[i]==KeyListener.class) {
        		((KeyListener)listeners[i+1]).keyReleased(e);
        	}
        }
    }
    
    /**
     * Only INSERT and DELETE are handled; UPDATE events leave the view as it is.
     */
    private class _DefaultModelAdapter implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            if (e.getType() == TableModelEvent.INSERT) {
                // Colours are shifted before rows are copied. Inserted rows are placed at the
                // same positions in the view model.
                changeColorByInsert(e);
                setupTableOfDefaultModel(e.getFirstRow(), e.getLastRow()+1);
            }
            else if (e.getType() == TableModelEvent.DELETE) {
                // After shifting colours, a delete clears the selection and rebuilds the whole
                // view in model order.
                changeColorByDelete(e);
                clearSelection();
                clearTable(viewModel);
                setupTableOfDefaultModel(0, defaultModel.getRowCount());
            }
        }
    }
    
    /**
     * Moves colours down one row per inserted row; max is the row count after insertion, because
     * the listener runs once the caller's model has changed. Scanning j downward moves each colour
     * once: inserting one row at 2 with colours on rows 2 and 4 moves 4 to 5, then 2 to 3. For a
     * range the outer loop repeats the shift, so inserting rows 2 and 3 moves an old row-2 colour
     * to 3, then to 4.
     */
    private void changeColorByInsert(TableModelEvent e) {
        Color c = null;
        int max = defaultModel.getRowCount();
        for (int i=e.getFirstRow(); i <= e.getLastRow(); i++) {
            for (int j=max; j >= 0; j--) {
                if (i <= j
                    && (c=this.getBackColor(j)) != null) {
                    removeBackColor(j);
                    this.setBackColor(j+1, c);
                }
            }
            for (int j=max; j >= 0; j--) {
                if (i <= j
                    && (c=this.getForeColor(j)) != null) {
                    removeForeColor(j);
                    this.setForeColor(j+1, c);
                }
            }
        }
    }
    
    /**
     * Moves colours up one row per deleted row. Example for one row: deleting row 1 with colours
     * on rows 1 and 3 drops the first and moves the second to row 2. There, max is the new row
     * count, which is also the last old row index.
     */
    private void changeColorByDelete(TableModelEvent e) {
        Color c = null;
        int max = defaultModel.getRowCount();
        for (int i=e.getFirstRow(); i <= e.getLastRow(); i++) {
            // Scans upward so a colour already moved to j-1 is not picked up again. The colour
            // on the deleted row is dropped.
            for (int j=0; j < max+1; j++) {
                if (i <= j
                    && (c=this.getBackColor(j)) != null) {
                    removeBackColor(j);
                    if (j > i) {
                        this.setBackColor(j-1, c);
                    }
                }
            }
            for (int j=0; j < max+1; j++) {
                if (i <= j
                    && (c=this.getForeColor(j)) != null) {
                    removeForeColor(j);
                    if (j > i) {
                        this.setForeColor(j-1, c);
                    }
                }
            }
        }
    }
    
    /**
     * A single header click sorts by that column, ascending unless Shift is held.
     */
    private class _ListMouseAdapter extends MouseAdapter{
        public void mouseClicked(MouseEvent e) {
            TableColumnModel columnModel = table.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            // Converts to the model column so that a column dragged elsewhere still sorts its own
            // data; a click past the last column yields -1 and is ignored.
            int column = table.convertColumnIndexToModel(viewColumn);

            if(e.getClickCount() == 1 && column != -1) {
                int shiftPressed = e.getModifiers() & InputEvent.SHIFT_MASK;
                boolean ascending = (shiftPressed == 0);
                sort(column,ascending);
            }
        }
    }
    
    /**
     * Keeps the selection across a re-sort. Selected rows are captured as caller-model indexes
     * before the view is rebuilt, and each view row whose model row matches is selected again.
     * Example: with model row 5 selected and now shown at view row 0, row 0 is reselected. Needs
     * sorting enabled and make() called, since sorterModel is created there.
     */
    public void sort(int column,boolean ascending) {
    	int[] selectPos = getSelectedRows();
        clearSelection();
        clearTable(viewModel);
        setupTableOfSortModel(column, ascending);
        for (int i=0; i < selectPos.length; i++) {
            for (int j=0; j < defaultModel.getRowCount(); j++) {
                if (selectPos[i] == sorterModel.getMoveIndex(j)) {
                    table.addRowSelectionInterval(j,j);
                }
            }
        }
    }
    
    /**
     * Created in the constructor, but its model, renderers and listeners are set only by make().
     */
    public JTable getTable() {
        return table;
    }
    
    /**
     * Null until make() has run.
     */
    public JScrollBar getScrollBar() {
        return scrollBar;
    }
}
