/*
 * Returns localized strings by key through a per-locale cache of FrResProp instances. getValue
 * asks get for an instance and calls its getKey. get takes the locale from the vic.aom.locale
 * property read through SystemManager, or the JVM default when that is unset or empty, and keys
 * the cache by "LocalStrings_" plus the locale's display name. clear empties the cache so the next
 * get builds fresh instances.
 */
package jp.co.elveto.jftx.tool.resource;

import java.util.Hashtable;
import java.util.Locale;

import vic.jplan.util.SystemManager;

public abstract class FrRes {
    private static Hashtable resources = new Hashtable();
    private static final String LOCALE     = "vic.aom.locale";
    private static final String LOCAL_FILE_NAME = "LocalStrings";
    private static Locale locale = null;

    public  abstract String getKey(String key);    
   
    /*
     * ロケールに従う国際化ファイルからキーに対応した文字列を取得する
     * 
     * @param (String) key                 キー値
     * @return String                      文字列
     */
    public static String getValue(String key) {
        FrRes fr = get();
        if (fr == null) {
            // Reached when get could not build an instance; the caller gets a message naming the
            // key instead of null.
            return new String("Not found key. key=" + key);
        }
        return fr.getKey(key);
    }

    /*
     * 実装クラスに従ったプロダクトを取得する
     * 
     * @return   FrRes  　プロダクト
     */   
    public static FrRes get() {    
        String lc = SystemManager.getProperty(LOCALE);
        Locale locale = null;
        if ( lc!=null && lc.length()>0 ) {
            locale = new Locale(lc);
        }
        
        if(locale ==null) {
            locale = Locale.getDefault();
        }
        String rsKey = LOCAL_FILE_NAME + "_" + locale.getDisplayName();
        if (resources.containsKey(rsKey)) {
            return ((FrRes)resources.get(rsKey));
        }

        synchronized (resources) {
            // Checked again under the lock because another thread may have stored the same key
            // after the unlocked check above.
            if (resources.containsKey(rsKey)) {
                return ((FrRes)resources.get(rsKey));
            }
            FrRes fr = null; 
            try {
                fr = new FrResProp(locale);

            } catch (Exception e) {                
                e.printStackTrace();
            }
            // A failed build is not cached, so the next call for this locale tries again.
            if (fr == null) {
                return null;                
            }

            resources.put(rsKey, fr);
            return fr;
        }
    }   
    
    /*
     * キャッシュを消去する
     */
    public static void clear() {
        synchronized (resources) {
            resources.clear();
        }
    }

}
