/*
 * An Ant task that creates, edits, loads, writes, merges and compares named sets of
 * key/value/description properties kept as SkyContext references in the Ant project. execute
 * checks the if/unless properties and requires action and contextId, then hands off to one handler
 * per action. Each handler reads the reference stored under contextId, the single nested
 * skycontext, or both, and most of them store their result back under that id. The interactive
 * "input" action edits a working ContextType copy through the project's InputHandler and turns it
 * into a SkyContext only when the user quits without cancelling. The CSV files written and read
 * here hold a '#' header line and one quoted key,value,description row per property.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.elveto.jftx.sky.ant.types.SkyContext;
import jp.co.elveto.jftx.sky.ant.types.SkyProperty;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.util.CsvRecord;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.input.InputHandler;
import org.apache.tools.ant.input.InputRequest;

public class SkyContextOprTask extends Task {
	private String action;
	private String contextId;
	/**
	 * Target file for "output" and source file for "load"; the interactive save/load commands take
	 * their file names from the typed command instead.
	 */
	private File csvfile=null;
	/**
	 * Name of the property that "equals" sets to "true" when the contexts match.
	 */
	private String property=null;
	/**
	 * Passed unchanged to SkyUtils.equalsContext by "equals"; it defaults to true.
	 */
	private boolean complete=true;
	/**
	 * Optional nested context: "new" copies it, and "merge" and "equals" use it as their second
	 * operand.
	 */
	private SkyContext context=null;
	
	/**
	 * The task runs only if the ifCond property is set and the unlessCond property is not set.
	 */
	private String ifCond=null;
	private String unlessCond=null;
	
	public void setIf(String ifCond){
		this.ifCond=ifCond;
	}
	
	public void setUnless(String unlessCond){
		this.unlessCond=unlessCond;
	}
	
	public SkyContextOprTask(){}
	
	public void setAction(String action){this.action=action;}
	public void setContextId(String contextId){this.contextId=contextId;}
	public void setComplete(boolean complete){this.complete=complete;}
	public void setProperty(String property){this.property=property;}
	public void setCsvFile(File csvfile){this.csvfile=csvfile;}
	/**
	 * Rejects a second nested skycontext, so every action sees at most one.
	 */
	public void addSkyContext(SkyContext c) throws BuildException{
		if(context!=null){
			throw new BuildException("the skycontext must be only one.");
		}
		this.context=c;
	}
	
	public void execute() throws BuildException {
		// The if/unless checks come first, so a skipped task never fails on a missing action or
		// contextId.
		if (this.ifCond != null
			&& this.getProject().getProperty(this.ifCond) == null) {
			return;
		} else if (this.unlessCond != null
			&& this.getProject().getProperty(this.unlessCond) != null) {
			return;
		}

		if (this.action == null || this.action.equals("")) {
			throw new BuildException("the action attribute must be set.");
		}

		if (this.contextId == null || this.contextId.equals("")) {
			throw new BuildException("the contextId attribute must be set.");
		}

		// Action names must match exactly and are case-sensitive, so "Input" is rejected as
		// invalid.
		if (this.action.equals("input")) {
			this.doInput();
		} else if (this.action.equals("new")) {
			this.doNew();
		} else if (this.action.equals("output")) {
			this.doOutput();
		} else if(this.action.equals("load")){
			this.doLoad();
		} else if(this.action.equals("merge")){
			this.doMerge();
		} else if(this.action.equals("equals")){
			this.doEquals();
		} else{
			throw new BuildException("the action attribute is invalid.");
		}
	}
	/**
	 * Registers an empty SkyContext when no nested context is given; otherwise it copies the
	 * nested one through SkyUtils.newContext before rebuilding it as a SkyContext.
	 */
	private void doNew() throws BuildException{
		if(this.context==null){
			this.getProject().addReference(this.contextId,
				this.newSkyContext(null));
		} else {
			ContextType c= this.context.getContext(this.getProject());
			ContextType cc=SkyUtils.newContext(c);
			this.getProject().addReference(this.contextId,this.newSkyContext(cc));
		}
	}
	private void doInput() throws BuildException{
		Project p=this.getProject();
		InputHandler ih=p.getInputHandler();
		
		Object obj=p.getReference(this.contextId);
		
		ContextType ref=null;
		// The stored reference is used as the starting point only when it is a SkyContext;
		// otherwise ref stays null.
		if(obj!=null && (obj instanceof SkyContext)){
			ref=((SkyContext)obj).getContext(p);
		}
		
		String cmd=null;
		// All edits go to this working copy rather than to the stored reference, which is why "c"
		// can discard them.
		ContextType newC=SkyUtils.newContext(ref);
		
		InputRequest commandRequest=new InputRequest(
						"Command[help|q|c|l|da|a|u|d|save|load]:");
		boolean cancel=false;
		while(true){
			ih.handleInput(commandRequest);
			cmd=commandRequest.getInput();
			
			// A null reply leaves the loop like "c". An empty reply shows help and asks again.
			if(cmd==null){
				cancel=true;
				break;
			}
			if(cmd.trim().equals("")){
				this.doHelp();
				continue;
			}
			
			// Splitting on whitespace turns "u timeout" into args ["u","timeout"] and "d a b" into
			// ["d","a","b"].
			String[] args=cmd.split("\\s+");
			//---------------------
			// Help,Quit,Cancel...
			//---------------------
			if(args[0].equals("help")){
				this.doHelp();
				continue;
			}else if(args[0].equals("q")){
				break;
			}else if(args[0].equals("c")){
				cancel=true;
				break;
			}else if(args[0].equals("da")){
				//delete all.
				newC=SkyUtils.newContext();
				continue;
			}else if(args[0].equals("l")){
				this.doList(newC);
				continue;
			}else if(args[0].equals("save")){
				if(args.length<=1){
					this.doMsg("please enter file name !");
					continue;
				}
				try{
					this.saveContext(newC,args[1]);
				}catch(IOException e){
					this.doMsg("can not save to file.["+e+"]");
				}
				continue;
			}else if(args[0].equals("load")){
				if(args.length<=1){
					this.doMsg("please enter file name !");
					continue;
				}
				try{
					// newC is reassigned only when loading succeeds, so a failed load keeps the
					// current edits.
					newC=this.loadContext(args[1]);
				}catch(IOException e){
					this.doMsg("can not load from file.["+e+"]");
				}
				continue;
			}
			//---------------------
			// Key is need.
			//---------------------
			if(args.length<=1){
				this.doMsg("please enter keys!");
				continue;
			}
			
			if(args[0].equals("a")){
				
				if(this.getProperty(newC,args[1])!=null){
					this.doMsg("key["+args[1]+"] is existed.");
				}else{
					this.doAppend(ih,newC,args[1]);
				}
			}else if(args[0].equals("d")){
				this.doDelete(newC,args);
			}else if(args[0].equals("u")){
				if(this.getProperty(newC,args[1])==null){
					this.doMsg("key["+args[1]+"] is not exist.");
				}else{
					this.doUpdate(ih,newC,args[1]);
				}
			}else{
				this.doHelp();
			}
		}
		// Only "q" leaves the loop with cancel still false; "c" and a null reply both discard the
		// working copy.
		if(!cancel){
			this.addReference(
				this.contextId,
				this.newSkyContext(newC));
		}
	}
	
	/**
	 * Every interactive message is logged at warning level.
	 */
	private void doMsg(String m){
		this.log(m,Project.MSG_WARN);
	}
	
	private void doHelp(){
		this.doMsg("---------- help -----------");
		this.doMsg(" q : save and quit.");
		this.doMsg(" c : cancel and quit.");
		this.doMsg(" a <key> : append a key.");
		this.doMsg(" u <key> : update a key.");
		this.doMsg(" d <key> [key1] ... [keyN]: delete keys.");
		this.doMsg(" da : delete all keys.");
		this.doMsg(" l : list context.");
		this.doMsg(" save <filename> : save context to a csv file.");
		this.doMsg(" load <filename> : load context from a csv file.");
		this.doMsg(" help : display this message.");
		this.doMsg("---------------------------");
	}
	
	/**
	 * Logs each property as a skyproperty element line, and logs nothing when the context has no
	 * property array.
	 */
	private void doList(ContextType c){
		PropertyType[] ps=c.getProperty();
		if(ps!=null){
			for(int i=0;i<ps.length;i++){
				this.doMsg("<skyproperty key=\""+
					ps[i].getKey()+"\""+" value=\""+
					ps[i].getValue()+"\""+" description=\""+
					ps[i].getDescription()+"\"/>");
			}
		}
	}
	
	/**
	 * keys[0] is the command word, so matching starts at index 1; with properties a,b,c the
	 * command "d a c x" leaves only b, and the unknown key x is ignored.
	 */
	private void doDelete(ContextType c,String[] keys){
		PropertyType[] ps=c.getProperty();
		
		Vector newP=new Vector();
		
		for(int i=0;i<ps.length;i++){
			String key=ps[i].getKey();
			boolean delOK=false;
			for(int j=1;j<keys.length;j++){
				if(key.equals(keys[j])){
					delOK=true;
					break;
				}
			}
			if(!delOK){
				newP.addElement(ps[i]);
			}
		}
		
		PropertyType[] psN=new PropertyType[newP.size()];
		newP.copyInto(psN);
		c.setProperty(psN);
		newP.removeAllElements();
		newP=null;
	}
	
	/**
	 * The literal SET.ZEROSTR in any letter case becomes an empty value; for example,
	 * "set.zerostr" gives "". Any other input, including a blank reply, is returned unchanged.
	 */
	private String resetInputValue(String v){		
		if(v==null){
			return v;
		}
		
		if(v.toUpperCase().equals("SET.ZEROSTR")){
			return "";
		} else {
			return v;
		}
	}
	
	/**
	 * Reads the value and then the description, and adds a new property under key; the caller has
	 * already checked that key is absent.
	 */
	private void doAppend(InputHandler ih,ContextType c,String key){
		String desc=null;
		String pvalue=null;
		
		InputRequest request;
		request=new InputRequest("Key:");
		ih.handleInput(request);
		pvalue=request.getInput();
		pvalue=this.resetInputValue(pvalue);
		request=new InputRequest("Explanation:");
		ih.handleInput(request);
		desc=request.getInput();
		PropertyType prop=SkyUtils.newProperty(desc,key,pvalue);
		SkyUtils.addProperty(prop,c);
	}
	
	/**
	 * Shows the current value and description in brackets. A blank description keeps the old one,
	 * while the value is replaced by whatever was typed. The property is changed in place inside
	 * the working context.
	 */
	private void doUpdate(InputHandler ih,ContextType c,String key){
		String desc=null;
		String pvalue=null;
		String dvalue=null;
		InputRequest request=null;
		
		dvalue=this.getRef(c,key,true);
		request=new InputRequest("Key["+dvalue+"]:");
		ih.handleInput(request);
		pvalue=request.getInput();
		pvalue=this.resetInputValue(pvalue);
		dvalue=this.getRef(c,key,false);
		request=new InputRequest("Explanation["+dvalue+"]:");
		ih.handleInput(request);
		desc=request.getInput();
		if(desc.trim().equals("")){
			desc=dvalue;
		}
		PropertyType prop=this.getProperty(c,key);
		prop.setValue(pvalue);
		prop.setDescription(desc);
	}
	
	/**
	 * Returns "" when the context, the key or the property is missing, so the prompt then reads
	 * "Key[]:".
	 */
	private String getRef(ContextType ref,String key,boolean isValue){
		if(ref==null || key==null){
			return "";
		}
		PropertyType prop=this.getProperty(ref,key);
		if(prop==null){
			return "";
		}
		if(isValue){
			return prop.getValue();
		}else{
			return prop.getDescription();
		}
	}
	
	/**
	 * Linear search that returns the first property whose key matches, or null when there is none
	 * or the array is null.
	 */
	private PropertyType getProperty(ContextType ref,String key){
		PropertyType[] ps=ref.getProperty();
		
		if(ps!=null){
			for(int i=0;i<ps.length;i++){
				if(ps[i].getKey().equals(key)){
					return ps[i];
				}
			}
		}
		
		return null;
		
	}
	
	/**
	 * Returns silently when no SkyContext is stored under contextId. If csvfile is unset or cannot
	 * be opened, the properties are logged instead of written.
	 */
	private void doOutput() throws BuildException {
		Project p=this.getProject();
		
		Object obj=p.getReference(this.contextId);
		
		if(obj==null){
			return;
		}
		
		if(!(obj instanceof SkyContext)){
			return;
		}
		
		boolean beClose=false;
		
		PrintWriter pw=null;
		
		if(this.csvfile!=null){
			try{
				pw=new PrintWriter(new FileOutputStream(this.csvfile));
				beClose=true;
			} catch(Exception e){ }
		}
		
		if(pw==null){
			this.doList(((SkyContext)obj).getContext(p));
			return;
		}
		
		PropertyType[] ps=((SkyContext)obj).getContext(p).getProperty();
		pw.println("#Key,Value,Explanation");
		if(ps!=null){
			for(int i=0;i<ps.length;i++){
				// String concatenation writes a null value as the text null, which doLoad turns
				// back into a null value.
				pw.println("\""+ps[i].getKey()+"\",\""+ps[i].getValue()+"\",\""+ps[i].getDescription()+"\"");
			}
		}
		
		if(beClose){
			try{pw.close();}catch(Exception e2){}
		}
		pw=null;
	}
	
	/**
	 * Refuses to replace an existing reference, so it only creates new contexts.
	 */
	private void doLoad() throws BuildException {
		if(this.getProject().getReference(this.contextId)!=null){
			throw new BuildException("the action can not overwrite to context.");
		}
		
		if(this.csvfile==null){
			throw new BuildException("the csvfile attribute must be set.");
		}
		if(!this.csvfile.canRead()){
			throw new BuildException("the csvfile can not read.");
		}
		
		Project p=this.getProject();
				
		SkyContext newContext=new SkyContext();
		newContext.setProject(p);
		
		BufferedReader in=null;
		
		try{
			in=new BufferedReader(new FileReader(this.csvfile));
			
			String line=null;
			String key=null;
			
			while(( line=in.readLine())!=null){
				line=line.trim();
				//-------- comments line ------------
				if(line.equals("") || line.charAt(0)=='#'){
					continue;
				}
				CsvRecord data=new CsvRecord(line);
				key=data.getField(0);
				if(key==null || key.trim().equals("")){
					continue;
				}
				SkyProperty prop=newContext.createSkyProperty();
				prop.setProject(p);
				prop.setKey(key);
				String pv=data.getField(1,"");
				// The value NULL in any letter case becomes a null value, which mirrors how output
				// writes null values.
				if(pv.toUpperCase().equals("NULL")){
					prop.setValue(null);
				} else {
					prop.setValue(pv);
				}
				prop.setDescription(data.getField(2,""));
			}
		} catch (IOException e){
			throw new BuildException("the csvfile read error.["+e+"]");
		} finally{
			if(in!=null){
				try{in.close();}catch(Exception e3){}
			}
		}
		this.addReference(this.contextId,newContext);
		return;
	}
	
	/**
	 * Does nothing unless both a nested context and a stored SkyContext exist. The nested context
	 * is passed to SkyUtils.mergeContext first, and the result replaces the stored reference.
	 */
	private void doMerge() throws BuildException {
		if(this.context==null){return;}
		Project p=this.getProject();
		Object obj=p.getReference(this.contextId);
		if(obj==null || !(obj instanceof SkyContext)){return;}
		ContextType x=((SkyContext)obj).getContext(p);
		ContextType y=this.context.getContext(p);
		ContextType z=SkyUtils.mergeContext(y,x);
		this.addReference(this.contextId,this.newSkyContext(z));
	}
	
	/**
	 * Copies the key, value and description of each property into new SkyProperty children; a null
	 * context yields an empty SkyContext.
	 */
	private SkyContext newSkyContext(ContextType c){
		Project p=this.getProject();
		SkyContext sc=new SkyContext();
		sc.setProject(p);
		
		if(c==null){
			return sc;
		}
		PropertyType[] ps=c.getProperty();
		for(int i=0;i<ps.length;i++){
			SkyProperty prop=sc.createSkyProperty();
			prop.setProject(p);
			prop.setDescription(ps[i].getDescription());
			prop.setKey(ps[i].getKey());
			prop.setValue(ps[i].getValue());
		}
		return sc;
	}
	/**
	 * Sets the property only when the contexts are equal, and nothing is set otherwise. Because
	 * setNewProperty leaves an existing property untouched, a property that is already set keeps
	 * its value.
	 */
	private void doEquals() throws BuildException {
		if(this.context==null || this.property==null){return;}
		Project p=this.getProject();
		Object obj=p.getReference(this.contextId);
		if(obj==null || !(obj instanceof SkyContext)){return;}
		ContextType x=((SkyContext)obj).getContext(p);
		ContextType y=this.context.getContext(p);
		if(SkyUtils.equalsContext(x,y,this.complete)){
			p.setNewProperty(this.property,"true");
		}
	}
	/**
	 * Writes straight into the project's reference table while holding its lock, replacing any
	 * entry that already has that name.
	 */
	private void addReference(String name, Object ref){
		Hashtable refs=this.getProject().getReferences();
		synchronized(refs){
			refs.put(name,ref);
		}
	}
	/**
	 * Resolves fn against the project base directory. Unlike doLoad, it keeps the text NULL as a
	 * string value. IOExceptions are passed to doInput, which reports them and keeps the current
	 * edits.
	 */
	private ContextType loadContext(String fn) throws IOException {
		File f=this.getProject().resolveFile(fn);
		
		ContextType c=SkyUtils.newContext();
		
		BufferedReader in=null;
		
		try{
			in=new BufferedReader(new FileReader(f));
			
			String line=null;
			String key=null;
			
			while(( line=in.readLine())!=null){
				line=line.trim();
				//-------- comments line ------------
				if(line.equals("") || line.charAt(0)=='#'){
					continue;
				}
				CsvRecord data=new CsvRecord(line);
				PropertyType prop=new PropertyType();
				key=data.getField(0);
				if(key==null || key.trim().equals("")){
					continue;
				}
				prop.setKey(key);
				prop.setValue(data.getField(1,""));
				prop.setDescription(data.getField(2,""));
				
				SkyUtils.addProperty(prop,c);
			}
		} finally{
			if(in!=null){try{in.close();}catch(Exception e2){}}
		}
		
		this.doMsg("context is load from file ["+f.getAbsolutePath()+"]");
		
		return c;
	}
	
	/**
	 * Uses the same file layout as doOutput, resolving fn against the project base directory.
	 */
	private void saveContext(ContextType c,String fn) throws IOException{
		File f=this.getProject().resolveFile(fn);
		
		PrintWriter pw=null;
		
		try{
			pw=new PrintWriter(new FileOutputStream(f));
			PropertyType[] ps=c.getProperty();
			pw.println("#Key,Value,Explanation");
			if(ps!=null){
				for(int i=0;i<ps.length;i++){
					pw.println("\""+ps[i].getKey()+"\",\""+ps[i].getValue()+"\",\""+ps[i].getDescription()+"\"");
				}
			}
		}catch(IOException e){
			// A failure while opening the file removes it and is passed on to the caller.
			f.delete();
			throw e;
		} finally{
			if(pw!=null){
				try{pw.close();}catch(Exception e){}
			}
		}
		pw=null;
		this.doMsg("context is saved to file ["+f.getAbsolutePath()+"]");
	}
}
/*
vim:ts=4:sw=4:noexpandtab
*/
