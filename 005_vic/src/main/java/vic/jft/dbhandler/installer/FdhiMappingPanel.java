/*
 * Draws a line between the two schema tables for each map file in the importer and exporter
 * directories: green for importer maps, red for exporter maps. Each paint first rebuilds both
 * hashtables from file names of the form "to$_$from.xml" and turns the names into full schema
 * paths. Those paths are looked up in the table models to get row numbers. Each line runs from a
 * DB row at the left edge to a file row at the right edge, and the scroll offset of each viewport
 * is taken into account.
 */
package vic.jft.dbhandler.installer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FdhiMappingPanel extends JComponent
{
	/**
	 * iMap maps a DB schema path to a file schema path; eMap maps a file schema path to a DB
	 * schema path. In both, the key is the map's "to" side.
	 */
	private Hashtable 				iMap			= new Hashtable();
	private Hashtable 				eMap			= new Hashtable();
	private JTable 					dbTable			= null;
	private JTable 					fileTable 		= null;
	private FdhiSchemaListTableModel dbTableModel	= null;
	private FdhiSchemaListTableModel fileTableModel	= null;
	private JScrollPane 			dbScrollPane	= null;
	private JScrollPane 			fileScrollPane	= null;
	private Color 					importerColor	= new Color(0,0xc0,0);
	private Color 					exporterColor	= new Color(0xc0,0,0);

	public FdhiMappingPanel(
		JTable dbTable,JTable fileTable,JScrollPane dbScrollPane,JScrollPane fileScrollPane
	) {

		this.dbTable		= dbTable;
		this.fileTable		= fileTable;
		this.dbScrollPane	= dbScrollPane;
		this.fileScrollPane	= fileScrollPane;
		dbTableModel		= (FdhiSchemaListTableModel)dbTable.getModel();
		fileTableModel		= (FdhiSchemaListTableModel)fileTable.getModel();
		// This is only a width hint; in the BorderLayout center the panel gets whatever space is
		// left between the two tables.
		setPreferredSize(new Dimension(50,0));
	}

	public void paintMap(Graphics2D g2, Hashtable hash, Color color) {
		g2.setColor(color);
		int width			= (int)getSize().getWidth();
		int dbRow			= -1;
		int fileRow			= -1;
		int dbRowHeight		= + 0;
		int fileRowHeight	= + 0;

		Enumeration enm		= hash.keys();
		while (enm.hasMoreElements()) {
			String dbName 	= null;
			String fileName	= null;
			int offset		= 0;
			// Which hashtable was passed in decides whether the key is the DB side or the file
			// side.
			if(hash == iMap) {
				dbName		= enm.nextElement().toString();
				fileName	= iMap.get(dbName).toString();
				offset		= -2;
			} else {
				fileName	= enm.nextElement().toString();
				dbName		= eMap.get(fileName).toString();
				offset		= 2;
			}
			FdhiSetup.debug("dbName="+dbName+" , fileName="+fileName);
			dbRow			= dbTableModel.getRowByFileName(dbName);
			fileRow			= fileTableModel.getRowByFileName(fileName);

			if (dbRow == -1 || fileRow == -1) continue;
			FdhiSetup.debug("dbRow="+dbRow+" , fileRow="+fileRow);
			// y is the height of row 0, plus the heights of all rows above the target, plus half
			// the target row's height, minus the viewport's scroll offset. With 16-pixel rows, row
			// 2 unscrolled gives 16+32+8=56.
			dbRowHeight 	= dbTable.getRowHeight(0); 
			for (int i = 0; i < dbRow; i++)
				dbRowHeight += dbTable.getRowHeight(i);
			dbRowHeight 	+= (dbTable.getRowHeight(dbRow) / 2) -
				dbScrollPane.getViewport().getViewPosition().y;

			fileRowHeight	= fileTable.getRowHeight(0); 
			for (int i = 0; i < fileRow; i++)
				fileRowHeight += fileTable.getRowHeight(i);
			fileRowHeight 	+= (fileTable.getRowHeight(fileRow) / 2) -
				fileScrollPane.getViewport().getViewPosition().y;

			FdhiSetup.debug("drowLine(0,"+dbRowHeight+","+width+","+fileRowHeight+")");
			g2.drawLine(0,dbRowHeight+offset,width,fileRowHeight+offset);
		}
	}

	/**
	 * The directories are rescanned on every paint, so new or deleted map files show up at the
	 * next repaint without any other notice.
	 */
	public void paint(Graphics g) {
		refreshMap();
		Graphics2D g2 		= (Graphics2D)g;
		FdhiSetup.debug("iMap count = "+iMap.size());
		paintMap(g2,iMap,importerColor);
		FdhiSetup.debug("eMap count = "+eMap.size());
		paintMap(g2,eMap,exporterColor);
	}

	/**
	 * For example, "EMP$_$emp_csv.xml" with toDir D and fromDir F stores D+"EMP.xml" as the key
	 * for F+"emp_csv.xml". These paths must match the ones the table models hold, or paintMap
	 * finds no row for them.
	 */
	private void addMap(Hashtable map,String fileName,String toDir,String fromDir) {
		int toEnd		= fileName.indexOf("$_$");
		int fromFirst	= toEnd+3;
		int fromEnd		= fileName.lastIndexOf(".xml");

		String key		= toDir+fileName.substring(0,toEnd)+".xml";
		String value	= fromDir+fileName.substring(fromFirst,fromEnd)+".xml";

		map.put(key,value);
	}

	/**
	 * Both maps are cleared first so that deleted files disappear from them. When there is no
	 * mapping directory, both maps stay empty.
	 */
	public void refreshMap() {
		iMap.clear();
		eMap.clear();

		File mapDir	= new File(FdhiSetup.getMappingDir());
		if (!mapDir.exists())
			return;

		File importerDir	= new File(FdhiSetup.getImporterDir());
		if (importerDir.exists()) {
			String list[]	= importerDir.list();
			for (int i=0; i<list.length; i++)
				addMap(iMap,list[i],FdhiSetup.getDBSchemaDir(),FdhiSetup.getFileSchemaDir());
		}

		File exporterDir	= new File(FdhiSetup.getExporterDir());
		if (exporterDir.exists()) {
			String list[]	= exporterDir.list();
			for (int i=0; i<list.length; i++)
				addMap(eMap,list[i],FdhiSetup.getFileSchemaDir(),FdhiSetup.getDBSchemaDir());
		}
	}
}
