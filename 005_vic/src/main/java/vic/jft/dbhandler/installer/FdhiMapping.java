/*
 * Builds the mapping tab: two single-selection schema tables, DB schemas on the left and file
 * schemas on the right, each filled from the XML files in its schema directory, with a
 * line-drawing panel between them. A mapping is started when this class gets a doImport or
 * doExport call, either from the listeners it registers on the tables or from the Import/Export
 * buttons when a row is selected on each side. Each such call names a map file "to$_$from.xml" in
 * the importer or exporter directory, creates the file if it is missing, and opens a dialog on it.
 * mousePressed stores the pressed row in selectedRow, which dragGestureRecognized reads next.
 * Scrolling either table repaints the middle panel so its lines follow the rows.
 */
package vic.jft.dbhandler.installer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;

public class FdhiMapping extends FdhiConfigure
implements DragGestureListener,FdhiExportListener,FdhiImportListener,AdjustmentListener,MouseListener,ActionListener {
	
	private JButton 									importButton		= null;
	private JButton										exportButton		= null;

	private FdhiSchemaListTableModel					dbTableModel		= null;
	private FdhiDragAndDropTable 						dbTable				= null;
	private FdhiSchemaListTableModel					fileTableModel		= null;
	private FdhiDragAndDropTable 						fileTable			= null;
	/**
	 * The two drop targets are switched on and off in dragGestureRecognized so that only the table
	 * opposite the drag source accepts a drop.
	 */
	private DropTarget 									fileTarget			= null;
	private DropTarget 									dbTarget			= null;
	private FdhiMappingPanel 							mappingPanel		= null;
	/**
	 * Row under the last mouse press, in whichever table received it; rowAtPoint gives -1 when the
	 * press hit no row.
	 */
	private int											selectedRow			= 0;
	
	/* (非 Javadoc)
	 * @see vic.jft.dbhandler.installer.FdhiConfigure#initialize()
	 */
	public void initialize() {

		// Import is drawn green and export red, the same colours FdhiMappingPanel uses for
		// importer and exporter lines.
		importButton				= new JButton("Import");
		importButton.setForeground(new java.awt.Color(0,0xc0,0));
		importButton.addActionListener(this);
		exportButton				= new JButton("Export");
		exportButton.setForeground(new java.awt.Color(0xc0,0,0));
		exportButton.addActionListener(this);
		JPanel buttonPanel			= new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(importButton);
		buttonPanel.add(exportButton);
		dbTableModel				= new FdhiSchemaListTableModel();
		// The model is filled before the table is bound to it, one row per schema file in the
		// directory.
		initialize(dbTableModel,FdhiSetup.getDBSchemaDir());
		dbTable						= new FdhiDragAndDropTable();
		dbTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		dbTable.setModel(dbTableModel);
		dbTable.addImportListener(this);
		JScrollPane dbScrollPane	= new JScrollPane();
		dbScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		dbScrollPane.getViewport().add(dbTable);

		fileTableModel				= new FdhiSchemaListTableModel();
		initialize(fileTableModel,FdhiSetup.getFileSchemaDir());
		fileTable					= new FdhiDragAndDropTable();
		fileTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		fileTable.setModel(fileTableModel);
		fileTable.addExportListener(this);
		JScrollPane fileScrollPane	= new JScrollPane();
		fileScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		fileScrollPane.getViewport().add(fileTable);

		// Each table is its own DropTargetListener; this class gets doImport from the DB table and
		// doExport from the file table through the listeners added above.
		dbTarget					= new DropTarget(dbTable,DnDConstants.ACTION_COPY_OR_MOVE,(DropTargetListener)dbTable);
		fileTarget					= new DropTarget(fileTable,DnDConstants.ACTION_COPY_OR_MOVE,(DropTargetListener)fileTable);

		// One object is the gesture recognizer listener and the mouse listener for both tables;
		// the event's component or source tells the tables apart.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
			(Component)dbTable,DnDConstants.ACTION_COPY_OR_MOVE,this);
		dbTable.addMouseListener(this);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
			(Component)fileTable,DnDConstants.ACTION_COPY_OR_MOVE,this);
		fileTable.addMouseListener(this);

		// The middle panel reads both tables' models and viewports to place its lines, so it is
		// built after them.
		mappingPanel				= new FdhiMappingPanel(dbTable,fileTable,dbScrollPane,fileScrollPane);
		JPanel panel				= new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(dbScrollPane	,BorderLayout.WEST);
		panel.add(fileScrollPane,BorderLayout.EAST);
		panel.add(buttonPanel	,BorderLayout.NORTH);
		panel.add(mappingPanel	,BorderLayout.CENTER);
		FrRes fr					= FrRes.get("dbhandler.installer.LocalStrings");
		setView(fr.getValue("MAPPING_TITLE"),panel);
	}

	/**
	 * Adds one row per directory entry: the table-name text, the table-id text (an empty string
	 * when there is no text child) and the full path. Names are appended straight onto dirName, so
	 * dirName must end with a separator. When File.list returns null, such as for a missing
	 * directory, the model stays empty.
	 */
	private void initialize(FdhiSchemaListTableModel tModel,String dirName) {

		String[] list = new File(dirName).list();

		if (list != null) {
			FdhiSetup.debug("File count = "+list.length);
			for (int i=0; i<list.length; i++) {
				String fileName = dirName+list[i];
				FdhiSetup.debug(fileName);
				Document document = FdhiSetup.load(fileName);
				String[] data = new String[3];
				/*------------------------*
				 * table-name
				 *------------------------*/
				Element rootElement = document.getDocumentElement();
				NodeList nameList	= rootElement.getElementsByTagName("table-name");
				Node nameNode		= FdhiSetup.getFirstChild(nameList);
				if (nameNode != null) 
					data[0] = nameNode.getNodeValue();
				else
					data[0] = new String();
				/*------------------------*
				 * table-id
				 *------------------------*/
				NodeList idList		= rootElement.getElementsByTagName("table-id");
				Node idNode			= FdhiSetup.getFirstChild(idList);
				if (idNode != null) 
					data[1] = idNode.getNodeValue();
				else 
					data[1] = new String();
				data[2] 			= fileName;
				tModel.setValueAt(data,-1,-1);
			}
		}
	}

	public void save() {
	}

	/**
	 * Drops the directory and the extension: "/schema/db/EMP.xml" gives "EMP". Only '/' counts as
	 * a separator, and the text stops at the first ".xml".
	 */
	private String getId(String fileName) {

		int first 	= fileName.lastIndexOf("/")+1;
		int last	= fileName.indexOf(".xml");
		return fileName.substring(first,last);
	}

	/**
	 * Builds a new map document whose root element is named after id ("importer" or "exporter"),
	 * with "to" and "from" text children and an id element with a fixed value attribute. It saves
	 * the document to fileName and returns it.
	 */
	private Document createMapFile(String fileName,String id,String to,String from)
	{
		Document document	= FdhiSetup.createEmptyDocument();
		document.appendChild(document.createElement(id));
		Element root		= document.getDocumentElement();
		Element toElement	= document.createElement("to");
		toElement.appendChild(document.createTextNode(to));
		root.appendChild(toElement);
		Element fromElement	= document.createElement("from");
		fromElement.appendChild(document.createTextNode(from));
		root.appendChild(fromElement);
		Element idElement	= document.createElement("id");
		idElement.setAttribute("value","unyoId");
		root.appendChild(idElement);
		FdhiSetup.save(fileName,document);
		return document;
	}

	/**
	 * refreshMap reads the porter directories only when the mapping directory exists, so that
	 * directory is made first. An existing map file is loaded as it is; only a missing one is
	 * created from to and from.
	 */
	private void startMapping(String fileName,String id,String to,String from)
	{
		File mapDir	= new File(FdhiSetup.getMappingDir());

		if (!mapDir.exists()) {
			mapDir.mkdir();
		}

		File porterDir	= null;
		if("importer".equals(id)){
			porterDir	= new File(FdhiSetup.getImporterDir());
		}else{
			porterDir	= new File(FdhiSetup.getExporterDir());
		}
		if (!porterDir.exists()) {
			porterDir.mkdir();
		}

		File porterFile		= new File(fileName);
		Document document	= null;
		if (!porterFile.exists()) {
			document = createMapFile(fileName,id,to,from);
		}
		else {
			document	= FdhiSetup.load(fileName);
		}
		showDialog(fileName,document,id);
	}

	private void showDialog(String fileName, Document document,String id)
	{
		// FdhiExporterタブのときはエクスポート
		if("importer".equals(id)){
			// Importer maps open FdhiMappingDialog with the id; any other id opens
			// FdhiExportingDialog.
			FdhiMappingDialog dialog = new FdhiMappingDialog(this,id);
			FdhiSetup.debug("Show dialog");
			dialog.start(fileName, document);
		}else{
			FdhiExportingDialog dialog	= new FdhiExportingDialog(this);
			FdhiSetup.debug("Show dialog");
			dialog.start(fileName, document);
		}
	}

	/**
	 * fileName is a DB schema path and becomes "from"; the selected file row is the "to" side. For
	 * example, DB "EMP.xml" with file "emp_csv.xml" selected gives
	 * exporterDir+"emp_csv$_$EMP.xml". With no file row selected, nothing happens.
	 */
	public void doExport(String fileName) {

		String from			= getId(fileName);
		if (fileTable.getSelectedRow() < 0) {
			return;
		}
		String to			= getId(fileTableModel.getFileName(fileTable.getSelectedRow()));
		FdhiSetup.log("[EXPORT] "+to);
		FdhiSetup.log("[EXPRTED] "+from);
		String mapName		= FdhiSetup.getExporterDir()+to+"$_$"+from+".xml";
		startMapping(mapName,"exporter",to,from);
	}

	/**
	 * fileName is a file schema path and becomes "from"; the selected DB row is the "to" side, so
	 * the map name is importerDir+dbId+"$_$"+fileId+".xml". With no DB row selected, nothing
	 * happens.
	 */
	public void doImport(String fileName) {
		String from			= getId(fileName);
		if (dbTable.getSelectedRow() < 0) {
			return;
		}
		String to			= getId(dbTableModel.getFileName(dbTable.getSelectedRow()));
		FdhiSetup.log("[IMPORT] "+to);
		FdhiSetup.log("[IMPORTED] "+from);
		String mapName		= FdhiSetup.getImporterDir()+to+"$_$"+from+".xml";
		startMapping(mapName,"importer",to,from);
	}

	public void dragGestureRecognized(DragGestureEvent e) {

		if (selectedRow < 0) {
			return;
		}
		FdhiDragAndDropTable table 		= (FdhiDragAndDropTable)e.getComponent();
		FdhiSchemaListTableModel tModel	= (FdhiSchemaListTableModel)table.getModel();
		// Only the other table's drop target is active, so a row cannot be dropped back onto its
		// own table. The data carried by the drag is the row's schema file path as a string.
		dbTarget.setActive(table.equals(fileTable));
		FdhiSetup.debug("DBTARGET = "+table.equals(fileTable));
		fileTarget.setActive(table.equals(dbTable));
		// Selects the row recorded in mousePressed, so the dragged file name belongs to the
		// pressed row. A press below the last row records -1 and starts no drag (above).
		table.setRowSelectionInterval(selectedRow,selectedRow);
		FdhiSetup.debug("FILETARGET = "+table.equals(dbTable));
		e.startDrag(DragSource.DefaultCopyDrop,
					new StringSelection(tModel.getFileName(table.getSelectedRow())),table);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * This runs before the drag gesture is recognized, and the drag relies on the value stored
	 * here. Any source other than dbTable is taken to be the file table.
	 */
	public void mousePressed(MouseEvent e) {
		FdhiSetup.debug("mousePressed");
		if (e.getSource() == dbTable) {
			selectedRow		= dbTable.rowAtPoint(e.getPoint());
		}
		else {
			selectedRow		= fileTable.rowAtPoint(e.getPoint());
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Import passes the selected file row's path to doImport, which pairs it with the selected DB
	 * row; export does the reverse. Events from other sources go to FdhiConfigure.
	 */
	public void actionPerformed(ActionEvent e) {

		Object obj		= e.getSource();

		if (obj == importButton) {
			if (fileTable.getSelectedRow() >= 0) {
				doImport(fileTableModel.getFileName(fileTable.getSelectedRow()));
			}
			return;
		}
		if (obj == exportButton) {
			if (dbTable.getSelectedRow() >= 0) {
				doExport(dbTableModel.getFileName(dbTable.getSelectedRow()));
			}
			return;
		}

		super.actionPerformed(e);
	}

	/**
	 * Moving either vertical scroll bar shifts the row positions, so the connecting lines have to
	 * be redrawn.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		mappingPanel.repaint();
	}
}
