/*
 * Base for mappers that convert a wrapped named object to and from a DOM element. Every name,
 * attribute and value call is forwarded to that object, so the mapper holds no state of its own.
 * Subclasses supply analyze and toElement, and build their element on top of createElement.
 */
package com.selvario.xml.map;

import com.selvario.util.NamedObject;
import com.selvario.util.NamedObjectVisitor;

import java.util.Iterator;

import org.w3c.dom.Element;

public abstract class AbstractXMLMapper implements XMLMapper{

    public void setName(java.lang.String s){
	namedObject_.setName(s);
    }
    public java.lang.String getName() {
	return namedObject_.getName();
    }

    public void setAttribute(java.lang.Object key, java.lang.Object value){
	namedObject_.setAttribute(key, value);
    }
    public java.lang.Object getAttribute(java.lang.String key){
	return namedObject_.getAttribute(key);    
    }
    public void removeAttribute(java.lang.String key) {
	namedObject_.removeAttribute(key);
    }
    public java.util.Map getAttributes() {
	return namedObject_.getAttributes();
    }

    public java.lang.Object getValue() {
	return namedObject_.getValue();
    }
    public void setValue(java.lang.Object value){
	namedObject_.setValue(value);
    }



    abstract public void analyze(org.w3c.dom.Element obj);
    abstract public org.w3c.dom.Element toElement(org.w3c.dom.Document doc);

    protected NamedObject getNamedObject(){
	return namedObject_;
    }

    /**
     * Builds an element named object and copies each attribute map entry onto it as a string,
     * using toString on non-null values; map keys must be Strings or the cast fails.
     */
    protected org.w3c.dom.Element  createElement(org.w3c.dom.Document doc){
	Element elm = doc.createElement("object");
	java.util.Map mp = getAttributes();

	Iterator it = mp.keySet().iterator();
	while(it.hasNext()){
	    String key = (String)it.next();
	    if(mp.get(key) != null)
		elm.setAttribute(key, mp.get(key).toString());
	    else
		elm.setAttribute(key, null);
	}
	return elm;
    }
    
    private NamedObject namedObject_;
    /**
     * Constructs a mapper that delegates to the given object.
     */
    public AbstractXMLMapper(NamedObject obj){
	namedObject_ = obj;
    }

    /**
     * Forwarding keeps visitor dispatch on the wrapped object's type rather than the mapper's.
     */
    public java.lang.Object accept(NamedObjectVisitor visitor, java.lang.Object obj){
	return namedObject_.accept(visitor, obj);
    }
    
}
