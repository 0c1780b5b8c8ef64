/*
 * Builds a Swing form for one table's extractor or importer settings, depending on the constructor
 * flag. It fills the form from an XML Document and writes the edited values back into a Document.
 * The constructor creates the widgets: a checkbox and text pane for each configured entry, DB
 * connection fields and, for extractor mode only, a condition pane and filler choices. It takes
 * labels from the FdhiSetup configuration and the resource bundle, and loads custom-env.xml as
 * fallback DB values. initialize then copies a table Document into the widgets, save copies the
 * widgets back, and actionPerformed enables or disables each input when its toggle changes.
 */
package vic.jft.dbhandler.installer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;

/**
 * FldHandlerテーブル設定情報のextractorまたはimporterのデータベースから設定された<code>Document</code>
 * をウインドウ画面上に反映するためのクラス。
 */
public class FdhiInsertSelectPanel extends JPanel implements ActionListener {
    /**
     * Table name set by the constructor; it is shown in the "select * from ... where" label of the
     * extractor layout.
     */
    private String
        tableName = null;
    /**
     * Chooses the mode for the whole object: the filler and select widgets exist only when this is
     * false, so initialize, save and actionPerformed must branch on it before touching them.
     */
    private boolean
        isImporter = true;
    /**
     * Free text for the extractor where-clause; it becomes the "select" element on save.
     */
    private JTextPane
        selectTextPane = null;
    /**
     * The three filler choices share one ButtonGroup, so at most one is selected; save maps them
     * to a single space, no element, or the custom text.
     */
    private JRadioButton
        halfSpaceRadioButton = null,
        nullRadioButton = null,
        halfCharRadioButton = null;
    /**
     * Custom filler text; it is editable only while halfCharRadioButton is selected.
     */
    private JTextField
        fillerTextField = null;
    /**
     * Parallel to textPanes: index i pairs one checkbox with one pane, and initialize and save
     * treat indexes 0, 1 and 2 as before, after and after-all.
     */
    private JCheckBox[]
        checkBoxes = null;
    private JTextPane[]
        textPanes = null;
    /**
     * Editable DB connection values; initialize fills them from the table Document or from env.
     */
    private JTextField
        dbUrlField = null,
        dbUserField = null,
        dbPaswdField = null;
    /**
     * Contents of custom-env.xml, loaded once in the constructor and read by initialize when the
     * table Document lacks a DB value.
     */
    private Document
        env = null;

