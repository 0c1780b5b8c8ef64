package com.selvario.xml.renewer;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A simple implementation of {@link Renewer} that adds a new child to the node
 * to which a value is set. A child with the name is created if there are no
 * child with the name. If there is a child element with the same name,
 * descendant elements of it are removed and then new value as <code>Text</code>
 * is added to it.
 */
public class SimpleRenewer implements Renewer {
	
	private final String elementName_;
	private final boolean remove_;
	
	public SimpleRenewer(String elementName) {
		this(elementName, true);
	}
	
	/**
	 * Creates a new <code>SimpleRenewer</code>.
	 * @param elementName
	 *            the name of the element added as the child of the element to
	 *            which a value is set
	 * @param remove
	 *            set true to remove all of child elements of the target before
	 *            adding new value
	 */
	public SimpleRenewer(String elementName, boolean remove) {
		this.elementName_ = elementName;
		this.remove_ = remove;
	}
	
	/**
	 * There is no owner level as in ChildRenewer; the text goes directly into the elementName
	 * child.
	 */
	public void update(Element element, Object newValue) {
		// A null value leaves the element unchanged and creates nothing.
		if (newValue == null) {
			return;
		}
		Document doc = element.getOwnerDocument();
		Node owner = DOMUtility.getElement(element, elementName_);
		if (owner == null) {
			owner = doc.createElement(elementName_);
			element.appendChild(owner);
		} else if (remove_) {
			// the node list is live, so always remove the first remaining node
			NodeList nl = owner.getChildNodes();
			while (nl.getLength() > 0) {
				owner.removeChild(nl.item(0));
			}
		}
		// With remove_ false, existing content is kept and this text node follows it, so repeated
		// updates pile up text.
		owner.appendChild(doc.createTextNode(newValue.toString()));
	}
}
