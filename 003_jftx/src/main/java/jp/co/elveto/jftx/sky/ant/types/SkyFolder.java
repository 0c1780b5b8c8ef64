/*
 * Collects a folder element from an Ant build file and turns it into a FolderType, or returns a
 * fixed FolderType given at construction. getFolder builds the result from the folder's own
 * fields, the nested SkyContext entries and the MonitorPolicyType from SkyMonitorPolicy. When
 * checkLevel is above zero it then validates the result with checkLevel_1. marshal goes the other
 * way, writing a FolderType out as a skyfolder element with its context and monitor policy nested
 * inside.
 */
package jp.co.elveto.jftx.sky.ant.types;

import com.selvario.text.EntityRefEncoder;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.FolderType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPatternType;
import jp.co.elveto.jftx.xml.schema.skyweb.MonitorPolicyType;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/**
 * フォルダ1つ分の情報を提供するクラスです．
 * 同じ情報を複数の箇所で利用する場合DataTypeを使用することで，一箇所で設定し，他の箇所で参照しあうことができます。
 */
public class SkyFolder extends DataType implements Serializable {
	/** 参照用ID */
	private static final String REF_ID = "skyfolder_common";

	
	/** フォルダの説明 */
	private String description;
	/** フォルダID */
	private String folderId;
	/** フォルダパス */
	private String folderPath;
	
	/** フォルダに関する情報 */
	private Vector<SkyContext> context = new Vector<SkyContext>();
	
	/** 監視設定 */
	private SkyMonitorPolicy policy;
	
	/** チェックレベル（0はチェックしない） */
	private int checkLevel =0;
	
	/**
	 * Fixed result set by the FolderType constructor; when non-null, getFolder returns it as is
	 * and ignores every other field of this instance.
	 */
	private FolderType refFd = null;

	/** バックアップするか */
	private boolean backupInFolder =false;

	public SkyFolder() {
	}
	