    /**
     * 選択されたテーブルの設定情報をウィンドウ画面上に反映するためのクラス 用コンストラクタ。
     *
     * @param tableName
     *            選択されたテーブル名
     * @param isImporter
     *            {@code true}ならばimporterの設定情報をもつ<code>JPanel</code>を構築する。
     */
    public FdhiInsertSelectPanel(String tableName, boolean isImporter) {
        this.tableName = tableName;
        this.isImporter = isImporter;
        // Resource strings for the localized radio-button labels and the where-clause border
        // title.
        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

        // フレームワーク資源から画面フレーム上に表示する文字列取得
        if(!isImporter) { // extractor形式データ出力場合だけ出力条件文表示
            selectTextPane = new JTextPane();
            selectTextPane.setPreferredSize(new Dimension(300, 30));
            // filler形式選択ラジオボタン作成
            halfSpaceRadioButton =
                new JRadioButton(fr.getValue("HALF_WIDTH_SPACE"));
            halfSpaceRadioButton.addActionListener(this);
            nullRadioButton = new JRadioButton("NULL");
            nullRadioButton.addActionListener(this);
            halfCharRadioButton =
                new JRadioButton(fr.getValue("HALF_WIDTH_CHAR"));
            halfCharRadioButton.addActionListener(this);
            // Grouping makes the three filler buttons mutually exclusive, and actionPerformed
            // depends on that.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(halfSpaceRadioButton);
            buttonGroup.add(nullRadioButton);
            buttonGroup.add(halfCharRadioButton);

            fillerTextField = new JTextField(2);
        }
        // The shared configuration supplies the entry labels: importer mode reads the
        // "insert-info" block and extractor mode reads "select-info".
        Document document = FdhiSetup.getConfigure();
        NodeList infoList;
        document.getDocumentElement();
        if(isImporter)
            infoList = document.getElementsByTagName("insert-info");
        else
            infoList = document.getElementsByTagName("select-info");

        Node node = FdhiSetup.getNode(infoList);
        NodeList entryList = ((Element) node).getElementsByTagName("entry");
        Node entryNode;
        int count = entryList.getLength();
        // One checkbox and one text pane are created per "entry" element, so the number of
        // configured entries fixes the array sizes used by every other method.
        checkBoxes = new JCheckBox[count];
        textPanes = new JTextPane[count];
        for(int i = 0; i < count; i++) {
            entryNode = FdhiSetup.getFirstChild(entryList, i);
            // The checkbox label is the text value of the node FdhiSetup.getFirstChild returns for
            // entry i.
            if(entryNode != null)
                checkBoxes[i] = new JCheckBox(entryNode.getNodeValue());
            checkBoxes[i].addActionListener(this);
            textPanes[i] = new JTextPane();
            textPanes[i].setPreferredSize(new Dimension(300, 30));
        }

        dbUrlField = new JTextField(30);
        dbUserField = new JTextField(10);
        dbPaswdField = new JTextField(10);

        // Every child is placed with the same constraints object, so each setting below stays in
        // force until it is changed again.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        setLayout(layout);
        constraints.anchor = GridBagConstraints.WEST;
        // REMAINDER makes each component end its grid row, so each component placed with it sits
        // on a row of its own.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        if(!isImporter) { // extractor形式データ出力場合だけ出力条件文表示
            JPanel selectPanel = new JPanel();
            selectPanel.setBorder(BorderFactory.createTitledBorder(fr
                    .getValue("EXPORT_WHERE")));
            GridBagLayout selectLayout = new GridBagLayout();
            selectPanel.setLayout(selectLayout);
            // select文テーブル名表示ラベル
            JLabel selectLabel =
                new JLabel("select * from " + tableName + " where");
            selectLayout.setConstraints(selectLabel, constraints);
            selectPanel.add(selectLabel);
            selectLayout.setConstraints(selectTextPane, constraints);
            selectPanel.add(selectTextPane);
            // 出力データ条件入力選択パネル登録
            constraints.insets = new Insets(10, 0, 10, 0);
            // RELATIVE lets the select panel share a row with the filler panel, which is added
            // next with REMAINDER to close that row.
            constraints.gridwidth = GridBagConstraints.RELATIVE;
            layout.setConstraints(selectPanel, constraints);
            add(selectPanel);

            // Filler文形式選択ラジオボタン登録
            JPanel fillerPanel = new JPanel();
            // Giving the filler panel the select panel's preferred size makes the two bordered
            // boxes on that row match.
            fillerPanel.setPreferredSize(selectPanel.getPreferredSize());
            fillerPanel.setBorder(BorderFactory.createTitledBorder("FILLER"));
            fillerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            fillerPanel.add(halfSpaceRadioButton);
            fillerPanel.add(nullRadioButton);
            fillerPanel.add(halfCharRadioButton);
            fillerPanel.add(fillerTextField);
            constraints.insets = new Insets(10, 0, 10, 0);
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            layout.setConstraints(fillerPanel, constraints);
            add(fillerPanel);
        }

        // 出力データ初期設定入力パネル空間間隔設定
        constraints.insets = new Insets(0, 5, 0, 5);
        // Components are laid out two per row: checkbox i (RELATIVE) beside checkbox i+1
        // (REMAINDER), then pane i beside pane i+1, and i is advanced by an extra step. For
        // example, with count 3, row one holds checkboxes 0 and 1 and row two holds panes 0 and 1.
        // Index 2 then inherits REMAINDER, so checkbox 2 and pane 2 each take a full row.
        for(int i = 0; i < count; i++) {
            // チェックボックス行再配置
            if((i + 1) < count)
                constraints.gridwidth = GridBagConstraints.RELATIVE;
            layout.setConstraints(checkBoxes[i], constraints);
            add(checkBoxes[i]);
            if((i + 1) < count) {
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                layout.setConstraints(checkBoxes[i + 1], constraints);
                add(checkBoxes[i + 1]);
                constraints.gridwidth = GridBagConstraints.RELATIVE;
            }
            // テキストパネル行再配置
            layout.setConstraints(textPanes[i], constraints);
            add(textPanes[i]);

            if(i + 1 < count) {
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                layout.setConstraints(textPanes[i + 1], constraints);
                add(textPanes[i + 1]);
                // This extra increment, together with the loop's own, moves past the pair just
                // placed.
                i++;
            }
        }

        // The labels for the DB fields come from the text of the "db" element's db-url, db-user
        // and db-passwd children in the configuration.
        Document dbHandler = FdhiSetup.getConfigure();
        Element rootConf = dbHandler.getDocumentElement();
        NodeList dbList;
        Element db;
        dbList = rootConf.getElementsByTagName("db");
        db = (Element) FdhiSetup.getNode(dbList);

