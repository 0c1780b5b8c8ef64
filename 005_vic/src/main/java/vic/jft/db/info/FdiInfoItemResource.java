/*
 * Loads a resource bundle whose values each list code:message pairs and merges all keys into one
 * message-to-code map, throwing InvalidResourceException on any malformed entry. getValue looks up
 * a message and throws instead of returning null; the map is filled only in the constructor.
 */
package vic.jft.db.info;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import vic.jft.resource.InvalidResourceException;
import vic.jft.util.FuResource;

public class FdiInfoItemResource extends FuResource {
	
	private String baseName = null;
	
	private HashMap map = new HashMap();
	
	
	public FdiInfoItemResource(String name) throws Exception {
		this(name, null);
	}
	
	public FdiInfoItemResource(String baseName, Locale locale) throws Exception {
		
		ResourceBundle bundle = null;
		this.baseName = baseName;
		if ( locale != null) {
			bundle = ResourceBundle.getBundle(baseName, locale);
		} else {
			bundle = ResourceBundle.getBundle(baseName);
		}
		
		Enumeration enm = bundle.getKeys();
		while (enm.hasMoreElements()) {
			String key = (String)enm.nextElement();
			String value = bundle.getString(key);
			
			// The expected form is a count followed by that many pairs: "2,1:NORMAL,3:DELETE"
			// splits into three parts, the count 2 matches, and NORMAL maps to 1, DELETE to 3.
			String[] values = value.split(",");
			if (values.length < 2) {
				String msg = "invalid format.";
				throw new InvalidResourceException(baseName, key, msg);
			}
			
			int count = 0;
			try {
				count = Integer.parseInt(values[0]);
			} catch (NumberFormatException nfe) {
				String msg = "invalid number.";
				throw new InvalidResourceException(baseName, key, msg);
			}
			if (count != (values.length - 1)) {
				String msg = "A number is not in agreement.";
				throw new InvalidResourceException(baseName, key, msg);
			}
			
			for (int i=1; i< values.length; i++) {
				String[] item = values[i].split(":");
				if (item.length != 2) {
					String msg = "invalid format.";
					throw new InvalidResourceException(baseName, key, msg);					
				}
				// Keyed by message, not by code; a message repeated anywhere in the bundle keeps
				// whichever pair is put last.
				map.put(item[1], item[0]);
			}		

		}
	
	}
	
	public String getValue(String key) {

		if (key == null) {
			String msg = "invalid key.";
			throw new InvalidResourceException(baseName, "null", msg);			
		}
		String value = (String)map.get(key);
		
		if (value == null) {
			String msg = "value not found.";
			throw new InvalidResourceException(baseName, key, msg);						
		}
		return value;
	}	
	
	/**
	 * Does nothing, so the map keeps what the constructor loaded.
	 */
	public void reload() throws Exception {
	}
	
	public String getBaseName() {
		return baseName;
	}
}
