package com.selvario.xml.table;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Wraps another column and applies it to a named element found under the row node, so the inner
 * column treats that element as its row.
 */
public class ChildNodeColumn implements DOMColumn {
	
	private String elementName_;
	private DOMColumn child_;
	
	/**
	 * Create a new <code>ChildNodeColumn</code> that delegates to the column
	 * of a child element.
	 * @param elementName
	 *            the element name of the child that has the value
	 * @param child
	 *            the column applied to the child element
	 */
	public ChildNodeColumn(String elementName, DOMColumn child) {
		this.elementName_ = elementName;
		this.child_ = child;
	}
	
	public String getColumnName() {
		return child_.getColumnName();
	}
	
	public void setColumnClass(Class type) {
		child_.setColumnClass(type);
	}
	
	public Class getColumnClass() {
		return child_.getColumnClass();
	}
	
	/**
	 * Creates the child element if it does not exist and sets the value to it.
	 * @see com.selvario.xml.table.DOMColumn#setValue(org.w3c.dom.Element,
	 * java.lang.Object)
	 */
	public void setValue(Element node, Object value) {
		Document doc = node.getOwnerDocument();
		Element target = DOMUtility.searchElement(node, elementName_);
		// Writing creates the element on demand, while getValue returns null for a missing one and
		// creates nothing.
		if (target == null) {
			target = doc.createElement(elementName_);
			node.appendChild(target);
		}
		child_.setValue(target, value);
	}
	
	public String getValue(Element node) {
		Element elm = DOMUtility.searchElement(node, elementName_);
		if (elm == null) {
			return null;
		} else {
			return child_.getValue(elm);
		}
	}
	
	public void setEditable(boolean editable) {
		child_.setEditable(editable);
	}
	
	public boolean isEditable(Element node) {
		// The row node itself, not the found element, is passed to the inner column.
		return child_.isEditable(node);
	}
}
