package vic.jft.dbhandler.installer;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import vic.jft.resource.FrRes;

/***
 * <p>There are schema information about dbhandler agent. Customized columns of agent can be set.</p>
 * <p>Schema information of agent is stored as XML Document into this File.
 * This information is applied to JTable as table model. Adding and removing rows of its table
 * change schema information. 
 * </p>
 * @see vic.jft.dbhandler.installer.FdhiSetup
 */
public class FdhiSchemaListTableModel extends AbstractTableModel {

  /**
   * Each element is a String[3] of name, id and file name. Only the first two are shown.
   */
  private Vector value = new Vector();
  /**
   * Maps a row index, boxed as an Integer, to a key label shown after the name.
   */
  private Hashtable keys = new Hashtable();

  public int getColumnCount() {
    // the third value of a row (file name) is not shown
    return 2;
  }

  public int getRowCount() {
    return value.size();
  }

  public String getColumnName(int col) {
    FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
    // Ten spaces on each side widen the header. The column widths in FdhiSchemaSetup and
    // FdhiSchemaTable are computed from this length.
    if(col == 0) return "          " + fr.getValue("COLUMN_NAME") + "          ";
    else return "          " + fr.getValue("COLUMN_ID") + "          ";
  }

  public Object getValueAt(int row, int col) {
    String value = ((String[])this.value.elementAt(row))[col];
    if(col == 0) {
      Object key = keys.get(row);
      if(key != null) {
        value = value + "\u3000KEY:[" + key.toString() + "]";
      }
    }
    return value;
  }

  public Class getColumnClass(int col) {
    return String.class;
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public void setValueAt(Object value, int row, int col) {
    // A null value is ignored and fires no event.
    if(value == null) return;
    // update of an existing row, otherwise append
    if(row <= this.value.size() && row != -1) {
      FdhiSetup.debug("setValueAt = " + value.getClass().getName());
      String[] data = ((String[])this.value.elementAt(row));
      data[0] = ((String[])value)[0];
      data[1] = ((String[])value)[1];
      data[2] = ((String[])value)[2];
    }else {
      this.value.addElement(value);
    }
    fireTableDataChanged();
  }

  public void removeValueAt(int row) {
    value.removeElementAt(row);
    fireTableDataChanged();
  }

  public String getFileName(int row) {
    return ((String[])this.value.elementAt(row))[2];
  }
  /**
   * A linear search that returns -1 when nothing matches. The argument must not be null.
   */
  public int getRowByFileName(String fileName){
    for(int i = 0; i < getRowCount(); i++) {
      String data[] = (String[])value.elementAt(i);
      if(fileName.equals(data[2])) {
        return i;
      }
    }  
    return -1;
  }
  public int getRowById(String id){
    for(int i = 0; i < getRowCount(); i++) {
      String data[] = ((String[])value.elementAt(i));
      if(id.equals(data[1])) {
        return i;
      }
    }  
    return -1;
  }

  public void addKey(int row, String keyValue) {
    keys.put(row, keyValue);
  }
  public void removeKey(int row) {
    // Integer.valueOf matches the key boxed by addKey.
    keys.remove(Integer.valueOf(row));
  }

  public void clear() {
    value.clear();
    keys.clear();
  }
}
