/*
 * Visitor that turns a named object holding a search value into an extractor tree matching object
 * elements in the layout the mappers write. The visit argument is the name attribute to match and
 * must be a String. Each tree matches a child object element with that name and then checks its
 * content. For strings, arrays, enums and ranges a null value yields null, while plain numbers and
 * dates throw UnsupportedOperationException.
 */
package com.selvario.xml.map;

import com.selvario.Log;
import com.selvario.util.NamedArray;
import com.selvario.util.NamedDate;
import com.selvario.util.NamedEnum;
import com.selvario.util.NamedNumber;
import com.selvario.util.NamedNumberRange;
import com.selvario.util.NamedObject;
import com.selvario.util.NamedObjectVisitor;
import com.selvario.util.NamedString;
import com.selvario.util.Range;
import com.selvario.xml.extractor.AnyConditionExtractor;
import com.selvario.xml.extractor.AttributeExtractor;
import com.selvario.xml.extractor.ChildNodeExtractor;
import com.selvario.xml.extractor.ContentMatchExtractor;
import com.selvario.xml.extractor.ContentRangeExtractor;
import com.selvario.xml.extractor.DateRangeExtractor;

import java.util.Date;

public class ExtractorFactoryFromNamedObject implements NamedObjectVisitor{


    public Object visitObject(NamedObject obj, Object arg){
	return null;
    }
    public Object visitNumber(NamedNumber obj, Object arg){
	throw new UnsupportedOperationException();
    }
    public Object visitString(NamedString obj, Object arg){
	Log.log(obj, 3);
	// Strings match content case-insensitively.
	return createDefault(obj, arg, false);
    }
    public Object visitArray(NamedArray obj, Object arg){
	AnyConditionExtractor anyExtractor = new AnyConditionExtractor();
	Object[] ary = (Object[])obj.getValue();
	if(ary == null)
	    return null;
	// The object matches when any one item child equals one array entry exactly, case-sensitively.
	for(int i=0 ; i< ary.length ; i++){
	    anyExtractor
		.addExtractor(new ChildNodeExtractor("item")
			      .addExtractor(new ContentMatchExtractor(ary[i], true)));
	}
	return (new ChildNodeExtractor("object"))
	    .addExtractor(new AttributeExtractor("name", (String)arg))
	    .addExtractor(anyExtractor);
    }
    public Object visitEnum(NamedEnum obj, Object arg){
	Object val = obj.getValue();
	if(val == null) return null;
	return (new ChildNodeExtractor("object"))
	    .addExtractor(new AttributeExtractor("name", (String)arg))
	    .addExtractor(new ChildNodeExtractor("item")
			  .addExtractor(new ContentMatchExtractor(val, true)));
    }
    public Object visitDate(NamedDate obj, Object arg){
	throw new UnsupportedOperationException();
    }

    public Object visitNumberRange(NamedNumberRange obj, Object arg){
	Range range = (Range)obj.getValue();
	if(range == null)
	    return null;
	// Date ends get a date range check; other ends are parsed as doubles from their text, so ends
	// whose toString gives 1.5 and 10 yield a content range of 1.5 to 10.0.
	if(range.start instanceof NamedDate){
	    return (new ChildNodeExtractor("object"))
		.addExtractor(new AttributeExtractor("name", (String)arg))
		.addExtractor(new DateRangeExtractor((Date)(((NamedDate)range.start)).getValue(),
						     (Date)(((NamedDate)range.end)).getValue()));
	}else{
	    return (new ChildNodeExtractor("object"))
		.addExtractor(new AttributeExtractor("name", (String)arg))
		.addExtractor(new ContentRangeExtractor(Double.parseDouble(range.start.toString()),
						     Double.parseDouble(range.end.toString())));	    
	}
    }
   



    /**
     * Shared tree for single values: a name match plus a content match with the given case rule.
     */
    private Object createDefault(NamedObject obj, Object arg, boolean caseSensitive){
	Object val = obj.getValue();
	if(val == null)
	    return null;
	return (new ChildNodeExtractor("object"))
	    .addExtractor(new AttributeExtractor("name", (String)arg))
	    .addExtractor(new ContentMatchExtractor(val, caseSensitive));
    }
}
