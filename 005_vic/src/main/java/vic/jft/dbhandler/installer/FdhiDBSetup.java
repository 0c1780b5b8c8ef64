/*
 * Builds a Swing form for database settings and writes the edited values back to custom-env.xml.
 * The label texts and the radio choices come from the db element of the setup configuration.
 * initialize loads custom-env.xml into env, fills the fields from it, and picks a default radio
 * button from whether the schema directory already holds files. save needs initialize to have run
 * first, because it edits that same env document and reads the same fields. It writes the file and
 * then, depending on the selected button, creates the schema directory, the schema through a
 * database connection, or neither.
 */
package vic.jft.dbhandler.installer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;
import vic.jplan.swing.OptPane;

/**
 * The <code>FdhiDBSetup</code> class provide GUI for DB configuration.
 * @see FdhiConfigure
 * @see FdhiDBSchemaCreator
 */
public class FdhiDBSetup extends FdhiConfigure {
  //Environment & radioButton
  private Document env = null;
  /**
   * One button per entry element of the configuration's db element. Index 0 means no schema work,
   * index 1 means create the schema via the connection, and any other index creates the directory
   * only. initialize and save both index 0 and 1, so at least two entries are required.
   */
  private JRadioButton[] radioButtons = null;
  //DBURL
  private JTextField dbUrlField = null;
  //User & Passwd
  private JTextField dbUserField = null;
  private JTextField dbPaswdField = null;
  //Date format
  private JTextField dbDateField = null;
  /**
   * Only the length of this text reaches createDBSchema, not the pattern itself.
   */
  private JTextField dbDateFormatField = null;
  //Table name & table
  private JLabel dbTableNameLabel = null;
  /**
   * These four table components are kept in fields and left off the main panel, because
   * showOptPane lays them out in its dialog.
   */
  private JTextField dbTableNameField = null;
  private JLabel dbTableTableLabel = null;
  private JTextField dbTableTableField = null;

  /**
   *  DB Configuration.
   */

