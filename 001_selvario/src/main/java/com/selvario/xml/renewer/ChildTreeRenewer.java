package com.selvario.xml.renewer;

import com.selvario.xml.DOMUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A <code>Renewer</code> that updates or adds a child element (entire with
 * subtree below it) to this element. If this method is called more than once
 * with elements with the same name, the previous element is replaced with the
 * current.
 */
public class ChildTreeRenewer implements Renewer {
	
	private final boolean remove_;

	/**
	 * Creates a new <code>Renewer</code> that removes the older element which
	 * has the same name as the new element.
	 */
	public ChildTreeRenewer() {
		this(true);
	}

	/**
	 * Creates a <code>Renewer</code> that updates or appends child node of
	 * the given element.
	 * @param removeOldElement
	 *            if this parameter is <code>true</code>, this renewer will
	 *            remove a child element with same name.
	 *            If <code>false</code>, this renewer just appends the new
	 *            element at the end of list of child nodes.
	 */
	public ChildTreeRenewer(boolean removeOldElement) {
		this.remove_ = removeOldElement;
	}

	/**
	 * Create the element, if not exists, under this element and set the
	 * specified element as child of this. The reference to the created (or
	 * existing) element can be obtained by <code>{@link
	 * DOMUtility#getElement}</code>
	 * with this element and element name.
	 * If this renewer is set to "delete old", only one element with same name
	 * exists in the ordinal place.
	 * @param newValue
	 *            the element to be copied and added to this element.
	 */
	public void update(Element element, Object newValue) {
		Document doc = element.getOwnerDocument();
		Node nextSibling = null;
		// newValue must be a non-null Node, or this cast and lookup fail. The old element is
		// matched by the new node's name.
		Node oldElem = DOMUtility.getElement(element, ((Node) newValue)
				.getNodeName());
		// If remove_ is false or nothing matches, nextSibling stays null: the copy is appended and
		// any older element stays.
		if (oldElem != null && remove_) {
			// The sibling is taken before removal so the copy lands in the old element's place. A
			// null sibling makes insertBefore append at the end.
			nextSibling = oldElem.getNextSibling();
			element.removeChild(oldElem);
		}
		Node copy = DOMUtility.copy(doc, (Node) newValue);
		element.insertBefore(copy, nextSibling);
	}

}
