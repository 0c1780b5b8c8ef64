/*
 * A Swing form that edits the export processing options stored in one `map` entry of an XML DOM
 * document, then writes them back. `initialize` finds the map whose `to` text equals the given id
 * and keeps that map's `detail` element. It then turns each `perform` child into checkbox,
 * radio-button and text-field states. `save` rebuilds the five `perform` entries (prefix, suffix,
 * convert, sign, value) from those controls, removing each old one and appending a new one where
 * the input allows. `statusChanged` is shared by `initialize` and by every click, and enables or
 * disables the controls that belong to each checkbox. `save` and `search` need the `detail`
 * element that a successful `initialize` leaves behind.
 */
package vic.jft.dbhandler.installer;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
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
 * Listens to its own checkboxes and radio buttons, so every click on them is routed back into
 * `statusChanged` through `actionPerformed`.
 */
public class FdhiExportDetailPanel  extends FdhiPorterDetailPanel  implements ActionListener  {
    /**
     * The `detail` element of the matched map, shared by `initialize`, `search` and `save`. It is
     * null until `initialize` finds a match, and `search` and `save` dereference it without a
     * check.
     */
    private Element detail = null;

    //前付け加工
    private JCheckBox prefixAppendCheckBox                  = null; 
    /**
     * These three radio buttons share one `ButtonGroup`, so at most one can be selected; none is
     * selected until `initialize` or the user picks one.
     */
    private JRadioButton prefixSingleByteSpaceAppendRadioButton = null;
    private JRadioButton prefixMultiBytesSpaceAppendRadioButton = null;
    private JRadioButton prefixCharAppendRadioButton        = null;
    /**
     * Used only when the character radio button is chosen; the two space buttons replace its text
     * in `save`.
     */
    private JTextField prefixCharAppendField                = null;

    /**
     * The suffix controls mirror the prefix controls and are read and written the same way, under
     * the id "suffixAppend".
     */
    private JCheckBox suffixAppendCheckBox                  = null;
    private JRadioButton suffixSingleByteSpaceAppendRadioButton = null;
    private JRadioButton suffixMultiBytesSpaceAppendRadioButton = null;
    private JRadioButton suffixCharAppendRadioButton        = null;
    private JTextField suffixCharAppendField                = null;

    //変換
    private JCheckBox convertCheckBox                      = null;
    /**
     * The from and to texts are saved as `from` and `to` child elements of the "convert" `perform`
     * element.
     */
    private JLabel    convertFromLabel                     = null;
    private JTextField convertFromField                    = null;
    private JLabel    convertToLabel                       = null;
    private JTextField convertToField                      = null;

    //符号
    private JCheckBox signCheckBox                         = null;
    /**
     * The plus and minus texts are saved as `plus` and `minus` child elements of the "sign"
     * `perform` element.
     */
    private JLabel    signPlusLabel                        = null;
    private JTextField signPlusField                       = null;

    private JLabel    signMinusLabel                       = null;
    private JTextField signMinusField                      = null;


    /**
     * The two text fields are saved as the `number` and `decimal` children of the "valueResolve"
     * `perform` element.
     */
    private JCheckBox valueResolveCheckBox                 = null;
    private JLabel    numberLabel                          = null;
    private JTextField numberField                         = null;
    private JLabel    numberLenLabel                       = null;
    private JLabel    decimalLabel                         = null;
    private JTextField decimalField                        = null;
    private JLabel    decimalLenLabel                      = null;

    

