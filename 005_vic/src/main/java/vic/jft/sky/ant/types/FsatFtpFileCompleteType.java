/*
 * Ant data type holding a name, a value and a return parameter; through refid it can instead point
 * at another instance. getName(Project) and getValue(Project) follow such a reference to its
 * target, while getName() and getRetVal() read only this instance's own fields.
 */
package vic.jft.sky.ant.types;

import java.util.Stack;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

public class FsatFtpFileCompleteType extends DataType {

	/** 返却パラメータ */
	private String retVal = "";
	
	/** key値 */
	private String name;
	
	/** value値 */
	private String value;

	/**
	 * 返却パラメータをセットします。
	 * @param retVal 返却パラメータ
	 */
	public void setRetVal(String retVal) {
		this.retVal = retVal;
	}

	/**
	 * nameをセットします。
	 * @param name name値
	 */
	public void setName(String name) {
		AppBase.debug("*** type set name="+name);
		this.name = name;
	}

	/**
	 * valueをセットします。
	 * @param value value値
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/* (非 Javadoc)
	 * @see org.apache.tools.ant.types.DataType#setRefid(org.apache.tools.ant.types.Reference)
	 */
	@Override
	public void setRefid(Reference r) throws BuildException {
		super.setRefid(r);
	}

	/**
	 * @return name name値を戻します。nameまたは参照先のnameを取得
	 */
	public Object getName(Project p) {
		if (isReference()) {
			// Resolution repeats through getRef, so a chain of references ends at the first
			// instance that is not itself a reference.
			return getRef(p).getName(p);
		}
		return name;
	}
	
	/**
	 * @return name name値を戻します。
	 */
	public String getName() {
			return name;
	}
	

	/**
	 * @return value value値を戻します。valueまたは参照先のvalueを取得
	 */
	public String getValue(Project p) {
		if (isReference()) {
			return getRef(p).getValue(p);
		}
		return value;
	}

	/**
	 * @return retVal 返却パラメータを戻します。
	 */
	public String getRetVal() {
		return retVal;
	}

	/**
	 * 
	 * 指定したプロジェクトのこのデータ型参照を、FsatFtpFileCompleteTypeとしてキャストした上で取得
	 * @param p プロジェクト
	 * @return  参照先のデータ型
	 */
	public FsatFtpFileCompleteType getRef(Project p) {
		// The circular-reference check runs only while DataType's checked flag is false, starting
		// the chain with this instance. A refid naming an object of any other type then fails with
		// a BuildException.
		if (!checked) {
			Stack stk = new Stack();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		Object referenced = ref.getReferencedObject(p);
		if (!(referenced instanceof FsatFtpFileCompleteType)) {
			String msg = ref.getRefId() + " doesn't denote a "
			+ "FsatFtpFileCompleteType";
			throw new BuildException(msg);
		} else {
			return (FsatFtpFileCompleteType) referenced;
		}
	}
}
