/*
 * Maps content encoding names to Decompressor instances configured in the common properties as
 * Decompressor.<enc>=<class name>. HttpServerHeaderParser uses it through isSupported to validate
 * Content-Encoding. The map is loaded lazily under LOCK on the first get and published through a
 * volatile field, and entries are replaced by copy-on-write so instantiated entries are read
 * without locking. Failures are cached as exceptions and rethrown, and the list of configured
 * names lets isSupported separate unusable encodings from unknown ones.
 */
package vic.jplan.net.as2.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;

public class DecompressorFactory {

    /**
     * These match the literal codes 0, 1 and 2 that isSupported returns.
     */
    public static int SUPPORTED = 0;
    public static int UNSUPPORTED = 1;
    public static int INVALID = 2;
    
    /**
     * Holds every configured encoding, including those with an empty class name, and is filled
     * only when the map is loaded.
     */
    private static ArrayList<String> list = new ArrayList<String>();
    /**
     * A value is a class name not yet instantiated, a shared Decompressor, or a cached
     * AS2DecompressException.
     */
    private static volatile HashMap<String, Object> decomps = null;

    /**
     * This zero-length array serves only as the monitor for loading and caching.
     */
    private static byte[] LOCK = new byte[0];
	
    /**
     * no exception.
     * @return 0: supported, 1: unsupported, 2: invalid
     */
    public static int isSupported(String enc){
    	
    	// The encoding must not be null. A configured entry with an empty class returns 1; an
    	// encoding with no Decompressor. entry returns 2.
    	enc = enc.toLowerCase();
    	Object obj = null;
    	try{
    		obj = get(enc);
    		return 0;
    	}catch(AS2DecompressException ex){
    		if(list.contains(enc)){
    			return 1;
    		}
    		return 2;
    	}
    }
    
    public static Decompressor get(String enc) throws AS2DecompressException {
    	
    	enc = enc.toLowerCase();
    	Object obj = null;
    	
    	// This lock-free path handles instances and cached failures; a class-name string falls
    	// through to be instantiated under the lock.
    	if(decomps != null){
    		obj = decomps.get(enc);
    		if(obj == null){
    			throw new AS2DecompressException("Decompressor.Unknown", enc);
    		} else if(obj instanceof Decompressor){
    			return (Decompressor) obj;
    		} else if(obj instanceof AS2DecompressException){
    			throw (AS2DecompressException) obj;
    		}
    	}
    	
    	synchronized(LOCK){
    		// The map is checked again under the lock, since another thread may have loaded it
    		// while this one waited.
    		if(decomps == null){
        		loadDecompressors();
        	}
    		obj = decomps.get(enc);
    		if(obj == null){
    			throw new AS2DecompressException("Decompressor.Unknown", enc);
    		}
    		if(obj != null){
    			if(obj instanceof Decompressor){
        			return (Decompressor) obj;
        		} else if(obj instanceof AS2DecompressException){
        			throw (AS2DecompressException) obj;
        		}
    		}
    		
            Decompressor dc = null;
            try{
            	// The class needs an accessible no-argument constructor and must implement
            	// Decompressor; a failed cast is caught as well.
            	dc = (Decompressor) Class.forName((String) obj).getDeclaredConstructor().newInstance();
            }catch(Exception ex){
            	// The cached "Decompressor.Unsupport" makes later calls fail fast and makes
            	// isSupported return 1, while this call throws "Decompressor.NotCreate" with the
            	// cause.
            	AS2DecompressException e = new AS2DecompressException("Decompressor.Unsupport", enc);
            	cache(enc, e);
                throw new AS2DecompressException("Decompressor.NotCreate", enc, ex);
            }
            // The cached instance is shared by every later caller, including every request
            // decompressed with this encoding.
            cache(enc, dc);
            return dc;
    	}
    }
    
    // **** internal functions

    // Called under LOCK; publishes a new copy so unlocked readers never see a map being changed.
    private static void cache(String enc, Object value){
    	HashMap<String, Object> m = new HashMap<String, Object>(decomps);
    	m.put(enc, value);
    	decomps = m;
    }

    private static void loadDecompressors(){
        
    	HashMap<String, Object> map = new HashMap<String, Object>();
    	
        AS2Properties p = AS2PropertiesManager.getCommon();
        Enumeration e = p.propertyNames();
        while(e.hasMoreElements()){
        	String name = (String) e.nextElement();
            if(name == null || name.length() == 0){
            	continue;
            }
            
            if(!name.startsWith("Decompressor.")){
            	continue;
            }
            
        	// The 13 is the length of "Decompressor.", so "Decompressor.gzip" yields "gzip".
        	String enc = name.substring(13);
        	if(enc == null || enc.length() == 0){
        		continue;
        	}
        	
        	// The name is recorded before the value is checked, so an empty entry still counts as
        	// configured.
        	list.add(enc);
        	
        	String value = p.getProperty(name);
        	if(value == null || value.length() == 0){
            	AS2DecompressException ex = new AS2DecompressException("Decompressor.Unsupport", enc);
            	map.put(enc, ex);
            	continue;
        	}

        	map.put(enc, value);
        }
        
        // The map is assigned only once fully built, so unlocked readers see either null or the
        // complete map.
        decomps = map;
    }
}
