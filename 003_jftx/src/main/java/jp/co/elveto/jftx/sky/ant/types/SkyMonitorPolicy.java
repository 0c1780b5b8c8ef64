/*
 * Holds the monitorPolicy element of a folder and turns it, with its nested monitor patterns, into
 * a MonitorPolicyType, or delegates to a referenced SkyMonitorPolicy when a refid is set.
 * SkyFolder calls getMonitorPolicy while building a FolderType, and marshal writes the result back
 * out, passing each pattern to SkyMonitorPattern.marshal.
 */
package jp.co.elveto.jftx.sky.ant.types;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/**
 * フォルダの監視設定を提供するクラスです．
 * 同じ情報を複数の箇所で利用する場合DataTypeを使用することで，一箇所で設定し，他の箇所で参照しあうことができます。
 */
public class SkyMonitorPolicy extends DataType implements Serializable {
	
	/** 監視有効／無効 */
	private boolean usable =true;
	/** インターバル */
	private int interval =30;
	/** 優先順 */
	private String order ="";
	/** スクリプトID */
	private String scriptId = null;
	
	/** 監視パターン */
	private Vector<SkyMonitorPattern> pattern = new Vector<SkyMonitorPattern>();
	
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

	public void setUsable(boolean usable) {
		this.usable = usable;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}

	public MonitorPolicyType getMonitorPolicy(Project p) throws IllegalStateException{
		if (isReference()) {
			return getRef(p).getMonitorPolicy(p);
		}
		MonitorPolicyType c = new MonitorPolicyType();
		// Defaults pass through when attributes are missing: usable true, interval 30, order empty
		// so checkLevel_1 skips the order check, and scriptId null so each pattern must then give
		// its own.
		c.setScriptId(scriptId);
		c.setUsable(usable);
		c.setOrder(order);
		c.setInterval(interval);
		
		// Both arrays are sized to the pattern count, so a policy with no nested patterns yields
		// an empty, non-null pattern array.
		SkyMonitorPattern[] list = new SkyMonitorPattern[pattern.size()];
		MonitorPatternType[] ps = new MonitorPatternType[pattern.size()];
		
		pattern.copyInto(list);
		for(int i=0;i<list.length;i++){
			// A pattern with an unset or unknown actionPattern throws IllegalStateException here,
			// ending the whole policy build.
			ps[i] = list[i].getMonitorPattern(getProject());
		}
		c.setPattern(ps);
		return c;
	}

	public SkyMonitorPattern createMonitorPattern() {
		SkyMonitorPattern p = new SkyMonitorPattern();
		// Patterns keep creation order, which becomes the order of the built array and of
		// checkLevel_1's checks.
		pattern.addElement(p);
		return p;
	}
	
	/**
	 * 参照先のSkyMonitorPolicyを取得します.
	 * このSkyMonitorPolicyが持つref(参照先参照ID)に対応したSkyMonitorPolicyを取得します。<br>
	 * <b>このインスタンスに設定された参照先参照ID以外のパラメータは一切参照しません</b>.
	 * @param p プロジェクト
	 * @return 参照先のSkyMonitorPolicy
	 */
	protected SkyMonitorPolicy getRef(Project p) {
		if (!checked) {
			Stack<Object> stk = new Stack<Object>();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		Object o = ref.getReferencedObject(p);
		if (!(o instanceof SkyMonitorPolicy)) {
			String msg = ref.getRefId() + " doesn't denote a monitorPolicy";
			throw new BuildException(msg);
		} else {
			return (SkyMonitorPolicy) o;
		}
	}
	/**
	 * 指定されたMonitorPolicyTypeをシリアライズします。
	 * @param o MonitorPolicy
	 * @param level インデントのための深さ
	 * @param pw 出力先
	 * @throws IOException IO例外
	 */
	public static void marshal(MonitorPolicyType o, int level, PrintWriter	 pw) throws IOException {

		
		String tabStr="";
		for(int i=0;i<level;i++){
			tabStr += "\t";
		}
		
		// Attributes share the tag line, separated by spaces; scriptId and order are written only
		// when non-null, while usable and interval are always written.
		pw.print(tabStr+"<monitorPolicy ");
		if(o.getScriptId()!=null){
			pw.print("scriptId=\""+o.getScriptId()+"\" ");
		}
		pw.print("usable=\""+o.getUsable()+"\" ");
		if(o.getOrder()!=null){
			pw.print("order=\""+o.getOrder()+"\" ");
		}
		pw.print("interval=\""+o.getInterval()+"\" ");

		MonitorPatternType[] ps = o.getPattern();
		// A null pattern array closes the tag at once; an empty one, as getMonitorPolicy builds
		// when no patterns were nested, still writes separate open and close tags.
		if(ps==null){
			pw.println("/>");
		}else{
			pw.println(">");
			for(int i=0;i<ps.length;i++){
				SkyMonitorPattern.marshal(ps[i], level+1, pw);
				
			}
			pw.println(tabStr+"</monitorPolicy>");
		}
	}
}
