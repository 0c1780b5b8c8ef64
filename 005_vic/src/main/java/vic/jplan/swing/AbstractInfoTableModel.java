/*
 * Keeps each added record beside the block of table rows a subclass writes for it. The block's
 * first row and row count are stored in two vectors aligned with the record list, so removeRecord
 * can delete exactly that block and move the starts of later blocks up.
 */
package vic.jplan.swing;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public abstract class AbstractInfoTableModel extends DefaultTableModel {
    private boolean editProperty = false;
    private Vector information = new Vector();
    /**
     * Index 0 holds each record's first row, index 1 its row count, one entry per record.
     */
    private Vector[] rowInformation = {new Vector(), new Vector()};
    
    public AbstractInfoTableModel(){
    }
    
    public void setHeader(String[] header){
        int len = header.length;
        for(int i = 0; i < len; i++) addColumn(header[i]);
    }
    
    public void addInformation(Vector info){
        int len = info.size();
        for(int i = 0; i < len; i++) addRecord(info.elementAt(i));
    }
    
    public Vector getInformation(){ return information; }
    
    public void addInformation(Object[] obj){
        int len = obj.length;
        for(int i = 0; i < len; i++) addRecord(obj[i]);
    }

    public void removeInformation(){
        int size = information.size();
        // Always index 0, since every removal shifts the later records down by one.
        for(int i = 0; i < size; i++) removeRecord(0);
    }
    
    public void addRecord(Object rec){
        information.addElement(rec);
        // Example: 3 rows exist and the subclass adds 2, so start 3 and count 5 - 3 = 2 are
        // stored.
        int before = getRowCount();
        rowInformation[0].addElement(before);
        addTableRecord(rec);
        rowInformation[1].addElement(getRowCount() - before);
    }

    public Object getRecord(int row){ return information.elementAt(row); }
    
    public void removeRecord(int row){
        int start = ((Integer)rowInformation[0].elementAt(row)).intValue();
        int count = ((Integer)rowInformation[1].elementAt(row)).intValue();
        for(int i = 0; i < count; i++) removeRow(start);
        information.removeElementAt(row);
        removeRowInformation(row, count);
    }

    private void removeRowInformation(int row, int count){
        rowInformation[0].removeElementAt(row);
        rowInformation[1].removeElementAt(row);
        // Example: blocks (0, 2) and (2, 1); removing the first moves the second's start to 2 - 2
        // = 0.
        for(int i = row; i < information.size(); i++){
            int start = ((Integer)rowInformation[0].elementAt(i)).intValue();
            rowInformation[0].setElementAt(start - count,i);
        }
    }

    public abstract void addTableRecord(Object rec);

    public void setEditable(boolean editable){ editProperty = editable; }
    
    public boolean isCellEditable(int row, int column){ return editProperty; }

}// AbstractInfoTableModel
