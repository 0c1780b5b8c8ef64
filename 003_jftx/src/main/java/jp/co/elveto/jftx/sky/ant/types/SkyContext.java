/*
 * Builds a schema ContextType from an Ant element by first copying named project properties and
 * then adding each nested SkyProperty. It also writes a ContextType back out as indented
 * skycontext XML. With a refid, getContext delegates to the referenced instance, which getRef
 * finds after a one-time cycle check.
 */
package jp.co.elveto.jftx.sky.ant.types;

import java.io.PrintWriter;
import java.util.Vector;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

public class SkyContext extends org.apache.tools.ant.types.DataType implements java.io.Serializable {

	private Vector keys = new Vector();
	/**
	 * Holds comma-separated project property names; the split does not trim, so "a, b" looks up a
	 * property literally named " b".
	 */
	private String imports = null;
	
	
	/**
	 * @param 設定するimports。
	 * @throws org.apache.tools.ant.BuildException
	 */
	public void setImports(String imports)
		throws org.apache.tools.ant.BuildException {
		this.imports = imports;
	}


	public void setRefid(org.apache.tools.ant.types.Reference r)
			throws org.apache.tools.ant.BuildException {
		super.setRefid(r);
	}


	public ContextType getContext(org.apache.tools.ant.Project p) {
		if (isReference()) {
			return getRef(p).getContext(p);
		}

		ContextType c = SkyUtils.newContext();
		
		// Imported properties go in before nested ones, and a name with no project value is
		// skipped rather than added.
		if (imports != null) {
			String[] ps = imports.split(",");
			for (int i = 0; i < ps.length; i++) {
				String v = getProject().getProperty(ps[i]);
				if (v != null) {
					SkyUtils.addProperty(SkyUtils.newProperty("", ps[i],
							v), c);
				}
			}
		}
		
		SkyProperty[] list = new SkyProperty[keys.size()];
		keys.copyInto(list);

		for (int i = 0; i < list.length; i++) {
			SkyUtils.addProperty(list[i].getProperty(getProject()), c);
		}

		return c;
	}


	/**
	 * Ant calls this for each nested skyproperty element, and the entries keep their element order
	 * in keys.
	 */
	public SkyProperty createSkyProperty() {
		SkyProperty p = new SkyProperty();
		keys.addElement(p);
		return p;
	}


	protected SkyContext getRef(
			final org.apache.tools.ant.Project p) {
		if (!checked) {
			final java.util.Stack stk = new java.util.Stack();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		final Object o = ref.getReferencedObject(p);

		if (!(o instanceof SkyContext)) {
			final String msg = ref.getRefId() 
					+ " doesn't denote a skycontext";
			throw new org.apache.tools.ant.BuildException(msg);
		}

		return (SkyContext) o;
	}


	/**
	 * 
	 * marshal context to pw
	 * @param o
	 * @param level
	 * @param pw
	 * @throws java.io.IOException
	 */
	public static void marshal(ContextType o,
			int level,
			PrintWriter pw)
			throws java.io.IOException {

		String tabStr = "";
		for (int i = 0; i < level; i++) {
			tabStr += "\t";
		}

		// A null array writes nothing at all and an empty one writes a single self-closing tag.
		// Otherwise each property is written one tab deeper than the enclosing tag.
		PropertyType[] keys = o.getProperty();
		if (keys != null) {
			if (keys.length == 0) {
				pw.println(tabStr + "<skycontext/>");
			} else {
				pw.println(tabStr + "<skycontext>");
				for (int i = 0; i < keys.length; i++) {
					SkyProperty.marshal(keys[i], level + 1,
							pw);
				}
				pw.println(tabStr + "</skycontext>");
			}
		}
	}

}
