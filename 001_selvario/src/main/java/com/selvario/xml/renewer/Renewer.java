package com.selvario.xml.renewer;

import org.w3c.dom.Element;

/**
 * Renewing a node of DOM tree.
 */
public interface Renewer {
	
	/**
	 * Update the value to the DOM node. The way which node should be set is
	 * defined by the implemented renewer.
	 * @param element
	 *            the element to be updated or having the sub-node
	 * @param newValue
	 *            the value object
	 */
	void update(Element element, Object newValue);
}
