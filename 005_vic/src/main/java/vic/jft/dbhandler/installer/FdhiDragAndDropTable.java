package vic.jft.dbhandler.installer;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The <code>FdhiDragAndDropTable</code> class provide export and import
 * action via DragAndDropped action.
 */
public class FdhiDragAndDropTable
    extends JTable
    implements
      Runnable,
      DragSourceListener,
      DropTargetListener {
  private FdhiExportListener exportListener = null;
  private FdhiImportListener importListener = null;
  /**
   * This holds the string from the last accepted drop until run() uses it.
   */
  private String fileName = null;
    
  /** 
   * Add export event listener.
   * @param listener listener called with the dropped file name
   */
  public void addExportListener(FdhiExportListener listener) {
    // Only one listener is held; adding one replaces the previous one.
    this.exportListener = listener;
  }
  
  /**
   * Remove export event listener.
   */
  public void removeExportListener(){
    this.exportListener = null;
  }

  /**
   * Add import event listener.
   * @param listener listener called with the dropped file name
   */
  public void addImportListener(FdhiImportListener listener) {
    this.importListener = listener;
  }
  
  /**
   * Remove import event listener.
   */
  public void removeImportListener(){
    this.importListener = null;
  }
  
  /**
   * This runs on the event thread through invokeLater from drop(). It does nothing before the
   * first drop. If both listeners are set, export runs before import with the same name.
   */
  public void run(){
    if(fileName == null){
      return;
    }
    if(exportListener != null) {
      exportListener.doExport(fileName);
    }
    if(importListener != null) {
      importListener.doImport(fileName);
    }
  }
  
  // **** Start DropTargetListener ****
  public void drop(DropTargetDropEvent e) {
    try {
      //Variable
      DropTarget dt = (DropTarget)e.getSource();
      Component comp = dt.getComponent();
      //Check same Component
      if(comp != this){
        FdhiSetup.debug("[DROP] Source is same.");
        e.rejectDrop();
      } else {
        Transferable tr = e.getTransferable();
        if (e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
          //DataFlavor is String, it is OK.
          FdhiSetup.debug("[DROP] OK.");
          // The drop is accepted first; the data of a drop from another application can be read
          // only after that.
          e.acceptDrop(
            DnDConstants.ACTION_COPY_OR_MOVE);
          fileName = (String)tr.getTransferData(
            DataFlavor.stringFlavor);
          // The listeners are deferred with invokeLater, so this drop event completes before
          // export or import starts.
          //Execute export/import process.
          SwingUtilities.invokeLater(this);
          //End of this event.
          e.dropComplete(true);
        } else {
          //DataFlavor is NOT String, reject.
          FdhiSetup.debug("[DROP] NOT StringFlavor.");
          e.rejectDrop();
        }
      }
    } catch(IOException ioe) {
      ioe.printStackTrace();
    } catch(UnsupportedFlavorException ufe) {
      ufe.printStackTrace();
    }
  }
  public void dragEnter(DropTargetDragEvent e) {
  }
  public void dragExit(DropTargetEvent e) {
  }
  public void dragOver(DropTargetDragEvent e) {
    // Selecting the row under the cursor shows which row a drop would land on.
    int row = this.rowAtPoint(e.getLocation());
    //No row under the cursor (e.g. empty area below the rows)
    if(row >= 0){
      this.setRowSelectionInterval(row, row);
    }
  }
  public void dropActionChanged(DropTargetDragEvent e) {
  }
  // **** END DropTargetListener ****

  // **** Start DragSourceListener ****
  public void dragDropEnd(DragSourceDropEvent e) {
  }
  public void dragEnter(DragSourceDragEvent e) {
  }
  public void dragExit(DragSourceEvent e) {
  }
  public void dragOver(DragSourceDragEvent e) {
  }
  public void dropActionChanged(DragSourceDragEvent e) {
  }

  // **** END DragSourceListener ****
}
