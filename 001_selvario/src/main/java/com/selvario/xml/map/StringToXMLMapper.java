/*
 * Maps a string to an object element whose text is the value, and reads the element's content back
 * as the value.
 */
package com.selvario.xml.map;

import com.selvario.text.EntityRefEncoder;
import com.selvario.util.NamedString;
import com.selvario.xml.DOMUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * StringToXMLMapper
  */
public class StringToXMLMapper extends AbstractXMLMapper{

    public String toXMLString(){
	StringBuffer sb = new StringBuffer();
	sb.append("<object name=\"");
	sb.append(EntityRefEncoder.encode(String.valueOf(getName())));
	sb.append("\"");
	sb.append(" type=\"String\">");
	// Both name and value are entity-encoded; a null value is written as the text null.
	sb.append(EntityRefEncoder.encode(String.valueOf(getValue())));
	sb.append("</object>");
	return sb.toString();
    }

    public Element toElement(Document doc){
	Element elm = createElement(doc);
	// The value must be a String here, or the cast fails.
	elm.appendChild(doc.createTextNode((String)getValue()));
	return elm;	
    }
    public void analyze(org.w3c.dom.Element obj){
	setName(obj.getAttribute("name"));
	setValue(DOMUtility.getContentString(obj));
    }
    
    /**
     * Creates a new <code>StringToXMLMapper</code> instance.
     *
     */
    public StringToXMLMapper(NamedString str) {
	super(str);
    }
    
}// StringToXMLMapper
