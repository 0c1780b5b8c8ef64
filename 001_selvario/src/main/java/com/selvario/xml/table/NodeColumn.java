/*
 * Shows the text of a named descendant element of each row element as a table cell, found through
 * DOMUtility.searchElement. The shorter constructors default the header to the element name and
 * editability to true, and the column class starts as String. A write creates the element under
 * the row when none is found.
 */
package com.selvario.xml.table;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class that represents a column of selected child node of elements in the
 * element list of DOM tree.
 */
public class NodeColumn implements DOMColumn {
	
	private String elementName_;
	private String headerName_;
	private boolean editable_;
	private Class type_;
	
	public NodeColumn(String elementName) {
		this(elementName, elementName, true);
	}
	
	public NodeColumn(String elementName, String headerName) {
		this(elementName, headerName, true);
	}
	
	public NodeColumn(String elementName, boolean editable) {
		this(elementName, elementName, editable);
	}
	
	public NodeColumn(String elementName, String headerName, boolean editable) {
		elementName_ = elementName;
		headerName_ = headerName;
		editable_ = editable;
		type_ = String.class;
	}
	
	public String getTargetName() {
		return elementName_;
	}
	
	public String getColumnName() {
		return headerName_;
	}
	
	public void setColumnClass(Class clazz) {
		type_ = clazz;
	}
	
	public Class getColumnClass() {
		return type_;
	}
	
	public void setValue(Element node, Object value) {
		Document doc = node.getOwnerDocument();
		Node target = DOMUtility.searchElement(node, elementName_);
		// Only the first child node is removed, so a target holding a single text node ends up
		// holding just the new text.
		if (target != null) {
			if (target.getFirstChild() != null) {
				target.removeChild(target.getFirstChild());
			}
		} else {
			target = doc.createElement(elementName_);
			node.appendChild(target);
		}
		// The cast throws ClassCastException when a table editor hands over a value that is not a
		// String.
		target.appendChild(doc.createTextNode((String) value));
	}
	
	public String getValue(Element node) {
		String value = DOMUtility.getValueOfSearchedElement(node, elementName_);
		// Whitespace-only text counts as empty, so a target holding "  " yields null, the same as
		// a missing element.
		if (value == null || value.trim().length() == 0) {
			return null;
		} else {
			return value;
		}
	}
	
	public void setEditable(boolean editable) {
		this.editable_ = editable;
	}
	
	public boolean isEditable(Element node) {
		return editable_;
	}
}
