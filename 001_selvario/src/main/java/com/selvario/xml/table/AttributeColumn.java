package com.selvario.xml.table;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Element;

/**
 * This implementation of {@link DOMColumn} define a column of pseudo-cells of
 * attribute. Editing attribute of element can be done by running cell editor on
 * this pseudo-cell. The visibility of this column can be controlled by this
 * class.
 */
public class AttributeColumn implements DOMColumn {
	
	private String elementName_;
	private String attrName_;
	private String headerName_;
	private boolean editable_;
	private Class type_;
	
	/**
	 * Creates a new <code>AttributeColumn</code> with both element name and
	 * attribute name. Both parameters can be different.
	 * @param elementName
	 *            the element name which has the attribute, set null if the
	 *            attribute is set directly to the node in table.
	 * @param attrName
	 *            the attribute name
	 */
	public AttributeColumn(String elementName, String attrName) {
		this(elementName, attrName, true);
	}
	
	public AttributeColumn(String elementName, String attrName, String headerName) {
		this(elementName, attrName, headerName, true);
	}
	
	public AttributeColumn(String elementName, String attrName, boolean editable) {
		this(elementName, attrName, attrName, editable);
	}
	
	public AttributeColumn(String elementName, String attrName, String headerName, boolean editable) {
		this.elementName_ = elementName;
		this.attrName_ = attrName;
		this.headerName_ = headerName;
		this.editable_ = editable;
		// Columns report String until setColumnClass is called.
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
		// A null element name, or a row node that is itself the named element, writes on the row
		// node. Otherwise the named element is searched below it.
		if (elementName_ == null || elementName_.equals(node.getNodeName())) {
			// value must be non-null, since toString() is called without a check.
			node.setAttribute(attrName_, value.toString());
		} else {
			Element target = DOMUtility.searchElement(node, elementName_);
			if (target == null) {
				target = node.getOwnerDocument().createElement(elementName_);
				node.appendChild(target);
			}
			target.setAttribute(attrName_, value.toString());
		}
	}
	
	/**
	 * Get the value which is specified by elementName and attrName. If empty
	 * string is given, return null.
	 */
	public String getValue(Element node) {
		String value;
		if (elementName_ == null || elementName_.equals(node.getNodeName())) {
			value = node.getAttribute(attrName_);
		} else {
			Element target = DOMUtility.searchElement(node, elementName_);
			value = (target == null) ? null : target.getAttribute(attrName_);
		}
		// Blank or whitespace-only values read as null, so an absent attribute and an empty one
		// look the same to the table.
		if (value == null || value.trim().length() == 0) {
			return null;
		} else {
			return value;
		}
	}
	
	public void setEditable(boolean editable) {
		this.editable_ = editable;
	}
	
	/**
	 * The row node is ignored; editability is per column, not per row.
	 */
	public boolean isEditable(Element node) {
		return editable_;
	}
}
