/*
 * Maps an enumeration's selected value to an object element, with that value as the text of one
 * item child and the optional other text in an other child; analyze reads both children back.
 */
package com.selvario.xml.map;

import com.selvario.util.NamedEnum;
import com.selvario.xml.DOMUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * EnumToXMLMapper
 */
public class EnumToXMLMapper extends AbstractXMLMapper{

    public void setOtherText(String text){
	((NamedEnum)getNamedObject()).setOtherText(text);
    }
    public String getOtherText(){
	return ((NamedEnum)getNamedObject()).getOtherText();
    }

    
    public String toXMLString(){
	throw new UnsupportedOperationException();
    }

    public Element toElement(Document doc){
	Node item = doc.createElement("item");
	// The value must be a String here, or the cast fails.
	item.appendChild(doc.createTextNode((String)getValue()));
	Element obj = createElement(doc);
	obj.appendChild(item);

	// The other child is written only when other text is set, so a null other text leaves no trace
	// in the element.
	if(getOtherText() != null){
	    Node other = doc.createElement("other");
	    other.appendChild(doc.createTextNode(getOtherText()));
	    obj.appendChild(other);
	}
	return obj;
    }
    public void analyze(org.w3c.dom.Element obj){
	setName(obj.getAttribute("name"));
	setValue(DOMUtility.getValueOfElement(obj, "item"));
	setOtherText(DOMUtility.getValueOfElement(obj, "other"));	
    }
    
    /**
     * Creates a new <code>EnumToXMLMapper</code> instance.
     *
     * @param namedEnum the enumeration to map
     */
    public EnumToXMLMapper(NamedEnum namedEnum) {
	super(namedEnum);
    }
    
}// EnumToXMLMapper
