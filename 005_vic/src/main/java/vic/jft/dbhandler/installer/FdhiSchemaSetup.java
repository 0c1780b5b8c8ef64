/*
 * Abstract configuration screen that lists the schema files in one directory and edits them.
 * initialize reads each file, takes the first texts of the elements named by the name and id tags,
 * and fills a FdhiSchemaListTableModel with rows of name, id and path. It returns the table with
 * add and remove buttons. Double-clicking a row runs showDialog, which builds a FdhiSchemaTable
 * from the configuration file and the row's file, blocks in the modal FdhiSchemaDialog, then
 * refreshes the row and saves the file. Add and remove rely on the subclass's list panel and
 * delete files from disk.
 */
package vic.jft.dbhandler.installer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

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
public abstract class FdhiSchemaSetup extends FdhiConfigure 
          implements ActionListener, MouseListener {

  private JTable table = null;
  private FdhiSchemaListTableModel tModel = null;
  private JButton addButton   = null;
  private JButton removeButton= null;
  private JButton closeButton = null;

  /**
   * File names are joined to this by plain concatenation, so it must end with a path separator.
   */
  private String dirName = null;
  /**
   * These are tag names, not values: the elements whose first text child gives each file's schema
   * name and id.
   */
  private String name = null;
  private String id   = null;

  public abstract FdhiSchemaDataPanel getSchemaDataPanel();
  public abstract FdhiSchemaDataListPanel getSchemaDataListPanel();
  public abstract String getSchemaConfFileName();

  /**
   * A new dialog is created for each double-click, replacing the previous one.
   */
  private FdhiSchemaDialog dialog = null;

  /***
   * <p>Create JTable model by schema information.</p>
   */
  public JPanel initialize(String dirName, String name, String id) {
    this.dirName = dirName;
    this.name = name;
    this.id = id;
    FdhiSetup.debug("Directory name = " + dirName);

    tModel = new FdhiSchemaListTableModel();
    // File.list returns null when the path is not a readable directory, which leaves the table
    // empty; the order of the names is not fixed.
    String[] list = new File(dirName).list();
    if(list != null) {
      FdhiSetup.debug("File count = " + list.length);

      for(int i = 0; i < list.length; i++) {
        // For example, "conf/" plus "a.xml" gives "conf/a.xml"; without the trailing slash it
        // would be "confa.xml".
        String fileName = dirName + list[i];
        FdhiSetup.debug(fileName);
        Document document = FdhiSetup.load(fileName);
        String[] data = new String[3];
        Element rootElement = document.getDocumentElement();
        NodeList nameList = rootElement.getElementsByTagName(name);
        Node nameNode = FdhiSetup.getFirstChild(nameList);
        if(nameNode != null) {
          data[0] = nameNode.getNodeValue();
        } else {
          // An empty string rather than null keeps the cell blank.
          data[0] = new String();
        }
        NodeList idList = rootElement.getElementsByTagName(id);
        Node idNode = FdhiSetup.getFirstChild(idList);
        if(idNode != null) {
          data[1] = idNode.getNodeValue();
        } else {
          data[1] = new String();
        }
        data[2] = fileName;
        // A row index of -1 makes the model append rather than update.
        tModel.setValueAt(data, -1, -1);
      }
    }
    table = new JTable(tModel);
    table.addMouseListener(this);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    int count = tModel.getColumnCount();
    int fontSize = table.getFont().getSize();
    // Each column's width is header length times font size plus one font size. The header is the
    // label padded with ten spaces on each side, so a 4-character label at size 12 is 24*12+12 =
    // 300, and two such columns give 2+600 = 602.
    int total = 2;
    for(int i = 0; i < count; i++) {
      String columnName = tModel.getColumnName(i);
      int width = columnName.length() * fontSize + fontSize;
      table.getColumnModel().getColumn(i).setPreferredWidth(width);
      total += width;
    }
    table.setPreferredScrollableViewportSize(new Dimension(total, 500));
    table.revalidate();
    table.repaint();

    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(table);

    FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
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

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(scrollPane, BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.EAST);

    return panel;
  }

  private void showDialog(int row) {
    String fileName = tModel.getFileName(row);
    // The column configuration is reloaded on every open, so each dialog gets a fresh table model.
    Document columns = FdhiSetup.load(getSchemaConfFileName());
    FdhiSchemaTable schemaTable = new FdhiSchemaTable(columns);
    Document rows = FdhiSetup.load(fileName);
    schemaTable.setRows(rows);
    dialog = new FdhiSchemaDialog(this);

    FdhiSetup.debug("Show dialog");
    // This returns only after the modal dialog has closed, so the reads below see the name and id
    // written back by its close action.
    dialog.start(schemaTable, name, id);
  
    String[] data = new String[3];
    Element rootNode = rows.getDocumentElement();
    NodeList nameList = rootNode.getElementsByTagName(name);
    Node nameNode = FdhiSetup.getFirstChild(nameList);
    if(nameNode != null) {
      data[0] = nameNode.getNodeValue();
    } else {
      data[0] = new String();
    }
    NodeList idList = rootNode.getElementsByTagName(id);
    Node idNode = FdhiSetup.getFirstChild(idList);
    if(idNode != null) {
      data[1] = idNode.getNodeValue();
    } else {
      data[1] = new String();
    }
    data[2] = fileName;
    // A row index inside the model's range makes setValueAt overwrite that row in place.
    tModel.setValueAt(data, row, -1);

    // The file is written after every dialog, changed or not.
    FdhiSetup.save(fileName, rows);

    FdhiSetup.debug("Close dialog");
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if(source == addButton) {
      FdhiSchemaDataListPanel panel = getSchemaDataListPanel();
      FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
      int result = OptPane.showObject(frame, 
                           new JLabel(fr.getValue("SCHEMA_SETTING")),
                           panel,
                           fr.getValue("TITLE"),
                           JOptionPane.YES_NO_OPTION,
                           JOptionPane.QUESTION_MESSAGE);

      if(result == JOptionPane.OK_OPTION){
        // createDocument runs before the table name, id and file name are read from the panel.
        panel.createDocument();
        String[] data = new String[3];
        data[0] = panel.getTableName();
        data[1] = panel.getTableId();
        data[2] = panel.getFileName();

        // getRowCount()+1 is past the model's size, so setValueAt appends: with 3 rows, 4 is
        // greater than 3.
        tModel.setValueAt(data, table.getRowCount() + 1, -1);
      }
    }else if(source == removeButton) {
      int row = table.getSelectedRow();
      if(row != -1) {
        // The file is deleted before the row is removed, and the row is removed whether or not the
        // delete succeeded.
        new File(tModel.getFileName(row)).delete();
        tModel.removeValueAt(row);
      }
    }else {
      // Actions from other sources go to FdhiConfigure's handler.
      super.actionPerformed(e);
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
  public void mouseReleased(MouseEvent e) {
    FdhiSetup.debug("mouse clicked");
    if(e.getClickCount() == 2) {
      FdhiSetup.debug("mouse double clicked");
      // rowAtPoint gives -1 for a double-click below the last row, and nothing opens.
      int row = table.rowAtPoint(e.getPoint());
      if(row != -1) {
        showDialog(row);
      }
    }
  }

}