        // env is kept for initialize, which falls back to these values when the table Document has
        // no DB entries.
        env = FdhiSetup.load(FdhiSetup.getConfigureDir() + "custom-env.xml");
        FdhiSetup.debug("load(" + FdhiSetup.getConfigureDir()
                + "custom-env.xml");

        // DB接続情報パネル登録
        NodeList dbUrlList;
        NodeList dbUserList;
        NodeList dbPaswdList;
        // Each DB row is a full-width FlowLayout panel holding a label and its text field.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        JPanel dbUrlPanel = new JPanel();
        dbUrlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        dbUrlList = db.getElementsByTagName("db-url");
        Node dbUrlNode = FdhiSetup.getFirstChild(dbUrlList);
        JLabel dbUrlLabel = null;
        if(dbUrlNode != null)
            dbUrlLabel = new JLabel(dbUrlNode.getNodeValue());
        dbUrlPanel.add(dbUrlLabel);
        dbUrlPanel.add(dbUrlField);
        constraints.insets = new Insets(0, 5, 0, 5);
        layout.setConstraints(dbUrlPanel, constraints);
        add(dbUrlPanel);

        JPanel dbUserPanel = new JPanel();
        dbUserPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        dbUserList = db.getElementsByTagName("db-user");
        Node dbUserNode = FdhiSetup.getFirstChild(dbUserList);
        JLabel dbUserLabel = null;
        if(dbUserNode != null)
            dbUserLabel = new JLabel(dbUserNode.getNodeValue());
        dbUserPanel.add(dbUserLabel);
        dbUserPanel.add(dbUserField);
        layout.setConstraints(dbUserPanel, constraints);
        add(dbUserPanel);

