package com.selvario.xml.renewer;

import org.w3c.dom.Element;

/**
 * A <code>Renewer</code> that sets an attribute of DOM Element.
 */
public class AttributeRenewer implements Renewer {
	
	private String attrName_;
	
	public AttributeRenewer(String attrName) {
		this.attrName_ = attrName;
	}
	
	/**
	 * Set an attribute of the {@link org.w3c.dom.Element} element. If value is null,
	 * remove the attribute from the element.
	 * @param newValue value to set the attribute
	 */
	public void update(Element element, Object newValue) {
		if (newValue == null) {
			element.removeAttribute(attrName_);
			return;
		}
		// Any non-null value is written through toString(); only null removes the attribute.
		element.setAttribute(attrName_, newValue.toString());
	}
}