  public void initialize() {
    //Create radioButton
    Document dbHandler = FdhiSetup.getConfigure();
    Element root = dbHandler.getDocumentElement();
    NodeList nl = root.getElementsByTagName("db");
    // The configuration's db element supplies the label texts; the field values come from
    // custom-env.xml further down.
    Element element = (Element)FdhiSetup.getNode(nl);
    ButtonGroup buttonGroup = new ButtonGroup();
    NodeList entry = element.getElementsByTagName("entry");
    int count = entry.getLength();
    // The array is sized to the entry count; a slot stays null when its entry has no first child.
    radioButtons = new JRadioButton[count];
    Node node = null;
    for(int i = 0; i < count; i++){
      node = FdhiSetup.getFirstChild(entry, i);
      if(node != null){
        radioButtons[i] = new JRadioButton(node.getNodeValue());
      }
      buttonGroup.add(radioButtons[i]);
    }
    //Get DB URL
    FdhiSetup.debug("load(" + FdhiSetup.getConfigureDir() + "custom-env.xml");
    // env is the document that save later edits and writes back.
    env = FdhiSetup.load(FdhiSetup.getConfigureDir() + "custom-env.xml");
    nl = element.getElementsByTagName("db-url");
    node = FdhiSetup.getFirstChild(nl);
    JLabel dbUrlLabel = null;
    if(node != null){
      dbUrlLabel = new JLabel(node.getNodeValue());
    }
    dbUrlField = new JTextField(30);
    //Get DB User
    nl = element.getElementsByTagName("db-user");
    JLabel dbUserLabel = null;
    node = FdhiSetup.getFirstChild(nl);
    if(node != null){
      dbUserLabel = new JLabel(node.getNodeValue());
    }
    dbUserField = new JTextField(10);
    //Get DB Paswd
    nl = element.getElementsByTagName("db-passwd");
    JLabel dbPaswdLabel = null;
    node = FdhiSetup.getFirstChild(nl);
    if(node != null){
      dbPaswdLabel = new JLabel(node.getNodeValue());
    }
    dbPaswdField = new JTextField(10);
    //Get Date
    nl = element.getElementsByTagName("db-date");
    JLabel dbDateLabel = null;
    node = FdhiSetup.getFirstChild(nl);
    if(node != null){
      dbDateLabel = new JLabel(node.getNodeValue());
    }
    dbDateField = new JTextField(35);
    //Get DateFormat
    nl = element.getElementsByTagName("db-date-format");
    JLabel dbDateFormatLabel = null;
    node = FdhiSetup.getFirstChild(nl);
    if(node != null){
      dbDateFormatLabel = new JLabel(node.getNodeValue());
    }
    dbDateFormatField = new JTextField(15);
    //Get TableName
    nl = element.getElementsByTagName("db-table-name");
    node = FdhiSetup.getFirstChild(nl);
    if(node != null){
      dbTableNameLabel = new JLabel(node.getNodeValue());
    }
    dbTableNameField = new JTextField(5);
    //Get Table
    nl = element.getElementsByTagName("db-table-table");
    node = FdhiSetup.getFirstChild(nl);
    // Unlike the labels above, this one is created without a null check on the node.
    dbTableTableLabel = new JLabel(node.getNodeValue());
    dbTableTableField = new JTextField(5);

    FdhiSetup.debug("create components...");
    //Create Panel
    JPanel panel = new JPanel();
    panel.setPreferredSize(new Dimension(600, 300));
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    panel.setLayout(layout);
    constraints.anchor = GridBagConstraints.WEST;
    // REMAINDER ends the row at each component, so every radio button and sub-panel is stacked on
    // its own line in the order added.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    //radioButton
    for(int i = 0; i < count; i++){
      layout.setConstraints(radioButtons[i], constraints);
      panel.add(radioButtons[i]);
    }
    //DBUrl
    JPanel dbUrlPanel = new JPanel();
    // Each label and its field share a left-aligned FlowLayout row; the user and password pairs
    // share a single row.
    dbUrlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    dbUrlPanel.add(dbUrlLabel);
    dbUrlPanel.add(dbUrlField);
    layout.setConstraints(dbUrlPanel, constraints);
    panel.add(dbUrlPanel);
    //DBUser & Paswd
    JPanel accountPanel = new JPanel();
    accountPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    accountPanel.add(dbUserLabel);
    accountPanel.add(dbUserField);
    accountPanel.add(dbPaswdLabel);
    accountPanel.add(dbPaswdField);
    layout.setConstraints(accountPanel, constraints);
    panel.add(accountPanel);
    //DBDate
    JPanel dbDatePanel = new JPanel();
    dbDatePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    dbDatePanel.add(dbDateLabel);
    dbDatePanel.add(dbDateField);
    layout.setConstraints(dbDatePanel, constraints);
    panel.add(dbDatePanel);
    //DBDateFormat
    JPanel dbDateFormatPanel = new JPanel();
    dbDateFormatPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    dbDateFormatPanel.add(dbDateFormatLabel);
    dbDateFormatPanel.add(dbDateFormatField);
    layout.setConstraints(dbDateFormatPanel, constraints);
    panel.add(dbDateFormatPanel);

    //Default Radio Selection
    FdhiSetup.debug("dir = " + FdhiSetup.getDBSchemaDir());
    boolean isDBSchemaExist = false;
    File dir = new File(FdhiSetup.getDBSchemaDir());
    // The schema counts as present only when the path exists, is a directory and lists at least
    // one entry. An empty directory therefore selects button 1, and createDBSchema is offered by
    // default.
    if (!dir.exists() || !dir.isDirectory() || dir.list().length == 0) {
      isDBSchemaExist = false;
    } else {
      isDBSchemaExist = true;
    }
    if(isDBSchemaExist){
      radioButtons[0].setSelected(true);
    } else {
      radioButtons[1].setSelected(true);
    }

    //Set DB values.
    FdhiSetup.debug(
      "load(" + FdhiSetup.getConfigureDir() + "custom-env.xml)");
    // env is read from the file again; the fields below are filled from this copy, and this is the
    // copy save works on.
    env = FdhiSetup.load(FdhiSetup.getConfigureDir() + "custom-env.xml");
    Element rootEnv = env.getDocumentElement();
    NodeList nlEnv = rootEnv.getElementsByTagName("db");
    Element dbEnv = (Element)FdhiSetup.getNode(nlEnv);
    //dbUrl
    nlEnv = dbEnv.getElementsByTagName("db-url");
    Node dbUrlEnv = FdhiSetup.getFirstChild(nlEnv);
    if(dbUrlEnv != null){
      // A missing or empty element leaves its field blank rather than failing.
      dbUrlField.setText(dbUrlEnv.getNodeValue());
    }
    //dbUser
    nlEnv = dbEnv.getElementsByTagName("db-user");
    Node dbUserEnv = FdhiSetup.getFirstChild(nlEnv);
    if(dbUserEnv != null){
      dbUserField.setText(dbUserEnv.getNodeValue());
    }
    //db-passwd
    nlEnv = dbEnv.getElementsByTagName("db-passwd");
    Node dbPaswdEnv = FdhiSetup.getFirstChild(nlEnv);
    if(dbPaswdEnv != null){
      dbPaswdField.setText(dbPaswdEnv.getNodeValue());
    }
    //Date
    nlEnv = dbEnv.getElementsByTagName("db-date");
    Node dbDateEnv = FdhiSetup.getFirstChild(nlEnv);
    if(dbDateEnv != null){
      dbDateField.setText(dbDateEnv.getNodeValue());
    }
    //Date Format
    nlEnv = dbEnv.getElementsByTagName("db-date-format");
    Node dbDateFormatEnv = FdhiSetup.getFirstChild(nlEnv);
    if(dbDateFormatEnv != null){
      dbDateFormatField.setText(dbDateFormatEnv.getNodeValue());
    }
    //Table Name
    nlEnv = dbEnv.getElementsByTagName("db-table-name");
    Node dbTableNameEnv = FdhiSetup.getFirstChild(nlEnv);
    if(dbTableNameEnv != null){
      // Table name and table values are loaded here even though they are only shown in the dialog
      // that save opens.
      dbTableNameField.setText(dbTableNameEnv.getNodeValue());
    }
    //Table
    nlEnv = dbEnv.getElementsByTagName("db-table-table");
    Node dbTableEnv = FdhiSetup.getFirstChild(nlEnv);
    if(dbTableEnv != null){
      dbTableTableField.setText(dbTableEnv.getNodeValue());
    }

    FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
    // The whole panel is handed to setView under the localized DB_TITLE.
    setView(fr.getValue("DB_TITLE"), panel);
  }

