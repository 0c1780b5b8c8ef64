/*
 * Holds one system session's settings as two ordered lists: top-level AOMProperty entries and
 * AOProperty entries. The protected parse constructor walks a token array. Each token outside an
 * <AO>...</AO> pair becomes an AOMProperty, and each pair becomes an AOProperty. It then takes the
 * session name from the AOMName entry. Lookups scan the lists linearly, and the grouping queries
 * filter AO entries by their ContainerNo or AOGroup values. check validates the required entries
 * and marks them not updatable, and write prints both lists between <SYS> and </SYS> lines.
 */
package vic.jplan.sys;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SYSProperty implements Serializable, Cloneable {

	private static final long serialVersionUID = 4437964306485391074L;
	/**
	 * Returned by getName. It is set by the name constructor, by setName, or from the AOMName
	 * entry when parsed from tokens.
	 */
	private String SYSSessionName = null;

	private Vector<AOMProperty> AOMPropertyList = new Vector<AOMProperty>();

	private Vector<AOProperty> AOPropertyList = new Vector<AOProperty>();

	public SYSProperty(String SysName) {
		SYSSessionName = SysName;
	}


	/**
	 * Parses tokens s[start] up to s[end - 1]. AOFlag is 1 while inside an <AO> block, and AOp
	 * records the index just after the opening tag, so the AOProperty constructor sees only the
	 * block body. Example: tokens a, <AO>, x, y, </AO>, b with start 0 and end 6 give AOM entries
	 * a and b and one AOProperty built from indices 2 to 4. A block not closed before end is
	 * dropped.
	 */
	protected SYSProperty(String[] s, int start, int end) {
		int AOp = 0;
		int AOFlag = 0;

		for (int i = start; i < end; i++) {

			if (!s[i].equals("<AO>") && AOFlag == 0) {
				// Uses the String overload, which does not check for duplicate names.
				addAOMProperty(s[i]);
			} else {

				if (s[i].equals("<AO>")) {
					AOp = i + 1;
					AOFlag = 1;
					continue;
				}

				if (s[i].equals("</AO>")) {
					addAOProperty(new AOProperty(s, AOp, i));
					AOFlag = 0;
				}
			}
		}

		// Done after every AOM entry is added; the name is null when no AOMName entry exists.
		SYSSessionName = getProperty("AOMName");
	}


	/**
	 * The first entry stored under a name wins; a later prop with the same name is ignored, not
	 * merged.
	 */
	public void addAOMProperty(AOMProperty prop) {

		int sz = AOMPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOMProperty p = AOMPropertyList.elementAt(i);
			if (prop.getPropertyName().equals(p.getPropertyName())) {
				return;
			}
		}
		AOMPropertyList.addElement(prop);
	}


	/**
	 * Matches by name rather than identity, so a different object with the same name removes the
	 * stored one. Only the first match is removed.
	 */
	public void removeAOMProperty(AOMProperty prop) {
		int sz = AOMPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOMProperty p = AOMPropertyList.elementAt(i);
			if (prop.getPropertyName().equals(p.getPropertyName())) {
				AOMPropertyList.removeElement(p);
				return;
			}
		}
	}

	public void removeAllAOMProperty() {
		AOMPropertyList.removeAllElements();
		// Releases the backing array's spare capacity once the list is empty.
		AOMPropertyList.trimToSize();
	}




	/**
	 * Same rule as addAOMProperty, matching on getName: an existing name makes the call a no-op.
	 */
	public void addAOProperty(AOProperty aop) {
		int sz = AOPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOProperty p = AOPropertyList.elementAt(i);
			if (aop.getName().equals(p.getName())) {
				return;
			}
		}
		AOPropertyList.addElement(aop);
	}

	public void removeAOProperty(AOProperty aop) {
		int sz = AOPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOProperty p = AOPropertyList.elementAt(i);
			if (aop.getName().equals(p.getName())) {
				AOPropertyList.removeElement(p);
				return;
			}
		}
	}

	public void removeAllAOProperty() {
		AOPropertyList.removeAllElements();
		AOPropertyList.trimToSize();
	}



	/**
	 * Returns the first entry whose name equals PropertyName, or null.
	 */
	public AOMProperty getAOMProperty(String  PropertyName) {
		return Find(PropertyName);
	}

	/**
	 * The array is a snapshot, so later adds and removes don't change it, though its elements are
	 * the stored objects.
	 */
	public AOMProperty[] getAOMProperties() {
		AOMProperty[] aomps = new AOMProperty[AOMPropertyList.size()];
		AOMPropertyList.copyInto(aomps);

		return aomps;
	}


	/**
	 * Entries with a null name are skipped. Returns the first match, or null.
	 */
	public AOProperty getAOProperty(String AOName){
		int sz = AOPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOProperty aop = AOPropertyList.elementAt(i);

			String name = aop.getName();

			if(name != null && name.equals(AOName)){
				return aop;
			}
		}

		return null;
	}

	public AOProperty[] getAOProperties() {

	    AOProperty[] aop= new AOProperty[AOPropertyList.size()];
	    AOPropertyList.copyInto(aop);
	    return aop;
	}


	/**
	 * ContainerNo is parsed as a decimal integer, so a missing or non-numeric value throws
	 * NumberFormatException. Results keep list order.
	 */
	public AOProperty[] getAOProperties (int ContainerNo) {

		Vector WKList = new Vector();
		int sz = AOPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOProperty aop = AOPropertyList.elementAt(i);
			int Vno = Integer.valueOf(aop.getProperty("ContainerNo")).intValue();
			if (Vno == ContainerNo) {
				WKList.addElement(aop);
			}
		}

		AOProperty[] aops = new AOProperty[WKList.size()];
		WKList.copyInto(aops);

		WKList.removeAllElements();
		WKList = null;

		return aops;
	}


	/**
	 * Returns one AOMContainerInfo per distinct container number, in ascending order. The first
	 * pass finds the largest number, the second marks each used number at index number - 1, and
	 * the third counts and builds. Example: numbers 3, 1, 3 give MaxNo 3 and marks true, false,
	 * true, so infos for 1 and 3.
	 */
	public AOMContainerInfo[] getAOMContainers() {

		int MaxNo = -1;

		int sz = AOPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOProperty aop = AOPropertyList.elementAt(i);

			int Vno = Integer.valueOf(aop.getProperty("ContainerNo")).intValue();
			if (Vno > MaxNo) {
				MaxNo = Vno;
			}
		}

		// An empty list, or numbers that are all 0 or below, gives an empty array.
		if (MaxNo <= 0) {
			return new AOMContainerInfo[0];
		}

		boolean[] NoArray = new boolean[MaxNo];
		for (int i = 0; i < NoArray.length; i++) {
			NoArray[i] = false;
		}

		for (int i = 0; i < sz; i++) {
			AOProperty aop = AOPropertyList.elementAt(i);
			int Vno = Integer.valueOf(aop.getProperty("ContainerNo")).intValue();
			NoArray[Vno - 1] = true;
		}

		int c = 0;
		for (int i = 0; i < NoArray.length; i++) {
			if (NoArray[i]) c++;	 
		}

		AOMContainerInfo[] infos = new AOMContainerInfo[c];
		for (int i = 0, j = 0; i < NoArray.length; i++) {
			if (NoArray[i]) {
				infos[j++] = new AOMContainerInfo(i + 1);
			}
		}

		return infos;
	}


	/**
	 * Matches AOGroup exactly. Entries without AOGroup never match, so a null grp yields an empty
	 * array.
	 */
	public AOProperty[] getAOProperties (String grp) {

		Vector WKList = new Vector();
		int sz = AOPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOProperty aop = AOPropertyList.elementAt(i);
			String GName = aop.getProperty("AOGroup");
			if (GName != null && GName.equals(grp)) {
				WKList.addElement(aop);
			}
		}

		AOProperty[] aops = new AOProperty[WKList.size()];
		WKList.copyInto(aops);

		WKList.removeAllElements();
		WKList = null;

		return aops;
	}


	public String[] getAOGroups () {

		// Used as a set to drop duplicate group names. The result follows Hashtable enumeration
		// order, not list order.
		Hashtable ht = new Hashtable();
		int sz = AOPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOProperty aop = AOPropertyList.elementAt(i);
			String GName = aop.getProperty("AOGroup");
			if (GName != null && !ht.containsKey(GName)) {
				ht.put(GName, GName);
			}
		}

		String[] Grps = new String[ht.size()];
		Enumeration keys = ht.keys();
		for (int i = 0; keys.hasMoreElements(); i++) {
			Grps[i] = (String) keys.nextElement();
		}

		return Grps;
	}

	public String getName() {
		return SYSSessionName;
	}



	/**
	 * The four required names are checked in turn, and the first missing one throws
	 * AOMPropertyException naming it; entries checked before that stay marked. Found required and
	 * optional entries get the update flag cleared, AOMServer is also hidden, and then every
	 * AOProperty runs its own check in list order.
	 */
	public void check() throws AOMPropertyException {

		String key = null;

		AOMProperty p = null;

		key = "AOMDomainName";
		if ((p = Find(key)) == null) {
			throw new AOMPropertyException(key + " proper" + "ty not found.");
		} else {
			p.setUpdateFlag(false);
		}						

		key = "AOMName";
		if ((p = Find(key)) == null) {
			throw new AOMPropertyException(key + " proper" + "ty not found.");
		} else {
			p.setUpdateFlag(false);
		}								
		
		key = "RootAOM";
		if ((p = Find(key)) == null) {
			throw new AOMPropertyException(key + " proper" + "ty not found.");
		} else {
			p.setUpdateFlag(false);
		}								

		key = "DomainAOM";
		if ((p = Find(key)) == null) {
			throw new AOMPropertyException(key + " proper" + "ty not found.");
		} else {
			p.setUpdateFlag(false);
		}								

		if ((p = Find("AOMServer")) != null) {
			p.setUpdateFlag(false);
			p.setHidden(true);
		}

		if ((p = Find("AOPackageName")) != null) {
			p.setUpdateFlag(false);
		}

		if ((p = Find("IOSync")) != null) {
			p.setUpdateFlag(false);
		}

		int sz = AOPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOPropertyList.elementAt(i).check();
		}
	}


	/**
	 * A token whose AOMProperty constructor throws, or whose parsed name is null, is dropped
	 * silently. Unlike the public overload, this does not check for duplicate names.
	 */
	protected void addAOMProperty(String s) {

		AOMProperty aop = null;

		try {
			aop = new AOMProperty(s);
		} catch (Exception ex) {
			return;
		}

		if (aop.getPropertyName() != null) {
			AOMPropertyList.addElement(aop);
		}
	}

	/**
	 * AOM entries are written before AO entries. Exceptions from flush are ignored.
	 */
	protected void write(PrintWriter out) {

		out.println("<SYS>");

		int szs = AOMPropertyList.size();
		for (int i = 0; i < szs; i++) {		
			AOMProperty aop = AOMPropertyList.elementAt(i);
			aop.write(out);
		}

		int sza = AOPropertyList.size();
		for (int i = 0; i < sza; i++) {
			AOProperty ao = AOPropertyList.elementAt(i);
			ao.write(out);
		}

		out.println("</SYS>");

		try {
			out.flush();
		} catch (Exception e) {;}
	}



	/**
	 * Calls getPropertyName on each stored entry, so stored entries are expected to carry a name.
	 */
	private AOMProperty Find(String PropertyName) {

		int sz = AOMPropertyList.size();
		for (int i = 0; i < sz; i++) {
			AOMProperty aop = AOMPropertyList.elementAt(i);

			if (aop.getPropertyName().equals(PropertyName)){
				return aop;
			}
		}

		return null;
	}


	/**
	 * Returns the named entry's value, or null when no entry has that name.
	 */
	protected String getProperty(String PropertyName) {

		AOMProperty aop = Find(PropertyName);
		if (aop == null) return null;

		return aop.getProperty();
	}


	/**
	 * Does nothing when no entry has that name; it never creates one.
	 */
	protected void setProperty(String PropertyName, String PropertyValue) {
		AOMProperty aop = Find(PropertyName);
		if (aop != null) {
			aop.setProperty(PropertyValue);
		}
	}

	/**
	 * Clones shallowly and then gives the copy its own Vectors, so adding or removing in the copy
	 * leaves this object's lists alone. The property objects are still shared, so setProperty on
	 * the copy changes them here too. Returns null if cloning throws.
	 */
	protected SYSProperty copy() {

		SYSProperty sysp = null;

		try {
			sysp = (SYSProperty) this.clone();
			sysp.AOMPropertyList = new Vector<AOMProperty>(AOMPropertyList);
			sysp.AOPropertyList = new Vector<AOProperty>(AOPropertyList);
		} catch (Exception e) {}												

		return sysp;
	}






	/**
	 * Replaces the whole list with no duplicate-name check; null leaves it empty.
	 */
	public void setAOProperties(AOProperty[] values){

		AOPropertyList.clear();
		if(values != null){
			for(int i = 0; i < values.length; i++){
				AOPropertyList.add(values[i]);
			}
		}
	}

	
	/**
	 * Same replacement rule as setAOProperties, for the AOM list.
	 */
	public void setAOMProperties(AOMProperty[] values){

		AOMPropertyList.clear();
		if(values != null){
			for(int i = 0; i < values.length; i++){
				AOMPropertyList.add(values[i]);
			}
		}
	}

	
	public void setName(String value){
		SYSSessionName = value;
	}

	/**
	 * Leaves the name null and both lists empty.
	 */
	public SYSProperty(){

	}	
}
