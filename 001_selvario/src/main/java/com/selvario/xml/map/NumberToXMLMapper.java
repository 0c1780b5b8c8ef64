/*
 * Maps a number to an object element whose text is the value's toString, and reads that text back
 * as a Double.
 */
package com.selvario.xml.map;

import com.selvario.text.EntityRefEncoder;
import com.selvario.util.NamedNumber;
import com.selvario.xml.DOMUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * NumberToXMLMapper
 *
 */
public class NumberToXMLMapper extends AbstractXMLMapper{

    public String toXMLString(){
	StringBuffer sb = new StringBuffer();
	sb.append("<object name=\"");
	sb.append(EntityRefEncoder.encode(String.valueOf(getName())));
	sb.append("\"");
	// The type is labelled Double whatever number class the value holds.
	sb.append(" type=\"Double\">");
	sb.append(getValue());
	sb.append("</object>");
	return sb.toString();
    }

    public Element toElement(Document doc){
	Element elm = createElement(doc);
	elm.appendChild(doc.createTextNode(getValue().toString()));
	return elm;
    }
    public void analyze(org.w3c.dom.Element obj){
	setName(obj.getAttribute("name"));
	// Content that is not a decimal number throws NumberFormatException; for example, text 2.5
	// becomes 2.5, and an integer value comes back as a Double.
	setValue(new Double(DOMUtility.getContentString(obj)));
    }
    /**
     * Creates a new <code>NumberToXMLMapper</code> instance.
     *
     * @param namedNumber the number to map
     */
    public NumberToXMLMapper(NamedNumber namedNumber) {
	super(namedNumber);
    }
    
}// NumberToXMLMapper
