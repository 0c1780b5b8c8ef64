/*
 * Moves one column row between an XML element and six editor components inherited as the
 * components array. Indices 0, 1, 3 and 5 are text fields and 2 and 4 are combo boxes, so that
 * array's order must match the casts. start copies each of column-name, column-id, column-char,
 * column-length, column-attr and column-bytes from the row into its component. save goes the other
 * way and creates any of those elements the row lacks. Both methods read and write the value
 * through the node that FdhiSetup.getFirstChild returns for each tag's list.
 */
package vic.jft.dbhandler.installer;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FdhiFileSchemaDataPanel
    extends FdhiSchemaDataPanel {
    public FdhiFileSchemaDataPanel() {
        // The default file-schema resource path is the same one FdhiFileSchemaSetup hands to the
        // list panel and reports as its configuration file name.
        super("vic/jft/dbhandler/installer/default-file-schema.xml");
    }

    @Override
    public void start(final Element row) {
        NodeList list = null;
            // getElementsByTagName searches every descendant of the row, not only its direct
            // children.
            list = row.getElementsByTagName("column-name");
                Node nameNode = FdhiSetup.getFirstChild(list);
                // When no node is found, the component keeps whatever it showed before rather than
                // being cleared.
                if (nameNode != null) {
                    ((JTextField) components[0]).setText(nameNode.getNodeValue());
                }

            list = row.getElementsByTagName("column-id");
                Node idNode = FdhiSetup.getFirstChild(list);
                if (idNode != null) {
                    ((JTextField) components[1]).setText(idNode.getNodeValue());
                }

            list = row.getElementsByTagName("column-char");
                Node charNode = FdhiSetup.getFirstChild(list);
                if (charNode != null) {
                    ((JComboBox) components[2]).setSelectedItem(charNode.getNodeValue());
                }

            list = row.getElementsByTagName("column-length");
                Node lenNode = FdhiSetup.getFirstChild(list);
                if (lenNode != null) {
                    ((JTextField) components[3]).setText(lenNode.getNodeValue());
                }

            list = row.getElementsByTagName("column-attr");
                Node attrNode = FdhiSetup.getFirstChild(list);
                if (attrNode != null) {
                    ((JComboBox) components[4]).setSelectedItem(attrNode.getNodeValue());
                }

            list = row.getElementsByTagName("column-bytes");
                Node bytesNode = FdhiSetup.getFirstChild(list);
                if (bytesNode != null) {
                    ((JTextField) components[5]).setText(bytesNode.getNodeValue());
                }
    }

    @Override
    public void save(final Document rows, final Element row) {
        NodeList list = null;
        String value = null;

        list = row.getElementsByTagName("column-name");
            // The NodeList is live, so an element appended on the next line shows up in list
            // without querying again. That lets the else-branch below find the new element.
            if (FdhiSetup.getNode(list) == null) {
                row.appendChild(rows.createElement("column-name"));
            }
            value = ((JTextField) components[0]).getText();
            Node nameNode = FdhiSetup.getFirstChild(list);
            if (nameNode != null) {
                nameNode.setNodeValue(value);
            } else {
                Node node = FdhiSetup.getNode(list);
                if (node != null) {
                    ((Element) node).appendChild(rows.createTextNode(value));
                }
            }


        list = row.getElementsByTagName("column-id");
            if (FdhiSetup.getNode(list) == null) {
                row.appendChild(rows.createElement("column-id"));
            }
            value = ((JTextField) components[1]).getText();
            Node idNode = FdhiSetup.getFirstChild(list);
            if (idNode != null) {
                idNode.setNodeValue(value);
            } else {
                Node node = FdhiSetup.getNode(list);
                if (node != null) {
                    ((Element) node).appendChild(rows.createTextNode(value));
                }
            }

        list = row.getElementsByTagName("column-char");
            if (FdhiSetup.getNode(list) == null) {
                row.appendChild(rows.createElement("column-char"));
            }
            // The cast requires the combo box items to be Strings; any other item type throws
            // ClassCastException here.
            value = (String) ((JComboBox) components[2]).getSelectedItem();
            Node charNode = FdhiSetup.getFirstChild(list);
            if (charNode != null) {
                charNode.setNodeValue(value);
            } else {
                Node node = FdhiSetup.getNode(list);
                if (node != null) {
                    ((Element) node).appendChild(rows.createTextNode(value));
                }
            }

        list = row.getElementsByTagName("column-length");
            if (FdhiSetup.getNode(list) == null) {
                row.appendChild(rows.createElement("column-length"));
            }
            value = ((JTextField) components[3]).getText();
            Node lenNode = FdhiSetup.getFirstChild(list);
            if (lenNode != null) {
                lenNode.setNodeValue(value);
            } else {
                Node node = FdhiSetup.getNode(list);
                if (node != null) {
                    ((Element) node).appendChild(rows.createTextNode(value));
                }
            }

        list = row.getElementsByTagName("column-attr");
            if (FdhiSetup.getNode(list) == null) {
                row.appendChild(rows.createElement("column-attr"));
            }
            value = (String) ((JComboBox) components[4]).getSelectedItem();
            Node attrNode = FdhiSetup.getFirstChild(list);
            if (attrNode != null) {
                attrNode.setNodeValue(value);
            } else {
                Node node = FdhiSetup.getNode(list);
                if (node != null) {
                    ((Element) node).appendChild(rows.createTextNode(value));
                }
            }

        list = row.getElementsByTagName("column-bytes");
            if (FdhiSetup.getNode(list) == null) {
                row.appendChild(rows.createElement("column-bytes"));
            }
            value = ((JTextField) components[5]).getText();
            Node bytesNode = FdhiSetup.getFirstChild(list);
            if (bytesNode != null) {
                bytesNode.setNodeValue(value);
            } else {
                Node node = FdhiSetup.getNode(list);
                if (node != null) {
                    ((Element) node).appendChild(rows.createTextNode(value));
                }
            }
    }
}
