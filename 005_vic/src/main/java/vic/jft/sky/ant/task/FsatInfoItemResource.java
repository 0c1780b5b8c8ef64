/*
 * Loads a properties file whose values have the form "count,item:key,…" and keeps a flat map from
 * each key after a colon to the item before it. For example, "A=2,x:k1,y:k2" maps "k1" to "x" and
 * "k2" to "y". `getValue` reads that map under the same lock that `reload` uses to replace it.
 * `reload` rereads the file only when its modification time has changed.
 */
package vic.jft.sky.ant.task;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import vic.jft.resource.InvalidResourceException;
import vic.jft.util.FuResource;

public class FsatInfoItemResource extends FuResource{

	private HashMap map = new HashMap();
	private long lastModified = 0;
	private String baseName = null;

	/**
	 * The locale is ignored; the resource is the file named by `baseName`.
	 */
	public FsatInfoItemResource( String baseName , Locale locale ) throws Exception{
		this( baseName );
	}

	public FsatInfoItemResource( String baseName ) throws Exception{
		this.baseName = baseName;
		reload();
	}
	
	@Override
	public String getValue( String key ){
		// A null key returns null without touching the map. An unknown key also returns null.
		if ( key == null ){
			return null;
		}

		String value = null;
		synchronized( map ){
			value = ( String ) map.get( key );
		}
		return value;
	}

	@Override
	public void reload() throws Exception{

		File file = new File( baseName );
		if ( !file.exists() || file.isDirectory() ){
			throw new FileNotFoundException( "resource file not found;" );
		}else{
			if ( file.lastModified() == lastModified ){
				return;
			}
			// The timestamp is recorded before parsing, so if this parse throws, a later `reload`
			// of the unchanged file returns at once and keeps the old map.
			lastModified = file.lastModified();
		}
		synchronized( map ){
			Properties prop = new Properties();
			InputStream in = null;
			try{
				in = new BufferedInputStream( new FileInputStream( file ) );
				prop.load( in );
			}catch( Exception e ){
				throw e;
			}finally{
				if ( in != null ){
					try{
						in.close();
					}catch( Exception e ){
						// ignore
					}
				}
			}

			HashMap tmp = new HashMap();

			Iterator itr = prop.keySet().iterator();
			while ( itr.hasNext() ){

				String key = ( String )itr.next();
				String value = prop.getProperty( key );
				// `split` drops trailing empty fields, so "2,x:k1,y:k2," still counts as three
				// fields.
				String[] values = value.split( "," );
				if ( values.length<2 ){
					String msg = "invalid format.";
					throw new InvalidResourceException( baseName, key, msg );
				}

				int count = 0;
				try{
					count = Integer.parseInt( values[0] );
				}catch( NumberFormatException nfe ){
					String msg = "invalid number.";
					throw new InvalidResourceException( baseName, key, msg );
				}

				// The leading number must equal the number of pairs: "2,x:k1" has one pair and is
				// rejected.
				if ( count != values.length-1 ){
					String msg = "A number is not in agreement.";
					throw new InvalidResourceException( baseName, key, msg );
				}

				for ( int i=1 ; i<values.length ; i++ ){
					// Each pair needs exactly one colon. "x:k:z" fails, and so does "x:", because
					// the empty part after the colon is dropped. ":k" passes and maps "k" to "".
					String[] item = values[i].split( ":" );
					if ( item.length != 2 ){
						String msg = "invalid format.";
						throw new InvalidResourceException( baseName, key, msg );
					}
					// The same key under several properties keeps only one item. Which one depends
					// on the key order of `Properties`, which is not defined.
					tmp.put( item[1], item[0] );
				}
			}
			// The map is replaced only when every property is valid; an invalid one keeps the old mapping.
			map.clear();
			map.putAll( tmp );
		}
	}

	@Override
	public String getBaseName(){
		return baseName;
	}
}
