/*
 * Maps content encoding names to Compressor instances configured in the common properties as
 * Compressor.<enc>=<class name>. The map is loaded lazily under LOCK on the first get and
 * published through a volatile field. Entries are replaced by copy-on-write, so once a class has
 * been instantiated, lookups take the unlocked path. Creation failures are cached as exceptions
 * and rethrown on later calls. isSupported turns get's outcome into a code, telling configured but
 * unusable encodings apart from unknown ones through the list of configured names.
 */
package vic.jplan.net.as2.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;

public class CompressorFactory {

    /**
     * These match the literal codes 0, 1 and 2 that isSupported returns.
     */
    public static int SUPPORTED = 0;
    public static int UNSUPPORTED = 1;
    public static int INVALID = 2;
    
    /**
     * Holds every configured encoding, including those with an empty class name, and is filled
     * only when the map is loaded. It is what separates code 1 from code 2.
     */
    private static ArrayList<String> list = new ArrayList<String>();
    /**
     * A value is a class name not yet instantiated, a shared Compressor, or a cached
     * AS2CompressException.
     */
    private static volatile HashMap<String, Object> comps = null;

    /**
     * This zero-length array serves only as the monitor for loading and caching.
     */
    private static byte[] LOCK = new byte[0];
	
    /**
     * no exception.
     * @return 0: supported, 1: unsupported, 2: invalid
     */
    public static int isSupported(String enc){
    	
    	// The encoding must not be null. With "Compressor.zlib=" configured, "ZLIB" returns 1
    	// through the cached exception, while an unconfigured "br" returns 2.
    	enc = enc.toLowerCase();
    	Object obj = null;
    	try{
    		obj = get(enc);
    		return 0;
    	}catch(AS2CompressException ex){
    		if(list.contains(enc)){
    			return 1;
    		}
    		return 2;
    	}
    }
    
    public static Compressor get(String enc) throws AS2CompressException {
    	
    	enc = enc.toLowerCase();
    	Object obj = null;
    	
    	// This lock-free path handles instances and cached failures; a class-name string falls
    	// through to be instantiated under the lock.
    	if(comps != null){
    		obj = comps.get(enc);
    		if(obj == null){
    			throw new AS2CompressException("Compressor.Unknown", enc);
    		} else if(obj instanceof Compressor){
    			return (Compressor) obj;
    		} else if(obj instanceof AS2CompressException){
    			throw (AS2CompressException) obj;
    		}
    	}
    	
    	synchronized(LOCK){
    		// The map is checked again under the lock, since another thread may have loaded it
    		// while this one waited.
    		if(comps == null){
        		loadCompressors();
        	}
    		obj = comps.get(enc);
    		if(obj == null){
    			throw new AS2CompressException("Compressor.Unknown", enc);
    		}
    		if(obj != null){
    			if(obj instanceof Compressor){
        			return (Compressor) obj;
        		} else if(obj instanceof AS2CompressException){
        			throw (AS2CompressException) obj;
        		}
    		}
    		
            Compressor c = null;
            try{
            	// The class needs an accessible no-argument constructor and must implement
            	// Compressor; a failed cast is caught here too.
            	c = (Compressor) Class.forName((String) obj).getDeclaredConstructor().newInstance();
            }catch(Exception ex){
            	// The cached "Compressor.Unsupport" makes later calls fail fast and makes
            	// isSupported return 1, while this call throws "Compressor.NotCreate" with the
            	// cause.
            	AS2CompressException e = new AS2CompressException("Compressor.Unsupport", enc);
            	cache(enc, e);
                throw new AS2CompressException("Compressor.NotCreate", enc, ex);
            }
            // The cached instance is shared by every later caller for this encoding.
            cache(enc, c);
            return c;
    	}
    }
    
    // **** internal functions

    // Called under LOCK; publishes a new copy so unlocked readers never see a map being changed.
    private static void cache(String enc, Object value){
    	HashMap<String, Object> m = new HashMap<String, Object>(comps);
    	m.put(enc, value);
    	comps = m;
    }

    private static void loadCompressors(){
        
    	HashMap<String, Object> map = new HashMap<String, Object>();
    	
        AS2Properties p = AS2PropertiesManager.getCommon();
        Enumeration e = p.propertyNames();
        while(e.hasMoreElements()){
        	String name = (String) e.nextElement();
            if(name == null || name.length() == 0){
            	continue;
            }
            
            if(!name.startsWith("Compressor.")){
            	continue;
            }
            
        	// The 11 is the length of "Compressor.", so "Compressor.gzip" yields "gzip".
        	String enc = name.substring(11);
        	if(enc == null || enc.length() == 0){
        		continue;
        	}
        	
        	// The name is recorded before the value is checked, so an empty entry still counts as
        	// configured.
        	list.add(enc);
        	
        	String value = p.getProperty(name);
        	if(value == null || value.length() == 0){
            	AS2CompressException ex = new AS2CompressException("Compressor.Unsupport", enc);
            	map.put(enc, ex);
            	continue;
        	}

        	map.put(enc, value);
        }
        
        // The map is assigned only once fully built, so unlocked readers see either null or the
        // complete map.
        comps = map;
    }
}