    /**
     * Builds all controls with texts from the resource bundle and registers this panel as the
     * action listener of each checkbox and radio button; the text fields get no listener. Enabled
     * states are brought in line with the checkboxes only when `initialize` or a click calls
     * `statusChanged`.
     */
    public FdhiExportDetailPanel() {
        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
        prefixAppendCheckBox                               = new JCheckBox(fr.getValue("PREFIX_APPEND"));
        prefixAppendCheckBox.addActionListener(this);
        prefixSingleByteSpaceAppendRadioButton             = new JRadioButton(fr.getValue("HALF_WIDTH_SPACE"));
        prefixSingleByteSpaceAppendRadioButton.addActionListener(this);
        prefixMultiBytesSpaceAppendRadioButton             = new JRadioButton(fr.getValue("FULL_WIDTH_SPACE"));
        prefixMultiBytesSpaceAppendRadioButton.addActionListener(this);
        prefixCharAppendRadioButton                        = new JRadioButton(fr.getValue("CHARACTER"));
        prefixCharAppendRadioButton.addActionListener(this);
        // The column count of 2 sets only the preferred width, not a limit on how many characters
        // can be typed.
        prefixCharAppendField                              = new JTextField(2);
        // Grouping makes picking one prefix radio button deselect the other two; the suffix
        // buttons form a separate group.
        ButtonGroup prefixAppendGroup = new ButtonGroup();
        prefixAppendGroup.add(prefixSingleByteSpaceAppendRadioButton);
        prefixAppendGroup.add(prefixMultiBytesSpaceAppendRadioButton);
        prefixAppendGroup.add(prefixCharAppendRadioButton);

        suffixAppendCheckBox                               = new JCheckBox(fr.getValue("SUFFIX_APPEND"));
        suffixAppendCheckBox.addActionListener(this);
        suffixSingleByteSpaceAppendRadioButton             = new JRadioButton(fr.getValue("HALF_WIDTH_SPACE"));
        suffixSingleByteSpaceAppendRadioButton.addActionListener(this);
        suffixMultiBytesSpaceAppendRadioButton             = new JRadioButton(fr.getValue("FULL_WIDTH_SPACE"));
        suffixMultiBytesSpaceAppendRadioButton.addActionListener(this);
        suffixCharAppendRadioButton                        = new JRadioButton(fr.getValue("CHARACTER"));
        suffixCharAppendRadioButton.addActionListener(this);
        suffixCharAppendField                              = new JTextField(2);
        ButtonGroup suffixAppendGroup = new ButtonGroup();
        suffixAppendGroup.add(suffixSingleByteSpaceAppendRadioButton);
        suffixAppendGroup.add(suffixMultiBytesSpaceAppendRadioButton);
        suffixAppendGroup.add(suffixCharAppendRadioButton);

        convertCheckBox                                    = new JCheckBox(fr.getValue("CONVERT"));
        convertCheckBox.addActionListener(this);
        convertFromField                                   = new JTextField(2);
        convertFromLabel                                   = new JLabel(fr.getValue("CONVERT_FROM"));
        convertToField                                     = new JTextField(2);
        convertToLabel                                     = new JLabel(fr.getValue("CONVERT_TO"));

        signCheckBox                                       = new JCheckBox(fr.getValue("SIGN"));
        signCheckBox.addActionListener(this);
        signPlusLabel                                      = new JLabel(fr.getValue("PLUS_SIGN"));
        signPlusField                                      = new JTextField(1);
        signMinusLabel                                     = new JLabel(fr.getValue("MINUS_SIGN"));
        signMinusField                                     = new JTextField(1);

        valueResolveCheckBox                               = new JCheckBox(fr.getValue("NUMBER_FORM"));
        valueResolveCheckBox.addActionListener(this);
        numberLabel                                        = new JLabel(fr.getValue("INTEGER"));
        numberField                                        = new JTextField(2);
        numberLenLabel                                     = new JLabel(fr.getValue("DIGIT"));
        decimalLabel                                       = new JLabel(fr.getValue("DECIMAL"));
        decimalField                                       = new JTextField(2);
        decimalLenLabel                                    = new JLabel(fr.getValue("DIGIT"));

        // Each option takes two grid rows: the checkbox on its own row, then an empty indent label
        // followed by a `FlowLayout` panel of its sub-controls.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        this.setLayout(layout);

        // One constraints object is reused for every component; `setConstraints` stores a copy, so
        // later changes do not affect components already placed, and the WEST anchor holds for
        // all.
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        // `REMAINDER` makes the checkbox the last cell of its row, so it stands alone.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(prefixAppendCheckBox, gridBagConstraints);
		this.add(prefixAppendCheckBox);

        // `RELATIVE` puts the empty label next to last, and `ipadx` of 20 widens it into an
        // indent. `ipadx` is reset to 0 right after so the child panel is not padded.
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.ipadx = 20;
        JLabel itemPrefixAppendSpaceLabel = new JLabel();
		layout.setConstraints(itemPrefixAppendSpaceLabel, gridBagConstraints);
		this.add(itemPrefixAppendSpaceLabel);
        gridBagConstraints.ipadx = 0;

        JPanel prefixAppendChildPanel = new JPanel();
        prefixAppendChildPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        prefixAppendChildPanel.add(prefixSingleByteSpaceAppendRadioButton);
        prefixAppendChildPanel.add(prefixMultiBytesSpaceAppendRadioButton);
        prefixAppendChildPanel.add(prefixCharAppendRadioButton);
        prefixAppendChildPanel.add(prefixCharAppendField);

		// The child panel ends the row. `gridwidth` stays `REMAINDER`, which is why the next
		// checkbox also gets a row of its own without setting it again.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(prefixAppendChildPanel, gridBagConstraints);
        this.add(prefixAppendChildPanel);


		layout.setConstraints(suffixAppendCheckBox, gridBagConstraints);
		this.add(suffixAppendCheckBox);

        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.ipadx = 20;
        JLabel itemSuffixAppendSpaceLabel = new JLabel();
		layout.setConstraints(itemSuffixAppendSpaceLabel, gridBagConstraints);
		this.add(itemSuffixAppendSpaceLabel);
        gridBagConstraints.ipadx = 0;

        JPanel suffixAppendChildPanel = new JPanel();
        suffixAppendChildPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        suffixAppendChildPanel.add(suffixSingleByteSpaceAppendRadioButton);
        suffixAppendChildPanel.add(suffixMultiBytesSpaceAppendRadioButton);
        suffixAppendChildPanel.add(suffixCharAppendRadioButton);
        suffixAppendChildPanel.add(suffixCharAppendField);

		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(suffixAppendChildPanel, gridBagConstraints);
        this.add(suffixAppendChildPanel);

		layout.setConstraints(convertCheckBox, gridBagConstraints);
		this.add(convertCheckBox);

        // Same indent step as above; setting `ipadx` before `gridwidth` here makes no difference,
        // since both are read only when `setConstraints` runs.
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        JLabel itemConvertSpaceLabel = new JLabel();
		layout.setConstraints(itemConvertSpaceLabel, gridBagConstraints);
		this.add(itemConvertSpaceLabel);
        gridBagConstraints.ipadx = 0;

        JPanel convertChildPanel = new JPanel();
        convertChildPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Each field comes before its label in this row, unlike the sign and number rows, where
        // the label comes first.
        convertChildPanel.add(convertFromField);
        convertChildPanel.add(convertFromLabel);
        convertChildPanel.add(convertToField);
        convertChildPanel.add(convertToLabel);

		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(convertChildPanel, gridBagConstraints);
        this.add(convertChildPanel);

		layout.setConstraints(signCheckBox, gridBagConstraints);
		this.add(signCheckBox);

        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.ipadx = 20;
        JLabel itemSignLabel = new JLabel();
		layout.setConstraints(itemSignLabel, gridBagConstraints);
		this.add(itemSignLabel);
        gridBagConstraints.ipadx = 0;

        JPanel signChildPanel = new JPanel();
        signChildPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        signChildPanel.add(signPlusLabel);
        signChildPanel.add(signPlusField);
        signChildPanel.add(signMinusLabel);
        signChildPanel.add(signMinusField);

		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(signChildPanel, gridBagConstraints);
        this.add(signChildPanel);

		layout.setConstraints(valueResolveCheckBox, gridBagConstraints);
		this.add(valueResolveCheckBox);

        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.ipadx = 20;
        JLabel itemNumberFormLabel = new JLabel();
		layout.setConstraints(itemNumberFormLabel, gridBagConstraints);
		this.add(itemNumberFormLabel);
        gridBagConstraints.ipadx = 0;

        JPanel valueResolveChildPanel = new JPanel();
        valueResolveChildPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        valueResolveChildPanel.add(numberLabel);
        valueResolveChildPanel.add(numberField);
        valueResolveChildPanel.add(numberLenLabel);
        valueResolveChildPanel.add(decimalLabel);
        valueResolveChildPanel.add(decimalField);
        valueResolveChildPanel.add(decimalLenLabel);

		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(valueResolveChildPanel, gridBagConstraints);
        this.add(valueResolveChildPanel);
    }
    
