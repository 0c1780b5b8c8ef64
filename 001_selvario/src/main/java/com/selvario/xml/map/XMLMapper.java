/*
 * Named object that can write itself as a DOM element and load its state back from one.
 */
package com.selvario.xml.map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface  XMLMapper extends com.selvario.util.NamedObject, Cloneable{

    public abstract Element toElement(Document doc);

    public abstract void analyze(org.w3c.dom.Element obj);

}
