/*
 * Adapts a list of row elements and a list of DOMColumn objects to a Swing table model. Each cell
 * is read, written or tested for editability by asking the column at that index about the element
 * at that row, so columns decide how a row element maps to cell values. Adding or removing rows
 * fires a full data-changed event, while adding or removing columns fires a structure-changed
 * event so the table rebuilds its columns.
 */
package com.selvario.xml.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Element;

public class DefaultDOMTableModel extends AbstractTableModel implements
		DOMTableModel {
	
	private List columns_ = new ArrayList();
	private List rows_ = new ArrayList();
	
	private boolean selectable_;

	/* (non-Javadoc)
	 * @see com.selvario.xml.table.DOMTableModel#addNode(org.w3c.dom.Element)
	 */
	public void addNode(Element elem) {
		rows_.add(elem);
		fireTableDataChanged();
	}
	
	public void removeNode(Element elem) {
		// List.remove(Object) drops only the first element equal to elem; if none matches, the
		// list is unchanged but the event still fires.
		rows_.remove(elem);
		fireTableDataChanged();
	}
	
	public Element getNode(int row) {
		return (Element) rows_.get(row);
	}
	
	public void addColumn(DOMColumn column) {
		columns_.add(column);
		fireTableStructureChanged();
	}
	
	public void addColumn(int index, DOMColumn column) {
		columns_.add(index, column);
		fireTableStructureChanged();
	}
	
	public void removeColumn(int index) {
		columns_.remove(index);
		fireTableStructureChanged();
	}
	
	public void removeColumn(DOMColumn column) {
		columns_.remove(column);
		fireTableStructureChanged();
	}
	
	public void setSelectable(boolean selectable) {
		selectable_ = selectable;
	}

	public int getRowCount() {
		return rows_.size();
	}

	public int getColumnCount() {
		return columns_.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return ((DOMColumn) columns_.get(columnIndex))
				.getValue((Element) rows_.get(rowIndex));
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		((DOMColumn) columns_.get(columnIndex)).setValue(
				(Element) rows_.get(rowIndex), value);
	}

	public String getColumnName(int column) {
		// Unlike the other column lookups, which let List.get throw IndexOutOfBoundsException,
		// this rejects an index outside 0 to getColumnCount()-1 with IllegalArgumentException.
		if (column < 0 || column >= getColumnCount()) {
			throw new IllegalArgumentException("Bad Column!");
		}
		return ((DOMColumn) columns_.get(column)).getColumnName();
	}

	public Class getColumnClass(int columnIndex) {
		return ((DOMColumn) columns_.get(columnIndex)).getColumnClass();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return ((DOMColumn) columns_.get(columnIndex))
				.isEditable((Element) rows_.get(rowIndex));
	}

}
