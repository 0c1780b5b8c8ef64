/*
 * Lists AOMLog records in a two-column table where each record fills two consecutive rows, as
 * TLogListTableModel builds them, so row positions and record indexes differ by a factor of two.
 * setInformation appends records and colours both rows of each one. Records can be read back,
 * dropped from the front or cleared. Double-clicking a row or releasing Enter opens a TInfoFrame
 * holding a TLogInfoPanel for that row's record. The scroll-bar helpers and setViewBottom let a
 * caller follow the end of the list.
 */
package vic.jtop.monitor.log;

import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import vic.jplan.swing.ScrollTablePanel;
import vic.jplan.sys.AOMLog;
import vic.jtop.monitor.common.TInfoFrame;
import vic.jtop.monitor.util.TMsgColor;
import vic.jtop.resource.FrRes;

public class TLogListTablePanel extends ScrollTablePanel {

	private TLogListTableModel model;
	/**
	 * Looked up on the first detail view and reused afterwards.
	 */
	private Container parentFrame = null;
	/**
	 * Height of one record, that is two table rows; set at the end of the constructor.
	 */
	private int rowHeight = 0;

	public TLogListTablePanel() {
		super();

		// Preferred pixel widths of the date and message columns; with auto-resize off they are
		// not squeezed to the viewport.
		int[] WIDTH = {100, 600};	
		
		model = new TLogListTableModel();

		String[] THD_LOG = {
			FrRes.getValue("monitor", "LBL_DATE_TIME"),
			FrRes.getValue("monitor", "LBL_MESSAGE")
		};

		model.setHeader(THD_LOG);
		setModel(model);
		setColumnPreferredWidth(WIDTH);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setPreferredScrollableViewportSize(200, 100);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setSortEnabled(false);

		JTable table = getTable();
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		addMouseListener(new _MouseAdapter());
		addKeyListener(new _TableKeyAdapter());

		make();
		rowHeight = getTable().getRowHeight()*2;
	}

	/**
	 * Counts table rows, two per record; use getRecordCount for records.
	 */
	public int getRowCount() {
		return model.getRowCount();
	}

	public int getRecordCount() {
		return model.getInformation().size();
	}

	public AOMLog getRecord(int index) {
		return (AOMLog) model.getRecord(index);
	}

	/**
	 * Removes index 0 count times, so the first count entries go, which are the earliest appended.
	 */
	public void removeRecord(int count) {
		for (int i = 0; i < count; i++) {
			model.removeRecord(0);
		}
	}

	/**
	 * Row colours are removed for every row index before the model data is dropped.
	 */
	public void clearTable() {
		int rowCnt = getRowCount();
		
		for (int i = 0; i < rowCnt; i++) {
			removeColor(i);
		}
		model.removeInformation();
	}

	/**
	 * A null array is ignored. After each record is added, the last two rows (its date row and its
	 * message row) get the same colours. For example, with 4 rows after adding, rows 3 and 2 are
	 * coloured.
	 */
	public void setInformation(AOMLog[] logs) {
		if (logs==null) return;
		
		int count = logs.length;

		for (int i = 0; i < count; i++) {
			model.addRecord(logs[i]);

			int rowcount1 = getRowCount() - 1;
			int rowcount2 = rowcount1 - 1;

			int foreCol = logs[i].getColorType(); 
			int backCol = logs[i].getBackgroundColorType(); 

			setLogColor(rowcount1, foreCol, backCol);
			setLogColor(rowcount2, foreCol, backCol);
		}
	}

	public AOMLog[] getInformation() {
		int max = getRecordCount();
		AOMLog[] aomLog = new AOMLog[max];
		for (int i = 0; i < max; i++) {
			aomLog[i] = getRecord(i);
		}
		return aomLog;
	}

	/**
	 * A colour type that TMsgColor maps to null clears any colour already set on that row instead
	 * of setting one.
	 */
	private void setLogColor(int index, int fore, int back) {
		Color forecolor = TMsgColor.getColor(fore);
		if (forecolor == null) {
			removeForeColor(index);
		} else {
			setForeColor(index, forecolor); 
		}

		Color backcolor = TMsgColor.getColor(back);
		if (backcolor == null) {
			removeBackColor(index);
		} else {
			setBackColor(index, backcolor); 
		}
	}
	
	/**
	 * Maps a table row to its record: rows 0 and 1 give 0, and rows 2 and 3 give 1, since (row +
	 * 2) / 2 - 1 equals row / 2 for non-negative rows.
	 */
	protected int getRecordIndex(int rowIndex) {
		int row = rowIndex + 2;
		int recIndex = row / 2 -1;
		return recIndex;
	}	

	/**
	 * Walks up the container chain until a JFrame ancestor is reached.
	 */
	public Container getParentFrame() {
		Container parent = getParent();
		while (!(parent instanceof JFrame)) {
			parent = parent.getParent();
		}
		return parent;
	}

	/**
	 * Uses only the first selected row; single selection allows at most one. The panel is filled
	 * before the frame is built and adjustView runs after, the order TLogInfoPanel needs.
	 */
	private void showDetailLog() {
		int[] row = getSelectedRows();
		if (row.length == 0) return;
		
		AOMLog aomLog = getRecord(getRecordIndex(row[0]));
		if (aomLog != null) {
			if (parentFrame == null) parentFrame = getParentFrame();
			
			TLogInfoPanel logpanel = new TLogInfoPanel();
			logpanel.setInformation(aomLog); 
	
			new TInfoFrame(FrRes.getValue("monitor", "LBL_DETAIL"), logpanel, parentFrame, 500, 350);
			logpanel.adjustView();
		}
	}

	private class _MouseAdapter implements MouseListener {
		public void mouseReleased(MouseEvent e) {
			// Releases outside the model's range are ignored.
			if (!isRangeAtModel(e)) return;

			if (e.getClickCount() == 2) {
				showDetailLog();
			}
		}

		public void mouseClicked(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
	}

	/**
	 * The Enter press is consumed so JTable's default Enter action, which moves the selection
	 * down, does not run; the detail opens on release instead.
	 */
	private class _TableKeyAdapter extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER){
				e.consume();
			}
		}
		@Override
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER){
				showDetailLog();
			}
		}
	}
	
	public void addAdjustmentListener(AdjustmentListener l) {
		getScrollBar().addAdjustmentListener(l);
	}
	
	public void removeAdjustmentListener(AdjustmentListener l) {
		getScrollBar().removeAdjustmentListener(l);
	}

	public void setValueIsAdjusting(boolean b) {
		getScrollBar().setValueIsAdjusting(b);
	}
	
	/**
	 * Takes the rectangle of the row one past the last, moves it down by size records of two rows
	 * each, and scrolls it into view. For example, size 1 with 20-pixel rows shifts it 40 pixels.
	 */
	public void setViewBottom(int size){
		Rectangle r = getTable().getCellRect(model.getRowCount(), 0, false);
		r.setLocation(0, (int)r.getY()+rowHeight*size);

		if (r != null) getTable().scrollRectToVisible(r);
	}
		
}
