/*
 * A read-only Swing table model that shows a schema held in two DOM documents. The columns
 * document given to the constructor supplies the headers through its "column-name" elements. The
 * rows document, passed in through setValueAt, supplies one table row per "column" element.
 * appendRow and removeRow edit the rows document in place and fire a data change, and
 * getTotalBytes sums its "column-bytes" values. Until setValueAt has supplied a document,
 * getRowCount is 0, and the other methods that read or edit rows need that document to exist
 * first.
 */
package vic.jft.dbhandler.installer;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import vic.jft.resource.FrRes;

public class FdhiSchemaTableModel extends AbstractTableModel
{
	private Document columns = null;
	private Document rows = null;
	/**
	 * Set when any header text in the columns document contains "TYPE", for example a header "DATA
	 * TYPE". It makes appendRow add a "column-type" child, so new rows match the extra table
	 * column.
	 */
	private boolean isCreateType = false;
	
	/**
	 * Reads the "column-name" text of each "column" element in turn and stops at the first one
	 * containing "TYPE".
	 */
	public FdhiSchemaTableModel( Document columns )
	{
		super();
		this.columns = columns;
		
		Element doc = columns.getDocumentElement();
		NodeList nodes = doc.getElementsByTagName("column");
		for (int i=0; i<nodes.getLength(); i++) {
			Element node = (Element)FdhiSetup.getNode(nodes, i);
			NodeList bnodes = node.getElementsByTagName("column-name");
			
			String col = null;
			Node n = FdhiSetup.getFirstChild(bnodes);
			if (n != null) {
				col = n.getNodeValue();
			}
			if (col.lastIndexOf("TYPE") != -1) {
				isCreateType = true;
				break;
			}
		}
	}
	
	public Document getDocument() { return rows; }
	
	/**
	 * Counts "column-name" elements anywhere in the columns document, so each header adds one
	 * table column.
	 */
	public int getColumnCount() 
	{
		NodeList nodes = this.columns.getElementsByTagName("column-name");
		return nodes.getLength();
	}	
	
	public int getRowCount() 
	{
		if (this.rows == null) 
			return 0;
		NodeList nodes = this.rows.getElementsByTagName("column");
		return nodes.getLength();
	}
	
	/**
	 * Takes the first child of the col-th "column-name" element and casts it to Text, so each
	 * header element must hold its text as its first child.
	 */
	public String getColumnName(int col) 
	{
		NodeList nodes = this.columns.getElementsByTagName("column-name");
		Text text = null;
		Node node = FdhiSetup.getFirstChild(nodes, col);
		if (node != null) {
			text = (Text)node;
		}
		return text.getNodeValue();
	}	
	
	public Object getValueAt(int row, int col) 
	{
		if (row > this.getRowCount()) 
			return new String();
		
		// Column 0 is a 1-based row number, so row 0 shows "1". Other columns read the row's child
		// element at position col - 1; blank text between the elements is passed over.
		if (col == 0) {
			return Integer.toString(row + 1);
		} else {
			NodeList nodes = this.rows.getElementsByTagName("column");
			// "*" matches every descendant element in document order, so cell positions follow the
			// child order that appendRow writes.
			NodeList cnodes = ((Element)nodes.item(row)).getElementsByTagName("*");
			// Returns the child element's first child, its text; an element with no text yields
			// null and so an empty cell.
			Node node = FdhiSetup.getFirstChild(cnodes, col - 1);
			if (cnodes != null && node != null) {
				String value = node.getNodeValue();
				return (value == null || "".equals(value) ? new String() : value);
			} else {
				return new String();
			}
		}
	}
	
	public Class getColumnClass( int col ) 
	{
			return String.class;
	}

	public boolean isCellEditable( int row, int col ) 
	{
			return false;
	}	
	
	/**
	 * Ignores row and col and replaces the whole rows document with obj, which must be a Document.
	 * The event makes the table ask again for counts and cells.
	 */
	public void setValueAt( Object obj, int row, int col ) 
	{
		this.rows = (Document)obj;
		this.fireTableDataChanged();
	}
	
	/**
	 * Children are added in a fixed order because getValueAt finds cells by position. The defaults
	 * are an empty name and id, the localized ASCII_FORMAT character set, "CHAR" as the type only
	 * when isCreateType is set, length 0, attribute "X" and bytes 0.
	 */
	public void appendRow()
	{
		Element column = this.rows.createElement("column");
		column.appendChild(this.rows.createElement("column-name"));
		column.appendChild(this.rows.createElement("column-id"));
		Element char_ = this.rows.createElement("column-char");
			FrRes fr = FrRes.get("dbhandler.installer.LocalStrings");
		char_.appendChild(this.rows.createTextNode(fr.getValue("ASCII_FORMAT")));
		column.appendChild(char_);
		if (isCreateType) {
			Element type = this.rows.createElement("column-type");
			type.appendChild(this.rows.createTextNode("CHAR"));
			column.appendChild(type);
		}
		Element length = this.rows.createElement("column-length");
		length.appendChild(this.rows.createTextNode("0"));
		column.appendChild(length);
		Element attr = this.rows.createElement("column-attr");
		attr.appendChild(this.rows.createTextNode("X"));
		column.appendChild(attr);
		Element bytes = this.rows.createElement("column-bytes");
		bytes.appendChild(this.rows.createTextNode("0"));
		column.appendChild(bytes);
		// Appending to the root element makes the new element the last "column" in document order,
		// and so the last table row.
		this.rows.getDocumentElement().appendChild(column);	
		this.fireTableDataChanged();
	}
	
	public void removeRow(int row)
	{
		// An index below 0 or past the end leaves the document unchanged and fires no event.
		if (row < 0 || row >= this.getRowCount()) {
			return;
		}
		NodeList nodes = this.rows.getElementsByTagName("column");
		Node node = nodes.item(row);
		// removeChild on the root needs the row element to be a direct child of the root, as
		// appendRow places it.
		this.rows.getDocumentElement().removeChild(node);	
		this.fireTableDataChanged();
	}
	
	/**
	 * Returns the live element, so changes made to it edit the rows document itself.
	 */
	public Element getRow(int row)
	{
		NodeList nodes = this.rows.getElementsByTagName("column");
		return (Element)nodes.item(row);
	}
	
	/**
	 * Parses each non-empty "column-bytes" text as an int and adds it. For example, values 4, 8
	 * and one empty element give 12; non-numeric text makes parseInt throw.
	 */
	public int getTotalBytes()
	{
		int total = 0;
		NodeList nodes = this.rows.getElementsByTagName("column-bytes");
		for (int i=0; i<nodes.getLength(); i++) {
			Node node = FdhiSetup.getFirstChild(nodes, i);
			if (nodes != null && node != null) {
				String value = node.getNodeValue();
				if (value != null && !"".equals(value)) {
					total = total + Integer.parseInt(value);
				}
			}
		}
		return total;
	}
}
