/*
 * Builds a mapper from an element by creating a default named object for its type attribute, then
 * letting the mapper load the element.
 */
package com.selvario.xml.map;

import com.selvario.util.DefaultNamedObject;
import com.selvario.xml.DOMUtility;

import org.w3c.dom.Element;

public class XMLMapperAnalyzer {
    public static XMLMapper create(Element obj){
	XMLMapper map =  (XMLMapper)DefaultNamedObject.create(DOMUtility.getAttribute(obj, "type")).accept(new MapperFactoryFromNamedObject(), null);
	map.analyze(obj);
	return map;
    }
}
