/*
 * Builds a form of label and input pairs from an XML column definition file loaded through
 * FdhiSetup.load. Each "column" element after the first becomes one line: its "column-name" text,
 * trimmed of ideographic spaces (U+3000) at both ends, is the label. The input is a combo box
 * filled from the column's "entry" texts when its id attribute is "combobox", otherwise a
 * 20-character text field. The inputs are kept in components for the subclass's start(row) and
 * save(rows, row).
 */
package vic.jft.dbhandler.installer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class FdhiSchemaDataPanel extends JPanel {
  /**
   * Slot k holds the input for "column" element k+1, because element 0 is never turned into an
   * input.
   */
  protected JComponent components[] = null;

  public abstract void start(Element row);
  public abstract void save(Document rows, Element row);

  public FdhiSchemaDataPanel(String fileName) {
    Document columns = FdhiSetup.load(fileName);

    Element rootElement = columns.getDocumentElement();

    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    setLayout(layout);
    constraints.anchor = GridBagConstraints.WEST;

    NodeList columnList = rootElement.getElementsByTagName("column");
    // One slot fewer than the column count because the loop starts at 1, so the file needs at
    // least one "column" element.
    components = new JComponent[columnList.getLength() - 1];

    for(int i = 1; i < columnList.getLength(); i++) {
      Element column = (Element)FdhiSetup.getNode(columnList, i);
      NodeList columnNameList = column.getElementsByTagName("column-name");

      Node clmNode = FdhiSetup.getFirstChild(columnNameList);
      String nameValue = null;
      if(clmNode != null) nameValue = clmNode.getNodeValue();

      int start = 0;
      int end = nameValue.length() - 1;

      for(int j = 0; j < nameValue.length(); j++) {
        if(nameValue.charAt(j) != '\u3000') {
          start = j;
          break;
        }
      }
      for(int j = nameValue.length() - 1; j >= start; j--) {
        if(nameValue.charAt(j) != '\u3000') {
          end = j+1;
          break;
        }
      }

      JLabel nameLabel = new JLabel(nameValue.substring(start,end));
      // RELATIVE makes the label next-to-last in its row and REMAINDER on the input ends it, so
      // each column gets its own line.
      constraints.gridwidth = GridBagConstraints.RELATIVE;
      layout.setConstraints(nameLabel, constraints);
      add(nameLabel);

      constraints.gridwidth = GridBagConstraints.REMAINDER;
  
      if("combobox".equals(column.getAttribute("id"))) {
        components[i - 1] = new JComboBox();
        NodeList columnEntryList = column.getElementsByTagName("column-entry");
        // Entries come only from the first "column-entry" element of the column; entries without a
        // text child are skipped.
        Element columnEntry = (Element)FdhiSetup.getNode(columnEntryList);
        NodeList entryList = columnEntry.getElementsByTagName("entry");

        for(int j = 0; j < entryList.getLength(); j++) {
          Node entryNode = FdhiSetup.getFirstChild(entryList, j);//NodeList, index
          if(entryNode != null)
            ((JComboBox)components[i - 1]).addItem(entryNode.getNodeValue());
        }

      }else components[i - 1] = new JTextField(20);

      layout.setConstraints(components[i - 1], constraints);
      add(components[i - 1]);
    }
  }
}
