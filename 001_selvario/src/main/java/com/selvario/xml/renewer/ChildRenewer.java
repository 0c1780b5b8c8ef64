package com.selvario.xml.renewer;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a value as the text of a child named elementName inside an owner child named
 * ownerElementName, creating either element when it is missing.
 */
public class ChildRenewer implements Renewer {
	
	private String elementName_;
	private String ownerElementName_;
	private final boolean remove_;

	public ChildRenewer(String elementName, String ownerElementName) {
		this(elementName, ownerElementName, true);
	}

	public ChildRenewer(String elementName, String ownerElementName,
			boolean remove) {
		this.elementName_ = elementName;
		this.ownerElementName_ = ownerElementName;
		this.remove_ = remove;
	}

	/**
	 * Create the element, if not exists, under this element and set the value
	 * of the element. The reference to the created (or existing) element can be
	 * obtained by <code>{@link DOMUtility#getElement}</code>
	 * with this element and element name.
	 * @param newValue
	 *            the value of the element. If this is null, this method will
	 *            return immediately.
	 */
	public void update(Element element, Object newValue) {
		// A null value leaves the tree untouched, so no owner or child element is created.
		if (newValue == null) {
			return;
		}
		Document doc = element.getOwnerDocument();
		Node owner = DOMUtility.getElement(element, ownerElementName_);
		if (owner == null) {
			owner = doc.createElement(ownerElementName_);
			element.appendChild(owner);
		}
		Node child = DOMUtility.getElement(owner, elementName_);
		if (child == null) {
			child = doc.createElement(elementName_);
			owner.appendChild(child);
		} else if (remove_) {
			// the node list is live, so always remove the first remaining node
			NodeList nl = child.getChildNodes();
			while (nl.getLength() > 0) {
				child.removeChild(nl.item(0));
			}
		}
		// With remove_ false, an existing child keeps its old content and this text is appended
		// after it.
		child.appendChild(doc.createTextNode(newValue.toString()));
	}
}
