package vic.jft.dbhandler.installer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * The <code>FdhiDataMappingPanel</code> class provide DataMappingPanel.
 */
public class FdhiDataMappingPanel extends  JComponent{
  /**
   * With id "importer" the keys are DB row ids and the values are file or recv row ids. Otherwise
   * the keys are file row ids and the values are DB row ids.
   */
  private Hashtable mapFile = new Hashtable();
  private Hashtable mapRecv = new Hashtable();
  private JTable dbTable = null;
  private FdhiSchemaListTableModel dbTableModel = null;
  private JScrollPane dbScrollPane = null;
  private JTable fileTable = null;
  private FdhiSchemaListTableModel fileTableModel = null;
  private JScrollPane fileScrollPane = null;
  private JTable recvTable = null;
  private FdhiSchemaListTableModel recvTableModel = null;
  private JScrollPane recvScrollPane = null;
  private JSplitPane splitPane = null;
  private Color color = null;
  private String id = null;

  /**
   * Create FdhiDataMappingPanel
   * @param id The id means an operation of DB and/or File,
   *           e.g. "importer".
   * @param dbTable exist in DataMappingPanel's left side.
   * @param fileTable exist in DataMappingPanel's right side.
   * @param dbScrollPane which includes dbTable.
   * @param fileScrollPane which includes fileTable.
   */
  public FdhiDataMappingPanel(
      String id,
      JTable dbTable,
      JTable fileTable,
      JScrollPane dbScrollPane,
      JScrollPane fileScrollPane) {
    this.id = id;
    this.dbTable = dbTable;
    this.fileTable = fileTable;
    this.dbScrollPane = dbScrollPane;
    this.fileScrollPane = fileScrollPane;
    // Importer lines are green; all other modes are red.
    if("importer".equals(id)) {
      color = new Color(0, 192, 0);
    } else {
      color = new Color(192, 0, 0);
    }
    dbTableModel = (FdhiSchemaListTableModel)dbTable.getModel();
    fileTableModel = (FdhiSchemaListTableModel)fileTable.getModel();
    // Width is fixed at 50; height 0 leaves the height to the layout.
    setPreferredSize(new Dimension(50, 0));
    FdhiSetup.debug("MappingPanel is " + id + " mode.");
  }
  
  /**
   * Set JTable, JScrollPane and JSplitPane. These are only used in importer
   * case.
   * @param recvTable exists in importer case.
   * @param recvScrollPane which includes recvTable.
   * @param splitPane which divides fileTable and recvTable.
   */
  public void setRecvModel(
      JTable recvTable,
      JScrollPane recvScrollPane,
      JSplitPane splitPane) {
    this.recvTable = recvTable;
    this.recvScrollPane = recvScrollPane;
    recvTableModel = (FdhiSchemaListTableModel)recvTable.getModel();
    this.splitPane = splitPane;
  }

