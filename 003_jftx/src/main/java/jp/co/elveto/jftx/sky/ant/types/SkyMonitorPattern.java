/*
 * Holds one monitorPattern element of an Ant build file and turns it into a MonitorPatternType,
 * from its own attributes and nested SkyContext entries or, for a refid, from the referenced
 * SkyMonitorPattern. SkyMonitorPolicy creates these through createMonitorPattern and calls
 * getMonitorPattern on each while building its policy. The static marshal writes a
 * MonitorPatternType back out as a monitorPattern element, nesting its pattern info through
 * SkyContext.marshal.
 */
package jp.co.elveto.jftx.sky.ant.types;

import com.selvario.text.EntityRefEncoder;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/**
 * 監視パターン1つ分の情報を提供するクラスです．
 * 同じ情報を複数の箇所で利用する場合DataTypeを使用することで，一箇所で設定し，他の箇所で参照しあうことができます。
 */
public class SkyMonitorPattern extends DataType implements Serializable {
	
	private String description;
	private String fileNamePattern;
	private String targetName;
	/**
	 * Defaults to true, so a pattern without the attribute is built, and marshalled, as
	 * asynchronous.
	 */
	private boolean asynchronousFlag =true;
	private String patternId;
	private String actionPattern;
	private String scriptId;
	/**
	 * Kept as text; getMonitorPattern converts it with Boolean.valueOf, so only true in any letter
	 * case gives true and an unset value gives false.
	 */
	private String usable;
	
	private Vector<SkyContext> context = new Vector<SkyContext>();
	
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

	public void setPatternId(String patternId) {
		this.patternId = patternId;
	}
	
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public void setFileNamePattern(String fileNamePattern) {
		this.fileNamePattern = fileNamePattern;
	}
	public void setAsynchronousFlag(boolean asynchronousFlag) {
		this.asynchronousFlag = asynchronousFlag;
	}
	public void setActionPattern(String actionPattern) {
		this.actionPattern = actionPattern;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}
	public void setUsable(String usable) {
		this.usable = usable;
	}
	
	/** 
	 * パターン情報を追加します.
	 * @return パターン情報
	 */
	public SkyContext createSkyContext() {
		SkyContext c = new SkyContext();
		context.addElement(c);
		return c;
	}

	/**
	 * Copies the attributes as they are; only actionPattern is validated here, through
	 * SkyMonitorPatternsType.checkValue, so an unset or unknown action throws
	 * IllegalStateException before any context is read.
	 */
	public MonitorPatternType getMonitorPattern(Project proj) throws IllegalStateException{
		if (isReference()) {
			return getRef(proj).getMonitorPattern(proj);
		}
		MonitorPatternType p = new MonitorPatternType();
		
		p.setDescription(description);
		p.setScriptId(scriptId);
		p.setFileNamePattern(fileNamePattern);
		p.setTargetName(targetName);
		p.setAsynchronousFlag(asynchronousFlag);
		p.setPatternId(patternId);
		
		p.setActionPattern(SkyMonitorPatternsType.checkValue(actionPattern));
		p.setUsable(Boolean.valueOf(usable));
		
		
		// With no nested contexts patternInfo stays null, which makes marshal write a self-closing
		// element; otherwise every context is resolved and passed in creation order to
		// SkyUtils.copyContext with one shared target.
		if(context.size() != 0){
			ContextType c = SkyUtils.newContext();
			SkyContext[] list = new SkyContext[context.size()];
			context.copyInto(list);
			for(int i=0;i<list.length;i++){
				SkyUtils.copyContext(list[i].getContext(proj), c);
			}
			p.setPatternInfo(c);
		}else{
			p.setPatternInfo(null);
		}
		
		return p;
	}

	/**
	 * 参照先のSkyMonitorPatternを取得します.
	 * このSkyMonitorPatternが持つref(参照先参照ID)に対応したSkyMonitorPatternを取得します。<br>
	 * <b>このインスタンスに設定された参照先参照ID以外のパラメータは一切参照しません</b>.
	 * @param p プロジェクト
	 * @return 参照先のSkyMonitorPattern
	 */
	protected SkyMonitorPattern getRef(Project p) {
		// Runs the circular-reference walk only while DataType's checked flag is false, so a refid
		// cycle ends in a BuildException instead of endless recursion.
		if (!checked) {
			Stack<Object> stk = new Stack<Object>();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		Object o = ref.getReferencedObject(p);
		if (!(o instanceof SkyMonitorPattern)) {
			String msg = ref.getRefId() + " doesn't denote a monitorPattern";
			throw new BuildException(msg);
		} else {
			return (SkyMonitorPattern) o;
		}
	}
	
	/**
	 * 指定されたMonitorPatternTypeをシリアライズします。
	 * @param o MonitorPattern
	 * @param level インデントのための深さ
	 * @param pw 出力先
	 * @throws IOException IO例外
	 */
	public static void marshal(MonitorPatternType o, int level, PrintWriter	 pw) throws IOException {
		// For level 2 the tag line starts with two tabs and every attribute line with three.
		String tabStr="";
		for(int i=0;i<level;i++){
			tabStr += "\t";
		}
	
		pw.print(tabStr+"<monitorPattern ");
		String tabStr1 = tabStr+"\t";
		// Each non-null optional attribute goes on its own line, entity-encoded, in a fixed order;
		// asynchronousFlag and usable are always written, usable as the Boolean that was built,
		// for example false when the attribute was unset.
		if(o.getDescription()!=null){
			pw.println();
			pw.print(tabStr1+"description=\""+EntityRefEncoder.encode(o.getDescription())+"\"");
		}
		if(o.getScriptId()!=null){
			pw.println();
			pw.print(tabStr1+"scriptId=\""+EntityRefEncoder.encode(o.getScriptId())+"\"");
		}
		if(o.getPatternId()!=null){
			pw.println();
			pw.print(tabStr1+"patternId=\""+EntityRefEncoder.encode(o.getPatternId())+"\"");	
		}
		if(o.getActionPattern()!=null){
			pw.println();
			pw.print(tabStr1+"actionPattern=\""+EntityRefEncoder.encode(String.valueOf(o.getActionPattern()))+"\"");	
		}
		if(o.getFileNamePattern()!=null){
			pw.println();
			pw.print(tabStr1+"fileNamePattern=\""+EntityRefEncoder.encode(o.getFileNamePattern())+"\"");	
		}
		if(o.getTargetName()!=null){
			pw.println();
			pw.print(tabStr1+"targetName=\""+EntityRefEncoder.encode(o.getTargetName())+"\"");	
		}
		pw.println();
		pw.print(tabStr1+"asynchronousFlag=\""+o.getAsynchronousFlag()+"\"");	
		pw.println();
		pw.print(tabStr1+"usable=\""+o.getUsable()+"\"");	
		
	
		// The tag was left open after the last attribute so it can close either as an empty
		// element or around nested pattern info with an end tag.
		if(o.getPatternInfo() == null){
			pw.println("/>");
		}else{
			pw.println(">");
			SkyContext.marshal(o.getPatternInfo(), level+1, pw);
			pw.println(tabStr+"</monitorPattern>");
		}
	}
}
