/*
 * Builds a Swing panel for editing the import-time processing options of one table's mapping, and
 * stores them in an XML setup document. The constructor lays out five sections, each a checkbox
 * with an indented row of inputs: prefix trim, suffix trim, character-code conversion, sign
 * definition and numeric format. setValueList fills the sign-position drop-down from column 1 of a
 * file table model. initialize finds the map whose from text matches the table id, keeps its
 * detail element, and loads each perform entry into the widgets. save rewrites those perform
 * entries from the widgets, and statusChanged keeps each section's inputs enabled in step with its
 * checkbox.
 */
package vic.jft.dbhandler.installer;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;

/**
 * <p>タイトル: FdhiImportDetailPanel</p>
 * <p>説明: 異種データ連携リーダ取り込みファイルの詳細を編集するパネル</p>
 *
 */
public class FdhiImportDetailPanel extends FdhiPorterDetailPanel implements ActionListener {

    /**
     * The detail element of the matched map, shared by initialize, search and save; it stays null
     * until initialize finds a match, so save and search depend on a prior initialize that
     * returned true.
     */
    private Element detail = null;
    // 固有（前空白削除）
    private JCheckBox prefixTrimCheckBox = null;
    /**
     * These three radios share one ButtonGroup, so at most one is selected, and none is selected
     * until initialize or the user picks one; the text field beside them holds the custom
     * character used by the third radio.
     */
    private JRadioButton prefixSingleByteSpaceTrimRadioButton = null;
    private JRadioButton prefixMultiBytesSpaceTrimRadioButton = null;
    private JRadioButton prefixCharTrimRadioButton = null;
    private JTextField prefixCharTrimField = null;
    // 固有（後空白削除）
    private JCheckBox suffixTrimCheckBox = null;
    /**
     * Same arrangement as the prefix group, written to the suffixTrim entry instead.
     */
    private JRadioButton suffixSingleByteSpaceTrimRadioButton = null;
    private JRadioButton suffixMultiBytesSpaceTrimRadioButton = null;
    private JRadioButton suffixCharTrimRadioButton = null;
    private JTextField suffixCharTrimField = null;
    // 固有（文字コード変換）
    private JCheckBox convertCheckBox = null;
    private JLabel convertFromLabel = null;
    private JTextField convertFromField = null;
    private JLabel convertToLabel = null;
    private JTextField convertToField = null;
    // 固有（符号定義）
    private JCheckBox signCheckBox = null;
    private JLabel signPlusLabel = null;
    private JTextField signPlusField = null;
    private JLabel signMinusLabel = null;
    private JTextField signMinusField = null;
    private JLabel valueLabel = null;
    /**
     * Holds the choices for the sign position; it stays empty until setValueList adds items, and
     * save writes its selected item into the value element.
     */
    private JComboBox valueComboBox = null;
    // 固有（数値解析）
    private JCheckBox valueResolveCheckBox = null;
    private JLabel numberLabel = null;
    private JTextField numberField = null;
    private JLabel numberLenLabel = null;
    private JLabel decimalLabel = null;
    private JTextField decimalField = null;
    private JLabel decimalLenLabel = null;

