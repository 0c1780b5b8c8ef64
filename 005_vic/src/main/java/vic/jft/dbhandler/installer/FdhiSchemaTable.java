package vic.jft.dbhandler.installer;

import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/***
 * <p>There are schema information about dbhandler agent. Customized columns of agent can be set.</p>
 * <p>Schema information of agent is stored as XML Document into this File.
 * This information is applied to JTable as table model. Adding and removing rows of its table
 * change schema information. 
 * </p>
 * @see vic.jft.dbhandler.installer.FdhiSetup
 */
public class FdhiSchemaTable extends JScrollPane {

  private FdhiSchemaTableModel tModel = null;
  private JTable table = null;
  
  /**
   * The widths use the same rule as the schema list: (header length + 1) * font size, plus 2 in
   * total, with a fixed viewport height of 500.
   */
  public FdhiSchemaTable(Document columns) {
    tModel = new FdhiSchemaTableModel(columns);
    table = new JTable(tModel);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    int count = tModel.getColumnCount();
    int fontSize = table.getFont().getSize();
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
    getViewport().add(table);
  }

  /**
   * Forwards listeners to the inner JTable so they receive clicks on cells. The scroll pane itself
   * gets none.
   */
  public void addMouseListener(MouseListener ml) {
    table.addMouseListener(ml);
  }
  public int getTotalBytes() {
    return tModel.getTotalBytes();
  }

  public Document getDocument() {
    return tModel.getDocument();
  }
  public int getSelectedRow() {
    return table.getSelectedRow();
  }
  public Element getRow(int row) {
    return tModel.getRow(row);
  }
  /**
   * The whole document goes through setValueAt with row and column -1.
   */
  public void setRows(Document rows) {
    tModel.setValueAt(rows, -1, -1);
  }

  public void appendRow() {
    tModel.appendRow();
  }
  public void removeRow(int row) {
    tModel.removeRow(row);
  }
}