  /**
   * Save DB configuration.
   */
  public void save() {
    //Update DBURL
    Element root = env.getDocumentElement();
    NodeList nl = root.getElementsByTagName("db");
    // The db element of env is located the same way initialize located it, so save edits the nodes
    // that filled the fields.
    Element element = (Element)FdhiSetup.getNode(nl);
    FdhiSetup.debug("db-url");
    nl = element.getElementsByTagName("db-url");
    Node dbUrl = FdhiSetup.getFirstChild(nl);
    if(dbUrl != null){
      // Only an existing text node is replaced, so an empty db-url element stays empty whatever
      // the field holds; db-date and db-date-format behave the same.
      dbUrl.setNodeValue(dbUrlField.getText());
    }
    //UpdateDBUser
    FdhiSetup.debug("db-user");
    nl = element.getElementsByTagName("db-user");
    Node dbUser = FdhiSetup.getFirstChild(nl);
    if(dbUser != null){
      // For the user and password, an element with no text gets a new text node appended instead,
      // so a blank entry can be filled in.
      dbUser.setNodeValue(dbUserField.getText());
    } else {
      Element dbUserElement = (Element)FdhiSetup.getNode(nl);
      if(dbUserElement != null){
        dbUserElement.appendChild(
          env.createTextNode(dbUserField.getText()));
      }
    }
    //Update DBPaswd
    FdhiSetup.debug("db-passwd");
    nl = element.getElementsByTagName("db-passwd");
    Node dbPaswd = FdhiSetup.getFirstChild(nl);
    if(dbPaswd != null){
      dbPaswd.setNodeValue(dbPaswdField.getText());
    } else {
      Element dbPaswdElement = (Element)FdhiSetup.getNode(nl);
      if(dbPaswdElement != null){
        dbPaswdElement.appendChild(
          env.createTextNode(dbPaswdField.getText()));
      }
    }
    //Update DBDate
    FdhiSetup.debug("db-date");
    nl = element.getElementsByTagName("db-date");
    Node dbDate = FdhiSetup.getFirstChild(nl);
    if(dbDate != null){
      dbDate.setNodeValue(dbDateField.getText());
    }
    //Update DBDateFormat
    FdhiSetup.debug("db-date-format");
    nl = element.getElementsByTagName("db-date-format");
    Node dbFormat = FdhiSetup.getFirstChild(nl);
    if(dbFormat != null){
      dbFormat.setNodeValue(dbDateFormatField.getText());
    }
    //Save file.
    FdhiSetup.debug("save");
    // The file is written before any schema work, so the settings persist even if schema creation
    // fails below.
    FdhiSetup.save(FdhiSetup.getConfigureDir() + "custom-env.xml", env);

    //Create DBSchema ?
    if(!radioButtons[0].isSelected()){
      if(radioButtons[1].isSelected()){
        //Create DBSchema via DBConnection.
        FdhiSetup.debug("Create Schema via DBConnection.");
        // The directory is created before the dialog and before the connection attempt.
        FdhiDBSchemaCreator.createDBSchemaDirectory();
        //Display OptPane
        showOptPane();
        //Create DBSchema
        try {
          // The table fields are read after showOptPane has returned. The date format is passed as
          // its length, so "yyyyMMdd" becomes 8.
          FdhiDBSchemaCreator.createDBSchema(
            dbUrlField.getText(),
            dbUserField.getText(),
            dbPaswdField.getText(),
            dbDateFormatField.getText().length(),
            dbTableNameField.getText(),
            dbTableTableField.getText()
          );
        } catch(Throwable th) {
          // Any Throwable from schema creation is passed to FdhiSetup.error, and save then returns
          // normally.
          FdhiSetup.error(th);
        }
      } else {
        //Create DBSchema directory only.
        FdhiDBSchemaCreator.createDBSchemaDirectory();
      }
    }
  }