    /**
     * Loads the options of the map whose `to` value equals `xid` and returns true; it returns
     * false if no map matches. `xid` must not be null, since `equals` is called on it, and
     * `doc_entry` must not be null. A map is a candidate only when `FdhiSetup.getFirstChild`
     * yields a node for both its `from` and its `to` elements, and the first matching map wins.
     */
    public boolean initialize(Document doc_entry, String xid) {

        FdhiSetup.debug("tebleId = " + xid);
        // Cleared first, so that a failed lookup leaves null rather than the detail of a map
        // loaded earlier.
        detail = null;
        Element documentElement = doc_entry.getDocumentElement();
        NodeList elemList = documentElement.getElementsByTagName("map");
        for (int i = 0; i < elemList.getLength(); i++) {
            Element elem = (Element) FdhiSetup.getNode(elemList, i);
            Node fromNode = FdhiSetup.getFirstChild(elem.getElementsByTagName("from"));
            Node toNode = FdhiSetup.getFirstChild(elem.getElementsByTagName("to"));

            if (fromNode != null && toNode != null) {
                if (xid.equals(toNode.getNodeValue())) {
                    detail = (Element) FdhiSetup.getNode(elem.getElementsByTagName("detail"));
                    break;
                }
            }
        }
        FdhiSetup.debug("detail = " + detail);
        // On no match the controls are left exactly as they were, and `detail` stays null.
        if (detail == null) {
            return false;
        }

        // `getElementsByTagName` returns every `perform` under `detail` in document order. Only
        // ids that are present select their checkbox; nothing is cleared here, so controls for ids
        // that are absent keep their earlier state, and unknown ids are ignored.
        NodeList plist = detail.getElementsByTagName("perform");
        for (int i = 0; i < plist.getLength(); i++) {
            Element perform = (Element) FdhiSetup.getNode(plist, i);
            String id = perform.getAttribute("id");
            FdhiSetup.debug("id = " + id);
            Node firstNode = FdhiSetup.getFirstChild(plist, i);
            if ("prefixAppend".equals(id)) {
                prefixAppendCheckBox.setSelected(true);
                String append = null;
                if (firstNode != null) {
                    append = firstNode.getNodeValue();
                }
                // A single half-width space selects the first radio button and U+3000 (the
                // ideographic space) selects the second. Any other value, including null when the
                // node has no child, selects the character button; for example the text "*"
                // selects it and fills the field with "*".
                if (" ".equals(append)) {
                    prefixSingleByteSpaceAppendRadioButton.setSelected(true);
                } else if ("\u3000".equals(append)) {
                    prefixMultiBytesSpaceAppendRadioButton.setSelected(true);
                } else {
                    prefixCharAppendRadioButton.setSelected(true);
                    if (append != null) {
                        prefixCharAppendField.setText(append);
                    }
                }
            } else if ("suffixAppend".equals(id)) {
                suffixAppendCheckBox.setSelected(true);
                String append = null;
                if (firstNode != null) {
                    append = firstNode.getNodeValue();
                }
                if (" ".equals(append)) {
                    suffixSingleByteSpaceAppendRadioButton.setSelected(true);
                } else if ("\u3000".equals(append)) {
                    suffixMultiBytesSpaceAppendRadioButton.setSelected(true);
                } else {
                    suffixCharAppendRadioButton.setSelected(true);
                    if (append != null) {
                        suffixCharAppendField.setText(append);
                    }
                }
            } else if ("convert".equals(id)) {
                convertCheckBox.setSelected(true);
                NodeList fromElemList = perform.getElementsByTagName("from");
                Node fromFirstNode = FdhiSetup.getFirstChild(fromElemList);

                if (fromFirstNode != null) {
                    convertFromField.setText(fromFirstNode.getNodeValue());
                }
            
                NodeList toElemList = perform.getElementsByTagName("to");
                Node toFirstNode = FdhiSetup.getFirstChild(toElemList);

                if (toFirstNode != null) {
                    convertToField.setText(toFirstNode.getNodeValue());
                }
            } else if ("sign".equals(id)) {
                signCheckBox.setSelected(true);

                NodeList plusElemList = perform.getElementsByTagName("plus");
                Node plusFirstNode = FdhiSetup.getFirstChild(plusElemList);

                if (plusFirstNode != null) {
                    signPlusField.setText(plusFirstNode.getNodeValue());
                }

                NodeList minusElemList = perform.getElementsByTagName("minus");
                Node minusFirstNode = FdhiSetup.getFirstChild(minusElemList);

                if (minusFirstNode != null) {
                    signMinusField.setText(minusFirstNode.getNodeValue());
                }
            } else if ("valueResolve".equals(id)) {
                valueResolveCheckBox.setSelected(true);

                NodeList numberElemList = perform.getElementsByTagName("number");
                Node numberFirstNode = FdhiSetup.getFirstChild(numberElemList);

                if (numberFirstNode != null) {
                    numberField.setText(numberFirstNode.getNodeValue());
                }
            
                NodeList decimalElemList = perform.getElementsByTagName("decimal");
                Node decimalFirstNode = FdhiSetup.getFirstChild(decimalElemList);

                if (decimalFirstNode != null) {
                    decimalField.setText(decimalFirstNode.getNodeValue());
                }
            }
        }

        // Runs after all values are loaded so that every dependent control's enabled state matches
        // its checkbox; for example, with prefix checked and a space radio selected, the prefix
        // character field stays disabled.
        statusChanged(prefixAppendCheckBox);
        statusChanged(suffixAppendCheckBox);
        statusChanged(convertCheckBox);
        statusChanged(signCheckBox);
        statusChanged(valueResolveCheckBox);

        return true;
    }

