/*
 * Ant data type that builds a Hashtable context from two sources: project properties named in a
 * comma-separated imports list, and nested param elements added through createParam. If a refid is
 * set, getContext returns the referenced context type's result instead. Otherwise imported
 * properties go in first and params after them, so a param with the same key replaces an imported
 * value.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.DataType;
import org.apache.tools.ant.types.Reference;

/* 
 * Ant Context Type
 */
public class AntContextType extends DataType implements Serializable{

	/**
	 * Nested param elements in the order Ant created them; a later param overwrites an earlier one
	 * with the same key.
	 */
	private Vector keys = new Vector();
	
	private String imports = null;
	
	public AntContextType(){
		super();
	}
    
	/**
     * set import keys
     * 
     * @param imports  import keys
     * @throws BuildException  build exception
     */
	public void setImports(String imports) throws BuildException {
		this.imports = imports;
    }
	
    /**
     * Set the reference
     * 
     * @param ref  reference
     * @throws BuildException  build exception
     */
    public void setRefid(Reference ref) throws BuildException {
    	super.setRefid(ref);
    }
    
    /**
     * get context
     * 
     * @return context
     */
    public Hashtable getContext(Project prj){
    	
    	if(isReference()){
    		return getRef(prj).getContext(prj);
    	}
    	
    	Hashtable context = new Hashtable();
    	
    	//1. get context data from imports
		if(imports != null){
			// Names are split on commas without trimming, so "a, b" looks up a property named "
			// b"; unset properties are skipped, since Hashtable rejects null values.
			String[] imp = imports.split(",");
			for (int i = 0; i < imp.length; i++) {
				String value = this.getProject().getProperty(imp[i]);
				if (value != null) {
					context.put(imp[i],value);
				}
			}
		}
		
		//2. get context data from keys
		AntPropertyType[] properties = new AntPropertyType[keys.size()];
		keys.copyInto(properties);
		for(int i=0;i<properties.length;i++){
			AntPropertyType key = properties[i].getProperty(this.getProject());
			
			String keyName = key.getKey();
			String keyLiteral = key.getValue();
			String keyFile = (key.getFile() != null)?key.getFile().getAbsolutePath():null;
			Object keyObj = (key.getObj() != null)?key.getObj():null;
			// Precedence per param: an object wins over a file path, which wins over a literal; a
			// param with no name, or with none of the three set, adds nothing.
			if (keyName != null) {
				if (keyObj != null) {
					context.put(keyName, keyObj);
				} else {
					if (keyFile != null) {
						context.put(keyName, keyFile);
					} else {
						if (keyLiteral != null) {
							context.put(keyName, keyLiteral);
						}
					}
				}
			}

		}
		
		return context;
    }
    
    /**
     * create ant's key
     * @return property
     */
    public AntPropertyType createParam(){
    	AntPropertyType param = new AntPropertyType();
    	keys.addElement(param);
    	return param;
    }
    
    /**
     * The circular-reference check runs only while checked is false; a refid naming anything other
     * than a context type raises a BuildException.
     */
    protected AntContextType getRef(Project prj) {
        if (!this.checked) {
            Stack stk = new Stack();
            stk.push(this);
            dieOnCircularReference(stk, prj);
        }

        Object o = ref.getReferencedObject(prj);
        if (!(o instanceof AntContextType)) {
            String msg = ref.getRefId() + " doesn't denote a context";
            throw new BuildException(msg);
        }
        return (AntContextType) o;
    }
}