    /**
     * <p>コンストラクター</p>
     *
     */
    public FdhiImportDetailPanel() {

        // Every visible label and radio text below is looked up by key in this one resource
        // bundle.
        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");

        prefixTrimCheckBox = new JCheckBox(fr.getValue("PREFIX_TRIM"));
        // The checkboxes and radios all register this panel as listener, so every click reaches
        // statusChanged; text fields and the combo box are not registered because they never
        // change enabled state.
        prefixTrimCheckBox.addActionListener(this);
        prefixSingleByteSpaceTrimRadioButton = new JRadioButton(fr.getValue("HALF_WIDTH_SPACE"));
        prefixSingleByteSpaceTrimRadioButton.addActionListener(this);
        prefixMultiBytesSpaceTrimRadioButton = new JRadioButton(fr.getValue("FULL_WIDTH_SPACE"));
        prefixMultiBytesSpaceTrimRadioButton.addActionListener(this);
        prefixCharTrimRadioButton = new JRadioButton(fr.getValue("CHARACTER"));
        prefixCharTrimRadioButton.addActionListener(this);
        // The argument only sets the display width in columns; it does not limit input, so the
        // stored trim value can be longer than one character.
        prefixCharTrimField = new JTextField(2);
        ButtonGroup prefixTrimGroup = new ButtonGroup();
        prefixTrimGroup.add(prefixSingleByteSpaceTrimRadioButton);
        prefixTrimGroup.add(prefixMultiBytesSpaceTrimRadioButton);
        prefixTrimGroup.add(prefixCharTrimRadioButton);

        suffixTrimCheckBox = new JCheckBox(fr.getValue("SUFFIX_TRIM"));
        suffixTrimCheckBox.addActionListener(this);
        suffixSingleByteSpaceTrimRadioButton = new JRadioButton(fr.getValue("HALF_WIDTH_SPACE"));
        suffixSingleByteSpaceTrimRadioButton.addActionListener(this);
        suffixMultiBytesSpaceTrimRadioButton = new JRadioButton(fr.getValue("FULL_WIDTH_SPACE"));
        suffixMultiBytesSpaceTrimRadioButton.addActionListener(this);
        suffixCharTrimRadioButton = new JRadioButton(fr.getValue("CHARACTER"));
        suffixCharTrimRadioButton.addActionListener(this);
        suffixCharTrimField = new JTextField(2);
        ButtonGroup suffixTrimGroup = new ButtonGroup();
        suffixTrimGroup.add(suffixSingleByteSpaceTrimRadioButton);
        suffixTrimGroup.add(suffixMultiBytesSpaceTrimRadioButton);
        suffixTrimGroup.add(suffixCharTrimRadioButton);

        convertCheckBox = new JCheckBox(fr.getValue("CONVERT"));
        convertCheckBox.addActionListener(this);
        convertFromField = new JTextField(2);
        convertFromLabel = new JLabel(fr.getValue("CONVERT_FROM"));
        convertToField = new JTextField(2);
        convertToLabel = new JLabel(fr.getValue("CONVERT_TO"));

        signCheckBox = new JCheckBox(fr.getValue("SIGN"));
        signCheckBox.addActionListener(this);
        signPlusLabel = new JLabel(fr.getValue("PLUS_SIGN"));
        signPlusField = new JTextField(1);
        signMinusLabel = new JLabel(fr.getValue("MINUS_SIGN"));
        signMinusField = new JTextField(1);
        valueLabel = new JLabel(fr.getValue("SIGN_POSITION"));
        // Created empty; setValueList supplies its items.
        valueComboBox = new JComboBox();

        valueResolveCheckBox = new JCheckBox(fr.getValue("NUMBER_FORM"));
        valueResolveCheckBox.addActionListener(this);
        numberLabel = new JLabel(fr.getValue("INTEGER"));
        numberField = new JTextField(2);
        numberLenLabel = new JLabel(fr.getValue("DIGIT"));
        decimalLabel = new JLabel(fr.getValue("DECIMAL"));
        decimalField = new JTextField(2);
        decimalLenLabel = new JLabel(fr.getValue("DIGIT"));

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        setLayout(layout);

        // Left-aligns every cell; the single constraints object is reused for all components
        // because setConstraints stores its own copy, so later changes do not alter components
        // already placed.
        constraints.anchor = GridBagConstraints.WEST;

        // 固有（前空白削除）
        constraints.gridwidth=GridBagConstraints.REMAINDER;
        // REMAINDER ends the row after the checkbox, so each section heading sits on its own line.
        layout.setConstraints(prefixTrimCheckBox, constraints);
        add(prefixTrimCheckBox);

        // RELATIVE makes the empty label the next-to-last cell of the following row, and ipadx 20
        // widens it so the input panel after it appears indented under the checkbox.
        constraints.gridwidth=GridBagConstraints.RELATIVE;
        constraints.ipadx = 20;
        JLabel prefixTrimPadLabel = new JLabel();
        layout.setConstraints(prefixTrimPadLabel, constraints);
        add(prefixTrimPadLabel);
        // Reset so the padding applies only to the spacer label and not to the input panel that
        // follows.
        constraints.ipadx = 0;
        // FlowLayout LEFT keeps the radios and field packed together at the left edge of the
        // indented cell.
        final JPanel prefixTrimPanel = new JPanel();
        prefixTrimPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        prefixTrimPanel.add(prefixSingleByteSpaceTrimRadioButton);
        prefixTrimPanel.add(prefixMultiBytesSpaceTrimRadioButton);
        prefixTrimPanel.add(prefixCharTrimRadioButton);
        prefixTrimPanel.add(prefixCharTrimField);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(prefixTrimPanel, constraints);
        add(prefixTrimPanel);

        // 固有（後空白削除）
        constraints.gridwidth=GridBagConstraints.REMAINDER;
        // Same three-step row pattern as the prefix section: heading row, 20-pixel spacer, then
        // the input panel ending the row.
        layout.setConstraints(suffixTrimCheckBox, constraints);
        add(suffixTrimCheckBox);

        constraints.gridwidth=GridBagConstraints.RELATIVE;
        constraints.ipadx = 20;
        JLabel suffixTrimPadLabel = new JLabel();
        layout.setConstraints(suffixTrimPadLabel, constraints);
        add(suffixTrimPadLabel);
        constraints.ipadx = 0;
        final JPanel suffixTrimPanel = new JPanel();
        suffixTrimPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        suffixTrimPanel.add(suffixSingleByteSpaceTrimRadioButton);
        suffixTrimPanel.add(suffixMultiBytesSpaceTrimRadioButton);
        suffixTrimPanel.add(suffixCharTrimRadioButton);
        suffixTrimPanel.add(suffixCharTrimField);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(suffixTrimPanel, constraints);
        add(suffixTrimPanel);

        // 固有（文字コード変換）
        constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout.setConstraints(convertCheckBox, constraints);
        add(convertCheckBox);

        // Here ipadx is set before gridwidth; the order does not matter because both take effect
        // only at the next setConstraints call.
        constraints.ipadx = 20;
        constraints.gridwidth=GridBagConstraints.RELATIVE;
        JLabel convertPadLabel = new JLabel();
        layout.setConstraints(convertPadLabel, constraints);
        add(convertPadLabel);
        constraints.ipadx = 0;
        final JPanel convertPanel = new JPanel();
        convertPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        convertPanel.add(convertFromField);
        convertPanel.add(convertFromLabel);
        convertPanel.add(convertToField);
        convertPanel.add(convertToLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(convertPanel, constraints);
        add(convertPanel);

        // 固有（符号定義）
        constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout.setConstraints(signCheckBox, constraints);
        add(signCheckBox);

        constraints.gridwidth=GridBagConstraints.RELATIVE;
        constraints.ipadx = 20;
        JLabel signPadLabel = new JLabel();
        layout.setConstraints(signPadLabel, constraints);
        add(signPadLabel);
        constraints.ipadx = 0;
        final JPanel signPanel = new JPanel();
        signPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        signPanel.add(signPlusLabel);
        signPanel.add(signPlusField);
        signPanel.add(signMinusLabel);
        signPanel.add(signMinusField);
        signPanel.add(valueLabel);
        signPanel.add(valueComboBox);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(signPanel, constraints);
        add(signPanel);

        // 固有（数値解析）
        constraints.gridwidth=GridBagConstraints.REMAINDER;
        layout.setConstraints(valueResolveCheckBox, constraints);
        add(valueResolveCheckBox);

        constraints.gridwidth=GridBagConstraints.RELATIVE;
        constraints.ipadx = 20;
        JLabel valueResolvePadLabel = new JLabel();
        layout.setConstraints(valueResolvePadLabel, constraints);
        add(valueResolvePadLabel);
        constraints.ipadx = 0;
        final JPanel valueResolvePanel = new JPanel();
        valueResolvePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        valueResolvePanel.add(numberLabel);
        valueResolvePanel.add(numberField);
        valueResolvePanel.add(numberLenLabel);
        valueResolvePanel.add(decimalLabel);
        valueResolvePanel.add(decimalField);
        valueResolvePanel.add(decimalLenLabel);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(valueResolvePanel, constraints);
        add(valueResolvePanel);

    }

    /**
     * <p>符号定義にプルダウンに取り込むテーブルモデルを描画した後に行う処理</p>
     *
     * @param fileTableModel 取り込みファイルを記録したモデル
     */
    public void setValueList(FdhiSchemaListTableModel fileTableModel) {
        // Each call appends the whole column again without clearing the combo box, so calling it
        // twice lists every value twice; it should run before initialize so a stored sign position
        // can match an item.
        for (int i = 0 ;i < fileTableModel.getRowCount() ; i++) {
            valueComboBox.addItem(fileTableModel.getValueAt(i, 1));
        }
    }

    /**
     * @see vic.jft.dbhandler.installer.FdhiPorterDetailPanel
     */
    public boolean initialize(Document document, String tableId) {
        // tableId must be non-null, since equals is later called on it for every map.
        FdhiSetup.debug("tebleId = " + tableId);

        Element root = document.getDocumentElement();

        // mapタグの保存先を抽出
        NodeList mapList = root.getElementsByTagName("map");
        // Scans every map element in the document; the break below stops at the first one whose
        // from text equals tableId, so later duplicates are ignored.
        int mapSize = mapList.getLength();
        for (int i = 0 ; i < mapSize ; i++) {
            Element map = (Element)FdhiSetup.getNode(mapList, i);

            // fromタグを抽出
            Node fromNode = FdhiSetup.getFirstChild(
                map.getElementsByTagName("from") );
            if (fromNode != null && tableId.equals(fromNode.getNodeValue())) {
                // Takes the detail element of the matching map as the target for all later loads
                // and saves.
                detail = (Element)FdhiSetup.getNode(
                    map.getElementsByTagName("detail") );
                break;
            }
        }
        FdhiSetup.debug("detail = " + detail);

        // No matching map, or a map without a detail element, leaves the panel unloaded and tells
        // the caller so; save must not be called in that case.
        if (detail == null) {
            return false;
        }

        // getElementsByTagName searches all descendants, so perform elements nested at any depth
        // under detail are read.
        NodeList performList = detail.getElementsByTagName("perform");
        int performSize = performList.getLength();

        // 固有（前空白削除）
        // 固有（後空白削除）
        // 固有（文字コード変換）
        // 固有（符号定義）
        // 固有（数値解析）

        for (int i = 0 ; i < performSize ; i++) {
            Element perform = (Element)FdhiSetup.getNode(performList, i);
            String id = perform.getAttribute("id");
            FdhiSetup.debug("id = " + id);

            // Each known id ticks its checkbox and fills that section; perform entries with other
            // ids are ignored.
            if ("prefixTrim".equals(id)) {
                prefixTrimCheckBox.setSelected(true);
                String prefix = null;
                // The trim character is stored as the text content of the perform element itself,
                // not in a child element.
                Node node = FdhiSetup.getFirstChild(performList, i);
                if (node != null) {
                    prefix = node.getNodeValue();
                }
                // A stored single space selects the half-width radio and U+3000 the full-width
                // radio; anything else, such as "0", selects the character radio and puts "0" in
                // the field.
                if (" ".equals(prefix)) {
                    prefixSingleByteSpaceTrimRadioButton.setSelected(true);
                }
                else if ("\u3000".equals(prefix)) {
                    prefixMultiBytesSpaceTrimRadioButton.setSelected(true);
                }
                else {
                    // An entry with no text also lands here, so the character radio is chosen with
                    // the field left as it was.
                    prefixCharTrimRadioButton.setSelected(true);
                    if (prefix != null) {
                        prefixCharTrimField.setText(prefix);
                    }
                }
            }
            else if ("suffixTrim".equals(id)) {
                // Mirrors the prefix branch, with the same space and U+3000 mapping.
                suffixTrimCheckBox.setSelected(true);
                String suffix = null;
                Node node = FdhiSetup.getFirstChild(performList, i);
                if (node != null) {
                    suffix = node.getNodeValue();
                }
                if (" ".equals(suffix)) {
                    suffixSingleByteSpaceTrimRadioButton.setSelected(true);
                }
                else if ("\u3000".equals(suffix)) {
                    suffixMultiBytesSpaceTrimRadioButton.setSelected(true);
                }
                else {
                    suffixCharTrimRadioButton.setSelected(true);
                    if (suffix != null) {
                        suffixCharTrimField.setText(suffix);
                    }
                }
            }
            else if ("convert".equals(id)) {
                // Reads the from and to child texts; a missing child leaves its field unchanged.
                convertCheckBox.setSelected(true);
                NodeList fromList = perform.getElementsByTagName("from");
                Node fromNode = FdhiSetup.getFirstChild(fromList);
                if (fromNode != null) {
                    convertFromField.setText(fromNode.getNodeValue());
                }

                NodeList toList = perform.getElementsByTagName("to");
                Node toNode = FdhiSetup.getFirstChild(toList);
                if (toNode != null) {
                    convertToField.setText(toNode.getNodeValue());
                }
            }
            else if ("sign".equals(id)) {
                // Plus and minus characters come from their child elements; the value child names
                // the sign position.
                signCheckBox.setSelected(true);

                NodeList plusList = perform.getElementsByTagName("plus");
                Node plusNode = FdhiSetup.getFirstChild(plusList);
                if (plusNode != null) {
                    signPlusField.setText(plusNode.getNodeValue());
                }
                NodeList minusList = perform.getElementsByTagName("minus");
                Node minusNode = FdhiSetup.getFirstChild(minusList);
                if (minusNode != null) {
                    signMinusField.setText(minusNode.getNodeValue());
                }

                NodeList valueList = perform.getElementsByTagName("value");
                Node valueNode = FdhiSetup.getFirstChild(valueList);
                if (valueNode != null) {
                    // On a non-editable JComboBox, setSelectedItem only selects a value already in
                    // the list, so this works only if setValueList ran first with that value among
                    // its items.
                    valueComboBox.setSelectedItem(valueNode.getNodeValue());
                }
            }
            else if ("valueResolve".equals(id)) {
                // Either the number or the decimal child may be absent; only those present are
                // copied into their fields.
                valueResolveCheckBox.setSelected(true);
                NodeList numberList = perform.getElementsByTagName("number");
                Node numNode = FdhiSetup.getFirstChild(numberList);
                if (numNode != null) {
                    numberField.setText(numNode.getNodeValue());
                }
                NodeList decimalList = perform.getElementsByTagName("decimal");
                Node decNode = FdhiSetup.getFirstChild(decimalList);
                if (decNode != null) {
                    decimalField.setText(decNode.getNodeValue());
                }
            }
        }

        // 上全のノードがなくても、statusChanged を実行して詳細領域の
        // 初期化を行う。
        statusChanged(prefixTrimCheckBox);
        // These calls are needed because setSelected above does not fire ActionEvents, so no
        // listener has run yet; each call enables a section's inputs only when its checkbox is
        // ticked, and a trim field only when its character radio is also selected.
        statusChanged(suffixTrimCheckBox);
        statusChanged(convertCheckBox);
        statusChanged(signCheckBox);
        statusChanged(valueResolveCheckBox);

        // True means detail now points at the matched element and save may be used.
        return true;
    }

    /**
     * Returns the first perform under detail whose id attribute equals the given id, or null if
     * there is none; it requires detail to have been set by initialize.
     */
    private Element search(String id) {
        NodeList performList = detail.getElementsByTagName("perform");
        int performSize = performList.getLength();
        FdhiSetup.debug("perform getLength() = " + performList.getLength());
        for (int i = 0 ; i < performSize ; i++) {
            Element perform = (Element)FdhiSetup.getNode(performList, i);
            String attr = perform.getAttribute("id");
            FdhiSetup.debug("  attr = " + attr);
            // Only the first match is returned, so if detail holds two entries with the same id,
            // save removes just one of them.
            if( attr != null && attr.equals(id)) {
                return perform;
            }
        }
        return null;
    }

    /**
     * @see vic.jft.dbhandler.installer.FdhiPorterDetailPanel
     */
    public void save(Document document) {

        // 固有（前空白削除）
        if (prefixTrimCheckBox.isSelected()) {
            // Starts from the field text, which is kept when the character radio is chosen or when
            // no radio is selected at all.
            String prefix = prefixCharTrimField.getText();
            if (prefixSingleByteSpaceTrimRadioButton.isSelected()) {
                prefix = " ";
            }
            else if (prefixMultiBytesSpaceTrimRadioButton.isSelected()) {
                prefix = "\u3000";
            }

            // Any existing entry is removed and a fresh one built, so save replaces the entry
            // rather than editing it in place.
            Element perform = search("prefixTrim");
            if (perform != null) {
                detail.removeChild(perform);
            }

            perform = document.createElement("perform");
            perform.setAttribute("id", "prefixTrim");
            // An empty character with the character radio selected writes an empty perform
            // element, which initialize reads back as character mode with no text.
            if (prefix != null && !"".equals(prefix)) {
                perform.appendChild(document.createTextNode(prefix));
            }

            // New entries are appended at the end of detail, so saving a section moves its entry
            // after the untouched ones.
            detail.appendChild(perform);
        }
        else {
            // An unticked section deletes its stored entry, if any.
            Element perform = search("prefixTrim");
            if (perform != null) {
                detail.removeChild(perform);
            }
        }

        // 固有（後空白削除）
        if (suffixTrimCheckBox.isSelected()) {
            // Same logic as the prefix section, using the suffix controls and the suffixTrim id.
            String suffix = suffixCharTrimField.getText();
            if (suffixSingleByteSpaceTrimRadioButton.isSelected()) {
                suffix = " ";
            }
            else if (suffixMultiBytesSpaceTrimRadioButton.isSelected()) {
                suffix = "\u3000";
            }

            Element perform = search("suffixTrim");
            if (perform != null) {
                detail.removeChild(perform);
            }

            perform = document.createElement("perform");
            perform.setAttribute("id", "suffixTrim");
            if (suffix != null && !"".equals(suffix)) {
                perform.appendChild(document.createTextNode(suffix));
            }
            detail.appendChild(perform);
        }
        else {
            Element perform = search("suffixTrim");
            if (perform != null) {
                detail.removeChild(perform);
            }
        }

        // 固有（文字コード変換）
        if (convertCheckBox.isSelected()) {
            // The old entry is removed before the from value is checked, so a ticked checkbox with
            // an empty from field deletes the conversion instead of saving it.
            Element perform = search("convert");
            String fromStr = convertFromField.getText();
            String toStr = convertToField.getText();

            if (perform != null) {
                detail.removeChild(perform);
            }

            // The entry is written only when from has text; the to element is always added, left
            // empty when the to field is blank.
            if (fromStr != null && !"".equals(fromStr)) {
                perform = document.createElement("perform");
                perform.setAttribute("id", "convert");

                Element from = document.createElement("from");
                from.appendChild(document.createTextNode(fromStr));
                perform.appendChild(from);

                Element to = document.createElement("to");
                if (toStr != null && !"".equals(toStr)) {
                    to.appendChild(document.createTextNode(toStr));
                }
                perform.appendChild(to);

                detail.appendChild(perform);
            }
        }
        else {
            Element perform = search("convert");
            if (perform != null) {
                detail.removeChild(perform);
            }
        }

        // 固有（符号定義）
        if (signCheckBox.isSelected()) {
            // Both sign characters are required: if either field is blank, the old entry is
            // removed and nothing is written.
            Element perform = search("sign");
            String plusStr = signPlusField.getText();
            String minusStr = signMinusField.getText();

            if (perform != null) {
                detail.removeChild(perform);
            }

            if (plusStr != null && !"".equals(plusStr) &&
                minusStr != null && !"".equals(minusStr)) {

                perform = document.createElement("perform");
                perform.setAttribute("id", "sign");

                Element plus = document.createElement("plus");
                plus.appendChild(document.createTextNode(plusStr));
                perform.appendChild(plus);

                Element minus = document.createElement("minus");
                minus.appendChild(document.createTextNode(minusStr));
                perform.appendChild(minus);

                Element value = document.createElement("value");
                // The combo box items are expected to be Strings; whatever item is selected
                // becomes the value text.
                value.appendChild(document.createTextNode(
                    (String)valueComboBox.getSelectedItem()));
                perform.appendChild(value);

                detail.appendChild(perform);
            }
        }
        else {
            Element perform = search("sign");
            if (perform != null) {
                detail.removeChild(perform);
            }
        }

        // 固有（数値解析）
        if (valueResolveCheckBox.isSelected()) {
            // Written when at least one of the two fields has text; for example number "5" with a
            // blank decimal produces only a number child.
            Element perform = search("valueResolve");
            String numberStr = numberField.getText();
            String decimalStr = decimalField.getText();

            if (perform != null) {
                detail.removeChild(perform);
            }

            if ((numberStr != null && !"".equals(numberStr)) ||
                (decimalStr != null && !"".equals(decimalStr)) ) {

                perform = document.createElement("perform");
                perform.setAttribute("id", "valueResolve");
                if (numberStr != null && !"".equals(numberStr)) {
                    Element number = document.createElement("number");
                    number.appendChild(document.createTextNode(numberStr));
                    perform.appendChild(number);
                }
                if (decimalStr != null && !"".equals(decimalStr)) {
                    Element decimal = document.createElement("decimal");
                    decimal.appendChild(document.createTextNode(decimalStr));
                    perform.appendChild(decimal);
                }

                detail.appendChild(perform);
            }
        }
        else {
            Element perform = search("valueResolve");
            if (perform != null) {
                detail.removeChild(perform);
            }
        }

    }

    /**
     * <p>チェックボックス、およびラジオボタンの変更時に、詳細入力の各項目
     * の有効/無効の状態を変化させてチェック個所が分かるようにする。</p>
     *
     * @param obj 変化が起こったコンポーネント。ActionEvent の事象では
     * ActionEvent#getSource() を指定する
     */
    public void statusChanged(Object obj) {

        // 固有（前空白削除）
        if (obj == prefixTrimCheckBox) {
            // The radios follow the checkbox, but the character field is enabled only when the
            // checkbox is ticked and the character radio is selected.
            boolean selected = prefixTrimCheckBox.isSelected();
            prefixSingleByteSpaceTrimRadioButton.setEnabled(selected);
            prefixMultiBytesSpaceTrimRadioButton.setEnabled(selected);
            prefixCharTrimRadioButton.setEnabled(selected);
            prefixCharTrimField.setEnabled(selected && prefixCharTrimRadioButton.isSelected());
        }
        else if (obj == prefixSingleByteSpaceTrimRadioButton) {
            // Both space radios disable the custom character field, because their trim value is
            // fixed.
            prefixCharTrimField.setEnabled(false);
        }
        else if (obj == prefixMultiBytesSpaceTrimRadioButton) {
            prefixCharTrimField.setEnabled(false);
        }
        else if (obj == prefixCharTrimRadioButton) {
            // The field can be enabled here without checking the checkbox, because the radios can
            // only be clicked while the checkbox has them enabled.
            prefixCharTrimField.setEnabled(true);
        }

        // 固有（後空白削除）
        else if (obj == suffixTrimCheckBox) {
            // Same rules as the prefix section, applied to the suffix controls.
            boolean selected = suffixTrimCheckBox.isSelected();
            suffixSingleByteSpaceTrimRadioButton.setEnabled(selected);
            suffixMultiBytesSpaceTrimRadioButton.setEnabled(selected);
            suffixCharTrimRadioButton.setEnabled(selected);
            suffixCharTrimField.setEnabled(selected && suffixCharTrimRadioButton.isSelected());
        }
        else if (obj == suffixSingleByteSpaceTrimRadioButton) {
            suffixCharTrimField.setEnabled(false);
        }
        else if (obj == suffixMultiBytesSpaceTrimRadioButton) {
            suffixCharTrimField.setEnabled(false);
        }
        else if (obj == suffixCharTrimRadioButton) {
            suffixCharTrimField.setEnabled(true);
        }

        // 固有（文字コード変換）
        else if (obj == convertCheckBox) {
            // The labels are toggled together with their fields so the greyed-out state shows the
            // whole row as inactive.
            boolean selected = convertCheckBox.isSelected();
            convertFromField.setEnabled(selected);
            convertFromLabel.setEnabled(selected);
            convertToField.setEnabled(selected);
            convertToLabel.setEnabled(selected);
        }

        // 固有（符号定義）
        else if (obj == signCheckBox) {
            // Toggles the plus, minus and position inputs together; the combo box keeps its
            // selection while disabled.
            boolean selected = signCheckBox.isSelected();
            signPlusLabel.setEnabled(selected);
            signPlusField.setEnabled(selected);
            signMinusLabel.setEnabled(selected);
            signMinusField.setEnabled(selected);
            valueLabel.setEnabled(selected);
            valueComboBox.setEnabled(selected);
        }

        // 固有（数値解析）
        else if (obj == valueResolveCheckBox) {
            // Both digit fields and their labels follow the numeric format checkbox.
            boolean selected = valueResolveCheckBox.isSelected();
            numberLabel.setEnabled(selected);
            numberField.setEnabled(selected);
            numberLenLabel.setEnabled(selected);
            decimalLabel.setEnabled(selected);
            decimalField.setEnabled(selected);
            decimalLenLabel.setEnabled(selected);
        }

    }

    /**
     * <p>アクションリスナー</p>
     *
     * @param e アクションイベント
     */
    public void actionPerformed(ActionEvent e) {
        // Every registered checkbox and radio routes here; statusChanged matches the source by
        // identity and does nothing for any other component.
        Object obj = e.getSource();
        statusChanged(obj);
    }
}
