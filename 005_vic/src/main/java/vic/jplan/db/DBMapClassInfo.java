package vic.jplan.db;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Reflection data of a map class (a DBMapClass subclass): its DB fields by upper-case name, with
 * their position as DBMapClass.initialize numbers them, their type name as DBContainer's data
 * controls are keyed ("java.lang.String", "int", "Array.byte" ...), and the field-identify
 * methods by DBMapClass.NEW_METHOD, GET_METHOD and SET_METHOD.
 */
public class DBMapClassInfo {

	private Class mapClass;
	private Field[] fields;
	private HashMap index = new HashMap();
	private Method[] methods = new Method[3];

	public DBMapClassInfo(String className) throws DBException {
		try {
			mapClass = Class.forName(className);
			fields = DBMapClass.getClassFields(mapClass);
			for (int i = 0; i < fields.length; i++) {
				index.put(fields[i].getName().toUpperCase(), Integer.valueOf(i));
			}
			methods[DBMapClass.NEW_METHOD] = mapClass.getMethod("newFieldIdentify", Integer.class);
			methods[DBMapClass.GET_METHOD] = mapClass.getMethod("getFieldIdentify", Integer.class);
			methods[DBMapClass.SET_METHOD] = mapClass.getMethod("setFieldIdentify", Integer.class, Integer.class);
		} catch (Exception e) {
			throw new MappingException(e, "Map class is invalid.[" + className + "]");
		}
	}

	public Class getMapClass() {
		return mapClass;
	}

	public Integer getFieldCnt() {
		return Integer.valueOf(fields.length);
	}

	public Method getMethod(int no) {
		return methods[no];
	}

	/**
	 * Position of the field, null when the class has no such field.
	 */
	public Integer getFieldNo(String upperName) {
		return (Integer) index.get(upperName);
	}

	public Field getField(String upperName) {
		Integer i = getFieldNo(upperName);
		return i == null ? null : fields[i.intValue()];
	}

	public String getFieldName(String upperName) {
		Field f = getField(upperName);
		return f == null ? null : f.getName();
	}

	/**
	 * Type name of the field, null when the class has no such field.
	 */
	public String getFieldType(String upperName) {
		Field f = getField(upperName);
		if (f == null) return null;
		Class c = f.getType();
		if (c.isArray()) return "Array." + c.getComponentType().getName();
		return c.getName();
	}
}
