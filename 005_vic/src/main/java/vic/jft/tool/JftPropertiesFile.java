/*
 * Wraps a properties file so that the entries this class writes and most it reads use keys of the
 * form "vic.<domain>.<type>.<key>". The domain comes from the constructor argument, then the
 * inherited "default"/"domain" entry, then "jft", in that order. initialize stores the standard
 * install directory layout under the current domain and saves it, and list prints those directory
 * entries. The four-argument accessors let callers give just a type and a key. The domain is the
 * one piece of state every method shares, so setDomainName changes which entries all later calls
 * see.
 */
package vic.jft.tool;

import java.io.IOException;
import java.io.PrintStream;

import vic.jft.resource.FrRes;
import vic.jplan.sys.AOMPropertiesFile;

public class JftPropertiesFile extends AOMPropertiesFile {
	private static final String DEFAULT_DOMAIN = "jft";
	private String domainName = DEFAULT_DOMAIN;

	public JftPropertiesFile() throws SecurityException, IOException {
		this((String)null);
	}


	public JftPropertiesFile( String name )
		throws SecurityException, IOException {
		// An empty name is treated like null and falls through to the stored default.
		if (name != null && name.length() != 0) {
			domainName = name;
		}
		else {
			// This goes through the superclass lookup rather than the domain-prefixed get below,
			// because the domain is not known yet.
			domainName = super.get("default", "domain");
			if (domainName == null) {
				domainName = DEFAULT_DOMAIN;
		    }
	    }
	}

	public void initialize(String dir)
	    throws IOException
	{
	    // For example, with dir "/opt/app" and FS "/" off Windows, lib is "/opt/app/lib", docroot
	    // is "/opt/app/public_html", root is "/opt/app/product" and data is
	    // "/opt/app/product/DATA". On Windows, lib sits under JPLAN and docroot is dir itself.
	    String FS = getFS();
	    super.initialize(dir);
	    put("vic."+domainName+".dir.inst",dir);
		if(windows) {
			put("vic."+domainName+".dir.lib", dir+FS+"JPLAN"+FS+"lib");
	        	put("vic."+domainName+".dir.docroot", dir);
	    } else {
			put("vic."+domainName+".dir.lib", dir+FS+"lib" );
	        	put("vic."+domainName+".dir.docroot", dir+FS+"public_html");
		}
		put("vic."+domainName+".dir.root",  dir+FS+"product");
		put("vic."+domainName+".dir.data",  dir+FS+"product"+FS+"DATA"  );
		put("vic."+domainName+".dir.merge", dir+FS+"product"+FS+"MERGE" );
		put("vic."+domainName+".dir.log",   dir+FS+"product"+FS+"LOG"   );
		put("vic."+domainName+".dir.batch", dir+FS+"product"+FS+"BATCH" );
		put("vic."+domainName+".dir.dbconf",dir+FS+"product"+FS+"DBCONF" );
		// Nothing is saved here if super.initialize throws, since save comes after every put.
		save();
	}

	public void list(PrintStream ps) {
		ps.println("");
		ps.println("["+FrRes.getValue("tool.LocalStrings","KEY")+"]:["+FrRes.getValue("tool.LocalStrings","PROPERTY_NAME")+"]-----------------=["+FrRes.getValue("tool.LocalStrings","PROPERTY_VALUE")+"]----------------");
		ps.print(" root  : "+FrRes.getValue("tool.LocalStrings","JFT_RUN_DIR")+"               = "); ps.println(get("vic."+domainName+".dir.root"));
		ps.print(" data  : "+FrRes.getValue("tool.LocalStrings","SHFILE_DIR")+"    = ");                      ps.println(get("vic."+domainName+".dir.data"));
		ps.print(" merge : "+FrRes.getValue("tool.LocalStrings","SHMRG_DIR")+"= ");             ps.println(get("vic."+domainName+".dir.merge"));
		ps.print(" log   : "+FrRes.getValue("tool.LocalStrings","LOG_DIR")+"              = ");                ps.println(get("vic."+domainName+".dir.log"));
		ps.print(" batch : "+FrRes.getValue("tool.LocalStrings","BAT_DIR")+"    = ");                      ps.println(get("vic."+domainName+".dir.batch"));
		ps.print(" dbconf: "+FrRes.getValue("tool.LocalStrings","DBHOOKUP_DIR")+"        = ");                      ps.println(get("vic."+domainName+".dir.dbconf"));
		ps.println("---------------------------------------------------------------------");
	}

	public boolean containsKey (String type, String key) {
		// For example, with domain "jft", containsKey("dir","root") checks "vic.jft.dir.root";
		// put, get and remove build the same key.
		return super.containsKey ("vic."+domainName+"."+type+"."+key);
	}

	public void put (String type, String key, String value) {
		super.put ("vic."+domainName+"."+type+"."+key, value);
	}

	public String get (String type, String key) {
		return (String)super.get ("vic."+domainName+"."+type+"."+key);
	}

	public void remove (String type, String key) {
		super.remove ("vic."+domainName+"."+type+"."+key);
	}

	public void setDomainName (String name) {
		domainName = name;
	}

	public String getDomainName () {
		return domainName;
	}
}
