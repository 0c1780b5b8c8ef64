/*
 * Visitor that picks the mapper class matching each named object's concrete type and hands it that
 * same object, so the mapper reads and writes the object directly. A plain named object gets null,
 * and the visit argument is ignored.
 */
package com.selvario.xml.map;

import com.selvario.util.NamedArray;
import com.selvario.util.NamedDate;
import com.selvario.util.NamedEnum;
import com.selvario.util.NamedNumber;
import com.selvario.util.NamedNumberRange;
import com.selvario.util.NamedObject;
import com.selvario.util.NamedObjectVisitor;
import com.selvario.util.NamedString;

public class MapperFactoryFromNamedObject implements NamedObjectVisitor{
    public Object visitObject(NamedObject obj, Object arg){
 	return null;
    }
    public Object visitNumber(NamedNumber obj, Object arg){
	return new NumberToXMLMapper(obj);
    }
    public Object visitString(NamedString obj, Object arg){
	return new StringToXMLMapper(obj);
    }
    public Object visitArray(NamedArray obj, Object arg){
	return new ArrayToXMLMapper(obj);
    }
    public Object visitEnum(NamedEnum obj, Object arg){
	return new EnumToXMLMapper(obj);	
    }
    public Object visitDate(NamedDate obj, Object arg){
	return new DateToXMLMapper(obj);
    }

    /**
     * The range mapper also wraps the range's two ends, which must be numbers.
     */
    public Object visitNumberRange(NamedNumberRange obj, Object arg){
	return new NumberRangeToXMLMapper(obj);	
    }

}