        JPanel dbPaswdPanel = new JPanel();
        dbPaswdPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        dbPaswdList = db.getElementsByTagName("db-passwd");
        Node dbPaswdNode = FdhiSetup.getFirstChild(dbPaswdList);
        JLabel dbPaswdLabel = null;
        if(dbPaswdNode != null)
            dbPaswdLabel = new JLabel(dbPaswdNode.getNodeValue());
        dbPaswdPanel.add(dbPaswdLabel);
        dbPaswdPanel.add(dbPaswdField);
        // A bottom inset of 5 pads only the last DB row from the panel's edge.
        constraints.insets = new Insets(0, 5, 5, 5);
        layout.setConstraints(dbPaswdPanel, constraints);
        add(dbPaswdPanel);
    }

    /**
     * <code>Document</code>の設定値を各画面部品に設定する。
     *
     * @param document
     *            反映させるための <code>Document</code>
     */
    public void initialize(Document document) {
        // Reading the Document's values into the widgets assumes the arrays hold at least three
        // entries, because indexes 0 to 2 are read directly.
        Element root = document.getDocumentElement();
        Element element;
        NodeList nodeList;
        Node node;

        // extractor時だけ条件文とfillerを設定
        if(!isImporter) {
            // SELECT_FROM
            nodeList = root.getElementsByTagName("select");
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                selectTextPane.setText(node.getNodeValue());

            // FILLER
            nodeList = root.getElementsByTagName("filler");
            node = FdhiSetup.getFirstChild(nodeList);
            // The filler field starts disabled and is enabled only in the custom-character case
            // below.
            fillerTextField.setEnabled(false);
            if(node != null) {
                String fillStr = node.getNodeValue();
                // A single space selects the half-width space button, any other text selects the
                // custom-character button and copies that text into the field, and a missing
                // filler element selects NULL. This mirrors the mapping used in save.
                if(" ".equals(fillStr))
                    halfSpaceRadioButton.setSelected(true);
                else {
                    halfCharRadioButton.setSelected(true);
                    fillerTextField.setText(node.getNodeValue());
                    fillerTextField.setEnabled(true);
                }
            } else
                nullRadioButton.setSelected(true);
        }

        // BEFORE
        int i = 0;
        // When an element is present its checkbox is ticked and its text is shown. Otherwise the
        // pane is disabled, and only actionPerformed re-enables it when the box is ticked.
        nodeList = root.getElementsByTagName("before");
        element = (Element) FdhiSetup.getNode(nodeList);
        if(element != null) {
            checkBoxes[i].setSelected(true);
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                textPanes[i].setText(node.getNodeValue());
        } else
            textPanes[i].setEnabled(false);

        // AFTER
        i++;
        // Index 1 holds the "after" statement, following the same rules as "before".
        nodeList = root.getElementsByTagName("after");
        element = (Element) FdhiSetup.getNode(nodeList);
        if(element != null) {
            checkBoxes[i].setSelected(true);
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                textPanes[i].setText(node.getNodeValue());
        } else
            textPanes[i].setEnabled(false);

        // AFTER_ALL
        i++;
        // Index 2 holds the "after-all" statement.
        nodeList = root.getElementsByTagName("after-all");
        element = (Element) FdhiSetup.getNode(nodeList);
        if(element != null) {
            checkBoxes[i].setSelected(true);
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                textPanes[i].setText(node.getNodeValue());
        } else
            textPanes[i].setEnabled(false);

        // DB INFO
        nodeList = root.getElementsByTagName("db-url");
        // A DB value in the table Document takes priority. When it is absent, the matching element
        // in custom-env.xml supplies the default shown in the field.
        element = (Element) FdhiSetup.getNode(nodeList);
        if(element != null) {
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                dbUrlField.setText(node.getNodeValue());
        } else {
            nodeList = env.getElementsByTagName("db-url");
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                dbUrlField.setText(node.getNodeValue());
        }
        nodeList = root.getElementsByTagName("db-user");
        // db-user follows the same lookup order: the table Document first, then env.
        element = (Element) FdhiSetup.getNode(nodeList);
        if(element != null) {
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                dbUserField.setText(node.getNodeValue());
        } else {
            nodeList = env.getElementsByTagName("db-user");
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                dbUserField.setText(node.getNodeValue());
        }
        nodeList = root.getElementsByTagName("db-passwd");
        // db-passwd follows the same lookup order: the table Document first, then env.
        element = (Element) FdhiSetup.getNode(nodeList);
        if(element != null) {
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                dbPaswdField.setText(node.getNodeValue());
        } else {
            nodeList = env.getElementsByTagName("db-passwd");
            node = FdhiSetup.getFirstChild(nodeList);
            if(node != null)
                dbPaswdField.setText(node.getNodeValue());
        }

    }

    /**
     * 入力された値を設定ファイルの書式に合わせて設定する。
     *
     * @param document
     *            保存する値を保持する<code>Document</code>
     */
    public void save(Document document) {
        String text;
        // Each setting is saved by one rule. Non-empty text updates the text node
        // FdhiSetup.getFirstChild finds, or appends a new element to root when none exists, and
        // empty text removes any existing element.
        Element root = document.getDocumentElement();

        Node node;
        Element element;
        NodeList nodeList;

        if(!isImporter) { // extractor画面時だけ
            // SELECT_FROM
            FdhiSetup.debug("save select");
            // The where-clause pane's text is saved as the "select" element.
            text = selectTextPane.getText();
            nodeList = root.getElementsByTagName("select");
            element = (Element) FdhiSetup.getNode(nodeList);
            if((text != null) && (!("".equals(text)))) {
                if(element != null) {
                    node = FdhiSetup.getFirstChild(nodeList);
                    if(node != null)
                        node.setNodeValue(text);
                } else {
                    element = document.createElement("select");
                    element.appendChild(document.createTextNode(text));
                    root.appendChild(element);
                }
            } else if(element != null) {
                root.removeChild(element);
            }

            // FILLER
            FdhiSetup.debug("save filler");
            // The filler choice is converted to text: the space button gives " ", NULL gives null
            // (so any filler element is removed), and the custom button gives the field text. For
            // example, choosing NULL and saving, then calling initialize, selects NULL again
            // because no filler element is found.
            if(halfSpaceRadioButton.isSelected())
                text = " ";
            else if(nullRadioButton.isSelected())
                text = null;
            else
                text = fillerTextField.getText();
            nodeList = root.getElementsByTagName("filler");
            element = (Element) FdhiSetup.getNode(nodeList);
            // An empty custom filler field is treated like NULL: the element is removed.
            if((text != null) && (!("".equals(text)))) {
                if(element != null) {
                    node = FdhiSetup.getFirstChild(nodeList);
                    if(node != null)
                        node.setNodeValue(text);
                } else {
                    element = document.createElement("filler");
                    element.appendChild(document.createTextNode(text));
                    root.appendChild(element);
                }
            } else if(element != null) {
                root.removeChild(element);
            }
        }

        // BEFORE
        int i = 0;
        FdhiSetup.debug("save before");
        // Slot 0 is written to "before" only when its checkbox is ticked and the pane is not
        // empty. Unticking the box removes the element even when the pane still holds text.
        text = textPanes[i].getText();
        nodeList = root.getElementsByTagName("before");
        element = (Element) FdhiSetup.getNode(nodeList);
        if(checkBoxes[i].isSelected() && (text != null) &&
           (!("".equals(text)))) {
            if(element != null) {
                node = FdhiSetup.getFirstChild(nodeList);
                if(node != null)
                    node.setNodeValue(textPanes[i].getText());
            } else {
                element = document.createElement("before");
                element.appendChild(document.createTextNode(text));
                root.appendChild(element);
            }
        } else if(element != null) {
            root.removeChild(element);
        }

        // AFTER
        i++;
        FdhiSetup.debug("save after");
        text = textPanes[i].getText();
        // Slot 1 writes "after" under the same tick-and-non-empty rule.
        nodeList = root.getElementsByTagName("after");
        element = (Element) FdhiSetup.getNode(nodeList);
        if(checkBoxes[i].isSelected() && (text != null) &&
           (!("".equals(text)))) {
            if(element != null) {
                node = FdhiSetup.getFirstChild(nodeList);
                if(node != null)
                    node.setNodeValue(textPanes[i].getText());
            } else {
                element = document.createElement("after");
                element.appendChild(document.createTextNode(text));
                root.appendChild(element);
            }
        } else if(element != null) {
            root.removeChild(element);
        }

        // AFTER_ALL
        i++;
        FdhiSetup.debug("save after-all");
        text = textPanes[i].getText();
        // Slot 2 writes "after-all" under the same tick-and-non-empty rule.
        nodeList = root.getElementsByTagName("after-all");
        element = (Element) FdhiSetup.getNode(nodeList);
        if(checkBoxes[i].isSelected() && (text != null) &&
           (!("".equals(text)))) {
            if(element != null) {
                node = FdhiSetup.getFirstChild(nodeList);
                if(node != null)
                    node.setNodeValue(textPanes[i].getText());
            } else {
                element = document.createElement("after-all");
                element.appendChild(document.createTextNode(text));
                root.appendChild(element);
            }
        } else if(element != null) {
            root.removeChild(element);
        }

        // DB INFO
        FdhiSetup.debug("save db-url");
        // DB values have no checkbox: a non-empty field is stored in the table Document, and an
        // empty field removes the element so that initialize falls back to custom-env.xml next
        // time.
        text = dbUrlField.getText();
        nodeList = root.getElementsByTagName("db-url");
        element = (Element) FdhiSetup.getNode(nodeList);
        if((text != null) && (!("".equals(text)))) {
            if(element != null) {
                node = FdhiSetup.getFirstChild(nodeList);
                if(node != null)
                    node.setNodeValue(dbUrlField.getText());
            } else {
                element = document.createElement("db-url");
                element.appendChild(document.createTextNode(text));
                root.appendChild(element);
            }
        } else if(element != null) {
            root.removeChild(element);
        }

        FdhiSetup.debug("save db-user");
        // db-user follows the same store-or-remove rule.
        text = dbUserField.getText();
        nodeList = root.getElementsByTagName("db-user");
        element = (Element) FdhiSetup.getNode(nodeList);
        if((text != null) && (!("".equals(text)))) {
            if(element != null) {
                node = FdhiSetup.getFirstChild(nodeList);
                if(node != null)
                    node.setNodeValue(dbUserField.getText());
            } else {
                element = document.createElement("db-user");
                element.appendChild(document.createTextNode(text));
                root.appendChild(element);
            }
        } else if(element != null) {
            root.removeChild(element);
        }

        FdhiSetup.debug("save db-passwd");
        // db-passwd follows the same store-or-remove rule.
        text = dbPaswdField.getText();
        nodeList = root.getElementsByTagName("db-passwd");
        element = (Element) FdhiSetup.getNode(nodeList);
        if((text != null) && (!("".equals(text)))) {
            if(element != null) {
                node = FdhiSetup.getFirstChild(nodeList);
                if(node != null)
                    node.setNodeValue(dbPaswdField.getText());
            } else {
                element = document.createElement("db-passwd");
                element.appendChild(document.createTextNode(text));
                root.appendChild(element);
            }
        } else if(element != null) {
            root.removeChild(element);
        }
        return;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // Any filler radio event re-checks which button is selected, so the custom field is
        // editable only while the custom-character button is chosen.
        if(obj instanceof JRadioButton) { // filler
            fillerTextField.setEnabled(halfCharRadioButton.isSelected());
            return;
        }
        // A checkbox event enables or disables the text pane at the same index, keeping the pair
        // in step. Events from any other source are ignored.
        for(int i = 0; i < checkBoxes.length; i++) {
            if(checkBoxes[i] == obj) {
                textPanes[i].setEnabled(checkBoxes[i].isSelected());
                return;
            }
        }
        return;
    }
}
