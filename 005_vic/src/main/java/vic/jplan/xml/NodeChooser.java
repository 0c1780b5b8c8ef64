package vic.jplan.xml;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Picks child elements, their text and attributes from a current DOM node
 * (a Document counts as a node whose child is the root element).
 * Every method returns null when the current node is null or nothing matches.
 */
public class NodeChooser {

    /** current node */
    private Node node = null;

    /**
     * @param node  Current node (may be null).
     */
    public NodeChooser(Node node) {
        this.node = node;
    }

    /**
     * @param node  New current node (may be null).
     */
    public void setNode(Node node) {
        this.node = node;
    }

    /**
     * @return current node.
     */
    public Node getNode() {
        return node;
    }

    /**
     * Gets the first child element with the name.
     *
     * @param name  Element name.
     * @return element, or null.
     */
    public Node getChildNode(String name) {
        if (node == null) return null;
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) return n;
        }
        return null;
    }

    /**
     * Gets all child elements.
     *
     * @return Vector of Node, or null if there is no current node.
     */
    public Vector getChildNodes() {
        return getChildNodes(null);
    }

    /**
     * Gets the child elements with the name.
     *
     * @param name  Element name, null for all.
     * @return Vector of Node (empty if none), or null if there is no current node.
     */
    public Vector getChildNodes(String name) {
        if (node == null) return null;
        Vector v = new Vector();
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node n = list.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || n.getNodeName().equals(name))) {
                v.addElement(n);
            }
        }
        return v;
    }

    /**
     * Gets the text of the first child element with the name.
     *
     * @param name  Element name.
     * @return text, or null if the element is missing or has no text.
     */
    public String getChildNodeValue(String name) {
        Node child = getChildNode(name);
        if (child == null) return null;
        StringBuffer sb = null;
        for (Node n = child.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                if (sb == null) sb = new StringBuffer();
                sb.append(n.getNodeValue());
            }
        }
        return (sb == null) ? null : sb.toString();
    }

    /**
     * Gets the first child element with the name whose attribute has the value.
     *
     * @param name   Element name.
     * @param attr   Attribute name.
     * @param value  Attribute value.
     * @return element, or null.
     */
    public Node getChildNodeByAttr(String name, String attr, String value) {
        Vector v = getChildNodes(name);
        if (v == null) return null;
        for (int i = 0; i < v.size(); i++) {
            Element e = (Element) v.elementAt(i);
            if (e.hasAttribute(attr) && e.getAttribute(attr).equals(value)) return e;
        }
        return null;
    }

    /**
     * Gets an attribute of the current node.
     *
     * @param attr  Attribute name.
     * @return value, or null if absent.
     */
    public String getNodeAttrValue(String attr) {
        if (node == null) return null;
        NamedNodeMap map = node.getAttributes();
        if (map == null) return null;
        Node a = map.getNamedItem(attr);
        return (a == null) ? null : a.getNodeValue();
    }
}
