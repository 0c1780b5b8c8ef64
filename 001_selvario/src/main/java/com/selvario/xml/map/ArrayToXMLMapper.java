/*
 * Maps a string array to an object element holding one indexed item child per entry plus an
 * optional other child, and rebuilds the array from that layout.
 */
package com.selvario.xml.map;

import com.selvario.util.NamedArray;
import com.selvario.xml.DOMUtility;
import com.selvario.xml.extractor.ChildNodeIterator;
import com.selvario.xml.extractor.FilterIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * ArrayToXMLMapper
 */
public class ArrayToXMLMapper extends AbstractXMLMapper{
    public void setOtherText(String text){
	((NamedArray)getNamedObject()).setOtherText(text);
    }
    public String getOtherText(){
	return ((NamedArray)getNamedObject()).getOtherText();
    }

    public String toXMLString(){
	throw new UnsupportedOperationException();
    }

    public Element toElement(Document doc){
	// The value must be a String array; the length attribute records its size so analyze can size
	// the result.
	String[] ary = (String[])getValue();
	Element enode = createElement(doc);
	enode.setAttribute("length", String.valueOf(ary.length));
	for(int i=0 ; i< ary.length ; i++){
	    Element elm = doc.createElement("item");
	    elm.setAttribute("index", String.valueOf(i));
	    elm.appendChild(doc.createTextNode(ary[i]));
	    enode.appendChild(elm);
	}

	if(getOtherText() != null){
	    Node elm = doc.createElement("other");
	    elm.appendChild(doc.createTextNode(getOtherText()));
	    enode.appendChild(elm);
	}
	return enode;
    }
    public void analyze(org.w3c.dom.Element enode){
	setName(enode.getAttribute("name"));
	// A missing length attribute reads as an empty string under DOM rules and fails parseInt.
	int length = Integer.parseInt(enode.getAttribute("length"));
	List items = new ArrayList();
	for(Iterator it = new FilterIterator(new ChildNodeIterator(enode), "item") ; it.hasNext() ; ){
	    items.add(it.next());
	}
	// Length must lie between zero and the number of item children; for example, length 3 with
	// only two items is rejected.
	if(length < 0 || length > items.size())
	    throw new IllegalArgumentException("invalid array length: " + length);
	String obj[] = new String[length];
	// Each item lands at its index attribute, so document order does not matter; an index at or
	// beyond length throws, a repeated index keeps the later text, and uncovered slots stay null.
	for(Iterator it = items.iterator() ; it.hasNext() ; ){
	    Element elm = (Element)it.next();
	    int index = Integer.parseInt(elm.getAttribute("index"));
	    if(index < 0 || index >= length)
		throw new IllegalArgumentException("invalid array index: " + index);
	    obj[index]
		= DOMUtility.getContentString(elm);
	}
	setValue(obj);
	setOtherText(DOMUtility.getValueOfElement(enode, "other"));
    }
    
    /**
     * Creates a new <code>ArrayToXMLMapper</code> instance.
     *
     * @param namedArray the array to map
     */
    public ArrayToXMLMapper(NamedArray namedArray) {
	super(namedArray);
    }
    
}// ArrayToXMLMapper
