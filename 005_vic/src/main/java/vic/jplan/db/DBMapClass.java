package vic.jplan.db;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Stack;
import java.util.Vector;

import vic.jplan.util.TraceLog;

/**
 * DBMapClass  is used on the parent class for DB access. <br>
 * DBMapClass has field informations to manage null data of field defined subclass. <br>
 * The information of each field is held in an int and is initialized <br>
 * as NULL data, which is bit number 0.   <br>
 * Fields declared <code>final static</code> are excluded; the other public fields <br>
 * of the subclasses are treated as DB fields.<br>
 *<p>{@link DBMapClass#newFieldIdentify(Integer)} and<br>
 *   {@link DBMapClass#initialize()}<br>
 *   collect the field names of the subclass object.<br>
 *   {@link DBMapClass#newFieldIdentify(Integer)} is invoked by {@link DBContainer#getRecordNext(String)}<br>
 *   before a record is stored.<br>
 *</p>
 */
public class DBMapClass implements Serializable {

	/** Null flag bit */
	public static final int NULL_FIELD = 0x0001;

	/** Method indexes */
	protected static final int NEW_METHOD  = 0;
	protected static final int GET_METHOD  = 1;
	protected static final int SET_METHOD  = 2;

	/** Field data state */
	private int fieldIdentify [] = new int[4];
	/** Field counter */
	private int fnum             = 0;
	/** Field name */
	private String [] fname      = new String[4];

	/**
	 * Compatibility interface; the parameter is ignored and the field information is initialized.
	 */
	public void newFieldIdentify(Integer fdNum)
	{
		initialize();
	}

	/**
	 * Compatibility interface; returns the field ID at the given position.
	 */
	public Integer getFieldIdentify(Integer ix)
	{
		return fieldIdentify[ix.intValue()];
	}

	/**
	 * Compatibility interface; sets the field ID at the given position.
	 */
	public void setFieldIdentify(Integer ix,Integer val)
	{
		fieldIdentify[ix.intValue()] = val.intValue();
	}

	/**
	 * <p>Return <code>true</code> when field data is null in accordance with<br>
	 * field definition positioning that the data field ID is <br>
	 * specified by parameter.</p>
	 * @param	ix	field position number
	 * @return	boolean
	 */
	public boolean isNull(int ix)
	{
		return (fieldIdentify[ix] & NULL_FIELD) != 0;
	}

	/**
	 * <p>Compatibility interface. Should not be used for new development.<br>
	 * Use {@link #isNull(int)}.</p>
	 * @param	ix	field ID value
	 * @return	boolean
	 */
	public static boolean isNull(Integer ix)
	{
		return (ix.intValue() & NULL_FIELD) != 0;
	}

	/**
	 * <p>Acquire the DB fields defined at the Map class<br>
	 * and set the field ID of each to <code>NULL_FIELD</code>.</p>
	 *<br>
	 */
	public void initialize()
	{
		Field[] fields = getClassFields( getClass() );
		fnum = fields.length;

		fieldIdentify = new int[fnum];
		fname = new String[fnum];

		int index = 0;

		for( int fieldIndex = 0; fieldIndex < fnum; fieldIndex++ )
		{
			int modify = fields[fieldIndex].getModifiers();

			if ( !( Modifier.isStatic ( modify )
				 && Modifier.isFinal  ( modify ) ) )
			{
				fname[index] = fields[fieldIndex].getName();
				fieldIdentify[index] = NULL_FIELD;

				index++;
			}
		}
		fnum = index;
	}

	/**
	 *<p> set <code>NULL_FIELD</code> to all field.</p>
	 */
	public void clear()
	{
		for(int index = 0; index < fnum; index++)
		{
			fieldIdentify[index] = NULL_FIELD;
		}
	}

	/**
	 * Return the field ID of the field with the given name.
	 *
	 * @see #getFieldIdentify(Integer)
	 * @param	fieldNm	field name
	 * @return	int value of the field ID
	 */
	public int getFieldIdentify(String fieldNm)
	{
		int index = getFieldIndex(fieldNm);

		return fieldIdentify[index];
	}

	/**
	 * Set the field ID of the field with the given name.<br>
	 *
	 * @param	fieldNm		field name
	 * @param	val			value defined in FieldIdentify position
	 */
	public void setFieldIdentify(String fieldNm,int val)
	{
		int index = getFieldIndex(fieldNm);
		fieldIdentify[ index ] = val;
	}

	/**
	 * If the first bit of the field ID of the given<br>
	 * field is 1 return <code>true</code>,<br>
	 * and false otherwise.This method is null data for<br>
	 * the field can decide whether.<br>
	 *
	 * @param	fieldNm	field name
	 * @return	boolean
	 */
	public boolean isNull(String fieldNm)
	{
		int index = getFieldIndex(fieldNm);
		return (fieldIdentify[ index ] & NULL_FIELD) != 0;
	}

	/**
	 * <p>Set or reset the null flag of the field ID<br>
	 * of the given field.</p>
	 * @param	fieldNm		field name
	 * @param	flag	field null flag
	 */
	public void setNull(String fieldNm,boolean flag)
	{
		int index = getFieldIndex(fieldNm);
		if( flag) fieldIdentify[ index ] |= NULL_FIELD;
		else      fieldIdentify[ index ] &= ~NULL_FIELD;
	}

	/**
	 * Return the position of the field with the given name.
	 * @exception IndexOutOfBoundsException if there is no such field
	 */
	public int getFieldIndex(String fname)
	{
		int i=0;
		for(; i<fnum; i++ )
		{
			if(fname.equals( this.fname[i]))
			{
				break;
			}
		}
		if(i == fnum)
		{
			throw new IndexOutOfBoundsException(" index="+fname);
		}
		return i;
	}

	/**
	 * <p>This method obtain all fields of specified class.</p>
	 * @param Class
	 * @return		Field[]
	 */
	public static Field[] getClassFields(Class obj)
	{
		Stack classstack = new Stack();
		Vector v = new Vector();
		classstack.push(obj);
		Class c = obj;

		while (!"vic.jplan.db.DBMapClass".equals(c.getName()))
		{
			c = c.getSuperclass();
			if ("vic.jplan.db.DBMapClass".equals(c.getName()))
				break;

			if ("java.lang.Object".equals(c.getName()))
			{
				TraceLog.println(TraceLog.WARNER,
					"ERROR : Object is not DBMapClass", DBMapClass.class);
				break;
			}

			classstack.push(c);
		}

		while (!classstack.empty())
		{
			c = (Class)classstack.pop();
			Field[] f = c.getFields();
			for (int i = 0; i < f.length; i++)
			{
				int modify = (f[i].getModifiers());
				if (!(Modifier.isStatic(modify) && Modifier.isFinal(modify)))
				{
					if (c.equals(f[i].getDeclaringClass()))
						v.addElement(f[i]);
				}
			}
		}

		Field[] fd = new Field[v.size()];
		System.arraycopy(v.toArray(),0,fd,0,v.size());

		return fd;
	}
}
