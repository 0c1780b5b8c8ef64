package com.selvario.xml.table;

import org.w3c.dom.Element;

/**
 * Represent a Column displayed in a <code>JTable</code>(
 * <code>DOMTableModel</code>).
 */
public interface DOMColumn {
	
	/**
	 * Returns the column name. It is simply returned on calling
	 * <code>String getColumnName(int column);</code> of the table model.
	 */
	String getColumnName();
	
	/**
	 * Render the content of the column. Get the value of specified column and
	 * render it as String.
	 */
	String getValue(Element node);
	
	/**
	 * Returns the class type to define the renderer and editor on creating
	 * JTable. This may be hard-coded or be specified by some other method.
	 * @return the class of the values in this column
	 */
	Class getColumnClass();
	
	/**
	 * Sets the class type for this column. This method has no effect when
	 * implementation class is hard-coded
	 * @param clazz
	 *            the class of the values in this column
	 */
	void setColumnClass(Class clazz);
	
	/**
	 * Set the value of the specified column in the node. The value could (must)
	 * be converted to a type compatible to Object.toString() of the object so
	 * that XML representation of the column value can be returned.
	 */
	void setValue(Element node, Object value);
	
	/**
	 * Set the editable state of the column. This could be hard-coded to always
	 * return <code>true or false</code>.
	 * @param editable
	 *            true if the column is editable
	 */
	void setEditable(boolean editable);
	
	/**
	 * Returns whether this column's cell in the given row node may be edited. The shown
	 * implementations ignore the node and return a per-column flag.
	 */
	boolean isEditable(Element node);
}
