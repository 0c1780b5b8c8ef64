/*
 * Edits one XML mapping document that links database schema columns with file schema columns, and
 * in importer mode also with received-data entries chosen by an id kind. The constructor builds
 * the title and close rows; start, which must come next, adds the tables, buttons and mapping
 * panel, fills them through initialize from two schema files named by the mapping file name and
 * from the document's saved map elements, then shows the modal dialog. Drops and the buttons
 * change the shared DOM document in place, while mousePressed records the pressed row and source
 * table in selectedRow and isFileTableClicked, which the drag gesture, map and the key buttons
 * read later. The document is written to mapFileName by the settings buttons on OK and by the
 * close button, which also disposes the dialog.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;
import vic.jplan.swing.OptPane;

/**
 * データベースとファイルスキーマのマッピング情報を編集するためのダイアログです。
 */
public class FdhiMappingDialog extends JDialog
    implements DragGestureListener,FdhiExportListener,FdhiImportListener,AdjustmentListener,MouseListener,ActionListener {

    /** 取り込み or 出力 Id */
    private String id = null;

    /** マッピングファイル名(フルパス) */
    private String mapFileName = null;

    /** マッピングファイルを表現する Document */
    private Document document = null;

    /** テーブルの日本語名 */
    private String tableName = null;
    
    /** インポーターか */
    private boolean isImporter = true;

    /** 名称 */
    private JTextField nameField = null;

    /** ID選択 */
    private JComboBox idSelectComboBox = null;

    /** ID表示フィールド */
    private JTextField idField = null;

    /** 追加ボタン */
    private JButton addButton = null;

    /** 削除ボタン */
    private JButton removeButton = null;

    /** キーフィールド歯科ボタン */
    private JButton registKeyButton = null;

    /** キーフィールド歯科解除ボタン */
    private JButton unregistKeyButton = null;

    /** 出力設定ボタン */
    private JButton selectButton = null;

    /** 取込設定ボタン */
    private JButton insertButton = null;

    /** 閉ボタン */
    private JButton closeButton = null;

    /** キー */
    private JTextField keyField = null;

    /** データベース テーブルモデル */
    private FdhiSchemaListTableModel dbTableModel = null;

    /** データベース テーブル */
    private FdhiDragAndDropTable dbTable = null;

    /** ファイルスキーマ テーブルモデル */
    private FdhiSchemaListTableModel fileTableModel = null;

    /** ファイルスキーマ テーブル */
    private FdhiDragAndDropTable fileTable = null;

    /** ファイルスキーマ マッピングセルレンダラー */
    private FdhiMappingTableCellRenderer fileRenderer = null;

    /** 受信データスキーマ テーブルモデル */
    private FdhiSchemaListTableModel recvTableModel = null;

    /** 受信データスキーマ テーブル */
    private FdhiDragAndDropTable recvTable = null;

    /** 受信データスキーマ マッピングセルレンダラー */
    private FdhiMappingTableCellRenderer recvRenderer = null;

    /** マッピングデータパネル */
    private FdhiDataMappingPanel mapPanel = null;

    /** マッピング編集パネル */
    private FdhiMapping parent = null;

    /** 現在選択しているテーブルの行 */
    private int selectedRow = -1;
    
    /** ファイルまはた受信スキーマテーブルが選択されているか */
    private boolean isFileTableClicked = true;

    /** ファイルスキーマ Document */
    private Document fileDocument = null;

    /** データベース Document */
    private Document dbDocument = null;

    /**
     * Builds only the parts that do not depend on the mapping document, the title row (name field,
     * id combo box, id field) and the close button; start must be called afterwards to fill the
     * center and show the dialog.
     */
    public FdhiMappingDialog(FdhiMapping parent,String id) {
        // The dialog is modal and owned by the parent's frame, so the parent window is blocked
        // while mappings are edited.
        super(parent.frame, true);
        this.parent = parent;
        this.id = id;
        // Only an id of exactly "importer" switches to importer mode; any other value, including
        // null, gives the exporter layout and behaviour throughout the class.
        isImporter = "importer".equals(id);
        FdhiSetup.debug("parent frame = "+parent.frame);

        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

        // 名称
        JLabel titleLabel = new JLabel(id + fr.getValue("NAME"));
        nameField = new JTextField(20);

        // ID
        idSelectComboBox = new JComboBox();
        // The importer chooses between three id kinds; the chosen item decides which receive
        // entries initializeRecvInfo loads, and changing it later runs recvTableChanged.
        if (isImporter) {
            idSelectComboBox.addItem("unyoId");
            idSelectComboBox.addItem("gmId");
            idSelectComboBox.addItem("id");
        } else {
            // The exporter has a single fixed id kind, so the box is shown but disabled and never
            // gets an action listener.
            idSelectComboBox.addItem("id");
            idSelectComboBox.setEnabled(false);
        }
        idField = new JTextField(20);

        // 上部パネル タイトルを表示
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        titlePanel.add(titleLabel);
        titlePanel.add(nameField);
        titlePanel.add(idSelectComboBox);
        titlePanel.add(idField);

        // 下部パネル 閉ボタン
        closeButton = new JButton(fr.getValue("CLOSE"));
        // The dialog itself handles every button and the combo box in actionPerformed, telling
        // them apart by event source.
        closeButton.addActionListener(this);
        JPanel closePanel = new JPanel();
        closePanel.setLayout(new FlowLayout());
        closePanel.add(closeButton);

        setTitle(fr.getValue("TITLE"));
        // North and south are filled here; start puts the mapping area into the center before
        // packing.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(titlePanel,BorderLayout.NORTH);
        getContentPane().add(closePanel,BorderLayout.SOUTH);
    }

    /**
     * Stores the path and the parsed mapping document, builds the mode-specific button row and the
     * tables, loads everything through initialize and then shows the dialog; because the dialog is
     * modal, setVisible only returns after the close button disposes it.
     */
    public void start(String mapFileName,Document document) {
        this.mapFileName = mapFileName;
        this.document = document;

        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

        // 追加ボタン
        addButton = new JButton(fr.getValue("ADD"));
        addButton.addActionListener(this);
        
        // 削除ボタン
        removeButton = new JButton(fr.getValue("REMOVE"));
        removeButton.addActionListener(this);

        // キーフィールド歯科ボタン
        registKeyButton = new JButton(fr.getValue("REGISTKEY"));
        // The key buttons are created in both modes so mousePressed can enable or disable them,
        // but only the importer adds them to the panel.
        registKeyButton.addActionListener(this);

        // キーフィールド歯科解除ボタン
        unregistKeyButton = new JButton(fr.getValue("UNREGISTKEY"));
        unregistKeyButton.addActionListener(this);

        // 左上コンポーネント パネル
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        // Importer row: add, remove, register key, unregister key and import settings. Exporter
        // row: add, remove, a key text field and export settings; keyField and selectButton exist
        // only in exporter mode, insertButton only in importer mode.
        if (isImporter) {
            buttonPanel.add(registKeyButton);
            buttonPanel.add(unregistKeyButton);

            // 取込設定ボタン
            insertButton = new JButton(fr.getValue("IMPORT_SETTING"));
            insertButton.addActionListener(this);
            buttonPanel.add(insertButton);

        } else {
            // キーフィールド
            buttonPanel.add(new JLabel(fr.getValue("KEY")));
            keyField = new JTextField(5);
            buttonPanel.add(keyField);

            // 出力設定ボタン
            selectButton = new JButton(fr.getValue("EXPORT_SETTING"));
            selectButton.addActionListener(this);
            buttonPanel.add(selectButton);
        }

        // 左下コンポーネント
        dbTableModel = new FdhiSchemaListTableModel();
        dbTable = new FdhiDragAndDropTable();
        // Every table reports presses to mousePressed, which records selectedRow for
        // dragGestureRecognized and keeps the linked table's selection in step.
        dbTable.addMouseListener(this);
        dbTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dbTable.setModel(dbTableModel);
        JScrollPane dbScrollPane = new JScrollPane();
        // Scrolling any table repaints the mapping panel through adjustmentValueChanged, so the
        // drawn links follow the rows.
        dbScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        dbScrollPane.getViewport().add(dbTable);

        // 右コンポーネント
        // ファイルスキーマ
        fileTableModel = new FdhiSchemaListTableModel();
        fileTable = new FdhiDragAndDropTable();
        fileTable.addMouseListener(this);
        fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fileTable.setModel(fileTableModel);
        JScrollPane fileScrollPane = new JScrollPane();
        fileScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        fileScrollPane.getViewport().add(fileTable);

        // マッピングデータパネル
        mapPanel = new FdhiDataMappingPanel(id,dbTable,fileTable,dbScrollPane,fileScrollPane);

        JSplitPane splitPane = null;
        if (isImporter) {
            
            // 右部コンポーネントを動的に追加可能にするためスプリットを作成
            // ここから
            fileRenderer = new FdhiMappingTableCellRenderer(fileTableModel);
            fileTable.setDefaultRenderer(String.class,fileRenderer);

            // 受信データ
            recvTableModel = new FdhiSchemaListTableModel();
            recvTable = new FdhiDragAndDropTable();
            recvTable.addMouseListener(this);
            recvTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            recvTable.setModel(recvTableModel);

            recvRenderer = new FdhiMappingTableCellRenderer(recvTableModel);
            recvTable.setDefaultRenderer(String.class,recvRenderer);

            JScrollPane recvScrollPane = new JScrollPane();
            recvScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
            recvScrollPane.getViewport().add(recvTable);

            // Receive table above, file schema below, both to the right of the database table; the
            // divider starts 200 pixels from the top and can be collapsed with one click.
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,recvScrollPane,fileScrollPane);
            splitPane.setDividerLocation(200);
            splitPane.setOneTouchExpandable(true);
            // (スプリット関連) ここまで

            // マッピングパネルに受信データのスクロールペインを登録
            mapPanel.setRecvModel(recvTable,recvScrollPane,splitPane);
        }

        // Must run after all tables, models, renderers and the mapping panel exist, and before
        // pack, so the tables are already filled when their sizes are computed.
        initialize();

        // すべてのコンポーネントを一つにまとめる
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(buttonPanel,BorderLayout.NORTH);
        panel.add(dbScrollPane,BorderLayout.WEST);
        if (isImporter) {
            panel.add(splitPane,BorderLayout.EAST);
        } else {
            panel.add(fileScrollPane,BorderLayout.EAST);
        }
        panel.add(mapPanel,BorderLayout.CENTER);
        getContentPane().add(panel,BorderLayout.CENTER);

        // パックして表示する
        pack();
        setVisible(true);
    }

    /**
     * 初期化を行う
     */
    private void initialize() {

        // マッピングファイル名からデータベース,ファイルスキーマの構成を取得する
        int fileStart = mapFileName.lastIndexOf("/")+1;
        String mapFile = mapFileName.substring(fileStart,mapFileName.length());

        int toEnd = mapFile.indexOf("$_$");
        int fromFirst = toEnd+3;
        int fromEnd = mapFile.lastIndexOf(".xml");

        String to = mapFile.substring(0, toEnd);
        String from = mapFile.substring(fromFirst, fromEnd);

        String fileName = FdhiSetup.getFileSchemaDir();
        String dbName = FdhiSetup.getDBSchemaDir();

        // In import direction the "to" part names the database schema and "from" the file schema,
        // in export direction the reverse; with the example above the importer reads the database
        // directory plus "ORDERS.xml" and the file directory plus "orders_csv.xml".
        if (isImporter) {
            dbName = dbName + to + ".xml";
            fileName = fileName + from + ".xml";
        } else {
            dbName = dbName + from + ".xml";
            fileName = fileName + to + ".xml";
        }

        FdhiSetup.debug("["+id+"] dbName="+dbName+" , fileName="+fileName);

        // 名称
        Element mapRoot = document.getDocumentElement();
        NodeList nameList = mapRoot.getElementsByTagName("name");
        // A name element in the document wins; without one the field gets a default built from the
        // two parts, such as "orders_csv-ORDERS", which the close button then writes back.
        if (FdhiSetup.getNode(nameList)!=null) {
            Node nameNode = FdhiSetup.getFirstChild(nameList);
            if (nameNode != null) {
                nameField.setText(nameNode.getNodeValue());
            }
        } else {
            nameField.setText(from+"-"+to);
        }
        
        // キー
        if (!isImporter) {
            // getElementsByTagName searches all descendants, so this takes the first key element
            // anywhere in the document; the map loop below may overwrite the field again.
            NodeList keyList = mapRoot.getElementsByTagName("key");
            if (FdhiSetup.getNode(keyList)!=null) {
                Node keyNode = FdhiSetup.getFirstChild(keyList);
                if (keyNode != null) {
                    keyField.setText(keyNode.getNodeValue());
                }
            }
        }

        // ファイルスキーマの構成を取得する
        fileDocument = FdhiSetup.load(fileName);
        Element fRoot = fileDocument.getDocumentElement();

        // Each column element becomes one row {column-name, column-id, ""}; the id at index 1 is
        // what maps, drags and getRowById compare, while a missing name or id stays null in the
        // row.
        NodeList fColumnList = fRoot.getElementsByTagName("column");
        for(int i=0;i<fColumnList.getLength();i++) {
            Element fColumn = (Element)FdhiSetup.getNode(fColumnList, i);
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
            fileTableModel.setValueAt(data, -1, -1);
        }

        // データベースの構成を取得する
        dbDocument = FdhiSetup.load(dbName);
        Element dbRoot = dbDocument.getDocumentElement();

        // テーブル名を取得する
        NodeList tableIdList = dbRoot.getElementsByTagName("table-id");
        Node tableIdNode = FdhiSetup.getFirstChild(tableIdList);
        if (tableIdNode != null) {
            tableName = tableIdNode.getNodeValue();
        }

        // Database columns are read into the left table with the same three-cell row layout as the
        // file schema.
        NodeList dbColumnList = dbRoot.getElementsByTagName("column");
        for(int i=0;i<dbColumnList.getLength();i++) {
            Element dbColumn = (Element)FdhiSetup.getNode(dbColumnList, i);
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
            dbTableModel.setValueAt(data, -1, -1);
        }

        // インポーターの場合、受信スキーマの構成を取得する
        if (isImporter) {

            // IDを特定する
            NodeList idInfoList = document.getDocumentElement().getElementsByTagName("id");
            Element idInfoElement = (Element)FdhiSetup.getNode(idInfoList);
            idSelectComboBox.setSelectedItem(idInfoElement.getAttribute("value"));

            // 受信情報をそのIDの種類によって読み出す
            initializeRecvInfo();

            // Registered only after the initial selection, because setSelectedItem fires an action
            // event and recvTableChanged would otherwise delete the saved receive maps while
            // loading.
            idSelectComboBox.addActionListener(this);
        }

        // ターゲットとこなるドラッグアイテムを取得する
        FdhiDragAndDropTable toTable = null;
        FdhiDragAndDropTable fromTable = null;
        // Importer drags go from the file (and receive) table onto the database table; exporter
        // drags go from the database table onto the file table. The drop target table gets this
        // dialog as its import or export listener.
        if (isImporter) {
            toTable = dbTable;
            fromTable = fileTable;
            dbTable.addImportListener(this);
        } else {
            toTable = fileTable;
            fromTable = dbTable;
            fileTable.addExportListener(this);
        }

        // ドロップ先をセットする
        new DropTarget(toTable, DnDConstants.ACTION_COPY_OR_MOVE, toTable);

        // ドラッグ元のジェスチャ認識を登録する
        DragSource dragSource = DragSource.getDefaultDragSource();
        // Gestures on a source table call dragGestureRecognized, which starts the drag with the id
        // of selectedRow.
        dragSource.createDefaultDragGestureRecognizer(fromTable, DnDConstants.ACTION_COPY_OR_MOVE,this);
        if (isImporter) {
            dragSource.createDefaultDragGestureRecognizer(recvTable, DnDConstants.ACTION_COPY_OR_MOVE,this);
        }

        // マピングファイルを読み込み、対応する項目をマッピングする
        Element root = document.getDocumentElement();
        // Restores saved mappings into the renderers and the mapping panel; maps without a to
        // text, such as key-only maps made by the register key button, are marked but not drawn.
        NodeList mapList = root.getElementsByTagName("map");
        for(int i=0;i<mapList.getLength();i++) {
            Element map = (Element)FdhiSetup.getNode(mapList,i);

            NodeList toList = map.getElementsByTagName("to");
            String toValue = null;
            if (FdhiSetup.getNode(toList)!=null) {
                Node toNode = FdhiSetup.getFirstChild(toList);
                if (toNode != null) {
                    toValue = toNode.getNodeValue();
                }
            }

            NodeList fromList = map.getElementsByTagName("from");
            String fromValue = null;
            {
                Node fromNode = FdhiSetup.getFirstChild(fromList);
                if (fromNode != null) {
                    fromValue = fromNode.getNodeValue();
                }
            }

            if (isImporter) {
                Element fromElement = (Element)FdhiSetup.getNode(fromList);

                // ファイルから取り込んだものか受信したものか判別する
                boolean isFile = "file".equals(fromElement.getAttribute("id"));

                FdhiSetup.debug("from attribute = "+fromElement.getAttribute("id"));

                // キーとしてマッピングされている場合も考慮する
                String key = map.getAttribute("id");
                if (key != null && !"".equals(key)) {

                    if (isFile) {
                        
                        FdhiSetup.debug("has file attribute");
                        
                        // ファイルから読み込んだものとして色表示をします
                        fileRenderer.add(fromValue);

                        // JFTファイルにも key 属性が付いているケースがあります
                        String value = map.getAttribute("key");
                        // For file sources the map's key attribute is also shown in the file table
                        // model, on the row found by the from id.
                        if (value != null) {
                            fileTableModel.addKey(fileTableModel.getRowById(fromValue),value);
                        }
                    } else {
                        FdhiSetup.debug("has not file attribute");
                        recvRenderer.add(fromValue);
                    }
                }
                if (toValue != null) {
                    mapPanel.put(toValue, fromValue,isFile);
                }
            } else {
                // In export mode each map may carry its own key child; the last one found is what
                // the key field shows.
                NodeList keyList = map.getElementsByTagName("key");
                Node keyElement = FdhiSetup.getFirstChild(keyList);
                if (keyElement != null) {
                    keyField.setText(keyElement.getNodeValue());
                }
                if (toValue != null) {
                    mapPanel.put(toValue, fromValue);
                }
            }
        }
    }

    /**
     * テーブル同士をマッピングします
     */
    public void map(String to,String from) {

        // Adds a map element {to, from, detail} unless the document already holds one for this
        // pair; it does not touch the mapping panel, so callers compare the map count before and
        // after to learn whether something was added.
        Element root = document.getDocumentElement();
        NodeList mapList = root.getElementsByTagName("map");

        // すでに登録されているファイルがあるかどうか
        for(int i=0;i<mapList.getLength();i++) {
            Element mapElement = (Element)FdhiSetup.getNode(mapList, i);
            NodeList fromList = mapElement.getElementsByTagName("from");
            Node fromNode = FdhiSetup.getFirstChild(fromList);
            // Duplicates are judged by the from text: a map with this source but no to element is
            // a key-only map and blocks the new link, and the same source with the same to is a
            // duplicate. The same source with a different to is allowed, so one source can feed
            // several targets.
            if (fromNode != null && from.equals(fromNode.getNodeValue())) {

                NodeList toList = mapElement.getElementsByTagName("to");
                Element toElement = (Element)FdhiSetup.getNode(toList);
                if (toElement == null) {
                    FdhiSetup.debug("key map exists.");
                    return;
                } else {
                    Node toNode = FdhiSetup.getFirstChild(toList);
                    if (toNode != null && to.equals(toNode.getNodeValue())) {
                        FdhiSetup.debug("map exists.");
                        return;
                    }
                }
            }
        }

        // Child order is to, from, detail; the detail element is handed on to mapImporter or
        // mapExporter.
        Element mapElement = document.createElement("map");

        Element toElement = document.createElement("to");
        toElement.appendChild(document.createTextNode(to));
        mapElement.appendChild(toElement);

        Element fromElement = document.createElement("from");
        fromElement.appendChild(document.createTextNode(from));
        mapElement.appendChild(fromElement);

        root.appendChild(mapElement);

        Element mapDetail = document.createElement("detail");
        mapElement.appendChild(mapDetail);

        if (isImporter) {
            // isFileTableClicked reflects the source table last pressed, so that press decides whether
            // the source is tagged "file" or "recv". recvTableChanged later removes only the
            // "recv" ones.
            if (isFileTableClicked) {
                fromElement.setAttribute("id","file");
            } else {
                fromElement.setAttribute("id","recv");
            }
            mapImporter(mapDetail,to,from);
        } else {
            mapExporter(mapDetail,to,from);
        }
    }

    /**
     * 取込設定
     */
    private void mapImporter(Element detail, String to,String from) {
    }

    /**
     * 出力設定
     */
    private void mapExporter(Element detail, String to,String from) {
    }

    /**
     * 受信情報を変更
     */
    private void recvTableChanged() {
        FdhiSetup.debug("CALLED recvTableChanged()");

        // 受信データに関わるマッピングを消去する
        Element root = document.getDocumentElement();
        // Switching the id kind drops every link whose source was a receive entry: such maps leave
        // the document and the panel, the receive rows and id text are cleared, then receive
        // entries for the new kind are loaded.
        NodeList mapList = root.getElementsByTagName("map");
        int count = mapList.getLength();
        FdhiSetup.debug("mapList count = "+ mapList.getLength());

        // getElementsByTagName returns a live list that shrinks as maps are removed, so walking
        // from the end keeps the remaining indices valid; with 5 maps, removing index 3 leaves
        // indices 0 to 2 unchanged for the next steps.
        for(int i=count-1;i>=0;i--) {
            Element map = (Element)FdhiSetup.getNode(mapList,i);
            NodeList fromList = map.getElementsByTagName("from");

            Element fromElement = (Element)FdhiSetup.getNode(fromList);
            Node fromNode = FdhiSetup.getFirstChild(fromList);
            if (fromNode != null) {
                FdhiSetup.debug("from["+fromElement.getAttribute("id")+"] = "+fromNode.getNodeValue());
            }

            if ("recv".equals(fromElement.getAttribute("id"))) {
                FdhiSetup.debug("  id remove");

                // 受信情報なので削除してよい
                root.removeChild(map);

                // マッピングパネルからも削除する
                NodeList toList = map.getElementsByTagName("to");
                Node toNode = FdhiSetup.getFirstChild(toList);
                if (toNode != null) {
                    // false tells the panel the source was not a file row, matching the flag
                    // passed to put when the link was drawn.
                    mapPanel.remove(toNode.getNodeValue(),false);
                }
            } else {
                FdhiSetup.debug("  id not remove id=" + fromElement.getAttribute("id"));
            }
        }

        recvTableModel.clear();
        idField.setText("");

        // Removing the id element's text node empties the stored id; on close a new text node is
        // appended from idField.
        NodeList idList = root.getElementsByTagName("id");
        Element idElement = (Element)FdhiSetup.getNode(idList);
        Node idNode = FdhiSetup.getFirstChild(idList);
        if (idNode != null) {
            idElement.removeChild(idNode);
        }

        // 受信情報を読み出す
        initializeRecvInfo();
    }

    /**
     * 受信情報を読み出す
     */
    private void initializeRecvInfo() {
        FdhiSetup.debug("CALLED FdhiMappingDialog.initializeRecvInfo()");

        // Reads the combo box selection rather than the document, so the same method serves the
        // initial load and a later change of id kind.
        String selected = idSelectComboBox.getSelectedItem().toString();

        // どのIDでキャッチされているか
        NodeList list = document.getDocumentElement().getElementsByTagName("id");
        Element idInfoElement = (Element)FdhiSetup.getNode(list);

        // 設定を読み込み受信情報を取得する

        Document dbHandler = FdhiSetup.getConfigure();
        Element root = dbHandler.getDocumentElement();

        // idを探索する
        NodeList recvList = root.getElementsByTagName("recv-info");
        Element recvInfo = (Element)FdhiSetup.getNode(recvList);

        NodeList recvInfoList = null;
        // "gmId" reads entries under gmid and "unyoId" under unyoid of the configuration's first
        // recv-info, and the choice is written into the map document's id value attribute; "id"
        // has no receive entries, so recvInfoList stays null.
        if ("gmId".equals(selected)) {
            NodeList recvIdList = recvInfo.getElementsByTagName("gmid");
            Element idElement = (Element)FdhiSetup.getNode(recvIdList);
            idInfoElement.setAttribute("value","gmId");
            recvInfoList = idElement.getElementsByTagName("entry");
        } else if ("unyoId".equals(selected)) {
            NodeList recvIdList = recvInfo.getElementsByTagName("unyoid");
            Element idElement = (Element)FdhiSetup.getNode(recvIdList);
            idInfoElement.setAttribute("value","unyoId");
            recvInfoList = idElement.getElementsByTagName("entry");
        } else {
            idInfoElement.setAttribute("value","id");
        }

        if (recvInfoList!=null) {
            for(int i=0;i<recvInfoList.getLength();i++) {
                // Each entry becomes a receive row {table-name, table-id, ""}; as in the schema
                // tables, index 1 is the id compared with map from texts.
                Element entry = (Element)FdhiSetup.getNode(recvInfoList, i);

                String[] data = new String[3];

                NodeList tableName = entry.getElementsByTagName("table-name");
                Node node0 = FdhiSetup.getFirstChild(tableName);
                if (node0 != null) {
                    data[0] = node0.getNodeValue();
                }

                NodeList tableId = entry.getElementsByTagName("table-id");
                Node node1 = FdhiSetup.getFirstChild(tableId);
                if (node1 != null) {
                    data[1] = node1.getNodeValue();
                }

                data[2] = new String();
                recvTableModel.setValueAt(data, -1, -1);
            }
        } else {
            // With no entries only a change event is fired, so the receive table redraws after
            // recvTableChanged cleared it.
            recvTableModel.fireTableDataChanged();
        }

        // idを取得する
        Node node = FdhiSetup.getFirstChild(list);
        if (node != null) {
            idField.setText(node.getNodeValue());
        }
    }

    /**
     * 出力系からの連動
     * FdhiExportListener の実装
     */
    public void doExport(String from) {
        // The target is the id in column 1 of the selected file-table row, so a file row must be
        // selected when an export drop or the add button arrives.
        String to = fileTableModel.getValueAt(fileTable.getSelectedRow(),1).toString();
        FdhiSetup.debug("[EXPORT] "+to);
        FdhiSetup.debug("[EXPRTED] "+from);

        // map returns nothing, so a grown map count is the only sign a new link was written: 4
        // maps before and 5 after draws the link, while a duplicate leaves 4 and nothing is drawn
        // twice.
        int count = document.getDocumentElement().getElementsByTagName("map").getLength();
        map(to,from);
        if (document.getDocumentElement().getElementsByTagName("map").getLength() > count) {
            mapPanel.put(to, from);
        }
    }

    /**
     * 取込系からの連動
     * FdhiImportListener の実装
     */
    public void doImport(String from) {
        // Same as doExport with the roles swapped; isFileTableClicked, set by the last press on a
        // source table, tells the panel whether the source is a file or a receive row.
        String to = dbTableModel.getValueAt(dbTable.getSelectedRow(),1).toString();
        FdhiSetup.debug("[IMPORT] "+to);
        FdhiSetup.debug("[IMPORTED] "+from);

        int count = document.getDocumentElement().getElementsByTagName("map").getLength();
        map(to,from);
        if (document.getDocumentElement().getElementsByTagName("map").getLength() > count) {
            mapPanel.put(to, from,isFileTableClicked);
        }
    }

    /**
     * ドラッグイベントを認識する
     */
    public void dragGestureRecognized(DragGestureEvent e) {
        // Reselects the row recorded by the last mousePressed so the drag carries that row's id;
        // the transferable is only the id string from column 1, and the table itself listens to
        // the drag source events.
        FdhiDragAndDropTable table = (FdhiDragAndDropTable)e.getComponent();
        FdhiSchemaListTableModel tModel = (FdhiSchemaListTableModel)table.getModel();
        table.setRowSelectionInterval(selectedRow, selectedRow);
        e.startDrag(DragSource.DefaultCopyDrop,
                    new StringSelection(tModel.getValueAt(table.getSelectedRow(),1).toString()),
                    table);
    }

    /**
     * ボタンイベント
     */
    public void actionPerformed(ActionEvent e) {

        // The combo box is the only non-button source; a new id kind resets the receive mappings
        // and skips the button logic.
        Object obj = e.getSource();

        // コンボボックス
        if (obj == idSelectComboBox) {
            recvTableChanged();
            return;
        }

        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

        // 以下、普通のボタンイベント

        // 選択されているもののID, fileSchema では id 属性
        // 選択されてない場合は null になる
        String from = null;
        // Importer: a selected file row wins over a selected receive row, and row keeps the index
        // in whichever table supplied from. Exporter: the selected database row. With nothing
        // selected, every button below except the settings and close buttons returns early.
        int row = -1;
        if (isImporter) {

            // fileTable のセレクトがなければ from は null
            // となることに注意!!
            row = fileTable.getSelectedRow();
            if (row != -1) {
                from = fileTableModel.getValueAt(row, 1).toString();
            } else {

                // 受信Idから選ばれた場合
                row = recvTable.getSelectedRow();
                if (row != -1) {
                    from = recvTableModel.getValueAt(row, 1).toString();
                }
            }
        } else {
            row = dbTable.getSelectedRow();
            if (row != -1) {
                from = dbTableModel.getValueAt(row, 1).toString();
            }
        }

        Element root = document.getDocumentElement();
        NodeList mapList = root.getElementsByTagName("map");
        Element fromElement = null;

        if (obj == addButton) {
            if (from == null) {
                return;
            }
            // Add takes the same path as a drop, so the target row must already be selected in the
            // other table.
            if (isImporter) {
                doImport(from);
            } else {
                doExport(from);
            }
        } else if (obj == removeButton) {
            if (from == null) {
                return;
            }
            // すでに登録されているファイルがあるかどうか
            Element toElement = null;

            NodeList toList = null;
            // Only the first map with this source is removed, even when the source feeds several
            // targets.
            for(int i=0;i<mapList.getLength();i++) {
                Element mapElement = (Element)FdhiSetup.getNode(mapList, i);
                NodeList fromList = mapElement.getElementsByTagName("from");
                fromElement = (Element)FdhiSetup.getNode(fromList);

                Node fromNode = FdhiSetup.getFirstChild(fromList);
                if (fromNode != null && from.equals(fromNode.getNodeValue())) {

                    // マッピングの削除
                    root.removeChild(mapElement);

                    toList= mapElement.getElementsByTagName("to");
                    if (toList != null) {
                        toElement = (Element)FdhiSetup.getNode(toList);
                    }
                    break;
                }
            }

            // A key-only map has no to element, so it leaves the document without touching the
            // panel; otherwise its link is removed from the panel, which is told whether the
            // source was a file row.
            if (toElement != null) {
                String toValue = null;

                Node toNode = FdhiSetup.getFirstChild(toList);
                if (toNode != null) {
                    toValue = toNode.getNodeValue();
                }

                // マッピングの削除
                if (isImporter) {
                    mapPanel.remove(toValue,"file".equals(fromElement.getAttribute("id")));
                } else {
                    mapPanel.remove(toValue);
                }
            }
        } else if (obj == registKeyButton) {
            if (from == null) {
                return;
            }
            // Keys can be registered only for file-table sources; a press on the receive table
            // leaves isFileTableClicked false.
            if (!isFileTableClicked) {
                return;
            }

            FdhiSetup.debug("registKey fromId="+from);
            Element mapElement = null;

            // ID取り込みファイルのキーを登録する
            for(int i=0;i<mapList.getLength();i++) {
                mapElement = (Element)FdhiSetup.getNode(mapList, i);
                NodeList fromList = mapElement.getElementsByTagName("from");
                fromElement = (Element)FdhiSetup.getNode(fromList);

                Node fromNode = FdhiSetup.getFirstChild(fromList);
                if (fromNode != null) {
                    FdhiSetup.debug("registKey from="+fromNode.getNodeValue());
                }
                if (fromNode != null && from.equals(fromNode.getNodeValue())) {
                    break;
                }
                // mapElement is reset after every non-matching map, so it is non-null after the
                // loop only when a map for this source was found.
                mapElement = null;
            }

            // Without an existing map a key-only map is created, with a from tagged "file" and no
            // to, which map later treats as blocking new links from this source.
            if (mapElement == null) {
                mapElement = document.createElement("map");
                root.appendChild(mapElement);
                
                fromElement = document.createElement("from");
                fromElement.setAttribute("id","file");
                fromElement.appendChild(document.createTextNode(from));
                mapElement.appendChild(fromElement);
            }

            // キーフィールドとして登録する
            mapElement.setAttribute("id","key");
            fileRenderer.add(from);

            // ウインドウを開き、キーが重複して存在するか確認する
            FdhiMappingKeyPanel panel = new FdhiMappingKeyPanel(fileDocument,from);

            int result = OptPane.showObject(this, new JLabel(fr.getValue("KEYSET_TITLE")), 
                                            panel, fr.getValue("TITLE"),
                                            JOptionPane.OK_OPTION, 
                                            3);

            if (result == JOptionPane.OK_OPTION) {
                // On OK the key panel writes into the document and returns the key text, which is
                // then shown on the file row; a null result leaves the row without a key.
                String str = panel.save(document);
                if (str != null) {
                    fileTableModel.addKey(row, str);
                    fileTable.repaint();
                    return;
                }
            }

        } else if (obj == unregistKeyButton) {
            if (from == null) {
                return;
            }
            FdhiSetup.debug("unregistKey fromId="+from);
            for(int i=0;i<mapList.getLength();i++) {
                Element mapElement = (Element)FdhiSetup.getNode(mapList, i);
                NodeList fromList = mapElement.getElementsByTagName("from");

                Node fromNode = FdhiSetup.getFirstChild(fromList);
                if (fromNode != null) {
                    FdhiSetup.debug("unregistKey from="+fromNode.getNodeValue());
                }
                // Only the first map with this source is changed; removing its id attribute clears
                // the key mark that initialize and mousePressed read.
                if (from.equals(fromNode.getNodeValue())) {

                    // 属性値を消す
                    mapElement.removeAttribute("id");

                    if (row == -1) {
                        if (isImporter) {
                            recvRenderer.remove(from);
                        }
                        return;
                    }
                    fileRenderer.remove(from);

                    // A non-empty key attribute means the file model shows a key on this row (see
                    // initialize), so both are removed together; without one only the mark is
                    // cleared.
                    String value = mapElement.getAttribute("key");
                    if (value == null || "".equals(value)) {
                        return;
                    }

                    // キーフィールド歯科を解除する
                    fileTableModel.removeKey(row);
                    mapElement.removeAttribute("key");
                    fileTable.repaint();
                    return;
                }
            }

        } else if (obj == insertButton) {

            // true builds the import variant of the settings panel for the database table; on OK
            // its settings go into the document, which is written to the mapping file at once.
            FdhiInsertSelectPanel panel = new FdhiInsertSelectPanel(tableName,true);
            panel.initialize(document);

            int result = OptPane.showObject(this, new JLabel(fr.getValue("IMPORTING_SETTING")), 
                                            panel, fr.getValue("TITLE"),
                                            JOptionPane.OK_OPTION, 3);
            if (result == JOptionPane.OK_OPTION) {
                panel.save(document);
                FdhiSetup.save(mapFileName, document);
            }
        } else if (obj == selectButton) {

            // false builds the export variant; on OK it is saved into the document and the file in
            // the same way.
            FdhiInsertSelectPanel panel = new FdhiInsertSelectPanel(tableName,false);
            panel.initialize(document);

            int result = OptPane.showObject(this, new JLabel(fr.getValue("EXPORTING_SETTING")), 
                                            panel, fr.getValue("TITLE"),
                                            JOptionPane.OK_OPTION, 3);

            if (result == JOptionPane.OK_OPTION) {
                panel.save(document);
                FdhiSetup.save(mapFileName, document);
            }
        } else if (obj == closeButton) {
            // Close writes the name, the exporter's key and the id field back into the document,
            // saves it to mapFileName and disposes the dialog, which also lets start return.
            Element rootElement = document.getDocumentElement();
            String name = nameField.getText();

            // 名称
            NodeList nameList = document.getElementsByTagName("name");
            Element nameElement = (Element)FdhiSetup.getNode(nameList);
            // A blank name removes the name element, so initialize falls back to the from-to
            // default next time; an existing name element without a text child keeps its old
            // state.
            if (name != null && !"".equals(name)) {
                if (nameElement != null) {
                    Node nameNode = FdhiSetup.getFirstChild(nameList);
                    if (nameNode != null) {
                        nameNode.setNodeValue(name);
                    }
                } else {
                    nameElement = document.createElement("name");
                    nameElement.appendChild(document.createTextNode(name));
                    rootElement.appendChild(nameElement);
                }
            } else {
                // 削除する
                if (nameElement != null) {
                    rootElement.removeChild(nameElement);
                }
            }

            // キー
            if (!isImporter) {
                // Same rule for the exporter's key: the first key element anywhere in the document
                // is updated, created at root level, or removed when the field is blank.
                String keyStr = keyField.getText();
                NodeList keyList = document.getElementsByTagName("key");
                Element keyElement = (Element)FdhiSetup.getNode(keyList);
                if (keyStr != null && !"".equals(keyStr)) {
                    if (keyElement != null) {
                        Node keyNode = FdhiSetup.getFirstChild(keyList);
                        if (keyNode != null) {
                            keyNode.setNodeValue(keyStr);
                        }
                    } else {
                        keyElement = document.createElement("key");
                        keyElement.appendChild(document.createTextNode(keyStr));
                        rootElement.appendChild(keyElement);
                    }
                } else  {
                    // 削除する
                    if (keyElement != null) {
                        rootElement.removeChild(keyElement);
                    }
                }
            }

            // ID
            String idValue = idField.getText();
            NodeList idList = document.getElementsByTagName("id");

            // When the id element has no text, for example after recvTableChanged, a text node is
            // appended; otherwise its text is replaced. Without any id element the id text is not
            // saved.
            Node node = FdhiSetup.getFirstChild(idList);
            if (node == null) {
                Element idValueElement = (Element)FdhiSetup.getNode(idList);
                if (idValueElement != null) {
                    idValueElement.appendChild(document.createTextNode(idValue));
                }
            } else {
                node.setNodeValue(idValue);
            }

            FdhiSetup.save(mapFileName, document);
            dispose();
        }        
    }

    /**
     * マウスイベント
     */
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}

    /**
     * マウスを押したとき、現在のマッピングIDをマッピングボタンに持っていく
     */
    public void mousePressed(MouseEvent e) {
        FdhiSetup.debug("CALLED FdhiMappingDialog.mousePressed()");
        // The press sets selectedRow for a following drag, isFileTableClicked for map and the
        // register key button, and the selection and button states of the table linked through an
        // existing map.
        Object obj = e.getSource();

        Element root = document.getDocumentElement();
        NodeList mapList = root.getElementsByTagName("map");

        // 特定テーブル行
        int row = -1;
        String fromId = null;
        if (obj == dbTable) {
            if (!isImporter) {
                isFileTableClicked = false;
            }

            // rowAtPoint gives -1 when the press falls below the last row.
            selectedRow = dbTable.rowAtPoint(e.getPoint());
            fromId = (String)dbTableModel.getValueAt(selectedRow, 1);

            // In export mode the database table is the source, so its map's to selects the
            // matching file row and decides between add and remove.
            if (!isImporter) {

                // 対応付けがあるか確認する
                for(int i=0;i<mapList.getLength();i++) {
                    Element map = (Element)FdhiSetup.getNode(mapList, i);
                    NodeList fromList = map.getElementsByTagName("from");
                    Node fromNode = FdhiSetup.getFirstChild(fromList);
                    if (fromNode != null && fromId.equals(fromNode.getNodeValue())) {
                        NodeList toList= map.getElementsByTagName("to");
                        Node toNode = FdhiSetup.getFirstChild(toList);
                        if (toNode != null) {
                            row = fileTableModel.getRowById(toNode.getNodeValue());
                        }
                        break;
                    }
                }
                if (row != -1) {
                    fileTable.setRowSelectionInterval(row, row);
                } else {
                    fileTable.clearSelection();
                }

                // 追加か削除ボタンを押すことができるかどうか
                addButton.setEnabled(row == -1);
                removeButton.setEnabled(row != -1);
            }
        } else if (obj == fileTable) {
            isFileTableClicked = true;

            // ファイルテーブル上のイベントでここに来る

            selectedRow = fileTable.rowAtPoint(e.getPoint());
            fromId = (String)fileTableModel.getValueAt(selectedRow, 1);

            if (isImporter) {
                // A file press clears the receive selection, and a receive press clears the file
                // selection below, so actionPerformed sees a single source.
                recvTable.clearSelection();
            }
        } else if (obj == recvTable) {
            
            isFileTableClicked = false;

            // 受信テーブル上のイベントでここに来る

            selectedRow = recvTable.rowAtPoint(e.getPoint());
            fromId = (String)recvTableModel.getValueAt(selectedRow, 1);

            fileTable.clearSelection();


        }

        NodeList toList = null;
        if (obj == recvTable || obj == fileTable) {

            FdhiSetup.debug("fromId = "+fromId);
            FdhiSetup.debug("search exist mapping.");

            // 対応付けがあるか確認する
            for(int i=0;i<mapList.getLength();i++) {
                Element map = (Element)FdhiSetup.getNode(mapList, i);
                NodeList fromList = map.getElementsByTagName("from");
                
                Node fromNode = FdhiSetup.getFirstChild(fromList);
                if (fromNode != null) {
                    FdhiSetup.debug("  from = "+fromNode.getNodeValue());
                }
                // The first map with this source decides: the importer looks up the database row
                // of its target, and a file press also sets the key buttons from the map's id
                // attribute; the exporter looks the target up in the file table.
                if (fromNode != null && fromId.equals(fromNode.getNodeValue())) {

                    toList= map.getElementsByTagName("to");
                    if (isImporter) {
                        Node toNode = FdhiSetup.getFirstChild(toList);
                        if (toNode != null) {
                            row = dbTableModel.getRowById(toNode.getNodeValue());
                            FdhiSetup.debug("to = "+toNode.getNodeValue());
                        }

                        if (obj == fileTable) {
                            String key = map.getAttribute("id");
                            boolean isKey = key != null && !"".equals(key);
                            registKeyButton.setEnabled(!isKey);
                            unregistKeyButton.setEnabled(isKey);
                        }
                    } else {
                        if (FdhiSetup.getNode(toList) != null) {
                            Node toNode = FdhiSetup.getFirstChild(toList);
                            if (toNode != null) {
                                row = fileTableModel.getRowById(toNode.getNodeValue());
                                FdhiSetup.debug("to = "+toNode.getNodeValue());
                            }
                        }
                    }
                    break;
                }
            }
            // No map for this source at all: a key can be registered but not removed.
            if (toList == null) {
                registKeyButton.setEnabled(true);
                unregistKeyButton.setEnabled(false);
            }
            // Receive rows never carry keys, so both key buttons are off.
            if (obj == recvTable) {
                registKeyButton.setEnabled(false);
                unregistKeyButton.setEnabled(false);
            }
        }

        // フィールドテーブルが選択されたらデータベーステーブルも選択される
        if (isImporter) {
            // A found link selects the target database row; otherwise the database selection is
            // cleared, except when the press was on the database table itself, so the user's own
            // pick stays as the target.
            if (row != -1) {
                dbTable.setRowSelectionInterval(row, row);
            } else if (obj != dbTable) {
                dbTable.clearSelection();
            }
        } else {
            // データベーステーブルが選択されたらファイルテーブルも選択される
            if (row != -1 && obj != fileTable) {
                fileTable.setRowSelectionInterval(row, row);
            } else if (obj != fileTable) {
                fileTable.clearSelection();
            }
        }

        // 追加ボタンを押すことができるかどうか
        addButton.setEnabled(row == -1);
        removeButton.setEnabled(row != -1);

        FdhiSetup.debug("RETURN FdhiMappingDialog.mousePressed()");
    }

    /**
     * ダブルクリックで詳細設定パネルを開く
     */
    public void mouseReleased(MouseEvent e) {
        // A double click opens details only from the source table of the mode: the file table for
        // the importer, the database table for the exporter, using the id of its selected row.
        if (e.getClickCount()==2) {
            FdhiPorterDetailPanel panel = null;
            
            String tableId = null;
            if (isImporter) {
                if (e.getSource() == dbTable || e.getSource() == recvTable) {
                    return;
                }
                panel = new FdhiImportDetailPanel();
                tableId = (String)fileTableModel.getValueAt(fileTable.getSelectedRow(),1);
                ((FdhiImportDetailPanel)panel).setValueList(fileTableModel);
            } else {
                if (e.getSource() == fileTable) {
                    return;
                }
                panel = new FdhiExportDetailPanel();
                tableId = (String)dbTableModel.getValueAt(dbTable.getSelectedRow(),1);
            }

            // 現在のデータベーステーブルを登録
            if (panel.initialize(document,tableId)==true) {

                FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
                int result = OptPane.showObject(this, new JLabel(fr.getValue("SCHEMA_SETTING")),
                                                panel, fr.getValue("TITLE"),
                                                JOptionPane.OK_OPTION, 3);

                if (result == JOptionPane.OK_OPTION) {
                    panel.save(document);
                }
            }
        }
    }

    /**
     * AdjustmentListener の実装
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Repainting after any scroll redraws the links against the rows' new positions.
        mapPanel.repaint();
    }
}
