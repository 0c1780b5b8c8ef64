/*
 * Builds a small form for entering a key value for one column, and writes that value onto the
 * matching map entry. The constructor looks for the first column element whose column-id text
 * equals id, sizes the text field from its column-bytes, and shows that byte length in a note
 * under the field. save goes through the map document's map elements, finds the one whose from
 * element has id="file" and text equal to id, and sets its key attribute. It returns the value
 * that was entered, or null when the field is empty.
 */
package vic.jft.dbhandler.installer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vic.jft.resource.FrRes;

public class FdhiMappingKeyPanel extends JPanel
{
	private String 					id					= null;
	private JTextField 				keyField			= null;

	public FdhiMappingKeyPanel(Document fileDocument,String id) {

		this.id		= id;
		/*****************************************
		 * Column byte length
		 *****************************************/
		String columnBytes	= null;
		Element root		= fileDocument.getDocumentElement();
		NodeList columnList	= root.getElementsByTagName("column");
		for (int i=0; i<columnList.getLength(); i++) {
			Element column		= (Element)FdhiSetup.getNode(columnList,i);
			NodeList columnIdList	= column.getElementsByTagName("column-id");
			Node clmNode		= FdhiSetup.getFirstChild(columnIdList);
			if (clmNode == null || !id.equals(clmNode.getNodeValue())) {
				continue;
			}
			/*
			 * Match
			 */
			NodeList columnBytesList	= column.getElementsByTagName("column-bytes");
			Node clmBNode		= FdhiSetup.getFirstChild(columnBytesList);
			if (clmBNode != null) {
				columnBytes	= clmBNode.getNodeValue();
			}
			// Only the first column with a matching column-id is used; if it has no column-bytes
			// text, columnBytes stays null.
			break;
		}
		/*****************************************
		 * Text field
		 *****************************************/
		keyField			= new JTextField(Integer.parseInt(columnBytes));
		FrRes fr			= FrRes.get("dbhandler.installer.LocalStrings");
		// Lays out two label/field rows: RELATIVE makes a cell the next-to-last in its row and
		// REMAINDER ends the row. The empty label fills the left cell so the note sits under the
		// field.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(10,10,0,0);
		JLabel titleLabel = new JLabel(fr.getValue("KEYVALUE"));
		layout.setConstraints(titleLabel,constraints);
		add(titleLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(10,0,0,10);
		layout.setConstraints(keyField,constraints);
		add(keyField);

		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(0,10,10,0);
		JLabel dummyLabel = new JLabel();
		layout.setConstraints(dummyLabel,constraints);
		add(dummyLabel);

		JLabel noteLabel = new JLabel("( "+fr.getValue("BYTE_LEN")+columnBytes+" )");
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(0,0,10,10);
		layout.setConstraints(noteLabel,constraints);
		add(noteLabel);
	}

	/**
	 * A map entry with no from element, or whose from element has no text child, is skipped. If no
	 * entry matches, the document is left unchanged but the entered value is still returned.
	 */
	public String save(Document mapDocument) {

		String value		= keyField.getText();
		if (value == null || "".equals(value)) {
			return null;
		}
		Element root		= mapDocument.getDocumentElement();
		NodeList mapList	= root.getElementsByTagName("map");
		for (int i=0; i<mapList.getLength(); i++) {
			Element map		= (Element)FdhiSetup.getNode(mapList,i);
			/*---------------------------------*
			 * from id="file"
			 *---------------------------------*/
			NodeList fromList	= map.getElementsByTagName("from");
			Element from	= (Element)FdhiSetup.getNode(fromList);
			if(from == null) {
				continue;
			}
			if("file".equals(from.getAttribute("id"))){
				/*
				 * Target <map> element found
				 */
				Node fromNode	= FdhiSetup.getFirstChild(fromList);
				if (fromNode == null)
					continue;
				if(!id.equals(fromNode.getNodeValue())) {
					continue;
				}
				/*
				 * Set key value
				 */
				map.setAttribute("key",value);
				break;
			}
		}
		return value;
	}
}