    /**
     * Returns the first `perform` under `detail` whose `id` attribute equals `id`, or null if
     * there is none. Because only the first match is returned, `save` removes at most one element
     * per id on each pass.
     */
    private Element search(String id) { 
        NodeList plist = detail.getElementsByTagName("perform");
        FdhiSetup.debug("perform getLength() = " + plist.getLength());

        for (int i = 0; i < plist.getLength(); i++) {
            Element pe = (Element)FdhiSetup.getNode(plist, i);
            String attr = pe.getAttribute("id");
            FdhiSetup.debug("  attr = " + attr);
            if (attr != null && attr.equals(id)) {
                return pe;
            }
        }
        return null;
    }


    /**
     * Rewrites the five options in a fixed order, each by removing its old `perform` and, if
     * checked, appending a new one. Rewritten entries therefore move to the end of `detail` in the
     * order prefix, suffix, convert, sign, value. `doc_entry` must own `detail`, since DOM
     * `appendChild` rejects nodes created by another document.
     */
    public void save(Document doc_entry) {
        FdhiSetup.debug("save");

        if (prefixAppendCheckBox.isSelected()) {
            FdhiSetup.debug("prefixAppendCheckBox is selected.");
            // The field text is the default and is overwritten by either space choice. With the
            // checkbox on but no radio selected, the field text is used.
            String append = prefixCharAppendField.getText();
            if (prefixSingleByteSpaceAppendRadioButton.isSelected()) {
                append = " ";
            } else if (prefixMultiBytesSpaceAppendRadioButton.isSelected()) {
                append = "\u3000";
            }

            Element perform = this.search("prefixAppend");
            if (perform != null) {
                detail.removeChild(perform);
            }

            perform = doc_entry.createElement("perform");
            perform.setAttribute("id", "prefixAppend");
            // An empty text still writes the element, but with no text child. `initialize` reads
            // that back as the character button with an untouched field.
            if (append != null && !"".equals(append)) {
                perform.appendChild(doc_entry.createTextNode(append));
            }

            detail.appendChild(perform);
        } else {
            FdhiSetup.debug("prefixAppendCheckBox is not selected.");
            Element perform = this.search("prefixAppend");
            if (perform != null) {
                detail.removeChild(perform);
            }
        }

        // Same steps as the prefix above, under the id "suffixAppend".
        if (suffixAppendCheckBox.isSelected()) {
            FdhiSetup.debug("suffixAppendCheckBox is selected.");

            String append = suffixCharAppendField.getText();
            if (suffixSingleByteSpaceAppendRadioButton.isSelected()) {
                append = " ";
            } else if (suffixMultiBytesSpaceAppendRadioButton.isSelected()) {
                append = "\u3000";
            }

            Element perform = this.search("suffixAppend");
            if (perform != null) {
                detail.removeChild(perform);
            }

            perform = doc_entry.createElement("perform");
            perform.setAttribute("id", "suffixAppend");
            if (append != null && !"".equals(append)) {
                perform.appendChild(doc_entry.createTextNode(append));
            }
            detail.appendChild(perform);
        } else {
            FdhiSetup.debug("suffixAppendCheckBox is not selected.");
            Element perform = this.search("suffixAppend");
            if (perform != null) {
                FdhiSetup.debug(perform);
                detail.removeChild(perform);
            } else {
                FdhiSetup.debug("perform is null.");
            }
        }

        // The old "convert" entry is located before the field texts are read, and it is removed
        // whatever those texts hold.
        if (convertCheckBox.isSelected()) {
            FdhiSetup.debug("convert is selected.");
            Element perform = this.search("convert");
            String convert_from = convertFromField.getText();
            String convert_to = convertToField.getText();
            if (perform != null) {
                detail.removeChild(perform);
            }

            // the old entry is already removed; a new one is only written when a source text is given
            if (convert_from != null && !"".equals(convert_from)) {
                perform = doc_entry.createElement("perform");
                perform.setAttribute("id", "convert");
                Element from = doc_entry.createElement("from");
                from.appendChild(doc_entry.createTextNode(convert_from));
                perform.appendChild(from);

                Element to = doc_entry.createElement("to");
                // The `to` element is always written when `from` has text, but it is left empty
                // when the target text is empty; for example from "a" and to "" gives `<to/>`.
                if (convert_to != null && !"".equals(convert_to)) {
                    to.appendChild(doc_entry.createTextNode(convert_to));
                }

                perform.appendChild(to);
                detail.appendChild(perform);
            }

        } else {
            FdhiSetup.debug("convert is not selected.");
            Element perform = this.search("convert");
            if (perform != null) {
                detail.removeChild(perform);
            }
        }

        if (signCheckBox.isSelected()) {
            FdhiSetup.debug("sign is selected.");
            Element perform = this.search("sign");
            String signPlus = signPlusField.getText();
            String signMinus = signMinusField.getText();

            if (perform != null) {
                detail.removeChild(perform);
            }

            FdhiSetup.debug("plusStr = [" + signPlus + "] minusStr = [" + signMinus + "]");

            // Both signs must be non-empty. For example, plus "+" with minus "" removes the old
            // entry and writes nothing, so a checked sign option is dropped from the document.
            if (signPlus != null && !"".equals(signPlus) && signMinus != null && !"".equals(signMinus)) {
                perform = doc_entry.createElement("perform");
                perform.setAttribute("id", "sign");

                Element plus = doc_entry.createElement("plus");
                plus.appendChild(doc_entry.createTextNode(signPlus));
                perform.appendChild(plus);

                Element minus = doc_entry.createElement("minus");
                minus.appendChild(doc_entry.createTextNode(signMinus));
                perform.appendChild(minus);

                detail.appendChild(perform);
            }

        } else {
            FdhiSetup.debug("sign is not selected.");
            Element perform = this.search("sign");
            if (perform != null) {
                detail.removeChild(perform);
            }
        }

        if (valueResolveCheckBox.isSelected()) {
            FdhiSetup.debug("valueResolve is selected.");
            Element perform = this.search("valueResolve");
            String number_keta = numberField.getText();
            String decimal_keta = decimalField.getText();
            
            if (perform != null) {
                detail.removeChild(perform);
            }

            // One non-empty field is enough, and each child is written only for its own non-empty
            // field. For example, number "5" with decimal "" gives a "valueResolve" element
            // holding only `<number>5</number>`.
            if ((number_keta != null && !"".equals(number_keta)) || (decimal_keta != null && !"".equals(decimal_keta))) {

                perform = doc_entry.createElement("perform");
                perform.setAttribute("id", "valueResolve");

                if (number_keta != null && !"".equals(number_keta)) {
                    Element number = doc_entry.createElement("number");
                    number.appendChild(doc_entry.createTextNode(number_keta));
                    perform.appendChild(number);
                }

                if (decimal_keta != null && !"".equals(decimal_keta)) {
                    Element decimal = doc_entry.createElement("decimal");
                    decimal.appendChild(doc_entry.createTextNode(decimal_keta));
                    perform.appendChild(decimal);
                }

                detail.appendChild(perform);
            }
        } else {
            // Unchecking removes the stored entry, so the next `initialize` finds no
            // "valueResolve" and leaves that checkbox as it was.
            FdhiSetup.debug("valueResolve is not selected.");
            Element pe = this.search("valueResolve");
            if (pe != null) {
                detail.removeChild(pe);
            }
        }
    }

