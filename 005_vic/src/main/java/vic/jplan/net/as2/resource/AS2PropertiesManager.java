/*
 * Supplies AS2 settings shared across the process, loading each set on first request and keeping
 * it in a static field. Each lookup first tries the directory from AS2Config, then a bundled
 * resource under vic/jplan/net/as2/resource found through the context or class loader. The five
 * property sets go through load, which falls back to an empty AS2Properties on failure. The two
 * line lists go through loadConf, which can return null. All getters use double-checked locking on
 * the class monitor, and setMediaType replaces the cached media type list.
 */
package vic.jplan.net.as2.resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import vic.jplan.net.as2.AS2Config;

public class AS2PropertiesManager {
	private static AS2Properties common = null;
	private static AS2Properties clientComm = null;
	private static AS2Properties clientAction = null;
	private static AS2Properties serverComm = null;
	private static AS2Properties serverAction = null;
	
	private static volatile ArrayList<String> mediaType = null;
	private static volatile boolean isMediaTypeLoaded = false;
	
	private static volatile ArrayList<String> serverWarningHeaders = null;
	private static volatile boolean isServerWarningHeadersLoaded = false;
	
	
	/**
	 * Returns the directory file when it exists, else the bundled default, and never returns null,
	 * so getters can use a null test to tell whether loading is done. A file missing from the
	 * directory only causes a warning. A missing loader, a missing resource or a read error logs
	 * an error and yields empty properties.
	 */
	private static AS2Properties load(String name){
		// The logger is fetched only when something must be logged, then reused by later branches.
		Log log = null;
		
		//Try configuration directory.
		String confDir = AS2Config.getConfigDirectory();
		if(confDir != null && confDir.length() > 0){
			File dir = new File(confDir);
			File f = new File(dir, name);
			
			// The existence check keeps the AS2Properties constructor, which stays empty without
			// any signal, for files that are present.
			if(f.exists()){
				return new AS2Properties(dir, name);
			}else{
				log = LogFactory.getLog(AS2PropertiesManager.class);
				log.warn("Use default " + name + " because it is not found in confDir.");
			}
		}
		
		//Try to get from resource
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		// Falls back to this class's loader when the thread has no context loader.
		if(cl == null){
			cl = AS2Properties.class.getClassLoader();
		}
		if(cl == null){
			if(log == null){
				log = LogFactory.getLog(AS2PropertiesManager.class);
			}
			log.error("Unable to load " + name + " because ClassLoader is not able to get.");
			return new AS2Properties();
		}
		
		// For example, the name as2_common.properties is looked up as
		// vic/jplan/net/as2/resource/as2_common.properties.
		URL url = cl.getResource("vic/jplan/net/as2/resource/" + name);
		if(url == null){
			if(log == null){
				log = LogFactory.getLog(AS2PropertiesManager.class);
			}
			log.error("Unable to load " + name + " because the default resource is not found.");
			return new AS2Properties();
		}
		
		AS2Properties prop = null;
		InputStream is = null;
		try{
			is = url.openStream();
			prop = new AS2Properties();
			prop.load(is);
			
		}catch(Exception ex){
			if(log == null){
				log = LogFactory.getLog(AS2PropertiesManager.class);
			}
			log.error("Unable to load " + name + ".", ex);
			// A partly loaded prop is dropped and an empty one is returned instead.
			return new AS2Properties();
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception e){
					//NO-OP
				}
			}
		}
		
		return prop;
	}
	
	/**
	 * The unlocked read skips the lock once the set is loaded. The second check inside the lock
	 * stops two threads from both loading it. The four getters below follow the same pattern.
	 */
	public static AS2Properties getCommon(){
		
		if(common != null){
			return common;
		}
		
		synchronized(AS2PropertiesManager.class){
			if(common != null){
				return common;
			}
			
			common = load("as2_common.properties");
			return common;
		}
	}
	
	public static AS2Properties getClientComm(){
		
		if(clientComm != null){
			return clientComm;
		}
		
		synchronized(AS2PropertiesManager.class){
			if(clientComm != null){
				return clientComm;
			}
			
			clientComm = load("as2_client_comm.properties");
			return clientComm;
		}
	}
	
	public static AS2Properties getClientAction(){
		
		if(clientAction != null){
			return clientAction;
		}
		
		synchronized(AS2PropertiesManager.class){
			if(clientAction != null){
				return clientAction;
			}
			
			clientAction = load("as2_client_action.properties");
			return clientAction;
		}
	}
	
	public static AS2Properties getServerComm(){
		
		if(serverComm != null){
			return serverComm;
		}
		
		synchronized(AS2PropertiesManager.class){
			if(serverComm != null){
				return serverComm;
			}
			
			serverComm = load("as2_server_comm.properties");
			return serverComm;
		}
	}
	
	public static AS2Properties getServerAction(){
		
		if(serverAction != null){
			return serverAction;
		}
		
		synchronized(AS2PropertiesManager.class){
			if(serverAction != null){
				return serverAction;
			}
			
			serverAction = load("as2_server_action.properties");
			return serverAction;
		}
	}
	
	/**
	 * Reads a list of entries with one entry per line. Each line is trimmed, and blank lines and
	 * lines starting with # are skipped. Entries are lower-cased when toLower is true, otherwise
	 * upper-cased. For example, a line "  Text/Plain " becomes "text/plain" with toLower. Returns
	 * null when the source cannot be found. On a read error it returns whatever was collected so
	 * far.
	 */
	private static ArrayList<String> loadConf(String name, boolean toLower){
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		
		ArrayList<String> list = null;
		Log log = null;
		try{
			//Try configuration directory.
			String confDir = AS2Config.getConfigDirectory();
			if(confDir != null && confDir.length() > 0){
				File dir = new File(confDir);
				File f = new File(dir, name);
				
				if(f.exists()){
					is = new FileInputStream(f);
				}else{
					log = LogFactory.getLog(AS2PropertiesManager.class);
					log.warn("Use default " + name + " because it is not found in confDir.");
				}
			}
			
			//Try to get from resource
			if(is == null){
				ClassLoader cl = Thread.currentThread().getContextClassLoader();
				if(cl == null){
					cl = AS2Properties.class.getClassLoader();
				}
				if(cl == null){
					if(log == null){
						log = LogFactory.getLog(AS2PropertiesManager.class);
					}
					log.warn("Unable to load " + name + " because ClassLoader is not able to get.");
					return null;
				}
				
				URL url = cl.getResource("vic/jplan/net/as2/resource/" + name);
				if(url == null){
					if(log == null){
						log = LogFactory.getLog(AS2PropertiesManager.class);
					}
					log.warn("Unable to load " + name + " because the default resource is not found.");
					return null;
				}
				
				is = url.openStream();
			}
			
			if(is == null){
				return null;
			}
			
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String line = null;
			while((line=br.readLine()) != null){
				line = line.trim();
				if(line.length() < 1 || line.charAt(0) == '#'){
					continue;
				}
				
				// The list is created only at the first entry, so a file with only comments or
				// blank lines yields null rather than an empty list.
				if(list == null){
					list = new ArrayList<String>();
				}
				if(toLower){
					line = line.toLowerCase();
				}else{
					line = line.toUpperCase();
				}
				list.add(line);
			}
		}catch(Exception ex){
			if(log == null){
				log = LogFactory.getLog(AS2PropertiesManager.class);
			}
			log.error("Unable to load " + name + ".", ex);
			return list;
		}finally{
			if(br != null){
				try{
					br.close();
				}catch(Exception e){
					//NO-OP
				}
			}
			
			if(isr != null){
				try{
					isr.close();
				}catch(Exception e){
					//NO-OP
				}
			}
			
			if(is != null){
				try{
					is.close();
				}catch(Exception e){
					//NO-OP
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Entries come back upper-cased. Loading is marked by the flag rather than a null test, so a
	 * null result is also cached and never retried.
	 */
	public static  ArrayList<String> getServerWarningHeaders(){
		if(isServerWarningHeadersLoaded){
			return serverWarningHeaders;
		}
		
		synchronized(AS2PropertiesManager.class){
			if(isServerWarningHeadersLoaded){
				return serverWarningHeaders;
			}
			
			serverWarningHeaders = loadConf("as2_server_warning_headers.properties", false); 
			isServerWarningHeadersLoaded = true;
			return serverWarningHeaders;
		}
	}
	
	public static ArrayList<String> getMediaType(){
		if(isMediaTypeLoaded){
			return mediaType;
		}
		
		synchronized(AS2PropertiesManager.class){
			if(isMediaTypeLoaded){
				return mediaType;
			}
			
			// Media types are stored lower-cased.
			mediaType = loadConf("as2_media_type.properties", true);
			isMediaTypeLoaded = true;
			return mediaType;
		}
	}
	
	/**
	 * Later getMediaType calls return this list without reading any file; passing null caches
	 * null.
	 */
	public static void setMediaType(ArrayList<String> list){
		synchronized(AS2PropertiesManager.class){
			mediaType  = list;
			isMediaTypeLoaded = true;
		}
	}

}
