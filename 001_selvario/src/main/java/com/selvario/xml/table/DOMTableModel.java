package com.selvario.xml.table;

import javax.swing.table.TableModel;

import org.w3c.dom.Element;

/**
 * Interface of table model that has DOM Element information. This interface
 * makes it possible to provide DOM Element to Swing components without requiring
 * component developer simply work on the <code>TableModel</code>. Almost
 * all class works well as table model and no need to implement this interface.
 */
public interface DOMTableModel extends TableModel {
	/**
	 * Add a new <code>Element</code> as a row element to this table.
	 */
	void addNode(Element node);
	/**
	 * Remove a <code>Element</code> from this table.
	 */
	void removeNode(Element node);
	/**
	 * Get the <code>Element</code> of the specified row.
	 * @param row
	 *            index of the row
	 */
	Element getNode(int row);
	/**
	 * Add a new <code>DOMColumn</code> to the end of this model.
	 */
	void addColumn(DOMColumn column);
	/**
	 * Add a new <code>DOMColumn</code> at the specified position.
	 */
	void addColumn(int index, DOMColumn column);
	/**
	 * Remove a column at the specified position.
	 */
	void removeColumn(int index);
	/**
	 * Remove a column that has the given object. The column does not exist, no
	 * action is performed.
	 */
	void removeColumn(DOMColumn column);
	/**
	 * Set whether cells of this model can be editable or not.
	 */
	void setSelectable(boolean selectable);
}
