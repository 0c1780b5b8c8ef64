/*
 * Shows a property table model in a JTable and lets the user edit one row at a time in a modal
 * dialog. The name column takes the header's background colour. Value text is black for rows the
 * model reports as variable and blue for the rest. A double-click or Enter builds a
 * _PropertyDialogPanel from the selected row and shows it through OptPane. On a result of 0,
 * showObject writes the value and then the comment back into the model. The dialog and the
 * write-back both choose their branch from the property type of the same selected row, so the
 * editor that was shown matches the getter that is read.
 */
package vic.jtop.monitor.domain;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.OptPane;
import vic.jplan.swing.RadioPanel;
import vic.jplan.swing.RowColorCellRenderer;
import vic.jplan.sys.AOMProperty;
import vic.jtop.resource.FrRes;

public class TPropertyTablePanel extends JPanel{

  /**
   * These indices are passed to the model's getValueAt and setValueAt, so they address model
   * columns rather than view columns.
   */
  private final int LABEL_COLUMN   = 0;
  private final int VALUE_COLUMN   = 1;
  private final int COMMENT_COLUMN = 2;

  TPropertyTablePanel(TPropertyTableModel model){
    make(model);
  }

  private void make(TPropertyTableModel model){

    JTable table = new JTable(model);
    table.addMouseListener(new _TableMouseAdapter());
    table.addKeyListener(new _TableKeyAdapter());

    RowColorCellRenderer name  = new RowColorCellRenderer();
    RowColorCellRenderer value = new RowColorCellRenderer(model);

    // Each row index gets two colour settings: the name renderer always takes the header
    // background, while the value renderer's foreground depends on isVariableness for that row.
    for(int i=0; i<model.getViewInformation().size(); i++){
      name.setBackColor(i, table.getTableHeader().getBackground());
      if(model.isVariableness(i)){
        value.setForeColor(i, Color.black);
      }
      else{
        value.setForeColor(i, Color.blue);
      }
    }

    // Columns are found by their header text from the resource bundle, and JTable.getColumn throws
    // IllegalArgumentException if no column carries that identifier.
    table.getColumn(FrRes.getValue("monitor","COL_PORPNAME")).setCellRenderer(name);
    table.getColumn(FrRes.getValue("monitor","COL_PROPVAL")) .setCellRenderer(value);

    // Fixing the column order keeps the layout the renderers were set up for.
    table.getTableHeader().setReorderingAllowed(false);

    Dimension viewSize = table.getPreferredScrollableViewportSize();
    Dimension interSize = table.getIntercellSpacing();
    // The height covers every row plus its spacing, so all rows fit without scrolling; for
    // example, a row height of 16, spacing of 1 and 10 rows give (16+1)*10 = 170. The width adds
    // one intercell gap per column plus the table's x offset to the preferred width.
    Dimension size = new Dimension(viewSize.width+interSize.width*table.getColumnCount()+table.getX(), (table.getRowHeight()+interSize.height)*table.getRowCount());
    table.setPreferredScrollableViewportSize(size);

    // The vertical scrollbar is turned off because the viewport height computed above already
    // holds every row; only width can overflow.
    this.add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));

    setSize(size);
  }

  class _TableMouseAdapter extends MouseAdapter{
    public void mouseReleased(MouseEvent e){
      // The click count is checked on release, so a single click only selects the row.
      if(e.getClickCount()==2){
        showObject(e);
      }
    }
  }

  class _TableKeyAdapter extends KeyAdapter{
    // Consume Enter on press so the table does not handle it; the dialog opens on release
    public void keyPressed(KeyEvent e){
      if(e.getKeyCode()==KeyEvent.VK_ENTER){
        KeyEvent ev = e;
        ev.consume();
      }
    }
    /**
     * Because Enter was consumed on press, this release handler is the only place where Enter
     * opens the dialog.
     */
    public void keyReleased(KeyEvent e){
      if(e.getKeyCode()==KeyEvent.VK_ENTER){
        showObject(e);
      }
    }
  }

  private void showObject(InputEvent event){

    // Both listeners are attached only to the table, so the event source is always that JTable.
    JTable table = (JTable)event.getSource();
    _PropertyDialogPanel dialogPanel = new _PropertyDialogPanel(table);

    String[] BTNS_STATUS = { FrRes.getValue("monitor","BTN_OK"), FrRes.getValue("monitor","BTN_CANCEL") };
    int res = OptPane.showObject(table, dialogPanel, dialogPanel, FrRes.getValue("monitor","TITLE"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, BTNS_STATUS, 0);
    // Only a result of 0, the index of the OK label in BTNS_STATUS, writes anything back; any
    // other result leaves the model unchanged.
    if(res==0){
      if(((TPropertyTableModel)table.getModel()).getPropertyType(table.getSelectedRow())==AOMProperty.Boolean){
        table.getModel().setValueAt(dialogPanel.getChecked(), table.getSelectedRow(), VALUE_COLUMN);
      }
      else if(((TPropertyTableModel)table.getModel()).getPropertyType(table.getSelectedRow())==AOMProperty.Number){
        try{
          // Integer.valueOf throws NumberFormatException for text such as "12a", for empty text,
          // or for a value beyond int range such as "3000000000".
          table.getModel().setValueAt(Integer.valueOf(dialogPanel.getPropertyString()), table.getSelectedRow(), VALUE_COLUMN);
        }
        catch(NumberFormatException e){
          JOptionPane.showMessageDialog(table, FrRes.getValue("monitor","DOMAIN_NUMBER_IM"), FrRes.getValue("monitor","TITLE"), JOptionPane.ERROR_MESSAGE);
          // Returning here also skips the comment write, so a bad number leaves both the value and
          // the comment untouched.
          return;
        }
      }
      else{
        table.getModel().setValueAt(dialogPanel.getPropertyString(), table.getSelectedRow(), VALUE_COLUMN);
      }

      // The comment is written after the value on the Boolean, Number and String paths alike.
      table.getModel().setValueAt(new String(dialogPanel.getCommentString()), table.getSelectedRow(), COMMENT_COLUMN);
    }
  }

  /**
   * Builds a three-row grid: name, value editor and comment. Each row has a label in column 0 and
   * content starting at column 1. The value editor is a radio panel for Boolean properties and a
   * text field for all others.
   */
  class _PropertyDialogPanel extends JPanel{
    private JTable table;

    private JLabel propertyNameLabel;
    private JLabel propertyValueLabel;
    private JLabel propertyCommentLabel;

    private JLabel propertyName;
    private RadioPanel propertyValueRadioPanel;
    private LimitedTextField propertyValueTextField;
    private LimitedTextField propertyCommentTextField;

    /**
     * The index passed to RadioPanel refers to this array: 0 selects "true" and 1 selects "false".
     * getChecked reads the button labelled STR[0].
     */
    private final String[] STR = {"true","false"};
    private final int FIELDSIZE = 30;
    private final int LABEL_WIDTH = 1;
    private final int VALUE_WIDTH = 3;
    private final boolean[] DEFAULT_ENABLED  = {true, true};
    private final boolean[] DEFAULT_DISABLED = {false, false};

    _PropertyDialogPanel(JTable table){
      this.table = table;

      GridBagLayout gbLayout = new GridBagLayout();
      GridBagConstraints gbCon = new GridBagConstraints();
      gbCon.anchor  = GridBagConstraints.WEST;
      gbCon.ipadx   = 20;
      // Each cell gets 5 pixels of space below and to the right, which separates the rows and
      // columns.
      Insets insets = new Insets(0, 0, 5, 5);
      gbCon.insets  = insets;
      gbCon.fill    = GridBagConstraints.BOTH;

      this.setLayout(gbLayout);

      gbCon.gridx     = 0;
      gbCon.gridy     = 0;
      gbCon.gridwidth = LABEL_WIDTH;
      gbCon.weightx   = 1.0;
      propertyNameLabel = new JLabel(FrRes.getValue("monitor","COL_PORPNAME"));
      gbLayout.setConstraints(propertyNameLabel, gbCon);
      this.add(propertyNameLabel);

      gbCon.gridx     = 1;
      gbCon.gridwidth = VALUE_WIDTH;
      // A weight of 3 against the label's 1.0 gives the content column three quarters of any extra
      // width.
      gbCon.weightx   = VALUE_WIDTH;
      propertyName    = new JLabel((String)getValueFromTable(LABEL_COLUMN));
      gbLayout.setConstraints(propertyName, gbCon);
      this.add(propertyName);

      gbCon.gridx     = 0;
      gbCon.gridy     = 1;
      gbCon.gridwidth = LABEL_WIDTH;
      gbCon.weightx   = 1.0;
      propertyValueLabel = new JLabel(FrRes.getValue("monitor","COL_PROPVAL"));
      gbLayout.setConstraints(propertyValueLabel, gbCon);
      this.add(propertyValueLabel);

      gbCon.gridx     = 1;
      gbCon.gridwidth = VALUE_WIDTH;
      gbCon.weightx   = VALUE_WIDTH;
      // This type test matches the one in showObject, so a Boolean row fills
      // propertyValueRadioPanel and every other row fills propertyValueTextField.
      if(((TPropertyTableModel)table.getModel()).getPropertyType(table.getSelectedRow())==AOMProperty.Boolean){
        setBooleanPanel();
        gbLayout.setConstraints(propertyValueRadioPanel, gbCon);
        this.add(propertyValueRadioPanel);
      }
      else if(((TPropertyTableModel)table.getModel()).getPropertyType(table.getSelectedRow())==AOMProperty.Number){
        setNumberPanel();
        gbLayout.setConstraints(propertyValueTextField, gbCon);
        this.add(propertyValueTextField);
      }
      else{
        setStringPanel();
        gbLayout.setConstraints(propertyValueTextField, gbCon);
        this.add(propertyValueTextField);
      }

      gbCon.gridx     = 0;
      gbCon.gridy     = 2;
      gbCon.gridwidth = LABEL_WIDTH;
      gbCon.weightx   = 1.0;
      propertyCommentLabel = new JLabel(FrRes.getValue("monitor","COL_COMMENT"));
      gbLayout.setConstraints(propertyCommentLabel, gbCon);
      this.add(propertyCommentLabel);

      gbCon.gridx     = 1;
      gbCon.gridwidth = VALUE_WIDTH;
      gbCon.weightx   = VALUE_WIDTH;
      propertyCommentTextField = new LimitedTextField(-1, FIELDSIZE, LimitedTextField.NOT_CHECK);
      propertyCommentTextField.addInvalidElement("()");
      propertyCommentTextField.setText((String)getValueFromTable(COMMENT_COLUMN));
      gbLayout.setConstraints(propertyCommentTextField, gbCon);
      this.add(propertyCommentTextField);
    }

    /**
     * Variable rows get enabled radio buttons and fixed rows get disabled ones. The initial
     * selection is index 0 when the stored value is true and index 1 otherwise. The cast and the
     * == true comparison unbox, so the value cell must hold a Boolean.
     */
    private void setBooleanPanel(){
      if(((TPropertyTableModel)table.getModel()).isVariableness(table.getSelectedRow()))
        if((Boolean)getValueFromTable(VALUE_COLUMN)==true){
          propertyValueRadioPanel = new RadioPanel(STR, 0, DEFAULT_ENABLED, true);
        }
        else{
          propertyValueRadioPanel = new RadioPanel(STR, 1, DEFAULT_ENABLED, true);
        }
      else{
        if((Boolean)getValueFromTable(VALUE_COLUMN)==true){
          propertyValueRadioPanel = new RadioPanel(STR, 0, DEFAULT_DISABLED, true);
        }
        else{
          propertyValueRadioPanel = new RadioPanel(STR, 1, DEFAULT_DISABLED, true);
        }
      }
    }

    private void setNumberPanel(){
      propertyValueTextField = new LimitedTextField(-1, FIELDSIZE, LimitedTextField.NUMBER);
      // The value cell must hold an Integer for this cast to succeed; the NUMBER mode of the field
      // is passed for numeric entry.
      propertyValueTextField.setText(((Integer)getValueFromTable(VALUE_COLUMN)).toString());
      if(!((TPropertyTableModel)table.getModel()).isVariableness(table.getSelectedRow())){
        propertyValueTextField.setEnabled(false);
      }
    }

    private void setStringPanel(){
      propertyValueTextField = new LimitedTextField(-1, FIELDSIZE, LimitedTextField.NOT_CHECK);
      propertyValueTextField.setText((String)getValueFromTable(VALUE_COLUMN));
      if(!((TPropertyTableModel)table.getModel()).isVariableness(table.getSelectedRow())){
        propertyValueTextField.setEnabled(false);
      }
    }

    private Object getValueFromTable(int col){
      return table.getModel().getValueAt(table.getSelectedRow(), col);
    }

    /**
     * Returns false when no radio panel was built, which happens for any non-Boolean property.
     */
    public boolean getChecked(){
      if(propertyValueRadioPanel!=null){
        return propertyValueRadioPanel.getRButtonValue(STR[0]);
      }
      else{
        return false;
      }
    }

    /**
     * Returns null when no text field was built, which is the case for Boolean properties.
     */
    public String getPropertyString(){
      if(propertyValueTextField!=null){
        return propertyValueTextField.getText();
      }
      else{
        return null;
      }
    }

    public String getCommentString(){
      return propertyCommentTextField.getText();
    }
  }
}
