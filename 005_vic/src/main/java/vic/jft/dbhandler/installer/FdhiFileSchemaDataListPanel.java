/*
 * Adds a choice of file kind and an item-count field below the inherited table fields, then writes
 * them out as a new XML document. The three kind buttons share one ButtonGroup, but only SNF is
 * enabled and it starts selected. createDocument builds a "file" root whose "id" attribute holds
 * the chosen kind. It adds table-name and table-id children and one empty column element per
 * counted item, then saves the document under the inherited file name. The constructor relies on
 * the parent panel already using a GridBagLayout.
 */
package vic.jft.dbhandler.installer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import vic.jft.resource.FrRes;

public class FdhiFileSchemaDataListPanel extends FdhiSchemaDataListPanel {
    private JRadioButton SNFRadioButton = null;
    private JRadioButton SVFRadioButton = null;
    private JRadioButton SVHRadioButton = null;
    private JTextField columnCountField = new JTextField(3);

    public FdhiFileSchemaDataListPanel(final String fileName,
                                       final String dirName) {
        super(fileName, dirName);

        // The cast needs the superclass to have set a GridBagLayout; any other layout throws
        // ClassCastException here.
        GridBagLayout layout = (GridBagLayout) getLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;

        SNFRadioButton = new JRadioButton("SNF", true);
        layout.setConstraints(SNFRadioButton, constraints);
        add(SNFRadioButton);

        SVFRadioButton = new JRadioButton("SVF");
        layout.setConstraints(SVFRadioButton, constraints);
        add(SVFRadioButton);

        SVHRadioButton = new JRadioButton("SVH");
        layout.setConstraints(SVHRadioButton, constraints);
        add(SVHRadioButton);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(SNFRadioButton);
        buttonGroup.add(SVFRadioButton);
        buttonGroup.add(SVHRadioButton);

        // only SNF is selectable
        SVFRadioButton.setEnabled(false);
        SVHRadioButton.setEnabled(false);

        FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
        JLabel columnCountLabel = new JLabel(fr.getValue("ITEM_COUNT"));
        // RELATIVE makes the label the next-to-last cell of its row, so the field added with
        // REMAINDER below sits beside it on the same line.
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        layout.setConstraints(columnCountLabel, constraints);
        add(columnCountLabel);
        // REMAINDER is restored so the count field ends the row.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        layout.setConstraints(columnCountField, constraints);
        add(columnCountField);
    }

    @Override
    public void createDocument() {
        Document document = FdhiSetup.createEmptyDocument();
        // The root must be appended first; getDocumentElement returns null on an empty document.
        document.appendChild(document.createElement("file"));
        Element table = document.getDocumentElement();
        String value = null;
        // SVF and SVH are disabled in the constructor and SNF starts selected, so this class can
        // only ever write "SNF".
        if (SVFRadioButton.isSelected()) {
            value = "SVF";
        } else if (SVHRadioButton.isSelected()) {
            value = "SVH";
        } else {
            value = "SNF";
        }
        table.setAttribute("id", value);

        Element element = document.createElement("table-name");
        element.appendChild(document.createTextNode(getTableName()));
        table.appendChild(element);

        element = document.createElement("table-id");
        element.appendChild(document.createTextNode(getTableId()));
        table.appendChild(element);

        // Empty or non-numeric text throws NumberFormatException before anything is saved. A count
        // of zero or less adds no columns, and "3" adds three empty column elements.
        int count = Integer.parseInt(columnCountField.getText());
        FdhiSetup.debug("column count=" + count);
        for (int i = 0; i < count; i++) {
            table.appendChild(document.createElement("column"));
        }

        FdhiSetup.save(getFileName(), document);
    }
}