    /**
     * Picks the branch by object identity. A checkbox enables or disables its whole group, while a
     * prefix or suffix radio button only toggles its character field. Any other target is ignored.
     */
    public void statusChanged(Object target) {
        if (target == prefixAppendCheckBox) {
            boolean selected = prefixAppendCheckBox.isSelected();
            prefixSingleByteSpaceAppendRadioButton.setEnabled(selected);
            prefixMultiBytesSpaceAppendRadioButton.setEnabled(selected);
            prefixCharAppendRadioButton.setEnabled(selected);
            // The character field needs both the checkbox and the character radio button. For
            // example, if prefix is checked and the full-width button is selected, the field stays
            // disabled.
            prefixCharAppendField.setEnabled(selected && prefixCharAppendRadioButton.isSelected());
        } else if (target == prefixSingleByteSpaceAppendRadioButton) {
            // Radio buttons do not check their checkbox here; they are disabled while it is
            // unchecked, so Swing does not deliver their clicks.
            prefixCharAppendField.setEnabled(false);
        } else if (target == prefixMultiBytesSpaceAppendRadioButton) {
            prefixCharAppendField.setEnabled(false);
        } else if (target == prefixCharAppendRadioButton) {
            prefixCharAppendField.setEnabled(true);
        } else if (target == suffixAppendCheckBox) {
            boolean selected = suffixAppendCheckBox.isSelected();
            suffixSingleByteSpaceAppendRadioButton.setEnabled(selected);
            suffixMultiBytesSpaceAppendRadioButton.setEnabled(selected);
            suffixCharAppendRadioButton.setEnabled(selected);
            suffixCharAppendField.setEnabled(selected && suffixCharAppendRadioButton.isSelected());
        } else if (target == suffixSingleByteSpaceAppendRadioButton) {
            suffixCharAppendField.setEnabled(false);
        } else if (target == suffixMultiBytesSpaceAppendRadioButton) {
            suffixCharAppendField.setEnabled(false);
        } else if (target == suffixCharAppendRadioButton) {
            suffixCharAppendField.setEnabled(true);
        } else if (target == convertCheckBox) {
            boolean selected = convertCheckBox.isSelected();
            convertFromField.setEnabled(selected);
            convertFromLabel.setEnabled(selected);
            convertToField.setEnabled(selected);
            convertToLabel.setEnabled(selected);
        } else if (target == signCheckBox) {
            boolean selected = signCheckBox.isSelected();
            signPlusLabel.setEnabled(selected);
            signPlusField.setEnabled(selected);
            signMinusLabel.setEnabled(selected);
            signMinusField.setEnabled(selected);
        } else if (target == valueResolveCheckBox) {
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
     * Forwards the clicked checkbox or radio button so each change updates the enabled state of
     * its dependent controls straight away.
     */
    public void actionPerformed(ActionEvent event) {
        Object obj = event.getSource();
        statusChanged(obj);
    }
}
