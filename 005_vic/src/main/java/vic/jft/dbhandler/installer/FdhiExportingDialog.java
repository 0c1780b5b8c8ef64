/*
 * Runs a modal Swing dialog that edits an XML mapping Document pairing DB schema columns, listed
 * in the left table, with file schema columns, listed in the right table. After construction,
 * start stores the mapping file name and Document, builds both tables and calls initialize.
 * initialize loads the two schema files named by the mapping file name and fills the tables and
 * the mapping panel from the existing map elements. Buttons, drags from the DB table and
 * double-clicks on the file table then edit the shared Document in place. mousePressed records the
 * clicked row and table, which dragging and key registration rely on. FdhiSetup.save is called
 * only after the select dialog is accepted and on close.
 */
package vic.jft.dbhandler.installer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;
import vic.jplan.swing.OptPane;

/**
 * ファイルスキーマのカラムのDBスキーマのカラムに対する出力対象設定のダイアログ
 */
public class FdhiExportingDialog
    extends JDialog
    implements DragGestureListener,FdhiExportListener,AdjustmentListener,MouseListener,ActionListener
{
    /**
     * Shown as the prefix of the name label, passed to the mapping panel and used to tag debug
     * output.
     */
    private String id = "exporter";

    /**
     * Path of the mapping file, expected in the form dir/TO$_$FROM.xml; initialize parses it and
     * close writes the Document back to it.
     */
    private String mapFileName = null;
    /**
     * Mapping Document shared by every handler; each edit changes this tree directly.
     */
    private Document document = null;
    /**
     * Text of the DB schema's first table-id element, or null if there is none; passed to the
     * select panel.
     */
    private String tableName = null; // DB側のテーブルID

    private JTextField nameField = null;
    private JLabel idSelectLabel = null;
    private JTextField idField = null;
    private JTextField keyField = null;

    private JButton addButton = null;
    private JButton removeButton = null;
    private JButton registKeyButton = null;
    private JButton unregistKeyButton = null;
    private JButton selectButton = null;

    private JButton closeButton = null;
    
    /**
     * Model of the left table, whose rows are DB schema columns; column 1 holds the column id that
     * map from elements refer to.
     */
    private FdhiSchemaListTableModel dbTableModel = null;
    private FdhiDragAndDropTable dbTable = null;

    /**
     * Model of the right table, whose rows are file schema columns; column 1 holds the id that map
     * to elements refer to.
     */
    private FdhiSchemaListTableModel fileTableModel = null;
    private FdhiDragAndDropTable fileTable = null;
    /**
     * Tracks which file-side ids are registered as keys, kept in step with addKey and removeKey on
     * the file model.
     */
    private FdhiMappingTableCellRenderer fileRenderer = null;

    private FdhiDataMappingPanel mapPanel = null;

    private FdhiMapping parent = null;

    /**
     * Row under the last mouse press in whichever table was pressed, or -1 before any press;
     * dragGestureRecognized reselects this row before starting a drag.
     */
    private int selectedRow = -1;

    /**
     * True when the last mouse press was on the file table; the register-key button does nothing
     * otherwise.
     */
    private boolean isFileTableClicked = true;

    /**
     * Parsed file schema and DB schema, set by initialize.
     */
    private Document fileDocument = null;
    private Document dbDocument = null;

    /**
     * コンストラクタ
     *
     * @param parent 親画面
     */
    public FdhiExportingDialog(FdhiMapping parent) {
        // Modal on the parent's frame, so setVisible in start blocks until the dialog is disposed.
        super(parent.frame,true);
        this.parent = parent;
        
        FdhiSetup.debug("parent frame = " + parent.frame);

        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

        // Only the title row and close button are built here; the tables and the other buttons
        // wait for start, so the dialog needs start before it is usable.
        JLabel titleLabel = new JLabel(this.id + fr.getValue("NAME"));
        this.nameField = new JTextField(20);

        this.idSelectLabel = new JLabel("id");
        this.idField = new JTextField(20);

        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        titlePanel.add(titleLabel);
        titlePanel.add(this.nameField);
        titlePanel.add(this.idSelectLabel);
        titlePanel.add(this.idField);

        this.closeButton = new JButton(fr.getValue("CLOSE"));
        this.closeButton.addActionListener(this);
        JPanel closePanel = new JPanel();
        closePanel.setLayout(new FlowLayout());
        closePanel.add(this.closeButton);
        
        // The localized strings come from the LocalStrings bundle via FrRes.
        setTitle(fr.getValue("TITLE"));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(titlePanel,BorderLayout.NORTH);
        getContentPane().add(closePanel,BorderLayout.SOUTH);
    }

    /**
     * 開始
     * <br>UI構成、及び処理開始を行う。
     *
     * @param mapFileName マッピングファイル名
     * @param document マッピングのDocument
     */
    public void start(String mapFileName,Document document) {
        // Both fields must be set before initialize runs, because it parses the file name and
        // reads the Document.
        this.mapFileName = mapFileName;
        this.document = document;
        
        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
        
        this.addButton = new JButton(fr.getValue("ADD"));
        this.addButton.addActionListener(this);

        this.removeButton = new JButton(fr.getValue("REMOVE"));
        this.removeButton.addActionListener(this);

        this.registKeyButton = new JButton(fr.getValue("REGISTKEY"));
        this.registKeyButton.addActionListener(this);

        this.unregistKeyButton = new JButton(fr.getValue("UNREGISTKEY"));
        this.unregistKeyButton.addActionListener(this);
       
        this.selectButton = new JButton(fr.getValue("SELECT"));
        this.selectButton.addActionListener(this);

        // Built before initialize, which copies the Document's key element text into this field.
        this.keyField = new JTextField(10);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(this.addButton);
        buttonPanel.add(this.removeButton);
        buttonPanel.add(this.registKeyButton);
        buttonPanel.add(this.unregistKeyButton);
        buttonPanel.add(this.selectButton);
        buttonPanel.add(new JLabel("key:"));
        buttonPanel.add(this.keyField);

        this.dbTableModel = new FdhiSchemaListTableModel();
        this.dbTable = new FdhiDragAndDropTable();
        // Both tables report mouse presses to this dialog, which uses them to track selectedRow
        // and to enable or disable the buttons.
        this.dbTable.addMouseListener(this);
        this.dbTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.dbTable.setModel(this.dbTableModel);
        JScrollPane dbScrollPane = new JScrollPane();
        // Scrolling either table triggers adjustmentValueChanged, which repaints the mapping panel
        // so it follows the new row positions.
        dbScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        dbScrollPane.getViewport().add(this.dbTable);

        this.fileTableModel = new FdhiSchemaListTableModel();
        this.fileTable = new FdhiDragAndDropTable();
        this.fileTable.addMouseListener(this);
        this.fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.fileTable.setModel(this.fileTableModel);
        this.fileRenderer = new FdhiMappingTableCellRenderer(this.fileTableModel);
        this.fileTable.setDefaultRenderer(String.class,this.fileRenderer);
        JScrollPane fileScrollPane = new JScrollPane();
        fileScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        fileScrollPane.getViewport().add(this.fileTable);

        // The panel between the two tables gets both tables and both scroll panes, and it receives
        // the to/from pairs through put and remove.
        this.mapPanel = new FdhiDataMappingPanel(
            this.id,this.dbTable,this.fileTable,dbScrollPane,fileScrollPane);

        // Runs after both tables, the renderer and the mapping panel exist, because it fills all
        // of them.
        initialize();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        panel.add(buttonPanel,BorderLayout.NORTH);
        panel.add(dbScrollPane,BorderLayout.WEST);
        panel.add(fileScrollPane,BorderLayout.EAST);
        panel.add(this.mapPanel,BorderLayout.CENTER);

        getContentPane().add(panel,BorderLayout.CENTER);

        pack();

        // The dialog is modal, so this call returns only after the close button disposes the
        // dialog.
        setVisible(true);
    }

    /**
     * 対象マップの事前設定を行う。
     * <br>デフォルトの設定等を行う。
     */
    private void initialize() {
        int fileStart = this.mapFileName.lastIndexOf("/") + 1;
        String mapFile = this.mapFileName.substring(fileStart,this.mapFileName.length());
        int toEnd = mapFile.indexOf("$_$");
        int fromFirst = toEnd + 3;
        int fromEnd = mapFile.lastIndexOf(".xml");
        String to = mapFile.substring(0,toEnd);
        String from = mapFile.substring(fromFirst,fromEnd);
        // The part before $_$ names the file schema, which is the export target; the part after it
        // names the DB schema, which is the source.
        String fileName = FdhiSetup.getFileSchemaDir() + to + ".xml";
        String dbName = FdhiSetup.getDBSchemaDir() + from + ".xml";
        FdhiSetup.debug("[" + this.id + "] dbName=" + dbName +
            " , fileName=" + fileName);

        Element mapRoot = this.document.getDocumentElement();

        // getFirstChild yields the first child node of the first match, and its node value is used
        // as the element's text; with no name text, the field defaults to from-to, for example
        // DB1-FILE1.
        NodeList nameList = mapRoot.getElementsByTagName("name");
        Node nameNode = FdhiSetup.getFirstChild(nameList);
        if (nameNode != null) {
            this.nameField.setText(nameNode.getNodeValue());
        }
        else {
            this.nameField.setText(from + "-" + to);
        }

        NodeList idList = mapRoot.getElementsByTagName("id");
        Node idNode = FdhiSetup.getFirstChild(idList);
        if (idNode != null) {
            this.idField.setText(idNode.getNodeValue());
        }

        // fileSchemaファイルの読み込み
        this.fileDocument = FdhiSetup.load(fileName);
        Element fRoot = this.fileDocument.getDocumentElement();

        NodeList fColumnList = fRoot.getElementsByTagName("column");
        for (int i = 0; i < fColumnList.getLength(); ++i) {
            Element fColumn = (Element)FdhiSetup.getNode(fColumnList,i);
            String[] data = new String[3];

            NodeList fColumnNameList = fColumn.getElementsByTagName("column-name");
            Node node0 = FdhiSetup.getFirstChild(fColumnNameList);
            if (node0 != null) {
                data[0] = node0.getNodeValue();
            }
            NodeList fColumnIdList = fColumn.getElementsByTagName("column-id");
            Node node1 = FdhiSetup.getFirstChild(fColumnIdList);
            if (node1 != null) {
                data[1] = node1.getNodeValue();
            }
            data[2] = new String();
            this.fileTableModel.setValueAt(data,-1,-1);
        }

        // dbSchemaファイルの読み込み
        this.dbDocument = FdhiSetup.load(dbName);
        Element dbRoot = this.dbDocument.getDocumentElement();

        NodeList tableIdList = dbRoot.getElementsByTagName("table-id");
        Node tableIdNode = FdhiSetup.getFirstChild(tableIdList);
        if (tableIdNode != null) {
            this.tableName = tableIdNode.getNodeValue();
        }

        // DB columns fill the left model the same way, in document order.
        NodeList dbColumnList = dbRoot.getElementsByTagName("column");
        for (int i = 0; i < dbColumnList.getLength(); ++i) {
            Element dbColumn = (Element)FdhiSetup.getNode(dbColumnList,i);
            String[] data = new String[3];

            NodeList dbColumnNameList = dbColumn.getElementsByTagName("column-name");
            Node node0 = FdhiSetup.getFirstChild(dbColumnNameList);
            if (node0 != null) {
                data[0] = node0.getNodeValue();
            }
            NodeList dbColumnIdList = dbColumn.getElementsByTagName("column-id");
            Node node1 = FdhiSetup.getFirstChild(dbColumnIdList);
            if (node1 != null) {
                data[1] = node1.getNodeValue();
            }
            data[2] = new String();
            this.dbTableModel.setValueAt(data,-1,-1);
        }

        FdhiDragAndDropTable toTable = this.fileTable;
        FdhiDragAndDropTable fromTable = this.dbTable;
        (this.fileTable).addExportListener(this);
        DropTarget tgt = new DropTarget(this.fileTable,DnDConstants.ACTION_COPY_OR_MOVE,
                                        this.fileTable);
        DragSource dg = DragSource.getDefaultDragSource();
        dg.createDefaultDragGestureRecognizer(this.dbTable,DnDConstants.ACTION_COPY_OR_MOVE,this);

        Element root = this.document.getDocumentElement();

        // Restores the saved state: a map with a non-empty id attribute marks its to row as a key,
        // and a map with a from element adds the to/from pair to the mapping panel. A key-only map
        // created by register-key has no from element, so it draws nothing.
        NodeList mapList = root.getElementsByTagName("map");
        for (int i = 0; i < mapList.getLength(); ++i) {
            Element map = (Element)FdhiSetup.getNode(mapList,i);

            NodeList toList = map.getElementsByTagName("to");
            Node toNode = FdhiSetup.getFirstChild(toList);
            String toValue = null;
            if (toNode != null) {
                toValue = toNode.getNodeValue();
            }
            NodeList fromList = map.getElementsByTagName("from");
            String fromValue = null;
            Node fromNode = FdhiSetup.getFirstChild(fromList);
            if (fromNode != null) {
                fromValue = fromNode.getNodeValue();
            }

            String key = map.getAttribute("id");
            FdhiSetup.debug("id = " + key);
            if (key != null && !"".equals(key)) {
                FdhiSetup.debug("has file attribute");
                this.fileRenderer.add(toValue);
                this.fileTableModel.addKey(this.fileTableModel.getRowById(toValue)," ");
            }
            if (fromValue != null) {
                this.mapPanel.put(toValue,fromValue);
            }
        }

        // The first key element's text is copied into the key field; close writes the field back.
        Node keyNode = FdhiSetup.getFirstChild(root.getElementsByTagName("key"));
        if (keyNode != null) {
            this.keyField.setText(keyNode.getNodeValue());
        }
    }

    /**
     * マップ処理
     * <br>マップの追加やマップの詳細に新たな要素を追加する。
     *
     * @param to マッピング先ID
     * @param from マッピング元ID
     */
    public void map(String to,String from) {
        // Adds a map of to, from and an empty detail element unless a matching map already blocks
        // it. A map with this to and no from element is a key-only map and blocks the add. A map
        // with the same to and the same from blocks it as a duplicate. A map with the same to but
        // a different from does not block, so a second map for that to is appended.
        Element root = this.document.getDocumentElement();

        NodeList mapList = root.getElementsByTagName("map");
        for (int i = 0; i < mapList.getLength(); ++i) {
            Element mapElement = (Element)FdhiSetup.getNode(mapList,i);

            NodeList toList = mapElement.getElementsByTagName("to");
            Node toNode = FdhiSetup.getFirstChild(toList);
            if (toNode != null && to.equals(toNode.getNodeValue())) {
                NodeList fromList = mapElement.getElementsByTagName("from");
                // FdhiSetup.getNode with no index is used as the first element of the list, or
                // null when the list is empty.
                if (FdhiSetup.getNode(fromList) == null) {
                    // 主キー
                    FdhiSetup.debug("key map exists.");
                    return;
                }

                Node fromNode = FdhiSetup.getFirstChild(fromList);
                if (fromNode != null && from.equals(fromNode.getNodeValue())) {
                    FdhiSetup.debug("map exists.");
                    return;
                }
            }
        }

        // The new map is appended at the end of the root, after any existing maps and other
        // elements.
        Element mapElement = this.document.createElement("map");

        Element toElement = this.document.createElement("to");
        toElement.appendChild(this.document.createTextNode(to));
        mapElement.appendChild(toElement);

        Element fromElement = this.document.createElement("from");
        fromElement.appendChild(this.document.createTextNode(from));
        mapElement.appendChild(fromElement);

        root.appendChild(mapElement);

        Element mapDetail = this.document.createElement("detail");
        mapElement.appendChild(mapDetail);
    }

    /**
     * FdhiExportListenerの実装
     *
     * @param from マッピング元ID
     */
    public void doExport(String from) {
        // The target is whichever file row is selected; with none selected, nothing is mapped.
        int toRow = this.fileTable.getSelectedRow();
        if (toRow == -1) {
            return;
        }
        String to = this.fileTableModel.getValueAt(toRow,1).toString();
        FdhiSetup.debug("[EXPORT] " + to);
        FdhiSetup.debug("[EXPRTED] " + from);

        // The Document is updated first and then the panel; the panel gets the pair even when map
        // returned early because the pair was already there.
        map(to,from);
        this.mapPanel.put(to,from);
    }

    /**
     * DragGestureListenerの実装
     *
     * @param e DnDイベント
     */
    public void dragGestureRecognized(DragGestureEvent e) {
        // The drag always starts from the row stored by the preceding mousePressed, so a press
        // must come first. The transferable is that row's id string from column 1.
        FdhiDragAndDropTable table = (FdhiDragAndDropTable)e.getComponent();
        FdhiSchemaListTableModel tModel = (FdhiSchemaListTableModel)table.getModel();
        table.setRowSelectionInterval(this.selectedRow,this.selectedRow);
        e.startDrag(DragSource.DefaultCopyDrop,new StringSelection(tModel.getValueAt(table.getSelectedRow(),1).toString()),table);
    }

    /**
     * ActionListenerの実装
     * <br>登録ボタンや削除ボタンなどが押された時の処理。
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // mapList is a live NodeList from getElementsByTagName, shared by the branches below.
        Element root = this.document.getDocumentElement();
        NodeList mapList = root.getElementsByTagName("map");

        if (obj == this.addButton) {
            // Add maps the selected DB row to the selected file row, the same path a drop takes
            // through doExport.
            int row = this.dbTable.getSelectedRow();
            if (row == -1) {
                return;
            }

            doExport(this.dbTableModel.getValueAt(row,1).toString());
        }
        else if (obj == this.removeButton) {
            // Remove deletes the first map whose from equals the selected DB id. The loop breaks
            // at once, because removing a child shifts the live mapList.
            int row = this.dbTable.getSelectedRow();
            if (row == -1) {
                return;
            }

            String from = this.dbTableModel.getValueAt(row,1).toString();

            Node toNode = null;
            for (int i = 0; i < mapList.getLength(); ++i) {
                Element mapElement = (Element)FdhiSetup.getNode(mapList,i);
                NodeList fromList = mapElement.getElementsByTagName("from");
                Node fromNode = FdhiSetup.getFirstChild(fromList);
                if (fromNode != null && from.equals(fromNode.getNodeValue())) {
                    root.removeChild(mapElement);
                    // The removed map still holds its own children, so its to text can be read
                    // after detaching it, and the panel drops that pair.
                    NodeList toList = mapElement.getElementsByTagName("to");
                    if (toList != null) {
                        toNode = FdhiSetup.getFirstChild(toList);
                    }
                    break;
                }
            }

            if (toNode != null) {
                String toValue = null;
                toValue = toNode.getNodeValue();
                this.mapPanel.remove(toValue);
            }
        }
        else if (obj == this.registKeyButton) {
            FdhiSetup.debug("registKeyButton added.");
            int row = this.fileTable.getSelectedRow();
            if (row == -1) {
                return;
            }

            // Ignored unless the last mouse press was on the file table, even though a file row
            // may still be selected.
            if (!this.isFileTableClicked) {
                return;
            }

            String to = this.fileTableModel.getValueAt(row,1).toString();
            FdhiSetup.debug("selected rows toId = " + to);

            Element mapElement = null;
            // mapElement is reset to null after each non-matching map, so after the loop it is
            // non-null only when a map with this to exists.
            for (int i = 0; i < mapList.getLength(); ++i) {
                mapElement = (Element)FdhiSetup.getNode(mapList,i);
                NodeList toList = mapElement.getElementsByTagName("to");
                Node toNode = FdhiSetup.getFirstChild(toList);
                if (toNode != null && to.equals(toNode.getNodeValue())) {
                    break;
                }
                mapElement = null;
            }

            // With no map for this to, a map holding only a to element is created; map later
            // treats such a map as a key and refuses to add a from to it.
            if (mapElement == null) {
                mapElement = this.document.createElement("map");
                root.appendChild(mapElement);
                
                Element toElement = this.document.createElement("to");
                toElement.appendChild(this.document.createTextNode(to));
                mapElement.appendChild(toElement);
            }

            // Any non-empty id attribute marks a key; initialize relies on this when the dialog
            // reopens.
            mapElement.setAttribute("id","key");
            this.fileRenderer.add(to);
            this.fileTableModel.addKey(row," ");
            this.fileTable.repaint();
        }
        else if (obj == this.unregistKeyButton) {
            int row = this.fileTable.getSelectedRow();
            if (row == -1) {
                return;
            }

            String to = this.fileTableModel.getValueAt(row,1).toString();
            
            // Clears the key mark from the first map with this to; the map element itself stays in
            // the Document.
            for (int i = 0; i < mapList.getLength(); ++i) {
                Element mapElement = (Element)FdhiSetup.getNode(mapList,i);
                NodeList toList = mapElement.getElementsByTagName("to");
                Node toNode = FdhiSetup.getFirstChild(toList);
                if (toNode != null && to.equals(toNode.getNodeValue())) {
                    mapElement.removeAttribute("id");
                    this.fileRenderer.remove(to);
                    this.fileTableModel.removeKey(row);
                    this.fileTable.repaint();
                    break;
                }
            }
        }
        else if (obj == this.selectButton) {
            // The select panel reads its settings from the Document and, only when accepted,
            // writes them back into it. The mapping file is then written at once, before close.
            FdhiInsertSelectPanel panel = new FdhiInsertSelectPanel(
                this.tableName,false);
            panel.initialize(this.document);

            FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

            int result = OptPane.showObject(
                this,new JLabel(fr.getValue("EXPORTING_SETTING")),panel,
                fr.getValue("TITLE"),JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
            // With YES_NO_OPTION the Yes answer returns 0, the same value as OK_OPTION, so Yes
            // counts as accepted.
            if (result == JOptionPane.OK_OPTION) {
                panel.save(this.document);
                FdhiSetup.save(this.mapFileName,this.document);
            }
        }
        else if (obj == this.closeButton) {
            // closeボタン押下処理
            
            Element rootElement = this.document.getDocumentElement();
            // 名前
            String name = this.nameField.getText();
            // Writes the name field back: non-empty text updates the first name element's text or
            // appends a new name element to the root, and empty text removes the element.
            NodeList nameList = this.document.getElementsByTagName("name");
            Element nameElement = (Element)FdhiSetup.getNode(nameList);
            
            if (name != null && !"".equals(name)) {
                if (nameElement != null) {
                    Node nameNode = FdhiSetup.getFirstChild(nameList);
                    if (nameNode != null) {
                        nameNode.setNodeValue(name);
                    }
                }
                else {
                    nameElement = this.document.createElement("name");
                    nameElement.appendChild(this.document.createTextNode(name));
                    rootElement.appendChild(nameElement);
                }
            }
            else {
                if (nameElement != null) {
                    rootElement.removeChild(nameElement);
                }
            }

            // id
            String idValue = this.idField.getText();
            // The id element is never created here. Its text node is replaced if present, and text
            // is appended only when an id element exists without text.
            NodeList idList = this.document.getElementsByTagName("id");
            Node idNode = FdhiSetup.getFirstChild(idList);
            if (idNode == null) {
                Element idValueElement = (Element)FdhiSetup.getNode(idList);
                if (idValueElement != null) {
                    idValueElement.appendChild(this.document.createTextNode(idValue));
                }
            }
            else {
                idNode.setNodeValue(idValue);
            }

            // key
            String key = this.keyField.getText();
            // Handled like the name: non-empty text updates or creates the key element, and empty
            // text removes it.
            NodeList keyList = this.document.getElementsByTagName("key");
            Element keyElement = (Element)FdhiSetup.getNode(keyList);
            
            if (key != null && !"".equals(key)) {
                if (keyElement != null) {
                    Node keyNode = FdhiSetup.getFirstChild(keyList);
                    if (keyNode != null) {
                        keyNode.setNodeValue(key);
                    }
                }
                else {
                    keyElement = this.document.createElement("key");
                    keyElement.appendChild(this.document.createTextNode(key));
                    rootElement.appendChild(keyElement);
                }
            }
            else {
                if (keyElement != null) {
                    rootElement.removeChild(keyElement);
                }
            }
            
            // Every Document change made since the last save, including adds, removes and detail
            // edits, is written here before the dialog closes.
            FdhiSetup.save(this.mapFileName,this.document);
            dispose();
        }
    }

    /**
     * MouseListenerの実装
     *
     * @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e) {}
    /**
     * MouseListenerの実装
     *
     * @param e MouseEvent
     */
    public void mouseExited(MouseEvent e) {}
    /**
     * MouseListenerの実装
     *
     * @param e MouseEvent
     */
    public void mouseClicked(MouseEvent e) {}
    /**
     * MouseListenerの実装
     * <br>フォーカスや選択によるボタンの使用可能設定などを行う。
     *
     * @param e MouseEvent
     */
    public void mousePressed(MouseEvent e) {
        FdhiSetup.debug("CALLED FdhiMappingDialog.mousePressed()");
        Object obj = e.getSource();

        // Sets button states from the Document: a press on the DB table governs add and remove,
        // and any other source governs the two key buttons.
        Element root = this.document.getDocumentElement();
        NodeList mapList = root.getElementsByTagName("map");

        int row = -1;
        Node toNode = null;
        if (obj == this.dbTable) {
            this.isFileTableClicked = false;
            
            // Stored for dragGestureRecognized; rowAtPoint gives -1 when the point is below the
            // last row.
            this.selectedRow = this.dbTable.rowAtPoint(e.getPoint());
            String fromId = (String)this.dbTableModel.getValueAt(this.selectedRow,1);

            // The first map whose from equals the pressed DB id selects its to row in the file
            // table. For example, a DB id mapped to a file id on row 3 selects row 3, disables add
            // and enables remove. An unmapped id clears the file selection and enables add
            // instead.
            for (int i = 0; i < mapList.getLength(); ++i) {
                Element map = (Element)FdhiSetup.getNode(mapList,i);
                Node fromNode = FdhiSetup.getFirstChild(map.getElementsByTagName("from"));
                if (fromNode != null && fromId.equals(fromNode.getNodeValue())) {
                    NodeList toList = map.getElementsByTagName("to");
                    toNode = FdhiSetup.getFirstChild(toList);
                    if (toNode != null) {
                        row = this.fileTableModel.getRowById(toNode.getNodeValue());
                    }
                    break;
                }
            }
            if (row != -1) {
                this.fileTable.setRowSelectionInterval(row,row);
            }
            else {
                this.fileTable.clearSelection();
            }

            this.addButton.setEnabled((row == -1));
            this.removeButton.setEnabled((row != -1));
        }
        else {
            // Add and remove need a DB-side press, so they are disabled after a file-side press.
            this.addButton.setEnabled(false);
            this.removeButton.setEnabled(false);
            this.isFileTableClicked = true;
            this.selectedRow = this.fileTable.rowAtPoint(e.getPoint());
            String toId = (String)this.fileTableModel.getValueAt(this.selectedRow,1);

            FdhiSetup.debug("search exist mapping.");

            boolean isSet = false;
            // For the pressed file id, register-key is enabled only when no map with that to has a
            // non-empty id attribute; unregister-key is enabled only when one does.
            for (int i = 0; i < mapList.getLength(); ++i) {
                Element map = (Element)FdhiSetup.getNode(mapList,i);
                NodeList toList = map.getElementsByTagName("to");
                toNode = FdhiSetup.getFirstChild(toList);
                if (toNode != null && toId.equals(toNode.getNodeValue())) {
                    String key = map.getAttribute("id");
                    boolean isKey = (key != null && !"".equals(key));
                    this.registKeyButton.setEnabled(!isKey);
                    this.unregistKeyButton.setEnabled(isKey);
                    isSet = true;
                    break;
                }
            }
            if (!isSet) {
                this.registKeyButton.setEnabled(true);
                this.unregistKeyButton.setEnabled(false);
            }
        }
        FdhiSetup.debug("RETURN FdhiMappingDialog.mousePressed()");
    }

    /**
     * MouseListenerの実装
     * <br>ダブルクリック時の処理。
     * <br>イベント元がDB側のテーブルの場合、処理を行わない。
     *
     * @param e MouseEvent
     */
    public void mouseReleased(MouseEvent e) {
        // Only double-clicks on the file table open the detail editor; the DB table ignores them.
        if (e.getClickCount() == 2){
            if (e.getSource() == this.dbTable) {
                return;
            }
            
            FdhiPorterDetailPanel panel = new FdhiExportDetailPanel();
            // The id in column 1 of the selected file row is passed to the detail panel, which
            // decides through initialize whether there is anything to edit.
            String tableId = (String)this.fileTableModel.getValueAt(
                this.fileTable.getSelectedRow(),1);
            
            if (panel.initialize(this.document,tableId)) {
                FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

                int result = OptPane.showObject(
                    this,new JLabel(fr.getValue("SCHEMA_SETTING")),panel,
                    fr.getValue("TITLE"),JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
                if (result == JOptionPane.OK_OPTION) {
                    // Accepted details go into the Document only; they reach the file when close
                    // saves it.
                    panel.save(this.document);
                }
            }
        }
    }

    /**
     * AdjustmentListenerの実装
     *
     * @param e AdjustmentEvent
     */
    public void adjustmentValueChanged(AdjustmentEvent e){
        // Scrolling moves table rows without notifying the mapping panel, so it is repainted to
        // match them.
        this.mapPanel.repaint();
    }
}
