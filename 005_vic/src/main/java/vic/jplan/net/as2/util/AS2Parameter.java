package vic.jplan.net.as2.util;

import java.io.File;

/**
 * Supplies the MDN file and converts configured size limits.
 */
public abstract class AS2Parameter {

	public abstract File getMDNFile();
	
    /**
     * Returns strings converted to long.
     * A trailing k, m, g or t multiplies by 1024, 1024^2, 1024^3 or 1024^4.
     * @param max convert target strings
     * @return converted long data. when the conversion failed it returns -1.
     */
	public long getMaxSize(String max){
		
		if(max == null){
			return -1;
		}
		
		int len = max.length();
		if(len == 0){
			return -1;
		}
		
		long v = -1;
		try{
			char last = max.charAt(len - 1);
			if(Character.isDigit(last)){
				// last character is a digit: no unit suffix
				return Long.parseLong(max);
			}
			String sMax = max.substring(0, len - 1);
			v = Long.parseLong(sMax);
			// The suffix is case-sensitive. "10k" gives 10240 and "2m" gives 2097152. "10K" and
			// "10x" give 10 because an unknown suffix is dropped.
			switch(last){
			case 'k' : return v * 1024;
			case 'm' : return v * 1024 * 1024;
			case 'g' : return v * 1024 * 1024 * 1024;
			case 't' : return v * 1024 * 1024 * 1024 * 1024;
			default  : return v;
			}
		}catch(Exception e){
			// v is still -1 here, because only the parse calls can throw, so "abc" gives -1.
			return v;
		}
	}
}