  //Display OptPane
  private void showOptPane() {
    //Create Panel
    JPanel panel = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    panel.setLayout(layout);
    //Create sub component
    constraints.anchor = GridBagConstraints.WEST;
    // RELATIVE makes the label next-to-last in its row and REMAINDER closes the row with the
    // field, which gives a two-by-two grid of label and field.
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    // The insets give the grid an outer margin of 10: left on the labels, right on the fields, top
    // on the first row, bottom on the second.
    constraints.insets = new Insets(10, 10, 0, 0);
    layout.setConstraints(dbTableNameLabel, constraints);
    panel.add(dbTableNameLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(10, 0, 0, 10);
    layout.setConstraints(dbTableNameField, constraints);
    panel.add(dbTableNameField);
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.insets = new Insets(0, 10, 10, 0);
    layout.setConstraints(dbTableTableLabel, constraints);
    panel.add(dbTableTableLabel);
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets = new Insets(0, 0, 10, 10);
    layout.setConstraints(dbTableTableField, constraints);
    panel.add(dbTableTableField);
    //Display dialog
    FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
    // The dialog is parented to the inherited frame and carries the same field instances that save
    // reads afterwards, so edits made here reach createDBSchema.
    OptPane.showObject(
      frame,                          // parentComponent
      new JLabel(fr.getValue("DBSCHEMA_FETCH")),  // message
      panel,                          // component
      fr.getValue("TITLE"),                        // title
      0,                              // optionType
      3                               // messageType
    );
  }
}
