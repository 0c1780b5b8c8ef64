/*
 * Gives a Swing editor for one "column" element of a DB schema document, reading and writing the
 * same seven child elements that FdhiDBSchemaCreator produces. start copies each element's first
 * child value into the inherited components array, and save writes the components back into the
 * element. The array is indexed by position: text fields at 0, 1, 4 and 6, and combo boxes at 2, 3
 * and 5. The casts fail if the superclass builds the components in any other order or with other
 * types. Both methods handle the fields in the same order.
 */
package vic.jft.dbhandler.installer;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FdhiDBSchemaDataPanel extends FdhiSchemaDataPanel
{

    public FdhiDBSchemaDataPanel()
    {
        // The superclass is given the classpath location of the default DB schema description.
        super( "vic/jft/dbhandler/installer/default-db-schema.xml" );
    }

    /**
     * A field whose element yields no first child from FdhiSetup.getFirstChild keeps its current
     * value; for example, the empty column-name that the creator writes changes nothing.
     */
    public void start( Element row )
    {
        NodeList list = null;

		// getElementsByTagName searches every descendant of row, not only its direct children.
		list = row.getElementsByTagName( "column-name" );
        Node nameNode = FdhiSetup.getFirstChild( list );
        if ( nameNode != null )
        {
            ((JTextField)components[0]).setText( nameNode.getNodeValue() );
        }

		list = row.getElementsByTagName( "column-id" );
        Node idNode = FdhiSetup.getFirstChild( list );
        if ( idNode != null )
        {
            ((JTextField)components[1]).setText( idNode.getNodeValue() );
        }

		list = row.getElementsByTagName( "column-char" );
        Node charNode = FdhiSetup.getFirstChild( list );
        if ( charNode != null )
        {
            ((JComboBox)components[2]).setSelectedItem( charNode.getNodeValue() );
        }

		list = row.getElementsByTagName( "column-type" );
        Node typeNode = FdhiSetup.getFirstChild( list );
        if ( typeNode != null )
        {
            ((JComboBox)components[3]).setSelectedItem( typeNode.getNodeValue() );
        }

		list = row.getElementsByTagName( "column-length" );
        Node lenNode = FdhiSetup.getFirstChild( list );
        if ( lenNode != null )
        {
            ((JTextField)components[4]).setText( lenNode.getNodeValue() );
        }

		list = row.getElementsByTagName( "column-attr" );
        Node attrNode = FdhiSetup.getFirstChild( list );
        if ( attrNode != null )
        {
            ((JComboBox)components[5]).setSelectedItem( attrNode.getNodeValue() );
        }

		list = row.getElementsByTagName( "column-bytes" );
        Node bytesNode = FdhiSetup.getFirstChild( list );
        if ( bytesNode != null )
        {
            ((JTextField)components[6]).setText( bytesNode.getNodeValue() );
        }
    }

    /**
     * rows must be the document that owns row, because DOM rejects a text node created by another
     * document when it is appended.
     */
    public void save( Document rows, Element row )
    {
        NodeList list = null;
        Node node = null;
        String value = null;

        list = row.getElementsByTagName( "column-name" );
        value = ((JTextField)components[0]).getText();
        Node nameNode = FdhiSetup.getFirstChild( list );
        if ( nameNode != null )
        {
            // An existing text child is overwritten in place, so no duplicate text node is added.
            nameNode.setNodeValue( value );
        }
        else
        {
            // With no first child, a new text node is appended to the node that FdhiSetup.getNode
            // returns from the list; when that is null, the value is dropped.
            node = FdhiSetup.getNode( list );
            if ( node != null )
            {
                ((Element)node).appendChild( rows.createTextNode( value ) );
            }
        }

        list = row.getElementsByTagName( "column-id" );
        value = ((JTextField)components[1]).getText();
        Node idNode = FdhiSetup.getFirstChild( list );
        if ( idNode != null )
        {
            idNode.setNodeValue( value );
        }
        else
        {
            node = FdhiSetup.getNode( list );
            if ( node != null )
            {
                ((Element)node).appendChild( rows.createTextNode( value ) );
            }
        }

        list = row.getElementsByTagName( "column-char" );
        // The selected item is cast to String, so the combo boxes must hold String items.
        value = (String)((JComboBox)components[2]).getSelectedItem();
        Node charNode = FdhiSetup.getFirstChild( list );
        if ( charNode != null )
        {
            charNode.setNodeValue( value );
        }
        else
        {
            node = FdhiSetup.getNode( list );
            if ( node != null )
            {
                ((Element)node).appendChild( rows.createTextNode( value ) );
            }
        }

        list = row.getElementsByTagName( "column-type" );
        value = (String)((JComboBox)components[3]).getSelectedItem();
        Node typeNode = FdhiSetup.getFirstChild( list );
        if ( typeNode != null )
        {
            typeNode.setNodeValue( value );
        }
        else
        {
            node = FdhiSetup.getNode( list );
            if ( node != null )
            {
                ((Element)node).appendChild( rows.createTextNode( value ) );
            }
        }

        list = row.getElementsByTagName( "column-length" );
        // The length is stored as typed, with no numeric check.
        value = ((JTextField)components[4]).getText();
        Node lenNode = FdhiSetup.getFirstChild( list );
        if ( lenNode != null )
        {
            lenNode.setNodeValue( value );
        }
        else
        {
            node = FdhiSetup.getNode( list );
            if ( node != null )
            {
                ((Element)node).appendChild( rows.createTextNode( value ) );
            }
        }

        list = row.getElementsByTagName( "column-attr" );
        value = (String)((JComboBox)components[5]).getSelectedItem();
        Node attrNode = FdhiSetup.getFirstChild( list );
        if ( attrNode != null )
        {
            attrNode.setNodeValue( value );
        }
        else
        {
            node = FdhiSetup.getNode( list );
            if ( node != null )
            {
                ((Element)node).appendChild( rows.createTextNode( value ) );
            }
        }

        list = row.getElementsByTagName( "column-bytes" );
        value = ((JTextField)components[6]).getText();
        Node bytesNode = FdhiSetup.getFirstChild( list );
        if ( bytesNode != null )
        {
            bytesNode.setNodeValue( value );
        }
        else
        {
            node = FdhiSetup.getNode( list );
            if ( node != null )
            {
                ((Element)node).appendChild( rows.createTextNode( value ) );
            }
        }
    }

}