  public void paint(
      Graphics2D g2,
      Hashtable map,
      JTable table,
      FdhiSchemaListTableModel model,
      JScrollPane scrollPane) {
    int w = (int)getSize().getWidth();

    Enumeration enm = map.keys();
    while(enm.hasMoreElements()){
      String dbName = null;
      String name = null;
      
      if("importer".equals(id)){
        dbName = (enm.nextElement()).toString();
        name = map.get(dbName).toString();
      } else {
        name = (enm.nextElement()).toString();
        dbName = map.get(name).toString();
      }
      FdhiSetup.debug("dbName=" + dbName + " , name=" + name);
      int dbRow = dbTableModel.getRowById(dbName);
      int nameRow = model.getRowById(name);
      // Mappings whose id is missing from either model are not drawn.
      if((dbRow != -1) && (nameRow != -1)){
        FdhiSetup.debug("dbRow=" + dbRow + " , nameRow=" + nameRow);
        // The y position starts from row 0's height, adds the rows above, then half the target
        // row. With 16 pixel rows and dbRow 2 that gives 16 + 32 + 8 = 56.
        int dbH = dbTable.getRowHeight(0);
        for(int i = 0; i < dbRow; i++){
          dbH += dbTable.getRowHeight(i);
        }
        dbH += dbTable.getRowHeight(dbRow) / 2 -
          dbScrollPane.getViewport().getViewPosition().y;
        int nameH = table.getRowHeight(0);
        if(splitPane == null) {
          //Only exporter mode.
          FdhiSetup.debug("exporter mode.");
          for(int i = 0; i < nameRow; i++){
            nameH += table.getRowHeight(i);
          }
          // The viewport offset is subtracted so the line follows the table as it scrolls.
          nameH += table.getRowHeight(nameRow) / 2 -
            scrollPane.getViewport().getViewPosition().y;
        } else {
          //Only importer mode.
          FdhiSetup.debug("importer mode.");
          //1. Check divider.
          int divUp = splitPane.getDividerLocation();
          int divUnder = divUp + splitPane.getDividerSize();
          //2. Check target table.
          if(table == fileTable) {
            nameH += divUnder;
            if(nameH > (int)getSize().getHeight()){
              nameH = (int)getSize().getHeight();
            } else {
              for(int i = 0; i < nameRow; i++){
                nameH += table.getRowHeight(i);
              }
              nameH += table.getRowHeight(nameRow) / 2 -
                scrollPane.getViewport().getViewPosition().y;
              
              if(nameH > (int)getSize().getHeight()){
                nameH = (int)getSize().getHeight();
              } else if(nameH < divUnder) {
                nameH = divUnder;
              }
            }
          } else {
            // If the upper pane is smaller than one row, the line goes to the top edge.
            if(nameH > divUp){
              nameH = 0;
            } else {
              for(int i = 0; i < nameRow; i++){
                nameH += table.getRowHeight(i);
              }
              nameH += table.getRowHeight(nameRow) / 2 -
                scrollPane.getViewport().getViewPosition().y;
            
              if(nameH > divUp){
                nameH = divUp;
              } else if(nameH < table.getRowHeight(0)) {
                nameH = table.getRowHeight(0);
              }
            }
          }
        }
        FdhiSetup.debug("drowLine(0," + dbH + "," + w + "," + nameH + ")");
        g2.drawLine(0, dbH, w, nameH);
      }
    }     
  }
  
  /**
   * Override paint method, if you want to use this as Component.
   */
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D)g;
    g2.setColor(color);
    paint(g2, mapFile, fileTable, fileTableModel, fileScrollPane);
    // Recv lines are drawn only after setRecvModel() has set the split pane.
    if(splitPane != null) {
      paint(g2, mapRecv, recvTable,  recvTableModel, recvScrollPane);
    }
  }
  
  /**
   * Put ojbect into dbHashtable and/or recvHashtable.
   * @param key dbTable's object.
   * @param value fileTable's or recvTable's object.
   * @param isFile (File) or (Recv). If true, object goes File Hashtable side.
   */
  public void put(Object key, Object value, boolean isFile)  {
    // Putting an existing key replaces its mapping. Hashtable throws NullPointerException on a
    // null key or value.
    if(isFile){
      FdhiSetup.debug("File put.");
      mapFile.put(key, value);
    } else {
      FdhiSetup.debug("Recv put. key=" + key);
      mapRecv.put(key, value);
    }
    repaint();
  }
  
  /**
   * Put ojbect into fileHashtable.
   * @param key dbTable's object.
   * @param value fileTable's object.
   */
  public void put(Object key, Object value)  {
    put(key, value, true);
  }
  
  /**
   * Remove object from Hashtable.
   * @param key object to remove
   * @param isFile (File) or (Recv). If true, object goes File Hashtable side.
   */
  public void remove(Object key, boolean isFile)  {
    if(isFile){
      mapFile.remove(key);
    } else {
      FdhiSetup.debug("Recv remove. key=" + key);
      mapRecv.remove(key);
    }
    repaint();
  }
  
  /**
   * Remove object from File Hashtable.
   * @param key object to remove
   */
  public void remove(Object key)  {
    remove(key, true);
  }
}
