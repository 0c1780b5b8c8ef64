/*
 * Maps a date to an object element whose text is the date in medium date-time format for the
 * Japanese locale, and parses that text back.
 */
package com.selvario.xml.map;

import com.selvario.text.EntityRefEncoder;
import com.selvario.util.NamedDate;
import com.selvario.xml.DOMUtility;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * DateToXMLMapper
 */
public class DateToXMLMapper extends AbstractXMLMapper{
    
    public String toXMLString(){
	StringBuffer sb = new StringBuffer();
	sb.append("<object name=\"");
	sb.append(EntityRefEncoder.encode(String.valueOf(getName())));
	sb.append("\"");
	sb.append(" type=\"Date\">");
	// Writes the value's own toString text, not the locale format used by toElement.
	sb.append(getValue().toString());
	sb.append("</object>");
	return sb.toString();
    }

    public Element toElement(Document doc){
	Element elm = createElement(doc);
	elm.appendChild(doc.createTextNode(DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
									  DateFormat.MEDIUM,
									  Locale.JAPANESE).format((Date)getValue())));
	return elm;
    }

    public void analyze(org.w3c.dom.Element enode){
	setName(enode.getAttribute("name"));
	String dateStr = DOMUtility.getContentString(enode);
	// Parsing with the same format and locale as toElement lets a written element round-trip.
	try{
	    setValue(DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
						    DateFormat.MEDIUM,
						    Locale.JAPANESE).parse(dateStr));

	}catch(ParseException e){
	    // fall back to milliseconds since the epoch
	    try{
		// For example, text 0 yields the epoch itself.
		setValue(new Date(Long.parseLong(dateStr)));
	    }catch(NumberFormatException nfe){
		// Text that is neither a formatted date nor a number ends here, with NumberFormatException
		// reaching the caller.
		throw nfe;
	    }
	}
    }
    
    /**
     * Creates a new <code>DateToXMLMapper</code> instance.
     *
     * @param date the date to map
     */
    public DateToXMLMapper(NamedDate date) {
	super(date);
    }
    
}// DateToXMLMapper
