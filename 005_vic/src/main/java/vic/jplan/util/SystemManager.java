/*
 * Loads the program's settings once and shares them. The first call builds a Properties backed by
 * the system properties. It adds entries from vic.jplan.properties in the working directory, or
 * else from java.home/lib, and caches the result in the volatile field.
 */
package vic.jplan.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class SystemManager {

  public static final String PROPERTY_FILE = "vic.jplan.properties";
  static volatile Properties properties = null;
  
  private SystemManager() {
  }

  public static Properties getProperties(){
    // The field is checked again under the class lock so that concurrent first calls load only
    // once; callers get a clone, so their put calls do not alter the cache.
    if(properties!=null)return (Properties)properties.clone();
	  synchronized(SystemManager.class){
		  if(properties!=null)return (Properties)properties.clone(); 
	    Properties prop = new Properties(System.getProperties());
		  if(prop==null){
		    prop = new Properties();
		  }
	  	//共通設定ファイルをロードする。(あるときだけ）
		  TraceLog.println(TraceLog.INFORMATION,"load "+PROPERTY_FILE+".",SystemManager.class);
		  FileInputStream fis = null;
			try
			{
				File f = new File(PROPERTY_FILE);
				if(!f.exists())
				  f = new File(prop.getProperty("java.home")+File.separator+"lib"
				                                 +File.separator+PROPERTY_FILE);
				if(f.exists())
				{
					fis = new FileInputStream(f);
					prop.load(fis);
				}
			}
			catch(Exception e)
			{
				// A failed load is only logged, and the cache is still set, so later calls do not
				// retry the file.
				TraceLog.println(TraceLog.WARNER,"load "+PROPERTY_FILE+" failed.",SystemManager.class,e);
			}
			finally
			{
				if(fis!=null){try{ fis.close(); }catch(Exception e){}}
			}
      properties = prop;
	  }
    return (Properties)properties.clone();
  }
  public static String getProperty(String key){
    if(properties==null){
      getProperties();
      if(properties==null)return null;
    }
    // Keys absent from the file fall back to the system properties through the defaults.
    return properties.getProperty(key);
  }
}