	/**
	 * 指定されたFolderTypeを固定値として保持します.
	 * @param fd 固定のFolderType
	 */
	public SkyFolder(FolderType fd) {
		refFd = fd;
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
	 * @param checkLevel チェックレベル.
	 */
	public void setCheckLevel(int checkLevel) {
		this.checkLevel = checkLevel;
	}
	
	
	/**
	 * フォルダパスを設定します.
	 * @param folderPath フォルダパス
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	
	/** 
	 * フォルダパスを取得します.
	 * @return フォルダパス
	 */
	public String getPath(){
		return this.folderPath;
	}

	
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setBackupInFolder(boolean backupInFolder) {
		this.backupInFolder = backupInFolder;
	}

	/**
	 * このSkyFolderに設定された内容で，FolderTypeを構成します.
	 * @param p プロジェクト
	 * @return FolderType
	 * @throws BuildException
	 */
	public FolderType getFolder(Project p) throws BuildException{
		// A reference instance uses none of its own settings; the whole result comes from the
		// referenced SkyFolder, which may itself be a reference.
		if (isReference()) {
			return getRef(p).getFolder(p);
		}
		if(refFd != null) {
			return refFd;
		}

		FolderType fd = new FolderType();
		
		/* フォルダ情報の追加 */
		ContextType c = SkyUtils.newContext();
		// Each nested SkyContext, in the order createSkyContext added it, is resolved against the
		// project and passed to SkyUtils.copyContext with the same target c, so all of them feed
		// one folderInfo value.
		SkyContext[] list = new SkyContext[context.size()];
		context.copyInto(list);
		for(int i=0;i<list.length;i++){
			SkyUtils.copyContext(list[i].getContext(p), c);
		}
		
		/* 他のパラメータの設定 */
		fd.setDescription(description);
		fd.setFolderId(folderId);
		fd.setFolderPath(getPath());
		fd.setFolderInfo(c);
		fd.setBackupInFolder(backupInFolder);
		/* 監視 */
		if(policy != null){
			// Without a nested monitorPolicy the policy stays null, which checkLevel_1 rejects
			// whenever checkLevel is above zero.
			fd.setMonitorPolicy(policy.getMonitorPolicy(p));
		}else{
			fd.setMonitorPolicy(null);
		}
		
		// Level 0 skips validation; level 1 and every higher level run the same checkLevel_1
		// checks, so a setting of 2 behaves as 1 does here.
		if(checkLevel > 0){
			if(checkLevel == 1){
				checkLevel_1(fd);
			}else{ /* >1 */
				checkLevel_1(fd);
			}
		}
		return fd;
	}

	/**
	 * Throws a BuildException at the first broken rule, checking the folder, then the policy, then
	 * each pattern, then pattern id uniqueness, then the order list.
	 */
	public static void checkLevel_1(FolderType fd) throws BuildException{
		if(fd.getFolderPath() == null){
			throw new BuildException("the folderPath must be set.");
		}
		if(fd.getMonitorPolicy()==null){
			throw new BuildException("the monitorPolicy must be set.");
		}
		
		MonitorPolicyType mp = fd.getMonitorPolicy();
		String mpScriptId = mp.getScriptId();
		if(mp.getInterval() <= 0){
			throw new BuildException("the monitorPolicy.interval must be > 0.");
		}
		if(mp.getPattern()==null){
			throw new BuildException("the monitorPolicy.monitorPattern must be defined.");
		}

		MonitorPatternType[] mpts = mp.getPattern();
		for(int i =0;i<mpts.length;i++){
			if(mpts[i].getPatternId() == null){
				throw new BuildException("the monitorPolicy.monitorPattern.patternId must be set.");
			}
			if(mpts[i].getActionPattern() == null){
				throw new BuildException("the monitorPolicy.monitorPattern.actionPattern must be set.");
			}
			
			String empt = mpts[i].getActionPattern();
			// Patterns whose action is before or after may omit fileNamePattern; every other
			// action needs one that Pattern.compile accepts, and any compile failure becomes a
			// BuildException.
			if(SkyMonitorPatternsType.BEFORE.equals(empt) ||
					SkyMonitorPatternsType.AFTER.equals(empt)){
			}else{
				/* 標準パターン */
				if(mpts[i].getFileNamePattern() == null){
					throw new BuildException("the monitorPolicy.monitorPattern.fileNamePattern must be set.");
				}
				/* 正規表現チェック */
				try{
					Pattern.compile(mpts[i].getFileNamePattern());
				}catch(Exception ex){
					throw new BuildException("the monitorPolicy.monitorPattern.fileNamePattern must be set to valid regular expression.");
				}
			}
			
			// A policy-level scriptId covers every pattern; only when it is null or empty must
			// each pattern carry its own non-empty scriptId.
			if(mpScriptId==null || mpScriptId.length() == 0){
				String mptScriptId = mpts[i].getScriptId();
				if(mptScriptId==null || mptScriptId.length() == 0){
					throw new BuildException("the monitorPolicy.monitorPattern.scriptId must be set to valid Ant script id.");
				}
			}
		}
		// Checks every ordered pair of distinct indices, so patterns a, b, a throw on the pair (0,
		// 2); getPatternId is non-null here because the loop above already checked it.
		for(int i=0;i<mpts.length;i++){
			for(int j=0;j<mpts.length;j++){
				if(i != j){
					if(mpts[i].getPatternId().equals(mpts[j].getPatternId())){
						throw new BuildException("the patternId ["+
								mpts[i].getPatternId()+
									"] is duplicated.");
					}
				}
			}
		}
		String mOrder = mp.getOrder();
		if( mOrder!= null && mOrder.length() != 0){
			// Entries are matched exactly with no trimming, so order a,b passes for patterns a and
			// b, while a, b fails on the entry " b".
			String[] mOrders = mOrder.split(",");
			boolean ok = false;
			for(int i =0;i<mOrders.length;i++){
				ok =false;
				for(int j =0;j<mpts.length;j++){
					if(mOrders[i].equals(mpts[j].getPatternId())){
						ok = true;
						break;
					}
				}
				if(!ok){
					throw new BuildException("the monitorPolicy.order. "+
							mOrders[i]+" is not a valid patternId.");
				}
			}
		}
	}

	/**
	 * Runs the level-1 checks and adds none of its own.
	 */
	public static void checkLevel_2(FolderType fd) throws BuildException{
		checkLevel_1(fd);
	}

	/** 
	 * フォルダ情報を設定します.
	 * @return フォルダ情報
	 */
	public SkyContext createSkyContext() {
		SkyContext c = new SkyContext();
		context.addElement(c);
		return c;
	}

	/** 
	 * 監視設定
	 * @return SkyMonitorPolicy
	 */
	public SkyMonitorPolicy createMonitorPolicy() {
		SkyMonitorPolicy p = new SkyMonitorPolicy();
		// A second nested monitorPolicy replaces the first; only the last one created reaches
		// getFolder.
		policy = p;
		return p;
	}

	/**
	 * 参照先のSkyFolderを取得します.
	 * このSkyFolderが持つref(参照先参照ID)に対応したSkyFolderを取得します。<br>
	 * <b>このインスタンスに設定された参照先参照ID以外のパラメータは一切参照しません</b>.
	 * @param p プロジェクト
	 * @return 参照先のSkyFolder
	 */
	protected SkyFolder getRef(Project p) {
		// The circular-reference walk runs only while DataType's checked flag is false, so a refid
		// cycle fails with a BuildException before getFolder can recurse on it.
		if (!checked) {
			Stack<Object> stk = new Stack<Object>();
			stk.push(this);
			dieOnCircularReference(stk, p);
		}

		// A refid naming an object of another type fails with a BuildException that quotes the
		// refid.
		Object o = ref.getReferencedObject(p);
		if (!(o instanceof SkyFolder)) {
			throw new BuildException(ref.getRefId() + " doesn't denote a skyfolder");
		} else {
			return (SkyFolder) o;
		}
	}

	/**
	 * 指定されたFolderTypeをシリアライズします。
	 * @param o FolderType
	 * @param level インデントのための深さ
	 * @param pw 出力先
	 * @throws IOException IO例外
	 */
	public static void marshal(FolderType o, int level, PrintWriter	 pw) throws IOException {

		// One tab per level; for level 1 the opening tag gets one tab and each attribute line,
		// built from tabStr1, gets two.
		StringBuffer tsb = new StringBuffer(level+1);
		for(int i=0;i<level;i++){
			tsb.append("\t");
		}
		String tabStr = new String(tsb);		
		StringBuffer sb = new StringBuffer(127);
		sb.append(tabStr);
		// The element is always written with checkLevel 2 and the shared REF_ID as its id,
		// whatever the FolderType holds.
		sb.append("<skyfolder checkLevel=\"2\" id=\"");
		sb.append(getREF_ID());
		sb.append("\"");
		
		StringBuffer tsb1 = new StringBuffer(level+1);
		tsb1.append(tabStr).append("\t");
		String tabStr1 = new String(tsb1);
		// Each non-null optional attribute first prints the pending buffer and then starts its own
		// line, so the tag spreads over one line per attribute; values go through
		// EntityRefEncoder.
		if(o.getDescription()!=null){
			pw.println(new String(sb));
			sb = new StringBuffer(127);
			sb.append(tabStr1).append("description=\"").append(EntityRefEncoder.encode(o.getDescription())).append("\"");
				}
		if(o.getFolderId()!=null){
			pw.println(new String(sb));
			sb = new StringBuffer(127);
			sb.append(tabStr1).append("folderId=\"").append(EntityRefEncoder.encode(o.getFolderId())).append("\"");
		}
		if(o.getFolderPath()!=null){
			pw.println(new String(sb));
			sb = new StringBuffer(127);
			sb.append(tabStr1).append("folderPath=\"").append(EntityRefEncoder.encode(o.getFolderPath())).append("\"");
		}
		pw.println(new String(sb));
		sb = new StringBuffer(127);
		sb.append(tabStr1);
		sb.append("backupInFolder=\"");
		sb.append(o.getBackupInFolder());
		// With neither folderInfo nor monitorPolicy the element closes itself on the
		// backupInFolder line; otherwise the children are written one level deeper, context before
		// policy, then an end tag at the opening indent.
		if(o.getFolderInfo() == null && o.getMonitorPolicy() == null){
			sb.append("\"/>");
			pw.println(new String(sb));
		}else{
			sb.append("\">");
			pw.println(new String(sb));
			if(o.getFolderInfo() != null){
				SkyContext.marshal(o.getFolderInfo(), level+1, pw);
			}
			if(o.getMonitorPolicy() != null){
				SkyMonitorPolicy.marshal(o.getMonitorPolicy(), level+1, pw);
			}
			pw.println(tabStr+"</skyfolder>");
		}
	}

	/**
	 * Returns the fixed id that marshal writes on every skyfolder element.
	 */
	public static String getREF_ID() {
		return REF_ID;
	}
}
