package jp.co.elveto.jftx.sky.ant.types;

import java.io.File;
import java.io.Serializable;
import java.util.Stack;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/**
 * 各タスクの引数として利用可能なパラメータを定義します．<br>
 * DataTypeを継承しているため，参照（ref関係）に対応しています.
 * ファイルを利用したい場合，fileを指定します。
 */
public class SkyParameter extends DataType implements Serializable {
	/** パラメータとして設定するための文字列値 */
	private String value="";
	/** パラメータとして設定したいファイル名（パス） */
	private File file;

	/** パラメータをnullにするかどうか */
	private boolean isNull = false;

	/**
	 * パラメータとして利用したい要素（実行時に生成されるパスなど）のIDを定義します．<br>
	 * 例えばパス名などは実行時に決定される領域であるため，事前にpathidなどでIDを設定しておくことで
	 * 当該箇所がその置き換え領域なのだと識別することができるようになっています．
	 */
	private String objId = null;

	/**
	 * 値を設定します．
	 * @param value 値
	 */
	public void setValue(String value) {
		this.value = value;

	}

	/**
	 * fileを設定します．
	 * @param file ファイル
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/** 
	 * nullを設定します
	 * @param isNull trueの場合nullをセットする
	 */
	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	/**
	 * オブジェクトIDを設定します.
	 * objIdを指定すると，addReferenceで指定した一致するIDの要素を取得します。
	 * @param objId オブジェクトID
	 */
	public void setObjId(String objId) {
		this.objId = objId;
	}
	/**
	 * 参照IDを設定します.
	 * @param r 参照ID
	 * @throws BuildException
	 * @see DataType#setRefid(Reference)
	 */
	@Override
	public void setRefid(Reference r) throws BuildException {
		super.setRefid(r);
	}

	/**
	 * このインスタンスに設定された内容に基づいて，パラメータとして利用する値を取得します．<br>
	 * nullが指定された場合は，nullを返します．<br>
	 * このインスタンスにIDが設定された場合は，getReference()の結果をそのまま返します．<br>
	 * このインスタンスにファイルが設定された場合は，fileで指定されたFileオブジェクトを返します．<br>
	 * それ以外の場合は，値（文字列）を返します．
	 * @param p プロジェクト
	 * @return パラメータとして設定したい値
	 */
	public Object getValue(Project p) {
		// A refid wins over everything else here, and the referenced parameter's value is
		// returned.
		if (isReference()) {
			return getRef(p).getValue(p);
		}

		// Precedence is the null flag, then objId, then file, then value. When more than one is
		// set, only the first in this order counts.
		if(isNull){
			return null;
		}else if(objId != null) {
			// Returns whatever the project holds under objId, or null if nothing is registered
			// there.
			return p.getReference(objId);
		}else if(file != null) {
			return file;
		}else{
			// value defaults to an empty string, so an element with no attributes yields "" rather
			// than null.
			return value;
		}
	}

	/**
	 * 参照先のSkyParameterを取得します.
	 * このSkyParameterが持つref(参照先参照ID)に対応したSkyParameterを取得します。<br>
	 * <b>このインスタンスに設定された参照先参照ID以外のパラメータは一切参照しません</b>.
	 * @param p プロジェクト
	 * @return 参照先のSkyParameter
	 */
	protected SkyParameter getRef(Project p) {
		if (!checked) {
			Stack<Object> stk = new Stack<Object>();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		Object o = ref.getReferencedObject(p);
		if (!(o instanceof SkyParameter )) {
			String msg = ref.getRefId() + " doesn't denote a param.";
			throw new BuildException(msg);
		} else {
			return (SkyParameter) o;
		}
	}

}
