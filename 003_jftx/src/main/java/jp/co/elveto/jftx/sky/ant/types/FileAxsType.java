/*
 * Holds a name, a value and a return string as an Ant data type that either carries its own
 * attributes or points by refid to another instance. The getters that take a Project follow the
 * reference through getRef, while the plain getters read only the local fields.
 */
package jp.co.elveto.jftx.sky.ant.types;

import jp.co.elveto.jftx.sky.main.AppBase;

public class FileAxsType extends
		org.apache.tools.ant.types.DataType {

	private String retVal = "";
	private String name;
	private String value;
	

	public void setRetVal(String retVal) {
		this.retVal = retVal;
	}


	/**
	 * @param 設定するname。
	 */
	public void setName(String name) {
		AppBase.debug("*** type set name=" + name);
		this.name = name;
	}


	/**
	 * @param 設定するvalue。
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public void setRefid(org.apache.tools.ant.types.Reference r)
			throws org.apache.tools.ant.BuildException {
		super.setRefid(r);
	}

	/**
	 * Recurses through getRef, so a chain of refids resolves to the name held by the last instance
	 * that is not itself a reference.
	 */
	public Object getName(org.apache.tools.ant.Project p) {
		if (isReference()) {
			return getRef(p).getName(p);
		}

		return name;
	}


	public java.lang.String getName() {
		return name;
	}


	public String getValue(org.apache.tools.ant.Project p) {
		if (isReference()) {
			return getRef(p).getValue(p);
		}

		return value;
	}


	public String getRetVal() {
		return retVal;
	}


	/**
	 * get FileAxs ref
	 *
	 * @param p
	 * @return FileAxs ref
	 */
	public FileAxsType getRef(final org.apache.tools.ant.Project p) {
		if (!checked) {
			final java.util.Stack stk = new java.util.Stack();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}
		
		AppBase.debug("*** now refid=" + ref.getRefId());

		final Object o = ref.getReferencedObject(p);

		if (!(o instanceof FileAxsType)) {
			final String msg = ref.getRefId() 
					+ " doesn't denote a FileAxsType";
			throw new org.apache.tools.ant.BuildException(msg);
		}

		return (FileAxsType) o;
	}

}
