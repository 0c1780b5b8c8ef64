/*
 * Maps a numeric range to an object element containing the start and end numbers as two nested
 * object elements, start first.
 */
package com.selvario.xml.map;

import com.selvario.text.EntityRefEncoder;
import com.selvario.util.NamedNumber;
import com.selvario.util.NamedNumberRange;
import com.selvario.util.Range;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NumberRangeToXMLMapper extends AbstractXMLMapper{

    public String toXMLString(){
	StringBuffer sb = new StringBuffer();
	sb.append("<object name=\"");
	sb.append(EntityRefEncoder.encode(String.valueOf(getName())));
	sb.append("\"");
	sb.append(" type=\"NumberRange\">");

	// Each end writes its own complete object element.
	sb.append(start_.toXMLString());
	sb.append(end_.toXMLString());
	sb.append("</object>");
	return sb.toString();
    }


    public Element toElement(Document doc){
	Element elm = createElement(doc);

	elm.appendChild(start_.toElement(doc));
	elm.appendChild(end_.toElement(doc));

	return elm;
    }
    public void analyze(org.w3c.dom.Element obj){
	setName(obj.getAttribute("name"));
	// no implementation
	throw new RuntimeException("not supported");
    }
    
    private NumberToXMLMapper start_;
    private NumberToXMLMapper end_;

    /**
     * Creates a new <code>NumberRangeToXMLMapper</code> instance.
     *
     * @param namedNumberRage the number range to map
     */
    public NumberRangeToXMLMapper(NamedNumberRange namedNumberRage) {
	super(namedNumberRage);
	// The value must be a Range whose start and end are NamedNumber instances, or a cast fails;
	// both ends are wrapped once here, so replacing the range value later does not change what is
	// written.
	Range range = (Range)namedNumberRage.getValue();

	start_ = new NumberToXMLMapper((NamedNumber)range.start);
	end_ = new NumberToXMLMapper((NamedNumber)range.end);
    }
    
}// NumberRangeToXMLMapper
