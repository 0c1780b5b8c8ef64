/*
 * Modal dialog, owned by the setup's frame, for editing the rows of one schema file. The
 * constructor only builds the layout: name and id fields, a byte total, add and remove buttons,
 * and a close button. start must follow it: start attaches a FdhiSchemaTable, copies the name and
 * id texts from its document into the fields, and shows the dialog. Add and remove change the
 * table's rows. The close action writes the fields back into the table's document and disposes the
 * dialog. Double-clicking a row opens the parent's data panel for that row element and reloads the
 * table after OK.
 */
package vic.jft.dbhandler.installer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;
import vic.jplan.swing.OptPane;

/***
 * <p>There are schema information about dbhandler agent. Customized columns of agent can be set.</p>
 * <p>Schema information of agent is stored as XML Document into this File.
 * This information is applied to JTable as table model. Adding and removing rows of its table
 * change schema information. 
 * </p>
 * @see vic.jft.dbhandler.installer.FdhiSetup
 */
public class FdhiSchemaDialog extends JDialog implements ActionListener, MouseListener {

  private JTextField nameField = null;
  private JTextField idField = null;
  private JLabel totalField = null;
  private FdhiSchemaTable schemaTable = null;
  private JButton addButton  = null;
  private JButton removeButton  = null;
  private JButton closeButton = null;

  /**
   * Supplies the owner frame and, through getSchemaDataPanel, the panel used to edit one row.
   */
  private FdhiSchemaSetup parent = null;

  /**
   * These are tag names of the elements holding the schema name and id, not the values themselves;
   * they are set in start and cleared on close.
   */
  private String name = null;
  private String id = null;

  public FdhiSchemaDialog(FdhiSchemaSetup parent) {
    super(parent.frame, true);
    this.parent = parent;

    FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
    JLabel nameLabel = new JLabel(fr.getValue("SCHEMA_NAME"));
    nameField = new JTextField(20);

    JLabel idLabel = new JLabel(fr.getValue("SCHEMA_ID"));
    idField = new JTextField(20);

    JLabel totalLabel = new JLabel(fr.getValue("SUMMARY"));
    totalField = new JLabel();

    JPanel topPanel = new JPanel();
    topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    topPanel.add(nameLabel);
    topPanel.add(nameField);
    topPanel.add(idLabel);
    topPanel.add(idField);
    topPanel.add(totalLabel);
    topPanel.add(totalField);

    addButton = new JButton(fr.getValue("ADD"));
    addButton.addActionListener(this);
    removeButton = new JButton(fr.getValue("REMOVE"));
    removeButton.addActionListener(this);

    JPanel buttonPanel = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    buttonPanel.setLayout(layout);
    constraints.anchor = GridBagConstraints.NORTH;
    constraints.gridwidth = GridBagConstraints.REMAINDER;

    layout.setConstraints(addButton, constraints);
    buttonPanel.add(addButton);
    layout.setConstraints(removeButton, constraints);
    buttonPanel.add(removeButton);

    closeButton = new JButton(fr.getValue("CLOSE"));
    closeButton.addActionListener(this);

    JPanel closePanel = new JPanel();
    closePanel.setLayout(new FlowLayout());
    closePanel.add(closeButton);

    setTitle(fr.getValue("TITLE"));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(topPanel, BorderLayout.NORTH);
    getContentPane().add(buttonPanel, BorderLayout.EAST);
    getContentPane().add(closePanel, BorderLayout.SOUTH);
  }
  
  /***
   * <p>Shows the dialog for the given schema table.</p>
   */
  public void start(FdhiSchemaTable schemaTable, String name, String id) {
    this.schemaTable = schemaTable;
    this.name = name;
    this.id = id;

    totalField.setText(Integer.toString(schemaTable.getTotalBytes()));

    // Each call to start adds this dialog as a listener on the given table, which is how
    // double-clicks reach mouseReleased.
    schemaTable.addMouseListener(this);

    Document rows = schemaTable.getDocument();

    Element rootElement = rows.getDocumentElement();
    NodeList nameList = rootElement.getElementsByTagName(name);
    // Only the first child of the first element with that tag is read; if there is none, the field
    // keeps its current text.
    Node nameNode = FdhiSetup.getFirstChild(nameList);
    if(nameNode != null) {
      nameField.setText(nameNode.getNodeValue());
    } 
    NodeList idList = rootElement.getElementsByTagName(id);
    Node idNode = FdhiSetup.getFirstChild(idList);
    if(idNode != null) {
      idField.setText(idNode.getNodeValue());
    }

    // The table goes into the centre so pack sizes around it. Because the dialog is modal,
    // setVisible blocks, and start returns only after dispose.
    getContentPane().add(schemaTable, BorderLayout.CENTER);
    pack();
    setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if(source == addButton) {
      schemaTable.appendRow();
    }else if(source == removeButton) {
      int row = schemaTable.getSelectedRow();
      // Remove does nothing when no row is selected, which getSelectedRow reports as -1.
      if(row != -1) {
        schemaTable.removeRow(row);
      } 
    }else {
      Document rows = schemaTable.getDocument();

      Element rootElement = rows.getDocumentElement();
    NodeList nameList = rootElement.getElementsByTagName(name);
    Node nameNode = FdhiSetup.getFirstChild(nameList);
    // An existing text child is updated in place. Otherwise a text node is appended to the first
    // element with that tag; if no such element exists, the typed value is not stored.
    if(nameNode != null) {
      nameNode.setNodeValue(nameField.getText());
    } else {
      Element nameEmt = (Element)FdhiSetup.getNode(nameList);
      if(nameEmt != null) {
        nameEmt.appendChild(rows.createTextNode(nameField.getText()));
      }
    }
    NodeList idList = rootElement.getElementsByTagName(id);
    Node idNode = FdhiSetup.getFirstChild(idList);
    if(idNode != null) {
      idNode.setNodeValue(idField.getText());
    } else {
      Element idEmt = (Element)FdhiSetup.getNode(idList);
      if(idEmt != null) {
        idEmt.appendChild(rows.createTextNode(idField.getText()));
      };
    }

    // The references are released before dispose, so the closed dialog holds no table or tag
    // names.
    this.name = null;
    this.id = null;
    this.schemaTable = null;

    dispose();
    }
  }

  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }
  public void mouseClicked(MouseEvent e) {
  }
  public void mousePressed(MouseEvent e) {
  }
  /**
   * Double-clicks are detected on release with a click count of 2 rather than in mouseClicked.
   */
  public void mouseReleased(MouseEvent e) {
    FdhiSetup.debug("mouse clicked");
    if(e.getClickCount() == 2) {
      FdhiSchemaDataPanel panel = parent.getSchemaDataPanel();
      // The row edited is the table's selected row, not necessarily the one under the pointer.
      Element row = schemaTable.getRow(schemaTable.getSelectedRow());
      panel.start(row);

      FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
      int result = OptPane.showObject(this, 
                                      new JLabel(fr.getValue("SCHEMA_SETTING")),
                                      panel,
                                      fr.getValue("TITLE"),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE);

      // JOptionPane.OK_OPTION and YES_OPTION are both 0, so the Yes button of this YES_NO_OPTION
      // prompt counts as OK.
      if(result == JOptionPane.OK_OPTION){
        panel.save(schemaTable.getDocument(), row);
        // Passing the same, now changed, document back through setRows rebuilds the table from it.
        schemaTable.setRows(schemaTable.getDocument());
      }
      // The byte total is recomputed after both OK and cancel.
      totalField.setText(Integer.toString(schemaTable.getTotalBytes()));
    }
  }

}
