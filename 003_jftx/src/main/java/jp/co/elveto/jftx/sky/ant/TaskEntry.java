/*
 * Node in a tree of named elements that carry SAX attributes. The root is built with the
 * two-argument constructor, and every other node registers itself with its parent when it is
 * constructed. Callers set the filter, condition and resolved flags on each node, and clear()
 * tears down the whole subtree recursively.
 */
package jp.co.elveto.jftx.sky.ant;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

class TaskEntry {

  private TaskEntry parent = null;
  private ArrayList children = null;

  private String name = null;
  private AttributesImpl attrImpl = null;

  private boolean isFilter = false;
  private boolean isCondition = false;
  private boolean resolved = false;

  protected TaskEntry(String name, Attributes attr) { // This is for ROOT
    this.name = name;
    // Attributes are copied because a SAX parser may reuse the object it passes in; a null or
    // empty set leaves attrImpl null, so getAttributes() can return null.
    if (attr != null && attr.getLength() > 0)
      attrImpl = new AttributesImpl(attr);
  }

  protected TaskEntry(String name, Attributes attr, TaskEntry parent) {
    this.name = name;
    if (attr != null && attr.getLength() > 0)
      attrImpl = new AttributesImpl(attr);

    this.parent = parent;
    // Links this node into the parent's child list, so a non-null parent is required here; a null
    // parent throws NullPointerException.
    parent.setChild(this);
  }

  protected TaskEntry getParent() {
    return parent;
  }

  protected String getName() {
    return name;
  }

  protected Attributes getAttributes() {
    return attrImpl;
  }

  protected ArrayList getChildren() {
    // Null until the first child is added, rather than an empty list.
    return children;
  }

  protected void setChild(TaskEntry child) {
    if (children == null)
      children = new ArrayList();
    children.add(child);
  }

  protected void markAsFilter() {
    isFilter = true;
  }

  protected boolean isFilter() {
    return isFilter;
  }

  protected void markAsCondition() {
    isCondition = true;
  }

  protected boolean isCondition() {
    return isCondition;
  }

  protected void resolved() {
    resolved = true;
  }

  protected boolean isResolved() {
    return resolved;
  }

  protected void clear() {
    if (children != null) {
      // Children are cleared depth-first before the list itself is dropped, which releases the
      // entire subtree.
      for (int i = 0; i < children.size(); i++)
        ((TaskEntry) children.get(i)).clear();
      children.clear();
      children = null;
    }

    parent = null;
    name = null;

    if (attrImpl != null) {
      attrImpl.clear();
      attrImpl = null;
    }
  }

}
