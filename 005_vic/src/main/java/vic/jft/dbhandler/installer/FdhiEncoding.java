/*
 * Builds an installer page where the user picks an importer and an exporter character encoding,
 * and stores the choices in a settings file. initialize reads the label texts and the list of
 * encoding names from the setup configuration document, fills two combo boxes with the same list,
 * and lays them out in a two-row grid. It then loads custom-env.xml and preselects its saved
 * values, registering the panel under a localized title. save depends on initialize having run,
 * because it writes into the env document and reads the combo boxes that initialize created.
 */
package vic.jft.dbhandler.installer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;

public class FdhiEncoding extends FdhiConfigure {

    /**
     * Settings document shared by initialize and save; it holds either the custom file or the
     * bundled defaults.
     */
    private Document env = null;
    private JComboBox importerEncodingComboBox = null;
    private JComboBox exporterEncodingComboBox = null;

    public FdhiEncoding() {}

    public void initialize() {
	Document dbHandler = FdhiSetup.getConfigure();
	Element root = dbHandler.getDocumentElement();
	{
	    NodeList encodingList = root.getElementsByTagName("encoding");
	    Element encoding = (Element)FdhiSetup.getNode(encodingList);
	    {
		NodeList importerLabelList = encoding.getElementsByTagName("importer-label");
		JLabel importerLabel = null;
		{
		    Node impNode = FdhiSetup.getFirstChild(importerLabelList);
		    if (impNode != null)
			importerLabel = new JLabel(impNode.getNodeValue());
		}
		NodeList exporterLabelList = encoding.getElementsByTagName("exporter-label");
		JLabel exporterLabel = null;
		{
		    Node expNode = FdhiSetup.getFirstChild(exporterLabelList);
		    exporterLabel = new JLabel(expNode.getNodeValue());
		}
		NodeList encodingEntryList = encoding.getElementsByTagName("encoding-entry");
		{
		    // Only the entry children of the first encoding-entry element are read; entries
		    // without a first child are skipped, so both boxes get the same names in document
		    // order.
		    NodeList encodingEntry = ((Element)FdhiSetup.getNode(encodingEntryList)).getElementsByTagName("entry");
		    importerEncodingComboBox = new JComboBox();
		    exporterEncodingComboBox = new JComboBox();
		    for (int i = 0; i < encodingEntry.getLength(); i++) {
			Node encNode = FdhiSetup.getFirstChild(encodingEntry, i);
			if (encNode != null) {
			    importerEncodingComboBox.addItem(encNode.getNodeValue());
			    exporterEncodingComboBox.addItem(encNode.getNodeValue());
			}
		    }
		}

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(400, 100));
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(layout);

		// RELATIVE lets the label fill the row up to its last cell, and REMAINDER puts the combo
		// box in that cell and ends the row, giving one label and box pair per row.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		layout.setConstraints(importerLabel, constraints);
		panel.add(importerLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(importerEncodingComboBox, constraints);
		panel.add(importerEncodingComboBox);

		constraints.gridwidth = GridBagConstraints.RELATIVE;
		layout.setConstraints(exporterLabel, constraints);
		panel.add(exporterLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(exporterEncodingComboBox, constraints);
		panel.add(exporterEncodingComboBox);

		// fall back to the bundled defaults when no custom settings exist yet
		env = FdhiSetup.load(FdhiSetup.getConfigureDir() + "custom-env.xml");
		// When the custom file doesn't load, the defaults are loaded but nothing is preselected,
		// so each box keeps its first entry selected.
		if (env == null) {
		    env = FdhiSetup.load("vic/jft/dbhandler/installer/default-env.xml");
		} else {
		    Element rootEnv = env.getDocumentElement();
		    NodeList importerEncodingList = rootEnv.getElementsByTagName("importer-encoding");
		    {
			Node impENode = FdhiSetup.getFirstChild(importerEncodingList);
			// A saved value that is not among the listed entries leaves this non-editable box's
			// selection unchanged.
			if (impENode != null)
			    importerEncodingComboBox.setSelectedItem(impENode.getNodeValue());
		    }
		    NodeList exporterEncodingList = rootEnv.getElementsByTagName("exporter-encoding");
		    {
			Node expENode = FdhiSetup.getFirstChild(exporterEncodingList);
			if (expENode != null)
			    exporterEncodingComboBox.setSelectedItem(expENode.getNodeValue());
		    }
		}
		FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
		setView(fr.getValue("ENCODING_TITLE"), panel);
	    }
	}
    }

    /**
     * Copies each selected name into the text node of the first matching element in env; an
     * element with no text child is left as is.
     */
    public void save() {
	Element root = env.getDocumentElement();
	{
	    NodeList importerEncodingList = root.getElementsByTagName("importer-encoding");
	    {
		Node impEncNode = FdhiSetup.getFirstChild(importerEncodingList);
		if (impEncNode != null)
		    impEncNode.setNodeValue((String)importerEncodingComboBox.getSelectedItem());
	    }
	    NodeList exporterEncodingList = root.getElementsByTagName("exporter-encoding");
	    {
		Node expEncNode = FdhiSetup.getFirstChild(exporterEncodingList);
		if (expEncNode != null)
		    expEncNode.setNodeValue((String)exporterEncodingComboBox.getSelectedItem());
	    }
	}
	// The result always goes to the custom path, so settings first loaded from the bundled
	// defaults become the custom file after the first save.
	FdhiSetup.save(FdhiSetup.getConfigureDir() + "custom-env.xml", env);
    }

}
