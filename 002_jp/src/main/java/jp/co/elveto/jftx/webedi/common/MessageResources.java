/*
 * Returns messages from the bundle resources/<resName> for a given locale. Each loaded
 * ResourceBundle is cached per Locale in a map created on first use. The one-argument getMessage
 * uses the JVM default locale.
 */
package jp.co.elveto.jftx.webedi.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * MessageResources<br>
 * ロケールごとのリソースバンドルからメッセージを取得する
 */
public class MessageResources {

    	String resName=null;
    	HashMap<Locale,ResourceBundle> mapResource=null;
    
    public MessageResources() {
    }	
    
    public MessageResources(String resname) {
      this.resName = resname;
    }	
    
    public String getMessage(Locale lc,String sKey) {
      if( mapResource==null )  mapResource = new HashMap<Locale,ResourceBundle>(); 
      
      ResourceBundle rbundle = mapResource.get(lc); 
      if( rbundle ==null ) {
        // A missing bundle makes getBundle throw MissingResourceException, which is not caught
        // here and reaches the caller.
        rbundle = ResourceBundle.getBundle("resources/"+resName, lc);
        mapResource.put(lc,rbundle);
      }
      if( rbundle==null ) return null;

      String sValue = null;
      try {
          // A missing key is swallowed, and the method then returns null.
          sValue =rbundle.getString(sKey);
      } catch(Exception e) {
      }
      
      return sValue;
    }

    public String getMessage(String sKey) {
        return getMessage(Locale.getDefault(),sKey);
    }

}
