package jp.co.elveto.jftx.sky.ant.types;

import com.selvario.text.EntityRefEncoder;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Stack;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/**
 * 説明・キー・値からなるプロパティを定義します．
 */
public class SkyProperty extends DataType implements Serializable {
	/** プロパティの説明 */
	private String description= "";
	/** キー */
	private String key;
	/** 値 */
	private String value;

	/**
	 * プロパティの説明を設定します
	 * @param description プロパティの説明
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * プロパティのキーを設定します．
	 * @param key プロパティのキー
	 */
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * プロパティの値を設定します．
	 * @param value プロパティの値
	 */
	public void setValue(String value) {
		this.value = value;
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
	 * このインスタンスに設定された内容に基づいて，PropertyTypeを生成し，返します.
	 * @param p プロジェクト
	 * @return 設定されたPropertyType
	 */
	public PropertyType getProperty(Project p){
		// A refid makes this element's description, key and value ignored.
		if (isReference()) {
			return getRef(p).getProperty(p);
		}
		// description defaults to an empty string, while key and value stay null when not set.
		return SkyUtils.newProperty(description, key, value);
	}

	/**
	 * 参照先のSkyPropertyを取得します.
	 * このSkyPropertyが持つref(参照先参照ID)に対応したSkyPropertyを取得します。<br>
	 * <b>このインスタンスに設定された参照先参照ID以外のパラメータは一切参照しません</b>.
	 * @param p プロジェクト
	 * @return 参照先のSkyProperty
	 */
	protected SkyProperty getRef(Project p) {
		if (!checked) {
			Stack<Object> stk = new Stack<Object>();
			stk.push(this);
			// Circular refid chains are checked only on the first call; later calls go straight to
			// the lookup.
			dieOnCircularReference(stk, p);
		}

		Object o = ref.getReferencedObject(p);
		if (!(o instanceof SkyProperty)) {
			// The refid must name a SkyProperty; any other type stops the build.
			String msg = ref.getRefId() + " doesn't denote a skyproperty";
			throw new BuildException(msg);
		} else {
			return (SkyProperty) o;
		}
	}
	/**
	 * 指定されたPropertyTypeをシリアライズします。
	 * @param o Property
	 * @param level インデントのための深さ
	 * @param pw 出力先
	 * @throws IOException IO例外
	 */
	public static void marshal(PropertyType o, int level, PrintWriter	 pw) throws IOException {

		String tabStr="";
		for(int i=0;i<level;i++){
			tabStr += "\t";
		}
		
		// Everything goes on one line, and each attribute written is followed by a space. For
		// example, description "" and key "k" with no value give <skyproperty description=""
		// key="k" />.
		pw.print(tabStr+"<skyproperty ");
		if(o.getDescription()!=null){
			pw.print("description=\""+EntityRefEncoder.encode(o.getDescription())+"\" ");
		}
		if(o.getKey()!=null){
			pw.print("key=\""+EntityRefEncoder.encode(o.getKey())+"\" ");
		}
		if(o.getValue()!=null){
			pw.print("value=\""+EntityRefEncoder.encode(o.getValue())+"\" ");
		}
		// The element never has children and is always self-closing.
		pw.println("/>");
	}
}
