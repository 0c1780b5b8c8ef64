package vic.jplan.sys;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

/**
 * This class defines the property information of AO as the AOProperty class.
 */
public class AOProperty implements Serializable {
	private static final long serialVersionUID = -646281546268455597L;
	/**
	 * Name of the AO.
	 */
	private String AOSessionName = null;
	/**
	 * It is a vector class with AOM Property.
	 */
	private Vector<AOMProperty> AOMPropertyList = new Vector<>();
	/**
	 * The AOProperty class creates an instance. 
	 * @param AOName Name of AO.
	 */
	public AOProperty(String AOName) {
		AOSessionName = AOName;
	}
	/**
	 * It adds the instance of AOMProperty,
	 * unless a property with the same name already exists.
	 * @param prop
	 */
	public void addAOMProperty(AOMProperty prop) {
		// Names are unique in the list: a property whose name is already present is dropped
		// silently and the stored one is kept.
		int sz = AOMPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOMProperty p = AOMPropertyList.elementAt(i);
			if (prop.getPropertyName().equals(p.getPropertyName()))
				return;
		}
		AOMPropertyList.addElement(prop);
	}

	/**
	 * The property with the same name is deleted from the vector of AOMProperty.
	 * @param prop
	 */
	public void removeAOMProperty(AOMProperty prop) {
		// Matching is by name, not identity, so a different object with the same name removes the
		// stored one. Only the first match is removed, and returning at once keeps the loop from
		// reading past the shortened list.
		int sz = AOMPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOMProperty p = AOMPropertyList.elementAt(i);
			if (prop.getPropertyName().equals(p.getPropertyName())) {
				AOMPropertyList.removeElement(p);
				return;
			}
		}
	}

	/**
	 * It removes all AOMProperty list.
	 * @param prop
	 */
	public void removeAllAOMProperty(AOMProperty prop) {
		// Clears the whole list whatever prop is, and releases the spare capacity.
		AOMPropertyList.removeAllElements();
		AOMPropertyList.trimToSize();
	}

	/**
	 * It gets AOMProperty class of the specified PropertyName.
	 * @param PropertyName
	 * @return AOMProperty It is.
	 */
	public AOMProperty getAOMProperty(String PropertyName) {
		return Find(PropertyName);
	}

	/**
	 * It gets all the properties of the AO.
	 * @return AOMProperty The stored vector is converted into an array and returned.
	 */
	public AOMProperty[] getAOMProperties() {
		// The array is new, so changing its slots does not change the list; the property objects
		// themselves are shared.
		AOMProperty[] aomps = new AOMProperty[AOMPropertyList.size()];
		AOMPropertyList.copyInto(aomps);
		return aomps;
	}

	/** 
	 * It gets the name of the AO.
	 * @return AO name string.
	 */
	public String getName() {
		return AOSessionName;
	}
	/**
	 * Checks the required properties and adds defaults for the optional ones.
	 * @throws AOMPropertyException
	 */
	public void check() throws AOMPropertyException {
		String key, ao, no;

		// AOName, ContainerNo, AOGroup and AOClassName are required. The first missing one aborts
		// the check before any default is added.
		key = "AOName";
		AOMProperty p;
		if ((p = Find(key)) == null)
			throw new AOMPropertyException(key + " property not found.");

		/* 
		 Clear the update flag of the AO name property. 
		 */
		p.setUpdateFlag(false);

		// Prefix for later messages, e.g. an AO named Foo gives "Foo:ContainerNo property not
		// found."
		ao = p.getStringValue() + ":";

		key = "ContainerNo";
		if ((p = Find(key)) == null)
			throw new AOMPropertyException(ao + key + " property not found.");

		no = p.getStringValue();

		key = "AOGroup";
		if ((p = Find(key)) == null)
			throw new AOMPropertyException(ao + key + " property not found.");

		key = "AOClassName";
		if ((p = Find(key)) == null)
			throw new AOMPropertyException(ao + key + " property not found.");

		key = "ContainerNo";
		// ContainerNo must parse as a decimal int: "3" passes, while "3a", an empty value or null
		// fail.
		try {
			Integer.valueOf(no);
		} catch (Exception e) {
			throw new AOMPropertyException(ao + key + " property is not a number.");
		}

		key = "Priority";
		// Defaults only fill missing entries. An existing Priority keeps its own value and range;
		// a new one gets the range 0 to 9.
		if ((p = Find(key)) == null) {
			p = new AOMProperty(key, AOMProperty.Number);
			p.setProperty(AOM.DEFAULT_AO_PRIORITY);
			p.setMax(9);
			p.setMin(0);
			addAOMProperty(p);
		}

		// When absent, AutoFlag defaults to false and RestartFlag to true.
		if ((p = Find("AutoFlag")) == null) {
			p = new AOMProperty("AutoFlag", AOMProperty.Boolean);
			p.setProperty(false);
			addAOMProperty(p);
		}
		if ((p = Find("RestartFlag")) == null) {
			p = new AOMProperty("RestartFlag", AOMProperty.Boolean);
			p.setProperty(true);
			addAOMProperty(p);
		}
	}

	/**
	 * Takes s[start] up to but not including s[end]; entries that fail to parse are skipped. The
	 * name comes from the AOName property, so it is null when that entry is absent.
	 */
	protected AOProperty(String[] s, int start, int end) {
		for (int i = start; i < end; i++)
			addAOMProperty(s[i]);

		/*
		 * Name is set here
		 */
		AOSessionName = getProperty("AOName");
	}

	/**
	 * @param s
	 */
	protected void addAOMProperty(String s) {
		AOMProperty aop;
		try {
			aop = new AOMProperty(s);
		} catch (Exception e) {
			return; /* ignore */
		}
		// This overload has no duplicate-name check, so repeated names are all kept and Find
		// returns the first.
		if (aop.getPropertyName() != null)
			AOMPropertyList.addElement(aop);
	}

	/**
	 * @param out
	 */
	protected void write(PrintWriter out) {
		AOMProperty aop = null;
		int sz = AOMPropertyList.size();
		out.println("<AO>");
		for (int i = 0; i < sz; i++) {
			aop = AOMPropertyList.elementAt(i);
			aop.write(out);
		}
		out.println("</AO>");
	}

	/**
	 * @param PropertyName
	 * @return AOMProperty with the given name, or null
	 */
	private AOMProperty Find(String PropertyName) {
		// Linear, case-sensitive search by exact name; the first match wins, and null is returned
		// when nothing matches.
		AOMProperty aop;
		int sz = AOMPropertyList.size();
		for (int i = 0; i < sz; i++) {
			aop = AOMPropertyList.elementAt(i);
			if (aop.getPropertyName().equals(PropertyName)) {
				return aop;
			}
		}
		return null;
	}

	/**
	 * @param PropertyName
	 * @return property value, or null
	 */
	protected String getProperty(String PropertyName) {
		AOMProperty aop = Find(PropertyName);
		if (aop == null)
			return null;
		return aop.getProperty();
	}

	/**
	 * @param PropertyName
	 * @param PropertyValue
	 */
	protected void setProperty(String PropertyName, String PropertyValue) {
		AOMProperty aop = Find(PropertyName);
		if (aop != null) {
			aop.setProperty(PropertyValue);
		}
	}

	/**
	 * @param values
	 */
	public void setAOMProperties(AOMProperty[] values) {
		// Replaces the list wholesale and keeps the entries as given, duplicates included; null
		// leaves the list empty.
		AOMPropertyList.clear();
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				AOMPropertyList.add(values[i]);
			}
		}
	}

	/**
	 * @param value
	 */
	public void setName(String value) {
		AOSessionName = value;
	}

	public AOProperty() {
	}

}
