/*
 * Builds a two-field form labelled from the column-name of the second and third column elements in
 * a schema file, then writes a new table schema file from what was typed. The first field holds
 * the table name and the second the table id, which also names the output file inside dirName.
 * createDocument writes a "table" root with table-name and table-id children and saves it under
 * that name.
 */
package vic.jft.dbhandler.installer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FdhiSchemaDataListPanel extends JPanel
{
	protected JTextField[]				components			= null;
	private String 						dirName				= null;

	public FdhiSchemaDataListPanel(String fileName,String dirName) {

		this.dirName		= dirName;
		/*-----------------------------------*
		 * Document load
		 *-----------------------------------*/
		Document columns	= FdhiSetup.load(fileName);
		/*-----------------------------------*
		 * Root element
		 *-----------------------------------*/
		Element rootElement	= columns.getDocumentElement();
		/*-----------------------------------*
		 * Panel init.
		 *-----------------------------------*/
		GridBagLayout layout			= new GridBagLayout();
		GridBagConstraints constraints	= new GridBagConstraints();
		setLayout(layout);
		constraints.anchor = GridBagConstraints.WEST;
		/*-----------------------------------*
		 * column-name
		 *-----------------------------------*/
		NodeList columnList			= rootElement.getElementsByTagName("column");
		components					= new JTextField[2];
		// Only the columns at indexes 1 and 2 are read, and index 0 is skipped; field i-1 takes
		// its label from column i.
		for (int i=1; i<3; i++) {
			Element column			= (Element)FdhiSetup.getNode(columnList,i);
			NodeList columnNameList	= column.getElementsByTagName("column-name");
			String nameValue		= null;
			Node node				= FdhiSetup.getFirstChild(columnNameList);
			if (node != null) nameValue = node.getNodeValue();
			/*
			 * 全角空白は除去
			 */
			int start	= 0;
			int end		= nameValue.length()-1;
			for (int j=0; j<nameValue.length(); j++){
				if(nameValue.charAt(j) != '　') {
					start	= j;
					break;
				}
			}
			for (int j=nameValue.length()-1; j>=start; j--){
				if(nameValue.charAt(j) != '　') {
					end	= j+1;
					break;
				}
			}
			JLabel nameLabel	= new JLabel(nameValue.substring(start,end));
			constraints.gridwidth = GridBagConstraints.RELATIVE;
			layout.setConstraints(nameLabel,constraints);
			add(nameLabel);
			constraints.gridwidth = GridBagConstraints.REMAINDER;
			components[i-1]		= new JTextField(20);
			layout.setConstraints(components[i-1],constraints);
			add(components[i-1]);
		}
	}

	/**
	 * The fields are read when this is called, so the file name and its contents match whatever is
	 * typed at that moment.
	 */
	public void createDocument() {

		Document document	= FdhiSetup.createEmptyDocument();
		document.appendChild(document.createElement("table"));
		Element table		= document.getDocumentElement();
		Element tableName	= document.createElement("table-name");
		tableName.appendChild(document.createTextNode(getTableName()));
		table.appendChild(tableName);
		Element tableId		= document.createElement("table-id");
		tableId.appendChild(document.createTextNode(getTableId()));
		table.appendChild(tableId);
		FdhiSetup.save(getFileName(),document);
	}

	public String getTableName() {
		return (components[0].getText());
	}

	public String getTableId() {
		return (components[1].getText());
	}

	/**
	 * dirName must end with a separator; for example, id "EMP" gives dirName+"EMP.xml".
	 */
	public String getFileName() {
		return (dirName+components[1].getText()+".xml");
	}
}
