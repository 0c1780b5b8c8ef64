/*
 * Keeps the AOMProperty list of one agent name; lookups by property name search the list in order
 * and return the first match. addAOMProperty skips names already present. setChanged merges
 * another set and returns the properties it changed or added. setAOMProperties replaces the whole
 * list.
 */
package vic.jplan.sys;

import java.io.Serializable;
import java.util.Vector;

public class AOProperties  implements Serializable
{
	private	static final long serialVersionUID = -7720855705866795841L;
	private AOName AOName;
	private Vector<AOMProperty> AOMPropertyList = null;

    protected AOProperties(AOName AOName) {
		AOMPropertyList = new Vector<>();
		this.AOName = AOName;
    }

    /**
     * A property whose name is already listed is ignored, so the earlier one is kept.
     */
    public void addAOMProperty(AOMProperty prop) {
    	int sz = AOMPropertyList.size();
    	for (int i=0;i<sz;i++) {
    		AOMProperty p = AOMPropertyList.elementAt(i);
    		if (prop.getPropertyName().equals(p.getPropertyName())) {
    			return;
    		}
    	}

		AOMPropertyList.addElement(prop);
    }

    public AOMProperty getAOMProperty(String PropertyName) {
		return Find(PropertyName);
    }

    /**
     * Returns a new array that holds the same property objects as the list.
     */
    public AOMProperty[] getAOMProperties() {
		AOMProperty[] aomps = new AOMProperty[AOMPropertyList.size()];
		AOMPropertyList.copyInto(aomps);
		return aomps;
    }

    public AOName getAOName() {
		return AOName;
    }

    private AOMProperty Find(String PropertyName) {
		int sz = AOMPropertyList.size();

		for (int i=0;i<sz;i++) {
			AOMProperty aop = AOMPropertyList.elementAt(i);
			if(aop.getPropertyName().equals(PropertyName)) {
			    return aop;
			}
		}

		return null;
    }

    protected void destroy() {
		AOMPropertyList.removeAllElements();
		AOMPropertyList = null;
		AOName          = null;
    }

    /**
     * For each incoming property, an existing one with the same name is rewritten through parse
     * from the incoming text when it is not equal or its comment differs, and a new name is
     * appended. Example: with incoming A unchanged, B with a new comment and C new, the result is
     * [B, C].
     */
    protected AOMProperty[]  setChanged(AOProperties in) {

		AOMProperty inps[] = in.getAOMProperties();
		AOMProperty p = null;
		Vector WKList = new Vector();

		for (int i=0;i<inps.length;i++) {

			p = Find(inps[i].getPropertyName());

			if (p != null) { // Editing
			    if(!p.equals(inps[i]) ||
						p.getComment().equals(inps[i].getComment())==false) {

					p.parse(inps[i].toString());

					WKList.addElement(p);
			    }
			}
			else {
			    WKList.addElement(inps[i]);
			    AOMPropertyList.addElement(inps[i]);
			}
		}

		inps = new AOMProperty[WKList.size()];
		WKList.copyInto(inps);
		WKList.removeAllElements();

		WKList = null;

		return inps;
    }
    /**
     * Replaces the list without the duplicate-name check of addAOMProperty; null leaves the list
     * empty.
     */
    public void setAOMProperties(AOMProperty[] values) {
        AOMPropertyList.clear();
        if(values != null) {
            for(int i = 0; i < values.length; i++) {
                AOMPropertyList.add(values[i]);
            }
        }
    }
    public void setAOName(AOName value) {
    	AOName = value;
    }

    public AOProperties() {
        AOMPropertyList = new Vector<>();
    }
}
