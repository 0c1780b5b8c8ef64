package jp.co.elveto.jftx.sky.schedule;

import java.io.File;
import java.io.Serializable;
import java.util.Stack;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/*
 * Ant Property Type (param of a context)
 * key with a value, a file or an object (objId: a project reference).
 */
public class AntPropertyType extends DataType implements Serializable {

	private String key;
	private String value;
	private File file;
	private String objId;
	private Object obj;

	public void setRefid(Reference ref) throws BuildException {
		super.setRefid(ref);
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public File getFile() {
		return file;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public Object getObj() {
		return obj;
	}

	/**
	 * Returns the param that holds the values: the referenced one when refid is set, else this
	 * one, with objId resolved against the project.
	 */
	public AntPropertyType getProperty(Project p) {
		if (isReference()) {
			return getRef(p).getProperty(p);
		}
		if (objId != null) {
			obj = p.getReference(objId);
		}
		return this;
	}

	protected AntPropertyType getRef(Project p) {
		if (!this.checked) {
			Stack stk = new Stack();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}
		Object o = ref.getReferencedObject(p);
		if (!(o instanceof AntPropertyType)) {
			String msg = ref.getRefId() + " doesn't denote a param.";
			throw new BuildException(msg);
		}
		return (AntPropertyType) o;
	}
}
